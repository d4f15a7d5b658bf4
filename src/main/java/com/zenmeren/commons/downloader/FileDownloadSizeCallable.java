/*
 * Sums the byte sizes of a list of download items as a Callable, so it can be submitted to an
 * executor. For each item it tries three sources in turn: the stored size, the Content-Length from
 * an HTTP HEAD request, and a plain URL connection. An item whose size stays unknown, or whose
 * lookup throws, adds zero, so the result can understate the true total instead of failing.
 */
package com.zenmeren.commons.downloader;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

public class FileDownloadSizeCallable implements Callable<Long>{
    private ArrayList<FileDownloadItem> fileDownloadItems;

    public FileDownloadSizeCallable(ArrayList<FileDownloadItem> fileDownloadItems) {
        this.fileDownloadItems = fileDownloadItems;
    }

    @Override
    public Long call() throws Exception {
        // One client built here is reused for every HEAD request in the loop.
        HttpClient client = HttpClientBuilderManager.buildHttpClient();
        long totalLength = 0;
        // Known size first, then a HEAD request, then a plain connection
        for (FileDownloadItem item : fileDownloadItems) {
            try {
                if (item.getSize() != null) {
                    totalLength += item.getSize();
                } else {
                    Long contentLength = getContentLengthWithHeader(client, item);
                    if (contentLength!=null) {
                        totalLength += contentLength;
                    } else {
                        contentLength = getContentLengthWithConnection(item);
                        if (contentLength !=null) {
                            totalLength += contentLength;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one item is logged and skipped so the rest are still summed; for
                // example, sizes 100, a failed lookup and 50 give 150.
                LogUtils.e(e);
            }
        }
        return totalLength;
    }

    private Long getContentLengthWithHeader(HttpClient client, FileDownloadItem item) throws Exception {
        HttpHead head = new HttpHead(item.getRemotePath());
        Header contentLengthHeader = client.execute(head).getFirstHeader("Content-Length");
        // A missing header returns null so the caller falls back to a connection, while a
        // non-numeric value throws and the item is skipped.
        return contentLengthHeader == null ? null : Long.parseLong(contentLengthHeader.getValue());
    }

    private Long getContentLengthWithConnection(FileDownloadItem item) throws Exception {
        URL url = new URL(item.getRemotePath());
        Long contentLength = null;
        URLConnection urlConnection = null;
        try{
            urlConnection = url.openConnection();
            urlConnection.connect();
            // -1 means the length is unknown, which adds nothing
            int length = urlConnection.getContentLength();
            contentLength = length < 0 ? null : (long) length;
        } catch (Exception e) {
            // Connection failures are logged here and leave the result null, so the item adds
            // nothing instead of reaching the outer catch.
            LogUtils.e(e);
        } finally {
            // Only HTTP connections are disconnected, because the base URLConnection type has no
            // disconnect method.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
        return contentLength;
    }
}
