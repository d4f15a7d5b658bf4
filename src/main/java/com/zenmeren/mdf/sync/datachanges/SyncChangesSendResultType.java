package com.zenmeren.mdf.sync.datachanges;

/**
 * Type of the outcome of sending the local changes to the server.
 */
public enum SyncChangesSendResultType {
	SUCCESS,
	ERROR,
	AUTH_ERROR
}
