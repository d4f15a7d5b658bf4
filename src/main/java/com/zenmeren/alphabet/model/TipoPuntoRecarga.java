package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TipoPuntoRecarga".
 */
public class TipoPuntoRecarga extends BaseTipoPuntoRecarga {

	/**
	 * Constructor
	 */
	public  TipoPuntoRecarga() {
		// Behaviour comes entirely from BaseTipoPuntoRecarga; this class adds no members.
		super();
	}
}
