/*
 * Typed row object for a table of favourite entries, each linked to one Gasolinera through a
 * gasolinera id key column. Column values sit in the inherited valuesByColumn map. The related
 * Gasolinera object is cached under a relationship key. Setting the id clears that cached object,
 * and getGasolinera checks it against the id, loading by primary key when it is missing or no
 * longer matches.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseGasolineraFavorito extends BaseTableObject {
	
    /**
     * Android needs this static field to rebuild GasolineraFavorito objects from a Parcel; each
     * one is filled by readFromParcel.
     */
    public static final Parcelable.Creator<GasolineraFavorito> CREATOR = new Parcelable.Creator<GasolineraFavorito>() {
		@Override
		public GasolineraFavorito createFromParcel(android.os.Parcel source) {
            GasolineraFavorito obj = new GasolineraFavorito();
            obj.readFromParcel(source);
            return obj;
		};

		@Override
		public GasolineraFavorito[] newArray(int size) {
			return new GasolineraFavorito[size];
		};
    };

	private BaseGasolineraFavoritoTable thisTable;

	public BaseGasolineraFavorito() {
		super(GasolineraFavoritoTable.getCurrent());
		// The cast needs GasolineraFavoritoTable.getCurrent() to be a BaseGasolineraFavoritoTable.
		thisTable = (BaseGasolineraFavoritoTable) table;
	}
	
    // Getters y Setters
 
	public Long getOid() {
		MDFTableKey tableKey = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
		return tableKey == null ? null : tableKey.getValue();
	}

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
    }

	public void setOid(Long value) {
		this.valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

    public void setOidWithMDFTableKey(MDFTableKey value) {
        this.valuesByColumn.put(thisTable.columnOid, value);
    }
	public Long getGasolineraId() {
		MDFTableKey tableKey = (MDFTableKey) this.valuesByColumn.get(thisTable.columnGasolineraId);
		// When the key column is empty, the id is taken from the cached Gasolinera object; for
		// example, no key with a cached gasolinera whose oid is 7 gives 7.
		return tableKey == null ? (this.getGasolineraWithoutFetch() == null ? null : this.getGasolineraWithoutFetch().getOid()) : tableKey.getValue();
	}

    public MDFTableKey getGasolineraIdAsMDFTableKey() {
        return (MDFTableKey) this.valuesByColumn.get(thisTable.columnGasolineraId);
    }

	public void setGasolineraId(Long value) {
		// The key is tied to GasolineraTable, the table it points to; the cached object is cleared
		// so a later getGasolinera reloads it for the new id.
		this.valuesByColumn.put(thisTable.columnGasolineraId, value == null ? null : new MDFTableKey(value, GasolineraTable.getCurrent()));
		this.setValue(thisTable.gasolineraRelationship, null);
	}

    public void setGasolineraIdWithMDFTableKey(MDFTableKey value) {
        this.valuesByColumn.put(thisTable.columnGasolineraId, value);
        this.setValue(thisTable.gasolineraRelationship, null);
    }
	public String getStatus() {
		return (String) this.valuesByColumn.get(thisTable.columnStatus);
	}

	public void setStatus(String value) {
		this.valuesByColumn.put(thisTable.columnStatus, value);
	}

	public Long getUseralta() {
		return (Long) this.valuesByColumn.get(thisTable.columnUseralta);
	}

	public void setUseralta(Long value) {
		this.valuesByColumn.put(thisTable.columnUseralta, value);
	}
	
	public Long getUsermod() {
		return (Long) this.valuesByColumn.get(thisTable.columnUsermod);
	}

	public void setUsermod(Long value) {
		this.valuesByColumn.put(thisTable.columnUsermod, value);
	}
	
	public Long getUserbaja() {
		return (Long) this.valuesByColumn.get(thisTable.columnUserbaja);
	}

	public void setUserbaja(Long value) {
		this.valuesByColumn.put(thisTable.columnUserbaja, value);
	}
	
	public Integer getFechaalta() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechaalta);
	}

	public void setFechaalta(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechaalta, value);
	}
	
	public Integer getFechamod() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechamod);
	}

	public void setFechamod(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechamod, value);
	}
	
	public Integer getFechabaja() {
		return (Integer) this.valuesByColumn.get(thisTable.columnFechabaja);
	}

	public void setFechabaja(Integer value) {
		this.valuesByColumn.put(thisTable.columnFechabaja, value);
	}
	
	public Integer getSinVersion() {
		return (Integer) this.valuesByColumn.get(thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer value) {
		this.valuesByColumn.put(thisTable.columnSinVersion, value);
	}
	// Relaciones 1:1 y N:1
 
    public void setGasolinera(Gasolinera aGasol) {
    	// The id is set before the object is stored because setGasolineraId clears the
    	// relationship; in the reverse order the object just stored would be erased.
    	if (aGasol == null) {
    		this.setGasolineraId(null);
    	}
    	else {
    		this.setGasolineraId(aGasol.getOid());
    	}
        if (this.checkRelationshipFieldChanges) this.addChangedRelationshipField("gasolinera", aGasol);
        this.setValue(thisTable.gasolineraRelationship, aGasol);
    }

    public Gasolinera getGasolinera() {
		Gasolinera gasol = null;
        gasol = (Gasolinera) this.getValue(thisTable.gasolineraRelationship);
		Long id = this.getGasolineraId();
		
		if (gasol != null) {
			// The cached object is kept only if its oid equals the current id, with two nulls
			// counting as equal; for example, cached oid 5 against id 9 drops it and loads row 9.
			if (gasol.getOid() == null ? id == null : gasol.getOid().equals(id)) {
				return gasol;
			} else {
				this.setValue(thisTable.gasolineraRelationship, null);
				gasol = null;
			}
		}
			
		// With a null id nothing is loaded and null is returned; otherwise the row found by
		// primary key, possibly null, is cached.
		if (id != null) {
	        gasol = (Gasolinera) GasolineraTable.getCurrent().findOneByPk(id);
	        this.setValue(thisTable.gasolineraRelationship, gasol);
		}
		
		return gasol;
    }

    public Gasolinera getGasolineraWithoutFetch() {
		return (Gasolinera) this.getValue(thisTable.gasolineraRelationship);
    }
}
