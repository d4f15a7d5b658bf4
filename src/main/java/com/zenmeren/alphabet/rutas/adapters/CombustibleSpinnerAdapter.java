/*
 * Supplies three fuel-type options to a spinner, each a Filtro under the same filter id with a
 * translated name and one of the codes GOA, G98 or G95. The options are built and sorted once in
 * the constructor, and getSelectionIndexByValue maps a stored code back to its position so the
 * spinner can be preselected. getView renders the closed spinner and getDropDownView the open
 * list, and both reuse a tagged OptionViewHolder.
 */
package com.zenmeren.alphabet.rutas.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.commons.i18n.I18nUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adaptador para el desplegable del tipo de combustible de las rutas
 */
public class CombustibleSpinnerAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Filtro> m_alFiltros = new ArrayList<Filtro>();

	public CombustibleSpinnerAdapter(Context c) {
		mContext = c;

		// Populate the adapter
		populateAdapter();
	}

	/**
	 * Rellenamos el adapter con los tipos de combustible
	 */
	private void populateAdapter() {
		m_alFiltros.clear();
		m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils
				.getTranslatedResource(R.string.TR_GASOLEO), "GOA"));
		m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils
				.getTranslatedResource(R.string.TR_GASOLINA98), "G98"));
		m_alFiltros.add(new Filtro("FILTRO_ID_TIPO_COMBUSTIBLE", I18nUtils
				.getTranslatedResource(R.string.TR_GASOLINA95), "G95"));
		// Sorting uses Filtro's natural ordering, so positions need not match insertion order;
		// getSelectionIndexByValue finds a code's position after the sort.
		Collections.sort(m_alFiltros);
	}

	/**
	 * Obtener el índice en el desplegable del item con filtro.value= <value>.
	 * 
	 * @param value
	 *            El valor que se desea encontrar
	 * @return El valor del índice dentro de la lista. -1 en caso de no encontrarse
	 */
	public int getSelectionIndexByValue(String value) {
		// Codes compare without regard to case, so "g95" finds the G95 entry; a null value matches
		// nothing and gives -1.
		for (int i = 0; i < m_alFiltros.size(); i++) {
			Filtro filtro = m_alFiltros.get(i);
			if (filtro != null) {
				if (filtro.getValue().equalsIgnoreCase(value)) return i;
			}
		}

		return -1;
	}

	@Override
	public int getCount() {
		return m_alFiltros.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and getView and getDropDownView then leave the row
		// text unchanged.
		return (position >= 0 && position < m_alFiltros.size()) ? m_alFiltros.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the item's hashCode, with 0 for positions outside the list.
		return (position >= 0 && position < m_alFiltros.size()) ? m_alFiltros.get(position).hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		// A recycled view is reused only when it carries this holder type; otherwise the layout is
		// inflated and styled once, and the holder is tagged onto it.
		if (convertView != null && convertView.getTag() instanceof OptionViewHolder) {
			holder = (OptionViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.combustible_spinner_item, null);
			holder = new OptionViewHolder();
			holder.tvOption = (TextView) convertView.findViewById(R.id.combustible_spinner_item_option);
			holder.tvOption.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			// Text in the closed spinner is indigo blue, while the drop-down rows below use black
			// with extra padding.
			holder.tvOption.setTextColor(mContext.getResources().getColor(R.color.cl_indigo_blue));
			convertView.setTag(holder);
		}

		// Populate
		Filtro option = (Filtro) getItem(position);
		if (option != null) {
			holder.tvOption.setText(option.getName());
		}

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof OptionViewHolder) {
			holder = (OptionViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.combustible_spinner_item, null);
			holder = new OptionViewHolder();
			holder.tvOption = (TextView) convertView.findViewById(R.id.combustible_spinner_item_option);
			holder.tvOption.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.tvOption.setTextColor(Color.BLACK);
			// Padding is in pixels: 10 on the left, top and bottom, and none on the right.
			holder.tvOption.setPadding(10, 10, 0, 10);
			convertView.setTag(holder);
		}

		// Populate
		Filtro option = (Filtro) getItem(position);
		if (option != null) {
			holder.tvOption.setText(option.getName());
		}

		return convertView;
	}

	/**
	 * Caches the single text view, so recycled rows skip findViewById.
	 */
	private static class OptionViewHolder {
		TextView tvOption;
	}
}
