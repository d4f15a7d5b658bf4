/*
 * Stores a favorite row whose column values live in the inherited valuesByColumn map, including a
 * foreign key to a station. The station id is kept as an MDFTableKey bound to EstacionITVTable,
 * and a station object may be cached in inherited relationship storage. Setting the id clears the
 * cached object. getEstacionItv returns the cached object only while its oid matches the id;
 * otherwise it loads the station by primary key and caches it. setEstacionItv writes the id first
 * and the object second, so the object survives the clearing step.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseEstacionITVFavorito extends BaseTableObject {
	
	/**
	 * The inherited table, cast once so that accessors reach the column fields directly.
	 */
	private BaseEstacionITVFavoritoTable thisTable;
	
	public BaseEstacionITVFavorito() {
		super(EstacionITVFavoritoTable.getCurrent());
		this.thisTable = (BaseEstacionITVFavoritoTable) table;
	}
	
	// ===========================================================================
	// Getters/setters
	// ===========================================================================
	
	// --- Campo 'oid'
	
	public Long getOid() {
		MDFTableKey value = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return value==null ? null : value.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	
	public void setOid(Long value) {
		valuesByColumn.put(thisTable.columnOid, value==null ? null : new MDFTableKey(value, thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}
	
	// --- Campo 'estacion_itv_id'
	
	public Long getEstacionItvId() {
		Long anId;
		// When no key is stored, the oid of the cached station is used instead. A station set
		// while it had no oid therefore yields its oid once one is assigned to it.
		MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnEstacionItvId);
		if(key==null) {
			EstacionITV temp = (EstacionITV) getValue(thisTable.estacion_itvRelationship);
			anId = temp==null ? null : temp.getOid();
		}else{
			anId = key.getValue();
		}
		return anId;
	}

	public MDFTableKey getEstacionItvIdAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnEstacionItvId);
	}
	
	public void setEstacionItvId(Long value) {
		// The key is bound to the station table, not this one. Clearing the cached station makes
		// getEstacionItv reload the station for the new id.
		valuesByColumn.put(thisTable.columnEstacionItvId, value==null ? null : new MDFTableKey(value, EstacionITVTable.getCurrent()));
		setValue(thisTable.estacion_itvRelationship, null);
	}

	public void setEstacionItvIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnEstacionItvId, value);
		// Same clearing as setEstacionItvId, so a cached station cannot outlive a changed key.
		setValue(thisTable.estacion_itvRelationship, null);
	}
	
	// --- Campo 'status'
	
	public String getStatus() {
		return (String) valuesByColumn.get(thisTable.columnStatus);
	}
	
	public void setStatus(String value) {
		valuesByColumn.put(thisTable.columnStatus, value);
	}
	
	// --- Campo 'useralta'
	
	public Long getUseralta() {
		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}
	
	public void setUseralta(Long value) {
		valuesByColumn.put(thisTable.columnUseralta, value);
	}
	
	// --- Campo 'usermod'
	
	public Long getUsermod() {
		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}
	
	public void setUsermod(Long value) {
		valuesByColumn.put(thisTable.columnUsermod, value);
	}
	
	// --- Campo 'userbaja'
	
	public Long getUserbaja() {
		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}
	
	public void setUserbaja(Long value) {
		valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	
	// --- Campo 'fechaalta'
	
	public Integer getFechaalta() {
		return (Integer) valuesByColumn.get(thisTable.columnFechaalta);
	}
	
	public void setFechaalta(Integer value) {
		valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	
	// --- Campo 'fechamod'
	
	public Integer getFechamod() {
		return (Integer) valuesByColumn.get(thisTable.columnFechamod);
	}
	
	public void setFechamod(Integer value) {
		valuesByColumn.put(thisTable.columnFechamod, value);
	}
	
	// --- Campo 'fechabaja'
	
	public Integer getFechabaja() {
		return (Integer) valuesByColumn.get(thisTable.columnFechabaja);
	}
	
	public void setFechabaja(Integer value) {
		valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	
	// --- Campo 'sin_version'
	
	public Integer getSinVersion() {
		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}
	
	public void setSinVersion(Integer value) {
		valuesByColumn.put(thisTable.columnSinVersion, value);
	}
	
	// ===========================================================================
	// Operaciones asociadas a las relaciones
	// ===========================================================================
	
	// --- Operaciones asociadas a la relacion 'EstacionItv'
	
	public void setEstacionItv(EstacionITV aEstacionITV) {
		if(aEstacionITV == null) {
			// setEstacionItvId clears the relationship, so the object has to be stored after it,
			// as done below; reversing the order would lose the object.
			setEstacionItvId(null);
		}else{
			setEstacionItvId(aEstacionITV.getOid());
		}
		
		if(checkRelationshipFieldChanges) {
			addChangedRelationshipField("estacion_itv", aEstacionITV);
		}
		
		setValue(thisTable.estacion_itvRelationship, aEstacionITV);
	}
	
	public EstacionITV getEstacionItv() {
		EstacionITV result = null;
		EstacionITV temp = (EstacionITV) getValue(thisTable.estacion_itvRelationship);
		Long anId = getEstacionItvId();
		boolean valueOk = false;
		if(temp!=null) {
			// Two null values count as a match. For example, a cached station with oid 5 against
			// an id of 5 is returned as is; with an id of 8 it is dropped and station 8 is loaded.
			if(temp.getOid()==null ? anId==null : temp.getOid().equals(anId)) {
				result = temp;
				valueOk = true;
			}else{
				setValue(thisTable.estacion_itvRelationship, null);
			}
		}
		if(!valueOk) {
			// With no id, the result stays null and no query runs.
			if(anId!=null) {
				result = (EstacionITV) EstacionITVTable.getCurrent().findOneByPk(anId);
				// The loaded result is cached even when the lookup found nothing and returned
				// null.
				setValue(thisTable.estacion_itvRelationship, result);
			}
		}
		return result;
	}
	
	public EstacionITV getEstacionItvWithoutFetch() {
		// Returns the cached object as is, without comparing it to the id and without loading.
		return (EstacionITV) getValue(thisTable.estacion_itvRelationship);
	}
	
	// ===========================================================================
	// Parcelable
	// ===========================================================================
	 
	public static final Parcelable.Creator<EstacionITVFavorito> CREATOR = new Parcelable.Creator<EstacionITVFavorito>() {
		public EstacionITVFavorito createFromParcel(Parcel in) {
			// Created with the no-argument constructor and then filled from the parcel.
			EstacionITVFavorito obj = new EstacionITVFavorito();
			obj.readFromParcel(in);
			return obj;
		}

		public EstacionITVFavorito[] newArray(int size) {
			return new EstacionITVFavorito[size];
		}
	};
	
}
