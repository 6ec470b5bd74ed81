/*
 * Holds a camera's Wi-Fi setting and passes it between components as a Parcelable. The Parcel
 * constructor reads four strings and four ints in the same interleaved order that writeToParcel
 * writes them. equals, hashCode and toString cover all eight fields. clone is shallow, which still
 * yields an independent copy because the strings are immutable and the rest are ints.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wi-Fi setting of a camera.
 */
public class WifiSettingBean implements Parcelable, Cloneable {
	private String ssid;
	private String psk;
	private int mode;
	private int dhcp;
	private int channel;
	private int authtype;
	private String ip;
	private String gw;

	public WifiSettingBean() {
	}

	/**
	 * The order must match writeToParcel field for field: ssid, psk, four ints, ip, gw.
	 * Parcel.readString returns null where null was written, so unset strings survive the round
	 * trip.
	 */
	protected WifiSettingBean(Parcel in) {
		ssid = in.readString();
		psk = in.readString();
		mode = in.readInt();
		dhcp = in.readInt();
		channel = in.readInt();
		authtype = in.readInt();
		ip = in.readString();
		gw = in.readString();
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPsk() {
		return psk;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getDhcp() {
		return dhcp;
	}

	public void setDhcp(int dhcp) {
		this.dhcp = dhcp;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getAuthtype() {
		return authtype;
	}

	public void setAuthtype(int authtype) {
		this.authtype = authtype;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * ip and gw have no setters, so they are filled only from a Parcel or a clone.
	 */
	public String getGw() {
		return gw;
	}

	@Override
	public WifiSettingBean clone() {
		try {
			return (WifiSettingBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		WifiSettingBean that = (WifiSettingBean) o;
		// Objects.equals treats two null strings as equal, so two new beans with nothing set are
		// equal.
		return java.util.Objects.equals(ssid, that.ssid)
				&& java.util.Objects.equals(psk, that.psk)
				&& mode == that.mode
				&& dhcp == that.dhcp
				&& channel == that.channel
				&& authtype == that.authtype
				&& java.util.Objects.equals(ip, that.ip)
				&& java.util.Objects.equals(gw, that.gw);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(ssid, psk, mode, dhcp, channel, authtype, ip, gw);
	}

	@Override
	public String toString() {
		return "WifiSettingBean{" + "ssid=" + ssid + ", psk=" + psk + ", mode=" + mode + ", dhcp=" + dhcp + ", channel=" + channel + ", authtype=" + authtype + ", ip=" + ip + ", gw=" + gw + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(psk);
		dest.writeInt(mode);
		dest.writeInt(dhcp);
		dest.writeInt(channel);
		dest.writeInt(authtype);
		dest.writeString(ip);
		dest.writeString(gw);
	}

	public static final Creator<WifiSettingBean> CREATOR = new Creator<WifiSettingBean>() {
		@Override
		public WifiSettingBean createFromParcel(Parcel in) {
			return new WifiSettingBean(in);
		}

		@Override
		public WifiSettingBean[] newArray(int size) {
			return new WifiSettingBean[size];
		}
	};
}
