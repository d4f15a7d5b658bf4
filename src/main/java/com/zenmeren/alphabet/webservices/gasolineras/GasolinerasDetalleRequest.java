/*
 * Request for fuel station details; it adds nothing to the base request.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class GasolinerasDetalleRequest extends BaseServiceRequest {
	
	public GasolinerasDetalleRequest() {	
		
	}

}
