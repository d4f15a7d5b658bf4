package com.zenmeren.mdf.utils;

/**
 * Builds SQL expressions that compare text without Spanish accents. SQLite has no collation for
 * this, and its upper() and LIKE fold case only for ASCII letters, so each accented letter is
 * replaced by its plain letter with nested replace() calls.
 */
public class SQLUtils {
	
	/**
	 * Accented letter and its plain letter: acute and grave vowels, u with diaeresis and n with
	 * tilde, in lower and upper case. Each letter nests one more replace(), and SQLite's parser
	 * stack allows little more than these.
	 */
	private static final String[][] ACCENT_REPLACEMENTS = {
		{"\u00e1", "a"}, {"\u00e9", "e"}, {"\u00ed", "i"}, {"\u00f3", "o"}, {"\u00fa", "u"},
		{"\u00e0", "a"}, {"\u00e8", "e"}, {"\u00ec", "i"}, {"\u00f2", "o"}, {"\u00f9", "u"},
		{"\u00fc", "u"}, {"\u00f1", "n"},
		{"\u00c1", "A"}, {"\u00c9", "E"}, {"\u00cd", "I"}, {"\u00d3", "O"}, {"\u00da", "U"},
		{"\u00c0", "A"}, {"\u00c8", "E"}, {"\u00cc", "I"}, {"\u00d2", "O"}, {"\u00d9", "U"},
		{"\u00dc", "U"}, {"\u00d1", "N"}
	};
	
	/**
	 * sqlExpr is any SQL expression, such as a column name or the placeholder "?". For example
	 * "name" gives "replace(replace(...replace(name, 'a-acute', 'a')...), 'N-tilde', 'N')", one
	 * replace() per accented letter. The case of the letters is kept.
	 */
	public static String escapeStringAccents(String sqlExpr) {
		String result = sqlExpr;
		for (String[] replacement : ACCENT_REPLACEMENTS) {
			result = String.format("replace(%s, '%s', '%s')", result, replacement[0], replacement[1]);
		}
		return result;
	}
	
	/**
	 * Like escapeStringAccents, and then upper-cased. The accents go first because SQLite's
	 * upper() leaves non-ASCII letters unchanged.
	 */
	public static String escapeStringAccentsUppering(String sqlExpr) {
		return String.format("upper(%s)", escapeStringAccents(sqlExpr));
	}
}
