/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor from Google Play services maps
 * (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls, plus read access for a run that lists what was put on the map.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image: either a drawable resource id or a bitmap. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

	private final int m_iResourceId;
	private final Bitmap m_bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		m_iResourceId = resourceId;
		m_bitmap = bitmap;
	}

	/**
	 * The drawable resource id, or 0 when the image is a bitmap.
	 */
	public int getResourceId() {
		return m_iResourceId;
	}

	/**
	 * The bitmap, or null when the image is a resource.
	 */
	public Bitmap getBitmap() {
		return m_bitmap;
	}
}
