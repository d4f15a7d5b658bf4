/*
 * Describes a table of favourite ITV stations to the mapping layer and runs queries that turn its
 * rows into EstacionITVFavorito objects. The constructor sets the names and sync mode. initColumns
 * builds the column descriptors and the special-role columns. initRelationships then links
 * columnEstacionItvId to the station table's columnOid, so it relies on both tables' columns being
 * set up already. The column-based finders run raw SQL that skips rows whose status is 'D', build
 * one object per row with buildObjectFromNativeQueryCursor, and close the cursor in a finally
 * block. The Criteria-based finders hand the work to the inherited fillArrayObjectsWithCriteria.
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
 * Abstract, so the EstacionITVFavoritoTable referenced through getCurrent() is what gets
 * instantiated; this base holds the column and relationship metadata plus the typed finders.
 */
public abstract class BaseEstacionITVFavoritoTable extends BaseTable {
    
    //Table names
        public static final String ESTACIONITVFAVORITO_TABLE_NAME = "EstacionITVFavorito";
        /**
         * The logical name used by the framework and the physical SQLite table name differ, so SQL
         * built here must use sqlTableName and never name.
         */
        public static final String ESTACIONITVFAVORITO_SQL_TABLE_NAME = "estacionITV_favorito";
    
    //Columns properties names
            public static final String ESTACIONITVFAVORITO_PROPERTY_OID="oid";
            /**
             * The oid property is stored in the SQL column "_id", the name Android cursor adapters
             * expect for a row id.
             */
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_OID="_id";
            /**
             * Foreign key to the ITV station table; property and SQL names happen to be identical.
             */
            public static final String ESTACIONITVFAVORITO_PROPERTY_ESTACION_ITV_ID="estacion_itv_id";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_ESTACION_ITV_ID="estacion_itv_id";
            public static final String ESTACIONITVFAVORITO_PROPERTY_STATUS="status";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_STATUS="status";
            public static final String ESTACIONITVFAVORITO_PROPERTY_USERALTA="useralta";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_USERALTA="useralta";
            public static final String ESTACIONITVFAVORITO_PROPERTY_USERMOD="usermod";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_USERMOD="usermod";
            public static final String ESTACIONITVFAVORITO_PROPERTY_USERBAJA="userbaja";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_USERBAJA="userbaja";
            public static final String ESTACIONITVFAVORITO_PROPERTY_FECHAALTA="fechaalta";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_FECHAALTA="fechaalta";
            public static final String ESTACIONITVFAVORITO_PROPERTY_FECHAMOD="fechamod";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_FECHAMOD="fechamod";
            public static final String ESTACIONITVFAVORITO_PROPERTY_FECHABAJA="fechabaja";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_FECHABAJA="fechabaja";
            /**
             * Paired with versionColumn in initColumns, so this column holds the record's version
             * number.
             */
            public static final String ESTACIONITVFAVORITO_PROPERTY_SIN_VERSION="sin_version";
            public static final String ESTACIONITVFAVORITO_SQL_COLUMN_SIN_VERSION="sin_version";
    
    //Relationship names
        public static final String ESTACIONITVFAVORITO_ESTACION_ITV_RELATIONSHIP_NAME = "estacion_itv";
    /**
     * Only sets identity and sync settings; columns and relationships are built later by
     * initColumns and initRelationships, which the framework calls.
     */
    public BaseEstacionITVFavoritoTable() {
        super();
        this.name = ESTACIONITVFAVORITO_TABLE_NAME;
        this.sqlTableName = ESTACIONITVFAVORITO_SQL_TABLE_NAME;
        this.label = "EstacionITVFavorito";
        // TableSyncModeNone marks this table as local-only for the framework's sync process.
        this.syncMode=TableSyncMode.TableSyncModeNone;
        
    }
    
    /**
     * Covariant return lets the build methods below get an EstacionITVFavorito without casting.
     */
    @Override
    public EstacionITVFavorito createNewObject() {
        return new EstacionITVFavorito();
    }
    
        /**
     * The table EstacionITVFavoritoTable is associated to a single table.
     */
    protected TableRelationship estacion_itvRelationship;
    
        /**
         * Reads columnEstacionItvId and the station table's columnOid, so initColumns must already
         * have run on both tables; otherwise a null column would be registered.
         */
        @Override
    public void initRelationships() {
        
                        //Initializing relationship estacion_itv
            estacion_itvRelationship = new TableRelationship();
            // This table holds the foreign key and the station table the primary key; both come
            // from the static getCurrent() instances rather than this object.
            estacion_itvRelationship.setForeignKeyTable(EstacionITVFavoritoTable.getCurrent());
            estacion_itvRelationship.setPrimaryKeyTable(EstacionITVTable.getCurrent());
            estacion_itvRelationship.setName(ESTACIONITVFAVORITO_ESTACION_ITV_RELATIONSHIP_NAME);
            // The inverse name is the same string as the relationship name, so lookups by either
            // name from the station side resolve to "estacion_itv".
            estacion_itvRelationship.setInverseName("estacion_itv");
            // ManyToOne: many favourite rows can point at one station, and with
            // CascadeTypeNoAction deleting a station does nothing to its favourites.
            estacion_itvRelationship.setType(TableRelationshipType.ManyToOne);
            estacion_itvRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
            // Casts the inherited database field to BaseAlphabetDatabase to reach its
            // estacionITVTable; any other database type fails here with ClassCastException.
            estacion_itvRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).estacionITVTable.columnOid);
            // Key columns are paired by position, so the single foreign key column matches the
            // single primary key column added above.
            estacion_itvRelationship.addForeignKeyColumn(this.columnEstacionItvId);
            addRelationship(estacion_itvRelationship);
            
                                                
           
                
        
    }
    
    /**
     * Gets the estacion_itv relationship
     */
    public TableRelationship getEstacionItvRelationship(){
        // Returns null until initRelationships has run.
        return this.estacion_itvRelationship;
    }
        
    
        /**
         * Public so queries and Criteria can refer to columns directly; each stays null until
         * initColumns assigns it.
         */
        public DatabaseColumn columnOid; //oid
        public DatabaseColumn columnEstacionItvId; //estacion_itv_id
        public DatabaseColumn columnStatus; //status
        public DatabaseColumn columnUseralta; //useralta
        public DatabaseColumn columnUsermod; //usermod
        public DatabaseColumn columnUserbaja; //userbaja
        public DatabaseColumn columnFechaalta; //fechaalta
        public DatabaseColumn columnFechamod; //fechamod
        public DatabaseColumn columnFechabaja; //fechabaja
        public DatabaseColumn columnSinVersion; //sin_version
    
    /**
     * Each column gets its SQL name, property name, label, abstract and SQLite types and flags,
     * then is registered with addColumn. The last step hands five of them to the base class as
     * special-role columns.
     */
    @Override
    public void initColumns() {
        
                        
                //Initializing column oid
                columnOid = new DatabaseColumn();
                columnOid.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_OID);
                columnOid.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_OID);
                columnOid.setLabel("Oid");
                columnOid.setDbType(DatabaseColumnType.PKInteger);
                columnOid.setDbTypeString("PKINT");
                columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnOid.setPk(true);
                columnOid.setNullable(false);
                // Marks oid as the Android id column, which is why its SQL name is "_id"; under
                // sync it is exchanged under the name "id".
                columnOid.setAndroidIdColumn(true);
                columnOid.setSyncName("id");
                columnOid.setAutoincrement(true);
                addColumn(columnOid);
            
                                
                //Initializing column estacion_itv_id
                columnEstacionItvId = new DatabaseColumn();
                columnEstacionItvId.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_ESTACION_ITV_ID);
                columnEstacionItvId.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_ESTACION_ITV_ID);
                columnEstacionItvId.setLabel("Estacion_itv_id");
                // Typed PKInteger like oid even though it is not a key here, so its values have
                // the same integer form as the station primary key it references.
                columnEstacionItvId.setDbType(DatabaseColumnType.PKInteger);
                columnEstacionItvId.setDbTypeString("PKINT");
                columnEstacionItvId.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnEstacionItvId.setPk(false);
                columnEstacionItvId.setAutoincrement(false);
                columnEstacionItvId.setNullable(true);
                columnEstacionItvId.setAutoincrement(false);
                addColumn(columnEstacionItvId);
            
                                
                //Initializing column status
                columnStatus = new DatabaseColumn();
                columnStatus.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_STATUS);
                columnStatus.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_STATUS);
                columnStatus.setLabel("Estado registro");
                columnStatus.setDbType(DatabaseColumnType.Char);
                // The type string "STATUS" tags this column for the framework's record-status
                // handling, tied to statusColumn below.
                columnStatus.setDbTypeString("STATUS");
                columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
                columnStatus.setPk(false);
                columnStatus.setAutoincrement(false);
                columnStatus.setNullable(true);
                columnStatus.setAutoincrement(false);
                addColumn(columnStatus);
            
                                
                //Initializing column useralta
                columnUseralta = new DatabaseColumn();
                columnUseralta.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_USERALTA);
                columnUseralta.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_USERALTA);
                columnUseralta.setLabel("Usuario alta");
                // The user-audit columns (alta, mod, baja) use the same integer key type,
                // distinguished only by their type strings.
                columnUseralta.setDbType(DatabaseColumnType.PKInteger);
                columnUseralta.setDbTypeString("USER_ALTA");
                columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnUseralta.setPk(false);
                columnUseralta.setAutoincrement(false);
                columnUseralta.setNullable(true);
                columnUseralta.setAutoincrement(false);
                addColumn(columnUseralta);
            
                                
                //Initializing column usermod
                columnUsermod = new DatabaseColumn();
                columnUsermod.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_USERMOD);
                columnUsermod.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_USERMOD);
                columnUsermod.setLabel("Usuario modificación");
                columnUsermod.setDbType(DatabaseColumnType.PKInteger);
                columnUsermod.setDbTypeString("USER_MOD");
                columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnUsermod.setPk(false);
                columnUsermod.setAutoincrement(false);
                columnUsermod.setNullable(true);
                columnUsermod.setAutoincrement(false);
                addColumn(columnUsermod);
            
                                
                //Initializing column userbaja
                columnUserbaja = new DatabaseColumn();
                columnUserbaja.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_USERBAJA);
                columnUserbaja.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_USERBAJA);
                columnUserbaja.setLabel("Usuario baja");
                columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
                columnUserbaja.setDbTypeString("USER_BAJA");
                columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnUserbaja.setPk(false);
                columnUserbaja.setAutoincrement(false);
                columnUserbaja.setNullable(true);
                columnUserbaja.setAutoincrement(false);
                addColumn(columnUserbaja);
            
                                
                //Initializing column fechaalta
                columnFechaalta = new DatabaseColumn();
                columnFechaalta.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_FECHAALTA);
                columnFechaalta.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_FECHAALTA);
                columnFechaalta.setLabel("Fecha alta");
                // Dates are stored as SQLite integers rather than text; the meaning of the number
                // is decided by the framework.
                columnFechaalta.setDbType(DatabaseColumnType.Integer);
                columnFechaalta.setDbTypeString("CREATION_DATE");
                columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnFechaalta.setPk(false);
                columnFechaalta.setAutoincrement(false);
                columnFechaalta.setNullable(true);
                columnFechaalta.setAutoincrement(false);
                addColumn(columnFechaalta);
            
                                
                //Initializing column fechamod
                columnFechamod = new DatabaseColumn();
                columnFechamod.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_FECHAMOD);
                columnFechamod.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_FECHAMOD);
                columnFechamod.setLabel("Fecha modificación");
                columnFechamod.setDbType(DatabaseColumnType.Integer);
                columnFechamod.setDbTypeString("MODIFICATION_DATE");
                columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnFechamod.setPk(false);
                columnFechamod.setAutoincrement(false);
                columnFechamod.setNullable(true);
                columnFechamod.setAutoincrement(false);
                addColumn(columnFechamod);
            
                                
                //Initializing column fechabaja
                columnFechabaja = new DatabaseColumn();
                columnFechabaja.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_FECHABAJA);
                columnFechabaja.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_FECHABAJA);
                columnFechabaja.setLabel("Fecha baja");
                columnFechabaja.setDbType(DatabaseColumnType.Integer);
                columnFechabaja.setDbTypeString("DELETION_DATE");
                columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnFechabaja.setPk(false);
                columnFechabaja.setAutoincrement(false);
                columnFechabaja.setNullable(true);
                columnFechabaja.setAutoincrement(false);
                addColumn(columnFechabaja);
            
                                
                //Initializing column sin_version
                columnSinVersion = new DatabaseColumn();
                columnSinVersion.setSqlName(ESTACIONITVFAVORITO_SQL_COLUMN_SIN_VERSION);
                columnSinVersion.setPropertyName(ESTACIONITVFAVORITO_PROPERTY_SIN_VERSION);
                columnSinVersion.setLabel("Versión registro");
                columnSinVersion.setDbType(DatabaseColumnType.Integer);
                columnSinVersion.setDbTypeString("VERSION");
                columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
                columnSinVersion.setPk(false);
                columnSinVersion.setAutoincrement(false);
                columnSinVersion.setNullable(true);
                columnSinVersion.setAutoincrement(false);
                addColumn(columnSinVersion);
            
                        
        // Hands the version, created, modified, deleted and status columns to the base class,
        // which uses them wherever it reads those roles; getStatusColumn in the finders returns
        // the status column set here.
        this.versionColumn = columnSinVersion;
        this.createdAtColumn = columnFechaalta;
        this.modifiedAtColumn = columnFechamod;
        this.deletedAtColumn = columnFechabaja;
        this.statusColumn = columnStatus;
                
    }
        
        
    /**
     * Returns null instead of an object when the inherited cursorHasPrimaryKeyAndAlias check fails
     * for the current row, so callers must handle null.
     */
    @Override
    public EstacionITVFavorito buildObjectFromNativeQueryCursor(Cursor cursor){
        if(!cursorHasPrimaryKeyAndAlias(cursor)){
            return null;
        }
        EstacionITVFavorito object = createNewObject();
      
        fillObjectWithNativeQueryCursor(object, cursor);
        
        return object;
         
        
    }

    /**
     * Same as the unaliased version, but the check and the fill use columns qualified by
     * tableAlias, for rows coming from a join.
     */
    @Override
    public EstacionITVFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String tableAlias){
        if(!cursorHasPrimaryKeyAndAlias(cursor, tableAlias)){
            return null;
        }
        EstacionITVFavorito object = createNewObject();

        fillObjectWithNativeQueryCursor(object, cursor, tableAlias);

        return object;


    }
    
        /**
         * Builds, for column estacion_itv_id and value 5, "SELECT * FROM estacionITV_favorito
         * WHERE estacion_itv_id = ? AND status != 'D' <order by>" with arguments ["5"]. The value
         * is bound as a parameter, but the column and table names are formatted into the SQL text.
         * A null value throws from toString. Under SQL rules, NULL != 'D' is not true, so rows
         * whose status is NULL are not returned.
         */
        public EstacionITVFavorito findOneWithColumn(DatabaseColumn dbColumn, Object value){
        Cursor cur = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
        this.sqlTableName, dbColumn.getSqlName(), this.getStatusColumn().getSqlName()
                                                ,"D"
                                                ,getOrderByPart()), new String[]{value.toString()});
        // The finally block closes the cursor even when building the object throws, because that
        // exception is not caught here.
        try{
            // The loop body returns on the first row, so only the first match in the order-by
            // sequence is built; no rows falls through to null.
            while(cur.moveToNext()){
                return buildObjectFromNativeQueryCursor(cur);
            }

        }finally{
            if(cur!=null){
            	cur.close();
            }
        }
        //Si no hay datos lanzar una excepción personalizada o retornar NULL?
        return null;
    }

        
        /**
         * Same query as findOneWithColumn, but it collects every matching row. An empty result
         * gives an empty list, while any exception during iteration gives null instead of a
         * partial list. Entries can be null when buildObjectFromNativeQueryCursor rejects a row.
         */
        public ArrayList<EstacionITVFavorito> findWithColumn(DatabaseColumn dbColumn, Object value){
        ArrayList<EstacionITVFavorito> list = new ArrayList<EstacionITVFavorito>();
        // The ? placeholder is bound to value.toString(); the table, column and status names are
        // placed into the SQL text by String.format.
        Cursor cur = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
        this.sqlTableName, dbColumn.getSqlName(), this.getStatusColumn().getSqlName()
                                                ,"D"
                                                ,getOrderByPart()), new String[]{value.toString()});
        try{
            while(cur.moveToNext()){
                list.add(buildObjectFromNativeQueryCursor(cur));
            }

        }catch(Exception e){
            // The cursor is still closed by the finally block before this null reaches the caller.
            return null;
        }finally{
            if(cur!=null){
            	cur.close();
            }
        }
        
        //Si no hay datos lanzar una excepción personalizada o retornar NULL?
        return list;
        
    }
        
        
    
    /**
     * Runs the caller's SQL as given, with no status filter or ordering added; rows must include
     * this table's primary key, or buildObjectFromNativeQueryCursor puts null into the list.
     */
    public ArrayList<EstacionITVFavorito> findWithNativeSql(String nativeSql){
        ArrayList<EstacionITVFavorito> list = new ArrayList<EstacionITVFavorito>();
        Cursor cur = database.executeSelect(nativeSql);
        try{
            while(cur.moveToNext()){
                list.add(buildObjectFromNativeQueryCursor(cur));
            }

        }catch(Exception e){
            // Exceptions from moving through the cursor or building objects give null, which
            // callers must tell apart from an empty list.
            return null;
        }finally{
            if(cur!=null){
                cur.close();
            }
        }

        //Si no hay datos lanzar una excepción personalizada o retornar NULL?
        return list;


    }
    /**
     * Runs the criteria at once and returns a fully loaded list, empty when nothing matches.
     */
    public ArrayList<EstacionITVFavorito> findWithCriteria(Criteria criteria){
        ArrayList<EstacionITVFavorito> resArray = new ArrayList<EstacionITVFavorito>();
        fillArrayObjectsWithCriteria(criteria, resArray);
        return resArray;
    }

    /**
     * No query runs here; the lazy list keeps the criteria and this table and loads rows later
     * through them.
     */
    public MDFCriteriaLazyArrayList<EstacionITVFavorito> findWithCriteriaLazy(Criteria criteria){
        MDFCriteriaLazyArrayList<EstacionITVFavorito> lazyResult = new MDFCriteriaLazyArrayList<EstacionITVFavorito>(criteria, this);
        return lazyResult;
    }

    /**
     * A Criteria built with only this table has no conditions of its own, so the result covers
     * whatever the base query returns for the whole table.
     */
    public ArrayList<EstacionITVFavorito> findAll(){
        ArrayList<EstacionITVFavorito> resArray = new ArrayList<EstacionITVFavorito>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, resArray);
        return resArray;
    }

    /**
     * Loads every match and keeps the first, so the criteria's ordering decides which row wins; no
     * match returns null.
     */
    public EstacionITVFavorito findOneWithCriteria(Criteria criteria){
        ArrayList<EstacionITVFavorito> resArray = new ArrayList<EstacionITVFavorito>();
        fillArrayObjectsWithCriteria(criteria, resArray);
        EstacionITVFavorito obj=null;
        if(resArray.size()>0){
            obj = resArray.get(0);
        }
        return obj;
    }
    
}
