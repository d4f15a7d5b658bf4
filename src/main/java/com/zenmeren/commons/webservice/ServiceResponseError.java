package com.zenmeren.commons.webservice;

/**
 * A failed request: the id of the request and the message to show.
 */
public class ServiceResponseError {
	private Long m_idRequest;
	private String m_sMessage;

	public ServiceResponseError(Long idRequest, String message) {
		this.m_idRequest = idRequest;
		this.m_sMessage = message;
	}
}
