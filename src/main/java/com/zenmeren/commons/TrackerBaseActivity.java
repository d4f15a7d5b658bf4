/*
 * Reports this screen to the tracker each time the activity resumes, after the superclass's
 * resume.
 */
package com.zenmeren.commons;

import com.zenmeren.commons.tracker.TrackerManager;

public class TrackerBaseActivity extends BaseActivity {

	@Override
	public void onResume() {
		super.onResume();
		TrackerManager.getInstance().trackScreenWithActivity(this);
	}
}
