package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Called on the service's worker thread with the parsed answer. Failures go to onError.
 */
public interface CODAccountResponseListener extends IServiceResponse {

	public void onCODAccountResponse(CODAccountResponse response);
}
