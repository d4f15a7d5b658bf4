/*
 * RadaresService's worker thread calls this with a parsed radar response, or calls onError on
 * failure.
 */
package com.zenmeren.alphabet.webservices.radares;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IRadaresResponseListener extends IServiceResponse {

	public void onRadaresResponse(RadaresResponse response);

	
}
