/*
 * Pairs an account error kind with the server's message; CODAccountXMLParser fills one through the
 * setters when a response result code is neither OK nor SUCCESS.
 */
package com.zenmeren.codroidaccount;

public class CODAccountError {

	/**
	 * Result code texts the server sends; the parser matches the same texts, ignoring case, with
	 * its own string literals.
	 */
	public static final String TYPE_ERROR					= "ERROR";
	public static final String TYPE_USER_EXISTS 			= "USER_ALREADY_EXISTS";
	public static final String TYPE_USER_EXISTS_FB			= "USER_ALREADY_EXISTS_FACEBOOK";
	public static final String TYPE_PASS_INVALID			= "PASSWORD_INVALID";
	public static final String TYPE_SEND_EMAIL				= "RESULT_CODE_ERROR_SENDING_EMAIL";
	public static final String TYPE_USER_DELETED			= "USER_DELETED";
	public static final String TYPE_USER_INVALID			= "USER_INVALID";

	public static enum CODAccountErrorType {
		/**
		 * Fallback kind for any result code not matched to a more specific one.
		 */
		CODAccountErrorTypeError,

		CODAccountErrorTypeUserAlreadyExists,
		CODAccountErrorTypeUserInvalid,

		CODAccountErrorTypePasswordInvalid,
		CODAccountErrorTypeErrorSendingEmail,
		CODAccountErrorTypeUserDeleted,

		CODAccountErrorTypeUserAlreadyExistsFacebook;
	}

	private CODAccountErrorType 	m_errorType;
	private String 					m_sErrorMessage;
	
	public CODAccountError() {
	}
	
	public CODAccountError(CODAccountErrorType errorType, String errorMessage) {
		this.m_errorType = errorType;
		this.m_sErrorMessage = errorMessage;
	}

	public CODAccountErrorType	getErrorType() 										{ return m_errorType; }
	public String 				getErrorMessage() 									{ return m_sErrorMessage; }
    public void                 setErrorType(CODAccountErrorType errorType)         { m_errorType = errorType; }
    public void                 setErrorMessage(String errorMessage)                { m_sErrorMessage = errorMessage; }

}
