package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/** Abstract definition of EstablecimientoFavorito model. */
public abstract class BaseEstablecimientoFavorito extends BaseTableObject {
	/**
	 * This cast relies on table having been set by the super constructor before field initializers
	 * run.
	 */
	private BaseEstablecimientoFavoritoTable thisTable = (BaseEstablecimientoFavoritoTable)table;

	
/** Default creator. */
	public BaseEstablecimientoFavorito() {
		super(EstablecimientoFavoritoTable.getCurrent());
	}

/** Oid getter as plain type. */
	public Long getOid() {
		MDFTableKey tableKey= (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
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
		valuesByColumn.put(thisTable.columnOid, value==null ? null : new MDFTableKey(value,thisTable));
	}

	/** Oid setter.
	 * @param value Value to set.
	 */
	public void setOidWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnOid, value);
	}

	/** EstablecimientoId getter, falling back to the in-memory Establecimiento. */
	public Long getEstablecimientoId() {
		// Without a stored foreign key, this uses the oid of the Establecimiento held in memory.
		// That covers one set through setEstablecimiento while it had no oid and was saved later.
		MDFTableKey tableKey= (MDFTableKey)valuesByColumn.get(thisTable.columnEstablecimientoId);
		if (tableKey==null) {
			Establecimiento value = (Establecimiento)getValue(thisTable.establecimientoRelationship);
			return value!=null ? value.getOid() : null;
		} else {
			return tableKey.getValue();
		}
	}

	/** EstablecimientoId getter as MDFTableKey. */
	public MDFTableKey getEstablecimientoIdAsMDFTableKey() {
		return (MDFTableKey)valuesByColumn.get(thisTable.columnEstablecimientoId);
	}

	/** EstablecimientoId setter.
	 * @param value Value to set.
	 */
	public void setEstablecimientoId(Long value) {
		// The key is bound to EstablecimientoTable, not this table, because it refers to an
		// Establecimiento row.
		valuesByColumn.put(thisTable.columnEstablecimientoId, value==null ? null : new MDFTableKey(value,EstablecimientoTable.getCurrent()));
		// Clears the cached Establecimiento so that getEstablecimiento does not return an object
		// for the previous id.
		setValue(thisTable.establecimientoRelationship, null);
	}

	/** EstablecimientoId setter.
	 * @param value Value to set.
	 */
	public void setEstablecimientoIdWithMDFTableKey(MDFTableKey value) {
		valuesByColumn.put(thisTable.columnEstablecimientoId, value);
		// As with setEstablecimientoId, the cached object is cleared so that the next
		// getEstablecimiento reflects the new key.
		setValue(thisTable.establecimientoRelationship, null);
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

	/** Establecimiento setter.
	 * @param aEstablecimiento Establecimiento instance to set.
	 */
	public void setEstablecimiento(Establecimiento aEstablecimiento) {
		// setEstablecimientoId clears the cached relationship, so the object must be set again
		// afterwards at the end of this method. Reversing the order would drop it.
		if (aEstablecimiento==null) {
			setEstablecimientoId(null);
		} else {
			setEstablecimientoId(aEstablecimiento.getOid());
		}
		if (checkRelationshipFieldChanges) addChangedRelationshipField("establecimiento",aEstablecimiento);
		// If aEstablecimiento has no oid yet, the key column is null and getEstablecimientoId
		// reads the id from this object instead.
		setValue(thisTable.establecimientoRelationship, aEstablecimiento);
	}

	/** Establecimiento getter.
	 * @return Establecimiento instance to get.
	 */
	public Establecimiento getEstablecimiento() {
		Establecimiento value = (Establecimiento)getValue(thisTable.establecimientoRelationship);
		Long anId = getEstablecimientoId();
		if (value!=null) {
			// The cached object is returned only while its oid matches the current id. Otherwise
			// it is dropped and the row is looked up again.
			if (anId==null ? value.getOid()==null : anId.equals(value.getOid())) {
				return value;
			} else {
				setValue(thisTable.establecimientoRelationship, null);
			}
		}
		if (anId != null) {
			// The lookup result is cached even when it is null, and it is returned as is.
			value=(Establecimiento)EstablecimientoTable.getCurrent().findOneByPk(anId);
			setValue(thisTable.establecimientoRelationship, value);
			return value;
		} else {
			return null;
		}
	}

	/** Establecimiento getter but only if already in memory.
	 * @return Establecimiento instance to get.
	 */
	public Establecimiento getEstablecimientoWithoutFetch() {
		Establecimiento value = (Establecimiento)getValue(thisTable.establecimientoRelationship);
		return value;
	}


	/** Parcelable CREATOR */
	public static final Parcelable.Creator<EstablecimientoFavorito> CREATOR
      = new Parcelable.Creator<EstablecimientoFavorito>() {

		@Override
		public EstablecimientoFavorito createFromParcel(Parcel source) {
			EstablecimientoFavorito obj = new EstablecimientoFavorito();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public EstablecimientoFavorito[] newArray(int size) {
			return new EstablecimientoFavorito[size];
		}
		
	};
	

}
