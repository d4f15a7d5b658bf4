package com.zenmeren.mdf;

/**
 * How a table takes part in sync: not at all, only downloading server changes, only uploading
 * local changes, or both.
 */
public enum TableSyncMode {
	TableSyncModeNone,
	TableSyncModeRead,
	TableSyncModeWrite,
	TableSyncModeReadWrite;
}
