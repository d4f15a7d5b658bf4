/*
 * Deletes rows and, through cascade relationships, their dependent rows, either marking them
 * deleted with a status and a timestamp or removing them outright. Each public method funnels into
 * one of two wrappers. Each wrapper opens a transaction only when none is open, runs the recursive
 * doDeleteCascadeWithObjectIdsAndTable, and commits or rolls back on its boolean result. The
 * recursion works table by table on a list of primary keys. It deletes the rows, clears any
 * matching virtual-table rows, then collects child keys for each cascading relationship and calls
 * itself on the child table. An optional sync-mode list limits which child tables the cascade
 * enters.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.utils.SqlUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class MDFCascadeManager {
	
	private BaseDatabase database;
	/**
	 * Sync-mode filter passed to the recursion by softDeleteWithCascadeWithOnlyNotSyncColumns;
	 * when a filter is given, child tables whose sync mode is not in it are skipped, though the
	 * starting table is always deleted.
	 */
	private ArrayList<TableSyncMode> tableSyncModesNotServerUpdatable = new ArrayList<TableSyncMode>();
	
	public MDFCascadeManager(BaseDatabase database) {
		this.database = database;
		// Only TableSyncModeNone is listed, so the filtered cascade enters only child tables with
		// that sync mode.
		tableSyncModesNotServerUpdatable.add(TableSyncMode.TableSyncModeNone);
	}
	
	public QueryResult softDeleteWithCascadeAndCriteria(BaseTable table, Criteria criteria, Long deletedAt) {
		return deleteWithCascadeAndCriteria(table, criteria, deletedAt, true, null);
	}
	
	public QueryResult hardDeleteWithCascadeAndCriteria(BaseTable table, Criteria criteria) {
		return deleteWithCascadeAndCriteria(table, criteria, null, false, null);
	}
	
	public QueryResult softDeleteWithCascade(BaseTableObject tableObject, Long deletedAt) {
		return deleteWithCascade(tableObject, deletedAt, true, null);
	}

	public QueryResult softDeleteWithCascadeWithOnlyNotSyncColumns(BaseTableObject tableObject, Long deletedAt) {
		return deleteWithCascade(tableObject, deletedAt, true, tableSyncModesNotServerUpdatable);
	}
	
	/**
	 * deletedAt is still passed on because a hard-deleted parent may have children whose
	 * relationship cascades as a soft delete, and those rows receive this timestamp.
	 */
	public QueryResult hardDeleteWithCascade(BaseTableObject tableObject, Long deletedAt) {
		return deleteWithCascade(tableObject, deletedAt, false, null);
	}
	

	/*
	 * Private methods for managing cascades
	 */
	
	private QueryResult deleteWithCascadeAndCriteria(BaseTable table, Criteria criteria, Long deletedAt, boolean softDelete, ArrayList<TableSyncMode> tableFiltersBySyncMode) {
		QueryResult result = null;
		// If the caller already holds a transaction, this method neither commits nor rolls back,
		// leaving the outcome to the caller and reporting failure only through the result.
		boolean inTransaction = database.isTransactionOpened();
		try {
			if (!inTransaction) {
				database.beginTransaction();
			}
			/*
			 * Obtengo las pks de la tabla que contiene el objecto, según los criterios proporcionados
			 */
			ArrayList<Long> objectPKs = table.findAllValuesOfColumnWithCriteriaAsLongList(table.getPrimaryKeysColumns().get(0), criteria);
			
			// Only the first primary-key column was read above, so keys are handled as single Long
			// values.
			if (doDeleteCascadeWithObjectIdsAndTable(objectPKs, table, deletedAt, softDelete, tableFiltersBySyncMode)) {
				if (!inTransaction) {
					database.commit();
				}
				result = QueryResult.createSuccessResult();
			} else {
				if (!inTransaction) {
					database.rollback();
				}
				// A false from the recursion carries no message, so this error result has a null
				// message.
				result = QueryResult.createErrorResultWithMessage(null);
			}
			
		} catch (Exception e) {
			// Any exception from building or running SQL, or rethrown from cursor handling in the
			// recursion, ends here and becomes an error result instead of propagating.
			if (!inTransaction) {
				database.rollback();
			}

			result = QueryResult.createErrorResultWithMessage(e.getMessage());
		}
		return result;
	}

	
	private QueryResult deleteWithCascade(BaseTableObject tableObject, Long deletedAt, boolean softDelete, ArrayList<TableSyncMode> tableFiltersBySyncMode) {
		boolean inTransaction = database.isTransactionOpened();
		try {
			if (!inTransaction) {
				database.beginTransaction();
			}
			if (doDeleteCascadeWithObject(tableObject, deletedAt, softDelete, tableFiltersBySyncMode)) {
				if (!inTransaction) {
					database.commit();
				}
				return QueryResult.createSuccessResult();
			} else {
				if (!inTransaction) {
					database.rollback();
				}
				return QueryResult.createErrorResultWithMessage(null);
			}
		} catch (Exception e) {
			if (!inTransaction) {
				database.rollback();
			}
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}
	
	private boolean doDeleteCascadeWithObject(BaseTableObject tableObject, Long deletedAt, boolean softDeleteCurrentTable, ArrayList<TableSyncMode> tableFiltersBySyncMode) {
		/*
		 * Obtengo la pk del objecto
		 */
		Long objectPK = (Long) tableObject.getPk();
		// The cast to Long throws if the object's key is another type; the wrapper's catch turns
		// that into an error result.
		return doCascadeWithObjectIdAndTable(objectPK, tableObject.getTable(), deletedAt, softDeleteCurrentTable, tableFiltersBySyncMode);
	}
	
	private boolean doCascadeWithObjectIdAndTable(Long objectPK, BaseTable objectTable, Long deletedAt, boolean softDeleteCurrentTable, ArrayList<TableSyncMode> tableFiltersBySyncMode) {
		
		/*
		 * Creo un array de objectsPKs y le añado el pk como unico
		 */
		ArrayList<Long> objectPKs = new ArrayList<Long>();
		objectPKs.add(objectPK);
		
		return doDeleteCascadeWithObjectIdsAndTable(objectPKs, objectTable, deletedAt, softDeleteCurrentTable, tableFiltersBySyncMode);
	}
	
	private boolean doDeleteCascadeWithObjectIdsAndTable(ArrayList<Long> objectPKs, BaseTable objectTable, Long deletedAt, boolean softDeleteCurrentTable, ArrayList<TableSyncMode> tableFiltersBySyncMode) {
		/*
		 * Obtengo las pks en un String sql separado por comas
		 */
		String primaryKeysSqlString = SqlUtils.convertListLongToEscapedString(objectPKs);
		
		String sqlDeleteVirtualTable = null;
		if (objectTable.getVirtualTable() != null) {
			// The virtual-table delete is only prepared here and runs after the main table
			// statement succeeds; it matches the main table's first primary-key column name inside
			// the virtual table.
			sqlDeleteVirtualTable = String.format("DELETE FROM %1$s WHERE %1s.%2$s IN (%3$s)", new Object[]{
					objectTable.getVirtualTable().getSqlTableName(),
					objectTable.getPrimaryKeysColumns().get(0).getSqlName(),
					primaryKeysSqlString,
			});
		}
		
		 if (softDeleteCurrentTable) {
			 // Soft delete sets the status column to D and the deleted-at column to the bound
			 // deletedAt value for every key in the list, all in one UPDATE.
			 String sqlUpdate = String.format("UPDATE %s SET %s = '%s', %s = ? WHERE %s IN (%s)",
					 objectTable.getSqlTableName(),
					 objectTable.getStatusColumn().getSqlName(), "D",
					 objectTable.getDeletedAtColumn().getSqlName(),
					 objectTable.getPrimaryKeysColumns().get(0).getSqlName(), primaryKeysSqlString);
			QueryResult qr = database.executeUpdate(sqlUpdate, new Object[] {deletedAt});
			if (qr.isSuccess()) {
				if (sqlDeleteVirtualTable != null) {
					qr = database.executeUpdate(sqlDeleteVirtualTable);
					if (!qr.isSuccess()) {
						return false;
					}
				}
			} else {
				return false;
			}
		} else {
			// Hard delete removes the rows; either branch returns false as soon as a statement
			// fails, leaving the rollback to the wrapper.
			String sqlUpdate = String.format("DELETE FROM %s WHERE %s IN (%s)",
					 objectTable.getSqlTableName(),
					 objectTable.getPrimaryKeysColumns().get(0).getSqlName(), primaryKeysSqlString);
			
			QueryResult qr = database.executeUpdate(sqlUpdate);
			if (qr.isSuccess()) {
				if (sqlDeleteVirtualTable != null) {
					qr = database.executeUpdate(sqlDeleteVirtualTable);
					if (!qr.isSuccess()) {
						return false;
					}
				}
			} else {
				return false;
			}
		}
		
		/*
		 * Compruebo aquellos registros que hacen referencia a la tabla actual con cascade
		 */
		
		for (TableRelationship tableRelationship : objectTable.getRelationshipsHash().values()) {
			// Only relationships where the current table is the primary-key side and the cascade
			// type is hard or soft delete are followed; any other cascade type ends the cascade on
			// that branch.
			if (tableRelationship.getPrimaryKeyTable().equals(objectTable)
					&& (tableRelationship.getCascadeType().equals(CascadeType.CascadeTypeHardDelete) || tableRelationship.getCascadeType().equals(CascadeType.CascadeTypeSoftDelete))) {
				/*
				 * Obtengo la tabla junta al primary key
				 */
				BaseTable foreignKeyTable = tableRelationship.getForeignKeyTable();
				
				
				// A null filter follows every cascading child table.
				if (tableFiltersBySyncMode != null && !tableFiltersBySyncMode.contains(foreignKeyTable.getSyncMode())) {
					continue;
				}
				
				/*
				 * Obtengo aquellos pks de foreingKeyTable que están relacionados con la tabla actual
				 */
				DatabaseColumn rightColumn = foreignKeyTable.getPrimaryKeysColumns().get(0);
				// The child's first foreign-key column is matched against the parent keys, and the
				// child's first primary-key column supplies the keys to recurse on.
				DatabaseColumn leftColumn = tableRelationship.getForeignKeyColumns().get(0);
				String sql = String.format("SELECT %s FROM %s WHERE %s IN (%s)",
						rightColumn.getSqlName(),
						foreignKeyTable.getSqlTableName(),
						leftColumn.getSqlName(), primaryKeysSqlString);
				// Rows already marked D are not selected, so soft-deleted children are not
				// processed again; without a status column every matching row is taken.
				if (foreignKeyTable.getStatusColumn() != null) {
					sql += String.format(" AND %s != '%s'", foreignKeyTable.getStatusColumn().getSqlName(), "D");
				}

				/*
				 * Obtengo un array con los pks de todos los registros relacionados
				 */
				ArrayList<Long> foreignKeyObjectPKsToManage = new ArrayList<Long>();
				Cursor cursor = database.executeSelect(sql);
				try {
					while (cursor.moveToNext()) {
						// Rows whose key is null are dropped.
						if (!cursor.isNull(0)) {
							Long id = cursor.getLong(0);
							foreignKeyObjectPKsToManage.add(id);	
						}
					}
					
					if (foreignKeyObjectPKsToManage.size() > 0) {
						// The child is soft-deleted when this relationship cascades as a soft
						// delete and hard-deleted otherwise, regardless of how the parent was
						// deleted; a false anywhere below is returned up the chain.
						if (!doDeleteCascadeWithObjectIdsAndTable(foreignKeyObjectPKsToManage, foreignKeyTable, deletedAt, tableRelationship.cascadeType.equals(CascadeType.CascadeTypeSoftDelete), tableFiltersBySyncMode)) {
							return false;
						}
					}
					
				} catch (Exception e) {
					// Any exception is rethrown unchecked so it reaches the wrapper's catch and
					// becomes an error result; the finally block still closes the cursor.
					throw new RuntimeException(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		
		return true;
	}
}
