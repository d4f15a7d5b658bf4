package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

/**
 * Base entity for a row of the PuntoRecargaTipoEnchufe table. Every field lives in valuesByColumn
 * keyed by its column, and each foreign key id is kept next to a cached related object that the
 * relationship getters check against it.
 */
public abstract class BasePuntoRecargaTipoEnchufe extends BaseTableObject {

	private BasePuntoRecargaTipoEnchufeTable thisTable;
	
    /**
     * Constructor
     */
    public BasePuntoRecargaTipoEnchufe() {

		super(PuntoRecargaTipoEnchufeTable.getCurrent());
		// The table is set by the super constructor, so this cast must come after it. It only
		// succeeds if the current table extends BasePuntoRecargaTipoEnchufeTable.
		thisTable = (BasePuntoRecargaTipoEnchufeTable) table;
	}

	/**
     * Returns the field oid as Long.
     *
     * @return the field oid as Long
     */
    public Long getOid() {

		MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
		return key == null ? null : key.getValue();
	}

    /**
     * Returns the field oid as MDFTableKey.
     *
     * @return the field oid as MDFTableKey
     */
    public MDFTableKey getOidAsMDFTableKey() {

		return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
	}

    /**
     * Sets the field oid.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field oid
     */
    public void setOid(Long value) {

		// The own primary key is built against this table, while the foreign key setters build
		// theirs against the related table.
		valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
	}

    /**
     * Sets the field oid.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field oid as MDFTableKey
     */
    public void setOidWithMDFTableKey(MDFTableKey value) {

		valuesByColumn.put(thisTable.columnOid, value);
	}

	/**
     * Returns the field puntoRecargaId as Long.
     *
     * @return the field puntoRecargaId as Long
     */
    public Long getPuntoRecargaId() {

		MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnPuntoRecargaId);
		// With no stored key, the id comes from the cached related object, so an object attached
		// without a key still reports its oid.
		if (key == null) {
			PuntoRecarga rel = (PuntoRecarga) getValue(thisTable.puntoRecargaRelationship);
			return rel != null ? rel.getOid() : null;
		}
		else {
			return key.getValue();
		}
	}

    /**
     * Returns the field puntoRecargaId as MDFTableKey.
     *
     * @return the field puntoRecargaId as MDFTableKey
     */
    public MDFTableKey getPuntoRecargaIdAsMDFTableKey() {

		return (MDFTableKey) valuesByColumn.get(thisTable.columnPuntoRecargaId);
	}

    /**
     * Sets the field puntoRecargaId.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field puntoRecargaId
     */
    public void setPuntoRecargaId(Long value) {

		valuesByColumn.put(thisTable.columnPuntoRecargaId, value == null ? null : new MDFTableKey(value, PuntoRecargaTable.getCurrent()));
		// The cached object is dropped so that getPuntoRecarga loads the row for the new id
		// instead of returning the old one.
		setValue(thisTable.puntoRecargaRelationship, null);
	}

    /**
     * Sets the field puntoRecargaId.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field puntoRecargaId as MDFTableKey
     */
    public void setPuntoRecargaIdWithMDFTableKey(MDFTableKey value) {

		valuesByColumn.put(thisTable.columnPuntoRecargaId, value);
		// Same cache reset as setPuntoRecargaId, for callers that already hold a key.
		setValue(thisTable.puntoRecargaRelationship, null);
	}

	/**
     * Returns the field tipoEnchufeId as Long.
     *
     * @return the field tipoEnchufeId as Long
     */
    public Long getTipoEnchufeId() {

		MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnTipoEnchufeId);
		if (key == null) {
			TipoEnchufe rel = (TipoEnchufe) getValue(thisTable.tipoEnchufeRelationship);
			return rel != null ? rel.getOid() : null;
		}
		else {
			return key.getValue();
		}
	}

    /**
     * Returns the field tipoEnchufeId as MDFTableKey.
     *
     * @return the field tipoEnchufeId as MDFTableKey
     */
    public MDFTableKey getTipoEnchufeIdAsMDFTableKey() {

		return (MDFTableKey) valuesByColumn.get(thisTable.columnTipoEnchufeId);
	}

    /**
     * Sets the field tipoEnchufeId.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field tipoEnchufeId
     */
    public void setTipoEnchufeId(Long value) {

		valuesByColumn.put(thisTable.columnTipoEnchufeId, value == null ? null : new MDFTableKey(value, TipoEnchufeTable.getCurrent()));
		// The cached object is dropped so that getTipoEnchufe loads the row for the new id.
		setValue(thisTable.tipoEnchufeRelationship, null);
	}

    /**
     * Sets the field tipoEnchufeId.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field tipoEnchufeId as MDFTableKey
     */
    public void setTipoEnchufeIdWithMDFTableKey(MDFTableKey value) {

		valuesByColumn.put(thisTable.columnTipoEnchufeId, value);
		setValue(thisTable.tipoEnchufeRelationship, null);
	}

	/**
     * Returns the field tipovehiculo as String.
     *
     * @return the field tipovehiculo as String
     */
    public String getTipoVehiculo() {

		return (String) valuesByColumn.get(thisTable.columnTipoVehiculo);
	}

    /**
     * Sets the field tipovehiculo.
     *
     * @param value The value for field tipovehiculo
     */
    public void setTipoVehiculo(String value) {

		valuesByColumn.put(thisTable.columnTipoVehiculo, value);
	}

	/**
     * Returns the field status as String.
     *
     * @return the field status as String
     */
    public String getStatus() {

		return (String) valuesByColumn.get(thisTable.columnStatus);
	}

    /**
     * Sets the field status.
     *
     * @param value The value for field status
     */
    public void setStatus(String value) {

		valuesByColumn.put(thisTable.columnStatus, value);
	}

	/**
     * Returns the field useralta as Long.
     *
     * @return the field useralta as Long
     */
    public Long getUseralta() {

		return (Long) valuesByColumn.get(thisTable.columnUseralta);
	}

    /**
     * Sets the field useralta.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field useralta
     */
    public void setUseralta(Long value) {

		valuesByColumn.put(thisTable.columnUseralta, value);
	}

	/**
     * Returns the field usermod as Long.
     *
     * @return the field usermod as Long
     */
    public Long getUsermod() {

		return (Long) valuesByColumn.get(thisTable.columnUsermod);
	}

    /**
     * Sets the field usermod.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field usermod
     */
    public void setUsermod(Long value) {

		valuesByColumn.put(thisTable.columnUsermod, value);
	}

	/**
     * Returns the field userbaja as Long.
     *
     * @return the field userbaja as Long
     */
    public Long getUserbaja() {

		return (Long) valuesByColumn.get(thisTable.columnUserbaja);
	}

    /**
     * Sets the field userbaja.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field userbaja
     */
    public void setUserbaja(Long value) {

		valuesByColumn.put(thisTable.columnUserbaja, value);
	}

	/**
     * Returns the field fechaalta as Integer.
     *
     * @return the field fechaalta as Integer
     */
    public Integer getFechaalta() {

		return (Integer) valuesByColumn.get(thisTable.columnFechaalta);
	}

    /**
     * Sets the field fechaalta.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field fechaalta
     */
    public void setFechaalta(Integer value) {

		valuesByColumn.put(thisTable.columnFechaalta, value);
	}

	/**
     * Returns the field fechamod as Integer.
     *
     * @return the field fechamod as Integer
     */
    public Integer getFechamod() {

		return (Integer) valuesByColumn.get(thisTable.columnFechamod);
	}

    /**
     * Sets the field fechamod.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field fechamod
     */
    public void setFechamod(Integer value) {

		valuesByColumn.put(thisTable.columnFechamod, value);
	}

	/**
     * Returns the field fechabaja as Integer.
     *
     * @return the field fechabaja as Integer
     */
    public Integer getFechabaja() {

		return (Integer) valuesByColumn.get(thisTable.columnFechabaja);
	}

    /**
     * Sets the field fechabaja.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field fechabaja
     */
    public void setFechabaja(Integer value) {

		valuesByColumn.put(thisTable.columnFechabaja, value);
	}

	/**
     * Returns the field sin_version as Integer.
     *
     * @return the field sin_version as Integer
     */
    public Integer getSinVersion() {

		return (Integer) valuesByColumn.get(thisTable.columnSinVersion);
	}

    /**
     * Sets the field sin_version.
     * <p>Warning: Modify this method at your own risk</p>
     *
     * @param value The value for field sin_version
     */
    public void setSinVersion(Integer value) {

		valuesByColumn.put(thisTable.columnSinVersion, value);
	}

    public void setPuntoRecarga(PuntoRecarga aPuntoRecarga) {

		if (aPuntoRecarga == null) {
			// The cast picks the Long overload, because a bare null would match both setters and
			// not compile.
			setPuntoRecargaId((Long)null);
		}
		else {
			setPuntoRecargaId(aPuntoRecarga.getOid());
		}
		// This must run after the id setter, since that setter clears the cached object. Reversing
		// the order would leave no cached object.
		if (checkRelationshipFieldChanges) addChangedRelationshipField("puntoRecarga", aPuntoRecarga);
		setValue(thisTable.puntoRecargaRelationship, aPuntoRecarga);
	}

	public PuntoRecarga getPuntoRecarga() {

		PuntoRecarga rel = (PuntoRecarga) getValue(thisTable.puntoRecargaRelationship);
		Long id = getPuntoRecargaId();
		if (rel != null) {
			// The cached object is returned only while its oid equals the stored id. After a key
			// change it is discarded and reloaded.
			if (rel.getOid() == null ? id == null : rel.getOid().equals(id)) {
				return rel;
			}
			else {
				setValue(thisTable.puntoRecargaRelationship, null);
			}
		}
		if (id != null) {
			// If no row has this id, null is cached and returned, and the next call queries again.
			rel = (PuntoRecarga) PuntoRecargaTable.getCurrent().findOneByPk(id);
			setValue(thisTable.puntoRecargaRelationship, rel);
			return rel;
		}
		else {
			return null;
		}
	}

	/**
	 * Gets relationship without checking PK in entity instance
	 */
	public PuntoRecarga getPuntoRecargaWithoutFetch() {

		// Returns whatever is cached, even if it no longer matches the stored id, and never
		// queries the table.
		return (PuntoRecarga) getValue(thisTable.puntoRecargaRelationship);
	}
	
	public void setTipoEnchufe(TipoEnchufe aTipoEnchufe) {

		if (aTipoEnchufe == null) {
			setTipoEnchufeId((Long)null);
		}
		else {
			setTipoEnchufeId(aTipoEnchufe.getOid());
		}
		if (checkRelationshipFieldChanges) addChangedRelationshipField("tipoEnchufe", aTipoEnchufe);
		// The cache is set after the id setter cleared it. See setPuntoRecarga.
		setValue(thisTable.tipoEnchufeRelationship, aTipoEnchufe);
	}

	public TipoEnchufe getTipoEnchufe() {

		TipoEnchufe rel = (TipoEnchufe) getValue(thisTable.tipoEnchufeRelationship);
		Long id = getTipoEnchufeId();
		if (rel != null) {
			// The cached object is reused only when its oid matches the stored id.
			if (rel.getOid() == null ? id == null : rel.getOid().equals(id)) {
				return rel;
			}
			else {
				setValue(thisTable.tipoEnchufeRelationship, null);
			}
		}
		if (id != null) {
			// If no row has this id, null is cached and returned, and the next call queries again.
			rel = (TipoEnchufe) TipoEnchufeTable.getCurrent().findOneByPk(id);
			setValue(thisTable.tipoEnchufeRelationship, rel);
			return rel;
		}
		else {
			return null;
		}
	}

	/**
	 * Gets relationship without checking PK in entity instance
	 */
	public TipoEnchufe getTipoEnchufeWithoutFetch() {

		// Returns whatever is cached, even if it no longer matches the stored id, and never
		// queries the table.
		return (TipoEnchufe) getValue(thisTable.tipoEnchufeRelationship);
	}
	
    /**
     * Builds the concrete PuntoRecargaTipoEnchufe through its no-argument constructor, so that
     * subclass must keep one. All fields are then read back from the parcel.
     */
    public static final Parcelable.Creator<PuntoRecargaTipoEnchufe> CREATOR = new Parcelable.Creator<PuntoRecargaTipoEnchufe>() {
    	@Override
    	public PuntoRecargaTipoEnchufe createFromParcel(Parcel in) {
    		PuntoRecargaTipoEnchufe instance = new PuntoRecargaTipoEnchufe();
    		instance.readFromParcel(in);
    		return instance;
    	}

    	@Override
    	public PuntoRecargaTipoEnchufe[] newArray(int size) {
    		return new PuntoRecargaTipoEnchufe[size];
    	}
    };
}
