package com.lanviren.bean;

/**
 * Firmware upgrade setting: the image URL and the upgrade type.
 */
public class FirmwareUpgradBean {
	private String cUrl;
	private int iType;

	public FirmwareUpgradBean() {
	}

	public String getcUrl() {
		return cUrl;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	@Override
	public String toString() {
		return "FirmwareUpgradBean{" + "cUrl=" + cUrl + ", iType=" + iType + "}";
	}
}
