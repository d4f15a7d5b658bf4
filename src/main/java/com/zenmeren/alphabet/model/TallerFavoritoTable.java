/*
 * getCurrent gives the last instance the constructor stored, and null if none was made.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TallerFavorito".
 */
public class TallerFavoritoTable extends BaseTallerFavoritoTable {

	private static TallerFavoritoTable CURRENT;
	
	static public TallerFavoritoTable getCurrent() {
		return CURRENT;
	}

	public  TallerFavoritoTable() {
		CURRENT = this;
	}
}
