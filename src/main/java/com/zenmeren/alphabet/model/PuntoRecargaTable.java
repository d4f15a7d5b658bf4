/*
 * Finds the PuntoRecarga nearest a location by loading all rows and comparing each one's distance.
 * getCurrent returns the instance last constructed, or null.
 */
package com.zenmeren.alphabet.model;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * Table domain model class "PuntoRecarga".
 */
public class PuntoRecargaTable extends BasePuntoRecargaTable {

	private static PuntoRecargaTable CURRENT;
	
	static public PuntoRecargaTable getCurrent() {
		return CURRENT;
	}

	public  PuntoRecargaTable() {
		CURRENT = this;
	}
	

	public  PuntoRecarga getClosestPuntoRecarga(GeoPoint currentLocation) {
		PuntoRecarga closestPunto = null;
		if (currentLocation != null) {
			Double lessDistance = null;
			ArrayList<PuntoRecarga> puntos = findAll();
			for (PuntoRecarga punto : puntos) {
				Double currentDistance = punto.getDistance(currentLocation);
				// Points whose distance is null are ignored, and with equal distances the first
				// found wins. A null location returns null without a query.
				if (currentDistance != null && (lessDistance == null || currentDistance < lessDistance)) {
					lessDistance = currentDistance;
					closestPunto = punto;
				}
			}			
		}
		return closestPunto;
	}
	
	
}
