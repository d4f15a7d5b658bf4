package com.zenmeren.commons.webservice;

/**
 * Base of the web-service listeners: every request that fails ends in onError.
 */
public interface IServiceResponse {

	public void onError(ServiceResponseError error);
}
