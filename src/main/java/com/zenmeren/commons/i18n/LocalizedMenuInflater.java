/*
 * Inflates a menu, removes every item whose id is not in a given array, then retitles the
 * remaining items through the application's translation lookup, using each current title as the
 * key.
 */
package com.zenmeren.commons.i18n;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenmeren.commons.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalizedMenuInflater extends MenuInflater {
	private BaseApplication application;
	
	public LocalizedMenuInflater(BaseApplication anApplication) {
		super(anApplication);
		this.application = anApplication;
	}
	
	public void inflate(int menuRes, Menu menu, int[] resources) {
		super.inflate(menuRes, menu);
		ArrayList<MenuItem> itemsToRemove = new ArrayList<MenuItem>();
		// binarySearch needs a sorted array
		int[] sortedResources = resources.clone();
		Arrays.sort(sortedResources);
		//Remove the not allowed menu items
		for (int i = 0; i < menu.size(); i++) {
			if (Arrays.binarySearch(sortedResources, menu.getItem(i).getItemId()) < 0) {
				itemsToRemove.add(menu.getItem(i));
			}
		}
		//Now remove them
		for (MenuItem item : itemsToRemove) {
			menu.removeItem(item.getItemId());
		}
		
		//And now translate each one of them.
		for (int id : resources) {
			MenuItem item = menu.findItem(id);
			String key = item.getTitle().toString();
			item.setTitle(application.getTranslatedResource(key));
		}
	}
}
