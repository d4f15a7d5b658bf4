/*
 * Extends BaseEstablecimiento with a distance to a given GeoPoint, cached until a different point
 * is passed.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.maps.GeoPoint;

public class Establecimiento extends BaseEstablecimiento {
	
	private Double m_distance;
	private GeoPoint m_userLocation;
	
	public Double getDistance(GeoPoint location) {
		
		// While either location is null, or the point equals the last one, the cached m_distance
		// is returned; it is null before the first computation.
		if (getLocation() != null && location != null && !location.equals(m_userLocation)) {
			m_userLocation = location;
			GeoPoint establecimientoLocation = new GeoPoint((int)(getLocation().latitude * 1E6), (int)(getLocation().longitude * 1E6));
			
			m_distance = GeoUtils.getDistance(location, establecimientoLocation);
		}

		return m_distance;
	}
}
