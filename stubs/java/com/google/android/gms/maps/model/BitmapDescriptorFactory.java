/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory from Google Play services
 * maps (com.google.android.gms:play-services-maps), which is not served here. Only the members this
 * project calls.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes the marker images given to MarkerOptions.icon.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	/**
	 * The bitmap is copied, as the real factory does, so the caller may recycle its own.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		if (image == null) {
			throw new NullPointerException("image");
		}
		return new BitmapDescriptor(0, image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false));
	}
}
