/*
 * Represents one favourite recharge-point record whose column values live in the inherited
 * valuesByColumn map, keyed by the DatabaseColumn objects of the matching table. Key columns are
 * stored wrapped in MDFTableKey, and plain columns are stored as raw values. The link to a
 * PuntoRecarga is held twice: as a foreign-key id and as a cached related object. The setters keep
 * the two in step, and getPuntoRecarga loads and caches the object by id when the cache is empty
 * or no longer matches. CREATOR rebuilds instances from a Parcel through readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BasePuntoRecargaFavorito extends BaseTableObject {
	
	/**
	 * Builds the concrete PuntoRecargaFavorito empty and then fills it from the Parcel, so
	 * unmarshalling gives the subclass type.
	 */
	public static final Parcelable.Creator<PuntoRecargaFavorito> CREATOR = new Parcelable.Creator<PuntoRecargaFavorito>() {
        public PuntoRecargaFavorito createFromParcel(Parcel in) {
        	PuntoRecargaFavorito obj = new PuntoRecargaFavorito();
        	obj.readFromParcel(in);
            return obj;
        }

        public PuntoRecargaFavorito[] newArray(int size) {
            return new PuntoRecargaFavorito[size];
        }
	};

	/**
	 * Field initializers run after the superclass constructor returns, so this casts whatever
	 * table the super call stored; it fails if that table is not a BasePuntoRecargaFavoritoTable.
	 */
	private BasePuntoRecargaFavoritoTable thisTable = (BasePuntoRecargaFavoritoTable)table;
	
	public BasePuntoRecargaFavorito() {
		super(PuntoRecargaFavoritoTable.getCurrent());
	}
	
	public Long getOid() {
		MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		// A missing key gives null instead of unwrapping.
		return tableKey == null ? null : tableKey.getValue();
	}
	
	public MDFTableKey getOidAsMDFTableKey() { 
		return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
	}

	public void setOid(Long value) {
		// Wraps the id in a key bound to this table; a null id stores null in the map rather than
		// removing the entry.
		valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}
	
	/**
	 * Prefers the stored key; with no key it falls back to the cached PuntoRecarga's oid, e.g. an
	 * object set while its oid was null and later given oid 7 yields 7 here.
	 */
	public Long getPuntoRecargaId() {
		Long aFk = null;
		MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(thisTable.columnPuntoRecargaId);
		if(tableKey == null) {
			PuntoRecarga relationship = (PuntoRecarga)getValue(thisTable.puntoRecargaRelationship);
			if(relationship != null)
				aFk = relationship.getOid();
		} else {
			aFk = tableKey.getValue();
		}
		return aFk;
	}
	
	public MDFTableKey getPuntoRecargaIdAsMDFTableKey() { 
		return (MDFTableKey)valuesByColumn.get(thisTable.columnPuntoRecargaId);
	}

	public void setPuntoRecargaId(Long value) {
		valuesByColumn.put(thisTable.columnPuntoRecargaId, value == null ? null : new MDFTableKey(value, PuntoRecargaTable.getCurrent()));
		// Drops the cached object so getPuntoRecarga cannot return an object for the previous id.
		setValue(thisTable.puntoRecargaRelationship, null);
	}
	
	public void setPuntoRecargaIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnPuntoRecargaId, value);
		// Same cache invalidation as setPuntoRecargaId, with the key passed through unchanged.
		setValue(thisTable.puntoRecargaRelationship, null);
	}
	
	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String value) {
		valuesByColumn.put(thisTable.columnStatus, value);
	}
	
	public Long getUseralta() {
		return (Long)valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long value) {
		valuesByColumn.put(thisTable.columnUseralta, value);
	}
	
	public Long getUsermod() {
		return (Long)valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long value) {
		valuesByColumn.put(thisTable.columnUsermod, value);
	}
	
	public Long getUserbaja() {
		return (Long)valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long value) {
		valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	
	public Integer getFechaalta() {
		return (Integer)valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Integer value) {
		valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	
	public Integer getFechamod() {
		return (Integer)valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Integer value) {
		valuesByColumn.put(thisTable.columnFechamod, value);
	}
	
	public Integer getFechabaja() {
		return (Integer)valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Integer value) {
		valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	
	public Integer getSinVersion() {
		return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer value) {
		valuesByColumn.put(thisTable.columnSinVersion, value);
	}
	
	public void setPuntoRecarga(PuntoRecarga aPuntoRecarga) {
		if (aPuntoRecarga == null) {    
			// setPuntoRecargaId clears the cached object, so the object must be cached last, at
			// the end of this method.
			setPuntoRecargaId(null);
		} else {    
			setPuntoRecargaId(aPuntoRecarga.getOid());
		}

		if(checkRelationshipFieldChanges) {
			// Changes are recorded only while the inherited flag is set.
			addChangedRelationshipField("puntoRecarga", aPuntoRecarga);
		}
				
		setValue(thisTable.puntoRecargaRelationship, aPuntoRecarga);
	}
	
	/**
	 * Returns the cached object when its oid equals the id (both null also counts as a match),
	 * clears a mismatched cache, and otherwise looks the id up through findOneByPk and caches that
	 * result, even a null one; with no id and no cache it returns null.
	 */
	public PuntoRecarga getPuntoRecarga() {
		PuntoRecarga obj = (PuntoRecarga)getValue(thisTable.puntoRecargaRelationship);
		Long anId = getPuntoRecargaId();
		PuntoRecarga ret = null;
		if (obj != null) {
			if (obj.getOid() == null ? anId == null : obj.getOid().equals(anId)) {
				ret = obj;
			} else {
				setValue(thisTable.puntoRecargaRelationship, null);
			}
		} 

		if (ret == null && anId != null) {
			PuntoRecargaTable otherSide = PuntoRecargaTable.getCurrent();
			obj = (PuntoRecarga)otherSide.findOneByPk(anId);
			setValue(thisTable.puntoRecargaRelationship, obj);
			ret = obj;
		}

		return ret;
	}

	/**
	 * Skips the id check and the lookup, so the result may be null or disagree with
	 * getPuntoRecargaId.
	 */
	public PuntoRecarga getPuntoRecargaWithoutFetch() {
		return (PuntoRecarga)getValue(thisTable.puntoRecargaRelationship);
	}

}
