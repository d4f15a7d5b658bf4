/*
 * Keeps the last constructed instance for getCurrent and picks one image for an Establecimiento.
 */
package com.zenmeren.alphabet.model;

public class EstablecimientoImagenTable extends BaseEstablecimientoImagenTable {
	
	private static EstablecimientoImagenTable CURRENT;
	public static EstablecimientoImagenTable getCurrent() {
		return CURRENT;
	}
	
	public EstablecimientoImagenTable() {
		CURRENT = this;
	}
	
	/**
	 * Reads only the establecimiento's own image list, not this table: it returns the first
	 * element when the count is positive and null otherwise.
	 */
	public EstablecimientoImagen getOneImageForEstablecimiento(Establecimiento establecimiento) {
		EstablecimientoImagen r = establecimiento.getEstablecimientoImagenesCount() > 0 ? (EstablecimientoImagen) establecimiento.getEstablecimientoImagenes().get(0) : null;
		return r;
	}
	
}
