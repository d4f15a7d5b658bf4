package com.zenmeren.commons.tracker;

/**
 * A tracking back end. TrackerManager hands every call on to each registered provider.
 */
public interface ITrackerProvider {

	/**
	 * Sends an event; label and value may be null.
	 */
	public void trackEvent(String categoryCode, String eventCode, String label, Long value);

	/**
	 * Sends a screen view under the screen's code; appendName may be null.
	 */
	public void trackScreen(String code, String appendName);

	public void setUserId(String userId);

	public void setDimension(Integer key, String value);

	public void setMetric(Integer key, String value);

	public String getTrackerName();

	public void setTrackerName(String trackerName);
}
