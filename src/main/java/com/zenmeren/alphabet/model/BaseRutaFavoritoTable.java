/*
 * Describes the RutaFavorito table to the mdf layer and reads its rows back as RutaFavorito
 * objects. The constructor sets the table names. initColumns builds one descriptor per column and
 * marks which ones hold the version, creation, modification, deletion and status values.
 * initRelationships then links columnRutaId to the oid column of the Ruta table, so it relies on
 * initColumns having run first and on database already being set. The finders either run SQL
 * through database.executeSelect and map each cursor row with buildObjectFromNativeQueryCursor, or
 * hand a Criteria to fillArrayObjectsWithCriteria.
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
 * Abstract base that holds the column and relationship descriptors; RutaFavoritoTable.getCurrent()
 * is what initRelationships registers as the foreign-key side.
 */
public abstract class BaseRutaFavoritoTable extends BaseTable {

    /**
     * Logical name used for name and label; the SQL table name below is the one placed into the
     * queries that findWithColumn and findOneWithColumn build.
     */
    public static final String RUTAFAVORITO_TABLE_NAME = "RutaFavorito";
    public static final String RUTAFAVORITO_SQL_TABLE_NAME = "ruta_favorito";

    /**
     * Each property name is paired with an SQL column name; oid is the only pair where they
     * differ, because its SQL column is "_id".
     */
    public static final String RUTAFAVORITO_PROPERTY_OID = "oid";
    public static final String RUTAFAVORITO_SQL_COLUMN_OID = "_id";
    public static final String RUTAFAVORITO_PROPERTY_RUTA_ID = "ruta_id";
    public static final String RUTAFAVORITO_SQL_COLUMN_RUTA_ID = "ruta_id";
    public static final String RUTAFAVORITO_PROPERTY_STATUS = "status";
    public static final String RUTAFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String RUTAFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String RUTAFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String RUTAFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String RUTAFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String RUTAFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String RUTAFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String RUTAFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String RUTAFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String RUTAFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String RUTAFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String RUTAFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String RUTAFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String RUTAFAVORITO_PROPERTY_SIN_VERSION = "sin_version";
    public static final String RUTAFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Same text as the literal passed to setName and setInverseName in initRelationships.
     */
    public static final String RUTAFAVORITO_RUTA_RELATIONSHIP_NAME = "ruta";

    /**
     * Column descriptors are null until initColumns runs; initRelationships reads columnRutaId, so
     * calling it earlier registers a null foreign-key column.
     */
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnOid;
    public DatabaseColumn columnRutaId;
    public DatabaseColumn columnSinVersion;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnUsermod;

    /**
     * Created, and replaced on each call, by initRelationships; getRutaRelationship returns null
     * before that.
     */
    protected TableRelationship rutaRelationship;


    /**
     * Base table constructor
     */
    public BaseRutaFavoritoTable() {
        super();

        this.name = RUTAFAVORITO_TABLE_NAME;
        this.sqlTableName = RUTAFAVORITO_SQL_TABLE_NAME;
        // The label reuses the logical table name rather than a separate display text.
        this.label = RUTAFAVORITO_TABLE_NAME;

        // The table is registered with TableSyncModeNone even though the oid column below is still
        // given the sync name "id".
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }

    /**
     * @return a new RutaFavorito object
     */
    @Override
    public RutaFavorito createNewObject() {
        // Factory used by both cursor builders below, so every finder returns fresh RutaFavorito
        // instances.
        return new RutaFavorito();
    }

    /**
     * Init or reinit table foreing keys relationships information
     */
    @Override
    public void initRelationships() {
        // A new relationship object is built on every call, so re-initialising replaces the
        // field's previous instance.
        rutaRelationship = new TableRelationship();
        // This table holds the foreign key and Ruta holds the primary key: many favourites may
        // point at one route.
        rutaRelationship.setForeignKeyTable(RutaFavoritoTable.getCurrent());
        rutaRelationship.setPrimaryKeyTable(RutaTable.getCurrent());
        rutaRelationship.setName("ruta");
        rutaRelationship.setInverseName("ruta");
        rutaRelationship.setType(TableRelationshipType.ManyToOne);
        rutaRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The cast requires database to be a BaseAlphabetDatabase. Its rutaTable must already have
        // built its columns, or the primary-key column added here is null.
        rutaRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase)database).rutaTable.columnOid);
        // Pairs with the primary-key column above, so ruta_favorito.ruta_id is matched against the
        // Ruta table's oid.
        rutaRelationship.addForeignKeyColumn(this.columnRutaId);

        this.addRelationship(this.rutaRelationship);
    }

    public TableRelationship getRutaRelationship() {
        return rutaRelationship;
    }

    /**
     * Init or reinit table columns descriptor information
     */
    @Override
    public void initColumns() {
        // Columns are added in this order: oid, ruta_id, status, the three user columns, the three
        // date columns, then sin_version.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(RUTAFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(RUTAFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // The oid column is flagged as the Android id column, which matches its SQL name "_id".
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        this.addColumn(columnOid);
        columnRutaId = new DatabaseColumn();
        columnRutaId.setSqlName(RUTAFAVORITO_SQL_COLUMN_RUTA_ID);
        columnRutaId.setPropertyName(RUTAFAVORITO_PROPERTY_RUTA_ID);
        columnRutaId.setLabel("Ruta_id");
        // ruta_id uses the same PKInteger type as a key column but is nullable and not a primary
        // key, so a row may have no route.
        columnRutaId.setDbType(DatabaseColumnType.PKInteger);
        columnRutaId.setDbTypeString("PKINT");
        columnRutaId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnRutaId.setPk(false);
        columnRutaId.setAutoincrement(false);
        columnRutaId.setNullable(true);
        columnRutaId.setAutoincrement(false);
        this.addColumn(columnRutaId);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(RUTAFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(RUTAFAVORITO_PROPERTY_STATUS);
        // Status is a single character; the column finders treat the value "D" as deleted.
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        this.addColumn(columnStatus);
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(RUTAFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(RUTAFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The user columns store integer identifiers, typed PKInteger like the key columns.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        this.addColumn(columnUseralta);
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(RUTAFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(RUTAFAVORITO_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificaci\u00f3n");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        this.addColumn(columnUsermod);
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(RUTAFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(RUTAFAVORITO_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(RUTAFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(RUTAFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The dates are stored as SQLite integers, and their type strings mark them as creation,
        // modification and deletion dates.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        this.addColumn(columnFechaalta);
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(RUTAFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(RUTAFAVORITO_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificaci\u00f3n");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        this.addColumn(columnFechamod);
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(RUTAFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(RUTAFAVORITO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(RUTAFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(RUTAFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versi\u00f3n registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        this.addColumn(columnSinVersion);

        // These roles are assigned only after every descriptor exists, so none of them points at a
        // null column.
        this.versionColumn = this.columnSinVersion;
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }

    @Override
    public RutaFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
        RutaFavorito object = null;

        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor);
        }

        return object;
    }

    @Override
    public RutaFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        RutaFavorito object = null;

        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor, alias);
        }

        return object;
    }


    /**
     *  Find all objects by column
     * @param column a valid DatabaseColumn
     * @param value a valid object to use in the select by column operation
     * @return a ArrayList<RutaFavorito>, or null if the query fails
     */
    public ArrayList<RutaFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<RutaFavorito> objects = new ArrayList<RutaFavorito>();

        // Rows with status "D" (deleted) are excluded
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(),
                "D", getOrderByPart()), new String[]{value.toString()});

        // Any exception while reading discards the rows gathered so far and returns null instead
        // of a partial list.
        try {
            while(cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception ex) {
            objects = null;
        } finally {
            // If executeSelect returned null, moveToNext throws inside the try and the result
            // becomes null; this check stops close from throwing a second time.
            if(cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     *  Find one object by column
     * @param column a valid DatabaseColumn
     * @param value a valid object to use in the select by column operation
     * @return a RutaFavorito or null if there is no rows
     */
    public RutaFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        RutaFavorito object = null;

        // Same query as findWithColumn, including the ORDER BY part, which decides which matching
        // row comes first.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(),
                "D", getOrderByPart()), new String[]{value.toString()});

        // Unlike findWithColumn there is no catch, so read errors reach the caller; the cursor is
        // still closed.
        try {
            // Only the first row is read. The result is null when no row matches or when that row
            // has no primary key.
            if(cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return object;
    }

    /**
     *
     * @param nativeQuery a valid SQL query
     * @return a filled ArrayList<RutaFavorito> with the query result, or null if the query fails
     */
    public ArrayList<RutaFavorito> findWithNativeSql(String nativeQuery) {
        ArrayList<RutaFavorito> objects = new ArrayList<RutaFavorito>();

        // The query runs exactly as given: no bind arguments and no status filter, so rows marked
        // "D" are returned unless the SQL excludes them.
        Cursor cursor = database.executeSelect(nativeQuery);

        try {
            while(cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // On any read error the method returns null rather than the rows read before the
            // failure.
            objects = null;
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     *  Find all objects using a filled Criteria
     * @param criteria
     * @return a filled ArrayList<RutaFavorito> with the query result.
     */
    public ArrayList<RutaFavorito> findWithCriteria(Criteria criteria) {
        ArrayList<RutaFavorito> objects = new ArrayList<RutaFavorito>();

        // The criteria decide the rows; fillArrayObjectsWithCriteria appends the built objects to
        // the empty list.
        fillArrayObjectsWithCriteria(criteria, objects);

        return objects;
    }

    /**
     *  Find all objects using a filled Criteria using MDFLazyArrayList
     * @param criteria
     * @return a filled MDFCriteriaLazyArrayList<RutaFavorito> with the query result.
     */
    public MDFCriteriaLazyArrayList<RutaFavorito> findWithCriteriaLazy(Criteria criteria) {
        // No query runs here; the list keeps the criteria and this table so rows can be loaded
        // later.
        MDFCriteriaLazyArrayList<RutaFavorito> objects = new MDFCriteriaLazyArrayList<RutaFavorito>(criteria, this);
        return objects;
    }

    /**
     * @return a ArrayList<RutaFavorito> filled with all the objects in this table
     */
    public ArrayList<RutaFavorito> findAll() {
        ArrayList<RutaFavorito> objects = new ArrayList<RutaFavorito>();

        // A Criteria holding only this table and no added conditions, so the result covers the
        // whole table.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);

        return objects;
    }

    /**
     *  Find one objects using a filled Criteria
     * @param criteria
     * @return a filled RutaFavorito with the query result or null.
     */
    public RutaFavorito findOneWithCriteria(Criteria criteria) {
        ArrayList<RutaFavorito> objects = new ArrayList<RutaFavorito>();

        // Every matching row is loaded even though only the first is kept.
        fillArrayObjectsWithCriteria(criteria, objects);

        // An empty result yields null rather than an exception.
        return objects.size() > 0 ? objects.get(0) : null;
    }




}
