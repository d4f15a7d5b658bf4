/*
 * The constructor stores each new instance in the static CURRENT, which getCurrent hands back;
 * later constructions replace earlier ones.
 */
package com.zenmeren.alphabet.model;

public class EstablecimientoFavoritoTable extends
		BaseEstablecimientoFavoritoTable {

	private static EstablecimientoFavoritoTable CURRENT;
	public static EstablecimientoFavoritoTable getCurrent() {
		return CURRENT;
	}
	
	public EstablecimientoFavoritoTable() {
		CURRENT = this;
	}

}
