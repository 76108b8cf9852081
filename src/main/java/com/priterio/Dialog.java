package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/** A dialog: a title, lines of text and up to two commands */
public class Dialog extends Form {

	public Dialog(String title, boolean cfm) {
		super(title);
	}

	public Dialog(String title) {
		this(title, false);
	}

	public void addLine(String s) {
		append(s + "\n");
	}

	/** A null command adds nothing */
	public void addCommand(Command c) {
		if (c != null)
			super.addCommand(c);
	}
}
