/*
 * Describes the camara table to the mdf framework and offers typed lookups that return Camara
 * objects. The constructor sets the table names and sync mode. initColumns builds one
 * DatabaseColumn per property, registers it and points the inherited version, date and status
 * fields at the matching columns. initRelationships then links this table one-to-many to the
 * favourites table through those column objects, so it needs columns on both tables to exist
 * first. The query methods either format SQL that skips rows whose status is 'D' and bind a single
 * parameter, or hand a Criteria to the inherited fill routine.
 */
package com.zenmeren.alphabet.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.CascadeType;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Abstract base holding the generated schema for the camara table; the column fields stay null
 * until initColumns runs on an instance.
 */
public abstract class BaseCamaraTable extends BaseTable {

	/**
	 * Logical table name, kept apart from the SQL name on the next line; the two differ only in
	 * case.
	 */
	public static final String CAMARA_TABLE_NAME = "Camara";
	public static final String CAMARA_SQL_TABLE_NAME = "camara";

	/**
	 * Each property constant is paired with its SQL column name; the oid pair is the only one
	 * where they differ.
	 */
	public static final String CAMARA_PROPERTY_OID = "oid";
	/**
	 * Stored as the SQL name of the primary key, which initColumns also flags as the Android id
	 * column.
	 */
	public static final String CAMARA_SQL_COLUMN_OID = "_id";

	public static final String CAMARA_PROPERTY_CARRETERA = "carretera";
	public static final String CAMARA_SQL_COLUMN_CARRETERA = "carretera";

	public static final String CAMARA_PROPERTY_ALIAS = "alias";
	public static final String CAMARA_SQL_COLUMN_ALIAS = "alias";

	public static final String CAMARA_PROPERTY_PUNTO_KILOMETRICO = "punto_kilometrico";
	public static final String CAMARA_SQL_COLUMN_PUNTO_KILOMETRICO = "punto_kilometrico";

	public static final String CAMARA_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String CAMARA_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";

	public static final String CAMARA_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	public static final String CAMARA_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";

	public static final String CAMARA_PROPERTY_COD_CAMARA = "cod_camara";
	public static final String CAMARA_SQL_COLUMN_COD_CAMARA = "cod_camara";

	public static final String CAMARA_PROPERTY_URL = "url";
	public static final String CAMARA_SQL_COLUMN_URL = "url";

	public static final String CAMARA_PROPERTY_STATUS = "status";
	public static final String CAMARA_SQL_COLUMN_STATUS = "status";

	public static final String CAMARA_PROPERTY_USERALTA = "useralta";
	public static final String CAMARA_SQL_COLUMN_USERALTA = "useralta";

	public static final String CAMARA_PROPERTY_USERMOD = "usermod";
	public static final String CAMARA_SQL_COLUMN_USERMOD = "usermod";

	public static final String CAMARA_PROPERTY_USERBAJA = "userbaja";
	public static final String CAMARA_SQL_COLUMN_USERBAJA = "userbaja";

	public static final String CAMARA_PROPERTY_FECHAALTA = "fechaalta";
	public static final String CAMARA_SQL_COLUMN_FECHAALTA = "fechaalta";

	public static final String CAMARA_PROPERTY_FECHAMOD = "fechamod";
	public static final String CAMARA_SQL_COLUMN_FECHAMOD = "fechamod";

	public static final String CAMARA_PROPERTY_FECHABAJA = "fechabaja";
	public static final String CAMARA_SQL_COLUMN_FECHABAJA = "fechabaja";

	public static final String CAMARA_PROPERTY_SIN_VERSION = "sin_version";
	public static final String CAMARA_SQL_COLUMN_SIN_VERSION = "sin_version";

	/**
	 * Matches the literal name given to the relationship in initRelationships, so lookups by this
	 * constant find the same relationship.
	 */
	public static final String CAMARA_CAMARAS_FAVORITOS_RELATIONSHIP_NAME = "camaras_favoritos";

	
	/**
	 * Built in initRelationships and null before it runs; getCamarasFavoritosRelationship returns
	 * this reference directly.
	 */
	protected TableRelationship camaras_favoritosRelationship;
	
	
	/**
	 * Public so other tables' relationships and callers building criteria can reach the column
	 * objects; each is assigned once in initColumns.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnCarretera;
	public DatabaseColumn columnAlias;
	public DatabaseColumn columnPuntoKilometrico;
	public DatabaseColumn columnLocationLatitude;
	public DatabaseColumn columnLocationLongitude;
	public DatabaseColumn columnCodCamara;
	public DatabaseColumn columnUrl;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	

	/**
	 * Default constructor.
	 */
	public BaseCamaraTable() {
		
		// initialize the class
		this.name = CAMARA_TABLE_NAME;
		// Used as the FROM target by findOneWithColumn and findWithColumn.
		this.sqlTableName = CAMARA_SQL_TABLE_NAME;
		this.label = "Cámara de tráfico";
		// Read sync mode is fixed here for every instance; nothing else in this class changes it.
		this.syncMode = TableSyncMode.TableSyncModeRead;
	}

	/**
	 * Returns a new, empty Camara on each call; the build methods below fill it from a cursor.
	 */
	@Override
	public Camara createNewObject() {
		return new Camara();
	}

	
	/*
	 * Initialization
	 */

	@Override
	public void initRelationships() {
		
		// initialize relationship variables
		this.camaras_favoritosRelationship = new TableRelationship();
		// The foreign key side is the favourites table, and the primary key side is CamaraTable's
		// current instance rather than this object.
		this.camaras_favoritosRelationship.setForeignKeyTable(CamaraFavoritoTable.getCurrent());
		this.camaras_favoritosRelationship.setPrimaryKeyTable(CamaraTable.getCurrent());
		this.camaras_favoritosRelationship.setName("camaras_favoritos");
		// Inverse name for navigating from a favourite back to its camara.
		this.camaras_favoritosRelationship.setInverseName("camara");
		this.camaras_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		// With no cascade, deleting a camara row does not touch its favourites through this
		// relationship.
		this.camaras_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// Relies on initColumns having run first; otherwise columnOid is still null and a null
		// column is added as the primary key column.
		this.camaras_favoritosRelationship.addPrimaryKeyColumn(this.columnOid);
		// Casts the database to BaseAlphabetDatabase, so a database of another type throws
		// ClassCastException here; the favourites table's columns must also be built already.
		this.camaras_favoritosRelationship.addForeignKeyColumn(( ( BaseAlphabetDatabase ) this.database ).camaraFavoritoTable.columnCamaraId);
		
		// add relationship to the relationships
		this.addRelationship(this.camaras_favoritosRelationship);
	}

	
	/*
	 * Relationships getters.
	 */
	public TableRelationship getCamarasFavoritosRelationship() {
		// Returns the stored field as is, which is null until initRelationships has run.
		return this.camaras_favoritosRelationship;
	}

	
	/**
	 * Builds every column in a fixed order, and each addColumn call registers it with the table in
	 * that order.
	 */
	@Override
	public void initColumns() {

		// Column PK.
		this.columnOid = new DatabaseColumn();
		this.columnOid.setSqlName(CAMARA_SQL_COLUMN_OID);
		this.columnOid.setPropertyName(CAMARA_PROPERTY_OID);
		this.columnOid.setLabel("Oid");
		// The key carries three names: property oid, SQL column _id (from the constants) and sync
		// name id, set a few lines below.
		this.columnOid.setDbType(DatabaseColumnType.PKInteger);
		this.columnOid.setDbTypeString("PKINT");
		this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnOid.setPk(true);
		this.columnOid.setNullable(false);
		// Marks this as the Android id column, matching the _id SQL name used by Android cursor
		// adapters.
		this.columnOid.setAndroidIdColumn(true);
		this.columnOid.setSyncName("id");
		// The key is autoincrementing, so new rows get their oid from SQLite rather than from the
		// object.
		this.columnOid.setAutoincrement(true);
		this.addColumn(this.columnOid);

		// Column
		this.columnCarretera = new DatabaseColumn();
		this.columnCarretera.setSqlName(CAMARA_SQL_COLUMN_CARRETERA);
		this.columnCarretera.setPropertyName(CAMARA_PROPERTY_CARRETERA);
		this.columnCarretera.setLabel("Carretera");
		this.columnCarretera.setDbType(DatabaseColumnType.Varchar);
		this.columnCarretera.setDbTypeString("VARCHAR");
		this.columnCarretera.setSqliteType(SqliteDatabaseColumnType.Varchar);
		// Every column after the key is non-key and nullable, so a Camara can be saved with any of
		// these fields unset.
		this.columnCarretera.setPk(false);
		this.columnCarretera.setAutoincrement(false);
		this.columnCarretera.setNullable(true);
		this.columnCarretera.setAutoincrement(false);
		this.addColumn(this.columnCarretera);

		// Column
		this.columnAlias = new DatabaseColumn();
		this.columnAlias.setSqlName(CAMARA_SQL_COLUMN_ALIAS);
		this.columnAlias.setPropertyName(CAMARA_PROPERTY_ALIAS);
		this.columnAlias.setLabel("Alias");
		this.columnAlias.setDbType(DatabaseColumnType.Varchar);
		this.columnAlias.setDbTypeString("VARCHAR");
		this.columnAlias.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnAlias.setPk(false);
		this.columnAlias.setAutoincrement(false);
		this.columnAlias.setNullable(true);
		this.columnAlias.setAutoincrement(false);
		this.addColumn(this.columnAlias);

		// Column
		this.columnPuntoKilometrico = new DatabaseColumn();
		this.columnPuntoKilometrico.setSqlName(CAMARA_SQL_COLUMN_PUNTO_KILOMETRICO);
		this.columnPuntoKilometrico.setPropertyName(CAMARA_PROPERTY_PUNTO_KILOMETRICO);
		this.columnPuntoKilometrico.setLabel("Punto_kilometrico");
		this.columnPuntoKilometrico.setDbType(DatabaseColumnType.Varchar);
		this.columnPuntoKilometrico.setDbTypeString("VARCHAR");
		this.columnPuntoKilometrico.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnPuntoKilometrico.setPk(false);
		this.columnPuntoKilometrico.setAutoincrement(false);
		this.columnPuntoKilometrico.setNullable(true);
		this.columnPuntoKilometrico.setAutoincrement(false);
		this.addColumn(this.columnPuntoKilometrico);

		// Column
		this.columnLocationLatitude = new DatabaseColumn();
		this.columnLocationLatitude.setSqlName(CAMARA_SQL_COLUMN_LOCATION_LATITUDE);
		this.columnLocationLatitude.setPropertyName(CAMARA_PROPERTY_LOCATION_LATITUDE);
		this.columnLocationLatitude.setLabel("Posición GPS");
		// Latitude and longitude are separate Double columns; both carry the same label.
		this.columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		this.columnLocationLatitude.setDbTypeString("DOUBLE");
		this.columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnLocationLatitude.setPk(false);
		this.columnLocationLatitude.setAutoincrement(false);
		this.columnLocationLatitude.setNullable(true);
		this.addColumn(this.columnLocationLatitude);

		// Column
		this.columnLocationLongitude = new DatabaseColumn();
		this.columnLocationLongitude.setSqlName(CAMARA_SQL_COLUMN_LOCATION_LONGITUDE);
		this.columnLocationLongitude.setPropertyName(CAMARA_PROPERTY_LOCATION_LONGITUDE);
		this.columnLocationLongitude.setLabel("Posición GPS");
		this.columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		this.columnLocationLongitude.setDbTypeString("DOUBLE");
		this.columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnLocationLongitude.setPk(false);
		this.columnLocationLongitude.setAutoincrement(false);
		this.columnLocationLongitude.setNullable(true);
		this.addColumn(this.columnLocationLongitude);

		// Column
		this.columnCodCamara = new DatabaseColumn();
		this.columnCodCamara.setSqlName(CAMARA_SQL_COLUMN_COD_CAMARA);
		this.columnCodCamara.setPropertyName(CAMARA_PROPERTY_COD_CAMARA);
		this.columnCodCamara.setLabel("Cod_camara");
		this.columnCodCamara.setDbType(DatabaseColumnType.Varchar);
		this.columnCodCamara.setDbTypeString("VARCHAR");
		this.columnCodCamara.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnCodCamara.setPk(false);
		this.columnCodCamara.setAutoincrement(false);
		this.columnCodCamara.setNullable(true);
		this.columnCodCamara.setAutoincrement(false);
		this.addColumn(this.columnCodCamara);

		// Column
		this.columnUrl = new DatabaseColumn();
		this.columnUrl.setSqlName(CAMARA_SQL_COLUMN_URL);
		this.columnUrl.setPropertyName(CAMARA_PROPERTY_URL);
		this.columnUrl.setLabel("Url");
		this.columnUrl.setDbType(DatabaseColumnType.Varchar);
		this.columnUrl.setDbTypeString("VARCHAR");
		this.columnUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnUrl.setPk(false);
		this.columnUrl.setAutoincrement(false);
		this.columnUrl.setNullable(true);
		this.columnUrl.setAutoincrement(false);
		this.addColumn(this.columnUrl);

		// Column
		this.columnStatus = new DatabaseColumn();
		this.columnStatus.setSqlName(CAMARA_SQL_COLUMN_STATUS);
		this.columnStatus.setPropertyName(CAMARA_PROPERTY_STATUS);
		this.columnStatus.setLabel("Estado registro");
		this.columnStatus.setDbType(DatabaseColumnType.Char);
		// Unlike the VARCHAR columns, the type string here is STATUS while the SQLite storage type
		// is Char.
		this.columnStatus.setDbTypeString("STATUS");
		this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		this.columnStatus.setPk(false);
		this.columnStatus.setAutoincrement(false);
		this.columnStatus.setNullable(true);
		this.columnStatus.setAutoincrement(false);
		this.addColumn(this.columnStatus);

		// Column
		this.columnUseralta = new DatabaseColumn();
		this.columnUseralta.setSqlName(CAMARA_SQL_COLUMN_USERALTA);
		this.columnUseralta.setPropertyName(CAMARA_PROPERTY_USERALTA);
		this.columnUseralta.setLabel("Usuario alta");
		// The user columns are stored as SQLite integers, each with its own type string.
		this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		this.columnUseralta.setDbTypeString("USER_ALTA");
		this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUseralta.setPk(false);
		this.columnUseralta.setAutoincrement(false);
		this.columnUseralta.setNullable(true);
		this.columnUseralta.setAutoincrement(false);
		this.addColumn(this.columnUseralta);

		// Column
		this.columnUsermod = new DatabaseColumn();
		this.columnUsermod.setSqlName(CAMARA_SQL_COLUMN_USERMOD);
		this.columnUsermod.setPropertyName(CAMARA_PROPERTY_USERMOD);
		this.columnUsermod.setLabel("Usuario modificación");
		this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		this.columnUsermod.setDbTypeString("USER_MOD");
		this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUsermod.setPk(false);
		this.columnUsermod.setAutoincrement(false);
		this.columnUsermod.setNullable(true);
		this.columnUsermod.setAutoincrement(false);
		this.addColumn(this.columnUsermod);

		// Column
		this.columnUserbaja = new DatabaseColumn();
		this.columnUserbaja.setSqlName(CAMARA_SQL_COLUMN_USERBAJA);
		this.columnUserbaja.setPropertyName(CAMARA_PROPERTY_USERBAJA);
		this.columnUserbaja.setLabel("Usuario baja");
		this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		this.columnUserbaja.setDbTypeString("USER_BAJA");
		this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUserbaja.setPk(false);
		this.columnUserbaja.setAutoincrement(false);
		this.columnUserbaja.setNullable(true);
		this.columnUserbaja.setAutoincrement(false);
		this.addColumn(this.columnUserbaja);

		// Column
		this.columnFechaalta = new DatabaseColumn();
		this.columnFechaalta.setSqlName(CAMARA_SQL_COLUMN_FECHAALTA);
		this.columnFechaalta.setPropertyName(CAMARA_PROPERTY_FECHAALTA);
		this.columnFechaalta.setLabel("Fecha alta");
		// The three date columns are stored as SQLite integers, each with its own type string.
		this.columnFechaalta.setDbType(DatabaseColumnType.Integer);
		this.columnFechaalta.setDbTypeString("CREATION_DATE");
		this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechaalta.setPk(false);
		this.columnFechaalta.setAutoincrement(false);
		this.columnFechaalta.setNullable(true);
		this.columnFechaalta.setAutoincrement(false);
		this.addColumn(this.columnFechaalta);

		// Column
		this.columnFechamod = new DatabaseColumn();
		this.columnFechamod.setSqlName(CAMARA_SQL_COLUMN_FECHAMOD);
		this.columnFechamod.setPropertyName(CAMARA_PROPERTY_FECHAMOD);
		this.columnFechamod.setLabel("Fecha modificación");
		this.columnFechamod.setDbType(DatabaseColumnType.Integer);
		this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
		this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechamod.setPk(false);
		this.columnFechamod.setAutoincrement(false);
		this.columnFechamod.setNullable(true);
		this.columnFechamod.setAutoincrement(false);
		this.addColumn(this.columnFechamod);

		// Column
		this.columnFechabaja = new DatabaseColumn();
		this.columnFechabaja.setSqlName(CAMARA_SQL_COLUMN_FECHABAJA);
		this.columnFechabaja.setPropertyName(CAMARA_PROPERTY_FECHABAJA);
		this.columnFechabaja.setLabel("Fecha baja");
		this.columnFechabaja.setDbType(DatabaseColumnType.Integer);
		this.columnFechabaja.setDbTypeString("DELETION_DATE");
		this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechabaja.setPk(false);
		this.columnFechabaja.setAutoincrement(false);
		this.columnFechabaja.setNullable(true);
		this.columnFechabaja.setAutoincrement(false);
		this.addColumn(this.columnFechabaja);

		// Column
		this.columnSinVersion = new DatabaseColumn();
		this.columnSinVersion.setSqlName(CAMARA_SQL_COLUMN_SIN_VERSION);
		this.columnSinVersion.setPropertyName(CAMARA_PROPERTY_SIN_VERSION);
		this.columnSinVersion.setLabel("Versión registro");
		this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
		// Type string VERSION; this column is wired to versionColumn below.
		this.columnSinVersion.setDbTypeString("VERSION");
		this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnSinVersion.setPk(false);
		this.columnSinVersion.setAutoincrement(false);
		this.columnSinVersion.setNullable(true);
		this.columnSinVersion.setAutoincrement(false);
		this.addColumn(this.columnSinVersion);

		// Autocolumns
		this.versionColumn = this.columnSinVersion;
		this.createdAtColumn = this.columnFechaalta;
		this.modifiedAtColumn = this.columnFechamod;
		this.deletedAtColumn = this.columnFechabaja;
		// Status column used by the SQL lookups below through getStatusColumn when filtering out
		// 'D' rows.
		this.statusColumn = this.columnStatus;
	}

	
	/**
	 * Returns null when the cursor check fails; otherwise it returns a new Camara filled from the
	 * current cursor row.
	 */
	@Override
	public Camara buildObjectFromNativeQueryCursor(Cursor cursor) {
		Camara newObj = null;
		// Only builds an object when the inherited check passes; the cursor is neither moved nor
		// closed here.
		if (cursorHasPrimaryKeyAndAlias(cursor)) {
			newObj = this.createNewObject();
			this.fillObjectWithNativeQueryCursor(newObj, cursor);
		}
		return newObj;
	}

	/**
	 * Same as the method above, but the check and the filling use the given alias, for queries
	 * that prefix columns of several tables.
	 */
	@Override
	public Camara buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		Camara newObj = null;
		if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
			newObj = this.createNewObject();
			this.fillObjectWithNativeQueryCursor(newObj, cursor, alias);
		}
		return newObj;
	}

	/*
	 * Select queries.
	 */
	public Camara findOneWithColumn(DatabaseColumn column, Object value) {
		// With the alias column and a status column named status, this formats to SELECT * FROM
		// camara WHERE alias = ? AND status != 'D' followed by the order-by part; only the value
		// is bound as a parameter.
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		// value must be non-null, since toString is called on it; the bound value is always passed
		// as a string.
		Cursor cursor = this.database.executeSelect(statement, new String[] { value.toString() });
		try {
			// Only the first row is read, so with several matches the order-by part decides which
			// one is returned.
			if (cursor.moveToNext()) {
				// May still return null if the build method rejects the row.
				return this.buildObjectFromNativeQueryCursor(cursor);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same query as findOneWithColumn, but it collects every matching row into a list.
	 */
	public ArrayList<Camara> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<Camara> objects = new ArrayList<Camara>();
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
										this.sqlTableName,
										column.getSqlName(),
										getStatusColumn().getSqlName(), 
										"D",
										getOrderByPart());
		// An exception thrown by executeSelect itself happens before the try block and reaches the
		// caller.
		Cursor cursor = this.database.executeSelect(statement, new String[] { value.toString() });
		boolean moved = false;
		try {
			// Loops until moveToNext returns false; rows the build method rejects become null
			// entries in the list.
			while (true) {
				moved = cursor.moveToNext();
				if (moved) {
					objects.add(this.buildObjectFromNativeQueryCursor(cursor));
				} else {
					break;
				}
			}
			// An empty result gives an empty list, not null.
			return objects;
		} catch (Exception ex) {
			// Any exception while reading rows makes the method return null, after the finally
			// block has closed the cursor.
			return null;
		} finally {
			if (cursor != null) { 
				cursor.close();
			}
		}
	}

	/**
	 * Runs the caller's SQL unchanged with no bound parameters and no status filter, so the
	 * statement must select columns the build method can read.
	 */
	public ArrayList<Camara> findWithNativeSql(String statement) {
		ArrayList<Camara> objects = new ArrayList<Camara>();
		Cursor cursor = this.database.executeSelect(statement);
		boolean moved = false;
		try {
			while (true) {
				moved = cursor.moveToNext();
				if (moved) {
					objects.add(this.buildObjectFromNativeQueryCursor(cursor));
				} else {
					break;
				}
			}
		} catch (Exception ex) {
			// On failure the result becomes null instead of a partial list; the cursor is still
			// closed below.
			objects = null;
		} finally {
			if (cursor != null) { 
				cursor.close();
			}
		}
		// Returns an empty list when there are no rows and null only after an exception.
		return objects;
	}

	/**
	 * The inherited fill routine runs the criteria query and adds the results to the new list.
	 */
	public ArrayList<Camara> findWithCriteria(Criteria criteria) {
		ArrayList<Camara> objects = new ArrayList<Camara>();
		this.fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	/**
	 * Creates a list bound to the criteria and this table; no query runs inside this method.
	 */
	public MDFCriteriaLazyArrayList<Camara> findWithCriteriaLazy(Criteria criteria) {
		MDFCriteriaLazyArrayList<Camara> results = new MDFCriteriaLazyArrayList<Camara>(criteria, this);
		return results;
	}

	public ArrayList<Camara> findAll() {
		ArrayList<Camara> objects = new ArrayList<Camara>();
		// A Criteria built on this table with no restrictions added here; any filtering or
		// ordering comes from the Criteria defaults.
		Criteria criteria = new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	/**
	 * Loads every match into a list and keeps the first, so a broad criteria still reads all
	 * matching rows.
	 */
	public Camara findOneWithCriteria(Criteria criteria) {
		ArrayList<Camara> objects = new ArrayList<Camara>();
		this.fillArrayObjectsWithCriteria(criteria, objects);
		if (objects.size() > 0) {
			return objects.get(0);
		}
		// Returned when the criteria matches no rows.
		return null;
	}

}
