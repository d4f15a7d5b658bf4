package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "RadarFavorito".
 */
public class RadarFavorito extends BaseRadarFavorito {

	/**
	 * Constructor
	 */
	public  RadarFavorito() {
		// Behaviour comes entirely from BaseRadarFavorito; this class adds no members.
		super();
	}
}
