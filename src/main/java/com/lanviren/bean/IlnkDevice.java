/*
 * Extends the shared P2PDevice peer state with a camera's name, type, power, SD card, time zone,
 * rotation, Wi-Fi and network fields, plus list-selection and sharing flags. It is Parcelable:
 * writeToParcel first has the superclass write its fields through writeBase and then writes its
 * own. The Parcel constructor calls super(in) before reading its own fields in that same order.
 * CREATOR builds instances through that constructor, so any added field must be written and read
 * at the same position in both methods.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera of the device list, with what its status reports tell of it.
 */
public class IlnkDevice extends P2PDevice implements Parcelable {
	private String devName;
	private int type;
	private String bgPath;
	private int battery;
	private int powerSupply;
	private int sdStatus;
	/**
	 * A long, written with writeLong and read with readLong; using an int call on either side
	 * would misalign every field after it.
	 */
	private long sdTotal;
	private int timeZone;
	private int imgRotate;
	private int wifidbm;
	private boolean checked;
	private String ipAddr;
	private String parentId;
	private String svrStr;
	private int mode;
	private boolean shareable;

	public IlnkDevice() {
	}

	protected IlnkDevice(Parcel in) {
		// Must come first, because writeToParcel calls writeBase before anything else, so the
		// superclass fields sit at the start of the parcel.
		super(in);
		devName = in.readString();
		type = in.readInt();
		bgPath = in.readString();
		battery = in.readInt();
		powerSupply = in.readInt();
		sdStatus = in.readInt();
		sdTotal = in.readLong();
		timeZone = in.readInt();
		imgRotate = in.readInt();
		wifidbm = in.readInt();
		// Any nonzero int reads as true, matching the 1 or 0 that writeToParcel writes; shareable
		// is stored the same way.
		checked = in.readInt() != 0;
		ipAddr = in.readString();
		parentId = in.readString();
		svrStr = in.readString();
		mode = in.readInt();
		shareable = in.readInt() != 0;
	}

	public String getDevName() {
		return devName;
	}

	/** The name shown for the camera: its devName. */
	public String getName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getPowerSupply() {
		return powerSupply;
	}

	public void setPowerSupply(int powerSupply) {
		this.powerSupply = powerSupply;
	}

	public int getSdStatus() {
		return sdStatus;
	}

	public void setSdStatus(int sdStatus) {
		this.sdStatus = sdStatus;
	}

	public long getSdTotal() {
		return sdTotal;
	}

	public void setSdTotal(long sdTotal) {
		this.sdTotal = sdTotal;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public int getImgRotate() {
		return imgRotate;
	}

	public void setImgRotate(int imgRotate) {
		this.imgRotate = imgRotate;
	}

	public int getWifidbm() {
		return wifidbm;
	}

	public void setWifidbm(int wifidbm) {
		this.wifidbm = wifidbm;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSvrStr() {
		return svrStr;
	}

	public void setSvrStr(String svrStr) {
		this.svrStr = svrStr;
	}

	public int getMode() {
		// Returns what setSysMode stored; the class has no method named setMode.
		return mode;
	}

	/** The camera's system mode (0 config, 1 normal, 2 low power), as its status reports it. */
	public void setSysMode(int mode) {
		this.mode = mode;
	}

	public boolean isShareable() {
		return shareable;
	}

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	@Override
	public String toString() {
		// Starts with the P2PDevice toString, which lists the shared peer fields without braces,
		// and then appends the camera fields.
		return "IlnkDevice{" + super.toString() + ", devName=" + devName + ", type=" + type + ", bgPath=" + bgPath + ", battery=" + battery + ", powerSupply=" + powerSupply + ", sdStatus=" + sdStatus + ", sdTotal=" + sdTotal + ", timeZone=" + timeZone + ", imgRotate=" + imgRotate + ", wifidbm=" + wifidbm + ", checked=" + checked + ", ipAddr=" + ipAddr + ", parentId=" + parentId + ", svrStr=" + svrStr + ", mode=" + mode + ", shareable=" + shareable + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the P2PDevice fields first, in the order the P2PDevice Parcel constructor reads
		// them.
		writeBase(dest);
		dest.writeString(devName);
		dest.writeInt(type);
		dest.writeString(bgPath);
		dest.writeInt(battery);
		dest.writeInt(powerSupply);
		dest.writeInt(sdStatus);
		dest.writeLong(sdTotal);
		dest.writeInt(timeZone);
		dest.writeInt(imgRotate);
		dest.writeInt(wifidbm);
		dest.writeInt(checked ? 1 : 0);
		dest.writeString(ipAddr);
		dest.writeString(parentId);
		dest.writeString(svrStr);
		dest.writeInt(mode);
		dest.writeInt(shareable ? 1 : 0);
	}

	/**
	 * Lets Android rebuild an IlnkDevice, including its inherited peer fields, from a parcel, or
	 * allocate a typed array.
	 */
	public static final Creator<IlnkDevice> CREATOR = new Creator<IlnkDevice>() {
		@Override
		public IlnkDevice createFromParcel(Parcel in) {
			return new IlnkDevice(in);
		}

		@Override
		public IlnkDevice[] newArray(int size) {
			return new IlnkDevice[size];
		}
	};
}
