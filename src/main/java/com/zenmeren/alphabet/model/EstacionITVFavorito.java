package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "EstacionITVFavorito".
 */
public class EstacionITVFavorito extends BaseEstacionITVFavorito {

	/**
	 * Constructor
	 */
	public  EstacionITVFavorito() {
		// Behaviour comes entirely from BaseEstacionITVFavorito; this class adds no members.
		super();
	}
}
