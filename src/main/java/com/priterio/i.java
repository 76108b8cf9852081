package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/** A dialog: a title, lines of text and up to two commands */
public class i extends Form {

	public i(String title, boolean cfm) {
		super(title);
	}

	public i(String title) {
		this(title, false);
	}

	public void a(String s) {
		append(s + "\n");
	}

	public void a(Command c) {
		if (c != null)
			addCommand(c);
	}

	public void a(MoMIDlet m) {
		setCommandListener(m);
	}

	public void a(Display d) {
		d.setCurrent(this);
	}
}
