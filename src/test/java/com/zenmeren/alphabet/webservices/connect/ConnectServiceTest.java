package com.zenmeren.alphabet.webservices.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.Respuestas;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasRequest;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasResponse;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session token of the SOAP service, as the map screen keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectServiceTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void aStaleTokenIsRefusedAndTheNextLoginServes() throws Exception {
		Respuestas respuestas = new Respuestas();
		GasolinerasService gasolineras = AlphabetApplication.getInstance().getGasolinerasService();
		gasolineras.setRequestParameters("GOA", Respuestas.SOL, 0.05f, true);

		// A token kept from an earlier session: the service answers a fault, nothing is saved
		LoginUtils.setCurrentSessionToken("0f8e6b1a-5c3d-4e2f-9a7b-1d2c3b4a5e6f");
		gasolineras.getGasolinerasAsync(new GasolinerasRequest(), respuestas);
		assertFalse(respuestas.next(GasolinerasResponse.class).getSuccess());
		assertEquals(0, GasolineraTable.getCurrent().findAll().size());

		// MapaActivity then logs in again and repeats the call with the new token
		AlphabetApplication.getInstance().getConnectService().getConnectAsync(new ConnectRequest(), respuestas);
		ConnectResponse login = respuestas.next(ConnectResponse.class);
		assertTrue(login.getSuccess());
		LoginUtils.setCurrentSessionToken(login.getToken());
		gasolineras.getGasolinerasAsync(new GasolinerasRequest(), respuestas);
		assertTrue(respuestas.next(GasolinerasResponse.class).getSuccess());
		assertEquals(7, GasolineraTable.getCurrent().findAll().size());
	}
}
