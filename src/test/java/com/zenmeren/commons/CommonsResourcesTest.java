/*
 * Checks that the com.zenmeren.commons library's resource ids resolve in the app's resource table
 * to the same type and name, then opens two screens that load those resources. The first test
 * reads each id from the nested R class by reflection and compares it with what Resources reports
 * for that id. The other two build the tab host activity and a BaseActivity subclass and check the
 * views and dialog strings they come up with.
 */
package com.zenmeren.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenmeren.commons.scrollatabletabactivity.ScrollableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The fixed ids of the checked-in com.zenmeren.commons.R, which the library code uses, name the
 * same resources in the app's compiled resources (res/values/public.xml pins them).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonsResourcesTest {

	/**
	 * Each entry is "type/name": the type names the nested R class (R$string, R$anim, ...) and the
	 * name its static field; a missing field makes the test throw NoSuchFieldException rather than
	 * fail an assertion.
	 */
	private static final String[] USED = { "string/error", "string/ok", "string/info",
			"string/obteniendo_posicion_actual", "anim/animation_none", "anim/grow_from_center",
			"anim/shrink_from_center", "anim/slide_from_bottom", "anim/slide_from_left",
			"anim/slide_from_right", "anim/slide_from_top", "drawable/agenda_daily_event",
			"drawable/bottom_bar", "drawable/bottom_bar_highlight", "layout/scrollable_tab_host",
			"id/scrolltab_parent", "id/contentViewLayout", "id/bottomBar", "id/bottomMenu",
			"id/nav_arrow_left", "id/nav_arrow_right" };

	public static class Pantalla extends BaseActivity {
		/**
		 * Gives the test a way to call the base class's error dialog from outside the activity.
		 */
		void avisarError(String message) {
			showErrorMessage(message);
		}
	}

	@Test
	public void eachIdTheLibraryUsesNamesItsResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (String resource : USED) {
			String[] typeAndName = resource.split("/");
			// getInt(null) reads the static int constant, for "id/bottomBar" the field
			// R$id.bottomBar.
			int id = Class.forName("com.zenmeren.commons.R$" + typeAndName[0]).getField(typeAndName[1]).getInt(null);
			// The name is rebuilt from the app's resources, so an id that points elsewhere shows a
			// different type or entry, and the message names the resource in question.
			assertEquals(resource, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
		}
	}

	@Test
	public void theTabHostLayoutComesUpWithItsViews() {
		ScrollableTabActivity tabs = Robolectric.buildActivity(ScrollableTabActivity.class).setup().get();
		assertTrue(tabs.findViewById(R.id.bottomBar) instanceof HorizontalScrollView);
		assertTrue(tabs.findViewById(R.id.bottomMenu) instanceof LinearLayout);
		assertTrue(tabs.findViewById(R.id.contentViewLayout) instanceof FrameLayout);
	}

	@Test
	public void theBaseActivityTitlesItsErrorDialogWithTheLibraryStrings() {
		Pantalla pantalla = Robolectric.buildActivity(Pantalla.class).setup().get();
		pantalla.avisarError("Sin conexión");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected texts are what the app's resources give, so a resource renamed or repointed
		// shows up here.
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals("Aceptar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
