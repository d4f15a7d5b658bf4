/*
 * Describes what a partial sync should cover: a list of module filters by id and a list of table
 * filters, both empty at construction so the add methods work straight away.
 * PartialSyncChangesSendMessageCreator writes one filter node per entry, and
 * PartialSyncChangesWebService stores the reply's last sync for each entry after a successful
 * sync.
 */
package com.zenmeren.mdf.sync.datachanges.partialsync;

import com.zenmeren.mdf.BaseTable;

import java.util.ArrayList;

public class PartialSyncChangesRequest {
	
	private ArrayList<PartialSyncFilterModule> filterModules;
	private ArrayList<PartialSyncFilterTable> filterTables;
	private Long lastSync;
	
	public PartialSyncChangesRequest() {
		filterModules = new ArrayList<PartialSyncFilterModule>();
		filterTables = new ArrayList<PartialSyncFilterTable>();
	}
	
	public Long getLastSync() {
		return lastSync;
	}
	public void setLastSync(Long lastSync) {
		this.lastSync = lastSync;
	}
	public ArrayList<PartialSyncFilterModule> getFilterModules() {
		return filterModules;
	}
	public void setFilterModules(ArrayList<PartialSyncFilterModule> filterModules) {
		this.filterModules = filterModules;
	}
	public ArrayList<PartialSyncFilterTable> getFilterTables() {
		return filterTables;
	}
	public void setFilterTables(ArrayList<PartialSyncFilterTable> filterTables) {
		this.filterTables = filterTables;
	}
	
	/**
	 * Ids are not checked for duplicates; adding one twice writes two module filters.
	 */
	public void addFilterModuleWithId(String moduleId) {
		PartialSyncFilterModule module = new PartialSyncFilterModule();
		module.setModuleId(moduleId);
		filterModules.add(module);
	}
	
	public void addFilterTableWithTable(BaseTable table) {
		PartialSyncFilterTable filterTable = new PartialSyncFilterTable();
		filterTable.setTable(table);
		filterTables.add(filterTable);
	}

}
