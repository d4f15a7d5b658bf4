/*
 * Describes one local table for an Android SQLite-style store and does the work that is common to
 * every table. A subclass registers its columns from the constructor through initColumns, and
 * registers its relationships through addRelationship. addColumn and addRelationship index each
 * column by property, SQL and sync name, and each foreign-key column by its relationship.
 * Single-row writes, DDL and keyed lookups go to a BaseTableSqlManager. Criteria and native
 * queries are turned into BaseTableObject graphs here, with fetched joins attached on both sides.
 * The class also hands out negative local ids, converts values to and from SQL and XML form, and
 * keeps the table's sync mode and last-sync timestamp.
 */
package com.zenmeren.mdf;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.zenmeren.commons.BaseApplicationCache;
import com.zenmeren.commons.utils.DateUtils;
import com.zenmeren.commons.utils.WebserviceUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.criteria.Join;
import com.zenmeren.mdf.criteria.SqlWithArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseTable {

	/**
	 * Sentinel meaning no local id has been handed out yet. getNewId compares lastId against this
	 * same Integer.MIN_VALUE to decide whether it must first query the table.
	 */
	public static final int INIT_LAST_ID = Integer.MIN_VALUE;
	public static final String VIRTUAL_OBJECT_RELATIONSHIP_NAME = "virtualObject";
	public static final String SOURCE_OBJECT_RELATIONSHIP_NAME = "sourceObject";
	/**
	 * Values of the status column. The find*AsList helpers and findObjectsWithColumn skip rows
	 * whose status equals STATUS_VALUE_DELETED.
	 */
	public static final String STATUS_VALUE_CREATED = "A";
	public static final String STATUS_VALUE_MODIFIED = "M";
	public static final String STATUS_VALUE_DELETED = "D";
	
	protected BaseDatabase database;
	protected String name;
	protected String sqlTableName;
	protected String label; 	
	/**
	 * Keyed by relationship name; a second relationship with the same name replaces the first. It
	 * is read by getRelationshipByName and getPrimaryKeyRelationships.
	 */
	protected HashMap<String, TableRelationship> relationshipsHash = new HashMap<String, TableRelationship>();
	/**
	 * Maps each foreign-key column to the relationship that owns it. prepareValueForSql uses it to
	 * find the target table when a bare Long is given for a foreign key.
	 */
	protected HashMap<DatabaseColumn, TableRelationship> foreignRelationshipsHash = new HashMap<DatabaseColumn, TableRelationship>();
	/**
	 * Columns in registration order; fillObjectWithNativeQueryCursor reads cursor values in this
	 * order. The three name maps below are filled at the same time, and a later column with an
	 * equal name replaces the earlier map entry.
	 */
	protected ArrayList<DatabaseColumn> columns = new ArrayList<DatabaseColumn>();
	protected ArrayList<SortColumn> sortColumns = new ArrayList<SortColumn>();
	protected HashMap<String, DatabaseColumn> propertyColumnNamesHash = new HashMap<String, DatabaseColumn>();
	protected HashMap<String, DatabaseColumn> sqlColumnNamesHash = new HashMap<String, DatabaseColumn>();
	protected HashMap<String, DatabaseColumn> syncColumnNamesHash = new HashMap<String, DatabaseColumn>();
	/**
	 * Primary-key columns in registration order. getNewId, the id search and the cursor id helpers
	 * use only element 0, so a table with no primary key column fails there with an index error.
	 */
	protected ArrayList<DatabaseColumn> primaryKeysColumns = new ArrayList<DatabaseColumn>();
	/**
	 * Lazy cache for getColumnsFilesToSync. It stays null until the first call and is not rebuilt
	 * afterwards.
	 */
	protected ArrayList<DatabaseColumn> columnsFileToSync = null;
	protected DatabaseColumn modifiedAtColumn;
	protected DatabaseColumn createdAtColumn;
	protected DatabaseColumn deletedAtColumn;
	protected DatabaseColumn versionColumn;
	protected DatabaseColumn statusColumn;
	protected String insertSql;
	protected String updateSql;
	protected String deleteSql;
	protected boolean hasNotSyncColumns;
	protected TableSyncMode syncMode;
	/**
	 * Holds the mode that makeNotSyncable replaced, so makeSyncableChangingTimestamps can put it
	 * back.
	 */
	protected TableSyncMode originalSyncMode;
	/**
	 * Most recent local id handed out by getNewId; local ids are negative and count down from
	 * here.
	 */
	protected long lastId = Integer.MIN_VALUE;
	private ArrayList<TableRelationship> primaryKeyRelationships;
	private boolean isVirtualTable;
	protected TableRelationship virtualObjectRelationship;
	
	private BaseVirtualTable virtualTable;
	/**
	 * getNewId removes the entry keyed by the id it is about to hand out.
	 */
	private HashMap<Long, Long> idsHash = new HashMap<Long, Long>();
	/**
	 * Created by a field initializer, so it exists before the constructor calls initColumns, even
	 * though no columns are registered yet at that point.
	 */
	protected BaseTableSqlManager tableSqlManager = new BaseTableSqlManager(this);
	private BaseTableXMLSerializerHelper baseTableXMLSerializer;
	/**
	 * Per-table cascade override; null means isEnabledCascade falls back to the database setting.
	 */
	private Boolean enabledCascade;
	private Long databaseSchemaVersion;
	
	/**
	 * initColumns runs here, after this class's field initializers but before the subclass's own
	 * fields are initialized. A subclass's initColumns can therefore rely only on state declared
	 * in BaseTable, such as the column lists and maps.
	 */
	protected BaseTable() {
		initColumns();
	}
	
	public BaseDatabase getDatabase() {
		return database;
	}
	
	public void setDatabase(BaseDatabase database) {
		this.database = database;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSqlTableName() {
		return sqlTableName;
	}
	
	public void setSqlTableName(String sqlTableName) {
		this.sqlTableName = sqlTableName;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public HashMap<String, TableRelationship> getRelationshipsHash() {
		return relationshipsHash;
	}
	
	public void setRelationshipsHash(HashMap<String, TableRelationship> relationshipsHash) {
		this.relationshipsHash = relationshipsHash;
	}

	public ArrayList<DatabaseColumn> getColumns() {
		return columns;
	}
	
	public void setColumns(ArrayList<DatabaseColumn> columns) {
		this.columns = columns;
	}
	
	public ArrayList<SortColumn> getSortColumns() {
		return sortColumns;
	}
	
	public void setSortColumns(ArrayList<SortColumn> sortColumns) {
		this.sortColumns = sortColumns;
	}
	
	public HashMap<String, DatabaseColumn> getPropertyColumnNamesHash() {
		return propertyColumnNamesHash;
	}
	
	public void setPropertyColumnNamesHash(HashMap<String, DatabaseColumn> propertyColumnNamesHash) {
		this.propertyColumnNamesHash = propertyColumnNamesHash;
	}
	
	public HashMap<String, DatabaseColumn> getSqlColumnNamesHash() {
		return sqlColumnNamesHash;
	}
	
	public void setSqlColumnNamesHash(HashMap<String, DatabaseColumn> sqlColumnNamesHash) {
		this.sqlColumnNamesHash = sqlColumnNamesHash;
	}
	
	public ArrayList<DatabaseColumn> getPrimaryKeysColumns() {
		return primaryKeysColumns;
	}
	
	public void setPrimaryKeysColumns(ArrayList<DatabaseColumn> primaryKeysColumns) {
		this.primaryKeysColumns = primaryKeysColumns;
	}

	public DatabaseColumn getModifiedAtColumn() {
		return modifiedAtColumn;
	}
	
	public void setModifiedAtColumn(DatabaseColumn modifiedAtColumn) {
		this.modifiedAtColumn = modifiedAtColumn;
	}

	public DatabaseColumn getCreatedAtColumn() {
		return createdAtColumn;
	}
	
	public void setCreatedAtColumn(DatabaseColumn createdAtColumn) {
		this.createdAtColumn = createdAtColumn;
	}

	public DatabaseColumn getDeletedAtColumn() {
		return deletedAtColumn;
	}
	
	public void setDeletedAtColumn(DatabaseColumn deletedAtColumn) {
		this.deletedAtColumn = deletedAtColumn;
	}

	public DatabaseColumn getVersionColumn() {
		return versionColumn;
	}
	
	public void setVersionColumn(DatabaseColumn versionColumn) {
		this.versionColumn = versionColumn;
	}

	public DatabaseColumn getStatusColumn() {
		return statusColumn;
	}
	
	public void setStatusColumn(DatabaseColumn statusColumn) {
		this.statusColumn = statusColumn;
	}

	public String getInsertSql() {
		return insertSql;
	}

	public void setInsertSql(String insertSql) {
		this.insertSql = insertSql;
	}

	public String getUpdateSql() {
		return updateSql;
	}

	public void setUpdateSql(String updateSql) {
		this.updateSql = updateSql;
	}

	public String getDeleteSql() {
		return deleteSql;
	}

	public void setDeleteSql(String deleteSql) {
		this.deleteSql = deleteSql;
	}

	public TableSyncMode getSyncMode() {
		return syncMode;
	}

	public void setSyncMode(TableSyncMode syncMode) {
		this.syncMode = syncMode;
	}

	public boolean isHasNotSyncColumns() {
		return hasNotSyncColumns;
	}

	public void setHasNotSyncColumns(boolean hasNotSyncColumns) {
		this.hasNotSyncColumns = hasNotSyncColumns;
	}

	public abstract BaseTableObject createNewObject();
	public abstract void initColumns();
	/**
	 * Unlike initColumns, this is not called from the constructor in this class, so the
	 * relationship maps stay empty until something else invokes it.
	 */
	public abstract void initRelationships();
	
	/**
	 * Uses the SQL table name as the alias, so the cursor columns must carry the alias-qualified
	 * names that getCriteriaAliasWithTableCriteriaAlias builds for that name.
	 */
	public BaseTableObject buildObjectFromNativeQueryCursor(Cursor cursor) {
		return buildObjectFromNativeQueryCursorAndAlias(cursor, getSqlTableName());
	}

	public BaseTableObject buildObjectFromNativeQueryCursor(Cursor cursor, String alias) {
		return buildObjectFromNativeQueryCursorAndAlias(cursor, alias);
	}

	public abstract BaseTableObject buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias);
	
	/**
	 * The column is added to the list and to all three name maps, and gets a back-reference to
	 * this table. Primary-key columns are appended in call order, so the first primary key
	 * registered is the one the id helpers use.
	 */
	public void addColumn(DatabaseColumn column) {
		this.columns.add(column);
		this.propertyColumnNamesHash.put(column.getPropertyName(), column);
		this.sqlColumnNamesHash.put(column.getSqlName(), column);
		this.syncColumnNamesHash.put(column.getSyncName(), column);
		column.setTable(this);
		if (column.isPk()) {
			this.primaryKeysColumns.add(column);
		}
	}

	/**
	 * Each foreign-key column points to this relationship. A column shared by two relationships
	 * ends up mapped to the one added last.
	 */
	public void addRelationship(TableRelationship relationship) {
		this.relationshipsHash.put(relationship.getName(), relationship);
		
		ArrayList<DatabaseColumn> fkColumns = relationship.getForeignKeyColumns();
		for (DatabaseColumn column : fkColumns) {
			this.foreignRelationshipsHash.put(column, relationship);
		}
	}
	
	protected void fillObjectWithNativeQueryCursor(BaseTableObject object, Cursor cursor) {
		fillObjectWithNativeQueryCursor(object, cursor, null);
	}

	/**
	 * Copies one cursor row into object.valuesByColumn, one entry per registered column. With an
	 * alias, each cursor column is found by its alias-qualified name; without one, by its plain
	 * SQL name.
	 */
	protected void fillObjectWithNativeQueryCursor(BaseTableObject object, Cursor cursor, String alias) {
		int fixedColumn = -1;
		boolean takeColumnsFromMetadata = fixedColumn == -1;
		int columnIndex;
		if (!takeColumnsFromMetadata) {
			columnIndex = fixedColumn;
			fixedColumn += 1;
		} else {
			columnIndex = 0;
		}
		for (DatabaseColumn column : columns) {
			String columnName;
			
			if (alias != null) {
				columnName = column.getCriteriaAliasWithTableCriteriaAlias(alias);
			} else {
				columnName = column.getSqlName();
			}
			
			if (takeColumnsFromMetadata) {
				columnIndex = cursor.getColumnIndex(columnName);
			}
			
			// SQL NULL is stored as an explicit null entry, so the map ends up with a key for
			// every column, not only for the non-null ones.
			if (cursor.isNull(columnIndex)) {
				object.valuesByColumn.put(column, null);
				if (!takeColumnsFromMetadata) {
					columnIndex += 1;
				}
				continue;
			}
			// Integer storage becomes Boolean only when it equals 1, so a stored 2 reads back as
			// false. Date and DateTime are epoch milliseconds wrapped in java.util.Date. PKInteger
			// is wrapped in an MDFTableKey bound to this table. Real reads as Double, and the
			// text-like types read as String. Any type without a case throws.
			switch (column.getDbType()) {
			case Boolean:
				object.valuesByColumn.put(column, cursor.getInt(columnIndex) == 1);
				break;
			case Integer:
				object.valuesByColumn.put(column, cursor.getInt(columnIndex));
				break;
			case Long:
				object.valuesByColumn.put(column, cursor.getLong(columnIndex));
				break;
			case Double:
				object.valuesByColumn.put(column, cursor.getDouble(columnIndex));
				break;
			case Float:
				object.valuesByColumn.put(column, cursor.getFloat(columnIndex));
				break;
			case Varchar:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Html:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Text:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Url:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Email:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Password:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Dictionary:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Phone:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Image:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case File:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case LocalFile:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Location:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Real:
				object.valuesByColumn.put(column, cursor.getDouble(columnIndex));
				break;
			case Date:
				Long date = cursor.getLong(columnIndex);
				if (date != null) {
					object.valuesByColumn.put(column, new Date(date));
				} else {
					object.valuesByColumn.put(column, null);
				}
				break;
			case DateTime:
				Long dateTime = cursor.getLong(columnIndex);
				if (dateTime != null) {
					object.valuesByColumn.put(column, new Date(dateTime));
				} else {
					object.valuesByColumn.put(column, null);
				}
				break;
			case Time:
				object.valuesByColumn.put(column, cursor.getInt(columnIndex));
				break;
			case Color:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case PKInteger:
				object.valuesByColumn.put(column, new MDFTableKey(cursor.getLong(columnIndex), this));
				break;
			case Audio:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Char:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			case Blob:
				object.valuesByColumn.put(column, cursor.getString(columnIndex));
				break;
			default:
				throw new RuntimeException("Tipo inesperado" + column.getDbType());
			}
			if (!takeColumnsFromMetadata) {
				columnIndex += 1;
			}
		}
		object.setLinked(true);
	}

	/**
	 * The helper is built on the first call and reused for every later call on this table.
	 */
	public void createNodeInSerializerWithCursor(SimpleXMLSerializer serializer, Cursor cursor) {
		if (baseTableXMLSerializer == null) {
			baseTableXMLSerializer = new BaseTableXMLSerializerHelper(this);
		}
		baseTableXMLSerializer.createNodeInSerializerWithCursor(serializer, cursor);
	}

	/**
	 * On the first call, lastId is seeded from the smallest negative value of the first
	 * primary-key column, or from 0 when there is none; every call then decrements it. Example:
	 * stored ids -3 and -7 give -8, then -9. An empty table gives -1, then -2. The counter lives
	 * only in memory after seeding.
	 */
	public long getNewId() {
		if (lastId == Integer.MIN_VALUE) {
			String lastIdQuery = String.format("SELECT MIN(%s) FROM %s WHERE %s < 0", getPrimaryKeysColumns().get(0).getSqlName(), sqlTableName, getPrimaryKeysColumns().get(0).getSqlName());
			Long result = database.executeScalarAndGetLong(lastIdQuery);
			if (result != null) {
				lastId = result;
			} else {
				lastId = 0;
			}
		}
		if (idsHash.containsKey(lastId - 1)) {
			idsHash.remove(lastId - 1);
		}
		lastId -= 1;
		return lastId;
	}

	/**
	 * These single-object operations go straight to the SQL manager. Unlike the criteria-based
	 * deletes below, they check neither cascade nor the virtual table here.
	 */
	public QueryResult insertObject(BaseTableObject baseTableObject, Long timestamp) {
		return tableSqlManager.insertObject(baseTableObject, timestamp);
	}
	
	public QueryResult rawInsertObject(BaseTableObject baseTableObject) {
		return tableSqlManager.rawInsertObject(baseTableObject);
	}

	public QueryResult hardDeleteObject(BaseTableObject baseTableObject) {
		return tableSqlManager.hardDeleteObject(baseTableObject);
	}

	public QueryResult softDeleteObject(BaseTableObject baseTableObject, Long timestamp) {
		return tableSqlManager.softDeleteObject(baseTableObject, timestamp);
	}

	public QueryResult updateObject(BaseTableObject baseTableObject, Long timestamp) {
		return tableSqlManager.updateObject(baseTableObject, timestamp);
	}

	public QueryResult rawUpdateObject(BaseTableObject baseTableObject) {
		return tableSqlManager.rawUpdateObject(baseTableObject);
	}
	
	/**
	 * Uses the database's current timestamp as the deletion time.
	 */
	public QueryResult softDeleteWithCriteria(Criteria criteria) {
		return softDeleteWithCriteria(criteria, getCurrentTimestamp());
	}
	
	/**
	 * With cascade on, the whole deletion is handed to the database's cascade manager and the
	 * virtual table is not touched here. Otherwise the matching virtual-table rows are deleted
	 * first, then this table's rows are soft-deleted with the given timestamp.
	 */
	public QueryResult softDeleteWithCriteria(Criteria criteria, Long timestamp) {
		QueryResult result; 
		if (isEnabledCascade()) {
			result = getDatabase().getCascadeManager().softDeleteWithCascadeAndCriteria(this, criteria, timestamp);
		} else {
			if (getVirtualTable() != null) {
				getVirtualTable().deleteWithOriginalCriteria(criteria);
			}
			result = tableSqlManager.softDeleteWithCriteria(criteria, timestamp);
		}
		return result;
	}

	public QueryResult softDeleteWithColumn(DatabaseColumn column, Long value) {
		return softDeleteWithColumn(column, value, getCurrentTimestamp());
	}
	
	/**
	 * Wraps a single equality condition in a new Criteria so it follows the same cascade and
	 * virtual-table path as softDeleteWithCriteria.
	 */
	public QueryResult softDeleteWithColumn(DatabaseColumn column, Long value, Long timestamp) {
		Criteria criteria = new Criteria(this);
		criteria.addWhereEquals(column, value);
		return softDeleteWithCriteria(criteria, timestamp);
	}
	
	/**
	 * Same as above with an IN condition over the given Long values.
	 */
	public QueryResult softDeleteWithColumnIn(DatabaseColumn column, ArrayList<Long> values, Long timestamp) {
		Criteria criteria = new Criteria(this);
		criteria.addWhereInListLong(column, values);
		return softDeleteWithCriteria(criteria, timestamp);
	}

	/**
	 * Same split as the soft delete: either the cascade manager, or a virtual-table delete
	 * followed by a hard delete through the SQL manager.
	 */
	public QueryResult hardDeleteWithCriteria(Criteria criteria) {
		QueryResult result; 
		if (isEnabledCascade()) {
			result = getDatabase().getCascadeManager().hardDeleteWithCascadeAndCriteria(this, criteria);
		} else {
			if (getVirtualTable() != null) {
				getVirtualTable().deleteWithOriginalCriteria(criteria);
			}
			result = tableSqlManager.hardDeleteWithCriteria(criteria);
		}
		
		return result;
	}

	public QueryResult hardDeleteWithColumn(DatabaseColumn column, Long value) {
		Criteria criteria = new Criteria(this);
		criteria.addWhereEquals(column, value);
		return hardDeleteWithCriteria(criteria);
	}

	public QueryResult hardDeleteWithColumnIn(DatabaseColumn column, ArrayList<Long> values) {
		Criteria criteria = new Criteria(this);
		criteria.addWhereInListLong(column, values);
		return hardDeleteWithCriteria(criteria);
	}

	/**
	 * Reads column 0 of every row whose status is not deleted, so the status column must be set.
	 * NULL values are skipped, so the list can be shorter than the row count. An exception while
	 * reading returns null, and the cursor is closed in every case.
	 */
	public ArrayList<Integer> findAllValuesOfColumnAsIntegerList (DatabaseColumn column) {
		ArrayList<Integer> objects = new ArrayList<Integer>();
		String sql = String.format("SELECT %s FROM %s WHERE %s != '%s'", column.getSqlName(), sqlTableName, getStatusColumn().getSqlName(), STATUS_VALUE_DELETED);
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getInt(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * Replaces the select list of the caller's criteria with this single column, so the criteria
	 * keeps that change afterwards. Only column 0 is read, NULLs are skipped, and an exception
	 * returns null.
	 */
	public ArrayList<Integer> findAllValuesOfColumnWithCriteriaAsIntegerList (DatabaseColumn column, Criteria criteria) {
		ArrayList<Integer> objects = new ArrayList<Integer>();
		criteria.clearSelectColumns();
		criteria.addSelect(column);
		SqlWithArgs selectQuery = criteria.buildSelect();
		Cursor cursor = database.executeSelect(selectQuery);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getInt(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * Long version of findAllValuesOfColumnAsIntegerList, with the same deleted-status filter,
	 * NULL skipping and null result on error.
	 */
	public ArrayList<Long> findAllValuesOfColumnAsLongList (DatabaseColumn column) {
		ArrayList<Long> objects = new ArrayList<Long>();
		String sql = String.format("SELECT %s FROM %s WHERE %s != '%s'", column.getSqlName(), sqlTableName, getStatusColumn().getSqlName(), STATUS_VALUE_DELETED);
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getLong(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * Long version of the criteria-based reader; it also rewrites the criteria's select list.
	 */
	public ArrayList<Long> findAllValuesOfColumnWithCriteriaAsLongList(DatabaseColumn column, Criteria criteria) {
		ArrayList<Long> objects = new ArrayList<Long>();
		criteria.clearSelectColumns();
		criteria.addSelect(column);
		SqlWithArgs selectQuery = criteria.buildSelect();
		Cursor cursor = database.executeSelect(selectQuery);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getLong(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * String version, with the same status filter, NULL skipping and null result on error.
	 */
	public ArrayList<String> findAllValuesOfColumnAsStringList(DatabaseColumn column) {
		ArrayList<String> objects = new ArrayList<String>();
		String sql = String.format("SELECT %s FROM %s WHERE %s != '%s'", column.getSqlName(), sqlTableName, getStatusColumn().getSqlName(), STATUS_VALUE_DELETED);
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * String version of the criteria-based reader; it also rewrites the criteria's select list.
	 */
	public ArrayList<String> findAllValuesOfColumnWithCriteriaAsStringList (DatabaseColumn column, Criteria criteria) {
		ArrayList<String> objects = new ArrayList<String>();
		criteria.clearSelectColumns();
		criteria.addSelect(column);
		SqlWithArgs selectQuery = criteria.buildSelect();
		Cursor cursor = database.executeSelect(selectQuery);
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					objects.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * The cursor is returned open, so the caller must close it.
	 */
	public Cursor getCursorWithCriteria(Criteria criteria) {
		Cursor cursor = database.executeSelect(criteria.buildSelectForCursor());
		return cursor;
	}

	public Cursor getCursorFindWithLikeColumn(DatabaseColumn column, String value) {
		return tableSqlManager.getCursorFindWithLikeColumnCaseSensitive(column, value);
	}

	public Cursor getCursorFindWithLikeColumnCaseInsensitive(DatabaseColumn column, String value) {
		return tableSqlManager.getCursorFindWithLikeColumnCaseInsensitive(column, value);
	}
	
	public int countAll() {
		return tableSqlManager.countAll();
	}
	
	public QueryResult createTable() {
		return tableSqlManager.createTable();
	}
	
	/**
	 * The virtual table is dropped after this table. The result returned describes only this
	 * table's drop.
	 */
	public QueryResult dropTable() {
		QueryResult result = tableSqlManager.dropTable();
		if (getVirtualTable() != null) {
			getVirtualTable().dropTable();
		}
		return result;
	}
	
	/**
	 * Same order as dropTable; only this table's result is returned.
	 */
	public QueryResult dropTableIfExists() {
		QueryResult result = tableSqlManager.dropTableIfExists();
		if (getVirtualTable() != null) {
			getVirtualTable().dropTableIfExists();
		}
		return result;
	}
  
	/**
	 * The virtual table is truncated after this table, and its outcome is not part of the result.
	 */
	public QueryResult truncate() {
		QueryResult result = tableSqlManager.truncate();
		if (getVirtualTable() != null) {
			getVirtualTable().truncate();
		}
		return result;
	}
  
	public QueryResult alertTableAddingColumn(DatabaseColumn databaseColumn) {
		return tableSqlManager.alertTableAddingColumn(databaseColumn);
	}
	
	/**
	 * A raw Long is wrapped in an MDFTableKey for this table and its getValue is passed on. Any
	 * other key object is passed through unchanged.
	 */
	public BaseTableObject findOneByPk(Object pk) {
		if (pk instanceof Long) { //Se han metido a mano como valor directamente
			return tableSqlManager.findOneByPk(new MDFTableKey((Long)pk, this).getValue());	
		}
		return tableSqlManager.findOneByPk(pk);
	}

	/**
	 * Same key conversion as findOneByPk.
	 */
	public boolean existsOneByPk(Object pk) {
		if (pk instanceof Long) { //Se han metido a mano como valor directamente
			return tableSqlManager.existsOneByPk(new MDFTableKey((Long)pk, this).getValue());	
		}
		return tableSqlManager.existsOneByPk(pk);
	}

	/**
	 * Same key conversion, routed to the SQL manager's raw existence check.
	 */
	public boolean rawExistsOneByPk(Object pk) {
		if (pk instanceof Long) { //Se han metido a mano como valor directamente
			return tableSqlManager.rawExistsOneByPk(new MDFTableKey((Long)pk, this).getValue());	
		}
		return tableSqlManager.rawExistsOneByPk(pk);
	}
	
	/**
	 * value is bound as a string parameter through toString, so it must be non-null.
	 * Deleted-status rows are excluded, objects are built with the table name as alias, and an
	 * error while reading returns null.
	 */
	public ArrayList<BaseTableObject> findObjectsWithColumn(DatabaseColumn column, Object value) {
		ArrayList<BaseTableObject> objects = new ArrayList<BaseTableObject>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s'", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), STATUS_VALUE_DELETED);
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * No query runs here; the lazy list receives the criteria and this table.
	 */
	public MDFCriteriaLazyArrayList<BaseTableObject> findObjectsWithCriteriaLazy(Criteria criteria) {
		MDFCriteriaLazyArrayList<BaseTableObject> results = new MDFCriteriaLazyArrayList<BaseTableObject>(criteria, this);
		return results;
	}
	
	public ArrayList<BaseTableObject> findObjectsWithCriteria(Criteria criteria) {
		ArrayList<BaseTableObject> objects = new ArrayList<BaseTableObject>();

		fillArrayObjectsWithCriteria(criteria, objects);
		
		return objects;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void fillArrayObjectsWithCriteria(Criteria criteria, ArrayList results) {
		SqlWithArgs sqlWithArgs = criteria.buildSelect();
		Cursor cursor = database.executeSelect(sqlWithArgs);
		
		// Only fetch joins produce objects; the other joins only shape the SQL.
		ArrayList<Join> joinsWithFetch = new ArrayList<Join>();
		for (Join join : criteria.getJoins()) {
			if (join.isFetch()) {
				joinsWithFetch.add(join);
			}
		}
		
		// objectByAlias holds, for the current row, the object found or built under each alias. A
		// join takes its parent from here by source alias, so a join must come after the join that
		// fills its source alias. The cache lists exist only when the criteria enables the object
		// cache.
		HashMap<String, BaseTableObject> objectByAlias = new HashMap<String, BaseTableObject>();
		HashMap<String, ArrayList<BaseTableObject>> cacheObjectsByAlias = new HashMap<String, ArrayList<BaseTableObject>>();
		if (criteria.isUseObjectCache()) {
			cacheObjectsByAlias.put(criteria.getSourceTableAlias(), new ArrayList<BaseTableObject>());
			for (Join join : joinsWithFetch) {
				cacheObjectsByAlias.put(join.getTargetTableAlias(), new ArrayList<BaseTableObject>());
			}
		}
		ArrayList<BaseTableObject> cachedObjectsTable = null;
		
		
		try {
			while (cursor.moveToNext()) {
				// Key read by alias-qualified name, as a Long for PKInteger and otherwise as a
				// String; it must equal the stored value for the search to match.
				Object newPK = getIdFromCursorWithAlias(cursor, criteria.getSourceTableAlias());
				
				BaseTableObject sourceObject = searchObjectWithIdForTableInArray(newPK, criteria.getSourceTable(), results);
				if (criteria.isUseObjectCache() && sourceObject == null) {
					cachedObjectsTable = cacheObjectsByAlias.get(criteria.getSourceTableAlias());
					sourceObject = searchObjectWithIdForTableInArray(newPK, criteria.getSourceTable(), cachedObjectsTable);
				}
				if (sourceObject == null) {
					sourceObject = buildObjectFromNativeQueryCursorAndAlias(cursor, criteria.getSourceTableAlias());
					results.add(sourceObject);
				}
				objectByAlias.put(criteria.getSourceTableAlias(), sourceObject);

				for (Join aJoin : joinsWithFetch) {
					TableRelationship relationship = aJoin.getRelationship();
					TableRelationship inversRelationship = relationship.getInverse();
					
					Object joinPK = aJoin.getTargetTable().getIdFromCursorWithAlias(cursor, aJoin.getTargetTableAlias()); 
					if (joinPK != null) {
						
						boolean useObjectCacheForJoin;
						// A join uses the cache only when the criteria enables it and the join
						// does not opt out; a null join setting means inherit.
						if (criteria.isUseObjectCache() && (aJoin.getUseObjectCache() == null || aJoin.getUseObjectCache())) {
							useObjectCacheForJoin = true;
						} else {
							useObjectCacheForJoin = false;
						}
						
						// One-to-many: the parent's child list is created on demand. A child
						// already in it is reused. A new child is appended and gets its inverse
						// reference set to the parent. Example: rows (P,c1), (P,c2), (P,c1) leave
						// P with [c1, c2].
						if (relationship.getType().equals(TableRelationshipType.OneToMany)) {

							BaseTableObject parentObject = objectByAlias.get(aJoin.getSourceTableAlias());
							ArrayList<BaseTableObject> values = parentObject.getValueAsArray(aJoin.getRelationship());
							if (values == null) {
								values = new ArrayList<BaseTableObject>();
								parentObject.setValue(aJoin.getRelationship(), values);
							}
							BaseTableObject relatedObject = searchObjectWithIdForTableInArray(joinPK, aJoin.getTargetTable(), values);
							
							if (useObjectCacheForJoin && relatedObject == null) {
								cachedObjectsTable = cacheObjectsByAlias.get(aJoin.getTargetTableAlias());
								relatedObject = searchObjectWithIdForTableInArray(joinPK, aJoin.getTargetTable(), cachedObjectsTable);
							}
							if (relatedObject == null) {
								relatedObject = aJoin.getTargetTable().buildObjectFromNativeQueryCursorAndAlias(cursor, aJoin.getTargetTableAlias());
								if (useObjectCacheForJoin && relatedObject != null) {
									cachedObjectsTable.add(relatedObject);
								}
								if (relatedObject != null) {
									values.add(relatedObject);
									relatedObject.setValue(inversRelationship, parentObject);
								}
							}
							if (relatedObject != null) {
								objectByAlias.put(aJoin.getTargetTableAlias(), relatedObject);
							}
						} else if (relationship.getType().equals(TableRelationshipType.ManyToOne)) {

							BaseTableObject parentObject = objectByAlias.get(aJoin.getSourceTableAlias());
							BaseTableObject relatedObject = parentObject.getValue(relationship);
							
							if (useObjectCacheForJoin && relatedObject == null) {
								cachedObjectsTable = cacheObjectsByAlias.get(aJoin.getTargetTableAlias());
								relatedObject = searchObjectWithIdForTableInArray(joinPK, aJoin.getTargetTable(), cachedObjectsTable);
							}
							if (relatedObject == null) { //Si en memoria ya esta omitimos esta asignacion e insercion en memoria
								relatedObject = aJoin.getTargetTable().buildObjectFromNativeQueryCursorAndAlias(cursor, aJoin.getTargetTableAlias());
								if (useObjectCacheForJoin && relatedObject != null) {
									cachedObjectsTable.add(relatedObject);
								}
							}
							if (relatedObject != null) {
								parentObject.setValue(relationship, relatedObject);

								ArrayList<BaseTableObject> values = relatedObject.getValueAsArray(inversRelationship);
								if (values == null) {
									values = new ArrayList<BaseTableObject>();
									relatedObject.setValue(inversRelationship, values);
								}
								if (!values.contains(parentObject)) {
									values.add(parentObject);
								}
								objectByAlias.put(aJoin.getTargetTableAlias(), relatedObject);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the whole results list is emptied, including objects the caller passed
			// in, before the exception is rethrown wrapped.
			results.clear();
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public Long getLastChange() {
		return tableSqlManager.getLastChange();
	}
	
	/**
	 * Linear scan comparing the first primary-key column of sourceTable with equals; pk must be
	 * non-null, and no match returns null.
	 */
	private BaseTableObject searchObjectWithIdForTableInArray(Object pk, BaseTable sourceTable, ArrayList<BaseTableObject> objects) {
		DatabaseColumn pkColumn = sourceTable.getPrimaryKeysColumns().get(0);
		
		for (BaseTableObject object : objects) {
			Object value = object.getValue(pkColumn);
			if (pk.equals(value)) {
				return object;
			}
		}
		return null;
	}
	
	private Object getIdFromCursor(Cursor cursor) {
		DatabaseColumn column = getPrimaryKeysColumns().get(0);
		int pos = cursor.getColumnIndex(column.getDefaultCriteriaAlias());
		return column.getDbType() == DatabaseColumnType.PKInteger ? cursor.getInt(pos) : cursor.getString(pos);
	}
	
	/**
	 * Reads the key by the alias-qualified name of the first primary-key column: getLong for
	 * PKInteger, getString for other types.
	 */
	private Object getIdFromCursorWithAlias(Cursor cursor, String alias) {
		DatabaseColumn column = getPrimaryKeysColumns().get(0);
		int pos = cursor.getColumnIndex(column.getCriteriaAliasWithTableCriteriaAlias(alias));
		return column.getDbType() == DatabaseColumnType.PKInteger ? cursor.getLong(pos) : cursor.getString(pos);
	}
	
	/**
	 * Rows are built with the table name as alias, so the query must return columns under those
	 * alias-qualified names. On error the stack trace is printed and null is returned.
	 */
	public ArrayList<BaseTableObject> findObjectsWithNativeQuery(String sqlQuery) {
		ArrayList<BaseTableObject> objects = new ArrayList<BaseTableObject>();
		Cursor cursor = database.executeSelect(sqlQuery);
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * Same as the overload above, with bind arguments passed to the database.
	 */
	public ArrayList<BaseTableObject> findObjectsWithNativeQuery(String sqlQuery, Object[] args) {
		ArrayList<BaseTableObject> objects = new ArrayList<BaseTableObject>();
		Cursor cursor = database.executeSelect(sqlQuery, args);
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * Runs the full select and counts the cursor's rows, so it costs as much as the query itself.
	 * An exception yields 0.
	 */
	public int countWithCriteria(Criteria criteria) {
		SqlWithArgs sqlWithArgs = criteria.buildSelect();
		Cursor cursor = database.executeSelect(sqlWithArgs);
		try {
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Uses a Criteria with no conditions added here, and builds each row with the table name as
	 * alias; an error returns null.
	 */
	public ArrayList<BaseTableObject> findAllObjects() {
		ArrayList<BaseTableObject> objects = new ArrayList<BaseTableObject>();
		Criteria criteria = new Criteria(this);
		SqlWithArgs selectQuery = criteria.buildSelect();
		Cursor cursor = database.executeSelect(selectQuery);
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
	
	/**
	 * Only the first row is used, built with the criteria's source alias. No rows or an error both
	 * give null.
	 */
	public BaseTableObject findOneObjectWithCriteria (Criteria criteria) {
		BaseTableObject object = null;
		SqlWithArgs selectQuery = criteria.buildSelect();
		Cursor cursor = database.executeSelect(selectQuery);
		try {
			if (cursor.moveToNext()) {
				object = buildObjectFromNativeQueryCursor(cursor, criteria.getSourceTableAlias());
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return object;
	}
	
	/**
	 * Converts an in-memory value into the form bound to SQL. Integer and Time accept Integer or
	 * Long and throw ClassCastException otherwise. Date and DateTime become epoch milliseconds. A
	 * Boolean becomes 1 or 0, and types without a case pass through unchanged.
	 */
	public Object prepareValueForSql(DatabaseColumn column, Object value) {
		if (value == null) {
			return null;
		} else {
			switch (column.getDbType()) {
			case Integer:
			case Time:
				if (value instanceof Integer) {
					value = (Integer)value;
				} else if (value instanceof Long) {
					value = (Long) value;
				} else {
					throw new ClassCastException();
				}
				break;
			// An MDFTableKey is unwrapped. A raw Long on a primary key is keyed with the column's
			// own table; on a foreign key it is keyed with the referenced table, and it stays a
			// plain Long when the column has no registered relationship.
			case PKInteger:
				if (value instanceof MDFTableKey) {
					value = ((MDFTableKey)value).getValue();
				} else if (value instanceof Long) { //Se han metido a mano como valor directamente
					if (column.isPk()) {
						value = new MDFTableKey((Long)value, column.getTable()).getValue();
					} else {
						BaseTable table = getTargetTableForForeignKeyColumn(column);
						if (table != null) {
							value = new MDFTableKey((Long)value, table).getValue();
						}
					}
				}
				break;
			case DateTime:
				value = ((Date)value).getTime();
				break;
			case Date:
				value = ((Date)value).getTime();
				break;
			case Boolean:
				if (value instanceof Boolean) {
					value = ((Boolean)value) ? 1 : 0;
				}
				break;
			default:
				break;
			}
		}
		return value;
	}

	/**
	 * null when the column was not registered as a foreign key through addRelationship.
	 */
	private BaseTable getTargetTableForForeignKeyColumn(DatabaseColumn column) {
		TableRelationship relationship = foreignRelationshipsHash.get(column);
		return relationship != null ? relationship.getPrimaryKeyTable() : null;
	}

	/**
	 * Parses a string from XML into the typed in-memory value. Date and DateTime expect a numeric
	 * timestamp. Boolean is true only for the exact text "true", so "1" or "TRUE" give false.
	 * Integer, Time and Long throw NumberFormatException on bad text. PKInteger is wrapped with
	 * this table, and other types stay strings.
	 */
	public Object prepareXmlValue(DatabaseColumn column, String stringValue) {
		Object value = stringValue;
		if (stringValue == null) {
			return null;
		}
		if (column.getDbType() == DatabaseColumnType.DateTime) {
			value = DateUtils.createDateFromTimestamp(Long.parseLong(stringValue));
		} else if (column.getDbType() == DatabaseColumnType.Date) {
			value = DateUtils.createDateFromTimestamp(Long.parseLong(stringValue));
		} else if (column.getDbType() == DatabaseColumnType.Boolean) {
			value = "true".equals(stringValue);
		} else if (column.getDbType() == DatabaseColumnType.Time) {
			value = Integer.parseInt(stringValue);
		} else if (column.getDbType() == DatabaseColumnType.Integer) {
			value = Integer.parseInt(stringValue);
		} else if (column.getDbType() == DatabaseColumnType.Long) {
			value = Long.parseLong(stringValue);
		} else if (column.getDbType() == DatabaseColumnType.PKInteger) {
			value = new MDFTableKey(Long.parseLong(stringValue), this);
		} else if (column.getDbType() == DatabaseColumnType.Float) {
			value = WebserviceUtils.parseFloat(stringValue);
		} else if (column.getDbType() == DatabaseColumnType.Double) {
			value = WebserviceUtils.parseDouble(stringValue);
		}
		return value;
	}
	
	public DatabaseColumn getColumnBySqlName(String columnSqlName) {
		return sqlColumnNamesHash.get(columnSqlName);
	}

	public DatabaseColumn getColumnBySyncName(String columnSyncName) {
		return syncColumnNamesHash.get(columnSyncName);
	}

	public TableRelationship getRelationshipByName(String relationshipName) {
		return relationshipsHash.get(relationshipName);
	}

	/**
	 * syncMode must be set before this is called; only Write and ReadWrite upload.
	 */
	public boolean shouldBeUploadedInSync() {
		return getSyncMode().equals(TableSyncMode.TableSyncModeWrite) || getSyncMode().equals(TableSyncMode.TableSyncModeReadWrite); 
	}

	/**
	 * Only Read and ReadWrite download; syncMode must also be set here.
	 */
	public boolean shouldBeDownloadedInSync() {
		return getSyncMode().equals(TableSyncMode.TableSyncModeRead) || getSyncMode().equals(TableSyncMode.TableSyncModeReadWrite); 
	}
	
	/**
	 * Selects columns that are both file columns and synced. The result is computed once, so
	 * columns registered after the first call are not included.
	 */
	public ArrayList<DatabaseColumn> getColumnsFilesToSync() {
		if (columnsFileToSync == null) {
			columnsFileToSync = new ArrayList<DatabaseColumn>();
			for (DatabaseColumn column : getColumns()) {
				if (column.isColumnFile() && column.isSync()) {
					columnsFileToSync.add(column);
				}
			}
		}
		return columnsFileToSync;
	}

	protected boolean cursorHasPrimaryKeyAndAlias(Cursor cursor) {
		return cursorHasPrimaryKeyAndAlias(cursor, null);
	}

	/**
	 * With an alias, the key is looked up by its alias-qualified name, otherwise by its SQL name.
	 * A table with no primary-key columns returns false.
	 */
	protected boolean cursorHasPrimaryKeyAndAlias(Cursor cursor, String alias) {
		boolean hasKey = false;
		// Only the first primary key column is checked
		for (DatabaseColumn column : getPrimaryKeysColumns()) {
			hasKey = !cursor.isNull(cursor.getColumnIndex(alias != null ? column.getCriteriaAliasWithTableCriteriaAlias(alias) : column.getSqlName()));
			break;
		}
		return hasKey;
	}

	/**
	 * Collects the relationships whose primary-key side is this table. They are cached on the
	 * first call, so relationships added later are missed.
	 */
	public ArrayList<TableRelationship> getPrimaryKeyRelationships() {
		if (primaryKeyRelationships == null) {
			primaryKeyRelationships = new ArrayList<TableRelationship>();
			for (TableRelationship relationship : relationshipsHash.values()) {
				if (relationship.getPrimaryKeyTable() == this) {
					primaryKeyRelationships.add(relationship);
				}
			}
		}
		return primaryKeyRelationships;
	}

	public String getDefaultCriteriaAlias() {
		return getSqlTableName();
	}

	public void closeOpenedStatements() {
		if (tableSqlManager != null) {
			tableSqlManager.clearPreparedStatements();
		}
	}

	/**
	 * The per-table override wins; without one, the database-wide setting decides.
	 */
	public boolean isEnabledCascade() {
		return enabledCascade != null ? enabledCascade : getDatabase().isEnabledCascade();
	}
	
	protected long getCurrentTimestamp() {
		return getDatabase().getCurrentTimestamp();
	}

	/**
	 * The current mode is saved only when it is not already None, so a second call does not
	 * overwrite the saved mode with None.
	 */
	public void makeNotSyncable() {
		if (syncMode != TableSyncMode.TableSyncModeNone) {
			originalSyncMode = syncMode;  
			syncMode = TableSyncMode.TableSyncModeNone;
		}
	}

	/**
	 * Restores the saved mode when it differs from the current one. If the database has a last
	 * sync time, every created, modified and deleted timestamp at or below it is then moved just
	 * past it.
	 */
	public void makeSyncableChangingTimestamps() {
		if (originalSyncMode != null && originalSyncMode != syncMode) {
			syncMode = originalSyncMode;
			Long lastSync = getDatabase().getLastSync();
			if (lastSync != null) {
				updateTimestampWithDateLaterThanSync(lastSync);
			}
		}
	}

	/**
	 * Locale.ROOT keeps %d output in ASCII digits whatever the device locale. Example:
	 * serverTimestamp 1000 turns every stored 1000 or 950 into 1001, while NULL timestamps stay
	 * NULL. All three timestamp columns must be set.
	 */
	public void updateTimestampWithDateLaterThanSync(Long serverTimestamp) {
		database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s <= %d", getSqlTableName(), getCreatedAtColumn().getSqlName(), serverTimestamp + 1, getCreatedAtColumn().getSqlName(), serverTimestamp));
		database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s <= %d", getSqlTableName(), getModifiedAtColumn().getSqlName(), serverTimestamp + 1, getModifiedAtColumn().getSqlName(), serverTimestamp));
		database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s <= %d", getSqlTableName(), getDeletedAtColumn().getSqlName(), serverTimestamp + 1, getDeletedAtColumn().getSqlName(), serverTimestamp));
	}

	/**
	 * Stored in the application cache under the key built by _createLastSyncKey; the editor
	 * overloads write into an editor the caller supplies.
	 */
	public void setLastSync(Long lastSync) {
		BaseApplicationCache.getCurrent().saveLong(_createLastSyncKey(), lastSync);
	}
	
	public void setLastSync(SharedPreferences.Editor editor, Long lastSync) {
		BaseApplicationCache.getCurrent().saveLong(editor, _createLastSyncKey(), lastSync);
	}
	
	public void clearLastSync() {
		BaseApplicationCache.getCurrent().removeKey(_createLastSyncKey());
	}
	
	public void clearLastSync(SharedPreferences.Editor editor) {
		BaseApplicationCache.getCurrent().removeKey(editor, _createLastSyncKey());
	}
	
	public Long getLastSync() {
		return BaseApplicationCache.getCurrent().getLong(_createLastSyncKey());
	}
	
	/**
	 * Single-user apps use one key per table; otherwise the user id is appended, so each user
	 * keeps a separate sync point, e.g. "LAST_SYNC_orders_42" for user 42.
	 */
	private String _createLastSyncKey(){
		return database.isSingleUserApp() ? String.format("LAST_SYNC_%s", getSqlTableName()) : String.format("LAST_SYNC_%s_%s", getSqlTableName(), database.getUserId());
	}

	public boolean isVirtualTable() {
		return isVirtualTable;
	}
	
	/**
	 * This boolean overload only sets the flag. The overload below stores the companion table that
	 * the criteria deletes, drops and truncate also act on.
	 */
	public void setVirtualTable(boolean isVirtualTable) {
		this.isVirtualTable = isVirtualTable;
	}

	public BaseVirtualTable getVirtualTable() {
		return virtualTable;
	}
	
	public void setVirtualTable(BaseVirtualTable virtualTable) {
		this.virtualTable = virtualTable;
	}
	
	public HashMap<Long, Long> getIdsHash() {
		return idsHash;
	}
	
	public void setIdsHash(HashMap<Long, Long> idsHash) {
		this.idsHash = idsHash;
	}
	
	public Long getDatabaseSchemaVersion() {
		return databaseSchemaVersion;
	}
	
	public void setDatabaseSchemaVersion(Long databaseSchemaVersion) {
		this.databaseSchemaVersion = databaseSchemaVersion;
	}

	/**
	 * Builds the ORDER BY clause from sortColumns with a leading space, and returns an empty
	 * string when there are none. Example: name ascending then age descending gives " ORDER BY
	 * name ASC, age DESC".
	 */
	public String getOrderByPart() {
		String s;
		if (sortColumns.size() == 0) {
			s = "";
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(" ORDER BY ");
			for (int i = 0; i < sortColumns.size(); i++) {
				SortColumn sortColumn = sortColumns.get(i);
				builder.append(String.format("%s %s", sortColumn.getColumn().getSqlName(), sortColumn.isAsc() ? "ASC" : "DESC"));
				
				if (i < sortColumns.size() - 1) {
					builder.append(", ");
				}
			}
			s = builder.toString();
		}
		return s;
	}
	
	public TableRelationship getVirtualObjectRelationship() {
		return virtualObjectRelationship;
	}
	
}
