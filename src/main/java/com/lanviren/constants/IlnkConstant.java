package com.lanviren.constants;

/**
 * Names and defaults of the P2P layer, and the phone's current network state that screens share.
 */
public class IlnkConstant {

	/** Action of the package-local broadcast by which IlnkService tells of device and friend changes. */
	public static final String ILNK_ACTION_SVCNOTIFY = "com.lanviren.action.SVCNOTIFY";
	/** int extra: what changed (1001-1006 devices, 2001-2004 friends, 9999 business server). */
	public static final String ILNK_SVCNOTIFY_TYPE = "ilnk_svcnotify_type";
	/** Parcelable extra: the device, friend or list that changed. */
	public static final String ILNK_SVCNOTIFY_DATA = "ilnk_svcnotify_data";

	/** Intent extras that start IlnkService: the P2pParamBean and the working folder name. */
	public static final String P2P_PARAM = "p2p_param";
	public static final String P2P_WORKDIR_STR = "p2p_workdir_str";

	public static final String STR_DID = "did";
	public static final String STR_SIT = "sit";

	/**
	 * Server string the P2P library starts with when none is stored. An opaque placeholder (the real
	 * value names the maker's servers); P2pInit needs it longer than 16 characters.
	 */
	public static final String DEFAULT_P2P_SVRSTR = "P2P-SERVER-STRING-PLACEHOLDER";
	/** Host of the firmware upgrade server: this machine. */
	public static final String DEFAULT_UPGRADE_URL = "localhost";

	/** Account of a new camera. */
	public static final String DEFAULT_DEV_USR = "admin";
	public static final String DEFAULT_DEV_PWD = "888888";
	public static final String DEFAULT_DEV_NAME = "Camera";

	/** Folder, under the app's storage, that holds the library's files and each camera's photos and videos. */
	public static final String DEFAULT_WORK_FOLDER = "ilnk";

	public static final int DEFAULT_SESSION_MAX = 8;
	public static final int DEFAULT_CHANNEL_NMB = 8;
	public static final int DEFAULT_CHANNEL_BUF = 256;

	/** SSID of the Wi-Fi the phone is on now, and the one before it; null when none. */
	public static String crntSSID = null;
	public static String presSSID = null;
	/** 0 no network, 1 Wi-Fi, 2 cellular. */
	public static int crntNet = 0;
	/** A camera is being added through its own access point / through Wi-Fi setup. */
	public static boolean isOnDevAddByApConn = false;
	public static boolean isOnDevAddByCfgWifi = false;
}
