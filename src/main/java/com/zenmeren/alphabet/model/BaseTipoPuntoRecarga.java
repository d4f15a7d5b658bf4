/*
 * Holds one TipoPuntoRecarga record as values in the inherited valuesByColumn map, keyed by the
 * column objects of the current TipoPuntoRecargaTable, with typed getters and setters that cast on
 * the way out. The oid is stored as an MDFTableKey tied to the table. The puntosRecarga
 * relationship is fetched by oid on first access and cached through setValue, and its count is
 * cached in a separate field. Changes to the relationship list are recorded only while
 * checkRelationshipFieldChanges is true.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

abstract public class BaseTipoPuntoRecarga extends BaseTableObject {

  /**
   * Parcel rebuilding goes through the no-arg constructor, so the object is bound to the current
   * table before readFromParcel fills it.
   */
  public static final Parcelable.Creator<TipoPuntoRecarga> CREATOR = new Parcelable.Creator<TipoPuntoRecarga>() {
    public TipoPuntoRecarga createFromParcel( Parcel in ) {
      TipoPuntoRecarga object = new TipoPuntoRecarga();
      object.readFromParcel( in );
      return object;
    }

    public TipoPuntoRecarga[] newArray( int size ) {
      return new TipoPuntoRecarga[ size ];
    }
  };

  private BaseTipoPuntoRecargaTable thisTable;

  public BaseTipoPuntoRecarga() {
    super( TipoPuntoRecargaTable.getCurrent() );
    // The cast requires TipoPuntoRecargaTable.getCurrent() to be a BaseTipoPuntoRecargaTable, and
    // every accessor depends on thisTable's column fields.
    thisTable = (BaseTipoPuntoRecargaTable) table;
  }

  /**
   * Unwraps the stored MDFTableKey; it is null both when no oid was set and when setOid(null)
   * stored a null entry.
   */
  public Long getOid() {
    MDFTableKey tableKey = (MDFTableKey) valuesByColumn.get( thisTable.columnOid );
    return tableKey == null ? null : tableKey.getValue();
  }

  public MDFTableKey getOidAsMDFTableKey() {
    return (MDFTableKey) valuesByColumn.get( thisTable.columnOid );
  }

  /**
   * Wraps the raw id in a key bound to this table, so getOidAsMDFTableKey returns that wrapper.
   */
  public void setOid( Long value ) {
    valuesByColumn.put( thisTable.columnOid, value == null ? null : new MDFTableKey( value, thisTable ) );
  }

  public void setOidWithMDFTableKey( MDFTableKey value ) {
    valuesByColumn.put( thisTable.columnOid, value );
  }

  public String getNombre() {
    return (String) valuesByColumn.get( thisTable.columnNombre );
  }

  public void setNombre( String value ) {
    valuesByColumn.put( thisTable.columnNombre, value );
  }

  public String getStatus() {
    return (String) valuesByColumn.get( thisTable.columnStatus );
  }

  public void setStatus( String value ) {
    valuesByColumn.put( thisTable.columnStatus, value );
  }

  public Long getUseralta() {
    return (Long) valuesByColumn.get( thisTable.columnUseralta );
  }

  public void setUseralta( Long value ) {
    valuesByColumn.put( thisTable.columnUseralta, value );
  }

  public Long getUsermod() {
    return (Long) valuesByColumn.get( thisTable.columnUsermod );
  }

  public void setUsermod( Long value ) {
    valuesByColumn.put( thisTable.columnUsermod, value );
  }

  public Long getUserbaja() {
    return (Long) valuesByColumn.get( thisTable.columnUserbaja );
  }

  public void setUserbaja( Long value ) {
    valuesByColumn.put( thisTable.columnUserbaja, value );
  }

  /**
   * The audit dates are stored as Integer values, matching the Integer getters and setters.
   */
  public Integer getFechaalta() {
    return (Integer) valuesByColumn.get( thisTable.columnFechaalta );
  }

  public void setFechaalta( Integer value ) {
    valuesByColumn.put( thisTable.columnFechaalta, value );
  }

  public Integer getFechamod() {
    return (Integer) valuesByColumn.get( thisTable.columnFechamod );
  }

  public void setFechamod( Integer value ) {
    valuesByColumn.put( thisTable.columnFechamod, value );
  }

  public Integer getFechabaja() {
    return (Integer) valuesByColumn.get( thisTable.columnFechabaja );
  }

  public void setFechabaja( Integer value ) {
    valuesByColumn.put( thisTable.columnFechabaja, value );
  }

  public Integer getSinVersion() {
    return (Integer) valuesByColumn.get( thisTable.columnSinVersion );
  }

  public void setSinVersion( Integer value ) {
    valuesByColumn.put( thisTable.columnSinVersion, value );
  }
  
  /**
   * Only getPuntosRecargaCount assigns this, so once a count is stored, later add, remove or set
   * calls on the list do not change it.
   */
  private Integer countpuntosRecarga;

  public void setPuntosRecarga( ArrayList<PuntoRecarga> values ) {
    if ( checkRelationshipFieldChanges ) addChangedRelationshipField( "puntosRecarga", values );
    setValue( thisTable.puntosRecargaRelationship, values );
  }

  /**
   * Reads the stored list without fetching, so if the relation was never loaded, the result is a
   * new list holding only this element rather than the rows already in the database.
   */
  public void addPuntoRecarga( PuntoRecarga element ) {
    ArrayList<PuntoRecarga> values = (ArrayList<PuntoRecarga>) getValueAsArray( thisTable.puntosRecargaRelationship );
    if ( values == null ) {
      values = new ArrayList<PuntoRecarga>();
      setValue( thisTable.puntosRecargaRelationship, values );
    }
    values.add( element );
    if ( checkRelationshipFieldChanges ) addChangedRelationshipField( "puntosRecarga", values );
  }
  
  public void removePuntoRecarga( PuntoRecarga element ) {
    ArrayList<PuntoRecarga> values = (ArrayList<PuntoRecarga>) getValueAsArray( thisTable.puntosRecargaRelationship );
    if ( values != null ) {
      values.remove( element );
      if ( checkRelationshipFieldChanges ) addChangedRelationshipField( "puntosRecarga", values );
    }
  }

  /**
   * For a saved object, the first call fetches rows whose columnTipoPuntoRecargaId equals the oid
   * and caches them, with change tracking switched off so the load is not recorded as a change,
   * then restores the caller's flag. For an object with no oid, the returned empty list is not
   * stored, so elements added to it are lost; use addPuntoRecarga instead.
   */
  public ArrayList<PuntoRecarga> getPuntosRecarga() {
    ArrayList<PuntoRecarga> values = (ArrayList<PuntoRecarga>) getValueAsArray( thisTable.puntosRecargaRelationship );
    if ( values == null ) {
      if ( getOid() != null ) {
        boolean oldValue = checkRelationshipFieldChanges;
        checkRelationshipFieldChanges = false;
        values = retrievePuntosRecarga();
        setValue( thisTable.puntosRecargaRelationship, values );
        checkRelationshipFieldChanges = oldValue;
      } else {
        values = new ArrayList<PuntoRecarga>();
      }
    }
    return values;
  }
  
  /**
   * Counts PuntoRecarga rows through countWithCriteria on first call; an object with no oid passes
   * null as the value to match.
   */
  public int getPuntosRecargaCount() {
    if ( countpuntosRecarga == null ) {
      PuntoRecargaTable relTable = PuntoRecargaTable.getCurrent();
      Criteria criteria = new Criteria( relTable );
      criteria.addWhereEquals( relTable.columnTipoPuntoRecargaId, getOid() );
      countpuntosRecarga = relTable.countWithCriteria( criteria );
    }
    return countpuntosRecarga;
  }

  /**
   * Returns null if the relation was never loaded or set, and never queries the database.
   */
  public ArrayList<PuntoRecarga> getPuntosRecargaWithoutFetch() {
    return (ArrayList<PuntoRecarga>) getValueAsArray( thisTable.puntosRecargaRelationship );
  }

  /**
   * Always queries, bypassing and not updating the cached list.
   */
  public ArrayList<PuntoRecarga> retrievePuntosRecarga() {
    return PuntoRecargaTable.getCurrent().findWithColumn( PuntoRecargaTable.getCurrent().columnTipoPuntoRecargaId, getOid() );
  }

  public ArrayList<PuntoRecarga> puntosRecargaWithoutFetch() {
    return (ArrayList<PuntoRecarga>) getValueAsArray( thisTable.puntosRecargaRelationship );
  }
}
