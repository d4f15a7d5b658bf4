package com.zenmeren.mdf.sync.files;

/**
 * No-op defaults for each upload item callback. Subclasses override only the events they handle,
 * and the rest stay silent.
 */
public class AbstractFileUploadItemListener implements IFileUploadItemListener {

	@Override
	public void uploadItemStarted(FileUploadItem item) {
		// rellena tu código aquí en las clases hijas
	}

	@Override
	public void uploadItemProcessChanged(FileUploadItem item,
			Long receivedSize, Long totalSize) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadItemFinished(FileUploadItem item) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadItemFinishedWithError(FileUploadItem item,
			String errorMessage) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadItemFinishedWithChecksumError(FileUploadItem item) {
		// rellena tu código aquí en las clases hijas

	}

}
