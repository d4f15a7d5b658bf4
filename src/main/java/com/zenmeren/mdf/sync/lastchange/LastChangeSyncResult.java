/*
 * Holds the outcome of a lastChange request. Each static factory sets the type and only the fields
 * that type uses; the rest stay null.
 */
package com.zenmeren.mdf.sync.lastchange;

/**
 * Datos globales del resultado de la sincronizacion.
 * 
 */
public class LastChangeSyncResult
{
	/**
	 * Is set only by errorResultWithMessage and stays null for AUTH_ERROR and SUCCESS.
	 */
	private String errorMessage;
	private LastChangeSyncResultType	type;
	/**
	 * Both timestamps are set only by the success factory and are null for every other type.
	 */
	private Long lastChange;
	private Long currentTimestamp;

	/**
	 * Constructor
	 */
	public LastChangeSyncResult()
	{
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public LastChangeSyncResultType getType() {
		return type;
	}

	public void setType(LastChangeSyncResultType type) {
		this.type = type;
	}

	public Long getLastChange() {
		return lastChange;
	}

	public void setLastChange(Long aLastChange) {
		lastChange = aLastChange;
	}

	public Long getCurrentTimestamp() {
		return currentTimestamp;
	}

	public void setCurrentTimestamp(Long aCurrentTimestamp) {
		currentTimestamp = aCurrentTimestamp;
	}

	public static LastChangeSyncResult errorResultWithMessage(String string) {
		LastChangeSyncResult result = new LastChangeSyncResult();
		result.setType(LastChangeSyncResultType.ERROR);
		result.setErrorMessage(string);
		return result;
	}

	public static LastChangeSyncResult authErrorResult() {
		LastChangeSyncResult result = new LastChangeSyncResult();
		result.setType(LastChangeSyncResultType.AUTH_ERROR);
		return result;
	}

	/**
	 * Takes primitive longs, so a SUCCESS result always has non-null timestamps.
	 */
	public static LastChangeSyncResult successResultWithLastChangeAndCurrentTiemstamp(long aLastChange,
			long aCurrentTimestamp) {
		LastChangeSyncResult result = new LastChangeSyncResult();
		result.setType(LastChangeSyncResultType.SUCCESS);
		result.setLastChange(aLastChange);
		result.setCurrentTimestamp(aCurrentTimestamp);
		return result;
	}
}
