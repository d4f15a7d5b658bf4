package com.zenmeren.mdf.sync.datachanges;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult.ResultType;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * SAX handler that writes server changes into the local database while it parses. level tracks the
 * depth: 1 is the root (data, conflicts or result), 2 is a row or keyChanges, 3 is a field or
 * keyChange.
 */
public class SyncChangesServerChangesParser extends BaseServiceHandler{
	
	private static final String NODE_CONFLICTS = "conflicts";
	private static final String NODE_RESULT = "result";
	private static final String ATTR_RESULT_CODE = "resultCode";
	private static final String ATTR_RESULT_CODE_AUTH_ERROR = "AUTH_ERROR";
	
	private static final String ATTR_DATA_SYNC_TOKEN = "syncToken";
	private static final String ATTR_DATA_LAST_SYNC = "lastsync";
	
	private static final Object NODE_DATA = "data";
	private static final String ATTR_VERSION = "version";
	private static final String ATTR_TABLE_NAME = "table";
	private static final Object ACTION_INSERT = "insert";
	private static final Object ACTION_UPDATE = "update";
	private static final Object ACTION_DELETE = "delete";
	private static final String ATTR_ACTION = "act";
	private static final String NODE_KEY_CHANGES = "keyChanges";	
	private static final String NODE_KEY_CHANGE = "keyChange";
	private static final String ATTR_OLD_PK = "oldPk";
	private static final String ATTR_NEW_PK = "newPk";
	
	
    //save last parsed text value.
    private StringBuilder text = new StringBuilder();

    /**
     * Reused and reset for consecutive rows of the same table, and rebuilt when the table changes.
     */
    private BaseTableObject currentTableObj;
    
    private String currentAction;
    private BaseDatabase database;
    
    private int level;
    private ArrayList<SyncConflict> conflicts;		
    private ArrayList<SyncServerKeyChange> keyChanges;
    private SyncChangesServerChangesParserResult result;
    
    public SyncChangesServerChangesParser(BaseDatabase database) {
    	this.database = database;
	}
    
	public SyncChangesServerChangesParserResult parseServerInfo(InputStream is) {		
		// Cleared so a result from an earlier call is never returned.
		result = null;
		
        /** Handling XML */
    	SAXParserFactory factory = SAXParserFactory.newInstance();
    	factory.setNamespaceAware(true);

    	try{
	        SAXParser saxParser = factory.newSAXParser();
	        XMLReader xmlReader = saxParser.getXMLReader();
	        // No resolvemos entidades externas
	        try {
	        	// External entities are switched off. A parser that does not support these
	        	// features keeps its defaults and parsing continues.
	        	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// El parser no soporta estas opciones
	        }
	        xmlReader.setContentHandler(this);
	        xmlReader.parse(new InputSource(is)); // parse xml
	        
	       	return result;
    	}catch (Exception e) {    		
			e.printStackTrace();
			// Any failure ends up here as an error result carrying the exception message. This
			// includes malformed XML, numbers that cannot be parsed and exceptions from the
			// handler. Rows already written stay in the database.
			return SyncChangesServerChangesParserResult.errorResult(e.getMessage());
		}
	}

	public void startDocument() throws SAXException {
		// A new result is made for each document, starting as UNKNOWN. A root other than data,
		// conflicts or result leaves it UNKNOWN.
		result = new SyncChangesServerChangesParserResult();
		result.setResultType(ResultType.UNKNOWN);
		
		this.level = 0;
		result.setNumChangesReceived(0);
		
		keyChanges = new ArrayList<SyncServerKeyChange>();
		result.setKeyChanges(keyChanges);
	}

	public void endDocument() throws SAXException {
		// Si el resultado no es error de autenticacion u otro error entonces procesamos los keychanges
		if (!(result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR)) {
			manageKeyChanges();
		}
	}
    
	/**
	 * For each key change, the primary key is rewritten in its own table first, then the first
	 * foreign key column in every related table. Example: oldPk 7 and newPk 42 turn every 7 into
	 * 42. Changes are applied in the order received.
	 */
	private void manageKeyChanges() {
		for (SyncServerKeyChange keyChange : keyChanges) {
			
			// Cambiamos la clave en la tabla principal
			BaseTable baseTable = database.getTableBySqlName(keyChange.tableName);
			String sqlNamePrimaryKey = ((DatabaseColumn) baseTable.getPrimaryKeysColumns().get(0)).getSqlName();
			String sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", baseTable.getSqlTableName(), sqlNamePrimaryKey, sqlNamePrimaryKey);
			database.executeUpdate(sql, new Object[]{keyChange.newPK, keyChange.oldPK});
			
			// Cambiamos las claves foraneas en las otras tablas en caso de que hubiera
			for (TableRelationship relationship : baseTable.getPrimaryKeyRelationships()) {
				String sqlNameForeignKey = ((DatabaseColumn) relationship.getForeignKeyColumns().get(0)).getSqlName();
				sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", relationship.getForeignKeyTable().getSqlTableName(), sqlNameForeignKey, sqlNameForeignKey);
				database.executeUpdate(sql, new Object[]{keyChange.newPK, keyChange.oldPK});
			}
		}

	}
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    	// Once an error is recorded, the rest of the document is ignored, and depth tracking stops
    	// with it.
    	if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) return;

		this.level++;
		
		if (level == 1) {
			if(qName.equals(NODE_DATA)) {
				result.setSyncToken(atts.getValue(ATTR_DATA_SYNC_TOKEN));
				// lastsync is required on data. If it is missing or not numeric, the exception
				// becomes an error result.
				result.setLastSync(Long.parseLong(atts.getValue(ATTR_DATA_LAST_SYNC)));
				result.setResultType(ResultType.SUCCESS);
				
			}else if(qName.equals(NODE_CONFLICTS)){
				conflicts = new ArrayList<SyncConflict>();
				result.setConflicts(conflicts);
				result.setResultType(ResultType.CONFLICTS_FOUND);
				
			}else if(qName.equals(NODE_RESULT)) {
				
				// A result element without resultCode throws, which also ends as an error result.
				if (atts.getValue(ATTR_RESULT_CODE).equals(ATTR_RESULT_CODE_AUTH_ERROR)) { // Es errorde Auth					
					
					result.setResultType(ResultType.AUTH_ERROR);
					
				}else { // Es otro error
					
					result.setResultType(ResultType.ERROR);
					result.setErrorMessage("NODE RESULT - Error");
				}				
			}
		}else if(level == 2) {//cada que empezamos un objeto...
			
			if (result.getResultType() == ResultType.SUCCESS) {
				if(!qName.equals(NODE_KEY_CHANGES)) {
					// Every depth-2 element except keyChanges counts as one received change, even
					// if its table then turns out to be unknown.
					result.addChange();						

					BaseTable baseTable = database.getTableBySqlName(qName);
					if (baseTable == null) {
						result.setResultType(ResultType.ERROR);
						result.setErrorMessage("baseTable nula (" + qName + ")");
					}else{				
						if(currentTableObj != null && currentTableObj.getTable() == baseTable){// Reutilizamos el bean si es la misma tabla, si no creamos uno nuevo
							currentTableObj.reset();
						}else {						
							currentTableObj = baseTable.createNewObject();
						}
						String version = atts.getValue(ATTR_VERSION);
						if(version != null && version.length() > 0){
							currentTableObj.setValue(baseTable.getVersionColumn(), Integer.parseInt(version));
						}

						// The action is read here but applied only when the row element closes,
						// after all its fields are set.
						currentAction = atts.getValue(ATTR_ACTION);
					}
				}
			}else if (result.getResultType() == ResultType.CONFLICTS_FOUND) {
				BaseTable baseTable = database.getTableBySqlName(qName);
				if (baseTable == null) {
					result.setResultType(ResultType.ERROR);
					result.setErrorMessage("CONFLICTSFOUND - baseTable nula (" + qName + ")");
				}else{
					if(currentTableObj != null && currentTableObj.getTable() == baseTable){ // Reutilizamos el bean si es la misma tabla, si no creamos uno nuevo
						currentTableObj.reset();
					}else {
						currentTableObj = baseTable.createNewObject();
					}
				}
			}
		}else if(level == 3) {//cada que empezamos un campo...
			// keyChange elements are only collected here and applied in endDocument.
			if(qName.equals(NODE_KEY_CHANGE)){					
				SyncServerKeyChange syncServerKeyChange = new SyncServerKeyChange();
				syncServerKeyChange.tableName = atts.getValue(ATTR_TABLE_NAME);
				syncServerKeyChange.oldPK = Long.parseLong(atts.getValue(ATTR_OLD_PK));
				syncServerKeyChange.newPK = Long.parseLong(atts.getValue(ATTR_NEW_PK));
				
				keyChanges.add(syncServerKeyChange);
			}
		}
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) return;
    	
		// The trimmed text of the element being closed. At depth 3 this is the field value.
		String textString = text.toString().trim();
		
		if (result.getResultType() == ResultType.SUCCESS) {
			
			if (level == 3) { // END de un valor de una propiedad
				
				if(!qName.equals(NODE_KEY_CHANGE)) {
					
					// Success rows match columns by sync name and skip unknown ones with a
					// warning. Conflict rows match by SQL name instead.
					DatabaseColumn column = currentTableObj.getTable().getColumnBySyncName(qName);
					if (column == null) {
						LogUtils.w("No se ha encontrado columna con syncName: " + qName);
					}else{						
						currentTableObj.setXMLStringValue(column, textString);
					}			
				}
			}else if(level == 2){ // END de un objeto
				
				if(!qName.equals(NODE_KEY_CHANGES)) {
					
					// An insert that fails falls back to an update when the row already exists. It
					// is an error only if neither works.
					if(currentAction.equals(ACTION_INSERT)){
						fixTableObjectBeforeInsertingOrUpdating();
					
						if(!currentTableObj.rawInsert().isSuccess()){
							if(currentTableObj.rawExistsInDatabase()){
								if (!currentTableObj.rawUpdate().isSuccess()) {
									result.setResultType(ResultType.ERROR);
									result.setErrorMessage("INSERT - Error actualizando objeto existente");
								}								
							}else{
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("INSERT - Error, el objeto no existe en la BBDD");
							}
						}	
							
					}else if(currentAction.equals(ACTION_UPDATE)) {
						fixTableObjectBeforeInsertingOrUpdating();						
						
						// An update for a row missing on this device is stored as an insert.
						if(!currentTableObj.rawExistsInDatabase()){ // El registro no existe en la BBDD del movil, entonces lo tenemos que insertar
							
							if(!currentTableObj.rawInsert().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("UPDATE - Error insertando objeto");
							}
							
						}else { // El registro ya existe en la BBDD por lo que lo intentamos actualizar
								
							if (!currentTableObj.rawUpdate().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("UPDATE - Error actualizando objeto existente");
							}
						}						
						
					}else if(currentAction.equals(ACTION_DELETE)) {		
						fixTableObjectBeforeInsertingOrUpdating();						

						// A delete for a missing row inserts it together with its deletedAt value.
						// An existing row is soft-deleted using the deletedAt value from the
						// server.
						if(!currentTableObj.rawExistsInDatabase()){ // El registro no existe en la BBDD del movil, entonces lo tenemos que insertar
							
							if(!currentTableObj.rawInsert().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("DELETE - Error insertando objeto");
							}
							
						}else { // El registro ya existe en la BBDD por lo que lo intentamos borrar
								
							Long deletedAt = currentTableObj.getLongValue(currentTableObj.getTable().getDeletedAtColumn());
							
							if (!currentTableObj.softDeleteFromSync(deletedAt).isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("DELETE - Error borrando objeto");
							}
						}
							
					}else{
						// Any other act value stops processing as an error.
						result.setResultType(ResultType.ERROR);
						result.setErrorMessage("Acción inesperada" + currentAction);
					}
				}
			}	
		}else if (result.getResultType() == ResultType.CONFLICTS_FOUND) {
			
			if (level == 3) { // END de un valor de una propiedad

				DatabaseColumn column = currentTableObj.getTable().getColumnBySqlName(qName);
				currentTableObj.setXMLStringValue(column, textString);
				
			}else if (level == 2) {
				
				// Pairs the version from the server with the row as it is stored locally right
				// now.
				BaseTableObject localObject = currentTableObj.getCurrentDatabaseObject();
				SyncConflict conflict = new SyncConflict(currentTableObj, localObject);				
				conflicts.add(conflict);
			}
		}		
		
		// Runs for every end tag handled without an error, so the depth and the text buffer stay
		// in step with the start tags.
		this.level--;
		text.setLength(0);
	}

	private void fixTableObjectBeforeInsertingOrUpdating() {
		
	   	// Dates are clamped first, then the local file paths are restored.
	   	fixFutureDatesWithLastSync(currentTableObj, result.getLastSync());
	   	
	   	// Recuperamos las rutas locales de archivos guardadas si la ruta remota no ha cambiado
		preserveLocalFilePaths(currentTableObj);
	}
	
	/**
	 * If the remote path from the server matches the stored one, the stored local path is copied
	 * in so the existing file is found. Otherwise the local path is left as received, so the
	 * changed file is fetched.
	 */
	private void preserveLocalFilePaths(BaseTableObject tableObject) {
		
		for (DatabaseColumn column : tableObject.getTable().getColumnsFilesToSync()) {
			String remotePathValue = tableObject.getStringValue(column);  
			if (remotePathValue != null) {
				
				// Comparo la ruta remota que me ha llegado con la que tengo guardada en la BBDD
				// Si son iguales entonces asigno la ruta local que tenia (Para encontrar el archivo en caso de que ya exista)
				// Si son distintas entonces no tengo que modificarla... (Para descargar el archivo modificado desde el servidor)
				BaseTableObject localObject = currentTableObj.getCurrentDatabaseObject();
				if (localObject != null) {
					
					String savedLocalPathValue = localObject.getStringValue(column.getLocalFileColumn()); // FileLocal en la BBDD
					String savedRemotePathValue = localObject.getStringValue(column); // FileRemote en la BBDD (antes del sync)
					if (remotePathValue.equals(savedRemotePathValue)) {
					
						// La ruta remota obtenida desde el servidor coincide con la que tenia guardada en la BBDD: recupero la ruta local
						tableObject.setValue(column.getLocalFileColumn(), savedLocalPathValue);
					}
				}
			}
		}
	}

	/**
	 * Moves any created, modified or deleted time at or after the server lastSync to lastSync-1.
	 * Example: lastSync 1000 and modified 1000 gives 999. Once that lastSync is stored, these rows
	 * fall outside the "> lastSync" filter used when sending, so they are not sent back.
	 */
	private void fixFutureDatesWithLastSync(BaseTableObject tableObject, Long lastSync) {

		DatabaseColumn columnCreatedAt = tableObject.getTable().getCreatedAtColumn();
		Long createdAtValue = tableObject.getLongValue(columnCreatedAt);
		if (createdAtValue != null && createdAtValue >= lastSync) {
			tableObject.setValue(columnCreatedAt, lastSync-1);
		}

		DatabaseColumn columnModifiedAt = tableObject.getTable().getModifiedAtColumn();
		Long updatedAtValue = tableObject.getLongValue(columnModifiedAt);
		if (updatedAtValue != null && updatedAtValue >= lastSync) {
			tableObject.setValue(columnModifiedAt, lastSync-1);
		}

		DatabaseColumn columnDeletedAt = tableObject.getTable().getDeletedAtColumn();
		Long deletedAtValue = tableObject.getLongValue(columnDeletedAt);
		if (deletedAtValue != null && deletedAtValue >= lastSync) {
			tableObject.setValue(columnDeletedAt, lastSync-1);
		}	
	}
    
    @Override
    public void characters(char[] ch, int start, int length) {
    	// Text is not collected once an error has been recorded.
    	if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) return;

    	text.append(new String(ch, start, length));
    }

}
