/*
 * Holds one camera push setting as fourteen mutable fields, eight strings and six ints, with plain
 * getters and setters and no validation. createDefaultPush builds a starting value: it sets
 * setType to 1 and every string field to the empty string. The int fields evironment, pushTYpe,
 * validity, type and accessid stay 0.
 */
package com.lanviren.bean;

/**
 * Push setting of a camera, field by field as the 536-byte record holds it.
 */
public class PushBean {
	private int setType;
	private String deviceToken;
	private int evironment;
	private int pushTYpe;
	private int validity;
	private String appkey;
	private String masterkey;
	private String alias;
	private int type;
	private String apikey;
	private String ysecretkey;
	private String channelid;
	private int accessid;
	private String xsecretkey;

	/**
	 * Leaves every string null and every int 0; createDefaultPush replaces the nulls with empty
	 * strings.
	 */
	public PushBean() {
	}

	public int getSetType() {
		return setType;
	}

	public void setSetType(int setType) {
		this.setType = setType;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public int getEvironment() {
		return evironment;
	}

	public void setEvironment(int evironment) {
		this.evironment = evironment;
	}

	public int getPushTYpe() {
		return pushTYpe;
	}

	public void setPushTYpe(int pushTYpe) {
		this.pushTYpe = pushTYpe;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getMasterkey() {
		return masterkey;
	}

	public void setMasterkey(String masterkey) {
		this.masterkey = masterkey;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getYsecretkey() {
		return ysecretkey;
	}

	public void setYsecretkey(String ysecretkey) {
		this.ysecretkey = ysecretkey;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public int getAccessid() {
		return accessid;
	}

	public void setAccessid(int accessid) {
		this.accessid = accessid;
	}

	public String getXsecretkey() {
		return xsecretkey;
	}

	public void setXsecretkey(String xsecretkey) {
		this.xsecretkey = xsecretkey;
	}

	/**
	 * A push setting for this app: type 1 (set), every key empty; callers then set alias and token.
	 */
	public static PushBean createDefaultPush() {
		PushBean push = new PushBean();
		push.setSetType(1);
		push.setDeviceToken("");
		push.setAppkey("");
		push.setMasterkey("");
		push.setAlias("");
		push.setApikey("");
		push.setYsecretkey("");
		push.setChannelid("");
		push.setXsecretkey("");
		// Each call returns a new object, so a caller can change its copy without affecting
		// another caller's.
		return push;
	}

	@Override
	public String toString() {
		// Builds the text from all fourteen fields in declaration order, so the output includes
		// deviceToken and every key as stored.
		return "PushBean{" + "setType=" + setType + ", deviceToken=" + deviceToken + ", evironment=" + evironment + ", pushTYpe=" + pushTYpe + ", validity=" + validity + ", appkey=" + appkey + ", masterkey=" + masterkey + ", alias=" + alias + ", type=" + type + ", apikey=" + apikey + ", ysecretkey=" + ysecretkey + ", channelid=" + channelid + ", accessid=" + accessid + ", xsecretkey=" + xsecretkey + "}";
	}
}
