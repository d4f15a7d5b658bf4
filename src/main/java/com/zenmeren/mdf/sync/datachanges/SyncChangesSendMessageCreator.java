/*
 * Writes the outgoing sync request as a UTF-8 XML file and returns how many rows it wrote. One
 * data root carries the app version and platform, plus whichever user, device, culture, password
 * and last-sync values the database holds. Optional per-table last-sync and sync-parameter
 * sections follow, then one child node per changed row of each table whose mode allows sending.
 * Each table builds its own row nodes from a cursor, so this class only decides which rows go out
 * and in what order.
 */
package com.zenmeren.mdf.sync.datachanges;

import android.database.Cursor;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.TableSyncMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SyncChangesSendMessageCreator {

	private static final String DATA_ATTR_PLATFORM = "platform";
	private static final String DATA_ATTR_CULTURE = "culture";
	private static final String DATA_ATTR_LASTSYNC = "lastSync";
	private static final String DATA_ATTR_USER = "user";
	private static final String DATA_ATTR_USERNAME = "userName";
	private static final String DATA_ATTR_PASSWORD = "password";
	private static final String DATA_ATTR_DEVICE_ID = "deviceId";
	private static final String DATA_ATTR_APP_VERSION = "appVersion";
	public static final String NODE_DATA = "data";
	
	public static final String NODE_LAST_SYNCS_TABLE = "lastSyncsTable";
	public static final String LAST_SYNCS_TABLE_ATTR_LAST_SYNC = "lastSync";

	public static final String NODE_SYNC_PARAMS = "mdf-sync-params";
	public static final String NODE_SYNC_PARAMS_PARAM = "mdf-sync-param";
	public static final String ATTR_SYNC_PARAM_NAME = "name";
	public static final String ATTR_SYNC_PARAM_VALUE = "value";
		
	private static final String DATA_ATTR_PLATFORM_ANDROID = "android";

	/**
	 * Genera el XML con los cambios que se quieren enviar al servidor y retorna el nº de cambios generados
	 * 
	 * @param database
	 * @param outputFile
	 * @throws Exception
	 */
	public int createSendMessageForDatabaseInFileAndGetNumChanges(BaseDatabase database, File outputFile) throws Exception {
		// The stream is opened before the try, so a failure to open leaves nothing to close; from
		// here on the finally closes it on every exit, including exceptions.
		FileOutputStream fos = new FileOutputStream(outputFile);
		try {
		
		int numChanges = 0;
		
		// Read once here; whether it is null decides whether the lastSync attribute is written.
		Long lastSyncDatabase = database.getLastSync();
		
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(fos, "UTF-8");
		serializer.startDocument("UTF-8");
		
		serializer.startNode(NODE_DATA);
		serializer.addAttribute(DATA_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		if (database.getDeviceId() != null) {
			serializer.addAttribute(DATA_ATTR_DEVICE_ID, database.getDeviceId());
		}
		if (lastSyncDatabase != null) {
			serializer.addAttribute(DATA_ATTR_LASTSYNC, lastSyncDatabase);
		}
		if (database.getUserPasswordProtected() != null) {
			serializer.addAttribute(DATA_ATTR_PASSWORD, database.getUserPasswordProtected());
		}
		// A missing user id only prints a notice to standard output; the attribute is left out and
		// the file is still written.
		if (database.getUserId() != null) {
			serializer.addAttribute(DATA_ATTR_USER, database.getUserId());
		} else {
			System.out.println("Usuario nulo en SyncChangesSendMessageCreator");
		}
		if (database.getUserName() != null) {
			serializer.addAttribute(DATA_ATTR_USERNAME, database.getUserName());
		}
		if (database.getCulture() != null) {
			serializer.addAttribute(DATA_ATTR_CULTURE, database.getCulture());
		}
		serializer.addAttribute(DATA_ATTR_PLATFORM, DATA_ATTR_PLATFORM_ANDROID);
				
		// The database-wide last sync is passed in as the argument. The section is written only
		// when the map has entries, each as an element named after the table's SQL name with a
		// lastSync attribute. HashMap iteration order is unspecified, so the element order may
		// vary between runs.
		HashMap<BaseTable, Long> lastSyncsByTable = database.getLastSyncsByTableWithDefaultLastSync(lastSyncDatabase);
		if(lastSyncsByTable.size() > 0) {
			
			serializer.startNode(NODE_LAST_SYNCS_TABLE);
			
			for (Map.Entry<BaseTable, Long> tableEntry : lastSyncsByTable.entrySet()) {
				serializer.startNode(tableEntry.getKey().getSqlTableName());
				serializer.addAttribute(LAST_SYNCS_TABLE_ATTR_LAST_SYNC, tableEntry.getValue());
				serializer.closeNode(); // table.getSqlTableName()
			}
			
			serializer.closeNode(); // NODE_LAST_SYNCS_TABLE
		}
		
		// Each entry becomes an mdf-sync-param element with name and value attributes; an empty
		// map writes no mdf-sync-params element at all.
		HashMap<String, String> syncParams = database.getSyncParams();
		
		if(syncParams.size() > 0) {
			
			serializer.startNode(NODE_SYNC_PARAMS);
			
			for (Map.Entry<String, String> paramEntry : syncParams.entrySet()) {
				serializer.startNode(NODE_SYNC_PARAMS_PARAM);
				serializer.addAttribute(ATTR_SYNC_PARAM_NAME, paramEntry.getKey());
				serializer.addAttribute(ATTR_SYNC_PARAM_VALUE, paramEntry.getValue());
				serializer.closeNode(); // NODE_SYNC_PARAMS_PARAM
			}
			
			serializer.closeNode(); // NODE_SYNC_PARAMS
		}
		
		// Pasar todas las tablas
		for (BaseTable table : database.getTables()) {
			
			// Tables in TableSyncModeRead or TableSyncModeNone are skipped entirely and add
			// nothing to the count.
			if (!table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) && !table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
				// Selects rows created, modified or deleted after the database last sync, plus any
				// row whose first primary-key column is negative, ordered by that key descending.
				// With lastSync 1000, a row modified at 1200 is sent, a row with key 5 and all
				// three stamps at or below 1000 is not, and a row with key -3 is sent whatever its
				// stamps are.
				String selectSQL = String.format(Locale.ROOT, "SELECT * FROM %s WHERE %s > %d OR %s > %d OR %s > %d OR %s < 0 ORDER BY %s DESC", table.getSqlTableName(), table.getCreatedAtColumn().getSqlName(), database.getLastSync(), table.getModifiedAtColumn().getSqlName(), database.getLastSync(), table.getDeletedAtColumn().getSqlName(), database.getLastSync(), ((DatabaseColumn) table.getPrimaryKeysColumns().get(0)).getSqlName(), ((DatabaseColumn) table.getPrimaryKeysColumns().get(0)).getSqlName());

				Cursor cursor = database.executeSelect(selectSQL);
				
				try {			
					while (cursor.moveToNext()) {	
						// Each selected row adds one to the returned total, which is summed across
						// all scanned tables.
						numChanges++;
						table.createNodeInSerializerWithCursor(serializer, cursor);
					}
				} catch (Exception e) {
					// Any failure while reading or serializing rows is rethrown unchecked, after
					// the finally below has closed the cursor.
					throw new RuntimeException(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
					
		// Closes the data root opened at the start; endDocument then completes the output before
		// the stream is closed.
		serializer.closeNode(); // Data
		
		serializer.endDocument();

		return numChanges;
		} finally {
			fos.close();
		}
	}
}
