/*
 * Drives RecargaDetalleActivity under Robolectric as the map would start it. Each test has a bare
 * host Activity call a LaunchUtils launcher, then builds the detail screen from the intent the
 * host's shadow recorded. Fuel stations come from the gasolineras service, whose answers
 * Respuestas collects. Charging points come from the first sync that SplashActivity starts.
 * Through the class's @Config, the DeviceGeocoder shadow replaces Geocoder.getFromLocation in
 * every test, and the station tests set its static address list before launching.
 */
package com.zenmeren.alphabet.mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationCache;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.custom.ParcelableGeoPoint;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.rutas.RutasMapaActivity;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.webservices.Respuestas;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasRequest;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasResponse;
import com.zenmeren.commons.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The detail of a fuel station from the SOAP service and of a synced charging point, opened as the
 * map's list row or info window opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecargaDetalleActivityTest.DeviceGeocoder.class)
public class RecargaDetalleActivityTest {

	/** The device's geocoder: Robolectric's keeps its results per Geocoder, the app makes its own. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static because Robolectric makes a shadow for each Geocoder the app creates, and every
		 * one of them must see what the test set. Null stands for a geocoder with no service.
		 * end() never resets it, so a test that reaches the geocoder sets it first.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			if (addresses == null) {
				throw new IOException("sin servicio");
			}
			return addresses.subList(0, Math.min(maxResults, addresses.size()));
		}
	}

	/**
	 * JUnit makes a new test instance for each test, so each test gets a fresh host whose shadow
	 * holds only the intents that test started.
	 */
	private final Activity mapa = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void end() throws Exception {
		// Ends the app process after every test, so cached state, tables and the app mode don't
		// carry over into the next one.
		AppStart.endProcess();
	}

	@Test
	public void aStationFromTheServiceShowsItsPriceTheAddressTheDeviceFindsAndTheWayThere() throws Exception {
		Gasolinera granVia = granViaFromTheService();
		// The device's part: its geocoder's address there, and the map's first fix
		Address address = new Address(new Locale("es", "ES"));
		address.setAddressLine(0, "Calle Gran Vía, 62");
		address.setAddressLine(1, "28013 Madrid");
		address.setLocality("Madrid");
		address.setCountryName("España");
		DeviceGeocoder.addresses = Arrays.asList(address);
		// Sol becomes the route's origin, as the extras and the URL checked at the end confirm.
		AlphabetApplicationCache.getInstance().setDeviceLocation(Respuestas.SOL);

		LaunchUtils.launchGasolineraDetalle(mapa, granVia);
		final RecargaDetalleActivity detalle = Robolectric.buildActivity(RecargaDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		// The address arrives after the screen is set up, so the test waits for it before reading
		// any field; the wait's result is asserted.
		assertTrue(AppStart.until(() -> text(detalle, R.id.recarga_detalle_direccion).length() > 0));
		// The service's empresa "E.S. Gran Vía" is shown in upper case.
		assertEquals("E.S. GRAN VÍA", text(detalle, R.id.recarga_detalle_nombre));
		assertEquals("1.459", text(detalle, R.id.recarga_detalle_precio_text));
		assertEquals("Calle Gran Vía, 62, Madrid, España", text(detalle, R.id.recarga_detalle_direccion));
		// The address found is also written back to the station's row, looked up by its oid.
		assertEquals("Calle Gran Vía, 62, Madrid, España", ((Gasolinera) GasolineraTable.getCurrent().findOneByPk(granVia.getOid())).getDireccion());
		// A station has no phone, mail or web rows (those of a charging point)
		assertEquals(View.GONE, detalle.findViewById(R.id.recarga_detalle_telefono_container).getVisibility());

		// "Cómo llegar": the route from the device to the station
		detalle.findViewById(R.id.recarga_detalle_distancia_button).performClick();
		Intent ruta = shadowOf(detalle).getNextStartedActivity();
		assertEquals(RutasMapaActivity.class.getName(), ruta.getComponent().getClassName());
		// Geo points hold microdegrees: 40.4168 × 1,000,000 = 40416800, and -3.7058 gives
		// -3705800, matching the degrees in the URL.
		assertEquals(40416800, ((ParcelableGeoPoint) ruta.getParcelableExtra("EXTRA_KEY_RUTA_ORIGEN_GP")).getLatitude());
		assertEquals(-3705800, ((ParcelableGeoPoint) ruta.getParcelableExtra("EXTRA_KEY_RUTA_DESTINO_GP")).getLongitude());
		// The request URL carries plain degrees, with the device as origin and the station as
		// destination.
		assertTrue(ruta.getStringExtra("EXTRA_KEY_RUTA_REQUEST_URL").endsWith("&origin=40.4168,-3.7038&destination=40.4203,-3.7058"));
	}

	@Test
	public void aStationWhoseAddressTheGeocoderCannotGetShowsWithoutOneAndKeepsNone() throws Exception {
		Gasolinera granVia = granViaFromTheService();
		// The device's geocoder has no service
		DeviceGeocoder.addresses = null;

		LaunchUtils.launchGasolineraDetalle(mapa, granVia);
		final RecargaDetalleActivity detalle = Robolectric.buildActivity(RecargaDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		// The address never fills here, so the test waits on the name instead.
		assertTrue(AppStart.until(() -> text(detalle, R.id.recarga_detalle_nombre).length() > 0));
		assertEquals("", text(detalle, R.id.recarga_detalle_direccion));
		// getStringNullSafe lets either a null or an empty stored address pass.
		assertEquals("", StringUtils.getStringNullSafe(((Gasolinera) GasolineraTable.getCurrent().findOneByPk(granVia.getOid())).getDireccion()));
	}

	/** As MapaActivity.makeGasolinerasCall: the service gives no address. */
	private static Gasolinera granViaFromTheService() throws Exception {
		// Logs in first, before the service is asked for stations.
		Respuestas.login();
		Respuestas respuestas = new Respuestas();
		AlphabetApplication.getInstance().getGasolinerasService().setRequestParameters("GOA", Respuestas.SOL, 0.05f, true);
		// Respuestas is passed as the callback of the asynchronous call, and next() reads its
		// answer as a GasolinerasResponse.
		AlphabetApplication.getInstance().getGasolinerasService().getGasolinerasAsync(new GasolinerasRequest(), respuestas);
		Gasolinera granVia = null;
		for (Gasolinera gasolinera : respuestas.next(GasolinerasResponse.class).getGasolineras()) {
			// Keeps the last match. If no station has that empresa, the method returns null.
			if ("E.S. Gran Vía".equals(gasolinera.getEmpresa())) {
				granVia = gasolinera;
			}
		}
		return granVia;
	}

	@Test
	public void aChargingPointShowsItsPlugsAndCallsMailsAndOpensItsWeb() throws Exception {
		// Waits for the first start to reach its next screen.
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Waits until the sync has filled the charging point table.
		assertTrue(AppStart.until(() -> !PuntoRecargaTable.getCurrent().findAll().isEmpty()));
		PuntoRecarga plazaMayor = null;
		for (PuntoRecarga punto : PuntoRecargaTable.getCurrent().findAll()) {
			if ("Recarga Plaza Mayor".equals(punto.getNombre())) {
				plazaMayor = punto;
			}
		}

		LaunchUtils.launchPuntoRecargaDetalle(mapa, plazaMayor);
		// Keeps the controller so the test can replay lifecycle steps on the same screen.
		ActivityController<RecargaDetalleActivity> controller = Robolectric.buildActivity(RecargaDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup();
		// Back from the map its address opens: resumed again
		controller.pause().resume();
		RecargaDetalleActivity detalle = controller.get();
		assertEquals("Recarga Plaza Mayor", text(detalle, R.id.recarga_detalle_nombre));
		assertEquals("Calle Mayor 1, Madrid", text(detalle, R.id.recarga_detalle_direccion));
		// stubs/data/punto_recarga_tipo_enchufe.csv: a Schuko for motorbikes, a Mennekes for cars
		LinearLayout enchufes = (LinearLayout) detalle.findViewById(R.id.enchufes_row_container);
		// One row per plug type.
		assertEquals(2, enchufes.getChildCount());
		// The Mennekes row comes first, and the second row's count is 1.
		assertEquals("Mennekes (Tipo 2)", ((TextView) enchufes.getChildAt(0).findViewById(R.id.enchufes_tipo_texto)).getText().toString());
		assertEquals("1", ((TextView) enchufes.getChildAt(1).findViewById(R.id.enchufes_num)).getText().toString());
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.enchufes_icon_coches).getVisibility());
		// Both the car and motorbike icons show, one for each kind of plug present.
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.enchufes_icon_motos).getVisibility());

		// The phone row asks for confirmation first. Only the dialog's positive button, plus 100
		// ms of app time, starts the call.
		detalle.findViewById(R.id.recarga_detalle_telefono).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.run(Duration.ofMillis(100));
		// The tel: URI keeps the number's spaces.
		assertEquals("tel:910 000 001", shadowOf(detalle).getNextStartedActivity().getDataString());
		detalle.findViewById(R.id.recarga_detalle_email).performClick();
		// Mail and web go out through a chooser, so the real intent is its EXTRA_INTENT.
		Intent mail = shadowOf(detalle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("recarga@plazamayor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		detalle.findViewById(R.id.recarga_detalle_web).performClick();
		Intent web = shadowOf(detalle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.recarga-plazamayor.example", web.getDataString());

		detalle.findViewById(R.id.recarga_detalle_favicon_button).performClick();
		// The favourite button stores the charging point through FavoritosManager.
		assertTrue(FavoritosManager.isFavorito(plazaMayor));
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
