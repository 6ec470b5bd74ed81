/*
 * Carries one camera's status as 23 fields (version, power, clock, storage, network and feature
 * switches), filled through setters and passed between Android components as a Parcelable. Several
 * fields have setters only and are read back just through toString and the parcel. The Parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera status, as laid out by CmdPars.ParseDevStatus.
 */
public class DevStatusBean implements Parcelable {
	private int swVer;
	private int batLevel;
	private int timeZone;
	private int recNmb;
	private int sysUptime;
	private int powerSupply;
	private String devName;
	private int sdStatus;
	private int p2pStatus;
	private int connType;
	private int recEnableOnStart;
	private int picEnableOnStart;
	private int alarmEnable;
	private int osdEnable;
	private int irCut;
	private int mode;
	private int dhcp;
	private String mac;
	private String ipAddr;
	private String netmask;
	private int picNmb;
	/**
	 * The storage sizes are the only long fields; they travel with writeLong and readLong, while
	 * the other fields go as int or String.
	 */
	private long totalSize;
	private long usedSize;

	/**
	 * Leaves every number at 0 and every string null until the setters run.
	 */
	public DevStatusBean() {
	}

	/**
	 * Reads in the order writeToParcel writes: six ints, devName, ten ints, then mac, ipAddr and
	 * netmask, then picNmb, then the two longs. A new field must be added at the same place in
	 * both, or every later field is read from the wrong bytes.
	 */
	protected DevStatusBean(Parcel in) {
		swVer = in.readInt();
		batLevel = in.readInt();
		timeZone = in.readInt();
		recNmb = in.readInt();
		sysUptime = in.readInt();
		powerSupply = in.readInt();
		devName = in.readString();
		sdStatus = in.readInt();
		p2pStatus = in.readInt();
		connType = in.readInt();
		recEnableOnStart = in.readInt();
		picEnableOnStart = in.readInt();
		alarmEnable = in.readInt();
		osdEnable = in.readInt();
		irCut = in.readInt();
		mode = in.readInt();
		dhcp = in.readInt();
		mac = in.readString();
		ipAddr = in.readString();
		netmask = in.readString();
		picNmb = in.readInt();
		totalSize = in.readLong();
		usedSize = in.readLong();
	}

	public int getSwVer() {
		return swVer;
	}

	public void setSwVer(int swVer) {
		this.swVer = swVer;
	}

	public int getBatLevel() {
		return batLevel;
	}

	public void setBatLevel(int batLevel) {
		this.batLevel = batLevel;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public void setRecNmb(int recNmb) {
		this.recNmb = recNmb;
	}

	public int getSysUptime() {
		return sysUptime;
	}

	public void setSysUptime(int sysUptime) {
		this.sysUptime = sysUptime;
	}

	public int getPowerSupply() {
		return powerSupply;
	}

	public void setPowerSupply(int powerSupply) {
		this.powerSupply = powerSupply;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public void setSdStatus(int sdStatus) {
		this.sdStatus = sdStatus;
	}

	public int getP2pStatus() {
		return p2pStatus;
	}

	public void setP2pStatus(int p2pStatus) {
		this.p2pStatus = p2pStatus;
	}

	public void setConnType(int connType) {
		this.connType = connType;
	}

	public void setRecEnableOnStart(int recEnableOnStart) {
		this.recEnableOnStart = recEnableOnStart;
	}

	public void setPicEnableOnStart(int picEnableOnStart) {
		this.picEnableOnStart = picEnableOnStart;
	}

	public void setAlarmEnable(int alarmEnable) {
		this.alarmEnable = alarmEnable;
	}

	public void setOsdEnable(int osdEnable) {
		this.osdEnable = osdEnable;
	}

	public void setIrCut(int irCut) {
		this.irCut = irCut;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDhcp(int dhcp) {
		this.dhcp = dhcp;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public void setPicNmb(int picNmb) {
		this.picNmb = picNmb;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getUsedSize() {
		return usedSize;
	}

	public void setUsedSize(long usedSize) {
		this.usedSize = usedSize;
	}

	@Override
	public String toString() {
		// Lists all 23 fields with strings unquoted, so a null devName prints as null.
		return "DevStatusBean{" + "swVer=" + swVer + ", batLevel=" + batLevel + ", timeZone=" + timeZone + ", recNmb=" + recNmb + ", sysUptime=" + sysUptime + ", powerSupply=" + powerSupply + ", devName=" + devName + ", sdStatus=" + sdStatus + ", p2pStatus=" + p2pStatus + ", connType=" + connType + ", recEnableOnStart=" + recEnableOnStart + ", picEnableOnStart=" + picEnableOnStart + ", alarmEnable=" + alarmEnable + ", osdEnable=" + osdEnable + ", irCut=" + irCut + ", mode=" + mode + ", dhcp=" + dhcp + ", mac=" + mac + ", ipAddr=" + ipAddr + ", netmask=" + netmask + ", picNmb=" + picNmb + ", totalSize=" + totalSize + ", usedSize=" + usedSize + "}";
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the Parcel constructor field for field; the flags argument is not used.
		dest.writeInt(swVer);
		dest.writeInt(batLevel);
		dest.writeInt(timeZone);
		dest.writeInt(recNmb);
		dest.writeInt(sysUptime);
		dest.writeInt(powerSupply);
		dest.writeString(devName);
		dest.writeInt(sdStatus);
		dest.writeInt(p2pStatus);
		dest.writeInt(connType);
		dest.writeInt(recEnableOnStart);
		dest.writeInt(picEnableOnStart);
		dest.writeInt(alarmEnable);
		dest.writeInt(osdEnable);
		dest.writeInt(irCut);
		dest.writeInt(mode);
		dest.writeInt(dhcp);
		dest.writeString(mac);
		dest.writeString(ipAddr);
		dest.writeString(netmask);
		dest.writeInt(picNmb);
		dest.writeLong(totalSize);
		dest.writeLong(usedSize);
	}

	/**
	 * Android reads a Parcelable back through this static field, which must keep the name CREATOR;
	 * newArray returns a typed array of the requested size with null entries.
	 */
	public static final Creator<DevStatusBean> CREATOR = new Creator<DevStatusBean>() {
		@Override
		public DevStatusBean createFromParcel(Parcel in) {
			return new DevStatusBean(in);
		}

		@Override
		public DevStatusBean[] newArray(int size) {
			return new DevStatusBean[size];
		}
	};
}
