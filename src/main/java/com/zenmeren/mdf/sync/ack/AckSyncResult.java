package com.zenmeren.mdf.sync.ack;

/**
 * Outcome of sending the ACK of a sync. Built through the static factories; errorMessage is set
 * only for an error.
 */
public class AckSyncResult {

	private boolean success;
	private String errorMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public static AckSyncResult successResult() {
		AckSyncResult result = new AckSyncResult();
		result.setSuccess(true);
		return result;
	}

	public static AckSyncResult errorResultWithMessage(String errorMessage) {
		AckSyncResult result = new AckSyncResult();
		result.setSuccess(false);
		result.setErrorMessage(errorMessage);
		return result;
	}
}
