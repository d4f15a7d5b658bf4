package com.zenmeren.alphabet.mapa;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.ConnectRequest;
import com.zenmeren.alphabet.webservices.connect.ConnectResponse;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasResponse;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresResponse;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.TalleresResponse;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.ErrorAlertManager;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import java.util.ArrayList;

public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, IConnectResponseListener, IGasolinerasResponseListener, IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener {

	private GeoPoint m_gpCurrentPosition;
	private MapaListaFragment m_frgLista;
	private MapaFiltrosFragment m_frgFiltros;
	private SupportMapFragment m_frgMap;
	private View m_vNormalActionBar;
	private View m_vFiltersActionBar;
	private MenuItem m_itemFiltro;
	private MenuItem m_itemBuscar;
	private Handler m_Handler = new Handler();
	private int m_iConectionTries = 0;
	private Long m_lCurrentMapMode;
	private GeoPoint m_gpAlternativeOriginPosition;
	private RelativeLayout m_rlTallerCategoryInfo;
	private boolean m_bFavoritosMode = false;

	//CONVENCIONAL
	private boolean m_bLookingForClosestStation = false;

	//FILTERED PUNTOS RECARGA
	private ArrayList<PuntoRecarga> m_filteredPuntosRecarga = new ArrayList<PuntoRecarga>();

	//FILTERED CAMARAS
	private ArrayList<Camara> m_filteredCamaras= new ArrayList<Camara>();

	//FILTERED RADARES
	private ArrayList<Radar> m_filteredRadares = new ArrayList<Radar>();

	//FILTERED GASOLINERAS
	private ArrayList<Gasolinera> m_filteredGasolineras = new ArrayList<Gasolinera>();

	//FILTERED PARKINGS
	private ArrayList<com.zenmeren.alphabet.model.Establecimiento> m_filteredParkings = new ArrayList<com.zenmeren.alphabet.model.Establecimiento>();

	//FILTERED OCIO
	private ArrayList<Establecimiento> m_filteredOcio = new ArrayList<Establecimiento>();

	//FILTERED TALLERES
	private ArrayList<Taller> m_filteredTalleres = new ArrayList<Taller>();

	private boolean m_bFirstTimeOnOcio = true;
	
	private boolean m_bIsRequestInProgress = false;
	
	private boolean m_bIsPendingHideFiltersButton = false; 
	
	/**
	 * Toggles the filters panel. commit() runs later, so isVisible() below still reports the state
	 * before the toggle. The first branch therefore handles closing the filters and restores the
	 * normal action bar. The else branch handles opening them and switches to the filters action
	 * bar.
	 */
	private void changeFiltersFragmentVisibility(){
		// This is decided before the toggle. Closing the filters shows the map buttons only if the
		// list is not showing. Opening the filters always hides them.
		refreshOnMapActionButtonsVisibility(m_frgFiltros.isVisible()? !m_frgLista.isVisible(): false);
		changeFragmentVisibility(m_frgFiltros, !m_frgFiltros.isVisible());
		if(m_frgFiltros.isVisible()){
			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowHomeEnabled(true);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);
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
	 * Shows or hides one fragment with a vertical slide. The change is committed, not applied at
	 * once.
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
		// Below Honeycomb the support variant is needed.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			invalidateOptionsMenu();
		else
			supportInvalidateOptionsMenu();
	}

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

	@Override
	public void onError(ServiceResponseError error)
	{	
	}

	@Override
	public void onGasolinerasResponse(final GasolinerasResponse response) {
		LogUtils.d("onGasolinerasResponse");
		// Cleared on every response, successful or not.
		m_bIsRequestInProgress = false;
		if(response != null && response.getSuccess()){
			dismissProgressDialog();
			if(response.getGasolineras().size() > 0){
				// The stations are taken from the alternative origin if one is set, otherwise from
				// the current position. The map or list is then refreshed.
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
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
							refreshMapa(false);
							// The toast is shown only when the map is visible. An empty list
							// simply refreshes.
							Toast.makeText(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
						}
						else if(m_frgLista.isVisible()){
							refreshListFragment();
						}
					}
				});
			}
			// Posted after the refresh runnables, so the flag clears only once they have run.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					m_bLookingForClosestStation = false;
				}
			});
		}
		else{
			// Up to three reconnects on failure, each one re-issuing the request through
			// onConnectResponse. The radar and workshop handlers share this counter. On the fourth
			// failure it is reset to 0 and a dialog is shown that finishes the activity.
			if(m_iConectionTries < 3){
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

	@Override
	public void onConnectResponse(final ConnectResponse response) {
		LogUtils.d("onConnectResponse");
		if(response != null && response.getSuccess()){
			if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)){
            	// Charging-point mode only re-requests fuel stations in the conventional app mode.
            	if(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)){
            		m_Handler.post(new Runnable() {
						@Override
						public void run() {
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
			// The connect call failed, so the progress dialog is closed and an error is shown. The
			// activity stays open.
			dismissProgressDialog();
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					ErrorAlertManager.showErrorDialog(MapaActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_REMOTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
			});
		}
	}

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
			if(m_iConectionTries < 3){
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
	 * Leisure mode leaves its first-visit state once filters are accepted. The panel then closes
	 * and data is reloaded.
	 */
	public void acceptFiltersAndRefreshData() {
		if(m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO) && m_bFirstTimeOnOcio){
			m_bFirstTimeOnOcio = false;
		}
		changeFiltersFragmentVisibility();
		refreshFilterActionIcon();
		refreshData(true);
	}

	public void closeFiltersTab() {
		changeFiltersFragmentVisibility();
	}

	public Long getMapMode() {
		return m_lCurrentMapMode;
	}

	/**
	 * These getters return the live lists held by the activity, so changes made by callers are
	 * seen here.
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

	@Override
	public void onMapLongClick(final LatLng point) {
		if (point != null) {
			InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListener(MapaActivity.this, "",
					I18nUtils.getTranslatedResource(R.string.TR_SE_VA_A_MODIFICAR_LA_POSICION_DE_ORIGEN),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// GeoPoint stores degrees times 10^6 as ints, truncated toward zero.
							// For example, latitude 40.4168 becomes 40416800.
							m_gpAlternativeOriginPosition = new GeoPoint((int)(point.latitude * 1E6), (int)(point.longitude * 1E6));
							refreshData(true);
						}
					});
		}			
	}

	@Override
	public void onMarkerDrag(Marker marker) {}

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
					// Cancelling puts the marker back on the current alternative origin,
					// converting E6 back to degrees (40416800 becomes 40.4168).
					marker.setPosition(new LatLng(m_gpAlternativeOriginPosition.getLatitudeE6()/1E6, m_gpAlternativeOriginPosition.getLongitudeE6()/1E6));
				}
			});
		}			
	}

	@Override
	public void onMarkerDragStart(Marker marker) {}

	/**
	 * The alternative origin takes precedence over the device location. The result is null if
	 * neither is known.
	 */
	public GeoPoint getCurrentOriginPosition() {
		return (m_gpAlternativeOriginPosition != null? m_gpAlternativeOriginPosition: AlphabetApplicationCache.getInstance().getDeviceLocation());
	}
	
	@Override
    public void onTalleresResponse(final TalleresResponse response) {
		LogUtils.d("onTalleresResponse");
		m_bIsRequestInProgress = false;
		if(response != null && response.getSuccess()){
			dismissProgressDialog();
			if(response.getTalleres().size() > 0){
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
			if(m_iConectionTries < 3){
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
}
