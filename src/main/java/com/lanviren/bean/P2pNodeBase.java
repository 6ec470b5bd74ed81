/*
 * Holds four node fields, sID, sName, sIP and iType, and extends ChooseItem. It is Parcelable:
 * writeToParcel writes the fields in that order, and the Parcel constructor, which CREATOR calls,
 * reads them back the same way. Nothing belonging to ChooseItem is written to the parcel or read
 * from it.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A P2P node found on the LAN: its ID, name (MAC), IP and type. Shown in a choice list by its ID.
 */
public class P2pNodeBase extends ChooseItem implements Parcelable {
	private String sID;
	private String sName;
	private String sIP;
	private int iType;

	public P2pNodeBase() {
	}

	protected P2pNodeBase(Parcel in) {
		sID = in.readString();
		sName = in.readString();
		sIP = in.readString();
		iType = in.readInt();
	}

	public String getsID() {
		return sID;
	}

	public void setsID(String sID) {
		this.sID = sID;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsIP() {
		return sIP;
	}

	public void setsIP(String sIP) {
		this.sIP = sIP;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	/**
	 * Returns sID, not sName, so a caller going through ChooseItem gets the ID as the item's name;
	 * for example, a node with sName holding a MAC reports its ID instead.
	 */
	@Override
	public String getName() {
		return sID;
	}

	@Override
	public String toString() {
		return "P2pNodeBase{sID=" + sID + ", sName=" + sName + ", sIP=" + sIP + ", iType=" + iType + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sID);
		dest.writeString(sName);
		dest.writeString(sIP);
		dest.writeInt(iType);
	}

	public static final Creator<P2pNodeBase> CREATOR = new Creator<P2pNodeBase>() {
		@Override
		public P2pNodeBase createFromParcel(Parcel in) {
			return new P2pNodeBase(in);
		}

		@Override
		public P2pNodeBase[] newArray(int size) {
			return new P2pNodeBase[size];
		}
	};
}
