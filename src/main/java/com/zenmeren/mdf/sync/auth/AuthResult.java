/*
 * Outcome of an authentication call: a success flag together with either the server's AuthInfo or
 * an error message.
 */
package com.zenmeren.mdf.sync.auth;

public class AuthResult {

	private boolean success;
	private AuthInfo authInfo;
	private String errorMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}
	
	public void setAuthInfo(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * errorMessage stays null on success.
	 */
	public static AuthResult createSuccessResult(AuthInfo authInfo) {
		AuthResult authResult = new AuthResult();
		authResult.setSuccess(true);
		authResult.setAuthInfo(authInfo);
		return authResult;
	}

	/**
	 * authInfo stays null on error, so callers check isSuccess before using getAuthInfo.
	 */
	public static AuthResult createErrorResult(String errorMessage) {
		AuthResult authResult = new AuthResult();
		authResult.setSuccess(false);
		authResult.setErrorMessage(errorMessage);

		return authResult;
	}

}
