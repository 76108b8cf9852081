package com.priterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/** Drives the game stand-in under MicroEmulator's Headless, as a user would */
class Phone {

	static MoMIDlet midlet;

	/** Starts the MIDlet with the record store of the last start, or a new one */
	static MoMIDlet start(boolean fresh, String... impls) throws Exception {
		if (midlet != null && !exited())
			midlet.notifyDestroyed();
		if (fresh)
			delete(Config.getConfigPath());
		String[] args = new String[impls.length * 2 + 7];
		for (int n = 0; n < impls.length; n++) {
			args[2 * n] = "--impl";
			args[2 * n + 1] = "phone." + impls[n];
		}
		System.arraycopy(new String[] { "--rms", "file", "--appclassloader", "system", "--propertiesjad", "game.jad", "game.Game" },
				0, args, impls.length * 2, 7);
		Headless.main(args);
		midlet = (MoMIDlet) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	private static void delete(File f) {
		File[] files = f.listFiles();
		for (int n = 0; files != null && n < files.length; n++)
			delete(files[n]);
		f.delete();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits for the screen with this title (null: the logo), the logo's 2 s included */
	static void waitFor(String title) throws InterruptedException {
		for (int n = 0; n < 50; n++) {
			if (current() != null && String.valueOf(title).equals(String.valueOf(current().getTitle())))
				return;
			Thread.sleep(100);
		}
		fail("expected " + title + ", shown " + current().getTitle() + ": " + text());
	}

	/** The text of the current form */
	static String text() {
		StringBuffer s = new StringBuffer();
		Form form = (Form) current();
		for (int n = 0; n < form.size(); n++)
			if (form.get(n) instanceof StringItem)
				s.append(((StringItem) form.get(n)).getText());
		return s.toString();
	}

	static void type(String s) {
		((TextField) ((Form) current()).get(0)).setString(s);
	}

	static void choose(int row) {
		((List) current()).setSelectedIndex(row, true);
	}

	/** Presses the command with this label on the current screen */
	static void press(String label) throws Exception {
		Displayable d = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(d);
		for (int n = 0; n < commands.size(); n++) {
			Command c = (Command) commands.elementAt(n);
			if (c.getLabel().equals(label)) {
				m = Displayable.class.getDeclaredMethod("getCommandListener");
				m.setAccessible(true);
				((CommandListener) m.invoke(d)).commandAction(c, d);
				return;
			}
		}
		fail("no " + label + " on " + d.getTitle());
	}

	/** Presses a command, waits for the next screen's title, and so on: label, title, label, title... */
	static void steps(String... s) throws Exception {
		for (int n = 0; n < s.length; n += 2) {
			press(s[n]);
			waitFor(s[n + 1]);
		}
	}

	static boolean exited() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}
}
