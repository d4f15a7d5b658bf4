/*
 * Declares the callbacks for a batch: its item count at start, progress counted in items and in
 * bytes, each item's result, and how the batch ended.
 */
package com.zenmeren.commons.downloader;

/**
 * Events of a batch of downloads run by FileDownloadManager.
 */
public interface IFileDownloadManagerListener {

    public void downloadStarted(int numItemToDownload);

    public void downloadProcessChanged(int numItemsDownloaded);

    /**
     * Byte progress, as opposed to the finished-item count passed to downloadProcessChanged.
     */
    public void downloadProgressChanged(long bytesDownloaded, long totalBytes);

    public void downloadItemSuccess(FileDownloadItem downloadItem);

    public void downloadItemError(FileDownloadItem downloadItem);

    public void downloadFinished();

    public void downloadFinishedWithNumErrors(int numErrors);

    public void downloadStopped();

    public void downloadError(String message);
}
