/*
 * Carries a device id, user id, username and password between Android components through a Parcel.
 * writeToParcel and readFromParcel must handle the fields in the same order: two longs, then two
 * strings. A Parcel stores no field names, so changing the order on one side only would shift
 * every value. CREATOR builds an empty instance and fills it through the setters.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class DatabaseUserInfo implements Parcelable {

	private Long m_lDeviceID;
	private Long m_lUserID;
	private String m_sUsername;
	private String m_sPassword;

	public DatabaseUserInfo() {

	}

	public Long getDeviceID() {
		return m_lDeviceID;
	}

	public Long getUserID() {
		return m_lUserID;
	}

	public String getUsername() {
		return m_sUsername;
	}

	public String getPassword() {
		return m_sPassword;
	}

	public void setDeviceID(Long lDeviceID) {
		m_lDeviceID = lDeviceID;
	}

	public void setUserID(Long lUserID) {
		m_lUserID = lUserID;
	}

	public void setUsername(String sUsername) {
		m_sUsername = sUsername;
	}

	public void setPassword(String sPassword) {
		m_sPassword = sPassword;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both ids must be non-null before parceling, because writeLong takes a primitive and
		// unboxing a null Long throws NullPointerException.
		dest.writeLong(m_lDeviceID);
		dest.writeLong(m_lUserID);
		dest.writeString(m_sUsername);
		dest.writeString(m_sPassword);
	}

	public static final Parcelable.Creator<DatabaseUserInfo> CREATOR = new Parcelable.Creator<DatabaseUserInfo>() {
		public DatabaseUserInfo createFromParcel(Parcel in) {
			DatabaseUserInfo o = new DatabaseUserInfo();
			o.readFromParcel(in);
			return o;
		}

		public DatabaseUserInfo[] newArray(int size) {
			return new DatabaseUserInfo[size];
		}
	};

	/**
	 * The reads mirror writeToParcel exactly; the ids come back as non-null Longs even if they
	 * were meant to be absent.
	 */
	private void readFromParcel(Parcel in) {
		setDeviceID(in.readLong());
		setUserID(in.readLong());
		setUsername(in.readString());
		setPassword(in.readString());
	}
}
