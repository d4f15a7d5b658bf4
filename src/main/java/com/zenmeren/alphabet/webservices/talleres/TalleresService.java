/*
 * Calls the remote obtenerTalleres SOAP operation and hands the answer to TalleresResponseParser.
 * setRequestParameters stores the Taller type, user location and distance ratio on the instance,
 * and processRequest reads them when it builds the call, so they must be set before
 * getTalleresSync or getTalleresAsync. The sync path runs on the caller's thread. The async path
 * runs the same call on a new TalleresRequestThread and reports through the listener. Network and
 * SOAP errors are caught inside processRequest and come back as a response with success false.
 */
package com.zenmeren.alphabet.webservices.talleres;

import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.zenmeren.commons.R;
import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TalleresService extends BaseService {

	private static final String ACCION_SOAP = "http://tempuri.org/obtenerTalleres";
	private static final String METODO = "obtenerTalleres";
	public static final String SERVICE_ID = METODO;
	/**
	 * Filters kept between calls; a null location or ratio leaves that property out of the
	 * request.
	 */
	private String m_sTipoTaller;
	private GeoPoint m_gpUserLocation;
	private Float m_fDistanceRatio;
	
	public TalleresService(){
		super(METODO);
	}

	public TalleresResponse getTalleresSync(TalleresRequest request) throws IOException {
		return processRequest(request);
	}

	public void getTalleresAsync(TalleresRequest request, ITalleresResponseListener listener) {
		TalleresRequestThread t = new TalleresRequestThread(request, listener);
		t.start();
	}

	/**
	 * Returns the parsed response for a primitive answer and a success response with an empty list
	 * for a structured one. A fault or any exception gives a failed response.
	 */
	public TalleresResponse processRequest(TalleresRequest request) throws IOException {

		SoapPrimitive resultado = null;
		
		try {

			SoapObject soapRequest = new SoapObject("http://tempuri.org/", METODO);
			soapRequest.addProperty("Matricula", "0000AAA");

			soapRequest.addProperty("Dispositivo", "Android");
			soapRequest.addProperty("Token", LoginUtils.getCurrentSessionToken());
			soapRequest.addProperty("TipoTaller", StringUtils.getStringNullSafe(m_sTipoTaller));
			if(m_gpUserLocation != null){
				// GeoPoint keeps microdegrees; dividing by 1,000,000 gives degrees, e.g. 40416775
				// becomes "40.416775".
				soapRequest.addProperty("LatUsuario", String.valueOf((double)m_gpUserLocation.getLatitudeE6() / 1000000));
				soapRequest.addProperty("LongUsuario", String.valueOf((double)m_gpUserLocation.getLongitudeE6() / 1000000));
			}
			if(m_fDistanceRatio != null){
				// Two decimals, as for the fuel stations: the ratio is the filter's km / 100, so 5 km
				// is "0.05", with a dot whatever the device's locale.
				soapRequest.addProperty("Region", String.format(Locale.ROOT, "%.2f", m_fDistanceRatio));
			}
			
			SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet switches ksoap2 to the parameter encoding expected by .NET services.
			sobre.dotNet = true;
			sobre.setOutputSoapObject(soapRequest);
			
			HttpTransportSE transporte = new HttpTransportSE("https://webservices.fleet-service.example/sw_mobile/service.asmx");
			// With debug set, ksoap2 keeps the raw request and response text on the transport.
			transporte.debug = true;
			transporte.call(ACCION_SOAP, sobre);
			
			// Only a primitive answer carries the text the parser reads; the other branches return
			// without touching the database.
			if (sobre.getResponse() instanceof SoapPrimitive) {
				resultado = (SoapPrimitive) sobre.getResponse();
			} else {

				// A response of any other type, including null, falls through to the parser with
				// resultado null and yields success false.
				if (sobre.getResponse() instanceof SoapObject) {
					// Devuelvo exito si nos devuelve un mapa de atributos

					TalleresResponse response = new TalleresResponse();
					response.setSuccess(true);
					return response;
				} else if (sobre.getResponse() instanceof SoapFault) {
					TalleresResponse response = new TalleresResponse();
					response.setSuccess(false);
					return response;
				}
			}

		} catch (Exception e) {
			// resultado stays null here, so the parser returns a failed response.
			e.printStackTrace();

		}

		TalleresResponseParser parser = new TalleresResponseParser();
		TalleresResponse response = parser.parseResponse(resultado);
		return response;
		
	}
	
	/**
	 * Values persist on this instance for every later call, including started threads that have
	 * not yet built their request.
	 */
	public void setRequestParameters(String tipoTaller, GeoPoint location, Float ratio){
		m_sTipoTaller = tipoTaller;
		m_gpUserLocation = location;
		m_fDistanceRatio = ratio;
	}
	
	/**
	 * Runs one request off the caller's thread; the listener is called on this worker thread.
	 */
	class TalleresRequestThread extends Thread{
		
		TalleresRequest request;
		ITalleresResponseListener listener;
		
		public TalleresRequestThread(TalleresRequest request, ITalleresResponseListener listener){
			this.request = request;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			try {
				TalleresResponse serviceResponse = getTalleresSync(request);
				if(serviceResponse != null){
					// The request id is copied onto the response so the listener can tell
					// concurrent answers apart.
					serviceResponse.setIdRequest(request.getIdRequest());
					listener.onTalleresResponse(serviceResponse);
				}else{
					// The parser returns null only when building the response throws. That case is
					// reported as the generic translated error.
					listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
				}
			} catch (IOException e) {
				e.printStackTrace();
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
			}
		}
		
	}

}
