/*
 * getCurrent, which Taller's category lookup relies on, returns the last constructed instance, or
 * null before one exists.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TallerTallerCategoria".
 */
public class TallerTallerCategoriaTable extends BaseTallerTallerCategoriaTable {

	private static TallerTallerCategoriaTable CURRENT;
	
	static public TallerTallerCategoriaTable getCurrent() {
		return CURRENT;
	}

	public  TallerTallerCategoriaTable() {
		CURRENT = this;
	}
}
