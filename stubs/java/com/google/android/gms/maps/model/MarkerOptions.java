/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus the getters the map stand-in reads.
 */
package com.google.android.gms.maps.model;

/**
 * What a marker is made from: position, title, snippet, icon and whether it can be dragged.
 */
public final class MarkerOptions {

	private LatLng m_position;
	private String m_sTitle;
	private String m_sSnippet;
	private BitmapDescriptor m_icon;
	private boolean m_bDraggable = false;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		m_position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		m_sTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		m_sSnippet = snippet;
		return this;
	}

	/**
	 * A null icon leaves the default marker image.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		m_icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		m_bDraggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return m_position;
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
}
