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

	public PushBean() {
	}

	public int getPushTYpe() {
		return pushTYpe;
	}

	public void setPushTYpe(int pushTYpe) {
		this.pushTYpe = pushTYpe;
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
		return push;
	}

	@Override
	public String toString() {
		return "PushBean{" + "setType=" + setType + ", deviceToken=" + deviceToken + ", evironment=" + evironment + ", pushTYpe=" + pushTYpe + ", validity=" + validity + ", appkey=" + appkey + ", masterkey=" + masterkey + ", alias=" + alias + ", type=" + type + ", apikey=" + apikey + ", ysecretkey=" + ysecretkey + ", channelid=" + channelid + ", accessid=" + accessid + ", xsecretkey=" + xsecretkey + "}";
	}
}
