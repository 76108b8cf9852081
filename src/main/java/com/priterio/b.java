package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** A list screen: a_9 is the row chosen when a command comes */
public class b extends List implements CommandListener {

	public int a_9 = 0;

	private MoMIDlet midlet = null;

	public b(String title, String[] items) {
		super(title, List.EXCLUSIVE, items, null);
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
		a_9 = getSelectedIndex();
		midlet.commandAction(c, d);
	}
}
