/*
 * Checks that the app follows its screens into and out of the background. With radar detection on,
 * the main menu registers GPS listeners. Stopping the menu removes them and leaves the last sync
 * unset. Restarting it registers the listeners again, and the periodic sync then records a last
 * sync.
 */
package com.zenmeren.alphabet.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.menu.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

/**
 * The app's screens report the session (ApplicationSessionManager) to the application.
 */
@RunWith(RobolectricTestRunner.class)
public class AlphabetActionBarActivityTest {

	@After
	public void endProcess() throws Exception {
		// Runs after each test, so whatever AppStart keeps for the process is ended before the
		// next test builds its own application state.
		AppStart.endProcess();
	}

	@Test
	public void goingToTheBackgroundStopsTheGpsAndComingBackRestartsThePeriodicSync() throws Exception {
		AlphabetApplication app = AlphabetApplication.getInstance();
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Set before the menu is built, because the first assertion expects location listeners to
		// exist right after setup.
		AlphabetApplicationCache.getInstance().setDeteccionRadaresActivada(true);
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertFalse(gps.getLocationUpdateListeners().isEmpty());

		menu.pause().stop();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
		// One second of scheduled work gives any pending sync a chance to fire, so a null last
		// sync afterwards shows that stopping really halted it.
		AppStart.run(Duration.ofSeconds(1));
		assertNull(app.getAppDatabase().getLastSync());

		// applicationStarted starts again the periodic sync applicationStopped stopped; its first
		// run is a full sync against the stub server, which records the last sync
		menu.restart().start().resume();
		assertTrue(AppStart.until(() -> app.getAppDatabase().getLastSync() != null));
		assertFalse(gps.getLocationUpdateListeners().isEmpty());
	}
}
