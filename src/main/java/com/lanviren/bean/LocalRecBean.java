package com.lanviren.bean;

/**
 * Local recording on or off, and the file it writes.
 */
public class LocalRecBean {
	private int onOff;
	private String fileName;

	public LocalRecBean(int onOff, String fileName) {
		this.onOff = onOff;
		this.fileName = fileName;
	}

	public int getOnOff() {
		return onOff;
	}

	public void setOnOff(int onOff) {
		this.onOff = onOff;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return "LocalRecBean{" + "onOff=" + onOff + ", fileName=" + fileName + "}";
	}
}
