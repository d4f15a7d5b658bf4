/*
 * Adds to a taller a cached distance to the user and a lookup of its first linked category id.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * Object type for domain model class "Taller".
 */
public class Taller extends BaseTaller {
	
	private GeoPoint m_userLocation;
	private Double m_distance;

	/**
	 * Constructor
	 */
	public  Taller() {
		super();
	}
	
	public Double getDistance(GeoPoint currentLocation) {
		// A null own or given location skips recomputation and returns the previous distance,
		// which is null before any computation.
		if (getLocation() != null && currentLocation != null && !currentLocation.equals(m_userLocation)) { //if location has changed from the latest one
			m_userLocation = currentLocation;
			// Degrees are scaled by 1E6 and truncated to int for the GeoPoint constructor, e.g.
			// 2.5 becomes 2500000.
			GeoPoint tallerGeoPoint = new GeoPoint((int) (getLocationLatitude() * 1E6), (int) (getLocationLongitude() * 1E6));
			m_distance =  GeoUtils.getDistance(currentLocation, tallerGeoPoint);
		} 
		return m_distance;
	}
	
	public Long getMainTipoCategoriaId() {
		Criteria criteria = new Criteria(TallerTallerCategoriaTable.getCurrent());
		criteria.addWhereEquals(TallerTallerCategoriaTable.getCurrent().columnTallerId, getOid());
		criteria.setOrderBy(TallerTallerCategoriaTable.getCurrent().columnTallerCategoriaId, true);
		ArrayList<TallerTallerCategoria> ttcs = TallerTallerCategoriaTable.getCurrent().findWithCriteria(criteria);
		// Links are ordered by category id with flag true. The first row's id is returned, or null
		// when there are none.
		return (ttcs != null && ttcs.size() > 0) ? ttcs.get(0).getTallerCategoriaId() : null;
	}
}
