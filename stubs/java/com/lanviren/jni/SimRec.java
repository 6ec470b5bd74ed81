/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): the simulated
 * camera's card (0x20xx: card info, format, recording, record and picture lists paged, a picture,
 * deletes) and playback, of a recording on the card (peer) or of a file on the phone (local), as
 * MJPEG frames. Not the maker's code.
 */
package com.lanviren.jni;

import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SdRecfileSearchBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

class SimRec {
	static final int PLAY_MS = 250;

	/** A playback in progress, one a file (several play at once); local ones play a phone file. */
	static class Player {
		String did, name;
		int sit, handle, pos = 0, step = 1;
		boolean peer, paused = false;
		List<byte[]> frames;
		ScheduledFuture<?> task;
	}

	private static final Map<String, Player> localPlayers = new HashMap<String, Player>();
	private static int handles = 0;

	static int handle(final SimCamera cam, int cmd, Object param) {
		String did = cam.did;
		int sit = cam.sit;
		switch (cmd) {
			case 8192: // format: the card is emptied, the app is told while it runs and when done
				synchronized (cam.files) {
					for (String f : new ArrayList<String>(cam.files.keySet())) {
						if (f.startsWith("sd/")) {
							cam.files.remove(f);
							cam.fileTimes.remove(f);
						}
					}
				}
				cam.sdStatus = 1;
				SimCustom.notify(cam, 1, 1, 0);
				Avapi.postDelayed(new Runnable() {
					public void run() {
						cam.sdStatus = 8;
						SimCustom.notify(cam, 1, 5, 0);
					}
				}, 2000);
				return 0;
			case 8200: // repair: a card that is there becomes usable again, its files kept
				if (cam.sdStatus != 0)
					cam.sdStatus = 8;
				return 0;
			case 8195:
				cam.sdRecOn = ((IntegerBean) param).getValue();
				SimCustom.notify(cam, 1, 3, cam.sdRecOn);
				return 0;
			case 8196: {
				SdInfoBean info = new SdInfoBean();
				info.setStatus(cam.sdStatus);
				info.setTotalSize((int) (cam.sdStatus == 0 ? 0 : cam.sdTotal / (1024 * 1024)));
				info.setUsedSize((int) (cam.usedBytes() / (1024 * 1024)));
				Avapi.cb().CB_SDInfo(did, sit, 0, info);
				return 0;
			}
			case 8197:
			case 8201: {
				boolean rec = cmd == 8197;
				SdRecfileSearchBean req = (SdRecfileSearchBean) param;
				List<String> all = list(cam, rec ? "sd/record/" : "sd/snapshot/", rec ? ".avi" : ".jpg");
				int size = Math.max(1, req.getPageSize());
				int pages = (all.size() + size - 1) / size;
				List<FileTransferBean> page = new ArrayList<FileTransferBean>();
				for (int i = req.getPageIndex() * size; i >= 0 && i < all.size() && page.size() < size; i++) {
					String p = all.get(i);
					page.add(new FileTransferBean(cam.files.get(p).length, p.substring(p.lastIndexOf('/') + 1)));
				}
				if (rec)
					Avapi.cb().CB_SdRecFileListEx(did, sit, page, pages, req.getPageIndex(), page.size(), all.size());
				else
					Avapi.cb().CB_SdPicFileListEx(did, sit, page, pages, req.getPageIndex(), page.size(), all.size());
				return 0;
			}
			case 8202: { // a picture of the card, by path or name
				String f = cam.findFile(((FileTransferBean) param).getFilename());
				if (f == null)
					return -1;
				byte[] data = cam.files.get(f);
				Avapi.cb().CB_Snapshot(did, sit, data, data.length);
				return 0;
			}
			case 8203:
			case 8204: {
				FileTransferBean ft = (FileTransferBean) param;
				String f = cam.findFile(ft.getFilename());
				if (f != null) {
					synchronized (cam.files) {
						cam.files.remove(f);
						cam.fileTimes.remove(f);
					}
				}
				Avapi.cb().CB_DevSdIdxFileDelAck(did, sit, cmd + 0x100, f != null ? 0 : -1, ft);
				return f != null ? 0 : -1;
			}
			case 12306: {
				FileTransferBean ft = (FileTransferBean) param;
				String f = cam.findFile(ft.getFilename());
				stopPlay(cam, ft.getFilename());
				if (f == null) {
					Avapi.cb().CB_PlaybackStartAck(did, sit, -1, ft);
					return -1;
				}
				Player p = start(did, sit, true, ft.getFilename(), SimFile.frames(cam.files.get(f)), ft.getOffset());
				synchronized (peerPlayers) {
					peerPlayers.put(key(cam.id, ft.getFilename()), p);
				}
				Avapi.cb().CB_PlaybackStartAck(did, sit, p.handle, new FileTransferBean(p.handle, ft.getFilename()));
				return 0;
			}
			case 12307:
				stopPlay(cam, ((FileTransferBean) param).getFilename());
				return 0;
			default: { // rewind, speed, pause, resume, step; card policy and schedule
				Player p = null;
				synchronized (peerPlayers) {
					if (param instanceof FileTransferBean)
						p = peerPlayers.get(key(cam.id, ((FileTransferBean) param).getFilename()));
				}
				if (p != null && param instanceof FileTransferBean)
					control(p, cmd == 12316 ? 7 : cmd - 12306, ((FileTransferBean) param).getOffset());
				return 0;
			}
		}
	}

	private static final Map<String, Player> peerPlayers = new HashMap<String, Player>();

	private static String key(String id, String name) {
		return id.replace("-", "") + "|" + name;
	}

	/** Ends the camera's playbacks (all of them for a null name). */
	static void stopPlay(SimCamera cam, String name) {
		List<Player> list = new ArrayList<Player>();
		synchronized (peerPlayers) {
			for (Player p : peerPlayers.values())
				if (p.did.equals(cam.did) && (name == null || p.name.equals(name)))
					list.add(p);
		}
		for (Player p : list)
			end(p, false);
	}

	static void stopPlay(SimCamera cam) {
		stopPlay(cam, null);
	}

	/** Local playback commands 12336-12343: the library plays a file of the phone. */
	static int localPlay(String did, int sit, int cmd, Object param) {
		FileTransferBean ft = (FileTransferBean) param;
		Player old;
		synchronized (localPlayers) {
			old = localPlayers.get(key(did, ft.getFilename()));
		}
		switch (cmd) {
			case 12336:
			case 12341:
			case 12343: {
				if (old != null)
					end(old, false);
				List<byte[]> frames = readFrames(did, ft.getFilename());
				if (frames == null) {
					Avapi.cb().CB_EvntLocalPlayBack(did, sit, 2, new FileTransferBean(-1, ft.getFilename()));
					return -1;
				}
				Player p = start(did, sit, false, ft.getFilename(), frames, ft.getOffset());
				synchronized (localPlayers) {
					localPlayers.put(key(did, ft.getFilename()), p);
				}
				Avapi.cb().CB_EvntLocalPlayBack(did, sit, 2, new FileTransferBean(p.handle, ft.getFilename()));
				return 0;
			}
			case 12337:
				if (old != null)
					end(old, false);
				return 0;
			default: // 12338 rewind, 12339 pause, 12340 resume, 12342 step
				if (old != null)
					control(old, cmd == 12338 ? 2 : cmd == 12339 ? 4 : cmd == 12340 ? 5 : 7, ft.getOffset());
				return 0;
		}
	}

	/** ctrl as PlaybackCtrl has it: 2 rewind to offset (s), 3 speed, 4 pause, 5 resume, 7 one step. */
	private static void control(Player p, int ctrl, int offset) {
		switch (ctrl) {
			case 2:
				p.pos = Math.max(0, Math.min(offset, p.frames.size() - 1));
				break;
			case 3:
				p.step = Math.max(1, offset);
				break;
			case 4:
				p.paused = true;
				break;
			case 5:
				p.paused = false;
				break;
			case 7:
				p.paused = true;
				frame(p);
				break;
		}
	}

	private static Player start(String did, int sit, boolean peer, String name, List<byte[]> frames, int from) {
		final Player p = new Player();
		p.did = did;
		p.sit = sit;
		p.peer = peer;
		p.name = name;
		p.frames = frames;
		p.pos = Math.max(0, Math.min(from, frames.size()));
		p.handle = ++handles;
		p.task = Avapi.postEvery(new Runnable() {
			public void run() {
				if (p.paused)
					return;
				if (p.pos >= p.frames.size())
					end(p, true);
				else
					frame(p);
			}
		}, PLAY_MS);
		return p;
	}

	private static void frame(Player p) {
		if (p.pos >= p.frames.size())
			return;
		byte[] f = p.frames.get(p.pos);
		int no = p.pos;
		p.pos += p.step;
		if (p.peer)
			Avapi.cb().CB_PeerPlayMjpg(p.did, p.sit, p.handle, f, f.length, no, no);
		else
			Avapi.cb().CB_LocalPlayMjpg(p.did, p.sit, p.handle, f, f.length, no, no);
	}

	/** Stops the player and tells the app the playback is over. */
	private static void end(Player p, boolean atEnd) {
		p.task.cancel(false);
		if (p.peer) {
			synchronized (peerPlayers) {
				peerPlayers.values().remove(p);
			}
			Avapi.cb().CB_PlaybackEndAck(p.did, p.sit, atEnd ? 0 : 1, new FileTransferBean(p.pos, p.name));
		} else {
			synchronized (localPlayers) {
				localPlayers.values().remove(p);
			}
			Avapi.cb().CB_EvntLocalPlayBack(p.did, p.sit, 1, new FileTransferBean(p.pos, p.name));
		}
	}

	/** A phone file by its path, or by its name in the ID's video folder, as the data screen lists it. */
	private static List<byte[]> readFrames(String did, String path) {
		File f = new File(path);
		if (!f.isFile())
			f = new File(Avapi.workRoot + "/" + did.replace("-", "") + "/video", path);
		if (!f.isFile())
			return null;
		byte[] data = new byte[(int) f.length()];
		try (FileInputStream in = new FileInputStream(f)) {
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
		} catch (IOException e) {
			return null;
		}
		return SimFile.frames(data);
	}

	/** Paths of the card's files under dir with this ending, newest first. */
	static List<String> list(final SimCamera cam, String dir, String ext) {
		List<String> out = new ArrayList<String>();
		synchronized (cam.files) {
			for (String f : cam.files.keySet()) {
				if (f.startsWith(dir) && f.endsWith(ext))
					out.add(f);
			}
			Collections.sort(out, new Comparator<String>() {
				public int compare(String a, String b) {
					return Long.compare(cam.fileTimes.get(b), cam.fileTimes.get(a));
				}
			});
		}
		return out;
	}
}
