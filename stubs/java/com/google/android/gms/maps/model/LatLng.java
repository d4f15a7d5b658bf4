/*
 * Stand-in for com.google.android.gms.maps.model.LatLng from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls.
 */
package com.google.android.gms.maps.model;

/**
 * An immutable latitude/longitude pair in degrees. As in Play services, the latitude is clamped to
 * [-90, 90] and the longitude is normalized to [-180, 180).
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		if (-180.0d <= longitude && longitude < 180.0d) {
			this.longitude = longitude;
		} else {
			this.longitude = ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
		}
		this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof LatLng)) {
			return false;
		}
		LatLng other = (LatLng) object;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}

	@Override
	public int hashCode() {
		long latitudeBits = Double.doubleToLongBits(latitude);
		long longitudeBits = Double.doubleToLongBits(longitude);
		int result = 31 + (int) (latitudeBits ^ (latitudeBits >>> 32));
		return 31 * result + (int) (longitudeBits ^ (longitudeBits >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
