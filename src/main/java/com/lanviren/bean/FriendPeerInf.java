/*
 * Holds four int flags describing a peer as plain mutable fields. There is no constructor or
 * validation, so each flag reads 0 until its setter runs, and any int is accepted.
 */
package com.lanviren.bean;

/**
 * Peer capabilities sent in a type 9 friend message.
 */
public class FriendPeerInf {
	private int isIPC;
	private int isCamFront;
	private int isRmtCtrlCamEn;
	private int isRmtCtrlVidEn;

	public int getIsIPC() {
		return isIPC;
	}

	public void setIsIPC(int isIPC) {
		this.isIPC = isIPC;
	}

	public int getIsCamFront() {
		return isCamFront;
	}

	public void setIsCamFront(int isCamFront) {
		this.isCamFront = isCamFront;
	}

	public int getIsRmtCtrlCamEn() {
		return isRmtCtrlCamEn;
	}

	public void setIsRmtCtrlCamEn(int isRmtCtrlCamEn) {
		this.isRmtCtrlCamEn = isRmtCtrlCamEn;
	}

	public int getIsRmtCtrlVidEn() {
		return isRmtCtrlVidEn;
	}

	public void setIsRmtCtrlVidEn(int isRmtCtrlVidEn) {
		this.isRmtCtrlVidEn = isRmtCtrlVidEn;
	}
}
