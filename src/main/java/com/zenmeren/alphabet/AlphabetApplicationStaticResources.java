/*
 * Gathers the app's shared constants (URL templates with brace placeholders, JSON and KML keys,
 * menu, intent-extra and filter ids, SOAP parameter names and numeric type codes) and the lookup
 * logic that turns those codes into colors, drawable ids, map markers and translated labels. The
 * static lookup methods are if/else chains read top to bottom, so the first matching branch wins
 * and anything unmatched falls to one fixed default per method. The shared instance holds maps
 * from menu ids and fuel codes to drawable ids and translated titles. Its constructor registers
 * itself as the shared instance and fills those maps through I18nUtils, so the titles are fixed at
 * construction time. Callers reach the maps through getInstance and share the same map objects.
 */
package com.zenmeren.alphabet;

import android.content.Context;
import android.graphics.Color;

import com.zenmeren.codroidaccount.CODAccountError;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ingcarlease.carleaseapp.R;

import java.util.HashMap;

/**
 * Singleton class to hold application basic resources like: Icons, translated texts, urls...
 */
public class AlphabetApplicationStaticResources {

	/**
	 * Shared instance returned by getInstance. getInstance and the public constructor both assign
	 * it, so the most recently constructed object is the one every later getInstance call returns.
	 */
	private static AlphabetApplicationStaticResources _INSTANCE = null;

	/*
	 * **************************************** HOLDERS ****************************************
	 */

	public static final String PLACE_HOLDER_INPUT = "{INPUT}";
	/**
	 * The URL templates below embed these tokens literally. Until a token is replaced with real
	 * text, the request URL still carries the token itself, braces included.
	 */
	public static final String PLACE_HOLDER_LAT = "{LAT}";
	/**
	 * Paired with the latitude token as "location={LAT},{LONG}" in the templates. For example,
	 * 40.43 and -3.67 give "location=40.43,-3.67".
	 */
	public static final String PLACE_HOLDER_LONG = "{LONG}";
	/**
	 * Both the photo template and the details template use this token, each for its own query
	 * parameter.
	 */
	public static final String PLACE_HOLDER_REFERENCE = "{REFERENCE}";
	/**
	 * The photo template puts this token after maxwidth=.
	 */
	public static final String PLACE_HOLDER_WIDTH = "{MAXWIDTH}";
	public static final String PLACE_HOLDER_HEIGHT = "{MAXHEIGHT}";
	/**
	 * The nearby search template and the located autocomplete template both use this radius token.
	 */
	public static final String PLACE_HOLDER_RADIUS = "{RADIUS}";
	/**
	 * Every Places template ends with this key token. A template whose key is left unreplaced
	 * sends the literal token as the key.
	 */
	public static final String PLACE_HOLDER_KEY = "{YOUR_API_KEY}";
	/**
	 * Appears only inside PLACE_CATEGORIES_PARAM.
	 */
	public static final String PLACE_HOLDER_TYPES = "{TYPES}";

	/**
	 * Starts with an ampersand so it can be appended to a template that already has a query
	 * string, such as URL_PLACES. For example, replacing the token with PLACE_CAT_POLITIC_BUILDIG
	 * gives "&types=city_hall|embassy".
	 */
	public static final String PLACE_CATEGORIES_PARAM = "&types=" + PLACE_HOLDER_TYPES;

	/**
	 * Replaced inside GASOLINERA_DETALLE_WEBSERVICE_URL to select one station by id.
	 */
	public static final String GAS_HOLDER_IMPORTATION = "{GASOLINERA_IMPORTATION_ID}";

	/**
	 * Uses hash delimiters instead of braces, so a substitution that looks only for brace tokens
	 * leaves this token untouched.
	 */
	public static final String PLACEHOLDER_CAMERA_TIME = "#TIMESTAMP_MILIS#";

	/*
	 * **************************************** WEBSERVICES ****************************************
	 */

	public static final String URL_PLACES = "https://maps.googleapis.com/maps/api/place/search/json?location=" + PLACE_HOLDER_LAT + "," + PLACE_HOLDER_LONG + "&radius=" + PLACE_HOLDER_RADIUS + "&sensor=true&key=" + PLACE_HOLDER_KEY;
	/**
	 * Photo endpoint of the Places web service. The reference to insert is a value read under
	 * JSON_PHOTO_REFERENCE, and the width token bounds the returned image width.
	 */
	public static final String URL_PLACES_PHOTOS = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=" + PLACE_HOLDER_WIDTH + "&photoreference=" + PLACE_HOLDER_REFERENCE + "&sensor=true&key=" + PLACE_HOLDER_KEY;
	/**
	 * Unlike the other templates, details requests fix language=es, so the Places service is asked
	 * for Spanish text whatever the device locale.
	 */
	public static final String URL_PLACES_DETAIL = "https://maps.googleapis.com/maps/api/place/details/json?reference=" + PLACE_HOLDER_REFERENCE + "&sensor=true&language=es" + "&key=" + PLACE_HOLDER_KEY;

	/**
	 * Autocomplete limited to geocode results and biased to a location and radius. All five tokens
	 * must be replaced: input, latitude, longitude, radius and key.
	 */
	public static final String QUERY_PLACES_INFO = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + PLACE_HOLDER_INPUT + "&types=geocode&location=" + PLACE_HOLDER_LAT + "," + PLACE_HOLDER_LONG + "&radius=" + PLACE_HOLDER_RADIUS + "&sensor=true&key=" + PLACE_HOLDER_KEY;
	/**
	 * Same autocomplete query without a location or radius, so only the input token and the key
	 * token need replacing.
	 */
	public static final String QUERY_PLACES_INFO_WL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + PLACE_HOLDER_INPUT + "&types=geocode&sensor=true&key=" + PLACE_HOLDER_KEY;

	/**
	 * The station id replaces the importation token at the end of the query string.
	 */
	public static final String GASOLINERA_DETALLE_WEBSERVICE_URL = "http://backend.appstudio.example/webservice-backdoor.php/detalle-gasolinera?id=" + GAS_HOLDER_IMPORTATION;

	/**
	 * These fixed pages carry no placeholder and are used as complete addresses.
	 */
	public static final String URL_GUIA_CONDUCTOR = "https://www.oficinavirtual.fleetco.example/documentacion/guia_conductor.pdf";
	public static final String URL_CONTACT_FORM = "https://www.fleetco.example/es-es/contacto-conductor-renting";
	public static final String URL_OFERTAS = "http://www.clubhost.example/fleetclub/movil-ofertas.php";
	public static final String URL_SERVICIOS = "http://www.clubhost.example/fleetclub/utilidades.php";
	public static final String URL_SERVICIO_PUNTOS = "https://apl.dgt.es/WEB_COPACI/consultarPuntos.faces";

	/*
	 * **************************************** CONTACT DATA ****************************************
	 */

	public static final String CONTACTAR_ALPHABET_WEB = "www.fleetco.example";
	/**
	 * Contact details: a mail address, then profile addresses on public social and video sites.
	 */
	public static final String CONTACTAR_EMAIL = "driver@fleetco.example";
	public static final String CONTACTAR_FACEBOOK_URL = "https://www.facebook.com/FleetCo";
	public static final String CONTACTAR_GOOGLEPLUS_URL = "https://plus.google.com/b/000000000000000000000/000000000000000000000/posts";
	public static final String CONTACTAR_LINKEDIN_URL = "https://www.linkedin.com/company/fleetco";
	/**
	 * Written with spaces and dashes, unlike the digit-only DATA_ALPHAGUIDE_DRIVER_PHONE below.
	 * The two are separate values, so changing one leaves the other as it is.
	 */
	public static final String CONTACTAR_PHONE_STRING = "900 1-2-3-4-5-6";
	public static final String CONTACTAR_TWITTER = "@FleetCo";
	public static final String CONTACTAR_TWITTER_URL = "https://twitter.com/FleetCo";
	public static final String CONTACTAR_VIMEO_URL = "https://vimeo.com/fleetco";
	public static final String CONTACTAR_WEB = "http://www.driverguide.example";
	public static final String CONTACTAR_YOUTUBE_URL = "http://www.youtube.com/user/fleetco";
	public static final String DATA_ALPHAGUIDE_DRIVER_PHONE = "900123456";
	public static final String DATA_ALPHAGUIDE_PHONE24 = "900 12 34 56";

	/*
	 * **************************************** KML KEYS ****************************************
	 */

	public static final String KML_ID_RADAR = "radar";
	/**
	 * KML keys are matched as exact strings, so their spelling and case must stay as written for
	 * lookups to succeed.
	 */
	public static final String KML_ID_CAMARA = "camara";
	public static final String KML_ID_MESSAGE = "message";
	public static final String KML_ID_CO2_SAVINGS = "co2Savings";
	/**
	 * The key text itself names the unit: meters here, and seconds in KML_ID_TIME_IN_SECONDS.
	 */
	public static final String KML_ID_DISTANCE = "distanceMeters";
	public static final String KML_ID_PRICE_SAVINGS = "priceSavings";
	public static final String KML_ID_TIME_IN_SECONDS = "timeInSeconds";
	public static final String KML_ID_GASOLINERA = "gasolinera";
	public static final String KML_ID_INCIDENCIA = "incidencia";
	public static final String KML_ID_PRICE = "price";
	public static final String KML_ID_MARCA = "marca";
	/**
	 * Same text as the price_level field of the Places JSON responses.
	 */
	public static final String KML_ID_PRICE_LEVEL = "price_level";
	public static final String KML_ID_PARKING = "parking";
	public static final String KML_ID_CASINO = "casino";
	public static final String KML_ID_RECARGA = "recarga";
	public static final String KML_ID_SHOPPING_MALL = "shopping_mall";
	public static final String KML_ID_MOVIE_THEATHER = "movie_theater";
	public static final String KML_ID_NIGHT_CLUB = "night_club";
	/**
	 * Several keys here share their text with Places type names (bar, cafe, restaurant, parking),
	 * so one string can act both as a key and as a category.
	 */
	public static final String KML_ID_BAR = "bar";
	public static final String KML_ID_CAFE = "cafe";
	public static final String KML_ID_RESTAURANT = "restaurant";
	public static final String KML_ID_FOOD = "food";
	public static final String KML_ID_OCIO = "ocio";
	public static final String KML_ID_TELEFONO = "telefono";
	/**
	 * The text is "garage", not the word in the constant's name, so code must use this constant
	 * rather than build the key from the name.
	 */
	public static final String KML_ID_TALLER = "garage";
	public static final String KML_ID_DIRECCION = "direccion";
	public static final String KML_ID_TIPO_SERVICIO = "tipoServicio";
	public static final String KML_ID_TIPO_CATEGORIA = "tipoCategoria";

	/*
	 * **************************************** PLACE CATEGORIES ****************************************
	 */

	public static final String PLACE_CAT_RESTAURANT = "restaurant";
	/**
	 * These are Places type names. The ocio methods below test them with String.contains, so a
	 * longer type that embeds one of them is caught by the shorter one. For example, "parking"
	 * contains "park" and is treated as a park.
	 */
	public static final String PLACE_CAT_PARK = "park";
	public static final String PLACE_CAT_BANK = "bank";
	public static final String PLACE_CAT_BICYCLE_STORE = "bicycle_store";
	public static final String PLACE_CAT_BUS_STATION = "bus_station";
	public static final String PLACE_CAT_CAR_WASH = "car_wash";
	public static final String PLACE_CAT_CITY_HALL = "city_hall";
	public static final String PLACE_CAT_EMBASSY= "embassy";
	/**
	 * Joins two types with a pipe so a single types value asks for both at once. The ocio methods
	 * do not use this combined string; they check city_hall and embassy separately.
	 */
	public static final String PLACE_CAT_POLITIC_BUILDIG = "city_hall|embassy";
	public static final String PLACE_CAT_HOSPITAL = "hospital";
	public static final String PLACE_CAT_PHARMACY = "pharmacy";
	public static final String PLACE_CAT_POLICE = "police";
	public static final String PLACE_CAT_POST_OFFICE = "post_office";
	public static final String PLACE_CAT_STADIUM = "stadium";
	public static final String PLACE_CAT_SUBWAY_STATION = "subway_station";
	/**
	 * The ocio methods look for the full text "grocery_or_supermarket", so a category of just
	 * "supermarket" does not match it.
	 */
	public static final String PLACE_CAT_SUPERMARKET = "grocery_or_supermarket";
	public static final String PLACE_CAT_TAXI_STAND = "taxi_stand";
	public static final String PLACE_CAT_TRAIN_STATION = "train_station";

    /**
     * The ocio methods test neither of these two types. Passed there, they fall through to black,
     * an empty name and the default icons.
     */
    public static final String PLACE_CAT_GAS_STATION = "gas_station";
    public static final String PLACE_CAT_PARKING = "parking";


	/*
	 * **************************************** JSON KEYS ****************************************
	 */

	public static final String JSON_NAME = "name";
	/**
	 * Keys follow the Places response layout: search returns a "results" array, and details return
	 * one "result" object. Coordinates sit at geometry.location.lat and geometry.location.lng.
	 */
	public static final String JSON_RESULTS = "results";
	public static final String JSON_VICINITY = "vicinity";
	public static final String JSON_RESULT = "result";
	public static final String JSON_GEOMETRY = "geometry";
	public static final String JSON_LOCATION = "location";
	public static final String JSON_LATITUDE = "lat";
	public static final String JSON_LONGITUDE = "lng";
	public static final String JSON_PHOTO_REFERENCE = "photo_reference";
	public static final String JSON_REFERENCE = "reference";
	/**
	 * Within opening_hours, open_now is a flag and periods is a list. Each period holds open and
	 * close objects that carry a day and a time.
	 */
	public static final String JSON_OPENING_HOURS = "opening_hours";
	public static final String JSON_PERIODS = "periods";
	public static final String JSON_CLOSE = "close";
	public static final String JSON_OPEN = "open";
	/**
	 * Places gives the day as 0 to 6 with 0 for Sunday. PLACES_WEEK_DAYS starts with Domingo at
	 * index 0, so a day value can index it directly, while a value outside 0 to 6 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String JSON_DAY = "day";
	public static final String JSON_OPEN_NOW = "open_now";
	public static final String JSON_TIME = "time";
	/**
	 * Phone, website and url are fields of a details result, not of a search result.
	 */
	public static final String JSON_FORMATTED_PHONE = "formatted_phone_number";
	public static final String JSON_WEBSITE = "website";
	public static final String JSON_URL = "url";

	/*
	 * **************************************** MENU ITEMS ****************************************
	 */

	public static final String MENU_OPTION_ID_MAPA = "MENU_OPTION_ID_MAPA";
	/**
	 * Each menu id's text equals its constant's name, which keeps every id distinct. These ids are
	 * the keys of the menu maps filled in populateHashMaps.
	 */
	public static final String MENU_OPTION_ID_MI_COCHE = "MENU_OPTION_ID_MI_COCHE";
	public static final String MENU_OPTION_ID_FAVORITOS = "MENU_OPTION_ID_FAVORITOS";
	public static final String MENU_OPTION_ID_SERVICIOS = "MENU_OPTION_ID_SERVICIOS";
	public static final String MENU_OPTION_ID_MAS_INFO = "MENU_OPTION_ID_MAS_INFO";

	/**
	 * These ids share the maps with the main options above. Which map holds which id is set only
	 * by the puts in populateHashMaps.
	 */
	public static final String MENU_OPTION_ID_OFERTAS = "MENU_OPTION_ID_OFERTAS";
	public static final String MENU_OPTION_ID_TRAFICO = "MENU_OPTION_ID_TRAFICO";
	public static final String MENU_OPTION_ID_RUTA = "MENU_OPTION_ID_RUTA";

	public static final String MENU_OPTION_ID_PUNTOS_RECARGA = "MENU_OPTION_ID_PUNTOS_RECARGA";
	public static final String MENU_OPTION_ID_PARKINGS = "MENU_OPTION_ID_PARKINGS";
	public static final String MENU_OPTION_ID_OCIO = "MENU_OPTION_ID_OCIO";
	public static final String MENU_OPTION_ID_CAMARAS = "MENU_OPTION_ID_CAMARAS";
	public static final String MENU_OPTION_ID_RADARES = "MENU_OPTION_ID_RADARES";
    public static final String MENU_OPTION_ID_TALLERES = "MENU_OPTION_ID_TALLERES";
    public static final String MENU_OPTION_ID_GASOLINERAS = "MENU_OPTION_ID_GASOLINERAS";
    /**
     * A separate id from MENU_OPTION_ID_RUTA, so the two can carry different titles and submenu
     * icons.
     */
    public static final String MENU_OPTION_ID_RUTA_SUBMENU = "MENU_OPTION_ID_RUTA_SUBMENU";

    /**
     * Both ids map to the shared placeholder drawable in the main menu and have no submenu icon.
     */
    public static final String MENU_OPTION_ID_ESTADO_TRAFICO = "MENU_OPTION_ID_ESTADO_TRAFICO";
    public static final String MENU_OPTION_ID_RUTACAM = "MENU_OPTION_ID_RUTACAM";

	/*
 * **************************************** MENU INFO MAS INFO ****************************************
 */

	public static final String MASINFO_ID_CONTACTAR = "MASINFO_ID_CONTACTAR";
	/**
	 * Same pattern as the menu ids: the value repeats the constant name.
	 */
	public static final String MASINFO_ID_ALPHABET = "MASINFO_ID_ALPHABET";
	public static final String MASINFO_ID_CLUB = "MASINFO_ID_CLUB";
	public static final String MASINFO_ID_LEGAL = "MASINFO_ID_LEGAL";


	/*
	 * **************************************** SERVICIOS MENU ****************************************
	 */

	public static final String SERVICIO_ID_GUIA = "SERVICIO_ID_GUIA";
	/**
	 * Service option ids, built the same way, with text equal to the constant name.
	 */
	public static final String SERVICIO_ID_RENTING = "SERVICIO_ID_RENTING";
	public static final String SERVICIO_ID_PTOS_CARNET = "SERVICIO_ID_PTOS_CARNET";
	public static final String SERVICIO_ID_MULTAS = "SERVICIO_ID_MULTAS";


	/*
	 * **************************************** OTHER CONSTANTS ****************************************
	 */
	public static final int DEFAULT_MILLIS_RADAR_GPS = 1000 * 10;

	/*
	 * Codroid Account Errors
	 */
	private HashMap<CODAccountError.CODAccountErrorType, String> hashCODAccountErrors = new HashMap<CODAccountError.CODAccountErrorType, String>();

	/*
	 * **************************************** MENU ICONS AND TITLES ****************************************
	 */

	private HashMap<String, Integer> hashMenuIcons = new HashMap<String, Integer>();
	/**
	 * Keyed by the same menu ids as hashMenuIcons but with a different set of entries: TALLERES
	 * appears only here, while RADARES, TRAFICO, ESTADO_TRAFICO, RUTACAM and MAS_INFO appear only
	 * in the main map. A get for an absent id returns null.
	 */
	private HashMap<String, Integer> hashSubmenuIcons = new HashMap<String, Integer>();
	/**
	 * Filled with strings translated once in populateHashMaps, so it holds the language that was
	 * active when the instance was built.
	 */
	private HashMap<String, String> hashMenuTitles = new HashMap<String, String>();

	public static final int MAX_ITEMS_SHOWED = 60;

	/*
	 * **************************************** ACTIVITY REQUEST CODES ****************************************
	 */

	public static final int REQUEST_CODE_ORIGIN = 10001;
	/**
	 * The two codes differ so a single result handler can tell an origin pick from a destination
	 * pick.
	 */
	public static final int REQUEST_CODE_DESTINATION = 10002;

	/*
	 * **************************************** AUTONOMIA ENCHUFE TYPES ****************************************
	 */
	public static final String ENCHUFE_VEHICULO_COCHE = "C";
	public static final String ENCHUFE_VEHICULO_MOTO = "M";
	public static final String ENCHUFE_VEHICULO_TODOS = "T";

	/*
	 * **************************************** INTENT EXTRAS CONSTANTS ****************************************
	 */

	public static final String EXTRA_KEY_SELECT_ORIGIN = "EXTRA_KEY_SELECT_ORIGIN";
	/**
	 * Extra keys repeat their constant name. Sender and receiver must use the same constant for a
	 * value to be found.
	 */
	public static final String EXTRA_KEY_SELECT_ORIGIN_TEXT = "EXTRA_KEY_SELECT_ORIGIN_TEXT";
	public static final String EXTRA_KEY_RUTA_AUTONOMIA = "EXTRA_KEY_RUTA_AUTONOMIA";
	public static final String EXTRA_KEY_RUTA_ORIGEN = "EXTRA_KEY_RUTA_ORIGEN";
	public static final String EXTRA_KEY_RUTA_DESTINO = "EXTRA_KEY_RUTA_DESTINO";
	/**
	 * The _GP keys are separate from EXTRA_KEY_RUTA_ORIGEN and EXTRA_KEY_RUTA_DESTINO, so an
	 * intent can carry both forms of origin and destination at once.
	 */
	public static final String EXTRA_KEY_RUTA_ORIGEN_GP = "EXTRA_KEY_RUTA_ORIGEN_GP";
	public static final String EXTRA_KEY_RUTA_DESTINO_GP = "EXTRA_KEY_RUTA_DESTINO_GP";
	public static final String EXTRA_KEY_RUTA_ID = "EXTRA_KEY_RUTA_ID";
	public static final String EXTRA_KEY_GASOLINERA_ID = "EXTRA_KEY_GASOLINERA_ID";
	public static final String EXTRA_KEY_CARRETERA_ID = "EXTRA_KEY_CARRETERA_ID";
	public static final String EXTRA_KEY_SERVICIO = "EXTRA_KEY_SERVICIO";
	public static final String EXTRA_KEY_URL = "EXTRA_KEY_URL";
	public static final String EXTRA_KEY_TRAMO_ID = "EXTRA_KEY_TRAMO_ID";
	public static final String EXTRA_KEY_PUNTO_RECARGA_ID = "EXTRA_KEY_PUNTO_RECARGA_ID";
	public static final String EXTRA_KEY_FUEL_TYPE = "EXTRA_KEY_FUEL_TYPE";
	public static final String EXTRA_KEY_POI_ID = "EXTRA_KEY_POI_ID";
	public static final String EXTRA_KEY_CAMARA_ID = "EXTRA_KEY_CAMARA_ID";
	public static final String EXTRA_KEY_RADAR_ID = "EXTRA_KEY_RADAR_ID";
	public static final String EXTRA_KEY_IS_LEGAL_INFO = "EXTRA_KEY_IS_LEGAL_INFO";
	public static final String EXTRA_KEY_TALLER_ID = "EXTRA_KEY_TALLER_ID";
	public static final String EXTRA_KEY_MAP_MODE_TYPE = "EXTRA_KEY_MAP_MODE_TYPE";
	public static final String EXTRA_KEY_FAVORITOS_MODE = "EXTRA_KEY_FAVORITOS_MODE";
	public static final String EXTRA_KEY_POI_REFERENCE = "EXTRA_KEY_POI_REFERENCE";
	public static final String EXTRA_KEY_IS_COMO_LLEGAR = "EXTRA_KEY_IS_COMO_LLEGAR";
	public static final String EXTRA_KEY_RUTA_REQUEST_URL = "EXTRA_KEY_RUTA_REQUEST_URL";

	/*
	 * **************************************** APPLICATION MODES ****************************************
	 */

	public static final Long APP_MODE_ELECTRICO = 1001L;
	/**
	 * Modes are boxed Longs and must be compared with equals. Long.valueOf caches only -128 to
	 * 127, so == between two separately boxed 1001 values can be false.
	 */
	public static final Long APP_MODE_CONVENCIONAL = 1002L;

	/**
	 * Map modes run 2001 to 2006 and app modes 1001 to 1002, so a value from one group never
	 * equals one from the other.
	 */
	public static final Long MAP_MODE_RECARGA = 2001L;
	public static final Long MAP_MODE_PARKING = 2002L;
	public static final Long MAP_MODE_OCIO = 2003L;
	public static final Long MAP_MODE_CAMARAS = 2004L;
	public static final Long MAP_MODE_RADARES = 2005L;
	public static final Long MAP_MODE_TALLERES = 2006L;

	/*
	 * **************************************** FILTROS UI ****************************************
	 */

	public static final String FILTRO_ID_CATEGORIA = "FILTRO_ID_CATEGORIA";
	public static final String FILTRO_ID_DISTANCE = "FILTRO_ID_DISTANCE";
	/**
	 * Default distance for the distance filter, kept as a float.
	 */
	public static final float FILTRO_DISTANCIA_DEFAULT_VALUE = 5f;
	public static final String FILTRO_ID_TIPO_COMBUSTIBLE = "FILTRO_ID_TIPO_COMBUSTIBLE";
	/**
	 * These codes are the keys of hashTiposGasolina, which maps each one to its translated fuel
	 * name.
	 */
	public static final String FILTRO_COMBUSTIBLE_GOA = "GOA";
	public static final String FILTRO_COMBUSTIBLE_G98 = "G98";
	public static final String FILTRO_COMBUSTIBLE_G95 = "G95";

	/**
	 * Filter ids for workshops; the text repeats the constant name, as with the other filter ids.
	 */
	public static final String FILTRO_ID_TALLER_CATEGORIA = "FILTRO_ID_TALLER_CATEGORIA";
	public static final String FILTRO_ID_TALLER_MARCA = "FILTRO_ID_TALLER_MARCA";
	public static final String FILTRO_ID_TALLER_SERVICIO = "FILTRO_ID_TALLER_SERVICIO";

	/*
	 * **************************************** TIPO SERVICIOS TALLERES ****************************************
	 */

	public static final Long TALLER_TIPO_PREFERENTE = 6L;
	/**
	 * Workshop category ids are Longs, checked with equals in getMapIconForTaller,
	 * getDefaultIconForTallerCategory and getNameForTipoCategoriaTaller. TALLER_TIPO_BASICO_COND
	 * is 1, the same number as TALLER_TIPO_SER_ITV, but the two groups have different types and go
	 * to different methods.
	 */
	public static final Long TALLER_TIPO_PREFERENTE_PLUS = 5L;
	public static final Long TALLER_TIPO_BASICO = 2L;
	public static final Long TALLER_TIPO_BASICO_COND = 1L;
	/**
	 * getDefaultIconForTallerCategory and getNameForTipoCategoriaTaller recognise this value.
	 * getMapIconForTaller has no branch for it and returns the default marker.
	 */
	public static final Long TALLER_TIPO_TODOS = 1005L;

	/**
	 * Service ids are ints. The Integer-taking methods call equals with these constants, which
	 * autoboxes them, so an Integer of equal value matches.
	 */
	public static final int TALLER_TIPO_SER_ITV = 1;		// ITV
	public static final int TALLER_TIPO_SER_NEUMATICOS = 2;	// NEUMATICOS
	public static final int TALLER_TIPO_SER_CHAPA = 3;		// CHAPA
	public static final int TALLER_TIPO_SER_SUSTITUCION = 4;// SUSTITUCION
	public static final int TALLER_TIPO_SER_MECANICA = 12;	// MECANICA
	public static final int TALLER_TIPO_SER_MOTOS = 13;		// MOTOS
	public static final int TALLER_TIPO_SER_RECOGIDA = 14;	// RECOGIDA
	public static final int TALLER_TIPO_SER_EXTINTORES = 16;// EXTINTORES
	public static final int TALLER_TIPO_SER_ELECTRICO = 17;	// ELECTRICIDAD
	public static final int TALLER_TIPO_SER_TODOS = 2017;	// TODOS LOS TALLERES

	/**
	 * Both gas-station lookups compare these levels ignoring case, so "Alto" and "ALTO" also
	 * match.
	 */
	public static final String GASOLINERA_PRECIO_ALTO = "alto";
	public static final String GASOLINERA_PRECIO_BAJO = "bajo";
	public static final String GASOLINERA_PRECIO_MEDIO = "medio";

	/*
	 * **************************************** SOAP PARAMETERS ****************************************
	 */

	public static final String SOAP_USERNAME = "Usuario";
	/**
	 * SOAP parameter names are sent as written, so their capitalisation must stay as given.
	 */
	public static final String SOAP_PASSWORD = "Password";
	public static final String SOAP_FILTRO = "filtro";
	public static final String SOAP_ORDEN = "orden";
	/**
	 * The two accepted values for the SOAP_ORDEN parameter: by fuel price or by distance.
	 */
	public static final String SOAP_ORDEN_PRECIO = "preciocombustible";
	public static final String SOAP_ORDEN_DISTANCIA = "distancia";
	/**
	 * Values for the SOAP_TIPO_ESTACION parameter.
	 */
	public static final String SOAP_ESTACION_NO_CONCERTADA = "no_concertada";
	public static final String SOAP_ESTACION_CONCERTADA = "concertada";
	public static final String SOAP_TIPO_COMBUSTIBLE = "TipoCombustible";
	public static final String SOAP_TIPO_ESTACION = "TipoEstacion";
	public static final String SOAP_LAT_USUARIO = "LatUsuario";
	public static final String SOAP_LONG_USUARIO = "LongUsuario";
	public static final String SOAP_REGION = "Region";
	public static final String SOAP_CARRETERA = "Carretera";
	public static final String SOAP_TRAMO = "Tramo";
	public static final String SOAP_TOKEN = "Token";
	public static final String SOAP_MATRICULA = "Matricula";
    /**
     * Takes one of the three values defined just below it.
     */
    public static final String SOAP_TIPO_TALLER = "TipoTaller";		// mecanica, chapa, neumaticos
	public static final String SOAP_TALLER_MECANICA = "mecanica";
	public static final String SOAP_TALLER_CHAPA = "chapa";
	public static final String SOAP_TALLER_NEUMATICOS = "neumaticos";
    public static final String SOAP_DISPOSITIVO = "Dispositivo";

	/*
	 * **************************************** WEBSERVICE CONSTANTS ****************************************
	 */

	public static final String WEBSERVICES_NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint for the SOAP calls, used together with WEBSERVICES_NAMESPACE above.
	 */
	public static final String WEBSERVICES_URL = "https://webservices.fleetco.example/sw_mobile/service.asmx";
	public static final String FAKE_MATRICULA = "0000AAA";

	/*
	 * **************************************** PLACES WEEK DAYS ****************************************
	 */

	public static final String PLACES_WEEK_DAYS[] = { "Domingo", "Lunes", "Martes", "Mi\u00e9rcoles", "Jueves", "Viernes", "S\u00e1bado" };

	/**
	 * Keyed by Long ids, unlike the String-keyed menu maps. It is reached through getMapIcons.
	 */
	private HashMap<Long, Integer> hashMapIcons = new HashMap<Long, Integer>();
	private HashMap<Long, Integer> hashMapContactosIcon = new HashMap<Long, Integer>();
	/**
	 * Maps fuel filter codes to translated names. It is filled in populateHashMaps and reached
	 * through getTiposGasolinaHash.
	 */
	private HashMap<String, String> hashTiposGasolina = new HashMap<String, String>();

	/**
	 * Returns the live map, not a copy. A put or clear by any caller changes what every user of
	 * the instance sees, and populateHashMaps clears these same objects.
	 */
	public HashMap<String, Integer> getMenuIcons() {
		return hashMenuIcons;
	}

	public HashMap<String, Integer> getSubmenuIcons() {
		return hashSubmenuIcons;
	}

	public HashMap<String, String> getMenuTitles() {
		return hashMenuTitles;
	}

	/**
	 * Maps account error types to message strings. Like the other getters, it hands out the map
	 * object itself.
	 */
	public HashMap<CODAccountError.CODAccountErrorType, String> getCODAccountErrors() {
		return hashCODAccountErrors;
	}

	public HashMap<Long, Integer> getMapIcons() {
		return hashMapIcons;
	}

	public HashMap<Long, Integer> getContactosIcons() {
		return hashMapContactosIcon;
	}

	public HashMap<String, String> getTiposGasolinaHash() {
		return hashTiposGasolina;
	}

	/**
	 * Chooses a text color from a price level string. Checks run high, then medium, then low, and
	 * anything else gives Color.BLACK. For example, "Medio" fails the high check, matches medium
	 * and returns cl_precio_medio.
	 */
	public static int getColorPriceForGasolinera(Context c, String nivelPrecio) {
		// The constant is the receiver of equalsIgnoreCase, so this comparison does not
		// dereference nivelPrecio itself.
		if (GASOLINERA_PRECIO_ALTO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return c.getResources().getColor(R.color.cl_precio_alto);
		else if (GASOLINERA_PRECIO_MEDIO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return c.getResources().getColor(R.color.cl_precio_medio);
		else if (GASOLINERA_PRECIO_BAJO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return c.getResources().getColor(R.color.cl_precio_bajo);
		else
			return Color.BLACK;
	}

	/**
	 * Gives a color for a leisure category. category must not be null, since every branch calls
	 * methods on it. A branch matches when the category equals the translated filter label
	 * ignoring case, or contains the Places type text (case-sensitive). Branches run in a fixed
	 * order and the first match wins.
	 */
	public static int getColorForOcioCategory(Context c, String category) {
		// Trace for "parking": it does not contain "restaurant", but it does contain "park", so it
		// returns ocio_parque and never reaches a later branch. Reordering branches changes
		// results like this one.
		if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE)) || category.contains(PLACE_CAT_RESTAURANT))
			return c.getResources().getColor(R.color.ocio_restaurante);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE)) || category.contains(PLACE_CAT_PARK))
			return c.getResources().getColor(R.color.ocio_parque);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK)) || category.contains(PLACE_CAT_BANK))
			return c.getResources().getColor(R.color.ocio_banco);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE)) || category.contains(PLACE_CAT_BICYCLE_STORE))
			return c.getResources().getColor(R.color.ocio_bicistore);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION)) || category.contains(PLACE_CAT_BUS_STATION))
			return c.getResources().getColor(R.color.ocio_bus);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH)) || category.contains(PLACE_CAT_CAR_WASH))
			return c.getResources().getColor(R.color.ocio_lavadero);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING)) || category.contains(PLACE_CAT_CITY_HALL) || category.contains(PLACE_CAT_EMBASSY))
			return c.getResources().getColor(R.color.ocio_edificio_politico);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL)) || category.contains(PLACE_CAT_HOSPITAL))
			return c.getResources().getColor(R.color.ocio_hospital);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY)) || category.contains(PLACE_CAT_PHARMACY))
			return c.getResources().getColor(R.color.ocio_farmacia);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE)) || category.contains(PLACE_CAT_POLICE))
			return c.getResources().getColor(R.color.ocio_policia);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE)) || category.contains(PLACE_CAT_POST_OFFICE))
			return c.getResources().getColor(R.color.ocio_correos);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM)) || category.contains(PLACE_CAT_STADIUM))
			return c.getResources().getColor(R.color.ocio_estadio);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION)) || category.contains(PLACE_CAT_SUBWAY_STATION))
			return c.getResources().getColor(R.color.ocio_metro);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET)) || category.contains(PLACE_CAT_SUPERMARKET))
			return c.getResources().getColor(R.color.ocio_supermercado);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND)) || category.contains(PLACE_CAT_TAXI_STAND))
			return c.getResources().getColor(R.color.ocio_taxi);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION)) || category.contains(PLACE_CAT_TRAIN_STATION))
			return c.getResources().getColor(R.color.ocio_tren);
		else
			return Color.BLACK;
	}

	/**
	 * Uses the same branch order as getColorForOcioCategory, so a category's name agrees with its
	 * color. Each hit returns the translated filter label; for example, "hospital" returns the
	 * FILTRO_CATEGORIA_HOSPITAL text. Unmatched input returns an empty string.
	 */
	public static String getCategoryNameForOcioCategory(Context c, String category) {
		// The label check ignores case, but the type check does not. "RESTAURANT" matches only if
		// it equals the translated label ignoring case, because contains("restaurant") is false
		// for it.
		if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE)) || category.contains(PLACE_CAT_RESTAURANT))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE)) || category.contains(PLACE_CAT_PARK))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK)) || category.contains(PLACE_CAT_BANK))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE)) || category.contains(PLACE_CAT_BICYCLE_STORE))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION)) || category.contains(PLACE_CAT_BUS_STATION))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH)) || category.contains(PLACE_CAT_CAR_WASH))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING)) || category.contains(PLACE_CAT_CITY_HALL) || category.contains(PLACE_CAT_EMBASSY))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL)) || category.contains(PLACE_CAT_HOSPITAL))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY)) || category.contains(PLACE_CAT_PHARMACY))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE)) || category.contains(PLACE_CAT_POLICE))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE)) || category.contains(PLACE_CAT_POST_OFFICE))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM)) || category.contains(PLACE_CAT_STADIUM))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION)) || category.contains(PLACE_CAT_SUBWAY_STATION))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET)) || category.contains(PLACE_CAT_SUPERMARKET))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND)) || category.contains(PLACE_CAT_TAXI_STAND))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND);
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION)) || category.contains(PLACE_CAT_TRAIN_STATION))
			return I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION);
		else
			return "";
	}

	/**
	 * Returns a drawable resource id, not a BitmapDescriptor. Its branch order matches the other
	 * ocio methods, and unmatched input gets aa_default_mapicon.
	 */
	public static int getMapiconForOcioCategory(Context c, String category) {
		if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE)) || category.contains(PLACE_CAT_RESTAURANT))
			return R.drawable.ic_mapicon_restaurante;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE)) || category.contains(PLACE_CAT_PARK))
			return R.drawable.ic_mapicon_parques;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK)) || category.contains(PLACE_CAT_BANK))
			return R.drawable.ic_mapicon_bancos;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE)) || category.contains(PLACE_CAT_BICYCLE_STORE))
			return R.drawable.ic_mapicon_bicistore;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION)) || category.contains(PLACE_CAT_BUS_STATION))
			return R.drawable.ic_mapicon_bus;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH)) || category.contains(PLACE_CAT_CAR_WASH))
			return R.drawable.ic_mapicon_lavadero;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING)) || category.contains(PLACE_CAT_CITY_HALL) || category.contains(PLACE_CAT_EMBASSY))
			return R.drawable.ic_mapicon_edificiopolitico;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL)) || category.contains(PLACE_CAT_HOSPITAL))
			return R.drawable.ic_mapicon_hospital;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY)) || category.contains(PLACE_CAT_PHARMACY))
			return R.drawable.ic_mapicon_farmacia;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE)) || category.contains(PLACE_CAT_POLICE))
			return R.drawable.ic_mapicon_policia;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE)) || category.contains(PLACE_CAT_POST_OFFICE))
			return R.drawable.ic_mapicon_correos;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM)) || category.contains(PLACE_CAT_STADIUM))
			return R.drawable.ic_mapicon_estadios;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION)) || category.contains(PLACE_CAT_SUBWAY_STATION))
			return R.drawable.ic_mapicon_metro;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET)) || category.contains(PLACE_CAT_SUPERMARKET))
			return R.drawable.ic_mapicon_supermercado;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND)) || category.contains(PLACE_CAT_TAXI_STAND))
			return R.drawable.ic_mapicon_taxi;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION)) || category.contains(PLACE_CAT_TRAIN_STATION))
			return R.drawable.ic_mapicon_tren;
		else
			return R.drawable.aa_default_mapicon;
	}

	/**
	 * Same matching as getMapiconForOcioCategory but with the catdefault drawables. Both methods
	 * share the aa_default_mapicon fallback.
	 */
	public static int getDefaultIconForOcioCategory(Context c, String category) {
		if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE)) || category.contains(PLACE_CAT_RESTAURANT))
			return R.drawable.ic_catdefault_restaurante;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE)) || category.contains(PLACE_CAT_PARK))
			return R.drawable.ic_catdefault_parque;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK)) || category.contains(PLACE_CAT_BANK))
			return R.drawable.ic_catdefault_banco;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE)) || category.contains(PLACE_CAT_BICYCLE_STORE))
			return R.drawable.ic_catdefault_tienda_bicis;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION)) || category.contains(PLACE_CAT_BUS_STATION))
			return R.drawable.ic_catdefault_estacion_bus;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH)) || category.contains(PLACE_CAT_CAR_WASH))
			return R.drawable.ic_catdefault_lavadero;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING)) || category.contains(PLACE_CAT_CITY_HALL) || category.contains(PLACE_CAT_EMBASSY))
			return R.drawable.ic_catdefault_ayuntamiento;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL)) || category.contains(PLACE_CAT_HOSPITAL))
			return R.drawable.ic_catdefault_hospital;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY)) || category.contains(PLACE_CAT_PHARMACY))
			return R.drawable.ic_catdefault_farmacia;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE)) || category.contains(PLACE_CAT_POLICE))
			return R.drawable.ic_catdefault_policia;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE)) || category.contains(PLACE_CAT_POST_OFFICE))
			return R.drawable.ic_catdefault_correos;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM)) || category.contains(PLACE_CAT_STADIUM))
			return R.drawable.ic_catdefault_estadio;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION)) || category.contains(PLACE_CAT_SUBWAY_STATION))
			return R.drawable.ic_catdefault_metro;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET)) || category.contains(PLACE_CAT_SUPERMARKET))
			return R.drawable.ic_catdefault_supermercado;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND)) || category.contains(PLACE_CAT_TAXI_STAND))
			return R.drawable.ic_catdefault_taxi;
		else if (category.equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION)) || category.contains(PLACE_CAT_TRAIN_STATION))
			return R.drawable.ic_catdefault_tren;
		else
			return R.drawable.aa_default_mapicon;
	}

	/**
	 * Marker version of getColorPriceForGasolinera. It uses the same case-insensitive level checks
	 * and builds each descriptor with BitmapDescriptorFactory.fromResource on every call.
	 */
	public static BitmapDescriptor getMapIconForGasolinera(String nivelPrecio) {
		if (GASOLINERA_PRECIO_ALTO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_gasolinera_alto);
		else if (GASOLINERA_PRECIO_MEDIO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_gasolinera_medio);
		else if (GASOLINERA_PRECIO_BAJO.equalsIgnoreCase(StringUtils.getStringNullSafe(nivelPrecio)))
			return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_gasolinera_bajo);
		else
			return BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon);
	}

	/**
	 * A null id skips the checks and returns the default marker, as does any id outside the four
	 * handled categories.
	 */
	public static BitmapDescriptor getMapIconForTaller(Long tipoCategoriaId) {
		if (tipoCategoriaId != null) {
			// Long.equals needs a Long of the same value; for example, 2L equals
			// TALLER_TIPO_BASICO and gives the basic marker.
			if(tipoCategoriaId.equals(TALLER_TIPO_BASICO))
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_taller_basico);
			else if(tipoCategoriaId.equals(TALLER_TIPO_BASICO_COND))
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_taller_basico_condiciones);
			else if(tipoCategoriaId.equals(TALLER_TIPO_PREFERENTE))
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_taller_preferente);
			else if(tipoCategoriaId.equals(TALLER_TIPO_PREFERENTE_PLUS))
				return BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_taller_pref_plus);
			else
				return BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon);
		}
		else
			return BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon);
	}

	public static int getDefaultIconForTallerCategory(Long tipo) {
		if (tipo != null) {
			if (tipo.equals(TALLER_TIPO_BASICO))
				return R.drawable.ic_tipo_taller_basico;
			else if (tipo.equals(TALLER_TIPO_BASICO_COND))
				return R.drawable.ic_tipo_taller_bascon;
			else if (tipo.equals(TALLER_TIPO_PREFERENTE))
				return R.drawable.ic_tipo_taller_pref;
			else if (tipo.equals(TALLER_TIPO_PREFERENTE_PLUS))
				return R.drawable.ic_tipo_taller_prefplus;
			else if (tipo.equals(TALLER_TIPO_TODOS))
				return R.drawable.ic_tipo_taller_all;
		}
		// Both null and unmatched ids end here, and get the service default drawable rather than a
		// category-specific one.
		return R.drawable.ic_talleres_ser_default;
	}

	/**
	 * Drawable for a workshop service id. A null id skips the checks.
	 */
	public static int getDefaultIconForTallerServicio(Integer tipoServicio) {
		if (tipoServicio != null) {
			if (tipoServicio.equals(TALLER_TIPO_SER_ITV))			// ITV
				return R.drawable.ic_talleres_ser_itv;
			else if (tipoServicio.equals(TALLER_TIPO_SER_NEUMATICOS))	// NEUMATICOS
				return R.drawable.ic_talleres_ser_neumaticos;
			else if (tipoServicio.equals(TALLER_TIPO_SER_CHAPA))		// CHAPA Y PINTURA
				return R.drawable.ic_talleres_ser_chapa;
			else if (tipoServicio.equals(TALLER_TIPO_SER_SUSTITUCION))	// VEHICULO SUSTITUTO
				return R.drawable.ic_talleres_ser_sustitucion;
			else if (tipoServicio.equals(TALLER_TIPO_SER_MECANICA))		// MECANICA
				return R.drawable.ic_talleres_ser_mecanica;
			else if (tipoServicio.equals(TALLER_TIPO_SER_MOTOS))		// MOTOS
				return R.drawable.ic_talleres_ser_moto;
			else if (tipoServicio.equals(TALLER_TIPO_SER_RECOGIDA))		// RECOGIDA Y ENTREGA
				return R.drawable.ic_talleres_ser_recogida;
			else if (tipoServicio.equals(TALLER_TIPO_SER_EXTINTORES))	// EXTINTORES
				return R.drawable.ic_talleres_ser_extintor;
			else if (tipoServicio.equals(TALLER_TIPO_SER_ELECTRICO))	// ELECTRICIDAD
				return R.drawable.ic_talleres_ser_electricidad;
			else if (tipoServicio.equals(TALLER_TIPO_SER_TODOS))		// TODOS LOS SERVICIOS
				return R.drawable.ic_tipo_taller_all;
		}

		// Both null and unmatched service ids, for example 5, return this default.
		return R.drawable.ic_talleres_ser_default;
	}

	/**
	 * Translated name for a service id, using the same ids and order as
	 * getDefaultIconForTallerServicio.
	 */
	public static String getNameForTipoServicioTaller(Integer tipoServicio) {
		if (tipoServicio != null) {
			if (tipoServicio.equals(TALLER_TIPO_SER_ITV))				// ITV
				return I18nUtils.getTranslatedResource(R.string.TR_ITV);
			else if (tipoServicio.equals(TALLER_TIPO_SER_NEUMATICOS))	// NEUMATICOS
				return I18nUtils.getTranslatedResource(R.string.TR_NEUMATICOS);
			else if (tipoServicio.equals(TALLER_TIPO_SER_CHAPA))		// CHAPA Y PINTURA
				return I18nUtils.getTranslatedResource(R.string.TR_CHAPA_Y_PINTURA);
			else if (tipoServicio.equals(TALLER_TIPO_SER_SUSTITUCION))	// VEHICULO SUSTITUTO
				return I18nUtils.getTranslatedResource(R.string.TR_VEHICULO_DE_SUSTITUCION);
			else if (tipoServicio.equals(TALLER_TIPO_SER_MECANICA))		// MECANICA
				return I18nUtils.getTranslatedResource(R.string.TR_MECANICA);
			else if (tipoServicio.equals(TALLER_TIPO_SER_MOTOS))		// MOTOS
				return I18nUtils.getTranslatedResource(R.string.TR_MOTOS);
			else if (tipoServicio.equals(TALLER_TIPO_SER_RECOGIDA))		// RECOGIDA Y ENTREGA
				return I18nUtils.getTranslatedResource(R.string.TR_RECOGIDA_Y_ENTREGA_A_DOMICILIO);
			else if (tipoServicio.equals(TALLER_TIPO_SER_EXTINTORES))	// EXTINTORES
				return I18nUtils.getTranslatedResource(R.string.TR_EXTINTORES);
			else if (tipoServicio.equals(TALLER_TIPO_SER_ELECTRICO))	// ELECTRICIDAD
				return I18nUtils.getTranslatedResource(R.string.TR_ELECTRICO);
			else if (tipoServicio.equals(TALLER_TIPO_SER_TODOS))		// TODOS LOS SERVICIOS
				return I18nUtils.getTranslatedResource(R.string.TR_TODOS_LOS_TALLERES);
		}
		// Null or unknown ids give an empty string, never null.
		return "";
	}

	public static String getNameForTipoCategoriaTaller(Long tipoCategoria) {
		if (tipoCategoria != null) {
			if (tipoCategoria.equals(TALLER_TIPO_BASICO))
				return I18nUtils.getTranslatedResource(R.string.TR_TALLERES_BASICOS);
			else if (tipoCategoria.equals(TALLER_TIPO_BASICO_COND))
				return I18nUtils.getTranslatedResource(R.string.TR_TALLERES_BASICOS_CON_CONDICIONES);
			else if (tipoCategoria.equals(TALLER_TIPO_PREFERENTE))
				return I18nUtils.getTranslatedResource(R.string.TR_TALLERES_PREFERENTES);
			else if (tipoCategoria.equals(TALLER_TIPO_PREFERENTE_PLUS))
				return I18nUtils.getTranslatedResource(R.string.TR_TALLERES_PREFERENTE_PLUS);
			else if (tipoCategoria.equals(TALLER_TIPO_TODOS))
				return I18nUtils.getTranslatedResource(R.string.TR_TODOS_LOS_TALLERES);
		}
		// Null or unknown category ids give an empty string.
		return "";
	}

	/**
	 * Latitude of the fallback map center in degrees, kept as a boxed Double.
	 */
	public static final Double DEFAULT_MAP_CENTER_LATITUDE = 40.4378271;
	public static final Double DEFAULT_MAP_CENTER_LONGITUDE = -3.6795366;
	public static final int TIMES_TO_SHOW_HELP_ON_MAP = 3;

	/**
	 * Creates the instance on first use. After that it returns whatever _INSTANCE holds, which
	 * includes an instance made directly with new.
	 */
	public static final AlphabetApplicationStaticResources getInstance() {
		if (null == _INSTANCE)
			_INSTANCE = new AlphabetApplicationStaticResources();
		// Both a lazily created instance and a directly constructed one are returned from here.
		return _INSTANCE;
	}

	/**
	 * Public constructor that also registers itself, so each new call replaces the shared instance
	 * and rebuilds its maps with the current translations.
	 */
	public AlphabetApplicationStaticResources() {
		// Registers itself before filling the maps, so _INSTANCE points at this object while
		// populateHashMaps runs.
		_INSTANCE = this;
		populateHashMaps();
	}

	/**
	 * Rebuilds the menu and fuel maps: each map is cleared first, so a repeat call never leaves
	 * stale entries, and titles are translated again at that moment.
	 */
	private void populateHashMaps() {

		/*
		 * **************************************** HOME MENU ****************************************
		 */
		hashMenuIcons.clear();
		// A HashMap keeps no order, so the sequence of these puts does not decide any display
		// order.
		hashMenuIcons.put(MENU_OPTION_ID_FAVORITOS, R.drawable.ic_mm_favoritos_selector);
		hashMenuIcons.put(MENU_OPTION_ID_MAPA, R.drawable.ic_mm_mapa_selector);
		hashMenuIcons.put(MENU_OPTION_ID_MI_COCHE, R.drawable.ic_mm_micoche_selector);
		hashMenuIcons.put(MENU_OPTION_ID_OCIO, R.drawable.ic_sm_ocio_selector);
		hashMenuIcons.put(MENU_OPTION_ID_PARKINGS, R.drawable.ic_sm_parking_selector);
		hashMenuIcons.put(MENU_OPTION_ID_PUNTOS_RECARGA, R.drawable.ic_sm_puntorecarga_selector);
		// RADARES, TRAFICO, ESTADO_TRAFICO and RUTACAM all map to this same drawable id, so they
		// look identical.
		hashMenuIcons.put(MENU_OPTION_ID_RADARES, R.drawable.aa_default_sin_disenyo_icon);
		hashMenuIcons.put(MENU_OPTION_ID_RUTA, R.drawable.ic_mm_ruta_selector);
        // In the main menu, RUTA and RUTA_SUBMENU share one icon; the submenu map gives them
        // different ones.
        hashMenuIcons.put(MENU_OPTION_ID_RUTA_SUBMENU, R.drawable.ic_mm_ruta_selector);
		hashMenuIcons.put(MENU_OPTION_ID_TRAFICO, R.drawable.aa_default_sin_disenyo_icon);
		hashMenuIcons.put(MENU_OPTION_ID_CAMARAS, R.drawable.ic_sm_camaras_selector);
		hashMenuIcons.put(MENU_OPTION_ID_ESTADO_TRAFICO, R.drawable.aa_default_sin_disenyo_icon);
		hashMenuIcons.put(MENU_OPTION_ID_RUTACAM, R.drawable.aa_default_sin_disenyo_icon);
		hashMenuIcons.put(MENU_OPTION_ID_SERVICIOS, R.drawable.ic_mm_servicios_selector);
		hashMenuIcons.put(MENU_OPTION_ID_OFERTAS, R.drawable.ic_mm_ofertas_selector);
        hashMenuIcons.put(MENU_OPTION_ID_GASOLINERAS, R.drawable.ic_sm_gasolinera_selector);
		hashMenuIcons.put(MENU_OPTION_ID_MAS_INFO, R.drawable.ic_mm_masinfo_selector);

		// Cleared before refilling, like hashMenuIcons.
		hashSubmenuIcons.clear();
		hashSubmenuIcons.put(MENU_OPTION_ID_FAVORITOS, R.drawable.ic_sm_favoritos_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_MAPA, R.drawable.ic_sm_mapa_selector);
		// MI_COCHE, RUTA, SERVICIOS and OFERTAS reuse main-menu drawables here; the other submenu
		// entries use submenu drawables.
		hashSubmenuIcons.put(MENU_OPTION_ID_MI_COCHE, R.drawable.ic_mm_micoche_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_OCIO, R.drawable.ic_sm_ocio_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_PARKINGS, R.drawable.ic_sm_parking_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_PUNTOS_RECARGA, R.drawable.ic_sm_puntorecarga_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_RUTA, R.drawable.ic_mm_ruta_selector);
        hashSubmenuIcons.put(MENU_OPTION_ID_RUTA_SUBMENU, R.drawable.ic_sm_ruta_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_CAMARAS, R.drawable.ic_sm_camaras_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_SERVICIOS, R.drawable.ic_mm_servicios_selector);
		hashSubmenuIcons.put(MENU_OPTION_ID_OFERTAS, R.drawable.ic_mm_ofertas_selector);
        hashSubmenuIcons.put(MENU_OPTION_ID_GASOLINERAS, R.drawable.ic_sm_gasolinera_selector);
        // TALLERES has an icon only in this map and none in hashMenuIcons.
        hashSubmenuIcons.put(MENU_OPTION_ID_TALLERES, R.drawable.ic_sm_talleres_selector);

		// Each title is fetched through I18nUtils now and stored as a plain string.
		hashMenuTitles.clear();
		hashMenuTitles.put(MENU_OPTION_ID_FAVORITOS, I18nUtils.getTranslatedResource(R.string.TR_FAVORITOS));
		hashMenuTitles.put(MENU_OPTION_ID_MAPA, I18nUtils.getTranslatedResource(R.string.TR_MAPA));
		hashMenuTitles.put(MENU_OPTION_ID_MI_COCHE, I18nUtils.getTranslatedResource(R.string.TR_MI_COCHE));
		hashMenuTitles.put(MENU_OPTION_ID_OCIO, I18nUtils.getTranslatedResource(R.string.TR_OCIO));
		hashMenuTitles.put(MENU_OPTION_ID_PARKINGS, I18nUtils.getTranslatedResource(R.string.TR_PARKINGS));
		hashMenuTitles.put(MENU_OPTION_ID_PUNTOS_RECARGA, I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_RECARGA));
		hashMenuTitles.put(MENU_OPTION_ID_RADARES, I18nUtils.getTranslatedResource(R.string.TR_RADARES));
		hashMenuTitles.put(MENU_OPTION_ID_RUTA, I18nUtils.getTranslatedResource(R.string.TR_RUTA));
        // RUTA_SUBMENU uses the plural route title, keeping it apart from MENU_OPTION_ID_RUTA.
        hashMenuTitles.put(MENU_OPTION_ID_RUTA_SUBMENU, I18nUtils.getTranslatedResource(R.string.TR_RUTAS));
		hashMenuTitles.put(MENU_OPTION_ID_TRAFICO, I18nUtils.getTranslatedResource(R.string.TR_TRAFICO));
		hashMenuTitles.put(MENU_OPTION_ID_CAMARAS, I18nUtils.getTranslatedResource(R.string.TR_CAMARAS));
		hashMenuTitles.put(MENU_OPTION_ID_ESTADO_TRAFICO, I18nUtils.getTranslatedResource(R.string.TR_ESTADO_DEL_TRAFICO));
		hashMenuTitles.put(MENU_OPTION_ID_RUTACAM, I18nUtils.getTranslatedResource(R.string.TR_RUTACAM));
		hashMenuTitles.put(MENU_OPTION_ID_SERVICIOS, I18nUtils.getTranslatedResource(R.string.TR_SERVICIOS));
		hashMenuTitles.put(MENU_OPTION_ID_OFERTAS, I18nUtils.getTranslatedResource(R.string.TR_OFERTAS));
        hashMenuTitles.put(MENU_OPTION_ID_GASOLINERAS, I18nUtils.getTranslatedResource(R.string.TR_GASOLINERAS));
		hashMenuTitles.put(MENU_OPTION_ID_MAS_INFO, I18nUtils.getTranslatedResource(R.string.TR_MAS_INFO));
        // TALLERES gets a title here even though the main icon map has no entry for it.
        hashMenuTitles.put(MENU_OPTION_ID_TALLERES, I18nUtils.getTranslatedResource(R.string.TR_TALLERES));

		// Refilled with the three fuel codes, each mapped to its translated name.
		hashTiposGasolina.clear();
		hashTiposGasolina.put(FILTRO_COMBUSTIBLE_GOA, I18nUtils.getTranslatedResource(R.string.TR_GASOLEO));
		hashTiposGasolina.put(FILTRO_COMBUSTIBLE_G98, I18nUtils.getTranslatedResource(R.string.TR_GASOLINA98));
		hashTiposGasolina.put(FILTRO_COMBUSTIBLE_G95, I18nUtils.getTranslatedResource(R.string.TR_GASOLINA95));

	}
}
