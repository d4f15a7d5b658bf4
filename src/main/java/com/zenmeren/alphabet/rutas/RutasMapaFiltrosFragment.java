/*
 * Shows a panel of seven map filter rows (traffic, black spots, recharge points, cameras, radars,
 * parkings, workshops), each with a label, an icon and a radio button, and lets the user toggle
 * them before applying. onCreateView copies the application cache's selected filter keys into a
 * local list and derives seven booleans from it. onActivityCreated then pushes those booleans onto
 * the radio buttons. Each row click flips its boolean and calls its setSwitch method, which
 * updates the button and adds or removes the matching key through manageFilter. Only
 * onAcceptButtonPressed writes the list back to the cache and hands the flags to the host
 * activity.
 */
package com.zenmeren.alphabet.rutas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFilterButtonsPressedListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

/**
 * Esta clase es un <code>Fragment</code> preparado para mostrar los botones de la 
 * pantalla de mapas que corresponden a la selección de parámetros a mostrar sobre la 
 * imagen del mapa.
 */
public class RutasMapaFiltrosFragment extends Fragment implements
		IOnFilterButtonsPressedListener {

	/**
	 * Radio buttons inside each row, used as check indicators. Their state is set from code in the
	 * setSwitch methods.
	 */
	private RadioButton m_rbTrafico;
	private RadioButton m_rbPuntosNegros;
	private RadioButton m_rbRecarga;
	private RadioButton m_rbCamaras;
	private RadioButton m_rbRadares;
	private RadioButton m_rbParkings;
	private RadioButton m_rbTalleres;
	/**
	 * Current on/off state of each filter. Row clicks toggle these flags, not the radio buttons,
	 * and these flags are what is sent to the activity on accept.
	 */
	private boolean m_bTrafico;
	private boolean m_bPuntosNegros;
	private boolean m_bRecarga;
	private boolean m_bCamaras;
	private boolean m_bRadares;
	private boolean m_bParkings;
	private boolean m_bTalleres;
	
	/**
	 * Working list of the selected filter keys. The keys are getString resource values, not
	 * translated labels. manageFilter keeps the list in step with the booleans, and it is stored
	 * in the cache only on accept.
	 */
	private ArrayList<String> m_alFiltrosCacheados;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.rutas_mapa_filtros_fragment, container, false);
		
		// A fresh list is built, so toggles made here don't alter the cache's list until accept. A
		// null cache value leaves the list empty, so every filter starts off.
		m_alFiltrosCacheados = new ArrayList<String>();
		if (AlphabetApplicationCache.getInstance().getFiltrosVisualizacionRuta() != null)
			m_alFiltrosCacheados.addAll(AlphabetApplicationCache.getInstance().getFiltrosVisualizacionRuta());
		// Flags are matched against getString keys, the same keys manageFilter stores. A key saved
		// on an earlier accept therefore turns its filter on again here.
		m_bTrafico = m_alFiltrosCacheados.contains(getString(R.string.TR_SATURACION_TRAFICO));
		m_bPuntosNegros = m_alFiltrosCacheados.contains(getString(R.string.TR_PUNTOS_NEGROS));
		m_bRecarga = m_alFiltrosCacheados.contains(getString(R.string.TR_PUNTOS_DE_RECARGA));
		m_bCamaras = m_alFiltrosCacheados.contains(getString(R.string.TR_CAMARAS));
		m_bRadares = m_alFiltrosCacheados.contains(getString(R.string.TR_RADARES));
		m_bParkings = m_alFiltrosCacheados.contains(getString(R.string.TR_PARKINGS));
		m_bTalleres = m_alFiltrosCacheados.contains(getString(R.string.TR_TALLERES));
		
		TextView tvExplicacion = (TextView)view.findViewById(R.id.rmf_informacion_filtros);
		tvExplicacion.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTAS_EXPLICACION_FILTROS));
		tvExplicacion.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		
		
		// Every row uses the same child ids, so the label, icon and switch are looked up inside
		// each row's own container rather than in the whole view.
		RelativeLayout rlTrafico = (RelativeLayout)view.findViewById(R.id.rmf_trafico_container);
		TextView tvTraficoLabel = (TextView)rlTrafico.findViewById(R.id.rutas_filtro_label);
		tvTraficoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_SATURACION_TRAFICO));
		tvTraficoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivTraficoIcon = (ImageView)rlTrafico.findViewById(R.id.rutas_filtro_icono);
		ivTraficoIcon.setImageResource(R.drawable.ic_filtro_trafico);
		m_rbTrafico = (RadioButton)rlTrafico.findViewById(R.id.rutas_filtro_switch);
		// The whole row is the click target. The handler flips the flag first, then syncs the
		// button and the key list from the new value.
		rlTrafico.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_bTrafico = !m_bTrafico;
				setSwitchTrafico(m_bTrafico);
			}
		});
		

		RelativeLayout rlPtosNegros = (RelativeLayout)view.findViewById(R.id.rmf_ptosnegros_container);
		TextView tvPtosNegrosLabel = (TextView)rlPtosNegros.findViewById(R.id.rutas_filtro_label);
		tvPtosNegrosLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_NEGROS));
		tvPtosNegrosLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivPtosNegrosIcon = (ImageView)rlPtosNegros.findViewById(R.id.rutas_filtro_icono);
		ivPtosNegrosIcon.setImageResource(R.drawable.ic_filtro_ptos_negros);
		m_rbPuntosNegros = (RadioButton)rlPtosNegros.findViewById(R.id.rutas_filtro_switch);
		rlPtosNegros.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_bPuntosNegros = !m_bPuntosNegros;
				setSwitchPuntosNegros(m_bPuntosNegros);
			}
		});
		
		
		RelativeLayout rlRecarga = (RelativeLayout)view.findViewById(R.id.rmf_recarga_container);
		TextView tvRecargaLabel = (TextView)rlRecarga.findViewById(R.id.rutas_filtro_label);
		// The label joins two translated strings with a slash, but the filter key stored for this
		// row is only TR_PUNTOS_DE_RECARGA.
		String sRecarga = I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_RECARGA)+
				"/"+I18nUtils.getTranslatedResource(R.string.TR_GASOLINERAS);
		tvRecargaLabel.setText(sRecarga);
		tvRecargaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivRecargaIcon = (ImageView)rlRecarga.findViewById(R.id.rutas_filtro_icono);
		ivRecargaIcon.setImageResource(R.drawable.ic_filtro_recarga);
		m_rbRecarga = (RadioButton)rlRecarga.findViewById(R.id.rutas_filtro_switch);
		rlRecarga.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_bRecarga = !m_bRecarga;
				setSwitchRecargas(m_bRecarga);
			}
		});
		
		
		RelativeLayout rlCamaras = (RelativeLayout)view.findViewById(R.id.rmf_camaras_container);
		TextView tvCamarasLabel = (TextView)rlCamaras.findViewById(R.id.rutas_filtro_label);
		// The label text comes from TR_CAMARAS_DE_TRAFICO, while the key stored and matched for
		// this row is TR_CAMARAS.
		tvCamarasLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_CAMARAS_DE_TRAFICO));
		tvCamarasLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivCamarasIcon = (ImageView)rlCamaras.findViewById(R.id.rutas_filtro_icono);
		ivCamarasIcon.setImageResource(R.drawable.ic_filtro_camaras);
		m_rbCamaras = (RadioButton)rlCamaras.findViewById(R.id.rutas_filtro_switch);
		rlCamaras.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_bCamaras = !m_bCamaras;
				setSwitchCamaras(m_bCamaras);
			}
		});
		
		
		RelativeLayout rlRadares = (RelativeLayout)view.findViewById(R.id.rmf_radares_container);
		TextView tvRadaresLabel = (TextView)rlRadares.findViewById(R.id.rutas_filtro_label);
		tvRadaresLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_RADARES));
		tvRadaresLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivRadaresIcon = (ImageView)rlRadares.findViewById(R.id.rutas_filtro_icono);
		ivRadaresIcon.setImageResource(R.drawable.ic_filtro_radares);
		m_rbRadares = (RadioButton)rlRadares.findViewById(R.id.rutas_filtro_switch);
		rlRadares.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				m_bRadares = !m_bRadares;
				setSwitchRadares(m_bRadares);				
			}
		});
		
		
		RelativeLayout rlParking = (RelativeLayout) view.findViewById(R.id.rmf_parking_container);
		TextView tvParkingLabel = (TextView) rlParking.findViewById(R.id.rutas_filtro_label);
		tvParkingLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_PARKINGS));
		tvParkingLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivParkingIcon = (ImageView) rlParking.findViewById(R.id.rutas_filtro_icono);
		ivParkingIcon.setImageResource(R.drawable.ic_filtro_parking);
		m_rbParkings = (RadioButton) rlParking.findViewById(R.id.rutas_filtro_switch);
		rlParking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bParkings = !m_bParkings;
				setSwitchParkings(m_bParkings);
			}
		});
		
		RelativeLayout rlTalleres = (RelativeLayout) view.findViewById(R.id.rmf_talleres_container);
		TextView tvTalleresLabel = (TextView) rlTalleres.findViewById(R.id.rutas_filtro_label);
		tvTalleresLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_TALLERES));
		tvTalleresLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
		ImageView ivTalleresIcon = (ImageView) rlTalleres.findViewById(R.id.rutas_filtro_icono);
		ivTalleresIcon.setImageResource(R.drawable.ic_tipo_taller_all);
		m_rbTalleres = (RadioButton) rlTalleres.findViewById(R.id.rutas_filtro_switch);
		rlTalleres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bTalleres = !m_bTalleres;
				setSwitchTalleres(m_bTalleres);
			}
		});
		
		// Returning true consumes every touch on the panel's root, so touches on its empty areas
		// are not passed to views beneath the fragment.
		view.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, once the radio buttons exist. Applying each flag here checks
		// the matching buttons and re-adds keys already in the list; manageFilter's contains test
		// keeps them from being duplicated.
		setSwitchTrafico(m_bTrafico);
		setSwitchPuntosNegros(m_bPuntosNegros);
		setSwitchRecargas(m_bRecarga);
		setSwitchCamaras(m_bCamaras);
		setSwitchRadares(m_bRadares);
		setSwitchParkings(m_bParkings);
		setSwitchTalleres(m_bTalleres);
	}
	
		
	/**
	 * Sets the switch to the given state and adds or removes the traffic key. The other setSwitch
	 * methods follow the same pattern with their own button and key.
	 */
	private void setSwitchTrafico(boolean isTrafico) {
		if (isTrafico)
			m_rbTrafico.setChecked(true);
		else 
			m_rbTrafico.setChecked(false);
		manageFilter(getString(R.string.TR_SATURACION_TRAFICO), isTrafico);
	}
	
	
	private void setSwitchPuntosNegros(boolean isNegros) {
		if (isNegros)
			m_rbPuntosNegros.setChecked(true);
		else 
			m_rbPuntosNegros.setChecked(false);		
		manageFilter(getString(R.string.TR_PUNTOS_NEGROS), isNegros);
	}
	
	
	private void setSwitchRecargas(boolean isRecargas) {
		if (isRecargas)
			m_rbRecarga.setChecked(true);
		else
			m_rbRecarga.setChecked(false);		
		manageFilter(getString(R.string.TR_PUNTOS_DE_RECARGA), isRecargas);
	}
	
	
	private void setSwitchCamaras(boolean isCamaras) {
		if (isCamaras)
			m_rbCamaras.setChecked(true);
		else
			m_rbCamaras.setChecked(false);		
		manageFilter(getString(R.string.TR_CAMARAS), isCamaras);
	}
	
	
	private void setSwitchRadares(boolean isRadares) {
		if (isRadares)
			m_rbRadares.setChecked(true);
		else
			m_rbRadares.setChecked(false);		
		manageFilter(getString(R.string.TR_RADARES), isRadares);
	}
	
	
	private void setSwitchParkings(boolean isParkings) {
		if (isParkings) 
			m_rbParkings.setChecked(true);
		else
			m_rbParkings.setChecked(false);		
		manageFilter(getString(R.string.TR_PARKINGS), isParkings);
	}	
	
	
	private void setSwitchTalleres(boolean isTalleres) {
		if (isTalleres) 
			m_rbTalleres.setChecked(true);
		else
			m_rbTalleres.setChecked(false);
		manageFilter(getString(R.string.TR_TALLERES), isTalleres);
	}
	
	
	/**
	 * Keeps the list free of duplicates: adding a key that is present, or removing one that is
	 * absent, does nothing. Example: with [traffic], adding traffic leaves [traffic], removing
	 * radars leaves [traffic], and removing traffic leaves [].
	 */
	private void manageFilter(String sFilter, boolean isAdding) {
		if (isAdding) {
			if (!m_alFiltrosCacheados.contains(sFilter)) m_alFiltrosCacheados.add(sFilter);
		}
		else {
			if (m_alFiltrosCacheados.contains(sFilter)) m_alFiltrosCacheados.remove(sFilter);
		}
	}


	@Override
	public void onAcceptButtonPressed() {
		// Stores this fragment's list object in the cache. It then passes all seven flags to the
		// activity before acceptFiltersAndRefreshData, so the refresh sees the full selection.
		AlphabetApplicationCache.getInstance().setFiltrosVisualizacionRuta(m_alFiltrosCacheados);
		// The host activity must be a RutasMapaActivity; any other host makes this cast throw
		// ClassCastException.
		RutasMapaActivity rmActivity = (RutasMapaActivity)getActivity();
		rmActivity.setTrafico(m_bTrafico);
		rmActivity.setPuntosNegros(m_bPuntosNegros);
		rmActivity.setRecarga(m_bRecarga);
		rmActivity.setCamaras(m_bCamaras);
		rmActivity.setRadares(m_bRadares);
		rmActivity.setParkings(m_bParkings);
		rmActivity.setTalleres(m_bTalleres);		
		rmActivity.acceptFiltersAndRefreshData();
	}


	@Override
	public void onCancelButtonPressed() {

	}	
}
