/*
 * Carries one file command as a type code, an int sub-value and a source and a destination name,
 * each readable and replaceable through its getter and setter; toString lists all four.
 */
package com.lanviren.bean;

/**
 * File command: type (0 down, 1 up, 9/12 cancel ...), sub-value and the source and destination names.
 */
public class FileCtrlBean {
	private int type;
	private int value;
	private String srcName;
	private String dstName;

	/**
	 * Leaves value unassigned, so it stays at the int default 0; use the four-argument constructor
	 * when the command needs a sub-value.
	 */
	public FileCtrlBean(int type, String srcName, String dstName) {
		this.type = type;
		this.srcName = srcName;
		this.dstName = dstName;
	}

	public FileCtrlBean(int type, int value, String srcName, String dstName) {
		this.type = type;
		this.value = value;
		this.srcName = srcName;
		this.dstName = dstName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getDstName() {
		return dstName;
	}

	public void setDstName(String dstName) {
		this.dstName = dstName;
	}

	@Override
	public String toString() {
		return "FileCtrlBean{" + "type=" + type + ", value=" + value + ", srcName=" + srcName + ", dstName=" + dstName + "}";
	}
}
