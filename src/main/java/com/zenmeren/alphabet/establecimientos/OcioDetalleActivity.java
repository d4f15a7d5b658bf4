/*
 * Shows the detail screen for one leisure establishment, loaded from the local table by the id in
 * the launching intent, and refreshes it from the Google Places details service. onCreate binds
 * the views and click handlers, or shows a dialog that finishes the activity when no record is
 * found. onResume either starts DetailInfoRetriever behind a progress dialog when a network is
 * available, or redraws straight from stored data. The background task downloads the details JSON
 * and writes phone, links, opening hours and up to four photo references to the database in one
 * transaction; its completion posts refreshData to the main thread. The favorite toggle,
 * directions button and info rows all act on the shared m_establecimiento field.
 */
package com.zenmeren.alphabet.establecimientos;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.zenmeren.alphabet.establecimientos.adapters.EstablecimientosViewFlowAdapter;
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
import com.zenmeren.genericviewflow.CircleFlowIndicator;
import com.zenmeren.genericviewflow.ViewFlow;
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

public class OcioDetalleActivity extends AlphabetActionBarActivity {

	/**
	 * Created on the main thread when the activity is built, so runnables posted from background
	 * work (the refresh and the "no results" toast) run on the UI thread.
	 */
	private Handler m_Handler = new Handler();
	
	//Indicador de dia actual usado por el parser
	private Integer m_iCurrentDay;
	
	/**
	 * The adapter for this carousel is created once, on the first refreshData, and reused
	 * afterwards.
	 */
	private ViewFlow m_imagesViewFlow;
	private CircleFlowIndicator m_indicator;
	private View m_colorBar;
	
	private TextView m_tvName;
	private TextView m_tvDistancia;
	private TextView m_tvDistanciaUnits;
	private LinearLayout m_llInfoContainer;
	private FrameLayout m_flFavicon;
	private ImageView m_ivFavicon;
	private FrameLayout m_flComoLlegar;
	
	//Elementos de informacion; sus iconos no se muestran
	private LinearLayout m_llDireccion;
	/**
	 * These row fields stay null until addInfoItems first finds the matching value non-empty;
	 * after that the same row is reused and only its text is updated, so each row is added to the
	 * container at most once.
	 */
	private LinearLayout m_llTelefono;
	private LinearLayout m_llWeb;
	private LinearLayout m_llHorario;
	
	/**
	 * Null means the id extra was absent or matched no row, and the lifecycle methods test for it.
	 * refreshData replaces it with a fresh database read each time, while parseResponse mutates it
	 * from the worker thread.
	 */
	private Establecimiento m_establecimiento;
	
	/**
	 * Filled in onCreate; its widthPixels is the fallback adapter width when the carousel has not
	 * been measured yet.
	 */
	private DisplayMetrics m_metrics;
	
	/**
	 * Keeps at most two decimals and drops trailing zeros, e.g. 3.14159 becomes "3.14" and 2.0
	 * becomes "2".
	 */
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

	/**
	 * Set only when onResume starts a network refresh; dismissed in onPause and when either task
	 * finishes.
	 */
	private ProgressDialog m_progress;
	
	/**
	 * The views are looked up only after a record is found; when none is found every view field
	 * stays null and only the closing dialog is shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.ocio_detalle_activity);
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("EXTRA_KEY_POI_ID")) {
				Long parkingID = extras.getLong("EXTRA_KEY_POI_ID");
				if (parkingID != null) {
					// The key is looked up by primary key; a missing key or unknown id leaves the
					// record null and leads to the dialog below.
					this.m_establecimiento = (Establecimiento)EstablecimientoTable.getCurrent().findOneByPk(parkingID);
				}
			}
		}
		if (this.m_establecimiento == null) {
			// The dialog finishes the activity once accepted, so nothing else is bound in this
			// case.
			InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_POI), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
		else {
			if (this.getAlphabetActionBar() != null) {
		        this.getAlphabetActionBar().setHomeButtonEnabled(true);
		        this.getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
		        this.getAlphabetActionBar().setDisplayShowCustomEnabled(true);
		        this.getAlphabetActionBar().setDisplayShowTitleEnabled(false);
		        
		        // A custom title view replaces the default action-bar title, laid out to wrap its
		        // text and sit left-aligned and vertically centered.
		        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
		        TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_title);
		        title.setText(I18nUtils.getTranslatedResource(R.string.TR_OCIO));
		        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
				title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		        this.getAlphabetActionBar().setCustomView(v, params);
		    }
			
			this.m_metrics = new DisplayMetrics();
			// Screen metrics are read now so refreshData can size images before the carousel has a
			// width.
			this.getWindowManager().getDefaultDisplay().getMetrics(this.m_metrics);
			
			this.m_colorBar = (View)this.findViewById(R.id.ocio_detalle_colorBar);
			this.m_imagesViewFlow = (ViewFlow)this.findViewById(R.id.ocio_detalle_viewflow);
			this.m_indicator = (CircleFlowIndicator)this.findViewById(R.id.ocio_detalle_viewflow_indicator);
			this.m_tvName = (TextView)this.findViewById(R.id.ocio_detalle_nombre);
			this.m_tvName.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			this.m_tvDistancia = (TextView)this.findViewById(R.id.ocio_detalle_distancia_text);
			this.m_tvDistanciaUnits = (TextView)this.findViewById(R.id.ocio_detalle_distancia_units);
			this.m_tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			this.m_tvDistanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			this.m_llInfoContainer = (LinearLayout)this.findViewById(R.id.ocio_detalle_info_container);
			
			this.m_flFavicon = (FrameLayout)this.findViewById(R.id.ocio_detalle_favicon_button);
			this.m_ivFavicon = (ImageView)this.findViewById(R.id.ocio_detalle_favicon);
			this.m_flFavicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// manageFavorito flips the stored favorite state; the icon is redrawn right
					// after so it shows the new state at once.
					FavoritosManager.manageFavorito(m_establecimiento);
					refreshFaviconState();
				}
			});
			
			this.m_flComoLlegar = (FrameLayout)this.findViewById(R.id.ocio_detalle_distancia_button); 
			this.m_flComoLlegar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					launchComoLlegar();
				}
			});
		}
	}
	
	/**
	 * Needs both the cached device location and the establishment's own location; each missing one
	 * shows its own error dialog instead of launching the map.
	 */
	private void launchComoLlegar() {
		if (AlphabetApplicationCache.getInstance().getDeviceLocation() != null) {
			GeoPoint source = AlphabetApplicationCache.getInstance().getDeviceLocation();
			GeoPoint destination = null;
			
			if (this.m_establecimiento != null && this.m_establecimiento.getLocation() != null) {
				// GeoPoint takes integer microdegrees, so degrees are multiplied by 1E06 and
				// truncated, e.g. latitude 40.416775 becomes 40416775.
				destination = new GeoPoint((int)(this.m_establecimiento.getLocationLatitude() * 1E06), (int)(this.m_establecimiento.getLocationLongitude() * 1E06));
			}
			
			if (destination != null) {
				LaunchUtils.launchComoLlegarMapActivity(this, source, destination, I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), this.m_establecimiento.getNombre());
			}
			else {
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		}
		else {
			InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}
	}
	
	/**
	 * Runs each time the screen returns to the foreground, so when online the Places request
	 * repeats on every resume. The favorite icon is redrawn in both branches so it matches the
	 * stored state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Without an establishment the views are not bound and the activity is closing.
		if (this.m_establecimiento == null) return;
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Kept in m_progress so onPause and the task's completion can dismiss it.
			this.m_progress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA));
			// The result is handled in DetailInfoRetriever.onPostExecute, which ends in
			// refreshData.
			new DetailInfoRetriever().execute();
		}
		else {
			// Offline, the screen is drawn only from what is already stored.
			this.refreshData();
		}
		this.refreshFaviconState();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The dialog is closed on pause, while the task keeps running; its onPostExecute calls
		// dismissProgress again.
		this.dismissProgress();
	}
	
	/**
	 * Touches views, so it must run on the main thread; both tasks reach it from onPostExecute or
	 * through m_Handler.
	 */
	private void refreshData() {
		if (this.m_establecimiento != null) {
			//Refrescamos la informacion del establecimiento
			this.m_establecimiento = (Establecimiento)EstablecimientoTable.getCurrent().findOneByPk(this.m_establecimiento.getOid());

			// The bar color comes from the category in getTipo, passed null-safe.
			this.m_colorBar.setBackgroundColor(AlphabetApplicationStaticResources.getColorForOcioCategory(this, StringUtils.getStringNullSafe(this.m_establecimiento.getTipo())));
			
			//Imagenes
			EstablecimientosViewFlowAdapter imagesAdapter = (EstablecimientosViewFlowAdapter)this.m_imagesViewFlow.getAdapter();
			if (imagesAdapter == null) {
				// Before layout the carousel width is 0, so the screen width is used instead, e.g.
				// 1080 pixels on a 1080-wide display.
				imagesAdapter = new EstablecimientosViewFlowAdapter(this, this.m_establecimiento, (this.m_imagesViewFlow.getWidth() != 0) ? this.m_imagesViewFlow.getWidth() : this.m_metrics.widthPixels);
				this.m_imagesViewFlow.setAdapter(imagesAdapter);
			}
			// The dot indicator is attached only when there is at least one image.
			if (imagesAdapter.getCount() > 0) {
				this.m_imagesViewFlow.setFlowIndicator(this.m_indicator);
			}
			imagesAdapter.notifyDataSetChanged();
			
			//Comprobamos si ya se ha establecido alguna direccion
			if (!StringUtils.isEmpty(this.m_establecimiento.getDireccion())) {
				this.setActionBarSubTitle(StringUtils.getStringNullSafe(this.m_establecimiento.getNombre()));
				
				this.m_tvName.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getNombre()));
				
				// The distance is null when it cannot be computed, for example with no cached
				// device location, and then the no-data text is shown.
				Double distancia = this.m_establecimiento.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
				if (distancia != null) {
					this.m_tvDistancia.setText(String.valueOf(this.m_decimalFormat.format(distancia)).toUpperCase());
				}
				else {
					this.m_tvDistancia.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_DATA));
				}
				// The value is labelled in kilometres, with the unit text upper-cased to match the
				// number.
				this.m_tvDistanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
				
				this.addInfoItems();
			}
		}
	}
	
	/**
	 * Rows are appended in the order they are first created: hours, phone, web, address; a row
	 * first created on a later refresh goes to the end. A row is never removed when its value
	 * later becomes empty; it keeps its last text.
	 */
	private void addInfoItems() {
		if (!StringUtils.isEmpty(this.m_establecimiento.getHorario())) {
			// The hours row is black and centered horizontally; its text may span several lines,
			// one per day from parseTimetable.
			if (this.m_llHorario == null) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        this.m_llHorario = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView icon = (ImageView)this.m_llHorario.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setVisibility(View.GONE);
				TextView horario = (TextView)this.m_llHorario.findViewById(R.id.parking_detalle_info_item_text);
				horario.setTextColor(Color.BLACK);
				horario.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				horario.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getHorario()));
				horario.setGravity(Gravity.CENTER_HORIZONTAL);
				this.m_llInfoContainer.addView(this.m_llHorario, params);
			}
			else {
				TextView horario = (TextView)this.m_llHorario.findViewById(R.id.parking_detalle_info_item_text);
				horario.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getHorario()));
			}
		}
		if (!StringUtils.isEmpty(this.m_establecimiento.getTelefono())) {
			if (this.m_llTelefono == null) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        this.m_llTelefono = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView icon = (ImageView)this.m_llTelefono.findViewById(R.id.parking_detalle_info_item_icon);
				// The icon resource is set but the icon is hidden, like the other rows.
				icon.setImageResource(R.drawable.ic_phone_detalle);
				icon.setVisibility(View.GONE);
				TextView phone = (TextView)this.m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				phone.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				phone.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getTelefono()));
				phone.setGravity(Gravity.CENTER);
				this.m_llTelefono.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The phone number is read from the record when tapped, so a number
						// updated after the row was made is the one dialled.
						LaunchUtils.launchPhoneCall(OcioDetalleActivity.this, StringUtils.getStringNullSafe(OcioDetalleActivity.this.m_establecimiento.getTelefono()));
					}
				});
				this.m_llInfoContainer.addView(this.m_llTelefono, params);
			}
			else {
				TextView telefono = (TextView)this.m_llTelefono.findViewById(R.id.parking_detalle_info_item_text);
				telefono.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getTelefono()));
			}
		}
		if (!StringUtils.isEmpty(this.m_establecimiento.getWebsite())) {
			if (this.m_llWeb == null) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        // setMargins works in pixels; 20 pixels of top space separate this row from the
		        // one above.
		        params.setMargins(0, 20, 0, 0);
		        this.m_llWeb = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView icon = (ImageView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setImageResource(R.drawable.ic_web_detalle);
				icon.setVisibility(View.GONE);
				TextView web = (TextView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				web.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				web.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getWebsite()));
				web.setGravity(Gravity.CENTER);
				this.m_llWeb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the stored website through ACTION_VIEW, reading the field at tap
						// time.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OcioDetalleActivity.this.m_establecimiento.getWebsite()));
				        OcioDetalleActivity.this.startActivity(intent);
					}
				});
				this.m_llInfoContainer.addView(this.m_llWeb, params);
			}
			else {
				TextView web = (TextView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				web.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getWebsite()));
			}
		}
		else if (!StringUtils.isEmpty(this.m_establecimiento.getGooglePlusUrl())) {
			if (this.m_llWeb == null) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        params.setMargins(0, 20, 0, 0);
		        this.m_llWeb = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView icon = (ImageView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setImageResource(R.drawable.ic_web_detalle);
				icon.setVisibility(View.GONE);
				TextView web = (TextView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				web.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				// Shows the raw url value as the row text.
				web.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getGooglePlusUrl()));
				web.setGravity(Gravity.CENTER);
				this.m_llWeb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OcioDetalleActivity.this.m_establecimiento.getGooglePlusUrl()));
				        OcioDetalleActivity.this.startActivity(intent);
					}
				});
				this.m_llInfoContainer.addView(this.m_llWeb, params);
			}
			else {
				TextView web = (TextView)this.m_llWeb.findViewById(R.id.parking_detalle_info_item_text);
				web.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getGooglePlusUrl()));
			}
		}
		// Always true whenever addInfoItems runs, because refreshData calls it only for a
		// non-empty address.
		if (!StringUtils.isEmpty(this.m_establecimiento.getDireccion())) {
			if (this.m_llDireccion == null) {
		        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        params.setMargins(0, 20, 0, 0);
		        this.m_llDireccion = (LinearLayout) inflater.inflate(R.layout.parking_detalle_info_item, null);
				ImageView icon = (ImageView)this.m_llDireccion.findViewById(R.id.parking_detalle_info_item_icon);
				icon.setImageResource(R.drawable.ic_direccion_detalle);
				icon.setVisibility(View.GONE);
				TextView address = (TextView)this.m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				address.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
				address.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getDireccion()));
				address.setGravity(Gravity.CENTER);
				this.m_llDireccion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the address opens the map screen with the same id extra and the
						// leisure map mode.
						Intent intent = new Intent(OcioDetalleActivity.this, MapaActivity.class);
				        intent.putExtra("EXTRA_KEY_POI_ID", OcioDetalleActivity.this.m_establecimiento.getOid());
				        intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_OCIO);
				        OcioDetalleActivity.this.startActivity(intent);
					}
				});
				this.m_llInfoContainer.addView(this.m_llDireccion, params);
			}
			else {
				TextView address = (TextView)this.m_llDireccion.findViewById(R.id.parking_detalle_info_item_text);
				address.setText(StringUtils.getStringNullSafe(this.m_establecimiento.getDireccion()));
			}
		}
	}
	
	/**
	 * Called from onResume and the favorite click; m_ivFavicon is null only on the error path of
	 * onCreate.
	 */
	private void refreshFaviconState() {
		//Sin establecimiento las vistas no se han inicializado
		if (this.m_ivFavicon == null) {
			return;
		}
		if (FavoritosManager.isFavorito(this.m_establecimiento)) {
			this.m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_on);
	    }
	    else {
	    	this.m_ivFavicon.setImageResource(R.drawable.ic_rutas_favicon_off);
	    }
	}

	/**
	 * m_progress is still null when onResume took the offline path.
	 */
	private void dismissProgress() {
		if (this.m_progress != null) {
			this.m_progress.dismiss();
		}
	}
	
	//######################################################################################### MENU
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder menu is inflated with its only item disabled; the rest of the menu
		// handling is left to the parent class.
		this.getMenuInflater().inflate(R.menu.menu_fake, menu);
		menu.findItem(R.id.fake_action).setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
            	returnValue = super.onOptionsItemSelected(item);
            	break;
        }
        return returnValue;
    }
	
    /**
     * doInBackground does the network and database work off the main thread; onPostExecute runs on
     * the main thread.
     */
    private class DetailInfoRetriever extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// TRUE when the response was downloaded, even if parsing it failed inside
			// parseResponse; FALSE on network or URL errors.
			return launchPlacesRequest();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgress();
			
			// The views are refreshed when the request succeeded, or from stored data when the
			// place already has a stored id.
			if (Boolean.TRUE.equals(result) || (m_establecimiento != null && m_establecimiento.getOid() != null)) {
				// Posting defers the refresh until after the current message finishes.
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						refreshData();						
					}
				});
			}
		}
    }
    
	//######################################################################################## ACCESO A SERVICIOS EXTERNOS
    private Boolean launchPlacesRequest() {
		String urlRequest = "https://maps.googleapis.com/maps/api/place/details/json?reference={REFERENCE}&sensor=true&language=es&key={YOUR_API_KEY}";
		// A null reference becomes the null-safe string instead of failing the replace.
		urlRequest = urlRequest.replace("{REFERENCE}", StringUtils.getStringNullSafe(this.m_establecimiento.getReference()));
		urlRequest = urlRequest.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
		
		BufferedReader in = null;
		try {
			URL googlePlaces = new URL(urlRequest);
	    	URLConnection connection = googlePlaces.openConnection();
	    	
	    	in = new BufferedReader( new InputStreamReader(connection.getInputStream()));
	        
	    	String inputLine;
	        StringBuffer responseBuilder = new StringBuffer();
	 		 
	        // Lines are joined with no separator, which keeps the JSON valid since line breaks are
	        // only whitespace there.
	        while ( ((inputLine = in.readLine()) != null) ) {
	            responseBuilder.append(inputLine);
	        }

	        //Parseamos el resultado, actualizamos el establecimiento en base de datos y sus imagenes
	        this.parseResponse(responseBuilder.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		}
		finally {
			// The reader is closed on every path, including after an exception.
			if (in != null) try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		
		return Boolean.TRUE;
	}
    
	/**
	 * Runs on the worker thread. All database writes happen inside one transaction, committed only
	 * when no exception escapes, so the record and its images are saved together or rolled back
	 * together. An empty body starts no transaction.
	 */
	private void parseResponse(String textValue) {
		boolean bOK = true;
		
		if (!StringUtils.isEmpty(textValue)) {
			AlphabetDatabase.getCurrent().beginTransaction();
			
			try {
				//Procesamiento del resultado principal
				JSONObject objeto = new JSONObject(textValue);
				// Without a "result" object nothing is saved; a toast is posted to the main thread
				// and the empty transaction is committed.
				objeto = objeto.optJSONObject("result");
				
				if (objeto != null) {
					//Telefono
					if (objeto.has("formatted_phone_number")) {
						this.m_establecimiento.setTelefono(StringUtils.getStringNullSafe((String)objeto.getString("formatted_phone_number")));
					}

					//Google plus url
					if (objeto.has("url")) {
						this.m_establecimiento.setGooglePlusUrl(StringUtils.getStringNullSafe((String)objeto.getString("url")));
					}
					
					//Website
					if (objeto.has("website")) {
						this.m_establecimiento.setWebsite(StringUtils.getStringNullSafe((String)objeto.getString("website")));
					}

					//Horario
					if (objeto.has("opening_hours")) {
						JSONObject openingHours = objeto.getJSONObject("opening_hours");
						if (openingHours.has("periods")) {
							// Timetable errors are caught here so they do not roll back the phone,
							// links and photos.
							try {
								this.m_establecimiento.setHorario(StringUtils.getStringNullSafe(this.parseTimetable(openingHours.getJSONArray("periods"))));
							}
							catch(Exception e) {
								e.printStackTrace();
								LogUtils.d("Error parseando bloque de horarios de establecimiento " + this.m_establecimiento.getNombre());
							}
						}
					}
					
					//Procesamiento de las fotos de de google places
					if (objeto.has("photos")) {
						ArrayList<String> photoReferences = new ArrayList<String>();
						JSONArray photos = (JSONArray)objeto.get("photos");
						// At most the first four photos are kept, e.g. ten photos in the response
						// give indices 0 to 3.
						for (int j = 0; j < photos.length() && j < 4; j++) {
							photoReferences.add(photos.getJSONObject(j).getString("photo_reference"));
						}
						
						//Borramos las imagenes actuales del establecimiento
						EstablecimientoImagenTable.getCurrent().hardDeleteWithColumn(EstablecimientoImagenTable.getCurrent().columnEstablecimientoId, this.m_establecimiento.getOid());
						
						//Guardamos las nuevas imagenes
						for (String reference : photoReferences) {
							EstablecimientoImagen imagen = new EstablecimientoImagen();
							imagen.setEstablecimiento(this.m_establecimiento);
							imagen.setPhotoReference(reference);
							imagen.save();
						}
					}
					
					//Guardamos la informacion del establecimiento
					this.m_establecimiento.save();
				}
				else {
					m_Handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(OcioDetalleActivity.this,I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();						
						}
					});
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				bOK = false;
			}
			
			if (bOK) {
				AlphabetDatabase.getCurrent().commit();
			}
			else {
				AlphabetDatabase.getCurrent().rollback();
			}
		}
	}
	
	/**
	 * Groups periods by day: each period's open node and then close node may set m_iCurrentDay, so
	 * the period is filed under the day set last, the close day when present. Example: periods day
	 * 1 "0900"–"1400" and day 1 "1700"–"2100" give one line, the day name for index 1 then ":
	 * 09:00 - 14:00 | 17:00 - 21:00". Lines follow the HashMap's iteration order.
	 */
	private String parseTimetable(JSONArray periodos) throws JSONException {
		StringBuilder sbHorario = new StringBuilder();
		JSONObject period;
		
		// Reset so a day from an earlier call does not carry over; periods read before any valid
		// day are skipped.
		this.m_iCurrentDay = null;
		HashMap<Integer, StringBuilder> timesByDay = new HashMap<Integer, StringBuilder>();
		
		for (int j = 0; j < periodos.length(); j++) {
			period = periodos.getJSONObject(j);
			// A missing or failing open or close node leaves its side empty, e.g. "09:00 - ".
			String timeOpenNode = "";
			String timeCloseNode = "";
			
			
			if (period.has("open")) {
				try {
					timeOpenNode = this.parseOpenClosedNode(period.getJSONObject("open"));
				}
				catch(Exception e) {
					e.printStackTrace();
					LogUtils.d("Error parseando nodo de horario open");
				}
			}
			if (period.has("close")) {
				try {
					timeCloseNode = this.parseOpenClosedNode(period.getJSONObject("close"));
				}
				catch(Exception e) {
					e.printStackTrace();
					LogUtils.d("Error parseando nodo de horario close");
				}
			}
			if (this.m_iCurrentDay != null) {
				if (timesByDay.get(this.m_iCurrentDay) == null) {
					timesByDay.put(this.m_iCurrentDay, new StringBuilder().append(timeOpenNode).append(" - ").append(timeCloseNode));
				}
				else {
					// Later periods for the same day are appended to the existing builder with " |
					// " between them.
					timesByDay.put(this.m_iCurrentDay, timesByDay.get(this.m_iCurrentDay).append(" | ").append(timeOpenNode).append(" - ").append(timeCloseNode));
				}
			}
		}
		
		for (Map.Entry<Integer,StringBuilder> entry : timesByDay.entrySet()) {
		    // Keys come only from parseOpenClosedNode, which accepts values below the array
		    // length.
		    String weekDay = AlphabetApplicationStaticResources.PLACES_WEEK_DAYS[entry.getKey()];
		    sbHorario.append(weekDay).append(": ").append(entry.getValue().toString()).append("\n");
		}
		
		return sbHorario.toString();
	}
	
	/**
	 * Besides returning the time text, this updates m_iCurrentDay as a side effect. A non-numeric
	 * day is logged and ignored, leaving the previous day in place.
	 */
	private String parseOpenClosedNode(JSONObject nodo) throws JSONException {
		String nodeTime = "";
		String time;
		String day;
		Integer dayInt;
			
		//Primero cargamos el valor del dia si viene como parametro
		if (nodo.has("day")) {
			day = nodo.getString("day");
			try {
				dayInt = Integer.valueOf(day);
				if (dayInt.intValue() < AlphabetApplicationStaticResources.PLACES_WEEK_DAYS.length) {
					if (!dayInt.equals(this.m_iCurrentDay)) {
						this.m_iCurrentDay = dayInt;
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		//Y a continuacion el valor de la hora
		if (nodo.has("time")) {
			time = nodo.getString("time");
			// Turns "HHMM" into "HH:MM", e.g. "0930" becomes "09:30"; a shorter value throws, and
			// the caller's catch leaves that side empty.
			nodeTime = time.substring(0, 2) + ":" + time.substring(2, 4);
		}
		
		return nodeTime;
	}
    
    /**
     * Reverse-geocodes a GeoPoint into "first line, locality, country" and stores it as the
     * address before refreshing. On an I/O or argument error the error message is returned, and
     * being non-empty it is stored as the address.
     */
    private class GetAddressTask extends AsyncTask<GeoPoint, Void, String> {

		@Override
		protected String doInBackground(GeoPoint... params) {
			String errorString;
			
			Geocoder geocoder = new Geocoder(OcioDetalleActivity.this, Locale.getDefault());
	        List<Address> addresses = null;
	        GeoPoint loc = (GeoPoint)params[0];
	        
	        try {
	        	//Geocoder use double, not ints. In microdegrees, need to convert to double coordinates. You can divide each value by 1E6.
	            addresses = geocoder.getFromLocation(loc.getLatitudeE6() / 1E6, loc.getLongitudeE6() / 1E6, 1);
	        } 
	        catch (IOException ioException) {
	            // Catch network or other I/O problems.
	            errorString = "IO Exception trying to get address";
	            Log.e("RecargaDetalleActivity", "IO Exception in getFromLocation()");
	            ioException.printStackTrace();
	            return errorString;
	        } 
	        catch (IllegalArgumentException illegalArgException) {
	            // Catch invalid latitude or longitude values.
	            errorString = "Illegal arguments " +
	                    Double.toString(loc.getLatitudeE6() / 1E6) +
	                    " , " +
	                    Double.toString(loc.getLongitudeE6() / 1E6) +
	                    " passed to address service";
	            Log.e("LocationSampleActivity", errorString);
	            illegalArgException.printStackTrace();
	            return errorString;
	        }
	        
	        if (addresses != null && addresses.size() > 0) {
	            Address address = addresses.get(0);
	            // String.format prints a null locality or country as the text "null".
	            errorString = String.format("%s, %s, %s",
	            		// Get the index of the last line of the returned address.
	            		// If it is greater then zero return the first line, if not
	            		// then set an empty string
	            		address.getMaxAddressLineIndex() > 0 ?
	            				address.getAddressLine(0) : "",
	            				// Locality is usually a city
	            				address.getLocality(),
	            				// The country of the address
	            				address.getCountryName());
	        } 
	        else {
	        	errorString = null;
	        }

	        return errorString;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed before the record is saved and redrawn.
			dismissProgress();
			
			if (!StringUtils.isEmpty(result)) {
				m_establecimiento.setDireccion(result);
	        }
	        else {
	        	// "SD" is non-empty, so refreshData's address check passes and the detail fields
	        	// are filled even without a geocoded address.
	        	m_establecimiento.setDireccion("SD");
	        }	
			
			m_establecimiento.save();
			refreshData();
		}
    }
}
