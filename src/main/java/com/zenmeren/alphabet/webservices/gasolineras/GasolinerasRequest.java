/*
 * Request object for a fuel station search, carrying a search string plus the base request data
 * and its request id.
 */
package com.zenmeren.alphabet.webservices.gasolineras;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class GasolinerasRequest extends BaseServiceRequest {
	private String m_sTextToSearch;

	public String getTextToSearch() {
		return m_sTextToSearch;
	}

	public void setTextToSearch(String m_sTextToSearch) {
		this.m_sTextToSearch = m_sTextToSearch;
	}
}
