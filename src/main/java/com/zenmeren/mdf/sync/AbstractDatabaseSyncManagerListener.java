/*
 * Gives every IDatabaseSyncManagerListener callback an empty body, so a subclass overrides only
 * the events it needs. The callbacks follow two processes: the data exchange (start, timestamp,
 * sending, receiving, ack, and an outcome of success, error, auth error, conflicts or stop) and
 * the later file transfer with its progress and result. DatabaseSyncManager reports its data-sync
 * phases through this interface and also hands the listener to the file sync manager.
 */
package com.zenmeren.mdf.sync;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Clase vacía que facilita la implementación del interface IDatabaseSyncManagerListener
 */
public abstract class AbstractDatabaseSyncManagerListener implements IDatabaseSyncManagerListener {

    @Override
    public void dataSyncStarted() {
    }

    @Override
    public void retrievingTimestamp() {
    }

    @Override
    public void retrievedTimestamp() {
    }

    @Override
    public void dataSent() {
    }

    @Override
    public void dataReceived() {
    }

    @Override
    public void sendingAck() {
    }

    @Override
    public void ackReceived() {
    }

    /**
     * Receives the number of changes sent to the server and received from it in one completed
     * exchange.
     */
    @Override
    public void dataSyncSuccess(int numChangesSent, int numChangesReceived) {
    }

    @Override
    public void dataSyncError(String error) {
    }

    @Override
    public void dataSyncAuthError() {
    }

    @Override
    public void dataSyncFinishedWithConflicts(ArrayList<SyncConflict> conflicts) {
    }

    @Override
    public void dataSyncStopped() {
    }

    @Override
    public void syncFileDownloadStarted(int numDownloads) {
    }

    @Override
    public void syncFileUploadStarted(int numUploads) {
    }

    /**
     * One of two overloads for download progress: this one carries an item count, and the long
     * version below carries bytes done and total bytes.
     */
    @Override
    public void syncFileDownloadProcessChanged(int numDownloadedItems) {
    }

    @Override
    public void syncFileUploadProcessChanged(int numUploadedItems) {
    }

    @Override
    public void syncFileDownloadProcessChanged(long numBytesDownloaded, long numTotalBytes) {
    }

    @Override
    public void syncFileUploadProcessChanged(long numBytesUploaded, long numTotalBytes) {
    }

    /**
     * Reports download and upload error counts together; the per-direction variants come later.
     */
    @Override
    public void syncFileFinishedWithErrors(int numDownloadErrors, int numUploadErrors) {
    }

    @Override
    public void syncFileError(String errors) {
    }

    @Override
    public void syncFileNoFilesFound() {
    }

    @Override
    public void syncFileFinished() {
    }

    @Override
    public void syncFileDownloadFinished() {
    }

    @Override
    public void syncFileUploadFinished() {
    }

    @Override
    public void syncFileDownloadFinishedWithErrors(int numErrors) {
    }

    @Override
    public void syncFileUploadFinishedWithErrors(int numErrors) {
    }
}
