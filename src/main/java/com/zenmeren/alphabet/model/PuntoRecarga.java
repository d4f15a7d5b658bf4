package com.zenmeren.alphabet.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.maps.GeoPoint;

/**
 * Object type for domain model class "PuntoRecarga".
 */
public class PuntoRecarga extends BasePuntoRecarga {

	/**
	 * Replaced by each new instance; getCurrent returns null before construction.
	 */
	private GeoPoint m_userLocation;
	private Double m_distance;
	
	public  PuntoRecarga() {
		super();
	}
	
	/**
	 * The distance is cached per location and recomputed only when the location changes. Otherwise
	 * the previous value is returned, null if never computed.
	 */
	public Double getDistance(GeoPoint currentLocation) {
		if (getLocation() != null && currentLocation != null && ! currentLocation.equals(m_userLocation)) { //if location has changed from the latest one
			m_userLocation = currentLocation;
			// Degrees become integer microdegrees, truncated; for example, 39.5 becomes 39500000.
			GeoPoint puntoRecargaGeoPoint = new GeoPoint((int) (getLocation().latitude * 1E6), (int) (getLocation().longitude * 1E6));
			m_distance =  GeoUtils.getDistance(currentLocation, puntoRecargaGeoPoint );
		} 
		return m_distance;
	}
}
