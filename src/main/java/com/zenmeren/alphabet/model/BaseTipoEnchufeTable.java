/*
 * Describes the SQLite table that stores TipoEnchufe records and reads them back as TipoEnchufe
 * objects. The constructor sets the table names, initColumns builds and registers every column and
 * marks the audit, version and status columns, and initRelationships links this table's oid to the
 * PuntoRecargaTipoEnchufe table's columnTipoEnchufeId. initRelationships reads columnOid and the
 * other table's column objects, so both tables' initColumns must already have run or it registers
 * null columns. The find methods run SQL or a Criteria through the shared database and turn each
 * cursor row into an object with buildObjectFromNativeQueryCursor.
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
 * Abstract, so the concrete TipoEnchufeTable returned by TipoEnchufeTable.getCurrent() is the
 * instance that initRelationships uses as the primary key side.
 */
abstract public class BaseTipoEnchufeTable extends BaseTable {

  public static final String TIPOENCHUFE_TABLE_NAME = "TipoEnchufe";
  public static final String TIPOENCHUFE_SQL_TABLE_NAME = "tipo_enchufe";
  /**
   * Property names are the keys used on the object side; the matching SQL column names follow, and
   * only oid differs, mapping to "_id".
   */
  public static final String TIPOENCHUFE_PROPERTY_OID = "oid";
  public static final String TIPOENCHUFE_PROPERTY_NOMBRE = "nombre";
  public static final String TIPOENCHUFE_PROPERTY_STATUS = "status";
  public static final String TIPOENCHUFE_PROPERTY_USERALTA = "useralta";
  public static final String TIPOENCHUFE_PROPERTY_USERMOD = "usermod";
  public static final String TIPOENCHUFE_PROPERTY_USERBAJA = "userbaja";
  public static final String TIPOENCHUFE_PROPERTY_FECHAALTA = "fechaalta";
  public static final String TIPOENCHUFE_PROPERTY_FECHAMOD = "fechamod";
  public static final String TIPOENCHUFE_PROPERTY_FECHABAJA = "fechabaja";
  public static final String TIPOENCHUFE_PROPERTY_SIN_VERSION = "sin_version";
  public static final String TIPOENCHUFE_SQL_COLUMN_OID = "_id";
  public static final String TIPOENCHUFE_SQL_COLUMN_NOMBRE = "nombre";
  public static final String TIPOENCHUFE_SQL_COLUMN_STATUS = "status";
  public static final String TIPOENCHUFE_SQL_COLUMN_USERALTA = "useralta";
  public static final String TIPOENCHUFE_SQL_COLUMN_USERMOD = "usermod";
  public static final String TIPOENCHUFE_SQL_COLUMN_USERBAJA = "userbaja";
  public static final String TIPOENCHUFE_SQL_COLUMN_FECHAALTA = "fechaalta";
  public static final String TIPOENCHUFE_SQL_COLUMN_FECHAMOD = "fechamod";
  public static final String TIPOENCHUFE_SQL_COLUMN_FECHABAJA = "fechabaja";
  public static final String TIPOENCHUFE_SQL_COLUMN_SIN_VERSION = "sin_version";
  /**
   * Must equal the name passed to setName in initRelationships.
   */
  public static final String TIPOENCHUFE_PUNTORECARGATIPOSENCHUFE_RELATIONSHIP_NAME = "puntoRecargaTiposEnchufe";

  /**
   * These column objects stay null until initColumns runs, and other tables reference them
   * directly when building relationships.
   */
  public DatabaseColumn columnOid;
  public DatabaseColumn columnNombre;
  public DatabaseColumn columnStatus;
  public DatabaseColumn columnUseralta;
  public DatabaseColumn columnUsermod;
  public DatabaseColumn columnUserbaja;
  public DatabaseColumn columnFechaalta;
  public DatabaseColumn columnFechamod;
  public DatabaseColumn columnFechabaja;
  public DatabaseColumn columnSinVersion;
  protected TableRelationship puntoRecargaTiposEnchufeRelationship;

  /**
   * Sets only names, label and the TableSyncModeRead sync mode; columns and relationships are
   * added later by initColumns and initRelationships.
   */
  public BaseTipoEnchufeTable() {
    super();
    name = TIPOENCHUFE_TABLE_NAME;
    sqlTableName = TIPOENCHUFE_SQL_TABLE_NAME;
    label = "Tipo enchufe";
    syncMode = TableSyncMode.TableSyncModeRead;
  }

  /**
   * Factory used by both cursor builders, so each built row becomes a fresh TipoEnchufe.
   */
  public TipoEnchufe createNewObject() {
    return new TipoEnchufe();
  }

  /**
   * One TipoEnchufe row maps to many PuntoRecargaTipoEnchufe rows, joined where their
   * columnTipoEnchufeId equals this table's oid. The inverse side is named "tipoEnchufe", and
   * CascadeTypeNoAction is set as the cascade type.
   */
  public void initRelationships() {
    puntoRecargaTiposEnchufeRelationship = new TableRelationship();
    puntoRecargaTiposEnchufeRelationship.setForeignKeyTable( PuntoRecargaTipoEnchufeTable.getCurrent() );
    puntoRecargaTiposEnchufeRelationship.setPrimaryKeyTable( TipoEnchufeTable.getCurrent() );
    puntoRecargaTiposEnchufeRelationship.setName( "puntoRecargaTiposEnchufe" );
    puntoRecargaTiposEnchufeRelationship.setInverseName( "tipoEnchufe" );
    puntoRecargaTiposEnchufeRelationship.setType( TableRelationshipType.OneToMany );
    puntoRecargaTiposEnchufeRelationship.setCascadeType( CascadeType.CascadeTypeNoAction );
    puntoRecargaTiposEnchufeRelationship.addPrimaryKeyColumn( columnOid );
    // The shared database is cast to BaseAlphabetDatabase, so it must be that type or this throws
    // ClassCastException.
    puntoRecargaTiposEnchufeRelationship.addForeignKeyColumn( ((BaseAlphabetDatabase)database).puntoRecargaTipoEnchufeTable.columnTipoEnchufeId );
    addRelationship( puntoRecargaTiposEnchufeRelationship );
  }

  public TableRelationship getPuntoRecargaTiposEnchufeRelationship() {
    return puntoRecargaTiposEnchufeRelationship;
  }

  /**
   * Each column is created, configured and registered with addColumn in turn, so the registration
   * order is the order written here.
   */
  public void initColumns() {
    columnOid = new DatabaseColumn();
    columnOid.setSqlName( TIPOENCHUFE_SQL_COLUMN_OID );
    columnOid.setPropertyName( TIPOENCHUFE_PROPERTY_OID );
    columnOid.setLabel( "Oid" );
    columnOid.setDbType( DatabaseColumnType.PKInteger );
    columnOid.setDbTypeString( "PKINT" );
    columnOid.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnOid.setPk( true );
    columnOid.setNullable( false );
    // The oid is both the Android id column and the autoincrement primary key, and it is exchanged
    // under the sync name "id".
    columnOid.setAndroidIdColumn( true );
    columnOid.setSyncName( "id" );
    columnOid.setAutoincrement( true );
    addColumn( columnOid );

    columnNombre = new DatabaseColumn();
    columnNombre.setSqlName( TIPOENCHUFE_SQL_COLUMN_NOMBRE );
    columnNombre.setPropertyName( TIPOENCHUFE_PROPERTY_NOMBRE );
    columnNombre.setLabel( "Nombre" );
    columnNombre.setDbType( DatabaseColumnType.Varchar );
    columnNombre.setDbTypeString( "VARCHAR" );
    columnNombre.setSqliteType( SqliteDatabaseColumnType.Varchar );
    columnNombre.setPk( false );
    columnNombre.setAutoincrement( false );
    columnNombre.setNullable( true );
    columnNombre.setAutoincrement( false );
    addColumn( columnNombre );

    columnStatus = new DatabaseColumn();
    columnStatus.setSqlName( TIPOENCHUFE_SQL_COLUMN_STATUS );
    columnStatus.setPropertyName( TIPOENCHUFE_PROPERTY_STATUS );
    columnStatus.setLabel( "Estado registro" );
    columnStatus.setDbType( DatabaseColumnType.Char );
    // The database type is Char, but its type string is the marker "STATUS" rather than a SQL type
    // name.
    columnStatus.setDbTypeString( "STATUS" );
    columnStatus.setSqliteType( SqliteDatabaseColumnType.Char );
    columnStatus.setPk( false );
    columnStatus.setAutoincrement( false );
    columnStatus.setNullable( true );
    columnStatus.setAutoincrement( false );
    addColumn( columnStatus );

    columnUseralta = new DatabaseColumn();
    columnUseralta.setSqlName( TIPOENCHUFE_SQL_COLUMN_USERALTA );
    columnUseralta.setPropertyName( TIPOENCHUFE_PROPERTY_USERALTA );
    columnUseralta.setLabel( "Usuario alta" );
    // The user columns reuse the PKInteger type for integer ids but are not primary keys and may
    // be null.
    columnUseralta.setDbType( DatabaseColumnType.PKInteger );
    columnUseralta.setDbTypeString( "USER_ALTA" );
    columnUseralta.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnUseralta.setPk( false );
    columnUseralta.setAutoincrement( false );
    columnUseralta.setNullable( true );
    columnUseralta.setAutoincrement( false );
    addColumn( columnUseralta );

    columnUsermod = new DatabaseColumn();
    columnUsermod.setSqlName( TIPOENCHUFE_SQL_COLUMN_USERMOD );
    columnUsermod.setPropertyName( TIPOENCHUFE_PROPERTY_USERMOD );
    columnUsermod.setLabel( "Usuario modificación" );
    columnUsermod.setDbType( DatabaseColumnType.PKInteger );
    columnUsermod.setDbTypeString( "USER_MOD" );
    columnUsermod.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnUsermod.setPk( false );
    columnUsermod.setAutoincrement( false );
    columnUsermod.setNullable( true );
    columnUsermod.setAutoincrement( false );
    addColumn( columnUsermod );

    columnUserbaja = new DatabaseColumn();
    columnUserbaja.setSqlName( TIPOENCHUFE_SQL_COLUMN_USERBAJA );
    columnUserbaja.setPropertyName( TIPOENCHUFE_PROPERTY_USERBAJA );
    columnUserbaja.setLabel( "Usuario baja" );
    columnUserbaja.setDbType( DatabaseColumnType.PKInteger );
    columnUserbaja.setDbTypeString( "USER_BAJA" );
    columnUserbaja.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnUserbaja.setPk( false );
    columnUserbaja.setAutoincrement( false );
    columnUserbaja.setNullable( true );
    columnUserbaja.setAutoincrement( false );
    addColumn( columnUserbaja );

    columnFechaalta = new DatabaseColumn();
    columnFechaalta.setSqlName( TIPOENCHUFE_SQL_COLUMN_FECHAALTA );
    columnFechaalta.setPropertyName( TIPOENCHUFE_PROPERTY_FECHAALTA );
    columnFechaalta.setLabel( "Fecha alta" );
    columnFechaalta.setDbType( DatabaseColumnType.Integer );
    columnFechaalta.setDbTypeString( "CREATION_DATE" );
    columnFechaalta.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnFechaalta.setPk( false );
    columnFechaalta.setAutoincrement( false );
    columnFechaalta.setNullable( true );
    columnFechaalta.setAutoincrement( false );
    addColumn( columnFechaalta );

    columnFechamod = new DatabaseColumn();
    columnFechamod.setSqlName( TIPOENCHUFE_SQL_COLUMN_FECHAMOD );
    columnFechamod.setPropertyName( TIPOENCHUFE_PROPERTY_FECHAMOD );
    columnFechamod.setLabel( "Fecha modificación" );
    columnFechamod.setDbType( DatabaseColumnType.Integer );
    columnFechamod.setDbTypeString( "MODIFICATION_DATE" );
    columnFechamod.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnFechamod.setPk( false );
    columnFechamod.setAutoincrement( false );
    columnFechamod.setNullable( true );
    columnFechamod.setAutoincrement( false );
    addColumn( columnFechamod );

    columnFechabaja = new DatabaseColumn();
    columnFechabaja.setSqlName( TIPOENCHUFE_SQL_COLUMN_FECHABAJA );
    columnFechabaja.setPropertyName( TIPOENCHUFE_PROPERTY_FECHABAJA );
    columnFechabaja.setLabel( "Fecha baja" );
    columnFechabaja.setDbType( DatabaseColumnType.Integer );
    columnFechabaja.setDbTypeString( "DELETION_DATE" );
    columnFechabaja.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnFechabaja.setPk( false );
    columnFechabaja.setAutoincrement( false );
    columnFechabaja.setNullable( true );
    columnFechabaja.setAutoincrement( false );
    addColumn( columnFechabaja );

    columnSinVersion = new DatabaseColumn();
    columnSinVersion.setSqlName( TIPOENCHUFE_SQL_COLUMN_SIN_VERSION );
    columnSinVersion.setPropertyName( TIPOENCHUFE_PROPERTY_SIN_VERSION );
    columnSinVersion.setLabel( "Versión registro" );
    columnSinVersion.setDbType( DatabaseColumnType.Integer );
    columnSinVersion.setDbTypeString( "VERSION" );
    columnSinVersion.setSqliteType( SqliteDatabaseColumnType.Integer );
    columnSinVersion.setPk( false );
    columnSinVersion.setAutoincrement( false );
    columnSinVersion.setNullable( true );
    columnSinVersion.setAutoincrement( false );
    addColumn( columnSinVersion );

    // Hands the version, audit date and status columns to BaseTable; findOneWithColumn and
    // findWithColumn read the status column back through getStatusColumn().
    versionColumn = columnSinVersion;
    createdAtColumn = columnFechaalta;
    modifiedAtColumn = columnFechamod;
    deletedAtColumn = columnFechabaja;
    statusColumn = columnStatus;
  }

  /**
   * Returns null when cursorHasPrimaryKeyAndAlias rejects the cursor's current row, so callers
   * iterating results can receive null entries.
   */
  public TipoEnchufe buildObjectFromNativeQueryCursor( Cursor cursor ) {
    TipoEnchufe object;
    if ( ! cursorHasPrimaryKeyAndAlias( cursor ) ) {
      object = null;
    } else {
      object = createNewObject();
      fillObjectWithNativeQueryCursor( object, cursor );
    }
    return object;
  }

  /**
   * Same as the unaliased builder, but columns are looked up under the given alias, as needed when
   * a joined query prefixes this table's columns.
   */
  public TipoEnchufe buildObjectFromNativeQueryCursorAndAlias( Cursor cursor, String alias ) {
    TipoEnchufe object;
    if ( ! cursorHasPrimaryKeyAndAlias( cursor, alias ) ) {
      object = null;
    } else {
      object = createNewObject();
      fillObjectWithNativeQueryCursor( object, cursor, alias );
    }
    return object;
  }

  /**
   * Builds, for example, "SELECT * FROM tipo_enchufe WHERE nombre = ? AND status != 'D' " plus the
   * order-by part, and binds searchValue.toString() to the placeholder, so a null searchValue
   * throws NullPointerException. Rows whose status is NULL also fail the != test under SQL rules
   * and are left out. Only the first row is built, because the loop returns on its first pass, and
   * the finally block still closes the cursor.
   */
  public TipoEnchufe findOneWithColumn( DatabaseColumn column, Object searchValue ) {
    String sql = String.format( "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart() );
    Cursor cursor = database.executeSelect( sql, new String[] { searchValue.toString() } );
    try {
      while ( cursor.moveToNext() ) {
        return buildObjectFromNativeQueryCursor( cursor );
      }
    } finally{ if ( cursor != null ) cursor.close(); }
    return null;
  }

  /**
   * Runs the same filtered query as findOneWithColumn but collects every row. Any exception thrown
   * while reading makes it return null instead of a partial list.
   */
  public ArrayList<TipoEnchufe> findWithColumn( DatabaseColumn column, Object searchValue ) {
    ArrayList<TipoEnchufe> objects = new ArrayList<TipoEnchufe>();
    String sql = String.format( "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart() );
    Cursor cursor = database.executeSelect( sql, new String[] { searchValue.toString() } );
    try {
      while ( cursor.moveToNext() ) {
        objects.add( buildObjectFromNativeQueryCursor( cursor ) );
      }
    } catch ( Exception e ) {
      return null;
    } finally{ if ( cursor != null ) cursor.close(); }
    return objects;
  }

  /**
   * The caller's SQL runs as given, with no status filter or order-by added, and the rows must
   * include the columns buildObjectFromNativeQueryCursor expects. It returns null if reading
   * throws.
   */
  public ArrayList<TipoEnchufe> findWithNativeSql( String sql ) {
    ArrayList<TipoEnchufe> objects = new ArrayList<TipoEnchufe>();
    Cursor cursor = database.executeSelect( sql );
    try {
      while ( cursor.moveToNext() ) {
        objects.add( buildObjectFromNativeQueryCursor( cursor ) );
      }
    } catch ( Exception e ) {
      return null;
    } finally{ if ( cursor != null ) cursor.close(); }
    return objects;
  }

  /**
   * Returns an empty list, not null, when nothing matches.
   */
  public ArrayList<TipoEnchufe> findWithCriteria( Criteria criteria ) {
    ArrayList<TipoEnchufe> objects = new ArrayList<TipoEnchufe>();
    fillArrayObjectsWithCriteria( criteria, objects );
    return objects;
  }

  /**
   * The lazy list is handed both the criteria and this table, which it can use to build objects
   * later.
   */
  public MDFCriteriaLazyArrayList<TipoEnchufe> findWithCriteriaLazy( Criteria criteria ) {
    MDFCriteriaLazyArrayList<TipoEnchufe> results = new MDFCriteriaLazyArrayList<TipoEnchufe>( criteria, this );
    return results;
  }

  /**
   * A Criteria built with no conditions selects every row of this table.
   */
  public ArrayList<TipoEnchufe> findAll() {
    ArrayList<TipoEnchufe> objects = new ArrayList<TipoEnchufe>();
    Criteria criteria = new Criteria( this );
    fillArrayObjectsWithCriteria( criteria, objects );
    return objects;
  }

  /**
   * Loads every match and keeps the first, so for a criteria matching 50 rows all 50 are built; it
   * returns null when none match.
   */
  public TipoEnchufe findOneWithCriteria( Criteria criteria ) {
    ArrayList<TipoEnchufe> objects = new ArrayList<TipoEnchufe>();
    fillArrayObjectsWithCriteria( criteria, objects );
    return objects.size() > 0 ? objects.get( 0  ) : null;
  }
}
