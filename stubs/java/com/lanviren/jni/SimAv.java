/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): the simulated
 * camera's audio/video commands (0x30xx): live video as MJPEG frames drawn and JPEG-compressed at
 * run time, snapshot, image and audio settings, and the library's local recording of the live
 * stream into a file (the frames one after another). Not the maker's code.
 */
package com.lanviren.jni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.DateTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SimAv {
	static final int FRAME_MS = 200;

	/** A recording of the live stream into a phone file; merge (H.264 path) or MJPEG. */
	static class Recording {
		final String path;
		final boolean mjpg;
		FileOutputStream out;
		int frames = 0;

		Recording(String path, boolean mjpg) {
			this.path = path;
			this.mjpg = mjpg;
		}
	}

	static int handle(final SimCamera cam, int cmd, Object param) {
		String did = cam.did;
		int sit = cam.sit;
		switch (cmd) {
			case 12304: // live video on; the offset carries the stream asked for
				startLive(cam, ((FileTransferBean) param).getOffset());
				return 0;
			case 12305:
				stopLive(cam);
				return 0;
			case 12288:
			case 12289:
				cam.audioOn = cmd == 12288 ? 1 : 0;
				return 0;
			case 12290:
			case 12291:
				cam.talkOn = cmd == 12290 ? 1 : 0;
				return 0;
			case 12312: { // image parameter: 1 resolution, 2 brightness, 3 contrast, others kept as given
				AV_ParamSetBean p = (AV_ParamSetBean) param;
				cam.imgParams.put(p.getParam(), p.getValue());
				if (p.getParam() == 2)
					cam.img.setBrightness(p.getValue());
				else if (p.getParam() == 3)
					cam.img.setContrast(p.getValue());
				return 0;
			}
			case 12313: {
				AV_VideoParamBean v = new AV_VideoParamBean();
				v.setBrightness(cam.img.getBrightness());
				v.setContrast(cam.img.getContrast());
				v.setIrcut(cam.img.getIrcut());
				Avapi.cb().CB_ImgParam(did, sit, 0, v);
				return 0;
			}
			case 12314: {
				byte[] jpg = jpeg(cam, now(cam), 640, 480);
				Avapi.cb().CB_Snapshot(did, sit, jpg, jpg.length);
				return 0;
			}
			case 12326:
				cam.audioStatus = ((IntegerBean) param).getValue();
				return 0;
			case 12298:
				cam.img.setIrcut(cam.img.getIrcut() == 0 ? 1 : 0);
				return 0;
			case 12299:
				cam.lightOn = cam.lightOn == 0 ? 1 : 0;
				return 0;
			case 12328:
			case 12352:
				return startRec(cam, ((FileTransferBean) param).getFilename(), cmd == 12352);
			case 12329:
			case 12353:
				stopRec(cam);
				return 0;
			default: // audio parameters, audio files, the phone's own video: accepted
				return 0;
		}
	}

	static long now(SimCamera cam) {
		return (System.currentTimeMillis() + cam.timeOffset) / 1000;
	}

	private static void startLive(final SimCamera cam, int stream) {
		stopLive(cam);
		cam.liveStream = stream;
		cam.live = Avapi.postEvery(new Runnable() {
			long second = 0;
			int bytes = 0, frames = 0;

			public void run() {
				if (cam.status != 10) {
					stopLive(cam);
					return;
				}
				boolean small = Integer.valueOf(0).equals(cam.imgParams.get(1));
				byte[] jpg = jpeg(cam, now(cam), small ? 320 : 640, small ? 240 : 480);
				int n = ++cam.liveFrames;
				Avapi.cb().CB_LiveMjpg(cam.did, cam.sit, cam.liveStream, jpg, jpg.length, (int) now(cam), n);
				record(cam, jpg);
				bytes += jpg.length;
				frames++;
				long s = System.currentTimeMillis() / 1000;
				if (s != second) {
					second = s;
					AvDataRcvInfEvent inf = new AvDataRcvInfEvent();
					inf.setStreamId(cam.liveStream);
					inf.setBps(bytes);
					inf.setFps(frames);
					Avapi.cb().CB_EvntAvDataRcvInf(cam.did, cam.sit, inf);
					bytes = 0;
					frames = 0;
				}
			}
		}, FRAME_MS);
	}

	static void stopLive(SimCamera cam) {
		if (cam.live != null)
			cam.live.cancel(false);
		cam.live = null;
		stopRec(cam);
	}

	private static int startRec(SimCamera cam, String path, boolean mjpg) {
		stopRec(cam);
		try {
			File f = new File(path);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			Recording r = new Recording(path, mjpg);
			r.out = new FileOutputStream(f);
			cam.rec = r;
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Writes a live frame into the recording; once a second tells the app how long it runs. */
	private static void record(SimCamera cam, byte[] jpg) {
		Recording r = cam.rec;
		if (r == null)
			return;
		try {
			r.out.write(jpg);
		} catch (IOException e) {
			stopRec(cam);
			return;
		}
		if (r.frames++ % (1000 / FRAME_MS) == 0) {
			int secs = r.frames * FRAME_MS / 1000 + 1;
			if (r.mjpg)
				Avapi.cb().CB_LocalPeerRec(cam.did, cam.sit, 0, new FileTransferBean(secs, r.path));
			else
				Avapi.cb().CB_LocalLocalRec(cam.did, cam.sit, 0, new FileTransferBean(secs, r.path));
		}
	}

	/** Ends the recording: MJPEG reports offset -1, the merge recording offset 0. */
	private static void stopRec(SimCamera cam) {
		Recording r = cam.rec;
		if (r == null)
			return;
		cam.rec = null;
		try {
			r.out.close();
		} catch (IOException e) {
			// the frames written so far stay
		}
		if (Avapi.cb() == null || cam.sit < 0)
			return;
		if (r.mjpg)
			Avapi.cb().CB_LocalPeerRec(cam.did, cam.sit, 0, new FileTransferBean(-1, r.path));
		else
			Avapi.cb().CB_LocalLocalRec(cam.did, cam.sit, 0, new FileTransferBean(0, r.path));
	}

	/** A w x h picture of what the camera "sees" at time t (seconds): its name and the time. */
	static byte[] jpeg(SimCamera cam, long t, int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		float hue = (t % 60) * 6f;
		c.drawColor(Color.HSVToColor(new float[]{hue, 0.5f, 0.3f + 0.004f * cam.img.getBrightness()}));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(h / 12f);
		c.drawText(cam.alias + "  " + cam.id, w / 20f, h / 3f, p);
		c.drawText(DateTimeUtil.getTimeStr(t * 1000), w / 20f, h / 2f, p);
		p.setColor(Color.YELLOW);
		c.drawCircle(w / 2f + (float) (w / 3.0 * Math.cos(t)), h * 0.75f, h / 12f, p);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
		bmp.recycle();
		return out.toByteArray();
	}

	/** A recording of secs seconds from time t: one small JPEG frame a second, one after another. */
	static byte[] mjpeg(SimCamera cam, long t, int secs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < secs; i++) {
			byte[] f = jpeg(cam, t + i, 160, 120);
			out.write(f, 0, f.length);
		}
		return out.toByteArray();
	}
}
