/*
 * Holds the fixed string names used for analytics tracking: a tracking code, a set of screen
 * names, and groups of event categories, each followed by the event names that belong to it. The
 * constant name gives each value's role (GA_SCREEN_, GA_CATEGORY_, or
 * GA_CATEGORY_<category>_EVENT_), since a bare value such as "MAPA" appears both as a screen and
 * as a category. The class holds only public static final strings, and no code in it reads or
 * checks them.
 */
package com.zenmeren.alphabet.analytics;

public class AppAnalyticsConstants {

	/**
	 * Account code for the tracker; it is the one value here that is neither a screen nor an event
	 * name.
	 */
	public final static String GA_CODE 												= "UA-XXXXXXXX-X";
	
	/**
	 * Screen names, one per tracked screen; detail screens carry a _DETALLE suffix.
	 */
	public final static String GA_SCREEN_SPLASH 									= "SPLASH";
	public final static String GA_SCREEN_MAIN_MENU 									= "MAIN_MENU";
	public final static String GA_SCREEN_MAS_INFO 									= "MAS_INFO";
	public final static String GA_SCREEN_MAS_INFO_CONTACTAR 						= "MAS_INFO_CONTACTAR";
	public final static String GA_SCREEN_MAPA 										= "MAPA";
	public final static String GA_SCREEN_TALLER_DETALLE 							= "TALLER_DETALLE";
	public final static String GA_SCREEN_RECARGA_DETALLE 							= "RECARGA_DETALLE";
	public final static String GA_SCREEN_PARKING_DETALLE 							= "PARKING_DETALLE";
	public final static String GA_SCREEN_CAMARA_DETALLE 							= "CAMARA_DETALLE";
	public final static String GA_SCREEN_OCIO_DETALLE 								= "OCIO_DETALLE";
	public final static String GA_SCREEN_RADARES_DETECTOR 							= "RADARES_DETECTOR";
	public final static String GA_SCREEN_MI_COCHE 									= "MI_COCHE";
	public final static String GA_SCREEN_OFERTAS 									= "OFERTAS";
	public final static String GA_SCREEN_SERVICIOS_LIST 							= "SERVICIOS_LIST";
	public final static String GA_SCREEN_SERVICIOS_DETALLE 							= "SERVICIOS_DETALLE";
	public final static String GA_SCREEN_RUTAS_PETICION	 							= "RUTAS_PETICION" ;
	public final static String GA_SCREEN_RUTAS_MAPA	 								= "RUTAS_MAPA" ;
	public final static String GA_SCREEN_RUTAS_FAVORITAS 							= "RUTAS_FAVORITAS";
	
	/**
	 * Favourites category: each favourite type has a matching ADD_ and REMOVE_ event, so a new
	 * type needs both.
	 */
	public final static String GA_CATEGORY_FAVORITOS 								= "FAVORITOS";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_ESTABLECIMIENTO		= "ADD_ESTABLECIMIENTO";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_ESTABLECIMIENTO	= "REMOVE_ESTABLECIMIENTO";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_PUNTO_RECARGA 		= "ADD_PUNTO_RECARGA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_PUNTO_RECARGA 	= "REMOVE_PUNTO_RECARGA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_PARKING 				= "ADD_PARKING";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_PARKING 			= "REMOVE_PARKING";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_CAMARA 				= "ADD_CAMARA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_CAMARA 			= "REMOVE_CAMARA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_RUTA 				= "ADD_RUTA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_RUTA 				= "REMOVE_RUTA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_GASOLINERA 			= "ADD_GASOLINERA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_GASOLINERA 		= "REMOVE_GASOLINERA";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_ADD_RADAR 				= "ADD_RADAR";
	public final static String GA_CATEGORY_FAVORITOS_EVENT_REMOVE_RADAR 			= "REMOVE_RADAR";
	
	/**
	 * Actions that hand off to outside channels: mail, a phone call or opening a web page.
	 */
	public final static String GA_CATEGORY_ACCION 									= "ACCION";
	public final static String GA_CATEGORY_ACCION_EVENT_ENVIAR_MAIL 				= "ENVIAR_MAIL";
	public final static String GA_CATEGORY_ACCION_EVENT_LLAMADA_TELEFONO 			= "LLAMADA_TELEFONO";
	public final static String GA_CATEGORY_ACCION_EVENT_APERTURA_WEB 				= "APERTURA_WEB";
	
	/**
	 * Sharing category, with a single event for sharing savings.
	 */
	public final static String GA_CATEGORY_COMPARTIR 								= "COMPARTIR";
	public final static String GA_CATEGORY_COMPARTIR_EVENT_AHORRO 					= "AHORRO";
	
	/**
	 * The same value as GA_SCREEN_MAPA, used here as an event category; these events record which
	 * map mode was chosen.
	 */
	public final static String GA_CATEGORY_MAPA 									= "MAPA";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_CAMARAS 					= "MODO_CAMARAS";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_RADARES 					= "MODO_RADARES";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_TALLERES 				= "MODO_TALLERES";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_OCIO 					= "MODO_OCIO";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_GASOLINERAS 				= "MODO_GASOLINERAS";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_PUNTOS_RECARGA 			= "MODO_PUNTOS_RECARGA";
	public final static String GA_CATEGORY_MAPA_EVENT_MODO_PARKINGS 				= "MODO_PARKINGS";
	
	/**
	 * The app mode category has two events, one for electric mode and one for combustion mode.
	 */
	public final static String GA_CATEGORY_MODO_APP 								= "MODO_APP";
	public final static String GA_CATEGORY_MODO_APP_EVENT_MODO_APP_ELECTRICO 		= "MODO_APP_ELECTRICO";
	public final static String GA_CATEGORY_MODO_APP_EVENT_MODO_APP_COMBUSTION 		= "MODO_APP_COMBUSTION";
	
	/**
	 * Leisure category, with a single event for choosing a category.
	 */
	public final static String GA_CATEGORY_OCIO 									= "OCIO";
	public final static String GA_CATEGORY_OCIO_EVENT_CATEGORIA_SELECCIONADA 		= "CATEGORIA_SELECCIONADA";
	
	/**
	 * Radar detection category: one event for switching it on and one for switching it off.
	 */
	public final static String GA_CATEGORY_RADARES 									= "RADARES";
	public final static String GA_CATEGORY_RADARES_EVENT_RADARES_DETECCION_ON 		= "RADARES_DETECCION_ON";
	public final static String GA_CATEGORY_RADARES_EVENT_RADARES_DETECCION_OFF 		= "RADARES_DETECCION_OFF";
	
	/**
	 * Route category: events for setting the origin, the destination and the route mode.
	 */
	public final static String GA_CATEGORY_RUTA 									= "RUTA";
	public final static String GA_CATEGORY_RUTA_EVENT_RUTA_ORIGEN 					= "RUTA_ORIGEN";
	public final static String GA_CATEGORY_RUTA_EVENT_RUTA_DESTINO 					= "RUTA_DESTINO";
	public final static String GA_CATEGORY_RUTA_EVENT_RUTA_MODO 					= "RUTA_MODO";

}
