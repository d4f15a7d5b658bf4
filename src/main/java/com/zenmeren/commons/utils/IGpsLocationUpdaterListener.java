package com.zenmeren.commons.utils;

import android.location.Location;

/**
 * Receives what a GpsLocationUpdater obtains. The calls arrive on the main thread.
 */
public interface IGpsLocationUpdaterListener {

	public void onNewLocationObtained(Location location);

	/**
	 * No location provider (GPS or network) is enabled.
	 */
	public void onGpsProvidersDisabled();

	/**
	 * No location arrived in time after the updates were started.
	 */
	public void onLocationNotFound();
}
