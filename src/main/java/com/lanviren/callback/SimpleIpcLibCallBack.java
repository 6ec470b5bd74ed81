/*
 * Gives every report of the P2P library an empty method, so a subclass overrides only the reports
 * it handles and the rest are dropped. Reports fall into groups: session and command
 * acknowledgements; device settings delivered as beans (Wi-Fi, operating policy, SD card, image);
 * file lists and transfers; and media frames from live view, local playback and peer playback.
 * Most methods take the device ID and sit first, and many pass a cmdRet result beside the bean.
 */
package com.lanviren.callback;

import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;

import java.util.List;

/**
 * Receiver of what the P2P library reports. Register one with IlnkService.addP2PAppCallBack; every
 * method does nothing here, so a subclass overrides only the reports it needs.
 */
public class SimpleIpcLibCallBack {

	public void CB_SessionStatus(String did, int sit, int status) {
	}

	public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
	}

	public void CB_DevBroadcast(int type, P2pNodeBase node) {
	}

	public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean param) {
	}

	public void CB_DevStatus(String did, int sit, int cmdRet, DevStatusBean status) {
	}

	public void CB_DevUpgradeCfg(String did, int sit, int cmdRet, FirmwareUpgradBean upgrade) {
	}

	public void CB_DevSdIdxFileDelAck(String did, int sit, int cmdType, int cmdRet, FileTransferBean fileBean) {
	}

	/**
	 * Delivers the whole scan as a list of WifiScanBean with a count. CB_WifiScanResult below
	 * instead carries one network as the separate fields WifiScanBean holds, with total and last
	 * alongside.
	 */
	public void CB_DevWifiScanList(String did, int cmd, List<WifiScanBean> wifiList, int count) {
	}

	public void CB_WifiScanResult(String did, int total, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int last) {
	}

	public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean wifi) {
	}

	/**
	 * The policy arrives as a SysOprBean, whose equals compares only the camera-side values.
	 */
	public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean sysOpr) {
	}

	public void CB_P2pParam(String did, int sit, int cmdRet, P2pParamBean param) {
	}

	public void CB_SDInfo(String did, int sit, int cmdRet, SdInfoBean info) {
	}

	public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean imgParam) {
	}

	public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent avRcvInf) {
	}

	public void CB_EvntLapsedBuild(String did, int sit, int cmdRet, FileTransferBean lapsedInf) {
	}

	public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean playInf) {
	}

	public void CB_FileCtrlAck(String did, int sit, int cmdType, int cmdRet, FileCtrlBean fileCtrl) {
	}

	public void CB_FileTrans(String did, int bRet) {
	}

	public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean fileInfo) {
	}

	public void CB_SdExplore(String did, int sit, String fileName, int fileType, int fileSize, long fileTime, int isLast) {
	}

	/**
	 * Recording lists and picture lists share one shape: the page's files plus pageCount,
	 * pageIndex, count and totalCount.
	 */
	public void CB_SdRecFileListEx(String did, int sit, List<FileTransferBean> files, int pageCount, int pageIndex, int count, int totalCount) {
	}

	public void CB_SdPicFileListEx(String did, int sit, List<FileTransferBean> files, int pageCount, int pageIndex, int count, int totalCount) {
	}

	public void CB_Snapshot(String did, int sit, byte[] data, int len) {
	}

	/**
	 * Live frames arrive per streamId as a byte array with len. The H264 form adds frameType, and
	 * the YUV form adds width and height.
	 */
	public void CB_LiveH264(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int ts) {
	}

	public void CB_LiveMjpg(String did, int sit, int streamId, byte[] data, int len, int time, int ts) {
	}

	public void CB_LiveYuv(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int width, int height) {
	}

	public void CB_LocalLocalRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
	}

	public void CB_LocalPeerRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
	}

	/**
	 * Local and peer playback frames mirror the live ones, but they are keyed by handle and carry
	 * frameNo or seq.
	 */
	public void CB_LocalPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
	}

	public void CB_LocalPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
	}

	public void CB_LocalPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
	}

	public void CB_PeerPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
	}

	public void CB_PeerPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
	}

	public void CB_PeerPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
	}

	public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
	}

	public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
	}

	/** A command a peer sent to this app, as raw bytes. */
	public void iLnk_CmdRecv(String did, int sit, int cmd, byte[] data, int len) {
	}
}
