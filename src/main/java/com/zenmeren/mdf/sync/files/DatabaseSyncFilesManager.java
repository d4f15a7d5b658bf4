/*
 * Finds database records whose file columns need transferring, then runs a download pass followed
 * by an upload pass, reporting progress and results to an IDatabaseSyncManagerListener.
 * startFileSync builds both item lists from queries over each table's file-sync columns, then
 * starts the download pass if it has items and otherwise the upload pass. This instance is the
 * listener of both managers it creates. When the download pass ends, with or without errors, it
 * starts the upload pass if uploads are pending. manageFinishSync reports the overall result only
 * once both managers say they have finished. downloadItems and uploadItems are set by
 * startFileSync and later read by the callbacks, so startFileSync must run before any callback
 * arrives.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.downloader.FileDownloadManager;
import com.zenmeren.commons.downloader.IFileDownloadManagerListener;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.sync.IDatabaseSyncManagerListener;

import java.io.File;
import java.util.ArrayList;

public class DatabaseSyncFilesManager implements IFileDownloadManagerListener,
		IFileUploadManagerListener {

	private BaseDatabase database;
	private String uploadServiceUrl;
	private IDatabaseSyncManagerListener syncListener;
	private FileDownloadManager fileDownloadManager;
	private FileUploadManager fileUploadManager;
	/**
	 * Download work computed by startFileSync and replaced on each call.
	 */
	private ArrayList<FileDownloadItem> downloadItems;
	/**
	 * Read again by the download-finished callbacks to decide whether an upload pass follows the
	 * downloads.
	 */
	private ArrayList<FileUploadItem> uploadItems;

	public DatabaseSyncFilesManager(BaseDatabase database,
			String uploadServiceUrl, IDatabaseSyncManagerListener syncListener) {
		super();
		this.database = database;
		this.uploadServiceUrl = uploadServiceUrl;
		this.syncListener = syncListener;
		// Both managers get this instance as their listener, so their progress and completion
		// events come back into the callbacks below.
		fileDownloadManager = new FileDownloadManager(this);
		fileUploadManager = new FileUploadManager(uploadServiceUrl, this);
	}

	public IDatabaseSyncManagerListener getSyncListener() {
		return syncListener;
	}

	public void setSyncListener(IDatabaseSyncManagerListener syncListener) {
		this.syncListener = syncListener;
	}

	public void startFileSync() {
		// Building the download list also writes the local path into records whose file already
		// exists on disk, so this step changes the database even when nothing ends up being
		// downloaded.
		downloadItems = getFileDownloadItems();
		uploadItems = getFileUploadItems();
		// With both lists empty, only syncFileNoFilesFound is sent and no manager starts. If both
		// have items, uploads wait for a download-finished callback. For example, 3 downloads and
		// 2 uploads run the 3 downloads first and the 2 uploads only after that.
		if (downloadItems.size() <= 0 && uploadItems.size() <= 0) {
			syncListener.syncFileNoFilesFound();
		} else {
			if (downloadItems.size() > 0) {
				startFileDownload();
			} else if (uploadItems.size() > 0) {
				startFileUpload();
			}
		}
	}

	private void startFileDownload() {
		syncListener.syncFileDownloadStarted(downloadItems.size());
		fileDownloadManager.removeAllDownloadItems();
		// The list is copied into a list of the commons FileDownloadItem type, because an
		// ArrayList of the subclass is not accepted where an ArrayList of the superclass is
		// expected.
		fileDownloadManager.addDownloadItemsAndStartDownload(new ArrayList<com.zenmeren.commons.downloader.FileDownloadItem>(downloadItems));
	}

	private void startFileUpload() {
		syncListener.syncFileUploadStarted(uploadItems.size());
		fileUploadManager.uploadItems(uploadItems);
	}

	/**
	 * For each downloadable table and each file column flagged for auto download, selects rows
	 * whose remote column is non-empty, whose local-file column is NULL and whose status is not
	 * 'D', optionally narrowed by the column's extra condition.
	 */
	private ArrayList<FileDownloadItem> getFileDownloadItems() {
		ArrayList<FileDownloadItem> downloadItems = new ArrayList<FileDownloadItem>();
		ArrayList<BaseTableObject> allObjects = new ArrayList<BaseTableObject>();
		for (BaseTable table : database.getTables()) {
			if (table.shouldBeDownloadedInSync()) {
				for (DatabaseColumn column : table.getColumnsFilesToSync()) {
					if (column.isAutoSyncDownloadFile()) {

						String autoSyncWhere = column.getAutoSyncFileWhereSync();
						String autoSyncWherePart = null;
						// A null extra condition becomes an empty suffix. Otherwise it is appended
						// with AND, so a condition x = 1 ends the query with ' AND x = 1'.
						if (autoSyncWhere != null) {
							autoSyncWherePart = String.format(" AND %s",
									autoSyncWhere);
						} else {
							autoSyncWherePart = "";
						}
						String sqlQuery = String
								.format("SELECT * FROM %s WHERE COALESCE(%s,'') != '' AND %s IS NULL AND %s != '%s' %s",
										table.getSqlTableName(),
										column.getSqlName(), column
												.getLocalFileColumn()
												.getSqlName(), table
												.getStatusColumn().getSqlName(),
										"D",
										autoSyncWherePart);

						ArrayList<BaseTableObject> objects = table
								.findObjectsWithNativeQuery(sqlQuery);
						for (BaseTableObject object : objects) {
							if (!allObjects.contains(object)) {
								allObjects.add(object);
							}
							FileDownloadItem item = new FileDownloadItem(object,
									column);
							File localPathFile = new File(item.getLocalPath());
							// Only rows whose target file is missing on disk are queued. A row
							// whose file is already present gets its local-file column filled, so
							// the IS NULL test skips it on later syncs.
							if (!localPathFile.exists()) {
								downloadItems.add(item);
							} else {
								// el fichero existe. guardamos su path en el
								// registro para que no se vuelva a comprobar
								item.setRecordLocalFileValueAndSave(item
										.getLocalPath());
							}
						}

					}
				}
			}
		}
		return downloadItems;
	}

	/**
	 * Selects rows whose remote column is empty or NULL but whose local-file column holds a value,
	 * skipping status 'D'. Every matching row becomes an upload item, without checking that the
	 * local file exists.
	 */
	private ArrayList<FileUploadItem> getFileUploadItems() {
		ArrayList<FileUploadItem> uploadItems = new ArrayList<FileUploadItem>();
		ArrayList<BaseTableObject> allObjects = new ArrayList<BaseTableObject>();
		for (BaseTable table : database.getTables()) {
			if (table.shouldBeUploadedInSync()) {
				for (DatabaseColumn column : table.getColumnsFilesToSync()) {
					if (column.isAutoSyncUploadFile()) {
						String sqlQuery = String
								.format("SELECT * FROM %s WHERE COALESCE(%s,'') = '' AND COALESCE(%s,'') != '' AND %s != '%s'",
										table.getSqlTableName(),
										column.getSqlName(), column
												.getLocalFileColumn()
												.getSqlName(), table
												.getStatusColumn().getSqlName(),
										"D");

						ArrayList<BaseTableObject> objects = table
								.findObjectsWithNativeQuery(sqlQuery);
						for (BaseTableObject object : objects) {
							if (!allObjects.contains(object)) {
								allObjects.add(object);
							}
							FileUploadItem item = new FileUploadItem(object,
									column);
							uploadItems.add(item);
						}

					}
				}
			}
		}
		return uploadItems;
	}

	// listener for uploads

	public void uploadStarted(int numItemToUpload) {

	}

	/**
	 * Forwards the upload manager's count of finished items to the sync listener.
	 */
	public void uploadProcessChanged(int numItemsUploaded) {
		syncListener.syncFileUploadProcessChanged(numItemsUploaded);
	}

	public void uploadProcessChanged(long numBytesDownloaded,
			long numTotalBytes) {
		syncListener.syncFileUploadProcessChanged(numBytesDownloaded,
				numTotalBytes);
	}

	public void uploadItemSuccess(FileUploadItem downloadItem) {

	}

	public void uploadItemError(FileUploadItem downloadItem) {

	}

	/**
	 * Both upload completion paths go through manageFinishSync, which only reports the overall
	 * result once the download manager has also finished.
	 */
	public void uploadFinished() {
		syncListener.syncFileUploadFinished();
		manageFinishSync();
	}

	public void uploadFinishedWithNumErrors(int numErrors) {
		syncListener.syncFileUploadFinishedWithErrors(numErrors);
		manageFinishSync();
	}

	public void uploadStopped() {

	}

	// listener for downloads

	@Override
	public void downloadStarted(int numItemToUpload) {

	}

	@Override
	public void downloadProcessChanged(int numItemsDownloaded) {
		syncListener.syncFileDownloadProcessChanged(numItemsDownloaded);

	}

	@Override
	public void downloadProgressChanged(long bytesDownloaded, long totalBytes) {
		syncListener.syncFileDownloadProcessChanged(bytesDownloaded, totalBytes);

	}

	@Override
	public void downloadItemSuccess(com.zenmeren.commons.downloader.FileDownloadItem downloadItem) {

	}

	@Override
	public void downloadItemError(com.zenmeren.commons.downloader.FileDownloadItem downloadItem) {

	}

	@Override
	public void downloadFinished() {
		// After the download pass, the upload pass starts if any uploads were found at sync start.
		// Otherwise the overall result is reported now.
		syncListener.syncFileDownloadFinished();
		if (uploadItems.size() > 0) {
			startFileUpload();
		} else {
			manageFinishSync();
		}

	}

	@Override
	public void downloadFinishedWithNumErrors(int numErrors) {
		// Download errors do not stop the sync. The error count goes to the listener first, and
		// the flow then continues as in downloadFinished.
		syncListener.syncFileDownloadFinishedWithErrors(numErrors);
		if (uploadItems.size() > 0) {
			startFileUpload();
		} else {
			manageFinishSync();
		}

	}

	@Override
	public void downloadError(String message) {
		// Passed on without ending the sync, so no finish callback is triggered from here.
		syncListener.syncFileError(message);
	}

	@Override
	public void downloadStopped() {

	}

	private void manageFinishSync() {
		// A call made while either manager is still running does nothing. With failures, both
		// counts are passed on. For example, 2 failed downloads and 0 failed uploads give
		// syncFileFinishedWithErrors(2, 0).
		if (fileDownloadManager.hasFinished() && fileUploadManager.hasFinished()) {
			if (fileDownloadManager.getErrorDownloadedItems().size() <= 0
					&& fileUploadManager.getErrorUploadedItems().size() <= 0) {
				syncListener.syncFileFinished();
			} else {
				syncListener.syncFileFinishedWithErrors(
						fileDownloadManager.getErrorDownloadedItems().size(),
						fileUploadManager.getErrorUploadedItems().size());
			}
		}
	}
}
