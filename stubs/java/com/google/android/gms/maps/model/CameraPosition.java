/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. It is what
 * GoogleMap.getCameraPosition returns, so a run can tell where the screen put the camera.
 */
package com.google.android.gms.maps.model;

/**
 * The camera's target and zoom level (0 shows the whole world in 256 dp).
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}
}
