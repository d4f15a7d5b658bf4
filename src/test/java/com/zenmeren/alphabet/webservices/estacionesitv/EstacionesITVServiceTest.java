/*
 * Logs in and asks the application's ITV service for the concerted stations in the 0.05 region
 * around Sol, waiting for the answer through Respuestas. It checks that three stations come back
 * nearest first, with the last one's flags and distance, and that the same three are stored in the
 * station table.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.EstacionITV;
import com.zenmeren.alphabet.model.EstacionITVTable;
import com.zenmeren.alphabet.webservices.Respuestas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * ITV stations from the SOAP service, through the service the application keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class EstacionesITVServiceTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void theConcertedStationsWithinTheRegionLandNearestFirst() throws Exception {
		// The session token from login must be set before the service call.
		Respuestas.login();
		Respuestas respuestas = new Respuestas();
		EstacionesITVService service = AlphabetApplication.getInstance().getEstacionesITVService();
		// Sol as centre, 0.05 as region size and the concerted filter together select the three
		// expected stations.
		service.setRequestParameters(Respuestas.SOL, 0.05f, AlphabetApplicationStaticResources.SOAP_ESTACION_CONCERTADA);
		service.getEstacionesITVAsync(new EstacionesITVRequest(), respuestas);
		EstacionesITVResponse response = respuestas.next(EstacionesITVResponse.class);

		assertTrue(response.getSuccess());
		ArrayList<EstacionITV> estaciones = response.getEstacionesITV();
		assertEquals(3, estaciones.size());
		// Ordered by distance from Sol: Arganzuela is nearest and Tetuán furthest of the three.
		assertEquals("ITV Arganzuela", estaciones.get(0).getNombre());
		assertEquals("ITV Carabanchel", estaciones.get(1).getNombre());
		assertEquals("ITV Tetuán", estaciones.get(2).getNombre());
		assertTrue(estaciones.get(2).getConcertada() && estaciones.get(2).getOperativa());
		// Distance comes as a string with two decimals, here 4.70.
		assertEquals("4.70", estaciones.get(2).getDistancia());
		// Each returned station is also saved as one row.
		assertEquals(3, EstacionITVTable.getCurrent().findAll().size());
	}
}
