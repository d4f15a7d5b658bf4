/*
 * Stand-in for com.google.android.maps.Overlay from the Google APIs Maps add-on (Maps API v1,
 * maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

/**
 * A layer drawn over a MapView; MapView.getOverlays() holds them.
 */
public abstract class Overlay {

	/**
	 * A tap on the map at point p. Returns whether the overlay handled it; the base one does not.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
