/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): one simulated
 * camera, its settings, its card's files and its session with the app. Not the maker's code and
 * not a real device. A few cameras exist from the start; tests add or find one by ID with add/find
 * and bring a camera that waits for provisioning onto a Wi-Fi with joinWifi.
 */
package com.lanviren.jni;

import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;

public class SimCamera {
	private static final List<SimCamera> cameras = new CopyOnWriteArrayList<SimCamera>();
	private static boolean defaultsMade = false;
	static final Random rnd = new Random();

	/** Tests: the camera with this ID (dashes optional), made with the default password if new. */
	public static SimCamera add(String id) {
		return add(id, true);
	}

	/** online false: a new camera that only serves its own access point until joinWifi. */
	public static synchronized SimCamera add(String id, boolean online) {
		SimCamera cam = find(id);
		if (cam == null) {
			cam = new SimCamera(id, online);
			cameras.add(cam);
		}
		return cam;
	}

	public static SimCamera find(String id) {
		for (SimCamera cam : all()) {
			if (IlnkUtils.isSameId(cam.id, id))
				return cam;
		}
		return null;
	}

	static synchronized List<SimCamera> all() {
		if (!defaultsMade) {
			defaultsMade = true;
			for (int i = 0; i < 3; i++)
				cameras.add(new SimCamera("SIM-" + StringUtils.getRndStr(true, 6) + "-" + StringUtils.getRndStr(false, 5), true));
		}
		return cameras;
	}

	/** Its P2P ID; a new one set by the app (P2P_SET) is taken on at the next start. */
	public volatile String id;
	String pendingId = null;
	String user = IlnkConstant.DEFAULT_DEV_USR;
	String pwd = IlnkConstant.DEFAULT_DEV_PWD;
	String alias = IlnkConstant.DEFAULT_DEV_NAME;
	final String mac;
	String ip = "";
	/** On a Wi-Fi with Internet; otherwise reachable only through its own access point. */
	boolean online;
	/** SystemClock-free time (ms) until which the camera is rebooting and answers nothing. */
	long bootUntil = 0;
	final long bootTime = System.currentTimeMillis();

	// the app's session: the ID as the app gave it, the session index and its status
	String did;
	int sit = -1;
	int status = 0;

	// settings
	final WifiSettingBean wifi = new WifiSettingBean();
	final List<String> ssidsAround = new ArrayList<String>();
	SysOprBean opr = new SysOprBean();
	final FirmwareUpgradBean upgrade = new FirmwareUpgradBean();
	String p2pSvr = IlnkConstant.DEFAULT_P2P_SVRSTR;
	int swVer = 0x0102_0304;
	int battery = 90;
	int powerSupply = 0;
	int timeZone = 0;
	long timeOffset = 0;
	final AV_VideoParamBean img = new AV_VideoParamBean();
	final Map<Integer, Integer> imgParams = new HashMap<Integer, Integer>();
	int audioOn = 0, talkOn = 0, audioStatus = 0, lightOn = 0, sdRecOn = 1;

	// card: status as SdInfoBean has it (0 none, 1 unformatted, 8 usable), files by path
	int sdStatus = 8;
	final long sdTotal = 8L * 1024 * 1024 * 1024;
	final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();
	final Map<String, Long> fileTimes = new HashMap<String, Long>();
	int seq = 0;

	// custom (pass-through) settings, laid out as their replies carry them; the start code is the
	// last request's, at first the one the app's requests carry
	byte[] custStart = {(byte) 0xA5, (byte) 0x5A};
	final byte[] md = new byte[12];
	final byte[] sch = new byte[168];
	int recSeg = 5;
	int led = 1;
	final byte[] lapsed = new byte[88];
	final List<byte[]> pushes = new ArrayList<byte[]>();

	// what runs for the session: live stream and the local recording of it
	ScheduledFuture<?> live;
	int liveStream = 0;
	int liveFrames = 0;
	SimAv.Recording rec;

	SimCamera(String id, boolean online) {
		this.id = id;
		this.online = online;
		byte[] m = new byte[6];
		rnd.nextBytes(m);
		m[0] = (byte) ((m[0] & 0xFC) | 0x02);
		StringBuilder sb = new StringBuilder();
		for (byte b : m)
			sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
		mac = sb.toString();
		if (online)
			ip = lanAddress();
		for (int i = 0; i < 3; i++)
			ssidsAround.add("SimNet-" + StringUtils.getRandStr(4));
		wifi.setDhcp(1);
		// text fields of a reply are never null, an unset one arrives empty
		wifi.setSsid(online ? ssidsAround.get(0) : "");
		wifi.setPsk("");
		opr.setVidScale(1);
		opr.setRcdAvTime(10);
		opr.setRcdPicSize(1);
		opr.setPushInterval(60);
		img.setBrightness(50);
		img.setContrast(50);
		upgrade.setcUrl("");
		md[0] = 1;
		md[4] = 2;
		md[8] = 3;
		for (int i = 0; i < sch.length; i++)
			sch[i] = 0x02;
		makeFiles();
	}

	/** An address the camera gets from the LAN it joins, made up for each camera. */
	private static String lanAddress() {
		return "192.168." + (1 + rnd.nextInt(254)) + "." + (2 + rnd.nextInt(250));
	}

	/** The card's recordings and pictures of the last three days, the alarm pictures and a firmware file. */
	private void makeFiles() {
		long now = System.currentTimeMillis() / 1000;
		for (int d = 0; d < 3; d++) {
			for (int k = 0; k < 2; k++) {
				long t = now - d * 86400L - k * 3600L - rnd.nextInt(1800);
				String day = DateTimeUtil.getDateStr3((t - t % 86400) * 1000L);
				int type = 1 + rnd.nextInt(3);
				int dur = 4 + rnd.nextInt(8);
				putFile("sd/record/" + day + "/" + (++seq) + "_" + t + "_" + dur + "_" + type + "_0.avi", SimAv.mjpeg(this, t, dur), t);
				putFile("sd/snapshot/" + day + "/" + (++seq) + "_" + t + "_0_" + type + "_0.jpg", SimAv.jpeg(this, t, 320, 240), t);
			}
		}
		for (int k = 0; k < 3; k++) {
			long t = now - k * 600L - rnd.nextInt(300);
			putFile("flash0/" + (++seq) + "_" + t + "_0_1_0.jpg", SimAv.jpeg(this, t, 320, 240), t);
		}
		long t = now - 7 * 86400L;
		putFile("sd/lapsed/" + (++seq) + "_" + t + "_60_4_0.avi", SimAv.mjpeg(this, t, 6), t);
		byte[] fw = new byte[64 * 1024];
		rnd.nextBytes(fw);
		putFile((++seq) + "_" + t + "_fw.bin", fw, t);
	}

	void putFile(String path, byte[] data, long time) {
		synchronized (files) {
			files.put(norm(path), data);
			fileTimes.put(norm(path), time);
		}
	}

	/** "/a//b/" and "a/b" name the same file. */
	static String norm(String path) {
		String p = StringUtils.kickRepeat(path == null ? "" : path.trim(), '/');
		while (p.startsWith("/"))
			p = p.substring(1);
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	/** The file at this path, else the only one with this name (the app may build the folder differently). */
	String findFile(String path) {
		String p = norm(path);
		synchronized (files) {
			if (files.containsKey(p))
				return p;
			String name = p.substring(p.lastIndexOf('/') + 1);
			for (String f : files.keySet()) {
				if (f.endsWith("/" + name) || f.equals(name))
					return f;
			}
		}
		return null;
	}

	long usedBytes() {
		long n = 0;
		synchronized (files) {
			for (byte[] b : files.values())
				n += b.length;
		}
		return n;
	}

	boolean rebooting() {
		return System.currentTimeMillis() < bootUntil;
	}

	/**
	 * Reachable over the network; when the phone is on a camera's access point (net 1), only that
	 * camera is, through its access point.
	 */
	boolean reachable(int net) {
		if (rebooting())
			return false;
		if (net == 1)
			return IlnkConstant.crntSSID != null && IlnkUtils.isSameId(IlnkConstant.crntSSID, id);
		return online;
	}

	/**
	 * The camera joins a Wi-Fi (after provisioning over Bluetooth or its access point): it gets an
	 * address, goes online and announces itself on the LAN.
	 */
	public void joinWifi(String ssid, String psk) {
		wifi.setSsid(ssid);
		wifi.setPsk(psk);
		wifi.setMode(0);
		wifi.setDhcp(1);
		online = true;
		ip = lanAddress();
		Avapi.post(new Runnable() {
			public void run() {
				Avapi.cb().CB_DevBroadcast(0, node());
			}
		});
	}

	/** Someone presses the camera's door bell: over its open session it calls the app (4113). */
	public void ring() {
		Avapi.post(new Runnable() {
			public void run() {
				SimCustom.ring(SimCamera.this);
			}
		});
	}

	private final StringBuilder bleRx = new StringBuilder();

	/**
	 * A slice the app wrote to the camera's Wi-Fi characteristic over Bluetooth; once the slices
	 * make up the JSON {"ssid","password",...}, the camera joins that Wi-Fi.
	 */
	public synchronized void bleWrite(byte[] slice) {
		bleRx.append(new String(slice, java.nio.charset.StandardCharsets.UTF_8));
		try {
			org.json.JSONObject cfg = new org.json.JSONObject(bleRx.toString());
			bleRx.setLength(0);
			joinWifi(cfg.getString("ssid"), cfg.optString("password"));
		} catch (org.json.JSONException e) {
			// not all slices yet
		}
	}

	P2pNodeBase node() {
		P2pNodeBase n = new P2pNodeBase();
		n.setsID(id);
		n.setsName(mac);
		n.setsIP(ip);
		n.setiType(0);
		return n;
	}
}
