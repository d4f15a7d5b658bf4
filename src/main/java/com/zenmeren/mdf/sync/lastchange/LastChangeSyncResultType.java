package com.zenmeren.mdf.sync.lastchange;

/**
 * Type of the outcome of the last-change request.
 */
public enum LastChangeSyncResultType {
	SUCCESS,
	ERROR,
	AUTH_ERROR
}
