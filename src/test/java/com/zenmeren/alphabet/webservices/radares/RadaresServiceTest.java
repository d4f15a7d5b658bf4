/*
 * Runs RadaresRequestAsyncTask from Sol, which logs in by itself, and waits for its answer through
 * Respuestas. It checks that twelve cameras come back nearest first, with the first two, the last
 * and its speed limit, and that all twelve are stored.
 */
package com.zenmeren.alphabet.webservices.radares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.model.RadarTable;
import com.zenmeren.alphabet.radares.RadaresRequestAsyncTask;
import com.zenmeren.alphabet.webservices.Respuestas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Speed cameras from the SOAP service, as the background detector asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class RadaresServiceTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void theDetectorLogsInAndGetsTheRadarsWithin50KmNearestFirst() throws Exception {
		// No Respuestas.login is called first: the task makes its own login before asking for the
		// cameras.
		Respuestas respuestas = new Respuestas();
		// The task takes the user's GeoPoint as the centre of the search.
		new RadaresRequestAsyncTask(respuestas).execute(Respuestas.SOL);
		RadaresResponse response = respuestas.next(RadaresResponse.class);

		// The twelve around Madrid, not those of Barcelona, Valencia and Sevilla
		assertTrue(response.getSuccess());
		ArrayList<Radar> radares = response.getRadares();
		// Twelve both in the answer and in the table: each returned camera is saved once.
		assertEquals(12, radares.size());
		assertEquals("M-30 Puente de Segovia", radares.get(0).getAlias());
		assertEquals("M-30 Calle 30 Marques de Monistrol", radares.get(1).getAlias());
		assertEquals("A-42 Parla", radares.get(11).getAlias());
		// The speed limit comes as a string.
		assertEquals("120", radares.get(11).getVelocidadMaxima());
		assertEquals(12, RadarTable.getCurrent().findAll().size());
	}
}
