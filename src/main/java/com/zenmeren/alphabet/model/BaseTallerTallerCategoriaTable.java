/*
 * Schema and query layer for the taller_taller_categoria table. initColumns builds one
 * DatabaseColumn descriptor per SQL column and registers each of them, and it maps the version,
 * creation, modification, deletion and status roles onto the inherited fields. initRelationships
 * then links taller_id to Taller's oid as a many-to-one relationship; it reads columnTallerId, so
 * initColumns has to run first. The find methods run SQL through the inherited database and turn
 * each cursor row into a TallerTallerCategoria through createNewObject and the fill helpers.
 * findOneWithColumn and findWithColumn skip rows whose status is 'D'.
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

public abstract class BaseTallerTallerCategoriaTable extends BaseTable {

    // Sql table name
    public static final String TALLERTALLERCATEGORIA_SQL_TABLE_NAME = "taller_taller_categoria";

    // Sql column names
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_OID = "_id";
    /**
     * SQL column names used to build the queries below; the oid column is named "_id".
     */
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_TALLER_ID = "taller_id";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_TALLER_CATEGORIA_ID = "taller_categoria_id";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_STATUS = "status";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_USERALTA = "useralta";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_USERMOD = "usermod";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String TALLERTALLERCATEGORIA_SQL_COLUMN_SIN_VERSION = "sin_version";
    
    // Columns
    public DatabaseColumn columnOid;
    /**
     * Each field stays null until initColumns runs, and BaseTallerTallerCategoria reads these
     * fields through its typed table reference.
     */
    public DatabaseColumn columnTallerId;
    public DatabaseColumn columnTallerCategoriaId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    // Table name
    public static final String TALLERTALLERCATEGORIA_TABLE_NAME = "TallerTallerCategoria";

    // Property names
    public static final String TALLERTALLERCATEGORIA_PROPERTY_OID = "oid";
    /**
     * Property names match the SQL names, except oid, whose SQL name is "_id".
     */
    public static final String TALLERTALLERCATEGORIA_PROPERTY_TALLER_ID = "taller_id";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_TALLER_CATEGORIA_ID = "taller_categoria_id";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_STATUS = "status";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_USERALTA = "useralta";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_USERMOD = "usermod";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_USERBAJA = "userbaja";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_FECHAMOD = "fechamod";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TALLERTALLERCATEGORIA_PROPERTY_SIN_VERSION = "sin_version";

    // Relationship names
    public static final String TALLERTALLERCATEGORIA_TALLER_RELATIONSHIP_NAME = "taller";
    
    // Relationships
    protected TableRelationship tallerRelationship;

    /**
     * Sets the table's identity and metadata. Columns and relationships are built later by
     * initColumns and initRelationships.
     */
    public BaseTallerTallerCategoriaTable() {
        super();
        
        // Schema version 3 is handed to the inherited table machinery.
        setDatabaseSchemaVersion(3L);
        
        name = TALLERTALLERCATEGORIA_TABLE_NAME;
        sqlTableName = TALLERTALLERCATEGORIA_SQL_TABLE_NAME;
        label = "TallerTallerCategoria";
        
        // Marks the table with TableSyncModeNone.
        syncMode = TableSyncMode.TableSyncModeNone;
    }
    
    /**
     * Factory used by the build methods below, so every row object is the concrete
     * TallerTallerCategoria subclass.
     */
    @Override
	public TallerTallerCategoria createNewObject() {
		return new TallerTallerCategoria();
	}

    @Override
    public void initRelationships() {
        // n-1:
        // TallerTallerCategoria.taller -> TallerTallerCategoria:taller_id(n)-Taller:oid(1)
        tallerRelationship = new TableRelationship();
        // This table holds the foreign key, and Taller holds the primary key it points at.
        tallerRelationship.setForeignKeyTable(TallerTallerCategoriaTable.getCurrent());
        tallerRelationship.setPrimaryKeyTable(TallerTable.getCurrent());
        tallerRelationship.setName(TALLERTALLERCATEGORIA_TALLER_RELATIONSHIP_NAME);
        // The inverse name is the same string as the relationship name.
        tallerRelationship.setInverseName("taller");
        tallerRelationship.setType(TableRelationshipType.ManyToOne);
        // Declared with CascadeTypeNoAction.
        tallerRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Takes Taller's oid column from the shared database object, which must be a
        // BaseAlphabetDatabase or the cast throws.
        tallerRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).tallerTable.columnOid);
        // columnTallerId must already be built here; if initColumns had not run, a null column
        // would be registered.
        tallerRelationship.addForeignKeyColumn(columnTallerId);
        addRelationship(tallerRelationship);
    }

    // accessors for relationships
    
    // n-1
    
    
    public TableRelationship getTallerRelationship() {
        return tallerRelationship;
    }
    
    /**
     * Builds each column descriptor and registers it with addColumn in declaration order.
     */
    @Override
    public void initColumns() {
        // Oid
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_OID);
        columnOid.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_OID);
        columnOid.setLabel("Oid");
        // The oid is the non-nullable primary key. It is flagged as the Android id column, and its
        // sync name is "id".
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(false);
        addColumn(columnOid);

        // taller_id
        columnTallerId = new DatabaseColumn();
        columnTallerId.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_TALLER_ID);
        columnTallerId.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_TALLER_ID);
        columnTallerId.setLabel("Taller_id");
        // taller_id uses the same PKInteger type as the key columns but stays nullable, so a row
        // may have no Taller.
        columnTallerId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerId.setDbTypeString("PKINT");
        columnTallerId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerId.setPk(false);
        columnTallerId.setAutoincrement(false);
        columnTallerId.setNullable(true);
        columnTallerId.setAutoincrement(false);
        addColumn(columnTallerId);

        // taller_categoria_id
        columnTallerCategoriaId = new DatabaseColumn();
        columnTallerCategoriaId.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_TALLER_CATEGORIA_ID);
        columnTallerCategoriaId.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_TALLER_CATEGORIA_ID);
        columnTallerCategoriaId.setLabel("Taller_categoria_id");
        // taller_categoria_id is declared like taller_id: a nullable PKInteger.
        columnTallerCategoriaId.setDbType(DatabaseColumnType.PKInteger);
        columnTallerCategoriaId.setDbTypeString("PKINT");
        columnTallerCategoriaId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTallerCategoriaId.setPk(false);
        columnTallerCategoriaId.setAutoincrement(false);
        columnTallerCategoriaId.setNullable(true);
        columnTallerCategoriaId.setAutoincrement(false);
        addColumn(columnTallerCategoriaId);

        // status
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Status is a Char column; the queries below compare it against "D".
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        // useralta
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The three user columns are nullable PKInteger values with distinct type strings.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        // usermod
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        // userbaja
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);

        // fechaalta
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The three date columns are stored as plain Integer values, matching the Integer getters
        // in BaseTallerTallerCategoria.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        // fechamod
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        // fechabaja
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Integer);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);

        // sinVersion
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(TALLERTALLERCATEGORIA_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TALLERTALLERCATEGORIA_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);

        // Hands the audit and status columns to the inherited fields; findOneWithColumn and
        // findWithColumn read the status column through getStatusColumn().
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }
    
	@Override
    public TallerTallerCategoria buildObjectFromNativeQueryCursor(Cursor cursor) {
		TallerTallerCategoria object = null;
		
    	// A cursor without the primary key yields null rather than an object, so callers may see
    	// null entries.
    	if (!cursorHasPrimaryKeyAndAlias(cursor)) {
    		return null;
    	}

		object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor);
        
        return object;
    }

	@Override
    public TallerTallerCategoria buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String tableAlias) {
		TallerTallerCategoria object = null;
		
    	// Same as above, but the columns are looked up under the given table alias.
    	if (!cursorHasPrimaryKeyAndAlias(cursor, tableAlias)) {
    		return null;
    	}

    	object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor, tableAlias);
        
        return object;
    }

    public TallerTallerCategoria findOneWithColumn(DatabaseColumn column, Object value) {
        // Example: column taller_id with value 4 runs "SELECT * FROM taller_taller_categoria WHERE
        // taller_id = ? AND status != 'D'" plus the order-by part, binding "4". value must be
        // non-null, since toString is called on it.
        Cursor cursor = database.executeSelect(
        		String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
        				sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), 
        				new String[] {value.toString()});
        
        try {
	        // Only the first row is used, so getOrderByPart decides which match is returned.
	        if (!cursor.moveToNext()) {
	        	return null;
	        }
	        
	        return buildObjectFromNativeQueryCursor(cursor);
            
        } finally {
        	// The cursor is closed on every path, including early returns and exceptions.
        	if (cursor != null) {
        		cursor.close();
        	}
        }
    }
    
    public ArrayList<TallerTallerCategoria> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<TallerTallerCategoria> objects = new ArrayList<TallerTallerCategoria>();
        Cursor cursor = database.executeSelect(
        		String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
        				sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), 
        				new String[] {value.toString()});
        
        try {
	        while (cursor.moveToNext()) {
	        	// Rows without a primary key are added as null entries.
	        	objects.add(buildObjectFromNativeQueryCursor(cursor));
	        }
        } catch (Exception e) {
            // Any failure while reading makes the method return null instead of a partial list, so
            // callers must tell null apart from an empty list.
            return null;

        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        
        return objects;
    }
 
    /**
     * The SQL runs exactly as given, with no status filter, and the rows go through the same
     * builder as findWithColumn.
     */
    public ArrayList<TallerTallerCategoria> findWithNativeSql(String sql) {
    	ArrayList<TallerTallerCategoria> objects = new ArrayList<TallerTallerCategoria>();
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

    public ArrayList<TallerTallerCategoria> findWithCriteria(Criteria criteria) {
        ArrayList<TallerTallerCategoria> objects = new ArrayList<TallerTallerCategoria>();
        // The inherited helper runs the criteria and appends the resulting objects to the list.
        fillArrayObjectsWithCriteria(criteria, objects);    
        return objects;
    }

	public MDFCriteriaLazyArrayList<TallerTallerCategoria> findWithCriteriaLazy(Criteria criteria) {
    	// The lazy list keeps the criteria and this table, and no query runs here.
    	MDFCriteriaLazyArrayList<TallerTallerCategoria> results = new MDFCriteriaLazyArrayList<TallerTallerCategoria>(criteria, this);
        return results;
    }

    public ArrayList<TallerTallerCategoria> findAll() {
        ArrayList<TallerTallerCategoria> objects = new ArrayList<TallerTallerCategoria>();
        // Uses a Criteria built from this table alone, with nothing added to it.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    public TallerTallerCategoria findOneWithCriteria(Criteria criteria) {
        ArrayList<TallerTallerCategoria> object = new ArrayList<TallerTallerCategoria>();
        fillArrayObjectsWithCriteria(criteria, object);    
        // Loads every match and then keeps only the first; an empty result gives null.
        return object.size() > 0 ? object.get(0) : null;
    }

}
