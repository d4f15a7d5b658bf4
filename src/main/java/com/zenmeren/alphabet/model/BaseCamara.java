/*
 * Gives a camera record typed access to its column values, which are all kept in the inherited
 * valuesByColumn map and keyed by columns of the table returned by CamaraTable.getCurrent().
 * Scalar getters cast the stored value back to the column's type, so a value of another type in
 * the map fails with a ClassCastException. Two derived values are held outside the map: a LatLng
 * built from the latitude and longitude columns, and a count of favourites cached after its first
 * query. The favourites relationship is loaded lazily from CamaraFavoritoTable by this record's
 * oid and then held as a relationship value, with change tracking switched off while it loads.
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
* Superclase que representa un objeto Camara y añade lógica común para la persistencia
*/
public abstract class BaseCamara extends BaseTableObject {

    /**
     * Rebuilds a Camara from a Parcel by creating an empty instance, which the constructor binds
     * to the current camera table, and letting readFromParcel fill in its values.
     */
    public static final Parcelable.Creator<Camara> CREATOR = new Parcelable.Creator<Camara>() {
        public Camara createFromParcel(Parcel in) {
            Camara aCamara = new Camara();
            aCamara.readFromParcel(in);
            return aCamara;
        }

        public Camara[] newArray(int size) {
            return new Camara[size];
        }
    };


    /**
     * Same object as the inherited table, cast once in the constructor so that the relationship
     * accessors need no cast; the column accessors still cast table on each call.
     */
    private BaseCamaraTable thisTable;

    public BaseCamara() {
        super(CamaraTable.getCurrent());
        thisTable = (BaseCamaraTable)table;
    }


    public Long getOid() {
        // The oid is stored wrapped in an MDFTableKey, so a missing entry or a stored null both
        // give null here.
        MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(((BaseCamaraTable)table).columnOid);
        return tableKey == null ? null : tableKey.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(((BaseCamaraTable)table).columnOid);

    }

    public void setOid(Long value) {
        // A null oid stores a null entry instead of removing the key; otherwise the value is
        // wrapped with this record's table, so setOid(7L) stores a key of 7 bound to the camera
        // table.
        valuesByColumn.put(((BaseCamaraTable)table).columnOid, value == null ? null : new MDFTableKey(value, ((BaseCamaraTable)table)));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnOid, value);
    }





    public String getCarretera() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnCarretera);
    }

    public void setCarretera(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnCarretera, value);
    }


    public String getAlias() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnAlias);
    }

    public void setAlias(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnAlias, value);
    }


    public String getPuntoKilometrico() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnPuntoKilometrico);
    }

    public void setPuntoKilometrico(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnPuntoKilometrico, value);
    }


    /**
     * Cached LatLng derived from the two coordinate columns; null means it is not built yet or
     * cannot be built.
     */
    private LatLng location;

    public Double getLocationLatitude() {
        return (Double)valuesByColumn.get(((BaseCamaraTable)table).columnLocationLatitude);
    }

    public Double getLocationLongitude() {
        return (Double)valuesByColumn.get(((BaseCamaraTable)table).columnLocationLongitude);
    }

    public LatLng getLocation() {
        // The LatLng is built only when both coordinates are present; with either one missing the
        // result stays null and the build is tried again on every call.
        if (location == null) {
            Double latitude = getLocationLatitude();
            Double longitude = getLocationLongitude();
            if (latitude != null && longitude != null) {
                location = new LatLng(latitude, longitude);
            }
        }
        return location;
    }

    public void setLocationLatitude(Double value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnLocationLatitude, value);
        // Drops the cached LatLng so the next getLocation rebuilds it from the new coordinate.
        location = null;
    }

    public void setLocationLongitude(Double value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnLocationLongitude, value);
        location = null;
    }

    public void setLocation(LatLng latLng) {
        // A null latLng clears both columns; otherwise each coordinate is copied, so (40.4, -3.7)
        // stores latitude 40.4 and longitude -3.7.
        if (latLng == null) {
            setLocationLatitude(null);
            setLocationLongitude(null);
        }
        else {
            setLocationLatitude(latLng.latitude);
            setLocationLongitude(latLng.longitude);
        }
        location = null;
    }




    public String getCodCamara() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnCodCamara);
    }

    public void setCodCamara(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnCodCamara, value);
    }


    public String getUrl() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnUrl);
    }

    public void setUrl(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnUrl, value);
    }





    public String getStatus() {
        return (String)valuesByColumn.get(((BaseCamaraTable)table).columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnStatus, value);
    }


    public Long getUseralta() {
        return (Long)valuesByColumn.get(((BaseCamaraTable)table).columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnUseralta, value);
    }


    public Long getUsermod() {
        return (Long)valuesByColumn.get(((BaseCamaraTable)table).columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnUsermod, value);
    }


    public Long getUserbaja() {
        return (Long)valuesByColumn.get(((BaseCamaraTable)table).columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnUserbaja, value);
    }


    public Integer getFechaalta() {
        return (Integer)valuesByColumn.get(((BaseCamaraTable)table).columnFechaalta);
    }

    public void setFechaalta(Integer value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnFechaalta, value);
    }


    public Integer getFechamod() {
        return (Integer)valuesByColumn.get(((BaseCamaraTable)table).columnFechamod);
    }

    public void setFechamod(Integer value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnFechamod, value);
    }


    public Integer getFechabaja() {
        return (Integer)valuesByColumn.get(((BaseCamaraTable)table).columnFechabaja);
    }

    public void setFechabaja(Integer value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnFechabaja, value);
    }


    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(((BaseCamaraTable)table).columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(((BaseCamaraTable)table).columnSinVersion, value);
    }




    public void setCamarasFavoritos(ArrayList<CamaraFavorito> values) {
        // When change tracking is on, the new list is recorded under the name camaras_favoritos
        // before it replaces the relationship value.
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("camaras_favoritos", values);
        }
        setValue(thisTable.camaras_favoritosRelationship, values);
    }

    public void addCamaraFavorito(CamaraFavorito element) {
        // No fetch from the store happens here: if no list is held yet, an empty one is stored
        // first and the element is added to it.
        ArrayList<CamaraFavorito> values = getValueAsArray(thisTable.camaras_favoritosRelationship);
        if (values == null) {
            values = new ArrayList<>();
            setValue(thisTable.camaras_favoritosRelationship, values);
        }
        values.add(element);
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("camaras_favoritos", values);
        }
    }

    public void removeCamaraFavorito(CamaraFavorito element) {
        ArrayList<CamaraFavorito> values = getValueAsArray(thisTable.camaras_favoritosRelationship);
        // With no list held, nothing is removed and no change is recorded.
        if (values != null) {
            values.remove(element);
            if (checkRelationshipFieldChanges) {
                addChangedRelationshipField("camaras_favoritos", values);
            }
        }
    }

    public ArrayList<CamaraFavorito> getCamarasFavoritos() {
        ArrayList<CamaraFavorito> values = getValueAsArray(thisTable.camaras_favoritosRelationship);
        if (values == null) {
            // Only a saved record (non-null oid) queries the store; an unsaved one gets a fresh
            // empty list that is not stored, so each call returns a new list.
            if (getOid() != null) {
                // Tracking is switched off while the loaded list is stored, so loading is not
                // recorded as a change, and is then restored to its earlier value.
                boolean oldValue = checkRelationshipFieldChanges;
                checkRelationshipFieldChanges = false;
                values = retrieveCamaras_favoritos();
                setValue(thisTable.camaras_favoritosRelationship, values);
                checkRelationshipFieldChanges = oldValue;
            }
            else {
                values = new ArrayList<>();
            }
        }
        return values;
    }


    /**
     * Cached result of getCamarasFavoritosCount; nothing in this class clears it, so it keeps the
     * first count even after the held list changes.
     */
    private Integer countcamaras_favoritos;

    public int getCamarasFavoritosCount() {
        if (countcamaras_favoritos == null) {
            CamaraFavoritoTable relTable = CamaraFavoritoTable.getCurrent();
            Criteria criteria = new Criteria(relTable);
            // Counts the CamaraFavorito rows whose camera id column equals this oid, queried once
            // and then reused.
            criteria.addWhereEquals(relTable.columnCamaraId, getOid());
            countcamaras_favoritos = relTable.countWithCriteria(criteria);
        }
        return countcamaras_favoritos;

    }


    public ArrayList<CamaraFavorito> getCamarasFavoritosWithoutFetch() {
        // Returns only what is held, without loading, so the result is null if nothing was loaded
        // or set.
        return getValueAsArray(thisTable.camaras_favoritosRelationship);
    }


    public ArrayList<CamaraFavorito> retrieveCamaras_favoritos() {
        // Queries the favourites table on every call and does not store the result;
        // getCamarasFavoritos is the method that stores it.
        return CamaraFavoritoTable.getCurrent().findWithColumn(CamaraFavoritoTable.getCurrent().columnCamaraId, getOid());
    }


    public ArrayList<CamaraFavorito> camaras_favoritosWithoutFetch() {
        return getValueAsArray(thisTable.camaras_favoritosRelationship);
    }

}
