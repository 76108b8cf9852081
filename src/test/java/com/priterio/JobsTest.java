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

/** Each job of the purchase screens, through the game stand-in under Headless */
public class JobsTest {

	private static void toGame(String... impls) throws Exception {
		start(true, impls);
		waitFor(null);
		assertTrue(current() instanceof k);
		waitFor("Trial");
		press("OK");
		waitFor("Game");
	}

	/** Game → Buy → country at row → price → final confirm → OK */
	private static void buy(int row) throws Exception {
		press("Buy");
		waitFor("Buy full game");
		press("OK");
		waitFor("Select country");
		choose(row);
		press("OK");
		waitFor("Price");
		press("OK");
		waitFor("Confirm purchase");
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
		press("Help");
		waitFor("Help");
		press("Update");
		waitFor("Update");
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
		press("Buy");
		waitFor("Buy full game");
		press("Cancel");
		waitFor("Game");
		press("Buy");
		waitFor("Buy full game");
		press("OK");
		waitFor("Select country");
		choose(1);
		press("OK");
		waitFor("Price");
		assertEquals("Game\nPrice: EUR 2.99\nCountry: Germany\nThe price is charged to your phone bill.\n", text());
		press("Back");
		waitFor("Select country");
		choose(1);
		press("OK");
		waitFor("Price");
		press("OK");
		waitFor("Confirm purchase");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			press("OK");
			waitFor("Thank you");
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString(), log.toString().matches("(?s).*SMS to sms://44844: GAME \\d{6}\n.*"));
		assertEquals(0, midlet.getGameMode());
		press("OK");
		assertTrue(exited());
	}

	@Test
	public void buyAgainAsksFirstAndBlocksAfterMaxSms() throws Exception {
		sendSms(0);
		for (int n = 1; n <= MoMIDlet.MAX_SMS_SEND; n++) {
			start(false, "SmsNetwork");
			waitFor("Enter PIN");
			press("Cancel");
			waitFor("Game");
			press("Buy");
			if (n == MoMIDlet.MAX_SMS_SEND)
				break;
			waitFor("Notice");
			press("YES");
			waitFor("Game");
			press("Buy");
			waitFor("Notice");
			press("NO");
			waitFor("Buy full game");
			press("OK");
			waitFor("Select country");
			press("OK");
			waitFor("Price");
			press("OK");
			waitFor("Confirm purchase");
			press("OK");
			waitFor("Thank you");
			press("OK");
		}
		waitFor("Purchase blocked");
		press("OK");
		waitFor("Game");
	}

	@Test
	public void rightPinUnlocksTheGame() throws Exception {
		sendSms(0);
		start(false);
		waitFor("Enter PIN");
		press("OK");
		waitFor("Wrong PIN");
		press("OK");
		waitFor("Enter PIN");
		type(String.valueOf(midlet.getPinCode()));
		press("OK");
		waitFor("Thank you");
		assertEquals("The full game is unlocked.\n", text());
		press("OK");
		waitFor(null);
		waitFor("Game");
		assertEquals(1, midlet.getGameMode());
		start(false);
		waitFor(null);
		waitFor("Game");
	}

	@Test
	public void wrongPinsGoBackAndTheFifteenthWipesTheStore() throws Exception {
		sendSms(2);
		start(false);
		assertEquals(3, midlet.getGameMode());
		waitFor("Enter PIN");
		press("Cancel");
		for (int n = 1; n <= 15; n++) {
			if (n % 3 == 1) {
				waitFor("Menu");
				choose(1);
				press("OK");
			}
			waitFor("Enter PIN");
			type("12345");
			press("OK");
			if (n == 15)
				break;
			waitFor(n % 3 == 0 ? "Try later" : "Wrong PIN");
			press("OK");
		}
		waitFor("Blocked");
		assertEquals(-1, midlet.getGameMode());
		assertEquals(0, midlet.getInputAccount());
		press("Exit");
		assertTrue(exited());
	}

	@Test
	public void helpReturnsToGame() throws Exception {
		toGame();
		press("Help");
		waitFor("Help");
		press("Back");
		waitFor("Game");
	}

	@Test
	public void updateLoadsTheServersDataAndResetTheJars() throws Exception {
		toGame("UpdateServer");
		update(0);
		waitFor("Update data");
		press("Update");
		waitFor("Updated");
		press("OK");
		waitFor("Game");
		press("Buy");
		waitFor("Buy full game");
		press("OK");
		waitFor("Select country");
		assertEquals("Italy", ((List) current()).getString(2));
		press("Back");
		press("Cancel");
		waitFor("Game");
		update(0);
		waitFor("Update data");
		press("Update");
		waitFor("Update failed");
		assertEquals("Update failed, error code: 20\n", text());
		press("OK");
		waitFor("Game");
		update(1);
		waitFor("Reset data");
		press("OK");
		press("OK");
		waitFor("Game");
		press("Buy");
		waitFor("Buy full game");
		press("OK");
		waitFor("Select country");
		assertEquals("France", ((List) current()).getString(2));
	}

	@Test
	public void updateWithoutServerFails() throws Exception {
		toGame();
		update(0);
		waitFor("Update data");
		press("Update");
		waitFor("Update failed");
		assertEquals("Update failed, error code: 2\n", text());
	}

	@Test
	public void modeMenuAfterThePartPaid() throws Exception {
		sendSms(2);
		start(false);
		waitFor("Enter PIN");
		type(String.valueOf(midlet.getPinCode()));
		press("OK");
		waitFor("Thank you");
		assertEquals("Payment received. Buy again to pay the next part.\n", text());
		press("OK");
		waitFor("Menu");
		assertEquals(2, midlet.getGameMode());
		choose(0);
		press("OK");
		waitFor("Buy full game");
		press("Cancel");
		waitFor("Menu");
		choose(1);
		press("OK");
		waitFor("Enter PIN");
		press("Cancel");
		waitFor("Menu");
		choose(2);
		press("OK");
		waitFor("Help");
	}

	@Test
	public void sendingWithoutNetworkFails() throws Exception {
		toGame();
		buy(0);
		waitFor("Error");
		assertEquals(-1, midlet.getGameMode());
		press("Update");
		waitFor("Update data");
	}

	@Test
	public void unusableRecordStoreExits() throws Exception {
		toGame();
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
			public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
				throw new RecordStoreNotFoundException();
			}
		});
		press("Buy");
		waitFor("Error");
		assertEquals("The phone memory cannot be used: the game will close.\n", text());
		press("OK");
		assertTrue(exited());
	}
}
