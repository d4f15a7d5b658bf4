/*
 * Screen listing the user's favourite routes, with a centred custom action-bar title and a text
 * shown in place of the list when it is empty. The list adapter is created on the first refresh
 * and refilled on every resume and whenever the adapter reports a favourites change. Tapping an
 * electric route first opens a dialog to enter its autonomy; the dialog reports back through
 * onAutonomiaSet, which opens the route detail with that value. Other routes open the detail
 * screen directly with autonomy 0.
 */
package com.zenmeren.alphabet.rutas;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnAutonomiaSetListener;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.activities.AlphabetActionBarActivity;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.rutas.adapters.RutasFavoritasListAdapter;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

public class RutasFavoritasListActivity extends AlphabetActionBarActivity implements IOnFavoritosChangeListener, IOnAutonomiaSetListener{

	private ListView m_lvRutas;
	private TextView m_tvNoResults;
	
	/**
	 * Holds the tapped route between the click and the autonomy dialog callback, because
	 * onAutonomiaSet receives only the autonomy value.
	 */
	private Ruta m_rutaToOpen;
	
	
	//******************************************************************************************************************************
	// Activity base methods
	//******************************************************************************************************************************
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_lista_fragment);
		
		//personalizar actionbar
		if (getAlphabetActionBar() != null){
			getAlphabetActionBar().setHomeButtonEnabled(true);
			getAlphabetActionBar().setDisplayHomeAsUpEnabled(true);
			getAlphabetActionBar().setDisplayShowCustomEnabled(true);
			getAlphabetActionBar().setDisplayShowTitleEnabled(false);
			
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; its size and centring come from the LayoutParams passed
			// to setCustomView below.
			View v = inflator.inflate(R.layout.alphabet_actionbar_custom, null);
			TextView title = (TextView) v.findViewById(R.id.alphabet_actionbar_title);
			title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			title.setText(I18nUtils.getTranslatedResource(R.string.TR_MIS_RUTAS));
			
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			getAlphabetActionBar().setCustomView(v, params);
		}
		
		m_lvRutas = (ListView) findViewById(R.id.mapa_lista_fragment_lista);
		m_lvRutas.setCacheColorHint(Color.TRANSPARENT);
		m_lvRutas.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The adapter is looked up at click time because it is only attached later, in
				// refreshData.
				RutasFavoritasListAdapter adapter = (RutasFavoritasListAdapter) m_lvRutas.getAdapter();
				if (adapter != null){
					Ruta ruta = (Ruta) adapter.getItem(position);
					if (ruta != null){
						m_rutaToOpen = ruta;
						// Electric routes need an autonomy value before the detail screen can
						// open; this activity is both the dialog's context and its listener.
						if (m_rutaToOpen.getElectric()){
							RutasSetAutonomiaDialog dialog = new RutasSetAutonomiaDialog(RutasFavoritasListActivity.this, RutasFavoritasListActivity.this);
							dialog.show();
						}
						else{
							// Non-electric routes get autonomy 0.
							LaunchUtils.launchRutaDetalle(RutasFavoritasListActivity.this, m_rutaToOpen, 0l);
						}
					}
				}
			}
		});
		
		m_tvNoResults = (TextView) findViewById(R.id.mapa_lista_fragment_noresults);
		m_tvNoResults.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_RUTAS_A_MOSTRAR));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloading on every resume reflects favourite changes made on other screens, such as the
		// route detail.
		refreshData();
	}
	
	private void refreshData(){
		RutasFavoritasListAdapter adapter = (RutasFavoritasListAdapter) m_lvRutas.getAdapter();
		// Created once; the activity is passed both as context and as the
		// IOnFavoritosChangeListener that triggers onFavoritosChanged.
		if (adapter == null){
			adapter = new RutasFavoritasListAdapter(this, this);
			m_lvRutas.setAdapter(adapter);
		}
		// Data is repopulated before notifying, so the ListView redraws with the new contents and
		// getCount below sees the updated size.
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		// With zero routes the no-results text replaces the list; otherwise the list is shown and
		// the text hidden.
		if (adapter.getCount() == 0){
			m_tvNoResults.setVisibility(View.VISIBLE);
			m_lvRutas.setVisibility(View.GONE);
		}
		else{
			m_tvNoResults.setVisibility(View.GONE);
			m_lvRutas.setVisibility(View.VISIBLE);
		}
	}
	
	
	//******************************************************************************************************************************
	// Listeners
	//******************************************************************************************************************************
	
	@Override
	public void onFavoritosChanged() {
		refreshData();
	}

	@Override
	public void onAutonomiaSet(Long autonomia) {
		// A null autonomy launches nothing, leaving the user on this list.
		if (autonomia != null){
			LaunchUtils.launchRutaDetalle(this, m_rutaToOpen, autonomia);
		}
	}
	
	
	//******************************************************************************************************************************
	// Menu
	//******************************************************************************************************************************
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    // The action-bar up button simply finishes this activity, returning to whichever
		    // screen opened it.
		    case android.R.id.home:
		    	finish();
		        return true;
	            
		    default:
		    	return super.onOptionsItemSelected(item);
	    }
    }
	
}
