/*
 * getCurrent returns the last constructed instance, or null before one is made.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "Taller".
 */
public class TallerTable extends BaseTallerTable {

	private static TallerTable CURRENT;
	
	static public TallerTable getCurrent() {
		return CURRENT;
	}

	public  TallerTable() {
		CURRENT = this;
	}
}
