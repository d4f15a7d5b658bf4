/*
 * Stores each new instance statically; getCurrent returns the newest one, or null before any
 * exists.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "EstacionITV".
 */
public class EstacionITVTable extends BaseEstacionITVTable {

	private static EstacionITVTable CURRENT;
	
	static public EstacionITVTable getCurrent() {
		return CURRENT;
	}

	public  EstacionITVTable() {
		CURRENT = this;
	}
}
