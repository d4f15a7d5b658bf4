package com.zenmeren.mdf.sync.files;

/**
 * No-op version of every item callback, so subclasses override only the events they need.
 * FileDownloadManager extends it this way.
 */
public class AbstractFileDownloadItemListener implements
		IFileDownloadItemListener {

	public void downloadItemStarted(FileDownloadItem item) {
		// coloca tu código aquí en las clases hijas
	}

	public void downloadItemProcessChanged(FileDownloadItem item,
			Long receivedSize, Long totalSize) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadItemFinished(FileDownloadItem item) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadItemFinishedWithError(FileDownloadItem item,
			String errorMessage) {
		// coloca tu código aquí en las clases hijas

	}

	public void downloadItemFinishedWithChecksumError(FileDownloadItem item) {
		// coloca tu código aquí en las clases hijas

	}

}
