/*
 * Keeps the latest constructed instance in a static field; getCurrent returns it, or null before
 * any construction.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "EstacionITVFavorito".
 */
public class EstacionITVFavoritoTable extends BaseEstacionITVFavoritoTable {

	private static EstacionITVFavoritoTable CURRENT;
	
	static public EstacionITVFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  EstacionITVFavoritoTable() {
		CURRENT = this;
	}
}
