package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "GasolineraFavorito".
 */
public class GasolineraFavorito extends BaseGasolineraFavorito {

	/**
	 * Constructor
	 */
	public  GasolineraFavorito() {
		// Behaviour comes entirely from BaseGasolineraFavorito; this class adds no members.
		super();
	}
}
