/*
 * Maps rows of the SQLite table gasolinera_favorito to GasolineraFavorito objects, describing its
 * columns, one many-to-one link to the Gasolinera table, and finder methods over them. The
 * constructor sets the table names. initColumns builds and registers every column, then
 * initRelationships reads columnGasolineraId, so columns must exist before relationships are
 * wired. Every finder turns cursor rows into objects through buildObjectFromNativeQueryCursor. The
 * two column finders skip rows whose status is 'D', while the native SQL finder applies no such
 * filter. The criteria finders hand their work to the base class.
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
 * Base table definition for GasolineraFavorito: columns, relationships and finders
 */
public abstract class BaseGasolineraFavoritoTable extends BaseTable {

    /**
     * Table name
     */
    public static final String GASOLINERAFAVORITO_TABLE_NAME = "GasolineraFavorito";
    /**
     * Table sql name
     */
    public static final String GASOLINERAFAVORITO_SQL_TABLE_NAME = "gasolinera_favorito";
    /**
     * Table columns properties
     **/
    public static final String GASOLINERAFAVORITO_PROPERTY_OID = "oid";
    /**
     * The oid property is stored in the SQL column "_id"; every other property below has the same
     * name as its SQL column.
     */
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_OID = "_id";
    public static final String GASOLINERAFAVORITO_PROPERTY_GASOLINERA_ID = "gasolinera_id";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_GASOLINERA_ID = "gasolinera_id";
    public static final String GASOLINERAFAVORITO_PROPERTY_STATUS = "status";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String GASOLINERAFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String GASOLINERAFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String GASOLINERAFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String GASOLINERAFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String GASOLINERAFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String GASOLINERAFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String GASOLINERAFAVORITO_PROPERTY_SIN_VERSION = "sin_version";
    public static final String GASOLINERAFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";
    /**
     * Table columns
     **/
    public DatabaseColumn columnOid;
    /**
     * Each column field stays null until initColumns runs, and initRelationships and the finders
     * read these fields.
     */
    public DatabaseColumn columnGasolineraId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;
    /**
     * Table relationships
     **/
    public static final String GASOLINERAFAVORITO_GASOLINERA_RELATIONSHIP_NAME = "gasolinera";
    /**
     * Null until initRelationships runs, so getGasolineraRelationship returns null before that
     * point.
     */
    protected TableRelationship gasolineraRelationship;

    /**
     * Constructor
     */
    public BaseGasolineraFavoritoTable() {
        super();
        // name is the logical table name, while sqlTableName is the name the column finders put
        // after FROM.
        name = GASOLINERAFAVORITO_TABLE_NAME;
        sqlTableName = GASOLINERAFAVORITO_SQL_TABLE_NAME;
        label = "GasolineraFavorito";
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    /**
     * Returns a new instance of GasolineraFavorito
     */
    @Override
    public GasolineraFavorito createNewObject() {
        return new GasolineraFavorito();
    }

    /**
     * Makes this table the foreign key side and the Gasolinera table the primary key side. It
     * pairs this table's gasolinera_id column with the Gasolinera oid column, so both tables'
     * columns must already be initialized, or the relationship receives null columns. The inverse
     * name is the same string as the relationship name.
     */
    @Override
    public void initRelationships() {
        gasolineraRelationship = new TableRelationship();
        gasolineraRelationship.setForeignKeyTable(GasolineraFavoritoTable.getCurrent());
        gasolineraRelationship.setPrimaryKeyTable(GasolineraTable.getCurrent());
        gasolineraRelationship.setName(GASOLINERAFAVORITO_GASOLINERA_RELATIONSHIP_NAME);
        gasolineraRelationship.setInverseName("gasolinera");
        gasolineraRelationship.setType(TableRelationshipType.ManyToOne);
        gasolineraRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The cast requires database to be a BaseAlphabetDatabase; any other database type raises
        // ClassCastException here.
        gasolineraRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).gasolineraTable.columnOid);
        gasolineraRelationship.addForeignKeyColumn(this.columnGasolineraId);
        addRelationship(gasolineraRelationship);
    }

    public TableRelationship getGasolineraRelationship() {
        return gasolineraRelationship;
    }

    /**
     * Each column is created, configured, then registered with addColumn, so the registration
     * order matches the order of these blocks.
     */
    @Override
    public void initColumns() {

        columnOid = new DatabaseColumn();
        columnOid.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(GASOLINERAFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        // PKInteger is also used for gasolinera_id and the three user columns, so setPk is what
        // marks this column alone as the primary key.
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);
        columnGasolineraId = new DatabaseColumn();
        columnGasolineraId.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_GASOLINERA_ID);
        columnGasolineraId.setPropertyName(GASOLINERAFAVORITO_PROPERTY_GASOLINERA_ID);
        columnGasolineraId.setLabel("Gasolinera_id");
        // It shares the primary key type so it can be matched to the Gasolinera oid, and it is
        // nullable, so a row may have no linked Gasolinera.
        columnGasolineraId.setDbType(DatabaseColumnType.PKInteger);
        columnGasolineraId.setDbTypeString("PKINT");
        columnGasolineraId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnGasolineraId.setPk(false);
        columnGasolineraId.setAutoincrement(false);
        columnGasolineraId.setNullable(true);
        columnGasolineraId.setAutoincrement(false);
        addColumn(columnGasolineraId);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(GASOLINERAFAVORITO_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        // The column finders below exclude rows whose value in this column is 'D'.
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(GASOLINERAFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(GASOLINERAFAVORITO_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(GASOLINERAFAVORITO_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(GASOLINERAFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        // The three date columns are stored as SQLite integers; each gets its own dbTypeString so
        // the base class can tell creation, modification and deletion apart.
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(GASOLINERAFAVORITO_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(GASOLINERAFAVORITO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(GASOLINERAFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(GASOLINERAFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // These assignments give the base class the columns it treats as version, creation,
        // modification, deletion and status fields. They come after every addColumn, so each one
        // points to a registered column.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    /**
     * Returns the GasolineraFavorito for the current row of a native sql query cursor, or null if the row has no primary key
     */
    @Override
    public GasolineraFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
        GasolineraFavorito tmpObject = null;
        // When the check fails the method returns null. The list finders add that result without
        // checking it, so their lists can contain null entries.
        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            tmpObject = createNewObject();
            fillObjectWithNativeQueryCursor(tmpObject, cursor);
        }
        return tmpObject;
    }

    /**
     * Returns the GasolineraFavorito for the current row of a native sql query cursor using the given alias, or null if the row has no primary key
     */
    @Override
    public GasolineraFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        GasolineraFavorito tmpObject = null;
        // The same alias goes to both the check and the fill, so both look at the same aliased
        // columns of the row.
        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            tmpObject = createNewObject();
            fillObjectWithNativeQueryCursor(tmpObject, cursor, alias);
        }
        return tmpObject;
    }

    /**
     * Returns the first non-deleted GasolineraFavorito with the given value for the given column, or null
     */
    public GasolineraFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        GasolineraFavorito tmpObject = null;
        // The column name is joined into the SQL text and the value is bound through the ?
        // placeholder. For columnGasolineraId this gives "SELECT * FROM gasolinera_favorito WHERE
        // gasolinera_id = ? AND status != 'D' " followed by the order-by part. In SQL a NULL
        // status makes the != comparison not true, so rows with a null status are excluded as
        // well.
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(sqlTableName).append(" WHERE ").append(column.getSqlName()).append(" = ? AND ").append(getStatusColumn().getSqlName()).append(" != '").append("D").append("' ").append(getOrderByPart());
        // The value is always bound as its toString() text, and a null value throws
        // NullPointerException before the query runs.
        Cursor cursor = database.executeSelect(query.toString(), new String[]{value.toString()});
        try {
            // Only the first row is read, so the ordering added by getOrderByPart decides which
            // match is returned when several rows qualify.
            if (cursor.moveToNext()) tmpObject = buildObjectFromNativeQueryCursor(cursor);
        } finally {
            // There is no catch here, so an exception while building the object reaches the
            // caller. The finally block still closes the cursor.
            if (cursor != null) cursor.close();
        }
        return tmpObject;
    }

    /**
     * Returns an array list with the non-deleted GasolineraFavorito objects with the given value for the given column, or null on error
     */
    public ArrayList<GasolineraFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<GasolineraFavorito> resultArray = new ArrayList<GasolineraFavorito>();
        StringBuilder query = new StringBuilder("SELECT * FROM ").append(sqlTableName).append(" WHERE ").append(column.getSqlName()).append(" = ? AND ").append(getStatusColumn().getSqlName()).append(" != '").append("D").append("' ").append(getOrderByPart());
        // It runs the same query as findOneWithColumn but walks every row instead of only the
        // first.
        Cursor cursor = database.executeSelect(query.toString(), new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                resultArray.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // Any exception during iteration discards the rows already built, so callers must tell
            // a null result (failure) apart from an empty list (no matches).
            resultArray = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return resultArray;
    }

    /**
     * Returns an array list with GasolineraFavorito objects filled with query data, or null on error
     */
    public ArrayList<GasolineraFavorito> findWithNativeSql(String strQuery) {
        // The SQL runs exactly as given, with no bound arguments and no status filter, so rows
        // marked 'D' come back unless the query excludes them. The selected columns must let
        // cursorHasPrimaryKeyAndAlias find the primary key, or the list gets null entries.
        ArrayList<GasolineraFavorito> resultArray = new ArrayList<GasolineraFavorito>();
        Cursor cursor = database.executeSelect(strQuery);
        try {
            while (cursor.moveToNext()) {
                resultArray.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // As in findWithColumn, a failure part way through returns null rather than a partial
            // list.
            resultArray = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return resultArray;
    }

    /**
     * Returns an array list with GasolineraFavorito objects matching the criteria
     */
    public ArrayList<GasolineraFavorito> findWithCriteria(Criteria criteria) {
        ArrayList<GasolineraFavorito> tmpArray = new ArrayList<GasolineraFavorito>();
        // Unlike the two list finders above, there is no catch here, so errors behave as
        // fillArrayObjectsWithCriteria decides and this method never replaces the list with null
        // itself.
        fillArrayObjectsWithCriteria(criteria, tmpArray);
        return tmpArray;
    }

    /**
     * Returns a lazy list with GasolineraFavorito objects matching the criteria
     */
    public MDFCriteriaLazyArrayList<GasolineraFavorito> findWithCriteriaLazy(Criteria criteria) {
        // The list gets the criteria and this table and returns at once, with no query run in this
        // method; loading is left to MDFCriteriaLazyArrayList.
        MDFCriteriaLazyArrayList<GasolineraFavorito> tmpArray = new MDFCriteriaLazyArrayList<GasolineraFavorito>(criteria, this);
        return tmpArray;
    }

    /**
     * Returns an array list with all GasolineraFavorito objects of the table
     */
    public ArrayList<GasolineraFavorito> findAll() {
        ArrayList<GasolineraFavorito> tmpArray = new ArrayList<GasolineraFavorito>();
        // The Criteria is built from the table alone with nothing added, so any filtering or
        // ordering comes from Criteria's defaults and fillArrayObjectsWithCriteria.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, tmpArray);
        return tmpArray;
    }

    /**
     * Returns the first GasolineraFavorito matching the criteria, or null
     */
    public GasolineraFavorito findOneWithCriteria(Criteria criteria) {
        ArrayList<GasolineraFavorito> tmpArray = new ArrayList<GasolineraFavorito>();
        // Every matching object is built before the first one is taken, so the cost grows with the
        // number of matches even though only one is returned.
        fillArrayObjectsWithCriteria(criteria, tmpArray);
        if (tmpArray.size() > 0) {
            // Index 0 follows whatever order the criteria produced, and an empty result falls
            // through to null.
            return tmpArray.get(0);
        }
        return null;
    }
}
