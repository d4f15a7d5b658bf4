/*
 * Binds one record and one file column to a download. The remote URL is the column's value, and
 * the local path is derived from that URL through MDFFileManager when the item is built.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.QueryResult;

public class FileDownloadItem extends com.zenmeren.commons.downloader.FileDownloadItem {
	private BaseTableObject record;
	private DatabaseColumn column;
	private String remotePath;
	private String localPath;

	public FileDownloadItem(BaseTableObject record, DatabaseColumn column) {
		super();
		this.record = record;
		this.column = column;
		// Both paths are fixed here. Changing the record or column later through the setters does
		// not recompute them.
		this.remotePath = record.getStringValue(column);
		this.localPath = MDFFileManager.getInstance()
				.getFileForMDFUrl(remotePath).getAbsolutePath();
	}

	public BaseTableObject getRecord() {
		return record;
	}

	public void setRecord(BaseTableObject record) {
		this.record = record;
	}

	public DatabaseColumn getColumn() {
		return column;
	}

	public void setColumn(DatabaseColumn column) {
		this.column = column;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Object getRecordValue() {
		return record.getValue(column);
	}

	public Object getRecordLocalFileValue() {
		return record.getValue(column.getLocalFileColumn());
	}

	/**
	 * Writes into the column's local-file column, not the column itself, and saves without
	 * changing the timestamp. The returned QueryResult says whether the save succeeded.
	 */
	public QueryResult setRecordLocalFileValueAndSave(String value) {
		record.setValue(column.getLocalFileColumn(), value);
		return record.saveWithoutChangingTimestamp();
	}

	/**
	 * Once downloaded, the local path is stored in the record's local-file column.
	 */
	@Override
	public boolean onFileDownloaded() {
		return setRecordLocalFileValueAndSave(getLocalPath()).isSuccess();
	}

}
