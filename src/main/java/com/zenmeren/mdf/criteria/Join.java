/*
 * Describes one join from a source table across a table relationship to the table on its other
 * side, with aliases for both ends. The target table is not stored; it is derived on each call
 * from the relationship and the current source table. One-to-many joins start with the object
 * cache off, and every other relationship type starts with it on. fetch, useObjectCache and
 * onClause are only carried for whatever builds the query.
 */
package com.zenmeren.mdf.criteria;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;

public class Join {
	private JoinType type;
	private boolean fetch = false;
	private TableRelationship relationship;
	private BaseTable sourceTable;
	private String targetTableAlias;
	private String sourceTableAlias;
	/**
	 * Boxed Boolean; the constructors always set it, but the setter accepts null.
	 */
	private Boolean useObjectCache;
	/**
	 * Null unless it is set explicitly.
	 */
	private String onClause;
	
	/**
	 * Takes both aliases explicitly; fetch keeps its default of false.
	 */
	public Join(JoinType type,BaseTable sourceTable, TableRelationship relationship, String targetTableAlias, String sourceTableAlias) {
		this.type = type;
		this.relationship = relationship;
		this.sourceTable = sourceTable;
		this.targetTableAlias = targetTableAlias;
		this.sourceTableAlias = sourceTableAlias;
		
		if (TableRelationshipType.OneToMany.equals(relationship.getType())) {
			useObjectCache = false;
		}else{
			useObjectCache = true;
		}
	}
	
	/**
	 * Aliases default to the plain SQL table names. relationship and sourceTable must be assigned
	 * before getTargetTable runs here, because it reads both.
	 */
	public Join(JoinType type,BaseTable sourceTable, TableRelationship relationship, boolean fetch) {
		this.type = type;
		this.relationship = relationship;
		this.sourceTable = sourceTable;
		this.sourceTableAlias = sourceTable.getSqlTableName();
		this.targetTableAlias = getTargetTable().getSqlTableName();
		this.fetch = fetch;
		if (TableRelationshipType.OneToMany.equals(relationship.getType())) {
			useObjectCache = false;
		}else{
			useObjectCache = true;
		}
	}
	
	
	public Join(JoinType type,BaseTable sourceTable, TableRelationship relationship) {
		this(type,sourceTable,relationship,false);
	}

	public JoinType getType() {
		return type;
	}

	public void setType(JoinType type) {
		this.type = type;
	}

	public BaseTable getSourceTable() {
		return sourceTable;
	}
	

	public void setSourceTable(BaseTable sourceTable) {
		this.sourceTable = sourceTable;
	}

	public TableRelationship getRelationship() {
		return relationship;
	}

	public void setRelationship(TableRelationship relationship) {
		this.relationship = relationship;
	}

	public boolean isFetch() {
		return fetch;
	}

	public void setFetch(boolean fetch) {
		this.fetch = fetch;
	}

	/**
	 * If the source is the primary-key table, the target is the foreign-key table. Any other
	 * source, including one that belongs to neither side, yields the primary-key table.
	 */
	public BaseTable getTargetTable() {;
		return sourceTable == relationship.getPrimaryKeyTable() ? relationship.getForeignKeyTable():relationship.getPrimaryKeyTable(); 
	}

	public String getSourceTableAlias() {
		return sourceTableAlias;
	}

	public void setSourceTableAlias(String sourceTableAlias) {
		this.sourceTableAlias = sourceTableAlias;
	}

	public String getTargetTableAlias() {
		return targetTableAlias;
	}

	public void setTargetTableAlias(String targetTableAlias) {
		this.targetTableAlias = targetTableAlias;
	}

	public Boolean getUseObjectCache() {
		return useObjectCache;
	}

	public void setUseObjectCache(Boolean useObjectCache) {
		this.useObjectCache = useObjectCache;
	}

	public String getOnClause() {
		return onClause;
	}

	public void setOnClause(String onClause) {
		this.onClause = onClause;
	}
}
