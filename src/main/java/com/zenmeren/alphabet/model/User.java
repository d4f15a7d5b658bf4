package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "User".
 */
public class User extends BaseUser {

	/**
	 * Constructor
	 */
	public  User() {
		// Behaviour comes entirely from BaseUser; this class adds no members.
		super();
	}
}
