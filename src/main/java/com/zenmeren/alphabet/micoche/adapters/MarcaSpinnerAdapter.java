/*
 * Supplies a spinner with vehicle brands: a placeholder "not selected" entry at index 0, followed
 * by every MarcaVehiculo row loaded once at construction and ordered by the brand name column. The
 * list m_alMarcas is shared by two groups of methods. The lookup helpers map a brand name or
 * database id back to a spinner position. The two view builders render the collapsed view
 * upper-cased in indigo and the dropdown rows in black as stored. Views are recycled through a tag
 * holding an OptionViewHolder.
 */
package com.zenmeren.alphabet.micoche.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class MarcaSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Spinner position i is index i in this list, and index 0 is always the placeholder.
     */
    private ArrayList<MarcaVehiculo> m_alMarcas = new ArrayList<MarcaVehiculo>();

    public MarcaSpinnerAdapter(Context context) {
        mContext = context;

        // Loading happens only here, so the list reflects the table at construction time and later
        // table changes are not seen.
        populateAdapter();
    }

    private void populateAdapter() {
        // Clearing first keeps a repeated load from duplicating entries.
        m_alMarcas.clear();
        // Agregar una marca de vehículo ficticia con la opción "No Seleccionado"
        MarcaVehiculo fakeMarca = new MarcaVehiculo();
        // Only the name is set on the placeholder.
        fakeMarca.setNombreMarca(I18nUtils.getTranslatedResource(R.string.TR_NO_SELECCIONADO));
        m_alMarcas.add(fakeMarca);

        // Cargar resto de marcas ordenadas alfabéticamente
        Criteria criteria = new Criteria(MarcaVehiculoTable.getCurrent());
        criteria.setOrderBy(MarcaVehiculoTable.getCurrent().columnNombreMarca, true);
        // Rows are appended after the placeholder, so database brands start at index 1.
        m_alMarcas.addAll(MarcaVehiculoTable.getCurrent().findWithCriteria(criteria));
    }

    public int getSelectionIndexByValue(String value) {
        for (int i = 0; i < m_alMarcas.size(); i++) {
            MarcaVehiculo marca = m_alMarcas.get(i);
            // The match ignores case, so "seat" finds "SEAT", and the placeholder's translated
            // name can also match, giving 0; a null value matches nothing.
            if (marca != null && marca.getNombreMarca().equalsIgnoreCase(value)) {
                return i;
            }
        }
        // -1 means no match, so callers must check it before passing it to a spinner.
        return -1;
    }

    public int getSelectionIndexById(Long idMarca) {
        for (int i = 0; i < m_alMarcas.size(); i++) {
            MarcaVehiculo marca = m_alMarcas.get(i);
            // Entries without an oid are skipped, and Long.equals compares values, so a null
            // idMarca never matches.
            if (marca != null && marca.getOid() != null && marca.getOid().equals(idMarca)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return m_alMarcas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, and the view builders then leave
        // the text unset.
        return (position >= 0 && position < m_alMarcas.size()) ? m_alMarcas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, not its database oid; out-of-range positions give 0.
        return (position >= 0 && position < m_alMarcas.size()) ? m_alMarcas.get(position).hashCode() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;

        // A recycled view is reused only if its tag is an OptionViewHolder; anything else is
        // replaced by a freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof OptionViewHolder)) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.combustible_spinner_item, null);
            holder = new OptionViewHolder();
            holder.tvOption = convertView.findViewById(R.id.combustible_spinner_item_option);
            // Font and colour are set once at inflation, so rebinding a recycled view only changes
            // its text.
            holder.tvOption.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            holder.tvOption.setTextColor(mContext.getResources().getColor(R.color.cl_indigo_blue));
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder)convertView.getTag();
        }

        MarcaVehiculo item = (MarcaVehiculo) getItem(position);

        if (item != null) {
            // The collapsed spinner shows the name upper-cased using the default locale.
            holder.tvOption.setText(item.getNombreMarca().toUpperCase());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;

        if (convertView == null || !(convertView.getTag() instanceof OptionViewHolder)) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.combustible_spinner_item, null);
            holder = new OptionViewHolder();
            holder.tvOption = convertView.findViewById(R.id.combustible_spinner_item_option);
            holder.tvOption.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
            // Dropdown rows differ from getView: black text, 10 px padding on left, top and
            // bottom, and the name shown as stored.
            holder.tvOption.setTextColor(Color.BLACK);
            holder.tvOption.setPadding(10, 10, 0, 10);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder)convertView.getTag();
        }

        MarcaVehiculo item = (MarcaVehiculo) getItem(position);

        if (item != null) {
            holder.tvOption.setText(item.getNombreMarca());
        }

        return convertView;
    }

    private static class OptionViewHolder {
        TextView tvOption;
    }
}
