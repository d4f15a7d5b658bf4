/*
 * Stand-in for com.google.android.gms.maps.GoogleMap from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Own code: a map that
 * draws nothing but keeps what it is given (markers, lines, camera, type, padding, the open info
 * window) and calls the listeners it was given when a run asks for a gesture (the perform*
 * methods, which take the place of a user's touches on a drawn map).
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one SupportMapFragment. Use it on the main thread.
 */
public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private static final float MIN_ZOOM = 2.0f;
	private static final float MAX_ZOOM = 21.0f;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	/**
	 * getInfoWindow gives the whole window; when it returns null, getInfoContents gives its
	 * contents; when both return null, the title and snippet are shown.
	 */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private View m_mapView;
	private int m_iMapType = MAP_TYPE_NORMAL;
	private boolean m_bTrafficEnabled = false;
	private int m_iPaddingLeft, m_iPaddingTop, m_iPaddingRight, m_iPaddingBottom;
	private LatLng m_cameraTarget = new LatLng(0, 0);
	private float m_fCameraZoom = MIN_ZOOM;

	private OnMapClickListener m_mapClickListener;
	private OnMapLongClickListener m_mapLongClickListener;
	private OnMarkerDragListener m_markerDragListener;
	private InfoWindowAdapter m_infoWindowAdapter;
	private OnInfoWindowClickListener m_infoWindowClickListener;

	private final List<Marker> m_markers = new ArrayList<Marker>();
	private final List<Polyline> m_polylines = new ArrayList<Polyline>();
	private int m_iNextMarkerId = 0;
	private int m_iNextPolylineId = 0;
	private Marker m_infoWindowMarker;
	private View m_infoWindowView;

	GoogleMap() {
	}

	/**
	 * The fragment's view, once it has one; its size is the map's size.
	 */
	void setMapView(View mapView) {
		m_mapView = mapView;
	}

	public void setMapType(int type) {
		m_iMapType = type;
	}

	public int getMapType() {
		return m_iMapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		m_bTrafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return m_bTrafficEnabled;
	}

	/**
	 * Pixels of the view kept clear of the map's content; the camera centres on the rest.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		m_iPaddingLeft = left;
		m_iPaddingTop = top;
		m_iPaddingRight = right;
		m_iPaddingBottom = bottom;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		m_mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		m_mapLongClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		m_markerDragListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		m_infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		m_infoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("latlng cannot be null - a position is required.");
		}
		Marker marker = new Marker(this, "m" + (m_iNextMarkerId++), options);
		m_markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline("pl" + (m_iNextPolylineId++), options);
		m_polylines.add(polyline);
		return polyline;
	}

	/**
	 * Removes every marker and line, and closes the info window.
	 */
	public void clear() {
		closeInfoWindow();
		m_markers.clear();
		m_polylines.clear();
	}

	/**
	 * @throws IllegalStateException for a bounds update while the map view has no size yet, or
	 *             when the padding leaves no room
	 */
	public void moveCamera(CameraUpdate update) {
		if (update.m_bounds == null) {
			m_cameraTarget = update.m_target;
			m_fCameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.m_fZoom));
			return;
		}
		int width = m_mapView != null ? m_mapView.getWidth() : 0;
		int height = m_mapView != null ? m_mapView.getHeight() : 0;
		if (width == 0 || height == 0) {
			throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet.");
		}
		double availableWidth = width - m_iPaddingLeft - m_iPaddingRight - 2 * update.m_iPadding;
		double availableHeight = height - m_iPaddingTop - m_iPaddingBottom - 2 * update.m_iPadding;
		if (availableWidth <= 0 || availableHeight <= 0) {
			throw new IllegalStateException("View size is too small after padding is applied.");
		}
		LatLngBounds bounds = update.m_bounds;
		double west = Projection.mercatorX(bounds.southwest.longitude);
		double east = Projection.mercatorX(bounds.northeast.longitude);
		if (east < west) {
			east += 1.0d;
		}
		double north = Projection.mercatorY(bounds.northeast.latitude);
		double south = Projection.mercatorY(bounds.southwest.latitude);

		double zoom = MAX_ZOOM;
		double worldAtZoom0 = Projection.worldPixels(0f, getDensity());
		if (east - west > 0) {
			zoom = Math.min(zoom, log2(availableWidth / (worldAtZoom0 * (east - west))));
		}
		if (south - north > 0) {
			zoom = Math.min(zoom, log2(availableHeight / (worldAtZoom0 * (south - north))));
		}
		double middleY = (north + south) / 2.0d;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0d - 2.0d * middleY))));
		double longitude = ((west + east) / 2.0d) * 360.0d - 180.0d;
		m_cameraTarget = new LatLng(latitude, longitude);
		m_fCameraZoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(m_cameraTarget, m_fCameraZoom);
	}

	/**
	 * A projection for the current camera; it does not follow later moves.
	 */
	public Projection getProjection() {
		int width = m_mapView != null ? m_mapView.getWidth() : 0;
		int height = m_mapView != null ? m_mapView.getHeight() : 0;
		double centerX = m_iPaddingLeft + (width - m_iPaddingLeft - m_iPaddingRight) / 2.0d;
		double centerY = m_iPaddingTop + (height - m_iPaddingTop - m_iPaddingBottom) / 2.0d;
		return new Projection(m_cameraTarget, m_fCameraZoom, getDensity(), centerX, centerY);
	}

	// ---------------------------------------------------------------------------------------
	// What the map holds, for a run to list or draw.

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(m_markers);
	}

	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(m_polylines);
	}

	/**
	 * The marker whose info window is open, or null.
	 */
	public Marker getInfoWindowMarker() {
		return m_infoWindowMarker;
	}

	/**
	 * The open info window's view, measured and laid out at its own size, or null.
	 */
	public View getInfoWindowView() {
		return m_infoWindowView;
	}

	// ---------------------------------------------------------------------------------------
	// Gestures. Each does what the real map does for that touch and calls the listener set for it.

	/**
	 * A tap on the map away from markers: closes the info window, then onMapClick.
	 */
	public void performMapClick(LatLng point) {
		closeInfoWindow();
		if (m_mapClickListener != null) {
			m_mapClickListener.onMapClick(point);
		}
	}

	public void performMapLongClick(LatLng point) {
		if (m_mapLongClickListener != null) {
			m_mapLongClickListener.onMapLongClick(point);
		}
	}

	/**
	 * A tap on a marker: opens its info window and centres the camera on it.
	 */
	public void performMarkerClick(Marker marker) {
		showInfoWindow(marker);
		m_cameraTarget = marker.getPosition();
	}

	/**
	 * A long press on a draggable marker dragged to a new position, then released.
	 *
	 * @return false, doing nothing, when the marker is not draggable or not on this map
	 */
	public boolean performMarkerDrag(Marker marker, LatLng to) {
		if (!marker.isDraggable() || !m_markers.contains(marker)) {
			return false;
		}
		closeInfoWindow();
		if (m_markerDragListener != null) {
			m_markerDragListener.onMarkerDragStart(marker);
		}
		marker.setPosition(to);
		if (m_markerDragListener != null) {
			m_markerDragListener.onMarkerDrag(marker);
			m_markerDragListener.onMarkerDragEnd(marker);
		}
		return true;
	}

	/**
	 * A tap on the open info window.
	 *
	 * @return false when no info window is open
	 */
	public boolean performInfoWindowClick() {
		if (m_infoWindowMarker == null) {
			return false;
		}
		if (m_infoWindowClickListener != null) {
			m_infoWindowClickListener.onInfoWindowClick(m_infoWindowMarker);
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// Info windows, for Marker.

	/**
	 * Builds the window again from the adapter (so it reflects changed data) and keeps it as
	 * the only open one. A marker with no view from the adapter and no title gets no window.
	 */
	public void showInfoWindow(Marker marker) {
		if (!m_markers.contains(marker)) {
			return;
		}
		View view = null;
		if (m_infoWindowAdapter != null) {
			view = m_infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				view = m_infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (view == null && marker.getTitle() != null && m_mapView != null) {
			TextView text = new TextView(m_mapView.getContext());
			text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
			view = text;
		}
		if (view == null) {
			closeInfoWindow();
			return;
		}
		// The real map renders the window to an image at its wrapped size; laying it out the same
		// way gives the view the size a touch handler expects.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		m_infoWindowMarker = marker;
		m_infoWindowView = view;
	}

	public void hideInfoWindow(Marker marker) {
		if (m_infoWindowMarker == marker) {
			closeInfoWindow();
		}
	}

	private void closeInfoWindow() {
		m_infoWindowMarker = null;
		m_infoWindowView = null;
	}

	private float getDensity() {
		return m_mapView != null ? m_mapView.getResources().getDisplayMetrics().density : 1.0f;
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2.0d);
	}
}
