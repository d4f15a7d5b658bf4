/*
 * Stand-in for com.google.android.gms.analytics.Logger from Google Play services (Analytics v4),
 * which no Maven repository reached here serves. Only the members this project calls.
 */
package com.google.android.gms.analytics;

/**
 * The analytics log.
 */
public interface Logger {

	public void setLogLevel(int level);

	public static class LogLevel {
		public static final int VERBOSE = 0;
		public static final int INFO = 1;
		public static final int WARNING = 2;
		public static final int ERROR = 3;
	}
}
