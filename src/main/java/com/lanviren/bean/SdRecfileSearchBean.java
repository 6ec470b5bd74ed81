package com.lanviren.bean;

/**
 * One page of a recording or picture list search on the camera.
 */
public class SdRecfileSearchBean {
	private int pageIndex;
	private int pageSize;

	public SdRecfileSearchBean(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public String toString() {
		return "SdRecfileSearchBean{" + "pageIndex=" + pageIndex + ", pageSize=" + pageSize + "}";
	}
}
