package com.zenmeren.mdf;

/**
 * A column of a virtual (FTS3) table. Its value is not kept in the object under this column but is
 * taken from the source column of the mirrored table when the row is written.
 */
public class DatabaseVirtualColumn extends DatabaseColumn {
	
	protected DatabaseColumn sourceColumn;
	
	public DatabaseVirtualColumn(DatabaseColumn sourceColumn) {
		super();
		this.sourceColumn = sourceColumn;
	}
	
	public DatabaseColumn getSourceColumn() {
		return sourceColumn;
	}
}
