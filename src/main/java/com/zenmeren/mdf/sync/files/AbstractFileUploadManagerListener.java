package com.zenmeren.mdf.sync.files;

/**
 * Every method here is empty, including stop and the error-count finish, so a subclass that
 * overrides nothing gets no output at all.
 */
public class AbstractFileUploadManagerListener implements
		IFileUploadManagerListener {

	@Override
	public void uploadStarted(int numItemToUpload) {
		// rellena tu código aquí en las clases hijas
	}

	@Override
	public void uploadProcessChanged(int numItemsDownloaded) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadProcessChanged(long numBytesDownloaded, long numTotalBytes) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadItemSuccess(FileUploadItem downloadItem) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadItemError(FileUploadItem downloadItem) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadFinished() {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadFinishedWithNumErrors(int numErrors) {
		// rellena tu código aquí en las clases hijas

	}

	@Override
	public void uploadStopped() {
		// rellena tu código aquí en las clases hijas

	}

}
