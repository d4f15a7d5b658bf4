package com.zenmeren.alphabet.model;

import java.util.ArrayList;

public class AppInfoTable extends BaseAppInfoTable {

    /** Valor por defecto de la frecuencia de actualización */
    private static final int APPLICATION_DEFAULT_UPDATE_FREQUENCY = 60;

    /**
     * Holds the last constructed table, and stays null until one is created. AppInfo rows bind to
     * whatever this holds when they are built.
     */
    private static AppInfoTable CURRENT;

    /**
     * Método para obtener la instancia actual de la tabla.
     *
     * @return AppInfoTable
     */
    public static AppInfoTable getCurrent() {
        return CURRENT;
    }

    /**
     * Constructor sin parámetros.
     */
    public AppInfoTable() {
        super();
        CURRENT = this;
    }

    // ******************************************************************************************
    // MÉTODOS PÚBLICOS ON DEMAND ***************************************************************
    // ******************************************************************************************

    /**
     * Obtiene el registro de AppInfo que describe la aplicación.
     * @return AppInfo
     */
    public AppInfo getApplicationAppInfo() {
        ArrayList<AppInfo> items = new ArrayList<AppInfo>(findAll());
        // Only the first row is used. An empty table yields a new, unsaved AppInfo, so the result
        // is never null.
        return items.size() > 0 ? items.get(0) : new AppInfo();
    }

    /**
     * Obtiene el tiempo entre sincronizaciones definido.
     *
     * @return int
     */
    public int getApplicationInfoTimeBetweenSynchronizations() {
        AppInfo item = getApplicationAppInfo();
        // Falls back to 60 when the Android frequency is unset. With an empty table the new
        // AppInfo has no value, so this returns 60.
        return item != null && item.getUpdateFrequencyAndroid() != null ?
                item.getUpdateFrequencyAndroid().intValue() : APPLICATION_DEFAULT_UPDATE_FREQUENCY;
    }

}
