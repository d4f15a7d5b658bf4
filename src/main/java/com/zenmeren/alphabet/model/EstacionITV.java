package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "EstacionITV".
 */
public class EstacionITV extends BaseEstacionITV {

	/**
	 * Constructor
	 */
	public  EstacionITV() {
		// Behaviour comes entirely from BaseEstacionITV; this class adds no members.
		super();
	}
}
