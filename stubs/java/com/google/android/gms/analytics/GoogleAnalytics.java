/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics from Google Play services
 * (Analytics v4), which no Maven repository reached here serves. Only the members this project
 * calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics entry point, one per process. The stand-in sends nothing over the network: the
 * trackers keep the hits they are sent (Tracker.getSentHits(), the trackers made through
 * getTrackers(), a stand-in addition), and with the log level at VERBOSE each hit is also written
 * to the log.
 */
public class GoogleAnalytics {

	static final String LOG_TAG = "GAv4";

	private static GoogleAnalytics sInstance;

	private final List<Tracker> mTrackers = new ArrayList<Tracker>();
	private boolean mDryRun;
	private int mLocalDispatchPeriod = 1800;
	private int mLogLevel = Logger.LogLevel.WARNING;

	private final Logger mLogger = new Logger() {
		@Override
		public void setLogLevel(int level) {
			mLogLevel = level;
		}
	};

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/**
	 * In a dry run hits are built but dropped.
	 */
	public void setDryRun(boolean dryRun) {
		this.mDryRun = dryRun;
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(this, trackingId);
		mTrackers.add(tracker);
		return tracker;
	}

	/**
	 * The trackers made so far, oldest first. Not in the real library: it lets a run show the hits.
	 */
	public synchronized List<Tracker> getTrackers() {
		return new ArrayList<Tracker>(mTrackers);
	}

	/**
	 * Seconds between dispatches of the queued hits.
	 */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		this.mLocalDispatchPeriod = dispatchPeriodInSeconds;
	}

	/**
	 * Dispatches the queued hits now. The stand-in queues nothing: each hit is kept by its tracker
	 * when sent.
	 */
	public void dispatchLocalHits() {
		log("Dispatch (period " + mLocalDispatchPeriod + " s)");
	}

	public Logger getLogger() {
		return mLogger;
	}

	boolean isDryRun() {
		return mDryRun;
	}

	void log(String message) {
		if (mLogLevel == Logger.LogLevel.VERBOSE) {
			Log.v(LOG_TAG, message);
		}
	}
}
