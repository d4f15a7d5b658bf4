package com.zenmeren.alphabet.utils;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.StringUtils;

/**
 * Utilidades relacionadas con la sesión
 *
 */
public class LoginUtils {

	/**
	 * Devuelve el token de sesión actual (si lo hay guardado)
	 * @return Token de sesión 
	 */
	public static String getCurrentSessionToken() {
		return StringUtils.getStringNullSafe(AlphabetApplicationCache.getInstance().getSessionToken());
	}

	/**
	 * Actualiza el token de sesión
	 * @param sessionToken Token de sesión recibido 
	 */
	public static void setCurrentSessionToken(String sessionToken) {
		// Stores the token without tracking, unlike the mode and radar setters.
		AlphabetApplicationCache.getInstance().setSessionToken(sessionToken);
	}

	/**
	 * Devuelve el modo en el que se usa la App
	 * @return Modo actual de la App
	 */
	public static Long getCurrentAppMode () {

		// The result may be null if no mode was ever set. LaunchUtils calls equals on it, so a
		// mode must be stored before routes are requested.
		return  AlphabetApplicationCache.getInstance().getAppMode();
	}

	/**
	 * Actualiza el modo en el que se usa la App
	 * @param appMode Modo de la App
	 */
	public static void setCurrentAppMode(Long appMode) {
		// appMode must be non-null. It is stored first, so a null still reaches the cache before
		// equals throws below.
		AlphabetApplicationCache.getInstance().setAppMode(appMode);

		//Lanzamos el track de configuración del modo APP
		if (appMode.equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
			TrackerManager.getInstance().trackEvent("MODO_APP",
					"MODO_APP_ELECTRICO", "");
		} else {
			TrackerManager.getInstance().trackEvent("MODO_APP",
					"MODO_APP_COMBUSTION", "");
		}
	}

	/**
	 * Se consulta si el vehículo conectado es i3 de BMW
	 * @return S/N
	 */
	public static boolean isBMWi3Model () {
		return AlphabetApplicationCache.getInstance().isBMWi3Model();
	}

	/**
	 * Se indica si el vehículo es BMW i3
	 * @param isBMWi3 S/N
	 */
	public static void setIsBMWi3Model (boolean isBMWi3) {
		AlphabetApplicationCache.getInstance().setIsBMWi3Model(isBMWi3);
	}

	/**
	 * Consulta si el usuario es gestor de flota o no
	 * @return S/N
	 */
	public static boolean isFleetManager() {
		return AlphabetApplicationCache.getInstance().isFleetManager();
	}

	/**
	 * Configura que el usuario ha accedido como gestor de flota o no
	 * @param isFleetManager S/N
	 */
	public static void setIsFleetManager(boolean isFleetManager) {
		AlphabetApplicationCache.getInstance().setIsFleetManager(isFleetManager);
	}
	
	/**
	 * Actualiza si se activa o no la detección de radares
	 * @param deteccionRadaresActivada S/N
	 */
	public static void setDeteccionRadaresActivada (boolean deteccionRadaresActivada) {
		// An event is tracked on every call, even when the value does not change.
		AlphabetApplicationCache.getInstance().setDeteccionRadaresActivada(deteccionRadaresActivada);

		//Lanzamos el evento en el tracker
		if (deteccionRadaresActivada) {
			TrackerManager.getInstance().trackEvent("RADARES",
					"RADARES_DETECCION_ON", "");
		} else {
			TrackerManager.getInstance().trackEvent("RADARES",
					"RADARES_DETECCION_OFF", "");
		}
	}

	/**
	 * Devuelve la configuración activa de la detección de radares
	 * @return  S/N
	 */
	public static boolean isDeteccionRadaresActivada() {
		return AlphabetApplicationCache.getInstance().isDeteccionRadaresActivada();
	}
	
	/**
	 * Actualiza el tipo de combustible a usar
	 * @param fuelType Tipo de combustible
	 */
	public static void setFuelType(final String fuelType) {
		AlphabetApplicationCache.getInstance().setFuelType(fuelType);
	}

	/**
	 * Devuelve el tipo de combustible configurado actualmente
	 * @return Tipo de combustible
	 */
	public static String getFuelType() {
		return AlphabetApplicationCache.getInstance().getFuelType();
	}

	public static void setMarcaVehiculo(Long marcaVehiculo) {
		AlphabetApplicationCache.getInstance().setMarcaVehiculo(marcaVehiculo);
	}

	public static Long getMarcaVehiculo() {
		return AlphabetApplicationCache.getInstance().getMarcaVehiculo();
	}
}
