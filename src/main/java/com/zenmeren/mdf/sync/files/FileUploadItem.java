/*
 * Pairs a record with a file column for upload. The local file path comes from the column's
 * local-file column, and the remote URL comes from the column itself.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.QueryResult;

public class FileUploadItem {
	private BaseTableObject record;
	private DatabaseColumn column;

	public FileUploadItem(BaseTableObject record, DatabaseColumn column) {
		super();
		this.record = record;
		this.column = column;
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

	public String getLocalFilePath() {
		return record.getStringValue(column.getLocalFileColumn());
	}

	public String getRemoteUrl() {
		return record.getStringValue(column);
	}

	/**
	 * Stores the uploaded URL without changing the timestamp. Once saved, the row no longer
	 * matches the upload query, which needs an empty remote value.
	 */
	public QueryResult setRemoteUrlValueAndSave(String url) {
		record.setValue(column, url);
		return record.saveWithoutChangingTimestamp();
	}

}
