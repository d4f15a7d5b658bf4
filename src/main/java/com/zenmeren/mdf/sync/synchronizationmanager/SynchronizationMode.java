package com.zenmeren.mdf.sync.synchronizationmanager;

/**
 * How SynchronizationManager runs its operations: only when asked, or on a fixed-delay schedule.
 */
public enum SynchronizationMode {
	SYNCHRONIZATION_MANUAL,
	SYNCHRONIZATION_PERIODIC
}
