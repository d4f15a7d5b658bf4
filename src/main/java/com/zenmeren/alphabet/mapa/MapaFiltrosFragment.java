/*
 * Builds the filter panel shown over the map: a row of five search-radius buttons, a flat filter
 * list, a grouped expandable list, a conventional/electric mode switch and a brand spinner. Every
 * choice is written into the shared FiltrosManager singleton, and the radius is also kept in
 * AlphabetApplicationCache. onCreateView only binds views and listeners. onActivityCreated then
 * calls configureFilters with the map mode from the hosting MapaActivity, which rebuilds the
 * adapters and shows the widgets for that mode. onResume calls configureDistanceFilter to mirror
 * the stored distance filter onto the buttons.
 */
package com.zenmeren.alphabet.mapa;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFilterButtonsPressedListener;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.mapa.filtros.FiltrosExpandableListAdapter;
import com.zenmeren.alphabet.mapa.filtros.FiltrosListAdapter;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.micoche.adapters.MarcaSpinnerAdapter;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for the five distance buttons. As IOnFilterButtonsPressedListener it
 * also receives the panel's accept and cancel presses.
 */
public class MapaFiltrosFragment extends Fragment implements OnClickListener, IOnFilterButtonsPressedListener {

	private TextView m_tvDistanciaLabel, m_tvExplicacion;
	/**
	 * The layout ids are positional: btn_1..btn_5 carry the radii 1, 5, 10, 20 and 30, so btn_2 is
	 * the 5 button.
	 */
	private Button m_btnDistancia_1, m_btnDistancia_5, m_btnDistancia_10,m_btnDistancia_20, m_btnDistancia_30;
	private ListView m_lvLista;
	private ExpandableListView m_expandableFilters;
	private LinearLayout m_llModoContainer, m_llMarcaContainer;
	private RadioButton m_rbModo;
	private View m_vExplicacionSeparator, m_vListaSeparator, m_vMarcaSeparator;
	private Spinner m_spMarca;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainFragment = inflater.inflate(R.layout.mapa_filtros_fragment, container, false);
        
        setHasOptionsMenu(false);
        
        RelativeLayout rlDistancia = (RelativeLayout)mainFragment.findViewById(R.id.mff_distancia_container);
        rlDistancia.setBackgroundColor(Color.WHITE);
        rlDistancia.setPadding(10, 0, 10, 0);
        
        // The included button row has its own label; it is hidden because the fragment shows its
        // own title in m_tvDistanciaLabel.
        rlDistancia.findViewById(R.id.distancia_botonera_label).setVisibility(View.GONE);
        
        m_tvDistanciaLabel = ((TextView)mainFragment.findViewById(R.id.mff_distancia_title));
        m_tvDistanciaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_RADIO_DE_BUSQUEDA).toUpperCase());
        m_tvDistanciaLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
		
		  
        m_tvExplicacion = ((TextView)mainFragment.findViewById(R.id.mff_explicacion));
        m_tvExplicacion.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_tvExplicacion.setText(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONE_INFORMACION_A_VISUALIZAR));
        
        m_lvLista = ((ListView)mainFragment.findViewById(R.id.mff_filters_list));
    	// Each tap toggles the filter through the adapter, then notifyDataSetChanged redraws the
    	// rows with their new selection state. The adapter is read from the list at click time, so
    	// it is whichever one configureFilters installed last.
    	m_lvLista.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	FiltrosListAdapter adapter = (FiltrosListAdapter)m_lvLista.getAdapter();
		    	if (adapter!=null) {
		    		Filtro filtro = (Filtro)adapter.getItem(position);
		    		if (filtro!=null) {
		    			adapter.manageFilterSelection(filtro);
		    			
		    			adapter.notifyDataSetChanged();
		    		}
		    	}
			}
		});
        
    	m_expandableFilters = (ExpandableListView)mainFragment.findViewById(R.id.mff_filters_expandable_list);
    	m_expandableFilters.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				FiltrosExpandableListAdapter adapter = (FiltrosExpandableListAdapter)m_expandableFilters.getExpandableListAdapter();
				if (adapter!=null) {
					Filtro filtro = (Filtro)adapter.getChild(groupPosition, childPosition);
					if (filtro!=null) {
						// An "all" choice in the category or service group goes to
						// manageAllFilterSelection with its group position, so the whole group is
						// handled together; any other child is toggled alone. For these two ids
						// the value must parse as a number, or valueOf throws
						// NumberFormatException.
						if (filtro.getId().equals("FILTRO_ID_TALLER_CATEGORIA") && Long.valueOf(filtro.getValue()).equals(AlphabetApplicationStaticResources.TALLER_TIPO_TODOS))
							adapter.manageAllFilterSelection(filtro, groupPosition);
						else if (filtro.getId().equals("FILTRO_ID_TALLER_SERVICIO") && Integer.valueOf(filtro.getValue()).equals(AlphabetApplicationStaticResources.TALLER_TIPO_SER_TODOS))
							adapter.manageAllFilterSelection(filtro, groupPosition);
						else
							adapter.manageFilterSelection(filtro);
					
		    			adapter.notifyDataSetChanged();
					}
				}
				// Returning true marks the click as handled.
				return true;
			}
    	});
    	
    	m_expandableFilters.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks stops the user collapsing groups; with the expandGroup
				// loop in configureFilters, every group stays open.
				return true;
			}
		});
    	// Hidden until configureFilters runs in talleres mode.
    	m_expandableFilters.setVisibility(View.GONE);
        
        m_vExplicacionSeparator = mainFragment.findViewById(R.id.mff_explicacion_separator);
        m_vListaSeparator = mainFragment.findViewById(R.id.mff_list_separator);
        
        m_btnDistancia_1 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_1);
        m_btnDistancia_5 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_2);
        m_btnDistancia_10 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_3);
        m_btnDistancia_20 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_4);
        m_btnDistancia_30 = (Button) rlDistancia.findViewById(R.id.distancia_botonera_btn_5);
        
        m_btnDistancia_1.setOnClickListener(this);
        m_btnDistancia_5.setOnClickListener(this);
        m_btnDistancia_10.setOnClickListener(this);
        m_btnDistancia_20.setOnClickListener(this);
        m_btnDistancia_30.setOnClickListener(this);
        
        m_btnDistancia_1.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_btnDistancia_5.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_btnDistancia_10.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_btnDistancia_20.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        m_btnDistancia_30.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        m_llModoContainer = (LinearLayout)mainFragment.findViewById(R.id.mff_modo_container);
        
        m_rbModo = (RadioButton)mainFragment.findViewById(R.id.mff_modo_switch);
        m_rbModo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
        
        // Flips the app mode stored in LoginUtils and updates the switch label. configureFilters
        // is then rerun because it reads the app mode for the fuel preselection and the separator.
        // configureDistanceFilter follows because configureFilters re-adds the distance filter
        // from the cache.
        m_rbModo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
					LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
					setSwitchMode(true);
				} else {
					LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL);
					setSwitchMode(false);
				}
				
				// The cast requires the fragment to be hosted by MapaActivity.
				configureFilters(((MapaActivity)getActivity()).getMapMode());
				configureDistanceFilter();
			}
        });
        
        m_llMarcaContainer = (LinearLayout)mainFragment.findViewById(R.id.mff_marca_container);
        m_llMarcaContainer.setVisibility(View.GONE);
        
        TextView tvLabel = (TextView)mainFragment.findViewById(R.id.mff_marca_label);
        tvLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_MARCA));
        
        m_vMarcaSeparator = mainFragment.findViewById(R.id.mff_marca_separator);
        m_vMarcaSeparator.setVisibility(View.GONE);
        
        m_spMarca = (Spinner)mainFragment.findViewById(R.id.mff_marca_spinner);
        // Position 0 stands for all brands and removes the brand filter. Any later position
        // replaces the brand filter with the chosen brand.
        m_spMarca.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) {
					MarcaSpinnerAdapter adapter = (MarcaSpinnerAdapter)m_spMarca.getAdapter();
					if (adapter!=null) {
						MarcaVehiculo marcaSel = (MarcaVehiculo)adapter.getItem(position);
						if (marcaSel!=null) {
				    		addMarcaFiltro(marcaSel);
				    	}
					}
				} else
					FiltrosManager.getInstance().removeFiltrosById("FILTRO_ID_TALLER_MARCA");
	        }
	        
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
        
        //	Consumimos los toques para que no lleguen a las vistas de fondo
        mainFragment.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        
        return mainFragment;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// Filters are configured here rather than in onCreateView because the work needs the
    	// activity, both for the map mode and as the adapters' context.
    	configureFilters(((MapaActivity)getActivity()).getMapMode());
    }
	
	/**
	 * Changes only the switch label and checked state; the app mode in LoginUtils is left to the
	 * caller.
	 */
	private void setSwitchMode(boolean isElectric) {
		if (isElectric) {
			m_rbModo.setText(I18nUtils.getTranslatedResource(R.string.TR_ELECTRICO).toUpperCase());
        	m_rbModo.setChecked(true);
    	} else {
    		m_rbModo.setText(I18nUtils.getTranslatedResource(R.string.TR_CONVENCIONAL).toUpperCase());
        	m_rbModo.setChecked(false);	
    	}
	}
	
	/**
	 * Rebuilds the panel for a map mode. It first calls cleanFiltros, then re-adds the distance
	 * filter, builds a fresh list adapter, and sets the visibility of widgets by mode.
	 */
	public void configureFilters(Long mode) {
		//	Nos aseguramos de que se hayan limpiado los filtros de otros modos
		FiltrosManager.getInstance().cleanFiltros();

		// Falls back to 5 when no radius is cached. The stored value is String.valueOf(float), so
		// a cached 10 becomes "10.0", which configureDistanceFilter matches to btn_3.
		float distance = 5;
		if (AlphabetApplicationCache.getInstance().getDistanceFilter()!=null)
			distance = AlphabetApplicationCache.getInstance().getDistanceFilter();
    	FiltrosManager.getInstance().addFiltro( 
    			new Filtro( "FILTRO_ID_DISTANCE",
    						"Region",
    						String.valueOf(distance) ) );    	
    	
    	// A new adapter is made on every call and attached before populateAdapter fills it.
    	FiltrosListAdapter adapter = new FiltrosListAdapter(getActivity(), mode);
    	m_lvLista.setAdapter(adapter);
    	adapter.populateAdapter();

	    // The user's fuel type is preselected only in recarga mode, in conventional app mode and
	    // when a fuel type is set. An index of -1 means no row has that value, and nothing is
	    // selected; otherwise setSelection scrolls the list to the row.
	    if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA) &&
	    		LoginUtils.getCurrentAppMode()!=null &&
	    		LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL) &&
	    		!StringUtils.isEmpty(LoginUtils.getFuelType())) {
	    	int index = adapter.getSelectionIndexByValue(LoginUtils.getFuelType());
	    	if (index!=-1) {
	    		Filtro filtro = (Filtro)adapter.getItem(index);
	    		if (filtro!=null) {
	    			adapter.manageFilterSelection(filtro);
	    			m_lvLista.setSelection(index);
	    		}
	    	}
	    }
	    
    	adapter.notifyDataSetChanged();
    	
    	//	El switch de modo solo se muestra en modo recarga
    	m_llModoContainer.setVisibility(mode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA) ? View.VISIBLE : View.GONE);
    	
    	// In recarga mode a null app mode defaults to electric and is stored. Only in conventional
    	// mode is the list separator shown.
    	if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
    		TextView tvModo = (TextView)m_llModoContainer.findViewById(R.id.mff_modo_label);
    		tvModo.setText(I18nUtils.getTranslatedResource(R.string.TR_MODO).toUpperCase());
    		tvModo.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
    		
    		if (LoginUtils.getCurrentAppMode()!=null) {
    			if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO)) {
        			setSwitchMode(true);
        			m_vListaSeparator.setVisibility(View.GONE);
    			} else if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
            		setSwitchMode(false);
            		m_vListaSeparator.setVisibility(View.VISIBLE);
            	}
    		}
    		else {
    			LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
    			setSwitchMode(true);
    		}
    		
    		m_tvExplicacion.setVisibility(View.VISIBLE);
    		m_vExplicacionSeparator.setVisibility(View.VISIBLE);
    	} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
    		m_tvExplicacion.setVisibility(View.GONE);
    		m_vExplicacionSeparator.setVisibility(View.GONE);
    		m_vListaSeparator.setVisibility(View.GONE);
    	} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
    		m_llMarcaContainer.setVisibility(View.VISIBLE);
    		m_vMarcaSeparator.setVisibility(View.VISIBLE);
    		m_expandableFilters.setVisibility(View.VISIBLE);
    		m_lvLista.setVisibility(View.GONE);
    		
    		FiltrosExpandableListAdapter expandableAdapter = new FiltrosExpandableListAdapter(getActivity(), mode);
			m_expandableFilters.setAdapter(expandableAdapter);
			expandableAdapter.populateAdapter();
			expandableAdapter.notifyDataSetChanged();
			
			for(int i = 0; i < expandableAdapter.getGroupCount(); i++) {
				m_expandableFilters.expandGroup(i);
			}
			
			//	Inicializar la MARCA segun la asignada al usuario
			initMarcaSpinner();
    	}
	}
	
	/**
	 * Fills the spinner and, when the user has a brand found in the adapter, selects it and adds
	 * its filter directly. If the brand is not found (index -1), nothing is selected or added.
	 * With no brand, position 0 (all brands) is selected.
	 */
	public void initMarcaSpinner() {
		MarcaSpinnerAdapter adapter = new MarcaSpinnerAdapter(getActivity());
		m_spMarca.setAdapter(adapter);
		if (LoginUtils.getMarcaVehiculo()!=null) {
			int index = adapter.getSelectionIndexById(LoginUtils.getMarcaVehiculo());
			if (index!=-1) {
				m_spMarca.setSelection(index);
				
				MarcaVehiculo marcaSel = (MarcaVehiculo)adapter.getItem(index);
				if (marcaSel!=null)			
		    		addMarcaFiltro(marcaSel);
			}
		} else {
			//	Seleccionar Todas las marcas
			m_spMarca.setSelection(0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		configureDistanceFilter();
	}
	
	/**
	 * Compares the stored value as text against "1.0" … "30.0", the forms String.valueOf(float)
	 * gives. A value matching none leaves every button unselected but keeps the filter. With no
	 * filter, the buttons are cleared and nothing is removed.
	 */
	private void configureDistanceFilter() {
		Filtro distFilter = FiltrosManager.getInstance().getOneFiltroById("FILTRO_ID_DISTANCE");
		if (distFilter!=null) {
			m_btnDistancia_1.setSelected(StringUtils.getStringNullSafe(distFilter.getValue()).equalsIgnoreCase(String.valueOf("1.0")));
			m_btnDistancia_5.setSelected(StringUtils.getStringNullSafe(distFilter.getValue()).equalsIgnoreCase(String.valueOf("5.0")));
			m_btnDistancia_10.setSelected(StringUtils.getStringNullSafe(distFilter.getValue()).equalsIgnoreCase(String.valueOf("10.0")));
			m_btnDistancia_20.setSelected(StringUtils.getStringNullSafe(distFilter.getValue()).equalsIgnoreCase(String.valueOf("20.0")));
			m_btnDistancia_30.setSelected(StringUtils.getStringNullSafe(distFilter.getValue()).equalsIgnoreCase(String.valueOf("30.0")));
		} else
			unselectButtonsAndRemoveDistanceFilter(false);
	}

	@Override
	public void onClick(View v) {
		// Each button toggles. Tapping the selected one clears all buttons and removes the
		// distance filter. Otherwise its radius becomes the filter and it becomes the only
		// selected button. Removal leaves the cached radius as it was, so the next
		// configureFilters restores it.
		if (v.getId() == R.id.distancia_botonera_btn_1) {
        	if (!m_btnDistancia_1.isSelected()) {
        		setNewDistanceFilter(1);

	        	m_btnDistancia_1.setSelected(true);
	        	m_btnDistancia_5.setSelected(false);
	        	m_btnDistancia_10.setSelected(false);
	        	m_btnDistancia_20.setSelected(false);
	        	m_btnDistancia_30.setSelected(false);
	        }
        	else
				unselectButtonsAndRemoveDistanceFilter(true);
        }
        else if (v.getId() == R.id.distancia_botonera_btn_2) {
        	if (!m_btnDistancia_5.isSelected()) {
        		setNewDistanceFilter(5);
        		m_btnDistancia_1.setSelected(false);
        		m_btnDistancia_5.setSelected(true);
        		m_btnDistancia_10.setSelected(false);
        		m_btnDistancia_20.setSelected(false);
        		m_btnDistancia_30.setSelected(false);
	        }
	        else
				unselectButtonsAndRemoveDistanceFilter(true);
        }
        else if (v.getId() == R.id.distancia_botonera_btn_3) {
        	if (!m_btnDistancia_10.isSelected()) {
        		setNewDistanceFilter(10);
        		m_btnDistancia_1.setSelected(false);
        		m_btnDistancia_5.setSelected(false);
        		m_btnDistancia_10.setSelected(true);
        		m_btnDistancia_20.setSelected(false);
        		m_btnDistancia_30.setSelected(false);
	        }
	        else
				unselectButtonsAndRemoveDistanceFilter(true);
        }
        else if (v.getId() == R.id.distancia_botonera_btn_4) {
        	if (!m_btnDistancia_20.isSelected()) {
        		setNewDistanceFilter(20);
        		m_btnDistancia_1.setSelected(false);
        		m_btnDistancia_5.setSelected(false);
        		m_btnDistancia_10.setSelected(false);
        		m_btnDistancia_20.setSelected(true);
        		m_btnDistancia_30.setSelected(false);
	        }
	        else
				unselectButtonsAndRemoveDistanceFilter(true);
        }
        else if (v.getId() == R.id.distancia_botonera_btn_5) {
        	if (!m_btnDistancia_30.isSelected()) {
        		setNewDistanceFilter(30);
        		m_btnDistancia_1.setSelected(false);
        		m_btnDistancia_5.setSelected(false);
        		m_btnDistancia_10.setSelected(false);
        		m_btnDistancia_20.setSelected(false);
        		m_btnDistancia_30.setSelected(true);
	        }
	        else
				unselectButtonsAndRemoveDistanceFilter(true);
        } 
	}
	
	/**
	 * With remove false, only the buttons are cleared, which configureDistanceFilter uses when no
	 * distance filter exists.
	 */
	private void unselectButtonsAndRemoveDistanceFilter(boolean remove) {
		m_btnDistancia_1.setSelected(false);
		m_btnDistancia_5.setSelected(false);
		m_btnDistancia_10.setSelected(false);
		m_btnDistancia_20.setSelected(false);
		m_btnDistancia_30.setSelected(false);
		if (remove)
			FiltrosManager.getInstance().removeFiltrosById("FILTRO_ID_DISTANCE");
	}
	
	/**
	 * Removing before adding keeps at most one distance filter. For example,
	 * setNewDistanceFilter(20) stores "20.0" and caches 20 for later calls to configureFilters.
	 */
	private void setNewDistanceFilter(float distance) {
		FiltrosManager.getInstance().removeFiltrosById("FILTRO_ID_DISTANCE");
		
		FiltrosManager.getInstance().addFiltro( 
				new Filtro( "FILTRO_ID_DISTANCE",
							"Region",
							String.valueOf(distance) ) );
		
		//	Actualizamos la cache
		AlphabetApplicationCache.getInstance().setDistanceFilter(distance);
	}

	/**
	 * Accept needs no work here, since selections are applied to FiltrosManager as they are made.
	 */
	@Override
	public void onAcceptButtonPressed() {
	}

	@Override
	public void onCancelButtonPressed() {
		// Cancel clears the buttons and drops the distance filter.
		unselectButtonsAndRemoveDistanceFilter(true);
	}
	
	/**
	 * Reads only the flat list's adapter, which configureFilters sets in every mode, even when
	 * that list is hidden. An empty list is returned before any adapter exists.
	 */
	public ArrayList<Filtro> getAllCurrentFiltros() {
		FiltrosListAdapter lvAdapter = (FiltrosListAdapter)m_lvLista.getAdapter();
		if (lvAdapter!=null)
			return lvAdapter.getAllCurrentFiltros();
		else
			return new ArrayList<Filtro>();
	}
	
	/**
	 * Remove-then-add keeps a single brand filter, labelled with the null-safe brand name and
	 * valued with the brand's oid as text.
	 */
	private void addMarcaFiltro(MarcaVehiculo marcaSel) {
		FiltrosManager.getInstance().removeFiltrosById("FILTRO_ID_TALLER_MARCA");
		FiltrosManager.getInstance().addFiltro( 
    			new Filtro( "FILTRO_ID_TALLER_MARCA",
    						StringUtils.getStringNullSafe(marcaSel.getNombreMarca()),
    						String.valueOf(marcaSel.getOid()) ) );
	}
	
}
