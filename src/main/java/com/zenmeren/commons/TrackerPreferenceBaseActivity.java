/*
 * Each resume runs PreferenceActivity's own handling first, then reports this preference screen to
 * the tracker.
 */
package com.zenmeren.commons;

import android.preference.PreferenceActivity;

import com.zenmeren.commons.tracker.TrackerManager;

public class TrackerPreferenceBaseActivity extends PreferenceActivity {
	
	@Override
	public void onResume() {
		super.onResume();
		TrackerManager.getInstance().trackScreenWithActivity(this);
	}
}
