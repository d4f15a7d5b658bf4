/*
 * Stand-in for com.google.android.gms.maps.model.PolygonOptions from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus getters for what it holds.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline, stroke colour and fill colour (ARGB) of a polygon.
 */
public final class PolygonOptions {

	private final List<LatLng> m_points = new ArrayList<LatLng>();
	private int m_iStrokeColor = 0xff000000;
	private int m_iFillColor = 0x00000000;

	public PolygonOptions() {
	}

	public PolygonOptions add(LatLng point) {
		m_points.add(point);
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		m_iStrokeColor = color;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		m_iFillColor = color;
		return this;
	}

	public List<LatLng> getPoints() {
		return m_points;
	}

	public int getStrokeColor() {
		return m_iStrokeColor;
	}

	public int getFillColor() {
		return m_iFillColor;
	}
}
