package com.priterio;

/**
 * Strings by number: one resource a language, /lang/CODE.txt, line N is string N.
 */
public class MoLanguage {

	/** The language code in use */
	public String code = null;

	private String[] strings = null;

	public MoLanguage() {
		load("en");
	}

	/** Loads a language; a code with no resource keeps the strings in use */
	public void load(String code) {
		try {
			strings = MoMIDlet.split(MoMIDlet.read(getClass().getResourceAsStream("/lang/" + code + ".txt")), '\n');
			this.code = code;
		} catch (Exception e) {
		}
	}

	public String getString(int n) {
		return strings[n].trim();
	}

	/** The code matching the phone's locale, or null */
	public static String matchLocale(String[] codes) {
		String locale = System.getProperty("microedition.locale");
		for (int n = 0; locale != null && n < codes.length; n++) {
			if (locale.startsWith(codes[n].trim()))
				return codes[n];
		}
		return null;
	}
}
