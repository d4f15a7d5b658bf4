/*
 * Stand-in for com.google.android.maps.MapActivity from the Google APIs Maps add-on (Maps API v1,
 * maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity base a MapView lives in.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the map shows route information.
	 */
	protected abstract boolean isRouteDisplayed();
}
