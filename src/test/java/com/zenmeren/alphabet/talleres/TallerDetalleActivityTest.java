/*
 * Runs the first sync until brands are stored, logs in and fetches workshops around Sol through
 * the application's SOAP service, picking 'Auto Chamberí' from the answer. The workshop is then
 * opened twice through LaunchUtils from a bare activity, and each TallerDetalleActivity is built
 * from the intent that launch starts. The first opening checks the name, brands, category text and
 * service icons, and that confirming the phone dialog dials the number. The second opening follows
 * the deletion of Audi from the brand table and checks the brands row without it.
 */
package com.zenmeren.alphabet.talleres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.model.MarcaVehiculoTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.utils.LaunchUtils;
import com.zenmeren.alphabet.webservices.Respuestas;
import com.zenmeren.alphabet.webservices.talleres.TalleresRequest;
import com.zenmeren.alphabet.webservices.talleres.TalleresResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * A workshop from the SOAP service, with the synced brands and category texts.
 */
@RunWith(RobolectricTestRunner.class)
public class TallerDetalleActivityTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aWorkshopShowsItsBrandsCategoryAndServicesAndCallsIt() throws Exception {
		// The first sync brings the brands and category texts; then the map's SOAP call
		AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// The splash moving on does not prove the brands are stored, so the test also waits for
		// the brand table to be non-empty.
		assertTrue(AppStart.until(() -> !MarcaVehiculoTable.getCurrent().findAll().isEmpty()));
		// Login must come first: it stores the session token the workshop call uses.
		Respuestas.login();
		Respuestas respuestas = new Respuestas();
		// An empty type and the 0.05 region around Sol, the same parameters TalleresServiceTest
		// uses for its unfiltered call.
		AlphabetApplication.getInstance().getTalleresService().setRequestParameters("", Respuestas.SOL, 0.05f);
		AlphabetApplication.getInstance().getTalleresService().getTalleresAsync(new TalleresRequest(), respuestas);
		Taller chamberi = null;
		// next blocks until an answer arrives and fails unless it is a TalleresResponse. If
		// several entries share the name, the last one is kept, and chamberi stays null when none
		// does.
		for (Taller taller : respuestas.next(TalleresResponse.class).getTalleres()) {
			if ("Auto Chamberí".equals(taller.getNombre())) {
				chamberi = taller;
			}
		}

		// A plain Activity is enough to launch from; its shadow records the intent LaunchUtils
		// starts.
		Activity mapa = Robolectric.buildActivity(Activity.class).setup().get();
		LaunchUtils.launchTallerDetalle(mapa, chamberi);
		TallerDetalleActivity detalle = Robolectric.buildActivity(TallerDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		assertEquals("Auto Chamberí", text(detalle, R.id.taller_detalle_nombre));
		assertEquals("Audi - BMW", text(detalle, R.id.taller_detalle_info_marcas));
		assertTrue(text(detalle, R.id.layout_itc_info).contains("preferentes"));
		// Phone and address rows, then the icons of its three services
		ViewGroup info = (ViewGroup) detalle.findViewById(R.id.taller_detalle_info_container);
		// The info container's last child holds one view per service, three for this workshop.
		assertEquals(3, ((ViewGroup) info.getChildAt(info.getChildCount() - 1)).getChildCount());

		((android.view.View) detalle.findViewById(R.id.parking_detalle_info_item_text).getParent()).performClick();
		// The tap opens a confirmation dialog, and only its positive button leads to the dial
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.run(Duration.ofMillis(100));
		// The tel: data keeps the spaces of the number as the workshop has it.
		assertEquals("tel:914 476 530", shadowOf(detalle).getNextStartedActivity().getDataString());

		// A brand the server no longer has is left out, with no separator before the next
		MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName("Audi").hardDelete();
		// The same Taller object is launched again, so the change in brands can only come from the
		// brand table.
		LaunchUtils.launchTallerDetalle(mapa, chamberi);
		detalle = Robolectric.buildActivity(TallerDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		assertEquals("BMW", text(detalle, R.id.taller_detalle_info_marcas));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
