/*
 * Declares the callbacks a listener gets during a full sync, split into a data phase and a file
 * phase. The data phase covers the timestamp request, sending and receiving changes, and the ACK.
 * It ends in success, error, auth error, conflicts or a stop. The file phase reports downloads and
 * uploads, each with its own start, progress and finish calls.
 */
package com.zenmeren.mdf.sync;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Eventos de una sincronización completa de DatabaseSyncManager: datos y después ficheros. Se
 * notifican desde el hilo de fondo de la sincronización.
 */
public interface IDatabaseSyncManagerListener {

	public void dataSyncStarted();

	public void retrievingTimestamp();

	public void retrievedTimestamp();

	public void dataSent();

	public void dataReceived();

	public void sendingAck();

	public void ackReceived();

	public void dataSyncSuccess(int numChangesSent, int numChangesReceived);

	public void dataSyncError(String error);

	public void dataSyncAuthError();

	public void dataSyncFinishedWithConflicts(ArrayList<SyncConflict> conflicts);

	public void dataSyncStopped();

	public void syncFileDownloadStarted(int numDownloads);

	public void syncFileUploadStarted(int numUploads);

	/**
	 * Progress comes in two overloads: this one counts finished items, while the long one gives
	 * bytes done against a total.
	 */
	public void syncFileDownloadProcessChanged(int numDownloadedItems);

	public void syncFileUploadProcessChanged(int numUploadedItems);

	public void syncFileDownloadProcessChanged(long numBytesDownloaded, long numTotalBytes);

	public void syncFileUploadProcessChanged(long numBytesUploaded, long numTotalBytes);

	public void syncFileFinishedWithErrors(int numDownloadErrors, int numUploadErrors);

	public void syncFileError(String errors);

	public void syncFileNoFilesFound();

	public void syncFileFinished();

	public void syncFileDownloadFinished();

	public void syncFileUploadFinished();

	public void syncFileDownloadFinishedWithErrors(int numErrors);

	public void syncFileUploadFinishedWithErrors(int numErrors);
}
