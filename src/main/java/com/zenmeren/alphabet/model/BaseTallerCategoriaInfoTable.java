/*
 * Describes the SQLite table behind TallerCategoriaInfo objects. The constructor sets the table
 * names, label, schema version and read sync mode. initColumns builds one DatabaseColumn per field
 * and registers it, then points the inherited version, date and status role fields at the matching
 * columns. Row objects come from createNewObject and are filled from a cursor in the two build
 * methods, which the finders call for each row they read. The column-based finders run their own
 * SQL that skips rows whose status is 'D', while the criteria-based finders hand the work to the
 * inherited fillArrayObjectsWithCriteria or to a lazy list that keeps a reference to this table.
 */
package com.zenmeren.alphabet.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Abstract, so instances come only from a concrete subclass; in this class the column fields are
 * assigned only in initColumns and stay null until it has run.
 */
public abstract class BaseTallerCategoriaInfoTable extends BaseTable {

	/**
	 * Logical name, stored in name by the constructor; the SQL name below is the one the finders
	 * put after FROM through sqlTableName.
	 */
	public static final String TALLERCATEGORIAINFO_TABLE_NAME="TallerCategoriaInfo";
	public static final String TALLERCATEGORIAINFO_SQL_TABLE_NAME="taller_categoria_info";
	public DatabaseColumn columnOid;
	public DatabaseColumn columnTallerCategoriaId;
	public DatabaseColumn columnTallerCategoriaInfo;
	public DatabaseColumn columnIcon;
	public DatabaseColumn columnIconLocalPath;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	/**
	 * Property names of the columns; each equals the string passed to setPropertyName in
	 * initColumns.
	 */
	public static final String TALLERCATEGORIAINFO_PROPERTY_OID="oid";
	public static final String TALLERCATEGORIAINFO_PROPERTY_TALLER_CATEGORIA_ID="taller_categoria_id";
	public static final String TALLERCATEGORIAINFO_PROPERTY_TALLER_CATEGORIA_INFO="taller_categoria_info";
	public static final String TALLERCATEGORIAINFO_PROPERTY_ICON="icon";
	public static final String TALLERCATEGORIAINFO_PROPERTY_ICONLOCALPATH="iconLocalPath";
	public static final String TALLERCATEGORIAINFO_PROPERTY_STATUS="status";
	public static final String TALLERCATEGORIAINFO_PROPERTY_USERALTA="useralta";
	public static final String TALLERCATEGORIAINFO_PROPERTY_USERMOD="usermod";
	public static final String TALLERCATEGORIAINFO_PROPERTY_USERBAJA="userbaja";
	public static final String TALLERCATEGORIAINFO_PROPERTY_FECHAALTA="fechaalta";
	public static final String TALLERCATEGORIAINFO_PROPERTY_FECHAMOD="fechamod";
	public static final String TALLERCATEGORIAINFO_PROPERTY_FECHABAJA="fechabaja";
	public static final String TALLERCATEGORIAINFO_PROPERTY_SIN_VERSION="sin_version";
	/**
	 * SQL column names, all equal to their property names except the key, whose property is oid
	 * but whose column is id. initColumns passes the same strings as literals rather than these
	 * constants, so a rename has to change both places.
	 */
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_OID="id";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_TALLER_CATEGORIA_ID="taller_categoria_id";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_TALLER_CATEGORIA_INFO="taller_categoria_info";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_ICON="icon";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_ICONLOCALPATH="iconLocalPath";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_STATUS="status";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_USERALTA="useralta";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_USERMOD="usermod";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_USERBAJA="userbaja";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_FECHAALTA="fechaalta";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_FECHAMOD="fechamod";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_FECHABAJA="fechabaja";
	public static final String TALLERCATEGORIAINFO_SQL_COLUMN_SIN_VERSION="sin_version";
	public BaseTallerCategoriaInfoTable() {
		super();
		this.setDatabaseSchemaVersion(3L);
		this.name=BaseTallerCategoriaInfoTable.TALLERCATEGORIAINFO_TABLE_NAME;
		this.sqlTableName=BaseTallerCategoriaInfoTable.TALLERCATEGORIAINFO_SQL_TABLE_NAME;
		// The label is a display string only; the SQL built by the finders uses sqlTableName,
		// never the label.
		this.label="Información categoría taller";
		this.syncMode=TableSyncMode.TableSyncModeRead;
	}


	/**
	 * Factory used by both build methods, so each accepted cursor row yields a fresh object.
	 */
	@Override
	public TallerCategoriaInfo createNewObject() {
		TallerCategoriaInfo tallercategoriainfo=new TallerCategoriaInfo(); 
		return tallercategoriainfo;
	}
	

	/**
	 * Left empty: this table declares no relationships to other tables.
	 */
	@Override
	public void initRelationships() {


	}

	/**
	 * Each column goes through the same steps: create the descriptor; set SQL and property names,
	 * label, logical type, type string and SQLite storage type, key and null flags; then
	 * addColumn. Only the key is non-nullable and only the key autoincrements.
	 */
	@Override
	public void initColumns() {
		// Primary key: property oid maps to SQL column id, typed PKInteger, flagged autoincrement
		// and not nullable.
		this.columnOid=new DatabaseColumn();
		this.columnOid.setSqlName("id");
		this.columnOid.setPropertyName("oid");
		this.columnOid.setLabel("Oid");
		this.columnOid.setDbType(DatabaseColumnType.PKInteger);
		this.columnOid.setDbTypeString("PKINT");
		this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnOid.setPk(true);
		this.columnOid.setNullable(false);
		this.columnOid.setAutoincrement(true);
		this.addColumn(columnOid);
		// Holds the taller_categoria_id value as a plain integer column; no relationship object is
		// attached to it, since initRelationships is empty.
		this.columnTallerCategoriaId=new DatabaseColumn();
		this.columnTallerCategoriaId.setSqlName("taller_categoria_id");
		this.columnTallerCategoriaId.setPropertyName("taller_categoria_id");
		this.columnTallerCategoriaId.setLabel("Categoría taller");
		this.columnTallerCategoriaId.setDbType(DatabaseColumnType.Integer);
		this.columnTallerCategoriaId.setDbTypeString("INTEGER");
		this.columnTallerCategoriaId.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnTallerCategoriaId.setPk(false);
		this.columnTallerCategoriaId.setAutoincrement(false);
		this.columnTallerCategoriaId.setNullable(true);
		this.columnTallerCategoriaId.setAutoincrement(false);
		this.addColumn(columnTallerCategoriaId);
		// Logical type Html but stored as SQLite Text, so the value is kept as a string.
		this.columnTallerCategoriaInfo=new DatabaseColumn();
		this.columnTallerCategoriaInfo.setSqlName("taller_categoria_info");
		this.columnTallerCategoriaInfo.setPropertyName("taller_categoria_info");
		this.columnTallerCategoriaInfo.setLabel("Información legal");
		this.columnTallerCategoriaInfo.setDbType(DatabaseColumnType.Html);
		this.columnTallerCategoriaInfo.setDbTypeString("HTML");
		this.columnTallerCategoriaInfo.setSqliteType(SqliteDatabaseColumnType.Text);
		this.columnTallerCategoriaInfo.setPk(false);
		this.columnTallerCategoriaInfo.setAutoincrement(false);
		this.columnTallerCategoriaInfo.setNullable(true);
		this.columnTallerCategoriaInfo.setAutoincrement(false);
		this.addColumn(columnTallerCategoriaInfo);
		// Logical type Image stored as Varchar; automatic file download and upload are switched
		// off for it just after it is registered.
		this.columnIcon=new DatabaseColumn();
		this.columnIcon.setSqlName("icon");
		this.columnIcon.setPropertyName("icon");
		this.columnIcon.setLabel("Icono categoría");
		this.columnIcon.setDbType(DatabaseColumnType.Image);
		this.columnIcon.setDbTypeString("IMAGE");
		this.columnIcon.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnIcon.setPk(false);
		this.columnIcon.setAutoincrement(false);
		this.columnIcon.setNullable(true);
		this.columnIcon.setAutoincrement(false);
		this.addColumn(columnIcon);
		this.columnIcon.setAutoSyncDownloadFile(false);
		this.columnIcon.setAutoSyncUploadFile(false);
		// Companion column for the icon's local file path. It gets no label or type string, is
		// excluded from sync by setSync(false), and is linked to the icon through
		// setLocalFileColumn before it is registered.
		this.columnIconLocalPath = new DatabaseColumn();
		this.columnIconLocalPath.setSqlName("iconLocalPath");
		this.columnIconLocalPath.setPropertyName("iconLocalPath");
		this.columnIconLocalPath.setDbType(DatabaseColumnType.LocalFile);
		this.columnIconLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnIconLocalPath.setPk(false);
		this.columnIconLocalPath.setAutoincrement(false);
		this.columnIconLocalPath.setNullable(true);
		this.columnIconLocalPath.setSync(false);
		this.columnIcon.setLocalFileColumn(this.columnIconLocalPath);
		this.addColumn(columnIconLocalPath);
		// Stored as a Char; the finders treat the value 'D' as deleted. Under SQL comparison rules
		// a row whose status is NULL also fails the != 'D' test, so such rows are left out of
		// their results too.
		this.columnStatus=new DatabaseColumn();
		this.columnStatus.setSqlName("status");
		this.columnStatus.setPropertyName("status");
		this.columnStatus.setLabel("Estado registro");
		this.columnStatus.setDbType(DatabaseColumnType.Char);
		this.columnStatus.setDbTypeString("STATUS");
		this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		this.columnStatus.setPk(false);
		this.columnStatus.setAutoincrement(false);
		this.columnStatus.setNullable(true);
		this.columnStatus.setAutoincrement(false);
		this.addColumn(columnStatus);
		// The three user columns share the PKInteger logical type without being keys; only their
		// type strings USER_ALTA, USER_MOD and USER_BAJA tell them apart.
		this.columnUseralta=new DatabaseColumn();
		this.columnUseralta.setSqlName("useralta");
		this.columnUseralta.setPropertyName("useralta");
		this.columnUseralta.setLabel("Usuario alta");
		this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		this.columnUseralta.setDbTypeString("USER_ALTA");
		this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUseralta.setPk(false);
		this.columnUseralta.setAutoincrement(false);
		this.columnUseralta.setNullable(true);
		this.columnUseralta.setAutoincrement(false);
		this.addColumn(columnUseralta);
		this.columnUsermod=new DatabaseColumn();
		this.columnUsermod.setSqlName("usermod");
		this.columnUsermod.setPropertyName("usermod");
		this.columnUsermod.setLabel("Usuario modificación");
		this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		this.columnUsermod.setDbTypeString("USER_MOD");
		this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUsermod.setPk(false);
		this.columnUsermod.setAutoincrement(false);
		this.columnUsermod.setNullable(true);
		this.columnUsermod.setAutoincrement(false);
		this.addColumn(columnUsermod);
		this.columnUserbaja=new DatabaseColumn();
		this.columnUserbaja.setSqlName("userbaja");
		this.columnUserbaja.setPropertyName("userbaja");
		this.columnUserbaja.setLabel("Usuario baja");
		this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		this.columnUserbaja.setDbTypeString("USER_BAJA");
		this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUserbaja.setPk(false);
		this.columnUserbaja.setAutoincrement(false);
		this.columnUserbaja.setNullable(true);
		this.columnUserbaja.setAutoincrement(false);
		this.addColumn(columnUserbaja);
		// The three date columns are plain integers; their type strings CREATION_DATE,
		// MODIFICATION_DATE and DELETION_DATE match the role fields they are assigned to at the
		// end of this method.
		this.columnFechaalta=new DatabaseColumn();
		this.columnFechaalta.setSqlName("fechaalta");
		this.columnFechaalta.setPropertyName("fechaalta");
		this.columnFechaalta.setLabel("Fecha alta");
		this.columnFechaalta.setDbType(DatabaseColumnType.Integer);
		this.columnFechaalta.setDbTypeString("CREATION_DATE");
		this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechaalta.setPk(false);
		this.columnFechaalta.setAutoincrement(false);
		this.columnFechaalta.setNullable(true);
		this.columnFechaalta.setAutoincrement(false);
		this.addColumn(columnFechaalta);
		this.columnFechamod=new DatabaseColumn();
		this.columnFechamod.setSqlName("fechamod");
		this.columnFechamod.setPropertyName("fechamod");
		this.columnFechamod.setLabel("Fecha modificación");
		this.columnFechamod.setDbType(DatabaseColumnType.Integer);
		this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
		this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechamod.setPk(false);
		this.columnFechamod.setAutoincrement(false);
		this.columnFechamod.setNullable(true);
		this.columnFechamod.setAutoincrement(false);
		this.addColumn(columnFechamod);
		this.columnFechabaja=new DatabaseColumn();
		this.columnFechabaja.setSqlName("fechabaja");
		this.columnFechabaja.setPropertyName("fechabaja");
		this.columnFechabaja.setLabel("Fecha baja");
		this.columnFechabaja.setDbType(DatabaseColumnType.Integer);
		this.columnFechabaja.setDbTypeString("DELETION_DATE");
		this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechabaja.setPk(false);
		this.columnFechabaja.setAutoincrement(false);
		this.columnFechabaja.setNullable(true);
		this.columnFechabaja.setAutoincrement(false);
		this.addColumn(columnFechabaja);
		// Row version column, an integer tagged VERSION and assigned to versionColumn below.
		this.columnSinVersion=new DatabaseColumn();
		this.columnSinVersion.setSqlName("sin_version");
		this.columnSinVersion.setPropertyName("sin_version");
		this.columnSinVersion.setLabel("Versión registro");
		this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
		this.columnSinVersion.setDbTypeString("VERSION");
		this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnSinVersion.setPk(false);
		this.columnSinVersion.setAutoincrement(false);
		this.columnSinVersion.setNullable(true);
		this.columnSinVersion.setAutoincrement(false);
		this.addColumn(columnSinVersion);
		// Role fields are set last, once every descriptor exists; they hold references to the same
		// objects already registered, so a later change to a descriptor shows through both.
		this.versionColumn=this.columnSinVersion;
		this.createdAtColumn=this.columnFechaalta;
		this.modifiedAtColumn=this.columnFechamod;
		this.deletedAtColumn=this.columnFechabaja;
		this.statusColumn=this.columnStatus;
	}

	/**
	 * Returns null instead of an object when cursorHasPrimaryKeyAndAlias rejects the cursor, so
	 * callers can receive null for a row.
	 */
	@Override
	public TallerCategoriaInfo buildObjectFromNativeQueryCursor(Cursor cursor) {
		TallerCategoriaInfo tallercategoriainfo=null;
		if (this.cursorHasPrimaryKeyAndAlias(cursor)) {
			tallercategoriainfo=this.createNewObject();
			this.fillObjectWithNativeQueryCursor(tallercategoriainfo, cursor);
		}
		return tallercategoriainfo;
	}
	
	/**
	 * Same as the method above, except that the key check and the filling are given the column
	 * alias to look for.
	 */
	@Override
	public TallerCategoriaInfo buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		TallerCategoriaInfo tallercategoriainfo=null;
		if (this.cursorHasPrimaryKeyAndAlias(cursor, alias)) {
			tallercategoriainfo=this.createNewObject();
			this.fillObjectWithNativeQueryCursor(tallercategoriainfo, cursor, alias);
		}
		return tallercategoriainfo;
	} 
	
	/**
	 * Método para localizar por clave un solo registro no borrado
	 */
	public TallerCategoriaInfo findOneWithColumn(DatabaseColumn column, Object value){
		// Only the table and column names are formatted into the text; value is bound as a
		// parameter through toString, so a null value throws NullPointerException before the query
		// runs. For columnTallerCategoriaId and value 7, with the status column named status, the
		// statement is SELECT * FROM taller_categoria_info WHERE taller_categoria_id = ? AND
		// status != 'D' followed by getOrderByPart(), with the argument "7".
		Cursor aCursor=this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName,column.getSqlName(),this.getStatusColumn().getSqlName(),"D",this.getOrderByPart()),new String[]{value.toString()});
		try {
			// Returns on the first row, so only the first match in the given order is built; the
			// finally block still closes the cursor on that return.
			while (aCursor.moveToNext()) {
				return this.buildObjectFromNativeQueryCursor(aCursor);
			}
		} finally {
			if (aCursor!=null) {
				aCursor.close();
			}
		}
		// Reached only when no row matches.
		return null;
	}
	
	/**
	 * Método para localizar por clave una colección de registros no borrados
	 */
	public ArrayList<TallerCategoriaInfo> findWithColumn(DatabaseColumn column, Object value){
		ArrayList<TallerCategoriaInfo> result=new ArrayList<TallerCategoriaInfo>();
		// Same query as findOneWithColumn, but every matching row is collected.
		Cursor aCursor=this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName,column.getSqlName(),this.getStatusColumn().getSqlName(),"D",this.getOrderByPart()),new String[]{value.toString()});
		try {
			while (aCursor.moveToNext()) {
				// An element can be null when a row fails the primary-key check in
				// buildObjectFromNativeQueryCursor.
				result.add(this.buildObjectFromNativeQueryCursor(aCursor));
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (aCursor!=null) {
				aCursor.close();
			}
		}
		return result;
	} 
	
	/**
	 * Método para localizar con SQL nativo una lista de registros
	 */
	public ArrayList<TallerCategoriaInfo> findWithNativeSql(String sql){
		ArrayList<TallerCategoriaInfo> result=new ArrayList<TallerCategoriaInfo>();
		// The sql string runs as given, with no parameters and no status filter, so rows marked
		// 'D' are returned unless the caller's SQL excludes them.
		Cursor aCursor=this.database.executeSelect(sql);
		try {
			while (aCursor.moveToNext()) {
				result.add(this.buildObjectFromNativeQueryCursor(aCursor));
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (aCursor!=null) {
				aCursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Método para localizar con un criterio en un ArrayList de resultado
	 */
	public ArrayList<TallerCategoriaInfo> findWithCriteria(Criteria criteria){
		ArrayList<TallerCategoriaInfo> result=new ArrayList<TallerCategoriaInfo>();
		// Matching and ordering are left to the inherited fillArrayObjectsWithCriteria, which
		// fills the list passed in.
		this.fillArrayObjectsWithCriteria(criteria, result);
		return result;
	} 

	/**
	 * Método para localizar con un criterio en un ArrayList con lazy loading
	 */
	public MDFCriteriaLazyArrayList<TallerCategoriaInfo> findWithCriteriaLazy(Criteria criteria){
		// No query runs in this method; the list only receives the criteria and this table.
		MDFCriteriaLazyArrayList<TallerCategoriaInfo> result=new MDFCriteriaLazyArrayList<TallerCategoriaInfo>(criteria,this);
		return result;
	}
	
	/**
	 * Método para localizar todos
	 */
	public ArrayList<TallerCategoriaInfo> findAll(){
		ArrayList<TallerCategoriaInfo> result=new ArrayList<TallerCategoriaInfo>();
		// A criteria built from this table alone, with no conditions added here.
		Criteria criteria=new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, result);
		return result;
	} 
	
	/**
	 * Método para localizar con un criterio un solo resultado
	 */
	public TallerCategoriaInfo findOneWithCriteria(Criteria criteria) {
		ArrayList<TallerCategoriaInfo> resultArray=new ArrayList<TallerCategoriaInfo>();
		// All matching rows are built before the first is taken, so a narrow criteria avoids
		// building objects that are then discarded; returns null when none match.
		this.fillArrayObjectsWithCriteria(criteria, resultArray);
		if (resultArray.size()>0) {
			TallerCategoriaInfo tallercategoriainfo=resultArray.get(0);
			return tallercategoriainfo;
		} else {
			return null;
		}
	}
}
