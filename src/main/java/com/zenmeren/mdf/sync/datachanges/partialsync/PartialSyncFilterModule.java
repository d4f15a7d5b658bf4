package com.zenmeren.mdf.sync.datachanges.partialsync;

/**
 * A server module asked for in a partial sync, such as "INITIAL_LOAD". The database keeps the last
 * sync of each module under its id.
 */
public class PartialSyncFilterModule {
	
	private String moduleId;
	
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
}
