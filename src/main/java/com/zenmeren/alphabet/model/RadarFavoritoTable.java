/*
 * getCurrent returns whichever instance was constructed last; before any construction it returns
 * null.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "RadarFavorito".
 */
public class RadarFavoritoTable extends BaseRadarFavoritoTable {

	private static RadarFavoritoTable CURRENT;
	
	static public RadarFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  RadarFavoritoTable() {
		CURRENT = this;
	}
}
