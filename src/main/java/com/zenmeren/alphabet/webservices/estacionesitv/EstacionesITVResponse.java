/*
 * Result of an ITV station lookup, holding the parsed stations, a failure message and the success
 * flag that comes from the base class.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import com.zenmeren.alphabet.model.EstacionITV;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

public class EstacionesITVResponse extends BaseUpdaterResponse {
	private ArrayList<EstacionITV> m_estacionesITV;
	private String m_stMessageKO;
	
	/**
	 * The list starts empty, so a response built without parsing, such as the one made for an
	 * object reply, still gives a non-null list.
	 */
	public EstacionesITVResponse() {
		m_estacionesITV = new ArrayList<EstacionITV>();
	}
	
	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String msg) {
		m_stMessageKO = msg;		
	}	
	
	public void setEstacionesITV(ArrayList<EstacionITV> estacionesITV) {
		m_estacionesITV = estacionesITV;
	}

	public ArrayList<EstacionITV> getEstacionesITV() {
		return m_estacionesITV;
	}
}
