package com.zenmeren.alphabet.mapa;

import android.app.ProgressDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasRequest;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasService;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresRequest;
import com.zenmeren.alphabet.webservices.radares.RadaresService;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

/**
 * Map screen that shows nearby points for the current map mode, either on the map fragment or in
 * the list fragment, and is the listener for the map, GPS updates and each remote search.
 */
public class MapaActivity extends AlphabetActionBarActivity 
						  implements GoogleMap.OnMapClickListener, 
						  			 GoogleMap.OnMapLongClickListener,
						  			 GoogleMap.OnMarkerDragListener, 
						  			 IGpsLocationUpdaterListener, 
						  			 GoogleMap.InfoWindowAdapter,
						  			 GoogleMap.OnInfoWindowClickListener,
						  			 IConnectResponseListener,
						  			 IGasolinerasResponseListener,
						  			 IRadaresResponseListener,
						  			 ITalleresResponseListener,
						  			 IOnTallerCategoryClickedListener {

	
	
	// Fragments
	private TextView m_btnChangeMapMode;
	/**
	 * Only one of m_frgMap and m_frgLista is expected to be visible; refreshWithLocalInfo checks
	 * the map first.
	 */
	private SupportMapFragment m_frgMap;
	private MapaListaFragment m_frgLista;
	private ImageButton m_ibBackToMyPosition;
	// Campos para el buscador
	private SearchView m_svBuscador;
	private boolean m_bSearchMode = false;
	private boolean m_bFavoritosMode = false;
	// Mapa. Estado inicial
	private Long m_lCurrentMapMode;
	// En modo OCIO no se hace la búsqueda remota mientras sea la primera vez que se accede a dicho modo
	private boolean m_bFirstTimeOnOcio = true;
	// Origen alternativo elegido por el usuario
	private GeoPoint m_gpAlternativeOriginPosition;
	private ProgressDialog m_progressDialog;
	private TextView m_tvClosestStation;
	/**
	 * Guards against overlapping searches: each branch sets it before showing the progress dialog
	 * and starting the call, and skips the search while it is true. Within this file only the
	 * missing-fuel-type return in makeGasolinerasCall clears it.
	 */
	private boolean m_bIsRequestInProgress = false;
	
	
	
	
	/**
	 * Reloads the data for the current map mode. With bWithRemoteCalls false, or for a mode not
	 * handled below, it only redraws from local data. In the remote branches the search origin is
	 * the user-chosen alternative origin, then the cached device location. With neither, no
	 * request is made: a dialog explains why and the map is centred on the user's position.
	 */
	public void refreshData(boolean bWithRemoteCalls) {
		
		try {
			// A failure here is only logged, so the refresh still goes on.
			MapsInitializer.initialize(this);
		}
        catch (Exception e) {
            e.printStackTrace();
        }
		
		
		
		// Si estamos en modo recarga tenemos que
		// actualizar el título del layout este del customView al modo de app seleccionado (eléctrico o convencional)
		if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
			
			// The action bar may have no custom view. In that case only the closest-station text
			// is updated and the title is left as it is.
			TextView tvActionBarTitle = null;
			if (getAlphabetActionBar().getCustomView() != null) {
				tvActionBarTitle = (TextView)getAlphabetActionBar().getCustomView().findViewById(R.id.alphabet_actionbar_title);
			}
			
			// Any app mode other than conventional gets the recharge-point texts.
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
    	    	
		
		
        if (bWithRemoteCalls) {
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
    	        			// The GPS is on but no fix is cached yet, so the message says the
    	        			// search is still pending rather than asking the user to turn on
    	        			// location.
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
	    	        		// Indeterminate and cancelable, so the user can close the dialog.
	    	        		// Closing it does not clear m_bIsRequestInProgress here.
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
    			
	    		// While m_bFirstTimeOnOcio is true this branch does nothing at all. There is no
	    		// remote call and no local refresh either.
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
    			
    			// If the app mode is neither conventional nor electric, this branch starts no
    			// search and shows no message.
    			if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
    				
    				if (NetworkUtils.isNetworkAvailable(this)) {
	    				
	    				// Vamos a consultar a los servidores
	    				if (m_gpAlternativeOriginPosition != null) {
	    					if (!m_bIsRequestInProgress) {
		    					m_bIsRequestInProgress = true;
		    					m_progressDialog = ProgressDialog.show(MapaActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ESTAMOS_PREPARANDO_TU_BUSQUEDA), true, true);
		    					// The flag and dialog are set before the call because
		    					// makeGasolinerasCall may return early. That early return undoes
		    					// both.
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
    				
    				// Unlike the parking, leisure and conventional branches, this branch and the
    				// radar, camera and workshop branches start the search without checking
    				// network availability.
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
    			// Map modes with no remote search fall back to redrawing what is already loaded.
    			refreshWithLocalInfo();
    		}
        }
        else {
        	refreshWithLocalInfo();
        }
	}

	
	
	/**
	 * Redraws from data already held, with no network access. The map takes precedence over the
	 * list. If neither is visible, nothing is refreshed.
	 */
	private void refreshWithLocalInfo() {
		
		// Estoy en el mapa
		if (m_frgMap.isVisible()) {
			refreshMapa(true);
		}
		// Estoy en la lista
		else if (m_frgLista.isVisible()) {
			refreshListFragment();
		}
	}

	
	
	private void refreshListFragment() {
		
		// The search box text is used only in search mode. Otherwise the list is filtered with an
		// empty string, and always with the current favourites flag.
		String textToSearch = "";
		if (m_svBuscador != null && m_bSearchMode && m_svBuscador.getQuery() != null) {
			textToSearch = m_svBuscador.getQuery().toString();	
		}
        
        m_frgLista.refreshData(textToSearch, m_bFavoritosMode);
	}



	/**
	 * Both the list/map switch and the back-to-my-position button show or hide together, matching
	 * map visibility.
	 */
	private void refreshOnMapActionButtonsVisibility(boolean isMapVisible) {
		
		// Botón para cambiar de lista a mapa
		m_btnChangeMapMode.setVisibility(isMapVisible ? View.VISIBLE : View.GONE);
		
		// Botón para volver a mi ubicación actual
		m_ibBackToMyPosition.setVisibility(isMapVisible ? View.VISIBLE : View.GONE);
	}
	
	
	
	/**
	 * Requests nearby petrol stations around the given point, using the distance and fuel type
	 * from the filters. Callers set m_bIsRequestInProgress and show m_progressDialog before
	 * calling this.
	 */
	private void makeGasolinerasCall(GeoPoint currentLocation) {
		
		// Hacemos la query a las gasolineras cercanas pasándole la ubicación indicada
        GasolinerasService gasolinerasService = AlphabetApplication.getInstance().getGasolinerasService();
        
        // Distancia desde la ubicación centro
        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue();
        
        // Leemos los filtros del singleton filtros manager para sacar el tipo de combustible
        Filtro tipoCombustible = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_TIPO_COMBUSTIBLE");
        // The fuel type filter takes precedence over the fuel type stored at login. The login
        // value is only used when no such filter exists.
        String sCombustible = "";
        if (tipoCombustible != null) {
        	sCombustible = StringUtils.getStringNullSafe(tipoCombustible.getValue());
        }
        else {
        	// Si no han configurado el tipo se le invita al usuario a que lo seleccione
        	if (StringUtils.isEmpty(LoginUtils.getFuelType())) {
        		// No se hace la petición, así que se libera el estado de búsqueda en curso
        		m_bIsRequestInProgress = false;
        		// The dialog may not have been shown, so it is checked for null before dismissing.
        		if (m_progressDialog != null) {
        			m_progressDialog.dismiss();
        		}
        		// Without a fuel type nothing is requested. The flag and dialog are released
        		// first, otherwise every later search would be skipped while the flag stays true.
        		InfoAlertManager.showInfoDialog(MapaActivity.this, 
		        	I18nUtils.getTranslatedResource(R.string.TR_ERROR_FALTA_INDICAR_TIPO_COMBUSTIBLE), 
		        	I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        		return;
        	}
        	else {
        		sCombustible = LoginUtils.getFuelType();
        	}
        }
        
        // The parameters go on the shared service instance before the async call. Results arrive
        // through this activity's IGasolinerasResponseListener callbacks.
        gasolinerasService.setRequestParameters(sCombustible, currentLocation, fDistancia, true);
        gasolinerasService.getGasolinerasAsync(new GasolinerasRequest(), this);
	}
	
	
	
	/**
	 * Requests nearby speed cameras around the given point. The filter distance is scaled by 100
	 * first, so a filter value of 5 is sent as 500.
	 */
	private void makeRadaresCall(GeoPoint currentLocation) {
		
		// Hacemos la query a los radares cercanos pasándole la ubicación indicada
        RadaresService radaresService = AlphabetApplication.getInstance().getRadaresService();
        
        // Leemos la distancia del filtro del singleton filtros manager
        float fDistancia = FiltrosManager.getInstance().getDistanciaFiltroValue() * 100;        
        System.out.println("Distancia para la query " + fDistancia);
        
        // The parameters are stored on the shared service before the async call. Results come back
        // through this activity as IRadaresResponseListener.
        radaresService.setRequestParameters(currentLocation, fDistancia);
        radaresService.getRadaresAsync(new RadaresRequest(), this);
	}
	
}
