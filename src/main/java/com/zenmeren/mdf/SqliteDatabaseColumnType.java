package com.zenmeren.mdf;

/**
 * The SQLite type written for a column in CREATE TABLE and ALTER TABLE ADD COLUMN. sqliteName is
 * emitted as is, so Integer must stay "INTEGER": SQLite allows AUTOINCREMENT only on an INTEGER
 * PRIMARY KEY.
 */
public enum SqliteDatabaseColumnType {
	Integer("INTEGER"),
	Varchar("VARCHAR"),
	Char("CHAR"),
	Double("REAL"),
	Text("TEXT"),
	Bool("BOOLEAN");
	
	public final String sqliteName;
	
	private SqliteDatabaseColumnType(String sqliteName) {
		this.sqliteName = sqliteName;
	}
}
