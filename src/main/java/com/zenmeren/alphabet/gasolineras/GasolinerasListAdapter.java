/*
 * Backs a list of fuel stations, one row per station, showing each station's price, price units,
 * distance and company name, plus a favourite icon and a route icon. populateAdapter fills the
 * shown list, optionally filtered by company name, and stores the current position. getView builds
 * or recycles rows and binds them. The same adapter handles clicks on both icons in onClick: it
 * toggles favourites or opens directions from the stored position to the station.
 */
package com.zenmeren.alphabet.gasolineras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class GasolinerasListAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Stations currently shown. populateAdapter replaces its contents, and getCount, getItem and
	 * getView read from it.
	 */
	private ArrayList<Gasolinera> m_alGasolineras = new ArrayList<Gasolinera>();
	private Context mContext;
	private IOnFavoritosChangeListener m_favoritosListener;
	/**
	 * Position recorded on each populateAdapter call and used as the route origin in onClick. Null
	 * means there is no start location, and an error dialog is shown instead.
	 */
	private GeoPoint m_gpCurrentPosition;
	
	public GasolinerasListAdapter(Context c, IOnFavoritosChangeListener IOnFavoritosChangeListener)
	{
		this.mContext = c;
		this.m_favoritosListener = IOnFavoritosChangeListener;
	}
	
	/**
	 * Clears first so results from earlier calls do not pile up. A non-empty search keeps stations
	 * whose company name contains it, ignoring case: "rep" matches "REPSOL". A null company name
	 * is read through getStringNullSafe. An empty search copies every station.
	 */
	public void populateAdapter(ArrayList<Gasolinera> alGasolineras, String pSearchString, boolean filterFavoritos, GeoPoint gpCurrentPosition) 
	{
		m_alGasolineras.clear();
		m_gpCurrentPosition = gpCurrentPosition;
		if(!StringUtils.isEmpty(pSearchString))
		{
			for(Gasolinera gas : alGasolineras)
			{
				if(StringUtils.getStringNullSafe(gas.getEmpresa()).toLowerCase().contains(pSearchString.toLowerCase()))
				{
					m_alGasolineras.add(gas);
				}
			}
		}
		else
		{
			m_alGasolineras.addAll(alGasolineras);
		}
	}
	
	@Override
	public int getCount()
	{
		return m_alGasolineras.size();
	}

	@Override
	public Object getItem(final int position)
	{
		// An out-of-range position yields null rather than throwing. getView checks for null
		// before binding.
		return position >= 0 && position < m_alGasolineras.size() ? m_alGasolineras.get(position) : null;
	}

	@Override
	public long getItemId(final int position)
	{
		// The id is the station's hashCode, or 0 for an out-of-range position.
		return position >= 0 && position < m_alGasolineras.size() ? m_alGasolineras.get(position).hashCode() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		GasolineraViewHolder holder;
		// A recycled row is reused only if its tag is this adapter's holder. Otherwise a new row
		// is inflated and its views are looked up once.
		if (convertView == null || !(convertView.getTag() instanceof GasolineraViewHolder))
		{
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.recarga_list_item, null);
			
			holder = new GasolineraViewHolder();
			holder.favicon = (ImageView) convertView.findViewById(R.id.recarga_list_item_favicon);
			// The icons are clickable but not focusable, so they do not take focus away from the
			// list row itself.
			holder.favicon.setClickable(true);
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			// This adapter is the listener for both icons. onClick tells them apart by view id.
			holder.favicon.setOnClickListener(this);
			holder.rutaicon = (ImageView) convertView.findViewById(R.id.recarga_list_item_rutaicon);
			holder.rutaicon.setClickable(true);
			holder.rutaicon.setFocusable(false);
			holder.rutaicon.setFocusableInTouchMode(false);
			holder.rutaicon.setOnClickListener(this);
			holder.precio = (TextView) convertView.findViewById(R.id.recarga_list_item_precio);
			holder.precioUnits = (TextView) convertView.findViewById(R.id.recarga_list_item_precio_units);
			holder.precio.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			holder.precioUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.distancia = (TextView) convertView.findViewById(R.id.recarga_list_item_km);
			holder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.nombre = (TextView) convertView.findViewById(R.id.recarga_list_item_title);
			holder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			convertView.setTag(holder);
		}
		else
		{
			holder = (GasolineraViewHolder) convertView.getTag();
		}
		
		Gasolinera gasolinera = (Gasolinera)getItem(position);
		if(gasolinera != null)
		{
			holder.precio.setText(StringUtils.getStringNullSafe(gasolinera.getPrecio()));
			// Price and units share a colour chosen from the station's price level.
			holder.precio.setTextColor(AlphabetApplicationStaticResources.getColorPriceForGasolinera(mContext, StringUtils.getStringNullSafe(gasolinera.getNivelPrecio())));
			holder.precioUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_EUROS_POR_LITRO).toUpperCase());
			holder.precioUnits.setTextColor(AlphabetApplicationStaticResources.getColorPriceForGasolinera(mContext, StringUtils.getStringNullSafe(gasolinera.getNivelPrecio())));
			// The translated placeholder text is filled with the station's distance, then
			// upper-cased like the units.
			holder.distancia.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), gasolinera.getDistancia()).toUpperCase());
			holder.nombre.setText(StringUtils.getStringNullSafe(gasolinera.getEmpresa()));
			if (FavoritosManager.isFavorito(gasolinera))
			{
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			}
			else
			{
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
			}
			// Tags are reset on every bind, so a recycled row's icons refer to the station now
			// shown. onClick reads the station back from these tags.
			holder.favicon.setTag(gasolinera);
			holder.rutaicon.setTag(gasolinera);
		}
		
		return convertView;
	}

	private static class GasolineraViewHolder
	{
		ImageView favicon;
		ImageView rutaicon;
		TextView precio;
		TextView precioUnits;
		TextView distancia;
		TextView nombre;
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the two icon ids are handled; clicks from any other view do nothing.
		if(v.getId() == R.id.recarga_list_item_favicon)
		{
			Gasolinera gasolinera = (Gasolinera)v.getTag();
			if(gasolinera != null)
			{
				// Toggles the station's favourite state, then refreshes the rows so the icon
				// changes. Any registered listener is told afterwards.
				FavoritosManager.manageFavorito(gasolinera);
				this.notifyDataSetChanged();
				
				if(m_favoritosListener != null)
				{
					m_favoritosListener.onFavoritosChanged();
				}
			}
		}
		else if(v.getId() == R.id.recarga_list_item_rutaicon)
		{	
			Gasolinera gasolinera = (Gasolinera)v.getTag();
			if(gasolinera != null)
			{
				if(m_gpCurrentPosition != null)
				{
					GeoPoint origen = m_gpCurrentPosition;
					GeoPoint fin;
					// A station without a location gets a dialog instead of a route. In the
					// conversion below, latitude 40.4168 becomes 40416800 microdegrees.
					if(gasolinera.getLocation() != null)
					{
						// GeoPoint takes coordinates in microdegrees
						fin = new GeoPoint((int)(gasolinera.getLocationLatitude() * 1E6), (int)(gasolinera.getLocationLongitude() * 1E6));
						LaunchUtils.launchComoLlegarMapActivity(mContext, origen, fin, 
								I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), gasolinera.getDireccion());
					}
					else
					{
						InfoAlertManager.showInfoDialog(mContext, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				}
				else
				{
					// Without a current position there is no route origin, so a dialog is shown
					// instead.
					InfoAlertManager.showInfoDialog(mContext, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), 
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
			}
		}
	}
}
