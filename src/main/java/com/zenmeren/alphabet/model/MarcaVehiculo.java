package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "MarcaVehiculo".
 */
public class MarcaVehiculo extends BaseMarcaVehiculo {

	/**
	 * Constructor
	 */
	public  MarcaVehiculo() {
		// Behaviour comes entirely from BaseMarcaVehiculo; this class adds no members.
		super();
	}
}
