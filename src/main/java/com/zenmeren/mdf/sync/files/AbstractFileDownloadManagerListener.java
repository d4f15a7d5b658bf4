package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.LogUtils;

/**
 * Empty defaults for every manager callback, so a subclass overrides only the events it handles.
 */
public class AbstractFileDownloadManagerListener implements
		IFileDownloadManagerListener {

	public void downloadStarted(int numItemToDownload) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadProcessChanged(int numItemsDownloaded) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadProcessChanged(long numBytesDownloaded,
			long numTotalBytes) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadItemSuccess(FileDownloadItem downloadItem) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadItemError(FileDownloadItem downloadItem) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadFinished() {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadFinishedWithNumErrors(int numErrors) {
		// coloca tu código aquí en las clases hijas

	}

	/**
	 * This is the one callback with a body: errors are still logged when a subclass leaves this
	 * method alone.
	 */
	public void downloadError(String message) {
		LogUtils.e(message);
	}

	public void downloadStopped() {
		// coloca tu código aquí en las clases hijas

	}

}
