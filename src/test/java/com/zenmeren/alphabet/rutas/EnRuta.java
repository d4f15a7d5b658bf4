/*
 * Shared helpers for the route tests in this package. enSol puts the device at Puerta del Sol with
 * a GPS fix and registers two places with ShadowGeocoderDelDispositivo, which the test classes
 * name in their @Config. mapa reaches the route screen's GoogleMap through its fragment, linea
 * waits for and returns its first polyline, and metros measures the distance between two points.
 */
package com.zenmeren.alphabet.rutas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's part for the route tests (a GPS fix at Puerta del Sol, the places its geocoder
 * knows), and the route map as they read it.
 */
class EnRuta {

	/**
	 * The tests compare the route line's first point with these coordinates.
	 */
	static final double SOL_LAT = 40.4168, SOL_LNG = -3.7038;
	static final String ESTADIO = "Estadio Santiago Bernabéu, Madrid, España";

	static void enSol() {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(SOL_LAT);
		fix.setLongitude(SOL_LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(gps).simulateLocation(fix);
		// The place names and coordinates are passed as strings; ESTADIO is also the suggestion
		// text the request test picks.
		ShadowGeocoderDelDispositivo.conoce(
				new String[] { "Puerta del Sol", "40.41690", "-3.70350", "Puerta del Sol, 1", "Madrid" },
				new String[] { ESTADIO, "40.45310", "-3.68830", "Calle de Concha Espina, 1", "Madrid" });
	}

	static GoogleMap mapa(RutasMapaActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rutas_mapa_activity_mapaFragment)).getMap();
	}

	/** Waits for the route's line, and returns it. */
	static Polyline linea(RutasMapaActivity activity) throws InterruptedException {
		final GoogleMap mapa = mapa(activity);
		// Polls until the map has a polyline, and fails with "no route line" if none appears.
		assertTrue("no route line", AppStart.until(() -> !mapa.getPolylines().isEmpty()));
		return mapa.getPolylines().get(0);
	}

	static float metros(LatLng a, LatLng b) {
		float[] metros = new float[1];
		// Location.distanceBetween writes the distance in metres into the first element of the
		// array.
		Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, metros);
		return metros[0];
	}
}
