/*
 * Stores the P2P layer's state in four tables of the shared app database: P2P parameters, push
 * settings per alias, devices and friends. The four TableDB descriptions are static, so they
 * register with TableDB when this class loads, before shareInstance can return, and BaseDB.db()
 * creates them on first use. addDevices and addFriedss write each device and friend row with its
 * list position in seq inside a transaction, and the getters read them back ORDER BY seq.
 * readP2pDevice and p2pDeviceValues handle the seven columns that devices and friends share, so
 * both tables are read and written through one mapping.
 */
package com.lanviren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2PDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PushBean;
import com.lanviren.utils.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What the P2P layer keeps between runs: this app's P2P parameters, the push settings, and the
 * device and friend lists (in list order). Session state (sit, status) is not kept.
 */
public class TbIlnkDev extends BaseDB {

	/**
	 * Table names: TB_DEV and TB_FRD are keyed by device ID, TB_PUSH by alias and TB_P2P by seq.
	 */
	public static final String TB_P2P = "tb_p2pparam";
	public static final String TB_PUSH = "tb_pushparam";
	public static final String TB_DEV = "tb_ilnkdev";
	public static final String TB_FRD = "tb_ilnkfrd";

	/**
	 * SEQ is the primary key of the P2P table, where SQLite assigns it, but an ordinary column of
	 * the device and friend tables, where it holds the list position.
	 */
	private static final String SEQ = "seq";
	private static final String P2P_ID = "p2p_id";
	private static final String SVR_STR = "svr_str";
	private static final String DEV_NAME = "dev_name";
	private static final String HOST_MODE = "host_mode";
	private static final String SESSION_NMB = "session_nmb";
	private static final String CHANNEL_NMB = "channel_nmb";
	private static final String CHANNEL_BUF = "channel_buf";
	private static final String EXPIRE_TIME = "expire_time";
	private static final String LEARN_ID1 = "learn_id1";
	private static final String LEARN_ID2 = "learn_id2";

	private static final String DEV_ID = "dev_id";
	private static final String USER = "user";
	private static final String PWD = "pwd";
	private static final String MAC = "mac";
	private static final String BCORD = "b_cord";
	private static final String AUTO_CONN = "auto_conn";
	private static final String V_MAIN = "v_main";
	private static final String TYPE = "type";
	private static final String BG_PATH = "bg_path";
	private static final String BATTERY = "battery";
	private static final String POWER_SUPPLY = "power_supply";
	private static final String SD_STATUS = "sd_status";
	private static final String SD_TOTAL = "sd_total";
	private static final String TIME_ZONE = "time_zone";
	private static final String IMG_ROTATE = "img_rotate";
	private static final String WIFI_DBM = "wifi_dbm";
	private static final String IP_ADDR = "ip_addr";
	private static final String PARENT_ID = "parent_id";
	private static final String MODE = "mode";
	private static final String SHAREABLE = "shareable";

	private static final String SET_TYPE = "set_type";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String EVIRONMENT = "evironment";
	private static final String PUSH_TYPE = "push_type";
	private static final String VALIDITY = "validity";
	private static final String APPKEY = "appkey";
	private static final String MASTERKEY = "masterkey";
	private static final String ALIAS = "alias";
	private static final String APIKEY = "apikey";
	private static final String YSECRETKEY = "ysecretkey";
	private static final String CHANNELID = "channelid";
	private static final String ACCESSID = "accessid";
	private static final String XSECRETKEY = "xsecretkey";

	/**
	 * As INTEGER PRIMARY KEY, SEQ becomes the row ID, so an insert without it gets a value one
	 * above the largest present.
	 */
	public static final TableDB TABLE_P2P = new TableDB(TB_P2P)
			.addColumn(SEQ, Column.Constraint.PRIMARY_KEY, Column.DataType.INTEGER)
			.addColumn(P2P_ID, Column.DataType.TEXT)
			.addColumn(SVR_STR, Column.DataType.TEXT)
			.addColumn(DEV_NAME, Column.DataType.TEXT)
			.addColumn(HOST_MODE, Column.DataType.INTEGER)
			.addColumn(SESSION_NMB, Column.DataType.INTEGER)
			.addColumn(CHANNEL_NMB, Column.DataType.INTEGER)
			.addColumn(CHANNEL_BUF, Column.DataType.INTEGER)
			.addColumn(EXPIRE_TIME, Column.DataType.INTEGER)
			.addColumn(LEARN_ID1, Column.DataType.TEXT)
			.addColumn(LEARN_ID2, Column.DataType.TEXT);

	public static final TableDB TABLE_PUSH = new TableDB(TB_PUSH)
			.addColumn(ALIAS, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
			.addColumn(SET_TYPE, Column.DataType.INTEGER)
			.addColumn(DEVICE_TOKEN, Column.DataType.TEXT)
			.addColumn(EVIRONMENT, Column.DataType.INTEGER)
			.addColumn(PUSH_TYPE, Column.DataType.INTEGER)
			.addColumn(VALIDITY, Column.DataType.INTEGER)
			.addColumn(APPKEY, Column.DataType.TEXT)
			.addColumn(MASTERKEY, Column.DataType.TEXT)
			.addColumn(TYPE, Column.DataType.INTEGER)
			.addColumn(APIKEY, Column.DataType.TEXT)
			.addColumn(YSECRETKEY, Column.DataType.TEXT)
			.addColumn(CHANNELID, Column.DataType.TEXT)
			.addColumn(ACCESSID, Column.DataType.INTEGER)
			.addColumn(XSECRETKEY, Column.DataType.TEXT);

	/**
	 * Keyed by DEV_ID, so storing a device ID again replaces its row instead of adding one.
	 */
	public static final TableDB TABLE_DEV = new TableDB(TB_DEV)
			.addColumn(DEV_ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
			.addColumn(SEQ, Column.DataType.INTEGER)
			.addColumn(DEV_NAME, Column.DataType.TEXT)
			.addColumn(USER, Column.DataType.TEXT)
			.addColumn(PWD, Column.DataType.TEXT)
			.addColumn(MAC, Column.DataType.TEXT)
			.addColumn(BCORD, Column.DataType.INTEGER)
			.addColumn(AUTO_CONN, Column.DataType.INTEGER)
			.addColumn(V_MAIN, Column.DataType.INTEGER)
			.addColumn(TYPE, Column.DataType.INTEGER)
			.addColumn(BG_PATH, Column.DataType.TEXT)
			.addColumn(BATTERY, Column.DataType.INTEGER)
			.addColumn(POWER_SUPPLY, Column.DataType.INTEGER)
			.addColumn(SD_STATUS, Column.DataType.INTEGER)
			.addColumn(SD_TOTAL, Column.DataType.INTEGER)
			.addColumn(TIME_ZONE, Column.DataType.INTEGER)
			.addColumn(IMG_ROTATE, Column.DataType.INTEGER)
			.addColumn(WIFI_DBM, Column.DataType.INTEGER)
			.addColumn(IP_ADDR, Column.DataType.TEXT)
			.addColumn(PARENT_ID, Column.DataType.TEXT)
			.addColumn(SVR_STR, Column.DataType.TEXT)
			.addColumn(MODE, Column.DataType.INTEGER)
			.addColumn(SHAREABLE, Column.DataType.INTEGER);

	/**
	 * Holds only the columns shared with devices plus seq; a friend has no name, type or status
	 * stored.
	 */
	public static final TableDB TABLE_FRD = new TableDB(TB_FRD)
			.addColumn(DEV_ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
			.addColumn(SEQ, Column.DataType.INTEGER)
			.addColumn(USER, Column.DataType.TEXT)
			.addColumn(PWD, Column.DataType.TEXT)
			.addColumn(MAC, Column.DataType.TEXT)
			.addColumn(BCORD, Column.DataType.INTEGER)
			.addColumn(AUTO_CONN, Column.DataType.INTEGER)
			.addColumn(V_MAIN, Column.DataType.INTEGER);

	/**
	 * The shared instance and the application context it was built with; shareInstance compares
	 * that context by reference.
	 */
	private static TbIlnkDev instance;
	private static Context instanceContext;

	/**
	 * Returns one instance per application context and rebuilds it when a different application
	 * context arrives; synchronized so two threads cannot each build one.
	 */
	public static synchronized TbIlnkDev shareInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instanceContext != app) {
			instance = new TbIlnkDev(app);
			instanceContext = app;
		}
		return instance;
	}

	private TbIlnkDev(Context context) {
		// BaseDB binds its shared SQLite helper to the same application context.
		super(context);
	}

	/** The P2P parameters stored last, or null when none are stored. */
	public P2pParamBean getP2pParam() {
		P2pParamBean param = null;
		// Example: after two calls to addP2pParam on an empty table, rows with seq 1 and 2 exist,
		// and this reads seq 2, the later one.
		Cursor cursor = Query("SELECT * FROM " + TB_P2P + " ORDER BY " + SEQ + " DESC LIMIT 1", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				param = new P2pParamBean();
				param.setP2pID(CursorUtil.getString(cursor, P2P_ID));
				param.setSvrStr(CursorUtil.getString(cursor, SVR_STR));
				param.setDevName(CursorUtil.getString(cursor, DEV_NAME));
				param.setHostMode(CursorUtil.getInt(cursor, HOST_MODE));
				param.setSessionNmb(CursorUtil.getInt(cursor, SESSION_NMB));
				param.setChannelNmb(CursorUtil.getInt(cursor, CHANNEL_NMB));
				param.setChannelBuf(CursorUtil.getInt(cursor, CHANNEL_BUF));
				param.setExpireTime(CursorUtil.getInt(cursor, EXPIRE_TIME));
				param.setLearnID1(CursorUtil.getString(cursor, LEARN_ID1));
				param.setLearnID2(CursorUtil.getString(cursor, LEARN_ID2));
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return param;
	}

	/**
	 * A null bean stores nothing. Otherwise a row is appended and older rows are kept; getP2pParam
	 * reads the newest, and deleteP2pParam removes them all.
	 */
	public void addP2pParam(P2pParamBean param) {
		if (param == null) return;
		ContentValues cv = new ContentValues();
		cv.put(P2P_ID, param.getP2pID());
		cv.put(SVR_STR, param.getSvrStr());
		cv.put(DEV_NAME, param.getDevName());
		cv.put(HOST_MODE, param.getHostMode());
		cv.put(SESSION_NMB, param.getSessionNmb());
		cv.put(CHANNEL_NMB, param.getChannelNmb());
		cv.put(CHANNEL_BUF, param.getChannelBuf());
		cv.put(EXPIRE_TIME, param.getExpireTime());
		cv.put(LEARN_ID1, param.getLearnID1());
		cv.put(LEARN_ID2, param.getLearnID2());
		insert(TB_P2P, cv);
	}

	public void deleteP2pParam() {
		delete(TB_P2P, null, null);
	}

	/** Keeps one push setting per alias (the camera's ID without dashes). */
	public void addPushParam(PushBean push) {
		if (push == null) return;
		ContentValues cv = new ContentValues();
		cv.put(ALIAS, push.getAlias());
		cv.put(SET_TYPE, push.getSetType());
		cv.put(DEVICE_TOKEN, push.getDeviceToken());
		cv.put(EVIRONMENT, push.getEvironment());
		cv.put(PUSH_TYPE, push.getPushTYpe());
		cv.put(VALIDITY, push.getValidity());
		cv.put(APPKEY, push.getAppkey());
		cv.put(MASTERKEY, push.getMasterkey());
		cv.put(TYPE, push.getType());
		cv.put(APIKEY, push.getApikey());
		cv.put(YSECRETKEY, push.getYsecretkey());
		cv.put(CHANNELID, push.getChannelid());
		cv.put(ACCESSID, push.getAccessid());
		cv.put(XSECRETKEY, push.getXsecretkey());
		// Replaces on the alias key, so a second bean with the same alias overwrites every column,
		// not only the ones that changed.
		replace(TB_PUSH, cv);
	}

	/** The columns that devices and friends share, as P2PDevice holds them. */
	private static void readP2pDevice(Cursor cursor, P2PDevice dev) {
		// These seven column names exist in both TABLE_DEV and TABLE_FRD, which lets one reader
		// serve both.
		dev.setDevId(CursorUtil.getString(cursor, DEV_ID));
		dev.setUser(CursorUtil.getString(cursor, USER));
		dev.setPwd(CursorUtil.getString(cursor, PWD));
		dev.setMacAddr(CursorUtil.getString(cursor, MAC));
		dev.setbCorD(CursorUtil.getInt(cursor, BCORD));
		dev.setAutoConn(CursorUtil.getInt(cursor, AUTO_CONN));
		dev.setvMain(CursorUtil.getInt(cursor, V_MAIN));
	}

	private static ContentValues p2pDeviceValues(P2PDevice dev, int seq) {
		ContentValues cv = new ContentValues();
		cv.put(DEV_ID, dev.getDevId());
		// seq is the device's index in the list being saved, starting at 0.
		cv.put(SEQ, seq);
		cv.put(USER, dev.getUser());
		cv.put(PWD, dev.getPwd());
		cv.put(MAC, dev.getMacAddr());
		cv.put(BCORD, dev.getbCorD());
		cv.put(AUTO_CONN, dev.getAutoConn());
		cv.put(V_MAIN, dev.getvMain());
		return cv;
	}

	/** The stored devices in list order, with no session (sit and status -1); never null. */
	public List<IlnkDevice> getDevices() {
		List<IlnkDevice> list = new ArrayList<>();
		// Sorting by seq gives the order addDevices saved. Rows left from earlier saves keep their
		// old seq and sort among the new ones.
		Cursor cursor = Query("SELECT * FROM " + TB_DEV + " ORDER BY " + SEQ, null);
		if (cursor != null) {
			// moveToNext, starting before the first row, visits each row once; an empty table
			// gives an empty list.
			while (cursor.moveToNext()) {
				IlnkDevice dev = new IlnkDevice();
				readP2pDevice(cursor, dev);
				dev.setDevName(CursorUtil.getString(cursor, DEV_NAME));
				dev.setType(CursorUtil.getInt(cursor, TYPE));
				dev.setBgPath(CursorUtil.getString(cursor, BG_PATH));
				dev.setBattery(CursorUtil.getInt(cursor, BATTERY));
				dev.setPowerSupply(CursorUtil.getInt(cursor, POWER_SUPPLY));
				dev.setSdStatus(CursorUtil.getInt(cursor, SD_STATUS));
				dev.setSdTotal(CursorUtil.getLong(cursor, SD_TOTAL));
				dev.setTimeZone(CursorUtil.getInt(cursor, TIME_ZONE));
				dev.setImgRotate(CursorUtil.getInt(cursor, IMG_ROTATE));
				dev.setWifidbm(CursorUtil.getInt(cursor, WIFI_DBM));
				dev.setIpAddr(CursorUtil.getString(cursor, IP_ADDR));
				dev.setParentId(CursorUtil.getString(cursor, PARENT_ID));
				dev.setSvrStr(CursorUtil.getString(cursor, SVR_STR));
				dev.setSysMode(CursorUtil.getInt(cursor, MODE));
				// Stored as 0 or 1; any non-zero value reads back as true.
				dev.setShareable(CursorUtil.getInt(cursor, SHAREABLE) != 0);
				list.add(dev);
			}
			cursor.close();
		}
		return list;
	}

	public void addDevices(List<IlnkDevice> devices) {
		if (devices == null) return;
		// The transaction makes all rows of one call land together. An exception before
		// setTransactionSuccessful leaves endTransaction to roll every row back.
		try {
			beginTransaction();
			// Counting restarts at 0 on each call, so seq reflects only this list.
			int seq = 0;
			for (IlnkDevice dev : devices) {
				ContentValues cv = p2pDeviceValues(dev, seq++);
				cv.put(DEV_NAME, dev.getDevName());
				cv.put(TYPE, dev.getType());
				cv.put(BG_PATH, dev.getBgPath());
				cv.put(BATTERY, dev.getBattery());
				cv.put(POWER_SUPPLY, dev.getPowerSupply());
				cv.put(SD_STATUS, dev.getSdStatus());
				cv.put(SD_TOTAL, dev.getSdTotal());
				cv.put(TIME_ZONE, dev.getTimeZone());
				cv.put(IMG_ROTATE, dev.getImgRotate());
				cv.put(WIFI_DBM, dev.getWifidbm());
				cv.put(IP_ADDR, dev.getIpAddr());
				cv.put(PARENT_ID, dev.getParentId());
				cv.put(SVR_STR, dev.getSvrStr());
				cv.put(MODE, dev.getMode());
				cv.put(SHAREABLE, dev.isShareable() ? 1 : 0);
				// Replaces on DEV_ID, so a device listed twice keeps only its last entry and that
				// entry's seq. For example, [A, B, A] stores B at 1 and A at 2, and reading back
				// gives B then A. Stored devices that are absent from the list keep their rows.
				replace(TB_DEV, cv);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Removes the device table only; friends and parameters stay. Calling it before addDevices
	 * leaves exactly the given list stored.
	 */
	public void deleteAll() {
		delete(TB_DEV, null, null);
	}

	/** The stored friends in list order, with no session (sit and status -1); never null. */
	public List<IlnkFriend> getFriends() {
		List<IlnkFriend> list = new ArrayList<>();
		Cursor cursor = Query("SELECT * FROM " + TB_FRD + " ORDER BY " + SEQ, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				IlnkFriend frd = new IlnkFriend();
				readP2pDevice(cursor, frd);
				list.add(frd);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Works like addDevices for friends: seq from 0 in list order, replace on device ID, all in
	 * one transaction.
	 */
	public void addFriedss(List<IlnkFriend> friends) {
		if (friends == null) return;
		try {
			beginTransaction();
			int seq = 0;
			for (IlnkFriend frd : friends) {
				replace(TB_FRD, p2pDeviceValues(frd, seq++));
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/**
	 * Removes the friend table only.
	 */
	public void deleteAllFrds() {
		delete(TB_FRD, null, null);
	}
}
