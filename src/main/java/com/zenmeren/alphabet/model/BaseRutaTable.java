/*
 * Describes the SQLite table "ruta" and gives typed lookups that turn its rows into Ruta objects.
 * The constructor sets the table names and turns sync off. initColumns builds and registers one
 * DatabaseColumn per column, then hands the version, date and status columns to inherited fields.
 * initRelationships links this table's key to the ruta id column of the favourites table in a
 * one-to-many relationship, and it reads columnOid, so initColumns must run first. The lookups
 * either format SQL for the database's executeSelect or delegate to Criteria, and each cursor row
 * becomes a Ruta through buildObjectFromNativeQueryCursor.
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
 * Abstract base for the Ruta table: it holds the column and relationship definitions plus the
 * finders, and every finder returns Ruta objects made by createNewObject.
 */
public abstract class BaseRutaTable extends BaseTable {

	// constantes de la tabla
	public static final String RUTA_TABLE_NAME = "Ruta";
	/**
	 * The logical name RUTA_TABLE_NAME is what the constructor stores in name; this lower-case
	 * value is the name placed after FROM in the finders' SQL.
	 */
	public static final String RUTA_SQL_TABLE_NAME = "ruta";

	// constantes para les columnas
	public static final String RUTA_SQL_COLUMN_OID = "_id";
	/**
	 * Each column has an SQL name and a property name, and they match in every pair except this
	 * one, where the SQL column is "_id" but the property is "oid".
	 */
	public static final String RUTA_PROPERTY_OID = "oid";
	public static final String RUTA_SQL_COLUMN_ORIGEN = "origen";
	public static final String RUTA_PROPERTY_ORIGEN = "origen";
	public static final String RUTA_SQL_COLUMN_DESTINO = "destino";
	public static final String RUTA_PROPERTY_DESTINO = "destino";
	public static final String RUTA_SQL_COLUMN_ORIGEN_LOCATION_LATITUDE = "origen_location_latitude";
	public static final String RUTA_PROPERTY_ORIGEN_LOCATION_LATITUDE = "origen_location_latitude";
	public static final String RUTA_SQL_COLUMN_ORIGEN_LOCATION_LONGITUDE = "origen_location_longitude";
	public static final String RUTA_PROPERTY_ORIGEN_LOCATION_LONGITUDE = "origen_location_longitude";
	public static final String RUTA_SQL_COLUMN_DESTINO_LOCATION_LATITUDE = "destino_location_latitude";
	public static final String RUTA_PROPERTY_DESTINO_LOCATION_LATITUDE = "destino_location_latitude";
	public static final String RUTA_SQL_COLUMN_DESTINO_LOCATION_LONGITUDE = "destino_location_longitude";
	public static final String RUTA_PROPERTY_DESTINO_LOCATION_LONGITUDE = "destino_location_longitude";
	public static final String RUTA_SQL_COLUMN_REQUEST_URL = "request_url";
	public static final String RUTA_PROPERTY_REQUEST_URL = "request_url";
	public static final String RUTA_SQL_COLUMN_DISTANCIA = "distancia";
	public static final String RUTA_PROPERTY_DISTANCIA = "distancia";
	/**
	 * Stored through the Bool SQLite type set in initColumns.
	 */
	public static final String RUTA_SQL_COLUMN_ELECTRIC = "electric";
	public static final String RUTA_PROPERTY_ELECTRIC = "electric";
	public static final String RUTA_SQL_COLUMN_CO2_SAVINGS = "co2_savings";
	public static final String RUTA_PROPERTY_CO2_SAVINGS = "co2_savings";
	public static final String RUTA_SQL_COLUMN_PRICE_SAVINGS = "price_savings";
	public static final String RUTA_PROPERTY_PRICE_SAVINGS = "price_savings";
	public static final String RUTA_SQL_COLUMN_STATUS = "status";
	public static final String RUTA_PROPERTY_STATUS = "status";
	/**
	 * The three user columns share one layout: DatabaseColumnType.PKInteger stored as SQLite
	 * Integer, tagged USER_ALTA, USER_MOD or USER_BAJA.
	 */
	public static final String RUTA_SQL_COLUMN_USERALTA = "useralta";
	public static final String RUTA_PROPERTY_USERALTA = "useralta";
	public static final String RUTA_SQL_COLUMN_USERMOD = "usermod";
	public static final String RUTA_PROPERTY_USERMOD = "usermod";
	public static final String RUTA_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String RUTA_PROPERTY_USERBAJA = "userbaja";
	/**
	 * The three date columns are Integer columns, and their type strings CREATION_DATE,
	 * MODIFICATION_DATE and DELETION_DATE tag which audit role each one has.
	 */
	public static final String RUTA_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String RUTA_PROPERTY_FECHAALTA = "fechaalta";
	public static final String RUTA_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String RUTA_PROPERTY_FECHAMOD = "fechamod";
	public static final String RUTA_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String RUTA_PROPERTY_FECHABAJA = "fechabaja";
	/**
	 * Becomes the inherited versionColumn at the end of initColumns.
	 */
	public static final String RUTA_SQL_COLUMN_SIN_VERSION = "sin_version";
	public static final String RUTA_PROPERTY_SIN_VERSION = "sin_version";

	// constantes de relaciones
	public static final String RUTA_RUTAS_FAVORITOS_RELATIONSHIP_NAME = "rutas_favoritos";

	// atributos de la clase
	public DatabaseColumn columnOid;
	public DatabaseColumn columnOrigen;
	public DatabaseColumn columnDestino;
	public DatabaseColumn columnOrigenLocationLatitude;
	public DatabaseColumn columnOrigenLocationLongitude;
	public DatabaseColumn columnDestinoLocationLatitude;
	public DatabaseColumn columnDestinoLocationLongitude;
	public DatabaseColumn columnRequestUrl;
	public DatabaseColumn columnDistancia;
	public DatabaseColumn columnElectric;
	public DatabaseColumn columnCo2Savings;
	public DatabaseColumn columnPriceSavings;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	/**
	 * Stays null until initRelationships runs, so getRutasFavoritosRelationship returns null
	 * before that call.
	 */
	protected TableRelationship rutas_favoritosRelationship;

	/**
	 * Only sets names and the sync mode; no columns or relationships exist until initColumns and
	 * initRelationships are called.
	 */
	public BaseRutaTable() {
		this.name = RUTA_TABLE_NAME;
		this.sqlTableName = RUTA_SQL_TABLE_NAME;
		this.label = "Ruta";
		// TableSyncModeNone marks this table as not synchronised, even though the oid column is
		// given the sync name "id".
		this.syncMode = TableSyncMode.TableSyncModeNone;
	}

	/**
	 * Factory used by both cursor builders, so each object the finders return is created here.
	 */
	@Override
	public Ruta createNewObject() {
		return new Ruta();
	}

	/**
	 * Builds the single relationship of this table, from the Ruta primary key to the ruta id
	 * column of RutaFavorito, and registers it with addRelationship. columnOid has to be set by
	 * initColumns before this runs, otherwise a null primary key column is added. this.database
	 * must be a BaseAlphabetDatabase whose rutaFavoritoTable already has columnRutaId, or the cast
	 * or field access below fails.
	 */
	@Override
	public void initRelationships() {
		// creamos la primera relación con el nombre la entidad hija
		rutas_favoritosRelationship = new TableRelationship();
		// The favourites table holds the foreign key, so it is the foreign-key side, and this
		// table is the primary-key side.
		rutas_favoritosRelationship.setForeignKeyTable(RutaFavoritoTable.getCurrent());
		rutas_favoritosRelationship.setPrimaryKeyTable(RutaTable.getCurrent());
		rutas_favoritosRelationship.setName(RUTA_RUTAS_FAVORITOS_RELATIONSHIP_NAME);
		// "ruta" is the name used from the favourites side when going back to its Ruta.
		rutas_favoritosRelationship.setInverseName("ruta");
		// One Ruta row can be referenced by many favourite rows.
		rutas_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		// With NoAction cascade, a change to a Ruta row is not passed on to its favourite rows.
		rutas_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

		// el PK es la columna INTEGER
		rutas_favoritosRelationship.addPrimaryKeyColumn(columnOid);

		// la FK dependerá de la relación entre tablas (en este caso la columna
		// ruta de RutaFavorito)
		rutas_favoritosRelationship.addForeignKeyColumn(((BaseAlphabetDatabase)this.database).rutaFavoritoTable.columnRutaId);

		// añadimos la relación a la lista
		this.addRelationship(rutas_favoritosRelationship);

	}

	/**
	 * Returns null until initRelationships has been called.
	 */
	public TableRelationship getRutasFavoritosRelationship() {
		return rutas_favoritosRelationship;
	}

	/**
	 * Creates each column in table order, sets its SQL and property names, label, framework type,
	 * type string, SQLite type, key, null and autoincrement flags, and registers it with
	 * addColumn. The last step assigns the audit and status columns to inherited fields, so any
	 * new column has to be added before that step.
	 */
	@Override
	public void initColumns() {
		this.columnOid = new DatabaseColumn();
		this.columnOid.setSqlName(RUTA_SQL_COLUMN_OID);
		this.columnOid.setPropertyName(RUTA_PROPERTY_OID);
		this.columnOid.setLabel("Oid");
		// The oid is the only primary key: not nullable, autoincrementing, marked as the Android
		// id column, and sent under the sync name "id".
		this.columnOid.setDbType(DatabaseColumnType.PKInteger);
		this.columnOid.setDbTypeString("PKINT");
		this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnOid.setPk(true);
		this.columnOid.setNullable(false);
		this.columnOid.setAndroidIdColumn(true);
		this.columnOid.setSyncName("id");
		this.columnOid.setAutoincrement(true);
		this.addColumn(this.columnOid);

		// The text columns origen and destino are nullable VARCHAR with no key or autoincrement.
		this.columnOrigen = new DatabaseColumn();
		this.columnOrigen.setSqlName(RUTA_SQL_COLUMN_ORIGEN);
		this.columnOrigen.setPropertyName(RUTA_PROPERTY_ORIGEN);
		this.columnOrigen.setLabel("Origen");
		this.columnOrigen.setDbType(DatabaseColumnType.Varchar);
		this.columnOrigen.setDbTypeString("VARCHAR");
		this.columnOrigen.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnOrigen.setPk(false);
		this.columnOrigen.setAutoincrement(false);
		this.columnOrigen.setNullable(true);
		this.columnOrigen.setAutoincrement(false);
		this.addColumn(this.columnOrigen);

		this.columnDestino = new DatabaseColumn();
		this.columnDestino.setSqlName(RUTA_SQL_COLUMN_DESTINO);
		this.columnDestino.setPropertyName(RUTA_PROPERTY_DESTINO);
		this.columnDestino.setLabel("Destino");
		this.columnDestino.setDbType(DatabaseColumnType.Varchar);
		this.columnDestino.setDbTypeString("VARCHAR");
		this.columnDestino.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnDestino.setPk(false);
		this.columnDestino.setAutoincrement(false);
		this.columnDestino.setNullable(true);
		this.columnDestino.setAutoincrement(false);
		this.addColumn(this.columnDestino);

		// Origin and destination are each stored as a separate latitude and longitude DOUBLE
		// column; the two columns of a pair share one label.
		this.columnOrigenLocationLatitude = new DatabaseColumn();
		this.columnOrigenLocationLatitude.setSqlName(RUTA_SQL_COLUMN_ORIGEN_LOCATION_LATITUDE);
		this.columnOrigenLocationLatitude.setPropertyName(RUTA_PROPERTY_ORIGEN_LOCATION_LATITUDE);
		this.columnOrigenLocationLatitude.setLabel("Origen_location");
		this.columnOrigenLocationLatitude.setDbType(DatabaseColumnType.Double);
		this.columnOrigenLocationLatitude.setDbTypeString("DOUBLE");
		this.columnOrigenLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnOrigenLocationLatitude.setPk(false);
		this.columnOrigenLocationLatitude.setAutoincrement(false);
		this.columnOrigenLocationLatitude.setNullable(true);
		this.addColumn(this.columnOrigenLocationLatitude);

		this.columnOrigenLocationLongitude = new DatabaseColumn();
		this.columnOrigenLocationLongitude.setSqlName(RUTA_SQL_COLUMN_ORIGEN_LOCATION_LONGITUDE);
		this.columnOrigenLocationLongitude.setPropertyName(RUTA_PROPERTY_ORIGEN_LOCATION_LONGITUDE);
		this.columnOrigenLocationLongitude.setLabel("Origen_location");
		this.columnOrigenLocationLongitude.setDbType(DatabaseColumnType.Double);
		this.columnOrigenLocationLongitude.setDbTypeString("DOUBLE");
		this.columnOrigenLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnOrigenLocationLongitude.setPk(false);
		this.columnOrigenLocationLongitude.setAutoincrement(false);
		this.columnOrigenLocationLongitude.setNullable(true);
		this.addColumn(this.columnOrigenLocationLongitude);

		this.columnDestinoLocationLatitude = new DatabaseColumn();
		this.columnDestinoLocationLatitude.setSqlName(RUTA_SQL_COLUMN_DESTINO_LOCATION_LATITUDE);
		this.columnDestinoLocationLatitude.setPropertyName(RUTA_PROPERTY_DESTINO_LOCATION_LATITUDE);
		this.columnDestinoLocationLatitude.setLabel("Destino_location");
		this.columnDestinoLocationLatitude.setDbType(DatabaseColumnType.Double);
		this.columnDestinoLocationLatitude.setDbTypeString("DOUBLE");
		this.columnDestinoLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnDestinoLocationLatitude.setPk(false);
		this.columnDestinoLocationLatitude.setAutoincrement(false);
		this.columnDestinoLocationLatitude.setNullable(true);
		this.addColumn(this.columnDestinoLocationLatitude);

		this.columnDestinoLocationLongitude = new DatabaseColumn();
		this.columnDestinoLocationLongitude.setSqlName(RUTA_SQL_COLUMN_DESTINO_LOCATION_LONGITUDE);
		this.columnDestinoLocationLongitude.setPropertyName(RUTA_PROPERTY_DESTINO_LOCATION_LONGITUDE);
		this.columnDestinoLocationLongitude.setLabel("Destino_location");
		this.columnDestinoLocationLongitude.setDbType(DatabaseColumnType.Double);
		this.columnDestinoLocationLongitude.setDbTypeString("DOUBLE");
		this.columnDestinoLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnDestinoLocationLongitude.setPk(false);
		this.columnDestinoLocationLongitude.setAutoincrement(false);
		this.columnDestinoLocationLongitude.setNullable(true);
		this.addColumn(this.columnDestinoLocationLongitude);

		this.columnRequestUrl = new DatabaseColumn();
		this.columnRequestUrl.setSqlName(RUTA_SQL_COLUMN_REQUEST_URL);
		this.columnRequestUrl.setPropertyName(RUTA_PROPERTY_REQUEST_URL);
		this.columnRequestUrl.setLabel("Request_url");
		// The framework type is Url while SQLite storage is a plain Varchar, so the URL is kept as
		// text.
		this.columnRequestUrl.setDbType(DatabaseColumnType.Url);
		this.columnRequestUrl.setDbTypeString("URL");
		this.columnRequestUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
		this.columnRequestUrl.setPk(false);
		this.columnRequestUrl.setAutoincrement(false);
		this.columnRequestUrl.setNullable(true);
		this.columnRequestUrl.setAutoincrement(false);
		this.addColumn(this.columnRequestUrl);

		// Distance is a nullable INTEGER, so any fraction is not kept.
		this.columnDistancia = new DatabaseColumn();
		this.columnDistancia.setSqlName(RUTA_SQL_COLUMN_DISTANCIA);
		this.columnDistancia.setPropertyName(RUTA_PROPERTY_DISTANCIA);
		this.columnDistancia.setLabel("Distancia");
		this.columnDistancia.setDbType(DatabaseColumnType.Integer);
		this.columnDistancia.setDbTypeString("INTEGER");
		this.columnDistancia.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnDistancia.setPk(false);
		this.columnDistancia.setAutoincrement(false);
		this.columnDistancia.setNullable(true);
		this.columnDistancia.setAutoincrement(false);
		this.addColumn(this.columnDistancia);

		// The framework type is Boolean and the SQLite type is Bool.
		this.columnElectric = new DatabaseColumn();
		this.columnElectric.setSqlName(RUTA_SQL_COLUMN_ELECTRIC);
		this.columnElectric.setPropertyName(RUTA_PROPERTY_ELECTRIC);
		this.columnElectric.setLabel("Electric");
		this.columnElectric.setDbType(DatabaseColumnType.Boolean);
		this.columnElectric.setDbTypeString("BOOLEAN");
		this.columnElectric.setSqliteType(SqliteDatabaseColumnType.Bool);
		this.columnElectric.setPk(false);
		this.columnElectric.setAutoincrement(false);
		this.columnElectric.setNullable(true);
		this.columnElectric.setAutoincrement(false);
		this.addColumn(this.columnElectric);

		// Both savings columns are nullable DOUBLE values.
		this.columnCo2Savings = new DatabaseColumn();
		this.columnCo2Savings.setSqlName(RUTA_SQL_COLUMN_CO2_SAVINGS);
		this.columnCo2Savings.setPropertyName(RUTA_PROPERTY_CO2_SAVINGS);
		this.columnCo2Savings.setLabel("Co2_savings");
		this.columnCo2Savings.setDbType(DatabaseColumnType.Double);
		this.columnCo2Savings.setDbTypeString("DOUBLE");
		this.columnCo2Savings.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnCo2Savings.setPk(false);
		this.columnCo2Savings.setAutoincrement(false);
		this.columnCo2Savings.setNullable(true);
		this.columnCo2Savings.setAutoincrement(false);
		this.addColumn(this.columnCo2Savings);

		this.columnPriceSavings = new DatabaseColumn();
		this.columnPriceSavings.setSqlName(RUTA_SQL_COLUMN_PRICE_SAVINGS);
		this.columnPriceSavings.setPropertyName(RUTA_PROPERTY_PRICE_SAVINGS);
		this.columnPriceSavings.setLabel("Price_savings");
		this.columnPriceSavings.setDbType(DatabaseColumnType.Double);
		this.columnPriceSavings.setDbTypeString("DOUBLE");
		this.columnPriceSavings.setSqliteType(SqliteDatabaseColumnType.Double);
		this.columnPriceSavings.setPk(false);
		this.columnPriceSavings.setAutoincrement(false);
		this.columnPriceSavings.setNullable(true);
		this.columnPriceSavings.setAutoincrement(false);
		this.addColumn(this.columnPriceSavings);

		this.columnStatus = new DatabaseColumn();
		this.columnStatus.setSqlName(RUTA_SQL_COLUMN_STATUS);
		this.columnStatus.setPropertyName(RUTA_PROPERTY_STATUS);
		this.columnStatus.setLabel("Estado registro");
		this.columnStatus.setDbType(DatabaseColumnType.Char);
		// The STATUS type string marks this CHAR column, which also becomes statusColumn; the
		// finders that take a column skip rows whose status equals 'D'.
		this.columnStatus.setDbTypeString("STATUS");
		this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		this.columnStatus.setPk(false);
		this.columnStatus.setAutoincrement(false);
		this.columnStatus.setNullable(true);
		this.columnStatus.setAutoincrement(false);
		this.addColumn(this.columnStatus);

		this.columnUseralta = new DatabaseColumn();
		this.columnUseralta.setSqlName(RUTA_SQL_COLUMN_USERALTA);
		this.columnUseralta.setPropertyName(RUTA_PROPERTY_USERALTA);
		this.columnUseralta.setLabel("Usuario alta");
		this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		this.columnUseralta.setDbTypeString("USER_ALTA");
		this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUseralta.setPk(false);
		this.columnUseralta.setAutoincrement(false);
		this.columnUseralta.setNullable(true);
		this.columnUseralta.setAutoincrement(false);
		this.addColumn(this.columnUseralta);

		this.columnUsermod = new DatabaseColumn();
		this.columnUsermod.setSqlName(RUTA_SQL_COLUMN_USERMOD);
		this.columnUsermod.setPropertyName(RUTA_PROPERTY_USERMOD);
		this.columnUsermod.setLabel("Usuario modificación");
		this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		this.columnUsermod.setDbTypeString("USER_MOD");
		this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUsermod.setPk(false);
		this.columnUsermod.setAutoincrement(false);
		this.columnUsermod.setNullable(true);
		this.columnUsermod.setAutoincrement(false);
		this.addColumn(this.columnUsermod);

		this.columnUserbaja = new DatabaseColumn();
		this.columnUserbaja.setSqlName(RUTA_SQL_COLUMN_USERBAJA);
		this.columnUserbaja.setPropertyName(RUTA_PROPERTY_USERBAJA);
		this.columnUserbaja.setLabel("Usuario baja");
		this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		this.columnUserbaja.setDbTypeString("USER_BAJA");
		this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnUserbaja.setPk(false);
		this.columnUserbaja.setAutoincrement(false);
		this.columnUserbaja.setNullable(true);
		this.columnUserbaja.setAutoincrement(false);
		this.addColumn(this.columnUserbaja);

		this.columnFechaalta = new DatabaseColumn();
		this.columnFechaalta.setSqlName(RUTA_SQL_COLUMN_FECHAALTA);
		this.columnFechaalta.setPropertyName(RUTA_PROPERTY_FECHAALTA);
		this.columnFechaalta.setLabel("Fecha alta");
		this.columnFechaalta.setDbType(DatabaseColumnType.Integer);
		this.columnFechaalta.setDbTypeString("CREATION_DATE");
		this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechaalta.setPk(false);
		this.columnFechaalta.setAutoincrement(false);
		this.columnFechaalta.setNullable(true);
		this.columnFechaalta.setAutoincrement(false);
		this.addColumn(this.columnFechaalta);

		this.columnFechamod = new DatabaseColumn();
		this.columnFechamod.setSqlName(RUTA_SQL_COLUMN_FECHAMOD);
		this.columnFechamod.setPropertyName(RUTA_PROPERTY_FECHAMOD);
		this.columnFechamod.setLabel("Fecha modificación");
		this.columnFechamod.setDbType(DatabaseColumnType.Integer);
		this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
		this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechamod.setPk(false);
		this.columnFechamod.setAutoincrement(false);
		this.columnFechamod.setNullable(true);
		this.columnFechamod.setAutoincrement(false);
		this.addColumn(this.columnFechamod);

		this.columnFechabaja = new DatabaseColumn();
		this.columnFechabaja.setSqlName(RUTA_SQL_COLUMN_FECHABAJA);
		this.columnFechabaja.setPropertyName(RUTA_PROPERTY_FECHABAJA);
		this.columnFechabaja.setLabel("Fecha baja");
		this.columnFechabaja.setDbType(DatabaseColumnType.Integer);
		this.columnFechabaja.setDbTypeString("DELETION_DATE");
		this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnFechabaja.setPk(false);
		this.columnFechabaja.setAutoincrement(false);
		this.columnFechabaja.setNullable(true);
		this.columnFechabaja.setAutoincrement(false);
		this.addColumn(this.columnFechabaja);

		// The last column created; it becomes versionColumn below.
		this.columnSinVersion = new DatabaseColumn();
		this.columnSinVersion.setSqlName(RUTA_SQL_COLUMN_SIN_VERSION);
		this.columnSinVersion.setPropertyName(RUTA_PROPERTY_SIN_VERSION);
		this.columnSinVersion.setLabel("Versión registro");
		this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
		this.columnSinVersion.setDbTypeString("VERSION");
		this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		this.columnSinVersion.setPk(false);
		this.columnSinVersion.setAutoincrement(false);
		this.columnSinVersion.setNullable(true);
		this.columnSinVersion.setAutoincrement(false);
		this.addColumn(this.columnSinVersion);

		// These inherited fields point at the columns built above: version, creation date,
		// modification date, deletion date and status.
		this.versionColumn = this.columnSinVersion;
		this.createdAtColumn = this.columnFechaalta;
		this.modifiedAtColumn = this.columnFechamod;
		this.deletedAtColumn = this.columnFechabaja;
		this.statusColumn = this.columnStatus;
	}

	/**
	 * Returns null, not a Ruta, when cursorHasPrimaryKeyAndAlias rejects the current row;
	 * otherwise it fills a new Ruta from the cursor's columns.
	 */
	@Override
	public Ruta buildObjectFromNativeQueryCursor(Cursor c) {
		Ruta newObject = null;
		// The row is checked before any object is created, so a rejected row creates no Ruta.
		if (cursorHasPrimaryKeyAndAlias(c)) {
			newObject = createNewObject();
			fillObjectWithNativeQueryCursor(newObject, c);
		}
		return newObject;
	}

	/**
	 * Same as the method above, but the key check and the filling use the given alias for column
	 * names.
	 */
	@Override
	public Ruta buildObjectFromNativeQueryCursorAndAlias(Cursor c, String alias) {
		Ruta newObject = null;
		if (cursorHasPrimaryKeyAndAlias(c, alias)) {
			newObject = createNewObject();
			fillObjectWithNativeQueryCursor(newObject, c, alias);
		}
		return newObject;
	}

	/**
	 * Returns the first row where column equals value and status is not 'D', with the table's
	 * ORDER BY part applied, or null if no row matches. value must not be null, because
	 * value.toString() supplies the bound argument; for example value 5 is bound as "5".
	 */
	public Ruta findOneWithColumn(DatabaseColumn column, Object value) {
		// Only value is bound through "?"; the table name, column names, the 'D' literal and the
		// ORDER BY part are formatted into the SQL text. For column columnOrigen the text reads
		// "SELECT * FROM ruta WHERE origen = ? AND" followed by the status column's SQL name, "!=
		// 'D'" and the ORDER BY part.
		Cursor c = this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(),
				getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[] { value.toString() });
		try {
			// This loop never repeats: the first row is returned at once, so it acts as an if.
			while (c.moveToNext())
				return buildObjectFromNativeQueryCursor(c);
			// Reached only when the cursor has no rows.
			return null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Returns every row where column equals value and status is not 'D', in ORDER BY order. An
	 * empty list means no match, while null means an exception was thrown while reading rows. A
	 * row rejected by the key check adds null to the list.
	 */
	public ArrayList<Ruta> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<Ruta> objects = new ArrayList<Ruta>();
		Cursor c = this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(),
				getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[] { value.toString() });
		try {
			while (c.moveToNext())
				objects.add(buildObjectFromNativeQueryCursor(c));
		} catch (Exception e) {
			// hacemos return nulo para saber que hay un error
			return null;
		} finally {
			// The finally block runs even on the early null return, so the cursor is closed on
			// both paths.
			if (c != null)
				c.close();
		}
		// Reached only when every row was read without an exception.
		return objects;
	}

	/**
	 * Runs caller-supplied SQL as it stands, with no status filter or ORDER BY added. The selected
	 * columns must include what buildObjectFromNativeQueryCursor checks for, otherwise each row
	 * adds null. On an exception while reading, it returns null instead of a partial list.
	 */
	public ArrayList<Ruta> findWithNativeSql(String sqlQuery) {
		ArrayList<Ruta> objects = new ArrayList<Ruta>();
		// executeSelect runs before the try, so an exception from the query itself is not caught
		// here.
		Cursor c = this.database.executeSelect(sqlQuery);
		try {
			while (c.moveToNext())
				objects.add(buildObjectFromNativeQueryCursor(c));
		} catch (Exception e) {
			// hacemos return nulo para saber que hay un error
			return null;
		} finally {
			if (c != null)
				c.close();
		}
		return objects;
	}

	/**
	 * Loads every match into a new list at once through fillArrayObjectsWithCriteria.
	 */
	public ArrayList<Ruta> findWithCriteria(Criteria criteria) {
		ArrayList<Ruta> objects = new ArrayList<Ruta>();
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	/**
	 * Unlike findWithCriteria, it fills no list here; it passes the criteria and this table to
	 * MDFCriteriaLazyArrayList and returns that object.
	 */
	public MDFCriteriaLazyArrayList<Ruta> findWithCriteriaLazy(Criteria criteria) {
		MDFCriteriaLazyArrayList<Ruta> results = new MDFCriteriaLazyArrayList<Ruta>(criteria, this);
		return results;
	}

	/**
	 * Uses a Criteria with no conditions added, so which rows come back depends only on what
	 * fillArrayObjectsWithCriteria does with an empty criteria.
	 */
	public ArrayList<Ruta> findAll() {
		ArrayList<Ruta> objects = new ArrayList<Ruta>();
		Criteria c = new Criteria(this);
		fillArrayObjectsWithCriteria(c, objects);
		return objects;
	}

	/**
	 * Every match is loaded, and then only the first one is returned.
	 */
	public Ruta findOneWithCriteria(Criteria criteria) {
		ArrayList<Ruta> objects = new ArrayList<Ruta>();
		fillArrayObjectsWithCriteria(criteria, objects);
		// Returns null when nothing matched; with three matches, objects.get(0) is the first in
		// the criteria's order.
		if (objects.size() > 0)
			return objects.get(0);
		else
			return null;
	}

}
