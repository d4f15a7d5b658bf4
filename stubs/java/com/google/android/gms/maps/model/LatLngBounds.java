/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus what the map stand-in needs to fit the camera.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude rectangle. When the east edge is west of the west edge, the rectangle
 * crosses the 180th meridian.
 */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * @throws IllegalArgumentException if the south edge is north of the north edge
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude (" + southwest.latitude + " > " + northeast.latitude + ")");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * The middle of the rectangle, on the right side of the 180th meridian when it crosses it.
	 */
	public LatLng getCenter() {
		double west = southwest.longitude;
		double east = northeast.longitude;
		if (east < west) {
			east += 360.0d;
		}
		return new LatLng((southwest.latitude + northeast.latitude) / 2.0d, (west + east) / 2.0d);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	/**
	 * Grows the smallest rectangle holding every included point. Across the 180th meridian it
	 * picks the narrower way round.
	 */
	public static final class Builder {

		private double m_dSouth = Double.POSITIVE_INFINITY;
		private double m_dNorth = Double.NEGATIVE_INFINITY;
		private double m_dWest = Double.NaN;
		private double m_dEast = Double.NaN;

		public Builder() {
		}

		public Builder include(LatLng point) {
			m_dSouth = Math.min(m_dSouth, point.latitude);
			m_dNorth = Math.max(m_dNorth, point.latitude);
			double longitude = point.longitude;
			if (Double.isNaN(m_dWest)) {
				m_dWest = longitude;
				m_dEast = longitude;
			} else if (!containsLongitude(longitude)) {
				// Widen toward whichever side needs the smaller stretch.
				if (eastwardDistance(m_dEast, longitude) < eastwardDistance(longitude, m_dWest)) {
					m_dEast = longitude;
				} else {
					m_dWest = longitude;
				}
			}
			return this;
		}

		/**
		 * @throws IllegalStateException if no point was included
		 */
		public LatLngBounds build() {
			if (Double.isNaN(m_dWest)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(m_dSouth, m_dWest), new LatLng(m_dNorth, m_dEast));
		}

		private boolean containsLongitude(double longitude) {
			if (m_dWest <= m_dEast) {
				return m_dWest <= longitude && longitude <= m_dEast;
			}
			return m_dWest <= longitude || longitude <= m_dEast;
		}

		private static double eastwardDistance(double from, double to) {
			return ((to - from) % 360.0d + 360.0d) % 360.0d;
		}
	}
}
