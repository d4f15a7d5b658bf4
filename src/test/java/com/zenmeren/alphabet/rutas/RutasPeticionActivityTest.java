/*
 * Drives RutasPeticionActivity from its destination picker to the route map. pickDestino opens
 * SeleccionarDireccionActivity, types into it, clicks the matching suggestion and hands the
 * picker's result back to the request screen. calcular presses the action bar's calculate button
 * and returns the intent that started, or null if none started. The first test checks the request
 * URL, the ends of the drawn line, the header totals, and that markers for the chosen filter
 * layers lie near the line, including on a second map built from the same intent. The second test
 * checks how electric mode handles the autonomy field. Both helpers use the peticion field, so it
 * must be set first.
 */
package com.zenmeren.alphabet.rutas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.custom.MyCustomAddressSuggestion;
import com.zenmeren.alphabet.menu.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

/**
 * A route asked from the menu's Ruta: from the device's position to a place picked among the Places
 * suggestions and geocoded, fetched from the directions replacement and drawn on the route map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderDelDispositivo.class)
public class RutasPeticionActivityTest {

	/**
	 * The field is set by each test before pickDestino or calcular reads it.
	 */
	private RutasPeticionActivity peticion;

	@Before
	public void enSol() {
		EnRuta.enSol();
	}

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRouteFromTheMenuShowsItsLineTotalsAndTheAskedLayersNearIt() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.main_menu_grid_items)).performItemClick(null, 2, 2);
		peticion = Robolectric.buildActivity(RutasPeticionActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Lets the screen's asynchronous start-up run before the picker is used.
		AppStart.run(Duration.ofMillis(100));
		pickDestino("bernab", EnRuta.ESTADIO);

		Intent intent = calcular();
		String url = intent.getStringExtra("EXTRA_KEY_RUTA_REQUEST_URL");
		// Without a mode change the route is combustion (electricmode=false, fueltype=goa); the
		// origin is the Sol fix and the destination is the stadium's geocoded coordinates.
		assertTrue(url, url.contains("electricmode=false&fueltype=goa") && url.contains("&origin=40.4168,-3.7038&destination=40.4531,-3.6883"));
		RutasMapaActivity ruta = Robolectric.buildActivity(RutasMapaActivity.class, intent).setup().get();
		Polyline linea = EnRuta.linea(ruta);
		LatLng origen = linea.getPoints().get(0), destino = linea.getPoints().get(linea.getPoints().size() - 1);
		// The line must start within 10 m of the device fix and end within 10 m of the geocoded
		// destination.
		assertTrue(EnRuta.metros(origen, new LatLng(EnRuta.SOL_LAT, EnRuta.SOL_LNG)) < 10);
		assertTrue(EnRuta.metros(destino, new LatLng(40.4531, -3.6883)) < 10);
		// The origin's address from the device's geocoder; the distance the line measures
		assertEquals("Puerta del Sol, 1, Madrid, España", text(ruta, R.id.rutas_mapa_activity_header_origen));
		assertEquals(EnRuta.ESTADIO, text(ruta, R.id.rutas_mapa_activity_header_destino));
		// The header uses a decimal comma, which is replaced before parsing; the shown kilometres
		// must match the straight distance between the line's two ends within 50 m.
		double km = Double.parseDouble(text(ruta, R.id.rutas_mapa_activity_header_distancia_value).replace(',', '.'));
		assertEquals(EnRuta.metros(origen, destino) / 1000, km, 0.05);
		assertTrue(text(ruta, R.id.rutas_mapa_activity_header_tiempo_value).matches(".*\\d+.*"));
		// The savings block stays hidden on a combustion route.
		assertEquals(View.GONE, ruta.findViewById(R.id.rutas_mapa_activity_ahorro_container).getVisibility());

		// The layers asked in the filters: fuel stations (a combustion route), cameras, parkings
		shadowOf(ruta).clickMenuItem(R.id.rutas_map_action_filter);
		AppStart.run(Duration.ofMillis(500));
		// Clicking each filter row selects that layer before OK is pressed.
		for (int fila : new int[] { R.id.rmf_recarga_container, R.id.rmf_camaras_container, R.id.rmf_parking_container }) {
			ruta.findViewById(fila).performClick();
		}
		// The OK button is looked up from the window's decor view rather than through findViewById
		// on the activity.
		ruta.getWindow().getDecorView().findViewById(R.id.afac_button_ok).performClick();
		final GoogleMap mapa = EnRuta.mapa(ruta);
		final Set<String> capas = new TreeSet<String>();
		// Cameras and parkings show once their icons (the KML's) have loaded
		assertTrue(AppStart.until(() -> capas(mapa, capas).size() == 3));
		assertEquals("[camara, gasolinera, parking]", capas.toString());
		for (Marker marker : mapa.getMarkers()) {
			if (marker.getSnippet() != null) {
				float cerca = Float.MAX_VALUE;
				for (LatLng punto : linea.getPoints()) {
					cerca = Math.min(cerca, EnRuta.metros(punto, marker.getPosition()));
				}
				// Every layer marker must lie within 5000 + 1000 m of at least one vertex of the
				// route line.
				assertTrue(marker.getTitle() + " " + cerca, cerca <= 5000 + 1000);
			}
		}

		// The next route map keeps the layers; the icons loaded for the first now come from the image cache
		RutasMapaActivity otra = Robolectric.buildActivity(RutasMapaActivity.class, intent).setup().get();
		EnRuta.linea(otra);
		final GoogleMap otroMapa = EnRuta.mapa(otra);
		// The same set is cleared and refilled on each poll, so the result reflects only the
		// second map.
		assertTrue(AppStart.until(() -> capas(otroMapa, capas).size() == 3));
	}

	@Test
	public void anElectricRouteAsksForTheAutonomyAndTakesATypedMaximum() throws Exception {
		// A maximum of 300 is cached beforehand, so the check at the end shows that the typed 80
		// replaced it.
		AlphabetApplicationCache.getInstance().setAutonomiaMaxima(300);
		peticion = Robolectric.buildActivity(RutasPeticionActivity.class).setup().get();
		AppStart.run(Duration.ofMillis(100));
		pickDestino("bernab", EnRuta.ESTADIO);
		// Tapping the mode container switches the request to electric.
		peticion.findViewById(R.id.rutas_peticion_modo_container).performClick();
		((EditText) peticion.findViewById(R.id.rutas_peticion_automax_value)).setText("");
		// With the autonomy field empty, no route screen starts and an alert explains why.
		assertNull(calcular());
		assertEquals("Para una ruta eléctrica debes indicar la autonomía.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Only the maximum typed: it is the current autonomy too
		((EditText) peticion.findViewById(R.id.rutas_peticion_automax_value)).setText("80");
		Intent intent = calcular();
		assertTrue(intent.getStringExtra("EXTRA_KEY_RUTA_REQUEST_URL").contains("electricmode=true"));
		// The single typed value is sent as the current autonomy (a Long) and is also stored as
		// the new maximum.
		assertEquals(Long.valueOf(80), intent.getSerializableExtra("EXTRA_KEY_RUTA_AUTONOMIA"));
		assertEquals(Integer.valueOf(80), AlphabetApplicationCache.getInstance().getAutonomiaMaxima());
	}

	/** Types into the destination's picker and picks the suggestion, as the picker returns it. */
	private void pickDestino(String texto, String lugar) throws InterruptedException {
		peticion.findViewById(R.id.rutas_peticion_destino_value).performClick();
		Intent pick = shadowOf(peticion).getNextStartedActivity();
		SeleccionarDireccionActivity selector = Robolectric.buildActivity(SeleccionarDireccionActivity.class, pick).setup().get();
		((EditText) selector.findViewById(R.id.seleccionar_direccion_lugar)).setText(texto);
		final ListView lugares = (ListView) selector.findViewById(R.id.seleccionar_direccion_listado);
		// Waits until the suggestion list holds more than one entry before searching it.
		assertTrue(AppStart.until(() -> lugares.getCount() > 1));
		for (int i = 0; i < lugares.getCount(); i++) {
			// Clicks the suggestion whose description equals the wanted place; if none matches, no
			// click happens and the isFinishing check fails.
			if (((MyCustomAddressSuggestion) lugares.getItemAtPosition(i)).getDescription().equals(lugar)) {
				lugares.performItemClick(null, i, i);
			}
		}
		assertTrue(selector.isFinishing());
		// Feeds the picker's result intent back to the request screen, as a finished sub-activity
		// would.
		shadowOf(peticion).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		assertEquals(lugar, text(peticion, R.id.rutas_peticion_destino_value));
	}

	/** The action bar's "Calcular": the route map's intent, or null. */
	private Intent calcular() {
		peticion.getWindow().getDecorView().findViewById(R.id.alphabet_actionbar_rutas_peticion_right).performClick();
		AppStart.run(Duration.ofMillis(100));
		return shadowOf(peticion).getNextStartedActivity();
	}

	private static Set<String> capas(GoogleMap mapa, Set<String> capas) {
		capas.clear();
		for (Marker marker : mapa.getMarkers()) {
			if (marker.getSnippet() != null) {
				// Keeps only the part of the snippet before the first hyphen, so "camara-12"
				// counts as the layer "camara".
				capas.add(marker.getSnippet().replaceAll("-.*", ""));
			}
		}
		return capas;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
