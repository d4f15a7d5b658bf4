/*
 * Sums the sizes of all items' remote files before a batch starts. For each item it sends a HEAD
 * request and reads Content-Length. When that header is absent, it opens a plain URL connection
 * and uses that connection's content length. Items whose size cannot be found, or whose lookup
 * throws, add nothing, so the total leaves them out.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

public class FileDownloadSizeCallable implements Callable<Long> {

	private ArrayList<FileDownloadItem> fileDownloadItems;

	public FileDownloadSizeCallable(
			ArrayList<FileDownloadItem> fileDownloadItems) {
		super();
		this.fileDownloadItems = fileDownloadItems;
	}

	public Long call() throws Exception {
		// obtenemos el tamaño total de todas las descargas
		HttpClient client = HttpClientBuilderManager.buildHttpClient();
		long totalLength = 0;
		for (FileDownloadItem downloadItem : fileDownloadItems) {
			try {
				// One HTTP client is reused for all HEAD requests.
				Long contentLength = getContentLengthWithHeader(client,downloadItem);
				if (contentLength != null) {
					totalLength += contentLength;
				} else {
					contentLength = getContentLengthWithConnection(downloadItem);
					if (contentLength != null) {
						totalLength += contentLength;
					}
				}
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		return totalLength;
	}

	private Long getContentLengthWithHeader(HttpClient client,
			FileDownloadItem downloadItem) throws Exception {
		HttpHead head = new HttpHead(downloadItem.getRemotePath());
		HttpResponse response = client.execute(head);
		// A header value that is not a number makes parseLong throw. The loop in call catches and
		// logs that, so the item is skipped without trying the connection fallback.
		Header contengLengthHeader = response.getFirstHeader("Content-Length");
		return contengLengthHeader == null ? null : Long
				.parseLong(contengLengthHeader.getValue());
	}

	private Long getContentLengthWithConnection(
			FileDownloadItem downloadItem) throws Exception {
		URL url = new URL(downloadItem.getRemotePath());
		Long totalLength = null;
		URLConnection urlConnection = null;
		try {
			urlConnection = url.openConnection();
			urlConnection.connect();
			long length = urlConnection.getContentLength();
			// getContentLength gives -1 when the length is unknown. Only non-negative values are
			// returned, and anything else yields null.
			if (length >= 0) {
				totalLength = length;
			}
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			if (urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection) urlConnection).disconnect();
			}
		}
		return totalLength;
	}

}
