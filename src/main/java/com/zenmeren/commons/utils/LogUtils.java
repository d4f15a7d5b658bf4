package com.zenmeren.commons.utils;

import android.util.Log;

/**
 * Wrappers over android.util.Log with a single, application wide tag. Nothing is written while
 * LOG_ENABLED is false, which is the default: the application turns it on explicitly and sets its
 * own tag at start-up.
 */
public class LogUtils {

	public static boolean LOG_ENABLED = false;

	public static String LOG_TAG = "Zenmeren";

	public static void d(String message) {
		if (LOG_ENABLED) {
			Log.d(LOG_TAG, String.valueOf(message));
		}
	}

	public static void w(String message) {
		if (LOG_ENABLED) {
			Log.w(LOG_TAG, String.valueOf(message));
		}
	}

	public static void e(String message) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, String.valueOf(message));
		}
	}

	/**
	 * Logs the throwable's message together with its stack trace.
	 */
	public static void e(Throwable throwable) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, throwable != null ? String.valueOf(throwable.getMessage()) : "null", throwable);
		}
	}
}
