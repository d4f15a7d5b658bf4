package com.zenmeren.commons.utils;

import android.util.Patterns;

/**
 * Null-safe String helpers.
 */
public class StringUtils {

	/**
	 * Returns "" for null and the text unchanged otherwise.
	 */
	public static String getStringNullSafe(String text) {
		return text == null ? "" : text;
	}

	/**
	 * True for null or "". Whitespace counts as content, so " " is not empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True when the text is one or more ASCII digits 0-9 and nothing else. There is no length
	 * limit, so "99999999999" passes even though it does not fit an int; no sign or decimal
	 * separator is accepted.
	 */
	public static boolean isNumeric(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the whole text against Android's e-mail address pattern, so surrounding spaces fail.
	 */
	public static boolean isEmailValid(String email) {
		if (isEmpty(email)) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
