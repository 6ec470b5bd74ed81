/*
 * Holds a type code and four strings (info, version, ID, push token) describing this app, and
 * travels between Android components as a Parcelable. Only the version and the ID can be read back
 * through getters.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This app as the business server knows it.
 */
public class AppInfBean implements Parcelable {
	private int type;
	private String appInf;
	private String appVer;
	private String appID;
	private String pushToken;

	public AppInfBean(int type, String appInf, String appVer, String appID, String pushToken) {
		this.type = type;
		this.appInf = appInf;
		this.appVer = appVer;
		this.appID = appID;
		this.pushToken = pushToken;
	}

	/**
	 * Reads the int and then the four strings in the order writeToParcel writes them. A change to
	 * one order must be made in the other, or the fields are read into the wrong places.
	 */
	protected AppInfBean(Parcel in) {
		type = in.readInt();
		appInf = in.readString();
		appVer = in.readString();
		appID = in.readString();
		pushToken = in.readString();
	}

	public String getAppVer() {
		return appVer;
	}

	public String getAppID() {
		return appID;
	}

	@Override
	public String toString() {
		return "AppInfBean{" + "type=" + type + ", appInf=" + appInf + ", appVer=" + appVer + ", appID=" + appID + ", pushToken=" + pushToken + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(appInf);
		dest.writeString(appVer);
		dest.writeString(appID);
		dest.writeString(pushToken);
	}

	/**
	 * Android finds a Parcelable's reader through this static field, which must keep the name
	 * CREATOR.
	 */
	public static final Creator<AppInfBean> CREATOR = new Creator<AppInfBean>() {
		@Override
		public AppInfBean createFromParcel(Parcel in) {
			return new AppInfBean(in);
		}

		@Override
		public AppInfBean[] newArray(int size) {
			return new AppInfBean[size];
		}
	};
}
