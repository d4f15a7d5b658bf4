package com.zenmeren.commons.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Conversion of density-independent pixels to pixels, rounding to the nearest pixel: 50 dp on a
 * 2.0 density screen give 100 px.
 */
public class DimensionUtils {

	public static int getPixelsFromDPI(Context context, int dpi) {
		return toPixels(dpi, context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Uses the density of the device's screen.
	 */
	public static int getPixelsFromDPI(int dpi) {
		return toPixels(dpi, Resources.getSystem().getDisplayMetrics().density);
	}

	private static int toPixels(int dpi, float density) {
		return Math.round(dpi * density);
	}
}
