package com.zenmeren.commons.downloader;

/**
 * Events of the download of one item, raised from the thread that downloads it.
 */
public interface IFileDownloadItemListener {

    public void downloadItemStarted(FileDownloadItem item);

    public void downloadItemProcessChanged(FileDownloadItem item, Long receivedSize, Long totalSize);

    public void downloadItemFinished(FileDownloadItem item);

    public void downloadItemFinishedWithError(FileDownloadItem item, String error);

    public void downloadItemFinishedWithChecksumError(FileDownloadItem item);
}
