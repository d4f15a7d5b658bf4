package com.zenmeren.commons.tracker;

/**
 * A configured screen: the code it is tracked under and the canonical class name of the activity
 * or fragment that shows it.
 */
public class TrackerScreen {
	private String code;
	private String activityClassName;

	public TrackerScreen(String code, String activityClassName) {
		this.code = code;
		this.activityClassName = activityClassName;
	}

	public String getCode() {
		return code;
	}

	public String getActivityClassName() {
		return activityClassName;
	}
}
