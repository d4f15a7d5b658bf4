/*
 * Describes the punto_recarga SQLite table to the framework's BaseTable and adds finders that
 * return PuntoRecarga objects. Constants pair each property name with its SQL column name.
 * initColumns builds one DatabaseColumn per column, and initRelationships links this table to
 * three others. initColumns must run before initRelationships, because the relationship setup
 * reads column fields that only initColumns assigns, including columns of other tables reached by
 * casting the shared database to BaseAlphabetDatabase. The finders run SQL through that database,
 * turn each cursor row into a PuntoRecarga with buildObjectFromNativeQueryCursor, and either
 * filter out status 'D' rows themselves or hand the work to the inherited criteria helpers.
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
 * Abstract, so it is used through a subclass; createNewObject fixes the row type of every finder
 * to PuntoRecarga.
 */
public abstract class BasePuntoRecargaTable extends BaseTable {
    /**
     * Logical table name stored in the inherited name field; the SQL name on the next line is what
     * the finders put after FROM.
     */
    public static final String PUNTORECARGA_TABLE_NAME = "PuntoRecarga";
    public static final String PUNTORECARGA_SQL_TABLE_NAME = "punto_recarga";
    /**
     * Each property constant pairs with an SQL column constant, and they are identical except for
     * the key. Property oid maps to SQL column _id, and initColumns gives that column a third
     * name, id, as its sync name.
     */
    public static final String PUNTORECARGA_PROPERTY_OID = "oid";
    public static final String PUNTORECARGA_SQL_COLUMN_OID = "_id";
    public static final String PUNTORECARGA_PROPERTY_NOMBRE = "nombre";
    public static final String PUNTORECARGA_SQL_COLUMN_NOMBRE = "nombre";
    public static final String PUNTORECARGA_PROPERTY_DIRECCION = "direccion";
    public static final String PUNTORECARGA_SQL_COLUMN_DIRECCION = "direccion";
    public static final String PUNTORECARGA_PROPERTY_LOCATION_LATITUDE = "location_latitude";
    public static final String PUNTORECARGA_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
    public static final String PUNTORECARGA_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
    public static final String PUNTORECARGA_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
    public static final String PUNTORECARGA_PROPERTY_TIPO_PUNTO_RECARGA_ID = "tipo_punto_recarga_id";
    public static final String PUNTORECARGA_SQL_COLUMN_TIPO_PUNTO_RECARGA_ID = "tipo_punto_recarga_id";
    public static final String PUNTORECARGA_PROPERTY_NUMERO_ENCHUFES = "numero_enchufes";
    public static final String PUNTORECARGA_SQL_COLUMN_NUMERO_ENCHUFES = "numero_enchufes";
    public static final String PUNTORECARGA_PROPERTY_REALTIME = "realtime";
    public static final String PUNTORECARGA_SQL_COLUMN_REALTIME = "realtime";
    public static final String PUNTORECARGA_PROPERTY_REGION = "region";
    public static final String PUNTORECARGA_SQL_COLUMN_REGION = "region";
    public static final String PUNTORECARGA_PROPERTY_ACTIVO = "activo";
    public static final String PUNTORECARGA_SQL_COLUMN_ACTIVO = "activo";
    public static final String PUNTORECARGA_PROPERTY_INDICACIONES = "indicaciones";
    public static final String PUNTORECARGA_SQL_COLUMN_INDICACIONES = "indicaciones";
    public static final String PUNTORECARGA_PROPERTY_HORARIO = "horario";
    public static final String PUNTORECARGA_SQL_COLUMN_HORARIO = "horario";
    public static final String PUNTORECARGA_PROPERTY_COUNTRY_CODE = "country_code";
    public static final String PUNTORECARGA_SQL_COLUMN_COUNTRY_CODE = "country_code";
    public static final String PUNTORECARGA_PROPERTY_PRECIO_CARGA = "precio_carga";
    public static final String PUNTORECARGA_SQL_COLUMN_PRECIO_CARGA = "precio_carga";
    public static final String PUNTORECARGA_PROPERTY_PRECIO_ESTACIONAMIENTO = "precio_estacionamiento";
    public static final String PUNTORECARGA_SQL_COLUMN_PRECIO_ESTACIONAMIENTO = "precio_estacionamiento";
    public static final String PUNTORECARGA_PROPERTY_FUNCIONAMIENTO = "funcionamiento";
    public static final String PUNTORECARGA_SQL_COLUMN_FUNCIONAMIENTO = "funcionamiento";
    public static final String PUNTORECARGA_PROPERTY_CABLES = "cables";
    public static final String PUNTORECARGA_SQL_COLUMN_CABLES = "cables";
    public static final String PUNTORECARGA_PROPERTY_RESERVA = "reserva";
    public static final String PUNTORECARGA_SQL_COLUMN_RESERVA = "reserva";
    public static final String PUNTORECARGA_PROPERTY_TIEMPO = "tiempo";
    public static final String PUNTORECARGA_SQL_COLUMN_TIEMPO = "tiempo";
    public static final String PUNTORECARGA_PROPERTY_TELEFONO_CONTACTO = "telefono_contacto";
    public static final String PUNTORECARGA_SQL_COLUMN_TELEFONO_CONTACTO = "telefono_contacto";
    public static final String PUNTORECARGA_PROPERTY_PERSONA_CONTACTO = "persona_contacto";
    public static final String PUNTORECARGA_SQL_COLUMN_PERSONA_CONTACTO = "persona_contacto";
    public static final String PUNTORECARGA_PROPERTY_EMAIL_CONTACTO = "email_contacto";
    public static final String PUNTORECARGA_SQL_COLUMN_EMAIL_CONTACTO = "email_contacto";
    public static final String PUNTORECARGA_PROPERTY_WEB_LINK = "web_link";
    public static final String PUNTORECARGA_SQL_COLUMN_WEB_LINK = "web_link";
    public static final String PUNTORECARGA_PROPERTY_ENERGIA = "energia";
    public static final String PUNTORECARGA_SQL_COLUMN_ENERGIA = "energia";
    public static final String PUNTORECARGA_PROPERTY_STATUS = "status";
    public static final String PUNTORECARGA_SQL_COLUMN_STATUS = "status";
    public static final String PUNTORECARGA_PROPERTY_USERALTA = "useralta";
    public static final String PUNTORECARGA_SQL_COLUMN_USERALTA = "useralta";
    public static final String PUNTORECARGA_PROPERTY_USERMOD = "usermod";
    public static final String PUNTORECARGA_SQL_COLUMN_USERMOD = "usermod";
    public static final String PUNTORECARGA_PROPERTY_USERBAJA = "userbaja";
    public static final String PUNTORECARGA_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String PUNTORECARGA_PROPERTY_FECHAALTA = "fechaalta";
    public static final String PUNTORECARGA_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String PUNTORECARGA_PROPERTY_FECHAMOD = "fechamod";
    public static final String PUNTORECARGA_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String PUNTORECARGA_PROPERTY_FECHABAJA = "fechabaja";
    public static final String PUNTORECARGA_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String PUNTORECARGA_PROPERTY_SIN_VERSION = "sin_version";
    public static final String PUNTORECARGA_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Names handed to setName in initRelationships. The favourites name is snake case while the
     * other two are camel case, so lookups by name should use these constants rather than retyped
     * strings.
     */
    public static final String PUNTORECARGA_PUNTORECARGATIPOSENCHUFE_RELATIONSHIP_NAME = "puntoRecargaTiposEnchufe";
    public static final String PUNTORECARGA_PUNTOS_RECARGA_FAVORITOS_RELATIONSHIP_NAME = "puntos_recarga_favoritos";
    public static final String PUNTORECARGA_TIPOPUNTORECARGA_RELATIONSHIP_NAME = "tipoPuntoRecarga";

    /**
     * Column descriptors stay null until initColumns runs. They are public in the same way that
     * initRelationships reads the related tables' columnPuntoRecargaId and columnOid fields
     * directly through the database.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnNombre;
    public DatabaseColumn columnDireccion;
    public DatabaseColumn columnLocationLatitude;
    public DatabaseColumn columnLocationLongitude;
    public DatabaseColumn columnTipoPuntoRecargaId;
    public DatabaseColumn columnNumeroEnchufes;
    public DatabaseColumn columnRealtime;
    public DatabaseColumn columnRegion;
    public DatabaseColumn columnActivo;
    public DatabaseColumn columnIndicaciones;
    public DatabaseColumn columnHorario;
    public DatabaseColumn columnCountryCode;
    public DatabaseColumn columnPrecioCarga;
    public DatabaseColumn columnPrecioEstacionamiento;
    public DatabaseColumn columnFuncionamiento;
    public DatabaseColumn columnCables;
    public DatabaseColumn columnReserva;
    public DatabaseColumn columnTiempo;
    public DatabaseColumn columnTelefonoContacto;
    public DatabaseColumn columnPersonaContacto;
    public DatabaseColumn columnEmailContacto;
    public DatabaseColumn columnWebLink;
    public DatabaseColumn columnEnergia;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * Assigned only in initRelationships and returned by the three getters below; each is null
     * until that method has run.
     */
    protected TableRelationship puntoRecargaTiposEnchufeRelationship;
    protected TableRelationship puntos_recarga_favoritosRelationship;
    protected TableRelationship tipoPuntoRecargaRelationship;

    /**
     * Sets only table identity and sync metadata; the table has no columns or relationships until
     * initColumns and initRelationships are called.
     */
    public BasePuntoRecargaTable() {
        name = PUNTORECARGA_TABLE_NAME;
        sqlTableName = PUNTORECARGA_SQL_TABLE_NAME;
        label = "Punto de recarga";
        // The sync mode is TableSyncModeRead, and this class sets no other mode.
        syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Factory used by both cursor builders, so each object they return is a new PuntoRecarga
     * instance.
     */
    @Override
    public PuntoRecarga createNewObject() {
        return new PuntoRecarga();
    }

    /**
     * Builds three relationships and registers each with addRelationship. The first two are
     * one-to-many with this table on the primary-key side. The third is many-to-one with this
     * table holding the foreign key. Every relationship uses CascadeTypeNoAction.
     */
    @Override
    public void initRelationships() {

        // Relacion PuntoRecargaTiposEnchufes de la entidad PuntoRecarga
        puntoRecargaTiposEnchufeRelationship = new TableRelationship();
        // The child table holds columnPuntoRecargaId, which points at this table's oid. For
        // example, every tipo enchufe row whose punto recarga id is 7 belongs to the charging
        // point with oid 7.
        puntoRecargaTiposEnchufeRelationship.setForeignKeyTable(PuntoRecargaTipoEnchufeTable.getCurrent());
        puntoRecargaTiposEnchufeRelationship.setPrimaryKeyTable(PuntoRecargaTable.getCurrent());
        puntoRecargaTiposEnchufeRelationship.setName(PUNTORECARGA_PUNTORECARGATIPOSENCHUFE_RELATIONSHIP_NAME);
        // The inverse name is how the child side refers back to this table; the favourites
        // relationship uses the same inverse name because both children point back to the same
        // parent.
        puntoRecargaTiposEnchufeRelationship.setInverseName("puntoRecarga");
        puntoRecargaTiposEnchufeRelationship.setType(TableRelationshipType.OneToMany);
        puntoRecargaTiposEnchufeRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // this.columnOid is assigned only in initColumns; if that has not run, a null column is
        // registered as the key.
        puntoRecargaTiposEnchufeRelationship.addPrimaryKeyColumn(this.columnOid);
        // The cast throws ClassCastException unless this table's database is a
        // BaseAlphabetDatabase, and the child table's columnPuntoRecargaId must already be built,
        // or null is added as the foreign key.
        puntoRecargaTiposEnchufeRelationship.addForeignKeyColumn((((BaseAlphabetDatabase)this.database).puntoRecargaTipoEnchufeTable.columnPuntoRecargaId));
        // Registration hands the relationship to the base table; the field only keeps a reference
        // for getPuntoRecargaTiposEnchufeRelationship.
        addRelationship(puntoRecargaTiposEnchufeRelationship);

        // Relacion PuntosRecargaFavoritos de la entidad PuntoRecarga
        puntos_recarga_favoritosRelationship = new TableRelationship();
        // Same shape as the previous relationship, with the favourites table as the child holding
        // columnPuntoRecargaId and this table's oid as the key it points to.
        puntos_recarga_favoritosRelationship.setForeignKeyTable(PuntoRecargaFavoritoTable.getCurrent());
        puntos_recarga_favoritosRelationship.setPrimaryKeyTable(PuntoRecargaTable.getCurrent());
        puntos_recarga_favoritosRelationship.setName(PUNTORECARGA_PUNTOS_RECARGA_FAVORITOS_RELATIONSHIP_NAME);
        puntos_recarga_favoritosRelationship.setInverseName("puntoRecarga");
        puntos_recarga_favoritosRelationship.setType(TableRelationshipType.OneToMany);
        puntos_recarga_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        puntos_recarga_favoritosRelationship.addPrimaryKeyColumn(this.columnOid);
        puntos_recarga_favoritosRelationship.addForeignKeyColumn((((BaseAlphabetDatabase)this.database).puntoRecargaFavoritoTable.columnPuntoRecargaId));
        addRelationship(puntos_recarga_favoritosRelationship);

        // Relacion TipoPuntoRecarga de la entidad PuntoRecarga
        tipoPuntoRecargaRelationship = new TableRelationship();
        // Direction reverses here: this table holds the foreign key and the tipo punto recarga
        // table is the primary-key side, hence ManyToOne. A row with tipo_punto_recarga_id 3 links
        // to the tipo row whose oid is 3, and many charging points may share that row.
        tipoPuntoRecargaRelationship.setForeignKeyTable(PuntoRecargaTable.getCurrent());
        tipoPuntoRecargaRelationship.setPrimaryKeyTable(TipoPuntoRecargaTable.getCurrent());
        tipoPuntoRecargaRelationship.setName(PUNTORECARGA_TIPOPUNTORECARGA_RELATIONSHIP_NAME);
        // The inverse name repeats the forward name tipoPuntoRecarga.
        tipoPuntoRecargaRelationship.setInverseName("tipoPuntoRecarga");
        tipoPuntoRecargaRelationship.setType(TableRelationshipType.ManyToOne);
        tipoPuntoRecargaRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The key side is the other table's columnOid, reached through the same cast, so that
        // table's initColumns must also have run before this line.
        tipoPuntoRecargaRelationship.addPrimaryKeyColumn((((BaseAlphabetDatabase)this.database).tipoPuntoRecargaTable.columnOid));
        // columnTipoPuntoRecargaId is nullable, so a charging point may have no type linked
        // through this relationship.
        tipoPuntoRecargaRelationship.addForeignKeyColumn(this.columnTipoPuntoRecargaId);
        addRelationship(tipoPuntoRecargaRelationship);

    }

    /**
     * Returns the relationship built by initRelationships, or null if that method has not run.
     */
    public TableRelationship getPuntoRecargaTiposEnchufeRelationship() {
        return puntoRecargaTiposEnchufeRelationship;
    }
    
    /**
     * Getter for the field with the snake case name; returns null before initRelationships.
     */
    public TableRelationship getPuntosRecargaFavoritosRelationship() {
        return puntos_recarga_favoritosRelationship;
    }
    
    /**
     * Returns the many-to-one link to the charging point type, or null before initRelationships.
     */
    public TableRelationship getTipoPuntoRecargaRelationship() {
        return tipoPuntoRecargaRelationship;
    }
    
    /**
     * Builds all 32 column descriptors and registers each with addColumn. Afterwards it points the
     * inherited version, date, and status fields at the matching columns. Every column except oid
     * is nullable and not autoincrement. Each block sets the type three ways at once: a
     * DatabaseColumnType, a type string, and a SqliteDatabaseColumnType.
     */
    @Override
    public void initColumns() {
        // Columna 'OID' de la entidad PuntoRecarga
        columnOid = new DatabaseColumn();
        // The key column carries three names: property oid, SQL column _id, and sync name id. Code
        // that maps values between those layers must use the one that matches its layer.
        columnOid.setSqlName(PUNTORECARGA_SQL_COLUMN_OID);
        columnOid.setPropertyName(PUNTORECARGA_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // Flagged as the Android id column, which matches the _id SQL name that Android cursor
        // adapters look for.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        // The only column marked autoincrement and the only one set non-nullable.
        columnOid.setAutoincrement(true);
        addColumn(columnOid);
                               
        // Columna 'NOMBRE' de la entidad PuntoRecarga
        columnNombre = new DatabaseColumn();
        columnNombre.setSqlName(PUNTORECARGA_SQL_COLUMN_NOMBRE);
        columnNombre.setPropertyName(PUNTORECARGA_PROPERTY_NOMBRE);
        columnNombre.setLabel("Nombre");
        columnNombre.setDbType(DatabaseColumnType.Varchar);
        columnNombre.setDbTypeString("VARCHAR");
        columnNombre.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnNombre.setPk(false);
        columnNombre.setAutoincrement(false);
        columnNombre.setNullable(true);
        columnNombre.setAutoincrement(false);
        addColumn(columnNombre);
                               
        // Columna 'DIRECCION' de la entidad PuntoRecarga
        columnDireccion = new DatabaseColumn();
        columnDireccion.setSqlName(PUNTORECARGA_SQL_COLUMN_DIRECCION);
        columnDireccion.setPropertyName(PUNTORECARGA_PROPERTY_DIRECCION);
        columnDireccion.setLabel("Dirección");
        // Dirección is TEXT while nombre above is VARCHAR; the DatabaseColumnType, the type
        // string, and the SQLite type are all switched together.
        columnDireccion.setDbType(DatabaseColumnType.Text);
        columnDireccion.setDbTypeString("TEXT");
        columnDireccion.setSqliteType(SqliteDatabaseColumnType.Text);
        columnDireccion.setPk(false);
        columnDireccion.setAutoincrement(false);
        columnDireccion.setNullable(true);
        columnDireccion.setAutoincrement(false);
        addColumn(columnDireccion);
                               
        // Columna 'LOCATION_LATITUDE' de la entidad PuntoRecarga
        columnLocationLatitude = new DatabaseColumn();
        columnLocationLatitude.setSqlName(PUNTORECARGA_SQL_COLUMN_LOCATION_LATITUDE);
        columnLocationLatitude.setPropertyName(PUNTORECARGA_PROPERTY_LOCATION_LATITUDE);
        // Latitude and longitude share the label Posición GPS but are separate nullable DOUBLE
        // columns, so a position such as 40.4 and -3.7 is stored as two values, and either may be
        // null on its own.
        columnLocationLatitude.setLabel("Posición GPS");
        columnLocationLatitude.setDbType(DatabaseColumnType.Double);
        columnLocationLatitude.setDbTypeString("DOUBLE");
        columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationLatitude.setPk(false);
        columnLocationLatitude.setAutoincrement(false);
        columnLocationLatitude.setNullable(true);
        addColumn(columnLocationLatitude);
                               
        // Columna 'LOCATION_LONGITUDE' de la entidad PuntoRecarga
        columnLocationLongitude = new DatabaseColumn();
        columnLocationLongitude.setSqlName(PUNTORECARGA_SQL_COLUMN_LOCATION_LONGITUDE);
        columnLocationLongitude.setPropertyName(PUNTORECARGA_PROPERTY_LOCATION_LONGITUDE);
        columnLocationLongitude.setLabel("Posición GPS");
        columnLocationLongitude.setDbType(DatabaseColumnType.Double);
        columnLocationLongitude.setDbTypeString("DOUBLE");
        columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationLongitude.setPk(false);
        columnLocationLongitude.setAutoincrement(false);
        columnLocationLongitude.setNullable(true);
        addColumn(columnLocationLongitude);
                               
        // Columna 'TIPO_PUNTO_RECARGA_ID' de la entidad PuntoRecarga
        columnTipoPuntoRecargaId = new DatabaseColumn();
        columnTipoPuntoRecargaId.setSqlName(PUNTORECARGA_SQL_COLUMN_TIPO_PUNTO_RECARGA_ID);
        columnTipoPuntoRecargaId.setPropertyName(PUNTORECARGA_PROPERTY_TIPO_PUNTO_RECARGA_ID);
        columnTipoPuntoRecargaId.setLabel("Tipo de punto de recarga");
        // Typed PKInteger although setPk is false, because it holds another table's key;
        // tipoPuntoRecargaRelationship uses it as its foreign key column.
        columnTipoPuntoRecargaId.setDbType(DatabaseColumnType.PKInteger);
        columnTipoPuntoRecargaId.setDbTypeString("PKINT");
        columnTipoPuntoRecargaId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTipoPuntoRecargaId.setPk(false);
        columnTipoPuntoRecargaId.setAutoincrement(false);
        columnTipoPuntoRecargaId.setNullable(true);
                columnTipoPuntoRecargaId.setAutoincrement(false);
        addColumn(columnTipoPuntoRecargaId);
                               
        // Columna 'NUMERO_ENCHUFES' de la entidad PuntoRecarga
        columnNumeroEnchufes = new DatabaseColumn();
        columnNumeroEnchufes.setSqlName(PUNTORECARGA_SQL_COLUMN_NUMERO_ENCHUFES);
        columnNumeroEnchufes.setPropertyName(PUNTORECARGA_PROPERTY_NUMERO_ENCHUFES);
        columnNumeroEnchufes.setLabel("Número de enchufes");
        // A plain nullable INTEGER, so an unknown plug count is stored as null rather than 0.
        columnNumeroEnchufes.setDbType(DatabaseColumnType.Integer);
        columnNumeroEnchufes.setDbTypeString("INTEGER");
        columnNumeroEnchufes.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnNumeroEnchufes.setPk(false);
        columnNumeroEnchufes.setAutoincrement(false);
        columnNumeroEnchufes.setNullable(true);
                columnNumeroEnchufes.setAutoincrement(false);
        addColumn(columnNumeroEnchufes);
                               
        // Columna 'REALTIME' de la entidad PuntoRecarga
        columnRealtime = new DatabaseColumn();
        columnRealtime.setSqlName(PUNTORECARGA_SQL_COLUMN_REALTIME);
        columnRealtime.setPropertyName(PUNTORECARGA_PROPERTY_REALTIME);
        columnRealtime.setLabel("Tiempo real");
        // Boolean mapped to the SQLite Bool type and nullable, so the value can be true, false, or
        // null; activo below is declared the same way.
        columnRealtime.setDbType(DatabaseColumnType.Boolean);
        columnRealtime.setDbTypeString("BOOLEAN");
        columnRealtime.setSqliteType(SqliteDatabaseColumnType.Bool);
        columnRealtime.setPk(false);
        columnRealtime.setAutoincrement(false);
        columnRealtime.setNullable(true);
                columnRealtime.setAutoincrement(false);
        addColumn(columnRealtime);
                               
        // Columna 'REGION' de la entidad PuntoRecarga
        columnRegion = new DatabaseColumn();
        columnRegion.setSqlName(PUNTORECARGA_SQL_COLUMN_REGION);
        columnRegion.setPropertyName(PUNTORECARGA_PROPERTY_REGION);
        columnRegion.setLabel("Región");
        columnRegion.setDbType(DatabaseColumnType.Varchar);
        columnRegion.setDbTypeString("VARCHAR");
        columnRegion.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnRegion.setPk(false);
        columnRegion.setAutoincrement(false);
        columnRegion.setNullable(true);
                columnRegion.setAutoincrement(false);
        addColumn(columnRegion);
                               
        // Columna 'ACTIVO' de la entidad PuntoRecarga
        columnActivo = new DatabaseColumn();
        columnActivo.setSqlName(PUNTORECARGA_SQL_COLUMN_ACTIVO);
        columnActivo.setPropertyName(PUNTORECARGA_PROPERTY_ACTIVO);
        columnActivo.setLabel("Activo");
        columnActivo.setDbType(DatabaseColumnType.Boolean);
        columnActivo.setDbTypeString("BOOLEAN");
        columnActivo.setSqliteType(SqliteDatabaseColumnType.Bool);
        columnActivo.setPk(false);
        columnActivo.setAutoincrement(false);
        columnActivo.setNullable(true);
                columnActivo.setAutoincrement(false);
        addColumn(columnActivo);
                               
        // Columna 'INDICACIONES' de la entidad PuntoRecarga
        columnIndicaciones = new DatabaseColumn();
        columnIndicaciones.setSqlName(PUNTORECARGA_SQL_COLUMN_INDICACIONES);
        columnIndicaciones.setPropertyName(PUNTORECARGA_PROPERTY_INDICACIONES);
        columnIndicaciones.setLabel("Indicaciones");
        columnIndicaciones.setDbType(DatabaseColumnType.Text);
        columnIndicaciones.setDbTypeString("TEXT");
        columnIndicaciones.setSqliteType(SqliteDatabaseColumnType.Text);
        columnIndicaciones.setPk(false);
        columnIndicaciones.setAutoincrement(false);
        columnIndicaciones.setNullable(true);
                columnIndicaciones.setAutoincrement(false);
        addColumn(columnIndicaciones);
                               
        // Columna 'HORARIO' de la entidad PuntoRecarga
        columnHorario = new DatabaseColumn();
        columnHorario.setSqlName(PUNTORECARGA_SQL_COLUMN_HORARIO);
        columnHorario.setPropertyName(PUNTORECARGA_PROPERTY_HORARIO);
        columnHorario.setLabel("Horario");
        columnHorario.setDbType(DatabaseColumnType.Varchar);
        columnHorario.setDbTypeString("VARCHAR");
        columnHorario.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnHorario.setPk(false);
        columnHorario.setAutoincrement(false);
        columnHorario.setNullable(true);
                columnHorario.setAutoincrement(false);
        addColumn(columnHorario);
                               
        // Columna 'COUNTRY_CODE' de la entidad PuntoRecarga
        columnCountryCode = new DatabaseColumn();
        columnCountryCode.setSqlName(PUNTORECARGA_SQL_COLUMN_COUNTRY_CODE);
        columnCountryCode.setPropertyName(PUNTORECARGA_PROPERTY_COUNTRY_CODE);
        columnCountryCode.setLabel("Código de país");
        columnCountryCode.setDbType(DatabaseColumnType.Varchar);
        columnCountryCode.setDbTypeString("VARCHAR");
        columnCountryCode.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCountryCode.setPk(false);
        columnCountryCode.setAutoincrement(false);
        columnCountryCode.setNullable(true);
                columnCountryCode.setAutoincrement(false);
        addColumn(columnCountryCode);
                               
        // Columna 'PRECIO_CARGA' de la entidad PuntoRecarga
        columnPrecioCarga = new DatabaseColumn();
        // Both price columns are VARCHAR, so prices are kept as text and SQL comparisons on them
        // are text comparisons, not numeric ones.
        columnPrecioCarga.setSqlName(PUNTORECARGA_SQL_COLUMN_PRECIO_CARGA);
        columnPrecioCarga.setPropertyName(PUNTORECARGA_PROPERTY_PRECIO_CARGA);
        columnPrecioCarga.setLabel("Precio de carga");
        columnPrecioCarga.setDbType(DatabaseColumnType.Varchar);
        columnPrecioCarga.setDbTypeString("VARCHAR");
        columnPrecioCarga.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPrecioCarga.setPk(false);
        columnPrecioCarga.setAutoincrement(false);
        columnPrecioCarga.setNullable(true);
                columnPrecioCarga.setAutoincrement(false);
        addColumn(columnPrecioCarga);
                               
        // Columna 'PRECIO_ESTACIONAMIENTO' de la entidad PuntoRecarga
        columnPrecioEstacionamiento = new DatabaseColumn();
        columnPrecioEstacionamiento.setSqlName(PUNTORECARGA_SQL_COLUMN_PRECIO_ESTACIONAMIENTO);
        columnPrecioEstacionamiento.setPropertyName(PUNTORECARGA_PROPERTY_PRECIO_ESTACIONAMIENTO);
        columnPrecioEstacionamiento.setLabel("Precio de estacionamiento");
        columnPrecioEstacionamiento.setDbType(DatabaseColumnType.Varchar);
        columnPrecioEstacionamiento.setDbTypeString("VARCHAR");
        columnPrecioEstacionamiento.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPrecioEstacionamiento.setPk(false);
        columnPrecioEstacionamiento.setAutoincrement(false);
        columnPrecioEstacionamiento.setNullable(true);
                columnPrecioEstacionamiento.setAutoincrement(false);
        addColumn(columnPrecioEstacionamiento);
                               
        // Columna 'FUNCIONAMIENTO' de la entidad PuntoRecarga
        columnFuncionamiento = new DatabaseColumn();
        columnFuncionamiento.setSqlName(PUNTORECARGA_SQL_COLUMN_FUNCIONAMIENTO);
        columnFuncionamiento.setPropertyName(PUNTORECARGA_PROPERTY_FUNCIONAMIENTO);
        columnFuncionamiento.setLabel("Funcionamiento");
        // Funcionamiento is TEXT like dirección and indicaciones, while the contact and pricing
        // fields around it are VARCHAR.
        columnFuncionamiento.setDbType(DatabaseColumnType.Text);
        columnFuncionamiento.setDbTypeString("TEXT");
        columnFuncionamiento.setSqliteType(SqliteDatabaseColumnType.Text);
        columnFuncionamiento.setPk(false);
        columnFuncionamiento.setAutoincrement(false);
        columnFuncionamiento.setNullable(true);
                columnFuncionamiento.setAutoincrement(false);
        addColumn(columnFuncionamiento);
                               
        // Columna 'CABLES' de la entidad PuntoRecarga
        columnCables = new DatabaseColumn();
        columnCables.setSqlName(PUNTORECARGA_SQL_COLUMN_CABLES);
        columnCables.setPropertyName(PUNTORECARGA_PROPERTY_CABLES);
        columnCables.setLabel("Cables");
        columnCables.setDbType(DatabaseColumnType.Varchar);
        columnCables.setDbTypeString("VARCHAR");
        columnCables.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCables.setPk(false);
        columnCables.setAutoincrement(false);
        columnCables.setNullable(true);
                columnCables.setAutoincrement(false);
        addColumn(columnCables);
                               
        // Columna 'RESERVA' de la entidad PuntoRecarga
        columnReserva = new DatabaseColumn();
        columnReserva.setSqlName(PUNTORECARGA_SQL_COLUMN_RESERVA);
        columnReserva.setPropertyName(PUNTORECARGA_PROPERTY_RESERVA);
        columnReserva.setLabel("Reserva");
        columnReserva.setDbType(DatabaseColumnType.Varchar);
        columnReserva.setDbTypeString("VARCHAR");
        columnReserva.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnReserva.setPk(false);
        columnReserva.setAutoincrement(false);
        columnReserva.setNullable(true);
                columnReserva.setAutoincrement(false);
        addColumn(columnReserva);
                               
        // Columna 'TIEMPO' de la entidad PuntoRecarga
        columnTiempo = new DatabaseColumn();
        columnTiempo.setSqlName(PUNTORECARGA_SQL_COLUMN_TIEMPO);
        columnTiempo.setPropertyName(PUNTORECARGA_PROPERTY_TIEMPO);
        columnTiempo.setLabel("Tiempo");
        columnTiempo.setDbType(DatabaseColumnType.Varchar);
        columnTiempo.setDbTypeString("VARCHAR");
        columnTiempo.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTiempo.setPk(false);
        columnTiempo.setAutoincrement(false);
        columnTiempo.setNullable(true);
                columnTiempo.setAutoincrement(false);
        addColumn(columnTiempo);
                               
        // Columna 'TELEFONO_CONTACTO' de la entidad PuntoRecarga
        columnTelefonoContacto = new DatabaseColumn();
        columnTelefonoContacto.setSqlName(PUNTORECARGA_SQL_COLUMN_TELEFONO_CONTACTO);
        columnTelefonoContacto.setPropertyName(PUNTORECARGA_PROPERTY_TELEFONO_CONTACTO);
        columnTelefonoContacto.setLabel("Teléfono contacto");
        columnTelefonoContacto.setDbType(DatabaseColumnType.Varchar);
        columnTelefonoContacto.setDbTypeString("VARCHAR");
        columnTelefonoContacto.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTelefonoContacto.setPk(false);
        columnTelefonoContacto.setAutoincrement(false);
        columnTelefonoContacto.setNullable(true);
                columnTelefonoContacto.setAutoincrement(false);
        addColumn(columnTelefonoContacto);
                               
        // Columna 'PERSONA_CONTACTO' de la entidad PuntoRecarga
        columnPersonaContacto = new DatabaseColumn();
        columnPersonaContacto.setSqlName(PUNTORECARGA_SQL_COLUMN_PERSONA_CONTACTO);
        columnPersonaContacto.setPropertyName(PUNTORECARGA_PROPERTY_PERSONA_CONTACTO);
        columnPersonaContacto.setLabel("Persona contacto");
        columnPersonaContacto.setDbType(DatabaseColumnType.Varchar);
        columnPersonaContacto.setDbTypeString("VARCHAR");
        columnPersonaContacto.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPersonaContacto.setPk(false);
        columnPersonaContacto.setAutoincrement(false);
        columnPersonaContacto.setNullable(true);
                columnPersonaContacto.setAutoincrement(false);
        addColumn(columnPersonaContacto);
                               
        // Columna 'EMAIL_CONTACTO' de la entidad PuntoRecarga
        columnEmailContacto = new DatabaseColumn();
        columnEmailContacto.setSqlName(PUNTORECARGA_SQL_COLUMN_EMAIL_CONTACTO);
        columnEmailContacto.setPropertyName(PUNTORECARGA_PROPERTY_EMAIL_CONTACTO);
        columnEmailContacto.setLabel("E-mail contacto");
        columnEmailContacto.setDbType(DatabaseColumnType.Varchar);
        columnEmailContacto.setDbTypeString("VARCHAR");
        columnEmailContacto.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnEmailContacto.setPk(false);
        columnEmailContacto.setAutoincrement(false);
        columnEmailContacto.setNullable(true);
                columnEmailContacto.setAutoincrement(false);
        addColumn(columnEmailContacto);
                               
        // Columna 'WEB_LINK' de la entidad PuntoRecarga
        columnWebLink = new DatabaseColumn();
        columnWebLink.setSqlName(PUNTORECARGA_SQL_COLUMN_WEB_LINK);
        columnWebLink.setPropertyName(PUNTORECARGA_PROPERTY_WEB_LINK);
        columnWebLink.setLabel("Web link");
        columnWebLink.setDbType(DatabaseColumnType.Varchar);
        columnWebLink.setDbTypeString("VARCHAR");
        columnWebLink.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnWebLink.setPk(false);
        columnWebLink.setAutoincrement(false);
        columnWebLink.setNullable(true);
                columnWebLink.setAutoincrement(false);
        addColumn(columnWebLink);
                               
        // Columna 'ENERGIA' de la entidad PuntoRecarga
        columnEnergia = new DatabaseColumn();
        columnEnergia.setSqlName(PUNTORECARGA_SQL_COLUMN_ENERGIA);
        columnEnergia.setPropertyName(PUNTORECARGA_PROPERTY_ENERGIA);
        columnEnergia.setLabel("Energía");
        columnEnergia.setDbType(DatabaseColumnType.Varchar);
        columnEnergia.setDbTypeString("VARCHAR");
        columnEnergia.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnEnergia.setPk(false);
        columnEnergia.setAutoincrement(false);
        columnEnergia.setNullable(true);
                columnEnergia.setAutoincrement(false);
        addColumn(columnEnergia);
                               
        // Columna 'STATUS' de la entidad PuntoRecarga
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(PUNTORECARGA_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(PUNTORECARGA_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Single-character status with type string STATUS. It becomes statusColumn at the end of
        // this method, and findOneWithColumn and findWithColumn skip rows whose status is 'D'.
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
                columnStatus.setAutoincrement(false);
        addColumn(columnStatus);
                               
        // Columna 'USERALTA' de la entidad PuntoRecarga
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(PUNTORECARGA_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(PUNTORECARGA_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The three user columns are PKInteger with an Integer SQLite type. Their type strings
        // USER_ALTA, USER_MOD, and USER_BAJA differ from the plain type names used by the data
        // columns above.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
                columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);
                               
        // Columna 'USERMOD' de la entidad PuntoRecarga
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(PUNTORECARGA_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(PUNTORECARGA_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
                columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);
                               
        // Columna 'USERBAJA' de la entidad PuntoRecarga
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(PUNTORECARGA_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(PUNTORECARGA_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
                columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);
                               
        // Columna 'FECHAALTA' de la entidad PuntoRecarga
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(PUNTORECARGA_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(PUNTORECARGA_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The three date columns are stored as integers and are marked by the type strings
        // CREATION_DATE, MODIFICATION_DATE, and DELETION_DATE. Each is later assigned to the
        // matching inherited field.
        columnFechaalta.setDbType(DatabaseColumnType.Integer);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
                columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);
                               
        // Columna 'FECHAMOD' de la entidad PuntoRecarga
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(PUNTORECARGA_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(PUNTORECARGA_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Integer);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
                columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);
                               
        // Columna 'FECHABAJA' de la entidad PuntoRecarga
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(PUNTORECARGA_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(PUNTORECARGA_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Integer);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
                columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);
                               
        // Columna 'SIN_VERSION' de la entidad PuntoRecarga
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(PUNTORECARGA_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(PUNTORECARGA_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        // Integer record version with type string VERSION; it becomes versionColumn below.
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
                columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
             
        // These inherited fields are assigned only after every column is built. Moving these lines
        // above the column blocks would store null in each of them.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    /**
     * Returns null, not an exception, when the cursor lacks the key and table alias the check
     * looks for. The list finders below add that null to their results as it is.
     */
    @Override
    public PuntoRecarga buildObjectFromNativeQueryCursor(Cursor cursor) {
        // The object is built only once the key and alias are confirmed to be in the cursor.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) { // si no tiene la primary key
            return null;                                    // ni el alias, abortar la función
        }
                                                            // llegados a este punto,
                                                            // en el cursor debe estar (como mínimo)
                                                            // el alias de la tabla y la primary key
        PuntoRecarga object = createNewObject(); // nos creamos un nuevo objeto de ésta tabla
        fillObjectWithNativeQueryCursor(object, cursor);    // lo rellenamos con el cursor
        return object;                                      // y lo devolvemos
    }

    /**
     * Same as the method above, but the check and the fill use the caller's alias, for a cursor
     * whose columns were selected under that alias.
     */
    @Override
    public PuntoRecarga buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        if (!cursorHasPrimaryKeyAndAlias(cursor,alias)) { // si no tiene la primary key
            return null;                                    // ni el alias, abortar la función
        }
                                                            // llegados a este punto,
                                                            // en el cursor debe estar (como mínimo)
                                                            // el alias de la tabla y la primary key
        PuntoRecarga object = createNewObject(); // nos creamos un nuevo objeto de ésta tabla
        fillObjectWithNativeQueryCursor(object, cursor, alias);    // lo rellenamos con el cursor
        return object;                                      // y lo devolvemos
    }
    
    /**
     * Finds the first non-'D' row where the given column equals the value. With columnNombre and
     * "Centro", the SQL is SELECT * FROM punto_recarga WHERE nombre = ? AND status != 'D',
     * followed by the order-by part, with "Centro" bound as the parameter. Only the table and
     * column names are formatted into the string.
     */
    public PuntoRecarga findOneWithColumn(DatabaseColumn column, Object value) {
        // Under SQL rules a null status makes status != 'D' not true, so rows with a null status
        // are left out along with the 'D' rows.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                                        sqlTableName,
                                        column.getSqlName(),
                                        getStatusColumn().getSqlName(),
                                        "D",
                                        getOrderByPart());
        // The value is bound through toString, so a null value throws NullPointerException, and a
        // number such as 5 is bound as the text 5.
        String []params = { value.toString() };
        Cursor cursor = database.executeSelect(sql, params);

        try {
            // Only the first row is read, so when several rows match, the order-by part decides
            // which one is returned; no matching row gives null.
            if (cursor.moveToNext()) {
                // Here an exception while building the object propagates to the caller, unlike in
                // findWithColumn, which turns it into a null result.
                PuntoRecarga object = buildObjectFromNativeQueryCursor(cursor);
                return object;
            }
            return null;
        } finally {
            // The finally block closes the cursor on both return paths and when an exception
            // escapes.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the same status-filtered SQL as findOneWithColumn but collects every row. The result is
     * empty when nothing matches, and null if any exception is thrown while rows are read.
     */
    public ArrayList<PuntoRecarga> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<PuntoRecarga> objects = new ArrayList<>();
        
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName,
                column.getSqlName(),
                getStatusColumn().getSqlName(),
                "D",
                getOrderByPart());
        String []params = { value.toString() };
        Cursor cursor = database.executeSelect(sql, params);
        try {
            // Rows come back in the order produced by getOrderByPart, and each row is built
            // independently.
            while (cursor.moveToNext()) {
                PuntoRecarga object = buildObjectFromNativeQueryCursor(cursor);
                // A row that fails the key-and-alias check adds a null element here instead of
                // being skipped.
                objects.add(object);
            }
        } catch (Exception e) {
            // Any exception discards the rows already collected, so callers see null rather than a
            // partial list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * Runs the caller's SQL exactly as given, with no bound parameters and no status filter added.
     * Each row must expose this table's key and alias, or a null element is added for it. Any
     * exception while reading gives null, and no rows gives an empty list.
     */
    public ArrayList<PuntoRecarga> findWithNativeSql(String sql) {
        ArrayList<PuntoRecarga> objects = new ArrayList<>();
        
        // The SQL is passed straight to executeSelect, so any values in it must already be
        // formatted by the caller.
        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                PuntoRecarga object = buildObjectFromNativeQueryCursor(cursor);
                objects.add(object);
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
     * Delegates the query to the inherited fillArrayObjectsWithCriteria and returns the list it
     * filled. This method itself never returns null, and no match leaves the list empty.
     */
    public ArrayList<PuntoRecarga> findWithCriteria(Criteria criteria) {
        ArrayList<PuntoRecarga> objects = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }
    
    /**
     * Only wraps the criteria and this table in an MDFCriteriaLazyArrayList; how and when rows are
     * loaded is decided by that class, not here.
     */
    public MDFCriteriaLazyArrayList<PuntoRecarga> findWithCriteriaLazy(Criteria criteria) {
        MDFCriteriaLazyArrayList<PuntoRecarga> results = new MDFCriteriaLazyArrayList<>(criteria, this);
        return results;
    }
            
    /**
     * Uses a Criteria built from this table with no conditions added, so which rows come back,
     * including whether status 'D' rows are left out, depends entirely on
     * fillArrayObjectsWithCriteria.
     */
    public ArrayList<PuntoRecarga> findAll() {
        ArrayList<PuntoRecarga> objects = new ArrayList<>();

        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);

        return objects;
    }

    /**
     * Loads every match into a list and returns the first, so with three matches all three objects
     * are built and the first is returned. An empty result gives null.
     */
    public PuntoRecarga findOneWithCriteria(Criteria criteria) {
        ArrayList<PuntoRecarga> objects = new ArrayList<>();

        fillArrayObjectsWithCriteria(criteria, objects);

        return objects.size() > 0 ? objects.get(0) : null;
    }
}
