/*
 * Stand-in for com.google.android.gms.analytics.Tracker from Google Play services (Analytics v4),
 * which no Maven repository reached here serves. Only the members this project calls.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id. Values set on the tracker (set, setScreenName) go with every hit
 * sent afterwards. The stand-in keeps each hit sent, with those values merged in, in a list that
 * getSentHits() returns.
 */
public class Tracker {

	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.mAnalytics = analytics;
		mParams.put("&tid", trackingId);
	}

	/**
	 * A null value removes the parameter.
	 */
	public void set(String key, String value) {
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		set("&ate", enabled ? "1" : "0");
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		hit.putAll(params);
		if (mAnalytics.isDryRun()) {
			return;
		}
		synchronized (mSentHits) {
			mSentHits.add(Collections.unmodifiableMap(hit));
		}
		mAnalytics.log("Hit: " + hit);
	}

	/**
	 * The hits sent so far, oldest first.
	 */
	public List<Map<String, String>> getSentHits() {
		synchronized (mSentHits) {
			return new ArrayList<Map<String, String>>(mSentHits);
		}
	}
}
