/*
 * Calls the obtenerEstacionesITV SOAP operation and hands the reply to
 * EstacionesITVResponseParser, either synchronously or on a new thread that reports to a listener.
 * Location, region and station type are kept in fields set by setRequestParameters, so that method
 * must be called before a request for those values to be sent. processRequest reads the fields on
 * whichever thread runs it. The thread tags the response with the request id before passing it on.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import android.util.Log;

import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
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

public class EstacionesITVService extends BaseService {
	public static final String SERVICE_ID = "obtenerEstacionesITV";
	private static final String METODO = "obtenerEstacionesITV";
	private static final String ACCION_SOAP = "http://tempuri.org/"+METODO;
	
	//Request    
    private GeoPoint m_gpUserLocation;    
    private Float m_fDistanceRatio;
    private String m_sTipoEstacion; 
    
	
	public EstacionesITVService() {
		super(SERVICE_ID);
	}

	public EstacionesITVResponse getEstacionesITVSync(EstacionesITVRequest request) throws IOException {
		return processRequest(request);
	}
	
	public void getEstacionesITVAsync(EstacionesITVRequest request, IEstacionesITVResponseListener listener) {
		EstacionesITVRequestThread t = new EstacionesITVRequestThread(request, listener);
		t.start();
	}
	
	/**
	 * Any exception while building or sending the call is printed and swallowed, which leaves
	 * resultado null; the parser then returns a response with success false rather than null.
	 */
	public EstacionesITVResponse processRequest(EstacionesITVRequest request) throws IOException { 
		SoapPrimitive resultado = null;
		
		try {			
			SoapObject soapRequest = new SoapObject("http://tempuri.org/", METODO);
			soapRequest.addProperty("Matricula", "0000AAA");
			soapRequest.addProperty("Dispositivo", "Android");
			soapRequest.addProperty("Token", LoginUtils.getCurrentSessionToken());
			
			// E6 coordinates are integer microdegrees, so dividing by 1E6 gives decimal degrees;
			// for example, 40416775 becomes 40.416775. Both properties are left out when no
			// location was set.
			if (m_gpUserLocation != null) {
				soapRequest.addProperty("LatUsuario", String.valueOf(m_gpUserLocation.getLatitudeE6()/1E6));
				soapRequest.addProperty("LongUsuario", String.valueOf(m_gpUserLocation.getLongitudeE6()/1E6));
			}
			
			if (m_fDistanceRatio != null) {
				// Two decimals with a dot whatever the device's locale. For example, 12.5f gives
				// "12.50".
				soapRequest.addProperty("Region", String.format(Locale.ROOT, "%.2f", m_fDistanceRatio));
			}
			
			// Unlike the location and region, the station type is always added, even when it is
			// null.
			soapRequest.addProperty("TipoEstacion", m_sTipoEstacion);
			 
			SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 serialise the envelope in the form that .NET ASMX
			// services expect.
			sobre.dotNet = true;
			sobre.setOutputSoapObject(soapRequest);
			
			Log.i("Request", METODO);
			
			HttpTransportSE transporte = new HttpTransportSE("https://webservices.example/sw_mobile/service.asmx");
			transporte.debug = true;
			transporte.call(ACCION_SOAP, sobre);
			
			// Only a primitive reply is parsed. An object reply returns an empty successful
			// response and a fault returns an unsuccessful one, and neither of them touches the
			// database.
			if (sobre.getResponse() instanceof SoapPrimitive) {
				SoapPrimitive respuesta = (SoapPrimitive) sobre.getResponse();
				resultado = respuesta;
			} else if (sobre.getResponse() instanceof SoapObject) {
				EstacionesITVResponse response = new EstacionesITVResponse();
				response.setSuccess(true);				
				
				return response;
			} else if (sobre.getResponse() instanceof SoapFault) {
				EstacionesITVResponse response = new EstacionesITVResponse();
				response.setSuccess(false);				
				
				return response;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();        
		}
		
		EstacionesITVResponseParser parser = new EstacionesITVResponseParser();			
		EstacionesITVResponse response = parser.parseResponse(resultado);			
		
		return response;
	}
	
	/**
	 * Stores the values read by the next processRequest; a null location or ratio drops those
	 * properties from the call.
	 */
	public void setRequestParameters(GeoPoint userLocation, Float distanceRatio, String tipoEstacion) {
        this.m_gpUserLocation = userLocation;       
        this.m_fDistanceRatio = distanceRatio;       
        this.m_sTipoEstacion = tipoEstacion; 
    }
	
	class EstacionesITVRequestThread extends Thread {
		EstacionesITVRequest request;
		IEstacionesITVResponseListener listener;

		public EstacionesITVRequestThread(EstacionesITVRequest request, IEstacionesITVResponseListener listener) {
			this.request = request;
			this.listener = listener;
		}

		/**
		 * A null response and an IOException both reach the listener as onError with the generic
		 * error text; the listener is called on this background thread.
		 */
		public void run() {
			try {
				EstacionesITVResponse serviceResponse = getEstacionesITVSync(request);
				if (serviceResponse != null) {
					// Copies the request id onto the response so the listener can match the reply
					// to its request.
					serviceResponse.setIdRequest(request.getIdRequest());
					listener.onEstacionesITVResponse(serviceResponse);				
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
