package com.zenmeren.alphabet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenmeren.alphabet.radares.RadaresDetectorManager;
import com.zenmeren.commons.ApplicationSessionManager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as the device would: the main looper runs while the app's background threads
 * (the syncs) really run, and each test ends its "process".
 */
public class AppStart {

	/**
	 * Runs the main looper until the activity starts another one or shows a dialog, up to 20 s of
	 * real time. Returns the started intent, or null.
	 */
	public static Intent untilNextScreen(final Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null || ShadowDialog.getLatestDialog() != null;
			}
		});
		return next[0];
	}

	/**
	 * Runs the main looper until the condition holds, up to 20 s of real time.
	 */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			run(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	public static void run(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/**
	 * The end of the process: the periodic sync stops, the requests under way end (their answers
	 * reach this test's screens, not the next test's), and the singletons a new process would not
	 * have are dropped (Robolectric keeps one class loader for all the tests).
	 */
	public static void endProcess() throws Exception {
		AlphabetApplication.getInstance().getSynchronizationManager().stopPeriodicUpdates();
		until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !appThreadsRunning();
			}
		});
		reset(AlphabetApplicationCache.class, "_instance", null);
		reset(ApplicationSessionManager.class, "startedActivities", 0);
		reset(RadaresDetectorManager.class, "_INSTANCE", null);
	}

	/** Whether a thread other than this one is running (not waiting in) the app's code. */
	private static boolean appThreadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.zenmeren.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
