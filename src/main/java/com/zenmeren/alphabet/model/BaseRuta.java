/*
 * Typed accessors for a route record whose column values live in the inherited valuesByColumn map.
 * Each getter casts the stored value of a column of the RutaTable.getCurrent() table, and each
 * setter puts it back. Origin and destination coordinates are stored as separate latitude and
 * longitude columns. LatLng points are built from those columns on demand and cached until a
 * coordinate setter clears them. The rutas_favoritos relationship is loaded on first access by
 * querying RutaFavorito rows whose ruta id equals this oid, and its row count is cached after one
 * count query.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public abstract class BaseRuta extends BaseTableObject {

	/**
	 * Holds the inherited table cast once to BaseRutaTable, so that its column fields can be
	 * reached without a cast on every access.
	 */
	private BaseRutaTable thisTable;

	/**
	 * Result of getRutasFavoritosCount; it stays null until the first count query runs.
	 */
	private Integer countrutas_favoritos;

	/**
	 * Built on demand from the latitude and longitude columns, and reset to null by any setter of
	 * those columns so that a stale point is not returned.
	 */
	private LatLng origen_location;
	private LatLng destino_location;

	public BaseRuta() {
		super(RutaTable.getCurrent());
		// The cast is taken after super has been given RutaTable.getCurrent(), and the accessors
		// below depend on it.
		thisTable = (BaseRutaTable) table;
	}

	public Long getOid() {
	    MDFTableKey pk;
	    // The oid column holds an MDFTableKey rather than a Long, so the number is unwrapped here;
	    // a missing key gives null.
	    pk = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	    return pk == null ? null : pk.getValue();
	}
	
	public MDFTableKey getOidAsMDFTableKey() {
	    return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	
	public void setOid(Long oid) {
	    // A null oid stores null instead of a key; any other value is wrapped in a key bound to
	    // this table.
	    valuesByColumn.put(thisTable.columnOid, oid == null ? null : new MDFTableKey(oid, thisTable));
	}
	
	public void setOidWithMDFTableKey(MDFTableKey oid) {
	    valuesByColumn.put(thisTable.columnOid, oid);
	}

	public String getOrigen() {
		return (String) valuesByColumn.get(thisTable.columnOrigen);
	}
		
	public void setOrigen(String origen) {
		valuesByColumn.put(thisTable.columnOrigen, origen);
	}
	

	public String getDestino() {
		return (String) valuesByColumn.get(thisTable.columnDestino);
	}
		
	public void setDestino(String destino) {
		valuesByColumn.put(thisTable.columnDestino, destino);
	}
	

	public Double getOrigenLocationLatitude() {
	    return (Double) valuesByColumn.get(thisTable.columnOrigenLocationLatitude);
	}
	
	public Double getOrigenLocationLongitude() {
	    return (Double) valuesByColumn.get(thisTable.columnOrigenLocationLongitude);
	}

    public LatLng getOrigenLocation() {
        // The point is built only when both coordinates are present. For example, with latitude
        // 40.4 and longitude null this returns null and leaves the cache empty, so the next call
        // reads the columns again.
        if (origen_location == null) {
            Double latitude = getOrigenLocationLatitude();
            Double longitude = getOrigenLocationLongitude();
            if (latitude != null && longitude != null) {
                origen_location = new LatLng(latitude, longitude);
            }
        }
        return origen_location;
    }

	public void setOrigenLocationLatitude(Double latitude) {
	    valuesByColumn.put(thisTable.columnOrigenLocationLatitude, latitude);
	    // Clearing the cache makes the next getOrigenLocation rebuild the point from the new
	    // column values.
	    origen_location = null;
	}
	
	public void setOrigenLocationLongitude(Double longitude) {
	    valuesByColumn.put(thisTable.columnOrigenLocationLongitude, longitude);
	    origen_location = null;
	}

    public void setOrigenLocation(LatLng latAndLong) {
        // Null clears both coordinate columns, so getOrigenLocation then returns null.
        if(latAndLong == null) {
            setOrigenLocationLatitude(null);
            setOrigenLocationLongitude(null);
        } else {
            setOrigenLocationLatitude(latAndLong.latitude);
            setOrigenLocationLongitude(latAndLong.longitude);
        }
        this.origen_location = null;
    }

	public Double getDestinoLocationLatitude() {
	    return (Double) valuesByColumn.get(thisTable.columnDestinoLocationLatitude);
	}
	
	public Double getDestinoLocationLongitude() {
	    return (Double) valuesByColumn.get(thisTable.columnDestinoLocationLongitude);
	}

    public LatLng getDestinoLocation() {
        // Uses the same on-demand build as getOrigenLocation, reading the destination columns
        // instead.
        if (destino_location == null) {
            Double latitude = getDestinoLocationLatitude();
            Double longitude = getDestinoLocationLongitude();
            if (latitude != null && longitude != null) {
                destino_location = new LatLng(latitude, longitude);
            }
        }
        return destino_location;
    }

	public void setDestinoLocationLatitude(Double latitude) {
	    valuesByColumn.put(thisTable.columnDestinoLocationLatitude, latitude);
	    destino_location = null;
	}
	
	public void setDestinoLocationLongitude(Double longitude) {
	    valuesByColumn.put(thisTable.columnDestinoLocationLongitude, longitude);
	    destino_location = null;
	}

    public void setDestinoLocation(LatLng latAndLong) {
        // Null clears both destination columns; otherwise each coordinate goes through its own
        // setter, and each setter resets the cache.
        if(latAndLong == null) {
            setDestinoLocationLatitude(null);
            setDestinoLocationLongitude(null);
        } else {
            setDestinoLocationLatitude(latAndLong.latitude);
            setDestinoLocationLongitude(latAndLong.longitude);
        }
        this.destino_location = null;
    }

	public String getRequestUrl() {
		return (String) valuesByColumn.get(thisTable.columnRequestUrl);
	}
		
	public void setRequestUrl(String requestUrl) {
		valuesByColumn.put(thisTable.columnRequestUrl, requestUrl);
	}
	

	public Integer getDistancia() {
		return (Integer) valuesByColumn.get(thisTable.columnDistancia);
	}
		
	public void setDistancia(Integer distancia) {
		valuesByColumn.put(thisTable.columnDistancia, distancia);
	}
	

	public Boolean getElectric() {
		return (Boolean) valuesByColumn.get(thisTable.columnElectric);
	}
		
	public void setElectric(Boolean electric) {
		valuesByColumn.put(thisTable.columnElectric, electric);
	}
	

	public Double getCo2Savings() {
		return (Double) valuesByColumn.get(thisTable.columnCo2Savings);
	}
		
	public void setCo2Savings(Double co2Savings) {
		valuesByColumn.put(thisTable.columnCo2Savings, co2Savings);
	}
	

	public Double getPriceSavings() {
		return (Double) valuesByColumn.get(thisTable.columnPriceSavings);
	}
		
	public void setPriceSavings(Double priceSavings) {
		valuesByColumn.put(thisTable.columnPriceSavings, priceSavings);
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
	
    
    public void setRutasFavoritos(ArrayList<RutaFavorito> rutaFavoritos) {
        // The change is recorded only when checkRelationshipFieldChanges is set, and it is
        // recorded before the list is stored.
        if (checkRelationshipFieldChanges) addChangedRelationshipField("rutas_favoritos", rutaFavoritos);
        setValue(thisTable.rutas_favoritosRelationship, rutaFavoritos);
    }
	
    public void addRutaFavorito(RutaFavorito element) {
        // Reads the stored list without triggering a load. When no list is stored, a new one is
        // stored first so that the element added below stays held by this object.
        ArrayList<RutaFavorito> rutaFavoritos = (ArrayList<RutaFavorito>) getValueAsArray(thisTable.rutas_favoritosRelationship);
        if (rutaFavoritos == null) {
            rutaFavoritos = new ArrayList<RutaFavorito>();
            setValue(thisTable.rutas_favoritosRelationship, rutaFavoritos);
        }
        rutaFavoritos.add(element);
        if (checkRelationshipFieldChanges) addChangedRelationshipField("rutas_favoritos", rutaFavoritos);
    }
	
    public void removeRutaFavorito(RutaFavorito element) {
        ArrayList<RutaFavorito> rutaFavoritos = (ArrayList<RutaFavorito>) getValueAsArray(thisTable.rutas_favoritosRelationship);
        // When no list is stored, nothing is removed and no change is recorded.
        if (rutaFavoritos != null) {
            rutaFavoritos.remove(element);
            if (checkRelationshipFieldChanges) addChangedRelationshipField("rutas_favoritos", rutaFavoritos);
        }
    }
	
    public ArrayList<RutaFavorito> getRutasFavoritos() {
        ArrayList<RutaFavorito> rutaFavoritos = (ArrayList<RutaFavorito>) getValueAsArray(thisTable.rutas_favoritosRelationship);
        if (rutaFavoritos == null) {
            // Only a record with an oid can be queried. A record without one gets an empty list
            // that is returned without being stored.
            if (getOid() != null) {
                boolean oldValueForCheckDirtyObject = checkRelationshipFieldChanges;
                // The flag is cleared while the loaded list is stored, then set back to the value
                // it had before, so anything reading the flag during the load sees it off.
                checkRelationshipFieldChanges = false;
                rutaFavoritos = retrieveRutas_favoritos();
                setValue(thisTable.rutas_favoritosRelationship, rutaFavoritos);
                checkRelationshipFieldChanges = oldValueForCheckDirtyObject;
            } else {
                rutaFavoritos = new ArrayList<RutaFavorito>();
            }
        }
            
        return rutaFavoritos;
    }
    
    public int getRutasFavoritosCount() {
        // The count is queried once, with criteria matching RutaFavorito rows whose ruta id equals
        // this oid, and the number is then reused. Later adds or removes do not change it.
        if(countrutas_favoritos == null) {
            RutaFavoritoTable table = RutaFavoritoTable.getCurrent();
            Criteria c = new Criteria(table);
            c.addWhereEquals(table.columnRutaId, getOid());
            countrutas_favoritos = table.countWithCriteria(c);
        }
        return countrutas_favoritos;
    }

    public ArrayList<RutaFavorito> getRutasFavoritosWithoutFetch() {
        // Never queries; it may return null, as the null checks in addRutaFavorito and
        // getRutasFavoritos allow.
        return (ArrayList<RutaFavorito>)getValueAsArray(thisTable.rutas_favoritosRelationship);
    }
    
    public ArrayList<RutaFavorito> retrieveRutas_favoritos() {
        // Always queries and ignores any stored list; getRutasFavoritos calls this only when
        // nothing is stored.
        return RutaFavoritoTable.getCurrent().findWithColumn(RutaFavoritoTable.getCurrent().columnRutaId, getOid());
    }

    public ArrayList<RutaFavorito> rutas_favoritosWithoutFetch() {
        return (ArrayList<RutaFavorito>)getValueAsArray(thisTable.rutas_favoritosRelationship);
    }
	
	// Parcelable
	
	public static final Parcelable.Creator<Ruta> CREATOR = new Parcelable.Creator<Ruta>() 
	{
	    public Ruta createFromParcel(final Parcel source) 
	    {
	    	// Creates a concrete Ruta because this class is abstract, then fills its state from
	    	// the same parcel through readFromParcel.
	    	final Ruta retValue = new Ruta();
	    	retValue.readFromParcel(source);
	        return retValue;
	    }
	
	    public Ruta[] newArray(final int size) 
	    {
	        // Returns an array of the given size with every slot null, as Parcelable.Creator
	        // expects.
	        return new Ruta[size];
	    }
	};
	
}
