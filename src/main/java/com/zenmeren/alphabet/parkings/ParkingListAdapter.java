/*
 * Backs a list view with a filtered copy of establishments, showing each row's distance from an
 * origin point, its name and a favourite icon, and handling taps on the favourite and route icons.
 * populateAdapter must run first: it refills the held list and stores the origin that getView uses
 * for distances and onClick uses as the route start. getView keeps each row's child views in a
 * holder stored as the row's tag, and tags both icons with the row's item. That way the one
 * onClick handler, shared by every row, can tell which item and which icon was tapped. Toggling a
 * favourite redraws the list and informs the listener given at construction.
 */
package com.zenmeren.alphabet.parkings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnFavoritosChangeListener;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ParkingListAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * Child views of one inflated row, kept so a recycled row skips the findViewById lookups and
     * typeface setup.
     */
    private static class ParkingViewHolder
    {
        ImageView favicon;
        ImageView rutaicon;
        TextView precio;
        TextView precioUnits;
        TextView distancia;
        TextView nombre;
    }

    /**
     * Items currently shown; created here and refilled in place by populateAdapter, so the
     * caller's list is copied from, not displayed.
     */
    private ArrayList<Establecimiento> m_alParkings;

    /** The Context instance. */
    private Context mContext;

    /**
     * May be null; onClick checks it before notifying.
     */
    private IOnFavoritosChangeListener m_favoritosListener;

    /**
     * Origin for row distances and route starts; it stays null until populateAdapter sets it, and
     * route taps then show an error dialog.
     */
    private GeoPoint m_gpCurrentOriginPosition;

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, e.g. 3.456 gives "3.46" and 2.0
     * gives "2".
     */
    private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

    public ParkingListAdapter(Context c, IOnFavoritosChangeListener favoritosListener)
    {
        m_alParkings = new ArrayList<Establecimiento>();
        mContext = c;
        m_favoritosListener = favoritosListener;
    }

    /**
     * Clears the shown list and refills it. With a non-empty search text, only items whose name
     * contains it, ignoring case, are copied, e.g. "cent" keeps "Centro". Otherwise every item is
     * copied. It never calls notifyDataSetChanged, so the list redraws only when something else
     * notifies.
     */
    public void populateAdapter(ArrayList<Establecimiento> alParkings, String sEstablecimientoToSearch, boolean bFavoritos, GeoPoint gpCurrentOriginPosition)
    {
        m_alParkings.clear();
        m_gpCurrentOriginPosition = gpCurrentOriginPosition;

        if (!StringUtils.isEmpty(sEstablecimientoToSearch))
        {
            for (Establecimiento parking : alParkings)
            {
                if (StringUtils.getStringNullSafe(parking.getNombre()).toLowerCase().contains(sEstablecimientoToSearch.toLowerCase()))
                {
                    m_alParkings.add(parking);
                }
            }
        }
        else
        {
            m_alParkings.addAll(alParkings);
        }
    }

    @Override
    public int getCount()
    {
        return m_alParkings.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions yield null instead of throwing; getView and getItemId depend on
        // that.
        return position >= 0 && position < m_alParkings.size() ? m_alParkings.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the item's hashCode, so two items can share an id; out-of-range positions give
        // 0.
        return position >= 0 && position < m_alParkings.size() ? m_alParkings.get(position).hashCode() : 0;
    }

    /**
     * convertView is reused only when its tag is this adapter's holder type; anything else is
     * replaced by a newly inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ParkingViewHolder viewHolder = null;

        // Check the convertView.
        if (convertView == null || !(convertView.getTag() instanceof ParkingViewHolder))
        {
            // Get the LayoutInflater instance.
            LayoutInflater inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the ConvertView.
            convertView = inflater.inflate(R.layout.recarga_list_item, null);

            viewHolder = new ParkingViewHolder();
            viewHolder.favicon = (ImageView)convertView.findViewById(R.id.recarga_list_item_favicon);
            // The icon is clickable but not focusable, so it takes its own taps while a list view
            // can still deliver clicks on the row itself.
            viewHolder.favicon.setClickable(true);
            viewHolder.favicon.setFocusable(false);
            viewHolder.favicon.setFocusableInTouchMode(false);
            // Both icons of every row share this adapter as listener; onClick tells them apart by
            // view id.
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

            // The holder tag is what the instanceof check looks for when this row comes back
            // recycled.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ParkingViewHolder)convertView.getTag();
        }

        // Update the values.
        Establecimiento puntoRecarga = (Establecimiento)getItem(position);
        if (puntoRecarga != null)
        {
            // The precio view shows the distance from the stored origin in the two-decimal format,
            // next to a kilometre unit label.
            viewHolder.precio.setText(m_decimalFormat.format(puntoRecarga.getDistance(m_gpCurrentOriginPosition)).toUpperCase());
            viewHolder.precioUnits.setText(I18nUtils.getTranslatedResource(R.string.TR_KILOMETRO_UNIDAD).toUpperCase());

            viewHolder.nombre.setText(StringUtils.getStringNullSafe(puntoRecarga.getNombre()));
            // Cleared on every bind so a recycled row keeps no earlier text.
            viewHolder.distancia.setText("");

            // Estado del favicon.
            if (FavoritosManager.isFavorito(puntoRecarga))
                viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_on);
            else
                viewHolder.favicon.setImageResource(R.drawable.ic_rutas_favicon_off);

            // Tags are set again on each bind, so icons in a recycled row point at the current
            // item when onClick reads them.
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
            Establecimiento puntoRecarga = (Establecimiento)v.getTag();
            if (puntoRecarga != null)
            {
                // The favourite is toggled before notifying, so getView redraws the icon from the
                // new FavoritosManager state.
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
            Establecimiento puntoRecarga = (Establecimiento)v.getTag();
            if (puntoRecarga != null)
            {
                // A route needs a start point; without an origin the user gets an error dialog
                // instead.
                if (m_gpCurrentOriginPosition != null)
                {
                    GeoPoint gpOriginRoute = m_gpCurrentOriginPosition;
                    GeoPoint gpDestinationRoute;

                    // Check the destiantion location.
                    if (puntoRecarga.getLocation() != null)
                    {
                        // Degrees are scaled to the integer microdegrees GeoPoint takes,
                        // truncating toward zero, e.g. 40.41678 becomes 40416780.
                        gpDestinationRoute = new GeoPoint((int)(puntoRecarga.getLocationLatitude() * 1E6),
                                                          (int)(puntoRecarga.getLocationLongitude() * 1E6));

                        // Opens the route map from the origin, labelled with the translated
                        // own-location text, to the item, labelled with its name.
                        LaunchUtils.launchComoLlegarMapActivity(mContext, gpOriginRoute, gpDestinationRoute,
                                                                I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), puntoRecarga.getNombre());
                    }
                    else
                    {
                        // The item has no location, so no route is possible and an error dialog is
                        // shown.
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
