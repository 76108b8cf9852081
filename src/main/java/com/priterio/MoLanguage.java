package com.priterio;

/**
 * Strings by number: one resource a language, /lang/CODE.txt, line N is string N.
 */
public class MoLanguage {

	/** The language code in use */
	public String b_3 = null;

	private String[] strings = null;

	public MoLanguage() {
		a("en");
	}

	/** Loads a language; a code with no resource keeps the strings in use */
	public void a(String code) {
		try {
			strings = MoMIDlet.split(MoMIDlet.read(getClass().getResourceAsStream("/lang/" + code + ".txt")), '\n');
			b_3 = code;
		} catch (Exception e) {
		}
	}

	public String a_4(int n) {
		return strings[n].trim();
	}

	/** The code matching the phone's locale, or null */
	public static String a(String[] codes) {
		String locale = System.getProperty("microedition.locale");
		for (int n = 0; locale != null && n < codes.length; n++) {
			if (locale.startsWith(codes[n].trim()))
				return codes[n];
		}
		return null;
	}
}
