/*
 * GasolinerasService's worker thread calls this with a parsed response, or calls onError on
 * failure.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IGasolinerasResponseListener extends IServiceResponse {

	public void onGasolinerasResponse(GasolinerasResponse response);

	
}
