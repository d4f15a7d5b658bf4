package com.zenmeren.commons.utils;

import java.util.Date;

/**
 * Date helpers for values exchanged with the sync server.
 */
public class DateUtils {

	/**
	 * Builds a date from a Unix timestamp in SECONDS, the unit the server and the outgoing XML use
	 * (BaseTableXMLSerializerHelper and CODAccountObject divide getTime() by 1000). For example
	 * 1500 gives new Date(1500000).
	 */
	public static Date createDateFromTimestamp(long timestampSeconds) {
		return new Date(timestampSeconds * 1000L);
	}
}
