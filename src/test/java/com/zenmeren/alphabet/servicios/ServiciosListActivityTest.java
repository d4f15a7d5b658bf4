/*
 * Lets the splash screen finish the first sync, opens the services list and checks it has four
 * entries. It then walks each entry into its detail screen, checking the contact rows shown and
 * the intent each row's tap starts. detalle taps an entry and builds the detail activity from the
 * intent the list started. click taps a view, lets 100 ms run and returns the next started intent,
 * and text reads a TextView's content.
 */
package com.zenmeren.alphabet.servicios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The services list and each service's detail, with the contact data of the first sync
 * (stubs/data/app_info.csv).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiciosListActivityTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void eachServiceOpensItsDetailWithItsWaysOfContact() throws Exception {
		// Waits until the splash moves on, so the synced contact data is in place before the list
		// is built.
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		ServiciosListActivity servicios = Robolectric.buildActivity(ServiciosListActivity.class).setup().get();
		ListView lista = (ListView) servicios.findViewById(R.id.servicios_list_activity_list);
		assertEquals(4, lista.getAdapter().getCount());

		// Fines: a call to their line (after its confirmation) and an e-mail
		ServiciosDetalleActivity multas = detalle(servicios, lista, 0, "Multas");
		// Tapping the phone row opens an AlertDialog rather than starting a call, so its message
		// is checked instead of a started intent.
		multas.findViewById(R.id.servicios_detalle_phone_container).performClick();
		assertEquals("¿Quieres llamar al 900 100 300?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The started intent carries the send intent in its EXTRA_INTENT extra, so it is unwrapped
		// before its action and addresses are checked.
		Intent email = click(multas, R.id.servicios_detalle_mail_container).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "multas@fleetservice.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		ServiciosDetalleActivity renting = detalle(servicios, lista, 1, "Renting");
		assertEquals("http://www.renting-service.example", text(renting, R.id.servicios_detalle_web_text));
		// Here the web row's text and the data of the intent its tap starts are the same address.
		assertEquals("http://www.renting-service.example", click(renting, R.id.servicios_detalle_web_container).getDataString());

		// The licence points' row names the service rather than its address
		ServiciosDetalleActivity puntos = detalle(servicios, lista, 2, "Puntos del carné");
		assertEquals("Puntos del carné", text(puntos, R.id.servicios_detalle_web_text));
		// Although the row shows the service's name, the tap still opens the address.
		assertEquals("http://sync.fleetservice.example/puntos", click(puntos, R.id.servicios_detalle_web_container).getDataString());

		ServiciosDetalleActivity guia = detalle(servicios, lista, 3, "Guía del conductor");
		assertEquals("Descargar la guía del conductor", text(guia, R.id.servicios_detalle_download_text));
		// The download row opens the PDF address with ACTION_VIEW.
		Intent descarga = click(guia, R.id.servicios_detalle_download_container);
		assertEquals(Intent.ACTION_VIEW, descarga.getAction());
		assertEquals("http://sync.fleetservice.example/guia-conductor.pdf", descarga.getDataString());
	}

	/** Taps the list's entry and opens the detail it starts, which must show that title. */
	private static ServiciosDetalleActivity detalle(ServiciosListActivity servicios, ListView lista, int position, String title) {
		// A null view, with the position given as both position and id, is enough to fire the
		// list's item listener as a tap would.
		lista.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent from the shadow's queue, so each call here
		// gets only the intent of this tap.
		Intent intent = shadowOf(servicios).getNextStartedActivity();
		ServiciosDetalleActivity detalle = Robolectric.buildActivity(ServiciosDetalleActivity.class, intent).setup().get();
		assertEquals(title, text(detalle, R.id.servicios_detalle_title));
		// isShown holds only when the description and all its ancestors are visible.
		assertTrue(detalle.findViewById(R.id.servicios_detalle_description).isShown());
		return detalle;
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Gives the app 100 ms on AppStart's clock before reading the intent, so a start made
		// after the click rather than during it is also caught.
		AppStart.run(Duration.ofMillis(100));
		// Robolectric returns null here when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
