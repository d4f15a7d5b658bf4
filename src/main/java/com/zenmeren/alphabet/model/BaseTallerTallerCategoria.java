/*
 * Row object for the taller_taller_categoria table. Each value lives in the inherited
 * valuesByColumn map, keyed by the DatabaseColumn fields of the table bound in the constructor,
 * and key columns are wrapped in MDFTableKey. A Taller object can be cached in the
 * tallerRelationship slot, and it is kept in line with taller_id: the id setters clear the cache,
 * setTaller refills it, and getTaller checks it against the key before fetching by primary key.
 * CREATOR rebuilds the concrete TallerTallerCategoria subclass from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseTallerTallerCategoria extends BaseTableObject {

	//////////////
	// Constructor
	//////////////

	private BaseTallerTallerCategoriaTable thisTable;
	
	/**
	 * Binds every instance to the table returned by TallerTallerCategoriaTable.getCurrent(), so
	 * that table's columns must already be set up before any accessor runs.
	 */
	public BaseTallerTallerCategoria() {
		super(TallerTallerCategoriaTable.getCurrent());
		// Keeps a typed reference so the accessors can reach the column fields directly; it throws
		// ClassCastException if the current table is not a BaseTallerTallerCategoriaTable.
		thisTable = (BaseTallerTallerCategoriaTable) table;
	}
	
	///////////////
	// Getter / Setters
	///////////////

	public Long getOid() {
		// Unwraps the stored key, so an unset oid comes back as null rather than throwing.
		MDFTableKey value = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return value == null ? null : value.getValue();
	}
	
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	
	public void setOid(Long oid) {
		// Stores null as null; otherwise the id is wrapped in a key tagged with this table.
		valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
	}
	
	public void setOidWithMDFTableKey(MDFTableKey oid) {
		valuesByColumn.put(thisTable.columnOid, oid);
	}
	
	public Long getTallerId() {
		MDFTableKey value = (MDFTableKey) valuesByColumn.get(thisTable.columnTallerId);
		
		// Without a stored key, fall back to the cached related object
		if (value == null) {
			// Example: setTaller(t) on a Taller whose oid is still null stores a null key, but it
			// caches t; once t's oid becomes 5, this branch returns 5.
			Taller relationship = (Taller) getValue(thisTable.tallerRelationship);
			return relationship == null ? null : relationship.getOid();
		}
		
		return value.getValue();
	}
	
	public MDFTableKey getTallerIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnTallerId);
	}
	
	public void setTallerId(Long tallerId) {
		// The key is tagged with TallerTable because this column points at Taller rows.
		valuesByColumn.put(thisTable.columnTallerId, tallerId == null ? null : new MDFTableKey(tallerId, TallerTable.getCurrent()));
		// Drops the cached Taller so getTaller cannot return an object for the old key.
		setValue(thisTable.tallerRelationship, null);
	}
	
	public void setTallerIdWithMDFTableKey(MDFTableKey tallerId) {
		valuesByColumn.put(thisTable.columnTallerId, tallerId);
		setValue(thisTable.tallerRelationship, null);
	}
	

	public Long getTallerCategoriaId() {
		MDFTableKey value = (MDFTableKey) valuesByColumn.get(thisTable.columnTallerCategoriaId);
		return value == null ? null : value.getValue();
	}
	
	public MDFTableKey getTallerCategoriaIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnTallerCategoriaId);
	}
	
	public void setTallerCategoriaId(Long tallerCategoriaId) {
		valuesByColumn.put(thisTable.columnTallerCategoriaId, tallerCategoriaId == null ? null : new MDFTableKey(tallerCategoriaId, thisTable));
	}
	
	public void setTallerCategoriaIdWithMDFTableKey(MDFTableKey tallerCategoriaId) {
		valuesByColumn.put(thisTable.columnTallerCategoriaId, tallerCategoriaId);
	}
	

	public String getStatus() {
		return (String) valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String status) {
		valuesByColumn.put(thisTable.columnStatus, status);
	}

	public Long getUseralta() {
		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long useralta) {
		valuesByColumn.put(thisTable.columnUseralta, useralta);
	}

	public Long getUsermod() {
		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long usermod) {
		valuesByColumn.put(thisTable.columnUsermod, usermod);
	}

	public Long getUserbaja() {
		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long userbaja) {
		valuesByColumn.put(thisTable.columnUserbaja, userbaja);
	}

	public Integer getFechaalta() {
		return (Integer) valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Integer fechaalta) {
		valuesByColumn.put(thisTable.columnFechaalta, fechaalta);
	}

	public Integer getFechamod() {
		return (Integer) valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Integer fechamod) {
		valuesByColumn.put(thisTable.columnFechamod, fechamod);
	}

	public Integer getFechabaja() {
		return (Integer) valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Integer fechabaja) {
		valuesByColumn.put(thisTable.columnFechabaja, fechabaja);
	}

	public Integer getSinVersion() {
		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer sinVersion) {
		valuesByColumn.put(thisTable.columnSinVersion, sinVersion);
	}

	

    ///// Relationships

    ///// n-1
	public void setTaller(Taller taller) {
		// setTallerId runs first because it clears the cache; the setValue below must come after
		// it, or the new Taller would be wiped.
		if (taller == null) {
			setTallerId((Long) null);
		} else {
			setTallerId(taller.getOid());
		} 
		
		// Change tracking happens only while the inherited flag is set.
		if (checkRelationshipFieldChanges) {
			addChangedRelationshipField("taller", taller);
		}
		
		setValue(thisTable.tallerRelationship, taller);
	}

	public Taller getTaller() {
		Taller relationship = (Taller) getValue(thisTable.tallerRelationship);
		Long key = getTallerId();
        
        if (relationship != null) {
            // A cached Taller is trusted only if its oid equals the current key. Example: cached
            // oid 3 with taller_id 7 drops the cache and fetches 7.
            if (relationship.getOid() == null ? key == null : relationship.getOid().equals(key)) {
                return relationship;
            } else {
                setValue(thisTable.tallerRelationship, null);
            }
        }
        
        if (key == null) {
            return null;
        }

		// The lookup result is cached even when it is null, so the next call repeats the lookup
		// only if the key is still set.
		relationship = (Taller) TallerTable.getCurrent().findOneByPk(key);
		
		setValue(thisTable.tallerRelationship, relationship);

		return relationship;
	}

	/**
	 * Returns only the cached object and never queries the database.
	 */
	public Taller getTallerWithoutFetch() {
		return (Taller) getValue(thisTable.tallerRelationship);
	}
	
	///////////
	// Parcelable
	///////////
	
	public static final Parcelable.Creator<TallerTallerCategoria> CREATOR = new Parcelable.Creator<TallerTallerCategoria>() {
		// Builds an empty concrete object and lets readFromParcel fill its values.
		public TallerTallerCategoria createFromParcel(Parcel in) {
			TallerTallerCategoria object = new TallerTallerCategoria();
			object.readFromParcel(in);
			return object;
		}

		public TallerTallerCategoria[] newArray(int size) {
			return new TallerTallerCategoria[size];
		}
	};

}
