/*
 * Shows the offers notice over a real main menu twice. Cancelling dismisses it and starts nothing.
 * A new dialog's accept dismisses it and starts an activity; its intent, replayed into
 * OfertasWebActivity, makes the web view load the offers URL.
 */
package com.zenmeren.alphabet.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.OfertasWebActivity;
import com.zenmeren.alphabet.menu.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice before the offers page: cancel stays, accept opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OfertasAvisoDialogTest {

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void acceptingTheNoticeOpensTheOffersPage() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		OfertasAvisoDialog aviso = new OfertasAvisoDialog(menu);
		aviso.show();
		assertEquals("Vas a salir a la web de ofertas exclusivas para conductores. ¿Quieres continuar?",
				((TextView) aviso.findViewById(R.id.ofertas_aviso_dialog_text)).getText().toString());
		aviso.findViewById(R.id.ofertas_aviso_dialog_cancel_button).performClick();
		assertFalse(aviso.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// A new dialog is built because the first is already dismissed, so accept is tested on a
		// fresh notice.
		aviso = new OfertasAvisoDialog(menu);
		aviso.show();
		aviso.findViewById(R.id.ofertas_aviso_dialog_accept_button).performClick();
		assertFalse(aviso.isShowing());
		// getNextStartedActivity removes the intent it returns, so the earlier null check proves
		// cancel queued nothing that could be mistaken for this one.
		Intent ofertas = shadowOf(menu).getNextStartedActivity();
		WebView web = (WebView) Robolectric.buildActivity(OfertasWebActivity.class, ofertas).setup().get().findViewById(R.id.ofertas_web_activity_container);
		assertEquals("http://www.offers.example/movil-ofertas.php", shadowOf(web).getLastLoadedUrl());
	}
}
