/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): the file
 * command 16384 of the simulated camera. It lists the card's folders (CB_SdExplore), creates,
 * renames, moves and deletes, and moves real bytes: downloads into the phone folder
 * <workRoot>/<ID without dashes>/<dst>, uploads from a phone path into a card folder, in chunks,
 * reported through CB_FileUpDownMsg. Not the maker's code.
 *
 * Acks besides 16640 (16384 + 0x100): 16641 download / 16642 upload accepted, 16643 folder made,
 * 16644 renamed, 16645 end of a listing, 16656 deleted, 16657 moved (result 0 or -1); the end of a
 * transfer is CB_FileCtrlAck 16659 (download) or 16658 (upload).
 */
package com.lanviren.jni;

import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;

class SimFile {
	static final int CHUNK = 8 * 1024;
	static final int CHUNK_MS = 100;

	/** A transfer in progress: the app's name for the source, the bytes, how far it got. */
	static class Transfer {
		SimCamera cam;
		FileCtrlBean ctrl;
		boolean up, paused = false;
		byte[] data;
		int done = 0;
		ScheduledFuture<?> task;
	}

	private static final Map<String, Transfer> transfers = new HashMap<String, Transfer>();

	static int handle(SimCamera cam, Object param) {
		FileCtrlBean c = (FileCtrlBean) param;
		switch (c.getType()) {
			case 0:
				return ack(cam, 16641, download(cam, c));
			case 1:
				return ack(cam, 16642, upload(cam, c));
			case 2:
				cam.putFile(c.getSrcName() + "/.dir", new byte[0], System.currentTimeMillis() / 1000);
				return ack(cam, 16643, 0);
			case 3:
				return ack(cam, 16644, move(cam, c.getSrcName(), c.getDstName()));
			case 4:
				return ack(cam, 16656, delete(cam, c.getSrcName()));
			case 5:
				return ack(cam, 16657, move(cam, c.getSrcName(), c.getDstName() + "/" + name(c.getSrcName())));
			case 6:
				return ack(cam, 16645, explore(cam, c.getSrcName()));
			default: { // 7/10 pause, 8/11 resume, 9/12 cancel a download / upload
				Transfer t = get(cam, c.getSrcName());
				if (t == null)
					return -1;
				if (c.getType() == 9 || c.getType() == 12)
					stop(t);
				else
					t.paused = c.getType() == 7 || c.getType() == 10;
				return 0;
			}
		}
	}

	private static int ack(SimCamera cam, int code, int ret) {
		Avapi.cb().CB_CmdAck(cam.did, cam.sit, code, ret);
		return ret;
	}

	private static String name(String path) {
		String p = SimCamera.norm(path);
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** One CB_SdExplore an entry (type 1 file, 2 folder), the last one flagged; -1 for no such folder. */
	private static int explore(SimCamera cam, String dir) {
		String d = SimCamera.norm(dir);
		String prefix = d.isEmpty() ? "" : d + "/";
		TreeMap<String, long[]> entries = new TreeMap<String, long[]>();
		synchronized (cam.files) {
			for (Map.Entry<String, byte[]> e : cam.files.entrySet()) {
				String f = e.getKey();
				if (!f.startsWith(prefix))
					continue;
				String rest = f.substring(prefix.length());
				int slash = rest.indexOf('/');
				long time = cam.fileTimes.get(f);
				if (slash >= 0)
					entries.put(rest.substring(0, slash), new long[]{2, 0, time});
				else if (!rest.startsWith("."))
					entries.put(rest, new long[]{1, e.getValue().length, time});
			}
		}
		if (entries.isEmpty() && !d.isEmpty())
			return -1;
		int i = 0;
		for (Map.Entry<String, long[]> e : entries.entrySet()) {
			long[] v = e.getValue();
			Avapi.cb().CB_SdExplore(cam.did, cam.sit, e.getKey(), (int) v[0], (int) v[1], v[2], ++i == entries.size() ? 1 : 0);
		}
		return 0;
	}

	private static int delete(SimCamera cam, String path) {
		String p = SimCamera.norm(path);
		int n = 0;
		synchronized (cam.files) {
			for (String f : new ArrayList<String>(cam.files.keySet())) {
				if (f.equals(p) || f.startsWith(p + "/")) {
					cam.files.remove(f);
					cam.fileTimes.remove(f);
					n++;
				}
			}
		}
		return n > 0 ? 0 : -1;
	}

	private static int move(SimCamera cam, String from, String to) {
		String a = SimCamera.norm(from), b = SimCamera.norm(to);
		int n = 0;
		synchronized (cam.files) {
			for (String f : new ArrayList<String>(cam.files.keySet())) {
				if (f.equals(a) || f.startsWith(a + "/")) {
					String g = b + f.substring(a.length());
					cam.files.put(g, cam.files.remove(f));
					cam.fileTimes.put(g, cam.fileTimes.remove(f));
					n++;
				}
			}
		}
		return n > 0 ? 0 : -1;
	}

	private static int download(SimCamera cam, FileCtrlBean c) {
		String f = cam.findFile(c.getSrcName());
		if (f == null) {
			Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, 1, new FileTransferBean(-1, c.getSrcName()));
			return -1;
		}
		begin(cam, c, false, cam.files.get(f));
		return 0;
	}

	private static int upload(SimCamera cam, FileCtrlBean c) {
		byte[] data = read(new File(c.getSrcName()));
		if (data == null) {
			Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, 3, new FileTransferBean(-1, c.getSrcName()));
			return -1;
		}
		begin(cam, c, true, data);
		return 0;
	}

	private static void begin(SimCamera cam, FileCtrlBean c, boolean up, byte[] data) {
		Transfer old = get(cam, c.getSrcName());
		if (old != null)
			stop(old);
		final Transfer t = new Transfer();
		t.cam = cam;
		t.ctrl = c;
		t.up = up;
		t.data = data;
		synchronized (transfers) {
			transfers.put(key(cam, c.getSrcName()), t);
		}
		Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, up ? 3 : 1, new FileTransferBean(data.length, c.getSrcName()));
		t.task = Avapi.postEvery(new Runnable() {
			public void run() {
				step(t);
			}
		}, CHUNK_MS);
	}

	private static void step(Transfer t) {
		SimCamera cam = t.cam;
		String src = t.ctrl.getSrcName();
		if (cam.status != 10) {
			stop(t);
			return;
		}
		if (t.paused)
			return;
		t.done = Math.min(t.data.length, t.done + CHUNK);
		if (t.done < t.data.length) {
			Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, t.up ? 4 : 2, new FileTransferBean(t.done, src));
			return;
		}
		stop(t);
		if (t.up) {
			String dir = SimCamera.norm(t.ctrl.getDstName());
			cam.putFile((dir.isEmpty() ? "" : dir + "/") + new File(src).getName(), t.data, System.currentTimeMillis() / 1000);
			Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, 8, new FileTransferBean(0, src));
			Avapi.cb().CB_FileCtrlAck(cam.did, cam.sit, 16658, 0, t.ctrl);
		} else {
			File to = new File(Avapi.workRoot + "/" + cam.did.replace("-", "") + "/" + SimCamera.norm(t.ctrl.getDstName()), name(src));
			boolean ok = write(to, t.data);
			Avapi.cb().CB_FileUpDownMsg(cam.did, cam.sit, 6, new FileTransferBean(ok ? 0 : -1, src));
			Avapi.cb().CB_FileCtrlAck(cam.did, cam.sit, 16659, ok ? 0 : -1, t.ctrl);
		}
	}

	private static String key(SimCamera cam, String src) {
		return cam.id + "|" + src;
	}

	private static Transfer get(SimCamera cam, String src) {
		synchronized (transfers) {
			return transfers.get(key(cam, src));
		}
	}

	private static void stop(Transfer t) {
		t.task.cancel(false);
		synchronized (transfers) {
			transfers.values().remove(t);
		}
	}

	/** Ends the camera's transfers when its session goes. */
	static void stopAll(SimCamera cam) {
		List<Transfer> list = new ArrayList<Transfer>();
		synchronized (transfers) {
			for (Transfer t : transfers.values())
				if (t.cam == cam)
					list.add(t);
		}
		for (Transfer t : list)
			stop(t);
	}

	static byte[] read(File f) {
		if (!f.isFile())
			return null;
		try (FileInputStream in = new FileInputStream(f)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[CHUNK];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	private static boolean write(File f, byte[] data) {
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The JPEG frames of an MJPEG recording (SOI ... EOI); the whole data when none is found. */
	static List<byte[]> frames(byte[] data) {
		List<byte[]> out = new ArrayList<byte[]>();
		int start = -1;
		for (int i = 0; i + 1 < data.length; i++) {
			int a = data[i] & 0xFF, b = data[i + 1] & 0xFF;
			if (a == 0xFF && b == 0xD8 && start < 0) {
				start = i;
			} else if (a == 0xFF && b == 0xD9 && start >= 0) {
				byte[] f = new byte[i + 2 - start];
				System.arraycopy(data, start, f, 0, f.length);
				out.add(f);
				start = -1;
				i++;
			}
		}
		if (out.isEmpty() && data.length > 0)
			out.add(data);
		return out;
	}
}
