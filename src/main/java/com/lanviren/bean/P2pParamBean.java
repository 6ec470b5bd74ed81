/*
 * Extends the inherited peer-to-peer settings (p2pID, svrStr, devName) with session, channel,
 * buffer, expiry and host-mode ints plus two learn IDs, and carries all of them across an Android
 * Parcel. The Parcel constructor and writeToParcel use one fixed order, five ints and then five
 * strings, so a new field must go in the same place in both. toString prints every value for
 * logging.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class P2pParamBean extends P2pCfgBean implements Parcelable{

	/**
	 * No constructor sets this, so it stays 0 unless setHostMode is called or a parcel carries
	 * another value.
	 */
	int hostMode = 0;
	int sessionNmb;
	int channelNmb;
	int channelBuf;
	int expireTime;

	/**
	 * Both learn IDs default to "share"; only the nine-argument constructor replaces them, with
	 * baseDevId and devId.
	 */
	String learnID1 = "share";
	String learnID2 = "share";

	public P2pParamBean() {
	}

	/**
	 * Runs the parent's no-argument constructor implicitly, then fills the inherited string fields
	 * straight from the parcel.
	 */
	protected P2pParamBean(Parcel in) {
		sessionNmb = in.readInt();
		channelNmb = in.readInt();
		channelBuf = in.readInt();
		expireTime = in.readInt();
		hostMode = in.readInt();
		p2pID = in.readString();
		svrStr = in.readString();
		devName = in.readString();
		learnID1 = in.readString();
		learnID2 = in.readString();
	}

	public P2pParamBean(String p2pID, String svrStr, String devName, int sessionNmb, int channelNmb, int channelBuf, int expireTime) {
		super(p2pID, svrStr, devName);
		this.sessionNmb = sessionNmb;
		this.channelNmb = channelNmb;
		this.channelBuf = channelBuf;
		this.expireTime = expireTime;
	}

	public P2pParamBean(String p2pID, String svrStr, String devName, String baseDevId, String devId, int sessionNmb, int channelNmb, int channelBuf, int expireTime) {
		super(p2pID, svrStr, devName);
		this.sessionNmb = sessionNmb;
		this.channelNmb = channelNmb;
		this.channelBuf = channelBuf;
		this.expireTime = expireTime;
		this.learnID1 = baseDevId;
		this.learnID2 = devId;
	}


	public int getHostMode() {
		return hostMode;
	}

	public void setHostMode(int hostMode) {
		this.hostMode = hostMode;
	}

	public String getLearnID1() {
		return learnID1;
	}

	public void setLearnID1(String learnID1) {
		this.learnID1 = learnID1;
	}

	public String getLearnID2() {
		return learnID2;
	}

	public void setLearnID2(String learnID2) {
		this.learnID2 = learnID2;
	}

	public int getSessionNmb() {
		return sessionNmb;
	}

	public void setSessionNmb(int sessionNmb) {
		this.sessionNmb = sessionNmb;
	}

	public int getChannelNmb() {
		return channelNmb;
	}

	public void setChannelNmb(int channelNmb) {
		this.channelNmb = channelNmb;
	}

	public int getChannelBuf() {
		return channelBuf;
	}

	public void setChannelBuf(int channelBuf) {
		this.channelBuf = channelBuf;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	@Override
	public String toString() {
		// Prints learnID1 as parentID and learnID2 as childID, and calls trim on p2pID and
		// devName, so both must be non-null here.
		return "P2pParamBean{" +
				"hostMode=" + hostMode +
				",sessionNmb=" + sessionNmb +
				", channelNmb=" + channelNmb +
				", channelBuf=" + channelBuf +
				", expireTime=" + expireTime +
				", parentID=" + learnID1 +
				", childID=" + learnID2 +
				", p2pCfgBean{"+
				"p2pID="+p2pID.trim()+
				",svrStr="+svrStr+
				",devName="+devName.trim()+
				"}}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sessionNmb);
		dest.writeInt(channelNmb);
		dest.writeInt(channelBuf);
		dest.writeInt(expireTime);
		dest.writeInt(hostMode);
		// The inherited strings follow the five ints; writeString accepts null, and readString
		// returns it as null.
		dest.writeString(p2pID);
		dest.writeString(svrStr);
		dest.writeString(devName);
		dest.writeString(learnID1);
		dest.writeString(learnID2);
	}

	public static final Creator<P2pParamBean> CREATOR = new Creator<P2pParamBean>() {
		@Override
		public P2pParamBean createFromParcel(Parcel in) {
			return new P2pParamBean(in);
		}

		@Override
		public P2pParamBean[] newArray(int size) {
			return new P2pParamBean[size];
		}
	};
}
