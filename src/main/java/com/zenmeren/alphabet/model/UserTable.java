package com.zenmeren.alphabet.model;

/**
 * Table domain model class "User".
 */
public class UserTable extends BaseUserTable {

	/**
	 * Replaced by each new instance; getCurrent returns null before construction.
	 */
	private static UserTable CURRENT;
	
	static public UserTable getCurrent() {
		return CURRENT;
	}

	public  UserTable() {
		CURRENT = this;
	}
}
