package com.zenmeren.mdf.sync.datachanges.partialsync;

import com.zenmeren.mdf.BaseTable;

/**
 * A table asked for in a partial sync. The database keeps the last sync of each table under its
 * SQL name.
 */
public class PartialSyncFilterTable {
	
	private BaseTable table;
	
	public BaseTable getTable() {
		return table;
	}
	public void setTable(BaseTable table) {
		this.table = table;
	}
}
