/*
 * Result of a fuel station search, holding a list of Gasolinera objects, a failure message and the
 * success state from the base updater response.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.alphabet.model.Gasolinera;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

public class GasolinerasResponse extends BaseUpdaterResponse {
	private ArrayList<Gasolinera> m_gasolineras;
	private String m_stMessageKO;
	
	/**
	 * The list starts empty, so getGasolineras returns an empty list rather than null until a
	 * setter replaces it.
	 */
	public GasolinerasResponse() {
		m_gasolineras = new ArrayList<Gasolinera>();
	}
	
	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String msg) {
		m_stMessageKO = msg;		
	}	
	
	public void setGasolineras(ArrayList<Gasolinera> gasolineras) {
		m_gasolineras = gasolineras;
	}

	public ArrayList<Gasolinera> getGasolineras() {
		return m_gasolineras;
	}
}
