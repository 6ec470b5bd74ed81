package com.lanviren.bean;

import android.os.Parcel;

import com.lanviren.utils.IlnkUtils;

/**
 * What a P2P peer (a camera or a friend) has in common: its ID, account, session and status.
 * Two peers are equal when their IDs are the same ID (IlnkUtils.isSameId).
 */
public abstract class P2PDevice {

	protected String devId;
	protected String macAddr;
	protected String user;
	protected String pwd;
	/** Session index from the library, -1 when there is no session. */
	protected int sit = -1;
	/** Session status from the library; 10 is online. */
	protected int status = -1;
	/** 0: this app is the client of the peer; 1: the peer is the client. */
	protected int bCorD;
	protected long lastTime;
	protected int reConnTimes;
	/** How many automatic reconnections are allowed. */
	protected int autoConn;
	protected int vMain;

	protected P2PDevice() {
	}

	protected P2PDevice(Parcel in) {
		devId = in.readString();
		macAddr = in.readString();
		user = in.readString();
		pwd = in.readString();
		sit = in.readInt();
		status = in.readInt();
		bCorD = in.readInt();
		lastTime = in.readLong();
		reConnTimes = in.readInt();
		autoConn = in.readInt();
		vMain = in.readInt();
	}

	protected void writeBase(Parcel dest) {
		dest.writeString(devId);
		dest.writeString(macAddr);
		dest.writeString(user);
		dest.writeString(pwd);
		dest.writeInt(sit);
		dest.writeInt(status);
		dest.writeInt(bCorD);
		dest.writeLong(lastTime);
		dest.writeInt(reConnTimes);
		dest.writeInt(autoConn);
		dest.writeInt(vMain);
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getSit() {
		return sit;
	}

	public void setSit(int sit) {
		this.sit = sit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isOnline() {
		return status == 10;
	}

	public int getbCorD() {
		return bCorD;
	}

	public void setbCorD(int bCorD) {
		this.bCorD = bCorD;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getReConnTimes() {
		return reConnTimes;
	}

	public void setReConnTimes(int reConnTimes) {
		this.reConnTimes = reConnTimes;
	}

	public int getAutoConn() {
		return autoConn;
	}

	public void setAutoConn(int autoConn) {
		this.autoConn = autoConn;
	}

	public int getvMain() {
		return vMain;
	}

	public void setvMain(int vMain) {
		this.vMain = vMain;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return IlnkUtils.isSameId(devId, ((P2PDevice) o).devId);
	}

	@Override
	public int hashCode() {
		String id = devId != null ? IlnkUtils.formatP2pID(devId) : null;
		return id != null ? id.toUpperCase().hashCode() : 0;
	}

	@Override
	public String toString() {
		return "devId=" + devId + ", user=" + user + ", sit=" + sit + ", status=" + status + ", bCorD=" + bCorD
				+ ", reConnTimes=" + reConnTimes + ", autoConn=" + autoConn + ", vMain=" + vMain;
	}
}
