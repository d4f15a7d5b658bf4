/*
 * Sends tracking calls to every registered provider through one process-wide instance. Providers
 * are called in the order they were added, and with none registered, every track or set call does
 * nothing. A configuration, either parsed from a stream or set directly, maps activities and
 * fragments to screen codes, and the activity and fragment tracking methods need it to be present.
 * Event tracking either forwards raw strings or takes the category and event codes from a
 * configured event object.
 */
package com.zenmeren.commons.tracker;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.io.InputStream;
import java.util.ArrayList;

public class TrackerManager {
	/**
	 * The constructor assigns this field itself, so getInstance only has to construct once and can
	 * then read it.
	 */
	private static TrackerManager _INSTANCE;
	
	private ArrayList<ITrackerProvider> m_alTrackerProviders;
	private TrackerConfiguration configuration;
	
	private TrackerManager(){
		TrackerManager._INSTANCE = this;
		m_alTrackerProviders = new ArrayList<ITrackerProvider>();
	}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static final TrackerManager getInstance(){
		if(TrackerManager._INSTANCE==null)
			new TrackerManager();
		
		return TrackerManager._INSTANCE;
	}
	
	/**
	 * Returns the first provider whose reported name equals the argument, or null if none does.
	 */
	public ITrackerProvider getTrackerWithName(String trackername){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			if(trackername.equals(trackerProvider.getTrackerName()))
				return trackerProvider;
		}
		return null;
	}
	
	/**
	 * Duplicates are not rejected, so a provider added twice receives every call twice.
	 */
	public void addTrackerProvider(ITrackerProvider trackerProvider){
		m_alTrackerProviders.add(trackerProvider);
	}
	
	/**
	 * Removes only the first equal element, so a provider added twice stays registered once.
	 */
	public void removeTrackerProvider(ITrackerProvider trackerProvider){
		if(m_alTrackerProviders.contains(trackerProvider))
			m_alTrackerProviders.remove(trackerProvider);
	}

	/**
	 * Replaces any previous configuration with whatever the parser returns for this stream.
	 */
	public void configureWithFile(InputStream is){
		TrackerConfigurationFileParser fileParser = new TrackerConfigurationFileParser();
		configuration = fileParser.parseConfiguration(is);
	}
	
	public TrackerConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(TrackerConfiguration configuration) {
		this.configuration = configuration;
	}

	public void trackScreen(String screenName){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			trackerProvider.trackScreen(screenName, null);
		}
	}

	public void trackScreen(String screenName, String appendName){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			trackerProvider.trackScreen(screenName, appendName);
		}
	}
	
	/**
	 * Delegates with a null value.
	 */
	public void trackEvent(TrackerCategoryEvent categoryEvent, String extraTitle) {
        this.trackEvent(categoryEvent, extraTitle, null);
    }

    public void trackEvent(TrackerCategoryEvent categoryEvent, String extraTitle, Long value) {
        // Events without a category are dropped. Otherwise the category code is sent as the
        // provider's category and the event code as its action.
        if (categoryEvent != null && categoryEvent.getCategory() != null) {
            for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
                trackerProvider.trackEvent(categoryEvent.getCategory().getCode(), categoryEvent.getCode(), extraTitle, value);
            }
        }
    }

    public void trackEvent(String eventCategory, String eventAction, String eventLabel) {
        for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
            trackerProvider.trackEvent(eventCategory, eventAction, eventLabel, null);
        }
    }

    public void trackEventWithValue(String eventCategory, String eventAction, String eventLabel, Long value) {
        for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
            trackerProvider.trackEvent(eventCategory, eventAction, eventLabel, value);
        }
    }
	
	/**
	 * Needs a configuration set beforehand, since it is used here without a check. Activities with
	 * no matching screen are not tracked.
	 */
	public void trackScreenWithActivity(Activity activity){
		TrackerScreen trackerScreen = configuration.screenForActivity(activity);
		if (trackerScreen!=null) {
			for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
				trackerProvider.trackScreen(trackerScreen.getCode(), null);
			}
		}
	}
	
	/**
	 * Same as the activity variant, but the screen is resolved through screenForFragment.
	 */
	public void trackScreenWithFragment(Fragment fragment){
		TrackerScreen trackerScreen = configuration.screenForFragment(fragment);
		if (trackerScreen!=null) {
			for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
				trackerProvider.trackScreen(trackerScreen.getCode(), null);
			}
		}
	}
	
	public void setUserId(String userId){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			trackerProvider.setUserId(userId);
		}
	}
	
	/**
	 * Index and value are passed to each provider unchanged.
	 */
	public void setDimension(Integer index, String value){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			trackerProvider.setDimension(index, value);
		}
	}
	
	public void setMetric(Integer index, String value){
		for (ITrackerProvider trackerProvider : m_alTrackerProviders) {
			trackerProvider.setMetric(index, value);
		}
	}
}
