package com.zenmeren.commons.webservice;

/**
 * Response of a service that fetches data to store: says whether the call succeeded.
 */
public abstract class BaseUpdaterResponse extends BaseServiceResponse {
	private boolean m_bSuccess;

	public BaseUpdaterResponse() {
		super();
	}

	public boolean getSuccess() {
		return m_bSuccess;
	}

	public void setSuccess(boolean success) {
		this.m_bSuccess = success;
	}
}
