/*
 * Builds the application's local database schema. It sets the MDF schema version and the database
 * name, then creates one instance of each of the 27 table classes. Each instance is registered
 * with addTable and kept in a public field, so callers can reach any table directly.
 * initRelationships is invoked only after the last addTable call.
 */
package com.zenmeren.alphabet.model;

import com.zenmeren.mdf.BaseDatabase;

/**
 * AlphabetDatabase extends this class without adding anything.
 */
public abstract class BaseAlphabetDatabase extends BaseDatabase {

    /**
     * Each field holds the instance created and registered in the constructor; reassigning a field
     * later does not change the object that addTable already received.
     */
    public AppInfoTable appInfoTable;
    public TipoEnchufeTable tipoEnchufeTable;
    public TipoPuntoRecargaTable tipoPuntoRecargaTable;
    public CamaraTable camaraTable;
    public RadarTable radarTable;
    public PuntoRecargaTable puntoRecargaTable;
    public PuntoRecargaTipoEnchufeTable puntoRecargaTipoEnchufeTable;
    public TallerCategoriaInfoTable tallerCategoriaInfoTable;
    public MarcaVehiculoTable marcaVehiculoTable;
    public UserTable userTable;
    public TallerTable tallerTable;
    public TallerTallerServicioTable tallerTallerServicioTable;
    public TallerTallerCategoriaTable tallerTallerCategoriaTable;
    public TallerMarcaVehiculoTable tallerMarcaVehiculoTable;
    public GasolineraTable gasolineraTable;
    public EstacionITVTable estacionITVTable;
    public EstablecimientoTable establecimientoTable;
    public EstablecimientoFavoritoTable establecimientoFavoritoTable;
    public EstablecimientoImagenTable establecimientoImagenTable;
    public GasolineraFavoritoTable gasolineraFavoritoTable;
    public CamaraFavoritoTable camaraFavoritoTable;
    public TallerFavoritoTable tallerFavoritoTable;
    public EstacionITVFavoritoTable estacionITVFavoritoTable;
    public RadarFavoritoTable radarFavoritoTable;
    public PuntoRecargaFavoritoTable puntoRecargaFavoritoTable;
    public RutaTable rutaTable;
    public RutaFavoritoTable rutaFavoritoTable;

    public BaseAlphabetDatabase() {
        super();

        // The schema version is set before any table is added.
        setMdfDatabaseSchemaVersion(3L);

        // The name is assigned in the constructor, so every instance uses "Alphabet".
        databaseName = "Alphabet";

        /* AppInfoTable */
        appInfoTable = new AppInfoTable();
        // The AppInfoTable constructor just above also stores itself as AppInfoTable.getCurrent(),
        // which BaseAppInfo's constructor reads, so AppInfo records bind to the table created
        // here.
        addTable(appInfoTable);
        /* TipoEnchufeTable */
        tipoEnchufeTable = new TipoEnchufeTable();
        addTable(tipoEnchufeTable);
        /* TipoPuntoRecargaTable */
        tipoPuntoRecargaTable = new TipoPuntoRecargaTable();
        addTable(tipoPuntoRecargaTable);
        /* CamaraTable */
        camaraTable = new CamaraTable();
        addTable(camaraTable);
        /* RadarTable */
        radarTable = new RadarTable();
        addTable(radarTable);
        /* PuntoRecargaTable */
        puntoRecargaTable = new PuntoRecargaTable();
        addTable(puntoRecargaTable);
        /* PuntoRecargaTipoEnchufeTable */
        puntoRecargaTipoEnchufeTable = new PuntoRecargaTipoEnchufeTable();
        // Added after both PuntoRecargaTable and TipoEnchufeTable; TallerMarcaVehiculoTable below
        // likewise comes after TallerTable and MarcaVehiculoTable.
        addTable(puntoRecargaTipoEnchufeTable);
        /* TallerCategoriaInfoTable */
        tallerCategoriaInfoTable = new TallerCategoriaInfoTable();
        addTable(tallerCategoriaInfoTable);
        /* MarcaVehiculoTable */
        marcaVehiculoTable = new MarcaVehiculoTable();
        // MarcaSpinnerAdapter reads brands through MarcaVehiculoTable.getCurrent() rather than
        // through this field.
        addTable(marcaVehiculoTable);
        /* UserTable */
        userTable = new UserTable();
        addTable(userTable);
        /* TallerTable */
        tallerTable = new TallerTable();
        addTable(tallerTable);
        /* TallerTallerServicioTable */
        tallerTallerServicioTable = new TallerTallerServicioTable();
        addTable(tallerTallerServicioTable);
        /* TallerTallerCategoriaTable */
        tallerTallerCategoriaTable = new TallerTallerCategoriaTable();
        addTable(tallerTallerCategoriaTable);
        /* TallerMarcaVehiculoTable */
        tallerMarcaVehiculoTable = new TallerMarcaVehiculoTable();
        addTable(tallerMarcaVehiculoTable);
        /* GasolineraTable */
        gasolineraTable = new GasolineraTable();
        addTable(gasolineraTable);
        /* EstacionITVTable */
        estacionITVTable = new EstacionITVTable();
        addTable(estacionITVTable);
        /* EstablecimientoTable */
        establecimientoTable = new EstablecimientoTable();
        addTable(establecimientoTable);
        /* EstablecimientoFavoritoTable */
        establecimientoFavoritoTable = new EstablecimientoFavoritoTable();
        // Each Favorito table, starting with this one, is added after the table whose name it
        // extends.
        addTable(establecimientoFavoritoTable);
        /* EstablecimientoImagenTable */
        establecimientoImagenTable = new EstablecimientoImagenTable();
        addTable(establecimientoImagenTable);
        /* GasolineraFavoritoTable */
        gasolineraFavoritoTable = new GasolineraFavoritoTable();
        addTable(gasolineraFavoritoTable);
        /* CamaraFavoritoTable */
        camaraFavoritoTable = new CamaraFavoritoTable();
        addTable(camaraFavoritoTable);
        /* TallerFavoritoTable */
        tallerFavoritoTable = new TallerFavoritoTable();
        addTable(tallerFavoritoTable);
        /* EstacionITVFavoritoTable */
        estacionITVFavoritoTable = new EstacionITVFavoritoTable();
        addTable(estacionITVFavoritoTable);
        /* RadarFavoritoTable */
        radarFavoritoTable = new RadarFavoritoTable();
        addTable(radarFavoritoTable);
        /* PuntoRecargaFavoritoTable */
        puntoRecargaFavoritoTable = new PuntoRecargaFavoritoTable();
        addTable(puntoRecargaFavoritoTable);
        /* RutaTable */
        rutaTable = new RutaTable();
        addTable(rutaTable);
        /* RutaFavoritoTable */
        rutaFavoritoTable = new RutaFavoritoTable();
        addTable(rutaFavoritoTable);

        // Called once, after the last addTable, so all 27 tables are registered by the time
        // relationships are set up.
        initRelationships();
    }

}
