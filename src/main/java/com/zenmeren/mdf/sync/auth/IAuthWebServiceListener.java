package com.zenmeren.mdf.sync.auth;

/**
 * Receives the outcome of an authentication. Both methods are called on the web service's
 * background thread.
 */
public interface IAuthWebServiceListener {

	public void syncSuccess(AuthInfo authInfo);

	public void syncError(String errorMessage);
}
