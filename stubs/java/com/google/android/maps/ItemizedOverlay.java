/*
 * Stand-in for com.google.android.maps.ItemizedOverlay from the Google APIs Maps add-on (Maps API
 * v1, maps.jar), which no Maven repository serves. Only the members this project calls.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of points. The subclass supplies them through size() and createItem(int); populate()
 * reads them into the overlay.
 *
 * This stand-in has no screen projection: a tap hits the item whose point equals the tapped point.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;
	private final ArrayList<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.mDefaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds of the drawable so that its bottom center sits on the point, and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	/**
	 * Reads the items of the subclass again.
	 */
	protected final void populate() {
		mItems.clear();
		int size = size();
		for (int i = 0; i < size; i++) {
			mItems.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * The item at index was tapped. Returns whether it was handled; the base one does not.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < mItems.size(); i++) {
			GeoPoint point = mItems.get(i).getPoint();
			if (point != null && point.equals(p)) {
				return onTap(i);
			}
		}
		return false;
	}
}
