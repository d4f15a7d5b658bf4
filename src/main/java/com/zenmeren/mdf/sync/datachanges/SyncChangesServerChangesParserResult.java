/*
 * Holds the outcome of parsing a sync server reply: a result type from the nested enum, an error
 * message, the server's last sync time and sync token, conflicts, key changes and a count of
 * received changes. The web services check the type first, then read the token, last sync, count
 * and key changes on SUCCESS or the message otherwise; errorResult gives a ready ERROR instance.
 */
package com.zenmeren.mdf.sync.datachanges;

import java.util.ArrayList;

public class SyncChangesServerChangesParserResult {
	
	public enum ResultType {
		SUCCESS,
		UNKNOWN,
		CONFLICTS_FOUND,
		ERROR,
		AUTH_ERROR
	}
	
	private String errorMessage;
	private Long lastSync;
	private String syncToken;
	private ResultType resultType;
	private ArrayList<SyncConflict> conflicts;
	/**
	 * Starts at zero; addChange adds one per call and setNumChangesReceived overwrites the running
	 * total.
	 */
	private int numChangesReceived = 0;
	private ArrayList<SyncServerKeyChange> keyChanges;
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public Long getLastSync() {
		return lastSync;
	}
	public void setLastSync(Long lastSync) {
		this.lastSync = lastSync;
	}
	public String getSyncToken() {
		return syncToken;
	}
	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}
	public ResultType getResultType() {
		return resultType;
	}
	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}
	public ArrayList<SyncConflict> getConflicts() {
		return conflicts;
	}
	public void setConflicts(ArrayList<SyncConflict> conflicts) {
		this.conflicts = conflicts;
	}
	public int getNumChangesReceived() {
		return numChangesReceived;
	}
	public void setNumChangesReceived(int numChangesReceived) {
		this.numChangesReceived = numChangesReceived;
	}
	
	public void addChange() {
		numChangesReceived++;
	}
	public ArrayList<SyncServerKeyChange> getKeyChanges() {
		return keyChanges;
	}
	public void setKeyChanges(ArrayList<SyncServerKeyChange> keyChanges) {
		this.keyChanges = keyChanges;
	}
	
	/**
	 * Sets only the message and ERROR; lastSync, syncToken, conflicts and keyChanges remain null
	 * and the count stays zero.
	 */
	public static SyncChangesServerChangesParserResult errorResult(String errormessage) {
		SyncChangesServerChangesParserResult rdo = new SyncChangesServerChangesParserResult();
		rdo.setErrorMessage(errormessage);
		rdo.setResultType(SyncChangesServerChangesParserResult.ResultType.ERROR);
		return rdo;
	}
	
}
