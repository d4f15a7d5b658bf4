package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "PuntoRecargaTipoEnchufe".
 */
public class PuntoRecargaTipoEnchufe extends BasePuntoRecargaTipoEnchufe {

	/**
	 * Constructor
	 */
	public  PuntoRecargaTipoEnchufe() {
		// Behaviour comes entirely from BasePuntoRecargaTipoEnchufe; this class adds no members.
		super();
	}
}
