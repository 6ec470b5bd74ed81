package com.lanviren.bean;

/**
 * Raw custom command bytes sent to or received from a camera.
 */
public class PassThroughBean {
	private int len;
	private byte[] data;

	public PassThroughBean() {
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PassThroughBean{" + "len=" + len + "}";
	}
}
