/*
 * Uploads a batch of files concurrently and reports progress and the outcome to one manager
 * listener. uploadItems sums the local file sizes, seeds a zero byte count for every item, and
 * submits one UploadFileCallable per item to a new fixed-size pool. Each callable calls back into
 * this object with byte progress and then with a finish or error callback. Successes and errors go
 * into two lists, and the batch counts as done once their sizes add up to the number of items. The
 * finish callbacks share one lock so the lists and the completion check stay consistent.
 */
package com.zenmeren.mdf.sync.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Clase para la gestion de las subidas de ficheros. Implementa la logica necesaria
 * para conectarse al servicio remoto y realizar las subidas de la informacion.
 *
 */
public class FileUploadManager extends AbstractFileUploadItemListener
{
	/**
	 * Holds the list from the last uploadItems call. It is null until then, and hasFinished treats
	 * null as finished.
	 */
	private ArrayList<FileUploadItem>	fileUploadedItems;
	private ExecutorService				pool;
	/**
	 * Both outcome lists are cleared at the start of each batch. Their combined size is what
	 * hasFinished compares with the item count.
	 */
	private ArrayList<FileUploadItem>	successUploadedItems	= new ArrayList<FileUploadItem>();
	private ArrayList<FileUploadItem>	errorUploadedItems		= new ArrayList<FileUploadItem>();
	/**
	 * Sets the pool size, so at most this many files upload at once.
	 */
	private int							numConcurrentUploads	= 5;
	private int							numRetries				= 3;
	/**
	 * Holds the sum of the local file lengths for the current batch and is the denominator passed
	 * to the listener's byte progress.
	 */
	private Long						totalBytesToUpload		= 0L;

	/**
	 * Holds the last byte count reported for each item. Progress is recomputed from this map as a
	 * sum, so it is not built up from deltas.
	 */
	private HashMap<FileUploadItem, Long> bytesUploadedPerFileUploadItem = new HashMap<FileUploadItem, Long>();

	/**
	 * Is copied into each callable at submission time, so a change only affects batches started
	 * after it.
	 */
	private boolean						checkRecordExistence	= true;

	private String						uploadServiceUrl;
	private IFileUploadManagerListener	listener;

	public FileUploadManager(String uploadServiceUrl, IFileUploadManagerListener listener)
	{
		this.uploadServiceUrl = uploadServiceUrl;
		this.listener = listener;
	}

	/**
	 * Returns as soon as every item is submitted, and results arrive later on pool threads.
	 * shutdown stops new submissions while the queued uploads still run.
	 */
	public void uploadItems(ArrayList<FileUploadItem> anUploadItems)
	{
		this.successUploadedItems.clear();
		this.errorUploadedItems.clear();

		this.fileUploadedItems = anUploadItems;

		this.pool = Executors.newFixedThreadPool(this.numConcurrentUploads);

		// Totals must exist before any task starts, because the first progress callback already
		// reports against totalBytesToUpload.
		calculateBytesToUpload();

		// Each item is seeded with zero before any task is submitted. That way the sum loop in
		// uploadItemProcessChanged always finds a value and never unboxes a missing entry.
		for (FileUploadItem uploadItem : fileUploadedItems) {
			bytesUploadedPerFileUploadItem.put(uploadItem, 0L);
		}

		for (FileUploadItem uploadItem : fileUploadedItems)
		{
			UploadFileCallable uploadCallable = new UploadFileCallable(this.uploadServiceUrl, uploadItem, this, checkRecordExistence);
			this.pool.submit(uploadCallable);
		}
		this.pool.shutdown();
	}

	/**
	 * File.length gives 0 for a path that does not exist, so such an item adds nothing to the
	 * total.
	 */
	private void calculateBytesToUpload() {
		totalBytesToUpload = 0L;
		for (FileUploadItem uploadItem : fileUploadedItems) {
			totalBytesToUpload += new File(uploadItem.getLocalFilePath()).length();
		}
	}

	// //////////////////////////////////////////////
	// IMPLEMENTACION DE LA INTERFAZ IFileUploadItemListener
	// //////////////////////////////////////////////
	@Override
	public synchronized void uploadItemFinished(FileUploadItem item)
	{
		this.successUploadedItems.add(item);
		this.manageFinishedUpload(item, true);
	}

	@Override
	public void uploadItemProcessChanged(FileUploadItem item, Long uploadedSize, Long totalSize) {
		bytesUploadedPerFileUploadItem.put(item, uploadedSize);
		long bytesUploaded = 0;
		for (FileUploadItem uploadItem : fileUploadedItems) {
			bytesUploaded += bytesUploadedPerFileUploadItem.get(uploadItem);
		}
		listener.uploadProcessChanged(bytesUploaded, totalBytesToUpload);
	}

	@Override
	public synchronized void uploadItemFinishedWithError(FileUploadItem item, String error)
	{
		this.errorUploadedItems.add(item);
		this.manageFinishedUpload(item, false);
	}

	@Override
	public synchronized void uploadItemFinishedWithChecksumError(FileUploadItem item) {
		this.errorUploadedItems.add(item);
		this.manageFinishedUpload(item, false);
	}

	/**
	 * Runs under the object lock after the caller has already added the item to an outcome list.
	 * The item that completes the batch gets only the aggregate callback and no per-item one.
	 * Example: with 3 items, 2 done and the third failing, only uploadFinishedWithNumErrors(1) is
	 * sent.
	 */
	private synchronized void manageFinishedUpload(FileUploadItem item, boolean isSuccess)
	{
		if (this.hasFinished())
		{
			if (this.listener != null)
			{
				if (this.errorUploadedItems.size() == 0) {
					this.listener.uploadFinished();
				} else {
					listener.uploadFinishedWithNumErrors(errorUploadedItems.size());
				}
			}
		}
		else
		{
			if (this.listener != null)
			{
				if (isSuccess)
				{
					this.listener.uploadItemSuccess(item);
					// Passes the number of successes so far, not a byte count.
					this.listener.uploadProcessChanged(this.successUploadedItems.size());
				}
				else
				{
					this.listener.uploadItemError(item);
				}
			}
		}
	}

	public boolean hasFinished()
	{
		// An empty item list makes this true at once, since 0 + 0 equals 0.
		return (this.fileUploadedItems == null) || (this.successUploadedItems.size() + this.errorUploadedItems.size() == this.fileUploadedItems.size());
	}

	// //////////////////////////////////////////
	// Getters y Setters
	// //////////////////////////////////////////
	public ArrayList<FileUploadItem> getFileUploadedItems()
	{
		return this.fileUploadedItems;
	}

	public ArrayList<FileUploadItem> getErrorUploadedItems()
	{
		return this.errorUploadedItems;
	}

	public boolean isCheckRecordExistence() {
		return checkRecordExistence;
	}

	public void setCheckRecordExistence(boolean checkRecordExistence) {
		this.checkRecordExistence = checkRecordExistence;
	}

	public int getNumRetries() {
		return numRetries;
	}

	public void setNumRetries(int numRetries) {
		this.numRetries = numRetries;
	}
}
