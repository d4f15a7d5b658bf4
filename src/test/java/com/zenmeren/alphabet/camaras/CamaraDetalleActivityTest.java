/*
 * Drives the camera detail screen end to end. A splash start fills the camera table by sync, and a
 * simulated GPS fix places the device at Puerta del Sol. The detail for the A-6 Moncloa camera is
 * then opened through LaunchUtils from a bare activity. The test checks the road and kilometre
 * fields and waits for the image to load. It then toggles the favourite star twice, each time
 * opening a fresh map in favourites mode to read which cameras it lists.
 */
package com.zenmeren.alphabet.camaras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.utils.LaunchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A synced camera's detail (stubs/data/camara.csv), and the favourite it adds to the Favoritos
 * submenu's map.
 */
@RunWith(RobolectricTestRunner.class)
public class CamaraDetalleActivityTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aSyncedCameraShowsItsImageAndItsFavouriteComesAndGoesInFavouritesMode() throws Exception {
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// The splash only hands over to the next screen while the camera rows may still be
		// arriving, so the test waits for a non-empty table before searching it.
		assertTrue(AppStart.until(() -> !CamaraTable.getCurrent().findAll().isEmpty()));
		gpsFixAtSol();
		// The test depends on that alias being among the synced rows; if it appeared more than
		// once, the last match would win.
		Camara moncloa = null;
		for (Camara camara : CamaraTable.getCurrent().findAll()) {
			if ("A-6 Moncloa".equals(camara.getAlias())) {
				moncloa = camara;
			}
		}

		// As the map's list row or info window opens it
		Activity mapa = Robolectric.buildActivity(Activity.class).setup().get();
		// The launch only records an intent on the plain activity; the shadow's next started
		// activity hands that same intent to the detail screen's controller.
		LaunchUtils.launchCamaraDetalle(mapa, moncloa);
		final CamaraDetalleActivity detalle = Robolectric.buildActivity(CamaraDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		assertEquals("A-6", ((TextView) detalle.findViewById(R.id.camaras_detalle_carretera)).getText().toString());
		assertEquals("3.1", ((TextView) detalle.findViewById(R.id.camaras_detalle_punto_kilometrico)).getText().toString());
		// The current image, from the sync server's camera URL
		assertTrue(AppStart.until(() -> ((ImageView) detalle.findViewById(R.id.camaras_detalle_imagen)).getDrawable() instanceof BitmapDrawable));

		// The star adds it: the Favoritos submenu's camera map lists it; again, it goes
		assertTrue(shadowOf(detalle).clickMenuItem(R.id.camara_action_favorito));
		// favouriteCameras builds and destroys its own map on each call, so the second read
		// reflects the state after the second click, not an earlier list.
		assertTrue(favouriteCameras().contains(moncloa.getOid()));
		assertTrue(shadowOf(detalle).clickMenuItem(R.id.camara_action_favorito));
		assertFalse(favouriteCameras().contains(moncloa.getOid()));
	}

	/** The device's part: a GPS fix at Puerta del Sol. */
	private static void gpsFixAtSol() {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4168);
		fix.setLongitude(-3.7038);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);
	}

	/** The oids of the cameras the map lists in favourites mode, as the menu's Favoritos opens it. */
	private static java.util.List<Long> favouriteCameras() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapaActivity.class);
		// These two extras select camera mode and favourites mode, the same pair MapaActivityTest
		// sends for the radar map with the favourites flag false.
		intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_CAMARAS);
		intent.putExtra("EXTRA_KEY_FAVORITOS_MODE", true);
		ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class, intent).setup();
		// The fix is simulated again once the new map is set up, so the screen just built receives
		// a position to search around.
		gpsFixAtSol();
		// Two seconds of scheduled work lets the map's search finish before getFilteredCamaras is
		// read.
		AppStart.run(java.time.Duration.ofSeconds(2));
		java.util.List<Long> oids = new java.util.ArrayList<Long>();
		for (Camara camara : controller.get().getFilteredCamaras()) {
			oids.add(camara.getOid());
		}
		// Destroying the controller keeps the maps built by repeated calls within one test from
		// staying alive side by side.
		controller.pause().stop().destroy();
		return oids;
	}
}
