package com.zenmeren.commons.tracker;

import java.util.ArrayList;

/**
 * An event category of the tracker configuration, with its events.
 */
public class TrackerCategory {
	private String code;
	private ArrayList<TrackerCategoryEvent> events;

	public TrackerCategory(String code) {
		this.code = code;
		this.events = new ArrayList<TrackerCategoryEvent>();
	}

	public String getCode() {
		return code;
	}

	public ArrayList<TrackerCategoryEvent> getEvents() {
		return events;
	}

	/**
	 * The event is linked back to this category.
	 */
	public void addEvent(TrackerCategoryEvent event) {
		event.setCategory(this);
		events.add(event);
	}
}
