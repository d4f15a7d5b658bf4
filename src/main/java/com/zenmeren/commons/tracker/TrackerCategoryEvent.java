package com.zenmeren.commons.tracker;

/**
 * A configured event: its code, the canonical class name of the activity it belongs to (may be
 * null) and the category that holds it.
 */
public class TrackerCategoryEvent {
	private String code;
	private String activityClassName;
	private TrackerCategory category;

	public TrackerCategoryEvent(String code, String activityClassName) {
		this.code = code;
		this.activityClassName = activityClassName;
	}

	public String getCode() {
		return code;
	}

	public String getActivityClassName() {
		return activityClassName;
	}

	public TrackerCategory getCategory() {
		return category;
	}

	void setCategory(TrackerCategory category) {
		this.category = category;
	}
}
