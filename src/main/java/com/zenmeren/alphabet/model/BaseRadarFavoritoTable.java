/*
 * Describes the radar_favorito SQLite table for the MDF framework: its SQL and property names, ten
 * column descriptors, a many-to-one link to the radar table, and typed finders that turn cursor
 * rows into RadarFavorito objects. The constructor sets names and sync mode, initColumns builds
 * the column descriptors, and initRelationships wires the radar link from columnRadarId and the
 * radar table's columnOid. Columns must therefore be initialised before relationships, or a null
 * foreign key column is added. The column finders run SQL through the shared database and skip
 * rows whose status is 'D'. The criteria finders delegate to the inherited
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

/**
 * Abstract; createNewObject fixes the row type to RadarFavorito, and initRelationships casts the
 * inherited database to BaseAlphabetDatabase, so an instance only works when attached to that
 * database type.
 */
public abstract class BaseRadarFavoritoTable extends BaseTable {

    /**
     * The SQL table name is used in generated SELECT statements, while the logical name below is
     * what the constructor stores as the table's name.
     */
    public static final String RADARFAVORITO_SQL_TABLE_NAME = "radar_favorito";
    public static final String RADARFAVORITO_TABLE_NAME = "RadarFavorito";
    /**
     * The primary key is the only column whose SQL name differs from its property name;
     * initColumns also gives it the sync name "id".
     */
    public static final String RADARFAVORITO_SQL_COLUMN_OID = "_id";
    public static final String RADARFAVORITO_PROPERTY_OID = "oid";
    /**
     * From here on, every SQL column name is the same string as its property name.
     */
    public static final String RADARFAVORITO_SQL_COLUMN_RADAR_ID = "radar_id";
    public static final String RADARFAVORITO_PROPERTY_RADAR_ID = "radar_id";
    public static final String RADARFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String RADARFAVORITO_PROPERTY_STATUS = "status";
    public static final String RADARFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String RADARFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String RADARFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String RADARFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String RADARFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String RADARFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String RADARFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String RADARFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String RADARFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String RADARFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String RADARFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String RADARFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String RADARFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";
    public static final String RADARFAVORITO_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Stays null until initRelationships runs, so getRadarRelationship returns null before that.
     */
    protected TableRelationship radarRelationship;
    /**
     * Used both as the relationship's name and its inverse name.
     */
    public static final String RADARFAVORITO_RADAR_RELATIONSHIP_NAME = "radar";

    /**
     * Public descriptors that stay null until initColumns assigns them; the finders and the
     * relationship read them afterwards.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnRadarId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * Sync mode None marks this table as not synchronised, although the primary key still carries
     * a sync name.
     */
    public BaseRadarFavoritoTable() {
        this.name = RADARFAVORITO_TABLE_NAME;
        this.sqlTableName = RADARFAVORITO_SQL_TABLE_NAME;
        this.label = "RadarFavorito";
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }

    /**
     * Both build methods call this factory before filling the object from a cursor.
     */
    @Override
    public RadarFavorito createNewObject() {
        return new RadarFavorito();
    }
    
    @Override
    public void initRelationships() {
        // The foreign-key side comes from RadarFavoritoTable.getCurrent(), not from this, so the
        // shared current instance is the one recorded.
        this.radarRelationship = new TableRelationship();
        this.radarRelationship.setForeignKeyTable(RadarFavoritoTable.getCurrent());
        this.radarRelationship.setPrimaryKeyTable(RadarTable.getCurrent());
        this.radarRelationship.setName(RADARFAVORITO_RADAR_RELATIONSHIP_NAME);
        this.radarRelationship.setInverseName(RADARFAVORITO_RADAR_RELATIONSHIP_NAME);
        // Many radar_favorito rows can point at one radar row; NoAction cascade means the cascade
        // setting requests no action on related rows.
        this.radarRelationship.setType(TableRelationshipType.ManyToOne);
        this.radarRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Requires database to be set and radarTable's columns to be initialised; a database of
        // another type throws ClassCastException here.
        this.radarRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) this.database).radarTable.columnOid);
        // Pairs with the key column above: radar_favorito.radar_id refers to radar._id.
        this.radarRelationship.addForeignKeyColumn(this.columnRadarId);
        this.addRelationship(this.radarRelationship);       
   }
    
    public TableRelationship getRadarRelationship() {
        return radarRelationship;
    }

    @Override
    public void initColumns() {
        // The primary key is not nullable, autoincrementing, and flagged as the Android id column.
        this.columnOid = new DatabaseColumn();
        this.columnOid.setSqlName(RADARFAVORITO_SQL_COLUMN_OID);
        this.columnOid.setPropertyName(RADARFAVORITO_PROPERTY_OID);
        this.columnOid.setLabel("Oid");
        this.columnOid.setDbType(DatabaseColumnType.PKInteger);
        this.columnOid.setDbTypeString("PKINT");
        this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnOid.setPk(true);
        this.columnOid.setNullable(false);
        this.columnOid.setAndroidIdColumn(true);
        this.columnOid.setSyncName("id");
        this.columnOid.setAutoincrement(true);
        this.addColumn(this.columnOid);
        // Typed PKInteger like the key, but not a key itself, and nullable, so a row may exist
        // without a radar.
        this.columnRadarId = new DatabaseColumn();
        this.columnRadarId.setSqlName(RADARFAVORITO_SQL_COLUMN_RADAR_ID);
        this.columnRadarId.setPropertyName(RADARFAVORITO_PROPERTY_RADAR_ID);
        this.columnRadarId.setLabel("Radar_id");
        this.columnRadarId.setDbType(DatabaseColumnType.PKInteger);
        this.columnRadarId.setDbTypeString("PKINT");
        this.columnRadarId.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnRadarId.setPk(false);
        this.columnRadarId.setAutoincrement(false);
        this.columnRadarId.setNullable(true);
        this.columnRadarId.setAutoincrement(false);
        this.addColumn(this.columnRadarId);
        // Single-character status; the column finders compare it against 'D' to hide rows.
        this.columnStatus = new DatabaseColumn();
        this.columnStatus.setSqlName(RADARFAVORITO_SQL_COLUMN_STATUS);
        this.columnStatus.setPropertyName(RADARFAVORITO_PROPERTY_STATUS);
        this.columnStatus.setLabel("Estado registro");
        this.columnStatus.setDbType(DatabaseColumnType.Char);
        this.columnStatus.setDbTypeString("STATUS");
        this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
        this.columnStatus.setNullable(true);
        this.columnStatus.setAutoincrement(false);
        this.addColumn(this.columnStatus);
        // The three user columns share the PKInteger type and differ only in their type strings
        // USER_ALTA, USER_MOD and USER_BAJA.
        this.columnUseralta = new DatabaseColumn();
        this.columnUseralta.setSqlName(RADARFAVORITO_SQL_COLUMN_USERALTA);
        this.columnUseralta.setPropertyName(RADARFAVORITO_PROPERTY_USERALTA);
        this.columnUseralta.setLabel("Usuario alta");
        this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        this.columnUseralta.setDbTypeString("USER_ALTA");
        this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
        this.columnUseralta.setNullable(true);
        this.columnUseralta.setAutoincrement(false);
        this.addColumn(this.columnUseralta);
        this.columnUsermod = new DatabaseColumn();
        this.columnUsermod.setSqlName(RADARFAVORITO_SQL_COLUMN_USERMOD);
        this.columnUsermod.setPropertyName(RADARFAVORITO_PROPERTY_USERMOD);
        this.columnUsermod.setLabel("Usuario modificación");
        this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        this.columnUsermod.setDbTypeString("USER_MOD");
        this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUsermod.setPk(false);
        this.columnUsermod.setAutoincrement(false);
        this.columnUsermod.setNullable(true);
        this.columnUsermod.setAutoincrement(false);
        this.addColumn(this.columnUsermod);
        this.columnUserbaja = new DatabaseColumn();
        this.columnUserbaja.setSqlName(RADARFAVORITO_SQL_COLUMN_USERBAJA);
        this.columnUserbaja.setPropertyName(RADARFAVORITO_PROPERTY_USERBAJA);
        this.columnUserbaja.setLabel("Usuario baja");
        this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        this.columnUserbaja.setDbTypeString("USER_BAJA");
        this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
        this.columnUserbaja.setNullable(true);
        this.columnUserbaja.setAutoincrement(false);
        this.addColumn(this.columnUserbaja);
        // The three date columns are stored as SQLite integers, tagged CREATION_DATE,
        // MODIFICATION_DATE and DELETION_DATE.
        this.columnFechaalta = new DatabaseColumn();
        this.columnFechaalta.setSqlName(RADARFAVORITO_SQL_COLUMN_FECHAALTA);
        this.columnFechaalta.setPropertyName(RADARFAVORITO_PROPERTY_FECHAALTA);
        this.columnFechaalta.setLabel("Fecha alta");
        this.columnFechaalta.setDbType(DatabaseColumnType.Integer);
        this.columnFechaalta.setDbTypeString("CREATION_DATE");
        this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
        this.columnFechaalta.setNullable(true);
        this.columnFechaalta.setAutoincrement(false);
        this.addColumn(this.columnFechaalta);
        this.columnFechamod = new DatabaseColumn();
        this.columnFechamod.setSqlName(RADARFAVORITO_SQL_COLUMN_FECHAMOD);
        this.columnFechamod.setPropertyName(RADARFAVORITO_PROPERTY_FECHAMOD);
        this.columnFechamod.setLabel("Fecha modificación");
        this.columnFechamod.setDbType(DatabaseColumnType.Integer);
        this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
        this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechamod.setPk(false);
        this.columnFechamod.setAutoincrement(false);
        this.columnFechamod.setNullable(true);
        this.columnFechamod.setAutoincrement(false);
        this.addColumn(this.columnFechamod);
        this.columnFechabaja = new DatabaseColumn();
        this.columnFechabaja.setSqlName(RADARFAVORITO_SQL_COLUMN_FECHABAJA);
        this.columnFechabaja.setPropertyName(RADARFAVORITO_PROPERTY_FECHABAJA);
        this.columnFechabaja.setLabel("Fecha baja");
        this.columnFechabaja.setDbType(DatabaseColumnType.Integer);
        this.columnFechabaja.setDbTypeString("DELETION_DATE");
        this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
        this.columnFechabaja.setNullable(true);
        this.columnFechabaja.setAutoincrement(false);
        this.addColumn(this.columnFechabaja);
        // Integer row version, tagged VERSION.
        this.columnSinVersion = new DatabaseColumn();
        this.columnSinVersion.setSqlName(RADARFAVORITO_SQL_COLUMN_SIN_VERSION);
        this.columnSinVersion.setPropertyName(RADARFAVORITO_PROPERTY_SIN_VERSION);
        this.columnSinVersion.setLabel("Versión registro");
        this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
        this.columnSinVersion.setDbTypeString("VERSION");
        this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
        this.columnSinVersion.setNullable(true);
        this.columnSinVersion.setAutoincrement(false);
        this.addColumn(this.columnSinVersion);
        // These inherited fields are assigned last, after every column exists, so none of them is
        // null once initColumns returns.
        versionColumn = this.columnSinVersion;
        createdAtColumn = this.columnFechaalta;
        modifiedAtColumn = this.columnFechamod;
        deletedAtColumn = this.columnFechabaja;
        statusColumn = this.columnStatus;
    }

    @Override
    public RadarFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
        RadarFavorito result = null;
        // Returns null, not an empty object, when the cursor does not carry the primary key.
        if(cursorHasPrimaryKeyAndAlias(cursor))
        {
            result = createNewObject();
            fillObjectWithNativeQueryCursor(result, cursor);
        }
        return result;
    }    

    @Override
    public RadarFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        RadarFavorito result = null;
        if(cursorHasPrimaryKeyAndAlias(cursor, alias))
        {
            result = createNewObject();
            fillObjectWithNativeQueryCursor(result, cursor, alias);
        }
        return result;
    }
    
    /**
     * Example: column radar_id and value 5 give "SELECT * FROM radar_favorito WHERE radar_id = ?
     * AND status != 'D'" plus the order-by part, with argument "5". Only the value is bound; the
     * column name is inserted into the SQL text. A null value throws NullPointerException before
     * the query runs. Under SQL rules, rows with a NULL status also fail the != test and are
     * skipped.
     */
    public RadarFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        Cursor selectCursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[]{value.toString()});
        try{
            
            // Only the first row is used, so getOrderByPart decides which match is returned. There
            // is no catch, so errors propagate, while finally still closes the cursor.
            if(selectCursor.moveToNext()){
                return buildObjectFromNativeQueryCursor(selectCursor);
            }
            else{
                return null;
            }
        }
        finally{
            if(selectCursor != null){
                selectCursor.close();
            }
        }
        
    }    
            
    /**
     * Runs the same query as findOneWithColumn and collects every match. It returns an empty list
     * when nothing matches and null if reading any row throws, never a partial list. An exception
     * from executeSelect itself is outside the try and propagates.
     */
    public ArrayList<RadarFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<RadarFavorito> returnList = new ArrayList<RadarFavorito>();
        Cursor selectCursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[]{value.toString()});
        try{
            
            while(selectCursor.moveToNext()){
                // buildObjectFromNativeQueryCursor can return null, so the list may hold null
                // entries.
                returnList.add(buildObjectFromNativeQueryCursor(selectCursor));
            }
        }
        catch(Exception ex){
            return null;
        }
        finally{
            if(selectCursor != null){
                selectCursor.close();
            }
        }
        return returnList;
        
    }
    
    /**
     * The SQL is run exactly as given, with no bound arguments and no status filter. Each row goes
     * through buildObjectFromNativeQueryCursor, so it must include the primary key column. An
     * exception while reading returns null instead of the list.
     */
    public ArrayList<RadarFavorito> findWithNativeSql(String sql) {
        ArrayList<RadarFavorito> returnList = new ArrayList<RadarFavorito>();
        Cursor selectCursor = database.executeSelect(sql);
        try{
            
            while(selectCursor.moveToNext()){
                returnList.add(buildObjectFromNativeQueryCursor(selectCursor));
            }
        }
        catch(Exception ex){
            return null;
        }
        finally{
            if(selectCursor != null){
                selectCursor.close();
            }
        }
        return returnList;
        
    }

        
    /**
     * Always returns a list, possibly empty; loading is done entirely by the inherited
     * fillArrayObjectsWithCriteria.
     */
    public ArrayList<RadarFavorito> findWithCriteria(Criteria criteria) {
        ArrayList<RadarFavorito> returnList = new ArrayList<RadarFavorito>();
        this.fillArrayObjectsWithCriteria(criteria, returnList);
        return returnList;
    }
    
    /**
     * Nothing is loaded here; the lazy list keeps the criteria and this table and fetches rows
     * through them later.
     */
    public MDFCriteriaLazyArrayList<RadarFavorito> findWithCriteriaLazy(Criteria criteria) {
        MDFCriteriaLazyArrayList<RadarFavorito> returnList = new MDFCriteriaLazyArrayList<>(criteria, this);
        return returnList;
    }
    
    /**
     * A Criteria built from this table alone, with no conditions added, so the result is whatever
     * that default criteria selects.
     */
    public ArrayList<RadarFavorito> findAll() {
        ArrayList<RadarFavorito> returnList = new ArrayList<RadarFavorito>();
        Criteria criteria = new Criteria(this);
        this.fillArrayObjectsWithCriteria(criteria, returnList);
        return returnList;        
    }
    
    /**
     * Loads the full result into memory and keeps only the first element, so the criteria's
     * ordering decides which row is returned; null when nothing matches.
     */
    public RadarFavorito findOneWithCriteria(Criteria criteria) {
        ArrayList<RadarFavorito> returnList = new ArrayList<RadarFavorito>();
        this.fillArrayObjectsWithCriteria(criteria, returnList);
        if(returnList.size() > 0){
            return returnList.get(0);
        }
        else{
            return null;
        }
    }    
}
