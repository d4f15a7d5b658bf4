/*
 * Calls the remote radar SOAP operation and turns its reply into a RadaresResponse.
 * setRequestParameters stores the user location and search radius on the instance. processRequest
 * reads those values to build the request, sends it, and hands a primitive reply to
 * RadaresResponseParser. getRadaresSync runs on the caller's thread, while getRadaresAsync runs on
 * a new thread and reports to a listener, so parameters should be set before either call. The
 * request object only supplies the id echoed back.
 */
package com.zenmeren.alphabet.webservices.radares;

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

public class RadaresService extends BaseService {

    private static final String METODO = "obtenerRadares";
    public static final String SERVICE_ID = "obtenerRadares";

    private static final String ACCION_SOAP = "http://tempuri.org/obtenerRadares";
    private GeoPoint m_gpUserLocation;
    /**
     * The search radius is sent as Region; it is omitted when null.
     */
    private Float m_fDistanceRatio;

    public RadaresService() {
        super(METODO);
    }

    public RadaresResponse getRadaresSync(RadaresRequest request) throws IOException {
        return processRequest(request);
    }

    public void getRadaresAsync(RadaresRequest request, IRadaresResponseListener listener) {
        RadaresRequestThread t = new RadaresRequestThread(request, listener);
        t.start();
    }

    /**
     * Exceptions are printed and swallowed, leaving resultado null, so the parser returns a
     * response with success false. A SoapObject reply counts as success with an empty radar list,
     * and a SoapFault reply counts as failure.
     */
    public RadaresResponse processRequest(RadaresRequest request) throws IOException {

        SoapPrimitive resultado = null;
        RadaresResponse response;

        try {
            SoapObject soapRequest = new SoapObject("http://tempuri.org/", METODO);
            soapRequest.addProperty("Matricula", "0000AAA");
            soapRequest.addProperty("Dispositivo", "Android");
            soapRequest.addProperty("Token", LoginUtils.getCurrentSessionToken());
            if (m_gpUserLocation != null) {
                // Converts microdegrees to degrees; for example, -3703790 becomes -3.70379.
                soapRequest.addProperty("LatUsuario", String.valueOf(m_gpUserLocation.getLatitudeE6() / 1E6));
                soapRequest.addProperty("LongUsuario", String.valueOf(m_gpUserLocation.getLongitudeE6() / 1E6));
            }
            if (m_fDistanceRatio != null)
                soapRequest.addProperty("Region", String.format(Locale.ROOT, "%.1f", m_fDistanceRatio));

            SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sobre.dotNet = true;
            sobre.setOutputSoapObject(soapRequest);
            // The request carries the session token, so only the method name is logged
            Log.i("Request", METODO);

            HttpTransportSE transporte = new HttpTransportSE("https://webservices.fleetservice.example/sw_mobile/service.asmx");
            transporte.debug = true;
            transporte.call(ACCION_SOAP, sobre);

            if (sobre.getResponse() instanceof SoapPrimitive) {
                resultado = (SoapPrimitive) sobre.getResponse();
            } else if (sobre.getResponse() instanceof SoapObject) {
                response = new RadaresResponse();
                response.setSuccess(true);
                return response;
            } else if (sobre.getResponse() instanceof SoapFault) {
                response = new RadaresResponse();
                response.setSuccess(false);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RadaresResponseParser parser = new RadaresResponseParser();
        response = parser.parseResponse(resultado);

        return response;
    }

    /**
     * These values stay on the instance and apply to every later request until they are set again.
     */
    public void setRequestParameters(GeoPoint location, Float ratio) {
        m_gpUserLocation = location;
        m_fDistanceRatio = ratio;
    }

    /**
     * Runs one synchronous request on a new thread, so the listener is called from that thread. A
     * null response goes to onError.
     */
    class RadaresRequestThread extends Thread {
        RadaresRequest request;
        IRadaresResponseListener listener;

        public RadaresRequestThread(RadaresRequest request, IRadaresResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                RadaresResponse serviceResponse = getRadaresSync(this.request);
                if (serviceResponse != null) {
                    // Tags the reply with the request id so the listener can match it to its
                    // request.
                    serviceResponse.setIdRequest(this.request.getIdRequest());
                    this.listener.onRadaresResponse(serviceResponse);
                } else {
                    this.listener.onError(new ServiceResponseError(this.request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.listener.onError(new ServiceResponseError(this.request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
            }
        }
    }

}
