/*
 * Fetches radars around a location in the background. The first GeoPoint passed to execute
 * triggers a synchronous login; a non-empty token is stored in LoginUtils and then RadaresService
 * is asked for radars within a radius of 50 of that point, with the answer delivered later to the
 * listener. A failed login or an IOException goes to the listener's onError instead. A null
 * location does nothing and the listener is never called.
 */
package com.zenmeren.alphabet.radares;

import android.os.AsyncTask;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.connect.ConnectRequest;
import com.zenmeren.alphabet.webservices.connect.ConnectResponse;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresRequest;
import com.zenmeren.alphabet.webservices.radares.RadaresService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.zenmeren.commons.R;
import com.google.android.maps.GeoPoint;

import java.io.IOException;

public class RadaresRequestAsyncTask extends AsyncTask<GeoPoint, Void, Void>
{
	private IRadaresResponseListener m_radaresResponseListener;

	public RadaresRequestAsyncTask(IRadaresResponseListener radaresResponseListener)
	{
		m_radaresResponseListener = radaresResponseListener;
	}

	@Override
	protected Void doInBackground(GeoPoint... params)
	{
		// Only the first parameter is used; executing with no parameters throws
		// ArrayIndexOutOfBoundsException.
		GeoPoint currentLoc = params[0];

		if (currentLoc != null)
		{
			try
			{
				// Primero realizamos un login transparente
				ConnectResponse loginResponse = AlphabetApplication.getInstance().getConnectService().getConnectSync(new ConnectRequest());

				// The radar call is made only with a non-empty token. A failed login, which is how
				// ConnectService reports a network error, goes to the listener's onError.
				if (loginResponse != null && ! StringUtils.isEmpty(loginResponse.getToken()))
				{
					// The token is stored before the radar request is issued.
					LoginUtils.setCurrentSessionToken(loginResponse.getToken());

					// La Response nos llegará por el ResponseListener
					makeRadaresCall(currentLoc);
				}
				else
				{
					// This runs inside doInBackground, so the listener gets onError on the
					// background thread, not the UI thread.
					m_radaresResponseListener.onError(new ServiceResponseError(null, I18nUtils.getTranslatedResource(R.string.error)));
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				m_radaresResponseListener.onError(new ServiceResponseError(null, I18nUtils.getTranslatedResource(R.string.error)));
			}
		}

		// No result is returned; the outcome reaches the caller only through the listener.
		return null;
	}

	private void makeRadaresCall(GeoPoint currentLocation)
	{
		RadaresService radaresService = AlphabetApplication.getInstance().getRadaresService();

		// Fixed search radius handed to the service with the location.
		float fDistancia = 50;

		LogUtils.d(String.format("RadaresRequestAsync --> makeRadaresCall (d:%s)",fDistancia));

		// Parameters are set on the shared service instance first, because getRadaresAsync takes
		// only the request and the listener.
		radaresService.setRequestParameters(currentLocation,fDistancia);
		radaresService.getRadaresAsync(new RadaresRequest(), m_radaresResponseListener);
	}
}
