/*
 * Settings screen for the user's car. A row toggles the app mode between electric and
 * conventional, and setSwitchMode shows the maximum-range field for electric and the fuel-type
 * picker for conventional. The spinners for fuel type and brand write each choice straight to
 * LoginUtils. The range text is saved to AlphabetApplicationCache in onPause and read back in
 * onResume. onCreate must look up every view before onResume calls refreshData, because
 * refreshData reaches setSwitchMode and uses those fields.
 */
package com.zenmeren.alphabet.micoche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.micoche.adapters.MarcaSpinnerAdapter;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.radares.RadaresDetectorActivity;
import com.zenmeren.alphabet.rutas.adapters.CombustibleSpinnerAdapter;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

public class MiCocheActivity extends AlphabetActionBarActivity {
	
	/**
	 * Containers whose visibility setSwitchMode changes with the mode; m_vSeparator is looked up
	 * but not changed in this class.
	 */
	private RelativeLayout m_rlAutonomiaContainer;
	private LinearLayout m_llModoContainer;
	private LinearLayout m_llTipoFuel;
	private View m_vSeparator;
	
	private RadioButton m_rbMode;
	private EditText m_etAutonomia;
	private Spinner m_spTipoFuel;
	private Spinner m_spMarca;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mi_coche_activity);
		// The custom title view is installed only when the action bar exists; the screen content
		// below is set up either way.
		if (getAlphabetActionBar() != null) {
			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowCustomEnabled(true);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
            View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
            TextView title = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
			title.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_COCHE));
	        ActionBar.LayoutParams params = new ActionBar.LayoutParams (ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	        title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
	        getAlphabetActionBar().setCustomView(v,params);
		}
		m_llModoContainer = (LinearLayout) findViewById(R.id.mi_coche_modo_container);
		m_rbMode = (RadioButton) findViewById(R.id.mi_coche_modo_switch);	
		m_rbMode.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_llModoContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any mode other than conventional switches to conventional. This calls equals on
				// the mode, so it relies on refreshData in onResume having already replaced a null
				// mode.
				if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
					LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
					setSwitchMode(true);
				} else {
					LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL);
					setSwitchMode(false);
				}
			}	
		});
		
		m_vSeparator = findViewById(R.id.mi_coche_modelo_short_separator);
		m_rlAutonomiaContainer = (RelativeLayout) findViewById(R.id.mi_coche_autonomia_container);
        m_etAutonomia = (EditText) findViewById(R.id.mi_coche_autonomia_value);
        m_etAutonomia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		TextView tvAutonomiaUnits = (TextView) findViewById(R.id.mi_coche_autonomia_units);
		tvAutonomiaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvAutonomiaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD));
        RelativeLayout rlDetector = (RelativeLayout) findViewById(R.id.mi_coche_detector_container);
        rlDetector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MiCocheActivity.this, RadaresDetectorActivity.class);
				startActivity(intent);
			}
		});
        TextView tvAutonomiaLabel = (TextView) findViewById(R.id.mi_coche_autonomia_label);
		tvAutonomiaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvAutonomiaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_AUTONOMIA_MAXIMA));
        TextView tvDetectorLabel = (TextView) findViewById(R.id.mi_coche_detector_label);
		tvDetectorLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvDetectorLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DETECTOR_RADARES));
		TextView tvExplicacion = (TextView) findViewById(R.id.mi_coche_form_explicacion);
		tvExplicacion.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvExplicacion.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_COCHE_EXPLICACION));
		TextView tipoFuelLabel = (TextView) findViewById(R.id.mi_coche_tipofuel_label);
		tipoFuelLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tipoFuelLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_TIPO_COMBUSTIBLE));
		m_spTipoFuel = (Spinner) findViewById(R.id.mi_coche_tipofuel_spinner);
		// The listener is attached before initTipoFuelSpinner, so the spinner also reports the
		// selection made there, and the fuel type of that entry is stored.
		m_spTipoFuel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CombustibleSpinnerAdapter adapter = (CombustibleSpinnerAdapter)m_spTipoFuel.getAdapter();
				if (adapter != null) {
					Filtro option = (Filtro) adapter.getItem(position);
					if (option != null) {
						LoginUtils.setFuelType(option.getValue());
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// m_llTipoFuel is looked up after this call, which is fine because setSwitchMode first
		// runs from onResume.
		initTipoFuelSpinner();
		m_llTipoFuel = (LinearLayout) findViewById(R.id.mi_coche_tipofuel_container);
		
		TextView tvModeLabel = (TextView) findViewById(R.id.mi_coche_modo_label);
		tvModeLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		tvModeLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_MODO).toUpperCase());
		TextView marcaLabel = (TextView) findViewById(R.id.mi_coche_marca_label);
		marcaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		marcaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_MARCA));
		m_spMarca = (Spinner) findViewById(R.id.mi_coche_marca_spinner);
		m_spMarca.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Entry 0 counts as no brand and clears the stored brand; choosing entry 3, for
				// example, stores the oid of the MarcaVehiculo at index 3.
				if (position > 0) {
					MarcaSpinnerAdapter adapter = (MarcaSpinnerAdapter)m_spMarca.getAdapter();
					if (adapter != null) {
						MarcaVehiculo option = (MarcaVehiculo) adapter.getItem(position);
						if (option != null) {
							LoginUtils.setMarcaVehiculo(option.getOid());
						}
					}
				} else {
					LoginUtils.setMarcaVehiculo(null);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		initMarcaSpinner();
	}
   
    @Override
    public void onResume() {
    	super.onResume();
    	refreshData();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	saveAutonomiaMaxima();
    }
    
    /**
     * Restores the stored fuel type. When the adapter has no entry with that value (index -1), the
     * spinner keeps its default selection; when no fuel type is stored, it selects entry 0.
     */
    public void initTipoFuelSpinner() {
		CombustibleSpinnerAdapter adapter = new CombustibleSpinnerAdapter(this);
		m_spTipoFuel.setAdapter(adapter);
		if (!StringUtils.isEmpty(LoginUtils.getFuelType())) {
			int position = ((CombustibleSpinnerAdapter)m_spTipoFuel.getAdapter()).getSelectionIndexByValue(LoginUtils.getFuelType());
			if (position != -1) {
				m_spTipoFuel.setSelection(position);
			}
		} else {
			m_spTipoFuel.setSelection(0);
		}
    }
    
    /**
     * Restores the stored brand by its id. A brand missing from the adapter (-1) leaves the
     * default selection; no stored brand selects entry 0, the no-brand entry.
     */
    public void initMarcaSpinner() {
		MarcaSpinnerAdapter adapter = new MarcaSpinnerAdapter(this);
		m_spMarca.setAdapter(adapter);
		if (LoginUtils.getMarcaVehiculo() != null) {
			int position = ((MarcaSpinnerAdapter)m_spMarca.getAdapter()).getSelectionIndexById(LoginUtils.getMarcaVehiculo());
			if (position != -1) {
				m_spMarca.setSelection(position);
			}
		} else {
			m_spMarca.setSelection(0);
		}
    }

	private void saveAutonomiaMaxima() {
		if (m_etAutonomia != null && m_etAutonomia.getEditableText() != null) {
			String sValue = m_etAutonomia.getEditableText().toString();
			// Only text that passes both checks is parsed. A digit string too large for an int,
			// such as "99999999999", throws in Integer.valueOf, and the catch leaves the cached
			// value unchanged.
			if (!StringUtils.isEmpty(sValue) && StringUtils.isNumeric(sValue)) {
				try {
					AlphabetApplicationCache.getInstance().setAutonomiaMaxima(Integer.valueOf(sValue));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Empty or non-numeric text stores Integer.MIN_VALUE. refreshData shows only
				// values above zero, so on the next resume this value leaves the field as it is.
				AlphabetApplicationCache.getInstance().setAutonomiaMaxima(Integer.MIN_VALUE);
			}
		}
	}

	private void refreshData() {
		Integer autonomia = AlphabetApplicationCache.getInstance().getAutonomiaMaxima();
		// A null, zero or negative range leaves the field's current text as it is.
		if (autonomia != null && autonomia > 0) {
			m_etAutonomia.setText(autonomia.toString());
		}
		if (LoginUtils.getCurrentAppMode() != null) {
			setSwitchMode(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO));
		} else {
			// With no stored mode, electric becomes the default and is saved, so the click handler
			// later finds a non-null mode.
			LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
			setSwitchMode(true);
		}
	}
	
	/**
	 * Sets the mode row's text and checked state, and shows the range field or the fuel picker,
	 * never both: electric shows the range, conventional shows the fuel type.
	 */
	private void setSwitchMode(boolean isElectrico) {
		if (isElectrico) {
			m_rbMode.setText(I18nUtils.getTranslatedResource(R.string.TR_ELECTRICO));
			m_rbMode.setChecked(true);
			m_rlAutonomiaContainer.setVisibility(View.VISIBLE);
			m_rlAutonomiaContainer.invalidate();
			m_llTipoFuel.setVisibility(View.GONE);
		} else {
			m_rbMode.setText(I18nUtils.getTranslatedResource(R.string.TR_CONVENCIONAL));
			m_rbMode.setChecked(false);
			m_rlAutonomiaContainer.setVisibility(View.GONE);
			m_rlAutonomiaContainer.invalidate();
			m_llTipoFuel.setVisibility(View.VISIBLE);
		}
	}

    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.menu_fake, menu);
    	// The item from menu_fake is inflated but disabled, so the user cannot trigger it.
    	menu.findItem(R.id.fake_action).setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
	        // The home (up) button acts the same as the back key.
	        case android.R.id.home:
	            super.onBackPressed();
	            retValue = true;
	            break;
	        default:
	            retValue = super.onOptionsItemSelected(item);
	            break;
    	}
    	return retValue;
    }
    
}
