/*
 * Tests speed-camera detection by feeding simulated GPS fixes to Robolectric's shadow
 * LocationManager. In the first test, the distance and the switch are set through
 * AlphabetApplicationCache and LoginUtils; the first fix makes the app store the radars, and only
 * a later fix within the distance raises an alert. Accepting that alert starts
 * RadaresDetectorActivity with the radar's id as an extra. In the second test, the distance and
 * the switch are set through the detector screen's own buttons, and its labels are read as the
 * fixes arrive. All fixes share m_lTime, so each one is 20 s later than the previous.
 */
package com.zenmeren.alphabet.radares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The speed-camera detector: GPS fixes, the radars the SOAP service gives around them
 * (stubs/data/radar.csv) and the alert or the detector screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RadaresDetectorActivityTest {

	/**
	 * JUnit builds a new instance per test, so each test's fixes count on from the current time.
	 */
	private long m_lTime = System.currentTimeMillis();

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void inAnyScreenAFixNearARadarRaisesTheAlertThatOpensTheDetectorOnIt() throws Exception {
		// With a 1000 threshold, the Sol fix 1.5 km from the closest radar stays silent, while the
		// fix 150 m away alerts.
		AlphabetApplicationCache.getInstance().setDeteccionRadaresDistancia(1000L);
		LoginUtils.setDeteccionRadaresActivada(true);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

		// Puerta del Sol: the closest radar (M-30 Puente de Segovia) is 1.5 km away
		fix(40.4168, -3.7038);
		// The first fix is what brings the 12 radars in and stores them.
		assertTrue(AppStart.until(() -> RadarTable.getCurrent().findAll().size() == 12));
		// Running one more second gives any alert time to appear, so the null check below is
		// meaningful.
		AppStart.run(Duration.ofSeconds(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 150 m from it
		fix(40.4160, -3.7195);
		assertTrue(AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Se ha detectado un radar cercano. ¿Quieres ir al detector de radares?", shadowOf(alerta).getMessage().toString());
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the click run before the started intent is read.
		AppStart.run(Duration.ofMillis(100));
		Intent detector = shadowOf(menu).getNextStartedActivity();
		assertEquals(RadaresDetectorActivity.class.getName(), detector.getComponent().getClassName());
		// The radar's oid travels in the extra, so loading it back proves which radar the alert
		// referred to.
		Radar radar = (Radar) RadarTable.getCurrent().findOneByPk(detector.getLongExtra("EXTRA_KEY_RADAR_ID", -1));
		assertEquals("M-30 Puente de Segovia", radar.getAlias());
	}

	@Test
	public void switchedOnWithADistanceTheDetectorShowsTheClosestRadar() throws Exception {
		RadaresDetectorActivity detector = Robolectric.buildActivity(RadaresDetectorActivity.class).setup().get();
		// The distance first (the config panel's 1000 m), then the switch
		detector.findViewById(R.id.distancia_botonera_btn_2).performClick();
		detector.findViewById(R.id.radares_detector_switch_container).performClick();
		assertTrue(LoginUtils.isDeteccionRadaresActivada());

		// 300 m from A-1 Plaza de Castilla
		fix(40.4708, -3.6888);
		assertTrue(AppStart.until(() -> "80".equals(text(detector, R.id.radares_detector_limite_value))));
		assertEquals("0.3", text(detector, R.id.radares_detector_distancia_value));
		assertEquals("¡ATENCIÓN, RADAR!", text(detector, R.id.radares_detector_informacion));
		assertEquals(70, ((SeekBar) detector.findViewById(R.id.radares_detector_car_progress)).getProgress(), 1);
		// Even with a radar 300 m away, no alert dialog opens while the detector screen itself is
		// showing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the distance taken off while detecting, no radar is near any more: 25 m from
		// M-40 Arturo Soria
		detector.findViewById(R.id.distancia_botonera_btn_2).performClick();
		// The second click on the same distance button deselects it, so even a radar 25 m away is
		// no longer treated as near and the limit shows "-".
		fix(40.4583, -3.6438);
		assertTrue(AppStart.until(() -> "-".equals(text(detector, R.id.radares_detector_limite_value))));
		assertEquals("NO HAY RADARES CERCA", text(detector, R.id.radares_detector_informacion));
	}

	/** A GPS fix, 20 s after the previous one. */
	private void fix(double latitude, double longitude) {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// m_lTime is advanced before use, so the first fix is already 20 s after the instance was
		// created.
		fix.setTime(m_lTime += 20000);
		// The elapsed-realtime clock is set from the same milliseconds times 1,000,000, so both
		// clocks move by 20 s between fixes.
		fix.setElapsedRealtimeNanos(m_lTime * 1000000);
		// The GPS provider is enabled before the fix is simulated on it.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);
	}

	private static String text(RadaresDetectorActivity detector, int id) {
		return ((TextView) detector.findViewById(id)).getText().toString();
	}
}
