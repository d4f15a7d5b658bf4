/*
 * Holds one vehicle-brand record as values in the inherited valuesByColumn map, each getter and
 * setter reading or writing the entry keyed by the matching DatabaseColumn of the current
 * MarcaVehiculo table. The oid is stored wrapped in an MDFTableKey and unwrapped on read. The
 * one-to-many link to TallerMarcaVehiculo rows is cached as a list through setValue and
 * getValueAsArray, fetched on first read only when the record has an oid. Edits to that list are
 * reported through addChangedRelationshipField while checkRelationshipFieldChanges is on. A
 * Parcelable creator rebuilds instances from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseMarcaVehiculo extends BaseTableObject {

	/**
	 * Rebuilds a parcelled record by creating an empty MarcaVehiculo through its no-argument
	 * constructor and then letting readFromParcel fill its values.
	 */
	public static final Parcelable.Creator<MarcaVehiculo> CREATOR = new Parcelable.Creator<MarcaVehiculo>() {

		@Override
		public MarcaVehiculo createFromParcel(Parcel in) {
			MarcaVehiculo obj = new MarcaVehiculo();
			obj.readFromParcel(in);
			return obj;
		}

		@Override
		public MarcaVehiculo[] newArray(int size) {
			return new MarcaVehiculo[size];
		}

	};

	/**
	 * Cached row count for the talleres relationship, where null means not yet queried; it is
	 * filled once by getMarcaVehiculoTalleresCount and never cleared in this class, so add and
	 * remove calls leave it unchanged.
	 */
	private Integer countmarca_vehiculo_talleres;

	/**
	 * Typed view of the inherited table, used to reach the column and relationship fields; field
	 * initializers run after the super constructor call, so this sees whatever table the
	 * superclass holds once that call returns.
	 */
	private BaseMarcaVehiculoTable thisTable = (BaseMarcaVehiculoTable)table;

	public BaseMarcaVehiculo() {
		super(MarcaVehiculoTable.getCurrent());
	}

	public Long getOid() {
		// Returns the plain Long inside the stored key, or null when no oid is set.
		MDFTableKey tableKey = (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
		return tableKey == null?null:tableKey.getValue();
	}

	public MDFTableKey getOidAsMDFTableKey() {
		return (MDFTableKey)this.valuesByColumn.get(this.thisTable.columnOid);
	}

	public void setOid(Long value) {
		// Wraps the id in a key tied to this table; a null id stores null instead of a key.
		this.valuesByColumn.put(this.thisTable.columnOid, value == null?null:new MDFTableKey(value, this.thisTable));
	}

	public void setOidWithMDFTableKey(MDFTableKey value) {
		this.valuesByColumn.put(this.thisTable.columnOid, value);
	}

	public String getNombreMarca() {
		return (String)this.valuesByColumn.get(this.thisTable.columnNombreMarca);
	}

	public void setNombreMarca(String value) {
		this.valuesByColumn.put(this.thisTable.columnNombreMarca, value);
	}

	public String getStatus() {
		return (String)this.valuesByColumn.get(this.thisTable.columnStatus);
	}

	public void setStatus(String value) {
		this.valuesByColumn.put(this.thisTable.columnStatus, value);
	}

	public Long getUseralta() {
		return (Long)this.valuesByColumn.get(this.thisTable.columnUseralta);
	}

	public void setUseralta(Long value) {
		this.valuesByColumn.put(this.thisTable.columnUseralta, value);
	}

	public Long getUsermod() {
		return (Long)this.valuesByColumn.get(this.thisTable.columnUsermod);
	}

	public void setUsermod(Long value) {
		this.valuesByColumn.put(this.thisTable.columnUsermod, value);
	}

	public Long getUserbaja() {
		return (Long)this.valuesByColumn.get(this.thisTable.columnUserbaja);
	}

	public void setUserbaja(Long value) {
		this.valuesByColumn.put(this.thisTable.columnUserbaja, value);
	}

	public Integer getFechaalta() {
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechaalta);
	}

	public void setFechaalta(Integer value) {
		this.valuesByColumn.put(this.thisTable.columnFechaalta, value);
	}

	public Integer getFechamod() {
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechamod);
	}

	public void setFechamod(Integer value) {
		this.valuesByColumn.put(this.thisTable.columnFechamod, value);
	}

	public Integer getFechabaja() {
		return (Integer)this.valuesByColumn.get(this.thisTable.columnFechabaja);
	}

	public void setFechabaja(Integer value) {
		this.valuesByColumn.put(this.thisTable.columnFechabaja, value);
	}

	public Integer getSinVersion() {
		return (Integer)this.valuesByColumn.get(this.thisTable.columnSinVersion);
	}

	public void setSinVersion(Integer value) {
		this.valuesByColumn.put(this.thisTable.columnSinVersion, value);
	}

	public void setMarcaVehiculoTalleres(ArrayList<TallerMarcaVehiculo> values) {
		// Replacing the whole list is recorded as a relationship change only while tracking is on;
		// the list is stored either way.
		if(checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("marca_vehiculo_talleres", values);
		}
		this.setValue(this.thisTable.marca_vehiculo_talleresRelationship, values);
	}

	public void addTallerMarcaVehiculo(TallerMarcaVehiculo element) {
		ArrayList<TallerMarcaVehiculo> values = (ArrayList<TallerMarcaVehiculo>)this.getValueAsArray(this.thisTable.marca_vehiculo_talleresRelationship);
		// With no cached list a new one is created and stored without first loading saved rows, so
		// it then holds only the elements added through this method.
		if(values == null) {
			values = new ArrayList<TallerMarcaVehiculo>();
			this.setValue(this.thisTable.marca_vehiculo_talleresRelationship, values);
		}
		values.add(element);
		if(checkRelationshipFieldChanges) {
			this.addChangedRelationshipField("marca_vehiculo_talleres", values);
		}
	}

	public void removeTallerMarcaVehiculo(TallerMarcaVehiculo element) {
		ArrayList<TallerMarcaVehiculo> values = (ArrayList<TallerMarcaVehiculo>)this.getValueAsArray(this.thisTable.marca_vehiculo_talleresRelationship);
		// Without a cached list there is nothing to remove from, so no change is recorded.
		if(values != null) {
			values.remove(element);
			if(checkRelationshipFieldChanges) {
				this.addChangedRelationshipField("marca_vehiculo_talleres", values);
			}
		}
	}

	public ArrayList<TallerMarcaVehiculo> getMarcaVehiculoTalleres() {
		ArrayList<TallerMarcaVehiculo> values = (ArrayList<TallerMarcaVehiculo>)this.getValueAsArray(this.thisTable.marca_vehiculo_talleresRelationship);
		// Fetches only on first access and only for a saved record; tracking is switched off
		// during the load so filling the cache is not reported as a change, then set back to its
		// previous value.
		if(values == null) {
			if(this.getOid() != null) {
				boolean oldValue = this.checkRelationshipFieldChanges;
				this.checkRelationshipFieldChanges = false;
				values = this.retrieveMarca_vehiculo_talleres();
				this.setValue(this.thisTable.marca_vehiculo_talleresRelationship, values);
				this.checkRelationshipFieldChanges = oldValue;
			} else {
				values = new ArrayList<TallerMarcaVehiculo>();
			}
		}
		return values;
	}

	public int getMarcaVehiculoTalleresCount() {
		// On the first call only, counts TallerMarcaVehiculo rows whose marca vehiculo id equals
		// this oid; later calls return the cached number even after the list has been edited.
		if(this.countmarca_vehiculo_talleres == null) {
			TallerMarcaVehiculoTable relTable = TallerMarcaVehiculoTable.getCurrent();
			Criteria criteria = new Criteria(relTable);
			criteria.addWhereEquals(relTable.columnMarcaVehiculoId, this.getOid());
			this.countmarca_vehiculo_talleres = relTable.countWithCriteria(criteria);
		}
		return this.countmarca_vehiculo_talleres.intValue();
	}

	/**
	 * Returns the cached list or null, without querying.
	 */
	public ArrayList<TallerMarcaVehiculo> getMarcaVehiculoTalleresWithoutFetch() {
		return (ArrayList<TallerMarcaVehiculo>)this.getValueAsArray(this.thisTable.marca_vehiculo_talleresRelationship);
	}

	/**
	 * Looks rows up by the marca vehiculo id column of TallerMarcaVehiculoTable; it neither reads
	 * nor updates the cached list.
	 */
	public ArrayList<TallerMarcaVehiculo> retrieveMarca_vehiculo_talleres() {
		return TallerMarcaVehiculoTable.getCurrent().findWithColumn(TallerMarcaVehiculoTable.getCurrent().columnMarcaVehiculoId, this.getOid());
	}

	/**
	 * Same result as getMarcaVehiculoTalleresWithoutFetch.
	 */
	public ArrayList<TallerMarcaVehiculo> marca_vehiculo_talleresWithoutFetch() {
		return (ArrayList<TallerMarcaVehiculo>)this.getValueAsArray(this.thisTable.marca_vehiculo_talleresRelationship);
	}


}
