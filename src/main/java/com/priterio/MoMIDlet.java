/*
 * Keeps one purchase record in a record store and drives billing for MScreen: startApp loads the
 * record, parses the billing table, then builds the screen once. send and updateData work on their
 * own threads and report back through screen.eventAction or the update screens; checkPin counts
 * wrong PINs and, on a right one, advances paid and may mark the game bought. Every change goes
 * through save, which writes the nine fields in the order load reads them, so a new field must be
 * added to both.
 */
package com.priterio;

import com.priterio.ui.MScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The purchase base of a game: the game extends it and gives resumeToMIDlet().
 * Its state lives in one record store; the billing data comes from the JAR's
 * /billing.txt or from the copy downloaded from UPDATE_URL.
 */
public abstract class MoMIDlet extends MIDlet implements CommandListener {

	public static final int MAX_SMS_SEND = 3;

	private static final String STORE = "MoState";

	/** Purchase state */
	private static final int NONE = 0, SMS_SENT = 1, BOUGHT = 2;

	private MScreen screen = null;

	private boolean gameExit = false;

	/**
	 * paid counts accepted PINs; smsCount and inputCount count SMSes sent and wrong PINs since the
	 * last accepted one; serial is a random number from 100000 to 999999 that goes into the SMS
	 * and the PIN.
	 */
	private int state, paid, countryIndex, smsCount, inputCount, serial;

	/** Selected country, billing language and downloaded billing data, "" when none */
	private String country, language, data;

	/** Billing data: version;eto;original price;serial mode;needs MCC/MNC */
	private String[] head;

	/** Billing data, a row a country: name;price;one time price;languages;SMS number;keyword;billing times */
	private Vector rows;

	/** Back to the game's own screen */
	public abstract void resumeToMIDlet();

	protected void startApp() {
		// MIDP can call startApp again after a pause; this check keeps the state and screens from
		// being rebuilt.
		if (screen != null)
			return;
		load();
		// Must follow load, since it reads the downloaded data that load restores.
		resetDatabase();
		screen = new MScreen(this);
		screen.showFirstScreen();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		screen.commandAction(c);
	}

	/**
	 * Example: a country billed 3 times with one PIN accepted has state NONE again, so the mode is
	 * 2.
	 */
	public int getGameMode() {
		if (state == BOUGHT)
			return 1;
		if (state == SMS_SENT)
			return isMultiBilling() ? 3 : 0;
		return isMultiBilling() ? 2 : -1;
	}

	// ---------------------------- State ----------------------------

	private void load() {
		// Defaults come first, so a missing store keeps them all and a short record keeps the
		// fields read before the failure.
		state = paid = countryIndex = smsCount = inputCount = 0;
		country = language = data = "";
		serial = 100000 + new Random().nextInt(900000);
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			rs.closeRecordStore();
			state = in.readInt();
			paid = in.readInt();
			countryIndex = in.readInt();
			smsCount = in.readInt();
			inputCount = in.readInt();
			serial = in.readInt();
			country = in.readUTF();
			language = in.readUTF();
			data = in.readUTF();
		} catch (Exception e) {
		}
	}

	private boolean save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(state);
			out.writeInt(paid);
			out.writeInt(countryIndex);
			out.writeInt(smsCount);
			out.writeInt(inputCount);
			out.writeInt(serial);
			out.writeUTF(country);
			out.writeUTF(language);
			out.writeUTF(data);
			byte[] b = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// The first save adds record 1 and later saves overwrite it, so the store holds one
			// record.
			if (rs.getNumRecords() == 0)
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A failed save sets gameExit and shows the disclaimer screen, and the caller gets false.
	 */
	public boolean RMSChecking() {
		if (save())
			return true;
		gameExit = true;
		screen.show(MScreen.SCREEN_DISCLAIMER);
		return false;
	}

	public boolean isGameExit() {
		return gameExit;
	}

	/** Deletes the record store: the state is as on first start */
	public void format() {
		try {
			RecordStore.deleteRecordStore(STORE);
		} catch (Exception e) {
		}
		// load then finds no store, so every field takes its default and a new serial is drawn.
		load();
	}

	public String getBillingLanguage() {
		return language.length() == 0 ? null : language;
	}

	public void setBillingLanguage(String s) {
		language = s;
		save();
	}

	public String getSelectedCountry() {
		return country;
	}

	public int getSelectedCountryIndex() {
		return countryIndex;
	}

	public void setSelectedCountry(String s, int index) {
		country = s;
		countryIndex = index;
		save();
	}

	public int getSMSAccount() {
		return smsCount;
	}

	public int getInputAccount() {
		return inputCount;
	}

	// ---------------------------- PIN ----------------------------

	/** The PIN the billing service sends back for this serial and payment */
	public int getPinCode() {
		// The long math keeps serial * 7919 from overflowing int. Example: serial 123456, paid 0
		// gives 977648064 + 104729 = 977752793, mod 900000 is 352793, PIN 452793; each accepted
		// payment changes paid and so the PIN.
		return 100000 + (int) (((long) serial * 7919 + (paid + 1) * 104729L) % 900000);
	}

	public boolean checkPin(String pin) {
		if (!String.valueOf(getPinCode()).equals(pin)) {
			// A wrong PIN only raises inputCount; paid and state stay as they were.
			inputCount++;
			save();
			return false;
		}
		paid++;
		// Example: with billing times 3, the first right PIN leaves 2 remaining and state NONE, so
		// the next part can be bought; the third leaves 0 and sets BOUGHT.
		state = getRemainBillingTimes() > 0 ? NONE : BOUGHT;
		smsCount = inputCount = 0;
		save();
		return true;
	}

	// ---------------------------- Billing data ----------------------------

	public void resetDatabase() {
		try {
			// Downloaded data wins over the JAR's file; a read failure throws before head and rows
			// are reset, so the previous table stays.
			String s = data.length() > 0 ? data : read(getClass().getResourceAsStream("/billing.txt"));
			String[] lines = split(s, '\n');
			head = null;
			rows = new Vector();
			for (int n = 0; n < lines.length; n++) {
				String line = lines[n].trim();
				// Blank and # lines are skipped; the first remaining line becomes the head and
				// each later one a country row, split on semicolons.
				if (line.length() == 0 || line.charAt(0) == '#')
					continue;
				if (head == null)
					head = split(line, ';');
				else
					rows.addElement(split(line, ';'));
			}
		} catch (IOException e) {
		}
	}

	private String[] row(int index) {
		return (String[]) rows.elementAt(index);
	}

	private String[] column(int n) {
		// One value per country in file order; a row with too few fields throws
		// ArrayIndexOutOfBoundsException.
		String[] r = new String[rows.size()];
		for (int k = 0; k < r.length; k++)
			r[k] = row(k)[n];
		return r;
	}

	public String[] getCountryList() {
		return column(0);
	}

	public String[] getPriceList() {
		return column(1);
	}

	public String[] getCountryLanguage(int index) {
		return split(row(index)[3], ',');
	}

	public String getResVersion() {
		return head[0];
	}

	public boolean isETOBilling() {
		return head[1].equals("1");
	}

	public String getOrginalPrice() {
		return head[2];
	}

	public int getSerialMode() {
		return Integer.parseInt(head[3]);
	}

	public boolean isUnSupportService() {
		// Unsupported only when the head asks for MCC/MNC and the phone lacks either property.
		return head[4].equals("1") && (System.getProperty("phone.mcc") == null || System.getProperty("phone.mnc") == null);
	}

	public String getOneTimePrice() {
		return row(countryIndex)[2];
	}

	public boolean isMultiBilling() {
		// Without a selected country this is false and no row is read; billing times of 2 or more
		// count as multi-part.
		return country.length() > 0 && Integer.parseInt(row(countryIndex)[6]) > 1;
	}

	public int getRemainBillingTimes() {
		// Example: billing times 3 and paid 1 gives 2.
		return Integer.parseInt(row(countryIndex)[6]) - paid;
	}

	// ---------------------------- Network ----------------------------

	/** Sends the purchase SMS of the country at index */
	public void send(int type, final int index) {
		// The connection work runs off the caller's thread; eventAction gets 3 before sending, 5
		// after success, and 1 with the exception text on failure.
		new Thread() {
			public void run() {
				screen.eventAction(3, null);
				try {
					String[] r = row(index);
					MessageConnection c = (MessageConnection) Connector.open("sms://" + r[4]);
					TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
					// The text is the row's keyword, a space and the serial, for example GAME
					// 452793, sent to the row's SMS number.
					m.setPayloadText(r[5] + " " + serial);
					c.send(m);
					c.close();
					// Counters and state change only after send returns, so a failure leaves them
					// as they were.
					smsCount++;
					state = SMS_SENT;
					save();
					screen.eventAction(5, null);
				} catch (Exception e) {
					MScreen.failCode = 1;
					screen.eventAction(1, e.toString());
				}
			}
		}.start();
	}

	/** Downloads the billing data from UPDATE_URL */
	public void updateData() {
		new Thread() {
			public void run() {
				screen.eventAction(4, null);
				try {
					HttpConnection c = (HttpConnection) Connector.open(getAppProperty("UPDATE_URL"));
					// The HTTP status becomes the fail code shown to the user; an exception sets 2
					// instead.
					MScreen.failCode = c.getResponseCode();
					if (MScreen.failCode == HttpConnection.HTTP_OK) {
						// Only a 200 replaces the stored data; the table itself is reparsed only
						// by resetDatabase.
						data = read(c.openInputStream());
						save();
					}
					c.close();
				} catch (Exception e) {
					MScreen.failCode = 2;
				}
				if (MScreen.failCode == HttpConnection.HTTP_OK)
					screen.showUpdateFinish();
				else
					screen.showUpdateFail();
			}
		}.start();
	}

	/** Drops the downloaded billing data: the JAR's is used again */
	public void resetData() {
		// An empty data string makes resetDatabase read /billing.txt again.
		data = "";
		save();
		screen.showResetFinish();
	}

	// ---------------------------- JAD ----------------------------

	public boolean isNumpadOn() {
		// Only the exact value true turns the numpad on; a missing property gives false.
		return "true".equals(getAppProperty("NUMPAD"));
	}

	public int getVibrationTime() {
		try {
			// A missing or non-numeric VIBRATION_TIME makes parseInt throw, which gives 0.
			return Integer.parseInt(getAppProperty("VIBRATION_TIME"));
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------- Text ----------------------------

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		// Reads byte by byte to the end, closes the stream, then decodes everything as UTF-8.
		while ((c = in.read()) != -1)
			out.write(c);
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	static String[] split(String s, char c) {
		Vector v = new Vector();
		int n;
		// Empty fields are kept and there is always at least one field: "a;;b;" gives a, an empty
		// field, b and an empty field.
		while ((n = s.indexOf(c)) >= 0) {
			v.addElement(s.substring(0, n));
			s = s.substring(n + 1);
		}
		v.addElement(s);
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}
}
