/*
 * Feeds a list view with a filtered copy of charging points, showing each point's distance from an
 * origin, its name and a favourite icon, and answering taps on the favourite and route icons.
 * populateAdapter has to be called first: it refills the adapter's own list and records the origin
 * that getView uses for distances and onClick uses as the route start. getView keeps each row's
 * child views in a holder held in the row tag, and puts the row's item in both icon tags. That
 * lets the single onClick handler shared by all rows find the tapped item and icon. A favourite
 * toggle redraws the list and calls the listener passed at construction.
 */
package com.zenmeren.alphabet.puntosderecarga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PuntosDeRecargaListAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * Holds the child views of one row, so a recycled row needs no new findViewById calls or
     * typeface setup.
     */
    private static class PuntoRecargaViewHolder
    {
        ImageView favicon;
        ImageView rutaicon;
        TextView precio;
        TextView precioUnits;
        TextView distancia;
        TextView nombre;
    }

    /**
     * Points shown now; the adapter creates this list and populateAdapter refills it in place, so
     * the caller's list is only copied from.
     */
    private ArrayList<PuntoRecarga> m_alPuntosRecarga;

    /** The Context instance. */
    private Context mContext;

    /**
     * Optional; onClick checks for null before calling it.
     */
    private IOnFavoritosChangeListener m_favoritosListener;

    /**
     * Start point for distances and routes; null until populateAdapter sets it, and a route tap
     * then shows an error dialog.
     */
    private GeoPoint m_gpCurrentOriginPosition;

    /**
     * "#.##" rounds to at most two decimals without trailing zeros, e.g. 12.5 stays "12.5" and
     * 0.004 gives "0".
     */
    private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

    public PuntosDeRecargaListAdapter(Context c, IOnFavoritosChangeListener favoritosListener)
    {
        m_alPuntosRecarga = new ArrayList<PuntoRecarga>();
        mContext = c;
        m_favoritosListener = favoritosListener;
    }

    /**
     * Empties the shown list, then copies in either every point (empty search text) or only those
     * whose name contains the search text, ignoring case, e.g. "SOL" keeps "Puerta del Sol". No
     * notifyDataSetChanged is issued here, so the list redraws only on a later notify.
     */
    public void populateAdapter(ArrayList<PuntoRecarga> alPuntosRecarga, String sPuntoRecargaToSearch, boolean bFavoritos, GeoPoint gpCurrentOriginPosition)
    {
        m_alPuntosRecarga.clear();
        m_gpCurrentOriginPosition = gpCurrentOriginPosition;

        if (!StringUtils.isEmpty(sPuntoRecargaToSearch))
        {
            for (PuntoRecarga puntoRecarga : alPuntosRecarga)
            {
                if (StringUtils.getStringNullSafe(puntoRecarga.getNombre()).toLowerCase().contains(sPuntoRecargaToSearch.toLowerCase()))
                {
                    m_alPuntosRecarga.add(puntoRecarga);
                }
            }
        }
        else
        {
                m_alPuntosRecarga.addAll(alPuntosRecarga);
        }
    }

    @Override
    public int getCount()
    {
        return m_alPuntosRecarga.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions outside the list return null instead of throwing; getView and getItemId depend
        // on this.
        return position >= 0 && position < m_alPuntosRecarga.size() ? m_alPuntosRecarga.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The item's hashCode is the id, so ids are not guaranteed unique; 0 for positions out of
        // range.
        return position >= 0 && position < m_alPuntosRecarga.size() ? m_alPuntosRecarga.get(position).hashCode() : 0;
    }

    /**
     * A recycled convertView is reused only if its tag is this adapter's holder type; otherwise a
     * new row is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PuntoRecargaViewHolder viewHolder = null;

        // Check the convertView.
        if (convertView == null || !(convertView.getTag() instanceof PuntoRecargaViewHolder))
        {
            // Get the LayoutInflater instance.
            LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the ConvertView.
            convertView = inflater.inflate(R.layout.recarga_list_item, null);

            viewHolder = new PuntoRecargaViewHolder();
            viewHolder.favicon = (ImageView)convertView.findViewById(R.id.recarga_list_item_favicon);
            // Clickable but non-focusable, so the icon handles its own tap without stopping a list
            // view from delivering clicks on the row itself.
            viewHolder.favicon.setClickable(true);
            viewHolder.favicon.setFocusable(false);
            viewHolder.favicon.setFocusableInTouchMode(false);
            // All rows' icons share this adapter as listener; the view id in onClick distinguishes
            // favourite from route.
            viewHolder.favicon.setOnClickListener(this);

            viewHolder.rutaicon = (ImageView)convertView.findViewById(R.id.recarga_list_item_rutaicon);
            viewHolder.rutaicon.setClickable(true);
            viewHolder.rutaicon.setFocusable(false);
            viewHolder.rutaicon.setFocusableInTouchMode(false);
            viewHolder.rutaicon.setOnClickListener(this);

            viewHolder.precio = (TextView)convertView.findViewById(R.id.recarga_list_item_precio);
            viewHolder.precioUnits = (TextView)convertView.findViewById(R.id.recarga_list_item_precio_units);
            viewHolder.distancia = (TextView)convertView.findViewById(R.id.recarga_list_item_km);
            viewHolder.nombre = (TextView)convertView.findViewById(R.id.recarga_list_item_title);

            viewHolder.precio.setTypeface(AlphabetFontManager.getInstance().getOpenSansBold());
            viewHolder.precioUnits.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            viewHolder.distancia.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            viewHolder.nombre.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());

            // This tag is what lets the instanceof check recognise the row when it is recycled.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (PuntoRecargaViewHolder)convertView.getTag();
        }

        // Update the values.
        PuntoRecarga puntoRecarga = (PuntoRecarga)getItem(position);
        if (puntoRecarga != null)
        {
            // The precio view shows the distance from the stored origin, two decimals at most,
            // beside a kilometre unit label.
            viewHolder.precio.setText(m_decimalFormat.format(puntoRecarga.getDistance(m_gpCurrentOriginPosition)).toUpperCase());
            viewHolder.precioUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());

            viewHolder.nombre.setText(StringUtils.getStringNullSafe(puntoRecarga.getNombre()));
            // Reset on every bind so a recycled row shows no earlier text.
            viewHolder.distancia.setText("");

            // Estado del favicon.
            if (FavoritosManager.isFavorito(puntoRecarga))
                viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
            else
                viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);

            // Set on each bind so the icons of a recycled row refer to the current point when
            // onClick reads the tag.
            viewHolder.favicon.setTag(puntoRecarga);
            viewHolder.rutaicon.setTag(puntoRecarga);
        }

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.recarga_list_item_favicon)
        {
            PuntoRecarga puntoRecarga = (PuntoRecarga)v.getTag();
            if (puntoRecarga != null)
            {
                // The toggle happens before the notify, so getView redraws the icon from the
                // updated FavoritosManager state.
                FavoritosManager.manageFavorito(puntoRecarga);
                // Notify the data set changed.
                notifyDataSetChanged();
                // Call to the IOnFavoritosChangeListener to notify the favoritos change.
                if (m_favoritosListener != null)
                    m_favoritosListener.onFavoritosChanged();
            }
        }
        else if (v.getId() == R.id.recarga_list_item_rutaicon)
        {
            PuntoRecarga puntoRecarga = (PuntoRecarga)v.getTag();
            if (puntoRecarga != null)
            {
                // No origin means no route start, so an error dialog is shown instead.
                if (m_gpCurrentOriginPosition != null)
                {
                    GeoPoint gpOriginRoute = m_gpCurrentOriginPosition;
                    GeoPoint gpDestinationRoute;

                    // Check the destiantion location.
                    if (puntoRecarga.getLocation() != null)
                    {
                        // Degree coordinates become the integer microdegrees GeoPoint expects,
                        // truncated toward zero, e.g. -3.70379 becomes -3703790.
                        gpDestinationRoute = new GeoPoint((int)(puntoRecarga.getLocationLatitude() * 1E6),
                                                          (int)(puntoRecarga.getLocationLongitude() * 1E6));

                        // Launches the route map from the origin, labelled with the translated
                        // own-location text, to the point, labelled with its name.
                        LaunchUtils.launchComoLlegarMapActivity(mContext, gpOriginRoute, gpDestinationRoute,
                                                                I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), puntoRecarga.getNombre());
                    }
                    else
                    {
                        // The point lacks a location, so no destination can be built and an error
                        // dialog is shown.
                        InfoAlertManager.showInfoDialog(mContext,
                                                        I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO),
                                                        I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                }
                else
                // There is no current location.
                    InfoAlertManager.showInfoDialog(mContext,
                                                    I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL),
                                                    I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        }
    }
}
