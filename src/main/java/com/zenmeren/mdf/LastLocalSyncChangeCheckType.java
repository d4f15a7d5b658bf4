package com.zenmeren.mdf;

/**
 * Where the database looks for the time of the last local change: in the tables themselves, or
 * in a value kept by hand.
 */
public enum LastLocalSyncChangeCheckType {
	DATABASE,
	MANUAL;
}
