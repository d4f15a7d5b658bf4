package com.zenmeren.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Tracks the application session across the session activities. It counts the started ones: the
 * first start fires sessionStartedListener and the last stop fires sessionStoppedListener, so the
 * application knows when it comes to the foreground and when it leaves it.
 *
 * The session key is a flag in the shared preferences. BaseApplication clears it in every new
 * process and the main activity sets it on create. An activity that is not the root of its task,
 * created while the key is cleared, was restored by the system into a new process without passing
 * through the main activity, so it is finished and the main activity is started instead. The root
 * of the task (the launcher activity on a fresh start) is never redirected.
 */
public class ApplicationSessionManager {

	private static final String SESSION_PREFERENCES = "APPLICATION_SESSION_PREFERENCES";
	private static final String SESSION_KEY = "SESSION_KEY";

	/** Activities started and not yet stopped, shared by all the managers of the process. */
	private static int startedActivities = 0;

	static SessionStartedListener sessionStartedListener;
	static SessionStoppedListener sessionStoppedListener;

	private Context context;
	private Class mainActivityClass;
	private boolean restarting;

	public interface SessionStartedListener {
		public void onSessionStarted();
	}

	public interface SessionStoppedListener {
		public void onSessionStopped();
	}

	/**
	 * Installs the session listeners for session activities that do not extend the session base
	 * classes of this package (such as an app's own action bar activity).
	 */
	public static void setSessionListeners(SessionStartedListener startedListener, SessionStoppedListener stoppedListener) {
		sessionStartedListener = startedListener;
		sessionStoppedListener = stoppedListener;
	}

	public ApplicationSessionManager(Context ctx) {
		this.context = ctx;
	}

	public void setMainActivityClass(Class mainActivityClass) {
		this.mainActivityClass = mainActivityClass;
	}

	private SharedPreferences getSessionPreferences() {
		return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
	}

	public void clearSessionKey() {
		getSessionPreferences().edit().remove(SESSION_KEY).commit();
	}

	private void setSessionKey() {
		getSessionPreferences().edit().putBoolean(SESSION_KEY, true).commit();
	}

	private boolean hasSessionKey() {
		return getSessionPreferences().getBoolean(SESSION_KEY, false);
	}

	/**
	 * Without a main activity class (or outside an activity) nothing is checked.
	 */
	public void manageOnCreate() {
		if (mainActivityClass == null || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		if (mainActivityClass.isInstance(activity)) {
			setSessionKey();
		} else if (!hasSessionKey() && !activity.isTaskRoot()) {
			restarting = true;
			Intent intent = new Intent(activity, mainActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void manageOnStart() {
		if (restarting) {
			return;
		}
		startedActivities++;
		if (startedActivities == 1 && sessionStartedListener != null) {
			sessionStartedListener.onSessionStarted();
		}
	}

	public void manageOnStop() {
		if (restarting) {
			return;
		}
		if (startedActivities > 0) {
			startedActivities--;
			if (startedActivities == 0 && sessionStoppedListener != null) {
				sessionStoppedListener.onSessionStopped();
			}
		}
	}

	/**
	 * The destroyed activity is no longer held; the preferences stay reachable through the
	 * application context.
	 */
	public void manageOnDestroy() {
		context = context.getApplicationContext();
	}
}
