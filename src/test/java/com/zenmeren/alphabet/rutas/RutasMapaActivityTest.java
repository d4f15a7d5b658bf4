package com.zenmeren.alphabet.rutas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.mapa.RecargaDetalleActivity;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * "Cómo llegar" from a detail screen in electric mode: the current autonomy first, then the route
 * map with what the directions replacement computed for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoderDelDispositivo.class)
public class RutasMapaActivityTest {

	@Before
	public void enSol() {
		EnRuta.enSol();
	}

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void anElectricRouteFromADetailScreenAsksForTheAutonomyFirst() throws Exception {
		// The first start's sync brings the app's info with its message for sharing the savings
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
		// The app follows the device's position (as the menu starts it for the radar detector)
		AlphabetApplication.getInstance().startListeningForLocationUpdates(10000, 100);
		// A charging point as the sync saves it (stubs/data/punto_recarga.csv)
		PuntoRecarga punto = new PuntoRecarga();
		punto.setNombre("Recarga Ifema");
		punto.setDireccion("Avenida del Partenon 5, Madrid");
		punto.setLocation(new LatLng(40.4644, -3.6163));
		assertTrue(punto.save().isSuccess());
		Intent detalle = new Intent(RuntimeEnvironment.getApplication(), RecargaDetalleActivity.class);
		detalle.putExtra("EXTRA_KEY_PUNTO_RECARGA_ID", punto.getOid());
		RecargaDetalleActivity activity = Robolectric.buildActivity(RecargaDetalleActivity.class, detalle).setup().get();
		AppStart.run(Duration.ofMillis(200));

		activity.findViewById(R.id.recarga_detalle_distancia_button).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog autonomia = ShadowDialog.getLatestDialog();
		assertTrue(autonomia instanceof RutasSetAutonomiaDialog);
		((EditText) autonomia.findViewById(R.id.rsad_autonomia_value)).setText("5");
		autonomia.findViewById(R.id.rsad_autonomia_aceptar).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getStringExtra("EXTRA_KEY_RUTA_REQUEST_URL").contains("electricmode=true"));

		RutasMapaActivity ruta = Robolectric.buildActivity(RutasMapaActivity.class, intent).setup().get();
		Polyline linea = EnRuta.linea(ruta);
		assertTrue(EnRuta.metros(linea.getPoints().get(linea.getPoints().size() - 1), punto.getLocation()) < 10);
		assertEquals("Recarga Ifema", ((TextView) ruta.findViewById(R.id.rutas_mapa_activity_header_destino)).getText().toString());
		// The savings of an electric car, and the server's word on the recharges a 5 km autonomy needs
		assertEquals(View.VISIBLE, ruta.findViewById(R.id.rutas_mapa_activity_ahorro_container).getVisibility());
		assertTrue(((TextView) ruta.findViewById(R.id.rmal_ahorroco2_value)).getText().toString().matches(".*\\d.*"));
		assertTrue(((TextView) ruta.findViewById(R.id.rmal_ahorroeuros_value)).getText().toString().matches(".*\\d.*"));
		String aviso = "";
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				aviso = shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		assertTrue(aviso, aviso.startsWith("Con tu autonomía actual (5 km) tendrás que recargar"));

		// Sharing the savings: the served message with this route's figures
		ruta.findViewById(R.id.rmal_share_icon).performClick();
		Intent compartir = shadowOf(ruta).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String texto = compartir.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(texto, texto.contains(((TextView) ruta.findViewById(R.id.rmal_ahorroco2_value)).getText() + " de CO2")
				&& texto.contains(((TextView) ruta.findViewById(R.id.rmal_ahorroeuros_value)).getText()));
	}
}
