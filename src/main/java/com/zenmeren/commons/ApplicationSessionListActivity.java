/*
 * ListActivity base that forwards its lifecycle to a per-instance ApplicationSessionManager, in
 * the same order as the other session activities: superclass first, then manageOnCreate,
 * manageOnStart, manageOnStop or manageOnDestroy. The two static setters replace process-wide
 * listeners on ApplicationSessionManager rather than per-activity ones.
 */
package com.zenmeren.commons;

import android.app.ListActivity;
import android.os.Bundle;

public abstract class ApplicationSessionListActivity extends ListActivity
		implements IApplicationSessionActivity {

	private ApplicationSessionManager applicationSessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applicationSessionManager = new ApplicationSessionManager(this);
		// The main activity class comes from the running BaseApplication; it is skipped when
		// getCurrent returns null.
		if (BaseApplication.getCurrent() != null) {
			applicationSessionManager.setMainActivityClass(BaseApplication
					.getCurrent().getSessionMainActivityClass());
		}
		applicationSessionManager.manageOnCreate();
	}

	@Override
	protected void onStop() {
		super.onStop();
		applicationSessionManager.manageOnStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		applicationSessionManager.manageOnStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		applicationSessionManager.manageOnDestroy();
	}

	protected static void setOnSessionStartedListener(
			ApplicationSessionManager.SessionStartedListener listener) {
		ApplicationSessionManager.sessionStartedListener = listener;
	}

	protected static void setOnSessionStoppedListener(
			ApplicationSessionManager.SessionStoppedListener listener) {
		ApplicationSessionManager.sessionStoppedListener = listener;
	}
}
