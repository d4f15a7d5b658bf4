/*
 * Describes a link between a foreign-key table and a primary-key table, with its key columns, a
 * name and optional inverse name, a relationship type and a cascade type. The cascade manager
 * follows these links from the primary-key table to the foreign-key table when deleting. Source
 * and target tables are derived from the type, and the inverse is looked up by name on the target
 * table.
 */
package com.zenmeren.mdf;

import java.util.ArrayList;

public class TableRelationship {
	
	/**
	 * Neither constructor sets this; the cascade manager calls equals on it for any relationship
	 * whose primary-key table is being deleted, so it must be assigned first.
	 */
	protected CascadeType cascadeType;
	protected String name;
	protected String inverseName;
	protected TableRelationshipType type;
	protected BaseTable primaryKeyTable;
	protected BaseTable foreignKeyTable;
	protected ArrayList<DatabaseColumn> primaryKeyColumns = new ArrayList<DatabaseColumn>();
	protected ArrayList<DatabaseColumn> foreignKeyColumns = new ArrayList<DatabaseColumn>();



	public TableRelationship() {
		super();
	}
	
	public TableRelationship(String name, String inverseName, TableRelationshipType type, BaseTable foreignKeyTable, BaseTable primaryKeyTable) {
		super();
		this.name = name;
		this.inverseName = inverseName;
		this.type = type;
		this.foreignKeyTable = foreignKeyTable;
		this.primaryKeyTable = primaryKeyTable;

		// Both column lists start as the tables' own primary-key columns, and the add methods
		// append to them.
		this.foreignKeyColumns.addAll(foreignKeyTable.getPrimaryKeysColumns());
		this.primaryKeyColumns.addAll(primaryKeyTable.getPrimaryKeysColumns());
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getInverseName() {
		return inverseName;
	}
	public void setInverseName(String inverseName) {
		this.inverseName = inverseName;
	}
	public TableRelationshipType getType() {
		return type;
	}
	public void setType(TableRelationshipType type) {
		this.type = type;
	}
	public CascadeType getCascadeType() {
		return cascadeType;
	}
	public void setCascadeType(CascadeType cascadeType) {
		this.cascadeType = cascadeType;
	}
	public ArrayList<DatabaseColumn> getForeignKeyColumns() {
		return foreignKeyColumns;
	}
	public void setForeignKeyColumns(ArrayList<DatabaseColumn> foreignKeyColumns) {
		this.foreignKeyColumns = foreignKeyColumns;
	}
	public ArrayList<DatabaseColumn> getPrimaryKeyColumns() {
		return primaryKeyColumns;
	}
	public void setPrimaryKeyColumns(ArrayList<DatabaseColumn> primaryKeyColumns) {
		this.primaryKeyColumns = primaryKeyColumns;
	}
	public void addPrimaryKeyColumn(DatabaseColumn col) {
		this.primaryKeyColumns.add(col);
	}
	public void addForeignKeyColumn(DatabaseColumn col) {
		this.foreignKeyColumns.add(col);
	}
	public BaseTable getForeignKeyTable() {
		return foreignKeyTable;
	}
	public void setForeignKeyTable(BaseTable foreignKeyTable) {
		this.foreignKeyTable = foreignKeyTable;
	}
	public BaseTable getPrimaryKeyTable() {
		return primaryKeyTable;
	}
	public void setPrimaryKeyTable(BaseTable primaryKeyTable) {
		this.primaryKeyTable = primaryKeyTable;
	}

	public BaseTable getSourceTable() {
		// ManyToOne and any type other than OneToMany start at the foreign-key table, while
		// OneToMany starts at the primary-key table; getTargetTable gives the opposite side.
		return this.type.equals(TableRelationshipType.ManyToOne) ? getForeignKeyTable() : this.type.equals(TableRelationshipType.OneToMany) ? getPrimaryKeyTable() : getForeignKeyTable();
	}
	
	public BaseTable getTargetTable() {
		 return this.type.equals(TableRelationshipType.ManyToOne) ? getPrimaryKeyTable() : this.type.equals(TableRelationshipType.OneToMany) ? getForeignKeyTable() : getPrimaryKeyTable();
	}
	
	public TableRelationship getInverse() {
		// The inverse is searched on the target table, so for a ManyToOne link it comes from the
		// primary-key table's relationships.
		return (this.inverseName == null) ? null : getTargetTable().getRelationshipByName(this.inverseName);
	}
}
