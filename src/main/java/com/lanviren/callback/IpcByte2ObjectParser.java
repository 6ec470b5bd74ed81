package com.lanviren.callback;

import com.lanviren.bean.FileTransferBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns the bytes of a camera's reply into beans.
 */
public class IpcByte2ObjectParser {

	/**
	 * A file record: a little-endian int32 (offset or size) then the file name, ended by a 0 byte or
	 * by len. Returns the bytes read, or -1 when len is shorter than the int.
	 */
	public static int ParseFiletrans(byte[] data, int len, FileTransferBean bean) {
		if (data == null || bean == null || len < 4 || data.length < 4) {
			return -1;
		}
		len = Math.min(len, data.length);
		bean.setOffset(ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
		int end = 4;
		while (end < len && data[end] != 0) {
			end++;
		}
		bean.setFilename(new String(data, 4, end - 4).trim());
		return end;
	}
}
