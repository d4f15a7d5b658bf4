package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TallerCategoriaInfo".
 */
public class TallerCategoriaInfo extends BaseTallerCategoriaInfo {

	/**
	 * Constructor
	 */
	public  TallerCategoriaInfo() {
		// Behaviour comes entirely from BaseTallerCategoriaInfo; this class adds no members.
		super();
	}
}
