/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders from Google Play services (Analytics
 * v4), which no Maven repository reached here serves. Only the members this project calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hit parameter maps given to Tracker.send, keyed by Measurement Protocol
 * parameter names (&t hit type, &ec/&ea/&el/&ev event fields, &cdN/&cmN custom dimensions and
 * metrics).
 */
public class HitBuilders {

	public static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> mParams = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		public T set(String paramName, String paramValue) {
			// A null value leaves the parameter out.
			if (paramName != null && paramValue != null) {
				mParams.put(paramName, paramValue);
			} else if (paramName != null) {
				mParams.remove(paramName);
			}
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setCustomMetric(int index, float metric) {
			return set("&cm" + index, Float.toString(metric));
		}

		protected T setHitType(String hitType) {
			return set("&t", hitType);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mParams);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder() {
			setHitType("event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	/**
	 * A screen view hit.
	 */
	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			setHitType("screenview");
		}
	}
}
