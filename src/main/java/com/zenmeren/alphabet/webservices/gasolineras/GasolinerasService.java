/*
 * Calls the remote fuel-station SOAP operation and turns its reply into a GasolinerasResponse.
 * setRequestParameters stores the fuel type, user location, search radius and sort order on the
 * instance. processRequest reads those values to build the SOAP request, sends it, and hands a
 * primitive reply to GasolinerasResponseParser. getGasolinerasSync runs on the caller's thread,
 * while getGasolinerasAsync runs on a new thread and reports to a listener, so parameters should
 * be set before either call. The request object only supplies the id echoed back to the listener.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import android.util.Log;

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

public class GasolinerasService extends BaseService {

    private static final String METODO = "obtenerGasolineras";
    public static final String SERVICE_ID = "obtenerGasolineras";
    private static final String ACCION_SOAP = "http://tempuri.org/obtenerGasolineras";

    private String m_sTipoCombustible;
    private GeoPoint m_gpUserLocation;
    /**
     * The search radius is sent as Region; it is omitted when null.
     */
    private Float m_fDistanceRatio;
    /**
     * True orders results by fuel price and false by distance; price is the default.
     */
    private boolean m_bIsPrecioOrden = true;


    public GasolinerasService() {
        super(METODO);
    }

    public GasolinerasResponse getGasolinerasSync(GasolinerasRequest request) throws IOException {
        return processRequest(request);
    }

    public void getGasolinerasAsync(GasolinerasRequest request, IGasolinerasResponseListener listener) {
        GasolinerasRequestThread t = new GasolinerasRequestThread(request, listener);
        t.start();
    }

    /**
     * Exceptions are printed and swallowed, leaving resultado null, so the parser returns a
     * response with success false instead of this method throwing. A SoapObject reply counts as
     * success with no stations parsed, and a SoapFault reply counts as failure.
     */
    public GasolinerasResponse processRequest(GasolinerasRequest request) throws IOException {

        SoapPrimitive resultado = null;
        GasolinerasResponse response;

        try {
            SoapObject soapRequest = new SoapObject("http://tempuri.org/", METODO);
            soapRequest.addProperty("Matricula", "0000AAA");
            soapRequest.addProperty("Dispositivo", "Android");
            soapRequest.addProperty("Token", LoginUtils.getCurrentSessionToken());
            soapRequest.addProperty("filtro", "");
            soapRequest.addProperty("TipoCombustible", StringUtils.getStringNullSafe(m_sTipoCombustible));
            if (m_gpUserLocation != null) {
                // GeoPoint stores microdegrees, so dividing by 1E6 gives degrees; for example,
                // 40416775 becomes 40.416775.
                soapRequest.addProperty("LatUsuario", String.valueOf(m_gpUserLocation.getLatitudeE6() / 1E6));
                soapRequest.addProperty("LongUsuario", String.valueOf(m_gpUserLocation.getLongitudeE6() / 1E6));
            }
            if (m_fDistanceRatio != null)
                soapRequest.addProperty("Region", String.format(Locale.ROOT, "%.2f", m_fDistanceRatio));
            soapRequest.addProperty("orden", m_bIsPrecioOrden ? "preciocombustible" : "distancia");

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
                response = new GasolinerasResponse();
                response.setSuccess(true);
                return response;
            } else if (sobre.getResponse() instanceof SoapFault) {
                response = new GasolinerasResponse();
                response.setSuccess(false);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parser gets the same fuel type so that each saved station records which fuel was
        // queried.
        GasolinerasResponseParser parser = new GasolinerasResponseParser();
        parser.setTipoCombustible(m_sTipoCombustible);
        response = parser.parseResponse(resultado);

        return response;
    }

    /**
     * These values stay on the instance and apply to every later request until they are set again.
     */
    public void setRequestParameters(String tipoCombustible, GeoPoint location, Float ratio, boolean isPrecioOrden) {
        m_sTipoCombustible = tipoCombustible;
        m_gpUserLocation = location;
        m_fDistanceRatio = ratio;
        m_bIsPrecioOrden = isPrecioOrden;
    }


    /**
     * Runs one synchronous request off the caller's thread, so listener callbacks arrive on this
     * worker thread, not the caller's. A null response is reported through onError.
     */
    class GasolinerasRequestThread extends Thread {
        GasolinerasRequest request;
        IGasolinerasResponseListener listener;

        public GasolinerasRequestThread(GasolinerasRequest request, IGasolinerasResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                GasolinerasResponse serviceResponse = getGasolinerasSync(this.request);
                if (serviceResponse != null) {
                    // Tags the reply with the request id so the listener can match it to the
                    // request it made.
                    serviceResponse.setIdRequest(this.request.getIdRequest());
                    this.listener.onGasolinerasResponse(serviceResponse);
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
