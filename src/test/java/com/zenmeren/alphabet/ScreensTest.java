/*
 * Opens each screen listed by screens() in its own parameterized run, with an intent filled by
 * that row's Extras. It checks that the screen reaches RESUMED and shows a given view, and, when
 * the row has a text, that the view's text contains it ignoring case. It then checks that the
 * screen draws into a bitmap saved as a PNG and is still resumed and not finishing two seconds
 * later. Static helpers build fixed records for each kind of place, save them with an assertion
 * and mark them as favourites. Extras call them only while the test runs, so every record lands in
 * that run's database.
 */
package com.zenmeren.alphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.alphabet.activities.ContactoWebActivity;
import com.zenmeren.alphabet.activities.LegalInfoWebActivity;
import com.zenmeren.alphabet.activities.OfertasWebActivity;
import com.zenmeren.alphabet.activities.SplashActivity;
import com.zenmeren.alphabet.camaras.CamaraDetalleActivity;
import com.zenmeren.alphabet.custom.ParcelableGeoPoint;
import com.zenmeren.alphabet.establecimientos.OcioDetalleActivity;
import com.zenmeren.alphabet.mapa.MapaActivity;
import com.zenmeren.alphabet.mapa.RecargaDetalleActivity;
import com.zenmeren.alphabet.masinfo.MasInfoActivity;
import com.zenmeren.alphabet.masinfo.MasInfoContactarActivity;
import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.micoche.MiCocheActivity;
import com.zenmeren.alphabet.model.Camara;
import com.zenmeren.alphabet.model.Establecimiento;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.PuntoRecarga;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.Ruta;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.parkings.ParkingDetalleActivity;
import com.zenmeren.alphabet.radares.RadaresDetectorActivity;
import com.zenmeren.alphabet.talleres.TallerDetalleActivity;
import com.zenmeren.alphabet.rutas.RutasFavoritasListActivity;
import com.zenmeren.alphabet.rutas.RutasMapaActivity;
import com.zenmeren.alphabet.rutas.RutasPeticionActivity;
import com.zenmeren.alphabet.rutas.SeleccionarDireccionActivity;
import com.zenmeren.alphabet.servicios.ServiciosDetalleActivity;
import com.zenmeren.alphabet.servicios.ServiciosListActivity;
import com.zenmeren.alphabet.servicios.adapters.ServiciosListAdapter;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.mdf.BaseTableObject;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Every screen of the manifest opens through its real class with the extras its callers send, on the
 * real Application, reaches RESUMED showing its layout, and draws. Records the detail screens take an id
 * of are saved first, as the sync would save them. Each screen is saved as target/screens/NAME.png.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	/** Fills the intent of a screen, saving first the records it names. */
	interface Extras {
		/**
		 * Called inside the test method before the activity is built, so whatever it saves or sets
		 * already exists when the screen's onCreate reads its intent.
		 */
		void put(Intent intent);
	}

	/**
	 * The name pattern takes each row's first element, so every run is reported under the row's
	 * name, such as "MapaOcioFavoritos".
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// One request URL shared by both route rows and the saved Ruta; its origin and destination
		// are the same points as the geo points and LatLngs given below.
		final String rutaUrl = "http://routes-service.example/webservice.php/directions?electricmode=false&searchradio=5000"
				+ "&avoidtolls=false&origin=40.4168,-3.7038&destination=40.4531,-3.6883";
		return Arrays.asList(
				screen("Splash", SplashActivity.class, R.id.animated_image, null, null),
				screen("MainMenu", MainMenuActivity.class, R.id.main_menu_footer_container, null, null),
				map("MapaRecarga", AlphabetApplicationStaticResources.MAP_MODE_RECARGA, false),
				map("MapaParking", AlphabetApplicationStaticResources.MAP_MODE_PARKING, false),
				map("MapaOcio", AlphabetApplicationStaticResources.MAP_MODE_OCIO, false),
				map("MapaCamaras", AlphabetApplicationStaticResources.MAP_MODE_CAMARAS, false),
				map("MapaRadares", AlphabetApplicationStaticResources.MAP_MODE_RADARES, false),
				map("MapaTalleres", AlphabetApplicationStaticResources.MAP_MODE_TALLERES, false),
				map("MapaRecargaFavoritos", AlphabetApplicationStaticResources.MAP_MODE_RECARGA, true),
				map("MapaParkingFavoritos", AlphabetApplicationStaticResources.MAP_MODE_PARKING, true),
				map("MapaOcioFavoritos", AlphabetApplicationStaticResources.MAP_MODE_OCIO, true),
				map("MapaCamarasFavoritos", AlphabetApplicationStaticResources.MAP_MODE_CAMARAS, true),
				map("MapaTalleresFavoritos", AlphabetApplicationStaticResources.MAP_MODE_TALLERES, true),
				screen("MapaGasolinera", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					// The record is saved first so that its oid exists before it goes into the
					// intent.
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(gasolinera()).getOid());
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
					}
				}),
				screen("MapaPuntosRecarga", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					// No POI id here, so the map opens on its mode alone, after the app mode is
					// switched to electric.
					public void put(Intent i) {
						// Electric mode, as Mi coche sets it: the menu's charging points
						LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
						i.putExtra("EXTRA_KEY_FAVORITOS_MODE", false);
					}
				}),
				screen("MapaPuntoRecargaPoi", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					public void put(Intent i) {
						LoginUtils.setCurrentAppMode(AlphabetApplicationStaticResources.APP_MODE_ELECTRICO);
						i.putExtra("EXTRA_KEY_POI_ID", saved(puntoRecarga()).getOid());
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_RECARGA);
					}
				}),
				screen("MapaParkingPoi", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(establecimiento(true)).getOid());
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_PARKING);
					}
				}),
				screen("MapaOcioPoi", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(establecimiento(false)).getOid());
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_OCIO);
					}
				}),
				screen("MapaTallerPoi", MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(taller()).getOid());
						i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", AlphabetApplicationStaticResources.MAP_MODE_TALLERES);
					}
				}),
				screen("RecargaDetalleGasolinera", RecargaDetalleActivity.class, R.id.recarga_detalle_nombre, "Repsol", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_GASOLINERA_ID", saved(gasolinera()).getOid());
					}
				}),
				screen("RecargaDetallePuntoRecarga", RecargaDetalleActivity.class, R.id.recarga_detalle_nombre, "Electrolinera Sol", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_PUNTO_RECARGA_ID", saved(puntoRecarga()).getOid());
					}
				}),
				screen("CamaraDetalle", CamaraDetalleActivity.class, R.id.camaras_detalle_carretera, "M-30", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_CAMARA_ID", saved(camara()).getOid());
					}
				}),
				screen("OcioDetalle", OcioDetalleActivity.class, R.id.ocio_detalle_nombre, "Sobrino de Botín", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(establecimiento(false)).getOid());
					}
				}),
				screen("ParkingDetalle", ParkingDetalleActivity.class, R.id.parking_detalle_nombre, "Parking Plaza Mayor", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_ID", saved(establecimiento(true)).getOid());
					}
				}),
				screen("ParkingDetalleReference", ParkingDetalleActivity.class, R.id.parking_detalle_nombre, null, new Extras() {
					// Only a reference is sent and no record is saved in this run; it equals the
					// reference establecimiento(true) carries. The text is null, so only the name
					// view's visibility is checked.
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_POI_REFERENCE", "mad_pk_01");
					}
				}),
				screen("TallerDetalle", TallerDetalleActivity.class, R.id.taller_detalle_nombre, "Taller Centro", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_TALLER_ID", saved(taller()).getOid());
					}
				}),
				screen("RutasPeticion", RutasPeticionActivity.class, R.id.rutas_peticion_origen_value, null, null),
				screen("RutasMapaComoLlegar", RutasMapaActivity.class, R.id.rutas_mapa_activity_header_destino, "Estadio", new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_RUTA_REQUEST_URL", rutaUrl);
						i.putExtra("EXTRA_KEY_RUTA_ORIGEN", "Sol");
						// ParcelableGeoPoint takes whole microdegrees: 40.4168 × 1,000,000 =
						// 40416800 and -3.7038 × 1,000,000 = -3703800, the origin of the route
						// URL.
						i.putExtra("EXTRA_KEY_RUTA_ORIGEN_GP", new ParcelableGeoPoint(40416800, -3703800));
						i.putExtra("EXTRA_KEY_RUTA_DESTINO", "Estadio");
						i.putExtra("EXTRA_KEY_RUTA_DESTINO_GP", new ParcelableGeoPoint(40453100, -3688300));
						// A boxed Long stores a long extra; the int literal 100 alone would store
						// an int extra, which a reader of long extras would not get.
						i.putExtra("EXTRA_KEY_RUTA_AUTONOMIA", Long.valueOf(100));
						i.putExtra("EXTRA_KEY_IS_COMO_LLEGAR", true);
					}
				}),
				screen("RutasMapaRuta", RutasMapaActivity.class, R.id.rutas_mapa_activity_header_destino, "Estadio", new Extras() {
					public void put(Intent i) {
						// Saved before being marked favourite, so the oid put in the intent is
						// that of the stored row.
						Ruta ruta = saved(ruta(rutaUrl));
						FavoritosManager.addAsFavorito(ruta);
						i.putExtra("EXTRA_KEY_RUTA_ID", ruta.getOid());
						i.putExtra("EXTRA_KEY_RUTA_AUTONOMIA", Long.valueOf(100));
					}
				}),
				screen("RutasFavoritasList", RutasFavoritasListActivity.class, R.id.mapa_lista_fragment_lista, null, new Extras() {
					public void put(Intent i) {
						FavoritosManager.addAsFavorito(saved(ruta(rutaUrl)));
					}
				}),
				screen("SeleccionarDireccion", SeleccionarDireccionActivity.class, R.id.seleccionar_direccion_listado, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_SELECT_ORIGIN", false);
						i.putExtra("EXTRA_KEY_SELECT_ORIGIN_TEXT", "Gran Via");
					}
				}),
				screen("MiCoche", MiCocheActivity.class, R.id.mi_coche_modo_container, null, null),
				screen("RadaresDetector", RadaresDetectorActivity.class, R.id.radares_detector_switch, null, null),
				screen("RadaresDetectorRadar", RadaresDetectorActivity.class, R.id.radares_detector_switch, null, new Extras() {
					public void put(Intent i) {
						Radar radar = new Radar();
						radar.setCarretera("M-30");
						radar.setVelocidadMaxima("90");
						radar.setLocation(new LatLng(40.4168, -3.7038));
						i.putExtra("EXTRA_KEY_RADAR_ID", saved(radar).getOid());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				}),
				screen("ServiciosList", ServiciosListActivity.class, R.id.servicios_list_activity_list, null, null),
				screen("ServiciosDetalle", ServiciosDetalleActivity.class, R.id.servicios_detalle_title, null, new Extras() {
					public void put(Intent i) {
						// populateAdapter fills the adapter, and its second item (index 1) is
						// passed; the cast picks the Parcelable overload of putExtra.
						ServiciosListAdapter adapter = new ServiciosListAdapter(RuntimeEnvironment.getApplication());
						adapter.populateAdapter();
						i.putExtra("EXTRA_KEY_SERVICIO", (android.os.Parcelable) adapter.getItem(1));
					}
				}),
				screen("MasInfo", MasInfoActivity.class, R.id.masinfo_activity_aviso_text, null, null),
				screen("MasInfoContactar", MasInfoContactarActivity.class, R.id.mas_info_contactar_title, null, null),
				screen("LegalInfoWebAviso", LegalInfoWebActivity.class, R.id.ofertas_web_activity_container, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_IS_LEGAL_INFO", true);
					}
				}),
				screen("LegalInfoWebConoce", LegalInfoWebActivity.class, R.id.ofertas_web_activity_container, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_IS_LEGAL_INFO", false);
					}
				}),
				screen("ContactoWeb", ContactoWebActivity.class, R.id.ofertas_web_activity_container, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_URL", "https://www.leasing-company.example/es-es/contacto-conductor-renting");
					}
				}),
				screen("OfertasWeb", OfertasWebActivity.class, R.id.ofertas_web_activity_container, null, new Extras() {
					public void put(Intent i) {
						i.putExtra("EXTRA_KEY_URL", "http://www.offers.example/movil-ofertas.php");
					}
				}));
	}

	/**
	 * These fields hold one row of screens(), in the order screen() packs them.
	 */
	private final String name;
	private final Class<? extends Activity> screen;
	private final int viewId;
	private final String text;
	private final Extras extras;

	public ScreensTest(String name, Class<? extends Activity> screen, int viewId, String text, Extras extras) {
		this.name = name;
		this.screen = screen;
		this.viewId = viewId;
		this.text = text;
		this.extras = extras;
	}

	@Test
	public void opensShowingItsLayoutAndDraws() throws Exception {
		// An explicit intent for the screen class on the test's Application; rows without Extras
		// open the screen with no extras at all.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			extras.put(intent);
		}
		// setup() takes the activity through create, start, postCreate and resume and makes it
		// visible, so the first stage check needs no looper time.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		Activity activity = controller.get();
		assertEquals(name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		// Two seconds on screen: its delayed posts run, and whatever it asked the servers comes back
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View view = activity.findViewById(viewId);
		// A missing view fails with the id's entry name, for example "MapaOcio has no
		// mapa_activity_mapaWrapper".
		assertNotNull(name + " has no " + activity.getResources().getResourceEntryName(viewId), view);
		assertTrue(name + " hides " + activity.getResources().getResourceEntryName(viewId), view.isShown());
		if (text != null) {
			// When a text is given, the view must be a TextView. Both sides are lowercased and
			// compared as a substring, so "Sobrino de Botín" passes against a name shown as
			// "Restaurante Sobrino de Botín".
			assertTrue(name + " shows " + ((TextView) view).getText(), ((TextView) view).getText().toString().toLowerCase().contains(text.toLowerCase()));
		}

		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so a decor view that was never
		// laid out fails the test here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Each run writes NAME.png under target/screens, replacing the file a previous run left
		// under the same name.
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The splash leaves for the menu by itself once the first sync is done (SplashActivityTest)
		if (screen != SplashActivity.class) {
			// This second check catches screens that finish themselves or leave RESUMED during the
			// two seconds, for instance after an answer from the servers.
			assertFalse(name + " finished itself", activity.isFinishing());
			assertEquals(name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		}
		// Takes the screen down to destroyed before the run ends.
		controller.pause().stop().destroy();
	}

	private static Object[] screen(String name, Class<? extends Activity> screen, int viewId, String text, Extras extras) {
		// The array's order must match the constructor's parameters, since the runner passes each
		// array to it as the arguments.
		return new Object[] { name, screen, viewId, text, extras };
	}

	/** As the menu opens the map: a mode, and whether it came from the favourites submenu. */
	private static Object[] map(String name, final Long mode, final boolean favoritos) {
		// Every map row shares the map wrapper view and has no text; only the mode and the
		// favourites flag differ.
		return screen(name, MapaActivity.class, R.id.mapa_activity_mapaWrapper, null, new Extras() {
			public void put(Intent i) {
				if (favoritos) {
					// Favourite rows first save one record of the mode's kind and mark it, so the
					// favourites map has an entry to show.
					saveFavourite(mode);
				}
				i.putExtra("EXTRA_KEY_MAP_MODE_TYPE", mode);
				i.putExtra("EXTRA_KEY_FAVORITOS_MODE", favoritos);
			}
		});
	}

	private static void saveFavourite(Long mode) {
		// Modes are Long objects and are compared by value with equals; a mode with no branch,
		// such as MAP_MODE_RADARES, saves nothing.
		if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_RECARGA)) {
			FavoritosManager.addAsFavorito(saved(gasolinera()));
		} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_PARKING)) {
			FavoritosManager.addAsFavorito(saved(establecimiento(true)));
		} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_OCIO)) {
			FavoritosManager.addAsFavorito(saved(establecimiento(false)));
		} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_CAMARAS)) {
			FavoritosManager.addAsFavorito(saved(camara()));
		} else if (mode.equals(AlphabetApplicationStaticResources.MAP_MODE_TALLERES)) {
			FavoritosManager.addAsFavorito(saved(taller()));
		}
	}

	private static <T extends BaseTableObject> T saved(T object) {
		// Stops the run as soon as a save fails, instead of opening the screen without its record.
		// Returning the same object lets callers chain getOid or addAsFavorito.
		assertTrue(object.save().isSuccess());
		return object;
	}

	private static Gasolinera gasolinera() {
		Gasolinera gasolinera = new Gasolinera();
		gasolinera.setEmpresa("Repsol");
		gasolinera.setMarca("Repsol");
		gasolinera.setDireccion("Calle de Alcala 1");
		gasolinera.setPrecio("1.459");
		gasolinera.setTipoCombustible("GOA");
		gasolinera.setLocation(new LatLng(40.4180, -3.7010));
		return gasolinera;
	}

	private static PuntoRecarga puntoRecarga() {
		PuntoRecarga punto = new PuntoRecarga();
		punto.setNombre("Electrolinera Sol");
		punto.setDireccion("Puerta del Sol 1");
		punto.setTelefonoContacto("910000000");
		punto.setLocation(new LatLng(40.4169, -3.7035));
		return punto;
	}

	/** A place as the map saves it from Google Places (stubs/data/places.csv). */
	private static Establecimiento establecimiento(boolean parking) {
		Establecimiento establecimiento = new Establecimiento();
		establecimiento.setIsParking(parking);
		establecimiento.setNombre(parking ? "Parking Plaza Mayor" : "Restaurante Sobrino de Botín");
		// Parking and leisure places get different references; "mad_pk_01" is also the reference
		// the reference-only parking row sends.
		establecimiento.setReference(parking ? "mad_pk_01" : "mad_oc_01");
		establecimiento.setDireccion(parking ? "Plaza Mayor, s/n, Madrid" : "Calle de Cuchilleros, 17, Madrid");
		establecimiento.setTelefono(parking ? "913 66 21 01" : "913 66 30 26");
		establecimiento.setLocation(parking ? new LatLng(40.4153, -3.7074) : new LatLng(40.4141, -3.7082));
		return establecimiento;
	}

	/** A camera as the sync saves it (stubs/data/camara.csv). */
	private static Camara camara() {
		Camara camara = new Camara();
		camara.setCarretera("M-30");
		camara.setAlias("M-30 Nudo Norte");
		camara.setPuntoKilometrico("3.2");
		camara.setCodCamara("C-M30-01");
		camara.setUrl("http://sync.fleetservice.example/mdf/camaras/C-M30-01.jpg?t=#TIMESTAMP_MILIS#");
		camara.setLocation(new LatLng(40.4719, -3.6845));
		return camara;
	}

	/** A route as the route screen saves it once its directions came back. */
	private static Ruta ruta(String requestUrl) {
		// The same origin and destination as the route URL, and setElectric(false) matches its
		// electricmode=false.
		Ruta ruta = new Ruta();
		ruta.setOrigen("Sol");
		ruta.setDestino("Estadio");
		ruta.setOrigenLocation(new LatLng(40.4168, -3.7038));
		ruta.setDestinoLocation(new LatLng(40.4531, -3.6883));
		ruta.setRequestUrl(requestUrl);
		ruta.setElectric(false);
		return ruta;
	}

	private static Taller taller() {
		Taller taller = new Taller();
		taller.setNombre("Taller Centro");
		taller.setDireccion("Calle Mayor 10");
		taller.setTelefono("914000000");
		taller.setLocation(new LatLng(40.4160, -3.7060));
		return taller;
	}
}
