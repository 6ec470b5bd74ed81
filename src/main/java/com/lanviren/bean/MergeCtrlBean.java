/*
 * Holds a merge request as a control type and a source and a destination name, all mutable and
 * unchecked. The no-argument constructor leaves ctrlType at 0 and both names null until the
 * setters run.
 */
package com.lanviren.bean;

/**
 * Local merge of recorded parts into one file.
 */
public class MergeCtrlBean {
	private int ctrlType;
	private String srcName;
	private String dstName;

	public MergeCtrlBean() {
	}

	public int getCtrlType() {
		return ctrlType;
	}

	public void setCtrlType(int ctrlType) {
		this.ctrlType = ctrlType;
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
		return "MergeCtrlBean{" + "ctrlType=" + ctrlType + ", srcName=" + srcName + ", dstName=" + dstName + "}";
	}
}
