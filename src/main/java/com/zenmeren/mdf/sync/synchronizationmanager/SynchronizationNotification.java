/*
 * Wraps a synchronization mode, an error message and a type string so they can cross process
 * boundaries as a Parcelable. writeToParcel and readFromParcel use the same order: mode, message,
 * type. The mode travels as its enum constant name and is rebuilt with valueOf.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

public class SynchronizationNotification extends Notification implements Parcelable {

	private SynchronizationMode m_smSynchronizationMode;
	private String m_sErrorMessage;
	private String m_sType;

	public SynchronizationNotification() {
		super();
	}

	public SynchronizationMode getSynchronizationMode() {
		return m_smSynchronizationMode;
	}

	public String getErrorMessage() {
		return m_sErrorMessage;
	}

	public void setSynchronizationMode(SynchronizationMode smSynchronizationMode) {
		m_smSynchronizationMode = smSynchronizationMode;
	}

	public void setErrorMessage(String message) {
		m_sErrorMessage = message;
	}

	public void setType(String type) {
		m_sType = type;
	}

	public String getType() {
		return m_sType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The mode must be set before writing, since name() is called on it directly. Only these
		// three fields are written; inherited Notification state is not passed along, because
		// super.writeToParcel is not called.
		dest.writeString(m_smSynchronizationMode.name());
		dest.writeString(m_sErrorMessage);
		dest.writeString(m_sType);
	}

	public static final Parcelable.Creator<SynchronizationNotification> CREATOR = new Parcelable.Creator<SynchronizationNotification>() {
		public SynchronizationNotification createFromParcel(Parcel in) {
			SynchronizationNotification o = new SynchronizationNotification();
			o.readFromParcel(in);
			return o;
		}

		public SynchronizationNotification[] newArray(int size) {
			return new SynchronizationNotification[size];
		}
	};

	private void readFromParcel(Parcel in) {
		// valueOf throws IllegalArgumentException if the string is not an exact constant name of
		// SynchronizationMode.
		setSynchronizationMode(SynchronizationMode.valueOf(in.readString()));
		setErrorMessage(in.readString());
		setType(in.readString());
	}
}
