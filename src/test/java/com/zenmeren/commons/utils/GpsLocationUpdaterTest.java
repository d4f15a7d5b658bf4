/*
 * Tests the application's own GpsLocationUpdater against Robolectric's shadow of the location
 * service. Before each test the GPS provider is enabled and two Oyente listeners are registered;
 * each Oyente records the fixes it receives and counts the other two callbacks. The tests start
 * updates, inject positions with simulateLocation and advance the paused main looper with idleFor,
 * so that queued deliveries and delayed timeouts run in simulated time. The first test covers the
 * last known fix on start, delivery to every listener, removal and stop; the second covers
 * disabled providers and the one-minute timeout without a fix.
 */
package com.zenmeren.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zenmeren.alphabet.AlphabetApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The application's GpsLocationUpdater fed by the device's location service (Robolectric's
 * ShadowLocationManager), as the map screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsLocationUpdaterTest {

	private GpsLocationUpdater updater;
	private ShadowLocationManager device;
	private Oyente mapa;
	private Oyente otro;

	@Before
	public void updaterWithTwoListeners() {
		AlphabetApplication app = AlphabetApplication.getInstance();
		// Through this shadow the test sets provider state and the last known location, and pushes
		// positions to the registered requests.
		device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		updater = app.getGpsLocationUpdater();
		// GPS is on by default; the second test switches it off again together with the network
		// provider.
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		mapa = new Oyente();
		otro = new Oyente();
		updater.addGpsListener(mapa);
		updater.addGpsListener(otro);
	}

	@Test
	public void eachFixReachesEveryListenerUntilUpdatesStop() {
		// A network fix known before start must be the first fix the listeners get after a
		// zero-length idle, so it arrives without waiting for GPS.
		device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 40.40, -3.70));
		updater.startUpdatesForLocation(1000, 100);
		idle(Duration.ZERO);
		assertEquals(40.40, mapa.fixes.get(0).getLatitude(), 1e-9);

		// The injected GPS fix must reach both listeners as their second entry once one second of
		// looper time has passed.
		device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.42, -3.69));
		idle(Duration.ofSeconds(1));
		assertEquals(2, mapa.fixes.size());
		assertEquals(40.42, mapa.fixes.get(1).getLatitude(), 1e-9);
		assertEquals(40.42, otro.fixes.get(1).getLatitude(), 1e-9);

		// From here only mapa may grow: otro must stay at two fixes.
		updater.removeGpsListener(otro);
		device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.43, -3.68));
		idle(Duration.ofSeconds(1));
		assertEquals(3, mapa.fixes.size());
		assertEquals(2, otro.fixes.size());

		// After stop, neither the new fix nor two minutes of idle time (longer than the one-minute
		// timeout the second test relies on) may produce a fix or a not-found call.
		updater.stopUpdatesForLocation();
		device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.44, -3.67));
		idle(Duration.ofMinutes(2));
		assertEquals(3, mapa.fixes.size());
		assertEquals(0, mapa.notFound);
	}

	@Test
	public void withProvidersOffListenersHearItAndAfterAMinuteWithoutFixThatNoneCame() {
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		updater.startUpdatesForLocation(1000, 100);
		idle(Duration.ZERO);
		// With both providers off, the disabled call comes at once and the not-found call has not
		// come yet.
		assertEquals(1, mapa.disabled);
		assertEquals(0, mapa.notFound);

		// Sixty more seconds without any fix must bring exactly one not-found call to each
		// listener.
		idle(Duration.ofSeconds(60));
		assertEquals(1, mapa.notFound);
		assertEquals(1, otro.notFound);
		assertEquals(0, mapa.fixes.size());
		updater.stopUpdatesForLocation();
	}

	private static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Both the wall clock and the monotonic clock are stamped at the current time, so the fix
		// reads as fresh.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	private static void idle(Duration duration) {
		// The main looper is paused under Robolectric; idleFor moves its clock forward by the
		// duration and runs every task due by then, while Duration.ZERO runs only what is already
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/**
	 * Records what the updater delivers so the tests can count each kind of callback per listener.
	 */
	static class Oyente implements IGpsLocationUpdaterListener {
		final ArrayList<Location> fixes = new ArrayList<Location>();
		int disabled;
		int notFound;

		public void onNewLocationObtained(Location location) { fixes.add(location); }
		public void onGpsProvidersDisabled() { disabled++; }
		public void onLocationNotFound() { notFound++; }
	}
}
