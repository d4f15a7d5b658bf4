/*
 * A static field holds the most recently constructed instance; getCurrent returns it, or null
 * beforehand.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TallerCategoriaInfo".
 */
public class TallerCategoriaInfoTable extends BaseTallerCategoriaInfoTable {

	private static TallerCategoriaInfoTable CURRENT;
	
	static public TallerCategoriaInfoTable getCurrent() {
		return CURRENT;
	}

	public  TallerCategoriaInfoTable() {
		CURRENT = this;
	}
}
