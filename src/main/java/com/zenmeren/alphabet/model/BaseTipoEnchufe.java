/*
 * Holds one plug-type row as column values in the inherited valuesByColumn map, which is keyed by
 * the column objects of the current TipoEnchufe table; each scalar getter and setter reads or
 * writes one entry of that map. The link to charge points goes through join rows
 * (PuntoRecargaTipoEnchufe). Those rows are stored as a relationship value and fetched by oid on
 * first access, while the charge points themselves are cached in a private list that is built from
 * the join rows or queried with an inner join. Mutators record relationship changes while
 * checkRelationshipFieldChanges is set, and lazy loads turn that flag off so fetched data is not
 * recorded as an edit. Both counts are queried once and then cached. CREATOR rebuilds a
 * TipoEnchufe from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseTipoEnchufe extends BaseTableObject {
    /**
     * Field initializers run after the super constructor returns, so this sees the table passed
     * there; the cast throws if that table is not a BaseTipoEnchufeTable.
     */
    private BaseTipoEnchufeTable thisTable = (BaseTipoEnchufeTable)table;

    //region Constructor
    public BaseTipoEnchufe() {
        super(TipoEnchufeTable.getCurrent());
    }
    //endregion

    //region Fields

    //region Oid
    public Long getOid() {
        // The oid is stored wrapped in an MDFTableKey, not as a bare Long; this unwraps it and
        // yields null while no key is set.
        MDFTableKey mdfTableKey = (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
        return mdfTableKey == null ? null : mdfTableKey.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
    }

    public void setOid(Long value) {
        // Wraps the value in a key bound to this table, so getOidAsMDFTableKey returns a key
        // object; a null value stores null and clears the oid.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        // Stores the key as given, without the wrapping that setOid does.
        valuesByColumn.put(thisTable.columnOid, value);
    }

    //endregion

    //region Nombre
    public String getNombre() {
        return (String)valuesByColumn.get(thisTable.columnNombre);
    }

    public void setNombre(String value) {
        valuesByColumn.put(thisTable.columnNombre, value);
    }

    //endregion

    //region Status
    public String getStatus() {
        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    //endregion

    //region Useralta
    public Long getUseralta() {
        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    //endregion

    //region Usermod
    public Long getUsermod() {
        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    //endregion

    //region Userbaja
    public Long getUserbaja() {
        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    //endregion

    //region Fechaalta
    public Integer getFechaalta() {
        return (Integer)valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Integer value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    //endregion

    //region Fechamod
    public Integer getFechamod() {
        return (Integer)valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Integer value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    //endregion

    //region Fechabaja
    public Integer getFechabaja() {
        return (Integer)valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Integer value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    //endregion

    //region SinVersion
    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }

    //endregion

    //region PuntoRecargaTiposEnchufe
    public void setPuntoRecargaTiposEnchufe(ArrayList<PuntoRecargaTipoEnchufe> values) {
        // The change is recorded with the new list before it replaces the stored relationship
        // value.
        if (checkRelationshipFieldChanges) {
            this.addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
        }

        this.setValue(this.thisTable.puntoRecargaTiposEnchufeRelationship, values);
    }

    public void addPuntoRecargaTipoEnchufe(PuntoRecargaTipoEnchufe element) {
        // Reads the stored value without fetching. When it is null, a new list is stored first so
        // the add below lands in the list the relationship holds, not in a detached copy.
        ArrayList<PuntoRecargaTipoEnchufe> values = this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
        if (values == null) {
            values = new ArrayList<>();
            this.setValue(this.thisTable.puntoRecargaTiposEnchufeRelationship, values);
        }
        values.add(element);

        if (checkRelationshipFieldChanges) {
            this.addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
        }
    }

    public void removePuntoRecargaTipoEnchufe(PuntoRecargaTipoEnchufe element) {
        // Removing does nothing when the relationship was never set or loaded; no fetch is made.
        ArrayList values = this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
        if (values != null) {
            values.remove(element);

            if (checkRelationshipFieldChanges) {
                this.addChangedRelationshipField("puntoRecargaTiposEnchufe", values);
            }
        }
    }

    public ArrayList<PuntoRecargaTipoEnchufe> getPuntoRecargaTiposEnchufe() {
        // Lazy load: when nothing is stored yet and the row has an oid, the join rows whose
        // columnTipoEnchufeId equals the oid are fetched and stored. Change tracking is switched
        // off during the store so the load is not recorded as an edit, then restored to its prior
        // value. Without an oid, a new empty list is returned and is not stored.
        ArrayList returnValue = this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
        if (returnValue == null) {
            if (this.getOid() != null) {
                boolean oldValue = checkRelationshipFieldChanges;
                this.checkRelationshipFieldChanges = false;
                returnValue = this.retrievePuntoRecargaTiposEnchufe();
                this.setValue(this.thisTable.puntoRecargaTiposEnchufeRelationship, returnValue);
                this.checkRelationshipFieldChanges = oldValue;
            } else {
                returnValue = new ArrayList<>();
            }
        }
        return returnValue;
    }

    public int getPuntoRecargaTiposEnchufeCount() {
        // Counted in the database once, then cached in the field below; the field is assigned only
        // here, so later adds or removes do not change the returned value.
        if (this.countpuntoRecargaTiposEnchufe == null) {
            PuntoRecargaTipoEnchufeTable relTable = PuntoRecargaTipoEnchufeTable.getCurrent();
            Criteria criteria = new Criteria(relTable);
            criteria.addWhereEquals(relTable.columnTipoEnchufeId, this.getOid());
            this.countpuntoRecargaTiposEnchufe = relTable.countWithCriteria(criteria);
        }
        return this.countpuntoRecargaTiposEnchufe.intValue();
    }

    private Integer countpuntoRecargaTiposEnchufe;

    public ArrayList<PuntoRecargaTipoEnchufe> getPuntoRecargaTiposEnchufeWithoutFetch() {
        // Returns the stored join rows or null, never querying;
        // puntoRecargaTiposEnchufeWithoutFetch below does the same.
        return this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
    }

    public ArrayList<PuntoRecargaTipoEnchufe> retrievePuntoRecargaTiposEnchufe() {
        return PuntoRecargaTipoEnchufeTable.getCurrent().findWithColumn(PuntoRecargaTipoEnchufeTable.getCurrent().columnTipoEnchufeId, this.getOid());
    }

    public ArrayList<PuntoRecargaTipoEnchufe> puntoRecargaTiposEnchufeWithoutFetch() {
        return this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
    }

    //endregion

    //region PuntosRecarga
    public void setPuntosRecarga(ArrayList<PuntoRecarga> elements) {
        // Resets the cached charge-point list, then clears the join-row list in place (fetching it
        // first if needed) and re-adds each element. Clearing records no change by itself, so only
        // the adds below call addChangedRelationshipField.
        if (this.puntosRecarga == null) {
            this.puntosRecarga = new ArrayList<>();
        } else {
            this.puntosRecarga.clear();
        }
        ArrayList<PuntoRecargaTipoEnchufe> puntoRecargaTiposEnchufe = this.getPuntoRecargaTiposEnchufe();
        puntoRecargaTiposEnchufe.clear();

        for (PuntoRecarga element : elements) {
            addPuntoRecarga(element);
        }
    }

    public void addPuntoRecarga(PuntoRecarga element) {
        if (this.puntosRecarga == null) {
            this.puntosRecarga = new ArrayList<>();
        }

        // The cached charge-point list is updated before the join row is found or made.
        this.puntosRecarga.add(element);

        // If the charge point already holds a join row whose plug type equals this object, that
        // row is reused and the method returns. Otherwise the new row below links both sides,
        // which requires this object to be a TipoEnchufe for the cast.
        for (PuntoRecargaTipoEnchufe existingElement : element.getPuntoRecargaTiposEnchufe()) {
            if (this.equals(existingElement.getTipoEnchufe())) {
                this.addPuntoRecargaTipoEnchufe(existingElement);
                return;
            }
        }

        PuntoRecargaTipoEnchufe newElement = new PuntoRecargaTipoEnchufe();
        newElement.setTipoEnchufe((TipoEnchufe)this);
        newElement.setPuntoRecarga(element);

        this.addPuntoRecargaTipoEnchufe(newElement);
    }

    public void removePuntoRecarga(PuntoRecarga element) {
        if (this.puntosRecarga != null) {
            this.puntosRecarga.remove(element);
        }

        // May trigger the lazy fetch of join rows, so removal also works on a row that was not
        // loaded yet.
        ArrayList<PuntoRecargaTipoEnchufe> puntoRecargaTiposEnchufe = this.getPuntoRecargaTiposEnchufe();

        PuntoRecargaTipoEnchufe objectToDelete = null;
        for (PuntoRecargaTipoEnchufe aux : puntoRecargaTiposEnchufe) {
            // Join rows are matched by charge-point id against element's oid, and only the first
            // match is removed.
            if (aux.getPuntoRecargaId().equals(element.getOid())) {
                objectToDelete = aux;
                break;
            }
        }
        if (objectToDelete != null) {
            this.removePuntoRecargaTipoEnchufe(objectToDelete);
        }
    }

    public ArrayList<PuntoRecarga> getPuntosRecarga() {
        // Built only once. If join rows are already stored, the list is derived from them and
        // skips rows without a charge point. Otherwise, when an oid exists, it is queried with
        // tracking off. With neither stored rows nor an oid, the field stays null and null is
        // returned.
        if (this.puntosRecarga == null) {
            ArrayList<PuntoRecargaTipoEnchufe> aPuntoRecargaTipoEnchufes = this.getValueAsArray(this.thisTable.puntoRecargaTiposEnchufeRelationship);
            if (aPuntoRecargaTipoEnchufes == null) {
                if (this.getOid() != null) {
                    boolean oldValue = checkRelationshipFieldChanges;
                    this.checkRelationshipFieldChanges = false;
                    this.puntosRecarga = this.retrievePuntosRecarga();
                    this.checkRelationshipFieldChanges = oldValue;
                }
            } else {
                this.puntosRecarga = new ArrayList<>();
                for (PuntoRecargaTipoEnchufe aElement : aPuntoRecargaTipoEnchufes) {
                    if (aElement.getPuntoRecarga() != null) {
                        this.puntosRecarga.add(aElement.getPuntoRecarga());
                    }
                }
            }
        }
        return this.puntosRecarga;
    }

    public int getPuntosRecargaCount() {
        if (this.countpuntosRecarga == null) {
            // Counts charge points inner-joined to join rows whose plug-type id equals this oid;
            // the result is cached like the join-row count.
            BasePuntoRecargaTable puntoRecargaTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTable;
            BasePuntoRecargaTipoEnchufeTable puntoRecargaTipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTipoEnchufeTable;
            Criteria criteria = new Criteria(puntoRecargaTable);
            criteria.addInnerJoin(puntoRecargaTable.getPuntoRecargaTiposEnchufeRelationship());
            criteria.addWhereEquals(puntoRecargaTipoEnchufeTable.columnTipoEnchufeId, this.getOid());
            this.countpuntosRecarga = puntoRecargaTable.countWithCriteria(criteria);
        }
        return this.countpuntosRecarga.intValue();
    }

    private ArrayList<PuntoRecarga> puntosRecarga;
    private Integer countpuntosRecarga;

    public ArrayList<PuntoRecarga> getPuntosRecargaWithoutFetch() {
        // Returns only what getPuntosRecarga or the add and set methods have cached, possibly
        // null.
        return this.puntosRecarga;
    }

    public ArrayList<PuntoRecarga> retrievePuntosRecarga() {
        // Stays null when the row has no oid, so callers must handle a null result; no query is
        // made in that case.
        ArrayList<PuntoRecarga> elements = null;
        if (this.getOid() != null) {
            BasePuntoRecargaTable puntoRecargaTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTable;
            BasePuntoRecargaTipoEnchufeTable puntoRecargaTipoEnchufeTable = ((BaseAlphabetDatabase)this.table.getDatabase()).puntoRecargaTipoEnchufeTable;
            Criteria criteria = new Criteria(puntoRecargaTable);
            criteria.addInnerJoin(puntoRecargaTable.getPuntoRecargaTiposEnchufeRelationship());
            criteria.addWhereEquals(puntoRecargaTipoEnchufeTable.columnTipoEnchufeId, this.getOid());
            elements = puntoRecargaTable.findWithCriteria(criteria);
        }
        return elements;
    }
    //endregion
    //endregion

    //region Creator
    public static final Parcelable.Creator<TipoEnchufe> CREATOR = new Parcelable.Creator<TipoEnchufe>() {
        // Uses the no-argument constructor, which binds the current table, and then lets
        // readFromParcel fill the values.
        public TipoEnchufe createFromParcel(Parcel in) {
            TipoEnchufe object = new TipoEnchufe();
            object.readFromParcel(in);
            return object;
        }

        public TipoEnchufe[] newArray(int size) {
            // Required by Parcelable.Creator so Android can allocate typed arrays when
            // unparceling.
            return new TipoEnchufe[size];
        }
    };
    //endregion

}
