package com.zenmeren.commons.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of text, used for cache file names and for the password sent to the sync server.
 */
public class MD5Utils {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Returns the MD5 of the UTF-8 bytes of the text as 32 lowercase hex characters, for example
	 * "" gives "d41d8cd98f00b204e9800998ecf8427e". A null text gives null.
	 */
	public static String calculateMD5(String text) {
		if (text == null) {
			return null;
		}

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));

			char[] hex = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
			}
			return new String(hex);

		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime ships MD5
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
