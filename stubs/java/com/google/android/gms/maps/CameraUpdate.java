/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Made by
 * CameraUpdateFactory, applied by GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: either to a target at a zoom level, or to fit a rectangle with padding.
 */
public final class CameraUpdate {

	final LatLng m_target;
	final float m_fZoom;
	final LatLngBounds m_bounds;
	final int m_iPadding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		m_target = target;
		m_fZoom = zoom;
		m_bounds = bounds;
		m_iPadding = padding;
	}
}
