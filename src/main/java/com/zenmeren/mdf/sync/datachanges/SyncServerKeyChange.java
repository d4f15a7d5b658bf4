package com.zenmeren.mdf.sync.datachanges;

/**
 * A primary key the server gave to a row created locally with a temporary key. The parser fills it
 * from a keyChange node of the server's answer.
 */
public class SyncServerKeyChange {
	/**
	 * SQL name of the table of the row.
	 */
	public String tableName;
	/**
	 * The temporary local key.
	 */
	public Long oldPK;
	/**
	 * The key assigned by the server.
	 */
	public Long newPK;
}
