package com.zenmeren.alphabet.custom;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout placed around the map fragment so the views of an open info window can be touched. The
 * map only draws the window as a picture above its marker; this layout moves each touch into the
 * window's own coordinates (the window's bottom centre sits bottomOffsetPixels above the marker's
 * point, the height of the marker icon) and hands it to the window's view first, so the
 * OnInfoWindowElemTouchListener set on its children see it.
 */
public class MapWrapperLayout extends RelativeLayout {

	private GoogleMap m_map;
	private int m_iBottomOffsetPixels;
	private Marker m_marker;
	private View m_infoWindow;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param map the map inside this layout; may be null, and then touches go only to the map
	 * @param bottomOffsetPixels distance from the marker's point to the window's bottom edge
	 */
	public void init(GoogleMap map, int bottomOffsetPixels) {
		m_map = map;
		m_iBottomOffsetPixels = bottomOffsetPixels;
	}

	/**
	 * Called by the info window adapter each time it builds a window, with the view it returns.
	 */
	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		m_marker = marker;
		m_infoWindow = infoWindow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean bConsumed = false;
		if (m_marker != null && m_marker.isInfoWindowShown() && m_map != null && m_infoWindow != null) {
			Point point = m_map.getProjection().toScreenLocation(m_marker.getPosition());
			MotionEvent copyEv = MotionEvent.obtain(ev);
			copyEv.offsetLocation(-point.x + (m_infoWindow.getWidth() / 2), -point.y + m_infoWindow.getHeight() + m_iBottomOffsetPixels);
			bConsumed = m_infoWindow.dispatchTouchEvent(copyEv);
			copyEv.recycle();
		}
		// The map still gets every touch the window did not take, so it keeps panning.
		return bConsumed || super.dispatchTouchEvent(ev);
	}
}
