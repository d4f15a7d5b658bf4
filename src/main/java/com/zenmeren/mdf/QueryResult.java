package com.zenmeren.mdf;

/**
 * Outcome of a database write. Instances are built only through the two factories, so a result is
 * either a success or an error that may carry a message.
 */
public class QueryResult {
	
	private boolean success;
	/**
	 * Null for a success, and also for an error raised without an exception message.
	 */
	private String errorMessage;
	
	private QueryResult(boolean success, String errorMessage) {
		super();
		this.success = success;
		this.errorMessage = errorMessage;
	}
	
	public static QueryResult createSuccessResult() {
		return new QueryResult(true, null);
	}
	
	public static QueryResult createErrorResultWithMessage(String errorMessage) {
		return new QueryResult(false, errorMessage);
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	@Override
	public String toString() {
		return success ? "QueryResult[success]" : "QueryResult[error: " + errorMessage + "]";
	}
}
