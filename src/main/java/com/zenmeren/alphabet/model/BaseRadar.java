/*
 * Maps a radar record onto column-keyed storage inherited from BaseTableObject: each getter casts
 * the value held under one column of the table the constructor bound to, and each setter puts a
 * value back under that column. The position is kept as two Double columns with a lazily built
 * LatLng over them. The list of RadarFavorito rows is loaded on first access by matching their
 * radar id column to this radar's oid. Parcel support goes through CREATOR, which builds a Radar
 * and fills it with readFromParcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

public abstract class BaseRadar extends BaseTableObject
{

    /**
     * Field initializers run after the superclass constructor, so this cast applies to whatever
     * that constructor left in table; a table of another type would make construction throw
     * ClassCastException.
     */
    private BaseRadarTable thisTable = (BaseRadarTable) table;

    /**
     * Parcel readers get a concrete Radar, built empty and then filled by readFromParcel, rather
     * than this abstract type.
     */
    public static final Parcelable.Creator<Radar> CREATOR = new Parcelable.Creator<Radar>()
    {
	    public Radar createFromParcel(Parcel in)
	    {
		    Radar obj = new Radar();
		    obj.readFromParcel(in);
		    return obj;
	    }

	    public Radar[] newArray(int size)
	    {
		    return new Radar[size];
	    }
	};

    public BaseRadar()
	{
		super(RadarTable.getCurrent());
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
		// A null id stores null instead of a key, so both oid getters return null afterwards; any
		// other id is wrapped in a key bound to this radar's table.
		valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

    public void setOidWithMDFTableKey(MDFTableKey value)
	{
		valuesByColumn.put(thisTable.columnOid, value);
	}

    public String getCarretera()
	{
		return (String) valuesByColumn.get(thisTable.columnCarretera);
	}

    public void setCarretera(String value)
	{
		valuesByColumn.put(thisTable.columnCarretera, value);
	}

    public String getSentido()
	{
		return (String) valuesByColumn.get(thisTable.columnSentido);
	}

    public void setSentido(String value)
	{
		valuesByColumn.put(thisTable.columnSentido, value);
	}

    public String getAlias()
	{
		return (String) valuesByColumn.get(thisTable.columnAlias);
	}

    public void setAlias(String value)
	{
		valuesByColumn.put(thisTable.columnAlias, value);
	}

    public String getPuntoKilometrico()
	{
		return (String) valuesByColumn.get(thisTable.columnPuntoKilometrico);
	}

    public void setPuntoKilometrico(String value)
	{
		valuesByColumn.put(thisTable.columnPuntoKilometrico, value);
	}

    public Double getLocationLatitude()
	{
		return (Double) valuesByColumn.get(thisTable.columnLocationLatitude);
	}

    public Double getLocationLongitude()
	{
		return (Double) valuesByColumn.get(thisTable.columnLocationLongitude);
	}

	/**
	 * Cache for getLocation. setLocation and the separate latitude and longitude setters reset it.
	 */
	private LatLng location;

    /**
     * When either coordinate is missing nothing is cached and null is returned, so the next call
     * tries again; once both exist, later calls return the same LatLng until a location setter
     * clears it.
     */
    public LatLng getLocation() {
	    if (location == null) {
	        Double latitude = getLocationLatitude();
	        Double longitude = getLocationLongitude();
	        if (latitude != null && longitude != null) {
	            location = new LatLng(latitude, longitude);
	        }
	    }
	    return location;
	}
    public void setLocationLatitude(Double value)
	{
		valuesByColumn.put(thisTable.columnLocationLatitude, value);
		location = null;
	}

    public void setLocationLongitude(Double value)
	{
		valuesByColumn.put(thisTable.columnLocationLongitude, value);
		location = null;
	}

    /**
     * A null LatLng clears both columns; otherwise its latitude and longitude go through the
     * column setters, each of which already empties the cache.
     */
    public void setLocation(LatLng latLng) {
	    if (latLng == null) {
	        setLocationLatitude(null);
	        setLocationLongitude(null);
	    } else {
	        setLocationLatitude(latLng.latitude);
	        setLocationLongitude(latLng.longitude);
	    }

	    this.location = null;
	}

    public String getCodRadar()
	{
		return (String) valuesByColumn.get(thisTable.columnCodRadar);
	}

    public void setCodRadar(String value)
	{
		valuesByColumn.put(thisTable.columnCodRadar, value);
	}

    public String getVelocidadMaxima()
	{
		return (String) valuesByColumn.get(thisTable.columnVelocidadMaxima);
	}

    public void setVelocidadMaxima(String value)
	{
		valuesByColumn.put(thisTable.columnVelocidadMaxima, value);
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

    public void setRadaresFavoritos(java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> values)
	{
		// The list is recorded as a change only while checkRelationshipFieldChanges is set, and is
		// stored as the relationship value either way.
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("radares_favoritos", values);
		setValue(thisTable.radares_favoritosRelationship, values);
	}

    public void addRadarFavorito(com.zenmeren.alphabet.model.RadarFavorito element)
	{
		// Only the list already held is read, and stored rows are not fetched first, so on a radar
		// whose list was never loaded the new list holds just this element and later
		// getRadaresFavoritos calls return it instead of querying.
		java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> values = getValueAsArray(thisTable.radares_favoritosRelationship);
		if (values == null)
		{
			values = new java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito>();
			setValue(thisTable.radares_favoritosRelationship, values);
		}
		values.add(element);
		if (checkRelationshipFieldChanges)
			addChangedRelationshipField("radares_favoritos", values);

	}

    public void removeRadarFavorito(com.zenmeren.alphabet.model.RadarFavorito element)
	{
		// Nothing happens when the list was never loaded, since the relation is not fetched just
		// to remove an element.
		java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> values = getValueAsArray(thisTable.radares_favoritosRelationship);
		if (values != null)
		{
			values.remove(element);
			if (checkRelationshipFieldChanges)
				addChangedRelationshipField("radares_favoritos", values);
		}
	};

    public java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> getRadaresFavoritos()
	{
		java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> values = getValueAsArray(thisTable.radares_favoritosRelationship);
		if (values == null)
		{
			// Only a radar with an oid is queried; one without gets a fresh empty list that is not
			// stored, so elements added to it are lost.
			if (getOid() != null)
			{
				// Storing the fetched rows runs with the flag off, and its previous setting is put
				// back afterwards.
				boolean oldValue = checkRelationshipFieldChanges;
				checkRelationshipFieldChanges = false;
				values = retrieveRadares_favoritos();
				setValue(thisTable.radares_favoritosRelationship, values);
				checkRelationshipFieldChanges = oldValue;
			}
			else
				values = new java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito>();
		}
		return values;
	}

	// Devuelve el contador de los elementos relacionados en la tabla radares_favoritos
	private Integer countradares_favoritos;
    public int getRadaresFavoritosCount()
	{
		// The query runs on the first call only and the number is kept; later adds, removes or a
		// new oid on this object leave it unchanged, and the held list is never consulted.
		if (countradares_favoritos == null) {
			RadarFavoritoTable relTable = RadarFavoritoTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnRadarId, getOid());
			countradares_favoritos = relTable.countWithCriteria(criteria);
		}
		return countradares_favoritos;
	}

    /**
     * Returns the held list or null, never querying; radares_favoritosWithoutFetch does the same.
     */
    public java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> getRadaresFavoritosWithoutFetch()
	{
		return getValueAsArray(thisTable.radares_favoritosRelationship);
	}

    /**
     * Queries every time, with no use of the held list, and leaves that list as it was.
     */
    public java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> retrieveRadares_favoritos()
	{
		return RadarFavoritoTable.getCurrent().findWithColumn(RadarFavoritoTable.getCurrent().columnRadarId, getOid());
	}

    public java.util.ArrayList<com.zenmeren.alphabet.model.RadarFavorito> radares_favoritosWithoutFetch()
	{
		return getValueAsArray(thisTable.radares_favoritosRelationship);
	}


}
