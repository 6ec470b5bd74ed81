/*
 * Carries one network from a camera's Wi-Fi scan. Besides the SSID, only the channel can be read
 * back; the other fields are set and appear only in toString. getName hands the SSID to ChooseItem
 * as the item's name.
 */
package com.lanviren.bean;

/**
 * A Wi-Fi network a camera found in its scan. Shown in a choice list by its SSID; two entries are
 * the same network when their SSIDs are equal.
 */
public class WifiScanBean extends ChooseItem {
	private String did;
	private String ssid;
	private String mac;
	private int security;
	private int dbm0;
	private int dbm1;
	private int mode;
	private int channel;

	public WifiScanBean() {
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public void setDbm0(int dbm0) {
		this.dbm0 = dbm0;
	}

	public void setDbm1(int dbm1) {
		this.dbm1 = dbm1;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public String getName() {
		return ssid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// A bean whose SSID is null equals only itself. Two scans of the same SSID with different
		// signal or channel are equal, so a HashSet keeps the first one added.
		return ssid != null && ssid.equals(((WifiScanBean) o).ssid);
	}

	@Override
	public int hashCode() {
		return ssid != null ? ssid.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "WifiScanBean{did=" + did + ", ssid=" + ssid + ", mac=" + mac + ", security=" + security + ", dbm0=" + dbm0
				+ ", dbm1=" + dbm1 + ", mode=" + mode + ", channel=" + channel + "}";
	}
}
