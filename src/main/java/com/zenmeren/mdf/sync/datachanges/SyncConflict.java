package com.zenmeren.mdf.sync.datachanges;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;

/**
 * A row the server refused because it changed on both sides: the server's version of the row and
 * the row as it is stored locally.
 */
public class SyncConflict {

	private BaseTableObject serverObject;
	private BaseTableObject localObject;

	/**
	 * The server object is copied column by column, because the parser reuses its instance for
	 * the next row of the same table.
	 */
	public SyncConflict(BaseTableObject serverObject, BaseTableObject localObject) {
		this.serverObject = copyOf(serverObject);
		this.localObject = localObject;
	}

	public BaseTableObject getServerObject() {
		return serverObject;
	}

	public BaseTableObject getLocalObject() {
		return localObject;
	}

	private static BaseTableObject copyOf(BaseTableObject object) {
		if (object == null) {
			return null;
		}
		BaseTableObject copy = object.getTable().createNewObject();
		for (DatabaseColumn column : object.getTable().getColumns()) {
			copy.setValue(column, object.getValue(column));
		}
		return copy;
	}
}
