/*
 * Declares what SynchronizationManager reports to its listeners: the start and finish of a
 * synchronization, the data outcome, skipped or unneeded data syncs, a failed timestamp request,
 * and the file phase with its own start and finish calls for each direction. Each method receives
 * the manager first, so one listener can tell apart the managers it is registered with.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Eventos de las operaciones de sincronización que SynchronizationManager notifica a sus listeners
 * registrados. Se llaman desde el hilo de la sincronización.
 */
public interface ISynchronizationManagerListener {

	public void didStartSynchronization(SynchronizationManager synchronizationManager);

	public void dataSynSuccess(SynchronizationManager synchronizationManager, int numChangesSent, int numChangesReceived);

	public void dataSyncError(SynchronizationManager synchronizationManager, String errorMessage);

	public void dataSyncAuthError(SynchronizationManager synchronizationManager);

	public void dataSyncFinishedWithConflicts(SynchronizationManager synchronizationManager, ArrayList<SyncConflict> conflicts);

	/**
	 * Kept apart from dataIsUpToDate: this one is for a sync that had no local changes to send.
	 */
	public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager synchronizationManager);

	public void dataIsUpToDate(SynchronizationManager synchronizationManager);

	public void failRetrieveSyncTimestamp(SynchronizationManager synchronizationManager, String errorInfo);

	/**
	 * Gives both counts at once, while the direction-specific start callbacks carry one count
	 * each.
	 */
	public void fileSyncStarted(SynchronizationManager synchronizationManager, int numDownloads, int numUploads);

	public void fileSyncDownloadStarted(SynchronizationManager synchronizationManager, int numDownloads);

	public void fileSyncUploadStarted(SynchronizationManager synchronizationManager, int numUploads);

	public void didFileSyncDownloadFinished(SynchronizationManager synchronizationManager);

	public void didFileSyncUploadFinished(SynchronizationManager synchronizationManager);

	public void fileSyncDownloadFinishedWithErrors(SynchronizationManager synchronizationManager, int numErrors);

	public void fileSyncUploadFinishedWithErrors(SynchronizationManager synchronizationManager, int numErrors);

	/**
	 * Carries text rather than a count, unlike the per-direction WithErrors callbacks.
	 */
	public void fileSyncFinishedWithError(SynchronizationManager synchronizationManager, String errorInfo);

	public void didFinishSinchronization(SynchronizationManager synchronizationManager);
}
