/*
 * Runs a batch of FileDownloadItem downloads on a fixed pool of five threads and combines their
 * results for one IFileDownloadManagerListener. downloadItems clears the result lists and first
 * computes the batch's total size. A separate thread waits for that size, then submits one
 * DownloadFileCallable per item with this manager as the item listener. The synchronized callbacks
 * record each outcome and sum per-item byte counts into overall progress. They send the finish
 * event once successes plus errors equal the batch size.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileDownloadManager extends AbstractFileDownloadItemListener {

	private ArrayList<FileDownloadItem> fileDownloadItems;
	private ArrayList<FileDownloadItem> successDownloadedItems = new ArrayList<FileDownloadItem>();
	private ArrayList<FileDownloadItem> errorDownloadedItems = new ArrayList<FileDownloadItem>();
	/**
	 * Sets the pool size. The size query and all download tasks share this pool.
	 */
	private int numConcurrentDownloads = 5;
	private IFileDownloadManagerListener listener;
	private HashMap<FileDownloadItem, Long> bytesDownloadedPerFileDownloadItem;
	private Long totalDownloadSize;
	private ExecutorService pool;

	public FileDownloadManager(IFileDownloadManagerListener listener) {
		super();
		bytesDownloadedPerFileDownloadItem = new HashMap<FileDownloadItem, Long>();
		this.listener = listener;
	}

	public void downloadItems(ArrayList<FileDownloadItem> aDownloadItems) {
		successDownloadedItems.clear();
		errorDownloadedItems.clear();
		fileDownloadItems = aDownloadItems;
		// The pool is created once and reused across batches. The size query runs on it too,
		// before any download is queued.
		if (pool == null) {
			pool = Executors.newFixedThreadPool(numConcurrentDownloads);
		}
		calculateDownloadSize();
	}

	private void calculateDownloadSize() {
		FileDownloadSizeCallable callable = new FileDownloadSizeCallable(
				fileDownloadItems);
		// Future.get blocks, so the wait happens on a new thread rather than the caller's. If the
		// size query throws, the listener gets downloadError and no download is submitted.
		final Future<Long> downloadSizeCallable = pool.submit(callable);
		// lanzamos el hilo que obtenga el total de la descarga
		new Thread() {
			public void run() {
				try {
					totalDownloadSize = downloadSizeCallable.get();
					doStartDownloadItems();
				} catch (Exception e) {
					LogUtils.e(e);
					listener.downloadError(e.getMessage());
				}
			}
		}.start();

	}

	private void doStartDownloadItems() {
		// Every item gets a zero count before any task is submitted, so the progress sum never
		// unboxes a missing entry.
		for (FileDownloadItem downloadItem : fileDownloadItems) {
			bytesDownloadedPerFileDownloadItem.put(downloadItem, new Long(0));
		}
		for (FileDownloadItem downloadItem : fileDownloadItems) {
			DownloadFileCallable downloadCallable = new DownloadFileCallable(
					downloadItem, this);
			pool.submit(downloadCallable);
		}
	}

	@Override
	public synchronized void downloadItemFinished(FileDownloadItem item) {
		successDownloadedItems.add(item);
		manageFinishedDownload(item, true);
	}

	@Override
	public synchronized void downloadItemFinishedWithError(
			FileDownloadItem item, String error) {
		errorDownloadedItems.add(item);
		manageFinishedDownload(item, false);
	}

	@Override
	public synchronized void downloadItemFinishedWithChecksumError(
			FileDownloadItem item) {
		errorDownloadedItems.add(item);
		manageFinishedDownload(item, false);
	}

	/**
	 * Replaces this item's byte count and recomputes the batch total by summing all items. For
	 * example, items at 500 and 1200 bytes report 1700 against totalDownloadSize.
	 */
	@Override
	public synchronized void downloadItemProcessChanged(FileDownloadItem item,
			Long receivedSize, Long totalSize) {
		long bytesDownloaded = 0;
		bytesDownloadedPerFileDownloadItem.put(item, receivedSize);
		for (FileDownloadItem downloadItem : fileDownloadItems) {
			bytesDownloaded += bytesDownloadedPerFileDownloadItem
					.get(downloadItem);
		}
		listener.downloadProcessChanged(bytesDownloaded, totalDownloadSize);
	}

	/**
	 * Runs after the item has been added to a result list. The last item triggers only the finish
	 * event. Earlier items trigger downloadItemSuccess plus the success count, or
	 * downloadItemError.
	 */
	private synchronized void manageFinishedDownload(FileDownloadItem item,
			boolean isSuccess) {
		if (hasFinished()) {
			// no quedan elementos
			if (listener != null) {
				if (errorDownloadedItems.size() == 0) {
					listener.downloadFinished();
				} else {
					listener.downloadFinishedWithNumErrors(errorDownloadedItems
							.size());
				}
			}
		} else {
			if (listener != null) {
				if (isSuccess) {
					listener.downloadItemSuccess(item);
					listener.downloadProcessChanged(successDownloadedItems
							.size());
				} else {
					listener.downloadItemError(item);
				}
			}
		}
	}

	/**
	 * Also true before any batch is given, while fileDownloadItems is null. An empty batch counts
	 * as finished at once.
	 */
	public boolean hasFinished() {
		return fileDownloadItems == null
				|| successDownloadedItems.size() + errorDownloadedItems.size() == fileDownloadItems
						.size();
	}

	public ArrayList<FileDownloadItem> getFileDownloadItems() {
		return fileDownloadItems;
	}

	public ArrayList<FileDownloadItem> getErrorDownloadedItems() {
		return errorDownloadedItems;
	}

}
