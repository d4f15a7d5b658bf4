package com.zenmeren.alphabet.model;

/**
 * Table domain model class "Ruta".
 */
public class RutaTable extends BaseRutaTable {

	/**
	 * Replaced by each new instance; getCurrent returns null before construction.
	 */
	private static RutaTable CURRENT;
	
	static public RutaTable getCurrent() {
		return CURRENT;
	}

	public  RutaTable() {
		CURRENT = this;
	}
}
