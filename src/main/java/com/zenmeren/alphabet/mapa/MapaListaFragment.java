/*
 * Shows the points of interest selected on the owning MapaActivity as a list, and changes its
 * adapter and tap behaviour according to the activity's map mode. onCreateView sets up the views
 * and an item-click listener. The activity then calls refreshData with the search text and the
 * favourites flag. refreshData reuses or installs the adapter for the current mode, fills it from
 * the activity's filtered collection and origin position, and switches between the list and a
 * no-results label. The fragment passes itself to each adapter as the favourites listener, so a
 * change in favourites can queue a full refresh on the activity. Every path reads state through
 * getActivity() cast to MapaActivity, so the fragment must be attached to that activity type.
 */
package com.zenmeren.alphabet.mapa;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.camaras.adapters.CamarasListAdapter;
import com.zenmeren.alphabet.establecimientos.adapters.EstablecimientosListAdapter;
import com.zenmeren.alphabet.gasolineras.GasolinerasListAdapter;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.parkings.ParkingListAdapter;
import com.zenmeren.alphabet.puntosderecarga.PuntosDeRecargaListAdapter;
import com.zenmeren.alphabet.radares.adapters.RadaresListAdapter;
import com.zenmeren.alphabet.talleres.adapters.TalleresListAdapter;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

/**
 * Acts as the IOnFavoritosChangeListener for every adapter it creates, because each adapter
 * constructor below receives this.
 */
public class MapaListaFragment extends Fragment implements IOnFavoritosChangeListener {
	
	/**
	 * Label shown instead of the list when the current adapter has no rows; showNoResultsSign
	 * keeps it and m_lvLista from being visible together.
	 */
	private TextView m_tvNoResults;
	/**
	 * One list reused across all modes; refreshData replaces its adapter only when there is none
	 * or, in recharge mode, when the current one is of the other type.
	 */
	private ListView m_lvLista;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching, as Fragment.onCreateView expects; the fragment manager adds
		// the returned view to container itself.
		View view = inflater.inflate(R.layout.mapa_lista_fragment, container, false);
		
		m_tvNoResults = (TextView) view.findViewById(R.id.mapa_lista_fragment_noresults);
		// The text is resolved through I18nUtils once, when the view is created, so it uses the
		// language active at that moment.
		m_tvNoResults.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR));
		m_lvLista = (ListView) view.findViewById(R.id.mapa_lista_fragment_lista);
		m_lvLista.setCacheColorHint(0);	// Disable the cache color hint.
		// The handler picks the adapter type from the mode at tap time, so it depends on
		// refreshData having installed the adapter for that same mode.
		m_lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// getMapMode is called again for each else-if, and each test compares the returned
            	// Long with a mode constant using equals.
            	if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
                    EstablecimientosListAdapter adapter = (EstablecimientosListAdapter)m_lvLista.getAdapter();
                    if (adapter != null) {
                    	Establecimiento establecimiento = (Establecimiento)adapter.getItem(position);
                    	// A null item is skipped rather than opening an empty detail screen.
                    	if (establecimiento != null) {
                    		LaunchUtils.launchEstablecimientoDetalle(getActivity(), establecimiento);                    		
                    	}
                    }            		
            	}
            	else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
                    // Parking rows are Establecimiento objects and open the same detail screen as
                    // leisure places.
                    ParkingListAdapter adapter = (ParkingListAdapter)m_lvLista.getAdapter();
                    if (adapter != null) {
                    	Establecimiento establecimiento = (Establecimiento)adapter.getItem(position);
                    	if (establecimiento != null) {
                    		LaunchUtils.launchEstablecimientoDetalle(getActivity(), establecimiento);
                    	}
                    }
            	}
            	else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
            		// Los radares no tienen detalle
            	}
            	else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
            		// Recharge mode lists petrol stations in conventional app mode and charge
            		// points otherwise, matching the choice refreshData makes for the same modes.
            		if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
	                    GasolinerasListAdapter adapter = (GasolinerasListAdapter)m_lvLista.getAdapter();
	                    if (adapter != null) {
					        Gasolinera gasolinera = (Gasolinera)adapter.getItem(position);
							LaunchUtils.launchGasolineraDetalle(getActivity(), gasolinera);
	                    }            			
            		}
            		else {
            			PuntosDeRecargaListAdapter adapter = (PuntosDeRecargaListAdapter)m_lvLista.getAdapter();
	                    if (adapter != null) {
					        PuntoRecarga puntoRecarga = (PuntoRecarga)adapter.getItem(position);
							LaunchUtils.launchPuntoRecargaDetalle(getActivity(), puntoRecarga);
	                    }            			
            		}
            	}
            	else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
                    CamarasListAdapter adapter = (CamarasListAdapter)m_lvLista.getAdapter();
                    if (adapter != null) {
				        Camara camara = (Camara)adapter.getItem(position);
						LaunchUtils.launchCamaraDetalle(getActivity(), camara);
                    }
            	}
            	else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
                    TalleresListAdapter adapter = (TalleresListAdapter)m_lvLista.getAdapter();
                    if (adapter != null) {
                    	Taller taller = (Taller)adapter.getItem(position);
                    	LaunchUtils.launchTallerDetalle(getActivity(), taller);
                    }
            	}
            }            		
        });

		return view;
	}

	/**
	 * Rebuilds the list for the current map mode. populateAdapter filters by textToSearch and
	 * isFavoritos and receives the activity's origin position in every mode except radars. The
	 * list is then notified and the no-results label is shown when the count is 0. If the mode
	 * matches no branch, nothing changes.
	 */
	public void refreshData(String textToSearch, boolean isFavoritos) {
		
		// Lista de Gasolineras / Puntos de recarga
		if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
    		if (LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL)) {
			    GasolinerasListAdapter adapter = null;
			    // The instanceof test lets the same list switch between the petrol-station and
			    // charge-point adapters when the app mode changes, because an adapter that does
			    // not match is replaced by a new one.
			    if (m_lvLista.getAdapter() instanceof GasolinerasListAdapter) {
		    		adapter = (GasolinerasListAdapter)m_lvLista.getAdapter();
			    }
			    if (adapter == null) {
			    	adapter = new GasolinerasListAdapter(this.getActivity(), this);
			    	m_lvLista.setAdapter(adapter);
			    }
				// Both the data and the origin are read from MapaActivity at the time of this
				// call, so each refresh reflects the activity's current filters and position.
				adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredGasolineras(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
			    // notifyDataSetChanged makes the ListView redraw from the rows populateAdapter has
			    // just loaded.
			    adapter.notifyDataSetChanged();
			    
	        	// Example: if the search text matches no station, getCount() is 0 and the label
	        	// replaces the list; a later refresh that returns rows shows the list again.
	        	showNoResultsSign(adapter.getCount() == 0);
    		}
    		else {
			    PuntosDeRecargaListAdapter adapter = null;
			    if (m_lvLista.getAdapter() instanceof PuntosDeRecargaListAdapter) {
		    		adapter = (PuntosDeRecargaListAdapter)m_lvLista.getAdapter();
			    }
			    if (adapter == null) {
			    	adapter = new PuntosDeRecargaListAdapter(this.getActivity(), this);
			    	m_lvLista.setAdapter(adapter);
			    }
				adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredPuntosRecarga(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
			    adapter.notifyDataSetChanged();
			    
	        	showNoResultsSign(adapter.getCount() == 0);
    		}
		}
		
		// Lista de Parkings
		else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
		    // The remaining modes cast the current adapter directly and create a new one only when
		    // the list has none yet.
		    ParkingListAdapter adapter = (ParkingListAdapter)m_lvLista.getAdapter();
		    if (adapter == null) {
		    	adapter = new ParkingListAdapter(this.getActivity(), this);
		    	m_lvLista.setAdapter(adapter);
		    }
			adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredParkings(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
		    adapter.notifyDataSetChanged();
		    
        	showNoResultsSign(adapter.getCount() == 0);
		}

		// lista de Establecimientos Ocio
		else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
		    EstablecimientosListAdapter adapter = (EstablecimientosListAdapter)m_lvLista.getAdapter();
		    if (adapter == null) {
		    	// The false argument is passed to EstablecimientosListAdapter as given.
		    	adapter = new EstablecimientosListAdapter(this.getActivity(), false, this);
		    	m_lvLista.setAdapter(adapter);
		    }
			adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredOcio(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
		    adapter.notifyDataSetChanged();
		    
        	showNoResultsSign(adapter.getCount() == 0);
		}

		// Lista de Radares
		else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_RADARES)) {
		    RadaresListAdapter adapter = (RadaresListAdapter)m_lvLista.getAdapter();
		    if (adapter == null) {
		    	adapter = new RadaresListAdapter(this.getActivity(), this);
		    	m_lvLista.setAdapter(adapter);
		    }
			// Radars are the only mode populated without an origin position.
			adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredRadares(), textToSearch, isFavoritos);
		    adapter.notifyDataSetChanged();
		    
        	showNoResultsSign(adapter.getCount() == 0);
		}

		// Lista de Camaras
		else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
		    CamarasListAdapter adapter = (CamarasListAdapter)m_lvLista.getAdapter();
		    if (adapter == null) {
		    	adapter = new CamarasListAdapter(this.getActivity(), this);
		    	m_lvLista.setAdapter(adapter);
		    }
			adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredCamaras(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
		    adapter.notifyDataSetChanged();
		    
        	showNoResultsSign(adapter.getCount() == 0);
		}
		
		// lista de Establecimientos Talleres
		else if (getMapMode().equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
			TalleresListAdapter adapter = (TalleresListAdapter)m_lvLista.getAdapter();
		    if (adapter == null) {
		    	// The talleres adapter also receives the activity as a third constructor argument.
		    	adapter = new TalleresListAdapter(this.getActivity(), this, (MapaActivity)this.getActivity());
		    	m_lvLista.setAdapter(adapter);
		    }
			adapter.populateAdapter(((MapaActivity)getActivity()).getFilteredTalleres(), textToSearch, isFavoritos, ((MapaActivity)getActivity()).getCurrentOriginPosition());
		    adapter.notifyDataSetChanged();
		    
		    showNoResultsSign(adapter.getCount() == 0);
		}
		
	}	

	/**
	 * Reads the mode from the hosting MapaActivity; any exception from the cast or the call is
	 * printed, and null is returned in its place.
	 */
	private Long getMapMode() {
    	Long currentMode = null;
    	try {
    		currentMode = ((MapaActivity)this.getActivity()).getMapMode(); 
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
		return currentMode;
	}
	
	/**
	 * After each call exactly one of the label and the list is visible; GONE also removes the
	 * hidden view from the layout instead of reserving its space.
	 */
	private void showNoResultsSign(boolean visible) {
    	if (visible) {
    		m_tvNoResults.setVisibility(View.VISIBLE);
    		m_lvLista.setVisibility(View.GONE);
    	}
    	else {
    		m_tvNoResults.setVisibility(View.GONE);
    		m_lvLista.setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * Acts only while the activity is showing favourites; in other cases the change is ignored
	 * here.
	 */
	@Override
	public void onFavoritosChanged() {
		if (((MapaActivity)this.getActivity()).isFavoritos()) {
			// Posponemos el refresco encolandolo en el hilo actual.
			new Handler().post(new Runnable() {
				// Runs after the callback that reported the change has returned, so the adapter is
				// not repopulated during that callback; getActivity() is read at run time.
				@Override
				public void run() {
					((MapaActivity)getActivity()).refreshData(true);					
				}
			});
		}
	}

}
