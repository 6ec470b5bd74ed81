/*
 * Holds one friend message: the bRorT int, a type code, a millisecond timestamp, a type-dependent
 * content object and an owning IlnkFriend, and moves it through an Android Parcel. The type code
 * picks the content layout on both sides: 0 is a String, 5 an Integer, 10 a FriendGps as two
 * doubles, and 9 a FriendPeerInf as four ints. Writing and reading must keep the same field order
 * and the same type cases, or later values are read from the wrong place.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendMsgExBean implements Parcelable{

	private int bRorT;
	private int type;
	private long timestamp ;
	/**
	 * Its runtime class must match type, because writeToParcel casts by type; a mismatch throws
	 * ClassCastException, and null with type 5 fails on unboxing.
	 */
	private Object content;
	/**
	 * Not written to the parcel, so a copy rebuilt through CREATOR has a null owner.
	 */
	private IlnkFriend owner;

	public IlnkFriend getOwner() {
		return owner;
	}

	public void setOwner(IlnkFriend owner) {
		this.owner = owner;
	}

	public FriendMsgExBean(){
		// Stamps creation time in epoch milliseconds; the Parcel constructor skips this and takes
		// the sender's value.
		timestamp = System.currentTimeMillis();
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getbRorT() {
		return bRorT;
	}

	public void setbRorT(int bRorT) {
		this.bRorT = bRorT;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	protected FriendMsgExBean(Parcel in) {
		bRorT = in.readInt();
		type = in.readInt();
		timestamp = in.readLong();
		// content layout depends on the message type
		switch (type){
			case 0:
				content = in.readString();
				break;
			case 5:
				content = in.readInt();
				break;
			case 10:
				content = new FriendGps();
				((FriendGps)content).setX(in.readDouble());
				((FriendGps)content).setY(in.readDouble());
				break;
			case 9:
				content = new FriendPeerInf();
				((FriendPeerInf)content).setIsIPC(in.readInt());
				((FriendPeerInf)content).setIsCamFront(in.readInt());
				((FriendPeerInf)content).setIsRmtCtrlCamEn(in.readInt());
				((FriendPeerInf)content).setIsRmtCtrlVidEn(in.readInt());
				break;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bRorT);
		dest.writeInt(type);
		dest.writeLong(timestamp);
		switch (type){
			case 0:
				dest.writeString((String)content);
				break;
			case 5:
				dest.writeInt((Integer)content);
				break;
			case 10:
				dest.writeDouble(((FriendGps)content).getX());
				dest.writeDouble(((FriendGps)content).getY());
				break;
			case 9:
				dest.writeInt(((FriendPeerInf)content).getIsIPC());
				dest.writeInt(((FriendPeerInf)content).getIsCamFront());
				dest.writeInt(((FriendPeerInf)content).getIsRmtCtrlCamEn());
				dest.writeInt(((FriendPeerInf)content).getIsRmtCtrlVidEn());
				break;
		}
	}

	public static final Creator<FriendMsgExBean> CREATOR = new Creator<FriendMsgExBean>() {
		@Override
		public FriendMsgExBean createFromParcel(Parcel in) {
			return new FriendMsgExBean(in);
		}

		@Override
		public FriendMsgExBean[] newArray(int size) {
			return new FriendMsgExBean[size];
		}
	};
}
