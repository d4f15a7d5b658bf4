/*
 * Defines the AppInfo record as a column-backed object: every property lives in the inherited
 * valuesByColumn map, keyed by the column objects of the table captured in thisTable. A new
 * instance binds to whatever AppInfoTable.getCurrent() returns, which is the most recently
 * constructed AppInfoTable, so records depend on that table having been built first. The primary
 * key is stored wrapped in an MDFTableKey tied to the table, while the other columns hold plain
 * strings, integers or longs. AppInfoTable.getApplicationAppInfo returns one of these records and
 * reads its Android update frequency.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.MDFTableKey;

public abstract class BaseAppInfo extends BaseTableObject {

    /**
     * Unparcelling goes through the no-arg constructor, so the new object is bound to the current
     * AppInfoTable before readFromParcel fills in its values.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR
            = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            AppInfo obj = new AppInfo();
            obj.readFromParcel(in);
            return obj;
        }

        @Override
        public AppInfo[] newArray(int size) {
            // newArray only allocates, and its slots start as null.
            return new AppInfo[size];
        }
    };

    /**
     * Field initializers run after the superclass constructor returns, so this captures the value
     * that constructor left in table; the cast gives typed access to the column fields.
     */
    private BaseAppInfoTable thisTable = (BaseAppInfoTable) table;


    public BaseAppInfo() {
        // Binding is by static lookup, so records created after a newer AppInfoTable is
        // constructed use that newer table.
        super(AppInfoTable.getCurrent());
    }

    /********** OID **********/
    public Long getOid() {
        // The key column stores an MDFTableKey, not a Long; this getter unwraps it and returns
        // null when no key is set.
        MDFTableKey internalValue = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        return internalValue == null ? null : internalValue.getValue();
    }

    /**
     * Returns the stored wrapper itself, for callers that need the key together with its table.
     */
    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value) {
        // A non-null id is wrapped together with thisTable, while null is stored as a null entry
        // rather than as a key.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        // Stores the given key as is, without checking which table it refers to.
        valuesByColumn.put(thisTable.columnOid, value);
    }

    /********** Name **********/
    public String getName() { return (String)valuesByColumn.get(thisTable.columnName); }
    /**
     * Each accessor pair from here on reads or writes one map entry keyed by its column; getters
     * cast to the column's Java type and return null when nothing is stored.
     */
    public void setName(String value) { valuesByColumn.put(thisTable.columnName, value); }

    /********** AppUrl **********/
    public String getAppUrl() { return (String)valuesByColumn.get(thisTable.columnAppUrl); }
    public void setAppUrl(String value) { valuesByColumn.put(thisTable.columnAppUrl, value); }

    /********** LegalInfo **********/
    public String getLegalInfo() { return (String)valuesByColumn.get(thisTable.columnLegalInfo); }
    public void setLegalInfo(String value) { valuesByColumn.put(thisTable.columnLegalInfo, value); }

    /********** GooglePlayDescription **********/
    public String getGooglePlayDescription() { return (String)valuesByColumn.get(thisTable.columnGooglePlayDescription); }
    public void setGooglePlayDescription(String value) { valuesByColumn.put(thisTable.columnGooglePlayDescription, value); }

    /********** AppstoreDescription **********/
    public String getAppstoreDescription() { return (String)valuesByColumn.get(thisTable.columnAppstoreDescription); }
    public void setAppstoreDescription(String value) { valuesByColumn.put(thisTable.columnAppstoreDescription, value); }

    /********** ShareSavingsMessage **********/
    public String getShareSavingsMessage() { return (String)valuesByColumn.get(thisTable.columnShareSavingsMessage); }
    public void setShareSavingsMessage(String value) { valuesByColumn.put(thisTable.columnShareSavingsMessage, value); }

    /********** UpdateFrequencyAndroid **********/
    public Integer getUpdateFrequencyAndroid() { return (Integer)valuesByColumn.get(thisTable.columnUpdateFrequencyAndroid); }
    /**
     * AppInfoTable.getApplicationInfoTimeBetweenSynchronizations returns this column as an int and
     * falls back to 60 when it is null.
     */
    public void setUpdateFrequencyAndroid(Integer value) { valuesByColumn.put(thisTable.columnUpdateFrequencyAndroid, value); }

    /********** UpdateFrequencyIos **********/
    public Integer getUpdateFrequencyIos() { return (Integer)valuesByColumn.get(thisTable.columnUpdateFrequencyIos); }
    public void setUpdateFrequencyIos(Integer value) { valuesByColumn.put(thisTable.columnUpdateFrequencyIos, value); }

    /********** NumChecksRemoteAndroid **********/
    public Integer getNumChecksRemoteAndroid() { return (Integer)valuesByColumn.get(thisTable.columnNumChecksRemoteAndroid); }
    public void setNumChecksRemoteAndroid(Integer value) { valuesByColumn.put(thisTable.columnNumChecksRemoteAndroid, value); }

    /********** NumChecksRemoteIos **********/
    public Integer getNumChecksRemoteIos() { return (Integer)valuesByColumn.get(thisTable.columnNumChecksRemoteIos); }
    public void setNumChecksRemoteIos(Integer value) { valuesByColumn.put(thisTable.columnNumChecksRemoteIos, value); }

    /********** ConsultaPuntosUrl **********/
    public String getConsultaPuntosUrl() { return (String)valuesByColumn.get(thisTable.columnConsultaPuntosUrl); }
    public void setConsultaPuntosUrl(String value) { valuesByColumn.put(thisTable.columnConsultaPuntosUrl, value); }

    /********** Telefono24h **********/
    public String getTelefono24h() { return (String)valuesByColumn.get(thisTable.columnTelefono24h); }
    public void setTelefono24h(String value) { valuesByColumn.put(thisTable.columnTelefono24h, value); }

    /********** EnlaceGuiaConductor **********/
    public String getEnlaceGuiaConductor() { return (String)valuesByColumn.get(thisTable.columnEnlaceGuiaConductor); }
    public void setEnlaceGuiaConductor(String value) { valuesByColumn.put(thisTable.columnEnlaceGuiaConductor, value); }

    /********** TelefonoGestionMultas **********/
    public String getTelefonoGestionMultas() { return (String)valuesByColumn.get(thisTable.columnTelefonoGestionMultas); }
    public void setTelefonoGestionMultas(String value) { valuesByColumn.put(thisTable.columnTelefonoGestionMultas, value); }

    /********** MailGestionMultas **********/
    public String getMailGestionMultas() { return (String)valuesByColumn.get(thisTable.columnMailGestionMultas); }
    public void setMailGestionMultas(String value) { valuesByColumn.put(thisTable.columnMailGestionMultas, value); }

    /********** Status **********/
    public String getStatus() { return (String)valuesByColumn.get(thisTable.columnStatus); }
    public void setStatus(String value) { valuesByColumn.put(thisTable.columnStatus, value); }

    /********** Useralta **********/
    public Long getUseralta() { return (Long)valuesByColumn.get(thisTable.columnUseralta); }
    /**
     * The Useralta, Usermod and Userbaja columns hold Long values, while the Fecha columns below
     * hold Integer values; setters store whatever is passed, including null.
     */
    public void setUseralta(Long value) { valuesByColumn.put(thisTable.columnUseralta, value); }

    /********** Usermod **********/
    public Long getUsermod() { return (Long)valuesByColumn.get(thisTable.columnUsermod); }
    public void setUsermod(Long value) { valuesByColumn.put(thisTable.columnUsermod, value); }

    /********** Userbaja **********/
    public Long getUserbaja() { return (Long)valuesByColumn.get(thisTable.columnUserbaja); }
    public void setUserbaja(Long value) { valuesByColumn.put(thisTable.columnUserbaja, value); }

    /********** Fechaalta **********/
    public Integer getFechaalta() { return (Integer)valuesByColumn.get(thisTable.columnFechaalta); }
    public void setFechaalta(Integer value) { valuesByColumn.put(thisTable.columnFechaalta, value); }

    /********** Fechamod **********/
    public Integer getFechamod() { return (Integer)valuesByColumn.get(thisTable.columnFechamod); }
    public void setFechamod(Integer value) { valuesByColumn.put(thisTable.columnFechamod, value); }

    /********** Fechabaja **********/
    public Integer getFechabaja() { return (Integer)valuesByColumn.get(thisTable.columnFechabaja); }
    public void setFechabaja(Integer value) { valuesByColumn.put(thisTable.columnFechabaja, value); }

    /********** SinVersion **********/
    public Integer getSinVersion() { return (Integer)valuesByColumn.get(thisTable.columnSinVersion); }
    /**
     * As with every other column, a null SinVersion is stored as a null map entry and read back as
     * null.
     */
    public void setSinVersion(Integer value) { valuesByColumn.put(thisTable.columnSinVersion, value); }

}
