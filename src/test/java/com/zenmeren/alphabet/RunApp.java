package com.zenmeren.alphabet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.rutas.RutasMapaActivity;
import com.zenmeren.alphabet.rutas.RutasPeticionActivity;
import com.zenmeren.alphabet.rutas.SeleccionarDireccionActivity;
import com.zenmeren.alphabet.rutas.ShadowGeocoderDelDispositivo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/**
 * Runs the app: the README's run command (stubs/with-servers.sh mvn -B -q test -Prun), skipped by
 * the normal test runs. SplashActivity starts with the real Application against the stub servers;
 * the main looper runs through the splash and the first sync, then through the main menu, its two
 * submenus and each screen its items open; from Ruta, a route to a place typed in its picker. Each
 * screen reached is saved as target/run/NN-Name.png and its visible texts are printed; a map
 * screen's search is waited for and what it put on the map (which the stand-in does not draw) is
 * printed. The device's part is a GPS fix at Puerta del Sol, Madrid, and a geocoder that knows Sol
 * and the Bernabéu stadium.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGeocoderDelDispositivo.class)
public class RunApp {

	private final File dir = new File("target/run");
	private int shots;

	@Test
	public void run() throws Exception {
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			old.delete();
		}
		Context app = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4168);
		fix.setLongitude(-3.7038);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);
		ShadowGeocoderDelDispositivo.conoce(
				new String[] { "Puerta del Sol", "40.41690", "-3.70350", "Puerta del Sol, 1", "Madrid" },
				new String[] { "Estadio Santiago Bernabéu, Madrid, España", "40.45310", "-3.68830", "Calle de Concha Espina, 1", "Madrid" });

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The first sync runs while the splash shows (its logo's fade-in is a view animation, which
		// only a display's frames would run: the logo stays out of the picture)
		run(Duration.ofMillis(1600));
		shoot(splash.get(), "SplashActivity");
		Intent next = AppStart.untilNextScreen(splash.get());
		if (next == null) {
			System.out.println("The splash stays: " + (ShadowDialog.getLatestDialog() == null ? "no answer from the sync" : "error dialog"));
			if (ShadowDialog.getLatestDialog() != null) {
				shoot(ShadowDialog.getLatestDialog(), "SplashActivity-error");
			}
			printHits();
			return;
		}
		Cursor appInfo = AlphabetApplication.getInstance().getAppDatabase().executeSelect("SELECT * FROM app_info");
		Cursor camaras = AlphabetApplication.getInstance().getAppDatabase().executeSelect("SELECT * FROM camara");
		System.out.println("The first sync (INITIAL_LOAD) stored " + appInfo.getCount() + " app_info row(s), "
				+ camaras.getCount() + " camara rows; the splash opens " + next.getComponent().getShortClassName());

		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup();
		run(Duration.ofMillis(300));
		MainMenuActivity mainMenu = menu.get();
		splash.pause().stop().destroy();
		shoot(mainMenu, "MainMenuActivity");
		GridView items = (GridView) mainMenu.findViewById(com.ingcarlease.carleaseapp.R.id.main_menu_grid_items);
		GridView subitems = (GridView) mainMenu.findViewById(com.ingcarlease.carleaseapp.R.id.main_menu_grid_subitems);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			items.performItemClick(null, i, i);
			run(Duration.ofMillis(100));
			if (subitems.getVisibility() == View.VISIBLE) {
				shoot(mainMenu, "MainMenuActivity-" + i);
				for (int j = 0; j < subitems.getAdapter().getCount(); j++) {
					subitems.performItemClick(null, j, j);
					run(Duration.ofMillis(100));
					open(mainMenu);
					if (subitems.getVisibility() != View.VISIBLE) {
						// The submenu's own entry closed it: open it again
						items.performItemClick(null, i, i);
						run(Duration.ofMillis(100));
					}
				}
				mainMenu.onBackPressed();
				run(Duration.ofMillis(100));
			} else {
				open(mainMenu);
			}
		}
		mainMenu.findViewById(com.ingcarlease.carleaseapp.R.id.main_menu_footer_24h_container).performClick();
		run(Duration.ofMillis(100));
		shoot(ShadowDialog.getLatestDialog(), "MainMenuActivity-llamada");
		ShadowDialog.getLatestDialog().dismiss();
		mainMenu.findViewById(com.ingcarlease.carleaseapp.R.id.main_menu_footer_mail_container).performClick();
		run(Duration.ofMillis(100));
		open(mainMenu);
		AppStart.until(() -> AlphabetApplication.getInstance().getAppDatabase().getLastSync() != null);
		System.out.println("The periodic sync's first full sync ran: last sync " + AlphabetApplication.getInstance().getAppDatabase().getLastSync());
		printHits();
		AppStart.endProcess();
	}

	/**
	 * Starts the screen the menu asked for, as the system would, and shows it.
	 */
	private void open(Activity from) throws IOException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return;
		}
		String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			run(Duration.ofMillis(500));
			GoogleMap map = map(screen.get());
			if (map != null) {
				// Its search: until its points show or its progress dialog has gone
				AppStart.until(() -> map.getMarkers().stream().anyMatch(marker -> marker.getTitle() != null)
						|| !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
			}
			shoot(screen.get(), name);
			if (map != null) {
				printMap(map);
			}
			if (screen.get() instanceof RutasPeticionActivity) {
				ruta((RutasPeticionActivity) screen.get());
			}
			screen.pause().stop().destroy();
			run(Duration.ofMillis(100));
		} catch (Throwable e) {
			System.out.println("== " + name + " " + intent.getExtras() + " did not open: " + e);
		}
	}

	/**
	 * Asks Ruta for a route from the device's position to the first place its picker suggests for
	 * "estadio" (the keyboard's Done), and shows the route map once its line is drawn.
	 */
	private void ruta(RutasPeticionActivity peticion) throws Exception {
		peticion.findViewById(com.ingcarlease.carleaseapp.R.id.rutas_peticion_destino_value).performClick();
		Intent pick = shadowOf(peticion).getNextStartedActivity();
		SeleccionarDireccionActivity selector = Robolectric.buildActivity(SeleccionarDireccionActivity.class, pick).setup().get();
		EditText lugar = (EditText) selector.findViewById(com.ingcarlease.carleaseapp.R.id.seleccionar_direccion_lugar);
		lugar.setText("estadio");
		AppStart.until(() -> ((ListView) selector.findViewById(com.ingcarlease.carleaseapp.R.id.seleccionar_direccion_listado)).getCount() > 0);
		shoot(selector, "SeleccionarDireccionActivity");
		lugar.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(peticion).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		peticion.getWindow().getDecorView().findViewById(com.ingcarlease.carleaseapp.R.id.alphabet_actionbar_rutas_peticion_right).performClick();
		run(Duration.ofMillis(100));
		shoot(peticion, "RutasPeticionActivity");
		Intent next = shadowOf(peticion).getNextStartedActivity();
		if (next == null) {
			return;
		}
		ActivityController<RutasMapaActivity> ruta = Robolectric.buildActivity(RutasMapaActivity.class, next).setup();
		GoogleMap map = map(ruta.get());
		AppStart.until(() -> !map.getPolylines().isEmpty());
		shoot(ruta.get(), "RutasMapaActivity");
		printMap(map);
		ruta.pause().stop().destroy();
	}

	/**
	 * The map of the screen's map fragment, or null.
	 */
	private GoogleMap map(Activity activity) {
		if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof SupportMapFragment) {
					return ((SupportMapFragment) fragment).getMap();
				}
			}
		}
		return null;
	}

	/**
	 * What the screen put on the map (the stand-in draws nothing): its camera, lines and markers
	 * (title, snippet, position, icon).
	 */
	private void printMap(GoogleMap map) {
		System.out.println("   [map] camera on " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom + ", "
				+ map.getMarkers().size() + " marker(s)");
		for (Polyline line : map.getPolylines()) {
			System.out.println("   [map] line of " + line.getPoints().size() + " points from " + line.getPoints().get(0) + " to "
					+ line.getPoints().get(line.getPoints().size() - 1));
		}
		for (Marker marker : map.getMarkers()) {
			int icon = marker.getIcon() == null ? 0 : marker.getIcon().getResourceId();
			System.out.println("   [map] marker" + (marker.getTitle() == null ? "" : " " + marker.getTitle())
					+ (marker.getSnippet() == null ? "" : " / " + marker.getSnippet()) + " at "
					+ marker.getPosition() + (icon == 0 ? "" : " " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(icon)));
		}
	}

	private void run(Duration time) {
		AppStart.run(time);
	}

	private void shoot(Activity activity, String name) throws IOException {
		shoot(activity.getWindow().getDecorView(), name, activity.getIntent().getExtras() == null ? "" : " " + activity.getIntent().getExtras());
	}

	private void shoot(Dialog dialog, String name) throws IOException {
		shoot(dialog.getWindow().getDecorView(), name, "");
	}

	private void shoot(View root, String name, String extras) throws IOException {
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		System.out.println("== " + file + extras);
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		printTexts(root, "   ");
	}

	private void printTexts(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private void printHits() {
		for (Tracker tracker : GoogleAnalytics.getInstance(null).getTrackers()) {
			for (Map<String, String> hit : tracker.getSentHits()) {
				System.out.println("Analytics hit: " + hit);
			}
		}
	}
}
