/*
 * Drives the application's SynchronizationManager and AlphabetDatabase against the backend data
 * kept in stubs/data, and checks the local tables and the listener calls that result. Listeners
 * are dynamic proxies that write each call, with its arguments, as a string into one synchronized
 * list. The test thread polls that list, or the database, through AppStart.until until the
 * expected step has happened. Expected counts and change times are read straight from the CSV
 * files. cargaInicial runs the INITIAL_LOAD partial sync that three of the four tests need first,
 * and AppStart.endProcess runs after every test.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.mdf.sync.IDatabasePartialSyncManagerListener;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesRequest;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncFilterModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The sync against the local replacement of the backend (stubs/server/SyncBackend, data in
 * stubs/data), through the SynchronizationManager and AlphabetDatabase the real AlphabetApplication
 * opened, driven as SplashActivity drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizationManagerTest {

	/** The tables the backend serves, as stubs/data names them. */
	private static final String[] TABLAS = { "app_info", "user", "marca_vehiculo", "taller_categoria_info", "tipo_punto_recarga",
			"tipo_enchufe", "punto_recarga", "punto_recarga_tipo_enchufe", "radar", "camara" };

	/**
	 * Taken from the application instance; JUnit builds a new test object for each test, so these
	 * are read again every time.
	 */
	private final AlphabetDatabase m_database = AlphabetApplication.getInstance().getAppDatabase();
	private final SynchronizationManager m_sincronizacion = AlphabetApplication.getInstance().getSynchronizationManager();
	/**
	 * Synchronized because listener calls can come from sync threads while the test thread reads
	 * the list.
	 */
	private final List<String> m_llamadas = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void endProcess() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void initialLoadFillsTheLocalTablesFromTheServer() throws Exception {
		// The sum of the rows in all served tables; the success call must carry it as its second
		// argument, e.g. tables of 5 and 7 rows give "partialDataSyncSuccess[0, 12]".
		int filas = 0;
		for (String tabla : TABLAS) {
			filas += datos(tabla).size();
		}
		cargaInicial();

		assertTrue(m_llamadas.toString(), m_llamadas.contains("partialDataSyncSuccess[0, " + filas + "]"));
		// Every radar row of radar.csv must be in the local radar table.
		assertEquals(datos("radar").size(), RadarTable.getCurrent().findAll().size());
		// The plug types of a charging point, as RecargaDetalleActivity joins them
		assertEquals(Arrays.asList("CCS Combo 2", "CHAdeMO"), columna("SELECT tipo_enchufe.nombre FROM punto_recarga_tipo_enchufe"
				+ " INNER JOIN tipo_enchufe ON tipo_enchufe._id = punto_recarga_tipo_enchufe.tipo_enchufe_id"
				+ " WHERE punto_recarga_tipo_enchufe.punto_recarga_id = 3 ORDER BY tipo_enchufe.nombre"));
		// A row the server marks deleted arrives deleted; the users' password hashes stay on the server
		assertEquals(Arrays.asList("D"), columna("SELECT status FROM camara WHERE cod_camara = 'C-M30-03'"));
		// A one-element list holding null means the user row for ana arrived but its password
		// column is empty.
		assertEquals(Arrays.asList((String) null), columna("SELECT password FROM user WHERE username = 'ana'"));
		// The module's lastSync is kept; the database's own stays unset until a full sync
		PartialSyncFilterModule modulo = new PartialSyncFilterModule();
		modulo.setModuleId("INITIAL_LOAD");
		// The module is looked up by its id alone, so a fresh object with the id INITIAL_LOAD
		// finds the stored value.
		assertTrue(m_database.getLastSyncForPartialFilterModule(modulo) != null);
		assertNull(m_database.getLastSync());
	}

	@Test
	public void aPeriodicCycleBringsOnlyTheRowsChangedSinceTheLastSync() throws Exception {
		cargaInicial();
		// In seconds, as the final assert compares it with currentTimeMillis divided by 1000.
		long lastSync = 1718000000L;
		// Every local alias is overwritten first, so a row the cycle brings back is told apart by
		// no longer reading 'editado'.
		m_database.executeUpdate("UPDATE radar SET alias = 'editado'");
		// The periodic cycle asks only for rows changed after this value.
		m_database.setLastSync(lastSync);

		// As SplashActivity.doLaunchMenu starts them
		m_sincronizacion.startPeriodicUpdates();
		// The cycle stores a new lastSync when it ends, so a changed value means one cycle has
		// finished.
		esperar(() -> !Long.valueOf(lastSync).equals(m_database.getLastSync()));

		int nuevas = 0;
		assertEquals(datos("radar").size(), RadarTable.getCurrent().findAll().size());
		for (Radar radar : RadarTable.getCurrent().findAll()) {
			// A row counts as changed when its CSV change time is later than lastSync, and exactly
			// those rows must have lost the 'editado' alias.
			boolean cambiada = datos("radar").get(String.valueOf(radar.getOid())) > lastSync;
			assertEquals(String.valueOf(radar.getOid()), cambiada, !radar.getAlias().equals("editado"));
			nuevas += cambiada ? 1 : 0;
		}
		// Holds only if radar.csv has rows on both sides of lastSync, so that the cycle really
		// filters rather than bringing all rows or none.
		assertTrue(nuevas > 0 && nuevas < datos("radar").size());
		// The new lastSync must be within the last minute.
		assertTrue(m_database.getLastSync() > System.currentTimeMillis() / 1000 - 60);
	}

	@Test
	public void stoppingPeriodicUpdatesEndsTheThreadThatWaitsOnThem() throws Exception {
		cargaInicial();
		long lastSync = 1718000000L;
		m_database.setLastSync(lastSync);
		m_sincronizacion.startPeriodicUpdates();
		// Waiting for the first cycle means the stop below comes while the next run is waiting out
		// its delay.
		esperar(() -> !Long.valueOf(lastSync).equals(m_database.getLastSync()));

		// As AlphabetApplication.applicationStopped stops them, while the next run waits its delay
		m_sincronizacion.stopPeriodicUpdates();
		// Finds every live thread whose class is nested in SynchronizationManager (its name starts
		// with the outer name and "$"), gives each up to 5 s to end, and fails if one is still
		// alive.
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			if (hilo.getClass().getName().startsWith(SynchronizationManager.class.getName() + "$")) {
				hilo.join(5000);
				assertFalse(hilo.getName(), hilo.isAlive());
			}
		}
	}

	@Test
	public void anAuthErrorAndAServerErrorReachTheListeners() throws Exception {
		m_sincronizacion.addISynchronizationManagerListener(registro(ISynchronizationManagerListener.class));
		m_database.setUserName("ana");
		// A wrong password for ana, so startUpdate must end in dataSyncAuthError and never in a
		// success call.
		m_database.setUserPasswordPlain("incorrecta");
		m_sincronizacion.startUpdate();
		esperar(() -> llamado("dataSyncAuthError"));
		assertFalse(m_llamadas.toString(), llamado("dataSynSuccess"));

		// Credentials are cleared before the second request, which must end in the server's error
		// rather than in another auth error.
		m_database.setUserName(null);
		m_database.setUserPasswordPlain(null);
		PartialSyncChangesRequest peticion = new PartialSyncChangesRequest();
		// The server knows no downgrade
		peticion.addFilterModuleWithId("UPGRADE_SYNC_2_3");
		m_sincronizacion.getDatabaseSyncManager().startPartialSync(peticion, registro(IDatabasePartialSyncManagerListener.class));
		esperar(() -> llamado("partialDataSyncError"));
		// The recorded text must match exactly, so the error call's only argument has to be "NODE
		// RESULT - Error".
		assertTrue(m_llamadas.toString(), m_llamadas.contains("partialDataSyncError[NODE RESULT - Error]"));
	}

	private void cargaInicial() throws InterruptedException {
		// As SplashActivity.retrieveMinimumInformationToLaunch asks for it
		PartialSyncChangesRequest peticion = new PartialSyncChangesRequest();
		peticion.addFilterModuleWithId("INITIAL_LOAD");
		m_sincronizacion.getDatabaseSyncManager().startPartialSync(peticion, registro(IDatabasePartialSyncManagerListener.class));
		// The prefix also matches partialDataSyncStarted, so the wait goes on until the latest
		// recorded call is something other than the start, i.e. success or error; only success
		// passes the next assert.
		esperar(() -> llamado("partialDataSync") && !m_llamadas.get(m_llamadas.size() - 1).startsWith("partialDataSyncStarted"));
		assertTrue(m_llamadas.toString(), llamado("partialDataSyncSuccess"));
	}

	/** A listener that writes down each call with its arguments. */
	private <T> T registro(Class<T> tipo) {
		// Each call of any interface method is recorded as its name followed by Arrays.toString of
		// the arguments, or the name alone when there are none; returning null suits only methods
		// that return void or an object.
		return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] { tipo }, (proxy, metodo, args) -> {
			m_llamadas.add(metodo.getName() + (args == null ? "" : Arrays.toString(args)));
			return null;
		}));
	}

	private boolean llamado(String metodo) {
		synchronized (m_llamadas) {
			// A stream over a synchronized list is not atomic, so the list's own lock is held
			// while scanning it; the match is by prefix.
			return m_llamadas.stream().anyMatch(llamada -> llamada.startsWith(metodo));
		}
	}

	private List<String> columna(String sql) {
		List<String> valores = new ArrayList<String>();
		// Only the first column of each row is kept, as a string; a null column gives null.
		Cursor cursor = m_database.executeSelect(sql);
		while (cursor.moveToNext()) {
			valores.add(cursor.getString(0));
		}
		cursor.close();
		return valores;
	}

	/** The change time of each row of stubs/data/<tabla>.csv by id (its first cell; changed is the last). */
	private static Map<String, Long> datos(String tabla) throws IOException {
		Map<String, Long> filas = new HashMap<String, Long>();
		List<String> lineas = Files.readAllLines(Paths.get("stubs/data", tabla + ".csv"));
		// The header line is skipped and blank lines are ignored; a line such as "7,Radar
		// A,1718000500" maps "7" to 1718000500, taking the text before the first comma and the
		// number after the last one.
		for (String linea : lineas.subList(1, lineas.size())) {
			if (!linea.trim().isEmpty()) {
				filas.put(linea.substring(0, linea.indexOf(',')), Long.valueOf(linea.substring(linea.lastIndexOf(',') + 1).trim()));
			}
		}
		return filas;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	private static void esperar(BooleanSupplier condicion) throws InterruptedException {
		// until gives false when its wait ends without the condition holding, and the test then
		// fails with "tiempo agotado".
		assertTrue("tiempo agotado", AppStart.until(condicion));
	}
}
