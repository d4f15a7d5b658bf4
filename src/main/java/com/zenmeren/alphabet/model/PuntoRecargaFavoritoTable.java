/*
 * Each constructed instance replaces the static field that getCurrent returns; it is null before
 * the first.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "PuntoRecargaFavorito".
 */
public class PuntoRecargaFavoritoTable extends BasePuntoRecargaFavoritoTable {

	private static PuntoRecargaFavoritoTable CURRENT;
	
	static public PuntoRecargaFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  PuntoRecargaFavoritoTable() {
		CURRENT = this;
	}
}
