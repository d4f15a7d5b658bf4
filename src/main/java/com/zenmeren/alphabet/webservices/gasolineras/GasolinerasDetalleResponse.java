/*
 * Result of a fuel station detail request, holding the parsed Gasolinera and a success flag kept
 * in this class, which the parser sets true once parsing completes.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.commons.webservice.BaseServiceResponse;

public class GasolinerasDetalleResponse extends BaseServiceResponse {
	private Gasolinera gasolinera;
	private boolean m_bIsSuccess;
		
	public Gasolinera getGasolinera() {
		return gasolinera;
	}

	public void setGasolinera(Gasolinera gasolinera) {
		this.gasolinera = gasolinera;
	}	
	
	public void setSuccess(boolean isSuccess) {
		this.m_bIsSuccess = isSuccess;
	}
	
	public boolean isSuccess() {
		return this.m_bIsSuccess;		
	}
}
