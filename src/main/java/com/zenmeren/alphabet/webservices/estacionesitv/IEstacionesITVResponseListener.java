/*
 * Callback for ITV station lookups, adding a success call to the base response interface.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IEstacionesITVResponseListener extends IServiceResponse {
	public void onEstacionesITVResponse(EstacionesITVResponse response);
}
