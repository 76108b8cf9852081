/*
 * Wraps one text field in a form and stands between it and the caller: setCommandListener keeps
 * the caller's listener and registers the form itself, so each command first copies the field's
 * string into text, then forwards the same command and screen.
 */
package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** An input screen: text is the field's text when a command comes */
public class InputForm extends Form implements CommandListener {

	public String text = null;

	private TextField field = null;

	private CommandListener listener = null;

	public InputForm(String title, String text, String label, int maxSize) {
		super(title);
		field = new TextField(label, text, maxSize, TextField.ANY);
		append(field);
	}

	/** Numeric keypad */
	public void setNumeric() {
		// Under MIDP, text that does not fit the new numeric constraint is cleared from the field.
		field.setConstraints(TextField.NUMERIC);
	}

	public void setText(String s) {
		field.setString(s);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
		super.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		text = field.getString();
		// A listener must be set before any command arrives, or listener is still null here.
		listener.commandAction(c, d);
	}
}
