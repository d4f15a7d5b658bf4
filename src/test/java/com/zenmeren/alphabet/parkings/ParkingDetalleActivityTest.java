/*
 * Opens the parking detail screen twice: first by a Places reference string through LaunchUtils,
 * then by the saved Establecimiento. Each launch is made from a bare Activity, whose shadow yields
 * the started intent, and that intent builds ParkingDetalleActivity. The info rows are filled
 * asynchronously, so AppStart.until waits for four of them before reading the texts. Opening by
 * reference saves the parking under the hash of its coordinate string; the favourite star marks
 * that row, and opening by id shows the same name from it.
 */
package com.zenmeren.alphabet.parkings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LaunchUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A parking opened by its Places reference, as the route screen opens it, then by its id, as the
 * map and the favourites open it (stubs/data/places.csv).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetalleActivityTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aParkingByReferenceIsFetchedSavedAndShownThenOpensByItsId() throws Exception {
		// A bare Activity is enough as the caller, because only the intent it starts is used.
		Activity ruta = Robolectric.buildActivity(Activity.class).setup().get();
		LaunchUtils.launchParkingDetalleByReference(ruta, "mad_pk_01");
		ParkingDetalleActivity detalle = Robolectric.buildActivity(ParkingDetalleActivity.class, shadowOf(ruta).getNextStartedActivity()).setup().get();
		final ViewGroup info = (ViewGroup) detalle.findViewById(R.id.parking_detalle_info_container);
		// The container gets its rows after the place details arrive; rows 0, 1 and 3 hold the
		// hours, the phone and the address, and row 2 is not checked.
		assertTrue(AppStart.until(() -> info.getChildCount() == 4));
		assertEquals("Parking Plaza Mayor", ((TextView) detalle.findViewById(R.id.parking_detalle_nombre)).getText().toString());
		assertTrue(text(info, 0).contains("Lunes: 00:00 - 23:59"));
		assertEquals("913 66 21 01", text(info, 1));
		assertEquals("Plaza Mayor, s/n, Madrid", text(info, 3));

		// Saved under the id the map gives it, so the star and the map find the same row
		Establecimiento parking = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk((long) "40.4153_-3.7074".hashCode());
		// The row found by the coordinate-hash key still holds the reference it was opened by,
		// which ties the two ways of opening together.
		assertEquals("mad_pk_01", parking.getReference());
		// The star acts on the saved row, so isFavorito on the object loaded by key sees the
		// change.
		detalle.findViewById(R.id.parking_detalle_favicon_button).performClick();
		assertTrue(FavoritosManager.isFavorito(parking));

		Activity mapa = Robolectric.buildActivity(Activity.class).setup().get();
		// Launching with the entity itself produces the by-id intent.
		LaunchUtils.launchEstablecimientoDetalle(mapa, parking);
		ParkingDetalleActivity porId = Robolectric.buildActivity(ParkingDetalleActivity.class, shadowOf(mapa).getNextStartedActivity()).setup().get();
		final ViewGroup infoPorId = (ViewGroup) porId.findViewById(R.id.parking_detalle_info_container);
		assertTrue(AppStart.until(() -> infoPorId.getChildCount() == 4));
		assertEquals("Parking Plaza Mayor", ((TextView) porId.findViewById(R.id.parking_detalle_nombre)).getText().toString());
	}

	/**
	 * Each info row is a view containing its own text view with this id; row must be below
	 * getChildCount().
	 */
	private static String text(ViewGroup info, int row) {
		return ((TextView) info.getChildAt(row).findViewById(R.id.parking_detalle_info_item_text)).getText().toString();
	}
}
