/*
 * Typed accessors for a favourite-route record whose column values sit in the inherited
 * valuesByColumn map, with a many-to-one link to Ruta. The link is held in two places: the ruta id
 * column, as an MDFTableKey bound to RutaTable, and a cached Ruta object under rutaRelationship.
 * Setting the id clears the cached object, and setRuta sets both. getRuta returns the cached
 * object only while its oid still matches the id; otherwise it fetches the route by primary key.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseRutaFavorito extends BaseTableObject {

	/**
	 * Holds the inherited table cast once to BaseRutaFavoritoTable, so that its column and
	 * relationship fields can be reached directly.
	 */
	private BaseRutaFavoritoTable thisTable;

	
	public BaseRutaFavorito() {
		super(RutaFavoritoTable.getCurrent());
		thisTable = (BaseRutaFavoritoTable) table;
	}

	public Long getOid() {
	    MDFTableKey pk;
	    pk = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	    // The oid column holds an MDFTableKey, so the number is unwrapped here; a missing key
	    // gives null.
	    return pk == null ? null : pk.getValue();
	}
	
	public MDFTableKey getOidAsMDFTableKey() {
	    return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	
	public void setOid(Long oid) {
	    valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
	}
	
	public void setOidWithMDFTableKey(MDFTableKey oid) {
	    valuesByColumn.put(thisTable.columnOid, oid);
	}

	public Long getRutaId() {
	    MDFTableKey fkRutaKey;
	    Long fkRutaValue;
	    fkRutaKey = (MDFTableKey) valuesByColumn.get(thisTable.columnRutaId);
	    // With no key in the column, the id falls back to the oid of the cached Ruta, so a
	    // favourite linked only by object still reports an id. With neither present, it returns
	    // null.
	    if (fkRutaKey == null) {
	        Ruta relatedRuta = (Ruta) getValue(thisTable.rutaRelationship);
	        fkRutaValue = relatedRuta == null ? null : relatedRuta.getOid();
	    } else {
	    	fkRutaValue = fkRutaKey.getValue();
	    }
	    return fkRutaValue;
	}
	
	public MDFTableKey getRutaIdAsMDFTableKey() {
	    return (MDFTableKey) valuesByColumn.get(thisTable.columnRutaId);
	}
	
	public void setRutaId(Long rutaId) {
	    // The key is bound to RutaTable because it refers to a route row. Clearing the cached Ruta
	    // stops getRuta from returning the object for the old id.
	    valuesByColumn.put(thisTable.columnRutaId, rutaId == null ? null : new MDFTableKey(rutaId, RutaTable.getCurrent()));
	    setValue(thisTable.rutaRelationship, null);
	}
	
	public void setRutaIdWithMDFTableKey(MDFTableKey rutaId) {
	    valuesByColumn.put(thisTable.columnRutaId, rutaId);
	    setValue(thisTable.rutaRelationship, null);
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
	

	// relationships
	
    public void setRuta(Ruta ruta) {
    	// setRutaId runs first because it clears rutaRelationship, so the object stored afterwards
    	// is kept. A Ruta with a null oid leaves the id null while the object is still cached.
    	if (ruta == null) {
    	    setRutaId(null);
    	} else {
    	    setRutaId(ruta.getOid());
    	}
        if (checkRelationshipFieldChanges) addChangedRelationshipField("ruta", ruta);
        setValue(thisTable.rutaRelationship, ruta);
    }
    
    public Ruta getRuta() {
    	Ruta aRuta = (Ruta) getValue(thisTable.rutaRelationship);
    	Long anId = getRutaId();
    	if (aRuta != null) {
    		// The cached object is kept only if its oid equals the id, with both null counting as
    		// a match. For example, cached oid 7 with id 9 clears the cache and fetches row 9.
    		if (aRuta.getOid() == null ? anId == null : aRuta.getOid().equals(anId)) {
    			return aRuta;
    		}
    		setValue(thisTable.rutaRelationship, null);
    		aRuta = null;
    	}
    	// With no id, nothing is fetched and null is returned. Otherwise the lookup result is
    	// stored, even when it is null.
    	if (anId != null) {
    		aRuta = (Ruta) RutaTable.getCurrent().findOneByPk(anId);
    		setValue(thisTable.rutaRelationship, aRuta);
    	}
        return aRuta;
    }
    
    public Ruta getRutaWithoutFetch() {
        // Returns whatever is cached, with no id check and no fetch.
        return (Ruta) getValue(thisTable.rutaRelationship);
    }
	
	// Parcelable
	
	public static final Parcelable.Creator<RutaFavorito> CREATOR = new Parcelable.Creator<RutaFavorito>() 
	{
	    public RutaFavorito createFromParcel(final Parcel source) 
	    {
	    	// Creates a concrete RutaFavorito because this class is abstract, then fills its state
	    	// through readFromParcel.
	    	final RutaFavorito retValue = new RutaFavorito();
	    	retValue.readFromParcel(source);
	        return retValue;
	    }
	
	    public RutaFavorito[] newArray(final int size) 
	    {
	        return new RutaFavorito[size];
	    }
	};
	
}
