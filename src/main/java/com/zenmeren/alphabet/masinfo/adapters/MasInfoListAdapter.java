/*
 * Supplies the rows of an Android list of extra-information entries. populateAdapter rebuilds a
 * fixed list of four items, and getView inflates or reuses a row view, then binds a title, an
 * optional description and an arrow. The list starts empty, so getCount is 0 until populateAdapter
 * runs, and that method does not notify the list of the change itself.
 */
package com.zenmeren.alphabet.masinfo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.alphabet.masinfo.MasInfoItem;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class MasInfoListAdapter extends BaseAdapter 
{
	private Context mContext;
	private ArrayList<MasInfoItem> m_alInfos;
	
	public MasInfoListAdapter(Context context) 
	{
		super();
		m_alInfos = new ArrayList<MasInfoItem>();
		mContext = context;
	}

	public void populateAdapter()
	{
		// Clearing first means repeated calls rebuild the same four entries instead of appending
		// duplicates.
		m_alInfos.clear();
		
		// Contactar
		m_alInfos.add(new MasInfoItem(
				"MASINFO_ID_CONTACTAR", 
				I18nUtils.getTranslatedResource(R.string.TR_CONTACTAR).toUpperCase(),
				""));
		
		// Aviso legal
		m_alInfos.add(new MasInfoItem(
				"MASINFO_ID_LEGAL", 
				I18nUtils.getTranslatedResource(R.string.TR_AVISO_LEGAL).toUpperCase(),
				""));
		
		// Unlike the first two entries, this title is not upper-cased, and its non-empty third
		// argument is shown as the row's description text.
		m_alInfos.add(new MasInfoItem(
				"MASINFO_ID_ALPHABET", 
				I18nUtils.getTranslatedResource(R.string.TR_ALPHABET), 
				"www.fleet-brand.example"));
		
		m_alInfos.add(new MasInfoItem(
				"MASINFO_ID_CLUB", 
				I18nUtils.getTranslatedResource(R.string.TR_DRIVERS_CLUB),
				"www.members-portal.example"));
	}

	@Override
	public int getCount() 
	{
		return m_alInfos.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// For an out-of-range position this returns null, and getView then leaves the row's
		// previous contents unchanged.
		if (position < 0 || position >= m_alInfos.size())
			return null;
		
		return m_alInfos.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		if (position < 0 || position >= m_alInfos.size())
			return 0;
		
		return m_alInfos.get(position).hashCode();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		MasInfoViewHolder viewHolder;
		
		if (v == null || !(v.getTag() instanceof MasInfoViewHolder)) 
		{
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.mas_info_list_item, null);
			
			viewHolder = new MasInfoViewHolder();
			viewHolder.arrow = (ImageView) v.findViewById(R.id.mili_arrow);
			viewHolder.title = (TextView) v.findViewById(R.id.mili_nombre);
			viewHolder.descripcion = (TextView) v.findViewById(R.id.mili_url);
			
			v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MasInfoViewHolder) v.getTag();
		}
		
		MasInfoItem masInfo = (MasInfoItem) getItem(position);
		
		if (masInfo != null) 
		{
			viewHolder.title.setText(StringUtils.getStringNullSafe(
					masInfo.getTitle()));
			
			if (!StringUtils.isEmpty(masInfo.getDescripcion()))
			{
				viewHolder.descripcion.setText(StringUtils.getStringNullSafe(
						masInfo.getDescripcion()));
				
				viewHolder.descripcion.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE keeps the view's space in the layout, so rows with and without a
				// description stay the same height.
				viewHolder.descripcion.setVisibility(View.INVISIBLE);
			}
			
			// Only the contact and legal entries show the arrow; getId() must be non-null here or
			// equals throws.
			if (	masInfo.getId().equals("MASINFO_ID_CONTACTAR") ||
					masInfo.getId().equals("MASINFO_ID_LEGAL"))
			{
				viewHolder.arrow.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.arrow.setVisibility(View.INVISIBLE);
			}
		}
		
		return v;
	}

	private static class MasInfoViewHolder 
	{
		ImageView arrow;
		TextView title;
		TextView descripcion;
	}
}
