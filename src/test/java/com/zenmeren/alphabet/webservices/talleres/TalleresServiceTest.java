/*
 * Logs in and makes two calls to the application's workshop service around Sol, setting the
 * parameters before each. The first call has no type and checks that seven workshops are stored
 * and that 'Auto Chamberí' has its services and its category. The second call uses the bodywork
 * type and checks the names in order. nombres drops repeated names while keeping the order they
 * first appear in.
 */
package com.zenmeren.alphabet.webservices.talleres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.model.Taller;
import com.zenmeren.alphabet.model.TallerTable;
import com.zenmeren.alphabet.webservices.Respuestas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Workshops from the SOAP service, as the map screen asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class TalleresServiceTest {

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void theWorkshopsWithinTheRegionLandOnceWithAllTheirServices() throws Exception {
		Respuestas.login();
		Respuestas respuestas = new Respuestas();
		TalleresService service = AlphabetApplication.getInstance().getTalleresService();

		// As MapaActivity.makeTalleresCall: no type, the 5 km filter (km / 100)
		service.setRequestParameters("", Respuestas.SOL, 0.05f);
		service.getTalleresAsync(new TalleresRequest(), respuestas);
		assertTrue(respuestas.next(TalleresResponse.class).getSuccess());
		// Seven rows: a workshop appearing more than once in the answer lands once in the table.
		assertEquals(7, TallerTable.getCurrent().findAll().size());
		// The key is the hashCode of the 'lat_lon' string, widened to long.
		Taller chamberi = (Taller) TallerTable.getCurrent().findOneByPk((long) "40.438_-3.7".hashCode());
		assertEquals("Auto Chamberí", chamberi.getNombre());
		// This workshop has three service links and one category link.
		assertEquals(3, chamberi.getTalleresTalleresServicios().size());
		assertEquals(1, chamberi.getTalleresTalleresCategorias().size());

		// Only those doing bodywork, nearest first
		service.setRequestParameters("chapa", Respuestas.SOL, 0.05f);
		service.getTalleresAsync(new TalleresRequest(), respuestas);
		TalleresResponse chapa = respuestas.next(TalleresResponse.class);
		// The names are in order of first appearance, and a workshop repeated in the answer counts
		// once.
		assertEquals(Arrays.asList("Chapa y Pintura Argüelles", "Auto Chamberí", "Carrocerías Carabanchel"), nombres(chapa.getTalleres()));
	}

	private static List<String> nombres(ArrayList<Taller> talleres) {
		// Drops repeated names but keeps first-seen order, so names A, B, A give A, B.
		LinkedHashSet<String> nombres = new LinkedHashSet<String>();
		for (Taller taller : talleres) {
			nombres.add(taller.getNombre());
		}
		return new ArrayList<String>(nombres);
	}
}
