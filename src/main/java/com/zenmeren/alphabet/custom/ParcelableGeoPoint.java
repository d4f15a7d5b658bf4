package com.zenmeren.alphabet.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point in integer microdegrees (degrees * 1E6, as GeoPoint holds them) that can travel in an
 * Intent's extras, e.g. 40.416775 degrees is 40416775.
 */
public class ParcelableGeoPoint implements Parcelable {

	private int m_iLatitudeE6;
	private int m_iLongitudeE6;

	public ParcelableGeoPoint(int latitudeE6, int longitudeE6) {
		m_iLatitudeE6 = latitudeE6;
		m_iLongitudeE6 = longitudeE6;
	}

	private ParcelableGeoPoint(Parcel in) {
		m_iLatitudeE6 = in.readInt();
		m_iLongitudeE6 = in.readInt();
	}

	/**
	 * Latitude in microdegrees.
	 */
	public int getLatitude() {
		return m_iLatitudeE6;
	}

	/**
	 * Longitude in microdegrees.
	 */
	public int getLongitude() {
		return m_iLongitudeE6;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_iLatitudeE6);
		dest.writeInt(m_iLongitudeE6);
	}

	public static final Parcelable.Creator<ParcelableGeoPoint> CREATOR = new Parcelable.Creator<ParcelableGeoPoint>() {
		@Override
		public ParcelableGeoPoint createFromParcel(Parcel in) {
			return new ParcelableGeoPoint(in);
		}

		@Override
		public ParcelableGeoPoint[] newArray(int size) {
			return new ParcelableGeoPoint[size];
		}
	};
}
