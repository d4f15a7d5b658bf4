package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TallerFavorito".
 */
public class TallerFavorito extends BaseTallerFavorito {

	/**
	 * Constructor
	 */
	public  TallerFavorito() {
		// Behaviour comes entirely from BaseTallerFavorito; this class adds no members.
		super();
	}
}
