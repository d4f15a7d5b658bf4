/*
 * Holds the field values of one TallerFavorito row in the inherited valuesByColumn map, keyed by
 * the column descriptors of the table from TallerFavoritoTable.getCurrent(). The key and the
 * taller_id foreign key are stored as MDFTableKey objects and exposed as Long, while the related
 * Taller object is cached separately under tallerRelationship. Setting the foreign key clears that
 * cache, and getTaller refills it from the database when it is empty or no longer matches the key.
 * CREATOR rebuilds objects from a Parcel through readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseTallerFavorito extends BaseTableObject {

	/**
	 * Field initializers run after the superclass constructor, so this cast reads table only once
	 * the super call in the constructor has finished.
	 */
	private BaseTallerFavoritoTable thisTable = (BaseTallerFavoritoTable) table;

	public static final Parcelable.Creator<TallerFavorito> CREATOR = new Parcelable.Creator<TallerFavorito>(){
		@Override
		public TallerFavorito createFromParcel(Parcel in) {
			TallerFavorito obj = new TallerFavorito();
			obj.readFromParcel(in);
			return obj;
		}
		@Override
		public TallerFavorito[] newArray(int size) {
			return new TallerFavorito[size];
		}
	};
	
	
	public BaseTallerFavorito(){
		super(TallerFavoritoTable.getCurrent());
	}

	public Long getOid(){
		// Unwraps the stored key; returns null when no key is set.
		MDFTableKey t=(MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
		if (t==null) {
			return null;
		} else {
			return t.getValue();
		}
	}
	
	public MDFTableKey getOidAsMDFTableKey(){
		return (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
	}
	
	public void setOid(Long oid){
		// A null oid is stored as null, not wrapped in a key.
		this.valuesByColumn.put(this.thisTable.columnOid, oid==null?null:new MDFTableKey(oid, this.thisTable));
	}
	
	public void setOidWithMDFTableKey(MDFTableKey key){
		this.valuesByColumn.put(this.thisTable.columnOid, key);
	}
	
	public Long getTallerId(){
		MDFTableKey t=(MDFTableKey)this.valuesByColumn.get(this.thisTable.columnTallerId);
		if (t==null) {
			// With no stored key, falls back to the oid of a cached Taller, so a Taller set
			// without a key still reports its id.
			Taller rel=(Taller)this.getValue(this.thisTable.tallerRelationship);
			return rel==null?null:rel.getOid();
		} else {
			return t.getValue();
		}
	}
	
	public MDFTableKey getTallerIdAsMDFTableKey(){
		return (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnTallerId);
	}
	
	public void setTallerId(Long taller_id){
		// Changing the key drops the cached Taller, so getTaller cannot return an object for the
		// old id.
		this.valuesByColumn.put(this.thisTable.columnTallerId, taller_id==null?null:new MDFTableKey(taller_id, TallerTable.getCurrent()));
		this.setValue(this.thisTable.tallerRelationship, null);
	}
	
	public void setTallerIdWithMDFTableKey(MDFTableKey key){
		this.valuesByColumn.put(this.thisTable.columnTallerId, key);
		this.setValue(this.thisTable.tallerRelationship, null);
	}
	
	public String getStatus(){
		return (String)this.valuesByColumn.get(this.thisTable.columnStatus);
	}
	
	public void setStatus(String status){
		this.valuesByColumn.put(this.thisTable.columnStatus, status);
	}
	
	public Long getUseralta(){
		return (Long)this.valuesByColumn.get(this.thisTable.columnUseralta);
	}
	
	public void setUseralta(Long useralta){
		this.valuesByColumn.put(this.thisTable.columnUseralta, useralta);
	}
	
	public Long getUsermod(){
		return (Long)this.valuesByColumn.get(this.thisTable.columnUsermod);
	}
	
	public void setUsermod(Long usermod){
		this.valuesByColumn.put(this.thisTable.columnUsermod, usermod);
	}
	
	public Long getUserbaja(){
		return (Long)this.valuesByColumn.get(this.thisTable.columnUserbaja);
	}
	
	public void setUserbaja(Long userbaja){
		this.valuesByColumn.put(this.thisTable.columnUserbaja, userbaja);
	}
	
	public Integer getFechaalta(){
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechaalta);
	}
	
	public void setFechaalta(Integer fechaalta){
		this.valuesByColumn.put(this.thisTable.columnFechaalta, fechaalta);
	}
	
	public Integer getFechamod(){
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechamod);
	}
	
	public void setFechamod(Integer fechamod){
		this.valuesByColumn.put(this.thisTable.columnFechamod, fechamod);
	}
	
	public Integer getFechabaja(){
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechabaja);
	}
	
	public void setFechabaja(Integer fechabaja){
		this.valuesByColumn.put(this.thisTable.columnFechabaja, fechabaja);
	}
	
	public Integer getSinVersion(){
		return (Integer)this.valuesByColumn.get(this.thisTable.columnSinVersion);
	}
	
	public void setSinVersion(Integer sin_version){
		this.valuesByColumn.put(this.thisTable.columnSinVersion, sin_version);
	}
	/***
	 * Foreign key methods
	 */
	public void setTaller(Taller taller){
		// setTallerId runs first because it clears the cached relationship; storing taller
		// afterwards keeps it cached. The change is recorded only while
		// checkRelationshipFieldChanges is on.
		if (taller==null) {
			this.setTallerId(null);
		} else {
			this.setTallerId(taller.getOid());
		}
		if (this.checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("taller", taller); 
		}
		this.setValue(this.thisTable.tallerRelationship, taller);
	}
	
	public Taller getTaller(){
		Taller rel=(Taller)this.getValue(this.thisTable.tallerRelationship);
		Long pk=this.getTallerId();
		if (rel!=null) {
			// The cached Taller is kept only when its oid equals the key, with both null counting
			// as equal. For example, a cached oid 5 with key 5 is returned as is, while key 8
			// drops it and loads Taller 8 below.
			if (rel.getOid()==null ? pk==null : rel.getOid().equals(pk)) {
				return rel;	
			} else {
				this.setValue(this.thisTable.tallerRelationship, null);
				rel=null;
			}
		}
		if (pk!=null) {
			// Looks the row up by key and caches the result, which may be null if no row is found.
			rel=(Taller)TallerTable.getCurrent().findOneByPk(pk);
			this.setValue(this.thisTable.tallerRelationship, rel);	
		}
		return rel;
	}

	/**
	 * Returns the cached Taller as it stands, with no database access and no check against the
	 * key.
	 */
	public Taller getTallerWithoutFetch(){
		Taller rel=(Taller)this.getValue(this.thisTable.tallerRelationship);
		return rel;	
	}


}
