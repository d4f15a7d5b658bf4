package com.zenmeren.commons.webservice;

/**
 * Base of every web-service response; carries the id of the request it answers.
 */
public abstract class BaseServiceResponse {
	private Long m_idRequest;

	public BaseServiceResponse() {
	}

	public void setIdRequest(Long idRequest) {
		this.m_idRequest = idRequest;
	}
}
