/*
 * Each constructed instance becomes the static CURRENT, so getCurrent returns the latest one, or
 * null before any exists.
 */
package com.zenmeren.alphabet.model;

public class CamaraFavoritoTable extends BaseCamaraFavoritoTable {
	
	private static CamaraFavoritoTable CURRENT;
	public static CamaraFavoritoTable getCurrent() {
		return CURRENT;
	}
	
	public CamaraFavoritoTable() {
		CURRENT = this;
	}
	
}
