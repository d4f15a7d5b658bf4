/*
 * getCurrent returns the most recently constructed CamaraTable, or null if none exists yet.
 */
package com.zenmeren.alphabet.model;

public class CamaraTable extends BaseCamaraTable {
	
	private static CamaraTable CURRENT;
	public static CamaraTable getCurrent() {
		return CURRENT;
	}
	
	public CamaraTable() {
		CURRENT = this;
	}
	
}
