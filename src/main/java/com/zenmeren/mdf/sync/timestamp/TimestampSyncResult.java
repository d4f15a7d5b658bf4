package com.zenmeren.mdf.sync.timestamp;

/**
 * Outcome of asking the server for its current timestamp (Unix seconds). Built through the static
 * factories: timestamp is set only on success, errorMessage only on error.
 */
public class TimestampSyncResult {

	private boolean success;
	private Long timestamp;
	private String errorMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public static TimestampSyncResult successResultWithTimestamp(long timestamp) {
		TimestampSyncResult result = new TimestampSyncResult();
		result.setSuccess(true);
		result.setTimestamp(timestamp);
		return result;
	}

	public static TimestampSyncResult errorResultWithMessage(String errorMessage) {
		TimestampSyncResult result = new TimestampSyncResult();
		result.setSuccess(false);
		result.setErrorMessage(errorMessage);
		return result;
	}
}
