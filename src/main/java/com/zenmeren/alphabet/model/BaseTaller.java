/*
 * Row object for the taller table. Each scalar getter and setter reads or writes the inherited
 * valuesByColumn map, keyed by the column objects of the BaseTallerTable captured in the
 * constructor. Latitude and longitude are two columns, and a LatLng is built from them on demand.
 * Four one-to-many lists, each matched on the child table's columnTallerId against this object's
 * oid, share one pattern: fetch on first read when an oid exists, report the whole list through
 * addChangedRelationshipField on edits while checkRelationshipFieldChanges is on, and cache a
 * count query. CREATOR rebuilds Taller instances from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Class with field properties as defined in Metadata
 */
public abstract class BaseTaller extends BaseTableObject {

    /**
     * Same table object the superclass holds, cast once so every accessor can reach the
     * taller-specific column fields without casting each time.
     */
    private BaseTallerTable thisTable;

    /**
     * Cached LatLng built from the latitude and longitude columns by getLocation. setLocation
     * and the coordinate setters reset it to null so the next read rebuilds it from the columns.
     */
    private LatLng location;
    /**
     * Cached results of the four count queries; null means the query has not run yet for this
     * object, and once set each value is returned as is by its count method.
     */
    private Integer counttalleres_favoritos;
    private Integer counttalleres_talleres_servicios;
    private Integer counttalleres_talleres_categorias;
    private Integer counttaller_marcas_vehiculo;

    public BaseTaller() {
        // The table passed up is always the current TallerTable, so the cast on the next line
        // depends on that table being a BaseTallerTable; a different table type would throw
        // ClassCastException here.
        super(TallerTable.getCurrent());
        thisTable = (BaseTallerTable) table;
    }

    /**
     * Getters for fields
     */

    public Long getOid() {
        // The oid column holds an MDFTableKey rather than a bare Long, so it is unwrapped here; an
        // unset oid gives null instead of throwing.
        MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        return key == null ? null : key.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);}

    /**
     * Setters for fields
     */

    public void setOid(Long value) {
        // Wraps the number in a key bound to this table, so setOid(42L) stores MDFTableKey(42,
        // table) and getOid then returns 42; null clears the column rather than wrapping null.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {valuesByColumn.put(thisTable.columnOid, value);}

    /**
     * Getters for fields
     */

    public String getNombre() {return (String) valuesByColumn.get(thisTable.columnNombre);}

    /**
     * Setters for fields
     */

    public void setNombre(String value) {valuesByColumn.put(thisTable.columnNombre, value);}

    /**
     * Getters for fields
     */

    public String getTelefono() {return (String) valuesByColumn.get(thisTable.columnTelefono);}

    /**
     * Setters for fields
     */

    public void setTelefono(String value) {valuesByColumn.put(thisTable.columnTelefono, value);}

    /**
     * Getters for fields
     */

    public String getDireccion() {return (String) valuesByColumn.get(thisTable.columnDireccion);}

    /**
     * Setters for fields
     */

    public void setDireccion(String value) {valuesByColumn.put(thisTable.columnDireccion, value);}

    /**
     * Getters for fields
     */

    public String getDistancia() {return (String) valuesByColumn.get(thisTable.columnDistancia);}

    /**
     * Setters for fields
     */

    public void setDistancia(String value) {valuesByColumn.put(thisTable.columnDistancia, value);}

    /**
     * Getters for fields
     */

    public Double getLocationLatitude() {return (Double) valuesByColumn.get(thisTable.columnLocationLatitude);}

    public Double getLocationLongitude() {return (Double) valuesByColumn.get(thisTable.columnLocationLongitude);}

    /**
     * Builds the LatLng only when both columns are non-null. With only a latitude set it returns
     * null and caches nothing, so a later call tries again. LatLng wraps longitude into [-180,
     * 180), so a stored longitude of 190.0 reads back here as -170.0 while getLocationLongitude
     * still returns 190.0.
     */
    public LatLng getLocation() {
        if (location == null) {
            Double latitude = getLocationLatitude();
            Double longitude = getLocationLongitude();
            if (latitude != null && longitude != null) {
                location = new LatLng(latitude, longitude);
            }
        }
        // Returns the same cached instance on every call until a coordinate setter runs.
        return location;
    }

    /**
     * Setters for fields
     */

    public void setLocationLatitude(Double value) {valuesByColumn.put(thisTable.columnLocationLatitude, value); location = null;}

    /**
     * Each coordinate setter drops the cached LatLng, so writing one column alone is enough to
     * keep getLocation in step with the columns.
     */
    public void setLocationLongitude(Double value) {valuesByColumn.put(thisTable.columnLocationLongitude, value); location = null;}

    /**
     * Splits the LatLng into the two columns; a null argument clears both columns, so getLocation
     * afterwards returns null.
     */
    public void setLocation(LatLng location) {
        if (location == null) {
            setLocationLatitude(null);
            setLocationLongitude(null);
        } else {
            setLocationLatitude(location.latitude);
            setLocationLongitude(location.longitude);
        }
        // The argument itself is not cached; the next getLocation builds a new LatLng from the
        // stored columns.
        this.location = null;
    }

    /**
     * Getters for fields
     */

    public String getStatus() {return (String) valuesByColumn.get(thisTable.columnStatus);}

    /**
     * Setters for fields
     */

    public void setStatus(String value) {valuesByColumn.put(thisTable.columnStatus, value);}

    /**
     * Getters for fields
     */

    public Long getUseralta() {return (Long) valuesByColumn.get(thisTable.columnUseralta);}

    /**
     * Setters for fields
     */

    public void setUseralta(Long value) {valuesByColumn.put(thisTable.columnUseralta, value);}

    /**
     * Getters for fields
     */

    public Long getUsermod() {return (Long) valuesByColumn.get(thisTable.columnUsermod);}

    /**
     * Setters for fields
     */

    public void setUsermod(Long value) {valuesByColumn.put(thisTable.columnUsermod, value);}

    /**
     * Getters for fields
     */

    public Long getUserbaja() {return (Long) valuesByColumn.get(thisTable.columnUserbaja);}

    /**
     * Setters for fields
     */

    public void setUserbaja(Long value) {valuesByColumn.put(thisTable.columnUserbaja, value);}

    /**
     * Getters for fields
     */

    public Integer getFechaalta() {return (Integer) valuesByColumn.get(thisTable.columnFechaalta);}

    /**
     * Setters for fields
     */

    public void setFechaalta(Integer value) {valuesByColumn.put(thisTable.columnFechaalta, value);}

    /**
     * Getters for fields
     */

    public Integer getFechamod() {return (Integer) valuesByColumn.get(thisTable.columnFechamod);}

    /**
     * Setters for fields
     */

    public void setFechamod(Integer value) {valuesByColumn.put(thisTable.columnFechamod, value);}

    /**
     * Getters for fields
     */

    public Integer getFechabaja() {return (Integer) valuesByColumn.get(thisTable.columnFechabaja);}

    /**
     * Setters for fields
     */

    public void setFechabaja(Integer value) {valuesByColumn.put(thisTable.columnFechabaja, value);}

    /**
     * Getters for fields
     */

    public Integer getSinVersion() {return (Integer) valuesByColumn.get(thisTable.columnSinVersion);}

    /**
     * Setters for fields
     */

    public void setSinVersion(Integer value) {valuesByColumn.put(thisTable.columnSinVersion, value);}

    /**
     * Relationships accessor methods
     */

    public void setTalleresFavoritos(ArrayList<TallerFavorito> relatedArray) {
        // The change is recorded before the list is stored, with the new list as the value; when
        // the flag is off the list is stored without being reported.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_favoritos", relatedArray);
        }
        setValue(thisTable.talleres_favoritosRelationship, relatedArray);
    }

    public void addTallerFavorito(TallerFavorito element) {
        // Works only on the list already stored and never calls retrieveTalleres_favoritos, so
        // when no list has been stored yet the new list holds just this element even if rows exist
        // for this oid. Call getTalleresFavoritos first to build on the fetched rows.
        ArrayList<TallerFavorito> relatedArray = getValueAsArray(thisTable.talleres_favoritosRelationship);
        if (relatedArray == null) {
            relatedArray = new ArrayList<TallerFavorito>();
            // The new list is stored before the element is added, so the add below mutates the
            // stored list itself.
            setValue(thisTable.talleres_favoritosRelationship, relatedArray);
        }
        relatedArray.add(element);
        // Reports the whole list after the add, not just the added element.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_favoritos", relatedArray);
        }
    }

    /**
     * Does nothing when no list is stored. ArrayList.remove uses equals and drops only the first
     * match, so a duplicate element stays once.
     */
    public void removeTallerFavorito(TallerFavorito element) {
        ArrayList<TallerFavorito> relatedArray = getValueAsArray(thisTable.talleres_favoritosRelationship);
        if (relatedArray != null) {
            relatedArray.remove(element);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("talleres_favoritos", relatedArray);
            }
        }
    }

    public ArrayList<TallerFavorito> getTalleresFavoritos() {
        // Lazy load: a stored list, even an empty one, is returned without querying again.
        ArrayList<TallerFavorito> relatedArray = getValueAsArray(thisTable.talleres_favoritosRelationship);
        if (relatedArray == null) {
            if (getOid() != null) {
                // The flag is cleared while the fetched list is retrieved and stored, then
                // restored to its earlier value, so set, add and remove calls here record changes
                // only for edits made after loading.
                boolean prevState = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                relatedArray = retrieveTalleres_favoritos();
                setValue(thisTable.talleres_favoritosRelationship, relatedArray);
                checkRelationshipFieldChanges = prevState;
            } else {
                // With no oid there are no rows to match, so a fresh empty list is returned
                // without being stored; adding to it does not change this object, which needs
                // addTallerFavorito.
                relatedArray = new ArrayList<TallerFavorito>();
            }
        }
        return relatedArray;
    }

    public int getTalleresFavoritosCount() {
        // Counts rows whose columnTallerId equals this oid with a count query instead of loading
        // them. The result is kept in counttalleres_favoritos, so elements added or removed
        // through this object later do not change the returned number.
        if (counttalleres_favoritos == null) {
            TallerFavoritoTable table = TallerFavoritoTable.getCurrent();
            Criteria selectCriteria = new Criteria(table);
            selectCriteria.addWhereEquals(table.columnTallerId, getOid());
            counttalleres_favoritos = table.countWithCriteria(selectCriteria);
        }
        // Unboxes the cached Integer into the int return value.
        return counttalleres_favoritos;
    }

    /**
     * Returns only what is already stored, which is null when nothing has been loaded or set,
     * unlike getTalleresFavoritos, which fetches.
     */
    public ArrayList<TallerFavorito> getTalleresFavoritosWithoutFetch() {
        return getValueAsArray(thisTable.talleres_favoritosRelationship);
    }

    public ArrayList<TallerFavorito> retrieveTalleres_favoritos() {
        // Queries the favorites table on each call for rows whose columnTallerId equals this oid;
        // the result is not stored, which is left to getTalleresFavoritos.
        return TallerFavoritoTable.getCurrent().findWithColumn(TallerFavoritoTable.getCurrent().columnTallerId, getOid());
    }

    /**
     * Same result as getTalleresFavoritosWithoutFetch: the stored list or null, with no query.
     */
    public ArrayList<TallerFavorito> talleres_favoritosWithoutFetch() {
        return getValueAsArray(thisTable.talleres_favoritosRelationship);
    }

    /**
     * Same pattern as the favorites list: record the whole new list when checking is on, then
     * store it.
     */
    public void setTalleresTalleresServicios(ArrayList<TallerTallerServicio> relatedArray) {
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_talleres_servicios", relatedArray);
        }
        setValue(thisTable.talleres_talleres_serviciosRelationship, relatedArray);
    }

    public void addTallerTallerServicio(TallerTallerServicio element) {
        // As in addTallerFavorito, no fetch happens here, so when no list is stored yet the list
        // starts with just this element.
        ArrayList<TallerTallerServicio> relatedArray = getValueAsArray(thisTable.talleres_talleres_serviciosRelationship);
        if (relatedArray == null) {
            relatedArray = new ArrayList<TallerTallerServicio>();
            setValue(thisTable.talleres_talleres_serviciosRelationship, relatedArray);
        }
        relatedArray.add(element);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_talleres_servicios", relatedArray);
        }
    }

    public void removeTallerTallerServicio(TallerTallerServicio element) {
        // No-op when nothing is stored; otherwise removes the first equal element and reports the
        // remaining list.
        ArrayList<TallerTallerServicio> relatedArray = getValueAsArray(thisTable.talleres_talleres_serviciosRelationship);
        if (relatedArray != null) {
            relatedArray.remove(element);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("talleres_talleres_servicios", relatedArray);
            }
        }
    }

    public ArrayList<TallerTallerServicio> getTalleresTalleresServicios() {
        // Fetches once per object when an oid exists, with change checking switched off during the
        // load; without an oid it returns an unstored empty list.
        ArrayList<TallerTallerServicio> relatedArray = getValueAsArray(thisTable.talleres_talleres_serviciosRelationship);
        if (relatedArray == null) {
            if (getOid() != null) {
                boolean prevState = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                relatedArray = retrieveTalleres_talleres_servicios();
                setValue(thisTable.talleres_talleres_serviciosRelationship, relatedArray);
                checkRelationshipFieldChanges = prevState;
            } else {
                relatedArray = new ArrayList<TallerTallerServicio>();
            }
        }
        return relatedArray;
    }

    public int getTalleresTalleresServiciosCount() {
        // Count query on columnTallerId, cached in counttalleres_talleres_servicios after the
        // first call.
        if (counttalleres_talleres_servicios == null) {
            TallerTallerServicioTable table = TallerTallerServicioTable.getCurrent();
            Criteria selectCriteria = new Criteria(table);
            selectCriteria.addWhereEquals(table.columnTallerId, getOid());
            counttalleres_talleres_servicios = table.countWithCriteria(selectCriteria);
        }
        return counttalleres_talleres_servicios;
    }

    public ArrayList<TallerTallerServicio> getTalleresTalleresServiciosWithoutFetch() {
        return getValueAsArray(thisTable.talleres_talleres_serviciosRelationship);
    }

    public ArrayList<TallerTallerServicio> retrieveTalleres_talleres_servicios() {
        // Fresh query per call, matching this oid against the services link table's
        // columnTallerId.
        return TallerTallerServicioTable.getCurrent().findWithColumn(TallerTallerServicioTable.getCurrent().columnTallerId, getOid());
    }

    public ArrayList<TallerTallerServicio> talleres_talleres_serviciosWithoutFetch() {
        return getValueAsArray(thisTable.talleres_talleres_serviciosRelationship);
    }

    /**
     * Third list, same pattern as the favorites: report the new list if checking is on, then store
     * it.
     */
    public void setTalleresTalleresCategorias(ArrayList<TallerTallerCategoria> relatedArray) {
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_talleres_categorias", relatedArray);
        }
        setValue(thisTable.talleres_talleres_categoriasRelationship, relatedArray);
    }

    public void addTallerTallerCategoria(TallerTallerCategoria element) {
        // Adds to the stored list only, creating and storing an empty one first when none exists.
        ArrayList<TallerTallerCategoria> relatedArray = getValueAsArray(thisTable.talleres_talleres_categoriasRelationship);
        if (relatedArray == null) {
            relatedArray = new ArrayList<TallerTallerCategoria>();
            setValue(thisTable.talleres_talleres_categoriasRelationship, relatedArray);
        }
        relatedArray.add(element);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("talleres_talleres_categorias", relatedArray);
        }
    }

    public void removeTallerTallerCategoria(TallerTallerCategoria element) {
        // Ignored when no list is stored; otherwise removes the first equal element and reports
        // the result.
        ArrayList<TallerTallerCategoria> relatedArray = getValueAsArray(thisTable.talleres_talleres_categoriasRelationship);
        if (relatedArray != null) {
            relatedArray.remove(element);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("talleres_talleres_categorias", relatedArray);
            }
        }
    }

    public ArrayList<TallerTallerCategoria> getTalleresTalleresCategorias() {
        // Loads categories on first read when an oid exists, restoring the previous checking flag
        // afterwards.
        ArrayList<TallerTallerCategoria> relatedArray = getValueAsArray(thisTable.talleres_talleres_categoriasRelationship);
        if (relatedArray == null) {
            if (getOid() != null) {
                boolean prevState = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                relatedArray = retrieveTalleres_talleres_categorias();
                setValue(thisTable.talleres_talleres_categoriasRelationship, relatedArray);
                checkRelationshipFieldChanges = prevState;
            } else {
                relatedArray = new ArrayList<TallerTallerCategoria>();
            }
        }
        return relatedArray;
    }

    public int getTalleresTalleresCategoriasCount() {
        // Cached count of category rows for this oid; the first call runs the query and later
        // calls reuse counttalleres_talleres_categorias.
        if (counttalleres_talleres_categorias == null) {
            TallerTallerCategoriaTable table = TallerTallerCategoriaTable.getCurrent();
            Criteria selectCriteria = new Criteria(table);
            selectCriteria.addWhereEquals(table.columnTallerId, getOid());
            counttalleres_talleres_categorias = table.countWithCriteria(selectCriteria);
        }
        return counttalleres_talleres_categorias;
    }

    public ArrayList<TallerTallerCategoria> getTalleresTalleresCategoriasWithoutFetch() {
        return getValueAsArray(thisTable.talleres_talleres_categoriasRelationship);
    }

    public ArrayList<TallerTallerCategoria> retrieveTalleres_talleres_categorias() {
        // Runs a new lookup every call; it neither reads nor fills the stored list.
        return TallerTallerCategoriaTable.getCurrent().findWithColumn(TallerTallerCategoriaTable.getCurrent().columnTallerId, getOid());
    }

    public ArrayList<TallerTallerCategoria> talleres_talleres_categoriasWithoutFetch() {
        return getValueAsArray(thisTable.talleres_talleres_categoriasRelationship);
    }

    /**
     * Fourth list, for vehicle brands, with the same record-then-store order as the other setters.
     */
    public void setTallerMarcasVehiculo(ArrayList<TallerMarcaVehiculo> relatedArray) {
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("taller_marcas_vehiculo", relatedArray);
        }
        setValue(thisTable.taller_marcas_vehiculoRelationship, relatedArray);
    }

    public void addTallerMarcaVehiculo(TallerMarcaVehiculo element) {
        // Starts a stored list when none exists, without fetching existing rows.
        ArrayList<TallerMarcaVehiculo> relatedArray = getValueAsArray(thisTable.taller_marcas_vehiculoRelationship);
        if (relatedArray == null) {
            relatedArray = new ArrayList<TallerMarcaVehiculo>();
            setValue(thisTable.taller_marcas_vehiculoRelationship, relatedArray);
        }
        relatedArray.add(element);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("taller_marcas_vehiculo", relatedArray);
        }
    }

    public void removeTallerMarcaVehiculo(TallerMarcaVehiculo element) {
        // Removes the first equal element only when a list is stored, then reports the whole list.
        ArrayList<TallerMarcaVehiculo> relatedArray = getValueAsArray(thisTable.taller_marcas_vehiculoRelationship);
        if (relatedArray != null) {
            relatedArray.remove(element);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("taller_marcas_vehiculo", relatedArray);
            }
        }
    }

    public ArrayList<TallerMarcaVehiculo> getTallerMarcasVehiculo() {
        // Fetches brands on first read only when an oid exists; without one it returns an empty
        // list that is not kept.
        ArrayList<TallerMarcaVehiculo> relatedArray = getValueAsArray(thisTable.taller_marcas_vehiculoRelationship);
        if (relatedArray == null) {
            if (getOid() != null) {
                boolean prevState = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                relatedArray = retrieveTaller_marcas_vehiculo();
                setValue(thisTable.taller_marcas_vehiculoRelationship, relatedArray);
                checkRelationshipFieldChanges = prevState;
            } else {
                relatedArray = new ArrayList<TallerMarcaVehiculo>();
            }
        }
        return relatedArray;
    }

    public int getTallerMarcasVehiculoCount() {
        // Cached after the first query; later calls return counttaller_marcas_vehiculo without
        // querying.
        if (counttaller_marcas_vehiculo == null) {
            TallerMarcaVehiculoTable table = TallerMarcaVehiculoTable.getCurrent();
            Criteria selectCriteria = new Criteria(table);
            selectCriteria.addWhereEquals(table.columnTallerId, getOid());
            counttaller_marcas_vehiculo = table.countWithCriteria(selectCriteria);
        }
        return counttaller_marcas_vehiculo;
    }

    public ArrayList<TallerMarcaVehiculo> getTallerMarcasVehiculoWithoutFetch() {
        return getValueAsArray(thisTable.taller_marcas_vehiculoRelationship);
    }

    public ArrayList<TallerMarcaVehiculo> retrieveTaller_marcas_vehiculo() {
        // Finds brand rows whose columnTallerId equals this oid; each call queries again.
        return TallerMarcaVehiculoTable.getCurrent().findWithColumn(TallerMarcaVehiculoTable.getCurrent().columnTallerId, getOid());
    }

    public ArrayList<TallerMarcaVehiculo> taller_marcas_vehiculoWithoutFetch() {
        return getValueAsArray(thisTable.taller_marcas_vehiculoRelationship);
    }

    /**
     * Parcelable CREATOR
     */

    public static final Parcelable.Creator<Taller> CREATOR = new Parcelable.Creator<Taller>() {
        @Override
        public Taller createFromParcel(Parcel source) {
            // A new Taller is bound to the current taller table by the constructor chain before
            // its values are read from the parcel by the inherited readFromParcel.
            Taller element = new Taller();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Taller[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new Taller[size];
        }
    };

}
