/*
 * Maps a favorite-radar record onto column-keyed storage, linking it to one Radar through a radar
 * id column plus a cached Radar object. Setting the id always clears the cached object. getRadar
 * reuses the cached Radar only while its oid matches the id; otherwise it fetches the Radar by
 * primary key from RadarTable and caches the result.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseRadarFavorito extends BaseTableObject
{

    private BaseRadarFavoritoTable thisTable = (BaseRadarFavoritoTable) table;

    public static final Parcelable.Creator<RadarFavorito> CREATOR = new Parcelable.Creator<RadarFavorito>()
    {
	    public RadarFavorito createFromParcel(Parcel in)
	    {
		    RadarFavorito obj = new RadarFavorito();
		    obj.readFromParcel(in);
		    return obj;
	    }

	    public RadarFavorito[] newArray(int size)
	    {
		    return new RadarFavorito[size];
	    }
	};

    public BaseRadarFavorito()
	{
		super(RadarFavoritoTable.getCurrent());
	}

    public Long getOid()
	{
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return tableKey == null ? null : tableKey.getValue();
	}

    public MDFTableKey getOidAsMDFTableKey()
	{
		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}

    public void setOid(Long value)
	{
		valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

    public void setOidWithMDFTableKey(MDFTableKey value)
	{
		valuesByColumn.put(thisTable.columnOid, value);
	}

    public Long getRadarId()
	{
		MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get(thisTable.columnRadarId);
		// With no key held, the id comes from the cached Radar's oid, so a favorite given an
		// unsaved Radar reports that radar's oid once it gets one; null when neither is present.
		return tableKey == null ? ( getRadarWithoutFetch() == null ? null : getRadarWithoutFetch().getOid()) : tableKey.getValue();
	}

    public MDFTableKey getRadarIdAsMDFTableKey()
	{
		return (MDFTableKey) valuesByColumn.get(thisTable.columnRadarId);
	}

    public void setRadarId(Long value)
	{
		// The key is bound to the radar table rather than this one, and the cached Radar is
		// dropped so getRadar loads it again for the new id.
		valuesByColumn.put(thisTable.columnRadarId, value == null ? null : new MDFTableKey(value, RadarTable.getCurrent()));
		setValue(thisTable.radarRelationship, null);
	}

    public void setRadarIdWithMDFTableKey(MDFTableKey value)
	{
		valuesByColumn.put(thisTable.columnRadarId, value);
		setValue(thisTable.radarRelationship, null);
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

    public void setRadar(com.zenmeren.alphabet.model.Radar aRadar)
	{
		// Order matters: setRadarId empties the cached relation, so the Radar is stored only after
		// it; storing first would lose it. A null Radar clears both id and cache.
		if (aRadar == null)
		{
			setRadarId(null);
		}
		else
		{
    		setRadarId(aRadar.getOid());
		}
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("radar", aRadar);
		setValue(thisTable.radarRelationship, aRadar);
	}

    public com.zenmeren.alphabet.model.Radar getRadar()
	{
		// Example: a cached Radar with oid 7 and a held id of 7 is returned as is; with an id of 9
		// the cache is dropped and the result of findOneByPk(9) is stored, even when that is null.
		// With a null id and no cache, no query runs and null is returned.
		com.zenmeren.alphabet.model.Radar value = (com.zenmeren.alphabet.model.Radar) getValue(thisTable.radarRelationship);
		Long anId = getRadarId();
		if (value != null)
		{
			if (anId == null ? value.getOid() == null : anId.equals(value.getOid()))
			{
				return value;
			}
			setValue(thisTable.radarRelationship, null);
			value = null;
		}
		if (anId != null)
		{
			value = (com.zenmeren.alphabet.model.Radar) RadarTable.getCurrent().findOneByPk(anId);
			setValue(thisTable.radarRelationship, value);
		}
		return value;
	}

    /**
     * Returns only the held Radar, possibly null or out of step with the id, never querying.
     */
    public com.zenmeren.alphabet.model.Radar getRadarWithoutFetch()
	{
		return (com.zenmeren.alphabet.model.Radar) getValue(thisTable.radarRelationship);
	}
}
