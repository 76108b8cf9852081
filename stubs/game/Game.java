/*
 * Stand-in for the game that embeds the purchase screens: one plain screen with Buy and Help.
 */
package game;

import com.priterio.MoMIDlet;
import com.priterio.ui.MScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class Game extends MoMIDlet {

	private Command buyCommand = new Command("Buy", Command.SCREEN, 1);

	private Command helpCommand = new Command("Help", Command.HELP, 2);

	public void resumeToMIDlet() {
		Form game = new Form("Game");
		game.append("The game plays here.");
		game.addCommand(buyCommand);
		game.addCommand(helpCommand);
		game.setCommandListener(this);
		Display.getDisplay(this).setCurrent(game);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == buyCommand)
			MScreen.getMScreen().start();
		else if (c == helpCommand)
			MScreen.getMScreen().show(MScreen.SCREEN_HELP);
		else
			super.commandAction(c, d);
	}
}
