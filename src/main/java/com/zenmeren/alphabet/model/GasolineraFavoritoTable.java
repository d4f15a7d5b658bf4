/*
 * The constructor records itself in a static field, which getCurrent returns; that field is null
 * until the first instance.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "GasolineraFavorito".
 */
public class GasolineraFavoritoTable extends BaseGasolineraFavoritoTable {

	private static GasolineraFavoritoTable CURRENT;
	
	static public GasolineraFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  GasolineraFavoritoTable() {
		CURRENT = this;
	}
}
