/*
 * Finds the radar nearest a location, among a given list or every stored row; getCurrent exposes
 * the last constructed instance.
 */
package com.zenmeren.alphabet.model;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * Table domain model class "Radar".
 */
public class RadarTable extends BaseRadarTable {

	private static RadarTable CURRENT;
	
	static public RadarTable getCurrent() {
		return CURRENT;
	}

	public  RadarTable() {
		CURRENT = this;
	}
	
	public  Radar getClosestRadar(GeoPoint currentLocation, ArrayList<Radar> collection) {
		Radar closestRadar = null;
		if (currentLocation != null) {
			Double lessDistance = null;
			ArrayList<Radar> radares = new ArrayList<Radar>();
			// A null collection loads every row with findAll, while an empty list is used as is
			// and so yields no radar.
			if (collection != null) {
				radares.addAll(collection);
			} else {
				radares.addAll(findAll());
			}
			for (Radar radar : radares) {
				Double currentDistance = radar.getDistance(currentLocation);
				if (currentDistance != null && (lessDistance == null || currentDistance < lessDistance)) {
					lessDistance = currentDistance;
					closestRadar = radar;
				}
			}			
		}
		return closestRadar;
	}
}
