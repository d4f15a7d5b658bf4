package com.zenmeren.mdf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeren.commons.BaseApplicationCache;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.MD5Utils;
import com.zenmeren.commons.utils.SlugFroyo;
import com.zenmeren.mdf.criteria.SqlWithArgs;
import com.zenmeren.mdf.database.ISQLiteDatabase;
import com.zenmeren.mdf.database.ISQLiteStatement;
import com.zenmeren.mdf.database.NativeSQLiteDatabase;
import com.zenmeren.mdf.sync.datachanges.SyncServerKeyChange;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncFilterModule;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncFilterTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses may override configureDatabase, the two connection factory methods and reopen. Each
 * constructed instance registers itself as the process-wide current database.
 */
public abstract class BaseDatabase {

	protected String databaseName;
	protected File databaseFile;
	
	/**
	 * Holds the most recently constructed instance; constructing another one replaces it.
	 */
	private static BaseDatabase CURRENT;
	protected ISQLiteDatabase sqliteDatabase;
	/**
	 * Registration order is the order used for creation, closing, relationship setup and
	 * migration.
	 */
	protected ArrayList<BaseTable> tables = new ArrayList<BaseTable>();	
	protected ArrayList<BaseVirtualTable> virtualTables = new ArrayList<BaseVirtualTable>();
	/**
	 * Built lazily on the first getTableBySqlName call and never rebuilt, so tables added after
	 * that call are not found by SQL name.
	 */
	protected HashMap<String, BaseTable> tablesSqlNameHash = null;
	
	/**
	 * Starts at 0, not null.
	 */
	protected Long deviceId = (long)0;
	/**
	 * Nesting depth of begin calls that have not yet been matched by commit or rollback.
	 */
	private int transactionsOpened = 0;
	
	private Long userId;
    private String userName;
    private String userPasswordPlain;
    private String userPasswordProtected;
    
	/**
	 * Read only by executeUpdate; executeSQLStatement does not log failures.
	 */
	private boolean logErrors = true;
	private boolean logQueries = false;    
    /**
     * When true, SQL failures are rethrown wrapped in RuntimeException; when false, they come back
     * as an error QueryResult.
     */
    private boolean throwExceptionOnError = true; 
    /**
     * When true, cache keys omit the user id, so every user shares the same sync timestamps.
     */
    private boolean singleUserApp = false;

    private String culture;
    
    /**
     * Lazily loaded copy of the partial-sync JSON; null means it has not been read yet or was
     * cleared.
     */
    private JSONObject partialSyncLastSyncInfo;
    private boolean enabledCascade = false;
        
    /**
     * Emptied by doDropDatabase through clearSyncParams.
     */
    private HashMap<String, String> syncParams = new HashMap<String, String>();

	private MDFCascadeManager cascadeManager;
	
	/**
	 * Target schema version; when null, creation stamps no version and opening never migrates.
	 */
	private Long mdfDatabaseSchemaVersion;

	public static BaseDatabase getCurrent(){
		return BaseDatabase.CURRENT;
	}
	
	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	public ArrayList<BaseTable> getTables() {
		return this.tables;
	}
	
	public BaseDatabase(){
		BaseDatabase.CURRENT = this;
		cascadeManager = new MDFCascadeManager(this);
	}
	
	/**
	 * Any existing file is deleted first, so the database always starts empty; failure to delete
	 * throws a RuntimeException. Missing parent directories are created before SQLite opens the
	 * file.
	 */
	public void createWithPath(File databasePath){

		if(databasePath.exists()) {
			boolean deleted = databasePath.delete();
			if(deleted == false)throw new RuntimeException("No se pudo eliminar la base de datos");
		}
		
		this.databaseFile = databasePath;
		this.databaseFile.getParentFile().mkdirs();
		
		configureSQLiteDatabaseCreatingWithPath(databasePath);
		
		// Runs after the connection exists and before any version stamp or table creation.
		configureDatabase();
		
		// The version is stamped before the tables exist, so a later open compares against it and
		// skips migration when they match.
		if(mdfDatabaseSchemaVersion != null) {
			setDeviceDatabaseSchemaVersion(mdfDatabaseSchemaVersion);
		}
		
		// Tables are created in registration order, then virtual tables; the QueryResults returned
		// here are ignored.
		for(BaseTable table:this.tables){
			table.createTable();
		}
		
		for(BaseVirtualTable virtualTable:this.virtualTables){
			virtualTable.createTable();
		}
	}
	
	protected void configureSQLiteDatabaseCreatingWithPath(File databasePath) {
		SQLiteDatabase sqliteNativeDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath,null);
		this.sqliteDatabase = new NativeSQLiteDatabase(sqliteNativeDatabase);
	}
	
	/**
	 * Opens this.databaseFile, not the argument, so the caller must assign databaseFile first, as
	 * openWithPath does. Opening is read-write and does not create the file.
	 */
	protected void configureSQLiteDatabaseOpeningWithPath(File databasePath) {
		SQLiteDatabase sqliteNativeDatabase = SQLiteDatabase.openDatabase(this.databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		this.sqliteDatabase = new NativeSQLiteDatabase(sqliteNativeDatabase);
	}

	public void openWithPath(File databasePath){
		// Must come before configureSQLiteDatabaseOpeningWithPath, which reads this field.
		this.databaseFile = databasePath;
		
		configureSQLiteDatabaseOpeningWithPath(databasePath);
		
		configureDatabase();
		
		// Migration runs only after configureDatabase, so any setup done there is in place first.
		migrateDatabaseIfNeeded();
	}
	
	protected void configureDatabase(){
	}
	
	/**
	 * Chooses by file existence: an existing file is opened and migrated, a missing one is created
	 * with all tables.
	 */
	public void openOrCreateWithPath(File databasePath){
		this.databaseFile = databasePath;
		
		if(databasePath.exists()) this.openWithPath(databasePath);
		else this.createWithPath(databasePath);
	}
	
	public QueryResult executeUpdate(String query){
		return this.executeUpdate(query, null);
	}
		
	/**
	 * Catches every Exception, not just SQLException, and never logs the failure; error handling
	 * follows throwExceptionOnError only.
	 */
	public QueryResult executeSQLStatement(String query){
		QueryResult result;
		try {
	        if(logQueries)this.logQuery(query,null);
	        
			this.sqliteDatabase.execSQL(query);
	
			result = QueryResult.createSuccessResult();
		} catch (Exception exception) {
			if(throwExceptionOnError){
				throw new RuntimeException(exception);
			}else{			
				result = QueryResult.createErrorResultWithMessage(exception.getMessage());
			}
		}
		return (result);
	}

	/**
	 * Only SQLException is handled; any other exception propagates unchanged. Null arguments use
	 * the unbound execSQL overload.
	 */
	public QueryResult executeUpdate(String query, Object[] arguments){
		QueryResult result;
		try {
	        if(logQueries)this.logQuery(query,arguments);
	        
			if(arguments == null) this.sqliteDatabase.execSQL(query);
			else this.sqliteDatabase.execSQL(query, arguments);
			
			result = QueryResult.createSuccessResult();
		} catch (SQLException exception) {
			if (logErrors){
				LogUtils.e(exception);
	            // Logs the failing query even when logQueries is off, so the error has its SQL
	            // beside it.
	            this.logQuery(query,arguments);
			}
			
			if(throwExceptionOnError){
				throw new RuntimeException(exception);
			}else{			
				result = QueryResult.createErrorResultWithMessage(exception.getMessage());
			}
		}
		return (result);
	}
	
	private void logQuery(String query, Object[] arguments){
		if(arguments == null){
            LogUtils.d(String.format("Query: %s", query));
        }else{
            LogUtils.d(String.format("Query: %s Arguments: %s", query, _argsToString(arguments)));
        }
	}
	
	/**
	 * Joins values with commas and no spaces, so {5, "a", null} becomes "5,a,null".
	 */
	private String _argsToString(Object[] arguments){
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<arguments.length;i++){
        	sb.append(arguments[i]);
        	if(i < arguments.length - 1) sb.append(",");
        }
        return sb.toString();
	}
	
	/**
	 * A null argument list runs the SQL unbound; otherwise the list is turned into an array for
	 * binding.
	 */
	public QueryResult executeUpdate(SqlWithArgs sqlWithArgs){
		Object[] arguments = null;
		if(sqlWithArgs.getArgs() != null){
			arguments = sqlWithArgs.getArgs().toArray();
		}
		return this.executeUpdate(sqlWithArgs.getSql(), arguments);
	}

	public Cursor executeSelect(SqlWithArgs sqlWithArgs){
		Object[] arguments = null;
		if(sqlWithArgs.getArgs() != null){
			arguments = sqlWithArgs.getArgs().toArray();
		}
		return this.executeSelect(sqlWithArgs.getSql(), arguments);
	}
	
	public Cursor executeSelect(String query){
		return this.executeSelect(query, (String[])null );
	}
	
	public Cursor executeSelect(String query, String[] arguments){
		return this.sqliteDatabase.rawQuery(query, arguments);
	}
	
	// Booleans are bound as "1"/"0", the rest as their string form
	public Cursor executeSelect(String query, Object[] arguments){
		// Null arguments run the query with no bindings at all.
		if(arguments == null){
			return this.executeSelect(query, (String[])null);
		}
		// For example {true, 7, null} becomes {"1", "7", null}; a null element stays null.
		String[] selectionArgs = new String[arguments.length];
		for(int i=0;i<arguments.length;i++){
			if(arguments[i] == null){
				selectionArgs[i] = null;
			}else if(arguments[i] instanceof Boolean){
				selectionArgs[i] = (Boolean) arguments[i] ? "1" : "0";
			}else{
				selectionArgs[i] = arguments[i].toString();
			}
		}
		return this.executeSelect(query, selectionArgs);
	}

	/**
	 * Runs the query and closes the cursor without reading any row.
	 */
	public void executeScalar(String query){
		Cursor cursor = this.sqliteDatabase.rawQuery(query, null);
		if(cursor != null) cursor.close();
	}

	public Long executeScalarAndGetLong(String query){		
		return this.executeScalarAndGetLong(query, null);
	}

	/**
	 * Reads column 0 of the first row only. Returns null when there are no rows or the value is
	 * SQL NULL. The cursor is closed in finally even if reading throws.
	 */
	public Long executeScalarAndGetLong(String query, String[] arguments){		
		Long value = null;
		Cursor cursor = this.executeSelect(query, arguments);
		try {
			if (cursor.moveToNext())
			{
				if(cursor.isNull(0) == false)
					value = cursor.getLong(0); 
			}
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return (value);
	}

	public String executeScalarAndGetString(String query){		
		return this.executeScalarAndGetString(query, null);
	}

	/**
	 * Same flow as executeScalarAndGetLong, but reads column 0 as a string.
	 */
	public String executeScalarAndGetString(String query, String[] arguments){		
		String value = null;
		Cursor cursor = this.executeSelect(query, arguments);
		try {
			if (cursor.moveToNext())
			{
				if(cursor.isNull(0) == false)
					value = cursor.getString(0); 
			}
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return (value);
	}
	
	public ArrayList<Long> executeSelectAndGetLongList(String query){		
		return this.executeSelectAndGetLongList(query, null);
	}
	
	/**
	 * Collects column 0 of every row in cursor order; unlike the scalar helpers, it does not check
	 * for NULL. No rows gives an empty list, not null.
	 */
	public ArrayList<Long> executeSelectAndGetLongList(String query, String[] arguments){		
		ArrayList<Long> list = new ArrayList<Long>();
		Cursor cursor = this.executeSelect(query, arguments);
		try {
			while (cursor.moveToNext()){
				list.add(cursor.getLong(0));
			}
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return (list);
	}
	
	/**
	 * The table gets its back-reference to this database before it joins the list.
	 */
	public void addTable(BaseTable table){
		table.setDatabase(this);		
		this.tables.add(table);
	}
	
	public void addVirtualTable(BaseVirtualTable virtualTable){
		virtualTable.setDatabase(this);
		this.virtualTables.add(virtualTable);
	}
	
	protected void initRelationships(){
		for(BaseTable table:this.tables){
			table.initRelationships();
		}
		
		for(BaseVirtualTable virtualTable:this.virtualTables){
			virtualTable.initRelationships();
		}
	}	
	
	public boolean isTransactionOpened(){
		return (this.transactionsOpened > 0);
	}
	
	/**
	 * Each begin must be matched by exactly one commit or rollback, or isTransactionOpened stays
	 * true.
	 */
	public void beginTransaction(){		
		this.sqliteDatabase.beginTransaction();
		this.transactionsOpened++;
	}

	public void beginTransactionNonExclusiveIfAllowed(){
		this.sqliteDatabase.beginTransactionNonExclusiveIfAllowed();
		this.transactionsOpened++;
	}
	
	/**
	 * Does nothing when no transaction is open. Each call ends one nesting level. Write-ahead
	 * logging is disabled only when the depth returns to 0.
	 */
	public void commit(){
		if(this.isTransactionOpened()){
			this.sqliteDatabase.setTransactionSuccessful();
			this.sqliteDatabase.endTransaction();
			this.transactionsOpened--;
			
			if(!isTransactionOpened())this.sqliteDatabase.disableWriteAheadLoggingIfAllowed();
		}
	}
	
	/**
	 * Ends one level without marking it successful; like commit, it ignores calls when nothing is
	 * open.
	 */
	public void rollback(){
		if(this.isTransactionOpened()){
			this.sqliteDatabase.endTransaction();
			this.transactionsOpened--;
			
			if(!isTransactionOpened())this.sqliteDatabase.disableWriteAheadLoggingIfAllowed();
		}
	}

	
	public boolean isOpened(){
		return (this.sqliteDatabase != null) && this.sqliteDatabase.isOpen();
	}
	
	/**
	 * True only when no table is ReadWrite or Write, so an empty table list also gives true.
	 */
	public boolean isOnlyDownloadableDatabase(){
		boolean isOnlyDownloadableDatabase = true;
		for(BaseTable table: this.getTables()){
			if(table.getSyncMode().equals(TableSyncMode.TableSyncModeReadWrite) ||
					table.getSyncMode().equals(TableSyncMode.TableSyncModeWrite)){
				isOnlyDownloadableDatabase = false;
				break;
			}
		}
		return isOnlyDownloadableDatabase;
	}
	
	public void drop(){
		doDropDatabase(false, true);
	}
	
	public void resetPreservingLocalChanges(){
		doDropDatabase(true, false);
	}
	
	/**
	 * drop() passes (false, true): the file is deleted, then the connection is closed.
	 * resetPreservingLocalChanges() passes (true, false): only Read and ReadWrite tables are
	 * truncated, so rows in Write and None tables survive and the connection stays open. If the
	 * file cannot be deleted, it returns false before clearing any sync state.
	 */
	public boolean doDropDatabase(boolean preserveLocalChanges, boolean closeDatabase){
		if(this.sqliteDatabase != null){

	        File databaseFile = new File(this.sqliteDatabase.getPath());
	        
	        if(preserveLocalChanges){
				for(BaseTable table:this.getTables()){		
					if(table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) 
							|| table.getSyncMode().equals(TableSyncMode.TableSyncModeReadWrite)){
						table.truncate();
					}
				}
			}else{
				if(databaseFile.exists()){
					boolean deleted = databaseFile.delete();
		            if(!deleted) return false;
		        }
			}
			
			if(closeDatabase){
				this.close();
			}
		}
		
		// Runs even when no connection exists, so sync state is reset in every path that reaches
		// here.
		clearSyncParams();
		clearLastSyncs();
		
		return true;
	}
	
	/**
	 * Compiled statements of every table and virtual table are closed before the connection
	 * itself.
	 */
	public void close(){		
		for(BaseTable table:this.tables){
			table.closeOpenedStatements();
		}		
		for(BaseVirtualTable virtualTable:this.virtualTables){
			virtualTable.closeOpenedStatements();
		}		
		
		this.sqliteDatabase.close();
	}
	
	public void enableForeignKeyChecks(){
		this.sqliteDatabase.execSQL("PRAGMA foreign_keys = ON");
	}
	
	public void disableForeignKeyChecks(){
		this.sqliteDatabase.execSQL("PRAGMA foreign_keys = OFF");
	}
	
	/**
	 * Read from the application cache under the per-user key, so it works without an open
	 * connection.
	 */
	public Long getLastSync(){	
		return BaseApplicationCache.getCurrent().getLong(this._createLastSyncKey());
	}	
	
	/**
	 * Logging sits in a try/catch so a failing read of the previous values cannot stop the save.
	 * The local-change value is logged only while open, because computing it queries the tables.
	 * The database-wide and per-table values share one editor and are committed together at the
	 * end. The schema version is saved separately without that editor.
	 */
	public void setLastSync(Long lastSync){
		try{	
			if(!isOpened()){
				LogUtils.d("Set lastSync database " + String.valueOf(lastSync) + " Anterior " + String.valueOf(getLastSync()));
			}else{
				LogUtils.d("Set lastSync database " + String.valueOf(lastSync) + " Anterior " + String.valueOf(getLastSync()) + " Local sync " + String.valueOf(getLastLocalSyncChange()));
			}
		} catch(Exception e){}
	
		SharedPreferences.Editor editor = BaseApplicationCache.getCurrent().getPreferencesEditor();				
		BaseApplicationCache.getCurrent().saveLong(editor, this._createLastSyncKey(), lastSync);
		
		setLastSyncDeviceDatabaseSchemaVersion();
		
		for(BaseTable table:this.tables){
			// Tables in None mode keep no sync timestamp.
			if(table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) continue;
			table.setLastSync(editor, lastSync);
		}
		
		editor.commit();
	}
	
	public Long getLastSyncDeviceDatabaseSchemaVersion(){
		Long lastSyncDeviceDatabaseSchemaVersion = BaseApplicationCache.getCurrent().getLong(this._createLastSyncDeviceDatabaseSchemaVersionKey());
		return lastSyncDeviceDatabaseSchemaVersion;
	}

	/**
	 * Records the current target version as the version of the last sync.
	 */
	public void setLastSyncDeviceDatabaseSchemaVersion(){
		BaseApplicationCache.getCurrent().saveLong(this._createLastSyncDeviceDatabaseSchemaVersionKey(), this.getMdfDatabaseSchemaVersion());
	}

	public void setLastSyncDeviceDatabaseSchemaVersion(Long deviceDatabaseSchemaVersion){
		BaseApplicationCache.getCurrent().saveLong(this._createLastSyncDeviceDatabaseSchemaVersionKey(), deviceDatabaseSchemaVersion);
	}
	
	/**
	 * For example, user 42 gives "LAST_SYNC_42", and a single-user app gives "LAST_SYNC".
	 */
	private String _createLastSyncKey(){
		return this.isSingleUserApp() ? "LAST_SYNC" : "LAST_SYNC_" + getUserId();
	}
	
	private String _createLastSyncDeviceDatabaseSchemaVersionKey(){
		return this.isSingleUserApp() ? "LAST_SYNC_DEVICE_DATABASE_SCHEMA_VERSION" : "LAST_SYNC_DEVICE_DATABASE_SCHEMA_VERSION_" + getUserId();
	}
	
	private String _createLastSyncPartialSyncKey(){
		return this.isSingleUserApp() ? "PARTIAL_LAST_SYNC" : "PARTIAL_LAST_SYNC_" + getUserId();
	}
	
	/**
	 * Clears the database-wide timestamp, every partial-sync timestamp and each table's timestamp.
	 */
	public void clearLastSyncs(){
		this.clearLastSync();
		this.clearLastSyncPartialSyncs();
		for(BaseTable table:this.tables){
	    	table.clearLastSync();
	    }
	}
	
	public void clearSyncParams(){
		this.syncParams.clear();
	}
	
	public void addSyncParam(String key, String value){
		this.syncParams.put(key, value);
	}
	
	public void removeSyncParam(String key){
		this.syncParams.remove(key);
	}
	
	public void clearLastSync(){
		BaseApplicationCache.getCurrent().removeKey(this._createLastSyncKey());
	}
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPasswordPlain() {
		return userPasswordPlain;
	}

	public void setUserPasswordPlain(String userPassword) {
		this.userPasswordPlain = userPassword;
	}

	/**
	 * A stored protected value wins. Otherwise the MD5 of the plain password is computed on every
	 * call. Returns null when both are null.
	 */
	public String getUserPasswordProtected() {
		return this.userPasswordProtected != null ? this.userPasswordProtected : 
			this.userPasswordPlain != null ? MD5Utils.calculateMD5(this.userPasswordPlain) : null;
	}

	public void setUserPasswordProtected(String userPasswordProtected) {
		this.userPasswordProtected = userPasswordProtected;
	}

	/**
	 * When two tables share an SQL name, the later one overwrites the earlier one in the hash.
	 * Unknown names return null.
	 */
	public BaseTable getTableBySqlName(String sqlTableName){
		if(this.tablesSqlNameHash == null){
			this.tablesSqlNameHash = new HashMap<String, BaseTable>();
			for(BaseTable table: this.getTables()){
				this.tablesSqlNameHash.put(table.getSqlTableName(), table);
			}
		}
		
		return this.tablesSqlNameHash.get(sqlTableName);
	}

	public boolean isLogErrors() {
		return logErrors;
	}

	public void setLogErrors(boolean logErrors) {
		this.logErrors = logErrors;
	}

	public boolean isLogQueries() {
		return logQueries;
	}

	public void setLogQueries(boolean logQueries) {
		this.logQueries = logQueries;
	}
	
	public boolean isThrowExceptionOnError() {
		return throwExceptionOnError;
	}

	public void setThrowExceptionOnError(boolean throwExceptionOnError) {
		this.throwExceptionOnError = throwExceptionOnError;
	}

	public ISQLiteStatement compileStatement(String sql){
		return this.sqliteDatabase.compileStatement(sql);
	}
	
	public ISQLiteDatabase getSqliteDatabase() {
		return sqliteDatabase;
	}

	public String getCulture() {
		return this.culture;
	}
	
	public void setCulture(String culture) {
		this.culture = culture;
	}
	
	public void reopen(){
	
	}

	/**
	 * Also drops the in-memory copy so the next read reloads from the cache.
	 */
	public void clearLastSyncPartialSyncs() {
		BaseApplicationCache.getCurrent().removeKey(_createLastSyncPartialSyncKey());
		partialSyncLastSyncInfo = null;
	}

	/**
	 * Changes the cached JSON object in place, then writes the whole object back under the
	 * partial-sync key.
	 */
	public void clearPartialSyncFilterModule(PartialSyncFilterModule filterModule) {
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		partialSyncLastSyncInfo.remove(getKeyFilterModule(filterModule));
		savePartialSyncLastSyncInfo(partialSyncLastSyncInfo);
	}
	
	public void clearPartialSyncFilterModule(PartialSyncFilterTable filterTable) {
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		partialSyncLastSyncInfo.remove(getKeyFilterTable(filterTable));
		savePartialSyncLastSyncInfo(partialSyncLastSyncInfo);
	}
	
	/**
	 * Stores the Long in the shared JSON and writes the whole object back. JSONException is
	 * rethrown as a RuntimeException.
	 */
	public void saveLastSyncForPartialFilterModule(Long lastSync, PartialSyncFilterModule filterModule) {
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		try {
			partialSyncLastSyncInfo.put(getKeyFilterModule(filterModule), lastSync);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		savePartialSyncLastSyncInfo(partialSyncLastSyncInfo);
	}

	/**
	 * Returns null when the module has no entry; an existing value is read through
	 * JSONObject.getLong.
	 */
	public Long getLastSyncForPartialFilterModule(PartialSyncFilterModule filterModule) {
		Long lastSync = null;
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		String key = getKeyFilterModule(filterModule);
		if(partialSyncLastSyncInfo.has(key)){
			try {
				lastSync = partialSyncLastSyncInfo.getLong(key);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return lastSync;
	}
	
	public void saveLastSyncForPartialFilterTable(Long lastSync, PartialSyncFilterTable filterTable) {
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		try {
			partialSyncLastSyncInfo.put(getKeyFilterTable(filterTable), lastSync);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		savePartialSyncLastSyncInfo(partialSyncLastSyncInfo);
	}
	
	public Long getLastSyncForPartialFilterTable(PartialSyncFilterTable filterTable) {
		Long lastSync = null;
		JSONObject partialSyncLastSyncInfo = getPartialSyncLastSyncInfo();
		String key = getKeyFilterTable(filterTable);
		if(partialSyncLastSyncInfo.has(key)){
			try {
				lastSync = partialSyncLastSyncInfo.getLong(key);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return lastSync;
	}
	
	/**
	 * For example, module 3 and user 42 give "MODULE_3_42", and a single-user app gives
	 * "MODULE_3". The user id also appears in the outer cache key.
	 */
	private String getKeyFilterModule(PartialSyncFilterModule filterModule) {
		return this.isSingleUserApp() ? String.format("MODULE_%s", filterModule.getModuleId()) 
				: String.format("MODULE_%s_%s", filterModule.getModuleId(), getUserId());
	}
	
	/**
	 * For example, table "orders" and user 42 give "TABLE_orders_42".
	 */
	private String getKeyFilterTable(PartialSyncFilterTable filterTable) {
		return this.isSingleUserApp() ? String.format("TABLE_%s", filterTable.getTable().getSqlTableName()) 
				: String.format("TABLE_%s_%s", filterTable.getTable().getSqlTableName(), getUserId());
	}
	
	/**
	 * A missing cache entry yields a new empty object that is kept in memory but not saved until a
	 * save method runs.
	 */
	private JSONObject getPartialSyncLastSyncInfo() {
		if(partialSyncLastSyncInfo == null){
			partialSyncLastSyncInfo = BaseApplicationCache.getCurrent().getJSON(_createLastSyncPartialSyncKey());
			if(partialSyncLastSyncInfo == null){				
				partialSyncLastSyncInfo = new JSONObject();
			}
		}
		return partialSyncLastSyncInfo;
	}
	
	private void savePartialSyncLastSyncInfo(JSONObject info){
		BaseApplicationCache.getCurrent().saveJSON(_createLastSyncPartialSyncKey(), info);
	}
	
	/**
	 * Picks how getLastLocalSyncChange is computed.
	 */
	private LastLocalSyncChangeCheckType localSyncChangeType = LastLocalSyncChangeCheckType.DATABASE;

	/**
	 * Cache used only in MANUAL mode.
	 */
	private Long lastLocalSyncChangeValue;
	
	/**
	 * DATABASE mode scans the tables on every call. MANUAL mode scans once and then serves the
	 * cached value. Any other mode returns null.
	 */
	public Long getLastLocalSyncChange() {
		Long lastLocalSyncChange = null;
		if(localSyncChangeType.equals(LastLocalSyncChangeCheckType.DATABASE)){
			lastLocalSyncChange = getLastLocalSyncChangeFromDatabase();
		} else if (localSyncChangeType.equals(LastLocalSyncChangeCheckType.MANUAL)){
			if(this.lastLocalSyncChangeValue == null){
				this.lastLocalSyncChangeValue = getLastLocalSyncChangeFromDatabase();
			}
			lastLocalSyncChange = this.lastLocalSyncChangeValue;
		}
		return lastLocalSyncChange;
	}

	/**
	 * Ignored in DATABASE mode. In MANUAL mode the value can only grow, and only after the cache
	 * is filled: with 100 cached, 90 keeps 100 and 120 stores 120; with nothing cached, the call
	 * is ignored.
	 */
	public void setLastLocalSyncChange(Long lastLocalSyncChangeValue) {
		if(localSyncChangeType.equals(LastLocalSyncChangeCheckType.DATABASE)){
			//can't set value
		} else if (localSyncChangeType.equals(LastLocalSyncChangeCheckType.MANUAL)){
			if(this.lastLocalSyncChangeValue != null 
					&& lastLocalSyncChangeValue > this.lastLocalSyncChangeValue){
				this.lastLocalSyncChangeValue = lastLocalSyncChangeValue;
			}
		}
	}
	
	/**
	 * Takes the largest getLastChange of the tables that are neither Read nor None. It starts from
	 * 0, so no changes gives 0, not null.
	 */
	private Long getLastLocalSyncChangeFromDatabase() {
		Long lastLocalSyncChange = (long)0;
		for(BaseTable table:this.getTables()){
			if(table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) || 
					table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)){
				continue;
			}
			
			Long tableLastChange = table.getLastChange();
			if(tableLastChange != null && tableLastChange > lastLocalSyncChange){
				lastLocalSyncChange = tableLastChange;
			}
		}
		return lastLocalSyncChange;
	}
	
	public MDFCascadeManager getCascadeManager() {
		return this.cascadeManager;
	}

	public boolean isEnabledCascade() {
		return enabledCascade;
	}

	public void setEnabledCascade(boolean enabledCascade) {
		this.enabledCascade = enabledCascade;
	}

	/**
	 * Returns seconds. When the device clock is behind the last sync, the result is pushed just
	 * past it: now 1000 with lastSync 1500 returns 1501.
	 */
	public long getCurrentTimestamp() {
		long currentTimestamp = System.currentTimeMillis() / 1000;
		
		Long lastSync = getLastSync();
		if(lastSync != null && currentTimestamp < lastSync.longValue()){
			return lastSync.longValue() + 1; 
		}else{
			return currentTimestamp;
		}
	}
	
	/**
	 * Same rule as getCurrentTimestamp, but returns a Date: lastSync 1500 gives 1501000 ms. The
	 * normal branch keeps the current milliseconds instead of whole seconds.
	 */
	public Date buildNewDate() {
		long currentTimestamp = System.currentTimeMillis() / 1000;
		
		Long lastSync = getLastSync();
		if(lastSync != null && currentTimestamp < lastSync.longValue()){
			return new Date((lastSync.longValue() + 1) * 1000); 
		}else{
			return new Date(System.currentTimeMillis());
		}
	}
	
	public void makeTablesNotSyncable(ArrayList<BaseTable> tables){
		for(BaseTable table: tables){
			table.makeNotSyncable();
		}
	}
	
	public void makeTablesNotSyncable(BaseTable[] tables){
		for(BaseTable table: tables){
			table.makeNotSyncable();
		}
	}
	
	/**
	 * Finds every table with a relationship whose primary-key table is pkTable and makes each one
	 * not syncable.
	 */
	public void makeTablesWithForeignRelationToTableNotSyncable(BaseTable pkTable){
		ArrayList<BaseTable> fkTables = getTablesWithForeignRelationToTable(pkTable);
		makeTablesNotSyncable(fkTables);
	}

	public void makeTablesSyncableChangingTimestamps(ArrayList<BaseTable> tables){
		for(BaseTable table: tables){
			table.makeSyncableChangingTimestamps();
		}
	}
	
	public void makeTablesSyncableChangingTimestamps(BaseTable[] tables){
		for(BaseTable table: tables){
			table.makeSyncableChangingTimestamps();
		}
	}
	
	public void makeTablesSyncableChangingTimestampsWithForeignRelationToTable(BaseTable pkTable){
		ArrayList<BaseTable> fkTables = getTablesWithForeignRelationToTable(pkTable);
		makeTablesSyncableChangingTimestamps(fkTables);
	}
	
	/**
	 * The break adds each table at most once, even when it has several relationships to pkTable. A
	 * table related to itself is included.
	 */
	public ArrayList<BaseTable> getTablesWithForeignRelationToTable(BaseTable pkTable){
		ArrayList<BaseTable> fkTables = new ArrayList<BaseTable>();
		
		for(BaseTable table: tables){
			for(TableRelationship relationship: table.getRelationshipsHash().values()){
				if(relationship.primaryKeyTable.equals(pkTable)){
					fkTables.add(table);
					break;
				}
			}
		}
		
		return fkTables;
	}
	
	/**
	 * Tables in None mode, and tables with no timestamp, are skipped. A table appears only when
	 * its own timestamp differs from the database-wide one passed in.
	 */
	public HashMap<BaseTable, Long> getLastSyncsByTableWithDefaultLastSync(Long lastSyncDatabase) {
		HashMap<BaseTable, Long> lastSyncsByTable = new HashMap<BaseTable, Long>();
		for(BaseTable table: this.getTables()){
			if(table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) continue;
			
			Long tableSync = table.getLastSync();
			if(tableSync != null && !tableSync.equals(lastSyncDatabase)){
				lastSyncsByTable.put(table, tableSync);
			}
		}
		
		return lastSyncsByTable;
	}

	public boolean isSingleUserApp() {
		return singleUserApp;
	}

	public void setSingleUserApp(boolean singleUserApp) {
		this.singleUserApp = singleUserApp;
	}

	/**
	 * Each change records old key to new key in its table's ids hash. Every tableName must match a
	 * registered SQL table name.
	 */
	public void processKeyChanges(ArrayList<SyncServerKeyChange> keyChanges) {
		for(SyncServerKeyChange keyChange:keyChanges){
        	this.getTableBySqlName(keyChange.tableName).getIdsHash().put(keyChange.oldPK, keyChange.newPK);				        			        	
		}
	}

	public HashMap<String, String> getSyncParams() {
		return syncParams;
	}

	public void setSyncParams(HashMap<String, String> syncParams) {
		this.syncParams = syncParams;
	}
	
    public String sanitizeStringForSearch(String string){
    	return SlugFroyo.unaccentify(string);
    }

	public Long getMdfDatabaseSchemaVersion() {
		return mdfDatabaseSchemaVersion;
	}

	public void setMdfDatabaseSchemaVersion(Long mdfDatabaseSchemaVersion) {
		this.mdfDatabaseSchemaVersion = mdfDatabaseSchemaVersion;
	}
	
	private Long deviceDatabaseSchemaVersion;

	public Long getDeviceDatabaseSchemaVersion() {
		return executeScalarAndGetLong("PRAGMA user_version");
	}

	public void setDeviceDatabaseSchemaVersion(Long deviceDatabaseSchemaVersion) {
		if(deviceDatabaseSchemaVersion != null) {
			this.executeUpdate(String.format("PRAGMA user_version = %s", deviceDatabaseSchemaVersion));
		}
	}
		
	/**
	 * A null device version counts as 0: target 3 with device 1 runs
	 * migrateSchemaFromVersionToVersion(1, 3). A null target never migrates.
	 */
	public void migrateDatabaseIfNeeded() {
		Long mdfDatabaseSchemaVersion = this.getMdfDatabaseSchemaVersion();
		Long deviceDatabaseSchemaVersion = this.getDeviceDatabaseSchemaVersion();
		
		if(mdfDatabaseSchemaVersion != null && !mdfDatabaseSchemaVersion.equals(deviceDatabaseSchemaVersion)) {
			this.migrateSchemaFromVersionToVersion(deviceDatabaseSchemaVersion != null ? deviceDatabaseSchemaVersion : 0, mdfDatabaseSchemaVersion);
		}
	}
	
	// Tables newer than fromVersion are recreated; older ones only get their newer columns added
	public boolean migrateSchemaFromVersionToVersion(long fromVersion, long toVersion) {
		
		// Equal versions return true without opening a transaction.
		if(fromVersion == toVersion) return true;
		
		this.beginTransaction();
		
		boolean transactionSuccess = true;
		
		for(BaseTable table : this.getTables()) {
			// With fromVersion 1, a table of version 2 is dropped and recreated, losing its rows,
			// and so is its virtual table. A table of version 1 or null keeps its rows and only
			// gets columns newer than version 1 added.
			if(table.getDatabaseSchemaVersion() != null && table.getDatabaseSchemaVersion() > fromVersion) {
				QueryResult dropTableResult = table.dropTableIfExists();
				if(!dropTableResult.isSuccess()) {
					transactionSuccess = false;
					break;
				}
				
				QueryResult createTableResult = table.createTable();
				if(!createTableResult.isSuccess()) {
					transactionSuccess = false;
					break;					
				}
				
				if(table.getVirtualTable() != null) {
					dropTableResult = table.getVirtualTable().dropTableIfExists();
					if(!dropTableResult.isSuccess()) {
						transactionSuccess = false;
						break;
					}
					
					createTableResult = table.getVirtualTable().createTable();
					if(!createTableResult.isSuccess())
					{
						transactionSuccess = false;
						break;						
					}
				}
			} else {
				for(DatabaseColumn column: table.getColumns()) {
					if(column.getDatabaseSchemaVersion() != null && column.getDatabaseSchemaVersion() > fromVersion) {
						// This break leaves only the column loop; later tables are still
						// processed, but the false flag still ends in rollback.
						if(!table.alertTableAddingColumn(column).isSuccess()) {
							transactionSuccess = false;
							break;
						}
					}
				}
			}
		}

		// The new version is written inside the transaction, so the version stamp and the schema
		// changes are committed or rolled back together.
		if(transactionSuccess){
			this.setDeviceDatabaseSchemaVersion(toVersion);
			this.commit();
		} else {
			this.rollback();
		}
		
		return transactionSuccess;
	}

	public LastLocalSyncChangeCheckType getLocalSyncChangeType() {
		return localSyncChangeType;
	}

	public void setLocalSyncChangeType(
			LastLocalSyncChangeCheckType localSyncChangeType) {
		this.localSyncChangeType = localSyncChangeType;
	}
}
