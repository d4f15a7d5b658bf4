package com.zenmeren.mdf.sync.datachanges;

/**
 * Type of the outcome of a full or partial sync round.
 */
public enum SyncChangesResultType {
	SUCCESS,
	ERROR,
	AUTH_ERROR
}
