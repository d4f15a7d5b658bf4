package com.zenmeren.commons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the comma separated literal lists that go inside SQL "IN (...)" clauses. Strings are
 * quoted with ' and any ' inside them is doubled, so "O'Neil" becomes 'O''Neil'. Numbers are
 * written bare. A null element is written as NULL. An empty list gives an empty string.
 */
public class SqlUtils {

	public static String convertListStringToEscapedString(ArrayList<String> values) {
		StringBuilder builder = new StringBuilder();
		if (values != null) {
			for (String value : values) {
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(escapeString(value));
			}
		}
		return builder.toString();
	}

	public static String convertArrayStringToEscapedString(String[] values) {
		return values == null ? "" : convertListStringToEscapedString(new ArrayList<String>(Arrays.asList(values)));
	}

	public static String convertListLongToEscapedString(ArrayList<Long> values) {
		return joinNumbers(values);
	}

	public static String convertArrayLongToEscapedString(Long[] values) {
		return values == null ? "" : joinNumbers(Arrays.asList(values));
	}

	public static String convertListIntegerToEscapedString(ArrayList<Integer> values) {
		return joinNumbers(values);
	}

	public static String convertArrayIntegerToEscapedString(Integer[] values) {
		return values == null ? "" : joinNumbers(Arrays.asList(values));
	}

	private static String escapeString(String value) {
		if (value == null) {
			return "NULL";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	private static String joinNumbers(List<? extends Number> values) {
		StringBuilder builder = new StringBuilder();
		if (values != null) {
			for (Number value : values) {
				if (builder.length() > 0) {
					builder.append(',');
				}
				builder.append(value == null ? "NULL" : value.toString());
			}
		}
		return builder.toString();
	}
}
