/*
 * Stand-in for the camera maker's native P2P library (JNI) and, behind it, the cameras. It is not
 * that library and does no networking: a plain Java simulation of a few cameras (SimCamera) so
 * that the app's code runs without hardware. Only the members the app calls are here, all static.
 *
 * Callbacks: like the native library, it reports into the Context given to SetCallback, which is
 * IlnkService. It calls IlnkService's CB_* methods (the names and arguments of
 * SimpleIpcLibCallBack) on its own worker thread. Command replies follow the library's rule: the
 * typed reply first (CB_DevStatus, CB_SDInfo, ...), then CB_CmdAck with the request code + 0x100.
 * The commands are simulated per family in SimSysNet, SimAv, SimRec, SimCustom and SimFile.
 */
package com.lanviren.jni;

import android.content.Context;

import com.lanviren.IlnkService;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Avapi {
	private static volatile IlnkService sink = null;
	private static volatile boolean inited = false;
	/** Where the library writes received files: <workRoot>/<ID without dashes>/<folder>/<name>. */
	static String workRoot = null;

	private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "avapi-worker");
			t.setDaemon(true);
			return t;
		}
	});

	static IlnkService cb() {
		return sink;
	}

	/** Runs on the worker thread; dropped when nobody listens. */
	static void post(Runnable r) {
		postDelayed(r, 0);
	}

	static ScheduledFuture<?> postDelayed(Runnable r, long ms) {
		return worker.schedule(guarded(r), ms, TimeUnit.MILLISECONDS);
	}

	static ScheduledFuture<?> postEvery(Runnable r, long ms) {
		return worker.scheduleAtFixedRate(guarded(r), ms, ms, TimeUnit.MILLISECONDS);
	}

	private static Runnable guarded(final Runnable r) {
		return new Runnable() {
			public void run() {
				if (sink == null)
					return;
				try {
					r.run();
				} catch (RuntimeException e) {
					LogUtils.log("avapi: " + e);
				}
			}
		};
	}

	public static int SetCallback(Context context) {
		sink = context instanceof IlnkService ? (IlnkService) context : null;
		return sink != null ? 0 : -1;
	}

	public static int InitEx(P2pParamBean param, String root) {
		workRoot = root;
		inited = true;
		return 0;
	}

	/** Closes every session; nothing is reported after this. */
	public static int DeInit() {
		for (SimCamera cam : SimCamera.all())
			closeSession(cam);
		inited = false;
		sink = null;
		return 0;
	}

	/**
	 * Opens (or reuses) the session with the camera and reports its status through
	 * CB_SessionStatus: 10 for the right user and password, 11 for a wrong one, 4 when the camera
	 * can't be reached, 3 for an illegal ID. Returns at once.
	 */
	public static int DevConnectEx1(final String did, String mac, final String user, final String pwd, String svr, final int net) {
		if (!inited || did == null)
			return -1;
		post(new Runnable() {
			public void run() {
				SimCamera cam = SimCamera.find(did);
				int status;
				int sit = -1;
				if (!IlnkUtils.isP2pIDLegal(did)) {
					status = 3;
				} else if (cam == null || !cam.reachable(net)) {
					status = 4;
				} else {
					synchronized (SimCamera.class) {
						if (cam.sit < 0)
							cam.sit = freeSit();
					}
					cam.did = did;
					sit = cam.sit;
					status = cam.user.equals(user) && cam.pwd.equals(pwd) ? 10 : 11;
					cam.status = status;
				}
				cb().CB_SessionStatus(did, sit, status);
			}
		});
		return 0;
	}

	private static int freeSit() {
		for (int sit = 0; ; sit++) {
			boolean used = false;
			for (SimCamera cam : SimCamera.all())
				used |= cam.sit == sit;
			if (!used)
				return sit;
		}
	}

	/** Closes the session; the app resets its own record, so nothing is reported. */
	public static int DevDisconnect(final String did) {
		post(new Runnable() {
			public void run() {
				SimCamera cam = SimCamera.find(did);
				if (cam != null)
					closeSession(cam);
			}
		});
		return 0;
	}

	static void closeSession(SimCamera cam) {
		SimAv.stopLive(cam);
		SimRec.stopPlay(cam);
		SimFile.stopAll(cam);
		cam.sit = -1;
		cam.status = 0;
	}

	/** The status the app's session with this camera has: 0 without one, 4 offline, 3 illegal ID. */
	public static int DevQuery(String did, String svr) {
		if (!IlnkUtils.isP2pIDLegal(did))
			return 3;
		SimCamera cam = SimCamera.find(did);
		if (cam == null || cam.rebooting() || !cam.online && cam.sit < 0)
			return 4;
		return cam.sit >= 0 ? cam.status : 0;
	}

	/** Wakes a camera that was shut down or put to sleep: it is back after a short start. */
	public static int DevWakeup(String did, String svr) {
		SimCamera cam = SimCamera.find(did);
		if (cam == null || !cam.online)
			return -1;
		if (cam.rebooting())
			cam.bootUntil = Math.min(cam.bootUntil, System.currentTimeMillis() + 2000);
		return 0;
	}

	/** Fills out with new nodes for the cameras on the LAN; returns how many. */
	public static int DevSearch(int max, int timeoutSec, P2pNodeBase[] out) {
		if (!inited || out == null)
			return -1;
		int n = 0;
		for (SimCamera cam : SimCamera.all()) {
			if (n >= Math.min(max, out.length))
				break;
			// a camera not yet on a Wi-Fi answers on its own access point, when the phone is on it
			if ((cam.online || cam.reachable(1)) && !cam.rebooting())
				out[n++] = cam.node();
		}
		return n;
	}

	/**
	 * Sends a command on the camera's session. Returns -1 when there is no authenticated session;
	 * the reply and the ack follow on the worker thread. Local commands (0xF000 and up, local
	 * playback) need no session.
	 */
	public static int CmdSend(final String did, final int sit, final int cmd, final Object param) {
		if (!inited)
			return -1;
		if (cmd >= 0xF000 || (cmd >= 12336 && cmd <= 12343)) {
			post(new Runnable() {
				public void run() {
					int ret = cmd >= 0xF000 ? 0 : SimRec.localPlay(did, sit, cmd, param);
					cb().CB_CmdAck(did, sit, cmd + 0x100, ret);
				}
			});
			return 0;
		}
		final SimCamera cam = SimCamera.find(did);
		if (cam == null || cam.sit < 0 || cam.status != 10)
			return -1;
		post(new Runnable() {
			public void run() {
				if (cam.status != 10)
					return;
				int ret;
				if (cmd == 20735)
					ret = SimCustom.handle(cam, param);
				else if (cmd == 16384)
					ret = SimFile.handle(cam, param);
				else if ((cmd >= 8192 && cmd < 8448) || (cmd >= 12306 && cmd <= 12311) || cmd == 12316)
					ret = SimRec.handle(cam, cmd, param);
				else if (cmd >= 12288 && cmd < 12544)
					ret = SimAv.handle(cam, cmd, param);
				else
					ret = SimSysNet.handle(cam, cmd, param);
				cb().CB_CmdAck(cam.did, cam.sit, cmd + 0x100, ret);
			}
		});
		return 0;
	}

	// Image helpers of the library, done in Java.

	/** Rotates an I420 frame by 90, 180 or 270 degrees; returns the output size. */
	public static int Yuv420pRotate(byte[] src, byte[] dst, int w, int h, int angle) {
		int a = ((angle % 360) + 360) % 360;
		rotatePlane(src, 0, dst, 0, w, h, a);
		rotatePlane(src, w * h, dst, w * h, w / 2, h / 2, a);
		rotatePlane(src, w * h * 5 / 4, dst, w * h * 5 / 4, w / 2, h / 2, a);
		return w * h * 3 / 2;
	}

	private static void rotatePlane(byte[] src, int so, byte[] dst, int dof, int w, int h, int a) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i;
				if (a == 90)
					i = x * h + (h - 1 - y);
				else if (a == 180)
					i = (h - 1 - y) * w + (w - 1 - x);
				else if (a == 270)
					i = (w - 1 - x) * h + y;
				else
					i = y * w + x;
				dst[dof + i] = src[so + y * w + x];
			}
		}
	}

	/** Scales an I420 frame to ow x oh (nearest pixel); returns the output size. */
	public static int Yuv420pScale(byte[] src, byte[] dst, int w, int h, int ow, int oh) {
		scalePlane(src, 0, w, h, dst, 0, ow, oh);
		scalePlane(src, w * h, w / 2, h / 2, dst, ow * oh, ow / 2, oh / 2);
		scalePlane(src, w * h * 5 / 4, w / 2, h / 2, dst, ow * oh * 5 / 4, ow / 2, oh / 2);
		return ow * oh * 3 / 2;
	}

	private static void scalePlane(byte[] src, int so, int w, int h, byte[] dst, int dof, int ow, int oh) {
		for (int y = 0; y < oh; y++)
			for (int x = 0; x < ow; x++)
				dst[dof + y * ow + x] = src[so + (y * h / oh) * w + (x * w / ow)];
	}

	/** I420 to RGB565, little-endian pixels as Bitmap.copyPixelsFromBuffer reads them. */
	public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int w, int h) {
		int uo = w * h, vo = w * h * 5 / 4;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int Y = (yuv[y * w + x] & 0xFF) - 16;
				int U = (yuv[uo + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
				int V = (yuv[vo + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
				int r = clamp((298 * Y + 409 * V + 128) >> 8);
				int g = clamp((298 * Y - 100 * U - 208 * V + 128) >> 8);
				int b = clamp((298 * Y + 516 * U + 128) >> 8);
				int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
				rgb[(y * w + x) * 2] = (byte) p;
				rgb[(y * w + x) * 2 + 1] = (byte) (p >> 8);
			}
		}
		return w * h * 2;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/** Splits a P2P ID into its normalised form (first buffer) and its plain form (second). */
	public static int DevIdGet(String p2pId, byte[] ilnkId, byte[] id) {
		String f = IlnkUtils.formatP2pID(p2pId);
		if (f == null)
			return -1;
		byte[] a = f.getBytes();
		byte[] b = p2pId.replace("-", "").getBytes();
		System.arraycopy(a, 0, ilnkId, 0, Math.min(a.length, ilnkId.length));
		System.arraycopy(b, 0, id, 0, Math.min(b.length, id.length));
		return 0;
	}

	/** Video the app sends to a peer (a phone acting as camera): accepted when there is a session. */
	public static int VideoDataWrite(String did, int sit, int channel, byte[] data, int len, int flags, int w, int h, int rotate) {
		SimCamera cam = SimCamera.find(did);
		return cam != null && cam.status == 10 ? len : -1;
	}
}
