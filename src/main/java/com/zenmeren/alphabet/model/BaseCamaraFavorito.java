/*
 * Gives a favourite record typed access to its column values in the inherited valuesByColumn map,
 * with the oid and the camera id stored as MDFTableKey wrappers. The link to a camera is held in
 * two places: the camera id column and a Camara object in the camaraRelationship value. The id
 * setters keep the two in step by clearing the held Camara whenever the id changes. getCamara
 * checks that a held Camara still matches the id before returning it and otherwise fetches the
 * camera by primary key, while getCamaraId falls back to the held Camara's oid when the column is
 * empty.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/**
* Superclase que representa un objeto CamaraFavorito y añade lógica común para la persistencia
*/
public abstract class BaseCamaraFavorito extends BaseTableObject {

    /**
     * Rebuilds a CamaraFavorito from a Parcel by creating an empty instance bound to the current
     * table and letting readFromParcel fill its values.
     */
    public static final Parcelable.Creator<CamaraFavorito> CREATOR = new Parcelable.Creator<CamaraFavorito>() {
        public CamaraFavorito createFromParcel(Parcel in) {
            CamaraFavorito aCamaraFavorito = new CamaraFavorito();
            aCamaraFavorito.readFromParcel(in);
            return aCamaraFavorito;
        }

        public CamaraFavorito[] newArray(int size) {
            return new CamaraFavorito[size];
        }
    };


    private BaseCamaraFavoritoTable thisTable;

    public BaseCamaraFavorito() {
        super(CamaraFavoritoTable.getCurrent());
        thisTable = (BaseCamaraFavoritoTable)table;
    }


    public Long getOid() {
        MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnOid);
        return tableKey == null ? null : tableKey.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnOid);

    }

    public void setOid(Long value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnOid, value == null ? null : new MDFTableKey(value, ((BaseCamaraFavoritoTable)table)));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnOid, value);
    }





    /**
     * Prefers the stored key and takes the oid of a held Camara only when there is no key; for
     * example, a camera set before it was saved stores a null id, and once it gets oid 12 this
     * method returns 12.
     */
    public Long getCamaraId() {
        MDFTableKey tableKey = (MDFTableKey)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnCamaraId);
        Long aCamaraId;
        if (tableKey == null) {
            Camara aCamara = (Camara)getValue(thisTable.camaraRelationship);
            aCamaraId = aCamara == null ? null : aCamara.getOid();
        }
        else {
            aCamaraId = tableKey.getValue();
        }
        return aCamaraId;
    }

    public MDFTableKey getCamaraIdAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnCamaraId);
    }

    public void setCamaraId(Long value) {
        // The key is bound to the camera table, not this one, and the held Camara is cleared so it
        // cannot disagree with the new id.
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnCamaraId, value == null ? null : new MDFTableKey(value, CamaraTable.getCurrent()));
        setValue(thisTable.camaraRelationship, null);
    }

    public void setCamaraIdWithMDFTableKey(MDFTableKey value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnCamaraId, value);
        setValue(thisTable.camaraRelationship, null);
    }




    public String getStatus() {
        return (String)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnStatus, value);
    }


    public Long getUseralta() {
        return (Long)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnUseralta, value);
    }


    public Long getUsermod() {
        return (Long)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnUsermod, value);
    }


    public Long getUserbaja() {
        return (Long)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnUserbaja, value);
    }


    public Integer getFechaalta() {
        return (Integer)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnFechaalta);
    }

    public void setFechaalta(Integer value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnFechaalta, value);
    }


    public Integer getFechamod() {
        return (Integer)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnFechamod);
    }

    public void setFechamod(Integer value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnFechamod, value);
    }


    public Integer getFechabaja() {
        return (Integer)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnFechabaja);
    }

    public void setFechabaja(Integer value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnFechabaja, value);
    }


    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(((BaseCamaraFavoritoTable)table).columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(((BaseCamaraFavoritoTable)table).columnSinVersion, value);
    }


    public void setCamara(Camara aCamara) {
        // The id is set first, which clears the held Camara, and only then is the given Camara
        // stored, so the two match on return; a null camera clears both.
        if (aCamara == null) {
            setCamaraId(null);
        }
        else {
            setCamaraId(aCamara.getOid());
        }
        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("camara", aCamara);
        }
        setValue(thisTable.camaraRelationship, aCamara);
    }

    public Camara getCamara() {
        Camara aCamara = (Camara)getValue(thisTable.camaraRelationship);
        Long aCamaraId = getCamaraId();
        if (aCamara != null) {
            // A held Camara is kept only if its oid equals the id, with both null counting as
            // equal; a held oid of 5 with an id of 8 drops it and loads camera 8 instead.
            if (aCamaraId == null ? aCamara.getOid() == null : aCamaraId.equals(aCamara.getOid())) {
                return aCamara;
            }
            else {
                setValue(thisTable.camaraRelationship, null);
                aCamara = null;
            }
        }
        // A null id reaches this point only when no Camara is held, because getCamaraId then falls
        // back to the held oid, so null is returned without a query; otherwise the camera is
        // loaded by primary key and whatever comes back is held for later calls.
        if (aCamaraId != null) {
            aCamara = (Camara)CamaraTable.getCurrent().findOneByPk(aCamaraId);
            setValue(thisTable.camaraRelationship, aCamara);
        }
        return aCamara;
    }

    public Camara getCamaraWithoutFetch() {
        // Returns the held Camara without checking it against the id and without querying.
        return (Camara)getValue(thisTable.camaraRelationship);
    }

}
