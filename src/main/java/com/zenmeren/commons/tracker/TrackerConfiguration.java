/*
 * Holds a tracking setup (event categories, screens, social networks and actions, a frequency and
 * a GA code) and answers lookups over it. Each lookup scans its list in order and returns the
 * first match, or null when nothing matches, so an earlier entry shadows any later duplicate.
 * Activities and fragments are matched by the canonical name of their runtime class against the
 * class name stored on a screen or event. The constructor starts every list empty, so lookups made
 * before any setter or parser fills the lists simply return null.
 */
package com.zenmeren.commons.tracker;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TrackerConfiguration {
	private Integer frequency;
	private String gaCode;
	private ArrayList<TrackerCategory> categories;
	private ArrayList<TrackerScreen> screens;
	private ArrayList<String> socialNetworks;
	private ArrayList<String> socialActions;
	
	public TrackerConfiguration(){
		this.categories = new ArrayList<TrackerCategory>();
		this.screens = new ArrayList<TrackerScreen>();
		this.socialNetworks = new ArrayList<String>();
		this.socialActions = new ArrayList<String>();
	}
	
	/**
	 * Walks every category and then its events in order, and returns the first event, in any
	 * category, whose stored activity class name equals this activity's canonical class name.
	 * Events with no stored class name never match, because equals with a null argument returns
	 * false.
	 */
	public TrackerCategoryEvent eventForActivity(Activity activity) {
		String activityClassName = activity.getClass().getCanonicalName();
		for (TrackerCategory category : categories) {
			for (TrackerCategoryEvent event : category.getEvents()) {
				if (activityClassName.equals(event.getActivityClassName())) {
					return event;
				}
			}
		}
		return null;
	}
	
	/**
	 * Only events inside a category with a matching code are checked. If two categories share a
	 * code, the scan goes on after a miss, so the first of them that holds the event code wins.
	 */
	public TrackerCategoryEvent eventWithCategoryCodeAndEventCode(String categoryCode, String eventCode) {
		for (TrackerCategory category : categories) {
			if (category.getCode().equals(categoryCode)) {
				for (TrackerCategoryEvent event : category.getEvents()) {
					if (event.getCode().equals(eventCode)) {
						return event;
					}
				}
			}
		}
		return null;
	}

    /**
     * Ignores categories entirely, so when several categories hold the same event code, the event
     * from the earliest category is returned.
     */
    public TrackerCategoryEvent eventWithCode(String eventCode) {
        for (TrackerCategory category : categories) {
            for (TrackerCategoryEvent event : category.getEvents()) {
                if (event.getCode().equals(eventCode)) {
                    return event;
                }
            }
        }
        return null;
    }

	public TrackerScreen screenForActivity(Activity activity) {
		String activityClassName = activity.getClass().getCanonicalName();
		TrackerScreen result = null;
		for (TrackerScreen screen : screens) {
			if (activityClassName.equals(screen.getActivityClassName())) {
				result = screen;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Fragments are compared against the same stored class name field that activities use, so one
	 * screens list serves both kinds.
	 */
	public TrackerScreen screenForFragment(Fragment fragment) {
		String fragmentClassName = fragment.getClass().getCanonicalName();
		TrackerScreen result = null;
		for (TrackerScreen screen : screens) {
			if (fragmentClassName.equals(screen.getActivityClassName())) {
				result = screen;
				break;
			}
		}
		return result;
	}
	
	public TrackerScreen screenWithCode(String code) {
		TrackerScreen result = null;
		for (TrackerScreen screen : screens) {
			if (screen.getCode().equals(code)) {
				result = screen;
				break;
			}
		}
		return result;
	}
	
	public String getGaCode() {
		return gaCode;
	}
	
	public void setGaCode(String gaCode) {
		this.gaCode = gaCode;
	}
	
	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	/**
	 * Getters return the live lists and setters store the caller's list reference as given, so
	 * changes made through either side are seen by every lookup.
	 */
	public ArrayList<TrackerCategory> getCategories() {
		return categories;
	}
	
	public void setCategories(ArrayList<TrackerCategory> categories) {
		this.categories = categories;
	}
	
	public ArrayList<TrackerScreen> getScreens() {
		return screens;
	}
	
	public void setScreens(ArrayList<TrackerScreen> screens) {
		this.screens = screens;
	}

	public ArrayList<String> getSocialNetworks() {
		return socialNetworks;
	}

	public void setSocialNetworks(ArrayList<String> socialNetworks) {
		this.socialNetworks = socialNetworks;
	}

	public ArrayList<String> getSocialActions() {
		return socialActions;
	}

	public void setSocialActions(ArrayList<String> socialActions) {
		this.socialActions = socialActions;
	}
}
