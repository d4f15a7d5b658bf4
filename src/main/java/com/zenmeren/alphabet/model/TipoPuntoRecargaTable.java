/*
 * The constructor keeps the instance in a static field, and getCurrent returns it; it stays null
 * until one is built.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TipoPuntoRecarga".
 */
public class TipoPuntoRecargaTable extends BaseTipoPuntoRecargaTable {

	private static TipoPuntoRecargaTable CURRENT;
	
	static public TipoPuntoRecargaTable getCurrent() {
		return CURRENT;
	}

	public  TipoPuntoRecargaTable() {
		CURRENT = this;
	}
}
