/*
 * Sets up Mi coche after a first start, checks that the chosen fuel and brand survive the screen's
 * destruction, and then opens MapaActivity at a simulated GPS fix. It asserts that every station
 * the map loads is of that fuel. A fresh Mi coche then shows the saved brand, and switching to
 * electric with an autonomy is kept once the screen pauses. The static fix helper enables the GPS
 * provider on the shadow LocationManager and feeds it one location.
 */
package com.zenmeren.alphabet.micoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.micoche.adapters.MarcaSpinnerAdapter;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.alphabet.rutas.adapters.CombustibleSpinnerAdapter;
import com.zenmeren.alphabet.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Mi coche as a driver sets it up after the first start (brands from the first sync), and the map
 * that then asks the SOAP service for the fuel stations of his fuel.
 */
@RunWith(RobolectricTestRunner.class)
public class MiCocheActivityTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void theFuelAndBrandChosenPersistAndTheMapAsksForThatFuel() throws Exception {
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Keeps the controller so the screen can be torn down and the saved values read
		// afterwards.
		ActivityController<MiCocheActivity> controller = Robolectric.buildActivity(MiCocheActivity.class).setup();
		MiCocheActivity miCoche = controller.get();

		// Conventional (the default): fuel type shown, autonomy hidden
		assertEquals(View.VISIBLE, miCoche.findViewById(R.id.mi_coche_tipofuel_container).getVisibility());
		assertEquals(View.GONE, miCoche.findViewById(R.id.mi_coche_autonomia_container).getVisibility());
		Spinner fuel = (Spinner) miCoche.findViewById(R.id.mi_coche_tipofuel_spinner);
		// Selects by fuel code, looking up the index through the adapter.
		fuel.setSelection(((CombustibleSpinnerAdapter) fuel.getAdapter()).getSelectionIndexByValue("G95"));
		// The synced brands (stubs/data/marca_vehiculo.csv) after "No seleccionado"
		Spinner marca = (Spinner) miCoche.findViewById(R.id.mi_coche_marca_spinner);
		// 15 entries: "No seleccionado" plus the synced brands.
		assertEquals(15, marca.getAdapter().getCount());
		MarcaVehiculo seat = MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName("Seat");
		// Brands are selected by oid, not by position.
		marca.setSelection(((MarcaSpinnerAdapter) marca.getAdapter()).getSelectionIndexById(seat.getOid()));
		AppStart.run(Duration.ofMillis(100));
		// The values are read after destroy, so by then the choice must already be persisted.
		controller.pause().stop().destroy();
		assertEquals("G95", LoginUtils.getFuelType());
		assertEquals(seat.getOid(), LoginUtils.getMarcaVehiculo());

		// The map of fuel stations around Sol asks for 95 octane petrol (stubs/data/gasolineras.csv)
		fix(40.4168, -3.7038);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapaActivity.class);
		intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
		intent.putExtra("EXTRA_KEY_FAVORITOS_MODE", false);
		Robolectric.buildActivity(MapaActivity.class, intent).setup();
		// Waits for the service's stations to fill the table; the wait's result is asserted.
		assertTrue(AppStart.until(() -> !GasolineraTable.getCurrent().findAll().isEmpty()));
		String granVia = null;
		for (Gasolinera gasolinera : GasolineraTable.getCurrent().findAll()) {
			// Every station must be of the fuel saved above.
			assertEquals("G95", gasolinera.getTipoCombustible());
			if (gasolinera.getEmpresa().equals("E.S. Gran Vía")) {
				granVia = gasolinera.getPrecio();
			}
		}
		// Gran Vía's price for G95, which differs from the 1.459 other tests get for GOA.
		assertEquals("1.569", granVia);

		// Opened again it shows the brand chosen; electric mode, with its autonomy, is kept too
		controller = Robolectric.buildActivity(MiCocheActivity.class).setup();
		miCoche = controller.get();
		marca = (Spinner) miCoche.findViewById(R.id.mi_coche_marca_spinner);
		assertEquals(seat.getOid(), ((MarcaVehiculo) marca.getSelectedItem()).getOid());
		// The mode row toggles into electric, which swaps the fuel row for autonomy.
		miCoche.findViewById(R.id.mi_coche_modo_container).performClick();
		assertEquals(View.VISIBLE, miCoche.findViewById(R.id.mi_coche_autonomia_container).getVisibility());
		assertEquals(View.GONE, miCoche.findViewById(R.id.mi_coche_tipofuel_container).getVisibility());
		((EditText) miCoche.findViewById(R.id.mi_coche_autonomia_value)).setText("150");
		// The mode and an autonomy of 150 must be stored by the time the screen pauses.
		controller.pause();
		assertEquals(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO, LoginUtils.getCurrentAppMode());
		assertEquals(Integer.valueOf(150), AlphabetApplicationCache.getInstance().getAutonomiaMaxima());
	}

	private static void fix(double latitude, double longitude) {
		// Enables the GPS provider before simulating the fix.
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Stamps the fix with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);
	}
}
