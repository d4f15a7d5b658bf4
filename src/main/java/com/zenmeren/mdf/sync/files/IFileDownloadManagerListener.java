/*
 * Declares the callbacks of one download batch: its start with the item count, progress, the
 * result of each item, and an end that is clean, counts errors, failed with a message or was
 * stopped.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Events of a batch of downloads run by FileDownloadManager.
 */
public interface IFileDownloadManagerListener {

	public void downloadStarted(int numItemToDownload);

	public void downloadProcessChanged(int numItemsDownloaded);

	public void downloadProcessChanged(long numBytesDownloaded, long numTotalBytes);

	public void downloadItemSuccess(FileDownloadItem downloadItem);

	public void downloadItemError(FileDownloadItem downloadItem);

	public void downloadFinished();

	public void downloadFinishedWithNumErrors(int numErrors);

	public void downloadError(String message);

	public void downloadStopped();
}
