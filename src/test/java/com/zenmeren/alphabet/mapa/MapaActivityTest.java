/*
 * Drives MapaActivity through each mode the way a user reaches it. Before each test, a GPS fix is
 * set at Puerta del Sol, the splash runs until it hands over, and the main menu is built from the
 * splash's intent. The open methods either tap menu items or replay a given intent, and they keep
 * the activity and its GoogleMap in fields. The helpers open the filter panel, tap filter rows,
 * confirm dialogs, search, and tap info-window views, each followed by a short scheduler run.
 * Results are read in two ways: pois maps titled markers back to table rows, and rows reads the
 * list view's adapter; both are compared in order.
 */
package com.zenmeren.alphabet.mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.mapa.filtros.Filtro;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.CamaraTable;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.EstablecimientoTable;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.model.MarcaVehiculo;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.PuntoRecargaTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.rutas.RutasMapaActivity;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.criteria.Criteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * The map screen in each mode, opened as the main menu opens it after the first start (splash and
 * first sync against the stub servers), with the device at Puerta del Sol, Madrid. The expected
 * rows are those of stubs/data within the chosen distance of Sol, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest {

	/**
	 * These fields are set by start and open and shared by the helpers; JUnit builds a new
	 * instance per test, so no test sees another's screens.
	 */
	private MainMenuActivity menu;
	private MapaActivity mapa;
	private GoogleMap map;
	/**
	 * Null until filtros() or a test assigns it; clickFiltro reads it, so the panel must be
	 * fetched first.
	 */
	private View filtros;

	@Before
	public void start() throws Exception {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.4168);
		fix.setLongitude(-3.7038);
		fix.setTime(System.currentTimeMillis());
		// The provider is enabled and the fix simulated before the splash runs, so every screen
		// started afterwards sees the device at Sol.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).simulateLocation(fix);
		// The menu is built from the splash's next intent, so it starts as it would after a first
		// start.
		Intent next = AppStart.untilNextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
		menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
	}

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void gasolinerasFromTheSoapServiceWithTheirInfoWindow() throws Exception {
		// The fuel of Mi coche is the filter's first choice
		LoginUtils.setFuelType("G98");
		open(1, 0);
		Function<Object, String> empresa = o -> ((Gasolinera) o).getEmpresa();
		List<String> g98 = Arrays.asList("E.S. Gran Vía", "E.S. Pérez & Hijos", "E.S. Princesa", "E.S. Moncloa", "E.S. Castellana");
		assertMarkers(g98, GasolineraTable.getCurrent(), empresa);
		assertEquals(g98, rows(empresa));

		// Without a fuel chosen in the filters, the search keeps Mi coche's: 1 km
		mapa.findViewById(R.id.mapa_activity_mapaBtn).performClick();
		filtros();
		// Tapping G98 again unselects it, so with distance button 1 only Mi coche's fuel within 1
		// km is searched, which leaves just Gran Vía.
		clickFiltro("G98");
		filtros.findViewById(R.id.distancia_botonera_btn_1).performClick();
		aceptar();
		assertMarkers(Arrays.asList("E.S. Gran Vía"), GasolineraTable.getCurrent(), empresa);

		// Its info window: the star adds and removes the favourite, the route and the detail
		Marker marker = pois().get(0);
		// A point's marker title holds its row's primary key, which is how the marker maps back to
		// its Gasolinera.
		Gasolinera granVia = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(Long.valueOf(marker.getTitle()));
		map.performMarkerClick(marker);
		tap(R.id.mgiw_favicon);
		assertTrue(FavoritosManager.isFavorito(granVia));
		tap(R.id.mgiw_favicon);
		assertFalse(FavoritosManager.isFavorito(granVia));
		tap(R.id.mgiw_rutaicon);
		assertEquals(RutasMapaActivity.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
		// The marker is clicked again so that an info window is open for performInfoWindowClick to
		// act on.
		map.performMarkerClick(marker);
		map.performInfoWindowClick();
		Intent detalle = shadowOf(mapa).getNextStartedActivity();
		assertEquals(RecargaDetalleActivity.class.getName(), detalle.getComponent().getClassName());
		// With 0 as the default, a missing extra fails the comparison unless the station's oid
		// were itself 0.
		assertEquals(granVia.getOid().longValue(), detalle.getLongExtra("EXTRA_KEY_GASOLINERA_ID", 0));
	}

	@Test
	public void puntosDeRecargaFromTheDatabaseAfterTheElectricSwitch() throws Exception {
		// First the fuel stations of the default fuel, diesel
		open(1, 0);
		assertMarkers(Arrays.asList("E.S. Gran Vía", "E.S. Atocha", "E.S. Pérez & Hijos", "E.S. Princesa", "E.S. Moncloa", "E.S. Castellana",
				"Ballenoil Usera"), GasolineraTable.getCurrent(), o -> ((Gasolinera) o).getEmpresa());
		filtros();
		// After the mode switch the panel searches charging points, and the expected names and
		// order are compared against both the markers and the list.
		filtros.findViewById(R.id.mff_modo_switch).performClick();
		aceptar();
		List<String> cercanos = Arrays.asList("Recarga Plaza Mayor", "Centro Comercial Principe Pio", "Recarga Atocha", "Aparcamiento Colon");
		Function<Object, String> nombre = o -> ((PuntoRecarga) o).getNombre();
		assertMarkers(cercanos, PuntoRecargaTable.getCurrent(), nombre);
		assertEquals(cercanos, rows(nombre));
	}

	@Test
	public void parkingsFromGooglePlacesWithTheListSearch() throws Exception {
		open(1, 2);
		Function<Object, String> nombre = o -> ((Establecimiento) o).getNombre();
		List<String> cercanos = Arrays.asList("Parking Descalzas", "Parking Santa Ana", "Parking Plaza Mayor", "Parking Plaza de España",
				"Parking Colón", "Parking Estación de Atocha", "Parking Velázquez", "Parking Santiago Bernabéu");
		assertMarkers(cercanos, EstablecimientoTable.getCurrent(), nombre);
		assertEquals(cercanos, rows(nombre));
		// The lowercase "plaza" matches "Parking Plaza Mayor" and "Parking Plaza de España", so
		// the list search ignores case and keeps the distance order.
		buscar("plaza");
		assertEquals(Arrays.asList("Parking Plaza Mayor", "Parking Plaza de España"), rows(nombre));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ocioFromGooglePlacesInTheCategoriesChosenFirst() throws Exception {
		open(1, 3);
		// In this mode the filter panel is already showing when the map opens, so it is read
		// directly instead of through the action bar.
		filtros = mapa.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_filtrosFragment).getView();
		assertTrue(filtros.isShown());
		clickFiltro("restaurant");
		clickFiltro("park");
		aceptar();
		Function<Object, String> nombre = o -> ((Establecimiento) o).getNombre();
		List<String> cercanos = Arrays.asList("Restaurante Sobrino de Botín", "Casa Lucio", "Parque del Retiro", "Parque del Oeste");
		assertMarkers(cercanos, EstablecimientoTable.getCurrent(), nombre);
		assertEquals(cercanos, rows(nombre));

		// Once the search has put a place's photo (100 x 75) in the image cache, its info window shows it
		final Marker marker = pois().get(0);
		// The marker click is repeated inside the wait, so a click made after the photo reaches
		// the cache can show it; a drawable wider than tall, like 100 by 75, marks the photo.
		assertTrue(AppStart.until(() -> {
			map.performMarkerClick(marker);
			Drawable foto = ((ImageView) map.getInfoWindowView().findViewById(R.id.moiw_image)).getDrawable();
			return foto.getIntrinsicWidth() > foto.getIntrinsicHeight();
		}));
	}

	@Test
	public void camarasFromTheDatabaseAroundAnotherOrigin() throws Exception {
		open(1, 4);
		Function<Object, String> alias = o -> ((Camara) o).getAlias();
		List<String> sol = Arrays.asList("A-6 Moncloa", "M-30 Puente de Ventas", "A-3 Moratalaz");
		assertMarkers(sol, CamaraTable.getCurrent(), alias);

		// (M-30 Avenida de Portugal, at 2.3 km, is deleted on the server.) A long press near Plaza de Castilla, confirmed
		map.performMapLongClick(new LatLng(40.4660, -3.6890));
		confirmar();
		assertMarkers(Arrays.asList("M-30 Nudo Norte", "M-40 Hortaleza", "A-6 Moncloa", "M-30 Puente de Ventas"), CamaraTable.getCurrent(), alias);
		// The origin's marker dragged back to Sol, confirmed
		for (Marker marker : map.getMarkers()) {
			// The origin's marker is picked out as the only draggable one; the device and point
			// markers are left alone.
			if (marker.isDraggable()) {
				map.performMarkerDrag(marker, new LatLng(40.4168, -3.7038));
			}
		}
		confirmar();
		assertMarkers(sol, CamaraTable.getCurrent(), alias);

		// The button toggles between normal and satellite map types, and the test checks both
		// directions.
		mapa.findViewById(R.id.mapa_activity_change_map_mode).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		mapa.findViewById(R.id.mapa_activity_change_map_mode).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void camarasFavoritasWithinTheDistance() throws Exception {
		// Both favourites are added before opening; Nudo Norte, near Plaza de Castilla, is
		// expected to fall outside the chosen distance from Sol.
		FavoritosManager.addAsFavorito(camara("A-6 Moncloa"));
		FavoritosManager.addAsFavorito(camara("M-30 Nudo Norte"));
		// Item 3 is Favoritos and subitem 4 its cameras entry, the same subitem that open(1, 4)
		// uses for the full camera map.
		open(3, 4);
		Function<Object, String> alias = o -> ((Camara) o).getAlias();
		assertMarkers(Arrays.asList("A-6 Moncloa"), CamaraTable.getCurrent(), alias);
		assertEquals(Arrays.asList("A-6 Moncloa"), rows(alias));
	}

	@Test
	public void radaresFromTheDatabase() throws Exception {
		// As the menu's radar entry sends it
		Intent intent = new Intent(menu, MapaActivity.class);
		intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RADARES);
		intent.putExtra("EXTRA_KEY_FAVORITOS_MODE", false);
		open(intent);
		Function<Object, String> alias = o -> ((Radar) o).getAlias();
		List<String> cercanos = Arrays.asList("M-30 Puente de Segovia", "M-30 Calle 30 Marques de Monistrol", "A-2 Avenida de America");
		assertMarkers(cercanos, RadarTable.getCurrent(), alias);
		assertEquals(cercanos, rows(alias));
	}

	@Test
	public void talleresFromTheSoapServiceByServiceCategoryAndBrand() throws Exception {
		open(1, 5);
		Function<Object, String> nombre = o -> ((Taller) o).getNombre();
		assertMarkers(Arrays.asList("Talleres Lavapiés", "Chapa y Pintura Argüelles", "Taller Eléctrico Delicias", "Neumáticos Retiro",
				"Auto Chamberí", "Mecánica Tetuán", "Carrocerías Carabanchel"), TallerTable.getCurrent(), nombre);

		filtros();
		// The value "3" narrows the workshops to the three listed next, in distance order.
		clickFiltro("3");
		aceptar();
		List<String> chapa = Arrays.asList("Chapa y Pintura Argüelles", "Auto Chamberí", "Carrocerías Carabanchel");
		assertMarkers(chapa, TallerTable.getCurrent(), nombre);
		assertEquals(chapa, rows(nombre));

		mapa.findViewById(R.id.mapa_activity_mapaBtn).performClick();
		filtros();
		// A second value is tapped and the brand spinner set to Seat; the short run lets the
		// spinner's selection take effect before OK.
		clickFiltro("5");
		Spinner marcas = (Spinner) filtros.findViewById(R.id.mff_marca_spinner);
		for (int i = 0; i < marcas.getCount(); i++) {
			// Spinner items can be null, so each one is checked before the cast to MarcaVehiculo.
			if (marcas.getItemAtPosition(i) != null && "Seat".equals(((MarcaVehiculo) marcas.getItemAtPosition(i)).getNombreMarca())) {
				marcas.setSelection(i);
			}
		}
		AppStart.run(Duration.ofMillis(100));
		aceptar();
		assertMarkers(Arrays.asList("Chapa y Pintura Argüelles"), TallerTable.getCurrent(), nombre);

		// Its detail's "ver en mapa": that workshop alone, its info window open
		Taller taller = (Taller) TallerTable.getCurrent().findOneByPk(Long.valueOf(pois().get(0).getTitle()));
		Intent intent = new Intent(menu, MapaActivity.class);
		intent.putExtra("EXTRA_KEY_POI_ID", taller.getOid());
		intent.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_TALLERES);
		open(intent);
		assertMarkers(Arrays.asList("Chapa y Pintura Argüelles"), TallerTable.getCurrent(), nombre);
		// With EXTRA_KEY_POI_ID, the map itself opens the info window of that point's marker.
		assertEquals(pois().get(0), map.getInfoWindowMarker());
	}

	/**
	 * Opens the map as the menu does: its item (1 Mapa, 3 Favoritos), then the submenu's entry.
	 */
	private void open(int item, int subitem) {
		GridView items = (GridView) menu.findViewById(R.id.main_menu_grid_items);
		GridView subitems = (GridView) menu.findViewById(R.id.main_menu_grid_subitems);
		// Each click passes a null view and uses the position as id; the short runs let the
		// submenu fill before the second click and queue the intent before it is read.
		items.performItemClick(null, item, item);
		AppStart.run(Duration.ofMillis(100));
		subitems.performItemClick(null, subitem, subitem);
		AppStart.run(Duration.ofMillis(100));
		open(shadowOf(menu).getNextStartedActivity());
	}

	private void open(Intent intent) {
		mapa = Robolectric.buildActivity(MapaActivity.class, intent).setup().get();
		// The fragment's GoogleMap is kept, so tests can read markers and map type and can
		// simulate clicks, long presses and drags.
		map = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_mapaFragment)).getMap();
	}

	/** The filter panel, opened from the action bar. */
	private void filtros() {
		shadowOf(mapa).clickMenuItem(R.id.map_action_filter);
		AppStart.run(Duration.ofMillis(100));
		filtros = mapa.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_filtrosFragment).getView();
		// Fails early if the menu item did not bring up the panel, before any row is searched.
		assertTrue(filtros.isShown());
	}

	/** Taps the panel's row of that value, in its list or in its groups (all expanded). */
	private void clickFiltro(String value) {
		// Filter rows sit in one of two lists depending on the mode; only a shown list is
		// searched, and matching is by Filtro value, not label. Every matching row is clicked, so
		// a value present twice would be toggled twice.
		for (int id : new int[] { R.id.mff_filters_list, R.id.mff_filters_expandable_list }) {
			ListView lista = (ListView) filtros.findViewById(id);
			for (int i = 0; lista.isShown() && i < lista.getCount(); i++) {
				// Items that are not Filtro are skipped before the cast.
				if (lista.getItemAtPosition(i) instanceof Filtro && value.equals(((Filtro) lista.getItemAtPosition(i)).getValue())) {
					lista.performItemClick(null, i, i);
				}
			}
		}
	}

	/** The action bar's OK while the panel shows. */
	private void aceptar() {
		mapa.findViewById(R.id.afac_button_ok).performClick();
		AppStart.run(Duration.ofMillis(100));
	}

	/** Accepts the dialog the map shows. */
	private void confirmar() {
		// Only the most recent alert dialog is taken, so the confirmation must be the last dialog
		// shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.run(Duration.ofMillis(100));
	}

	/** Types in the list's search box. */
	private void buscar(String text) {
		mapa.findViewById(R.id.map_action_search).performClick();
		AppStart.run(Duration.ofMillis(100));
		((TextView) mapa.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(text);
		AppStart.run(Duration.ofMillis(100));
	}

	/** A tap on a view of the open info window, as the map's wrapper layout hands it on. */
	private void tap(int id) {
		View view = map.getInfoWindowView().findViewById(id);
		// Both events share one down time, with the up 50 ms later, forming a single tap at (1, 1)
		// inside the view.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// The longer run gives the handlers of the tap, such as the favourite change or the route
		// launch, time to finish.
		AppStart.run(Duration.ofMillis(300));
	}

	/** The markers of points (the others, the device's and the origin's, have no title). */
	private List<Marker> pois() {
		List<Marker> pois = new ArrayList<Marker>();
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle() != null) {
				pois.add(marker);
			}
		}
		return pois;
	}

	/** A camera the first sync stored (stubs/data/camara.csv). */
	private static Camara camara(String alias) {
		Criteria criteria = new Criteria(CamaraTable.getCurrent());
		criteria.addWhereEquals(CamaraTable.getCurrent().columnAlias, alias);
		return CamaraTable.getCurrent().findOneWithCriteria(criteria);
	}

	/** The names of the points the map marks (the markers titled with a row's id), in order. */
	private List<String> markers(BaseTable table, Function<Object, String> name) {
		List<String> names = new ArrayList<String>();
		for (Marker marker : pois()) {
			// Point titles must be a row's primary key as decimal digits; findOneByPk then returns
			// the row that the name function reads.
			names.add(name.apply(table.findOneByPk(Long.valueOf(marker.getTitle()))));
		}
		return names;
	}

	private void assertMarkers(List<String> expected, BaseTable table, Function<Object, String> name) throws Exception {
		// The wait's result is ignored on purpose: if the markers never match, the assertEquals
		// below fails and shows both lists.
		AppStart.until(() -> expected.equals(markers(table, name)));
		assertEquals(expected, markers(table, name));
	}

	/** The list view's rows, by the same names. */
	private List<String> rows(Function<Object, String> name) {
		// The list button is clicked only when not selected, and the list stays selected
		// afterwards, so callers go back with the map button.
		if (!mapa.findViewById(R.id.mapa_activity_listaBtn).isSelected()) {
			mapa.findViewById(R.id.mapa_activity_listaBtn).performClick();
			AppStart.run(Duration.ofMillis(300));
		}
		ListAdapter adapter = ((ListView) mapa.findViewById(R.id.mapa_lista_fragment_lista)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items go through the same name function as the markers, so the list and
			// marker orders compare directly.
			names.add(name.apply(adapter.getItem(i)));
		}
		return names;
	}
}
