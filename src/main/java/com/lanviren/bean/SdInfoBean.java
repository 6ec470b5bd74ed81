/*
 * Holds three int values for an SD card: status, totalSize and usedSize. Each is 0 after the
 * no-argument constructor until its setter runs. Nothing here checks that usedSize stays at or
 * below totalSize.
 */
package com.lanviren.bean;

/**
 * SD card state: status and sizes in MiB.
 */
public class SdInfoBean {
	private int status;
	private int totalSize;
	private int usedSize;

	public SdInfoBean() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getUsedSize() {
		return usedSize;
	}

	public void setUsedSize(int usedSize) {
		this.usedSize = usedSize;
	}

	@Override
	public String toString() {
		return "SdInfoBean{" + "status=" + status + ", totalSize=" + totalSize + ", usedSize=" + usedSize + "}";
	}
}
