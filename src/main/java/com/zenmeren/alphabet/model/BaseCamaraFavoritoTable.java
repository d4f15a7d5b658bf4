/*
 * Describes the CamaraFavorito table to the mdf persistence layer and loads CamaraFavorito objects
 * from it. The constructor sets the table names and turns sync off. initColumns builds each
 * column's metadata and assigns the version, audit-date and status roles. initRelationships links
 * camara_id to the Camara table's key, so it needs columnCamaraId and the Camara table's columnOid
 * to be built already. The finders either run raw SELECTs that skip rows whose status is 'D', or
 * hand a Criteria to the base class, and turn each cursor row into an object through
 * buildObjectFromNativeQueryCursor.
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
 * Abstract table definition; the relationship setup refers to CamaraFavoritoTable.getCurrent() as
 * this table's current instance.
 */
public abstract class BaseCamaraFavoritoTable extends BaseTable {

    // Columns
    public DatabaseColumn columnOid;
    /**
     * Foreign key to the Camara table; initRelationships registers it as the foreign-key side.
     */
    public DatabaseColumn columnCamaraId;
    /**
     * Status column; the raw-SQL finders filter on it through getStatusColumn() and exclude the
     * value 'D'.
     */
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    /**
     * Set as versionColumn at the end of initColumns.
     */
    public DatabaseColumn columnSinVersion;

    // SQL Columns

    public static final String CAMARAFAVORITO_SQL_COLUMN_OID = "_id";
    /**
     * Each SQL name is the physical column name used in generated SQL; the key is "_id" in SQL but
     * "oid" as a property.
     */
    public static final String CAMARAFAVORITO_SQL_COLUMN_CAMARA_ID = "camara_id";
    public static final String CAMARAFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String CAMARAFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String CAMARAFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String CAMARAFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String CAMARAFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String CAMARAFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String CAMARAFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String CAMARAFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";

    // Object properties

    public static final String CAMARAFAVORITO_PROPERTY_OID = "oid";
    /**
     * Property names map columns onto object fields; apart from the key they match the SQL names.
     */
    public static final String CAMARAFAVORITO_PROPERTY_CAMARA_ID = "camara_id";
    public static final String CAMARAFAVORITO_PROPERTY_STATUS = "status";
    public static final String CAMARAFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String CAMARAFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String CAMARAFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String CAMARAFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String CAMARAFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String CAMARAFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String CAMARAFAVORITO_PROPERTY_SIN_VERSION = "sin_version";

    // Table relationships

    public static final String CAMARAFAVORITO_CAMARA_RELATIONSHIP_NAME = "camara";

    // Relationships
    protected TableRelationship camaraRelationship;

    // Table global definitions

    public static final String CAMARAFAVORITO_TABLE_NAME = "CamaraFavorito";

    /**
     * Physical table name that the raw SELECTs in findOneWithColumn and findWithColumn interpolate
     * through sqlTableName.
     */
    public static final String CAMARAFAVORITO_SQL_TABLE_NAME = "camara_favorito";

    /**
     * Only names, label and sync mode are set here; columns and relationships are built by the
     * init methods.
     */
    public BaseCamaraFavoritoTable() {
        name = CAMARAFAVORITO_TABLE_NAME;
        sqlTableName = CAMARAFAVORITO_SQL_TABLE_NAME;
        label = "CamaraFavorito";
        // TableSyncModeNone marks this table as not synchronised.
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    @Override
    public CamaraFavorito createNewObject() {
        // Returns an empty object that the fill methods then populate from a cursor.
        return new CamaraFavorito();
    }

    @Override
    public void initRelationships() {
        // Many-to-one link: this table holds the foreign key and Camara holds the primary key.
        // CascadeTypeNoAction is set on the link, and the inverse name is the same as the
        // relationship name.
        camaraRelationship = new TableRelationship();
        camaraRelationship.setForeignKeyTable(CamaraFavoritoTable.getCurrent());
        camaraRelationship.setPrimaryKeyTable(CamaraTable.getCurrent());
        camaraRelationship.setName(CAMARAFAVORITO_CAMARA_RELATIONSHIP_NAME);
        camaraRelationship.setInverseName("camara");
        camaraRelationship.setType(TableRelationshipType.ManyToOne);
        camaraRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Casts database to BaseAlphabetDatabase to reach camaraTable; any other database type
        // throws ClassCastException here.
        camaraRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase)database).camaraTable.columnOid);
        // columnCamaraId must already be set by initColumns, otherwise a null column is
        // registered.
        camaraRelationship.addForeignKeyColumn(columnCamaraId);
        addRelationship(camaraRelationship);
    }

    public TableRelationship getCamaraRelationship() {
        return this.camaraRelationship;
    }

    @Override
    public void initColumns() {
        // Primary key: auto-incrementing, non-null integer, flagged as the Android id column and
        // sent as "id" when synced.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(CAMARAFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(CAMARAFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);
        columnCamaraId = new DatabaseColumn();
        columnCamaraId.setSqlName(CAMARAFAVORITO_SQL_COLUMN_CAMARA_ID);
        columnCamaraId.setPropertyName(CAMARAFAVORITO_PROPERTY_CAMARA_ID);
        columnCamaraId.setLabel("Camara_id");
        // Uses the same PKInteger type as this table's own key column, although it is not a key
        // here and may be null.
        columnCamaraId.setDbType(DatabaseColumnType.PKInteger);
        columnCamaraId.setDbTypeString("PKINT");
        columnCamaraId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnCamaraId.setPk(false);
		columnCamaraId.setAutoincrement(false);
        columnCamaraId.setNullable(true);
        columnCamaraId.setAutoincrement(false);
        addColumn(columnCamaraId);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(CAMARAFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(CAMARAFAVORITO_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Single-character column with type string "STATUS"; it becomes statusColumn below.
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(CAMARAFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(CAMARAFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // User audit columns are nullable integers with type strings USER_ALTA, USER_MOD and
        // USER_BAJA.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(CAMARAFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(CAMARAFAVORITO_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(CAMARAFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(CAMARAFAVORITO_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(CAMARAFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(CAMARAFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // Dates are stored as SQLite integers, tagged CREATION_DATE, MODIFICATION_DATE and
        // DELETION_DATE.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(CAMARAFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(CAMARAFAVORITO_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(CAMARAFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(CAMARAFAVORITO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(CAMARAFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(CAMARAFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // These assignments give the base class its version, audit-date and status columns;
        // getStatusColumn() in the finders depends on statusColumn being set here.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    @Override
    public CamaraFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
        CamaraFavorito bo = null;
        // If the cursor fails the primary-key check, no object is built and null is returned.
        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            bo = createNewObject();
            fillObjectWithNativeQueryCursor(bo, cursor);
        }
        return bo;
    }

    @Override
    public CamaraFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        CamaraFavorito bo = null;
        // Same as the plain version, but reads columns under the given alias prefix, as used when
        // rows come from joined queries.
        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            bo = createNewObject();
            fillObjectWithNativeQueryCursor(bo, cursor, alias);
        }
        return bo;
    }

    public CamaraFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        CamaraFavorito bo = null;
        // For findOneWithColumn(columnCamaraId, 7) this runs "SELECT * FROM camara_favorito WHERE
        // camara_id = ? AND status != 'D'" plus the order-by part, with the argument "7". The
        // value is bound as a string, so a null value throws NullPointerException. Under SQL
        // rules, a row whose status is NULL also fails the != test and is skipped.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[] { value.toString() });
        // Exceptions are not caught here; they propagate after the finally block closes the
        // cursor.
        try {
            // Only the first row is read; later matches are ignored.
            if (cursor.moveToNext()) {
                bo = buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bo;
    }

    public ArrayList<CamaraFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<CamaraFavorito> objects = new ArrayList<CamaraFavorito>();
        // Same filtered query as findOneWithColumn, but every matching row is collected.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[] { value.toString() });
        try {
            while (cursor.moveToNext()) {
                // An element may be null when buildObjectFromNativeQueryCursor rejects the row.
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // Any failure while reading gives null rather than a partial or empty list, so callers
            // must tell null (error) apart from an empty list (no rows).
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    public ArrayList<CamaraFavorito> findWithNativeSql(String sql) {
        ArrayList<CamaraFavorito> objects = new ArrayList<CamaraFavorito>();
        // Runs the caller's SQL as given, with no parameters and no status filter; rows lacking
        // the primary key give null entries.
        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // As in findWithColumn, a read failure returns null, and the cursor is still closed in
            // finally.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    public ArrayList<CamaraFavorito> findWithCriteria(Criteria criteria) {
        ArrayList<CamaraFavorito> objects = new ArrayList<CamaraFavorito>();
        // The base class runs the criteria query and appends the results to the list passed in.
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    public MDFCriteriaLazyArrayList<CamaraFavorito> findWithCriteriaLazy(Criteria criteria) {
        // The lazy list keeps the criteria and this table; no query runs here.
        MDFCriteriaLazyArrayList<CamaraFavorito> results = new MDFCriteriaLazyArrayList<CamaraFavorito>(criteria, this);
        return results;
    }

    public ArrayList<CamaraFavorito> findAll() {
        ArrayList<CamaraFavorito> objects = new ArrayList<CamaraFavorito>();
        // A Criteria with no conditions added selects the table without any restriction set here.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    public CamaraFavorito findOneWithCriteria(Criteria criteria) {
        ArrayList<CamaraFavorito> objects = new ArrayList<CamaraFavorito>();
        fillArrayObjectsWithCriteria(criteria, objects);
        // Loads every match and then keeps the first; returns null when nothing matches.
        return objects.size() > 0 ? objects.get(0) : null;
    }

}
