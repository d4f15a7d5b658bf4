/*
 * Stand-in for com.google.android.maps.MapView from the Google APIs Maps add-on (Maps API v1,
 * maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: a controller that moves it and a list of overlays drawn over it. The stand-in draws
 * no map tiles.
 */
public class MapView extends FrameLayout {

	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}
}
