/*
 * Saves a route as a favourite when leaving its map, then reopens it from the favourite routes
 * list. The route map is built from the intent that LaunchUtils makes the menu start; its line and
 * distance text are kept for later comparison. A back press asks whether to save, and accepting
 * finishes the screen. The list then holds one route, and clicking it gives an intent whose map
 * shows the same points, origin, destination and distance. Before each test, EnRuta.enSol supplies
 * the device position and the geocoded places.
 */
package com.zenmeren.alphabet.rutas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Polyline;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.google.android.maps.GeoPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * A route kept on leaving its map comes back from the favourite routes list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderDelDispositivo.class)
public class RutasFavoritasListActivityTest {

	@Before
	public void enSol() {
		// The origin header later shows the geocoder's Sol address because this fix and geocoder
		// entry are in place.
		EnRuta.enSol();
	}

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aRouteKeptOnLeavingReopensFromTheList() throws Exception {
		// A route to the stadium, as a map's "route" button asks it (combustion mode)
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Both ends are in microdegrees: Sol (40.4168, −3.7038) and the stadium (40.4531,
		// −3.6883).
		LaunchUtils.launchComoLlegarMapActivity(menu, new GeoPoint(40416800, -3703800), new GeoPoint(40453100, -3688300), "Mi ubicación", "Estadio");
		RutasMapaActivity ruta = Robolectric.buildActivity(RutasMapaActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		Polyline linea = EnRuta.linea(ruta);
		// The distance text is kept so that it can be compared with the reopened route's header.
		String km = ((TextView) ruta.findViewById(R.id.rutas_mapa_activity_header_distancia_value)).getText().toString();
		ruta.onBackPressed();
		AlertDialog conservar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres guardar esta ruta en favoritos?", shadowOf(conservar).getMessage().toString());
		conservar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work from accepting the dialog run before checking that the map is finishing.
		AppStart.run(Duration.ofMillis(100));
		assertTrue(ruta.isFinishing());

		RutasFavoritasListActivity lista = Robolectric.buildActivity(RutasFavoritasListActivity.class).setup().get();
		ListView rutas = (ListView) lista.findViewById(R.id.mapa_lista_fragment_lista);
		assertEquals(1, rutas.getCount());
		// The click is made by position with a null view, which is enough for the list's item
		// listener.
		rutas.performItemClick(null, 0, 0);
		Intent intent = shadowOf(lista).getNextStartedActivity();
		RutasMapaActivity reabierta = Robolectric.buildActivity(RutasMapaActivity.class, intent).setup().get();
		// Equal point lists show that the reopened map draws the same line that was saved.
		assertEquals(linea.getPoints(), EnRuta.linea(reabierta).getPoints());
		// The origin shows the geocoded address, not the "Mi ubicación" label the route was
		// launched with.
		assertEquals("Puerta del Sol, 1, Madrid, España", ((TextView) reabierta.findViewById(R.id.rutas_mapa_activity_header_origen)).getText().toString());
		assertEquals("Estadio", ((TextView) reabierta.findViewById(R.id.rutas_mapa_activity_header_destino)).getText().toString());
		assertEquals(km, ((TextView) reabierta.findViewById(R.id.rutas_mapa_activity_header_distancia_value)).getText().toString());
	}
}
