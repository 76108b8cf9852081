/*
 * A single-choice list that copies the selected row into selectedIndex, then forwards each command
 * to the caller's listener, which setCommandListener stores while registering the list itself.
 */
package com.priterio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** A list screen: selectedIndex is the row chosen when a command comes */
public class ListMenu extends List implements CommandListener {

	public int selectedIndex = 0;

	private CommandListener listener = null;

	public ListMenu(String title, String[] items) {
		super(title, List.EXCLUSIVE, items, null);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
		super.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		// In an EXCLUSIVE list this is -1 only when the list has no rows.
		selectedIndex = getSelectedIndex();
		listener.commandAction(c, d);
	}
}
