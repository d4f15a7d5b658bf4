/*
 * Backs a list of establishments in one of two row styles, chosen once at construction: a parking
 * row showing the distance from an origin point, or a leisure row showing a photo or category
 * icon, the category name and its colour. populateAdapter fills the list, optionally filtered by
 * name, and stores the origin used for distances and routes; getView then builds rows from that
 * list. The adapter also handles clicks on the favourite and route icons itself, reading the
 * establishment from the tag set on each icon while its row was bound.
 */
package com.zenmeren.alphabet.establecimientos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoImagen;
import com.zenmeren.alphabet.model.EstablecimientoImagenTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EstablecimientosListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Sent as the maxwidth parameter of the photo request, so list thumbnails are requested 100
	 * wide.
	 */
	private static final String DEFAULT_WIDTH_ICON = "100";

	/**
	 * Selects the row layout in getView; it is set only in the constructor, so one adapter never
	 * mixes the two layouts.
	 */
	private boolean m_isParkingsAdapter = true;
	private Context mContext;
	/**
	 * Keeps at most two decimals and drops trailing zeros: 3.14159 shows as 3.14 and 2.0 shows as
	 * 2.
	 */
	private DecimalFormat m_decimalFormat =new DecimalFormat("#.##");
	private IOnFavoritosChangeListener m_favoritosListener;	
	/**
	 * Origin for distances and route requests; when null, rows show no distance number and the
	 * route icon opens an error dialog instead.
	 */
	private GeoPoint m_gpCurrentOriginPosition;

	/**
	 * populateAdapter copies entries into this list, so later changes to the caller's list are not
	 * seen until it runs again.
	 */
	private ArrayList<Establecimiento> m_alEstablecimientos = new ArrayList<Establecimiento>();
	
	public EstablecimientosListAdapter(Context c, boolean isParkingsAdapter, IOnFavoritosChangeListener listener) {
		mContext = c;
		m_isParkingsAdapter = isParkingsAdapter;
		m_favoritosListener = listener;
	}

	/**
	 * Replaces the contents rather than appending. With search text, keeps only entries whose name
	 * contains it, ignoring case: "bar" keeps "Bar Central" and "Minibar". Empty search text keeps
	 * everything. No notifyDataSetChanged is called here, so a list already on screen refreshes
	 * only when the caller notifies it.
	 */
	public void populateAdapter(ArrayList<Establecimiento> establecimientos, String textToSearch, boolean isFavoritos, GeoPoint currentOriginPosition) {
		m_alEstablecimientos.clear();	
		
		m_gpCurrentOriginPosition = currentOriginPosition;
		
		if (!StringUtils.isEmpty(textToSearch)) {
			for (Establecimiento pr : establecimientos) {
				if (StringUtils.getStringNullSafe(pr.getNombre()).toLowerCase().contains(textToSearch.toLowerCase()))
					m_alEstablecimientos.add(pr);
			}
		}
		else
			m_alEstablecimientos.addAll(establecimientos);
	}

	public int getCount() {
		return m_alEstablecimientos.size();
	}

	/**
	 * Returns null for an out-of-range position instead of throwing, and both row binders check
	 * for that null before filling views.
	 */
	public Object getItem(int position) {
		return (position >= 0 && position < m_alEstablecimientos.size()) ? 
				m_alEstablecimientos.get(position) : null;
	}

	/**
	 * Uses the element's hash code as the row id, and 0 for a position out of range.
	 */
	public long getItemId(int position) {
		return (position >= 0 && position < m_alEstablecimientos.size()) ? 
				m_alEstablecimientos.get(position).hashCode() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_isParkingsAdapter) 
			return getParkingView(position, convertView);
		else
			return getEstablecimientoView(position, convertView);
	}
	
	private View getParkingView(int position, View convertView) {
		EstablecimientoViewHolder holder;
		
		// A recycled row is reused only if it carries this adapter's holder; otherwise a new row
		// is inflated and its child views are cached in the tag, so they are not looked up again
		// on every bind.
		if (convertView != null && convertView.getTag() instanceof EstablecimientoViewHolder)
			holder = (EstablecimientoViewHolder) convertView.getTag();
		else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			convertView = inflater.inflate(R.layout.parkings_list_item, null);
			holder = new EstablecimientoViewHolder();
			
			holder.favicon = (ImageView) convertView.findViewById(R.id.pli_item_favicon);
			// The icon is clickable but not focusable, so the row can still receive list item
			// clicks while the icon handles its own clicks.
			holder.favicon.setClickable(true);
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			holder.favicon.setOnClickListener(this);
			holder.distancia = (TextView) convertView.findViewById(R.id.pli_item_distancia);
			holder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.nombre = (TextView) convertView.findViewById(R.id.pli_item_nombre);
			holder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			
			convertView.setTag(holder);
		}
		
		Establecimiento establecimiento = (Establecimiento) getItem(position);
		if (establecimiento != null) {
			
			String distancia = "";
			
			// The origin is stored in millionths of a degree and divided by 1E6, so 40416775
			// becomes 40.416775. If the distance call throws, distancia stays empty.
			if (m_gpCurrentOriginPosition != null && establecimiento.getLocation() != null) {
				try {
					distancia = String.valueOf(m_decimalFormat.format(GeoUtils.getDistance(
														m_gpCurrentOriginPosition.getLatitudeE6() / 1E6, 
														m_gpCurrentOriginPosition.getLongitudeE6() / 1E6, 
														establecimiento.getLocationLatitude(), 
														establecimiento.getLocationLongitude())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The kilometres placeholder is filled with the distance string, which is empty when
			// there is no origin, no location, or the distance call failed.
			holder.distancia.setText(String.format(
									I18nUtils.getTranslatedResource(R.string.TR_KILOMETROS_PLACEHOLDER), distancia).toUpperCase());
			holder.nombre.setText(StringUtils.getStringNullSafe(establecimiento.getNombre()));
			
			// The tag links the icon to its establishment so onClick knows which one to toggle; it
			// is reset on every bind because rows are recycled.
			holder.favicon.setTag(establecimiento);
			// Se actualiza el icono
			if (FavoritosManager.isFavorito(establecimiento))
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			else
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
		}
		
		return convertView;
	}

	
	/**
	 * Leisure row: besides the name and favourite icon, it has a route icon, a category colour bar
	 * and a thumbnail.
	 */
	private View getEstablecimientoView(int position, View convertView) {
		EstablecimientoViewHolder holder;
				
		if (convertView != null && convertView.getTag() instanceof EstablecimientoViewHolder)
			holder = (EstablecimientoViewHolder) convertView.getTag();
		else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			convertView = inflater.inflate(R.layout.ocio_list_item, null);
			holder = new EstablecimientoViewHolder();
			
			holder.favicon = (ImageView) convertView.findViewById(R.id.ocio_list_item_favicon);
			holder.favicon.setClickable(true);
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			holder.favicon.setOnClickListener(this);
			holder.rutaIcon = (ImageView) convertView.findViewById(R.id.ocio_list_item_rutaicon);
			holder.rutaIcon.setClickable(true);
			holder.rutaIcon.setFocusable(false);
			holder.rutaIcon.setFocusableInTouchMode(false);
			holder.rutaIcon.setOnClickListener(this);
			holder.distancia = (TextView) convertView.findViewById(R.id.ocio_list_item_km);
			holder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.nombre = (TextView) convertView.findViewById(R.id.ocio_list_item_title);
			holder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.colorBar = convertView.findViewById(R.id.ocio_list_item_colorBar);
			holder.icon = (ImageView) convertView.findViewById(R.id.ocio_list_item_icon);
			
			convertView.setTag(holder);
		}
		
		Establecimiento establecimiento = (Establecimiento) getItem(position);
		if (establecimiento != null) {
			// Only one stored image is used; when there is none, the default icon for the
			// establishment's category is shown.
			EstablecimientoImagen imagen = 
					EstablecimientoImagenTable.getCurrent().getOneImageForEstablecimiento(establecimiento);
			
			if (imagen != null) {
				String photoURL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
				
				photoURL = photoURL.replace("{REFERENCE}", imagen.getPhotoReference());
				photoURL = photoURL.replace("{YOUR_API_KEY}", AlphabetApplication.getInstance().getGooglePlacesAPIKey());
				// The place-photo template is filled with the image's reference, the application's
				// key and the list width, then handed to the image loader, which puts the result
				// into the row icon.
				photoURL = photoURL.replace("{MAXWIDTH}", DEFAULT_WIDTH_ICON);
				
				AlphabetApplication.getInstance().getImageLoader().displayImage(photoURL, holder.icon);
			}
			else {
				// Mostar default icon
				holder.icon.setImageResource(AlphabetApplicationStaticResources.getDefaultIconForOcioCategory(mContext, StringUtils.getStringNullSafe(establecimiento.getTipo())));
			}
			
			// In this layout the distance field shows the upper-case category name, in the same
			// colour as the bar, rather than a distance.
			holder.distancia.setText(
						AlphabetApplicationStaticResources.getCategoryNameForOcioCategory(mContext, StringUtils.getStringNullSafe(establecimiento.getTipo())).toUpperCase());
			holder.distancia.setTextColor
							(AlphabetApplicationStaticResources.getColorForOcioCategory(mContext, StringUtils.getStringNullSafe(establecimiento.getTipo())));
			holder.nombre.setText(StringUtils.getStringNullSafe(establecimiento.getNombre()));
			holder.colorBar.setBackgroundColor(AlphabetApplicationStaticResources.getColorForOcioCategory(mContext, StringUtils.getStringNullSafe(establecimiento.getTipo())));
			
			// Se actualiza el icono
			if (FavoritosManager.isFavorito(establecimiento))
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
			else
				holder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);
			
			// Both icons carry the establishment so onClick acts on the right one after the row is
			// recycled.
			holder.favicon.setTag(establecimiento);
			holder.rutaIcon.setTag(establecimiento);
		}
		
		return convertView;
	}

	/**
	 * Cached child views of a row; fields that a layout does not set stay null, for example the
	 * parking row sets no icon, colour bar or route icon.
	 */
	static private class EstablecimientoViewHolder {
		ImageView favicon;
		TextView distancia;
		TextView precio;
		TextView nombre;
		View colorBar;
		ImageView icon;
		ImageView rutaIcon;
	}

	/**
	 * A favourite icon from either layout toggles the stored favourite, redraws the list so the
	 * icon image updates, then informs the listener. The route icon opens directions from the
	 * origin to the establishment, or an error dialog when either point is missing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.pli_item_favicon || v.getId() == R.id.ocio_list_item_favicon) {
			Establecimiento establecimiento = (Establecimiento) v.getTag();
			if (establecimiento != null) {
				FavoritosManager.manageFavorito(establecimiento);
				notifyDataSetChanged();
				
				if (m_favoritosListener != null)
					m_favoritosListener.onFavoritosChanged();
			}
		}
		else if (v.getId() == R.id.ocio_list_item_rutaicon) {
			Establecimiento establecimiento = (Establecimiento) v.getTag();
			if (establecimiento != null) {
				
				if (m_gpCurrentOriginPosition != null) {
					GeoPoint source = m_gpCurrentOriginPosition;
					
					// Comprobar que el destino no sea nulo y construir el destino
					if (establecimiento.getLocation() != null) {
						// Degrees are multiplied by 1E6 and truncated to int for GeoPoint: 40.5
						// becomes 40500000.
						GeoPoint destination = new GeoPoint((int)(establecimiento.getLocationLatitude() * 1E6), (int)(establecimiento.getLocationLongitude() * 1E6));
						LaunchUtils.launchComoLlegarMapActivity(mContext, source, 
								destination, 
								I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), 
								establecimiento.getNombre());
					}
					else
						InfoAlertManager.showInfoDialog(mContext, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
				}
				else	// Problemas con la ubicacion inicial, ya que esta sera la origen para calcular la ruta
					InfoAlertManager.showInfoDialog(mContext, 
							I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), 
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		}
	}
}
