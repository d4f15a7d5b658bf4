/*
 * Typed row object for a gasolinera table: each column value sits in the inherited valuesByColumn
 * map under the matching column of thisTable, and getters cast it back to the column's Java type.
 * Two derived values are cached on the instance: a LatLng built from the latitude and longitude
 * columns, and a count of related GasolineraFavorito rows. The one-to-many link to
 * GasolineraFavorito is held under a relationship key and loaded from GasolineraFavoritoTable only
 * on first access. While checkRelationshipFieldChanges is set, edits to that link are recorded
 * with addChangedRelationshipField.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public abstract class BaseGasolinera extends BaseTableObject {
	/**
	 * Filled by the first call to getGasolinerasFavoritosCount; addGasolineraFavorito and
	 * removeGasolineraFavorito leave it as it is, so later calls keep returning that first result.
	 */
	private Integer countgasolineras_favoritos;
	/**
	 * Built lazily by getLocation; every latitude or longitude setter sets it back to null so the
	 * next read rebuilds it.
	 */
	private LatLng location;
	
    /**
     * Android creates Parcelable objects through this static CREATOR field; it builds the concrete
     * Gasolinera subclass and fills it with readFromParcel.
     */
    public static final Parcelable.Creator<Gasolinera> CREATOR = new Parcelable.Creator<Gasolinera>() {
		@Override
		public Gasolinera createFromParcel(android.os.Parcel source) {
            Gasolinera obj = new Gasolinera();
            obj.readFromParcel(source);
            return obj;
		};

		@Override
		public Gasolinera[] newArray(int size) {
			return new Gasolinera[size];
		};
    };

	/**
	 * Typed view of the inherited table, so column fields can be used without a cast each time.
	 */
	private BaseGasolineraTable thisTable;

	public BaseGasolinera() {
		super(GasolineraTable.getCurrent());
		// The cast needs GasolineraTable.getCurrent() to be a BaseGasolineraTable, or construction
		// fails with ClassCastException.
		thisTable = (BaseGasolineraTable) table;
	}
	
    // Getters y Setters
 
	public Long getOid() {
		// The primary key is stored wrapped in an MDFTableKey; this unwraps it, returning null
		// when no key is set.
		MDFTableKey tableKey = (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
		return tableKey == null ? null : tableKey.getValue();
	}

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey) this.valuesByColumn.get(thisTable.columnOid);
    }

	public void setOid(Long value) {
		// A null value stores null rather than a wrapped key; any other value is tied to this
		// table through a new MDFTableKey.
		this.valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

    public void setOidWithMDFTableKey(MDFTableKey value) {
        this.valuesByColumn.put(thisTable.columnOid, value);
    }
	public String getEmpresa() {
		return (String) this.valuesByColumn.get(thisTable.columnEmpresa);
	}

	public void setEmpresa(String value) {
		this.valuesByColumn.put(thisTable.columnEmpresa, value);
	}
	
	public String getMarca() {
		return (String) this.valuesByColumn.get(thisTable.columnMarca);
	}

	public void setMarca(String value) {
		this.valuesByColumn.put(thisTable.columnMarca, value);
	}
	
	public String getHorario() {
		return (String) this.valuesByColumn.get(thisTable.columnHorario);
	}

	public void setHorario(String value) {
		this.valuesByColumn.put(thisTable.columnHorario, value);
	}
	
	public String getPrecio() {
		return (String) this.valuesByColumn.get(thisTable.columnPrecio);
	}

	public void setPrecio(String value) {
		this.valuesByColumn.put(thisTable.columnPrecio, value);
	}
	
	public String getNivelPrecio() {
		return (String) this.valuesByColumn.get(thisTable.columnNivelPrecio);
	}

	public void setNivelPrecio(String value) {
		this.valuesByColumn.put(thisTable.columnNivelPrecio, value);
	}
	
	public String getDistancia() {
		return (String) this.valuesByColumn.get(thisTable.columnDistancia);
	}

	public void setDistancia(String value) {
		this.valuesByColumn.put(thisTable.columnDistancia, value);
	}
	
	public Double getLocationLatitude() {
		return (Double) this.valuesByColumn.get(thisTable.columnLocationLatitude);
	}
	
	public Double getLocationLongitude() {
		return (Double) this.valuesByColumn.get(thisTable.columnLocationLongitude);
	}
	
	/**
	 * The LatLng is only cached when both columns are set; with latitude 40.4 and longitude null
	 * it returns null, caches nothing, and tries again on the next call.
	 */
	public LatLng getLocation() {
		if (this.location == null) {
			Double lat = this.getLocationLatitude();
			Double lon = this.getLocationLongitude();
			if (lat != null && lon != null)
				this.location = new LatLng(lat, lon);
		}
		return this.location;
	}
	
	public void setLocationLatitude(Double value) {
		this.valuesByColumn.put(thisTable.columnLocationLatitude, value);
		this.location = null;
	}
	
	public void setLocationLongitude(Double value) {
		this.valuesByColumn.put(thisTable.columnLocationLongitude, value);
		this.location = null;
	}
	
	public void setLocation(LatLng value) {
		// A null LatLng clears both coordinate columns.
		if (value == null) {
			this.setLocationLatitude(null);
			this.setLocationLongitude(null);
		}
		else {
			this.setLocationLatitude(value.latitude);
			this.setLocationLongitude(value.longitude);
		}
		this.location = null;
	}
	
	public String getTipoCombustible() {
		return (String) this.valuesByColumn.get(thisTable.columnTipoCombustible);
	}

	public void setTipoCombustible(String value) {
		this.valuesByColumn.put(thisTable.columnTipoCombustible, value);
	}
	
	public String getDireccion() {
		return (String) this.valuesByColumn.get(thisTable.columnDireccion);
	}

	public void setDireccion(String value) {
		this.valuesByColumn.put(thisTable.columnDireccion, value);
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
    
    // Relaciones 1:N
    
    public void setGasolinerasFavoritos(ArrayList<GasolineraFavorito> array) {
    	// The change is recorded before the list is stored, and only while tracking is on.
    	if (this.checkRelationshipFieldChanges) this.addChangedRelationshipField("gasolineras_favoritos", array);
    	this.setValue(thisTable.gasolineras_favoritosRelationship, array);
    }
    

    public void addGasolineraFavorito(GasolineraFavorito obj) {
        ArrayList<GasolineraFavorito> array = this.getValueAsArray(thisTable.gasolineras_favoritosRelationship);
        // With no list held yet, an empty list is stored under the relationship first, and obj is
        // then added to that list object.
        if (array == null) {
            array = new ArrayList<GasolineraFavorito>();
            this.setValue(thisTable.gasolineras_favoritosRelationship, array);
        }
        array.add(obj);
        if (this.checkRelationshipFieldChanges) this.addChangedRelationshipField("gasolineras_favoritos", array);
    }

    public void removeGasolineraFavorito(GasolineraFavorito obj) {
        ArrayList<GasolineraFavorito> array = this.getValueAsArray(thisTable.gasolineras_favoritosRelationship);
        // If no list has been loaded or set, nothing is removed and no change is recorded; removal
        // relies on the element's equals.
        if (array != null) {
            array.remove(obj);
            if (this.checkRelationshipFieldChanges) this.addChangedRelationshipField("gasolineras_favoritos", array);
        }
    }

    public ArrayList<GasolineraFavorito> getGasolinerasFavoritos() {
    	ArrayList<GasolineraFavorito> array = this.getValueAsArray(thisTable.gasolineras_favoritosRelationship);
    	if (array == null) {
    		// An unsaved object (null oid) can have no rows in the database, so it gets a fresh
    		// empty list that is not stored.
    		if (this.getOid() != null) {
    			boolean check = this.checkRelationshipFieldChanges;
    			// Tracking is switched off while the fetched list is stored, so a plain load is
    			// not recorded as a user change; the saved flag is put back afterwards.
    			this.checkRelationshipFieldChanges = false;
        		array = this.retrieveGasolineras_favoritos();
        		this.setValue(thisTable.gasolineras_favoritosRelationship, array);
        		this.checkRelationshipFieldChanges = check;
    		}
    		else array = new ArrayList<GasolineraFavorito>();
    	}
        return array;
    }
    
	/**
	 * Counts GasolineraFavorito rows whose gasolinera id column equals this oid, with a query
	 * through the criteria instead of loading the rows.
	 */
	public int getGasolinerasFavoritosCount() {
		if (this.countgasolineras_favoritos == null) {
	        GasolineraFavoritoTable relTable = GasolineraFavoritoTable.getCurrent();
	        Criteria criteria = new Criteria(relTable);
	        criteria.addWhereEquals(relTable.columnGasolineraId, this.getOid());
	        this.countgasolineras_favoritos = relTable.countWithCriteria(criteria);
		}
		return this.countgasolineras_favoritos;		
	}

    /**
     * Returns only what is already held under the relationship, which may be null; it never
     * queries the database.
     */
    public ArrayList<GasolineraFavorito> getGasolinerasFavoritosWithoutFetch() {
        return this.getValueAsArray(thisTable.gasolineras_favoritosRelationship);
    }

    public ArrayList<GasolineraFavorito> retrieveGasolineras_favoritos() {
        // Loads every GasolineraFavorito row whose gasolinera id column matches this oid.
        return GasolineraFavoritoTable.getCurrent().findWithColumn(GasolineraFavoritoTable.getCurrent().columnGasolineraId, this.getOid());
    }
    
    public ArrayList<GasolineraFavorito> gasolineras_favoritosWithoutFetch() {
        return this.getValueAsArray(thisTable.gasolineras_favoritosRelationship);
    }
}
