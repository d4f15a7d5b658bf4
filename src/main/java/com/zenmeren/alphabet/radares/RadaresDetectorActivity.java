/*
 * Shows the nearest speed radar, with its distance, speed limit and a progress bar that fills as
 * the radar gets closer, and lets the user switch radar detection on or off. The switch saves the
 * detection flag, starts or stops location updates and starts or stops a blinking detector icon.
 * Radar lists arrive through onRadaresResponse, which asks RadaresDetectorManager for the closest
 * radar and refreshes the readout, or retries the request up to three times before switching
 * detection off. A config fragment, hidden at start, slides down from the action bar, and while it
 * is open the custom action bar is swapped for an OK/Cancel bar. onCreate must bind the views
 * before setSwitchMode or refreshRadarData run.
 */
package com.zenmeren.alphabet.radares;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresResponse;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RadaresDetectorActivity extends AlphabetActionBarActivity implements IRadaresResponseListener{

	/**
	 * Formats the distance with at most two decimals and no trailing zeros, e.g. 1.2345 becomes
	 * "1.23" and 2.0 becomes "2".
	 */
	private DecimalFormat					m_decimalFormat			= new DecimalFormat("#.##");
	private SeekBar							m_seekBar;
	private RadaresDetectorConfigFragment	m_frgConfig;
	private View							m_vFiltersActionBar;
	private View							m_vNormalActionBar;

	/**
	 * Radar currently on screen: set from the launching intent in onCreate and replaced on each
	 * successful radar response; null means there is nothing to show.
	 */
	private Radar							m_closestRadar;
	private ImageView						m_ivDetector;
	private Animation						m_animationBlink;
	private RadioButton						m_rbActivar;
	private TextView						m_tvActivarLabel;

	/********************************
	 * LIFECYCLE METHODS
	 ********************************/

	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.radares_detector_activity);
		// Establecemos nuestro layout custom en el actionbar. Los eventos y el estiloy fuente son manejados de la siguiente manera:
		// El iconLauncher
		if (getAlphabetActionBar() != null){
			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowCustomEnabled(true);

			getAlphabetActionBar().setDisplayShowTitleEnabled(false);

			LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Kept in a field so changeConfigFragmentVisibility can swap back to this bar after
			// the config panel closes.
			m_vNormalActionBar = inflator.inflate(R.layout.alphabet_actionbar_custom, null);

			TextView title = (TextView) m_vNormalActionBar.findViewById(R.id.alphabet_actionbar_title);
			title.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_COCHE));
			RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
			title.setLayoutParams(paramsTitle);
			title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

			// El boton derecha que se transforma en OK
			TextView right = (TextView) m_vNormalActionBar.findViewById(R.id.alphabet_actionbar_right);
			right.setText(I18nUtils.getTranslatedResource(R.string.TR_CONFIGURAR));
			RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
			right.setLayoutParams(paramsRight);
			right.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			right.setVisibility(View.VISIBLE);

			// Opens or closes the config panel, the same toggle used by OK, Cancel and back.
			right.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v){
					changeConfigFragmentVisibility();
				}
			});
			
			// El layout del actionbar grande
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			m_vNormalActionBar.setLayoutParams(params);

			getAlphabetActionBar().setCustomView(m_vNormalActionBar);

			// Bar shown while the config panel is open; built once here and swapped in by
			// changeConfigFragmentVisibility.
			m_vFiltersActionBar = inflator.inflate(R.layout.alphabet_filter_actionbar_custom, null);

			// El boton de ok en el actionbar de filtros.
			Button m_btnOK = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_ok);
			m_btnOK.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			m_btnOK.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			m_btnOK.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v){
					changeConfigFragmentVisibility();
				}
			});

			// El boton de cancelar en el actionbar de filtros.
			Button m_btnCancelar = (Button) m_vFiltersActionBar.findViewById(R.id.afac_button_cancelar);
			m_btnCancelar.setText(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR));
			m_btnCancelar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			// Cancel runs the same toggle as OK. The fragment writes each distance choice to the
			// cache as soon as it is tapped, so closing here does not bring back an earlier value.
			m_btnCancelar.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v){
					closeFiltersTab();

				}
			});

		}

		// Recogemos el radarID si recibo alguno.
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			// Optional radar id from the launching screen; it is looked up once here, and onResume
			// decides whether that radar is shown.
			if (extras.containsKey("EXTRA_KEY_RADAR_ID")){
				Long radarId = extras.getLong("EXTRA_KEY_RADAR_ID");

				if (radarId != null){
					m_closestRadar = (Radar) RadarTable.getCurrent().findOneByPk(radarId);
				}
			}
		}

		// Vinculando variables.

		m_tvActivarLabel = (TextView) findViewById(R.id.radares_detector_switch_label);
		m_rbActivar = (RadioButton) findViewById(R.id.radares_detector_switch);
		RelativeLayout rlSwitchContainer = (RelativeLayout) findViewById(R.id.radares_detector_switch_container);
		// Tapping anywhere in the container toggles detection. Turning it off saves the flag,
		// stops location updates and blanks the readout. Turning it on needs both a distance and a
		// check value in the cache; without them only a dialog appears and the flag stays off.
		rlSwitchContainer.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v){
				
				if (LoginUtils.isDeteccionRadaresActivada()) {
					LoginUtils.setDeteccionRadaresActivada(false);
					setSwitchMode(false);
					refreshRadarData(true);
				}
				else {
					if (AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() != null && 
							AlphabetApplicationCache.getInstance().getDeteccionRadaresComprobacion() != null) {
						LoginUtils.setDeteccionRadaresActivada(true);
						setSwitchMode(true);
					}
					else {
						InfoAlertManager.showInfoDialog(RadaresDetectorActivity.this, I18nUtils.getTranslatedResource(R.string.TR_DEBES_CONFIGURAR_LA_DETECCION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				}
				
			}
		});

		m_seekBar = (SeekBar) findViewById(R.id.radares_detector_car_progress);
		// The bar is only an indicator moved by updateSeekBarStatus, so it is disabled to stop the
		// user dragging it.
		m_seekBar.setEnabled(false);

		m_ivDetector = (ImageView) findViewById(R.id.radares_detector_detector_icon);

		// Blink: alpha goes from 0 to 1 in 75 ms after a 20 ms offset, then reverses, repeating
		// until setSwitchMode(false) clears it.
		m_animationBlink = new AlphaAnimation(0.0f, 1.0f);
		m_animationBlink.setDuration(75);
		m_animationBlink.setStartOffset(20);
		m_animationBlink.setRepeatMode(Animation.REVERSE);
		m_animationBlink.setRepeatCount(Animation.INFINITE);

		// Cargamos el fragment-config (al cual haremos hide para mostrar solo en las configs).
		m_frgConfig = (RadaresDetectorConfigFragment) this.getSupportFragmentManager().findFragmentById(
				R.id.radares_activity_configFragment);
		// The panel is declared in the layout, so it starts hidden here; every later show or hide
		// goes through handleConfigFragment.
		FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
		m_fragmentTransaction.hide(m_frgConfig);
		m_fragmentTransaction.commit();

	}

	@Override
	public void onResume(){
		super.onResume();

		// Si tiene el boton activado.
		setSwitchMode(AlphabetApplicationCache.getInstance().isDeteccionRadaresActivada());

		// The switch is restored from the cache flag on every resume, which also restarts or stops
		// location updates. The readout is refreshed only when detection is on, and it shows the
		// radar only if the manager still finds it detectable.
		if (AlphabetApplicationCache.getInstance().isDeteccionRadaresActivada()) {
			
			if (RadaresDetectorManager.getInstance().isRadarDetectable(m_closestRadar)) {
				refreshRadarData(false);
			}
			else {
				refreshRadarData(true);
			}
			
		}
		
	}

	/********************************
	 * HELPER METHODS
	 ********************************/

	private void refreshRadarData(boolean isClearData){
		
		// Looks up and styles the readout views on each call. When isClearData is true or there is
		// no radar, the empty state is shown: distance "0", limit "-", the no-radars message and
		// the bar reset to 0.
		TextView tvLimite = (TextView) findViewById(R.id.radares_detector_limite_value);
		tvLimite.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());

		TextView tvDistancia = (TextView) findViewById(R.id.radares_detector_distancia_value);
		tvDistancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());

		TextView tvDistanciaLabel = (TextView) findViewById(R.id.radares_detector_distancia_label);
		tvDistanciaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
		tvDistanciaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());

		TextView tvInformacion = (TextView) findViewById(R.id.radares_detector_informacion);
		tvInformacion.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());

		TextView tvLimiteLabel = (TextView) findViewById(R.id.radares_detector_limite_label);
		tvLimiteLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvLimiteLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_LIMITE_UNITS));
		
		if (m_closestRadar != null && !isClearData) {
			// Si tenemos un radar para mostrar.
			tvDistancia.setText(m_decimalFormat.format(m_closestRadar.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation())));
			tvLimite.setText(StringUtils.getStringNullSafe(m_closestRadar.getVelocidadMaxima()));
			tvInformacion.setText(I18nUtils.getTranslatedResource(R.string.TR_ATENCION_RADAR).toUpperCase());
			
			updateSeekBarStatus(false);
		}
		else {
			tvDistancia.setText("0");
			tvLimite.setText("-");
			tvInformacion.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_RADARES).toUpperCase());
			updateSeekBarStatus(true);
		}
		
	}

	/**
	 * When the manager returns null, the readout is left as it was; otherwise the radar is shown
	 * or cleared depending on whether it is detectable.
	 */
	private void getClosestRadar(ArrayList<Radar> radares){
		m_closestRadar = RadaresDetectorManager.getInstance().getClosestRadar(radares);
		if(m_closestRadar != null) { 
			if (RadaresDetectorManager.getInstance().isRadarDetectable(m_closestRadar)) {
				refreshRadarData(false);
			}
			else {
				refreshRadarData(true);
			}
		}
	}

	/************************************
	 * UTIL METHODS
	 ************************************/

	// Activa o desactiva los elementos de la interfaz en base a a true o false.
	private void setSwitchMode(boolean isActivada){

		// true: the label offers deactivation, the radio is checked, location updates start and
		// the icon blinks. false reverses each step. Both need the views bound in onCreate.
		if (isActivada){
			m_tvActivarLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DESACTIVAR_DETECCION).toUpperCase());
			m_rbActivar.setChecked(true);

			activarComprobacionRadar();
			m_ivDetector.startAnimation(m_animationBlink);
		}
		else{
			m_tvActivarLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_ACTIVAR_DETECCION).toUpperCase());
			m_rbActivar.setChecked(false);

			AlphabetApplication.getInstance().stopListeningForLocationUpdates();
			m_ivDetector.clearAnimation();
		}

	}

	/**
	 * Starts location updates at DEFAULT_MILLIS_RADAR_GPS with the cached check value passed as an
	 * int; does nothing if no check value is cached.
	 */
	private void activarComprobacionRadar(){
		Long comprobacion = AlphabetApplicationCache.getInstance().getDeteccionRadaresComprobacion();

		if (comprobacion != null){
			AlphabetApplication.getInstance().startListeningForLocationUpdates(AlphabetApplicationStaticResources.DEFAULT_MILLIS_RADAR_GPS, comprobacion.intValue());
		}
	}
	
	/**
	 * The bar shows 100 minus the last distance as a percentage of the configured detection
	 * distance, truncated to an int. With a setting of 1000 and a last distance of 250,
	 * 250/1000*100 = 25 and the progress is 75; at 333.7 the percentage is 33 and the progress 67.
	 * If the manager has no last distance, the bar is left unchanged.
	 */
	private void updateSeekBarStatus(boolean isReset) {
		if (isReset) {
			m_seekBar.setProgress(0);
		}
		else {
			Double distanciaActual = RadaresDetectorManager.getInstance().getLastDistanceToRadar();
			if (distanciaActual != null) {
				m_seekBar.setProgress(100 - ((int)( distanciaActual / AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia() * 100)));
			}
		}
		
		
	}

	/**************************
	 * ACTOSR!
	 **************************/

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		boolean handled;

		// Up calls the superclass back handler directly, skipping this class's onBackPressed, so
		// it leaves the screen even while the panel is open.
		switch (item.getItemId()){
		case android.R.id.home:
			super.onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * Back first closes an open config panel and only leaves the screen when the panel is hidden.
	 */
	@Override
	public void onBackPressed(){
		// Si el config esta visible y estamos en back, simplemente cerramos el tab y no salimos de la actividad for sure.
		if (m_frgConfig.isVisible()){
			changeConfigFragmentVisibility();
		}
		else{
			super.onBackPressed();
		}
	}

	public void closeFiltersTab(){

		changeConfigFragmentVisibility();
	}

	/**
	 * commit() runs the transaction later, so isVisible() below still reports the state from
	 * before the toggle. Opening therefore installs the OK/Cancel bar with home disabled, and
	 * closing restores the normal bar with home as up.
	 */
	public void changeConfigFragmentVisibility(){

		this.handleConfigFragment(m_frgConfig, !m_frgConfig.isVisible());

		if (m_frgConfig.isVisible()){

			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowHomeEnabled(true);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);

			getAlphabetActionBar().setCustomView(m_vNormalActionBar);
		}
		else{
			getAlphabetActionBar().setHomeButtonEnabled(false);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(false);
			getAlphabetActionBar().setDisplayShowHomeEnabled(false);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);

			getAlphabetActionBar().setCustomView(m_vFiltersActionBar);

		}

	}

	/**
	 * The same slide-down and slide-up animation pair is set for both showing and hiding.
	 */
	private void handleConfigFragment(Fragment fragment, boolean isVisible){
		FragmentTransaction m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
		m_fragmentTransaction.setCustomAnimations(R.anim.slidedown_from_top, R.anim.slideup_to_top);

		if (isVisible){
			m_fragmentTransaction.show(fragment);
		}
		else{
			m_fragmentTransaction.hide(fragment);
		}

		m_fragmentTransaction.commit();
	}

	@Override
	public void onError(ServiceResponseError error) {
		
	}
	
	/**
	 * Number of retry requests launched since the last success or the last give-up; reset to 0 in
	 * both cases.
	 */
	private int m_iRetries = 0;
	private static final int MAX_CONECTION_RETRIES  = 3;

	// Evento recibido por la llamada a los radares.
	@Override
	public void onRadaresResponse(final RadaresResponse response) {
		// On success, the retry count is cleared. On the UI thread, location updates restart if a
		// retry was needed and detection is still on, since failures stopped them; then the
		// nearest radar is shown.
		if(response != null && response.getSuccess()) {
			
			LogUtils.d("RadaresDetectorActivity - onRadaresResponse OK");
			
			final boolean isRetried = m_iRetries > 0;
			m_iRetries = 0;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isRetried && LoginUtils.isDeteccionRadaresActivada()) {
						activarComprobacionRadar();
					}
					getClosestRadar(response.getRadares());
				}
			});
		} else {
			// Location updates stop before each retry. In this class they restart through
			// setSwitchMode(true) or when a launched retry succeeds.
			AlphabetApplication.getInstance().stopListeningForLocationUpdates();
			// A retry sends a new request from the cached device location only if there is no
			// request task or the last one finished; otherwise no retry is counted. After three
			// launched retries, the next failure gives up.
			if (m_iRetries < MAX_CONECTION_RETRIES){
				System.out.println("Reintento desde fail radares");
				RadaresRequestAsyncTask rrat = AlphabetApplication.getInstance().getRadaresRequestAsync();
				if (rrat == null || (rrat != null && rrat.getStatus() == AsyncTask.Status.FINISHED)) {
					rrat = new RadaresRequestAsyncTask(this);
					rrat.execute(AlphabetApplicationCache.getInstance().getDeviceLocation());
					m_iRetries++;
				}
			}
			else {
				// Give up: reset the count, store location (0,0), switch detection off if it was
				// on and show a toast on the UI thread.
				m_iRetries = 0;
				AlphabetApplication.getInstance().stopListeningForLocationUpdates();
				AlphabetApplicationCache.getInstance().setDeviceLocation(new GeoPoint(0,0));
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (LoginUtils.isDeteccionRadaresActivada()) {
			    			LoginUtils.setDeteccionRadaresActivada(false);
			    			setSwitchMode(false);
			    		}
						Toast.makeText(RadaresDetectorActivity.this, "Response de radares FAIL", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
			
		}
	}


}
