/*
 * Describes the SQLite table that stores Taller records and loads rows from it as Taller objects.
 * initColumns builds the fifteen column descriptors and marks which of them hold the version, the
 * audit timestamps and the status. initRelationships then links this table's oid to the
 * columnTallerId column of four child tables as one-to-many relationships. It reads columnOid and
 * the child tables' columns through the shared database, so it only works after initColumns has
 * run here and in those tables. The finder methods turn SQL text or Criteria into cursors and pass
 * each row through buildObjectFromNativeQueryCursor.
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

public abstract class BaseTallerTable extends BaseTable {

	/**
	 * Logical table name; it is assigned to name in the constructor, while TALLER_SQL_TABLE_NAME
	 * is the identifier used inside SQL strings.
	 */
	public static final String TALLER_TABLE_NAME = "Taller";
	public static final String TALLER_SQL_TABLE_NAME = "taller";

	/**
	 * Each column has a property name and an SQL name. Only the primary key differs: the property
	 * "oid" maps to the SQL column "_id", so SQL strings must use the SQL_COLUMN constants.
	 */
	public static final String TALLER_PROPERTY_OID = "oid";
    public static final String TALLER_SQL_COLUMN_OID = "_id";
	public static final String TALLER_PROPERTY_NOMBRE = "nombre";
    public static final String TALLER_SQL_COLUMN_NOMBRE = "nombre";
	public static final String TALLER_PROPERTY_TELEFONO = "telefono";
    public static final String TALLER_SQL_COLUMN_TELEFONO = "telefono";
	public static final String TALLER_PROPERTY_DIRECCION = "direccion";
    public static final String TALLER_SQL_COLUMN_DIRECCION = "direccion";
	public static final String TALLER_PROPERTY_DISTANCIA = "distancia";
    public static final String TALLER_SQL_COLUMN_DISTANCIA = "distancia";
	public static final String TALLER_PROPERTY_LOCATION_LATITUDE = "location_latitude";
    public static final String TALLER_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String TALLER_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
    public static final String TALLER_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String TALLER_PROPERTY_STATUS = "status";
    public static final String TALLER_SQL_COLUMN_STATUS = "status";
	public static final String TALLER_PROPERTY_USERALTA = "useralta";
    public static final String TALLER_SQL_COLUMN_USERALTA = "useralta";
	public static final String TALLER_PROPERTY_USERMOD = "usermod";
    public static final String TALLER_SQL_COLUMN_USERMOD = "usermod";
	public static final String TALLER_PROPERTY_USERBAJA = "userbaja";
    public static final String TALLER_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String TALLER_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TALLER_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String TALLER_PROPERTY_FECHAMOD = "fechamod";
    public static final String TALLER_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String TALLER_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TALLER_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String TALLER_PROPERTY_SIN_VERSION = "sin_version";
    public static final String TALLER_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Relationship names given to setName in initRelationships. In each relationship the child
     * table points back through the inverse name "taller".
     */
    public static final String TALLER_TALLERES_FAVORITOS_RELATIONSHIP_NAME = "talleres_favoritos";

    public static final String TALLER_TALLERES_TALLERES_SERVICIOS_RELATIONSHIP_NAME = "talleres_talleres_servicios";

    public static final String TALLER_TALLERES_TALLERES_CATEGORIAS_RELATIONSHIP_NAME = "talleres_talleres_categorias";

    public static final String TALLER_TALLER_MARCAS_VEHICULO_RELATIONSHIP_NAME = "taller_marcas_vehiculo";



	/**
	 * Column descriptors stay null until initColumns assigns them. Anything that reads them
	 * earlier, including initRelationships, sees null.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnNombre;
	public DatabaseColumn columnTelefono;
	public DatabaseColumn columnDireccion;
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
	public DatabaseColumn columnSinVersion;


    /**
     * Set only by initRelationships. The getters below return null before that call.
     */
    protected TableRelationship talleres_favoritosRelationship;

    protected TableRelationship talleres_talleres_serviciosRelationship;

    protected TableRelationship talleres_talleres_categoriasRelationship;

    protected TableRelationship taller_marcas_vehiculoRelationship;



	/**
	 * Sets schema version 3 and TableSyncModeNone. Columns and relationships are not built here;
	 * they come from initColumns and initRelationships.
	 */
	public BaseTallerTable(){
		setDatabaseSchemaVersion(3L);
		name = TALLER_TABLE_NAME;
		sqlTableName = TALLER_SQL_TABLE_NAME;
		label = "Taller";
		syncMode = TableSyncMode.TableSyncModeNone;
	}

	@Override
	public Taller createNewObject(){
		return new Taller();
	}

	@Override
	public void initRelationships(){

		talleres_favoritosRelationship = new TableRelationship();
		// The child table instances come from getCurrent(), but their foreign-key columns are read
		// through the database's table fields. Both must refer to the same initialized tables.
		talleres_favoritosRelationship.setForeignKeyTable( TallerFavoritoTable.getCurrent() );
		talleres_favoritosRelationship.setPrimaryKeyTable( TallerTable.getCurrent() );
		talleres_favoritosRelationship.setName( TALLER_TALLERES_FAVORITOS_RELATIONSHIP_NAME );
		talleres_favoritosRelationship.setInverseName( "taller" );
		talleres_favoritosRelationship.setType( TableRelationshipType.OneToMany );
		talleres_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// columnOid is read at this point, so initColumns must have run before this method;
		// otherwise a null primary-key column is stored.
		talleres_favoritosRelationship.addPrimaryKeyColumn( columnOid );
		talleres_favoritosRelationship.addForeignKeyColumn( ((BaseAlphabetDatabase) database).tallerFavoritoTable.columnTallerId );
		addRelationship( talleres_favoritosRelationship );

		talleres_talleres_serviciosRelationship = new TableRelationship();
		talleres_talleres_serviciosRelationship.setForeignKeyTable( TallerTallerServicioTable.getCurrent() );
		talleres_talleres_serviciosRelationship.setPrimaryKeyTable( TallerTable.getCurrent() );
		talleres_talleres_serviciosRelationship.setName( TALLER_TALLERES_TALLERES_SERVICIOS_RELATIONSHIP_NAME );
		talleres_talleres_serviciosRelationship.setInverseName( "taller" );
		talleres_talleres_serviciosRelationship.setType( TableRelationshipType.OneToMany );
		talleres_talleres_serviciosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		talleres_talleres_serviciosRelationship.addPrimaryKeyColumn( columnOid );
		talleres_talleres_serviciosRelationship.addForeignKeyColumn( ((BaseAlphabetDatabase) database).tallerTallerServicioTable.columnTallerId );
		addRelationship( talleres_talleres_serviciosRelationship );

		talleres_talleres_categoriasRelationship = new TableRelationship();
		talleres_talleres_categoriasRelationship.setForeignKeyTable( TallerTallerCategoriaTable.getCurrent() );
		talleres_talleres_categoriasRelationship.setPrimaryKeyTable( TallerTable.getCurrent() );
		talleres_talleres_categoriasRelationship.setName( TALLER_TALLERES_TALLERES_CATEGORIAS_RELATIONSHIP_NAME );
		talleres_talleres_categoriasRelationship.setInverseName( "taller" );
		talleres_talleres_categoriasRelationship.setType( TableRelationshipType.OneToMany );
		talleres_talleres_categoriasRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		talleres_talleres_categoriasRelationship.addPrimaryKeyColumn( columnOid );
		talleres_talleres_categoriasRelationship.addForeignKeyColumn( ((BaseAlphabetDatabase) database).tallerTallerCategoriaTable.columnTallerId );
		addRelationship( talleres_talleres_categoriasRelationship );

		taller_marcas_vehiculoRelationship = new TableRelationship();
		taller_marcas_vehiculoRelationship.setForeignKeyTable( TallerMarcaVehiculoTable.getCurrent() );
		taller_marcas_vehiculoRelationship.setPrimaryKeyTable( TallerTable.getCurrent() );
		taller_marcas_vehiculoRelationship.setName( TALLER_TALLER_MARCAS_VEHICULO_RELATIONSHIP_NAME );
		taller_marcas_vehiculoRelationship.setInverseName( "taller" );
		taller_marcas_vehiculoRelationship.setType( TableRelationshipType.OneToMany );
		taller_marcas_vehiculoRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		taller_marcas_vehiculoRelationship.addPrimaryKeyColumn( columnOid );
		taller_marcas_vehiculoRelationship.addForeignKeyColumn( ((BaseAlphabetDatabase) database).tallerMarcaVehiculoTable.columnTallerId );
		addRelationship( taller_marcas_vehiculoRelationship );

	}

    public TableRelationship getTalleresFavoritosRelationship () {
        return talleres_favoritosRelationship;
    }

    public TableRelationship getTalleresTalleresServiciosRelationship () {
        return talleres_talleres_serviciosRelationship;
    }

    public TableRelationship getTalleresTalleresCategoriasRelationship () {
        return talleres_talleres_categoriasRelationship;
    }
    public TableRelationship getTallerMarcasVehiculoRelationship () {
        return taller_marcas_vehiculoRelationship;
    }



    @Override
	public void initColumns() {

		columnOid = new DatabaseColumn();
        columnOid.setSqlName( TALLER_SQL_COLUMN_OID );
        columnOid.setPropertyName( TALLER_PROPERTY_OID );
		columnOid.setLabel( "Oid" );
		columnOid.setDbType( DatabaseColumnType.PKInteger );
		columnOid.setDbTypeString( "PKINT" );
		columnOid.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
        // The sync name "id" differs from both the SQL name "_id" and the property name "oid".
        columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		addColumn( columnOid );

		columnNombre = new DatabaseColumn();
        columnNombre.setSqlName( TALLER_SQL_COLUMN_NOMBRE );
        columnNombre.setPropertyName( TALLER_PROPERTY_NOMBRE );
		columnNombre.setLabel( "Nombre" );
		columnNombre.setDbType( DatabaseColumnType.Varchar );
		columnNombre.setDbTypeString( "VARCHAR" );
		columnNombre.setSqliteType( SqliteDatabaseColumnType.Varchar );
		columnNombre.setPk(false);
		columnNombre.setAutoincrement(false);
		columnNombre.setNullable(true);
		columnNombre.setAutoincrement(false);
		addColumn( columnNombre );

		columnTelefono = new DatabaseColumn();
        columnTelefono.setSqlName( TALLER_SQL_COLUMN_TELEFONO );
        columnTelefono.setPropertyName( TALLER_PROPERTY_TELEFONO );
		columnTelefono.setLabel( "Telefono" );
		columnTelefono.setDbType( DatabaseColumnType.Varchar );
		columnTelefono.setDbTypeString( "VARCHAR" );
		columnTelefono.setSqliteType( SqliteDatabaseColumnType.Varchar );
		columnTelefono.setPk(false);
		columnTelefono.setAutoincrement(false);
		columnTelefono.setNullable(true);
		columnTelefono.setAutoincrement(false);
		addColumn( columnTelefono );

		columnDireccion = new DatabaseColumn();
        columnDireccion.setSqlName( TALLER_SQL_COLUMN_DIRECCION );
        columnDireccion.setPropertyName( TALLER_PROPERTY_DIRECCION );
		columnDireccion.setLabel( "Direccion" );
		columnDireccion.setDbType( DatabaseColumnType.Varchar );
		columnDireccion.setDbTypeString( "VARCHAR" );
		columnDireccion.setSqliteType( SqliteDatabaseColumnType.Varchar );
		columnDireccion.setPk(false);
		columnDireccion.setAutoincrement(false);
		columnDireccion.setNullable(true);
		columnDireccion.setAutoincrement(false);
		addColumn( columnDireccion );

		// Distancia is declared as Varchar, unlike the coordinate columns below, which are Double.
		columnDistancia = new DatabaseColumn();
        columnDistancia.setSqlName( TALLER_SQL_COLUMN_DISTANCIA );
        columnDistancia.setPropertyName( TALLER_PROPERTY_DISTANCIA );
		columnDistancia.setLabel( "Distancia" );
		columnDistancia.setDbType( DatabaseColumnType.Varchar );
		columnDistancia.setDbTypeString( "VARCHAR" );
		columnDistancia.setSqliteType( SqliteDatabaseColumnType.Varchar );
		columnDistancia.setPk(false);
		columnDistancia.setAutoincrement(false);
		columnDistancia.setNullable(true);
		columnDistancia.setAutoincrement(false);
		addColumn( columnDistancia );

		// Latitude and longitude are stored as two separate nullable Double columns that share the
		// label "Location".
		columnLocationLatitude = new DatabaseColumn();
        columnLocationLatitude.setSqlName( TALLER_SQL_COLUMN_LOCATION_LATITUDE );
        columnLocationLatitude.setPropertyName( TALLER_PROPERTY_LOCATION_LATITUDE );
		columnLocationLatitude.setLabel( "Location" );
		columnLocationLatitude.setDbType( DatabaseColumnType.Double );
		columnLocationLatitude.setDbTypeString( "DOUBLE" );
		columnLocationLatitude.setSqliteType( SqliteDatabaseColumnType.Double );
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		addColumn( columnLocationLatitude );

		columnLocationLongitude = new DatabaseColumn();
        columnLocationLongitude.setSqlName( TALLER_SQL_COLUMN_LOCATION_LONGITUDE );
        columnLocationLongitude.setPropertyName( TALLER_PROPERTY_LOCATION_LONGITUDE );
		columnLocationLongitude.setLabel( "Location" );
		columnLocationLongitude.setDbType( DatabaseColumnType.Double );
		columnLocationLongitude.setDbTypeString( "DOUBLE" );
		columnLocationLongitude.setSqliteType( SqliteDatabaseColumnType.Double );
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		addColumn( columnLocationLongitude );

		// The status column is Char, and its type string "STATUS" tags its role. The finders
		// compare it with 'D' to leave rows out.
		columnStatus = new DatabaseColumn();
        columnStatus.setSqlName( TALLER_SQL_COLUMN_STATUS );
        columnStatus.setPropertyName( TALLER_PROPERTY_STATUS );
		columnStatus.setLabel( "Estado registro" );
		columnStatus.setDbType( DatabaseColumnType.Char );
		columnStatus.setDbTypeString( "STATUS" );
		columnStatus.setSqliteType( SqliteDatabaseColumnType.Char );
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn( columnStatus );

		// The three user columns use the PKInteger type with setPk(false), so none of them joins
		// the primary key. Their role tags are USER_ALTA, USER_MOD and USER_BAJA.
		columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName( TALLER_SQL_COLUMN_USERALTA );
        columnUseralta.setPropertyName( TALLER_PROPERTY_USERALTA );
		columnUseralta.setLabel( "Usuario alta" );
		columnUseralta.setDbType( DatabaseColumnType.PKInteger );
		columnUseralta.setDbTypeString( "USER_ALTA" );
		columnUseralta.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn( columnUseralta );

		columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName( TALLER_SQL_COLUMN_USERMOD );
        columnUsermod.setPropertyName( TALLER_PROPERTY_USERMOD );
		columnUsermod.setLabel( "Usuario modificación" );
		columnUsermod.setDbType( DatabaseColumnType.PKInteger );
		columnUsermod.setDbTypeString( "USER_MOD" );
		columnUsermod.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		addColumn( columnUsermod );

		columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName( TALLER_SQL_COLUMN_USERBAJA );
        columnUserbaja.setPropertyName( TALLER_PROPERTY_USERBAJA );
		columnUserbaja.setLabel( "Usuario baja" );
		columnUserbaja.setDbType( DatabaseColumnType.PKInteger );
		columnUserbaja.setDbTypeString( "USER_BAJA" );
		columnUserbaja.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn( columnUserbaja );

		// The three date columns are Integer columns tagged CREATION_DATE, MODIFICATION_DATE and
		// DELETION_DATE.
		columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName( TALLER_SQL_COLUMN_FECHAALTA );
        columnFechaalta.setPropertyName( TALLER_PROPERTY_FECHAALTA );
		columnFechaalta.setLabel( "Fecha alta" );
		columnFechaalta.setDbType( DatabaseColumnType.Integer );
		columnFechaalta.setDbTypeString( "CREATION_DATE" );
		columnFechaalta.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		addColumn( columnFechaalta );

		columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName( TALLER_SQL_COLUMN_FECHAMOD );
        columnFechamod.setPropertyName( TALLER_PROPERTY_FECHAMOD );
		columnFechamod.setLabel( "Fecha modificación" );
		columnFechamod.setDbType( DatabaseColumnType.Integer );
		columnFechamod.setDbTypeString( "MODIFICATION_DATE" );
		columnFechamod.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		addColumn( columnFechamod );

		columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName( TALLER_SQL_COLUMN_FECHABAJA );
        columnFechabaja.setPropertyName( TALLER_PROPERTY_FECHABAJA );
		columnFechabaja.setLabel( "Fecha baja" );
		columnFechabaja.setDbType( DatabaseColumnType.Integer );
		columnFechabaja.setDbTypeString( "DELETION_DATE" );
		columnFechabaja.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		addColumn( columnFechabaja );

		columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName( TALLER_SQL_COLUMN_SIN_VERSION );
        columnSinVersion.setPropertyName( TALLER_PROPERTY_SIN_VERSION );
		columnSinVersion.setLabel( "Versión registro" );
		columnSinVersion.setDbType( DatabaseColumnType.Integer );
		columnSinVersion.setDbTypeString( "VERSION" );
		columnSinVersion.setSqliteType( SqliteDatabaseColumnType.Integer );
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn( columnSinVersion );


		// These assignments must follow the addColumn calls above, because they point the
		// base-class role fields at the descriptors created there. If a role column is renamed or
		// replaced, these lines must change with it.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;

	}

	@Override
	public Taller buildObjectFromNativeQueryCursor(Cursor cursor) {
		if ( !cursorHasPrimaryKeyAndAlias(cursor) ){
			return null;
		}
		Taller tmpObj = createNewObject();
		fillObjectWithNativeQueryCursor( tmpObj, cursor );
		return tmpObj;
	}

	@Override
	public Taller buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		if ( !cursorHasPrimaryKeyAndAlias(cursor,alias) ){
			return null;
		}
		Taller tmpObj = createNewObject();
		fillObjectWithNativeQueryCursor( tmpObj, cursor, alias );
		return tmpObj;
	}

	/**
	 * Returns the first matching row, in the order set by getOrderByPart, or null if nothing
	 * matches. Null also comes back when the build step rejects the row.
	 */
	public Taller findOneWithColumn(DatabaseColumn column, Object value  ){
		// The column name is inserted into the SQL text, and the value is bound through "?". The
		// status test uses SQL "!=", so rows with status 'D' are dropped, and so are rows whose
		// status is NULL, because NULL != 'D' is not true in SQL. Example with the nombre column:
		// SELECT * FROM taller WHERE nombre = ? AND status != 'D' followed by the ORDER BY part.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart() );
		// value.toString() throws NullPointerException for a null value before the query runs.
		// Exceptions from executeSelect are thrown outside the try block and reach the caller.
		Cursor cursor = database.executeSelect( sql, new String[]{ value.toString() } );
		try{
			if (cursor.moveToNext()) {
				return buildObjectFromNativeQueryCursor( cursor );
			}
		}finally {
			// The cursor is closed on every path that leaves the try, including the early return
			// inside it.
			if (cursor != null) cursor.close();
		}
        return null;
	}

	/**
	 * Uses the same query as findOneWithColumn but collects every matching row. An empty match
	 * gives an empty list. An exception while iterating gives null instead of a partial list, so
	 * callers must tell these two cases apart.
	 */
	public ArrayList<Taller> findWithColumn( DatabaseColumn column, Object value  ){
		ArrayList<Taller> objects = new ArrayList<Taller>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart() );
		Cursor cursor = database.executeSelect( sql, new String[]{value.toString()} );
		try{
			while (cursor.moveToNext()) {
				// A null from the build step is still added, so the list can hold null elements.
				Taller tmpObj = buildObjectFromNativeQueryCursor( cursor );
				objects.add( tmpObj );
			}
		}catch(Exception e){
			return null;
		}finally {
			if (cursor != null) cursor.close();
		}
        return objects;
	}

	/**
	 * Runs the caller's SQL exactly as given, with no parameters and no status filter. Each row
	 * must include the primary key the build step checks for, or a null entry is added. It returns
	 * null if iteration fails and an empty list if no row matches.
	 */
	public ArrayList<Taller> findWithNativeSql(String sql){
		ArrayList<Taller> objects = new ArrayList<Taller>();
		Cursor cursor = database.executeSelect( sql );
		try{
			while (cursor.moveToNext()) {
				Taller tmpObj = buildObjectFromNativeQueryCursor( cursor );
				objects.add( tmpObj );
			}
		}catch(Exception e){
			return null;
		}finally {
			if (cursor != null) cursor.close();
		}
        return objects;
	}


	/**
	 * Runs the criteria right away and always returns a list, possibly empty. Errors are handled
	 * by fillArrayObjectsWithCriteria, not here.
	 */
	public ArrayList<Taller> findWithCriteria( Criteria criteria ){
		ArrayList<Taller> objects = new ArrayList<Taller>();
		fillArrayObjectsWithCriteria(criteria,objects);
		return objects;
	}

	/**
	 * Runs no query itself. It hands the criteria and this table to MDFCriteriaLazyArrayList,
	 * which fetches the rows later.
	 */
	public MDFCriteriaLazyArrayList<Taller> findWithCriteriaLazy( Criteria criteria ){
		MDFCriteriaLazyArrayList<Taller> results = new MDFCriteriaLazyArrayList<Taller>( criteria, this );
		return results;
	}

    public ArrayList<Taller> findAll(){
        ArrayList<Taller> objects = new ArrayList<Taller>();
        // The criteria is created on this table with nothing added to it. The result is whatever
        // fillArrayObjectsWithCriteria loads for such an empty criteria.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria( criteria, objects );
        return objects;
    }

    /**
     * Loads every row the criteria matches and keeps only the first. For example, three matches
     * load three objects and return the one at index 0, while zero matches return null. For large
     * result sets, a criteria limited to one row avoids loading the rest.
     */
    public Taller findOneWithCriteria( Criteria criteria ){
        ArrayList<Taller> objects = new ArrayList<Taller>();
        fillArrayObjectsWithCriteria( criteria, objects );
        return ( objects.size() > 0 ) ? objects.get(0) : null;
    }

}
