/*
 * Holds one TallerMarcaVehiculo row, keeping each value in the inherited valuesByColumn map keyed
 * by the column descriptors of BaseTallerMarcaVehiculoTable. Key columns hold MDFTableKey
 * wrappers. Each of the two foreign keys, taller and marca vehiculo, is kept consistent with a
 * cached related object: setting an id clears the cache, setting an object sets its id and caches
 * it, and the getters load by primary key when the cache is empty or stale. CREATOR rebuilds
 * instances from a Parcel through readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseTallerMarcaVehiculo extends BaseTableObject {

    /**
     * Android uses this to unparcel: createFromParcel builds an empty object, which takes its
     * table from the constructor, then reads the fields into it.
     */
    public static final Parcelable.Creator<TallerMarcaVehiculo> CREATOR = 
		new Parcelable.Creator<TallerMarcaVehiculo>() {
          public TallerMarcaVehiculo createFromParcel(Parcel in) {
              TallerMarcaVehiculo obj = new TallerMarcaVehiculo();
              obj.readFromParcel(in);
              return obj;
          }
          public TallerMarcaVehiculo[] newArray(int size) {
              return new TallerMarcaVehiculo[size];
          }
      };

    /**
     * Typed view of the inherited table, so the column fields of this table can be reached without
     * casting each time.
     */
    private BaseTallerMarcaVehiculoTable thisTable;

    public BaseTallerMarcaVehiculo() {

        super(TallerMarcaVehiculoTable.getCurrent());
        // The cast throws if TallerMarcaVehiculoTable.getCurrent() returns a table that does not
        // extend BaseTallerMarcaVehiculoTable.
        thisTable = (BaseTallerMarcaVehiculoTable)table;
    }

    /**
     * Returns null when no key has been stored, otherwise the Long inside the MDFTableKey.
     */
    public Long getOid() {
        MDFTableKey tableKey = ((MDFTableKey)valuesByColumn.get(thisTable.columnOid));
        return tableKey == null ? null : tableKey.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return ((MDFTableKey)valuesByColumn.get(thisTable.columnOid));
    }

    public void setOid(Long value) {

        // Wraps the Long in an MDFTableKey bound to this table; a null value is stored as a null
        // entry.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {

        valuesByColumn.put(thisTable.columnOid, value);
    }
    /**
     * When no key is stored, it falls back to the cached Taller's oid. Example: a Taller with oid
     * 7 cached through setValue and no stored key gives 7.
     */
    public Long getTallerId() {

        MDFTableKey tableKey = ((MDFTableKey)valuesByColumn.get(thisTable.columnTallerId));
        Long result;

        if (tableKey == null) {
           Taller relObj = (Taller)getValue(thisTable.tallerRelationship);
           result = relObj == null? null : relObj.getOid();
        }
        else {
            result = tableKey.getValue();
        }
        return result;
    }

    public MDFTableKey getTallerIdAsMDFTableKey() {
        return ((MDFTableKey)valuesByColumn.get(thisTable.columnTallerId));

    }

    public void setTallerId(Long value) {

        // The key is bound to the Taller table. Clearing the cached Taller makes the next
        // getTaller load the row for the new id.
        valuesByColumn.put(thisTable.columnTallerId, value == null ? null : new MDFTableKey(value, TallerTable.getCurrent()));
        setValue(thisTable.tallerRelationship, null);
    }

    public void setTallerIdWithMDFTableKey(MDFTableKey value) {

        valuesByColumn.put(thisTable.columnTallerId, value);
        setValue(thisTable.tallerRelationship, null);
    }
    /**
     * Works like getTallerId, with the cached MarcaVehiculo as the fallback.
     */
    public Long getMarcaVehiculoId() {

        MDFTableKey tableKey = ((MDFTableKey)valuesByColumn.get(thisTable.columnMarcaVehiculoId));
        Long result;

        if (tableKey == null) {
           MarcaVehiculo relObj = (MarcaVehiculo)getValue(thisTable.marca_vehiculoRelationship);
           result = relObj == null? null : relObj.getOid();
        }
        else {
            result = tableKey.getValue();
        }
        return result;
    }

    public MDFTableKey getMarcaVehiculoIdAsMDFTableKey() {
        return ((MDFTableKey)valuesByColumn.get(thisTable.columnMarcaVehiculoId));

    }

    public void setMarcaVehiculoId(Long value) {

        // Clears the cached MarcaVehiculo so getMarcaVehiculo reloads it for the new id.
        valuesByColumn.put(thisTable.columnMarcaVehiculoId, value == null ? null : new MDFTableKey(value, MarcaVehiculoTable.getCurrent()));
        setValue(thisTable.marca_vehiculoRelationship, null);
    }

    public void setMarcaVehiculoIdWithMDFTableKey(MDFTableKey value) {

        valuesByColumn.put(thisTable.columnMarcaVehiculoId, value);
        setValue(thisTable.marca_vehiculoRelationship, null);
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

    /**
     * setTallerId runs first because it clears the cache; caching aTaller afterwards keeps it.
     * Reversing the order would wipe the object just set. A Taller whose oid is null leaves the
     * stored id null.
     */
    public void setTaller(Taller aTaller) {
        if (aTaller == null)
            setTallerId(null);
        else
            setTallerId(aTaller.getOid());

        // The change is recorded under the name "taller" only while change tracking is switched
        // on.
        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("taller", aTaller);

        setValue(thisTable.tallerRelationship, aTaller);

    }

    /**
     * Returns the cached Taller when its oid equals the current id, where two nulls also count as
     * equal, for example when both are unsaved. Otherwise it drops the cache and, if an id exists,
     * loads the row by primary key and caches it. Example: cached oid 3 and id 3 return the cache
     * with no query.
     */
    public Taller getTaller() {

        Taller returnValue = null;
        Taller aTaller = (Taller)getValue(thisTable.tallerRelationship);
        Long anId = getTallerId();
        if (aTaller != null) {
            if (aTaller.getOid() == null ? anId == null : aTaller.getOid().equals(anId))
                return aTaller;
            else
                setValue(thisTable.tallerRelationship, null);
        }

        if (anId != null) {
            // findOneByPk may find nothing; the null is then cached and returned.
            aTaller = (Taller)TallerTable.getCurrent().findOneByPk(anId);
            setValue(thisTable.tallerRelationship, aTaller);
            returnValue = aTaller;
        }

        return returnValue;
     }

    /**
     * No query is made; the cached value may be null or may not match the current id.
     */
    public Taller getTallerWithoutFetch() {
         return (Taller)getValue(thisTable.tallerRelationship);
    }
    /**
     * Same order as setTaller: set the id first, then cache the object.
     */
    public void setMarcaVehiculo(MarcaVehiculo aMarcaVehiculo) {
        if (aMarcaVehiculo == null)
            setMarcaVehiculoId(null);
        else
            setMarcaVehiculoId(aMarcaVehiculo.getOid());

        if (checkRelationshipFieldChanges)
            addChangedRelationshipField("marca_vehiculo", aMarcaVehiculo);

        setValue(thisTable.marca_vehiculoRelationship, aMarcaVehiculo);

    }

    /**
     * Same cache check and primary-key fallback as getTaller, using the MarcaVehiculo table.
     */
    public MarcaVehiculo getMarcaVehiculo() {

        MarcaVehiculo returnValue = null;
        MarcaVehiculo aMarcaVehiculo = (MarcaVehiculo)getValue(thisTable.marca_vehiculoRelationship);
        Long anId = getMarcaVehiculoId();
        if (aMarcaVehiculo != null) {
            if (aMarcaVehiculo.getOid() == null ? anId == null : aMarcaVehiculo.getOid().equals(anId))
                return aMarcaVehiculo;
            else
                setValue(thisTable.marca_vehiculoRelationship, null);
        }

        if (anId != null) {
            aMarcaVehiculo = (MarcaVehiculo)MarcaVehiculoTable.getCurrent().findOneByPk(anId);
            setValue(thisTable.marca_vehiculoRelationship, aMarcaVehiculo);
            returnValue = aMarcaVehiculo;
        }

        return returnValue;
     }

    public MarcaVehiculo getMarcaVehiculoWithoutFetch() {
         return (MarcaVehiculo)getValue(thisTable.marca_vehiculoRelationship);
    }
}
