package com.zenmeren.alphabet.webservices.connect;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Callback for the asynchronous login. It runs on the service's worker thread, not on the
 * caller's thread.
 */
public interface IConnectResponseListener extends IServiceResponse {

	public void onConnectResponse(ConnectResponse response);

}
