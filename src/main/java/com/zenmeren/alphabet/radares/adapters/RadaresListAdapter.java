/*
 * Feeds a list of radars showing distance, alias, speed limit and a favourite star.
 * populateAdapter rebuilds the backing list either from a supplied list filtered by alias, or,
 * when none is supplied, from a RadarTable query with optional alias match and favourites join
 * followed by a distance filter; it does not call notifyDataSetChanged, so callers must after
 * populating. getView reuses rows through a view holder and recomputes each distance from the
 * cached device location. Tapping a star toggles that radar as favourite through FavoritosManager
 * and redraws the list.
 */
package com.zenmeren.alphabet.radares.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.mapa.filtros.FiltrosManager;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RadaresListAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context mContext;
	/**
	 * Holds the rows currently shown; cleared and refilled by each populateAdapter call.
	 */
	private ArrayList<Radar> m_alRadares = new ArrayList<Radar>();
	private IOnFavoritosChangeListener m_favoritosListener;
	/**
	 * At most two decimals, so 3.14159 is shown as 3.14 and 2.5 as 2.5.
	 */
	private DecimalFormat  m_decimalFormat = new DecimalFormat("#.##");

	public RadaresListAdapter(Context c, IOnFavoritosChangeListener favoritosListener)
	{
		mContext = c;
		m_favoritosListener = favoritosListener;
	}

	public void populateAdapter(ArrayList<Radar> alRadares, String strSearch, boolean onlyFavoritos)
	{
		// Clearing first keeps repeated calls from accumulating rows.
		m_alRadares.clear();

		if (alRadares != null)
		{
			// onlyFavoritos is applied only on the database path below, not to a supplied list.
			if ( ! StringUtils.isEmpty(strSearch))
			{
				for (Radar r : alRadares)
				{
					// Case-insensitive substring match on the alias, with a null alias treated
					// through getStringNullSafe; searching "norte" keeps an alias like "Radar
					// Norte".
					if (StringUtils.getStringNullSafe(r.getAlias()).toLowerCase().contains(strSearch.toLowerCase()))
						m_alRadares.add(r);
				}
			}
			else
			{
				m_alRadares.addAll(alRadares);
			}
		}
		else
		{
			Criteria criteria = new Criteria(RadarTable.getCurrent());

			if ( ! StringUtils.isEmpty(strSearch))
				criteria.addWhereLikeIgnoreCaseIgnoringAccents(RadarTable.getCurrent().columnAlias, "%" + strSearch + "%");

			if (onlyFavoritos)
				criteria.addInnerJoin(RadarTable.getCurrent().getRadaresFavoritosRelationship());

			ArrayList<Radar> alCache = RadarTable.getCurrent().findWithCriteria(criteria);
 			
 			for (Radar r : alCache)
 			{
 				Double distancia = r.getDistance(AlphabetApplicationCache.getInstance().getDeviceLocation());
 				// A radar is kept only when its distance is known and below the filter value times
 				// 100, e.g. a filter of 5 keeps distances under 500.
 				if (distancia != null && distancia < ((double)FiltrosManager.getInstance().getDistanciaFiltroValue()) * 100.0)
 					m_alRadares.add(r);
			}
		}
	}

	@Override
	public int getCount()
	{
		return m_alRadares.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions yield null, and getView then leaves the row unbound.
		return position >= 0 && position < m_alRadares.size() ? m_alRadares.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position >= 0 && position < m_alRadares.size() ? m_alRadares.get(position).hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RadarViewHolder holder;

		// A recycled view is reused only if it already carries a holder; otherwise a fresh row is
		// inflated.
		if (convertView != null && convertView.getTag() instanceof RadarViewHolder)
		{
			holder = (RadarViewHolder)convertView.getTag();
		}
		else
		{
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.radares_list_item, null);

			holder = new RadarViewHolder();

			holder.favicon = (ImageView)convertView.findViewById(R.id.rli_item_favicon);
			holder.favicon.setClickable(true);
			// Keeping the star non-focusable lets the list row itself still receive item clicks.
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			holder.favicon.setOnClickListener(this);

			holder.distancia = (TextView)convertView.findViewById(R.id.rli_item_distancia);
			holder.nombre = (TextView)convertView.findViewById(R.id.rli_item_nombre);

			convertView.setTag(holder);
		}

		// Despite its name the variable holds a Radar.
		Radar parking = (Radar)getItem(position);

		if (parking != null)
		{
			String distancia;
			distancia = "";

			GeoPoint currentLoc = AlphabetApplicationCache.getInstance().getDeviceLocation();

			// Without both locations the distance stays empty but is still formatted into the
			// kilometres placeholder.
			if (currentLoc != null && parking.getLocation() != null)
			{

				try {
					// E6 coordinates are divided by 1E6 to get degrees, e.g. 40416775 becomes
					// 40.416775.
					double dDistancia = GeoUtils.getDistance(((double)currentLoc.getLatitudeE6()) / 1E6, ((double)currentLoc.getLongitudeE6()) / 1E6, parking.getLocationLatitude(), parking.getLocationLongitude());
					// If the calculation throws, the distance text stays empty.
					distancia = String.valueOf(m_decimalFormat.format(dDistancia));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String distance = String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER),distancia).toUpperCase();

			holder.distancia.setText(distance);
			// Two lines: the alias, then the speed limit placeholder with the radar's maximum
			// speed.
			holder.nombre.setText(StringUtils.getStringNullSafe(parking.getAlias()) + "\n" + String.format(I18nUtils.getTranslatedResource(R.string.TR_LIMITE_A_KMH_PLACEHOLDER), StringUtils.getStringNullSafe(parking.getVelocidadMaxima())));

			if (FavoritosManager.isFavorito(parking))
				holder.favicon.setImageResource(android.R.drawable.star_on);
			else
				holder.favicon.setImageResource(android.R.drawable.star_off);

			// The radar is tagged onto the star on every bind because rows are recycled; onClick
			// reads it back from the tag.
			holder.favicon.setTag(parking);
		}

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.rli_item_favicon)
		{
			Radar parking = (Radar)v.getTag();

			if (parking != null)
			{
				FavoritosManager.manageFavorito(parking);

				// Redraws so the star reflects the new favourite state.
				notifyDataSetChanged();
			}
		}
	}

	private static class RadarViewHolder
	{
		ImageView icon;
		ImageView favicon;
		TextView nombre;
		TextView precio;
		TextView distancia;
	}
}
