/*
 * getCurrent returns the most recently constructed instance, or null if none exists yet.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TipoEnchufe".
 */
public class TipoEnchufeTable extends BaseTipoEnchufeTable {

	private static TipoEnchufeTable CURRENT;
	
	static public TipoEnchufeTable getCurrent() {
		return CURRENT;
	}

	public  TipoEnchufeTable() {
		CURRENT = this;
	}
}
