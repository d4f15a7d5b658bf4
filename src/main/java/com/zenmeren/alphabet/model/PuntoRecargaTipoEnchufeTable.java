/*
 * Static access point for this table: the constructor stores the instance and getCurrent returns
 * it, null until constructed.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "PuntoRecargaTipoEnchufe".
 */
public class PuntoRecargaTipoEnchufeTable extends BasePuntoRecargaTipoEnchufeTable {

	private static PuntoRecargaTipoEnchufeTable CURRENT;
	
	static public PuntoRecargaTipoEnchufeTable getCurrent() {
		return CURRENT;
	}

	public  PuntoRecargaTipoEnchufeTable() {
		CURRENT = this;
	}
}
