/*
 * Describes the radar SQLite table to the mdf framework and loads Radar objects from it. The
 * constructor sets the table names and sync mode. initColumns builds and registers one
 * DatabaseColumn per stored field and hands the audit columns to the inherited fields.
 * initRelationships links a radar's key to rows of RadarFavoritoTable. The finder methods run SQL
 * through the inherited database and turn each cursor row into a Radar via
 * buildObjectFromNativeQueryCursor. The column fields are shared state: initRelationships reads
 * columnOid, so initColumns must have run first.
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

public abstract class BaseRadarTable extends BaseTable {

	/**
	 * Each PROPERTY constant pairs with the SQL_COLUMN constant of the same suffix in initColumns.
	 * The two spellings are identical except for the key, whose property oid is stored in the
	 * column _id.
	 */
	public static final String RADAR_TABLE_NAME = "Radar";
	public static final String RADAR_SQL_TABLE_NAME = "radar";
	public static final String RADAR_PROPERTY_OID = "oid";
	public static final String RADAR_PROPERTY_CARRETERA = "carretera";
	public static final String RADAR_PROPERTY_SENTIDO = "sentido";
	public static final String RADAR_PROPERTY_ALIAS = "alias";
	public static final String RADAR_PROPERTY_PUNTO_KILOMETRICO = "punto_kilometrico";
	public static final String RADAR_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String RADAR_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	public static final String RADAR_PROPERTY_COD_RADAR = "cod_radar";
	public static final String RADAR_PROPERTY_VELOCIDAD_MAXIMA = "velocidad_maxima";
	public static final String RADAR_PROPERTY_FECHAALTA = "fechaalta";
	public static final String RADAR_PROPERTY_FECHABAJA = "fechabaja";
	public static final String RADAR_PROPERTY_FECHAMOD = "fechamod";
	public static final String RADAR_PROPERTY_USERALTA = "useralta";
	public static final String RADAR_PROPERTY_USERBAJA = "userbaja";
	public static final String RADAR_PROPERTY_USERMOD = "usermod";
	public static final String RADAR_PROPERTY_STATUS = "status";
	public static final String RADAR_PROPERTY_SIN_VERSION = "sin_version";
	/**
	 * _id is the row-key column name Android's CursorAdapter expects, matching the
	 * setAndroidIdColumn(true) flag given to columnOid.
	 */
	public static final String RADAR_SQL_COLUMN_OID = "_id";
	public static final String RADAR_SQL_COLUMN_CARRETERA = "carretera";
	public static final String RADAR_SQL_COLUMN_SENTIDO = "sentido";
	public static final String RADAR_SQL_COLUMN_ALIAS = "alias";
	public static final String RADAR_SQL_COLUMN_PUNTO_KILOMETRICO = "punto_kilometrico";
	public static final String RADAR_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String RADAR_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String RADAR_SQL_COLUMN_COD_RADAR = "cod_radar";
	public static final String RADAR_SQL_COLUMN_VELOCIDAD_MAXIMA = "velocidad_maxima";
	public static final String RADAR_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String RADAR_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String RADAR_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String RADAR_SQL_COLUMN_USERALTA = "useralta";
	public static final String RADAR_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String RADAR_SQL_COLUMN_USERMOD = "usermod";
	public static final String RADAR_SQL_COLUMN_STATUS = "status";
	public static final String RADAR_SQL_COLUMN_SIN_VERSION = "sin_version";

	/**
	 * Passed to setName in initRelationships; the opposite side of the link is named radar through
	 * setInverseName.
	 */
	public static final String RADAR_RADARES_FAVORITOS_RELATIONSHIP_NAME  = "radares_favoritos";

	public BaseRadarTable() {
		super();
		// name is the logical table name and sqlTableName the SQLite table; the finders below put
		// sqlTableName directly into their FROM clause.
		this.name = RADAR_TABLE_NAME;
		this.sqlTableName = RADAR_SQL_TABLE_NAME;
		this.label = "Radar";


		// Only names, label and sync mode are set here; columns and relationships are built later
		// by initColumns and initRelationships.
		this.syncMode = TableSyncMode.TableSyncModeRead;

	}

	@Override
	public Radar createNewObject() {
		return new Radar();
	}

	/* Relationships */
	protected TableRelationship radares_favoritosRelationship;

	@Override
	public void initRelationships() {
		// Builds the one-to-many link from a radar to its RadarFavoritoTable rows. It needs
		// initColumns to have run so that columnOid is no longer null. It also needs the
		// radarFavoritoTable instance to have its columnRadarId built.
		radares_favoritosRelationship = new TableRelationship();
		radares_favoritosRelationship.setForeignKeyTable(RadarFavoritoTable.getCurrent());
		radares_favoritosRelationship.setPrimaryKeyTable(RadarTable.getCurrent());
		radares_favoritosRelationship.setName(RADAR_RADARES_FAVORITOS_RELATIONSHIP_NAME);
		radares_favoritosRelationship.setInverseName("radar");

		radares_favoritosRelationship.setType(TableRelationshipType.OneToMany);

		radares_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// Key columns are added as a pair: this table's columnOid is matched against the favourite
		// table's columnRadarId. The cast throws ClassCastException if database is not a
		// BaseAlphabetDatabase.
		radares_favoritosRelationship.addPrimaryKeyColumn(columnOid);
		radares_favoritosRelationship.addForeignKeyColumn(((BaseAlphabetDatabase) database).radarFavoritoTable.columnRadarId);

		this.addRelationship(radares_favoritosRelationship);

	}
	
	/**
	 * Returns null until initRelationships has run.
	 */
	public TableRelationship getRadaresFavoritosRelationship() { return radares_favoritosRelationship; }

	

	/* Columns */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnCarretera;
	public DatabaseColumn columnSentido;
	public DatabaseColumn columnAlias;
	public DatabaseColumn columnPuntoKilometrico;
	public DatabaseColumn columnLocationLatitude;
	public DatabaseColumn columnLocationLongitude;
	public DatabaseColumn columnCodRadar;
	public DatabaseColumn columnVelocidadMaxima;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnSinVersion;

	@Override
	public void initColumns() {

		columnOid = new DatabaseColumn();
		columnOid.setSqlName(RADAR_SQL_COLUMN_OID);
		columnOid.setPropertyName(RADAR_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		// Only the key is non-nullable and autoincrementing. It is also the only column given a
		// sync name, id, which differs from both its SQL name _id and its property name oid.
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		
		this.addColumn(columnOid);

		columnCarretera = new DatabaseColumn();
		columnCarretera.setSqlName(RADAR_SQL_COLUMN_CARRETERA);
		columnCarretera.setPropertyName(RADAR_PROPERTY_CARRETERA);
		columnCarretera.setLabel("Carretera");
		columnCarretera.setDbType(DatabaseColumnType.Varchar);
		
		columnCarretera.setDbTypeString("VARCHAR");
		columnCarretera.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnCarretera.setPk(false);
		columnCarretera.setAutoincrement(false);
		columnCarretera.setNullable(true);
		columnCarretera.setAutoincrement(false);
		this.addColumn(columnCarretera);

		columnSentido = new DatabaseColumn();
		columnSentido.setSqlName(RADAR_SQL_COLUMN_SENTIDO);
		columnSentido.setPropertyName(RADAR_PROPERTY_SENTIDO);
		columnSentido.setLabel("Sentido");
		columnSentido.setDbType(DatabaseColumnType.Varchar);
		
		columnSentido.setDbTypeString("VARCHAR");
		columnSentido.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnSentido.setPk(false);
		columnSentido.setAutoincrement(false);
		columnSentido.setNullable(true);
		columnSentido.setAutoincrement(false);
		this.addColumn(columnSentido);

		columnAlias = new DatabaseColumn();
		columnAlias.setSqlName(RADAR_SQL_COLUMN_ALIAS);
		columnAlias.setPropertyName(RADAR_PROPERTY_ALIAS);
		columnAlias.setLabel("Alias");
		columnAlias.setDbType(DatabaseColumnType.Varchar);
		
		columnAlias.setDbTypeString("VARCHAR");
		columnAlias.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnAlias.setPk(false);
		columnAlias.setAutoincrement(false);
		columnAlias.setNullable(true);
		columnAlias.setAutoincrement(false);
		this.addColumn(columnAlias);

		columnPuntoKilometrico = new DatabaseColumn();
		columnPuntoKilometrico.setSqlName(RADAR_SQL_COLUMN_PUNTO_KILOMETRICO);
		columnPuntoKilometrico.setPropertyName(RADAR_PROPERTY_PUNTO_KILOMETRICO);
		columnPuntoKilometrico.setLabel("Punto_kilometrico");
		columnPuntoKilometrico
				.setDbType(DatabaseColumnType.Varchar);
		
		columnPuntoKilometrico.setDbTypeString("VARCHAR");
		columnPuntoKilometrico
				.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnPuntoKilometrico.setPk(false);
		columnPuntoKilometrico.setAutoincrement(false);
		columnPuntoKilometrico.setNullable(true);
		columnPuntoKilometrico.setAutoincrement(false);
		this.addColumn(columnPuntoKilometrico);

		columnLocationLatitude = new DatabaseColumn();
		columnLocationLatitude.setSqlName(RADAR_SQL_COLUMN_LOCATION_LATITUDE);
		columnLocationLatitude.setPropertyName(RADAR_PROPERTY_LOCATION_LATITUDE);
		// Latitude and longitude carry the same label, so code that picks a column by label cannot
		// tell them apart.
		columnLocationLatitude.setLabel("Posición GPS");
		columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		
		columnLocationLatitude.setDbTypeString("DOUBLE");
		columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		this.addColumn(columnLocationLatitude);

		columnLocationLongitude = new DatabaseColumn();
		columnLocationLongitude.setSqlName(RADAR_SQL_COLUMN_LOCATION_LONGITUDE);
		columnLocationLongitude.setPropertyName(RADAR_PROPERTY_LOCATION_LONGITUDE);
		columnLocationLongitude.setLabel("Posición GPS");
		columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		
		columnLocationLongitude.setDbTypeString("DOUBLE");
		columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		this.addColumn(columnLocationLongitude);

		columnCodRadar = new DatabaseColumn();
		columnCodRadar.setSqlName(RADAR_SQL_COLUMN_COD_RADAR);
		columnCodRadar.setPropertyName(RADAR_PROPERTY_COD_RADAR);
		columnCodRadar.setLabel("Cod_radar");
		columnCodRadar.setDbType(DatabaseColumnType.Varchar);
		
		columnCodRadar.setDbTypeString("VARCHAR");
		columnCodRadar.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnCodRadar.setPk(false);
		columnCodRadar.setAutoincrement(false);
		columnCodRadar.setNullable(true);
		columnCodRadar.setAutoincrement(false);
		this.addColumn(columnCodRadar);

		columnVelocidadMaxima = new DatabaseColumn();
		columnVelocidadMaxima.setSqlName(RADAR_SQL_COLUMN_VELOCIDAD_MAXIMA);
		columnVelocidadMaxima.setPropertyName(RADAR_PROPERTY_VELOCIDAD_MAXIMA);
		columnVelocidadMaxima.setLabel("Velocidad_maxima");
		// Declared VARCHAR like the text columns, not as a numeric type.
		columnVelocidadMaxima.setDbType(DatabaseColumnType.Varchar);
		
		columnVelocidadMaxima.setDbTypeString("VARCHAR");
		columnVelocidadMaxima.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnVelocidadMaxima.setPk(false);
		columnVelocidadMaxima.setAutoincrement(false);
		columnVelocidadMaxima.setNullable(true);
		columnVelocidadMaxima.setAutoincrement(false);
		this.addColumn(columnVelocidadMaxima);

		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(RADAR_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(RADAR_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");

		// The status column is a CHAR with type string STATUS. The column finders below skip rows
		// whose status equals D.
		columnStatus.setDbType(DatabaseColumnType.Char);
		
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		this.addColumn(columnStatus);

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(RADAR_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(RADAR_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The user columns use the PKInteger framework type but setPk(false), so they are plain
		// integer columns and not keys of this table.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		this.addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(RADAR_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(RADAR_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		this.addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(RADAR_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(RADAR_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		this.addColumn(columnUserbaja);

		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(RADAR_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(RADAR_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		// The three date columns are stored as INTEGER and are told apart by their type strings
		// CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		this.addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(RADAR_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(RADAR_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		this.addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(RADAR_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(RADAR_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		this.addColumn(columnFechabaja);

		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(RADAR_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(RADAR_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");

		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		this.addColumn(columnSinVersion);
		// The version and audit fields are set only after every addColumn call, so each of them
		// refers to a column that is already registered.
		this.versionColumn = columnSinVersion;

		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		this.statusColumn = columnStatus;
		

	}

	@Override
	public Radar buildObjectFromNativeQueryCursor(Cursor cursor) {
         
		// Checks with the inherited cursorHasPrimaryKeyAndAlias and returns null when the cursor
		// fails that check. Otherwise it fills a new Radar from the cursor's current row. It never
		// moves the cursor, so the caller must position it first.
		if (!cursorHasPrimaryKeyAndAlias(cursor))
			return null;
		Radar newObject = createNewObject();
		fillObjectWithNativeQueryCursor( newObject, cursor);
		return newObject;
	}

	@Override
	public Radar buildObjectFromNativeQueryCursorAndAlias(Cursor cursor,
			String alias) {
		 
		// Same as the method above, but the check and the reads use the given alias. This serves
		// queries where the radar columns appear under that alias.
		if (!cursorHasPrimaryKeyAndAlias(cursor,alias))
			return null;
		Radar newObject = createNewObject();
		fillObjectWithNativeQueryCursor(newObject, cursor, alias);
		return newObject;
	}

	public Radar findOneWithColumn(DatabaseColumn column, Object value) {
		 
		// Example: findOneWithColumn(columnCodRadar, 42) runs SELECT * FROM radar WHERE cod_radar
		// = ? AND <status column> != 'D' followed by getOrderByPart(), with "42" bound to the
		// placeholder. Only value is bound; the table, column and status names are spliced in by
		// String.format. value must be non-null, since toString() is called on it.
		Cursor cursor = database
				.executeSelect(
						String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()),
						new String[] { value.toString() });
		try {
			// Only the first row is read, so the order part decides which match wins. There is no
			// catch, so a cursor or build exception reaches the caller. The finally block still
			// closes the cursor, even after the return inside the if. The method returns null when
			// no row matches, or when the first row fails the key check.
			if (cursor.moveToNext()) {
				Radar newRadar = buildObjectFromNativeQueryCursor(cursor);
			
				return newRadar;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public ArrayList<Radar> findWithColumn(DatabaseColumn column, Object value) {
		
		ArrayList<Radar> arrayToReturn = new ArrayList<Radar>();
		// Runs the same query as findOneWithColumn but keeps every row. If no rows match, the
		// result is an empty list. A row that fails the key check adds a null element to the list.
		Cursor cursor = database
				.executeSelect(
						String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()),
						new String[] { value.toString() });
		try {
			while (cursor.moveToNext()) {
				arrayToReturn.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayToReturn;
	}

	public ArrayList<Radar> findWithNativeSql(String sql) {
		
		ArrayList<Radar> arrayToReturn = new ArrayList<Radar>();
		// The SQL runs verbatim with no bound arguments and no status filter, so the caller must
		// select the columns buildObjectFromNativeQueryCursor reads. Errors are handled the same
		// way as in findWithColumn.
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				arrayToReturn.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return arrayToReturn;
	}

	public ArrayList<Radar> findWithCriteria(Criteria criteria) {
		
		ArrayList<Radar> arrayToReturn = new ArrayList<Radar>();
		// Delegates the query and row building to the inherited fillArrayObjectsWithCriteria. The
		// returned list is never null, only possibly empty.
		fillArrayObjectsWithCriteria(criteria, arrayToReturn);
		return arrayToReturn;
	}
	
	public MDFCriteriaLazyArrayList<Radar> findWithCriteriaLazy(Criteria criteria) {
         
        // Runs no query here; the list is handed the criteria and this table, and loading is left
        // to MDFCriteriaLazyArrayList.
        MDFCriteriaLazyArrayList<Radar> lazyList = new MDFCriteriaLazyArrayList<Radar>(criteria, this);
        return lazyList;
    }
	public ArrayList<Radar> findAll() {
		
		ArrayList<Radar> arrayToReturn = new ArrayList<Radar>();
		// A Criteria built from this table with no conditions added, so the result depends on what
		// fillArrayObjectsWithCriteria applies by default.
		Criteria criteria = new Criteria(this);
		fillArrayObjectsWithCriteria(criteria, arrayToReturn);
		return arrayToReturn;
	}

	public Radar findOneWithCriteria(Criteria criteria) {
		
		ArrayList<Radar> arrayToReturn = new ArrayList<Radar>();
		// Loads every matching row and then keeps only the first. It returns null when nothing
		// matches. A criteria with many matches still builds all of them, so adding a limit to the
		// criteria avoids that cost.
		fillArrayObjectsWithCriteria(criteria, arrayToReturn);
		return arrayToReturn.size() > 0 ? arrayToReturn.get(0) : null;
	}

}
