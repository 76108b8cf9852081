package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** An input screen: a_5 is the field's text when a command comes */
public class j extends Form implements CommandListener {

	public String a_5 = null;

	private TextField field = null;

	private MoMIDlet midlet = null;

	public j(String title, String text, String label, int maxSize) {
		super(title);
		field = new TextField(label, text, maxSize, TextField.ANY);
		append(field);
	}

	/** Numeric keypad */
	public void a_3() {
		field.setConstraints(TextField.NUMERIC);
	}

	public void a(String s) {
		field.setString(s);
	}

	public void a(Command c) {
		addCommand(c);
	}

	public void a(MoMIDlet m) {
		midlet = m;
		setCommandListener(this);
	}

	public void a(Display d) {
		d.setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		a_5 = field.getString();
		midlet.commandAction(c, d);
	}
}
