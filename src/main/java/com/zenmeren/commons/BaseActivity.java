/*
 * Abstract activity that adds to the session base: visibility tracking, translation through
 * BaseApplication, navigation and dialogs that respect an enclosing BaseTabGroupActivity, alert
 * messages, and one managed progress dialog. onCreate restores saved state, translates the title
 * for ILocaleUpdatable activities and installs session listeners that set the application's
 * foreground flag. Subclasses fill in the empty state hooks; saveState runs from
 * onSaveInstanceState and setRestoredValuesFromBundle only when a saved bundle exists.
 */
package com.zenmeren.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenmeren.commons.i18n.ILocaleUpdatable;

public abstract class BaseActivity extends ApplicationSessionActivity implements
		ITranslatable {

	/**
	 * True between onResume and onPause; message dialogs are dropped while it is false.
	 */
	protected boolean activityVisible;
	/**
	 * At most one progress dialog is tracked; every show method hides the previous one first.
	 */
	private ProgressDialog currentDialog;
	protected BaseApplication baseApplication;

	/**
	 * Style of currentDialog, checked by changeProgressDialogProgress to decide whether it can
	 * update in place.
	 */
	private int currentProgressStyle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the manifest application class does not extend
		// BaseApplication.
		baseApplication = (BaseApplication) getApplication();
		if (savedInstanceState != null) {
			setRestoredValuesFromBundle(savedInstanceState);
		}
		if (this instanceof ILocaleUpdatable) {
			// The current title text is the lookup key; with no translation the same text comes
			// back.
			setTitle(baseApplication.getTranslatedResource(getTitle().toString()));
		}
		postOnCreate(this);
		// Replaces the process-wide listeners on every BaseActivity creation; they resolve
		// BaseApplication.getCurrent only when the session event fires.
		setOnSessionStartedListener(new ApplicationSessionManager.SessionStartedListener() {
			@Override
			public void onSessionStarted() {
				BaseApplication.getCurrent().applicationStarted();
			}
		});
		setOnSessionStoppedListener(new ApplicationSessionManager.SessionStoppedListener() {
			@Override
			public void onSessionStopped() {
				BaseApplication.getCurrent().applicationStopped();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	protected void setRestoredValuesFromBundle(Bundle savedInstanceState) {
	}

	protected void saveState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityVisible = true;
		postOnResume(this);
		// Runs on every resume, so a language changed while paused is applied when the activity
		// returns.
		if (this instanceof ILocaleUpdatable) {
			((ILocaleUpdatable) this).refreshLanguage();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityVisible = false;
	}

	public static void postOnCreate(Activity activity) {
	}

	public static void postOnResume(Activity activity) {
	}

	public boolean isActivityVisible() {
		return activityVisible;
	}

	@Override
	public String getTranslatedResource(String resourceName) {
		return baseApplication.getTranslatedResource(resourceName);
	}

	@Override
	public String getTranslatedResource(int resourceCode) {
		return baseApplication.getTranslatedResource(getString(resourceCode));
	}

	/**
	 * Routes the intent through the tab group so the child stays inside the tab; without one it is
	 * a normal startActivity.
	 */
	public static void startActivityInTabGroupIfPresent (Activity currentActivity, Intent childIntent) {
		BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(currentActivity);
		if (tabGroupActivity != null) {
			tabGroupActivity.startChildActivity(childIntent);
		} else {
			currentActivity.startActivity(childIntent);
		}
	}

	/**
	 * Dialogs are built on the tab group when present, otherwise on the given activity.
	 */
	public static Activity getActivityForDialog (Activity current) {
		BaseTabGroupActivity tabGroupActivity = getTabGroupActivity(current);
		if (tabGroupActivity != null) {
			return tabGroupActivity;
		}
		return current;
	}

	/**
	 * The decision rests on the direct parent when there is one, otherwise on the activity itself:
	 * that one is returned if it is a BaseTabGroupActivity, else null.
	 */
	public static BaseTabGroupActivity getTabGroupActivity (Activity current) {
		if (current.getParent() != null) {
			current = current.getParent();
			getTabGroupActivity(current);
		}
		if (current instanceof BaseTabGroupActivity) {
			return (BaseTabGroupActivity) current;
		}
		return null;
	}

	/**
	 * Does nothing while the activity is not visible, so no dialog is shown from a paused
	 * activity.
	 */
	protected void showErrorMessage(String message) {
		if (isActivityVisible()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getTranslatedResource(R.string.error));
			dialog.setMessage(message);
			dialog.setPositiveButton(getTranslatedResource(R.string.ok), null);
			dialog.show();
		}
	}

	protected void showInfoMessage(String message) {
		if (isActivityVisible()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getTranslatedResource(R.string.info));
			dialog.setMessage(message);
			dialog.setPositiveButton(getTranslatedResource(R.string.ok), null);
			dialog.show();
		}
	}

	public ProgressDialog getCurrentDialog() {
		return currentDialog;
	}

	/**
	 * Indeterminate spinner with an empty title, cancelable by the user.
	 */
	protected void showProgressDialog(String message) {
		if (currentDialog != null) {
			hideProgressDialog();
		}
		currentProgressStyle = ProgressDialog.STYLE_SPINNER;
		currentDialog = ProgressDialog.show(this, "", message, true);
		currentDialog.setCancelable(true);
	}
	
	protected void showProgressDialog(String message, boolean cancelable) {
		if (currentDialog != null) {
			hideProgressDialog();
		}
		currentProgressStyle = ProgressDialog.STYLE_SPINNER;
		currentDialog = ProgressDialog.show(this, "", message, true);
		currentDialog.setCancelable(cancelable);
	}

	/**
	 * progress is a fraction scaled to a 0 to 100 bar, e.g. 0.376f gives Math.round(37.6f) = 38;
	 * values outside 0 to 1 are passed through unclamped.
	 */
	protected void showProgressDialog(String title, String message,
			float progress) {
		if (currentDialog != null) {
			hideProgressDialog();
		}
		currentProgressStyle = ProgressDialog.STYLE_HORIZONTAL;
		currentDialog = new ProgressDialog(this);
		currentDialog.setTitle(title);
		currentDialog.setMessage(message);
		currentDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		currentDialog.setCancelable(true);
		currentDialog.setMax(100);
		int intProgress = Math.round(progress * 100);
		currentDialog.setProgress(intProgress);
		currentDialog.show();
	}

	/**
	 * Updates the message and bar in place only when a horizontal dialog is open; title is used
	 * only when a new dialog has to be created.
	 */
	protected void changeProgressDialogProgress(String title, String message,
			float progress) {
		if (currentDialog != null
				&& currentProgressStyle == ProgressDialog.STYLE_HORIZONTAL) {
			currentDialog.setMessage(message);
			int intProgress = Math.round(progress * 100);
			currentDialog.setProgress(intProgress);
		} else {
			showProgressDialog(title, message, progress);
		}
	}

	protected void hideProgressDialog() {
		if (currentDialog != null) {
			// Dismiss errors are swallowed so the field is still cleared and a new dialog can be
			// shown.
			try {
				currentDialog.dismiss();
			} catch (Exception e) {
			}
			currentDialog = null;
		}
	}

}
