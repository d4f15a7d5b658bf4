package com.zenmeren.commons.utils;

import android.location.Location;

import com.google.android.maps.GeoPoint;

/**
 * Conversions between degrees and GeoPoint microdegrees, and distances between points. Distances
 * are in KILOMETRES, measured on the WGS84 ellipsoid with Location.distanceBetween, the same
 * measure DistanciaUtils uses in metres.
 */
public class GeoUtils {

	/**
	 * Degrees to a GeoPoint, rounding to the nearest microdegree: 39.47, -0.38 gives
	 * GeoPoint(39470000, -380000).
	 */
	public static GeoPoint toGeoPoint(double latitude, double longitude) {
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	/**
	 * The location's latitude and longitude as a GeoPoint. A null location gives null.
	 */
	public static GeoPoint toGeoPoint(Location location) {
		if (location == null) {
			return null;
		}
		return toGeoPoint(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Distance in kilometres between two GeoPoints. Both points must be non-null.
	 */
	public static double getDistance(GeoPoint from, GeoPoint to) {
		return getDistance(from.getLatitudeE6() / 1E6, from.getLongitudeE6() / 1E6,
				to.getLatitudeE6() / 1E6, to.getLongitudeE6() / 1E6);
	}

	/**
	 * Distance in kilometres between two points given in degrees.
	 */
	public static double getDistance(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
		float[] results = new float[1];
		Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
		return results[0] / 1000.0;
	}
}
