/*
 * Holds one table row's values in memory, keyed by column and by relationship, and turns save,
 * insert, update and delete requests into calls on the owning table, with pre and post hooks that
 * stamp status and timestamps. The linked flag together with the primary key decides whether a
 * save inserts or updates. When relationship changes are recorded, a full-graph save writes
 * many-to-one targets first so their keys can fill this row's foreign keys, then writes this row,
 * then writes one-to-many children carrying this row's key, all inside one optional transaction.
 * Column values are written to and read from a Parcel in the table's column order.
 */
package com.zenmeren.mdf;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.ParcelableUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Clase base para las filas de una tabla.
 *
 */
public abstract class BaseTableObject implements Parcelable {

	/**
	 * True once this object is known to match a stored row: set by postInsert or linkIfExists,
	 * cleared by reset. isNew treats an unlinked object as new even when it has a key.
	 */
	private boolean linked;

	protected BaseTable table;

	protected boolean checkSimpleFieldChanges;
	/**
	 * When true, save(Long) goes through saveFullGraph so recorded relationship changes are
	 * persisted; otherwise only this row is written.
	 */
	protected boolean checkRelationshipFieldChanges;
	/**
	 * Cleared by reset; its setter can replace it with null, which is why reset checks before
	 * clearing.
	 */
	protected HashMap<String,Object> changedFields = new HashMap<String,Object>();
	/**
	 * Relationship name to the pending related value: a single BaseTableObject for many-to-one
	 * entries and an ArrayList of BaseTableObject for one-to-many entries, as the casts in the
	 * save methods require. Each name must resolve through table.getRelationshipByName. May be
	 * null, so every reader checks first.
	 */
	protected HashMap<String,Object> changedRelationships = new HashMap<String,Object>();

	/**
	 * PKInteger columns hold MDFTableKey wrappers, which getValue unwraps; other columns hold the
	 * plain object.
	 */
	protected HashMap<DatabaseColumn, Object> valuesByColumn = new HashMap<DatabaseColumn, Object>();
	protected HashMap<TableRelationship, Object> valuesByRelationship = new HashMap<TableRelationship, Object>();

	/**
	 * Per-object cascade override; null means the table's setting is used (see isEnabledCascade).
	 */
	private Boolean enabledCascade;

	public BaseTableObject(BaseTable table) {
		this.table = table;
	}

	/**
	 * Leaves the object empty and unlinked, so isNew reports true afterwards; the change maps are
	 * emptied, not replaced.
	 */
	public void reset() {
		valuesByColumn.clear();
		valuesByRelationship.clear();
		linked = false;
		if (changedFields != null)
			changedFields.clear();
		if (changedRelationships != null)
			changedRelationships.clear();
	}

	public BaseTable getTable() {
		return table;
	}

	public void setTable(BaseTable table) {
		this.table = table;
	}

	/**
	 * Devuelve la clave primaria.
	 * Si la clave primaria es simple devuelve el propio dato, si es compuesta devuelve un ArrayList con los valores.
	 */
	public Object getPk() {
		// Example: with key columns (a, b) holding 3 and 7 the result is the list [3, 7]; with one
		// key column it is the unwrapped value itself, which may be null. The list form is never
		// null, so isNew and linkIfExists treat a composite key as present even when its elements
		// are null.
		Object pk;
		if (table.getPrimaryKeysColumns().size() == 1) {
			pk = getValue(table.getPrimaryKeysColumns().get(0));
		} else {
			pk = new ArrayList();
			for (DatabaseColumn dc : table.getPrimaryKeysColumns()) {
				((ArrayList) pk).add(getValue(dc));
			}
		}
		return pk;
	}

	public boolean isCheckSimpleFieldChanges() {
		return checkSimpleFieldChanges;
	}

	public void setCheckSimpleFieldChanges(boolean checkSimpleFieldChanges) {
		this.checkSimpleFieldChanges = checkSimpleFieldChanges;
	}

	public boolean isCheckRelationshipFieldChanges() {
		return checkRelationshipFieldChanges;
	}

	public void setCheckRelationshipFieldChanges(boolean checkRelationshipFieldChanges) {
		this.checkRelationshipFieldChanges = checkRelationshipFieldChanges;
	}

	public HashMap<String, Object> getChangedFields() {
		return changedFields;
	}

	public void setChangedFields(HashMap<String, Object> changedFields) {
		this.changedFields = changedFields;
	}

	public HashMap<String, Object> getChangedRelationships() {
		return changedRelationships;
	}

	public void setChangedRelationships(HashMap<String, Object> changedRelationships) {
		this.changedRelationships = changedRelationships;
	}

	/**
	 * Creates the map on first use; a second call with the same name replaces the earlier value.
	 */
	public void addChangedRelationshipField(String name, Object field) {
		if (changedRelationships == null)
			changedRelationships = new HashMap<String, Object>();
		changedRelationships.put(name, field);
	}

	public void removeChangedRelationshipField(String name) {
		if (changedRelationships != null)
			changedRelationships.remove(name);
	}

	public QueryResult save() {
		return save(getCurrentTimestamp());
	}

	public QueryResult saveWithoutChangingTimestamp() {
		// Reuses the stamp stored for the row's last state: created-at for status A, modified-at
		// for M, deleted-at for D. fixTimestampWithLastSync can still raise it if the last sync is
		// not earlier. Any other status saves nothing and returns null.
		String status = getStringValue(table.getStatusColumn());
		if (status.equals("A")) {
			return save(getLongValue(table.getCreatedAtColumn()));
		} else if (status.equals("M")) {
			return save(getLongValue(table.getModifiedAtColumn()));
		} else if (status.equals("D")) {
			return save(getLongValue(table.getDeletedAtColumn()));
		}
		return null;
	}

	public QueryResult saveFullGraphWithTransaction(Long stamp) {
		return saveFullGraphWithTransaction(stamp, true);
	}

	public QueryResult saveFullGraph() {
		return saveFullGraph(getCurrentTimestamp());
	}

	/**
	 * Same as saveFullGraphWithTransaction(stamp), so this call always opens its own transaction.
	 */
	public QueryResult saveFullGraph(Long stamp) {
		return saveFullGraphWithTransaction(stamp, true);
	}

	public QueryResult saveFullGraphWithTransaction(Long stamp, boolean useTransaction) {
		QueryResult qr = null;
		// Order matters: many-to-one targets are saved first so their keys can be copied into this
		// row's foreign-key columns before it is written; one-to-many children follow once this
		// row has its key. Nested saves pass false so only the outermost call begins and ends the
		// transaction.
		try {
			if (useTransaction)
				table.getDatabase().beginTransaction();

			// Captured before doSave because a successful insert links the object, after which
			// isNew would report false.
			boolean isNew = isNew();

			qr = saveDirectRelationships(stamp);
			if (qr.isSuccess()) {
	
				qr = doSave(stamp);
	
				if (qr.isSuccess()) {
	
					// Only a fresh insert pushes this row's key into every one-to-many child here;
					// for an existing row saveRelatedManyRelationships fills only children whose
					// foreign key is null.
					if (isNew)
						establishForeignKeys();
	
					qr = saveInverseRelationships(stamp);
	
					// Recorded changes are dropped only after the whole graph succeeds, so a
					// failed save leaves them in place.
					if (qr.isSuccess() && changedRelationships != null) {
						changedRelationships.clear();
					}
				}
			}

			// Commit on success; on failure, roll back only while the database reports a
			// transaction open.
			if (useTransaction) {
				if (qr != null && qr.isSuccess()) {
					table.getDatabase().commit();
				} else if (table.getDatabase().isTransactionOpened()) {
					table.getDatabase().rollback();
				}
			}

		} catch (Exception e) {
			// Any exception, including the RuntimeException for composite relationship keys, is
			// turned into an error result after rolling back, so callers receive a result instead
			// of an exception.
			LogUtils.e(e);
			if (useTransaction && table.getDatabase().isTransactionOpened())
				table.getDatabase().rollback();
			qr = QueryResult.createErrorResultWithMessage(e.getMessage());
		}
		return qr;
	}

	/**
	 * Guarda las relaciones inversas (Primaria -> Foranea).
	 * @param stamp
	 * @return QueryResult error/success
	 */
	protected QueryResult saveInverseRelationships(Long stamp) {
		// Handles only one-to-many entries where this table is the primary-key side; many-to-one
		// entries go through saveDirectRelationships. The first failing child ends the loop with a
		// generic error, and children already written stay written unless the enclosing
		// transaction rolls back.
		if (changedRelationships != null) {
			for (String name : changedRelationships.keySet()) {
				Object relationObject = changedRelationships.get(name);
				TableRelationship tr = table.getRelationshipByName(name);
				if (tr.getType().equals(TableRelationshipType.OneToMany)) {
					if (tr.getPrimaryKeyTable() == table) {
						QueryResult qr = saveRelatedManyRelationships(tr, (ArrayList)relationObject, stamp);
						if (!qr.isSuccess()) {
							return QueryResult.createErrorResultWithMessage("Error inesperado");
						}
					}
				}
			}
		}
		return QueryResult.createSuccessResult();
	}

	/**
	 * Guarda las relaciones directas (Foranea -> Primaria).
	 * @param stamp
	 * @return QueryResult error/success
	 */
	protected QueryResult saveDirectRelationships(Long stamp) {
		// Handles only many-to-one entries whose primary-key side is another table; each target is
		// saved before this row so its key exists when copied into the foreign key.
		if (changedRelationships != null) {
			for (String name : changedRelationships.keySet()) {
				Object relationObject = changedRelationships.get(name);
				TableRelationship tr = table.getRelationshipByName(name);
				if (tr.getType().equals(TableRelationshipType.ManyToOne)) {
					if (tr.getPrimaryKeyTable() != table) {
						QueryResult qr = saveRelatedOneRelationships(tr, (BaseTableObject)relationObject, stamp);
						if (!qr.isSuccess()) {
							return QueryResult.createErrorResultWithMessage("Error inesperado");
						}
					}
				}
			}
		}
		return QueryResult.createSuccessResult();
	}

	private QueryResult saveRelatedManyRelationships(TableRelationship r, ArrayList relationObject, Long stamp) {
		// Only single-column relationship keys are handled; otherwise this throws, and the
		// caller's catch turns it into an error result.
		if (r.getPrimaryKeyColumns().size() > 1)
			throw new RuntimeException("Not supported yet");
		// cfk is the child's column pointing at this row; pk is the child table's own single key
		// column.
		DatabaseColumn cfk = r.getForeignKeyColumns().get(0);
		DatabaseColumn pk = r.foreignKeyTable.getPrimaryKeysColumns().get(0);

		// Collects the string form of each child key already assigned; children without a key are
		// new and are not listed.
		ArrayList<String> newPksFKTable = new ArrayList<String>();
		for (Object o : relationObject) {
			Object newPk = ((BaseTableObject)o).getPk();
			if (newPk != null)
				newPksFKTable.add(newPk.toString());
		}

		// Soft-deletes this row's stored children that are missing from the list: rows whose
		// foreign key equals this row's key and whose own key is not among those collected.
		// Example: stored children 1, 2 and 3 with a list holding 2, 3 and one new object removes
		// child 1.
		Criteria c = new Criteria(r.foreignKeyTable);
		c.addWhereEquals(cfk, getPk());
		c.addWhereNotInListString(pk, newPksFKTable);
		table.softDeleteWithCriteria(c);

		for (Object bto : relationObject) {
			BaseTableObject firstObject = (BaseTableObject)bto;
			// The child's inverse entry is removed before its save so its own full-graph save does
			// not walk back to this parent; on failure it is put back pointing at this object.
			if (firstObject.getChangedRelationships() != null) {
				firstObject.removeChangedRelationshipField(r.getInverseName());
			}
			// Fills the child's foreign key only when empty, so a value already set is kept.
			if (firstObject.getValue(cfk) == null) {
				firstObject.setValue(cfk, getPk());
			}
			QueryResult qr = firstObject.saveFullGraphWithTransaction(stamp, false);
			if (!qr.isSuccess()) {
				firstObject.addChangedRelationshipField(r.getInverseName(), this);
				return QueryResult.createErrorResultWithMessage("Error inesperado al guardar las relaciones");
			}
		}
		return QueryResult.createSuccessResult();
	}

	/**
	 * Saves the single related object this row points to, then copies its key into this row's
	 * foreign-key column.
	 */
	private QueryResult saveRelatedOneRelationships(TableRelationship r, BaseTableObject o, Long stamp) {
		if (r.getPrimaryKeyColumns().size() > 1)
			throw new RuntimeException("Not supported yet");
		DatabaseColumn cfk = r.getForeignKeyColumns().get(0);

		if (o != null) {
			// The target's inverse entry is remembered and removed so its save does not recurse
			// back into this object; it is restored only when the save fails and an entry existed.
			Object inverseValue = o.getChangedRelationships() != null ? o.getChangedRelationships().get(r.getInverseName()) : null;
			o.removeChangedRelationshipField(r.getInverseName());
			QueryResult qr = o.saveFullGraphWithTransaction(stamp, false);
			if (!qr.isSuccess()) {
				if (inverseValue != null)
					o.addChangedRelationshipField(r.getInverseName(), inverseValue);
				return QueryResult.createErrorResultWithMessage("Error inesperado al guardar las relaciones (2)");
			}
			// The target's key is copied only while the foreign key is still empty; an existing
			// value is kept as is.
			if (getValue(cfk) == null) {
				setValue(cfk, o.getPk());
			}
		} else {
			// A null entry for the relationship clears the foreign key, detaching this row from
			// the related object.
			setValue(cfk, null);
		}

		return QueryResult.createSuccessResult();
	}

	/**
	 * Called only after a new row is inserted; only one-to-many entries on the primary-key side
	 * are touched.
	 */
	private void establishForeignKeys() {
		if (changedRelationships != null) {
			for (String name : changedRelationships.keySet()) {
				Object relationObject = changedRelationships.get(name);
				TableRelationship tr = table.getRelationshipByName(name);
				if (tr.getType().equals(TableRelationshipType.OneToMany)) {
					if (tr.getPrimaryKeyTable() == table) {
						establishForeignKeyToRelationship(tr, (ArrayList)relationObject);
					}
				}
				// A many-to-one row's foreign key was already taken from the related object in
				// saveRelatedOneRelationships before the row was written.
			}
		}
	}

	/**
	 * Reads this row's key, which after insert includes any key assigned in preInsert, and writes
	 * it into each child's foreign-key column, overwriting earlier values. Children change only in
	 * memory here; saveInverseRelationships writes them afterwards.
	 */
	private void establishForeignKeyToRelationship(TableRelationship r, ArrayList relationObject) {
		if (r.getPrimaryKeyColumns().size() > 1)
			throw new RuntimeException("Not supported yet");
		DatabaseColumn cfk = r.getForeignKeyColumns().get(0);
		DatabaseColumn cpk = r.getPrimaryKeyColumns().get(0);

		Object pkValue = getValue(cpk);
		for (Object bto : relationObject) {
			BaseTableObject firstObject = (BaseTableObject)bto;
			firstObject.setValue(cfk, pkValue);
		}
	}

	/**
	 * Guarda el objeto en su tabla.
	 * @param stamp Valor a asignar a la hora de establecer el timestamp
	 * @return QueryResult error/success
	 */
	public QueryResult save(Long stamp) {
		// Both branches run the insert or update hooks through doSave; the graph branch adds
		// related objects and a transaction.
		if (checkRelationshipFieldChanges) {
			return saveFullGraph(stamp);
		} else {
			return doSave(stamp);
		}
	}

	public QueryResult insert() {
		return insert(getCurrentTimestamp());
	}

	/**
	 * Inserta sin disparar eventos ni lógica adicional
	 */
	public QueryResult rawInsert() {
		QueryResult qr = table.rawInsertObject(this);
		if (qr.isSuccess()) {
			if (getTable().getVirtualTable() != null) {
				getTable().getVirtualTable().insertObject(this);
			}
		}
		return qr;
	}

	/**
	 * Inserta el objeto en su tabla.
	 * @param stamp Valor a asignar a la hora de establecer el timestamp
	 * @return QueryResult error/success
	 */
	public QueryResult insert(Long stamp) {
		// Inserts even when the object is already linked, since isNew is not consulted.
		return doInsert(stamp);
	}

	public QueryResult softDelete() {
		return softDelete(getCurrentTimestamp());
	}

	public QueryResult softDeleteWithCascade() {
		return softDeleteWithCascade(getCurrentTimestamp());
	}

	/**
	 * Borrado lógico del objeto (actualiza el timestamp, deletedat y estado).
	 * @param stamp Valor a asignar al establecer el timestamp
	 * @return QueryResult error/success
	 */
	public QueryResult softDelete(Long stamp) {
		// The cascade choice comes from isEnabledCascade: the object's override if set, else the
		// table's setting.
		if (isEnabledCascade())
			return softDeleteWithCascade(stamp);
		else
			return doSoftDelete(stamp);
	}

	/**
	 * Same choice as softDelete, but the cascade path uses the cascade manager's variant for
	 * sync-originated deletes.
	 */
	public QueryResult softDeleteFromSync(Long stamp) {
		if (isEnabledCascade())
			return softDeleteWithCascadeFromSync(stamp);
		else
			return doSoftDelete(stamp);
	}

	public QueryResult softDeleteWithCascade(Long stamp) {
		return getTable().getDatabase().getCascadeManager().softDeleteWithCascade(this, stamp);
	}

	public QueryResult softDeleteWithCascadeFromSync(Long stamp) {
		return getTable().getDatabase().getCascadeManager().softDeleteWithCascadeWithOnlyNotSyncColumns(this, stamp);
	}

	public QueryResult hardDelete() {
		// No stamp is involved unless the cascade path is taken, which uses the current timestamp.
		if (isEnabledCascade())
			return hardDeleteWithCascade();
		else
			return doHardDelete();
	}

	public QueryResult hardDeleteWithCascade() {
		return hardDeleteWithCascade(getCurrentTimestamp());
	}

	public QueryResult hardDeleteWithCascade(Long stamp) {
		return getTable().getDatabase().getCascadeManager().hardDeleteWithCascade(this, stamp);
	}

	/**
	 * Elimina el objeto, ya sea hard o softdelete, dependiendo de si la tabla tiene el campo deleted at.
	 * @return QueryResult error/success
	 */
	public QueryResult delete() {
		return delete(getCurrentTimestamp());
	}

	/**
	 * Elimina el objeto, ya sea hard o softdelete, dependiendo de si la tabla tiene el campo deleted at.
	 * @param stamp Valor para establecer el timestamp
	 * @return QueryResult error/success
	 */
	public QueryResult delete(Long stamp) {
		// The presence of a deleted-at column selects soft delete; without it the row is
		// hard-deleted and stamp is not used.
		if (table.getDeletedAtColumn() != null) {
			return softDelete(stamp);
		} else {
			return hardDelete();
		}
	}

	public QueryResult deleteWithCascade() {
		return deleteWithCascade(getCurrentTimestamp());
	}

	public QueryResult deleteWithCascade(Long stamp) {
		if (table.getDeletedAtColumn() != null) {
			return softDeleteWithCascade(stamp);
		} else {
			return hardDeleteWithCascade(stamp);
		}
	}

	public QueryResult update() {
		return update(getCurrentTimestamp());
	}

	/**
	 * Actualiza la fila sin disparar eventos ni lógica adicional
	 */
	public QueryResult rawUpdate() {
		// Skips preUpdate and postUpdate, so status, modified-at and the last local change stay
		// untouched.
		QueryResult qr = table.rawUpdateObject(this);
		if (qr.isSuccess()) {
			if (getTable().getVirtualTable() != null) {
				getTable().getVirtualTable().updateObject(this);
			}
		}
		return qr;
	}

	/**
	 * Actualiza las filas de la tabla que coinciden con el objeto pasado.
	 * @param stamp Valor para establecer el timestamp
	 * @return QueryResult error/success
	 */
	public QueryResult update(Long stamp) {
		// Calls the table directly, bypassing preUpdate and postUpdate, unlike doUpdate, so
		// status, modified-at and the virtual table are not updated here.
		return table.updateObject(this, stamp);
	}

	public QueryResult doSave(Long stamp) {
		// Chooses insert when there is no key or the object is not linked, update otherwise.
		if (isNew()) {
			return doInsert(stamp);
		} else {
			return doUpdate(stamp);
		}
	}

	public QueryResult doInsert(Long stamp) {
		preInsert();
		QueryResult errors = table.insertObject(this, stamp);
		if (errors.isSuccess()) {
			postInsert(stamp);
		}
		return errors;
	}

	public QueryResult doUpdate(Long stamp) {
		preUpdate();
		QueryResult errors = table.updateObject(this, stamp);
		if (errors.isSuccess()) {
			postUpdate(stamp);
		}
		return errors;
	}

	public QueryResult doSoftDelete(Long stamp) {
		preSoftDelete();
		QueryResult r = table.softDeleteObject(this, stamp);
		if (r.isSuccess())
			postSoftDelete(stamp);
		return r;
	}

	public QueryResult doHardDelete() {
		preHardDelete();
		QueryResult r = table.hardDeleteObject(this);
		if (r.isSuccess())
			postHardDelete();
		return r;
	}

	protected void preUpdate() {

	}

	/**
	 * Marks the object modified (M) with the adjusted stamp, mirrors it into the virtual table,
	 * then records the stamp as the database's last local change.
	 */
	protected void postUpdate(Long stamp) {
		Long accstamp = fixTimestampWithLastSync(stamp);
		setValue(table.getStatusColumn(), "M");
		setValue(table.getModifiedAtColumn(), accstamp);
		if (getTable().getVirtualTable() != null) {
			getTable().getVirtualTable().updateObject(this);
		}
		setLastLocalSyncChange(accstamp);
	}

	protected void preInsert() {
		insertAutogeneratedPrimaryKeys();
	}

	/**
	 * Each autoincrement key column still null gets a new id from the table wrapped in an
	 * MDFTableKey; keys set by the caller are kept.
	 */
	private void insertAutogeneratedPrimaryKeys() {
		for (DatabaseColumn dc : table.getPrimaryKeysColumns()) {
			if (dc.isAutoincrement()) {
				if (getValue(dc) == null) {
					setValue(dc, new MDFTableKey(table.getNewId(), table));
				}
			}
		}
	}

	protected void postInsert(Long stamp) {
		Long accstamp = fixTimestampWithLastSync(stamp);
		// Linking here is what makes later saves of this object update instead of insert.
		setLinked(true);
		setValue(table.getStatusColumn(), "A");
		setValue(table.getCreatedAtColumn(), accstamp);
		if (getTable().getVirtualTable() != null) {
			getTable().getVirtualTable().insertObject(this);
		}
		setLastLocalSyncChange(accstamp);
	}

	protected void preSoftDelete() {

	}

	protected void postSoftDelete(Long stamp) {
		Long accstamp = fixTimestampWithLastSync(stamp);
		setValue(table.getStatusColumn(), "D");
		setValue(table.getDeletedAtColumn(), accstamp);
		if (getTable().getVirtualTable() != null) {
			getTable().getVirtualTable().deleteObject(this);
		}
		setLastLocalSyncChange(accstamp);
	}

	private void setLastLocalSyncChange(Long accstamp) {
		// Tables in read-only or no-sync mode never move the database's last local change.
		if (!table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) && !table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
			getTable().getDatabase().setLastLocalSyncChange(accstamp);
		}
	}

	/**
	 * Keeps the stamp later than the last sync. Example: last sync 1000 and stamp 950 or 1000
	 * gives 1001; stamp 1200 stays 1200; with no last sync the stamp is unchanged.
	 */
	private Long fixTimestampWithLastSync(Long stamp) {
		Long ls = getTable().getDatabase().getLastSync();
		if ((ls != null) && (ls.longValue() >= stamp.longValue()))
			stamp = Long.valueOf(ls.longValue() + 1);
		return stamp;
	}

	protected void preHardDelete() {

	}

	protected void postHardDelete() {
		// Unlike the other post hooks, no status or timestamp is set, since the row itself is
		// removed.
		if (getTable().getVirtualTable() != null) {
			getTable().getVirtualTable().deleteObject(this);
		}
	}

	public void linkIfExists() {
		// Marks the object linked when a stored row has the same key; it never clears the flag.
		Object pk = getPk();
		if (pk != null) {
			BaseTableObject bo = getTable().findOneByPk(pk);
			if (bo != null)
				setLinked(true);
		}
	}

	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public boolean isNew() {
		// A composite key is a list and never null, so for such tables only the linked flag
		// decides.
		return ((getPk() == null) || (!isLinked()));
	}

	/**
	 * Devuelve un determinado campo del objeto
	 * @param column
	 */
	public Object getValue(DatabaseColumn column) {
		// Unwraps MDFTableKey for PKInteger columns, so callers get the bare key value rather than
		// the wrapper.
		Object result = valuesByColumn.get(column);
		if (result == null) {
			result = null;
		} else if (column.getDbType().equals(DatabaseColumnType.PKInteger)) {
			result = ((MDFTableKey)result).getValue();
		}
		return result;
	}

	/**
	 * Devuelve un determinado objeto relacionado
	 * @param relation
	 */
	public BaseTableObject getValue(TableRelationship relation) {
		// Cast to a single object; one-to-many relationships hold a list and are read with
		// getValueAsArray.
		BaseTableObject result = (BaseTableObject)valuesByRelationship.get(relation);
		return result;
	}

	/**
	 * Devuelve un determinado array de objeto relacionados
	 * @param relation
	 */
	public ArrayList getValueAsArray(TableRelationship relation) {
		ArrayList result = (ArrayList)valuesByRelationship.get(relation);
		return result;
	}
	/**
	 * Devuelve un determinado campo del objeto como String
	 * @param column
	 */
	public String getStringValue(DatabaseColumn column) {
		// Non-string values go through toString; for a PKInteger column that is the stored
		// MDFTableKey wrapper, not the unwrapped key getValue returns.
		Object result = valuesByColumn.get(column);
		if (result == null) {
			result = null;
		} else if (result instanceof String) {
			result = (String)result;
		} else {
			result = result.toString();
		}
		return (String)result;
	}

	/**
	 * Devuelve un determinado campo del objeto como un objeto Date.
	 * @param column
	 */
	public Date getDateValue(DatabaseColumn column) {
		Object result = valuesByColumn.get(column);
		if (result == null)
			result = null;
		else
			result = (Date)result;
		return (Date)result;
	}

	/**
	 * Devuelve un determinado campo del objeto como un objeto Long.
	 * @param column
	 */
	public Long getLongValue(DatabaseColumn column) {
		// Integer values are widened so columns read back as Integer still return a Long; any
		// other non-null value must already be a Long.
		Object result = valuesByColumn.get(column);
		if (result instanceof Integer)
			return Long.valueOf(((Integer)result).intValue());
		else
			return (Long)result;
	}

	/**
	 * Asigna un string a un determinado campo
	 * @param column
	 */
	public void setStringValue(DatabaseColumn column, String value) {
		// Stores the string without conversion, even for PKInteger columns.
		valuesByColumn.put(column, value);
	}

	/**
	 * Asigna un objeto a un determinado campo
	 * @param column
	 */
	public void setValue(DatabaseColumn column, Object value) {
		// Null is stored as is. For PKInteger columns a bare value must be a Long: a primary-key
		// column wraps it with this table, while a foreign-key column wraps it with the
		// primary-key table of its relationship from foreignRelationshipsHash, so the key records
		// which table it refers to.
		if (value == null) {
			valuesByColumn.put(column, null);
		} else if (column.getDbType().equals(DatabaseColumnType.PKInteger)) {
			if (value instanceof MDFTableKey) {
				valuesByColumn.put(column, value);
			} else {
				if (column.isPk()) {
					valuesByColumn.put(column, new MDFTableKey((Long)value, table));
				} else {
					TableRelationship tr = table.foreignRelationshipsHash.get(column);
					valuesByColumn.put(column, new MDFTableKey((Long)value, tr.getPrimaryKeyTable()));
				}
			}
		} else {
			valuesByColumn.put(column, value);	
		}
	}

	/**
	 * Asigna un String de un xml a un determinado campo.
	 * @param column
	 * @param value
	 */
	public void setXMLStringValue(DatabaseColumn column, String value) {
		// The table converts the XML text into the value stored for this column.
		valuesByColumn.put(column, table.prepareXmlValue(column, value));
	}

	/**
	 * Asigna un objeto a una relación
	 * @param relationship
	 */
	public void setValue(TableRelationship relationship, Object value) {
		// Does not record a change; saves only follow relationships added through
		// addChangedRelationshipField.
		valuesByRelationship.put(relationship, value);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one entry per column in table column order, and readFromParcel reads the same
		// order, so both sides need the same table definition. PKInteger columns are written as
		// their Long value, or null when absent. Relationships and the linked flag are not
		// written.
		for (int i = 0; i < table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			switch(column.getDbType()) {
			case Integer:
			case Time:
				ParcelableUtils.encodeInteger(dest, (Integer) valuesByColumn.get(column));
				break;
			case Long:
				ParcelableUtils.encodeLong(dest, (Long) valuesByColumn.get(column));
				break;
			case Float:
				ParcelableUtils.encodeFloat(dest, (Float) valuesByColumn.get(column));
				break;
			case Double:
			case Real:
				ParcelableUtils.encodeDouble(dest, (Double) valuesByColumn.get(column));
				break;
			case PKInteger:
				MDFTableKey pc = (MDFTableKey)valuesByColumn.get(column);
				if (pc != null) {
					ParcelableUtils.encodeLong(dest, ((MDFTableKey)valuesByColumn.get(column)).getValue());
				} else
					ParcelableUtils.encodeLong(dest, (Long) null);
				break;
			case Varchar:
			case Text:
			case Html:
			case Color:
			case Phone:
			case Url:
			case Email:
			case Password:
			case Image:
			case File:
			case LocalFile:
			case Audio:
				dest.writeString((String) valuesByColumn.get(column));
				break;
			case Date:
			case DateTime:
				ParcelableUtils.encodeDate(dest, (Date) valuesByColumn.get(column));
				break;
			case Boolean:
				ParcelableUtils.encodeBoolean(dest, (Boolean) valuesByColumn.get(column));
				break;
			}
		}
	}

	/**
	 * PKInteger keys are rebuilt with this object's own table for every such column, including
	 * foreign keys, unlike setValue. linked is not restored, so a restored object reports isNew
	 * until linked again.
	 */
	public void readFromParcel(Parcel in) {
		for (int i = 0; i < table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			switch (column.getDbType()) {
			case Integer:
			case Time:
				valuesByColumn.put(column, ParcelableUtils.decodeInteger(in));
				break;
			case Long:
				valuesByColumn.put(column, ParcelableUtils.decodeLong(in));
				break;
			case Float:
				valuesByColumn.put(column, ParcelableUtils.decodeFloat(in));
				break;
			case Double:
			case Real:
				valuesByColumn.put(column, ParcelableUtils.decodeDouble(in));
				break;
			case PKInteger:
				Long pk = ParcelableUtils.decodeLong(in);
				if (pk != null) {
					valuesByColumn.put(column, new MDFTableKey(pk, getTable()));
				} else {
					valuesByColumn.put(column, null);
				}
				break;
			case Varchar:
			case Text:
			case Html:
			case Color:
			case Phone:
			case Url:
			case Email:
			case Password:
			case Image:
			case File:
			case LocalFile:
			case Audio:
				valuesByColumn.put(column, in.readString());
				break;
			case Date:
			case DateTime:
				valuesByColumn.put(column, ParcelableUtils.decodeDate(in));
				break;
			case Boolean:
				valuesByColumn.put(column, ParcelableUtils.decodeBoolean(in));
				break;
			}
		}
	}

	protected long getCurrentTimestamp() {
		return table.getCurrentTimestamp();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		// Based on the key alone, matching equals; changing a key changes the hash while the
		// object sits in a hash-based collection.
		final int prime = 31;
		int result = 1;
		Object pk = getPk();
		result = prime * result + ((pk == null) ? 0 : pk.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects of the same class with equal keys are equal; two objects of the same class whose
		// keys are both null also compare equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Object pk = getPk();
		BaseTableObject other = (BaseTableObject) obj;
		if (pk == null) {
			if (other.getPk() != null)
				return false;
		} else if (!pk.equals(other.getPk()))
			return false;
		return true;
	}

	public BaseTableObject getCurrentDatabaseObject() {
		// Fetches the stored row with this object's key, separate from this in-memory object.
		BaseTableObject bto = getTable().findOneByPk(getPk());
		return bto;
	}

	public boolean existsInDatabase() {
		boolean exists = getTable().existsOneByPk(getPk());
		return exists;
	}

	public boolean rawExistsInDatabase() {
		boolean exists = getTable().rawExistsOneByPk(getPk());
		return exists;
	}

	/**
	 * The per-object override wins when set; otherwise the table's cascade setting applies.
	 */
	private boolean isEnabledCascade() {
		if (enabledCascade != null)
			return enabledCascade;
		else
			return getTable().isEnabledCascade();
	}
}
