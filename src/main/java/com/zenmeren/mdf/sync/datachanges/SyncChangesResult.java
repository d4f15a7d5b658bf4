/*
 * Holds the outcome of one sync round. A static factory builds one of three kinds: an error with a
 * message, an auth error with no other data, or a success with the token, the last-sync time, the
 * sent and received counts and the server key changes. Fields that a factory does not set keep
 * Java defaults, null for objects and 0 for counts.
 */
package com.zenmeren.mdf.sync.datachanges;

import java.util.ArrayList;

public class SyncChangesResult {

	/**
	 * Holds ERROR, AUTH_ERROR or SUCCESS as chosen by a factory, and stays null on an object made
	 * with the bare constructor until setType is called.
	 */
	private SyncChangesResultType type;
	private String errorMessage;
	private String syncToken;
	private Long lastSync;
	private int numChangesSent;
	private int numChangesReceived;
	private ArrayList<SyncServerKeyChange> keyChanges;
	
	public SyncChangesResultType getType() {
		return type;
	}
	public void setType(SyncChangesResultType type) {
		this.type = type;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getSyncToken() {
		return syncToken;
	}
	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}
	public Long getLastSync() {
		return lastSync;
	}
	public void setLastSync(Long lastSync) {
		this.lastSync = lastSync;
	}
	public int getNumChangesSent() {
		return numChangesSent;
	}
	public void setNumChangesSent(int numChangesSent) {
		this.numChangesSent = numChangesSent;
	}
	public int getNumChangesReceived() {
		return numChangesReceived;
	}
	public void setNumChangesReceived(int numChangesReceived) {
		this.numChangesReceived = numChangesReceived;
	}
	public ArrayList<SyncServerKeyChange> getKeyChanges() {
		return keyChanges;
	}
	public void setKeyChanges(ArrayList<SyncServerKeyChange> keyChanges) {
		this.keyChanges = keyChanges;
	}
	
	/**
	 * The token, lastSync and keyChanges stay null and both counts stay 0 on this kind of result.
	 */
	public static SyncChangesResult errorResultWithMessage(String errorMessage) {
		SyncChangesResult result = new SyncChangesResult();
		result.setType(SyncChangesResultType.ERROR);
		result.setErrorMessage(errorMessage);
		
		return result;
	}
	
	public static SyncChangesResult authErrorResult() {
		SyncChangesResult result = new SyncChangesResult();
		result.setType(SyncChangesResultType.AUTH_ERROR);
		
		return result;
	}
	
	/**
	 * The keyChanges list is stored by reference, so later changes to the caller's list show
	 * through getKeyChanges.
	 */
	public static SyncChangesResult successResult(String syncToken, Long lastSync, int numChangesSent, int numChangesReceived, ArrayList<SyncServerKeyChange> keyChanges) {
		SyncChangesResult result = new SyncChangesResult();
		result.setType(SyncChangesResultType.SUCCESS);
		result.setLastSync(lastSync);
		result.setSyncToken(syncToken);
		result.setNumChangesSent(numChangesSent);
		result.setNumChangesReceived(numChangesReceived);
		result.setKeyChanges(keyChanges);		
		
		return result;
	}
	
	/**
	 * Only AUTH_ERROR gives true; an ERROR result or a null type gives false.
	 */
	public boolean isAuthError() {
		return type == SyncChangesResultType.AUTH_ERROR;
	}
}
