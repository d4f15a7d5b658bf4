/*
 * The constructor overwrites the static field, so getCurrent yields the latest instance or null.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "RutaFavorito".
 */
public class RutaFavoritoTable extends BaseRutaFavoritoTable {

	private static RutaFavoritoTable CURRENT;
	
	static public RutaFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  RutaFavoritoTable() {
		CURRENT = this;
	}
}
