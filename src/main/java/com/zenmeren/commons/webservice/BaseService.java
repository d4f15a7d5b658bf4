package com.zenmeren.commons.webservice;

/**
 * Base of every web-service client: keeps the service id, the url the service posts to, and the
 * last response obtained, which subclasses may use as a cache.
 */
public abstract class BaseService {
	private String m_sServiceId;
	private String m_sServiceUrl;
	private BaseServiceResponse m_lastResponse;

	public BaseService(String serviceId) {
		this.m_sServiceId = serviceId;
	}

	public String getServiceUrl() {
		return m_sServiceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.m_sServiceUrl = serviceUrl;
	}

	public BaseServiceResponse getLastResponse() {
		return m_lastResponse;
	}

	public void setLastResponse(BaseServiceResponse lastResponse) {
		this.m_lastResponse = lastResponse;
	}
}
