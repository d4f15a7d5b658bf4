/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil from Google Play services,
 * which no Maven repository reached here serves. Only the members this project calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Checks for Google Play services. The stand-ins of the services this project uses travel with it,
 * so they are always available.
 */
public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * A dialog telling the user that Google Play services are not usable, with the error code.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
