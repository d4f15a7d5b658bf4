/*
 * Describes the SQLite table "establecimiento_imagen" to the mdf framework and turns its rows into
 * EstablecimientoImagen objects. The constructor sets only names and sync mode. initColumns builds
 * the column metadata and marks the audit, status and version columns. initRelationships reads
 * columnEstablecimientoId and the establecimiento table's columnOid, so both tables' initColumns
 * must run before it. The find helpers run SQL or a Criteria through the shared database and build
 * each row with buildObjectFromNativeQueryCursor, which yields null for rows that fail the
 * primary-key check.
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
 * Abstract, so instances come from a subclass; the relationship setup looks up the live table
 * through EstablecimientoImagenTable.getCurrent().
 */
public abstract class BaseEstablecimientoImagenTable extends BaseTable
{
    /**
     * Logical table name; the constructor uses it as both name and label.
     */
    public static final String ESTABLECIMIENTOIMAGEN_TABLE_NAME = "EstablecimientoImagen";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_TABLE_NAME = "establecimiento_imagen";
    
    /**
     * initRelationships sets the relationship name with a literal "establecimiento" rather than
     * this constant, so editing this value alone does not rename the relationship.
     */
    public static final String ESTABLECIMIENTOIMAGEN_ESTABLECIMIENTO_RELATIONSHIP_NAME = "establecimiento";
    /**
     * Object-side property names; each matches its SQL column name except oid, whose SQL column is
     * "_id".
     */
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_OID = "oid";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_ESTABLECIMIENTO_ID = "establecimiento_id";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_PHOTO_REFERENCE = "photo_reference";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_STATUS = "status";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_USERALTA = "useralta";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_USERMOD = "usermod";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_USERBAJA = "userbaja";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_FECHAALTA = "fechaalta";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_FECHAMOD = "fechamod";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_FECHABAJA = "fechabaja";
    public static final String ESTABLECIMIENTOIMAGEN_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Maps the oid property to the "_id" column; columnOid is also flagged as the Android id
     * column.
     */
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_OID = "_id";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_ESTABLECIMIENTO_ID = "establecimiento_id";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_PHOTO_REFERENCE = "photo_reference";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_STATUS = "status";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERALTA = "useralta";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERMOD = "usermod";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String ESTABLECIMIENTOIMAGEN_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Each column field stays null until initColumns runs, and the relationship and find code
     * depend on these fields.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnEstablecimientoId;
    public DatabaseColumn columnPhotoReference;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * Null until initRelationships runs, so getEstablecimientoRelationship returns null before
     * then.
     */
    protected TableRelationship establecimientoRelationship;
    
    /**
     * Fills in names only; columns and relationships are built later through initColumns and
     * initRelationships.
     */
    public BaseEstablecimientoImagenTable()
    {
        super();

        name = BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_TABLE_NAME;
        sqlTableName = BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_TABLE_NAME;
        label = BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_TABLE_NAME;
        // Sync is turned off for this table.
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    @Override
    public EstablecimientoImagen createNewObject()
    {
        return new EstablecimientoImagen();
    }

    @Override
    public void initRelationships()
    {
        this.establecimientoRelationship = new TableRelationship();
        // This table is the foreign-key side and the establecimiento table the primary-key side,
        // which makes this a many-to-one link from images to their establecimiento.
        this.establecimientoRelationship.setForeignKeyTable(EstablecimientoImagenTable.getCurrent());
        this.establecimientoRelationship.setPrimaryKeyTable(EstablecimientoTable.getCurrent());  
        this.establecimientoRelationship.setName("establecimiento");
        // The inverse name is the same string as the forward name.
        this.establecimientoRelationship.setInverseName("establecimiento");
        this.establecimientoRelationship.setType(TableRelationshipType.ManyToOne);
        // No cascade action is set on this link.
        this.establecimientoRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Casts the shared database to BaseAlphabetDatabase, which fails with ClassCastException
        // for any other database type. Its establecimientoTable.columnOid must already exist, or a
        // null key column is registered.
        this.establecimientoRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase)database).establecimientoTable.columnOid);
        // Links the foreign key to columnEstablecimientoId, so this table's initColumns must run
        // first.
        this.establecimientoRelationship.addForeignKeyColumn(columnEstablecimientoId);
        this.addRelationship(this.establecimientoRelationship);
    }

    public TableRelationship getEstablecimientoRelationship()
    {
        return establecimientoRelationship;
    }

    @Override
    public void initColumns()
    {
        // Primary key: a non-null autoincrement integer whose names differ by layer, "_id" in SQL,
        // "oid" on the object and "id" when synced.
        this.columnOid = new DatabaseColumn();
        this.columnOid.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_OID);
        this.columnOid.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_OID);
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
        
        this.columnEstablecimientoId = new DatabaseColumn();
        this.columnEstablecimientoId.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_ESTABLECIMIENTO_ID);
        this.columnEstablecimientoId.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_ESTABLECIMIENTO_ID);
        this.columnEstablecimientoId.setLabel("Establecimiento_id");
        // Holds the establecimiento's key value, so it uses the same integer key type as the
        // primary key while not being one. It is nullable, so an image row can exist without a
        // parent.
        this.columnEstablecimientoId.setDbType(DatabaseColumnType.PKInteger);
        this.columnEstablecimientoId.setDbTypeString("PKINT");
        this.columnEstablecimientoId.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnEstablecimientoId.setPk(false);
        this.columnEstablecimientoId.setAutoincrement(false);
        this.columnEstablecimientoId.setNullable(true);
        this.columnEstablecimientoId.setAutoincrement(false);
        this.addColumn(this.columnEstablecimientoId);
        
        this.columnPhotoReference = new DatabaseColumn();
        this.columnPhotoReference.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_PHOTO_REFERENCE);
        this.columnPhotoReference.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_PHOTO_REFERENCE);
        this.columnPhotoReference.setLabel("Photo_reference");
        this.columnPhotoReference.setDbType(DatabaseColumnType.Varchar);
        this.columnPhotoReference.setDbTypeString("VARCHAR");
        this.columnPhotoReference.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnPhotoReference.setPk(false);
        this.columnPhotoReference.setAutoincrement(false);
        this.columnPhotoReference.setNullable(true);
        this.columnPhotoReference.setAutoincrement(false);
        this.addColumn(this.columnPhotoReference);
        
        this.columnStatus = new DatabaseColumn();
        this.columnStatus.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_STATUS);
        this.columnStatus.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_STATUS);
        this.columnStatus.setLabel("Estado registro");
        this.columnStatus.setDbType(DatabaseColumnType.Char);
        // Status column typed "STATUS"; findOneWithColumn and findWithColumn compare it against
        // 'D' to drop rows.
        this.columnStatus.setDbTypeString("STATUS");
        this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
        this.columnStatus.setNullable(true);
        this.columnStatus.setAutoincrement(false);
        this.addColumn(this.columnStatus);
        
        this.columnUseralta = new DatabaseColumn();
        this.columnUseralta.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERALTA);
        this.columnUseralta.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_USERALTA);
        this.columnUseralta.setLabel("Usuario alta");
        this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        // The three user columns share integer storage and differ only by type string: alta, mod
        // and baja.
        this.columnUseralta.setDbTypeString("USER_ALTA");
        this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
        this.columnUseralta.setNullable(true);
        this.columnUseralta.setAutoincrement(false);
        this.addColumn(this.columnUseralta);
        
        this.columnUsermod = new DatabaseColumn();
        this.columnUsermod.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERMOD);
        this.columnUsermod.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_USERMOD);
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
        this.columnUserbaja.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_USERBAJA);
        this.columnUserbaja.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_USERBAJA);
        this.columnUserbaja.setLabel("Usuario baja");
        this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        this.columnUserbaja.setDbTypeString("USER_BAJA");
        this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
        this.columnUserbaja.setNullable(true);
        this.columnUserbaja.setAutoincrement(false);
        this.addColumn(this.columnUserbaja);
        
        this.columnFechaalta = new DatabaseColumn();
        this.columnFechaalta.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHAALTA);
        this.columnFechaalta.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_FECHAALTA);
        this.columnFechaalta.setLabel("Fecha alta");
        // Dates are stored as SQLite integers and tagged by role (creation, modification,
        // deletion) in the type string.
        this.columnFechaalta.setDbType(DatabaseColumnType.Integer);
        this.columnFechaalta.setDbTypeString("CREATION_DATE");
        this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
        this.columnFechaalta.setNullable(true);
        this.columnFechaalta.setAutoincrement(false);
        this.addColumn(this.columnFechaalta);
        
        this.columnFechamod = new DatabaseColumn();
        this.columnFechamod.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHAMOD);
        this.columnFechamod.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_FECHAMOD);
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
        this.columnFechabaja.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_FECHABAJA);
        this.columnFechabaja.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_FECHABAJA);
        this.columnFechabaja.setLabel("Fecha baja");
        this.columnFechabaja.setDbType(DatabaseColumnType.Integer);
        this.columnFechabaja.setDbTypeString("DELETION_DATE");
        this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
        this.columnFechabaja.setNullable(true);
        this.columnFechabaja.setAutoincrement(false);
        this.addColumn(this.columnFechabaja);
        
        this.columnSinVersion = new DatabaseColumn();
        this.columnSinVersion.setSqlName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_SQL_COLUMN_SIN_VERSION);
        this.columnSinVersion.setPropertyName(BaseEstablecimientoImagenTable.ESTABLECIMIENTOIMAGEN_PROPERTY_SIN_VERSION);
        this.columnSinVersion.setLabel("Versión registro");
        this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
        this.columnSinVersion.setDbTypeString("VERSION");
        this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
        this.columnSinVersion.setNullable(true);
        this.columnSinVersion.setAutoincrement(false);
        this.addColumn(this.columnSinVersion);

        // Registers the version, timestamp and status columns with the base table, after all
        // columns are added; the find helpers ask getStatusColumn() for the column they filter on.
        this.versionColumn = this.columnSinVersion;
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }
    
    @Override
    public EstablecimientoImagen buildObjectFromNativeQueryCursor(Cursor cursor)
    {
        EstablecimientoImagen object;
        if (!cursorHasPrimaryKeyAndAlias(cursor)) {
            object = null;
        }
        else {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor);
        }
        return object;
    }
    
    @Override
    public EstablecimientoImagen buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias)
    {
        EstablecimientoImagen object;
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            object = null;
        }
        else {
            object = createNewObject();
            fillObjectWithNativeQueryCursor(object, cursor, alias);
        }
        return object;
    }

    /**
     * Returns the first row whose column equals value and whose status is not 'D'. For column
     * columnPhotoReference and value "abc" the query is SELECT * FROM establecimiento_imagen WHERE
     * photo_reference = ? AND status != 'D' plus the order part. By SQL rules a row with NULL
     * status also fails status != 'D' and is not returned.
     */
    public EstablecimientoImagen findOneWithColumn(DatabaseColumn column, Object value)
    {
        // Table and column names are formatted into the text, while the value is bound as the
        // single parameter.
        String selectSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

        EstablecimientoImagen establecimientoImagen = null;

        // value.toString() is the bound argument, so a null value throws NullPointerException
        // before the query runs.
        Cursor cursor = database.executeSelect(selectSql, new String[]{value.toString()});

        try
        {
            // Only the first row is read, so the order part decides which match wins; no row gives
            // null.
            if (cursor.moveToNext())
                establecimientoImagen = this.buildObjectFromNativeQueryCursor(cursor);
            else
                establecimientoImagen = null;
        }
        finally
        {
            // Closes the cursor even when building the object throws. There is no catch, so that
            // exception still reaches the caller.
            if (cursor != null) cursor.close();
        }

        return establecimientoImagen;
    }

    /**
     * Same query as findOneWithColumn, but every matching row is collected. No match gives an
     * empty list, while an exception during iteration gives null, so callers must handle both.
     */
    public ArrayList<EstablecimientoImagen> findWithColumn(DatabaseColumn column, Object value)
    {
        ArrayList<EstablecimientoImagen> array = new ArrayList<EstablecimientoImagen>();

        String selectSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

        // executeSelect sits outside the try, so a failure while running the query propagates
        // instead of returning null.
        Cursor cursor = database.executeSelect(selectSql, new String[]{value.toString()});
        try
        {
            // Rows that fail the primary-key check are added as null entries.
            while (cursor.moveToNext())
                array.add(this.buildObjectFromNativeQueryCursor(cursor));
        }
        catch (Exception ex)
        {
            // Returning from catch still runs the finally block, so the cursor is closed before
            // null reaches the caller.
            return null;
        }
        finally
        {
            if (cursor != null) cursor.close();
        }

        return array;
    }


    /**
     * Runs caller-supplied SQL as given, with no bound arguments and no status filter. The
     * selected columns must pass the primary-key check in buildObjectFromNativeQueryCursor, or the
     * list gets null entries.
     */
    public ArrayList<EstablecimientoImagen> findWithNativeSql(String selectSql)
    {
        ArrayList<EstablecimientoImagen> array = new ArrayList<EstablecimientoImagen>();
        
        Cursor cursor = database.executeSelect(selectSql);
        try
        {
            while (cursor.moveToNext())
                array.add(this.buildObjectFromNativeQueryCursor(cursor));
        }
        catch (Exception ex)
        {
            // Any exception while reading rows discards the partial list and returns null; the
            // finally block still closes the cursor.
            return null;
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
        
        return array;
    }

    /**
     * Loads every match at once through the base class's fillArrayObjectsWithCriteria, which fills
     * the given list.
     */
    public ArrayList<EstablecimientoImagen> findWithCriteria(Criteria criteria)
    {
        ArrayList<EstablecimientoImagen> array = new ArrayList<EstablecimientoImagen>();
        this.fillArrayObjectsWithCriteria(criteria, array);
        return array;
    }

    /**
     * Hands the criteria and this table to MDFCriteriaLazyArrayList without running a query here.
     */
    public MDFCriteriaLazyArrayList<EstablecimientoImagen> findWithCriteriaLazy(Criteria criteria)
    {
        MDFCriteriaLazyArrayList<EstablecimientoImagen> lazyArray = new MDFCriteriaLazyArrayList<EstablecimientoImagen>(criteria, this);
        return lazyArray;
    }
   
    /**
     * Uses a Criteria built from this table alone, with no added conditions, then fills the list
     * the same way as findWithCriteria.
     */
    public ArrayList<EstablecimientoImagen> findAll()
    {
        ArrayList<EstablecimientoImagen> array = new ArrayList<EstablecimientoImagen>();
        Criteria criteria = new Criteria(this);
        this.fillArrayObjectsWithCriteria(criteria, array);
        return array;
    }

    /**
     * Fills a full list of matches and keeps only element 0, so a large result is still loaded in
     * full. An empty result gives null.
     */
    public EstablecimientoImagen findOneWithCriteria(Criteria criteria)
    {
        ArrayList<EstablecimientoImagen> array = new ArrayList<EstablecimientoImagen>();
        this.fillArrayObjectsWithCriteria(criteria, array);
        return (array.size() > 0 ? array.get(0) : null);
    }

}
