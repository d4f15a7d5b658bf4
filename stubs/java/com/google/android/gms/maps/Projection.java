/*
 * Stand-in for com.google.android.gms.maps.Projection from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only
 * toScreenLocation, which the app's MapWrapperLayout uses to place the open info window.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Turns a position into pixels on the map view for the camera it was taken with (Web Mercator,
 * 256 dp for the whole world at zoom 0, centred on the padded area of the view).
 */
public final class Projection {

	private final double m_dTargetX;
	private final double m_dTargetY;
	private final double m_dWorldPixels;
	private final double m_dCenterX;
	private final double m_dCenterY;

	Projection(LatLng target, float zoom, float density, double centerX, double centerY) {
		m_dWorldPixels = worldPixels(zoom, density);
		m_dTargetX = mercatorX(target.longitude) * m_dWorldPixels;
		m_dTargetY = mercatorY(target.latitude) * m_dWorldPixels;
		m_dCenterX = centerX;
		m_dCenterY = centerY;
	}

	public Point toScreenLocation(LatLng location) {
		double dx = mercatorX(location.longitude) * m_dWorldPixels - m_dTargetX;
		// The shorter way round the 180th meridian.
		if (dx > m_dWorldPixels / 2) {
			dx -= m_dWorldPixels;
		} else if (dx < -m_dWorldPixels / 2) {
			dx += m_dWorldPixels;
		}
		double dy = mercatorY(location.latitude) * m_dWorldPixels - m_dTargetY;
		return new Point((int) Math.round(m_dCenterX + dx), (int) Math.round(m_dCenterY + dy));
	}

	static double worldPixels(float zoom, float density) {
		return 256.0d * density * Math.pow(2.0d, zoom);
	}

	/**
	 * 0 at 180° W, 1 at 180° E.
	 */
	static double mercatorX(double longitude) {
		return (longitude + 180.0d) / 360.0d;
	}

	/**
	 * 0 at the north edge of the Mercator square (about 85.05° N), 1 at the south edge.
	 */
	static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0511d, Math.min(85.0511d, latitude))));
		return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
