package com.priterio;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoLanguageTest {

	@Test
	public void choosesThePhonesLanguageAndKeepsTheStringsWithoutItsResource() {
		System.setProperty("microedition.locale", "fr-CH");
		assertEquals("fr", MoLanguage.a(new String[] { "de", "fr", "it" }));
		assertNull(MoLanguage.a(new String[] { "de", "it" }));
		MoLanguage language = new MoLanguage();
		language.a("fr");
		assertEquals("en", language.b_3);
		assertEquals("OK", language.a_4(3));
	}
}
