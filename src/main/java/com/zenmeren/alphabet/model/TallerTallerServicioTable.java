/*
 * Each new instance overwrites a static field, so getCurrent returns the latest one, or null
 * before construction.
 */
package com.zenmeren.alphabet.model;

/**
 * Table domain model class "TallerTallerServicio".
 */
public class TallerTallerServicioTable extends BaseTallerTallerServicioTable {

	private static TallerTallerServicioTable CURRENT;
	
	static public TallerTallerServicioTable getCurrent() {
		return CURRENT;
	}

	public  TallerTallerServicioTable() {
		CURRENT = this;
	}
}
