/*
 * Stand-in for com.google.android.maps.MyLocationOverlay from the Google APIs Maps add-on (Maps API
 * v1, maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

import android.content.Context;

import java.util.ArrayList;

/**
 * The overlay that shows the user's position. The stand-in has no location source, so it gets no
 * fix: the runnables given to runOnFirstFix stay queued.
 */
public class MyLocationOverlay extends Overlay {

	private final ArrayList<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
	private boolean mMyLocationEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * Queues runnable for the first fix. Returns whether it ran at once because there was a fix
	 * already, which never happens here.
	 */
	public boolean runOnFirstFix(Runnable runnable) {
		mFirstFixRunnables.add(runnable);
		return false;
	}

	/**
	 * Stops following the user's position.
	 */
	public void disableMyLocation() {
		mMyLocationEnabled = false;
	}
}
