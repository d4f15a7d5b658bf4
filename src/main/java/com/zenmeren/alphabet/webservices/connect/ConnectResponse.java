package com.zenmeren.alphabet.webservices.connect;

import com.zenmeren.commons.webservice.BaseUpdaterResponse;

/**
 * Result of the login. Successful only with a non-empty session token, which the callers store
 * with LoginUtils.setCurrentSessionToken and send as Token in every later call.
 */
public class ConnectResponse extends BaseUpdaterResponse {

	private String m_sToken;

	public ConnectResponse() {
		super();
		m_sToken = "";
	}

	public String getToken() {
		return m_sToken;
	}

	public void setToken(String token) {
		this.m_sToken = token;
	}

}
