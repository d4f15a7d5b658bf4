/*
 * Stand-in for com.google.android.maps.MapController from the Google APIs Maps add-on (Maps API
 * v1, maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

/**
 * Moves and zooms a MapView. The stand-in keeps the center and the zoom level it is given (1 to
 * 21); zoomToSpan picks the closest level whose span holds the one asked for.
 */
public class MapController {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	/** Longitude span in microdegrees shown at zoom level 1 (the whole world is 360 degrees). */
	private static final long SPAN_AT_MIN_ZOOM_E6 = 360000000L;

	private GeoPoint mCenter;
	private int mZoom = MIN_ZOOM;

	MapController() {
	}

	public void setCenter(GeoPoint point) {
		this.mCenter = point;
	}

	/**
	 * Returns the level set, clamped to 1..21.
	 */
	public int setZoom(int zoomLevel) {
		this.mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		return mZoom;
	}

	/**
	 * Each level halves the span of the previous one; the highest level that still shows both
	 * spans is chosen.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		long span = Math.max(Math.abs((long) latSpanE6), Math.abs((long) lonSpanE6));
		int zoom = MIN_ZOOM;
		while (zoom < MAX_ZOOM && (SPAN_AT_MIN_ZOOM_E6 >> zoom) >= span) {
			zoom++;
		}
		setZoom(zoom);
	}

	GeoPoint getCenter() {
		return mCenter;
	}

	int getZoom() {
		return mZoom;
	}
}
