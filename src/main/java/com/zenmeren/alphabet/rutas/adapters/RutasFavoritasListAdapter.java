/*
 * Backs a list of favourite routes, loaded from the Ruta table joined with its favourites
 * relationship and ordered by distance, and renders each route's distance, endpoints and savings.
 * The constructor starts with an empty list; populateAdapter loads or reloads the data. The
 * adapter is also the click listener for every row's favourite and share icons, and it finds each
 * row's Ruta through the view tag set in getView. The favourite icon opens a confirmation dialog
 * whose listener passes the route to FavoritosManager and then notifies the
 * IOnFavoritosChangeListener given to the constructor.
 */
package com.zenmeren.alphabet.rutas.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.model.RutaTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <b>com.zenmeren.alphabet.rutas.adapters</b></br>
 * Adaptador para la lista de rutas favoritas
 */
public class RutasFavoritasListAdapter extends BaseAdapter implements View.OnClickListener {

	/************************************************************************************************************************************************/
	/* Member Variables */
	/************************************************************************************************************************************************/

	private Context mContext;

	/**
	 * The #.## pattern prints at most two decimals and drops trailing zeros, so 12.5 prints as
	 * "12.5" and 7.0 as "7"; the decimal separator follows the default locale.
	 */
	private DecimalFormat m_decimalFormat;

	private ArrayList<Ruta> m_alRutas;

	/**
	 * May be null; the dialog listener checks for null before notifying.
	 */
	private IOnFavoritosChangeListener m_favoritosChangeListener;

	/************************************************************************************************************************************************/
	/* Constructors */
	/************************************************************************************************************************************************/

	public RutasFavoritasListAdapter(Context c, IOnFavoritosChangeListener favoritosListener) {
		// Defining members
		m_alRutas = new ArrayList<Ruta>();
		m_decimalFormat = new DecimalFormat("#.##");

		// Initializing members
		mContext = c;
		m_favoritosChangeListener = favoritosListener;
	}

	/************************************************************************************************************************************************/
	/* Public Methods */
	/************************************************************************************************************************************************/

	/**
	 * Rellena el adapter con los datos actuales de la RD (rutas favoritas)
	 */
	public void populateAdapter() {
		// Clears first so repeated calls replace rather than append; this method does not call
		// notifyDataSetChanged.
		m_alRutas.clear();
		Criteria criteria = new Criteria(RutaTable.getCurrent());
		// The inner join with the favourites relationship is what limits the result to favourite
		// routes.
		criteria.addInnerJoin(RutaTable.getCurrent().getRutasFavoritosRelationship());
		criteria.setOrderBy(RutaTable.getCurrent().columnDistancia, true);
		m_alRutas.addAll(RutaTable.getCurrent().findWithCriteria(criteria));
	}

	/************************************************************************************************************************************************/
	/* Base Adapter Implementation */
	/************************************************************************************************************************************************/

	public int getCount() {
		return m_alRutas.size();
	}

	public Object getItem(int position) {
		return (position >= 0 && position < m_alRutas.size()) ? m_alRutas.get(position) : null;
	}

	public long getItemId(int position) {
		return (position >= 0 && position < m_alRutas.size()) ? m_alRutas.get(position).hashCode() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Old recycled Holder or new empty one
		RutaViewHolder holder;
		// A recycled view is reused only when its tag is a RutaViewHolder; otherwise the row is
		// inflated and each view is looked up and styled.
		if (convertView != null && convertView.getTag() instanceof RutaViewHolder) {
			holder = (RutaViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rutas_favoritos_list_item, null);
			holder = new RutaViewHolder();
			holder.distancia = (TextView) convertView.findViewById(R.id.rfli_distancia);
			holder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
			holder.distanciaUnits = (TextView) convertView.findViewById(R.id.rfli_distancia_units);
			holder.distanciaUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.origen = (TextView) convertView.findViewById(R.id.rfli_origen);
			holder.origen.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.origenLabel = (TextView) convertView.findViewById(R.id.rfli_origen_label);
			holder.origenLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.destino = (TextView) convertView.findViewById(R.id.rfli_destino);
			holder.destino.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.destinoLabel = (TextView) convertView.findViewById(R.id.rfli_destino_label);
			holder.destinoLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.ahorroCO2 = (TextView) convertView.findViewById(R.id.rfli_ahorro_co2);
			holder.ahorroCO2.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.ahorroEuros = (TextView) convertView.findViewById(R.id.rfli_ahorro_euros);
			holder.ahorroEuros.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.ahorroLabel = (TextView) convertView.findViewById(R.id.rfli_ahorro_label);
			holder.ahorroLabel.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.message = (TextView) convertView.findViewById(R.id.rfli_message);
			holder.message.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.favicon = (ImageView) convertView.findViewById(R.id.rfli_favicon);
			// Every row's icons share this adapter as their listener, and onClick tells them apart
			// by view id.
			holder.favicon.setOnClickListener(this);
			holder.favicon.setClickable(true);
			// Non-focusable icons still receive their own taps while leaving the list row able to
			// take item clicks.
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.rfli_shareicon);
			holder.shareIcon.setOnClickListener(this);
			holder.shareIcon.setClickable(true);
			holder.shareIcon.setFocusable(false);
			holder.shareIcon.setFocusableInTouchMode(false);

			holder.ahorroFullContainer = (RelativeLayout) convertView.findViewById(R.id.rfli_ahorro_full_container);
		}

		Ruta ruta = (Ruta) getItem(position);
		if (ruta != null) {
			// The distance is cut to an int and divided by 1000 so it reads in kilometres, e.g.
			// 12500 shows as "12.5"; null shows "--".
			holder.distancia.setText(ruta.getDistancia() != null ? m_decimalFormat.format(ruta.getDistancia()
					.intValue() / 1000.0d) : "--");
			holder.origen.setText(StringUtils.getStringNullSafe(ruta.getOrigen()));
			holder.origenLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_DESDE));
			holder.destino.setText(StringUtils.getStringNullSafe(ruta.getDestino()));
			holder.destinoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_HASTA));
			holder.distanciaUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());
			// Savings show "--" when null, a literal "0,00" when exactly zero instead of the
			// formatter's "0", and the two-decimal format otherwise, e.g. 3.456 shows as "3.46".
			holder.ahorroCO2.setText(String
					.format(I18nUtils.getTranslatedResource(R.string.TR_CO2_FULL_PLACEHOLDER),
							ruta.getCo2Savings() != null ? ruta.getCo2Savings().doubleValue() == 0.0d ? "0,00"
									: m_decimalFormat.format(ruta.getCo2Savings()) : "--"));
			holder.ahorroEuros.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_EUROS_PLACEHOLDER),
					ruta.getPriceSavings() != null ?
							ruta.getPriceSavings().doubleValue() == 0.0d ? "0,00" : m_decimalFormat.format(ruta
									.getPriceSavings()) : "--"));

			// En rutas eléctricas ocultamos el mensaje y mostramos la etiqueta de ahorro; en el resto ocultamos el
			// ahorro y el icono de compartir
			if (Boolean.TRUE.equals(ruta.getElectric())) {
				holder.message.setVisibility(View.GONE);
				holder.ahorroLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORRO));
				holder.ahorroLabel.setVisibility(View.VISIBLE);
			} else {
				// A null electric flag counts as non-electric, since only Boolean.TRUE passes the
				// check above.
				holder.ahorroFullContainer.setVisibility(View.GONE);
				holder.shareIcon.setVisibility(View.GONE);
			}

			// Marcamos si esta es una ruta favorita
			if (FavoritosManager.isFavorito(ruta)) {
				// The icon follows FavoritosManager's answer at bind time, not membership in this
				// list.
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			} else {
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
			}

			// Relacionamos la ruta con los deletegados de pulsación de los iconos
			holder.favicon.setTag(ruta);
			// Tags are set on every bind, so a recycled icon points at the route its row now
			// shows.
			holder.shareIcon.setTag(ruta);
		}

		return convertView;
	}

	/************************************************************************************************************************************************/
	/* Listener Implementation */
	/************************************************************************************************************************************************/

	@Override
	public void onClick(View v) {
		// Both branches read the Ruta from the icon's tag; an icon without a route tag does
		// nothing.
		if (v.getId() == R.id.rfli_favicon) {
			final Ruta ruta = (Ruta) v.getTag();
			if (ruta != null) {
				// Shows a dialog with an empty title and accept and cancel buttons; the work is
				// done in the custom listener.
				InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListener(mContext, "",
						I18nUtils.getTranslatedResource(R.string.TR_RUTA_ELIMINAR_FAVORITOS),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR),
						I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ruta is final so this anonymous listener can capture it and use
								// it later, when the dialog button is pressed.
								FavoritosManager.manageFavorito(ruta);
								if (m_favoritosChangeListener != null) {
									// This adapter does not reload itself here; the owner learns
									// of the change through this callback.
									m_favoritosChangeListener.onFavoritosChanged();
								}
							}
						});
			}
		} else if (v.getId() == R.id.rfli_shareicon) {
			Ruta ruta = (Ruta) v.getTag();
			if (ruta != null) {
				// Passes the tagged route and the adapter's context to LaunchUtils for sharing.
				LaunchUtils.shareAhorroRuta(mContext, ruta);
			}
		}
	}

	/************************************************************************************************************************************************/
	/* ViewHolder */
	/************************************************************************************************************************************************/

	private static class RutaViewHolder {
		/**
		 * Each field maps to one view of the row layout, looked up once when the row is inflated.
		 */
		TextView distancia;
		TextView distanciaUnits;
		TextView origen;
		TextView origenLabel;
		TextView destino;
		TextView destinoLabel;
		TextView ahorroCO2;
		TextView ahorroEuros;
		TextView ahorroLabel;
		TextView message;
		ImageView favicon;
		ImageView shareIcon;

		/**
		 * Wraps the savings views and is hidden as a whole for non-electric routes.
		 */
		RelativeLayout ahorroFullContainer;
	}
}
