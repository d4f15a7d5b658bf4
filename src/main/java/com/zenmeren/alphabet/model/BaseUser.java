/*
 * Typed accessors for a user record whose values are kept in the inherited valuesByColumn map,
 * keyed by the column descriptors of BaseUserTable. Each getter casts the stored value and each
 * setter stores the raw value. The oid is the exception: it is wrapped in an MDFTableKey bound to
 * this table. The icon can also be resolved to a local File, and CREATOR rebuilds User instances
 * from a Parcel.
 */
package com.zenmeren.alphabet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmeren.mdf.CODAccountObject;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.MDFTableKey;

import java.io.File;

public abstract class BaseUser extends CODAccountObject {

    /**
     * Field initializers run after the superclass constructor returns, so this captures the table
     * the superclass left in the inherited field, cast to BaseUserTable; any other table type
     * throws ClassCastException when the object is built.
     */
    private BaseUserTable thisTable = (BaseUserTable)table;

    public BaseUser() {
        super(UserTable.getCurrent());
    }

    /**
     * Android finds Parcelable factories through a static CREATOR field; each createFromParcel
     * makes a fresh User and fills it with readFromParcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel p) {
            User obj = new User();
            obj.readFromParcel(p);
            return obj;
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public Long getOid() {
        // The oid is stored as an MDFTableKey, so this unwraps it to a Long and returns null when
        // no key is stored.
        MDFTableKey tk = (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
        return tk == null ? null : tk.getValue();
    }

    public MDFTableKey getOidAsMDFTableKey() {
        return (MDFTableKey)valuesByColumn.get(thisTable.columnOid);
    }

    public void setOid(Long value) {
        // Wraps a non-null id in an MDFTableKey tied to this table; a null id stores an explicit
        // null entry instead of removing the key.
        valuesByColumn.put(thisTable.columnOid, value == null ? null : new MDFTableKey(value, thisTable));
    }

    public void setOidWithMDFTableKey(MDFTableKey value) {
        valuesByColumn.put(thisTable.columnOid, value);
    }

    public String getUsername() {
        return (String)valuesByColumn.get(thisTable.columnUsername);
    }

    public void setUsername(String value) {
        valuesByColumn.put(thisTable.columnUsername, value);
    }

    public String getPassword() {
        return (String)valuesByColumn.get(thisTable.columnPassword);
    }

    public void setPassword(String value) {
        valuesByColumn.put(thisTable.columnPassword, value);
    }

    public String getName() {
        return (String)valuesByColumn.get(thisTable.columnName);
    }

    public void setName(String value) {
        valuesByColumn.put(thisTable.columnName, value);
    }

    public String getLastName() {
        return (String)valuesByColumn.get(thisTable.columnLastName);
    }

    public void setLastName(String value) {
        valuesByColumn.put(thisTable.columnLastName, value);
    }

    public String getEmail() {
        return (String)valuesByColumn.get(thisTable.columnEmail);
    }

    public void setEmail(String value) {
        valuesByColumn.put(thisTable.columnEmail, value);
    }

    public String getIcon() {
        return (String)valuesByColumn.get(thisTable.columnIcon);
    }

    /**
     * A local path wins over the icon: if iconLocalPath is set, its File is returned even when an
     * icon string exists. Otherwise the icon string is mapped to a file by MDFFileManager, and
     * when both are null the result is null.
     */
    public File getIconLocalFile() {
        File file = null;
        if(getIconLocalPath() != null) {
            file = new File(getIconLocalPath());
        } else if(getIcon() != null) {
            file = MDFFileManager.getInstance().getFileForMDFUrl(getIcon());
            
        }
        return file;
    }

    public void setIconLocalPath(String value) {
        valuesByColumn.put(thisTable.columnIconLocalPath, value);
    }

    public String getIconLocalPath() {
        return (String)valuesByColumn.get(thisTable.columnIconLocalPath);
    }

    public void setIcon(String value) {
        valuesByColumn.put(thisTable.columnIcon, value);
    }

    public String getOrganization() {
        return (String)valuesByColumn.get(thisTable.columnOrganization);
    }

    public void setOrganization(String value) {
        valuesByColumn.put(thisTable.columnOrganization, value);
    }

    public String getPhone() {
        return (String)valuesByColumn.get(thisTable.columnPhone);
    }

    public void setPhone(String value) {
        valuesByColumn.put(thisTable.columnPhone, value);
    }

    public String getCity() {
        return (String)valuesByColumn.get(thisTable.columnCity);
    }

    public void setCity(String value) {
        valuesByColumn.put(thisTable.columnCity, value);
    }

    public String getStatus() {
        return (String)valuesByColumn.get(thisTable.columnStatus);
    }

    public void setStatus(String value) {
        valuesByColumn.put(thisTable.columnStatus, value);
    }

    public Long getUseralta() {
        return (Long)valuesByColumn.get(thisTable.columnUseralta);
    }

    public void setUseralta(Long value) {
        valuesByColumn.put(thisTable.columnUseralta, value);
    }

    public Long getUsermod() {
        return (Long)valuesByColumn.get(thisTable.columnUsermod);
    }

    public void setUsermod(Long value) {
        valuesByColumn.put(thisTable.columnUsermod, value);
    }

    public Long getUserbaja() {
        return (Long)valuesByColumn.get(thisTable.columnUserbaja);
    }

    public void setUserbaja(Long value) {
        valuesByColumn.put(thisTable.columnUserbaja, value);
    }

    public Integer getFechaalta() {
        // Getters cast the stored object, so a value put into the map under this column with
        // another type, such as a Long, throws ClassCastException here.
        return (Integer)valuesByColumn.get(thisTable.columnFechaalta);
    }

    public void setFechaalta(Integer value) {
        valuesByColumn.put(thisTable.columnFechaalta, value);
    }

    public Integer getFechamod() {
        return (Integer)valuesByColumn.get(thisTable.columnFechamod);
    }

    public void setFechamod(Integer value) {
        valuesByColumn.put(thisTable.columnFechamod, value);
    }

    public Integer getFechabaja() {
        return (Integer)valuesByColumn.get(thisTable.columnFechabaja);
    }

    public void setFechabaja(Integer value) {
        valuesByColumn.put(thisTable.columnFechabaja, value);
    }

    public Integer getSinVersion() {
        return (Integer)valuesByColumn.get(thisTable.columnSinVersion);
    }

    public void setSinVersion(Integer value) {
        valuesByColumn.put(thisTable.columnSinVersion, value);
    }
}
