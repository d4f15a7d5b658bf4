package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TipoEnchufe".
 */
public class TipoEnchufe extends BaseTipoEnchufe {

	/**
	 * Constructor
	 */
	public  TipoEnchufe() {
		// Behaviour comes entirely from BaseTipoEnchufe; this class adds no members.
		super();
	}
}
