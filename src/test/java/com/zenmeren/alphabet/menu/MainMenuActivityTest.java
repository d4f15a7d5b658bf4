/*
 * Takes the app through the splash and first sync, builds MainMenuActivity from the intent that
 * results, and checks what each entry starts. Items 1 and 3 start nothing and instead show the
 * subitems grid. assertMapas walks that grid's map modes and then closes it with the grid's own
 * entry. click asserts the grid is visible, clicks, runs 100 ms and reads the next intent from the
 * menu field. The second test changes the app mode while the menu is paused and checks the submenu
 * after resume.
 */
package com.zenmeren.alphabet.menu;

import static com.zenmeren.alphabet.AlphabetApplicationStaticResources.MAP_MODE_CAMARAS;
import static com.zenmeren.alphabet.AlphabetApplicationStaticResources.MAP_MODE_OCIO;
import static com.zenmeren.alphabet.AlphabetApplicationStaticResources.MAP_MODE_PARKING;
import static com.zenmeren.alphabet.AlphabetApplicationStaticResources.MAP_MODE_RECARGA;
import static com.zenmeren.alphabet.AlphabetApplicationStaticResources.MAP_MODE_TALLERES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.ContactoWebActivity;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.custom.MainMenuItem;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.masinfo.MasInfoActivity;
import com.zenmeren.alphabet.micoche.MiCocheActivity;
import com.zenmeren.alphabet.rutas.RutasFavoritasListActivity;
import com.zenmeren.alphabet.rutas.RutasPeticionActivity;
import com.zenmeren.alphabet.servicios.ServiciosListActivity;
import com.zenmeren.alphabet.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The main menu as the first start opens it (splash and first sync against the stub sync server).
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/**
	 * click reads started intents from this field, so each test assigns it before its first click.
	 */
	private MainMenuActivity menu;

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void eachItemStartsItsScreen() throws Exception {
		Intent start = AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		menu = Robolectric.buildActivity(MainMenuActivity.class, start).setup().get();
		GridView items = (GridView) menu.findViewById(R.id.main_menu_grid_items);
		GridView subitems = (GridView) menu.findViewById(R.id.main_menu_grid_subitems);

		// Six items, at positions 0 to 5.
		assertEquals(6, items.getAdapter().getCount());
		assertEquals(MiCocheActivity.class.getName(), click(items, 0).getComponent().getClassName());
		assertEquals(RutasPeticionActivity.class.getName(), click(items, 2).getComponent().getClassName());
		assertEquals(ServiciosListActivity.class.getName(), click(items, 4).getComponent().getClassName());
		assertEquals(MasInfoActivity.class.getName(), click(items, 5).getComponent().getClassName());

		// Mapa: fuel stations (conventional mode), itself (back), parkings, leisure, cameras, workshops
		assertNull(click(items, 1));
		// In the conventional submenu, position 1 is the submenu's own entry (null mode), and
		// positions 0 and 2 to 5 open map modes.
		assertMapas(subitems, false, 1, MAP_MODE_RECARGA, null, MAP_MODE_PARKING, MAP_MODE_OCIO, MAP_MODE_CAMARAS, MAP_MODE_TALLERES);

		// Favoritos: the same in favourites mode, itself (back) fourth, and the favourite routes
		assertNull(click(items, 3));
		// In favourites mode, position 5 is the favourite routes list, not a map, so it is null in
		// the list that follows, as is position 3.
		assertEquals(RutasFavoritasListActivity.class.getName(), click(subitems, 5).getComponent().getClassName());
		assertMapas(subitems, true, 3, MAP_MODE_RECARGA, MAP_MODE_PARKING, MAP_MODE_OCIO, null, MAP_MODE_CAMARAS, null, MAP_MODE_TALLERES);

		// The 24-hour line (stubs/data/app_info.csv) is called after its confirmation
		menu.findViewById(R.id.main_menu_footer_24h_container).performClick();
		// Nothing starts before the confirmation.
		assertNull(shadowOf(menu).getNextStartedActivity());
		AlertDialog confirmacion = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirmacion).getMessage().toString().contains("900 100 200"));
		confirmacion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's work run before the call intent is read.
		AppStart.run(Duration.ofMillis(100));
		Intent llamada = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:900 100 200", llamada.getDataString());

		menu.findViewById(R.id.main_menu_footer_mail_container).performClick();
		Intent contacto = shadowOf(menu).getNextStartedActivity();
		assertEquals(ContactoWebActivity.class.getName(), contacto.getComponent().getClassName());
		// The contact page URL must be https.
		assertTrue(contacto.getStringExtra("EXTRA_KEY_URL").startsWith("https://"));
	}

	@Test
	public void backFromAScreenThatChangedTheModeTheMapSubmenuHasTheNewModesOptions() throws Exception {
		Intent start = AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class, start).setup();
		menu = controller.get();
		GridView items = (GridView) menu.findViewById(R.id.main_menu_grid_items);
		GridView subitems = (GridView) menu.findViewById(R.id.main_menu_grid_subitems);

		// From Mapa's submenu to the fuel stations' map, whose filters switch the app to electric
		assertNull(click(items, 1));
		assertEquals(MapaActivity.class.getName(), click(subitems, 0).getComponent().getClassName());
		// Pausing, changing the mode, then resuming mimics returning from the map. The menu must
		// rebuild its submenu on resume.
		controller.pause();
		LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
		controller.resume();

		assertNull(click(items, 1));
		// After the switch to electric, the first subitem is the charging points option.
		assertEquals("MENU_OPTION_ID_PUNTOS_RECARGA", ((MainMenuItem) subitems.getAdapter().getItem(0)).getId());
	}

	/**
	 * Each map mode opens MapaActivity in it (null: not a map); then the submenu's own entry, at
	 * back, closes it.
	 */
	private void assertMapas(GridView subitems, boolean favoritos, int back, Long... modos) {
		for (int i = 0; i < modos.length; i++) {
			// Null positions are skipped: they are the submenu's own entry or not a map.
			if (modos[i] != null) {
				Intent mapa = click(subitems, i);
				assertEquals(MapaActivity.class.getName(), mapa.getComponent().getClassName());
				assertEquals(modos[i], mapa.getSerializableExtra("EXTRA_KEY_MAP_MODE_TYPE"));
				// The default is !favoritos, so a missing extra fails.
				assertEquals(favoritos, mapa.getBooleanExtra("EXTRA_KEY_FAVORITOS_MODE", !favoritos));
			}
		}
		// The own entry hides the grid. Because click asserts visibility, the grid cannot be
		// clicked again until its item reopens it.
		assertNull(click(subitems, back));
		assertEquals(View.GONE, subitems.getVisibility());
	}

	private Intent click(GridView grid, int position) {
		assertEquals(View.VISIBLE, grid.getVisibility());
		// No view is passed, and the item id equals the position.
		grid.performItemClick(null, position, position);
		AppStart.run(Duration.ofMillis(100));
		return shadowOf(menu).getNextStartedActivity();
	}
}
