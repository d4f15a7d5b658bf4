package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TallerTallerCategoria".
 */
public class TallerTallerCategoria extends BaseTallerTallerCategoria {

	/**
	 * Constructor
	 */
	public  TallerTallerCategoria() {
		// Behaviour comes entirely from BaseTallerTallerCategoria; this class adds no members.
		super();
	}
}
