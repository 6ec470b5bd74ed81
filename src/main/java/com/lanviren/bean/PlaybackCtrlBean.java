package com.lanviren.bean;

/**
 * Playback control of a remote file: the control type and its value.
 */
public class PlaybackCtrlBean {
	private String filename;
	private int ctrlType;
	private int offset;

	// Callers pass (name, offset, control): (name, 0, 1) stops, (name, seconds, 5) resumes.
	public PlaybackCtrlBean(String filename, int offset, int ctrlType) {
		this.filename = filename;
		this.ctrlType = ctrlType;
		this.offset = offset;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(int ctrlType) {
		this.ctrlType = ctrlType;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public String toString() {
		return "PlaybackCtrlBean{" + "filename=" + filename + ", ctrlType=" + ctrlType + ", offset=" + offset + "}";
	}
}
