/*
 * Shows a driving route on a Google map, with a header of distance, time and savings, and optional
 * overlay markers chosen through a filters panel. onCreate reads the intent extras and loads,
 * builds or reuses a Ruta. When the origin is the device position it first reverse-geocodes it
 * with GetAddressTask, and then configureActivity binds the header and starts
 * MapRouteInfoRetriever. That task downloads the route KML off the main thread into a KMLParser;
 * on success refreshData fills the header and refreshMapa draws polylines and markers for each
 * enabled filter flag. Info windows are built on demand by getInfoWindow through
 * configureInfoWindows, whose touch listeners handle favourites and "how to get there" launches.
 */
package com.zenmeren.alphabet.rutas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFilterButtonsPressedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MapWrapperLayout;
import com.zenmeren.alphabet.custom.OnInfoWindowElemTouchListener;
import com.zenmeren.alphabet.custom.ParcelableGeoPoint;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.model.RutaTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.rutas.custom.KMLLine;
import com.zenmeren.alphabet.rutas.custom.KMLPoint;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.utils.ParseTools;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasDetalleRequest;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasDetalleResponse;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasDetalleService;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasDetalleResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LineStyle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own info window adapter, info window click listener and gas-station detail
 * listener, so all marker UI logic lives in this class and reads the shared m_kmlParser and
 * mInfoWindowHolder.
 */
public class RutasMapaActivity extends AlphabetActionBarActivity implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IGasolinerasDetalleResponseListener{

    /**
     * Route request URL taken from the intent; used to build a new Ruta when no saved route id is
     * passed, and appended to with autonomy parameters in launchRouteRequest.
     */
    private String m_sRequestURL;

	/**
	 * Origin and destination display texts from the intent; copied into a newly built Ruta only, a
	 * route loaded by id keeps its own texts.
	 */
	private String m_sOrigen;
	private String m_sDestino;
	
    /**
     * Coordinates in microdegrees (degrees multiplied by 1e6), as the /1E6 conversions show:
     * 40416775 becomes 40.416775. When the intent lacks them, configureActivity derives them from
     * m_Ruta.
     */
    private ParcelableGeoPoint m_origenCoordinates;
    private ParcelableGeoPoint m_destinoCoordinates;
	
	/**
	 * Current autonomy from the intent; for electric routes it is sent as currentAutonomy and,
	 * when no positive cached maximum exists, also as maxAutonomy.
	 */
	private Long m_lNuevaAutonomia;

    /**
     * Header and savings views; they are looked up in configureActivity and written by refreshData
     * once the KML has been parsed.
     */
    private TextView m_tvDistancia;
    private TextView m_tvTiempo;
    private TextView m_tvAhorroCO2Value;
    private TextView m_tvAhorroEurosValue;
    private TextView m_tvAhorroMessage;
    private ImageView m_ivFavicon;
    /**
     * Toggle between normal and satellite map; its label names the mode a tap will switch to, not
     * the current one.
     */
    private TextView m_btnChangeMapMode;
    private RelativeLayout m_rlAhorroContainer;

    private SupportMapFragment m_frgMap;
    /**
     * Null when the map fragment returns no map; onCreate and refreshMapa check for that before
     * configuring or drawing.
     */
    private GoogleMap m_gmMapa;

    /**
     * Created with the activity on the main thread, so Runnables posted from onPostExecute run
     * later on that same thread as separate messages.
     */
    private Handler m_Handler = new Handler();

    /**
     * Filled by launchRouteRequest on the background thread and read by refreshData, refreshMapa
     * and the info window code; stays null until a download and parse succeed, and refreshMapa
     * draws nothing while it is null.
     */
    private KMLParser m_kmlParser;

    /**
     * Single progress dialog reference; refreshMapa and requestGasolineraDetail dismiss the
     * current one before replacing it, and onPause, onPostExecute and onGasolinerasDetalleResponse
     * dismiss it.
     */
    private ProgressDialog m_progress;

    //Controles de la actionbar normal
    private View m_vNormalActionBar;
    //Controles de la actionbar cuando están los filtros presentes.
    private View m_vFiltersActionBar;

    //Elemento para lanzar los filtros
    private MenuItem m_itemFilter;

    //Flag para el filtro de Tráfico
    private boolean m_bTrafico = false;
    //Flag para el filtro de Puntos negros
    private boolean m_bPuntosNegros = false;
    //Flag para el filtro de Recarga
    private boolean m_bRecarga = false;
    //Flag para el filtro Cámaras
    private boolean m_bCamaras = false;
    //Flag para el filtro Radares
    private boolean m_bRadares = false;
    //Flag para el filtro Parkings
    private boolean m_bParkings = false;
    //Flag para el filtro Ocio
    private boolean m_bOcio = false;
    //Flag para el filtro Talleres
    private boolean m_bTalleres = false;
    
    /**
     * When true the electric-route alert in refreshData depends on the app mode rather than on the
     * route being electric.
     */
    private boolean m_bIsComoLlegar = false;

    /**
     * Filters panel declared in the layout; it starts hidden and also serves as the listener that
     * the action bar OK button notifies.
     */
    private RutasMapaFiltrosFragment m_frgFiltros;
    private IOnFilterButtonsPressedListener m_filterButtonsPressedListener;

    /**
     * Initialised in onCreate with the map and a 50 dp pixel value; every info-window branch
     * registers the marker and its root view here before returning the view.
     */
    private MapWrapperLayout mapWrapperLayout;

    /**
     * The route being shown: loaded by primary key, built from extras, or replaced by an
     * equivalent saved route. A null Oid means it has not been saved, which drives the save prompt
     * in closeActivity and the header favourite icon.
     */
    private Ruta m_Ruta;

    /**
     * Set in configureActivity from the request URL containing "electricmode=true"; refreshMapa
     * uses it to choose charge points instead of gas stations for the recharge filter.
     */
    private boolean m_bIsElectricRoute;
    /**
     * Fuel type from the intent, passed to KMLParser before processKML runs.
     */
    private String m_fuelType;
    
    private GasolinerasDetalleService m_gasDetailService;
    
    //FORMATEADOR DECIMAL
    private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");
    
    /**
     * Rebuilt on every configureInfoWindows call; getInfoWindow then points them at the marker
     * being shown. mRutaIconListener is only rebuilt when the inflated layout has a route button.
     */
    private OnInfoWindowElemTouchListener mFaviconListener;
    private OnInfoWindowElemTouchListener mRutaIconListener;


    //HOLDERS PARA INFOWINDOWS
    private InfoWindowViewHolder mInfoWindowHolder;
    
    /**
     * Holds the views of one inflated info window; fields a layout does not have stay null, which
     * is why the listener setup checks btnFavicon and btnRutaicon before use.
     */
    private static class InfoWindowViewHolder{
    	
    	private View rootView;
        
        private TextView name;                //MUESTRA EL NOMBRE
        private TextView puntoKilometrico;    //MUESTRA LA DISTANCIA EN KM
        private TextView precio;              //MUESTRA EL PRECIO (SOLO GASOLINERAS)
        
        private View     leftSeparator;       //MUESTRA EL SEPARADOR IZQUIERDO (SOLO GASOLINERAS)
        private View     faviconSeparator;	  //MUESTRA EL SEPARADOR QUE MUESTRA LA PARTE IZQUIERDA Y EL BOTÓN DE FAVICON
        private ImageView image;              //SOLO PARA TALLERES, MUESTRA LA IMAGEN DE LA CATEGORÍA DE TALLER
        
        private ImageButton btnFavicon;		  //MUESTRA EL BTNFAVICON DEL INFOWINDOW
        private ImageButton btnRutaicon;      //MUESTRA EL BTNRUTAICON DEL INFOWINDOW (GASOLINERAS Y RECARGAS) 
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById or findFragmentById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rutas_mapa_activity);

        // Every extra is optional; which ones are present decides whether a saved route is loaded
        // or a new one is built.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("EXTRA_KEY_RUTA_REQUEST_URL")) {
                m_sRequestURL = extras.getString("EXTRA_KEY_RUTA_REQUEST_URL");
			}
        	if (extras.containsKey("EXTRA_KEY_RUTA_ORIGEN")) {
        		m_sOrigen = extras.getString("EXTRA_KEY_RUTA_ORIGEN");
			}
            if (extras.containsKey("EXTRA_KEY_RUTA_DESTINO")) {
                m_sDestino = extras.getString("EXTRA_KEY_RUTA_DESTINO");
            }
            if (extras.containsKey("EXTRA_KEY_RUTA_ORIGEN_GP")) {
            	m_origenCoordinates = extras.getParcelable("EXTRA_KEY_RUTA_ORIGEN_GP");
            }
            if (extras.containsKey("EXTRA_KEY_RUTA_DESTINO_GP")) {
                m_destinoCoordinates = extras.getParcelable("EXTRA_KEY_RUTA_DESTINO_GP");
            }
            if(extras.containsKey("EXTRA_KEY_FUEL_TYPE")) {
            	m_fuelType = extras.getString("EXTRA_KEY_FUEL_TYPE");
            }
			if (extras.containsKey("EXTRA_KEY_RUTA_ID")) {
                Long rutaId = extras.getLong("EXTRA_KEY_RUTA_ID");
                if (rutaId != null) {
                    // A route found by primary key takes precedence: the origin and destination
                    // extras are then not used to build a new Ruta.
                    m_Ruta = (Ruta) RutaTable.getCurrent().findOneByPk(rutaId);
                }
			}
            if (extras.containsKey("EXTRA_KEY_RUTA_AUTONOMIA")) {
				m_lNuevaAutonomia = extras.getLong("EXTRA_KEY_RUTA_AUTONOMIA");
			}
            if (extras.containsKey("EXTRA_KEY_IS_COMO_LLEGAR")) {
                // Defaults to false when the extra holds no boolean.
                m_bIsComoLlegar = extras.getBoolean("EXTRA_KEY_IS_COMO_LLEGAR", false);
			}
		}
		// With neither a request URL nor a saved route there is nothing to draw, so only the error
		// dialog is shown and no view, map or task is set up.
		if (StringUtils.isEmpty(m_sRequestURL) && m_Ruta == null) {
			InfoAlertManager.showInfoDialogWithActivityToFinish(
                    RutasMapaActivity.this,
					I18nUtils.getTranslatedResource(R.string.TR_ERROR_RUTA_INVALIDA),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else {
            // Two custom action bar views are inflated here: the normal title bar and the filters
            // bar with OK and Cancel; changeFiltersFragmentVisibility swaps between them.
            if (getAlphabetActionBar() != null) {
                getAlphabetActionBar().setHomeButtonEnabled(true);
                getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
                getAlphabetActionBar().setDisplayShowCustomEnabled(true);
                getAlphabetActionBar().setDisplayShowTitleEnabled(false);

                LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                m_vNormalActionBar = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
                TextView tvRuta = (TextView) m_vNormalActionBar.findViewById(R.id.alphabet_actionbar_title);
                tvRuta.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                tvRuta.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTA));
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                m_vNormalActionBar.setLayoutParams(params);

                getAlphabetActionBar().setCustomView(m_vNormalActionBar);

                //Ahora cargamos la vista para cuando se muestran los filtros
                m_vFiltersActionBar = inflator.inflate(R.layout.alphabet_filter_actionbar_custom, null);
                Button m_btnOK = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_ok);
                m_btnOK.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                m_btnOK.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                // OK is delegated to the filters fragment through the listener interface; the
                // fragment decides what to apply.
                m_btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (m_filterButtonsPressedListener != null) {
                            m_filterButtonsPressedListener.onAcceptButtonPressed();
                        }
                    }
                });
                Button m_btnCancelar = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_cancelar);
                m_btnCancelar.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));
                m_btnCancelar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                m_btnCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only toggles the panel closed; it does not redraw the map.
                        closeFiltersTab();
                    }
                });
            }

            // The filters fragment is hidden at start with a plain transaction, without the slide
            // animation used for later toggles.
            m_frgFiltros = (RutasMapaFiltrosFragment) getSupportFragmentManager().findFragmentById(R.id.rutas_mapa_activity_filtrosFragment);
            m_filterButtonsPressedListener = m_frgFiltros;
            FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
            m_fragmentTransaction.hide(m_frgFiltros);
            m_fragmentTransaction.commit();

            m_frgMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.rutas_mapa_activity_mapaFragment);
            // getMap can return null when the map is not available; every setup step on the map
            // below is skipped in that case.
            m_gmMapa = m_frgMap.getMap();
            if (m_gmMapa != null) {
                m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Top padding of 120 dp keeps map controls and camera fits clear of the header;
                // the bottom value is replaced a few lines below once the route type is known.
                m_gmMapa.setPadding(0, DimensionUtils.getPixelsFromDPI(120), 0, DimensionUtils.getPixelsFromDPI(100));
                m_gmMapa.setInfoWindowAdapter(this);
                m_gmMapa.setOnInfoWindowClickListener(RutasMapaActivity.this);
            }

            mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.rutas_mapa_activity_mapaWrapper);
            // The wrapper must be initialised before any info window is shown, because
            // getInfoWindow registers each marker view with it.
            mapWrapperLayout.init(m_gmMapa, DimensionUtils.getPixelsFromDPI(RutasMapaActivity.this, 50));


            m_btnChangeMapMode = (TextView) findViewById(R.id.rutas_mapa_activity_change_map_mode);
            m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_SATELITE));
            m_btnChangeMapMode.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            // Flips the map between normal and satellite; the selected state is true while
            // satellite is on, and the label then offers the plain map.
            m_btnChangeMapMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_gmMapa != null) {
                        if (m_gmMapa.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                            m_gmMapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            m_btnChangeMapMode.setSelected(true);
                            m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_MAPA));
                        } else {
                            m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            m_btnChangeMapMode.setSelected(false);
                            m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_SATELITE));
                        }
                    }
                }
            });

            // Building a new route needs both coordinate extras, since their getters are called
            // without a check. Microdegrees become degrees, e.g. 41387917 / 1E6 = 41.387917.
            if (m_Ruta == null) {
                m_Ruta = new Ruta();
                m_Ruta.setOrigen(m_sOrigen);
                m_Ruta.setDestino(m_sDestino);
                m_Ruta.setOrigenLocation(new LatLng(m_origenCoordinates.getLatitude() / 1E6, m_origenCoordinates.getLongitude() / 1E6));
                m_Ruta.setDestinoLocation(new LatLng(m_destinoCoordinates.getLatitude() / 1E6, m_destinoCoordinates.getLongitude() / 1E6));
                m_Ruta.setRequestUrl(m_sRequestURL);
                // Electric routes are recognised only by this substring in the request URL; the
                // same test sets m_bIsElectricRoute in configureActivity.
                if (StringUtils.getStringNullSafe(m_sRequestURL).contains("electricmode=true")) {
                    m_Ruta.setElectric(true);
                } else {
                    m_Ruta.setElectric(false);
                }
                // Reusing an equivalent saved route keeps its Oid, so the favourite icon and the
                // close prompt treat it as already saved.
                if (m_Ruta.isRutaAlikeAlreadySaved()) {
                    Ruta rutaAnterior = m_Ruta.getRutaAlikeAlreadySaved();
                    if (rutaAnterior != null) {
                        m_Ruta = rutaAnterior;
                    }
                }
            }

            // Electric routes keep 90 dp at the bottom for the savings panel; other routes have no
            // bottom padding because that panel is hidden.
            if (m_gmMapa != null && Boolean.TRUE.equals(m_Ruta.getElectric())) {
                m_gmMapa.setPadding(0, DimensionUtils.getPixelsFromDPI(120), 0, DimensionUtils.getPixelsFromDPI(90));
            } else if (m_gmMapa != null) {
                m_gmMapa.setPadding(0, DimensionUtils.getPixelsFromDPI(120), 0, 0);
            }

            // Shown before the slow steps; it is dismissed in onPostExecute, onPause or by
            // refreshMapa.
            m_progress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA));
            
            //ComprobacIÓn de la ORIGEN de la ruta
            if(StringUtils.getStringNullSafe(m_Ruta.getOrigen()).equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION)) && m_origenCoordinates != null){
            	// GeoPoint takes the microdegree integers unchanged.
            	new GetAddressTask().execute(new GeoPoint(m_origenCoordinates.getLatitude(), m_origenCoordinates.getLongitude()));
            }else{
            	configureActivity();
            }
        }
    }
    
    /**
     * Fills the header from m_Ruta, wires the favourite, share and my-position buttons, fills
     * missing coordinates, loads the cached filters and starts the download. It must run after
     * m_Ruta has its final origin text, which is why the geocoding path calls it afterwards.
     */
    private void configureActivity(){
    	// Taken from the route's stored URL, so a route loaded by id gets the flag from its own
    	// request URL rather than from the intent.
    	m_bIsElectricRoute = StringUtils.getStringNullSafe(m_Ruta.getRequestUrl()).contains("electricmode=true");


        TextView tvOrigenLabel = (TextView) findViewById(R.id.rutas_mapa_activity_header_origen_label);
        tvOrigenLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvOrigenLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DESDE));
        TextView tvDestinoLabel = (TextView) findViewById(R.id.rutas_mapa_activity_header_destino_label);
        tvDestinoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvDestinoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_HASTA));
        TextView tvTiempoLabel = (TextView) findViewById(R.id.rutas_mapa_activity_header_tiempo_label);
        tvTiempoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvTiempoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_TIEMPO_RUTA));

        TextView tvOrigen = (TextView) findViewById(R.id.rutas_mapa_activity_header_origen);
        tvOrigen.setText(StringUtils.getStringNullSafe(m_Ruta.getOrigen()));
        tvOrigen.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        TextView tvDestino = (TextView) findViewById(R.id.rutas_mapa_activity_header_destino);
        tvDestino.setText(StringUtils.getStringNullSafe(m_Ruta.getDestino()));
        tvDestino.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

        m_ivFavicon = (ImageView) findViewById(R.id.rutas_mapa_activity_header_favicon);
        // Saves the route if needed and hands it to the favourites manager, then redraws the icon
        // from the new favourite state.
        m_ivFavicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageRuta();
                refreshFavicon();
            }
        });
        refreshFavicon();
        ImageView shareIcon = (ImageView) findViewById(R.id.rmal_share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_Ruta != null) {
                    // Sharing uses m_Ruta, which holds the savings only after refreshData has
                    // copied them in.
                    LaunchUtils.shareAhorroRuta(RutasMapaActivity.this, m_Ruta);
                }
            }
        });

        TextView tvDistanciaUnits = (TextView) findViewById(R.id.rutas_mapa_activity_header_distancia_units);
        tvDistanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvDistanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());

        m_tvAhorroMessage = (TextView) findViewById(R.id.rmal_message);
        m_tvAhorroMessage.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_tvDistancia = (TextView) findViewById(R.id.rutas_mapa_activity_header_distancia_value);
        m_tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
        m_tvTiempo = (TextView) findViewById(R.id.rutas_mapa_activity_header_tiempo_value);
        m_tvTiempo.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
        m_tvAhorroCO2Value = (TextView) findViewById(R.id.rmal_ahorroco2_value);
        m_tvAhorroCO2Value.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
        m_tvAhorroEurosValue = (TextView) findViewById(R.id.rmal_ahorroeuros_value);
        m_tvAhorroEurosValue.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
        // Placeholders until refreshData writes the parsed savings values.
        m_tvAhorroCO2Value.setText("--");
        m_tvAhorroEurosValue.setText("--");

        m_rlAhorroContainer = (RelativeLayout) findViewById(R.id.rutas_mapa_activity_ahorro_container);
        // The savings panel is visible only for electric routes, matching the bottom map padding
        // chosen in onCreate.
        if(Boolean.TRUE.equals(m_Ruta.getElectric())){
            m_rlAhorroContainer.setVisibility(View.VISIBLE);
        }else{
            m_rlAhorroContainer.setVisibility(View.GONE);
        }

        // A route loaded by id may come without coordinate extras, so they are rebuilt from its
        // stored degrees: 40.416775 * 1E6 cast to int gives 40416775, truncating toward zero. On
        // any exception they stay null and refreshMapa skips the origin or destination marker.
        try {
            if(m_origenCoordinates == null){
                m_origenCoordinates = new ParcelableGeoPoint((int)(m_Ruta.getOrigenLocationLatitude() * 1E6), (int)(m_Ruta.getOrigenLocationLongitude() * 1E6));
            }
            if(m_destinoCoordinates == null){
                m_destinoCoordinates = new ParcelableGeoPoint((int)(m_Ruta.getDestinoLocationLatitude() * 1E6), (int)(m_Ruta.getDestinoLocationLongitude() * 1E6));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        ImageButton ibBackToMyPosition = (ImageButton) findViewById(R.id.rutas_mapa_activity_goto_my_position);
        ibBackToMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the application cache holds a device location.
                if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null) {
                    centerMapOnMyPosition();
                }
            }
        });
        // Without the savings panel the my-position button is pinned to the bottom of its parent.
        if (!Boolean.TRUE.equals(m_Ruta.getElectric())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ibBackToMyPosition.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ibBackToMyPosition.setLayoutParams(params);
        }

        // Filter flags must be set before the download finishes, since refreshMapa reads them
        // right after.
        initFiltrosVisualizacion();

        // The download runs off the main thread; its result drives refreshData and refreshMapa.
        new MapRouteInfoRetriever().execute();
    }

    /**
     * Restores the filter flags from the names cached in the application; each flag is true when
     * the cached list contains the text getString returns for its label. m_bOcio is not read from
     * the cache here and keeps its field value.
     */
    private void initFiltrosVisualizacion(){
        //Set por defecto de los filtros de visualizacion
        ArrayList<String> alFiltrosCacheados = new ArrayList<String>();
        // A null cache leaves the list empty, so every flag read below becomes false.
        if (AlphabetApplicationCache.getInstance().getFiltrosVisualizacionRuta() != null) {
            alFiltrosCacheados.addAll(AlphabetApplicationCache.getInstance().getFiltrosVisualizacionRuta());
        }

        m_bTrafico = alFiltrosCacheados.contains(getString(R.string.TR_SATURACION_TRAFICO));
        m_bPuntosNegros = alFiltrosCacheados.contains(getString(R.string.TR_PUNTOS_NEGROS));
        m_bRecarga = alFiltrosCacheados.contains(getString(R.string.TR_PUNTOS_DE_RECARGA));
        m_bCamaras = alFiltrosCacheados.contains(getString(R.string.TR_CAMARAS));
        m_bRadares = alFiltrosCacheados.contains(getString(R.string.TR_RADARES));
        m_bParkings = alFiltrosCacheados.contains(getString(R.string.TR_PARKINGS));
        m_bTalleres = alFiltrosCacheados.contains(getString(R.string.TR_TALLERES));
    }
    
    /**
     * Inflates the info window layout for one marker type into a fresh holder and builds the touch
     * listeners for its buttons. Cameras and radars share the camera layout, recharge and parking
     * share the gas-station layout, and workshops use the leisure layout; any other type leaves
     * rootView null.
     */
    private void configureInfoWindows(final Long currentObjectType){
    	
    	// A new holder on every call, since getInfoWindow calls this for each marker it shows.
    	mInfoWindowHolder = new InfoWindowViewHolder();
    	
    	//CASO DE CÁMARAS
        if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)){

            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            mInfoWindowHolder.rootView = inflater.inflate( R.layout.map_camara_info_window, null );
            if(mInfoWindowHolder.rootView != null){

                mInfoWindowHolder.name = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mciw_title);
                mInfoWindowHolder.puntoKilometrico = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mciw_km);
                mInfoWindowHolder.btnFavicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon);
                mInfoWindowHolder.faviconSeparator = mInfoWindowHolder.rootView.findViewById(R.id.mciw_separador);

                mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            }

        //CASO DE RECARGAS O PARKINGS (AMBOS USAN LA VISTA DE GASOLINERA)
        }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA) || currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)){

            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            mInfoWindowHolder.rootView = inflater.inflate( R.layout.map_gasolinera_info_window, null );
            if(mInfoWindowHolder.rootView != null){

                mInfoWindowHolder.name = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mgiw_title);
                mInfoWindowHolder.puntoKilometrico = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mgiw_km);
                mInfoWindowHolder.btnFavicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.mgiw_favicon);
                mInfoWindowHolder.btnRutaicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.mgiw_rutaicon);
                mInfoWindowHolder.precio = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mgiw_precio);
                mInfoWindowHolder.leftSeparator = mInfoWindowHolder.rootView.findViewById(R.id.mgiw_precio_separator);

                mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                mInfoWindowHolder.precio.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());

            }

        //CASO DE RADARES
        }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)){

            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            mInfoWindowHolder.rootView = inflater.inflate( R.layout.map_camara_info_window, null );
            if(mInfoWindowHolder.rootView != null){

                mInfoWindowHolder.name = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mciw_title);
                mInfoWindowHolder.puntoKilometrico = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.mciw_km);
                mInfoWindowHolder.btnFavicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon);

                mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
                mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

                mInfoWindowHolder.faviconSeparator = mInfoWindowHolder.rootView.findViewById(R.id.mciw_separador);

                ImageView arrow = (ImageView) mInfoWindowHolder.rootView.findViewById(R.id.mciw_arrow);
                // Radars use the camera layout but hide its arrow.
                arrow.setVisibility(View.INVISIBLE);
            }

        //CASO DE TALLERES
        }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){

            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            mInfoWindowHolder.rootView = inflater.inflate( R.layout.map_ocio_info_window, null );

            if(mInfoWindowHolder.rootView != null){
                mInfoWindowHolder.name = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.moiw_title);
                mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

                mInfoWindowHolder.puntoKilometrico = (TextView) mInfoWindowHolder.rootView.findViewById(R.id.moiw_km);
                mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

                mInfoWindowHolder.btnFavicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.moiw_favicon);
                mInfoWindowHolder.btnRutaicon = (ImageButton) mInfoWindowHolder.rootView.findViewById(R.id.moiw_rutaicon);

                mInfoWindowHolder.image = (ImageView) mInfoWindowHolder.rootView.findViewById(R.id.moiw_image);
                // Workshops show a category image with 20 dp padding, and the color bar of that
                // layout is hidden.
                mInfoWindowHolder.image.setPadding(
                    DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20),
                    DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20));
                View colorBar = mInfoWindowHolder.rootView.findViewById(R.id.moiw_colorBar);
                colorBar.setVisibility(View.GONE);
            }
        }
    	
    	//SETUP LISTENERS && CALLBACKS
    	
    	//FAVICON
    	if(mInfoWindowHolder.btnFavicon != null){
	        // The listener receives the off and on drawables for the favourite button;
	        // onClickConfirmed resolves the marker's item and passes it to manageFaviconClick.
	        mFaviconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.btnFavicon,
               getResources().getDrawable(R.drawable.ic_rutas_favicon_off),
               getResources().getDrawable(R.drawable.ic_rutas_favicon_on))
           {
               @Override
               protected void onClickConfirmed(View v, Marker marker) {
                   //Aquí comprobaremos primero cual es el ID del objeto. Después comprobaremos el tipo de objeto al
                   //que estamos haciendo referencia
                   Long issueId = ParseTools.getDatabaseIdForItem(marker.getSnippet());
                   if(issueId != null){
                       //CHECKING PARA CÁMARAS
                       if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)){
                           Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(issueId);
                           if(camara != null){
                               manageFaviconClick(camara, marker);
                           }
                       //CHECKING PARA RECARGAS
                       }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)){
                           //CHECKING PARA GASOLINERA
                           if(marker.getSnippet().contains("gasolinera")){
                               Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
                               if(gasolinera != null){
                                   manageFaviconClick(gasolinera, marker);
                               }
                           //CHECKING PARA PUNTO DE RECARGA
                           }else{
                               PuntoRecarga ptoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
                               if(ptoRecarga != null){
                                   manageFaviconClick(ptoRecarga, marker);
                               }
                           }
                       }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)){
                           Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
                           if(establecimiento != null){
                               manageFaviconClick(establecimiento, marker);
                           }
                       }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
                           Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
                           if(taller != null){
                               manageFaviconClick(taller, marker);
                           }
                       }
                   }
               }
           };
           mInfoWindowHolder.btnFavicon.setOnTouchListener(mFaviconListener);
    	}
        
    	//Ruta Icon
        if(mInfoWindowHolder.btnRutaicon!= null){
	        // Route button: needs the device location as start point and a database item with a
	        // location as end point, then opens the "how to get there" screen labelled with the
	        // translated "my location" text.
	        mRutaIconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.btnRutaicon,null,null){
               @Override
               protected void onClickConfirmed(View v, Marker marker) {
                   GeoPoint         source         = null;
                   GeoPoint         destination    = null;
                   String           destinationString = "";
                   
                   //COMPROBAR QUE LA SOURCE NO SEA NULL
                   if(AlphabetApplicationCache.getInstance().getDeviceLocation() != null){
                	   
                	   source = AlphabetApplicationCache.getInstance().getDeviceLocation();
                	   
                	   //SETUP DE LA DESTINATION
                       Long issueId = ParseTools.getDatabaseIdForItem(marker.getSnippet());
                       if(issueId != null){
                    	   
                    	   if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)){
                    		   if(marker.getSnippet().contains("gasolinera")){
                    			   Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
                                   if(gasolinera != null && gasolinera.getLocation() != null){
                                	   // Item locations in degrees become microdegree GeoPoints:
                                	   // 40.4168 * 1e6 = 40416800.
                                	   destination 		 = new GeoPoint((int)(gasolinera.getLocationLatitude()*1e6), (int)(gasolinera.getLocationLongitude()*1e6));
                                	   destinationString = StringUtils.getStringNullSafe(gasolinera.getEmpresa());
                                   }
                    		   }else{
                    			   PuntoRecarga ptoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
                                   if(ptoRecarga != null && ptoRecarga.getLocation() != null){
                                	   destination 		 = new GeoPoint((int)(ptoRecarga.getLocationLatitude()*1e6), (int)(ptoRecarga.getLocationLongitude()*1e6));
	                                   destinationString = StringUtils.getStringNullSafe(ptoRecarga.getNombre());
                                   }
                    		   }
                    	   }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)){
                    		   Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
                               if(establecimiento != null && establecimiento.getLocation() != null){
                            	   destination 		 = new GeoPoint((int)(establecimiento.getLocationLatitude()*1e6), (int)(establecimiento.getLocationLongitude()*1e6));
                                   destinationString = StringUtils.getStringNullSafe(establecimiento.getNombre());
                               }
                    	   }else if(currentObjectType.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
                    		   Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
                               if(taller != null && taller.getLocation() != null){
                            	   destination 		 = new GeoPoint((int)(taller.getLocationLatitude()*1e6), (int)(taller.getLocationLongitude()*1e6));
                                   destinationString = StringUtils.getStringNullSafe(taller.getNombre());
                               }
                    	   }
                    	   
                    	   // destination stays null when the item row is missing or has no
                    	   // location, which shows the "destination not found" dialog.
                    	   if(destination != null){
                    		   //LAUNCH
                    		   LaunchUtils.launchComoLlegarMapActivity(
                               		RutasMapaActivity.this, 
                                   		source, 
                                   		destination, 
                                       	I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), 
                                       	destinationString);
                    	   }else{
                    		   //NO SE HA ENCONTRADO
                    		   InfoAlertManager.showInfoDialog(RutasMapaActivity.this,
                    				   I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO),
                    				   I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    	   }
                       }
                   }else{
                	   //No hay ubicación inicial desde la que partir
                	   InfoAlertManager.showInfoDialog(RutasMapaActivity.this, 
                			   I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), 
                			   I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                   }
               }
            };
            mInfoWindowHolder.btnRutaicon.setOnTouchListener(mRutaIconListener);
        }
    }
    
    /**
     * Moves the camera to the cached device location at zoom 12; callers check that location is
     * non-null first.
     */
    private void centerMapOnMyPosition() {
		try {
	        m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(
	        		new LatLng(AlphabetApplicationCache.getInstance().getDeviceLocation().getLatitudeE6() / 1E6, 
	        			AlphabetApplicationCache.getInstance().getDeviceLocation().getLongitudeE6() / 1E6), 12));
		}catch(IllegalStateException e) {
			// If moveCamera throws IllegalStateException, the move is retried from a global layout
			// listener on the map view.
			final View mapView = m_frgMap.getView();
			if (mapView.getViewTreeObserver().isAlive()) {
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so the camera move happens only on the
						// first layout pass.
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(AlphabetApplicationCache.getInstance().getDeviceLocation().getLatitudeE6() / 1E6, 
		                			AlphabetApplicationCache.getInstance().getDeviceLocation().getLongitudeE6() / 1E6), 12));
					}
				});
			}
		}
	}
    
    /**
     * Info windows are rendered once as a static image, so hiding and re-showing the window makes
     * getInfoWindow run again and redraw the favourite icon with the new state.
     */
    private void manageFaviconClick(Object item, Marker marker){
 	   FavoritosManager.manageFavorito(item);
	   marker.hideInfoWindow();
	   marker.showInfoWindow();
    }
    
    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dismissProgressDialog() {
        if (m_progress != null) {
            m_progress.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps no progress dialog attached to the activity while it is paused.
        dismissProgressDialog();
    }
    

    //Actualiza los datos estadísticos de la ruta
    private void refreshData() {
        try {
        	
        	//CO2 DATA
        	String co2saving = StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("co2Savings"));
        	// An exact "0" prints the fixed text "0,00"; any other value goes through
        	// m_decimalFormat, so "1.456" prints as 1.46 in the placeholder.
        	if(co2saving.equalsIgnoreCase("0")){
        		m_tvAhorroCO2Value.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_CO2_KG_PLACEHOLDER), "0,00"));
        	}else{
        		m_tvAhorroCO2Value.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_CO2_KG_PLACEHOLDER), m_decimalFormat.format(Double.valueOf(co2saving))));
        	}
        	
        	//PRICE DATA
        	String priceSaving = StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("priceSavings"));
        	if(priceSaving.equalsIgnoreCase("0")){
        		m_tvAhorroEurosValue.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_ECONOMICO_EUROS_PLACEHOLDER), "0,00"));
        	}else{
        		m_tvAhorroEurosValue.setText(
        				String.format(I18nUtils.getTranslatedResource(R.string.TR_ECONOMICO_EUROS_PLACEHOLDER), 
        						m_decimalFormat.format(Double.valueOf(priceSaving)).toUpperCase()));
        	}
        	
        	//DISTANCE + TIME 
        	m_tvDistancia.setText(m_decimalFormat.format(
        			Double.valueOf(
        					StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("distanceMeters"))
        			).doubleValue()
        			/1000));
          	// timeInSeconds must be an integer string; a missing or decimal value throws and the
          	// m_Ruta updates below are skipped.
          	m_tvTiempo.setText(secondsToHourMinuteString(Integer.valueOf((String)m_kmlParser.getRutaMetadata().get("timeInSeconds"))));
        	
          	// The values are copied into m_Ruta in memory; this method does not call save.
          	if(m_Ruta != null) {
          		// Here distanceMeters must be an integer string, while the display above also
          		// accepts decimals; "1234.5" would throw at this step.
          		m_Ruta.setDistancia(Integer.valueOf(StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("distanceMeters"))));
          		m_Ruta.setCo2Savings(Double.valueOf(StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("co2Savings"))));
          		m_Ruta.setPriceSavings(Double.valueOf(StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("priceSavings"))));

          		//Mensaje de ahorro según el tipo de ruta
				if (Boolean.TRUE.equals(m_Ruta.getElectric())) {
                    m_tvAhorroMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORRO_MESSAGE_ELECTRIC).toUpperCase());
                    m_tvAhorroMessage.setVisibility(View.VISIBLE);
                } else {
                    m_tvAhorroMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORRO_MESSAGE_FUEL).toUpperCase());
                    m_tvAhorroMessage.setVisibility(View.VISIBLE);
                }

                //Mostramos el aviso de ruta eléctrica sólo si la ruta o el modo de la app son eléctricos
                if (!m_bIsComoLlegar) {
                    if (Boolean.TRUE.equals(m_Ruta.getElectric())) {
                        showElectricRouteAlert();
                    }
                } else {
                    if(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)){
                        showElectricRouteAlert();
                    }
                }
          	}
        } catch (Exception e) {
        	e.printStackTrace();
            LogUtils.d("Error obteniendo ahorro de ruta");
        }
    }

    /**
     * Shows the KML "message" metadata in a dialog, only when it is not empty.
     */
    private void showElectricRouteAlert() {
        String message = StringUtils.getStringNullSafe((String)m_kmlParser.getRutaMetadata().get("message"));
        if (!StringUtils.isEmpty(message)) {
            InfoAlertManager.showInfoDialog(RutasMapaActivity.this, message, I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        }
    }
    
    /**
     * Convert seconds to hours and minutes
     * <p/>
     *
     * @param time in seconds
     * @return string of hours and minutes
     */
    public String secondsToHourMinuteString(int time) {
        // Whole hours first, then whole minutes of the rest; leftover seconds are dropped. For
        // 3725: hours 1, remainder 125, mins 2.
        int hours = time / 3600;

        int remainder = time - hours * 3600;
        int mins = remainder / 60;

        // The minutes-only text is used only for zero hours and at least one minute: 300 gives 5
        // minutes, 3725 gives 1 hour 2 minutes, and 30 gives the hours-minutes text with 0 and 0.
        return (hours == 0 && mins > 0) ? String.format(I18nUtils.getTranslatedResource(R.string.TR_TIEMPO_RUTA_MINUTOS), mins) : String.format(I18nUtils.getTranslatedResource(R.string.TR_TIEMPO_RUTA_HORAS_MINUTOS), hours, mins);
    }


    /**
     * Clears the map and redraws the route and every enabled overlay from the already parsed KML,
     * collecting all drawn points into one bounds box for the camera. Needs a map and a parsed
     * KML; without KML only the traffic layer is updated.
     */
    private void refreshMapa() {
        if (m_gmMapa != null) {
            // The traffic layer follows its flag even before any KML is available.
            m_gmMapa.setTrafficEnabled(m_bTrafico);
            if (m_kmlParser != null) {
                dismissProgressDialog();
                m_progress = ProgressDialog.show(
                        RutasMapaActivity.this,
                        "",
                        I18nUtils.getTranslatedResource(R.string.TR_PROCESANDO_RUTA)
                );

                // Clearing first is what removes markers of filters that were just switched off.
                m_gmMapa.clear();
                LatLngBounds.Builder bld = new LatLngBounds.Builder();

                for (KMLLine linea : m_kmlParser.getKmlLines()) {
                    // Width 1 and blue are kept when a line has no style or applying it fails.
                    float fGrosor = 1;
                    int iColor = Color.BLUE;
                    try {
                        if (linea.getStyle() != null) {
                            LineStyle estilo = linea.getStyle().getLineStyle();
                            if (estilo != null) {
                                fGrosor = estilo.getWidth();
                                // The style color is prefixed with "#" and given to
                                // Color.parseColor, which accepts #RRGGBB or #AARRGGBB; an invalid
                                // string throws and the defaults stay.
                                iColor = Color.parseColor("#" + estilo.getColor());
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("Alphabet - Error aplicando el estilo a la línea de la ruta");
                        e.printStackTrace();
                    }
                    PolylineOptions plo = new PolylineOptions().addAll(linea.getPuntos()).color(iColor).width(fGrosor);
                    m_gmMapa.addPolyline(plo);
                    // Every route point joins the bounds, so the camera fit covers the whole line.
                    for(LatLng ll : linea.getPuntos()){
                    	bld.include(ll);
                    }
                }

                // The recharge filter shows charge points on electric routes and gas stations on
                // the others.
                if (m_bRecarga) {
                    if(m_bIsElectricRoute) {
                        for (KMLPoint point : m_kmlParser.getKmlPuntosRecarga()) {
                            createMarkerForKMLPoint(bld, point);
                        }
                    }else{
                        for (KMLPoint point : m_kmlParser.getKmlGasolineras()) {
                        	createMarkerForKMLPoint(bld, point);
                        }
                    }
                }
				
                if (m_bPuntosNegros) {
					for (KMLPoint point : m_kmlParser.getKmlIncidencias()) { 
						createMarkerForKMLPoint(bld, point);
                	}
                }
                
				if (m_bCamaras) {
					for (KMLPoint point : m_kmlParser.getKmlCamaras()) { 
						createMarkerForKMLPoint(bld,point);
                	}
                }
				
				if(m_bParkings) {
					for (KMLPoint point : m_kmlParser.getKmlParkings()) { 
						createMarkerForKMLPoint(bld,point);
	                }
                }
				
				if(m_bRadares) {
					for (KMLPoint point : m_kmlParser.getKmlRadares()) {
						createMarkerForKMLPoint(bld,point);
	                }
                }
				
				if(m_bOcio) {
					// The counter only feeds the console line below.
					int i = 0;
					for (KMLPoint point : m_kmlParser.getKmlOcio()) {
						createMarkerForKMLPoint(bld,point);
						i++;
	                }
					System.out.println("Ocio: "+i);
                }
				
				if(m_bTalleres) {
					for (KMLPoint point : m_kmlParser.getKmlTalleres()) {
						createMarkerForKMLPoint(bld,point);
	                }
                }

                //Mostramos la posición actual del dispositivo
                GeoPoint myLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
                if(myLocation != null){
                	LatLng userPosition = new LatLng(myLocation.getLatitudeE6()/1E6,myLocation.getLongitudeE6()/1E6);
		            MarkerOptions mymarker = new MarkerOptions();
		            mymarker.position(userPosition);
		            mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_my_location));
		            m_gmMapa.addMarker(mymarker);
		            bld.include(userPosition);
                }
                //Añadimos marcador de origen
                if(m_origenCoordinates != null){
                	//Si el origen es diferente a la localización del dispositivo, o bien no hay localización de disp.
                	//mostraremos el PUNTO DE ORIGEN
                	if((myLocation != null && (myLocation.getLatitudeE6() != m_origenCoordinates.getLatitude() || myLocation.getLongitudeE6() != m_origenCoordinates.getLongitude())) || (myLocation == null && m_origenCoordinates != null)){
                		LatLng origenPosition = new LatLng(m_origenCoordinates.getLatitude()/1E6,m_origenCoordinates.getLongitude()/1E6);
                		MarkerOptions mymarker = new MarkerOptions();
	                    mymarker.position(origenPosition);
	                    mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_inicio_ruta));
	                    m_gmMapa.addMarker(mymarker);
	                    bld.include(origenPosition);
                	}
                }
              	
              	// The destination marker is added whenever destination coordinates are known.
              	if(m_destinoCoordinates != null){
              		//Añadimos marcador de destino
      				LatLng destinoPosition = new LatLng(m_destinoCoordinates.getLatitude()/1E6,m_destinoCoordinates.getLongitude()/1E6);
      				MarkerOptions mymarker = new MarkerOptions();
                    mymarker.position(destinoPosition);
                    mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_destino));
                    m_gmMapa.addMarker(mymarker);
                    bld.include(destinoPosition);
              	}
              
              	// Fits all collected points with 100 px padding. newLatLngBounds throws
              	// IllegalStateException before the map has a size, so the fallback waits for the
              	// next layout pass and uses 40 px padding.
              	try {
		            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 100));
                } catch(IllegalStateException e) {
                	final View mapView = m_frgMap.getView();
					final LatLngBounds bounds = bld.build();
					if (mapView.getViewTreeObserver().isAlive()) {
						mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
							}
						});
					}
                }
                // Closes the "processing route" dialog opened at the start of this method.
                dismissProgressDialog();
            }
        }
    }
    
	/**
	 * Adds one marker for a KML point, storing the point id as snippet because the info window and
	 * click code later read the item type and database id from it. Points without a location add
	 * nothing, and any exception is caught per point so the other markers are still drawn.
	 */
	private void createMarkerForKMLPoint(LatLngBounds.Builder bld, final KMLPoint point){
		try {
			if(point.getLocation() != null){
				final MarkerOptions marker = new MarkerOptions();
				marker.snippet(point.getId());
				marker.position(point.getLocation());
				marker.title(StringUtils.getStringNullSafe(point.getName()));
				
				// Gas stations take an icon chosen from their price_level extended data.
				if(StringUtils.getStringNullSafe(point.getId()).contains("gasolinera")){
					//Marcador de gasolinera
					String priceLevel = point.getExtendedDataProperty("price_level");
					marker.icon(AlphabetApplicationStaticResources.getMapIconForGasolinera(priceLevel));
					
					m_gmMapa.addMarker(marker);
					
				}else if(StringUtils.getStringNullSafe(point.getId()).contains("garage")){
					//Marcador de taller
					Long itemId = ParseTools.getDatabaseIdForItem(point.getId());
					if(itemId != null){
						Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(itemId);
						if(taller != null){
							marker.icon(AlphabetApplicationStaticResources.getMapIconForTaller(taller.getMainTipoCategoriaId()));
						}else{
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon));
						}
					}else{
						marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon));
					}
					m_gmMapa.addMarker(marker);
					
				}else{
					// Other points use their KML icon: from the image loader's disc cache when the
					// file exists, otherwise downloaded first. A downloaded marker is added only
					// in onLoadingComplete, after this method returns; failed or cancelled loads
					// add no marker.
					if (point.getStyle() != null && point.getStyle().getIconStyle() != null && point.getStyle().getIconStyle().getIcon() != null) {
						//AQUÍ CARGAMOS EL ICONO DEL SERVIDOR (UIL-DISCCACHE)
						File bitmapFile = AlphabetApplication.getInstance().getImageLoader().getDiscCache().get(point.getStyle().getIconStyle().getIcon().getHref());
						if (bitmapFile.exists()) {    	        	
							marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(bitmapFile.getAbsolutePath())));
							System.out.println(point.getId() + " " + point.getName());
							m_gmMapa.addMarker(marker);
						} else {
							AlphabetApplication.getInstance().getImageLoader().loadImage(point.getStyle().getIconStyle().getIcon().getHref(), new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									marker.icon(BitmapDescriptorFactory.fromBitmap(loadedImage));
									m_gmMapa.addMarker(marker);
								}
	
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}
							});
						}
					} else {
						//Icono por defecto del mapa.
						marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.aa_default_mapicon));
						m_gmMapa.addMarker(marker);
					}
				}
				// The bounds include the point even when its marker is added later by the image
				// download.
				bld.include(point.getLocation());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rutas_map_activity, menu);
        // The filter item is kept so its icon and visibility can change as filters and the panel
        // change.
        m_itemFilter = menu.findItem(R.id.rutas_map_action_filter);
        m_itemFilter.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FILTROS));
        refreshFilterActionIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button goes through closeActivity, which may ask to save the route
                // first.
                closeActivity();
                break;
            case R.id.rutas_map_action_filter:
                changeFiltersFragmentVisibility();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The filter icon shows the selected variant when any of the eight flags is true.
     */
    private void refreshFilterActionIcon() {
        if (!m_bTrafico && !m_bPuntosNegros && !m_bRecarga && !m_bCamaras && !m_bRadares && !m_bParkings && !m_bOcio && !m_bTalleres) {
            m_itemFilter.setIcon(R.drawable.ic_action_filtros);
        } else {
            m_itemFilter.setIcon(R.drawable.ic_action_filtros_sel);
        }
    }


    /**
     * FragmentTransaction.commit is asynchronous, so both isVisible calls here still report the
     * state before the toggle. If the panel was visible it is being hidden: the map mode button
     * returns and the normal action bar comes back. If it was hidden, the map mode button goes,
     * home is disabled and the OK/Cancel bar is shown.
     */
    private void changeFiltersFragmentVisibility() {
        refreshOnMapActionButtonsVisibility(m_frgFiltros.isVisible());
        changeFragmentVisibility(m_frgFiltros, !m_frgFiltros.isVisible());
        if (m_frgFiltros.isVisible()) {
            getAlphabetActionBar().setHomeButtonEnabled(true);
            getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
            getAlphabetActionBar().setDisplayShowHomeEnabled(true);
            getAlphabetActionBar().setDisplayShowTitleEnabled(false);
            m_itemFilter.setVisible(true);
            getAlphabetActionBar().setCustomView(m_vNormalActionBar);
        } else {
            getAlphabetActionBar().setHomeButtonEnabled(false);
            getAlphabetActionBar().setDisplayHomeAsUpEnabled(false);
            getAlphabetActionBar().setDisplayShowHomeEnabled(false);
            getAlphabetActionBar().setDisplayShowTitleEnabled(false);
            m_itemFilter.setVisible(false);
            getAlphabetActionBar().setCustomView(m_vFiltersActionBar);
        }
    }

    /**
     * Shows or hides the fragment with the slide-from-top animations.
     */
    private void changeFragmentVisibility(Fragment fragment, boolean isVisible) {
        FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
        m_fragmentTransaction.setCustomAnimations(R.anim.slidedown_from_top, R.anim.slideup_to_top);
        if (isVisible) {
            m_fragmentTransaction.show(fragment);
        } else {
            m_fragmentTransaction.hide(fragment);
        }
        m_fragmentTransaction.commit();
    }

    /**
     * Shows one fragment and hides the other in one transaction with the push-left animations.
     */
    private void swapFragmentShowed(Fragment fragmentToShow, Fragment fragmentToHide) {
        FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
        m_fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        m_fragmentTransaction.show(fragmentToShow);
        m_fragmentTransaction.hide(fragmentToHide);
        m_fragmentTransaction.commit();
    }

    /**
     * The map mode button is hidden while the filters panel covers the map.
     */
    private void refreshOnMapActionButtonsVisibility(boolean isMapVisible) {
        m_btnChangeMapMode.setVisibility(isMapVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the background thread: builds the request URL, downloads the KML, parses it and
     * stores a processed KMLParser in m_kmlParser. Returns TRUE only when the Serializer yields a
     * Kml; an empty URL, a null Kml or any exception gives FALSE.
     */
    private Boolean launchRouteRequest() {
        try {
            if (!StringUtils.isEmpty(m_Ruta.getRequestUrl())) {
                StringBuilder sbURL = new StringBuilder(StringUtils.getStringNullSafe(m_Ruta.getRequestUrl()));
                //Añadimos, solo si se trata de una ruta eléctrica, los valores de autonomía actual y autonomía máxima.
                //El primero es la autonomía actual del usuario. El segundo, la autonomía máxima.
                if(Boolean.TRUE.equals(m_Ruta.getElectric())){
                    if(m_lNuevaAutonomia != null){
                        try{
                            sbURL.append("&currentAutonomy=")
                                    .append(m_lNuevaAutonomia.toString());
                        }catch(Exception e){
                            e.printStackTrace();
                            LogUtils.d("Alphabet - RutasMapa: no se ha podido parsear el Long a String");
                        }
                    }
                    // A positive cached maximum is sent as maxAutonomy; otherwise the current
                    // autonomy is reused. With current 120 and cached maximum 0 the URL ends
                    // "&currentAutonomy=120&maxAutonomy=120".
                    if(AlphabetApplicationCache.getInstance().getAutonomiaMaxima() != null && AlphabetApplicationCache.getInstance().getAutonomiaMaxima().intValue() > 0){
                        sbURL.append("&maxAutonomy=")
                                .append(AlphabetApplicationCache.getInstance()
                                        .getAutonomiaMaxima().toString());
                    }else if(m_lNuevaAutonomia != null){
                        sbURL.append("&maxAutonomy=")
                                .append(m_lNuevaAutonomia.toString());
                    }
                }


                System.out.println(sbURL.toString());
                URL routeURL = new URL(StringUtils.getStringNullSafe(sbURL.toString()));
                URLConnection connection = routeURL.openConnection();

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                Serializer kmlSerializer = new Serializer();

                StringBuilder sb = new StringBuilder();
                String line;
                try {
                    // Lines are joined without separators; the whole response is kept in memory
                    // before parsing.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    // The reader is closed even when reading fails part way.
                    in.close();
                }
                Kml kml = kmlSerializer.read(sb.toString());
                if (kml != null) {
                    m_kmlParser = new KMLParser(RutasMapaActivity.this, kml);
                    // The fuel type must be set before processKML runs.
                    m_kmlParser.setFuelType(m_fuelType);
                    m_kmlParser.processKML();
                    return Boolean.TRUE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }


    /**
     * Closes the filters panel, updates the filter icon and redraws from the KML already parsed,
     * without a new download.
     */
    public void acceptFiltersAndRefreshData() {
        changeFiltersFragmentVisibility();
        refreshFilterActionIcon();
        refreshMapa();
    }

    /**
     * Only closes the panel; the map is not redrawn.
     */
    public void closeFiltersTab() {
        changeFiltersFragmentVisibility();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filters panel before leaving the activity.
        if (m_frgFiltros.isVisible()) {
            changeFiltersFragmentVisibility();
        } else {
            closeActivity();
        }
    }

    /**
     * A route that was never saved (null Oid) triggers a dialog asking to keep it in favourites:
     * "yes" saves it and hands it to the favourites manager before finishing, "no" just finishes.
     * Saved routes finish at once.
     */
    private void closeActivity() {
        if(m_Ruta != null && m_Ruta.getOid() == null){
            InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(RutasMapaActivity.this,
                    "",
                    I18nUtils.getTranslatedResource(R.string.TR_CONSERVAR_RUTA_EN_FAVORITOS),
                    I18nUtils.getTranslatedResource(R.string.TR_SI_POR_FAVOR),
                    I18nUtils.getTranslatedResource(R.string.TR_NO_GRACIAS),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manageRuta();
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * An unsaved route always shows the "off" icon; a saved one shows the state FavoritosManager
     * reports.
     */
    private void refreshFavicon() {
        //Dejamos el icono que corresponda para marcar como favorito / no favorito
        if(m_Ruta != null && m_Ruta.getOid() != null){
            if(FavoritosManager.isFavorito(m_Ruta)){
                m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
            }else{
                m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
            }
        }else{
            m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
        }
    }

    /**
     * Saves the route first when it has no Oid, so the favourites manager receives a stored route.
     */
    private void manageRuta() {
        if (m_Ruta != null) {
            if (m_Ruta.getOid() == null) {
                m_Ruta.save();
            }
            FavoritosManager.manageFavorito(m_Ruta);
        }
    }

    /**
     * Accessors for the filter flags; a changed flag reaches the map only at the next refreshMapa.
     */
    public boolean isTrafico() {
        return m_bTrafico;
    }

    public void setTrafico(boolean isTrafico) {
        m_bTrafico = isTrafico;
    }

    public boolean isPuntosNegros() {
        return m_bPuntosNegros;
    }

    public void setPuntosNegros(boolean isPuntosNegros) {
        m_bPuntosNegros = isPuntosNegros;
    }

    public boolean isRecarga() {
        return m_bRecarga;
    }

    public void setRecarga(boolean isRecarga) {
        m_bRecarga = isRecarga;
    }

    public boolean isCamaras() {
        return m_bCamaras;
    }

    public void setCamaras(boolean isCamaras) {
        m_bCamaras = isCamaras;
    }

    public boolean isRadares() {
        return m_bRadares;
    }

    public void setRadares(boolean isRadares) {
        m_bRadares = isRadares;
    }

    public boolean isParkings() {
        return m_bParkings;
    }

    public void setParkings(boolean isParkings) {
        m_bParkings = isParkings;
    }

    public boolean isTalleres() {
        return m_bTalleres;
    }

    public void setTalleres(boolean isTalleres) {
        m_bTalleres = isTalleres;
    }

	/**
	 * Opens the detail screen for the tapped marker's item. The snippet is tested by substring in
	 * order (parking, recarga, gasolinera, incidencia, camara, radar, garage) and the first match
	 * wins; incidents and radars open nothing. Items without a database id open nothing, and the
	 * window is hidden in all cases.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
    	if(marker != null && !StringUtils.isEmpty(marker.getSnippet())){
        	Long itemId = ParseTools.getDatabaseIdForItem(marker.getSnippet());
            if(itemId != null){
            	if(marker.getSnippet().contains("parking")) {
                	Establecimiento parking = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(itemId);
                	if(parking != null){
						LaunchUtils.launchParkingDetalleByReference(RutasMapaActivity.this,parking.getReference());
            		}
            	} else if(marker.getSnippet().contains("recarga")) {
                	PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(itemId);
                	if(puntoRecarga != null){
		                LaunchUtils.launchPuntoRecargaDetalle(RutasMapaActivity.this, puntoRecarga);
            		}
            	} else if(marker.getSnippet().contains("gasolinera")) {
            		Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(itemId);
                	if(gasolinera != null){
                    	LaunchUtils.launchGasolineraDetalle(RutasMapaActivity.this, gasolinera);
            		}
            	} else if(marker.getSnippet().contains("incidencia")){
            		//nothing to do
		        }else if(marker.getSnippet().contains("camara")){
		            Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(itemId);
		            if(camara != null){
		            	LaunchUtils.launchCamaraDetalle(RutasMapaActivity.this, camara);
		        	}
		        }else if(marker.getSnippet().contains("radar")){
		            //nothing to do
		        }else if(marker.getSnippet().contains("garage")){
		            Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(itemId);
		            if(taller != null){
		            	LaunchUtils.launchTallerDetalle(RutasMapaActivity.this, taller);
		        	}
		        }
            }else{
            	if(marker.getSnippet().contains("gasolinera")){
            	}else if(marker.getSnippet().contains("parking")) {
                }
            }
        	marker.hideInfoWindow();
		}
	}

	/**
	 * Returning null here and a view from getInfoWindow means the custom view replaces the whole
	 * window; when getInfoWindow returns null too, the map shows its default window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Builds the custom info window for a marker by the type found in its snippet, testing
	 * substrings in a fixed order so the first match wins. Each branch configures a fresh holder,
	 * fills its views, points the listeners at this marker and registers the view with
	 * mapWrapperLayout. It returns null when the item cannot be found, which leaves the default
	 * window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
        View infoWindowView = null;
		if(marker != null && !StringUtils.isEmpty(marker.getSnippet())){
			//CASO DE PARKING
			if(marker.getSnippet().contains("parking")){
				configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_PARKING);
				// Parkings with a database id read the Establecimiento row; those known only from
				// the KML are filled by manageParkingWithoutID from the parser's parking map.
				if(ParseTools.getDatabaseIdForItem(marker.getSnippet()) != null) {
					Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
					if(establecimiento != null && mInfoWindowHolder.rootView != null){
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(establecimiento.getNombre()));
						// Distance from the cached device location, formatted with at most two
						// decimals, e.g. 3.456 becomes 3.46.
						mInfoWindowHolder.puntoKilometrico.setText(
                            String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                            m_decimalFormat.format(
                            		establecimiento.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation())
	                            	)
                            ).toUpperCase());
						
						// Parkings use the gas-station layout, so its price and separator are
						// hidden.
						mInfoWindowHolder.precio.setVisibility(View.GONE);
						mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);
						
						refreshFavicon(mInfoWindowHolder.btnFavicon, establecimiento);
                        // Both listeners must hold this marker, since the same touch listeners are
                        // reused for whatever marker is shown.
                        mFaviconListener.setMarker(marker);
                        mRutaIconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
					}
				} else {
					infoWindowView = manageParkingWithoutID(marker);
				}
			//CASO DE RECARGA
			}else if(marker.getSnippet().contains("recarga")){
				configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
                // Charge points are looked up by the parsed id with no separate null check before
                // the query.
                PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
                if(puntoRecarga != null && mInfoWindowHolder.rootView != null){
                    mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(puntoRecarga.getNombre()));
                    mInfoWindowHolder.puntoKilometrico.setText(
                            String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                                    m_decimalFormat.format(
                                    		puntoRecarga.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation())
                            		)
                    		).toUpperCase()
                    );

                    mInfoWindowHolder.precio.setVisibility(View.GONE);
                    mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);

                    refreshFavicon(mInfoWindowHolder.btnFavicon,puntoRecarga);
                    mFaviconListener.setMarker(marker);
                    mRutaIconListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                    infoWindowView = mInfoWindowHolder.rootView;
                }
			//CASO DE GASOLINERA
            }else if(marker.getSnippet().contains("gasolinera")) {
                // Gas stations use the MAP_MODE_RECARGA layout, the same one as charge points. The
                // favourite listener decides between Gasolinera and PuntoRecarga by the snippet.
                configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
                
                if(ParseTools.getDatabaseIdForItem(marker.getSnippet()) != null) {
                	Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
                	if(gasolinera != null && mInfoWindowHolder.rootView != null){
                		mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(gasolinera.getEmpresa()).toUpperCase());
						// The stored distancia text is shown as it is, not recomputed from the
						// device location.
						mInfoWindowHolder.puntoKilometrico.setText(
                            String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                            	StringUtils.getStringNullSafe(gasolinera.getDistancia())
                        	).toUpperCase()
                        );
                		
                		// The price text color follows the station's price level.
                		mInfoWindowHolder.precio.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_PRECIO_LITRO_PLACEHOLDER), StringUtils.getStringNullSafe(gasolinera.getPrecio())));
                        mInfoWindowHolder.precio.setTextColor(
                            AlphabetApplicationStaticResources.getColorPriceForGasolinera(
                            	RutasMapaActivity.this, StringUtils.getStringNullSafe(gasolinera.getNivelPrecio())));
						
                        refreshFavicon(mInfoWindowHolder.btnFavicon,gasolinera);
                        mFaviconListener.setMarker(marker);
                        mRutaIconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
                	}
                } else {
                	// A station known only from the KML is read from the parser's map keyed by the
                	// full snippet; name, price and price level come from the marker and the KML
                	// data.
                	KMLPoint gasolinera = (KMLPoint) m_kmlParser.getHashGasolineras().get(marker.getSnippet());
                	if(gasolinera != null && mInfoWindowHolder.rootView != null){
                		mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(marker.getTitle()));
						if(marker.getPosition() != null) {
							// The marker position in degrees becomes a microdegree GeoPoint for
							// GeoUtils, e.g. 40.4168 gives 40416800.
							double distance = GeoUtils.getDistance(
                                    AlphabetApplicationCache.getInstance().getDeviceLocation(),
                                    new GeoPoint(
                                    		(int)(marker.getPosition().latitude*1e6), 
                                    		(int)(marker.getPosition().longitude*1e6)));
							mInfoWindowHolder.puntoKilometrico.setText(
                                String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                                m_decimalFormat.format(distance)
                            ).toUpperCase());
						} else {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), "--").toUpperCase());
						}
						
                		mInfoWindowHolder.precio.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_PRECIO_LITRO_PLACEHOLDER), StringUtils.getStringNullSafe(gasolinera.getExtendedDataProperty("price"))));
                        mInfoWindowHolder.precio.setTextColor(AlphabetApplicationStaticResources.getColorPriceForGasolinera(RutasMapaActivity.this, StringUtils.getStringNullSafe(gasolinera.getExtendedDataProperty("price_level"))));
                        
                        refreshFavicon(mInfoWindowHolder.btnFavicon,gasolinera);
                        mFaviconListener.setMarker(marker);
                        mRutaIconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
                	}
                }
            //CASO DE RADAR
            }else if(marker.getSnippet().contains("radar")){
                // The radar row is looked up before configuring the layout, so a missing radar
                // returns null and leaves the previous holder in place.
                Radar radar = (Radar) RadarTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
                if(radar != null){
                    configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_RADARES);
                    if(mInfoWindowHolder.rootView != null){
                        mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(radar.getAlias()));
						mInfoWindowHolder.puntoKilometrico.setText(
							String.format(
    							I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
    							m_decimalFormat.format(radar.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
						
						// Radars hide the separator next to the favourite button; no favourite
						// icon state is set for them.
						mInfoWindowHolder.faviconSeparator.setVisibility(View.GONE);
                        mFaviconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
                    }
                }
            //CASO DE CAMARA
            }else if(marker.getSnippet().contains("camara")){
            	Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
            	if(camara != null){
            		configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS);
                    if(mInfoWindowHolder.rootView != null){
                        mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(camara.getAlias()));
                        mInfoWindowHolder.puntoKilometrico.setText(
                            String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                                m_decimalFormat.format(camara.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))
                            ).toUpperCase()
                        );
                        
                        refreshFavicon(mInfoWindowHolder.btnFavicon, camara);
                        mFaviconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
                    }
            	}
            //CASO DE INCIDENCIAS
            }else if(marker.getSnippet().contains("incidencia")) {
                // Incidents have no database lookup: they reuse the radar layout and show only the
                // marker title.
                configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_RADARES);
                if(mInfoWindowHolder.rootView != null){
                    mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(marker.getTitle()));
                    mInfoWindowHolder.faviconSeparator.setVisibility(View.GONE);

                    mFaviconListener.setMarker(marker);
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                    infoWindowView = mInfoWindowHolder.rootView;
                    
                }
            //TALLERES
            }else if(marker.getSnippet().contains("garage")) {
            	configureInfoWindows(AlphabetApplicationStaticResources.MAP_MODE_TALLERES);
                
            	if(ParseTools.getDatabaseIdForItem(marker.getSnippet()) != null) {
            		Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(ParseTools.getDatabaseIdForItem(marker.getSnippet()));
            		if(taller != null && mInfoWindowHolder.rootView != null){
            			mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(taller.getNombre()));
            			if(marker.getPosition() != null) {
							double distance = GeoUtils.getDistance(
									AlphabetApplicationCache.getInstance().getDeviceLocation(),
									new GeoPoint(
											(int)(marker.getPosition().latitude*1e6), 
											(int)(marker.getPosition().longitude*1e6)));
							mInfoWindowHolder.puntoKilometrico.setText(
                                String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA),
                                m_decimalFormat.format(distance)).toUpperCase()
                            );
						} else {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), "--").toUpperCase());
						}
							
                        // The category image comes from the workshop's main category id.
                        mInfoWindowHolder.image.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(taller.getMainTipoCategoriaId()));
						
                        refreshFavicon(mInfoWindowHolder.btnFavicon,taller);
                        mFaviconListener.setMarker(marker);
                        mRutaIconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
            		}
            	} else {
					KMLPoint taller = (KMLPoint) m_kmlParser.getHashTalleres().get(marker.getSnippet());
					if(taller != null && mInfoWindowHolder.rootView != null){
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(marker.getTitle()));
						if(marker.getPosition() != null) {
							double distance = GeoUtils.getDistance(
                                    AlphabetApplicationCache.getInstance().getDeviceLocation(),
                                    new GeoPoint(
                                    		(int)(marker.getPosition().latitude*1e6), 
                                    		(int)(marker.getPosition().longitude*1e6)));
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(distance)).toUpperCase());
						} else {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), "--").toUpperCase());
						}
						
						// A workshop known only from the KML has no category, so its image is made
						// invisible.
						mInfoWindowHolder.image.setVisibility(View.INVISIBLE);
						
                        refreshFavicon(mInfoWindowHolder.btnFavicon,taller);
                        mFaviconListener.setMarker(marker);
                        mRutaIconListener.setMarker(marker);
                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
                        infoWindowView = mInfoWindowHolder.rootView;
					}
				}
            }
		}
		return infoWindowView;
	}
	
	/**
	 * Fills the parking info window for a parking that has no database id, using the parser's
	 * parking map keyed by the snippet. It relies on the caller having just configured the holder
	 * for parking mode, and returns null when the point or the view is missing.
	 */
	private View manageParkingWithoutID(Marker marker) {
		View infoWindowView = null;
		KMLPoint parking = (KMLPoint) m_kmlParser.getHashParkings().get(marker.getSnippet());
	    if(parking != null && mInfoWindowHolder.rootView != null){
		    mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(marker.getTitle()));
		    if(marker.getPosition() != null) {
		    	double distance = GeoUtils.getDistance(
                        AlphabetApplicationCache.getInstance().getDeviceLocation(),
                        new GeoPoint(
                        		(int)(marker.getPosition().latitude*1e6), 
                        		(int)(marker.getPosition().longitude*1e6)));
			    mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(distance)).toUpperCase());
		    } else {
		    	mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), "--").toUpperCase());
		    }
                
		    mInfoWindowHolder.precio.setVisibility(View.GONE);
		    mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);
                
            refreshFavicon(mInfoWindowHolder.btnFavicon,parking);
            mFaviconListener.setMarker(marker);
            mRutaIconListener.setMarker(marker);
            mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
            infoWindowView = mInfoWindowHolder.rootView;
	    }
	    return infoWindowView;
    }
	
	/**
	 * Sets the on or off favourite drawable for any item FavoritosManager accepts, including raw
	 * KML points.
	 */
	private void refreshFavicon(ImageButton favicon, Object item){
        //Dejamos el icono que corresponda para marcar como favorito / no favorito
        if(FavoritosManager.isFavorito(item)){
        	favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
        }else{
        	favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
        }
    }
	

	
	/**
	 * Requests fresh gas-station details: the importation id parsed from the snippet is
	 * substituted into the service URL template, a cancelable progress dialog is shown, and the
	 * answer arrives in onGasolinerasDetalleResponse.
	 */
	private void requestGasolineraDetail(Marker item){
		if(item != null){
			String id = ParseTools.getDatabaseImportationIdForItem(item.getSnippet());
			m_gasDetailService = new GasolinerasDetalleService();
		    m_gasDetailService.setServiceUrl("http://routes.example/webservice-backdoor.php/detalle-gasolinera?id={GASOLINERA_IMPORTATION_ID}".replace("{GASOLINERA_IMPORTATION_ID}", id));
		    dismissProgressDialog();
		    m_progress = ProgressDialog.show(RutasMapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA), true, true);
		    m_gasDetailService.getGasolinerasDetalle(new GasolinerasDetalleRequest(), RutasMapaActivity.this);
		}
	}

	/**
	 * Service errors get no handling here; the cancelable progress dialog stays until the user
	 * cancels it or the activity pauses.
	 */
	@Override
	public void onError(ServiceResponseError serviceResponseError) {
		
	}

	@Override
	public void onGasolinerasDetalleResponse(GasolinerasDetalleResponse response) {
		// The progress dialog is closed whatever the response; only a successful one opens the
		// detail screen with the fetched station.
		dismissProgressDialog();
        if(response != null && response.isSuccess()){
        	System.out.println("Response del detalle: "+response.getGasolinera().getEmpresa());
        	LaunchUtils.launchGasolineraDetalle(RutasMapaActivity.this, response.getGasolinera());
        }
	}
	
    /**
     * Downloads and parses the route off the main thread, then updates the UI from onPostExecute.
     * It yields false when there is no route, no network or the request fails.
     */
    private class MapRouteInfoRetriever extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            if (m_Ruta != null) {
                // Network availability is checked before the request so an offline device gets a
                // specific message.
                if (NetworkUtils.isNetworkAvailable(RutasMapaActivity.this)) {
                    return launchRouteRequest();
                } else {
                    InfoAlertManager.showInfoDialog(RutasMapaActivity.this,
                            I18nUtils.getTranslatedResource(R.string.TR_RED_NO_DISPONIBLE),
                            I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            // The loading dialog shown in onCreate is closed before refreshMapa opens its own
            // "processing" dialog.
            dismissProgressDialog();
            if (Boolean.TRUE.equals(response)) {
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        // Data is always refreshed, but the map is drawn only when its fragment is
                        // visible.
                        if (m_frgMap.isVisible()) {
                            refreshMapa();
                        }
                    }
                });
            } else {
                // Failure is reported through one generic dialog, whatever the cause.
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InfoAlertManager.showInfoDialog(RutasMapaActivity.this,
                                I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_RUTA),
                                I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                });
            }
        }
    }
    
    /**
     * Reverse geocodes the microdegree origin into "street, locality, country". The street part is
     * used when the address has at least one line (getMaxAddressLineIndex() >= 0). A null
     * locality or country is formatted as the text "null".
     */
    private class GetAddressTask extends AsyncTask<GeoPoint, Void, String> {
        @Override
        protected String doInBackground(GeoPoint... params) {
            // The geocoder uses the default locale, so the address text comes back in the device
            // language.
            Geocoder geocoder = new Geocoder(RutasMapaActivity.this, Locale.getDefault());
            // Get the current location from the input parameter list
            GeoPoint loc = params[0];
            // Create a list to contain the result address
            List<Address> addresses = null;
            try {
                // Asks for at most one address, using coordinates converted from microdegrees to
                // degrees.
                addresses = geocoder.getFromLocation(loc.getLatitudeE6()/1E6, loc.getLongitudeE6()/1E6, 1);
            } catch (IOException e1) {
                // Geocoder failures return null, so onPostExecute keeps the original "my location"
                // origin text.
                Log.e("RecargaDetalleActivity", "IO Exception in getFromLocation()");
                e1.printStackTrace();
                return null;
            } catch (IllegalArgumentException e2) {
                // Error message to post in the log
                String errorString = "Illegal arguments " +
                        Double.toString(loc.getLatitudeE6()/1E6) +
                        " , " +
                        Double.toString(loc.getLongitudeE6()/1E6) +
                        " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return null;
            }
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);
                // Return the text
                return String.format("%s, %s, %s",
                        // If there's a street address, add it
                        address.getMaxAddressLineIndex() >= 0 ?
                                address.getAddressLine(0) : "",
                        // Locality is usually a city
                        address.getLocality(),
                        // The country of the address
                        address.getCountryName());
            } else {
                // No match also returns null and leaves the origin text unchanged.
                return null;
            }
        }

		@Override
        protected void onPostExecute(String address) {
        	if (!StringUtils.isEmpty(address)) {
                // A null locality or country was formatted as the text "null"; removing it turns
                // "Main St 1, null, Spain" into "Main St 1, , Spain".
                m_Ruta.setOrigen(address.replace("null", ""));
			}
            // configureActivity runs whether or not the lookup found an address, so the route
            // still loads.
            configureActivity();
        }
    }
	
}
