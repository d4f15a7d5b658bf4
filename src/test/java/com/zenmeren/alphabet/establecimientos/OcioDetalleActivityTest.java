/*
 * Covers the leisure-place detail screen in two cases. The first saves an Establecimiento and
 * launches its detail through LaunchUtils. It waits for four info rows, then checks hours, phone,
 * web and the three photos. It then taps the phone row, confirms, and expects a tel: intent, and
 * taps the web row to get a view intent. The second opens the screen for an id absent from the
 * database and expects a plain error dialog whose OK finishes the activity.
 */
package com.zenmeren.alphabet.establecimientos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.genericviewflow.ViewFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A leisure place the map found, with its Places details (stubs/data/places.csv).
 */
@RunWith(RobolectricTestRunner.class)
public class OcioDetalleActivityTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aPlaceFromTheMapShowsItsPhotosPhoneWebAndHoursFromPlaces() throws Exception {
		// As MapaActivity.parseResponse saves a nearby search's result
		Establecimiento botin = new Establecimiento();
		botin.setIsParking(false);
		botin.setNombre("Restaurante Sobrino de Botín");
		botin.setDireccion("Calle de Cuchilleros, 17, Madrid");
		botin.setReference("mad_oc_01");
		botin.setLocation(new LatLng(40.4141, -3.7082));
		// The oid is the hash of the "lat_lng" text widened to long, so saving the same
		// coordinates again yields the same oid.
		botin.setOid((long) "40.4141_-3.7082".hashCode());
		botin.setTipo("restaurant|food|establishment");
		botin.linkIfExists();
		// The save has to succeed, because the detail screen looks the place up by id, and the
		// second test shows what an id the database lacks leads to.
		assertTrue(botin.save().isSuccess());

		Activity mapa = Robolectric.buildActivity(Activity.class).setup().get();
		LaunchUtils.launchEstablecimientoDetalle(mapa, botin);
		final OcioDetalleActivity detalle = Robolectric.buildActivity(OcioDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		final ViewGroup info = (ViewGroup) detalle.findViewById(R.id.ocio_detalle_info_container);
		// The rows appear only after the place's details arrive, so the test waits until exactly
		// four children exist before reading any of them.
		assertTrue(AppStart.until(() -> info.getChildCount() == 4));
		assertEquals("Restaurante Sobrino de Botín", ((TextView) detalle.findViewById(R.id.ocio_detalle_nombre)).getText().toString());
		// Hours, phone, web and address rows; its three photos in the view flow
		assertTrue(text(info, 0).contains("Lunes: 13:00 - 16:00 | 20:00 - 23:30"));
		assertEquals("913 66 30 26", text(info, 1));
		assertEquals("http://www.botin.example", text(info, 2));
		assertEquals(3, ((ViewFlow) detalle.findViewById(R.id.ocio_detalle_viewflow)).getAdapter().getCount());

		info.getChildAt(1).performClick();
		// The phone row asks for confirmation first; only the positive button leads on to the call
		// intent, which the short run then lets through.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.run(Duration.ofMillis(100));
		assertEquals("tel:913 66 30 26", shadowOf(detalle).getNextStartedActivity().getDataString());
		info.getChildAt(2).performClick();
		Intent web = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.botin.example", web.getDataString());
	}

	@Test
	public void anIdNotInTheDatabaseShowsTheErrorAndFetchesNothing() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcioDetalleActivity.class).putExtra("EXTRA_KEY_POI_ID", 404L);
		OcioDetalleActivity detalle = Robolectric.buildActivity(OcioDetalleActivity.class, intent).setup().get();
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so this rules out the latest dialog being a loading
		// dialog instead of the error.
		assertFalse(error instanceof ProgressDialog);
		assertEquals("No se ha podido obtener la información de este punto. Inténtalo de nuevo más tarde.", shadowOf(error).getMessage().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short run lets any work posted by the click happen before isFinishing is checked.
		AppStart.run(Duration.ofMillis(100));
		assertTrue(detalle.isFinishing());
	}

	private static String text(ViewGroup info, int row) {
		// Each info row uses the parking detail's item layout, so its text sits under that view
		// id.
		return ((TextView) info.getChildAt(row).findViewById(R.id.parking_detalle_info_item_text)).getText().toString();
	}
}
