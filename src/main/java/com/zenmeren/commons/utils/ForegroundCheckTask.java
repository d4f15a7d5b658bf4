package com.zenmeren.commons.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Tells whether the application of the given context is in the foreground: its process is among
 * the running ones with foreground importance.
 */
public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

	public ForegroundCheckTask() {
	}

	@Override
	protected Boolean doInBackground(Context... params) {
		Context context = params[0].getApplicationContext();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}
}
