/*
 * The constructor saves each instance statically, and getCurrent returns the newest one or null
 * before any.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TallerMarcaVehiculo".
 */
public class TallerMarcaVehiculoTable extends BaseTallerMarcaVehiculoTable {

	private static TallerMarcaVehiculoTable CURRENT;
	
	static public TallerMarcaVehiculoTable getCurrent() {
		return CURRENT;
	}

	public  TallerMarcaVehiculoTable() {
		CURRENT = this;
	}
}
