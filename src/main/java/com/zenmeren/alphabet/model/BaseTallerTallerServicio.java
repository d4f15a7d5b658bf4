/*
 * Holds one TallerTallerServicio row as values keyed by the table's DatabaseColumn objects in the
 * inherited valuesByColumn map, with typed getters and setters for each column. Key columns are
 * stored wrapped in MDFTableKey. The taller link keeps both a taller_id key and a cached Taller
 * object reached through the table's tallerRelationship. Setting the id clears that cache, and
 * getTaller loads the Taller by primary key when the cache is empty or no longer matches the id.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseTallerTallerServicio
    extends BaseTableObject
{
    /**
     * The field initializer runs after the superclass constructor returns, so the cast sees
     * whatever table holds once super(TallerTallerServicioTable.getCurrent()) has run.
     */
    private BaseTallerTallerServicioTable thisTable
        = (BaseTallerTallerServicioTable) table;

    /**
     * Lets Android rebuild objects from a Parcel: an empty TallerTallerServicio is created first
     * and readFromParcel then fills it.
     */
    public static final Parcelable.Creator<TallerTallerServicio> CREATOR
        = new Parcelable.Creator<TallerTallerServicio>() {

        public TallerTallerServicio createFromParcel(Parcel in)
        {
            final TallerTallerServicio obj = new TallerTallerServicio();
            obj.readFromParcel(in);
            return obj;
        }

        public TallerTallerServicio[] newArray(int size)
        {
            return new TallerTallerServicio[size];
        }
    };

    public BaseTallerTallerServicio()
    {
        super(TallerTallerServicioTable.getCurrent());
    }

    public Long getOid()
    {
        final MDFTableKey keyValue = (MDFTableKey) valuesByColumn
            .get(thisTable.columnOid);
        // Unwraps the MDFTableKey; an unset oid column gives null rather than throwing.
        return keyValue == null ? null : keyValue.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey()
    {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value)
    {
        valuesByColumn.put(thisTable.columnOid, value == null ? null
            : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value)
    {
        valuesByColumn.put(thisTable.columnOid, value);
    }

    /**
     * Falls back to the cached Taller when the column is empty. For example, with no taller_id
     * stored and a cached Taller whose oid is 7, the result is 7. If neither is present, the
     * result is null.
     */
    public Long getTallerId()
    {
        final MDFTableKey keyValue = (MDFTableKey) valuesByColumn
            .get(thisTable.columnTallerId);

        Long value = null;

        if (keyValue == null) {
            final Taller relatedObject
                = (Taller) getValue(thisTable.tallerRelationship);

            if (relatedObject != null) {
                value = relatedObject.getOid();
            }

        } else {
            value = keyValue.getValue();
        }

        return value;
    }

    public MDFTableKey getTallerIdAsMDFTableKey()
    {
        return (MDFTableKey) valuesByColumn.get(thisTable.columnTallerId);
    }

    /**
     * The key is tagged with the Taller table, since the id points into that table rather than
     * this one.
     */
    public void setTallerId(Long value)
    {
        valuesByColumn.put(thisTable.columnTallerId, value == null ? null
            : new MDFTableKey(value, TallerTable.getCurrent()));
        // Drops the cached Taller so that getTaller cannot return an object that disagrees with
        // the new id.
        setValue(thisTable.tallerRelationship, null);
    }

    public void setTallerIdWithMDFTableKey(MDFTableKey value)
    {
        valuesByColumn.put(thisTable.columnTallerId, value);
        setValue(thisTable.tallerRelationship, null);
    }

    public Long getTallerServicioId()
    {
        final MDFTableKey keyValue = (MDFTableKey) valuesByColumn
            .get(thisTable.columnTallerServicioId);
        return keyValue == null ? null : keyValue.getValue();
    }

    public MDFTableKey getTallerServicioIdAsMDFTableKey()
    {
        return (MDFTableKey) valuesByColumn
            .get(thisTable.columnTallerServicioId);
    }

    public void setTallerServicioId(Long value)
    {
        valuesByColumn.put(thisTable.columnTallerServicioId, value == null ? null
            : new MDFTableKey(value, thisTable));
    }

    public void setTallerServicioIdWithMDFTableKey(MDFTableKey value)
    {
        valuesByColumn.put(thisTable.columnTallerServicioId, value);
    }

    public String getStatus()
    {
        return (String) valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value)
    {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    public Long getUseralta()
    {
        return (Long) valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value)
    {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    public Long getUsermod()
    {
        return (Long) valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value)
    {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    public Long getUserbaja()
    {
        return (Long) valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value)
    {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    public Integer getFechaalta()
    {
        return (Integer) valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Integer value)
    {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    public Integer getFechamod()
    {
        return (Integer) valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Integer value)
    {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    public Integer getFechabaja()
    {
        return (Integer) valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Integer value)
    {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    public Integer getSinVersion()
    {
        return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value)
    {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }

    /**
     * setTallerId clears the cached relationship, so the object must be cached only afterwards, on
     * the last line. Reversing the order would leave the cache empty.
     */
    public void setTaller(Taller aTaller)
    {
        if (aTaller == null) {
            setTallerId((Long) null);
        } else {
            setTallerId(aTaller.getOid());
        }

        if (checkRelationshipFieldChanges) {
            addChangedRelationshipField("taller", aTaller);
        }

        setValue(thisTable.tallerRelationship, aTaller);
    }

    /**
     * A cached Taller is kept only if its oid equals the current taller id, with null matching
     * null. For example, a cached oid of 5 against an id of 9 clears the cache and calls
     * findOneByPk(9). Whatever that lookup returns, including null, becomes the new cache.
     */
    public Taller getTaller()
    {
        Taller target    = null;
        final Taller res = (Taller) getValue(thisTable.tallerRelationship);
        final Long anId  = getTallerId();

        if (res != null) {
            if (res.getOid() == null ? anId == null : res.getOid().equals(anId)) {
                target = res;
            } else {
                setValue(thisTable.tallerRelationship, null);
            }
        }

        if (target == null && anId != null) {
            target = (Taller) TallerTable.getCurrent().findOneByPk(anId);
            setValue(thisTable.tallerRelationship, target);
        }

        return target;
    }

    /**
     * Returns only the cached object and never queries, so it can be null even when a taller id is
     * set.
     */
    public Taller getTallerWithoutFetch()
    {
        return (Taller) getValue(thisTable.tallerRelationship);
    }
}
