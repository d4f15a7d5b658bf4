/*
 * Describes the SQLite table that links charge points to plug types, and loads its rows as
 * PuntoRecargaTipoEnchufe objects. The constructor sets the table's names and read sync mode.
 * initColumns then builds the column descriptors and registers them, and initRelationships links
 * two of those columns to the key columns of PuntoRecargaTable and TipoEnchufeTable, so it must
 * run after columns exist on all three tables. The finder methods run SQL through the shared
 * database object and turn each cursor row into an object with createNewObject and the fill
 * helpers inherited from BaseTable.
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

public abstract class BasePuntoRecargaTipoEnchufeTable extends BaseTable {
    /**
     * Property names (PROPERTY_*) are the names used on the model object, while SQL_COLUMN_* are
     * the names stored in SQLite; they differ only for the key, where property "oid" maps to
     * column "_id".
     */
    public static final String PUNTORECARGATIPOENCHUFE_TABLE_NAME = "PuntoRecargaTipoEnchufe";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_TABLE_NAME = "punto_recarga_tipo_enchufe";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_OID = "oid";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_PUNTO_RECARGA_ID = "punto_recarga_id";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_TIPO_ENCHUFE_ID = "tipo_enchufe_id";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_TIPO_VEHICULO = "tipo_vehiculo";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_STATUS = "status";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_USERALTA = "useralta";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_USERMOD = "usermod";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_USERBAJA = "userbaja";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_FECHAALTA = "fechaalta";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_FECHAMOD = "fechamod";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_FECHABAJA = "fechabaja";
    public static final String PUNTORECARGATIPOENCHUFE_PROPERTY_SIN_VERSION = "sin_version";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_OID = "_id";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_PUNTO_RECARGA_ID = "punto_recarga_id";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_TIPO_ENCHUFE_ID = "tipo_enchufe_id";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_TIPO_VEHICULO = "tipo_vehiculo";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_STATUS = "status";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERALTA = "useralta";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERMOD = "usermod";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String PUNTORECARGATIPOENCHUFE_SQL_COLUMN_SIN_VERSION = "sin_version";
    /**
     * Relationship names under which the two many-to-one links are registered by initRelationships
     * and can be looked up.
     */
    public static final String PUNTORECARGATIPOENCHUFE_PUNTORECARGA_RELATIONSHIP_NAME = "puntoRecarga";
    public static final String PUNTORECARGATIPOENCHUFE_TIPOENCHUFE_RELATIONSHIP_NAME = "tipoEnchufe";
    /**
     * Column descriptors stay null until initColumns runs; initRelationships and the finders read
     * them, so calling those first would hand null columns to the relationship builder.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnPuntoRecargaId;
    public DatabaseColumn columnTipoEnchufeId;
    public DatabaseColumn columnTipoVehiculo;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;
    protected TableRelationship puntoRecargaRelationship;
    protected TableRelationship tipoEnchufeRelationship;

    /**
     * TableSyncModeRead is set here in the constructor, before any columns or relationships exist,
     * so the table's identity is fixed even if initialization is later skipped.
     */
    public BasePuntoRecargaTipoEnchufeTable() {
        this.name = "PuntoRecargaTipoEnchufe";
        this.sqlTableName = "punto_recarga_tipo_enchufe";
        this.label = "Punto de recarga tipo enchufe";
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Factory used by both cursor builders, so every loaded row becomes a fresh
     * PuntoRecargaTipoEnchufe with no shared state.
     */
    public PuntoRecargaTipoEnchufe createNewObject() {
        return new PuntoRecargaTipoEnchufe();
    }

    /**
     * Both links use this table as the foreign-key side and the other table's columnOid as the key
     * side. That needs database to be a BaseAlphabetDatabase whose puntoRecargaTable and
     * tipoEnchufeTable already ran initColumns, and needs this table's own initColumns done first,
     * since columnPuntoRecargaId and columnTipoEnchufeId are read here.
     */
    public void initRelationships() {
        puntoRecargaRelationship = new TableRelationship();
        puntoRecargaRelationship.setForeignKeyTable(PuntoRecargaTipoEnchufeTable.getCurrent());
        puntoRecargaRelationship.setPrimaryKeyTable(PuntoRecargaTable.getCurrent());
        puntoRecargaRelationship.setName(PUNTORECARGATIPOENCHUFE_PUNTORECARGA_RELATIONSHIP_NAME);
        // The inverse name is set from the same constant as the forward name, so both directions
        // of the link share "puntoRecarga".
        puntoRecargaRelationship.setInverseName(PuntoRecargaTipoEnchufeTable.PUNTORECARGATIPOENCHUFE_PUNTORECARGA_RELATIONSHIP_NAME);
        puntoRecargaRelationship.setType(TableRelationshipType.ManyToOne);
        // CascadeTypeNoAction means changes to this link row are not pushed to the linked charge
        // point row.
        puntoRecargaRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        puntoRecargaRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).puntoRecargaTable.columnOid);
        puntoRecargaRelationship.addForeignKeyColumn(columnPuntoRecargaId);
        this.addRelationship(puntoRecargaRelationship);
        tipoEnchufeRelationship = new TableRelationship();
        tipoEnchufeRelationship.setForeignKeyTable(PuntoRecargaTipoEnchufeTable.getCurrent());
        tipoEnchufeRelationship.setPrimaryKeyTable(TipoEnchufeTable.getCurrent());
        tipoEnchufeRelationship.setName(PUNTORECARGATIPOENCHUFE_TIPOENCHUFE_RELATIONSHIP_NAME);
        // As with the charge point link, the inverse name reuses the forward constant, here
        // "tipoEnchufe".
        tipoEnchufeRelationship.setInverseName(PuntoRecargaTipoEnchufeTable.PUNTORECARGATIPOENCHUFE_TIPOENCHUFE_RELATIONSHIP_NAME);
        tipoEnchufeRelationship.setType(TableRelationshipType.ManyToOne);
        tipoEnchufeRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        tipoEnchufeRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).tipoEnchufeTable.columnOid);
        tipoEnchufeRelationship.addForeignKeyColumn(columnTipoEnchufeId);
        this.addRelationship(tipoEnchufeRelationship);
    }

    /**
     * Returns null until initRelationships has run.
     */
    public TableRelationship getPuntoRecargaRelationship() {
        return puntoRecargaRelationship;
    }

    public TableRelationship getTipoEnchufeRelationship() {
        return tipoEnchufeRelationship;
    }

    /**
     * Each descriptor pairs an SQL name with a property name, a label, a framework type and a
     * SQLite type before being added with addColumn; the order of addColumn calls is the order the
     * columns are registered.
     */
    public void initColumns() {
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_OID);
        columnOid.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_OID);
        columnOid.setLabel("Oid");
        // The key is the only column marked non-nullable, primary and autoincrement; it is flagged
        // as the Android id column (SQL name "_id") and is exchanged under the name "id" when
        // syncing.
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        this.addColumn(columnOid);
        columnPuntoRecargaId = new DatabaseColumn();
        columnPuntoRecargaId.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_PUNTO_RECARGA_ID);
        columnPuntoRecargaId.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_PUNTO_RECARGA_ID);
        columnPuntoRecargaId.setLabel("Punto de recarga");
        // Both foreign-key columns reuse the PKInteger type with Integer storage, so they hold key
        // values of the linked tables; they are nullable, so a row may lack either link.
        columnPuntoRecargaId.setDbType(DatabaseColumnType.PKInteger);
        columnPuntoRecargaId.setDbTypeString("PKINT");
        columnPuntoRecargaId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPuntoRecargaId.setPk(false);
        columnPuntoRecargaId.setAutoincrement(false);
        columnPuntoRecargaId.setNullable(true);
        columnPuntoRecargaId.setAutoincrement(false);
        this.addColumn(columnPuntoRecargaId);
        columnTipoEnchufeId = new DatabaseColumn();
        columnTipoEnchufeId.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_TIPO_ENCHUFE_ID);
        columnTipoEnchufeId.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_TIPO_ENCHUFE_ID);
        columnTipoEnchufeId.setLabel("Tipo de enchufe");
        columnTipoEnchufeId.setDbType(DatabaseColumnType.PKInteger);
        columnTipoEnchufeId.setDbTypeString("PKINT");
        columnTipoEnchufeId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTipoEnchufeId.setPk(false);
        columnTipoEnchufeId.setAutoincrement(false);
        columnTipoEnchufeId.setNullable(true);
        columnTipoEnchufeId.setAutoincrement(false);
        this.addColumn(columnTipoEnchufeId);
        columnTipoVehiculo = new DatabaseColumn();
        columnTipoVehiculo.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_TIPO_VEHICULO);
        columnTipoVehiculo.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_TIPO_VEHICULO);
        columnTipoVehiculo.setLabel("Tipo vehículo");
        columnTipoVehiculo.setDbType(DatabaseColumnType.Varchar);
        columnTipoVehiculo.setDbTypeString("VARCHAR");
        columnTipoVehiculo.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTipoVehiculo.setPk(false);
        columnTipoVehiculo.setAutoincrement(false);
        columnTipoVehiculo.setNullable(true);
        columnTipoVehiculo.setAutoincrement(false);
        this.addColumn(columnTipoVehiculo);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        // The status column carries the type string "STATUS", and the finders below skip rows
        // whose value is 'D'.
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        this.addColumn(columnStatus);
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The three user columns are typed PKInteger with Integer storage, so they hold numeric
        // user ids, told apart only by their type strings.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        this.addColumn(columnUseralta);
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The three date columns are stored as SQLite integers; their type strings mark creation,
        // modification and deletion.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        this.addColumn(columnFechaalta);
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(PUNTORECARGATIPOENCHUFE_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(PUNTORECARGATIPOENCHUFE_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        this.addColumn(columnSinVersion);
        // Handing the version, date and status columns to the inherited fields lets BaseTable find
        // them by role; getStatusColumn in the finders depends on statusColumn being set here.
        this.versionColumn = columnSinVersion;
        this.createdAtColumn = columnFechaalta;
        this.modifiedAtColumn = columnFechamod;
        this.deletedAtColumn = columnFechabaja;
        this.statusColumn = columnStatus;
    }

    /**
     * Returns null, not an object, when cursorHasPrimaryKeyAndAlias rejects the cursor, so callers
     * that collect results can receive null entries.
     */
    public PuntoRecargaTipoEnchufe buildObjectFromNativeQueryCursor(Cursor cursor) {
        PuntoRecargaTipoEnchufe object = null;
        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor);
        }
        return object;
    }

    /**
     * Same as the method above but reads columns under the given alias, for queries that join
     * several tables and prefix each table's columns.
     */
    public PuntoRecargaTipoEnchufe buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        PuntoRecargaTipoEnchufe object = null;
        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor, alias);
        }
        return object;
    }

    /**
     * Example: with columnPuntoRecargaId and value 7, the SQL becomes "SELECT * FROM
     * punto_recarga_tipo_enchufe WHERE punto_recarga_id = ? AND status != 'D'" plus
     * getOrderByPart(), with "7" bound to the placeholder. Column and table names are inserted
     * into the text, and only the value is bound. A null value throws on toString before the query
     * runs.
     */
    public PuntoRecargaTipoEnchufe findOneWithColumn(DatabaseColumn column, Object value) {
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{value.toString()});
        try {
            // Only the first row in the order-by order is used; no row gives null, and a row the
            // builder rejects also gives null.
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
     * Uses the same query as findOneWithColumn but collects every row. Unlike that method, an
     * exception while reading rows returns null instead of an empty list, so callers must tell
     * null (failure) from empty (no match).
     */
    public ArrayList<PuntoRecargaTipoEnchufe> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<PuntoRecargaTipoEnchufe> objects = new ArrayList<PuntoRecargaTipoEnchufe>();
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                // A row the builder rejects adds null to the list, so the list size counts rows,
                // not built objects.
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
     * Runs sqlQuery unchanged, so no 'D' status filter or order is added. Each row needs the
     * primary key column for the builder to make an object, otherwise null is added for that row.
     */
    public ArrayList<PuntoRecargaTipoEnchufe> findWithNativeSql(String sqlQuery) {
        ArrayList<PuntoRecargaTipoEnchufe> objects = new ArrayList<PuntoRecargaTipoEnchufe>();
        Cursor cursor = database.executeSelect(sqlQuery);
        try {
            while (cursor.moveToNext()) {
                objects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // A failure while reading returns null, and the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * Building and running the query is left to the inherited fillArrayObjectsWithCriteria, which
     * adds the results to the new list.
     */
    public ArrayList<PuntoRecargaTipoEnchufe> findWithCriteria(Criteria criteria) {
        ArrayList<PuntoRecargaTipoEnchufe> objects = new ArrayList<PuntoRecargaTipoEnchufe>();
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * No query is issued in this method: the criteria and this table are handed to the list, which
     * uses them to fetch rows.
     */
    public MDFCriteriaLazyArrayList<PuntoRecargaTipoEnchufe> findWithCriteriaLazy(Criteria criteria) {
        MDFCriteriaLazyArrayList<PuntoRecargaTipoEnchufe> results = new MDFCriteriaLazyArrayList<PuntoRecargaTipoEnchufe>(criteria, this);
        return results;
    }

    /**
     * A Criteria built from this table alone, with no conditions added here, so any filtering or
     * order comes from Criteria and fillArrayObjectsWithCriteria.
     */
    public ArrayList<PuntoRecargaTipoEnchufe> findAll() {
        ArrayList<PuntoRecargaTipoEnchufe> objects = new ArrayList<PuntoRecargaTipoEnchufe>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * Loads every match and keeps only index 0, so a criteria matching many rows still reads them
     * all; zero matches gives null.
     */
    public PuntoRecargaTipoEnchufe findOneWithCriteria(Criteria criteria) {
        ArrayList<PuntoRecargaTipoEnchufe> objects = new ArrayList<PuntoRecargaTipoEnchufe>();
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects.size() > 0 ? objects.get(0) : null;
    }
}
