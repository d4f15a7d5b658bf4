package com.zenmeren.alphabet.webservices;

import static org.junit.Assert.assertTrue;

import com.google.android.maps.GeoPoint;
import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AppStart;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.ConnectRequest;
import com.zenmeren.alphabet.webservices.connect.ConnectResponse;
import com.zenmeren.alphabet.webservices.connect.IConnectResponseListener;
import com.zenmeren.alphabet.webservices.estacionesitv.EstacionesITVResponse;
import com.zenmeren.alphabet.webservices.estacionesitv.IEstacionesITVResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasDetalleResponse;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasResponse;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasDetalleResponseListener;
import com.zenmeren.alphabet.webservices.gasolineras.IGasolinerasResponseListener;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresResponse;
import com.zenmeren.alphabet.webservices.talleres.ITalleresResponseListener;
import com.zenmeren.alphabet.webservices.talleres.TalleresResponse;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The listener a screen passes to the SOAP services' asynchronous calls: it keeps each answer
 * (response or error), which the tests wait for while the main looper runs.
 */
public class Respuestas implements IConnectResponseListener, IGasolinerasResponseListener, IGasolinerasDetalleResponseListener,
		IRadaresResponseListener, ITalleresResponseListener, IEstacionesITVResponseListener {

	/** The user at Puerta del Sol, Madrid. */
	public static final GeoPoint SOL = new GeoPoint(40416800, -3703800);

	private final BlockingQueue<Object> m_respuestas = new LinkedBlockingQueue<Object>();

	/** The transparent login, as RadaresRequestAsyncTask makes it: its token serves the next calls. */
	public static void login() throws IOException {
		ConnectResponse login = AlphabetApplication.getInstance().getConnectService().getConnectSync(new ConnectRequest());
		assertTrue(login.getSuccess());
		LoginUtils.setCurrentSessionToken(login.getToken());
	}

	/** The next answer, which must be of that type, waited for up to 20 s. */
	public <T> T next(Class<T> type) throws InterruptedException {
		AppStart.until(() -> !m_respuestas.isEmpty());
		Object respuesta = m_respuestas.poll();
		assertTrue(type.getSimpleName() + " expected, got " + respuesta, type.isInstance(respuesta));
		return type.cast(respuesta);
	}

	public void onConnectResponse(ConnectResponse response) {
		m_respuestas.add(response);
	}

	public void onGasolinerasResponse(GasolinerasResponse response) {
		m_respuestas.add(response);
	}

	public void onGasolinerasDetalleResponse(GasolinerasDetalleResponse response) {
		m_respuestas.add(response);
	}

	public void onRadaresResponse(RadaresResponse response) {
		m_respuestas.add(response);
	}

	public void onTalleresResponse(TalleresResponse response) {
		m_respuestas.add(response);
	}

	public void onEstacionesITVResponse(EstacionesITVResponse response) {
		m_respuestas.add(response);
	}

	public void onError(ServiceResponseError error) {
		m_respuestas.add(error);
	}
}
