package com.zenmeren.commons.utils;

/**
 * Number parsing for values that come from web services, which may use either '.' or ',' as the
 * decimal separator.
 */
public class WebserviceUtils {

	/**
	 * See parseDouble. Null or blank text gives null.
	 */
	public static Float parseFloat(String value) {
		String normalized = normalizeDecimal(value);
		return normalized == null ? null : Float.valueOf(normalized);
	}

	/**
	 * Parses text with either decimal separator: "3.5" and "3,5" both give 3.5. When both '.' and
	 * ',' appear, the last one is the decimal separator and the other is a thousands separator, so
	 * "1.234,5" and "1,234.5" both give 1234.5. A separator that appears more than once on its own
	 * is a thousands separator ("1.234.567" gives 1234567). Null or blank text gives null, and
	 * anything else that is not a number throws NumberFormatException.
	 */
	public static Double parseDouble(String value) {
		String normalized = normalizeDecimal(value);
		return normalized == null ? null : Double.valueOf(normalized);
	}

	private static String normalizeDecimal(String value) {
		if (value == null) {
			return null;
		}

		String text = value.trim();
		if (text.length() == 0) {
			return null;
		}

		int lastComma = text.lastIndexOf(',');
		int lastDot = text.lastIndexOf('.');

		if (lastComma >= 0 && lastDot >= 0) {
			if (lastComma > lastDot) {
				text = text.replace(".", "").replace(',', '.');
			} else {
				text = text.replace(",", "");
			}
		} else if (lastComma >= 0) {
			if (text.indexOf(',') == lastComma) {
				text = text.replace(',', '.');
			} else {
				text = text.replace(",", "");
			}
		} else if (lastDot >= 0 && text.indexOf('.') != lastDot) {
			text = text.replace(".", "");
		}

		return text;
	}
}
