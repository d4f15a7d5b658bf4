/*
 * Stores a station row's column values in the inherited valuesByColumn map, keyed by column
 * objects of the table taken at construction, and reads them back through typed casts. The
 * location is built from the latitude and longitude columns and cached in a field; the coordinate
 * setters clear that cache. The favorites relationship is a list held in inherited relationship
 * storage. Reading it loads from the favorites table by this row's oid when no list is stored, and
 * set/add/remove record the change while checkRelationshipFieldChanges is on. CREATOR rebuilds
 * instances from a Parcel via readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public abstract class BaseEstacionITV extends BaseTableObject {
	
	/**
	 * Count of favorites, filled by the first getEstacionesItvFavoritosCount call and never
	 * reassigned afterwards, so later add/remove calls leave it unchanged.
	 */
	private Integer countestaciones_itv_favoritos;
	
	/**
	 * Cache for getLocation; null means it has to be rebuilt from the coordinate columns.
	 */
	private LatLng location;
	
	/**
	 * The inherited table, cast once so that each accessor can reach the column fields without
	 * casting again.
	 */
	private BaseEstacionITVTable thisTable;
	
	public BaseEstacionITV() {
		// The cast on the next line requires EstacionITVTable.getCurrent() to be a
		// BaseEstacionITVTable, or construction throws ClassCastException.
		super(EstacionITVTable.getCurrent());
		this.thisTable = (BaseEstacionITVTable) table;
	}
	
	// ===========================================================================
	// Getters/setters
	// ===========================================================================
	
	// --- Campo 'oid'
	
	public Long getOid() {
		MDFTableKey value = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		// The oid is held wrapped in an MDFTableKey; an unset oid gives null here.
		return value==null ? null : value.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}
	
	public void setOid(Long value) {
		// Wraps the value in a key bound to this table; a null value is stored as null.
		valuesByColumn.put(thisTable.columnOid, value==null ? null : new MDFTableKey(value, thisTable));
	}

	/**
	 * Stores the key as given, without checking which table it is bound to.
	 */
	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}
	
	// --- Campo 'nombre'
	
	public String getNombre() {
		return (String) valuesByColumn.get(thisTable.columnNombre);
	}
	
	public void setNombre(String value) {
		valuesByColumn.put(thisTable.columnNombre, value);
	}
	
	// --- Campo 'direccion'
	
	public String getDireccion() {
		return (String) valuesByColumn.get(thisTable.columnDireccion);
	}
	
	public void setDireccion(String value) {
		valuesByColumn.put(thisTable.columnDireccion, value);
	}
	
	// --- Campo 'horario'
	
	public String getHorario() {
		return (String) valuesByColumn.get(thisTable.columnHorario);
	}
	
	public void setHorario(String value) {
		valuesByColumn.put(thisTable.columnHorario, value);
	}
	
	// --- Campo 'telefono'
	
	public String getTelefono() {
		return (String) valuesByColumn.get(thisTable.columnTelefono);
	}
	
	public void setTelefono(String value) {
		valuesByColumn.put(thisTable.columnTelefono, value);
	}
	
	// --- Campo 'marca'
	
	public String getMarca() {
		return (String) valuesByColumn.get(thisTable.columnMarca);
	}
	
	public void setMarca(String value) {
		valuesByColumn.put(thisTable.columnMarca, value);
	}
	
	// --- Campo 'concertada'
	
	public Boolean getConcertada() {
		// May return null when unset, so unboxing it directly in a condition would throw
		// NullPointerException.
		return (Boolean) valuesByColumn.get(thisTable.columnConcertada);
	}
	
	public void setConcertada(Boolean value) {
		valuesByColumn.put(thisTable.columnConcertada, value);
	}
	
	// --- Campo 'operativa'
	
	public Boolean getOperativa() {
		return (Boolean) valuesByColumn.get(thisTable.columnOperativa);
	}
	
	public void setOperativa(Boolean value) {
		valuesByColumn.put(thisTable.columnOperativa, value);
	}
	
	// --- Campo 'distancia'
	
	public String getDistancia() {
		return (String) valuesByColumn.get(thisTable.columnDistancia);
	}
	
	public void setDistancia(String value) {
		valuesByColumn.put(thisTable.columnDistancia, value);
	}
	
	// --- Campo 'location_latitude'
	
	public Double getLocationLatitude() {
		// No setter follows this getter; setLocationLatitude further down writes the column and
		// also clears the location cache.
		return (Double) valuesByColumn.get(thisTable.columnLocationLatitude);
	}
	
	// --- Campo 'location_longitude'
	
	public Double getLocationLongitude() {
		return (Double) valuesByColumn.get(thisTable.columnLocationLongitude);
	}
	
	/**
	 * The LatLng is built once and cached. It is only built when both latitude and longitude are
	 * non-null; otherwise this returns null and tries again on the next call. setLocation,
	 * setLocationLatitude and setLocationLongitude clear the cache.
	 */
	public LatLng getLocation() {
		if(location == null) {
			Double lat = getLocationLatitude();
			Double lng = getLocationLongitude();
			if(lat!=null && lng!=null) {
				location = new LatLng(lat,lng);
			}
		}
		return location;
	}
	
	// --- Campo 'location_latitude'
	
	public void setLocationLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLatitude, value);
		// Clearing the cache makes the next getLocation rebuild from the new value instead of
		// returning the old point.
		location = null;
	}
	
	// --- Campo 'location_longitude'
	
	public void setLocationLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLongitude, value);
		location = null;
	}
	
	/**
	 * A null argument clears both columns; for example, LatLng(40.4, -3.7) writes 40.4 and -3.7,
	 * and both coordinate setters clear the cache.
	 */
	public void setLocation(LatLng location) {
		if(location == null) {
			setLocationLatitude(null);
			setLocationLongitude(null);
		}else{
			setLocationLatitude(location.latitude);
			setLocationLongitude(location.longitude);
		}
		// Forzamos la recreacion del objeto
		this.location = null;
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
	
	// --- Operaciones asociadas a la relacion 'EstacionesItvFavoritos'
	
	public void setEstacionesItvFavoritos(ArrayList<EstacionITVFavorito> values) {
		// The change is recorded before storing; getEstacionesItvFavoritos turns the flag off so
		// that its own lazy load is not recorded.
		if(checkRelationshipFieldChanges) {
			addChangedRelationshipField("estaciones_itv_favoritos", values);
		}
		setValue(thisTable.estaciones_itv_favoritosRelationship, values);
	}
	
	public void addEstacionITVFavorito(EstacionITVFavorito element) {
		// Does not query the database. If no list is stored, a new empty one is stored first, so
		// appending never starts from a load.
		ArrayList<EstacionITVFavorito> values = getValueAsArray(thisTable.estaciones_itv_favoritosRelationship);
		if(values==null) {
			values = new ArrayList<EstacionITVFavorito>();
			setValue(thisTable.estaciones_itv_favoritosRelationship, values);
		}
		values.add(element);
		// The whole list is recorded, after the element has been appended.
		if(checkRelationshipFieldChanges) {
			addChangedRelationshipField("estaciones_itv_favoritos", values);
		}
	}
	
	public void removeEstacionITVFavorito(EstacionITVFavorito element) {
		// Does nothing when no list is stored; unlike the getter, it never loads from the
		// database. List.remove matches by equals and drops only the first match.
		ArrayList<EstacionITVFavorito> values = getValueAsArray(thisTable.estaciones_itv_favoritosRelationship);
		if(values!=null) {
			values.remove(element);
			if(checkRelationshipFieldChanges) {
				addChangedRelationshipField("estaciones_itv_favoritos", values);
			}
		}
	}
	
	/**
	 * The list is fetched once and stored, then returned from storage. Without an oid, a new empty
	 * list is returned and not stored, so elements added to that list are not kept;
	 * addEstacionITVFavorito stores its list.
	 */
	public ArrayList<EstacionITVFavorito> getEstacionesItvFavoritos() {
		ArrayList<EstacionITVFavorito> values = getValueAsArray(thisTable.estaciones_itv_favoritosRelationship);
		if(values==null) {
			if(getOid()!=null) {
				// The flag is saved and restored around the load, so storing the fetched list is
				// not counted as a user change.
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrieveEstaciones_itv_favoritos();
				setValue(thisTable.estaciones_itv_favoritosRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			}else{
				values = new ArrayList<EstacionITVFavorito>();
			}
		}
		return values;
	}
	
	public int getEstacionesItvFavoritosCount() {
		// The first call runs a count query where the favorite's station column equals this oid;
		// later calls return the cached number.
		if(countestaciones_itv_favoritos == null) {
			EstacionITVFavoritoTable t = EstacionITVFavoritoTable.getCurrent();
			Criteria criteria = new Criteria(t);
			criteria.addWhereEquals(t.columnEstacionItvId, getOid());
			countestaciones_itv_favoritos = t.countWithCriteria(criteria);
		}
		return countestaciones_itv_favoritos;
	}
	
	/**
	 * Returns only what is already stored, possibly null, and never queries.
	 */
	public ArrayList<EstacionITVFavorito> getEstacionesItvFavoritosWithoutFetch() {
		return getValueAsArray(thisTable.estaciones_itv_favoritosRelationship);
	}
	
	/**
	 * Queries the favorites table on every call and does not store the result;
	 * getEstacionesItvFavoritos stores it.
	 */
	public ArrayList<EstacionITVFavorito> retrieveEstaciones_itv_favoritos() {
		return EstacionITVFavoritoTable.getCurrent().findWithColumn(EstacionITVFavoritoTable.getCurrent().columnEstacionItvId, getOid());
	}
	
	/**
	 * Returns the same stored list as getEstacionesItvFavoritosWithoutFetch.
	 */
	public ArrayList<EstacionITVFavorito> estaciones_itv_favoritosWithoutFetch() {
		return getValueAsArray(thisTable.estaciones_itv_favoritosRelationship);
	}
	
	// ===========================================================================
	// Parcelable
	// ===========================================================================
	 
	public static final Parcelable.Creator<EstacionITV> CREATOR = new Parcelable.Creator<EstacionITV>() {
		public EstacionITV createFromParcel(Parcel in) {
			// Builds the object with the no-argument constructor, which binds the table, and then
			// fills its values from the parcel.
			EstacionITV obj = new EstacionITV();
			obj.readFromParcel(in);
			return obj;
		}

		public EstacionITV[] newArray(int size) {
			return new EstacionITV[size];
		}
	};
	
}
