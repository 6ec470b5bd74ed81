/*
 * Stores a P2P ID, a server string and a name, and can be parcelled between Android components.
 * The fields are protected rather than private, so subclasses and classes in the same package can
 * read them without getters. writeToParcel and the Parcel constructor handle p2pID, svrStr and
 * devName in that order, and CREATOR uses that constructor.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A P2P identity: ID, server string and name. P2pParamBean reads these fields directly.
 */
public class P2pCfgBean implements Parcelable {

	protected String p2pID;
	protected String svrStr;
	protected String devName;

	/**
	 * Leaves all three fields null; a parcelled null string comes back as null.
	 */
	public P2pCfgBean() {
	}

	public P2pCfgBean(String p2pID, String svrStr, String devName) {
		this.p2pID = p2pID;
		this.svrStr = svrStr;
		this.devName = devName;
	}

	protected P2pCfgBean(Parcel in) {
		p2pID = in.readString();
		svrStr = in.readString();
		devName = in.readString();
	}

	public String getP2pID() {
		return p2pID;
	}

	public void setP2pID(String p2pID) {
		this.p2pID = p2pID;
	}

	public String getSvrStr() {
		return svrStr;
	}

	public void setSvrStr(String svrStr) {
		this.svrStr = svrStr;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	@Override
	public String toString() {
		return "P2pCfgBean{p2pID=" + p2pID + ", svrStr=" + svrStr + ", devName=" + devName + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(p2pID);
		dest.writeString(svrStr);
		dest.writeString(devName);
	}

	public static final Creator<P2pCfgBean> CREATOR = new Creator<P2pCfgBean>() {
		@Override
		public P2pCfgBean createFromParcel(Parcel in) {
			return new P2pCfgBean(in);
		}

		@Override
		public P2pCfgBean[] newArray(int size) {
			return new P2pCfgBean[size];
		}
	};
}
