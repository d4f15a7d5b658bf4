/*
 * Works with the TrackerManager singleton and the newest tracker GoogleAnalytics holds in this
 * process, and reads the hits that tracker recorded. Screen views go out under a code looked up
 * for the activity, and events under the category and action given or taken from the
 * configuration. A user id, custom dimensions and metrics set on the manager travel on later hits.
 */
package com.zenmeren.commons.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenmeren.alphabet.menu.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The tracker as the app sets it up at start (AlphabetApplication.initAnalytics reads
 * assets/analytics/analytics.xml and adds an AnalyticsManager): what reaches Google Analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

	private TrackerManager manager;
	private Tracker tracker;

	@Before
	public void trackerOfThisStart() {
		manager = TrackerManager.getInstance();
		List<Tracker> trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers();
		// The last tracker in the list is taken as the one this start added.
		tracker = trackers.get(trackers.size() - 1);
	}

	private Map<String, String> lastHit() {
		List<Map<String, String>> hits = tracker.getSentHits();
		// Only the newest hit is checked, so earlier hits in the same process do not matter.
		return hits.get(hits.size() - 1);
	}

	@Test
	public void aConfiguredScreenIsSentUnderItsCodeAndAnotherIsNot() {
		// The activity is only built, not created, before it is tracked.
		manager.trackScreenWithActivity(Robolectric.buildActivity(MainMenuActivity.class).get());
		Map<String, String> hit = lastHit();
		assertEquals("screenview", hit.get("&t"));
		assertEquals("MAIN_MENU", hit.get("&cd"));
		// The tracking id comes from the analytics configuration.
		assertEquals("UA-XXXXXXXX-X", hit.get("&tid"));

		int sent = tracker.getSentHits().size();
		// A plain Activity has no screen in the configuration, so no hit is sent and the count is
		// unchanged.
		manager.trackScreenWithActivity(Robolectric.buildActivity(Activity.class).get());
		assertEquals(sent, tracker.getSentHits().size());
	}

	@Test
	public void eventsCarryWhatWasSetOnTheManagerButNotTheLastScreen() {
		manager.setUserId("conductor-7");
		manager.setDimension(1, "ELECTRICO");
		manager.setMetric(2, "3");
		manager.trackScreenWithActivity(Robolectric.buildActivity(MainMenuActivity.class).get());
		manager.trackEvent("MAPA", "MODO_PARKINGS", "Madrid");

		Map<String, String> hit = lastHit();
		assertEquals("event", hit.get("&t"));
		assertEquals("MAPA", hit.get("&ec"));
		assertEquals("MODO_PARKINGS", hit.get("&ea"));
		assertEquals("Madrid", hit.get("&el"));
		// No value was given, so the event has no &ev field.
		assertFalse(hit.containsKey("&ev"));
		// The screen name from the earlier screen view is not carried onto the event.
		assertFalse(hit.containsKey("&cd"));
		assertEquals("conductor-7", hit.get("&uid"));
		assertEquals("ELECTRICO", hit.get("&cd1"));
		// The metric set as the string "3" is compared as a number.
		assertEquals(3f, Float.parseFloat(hit.get("&cm2")), 0f);

		// An event of the configuration goes under its category, with its value.
		manager.trackEvent(manager.getConfiguration().eventWithCategoryCodeAndEventCode("FAVORITOS", "ADD_PARKING"), "Sol", 5L);
		hit = lastHit();
		assertEquals("FAVORITOS", hit.get("&ec"));
		assertEquals("ADD_PARKING", hit.get("&ea"));
		// The long value 5 is sent as the text "5".
		assertEquals("5", hit.get("&ev"));
	}
}
