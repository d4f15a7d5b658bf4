/*
 * Stand-in for com.google.android.gms.common.ConnectionResult from Google Play services, which no
 * Maven repository reached here serves. Only the members this project calls.
 */
package com.google.android.gms.common;

/**
 * Result codes of the Google Play services checks.
 */
public class ConnectionResult {

	/** Google Play services are present and usable. */
	public static final int SUCCESS = 0;
}
