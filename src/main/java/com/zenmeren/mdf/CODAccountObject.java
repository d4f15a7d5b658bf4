/*
 * Adapts a table row to the account interface. Account details are read by their sync names, or by
 * type in the case of the Password column. The row is written as "field" XML elements, and
 * incoming fields are read back. File-type columns send the local file as base64 text when a local
 * copy exists, and the URL otherwise. On receipt, base64 content is written to disk through the
 * file manager, and the file name goes in the paired local-file column.
 */
package com.zenmeren.mdf;

import com.zenmeren.codroidaccount.CODAccountField;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.commons.utils.BitmapUtils;
import com.zenmeren.commons.utils.MiGBase64;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class CODAccountObject extends BaseTableObject implements ICODAccountObject {

	private static final String SYNC_NAME_USERNAME = "username";
	private static final String SYNC_NAME_EMAIL = "email";
	private static final String SYNC_NAME_FACEBOOK_ID = "facebook_id";

	public CODAccountObject(BaseTable table) {
		super(table);
	}

	/**
	 * The record's key, when it is a single numeric key.
	 */
	public Long getUserId() {
		Object pk = getPk();
		// Composite or non-numeric keys give null here.
		return pk instanceof Long ? (Long) pk : null;
	}

	public String getUsername() {
		return getStringValueForSyncName(SYNC_NAME_USERNAME);
	}

	public String getEmail() {
		return getStringValueForSyncName(SYNC_NAME_EMAIL);
	}

	/**
	 * The value of the table's Password column, as it is stored.
	 */
	public String getEncryptedPassword() {
		// The first column of type Password in the table's column order is used.
		for (DatabaseColumn column : getTable().getColumns()) {
			if (column.getDbType().equals(DatabaseColumnType.Password)) {
				return getStringValue(column);
			}
		}
		return null;
	}

	public String getFacebookId() {
		return getStringValueForSyncName(SYNC_NAME_FACEBOOK_ID);
	}

	/**
	 * Null when the table has no column with that sync name.
	 */
	private String getStringValueForSyncName(String syncName) {
		DatabaseColumn column = getTable().getColumnBySyncName(syncName);
		return column == null ? null : getStringValue(column);
	}

	public SimpleXMLSerializer doSerializeWithFields(SimpleXMLSerializer serializer) throws Exception {
		return formatAllFields(serializer);
	}

	/**
	 * Every column except LocalFile ones gives at most one "field" element, with name and type
	 * attributes. A null value gets a null="true" attribute in place of text.
	 */
	private SimpleXMLSerializer formatAllFields(SimpleXMLSerializer serializer) {
		ArrayList<DatabaseColumn> columns = getTable().getColumns();
		
		for (DatabaseColumn column : columns) {
			// Skip localFileColumns
			if (column.getDbType().equals( DatabaseColumnType.LocalFile)) {
				// continue
			}
			else if (column.isColumnFile()) {
				
				// If we have LOCAL PATH with the file..
				DatabaseColumn localFileColumn = column.getLocalFileColumn();
				Object columnValueLocalFile = getValue( localFileColumn );
				String localPath = String.valueOf( columnValueLocalFile );

				// If localPath is empty, send the raw url instead of the base64
				boolean putUrl = false;
				// With no local path there is nothing to encode, so the stored URL is sent in its
				// place.
				if (StringUtils.isEmpty(localPath)){
					putUrl = true;
				}
				else {
					File localPathFile = new File( localPath );
					if (localPathFile.exists()){
						try {
							// If encoding throws or returns null, no element is written for this
							// column. In that case putUrl stays false, so the column is left out
							// of the output.
							String stringBuilder = BitmapUtils.bitmapToString( localPath);
							if ( stringBuilder!=null ) {	
							
								serializer.startNode( "field") ;
									serializer.addAttribute( "name", column.getSyncName());
									serializer.addAttribute( "type", column.getDbTypeString());
									serializer.createTextNode( stringBuilder);
								serializer.closeNode();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					else {
						// If PATH is set but the file is missing...
						putUrl = true;
					}
				}
				// The isUrl="true" attribute tells the receiver that the text is a URL rather than
				// base64 content; the receiving side reads this same attribute.
				if ( putUrl) {
					Object columnValue = getValue( column );
					
					serializer.startNode( "field") ;
						serializer.addAttribute( "name", column.getSyncName());
						serializer.addAttribute( "type", column.getDbTypeString());
						if ( columnValue!=null ) {
							serializer.addAttribute( "isUrl", "true");
							serializer.createTextNode(columnValue.toString());
						}else{
							serializer.addAttribute( "null", "true");
						}
					serializer.closeNode();
				}			
		
			}else{
				
				serializer.startNode( "field") ;
					serializer.addAttribute( "name", column.getSyncName());
					serializer.addAttribute( "type", column.getDbTypeString());
					Object columnValue = getValue( column );
					if ( columnValue==null ) {
						serializer.addAttribute( "null", "true");
					}else {
						// Dates are sent in whole seconds: a Date of 1700000000500 ms is written
						// as "1700000000". A value that is not a Date is written as its text.
						if ( column.getDbType()==DatabaseColumnType.Date || column.getDbType()==DatabaseColumnType.DateTime){
							if ( columnValue instanceof Date) {
								Date dateValue = (Date)columnValue;
								serializer.createTextNode( String.valueOf( dateValue.getTime()/1000L));
							}
							else {
								serializer.createTextNode( String.valueOf( columnValue));
							}
						}
						else {
							serializer.createTextNode( String.valueOf( columnValue));
						}
					}
				serializer.closeNode();
			}
		}
		
		return serializer;
	}
	
	/**
	 * Fields whose name matches no column, and fields with a null value, are skipped. Each
	 * remaining field is converted to the Java type its column type needs and then set on the
	 * object.
	 */
	public void doDeserializeFields(ArrayList<CODAccountField> fields) throws Exception
	{		
		for (CODAccountField field : fields)
		{
			String columnName = field.getFieldName();
			DatabaseColumn column = this.getTable().getColumnBySyncName(columnName);
			String value = field.getFieldValue();
			
			if (column != null && value != null) {
				try {
					if (column.isColumnFile()) {
						// Si viene el URL directamente guardarlo directo..
						String isUrl = field.getAdditionalAttribute( "isUrl");
						String url;
						// When isUrl is "true", the value is stored as the URL as it is, and no
						// local file is written.
						if ( isUrl!=null && isUrl.equals("true") ) {
							// cogemos el valor y lo seteamos en el campo file
							url = field.getFieldValue();
						}
						else {
							// Coger el Base64 y generar el url.
							url  = field.getAdditionalAttribute( "url");

							// The value is decoded from base64 and written to the file the file
							// manager gives for the "url" attribute. That file name is then stored
							// in the paired local-file column, and the URL itself is stored in the
							// file column below.
							byte[] contentsDecoded = MiGBase64.decode(value.getBytes() );

							String fileName = MDFFileManager.getInstance().getFileNameForMDFUrl( url);
							File absoluteFile = MDFFileManager.getInstance().getFileForMDFUrl( url);
							FileOutputStream fos = new FileOutputStream( absoluteFile);
							fos.write( contentsDecoded);
							fos.close();
							setValue( column.getLocalFileColumn(), fileName);
						}
						setValue( column, url);
					}
					else {
						switch(column.getDbType())
						{
							case Integer:
								setValue( column, Integer.valueOf(value));
								break;
							case Time:
								try {
									setValue( column, Long.valueOf(value));
								}
								catch (Exception e) {
									// A Time value that does not parse as a long is reported as a
									// ClassCastException, not as a NumberFormatException.
									throw new ClassCastException();
								}
								break;
							case Long:
								setValue( column, Long.valueOf(value));
								break;
							case PKInteger:
								setValue( column, new MDFTableKey( Long.valueOf(value), table));
								break;
							case Float:
								setValue( column, Float.valueOf(value));
								break;
							case Double:
							case Real:
								setValue( column, Double.valueOf(value));
								break;
							case Varchar:
							case Text:
							case Html:
							case Dictionary:
							case Phone:
							case Url:
							case Email:
							case Password:
							case Image:
							case File:
							case LocalFile:
							case Location:
							case Audio:
							case Char:
							case Blob:
								setValue( column, value);
								break;
							case Boolean:
								// Only the exact text "true" gives true. Any other text, including
								// "TRUE" or "1", gives false.
								setValue( column, "true".equals(value)? true: false);
								break;
							case Date:
							case DateTime:
								// Incoming seconds are turned back into milliseconds: "1700000000"
								// becomes a Date of 1700000000000 ms.
								setValue( column, new Date( Long.valueOf( value ) * 1000L));
								break;
							case Color:
								setValue( column, Integer.valueOf(value));
								break;
							default:
								setValue( column, value);
								break;
						}
					}
				}
				catch (Exception e) {
					// The error is rethrown, so any fields after the failing one are not applied,
					// while fields before it stay set.
					e.printStackTrace();
					throw e;
				}
			}
		}
	}
	
}
