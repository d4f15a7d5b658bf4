/*
 * Shows a list of MainMenuItem entries as square grid cells, each holding an icon and a title. The
 * constructor copies the given list through populateAdapter, which later calls can use to replace
 * the contents. getView reuses a cell only when its tag is a MainMenuItemHolder; otherwise it
 * inflates a new one and caches its child views in a holder. It then fills the cell from getItem.
 */
package com.zenmeren.alphabet.menu.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.custom.MainMenuItem;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
	
	/**
	 * Caches the looked-up child views so a reused cell is filled without calling findViewById
	 * again.
	 */
	private static class MainMenuItemHolder {
		ImageView icon;
		ImageView iconFondo;
		FrameLayout iconContainer;
		RelativeLayout root;
		TextView title;
	}

	private Context m_Context;
	private ArrayList<MainMenuItem> mainItems = new ArrayList<MainMenuItem>();
	private int m_iIconWidth;
	private int m_iIconHeight;
	private boolean m_isSubitemsGrid = false;
	
	public MenuItemAdapter(Context c, ArrayList<MainMenuItem> items, boolean isSubitems) {
        m_Context = c;
        populateAdapter(items);
        m_isSubitemsGrid = isSubitems;
        DisplayMetrics metrics = m_Context.getResources().getDisplayMetrics();
        // Both sizes come from the current screen; on a 1080x1920 display this gives 360 for the
        // width and 384 for the height.
        m_iIconWidth = metrics.widthPixels / 3;
        m_iIconHeight = (int) (metrics.heightPixels / 5.0F);
    }
	
	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list are not
	 * seen here; a null list makes addAll throw.
	 */
	public void populateAdapter(ArrayList<MainMenuItem> items) {
		mainItems.clear();
		mainItems.addAll(items);
	}

	public int getCount() {
        return mainItems.size();
    }

    public Object getItem(int position) {
    	// An index out of range gives null, and getView then leaves the cell's content as it was.
    	return position >= 0 && position < mainItems.size() ? mainItems.get(position) : null;
    }

    public long getItemId(int position) {
    	// The id is the item's hashCode, so two equal items share an id; an index out of range
    	// gives 0.
    	return position >= 0 && position < mainItems.size() ? mainItems.get(position).hashCode() : 0;
    }
    
	public View getView(int position, View convertView, ViewGroup parent) {
    	MainMenuItemHolder holder;
    	if (convertView != null && convertView.getTag() instanceof MainMenuItemHolder) {
    		holder = (MainMenuItemHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// No parent is passed to inflate, so the root gets no layout params from the XML and
			// they are set just below.
			convertView = inflater.inflate(R.layout.main_menu_item, null);
			holder = new MainMenuItemHolder();
	    	holder.root = (RelativeLayout) convertView.findViewById(R.id.main_menu_item_root);
	    	holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_item_icon);
	    	holder.title = (TextView) convertView.findViewById(R.id.main_menu_item_title);
	    	holder.title.setTypeface(AlphabetFontManager.getInstance().getAlbertLight());
	    	// Both sides use the height value, so every cell is square: 384x384 on a screen 1920
	    	// px tall.
	    	AbsListView.LayoutParams rlParams = new AbsListView.LayoutParams(m_iIconHeight, m_iIconHeight);
	        holder.root.setLayoutParams(rlParams);
			convertView.setTag(holder);
		}
		MainMenuItem menuItem = (MainMenuItem) getItem(position);
		if (menuItem != null) {
			// When the icon id is null the ImageView is left as it was, so a reused cell keeps its
			// earlier image.
			if (menuItem.getIconId() != null) {
				holder.icon.setImageResource(menuItem.getIconId());
			}
			holder.title.setText(StringUtils.getStringNullSafe(menuItem.getNombre()));
		}
        return convertView;
    }
}
