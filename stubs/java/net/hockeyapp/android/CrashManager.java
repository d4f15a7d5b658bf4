/*
 * Stand-in for net.hockeyapp.android.CrashManager from the HockeyApp SDK, which no Maven repository
 * serves. Only the members this project calls.
 */
package net.hockeyapp.android;

import android.content.Context;

/**
 * Crash reporting. The stand-in collects and sends nothing.
 */
public class CrashManager {

	/**
	 * Registers the crash handler for the app whose id is in the manifest meta-data. Does nothing
	 * here.
	 */
	public static void register(Context context) {
	}
}
