/*
 * Feeds a list view with cameras that can be filtered by alias and shows a favourite icon on each
 * row that can be toggled directly. populateAdapter rebuilds the adapter's own list from the given
 * cameras and does not itself call notifyDataSetChanged. getView binds road, kilometre text and
 * favourite icon into recycled rows through CamaraViewHolder, storing the row's camera in the
 * icon's tag. The adapter listens for clicks on those icons: a click toggles the favourite,
 * rebinds the visible rows and tells the IOnFavoritosChangeListener given at construction.
 */
package com.zenmeren.alphabet.camaras.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter del listado de camaras.
 *
 */
public class CamarasListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Owned by the adapter and cleared on each populate, so filtering never changes the caller's
	 * list.
	 */
	private ArrayList<Camara> m_alCamaras = new ArrayList<Camara>();
	private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");
	private IOnFavoritosChangeListener m_favoritosListener;
	private GeoPoint m_gpCurrentOriginPosition;

	public CamarasListAdapter(Context c, IOnFavoritosChangeListener listener) {
		mContext = c;
		m_favoritosListener = listener;
	}

	/**
	 * Cargar el listado de camaras.
	 * 
	 * @param camaras
	 * @param textToSearch: texto por el que se filtra.
	 * @param isFavoritos
	 * @param currentOriginPosition: posición de inicio de la búsqueda.
	 */
	public void populateAdapter(ArrayList<Camara> camaras, String textToSearch, boolean isFavoritos, GeoPoint currentOriginPosition) {
		m_alCamaras.clear();
		m_gpCurrentOriginPosition = currentOriginPosition;
		// An empty search text keeps every camera.
		if (StringUtils.isEmpty(textToSearch)) {
			m_alCamaras.addAll(camaras);
		} else {
			for (Camara camara : camaras) {
				// The match is a case-insensitive substring test on the alias: searching "SOL"
				// keeps an alias "puerta del sol", since both sides are lower-cased first.
				if (StringUtils.getStringNullSafe(camara.getAlias()).toLowerCase().contains(textToSearch.toLowerCase())) {
					m_alCamaras.add(camara);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return m_alCamaras.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null, which getView treats as a row with nothing to bind.
		return (position >= 0 && position < m_alCamaras.size()) ? m_alCamaras.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the camera's hashCode, so two cameras with equal hash codes share an
		// id; out-of-range positions give 0.
		return (position >= 0 && position < m_alCamaras.size()) ? m_alCamaras.get(position).hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CamaraViewHolder viewHolder;

		// A recycled view is reused only when its tag is the holder this adapter set, otherwise a
		// fresh row is inflated.
		if (convertView != null && convertView.getTag() instanceof CamaraViewHolder) {
			// Reutilizamos el view.
			viewHolder = (CamaraViewHolder) convertView.getTag();
		} else {
			// Creamos un nuevo view.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.camaras_list_item, null);

			viewHolder = new CamaraViewHolder();
			viewHolder.favicon = (ImageView) convertView.findViewById(R.id.camaras_list_item_favicon);
			// Focus is turned off on the icon so the row itself can still receive list item clicks
			// while the icon handles its own.
			viewHolder.favicon.setOnClickListener(this);
			viewHolder.favicon.setClickable(true);
			viewHolder.favicon.setFocusable(false);
			viewHolder.favicon.setFocusableInTouchMode(false);
			viewHolder.ptoKilometrico = (TextView) convertView.findViewById(R.id.camaras_list_item_kilometro);
			viewHolder.carretera = (TextView) convertView.findViewById(R.id.camaras_list_item_carretera);

			convertView.setTag(viewHolder);
		}

		// Objeto del cual se va a llenar el item.
		Camara ltItem = (Camara) getItem(position);
		if (ltItem != null) {

			// Cargar los datos del objeto.
			viewHolder.carretera.setText(ltItem.getCarretera());
			// The translated placeholder is filled with the kilometre point through String.format.
			viewHolder.ptoKilometrico.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_PTO_KILOMETRICO_PLACEHOLDER), StringUtils.getStringNullSafe(ltItem.getPuntoKilometrico())));
			if (FavoritosManager.isFavorito(ltItem)) {
				viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			} else {
				viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
			}

			// The tag is rewritten on every bind so a recycled row's icon always refers to the
			// camera it currently shows.
			viewHolder.favicon.setTag(ltItem);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.camaras_list_item_favicon) {

			// El icono de favoritos.
			Camara ltObject = (Camara) v.getTag();
			if (ltObject != null) {

				// Invertir el estado de favorito
				FavoritosManager.manageFavorito(ltObject);
				// Redrawing all rows updates the tapped icon, since getView reads the favourite
				// state again.
				notifyDataSetChanged();

				if (m_favoritosListener != null) {
					m_favoritosListener.onFavoritosChanged();
				}
			}
		}
	}

	private static class CamaraViewHolder {
		ImageView favicon;
		TextView ptoKilometrico;
		TextView carretera;
	}
}
