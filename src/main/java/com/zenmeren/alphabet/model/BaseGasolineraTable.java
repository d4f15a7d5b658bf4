/*
 * Describes the SQLite table "gasolinera" for the mdf mapping layer and reads its rows back as
 * Gasolinera objects. Constants pair each property name with its SQL column name. initColumns
 * builds a DatabaseColumn for each column and registers it, and initRelationships links this table
 * one-to-many to the favorites table through columnOid, so initColumns must run first or a null
 * column is added as the key. The finders either build SQL that leaves out rows whose status is
 * 'D' or delegate to BaseTable's criteria filling, and each cursor row becomes an object through
 * createNewObject plus fillObjectWithNativeQueryCursor.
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

// Clase base abstracta de la tabla Gasolinera
public abstract class BaseGasolineraTable extends BaseTable
{
    // Nombre de la tabla
    public static final String GASOLINERA_TABLE_NAME = "Gasolinera";

    /**
     * SQL name used by the finders' generated queries; the logical name above is lowercased here,
     * so code that writes raw SQL must use this constant.
     */
    public static final String GASOLINERA_SQL_TABLE_NAME = "gasolinera";

    // Nombre de las columnas
    public static final String GASOLINERA_PROPERTY_OID = "oid";
    /**
     * The only pair whose SQL name differs from its property name: the property "oid" is stored in
     * the column "_id", which initColumns also marks as the Android id column.
     */
    public static final String GASOLINERA_SQL_COLUMN_OID = "_id";
    public static final String GASOLINERA_PROPERTY_EMPRESA = "empresa";
    public static final String GASOLINERA_SQL_COLUMN_EMPRESA = "empresa";
    public static final String GASOLINERA_PROPERTY_MARCA = "marca";
    public static final String GASOLINERA_SQL_COLUMN_MARCA = "marca";
    public static final String GASOLINERA_PROPERTY_HORARIO = "horario";
    public static final String GASOLINERA_SQL_COLUMN_HORARIO = "horario";
    public static final String GASOLINERA_PROPERTY_PRECIO = "precio";
    public static final String GASOLINERA_SQL_COLUMN_PRECIO = "precio";
    public static final String GASOLINERA_PROPERTY_NIVEL_PRECIO = "nivel_precio";
    public static final String GASOLINERA_SQL_COLUMN_NIVEL_PRECIO = "nivel_precio";
    public static final String GASOLINERA_PROPERTY_DISTANCIA = "distancia";
    public static final String GASOLINERA_SQL_COLUMN_DISTANCIA = "distancia";
    public static final String GASOLINERA_PROPERTY_LOCATION_LATITUDE = "location_latitude";
    public static final String GASOLINERA_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
    public static final String GASOLINERA_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
    public static final String GASOLINERA_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
    public static final String GASOLINERA_PROPERTY_TIPO_COMBUSTIBLE = "tipo_combustible";
    public static final String GASOLINERA_SQL_COLUMN_TIPO_COMBUSTIBLE = "tipo_combustible";
    public static final String GASOLINERA_PROPERTY_DIRECCION = "direccion";
    public static final String GASOLINERA_SQL_COLUMN_DIRECCION = "direccion";
    public static final String GASOLINERA_PROPERTY_STATUS = "status";
    public static final String GASOLINERA_SQL_COLUMN_STATUS = "status";
    public static final String GASOLINERA_PROPERTY_USERALTA = "useralta";
    public static final String GASOLINERA_SQL_COLUMN_USERALTA = "useralta";
    public static final String GASOLINERA_PROPERTY_USERMOD = "usermod";
    public static final String GASOLINERA_SQL_COLUMN_USERMOD = "usermod";
    public static final String GASOLINERA_PROPERTY_USERBAJA = "userbaja";
    public static final String GASOLINERA_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String GASOLINERA_PROPERTY_FECHAALTA = "fechaalta";
    public static final String GASOLINERA_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String GASOLINERA_PROPERTY_FECHAMOD = "fechamod";
    public static final String GASOLINERA_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String GASOLINERA_PROPERTY_FECHABAJA = "fechabaja";
    public static final String GASOLINERA_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String GASOLINERA_PROPERTY_SIN_VERSION = "sin_version";
    public static final String GASOLINERA_SQL_COLUMN_SIN_VERSION = "sin_version";

    // Columnas
    public DatabaseColumn columnEmpresa;
    /**
     * Each column field stays null until initColumns assigns it; other code, including the
     * favorites table's relationship, reads these descriptors afterwards.
     */
    public DatabaseColumn columnMarca;
    public DatabaseColumn columnHorario;
    public DatabaseColumn columnPrecio;
    public DatabaseColumn columnNivelPrecio;
    public DatabaseColumn columnDistancia;
    public DatabaseColumn columnLocationLatitude;
    public DatabaseColumn columnLocationLongitude;
    public DatabaseColumn columnTipoCombustible;
    public DatabaseColumn columnDireccion;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;
    /**
     * Declared last but created first in initColumns; initRelationships passes it as the primary
     * key side of the favorites relationship, so it must already be set when that method runs.
     */
    public DatabaseColumn columnOid;

    // Objeto relación gasolineras_favoritos
    public static final String GASOLINERA_GASOLINERAS_FAVORITOS_RELATIONSHIP_NAME = "gasolineras_favoritos";
    /**
     * Null until initRelationships runs, so the getter below returns null before then.
     */
    protected TableRelationship gasolineras_favoritosRelationship;

    // Constructor
    public BaseGasolineraTable()
    {
        super();

        // The logical name serves as both name and label, while sqlTableName is the name the SQL
        // statements in this class use.
        this.name = GASOLINERA_TABLE_NAME;
        this.sqlTableName = GASOLINERA_SQL_TABLE_NAME;
        this.label = GASOLINERA_TABLE_NAME;
        // Sync mode is set to none for this table, even though columnOid is given a sync name in
        // initColumns.
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }

    // Crear una nueva entidad
    public Gasolinera createNewObject()
    {
        // Returns an empty entity; both build methods fill it from the cursor after the
        // primary-key check passes.
        return new Gasolinera();
    }

    // Inicializar objeto relación gasolineras_favoritos
    public void initRelationships()
    {
        // A new relationship object is built on each call and registered through addRelationship
        // at the end.
        gasolineras_favoritosRelationship = new TableRelationship();
        // The favorites table holds the foreign key and this table the primary key; both sides
        // come from the getCurrent() accessors, not from this instance.
        gasolineras_favoritosRelationship.setForeignKeyTable(GasolineraFavoritoTable.getCurrent());
        gasolineras_favoritosRelationship.setPrimaryKeyTable(GasolineraTable.getCurrent());
        gasolineras_favoritosRelationship.setName(GASOLINERA_GASOLINERAS_FAVORITOS_RELATIONSHIP_NAME);
        // "gasolinera" is the name of the reverse side, from a favorite back to its station.
        gasolineras_favoritosRelationship.setInverseName("gasolinera");
        // One gasolinera row can be referenced by many favorite rows.
        gasolineras_favoritosRelationship.setType(TableRelationshipType.OneToMany);
        // With no-action cascade, the relationship is configured not to propagate changes to
        // linked favorites.
        gasolineras_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Reads the field set by initColumns; if initColumns has not run yet, null is added here.
        gasolineras_favoritosRelationship.addPrimaryKeyColumn(columnOid);
        // Casts the owning database to BaseAlphabetDatabase, which throws ClassCastException for
        // any other type, and reads the favorites table's columnGasolineraId, which must already
        // be initialized on that table.
        gasolineras_favoritosRelationship.addForeignKeyColumn(((BaseAlphabetDatabase) database).gasolineraFavoritoTable.columnGasolineraId);

        this.addRelationship(gasolineras_favoritosRelationship);
    }

    // Obtener el objeto relación gasolineras_favoritos
    public TableRelationship getGasolinerasFavoritosRelationship()
    {
        // Returns the relationship built by initRelationships, or null if that method has not been
        // called.
        return gasolineras_favoritosRelationship;
    }

    // Inicializa las columnas
    public void initColumns()
    {
        // Columna oid
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(GASOLINERA_SQL_COLUMN_OID);
        columnOid.setPropertyName(GASOLINERA_PROPERTY_OID);
        columnOid.setLabel("Oid");
        // The key uses the PKInteger type and is stored as a SQLite integer.
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        // The key is the one column marked non-nullable; every other column below accepts null.
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        // The sync name "id" differs from both the SQL name "_id" and the property name "oid".
        columnOid.setSyncName("id");
        // Autoincrement means new rows get their key from SQLite on insert rather than from the
        // object.
        columnOid.setAutoincrement(true);

        // The key is registered before every other column, so it comes first in the table's column
        // list.
        this.addColumn(columnOid);

        // Columna empresa
        columnEmpresa = new DatabaseColumn();
        columnEmpresa.setSqlName(GASOLINERA_SQL_COLUMN_EMPRESA);
        columnEmpresa.setPropertyName(GASOLINERA_PROPERTY_EMPRESA);
        columnEmpresa.setLabel("Empresa");
        columnEmpresa.setDbType(DatabaseColumnType.Varchar);
        columnEmpresa.setDbTypeString("VARCHAR");
        columnEmpresa.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnEmpresa.setPk(false);
        columnEmpresa.setAutoincrement(false);
        columnEmpresa.setNullable(true);
        columnEmpresa.setAutoincrement(false);

        this.addColumn(columnEmpresa);

        // Columna marca
        columnMarca = new DatabaseColumn();
        columnMarca.setSqlName(GASOLINERA_SQL_COLUMN_MARCA);
        columnMarca.setPropertyName(GASOLINERA_PROPERTY_MARCA);
        columnMarca.setLabel("Marca");
        columnMarca.setDbType(DatabaseColumnType.Varchar);
        columnMarca.setDbTypeString("VARCHAR");
        columnMarca.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnMarca.setPk(false);
        columnMarca.setAutoincrement(false);
        columnMarca.setNullable(true);
        columnMarca.setAutoincrement(false);

        this.addColumn(columnMarca);

        // Columna horario
        columnHorario = new DatabaseColumn();
        columnHorario.setSqlName(GASOLINERA_SQL_COLUMN_HORARIO);
        columnHorario.setPropertyName(GASOLINERA_PROPERTY_HORARIO);
        columnHorario.setLabel("Horario");
        columnHorario.setDbType(DatabaseColumnType.Varchar);
        columnHorario.setDbTypeString("VARCHAR");
        columnHorario.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnHorario.setPk(false);
        columnHorario.setAutoincrement(false);
        columnHorario.setNullable(true);
        columnHorario.setAutoincrement(false);

        this.addColumn(columnHorario);

        // Columna precio
        columnPrecio = new DatabaseColumn();
        columnPrecio.setSqlName(GASOLINERA_SQL_COLUMN_PRECIO);
        columnPrecio.setPropertyName(GASOLINERA_PROPERTY_PRECIO);
        columnPrecio.setLabel("Precio");
        // Precio, like distancia and nivel_precio, is declared VARCHAR, so SQLite stores it with
        // text affinity and compares it as text: "10.5" sorts before "9.9".
        columnPrecio.setDbType(DatabaseColumnType.Varchar);
        columnPrecio.setDbTypeString("VARCHAR");
        columnPrecio.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPrecio.setPk(false);
        columnPrecio.setAutoincrement(false);
        columnPrecio.setNullable(true);
        columnPrecio.setAutoincrement(false);

        this.addColumn(columnPrecio);

        // Columna nivelPrecio
        columnNivelPrecio = new DatabaseColumn();
        columnNivelPrecio.setSqlName(GASOLINERA_SQL_COLUMN_NIVEL_PRECIO);
        columnNivelPrecio.setPropertyName(GASOLINERA_PROPERTY_NIVEL_PRECIO);
        columnNivelPrecio.setLabel("Nivel_precio");
        columnNivelPrecio.setDbType(DatabaseColumnType.Varchar);
        columnNivelPrecio.setDbTypeString("VARCHAR");
        columnNivelPrecio.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnNivelPrecio.setPk(false);
        columnNivelPrecio.setAutoincrement(false);
        columnNivelPrecio.setNullable(true);
        columnNivelPrecio.setAutoincrement(false);

        this.addColumn(columnNivelPrecio);

        // Columna distancia
        columnDistancia = new DatabaseColumn();
        columnDistancia.setSqlName(GASOLINERA_SQL_COLUMN_DISTANCIA);
        columnDistancia.setPropertyName(GASOLINERA_PROPERTY_DISTANCIA);
        columnDistancia.setLabel("Distancia");
        columnDistancia.setDbType(DatabaseColumnType.Varchar);
        columnDistancia.setDbTypeString("VARCHAR");
        columnDistancia.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnDistancia.setPk(false);
        columnDistancia.setAutoincrement(false);
        columnDistancia.setNullable(true);
        columnDistancia.setAutoincrement(false);

        this.addColumn(columnDistancia);

        // Columnas location
        columnLocationLatitude = new DatabaseColumn();
        columnLocationLatitude.setSqlName(GASOLINERA_SQL_COLUMN_LOCATION_LATITUDE);
        columnLocationLatitude.setPropertyName(GASOLINERA_PROPERTY_LOCATION_LATITUDE);
        // Latitude and longitude share the label "Location": one position stored in two DOUBLE
        // columns.
        columnLocationLatitude.setLabel("Location");
        columnLocationLatitude.setDbType(DatabaseColumnType.Double);
        columnLocationLatitude.setDbTypeString("DOUBLE");
        columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationLatitude.setPk(false);
        columnLocationLatitude.setAutoincrement(false);
        columnLocationLatitude.setNullable(true);
        this.addColumn(columnLocationLatitude);

        // Same settings as latitude, including nullability, so a row can carry one coordinate
        // without the other.
        columnLocationLongitude = new DatabaseColumn();
        columnLocationLongitude.setSqlName(GASOLINERA_SQL_COLUMN_LOCATION_LONGITUDE);
        columnLocationLongitude.setPropertyName(GASOLINERA_PROPERTY_LOCATION_LONGITUDE);
        columnLocationLongitude.setLabel("Location");
        columnLocationLongitude.setDbType(DatabaseColumnType.Double);
        columnLocationLongitude.setDbTypeString("DOUBLE");
        columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationLongitude.setPk(false);
        columnLocationLongitude.setAutoincrement(false);
        columnLocationLongitude.setNullable(true);
        this.addColumn(columnLocationLongitude);

        // Columna tipoCombustible
        columnTipoCombustible = new DatabaseColumn();
        columnTipoCombustible.setSqlName(GASOLINERA_SQL_COLUMN_TIPO_COMBUSTIBLE);
        columnTipoCombustible.setPropertyName(GASOLINERA_PROPERTY_TIPO_COMBUSTIBLE);
        columnTipoCombustible.setLabel("Tipo_combustible");
        columnTipoCombustible.setDbType(DatabaseColumnType.Varchar);
        columnTipoCombustible.setDbTypeString("VARCHAR");
        columnTipoCombustible.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTipoCombustible.setPk(false);
        columnTipoCombustible.setAutoincrement(false);
        columnTipoCombustible.setNullable(true);
        columnTipoCombustible.setAutoincrement(false);

        this.addColumn(columnTipoCombustible);

        // Columna direccion
        columnDireccion = new DatabaseColumn();
        columnDireccion.setSqlName(GASOLINERA_SQL_COLUMN_DIRECCION);
        columnDireccion.setPropertyName(GASOLINERA_PROPERTY_DIRECCION);
        columnDireccion.setLabel("Direccion");
        columnDireccion.setDbType(DatabaseColumnType.Varchar);
        columnDireccion.setDbTypeString("VARCHAR");
        columnDireccion.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnDireccion.setPk(false);
        columnDireccion.setAutoincrement(false);
        columnDireccion.setNullable(true);
        columnDireccion.setAutoincrement(false);

        this.addColumn(columnDireccion);

        // Columna status
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(GASOLINERA_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(GASOLINERA_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Status is a single character; the finders below exclude rows whose value is 'D' and
        // treat every other value as live.
        columnStatus.setDbType(DatabaseColumnType.Char);
        // The type string "STATUS" marks this column by role, as the user and date columns below
        // do with their own type strings.
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);

        this.addColumn(columnStatus);

        // Columna useralta
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(GASOLINERA_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(GASOLINERA_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The audit user columns reuse the PKInteger type but keep setPk(false), so they are
        // stored as plain nullable integers and are not part of the key.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);

        this.addColumn(columnUseralta);

        // Columna usermod
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(GASOLINERA_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(GASOLINERA_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);

        this.addColumn(columnUsermod);

        // Columna userbaja
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(GASOLINERA_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(GASOLINERA_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);

        this.addColumn(columnUserbaja);

        // Columna fechaalta
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(GASOLINERA_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(GASOLINERA_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // Creation, modification and deletion dates are stored as SQLite integers; their role
        // comes from the type strings CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);

        this.addColumn(columnFechaalta);

        // Columna fechamod
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(GASOLINERA_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(GASOLINERA_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);

        this.addColumn(columnFechamod);

        // Columna fechabaja
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(GASOLINERA_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(GASOLINERA_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Integer);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);

        this.addColumn(columnFechabaja);
        // Columna sin_version
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(GASOLINERA_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(GASOLINERA_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        // Record version column, stored as an integer and handed to BaseTable below as
        // versionColumn.
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);

        this.addColumn(columnSinVersion);

        // These assignments tell BaseTable which registered columns hold the version, timestamps
        // and status; they come after every column is created, so none of these references is
        // null.
        this.versionColumn = columnSinVersion;
        this.createdAtColumn = columnFechaalta;
        this.modifiedAtColumn = columnFechamod;
        this.deletedAtColumn = columnFechabaja;
        this.statusColumn = columnStatus;
    }

    // Crea un objeto de tipo Gasolinera a partir de una consulta y un cursor posicionado sobre la fila que contiene
    // su PK
    public Gasolinera buildObjectFromNativeQueryCursor(Cursor cursor)
    {
        // The primary-key check runs before any object is created, so a cursor that lacks the key
        // yields null instead of a half-filled Gasolinera.
        Gasolinera object = null;
        if (!this.cursorHasPrimaryKeyAndAlias(cursor))
        {
            return null;
        }

        // Only reached when the check passed; fillObjectWithNativeQueryCursor then copies the
        // row's values into the new object.
        object = createNewObject();

        // Rellenar objeto
        fillObjectWithNativeQueryCursor(object, cursor);

        return object;
    }

    // Crea un objeto de tipo Gasolinera a partir de una consulta y un cursor posicionado sobre la fila que contiene
    // su PK y el alias indicado
    public Gasolinera buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias)
    {
        // Same flow as the method above, except that the alias is passed to both the key check and
        // the fill.
        Gasolinera object = null;
        if (!this.cursorHasPrimaryKeyAndAlias(cursor, alias))
        {
            return null;
        }

        object = createNewObject();

        // Rellenar objeto
        fillObjectWithNativeQueryCursor(object, cursor, alias);

        return object;
    }


    // Obtiene un objeto de tipo Gasolinera por el valor de una columna,
    // devuelve el primero que cumpla el criterio, no siendo el borrado lógico
    public Gasolinera findOneWithColumn(DatabaseColumn column, Object value)
    {
        // Consulta SQL ('D' marca el borrado lógico)
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

        // Objeto cursor
        Cursor cursor = null;
        // For column marca the query reads "SELECT * FROM gasolinera WHERE marca = ? AND status !=
        // 'D'" followed by the order-by part. Because SQL compares NULL != 'D' as unknown, rows
        // whose status is null are left out as well.
        Gasolinera object = null;
        try
        {
            // The value is bound as its toString() text, so a null value throws
            // NullPointerException before any query runs.
            cursor = this.database.executeSelect(sql, new String[]{ value.toString() });
            // Only the first row in the getOrderByPart order is used; an empty result returns
            // null, and the finally block still closes the cursor.
            if (!cursor.moveToNext())
            {
                return null;
            }

            // This can still be null if the cursor lacks the primary key.
            object = this.buildObjectFromNativeQueryCursor(cursor);
        }
        finally
        {
            // Closing in finally releases the cursor on the early return above and when an
            // exception propagates.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return object;
    }

    // Obtiene una lista de objetos de tipo Gasolinera por el valor de una columna, no siendo el borrado lógico
    public ArrayList<Gasolinera> findWithColumn(DatabaseColumn column, Object value)
    {
        // Objeto array con el resultado de la consulta
        ArrayList<Gasolinera> objects = new ArrayList<Gasolinera>();

        // Consulta SQL ('D' marca el borrado lógico)
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

        // Objeto cursor
        Cursor cursor = this.database.executeSelect(sql, new String[]{ value.toString() });
        // The cursor is opened before the try, so an exception from executeSelect propagates to
        // the caller rather than being turned into null.
        try
        {
            // Each row is passed to buildObjectFromNativeQueryCursor, so a row without the primary
            // key adds a null element to the list.
            while (cursor.moveToNext())
            {
                objects.add(this.buildObjectFromNativeQueryCursor(cursor));
            }
        }
        catch(Exception e)
        {
            // Any exception while reading rows discards the partial list and returns null, so
            // callers must tell null (failure) apart from an empty list (no matches).
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Empty when no live row matches the value.
        return objects;
    }

    // Obtiene una lista de objetos de tipo Gasolinera mediante una consulta SQL nativa
    public ArrayList<Gasolinera> findWithNativeSql(String sql)
    {
        // Objeto array con el resultado de la consulta
        ArrayList<Gasolinera> objects = new ArrayList<Gasolinera>();

        // Objeto cursor
        Cursor cursor = this.database.executeSelect(sql);
        // The SQL runs exactly as given, with no bound arguments and no status filter, so the
        // caller decides whether rows marked 'D' appear.
        try
        {
            while (cursor.moveToNext())
            {
                // The query must return the primary key column, or each row becomes a null
                // element.
                objects.add(this.buildObjectFromNativeQueryCursor(cursor));
            }
        }
        catch(Exception e)
        {
            // As in findWithColumn, a failure while reading returns null rather than the rows read
            // so far.
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     * BaseTable's fillArrayObjectsWithCriteria adds the matching objects to the list passed in;
     * the list is returned even when nothing matches.
     */
    public ArrayList<Gasolinera> findWithCriteria(Criteria criteria)
    {
        // Objeto array con el resultado de la consulta
        ArrayList<Gasolinera> objects = new ArrayList<Gasolinera>();

        // Rellenamos el array
        this.fillArrayObjectsWithCriteria(criteria, objects);

        return objects;
    }

    /**
     * Only wraps the criteria and this table in an MDFCriteriaLazyArrayList; this method builds no
     * list of its own and leaves loading to that class.
     */
    public MDFCriteriaLazyArrayList<Gasolinera> findWithCriteriaLazy(Criteria criteria)
    {
        // Objeto array con el resultado de la consulta
        MDFCriteriaLazyArrayList<Gasolinera> results = new MDFCriteriaLazyArrayList<Gasolinera>(criteria, this);

        return results;
    }

    // Obtiene la lista de todos los objetos de tipo Gasolinera de la base de datos
    public ArrayList<Gasolinera> findAll()
    {
        // Objeto array con el resultado de la consulta
        ArrayList<Gasolinera> objects = new ArrayList<Gasolinera>();

        // Creamos criteria sobre esta tabla
        Criteria criteria = new Criteria(this);

        // Rellenamos el array
        this.fillArrayObjectsWithCriteria(criteria, objects);

        // Returns the list filled from a criteria built on this table with no condition added
        // here.
        return objects;
    }

    public Gasolinera findOneWithCriteria(Criteria criteria)
    {
        // Objeto array con el resultado de la consulta
        ArrayList<Gasolinera> objects = new ArrayList<Gasolinera>();
        // Fills the whole result list, so every matching row is loaded even though only one is
        // returned.
        this.fillArrayObjectsWithCriteria(criteria, objects);

        // The first element in the criteria's order is returned, or null when nothing matched.
        return objects.size() > 0 ? objects.get(0) : null;
    }
}
