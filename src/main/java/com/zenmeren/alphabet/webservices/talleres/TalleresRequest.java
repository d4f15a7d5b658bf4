/*
 * Request handed to TalleresService; it holds a search text, and its id is copied onto the
 * matching response.
 */
package com.zenmeren.alphabet.webservices.talleres;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class TalleresRequest extends BaseServiceRequest{

	private String m_sTextToSearch;

	public String getTextToSearch() {
		return m_sTextToSearch;
	}

	public void setTextToSearch(String m_sTextToSearch) {
		this.m_sTextToSearch = m_sTextToSearch;
	}
	
}
