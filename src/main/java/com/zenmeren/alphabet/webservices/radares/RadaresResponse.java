/*
 * Result of the radar service, holding the parsed radars and an error message besides the success
 * flag from its base class.
 */
package com.zenmeren.alphabet.webservices.radares;

import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

public class RadaresResponse extends BaseUpdaterResponse {

	/**
	 * Starts as an empty list, so a reply that parses nothing still yields an empty list.
	 * setRadares replaces it.
	 */
	private ArrayList<Radar> m_radares;
	private String m_stMessageKO;
	
	public RadaresResponse() {
		super();
		m_radares = new ArrayList<Radar>();
	}
	
	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String m_stMessageKO) {
		this.m_stMessageKO = m_stMessageKO;
	}

	public void setRadares(ArrayList<Radar> data) {
		m_radares = data;
	}

    public ArrayList<Radar> getRadares() {
		return m_radares;
	}


}
