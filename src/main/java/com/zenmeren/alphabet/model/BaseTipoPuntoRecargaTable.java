/*
 * Describes the tipo_punto_recarga SQLite table to the mdf framework and offers typed finders that
 * return TipoPuntoRecarga objects. The constructor sets the table names, label and read sync mode.
 * initColumns builds the column descriptors and hands the status, version and date columns to the
 * base class by role. initRelationships links this table's oid to a column of the punto-recarga
 * table, and it reads columnOid, which stays null until initColumns has run. The finders build SQL
 * or a Criteria, turn each cursor row into an object through buildObjectFromNativeQueryCursor, and
 * close the cursor in a finally block.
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

public abstract class BaseTipoPuntoRecargaTable extends BaseTable {

    /**
     * Each property name is paired with its SQL column name; the two differ only for the oid,
     * which is stored in the _id column.
     */
    public static final String TIPOPUNTORECARGA_TABLE_NAME = "TipoPuntoRecarga";
    public static final String TIPOPUNTORECARGA_SQL_TABLE_NAME = "tipo_punto_recarga";
    public static final String TIPOPUNTORECARGA_PROPERTY_OID = "oid";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_OID = "_id";
    public static final String TIPOPUNTORECARGA_PROPERTY_NOMBRE = "nombre";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_NOMBRE = "nombre";
    public static final String TIPOPUNTORECARGA_PROPERTY_STATUS = "status";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_STATUS = "status";
    public static final String TIPOPUNTORECARGA_PROPERTY_USERALTA = "useralta";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_USERALTA = "useralta";
    public static final String TIPOPUNTORECARGA_PROPERTY_USERMOD = "usermod";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_USERMOD = "usermod";
    public static final String TIPOPUNTORECARGA_PROPERTY_USERBAJA = "userbaja";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String TIPOPUNTORECARGA_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String TIPOPUNTORECARGA_PROPERTY_FECHAMOD = "fechamod";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String TIPOPUNTORECARGA_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String TIPOPUNTORECARGA_PROPERTY_SIN_VERSION = "sin_version";
    public static final String TIPOPUNTORECARGA_SQL_COLUMN_SIN_VERSION = "sin_version";
    /**
     * Name of the one-to-many link to punto-recarga rows; initRelationships gives its reverse
     * direction the name tipoPuntoRecarga.
     */
    public static final String TIPOPUNTORECARGA_PUNTOSRECARGA_RELATIONSHIP_NAME = "puntosRecarga";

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

    /**
     * Set only by initRelationships, so getPuntosRecargaRelationship returns null before that
     * call.
     */
    protected TableRelationship puntosRecargaRelationship;

    public BaseTipoPuntoRecargaTable() {
        super();

        this.name = TIPOPUNTORECARGA_TABLE_NAME;
        this.sqlTableName = TIPOPUNTORECARGA_SQL_TABLE_NAME;
        this.label = "Tipo punto de recarga";
        // Marks the table with the read sync mode rather than another TableSyncMode.
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    @Override
    public TipoPuntoRecarga createNewObject() {
        return new TipoPuntoRecarga();
    }

    @Override
    public void initRelationships() {
        // The relationship is one-to-many: this table holds the primary key (oid), and
        // punto-recarga rows point back to it through columnTipoPuntoRecargaId; no cascade action
        // is requested.
        puntosRecargaRelationship = new TableRelationship();
        puntosRecargaRelationship.setForeignKeyTable(PuntoRecargaTable.getCurrent());
        puntosRecargaRelationship.setPrimaryKeyTable(TipoPuntoRecargaTable.getCurrent());
        puntosRecargaRelationship.setName(TIPOPUNTORECARGA_PUNTOSRECARGA_RELATIONSHIP_NAME);
        puntosRecargaRelationship.setInverseName("tipoPuntoRecarga");
        puntosRecargaRelationship.setType(TableRelationshipType.OneToMany);
        puntosRecargaRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        puntosRecargaRelationship.addPrimaryKeyColumn(columnOid);
        // Casts the inherited database to BaseAlphabetDatabase to reach its puntoRecargaTable; any
        // other database type throws ClassCastException here.
        puntosRecargaRelationship.addForeignKeyColumn(((BaseAlphabetDatabase) database).puntoRecargaTable.columnTipoPuntoRecargaId);
        addRelationship(puntosRecargaRelationship);
    }

    public TableRelationship getPuntosRecargaRelationship() {
        return puntosRecargaRelationship;
    }

    @Override
    public void initColumns() {
        // The oid is a non-null, autoincrementing integer primary key, flagged as the Android id
        // column, stored as _id and synced under the name id.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_OID);
        columnOid.setPropertyName(TIPOPUNTORECARGA_PROPERTY_OID);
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

        columnNombre = new DatabaseColumn();
        columnNombre.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_NOMBRE);
        columnNombre.setPropertyName(TIPOPUNTORECARGA_PROPERTY_NOMBRE);
        columnNombre.setLabel("Nombre");
        columnNombre.setDbType(DatabaseColumnType.Varchar);
        columnNombre.setDbTypeString("VARCHAR");
        columnNombre.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnNombre.setPk(false);
        columnNombre.setAutoincrement(false);
        columnNombre.setNullable(true);
        columnNombre.setAutoincrement(false);
        addColumn(columnNombre);

        // The status column holds a single-character record state; the finders below skip rows
        // whose status is D.
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TIPOPUNTORECARGA_PROPERTY_STATUS);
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
        columnUseralta.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TIPOPUNTORECARGA_PROPERTY_USERALTA);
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
        columnUsermod.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TIPOPUNTORECARGA_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TIPOPUNTORECARGA_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);

        // The three date columns are stored as SQLite integers, and their type strings tag them as
        // creation, modification and deletion dates.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TIPOPUNTORECARGA_PROPERTY_FECHAALTA);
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
        columnFechamod.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TIPOPUNTORECARGA_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TIPOPUNTORECARGA_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(TIPOPUNTORECARGA_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TIPOPUNTORECARGA_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);

        // Assigns these columns to inherited fields so the base class can find version, timestamps
        // and status by role; getStatusColumn() in the finders depends on statusColumn being set
        // here.
        this.versionColumn = columnSinVersion;
        this.createdAtColumn = columnFechaalta;
        this.modifiedAtColumn = columnFechamod;
        this.deletedAtColumn = columnFechabaja;
        this.statusColumn = columnStatus;
    }

    @Override
    public TipoPuntoRecarga buildObjectFromNativeQueryCursor(Cursor cursor) {
        TipoPuntoRecarga object = null;

        // A row without the primary key produces null instead of a partly filled object, so
        // callers that collect rows can receive null entries.
        if(!cursorHasPrimaryKeyAndAlias(cursor)) {
            return null;
        }

        object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor);

        return object;
    }

    @Override
    public TipoPuntoRecarga buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        TipoPuntoRecarga object = null;

        // Same as buildObjectFromNativeQueryCursor, but the alias is passed to both the key check
        // and the fill, for result sets where this table appears under an alias.
        if(!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            return null;
        }

        object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor, alias);

        return object;
    }

    public TipoPuntoRecarga findOneWithColumn(DatabaseColumn column, Object value) {
        Cursor cursor = null;
        TipoPuntoRecarga object = null;
        // For column nombre this builds SELECT * FROM tipo_punto_recarga WHERE nombre = ? AND
        // status != 'D' followed by the order-by part. The value is bound as a parameter through
        // toString(), so it must not be null. Rows whose status is NULL also fail the != test in
        // SQL and are left out.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        String[] selectionArgs = {value.toString()};

        cursor = database.executeSelect(sql, selectionArgs);

        try {
            // Returns the object for the first row only; the finally block still closes the
            // cursor. Exceptions raised while reading propagate to the caller, unlike in
            // findWithColumn.
            while(cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
                return object;
            }
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return null;
    }

    public ArrayList<TipoPuntoRecarga> findWithColumn(DatabaseColumn column, Object value) {
        Cursor cursor = null;
        TipoPuntoRecarga object = null;
        ArrayList<TipoPuntoRecarga> resultArray = new ArrayList<TipoPuntoRecarga>();
        // Uses the same query as findWithColumn, but collects every matching row in the order
        // given by the order-by part.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        String[] selectionArgs = {value.toString()};

        cursor = database.executeSelect(sql, selectionArgs);

        try {
            while(cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
                resultArray.add(object);
            }
        } catch(Exception e) {
            return null;
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return resultArray;
    }

    /**
     * Runs the caller's SQL exactly as given, with no bound arguments and no status filter, so
     * rows with status D are returned unless the SQL excludes them.
     */
    public ArrayList<TipoPuntoRecarga> findWithNativeSql(String sql) {
        Cursor cursor = null;
        TipoPuntoRecarga object = null;
        ArrayList<TipoPuntoRecarga> resultArray = new ArrayList<TipoPuntoRecarga>();

        cursor = database.executeSelect(sql);

        try {
            while(cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
                resultArray.add(object);
            }
        } catch(Exception e) {
            return null;
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return resultArray;
    }

    public ArrayList<TipoPuntoRecarga> findWithCriteria(Criteria criteria) {
        ArrayList<TipoPuntoRecarga> resultArray = new ArrayList<TipoPuntoRecarga>();

        // The base class runs the criteria and adds the resulting objects to the list passed in.
        fillArrayObjectsWithCriteria(criteria, resultArray);

        return resultArray;
    }

 	/**
 	* Query method that returns a lazy list instance.
 	*
 	* @param 	criteria	Criteria instance
 	* @return				ArrayList operating in lazy mode
 	*/
    public MDFCriteriaLazyArrayList<TipoPuntoRecarga> findWithCriteriaLazy(Criteria criteria) {
        // Only the criteria and this table are stored here; rows are not read at this point.
        MDFCriteriaLazyArrayList<TipoPuntoRecarga> array = new MDFCriteriaLazyArrayList<TipoPuntoRecarga>(criteria, this);

        return array;
    }

    public ArrayList<TipoPuntoRecarga> findAll() {
        ArrayList<TipoPuntoRecarga> resultArray = new ArrayList<TipoPuntoRecarga>();
        // A Criteria built only from this table, with no restrictions added, is used to fetch
        // every row.
        Criteria criteria = new Criteria(this);

        fillArrayObjectsWithCriteria(criteria, resultArray);

        return resultArray;
    }

    public TipoPuntoRecarga findOneWithCriteria(Criteria criteria) {
        ArrayList<TipoPuntoRecarga> resultArray = new ArrayList<TipoPuntoRecarga>();

        fillArrayObjectsWithCriteria(criteria, resultArray);

        // All matches are fetched and then the first is returned, so the order comes from the
        // criteria; an empty result gives null.
        return resultArray.size() > 0 ? resultArray.get(0) : null;
    }
}
