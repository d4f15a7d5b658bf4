/*
 * Downloads one remote file over HTTP GET into the item's local path and reports start, byte
 * progress and outcome to an optional item listener. Gzip responses are accepted, and the body is
 * unzipped when the server marks it as gzip. The result is the number of bytes written, or null on
 * any failure, with the reason sent to the listener. Exceptions raised during the download are
 * caught, logged and reported as an error.
 */
package com.zenmeren.mdf.sync.files;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownloadFileCallable implements Callable<Long> {

	/**
	 * May be null. Every callback below checks for it first.
	 */
	private IFileDownloadItemListener downloadListener;
	private FileDownloadItem downloadItem;

	public DownloadFileCallable(FileDownloadItem downloadItem,
			IFileDownloadItemListener listener) {
		downloadListener = listener;
		this.downloadItem = downloadItem;
	}

	public Long call() throws Exception {
		Long result = null;
		try {
			if (downloadListener != null) {
				downloadListener.downloadItemStarted(downloadItem);
			}
			HttpClient client = HttpClientBuilderManager.buildHttpClient();
			HttpGet get = new HttpGet(downloadItem.getRemotePath());
			// Advertises gzip support. The Content-Encoding check below then decides whether the
			// body must be unzipped.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(get);
			HttpResponse response = client.execute(get);
			long downloadedSize = 0;
			long totalSize = 0;
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream inputStream = null;
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					inputStream = AndroidHttpClient
							.getUngzippedContent(response.getEntity());
				} else {
					inputStream = response.getEntity().getContent();
				}
				// The entity length is negative when the server does not send one, and it is
				// passed to the progress callbacks as is.
				totalSize = response.getEntity().getContentLength();
				FileOutputStream fos = null;
				File resultFile = new File(downloadItem.getLocalPath());
				try {
					// An existing file is deleted first. If deletion fails, the item ends with an
					// error and null is returned before any bytes are written, and the finally
					// block still closes the input stream.
					if (resultFile.exists()) {
						if (!resultFile.delete()) {
							if (downloadListener != null) {
								downloadListener
										.downloadItemFinishedWithError(
												downloadItem,
												"Error inesperado al eliminar el fichero anterior");
							}
							return result;
						}
					}
					fos = new FileOutputStream(downloadItem.getLocalPath());
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					// Progress is reported after every chunk of up to 1024 bytes. For example, a
					// 3000-byte body gives callbacks at 1024, 2048 and 3000.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fos.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
						if (downloadListener != null) {
							downloadListener.downloadItemProcessChanged(
									downloadItem, downloadedSize, totalSize);
						}
					}
					// Success also requires saving the local path into the record. If that save
					// fails, the file stays on disk, but the item is reported as an error and null
					// is returned.
					if (downloadItem.setRecordLocalFileValueAndSave(
							downloadItem.getLocalPath()).isSuccess()) {
						if (downloadListener != null) {
							downloadListener.downloadItemFinished(downloadItem);
						}
						result = downloadedSize;
					} else {
						if (downloadListener != null) {
							downloadListener.downloadItemFinishedWithError(
									downloadItem,
									"Error inesperado al guardar el registro");
						}
					}
				} finally {
					// The nested finally closes the input stream even if closing the output stream
					// throws.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
					}
				}
			} else {
				// On any status other than 200, the body is consumed and the status line, such as
				// 'HTTP/1.1 404 Not Found', becomes the error message.
				NetworkUtils.consumeEntity(response.getEntity());
				if (downloadListener != null) {
					downloadListener.downloadItemFinishedWithError(
							downloadItem, response.getStatusLine().toString());
				}
			}
		} catch (Exception e) {
			LogUtils.e(e);
			if (downloadListener != null) {
				downloadListener.downloadItemFinishedWithError(downloadItem,
						"Error inesperado en la descarga");
			}
		}
		return result;
	}
}
