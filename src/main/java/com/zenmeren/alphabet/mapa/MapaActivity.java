package com.zenmeren.alphabet.mapa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFilterButtonsPressedListener;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.MapWrapperLayout;
import com.zenmeren.alphabet.custom.OnInfoWindowElemTouchListener;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Map and list screen for one kind of point of interest, chosen by the mode passed in the intent.
 * It answers map gestures, info window events and the web service responses for connection, fuel
 * stations, radars and workshops.
 */
public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, IGpsLocationUpdaterListener,
		GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener {

	private static final String DEFAULT_WIDTH_ICON = "100";
	private static final int ZOOM_LEVEL = 15;

	/* Constantes y variables de conectividad */
	private static final int MAX_CONECTION_RETRIES = 3;
	private int m_iConectionTries = 0;

	/* Mapa, géstos y fragmentos */
	private GoogleMap m_gmMapa;
	private SupportMapFragment m_frgMap;
	private MapaListaFragment m_frgLista;
	private MapaFiltrosFragment m_frgFiltros;
	private MapWrapperLayout mapWrapperLayout;
	private TextView m_btnLista;
	private TextView m_btnMapa;
	private TextView m_btnChangeMapMode;
	private TextView m_tvClosestStation;
	private RelativeLayout m_rlTallerCategoryInfo;
	private ImageView m_ivTallerCategoryInfoClose;
	private ImageButton m_ibBackToMyPosition;
	private IOnFilterButtonsPressedListener m_filterButtonsPressedListener;

	/* Barra superior */
	private MenuItem m_itemBuscar;
	private SearchView m_svBuscador;
	private MenuItem m_itemFiltro;
	private boolean m_bSearchMode = false;
	private boolean m_bFavoritosMode = false;
	private View m_vNormalActionBar, m_vFiltersActionBar;

	private GeoPoint m_gpCurrentPosition;
	private GeoPoint m_gpAlternativeOriginPosition;
	private boolean m_bLookingForClosestStation = false;
	private boolean m_bShowCurrentPosition = true;

	private ProgressDialog m_progressDialog;
	private Handler m_Handler = new Handler();

	/* Listados de datos, ya filtrados */
	private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<PuntoRecarga>();
	private ArrayList<Camara> m_filteredCamaras = new ArrayList<Camara>();
	private ArrayList<Radar> m_filteredRadares = new ArrayList<Radar>();
	private ArrayList<Gasolinera> m_filteredGasolineras = new ArrayList<Gasolinera>();
	private ArrayList<Establecimiento> m_filteredParkings = new ArrayList<Establecimiento>();
	private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<Establecimiento>();
	private ArrayList<Taller> m_filteredTalleres = new ArrayList<Taller>();

	private Long m_lCurrentMapMode;
	private Long m_lIdLookingForSomePOI;
	private boolean m_bFirstTimeOnOcio = true;
	private boolean m_bIsRequestInProgress = false;
	private boolean m_bIsPendingHideFiltersButton = false;
	/**
	 * Up to two decimals with trailing zeros dropped, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

	// Variables auxiliares
	private boolean m_bFromOnNewLocation = false;
	private boolean m_bAvoidCenterOnMyPosition = false;

	private boolean m_bIsFirstCenterAction = true;

	private static DisplayMetrics m_displayMetrics;

	/** InfoWindow */
	private InfoWindowViewHolder mInfoWindowHolder;
	private OnInfoWindowElemTouchListener mFaviconListener;
	private OnInfoWindowElemTouchListener mTallerImageListener;
	private OnInfoWindowElemTouchListener mRutaIconListener;

	/**
	 * Holds the views of the custom info window so they are looked up once.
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
		if (extras != null) {
			if (extras.containsKey("EXTRA_KEY_MAP_MODE_TYPE")) {
				// The primitive read is boxed into the Long field only when the key exists, so
				// null keeps meaning "no mode was passed".
				m_lCurrentMapMode = extras.getLong("EXTRA_KEY_MAP_MODE_TYPE");
			}

			if (extras.containsKey("EXTRA_KEY_FAVORITOS_MODE")) {
				m_bFavoritosMode = extras.getBoolean("EXTRA_KEY_FAVORITOS_MODE", false);
			}

			if (extras.containsKey("EXTRA_KEY_POI_ID")) {
				// Stays null unless a POI id was passed; a non-null id changes how the ocio mode
				// starts further down.
				m_lIdLookingForSomePOI = extras.getLong("EXTRA_KEY_POI_ID");
			}
		}

		// Without a map mode nothing else is set up and the dialog finishes the activity, so every
		// later use of m_lCurrentMapMode in the else branch relies on it being non-null.
		if (m_lCurrentMapMode == null) {
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_ACCEDIENDO_AL_MAPA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		} else {

			/* Adaptamos el ActionBar */
			if (this.getAlphabetActionBar() != null) {
				this.getAlphabetActionBar().setHomeButtonEnabled(true);
				this.getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
				this.getAlphabetActionBar().setDisplayShowCustomEnabled(true);
				this.getAlphabetActionBar().setDisplayShowTitleEnabled(false);

				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				/* Layout normal en action bar */
				m_vNormalActionBar = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
				// Titulo
				TextView title = (TextView) m_vNormalActionBar.findViewById(R.id.alphabet_actionbar_title);
				// Long.equals compares values; == on boxed Longs would compare references.
				if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_PARKINGS));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_PARKINGS", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
					title.setText(I18nUtils.getTranslatedResource(R.string.TR_OCIO));
					TrackerManager.getInstance().trackEvent("MAPA", "MODO_OCIO", "");
				} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
					// Recharge mode is titled and tracked as recharge points for the electric app
					// mode, and as fuel stations for any other.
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
				// The same parameters serve the view itself and the custom action bar slot.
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
						// The filters fragment is told about the cancel before the tab closes.
						if (m_filterButtonsPressedListener != null) {
							m_filterButtonsPressedListener.onCancelButtonPressed();
						}
						closeFiltersTab();
					}
				});
			}

			// The help dialog is shown on the first three visits only: the counter is raised
			// before showing, so with stored values 0, 1 and 2 it appears, and from 3 on it never
			// does. The help panel is hidden while the dialog is used instead.
			if (AlphabetApplicationCache.getInstance().getVecesEnMapa() < 3) {
				AlphabetApplicationCache.getInstance().setVecesEnMapa(AlphabetApplicationCache.getInstance().getVecesEnMapa() + 1);
				TextView helpPanel = (TextView) findViewById(R.id.mapa_activity_help_panel);
				helpPanel.setVisibility(View.GONE);
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_AYUDA_DE_MAPA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}

			// Static, so it is shared by all instances and overwritten on every onCreate.
			m_displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m_displayMetrics);

			/* Obtenemos referencias de objetos importantes */
			m_frgLista = (MapaListaFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_listaFragment);
			m_frgFiltros = (MapaFiltrosFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_filtrosFragment);
			// The filters fragment receives the OK and cancel presses from the action bar.
			m_filterButtonsPressedListener = m_frgFiltros;

			// Ocultaremos inicialmente el filtros frag y lista
			FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
			m_fragmentTransaction.hide(m_frgFiltros);
			m_fragmentTransaction.hide(m_frgLista);
			m_fragmentTransaction.commit();

			m_frgMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa_activity_mapaFragment);
			// getMap can return null when the map is not ready or Google Play services are
			// unavailable, so listeners are only attached to a non-null map. The wrapper below
			// still receives the map even when it is null.
			m_gmMapa = m_frgMap.getMap();

			if (m_gmMapa != null) {
				m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				m_gmMapa.setOnMapClickListener(this);
				m_gmMapa.setOnMapLongClickListener(this);
				m_gmMapa.setOnMarkerDragListener(this);
				m_gmMapa.setInfoWindowAdapter(this);
				m_gmMapa.setOnInfoWindowClickListener(this);

				m_gmMapa.setTrafficEnabled(false);
			}

			mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.mapa_activity_mapaWrapper);
			// Passes 50 dp converted to pixels, e.g. 100 px on a screen with density 2.0.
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
					// Tapping the closest-station label switches to recharge mode whatever mode
					// was active and flags the search before reloading.
					m_lCurrentMapMode = AlphabetApplicationStaticResources.MAP_MODE_RECARGA;
					m_bLookingForClosestStation = true;
					refreshData(true);
				}
			});
			// The closest-station label starts visible only in recharge mode.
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
			
			configureInfoWindows();

			/* Si es ocio mostramos primero el panel de filtros */
			if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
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
}
