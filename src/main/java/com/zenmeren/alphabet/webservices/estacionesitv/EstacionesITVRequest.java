/*
 * Request object for the ITV station lookup, carrying a search string plus the base request data
 * and its request id.
 */
package com.zenmeren.alphabet.webservices.estacionesitv;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class EstacionesITVRequest extends BaseServiceRequest {
	private String m_sTextToSearch;

	public String getTextToSearch() {
		return m_sTextToSearch;
	}

	public void setTextToSearch(String m_sTextToSearch) {
		this.m_sTextToSearch = m_sTextToSearch;
	}
}
