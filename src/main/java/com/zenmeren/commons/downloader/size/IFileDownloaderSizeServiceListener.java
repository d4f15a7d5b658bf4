/*
 * Declares the two outcomes of a size calculation: a total plus each item's size, or an error
 * message with the items it was run for.
 */
package com.zenmeren.commons.downloader.size;

import com.zenmeren.commons.downloader.FileDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Outcome of FileDownloaderSizeService.calculateSize, called on the thread that ran it.
 */
public interface IFileDownloaderSizeServiceListener {

	public void successCalculatingSizes(FileDownloaderSizeService service, long totalSize, HashMap<FileDownloadItem, Long> sizeByItem);

	public void errorCalculatingSizes(FileDownloaderSizeService service, String errorMessage, ArrayList<FileDownloadItem> downloadItems);
}
