package com.zenmeren.commons.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Text helpers for search: removes accents so that "camión" and "camion" match.
 */
public class SlugFroyo {

	private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	/**
	 * Strips diacritics and keeps everything else, case included: "Ávila, Señor" becomes
	 * "Avila, Senor". A null text gives null.
	 */
	public static String unaccentify(String text) {
		if (text == null) {
			return null;
		}
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return Normalizer.normalize(COMBINING_MARKS.matcher(decomposed).replaceAll(""), Normalizer.Form.NFC);
	}
}
