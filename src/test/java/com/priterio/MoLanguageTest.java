/*
 * Sets microedition.locale to fr-CH to check prefix matching in matchLocale, then checks that
 * loading fr, which has no resource here, keeps English strings and code.
 */
package com.priterio;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoLanguageTest {

	@Test
	public void choosesThePhonesLanguageAndKeepsTheStringsWithoutItsResource() {
		System.setProperty("microedition.locale", "fr-CH");
		assertEquals("fr", MoLanguage.matchLocale(new String[] { "de", "fr", "it" }));
		assertNull(MoLanguage.matchLocale(new String[] { "de", "it" }));
		MoLanguage language = new MoLanguage();
		language.load("fr");
		assertEquals("en", language.code);
		assertEquals("OK", language.getString(3));
	}
}
