package com.zenmeren.commons.utils;

import android.util.Base64;

/**
 * Base64 decoding with the behaviour of the MiG Base64 codec: any byte outside the Base64
 * alphabet (line separators, spaces, stray characters) is ignored, and input whose remaining
 * length is not a multiple of 4 gives null. The decoding itself is android.util.Base64.
 */
public class MiGBase64 {

	/**
	 * Decodes Base64 text given as bytes. Returns null for null or malformed input and an empty
	 * array for input with no Base64 characters.
	 */
	public static byte[] decode(byte[] source) {
		if (source == null) {
			return null;
		}

		byte[] clean = new byte[source.length];
		int length = 0;
		for (byte b : source) {
			if (isBase64Byte(b)) {
				clean[length++] = b;
			}
		}

		if (length % 4 != 0) {
			return null;
		}

		try {
			return Base64.decode(clean, 0, length, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean isBase64Byte(byte b) {
		return (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
				|| b == '+' || b == '/' || b == '=';
	}
}
