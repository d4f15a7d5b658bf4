/*
 * Request for the radar service that carries a search text; RadaresService reads only its
 * inherited request id.
 */
package com.zenmeren.alphabet.webservices.radares;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class RadaresRequest extends BaseServiceRequest {
	private String m_sTextToSearch;

	public String getTextToSearch() {
		return m_sTextToSearch;
	}

	public void setTextToSearch(String textToSearch) {
		this.m_sTextToSearch = textToSearch;
	}

	
}
