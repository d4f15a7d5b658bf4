/*
 * Stand-in for com.google.android.gms.maps.model.PolylineOptions from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus the getters the map stand-in reads.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The points, colour (ARGB) and width (pixels) of a line to draw.
 */
public final class PolylineOptions {

	private final List<LatLng> m_points = new ArrayList<LatLng>();
	private int m_iColor = 0xff000000;
	private float m_fWidth = 10.0f;

	public PolylineOptions() {
	}

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			m_points.add(point);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		m_iColor = color;
		return this;
	}

	public PolylineOptions width(float width) {
		m_fWidth = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return m_points;
	}

	public int getColor() {
		return m_iColor;
	}

	public float getWidth() {
		return m_fWidth;
	}
}
