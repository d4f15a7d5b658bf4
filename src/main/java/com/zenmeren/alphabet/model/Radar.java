package com.zenmeren.alphabet.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.maps.GeoPoint;

/**
 * Object type for domain model class "Radar".
 */
public class Radar extends BaseRadar {

	private GeoPoint m_userLocation;
	private Double m_distance;

	/**
	 * Constructor
	 */
	public  Radar() {
		// Behaviour comes entirely from BaseRadar; this class adds only distance caching.
		super();
	}
	
	/**
	 * Recomputes only when the location differs from the last one. Otherwise, or when either
	 * location is null, it returns the cached value, possibly null.
	 */
	public Double getDistance(GeoPoint currentLocation) {
		if (getLocation() != null && currentLocation != null && ! currentLocation.equals(m_userLocation)) { //if location has changed from the latest one
			m_userLocation = currentLocation;
			GeoPoint radarGeoPoint = new GeoPoint((int) (getLocation().latitude * 1E6), (int) (getLocation().longitude * 1E6));
			m_distance =  GeoUtils.getDistance(currentLocation, radarGeoPoint);
		} 
		return m_distance;
	}
}
