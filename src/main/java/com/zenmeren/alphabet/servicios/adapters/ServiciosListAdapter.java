/*
 * Supplies the rows of the services list. populateAdapter rebuilds a list of four Servicio
 * entries: SERVICIO_ID_MULTAS, SERVICIO_ID_RENTING, SERVICIO_ID_PTOS_CARNET and SERVICIO_ID_GUIA.
 * Their texts come from translated resources and their contact strings from the current
 * application AppInfo. The BaseAdapter methods expose that list to a ListView. The constructor
 * leaves the list empty, so callers must call populateAdapter and then notifyDataSetChanged.
 * getView inflates a row only when no suitable recycled view exists, keeps its child views in a
 * holder stored as the tag, then fills in the title, the short text and the icon.
 */
package com.zenmeren.alphabet.servicios.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.model.AppInfo;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.alphabet.servicios.Servicio;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class ServiciosListAdapter extends BaseAdapter  {

    //==============================================================================================
    //  Atributos
    //==============================================================================================
    private ArrayList<Servicio> m_alServicios;
    /**
     * This context inflates rows and loads icon drawables; the activity passes itself.
     */
    private Context mContext;

    //==============================================================================================
    //  CONSTRUCTORES
    //==============================================================================================
    public ServiciosListAdapter(Context context) {
        // The list starts empty, so getCount returns 0 until populateAdapter runs.
        this.m_alServicios = new ArrayList<Servicio>();
        this.mContext = context;
    }

    //==============================================================================================
    //  CONFIGURACION
    //==============================================================================================
    public void populateAdapter() {
        // Clearing first lets repeated calls from each resume replace the four entries instead of
        // appending duplicates.
        this.m_alServicios.clear();
        // The contact strings below are read from this object, each passed through
        // StringUtils.getStringNullSafe first.
        AppInfo app = AppInfoTable.getCurrent().getApplicationAppInfo();

        // Arguments run id, then translated title, short and long text, then icon and 2x icon
        // resources, then four strings. This entry sets the second and third strings from
        // getTelefonoGestionMultas and getMailGestionMultas and leaves the other two empty.
        Servicio servicio = new Servicio("SERVICIO_ID_MULTAS", I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_MULTAS_TITLE), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_MULTAS_SHORT), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_MULTAS_LONG), Integer.valueOf(R.drawable.ic_servicio_multas), Integer.valueOf(R.drawable.ic_servicio_multas_2x), "", StringUtils.getStringNullSafe(app.getTelefonoGestionMultas()), StringUtils.getStringNullSafe(app.getMailGestionMultas()), "");
        this.m_alServicios.add(servicio);

        // This entry sets the first string to a fixed web address and the second from
        // getTelefono24h.
        servicio = new Servicio("SERVICIO_ID_RENTING", I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_RENTING_TITLE), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_RENTING_SHORT), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_RENTING_LONG), Integer.valueOf(R.drawable.ic_servicio_renting), Integer.valueOf(R.drawable.ic_servicio_renting_2x), "http://www.renting-service.example", StringUtils.getStringNullSafe(app.getTelefono24h()), "", "");
        this.m_alServicios.add(servicio);

        // Of the four strings, only the first is set, from getConsultaPuntosUrl.
        servicio = new Servicio("SERVICIO_ID_PTOS_CARNET", I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_PUNTOS_TITLE), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_PUNTOS_SHORT), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_PUNTOS_LONG), Integer.valueOf(R.drawable.ic_servicio_puntos), Integer.valueOf(R.drawable.ic_servicio_puntos_2x), StringUtils.getStringNullSafe(app.getConsultaPuntosUrl()), "", "", "");
        this.m_alServicios.add(servicio);

        // Of the four strings, only the fourth is set, from getEnlaceGuiaConductor.
        servicio = new Servicio("SERVICIO_ID_GUIA", I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_GUIA_TITLE), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_GUIA_SHORT), I18nUtils.getTranslatedResource(R.string.TR_SERVICIO_GUIA_LONG), Integer.valueOf(R.drawable.ic_servicio_guia), Integer.valueOf(R.drawable.ic_servicio_guia_2x), "", "", "", StringUtils.getStringNullSafe(app.getEnlaceGuiaConductor()));
        this.m_alServicios.add(servicio);
    }


    //==============================================================================================
    //  BaseAdapter
    //==============================================================================================
    @Override
    public int getCount() {
        return m_alServicios.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing, and both getView and the
        // activity's click listener check for that null.
        if (position >= 0 && position < m_alServicios.size()) {
            return m_alServicios.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alServicios.size()) {
            // The row id is the Servicio's hashCode; an out-of-range position gets 0.
            return m_alServicios.get(position).hashCode();
        }
        return 0;
    }

    /**
     * The holder caches a row's child views so recycled rows skip findViewById.
     */
    private static class ServicioViewHolder {
        TextView title;
        TextView descripcion;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ServicioViewHolder viewHolder;
        // A recycled view is reused only if its tag is this holder type; anything else gets a
        // freshly inflated row.
        if (convertView != null && (convertView.getTag() instanceof ServicioViewHolder) ) {
            itemView = convertView;
            viewHolder = (ServicioViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the parent is null, the row root's layout_ attributes are not resolved
            // against the ListView at inflation.
            itemView = inflater.inflate(R.layout.servicios_list_item, null);
            viewHolder = new ServicioViewHolder();
            viewHolder.title = (TextView) itemView.findViewById(R.id.servli_header_title);
            // Fonts are set only when a row is created, because recycled rows keep them.
            viewHolder.title.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            viewHolder.descripcion = (TextView) itemView.findViewById(R.id.servli_description);
            viewHolder.descripcion.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            viewHolder.image = (ImageView) itemView.findViewById(R.id.servli_image);
            itemView.setTag(viewHolder);
        }
        Servicio item = (Servicio) getItem(position);
        if (item != null) {
            viewHolder.title.setText(StringUtils.getStringNullSafe(item.getTitle()));
            viewHolder.descripcion.setText(StringUtils.getStringNullSafe(item.getShortText()));
            if (item.getIcono() != null) {
                // getIcono is an Integer resource id, unboxed here for getDrawable.
                viewHolder.image.setImageDrawable(mContext.getResources().getDrawable(item.getIcono()));
            }
        }
        return itemView;
    }

}
