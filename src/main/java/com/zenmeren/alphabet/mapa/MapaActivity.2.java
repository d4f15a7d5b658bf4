package com.zenmeren.alphabet.mapa;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.OnInfoWindowElemTouchListener;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

public class MapaActivity extends AlphabetActionBarActivity implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener,
		IGpsLocationUpdaterListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener,
		IConnectResponseListener, IGasolinerasResponseListener,
		IRadaresResponseListener, ITalleresResponseListener, IOnTallerCategoryClickedListener {
	
	private InfoWindowViewHolder mInfoWindowHolder;
	private OnInfoWindowElemTouchListener mFaviconListener;
	private OnInfoWindowElemTouchListener mTallerImageListener;
	private OnInfoWindowElemTouchListener mRutaIconListener;
	private ProgressDialog m_progressDialog;
	private RelativeLayout m_rlTallerCategoryInfo;
	
	private Long m_lCurrentMapMode;
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered before updates start and is removed in onPause, so the
		// application-wide updater does not keep calling a paused activity.
		AlphabetApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.gc();

		// The category panel is hidden on pause so it is closed when the screen comes back.
		if (m_rlTallerCategoryInfo.getVisibility() == View.VISIBLE) {
			m_rlTallerCategoryInfo.setVisibility(View.GONE);
		}
		// The progress dialog is dismissed so it does not outlive the activity's window.
		dismissProgressDialog();
		AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
	}

	/**
	 * m_progressDialog may never have been created, so null is allowed.
	 */
	private void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}


	//InfoWindow:
	private void configureInfoWindows()  {
		
		// A fresh holder is built on each call, so any view the current mode's layout lacks stays
		// null; the null checks below rely on this to decide which listeners to create.
		mInfoWindowHolder = new InfoWindowViewHolder();
		
    	// m_lCurrentMapMode must be set before this runs. Boxed Longs are compared with equals
    	// because == only matches cached values from -128 to 127.
    	if ((m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS))){
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    		// The inflated view is handed to the map as info window content rather than attached
    		// to a parent, so no root is passed.
    		mInfoWindowHolder.rootView = inflater.inflate(R.layout.map_camara_info_window, null);
    		
    		if (mInfoWindowHolder.rootView != null) {
	    		mInfoWindowHolder.name = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mciw_title));
	    		mInfoWindowHolder.puntoKilometrico = ((TextView)mInfoWindowHolder.rootView.findViewById(R.id.mciw_km));
	    		mInfoWindowHolder.btnFavicon = ((ImageButton)mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon));
	    		mInfoWindowHolder.frameFavicon = ((FrameLayout)mInfoWindowHolder.rootView.findViewById(R.id.mciw_favicon_container));
	    		// A tap on the button is forwarded to its container frame, so the button and the
	    		// frame share one click path.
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
	    		// In TALLERES mode the icon frame gets 10dp padding on every side to enlarge the
	    		// tap area. Setting a click listener makes the frame clickable; the real handling
	    		// happens in mTallerImageListener.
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
    	// frameFavicon is null when the mode matched none of the branches above or inflation
    	// returned null; no favourite listener is created then.
    	if (mInfoWindowHolder.frameFavicon != null){
    		mFaviconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameFavicon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {

					// Marker titles carry the numeric primary key of the record they show, so a
					// non-numeric title makes Long.parseLong throw NumberFormatException.
					Long issueId = Long.parseLong(marker.getTitle());
					
					if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
						Camara camara = (Camara) CamaraTable.getCurrent().findOneByPk(issueId);
						if (camara != null) {
							manageFaviconClick(camara, marker);
						}
					} else if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
						// In RECARGA mode the same marker id is looked up in a different table
						// depending on the app mode: Gasolinera in conventional mode, PuntoRecarga
						// otherwise.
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
			// The touch listener is attached to the button, while its constructor receives the
			// container frame.
			mInfoWindowHolder.btnFavicon.setOnTouchListener(mFaviconListener);
    	}
    	if (mInfoWindowHolder.frameTallerIcon != null){
			mTallerImageListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameTallerIcon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					
					Long issueId = Long.parseLong(marker.getTitle());
					
					// The OCIO layout also has this frame, but a tap there does nothing outside
					// TALLERES mode.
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
    	if (mInfoWindowHolder.frameRutaicon != null){
			mRutaIconListener = new OnInfoWindowElemTouchListener(mInfoWindowHolder.frameRutaicon, null, null) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {

					GeoPoint destination = null;
					String destinationString = "";

					// A route needs a known origin; without one only an error dialog is shown.
					if (getCurrentOriginPosition() != null) {
						GeoPoint source = getCurrentOriginPosition();
						Long issueId = Long.parseLong(marker.getTitle());
						
						if (issueId != null) {
							if (m_lCurrentMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
								if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
									Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(issueId);
									if (gasolinera != null && gasolinera.getLocation() != null) {
										// GeoPoint takes integer microdegrees, so degrees are
										// multiplied by 1E6 and truncated, e.g. 40.4167754 becomes
										// 40416775.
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
							
							// destination stays null when the record is not found or has no
							// location, and the user is told the destination cannot be located.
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
	 * Toggles the favourite state of a Camara, Gasolinera, PuntoRecarga, Establecimiento or
	 * Taller, then redraws the open info window so the favourite icon reflects the new state.
	 */
	private void manageFaviconClick(Object item, Marker marker) {
		FavoritosManager.manageFavorito(item);
		//Forzar el cambio para que se actualice el estado del botón
		marker.hideInfoWindow();
		marker.showInfoWindow();
	}
	
	/**
	 * View references for the info window of the current map mode. Only the fields present in that
	 * mode's layout are set; the rest stay null.
	 */
	private static class InfoWindowViewHolder {
		
    	private View rootView;
    	private View colorBar;
    	private ImageView image;
    	private ImageView imageTallerIcon;
    	private FrameLayout frameTallerIcon;
    	private TextView name;
    	private TextView puntoKilometrico;
    	private TextView precio;
    	private View leftSeparator;
    	private ImageButton btnFavicon;
    	private FrameLayout frameFavicon;
    	private ImageButton btnRutaicon;
    	private FrameLayout frameRutaicon;
	}
}
