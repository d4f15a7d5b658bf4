/*
 * Stand-in for com.google.android.gms.maps.model.Marker from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus the getters a run uses to list what is on the map.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker placed on a GoogleMap by addMarker. Its info window is made and kept by the map.
 */
public final class Marker {

	private final GoogleMap m_map;
	private final String m_sId;
	private LatLng m_position;
	private final String m_sTitle;
	private final String m_sSnippet;
	private final BitmapDescriptor m_icon;
	private final boolean m_bDraggable;

	/**
	 * Called by GoogleMap.addMarker only.
	 */
	public Marker(GoogleMap map, String id, MarkerOptions options) {
		m_map = map;
		m_sId = id;
		m_position = options.getPosition();
		m_sTitle = options.getTitle();
		m_sSnippet = options.getSnippet();
		m_icon = options.getIcon();
		m_bDraggable = options.isDraggable();
	}

	/**
	 * "m0", "m1"… in the order the map received them.
	 */
	public String getId() {
		return m_sId;
	}

	public LatLng getPosition() {
		return m_position;
	}

	public void setPosition(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		m_position = position;
	}

	public String getTitle() {
		return m_sTitle;
	}

	public String getSnippet() {
		return m_sSnippet;
	}

	public BitmapDescriptor getIcon() {
		return m_icon;
	}

	public boolean isDraggable() {
		return m_bDraggable;
	}

	/**
	 * Asks the map's info window adapter for this marker's window again and shows it, closing
	 * the window of any other marker.
	 */
	public void showInfoWindow() {
		m_map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		m_map.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return m_map.getInfoWindowMarker() == this;
	}

	@Override
	public String toString() {
		return "Marker{" + m_sId + " " + m_position + " title=" + m_sTitle + " snippet=" + m_sSnippet + "}";
	}
}
