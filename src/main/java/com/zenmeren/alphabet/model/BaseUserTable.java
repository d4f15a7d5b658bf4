/*
 * Describes the SQLite user table behind User objects and the queries that load them. The
 * constructor sets only table-level names, label and sync mode. initColumns then builds one
 * DatabaseColumn per field, registers each with addColumn, and points the inherited version,
 * created, modified, deleted and status slots at the matching descriptors. The column and
 * native-SQL finds run queries through the inherited database object and turn cursor rows into
 * User instances with buildObjectFromNativeQueryCursor, which yields null for a rejected row.
 * Criteria lookups hand the work to the inherited fillArrayObjectsWithCriteria.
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

/** Clase que define la tabla User**/
public abstract class BaseUserTable extends BaseTable {

	//Nombre de las columnas para el name
	public static final String USER_PROPERTY_OID = "oid";
	/**
	 * Property names identify each field on the User side and pair one-to-one with the
	 * USER_SQL_COLUMN_* names below; every pair is identical except oid, whose SQL column is _id.
	 */
	public static final String USER_PROPERTY_USERNAME = "username";
	public static final String USER_PROPERTY_PASSWORD = "password";
	public static final String USER_PROPERTY_NAME = "name";
	public static final String USER_PROPERTY_LAST_NAME = "last_name";
	public static final String USER_PROPERTY_EMAIL = "email";
	public static final String USER_PROPERTY_ICON = "icon";
	public static final String USER_PROPERTY_ICONLOCALPATH = "iconLocalPath";
	public static final String USER_PROPERTY_ORGANIZATION = "organization";
	public static final String USER_PROPERTY_PHONE = "phone";
	public static final String USER_PROPERTY_CITY = "city";
	public static final String USER_PROPERTY_STATUS = "status";
	public static final String USER_PROPERTY_USERALTA = "useralta";
	public static final String USER_PROPERTY_USERMOD = "usermod";
	public static final String USER_PROPERTY_USERBAJA = "userbaja";
	public static final String USER_PROPERTY_FECHAALTA = "fechaalta";
	public static final String USER_PROPERTY_FECHABAJA = "fechabaja";
	public static final String USER_PROPERTY_FECHAMOD = "fechamod";
	public static final String USER_PROPERTY_SIN_VERSION = "sin_version";
	
	//Nombre de las columnas para el sqlName
	public static final String USER_SQL_COLUMN_OID = "_id";
	public static final String USER_SQL_COLUMN_USERNAME = "username";
	public static final String USER_SQL_COLUMN_PASSWORD = "password";
	public static final String USER_SQL_COLUMN_NAME = "name";
	public static final String USER_SQL_COLUMN_LAST_NAME = "last_name";
	public static final String USER_SQL_COLUMN_EMAIL = "email";
	public static final String USER_SQL_COLUMN_ICON = "icon";
	public static final String USER_SQL_COLUMN_ICONLOCALPATH = "iconLocalPath";
	public static final String USER_SQL_COLUMN_ORGANIZATION = "organization";
	public static final String USER_SQL_COLUMN_PHONE = "phone";
	public static final String USER_SQL_COLUMN_CITY = "city";
	public static final String USER_SQL_COLUMN_STATUS = "status";
	public static final String USER_SQL_COLUMN_USERALTA = "useralta";
	public static final String USER_SQL_COLUMN_USERMOD = "usermod";
	public static final String USER_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String USER_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String USER_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String USER_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String USER_SQL_COLUMN_SIN_VERSION = "sin_version";
	
	
	
	/**
	 * The constructor assigns the logical name User to name and the lowercase user to
	 * sqlTableName; the column-based finds splice sqlTableName into their SELECT text.
	 */
	public static final String USER_TABLE_NAME = "User";
	public static final String USER_SQL_TABLE_NAME = "user";
	
	//Descripcion de columnas
	public DatabaseColumn columnOid;
	/**
	 * Each descriptor field stays null until initColumns assigns it, so code that reads these
	 * fields must run after that call.
	 */
	public DatabaseColumn columnUsername;
	public DatabaseColumn columnPassword;
	public DatabaseColumn columnName;
	public DatabaseColumn columnLastName;
	public DatabaseColumn columnEmail;
	public DatabaseColumn columnIcon;
	public DatabaseColumn columnIconLocalPath;
	public DatabaseColumn columnOrganization;
	public DatabaseColumn columnPhone;
	public DatabaseColumn columnCity;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	
	/**
	 * Sets only table-level metadata; the column fields are still null at this point and are
	 * filled later by initColumns.
	 */
	public BaseUserTable() {
		
		name = USER_TABLE_NAME;
		sqlTableName = USER_SQL_TABLE_NAME;
		label = "User";
		
		syncMode = TableSyncMode.TableSyncModeRead;
	}

	/**
	 * Both build methods call this factory, so every row they turn into an object becomes a plain
	 * User.
	 */
	@Override
	public User createNewObject() {
		return new User();
	}
	
	@Override
	public void initRelationships() {
		//inicializar aqui las relaciones que uno a muchos que tenemos con otras tablas
	}
	
	/**
	 * Each descriptor is built in full: its name pair, logical and SQLite types and flags are set,
	 * and then it is registered with addColumn. Registration follows the code order, so fechamod
	 * is added before fechabaja even though the fields are declared the other way round.
	 */
	@Override
	public void initColumns() {
		
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(USER_SQL_COLUMN_OID);
		columnOid.setPropertyName(USER_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		// oid is the single primary key: not nullable, autoincrementing, flagged as the Android id
		// column. It is also the only column given an explicit sync name, id, which differs from
		// both its SQL name _id and its property name.
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		addColumn(columnOid);
		
		columnUsername = new DatabaseColumn();
		columnUsername.setSqlName(USER_SQL_COLUMN_USERNAME);
		columnUsername.setPropertyName(USER_PROPERTY_USERNAME);
		columnUsername.setLabel("Username");
		columnUsername.setDbType(DatabaseColumnType.Varchar);
		columnUsername.setDbTypeString("VARCHAR");
		columnUsername.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnUsername.setPk(false);
		columnUsername.setAutoincrement(false);
		columnUsername.setNullable(true);
		columnUsername.setAutoincrement(false);
		addColumn(columnUsername);
		
		columnPassword = new DatabaseColumn();
		columnPassword.setSqlName(USER_SQL_COLUMN_PASSWORD);
		columnPassword.setPropertyName(USER_PROPERTY_PASSWORD);
		columnPassword.setLabel("Password");
		// Password differs from the plain text columns only in its logical type and type tag; in
		// SQLite it is still a Varchar.
		columnPassword.setDbType(DatabaseColumnType.Password);
		columnPassword.setDbTypeString("PASSWORD");
		columnPassword.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnPassword.setPk(false);
		columnPassword.setAutoincrement(false);
		columnPassword.setNullable(true);
		columnPassword.setAutoincrement(false);
		addColumn(columnPassword);
		
		columnName = new DatabaseColumn();
		columnName.setSqlName(USER_SQL_COLUMN_NAME);
		columnName.setPropertyName(USER_PROPERTY_NAME);
		columnName.setLabel("Name");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		addColumn(columnName);
		
		columnLastName = new DatabaseColumn();
		columnLastName.setSqlName(USER_SQL_COLUMN_LAST_NAME);
		columnLastName.setPropertyName(USER_PROPERTY_LAST_NAME);
		columnLastName.setLabel("Last_name");
		columnLastName.setDbType(DatabaseColumnType.Varchar);
		columnLastName.setDbTypeString("VARCHAR");
		columnLastName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnLastName.setPk(false);
		columnLastName.setAutoincrement(false);
		columnLastName.setNullable(true);
		columnLastName.setAutoincrement(false);
		addColumn(columnLastName);
		
		columnEmail = new DatabaseColumn();
		columnEmail.setSqlName(USER_SQL_COLUMN_EMAIL);
		columnEmail.setPropertyName(USER_PROPERTY_EMAIL);
		columnEmail.setLabel("Email");
		columnEmail.setDbType(DatabaseColumnType.Varchar);
		columnEmail.setDbTypeString("VARCHAR");
		columnEmail.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnEmail.setPk(false);
		columnEmail.setAutoincrement(false);
		columnEmail.setNullable(true);
		columnEmail.setAutoincrement(false);
		addColumn(columnEmail);
		
		columnIcon = new DatabaseColumn();
		columnIcon.setSqlName(USER_SQL_COLUMN_ICON);
		columnIcon.setPropertyName(USER_PROPERTY_ICON);
		columnIcon.setLabel("Icon");
		// Icon is typed Image logically but stored as Varchar, and both automatic file transfers
		// are switched off right after it is registered.
		columnIcon.setDbType(DatabaseColumnType.Image);
		columnIcon.setDbTypeString("IMAGE");
		columnIcon.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnIcon.setPk(false);
		columnIcon.setAutoincrement(false);
		columnIcon.setNullable(true);
		columnIcon.setAutoincrement(false);
		addColumn(columnIcon);
		columnIcon.setAutoSyncDownloadFile(false);
		columnIcon.setAutoSyncUploadFile(false);
		
		// The local-path column is created after columnIcon because setLocalFileColumn links it to
		// that descriptor. It gets no label and no type tag, and it is the only column on which
		// setSync(false) is called.
		columnIconLocalPath = new DatabaseColumn();
		columnIconLocalPath.setSqlName(USER_SQL_COLUMN_ICONLOCALPATH);
		columnIconLocalPath.setPropertyName(USER_PROPERTY_ICONLOCALPATH);
		columnIconLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnIconLocalPath.setPk(false);
		columnIconLocalPath.setAutoincrement(false);
		columnIconLocalPath.setNullable(true);
		columnIconLocalPath.setSync(false);
		columnIcon.setLocalFileColumn(columnIconLocalPath);
		addColumn(columnIconLocalPath);
		
		columnOrganization = new DatabaseColumn();
		columnOrganization.setSqlName(USER_SQL_COLUMN_ORGANIZATION);
		columnOrganization.setPropertyName(USER_PROPERTY_ORGANIZATION);
		columnOrganization.setLabel("Empresa");
		columnOrganization.setDbType(DatabaseColumnType.Varchar);
		columnOrganization.setDbTypeString("VARCHAR");
		columnOrganization.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnOrganization.setPk(false);
		columnOrganization.setAutoincrement(false);
		columnOrganization.setNullable(true);
		columnOrganization.setAutoincrement(false);
		addColumn(columnOrganization);
		
		columnPhone = new DatabaseColumn();
		columnPhone.setSqlName(USER_SQL_COLUMN_PHONE);
		columnPhone.setPropertyName(USER_PROPERTY_PHONE);
		columnPhone.setLabel("Teléfono");
		columnPhone.setDbType(DatabaseColumnType.Varchar);
		columnPhone.setDbTypeString("VARCHAR");
		columnPhone.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnPhone.setPk(false);
		columnPhone.setAutoincrement(false);
		columnPhone.setNullable(true);
		columnPhone.setAutoincrement(false);
		addColumn(columnPhone);
		
		columnCity = new DatabaseColumn();
		columnCity.setSqlName(USER_SQL_COLUMN_CITY);
		columnCity.setPropertyName(USER_PROPERTY_CITY);
		columnCity.setLabel("Ciudad");
		columnCity.setDbType(DatabaseColumnType.Varchar);
		columnCity.setDbTypeString("VARCHAR");
		columnCity.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnCity.setPk(false);
		columnCity.setAutoincrement(false);
		columnCity.setNullable(true);
		columnCity.setAutoincrement(false);
		addColumn(columnCity);
		
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(USER_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(USER_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);
		
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(USER_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(USER_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The three user columns share dbType PKInteger with setPk(false), so only their
		// dbTypeString tags USER_ALTA, USER_MOD and USER_BAJA tell them apart.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn(columnUseralta);
		
		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(USER_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(USER_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		addColumn(columnUsermod);
		
		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(USER_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(USER_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);
		
		// The three date columns share dbType Integer. They differ by the tags CREATION_DATE,
		// MODIFICATION_DATE and DELETION_DATE, and by the inherited slot each one is assigned to
		// at the end of this method.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(USER_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(USER_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		addColumn(columnFechaalta);
		
		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(USER_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(USER_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		addColumn(columnFechamod);
		
		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(USER_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(USER_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		addColumn(columnFechabaja);
		
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(USER_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(USER_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);
		
		// These assignments must stay after the descriptors are built; if moved earlier, each
		// inherited slot would receive null.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;

	}
	
	/**
	 * Reads the row the cursor currently points at, so callers must first move it onto a row. When
	 * cursorHasPrimaryKeyAndAlias rejects the cursor, it returns null without creating a User.
	 */
	@Override
	public User buildObjectFromNativeQueryCursor(Cursor cursor) {
		
		User object = null;
		
		if (!cursorHasPrimaryKeyAndAlias(cursor)) {
			return null;
		}
		
		object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor);
		
		return object;
	}

	/**
	 * Same flow as the method above, but both the key check and the filling read columns under the
	 * given alias.
	 */
	@Override
	public User buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		
		User object = null;
		
		if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
			return null;
		}
		
		object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor, alias);
		
		return object;
	}
	
	/** Recupera un User por la clave indicada ignorando User borrados */
	public User findOneWithColumn(DatabaseColumn col, Object value) {
		
		User object = null;
		
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, col.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		
		try {
			// Reads at most the first row, so the order by part decides which match is returned.
			// No rows, or a first row rejected by the key check, give null. Exceptions are not
			// caught here and propagate once the cursor is closed.
			while (cursor.moveToNext()) {
				object = buildObjectFromNativeQueryCursor(cursor);
				break;
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return object;
	}
	
	/** Recupera los User con el valor indicado en la columna ignorando User borrados */
	public ArrayList<User> findWithColumn(DatabaseColumn col, Object value) {
		
		ArrayList<User> objects = new ArrayList<User>();
		
		// Builds the same query as findOneWithColumn but keeps every matching row.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, col.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		
		// Any exception while reading rows discards the partial list and returns null, so callers
		// must tell null (failure) from an empty list (no match). Errors from executeSelect itself
		// happen before this try and propagate.
		try {
			while (cursor.moveToNext()) {
				User object = buildObjectFromNativeQueryCursor(cursor);
				// There is no null check, so a row rejected by the key check is added as a null
				// element.
				objects.add(object);
			}
		}
		catch (Exception e) {
			objects = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return objects;
	}
	
	/**
	 * Obtiene una lista de entidades partiendo de un SQL construido por el usuario
	 * @param sql SQL completo para encontrar las entidades
	 * @return Lista de entidades
	 */
	public ArrayList<User> findWithNativeSql(String sql) {
		
		ArrayList<User> objects = new ArrayList<User>();
		
		// Runs the text exactly as given, with no parameters and no status filter. Rows with
		// status D are returned unless the SQL excludes them itself, and the result columns must
		// suit buildObjectFromNativeQueryCursor.
		Cursor cursor = database.executeSelect(sql);
		
		// Same reading rule as findWithColumn: a failure while reading yields null, and rejected
		// rows become null elements.
		try {
			while (cursor.moveToNext()) {
				User object = buildObjectFromNativeQueryCursor(cursor);
				objects.add(object);
			}
		}
		catch (Exception e) {
			objects = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return objects;
	}
	
	/** Recupera una lista de User utilizando la sentencia proporcionada ignorando User borrados */
	public ArrayList<User> findWithCriteria(Criteria criteria) {
		
		ArrayList<User> objects = new ArrayList<User>();
		
		// The inherited fillArrayObjectsWithCriteria appends the matches to this fresh list, which
		// is returned even when nothing matched.
		fillArrayObjectsWithCriteria(criteria, objects);
		
		return objects;
	}
	
	/** Recupera una lista de User utilizando la sentencia proporcionada ignorando User borrados */
	public MDFCriteriaLazyArrayList<User> findWithCriteriaLazy(Criteria criteria) {
		
		// Only wraps the criteria and this table; this method itself runs no query.
		MDFCriteriaLazyArrayList<User> results = new MDFCriteriaLazyArrayList<User>(criteria, this);
		
		return results;
	}
	
	/** Recupera todos los User de la tabla ignorando User borrados */
	public ArrayList<User> findAll() {
		
		ArrayList<User> objects = new ArrayList<User>();
		
		// A Criteria built only from this table, with no conditions added to it here.
		Criteria criteria = new Criteria(this);
		fillArrayObjectsWithCriteria(criteria, objects);
		
		return objects;
	}
	
	/** Recupera un User utilizando la sentencia proporcionada ignorando User borrados */
	public User findOneWithCriteria(Criteria criteria) {
		
		ArrayList<User> objects = new ArrayList<User>();
		
		fillArrayObjectsWithCriteria(criteria, objects);
		
		// Every match is built before the first is picked: three matches create three User objects
		// and return the first; no match gives null.
		return objects.size() > 0 ? objects.get(0) : null;
	}
}
