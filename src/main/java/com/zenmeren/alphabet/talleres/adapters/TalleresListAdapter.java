/*
 * Backs a list of Taller rows: populateAdapter filters the caller's list by a case-insensitive
 * name match and stores the current position, getView binds each row, and onClick handles taps on
 * the row's three icons. Each icon carries its Taller as its view tag, set in getView, so onClick
 * reads the tapped row's item from the view rather than from a position. Tapping the favorite icon
 * toggles the favorite through FavoritosManager, redraws the list and notifies the favorites
 * listener. The route icon opens a directions screen from the stored position, and the category
 * icon forwards the Taller's main category id.
 */
package com.zenmeren.alphabet.talleres.adapters;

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
import com.zenmeren.alphabet.IOnTallerCategoryClickedListener;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

/**
 * Registers itself as the click listener of every row's icons, so one onClick serves all rows and
 * tells the icons apart by view id.
 */
public class TalleresListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
	 * view's tag and recognized by its type in getView.
	 */
	private static class TallerViewHolder {
		ImageView favicon;
		ImageView rutaicon;
		ImageView icon;
		TextView distancia;
		TextView nombre;
	}

	private Context mContext;
	/**
	 * Rows currently shown by the list; populateAdapter refills this same list in place rather
	 * than replacing it.
	 */
	private ArrayList<Taller> m_alTalleres = new ArrayList<Taller>();
	/**
	 * Start point for the route icon; while it is null, a route tap shows the no-start-location
	 * dialog instead of opening directions.
	 */
	private GeoPoint m_gpCurrentPosition;
	private IOnFavoritosChangeListener m_favoritosListener;
	private IOnTallerCategoryClickedListener m_tallerCategoryListener;

	public TalleresListAdapter(Context c, IOnFavoritosChangeListener listener, IOnTallerCategoryClickedListener tallerListener) {
		this.mContext = c;
		m_favoritosListener = listener;
		m_tallerCategoryListener = tallerListener;
	}

	/**
	 * Clears and refills the rows, keeping the caller's order. With search text "mot", a Taller
	 * named "Motor Sur" is kept because both sides are lower-cased before contains. This method
	 * does not call notifyDataSetChanged, so the list view refreshes only when the caller does.
	 */
	public void populateAdapter(ArrayList<Taller> talleres, String textToSearch, boolean isFavoritos, GeoPoint currentPosition) {

		m_alTalleres.clear();
		m_gpCurrentPosition = currentPosition;
		if (!StringUtils.isEmpty(textToSearch)) {
			for (Taller taller : talleres) {
				if (StringUtils.getStringNullSafe(taller.getNombre()).toLowerCase().contains(textToSearch.toLowerCase())) {
					m_alTalleres.add(taller);
				}
			}
		} else {
			// With no search text, every Taller is kept.
			m_alTalleres.addAll(talleres);
		}
	}

	@Override
	public int getCount() {
		return m_alTalleres.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null, and getView then leaves the row's previous content
		// untouched.
		if (position >= 0 && position < m_alTalleres.size()) {
			return m_alTalleres.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (position >= 0 && position < m_alTalleres.size()) {
			// Ids come from the Taller's hashCode, so they are only as stable and distinct as that
			// method makes them.
			return m_alTalleres.get(position).hashCode();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TallerViewHolder holder = null;
		// A recycled view is reused only when its tag is a TallerViewHolder; any other view gets a
		// freshly inflated row.
		if (convertView == null || !(convertView.getTag() instanceof TallerViewHolder)) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.taller_list_item, null);

			holder = new TallerViewHolder();
			holder.favicon = (ImageView) convertView.findViewById(R.id.taller_list_item_favicon);
			// The icons are clickable but not focusable, so taps on them reach onClick while the
			// rest of the row still handles list item clicks.
			holder.favicon.setClickable(true);
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			holder.favicon.setOnClickListener(this);
			holder.rutaicon = (ImageView) convertView.findViewById(R.id.taller_list_item_rutaicon);
			holder.rutaicon.setClickable(true);
			holder.rutaicon.setFocusable(false);
			holder.rutaicon.setFocusableInTouchMode(false);
			holder.rutaicon.setOnClickListener(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.taller_list_item_icon);
			holder.icon.setClickable(true);
			holder.icon.setFocusable(false);
			holder.icon.setFocusableInTouchMode(false);
			holder.icon.setOnClickListener(this);
			holder.distancia = (TextView) convertView.findViewById(R.id.taller_list_item_km);
			holder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.nombre = (TextView) convertView.findViewById(R.id.taller_list_item_title);
			holder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansSemibold());
			convertView.setTag(holder);
		} else {
			holder = (TallerViewHolder) convertView.getTag();
		}
		Taller taller = (Taller) getItem(position);
		if (taller != null) {

			// The distance comes from the Taller and is formatted into a translated placeholder,
			// and the whole result is upper-cased.
			holder.distancia.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER_SIN_SALTO_DE_LINEA), taller.getDistancia()).toUpperCase());
			holder.nombre.setText(StringUtils.getStringNullSafe(taller.getNombre()));
			// Favorite state is read from storage each time a row is bound, so the icon reflects a
			// toggle once notifyDataSetChanged redraws the rows.
			if (FavoritosManager.isFavorito(taller)) {
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			} else {
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
			}

			holder.icon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForTallerCategory(taller.getMainTipoCategoriaId()));
			// Tags are reset on every bind because recycled icons would otherwise still point at
			// the Taller of the row they last showed.
			holder.favicon.setTag(taller);
			holder.rutaicon.setTag(taller);
			holder.icon.setTag(taller);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.taller_list_item_favicon) {

			Taller taller = (Taller) v.getTag();
			if (taller != null) {
				FavoritosManager.manageFavorito(taller);

				// Redraws the rows so the favorite icon swaps, then lets the listener react to the
				// new favorite state.
				notifyDataSetChanged();
				if (m_favoritosListener != null) {
					m_favoritosListener.onFavoritosChanged();
				}
			}
		} else if (v.getId() == R.id.taller_list_item_rutaicon) {
			Taller taller = (Taller) v.getTag();
			if (taller != null) {
				if (m_gpCurrentPosition != null) {
					GeoPoint source = m_gpCurrentPosition;
					if (taller.getLocation() != null) {
						// Degrees are scaled to the integer microdegrees GeoPoint expects;
						// latitude 40.4168 becomes 40416800, with the int cast dropping any
						// remaining fraction.
						GeoPoint destination = new GeoPoint(
								(int) (taller.getLocationLatitude() * 1E6),
								(int) (taller.getLocationLongitude() * 1E6));
						LaunchUtils.launchComoLlegarMapActivity(mContext, source, destination,
								I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION),
								taller.getDireccion());
					} else {
						// The Taller has no location, so a dialog is shown instead of the
						// directions screen.
						InfoAlertManager.showInfoDialog(mContext, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				} else {
					InfoAlertManager.showInfoDialog(mContext, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
			}
		} else if (v.getId() == R.id.taller_list_item_icon) {
			Taller taller = (Taller) v.getTag();
			if (taller != null) {
				if (m_tallerCategoryListener != null) {
					m_tallerCategoryListener.onCategoryClicked(taller.getMainTipoCategoriaId());
				}
			}
		}
	}

}
