/*
 * Runs a MIDlet's purchase, PIN activation and data update flow as a state machine over numbered
 * screens. Each show method sets currentScreen, then puts a Dialog, ListMenu, InputForm or Logo on
 * the Display with the MIDlet as command listener; commandAction branches on currentScreen to pick
 * the next screen. nextScreen holds one deferred screen that goBack shows; when it is SCREEN_NO,
 * returnToGame either reopens the mode menu or resumes the MIDlet. Texts come from a MoLanguage by
 * number, and the commands are rebuilt whenever the language changes. The constructor must run
 * before any other call, since the static midlet and language fields it sets are read everywhere.
 */
package com.priterio.ui;

import com.priterio.Dialog;
import com.priterio.InputForm;
import com.priterio.ListMenu;
import com.priterio.Logo;
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

/**
 * The constructor stores itself in instance, and much of the state is static, so it is shared with
 * any later instance.
 */
public class MScreen {

	/**
	 * Holds the most recently constructed MScreen; stays null until the constructor runs.
	 */
	private static MScreen instance = null;

	/**
	 * Read by static methods such as showDialog and showFinalConfirm, so it must be set before
	 * they run.
	 */
	public static MoMIDlet midlet = null;
	
	/** My Language */
	private static MoLanguage language = null;

	/**
	 * The screen goBack shows next; show clears it before dispatching, so a deferred screen is
	 * used only once.
	 */
	private static int nextScreen = MScreen.SCREEN_NO; // next screen
	
	/**
	 * Cached copy of midlet.getGameMode(), refreshed in start and on the purchase screen; the back
	 * branch of SCREEN_CONFIRM reads this cache rather than asking the MIDlet again.
	 */
	public static int gameMode = -1;

	
	/** Current screen index */
	private static byte currentScreen = MScreen.SCREEN_NO;

	/** Common screen state */
	public static final byte SCREEN_NO = 0;

	public static final byte SCREEN_NOTICE = -1;

	public static final byte SCREEN_PURCHASE = 1;

	public static final byte SCREEN_HELP = 2;
	
	public static final byte SCREEN_SELECTCOUNTRY = 3;

	public static final byte SCREEN_LOCAL = 4;

	public static final byte SCREEN_CONFIRM = 5;

	public static final byte SCREEN_EXIT = 6;

	public static final byte SCREEN_INPUT = 7;

	public static final byte SCREEN_FAIL = 9;

	public static final byte SCREEN_ALERT = 10;

	public static final byte SCREEN_WRONGINPUT = 11;

	public static final byte SCREEN_BLOCK = 12;

	public static final byte SCREEN_FINAL = 13;

	public static final byte SCREEN_DISCLAIMER = 14;
	
	public static final byte SCREEN_MULTI_MENU= 15;
	
	public static final byte SCREEN_RMS_ERROR= 16;
	
	public static final byte SCREEN_SMS_SENDING= 17;
	
	public static final byte SCREEN_SAMSUNG= 18;
	
	private static final byte SCREEN_UPDATE_MENU = 19;
	
	private static final byte SCREEN_UPDATE_PROMPT = 20;
	
	private static final byte SCREEN_RESET_PROMPT = 21;
	
	private static final byte SCREEN_UPDATE_END = 22;
	
	private static final byte SCREEN_UPDATE_FAIL = 23;
	
	private static final byte SCREEN_RESET_END = 25;
	
	private static final byte SCREEN_UNSUPPORT_SERVICE_SRC = 26;

	/** Generic menu commands */
	private static Command okCommand = new Command("OK", Command.OK, 30);

	/**
	 * These objects are replaced by initCommands in the constructor; commandAction compares
	 * commands by identity, so screens must be built from the current objects.
	 */
	private static Command backCommand = new Command("Back", Command.CANCEL, 21);

	private static Command cancelCommand = new Command("Cancel", Command.CANCEL,
			21);

	private static Command yesCommand = new Command("YES", Command.OK, 35);

	private static Command noCommand = new Command("NO", Command.BACK, 32);

	private static Command nullCommand = new Command(" ", Command.OK, 30);
	
	private static Command updateCommand = new Command("Update", Command.OK, 35);

	private static Command exitCommand = new Command("Exit", Command.OK, 30);

	// listMenu
	private ListMenu listMenu = null;

	// inputForm
	private InputForm inputForm = null;	
	
	/**
	 * Replaced in the constructor and by reloadData with the MIDlet's lists; prices is read with
	 * the same index as countries, so it needs an entry for each country that can be chosen.
	 */
	public String [] countries = new String [] {
			"Untied Kingdom", 
			"Germany",
			"Italy",
			"France",
			"Netherlands",
			"Belgium",
			"Switzerland",
			"Austria" };
	
	public String [] prices = new String [] {
			"\u00A2\u00E6 5.00",
			"\u00A2\u00E6 4.00",
		}; 
	
	/**
	 * Index into countries and prices, taken from the list choice or from the MIDlet's stored
	 * index, and passed to midlet.send.
	 */
	private static int selectedCountryIndex = 0;
	
	/**
	 * Number put in place of the [er] placeholder by showUpdateFail; showUpdateFinish sets it to
	 * 20 when the resource version did not change.
	 */
	public static int failCode = 0;

	private static String selectedCountry = null;
	
	/** Count of wrong pin inputs, used for the wrong pin limit */
	private int wrongPinCount = 0;
	
	/**
	 * Resource version saved before reloadData so that showUpdateFinish can tell whether an update
	 * changed it.
	 */
	public String oldResVersion = null;
	
    //window screen
	public static int screenW = -1;
	public static int screenH = -1;	

	/**
	 * -------------------------- Constructor --------------------------
	 */
	public MScreen(MoMIDlet mid) {
		super();
		midlet = mid;
		
		// Swaps the default arrays for the MIDlet's own country and price lists.
		countries = midlet.getCountryList();
		prices = midlet.getPriceList();
				
		// language must exist before initCommands reads labels from it; with no billing language
		// code, nothing is loaded into it.
		language = new MoLanguage();
		String code = midlet.getBillingLanguage();
		if (code != null) language.load(code);
		
		initCommands();
		
		instance = this;
		
		//for window screen
		try {
			screenW = Integer.parseInt(midlet.getAppProperty("SCREEN_WIDTH"));
			screenH = Integer.parseInt(midlet.getAppProperty("SCREEN_HEIGHT"));          
        } catch (Exception e) {
			screenW = -1;
			screenH = -1;        	
        }
        
        midlet.getVibrationTime();
	}
	
	/**
	 * Returns null until an MScreen has been constructed.
	 */
	public static MScreen getMScreen() {
		return instance;
	}
	
	/**
	 * Rebuilds every shared command from language texts 3 to 7, 58 and 59. Screens already on
	 * display keep the old objects, which no longer match by identity in commandAction, so a fresh
	 * screen should follow, as in setBillingLanguage.
	 */
	private static void initCommands() {
		okCommand = new Command(language.getString(3), Command.OK, 30);
		
		cancelCommand = new Command(language.getString(4), Command.CANCEL,21);

		backCommand = new Command(language.getString(5), Command.BACK, 8);
		
		yesCommand = new Command(language.getString(6), Command.OK, 35);
		
		noCommand = new Command(language.getString(7), Command.BACK, 34);
		
		updateCommand = new Command(language.getString(58), Command.BACK, 35);
		exitCommand = new Command(language.getString(59), Command.BACK, 30);
	}

	// Public Methods
	public void show(int type) {
		// Only six type values map to a screen; SCREEN_DISCLAIMER goes through showExitPrompt,
		// which may show the RMS error alert instead, and SCREEN_EXIT shows the block alert.
		nextScreen = SCREEN_NO; // reset the next screen
		
		if (type == SCREEN_DISCLAIMER) {
			showExitPrompt();
		} else if (type == SCREEN_INPUT) {
			showInput(0);			
		} else if (type == SCREEN_HELP) {
			showHelp();
		} else if (type == SCREEN_SMS_SENDING){
			showInfo();
		} else if (type == SCREEN_EXIT) {			
			showBlockAlert();
		} else if (type == SCREEN_SAMSUNG) {
			showLogo();		
		}
	}

	/**
	 * Define how this MIDlet gets started, depending on the game mode
	 */
	public void start() {
		// Modes -1 and 2 open the purchase start screen only if midlet.RMSChecking() returns true;
		// modes 0 and 3 ask for confirmation while the SMS count is below MoMIDlet.MAX_SMS_SEND,
		// otherwise they show the retry block. Mode 1 shows nothing here.
		gameMode = midlet.getGameMode();
		
		if (gameMode == -1 || gameMode == 2) {
			if (midlet.RMSChecking())
				showPurchaseStart();
		} else if (gameMode == 0 || gameMode == 3) {
			if (midlet.getSMSAccount() < MoMIDlet.MAX_SMS_SEND) showConfirmPurchase();
			else
				showRetryAlert();
		}
	}
	
	/** Return to the game */
	private void returnToGame() {
		currentScreen = SCREEN_NO;
				
		int mode;
		// Any mode other than 1, 0 or -1 (such as 2 or 3) goes back to the mode menu; the others
		// drop the menu and form references so gc can reclaim them before resuming.
		if ((mode = midlet.getGameMode()) != 1 && mode != 0 && mode != -1)
			showModeMenu();
		else {
			listMenu = null;
			inputForm = null;
			System.gc();
			midlet.resumeToMIDlet();
		}
	}

	/**
	 * ----------------------------- Common screen logic handling
	 * ------------------------------
	 */
	public synchronized void commandAction(Command c) {
		// Being synchronized, calls on one instance run one at a time, each seeing the state the
		// last left. The three end screens react only to OK: they resume the MIDlet unless the
		// mode is 2 or 3, which reopen the mode menu.
		if (currentScreen == SCREEN_UPDATE_END || currentScreen == SCREEN_UPDATE_FAIL || currentScreen == SCREEN_RESET_END) {
			if (c == okCommand) {
				if (midlet.getGameMode() != 2 && midlet.getGameMode() != 3)
					midlet.resumeToMIDlet();
				else
					showModeMenu();
			}
			return;
		}
		if(currentScreen == SCREEN_UPDATE_MENU){			
			if(c==backCommand){				
				showHelp();
				return;
			} else {
				// Index 0 is the update entry and 1 the reset entry, in the order showUpdateMenu
				// builds them.
				if(listMenu.selectedIndex == 0){
					showUpdatePrompt();					
				} else if(listMenu.selectedIndex == 1){
					showResetPrompt();
				}
				return;
			}
		}else if (currentScreen == SCREEN_UPDATE_PROMPT) {
			if(c==backCommand){
				showUpdateMenu();
			} else {
				midlet.updateData();
			}
			return;
		}else if (currentScreen == SCREEN_RESET_PROMPT) {
			if(c==backCommand){
				showUpdateMenu();
			} else {
				midlet.resetData();
			}
			return;
		}		
		if (currentScreen == SCREEN_HELP) {
			if (c == backCommand ) {
				currentScreen = SCREEN_NO;
				goBack();
				return;
			} 
			
			// Any command other than Back or Update leaves help open.
			if (c == updateCommand)
				showUpdateMenu();
			return;
		} else if (currentScreen == SCREEN_NOTICE) {
			// Yes continues through goBack to a deferred screen or the game; any other command
			// opens the purchase start screen.
			if (c == yesCommand)
				goBack();
			else
				showPurchaseStart();
		} else if (currentScreen == SCREEN_PURCHASE) {
			if (c == cancelCommand) {				
				goBack();
			} else {
				gameMode = midlet.getGameMode();
				// Modes -1 and 0 let the user pick a country; other modes reuse the index stored
				// in the MIDlet and go straight to price confirmation.
				if (gameMode == -1 || gameMode == 0) {
					showCountryList();
				} else {
					selectedCountryIndex = midlet.getSelectedCountryIndex();
					showPriceConfirm();
				}
			}
		} else if (currentScreen == SCREEN_LOCAL) {
			if (c == backCommand)
				showPurchaseStart();
			else {
				// The chosen index selects the country, for example index 2 gives countries[2];
				// setBillingLanguage then reloads texts for that country and shows price
				// confirmation.
				selectedCountryIndex = listMenu.selectedIndex;
				selectedCountry = countries[selectedCountryIndex];
				midlet.setSelectedCountry(selectedCountry, selectedCountryIndex);
				
				setBillingLanguage(midlet.getCountryLanguage(selectedCountryIndex));
			}
		} else if (currentScreen == SCREEN_CONFIRM) {
			if (c == backCommand) {
				// Uses the gameMode cached at the purchase step to return to the screen that led
				// here.
				if (gameMode == -1 || gameMode == 0)
					 showCountryList();
				else 
					showPurchaseStart();
			} else
				showFinalConfirm(); // show final confirm
		} else if (currentScreen == SCREEN_FINAL) {
			if (c == backCommand)
				showPriceConfirm();
			else {				
				midlet.send(0, selectedCountryIndex);
			}
		} else if (currentScreen == SCREEN_EXIT) {
			// The blocked to purchase, exit midlet
			if (c == okCommand) {
				// exit the midlet
				midlet.notifyDestroyed();
				return;
			}
		} else if (currentScreen == SCREEN_FAIL || currentScreen == SCREEN_ALERT) {
			// Exit ends the MIDlet and Update opens the update prompt; any other command, such as
			// Back on the fail screen or OK on an alert, falls through to goBack.
			if (c == exitCommand) {
				midlet.notifyDestroyed();
				return;
			} 	else if (c == updateCommand) {
				showUpdatePrompt();
				return;
			} 
			goBack();
		} else if(currentScreen == SCREEN_DISCLAIMER) {
			goBack();
		} else if (currentScreen == SCREEN_INPUT) {
			if (c != okCommand) {
				goBack();
				return;
			}
			String _pin = null;
			String pin = inputForm.text;
			// The PIN is checked before null is mapped to "0"; that mapping only serves the serial
			// mode test below.
			boolean ret = midlet.checkPin(pin);

			if (pin == null)
				pin = "0";
			
			// Serial mode 1 with pin 1234 shows the stored pin code in the input
			if (midlet.getSerialMode()==1 && pin.equals("1234")) {
				// The stored PIN becomes text by string concatenation and is placed in the form,
				// which stays on screen.
				_pin = midlet.getPinCode() + "";
				inputForm.setText(_pin); //update account displayed
				return;
			}
			
			int account = midlet.getInputAccount();
			if (ret) {
				// Get the right pin, going to next step.
				selectedCountry = midlet.getSelectedCountry();
					// Schweiz, France and Portugal with multi billing pick the message by
					// remaining billing times: 1 or more gives text 14, 0 or less gives 44. Every
					// other case uses 34.
					if (!midlet.isETOBilling()) {
						if ((selectedCountry.equals("Schweiz") || selectedCountry.equals("France") || selectedCountry.equals("Portugal")) && midlet.isMultiBilling()) {
							int count = this.midlet.getRemainBillingTimes();
							if (count >= 1)
								showOkMessage(language.getString(33), language.getString(14));
							else
								showOkMessage(language.getString(33), language.getString(44));
						} else {
							showOkMessage(language.getString(33), language.getString(34));
						}
					} else {
						showOkMessage(language.getString(33), language.getString(34));
					}
			} else {
				// Failed to create correct user account
				wrongPinCount++;
				
				// Once the MIDlet's input account reaches 15, midlet.format() runs and an alert
				// offers only Exit, whatever wrongPinCount holds.
				if (account >= 15) {
					wrongPinCount =0;
					midlet.format();
					showAlert(language.getString(29), language.getString(30), exitCommand);
					return;

				}
				
				// The first and second misses show the wrong input dialog, whose OK reopens input
				// with type 1 so the count is kept; the third shows a block message and resets the
				// count to 0, so the else branch only acts at exactly 3.
				if (wrongPinCount < 3)
					showWrongInput();
				else{
					if (wrongPinCount == 3) {
						wrongPinCount =0;
						showOkMessage(language.getString(27), language.getString(28));
					}
				}
			}
		} else if (currentScreen == SCREEN_WRONGINPUT ) {
			if (c == okCommand)
				showInput(1);
			return;
		} else if(currentScreen == SCREEN_BLOCK) {
			if (c == okCommand) {
				goBack();
			}
		} else if (currentScreen == SCREEN_MULTI_MENU) {
			if (c == okCommand) {
				// Item 0 restarts the purchase flow, 1 reopens PIN entry with a fresh count and 2
				// shows help, matching the item order in showModeMenu.
				int i = listMenu.selectedIndex;
				if (i == 0)
					start();
				else if (i == 1) {
					wrongPinCount = 0;
					showInput(0);
				}else if (i == 2) {	
					showHelp();
				}
			}			
		} else if (currentScreen == SCREEN_RMS_ERROR) {
			if (c == okCommand)
				midlet.notifyDestroyed();
			return;
		} else if (currentScreen == SCREEN_UNSUPPORT_SERVICE_SRC) {
			if (c == okCommand)
				midlet.notifyDestroyed();
			return;
		}
	}

	public void showFirstScreen() {
		// Mode -1 shows the logo and defers the disclaimer to goBack, unless the service is
		// unsupported. Modes 0 and 3 open PIN entry and defer a logo screen; mode 2 opens the mode
		// menu; mode 1 shows the logo with nothing deferred.
		if ( midlet.getGameMode() == -1) {
			if (!midlet.isUnSupportService()) {
				showLogo();
				nextScreen = SCREEN_DISCLAIMER;
			} else {
				showUnsupportServiceSrc();
			}
		} else if (midlet.getGameMode() == 0) {
			wrongPinCount = 0;
			showInput(0);	
			nextScreen = SCREEN_SAMSUNG;
		} else if (midlet.getGameMode() == 3) {
			wrongPinCount = 0;
			showInput(0);
			nextScreen = SCREEN_SAMSUNG;
		} else if (midlet.getGameMode() == 2) {
			wrongPinCount = 0;
			showModeMenu();
		} else if (midlet.getGameMode() == 1) {
			showLogo();
			nextScreen = SCREEN_NO;
		}
	}
	/*
	 * ------------------------------Logic Sub Screen-----------------------------
	 */
	public final void goBack() {
		// A deferred screen is shown only once, since show clears nextScreen; otherwise
		// returnToGame chooses between the mode menu and resuming.
		if (nextScreen != SCREEN_NO) {
			show(nextScreen);
		} else {
			returnToGame();
		}
	}
	
	private void showLogo() {
		// currentScreen is left unchanged here.
		Logo logo = new Logo(this);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(logo);
	}
	
	/**
	 * Several codes are narrowed with MoLanguage.matchLocale, and a null result falls back to
	 * "en"; codes must hold at least one entry. Commands are rebuilt and the price screen is shown
	 * so it carries the new labels.
	 */
	private void setBillingLanguage(String[] codes) {
		String code = null;
		if (codes.length > 1)
			code = MoLanguage.matchLocale(codes);
		else
			code = codes[0];
		if (code == null)
			code  = "en";
		midlet.setBillingLanguage(code.trim());
		language.load(code);
		initCommands();
		showPriceConfirm();
	}
	
	private void showRetryAlert() {
		// OK on this block screen goes through goBack.
		currentScreen = SCREEN_BLOCK;
		String title = language.getString(11);
		String info = language.getString(12);
		showDialog(title, info, okCommand, null, false);
	}
	
	private void showConfirmPurchase() {
		currentScreen = SCREEN_NOTICE;
		String title = language.getString(31);
		String info = language.getString(32);
		// Modes 2 and 3 with multi billing use text 50 instead of 32.
		if ((midlet.getGameMode() == 2 || midlet.getGameMode() == 3) && midlet.isMultiBilling())
			info = language.getString(50);
		
		showDialog(title, info, yesCommand, noCommand, false);
	}
	
	private void showPurchaseStart() {
		currentScreen = SCREEN_PURCHASE;
		String title = language.getString(17);
		String info  = null;
		
		// Text by mode: 0 gives 10, 2 gives 45, 3 gives 51, and any other mode gives 18.
		if (midlet.getGameMode() == 0)
			info = language.getString(10);
		else if (midlet.getGameMode() == 2)
			info = language.getString(45);
		else if (midlet.getGameMode() == 3)
			info = language.getString(51);
		else
			info = language.getString(18);
			
				
		showDialog(title, info, okCommand, cancelCommand, false);
	}
	
	private void showCountryList() {
		currentScreen = SCREEN_LOCAL;
		// The list shows the current countries, so its selectedIndex maps straight into countries
		// and prices.
		listMenu = new ListMenu(language.getString(16), countries);
		listMenu.addCommand(okCommand);
		listMenu.addCommand(backCommand);
						
		listMenu.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(listMenu);	
	}
	
	private void showPriceConfirm() {
		currentScreen = SCREEN_CONFIRM;
		Dialog dialog = new Dialog(language.getString(19), false);
		dialog.addLine(midlet.getAppProperty("MIDlet-Name"));
		
		// Without ETO billing the price comes from prices by country index; with it, the MIDlet
		// supplies the original price.
		if (!midlet.isETOBilling())
			dialog.addLine(language.getString(20) + " " + prices[selectedCountryIndex]);
		else
			dialog.addLine(language.getString(20) + " " + midlet.getOrginalPrice());
		
		dialog.addLine(language.getString(21) + " " + countries[selectedCountryIndex]);
		dialog.addLine(language.getString(22));
		dialog.addCommand(okCommand);
		dialog.addCommand(backCommand);
		dialog.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(dialog);
	}
	
	/**
	 * Static, so it relies on the static midlet and language fields being set.
	 */
	private static void showFinalConfirm() {
		currentScreen = SCREEN_FINAL;
		selectedCountry = midlet.getSelectedCountry();
		Dialog dialog = new Dialog(language.getString(8));
		dialog.addLine(language.getString(9));
		
		if (!midlet.isETOBilling() && midlet.isMultiBilling()) {
			int remainBillingTimes = midlet.getRemainBillingTimes();
			// The one-time price line appears only with multi billing and no ETO billing, and then
			// only when more than one billing remains or the country is Schweiz, France or
			// Portugal.
			if (remainBillingTimes > 1 || selectedCountry.equals("Schweiz") || selectedCountry.equals("France") || selectedCountry.equals("Portugal")) {
				// Replace the "*" placeholder with the one time price
				String s = language.getString(37);
				String price = midlet.getOneTimePrice();
				// Text 37 must contain "*", or indexOf gives -1 and substring throws. For example,
				// "Pay * now" with price "2" gives "Pay 2 now".
				int index = s.indexOf("*");
				String s1 = s.substring(0, index);
				String s2 = s.substring(index + 1, s.length());
				dialog.addLine(s1 + price + s2);
			}
		}

		dialog.addCommand(okCommand);
		dialog.addCommand(backCommand);
		dialog.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(dialog);
	}
	
	private void showInput(int type) {
		currentScreen = SCREEN_INPUT;
		// Type 0 starts a fresh attempt count; type 1, used after a wrong PIN, keeps it.
		if (type == 0)
			wrongPinCount = 0;
		inputForm = new InputForm(language.getString(15), null, language.getString(13), 6);
		if( midlet.isNumpadOn() ) {
			inputForm.setNumeric();
		}
		inputForm.addCommand(okCommand);
		inputForm.addCommand(cancelCommand);
		inputForm.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(inputForm);
	}
	
	private void showModeMenu() {
		currentScreen = SCREEN_MULTI_MENU;
		String title = language.getString(53);
		// Three items whose order commandAction relies on; the menu has only an OK command, so
		// there is no way back from it.
		String[] items = new String[3];
		items[0] = language.getString(54);
		items[1] = language.getString(55);
		items[2] = language.getString(56);
		listMenu = new ListMenu(title, items);
		listMenu.addCommand(okCommand);
				
		listMenu.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(listMenu);	
	}
	/**
	 * Show the alert for purchase RMS error
	 */
	private void showExitAlert() {
		// OK on this screen destroys the MIDlet.
		currentScreen = SCREEN_RMS_ERROR;
		showDialog(language.getString(48), language.getString(57), okCommand, null, false);
	}
	
	private void showExitPrompt() {
		// When the MIDlet reports a game exit, the RMS error alert replaces the disclaimer.
		if (midlet.isGameExit()) {
			showExitAlert();
			return;
		}
		// Any command on the disclaimer goes through goBack.
		currentScreen = SCREEN_DISCLAIMER;
		showDialog(language.getString(42), language.getString(43), okCommand, null, false);
	}
	
	private void showBlockAlert() {
		currentScreen = SCREEN_EXIT;
		String title = language.getString(23);
		String info  = language.getString(24);
		
		// More than 1 remaining billing gives texts 38 and 39; otherwise mode 3 gives 38 and 40;
		// otherwise 23 and 24 stay. Only OK is offered, and it destroys the MIDlet.
		int count = this.midlet.getRemainBillingTimes();
		if (count > 1) {
			title = language.getString(38);
			info  = language.getString(39);
		} else if (midlet.getGameMode() == 3) {
			title = language.getString(38);
			info  = language.getString(40);
		}
		
		showDialog(title, info, okCommand, null, false);
	}

	
	private void showHelp() {
		int mode = midlet.getGameMode();
		currentScreen = SCREEN_HELP;
		String title = language.getString(35);
		String info  = null;
		if ((mode == 2 || mode == 3) && midlet.isMultiBilling()) {
			info = language.getString(52);
		} else {
			info = language.getString(36);
		}
		
		// Language code "88" gets only Back on help; other codes also get Update, which opens the
		// update menu.
		if (language.code.equals("88"))
			showDialog(title, info, null, backCommand, true);
		else
			showDialog(title, info, updateCommand, backCommand, true);
	}
	
	private void showWrongInput() {
		currentScreen = SCREEN_WRONGINPUT;
		showDialog(language.getString(25), language.getString(26), okCommand, null, false);
	}
	
	
	private void showAlert(String title, String info, Command command) {
		// With SCREEN_ALERT, commandAction ends the MIDlet on exitCommand and sends any other
		// command through goBack.
		currentScreen = SCREEN_ALERT;
		showDialog(title, info, command, null, false);
	}
		
	private void showOkMessage(String title, String info) {
		showAlert(title, info, okCommand); 
	}
	
	private void showInfo() {
		// Neither info screen sets currentScreen or offers a command.
		showDialog(language.getString(46), language.getString(47), null, null, false);
	}
	private void showInfoMore() {
		showDialog(language.getString(60), language.getString(63), null, null, false);
	}

	public void eventAction(int events, String result) {
		// Events 3 and 4 show info texts, 5 shows the block alert, 6 does nothing and 7 passes
		// SCREEN_PURCHASE to show. Every other value shows the fail screen, whose Update opens the
		// update prompt. The result argument is not read.
		if (events == 3) {
			showInfo();
		} else if (events == 4) {
			showInfoMore();
		} else if (events == 5) {
			showBlockAlert();
		} else if (events == 6)
		{}
		else if (events == 7) {
			show(MScreen.SCREEN_PURCHASE);
		}	else {
			currentScreen = SCREEN_FAIL;
			String title = language.getString(48);
			String info  = language.getString(49);
			if (language.code.equals("88"))
				showDialog(title, info, null, backCommand, false);
			else
				showDialog(title, info, updateCommand, backCommand, false);
		}
	}
	

	/**
	 * Callers pass null for a command slot they leave empty; cfm is passed on to the Dialog
	 * constructor.
	 */
	private static void showDialog(String title, String info, Command c1, Command c2, boolean cfm) {
		Dialog dialog = new Dialog(title, cfm);
		dialog.addLine(info);
		dialog.addCommand(c1);
		dialog.addCommand(c2);
		dialog.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(dialog);		
	}
	
	private void showUpdateMenu(){
		currentScreen = SCREEN_UPDATE_MENU;
		String title = language.getString(60);
		String[] items = new String[2];
		// The items reuse texts 64 and 68, the titles of the update and reset prompts.
		items[0] = language.getString(64);
		items[1] = language.getString(68);
		listMenu = new ListMenu(title, items);
		listMenu.addCommand(okCommand);
		listMenu.addCommand(backCommand);
						
		listMenu.setCommandListener(midlet);
		Display disp = Display.getDisplay(midlet);
		disp.setCurrent(listMenu);	
	}
	
	public void showUpdateFinish() {
		// The version is read before reloadData resets the database and reloads the lists, then
		// compared with the version after. An unchanged version, such as "1" before and after,
		// counts as failure with code 20.
		oldResVersion = midlet.getResVersion();
		reloadData();
		if (oldResVersion.equals(midlet.getResVersion())) {
			failCode = 20;
			showUpdateFail();
		} else {
			currentScreen = SCREEN_UPDATE_END;
			showDialog(language.getString(66), language.getString(62), okCommand, null, false);

		}
	}
	
	private void reloadData() {
		midlet.resetDatabase();
		countries = midlet.getCountryList();
		prices = midlet.getPriceList();			           
	}

	public void showUpdateFail() {
		currentScreen = SCREEN_UPDATE_FAIL;
		String title = language.getString(67);
		String str = language.getString(61);
		try {
			// Replace the "[er]" placeholder with the fail code
			int index = str.indexOf("[er]");
			// Only a placeholder after the first character is replaced, so one at index 0 stays as
			// is. For example, "Error [er]" with failCode 20 gives "Error 20".
			if(index>0) {
				String str1 = str.substring(0,index);
				String str2 = str.substring(index+4);
				str = str1+failCode+str2;
			}
		} catch (Exception e) {
		}
		showDialog(title, str, okCommand, null, false);
	}
	
	private void showUpdatePrompt(){
		currentScreen = SCREEN_UPDATE_PROMPT;
		// Any command other than Back here starts midlet.updateData().
		showDialog(language.getString(64), language.getString(65), updateCommand,backCommand, false);
	}

	private void showResetPrompt(){
		currentScreen = SCREEN_RESET_PROMPT;
		showDialog(language.getString(68), language.getString(69), okCommand,backCommand, false);
	}
	
	public void showResetFinish(){
		// The lists are reloaded before the result is shown; OK then resumes or returns to the
		// mode menu.
		reloadData();
		currentScreen = SCREEN_RESET_END;		
		showDialog(language.getString(68), language.getString(70), okCommand,null, false);
	}
	public void showUnsupportServiceSrc(){
		// OK on this screen destroys the MIDlet.
		currentScreen = SCREEN_UNSUPPORT_SERVICE_SRC;		
		showDialog("UNSUPPORT SERVICE", "Dear Acme Mobile engineers, this MIDlet will be closed as this Java VM does not support MCC/MNC function. \nFor further query, please contact our Example Soft technical team at support@examplesoft.example. Thank you.", okCommand, null, false);
	}
	
}///:~
