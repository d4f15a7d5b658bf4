/*
 * Shows the detail screen for one parking place, loaded either from the local store by its id or,
 * when opened with only a place reference, built from a Places details lookup. onCreate resolves
 * the place into m_parking and wires the views. Each onResume either starts a background details
 * request, whose parsed result is written to the local database before the screen refreshes, or
 * refreshes straight from stored data when offline. refreshData reloads the record by id and fills
 * image, name and distance, then addInfoItems adds or updates one row each for hours, phone, web
 * and address. The favorite, route and row handlers all read the shared m_parking, so they rely on
 * onCreate having found a place.
 */
package com.zenmeren.alphabet.parkings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoImagen;
import com.zenmeren.alphabet.model.EstablecimientoImagenTable;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view field is assigned only when onCreate found a place, so code reached after a failed
 * lookup must check m_parking first, as onResume does.
 */
public class ParkingDetalleActivity extends AlphabetActionBarActivity {

	private TextView m_tvName;
	private TextView m_tvDistancia;
	private TextView m_tvDistanciaUnits;
	private FrameLayout m_flFavicon;
	private ImageView m_ivFavicon;
	private ImageView m_ivImage;
	private ImageView m_ivIcon;
	private LinearLayout m_llInfoContainer;
	
	private FrameLayout m_flComoLlegar;
	
	/**
	 * The place on screen. refreshData replaces it with a fresh read from the local table, so
	 * values held only in memory are lost unless they were saved first.
	 */
	private Establecimiento m_parking;
	/**
	 * Info rows are inflated on first need and kept, so later refreshes change their text instead
	 * of adding duplicates to the container.
	 */
	private LinearLayout m_llHorario, m_llTelefono, m_llWeb;
	private LinearLayout m_llDireccion;
	/**
	 * Filled in onCreate and used as the photo width when the image view has not been measured
	 * yet.
	 */
	private DisplayMetrics m_metrics;
	
	//interfaz genérica
	private ProgressDialog m_progress;
	/**
	 * Created with the activity on the main thread; code running on the background thread posts
	 * its UI work through it.
	 */
	private Handler m_Handler = new Handler();
	
	//place details
	private Integer m_iCurrentDay;
	/**
	 * True only when the screen was opened with a reference and no stored id; it makes
	 * parseResponse also read name, address, location, photos and types and derive an id.
	 */
	private boolean m_bPerformFullParse = false;
	/**
	 * At most two decimals and no trailing zeros: 1.5 prints as "1.5" and 2.346 as "2.35". The
	 * decimal separator follows the default locale.
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_detalle_activity);
        
        //comprobación de parámetros de entrada
        Bundle b = getIntent().getExtras();
        if (b != null) {
        	// An id extra is checked first, so it wins when both extras are present. A lookup that
        	// finds nothing leaves m_parking null and leads to the error dialog below.
        	if (b.containsKey("EXTRA_KEY_POI_ID")) {
                Long parkingID = b.getLong("EXTRA_KEY_POI_ID");
                if (parkingID != null)
                	m_parking = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(parkingID);
            }else if (b.containsKey("EXTRA_KEY_POI_REFERENCE")){
                String reference = b.getString("EXTRA_KEY_POI_REFERENCE");
                if (!StringUtils.isEmpty(reference)) {
                	// The place built from a reference has no id yet, so refreshData leaves the
                	// screen as it is until parseResponse has saved it under a derived id.
                	m_parking = new Establecimiento();
                    m_parking.setReference(reference);
                    m_parking.setIsParking(Boolean.TRUE);

                    //activo flag de parseo completo de lugar
                    m_bPerformFullParse = true;
                }
            }
        }
        
        //validación de validez de parámetros 
        if (m_parking == null) {
        	// Without a place no view is looked up and no listener is set, which is why onResume
        	// returns early when m_parking is null.
        	String strMsg = I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_POI);
			String strPositiveButton = I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR);
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, strMsg, strPositiveButton);
        }else{
	        //configuración ActionBar
	        if (getAlphabetActionBar() != null) {
	            getAlphabetActionBar().setHomeButtonEnabled(true);
	            getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
	            getAlphabetActionBar().setDisplayShowCustomEnabled(true); // muestro vista custom
	            getAlphabetActionBar().setDisplayShowTitleEnabled(false); // oculto titulo
	            // actionbar custom
	            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Inflated without a parent; its sizing comes from the layout params passed to
	            // setCustomView below.
	            View v = inflater.inflate(R.layout.alphabet_actionbar_custom, null);
	            TextView tvtitulo = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
	            tvtitulo.setText(I18nUtils.getTranslatedResource(R.string.TR_PARKINGS));
	
	            // The custom title takes its own width, fills the bar's height and sits at the
	            // left, centred vertically.
	            LayoutParams layout = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
	
	            tvtitulo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	
	            getAlphabetActionBar().setCustomView(v, layout);
	            // FIN configuración ActionBar
	        }
	        
	        //información de densidad
	        m_metrics = new DisplayMetrics();
	 		getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
	
	        m_ivImage = (ImageView) findViewById(R.id.parking_detalle_imagen);
	        m_tvName = (TextView) findViewById(R.id.parking_detalle_nombre);
	        m_tvName.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
	        
	        m_tvDistancia = (TextView) findViewById(R.id.parking_detalle_distancia_text);
	        m_tvDistanciaUnits = (TextView) findViewById(R.id.parking_detalle_distancia_units);
	        
	        m_tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
	        m_tvDistanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	        
	        m_ivIcon  = (ImageView) findViewById(R.id.parking_detalle_icon);
	        m_llInfoContainer = (LinearLayout) findViewById(R.id.parking_detalle_info_container);
	        
	        m_flFavicon = (FrameLayout) findViewById(R.id.parking_detalle_favicon_button);
	        m_ivFavicon = (ImageView) findViewById(R.id.parking_detalle_favicon);
	        // A click toggles the favorite and then redraws the icon from the state
	        // FavoritosManager reports.
	        m_flFavicon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FavoritosManager.manageFavorito(m_parking);
					refreshFaviconState();
				}
			});
	        
	        m_flComoLlegar = (FrameLayout) findViewById(R.id.parking_detalle_distancia_button);
	        m_flComoLlegar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
				    launchComoLlegar();				
				}
			});
        }
    }
	
    /**
     * Needs both the cached device location and the place's location; each missing one shows its
     * own error dialog. GeoPoint takes microdegrees, so degrees are multiplied by 1e6 and
     * truncated: a latitude of 40.5 becomes 40500000.
     */
    private void launchComoLlegar() {
    	GeoPoint gpOrigen, gpDestino = null;
    			
    	if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null) {
    		gpOrigen = AlphabetApplicationCache.getInstance().getDeviceLocation();
    		if (m_parking != null && m_parking.getLocation() != null)
    			gpDestino = new GeoPoint((int)(m_parking.getLocationLatitude() * 1e6), (int)(m_parking.getLocationLongitude() * 1e6));
    		
    		if (gpDestino != null) {
    			LaunchUtils.launchComoLlegarMapActivity(this, gpOrigen, gpDestino, I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), m_parking.getNombre());
    		}else{
    			InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    			
    		}
    	}else{
    		InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
    	}
		
	}

	/**
	 * Runs on every return to the screen, so the place is looked up again each time while a
	 * network is available.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		//sin parking la vista no está inicializada y la actividad se cierra
		if (m_parking == null) return;
		
		//verificamos conectividad
		if (NetworkUtils.isNetworkAvailable(this)){
			// The dialog is shown before the task starts so that the task's onPostExecute, or
			// onPause, can dismiss it.
			m_progress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA));
			new DetailInfoRetriever().execute();
		}else{
			refreshData();
		}
		
		// Runs at once, before any request finishes, so the icon shows the state of the place as
		// it is now in memory.
		refreshFaviconState();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// If the request is still running when the screen pauses, the dialog is closed here; the
		// task's onPostExecute later calls dismiss again on the same dialog.
		dismissProgress();
	}
	
	/**
	 * Does nothing until the place has a stored id. The record is read back from the local table,
	 * so data written by parseResponse is what the screen shows.
	 */
	private void refreshData(){
		if (m_parking != null && m_parking.getOid() != null) {
			m_parking = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(m_parking.getOid());
			m_ivIcon.setImageResource(R.drawable.ic_parking);
			
			//información de imagenes
			EstablecimientoImagen image = EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(m_parking);
			if (image != null) {
				
				try {
					// Each placeholder is replaced in turn with the photo reference, the key and
					// the width.
					String imageURL  = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
					imageURL = imageURL.replace("{REFERENCE}", image.getPhotoReference());
					imageURL = imageURL.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
					
					// getWidth is 0 before layout, so the screen width stands in: on a
					// 1080-pixel-wide screen the request asks for maxwidth=1080.
					imageURL = imageURL.replace("{MAXWIDTH}", m_ivImage.getWidth() != 0 ? String.valueOf(m_ivImage.getWidth()) : String.valueOf(m_metrics.widthPixels));
					
					AlphabetApplication.getInstance().getImageLoader().displayImage(imageURL, m_ivImage);
					
				} catch (Exception e) {
					e.printStackTrace();
					m_ivImage.setImageResource(R.drawable.img_default_parking);
				}				
			}else{
				m_ivImage.setImageResource(R.drawable.img_default_parking);
			}
			
			// Name, distance and info rows are filled only when an address is stored; a place
			// without one keeps just the icon and image.
			if (!StringUtils.isEmpty(m_parking.getDireccion())) {
				
				setActionBarSubTitle(StringUtils.getStringNullSafe(m_parking.getNombre()));
				m_tvName.setText(StringUtils.getStringNullSafe(m_parking.getNombre()));
				
				// A null distance shows the translated no-data text, while the unit label is still
				// set.
				Double distancia = m_parking.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
				
				if (distancia != null) m_tvDistancia.setText(String.valueOf(m_decimalFormat.format(distancia)).toUpperCase());
				else m_tvDistancia.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_DATA));
				
				m_tvDistanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
				
				addInfoItems();
			}
		}
	}

	/**
	 * Each row is created the first time its value is non-empty and updated on later calls. Rows
	 * join the container in the order they were first created, so a row that appears only on a
	 * later refresh goes to the end.
	 */
	private void addInfoItems() {

		if (!StringUtils.isEmpty(m_parking.getHorario())) {
			
			if (m_llHorario == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				m_llHorario = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView ivIconItem = (ImageView) m_llHorario.findViewById(R.id.parking_detalle_info_item_icon); 
				ivIconItem.setImageResource(R.drawable.ic_horario_detalle);
				
				TextView tvTextItem = (TextView) m_llHorario.findViewById(R.id.parking_detalle_info_item_text);
				// Only the hours row forces black text; the other rows keep the colour from the
				// item layout.
				tvTextItem.setTextColor(Color.BLACK);
				
				tvTextItem.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getHorario()));
				
				m_llInfoContainer.addView(m_llHorario, params);
			}else{
				TextView tvTextItem = (TextView) m_llHorario.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getHorario()));
			}
		}
		
		if (!StringUtils.isEmpty(m_parking.getTelefono())) {
			
			if (m_llTelefono == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				m_llTelefono = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView ivIconItem = (ImageView) m_llTelefono.findViewById(R.id.parking_detalle_info_item_icon); 
				ivIconItem.setImageResource(R.drawable.ic_phone_detalle);
				
				TextView tvTextItem = (TextView) m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getTelefono()));
				
				// The number is read from m_parking at click time, so a refreshed value is the one
				// dialled.
				m_llTelefono.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LaunchUtils.launchPhoneCall(ParkingDetalleActivity.this, StringUtils.getStringNullSafe(m_parking.getTelefono()));
					}
				});
				
				m_llInfoContainer.addView(m_llTelefono, params);
			}else{
				TextView tvTextItem = (TextView) m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getTelefono()));
			}
		}
		
		//smart web/googleplus
		if (!StringUtils.isEmpty(m_parking.getWebsite())) {
			
			if (m_llWeb == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 20-pixel top margin, in raw pixels, separates the web row from the rows above.
				params.setMargins(0, 20, 0, 0);
				
				m_llWeb = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView ivIconItem = (ImageView) m_llWeb.findViewById(R.id.parking_detalle_info_item_icon); 
				ivIconItem.setImageResource(R.drawable.ic_web_detalle);
				
				TextView tvTextItem = (TextView) m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getWebsite()));
				
				m_llWeb.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the stored website string with the system's view action.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(m_parking.getWebsite()));
						startActivity(i);
					}
				});
				
				m_llInfoContainer.addView(m_llWeb, params);
				
			}else{
				TextView tvTextItem = (TextView) m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getWebsite()));
			}
		}else if (!StringUtils.isEmpty(m_parking.getGooglePlusUrl())){
			if (m_llWeb == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 20, 0, 0);
				
				m_llWeb = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView ivIconItem = (ImageView) m_llWeb.findViewById(R.id.parking_detalle_info_item_icon); 
				ivIconItem.setImageResource(R.drawable.ic_web_detalle);
				
				TextView tvTextItem = (TextView) m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getGooglePlusUrl()));
				
				m_llWeb.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(m_parking.getGooglePlusUrl()));
						startActivity(i);
					}
				});
				
				m_llInfoContainer.addView(m_llWeb, params);
				
			}else{
				TextView tvTextItem = (TextView) m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getGooglePlusUrl()));
			}
		}
		
		// Tapping the address opens the map screen in parking mode, passing the place id.
		if (!StringUtils.isEmpty(m_parking.getDireccion())) {
			

			if (m_llDireccion == null) {
				
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 20, 0, 0);
				
				m_llDireccion = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView ivIconItem = (ImageView) m_llDireccion.findViewById(R.id.parking_detalle_info_item_icon); 
				ivIconItem.setImageResource(R.drawable.ic_direccion_detalle);
				
				TextView tvTextItem = (TextView) m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getDireccion()));
				m_llDireccion.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						Intent intent = new Intent(ParkingDetalleActivity.this, MapaActivity.class);
						intent.putExtra("EXTRA_KEY_POI_ID", m_parking.getOid());
						intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_PARKING);
						startActivity(intent);
					}
				});
				
				m_llInfoContainer.addView(m_llDireccion, params);
			}else{
				TextView tvTextItem = (TextView) m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				tvTextItem.setText(StringUtils.getStringNullSafe(m_parking.getDireccion()));
			}
		}
		
	}

	/**
	 * Reads the favorite state from FavoritosManager for the current m_parking each time.
	 */
	private void refreshFaviconState() {
		if (FavoritosManager.isFavorito(m_parking)) {
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
		}else{
			m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
	}
	
	private void dismissProgress() {
		if (m_progress != null)
			m_progress.dismiss();
	}

	/**
	 * The home arrow behaves like the back button; other items go to the parent class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go back
				super.onBackPressed();
				bReturn = true;
				break;
			default:
				bReturn = super.onOptionsItemSelected(item);
				break;
		}
		return bReturn;
	}
	
	/**
	 * Runs on the background thread. It builds the details URL from the stored reference, reads
	 * the whole body and hands it to parseResponse. Only failures while connecting or reading give
	 * FALSE, since parseResponse catches its own errors.
	 */
	private Boolean launchPlacesRequest(){
		Boolean bReturn = Boolean.TRUE;
		String urlRequest = "https://maps.googleapis.com/maps/api/place/details/json?reference={REFERENCE}&sensor=true&language=es&key={YOUR_API_KEY}";
		
		urlRequest = urlRequest.replace("{REFERENCE}", StringUtils.getStringNullSafe(m_parking.getReference()));
		urlRequest = urlRequest.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
		
		BufferedReader in = null;
		try {
			  URL googlePlaces = new URL(urlRequest);
			  URLConnection tc = googlePlaces.openConnection();
			  in = new BufferedReader(
			                          new InputStreamReader(
			                          tc.getInputStream()));
			 
			  String line;
			  StringBuffer sb = new StringBuffer();
			 
			  // readLine drops the line breaks, and JSON needs none between tokens, so the joined
			  // text still parses.
			  while ((line = in.readLine()) != null)
			  {
			    sb.append(line);
			  }
			 
			  parseResponse(sb.toString());
			 
			} catch (Exception e) {
				bReturn = Boolean.FALSE;
			    
				e.printStackTrace();
			} finally {
				// The reader is closed whether the request succeeded or not.
				if (in != null) try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		return bReturn;
	}
	
	/**
	 * Runs on the background thread. Empty text does nothing and opens no transaction.
	 */
	private void parseResponse(String textValue) {
		boolean bOK = true;
		if (!StringUtils.isEmpty(textValue)) {							
			// All changes from the response are written in one transaction. Any exception below
			// rolls them all back, including a missing "name" or "reference" during a full parse.
			// A missing "result" only shows the no-results toast. Nothing is committed partially.
			AlphabetDatabase.getCurrent().beginTransaction();
			try {
				JSONObject jsonObject = new JSONObject(textValue);
				
				//cargar reference
				JSONObject objeto = jsonObject.optJSONObject("result");
				
				if (objeto != null) {
					// Each optional field overwrites the stored value only when its key is
					// present; absent keys keep what was there.
					if (objeto.has("formatted_phone_number")) m_parking.setTelefono(StringUtils.getStringNullSafe(objeto.getString("formatted_phone_number")));
					
					if (objeto.has("url")) m_parking.setGooglePlusUrl(StringUtils.getStringNullSafe(objeto.getString("url")));
					if (objeto.has("website")) m_parking.setWebsite(StringUtils.getStringNullSafe(objeto.getString("website")));
					
					if (objeto.has("opening_hours")) {
						// Hours are parsed inside their own try, so a bad periods block only logs
						// and keeps the old hours without rolling back the transaction.
						JSONObject openingHours = objeto.getJSONObject("opening_hours");
						if (openingHours.has("periods")){	
							try {
								m_parking.setHorario(StringUtils.getStringNullSafe(parseTimetable(openingHours.getJSONArray("periods"))));
							} catch (Exception e) {
								e.printStackTrace(); //error parseando bloque error asumible
								LogUtils.d("Error parseando bloque de horarios de parking "+m_parking.getNombre());
							}	
						}	
					}
					
					//protección parseo no esencial
					if (m_bPerformFullParse) {
						//venimos de pantalla mapa, obtenemos datos adicionales
						m_parking.setNombre(StringUtils.getStringNullSafe(objeto.getString("name")));
						// vicinity becomes the address, which refreshData needs before it shows
						// the name and rows.
						if (objeto.has("vicinity")) m_parking.setDireccion(StringUtils.getStringNullSafe(objeto.getString("vicinity")));
						
						m_parking.setReference(StringUtils.getStringNullSafe(objeto.getString("reference")));
						if (objeto.has("geometry")) {
							JSONObject geometry = (JSONObject) objeto.get("geometry");
							if (geometry.has("location")) {
								JSONObject location = (JSONObject)geometry.get("location");
								// Latitude and longitude come as degrees and are stored as a
								// LatLng.
								m_parking.setLocation(new LatLng(location.getDouble("lat"), location.getDouble("lng")));
							}
						}
						
						// The id is the hashCode of the text "latitude_longitude", such as
						// "40.5_-3.7", widened to Long. The same coordinates always give the same
						// id, so looking up the place again updates the same row, and the value
						// may be negative.
						m_parking.setOid(Long.valueOf((String.valueOf(m_parking.getLocationLatitude()).concat("_").concat( String.valueOf(m_parking.getLocationLongitude())).hashCode()))); // de momento suponemos que no vamos a tener coincidencias en los pois
						
						// The loop bound j<1 keeps at most the first photo reference.
						ArrayList<String> photoReferences = new ArrayList<String>();
						if (objeto.has("photos")) {
							JSONArray photos = (JSONArray) objeto.get("photos");
							
							//Establecer número de máximo de fotos si es necesario
							for(int j=0; j<photos.length() && j<1; j++){
								 JSONObject photo = photos.getJSONObject(j);			
								 photoReferences.add(photo.getString("photo_reference"));	
							}
						}
						
						if (objeto.has("types")) {
							JSONArray tipos = (JSONArray) objeto.get("types");
							
							StringBuilder sbTipos = new StringBuilder();
							String tipo;
							// Types are joined with "|": ["parking","establishment"] becomes
							// "parking|establishment".
							for(int j=0; j<tipos.length(); j++){
								tipo = tipos.getString(j);
								if (j > 0) sbTipos.append("|").append(tipo);
								else sbTipos.append(tipo);
							}
							
							m_parking.setTipo(sbTipos.toString());
						}
						
						m_parking.linkIfExists(); // linkamos con datos si existen en BBDD
						
						//guardamos datos obligatorios de parking, el resto no es relevante
						if (m_parking.save().isSuccess()) {
							//borramos imagenes si existen
							EstablecimientoImagenTable.getCurrent().hardDeleteWithColumn(EstablecimientoImagenTable.getCurrent().columnEstablecimientoId, m_parking.getOid());
							
							//guardamos imagenes
							for (String reference : photoReferences) {
								EstablecimientoImagen imagen = new EstablecimientoImagen();
								imagen.setEstablecimiento(m_parking);
								imagen.setPhotoReference(reference);
								imagen.save();
							}
						}
					}else{
						// Without a full parse, only phone, URL, website and hours can have
						// changed before this save.
						m_parking.linkIfExists(); //link por si existe
						m_parking.save();
					}
				}else{
					// parseResponse runs on the background thread, so the toast is posted to the
					// main thread through the handler.
					m_Handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ParkingDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
				bOK = false;
			}
			
			if (bOK) AlphabetDatabase.getCurrent().commit();
			else AlphabetDatabase.getCurrent().rollback();
		}
	}
	
	/**
	 * Groups the periods by day index and returns one "day: intervals" line per day. m_iCurrentDay
	 * is reset here and set by parseOpenClosedNode from the open node and then the close node, so
	 * the close day wins. A period without a valid day is filed under the previous period's day,
	 * and periods before any valid day are skipped. Opening 0900 to 1400 and 1600 to 2000 on day 1
	 * gives "09:00 - 14:00 | 16:00 - 20:00" for that day.
	 */
	private String parseTimetable(JSONArray periodos) throws  JSONException {
		
		StringBuilder sbHorario = new StringBuilder();
		String timeOpenNode, timeCloseNode;
		m_iCurrentDay =  null;
		JSONObject period;
		HashMap<Integer, StringBuilder> timesByDay = new HashMap<Integer, StringBuilder>(); 
		
		for(int j=0; j<periodos.length(); j++){
			period = periodos.getJSONObject(j);
			timeOpenNode = "";
			timeCloseNode = "";
			
			if (period.has("open")) {
				try {
					timeOpenNode = parseOpenClosedNode(period.getJSONObject("open"));
				} catch (Exception e) {
					e.printStackTrace(); //error parseando bloque error asumible
					LogUtils.d("Error parseando nodo de horario open");
				}	
			}
			
			if (period.has("close")) {
				try {
					timeCloseNode = parseOpenClosedNode(period.getJSONObject("close"));
				} catch (Exception e) {
					e.printStackTrace(); //error parseando bloque error asumible
					LogUtils.d("Error parseando nodo de horario close");
				}	
			}
			
			if (m_iCurrentDay != null) {
				//nueva entrada de día
				if (timesByDay.get(m_iCurrentDay) == null) {
					// The first interval for a day starts its text; later ones are appended after
					// " | ".
					timesByDay.put(m_iCurrentDay, new StringBuilder().append(timeOpenNode).append(" - ").append(timeCloseNode));
				}else{
					//añadimos intervalo al día
					timesByDay.put(m_iCurrentDay, timesByDay.get(m_iCurrentDay).append(" | ").append(timeOpenNode).append(" - ").append(timeCloseNode));
				}
			}
		}
		
		//montamos representación en string
		String weekDay;
		Map.Entry<Integer, StringBuilder>  entry;
		
		// HashMap gives no ordering guarantee, so days are listed in its iteration order.
		for ( Map.Entry<Integer, StringBuilder> tempEntry : timesByDay.entrySet()) { // iterar sobre días de la semana
			entry = tempEntry;
			// The keys come from parseOpenClosedNode, which stores a day only when it is below the
			// array length.
			weekDay = AlphabetApplicationStaticResources.PLACES_WEEK_DAYS[entry.getKey()];
			sbHorario.append(weekDay).append(": ").append(entry.getValue().toString()).append("\n");
		}
		
		return sbHorario.toString();
	}
	
	/**
	 * Besides returning the time, this updates m_iCurrentDay as a side effect. A "time" of "0930"
	 * becomes "09:30"; one shorter than four characters throws, and the caller catches that per
	 * node and keeps an empty time.
	 */
	private String parseOpenClosedNode(JSONObject nodo) throws  JSONException{
		String day, time, timeFormated = "";
		
		//capturamos información día
		if (nodo.has("day")) {
			day = nodo.getString("day");
			
			try {
				Integer iDay = Integer.valueOf(day);
				// A non-numeric day is ignored and the previous day is kept.
				if (iDay < AlphabetApplicationStaticResources.PLACES_WEEK_DAYS.length && !iDay.equals(m_iCurrentDay)) m_iCurrentDay = iDay;
			} catch (Exception e) {	e.printStackTrace(); }
		}
		if (nodo.has("time")) {
			time = nodo.getString("time");
			timeFormated = time.substring(0,2) + ":" + time.substring(2,4);
		}	
		
		return timeFormated;
	}
	
	/**
	 * Reverse-geocodes one GeoPoint into "first line, locality, country". On an IO or argument
	 * error it returns a message text instead of null, and onPostExecute stores whatever text it
	 * gets as the address.
	 */
	private class GetAddressTask extends AsyncTask<GeoPoint, Void, String> {
		@Override
		protected String doInBackground(GeoPoint... params) {
			/*
	         * Creamos el Geocoder
	         */
			Geocoder geocoder = new Geocoder(ParkingDetalleActivity.this, Locale.getDefault());
            // GeoPoint holds microdegrees, so the values are divided by 1E6 to get degrees back.
            GeoPoint loc = params[0];
            List<Address> addresses = null;
            String addressText = null;

            try {
                /*
                 * Llamada para getFromLocation() de Geocoder
                 * devuelve una lista de direcciones.
                 */

                addresses = geocoder.getFromLocation(loc.getLatitudeE6() / 1E6, loc.getLongitudeE6() / 1E6, 1);

            } catch (IOException e1) {
                Log.e("RecargaDetalleActivity", "IO Exception in getFromLocation()");
                e1.printStackTrace();
                return ("IO Exception trying to get address");
            } catch (IllegalArgumentException e2) {
                // La latitud y longitud son inválidas
                String errorString = "Illegal arguments " + Double.toString(loc.getLatitudeE6() / 1E6) + " , " + Double.toString(loc.getLongitudeE6() / 1E6) + " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return errorString;
            }

            // Si la lista no está vacía
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                // The first address line is used only when the address has more than one line;
                // otherwise that part is empty, and a null locality or country formats as "null".
                addressText = String.format("%s, %s, %s", 
                        // dirección máxima
                        address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : "",
                        // localidad
                        address.getLocality(),
                        // nombre del país
                        address.getCountryName()); 

            }
			
			
			return addressText;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dismissProgress();
			
			// An empty result stores a fixed marker, so the address is never empty and refreshData
			// goes on to fill the screen.
			if (!StringUtils.isEmpty(result)) {
				m_parking.setDireccion(result);
			}else{
				m_parking.setDireccion("SD"); //sin datos, hay algun error al obtener la información de geoposicionamiento
			}
			
			m_parking.save();
			
			refreshData();
		}
	}
	
	
	/**
	 * Runs launchPlacesRequest off the main thread and refreshes the screen afterwards.
	 */
	private class DetailInfoRetriever extends AsyncTask<Void, Void, Boolean>{
	  	 @Override
	  	 protected Boolean doInBackground(Void... params) {
	  		return launchPlacesRequest();
	  	 }
	  	 
	  	 @Override
	  	 protected void onPostExecute(Boolean result) {
	  		// The progress dialog shown in onResume is closed whatever the result.
	  		dismissProgress();
	  		// The screen is refreshed when the request succeeded, or from stored data when the
	  		// place already has a stored id.
	  		if (Boolean.TRUE.equals(result) || (m_parking != null && m_parking.getOid() != null)) {
	  			// onPostExecute already runs on the main thread; posting puts the refresh in a
	  			// later turn of the main loop.
	  			m_Handler.post(new Runnable() {
					@Override
					public void run() {
						//consultamos información en caché
						refreshData();
					}
				});
			}
	  	 }
	  }
}
