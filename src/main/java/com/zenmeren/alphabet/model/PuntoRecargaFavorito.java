package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "PuntoRecargaFavorito".
 */
public class PuntoRecargaFavorito extends BasePuntoRecargaFavorito {

	/**
	 * Constructor
	 */
	public  PuntoRecargaFavorito() {
		// Behaviour comes entirely from BasePuntoRecargaFavorito; this class adds no members.
		super();
	}
}
