/*
 * Backs a list of selectable map filters. populateAdapter fills it with a fixed set of Filtro
 * entries chosen by the map mode given at construction (and, for refuelling, by the current app
 * mode), then sorts it. getView draws each entry with its upper-cased name, a category colour and
 * a tick when the shared FiltrosManager already holds that filter. Selection state lives in the
 * FiltrosManager singleton, not in the adapter. manageFilterSelection toggles an entry there and
 * keeps one filter per id unless the adapter is multiselectable. The list stays empty until
 * populateAdapter is called, because the constructor does not fill it.
 */
package com.zenmeren.alphabet.mapa.filtros;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;
import java.util.Collections;

public class FiltrosListAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows and to look up category colours.
	 */
	private Context mContext;

	private ArrayList<Filtro>m_alFiltros = new ArrayList<Filtro>();
	
	/**
	 * Map mode fixed for the adapter's life; it decides which entries exist, whether selection is
	 * multiple and whether rows show the colour bar.
	 */
	private Long m_lMapMode;
	
	/**
	 * Becomes true only for MAP_MODE_OCIO, the only mode where several filters with the same id
	 * may be selected together.
	 */
	private boolean m_isMultiselectable=false;
	
	public FiltrosListAdapter(Context c, Long lMapMode)
	{
		mContext = c;
		
		m_lMapMode=lMapMode;
		
		if(m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO))
		{
			m_isMultiselectable=true;
		}
	}
	
	public void populateAdapter()
	{
		// Cleared first so that a repeated call rebuilds the list instead of appending a second
		// copy.
		m_alFiltros.clear();
		
		if(m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA))
		{
			// Fuel-type entries appear only in conventional app mode; electric and any other app
			// mode leave the list empty.
			if(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL))
			{
				// All three fuel entries share one id, so in this single-select adapter choosing
				// one replaces whichever fuel was chosen before.
				m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils.getTranslatedResource(R.string.TR_GASOLEO).toUpperCase(), "GOA"));
				m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils.getTranslatedResource(R.string.TR_GASOLINA98).toUpperCase(), "G98"));
				m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils.getTranslatedResource(R.string.TR_GASOLINA95).toUpperCase(), "G95"));
			}
			else if(LoginUtils.getCurrentAppMode().equals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO))
			{
				// NO FILTERS
			}
		}
		else if (m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING))
		{
			FiltrosManager.getInstance().addFiltro(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARKING),"parking"));			
		}
		else if (m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO))
		{		
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_RESTAURANTE),"restaurant"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PARQUE),"park"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BANK),"bank"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BICYCLE_STORE),"bicycle_store"));			
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_BUS_STATION),"bus_station"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_CAR_WASH),"car_wash"));
			// This entry carries two pipe-joined values, so when FiltrosManager joins selected
			// values with pipes it contributes both categories, e.g. "bank|city_hall|embassy".
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLITIC_BUILDING),"city_hall|embassy"));			
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_HOSPITAL),"hospital"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_PHARMACY),"pharmacy"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POLICE),"police"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_POST_OFFICE),"post_office"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_STADIUM),"stadium"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUBWAY_STATION),"subway_station"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_SUPERMARKET),"grocery_or_supermarket"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TAXI_STAND),"taxi_stand"));
			m_alFiltros.add(new Filtro("FILTRO_ID_CATEGORIA",I18nUtils.getTranslatedResource(R.string.FILTRO_CATEGORIA_TRAIN_STATION),"train_station"));			
		}
		else if(m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS))
		{
			//NO FILTERS
		}
		else if(m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES))
		{
			// Each workshop entry uses the service-type constant, turned into a string, as its
			// value and the name from getNameForTipoServicioTaller as its label.
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_CHAPA),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_CHAPA)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_NEUMATICOS),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_NEUMATICOS)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MECANICA),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MECANICA)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ELECTRICO),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ELECTRICO)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ITV),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_ITV)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_SUSTITUCION),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_SUSTITUCION)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MOTOS),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_MOTOS)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_RECOGIDA),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_RECOGIDA)));
			m_alFiltros.add(new Filtro("FILTRO_ID_TALLER_SERVICIO", AlphabetApplicationStaticResources.getNameForTipoServicioTaller(AlphabetApplicationStaticResources.TALLER_TIPO_SER_EXTINTORES),String.valueOf(AlphabetApplicationStaticResources.TALLER_TIPO_SER_EXTINTORES)));	
		}
		
		// Sorts by Filtro's natural ordering, so row positions need not follow the order of the
		// add calls. Positions from getItem and getSelectionIndexByValue refer to this sorted
		// order.
		Collections.sort(m_alFiltros);
	}
	
	/**
	 * Returns the position of the first entry whose value matches ignoring case, e.g. "g95" finds
	 * the "G95" row. Returns -1 when nothing matches, including when the list has not been
	 * populated.
	 */
	public int getSelectionIndexByValue(String sFiltroValue)
	{
		for(int i=0;i<m_alFiltros.size();i++)
		{
			Filtro oFiltro = m_alFiltros.get(i);
			
			if(oFiltro!=null && oFiltro.getValue().equalsIgnoreCase(sFiltroValue))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	@Override
	public int getCount()
	{
		return m_alFiltros.size();
	}

	@Override
	public Object getItem(int position)
	{
		// A position outside the list gives null instead of throwing; getView checks for that
		// null.
		if(position>=0 && position<m_alFiltros.size())
		{
			return m_alFiltros.get(position);				
		}
		
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		if(position>=0 && position<m_alFiltros.size())
		{
			// The row id is the entry's hashCode, so it depends on how Filtro defines hashCode.
			return m_alFiltros.get(position).hashCode();				
		}
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FiltroViewHolder oViewHolder = null;

		// A recycled row is reused only if it carries this adapter's holder as its tag; any other
		// view is replaced by a freshly inflated row.
		if(convertView!=null && (convertView.getTag() instanceof FiltroViewHolder))
		{
			oViewHolder = (FiltroViewHolder) convertView.getTag();
		}
		else
		{
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filtros_list_item, null);

			oViewHolder = new FiltroViewHolder();
			
			oViewHolder.nombre = (TextView) convertView.findViewById(R.id.filtros_list_item_name);
			oViewHolder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			oViewHolder.tick = (ImageView) convertView.findViewById(R.id.filtros_list_item_tick);
			oViewHolder.tick.setImageResource(R.drawable.ic_filtro_tick);
			
			oViewHolder.colorBar = (View) convertView.findViewById(R.id.filtros_list_item_color);
			
			// The colour bar is made visible only in leisure mode. Since the mode never changes
			// for an adapter, setting it once when the row is built is enough for recycled rows
			// too.
			if(m_lMapMode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO))
			{
				oViewHolder.colorBar.setVisibility(View.VISIBLE);
			}
			
			convertView.setTag(oViewHolder);
		}

		Filtro filtro = (Filtro) getItem(position);

		if (filtro != null)
		{
			oViewHolder.nombre.setText(StringUtils.getStringNullSafe(filtro.getName()).toUpperCase());
			// The colour is looked up from the display name in every map mode, not only leisure.
			oViewHolder.nombre.setTextColor(AlphabetApplicationStaticResources.getColorForOcioCategory(mContext, StringUtils.getStringNullSafe(filtro.getName())));
			
			// The tick mirrors the shared selection. Both branches set visibility because a
			// recycled row still has the previous entry's state. INVISIBLE keeps the tick's space
			// so the row layout does not shift.
			if(FiltrosManager.getInstance().containsFiltro(filtro))
			{
				oViewHolder.tick.setVisibility(View.VISIBLE);
			} 
			else
			{
				oViewHolder.tick.setVisibility(View.INVISIBLE);
			}
			
			oViewHolder.colorBar.setBackgroundColor(AlphabetApplicationStaticResources.getColorForOcioCategory(mContext, StringUtils.getStringNullSafe(filtro.getName())));
		}

		return convertView;
	}
	
	/*
	 * VIEW HOLDER FILTRO
	 */
	private static class FiltroViewHolder
	{
		TextView nombre;
		ImageView tick;
		View colorBar;
	}

	/**
	 * Toggles one entry in the shared selection. A selected entry is removed. An unselected one is
	 * added, and in single-select adapters every other entry with the same id is removed first.
	 */
	public void manageFilterSelection(Filtro filtro)
	{
		if (FiltrosManager.getInstance().containsFiltro(filtro))
		{
			FiltrosManager.getInstance().removeFiltro(filtro);

		} 
		else
		{	
			if(!m_isMultiselectable)
			{
				
				// SOLO PUEDE HABER SELECCIONADO UN FILTRO POR FILTRO_ID
				if (FiltrosManager.getInstance().countFiltrosById(filtro.getId()) == 0)
				{
					FiltrosManager.getInstance().addFiltro(filtro);
				} 
				else
				{
					// For example, with "GOA" selected under the fuel id, selecting "G95" removes
					// "GOA" and then adds "G95", leaving one fuel filter.
					FiltrosManager.getInstance().removeFiltrosById(filtro.getId());
					FiltrosManager.getInstance().addFiltro(filtro);
				}
			}
			else
			{
				FiltrosManager.getInstance().addFiltro(filtro);
			}
		}
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller change the rows
	 * shown.
	 */
	public ArrayList<Filtro>getAllCurrentFiltros()
	{
		return m_alFiltros;
	}
}
