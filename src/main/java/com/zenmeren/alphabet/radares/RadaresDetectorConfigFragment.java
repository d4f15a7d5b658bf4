/*
 * Config panel with five mutually exclusive detection-distance buttons whose choice is written
 * straight to AlphabetApplicationCache as it is tapped. Tapping the selected button again clears
 * the choice to null. When the view is created, the button matching the cached distance is
 * preselected. The activity reads this cached value to allow detection to be switched on and to
 * scale its progress bar.
 */
package com.zenmeren.alphabet.radares;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

public class RadaresDetectorConfigFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Five buttons holding, in order, the values 500, 1000, 2000, 3000 and 5000; at most one is
	 * selected, and it matches the cached distance.
	 */
	private Button m_btnDistancia_100;
	private Button m_btnDistancia_300;
	private Button m_btnDistancia_500;
	private Button m_btnDistancia_700;
	private Button m_btnDistancia_1000;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.radares_config_fragment, container, false);
		
		// Vinculamos los elementos de la UI.
		RelativeLayout rlDistancia = (RelativeLayout) view.findViewById(R.id.rcf_distancia_container);
		// Distancia
		TextView distanciaLabel = (TextView) view.findViewById(R.id.rcf_explicacion_distancia);
		distanciaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DISTANCIA_DEL_RADAR));
		distanciaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		// The container's own label is hidden because the explanation text above takes its place.
		rlDistancia.findViewById(R.id.distancia_botonera_label).setVisibility(View.GONE);
		rlDistancia.setPadding(10, 0, 10, 0);
		rlDistancia.setBackgroundColor(Color.WHITE);
		
		m_btnDistancia_100 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_1);
		m_btnDistancia_300 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_2);
		m_btnDistancia_500 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_3);
		m_btnDistancia_700 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_4);
		m_btnDistancia_1000 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_5);
		
		m_btnDistancia_100.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_btnDistancia_300.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_btnDistancia_500.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_btnDistancia_700.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		m_btnDistancia_1000.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
		m_btnDistancia_100.setText("500");
		m_btnDistancia_300.setText("1000");
		m_btnDistancia_500.setText("2000");
		m_btnDistancia_700.setText("3000");
		m_btnDistancia_1000.setText("5000");
		
		m_btnDistancia_100.setOnClickListener(this);
		m_btnDistancia_300.setOnClickListener(this);
		m_btnDistancia_500.setOnClickListener(this);
		m_btnDistancia_700.setOnClickListener(this);
		m_btnDistancia_1000.setOnClickListener(this);
		
		// Si recibo datos del cache, los pongo.
		Long distance = AlphabetApplicationCache.getInstance().getDeteccionRadaresDistancia();
		if (distance != null) {
			m_btnDistancia_100.setSelected(distance == 500);
			m_btnDistancia_300.setSelected(distance == 1000);
			m_btnDistancia_500.setSelected(distance == 2000);
			m_btnDistancia_700.setSelected(distance == 3000);
			m_btnDistancia_1000.setSelected(distance == 5000);
		}
				
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each button toggles. Tapping the selected one clears all and stores null; tapping
		// another clears all, then selects it and stores its value. For example, tapping "2000"
		// while "500" is selected leaves only "2000" selected and caches 2000L.
		if (v == m_btnDistancia_100) {
			if (m_btnDistancia_100.isSelected()) {
				// Si ya estaba activo, lo quitamos
				unselectButtonsAndRemoveDistanceFilter(true);
			}
			else {
				unselectButtonsAndRemoveDistanceFilter(true);
				m_btnDistancia_100.setSelected(true);
				AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(500L);
			}
		}
		else if (v == m_btnDistancia_300) {
			if (m_btnDistancia_300.isSelected()) {
				// Si ya estaba activo, lo quitamos
				unselectButtonsAndRemoveDistanceFilter(true);
			}
			else {
				unselectButtonsAndRemoveDistanceFilter(true);
				m_btnDistancia_300.setSelected(true);
				AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(1000L);
			}
		}
		else if (v == m_btnDistancia_500) {
			if (m_btnDistancia_500.isSelected()) {
				// Si ya estaba activo, lo quitamos
				unselectButtonsAndRemoveDistanceFilter(true);
			}
			else {
				unselectButtonsAndRemoveDistanceFilter(true);
				m_btnDistancia_500.setSelected(true);
				AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(2000L);
			}
		}
		else if (v == m_btnDistancia_700) {
			if (m_btnDistancia_700.isSelected()) {
				// Si ya estaba activo, lo quitamos
				unselectButtonsAndRemoveDistanceFilter(true);
			}
			else {
				unselectButtonsAndRemoveDistanceFilter(true);
				m_btnDistancia_700.setSelected(true);
				AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(3000L);
			}
		}
		else if (v == m_btnDistancia_1000) {
			if (m_btnDistancia_1000.isSelected()) {
				// Si ya estaba activo, lo quitamos
				unselectButtonsAndRemoveDistanceFilter(true);
			}
			else {
				unselectButtonsAndRemoveDistanceFilter(true);
				m_btnDistancia_1000.setSelected(true);
				AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(5000L);
			}
		}
	}
	
	// Util methods
	private void unselectButtonsAndRemoveDistanceFilter(boolean isRemove) {
		// Deselects all five. With isRemove true, which every caller passes, it also stores null,
		// and the activity then refuses to switch detection on until a distance is picked again.
		m_btnDistancia_100.setSelected(false);
		m_btnDistancia_300.setSelected(false);
		m_btnDistancia_500.setSelected(false);
		m_btnDistancia_700.setSelected(false);
		m_btnDistancia_1000.setSelected(false);
		
		if(isRemove) {
			AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(null);
		}
		
	}
}
