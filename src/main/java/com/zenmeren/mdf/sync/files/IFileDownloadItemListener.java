package com.zenmeren.mdf.sync.files;

/**
 * Events of the download of one item, raised from the thread that downloads it.
 */
public interface IFileDownloadItemListener {

	public void downloadItemStarted(FileDownloadItem item);

	public void downloadItemProcessChanged(FileDownloadItem item, Long receivedSize, Long totalSize);

	public void downloadItemFinished(FileDownloadItem item);

	public void downloadItemFinishedWithError(FileDownloadItem item, String errorMessage);

	public void downloadItemFinishedWithChecksumError(FileDownloadItem item);
}
