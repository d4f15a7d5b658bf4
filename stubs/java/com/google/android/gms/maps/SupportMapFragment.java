/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment from Google Play services maps
 * (com.google.android.gms:play-services-maps), in the old form this project calls: a support
 * library Fragment (android.support.v4.app.Fragment) with getMap(), which no served release has.
 * Own code: its view is an empty FrameLayout standing for the map, whose size the GoogleMap uses.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment holding one map; declared in layouts with a fragment tag.
 */
public class SupportMapFragment extends Fragment {

	/** The light grey of an unloaded map. */
	private static final int MAP_BACKGROUND_COLOR = 0xffe5e3df;

	private final GoogleMap m_map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout mapView = new FrameLayout(inflater.getContext());
		mapView.setBackgroundColor(MAP_BACKGROUND_COLOR);
		m_map.setMapView(mapView);
		return mapView;
	}

	@Override
	public void onDestroyView() {
		m_map.setMapView(null);
		super.onDestroyView();
	}

	/**
	 * The fragment's map. It exists from construction; camera fits need the view laid out.
	 */
	public GoogleMap getMap() {
		return m_map;
	}
}
