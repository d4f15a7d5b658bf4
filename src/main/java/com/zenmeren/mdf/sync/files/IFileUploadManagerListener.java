/*
 * Declares the callbacks of one upload batch, matching the download listener except that no
 * callback reports a whole-batch failure with a message.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Events of a batch of uploads run by FileUploadManager.
 */
public interface IFileUploadManagerListener {

	public void uploadStarted(int numItemToUpload);

	public void uploadProcessChanged(int numItemsUploaded);

	public void uploadProcessChanged(long numBytesUploaded, long numTotalBytes);

	public void uploadItemSuccess(FileUploadItem uploadItem);

	public void uploadItemError(FileUploadItem uploadItem);

	public void uploadFinished();

	public void uploadFinishedWithNumErrors(int numErrors);

	public void uploadStopped();
}
