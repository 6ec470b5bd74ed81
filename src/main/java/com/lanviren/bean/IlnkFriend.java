/*
 * Adds no fields to P2PDevice, so parcelling it writes and reads only the shared peer fields,
 * through writeBase and super(in). Equality follows P2PDevice.equals, which also compares classes,
 * so a friend never equals a camera that has the same ID.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Another app met over P2P (a friend), by its ID.
 */
public class IlnkFriend extends P2PDevice implements Parcelable {

	public IlnkFriend() {
	}

	protected IlnkFriend(Parcel in) {
		super(in);
	}

	@Override
	public String toString() {
		return "IlnkFriend{" + super.toString() + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeBase(dest);
	}

	public static final Creator<IlnkFriend> CREATOR = new Creator<IlnkFriend>() {
		@Override
		public IlnkFriend createFromParcel(Parcel in) {
			return new IlnkFriend(in);
		}

		@Override
		public IlnkFriend[] newArray(int size) {
			return new IlnkFriend[size];
		}
	};
}
