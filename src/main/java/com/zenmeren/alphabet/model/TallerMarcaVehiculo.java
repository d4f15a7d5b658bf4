package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TallerMarcaVehiculo".
 */
public class TallerMarcaVehiculo extends BaseTallerMarcaVehiculo {

	/**
	 * Constructor
	 */
	public  TallerMarcaVehiculo() {
		// Behaviour comes entirely from BaseTallerMarcaVehiculo; this class adds no members.
		super();
	}
}
