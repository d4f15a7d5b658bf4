/*
 * Gives a table a full-text-search companion table that mirrors a source table. Construction links
 * the two tables both ways and installs a SQL manager for the virtual table. Writes bypass the
 * usual stamped operations: inserts and updates are raw, and deletes are hard deletes. Lookups run
 * a MATCH query and read a single column back as numbers.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseVirtualTable extends BaseTable {
	public final static String VIRTUAL_OBJECT_RELATIONSHIP_NAME	= "virtualObject";
	public final static String SOURCE_OBJECT_RELATIONSHIP_NAME		= "sourceObject";
	
	protected BaseTable 		sourceTable;
	protected TableRelationship 	sourceObjectRelationship; 

	public BaseVirtualTable( BaseTable sourceTable) {
		super();
				
		// The manager is set before the source table is linked. This way the back-reference never
		// points at a table with no SQL manager.
		tableSqlManager 			= new BaseVirtualTableSqlManager( this);

		this.sourceTable			= sourceTable;
		this.sourceTable.setVirtualTable( this);
	}
	
	public BaseTableObject createNewObject () {	return null; }

	public BaseTableObject buildObjectFromNativeQueryCursorAndAlias( Cursor cursor, String alias) {
		return null;	
	} 

	public void deleteObject(BaseTableObject obj) {
		tableSqlManager.hardDeleteObject(obj);
	}
	
	public void insertObject(BaseTableObject obj) {
		tableSqlManager.rawInsertObject(obj);
	}
	
	public void updateObject(BaseTableObject obj) {
		tableSqlManager.rawUpdateObject(obj);
	}
	
	/**
	 * Works on a copy of the given criteria, so the caller's object stays as it was. The copy is
	 * re-rooted on this virtual table and inner-joined to the source object, so that conditions
	 * written against the source table pick out which rows are deleted.
	 */
	public void deleteWithOriginalCriteria(Criteria criteria) {
		Criteria newCriteria = new Criteria( criteria);		
		newCriteria.setFrom( this);
		newCriteria.addInnerJoin( sourceObjectRelationship);
		
		tableSqlManager.hardDeleteWithCriteria( newCriteria);
	}

	/**
	 * Runs a full-text MATCH on this table and selects only the given column. The list keeps the
	 * cursor's order, and each row adds one entry. If reading fails, the method returns null
	 * instead of a partial list, and the cursor is still closed.
	 */
	public ArrayList<Long> findAllValuesOfColumnThatMatchAsLongList( DatabaseColumn column, String matchQuery){
		Criteria criteria = new Criteria( this);
		criteria.clearSelectColumns();
		criteria.addSelect(column);
		criteria.addWhereMatch( this, matchQuery);
		
		ArrayList<Long> values = new ArrayList<Long>();
		Cursor cursor = database.executeSelect( criteria.buildSelect());
		
		try{
			while(cursor.moveToNext()){
				// SQL NULL values are kept as null entries, so the list has exactly one entry per
				// matching row.
				Long value = cursor.isNull(0)? null:cursor.getLong(0);
				values.add(value);
			}
		}catch(Exception e){
			return null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
				
		return values;
	}

	//
	// Setters - Getters
	//

	public TableRelationship getSourceObjectRelationship() {
		return sourceObjectRelationship;
	}
}
