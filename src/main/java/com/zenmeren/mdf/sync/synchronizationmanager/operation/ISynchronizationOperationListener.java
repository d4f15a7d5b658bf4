/*
 * Declares the events a SynchronizationOperation passes to its listener, each with the operation
 * as first argument. They parallel ISynchronizationManagerListener: synchronization start and
 * finish, skipped or up-to-date data, a failed timestamp, the data outcome and the file phase.
 * There is also a separate finish call for the file synchronization as a whole.
 */
package com.zenmeren.mdf.sync.synchronizationmanager.operation;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Eventos que una SynchronizationOperation transmite a su listener, desde el hilo de la
 * sincronización.
 */
public interface ISynchronizationOperationListener {

	public void onDidStartSynchronization(SynchronizationOperation operation);

	public void onSyncNotDoneBecauseNoLocalChanges(SynchronizationOperation operation);

	public void onDataIsUpToDate(SynchronizationOperation operation);

	public void onFailtRetrieveSyncTimestamp(SynchronizationOperation operation, String errorInfo);

	public void onDataSyncSuccess(SynchronizationOperation operation, int numChangesSent, int numChangesReceived);

	public void onDidFinishSynchronization(SynchronizationOperation operation);

	public void onDataSyncError(SynchronizationOperation operation, String errorMessage);

	public void onDataSyncAuthError(SynchronizationOperation operation);

	public void onDataSyncFinishedWithConflicts(SynchronizationOperation operation, ArrayList<SyncConflict> conflicts);

	public void onFileSyncStarted(SynchronizationOperation operation, int numDownloads, int numUploads);

	public void onFileSyncDownloadStarted(SynchronizationOperation operation, int numDownloads);

	public void onFileSyncUploadStarted(SynchronizationOperation operation, int numUploads);

	public void onDidFileSyncDownloadFinished(SynchronizationOperation operation);

	public void onDidFileSyncUploadFinished(SynchronizationOperation operation);

	/**
	 * Carries the number of failed downloads; its counterpart in the manager listener is
	 * fileSyncDownloadFinishedWithErrors.
	 */
	public void onFileSyncDownloadFinished(SynchronizationOperation operation, int numDownloadErrors);

	public void onFileSyncUploadFinished(SynchronizationOperation operation, int numUploadErrors);

	/**
	 * Has no counterpart in ISynchronizationManagerListener.
	 */
	public void onDidFinishFileSynchronization(SynchronizationOperation operation);

	/**
	 * Gives the file phase's outcome as text, matching the manager's fileSyncFinishedWithError.
	 */
	public void onFileSyncFinished(SynchronizationOperation operation, String errorInfo);
}
