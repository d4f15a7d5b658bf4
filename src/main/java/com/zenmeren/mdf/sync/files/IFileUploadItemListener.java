package com.zenmeren.mdf.sync.files;

/**
 * Events of the upload of one item, raised from the thread that uploads it.
 */
public interface IFileUploadItemListener {

	public void uploadItemStarted(FileUploadItem item);

	public void uploadItemProcessChanged(FileUploadItem item, Long uploadedSize, Long totalSize);

	public void uploadItemFinished(FileUploadItem item);

	public void uploadItemFinishedWithError(FileUploadItem item, String errorMessage);

	public void uploadItemFinishedWithChecksumError(FileUploadItem item);
}
