/*
 * Holds four int storage-policy settings and gives them value-object behaviour: copying through
 * clone, value equality with matching hash codes, a readable string, and Parcel transport in a
 * fixed field order. Because every field is a primitive int, a clone shares no state with its
 * source. equals compares the same four fields that hashCode mixes, so equal beans always hash
 * alike.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SdStoragePolicyBean implements Parcelable, Cloneable {
	private int spMaxHour;
	private int spFullThreshold;
	private int spRecycle;
	private int spCleanData;

	public SdStoragePolicyBean() {
	}

	public SdStoragePolicyBean(int spMaxHour, int spFullThreshold, int spRecycle, int spCleanData) {
		this.spMaxHour = spMaxHour;
		this.spFullThreshold = spFullThreshold;
		this.spRecycle = spRecycle;
		this.spCleanData = spCleanData;
	}

	protected SdStoragePolicyBean(Parcel in) {
		spMaxHour = in.readInt();
		spFullThreshold = in.readInt();
		spRecycle = in.readInt();
		spCleanData = in.readInt();
	}

	@Override
	public Object clone(){
		// The class implements Cloneable, so Object.clone does not throw here and the null
		// fallback is never returned; the result must be cast back to SdStoragePolicyBean.
		Object obj = null;
		try {
			obj=super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;

	}

	public int getSpMaxHour() {
		return spMaxHour;
	}

	public void setSpMaxHour(int spMaxHour) {
		this.spMaxHour = spMaxHour;
	}

	public int getSpFullThreshold() {
		return spFullThreshold;
	}

	public void setSpFullThreshold(int spFullThreshold) {
		this.spFullThreshold = spFullThreshold;
	}

	public int getSpRecycle() {
		return spRecycle;
	}

	public void setSpRecycle(int spRecycle) {
		this.spRecycle = spRecycle;
	}

	public int getSpCleanData() {
		return spCleanData;
	}

	public void setSpCleanData(int spCleanData) {
		this.spCleanData = spCleanData;
	}

	@Override
	public String toString() {
		return "StoragePolicy [spMaxHour=" + spMaxHour + ", spFullThreshold=" + spFullThreshold + ", spRecycle="
				+ spRecycle + ", spCleanData=" + spCleanData + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: spMaxHour, spFullThreshold, spRecycle,
		// spCleanData.
		dest.writeInt(spMaxHour);
		dest.writeInt(spFullThreshold);
		dest.writeInt(spRecycle);
		dest.writeInt(spCleanData);
	}

	public static final Creator<SdStoragePolicyBean> CREATOR = new Creator<SdStoragePolicyBean>() {
		@Override
		public SdStoragePolicyBean createFromParcel(Parcel in) {
			return new SdStoragePolicyBean(in);
		}

		@Override
		public SdStoragePolicyBean[] newArray(int size) {
			return new SdStoragePolicyBean[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// SdStoragePolicyBean.
		if (o == null || getClass() != o.getClass()) return false;

		SdStoragePolicyBean that = (SdStoragePolicyBean) o;

		if (spMaxHour != that.spMaxHour) return false;
		if (spFullThreshold != that.spFullThreshold) return false;
		if (spRecycle != that.spRecycle) return false;
		return spCleanData == that.spCleanData;
	}

	@Override
	public int hashCode() {
		// Mixes the fields with a multiplier of 31: for values (1, 2, 3, 4) the result goes 1,
		// then 33, then 1026, then 31810.
		int result = spMaxHour;
		result = 31 * result + spFullThreshold;
		result = 31 * result + spRecycle;
		result = 31 * result + spCleanData;
		return result;
	}
}
