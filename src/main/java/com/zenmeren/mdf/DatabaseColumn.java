/*
 * Describes one table column. It holds names for SQL, for the property, and for sync, plus the
 * framework type and the SQLite type, and flags for the key, nullability, sync and automatic file
 * transfer. A file column can be paired with a column that holds its local file. Criteria aliases
 * are built from a table alias and the SQL name, and cached for each table alias.
 */
package com.zenmeren.mdf;

import java.util.HashMap;

public class DatabaseColumn
{
	protected BaseTable table;
	
	protected String 				sqlName;
	protected String 				propertyName;
	protected String 				syncName;
	protected DatabaseColumnType 	dbType;
	protected String 				dbTypeString;
	protected SqliteDatabaseColumnType sqliteType;
	protected String label;
	protected Integer 				size;
	protected boolean 				pk;
	protected boolean 				autoincrement;
	protected boolean 				nullable;
	/**
	 * Columns take part in sync unless this is turned off. The XML writer skips any column with
	 * this flag off.
	 */
	protected boolean 				sync			= true;
	protected boolean 				autoSyncDownloadFile = true;
	protected boolean 				autoSyncUploadFile = true;
	protected boolean 				androidIdColumn = false;
	/**
	 * For File, Audio and Image columns, this is the column that holds the name of the downloaded
	 * local copy.
	 */
	protected DatabaseColumn 		localFileColumn;
	private String 					autoSyncFileWhereSync;
	private Long 					databaseSchemaVersion;
	
	/**
	 * Maps a table alias to the column alias built from it, so each alias string is formatted only
	 * once.
	 */
	private HashMap<String, String> aliasHash = new HashMap<String, String>();
	
	public BaseTable getTable()
	{
		return table;
	}
	public void setTable( BaseTable table )
	{
		this.table = table;
	}
	public String getSqlName()
	{
		return sqlName;
	}
	public void setSqlName( String sqlName )
	{
		this.sqlName = sqlName;
	}
	public String getPropertyName()
	{
		return propertyName;
	}
	public void setPropertyName( String propertyName )
	{
		this.propertyName = propertyName;
	}
	public DatabaseColumnType getDbType()
	{
		return dbType;
	}
	public void setDbType( DatabaseColumnType dbType )
	{
		this.dbType = dbType;
	}
	
	public SqliteDatabaseColumnType getSqliteType()
	{
		return sqliteType;
	}
	
	public void setSqliteType( SqliteDatabaseColumnType sqliteDBType )
	{
		this.sqliteType = sqliteDBType;
	}
	
	public String getLabel()
	{
		return label;
	}
	public void setLabel( String label)
	{
		this.label = label;
	}
	
	public Integer getSize()
	{
		return size;
	}
	public void setSize( Integer size )
	{
		this.size = size;
	}

	public boolean isPk()
	{
		return pk;
	}

	public void setPk( boolean pk )
	{
		this.pk = pk;
	}

	public boolean isAutoincrement()
	{
		return autoincrement;
	}

	public void setAutoincrement( boolean autoincrement )
	{
		this.autoincrement = autoincrement;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setNullable( boolean nullable )
	{
		this.nullable = nullable;
	}
	
	public boolean isSync()
	{
		return sync;
	}

	public void setSync( boolean sync )
	{
		this.sync = sync;
	}
	
	public boolean isAutoSyncDownloadFile()
	{
		return autoSyncDownloadFile;
	}

	public void setAutoSyncDownloadFile( boolean autoSyncDownloadFile )
	{
		this.autoSyncDownloadFile = autoSyncDownloadFile;
	}

	public boolean isAutoSyncUploadFile()
	{
		return autoSyncUploadFile;
	}

	public void setAutoSyncUploadFile( boolean autoSyncUploadFile )
	{
		this.autoSyncUploadFile = autoSyncUploadFile;
	}

	public DatabaseColumn getLocalFileColumn()
	{
		return localFileColumn;
	}

	public void setLocalFileColumn( DatabaseColumn localFileColumn )
	{
		this.localFileColumn = localFileColumn;
	}
	
	/**
	 * Needs the table to be set; for table "notes" and column "title" this gives "notes.title".
	 */
	public String getSqlColumnNameWithTableName()
	{
		return table.getSqlTableName() + "." + getSqlName();
	}

	public boolean isAndroidIdColumn() {
		return androidIdColumn;
	}

	public void setAndroidIdColumn( boolean androidIdColumn ) {
		this.androidIdColumn = androidIdColumn;
	}
	
	public String getAutoSyncFileWhereSync() {
		return autoSyncFileWhereSync;
	}
	
	public void setAutoSyncFileWhereSync( String autoSyncFileWhereSync) {
		this.autoSyncFileWhereSync = autoSyncFileWhereSync;
	}
	
	/**
	 * With no sync name set, the SQL name is used, so lookups by sync name also match plain SQL
	 * names.
	 */
	public String getSyncName() {
		return syncName == null ? sqlName : syncName;
	}
	
	public void setSyncName( String syncName) {
		this.syncName = syncName;
	}
	
	@Override
	public String toString() {
		return propertyName;
	}
	
	/**
	 * Only File, Audio and Image count as file columns; LocalFile does not. Needs dbType to be
	 * set, or this throws.
	 */
	public boolean isColumnFile(){
		return getDbType().equals(DatabaseColumnType.File) || getDbType().equals(DatabaseColumnType.Audio)
				|| getDbType().equals(DatabaseColumnType.Image);
	}

	/**
	 * For table alias "t0" and SQL name "title", this gives "t0_title". Later calls with "t0"
	 * return the cached string, even if the SQL name has changed since.
	 */
	public String getCriteriaAliasWithTableCriteriaAlias( String tableCriteriaAlias) {
		String columnAlias = aliasHash.get( tableCriteriaAlias);
		
		if (columnAlias == null) {
			columnAlias = String.format( "%s_%s", tableCriteriaAlias, getSqlName());
			aliasHash.put( tableCriteriaAlias, columnAlias);
		}
		
		return columnAlias;
	}
	
	public String getDefaultCriteriaAlias() {
		return getCriteriaAliasWithTableCriteriaAlias( table.getDefaultCriteriaAlias());
	}
	
	public String getDbTypeString() {
		return dbTypeString;
	}
	
	public void setDbTypeString( String dbTypeString ) {
		this.dbTypeString = dbTypeString;
	}

	public Long getDatabaseSchemaVersion() {
		return databaseSchemaVersion;
	}
	public void setDatabaseSchemaVersion(Long databaseSchemaVersion) {
		this.databaseSchemaVersion = databaseSchemaVersion;
	}
}
