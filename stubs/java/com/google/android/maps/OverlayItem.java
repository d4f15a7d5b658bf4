/*
 * Stand-in for com.google.android.maps.OverlayItem from the Google APIs Maps add-on (Maps API v1,
 * maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * A point of an ItemizedOverlay, with a title, a snippet and an optional marker of its own.
 */
public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	/**
	 * A null marker means the overlay's default marker.
	 */
	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}
}
