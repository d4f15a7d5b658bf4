package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "RutaFavorito".
 */
public class RutaFavorito extends BaseRutaFavorito {

	/**
	 * Constructor
	 */
	public  RutaFavorito() {
		// Behaviour comes entirely from BaseRutaFavorito; this class adds no members.
		super();
	}
}
