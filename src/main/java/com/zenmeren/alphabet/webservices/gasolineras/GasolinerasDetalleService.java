/*
 * Fetches fuel station details with an HTTP GET on a background thread, parses them with
 * GasolinerasDetalleResponseParser and delivers the result to a listener. The first successful
 * response is stored with setLastResponse. While getLastResponse returns that response, later
 * requests get it back without a network call.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.ingcarlease.carleaseapp.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GasolinerasDetalleService extends BaseService {
	public static final String SERVICE_ID = "GASOLINERAS_DETALLE";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	
	public GasolinerasDetalleService() {
		super(SERVICE_ID);
	}

	public void getGasolinerasDetalle(GasolinerasDetalleRequest request, IGasolinerasDetalleResponseListener listener) {
		GasolinerasDetalleRequestThread t = new GasolinerasDetalleRequestThread(request, listener);
		t.start();
	}

	class GasolinerasDetalleRequestThread extends Thread {
		GasolinerasDetalleRequest request;
		IGasolinerasDetalleResponseListener listener;

		public GasolinerasDetalleRequestThread(GasolinerasDetalleRequest request, IGasolinerasDetalleResponseListener listener) {
			this.request = request;
			this.listener = listener;
		}

		/**
		 * Every failure, including a null parse result or any exception, ends in onError with the
		 * unexpected-error text; the listener runs on this thread.
		 */
		public void run() {
			try {
				GasolinerasDetalleResponse serviceResponse;
				if (getLastResponse() != null) {
					serviceResponse = (GasolinerasDetalleResponse) getLastResponse();
					listener.onGasolinerasDetalleResponse(serviceResponse);
				} else {
					byte[] content = null;

					if (content == null) {
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(getServiceUrl());
						HttpResponse response = client.execute(get);
						InputStream is = response.getEntity().getContent();
						// The whole body is read into memory, so the parser gets its own
						// ByteArrayInputStream over the bytes.
						content = IOUtils.getByteArray(is);
					}

					if (content == null) {
						listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
						return;
					}

					GasolinerasDetalleResponseParser parser = new GasolinerasDetalleResponseParser();
					GasolinerasDetalleResponse gasolinerasDetalleResponse = parser.parseResponse(new ByteArrayInputStream(content));

					// Only a non-null parse result is cached, so after a failed parse the next
					// request tries the network again.
					if (gasolinerasDetalleResponse != null) {
						setLastResponse(gasolinerasDetalleResponse);
						listener.onGasolinerasDetalleResponse(gasolinerasDetalleResponse);
					} else {
						listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
					}
				}
			} catch (Exception e) {
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
			}
		}
	}
}
