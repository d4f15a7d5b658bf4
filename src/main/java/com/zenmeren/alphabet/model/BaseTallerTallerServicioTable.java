/*
 * Describes the taller_taller_servicio SQLite table: its columns, their SQL and property names,
 * and its single many-to-one link to the Taller table through taller_id. It also maps cursor rows
 * to TallerTallerServicio objects. initColumns creates the DatabaseColumn fields and assigns the
 * version, created, modified, deleted and status roles. initRelationships then links
 * columnTallerId to the Taller table's oid column, so it relies on those fields already existing.
 * The finder methods either build SQL that skips rows whose status is 'D' and read each cursor row
 * through buildObjectFromNativeQueryCursor, or hand a Criteria to the inherited
 * fillArrayObjectsWithCriteria.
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

public abstract class BaseTallerTallerServicioTable
    extends BaseTable
{
    /**
     * Filled in by initColumns; these fields stay null until it has run, and the row object reads
     * values through them.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnTallerId;
    public DatabaseColumn columnTallerServicioId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;
    public final static String TALLERTALLERSERVICIO_TABLE_NAME
        = "TallerTallerServicio";
    public final static String TALLERTALLERSERVICIO_SQL_TABLE_NAME
        = "taller_taller_servicio";
    /**
     * Property names match the SQL column names except for oid, which is stored in the SQL column
     * _id.
     */
    public final static String TALLERTALLERSERVICIO_PROPERTY_OID = "oid";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_OID = "_id";
    public final static String TALLERTALLERSERVICIO_PROPERTY_TALLER_ID
        = "taller_id";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_TALLER_ID
        = "taller_id";
    public final static String
        TALLERTALLERSERVICIO_PROPERTY_TALLER_SERVICIO_ID = "taller_servicio_id";
    public final static String
        TALLERTALLERSERVICIO_SQL_COLUMN_TALLER_SERVICIO_ID
        = "taller_servicio_id";
    public final static String TALLERTALLERSERVICIO_PROPERTY_STATUS = "status";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_STATUS
        = "status";
    public final static String TALLERTALLERSERVICIO_PROPERTY_USERALTA
        = "useralta";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_USERALTA
        = "useralta";
    public final static String TALLERTALLERSERVICIO_PROPERTY_USERMOD = "usermod";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_USERMOD = "usermod";
    public final static String TALLERTALLERSERVICIO_PROPERTY_USERBAJA = "userbaja";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_USERBAJA
        = "userbaja";
    public final static String TALLERTALLERSERVICIO_PROPERTY_FECHAALTA
        = "fechaalta";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_FECHAALTA
        = "fechaalta";
    public final static String TALLERTALLERSERVICIO_PROPERTY_FECHAMOD = "fechamod";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_FECHAMOD
        = "fechamod";
    public final static String TALLERTALLERSERVICIO_PROPERTY_FECHABAJA
        = "fechabaja";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_FECHABAJA
        = "fechabaja";
    public final static String TALLERTALLERSERVICIO_PROPERTY_SIN_VERSION
        = "sin_version";
    public final static String TALLERTALLERSERVICIO_SQL_COLUMN_SIN_VERSION
        = "sin_version";
    protected TableRelationship tallerRelationship;
    public final static String TALLERTALLERSERVICIO_TALLER_RELATIONSHIP_NAME
        = "taller";

    /**
     * The table is given schema version 3 and is marked as not taking part in sync.
     */
    public BaseTallerTallerServicioTable()
    {
        super();
        setDatabaseSchemaVersion(3L);
        name = TALLERTALLERSERVICIO_TABLE_NAME;
        sqlTableName = TALLERTALLERSERVICIO_SQL_TABLE_NAME;
        label = "TallerTallerServicio";
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    public TallerTallerServicio createNewObject()
    {
        return new TallerTallerServicio();
    }

    /**
     * columnTallerId must already be set by initColumns, or a null foreign-key column is added.
     * The primary-key side is the oid column of the tallerTable held by the database, cast to
     * BaseAlphabetDatabase.
     */
    public void initRelationships()
    {
        tallerRelationship = new TableRelationship();
        tallerRelationship
            .setForeignKeyTable(TallerTallerServicioTable.getCurrent());
        tallerRelationship.setPrimaryKeyTable(TallerTable.getCurrent());
        tallerRelationship.setName(TALLERTALLERSERVICIO_TALLER_RELATIONSHIP_NAME);
        // The inverse name is the same string as the forward name, "taller".
        tallerRelationship.setInverseName("taller");
        tallerRelationship.setType(TableRelationshipType.ManyToOne);
        tallerRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        tallerRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).tallerTable.columnOid);
        tallerRelationship.addForeignKeyColumn(columnTallerId);
        addRelationship(tallerRelationship);
    }

    public TableRelationship getTallerRelationship()
    {
        return tallerRelationship;
    }

    public void initColumns()
    {
        columnOid = new DatabaseColumn();
        columnOid.setSqlName("_id");
        columnOid.setPropertyName("oid");
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // Marks _id as the column Android treats as the row id. Its sync name is "id", so it
        // differs from both the SQL name and the property name.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(false);
        addColumn(columnOid);

        columnTallerId = new DatabaseColumn();
        columnTallerId.setSqlName("taller_id");
        columnTallerId.setPropertyName("taller_id");
        columnTallerId.setLabel("Taller_id");
        // taller_id carries the same PKINT type as the primary key because it holds a Taller oid,
        // but it is nullable and not itself a key.
        columnTallerId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerId.setDbTypeString("PKINT");
        columnTallerId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerId.setPk(false);
        columnTallerId.setAutoincrement(false);
        columnTallerId.setNullable(true);
        columnTallerId.setAutoincrement(false);
        addColumn(columnTallerId);

        columnTallerServicioId = new DatabaseColumn();
        columnTallerServicioId.setSqlName("taller_servicio_id");
        columnTallerServicioId.setPropertyName("taller_servicio_id");
        columnTallerServicioId.setLabel("Taller_servicio_id");
        columnTallerServicioId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerServicioId.setDbTypeString("PKINT");
        columnTallerServicioId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerServicioId.setPk(false);
        columnTallerServicioId.setAutoincrement(false);
        columnTallerServicioId.setNullable(true);
        columnTallerServicioId.setAutoincrement(false);
        addColumn(columnTallerServicioId);

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName("status");
        columnStatus.setPropertyName("status");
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
        columnUseralta.setSqlName("useralta");
        columnUseralta.setPropertyName("useralta");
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
        columnUsermod.setSqlName("usermod");
        columnUsermod.setPropertyName("usermod");
        columnUsermod.setLabel("Usuario modificaci\u00f3n");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName("userbaja");
        columnUserbaja.setPropertyName("userbaja");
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
        columnFechaalta.setSqlName("fechaalta");
        columnFechaalta.setPropertyName("fechaalta");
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
        columnFechamod.setSqlName("fechamod");
        columnFechamod.setPropertyName("fechamod");
        columnFechamod.setLabel("Fecha modificaci\u00f3n");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName("fechabaja");
        columnFechabaja.setPropertyName("fechabaja");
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
        columnSinVersion.setSqlName("sin_version");
        columnSinVersion.setPropertyName("sin_version");
        columnSinVersion.setLabel("Versi\u00f3n registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // Hands the audit columns to inherited role fields. Generic code such as the status filter
        // in the finders below can then reach them without knowing these column names.
        versionColumn   = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn    = columnStatus;
    }

    /**
     * Yields null instead of an object when cursorHasPrimaryKeyAndAlias rejects the cursor.
     * Callers that collect rows can therefore receive null entries.
     */
    public TallerTallerServicio buildObjectFromNativeQueryCursor(
        Cursor aCursor)
    {
        TallerTallerServicio myObject = null;

        if (!cursorHasPrimaryKeyAndAlias(aCursor)) {
            myObject = null;
        } else {
            myObject = createNewObject();
            fillObjectWithNativeQueryCursor(myObject, aCursor);
        }

        return myObject;
    }

    /**
     * Same as the method above, but the primary-key check and the column reads go through the
     * given alias. This suits cursors from joins where column names are prefixed.
     */
    public TallerTallerServicio buildObjectFromNativeQueryCursorAndAlias(
        Cursor aCursor, String anAlias)
    {
        TallerTallerServicio myObject = null;

        if (!cursorHasPrimaryKeyAndAlias(aCursor, anAlias)) {
            myObject = null;
        } else {
            myObject = createNewObject();
            fillObjectWithNativeQueryCursor(myObject, aCursor, anAlias);
        }

        return myObject;
    }

    public TallerTallerServicio findOneWithColumn(DatabaseColumn aColumn,
        Object aValue)
    {
        // For column taller_id and value 12, the SQL is "SELECT * FROM taller_taller_servicio
        // WHERE taller_id = ? AND status != 'D'" followed by the order-by part, with "12" bound.
        // In SQL a NULL status also fails the != test, so such rows are not returned.
        final String sql = String.format(
                "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName,
                aColumn.getSqlName(), getStatusColumn().getSqlName(),
                "D", getOrderByPart());
        // The value is bound as a string from aValue.toString(), so a null aValue throws before
        // the query runs.
        final Cursor cursor = database.executeSelect(sql,
                new String[] { aValue.toString() });

        try {
            // Only the first row in the order-by sequence is read; an empty result gives null.
            if (!cursor.moveToNext()) {
                return null;
            }

            return buildObjectFromNativeQueryCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Applies the same filtered query as findOneWithColumn but collects every matching row.
     */
    public ArrayList<TallerTallerServicio> findWithColumn(DatabaseColumn aColumn,
        Object aValue)
    {
        final ArrayList<TallerTallerServicio> array = new ArrayList<TallerTallerServicio>();
        final String sql = String.format(
                "SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName,
                aColumn.getSqlName(), getStatusColumn().getSqlName(),
                "D", getOrderByPart());
        final Cursor cursor = database.executeSelect(sql,
                new String[] { aValue.toString() });

        try {
            while (cursor.moveToNext()) {
                array.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    /**
     * The given SQL runs as is, with no bound parameters and no status filter added. Rows lacking
     * a primary key come back as null entries.
     */
    public ArrayList<TallerTallerServicio> findWithNativeSql(String sql)
    {
        final ArrayList<TallerTallerServicio> array = new ArrayList<TallerTallerServicio>();
        final Cursor cursor = database.executeSelect(sql);

        try {
            while (cursor.moveToNext()) {
                array.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    public ArrayList<TallerTallerServicio> findWithCriteria(Criteria aCriteria)
    {
        final ArrayList<TallerTallerServicio> results = new ArrayList<TallerTallerServicio>();
        // The list is filled in place by the inherited method; with no matches it stays empty,
        // never null.
        fillArrayObjectsWithCriteria(aCriteria, results);

        return results;
    }

    public MDFCriteriaLazyArrayList<TallerTallerServicio> findWithCriteriaLazy(
        Criteria aCriteria)
    {
        // No rows are read here; the list only receives the criteria and this table for later use.
        final MDFCriteriaLazyArrayList<TallerTallerServicio> results = new MDFCriteriaLazyArrayList<TallerTallerServicio>(aCriteria,
                this);

        return results;
    }

    public ArrayList<TallerTallerServicio> findAll()
    {
        final ArrayList<TallerTallerServicio> results = new ArrayList<TallerTallerServicio>();
        // A Criteria built from nothing but this table, so no conditions of its own are added.
        final Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, results);

        return results;
    }

    /**
     * Loads every match and keeps the first. With three matches, the other two are read and then
     * discarded; with none, the result is null.
     */
    public TallerTallerServicio findOneWithCriteria(Criteria aCriteria)
    {
        final ArrayList<TallerTallerServicio> results = new ArrayList<TallerTallerServicio>();
        fillArrayObjectsWithCriteria(aCriteria, results);

        return results.size() > 0 ? results.get(0) : null;
    }
}
