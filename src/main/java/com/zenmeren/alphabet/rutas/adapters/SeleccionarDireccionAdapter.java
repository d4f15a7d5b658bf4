/*
 * Shows address suggestions in a list view. populateAdapter replaces the held list and can put a
 * translated "my location" entry first. getView renders each entry as a name with a bold match and
 * an optional city line below it. getCount, getItem, getItemId and getView all read the same list.
 * populateAdapter does not notify observers, so the list view shows new contents only after the
 * caller calls notifyDataSetChanged.
 */
package com.zenmeren.alphabet.rutas.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.custom.MyCustomAddressSuggestion;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class SeleccionarDireccionAdapter extends BaseAdapter {
	
	/**
	 * Created once in the constructor and after that only cleared and refilled, so the reference
	 * read by the other methods never changes.
	 */
	private ArrayList<MyCustomAddressSuggestion> m_alLugares;
	private Context mContext;
	
	
	public SeleccionarDireccionAdapter(Context context) {
		mContext = context;
		m_alLugares = new ArrayList<MyCustomAddressSuggestion>();
	}
	
	/**
	 * Clears first, so each call replaces the contents rather than appending. With isOrigen true
	 * and three suggestions the list holds four entries, with the location entry at position 0.
	 * With isOrigen false and a null or empty list it ends up empty.
	 */
	public void populateAdapter(ArrayList<MyCustomAddressSuggestion> alDirecciones, boolean isOrigen) {
		m_alLugares.clear();
		if (isOrigen){
			// Builds the location entry from the same translated text given twice, plus an empty
			// string.
			m_alLugares.add(new MyCustomAddressSuggestion(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION), ""));
		}
		if (alDirecciones != null && alDirecciones.size() > 0){
			m_alLugares.addAll(alDirecciones);
		}
		
		
	}

	@Override
	public int getCount() {
		return m_alLugares.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing, and getView then skips binding.
		if (position >= 0 && position < m_alLugares.size()){
			return m_alLugares.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if (position >= 0 && position < m_alLugares.size()){
			// The id is the entry's hash code, and 0 for a position out of range.
			return m_alLugares.get(position).hashCode();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LugarViewHolder holder;
		
		// A recycled row is reused only if its tag holds this adapter's holder. Otherwise a fresh
		// row is inflated and its fonts are set.
		if (convertView != null && convertView.getTag() instanceof LugarViewHolder){
			holder = (LugarViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.seleccionar_direccion_list_item, null);
			holder =  new LugarViewHolder();
			
			holder.tvLugar = (TextView) convertView.findViewById(R.id.sdli_place_name);
			holder.tvLugar.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			holder.tvCiudad = (TextView) convertView.findViewById(R.id.sdli_place_city);
			holder.tvCiudad.setTypeface(AlphabetFontManager.getInstance().getOpenSansRegular());
			// Keeping the holder in the tag lets later calls skip findViewById and the font setup.
			convertView.setTag(holder);
		}
		
		MyCustomAddressSuggestion direccion = (MyCustomAddressSuggestion) getItem(position);
		// A null entry only comes from an out-of-range position, and then the row is returned
		// without being rebound.
		if (direccion != null){
			SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.getStringNullSafe(direccion.getName()));
			StyleSpan bss = new StyleSpan(Typeface.BOLD);
			// Bolds the matched part of the name, from the coincidence offset for the coincidence
			// length. For example, offset 2 and length 3 bold characters 2 to 4. The offset counts
			// in the description, which starts with the name: a match further on is not bolded.
			if (direccion.getCoincidenceOffset() + direccion.getCoincidenceLenght() <= ssb.length()) {
				ssb.setSpan(bss, direccion.getCoincidenceOffset(), direccion.getCoincidenceOffset() + direccion.getCoincidenceLenght(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.tvLugar.setText(ssb);
			// Sets the city view back to VISIBLE whenever there is a city, because a recycled row
			// may have been hidden with GONE.
			if (!StringUtils.isEmpty(direccion.getCity())){
				holder.tvCiudad.setText(StringUtils.getStringNullSafe(direccion.getCity()));
				holder.tvCiudad.setVisibility(View.VISIBLE);
			} else {
				holder.tvCiudad.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
		
	}
	
	
	
	/**
	 * Caches the two text views of one row, which getView reaches through the row's tag.
	 */
	private static class LugarViewHolder {
		TextView tvLugar;
		TextView tvCiudad;	
	}

}
