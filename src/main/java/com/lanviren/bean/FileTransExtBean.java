package com.lanviren.bean;

/**
 * A file being transferred: name, size, offset reached and status.
 */
public class FileTransExtBean {
	private String filename;
	private int size;
	private int offset;
	private int status;

	/** FileTransProgBean builds it when a transfer is accepted: offset 0, size as the library reports it. */
	public FileTransExtBean(String filename, int offset, int size, int status) {
		this.filename = filename;
		this.size = size;
		this.offset = offset;
		this.status = status;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "FileTransExtBean{" + "filename=" + filename + ", size=" + size + ", offset=" + offset + ", status=" + status + "}";
	}
}
