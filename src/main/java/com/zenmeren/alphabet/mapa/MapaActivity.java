/*
 * Shows one kind of point of interest on a map or in a list: parkings, leisure places, fuel or
 * charging stations, cameras, radars or workshops, chosen by the mode in the starting intent.
 * refreshData picks an origin, which is a user-chosen point or else the cached device location,
 * and may fetch fresh data remotely. A finder task or service callback then queries the local
 * database into the m_filtered* lists, and refreshMapa or the list fragment draws whichever view
 * is visible. m_bIsRequestInProgress keeps searches from overlapping, and GPS fixes, long presses
 * and origin drags start new searches. One reused info-window view serves every marker.
 */
package com.zenmeren.alphabet.mapa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFilterButtonsPressedListener;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MapWrapperLayout;
import com.zenmeren.alphabet.custom.OnInfoWindowElemTouchListener;
import com.zenmeren.alphabet.mapa.distancia.DistanciaUtils;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoImagen;
import com.zenmeren.alphabet.model.EstablecimientoImagenTable;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerCategoriaInfo;
import com.zenmeren.alphabet.model.TallerCategoriaInfoTable;
import com.zenmeren.alphabet.model.TallerMarcaVehiculoTable;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.model.TallerTallerCategoriaTable;
import com.zenmeren.alphabet.model.TallerTallerServicioTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.ConnectRequest;
import com.zenmeren.alphabet.webservices.connect.ConnectResponse;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasRequest;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasResponse;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasService;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresRequest;
import com.zenmeren.alphabet.webservices.radares.RadaresResponse;
import com.zenmeren.alphabet.webservices.radares.RadaresService;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.TalleresRequest;
import com.zenmeren.alphabet.webservices.talleres.TalleresResponse;
import com.zenmeren.alphabet.webservices.talleres.TalleresService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.ErrorAlertManager;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the map's click, long-click, drag and info-window handler, the GPS
 * listener and the listener of every web service it calls. Every one of those callbacks therefore
 * lands on members of this class and reads or writes the same fields, above all the origin
 * positions, the filtered lists and the request flag. Callbacks are not guaranteed to arrive on
 * the main thread, which is why most of them post their UI work to m_Handler.
 */
public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, IGpsLocationUpdaterListener,
		GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener {

	/**
	 * Passed as the maxwidth parameter of every place-photo URL. getInfoWindow and
	 * downloadEstablecimientoImage must build exactly the same URL, including this value, because
	 * the image loader's disc cache is looked up by the full URL. If one place changed the width,
	 * the info window would never find the file that the download stored.
	 */
	private static final String DEFAULT_WIDTH_ICON = "100";
	private static final int ZOOM_LEVEL = 15;

	/* Constantes y variables de conectividad */
	private static final int MAX_CONECTION_RETRIES = 3;
	/**
	 * Counts reconnect attempts after an unsuccessful gasolineras, radares or talleres response,
	 * and is shared by all three. It is reset to 0 only when MAX_CONECTION_RETRIES is reached.
	 * With the limit of 3, attempts 0, 1 and 2 each trigger a reconnect, and the fourth
	 * consecutive failure shows the dialog that finishes the activity.
	 */
	private int m_iConectionTries = 0;

	/* Mapa, géstos y fragmentos */
	private GoogleMap m_gmMapa;
	/**
	 * The visibility of this fragment, together with m_frgLista's, decides where results go. Every
	 * finder and response callback redraws the map when it is visible and refreshes the list
	 * otherwise, so exactly one of the two should be shown at a time.
	 */
	private SupportMapFragment m_frgMap;
	/**
	 * List view of the same results. refreshListFragment passes it the search text and the
	 * favourites flag, and swapFragmentShowed toggles it against m_frgMap with a slide animation.
	 */
	private MapaListaFragment m_frgLista;
	/**
	 * Filter panel shown over the current view. It is also installed as
	 * m_filterButtonsPressedListener, and launchPlacesRequest reads its current filters as a
	 * fallback category list.
	 */
	private MapaFiltrosFragment m_frgFiltros;
	/**
	 * Initialised with the map and a 50 dp value in pixels in onCreate. getInfoWindow hands it
	 * each marker together with the shared info-window root view every time a window is built.
	 */
	private MapWrapperLayout mapWrapperLayout;
	/**
	 * List and map buttons act as a pair of tabs. Exactly one is selected, matching which fragment
	 * swapFragmentShowed last showed, and the map one is selected at start.
	 */
	private TextView m_btnLista;
	private TextView m_btnMapa;
	/**
	 * Alternates the map between normal and satellite imagery. Its label always names the type the
	 * next tap will select, so it reads satellite while the map is normal.
	 */
	private TextView m_btnChangeMapMode;
	/**
	 * Shown only when the screen opened in the recharge mode. Its text is set by refreshData
	 * according to the app mode, and a tap asks for the nearest station only.
	 */
	private TextView m_tvClosestStation;
	/**
	 * Panel describing a workshop category, filled by onCategoryClicked. It is closed by its own
	 * close icon, by the back key and in onPause.
	 */
	private RelativeLayout m_rlTallerCategoryInfo;
	private ImageView m_ivTallerCategoryInfoClose;
	/**
	 * Recentres the map on the device position. When a user origin exists it first asks whether to
	 * search again from the device position instead. It is hidden while the list is shown.
	 */
	private ImageButton m_ibBackToMyPosition;
	/**
	 * Set to the filter fragment in onCreate. The Cancel button of the filter action bar notifies
	 * it before the panel closes, so the fragment can drop the changes that were not accepted.
	 */
	private IOnFilterButtonsPressedListener m_filterButtonsPressedListener;

	/* Barra superior */
	private MenuItem m_itemBuscar;
	/**
	 * Search field inside the search menu item. Its query filters the list only while
	 * m_bSearchMode is true, that is, while the item is expanded.
	 */
	private SearchView m_svBuscador;
	private MenuItem m_itemFiltro;
	/**
	 * True while the search item is expanded. refreshListFragment ignores any leftover query text
	 * when this is false.
	 */
	private boolean m_bSearchMode = false;
	/**
	 * Taken from the intent. When true, every database search inner-joins the favourites
	 * relationship of its table, so only favourites appear on the map and in the list.
	 */
	private boolean m_bFavoritosMode = false;
	/**
	 * Two custom action-bar views. The first holds the mode title and the second the OK and Cancel
	 * buttons used while the filter panel is open. changeFiltersFragmentVisibility installs one or
	 * the other.
	 */
	private View m_vNormalActionBar, m_vFiltersActionBar;

	/**
	 * Control the GeoPoint that corresponds with the current user position
	 */
	private GeoPoint m_gpCurrentPosition;
	/**
	 * Controls the position the user has marked as the origin of the route to be calculated.
	 */
	private GeoPoint m_gpAlternativeOriginPosition;
	/**
	 * Set by the closest-station button. While it is true, retrievePuntosDeRecarga and
	 * retrieveGasolineras return at most one record, the nearest to the origin, and refreshMapa
	 * opens that record's info window at once. It is cleared when PuntosRecargaFinder or
	 * onGasolinerasResponse finishes.
	 */
	private boolean m_bLookingForClosestStation = false;
	/**
	 * Determines if the user wants or not to display his position in the map
	 */
	private boolean m_bShowCurrentPosition = true;

	/**
	 * Only the latest progress dialog is tracked. A newer search or finder overwrites the
	 * reference, and dismissProgressDialog closes whichever dialog was shown last.
	 */
	private ProgressDialog m_progressDialog;
	/**
	 * Created together with the activity, which Android constructs on the main thread. Runnables
	 * posted here from service callbacks and background tasks therefore run on that thread and may
	 * touch views.
	 */
	private Handler m_Handler = new Handler();

	/* Listados de datos, ya filtrados */
	/**
	 * Filled by the retrieve methods on the background thread and read by retrieveMarkersForMap
	 * and the list fragment. Only the list that matches the current mode is drawn.
	 */
	private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<PuntoRecarga>();
	/**
	 * Each of these lists is cleared and refilled by its retrieve method, and the nearby search
	 * behind it is limited to MAX_ITEMS_SHOWED rows. The getters further down return these same
	 * instances.
	 */
	private ArrayList<Camara> m_filteredCamaras = new ArrayList<Camara>();
	private ArrayList<Radar> m_filteredRadares = new ArrayList<Radar>();
	private ArrayList<Gasolinera> m_filteredGasolineras = new ArrayList<Gasolinera>();
	/**
	 * Parkings and leisure places are both Establecimiento rows, told apart by the isParking
	 * column. Each retrieveEstablecimientos call clears and fills just one of these two lists.
	 */
	private ArrayList<Establecimiento> m_filteredParkings = new ArrayList<Establecimiento>();
	private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<Establecimiento>();
	private ArrayList<Taller> m_filteredTalleres = new ArrayList<Taller>();

	/**
	 * Determines which type of POI is displayed in the map.
	 * One of the AlphabetApplicationStaticResources.MAP_MODE_* values.
	 */
	private Long m_lCurrentMapMode;
	/**
	 * Controls the Long Id of some specific POI to display in the screen e.g. for the navigation detail.
	 * When not null, the retrieve methods load the record with this primary key instead of searching
	 * around a location.
	 */
	private Long m_lIdLookingForSomePOI;
	// En modo OCIO no se hace la búsqueda remota mientras sea la primera vez que se accede a dicho modo
	private boolean m_bFirstTimeOnOcio = true;
	/**
	 * Guards against overlapping searches: each branch sets it before showing the progress dialog
	 * and starting the call, and skips the search while it is true. The finders' onPostExecute, the
	 * on*Response and onError callbacks, MapInfoRetriever on failure and the missing-fuel-type return in
	 * makeGasolinerasCall clear it.
	 */
	private boolean m_bIsRequestInProgress = false;
	/**
	 * Records that the filter menu item must be hidden at a moment when the menu did not exist
	 * yet. refreshFilterActionIcon applies the hide and clears this flag once onCreateOptionsMenu
	 * has run.
	 */
	private boolean m_bIsPendingHideFiltersButton = false;
	/**
	 * Formats computed distances in info windows with up to two decimals and none when they are
	 * zero. For example, 3.14159 prints as 3.14 and 2.0 prints as 2, using the default locale's
	 * decimal separator.
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

	// Variables auxiliares
	/**
	 * Controls that the notification has been received from the Location Manager if GPS is activated.
	 */
	private boolean m_bFromOnNewLocation = false;
	/**
	 * Useful to avoid centering the map on the position where the user is if it has already been done.
	 */
	private boolean m_bAvoidCenterOnMyPosition = false;

	/**
	 * True until the first GPS fix. onNewLocationObtained uses it so that the first fix always
	 * lets refreshMapa recentre the map.
	 */
	private boolean m_bIsFirstCenterAction = true;

	/**
	 * Static because the static createDrawableFromView reads it. It is filled in onCreate, so
	 * radar icons can only be drawn after an onCreate that received a valid map mode.
	 */
	private static DisplayMetrics m_displayMetrics;

	/** InfoWindow */
	private InfoWindowViewHolder mInfoWindowHolder;
	/**
	 * Touch listeners for the favourite, workshop-category and route controls of the shared info
	 * window. Each is created only when configureInfoWindows found its control in the layout it
	 * inflated. As a result the route listener is null in the camera mode, and all three are null
	 * in the radar mode.
	 */
	private OnInfoWindowElemTouchListener mFaviconListener;
	private OnInfoWindowElemTouchListener mTallerImageListener;
	private OnInfoWindowElemTouchListener mRutaIconListener;

	/**
	 * Holds the child views of the single info-window layout chosen for the current mode, so
	 * getInfoWindow only refills them. Any field that the chosen layout does not contain stays
	 * null, for example precio outside the fuel layout or colorBar outside the leisure layout.
	 */
	private static class InfoWindowViewHolder {
		private View rootView;
		private View colorBar;
		private TextView name;
		private FrameLayout frameFavicon;
		private ImageButton btnFavicon;
		private FrameLayout frameRutaicon;
		private ImageButton btnRutaicon;
		private ImageView image;
		private TextView precio;
		private TextView puntoKilometrico;

		private FrameLayout frameTallerIcon;
		private ImageView imageTallerIcon;
		private View leftSeparator;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_activity);

		/* Obtenemos los parametros desde el intent */
		Bundle extras = getIntent().getExtras();
		// Each extra is optional. A missing map mode is handled just below. A missing POI id
		// leaves m_lIdLookingForSomePOI null, so the screen searches around a location instead of
		// loading one specific record.
		if (extras != null) {
			if (extras.containsKey("EXTRA_KEY_MAP_MODE_TYPE")) {
				// The mode is compared with equals against the MAP_MODE_* constants throughout the
				// class. It must match one of them for any mode-specific branch to run.
				m_lCurrentMapMode = extras.getLong("EXTRA_KEY_MAP_MODE_TYPE");
			}

			if (extras.containsKey("EXTRA_KEY_FAVORITOS_MODE")) {
				m_bFavoritosMode = extras.getBoolean("EXTRA_KEY_FAVORITOS_MODE", false);
			}

			if (extras.containsKey("EXTRA_KEY_POI_ID")) {
				m_lIdLookingForSomePOI = extras.getLong("EXTRA_KEY_POI_ID");
			}
		}

		// Without a mode nothing else is set up, so fields such as m_frgMap stay null. The dialog
		// then finishes the activity.
		if (m_lCurrentMapMode == null) {
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_ACCEDIENDO_AL_MAPA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else {

			/* Adaptamos el ActionBar */
			if (this.getAlphabetActionBar() != null) {
				// Action-bar setup is skipped when there is no action bar, and m_vNormalActionBar
				// and m_vFiltersActionBar then stay null. The recharge mode can only be told apart
				// by the app mode, so refreshData rewrites this title later, because that app mode
				// can change while the screen is open.
				this.getAlphabetActionBar().setHomeButtonEnabled(true);
				this.getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
				this.getAlphabetActionBar().setDisplayShowCustomEnabled(true);
				this.getAlphabetActionBar().setDisplayShowTitleEnabled(false);

				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				/* Layout normal en action bar */
				m_vNormalActionBar = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
				// Titulo
				TextView title = (TextView) m_vNormalActionBar.findViewById(R.id.alphabet_actionbar_title);
				if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_PARKINGS));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_PARKINGS", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_OCIO));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_OCIO", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
					if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
						title.setText(I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_RECARGA));
						TrackerManager.getInstance().trackEvent("MAPA", "MODO_PUNTOS_RECARGA", "");
					} else {
						title.setText(I18nUtils.getTranslatedResource(R.string.TR_GASOLINERAS));
						TrackerManager.getInstance().trackEvent("MAPA", "MODO_GASOLINERAS", "");
					}
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_CAMARAS));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_CAMARAS", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_RADARES));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_RADARES", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_TALLERES));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_TALLERES", "");
				}
				// Centres the title view horizontally and lets it fill the height of the action
				// bar.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				m_vNormalActionBar.setLayoutParams(params);
				this.getAlphabetActionBar().setCustomView(m_vNormalActionBar, params);

				/* Layout para búsqueda con filtros en action bar */
				m_vFiltersActionBar = inflator.inflate(R.layout.alphabet_filter_actionbar_custom, null);
				/* Configuramos el ok */
				Button m_btnOK = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_ok);
				m_btnOK.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				m_btnOK.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				m_btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acceptFiltersAndRefreshData();
					}
				});
				/* Configuramos el cancelar */
				Button m_btnCancelar = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_cancelar);
				m_btnCancelar.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));
				m_btnCancelar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				m_btnCancelar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_filterButtonsPressedListener != null) {
							m_filterButtonsPressedListener.onCancelButtonPressed();
						}
						closeFiltersTab();
					}
				});
			}

			// The help dialog is shown on the first TIMES_TO_SHOW_HELP_ON_MAP openings, counted in
			// the application cache rather than in this activity. The inline help panel is hidden
			// in those cases.
			if (AlphabetApplicationCache.getInstance().getVecesEnMapa() < AlphabetApplicationStaticResources.TIMES_TO_SHOW_HELP_ON_MAP) {
				AlphabetApplicationCache.getInstance().setVecesEnMapa(AlphabetApplicationCache.getInstance().getVecesEnMapa() + 1);
				TextView helpPanel = (TextView) findViewById(R.id.mapa_activity_help_panel);
				helpPanel.setVisibility(View.GONE);
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_AYUDA_DE_MAPA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}

			// Captured here for createDrawableFromView, which measures the radar icon layout
			// against the screen size.
			m_displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m_displayMetrics);

			/* Obtenemos referencias de objetos importantes */
			m_frgLista = (MapaListaFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_listaFragment);
			m_frgFiltros = (MapaFiltrosFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_filtrosFragment);
			m_filterButtonsPressedListener = m_frgFiltros;

			// Ocultaremos inicialmente el filtros frag y lista
			FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
			m_fragmentTransaction.hide(m_frgFiltros);
			m_fragmentTransaction.hide(m_frgLista);
			m_fragmentTransaction.commit();

			m_frgMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_mapaFragment);
			// getMap may return null. In that case no listeners are registered, and the later
			// m_gmMapa checks skip drawing and map-type changes.
			m_gmMapa = m_frgMap.getMap();

			if (m_gmMapa != null) {
				m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				// Registers this activity for plain taps, long presses that set a new origin,
				// drags of the origin marker and the construction and clicks of every info window.
				m_gmMapa.setOnMapClickListener(this);
				m_gmMapa.setOnMapLongClickListener(this);
				m_gmMapa.setOnMarkerDragListener(this);
				m_gmMapa.setInfoWindowAdapter(this);
				m_gmMapa.setOnInfoWindowClickListener(this);

				m_gmMapa.setTrafficEnabled(false);
			}

			mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.mapa_activity_mapaWrapper);
			mapWrapperLayout.init(m_gmMapa, DimensionUtils.getPixelsFromDPI(this, 50));

			/* BOTON LISTA */
			m_btnLista = (TextView) findViewById(R.id.mapa_activity_listaBtn);
			m_btnLista.setText(I18nUtils.getTranslatedResource(R.string.TR_LISTA));
			m_btnLista.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_btnLista.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Si el fragment de la lista no esá visible
					if (m_frgLista.isVisible() == false) {
						swapFragmentShowed(m_frgLista, m_frgMap);
						refreshOnMapActionButtonsVisibility(false); // Si pasamos a la lista ocultamos los botones que están encima
						refreshListFragment(); // Al pasar a la lista también refrescamos el fragment, por si ha cambiado la ubicación
						m_btnLista.setSelected(true);
						m_btnMapa.setSelected(false);
					}
				}
			});

			/* BOTON MAPA */
			m_btnMapa = (TextView) findViewById(R.id.mapa_activity_mapaBtn);
			m_btnMapa.setText(I18nUtils.getTranslatedResource(R.string.TR_MAPA));
			m_btnMapa.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_btnMapa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Si el fragment del mapa no esá visible
					if (m_frgMap.isVisible() == false) {
						swapFragmentShowed(m_frgMap, m_frgLista);
						refreshOnMapActionButtonsVisibility(true);
						refreshMapa(true);
						m_btnLista.setSelected(false);
						m_btnMapa.setSelected(true);
					}
				}
			});
			// Seleccionado por defecto
			m_btnMapa.setSelected(true);

			m_btnChangeMapMode = (TextView) findViewById(R.id.mapa_activity_change_map_mode);
			m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_SATELITE));
			m_btnChangeMapMode.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_btnChangeMapMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_gmMapa != null) {
						// Si el mapa está en modo normal lo pasamos a modo satélite
						if (m_gmMapa.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
							m_gmMapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
							m_btnChangeMapMode.setSelected(true);
							m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_MAPA));
						} else { // Sino simplemente lo pasamos a modo normal, ya no hay más modos
							m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							m_btnChangeMapMode.setSelected(false);
							m_btnChangeMapMode.setText(I18nUtils.getTranslatedResource(R.string.TR_SATELITE));
						}
					}
				}
			});

			m_tvClosestStation = (TextView) findViewById(R.id.mapa_activity_closer_station);
			m_tvClosestStation.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			m_tvClosestStation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forces the recharge mode and the closest-station flag, then runs a remote
					// search. The retrieve methods then return only the station nearest to the
					// current origin.
					m_lCurrentMapMode = AlphabetApplicationStaticResources.MAP_MODE_RECARGA;
					m_bLookingForClosestStation = true;
					refreshData(true);
				}
			});
			// The closest-station button is offered only when the screen opened in the recharge
			// mode.
			m_tvClosestStation.setVisibility(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA) ? View.VISIBLE : View.GONE);

			/* MI UBICACION ACTUAL PARA VOLVER A ELLA */
			m_gpCurrentPosition = AlphabetApplicationCache.getInstance().getDeviceLocation();
			m_ibBackToMyPosition = (ImageButton) findViewById(R.id.mapa_activity_goto_my_position);
			m_ibBackToMyPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Si hay ubicacion alternativa se muestra una alerta avisando que al volver a mi posision sero va a volver a cargar la lista
					if (m_gpAlternativeOriginPosition != null) {
						InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(MapaActivity.this, "",
								I18nUtils.getTranslatedResource(R.string.TR_QUIERES_RECALCULAR_LA_INFORMACION_DESDE_TU_UBICACION_ACTUAL),
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										m_gpAlternativeOriginPosition = null;
										if (m_gpCurrentPosition != null) {
											refreshData(true);
										}
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (m_gpCurrentPosition != null) {
											centerMapOnMyPosition(false);
										}
									}
								});
					} else {
						if (m_gpCurrentPosition != null) {
							centerMapOnMyPosition(false);
						}
					}
				}
			});
			
			m_rlTallerCategoryInfo = (RelativeLayout) findViewById(R.id.mapa_activity_info_taller_category);
			m_ivTallerCategoryInfoClose = (ImageView) m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_close);
			m_ivTallerCategoryInfoClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_rlTallerCategoryInfo != null) {
						m_rlTallerCategoryInfo.setVisibility(View.GONE);
					}
				}
			});
			
			// Must run after m_lCurrentMapMode is known, because the inflated info-window layout
			// and the listeners that are created depend on the mode.
			configureInfoWindows();

			/* Si es ocio mostramos primero el panel de filtros */
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
				// With no specific POI, the filter panel opens first, and m_bFirstTimeOnOcio keeps
				// refreshData from searching until the panel is accepted or closed. Opening on a
				// given POI skips that step, so the record loads at once.
				if (m_lIdLookingForSomePOI == null) {
					changeFiltersFragmentVisibility();
				} else {
					m_bFirstTimeOnOcio = false;
				}
			}
			
			/* Refrescamos los datos */
			refreshData(true);
		}
	}
	
	/**
	 * Registers for GPS fixes on every resume. onNewLocationObtained unregisters after the first
	 * fix and onPause unregisters too, so each resume handles at most one fix.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AlphabetApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);
	}
	
	/**
	 * Hides the transient category panel, closes any progress dialog and stops GPS updates, so no
	 * fix arrives while the screen is not in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.gc();

		if (m_rlTallerCategoryInfo.getVisibility() == View.VISIBLE) {
			m_rlTallerCategoryInfo.setVisibility(View.GONE);
		}
		dismissProgressDialog();
		AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
	}

	/**
	 * Does nothing when no dialog has been created yet, so every completion path can call it
	 * unconditionally.
	 */
	private void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}


	//InfoWindow:
	private void configureInfoWindows()  {
		
		// Builds the single info-window view for the current mode once. getInfoWindow refills it
		// for every marker. The radar mode matches none of these branches and inflates its own
		// simple view in getInfoWindow.
		mInfoWindowHolder = new InfoWindowViewHolder();
		
    	// Cameras use a layout with a title, a kilometre line and a favourite button only. There
    	// is no route or price control.
    	if ((m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS))){
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    		mInfoWindowHolder.rootView = inflater.inflate(R.layout.map_camara_info_window, null);
    		
    		if (mInfoWindowHolder.rootView != null) {
	    		mInfoWindowHolder.name = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mciw_title));
	    		mInfoWindowHolder.puntoKilometrico = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mciw_km));
	    		mInfoWindowHolder.btnFavicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon));
	    		mInfoWindowHolder.frameFavicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon_container));
	    		// A click on the inner button is forwarded to its container frame, so the frame
	    		// reacts the same way whichever of the two receives it.
	    		mInfoWindowHolder.btnFavicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfoWindowHolder.frameFavicon.performClick();
					}
				});
	    		
	    		mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	    		mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
    		}
    		
    	} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA) || 
    			m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING) ){
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    		mInfoWindowHolder.rootView = inflater.inflate(R.layout.map_gasolinera_info_window, null);
    		if (mInfoWindowHolder.rootView != null) {
	    		
    			mInfoWindowHolder.name = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_title));
	    		mInfoWindowHolder.puntoKilometrico = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_km));	    		
	    		mInfoWindowHolder.btnFavicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_favicon));
	    		mInfoWindowHolder.frameFavicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_favicon_container));
	    		mInfoWindowHolder.btnFavicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfoWindowHolder.frameFavicon.performClick();
					}
				});
	    		
	    		mInfoWindowHolder.btnRutaicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_rutaicon));
	    		mInfoWindowHolder.frameRutaicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_rutaicon_container));
	    		mInfoWindowHolder.btnRutaicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfoWindowHolder.frameRutaicon.performClick();
					}
				});
	    		
	    		mInfoWindowHolder.precio = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mgiw_precio));
	    		mInfoWindowHolder.leftSeparator = mInfoWindowHolder.rootView.findViewById(R.id.mgiw_precio_separator);
	    		
	    		mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	    		mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	    		mInfoWindowHolder.precio.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
    		}
    		
    	} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO) || m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    		mInfoWindowHolder.rootView = inflater.inflate(R.layout.map_ocio_info_window, null);
    		
    		if (mInfoWindowHolder.rootView != null) {
    			
	    		mInfoWindowHolder.name = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.moiw_title));
	    		mInfoWindowHolder.puntoKilometrico = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.moiw_km));	    		
	    		mInfoWindowHolder.btnFavicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.moiw_favicon));
	    		mInfoWindowHolder.frameFavicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.moiw_favicon_container));
	    		mInfoWindowHolder.btnFavicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfoWindowHolder.frameFavicon.performClick();
					}
				});
	    		
	    		mInfoWindowHolder.btnRutaicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.moiw_rutaicon));
	    		mInfoWindowHolder.frameRutaicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.moiw_rutaicon_container));
	    		mInfoWindowHolder.btnRutaicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInfoWindowHolder.frameRutaicon.performClick();
					}
				});
	    		
	    		mInfoWindowHolder.colorBar = mInfoWindowHolder.rootView.findViewById(R.id.moiw_colorBar);
	    		mInfoWindowHolder.image = ((ImageView)mInfoWindowHolder.rootView.findViewById(R.id.moiw_image));
	    		
	    		mInfoWindowHolder.imageTallerIcon = ((ImageView)mInfoWindowHolder.rootView.findViewById(R.id.moiw_image_info_icon));
	    		mInfoWindowHolder.frameTallerIcon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.moiw_image_container));
	    		// Only workshops pad the image frame and give it a listener. Setting a click
	    		// listener makes the frame clickable, so it can react when the category image is
	    		// pressed.
	    		if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
	    			mInfoWindowHolder.frameTallerIcon.setPadding(DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(10));
	    			mInfoWindowHolder.frameTallerIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
	    		}
	    		
	    		mInfoWindowHolder.name.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	    		mInfoWindowHolder.puntoKilometrico.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
    		}
    	}
    	// Each touch listener below calls onClickConfirmed with a marker that getInfoWindow bound
    	// through setMarker. Each handler re-reads the record by the oid in the marker title and
    	// acts according to the mode.
    	if (mInfoWindowHolder.frameFavicon != null){
    		mFaviconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameFavicon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {

					// Marker titles hold record oids as decimal strings, written in
					// retrieveMarkersForMap, so parsing the title recovers the primary key.
					Long issueId = Long.parseLong(marker.getTitle());
					
					// The table read must match the mode that produced the marker. In the recharge
					// mode the app mode picks between fuel stations and charging points.
					if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
						Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(issueId);
						if (camara != null) {
							manageFaviconClick(camara, marker);
						}
					} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
						if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
							Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
							if (gasolinera != null) {
								manageFaviconClick(gasolinera, marker);
							}
						} else {
							PuntoRecarga ptoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
							if (ptoRecarga != null) {
								manageFaviconClick(ptoRecarga, marker);
							}
						}
					} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING) ||
							m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
						Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
						if (establecimiento != null) {
							manageFaviconClick(establecimiento, marker);
						}
					} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
						Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
						if (taller != null) {
							manageFaviconClick(taller, marker);
						}
					}
				}
			};
			mInfoWindowHolder.btnFavicon.setOnTouchListener(mFaviconListener);
    	}
    	// Pressing the workshop image opens the category panel for the workshop's main category,
    	// through onCategoryClicked.
    	if (mInfoWindowHolder.frameTallerIcon != null){
			mTallerImageListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameTallerIcon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					
					Long issueId = Long.parseLong(marker.getTitle());
					
					if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
						Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
						if (taller != null) {
							onCategoryClicked(taller.getMainTipoCategoriaId());
						}
					} 
				}
			};
			mInfoWindowHolder.frameTallerIcon.setOnTouchListener(mTallerImageListener);
    	}
    	// The route button needs an origin, either the user-chosen point or the device location,
    	// and a destination record that has a location. Otherwise it shows one of two error
    	// dialogs.
    	if (mInfoWindowHolder.frameRutaicon != null){
			mRutaIconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameRutaicon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {

					GeoPoint destination = null;
					String destinationString = "";

					if (getCurrentOriginPosition() != null) {
						GeoPoint source = getCurrentOriginPosition();
						Long issueId = Long.parseLong(marker.getTitle());
						
						if (issueId != null) {
							if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
								if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
									Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
									if (gasolinera != null && gasolinera.getLocation() != null) {
										// Degrees are converted to GeoPoint micro-degrees by
										// truncation. For example, a latitude of 40.4167759
										// becomes 40416775.
										destination = new GeoPoint((int) (gasolinera.getLocationLatitude() * 1E6), (int) (gasolinera.getLocationLongitude() * 1E6));
										destinationString = StringUtils.getStringNullSafe(gasolinera.getEmpresa());
									}
								} else {
									PuntoRecarga ptoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
									if (ptoRecarga != null && ptoRecarga.getLocation() != null) {
										destination = new GeoPoint((int) (ptoRecarga.getLocationLatitude() * 1E6), (int) (ptoRecarga.getLocationLongitude() * 1E6));
										destinationString = StringUtils.getStringNullSafe(ptoRecarga.getNombre());
									}
								}
							} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING) ||
									m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
								Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
								if (establecimiento != null && establecimiento.getLocation() != null) {
									destination = new GeoPoint((int) (establecimiento.getLocationLatitude() * 1E6), (int) (establecimiento.getLocationLongitude() * 1E6));
									destinationString = StringUtils.getStringNullSafe(establecimiento.getNombre());
								}
							} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
								Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
								if (taller != null && taller.getLocation() != null) {
									destination = new GeoPoint((int) (taller.getLocationLatitude() * 1E6), (int) (taller.getLocationLongitude() * 1E6));
									destinationString = StringUtils.getStringNullSafe(taller.getNombre());
								}
							}
							
							// Opens the route screen from the origin to the record, labelled "my
							// location" and the record's name.
							if (destination != null) {
								LaunchUtils.launchComoLlegarMapActivity(MapaActivity.this, 
										source, 
										destination, 
										I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), 
										destinationString);
							} else {
								InfoAlertManager.showInfoDialog(MapaActivity.this, 
										I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), 
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));	
							}
						}
					} else {
						InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				}
			};
			mInfoWindowHolder.btnRutaicon.setOnTouchListener(mRutaIconListener);
    	}
	}
	
	/**
	 * Toggles the favourite state of the record, then hides and re-shows the window. Showing it
	 * again makes the map call getInfoWindow, which runs refreshFavicon with the new state.
	 */
	private void manageFaviconClick(Object item, Marker marker) {
		FavoritosManager.manageFavorito(item);
		//Forzar el cambio para que se actualice el estado del botón
		marker.hideInfoWindow();
		marker.showInfoWindow();
	}
	
	
	
	
	/**
	 * Central entry point for searches. With bWithRemoteCalls false it only redraws the visible
	 * view from the current lists, which is what typing in the search field uses. With true, each
	 * mode picks an origin: the user origin first, then the cached device location. With neither,
	 * a dialog explains why and the map is still centred. A search starts only while
	 * m_bIsRequestInProgress is false, and the flag and progress dialog are set before it starts.
	 */
	public void refreshData(boolean bWithRemoteCalls) {
		
		try {
			// Initialising the maps library first makes the marker-icon and camera factories
			// usable. Any failure is only printed.
			MapsInitializer.initialize(this);
		}
        catch (Exception e) {
            e.printStackTrace();
        }
		
		
		
		// Si estamos en modo recarga tenemos que
		// actualizar el título del layout este del customView al modo de app seleccionado (eléctrico o convencional)
		if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
			
			// The title is looked up inside whichever custom view is installed. If that view has
			// no title, the lookup returns null and only the button text changes.
			TextView tvActionBarTitle = null;
			if (getAlphabetActionBar().getCustomView() != null) {
				tvActionBarTitle = (TextView)getAlphabetActionBar().getCustomView().findViewById(R.id.alphabet_actionbar_title);
			}
			
			if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
				// Texto en el tiempo lista/mapa
            	m_tvClosestStation.setText(I18nUtils.getTranslatedResource(R.string.TR_MOSTRAR_GASOLINERA_MAS_CERCANA));
            	if (tvActionBarTitle != null) {
            		tvActionBarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_GASOLINERAS));
            	}
			}
			else {
				// Texto en el tiempo lista/mapa
            	m_tvClosestStation.setText(I18nUtils.getTranslatedResource(R.string.TR_MOSTRAR_PUNTO_DE_RECARGA_MAS_CERCANO));
            	if (tvActionBarTitle != null) {
            		tvActionBarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_RECARGA));
            	}
			}
		}
    	    	
		
		
        // Parking and leisure need the network for the Places request. Fuel stations and workshops
        // go through their web services. Charging points, radars and cameras are read from the
        // local database by background finders.
        if (bWithRemoteCalls) {
    		// Parking: MapInfoRetriever downloads and stores the places around the origin, then
    		// starts ParkingsFinder to read them back.
    		if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
    			
    			if (NetworkUtils.isNetworkAvailable(MapaActivity.this)) {
    	        	
    	        	// Hacemos la query a los aparcamientos cercanos pasándole la ubicación actual del usuario (ésta me la tiene que pasar un GpsLocationUpdater).
    	        	// La prioridad a la hora de pasarle la ubicación al web service será: (1) origen dragado palabras. (2) posición actual usuario. (3) ningún origen -> entonces mostrar le mensaje de que hay que activar el GPS No hay nada elegido
    	        	GeoPoint gpToRequest = null;
    	        	if (m_gpAlternativeOriginPosition != null) {
    	        		gpToRequest = m_gpAlternativeOriginPosition;
    	        	}
    	        	else {
    	        		if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null) {
    	        			gpToRequest = AlphabetApplicationCache.getInstance().getDeviceLocation();
    	        		}
    	        		else {
    	        			if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
    	        				InfoAlertManager.showInfoDialog(MapaActivity.this, 
										I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    	        			}
    	        			else {
	    	        			InfoAlertManager.showInfoDialog(MapaActivity.this, 
	    									I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
	    									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    	        			}
    	        			
    	        			// With no origin the map is still centred, on the device position if
    	        			// there is one, otherwise on the default centre at zoom 5.
    	        			centerMapOnMyPosition(false);
    	        		}
    	        	}
    	        	
    	        	if (gpToRequest != null) {
    	        		// While another search is running, this one is dropped rather than queued.
    	        		if (!m_bIsRequestInProgress) {
	    	        		m_bIsRequestInProgress = true;
	    	        		// The last argument makes the dialog cancelable. The user can dismiss
	    	        		// it while the request keeps running, and the request still completes.
	    	        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    	        		new MapInfoRetriever().execute(gpToRequest);
    	        		}
    	        	}
    			}
    			else {
    	    		InfoAlertManager.showInfoDialog(MapaActivity.this, 
    								I18nUtils.getTranslatedResource(R.string.TR_RED_NO_DISPONIBLE), 
    								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    			}
    		}
    		else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
    			
	    		// Leisure searches remotely only after the filter panel has been accepted or
	    		// closed once. Until then nothing at all happens here, so the first request uses
	    		// the chosen categories.
	    		if (!m_bFirstTimeOnOcio) {
	    			
	    			if (NetworkUtils.isNetworkAvailable(MapaActivity.this)) {
	    	        	
	    	        	// Hacemos la query a los puntos de interés cercanos pasándole la ubicación actual del usuario (ésta me la tiene que pasar un GpsLocationUpdater).
	    	        	// La prioridad a la hora de pasarle la ubicación al web service será: (1) origen dragado palabras. (2) posición actual usuario. (3) ningún origen -> entonces mostrar le mensaje de que hay que activar el GPS No hay nada elegido
	    	        	GeoPoint gpToRequest = null;
	    	        	if (m_gpAlternativeOriginPosition != null) {
	    	        		gpToRequest = m_gpAlternativeOriginPosition;
	    	        	}
	    	        	else {
	    	        		if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null) {
	    	        			gpToRequest = AlphabetApplicationCache.getInstance().getDeviceLocation();
	    	        		}
	    	        		else {
	    	        			if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
	    	        				InfoAlertManager.showInfoDialog(MapaActivity.this, 
											I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
											I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    	        			}
	    	        			else {
		    	        			InfoAlertManager.showInfoDialog(MapaActivity.this, 
		    									I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
		    									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    	        			}
	    	        			
	    	        			centerMapOnMyPosition(false);
	    	        		}
	    	        	}
	    	        	
	    	        	if (gpToRequest != null) {
	    	        		if (!m_bIsRequestInProgress) {
		    	        		m_bIsRequestInProgress = true;
		    	        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		    	        		new MapInfoRetriever().execute(gpToRequest);
	    	        		}
	    	        	}
	    			}
	    			else {
	    	    		InfoAlertManager.showInfoDialog(MapaActivity.this, 
	    								I18nUtils.getTranslatedResource(R.string.TR_RED_NO_DISPONIBLE), 
	    								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    			}
	    		}
    	        
    		}
    		else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
    			
    			// Fuel stations: makeGasolinerasCall sends a web-service request, and
    			// onGasolinerasResponse later reloads the stations from the local database. The
    			// network is required.
    			if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
    				
    				if (NetworkUtils.isNetworkAvailable(this)) {
	    				
	    				// Vamos a consultar a los servidores
	    				if (m_gpAlternativeOriginPosition != null) {
	    					if (!m_bIsRequestInProgress) {
		    					m_bIsRequestInProgress = true;
		    					m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		    					makeGasolinerasCall(m_gpAlternativeOriginPosition);
	    					}
	    				}
	    				else {
	    					GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
	    		        	if (currentLocation != null) {
	    		        		if (!m_bIsRequestInProgress) {
			    		        	m_bIsRequestInProgress = true;
			    		        	m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
			    		        	makeGasolinerasCall(currentLocation);
	    		        		}
	    		        	}
	    		        	else {
	    		        		if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
	    		        			InfoAlertManager.showInfoDialog(MapaActivity.this, 
											I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
											I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    		        		}
	    		        		else {
	    			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
	    									I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
	    									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    		        		}
	    		        		centerMapOnMyPosition(false);
	    		        	}
	    				}
    				}
        			else {
    		    		InfoAlertManager.showInfoDialog(MapaActivity.this, 
    								I18nUtils.getTranslatedResource(R.string.TR_RED_NO_DISPONIBLE), 
    								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        			}
    			}
    			else if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
    				
    				// Charging points: there is no network check, because PuntosRecargaFinder
    				// reads only the local table.
    				if (m_gpAlternativeOriginPosition != null) {
    					if (!m_bIsRequestInProgress) {
	    					m_bIsRequestInProgress = true;
	    					m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    					new PuntosRecargaFinder().execute(m_gpAlternativeOriginPosition);
    					}
    				}
    				else {
    		        	GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
    		        	if (currentLocation != null) {
    		        		if (!m_bIsRequestInProgress) {
	    		        		m_bIsRequestInProgress = true;
	    		        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    		        		new PuntosRecargaFinder().execute(currentLocation);
    		        		}
    		        	}
    		        	else {
    		        		if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
    		        			InfoAlertManager.showInfoDialog(MapaActivity.this, 
										I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    		        		}
    		        		else {
	    		        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
									I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
									I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    		        		}
    		        		centerMapOnMyPosition(false);
    		        	}
    				}
    			}
    		}
    		else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
    			
    			// Radars are read locally by RadaresFinder. The radar web service in
    			// makeRadaresCall is reached only through the reconnect path in onConnectResponse.
    			if (m_gpAlternativeOriginPosition != null) {
    				if (!m_bIsRequestInProgress) {
	    				m_bIsRequestInProgress = true;
	    				m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    				new RadaresFinder().execute(m_gpAlternativeOriginPosition);
    				}
    			}
    			else {
		        	GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
		        	if (currentLocation != null) {
		        		if (!m_bIsRequestInProgress) {
			        		m_bIsRequestInProgress = true;
			        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
			        		new RadaresFinder().execute(currentLocation);
		        		}
		        	}
		        	else {
		        		if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
		        			InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		else {
			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		centerMapOnMyPosition(false);
		        	}
    			}
    		}
    		else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
    			
    			// Cameras are local only, read through CamarasFinder.
    			if (m_gpAlternativeOriginPosition != null) {
    				if (!m_bIsRequestInProgress) {
	    				m_bIsRequestInProgress = true;
	    				m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    				new CamarasFinder().execute(m_gpAlternativeOriginPosition);
    				}
    			}
    			else {
		        	GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
		        	if (currentLocation != null) {
		        		if (!m_bIsRequestInProgress) {
			        		m_bIsRequestInProgress = true;
			        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
			        		new CamarasFinder().execute(currentLocation);
		        		}
		        	}
		        	else {
		        		if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		else {
			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		centerMapOnMyPosition(false);
		        	}
    			}
    		}
			else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
				
				// Workshops: makeTalleresCall sends the web-service request, and
				// onTalleresResponse reloads the workshops from the local database.
				if (m_gpAlternativeOriginPosition != null) {
    				if (!m_bIsRequestInProgress) {
	    				m_bIsRequestInProgress = true;
	    				m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
	    				makeTalleresCall(m_gpAlternativeOriginPosition);
    				}
    			}
    			else {
		        	GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
		        	if (currentLocation != null) {
		        		if (!m_bIsRequestInProgress) {
			        		m_bIsRequestInProgress = true;
			        		m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
			        		makeTalleresCall(currentLocation);
		        		}
		        	}
		        	else {
		        		if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		else {
			        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		        		}
		        		centerMapOnMyPosition(false);
		        	}
    			}
				
			}
    		else {
    			// Any other mode value has no remote step, so the visible view is simply redrawn.
    			refreshWithLocalInfo();
    		}
        }
        else {
        	refreshWithLocalInfo();
        }
	}

	
	
	/**
	 * Redraws whichever of the map or the list is visible, and does nothing when neither fragment
	 * is visible.
	 */
	private void refreshWithLocalInfo() {
		
		// Estoy en el mapa
		if (m_frgMap.isVisible()) {
			// Draws markers from the current filtered lists. There is no database or network
			// access on this path.
			refreshMapa(true);
		}
		// Estoy en la lista
		else if (m_frgLista.isVisible()) {
			refreshListFragment();
		}
	}

	
	
	/**
	 * The query is used only while the search item is expanded. After the item collapses, the next
	 * refresh shows the unfiltered list.
	 */
	private void refreshListFragment() {
		
		String textToSearch = "";
		if (m_svBuscador != null && m_bSearchMode && m_svBuscador.getQuery() != null) {
			textToSearch = m_svBuscador.getQuery().toString();	
		}
        
        m_frgLista.refreshData(textToSearch, m_bFavoritosMode);
	}



	/**
	 * The satellite toggle and the back-to-position button only make sense over the map, so they
	 * are hidden together with the map.
	 */
	private void refreshOnMapActionButtonsVisibility(boolean isMapVisible) {
		
		// Botón para cambiar de lista a mapa
		m_btnChangeMapMode.setVisibility(isMapVisible ? View.VISIBLE : View.GONE);
		
		// Botón para volver a mi ubicación actual
		m_ibBackToMyPosition.setVisibility(isMapVisible ? View.VISIBLE : View.GONE);
	}
	
	
	
	/**
	 * Sends the fuel-station request for the given point with the raw distance filter value and a
	 * fuel type. The type comes from the fuel filter if one exists, else from the user's
	 * configured type. With neither, no request is sent: the in-progress flag and the dialog are
	 * released here, and the user is asked to choose a fuel type.
	 */
	private void makeGasolinerasCall(GeoPoint currentLocation) {
		
		// Hacemos la query a las gasolineras cercanas pasándole la ubicación indicada
        GasolinerasService gasolinerasService = AlphabetApplication.getInstance().getGasolinerasService();
        
        // Distancia desde la ubicación centro
        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();
        
        // Leemos los filtros del singleton filtros manager para sacar el tipo de combustible
        Filtro tipoCombustible = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TIPO_COMBUSTIBLE");
        // The type chosen here must equal the one retrieveGasolineras later filters on. That
        // method reads the same two sources, with the filter taking precedence.
        String sCombustible = "";
        if (tipoCombustible != null) {
        	sCombustible = StringUtils.getStringNullSafe(tipoCombustible.getValue());
        }
        else {
        	// Si no han configurado el tipo se le invita al usuario a que lo seleccione
        	if (StringUtils.isEmpty(LoginUtils.getFuelType())) {
        		// No se hace la petición, así que se libera el estado de búsqueda en curso
        		m_bIsRequestInProgress = false;
        		if (m_progressDialog != null) {
        			m_progressDialog.dismiss();
        		}
        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
		        	I18nUtils.getTranslatedResource(R.string.TR_ERROR_FALTA_INDICAR_TIPO_COMBUSTIBLE), 
		        	I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        		return;
        	}
        	else {
        		sCombustible = LoginUtils.getFuelType();
        	}
        }
        
        // The result arrives asynchronously in onGasolinerasResponse, or in onError, on this
        // activity.
        gasolinerasService.setRequestParameters(sCombustible, currentLocation, fDistancia, true);
        gasolinerasService.getGasolinerasAsync(new GasolinerasRequest(), this);
	}
	
	
	
	/**
	 * Reached only from onConnectResponse after a reconnect. The distance filter value is
	 * multiplied by 100 here, so 0.5 becomes 50.0. The fuel and workshop calls pass the value
	 * unchanged.
	 */
	private void makeRadaresCall(GeoPoint currentLocation) {
		
		// Hacemos la query a los radares cercanos pasándole la ubicación indicada
        RadaresService radaresService = AlphabetApplication.getInstance().getRadaresService();
        
        // Leemos la distancia del filtro del singleton filtros manager
        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue() * 100;        
        System.out.println("Distancia para la query " + fDistancia);
        
        radaresService.setRequestParameters(currentLocation, fDistancia);
        radaresService.getRadaresAsync(new RadaresRequest(), this);
	}


    /**
     * Sends the workshop request around the point with the raw distance filter value. Selected
     * categories and services are applied later, on the local data, by retrieveTalleres.
     */
    private void makeTalleresCall(GeoPoint gpCurrentLocation) {

        TalleresService tService = AlphabetApplication.getInstance().getTalleresService();

        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();
        System.out.println("Distancia para la query " + fDistancia);

        String strIdCategoria = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsPipeSeparatedStringById("FILTRO_ID_TALLER_CATEGORIA"));
        String strIdServicios = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsPipeSeparatedStringById("FILTRO_ID_TALLER_SERVICIO"));

        tService.setRequestParameters("", gpCurrentLocation, fDistancia);

        TalleresRequest tRequest = new TalleresRequest();
        // The answer arrives in onTalleresResponse, or in onError.
        tService.getTalleresAsync(tRequest, this);
    }

	/**
	 * Runs on a background thread inside PuntosRecargaFinder. Fills m_filteredPuntosRecarga with
	 * the first case that applies, in this order: the single charging point closest to the origin,
	 * the record whose id came in the intent, or every nearby point that passes the favourites
	 * filter and the distance limit.
	 */
	private void retrievePuntosDeRecarga(GeoPoint gpCurrentLocation) {

		// Cleared first, so an empty or failed search leaves an empty list rather than stale
		// results.
		m_filteredPuntosRecarga.clear();
		
		if (m_bLookingForClosestStation) {
		
			// The closest search uses the user origin or the device location directly, which is
			// the same origin refreshData passed in as gpCurrentLocation.
			PuntoRecarga pr = PuntoRecargaTable.getCurrent().getClosestPuntoRecarga(
			        (m_gpAlternativeOriginPosition != null) ?
			        m_gpAlternativeOriginPosition :
					AlphabetApplicationCache.getInstance().getDeviceLocation());
			
			if (pr != null)
				m_filteredPuntosRecarga.add(pr);
		}
		else if (m_lIdLookingForSomePOI != null) {

			PuntoRecarga pr = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
			if (pr != null)
				m_filteredPuntosRecarga.add(pr);
			
		}
		else {
		
			// Two-step search: a cheap coordinate box in SQL, then an exact distance check in
			// Java. The filter value is scaled by 100000 for the box and by 100 for getDistance.
			// With 0.3, the box is built from 30000 and points at a distance of 30 or more are
			// dropped.
			ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
					gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					gpCurrentLocation.getLongitudeE6()/(double)1E6, 
					FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
			
			// Without a box there is nothing to query, and the list stays empty.
			if (boundingBox == null || boundingBox.size() == 0)
				return;
			
			Criteria crit = new Criteria(PuntoRecargaTable.getCurrent());
			if (m_bFavoritosMode)
				crit.addInnerJoin(PuntoRecargaTable.getCurrent().getPuntosRecargaFavoritosRelationship());
			// The first box point supplies the lower bound and the second the upper bound of both
			// BETWEEN clauses, so the box must come in that order.
			crit.addWhereBetween(
					PuntoRecargaTable.getCurrent().columnLocationLatitude, 
					boundingBox.get(0).getLatitudeE6()/(double)1E6,
					boundingBox.get(1).getLatitudeE6()/(double)1E6);
			crit.addWhereBetween(
					PuntoRecargaTable.getCurrent().columnLocationLongitude, 
					boundingBox.get(0).getLongitudeE6()/(double)1E6,
					boundingBox.get(1).getLongitudeE6()/(double)1E6);
			// Sorts in SQL by Manhattan distance in degrees before the limit applies, so the rows
			// kept are the nearest by that measure. For an origin at 40.4, -3.7 the clause reads
			// abs(lat - (40.4)) + abs(lng - (-3.7)) ASC. The parentheses keep a negative
			// coordinate as one operand, and %s prints doubles with a dot in every locale.
			crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC",
					PuntoRecargaTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
					PuntoRecargaTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6));
			// Caps the rows read, so at most MAX_ITEMS_SHOWED records reach the exact distance
			// check below.
			crit.addLimit(AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED);
			
			ArrayList<PuntoRecarga> pRecarga = new ArrayList<PuntoRecarga>();
			
			// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
			for (PuntoRecarga pr : PuntoRecargaTable.getCurrent().findWithCriteria(crit)) {
				// The box's corners lie beyond the radius, so points there are dropped. The
				// comparison is strict, so a point exactly at the limit is excluded.
				if (pr.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
					pRecarga.add(pr);
			}
		
			m_filteredPuntosRecarga.addAll(
					DistanciaUtils.orderAndFilterPuntosRecargaUsingRealDistanceTo(
							gpCurrentLocation, 
							pRecarga, 
							AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
		}
	}

	/**
	 * The same box-then-distance search as for charging points, applied to cameras, with no
	 * closest-record or single-id case. It runs on a background thread from CamarasFinder.
	 */
	private void retrieveCamaras(GeoPoint gpCurrentLocation) {

		m_filteredCamaras.clear();
		
		ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
				gpCurrentLocation.getLatitudeE6()/(double)1E6, 
				gpCurrentLocation.getLongitudeE6()/(double)1E6, 
				FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
		
		if (boundingBox == null || boundingBox.size() == 0)
			return;

		Criteria crit = new Criteria(CamaraTable.getCurrent());
		if (m_bFavoritosMode)
			crit.addInnerJoin(CamaraTable.getCurrent().getCamarasFavoritosRelationship());
	
		crit.addWhereBetween(
				CamaraTable.getCurrent().columnLocationLatitude, 
				boundingBox.get(0).getLatitudeE6()/(double)1E6,
				boundingBox.get(1).getLatitudeE6()/(double)1E6);
		crit.addWhereBetween(
				CamaraTable.getCurrent().columnLocationLongitude, 
				boundingBox.get(0).getLongitudeE6()/(double)1E6,
				boundingBox.get(1).getLongitudeE6()/(double)1E6);
		
		// Rows tied on coordinate distance are then ordered by the road, kilometre-point and alias
		// columns, in that order.
		crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC, %s ASC, %s ASC",
				CamaraTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
				CamaraTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
				CamaraTable.getCurrent().columnCarretera,
				CamaraTable.getCurrent().columnPuntoKilometrico,
				CamaraTable.getCurrent().columnAlias));
			
		crit.addLimit(AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED);
		
		ArrayList<Camara> camaras = new ArrayList<Camara>();

		// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar las del limite del area que caen fuera del radio seleccionado
		for (Camara cam : CamaraTable.getCurrent().findWithCriteria(crit)) {
			if (cam.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
				camaras.add(cam);
		}
		
		m_filteredCamaras.addAll(
				DistanciaUtils.orderAndFilterCamaraUsingRealDistanceTo(
					gpCurrentLocation, 
					camaras, 
					AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
	}

	/**
	 * The radar version of the same search, with the same tie-breaking columns. It runs from
	 * RadaresFinder.
	 */
	private void retrieveRadares(GeoPoint gpCurrentLocation) {

		m_filteredRadares.clear();
		
		ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
				gpCurrentLocation.getLatitudeE6()/(double)1E6, 
				gpCurrentLocation.getLongitudeE6()/(double)1E6, 
				FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
		
		if (boundingBox == null || boundingBox.size() == 0)
			return;

		Criteria crit = new Criteria(RadarTable.getCurrent());
		if (m_bFavoritosMode)
			crit.addInnerJoin(RadarTable.getCurrent().getRadaresFavoritosRelationship());
	
		crit.addWhereBetween(
				RadarTable.getCurrent().columnLocationLatitude, 
				boundingBox.get(0).getLatitudeE6()/(double)1E6,
				boundingBox.get(1).getLatitudeE6()/(double)1E6);
		crit.addWhereBetween(
				RadarTable.getCurrent().columnLocationLongitude, 
				boundingBox.get(0).getLongitudeE6()/(double)1E6,
				boundingBox.get(1).getLongitudeE6()/(double)1E6);
	
		crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC, %s ASC, %s ASC",
				RadarTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6,
				RadarTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
				RadarTable.getCurrent().columnCarretera,
				RadarTable.getCurrent().columnPuntoKilometrico,
				RadarTable.getCurrent().columnAlias));
		
		crit.addLimit(AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED);
		
		ArrayList<Radar> radares = new ArrayList<Radar>();

		// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
		for (Radar radar : RadarTable.getCurrent().findWithCriteria(crit)) {
			if (radar.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
				radares.add(radar);
		}

		m_filteredRadares.addAll(
				DistanciaUtils.orderAndFilterRadaresUsingRealDistanceTo(
					gpCurrentLocation, 
					radares, 
					AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
	}

	/**
	 * Fills m_filteredParkings or m_filteredOcio. With an intent id, the record goes into the list
	 * matching its own isParking flag, whatever bParking says. Otherwise the box search returns
	 * only rows whose isParking equals bParking.
	 */
	private void retrieveEstablecimientos(GeoPoint gpCurrentLocation, boolean bParking) {
		
		if (bParking)
			m_filteredParkings.clear();
		else
			m_filteredOcio.clear();
		
		
		if (m_lIdLookingForSomePOI != null) {
			Establecimiento es = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
			if (es != null) {
				if (es.getIsParking())
					m_filteredParkings.add(es);
				else
					m_filteredOcio.add(es);
			}
		}
		else {
		
			// Calculate bounding box
			ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
					gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					gpCurrentLocation.getLongitudeE6()/(double)1E6, 
					FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
			
			if (boundingBox == null || boundingBox.size() == 0)
				return;
			
			Criteria crit = new Criteria(EstablecimientoTable.getCurrent());
				
			if (m_bFavoritosMode)
				crit.addInnerJoin(EstablecimientoTable.getCurrent().getEstablecimientosFavoritosRelationship());
	
			crit.addWhereEquals(EstablecimientoTable.getCurrent().columnIsParking, bParking);
			crit.addWhereBetween(
					EstablecimientoTable.getCurrent().columnLocationLatitude, 
					boundingBox.get(0).getLatitudeE6()/(double)1E6,
					boundingBox.get(1).getLatitudeE6()/(double)1E6);
			crit.addWhereBetween(
					EstablecimientoTable.getCurrent().columnLocationLongitude, 
					boundingBox.get(0).getLongitudeE6()/(double)1E6,
					boundingBox.get(1).getLongitudeE6()/(double)1E6);
	
			// In the leisure mode, each selected category adds a LIKE on the type column, because
			// a stored place keeps all its types joined by "|". So a place typed "cafe|food"
			// matches the category cafe.
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
				StringBuilder strWhere = new StringBuilder();
				for (Filtro fil : FiltrosManager.getInstance().getFiltrosById("FILTRO_ID_CATEGORIA")) {
					strWhere.append(String.format("%s LIKE '%%%s%%' OR ", 
							EstablecimientoTable.getCurrent().columnTipo.getSqlColumnNameWithTableName(), 
							fil.getValue()));
				}
				// With the categories cafe and bar, the builder holds "t LIKE '%cafe%' OR t LIKE
				// '%bar%' OR ". Dropping the last three characters and wrapping gives "(t LIKE
				// '%cafe%' OR t LIKE '%bar%' )". With no category selected, no clause is added and
				// every type matches.
				if (strWhere.length() > 0) {
					// Quita el ultimo "OR " y agrupa las condiciones entre parentesis
					strWhere.delete(strWhere.length()-3, strWhere.length());
					strWhere.insert(0, "(").append(")");
					System.out.println(strWhere.toString());
					crit.addWhere(strWhere.toString());
				}
			}
			
			// Ordered nearest first by coordinate distance, then by name.
			crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC", 
					EstablecimientoTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6, 
					EstablecimientoTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
					EstablecimientoTable.getCurrent().columnNombre));
			crit.addLimit(AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED);
			
			ArrayList<Establecimiento> establecimientos = new ArrayList<Establecimiento>();
	
			// La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
			for (Establecimiento parking : EstablecimientoTable.getCurrent().findWithCriteria(crit)) {
				if (parking.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
					establecimientos.add(parking);
			}
	
			
			if (bParking)
				m_filteredParkings.addAll(DistanciaUtils.orderAndFilterEstablecimientosUsingRealDistanceTo(gpCurrentLocation, establecimientos, AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
			else
				m_filteredOcio.addAll(DistanciaUtils.orderAndFilterEstablecimientosUsingRealDistanceTo(gpCurrentLocation, establecimientos, AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
		}
	}
	
	/**
	 * Workshop search over the local tables, called from onTalleresResponse and from
	 * TalleresFinder. With an intent id, only that record is loaded. Otherwise the box search
	 * gains joins for the brand, category and service filters.
	 */
	private void retrieveTalleres(GeoPoint gpCurrentLocation) {
	    
	    m_filteredTalleres.clear();
	    
	    if (m_lIdLookingForSomePOI != null) {
	        
	        Taller tl = (Taller) TallerTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
	        if (tl != null) {
	            m_filteredTalleres.add(tl);
            }
	    }
	    else {
	        // Calculate bounding box
            ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(
                    gpCurrentLocation.getLatitudeE6()/(double)1E6, 
                    gpCurrentLocation.getLongitudeE6()/(double)1E6, 
                    FiltrosManager.getInstance().getDistanciaFiltroValue()*100000);
            
            if (boundingBox == null || boundingBox.size() == 0)
                return;
            
            Criteria crit = new Criteria(TallerTable.getCurrent());
                
            if (m_bFavoritosMode)
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresFavoritosRelationship());
    
            // The brand filter is matched by its name to a brand record. If no brand with that
            // name exists, the brand condition is not added at all.
            Filtro fMarca = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TALLER_MARCA");
            if (fMarca != null) {
                MarcaVehiculo mVehiculo = MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName(fMarca.getName());
                if (mVehiculo != null) {
                    crit.addInnerJoin(TallerTable.getCurrent().getTallerMarcasVehiculoRelationship());
                    crit.addWhereEquals(TallerMarcaVehiculoTable.getCurrent().columnMarcaVehiculoId, mVehiculo.getOid());
                }
            }
            
            ArrayList<String> lCategoriasSelected = FiltrosManager.getInstance().getValuesOfFiltroAsArrayListById("FILTRO_ID_TALLER_CATEGORIA");
            // The category and service filters each add an inner join and an IN list on their link
            // table. A workshop therefore needs at least one of the selected categories and at
            // least one of the selected services.
            if (lCategoriasSelected != null && lCategoriasSelected.size() > 0) {
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresTalleresCategoriasRelationship());
                crit.addWhereInListString(TallerTallerCategoriaTable.getCurrent().columnTallerCategoriaId, lCategoriasSelected);
            }
            
            ArrayList<String> lServiciosSelected = FiltrosManager.getInstance().getValuesOfFiltroAsArrayListById("FILTRO_ID_TALLER_SERVICIO");
            if (lServiciosSelected != null && lServiciosSelected.size() > 0) {
                crit.addInnerJoin(TallerTable.getCurrent().getTalleresTalleresServiciosRelationship());
                crit.addWhereInListString(TallerTallerServicioTable.getCurrent().columnTallerServicioId, lServiciosSelected);
            }
            
            crit.addWhereBetween(
                    TallerTable.getCurrent().columnLocationLatitude, 
                    boundingBox.get(0).getLatitudeE6()/(double)1E6,
                    boundingBox.get(1).getLatitudeE6()/(double)1E6);
            crit.addWhereBetween(
                    TallerTable.getCurrent().columnLocationLongitude, 
                    boundingBox.get(0).getLongitudeE6()/(double)1E6,
                    boundingBox.get(1).getLongitudeE6()/(double)1E6);
    
            // Same ordering as for establishments: coordinate distance first, then name.
            crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC", 
                    TallerTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLatitudeE6()/(double)1E6, 
                    TallerTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), gpCurrentLocation.getLongitudeE6()/(double)1E6,
                    TallerTable.getCurrent().columnNombre));
            crit.addLimit(AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED);
            
            ArrayList<Taller> talleres = new ArrayList<Taller>();
    
            // La busqueda de la BBDD es mediante un area cuadrada, por lo que hay que filtrar los del limite del area que caen fuera del radio seleccionado
            for (Taller taller : TallerTable.getCurrent().findWithCriteria(crit)) {
                if (taller.getDistance(gpCurrentLocation) < FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.)
                    talleres.add(taller);
            }
    
            m_filteredTalleres.addAll(DistanciaUtils.orderAndFilterTalleresUsingRealDistanceTo(gpCurrentLocation, talleres, AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED));
	    }
	}

	/**
	 * Rebuilds the whole map from scratch. It clears the map, adds the device marker and the
	 * draggable origin marker, adds the POI markers when bRetrieveMarkers is true, and then moves
	 * the camera. Passing false draws only the position markers, which is how a search that found
	 * nothing removes old POIs.
	 */
	private void refreshMapa(boolean bRetrieveMarkers){
	    if(m_gmMapa != null){
	        boolean isAlternativeOrigin = false;
	
	        m_gmMapa.clear();
	
	        LatLngBounds.Builder bld = new LatLngBounds.Builder();
	
	        if (m_bShowCurrentPosition) {
	            // With no device position yet, a short toast says whether a fix is still awaited
	            // (GPS on) or GPS is off.
	            if (m_gpCurrentPosition != null) {
	                LatLng myPosition = new LatLng(m_gpCurrentPosition.getLatitudeE6() / 1E6, m_gpCurrentPosition.getLongitudeE6() / 1E6);
	                MarkerOptions myPositionMarker = new MarkerOptions();
	                myPositionMarker.position(myPosition);
	                myPositionMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_my_location));
	
	                m_gmMapa.addMarker(myPositionMarker);
	
	                // The device marker counts toward the bounds only when it is the origin,
	                // meaning there is no intent POI and no user origin.
	                if(m_lIdLookingForSomePOI == null && m_gpAlternativeOriginPosition == null){
	                    bld.include(myPosition);
	                }
	            } else {
	                if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
	                    Toast.makeText(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), Toast.LENGTH_SHORT).show();
	                } else {
	                    Toast.makeText(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), Toast.LENGTH_SHORT).show();
	                }
	            }
	        }
	
	        if (m_gpAlternativeOriginPosition != null) {
	            LatLng myOrigin = new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6() / 1E6, m_gpAlternativeOriginPosition.getLongitudeE6() / 1E6);
	            MarkerOptions myOriginMarker = new MarkerOptions();
	            myOriginMarker.position(myOrigin);
	            myOriginMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_inicio_ruta));
	            // This is the only draggable marker on the map, so onMarkerDragEnd always concerns
	            // the origin.
	            myOriginMarker.draggable(true);
	
	            m_gmMapa.addMarker(myOriginMarker);
	
	            // With an intent POI the origin is left out of the bounds, so the camera frames
	            // only the POI.
	            if(m_lIdLookingForSomePOI == null){
	                bld.include(myOrigin);
	                isAlternativeOrigin = true;
	            }
	        }
	
	        if (bRetrieveMarkers) {
	            ArrayList<MarkerOptions> items = retrieveMarkersForMap();
	            for (MarkerOptions item : items) {
	                Marker mk = m_gmMapa.addMarker(item);
	
	                // Every POI marker extends the bounds, but the bounds decide the camera only
	                // in the intent-POI case.
	                bld.include(item.getPosition());
	
	                // For the closest-station search and for an intent POI, the single result
	                // opens its info window right away.
	                if(m_bLookingForClosestStation || m_lIdLookingForSomePOI != null){
	                    mk.showInfoWindow();
	                }
	            }
	        } 
	
	        // A GPS fix after the first one only refreshes the markers. Both flags are reset, so
	        // the next refresh centres the map normally again.
	        if(m_bFromOnNewLocation && m_bAvoidCenterOnMyPosition) {
	            m_bFromOnNewLocation = false;
	            m_bAvoidCenterOnMyPosition = false;
	        } else if(m_lIdLookingForSomePOI != null) {
	            // Intent-POI case: the camera fits all included points, which are the POI markers,
	            // with padding.
	            centerMapOnBounds(bld);
	        } else {
	            // Otherwise the camera centres on the user origin if it was included, else on the
	            // device position, else on the default centre.
	            centerMapOnMyPosition(isAlternativeOrigin);
	        }
	
	    }
    }

    /**
     * Center the map around user position with a given zoom level
     * @param isAlternativeOrigin
     */
    private void centerMapOnMyPosition(final boolean isAlternativeOrigin){
        // Zooms to level 12 on the user origin or the device position, else to level 5 on the
        // default centre. If moveCamera throws IllegalStateException, the same move is repeated
        // once on the map view's next global layout. The listener removes itself, so it runs once.
        try {
            // Callers pass true only while m_gpAlternativeOriginPosition is set, as refreshMapa
            // does.
            if(isAlternativeOrigin){
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6), 12));
            } else if(m_gpCurrentPosition != null){
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpCurrentPosition.getLatitudeE6()/1E6, m_gpCurrentPosition.getLongitudeE6()/1E6), 12));
            } else {
                m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LATITUDE, AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LONGITUDE)
                , 5.0F));
            }
        } catch(IllegalStateException e){
            final View mapView = m_frgMap.getView();
            // If the view's observer is no longer alive, the move is skipped.
            if (mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // remove layout listener to not be called more than once
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if(isAlternativeOrigin){
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6), 12));
                        } else if(m_gpCurrentPosition != null){
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(m_gpCurrentPosition.getLatitudeE6()/1E6, m_gpCurrentPosition.getLongitudeE6()/1E6), 12));
                        } else {
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LATITUDE, AlphabetApplicationStaticResources.DEFAULT_MAP_CENTER_LONGITUDE)
                            , 5.0F));
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Center the map so all relevant POI will be visible.
     * @param bld
     */
    private void centerMapOnBounds(LatLngBounds.Builder bld){
        // Fits the bounds with 100 px padding, or with 40 px when deferred to the next layout.
        // build throws IllegalStateException when no point was included, for example when the
        // intent POI was not found. That lands in the same catch, the second build fails as well,
        // and the failure is only logged.
        try {
            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 100));
        }catch(IllegalStateException ise){
            final View mapView = m_frgMap.getView();
            if (mapView.getViewTreeObserver().isAlive()) {
                try {
                    final LatLngBounds bounds = bld.build();
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // remove layout listener to not be called more than once
                            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            m_gmMapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                    LogUtils.d("Error building LatLngBounds");
                }
            }
        }
    }
    
    /**
     * Turns the list matching the mode into marker options whose title is the record's oid.
     * getInfoWindow, onInfoWindowClick and the info-window listeners all parse that title back, so
     * any new marker type must follow the same rule. Icons are fixed for parkings, charging points
     * and cameras, chosen by category for leisure places and workshops, and chosen by price level
     * for fuel stations.
     */
    private ArrayList<MarkerOptions> retrieveMarkersForMap() {

        ArrayList<MarkerOptions> listaMarcas = new ArrayList<MarkerOptions>();
        if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
            for (Establecimiento parking : m_filteredParkings) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(parking.getLocation());
                mymarker.title(parking.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_parking));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
            for (Establecimiento establecimiento : m_filteredOcio) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(establecimiento.getLocation());
                mymarker.title(establecimiento.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(AlphabetApplicationStaticResources.getMapiconForOcioCategory(this, establecimiento.getTipo())));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {

            // In the recharge mode the app mode picks which list is drawn. The other list is
            // ignored even if it still holds results.
            if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
                for (Gasolinera gasolinera : m_filteredGasolineras) {
                    MarkerOptions mymarker = new MarkerOptions();
                    mymarker.position(gasolinera.getLocation());
                    mymarker.title(gasolinera.getOid().toString());
                    mymarker.icon(AlphabetApplicationStaticResources.getMapIconForGasolinera(StringUtils.getStringNullSafe(gasolinera.getNivelPrecio())));

                    listaMarcas.add(mymarker);
                }
            } else if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
                for (PuntoRecarga pc : m_filteredPuntosRecarga) {
                    MarkerOptions mymarker = new MarkerOptions();
                    mymarker.position(pc.getLocation());
                    mymarker.title(pc.getOid().toString());
                    mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_recarga));

                    listaMarcas.add(mymarker);
                }
            }

        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {

            // One radar layout is inflated lazily and reused. Each call rewrites its text and
            // draws it into a new bitmap, so the markers do not share any state.
            View marker = null;
            for (Radar radar : m_filteredRadares) {
                if (marker == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    marker = inflater.inflate(R.layout.radar_icon_layout, null);
                }

                listaMarcas.add(createRadarCustomMarker(marker, radar));
            }

        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
            for (Camara cam : m_filteredCamaras) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(cam.getLocation());
                mymarker.title(cam.getOid().toString());
                mymarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon_camara));

                listaMarcas.add(mymarker);
            }
        } else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
            for (Taller taller : m_filteredTalleres) {
                MarkerOptions mymarker = new MarkerOptions();
                mymarker.position(taller.getLocation());
                mymarker.title(taller.getOid().toString());
                mymarker.icon(AlphabetApplicationStaticResources.getMapIconForTaller(taller.getMainTipoCategoriaId()));

                listaMarcas.add(mymarker);
            }
        }

        return listaMarcas;
    }

    /**
     * Writes the radar's maximum speed into the layout's text view and turns the view into the
     * marker icon, titled with the radar's oid.
     */
    private  MarkerOptions createRadarCustomMarker(View marker, Radar radar) {

        TextView numTxt = (TextView) marker.findViewById(R.id.radar_icon_layout_text);
        numTxt.setText(StringUtils.getStringNullSafe(radar.getVelocidadMaxima()));

        return new MarkerOptions().position(radar.getLocation()).title(radar.getOid().toString())
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker)));
    }

    /**
     * Measures and lays out the view against the screen size in m_displayMetrics, then draws it
     * into an ARGB_8888 bitmap of its measured size. It depends on onCreate having filled
     * m_displayMetrics.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.measure(m_displayMetrics.widthPixels, m_displayMetrics.heightPixels);
        view.layout(0, 0, m_displayMetrics.widthPixels, m_displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
    
    /**
     * Plain taps do nothing. Changing the origin needs a long press.
     */
    @Override
    public void onMapClick(final LatLng point) {}
    
    /**
     * Stores the fix as the device position and in the application cache. The first fix lets
     * refreshMapa centre the map. Later fixes set m_bAvoidCenterOnMyPosition, so the camera stays
     * where the user left it.
     */
    @Override
    public void onNewLocationObtained(final Location location) {
        if(m_gpCurrentPosition != null && !m_bIsFirstCenterAction){
            m_bAvoidCenterOnMyPosition = true;
        } else {
            m_bAvoidCenterOnMyPosition = false;
            m_bIsFirstCenterAction = false;
        }
        m_gpCurrentPosition = GeoUtils.toGeoPoint(location);
        //Guardamos la localizacion del dispositivo en cache.
        AlphabetApplicationCache.getInstance().setDeviceLocation(m_gpCurrentPosition);

        // Unregistering inside the callback means one fix per resume, because onResume registers
        // again.
        AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
        AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();

        // solo refrescamos los datos si no hay un origen alternativo
        if (m_gpAlternativeOriginPosition == null) {
            m_bFromOnNewLocation = true;
            refreshData(true);
        }
    }

    @Override
    public void onGpsProvidersDisabled() {}

    @Override
    public void onLocationNotFound() {}

    /**
     * The same three-way choice as for charging points: the closest station, the intent id, or a
     * nearby search. The nearby search is also restricted to the fuel type that
     * makeGasolinerasCall requested. It is called on the main thread from onGasolinerasResponse.
     */
    private void retrieveGasolineras(final GeoPoint currentLocation){
        m_filteredGasolineras.clear();

        if(m_bLookingForClosestStation){
            Gasolinera closestGasolinera = GasolineraTable.getCurrent().getClosestGasolinera(m_gpAlternativeOriginPosition != null ? m_gpAlternativeOriginPosition : AlphabetApplicationCache.getInstance().getDeviceLocation());
            if(closestGasolinera != null){
                m_filteredGasolineras.add(closestGasolinera);
            }
        } else if(m_lIdLookingForSomePOI != null){
            Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(m_lIdLookingForSomePOI);
            if(gasolinera != null){
                m_filteredGasolineras.add(gasolinera);
            }
        } else {

            // The box is built from the filter value times 100000, so 0.3 gives 30000.
            ArrayList<GeoPoint> boundingBox = DistanciaUtils.getMaxBoundingBox(currentLocation.getLatitudeE6() / 1E6, currentLocation.getLongitudeE6()/1E6, FiltrosManager.getInstance().getDistanciaFiltroValue() * 100000.0F);

            if (boundingBox != null && boundingBox.size() != 0) {
                // Fuel type used when no fuel filter exists: the one makeGasolinerasCall requested.
                String sCombustible = LoginUtils.getFuelType();
                Filtro tipoCombustible = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TIPO_COMBUSTIBLE");
                if(tipoCombustible != null){
                    sCombustible = StringUtils.getStringNullSafe(tipoCombustible.getValue());
                }

                final int maxExpectedRecords = AlphabetApplicationStaticResources.MAX_ITEMS_SHOWED;
                // The limit for getDistance is the filter value times 100, so 0.3 gives 30.0.
                final double maxDistanceKm = FiltrosManager.getInstance().getDistanciaFiltroValue() * 100.0;

                Criteria criteria = new Criteria(GasolineraTable.getCurrent());

                if(m_bFavoritosMode){
                    criteria.addInnerJoin(GasolineraTable.getCurrent().getGasolinerasFavoritosRelationship());
                }

                // Filter by fuel type
                criteria.addWhereEquals(GasolineraTable.getCurrent().columnTipoCombustible, sCombustible);

                // Filter by coordinates (bounding box)
                criteria.addWhereBetween(GasolineraTable.getCurrent().columnLocationLatitude, boundingBox.get(0).getLatitudeE6() / 1E6, boundingBox.get(1).getLatitudeE6() / 1E6);
                criteria.addWhereBetween(GasolineraTable.getCurrent().columnLocationLongitude, boundingBox.get(0).getLongitudeE6() / 1E6, boundingBox.get(1).getLongitudeE6() / 1E6);

                // OrderBy clause using manhattan distance
                criteria.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC",
                        GasolineraTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(),
                        (double) currentLocation.getLatitudeE6() / 1E6,
                        GasolineraTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(),
                        (double) currentLocation.getLongitudeE6() / 1E6
                ));

                // Limit the results so the real distance isn't calculated for too many stations
                criteria.addLimit(maxExpectedRecords);

                ArrayList<Gasolinera> gasolineras = new ArrayList<Gasolinera>();

                // For every record...
                for (Gasolinera pr : GasolineraTable.getCurrent().findWithCriteria(criteria)) {
                    // ... recheck that the real distance is under the limit
                    if (pr.getDistance(currentLocation) < maxDistanceKm) {
                        gasolineras.add(pr);
                    }
                }

                m_filteredGasolineras.addAll(DistanciaUtils.orderAndFilterGasolinerasUsingRealDistanceTo(currentLocation, gasolineras, maxExpectedRecords));
            }
        }
    }
    
    /**
     * Runs on MapInfoRetriever's background thread. Builds a Google Places nearby search around
     * the point, with a radius of the filter value times 100000 (0.5 gives "50000.0") and a list
     * of place types. It reads the whole response and passes it to parseResponse. It returns TRUE
     * unless an exception reaches this method, and parseResponse handles its own errors.
     */
    private Boolean launchPlacesRequest(GeoPoint currentLocation) {
        String urlRequest = "https://maps.googleapis.com/maps/api/place/search/json?location={LAT},{LONG}&radius={RADIUS}&sensor=true&key={YOUR_API_KEY}";

        if (currentLocation != null) {
            // Micro-degrees are turned back into degrees, so 40416775 becomes "40.416775".
            urlRequest = urlRequest.replace("{LAT}", String.valueOf((currentLocation.getLatitudeE6() / 1e6)));
            urlRequest = urlRequest.replace("{LONG}", String.valueOf((currentLocation.getLongitudeE6() / 1e6)));
        }

        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();

        urlRequest = urlRequest.replace("{RADIUS}", String.valueOf(fDistancia * 100000));
        urlRequest = urlRequest.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());

        String categories = "";

        // The types are the selected leisure categories joined by "|", or "parking" in the parking
        // mode.
        if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
            categories = StringUtils.getStringNullSafe(FiltrosManager.getInstance().getValuesOfFiltroAsPipeSeparatedStringById("FILTRO_ID_CATEGORIA"));
        }
        else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
            // en parking el filtro oficial es parking
            categories = "parking";
        }

        // If that left nothing, every current filter value of the filter fragment is joined with
        // "|" instead, with the trailing separator removed. For example, the values a and b give
        // "a|b".
        if (StringUtils.isEmpty(categories)) {
            // si no tiene, concatenamos los seleccionados

            StringBuilder sbCategories = new StringBuilder();
            for (Filtro filtro : m_frgFiltros.getAllCurrentFiltros()) {
                sbCategories.append(filtro.getValue()).append("|");
            }
            if (sbCategories.length() > 0) {
                sbCategories.deleteCharAt(sbCategories.length() - 1);
            }
            categories = sbCategories.toString();
        }
        
        if (!StringUtils.isEmpty(categories)) {
            String ESTABLECIMIENTO_TYPES_FILTER = "&types={TYPES}";
            // "|" is percent-encoded as %7C, so "cafe|bar" is sent as "&types=cafe%7Cbar".
            ESTABLECIMIENTO_TYPES_FILTER = ESTABLECIMIENTO_TYPES_FILTER.replace("{TYPES}", categories.replace("|", "%7C"));
            urlRequest = urlRequest.concat(ESTABLECIMIENTO_TYPES_FILTER);
            
            // tracking
            for (Filtro filtro : FiltrosManager.getInstance().getFiltrosById("FILTRO_ID_CATEGORIA")) {
                TrackerManager.getInstance().trackEvent("OCIO", "CATEGORIA_SELECCIONADA", filtro.getValue());
            }
        }

        // The reader is closed in finally, whether the connection, the reading or the parsing
        // failed.
        BufferedReader in = null;
        try {
            URL googlePlaces = new URL(urlRequest);
            URLConnection tc = googlePlaces.openConnection();
            in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
            String line;
            StringBuffer sb = new StringBuffer();
            // Lines are joined without separators. JSON does not need whitespace between tokens,
            // so parsing is unaffected.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            parseResponse(sb.toString());
            return Boolean.TRUE;
        }
        catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Stores each result as an Establecimiento, with the parking flag taken from the mode,
     * together with its photo references. Everything is written in one database transaction,
     * committed only when no exception occurred and rolled back otherwise. Image downloads and the
     * no-results toast are posted to m_Handler because this runs off the main thread. An empty
     * response does nothing.
     */
    private void parseResponse(String textValue) {
        StringBuilder sb = new StringBuilder();
        boolean bOK = true;
        
        if (!StringUtils.isEmpty(textValue)) {
            try {
                final JSONObject jsonObject = new JSONObject(textValue);
                // "results" must be present and must be an array. Otherwise the exception marks
                // the whole parse as failed.
                final JSONArray results = (JSONArray) jsonObject.get("results");

                AlphabetDatabase.getCurrent().beginTransaction();

                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        final Establecimiento establecimiento = new Establecimiento();
                        establecimiento.setIsParking(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING));
                        
                        JSONObject objeto = results.getJSONObject(i);
                        establecimiento.setNombre(StringUtils.getStringNullSafe(objeto.getString("name")));

                        if (objeto.has("vicinity")) {
                            establecimiento.setDireccion(StringUtils.getStringNullSafe(objeto.getString("vicinity")));
                        }

                        // getString throws when a key is missing, so "name" and "reference" are
                        // required. "vicinity", "geometry", "photos" and "types" are optional.
                        establecimiento.setReference(StringUtils.getStringNullSafe(objeto.getString("reference")));
                        sb.append(objeto.get("name"));

                        if (objeto.has("geometry")) {
                            final JSONObject geometry = (JSONObject) objeto.get("geometry");
                            if (geometry.has("location")) {
                                final JSONObject location = (JSONObject) geometry.get("location");
                                establecimiento.setLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                                sb.append("\t").append(location.getString("lat")).append(", ").append(location.getString("lng"));
                            }
                        }

                        // el id del establecimiento se deriva de sus coordenadas
                        final long currentId = (String.valueOf(establecimiento.getLocationLatitude())
                                .concat("_")
                                .concat(String.valueOf(establecimiento.getLocationLongitude()))).hashCode();

                        // The id is the hash of the text "lat_lng", so the same coordinates always
                        // yield the same oid, and places at identical coordinates share one.
                        establecimiento.setOid(currentId);

                        ArrayList<String> photoReferences = new ArrayList<String>();
                        
                        // At most four photo references are kept per place.
                        if (objeto.has("photos")) {
                            final JSONArray photos = (JSONArray) objeto.get("photos");
                            StringBuilder sbPhotos = new StringBuilder();

                            // coger 4 imagenes a lo sumo
                            for (int j = 0; j < photos.length() && j < 4; j++) {
                                JSONObject photo = photos.getJSONObject(j);
                                sb.append("\t").append(photo.getString("photo_reference"));
                                sbPhotos.append(photo.getString("photo_reference")).append("|");
                                photoReferences.add(photo.getString("photo_reference"));
                            }
                            if (sbPhotos.length() > 0) {
                                sbPhotos.delete(sbPhotos.length() - 1, sbPhotos.length());
                            }
                        }

                        // Types are joined with "|", so ["cafe","food"] becomes "cafe|food". The
                        // leisure LIKE filter and the category icon and colour lookups all work on
                        // this string.
                        if (objeto.has("types")) {
                            final JSONArray tipos = (JSONArray) objeto.get("types");
                            final StringBuilder sbTipos = new StringBuilder();
                            for (int j = 0; j < tipos.length(); j++) {
                                final String tipo = tipos.getString(j);
                                if (j > 0) {
                                    sbTipos.append("|").append(tipo);
                                } else {
                                    sbTipos.append(tipo);   
                                }
                            }
                            establecimiento.setTipo(sbTipos.toString());
                        }

                        sb.append("\n");

                        // After a successful save, the place's previous image rows are deleted and
                        // replaced with the current photo references, so the stored images mirror
                        // the latest response.
                        establecimiento.linkIfExists();
                        if (establecimiento.save().isSuccess()) {
                            EstablecimientoImagenTable.getCurrent().hardDeleteWithColumn(EstablecimientoImagenTable.getCurrent().columnEstablecimientoId, establecimiento.getOid());

                            for (String reference : photoReferences) {
                                EstablecimientoImagen imagen = new EstablecimientoImagen();
                                imagen.setEstablecimiento(establecimiento);
                                imagen.setPhotoReference(reference);
                                imagen.save();
                            }
                        }

                        // Posted to the main thread, one runnable per place. The download needs
                        // only the image rows saved above.
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadEstablecimientoImage(establecimiento);
                            }
                        });
                    }
                }
                else {
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                bOK = false;
            }
            
            if (bOK) {
                AlphabetDatabase.getCurrent().commit();
            } else {
                AlphabetDatabase.getCurrent().rollback();
            }
        }
    }

    /**
     * Takes the first stored photo of the place and, if its URL is not yet in the image loader's
     * disc cache, starts a download whose callbacks do nothing. The point is that getInfoWindow
     * later finds the file in the cache, which requires it to build exactly the same URL.
     */
    private void downloadEstablecimientoImage(Establecimiento establecimiento) {
        // descarga la primera imagen del establecimiento si aun no esta en la cache de disco
        EstablecimientoImagen imagen = EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(establecimiento);
        if (imagen != null) {
            String photoURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
            photoURL = photoURL.replace("{REFERENCE}", imagen.getPhotoReference());
            photoURL = photoURL.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
            photoURL = photoURL.replace("{MAXWIDTH}", DEFAULT_WIDTH_ICON);

            File bitmapFile = AlphabetApplication.getInstance().getImageLoader().getDiscCache().get(photoURL);

            if (!bitmapFile.exists()) {
                AlphabetApplication.getInstance().getImageLoader().loadImage(photoURL, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    /**
     * Opens the detail screen for the record behind the marker, chosen by mode, and then closes
     * the info window. Radars have no detail screen here, so their window just closes.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker != null && !StringUtils.isEmpty(marker.getTitle())) {
            final Long issueId = Long.parseLong(marker.getTitle());
            if (issueId != null) {
                if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)
                        || m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {

                    Establecimiento establecimiento = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(issueId);
                    if (establecimiento != null) {
                        LaunchUtils.launchEstablecimientoDetalle(this, establecimiento);
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
                    if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
                        Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
                        if (gasolinera != null) {
                            LaunchUtils.launchGasolineraDetalle(this, gasolinera);
                        }
                    }
                    else {
                        PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(issueId);
                        if (puntoRecarga != null) {
                            LaunchUtils.launchPuntoRecargaDetalle(this, puntoRecarga);
                        }
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
                    Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(issueId);
                    if (camara != null) {
                        LaunchUtils.launchCamaraDetalle(this, camara);
                    }
                }
                else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
                    Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(issueId);
                    if (taller != null) {
                        LaunchUtils.launchTallerDetalle(this, taller);
                    }
                }
            }

            marker.hideInfoWindow();
        }
    }

    /**
     * Returning null here, while getInfoWindow builds the whole window, lets the custom view
     * replace the map's default frame.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


	//Visualización del InfoWindow asociado al marker
	@Override
	public View getInfoWindow(Marker marker) {
		// Looks up the record by the oid in the marker title, fills the shared view for the mode
		// and binds the marker to that view's touch listeners. When the record or the view is
		// missing it returns null, and the map falls back to its default window.
		View infoWindow = null;	//Por defecto no dispone de info window

		if ((marker != null) && (!StringUtils.isEmpty(marker.getTitle()))) {
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
				Establecimiento estab = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				if ((estab != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(estab.getNombre()));
					// The distance is measured from the user origin if set, else from the cached
					// device location, then formatted with m_decimalFormat and upper-cased.
					if (m_gpAlternativeOriginPosition != null) {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					// Parkings share the fuel layout, so the price and its separator are hidden.
					// The fuel branch shows them again because the same view object is reused.
					mInfoWindowHolder.precio.setVisibility(View.GONE);
					mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, estab);

					//Establecemos el marker en los diferentes listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);

                    // The wrapper receives the same reused root view each time, now bound to this
                    // marker.
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                    infoWindow = mInfoWindowHolder.rootView;
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
                Establecimiento estab = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

                if ((estab != null) && (mInfoWindowHolder.rootView != null)) {
                    //Vamos a rellenar los componentes del info window
                    mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(estab.getNombre()));
					if (m_gpAlternativeOriginPosition != null) {
                        mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
                        mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(estab.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

                    // The colour bar and the default icon depend on the stored type string. The
                    // workshop info icon is hidden because this layout is shared with workshops.
                    mInfoWindowHolder.colorBar.setBackgroundColor(AlphabetApplicationStaticResources.getColorForOcioCategory(this, StringUtils.getStringNullSafe(estab.getTipo())));

                    mInfoWindowHolder.colorBar.setVisibility(View.VISIBLE);

                    mInfoWindowHolder.imageTallerIcon.setVisibility(View.GONE);
                    // The default category icon is shown first and is replaced with the cached
                    // photo when one is on disk.
                    mInfoWindowHolder.image.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForOcioCategory(this, estab.getTipo()));

					//Obtenemos una imagen del establecimiento para pintarla dentro del marker infoWindow.
                    EstablecimientoImagen image = EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(estab);

					if (image != null) {
                        String imageURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}"
								.replace("{REFERENCE}", image.getPhotoReference())
								.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey())
								.replace("{MAXWIDTH}", DEFAULT_WIDTH_ICON);

						File cacheImageFile = AlphabetApplication.getInstance().getImageLoader().getDiscCache().get(imageURL);

						// Only a photo already on disk is shown. Otherwise a download starts, and
						// a later opening of the window picks the photo up, because nothing
						// redraws the window when the download finishes.
						if (cacheImageFile.exists()) {
							mInfoWindowHolder.image.setImageBitmap(BitmapFactory.decodeFile(cacheImageFile.getAbsolutePath()));
						} else {
							AlphabetApplication.getInstance().getImageLoader().loadImage(imageURL, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									//imagen descargada
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});

						}
					}

                    //Actualizamos el favicon del estable.
                    refreshFavicon(mInfoWindowHolder.btnFavicon, estab);

                    //Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);

                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                    infoWindow = mInfoWindowHolder.rootView;
                }
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
				if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
					//Modo convencional: gasolineras.
					Gasolinera gas = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

					if ((gas != null) && (mInfoWindowHolder.rootView != null)) {
						//Vamos a rellenar los componentes del info window
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(gas.getEmpresa()));
						// Fuel stations show the distance value stored on the record rather than a
						// computed one. They also show the price, coloured by its price level.
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), StringUtils.getStringNullSafe(gas.getDistancia())).toUpperCase());
						// Shown again because the charging-point branch hides these same reused
						// views.
						mInfoWindowHolder.precio.setVisibility(View.VISIBLE);
						mInfoWindowHolder.leftSeparator.setVisibility(View.VISIBLE);

						mInfoWindowHolder.precio.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_PRECIO_LITRO_PLACEHOLDER), StringUtils.getStringNullSafe(gas.getPrecio())));
						mInfoWindowHolder.precio.setTextColor(AlphabetApplicationStaticResources.getColorPriceForGasolinera(this, StringUtils.getStringNullSafe(gas.getNivelPrecio())));

						//Actualizamos el favicon del estable.
						refreshFavicon(mInfoWindowHolder.btnFavicon, gas);

						//Establecemos el marker en el listener
						mFaviconListener.setMarker(marker);
						mRutaIconListener.setMarker(marker);

                        mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

                        infoWindow = mInfoWindowHolder.rootView;
					}
				} else {
					//Modo eléctrico: puntos de recarga, con la misma vista que los Parking
					PuntoRecarga puntoRecarga = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

					if ((puntoRecarga != null) && (mInfoWindowHolder.rootView != null)) {
						//Vamos a rellenar los componentes del info window
						mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(puntoRecarga.getNombre()));
						if (m_gpAlternativeOriginPosition != null) {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(puntoRecarga.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
						} else {
							mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(puntoRecarga.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
						}

						mInfoWindowHolder.precio.setVisibility(View.GONE);
						mInfoWindowHolder.leftSeparator.setVisibility(View.GONE);

						//Actualizamos el favicon del estable.
						refreshFavicon(mInfoWindowHolder.btnFavicon, puntoRecarga);

						//Establecemos el marker en el listener
						mFaviconListener.setMarker(marker);
						mRutaIconListener.setMarker(marker);

						mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

						infoWindow = mInfoWindowHolder.rootView;
					}
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
				Radar radar = (Radar) RadarTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				// Radars get a freshly inflated simple view showing only the alias. It has no
				// favourite or route controls and is not bound to the wrapper.
				if (radar != null) {
					//Los radares usan su propia vista inflada
					infoWindow = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_info_window, null);

					if (infoWindow != null) {
						TextView txtName = (TextView) infoWindow.findViewById(R.id.map_info_window_name);
						txtName.setText(StringUtils.getStringNullSafe(radar.getAlias()));
					}
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
				Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				// Cameras bind only the favourite listener. The camera layout has no route
				// control, so mRutaIconListener is null in this mode.
				if ((camara != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(camara.getAlias()));
					if (m_gpAlternativeOriginPosition != null) {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(camara.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(camara.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, camara);

					//Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);

					mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);

					infoWindow = mInfoWindowHolder.rootView;
				}
			} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
				Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));

				if ((taller != null) && (mInfoWindowHolder.rootView != null)) {
					//Vamos a rellenar los componentes del info window
					mInfoWindowHolder.name.setText(StringUtils.getStringNullSafe(taller.getNombre()));
					if (m_gpAlternativeOriginPosition != null) {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(taller.getDistance(m_gpAlternativeOriginPosition))).toUpperCase());
					} else {
						mInfoWindowHolder.puntoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), m_decimalFormat.format(taller.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation()))).toUpperCase());
					}

					//Ocultamos la barra de color de la Categoría.
					mInfoWindowHolder.colorBar.setVisibility(View.GONE);

					//Mostramos el imageView con el icono del taller.
					mInfoWindowHolder.imageTallerIcon.setVisibility(View.VISIBLE);
					mInfoWindowHolder.image.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(taller.getMainTipoCategoriaId()));
					mInfoWindowHolder.image.setPadding(DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20), DimensionUtils.getPixelsFromDPI(20));
					mInfoWindowHolder.image.invalidate();

					//Actualizamos el favicon del estable.
					refreshFavicon(mInfoWindowHolder.btnFavicon, taller);

					//Establecemos el marker en el listener
					mFaviconListener.setMarker(marker);
					mRutaIconListener.setMarker(marker);
					mTallerImageListener.setMarker(marker);

					mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWindowHolder.rootView);
					infoWindow = mInfoWindowHolder.rootView;
				}
			}
		}

		return (infoWindow);
	}

	/**
	 * Runs again after every invalidateOptionsMenu from swapFragmentShowed, so item visibility is
	 * recomputed on each switch between list and map.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//1.- Inflo menú
		getMenuInflater().inflate(R.menu.menu_map_activity, menu);

		//2.- Personalizo los botones...
		m_itemFiltro = menu.findItem(R.id.map_action_filter);
		m_itemFiltro.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FILTROS));
		// Also applies any hide of the filter item that was requested before the menu existed.
		refreshFilterActionIcon();

		m_itemBuscar = menu.findItem(R.id.map_action_search);
		m_itemBuscar.setTitle(I18nUtils.getTranslatedResource(R.string.TR_BUSQUEDA));
		m_itemBuscar.setIcon(R.drawable.ic_action_search);

		m_svBuscador = (SearchView) MenuItemCompat.getActionView(m_itemBuscar);

		//3.- Añadimos el handle de control del menú
		MenuItemCompat.setOnActionExpandListener(m_itemBuscar, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {
				m_bSearchMode = true;
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {
				m_bSearchMode = false;
				return true;
			}
		});

		//Establecemos el listener
		m_svBuscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false leaves submission to the SearchView, because filtering already
				// happens while typing.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Each change redraws from the local lists through refreshData(false), and
				// refreshListFragment passes the text on. No remote search is made.
				if (!m_svBuscador.isIconified()) {
					refreshData(false);
				}

				return true;
			}
		});

		//4.- Validación de visibilidad de búsqueda.
		if (m_frgFiltros.isVisible() || m_frgMap.isVisible()) {
            m_itemBuscar.setVisible(false);
        } else {
            m_itemBuscar.setVisible(true);
        }

		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The filter item toggles the panel. Home behaves like back, so it closes the filter
			// panel or the category panel before leaving the screen.
			case R.id.map_action_filter: {
				changeFiltersFragmentVisibility();
				break;
			}
            case android.R.id.home: {
                onBackPressed();
                break;
            }
			default: {
				return (super.onOptionsItemSelected(item));
			}
		}

		return true;
	}

	/**
	 * Indica si el favorito debe mostrar el icono de ON o el de OFF
	 * @param btnFavicon botón del favorito
	 * @param favorito elemento a comprobar
	 */
	private void refreshFavicon(ImageButton btnFavicon, Object favorito){
		// Picks the on or off icon from the record's current favourite state.
		if (FavoritosManager.isFavorito(favorito)){
			btnFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
		}else{
			btnFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
	}

	/**
	 * Actualiza el icono de filtros.
	 */
	private void refreshFilterActionIcon() {
		//Icono según haya filtros aplicados o no
		if (FiltrosManager.getInstance().isFiltrosSet()) {
			m_itemFiltro.setIcon(R.drawable.ic_action_filtros_sel);
		}else {
			m_itemFiltro.setIcon(R.drawable.ic_action_filtros);
		}

		// A hide requested before the menu existed is applied once the item exists, and then
		// cleared.
		if (m_bIsPendingHideFiltersButton) {
			m_itemFiltro.setVisible(false);

			m_bIsPendingHideFiltersButton = false;
		}
	}
	
	/**
	 * Toggles the filter panel and swaps the action bar between the normal view and the OK/Cancel
	 * view. commit() applies the transaction later, so the isVisible checks after it still see the
	 * state before the toggle: true means the panel is being closed.
	 */
	private void changeFiltersFragmentVisibility(){
		// Closing the panel restores the map buttons only when the list is not showing, and
		// opening it hides them. For example, with the panel visible over the map, isVisible is
		// true and the list is hidden, so the buttons come back.
		refreshOnMapActionButtonsVisibility(m_frgFiltros.isVisible()? !m_frgLista.isVisible(): false);
		changeFragmentVisibility(m_frgFiltros, !m_frgFiltros.isVisible());
		if(m_frgFiltros.isVisible()){
			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowHomeEnabled(true);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);
			// The normal bar returns together with the filter item, and with the search item when
			// the map is not shown.
			if(m_itemFiltro != null)
				m_itemFiltro.setVisible(true);
			if(!m_frgMap.isVisible() && m_itemBuscar != null)
				m_itemBuscar.setVisible(true);
			getAlphabetActionBar().setCustomView(m_vNormalActionBar);
		}
		else{
			getAlphabetActionBar().setHomeButtonEnabled(false);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(false);
			getAlphabetActionBar().setDisplayShowHomeEnabled(false);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);
			// The menu may not exist yet when onCreate opens the panel in the leisure mode, so the
			// flag defers the hide.
			if(m_itemFiltro != null)
				m_itemFiltro.setVisible(false);
			else
				m_bIsPendingHideFiltersButton = true; //El menu aun no existe: queda pendiente ocultar el boton de filtros.
			if(m_itemBuscar != null)
				m_itemBuscar.setVisible(false);
			getAlphabetActionBar().setCustomView(m_vFiltersActionBar);
		}
	}

	/**
	 * Shows or hides the fragment with a slide-down or slide-up animation.
	 */
	private void changeFragmentVisibility(Fragment fragment, boolean isVisible){
		FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
		m_fragmentTransaction.setCustomAnimations(R.anim.slidedown_from_top, R.anim.slideup_to_top);
		if(isVisible){
			m_fragmentTransaction.show(fragment);
		}
		else{
			m_fragmentTransaction.hide(fragment);
		}
		m_fragmentTransaction.commit();
	}

	@SuppressLint("NewApi")
	private void swapFragmentShowed(Fragment fragmentToShow, Fragment fragmentToHide){
		FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
		m_fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		m_fragmentTransaction.show(fragmentToShow);
		m_fragmentTransaction.hide(fragmentToHide);
		m_fragmentTransaction.commit();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			invalidateOptionsMenu();
		else
			supportInvalidateOptionsMenu();
	}

	/**
	 * Back closes, in this order, the filter panel, then the category panel, and only then leaves.
	 * Closing the panel with back also ends the first-time leisure state, but unlike OK it starts
	 * no search.
	 */
	@Override
	public void onBackPressed() {
		if(m_frgFiltros.isVisible()){
			if(m_bFirstTimeOnOcio)
				m_bFirstTimeOnOcio = false;
			changeFiltersFragmentVisibility();
		}
		else if(m_rlTallerCategoryInfo.getVisibility() == View.VISIBLE)
			m_rlTallerCategoryInfo.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

	/**
	 * Any service error releases the search guard and closes the progress dialog. No message is
	 * shown and no retry is made.
	 */
	@Override
	public void onError(ServiceResponseError error)
	{	
		m_bIsRequestInProgress = false;
		dismissProgressDialog();
	}

	/**
	 * On success, reloads the stations from the local database around the origin and redraws the
	 * visible view. On failure, reconnects up to MAX_CONECTION_RETRIES times and then shows an
	 * error that finishes the activity. The guard is cleared first in both cases, and UI work is
	 * posted to m_Handler.
	 */
	@Override
	public void onGasolinerasResponse(final GasolinerasResponse response) {
		LogUtils.d("onGasolinerasResponse");
		m_bIsRequestInProgress = false;
		if(response != null && response.getSuccess()){
			dismissProgressDialog();
			// A POI asked for by id is in the database even when the server found none around.
			if(response.getGasolineras().size() > 0 || m_lIdLookingForSomePOI != null){
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						// With neither a user origin nor a device position, the list is not
						// rebuilt and the previous results are drawn.
						if(m_gpAlternativeOriginPosition != null)
							retrieveGasolineras(m_gpAlternativeOriginPosition);
						else if(m_gpCurrentPosition != null)
							retrieveGasolineras(m_gpCurrentPosition);
						if(m_frgMap.isVisible()){
							refreshMapa(true);
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
			else{
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(m_frgMap.isVisible()){
							// Passing false redraws only the position markers, which clears the
							// old POIs before the toast appears.
							refreshMapa(false);
							Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
			// The closest-station flag is cleared in a runnable queued after the refresh above, so
			// that refresh still runs in closest mode.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					m_bLookingForClosestStation = false;
				}
			});
		}
		else{
			// Each failure asks the connect service for a new session, and onConnectResponse
			// repeats the request. With the limit of 3, failures with the count at 0, 1 and 2
			// reconnect, and the fourth failure shows the dialog.
			if(m_iConectionTries < MAX_CONECTION_RETRIES){
				AlphabetApplication.getInstance().getConnectService().getConnectAsync(new ConnectRequest(), this);
				m_iConectionTries++;
			}
			else{
				m_iConectionTries = 0;
				m_bLookingForClosestStation = false;
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						InfoAlertManager.showInfoDialogWithActivityToFinish(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}

	}

	/**
	 * After a successful reconnect with a non-empty token, stores the session token and re-sends
	 * the request for the current mode from the user origin or the device position. That covers
	 * fuel stations in the conventional app mode, radars and workshops. An unsuccessful reconnect
	 * closes the dialog and shows an error without finishing the activity.
	 */
	@Override
	public void onConnectResponse(final ConnectResponse response) {
		LogUtils.d("onConnectResponse");
		if(response != null && response.getSuccess()){
			if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)){
            	if(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)){
            		m_Handler.post(new Runnable() {
						@Override
						public void run() {
							// With an empty token nothing is re-sent.
							if(!StringUtils.isEmpty(response.getToken())){
			            		LoginUtils.setCurrentSessionToken(response.getToken());
			            		//No hace falta quedarse la localización actual como atributo ya que vamos a pedir las gasolineras directamente.
			            		if(m_gpAlternativeOriginPosition != null){
									
									makeGasolinerasCall(m_gpAlternativeOriginPosition);
								}
			            		else{
			            			GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
			            			if(currentLocation != null){
										
										makeGasolinerasCall(currentLocation);
									}
			            		}
			            	}
						}
					});
            	}
            }
			else if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)){
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(!StringUtils.isEmpty(response.getToken())){
		            		LoginUtils.setCurrentSessionToken(response.getToken());
		            		//No hace falta quedarse la localización actual como atributo ya que vamos a pedir los radares directamente.
		            		if(m_gpAlternativeOriginPosition != null){
							
								makeRadaresCall(m_gpAlternativeOriginPosition);
							}
		            		else{
		            			GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
		            			if(currentLocation != null){
								
									makeRadaresCall(currentLocation);
								}
		            		}
		            	}
					}
				});
            }
			else if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)){
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(!StringUtils.isEmpty(response.getToken())){
		            		LoginUtils.setCurrentSessionToken(response.getToken());
		            		//No hace falta quedarse la localización actual como atributo ya que vamos a pedir los talleres directamente.
		            		if(m_gpAlternativeOriginPosition != null){
								makeTalleresCall(m_gpAlternativeOriginPosition);
							}
		            		else{
		            			GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();
		            			if(currentLocation != null){
									makeTalleresCall(currentLocation);
								}
		            		}
		            	}
					}
				});
            }
		}
		else{
			dismissProgressDialog();
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					ErrorAlertManager.showErrorDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
			});
		}
	}

	/**
	 * Unlike the fuel and workshop responses, this does not reload the local lists. It redraws
	 * from m_filteredRadares as they stand whenever the response reports radars. Retries work as
	 * in onGasolinerasResponse.
	 */
	@Override
	public void onRadaresResponse(final RadaresResponse response) {
		LogUtils.d("onRadaresResponse");
		m_bIsRequestInProgress = false;
		if(response != null && response.getSuccess()){
			dismissProgressDialog();
			if(response.getRadares().size() > 0){
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(m_frgMap.isVisible()){
							refreshMapa(true);
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
			else{
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(m_frgMap.isVisible()){
							refreshMapa(false);
							Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
		}
		else{
			if(m_iConectionTries < MAX_CONECTION_RETRIES){
				AlphabetApplication.getInstance().getConnectService().getConnectAsync(new ConnectRequest(), this);
				m_iConectionTries++;
			}
			else{
				m_iConectionTries = 0;
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						InfoAlertManager.showInfoDialogWithActivityToFinish(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}
	}

	/**
	 * Called by the OK button. The first-time leisure flag is cleared before refreshData, so the
	 * leisure branch actually searches. The panel then closes and the filter icon is updated.
	 */
	public void acceptFiltersAndRefreshData() {
		if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO) && m_bFirstTimeOnOcio){
			m_bFirstTimeOnOcio = false;
		}
		changeFiltersFragmentVisibility();
		refreshFilterActionIcon();
		refreshData(true);
	}

	/**
	 * The Cancel path closes the panel without searching.
	 */
	public void closeFiltersTab() {
		changeFiltersFragmentVisibility();
	}

	public Long getMapMode() {
		return m_lCurrentMapMode;
	}

	/**
	 * These getters return the live lists, not copies, so callers see each later clear and refill.
	 */
	public ArrayList<PuntoRecarga> getFilteredPuntosRecarga() {
		return m_filteredPuntosRecarga;
	}

	public ArrayList<Camara> getFilteredCamaras() {
		return m_filteredCamaras;
	}

	public ArrayList<Radar> getFilteredRadares() {
		return m_filteredRadares;
	}

	public ArrayList<Gasolinera> getFilteredGasolineras() {
		return m_filteredGasolineras;
	}

	public ArrayList<com.zenmeren.alphabet.model.Establecimiento> getFilteredParkings() {
		return m_filteredParkings;
	}

	public ArrayList<Establecimiento> getFilteredOcio() {
		return m_filteredOcio;
	}
	
	public ArrayList<Taller> getFilteredTalleres() {
		return m_filteredTalleres;
	}

	public boolean isFavoritos() {
		return m_bFavoritosMode;
	}

	/**
	 * After confirmation, the pressed point becomes the user origin and a remote search runs from
	 * it. Degrees are truncated to micro-degrees, so 40.4167759 becomes 40416775. Cancelling
	 * changes nothing.
	 */
	@Override
	public void onMapLongClick(final LatLng point) {
		if (point != null) {
			InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListener(MapaActivity.this, "",
					I18nUtils.getTranslatedResource(R.string.TR_SE_VA_A_MODIFICAR_LA_POSICION_DE_ORIGEN),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_gpAlternativeOriginPosition = new GeoPoint((int)(point.latitude * 1E6), (int)(point.longitude * 1E6));
							refreshData(true);
						}
					});
		}			
	}

	@Override
	public void onMarkerDrag(Marker marker) {}

	/**
	 * Accepting moves the origin to the drop point and searches again. Cancelling puts the marker
	 * back at the stored origin.
	 */
	@Override
	public void onMarkerDragEnd(final Marker marker) {
		if (marker != null) {
			InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(MapaActivity.this, "",
					I18nUtils.getTranslatedResource(R.string.TR_SE_VA_A_MODIFICAR_LA_POSICION_DE_ORIGEN),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_gpAlternativeOriginPosition = new GeoPoint((int)(marker.getPosition().latitude * 1E6), (int)(marker.getPosition().longitude * 1E6));
					refreshData(true);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					marker.setPosition(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6));
				}
			});
		}			
	}

	@Override
	public void onMarkerDragStart(Marker marker) {}

	/**
	 * The user origin wins over the device location, and the result is null when neither exists.
	 * This is the same priority that refreshData uses.
	 */
	public GeoPoint getCurrentOriginPosition() {
		return (m_gpAlternativeOriginPosition != null? m_gpAlternativeOriginPosition: AlphabetApplicationCache.getInstance().getDeviceLocation());
	}
	
	/**
	 * The same flow as onGasolinerasResponse, but reloading with retrieveTalleres and without a
	 * closest-station flag.
	 */
	@Override
    public void onTalleresResponse(final TalleresResponse response) {
		LogUtils.d("onTalleresResponse");
		m_bIsRequestInProgress = false;
		if(response != null && response.getSuccess()){
			dismissProgressDialog();
			// A requested POI is already in the local database, so it is loaded even when the
			// server returned no workshops.
			if(response.getTalleres().size() > 0 || m_lIdLookingForSomePOI != null){
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(m_gpAlternativeOriginPosition != null)
							retrieveTalleres(m_gpAlternativeOriginPosition);
						else if(m_gpCurrentPosition != null)
							retrieveTalleres(m_gpCurrentPosition);
						if(m_frgMap.isVisible()){
							refreshMapa(true);
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
			else{
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if(m_frgMap.isVisible()){
							refreshMapa(false);
							Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
		}
		else{
			if(m_iConectionTries < MAX_CONECTION_RETRIES){
				AlphabetApplication.getInstance().getConnectService().getConnectAsync(new ConnectRequest(), this);
				m_iConectionTries++;
			}
			else{
				m_iConectionTries = 0;
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						InfoAlertManager.showInfoDialogWithActivityToFinish(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}
    }

	/**
	 * Fills the panel title from the category id, and the HTML description and icon from the
	 * matching info record when one exists. Otherwise the previous text and icon remain. The panel
	 * is then shown.
	 */
	@Override
	public void onCategoryClicked(Long lCategoryId) {
		if (lCategoryId != null && m_rlTallerCategoryInfo != null) {
			TextView tvTitle = (TextView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_title);
			tvTitle.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			tvTitle.setText(AlphabetApplicationStaticResources.getNameForTipoCategoriaTaller(lCategoryId));
			TextView tvInfo = (TextView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_info);
			tvInfo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			ImageView ivIcon = (ImageView)m_rlTallerCategoryInfo.findViewById(R.id.layout_itc_icon);
			Criteria criteria = new Criteria(TallerCategoriaInfoTable.getCurrent());
			criteria.addWhereEquals(TallerCategoriaInfoTable.getCurrent().columnTallerCategoriaId, lCategoryId);
			TallerCategoriaInfo tci = TallerCategoriaInfoTable.getCurrent().findOneWithCriteria(criteria);
			if (tci != null) {
				tvInfo.setText(Html.fromHtml(tci.getTallerCategoriaInfo()));
				AlphabetApplication.getInstance().getImageLoader().displayImage(tci.getIcon(), ivIcon);
			}
			m_rlTallerCategoryInfo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * First stage for parking and leisure. It downloads and stores nearby places off the main
	 * thread, then on success starts ParkingsFinder or OcioFinder with the same origin priority as
	 * refreshData. With an intent POI no request is made, and the finder loads that record. On
	 * success the guard stays set until the finder finishes; on failure it is cleared here.
	 */
	private class MapInfoRetriever extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bResult = Boolean.TRUE;

			if (m_lIdLookingForSomePOI == null) {
				bResult = launchPlacesRequest(params[0]);
			}

			return bResult;
		}

		@Override
		protected void onPostExecute(Boolean bResult) {
			dismissProgressDialog();

			if (Boolean.TRUE.equals(bResult)) {
				// The origin is read again here instead of using the task's parameter, so an
				// origin changed during the download is honoured.
				if (m_gpAlternativeOriginPosition != null) {
					if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
						new ParkingsFinder().execute(m_gpAlternativeOriginPosition);
					}
					else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
						new OcioFinder().execute(m_gpAlternativeOriginPosition);
					}
				}
				else  {
					GeoPoint currentLocation = AlphabetApplicationCache.getInstance().getDeviceLocation();

					if (currentLocation != null) {
						if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
							new ParkingsFinder().execute(currentLocation);
						}
						else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
							new OcioFinder().execute(currentLocation);
						}
					}
					else {
						if (AlphabetApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
							m_Handler.post(new Runnable() {

								@Override
								public void run() {
									InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
								}
							});
						}
						else {
							m_Handler.post(new Runnable() {

								@Override
								public void run() {
									InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
								}
							});
						}
					}
				}
			}
			else {
				m_bIsRequestInProgress = false;

				m_Handler.post(new Runnable() {

					@Override
					public void run() {
						InfoAlertManager.showInfoDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}

	}

	/**
	 * Runs retrieveTalleres off the main thread and redraws the visible view. A failure only
	 * releases the guard and the dialog, with no message.
	 */
	private class TalleresFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveTalleres(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				// A non-empty result redraws with markers. An empty one clears the POI markers and
				// shows a toast, or refreshes the list.
				if (m_filteredTalleres != null && m_filteredTalleres.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	/**
	 * Shows its own progress dialog, because MapInfoRetriever already dismissed the previous one.
	 * It then loads leisure places from the local database and redraws. Any exception only makes
	 * it return FALSE.
	 */
	private class OcioFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		};

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess = Boolean.FALSE;

			try {
				retrieveEstablecimientos(params[0], false);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredOcio != null && m_filteredOcio.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	/**
	 * Works like OcioFinder but loads parkings, calling retrieveEstablecimientos with bParking
	 * true.
	 */
	private class ParkingsFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		};

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess = Boolean.FALSE;

			try {
				retrieveEstablecimientos(params[0], true);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredParkings != null && m_filteredParkings.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	/**
	 * Local radar search, started directly by refreshData. Completion works like TalleresFinder.
	 */
	private class RadaresFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveRadares(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredRadares != null && m_filteredRadares.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	/**
	 * Local camera search, started directly by refreshData. Completion works like TalleresFinder.
	 */
	private class CamarasFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrieveCamaras(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredCamaras != null && m_filteredCamaras.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

		}

	}

	/**
	 * Local charging-point search. It also serves the closest-station request.
	 */
	private class PuntosRecargaFinder extends AsyncTask<GeoPoint, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GeoPoint... params) {
			Boolean bSuccess;

			try {
				retrievePuntosDeRecarga(params[0]);
				bSuccess = Boolean.TRUE;
			} catch (Exception e) {
				e.printStackTrace();
				bSuccess = Boolean.FALSE;
			}

			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;

			if (Boolean.TRUE.equals(bSuccess)) {
				if (m_filteredPuntosRecarga != null && m_filteredPuntosRecarga.size() > 0) {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true);
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
				else {
					m_Handler.post(new Runnable() {

						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false);

								Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
							}
							else if (m_frgLista.isVisible()) {
								refreshListFragment();
							}
						}
					});
				}
			}

			// Cleared whether the search succeeded or not, so the next search is a normal nearby
			// one.
			m_bLookingForClosestStation = false;
		}

	}
}
