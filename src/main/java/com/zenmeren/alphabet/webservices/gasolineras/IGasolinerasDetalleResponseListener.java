/*
 * Callback contract for receiving a fuel-station detail response, alongside what IServiceResponse
 * declares.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IGasolinerasDetalleResponseListener extends IServiceResponse {

	public void onGasolinerasDetalleResponse(GasolinerasDetalleResponse response);

	
}
