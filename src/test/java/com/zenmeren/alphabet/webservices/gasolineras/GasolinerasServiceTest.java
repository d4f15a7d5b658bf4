/*
 * Tests two fuel-station services with ShadowXml in place. The first test logs in, asks the
 * application's service for 98-octane stations around Sol by price, and checks the answer's order
 * and one station's stored row. The second test calls a detail service by URL with a station's id
 * and checks the row under that id. Both use a Respuestas, which queues each answer until next
 * takes it, and empresas maps stations to their company names in order.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.ShadowXml;
import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.alphabet.model.GasolineraTable;
import com.zenmeren.alphabet.webservices.Respuestas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fuel stations from the SOAP service and a station's detail, as the map and route screens ask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class GasolinerasServiceTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own answer
	 * queue.
	 */
	private final Respuestas respuestas = new Respuestas();

	@After
	public void end() throws Exception {
		AppStart.endProcess();
	}

	@Test
	public void theStationsSellingTheFuelWithinTheRegionLandCheapestFirst() throws Exception {
		Respuestas.login();
		// As MapaActivity.makeGasolinerasCall: the fuel filter, the 5 km filter (km / 100), by price
		GasolinerasService service = AlphabetApplication.getInstance().getGasolinerasService();
		service.setRequestParameters("G98", Respuestas.SOL, 0.05f, true);
		service.getGasolinerasAsync(new GasolinerasRequest(), respuestas);
		GasolinerasResponse response = respuestas.next(GasolinerasResponse.class);

		// Those without 98 nearby and the cheaper ones further away are left out
		assertTrue(response.getSuccess());
		// Cheapest first: only these five pass the fuel and region filters, and Princesa comes
		// before Castellana.
		assertEquals(Arrays.asList("E.S. Princesa", "E.S. Pérez & Hijos", "E.S. Gran Vía", "E.S. Moncloa", "E.S. Castellana"), empresas(response.getGasolineras()));
		// The table holds exactly the five returned, so stations filtered out are not saved.
		assertEquals(5, GasolineraTable.getCurrent().findAll().size());
		// Rows are keyed by the hashCode of the station's 'lat_lon' string widened to long, so a
		// known station's key can be computed here.
		Gasolinera princesa = (Gasolinera) GasolineraTable.getCurrent().findOneByPk((long) "40.429_-3.716".hashCode());
		assertEquals("G98", princesa.getTipoCombustible());
		// Price is kept as a string with three decimals, while distance has two.
		assertEquals("1.689", princesa.getPrecio());
		assertEquals("bajo", princesa.getNivelPrecio());
		assertEquals("1.70", princesa.getDistancia());
	}

	@Test
	public void theDetailOfAStationOnTheRouteLandsInItsRow() throws Exception {
		// As RutasMapaActivity.requestGasolineraDetail: the id is the oid of the route's point
		long oid = (long) "40.402_-3.7004".hashCode();
		// The detail service is created here and given its URL directly, with no login beforehand,
		// unlike the first test.
		GasolinerasDetalleService service = new GasolinerasDetalleService();
		// The template's placeholder is replaced by the oid, so the server is asked for the
		// station whose row key is that oid.
		service.setServiceUrl("http://routes.example/webservice-backdoor.php/detalle-gasolinera?id={GASOLINERA_IMPORTATION_ID}".replace("{GASOLINERA_IMPORTATION_ID}", String.valueOf(oid)));
		service.getGasolinerasDetalle(new GasolinerasDetalleRequest(), respuestas);
		GasolinerasDetalleResponse response = respuestas.next(GasolinerasDetalleResponse.class);

		// This response exposes isSuccess, where the list response uses getSuccess.
		assertTrue(response.isSuccess());
		// The detail lands in the row with the same oid key, from which company and price level
		// are read back.
		Gasolinera gasolinera = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(oid);
		assertEquals("E.S. Pérez & Hijos", gasolinera.getEmpresa());
		assertEquals("alto", gasolinera.getNivelPrecio());
	}

	/**
	 * Keeps the stations' order and any duplicates, so the assertion checks both order and count.
	 */
	private static List<String> empresas(List<Gasolinera> gasolineras) {
		List<String> empresas = new ArrayList<String>();
		for (Gasolinera gasolinera : gasolineras) {
			empresas.add(gasolinera.getEmpresa());
		}
		return empresas;
	}
}
