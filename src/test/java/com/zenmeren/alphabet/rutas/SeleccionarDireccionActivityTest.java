/*
 * Opens the address selector as the origin picker, types a town and waits for five suggestion
 * rows. It then checks each row's name in order and which part of that name is bold.
 * AppStart.endProcess runs after the test.
 */
package com.zenmeren.alphabet.rutas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The origin picker's suggestions: "Mi ubicación" first, then the Places predictions, the typed
 * word in bold where it is in the place's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SeleccionarDireccionActivityTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void suggestionsMatchingTheCityShowTheirNames() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeleccionarDireccionActivity.class);
		// Opens the screen in origin mode; the asserted first row belongs to that mode.
		intent.putExtra("EXTRA_KEY_SELECT_ORIGIN", true);
		SeleccionarDireccionActivity selector = Robolectric.buildActivity(SeleccionarDireccionActivity.class, intent).setup().get();
		((EditText) selector.findViewById(R.id.seleccionar_direccion_lugar)).setText("toledo");
		final ListView lugares = (ListView) selector.findViewById(R.id.seleccionar_direccion_listado);
		// Both counts must reach 5. getCount counts the adapter's rows and getChildCount the views
		// laid out, and getChildAt below reads only laid-out views, so waiting on the adapter
		// alone could leave rows unread.
		assertTrue(AppStart.until(() -> lugares.getCount() == 5 && lugares.getChildCount() == 5));
		String[] nombres = { "Mi ubicación", "Toledo", "Bicicletas Toledo", "Restaurante Adolfo", "Parking Paseo de Recaredo" };
		for (int i = 0; i < nombres.length; i++) {
			Spanned nombre = (Spanned) ((TextView) lugares.getChildAt(i).findViewById(R.id.sdli_place_name)).getText();
			assertEquals(nombres[i], nombre.toString());
			// Joins the text under every StyleSpan in the order getSpans gives them. A name with
			// one bold span yields exactly that span's text, and a name with none yields an empty
			// string.
			String negrita = "";
			for (StyleSpan span : nombre.getSpans(0, nombre.length(), StyleSpan.class)) {
				negrita += nombre.subSequence(nombre.getSpanStart(span), nombre.getSpanEnd(span));
			}
			// Rows 1 and 2 have 'Toledo' in their names and must show it bold; rows 0, 3 and 4
			// must have no bold span at all.
			assertEquals(i == 1 || i == 2 ? "Toledo" : "", negrita);
		}
	}
}
