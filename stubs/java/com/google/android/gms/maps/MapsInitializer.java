/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls.
 */
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Readies the factories (BitmapDescriptorFactory, CameraUpdateFactory) before a map exists. The
 * stand-in's factories need nothing, so this only checks its argument.
 */
public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * @return 0 (ConnectionResult.SUCCESS)
	 */
	public static synchronized int initialize(Context context) {
		if (context == null) {
			throw new NullPointerException("Context is null");
		}
		return 0;
	}
}
