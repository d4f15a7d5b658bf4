/*
 * Row object for the taller category info table. Each getter and setter reads or writes the
 * inherited valuesByColumn map through the column objects of the BaseTallerCategoriaInfoTable
 * captured in the constructor. The oid is stored wrapped in an MDFTableKey. The icon has both a
 * remote value and a local path column, which getIconLocalFile combines into a File. CREATOR
 * rebuilds TallerCategoriaInfo instances from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;

/**
 * Class with field properties as defined in Metadata
 */
public abstract class BaseTallerCategoriaInfo extends BaseTableObject {

    /**
     * Typed copy of the superclass table so accessors can reach the category info column fields
     * directly.
     */
    private BaseTallerCategoriaInfoTable thisTable;

    public BaseTallerCategoriaInfo() {
        // Always binds to the current TallerCategoriaInfoTable; the cast below requires that table
        // to be a BaseTallerCategoriaInfoTable.
        super(TallerCategoriaInfoTable.getCurrent());
        thisTable = (BaseTallerCategoriaInfoTable) table;
    }

    /**
     * Getters for fields
     */

    public Long getOid() {
        // Unwraps the stored key; returns null when no oid has been set.
        MDFTableKey key = (MDFTableKey) valuesByColumn.get(thisTable.columnOid);
        return key == null ? null : key.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {return (MDFTableKey) valuesByColumn.get(thisTable.columnOid);}

    /**
     * Setters for fields
     */

    public void setOid(Long value) {
        // setOid(7L) stores MDFTableKey(7, table), and getOid then returns 7; null clears the
        // column.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {valuesByColumn.put(thisTable.columnOid, value);}

    /**
     * Getters for fields
     */

    public Integer getTallerCategoriaId() {return (Integer) valuesByColumn.get(thisTable.columnTallerCategoriaId);}

    /**
     * Setters for fields
     */

    public void setTallerCategoriaId(Integer value) {valuesByColumn.put(thisTable.columnTallerCategoriaId, value);}

    /**
     * Getters for fields
     */

    public String getTallerCategoriaInfo() {return (String) valuesByColumn.get(thisTable.columnTallerCategoriaInfo);}

    /**
     * Setters for fields
     */

    public void setTallerCategoriaInfo(String value) {valuesByColumn.put(thisTable.columnTallerCategoriaInfo, value);}

    /**
     * Getters for fields
     */

    public String getIcon() {return (String) valuesByColumn.get(thisTable.columnIcon);}

    /**
     * Prefers the local path column when it is set, without checking that the file exists.
     * Otherwise it asks MDFFileManager to map the icon value to a file, and it returns null only
     * when both columns are null. For example, with a local path of "/data/icon.png" the result is
     * that File, whatever the icon column holds.
     */
    public File getIconLocalFile() {
        return getIconLocalPath() != null ? new File(getIconLocalPath()) :
                getIcon() != null ? MDFFileManager.getInstance().getFileForMDFUrl(getIcon()) :
                null;
    }

    /**
     * Setters for fields
     */

    public void setIconLocalPath(String value) {valuesByColumn.put(thisTable.columnIconLocalPath, value);}

    /**
     * Separate column from getIcon; setIcon leaves it untouched, so a stale local path still wins
     * in getIconLocalFile until it is cleared.
     */
    public String getIconLocalPath() {return (String) valuesByColumn.get(thisTable.columnIconLocalPath);}

    public void setIcon(String value) {valuesByColumn.put(thisTable.columnIcon, value);}

    /**
     * Getters for fields
     */

    public String getStatus() {return (String) valuesByColumn.get(thisTable.columnStatus);}

    /**
     * Setters for fields
     */

    public void setStatus(String value) {valuesByColumn.put(thisTable.columnStatus, value);}

    /**
     * Getters for fields
     */

    public Long getUseralta() {return (Long) valuesByColumn.get(thisTable.columnUseralta);}

    /**
     * Setters for fields
     */

    public void setUseralta(Long value) {valuesByColumn.put(thisTable.columnUseralta, value);}

    /**
     * Getters for fields
     */

    public Long getUsermod() {return (Long) valuesByColumn.get(thisTable.columnUsermod);}

    /**
     * Setters for fields
     */

    public void setUsermod(Long value) {valuesByColumn.put(thisTable.columnUsermod, value);}

    /**
     * Getters for fields
     */

    public Long getUserbaja() {return (Long) valuesByColumn.get(thisTable.columnUserbaja);}

    /**
     * Setters for fields
     */

    public void setUserbaja(Long value) {valuesByColumn.put(thisTable.columnUserbaja, value);}

    /**
     * Getters for fields
     */

    public Integer getFechaalta() {return (Integer) valuesByColumn.get(thisTable.columnFechaalta);}

    /**
     * Setters for fields
     */

    public void setFechaalta(Integer value) {valuesByColumn.put(thisTable.columnFechaalta, value);}

    /**
     * Getters for fields
     */

    public Integer getFechamod() {return (Integer) valuesByColumn.get(thisTable.columnFechamod);}

    /**
     * Setters for fields
     */

    public void setFechamod(Integer value) {valuesByColumn.put(thisTable.columnFechamod, value);}

    /**
     * Getters for fields
     */

    public Integer getFechabaja() {return (Integer) valuesByColumn.get(thisTable.columnFechabaja);}

    /**
     * Setters for fields
     */

    public void setFechabaja(Integer value) {valuesByColumn.put(thisTable.columnFechabaja, value);}

    /**
     * Getters for fields
     */

    public Integer getSinVersion() {return (Integer) valuesByColumn.get(thisTable.columnSinVersion);}

    /**
     * Setters for fields
     */

    public void setSinVersion(Integer value) {valuesByColumn.put(thisTable.columnSinVersion, value);}

    /**
     * Parcelable CREATOR
     */

    public static final Parcelable.Creator<TallerCategoriaInfo> CREATOR = new Parcelable.Creator<TallerCategoriaInfo>() {
        @Override
        public TallerCategoriaInfo createFromParcel(Parcel source) {
            // The constructor binds the new object to the current category info table before
            // readFromParcel fills its values.
            TallerCategoriaInfo element = new TallerCategoriaInfo();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public TallerCategoriaInfo[] newArray(int size) {
            // Array of nulls of the requested length, as Parcelable.Creator requires.
            return new TallerCategoriaInfo[size];
        }
    };

}
