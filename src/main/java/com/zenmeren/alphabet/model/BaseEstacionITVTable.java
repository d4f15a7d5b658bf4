/*
 * Describes the SQLite table that holds EstacionITV records and offers the queries that read it,
 * on top of the BaseTable class. Paired constants give each record property a name and an SQL
 * column name. initColumns builds one DatabaseColumn per field and registers it with addColumn.
 * initRelationships then links this table to the favourites table and needs columnOid to be set
 * already, since it is null until initColumns runs. The find methods either build SQL and read the
 * Cursor row by row through buildObjectFromNativeQueryCursor, or hand a Criteria to the base
 * class, which fills the result list.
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
 * Abstract base for the table descriptor; createNewObject and the find methods fix the row type to
 * EstacionITV, and initRelationships reaches the concrete table through
 * EstacionITVTable.getCurrent().
 */
public abstract class BaseEstacionITVTable extends BaseTable {


	/**
	 * The logical table name is the entity name, while the SQL name below is what the generated
	 * statements use, so SQL must go through sqlTableName rather than this value.
	 */
	public static final String ESTACIONITV_TABLE_NAME = "EstacionITV";
	public static final String ESTACIONITV_SQL_TABLE_NAME = "estacion_itv";
	
	/**
	 * In each property/SQL pair, the property name is the name on the object and the SQL name is
	 * the name in the table. Only oid differs: it is stored in the "_id" column, the name Android
	 * cursor adapters look for.
	 */
	public static final String ESTACIONITV_PROPERTY_OID = "oid";
	public static final String ESTACIONITV_SQL_COLUMN_OID = "_id";
	public static final String ESTACIONITV_PROPERTY_NOMBRE = "nombre";
	public static final String ESTACIONITV_SQL_COLUMN_NOMBRE = "nombre";
	public static final String ESTACIONITV_PROPERTY_DIRECCION = "direccion";
	public static final String ESTACIONITV_SQL_COLUMN_DIRECCION = "direccion";
	public static final String ESTACIONITV_PROPERTY_HORARIO = "horario";
	public static final String ESTACIONITV_SQL_COLUMN_HORARIO = "horario";
	public static final String ESTACIONITV_PROPERTY_TELEFONO = "telefono";
	public static final String ESTACIONITV_SQL_COLUMN_TELEFONO = "telefono";
	public static final String ESTACIONITV_PROPERTY_MARCA = "marca";
	public static final String ESTACIONITV_SQL_COLUMN_MARCA = "marca";
	public static final String ESTACIONITV_PROPERTY_CONCERTADA = "concertada";
	public static final String ESTACIONITV_SQL_COLUMN_CONCERTADA = "concertada";
	public static final String ESTACIONITV_PROPERTY_OPERATIVA = "operativa";
	public static final String ESTACIONITV_SQL_COLUMN_OPERATIVA = "operativa";
	public static final String ESTACIONITV_PROPERTY_DISTANCIA = "distancia";
	public static final String ESTACIONITV_SQL_COLUMN_DISTANCIA = "distancia";
	public static final String ESTACIONITV_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String ESTACIONITV_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String ESTACIONITV_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	public static final String ESTACIONITV_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String ESTACIONITV_PROPERTY_STATUS = "status";
	public static final String ESTACIONITV_SQL_COLUMN_STATUS = "status";
	public static final String ESTACIONITV_PROPERTY_USERALTA = "useralta";
	public static final String ESTACIONITV_SQL_COLUMN_USERALTA = "useralta";
	public static final String ESTACIONITV_PROPERTY_USERMOD = "usermod";
	public static final String ESTACIONITV_SQL_COLUMN_USERMOD = "usermod";
	public static final String ESTACIONITV_PROPERTY_USERBAJA = "userbaja";
	public static final String ESTACIONITV_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String ESTACIONITV_PROPERTY_FECHAALTA = "fechaalta";
	public static final String ESTACIONITV_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String ESTACIONITV_PROPERTY_FECHAMOD = "fechamod";
	public static final String ESTACIONITV_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String ESTACIONITV_PROPERTY_FECHABAJA = "fechabaja";
	public static final String ESTACIONITV_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String ESTACIONITV_PROPERTY_SIN_VERSION = "sin_version";
	public static final String ESTACIONITV_SQL_COLUMN_SIN_VERSION = "sin_version";

	/* RELATIONSHIPS */
	
	public static final String ESTACIONITV_ESTACIONES_ITV_FAVORITOS_RELATIONSHIP_NAME = "estaciones_itv_favoritos";
	
	
	/*  ***************************    COLUMNS   ****************************************
	#############################################################################
	##                                                                         ##
	##                           COLUMNS                                       ##
	##                                                                         ##
	############################################################################# 
	********************************************************************************* */
	
	public DatabaseColumn columnOid;

	public DatabaseColumn columnNombre;

	public DatabaseColumn columnDireccion;

	public DatabaseColumn columnHorario;

	public DatabaseColumn columnTelefono;

	public DatabaseColumn columnMarca;

	public DatabaseColumn columnConcertada;

	public DatabaseColumn columnOperativa;

	public DatabaseColumn columnDistancia;

	public DatabaseColumn columnLocationLatitude;

	public DatabaseColumn columnLocationLongitude;

	public DatabaseColumn columnStatus;

	public DatabaseColumn columnUseralta;

	public DatabaseColumn columnUsermod;

	public DatabaseColumn columnUserbaja;

	public DatabaseColumn columnFechaalta;

	public DatabaseColumn columnFechamod;

	public DatabaseColumn columnFechabaja;

	/**
	 * Besides holding ordinary data, this column is also registered as the table's version column
	 * at the end of initColumns.
	 */
	public DatabaseColumn columnSinVersion;

	
	/*  ***************************    RELATIONSHIPS   **********************************
	#############################################################################
	##                                                                         ##
	##                           RELATIONSHIPS                                 ##
	##                                                                         ##
	############################################################################# 
	********************************************************************************* */	

	protected TableRelationship estaciones_itv_favoritosRelationship;

	/**
	 * Sets the identity fields read by the generic BaseTable code. The sync mode of none keeps
	 * this table out of any synchronisation process that checks syncMode.
	 */
	public BaseEstacionITVTable() {
		super();
		
		name = ESTACIONITV_TABLE_NAME;
		sqlTableName = ESTACIONITV_SQL_TABLE_NAME;
		label = "EstacionITV";
		syncMode = TableSyncMode.TableSyncModeNone;
		
	}

	/**
	 * Used by both cursor builders, so every object these methods return is a fresh instance
	 * filled only from the current row.
	 */
	@Override
	public EstacionITV createNewObject() {
		return new EstacionITV();
	}

	/************ RELATIONSHIPS ***************************/
	
	@Override
	public void initRelationships() {

		// Creates a fresh relationship on each call and registers it with addRelationship, so
		// calling this method twice would register a second copy.
		estaciones_itv_favoritosRelationship = new TableRelationship();
		// One-to-many link from this table, the primary-key side, to the favourites table, the
		// foreign-key side. One station can have many favourite rows that point back to it.
		estaciones_itv_favoritosRelationship.setForeignKeyTable(EstacionITVFavoritoTable.getCurrent());
		estaciones_itv_favoritosRelationship.setPrimaryKeyTable(EstacionITVTable.getCurrent());
		estaciones_itv_favoritosRelationship.setName(ESTACIONITV_ESTACIONES_ITV_FAVORITOS_RELATIONSHIP_NAME);
		// Name of the same link seen from a favourite row, which the framework uses to navigate
		// from a favourite back to its station.
		estaciones_itv_favoritosRelationship.setInverseName("estacion_itv");
		estaciones_itv_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		// No cascade, so deleting a station does not remove its favourite rows through this
		// relationship.
		estaciones_itv_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		estaciones_itv_favoritosRelationship.addPrimaryKeyColumn(columnOid);
		// Casts the framework database to BaseAlphabetDatabase to reach the favourites table's
		// station-id column. This throws ClassCastException if database is any other type, and
		// that table's columns must already be initialised.
		estaciones_itv_favoritosRelationship.addForeignKeyColumn(((BaseAlphabetDatabase) database).estacionITVFavoritoTable.columnEstacionItvId);
		addRelationship(estaciones_itv_favoritosRelationship);

	}

	/**
	 * Returns null until initRelationships has run.
	 */
	public TableRelationship getEstacionesItvFavoritosRelationship() {
		return estaciones_itv_favoritosRelationship;
	}
	
	@Override
	public void initColumns() {
		// Columns are registered in the order written here, and the base class keeps that order.
		// The primary key comes first and the audit and version columns come last.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(ESTACIONITV_SQL_COLUMN_OID);
		columnOid.setPropertyName(ESTACIONITV_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		// Sets up the primary key: not nullable, autoincremented, and marked as the Android id
		// column. Its sync name "id" differs from both the property name and the SQL name "_id".
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		
		addColumn(columnOid);

		// The text columns below all follow the same pattern: VARCHAR for both the framework and
		// SQLite, not part of the key, and nullable.
		columnNombre = new DatabaseColumn();
		columnNombre.setSqlName(ESTACIONITV_SQL_COLUMN_NOMBRE);
		columnNombre.setPropertyName(ESTACIONITV_PROPERTY_NOMBRE);
		columnNombre.setLabel("Nombre");
		columnNombre.setDbType(DatabaseColumnType.Varchar);
		columnNombre.setDbTypeString("VARCHAR");
		columnNombre.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnNombre.setPk(false);
		columnNombre.setAutoincrement(false);
		columnNombre.setNullable(true);
		columnNombre.setAutoincrement(false);
		
		addColumn(columnNombre);

		columnDireccion = new DatabaseColumn();
		columnDireccion.setSqlName(ESTACIONITV_SQL_COLUMN_DIRECCION);
		columnDireccion.setPropertyName(ESTACIONITV_PROPERTY_DIRECCION);
		columnDireccion.setLabel("Direccion");
		columnDireccion.setDbType(DatabaseColumnType.Varchar);
		columnDireccion.setDbTypeString("VARCHAR");
		columnDireccion.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnDireccion.setPk(false);
		columnDireccion.setAutoincrement(false);
		columnDireccion.setNullable(true);
		columnDireccion.setAutoincrement(false);
		
		addColumn(columnDireccion);

		columnHorario = new DatabaseColumn();
		columnHorario.setSqlName(ESTACIONITV_SQL_COLUMN_HORARIO);
		columnHorario.setPropertyName(ESTACIONITV_PROPERTY_HORARIO);
		columnHorario.setLabel("Horario");
		columnHorario.setDbType(DatabaseColumnType.Varchar);
		columnHorario.setDbTypeString("VARCHAR");
		columnHorario.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnHorario.setPk(false);
		columnHorario.setAutoincrement(false);
		columnHorario.setNullable(true);
		columnHorario.setAutoincrement(false);
		
		addColumn(columnHorario);

		columnTelefono = new DatabaseColumn();
		columnTelefono.setSqlName(ESTACIONITV_SQL_COLUMN_TELEFONO);
		columnTelefono.setPropertyName(ESTACIONITV_PROPERTY_TELEFONO);
		columnTelefono.setLabel("Telefono");
		columnTelefono.setDbType(DatabaseColumnType.Varchar);
		columnTelefono.setDbTypeString("VARCHAR");
		columnTelefono.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTelefono.setPk(false);
		columnTelefono.setAutoincrement(false);
		columnTelefono.setNullable(true);
		columnTelefono.setAutoincrement(false);
		
		addColumn(columnTelefono);
		

		columnMarca = new DatabaseColumn();
		columnMarca.setSqlName(ESTACIONITV_SQL_COLUMN_MARCA);
		columnMarca.setPropertyName(ESTACIONITV_PROPERTY_MARCA);
		columnMarca.setLabel("Marca");
		columnMarca.setDbType(DatabaseColumnType.Varchar);
		columnMarca.setDbTypeString("VARCHAR");
		columnMarca.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnMarca.setPk(false);
		columnMarca.setAutoincrement(false);
		columnMarca.setNullable(true);
		columnMarca.setAutoincrement(false);
		
		addColumn(columnMarca);

		// Booleans are declared with the framework's Bool SQLite type. Being nullable, a row can
		// hold no value at all, as well as true or false.
		columnConcertada = new DatabaseColumn();
		columnConcertada.setSqlName(ESTACIONITV_SQL_COLUMN_CONCERTADA);
		columnConcertada.setPropertyName(ESTACIONITV_PROPERTY_CONCERTADA);
		columnConcertada.setLabel("Concertada");
		columnConcertada.setDbType(DatabaseColumnType.Boolean);
		columnConcertada.setDbTypeString("BOOLEAN");
		columnConcertada.setSqliteType(SqliteDatabaseColumnType.Bool);
		columnConcertada.setPk(false);
		columnConcertada.setAutoincrement(false);
		columnConcertada.setNullable(true);
		columnConcertada.setAutoincrement(false);
		
		addColumn(columnConcertada);

		columnOperativa = new DatabaseColumn();
		columnOperativa.setSqlName(ESTACIONITV_SQL_COLUMN_OPERATIVA);
		columnOperativa.setPropertyName(ESTACIONITV_PROPERTY_OPERATIVA);
		columnOperativa.setLabel("Operativa");
		columnOperativa.setDbType(DatabaseColumnType.Boolean);
		columnOperativa.setDbTypeString("BOOLEAN");
		columnOperativa.setSqliteType(SqliteDatabaseColumnType.Bool);
		columnOperativa.setPk(false);
		columnOperativa.setAutoincrement(false);
		columnOperativa.setNullable(true);
		columnOperativa.setAutoincrement(false);
		
		addColumn(columnOperativa);

		// Distance is stored as text, not as a number. Sorting or comparing on this column in SQL
		// is therefore done on the text, for example "10" sorts before "9".
		columnDistancia = new DatabaseColumn();
		columnDistancia.setSqlName(ESTACIONITV_SQL_COLUMN_DISTANCIA);
		columnDistancia.setPropertyName(ESTACIONITV_PROPERTY_DISTANCIA);
		columnDistancia.setLabel("Distancia");
		columnDistancia.setDbType(DatabaseColumnType.Varchar);
		columnDistancia.setDbTypeString("VARCHAR");
		columnDistancia.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnDistancia.setPk(false);
		columnDistancia.setAutoincrement(false);
		columnDistancia.setNullable(true);
		columnDistancia.setAutoincrement(false);
		
		addColumn(columnDistancia);

		// Latitude and longitude are two nullable DOUBLE columns that share the label "Location".
		// One of them can be null while the other holds a value.
		columnLocationLatitude = new DatabaseColumn();
		columnLocationLatitude.setSqlName(ESTACIONITV_SQL_COLUMN_LOCATION_LATITUDE);
		columnLocationLatitude.setPropertyName(ESTACIONITV_PROPERTY_LOCATION_LATITUDE);
		columnLocationLatitude.setLabel("Location");
		columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		columnLocationLatitude.setDbTypeString("DOUBLE");
		columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		
		addColumn(columnLocationLatitude);

		columnLocationLongitude = new DatabaseColumn();
		columnLocationLongitude.setSqlName(ESTACIONITV_SQL_COLUMN_LOCATION_LONGITUDE);
		columnLocationLongitude.setPropertyName(ESTACIONITV_PROPERTY_LOCATION_LONGITUDE);
		columnLocationLongitude.setLabel("Location");
		columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		columnLocationLongitude.setDbTypeString("DOUBLE");
		columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		
		addColumn(columnLocationLongitude);

		// Single-character record status. findOneWithColumn and findWithColumn leave out every row
		// whose status is 'D', and statusColumn is pointed at this column below.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(ESTACIONITV_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(ESTACIONITV_PROPERTY_STATUS);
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
		columnUseralta.setSqlName(ESTACIONITV_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(ESTACIONITV_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The three user columns use the PKInteger type without being keys, since setPk is false.
		// They hold integer user references for creation, modification and removal.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		
		addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(ESTACIONITV_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(ESTACIONITV_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(ESTACIONITV_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(ESTACIONITV_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		
		addColumn(columnUserbaja);

		// The three date columns are plain SQLite INTEGER columns. The type strings CREATION_DATE,
		// MODIFICATION_DATE and DELETION_DATE are what set them apart from other integers.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(ESTACIONITV_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(ESTACIONITV_PROPERTY_FECHAALTA);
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
		columnFechamod.setSqlName(ESTACIONITV_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(ESTACIONITV_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(ESTACIONITV_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(ESTACIONITV_PROPERTY_FECHABAJA);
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
		columnSinVersion.setSqlName(ESTACIONITV_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(ESTACIONITV_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		
		addColumn(columnSinVersion);

		// Gives the base class the columns it treats specially: version, created, modified,
		// deleted and status. These fields must be assigned after the columns exist, or they would
		// hold null.
		this.versionColumn = columnSinVersion;		
		
		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		
		this.statusColumn = columnStatus;
	}

	
	/******************************** BUILD OBJECT FROM A CURSOR**************************************
	#############################################################################
	##                                                                         ##
	##                           BUILD OBJECT FROM A CURSOR                    ##
	##                                                                         ##
	############################################################################# 
	********************************************************************************* */
	
	@Override
	public EstacionITV buildObjectFromNativeQueryCursor(Cursor c) {
		
		// Returns null without creating an object when cursorHasPrimaryKeyAndAlias rejects the
		// cursor. Callers that collect results, such as findWithColumn, may therefore add null
		// entries.
		EstacionITV object = null;
		
		if (!cursorHasPrimaryKeyAndAlias(c)) {
			return object;
		}
		
		object = createNewObject();
		fillObjectWithNativeQueryCursor(object, c);
			
		return object;
	}
	
	@Override
	public EstacionITV buildObjectFromNativeQueryCursorAndAlias(Cursor c, String alias) {
		// Same as the method above, except that the alias is passed both to the primary-key check
		// and to the fill, so one cursor can feed objects under different aliases.
		EstacionITV object = null;
		
		if (!cursorHasPrimaryKeyAndAlias(c, alias)) {
			return object;
		}

		object = createNewObject();
		fillObjectWithNativeQueryCursor(object, c, alias);
			
		return object;
	}
	
	/********************************** FIND ****************************************************
	#############################################################################
	##                                                                         ##
	##                           FIND                                          ##
	##                                                                         ##
	############################################################################# 
	********************************************************************************* */
	
	public EstacionITV findOneWithColumn(DatabaseColumn column, Object value) {
		// For column nombre and value "X", this runs SELECT * FROM estacion_itv WHERE nombre = ?
		// AND status != 'D' followed by the order-by part, with "X" bound to the parameter. Only
		// the value is bound. A null value throws NullPointerException at toString(). Under SQL
		// NULL rules, rows whose status is NULL also fail the != 'D' test and are not returned.
		Cursor c = database.executeSelect(String.format(
				"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
				sqlTableName, column.getSqlName(),getStatusColumn().getSqlName(), "D", getOrderByPart()),
				new String[] { value.toString() });

		try {
			// The loop body returns on the first row, so only the first match in the order-by
			// order is built. The finally block still closes the cursor on that early return.
			// There is no catch, so a build failure reaches the caller.
			while (c.moveToNext()) {

				EstacionITV object = buildObjectFromNativeQueryCursor(c);
				return object;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Reached only when the query returned no rows.
		return null;
	}

	/**
	 * Builds the same filtered, ordered query as findOneWithColumn but collects every matching
	 * row. An empty result gives an empty list, and any exception while reading gives null instead
	 * of a partial list.
	 */
	public ArrayList<EstacionITV> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<EstacionITV> objects = new ArrayList<EstacionITV>();

		Cursor c = database.executeSelect(String.format(
				"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
				sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()),
				new String[] { value.toString() });

		try {
			while (c.moveToNext()) {

				EstacionITV object = buildObjectFromNativeQueryCursor(c);
				objects.add(object);
			}
		} catch (Exception e) {
			// The list built so far is discarded, so callers must tell a null result (failure)
			// apart from an empty list (no rows).
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return objects;
	}
	
	/**
	 * Runs the given SQL exactly as passed, with no status filter, no order-by and no bound
	 * parameters. The statement must select the primary-key column, because rows that fail the
	 * check in buildObjectFromNativeQueryCursor are added as null entries.
	 */
	public ArrayList<EstacionITV> findWithNativeSql(String sql) {
		ArrayList<EstacionITV> objects = new ArrayList<EstacionITV>();

		Cursor c = database.executeSelect(sql);

		try {
			while (c.moveToNext()) {

				EstacionITV object = buildObjectFromNativeQueryCursor(c);

				objects.add(object);
			}
		} catch (Exception e) {
			// As in findWithColumn, a failure while reading returns null rather than the rows read
			// so far.
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return objects;

	}

	/**
	 * The query, filtering and ordering all come from the Criteria, and the base class fills the
	 * list passed in. Nothing here adds the status filter used by the column lookups.
	 */
	public ArrayList<EstacionITV> findWithCriteria(Criteria criteria) {
		ArrayList<EstacionITV> objects = new ArrayList<EstacionITV>();
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	/**
	 * The criteria and this table are handed to MDFCriteriaLazyArrayList, which runs the query
	 * itself. No query is run in this method.
	 */
	public MDFCriteriaLazyArrayList<EstacionITV> findWithCriteriaLazy(
			Criteria criteria) {
		MDFCriteriaLazyArrayList<EstacionITV> results = new MDFCriteriaLazyArrayList<EstacionITV>(criteria, this);
		return results;

	}

	public ArrayList<EstacionITV> findAll() {

		ArrayList<EstacionITV> objects = new ArrayList<EstacionITV>();

		// A Criteria with no conditions added, so the result is whatever
		// fillArrayObjectsWithCriteria returns for an unrestricted query on this table.
		Criteria criteria = new Criteria(this); // sin condicion

		fillArrayObjectsWithCriteria(criteria, objects);

		return objects;

	}
	
	public EstacionITV findOneWithCriteria(Criteria criteria) {
		
		ArrayList<EstacionITV> objects = new ArrayList<EstacionITV>();

		fillArrayObjectsWithCriteria(criteria, objects);

		
		 // Every match is loaded, and only the first in criteria order is returned, or null when
		 // there is none. Restrict the criteria if only one row is needed.
		 return (objects.size() > 0) ? objects.get(0) : null;
	}
   
	
}
