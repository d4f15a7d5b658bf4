/*
 * Persists app-wide settings and flags in the key-value storage inherited from
 * BaseApplicationCache, with one typed getter and setter pair for each key. A single lazily
 * created instance, bound to the application context, is shared by all callers, so a value saved
 * through one reference can be read back through any other. Most accessors simply pass the value
 * through. The device location and the distance filter are the exceptions: each turns a stored -1
 * into null, meaning no value.
 */
package com.zenmeren.alphabet;

import android.content.Context;

import com.zenmeren.commons.BaseApplicationCache;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

public class AlphabetApplicationCache extends BaseApplicationCache {

	/**
	 * These strings identify each entry in storage; renaming one leaves any value already saved
	 * under the old key unreachable through the new one.
	 */
	private final static String KEY_DATABASE_CREATED = "DATABASE_CREATED";
	private final static String KEY_INITIAL_DATA_LOADED = "INITIAL_DATA_LOADED";
	private final static String KEY_SESSION_TOKEN = "SESSION_TOKEN";
	private final static String KEY_LAST_SYNCHRONIZATION_TRY = "LAST_SYNCHRONIZATION_TRY";
	private final static String KEY_APP_VERSION_LAST_SUCCESFULL_SYNC = "APP_VERSION_LAST_SUCCESFULL_SYNC";
	private static final String KEY_APP_MODE = "KEY_APP_MODE";
	private static final String KEY_DEVICE_LOCATION_LATITUDE_E6 = "KEY_DEVICE_LOCATION_LATITUDE_E6";
	private static final String KEY_DEVICE_LOCATION_LONGITUDE_E6 = "KEY_DEVICE_LOCATION_LONGITUDE_E6";
	private static final String KEY_IS_BMW_I3 = "KEY_IS_BMW_I3";
	private static final String KEY_DETECCION_RADARES_ACTIVADA = "KEY_DETECCION_RADARES_ACTIVADA";
	private static final String KEY_DETECCION_RADARES_DISTANCIA = "KEY_DETECCION_RADARES_DISTANCIA";
	private static final String KEY_DETECCION_RADARES_COMPROBACION = "KEY_DETECCION_RADARES_COMPROBACION";
	private static final String KEY_AUTONOMIA_MAXIMA = "KEY_AUTONOMIA_MAXIMA";
	private static final String KEY_FILTROS_VISUALIZACION_RUTA = "KEY_FILTROS_VISUALIZACION_RUTA";
	private static final String KEY_RADARES_PROCESADOS = "KEY_RADARES_PROCESADOS";
	private static final String KEY_VECES_EN_MAPA = "KEY_VECES_EN_MAPA";
	private static final String KEY_FUEL_TYPE = "KEY_FUEL_TYPE";
	private static final String KEY_FLEET_MANAGER = "KEY_FLEET_MANAGER";
	private static final String KEY_DISTANCE_FILTER_VALUE = "KEY_DISTANCE_FILTER_VALUE";
	private static final String KEY_AVOID_TOLLS = "KEY_AVOID_TOLLS";
	private static final String KEY_MARCA_VEHICULO = "KEY_MARCA_VEHICULO";
	
	
	/**
	 * Holds the single shared instance, set by the first getInstance call and never replaced
	 * afterwards.
	 */
	private static AlphabetApplicationCache _instance;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private AlphabetApplicationCache(Context context) {
		super(context);
	}
	
	/**
	 * On first use this creates the instance with AlphabetApplication.getCurrent() as context;
	 * every later call returns that same object.
	 */
	public static AlphabetApplicationCache getInstance() {
		if(_instance==null) {
			_instance = new AlphabetApplicationCache(AlphabetApplication.getCurrent());
		}
		return _instance;
	}
	
	public boolean isDatabaseCreated() {
		// Passes false as the default, so a fresh install reports the database as not yet created.
		return getBoolean(KEY_DATABASE_CREATED, false);
	}
	
	public void setIsDatabaseCreated(boolean value) {
		saveBoolean(KEY_DATABASE_CREATED, value);
	}
	
	public boolean isInitialDataLoaded() {
		return getBoolean(KEY_INITIAL_DATA_LOADED, false);
	}
	
	public void setIsInitialDataLoaded(boolean value) {
		saveBoolean(KEY_INITIAL_DATA_LOADED, value);
	}
		
	public Long getLastSynchronizationTry() {
		// No default is passed here, so what an unsaved timestamp returns is decided by getLong.
		return getLong(KEY_LAST_SYNCHRONIZATION_TRY );
	}
	
	public void setLastSynchronizationTry(Long timestamp) {
		saveLong(KEY_LAST_SYNCHRONIZATION_TRY, timestamp);
	}
	
	public void setSessionToken(String token) {
		saveString(KEY_SESSION_TOKEN, token);
	}
	
	public String getSessionToken() {
		return getString(KEY_SESSION_TOKEN);
	}
	
	public void setAppVersionLastSync(String version) {
		saveString(KEY_APP_VERSION_LAST_SUCCESFULL_SYNC, version);
	}
	
	public String getAppVersionLastSync() {
		return getString(KEY_APP_VERSION_LAST_SUCCESFULL_SYNC);
	}
	
	public void setAppMode(Long mode){
		saveLong(KEY_APP_MODE, mode);
	}
	
	public Long getAppMode(){
		return getLong(KEY_APP_MODE); 
	}

	
	public GeoPoint getDeviceLocation() {
		// Coordinates are kept as two ints in GeoPoint's microdegree form; for example, latitude
		// 40.4168 is stored as 40416800.
		int lat = getInt(KEY_DEVICE_LOCATION_LATITUDE_E6);
		int lon = getInt(KEY_DEVICE_LOCATION_LONGITUDE_E6);
		// If either coordinate reads as -1, the result is null instead of a point, so callers must
		// check for null.
		return (lat==-1 || lon==-1)?null:new GeoPoint(lat, lon);
	}
	
	public void setDeviceLocation(GeoPoint location) {
		// This dereferences location, so a null argument throws NullPointerException; latitude and
		// longitude are written as two separate entries, latitude first.
		saveInt(KEY_DEVICE_LOCATION_LATITUDE_E6, location.getLatitudeE6());
		saveInt(KEY_DEVICE_LOCATION_LONGITUDE_E6, location.getLongitudeE6());
	}
	
	public void setIsBMWi3Model(boolean value) {
		saveBoolean(KEY_IS_BMW_I3, value);
	}
	
	public boolean isBMWi3Model() {
		return getBoolean(KEY_IS_BMW_I3, false);
	}

	public void setDeteccionRadaresActivada(boolean value) {
		saveBoolean(KEY_DETECCION_RADARES_ACTIVADA, value);
	}
	
	public Boolean isDeteccionRadaresActivada() {
		// The primitive read is boxed into a Boolean and is false when unset, because false is
		// passed as the default.
		return getBoolean(KEY_DETECCION_RADARES_ACTIVADA, false);
	}
	
	/**
	 * @return Distancia para notificar de la cercanía de un radar.
	 */
	public Long getDeteccionRadaresDistancia() {
		return getLong(KEY_DETECCION_RADARES_DISTANCIA);
	}

	public void setDeteccionRadaresDistancia(Long distancia) {
		saveLong(KEY_DETECCION_RADARES_DISTANCIA, distancia);
	}

	/**
	 * @return Frecuencia para comprobar la proximidad a los radares.
	 */
	public Long getDeteccionRadaresComprobacion() {
		return getLong(KEY_DETECCION_RADARES_COMPROBACION);
	}

	/**
	 * Stores how often proximity is checked, under the COMPROBACION key, even though the parameter
	 * is named distancia.
	 */
	public void setDeteccionRadaresComprobacion(Long distancia) {
		saveLong(KEY_DETECCION_RADARES_COMPROBACION, distancia);
	}
	
	public Integer getAutonomiaMaxima() {
		return getInt(KEY_AUTONOMIA_MAXIMA);
	}
	
	public void setAutonomiaMaxima(Integer autonomia) {
		saveInt(KEY_AUTONOMIA_MAXIMA, autonomia);
	}
	
	/**
	 * Establece los filtros seleccionados por el usuario para visualizar una ruta.
	 * 
	 * @param filtros ArrayList de String con el nombre de los filtros.
	 */
	public void setFiltrosVisualizacionRuta(ArrayList<String> filtros) {
		// The whole list is stored under one key and replaces the previous one, so
		// getFiltrosVisualizacionRuta returns the list from the last save.
		saveStringArray(KEY_FILTROS_VISUALIZACION_RUTA, filtros);
	}
	
	/**
	 * @return Devuelve los filtros seleccionados por el usuario para visualizar una ruta.
	 */
	public ArrayList<String> getFiltrosVisualizacionRuta() {
		return getStringArray(KEY_FILTROS_VISUALIZACION_RUTA);
	}

	public void setRadaresProcesados(ArrayList<Long> radares) {
		// The radares list is replaced as a whole on each save; to add one id, a caller reads the
		// list, appends to it and saves it back.
		saveLongArray(KEY_RADARES_PROCESADOS, radares);
	}

	public ArrayList<Long> getRadaresProcesados() {
		return getLongArray(KEY_RADARES_PROCESADOS);
	}
	
	public Integer getVecesEnMapa() {
		// No increment happens here; the stored integer changes only through setVecesEnMapa.
		return getInt(KEY_VECES_EN_MAPA);
	}

	public void setVecesEnMapa(Integer veces) {
		saveInt(KEY_VECES_EN_MAPA, veces);
	}
	
	public void setFuelType(String fuelType) {
		saveString(KEY_FUEL_TYPE, fuelType);
	}
	
	public String getFuelType() {
		return getString(KEY_FUEL_TYPE);
	}

	public boolean isFleetManager() {
		return getBoolean(KEY_FLEET_MANAGER, false);
	}
	
	public void setIsFleetManager(boolean isFleet) {
		saveBoolean(KEY_FLEET_MANAGER, isFleet);
	}
	
	public void setDistanceFilter(float value) {
		// A primitive float cannot be null, so saving -1f is the way to make getDistanceFilter
		// report no value.
		saveFloat(KEY_DISTANCE_FILTER_VALUE, value);
	}
	
	public Float getDistanceFilter() {
		// Reads the stored float and returns null when it equals -1f; for example, a saved 5.0f
		// returns 5.0, while a saved -1f returns null, so -1 can never be used as a real filter.
		return (getFloat(KEY_DISTANCE_FILTER_VALUE) == -1f)?null:getFloat(KEY_DISTANCE_FILTER_VALUE);
	}
	
	public boolean isAvoidTolls() {
		return getBoolean(KEY_AVOID_TOLLS, false);
	}
	
	public void setIsAvoidTolls(boolean isAvoidTolls) {
		saveBoolean(KEY_AVOID_TOLLS, isAvoidTolls);
	}
	
	public void setMarcaVehiculo(Long marcaId) {
		saveLong(KEY_MARCA_VEHICULO, marcaId);
	}
	
	public Long getMarcaVehiculo() {
		return getLong(KEY_MARCA_VEHICULO);
	}
}
