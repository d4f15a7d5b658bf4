/*
 * Extends BaseCamara with a cached distance to a given GeoPoint, recomputed only when that point
 * changes.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.maps.GeoPoint;

public class Camara extends BaseCamara {
	
	
	private Double m_distance;
	private GeoPoint m_userLocation;
	
	public Double getDistance(GeoPoint location) {
		
		if (getLocation() != null && location != null && !location.equals(m_userLocation)) {
			m_userLocation = location;
			// Degrees times 1E6 are truncated to int microdegrees for GeoPoint: 40.5 becomes
			// 40500000.
			GeoPoint camaraLocation = new GeoPoint((int)(getLocation().latitude * 1E6), (int)(getLocation().longitude * 1E6));
			
			m_distance = GeoUtils.getDistance(location, camaraLocation);
		}
		
		return m_distance;
	}
}
