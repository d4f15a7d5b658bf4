package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/** Abstract definition of Establecimiento model. */
public abstract class BaseEstablecimiento extends BaseTableObject {
	/**
	 * Field initializers run after the super constructor has set table, so this cast sees the
	 * current EstablecimientoTable. It fails if that table is not a BaseEstablecimientoTable.
	 */
	private BaseEstablecimientoTable thisTable = (BaseEstablecimientoTable)table;

	
	/** Cached count for establecimientos_favoritos */
	private Integer countestablecimientos_favoritos;
	
	/** Cached count for establecimiento_imagenes */
	private Integer countestablecimiento_imagenes;
	/**
	 * Cache for getLocation. setLocation, setLocationLatitude and setLocationLongitude
	 * reset it.
	 */
	private LatLng location;
/** Default creator. */
	public BaseEstablecimiento() {
		super(EstablecimientoTable.getCurrent());
	}

/** Oid getter as plain type. */
	public Long getOid() {
		MDFTableKey tableKey= (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
		// Returns null while no key is stored, as for a new unsaved object.
		return tableKey==null ? null : tableKey.getValue();
	}

	/** Oid getter as MDFTableKey. */
	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
	}

	/** Oid setter.
	 * @param value Value to set.
	 */
	public void setOid(Long value) {
		// A null value clears the key. Any other value is wrapped in an MDFTableKey bound to this
		// object's table.
		valuesByColumn.put(thisTable.columnOid, value==null ? null : new MDFTableKey(value,thisTable));
	}

	/** Oid setter.
	 * @param value Value to set.
	 */
	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}

	/** Reference getter. */
	public String getReference() {
		return (String)valuesByColumn.get(thisTable.columnReference);
	}

	/** Reference setter.
	 * @param value Value to set.
	 */
	public void setReference(String value) {
		valuesByColumn.put(thisTable.columnReference, value);
	}

	/** Nombre getter. */
	public String getNombre() {
		return (String)valuesByColumn.get(thisTable.columnNombre);
	}

	/** Nombre setter.
	 * @param value Value to set.
	 */
	public void setNombre(String value) {
		valuesByColumn.put(thisTable.columnNombre, value);
	}

	/** Direccion getter. */
	public String getDireccion() {
		return (String)valuesByColumn.get(thisTable.columnDireccion);
	}

	/** Direccion setter.
	 * @param value Value to set.
	 */
	public void setDireccion(String value) {
		valuesByColumn.put(thisTable.columnDireccion, value);
	}

	/** LocationLatitude getter. */
	public Double getLocationLatitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLatitude);
	}

	/** LocationLongitude getter. */
	public Double getLocationLongitude() {
		return (Double)valuesByColumn.get(thisTable.columnLocationLongitude);
	}

	/** Location getter, built lazily from latitude and longitude. */
	public LatLng getLocation() {
		// If either coordinate is null, location stays null and the next call tries again. Once
		// built, it is returned as it is until a location setter clears it.
		if (location == null) {
			Double latitude = getLocationLatitude();
			Double longitude = getLocationLongitude();
			if ((latitude != null) && (longitude != null)) {
				location = new LatLng(latitude, longitude);
			}
		}
		return location;
	}

	/** LocationLatitude setter.
	 * @param value Value to set.
	 */
	public void setLocationLatitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLatitude, value);
		location = null;
	}

	/** LocationLongitude setter.
	 * @param value Value to set.
	 */
	public void setLocationLongitude(Double value) {
		valuesByColumn.put(thisTable.columnLocationLongitude, value);
		location = null;
	}

	/** Location setter.
	 * @param latLng Value to set.
	 */
	public void setLocation(LatLng latLng) {
		// A null location clears both coordinates, and getLocation then returns null.
		if (latLng == null) {
			setLocationLatitude(null);
			setLocationLongitude(null);
		} else {
			setLocationLatitude(latLng.latitude);
			setLocationLongitude(latLng.longitude);
		}
		// Resetting the cache makes the next getLocation rebuild from the stored columns. For
		// example, setLocation(new LatLng(39.47, -0.38)) stores 39.47 and -0.38, and getLocation
		// then returns a new LatLng with those values.
		location = null;
	}

	/** Telefono getter. */
	public String getTelefono() {
		return (String)valuesByColumn.get(thisTable.columnTelefono);
	}

	/** Telefono setter.
	 * @param value Value to set.
	 */
	public void setTelefono(String value) {
		valuesByColumn.put(thisTable.columnTelefono, value);
	}

	/** GooglePlusUrl getter. */
	public String getGooglePlusUrl() {
		return (String)valuesByColumn.get(thisTable.columnGooglePlusUrl);
	}

	/** GooglePlusUrl setter.
	 * @param value Value to set.
	 */
	public void setGooglePlusUrl(String value) {
		valuesByColumn.put(thisTable.columnGooglePlusUrl, value);
	}

	/** Website getter. */
	public String getWebsite() {
		return (String)valuesByColumn.get(thisTable.columnWebsite);
	}

	/** Website setter.
	 * @param value Value to set.
	 */
	public void setWebsite(String value) {
		valuesByColumn.put(thisTable.columnWebsite, value);
	}

	/** IsParking getter. */
	public Boolean getIsParking() {
		return (Boolean)valuesByColumn.get(thisTable.columnIsParking);
	}

	/** IsParking setter.
	 * @param value Value to set.
	 */
	public void setIsParking(Boolean value) {
		valuesByColumn.put(thisTable.columnIsParking, value);
	}

	/** Tipo getter. */
	public String getTipo() {
		return (String)valuesByColumn.get(thisTable.columnTipo);
	}

	/** Tipo setter.
	 * @param value Value to set.
	 */
	public void setTipo(String value) {
		valuesByColumn.put(thisTable.columnTipo, value);
	}

	/** PhotoReference getter. */
	public String getPhotoReference() {
		return (String)valuesByColumn.get(thisTable.columnPhotoReference);
	}

	/** PhotoReference setter.
	 * @param value Value to set.
	 */
	public void setPhotoReference(String value) {
		valuesByColumn.put(thisTable.columnPhotoReference, value);
	}

	/** Horario getter. */
	public String getHorario() {
		return (String)valuesByColumn.get(thisTable.columnHorario);
	}

	/** Horario setter.
	 * @param value Value to set.
	 */
	public void setHorario(String value) {
		valuesByColumn.put(thisTable.columnHorario, value);
	}

	/** Status getter. */
	public String getStatus() {
		return (String)valuesByColumn.get(thisTable.columnStatus);
	}

	/** Status setter.
	 * @param value Value to set.
	 */
	public void setStatus(String value) {
		valuesByColumn.put(thisTable.columnStatus, value);
	}

	/** Useralta getter. */
	public Long getUseralta() {
		return ((Long)valuesByColumn.get(thisTable.columnUseralta));
	}

	/** Useralta setter.
	 * @param value Value to set.
	 */
	public void setUseralta(Long value) {
		valuesByColumn.put(thisTable.columnUseralta, value);
	}

	/** Usermod getter. */
	public Long getUsermod() {
		return ((Long)valuesByColumn.get(thisTable.columnUsermod));
	}

	/** Usermod setter.
	 * @param value Value to set.
	 */
	public void setUsermod(Long value) {
		valuesByColumn.put(thisTable.columnUsermod, value);
	}

	/** Userbaja getter. */
	public Long getUserbaja() {
		return ((Long)valuesByColumn.get(thisTable.columnUserbaja));
	}

	/** Userbaja setter.
	 * @param value Value to set.
	 */
	public void setUserbaja(Long value) {
		valuesByColumn.put(thisTable.columnUserbaja, value);
	}

	/** Fechaalta getter. */
	public Integer getFechaalta() {
		return ((Integer)valuesByColumn.get(thisTable.columnFechaalta));
	}

	/** Fechaalta setter.
	 * @param value Value to set.
	 */
	public void setFechaalta(Integer value) {
		valuesByColumn.put(thisTable.columnFechaalta, value);
	}

	/** Fechamod getter. */
	public Integer getFechamod() {
		return ((Integer)valuesByColumn.get(thisTable.columnFechamod));
	}

	/** Fechamod setter.
	 * @param value Value to set.
	 */
	public void setFechamod(Integer value) {
		valuesByColumn.put(thisTable.columnFechamod, value);
	}

	/** Fechabaja getter. */
	public Integer getFechabaja() {
		return ((Integer)valuesByColumn.get(thisTable.columnFechabaja));
	}

	/** Fechabaja setter.
	 * @param value Value to set.
	 */
	public void setFechabaja(Integer value) {
		valuesByColumn.put(thisTable.columnFechabaja, value);
	}

	/** SinVersion getter. */
	public Integer getSinVersion() {
		return ((Integer)valuesByColumn.get(thisTable.columnSinVersion));
	}

	/** SinVersion setter.
	 * @param value Value to set.
	 */
	public void setSinVersion(Integer value) {
		valuesByColumn.put(thisTable.columnSinVersion, value);
	}

	/** EstablecimientosFavoritos setter.
	 * @param values EstablecimientoFavorito values.
	 */
	public void setEstablecimientosFavoritos(ArrayList<EstablecimientoFavorito> values) {
		if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimientos_favoritos",values);
		setValue(thisTable.establecimientos_favoritosRelationship, values);
	}

	/** EstablecimientoFavorito adder.
	 * @param element EstablecimientoFavorito to add.
	 */
	public void addEstablecimientoFavorito(EstablecimientoFavorito element) {
		ArrayList<EstablecimientoFavorito> values = getValueAsArray(thisTable.establecimientos_favoritosRelationship);
		// The new list is stored before the element is added, so the add goes into the stored
		// list. Existing rows are not loaded from the database first, so on an unloaded object the
		// list holds only elements added in memory.
		if (values==null) {
			values = new ArrayList<EstablecimientoFavorito>();
			setValue(thisTable.establecimientos_favoritosRelationship, values);
		}
		values.add(element);
		// The change is recorded after the mutation, so the recorded list already holds the new
		// element.
		if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimientos_favoritos",values);
	}

	/** EstablecimientoFavorito remover.
	 * @param element EstablecimientoFavorito to remove.
	 */
	public void removeEstablecimientoFavorito(EstablecimientoFavorito element) {
		ArrayList<EstablecimientoFavorito> values = getValueAsArray(thisTable.establecimientos_favoritosRelationship);
		// If the relationship was never loaded or set, nothing is removed and no change is
		// recorded.
		if (values != null) {
			values.remove(element);
			if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimientos_favoritos",values);
		}
	}

	/** EstablecimientosFavoritos getter.
	 * @return EstablecimientoFavorito values.
	 */
	public ArrayList<EstablecimientoFavorito> getEstablecimientosFavoritos() {
		ArrayList<EstablecimientoFavorito> values = getValueAsArray(thisTable.establecimientos_favoritosRelationship);
		if (values==null) {
			// The list is loaded only for a stored row with an oid. Change tracking is switched
			// off around the load and then restored to its earlier value, so filling the
			// relationship from the database is not recorded as a user change.
			if (getOid()!=null) {
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrieveEstablecimientos_favoritos();
				setValue(thisTable.establecimientos_favoritosRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			} else {
				// With no oid there is nothing to query. The empty list returned here is not
				// stored on the object, so elements added to it are lost;
				// addEstablecimientoFavorito stores its list.
				values = new ArrayList<EstablecimientoFavorito>();
			}
		}
		return values;
	}

	/** Counts the objects of EstablecimientoFavorito owned by Establecimiento without actually fetching them.
	 * @return Count of EstablecimientoFavorito owned objects.
	 */
	public int getEstablecimientosFavoritosCount() {
		if (countestablecimientos_favoritos==null) {
			EstablecimientoFavoritoTable relTable = EstablecimientoFavoritoTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnEstablecimientoId, getOid());
			countestablecimientos_favoritos = relTable.countWithCriteria(criteria);
		}
		return countestablecimientos_favoritos;
	}

	/** EstablecimientosFavoritos getter without fetching them from database if they are not already in memory.
	 * @return EstablecimientoFavorito values.
	 */
	public ArrayList<EstablecimientoFavorito> getEstablecimientosFavoritosWithoutFetch() {
		return getValueAsArray(thisTable.establecimientos_favoritosRelationship);
	}

	/** Retrieves EstablecimientoFavorito array from database for this owner object, even if the array was already in memory.
	 * @return EstablecimientoFavorito values.
	 */
	public ArrayList<EstablecimientoFavorito> retrieveEstablecimientos_favoritos() {
		// Always queries by this object's oid and neither reads nor updates the in-memory
		// relationship.
		return EstablecimientoFavoritoTable.getCurrent().findWithColumn(EstablecimientoFavoritoTable.getCurrent().columnEstablecimientoId ,getOid());
	}

	/**
	 * Returns the same in-memory list as getEstablecimientosFavoritosWithoutFetch, which is null
	 * when the list is not loaded.
	 */
	public ArrayList<EstablecimientoFavorito> establecimientos_favoritosWithoutFetch() {
		return getValueAsArray(thisTable.establecimientos_favoritosRelationship);
	}


	/** EstablecimientoImagenes setter.
	 * @param values EstablecimientoImagen values.
	 */
	public void setEstablecimientoImagenes(ArrayList<EstablecimientoImagen> values) {
		if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimiento_imagenes",values);
		setValue(thisTable.establecimiento_imagenesRelationship, values);
	}

	/** EstablecimientoImagen adder.
	 * @param element EstablecimientoImagen to add.
	 */
	public void addEstablecimientoImagen(EstablecimientoImagen element) {
		ArrayList<EstablecimientoImagen> values = getValueAsArray(thisTable.establecimiento_imagenesRelationship);
		// The new list is stored before adding, and rows already in the database are not loaded
		// first.
		if (values==null) {
			values = new ArrayList<EstablecimientoImagen>();
			setValue(thisTable.establecimiento_imagenesRelationship, values);
		}
		values.add(element);
		if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimiento_imagenes",values);
	}

	/** EstablecimientoImagen remover.
	 * @param element EstablecimientoImagen to remove.
	 */
	public void removeEstablecimientoImagen(EstablecimientoImagen element) {
		ArrayList<EstablecimientoImagen> values = getValueAsArray(thisTable.establecimiento_imagenesRelationship);
		// A relationship that is not in memory is left untouched.
		if (values != null) {
			values.remove(element);
			if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimiento_imagenes",values);
		}
	}

	/** EstablecimientoImagenes getter.
	 * @return EstablecimientoImagen values.
	 */
	public ArrayList<EstablecimientoImagen> getEstablecimientoImagenes() {
		ArrayList<EstablecimientoImagen> values = getValueAsArray(thisTable.establecimiento_imagenesRelationship);
		if (values==null) {
			// The same load rule as the favourites relationship applies: only with an oid, and
			// with change tracking paused and then restored.
			if (getOid()!=null) {
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrieveEstablecimiento_imagenes();
				setValue(thisTable.establecimiento_imagenesRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			} else {
				// This list is not stored on the object, so additions to it do not persist.
				values = new ArrayList<EstablecimientoImagen>();
			}
		}
		return values;
	}

	/** Counts the objects of EstablecimientoImagen owned by Establecimiento without actually fetching them.
	 * @return Count of EstablecimientoImagen owned objects.
	 */
	public int getEstablecimientoImagenesCount() {
		if (countestablecimiento_imagenes==null) {
			EstablecimientoImagenTable relTable = EstablecimientoImagenTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnEstablecimientoId, getOid());
			countestablecimiento_imagenes = relTable.countWithCriteria(criteria);
		}
		return countestablecimiento_imagenes;
	}

	/** EstablecimientoImagenes getter without fetching them from database if they are not already in memory.
	 * @return EstablecimientoImagen values.
	 */
	public ArrayList<EstablecimientoImagen> getEstablecimientoImagenesWithoutFetch() {
		return getValueAsArray(thisTable.establecimiento_imagenesRelationship);
	}

	/** Retrieves EstablecimientoImagen array from database for this owner object, even if the array was already in memory.
	 * @return EstablecimientoImagen values.
	 */
	public ArrayList<EstablecimientoImagen> retrieveEstablecimiento_imagenes() {
		// Always hits the database and leaves the in-memory list as it is.
		return EstablecimientoImagenTable.getCurrent().findWithColumn(EstablecimientoImagenTable.getCurrent().columnEstablecimientoId ,getOid());
	}

	public ArrayList<EstablecimientoImagen> establecimiento_imagenesWithoutFetch() {
		return getValueAsArray(thisTable.establecimiento_imagenesRelationship);
	}


	/** Parcelable CREATOR */
	public static final Parcelable.Creator<Establecimiento> CREATOR
      = new Parcelable.Creator<Establecimiento>() {

		// Builds through the no-argument constructor so the table binding is set up before
		// readFromParcel fills the values.
		@Override
		public Establecimiento createFromParcel(Parcel source) {
			Establecimiento obj = new Establecimiento();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public Establecimiento[] newArray(int size) {
			return new Establecimiento[size];
		}
		
	};
	

}
