/*
 * Receives asynchronous Taller search results, called from TalleresService's worker thread rather
 * than the caller's thread.
 */
package com.zenmeren.alphabet.webservices.talleres;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface ITalleresResponseListener extends IServiceResponse {
	
	public void onTalleresResponse(TalleresResponse respuesta);

}
