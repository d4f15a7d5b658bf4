/*
 * Stand-in for com.google.android.gms.maps.model.Polyline from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. It is what
 * GoogleMap.addPolyline returns; the getters let a run list the lines on the map.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line placed on a GoogleMap.
 */
public final class Polyline {

	private final String m_sId;
	private final List<LatLng> m_points;
	private final int m_iColor;
	private final float m_fWidth;

	/**
	 * Called by GoogleMap.addPolyline only.
	 */
	public Polyline(String id, PolylineOptions options) {
		m_sId = id;
		m_points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		m_iColor = options.getColor();
		m_fWidth = options.getWidth();
	}

	public String getId() {
		return m_sId;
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
