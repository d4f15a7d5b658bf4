/*
 * Collects the parameters of a route request (origin, destination, electric or combustion mode,
 * range, fuel type, toll avoidance) and opens RutasMapaActivity with a query URL built from them.
 * Origin and destination come back as text from SeleccionarDireccionActivity and are geocoded into
 * GeoPoints in onActivityResult. While the screen is resumed, a GPS listener stores the first fix
 * in AlphabetApplicationCache, and that location is used when the origin still shows the "my
 * location" label. The mode flag, the toll flag and the selected fuel filter are kept in fields
 * and read back when the action-bar button composes the request.
 */
package com.zenmeren.alphabet.rutas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.custom.ParcelableGeoPoint;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.rutas.adapters.CombustibleSpinnerAdapter;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a GPS listener in onResume and removed in onPause, or as soon as one location
 * arrives.
 */
public class RutasPeticionActivity extends AlphabetActionBarActivity  implements OnClickListener, IGpsLocationUpdaterListener {

	
	private static final Long DEFAULT_AUTONOMIA = 100L; 

    private RelativeLayout m_rlAutomax;
    private RelativeLayout m_rlAutoact;
    private EditText m_etAutomax;
    private EditText m_etAutoact;
    private TextView m_etDestino;
    private TextView m_etOrigen;
    private Spinner m_spTipoFuel;
    private LinearLayout m_llTipoFuel;
    private RadioButton m_rbModo;
    private RadioButton m_rbPeajes;
    
    /**
     * Set only from a successful geocode in onActivityResult; cleared when the chosen place can't
     * be geocoded, so composing the request then shows the missing-point dialog.
     */
    private GeoPoint m_gpDestino;
    /**
     * Comes either from geocoding a chosen place or, at compose time, from the cached device
     * location when the origin shows the "my location" label or is empty.
     */
    private GeoPoint m_gpOrigen;
    
    private View m_vAutomaxSeparator;
    private View m_vAutoactSeparator;
    
    /**
     * True selects electric mode; setSwitchMode mirrors it into m_rbModo, and
     * composeRequestURLAndLaunchMapActivity reads the radio button rather than this flag.
     */
    private boolean m_bElectrico;
    /**
     * Mirrors the cached toll preference; it is written back to the cache on every toggle, so the
     * choice carries over to later visits.
     */
    private boolean m_bIsAvoidPeajes;
    
    /**
     * Last non-null item picked in the fuel spinner; it stays null until the spinner reports a
     * selection, and then no fuel type is sent.
     */
    private Filtro m_fTipoCombustibleSeleccionado;
    
    /**
     * Sent as the searchradio parameter only when positive; with the default 5000 the URL gets
     * "&searchradio=5000".
     */
    private int m_iDistance = 5000;
    

    /**
     * Builds the custom action bar, styles and labels every field, wires the toggles and pickers,
     * then applies the starting mode, toll state, fuel selection and cached maximum range.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rutas_peticion_activity);

        if(getAlphabetActionBar() != null)
        {
        	getAlphabetActionBar().setHomeButtonEnabled(true);
        	getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
        	getAlphabetActionBar().setDisplayShowCustomEnabled(true);
        	getAlphabetActionBar().setDisplayShowTitleEnabled(false);
        	
        	LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View v = inflator.inflate(R.layout.alphabet_actionbar_rutas_peticion_custom, null);
        	TextView title = (TextView)v.findViewById(R.id.alphabet_actionbar_rutas_peticion_title);
        	title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        	title.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTA));
        	        	
        	TextView right = (TextView)v.findViewById(R.id.alphabet_actionbar_rutas_peticion_right);
        	right.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
        	right.setText(I18nUtils.getTranslatedResource(R.string.TR_CALCULAR));
        	right.setVisibility(View.VISIBLE);
        	// The "calculate" label in the action bar is the only trigger shown for building the
        	// request and opening the map.
        	right.setOnClickListener(
			   	   new View.OnClickListener()
			   	   {
			   	       public void onClick(View v)
			   	       {
			   	    	   composeRequestURLAndLaunchMapActivity();
			   	       }
			   	   }
	   	    );
    		
        	getAlphabetActionBar().setCustomView(v);
        }
        
        // Get the origin text view
        m_etOrigen = (TextView)findViewById(R.id.rutas_peticion_origen_value);
        m_etOrigen.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_etOrigen.setHintTextColor(getResources().getColor(R.color.cl_light_grey));
        m_etOrigen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RutasPeticionActivity.this, SeleccionarDireccionActivity.class);
				intent.putExtra("EXTRA_KEY_SELECT_ORIGIN", true);
				// The current text is passed as a prefill only when it is a real place; the "my
				// location" label is not sent, so the picker opens empty in that case.
				if( m_etOrigen.getText() != null && !StringUtils.isEmpty(m_etOrigen.getText().toString()) && !m_etOrigen.getText().toString().equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION)) )
				{
					intent.putExtra("EXTRA_KEY_SELECT_ORIGIN_TEXT", m_etOrigen.getText().toString());
				}
				// REQUEST_CODE_ORIGIN tells onActivityResult to apply the result to the origin;
				// REQUEST_CODE_DESTINATION is used for the destination.
				startActivityForResult(intent, AlphabetApplicationStaticResources.REQUEST_CODE_ORIGIN);
			}
		});
        // Get the destination text view
        m_etDestino = (TextView)findViewById(R.id.rutas_peticion_destino_value);
        m_etDestino.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_etDestino.setHint(I18nUtils.getTranslatedResource(R.string.TR_ELEGIR_DESTINO));
        m_etDestino.setHintTextColor(getResources().getColor(R.color.cl_light_grey));
                
        // Get the selection mode
        m_rbModo = (RadioButton)findViewById(R.id.rutas_peticion_modo_switch);
        m_rbModo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        m_rlAutomax = (RelativeLayout)findViewById(R.id.rutas_peticion_automax_container);
        m_etAutomax = (EditText)findViewById(R.id.rutas_peticion_automax_value);
        m_etAutomax.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        m_rlAutoact = (RelativeLayout)findViewById(R.id.rutas_peticion_autoact_container);
        m_etAutoact = (EditText)findViewById(R.id.rutas_peticion_autoact_value);
        m_etAutoact.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        // Variables
        TextView tvAutomaxUnits = (TextView)findViewById(R.id.rutas_peticion_automax_units);
        tvAutomaxUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvAutomaxUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD));
        TextView tvAutoactUnits = (TextView)findViewById(R.id.rutas_peticion_autoact_units);
        tvAutoactUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvAutoactUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD));
        TextView tvExplicacionAutonomia = (TextView)findViewById(R.id.rutas_peticion_explicacion_autonomia);
        tvExplicacionAutonomia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvExplicacionAutonomia.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTAS_EXPLICACION_AUTONOMIA));
        
        m_vAutomaxSeparator = (View)findViewById(R.id.rutas_peticion_automax_separator);
        m_vAutoactSeparator = (View)findViewById(R.id.rutas_peticion_autoact_separator);
        
        // Variable labels
        TextView tvOrigenLabel = (TextView)findViewById(R.id.rutas_peticion_origen_label);
        tvOrigenLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        TextView tvDestinoLabel = (TextView)findViewById(R.id.rutas_peticion_destino_label);
        tvDestinoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        TextView tvAutomaxLabel = (TextView)findViewById(R.id.rutas_peticion_automax_label);
        tvAutomaxLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        TextView tvAutoactLabel = (TextView)findViewById(R.id.rutas_peticion_autoact_label);
        tvAutoactLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        TextView tvModoLabel = (TextView)findViewById(R.id.rutas_peticion_modo_label);
        tvModoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        // Labels
        tvOrigenLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DESDE));
        tvDestinoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_HASTA));
        tvAutomaxLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_AUTONOMIA_MAXIMA));
        tvAutoactLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_AUTONOMIA_ACTUAL));        
        tvModoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_MODO).toUpperCase());
        
        // Toggle between electric and conventional mode
        LinearLayout llModo = (LinearLayout)findViewById(R.id.rutas_peticion_modo_container);
        // Tapping anywhere on the mode row flips the flag and redraws the fields; the new mode is
        // not stored anywhere, so each visit starts from the app mode read below.
        llModo.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				m_bElectrico = !m_bElectrico;
				setSwitchMode();
			}
		});
        // Only sets the starting value; the layout reflects it once setSwitchMode runs further
        // down.
        m_bElectrico = LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
        
        // Get the toll mode
        m_rbPeajes = (RadioButton)findViewById(R.id.rutas_peticion_peajes_switch);
        m_rbPeajes.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        TextView tvPeajesLabel = (TextView)findViewById(R.id.rutas_peticion_peajes_label);
        tvPeajesLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tvPeajesLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_EVITAR_PEAJES));
        
        LinearLayout llPeajes = (LinearLayout)findViewById(R.id.rutas_peticion_peajes_container);
        // Toggle order: flip the field, persist it to the cache, then redraw the radio button,
        // which is the state the request builder reads.
        llPeajes.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				m_bIsAvoidPeajes = !m_bIsAvoidPeajes;
				AlphabetApplicationCache.getInstance().setIsAvoidTolls(m_bIsAvoidPeajes);
				setPeajeSwitch();
			}
		});
        m_bIsAvoidPeajes = AlphabetApplicationCache.getInstance().isAvoidTolls();
        // Runs after m_rbPeajes is looked up, which setPeajeSwitch dereferences.
        setPeajeSwitch();
        
        
        // Get the FUEL spinner
        TextView tipoFuelLabel = (TextView)findViewById(R.id.rutas_peticion_tipofuel_label);
        tipoFuelLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        tipoFuelLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_TIPO_COMBUSTIBLE));
    	
    	m_spTipoFuel = (Spinner)findViewById(R.id.rutas_peticion_tipofuel_spinner);
        // Attached before the adapter is set, so the selection applied in initTipoFuelSpinner also
        // reaches this listener and fills m_fTipoCombustibleSeleccionado.
        m_spTipoFuel.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CombustibleSpinnerAdapter adapter = (CombustibleSpinnerAdapter)m_spTipoFuel.getAdapter();
				if(adapter != null)
				{
					Filtro option = (Filtro)adapter.getItem(position);
					if(option != null)
					{
						m_fTipoCombustibleSeleccionado = option;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// m_llTipoFuel is not looked up yet at this point; initTipoFuelSpinner only touches the
		// spinner.
		initTipoFuelSpinner();
        
		// Must be looked up before setSwitchMode runs below, because both branches of that method
		// call methods on this layout.
		m_llTipoFuel = (LinearLayout)findViewById(R.id.rutas_peticion_tipofuel_container);
        
        // Set default switch behavior
        setSwitchMode();
        
        
        // Initialize variables with the ones in the AlphabetApplicationCache
        Integer autonomia = AlphabetApplicationCache.getInstance().getAutonomiaMaxima();
        // Prefills the maximum range only for a positive cached value; null or 0 leaves the field
        // empty.
        if(autonomia != null && autonomia.intValue() > 0)
        {
        	m_etAutomax.setText(autonomia.toString());
        }
         
        // The origin starts as the "my location" label, which the request builder treats like an
        // empty origin and resolves to the cached device location.
        m_etOrigen.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION));
        m_etDestino.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RutasPeticionActivity.this, SeleccionarDireccionActivity.class);
				intent.putExtra("EXTRA_KEY_SELECT_ORIGIN", false);
				// Unlike the origin, any non-empty destination text is sent as the prefill; an
				// unset destination only shows a hint, so its text is empty.
				if( m_etDestino.getText() != null && !StringUtils.isEmpty(m_etDestino.getText().toString()))
				{
					intent.putExtra("EXTRA_KEY_SELECT_ORIGIN_TEXT", m_etDestino.getText().toString());
				}
				startActivityForResult(intent, AlphabetApplicationStaticResources.REQUEST_CODE_DESTINATION);
			}
		});
    }
    
    /**
     * Listens for a fresh device location while visible; onNewLocationObtained unregisters and
     * stops updates after the first non-null fix.
     */
    public void onResume() 
    {
    	super.onResume();
    	AlphabetApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);		
    }
    
    /**
     * Hides the keyboard and stops location updates whenever the screen leaves the foreground,
     * including when the picker or map activity opens.
     */
    public void onPause()
    {
    	super.onPause();
    	forceKeyboardToHide();
    	AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
		AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
    }
    
    /**
     * Preselects the fuel type saved by a previous request. An unknown saved value (index -1)
     * keeps the adapter's default selection; no saved value selects the first entry.
     */
    public void initTipoFuelSpinner()
    {
    	CombustibleSpinnerAdapter adapter = new CombustibleSpinnerAdapter(RutasPeticionActivity.this);
    	m_spTipoFuel.setAdapter(adapter);    	
    	
    	if(!StringUtils.isEmpty(LoginUtils.getFuelType()))
    	{
    		int position = adapter.getSelectionIndexByValue(LoginUtils.getFuelType());
    		if(position != -1)
    		{
    			m_spTipoFuel.setSelection(position);
    		}
    	}
    	else
    	{
    		m_spTipoFuel.setSelection(0);	
    	}
    }
    
    /**
     * Electric mode shows and enables the two range fields and hides the fuel row; conventional
     * mode does the reverse. m_rbModo's checked state is what the request builder uses to choose
     * the mode.
     */
    @SuppressLint("NewApi")
	private void setSwitchMode()
    {
    	if(!m_bElectrico)
    	{
    		m_rbModo.setText(I18nUtils.getTranslatedResource(R.string.TR_CONVENCIONAL));
    		m_rbModo.setChecked(false);
    		m_etAutoact.setEnabled(false);
    		m_etAutomax.setEnabled(false);
    		m_llTipoFuel.setEnabled(true);
    		
    		m_rlAutoact.setVisibility(View.GONE);
    		m_rlAutomax.setVisibility(View.GONE);

    		m_vAutomaxSeparator.setVisibility(View.GONE);
    		m_vAutoactSeparator.setVisibility(View.GONE);
    		
    		m_llTipoFuel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		m_rbModo.setText(I18nUtils.getTranslatedResource(R.string.TR_ELECTRICO));
    		m_rbModo.setChecked(true);
    		m_etAutoact.setEnabled(true);
    		m_etAutomax.setEnabled(true);
    		m_llTipoFuel.setEnabled(false);
    		
    		m_rlAutoact.setVisibility(View.VISIBLE);
    		m_rlAutomax.setVisibility(View.VISIBLE);
    		
    		m_vAutomaxSeparator.setVisibility(View.GONE);
    		m_vAutoactSeparator.setVisibility(View.GONE);
    		
    		m_vAutomaxSeparator.setVisibility(View.VISIBLE);
    		m_vAutoactSeparator.setVisibility(View.GONE);
    		
    		m_llTipoFuel.setVisibility(View.GONE);
    	}    	
    }
       
    /**
     * Copies m_bIsAvoidPeajes into the radio button, the state that decides the avoidtolls
     * parameter.
     */
    private void setPeajeSwitch()
    {
    	if(m_bIsAvoidPeajes)
    	{
    		m_rbPeajes.setChecked(true);
    	}
    	else
    	{
    		m_rbPeajes.setChecked(false);
    	}
    }

    /**
     * The home/up arrow closes this screen; other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Hides the soft keyboard for both range fields; any exception is printed and swallowed so
     * that onPause always continues.
     */
    private void forceKeyboardToHide()
    {
    	try
    	{
    		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_etAutoact.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(m_etAutomax.getWindowToken(), 0);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Validates the origin, builds the query URL and starts RutasMapaActivity with the URL,
     * labels, GeoPoints, range and fuel type. In electric mode a range must come from one of the
     * two fields, otherwise a dialog is shown and nothing is launched. A missing origin or
     * destination point also ends in a dialog.
     */
    private void composeRequestURLAndLaunchMapActivity()
    {
    	boolean isValid = true;
    	// The "my location" label and an empty origin both mean the device position; it is re-read
    	// from the cache on every attempt, so a fix that arrived after the screen opened is picked
    	// up.
    	if( m_etOrigen != null && m_etOrigen.getText() != null && (m_etOrigen.getText().toString().equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION)) || StringUtils.isEmpty(m_etOrigen.getText().toString())))
		{
			m_gpOrigen = AlphabetApplicationCache.getInstance().getDeviceLocation();			
				
			if(m_gpOrigen == null)
			{
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				isValid = false;
			}
		}
    	
    	if(isValid)
    	{
	    	StringBuilder url = new StringBuilder();
	    	url.append("http://routes.example/webservice.php/directions?");
	    	
	    	// Default autonomia is the cached maximum one
	    	Long lAutonomia = null;
	    	// Starts from the cached maximum range, which is what combustion mode sends, or null
	    	// when nothing positive is cached.
	    	if(AlphabetApplicationCache.getInstance().getAutonomiaMaxima() != null && AlphabetApplicationCache.getInstance().getAutonomiaMaxima() > 0)
	    	{
	    		lAutonomia = AlphabetApplicationCache.getInstance().getAutonomiaMaxima().longValue();
	    	} 	
	    	
	    	boolean isAutonomiaSet = false;
	    	
	    	// If the switch is checked, means it's electrico
	    	if(m_rbModo.isChecked())
	    	{ 
	    		// electricmode is the first parameter after '?', so it has no leading '&' and
	    		// every later parameter does.
	    		url.append("electricmode=true");
	    		
	    		// It's electric, so get the Autonomia actual
	    		if (m_etAutoact.getEditableText() != null && !StringUtils.isEmpty(m_etAutoact.getEditableText().toString()))
	    		{
	    			try
	    			{
	    				lAutonomia = Long.valueOf(m_etAutoact.getEditableText().toString());
	    				isAutonomiaSet = true;
	    			}
	    			catch(Exception e)
	    			{
	    				e.printStackTrace();
	    				LogUtils.d("Alphabet - RutasPetición: no se ha podido parsear el String a Long");
	    			}
	    		}
	    		// Get the Autonomia maxima
	    		if (m_etAutomax.getEditableText() != null && !StringUtils.isEmpty(m_etAutomax.getEditableText().toString()))
	    		{
	    			try
	    			{
	    				// A parsed maximum is cached for later visits and used as the range when
	    				// no current value was set; current empty and maximum "250" gives 250.
	    				Integer lMaxAutonomia = Integer.valueOf(m_etAutomax.getEditableText().toString());
	    				if(lMaxAutonomia != AlphabetApplicationCache.getInstance().getAutonomiaMaxima())
	    				{
	    					AlphabetApplicationCache.getInstance().setAutonomiaMaxima(lMaxAutonomia);
	    				}
	    				
	    				// Use the autonomia maxima as autonomia actual when this is not present
	    				if(!isAutonomiaSet)
	    				{
	    					lAutonomia = lMaxAutonomia.longValue();
	    				}
	    				isAutonomiaSet = true;
	    			}
	    			catch(Exception e)
	    			{
	    				e.printStackTrace();
	    				LogUtils.d("Alphabet - RutasPetición: no se ha podido parsear el String a Long");
	    			}
	    		}
	    		
	    		// If the autonomia is not set... fail!
	    		if(!isAutonomiaSet)
	    		{
	    			InfoAlertManager.showInfoDialog(this, 
	    											I18nUtils.getTranslatedResource(R.string.TR_ERROR_RUTA_ELECTRICA_DEBES_ESPECIFICAR_UNA_AUTONOMIA), 
	    											I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    			return;
	    		}
	    	}
	    	else // It's combustion
	    	{
	    		url.append("electricmode=false");
	    		if(m_fTipoCombustibleSeleccionado != null)
	    		{
	    			// The fuel value is lowercased in the URL but saved in its original case,
	    			// which initTipoFuelSpinner later matches against the adapter.
	    			url.append("&fueltype=").append(m_fTipoCombustibleSeleccionado.getValue().toLowerCase());
	    			
	    			// Store the fuel type for the next time
	    			LoginUtils.setFuelType(m_fTipoCombustibleSeleccionado.getValue());
	    		}
	    	}
	    	    	
	    	if(m_iDistance > 0)
	    	{
	    		// %s formats the int in plain digits, so the default gives "&searchradio=5000".
	    		url.append(String.format("&searchradio=%s",m_iDistance));
	    	}
	    	
	    	// Add the toll parameter
	    	if(m_rbPeajes.isChecked())
	    	{
	    		url.append("&avoidtolls=true");
	    	}
	    	else // By default it's false
	    	{
	    		url.append("&avoidtolls=false");
	    	}
	    	
	    	url.append("&blackspot=true");
	    	url.append("&chargepoints=true");
	    	url.append("&cameras=true");
	    	url.append("&radars=true");
	    	url.append("&leisure=false");
	    	url.append("&parkings=true");
	    	url.append("&garages=true");
	    	
	    	
	    	if(m_gpOrigen != null && m_gpDestino != null)
	    	{
	    		// GeoPoints hold micro-degrees, so each is divided by 1E6; 40416800 becomes
	    		// "40.4168". String.valueOf(double) always uses '.', so the comma-separated
	    		// lat,lng pairs keep a decimal point in any locale.
	    		url.append(String.format("&origin=%s,%s&destination=%s,%s", 
	    										String.valueOf((double)m_gpOrigen.getLatitudeE6()/1E6),
	    										String.valueOf((double)m_gpOrigen.getLongitudeE6()/1E6),
	    										String.valueOf((double)m_gpDestino.getLatitudeE6()/1E6),
	    										String.valueOf((double)m_gpDestino.getLongitudeE6()/1E6)
	    		));
	    
	    		// Ahora recuperamos la Activity para pintar la cosa
	    	    Intent intent = new Intent(RutasPeticionActivity.this, RutasMapaActivity.class);
	    	    intent.putExtra("EXTRA_KEY_RUTA_REQUEST_URL", url.toString());
	    	    
	    	    String origen;
	    	    // The visible labels are sent as well; for the origin this may be the "my
	    	    // location" text itself.
	    	    if(m_etOrigen.getText() != null)
	    	    {
	    	    	origen = StringUtils.getStringNullSafe(m_etOrigen.getText().toString());
	    	    }
	    	    else
	    	    {
	    	    	origen = "";
	    	    }
	    	    
	    	    String destino;
	    	    if(m_etDestino.getText() != null)
	    	    {
	    	    	destino = StringUtils.getStringNullSafe(m_etDestino.getText().toString());
	    	    }
	    	    else
	    	    {
	    	    	destino = "";
	    	    }
	    	    
	    	    intent.putExtra("EXTRA_KEY_RUTA_ORIGEN", origen);
	    	    intent.putExtra("EXTRA_KEY_RUTA_ORIGEN_GP", new ParcelableGeoPoint(m_gpOrigen.getLatitudeE6(), m_gpOrigen.getLongitudeE6()));
	    	    intent.putExtra("EXTRA_KEY_RUTA_DESTINO", destino);
	    	    intent.putExtra("EXTRA_KEY_RUTA_DESTINO_GP", new ParcelableGeoPoint(m_gpDestino.getLatitudeE6(), m_gpDestino.getLongitudeE6()));
	    	    // lAutonomia is a boxed Long, so the Serializable overload of putExtra is chosen
	    	    // and a null range in combustion mode is passed through as null.
	    	    intent.putExtra("EXTRA_KEY_RUTA_AUTONOMIA", lAutonomia);
	    	    if(m_fTipoCombustibleSeleccionado != null)
	    	    {
	    	    	intent.putExtra("EXTRA_KEY_FUEL_TYPE", m_fTipoCombustibleSeleccionado.getValue());
	    	    }	    	    
	    	    
	    	    
	    	    // Three events under the "RUTA" category record origin, destination and mode
	    	    // before the map opens.
	    	    TrackerManager.getInstance().trackEvent("RUTA", "RUTA_ORIGEN", origen);
	    	    TrackerManager.getInstance().trackEvent("RUTA", "RUTA_DESTINO", destino);
	    	    TrackerManager.getInstance().trackEvent("RUTA", "RUTA_MODO", (m_rbModo.isChecked()) ? "electrico" : "combustión");
	    	     
		    	startActivity(intent);
	    	}
	    	else
	    	{
	    		InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_FALTA_ORIGEN_O_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    	}
    	}

    }
    
    /**
     * Queries the places autocomplete service for Spain with the UTF-8 URL-encoded input ("Gran
     * Vía" becomes "Gran+V%C3%ADa") and returns the "description" of each prediction. It returns
     * null on a URL or I/O error, and on bad JSON it returns whatever was collected before the
     * error (null or a partial list).
     */
    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json");
            sb.append("?sensor=false&key=" + AlphabetApplication.getInstance().getGooglePlacesAPIKey());
            sb.append("&components=country:es");
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();            
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads the whole response in 1024-character chunks before parsing; the connection is
            // released in the finally block on success and on error.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("Alphabet Application", "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e("Alphabet Application", "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e("Alphabet Application", "Cannot process JSON results", e);
        }

        return resultList;
    }

    @Override
    public void onClick(View v) {
    }
    
    private void unselectAllDistanceButtons()
    {
    }
    
    /**
     * Caches the row's text view in the row's tag so recycled rows skip findViewById.
     */
    private static class AddressViewHolder
    {
    	TextView name;    	
    }
    
	/**
	 * Keeps its own result list instead of the ArrayAdapter storage, so getCount and getItem read
	 * resultList; a null list counts as empty.
	 */
	public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

        private ArrayList<String> resultList;
        
        public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList != null ? resultList.size() : 0;
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        resultList = autocomplete(constraint.toString());
                        
                        // Assign the data to the FilterResults
                        filterResults.values = resultList;
                        filterResults.count = resultList != null ? resultList.size() : 0;
                    }
                    
                    // Return the filter results
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                	// Any results refresh the list; zero results or a failed lookup invalidate it.
                	if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    }
                    else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
        
        
	   	 @Override
	   	    public View getView(int position, View convertView, ViewGroup parent) {
	   	        AddressViewHolder holder; 

	   	        // A recycled view is reused only if its tag is an AddressViewHolder; any other
	   	        // view is replaced by a fresh inflation.
	   	        if (convertView == null || !(convertView.getTag() instanceof AddressViewHolder)) {
	   	        	
	   	            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	            convertView = inflater.inflate(R.layout.rutas_address_list_item, null);

	   	            holder = new AddressViewHolder();
	   	            holder.name = (TextView) convertView.findViewById(R.id.rali_text);
	   	            
	   	            convertView.setTag(holder);
	   	        }
	   	        else
	   	        {
	   	        	holder = (AddressViewHolder)convertView.getTag();
	   	        }
	 
	   	        String name = getItem(position);
	   	        // Only non-empty names are written into the row.
	   	        if(!StringUtils.isEmpty(name))
	   	        {
	   	        	holder.name.setText(name);
	   	        }
	   	        
	   	        return convertView;
	   	    }
    }
        
    /**
     * The first non-null fix ends updates and is cached as micro-degrees, with the cast truncating
     * toward zero: -3.70379 becomes -3703790. That cached point is what the "my location" origin
     * resolves to.
     */
    @Override
	public void onNewLocationObtained(Location location) 
	{
		if(location != null)
		{
			AlphabetApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
			AlphabetApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
			AlphabetApplicationCache.getInstance().setDeviceLocation(new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6)));
		}
	}

	@Override
	public void onGpsProvidersDisabled() {
		
	}

	@Override
	public void onLocationNotFound() {		
	}
    
    /**
     * Only RESULT_OK results are handled. The request code decides whether the chosen text and its
     * geocoded point go to the origin or the destination; results without the matching extra key
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(resultCode == RESULT_OK)
    	{
    		if(requestCode == AlphabetApplicationStaticResources.REQUEST_CODE_ORIGIN)
    		{
    			if(data != null)
    			{
    				Bundle extras = data.getExtras();
			    	if(extras != null)
			    	{
			    		if(extras.containsKey("EXTRA_KEY_RUTA_ORIGEN"))
			    		{
			    			String place = extras.getString("EXTRA_KEY_RUTA_ORIGEN");
			    			if(!StringUtils.isEmpty(place))
			    			{
			    				m_etOrigen.setText(place);
			    				Address direccion = getAddressByName(place);
			    				if(direccion != null)
			    				{			    					
			    			    	m_gpOrigen = new GeoPoint((int) (direccion.getLatitude() * 1E6), (int) (direccion.getLongitude() * 1E6));
			    				}
			    				else
			    				{
			    					// A place the geocoder can't find leaves no point: the route can't go to the previous one
			    					m_gpOrigen = null;
			    				}
			    			}
			    			else
			    			{
			    				// An empty origin choice puts back the "my location" label, so the
			    				// request will use the device location again.
			    				m_etOrigen.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION));
			    			}
			    		}
			    	}
    			}
    		}
    		else if(requestCode == AlphabetApplicationStaticResources.REQUEST_CODE_DESTINATION)
    		{    			
    			if(data != null)
    			{
    				Bundle extras = data.getExtras();
			    	if(extras != null)
			    	{
			    		if(extras.containsKey("EXTRA_KEY_RUTA_DESTINO"))
			    		{
			    			String place = extras.getString("EXTRA_KEY_RUTA_DESTINO");
			    			// An empty destination choice leaves both the text and the previous
			    			// point unchanged.
			    			if(!StringUtils.isEmpty(place))
			    			{
			    				m_etDestino.setText(place);
			    				Address direccion = getAddressByName(place);
			    				if(direccion != null)
			    				{			    					
			    			    	m_gpDestino = new GeoPoint((int) (direccion.getLatitude() * 1E6), (int) (direccion.getLongitude() * 1E6));
			    				}
			    				else
			    				{
			    					// A place the geocoder can't find leaves no point: the route can't go to the previous one
			    					m_gpDestino = null;
			    				}
			    			}
			    		}
			    	}
    			}
    		}
    	}
    }
    
    /**
     * Geocodes a place name with a Spanish locale, asking for up to 5 matches and returning the
     * first. No match shows an invalid-place dialog and returns null; an IOException returns null
     * with no dialog; an empty name returns null at once.
     */
    private Address getAddressByName(String addressName)
    {
    	if (!StringUtils.isEmpty(addressName))
		{
			Geocoder geocoder = new Geocoder(this, new Locale("es"));
			try 
			{
				List<Address> addresses = geocoder.getFromLocationName(addressName, 5);
				
				if (addresses != null && addresses.size() > 0)
				{
					return addresses.get(0);
				}
				InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SELECCIONA_LUGAR_VALIDO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
	
		}
		return null;
    }
}
