/*
 * Stand-in for com.google.android.maps.GeoPoint from the Google APIs Maps add-on (Maps API v1,
 * maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

/**
 * An immutable point in integer microdegrees (degrees * 1E6). As in the add-on, the latitude is
 * clamped to [-80, 80] degrees and the longitude is normalized to (-180, 180] degrees.
 */
public class GeoPoint {

	private static final int MAX_LATITUDE_E6 = 80000000;
	private static final long FULL_CIRCLE_E6 = 360000000L;
	private static final long HALF_CIRCLE_E6 = 180000000L;

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = Math.max(-MAX_LATITUDE_E6, Math.min(MAX_LATITUDE_E6, latitudeE6));

		long longitude = ((longitudeE6 % FULL_CIRCLE_E6) + FULL_CIRCLE_E6) % FULL_CIRCLE_E6;
		if (longitude > HALF_CIRCLE_E6) {
			longitude -= FULL_CIRCLE_E6;
		}
		this.longitudeE6 = (int) longitude;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof GeoPoint)) {
			return false;
		}
		GeoPoint other = (GeoPoint) object;
		return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
	}

	@Override
	public int hashCode() {
		return 31 * latitudeE6 + longitudeE6;
	}
}
