package com.zenmeren.mdf;

/**
 * A default sort of a table: the column and its direction. BaseTable turns its list into the
 * ORDER BY part, and Criteria adds it to every select from the table.
 */
public class SortColumn {
	private DatabaseColumn column;
	private boolean asc;
	
	public SortColumn(DatabaseColumn column, boolean asc) {
		super();
		this.column = column;
		this.asc = asc;
	}
	
	public DatabaseColumn getColumn() {
		return column;
	}
	
	public boolean isAsc() {
		return asc;
	}
}
