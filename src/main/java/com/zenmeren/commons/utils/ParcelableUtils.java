package com.zenmeren.commons.utils;

import android.os.Parcel;

import java.util.Date;

/**
 * Null-safe Parcel helpers for boxed values. Each value is written as an int flag (0 for null,
 * 1 for present) followed by the value when present, and each decode method must be called in
 * the same order as its encode counterpart.
 */
public class ParcelableUtils {

	private static final int VALUE_NULL = 0;
	private static final int VALUE_PRESENT = 1;

	public static void encodeInteger(Parcel dest, Integer value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeInt(value);
		}
	}

	public static Integer decodeInteger(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : Integer.valueOf(in.readInt());
	}

	public static void encodeLong(Parcel dest, Long value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeLong(value);
		}
	}

	public static Long decodeLong(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : Long.valueOf(in.readLong());
	}

	public static void encodeFloat(Parcel dest, Float value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeFloat(value);
		}
	}

	public static Float decodeFloat(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : Float.valueOf(in.readFloat());
	}

	public static void encodeDouble(Parcel dest, Double value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeDouble(value);
		}
	}

	public static Double decodeDouble(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : Double.valueOf(in.readDouble());
	}

	/**
	 * The date travels as its millisecond time.
	 */
	public static void encodeDate(Parcel dest, Date value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeLong(value.getTime());
		}
	}

	public static Date decodeDate(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : new Date(in.readLong());
	}

	public static void encodeBoolean(Parcel dest, Boolean value) {
		if (value == null) {
			dest.writeInt(VALUE_NULL);
		} else {
			dest.writeInt(VALUE_PRESENT);
			dest.writeInt(value ? 1 : 0);
		}
	}

	public static Boolean decodeBoolean(Parcel in) {
		return in.readInt() == VALUE_NULL ? null : Boolean.valueOf(in.readInt() != 0);
	}
}
