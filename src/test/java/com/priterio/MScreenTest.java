package com.priterio;

import static com.priterio.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

/** The purchase screens, each flow from its start, through the game stand-in under Headless */
public class MScreenTest {

	private static void toGame(String... impls) throws Exception {
		start(true, impls);
		// The logo has no title, so waitFor(null) catches it; the Trial disclaimer follows once
		// the logo's two seconds pass.
		waitFor(null);
		assertTrue(current() instanceof Logo);
		waitFor("Trial");
		steps("OK", "Game");
	}

	/** Game → Buy → country at row → price → final confirm → OK */
	private static void buy(int row) throws Exception {
		steps("Buy", "Buy full game", "OK", "Select country");
		choose(row);
		steps("OK", "Price", "OK", "Confirm purchase");
		press("OK");
	}

	/** A trial bought at row: the SMS is sent and the MIDlet exits */
	private static void sendSms(int row) throws Exception {
		toGame("SmsNetwork");
		buy(row);
		waitFor("Thank you");
		press("OK");
		assertTrue(exited());
	}

	/** Help → Update → the update menu's row → OK */
	private static void update(int row) throws Exception {
		steps("Help", "Help", "Update", "Update");
		choose(row);
		press("OK");
	}

	@Test
	public void startShowsLogoThenDisclaimerThenGame() throws Exception {
		toGame();
		assertEquals(-1, midlet.getGameMode());
	}

	@Test
	public void purchaseSendsSmsAndAwaitsPin() throws Exception {
		toGame("SmsNetwork");
		// Cancelling the first offer returns to Game before the purchase is started again.
		steps("Buy", "Buy full game", "Cancel", "Game", "Buy", "Buy full game", "OK", "Select country");
		choose(1);
		steps("OK", "Price");
		assertEquals("Game\nPrice: EUR 2.99\nCountry: Germany\nThe price is charged to your phone bill.\n", text());
		// Choosing row 1, Germany, stores de as the billing language before the purchase goes on.
		assertEquals("de", midlet.getBillingLanguage());
		steps("Back", "Select country");
		choose(1);
		steps("OK", "Price", "OK", "Confirm purchase");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped to capture SmsNetwork's log line and restored in finally even when
		// a step fails.
		System.setOut(new PrintStream(log, true));
		try {
			steps("OK", "Thank you");
		} finally {
			System.setOut(out);
		}
		// The text is the keyword GAME and a six-digit serial; mode 0 means an SMS was sent for a
		// single-part country.
		assertTrue(log.toString(), log.toString().matches("(?s).*SMS to sms://44844: GAME \\d{6}\n.*"));
		assertEquals(0, midlet.getGameMode());
		press("OK");
		assertTrue(exited());
	}

	@Test
	public void buyAgainAsksFirstAndBlocksAfterMaxSms() throws Exception {
		sendSms(0);
		// Each restart reuses the store, so the SMS count grows by one per loop up to
		// MAX_SMS_SEND; on Notice, YES returns to Game and NO goes on to the offer.
		for (int n = 1; n < MoMIDlet.MAX_SMS_SEND; n++) {
			start(false, "SmsNetwork");
			waitFor("Enter PIN");
			steps("Cancel", "Game", "Buy", "Notice", "YES", "Game", "Buy", "Notice", "NO", "Buy full game",
					"OK", "Select country", "OK", "Price", "OK", "Confirm purchase", "OK", "Thank you");
			press("OK");
		}
		// Once the count is reached, Buy shows Purchase blocked instead of the offer.
		start(false);
		waitFor("Enter PIN");
		steps("Cancel", "Game", "Buy", "Purchase blocked", "OK", "Game");
	}

	@Test
	public void rightPinUnlocksTheGame() throws Exception {
		sendSms(0);
		start(false);
		waitFor("Enter PIN");
		// One wrong PIN first, then the right one read from getPinCode.
		steps("OK", "Wrong PIN", "OK", "Enter PIN");
		type(String.valueOf(midlet.getPinCode()));
		steps("OK", "Thank you");
		assertEquals("The full game is unlocked.\n", text());
		steps("OK", null);
		waitFor("Game");
		assertEquals(1, midlet.getGameMode());
		// After a restart the bought game goes from the logo straight to Game, with no disclaimer
		// or PIN screen.
		start(false);
		waitFor(null);
		waitFor("Game");
	}

	@Test
	public void wrongPinsGoBackAndTheFifteenthWipesTheStore() throws Exception {
		// Row 2 is a multi-part country, so after its SMS the mode is 3 and a menu replaces the
		// game.
		sendSms(2);
		start(false);
		assertEquals(3, midlet.getGameMode());
		waitFor("Enter PIN");
		steps("Cancel", "Menu");
		// Wrong PINs come in rounds of three: the third of each round shows Try later and returns
		// to Menu, where row 1 opens Enter PIN again; the fifteenth ends on Blocked with mode -1
		// and the counter back at 0.
		for (int n = 1; n <= 15; n++) {
			if (n % 3 == 1) {
				choose(1);
				steps("OK", "Enter PIN");
			}
			type("12345");
			if (n < 15)
				steps("OK", n % 3 == 0 ? "Try later" : "Wrong PIN", "OK", n % 3 == 0 ? "Menu" : "Enter PIN");
		}
		steps("OK", "Blocked");
		assertEquals(-1, midlet.getGameMode());
		assertEquals(0, midlet.getInputAccount());
		press("Exit");
		assertTrue(exited());
	}

	@Test
	public void helpReturnsToGame() throws Exception {
		toGame();
		steps("Help", "Help", "Back", "Game");
	}

	@Test
	public void updateLoadsTheServersDataAndResetTheJars() throws Exception {
		toGame("UpdateServer");
		update(0);
		waitFor("Update data");
		steps("Update", "Updated", "OK", "Game", "Buy", "Buy full game", "OK", "Select country");
		// The served data puts Italy in row 2; after Reset data, row 2 is France from the JAR
		// again.
		assertEquals("Italy", ((List) current()).getString(2));
		steps("Back", "Buy full game", "Cancel", "Game");
		update(0);
		waitFor("Update data");
		steps("Update", "Update failed");
		assertEquals("Update failed, error code: 20\n", text());
		steps("OK", "Game");
		update(1);
		waitFor("Reset data");
		press("OK");
		steps("OK", "Game", "Buy", "Buy full game", "OK", "Select country");
		assertEquals("France", ((List) current()).getString(2));
	}

	@Test
	public void updateWithoutServerFails() throws Exception {
		toGame();
		update(0);
		waitFor("Update data");
		steps("Update", "Update failed");
		// Without the UpdateServer impl the connection throws, so the code is 2.
		assertEquals("Update failed, error code: 2\n", text());
	}

	@Test
	public void modeMenuAfterThePartPaid() throws Exception {
		sendSms(2);
		start(false);
		waitFor("Enter PIN");
		type(String.valueOf(midlet.getPinCode()));
		steps("OK", "Thank you");
		// With parts still to pay, the PIN leads to a part-payment message and the menu in mode 2.
		assertEquals("Payment received. Buy again to pay the next part.\n", text());
		steps("OK", "Menu");
		assertEquals(2, midlet.getGameMode());
		// Menu rows: 0 opens the offer, 1 PIN entry, 2 help.
		choose(0);
		steps("OK", "Buy full game", "Cancel", "Menu");
		choose(1);
		steps("OK", "Enter PIN", "Cancel", "Menu");
		choose(2);
		steps("OK", "Help");
	}

	@Test
	public void sendingWithoutNetworkFails() throws Exception {
		toGame();
		// Without SmsNetwork the send thread fails, the Error screen offers Update, and the mode
		// stays -1.
		buy(0);
		waitFor("Error");
		assertEquals(-1, midlet.getGameMode());
		steps("Update", "Update data");
	}

	@Test
	public void unusableRecordStoreExits() throws Exception {
		toGame();
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
			public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
				throw new RecordStoreNotFoundException();
			}
		});
		steps("Buy", "Error");
		assertEquals("The phone memory cannot be used: the game will close.\n", text());
		press("OK");
		assertTrue(exited());
	}
}
