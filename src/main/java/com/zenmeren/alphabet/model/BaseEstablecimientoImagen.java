/*
 * Gives typed access to one EstablecimientoImagen record whose values sit in the inherited
 * valuesByColumn map, keyed by the column descriptors of BaseEstablecimientoImagenTable. Key
 * columns hold Long values wrapped in MDFTableKey, which also records the table the key belongs
 * to. The establecimiento_id column and the cached Establecimiento value for the relationship are
 * kept in step: changing the id clears the cache, and getEstablecimiento reloads the object by
 * primary key when the cache does not match the id. CREATOR rebuilds instances from a Parcel
 * through readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/**
 * Base abstract class for EstablecimientoImagen
 */
public abstract class BaseEstablecimientoImagen extends BaseTableObject {

	/**
	 * Field initializers run after the super constructor, so this cast sees the table that the
	 * BaseTableObject constructor left in the inherited table field.
	 */
	@SuppressWarnings("hiding")
	private BaseEstablecimientoImagenTable thisTable = (BaseEstablecimientoImagenTable) table;
	
	public static final Parcelable.Creator<EstablecimientoImagen> CREATOR = new Parcelable.Creator<EstablecimientoImagen>() {
		public EstablecimientoImagen createFromParcel(Parcel in) {
	         // Creates a blank instance first, then lets readFromParcel fill its values from the
	         // parcel.
	         EstablecimientoImagen obj = new EstablecimientoImagen();
	         obj.readFromParcel(in);
	         return obj;
	     }

	     public EstablecimientoImagen[] newArray(int size) {
	         return new EstablecimientoImagen[size];
	     }
	 };
	 	
	
	// initialization of TableObject
	public BaseEstablecimientoImagen() {
		super(EstablecimientoImagenTable.getCurrent());
	}
	
	public Long getOid() {
		MDFTableKey tableKey = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
		// Returns null when no key has been stored for the column.
		return (tableKey == null) ? null : tableKey.getValue();
	} 
	
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
	}
		
	
	public void setOid(Long value) {
		// The key is bound to this object's own table, whereas setEstablecimientoId binds its key
		// to EstablecimientoTable.
		this.valuesByColumn.put(thisTable.columnOid, (value == null) ? null : new MDFTableKey(value, thisTable));
	}
	
	public void setOidWithMDFTableKey(MDFTableKey value) {
		this.valuesByColumn.put(thisTable.columnOid, value);
	}

	
	public Long getEstablecimientoId() {
		MDFTableKey tableKey = (MDFTableKey) this.valuesByColumn.get(thisTable.columnEstablecimientoId);
		
		// When the column is unset, the id falls back to the cached Establecimiento; for example,
		// an unsaved image linked through setValue to an object with oid 5 reports 5.
		if (tableKey == null) {
			Establecimiento obj = (Establecimiento) this.getValue(thisTable.establecimientoRelationship);
			return obj != null ? obj.getOid() : null;
		} else {
			return tableKey.getValue();
		}
	}
	
	public MDFTableKey getEstablecimientoIdAsMDFTableKey() {
		return (MDFTableKey) this.valuesByColumn.get(thisTable.columnEstablecimientoId);
	}
	
	
	public void setEstablecimientoId(Long value) {
		this.valuesByColumn.put(thisTable.columnEstablecimientoId, (value == null) ? null : new MDFTableKey(value, EstablecimientoTable.getCurrent()));
		// Clearing the cached Establecimiento makes getEstablecimiento load the object for the new
		// id instead of returning a stale one.
		this.setValue(thisTable.establecimientoRelationship, null);
	}
	
	public void setEstablecimientoIdWithMDFTableKey(MDFTableKey value) {
		this.valuesByColumn.put(thisTable.columnEstablecimientoId, value);
		this.setValue(thisTable.establecimientoRelationship, null);
	}
	
	public String getPhotoReference() {
		return (String) this.valuesByColumn.get(thisTable.columnPhotoReference);
	}
		
	
	public void setPhotoReference(String value) {
		this.valuesByColumn.put(thisTable.columnPhotoReference, value); }
	
	public String getStatus() {
		return (String) this.valuesByColumn.get(thisTable.columnStatus);
	}
		
	
	public void setStatus(String value) {
		this.valuesByColumn.put(thisTable.columnStatus, value); }
	
	public Long getUseralta() {
		return (Long) this.valuesByColumn.get(thisTable.columnUseralta);
	}
		
	
	public void setUseralta(Long value) {
		this.valuesByColumn.put(thisTable.columnUseralta, value); }
	
	public Long getUsermod() {
		return (Long) this.valuesByColumn.get(thisTable.columnUsermod);
	}
		
	
	public void setUsermod(Long value) {
		this.valuesByColumn.put(thisTable.columnUsermod, value); }
	
	public Long getUserbaja() {
		return (Long) this.valuesByColumn.get(thisTable.columnUserbaja);
	}
		
	
	public void setUserbaja(Long value) {
		this.valuesByColumn.put(thisTable.columnUserbaja, value); }
	
	public Integer getFechaalta() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechaalta);
	}
		
	
	public void setFechaalta(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechaalta, value); }
	
	public Integer getFechamod() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechamod);
	}
		
	
	public void setFechamod(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechamod, value); }
	
	public Integer getFechabaja() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechabaja);
	}
		
	
	public void setFechabaja(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechabaja, value); }
	
	public Integer getSinVersion() {
		return (Integer) this.valuesByColumn.get(thisTable.columnSinVersion);
	}
		
	
	public void setSinVersion(Integer value) {
		this.valuesByColumn.put(thisTable.columnSinVersion, value); }
	
	// relationships
	public void setEstablecimiento(Establecimiento aEstablecimiento) {
		if (aEstablecimiento == null) {
			this.setEstablecimientoId(null);
		} else {
			this.setEstablecimientoId(aEstablecimiento.getOid());
		}
		// The change is recorded only when checkRelationshipFieldChanges is on.
		if (this.checkRelationshipFieldChanges) this.addChangedRelationshipField("establecimiento", aEstablecimiento);
		// setEstablecimientoId cleared the cache just above, so the passed object has to be stored
		// after that call or it would be lost.
		this.setValue(thisTable.establecimientoRelationship, aEstablecimiento);
	}
	
	public Establecimiento getEstablecimiento() {
		Establecimiento obj = (Establecimiento) this.getValue(thisTable.establecimientoRelationship);
		Long anId = this.getEstablecimientoId();
		
		if (obj != null) {
			// A null-safe comparison between the cached object's oid and the stored id; on a
			// mismatch the cache is dropped and the object is loaded again.
			if (obj.getOid() == null ? anId == null : obj.getOid().equals(anId)) {
				return obj;
			} else {
				this.setValue(thisTable.establecimientoRelationship, null);
			}
		}
		
		if (anId != null) {
			// The loaded result is cached even when it is null, and it is returned.
			obj = (Establecimiento) EstablecimientoTable.getCurrent().findOneByPk(anId);
			this.setValue(thisTable.establecimientoRelationship, obj);
			return obj;
		} else {
			return null;
		}
	}
	
	public Establecimiento getEstablecimientoWithoutFetch() {
			// Returns the cached object without loading it and without checking it against the
			// stored id.
			return (Establecimiento) this.getValue(thisTable.establecimientoRelationship);
	}
}
