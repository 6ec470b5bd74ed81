/*
 * Part of the stand-in for the camera maker's native P2P library (see Avapi.java): the custom
 * (pass-through, command 20735) commands of the simulated camera. A request and its reply are a
 * 12-byte header (start code, command type big-endian, payload length little-endian, 2 bytes of
 * destination, result as a little-endian int) and a payload of little-endian ints and fixed text
 * fields, as com.v99.cam.custcmd packs and parses them. The reply carries the request's start code
 * byte-reversed and, mostly, the request type + 0x100; the push commands answer under their own
 * type; notifications (20592) come unasked. Settings are kept in the reply layout in SimCamera.
 * Not the maker's code.
 */
package com.lanviren.jni;

import com.lanviren.bean.PassThroughBean;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

class SimCustom {
	/** Offset and size of the alias field in a 536-byte push record. */
	private static final int PUSH_ALIAS = 4 + 64 + 4 + 4 + 4 + 64 + 64;

	static int handle(SimCamera cam, Object param) {
		byte[] req = ((PassThroughBean) param).getData();
		if (req == null || req.length < 12)
			return -1;
		cam.custStart = new byte[]{req[0], req[1]};
		int type = ((req[2] & 0xFF) << 8) | (req[3] & 0xFF);
		int len = (req[4] & 0xFF) | ((req[5] & 0xFF) << 8);
		byte[] pl = Arrays.copyOfRange(req, 12, Math.min(req.length, 12 + len));
		int rtype = type + 0x100;
		byte[] out;
		switch (type) {
			case 20577: // motion detection: enable, sensitivity, actions
				out = cam.md.clone();
				break;
			case 20578:
				System.arraycopy(pl, 0, cam.md, 0, Math.min(pl.length, cam.md.length));
				out = cam.md.clone();
				break;
			case 20580: // time-lapse setting
				out = cam.lapsed.clone();
				break;
			case 20581: // time-lapse recordings, as "key=value;" text
				out = lapsedList(cam).getBytes();
				break;
			case 20587: // recording schedule: 7 days x 24 hours
				System.arraycopy(pl, 0, cam.sch, 0, Math.min(pl.length, cam.sch.length));
				out = cam.sch.clone();
				break;
			case 20588:
				out = cam.sch.clone();
				break;
			case 20590: // status light
				out = le(cam.led);
				break;
			case 20591:
				cam.led = pl.length >= 4 ? leInt(pl) : cam.led;
				out = le(cam.led);
				break;
			case 20705: // length of a recording segment
				out = le(cam.recSeg);
				break;
			case 20706:
				cam.recSeg = pl.length >= 4 ? leInt(pl) : cam.recSeg;
				out = le(cam.recSeg);
				break;
			case 4608: // push registration set: one record by alias
				rtype = type;
				removePush(cam, pl);
				if (pl.length >= PUSH_ALIAS + 64)
					cam.pushes.add(pl);
				out = pl;
				break;
			case 4609:
				rtype = type;
				out = concat(cam.pushes);
				break;
			case 4611:
				rtype = type;
				removePush(cam, pl);
				out = pl;
				break;
			case 4113: // learn a remote control: the camera answers with the key it learned
				rtype = type;
				out = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(1111).putInt(pl.length >= 4 ? leInt(pl) : 0).array();
				break;
			default: // PTZ (moves and echoes) and the rest: the request's payload comes back
				out = pl;
				break;
		}
		reply(cam, rtype, 0, out);
		return 0;
	}

	/** A notification 20592: category, type, a 4-byte value, in the 128 bytes CmdPars.GetNotify reads. */
	static void notify(SimCamera cam, int cata, int type, int value) {
		if (cam.sit < 0)
			return;
		byte[] pl = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN).putInt(cata).putInt(type).putInt(4).putInt(value).array();
		reply(cam, 20592, 0, pl);
	}

	/** A door-bell call, unasked: 4113 with the call key (1111, 1). */
	static void ring(SimCamera cam) {
		if (cam.sit < 0)
			return;
		reply(cam, 4113, 0, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(1111).putInt(1).array());
	}

	private static void reply(SimCamera cam, int type, int ret, byte[] payload) {
		ByteBuffer b = ByteBuffer.allocate(12 + payload.length);
		b.put(cam.custStart[1]).put(cam.custStart[0]);
		b.order(ByteOrder.BIG_ENDIAN).putShort((short) type);
		b.order(ByteOrder.LITTLE_ENDIAN).putShort((short) payload.length).putShort((short) 0).putInt(ret);
		b.put(payload);
		PassThroughBean bean = new PassThroughBean();
		bean.setData(b.array());
		bean.setLen(b.capacity());
		Avapi.cb().CB_DevPassThrough(cam.did, cam.sit, 0, bean);
	}

	private static String lapsedList(SimCamera cam) {
		List<String> recs = SimRec.list(cam, "sd/lapsed/", ".avi");
		StringBuilder sb = new StringBuilder();
		sb.append("record_num0=").append(recs.size()).append(";PageIndex=0;PageSize=").append(recs.size())
				.append(";RecordCount=").append(recs.size()).append(";PageCount=1;");
		for (int i = 0; i < recs.size(); i++) {
			String p = recs.get(i);
			sb.append("record_name").append(i).append('=').append(p.substring(p.lastIndexOf('/') + 1)).append(';');
			sb.append("record_size").append(i).append('=').append(cam.files.get(p).length).append(';');
		}
		return sb.toString();
	}

	private static void removePush(SimCamera cam, byte[] rec) {
		if (rec.length < PUSH_ALIAS + 64)
			return;
		byte[] alias = Arrays.copyOfRange(rec, PUSH_ALIAS, PUSH_ALIAS + 64);
		for (int i = cam.pushes.size() - 1; i >= 0; i--) {
			if (Arrays.equals(alias, Arrays.copyOfRange(cam.pushes.get(i), PUSH_ALIAS, PUSH_ALIAS + 64)))
				cam.pushes.remove(i);
		}
	}

	private static byte[] concat(List<byte[]> parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}

	private static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	private static int leInt(byte[] b) {
		return ByteBuffer.wrap(b, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}
}
