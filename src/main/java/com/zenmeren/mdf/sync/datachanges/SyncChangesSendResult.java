/*
 * Carries the outcome of sending local changes. A success holds the count sent plus the HTTP
 * entity and its response stream, a plain error holds a message, and an auth error holds nothing
 * else. The stream and entity are stored as given; both error factories leave them null and the
 * count at 0.
 */
package com.zenmeren.mdf.sync.datachanges;

import java.io.InputStream;

import org.apache.http.HttpEntity;

public class SyncChangesSendResult {

	private SyncChangesSendResultType type;
	private int numChangesSent;
	private String errorMessage;
	/**
	 * Set only by successResult, together with entity; it is null for both error kinds.
	 */
	private InputStream inputStream;
	private HttpEntity entity;
	
	public SyncChangesSendResultType getType() {
		return type;
	}
	public void setType(SyncChangesSendResultType type) {
		this.type = type;
	}
	public int getNumChangesSent() {
		return numChangesSent;
	}
	public void setNumChangesSent(int numChangesSent) {
		this.numChangesSent = numChangesSent;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	public HttpEntity getEntity() {
		return entity;
	}
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
	
	public static SyncChangesSendResult successResult(int numChangesSent, HttpEntity entity, InputStream inputStream) {
		SyncChangesSendResult result = new SyncChangesSendResult();
		result.setType(SyncChangesSendResultType.SUCCESS);
		result.setNumChangesSent(numChangesSent);
		result.setEntity(entity);
		result.setInputStream(inputStream);
		
		return result;
	}
	
	/**
	 * The message is stored as given, including null.
	 */
	public static SyncChangesSendResult errorResult(String errorMessage) {
		SyncChangesSendResult result = new SyncChangesSendResult();
		result.setType(SyncChangesSendResultType.ERROR);
		result.setErrorMessage(errorMessage);
		
		return result;
	}
	
	public static SyncChangesSendResult authErrorResult() {
		SyncChangesSendResult result = new SyncChangesSendResult();
		result.setType(SyncChangesSendResultType.AUTH_ERROR);
		
		return result;
	}
}
