/*
 * Maps the "taller_marca_vehiculo" table, whose rows pair a Taller with a MarcaVehiculo, onto
 * TallerMarcaVehiculo objects and provides lookups over it. The constructor sets only the table's
 * identity. initColumns builds the column metadata, and initRelationships then links the two id
 * columns to the other tables' oid columns, so it must run after initColumns. Every finder turns
 * cursor rows into objects through buildObjectFromNativeQueryCursor. The two column finders also
 * drop rows whose status is 'D'.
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
 * Abstract, so TallerMarcaVehiculoTable.getCurrent() supplies the concrete instance that the
 * relationships below use as their foreign-key side.
 */
public abstract class BaseTallerMarcaVehiculoTable extends BaseTable {
    /**
     * The logical name is used for the table's name and label, and the SQL name is the physical
     * table that queries read.
     */
    public static final String TALLERMARCAVEHICULO_TABLE_NAME = "TallerMarcaVehiculo";
    public static final String TALLERMARCAVEHICULO_SQL_TABLE_NAME = "taller_marca_vehiculo";

    /**
     * Each property name pairs with the SQL column name below it, and oid is the only pair that
     * differs: the property "oid" is stored in the column "_id".
     */
    public static final String TALLERMARCAVEHICULO_PROPERTY_OID = "oid";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_OID = "_id";
    public static final String TALLERMARCAVEHICULO_PROPERTY_TALLER_ID = "taller_id";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_TALLER_ID = "taller_id";
    public static final String TALLERMARCAVEHICULO_PROPERTY_MARCA_VEHICULO_ID = "marca_vehiculo_id";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_MARCA_VEHICULO_ID = "marca_vehiculo_id";
    public static final String TALLERMARCAVEHICULO_PROPERTY_STATUS = "status";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_STATUS = "status";
    public static final String TALLERMARCAVEHICULO_PROPERTY_USERALTA = "useralta";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_USERALTA = "useralta";
    public static final String TALLERMARCAVEHICULO_PROPERTY_USERMOD = "usermod";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_USERMOD = "usermod";
    public static final String TALLERMARCAVEHICULO_PROPERTY_USERBAJA = "userbaja";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String TALLERMARCAVEHICULO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String TALLERMARCAVEHICULO_PROPERTY_FECHAMOD = "fechamod";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String TALLERMARCAVEHICULO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String TALLERMARCAVEHICULO_PROPERTY_SIN_VERSION = "sin_version";
    public static final String TALLERMARCAVEHICULO_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Each relationship name is passed as both its name and its inverse name in initRelationships.
     */
    public static final String TALLERMARCAVEHICULO_TALLER_RELATIONSHIP_NAME = "taller";
    public static final String TALLERMARCAVEHICULO_MARCA_VEHICULO_RELATIONSHIP_NAME = "marca_vehiculo";

    /**
     * Public so that other tables can reach them, as initRelationships does here with the other
     * tables' columnOid; they stay null until initColumns runs.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnTallerId;
    public DatabaseColumn columnMarcaVehiculoId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * Null until initRelationships runs; the getters below return whatever is set at that moment.
     */
    protected TableRelationship tallerRelationship;
    protected TableRelationship marca_vehiculoRelationship;

    /**
     * Sets only the table's identity; columns and relationships are built later by initColumns and
     * initRelationships.
     */
    public BaseTallerMarcaVehiculoTable() {
        super();

        this.setDatabaseSchemaVersion(3L);

        // These literals repeat the values of TALLERMARCAVEHICULO_TABLE_NAME and
        // TALLERMARCAVEHICULO_SQL_TABLE_NAME, so a rename must change both places.
        name = "TallerMarcaVehiculo";
        sqlTableName = "taller_marca_vehiculo";
        label = "TallerMarcaVehiculo";

        syncMode = TableSyncMode.TableSyncModeNone;
    }

    /**
     * Factory used by both build methods to get an empty object before the cursor values are
     * copied in.
     */
    public TallerMarcaVehiculo createNewObject() {
        TallerMarcaVehiculo object = new TallerMarcaVehiculo();
        return object;
    }

    /**
     * Builds two many-to-one links from this table's id columns to the Taller and MarcaVehiculo
     * tables. Both use no-action cascade. It casts database to BaseAlphabetDatabase and reads the
     * columnOid fields of those tables, so that database and its tables' columns must already
     * exist. It also reads columnTallerId and columnMarcaVehiculoId, which are null until
     * initColumns has run.
     */
    public void initRelationships() {
        tallerRelationship = new TableRelationship();
        tallerRelationship.setForeignKeyTable(TallerMarcaVehiculoTable.getCurrent());
        tallerRelationship.setPrimaryKeyTable(TallerTable.getCurrent());
        tallerRelationship.setName(TALLERMARCAVEHICULO_TALLER_RELATIONSHIP_NAME);
        tallerRelationship.setInverseName(TALLERMARCAVEHICULO_TALLER_RELATIONSHIP_NAME);
        tallerRelationship.setType(TableRelationshipType.ManyToOne);
        tallerRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The primary-key column and the foreign-key column are added as a pair: oid in the Taller
        // table is matched by taller_id here.
        tallerRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).tallerTable.columnOid);
        tallerRelationship.addForeignKeyColumn(columnTallerId);
        this.addRelationship(tallerRelationship);
        marca_vehiculoRelationship = new TableRelationship();
        marca_vehiculoRelationship.setForeignKeyTable(TallerMarcaVehiculoTable.getCurrent());
        marca_vehiculoRelationship.setPrimaryKeyTable(MarcaVehiculoTable.getCurrent());
        marca_vehiculoRelationship.setName(TALLERMARCAVEHICULO_MARCA_VEHICULO_RELATIONSHIP_NAME);
        marca_vehiculoRelationship.setInverseName(TALLERMARCAVEHICULO_MARCA_VEHICULO_RELATIONSHIP_NAME);
        marca_vehiculoRelationship.setType(TableRelationshipType.ManyToOne);
        marca_vehiculoRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Same pairing for the second link: oid in the MarcaVehiculo table is matched by
        // marca_vehiculo_id.
        marca_vehiculoRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).marcaVehiculoTable.columnOid);
        marca_vehiculoRelationship.addForeignKeyColumn(columnMarcaVehiculoId);
        this.addRelationship(marca_vehiculoRelationship);
    }

    public TableRelationship getTallerRelationship() {
        return tallerRelationship;
    }

    public TableRelationship getMarcaVehiculoRelationship() {
        return marca_vehiculoRelationship;
    }

    /**
     * Creates each column's metadata and registers it with addColumn, in the order shown, then
     * tells the base class which columns hold the version, timestamps and status.
     */
    public void initColumns() {
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_OID);
        columnOid.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // Marked as the Android id column with the sync name "id", which matches its SQL name
        // "_id" rather than its property name.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(false);
        this.addColumn(columnOid);

        // Uses the PKInteger type although it is not a primary key. It is nullable, so a row may
        // have no Taller.
        columnTallerId = new DatabaseColumn();
        columnTallerId.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_TALLER_ID);
        columnTallerId.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_TALLER_ID);
        columnTallerId.setLabel("Taller_id");
        columnTallerId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerId.setDbTypeString("PKINT");
        columnTallerId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerId.setPk(false);
        columnTallerId.setAutoincrement(false);
        columnTallerId.setNullable(true);
        columnTallerId.setAutoincrement(false);
        this.addColumn(columnTallerId);

        columnMarcaVehiculoId = new DatabaseColumn();
        columnMarcaVehiculoId.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_MARCA_VEHICULO_ID);
        columnMarcaVehiculoId.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_MARCA_VEHICULO_ID);
        columnMarcaVehiculoId.setLabel("Marca_vehiculo_id");
        columnMarcaVehiculoId.setDbType(DatabaseColumnType.PKInteger);
        columnMarcaVehiculoId.setDbTypeString("PKINT");
        columnMarcaVehiculoId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnMarcaVehiculoId.setPk(false);
        columnMarcaVehiculoId.setAutoincrement(false);
        columnMarcaVehiculoId.setNullable(true);
        columnMarcaVehiculoId.setAutoincrement(false);
        this.addColumn(columnMarcaVehiculoId);

        // Single-character status; findOneWithColumn and findWithColumn exclude rows whose value
        // here is 'D'.
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        this.addColumn(columnStatus);

        // All three user columns are typed PKInteger and differ only in their type string
        // (USER_ALTA, USER_MOD, USER_BAJA).
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        this.addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        this.addColumn(columnUserbaja);

        // All three date columns are stored as SQLite integers, tagged by type string as the
        // creation, modification and deletion dates.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        this.addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(TALLERMARCAVEHICULO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TALLERMARCAVEHICULO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        this.addColumn(columnSinVersion);

        // These assignments need the column fields to be set already, so they come after every
        // column is created; placed earlier they would hand null to the base class.
        versionColumn = columnSinVersion;

        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;

        statusColumn = columnStatus;
    }

    /**
     * Returns null, not an empty object, when cursorHasPrimaryKeyAndAlias rejects the cursor, so
     * callers that collect results can end up with null entries.
     */
    public TallerMarcaVehiculo buildObjectFromNativeQueryCursor(Cursor cursor) {
        TallerMarcaVehiculo object = null;

        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            object = createNewObject();

            fillObjectWithNativeQueryCursor(object, cursor);
        }
        return object;
    }

    /**
     * Same as buildObjectFromNativeQueryCursor, except the alias is passed to both the check and
     * the fill.
     */
    public TallerMarcaVehiculo buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        TallerMarcaVehiculo object = null;

        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            object = createNewObject();

            fillObjectWithNativeQueryCursor(object, cursor, alias);
        }

        return object;
    }

    /**
     * Finds the first non-deleted row whose column equals value. Example: columnTallerId with
     * value 5 builds "SELECT * FROM taller_marca_vehiculo WHERE taller_id = ? AND status != 'D' "
     * followed by the order-by part, with args ["5"]. In SQL, NULL != 'D' is not true, so rows
     * with a null status are also left out. A null value throws at toString.
     */
    public TallerMarcaVehiculo findOneWithColumn(DatabaseColumn column, Object value) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // Only the value is bound as a parameter; the table and column names are formatted
        // straight into the SQL text.
        String[] sqlArgs = new String[]{value.toString()};

        Cursor cursor = database.executeSelect(sql, sqlArgs);
        try {
            // Only the first row, in the order set by getOrderByPart, is used. Returning from
            // inside the try still closes the cursor in the finally block.
            if (cursor.moveToNext()) {
                return buildObjectFromNativeQueryCursor(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same query as findOneWithColumn but collects every row. An exception while reading rows
     * returns null rather than a partial list, so null means failure and an empty list means no
     * match. An exception thrown by executeSelect itself happens before the try and propagates.
     */
    public ArrayList<TallerMarcaVehiculo> findWithColumn(DatabaseColumn column, Object value) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        String[] sqlArgs = new String[]{value.toString()};

        ArrayList<TallerMarcaVehiculo> objects = new ArrayList<TallerMarcaVehiculo>();
        Cursor cursor = database.executeSelect(sql, sqlArgs);
        try {
            while (cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * Runs the caller's SQL unchanged, with no status filter and no bound arguments. Each row
     * becomes an object only if it has the primary key, and rows without it add null entries. Any
     * exception while iterating returns null.
     */
    public ArrayList<TallerMarcaVehiculo> findWithNativeSql(String sql) {
        ArrayList<TallerMarcaVehiculo> objects = new ArrayList<TallerMarcaVehiculo>();

        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * Delegates both the query and the object building to the base class's
     * fillArrayObjectsWithCriteria and returns the list it filled, which may be empty.
     */
    public ArrayList<TallerMarcaVehiculo> findWithCriteria(Criteria criteria) {
        ArrayList<TallerMarcaVehiculo> objects = new ArrayList<TallerMarcaVehiculo>();

        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * Runs no query here; it only wraps the criteria and this table in an
     * MDFCriteriaLazyArrayList.
     */
    public MDFCriteriaLazyArrayList<TallerMarcaVehiculo> findWithCriteriaLazy(Criteria criteria) {
        MDFCriteriaLazyArrayList<TallerMarcaVehiculo> results = new MDFCriteriaLazyArrayList<TallerMarcaVehiculo>(criteria, this);

        return results;
    }

    /**
     * Uses a Criteria built from this table alone, so any filtering comes from that Criteria's
     * defaults.
     */
    public ArrayList<TallerMarcaVehiculo> findAll() {
        ArrayList<TallerMarcaVehiculo> objects = new ArrayList<TallerMarcaVehiculo>();

        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * Loads every match into a list and then keeps the first, returning null when there is none; a
     * narrow criteria avoids building objects that are thrown away.
     */
    public TallerMarcaVehiculo findOneWithCriteria(Criteria criteria) {
        ArrayList<TallerMarcaVehiculo> objects = new ArrayList<TallerMarcaVehiculo>();
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects.size() > 0 ? objects.get(0) : null;
    }
}
