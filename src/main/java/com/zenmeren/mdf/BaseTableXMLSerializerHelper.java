/*
 * Writes one database row from a cursor as an XML element named after the table, for sync. The
 * helper holds its table, which supplies the columns, the status and created-at columns, and the
 * database's last sync time. An "act" attribute on the element marks the row as an insert, update
 * or delete. Each sync column that is not null then becomes a child node named by its sync name,
 * and its value is written in a form chosen by the column's type.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.xml.SimpleXMLSerializer;

public class BaseTableXMLSerializerHelper
{
	public static final String ACTION_ATTRIBUTE	= "act";
	
	public static final String ACTION_INSERT	= "insert";
	public static final String ACTION_UPDATE	= "update";
	public static final String ACTION_DELETE	= "delete";

	private BaseTable table;
	
	public BaseTableXMLSerializerHelper( BaseTable table) {
		this.table = table;
	}

	/**
	 * Expects the cursor to be on the row to write, with the table's columns in the table's own
	 * order. The status column is read first to pick the action, then every column is visited in
	 * turn, and the element is closed at the end.
	 */
	public void createNodeInSerializerWithCursor( SimpleXMLSerializer serializer, Cursor cursor) {
		serializer.startNode( table.getSqlTableName());
		includeActionInNode( serializer, cursor, table.getDatabase().getLastSync());
		
		int indexOfColumnOnCursor = 0;		
		// While this flag is false, values are read by position: the n-th table column is taken
		// from cursor index n, so the cursor's columns must match the table's column list one for
		// one.
		boolean cursorHasAllTheColumns = false;
		
		for (DatabaseColumn column : table.getColumns() ) {
			
			int sqlValuePosition;
			if (cursorHasAllTheColumns) {
				sqlValuePosition = cursor.getColumnIndex( column.getSqlName());
			}
			else {
				// The index moves forward for every column, including skipped ones, so the
				// positions stay in step with the table's column list.
				sqlValuePosition = indexOfColumnOnCursor++;
			}
			
			// Columns that are not synced, or whose value is SQL NULL, produce no child node at
			// all. They do not produce an empty one.
			if (column.isSync() && !cursor.isNull( sqlValuePosition))
			{
				switch (column.getDbType()) {
					case Boolean:
						serializer.createNode( column.getSyncName(), (cursor.getInt( sqlValuePosition) ==1));
						break;

					case Integer:
					case Time:
						serializer.createNode( column.getSyncName(), cursor.getInt( sqlValuePosition));
						break;	
						
					case Long:
					case PKInteger:
						serializer.createNode( column.getSyncName(), cursor.getLong( sqlValuePosition));			
						break;
						
					case Float:
						serializer.createNode( column.getSyncName(), cursor.getFloat( sqlValuePosition));
						break;
						
					case Double:
						serializer.createNode( column.getSyncName(), cursor.getDouble( sqlValuePosition));
						break;
					
					case Text:
					case Html:
						serializer.createCDATANode( column.getSyncName(), cursor.getString( sqlValuePosition));
						break;
						
					case Varchar:
					case Dictionary:
					case Phone:
					case Url:
					case Email:
					case Color:
					case Password:
						serializer.createNode( column.getSyncName(), cursor.getString( sqlValuePosition));
						break;
						
					case Real:
					case Date:
					case DateTime:
						Long timestamp = cursor.getLong( sqlValuePosition);
												
						if (timestamp != null){
							// Stored values are in milliseconds and are sent in whole seconds,
							// rounded down; for example, 1700000000999 becomes 1700000000.
							timestamp = (long) Math.floor(timestamp / 1000.0);
							serializer.createNode( column.getSyncName(), timestamp);
						}

						break;
						
					case Location:
					case LocalFile:
					case File:
					case Image:
					case Audio:
					case Char:
					case Blob:
						serializer.createNode( column.getSyncName(), cursor.getString( sqlValuePosition));
						break;
						
					default:
						break;
				}
			}
		}
		
		serializer.closeNode();
	}
	
	private String createCDataString( String str) {
		return str == null ? null : String.format( "<![CDATA[%s]]>", str);
	}
	
	private void includeActionInNode( SimpleXMLSerializer serializer, Cursor cursor, Long lastSync) {
		String action = getActionForRow( cursor, lastSync);
		serializer.addAttribute( ACTION_ATTRIBUTE, action);
	}
	
	/**
	 * Status "A" gives insert and "D" gives delete. "M" gives insert when the row was created
	 * after lastSync, so the server has never seen it, and update otherwise. Any other status also
	 * gives insert. The status column must hold a non-null value, or the equals calls throw.
	 */
	private String getActionForRow( Cursor cursor, Long lastSync) {
		String result;
		int posStatus = cursor.getColumnIndex( table.getStatusColumn().getSqlName());
		String status = cursor.getString( posStatus);
		
		if (status.equals( "A")) {
			result = ACTION_INSERT;
		}
		else if (status.equals( "M")) {
			int posFechaAlta = cursor.getColumnIndex( table.getCreatedAtColumn().getSqlName());
			Long fechaAlta = cursor.getLong( posFechaAlta);
			
			// For example, with a created-at of 5000 and a lastSync of 4000, a modified row is
			// sent as an insert; with a created-at of 3000 it is sent as an update.
			if (fechaAlta > lastSync) result = ACTION_INSERT;
			else result = ACTION_UPDATE;
		}
		else if (status.equals( "D")) {
			result = ACTION_DELETE;
		}
		else {
			result = ACTION_INSERT;
		}
		
		return result;
	}

}
