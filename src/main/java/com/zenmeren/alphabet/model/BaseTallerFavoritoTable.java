/*
 * Describes the SQLite table taller_favorito: its column descriptors, a many-to-one link to the
 * Taller table, and finders that turn cursor rows into TallerFavorito objects. The constructor
 * sets the names and sync mode. initColumns builds and registers the columns and hands the status,
 * version and date columns to the base class. initRelationships then pairs columnTallerId with the
 * Taller table's oid column, so it must run after initColumns on both tables. The SQL finders skip
 * rows whose status is "D", while the criteria finders delegate the query and row filling to the
 * base class.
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
 * Abstract base; its finders return the concrete TallerFavorito type that createNewObject
 * produces, so callers need no casts.
 */
public abstract class BaseTallerFavoritoTable extends BaseTable {

    /**
     * Logical name, also used as the label; queries use the SQL table name below instead.
     */
    public static final String TALLERFAVORITO_TABLE_NAME = "TallerFavorito";

    public static final String TALLERFAVORITO_SQL_TABLE_NAME = "taller_favorito";

    public static final String TALLERFAVORITO_PROPERTY_OID = "oid";
    /**
     * The primary key is stored as "_id", the column name Android cursor adapters require, while
     * the object property stays "oid".
     */
    public static final String TALLERFAVORITO_SQL_COLUMN_OID = "_id";
    public DatabaseColumn columnOid;

    public static final String TALLERFAVORITO_PROPERTY_TALLER_ID = "taller_id";
    public static final String TALLERFAVORITO_SQL_COLUMN_TALLER_ID = "taller_id";
    public DatabaseColumn columnTallerId;

    public static final String TALLERFAVORITO_PROPERTY_STATUS = "status";
    public static final String TALLERFAVORITO_SQL_COLUMN_STATUS = "status";
    public DatabaseColumn columnStatus;

    public static final String TALLERFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String TALLERFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public DatabaseColumn columnUseralta;

    public static final String TALLERFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String TALLERFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public DatabaseColumn columnUsermod;

    public static final String TALLERFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String TALLERFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public DatabaseColumn columnUserbaja;

    public static final String TALLERFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TALLERFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public DatabaseColumn columnFechaalta;

    public static final String TALLERFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String TALLERFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public DatabaseColumn columnFechamod;

    public static final String TALLERFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TALLERFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public DatabaseColumn columnFechabaja;

    public static final String TALLERFAVORITO_PROPERTY_SIN_VERSION = "sin_version";
    public static final String TALLERFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";
    public DatabaseColumn columnSinVersion;


    /**
     * The same string is used as both the relationship name and its inverse name.
     */
    public static final String TALLERFAVORITO_TALLER_RELATIONSHIP_NAME = "taller";

    protected TableRelationship tallerRelationship;


    public BaseTallerFavoritoTable() {
        super();

        name = TALLERFAVORITO_TABLE_NAME;
        sqlTableName = TALLERFAVORITO_SQL_TABLE_NAME;
        label = "TallerFavorito";
        syncMode = TableSyncMode.TableSyncModeNone;
    }


    public TallerFavorito createNewObject() {
        return new TallerFavorito();
    }

    /**
     * Reads tallerTable through the database cast to BaseAlphabetDatabase, so database must be
     * assigned and the Taller table's columns built before this runs; otherwise a null primary-key
     * column is registered or the cast fails.
     */
    public void initRelationships() {

        tallerRelationship = new TableRelationship();
        tallerRelationship.setForeignKeyTable(TallerFavoritoTable.getCurrent());
        tallerRelationship.setPrimaryKeyTable(TallerTable.getCurrent());
        tallerRelationship.setName(TALLERFAVORITO_TALLER_RELATIONSHIP_NAME);
        tallerRelationship.setInverseName(TALLERFAVORITO_TALLER_RELATIONSHIP_NAME);
        // Many favourite rows may point at one Taller row, and deleting or changing the Taller row
        // cascades nothing here.
        tallerRelationship.setType(TableRelationshipType.ManyToOne);
        tallerRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The Taller oid column and the local taller_id column are added as a pair, forming the
        // join condition for this relationship.
        tallerRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase)database).tallerTable.columnOid);
        tallerRelationship.addForeignKeyColumn(columnTallerId);
        addRelationship(tallerRelationship);
    }

    public TableRelationship getTallerRelationship() {
        return tallerRelationship;
    }



    /**
     * Each column gets SQL name, property name, label, logical type, type tag and SQLite storage
     * type before addColumn registers it; the column fields stay null until this runs, and the
     * relationship and finders depend on them.
     */
    public void initColumns() {

        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TALLERFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(TALLERFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // Marks this as the Android "_id" column, and the sync name "id" gives it a different name
        // from the local SQL name.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);

        columnTallerId = new DatabaseColumn();
        columnTallerId.setSqlName(TALLERFAVORITO_SQL_COLUMN_TALLER_ID);
        columnTallerId.setPropertyName(TALLERFAVORITO_PROPERTY_TALLER_ID);
        columnTallerId.setLabel("Taller_id");
        // Typed PKInteger like oid because it holds another table's key, but it is nullable and
        // not a primary key, so a favourite may have no Taller.
        columnTallerId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerId.setDbTypeString("PKINT");
        columnTallerId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerId.setPk(false);
        columnTallerId.setAutoincrement(false);
        columnTallerId.setNullable(true);
        columnTallerId.setAutoincrement(false);
        addColumn(columnTallerId);

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TALLERFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TALLERFAVORITO_PROPERTY_STATUS);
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
        columnUseralta.setSqlName(TALLERFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TALLERFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The user audit columns also use the PKInteger type with their own type tags, unlike the
        // date columns below, which are plain Integer.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(TALLERFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TALLERFAVORITO_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificaci\u00F3n");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(TALLERFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TALLERFAVORITO_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(TALLERFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TALLERFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // Dates are stored as SQLite integers, not text.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(TALLERFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TALLERFAVORITO_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificaci\u00F3n");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(TALLERFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TALLERFAVORITO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(TALLERFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TALLERFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versi\u00F3n registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);

        // Gives the base class the columns it handles specially; the SQL finders read the status
        // column's SQL name through getStatusColumn(), so this assignment must happen before any
        // finder runs.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }


    /**
     * Returns null without creating an object when cursorHasPrimaryKeyAndAlias rejects the cursor;
     * otherwise it fills a fresh TallerFavorito from the current row.
     */
    public TallerFavorito buildObjectFromNativeQueryCursor(Cursor theCursor) {
        TallerFavorito object = null;
        if (!cursorHasPrimaryKeyAndAlias(theCursor))
            return object;
        object = createNewObject();
        fillObjectWithNativeQueryCursor(object, theCursor);
        return object;
    }

    /**
     * Same as above, but passes the alias to both the check and the fill, for result sets where
     * this table's columns come under an alias.
     */
    public TallerFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor theCursor, String alias) {
        TallerFavorito object = null;
        if (!cursorHasPrimaryKeyAndAlias(theCursor, alias))
            return object;
        object = createNewObject();
        fillObjectWithNativeQueryCursor(object, theCursor, alias);
        return object;
    }


    /**
     * Returns the first non-deleted row where the given column equals value, or null when none
     * match. Example: columnTallerId and 5 give "SELECT * FROM taller_favorito WHERE taller_id = ?
     * AND status != 'D'" plus the order-by part, with "5" bound as the parameter. A null value
     * throws at value.toString(). Rows whose status is NULL are also excluded, because NULL != 'D'
     * is not true in SQL.
     */
    public TallerFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        TallerFavorito anObject = null;

        // "D" marks rows as deleted in the status column
        Cursor cursor = database.executeSelect(String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName,
                column.getSqlName(),
                getStatusColumn().getSqlName(),
                "D",
                getOrderByPart()
            ), new String[] {value.toString()});

        // Only the first row is read, so the order-by part decides which match wins. The finally
        // block closes the cursor even if building the object throws.
        try {
            if (cursor.moveToNext())
                anObject = buildObjectFromNativeQueryCursor(cursor);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return anObject;
    }


    /**
     * Same query as findOneWithColumn, but collects every row. It returns an empty list when
     * nothing matches and null when building any row throws. Errors raised by executeSelect itself
     * happen before the try block and propagate.
     */
    public ArrayList<TallerFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<TallerFavorito> objects = new ArrayList<TallerFavorito>();

        Cursor cursor = database.executeSelect(String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName,
                column.getSqlName(),
                getStatusColumn().getSqlName(),
                "D",
                getOrderByPart()
            ), new String[] {value.toString()});

        TallerFavorito partialResult = null;
        try {
            while (cursor.moveToNext()) {
                partialResult = buildObjectFromNativeQueryCursor(cursor);
                objects.add(partialResult);
            }
        } catch (Exception e) {
            // The partly filled list is discarded, so callers can't tell a failed read from a
            // successful one except by the null.
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }

    /**
     * Runs the caller's SQL as given, with no status filter and no parameters. Rows that fail the
     * primary-key check become null elements in the list. It returns null if reading any row
     * throws.
     */
    public ArrayList<TallerFavorito> findWithNativeSql(String sql) {
        ArrayList<TallerFavorito> objects = new ArrayList<TallerFavorito>();
        Cursor cursor = database.executeSelect(sql);
        TallerFavorito partialResult = null;
        try {
            while (cursor.moveToNext()) {
                partialResult = buildObjectFromNativeQueryCursor(cursor);
                objects.add(partialResult);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return objects;
    }


    /**
     * All query building and row filling happen in the base class's fillArrayObjectsWithCriteria.
     */
    public ArrayList<TallerFavorito> findWithCriteria(Criteria theCriteria) {
        ArrayList<TallerFavorito> objects = new ArrayList<TallerFavorito>();
        fillArrayObjectsWithCriteria(theCriteria, objects);
        return objects;
    }

    /**
     * Hands the criteria and this table to the list instead of filling one here.
     */
    public MDFCriteriaLazyArrayList<TallerFavorito> findWithCriteriaLazy(Criteria theCriteria) {
        MDFCriteriaLazyArrayList<TallerFavorito> results = new MDFCriteriaLazyArrayList<TallerFavorito>(theCriteria, this);
        return results;
    }

    /**
     * A new Criteria(this) with no conditions added, so every row the base-class fill returns is
     * included.
     */
    public ArrayList<TallerFavorito> findAll() {
        ArrayList<TallerFavorito> objects = new ArrayList<TallerFavorito>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * Loads every match and keeps only the first, so a criteria without a limit still reads all
     * matching rows. Returns null when the list is empty.
     */
    public TallerFavorito findOneWithCriteria(Criteria theCriteria) {
    	ArrayList<TallerFavorito> objects = new ArrayList<TallerFavorito>();
    	fillArrayObjectsWithCriteria(theCriteria, objects);
    	return objects.size() > 0 ? objects.get(0) : null;
    }
}
