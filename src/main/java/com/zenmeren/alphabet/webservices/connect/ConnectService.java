package com.zenmeren.alphabet.webservices.connect;

import com.zenmeren.alphabet.AlphabetApplicationStaticResources;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.zenmeren.commons.R;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the transparent login that gives the session token sent as Token by the other
 * services. The method name is not written anywhere in the app: "conectar" is inferred from the
 * class name, in the Spanish verb form of its siblings (obtenerGasolineras, obtenerRadares...).
 * It sends the same identification as they do (Matricula, Dispositivo) and no Token; the app has
 * no user credentials, so Usuario/Password are not sent. The reply's result text is the token.
 */
public class ConnectService extends BaseService {

	private static final String METODO = "conectar";
	public static final String SERVICE_ID = METODO;
	private static final String ACCION_SOAP = AlphabetApplicationStaticResources.WEBSERVICES_NAMESPACE + METODO;

	public ConnectService() {
		super(METODO);
	}

	/**
	 * Performs network I/O on the calling thread.
	 */
	public ConnectResponse getConnectSync(ConnectRequest request) throws IOException {
		return processRequest(request);
	}

	/**
	 * The listener is called on the new thread, not on the caller's thread.
	 */
	public void getConnectAsync(ConnectRequest request, IConnectResponseListener listener) {
		ConnectRequestThread t = new ConnectRequestThread(request, listener);
		t.start();
	}

	/**
	 * Transport errors are caught, so they reach the caller as an unsuccessful response with an
	 * empty token: the callers then retry or report the error themselves.
	 */
	public ConnectResponse processRequest(ConnectRequest request) throws IOException {

		ConnectResponse response = new ConnectResponse();
		response.setSuccess(false);

		try {
			SoapObject soapRequest = new SoapObject(AlphabetApplicationStaticResources.WEBSERVICES_NAMESPACE, METODO);
			soapRequest.addProperty(AlphabetApplicationStaticResources.SOAP_MATRICULA, AlphabetApplicationStaticResources.FAKE_MATRICULA);
			soapRequest.addProperty(AlphabetApplicationStaticResources.SOAP_DISPOSITIVO, "Android");

			SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The endpoint is an .asmx service, so ksoap2's .NET mode is needed.
			sobre.dotNet = true;
			sobre.setOutputSoapObject(soapRequest);

			HttpTransportSE transporte = new HttpTransportSE(AlphabetApplicationStaticResources.WEBSERVICES_URL);
			transporte.debug = true;
			transporte.call(ACCION_SOAP, sobre);

			// Only a primitive result carries a token. An empty result (object) stays a failed
			// login; a fault is thrown by getResponse and caught below.
			Object resultado = sobre.getResponse();
			if (resultado instanceof SoapPrimitive) {
				Object value = ((SoapPrimitive) resultado).getValue();
				String token = value != null ? value.toString().trim() : "";
				response.setToken(token);
				response.setSuccess(!StringUtils.isEmpty(token));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	class ConnectRequestThread extends Thread {
		ConnectRequest request;
		IConnectResponseListener listener;

		public ConnectRequestThread(ConnectRequest request, IConnectResponseListener listener) {
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				ConnectResponse serviceResponse = getConnectSync(request);
				if (serviceResponse != null) {
					serviceResponse.setIdRequest(request.getIdRequest());
					listener.onConnectResponse(serviceResponse);
				} else {
					listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
				}
			} catch (IOException e) {
				e.printStackTrace();
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
			}
		}
	}

}
