/*
 * Builds a fully set-up activity before each test, calls the static dialog helpers of
 * InfoAlertManager and ErrorAlertManager over it, then takes the dialog they showed from
 * ShadowAlertDialog.getLatestAlertDialog and clicks its buttons. After each click the main looper
 * is idled so the queued click handling runs before the asserts. The tests check title, message
 * and button text, that the given listener hears the click, that accepting the finishing error
 * dialog finishes the activity, and that nothing is shown over a finishing activity.
 */
package com.zenmeren.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The info and error dialogs of InfoAlertManager and ErrorAlertManager over an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertManagersTest {

	private Activity activity;

	@Before
	public void activity() {
		// setup() takes the activity through its start-up calls so it can host a dialog; each test
		// gets a fresh one.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void anInfoDialogShowsItsMessageAndItsButtonCallsTheListener() {
		// One entry per listener call, holding the button id the dialog passed.
		final ArrayList<Integer> pulsados = new ArrayList<Integer>();
		InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(activity, "Ruta",
				"¿Guardar la ruta?", "Aceptar", "Cancelar", null, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pulsados.add(which);
					}
				});

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Ruta", shadowOf(dialog).getTitle().toString());
		assertEquals("¿Guardar la ruta?", shadowOf(dialog).getMessage().toString());
		assertEquals("Aceptar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button is the one clicked, so this checks that the listener given last, not
		// the null one, is wired to the cancel action.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog hands the click and its dismissal to the main looper, so the queue must run
		// before the count and isShowing are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pulsados.size());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anErrorDialogThatEndsTheScreenFinishesItOnAccept() {
		ErrorAlertManager.showErrorDialogWithActivityToFinish(activity, "Sin conexión", "Aceptar");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sin conexión", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nothingIsShownOverAScreenThatIsClosing() {
		// The activity is finishing before either helper runs; a null latest dialog proves that
		// neither of them showed anything.
		activity.finish();
		InfoAlertManager.showInfoDialog(activity, "Tarde", "Aceptar");
		ErrorAlertManager.showErrorDialog(activity, "Tarde", "Aceptar");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
