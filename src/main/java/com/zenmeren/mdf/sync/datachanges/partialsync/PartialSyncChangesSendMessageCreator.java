/*
 * Serializes a partial sync request as UTF-8 XML into the given stream. The data root carries the
 * app version and platform, plus whichever optional device, last sync, credential, user and
 * culture values the database has. Inside it, an mdf-sync-filter element lists one module or table
 * node per filter with that filter's stored last sync, and it nests the mdf-sync-params block when
 * the database has sync parameters.
 */
package com.zenmeren.mdf.sync.datachanges.partialsync;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PartialSyncChangesSendMessageCreator {

	public static final String NODE_DATA = "data";
	
	private static final String DATA_ATTR_APP_VERSION = "appVersion";
	private static final String DATA_ATTR_DEVICE_ID = "deviceId";
	private static final String DATA_ATTR_LASTSYNC = "lastSync";
	private static final String DATA_ATTR_USER = "user";
	private static final String DATA_ATTR_USERNAME = "userName";
	private static final String DATA_ATTR_PASSWORD = "password";
	private static final String DATA_ATTR_CULTURE = "culture";

	public static final String NODE_SYNC_PARAMS = "mdf-sync-params";
	public static final String NODE_SYNC_PARAMS_PARAM = "mdf-sync-param";
	public static final String ATTR_SYNC_PARAM_NAME = "name";
	public static final String ATTR_SYNC_PARAM_VALUE = "value";
	private static final String NODE_MDF_SYNC_FILTER = "mdf-sync-filter";
	private static final String NODE_FILTER_MODULE = "module";
	private static final String NODE_FILTER_TABLE = "table";
	private static final String ATTR_FILTER_MODULE_ID = "id";
	private static final String ATTR_FILTER_TABLE_NAME = "name";
	private static final String ATTR_FILTER_TABLE_LAST_SYNC = "lastSync";
	private static final String ATTR_FILTER_MODULE_LAST_SYNC = "lastSync";

	private static final String DATA_ATTR_PLATFORM = "platform";
	private static final String DATA_ATTR_PLATFORM_ANDROID = "android";

	/**
	 * rdo is never changed, so the returned change count is always 0, which
	 * PartialSyncChangesWebService reports as numChangesSent.
	 */
	public int createSendMessageForDatabase(PartialSyncChangesRequest reerequest, BaseDatabase database, OutputStream os) throws Exception {
		int rdo = 0;
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(os, "UTF-8");
		serializer.startDocument("UTF-8");
		
		serializer.startNode(NODE_DATA);
		serializer.addAttribute(DATA_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		// Each optional attribute is written only when its value is non-null; a null user id is
		// only printed to standard output, and the document is still built.
		if(database.getDeviceId()!=null) serializer.addAttribute(DATA_ATTR_DEVICE_ID, database.getDeviceId());
		if(database.getLastSync()!=null) serializer.addAttribute(DATA_ATTR_LASTSYNC, database.getLastSync());
		if(database.getUserPasswordProtected()!=null) serializer.addAttribute(DATA_ATTR_PASSWORD, database.getUserPasswordProtected());
		if(database.getUserId()!=null) {
			serializer.addAttribute(DATA_ATTR_USER, database.getUserId());
		} else {
			System.out.println("Usuario nulo en PartialSyncChangesSendMessageCreator");
		}
		if(database.getUserName()!=null) serializer.addAttribute(DATA_ATTR_USERNAME, database.getUserName());
		if(database.getCulture()!=null) serializer.addAttribute(DATA_ATTR_CULTURE, database.getCulture());
		serializer.addAttribute(DATA_ATTR_PLATFORM, DATA_ATTR_PLATFORM_ANDROID);

		// This element stays open until the second-to-last closeNode, so the module, table and
		// sync-param nodes all become its children.
		serializer.startNode(NODE_MDF_SYNC_FILTER);
		
		// The size checks only guard empty loops; the filter element is written even when both
		// lists are empty.
		if(reerequest.getFilterModules().size()>0) {
			for(PartialSyncFilterModule module : reerequest.getFilterModules()) {
				serializer.startNode(NODE_FILTER_MODULE);
				serializer.addAttribute(ATTR_FILTER_MODULE_ID, module.getModuleId());
				// A module with no stored last sync is sent as lastSync="0", as happens before the
				// web service has saved one for it.
				Long lastSync = database.getLastSyncForPartialFilterModule(module);
				if(lastSync!=null) {
					serializer.addAttribute(ATTR_FILTER_MODULE_LAST_SYNC, lastSync);
				} else {
					serializer.addAttribute(ATTR_FILTER_MODULE_LAST_SYNC, 0);
				}
				serializer.closeNode();				
			}
		}
		
		if(reerequest.getFilterTables().size()>0) {
			for(PartialSyncFilterTable filterTable : reerequest.getFilterTables()) {
				serializer.startNode(NODE_FILTER_TABLE);
				// Tables are named by their SQL table name and follow the same null-to-0 rule for
				// last sync.
				serializer.addAttribute(ATTR_FILTER_TABLE_NAME, filterTable.getTable().getSqlTableName());
				Long lastSync = database.getLastSyncForPartialFilterTable(filterTable);
				if(lastSync!=null) {
					serializer.addAttribute(ATTR_FILTER_TABLE_LAST_SYNC, lastSync);
				} else {
					serializer.addAttribute(ATTR_FILTER_TABLE_LAST_SYNC, 0);
				}
				serializer.closeNode();			
			}
		}
		
		// Parametros de sincronización
		HashMap<String, String> syncParams = database.getSyncParams();
		// The params block is left out when the map is empty; entries follow HashMap iteration
		// order, which is unspecified.
		if(syncParams.size()>0) {
			serializer.startNode(NODE_SYNC_PARAMS);
			for(Map.Entry<String, String> entry : syncParams.entrySet()) {  
				serializer.startNode(NODE_SYNC_PARAMS_PARAM);
				serializer.addAttribute(ATTR_SYNC_PARAM_NAME, entry.getKey());
				serializer.addAttribute(ATTR_SYNC_PARAM_VALUE, entry.getValue());
				serializer.closeNode();
			}
			serializer.closeNode();
		}
		
		// Closes mdf-sync-filter; the next call closes the data root.
		serializer.closeNode();
		
		serializer.closeNode();
		serializer.endDocument();
		
		return rdo;
	}
	
}
