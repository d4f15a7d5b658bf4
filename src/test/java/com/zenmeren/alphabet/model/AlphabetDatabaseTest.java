/*
 * Tests the SQLite-backed data model through an AlphabetDatabase that is opened on a new file in a
 * temporary folder before each test and closed after it. Rows are written with the entities' save
 * and softDelete. They are read back through the table objects' getCurrent() finders, through
 * Criteria queries with between, order-by and join clauses, and through raw SQL on the same
 * database. The upgrade test closes the file, lowers its user_version with Android's own
 * SQLiteDatabase and reopens it, so the model's upgrade path runs on data written by the earlier
 * tests' code.
 */
package com.zenmeren.alphabet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.zenmeren.alphabet.utils.FavoritosManager;
import com.zenmeren.mdf.criteria.Criteria;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * The ORM and the data model, through AlphabetDatabase opened on a file as
 * AlphabetApplication.initDatabase opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlphabetDatabaseTest {

	/**
	 * Each test gets a new empty directory, so openOrCreateWithPath always starts from a file that
	 * does not exist yet.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file;
	private AlphabetDatabase database;

	@Before
	public void open() {
		// The "database" subdirectory does not exist beforehand; the file.exists() check in the
		// first test shows that opening creates it.
		file = new File(folder.getRoot(), "database/alphabet.sqlite");
		database = new AlphabetDatabase();
		database.openOrCreateWithPath(file);
	}

	@After
	public void close() {
		database.close();
	}

	@Test
	public void aNewFileGetsEveryTableAtSchemaVersion3() {
		assertTrue(file.exists());
		assertEquals(Long.valueOf(3), database.getDeviceDatabaseSchemaVersion());
		// SQLite's and Android's own bookkeeping tables are left out, so the count covers only the
		// model's tables.
		Cursor cursor = database.executeSelect("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('sqlite_sequence', 'android_metadata')");
		ArrayList<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		// All 27 tables must be present, and the loop checks a sample of them by name so a missing
		// one is reported by its name.
		assertEquals(27, names.size());
		for (String table : new String[] { "app_info", "punto_recarga", "punto_recarga_tipo_enchufe", "taller_marca_vehiculo", "estacionITV_favorito", "ruta_favorito" }) {
			assertTrue(table, names.contains(table));
		}
	}

	@Test
	public void savedObjectsComeBackThroughFindersAndCriteria() {
		Camara camara = new Camara();
		camara.setCarretera("A-6");
		camara.setAlias("Las Rozas");
		camara.setLocation(new LatLng(40.49, -3.87));
		assertTrue(camara.save().isSuccess());

		// Reading the row back by column value and comparing oids shows that the saved object and
		// the found one are the same row.
		Camara encontrada = CamaraTable.getCurrent().findOneWithColumn(CamaraTable.getCurrent().columnCarretera, "A-6");
		assertEquals("Las Rozas", encontrada.getAlias());
		// The LatLng is stored as a separate latitude column, and the 1e-9 tolerance absorbs
		// floating-point rounding.
		assertEquals(40.49, encontrada.getLocationLatitude(), 1e-9);
		assertEquals(camara.getOid(), encontrada.getOid());

		// Mi coche looks a brand up by name, ignoring case and accents
		MarcaVehiculo marca = new MarcaVehiculo();
		marca.setNombreMarca("Peugeot");
		assertTrue(marca.save().isSuccess());
		// "PEUGEOT" finds the row saved as "Peugeot", and a brand that was never saved gives null
		// rather than an empty object.
		assertEquals("Peugeot", MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName("PEUGEOT").getNombreMarca());
		assertNull(MarcaVehiculoTable.getCurrent().getMarcaVehiculoByName("Renault"));
	}

	@Test
	public void theNearestChargingPointWithinTheBoxComesFirst() {
		PuntoRecarga lejos = puntoRecarga("Lejos", 40.50, -3.60);
		PuntoRecarga cerca = puntoRecarga("Cerca", 40.42, -3.70);
		// This point lies outside both ranges of the box (latitude 40–41, longitude −4.2 to −3.2),
		// so only two rows come back.
		puntoRecarga("Fuera", 41.40, 2.17);
		// GeoPoint takes microdegrees: 40416800 is 40.4168° and −3703800 is −3.7038°.
		GeoPoint sol = new GeoPoint(40416800, -3703800);

		// As the map screen asks for them: a box around the position, ordered by |dlat| + |dlon|
		Criteria crit = new Criteria(PuntoRecargaTable.getCurrent());
		crit.addWhereBetween(PuntoRecargaTable.getCurrent().columnLocationLatitude, 40.0, 41.0);
		crit.addWhereBetween(PuntoRecargaTable.getCurrent().columnLocationLongitude, -4.2, -3.2);
		// The numbers are wrapped in parentheses so that a negative value renders as "-
		// (-3.7038)"; the unwrapped "--3.7038" would start an SQL comment. Cerca scores 0.0032 +
		// 0.0038 = 0.007 and Lejos scores 0.0832 + 0.1038 = 0.187, so Cerca sorts first.
		crit.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC",
				PuntoRecargaTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(), 40.4168,
				PuntoRecargaTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(), -3.7038));
		ArrayList<PuntoRecarga> puntos = PuntoRecargaTable.getCurrent().findWithCriteria(crit);
		assertEquals(2, puntos.size());
		assertEquals("Cerca", puntos.get(0).getNombre());
		assertEquals("Lejos", puntos.get(1).getNombre());

		assertEquals(cerca.getOid(), PuntoRecargaTable.getCurrent().getClosestPuntoRecarga(sol).getOid());
		// Cerca is about 0.36 km north-south and 0.32 km east-west from Sol, roughly 0.48 km in
		// all; Lejos is about 9 km and 9 km away, which is over 10.
		assertEquals(0.5, cerca.getDistance(sol), 0.2);
		assertTrue(lejos.getDistance(sol) > 10);
	}

	@Test
	public void theFavouritesJoinKeepsOnlyFavourites() {
		Radar uno = radar("M-30", 40.40, -3.68);
		Radar dos = radar("M-40", 40.41, -3.69);
		FavoritosManager.addAsFavorito(dos);
		assertTrue(FavoritosManager.isFavorito(dos));
		assertFalse(FavoritosManager.isFavorito(uno));

		Criteria crit = new Criteria(RadarTable.getCurrent());
		// The inner join with the favourites relationship drops every radar that has no favourite
		// row.
		crit.addInnerJoin(RadarTable.getCurrent().getRadaresFavoritosRelationship());
		ArrayList<Radar> favoritos = RadarTable.getCurrent().findWithCriteria(crit);
		assertEquals(1, favoritos.size());
		assertEquals("M-40", favoritos.get(0).getCarretera());

		FavoritosManager.removeAsFavorito(dos);
		// The same Criteria is reused, so the empty result comes only from removeAsFavorito
		// deleting the row the join matched.
		assertEquals(0, RadarTable.getCurrent().findWithCriteria(crit).size());
	}

	@Test
	public void aSoftDeletedRowIsHiddenButKept() {
		Radar radar = radar("A-1", 40.5, -3.6);
		assertTrue(radar.softDelete().isSuccess());
		assertEquals(0, RadarTable.getCurrent().findAll().size());
		assertNull(RadarTable.getCurrent().findOneWithColumn(RadarTable.getCurrent().columnCarretera, "A-1"));
		// The row is still stored with status 'D', while findAll and findOneWithColumn both skip
		// it.
		assertEquals(Long.valueOf(1), database.executeScalarAndGetLong("SELECT count(*) FROM radar WHERE status = 'D'"));
	}

	@Test
	public void aVersion2FileIsUpgradedRecreatingTheVersion3Tables() {
		radar("A-3", 40.3, -3.5);
		Taller taller = new Taller();
		// Taller is saved with an explicit oid.
		taller.setOid(7L);
		taller.setNombre("Taller Centro");
		assertTrue(taller.save().isSuccess());
		database.close();

		// The app's handle is closed first, so this raw connection is the only one writing to the
		// file.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Lowering user_version to 2 makes the next openOrCreateWithPath treat the file as version
		// 2 and run its upgrade.
		raw.execSQL("PRAGMA user_version = 2");
		raw.close();

		database = new AlphabetDatabase();
		database.openOrCreateWithPath(file);
		assertEquals(Long.valueOf(3), database.getDeviceDatabaseSchemaVersion());
		// After the upgrade the radar row survives but the taller row is gone, which shows the
		// upgrade recreates the taller table and leaves radar intact.
		assertEquals(1, RadarTable.getCurrent().findAll().size());
		assertEquals(0, TallerTable.getCurrent().findAll().size());
	}

	@Test
	public void aRadarWithoutLocationIsSkippedForTheClosest() {
		Radar cerca = radar("M-30", 40.42, -3.70);
		// This radar has no location and is never saved; it exists only in the list passed to
		// getClosestRadar.
		Radar sinSitio = new Radar();
		sinSitio.setCarretera("M-40");
		ArrayList<Radar> radares = new ArrayList<Radar>();
		radares.add(cerca);
		radares.add(sinSitio);
		GeoPoint sol = new GeoPoint(40416800, -3703800);

		// assertSame shows that getClosestRadar returns the list's own instance, and the second
		// call shows it returns null once only location-less radars remain.
		assertSame(cerca, RadarTable.getCurrent().getClosestRadar(sol, radares));
		radares.remove(cerca);
		assertNull(RadarTable.getCurrent().getClosestRadar(sol, radares));
	}

	private PuntoRecarga puntoRecarga(String nombre, double lat, double lon) {
		PuntoRecarga punto = new PuntoRecarga();
		punto.setNombre(nombre);
		punto.setLocation(new LatLng(lat, lon));
		assertTrue(punto.save().isSuccess());
		return punto;
	}

	private Radar radar(String carretera, double lat, double lon) {
		Radar radar = new Radar();
		radar.setCarretera(carretera);
		radar.setLocation(new LatLng(lat, lon));
		assertTrue(radar.save().isSuccess());
		return radar;
	}
}
