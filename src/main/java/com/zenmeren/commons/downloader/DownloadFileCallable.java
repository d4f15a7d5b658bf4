/*
 * Runs on whichever thread calls call(): it reports the start, fetches the remote path with a GET
 * that accepts gzip, and streams the unzipped body into the local file, reporting progress after
 * each read. Only after the streams are closed is the checksum checked, then the item's
 * onFileDownloaded runs, and only then is the file reported as finished. Every early return still
 * passes through the outer finally, which consumes the response entity.
 */
package com.zenmeren.commons.downloader;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads one item to its local path, checks its checksum and lets the item finish its own work.
 * Returns the byte count on success and null on any failure; the outcome also goes to the
 * listener, exactly once.
 */
public class DownloadFileCallable implements Callable<Long> {

    /**
     * Each read fills at most this many bytes, so progress is reported once per read.
     */
    private static final int BUFFER_SIZE = 8192;

    private FileDownloadItem downloadItem;
    private IFileDownloadItemListener downloadListener;

    public DownloadFileCallable(FileDownloadItem downloadItem, IFileDownloadItemListener listener) {
        this.downloadItem = downloadItem;
        this.downloadListener = listener;
    }

    @Override
    public Long call() throws Exception {
        HttpResponse response = null;
        Long result = null;
        try {
            if (downloadListener != null) {
                downloadListener.downloadItemStarted(downloadItem);
            }
            HttpClient client = HttpClientBuilderManager.buildHttpClient();
            HttpGet get = new HttpGet(downloadItem.getRemotePath());
            // Asks the server for gzip; getUngzippedContent below unwraps the body only when it
            // came back gzipped, so the bytes counted are the unzipped ones.
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(get);
            response = client.execute(get);

            // Any status but 200 ends the download with the status line as the message, before any
            // local file is touched.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                notifyError(response.getStatusLine().toString());
                return null;
            }

            // Negative when the server sends no length and the item does not know its size
            long totalSize = downloadItem.getSize() != null ? downloadItem.getSize() : response.getEntity().getContentLength();
            File resultFile = new File(downloadItem.getLocalPath());
            if (resultFile.exists() && !resultFile.delete()) {
                notifyError("Error inesperado al eliminar el fichero anterior");
                return null;
            }
            // A failure to create the folders is not checked here; the FileOutputStream then
            // throws, and the outer catch reports it.
            if (resultFile.getParentFile() != null) {
                resultFile.getParentFile().mkdirs();
            }

            long downloadedSize = 0;
            InputStream inputStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
            FileOutputStream fos = new FileOutputStream(resultFile);
            // The finally closes both streams even when a read or write throws; that exception
            // then reaches the outer catch.
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    if (downloadListener != null) {
                        downloadListener.downloadItemProcessChanged(downloadItem, downloadedSize, totalSize);
                    }
                }
            } finally {
                fos.close();
                inputStream.close();
            }

            // Checked after the streams are closed, so the digest covers all the bytes written.
            if (!downloadItem.isLocalFileChecksumValid()) {
                // A file with a wrong checksum is not kept
                resultFile.delete();
                if (downloadListener != null) {
                    downloadListener.downloadItemFinishedWithChecksumError(downloadItem);
                }
                return null;
            }

            if (!downloadItem.onFileDownloaded()) {
                notifyError("Error inesperado al guardar el registro");
                return null;
            }

            result = downloadedSize;
        } catch (Exception e) {
            LogUtils.e(e);
            notifyError("Error inesperado en la descarga");
            return null;
        } finally {
            // Runs on every return, including the early ones, so the response body is always
            // consumed.
            if (response != null) {
                NetworkUtils.consumeEntity(response.getEntity());
            }
        }

        // Outside the try, so a listener failure is not reported again as a download error
        if (downloadListener != null) {
            downloadListener.downloadItemFinished(downloadItem);
        }
        return result;
    }

    /**
     * With no listener, a failure only shows as the null result.
     */
    private void notifyError(String errorMessage) {
        if (downloadListener != null) {
            downloadListener.downloadItemFinishedWithError(downloadItem, errorMessage);
        }
    }
}
