/*
 * Handles SQL for full-text virtual tables. The table is created with SQLite's fts3 module, and
 * the create statement is built from the column list. The stamped operations (timestamped insert,
 * soft deletes, last-change lookup) throw at runtime. Bound values come from each virtual column's
 * source column, and text values are cleaned for search before binding.
 */
package com.zenmeren.mdf;

import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.database.ISQLiteStatement;

public class BaseVirtualTableSqlManager extends BaseTableSqlManager {
	
	public BaseVirtualTableSqlManager( BaseVirtualTable table) {
		super( (BaseTable) table);
	}
	
	public Long getLastChange () {
		// No aplica
		throw new RuntimeException( "Not implemented");
	}
	
	/**
	 * For a table "notes_fts" with columns title (TEXT) and body (TEXT), this yields "CREATE
	 * VIRTUAL TABLE notes_fts USING fts3 ( title TEXT, body TEXT)", with each column on its own
	 * tab-indented line.
	 */
	protected String createCreateTableCommand() {
	    StringBuilder sql = new StringBuilder();
	    sql.append( String.format( "CREATE VIRTUAL TABLE %s USING fts3 (", table.getSqlTableName()));
		for (int i=0; i<table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			String partialSql = String.format( "\n\t%s %s", column.getSqlName(), column.getSqliteType().sqliteName);
			sql.append( partialSql);
            // A comma goes after every column but the last, because SQLite rejects a trailing
            // comma before the closing parenthesis.
            if (i < table.getColumns().size() - 1) {
                sql.append(", ");
            }
		}
        sql.append( ")");
        return sql.toString();
	}

	@Override
	public synchronized QueryResult insertObject( BaseTableObject obj, Long timestamp) {
		throw new RuntimeException( "Not implemented");
	}

	@Override
	public synchronized QueryResult softDeleteObject( BaseTableObject obj, Long timestamp) {
		throw new RuntimeException( "Not implemented");
	}

	@Override
	public synchronized QueryResult softDeleteWithCriteria( Criteria criteria, Long currentTimestamp) {
		throw new RuntimeException( "Not implemented");
	}
	
	@Override
	protected void bindStatementValue( ISQLiteStatement statement, int index, BaseTableObject object, DatabaseColumn column) {
		// Text and Varchar columns are read through their source column. They must be
		// DatabaseVirtualColumn instances, or the cast throws. A null value is not bound, so that
		// parameter keeps whatever the statement already holds.
		if (column.getSqliteType().equals( SqliteDatabaseColumnType.Text) || column.getSqliteType().equals( SqliteDatabaseColumnType.Varchar)) {
			String value = (String) object.valuesByColumn.get( ((DatabaseVirtualColumn) column).getSourceColumn());
			if (value != null) statement.bindString( index, table.getDatabase().sanitizeStringForSearch( value));
		}
		else {
			// Other types reuse the base binding, but pass the source column, so the value is
			// looked up under the key the object actually stores it by.
			super.bindStatementValue( statement, index, object, ((DatabaseVirtualColumn) column).getSourceColumn());
		}
	}
}
