/*
 * Describes the SQLite table "establecimiento" to the mdf persistence base class and reads
 * Establecimiento objects back out of it. Paired string constants give, for each column, its SQL
 * name and the property name it maps to. initColumns turns them into DatabaseColumn descriptors
 * and registers them, and initRelationships links the oid key to two child tables.
 * initRelationships reads columnOid, so it relies on initColumns having run first. The finders
 * build SQL or a Criteria, walk the resulting Cursor and turn each row into an Establecimiento
 * through buildObjectFromNativeQueryCursor, which in turn uses createNewObject.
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
 * Abstract table definition whose constructor sets the table names and sync mode, while the column
 * and relationship objects are only filled in later by the initColumns and initRelationships
 * overrides; the finders query the database field inherited from BaseTable, and initRelationships
 * casts that field to BaseAlphabetDatabase.
 */
public abstract class BaseEstablecimientoTable extends BaseTable {

	//region Attributes
	public static final String ESTABLECIMIENTO_TABLE_NAME = "Establecimiento";
	/**
	 * Name used in generated SQL; it differs only in case from the logical name above, so use this
	 * one when building query text.
	 */
	public static final String ESTABLECIMIENTO_SQL_TABLE_NAME = "establecimiento";

	/**
	 * oid of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_OID = "_id";
	/**
	 * The only pair whose SQL and property names differ: the row key lives in the SQL column "_id"
	 * but is exposed as the property "oid".
	 */
	public static final String ESTABLECIMIENTO_PROPERTY_OID= "oid";
	/**
	 * reference of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_REFERENCE = "reference";
	public static final String ESTABLECIMIENTO_PROPERTY_REFERENCE = "reference";
	/**
	 * nombre of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_NOMBRE = "nombre";
	public static final String ESTABLECIMIENTO_PROPERTY_NOMBRE = "nombre";
	/**
	 * direccion of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_DIRECCION = "direccion";
	public static final String ESTABLECIMIENTO_PROPERTY_DIRECCION = "direccion";
	/**
	 * location_latitude of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String ESTABLECIMIENTO_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	/**
	 * location_longitude of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String ESTABLECIMIENTO_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	/**
	 * telefono of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_TELEFONO = "telefono";
	public static final String ESTABLECIMIENTO_PROPERTY_TELEFONO = "telefono";
	/**
	 * google_plus_url of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_GOOGLE_PLUS_URL = "google_plus_url";
	public static final String ESTABLECIMIENTO_PROPERTY_GOOGLE_PLUS_URL = "google_plus_url";
	/**
	 * website of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_WEBSITE = "website";
	public static final String ESTABLECIMIENTO_PROPERTY_WEBSITE = "website";
	/**
	 * is_parking of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_IS_PARKING = "is_parking";
	public static final String ESTABLECIMIENTO_PROPERTY_IS_PARKING = "is_parking";
	/**
	 * tipo of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_TIPO = "tipo";
	public static final String ESTABLECIMIENTO_PROPERTY_TIPO = "tipo";
	/**
	 * photo_reference of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_PHOTO_REFERENCE = "photo_reference";
	public static final String ESTABLECIMIENTO_PROPERTY_PHOTO_REFERENCE = "photo_reference";
	/**
	 * horario of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_HORARIO = "horario";
	public static final String ESTABLECIMIENTO_PROPERTY_HORARIO = "horario";
	/**
	 * status of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_STATUS = "status";
	public static final String ESTABLECIMIENTO_PROPERTY_STATUS = "status";
	/**
	 * useralta of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_USERALTA = "useralta";
	public static final String ESTABLECIMIENTO_PROPERTY_USERALTA = "useralta";
	/**
	 * usermod of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_USERMOD = "usermod";
	public static final String ESTABLECIMIENTO_PROPERTY_USERMOD = "usermod";
	/**
	 * userbaja of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String ESTABLECIMIENTO_PROPERTY_USERBAJA = "userbaja";
	/**
	 * fechaalta of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String ESTABLECIMIENTO_PROPERTY_FECHAALTA = "fechaalta";
	/**
	 * fechamod of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String ESTABLECIMIENTO_PROPERTY_FECHAMOD = "fechamod";
	/**
	 * fechabaja of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String ESTABLECIMIENTO_PROPERTY_FECHABAJA = "fechabaja";
	/**
	 * sin_version of Establecimiento
	 */
	public static final String ESTABLECIMIENTO_SQL_COLUMN_SIN_VERSION = "sin_version";
	public static final String ESTABLECIMIENTO_PROPERTY_SIN_VERSION = "sin_version";

	/**
	 * Relationship establecimientos_favoritos in Establecimiento
	 */
	public static final String ESTABLECIMIENTO_ESTABLECIMIENTOS_FAVORITOS_RELATIONSHIP_NAME = "establecimientos_favoritos";
	/**
	 * Relationship establecimiento_imagenes in Establecimiento
	 */
	public static final String ESTABLECIMIENTO_ESTABLECIMIENTO_IMAGENES_RELATIONSHIP_NAME = "establecimiento_imagenes";
	
	/**
	 * Descriptors are public and stay null until initColumns runs; the finders, initRelationships
	 * and the audit hooks at the end of initColumns all read them afterwards.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnReference;
	public DatabaseColumn columnNombre;
	public DatabaseColumn columnDireccion;
	public DatabaseColumn columnLocationLatitude;
	public DatabaseColumn columnLocationLongitude;
	public DatabaseColumn columnTelefono;
	public DatabaseColumn columnGooglePlusUrl;
	public DatabaseColumn columnWebsite;
	public DatabaseColumn columnIsParking;
	public DatabaseColumn columnTipo;
	public DatabaseColumn columnPhotoReference;
	public DatabaseColumn columnHorario;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	
	/**
	 * Set by initRelationships and null before it; the relationship getters below simply return
	 * these fields.
	 */
	protected TableRelationship establecimientos_favoritosRelationship;
	protected TableRelationship establecimiento_imagenesRelationship;
	//endregion

	//region Constructor
	public BaseEstablecimientoTable() {
		// Base construction runs first, so the name, table and sync settings below override
		// whatever defaults BaseTable leaves in place.
		super();

		name = ESTABLECIMIENTO_TABLE_NAME;
		sqlTableName = ESTABLECIMIENTO_SQL_TABLE_NAME;
		// Display label, kept separate from the logical and SQL names above even though here it
		// matches the logical name.
		label = "Establecimiento";

		// Marks the table with TableSyncModeNone, in contrast to the sync name that columnOid
		// still receives in initColumns.
		syncMode = TableSyncMode.TableSyncModeNone;
	}
	//endregion

	//region Override methods
	@Override
	public Establecimiento createNewObject() {
		// Factory used by both cursor builders, so every finder result is created through this
		// call.
		return new Establecimiento();
	}

	/**
	 * Both relationships use the same pattern: the child table holds the foreign key, this table
	 * supplies oid as the primary key, and each is registered with addRelationship.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initRelationships() {
		// Relationship establecimientos_favoritos
		establecimientos_favoritosRelationship = new TableRelationship();
		// The child table that holds the foreign key is the many side of this OneToMany link.
		establecimientos_favoritosRelationship.setForeignKeyTable(EstablecimientoFavoritoTable.getCurrent());
		establecimientos_favoritosRelationship.setPrimaryKeyTable(EstablecimientoTable.getCurrent());

		establecimientos_favoritosRelationship.setName("establecimientos_favoritos");
		// Name under which the child side refers back to its parent; both relationships use
		// "establecimiento".
		establecimientos_favoritosRelationship.setInverseName("establecimiento");
		establecimientos_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		// CascadeTypeNoAction is chosen for this link, and for the images link below as well.
		establecimientos_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		
		// columnOid must already exist here, which is why initColumns has to come before this
		// method.
		establecimientos_favoritosRelationship.addPrimaryKeyColumn(columnOid);
		// The cast requires the inherited database to be a BaseAlphabetDatabase and its
		// establecimientoFavoritoTable to have its columns built; otherwise a ClassCastException
		// or a null column results.
		establecimientos_favoritosRelationship.addForeignKeyColumn(((BaseAlphabetDatabase)database).establecimientoFavoritoTable.columnEstablecimientoId); 
		
		addRelationship(establecimientos_favoritosRelationship);
		// Relationship establecimiento_imagenes
		establecimiento_imagenesRelationship = new TableRelationship();
		// Same OneToMany layout as the favourites link, now pointing at the image table's
		// establecimiento id column.
		establecimiento_imagenesRelationship.setForeignKeyTable(EstablecimientoImagenTable.getCurrent());
		establecimiento_imagenesRelationship.setPrimaryKeyTable(EstablecimientoTable.getCurrent());

		establecimiento_imagenesRelationship.setName("establecimiento_imagenes");
		establecimiento_imagenesRelationship.setInverseName("establecimiento");
		establecimiento_imagenesRelationship.setType(TableRelationshipType.OneToMany);
		establecimiento_imagenesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		
		establecimiento_imagenesRelationship.addPrimaryKeyColumn(columnOid);
		// Same precondition as above, this time on the database's establecimientoImagenTable.
		establecimiento_imagenesRelationship.addForeignKeyColumn(((BaseAlphabetDatabase)database).establecimientoImagenTable.columnEstablecimientoId); 
		
		addRelationship(establecimiento_imagenesRelationship);
	}
	
	//region Relationship getters
	public TableRelationship getEstablecimientosFavoritosRelationship() {
		// Returns null if initRelationships has not yet run.
		return establecimientos_favoritosRelationship;
	}

	/**
	 * Returns null if initRelationships has not yet run.
	 */
	public TableRelationship getEstablecimientoImagenesRelationship() {
		return establecimiento_imagenesRelationship;
	}

	//endregion

	@Override
	public void initColumns() {
		// Primary key: integer, autoincremented, not nullable and flagged as the Android id
		// column; it carries three names, "_id" in SQL, "oid" as a property and "id" as its sync
		// name.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_OID);
		columnOid.setPropertyName(ESTABLECIMIENTO_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		// Column OID
		addColumn(columnOid);

		// Every column after the key follows the same recipe: a nullable, non-key,
		// non-autoincrement descriptor whose SQL and property names come from the paired
		// constants, added in declaration order.
		columnReference = new DatabaseColumn();
		columnReference.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_REFERENCE);
		columnReference.setPropertyName(ESTABLECIMIENTO_PROPERTY_REFERENCE);
		columnReference.setLabel("Reference");
		columnReference.setDbType(DatabaseColumnType.Varchar);
		columnReference.setDbTypeString("VARCHAR");
		columnReference.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnReference.setPk(false);
		columnReference.setAutoincrement(false);
		columnReference.setNullable(true);
		columnReference.setAutoincrement(false);
		// Column REFERENCE
		addColumn(columnReference);

		columnNombre = new DatabaseColumn();
		columnNombre.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_NOMBRE);
		columnNombre.setPropertyName(ESTABLECIMIENTO_PROPERTY_NOMBRE);
		columnNombre.setLabel("Nombre");
		columnNombre.setDbType(DatabaseColumnType.Varchar);
		columnNombre.setDbTypeString("VARCHAR");
		columnNombre.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnNombre.setPk(false);
		columnNombre.setAutoincrement(false);
		columnNombre.setNullable(true);
		columnNombre.setAutoincrement(false);
		// Column NOMBRE
		addColumn(columnNombre);

		columnDireccion = new DatabaseColumn();
		columnDireccion.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_DIRECCION);
		columnDireccion.setPropertyName(ESTABLECIMIENTO_PROPERTY_DIRECCION);
		columnDireccion.setLabel("Direccion");
		columnDireccion.setDbType(DatabaseColumnType.Varchar);
		columnDireccion.setDbTypeString("VARCHAR");
		columnDireccion.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnDireccion.setPk(false);
		columnDireccion.setAutoincrement(false);
		columnDireccion.setNullable(true);
		columnDireccion.setAutoincrement(false);
		// Column DIRECCION
		addColumn(columnDireccion);

		// Latitude and longitude are stored as two separate nullable DOUBLE columns.
		columnLocationLatitude = new DatabaseColumn();
		columnLocationLatitude.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_LOCATION_LATITUDE);
		columnLocationLatitude.setPropertyName(ESTABLECIMIENTO_PROPERTY_LOCATION_LATITUDE);
		columnLocationLatitude.setLabel("Location");
		columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		columnLocationLatitude.setDbTypeString("DOUBLE");
		columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		// Column LOCATION
		addColumn(columnLocationLatitude);

		columnLocationLongitude = new DatabaseColumn();
		columnLocationLongitude.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_LOCATION_LONGITUDE);
		columnLocationLongitude.setPropertyName(ESTABLECIMIENTO_PROPERTY_LOCATION_LONGITUDE);
		// Shares its label with the latitude column, so a label alone cannot tell the two apart.
		columnLocationLongitude.setLabel("Location");
		columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		columnLocationLongitude.setDbTypeString("DOUBLE");
		columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		// Column LOCATION
		addColumn(columnLocationLongitude);

		columnTelefono = new DatabaseColumn();
		columnTelefono.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_TELEFONO);
		columnTelefono.setPropertyName(ESTABLECIMIENTO_PROPERTY_TELEFONO);
		columnTelefono.setLabel("Telefono");
		columnTelefono.setDbType(DatabaseColumnType.Varchar);
		columnTelefono.setDbTypeString("VARCHAR");
		columnTelefono.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTelefono.setPk(false);
		columnTelefono.setAutoincrement(false);
		columnTelefono.setNullable(true);
		columnTelefono.setAutoincrement(false);
		// Column TELEFONO
		addColumn(columnTelefono);

		columnGooglePlusUrl = new DatabaseColumn();
		columnGooglePlusUrl.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_GOOGLE_PLUS_URL);
		columnGooglePlusUrl.setPropertyName(ESTABLECIMIENTO_PROPERTY_GOOGLE_PLUS_URL);
		columnGooglePlusUrl.setLabel("Google_plus_url");
		columnGooglePlusUrl.setDbType(DatabaseColumnType.Varchar);
		columnGooglePlusUrl.setDbTypeString("VARCHAR");
		columnGooglePlusUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnGooglePlusUrl.setPk(false);
		columnGooglePlusUrl.setAutoincrement(false);
		columnGooglePlusUrl.setNullable(true);
		columnGooglePlusUrl.setAutoincrement(false);
		// Column GOOGLE_PLUS_URL
		addColumn(columnGooglePlusUrl);

		columnWebsite = new DatabaseColumn();
		columnWebsite.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_WEBSITE);
		columnWebsite.setPropertyName(ESTABLECIMIENTO_PROPERTY_WEBSITE);
		columnWebsite.setLabel("Website");
		columnWebsite.setDbType(DatabaseColumnType.Varchar);
		columnWebsite.setDbTypeString("VARCHAR");
		columnWebsite.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnWebsite.setPk(false);
		columnWebsite.setAutoincrement(false);
		columnWebsite.setNullable(true);
		columnWebsite.setAutoincrement(false);
		// Column WEBSITE
		addColumn(columnWebsite);

		// Typed Boolean in the framework but mapped to the SQLite Bool type; as a nullable column
		// it can hold no value at all, in addition to true and false.
		columnIsParking = new DatabaseColumn();
		columnIsParking.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_IS_PARKING);
		columnIsParking.setPropertyName(ESTABLECIMIENTO_PROPERTY_IS_PARKING);
		columnIsParking.setLabel("Is_parking");
		columnIsParking.setDbType(DatabaseColumnType.Boolean);
		columnIsParking.setDbTypeString("BOOLEAN");
		columnIsParking.setSqliteType(SqliteDatabaseColumnType.Bool);
		columnIsParking.setPk(false);
		columnIsParking.setAutoincrement(false);
		columnIsParking.setNullable(true);
		columnIsParking.setAutoincrement(false);
		// Column IS_PARKING
		addColumn(columnIsParking);

		columnTipo = new DatabaseColumn();
		columnTipo.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_TIPO);
		columnTipo.setPropertyName(ESTABLECIMIENTO_PROPERTY_TIPO);
		columnTipo.setLabel("Tipo");
		columnTipo.setDbType(DatabaseColumnType.Varchar);
		columnTipo.setDbTypeString("VARCHAR");
		columnTipo.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTipo.setPk(false);
		columnTipo.setAutoincrement(false);
		columnTipo.setNullable(true);
		columnTipo.setAutoincrement(false);
		// Column TIPO
		addColumn(columnTipo);

		columnPhotoReference = new DatabaseColumn();
		columnPhotoReference.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_PHOTO_REFERENCE);
		columnPhotoReference.setPropertyName(ESTABLECIMIENTO_PROPERTY_PHOTO_REFERENCE);
		columnPhotoReference.setLabel("Photo_reference");
		columnPhotoReference.setDbType(DatabaseColumnType.Varchar);
		columnPhotoReference.setDbTypeString("VARCHAR");
		columnPhotoReference.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnPhotoReference.setPk(false);
		columnPhotoReference.setAutoincrement(false);
		columnPhotoReference.setNullable(true);
		columnPhotoReference.setAutoincrement(false);
		// Column PHOTO_REFERENCE
		addColumn(columnPhotoReference);

		columnHorario = new DatabaseColumn();
		columnHorario.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_HORARIO);
		columnHorario.setPropertyName(ESTABLECIMIENTO_PROPERTY_HORARIO);
		columnHorario.setLabel("Horario");
		columnHorario.setDbType(DatabaseColumnType.Varchar);
		columnHorario.setDbTypeString("VARCHAR");
		columnHorario.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnHorario.setPk(false);
		columnHorario.setAutoincrement(false);
		columnHorario.setNullable(true);
		columnHorario.setAutoincrement(false);
		// Column HORARIO
		addColumn(columnHorario);

		// The status column read by the finders' filter; it is a nullable Char column, and its
		// type string is "STATUS" rather than a plain SQL type name.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(ESTABLECIMIENTO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		// Column STATUS
		addColumn(columnStatus);

		// The three user columns are stored as SQLite integers; each type string ("USER_ALTA",
		// "USER_MOD", "USER_BAJA") sets it apart from the plain integer columns.
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(ESTABLECIMIENTO_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		// Column USERALTA
		addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(ESTABLECIMIENTO_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		// Column USERMOD
		addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(ESTABLECIMIENTO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		// Column USERBAJA
		addColumn(columnUserbaja);

		// The three date columns are plain SQLite integers, told apart only by their type strings
		// CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(ESTABLECIMIENTO_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		// Column FECHAALTA
		addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(ESTABLECIMIENTO_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		// Column FECHAMOD
		addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(ESTABLECIMIENTO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		// Column FECHABAJA
		addColumn(columnFechabaja);

		// Integer record version; the end of this method registers it as the table's
		// versionColumn.
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(ESTABLECIMIENTO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(ESTABLECIMIENTO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		// Column SIN_VERSION
		addColumn(columnSinVersion);

		// Hands the audit columns to the base-class hooks; this must run after the descriptors
		// above exist, or the hooks would receive null.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;
	}

	//region Object builder
	@Override
	public Establecimiento buildObjectFromNativeQueryCursor(Cursor cursor) {
		// Yields null rather than an object when cursorHasPrimaryKeyAndAlias rejects the current
		// row, so callers that add the result to a list can end up with null entries.
		Establecimiento item = null;
		if (cursorHasPrimaryKeyAndAlias(cursor)) {
			item = createNewObject();
			fillObjectWithNativeQueryCursor(item, cursor);
		}
		return item;
	}

	/**
	 * Alias variant used when a query selects several tables, so column lookups go through the
	 * given alias.
	 */
	@Override
	public Establecimiento buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		Establecimiento item = null;
		if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
			item = createNewObject();
			fillObjectWithNativeQueryCursor(item, cursor, alias);
		}
		return item;
	}
	//endregion

	//region Finders
	public Establecimiento findOneWithColumn(DatabaseColumn column, Object value) {
		// Only the first row is returned, in the order getOrderByPart sets. Exceptions are not
		// caught here and pass to the caller, while the finally block still closes the cursor.
		Establecimiento object = null;
		// Table, column and status names are formatted into the text and only value is bound. For
		// column nombre and value "Bar" this gives "SELECT * FROM establecimiento WHERE nombre = ?
		// AND status != 'D'" followed by the order part. value must be non-null, since toString is
		// called on it.
		Cursor cursor = database.executeSelect(
				String.format(
						"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s" ,
						sqlTableName ,
						column.getSqlName() ,
						getStatusColumn().getSqlName() ,
						"D" ,
						getOrderByPart()
						) , new String[] { value.toString() });
		// Recorremos el cursor
		try {
			// No matching row leaves object null, which is returned as is.
			if (cursor.moveToNext()) {
				object = buildObjectFromNativeQueryCursor(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return object;
	}

	/**
	 * Same query as findOneWithColumn but collects every row. The result is empty when nothing
	 * matches and null when building a row throws; a failure inside executeSelect, before the try,
	 * still propagates.
	 */
	public ArrayList<Establecimiento> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<Establecimiento> objects = new ArrayList<Establecimiento>();
		// Under SQL rules a row whose status is NULL also fails "status != 'D'", so it is left out
		// just like rows marked 'D'.
		Cursor cursor = database.executeSelect(
				String.format(
						"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s" ,
						sqlTableName ,
						column.getSqlName() ,
						getStatusColumn().getSqlName() ,
						"D" ,
						getOrderByPart()
						) , new String[] { value.toString() });
		// Recorremos el cursor
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			// The finally block still closes the cursor before this null is returned.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * Runs the caller's SQL exactly as given, with no status filter and no bound parameters. Each
	 * row goes through buildObjectFromNativeQueryCursor, so rows it rejects add null entries.
	 */
	public ArrayList<Establecimiento> findWithNativeSql(String sql) {
		ArrayList<Establecimiento> objects = new ArrayList<Establecimiento>();
		Cursor cursor = this.database.executeSelect(sql);
		// Recorremos el cursor
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			// Any failure while reading rows gives null, not a partial list.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * Runs the criteria at once and returns a list that is never null; the filtering and ordering
	 * rules come from fillArrayObjectsWithCriteria.
	 */
	public ArrayList<Establecimiento> findWithCriteria(Criteria criteria) {
		ArrayList<Establecimiento> objects = new ArrayList<Establecimiento>();
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	public MDFCriteriaLazyArrayList<Establecimiento> findWithCriteriaLazy(Criteria criteria) {
		// No query runs here; the list keeps the criteria and this table, and loading rows is left
		// to MDFCriteriaLazyArrayList.
		MDFCriteriaLazyArrayList<Establecimiento> results = new MDFCriteriaLazyArrayList<Establecimiento>(criteria, this);
		return results;
	}

	public ArrayList<Establecimiento> findAll() {
		ArrayList<Establecimiento> objects = new ArrayList<Establecimiento>();
		// A Criteria built with no conditions added, so this returns whatever
		// fillArrayObjectsWithCriteria yields for the whole table.
		Criteria criteria = new Criteria(this);		
		fillArrayObjectsWithCriteria(criteria, objects);	
		return objects;
	}
	
	public Establecimiento findOneWithCriteria(Criteria criteria) {
		ArrayList<Establecimiento> objects = new ArrayList<Establecimiento>();
		// Every matching row is loaded before the first is taken, so narrow the criteria when only
		// one object is needed; it returns null when nothing matches.
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects.size() > 0 ? objects.get(0) : null;
	}
	//endregion
	//endregion

}
