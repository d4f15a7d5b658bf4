/*
 * Drives real activity lifecycles under Robolectric to check the foreground flag that
 * AlphabetApplication exposes, which follows how many session activities are started. Both screens
 * are bare BaseActivity subclasses, so only the base class's lifecycle handling is exercised. A
 * second test builds an activity that is not the task root and checks that it finishes itself and
 * starts the main menu.
 */
package com.zenmeren.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.menu.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The session activities tell the Application, through their ApplicationSessionManager, when its
 * last screen goes to the background and when one comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSessionManagerTest {

	public static class Pantalla extends BaseActivity {
	}

	public static class OtraPantalla extends BaseActivity {
	}

	@Before
	public void newProcess() throws Exception {
		// A process starts with no screen started; Robolectric keeps static fields from test to test.
		Field started = ApplicationSessionManager.class.getDeclaredField("startedActivities");
		started.setAccessible(true);
		// A null target is enough because the field is static; a count left over from an earlier
		// test would keep the flag true here.
		started.setInt(null, 0);
	}

	@Test
	public void theApplicationHearsWhenItsLastScreenStopsAndWhenOneStartsAgain() {
		AlphabetApplication app = AlphabetApplication.getInstance();
		ActivityController<Pantalla> primera = Robolectric.buildActivity(Pantalla.class).setup();
		assertTrue(app.isApplicationInForeground());

		ActivityController<OtraPantalla> segunda = Robolectric.buildActivity(OtraPantalla.class).setup();
		// With the second screen already started the count is 2, so stopping the first leaves 1
		// and the application stays in the foreground.
		primera.pause().stop();
		assertTrue(app.isApplicationInForeground());

		segunda.pause().stop();
		// Both screens are stopped, the count is 0, and the application is reported as in the
		// background.
		assertFalse(app.isApplicationInForeground());

		ActivityController<Pantalla> vuelta = Robolectric.buildActivity(Pantalla.class).setup();
		assertTrue(app.isApplicationInForeground());
		// Stopping the returning screen brings the count back to 0 before the test ends.
		vuelta.pause().stop();
	}

	@Test
	public void aScreenRestoredWithoutTheMainOneGivesWayToIt() {
		ActivityController<Pantalla> restaurada = Robolectric.buildActivity(Pantalla.class);
		// Makes the activity look restored inside a task whose root is another activity, before
		// onCreate runs.
		shadowOf(restaurada.get()).setIsTaskRoot(false);
		restaurada.create();

		assertTrue(restaurada.get().isFinishing());
		// The redirect is read from the application's queue of started activities, not launched.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
	}
}
