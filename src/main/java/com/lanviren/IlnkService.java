/*
 * Keeps one process-wide P2P state in static fields (the running instance, init flags, identity,
 * device model and transfer manager), reached through static members rather than binding, since
 * onBind returns null. onStartCommand runs start() until P2P init succeeds; onDestroy stops the
 * model's threads, deinitialises business and then P2P, and clears the flags, so the next start
 * command initialises again. Library reports enter through the CB_ methods. Only session-status
 * and file-transfer reports change the model first; the others go straight to the registered
 * callbacks, in the order the callbacks were added.
 */
package com.lanviren;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The P2P service. It loads the app's P2P identity, registers itself as the library's callback,
 * initialises the library, builds the device/friend model (gFriendsMgr), starts the sessions and
 * the status poll. The library reports back by calling the CB_* methods below (the names and
 * arguments of SimpleIpcLibCallBack): the service updates its model where a report changes it and
 * passes every report on to each callback registered with addP2PAppCallBack.
 */
public class IlnkService extends Service {
	/**
	 * Set in onCreate and cleared at the end of onDestroy; volatile so that a write is seen by
	 * readers on any thread.
	 */
	private static volatile IlnkService instance = null;
	/**
	 * True only after P2pInit returned 0 or more. onStartCommand retries start() while it is
	 * false, and onDestroy calls P2pDeInit only when it is true.
	 */
	private static volatile boolean ilnkP2pIsOk = false;
	/**
	 * Set from outside through setIlnkBizStatus; onDestroy calls BizDeinit only when it is true
	 * and then clears it.
	 */
	private static volatile boolean ilnkBizOk = false;

	/**
	 * Null until start() or addP2pParam runs; start() never leaves it null, falling back first to
	 * the stored parameters and then to defaults.
	 */
	public static P2pParamBean p2pParam = null;
	public static IlnkP2pNodesMgr gFriendsMgr = null;
	/**
	 * Created once with the class and replaced neither by start() nor by onDestroy, so its
	 * transfer records outlive a restart of the service.
	 */
	public static FileTransMgr gFileTransMgr = new FileTransMgr();
	/**
	 * Static, so a folder given by one start is kept for later starts whose intent carries none.
	 */
	public static String libWkFolder = IlnkConstant.DEFAULT_WORK_FOLDER;
	public static IlnkDevice curDev = null;

	/**
	 * Copy-on-write: each dispatch loop walks a snapshot, so a callback may add or remove
	 * callbacks while a report is being delivered. Registration also works before the service
	 * exists, and callbacks are called in the order they were added.
	 */
	private static final List<SimpleIpcLibCallBack> appCallBacks = new CopyOnWriteArrayList<SimpleIpcLibCallBack>();

	/** 1 when the phone is on a camera's own access point, 3 otherwise (set by MyApp). */
	private int nodeNet = 3;

	/**
	 * True from onCreate until the end of onDestroy, even if P2P init failed; isIlnkP2pIsOk tells
	 * whether init succeeded.
	 */
	public static boolean isReady() {
		return instance != null;
	}

	public static boolean isIlnkP2pIsOk() {
		return ilnkP2pIsOk;
	}

	public static boolean isIlnkBizOK() {
		return ilnkBizOk;
	}

	public static IlnkService getInstance() {
		return instance;
	}

	/** Works before the service starts; a null callback is ignored. */
	public static void addP2PAppCallBack(SimpleIpcLibCallBack cb) {
		// The contains check keeps a callback from being listed twice and so hearing each report
		// twice.
		if (cb != null && !appCallBacks.contains(cb))
			appCallBacks.add(cb);
	}

	public static void removeP2PAppCallBack(SimpleIpcLibCallBack cb) {
		if (cb != null)
			appCallBacks.remove(cb);
	}

	/** Sends the phone's time and zone to the device, on its present session. */
	public static void syncDevTime(String did) {
		// Without the model there is no session to look up, so nothing is sent.
		if (gFriendsMgr == null)
			return;
		IlnkDevice dev = gFriendsMgr.gDeviceGet(0, did, -1);
		TimeZone tz = TimeZone.getDefault();
		DatetimeBean para = new DatetimeBean();
		para.setNow(System.currentTimeMillis() / 1000);
		// The raw offset, in ms and without daylight saving, is turned into seconds and negated:
		// UTC+8 gives 28800000 / 1000 * -1 = -28800.
		para.setTz((tz.getRawOffset() / 1000) * -1);
		para.setDaylight(tz.useDaylightTime() ? 1 : 0);
		para.setNtp_enable(0);
		para.setNtp_ser("time.windows.com");
		// A device the model does not know is sent to with sit -1.
		IlnkApiMgr.AsynCmdSend(did, dev != null ? dev.getSit() : -1, IlnkApiMgr.CmdType.SYS_CMD,
				IlnkApiMgr.SysCtrl.PEER_TIME_SET, para);
	}

	/**
	 * Reads a "key=value;" record list: count records named by "record_name<i>=" with their size
	 * under "record_size<i>=". Records without a name are skipped.
	 */
	public static List<FileTransferBean> getRecFileList(String kv, int count) {
		List<FileTransferBean> list = new ArrayList<FileTransferBean>();
		// A null kv, or a count of 0 or less, gives an empty list; indices run from 0 to count-1.
		for (int i = 0; kv != null && i < count; i++) {
			String name = IlnkUtils.GetStrFromString(kv, "record_name" + i + "=");
			if (name == null || name.isEmpty())
				continue;
			String size = IlnkUtils.GetStrFromString(kv, "record_size" + i + "=");
			int iSize = 0;
			// A missing size becomes 0; an unparsable one is logged, also becomes 0, and the
			// record is still added. Example: with record_name0 read as a.mp4 and record_size0 as
			// " 1024", trim gives 1024 and the list is [(1024, a.mp4)].
			try {
				iSize = size != null ? Integer.parseInt(size.trim()) : 0;
			} catch (NumberFormatException e) {
				LogUtils.log("bad record size: " + size);
			}
			list.add(new FileTransferBean(iSize, name));
		}
		return list;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any start command arrives, so isReady is already true while start() runs.
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Once init has succeeded, later start commands do nothing; after a failure, every start
		// command tries again. START_STICKY lets Android recreate the service and call this with a
		// null intent, which start() handles.
		if (!ilnkP2pIsOk)
			start(intent);
		return START_STICKY;
	}

	/**
	 * The extras differ by caller: SplashActivity gives both, MyApp.startIlnkService only the P2P
	 * parameters, DeviceFrag none. Missing ones come from TbIlnkDev or the defaults.
	 */
	private void start(Intent intent) {
		// A null intent gives neither extra.
		P2pParamBean param = intent != null ? (P2pParamBean) intent.getParcelableExtra(IlnkConstant.P2P_PARAM) : null;
		String folder = intent != null ? intent.getStringExtra(IlnkConstant.P2P_WORKDIR_STR) : null;
		// Parameters come from the intent, then from the stored table, then from a new default.
		// The default is saved so that the next start reuses the same identity.
		if (param == null)
			param = TbIlnkDev.shareInstance(this).getP2pParam();
		if (param == null) {
			param = IlnkUtils.P2pParamDefaultCreate();
			TbIlnkDev.shareInstance(this).addP2pParam(param);
		}
		p2pParam = param;
		// An empty folder extra is ignored, keeping the present libWkFolder.
		if (folder != null && !folder.isEmpty())
			libWkFolder = folder;

		// Built from p2pParam, which must already be set, and before the library is initialised;
		// any previous model is replaced.
		gFriendsMgr = new IlnkP2pNodesMgr(this, p2pParam.getP2pID());
		// The service registers as the library's callback before P2pInit runs. A result of 0 or
		// more counts as success.
		IlnkApiMgr.CallbackReg(this);
		ilnkP2pIsOk = IlnkApiMgr.P2pInit(p2pParam, workRoot()) >= 0;
		LogUtils.log("P2P init " + (ilnkP2pIsOk ? "ok" : "failed") + ", workFolder=" + libWkFolder);
		// Sessions and the status poll start only after a successful init; on failure the model
		// exists but stays idle.
		if (ilnkP2pIsOk) {
			gFriendsMgr.thSessionStarts(0);
			gFriendsMgr.startFrdlistStatusChkTh();
		}
	}

	@Override
	public void onDestroy() {
		// The model's threads are stopped before the model is dropped; afterwards the CB_ methods
		// and syncDevTime find it null and skip it.
		if (gFriendsMgr != null) {
			gFriendsMgr.stopFrdlistStatusChkTh();
			gFriendsMgr.stopNodeSrchTh();
			gFriendsMgr = null;
		}
		// Business is deinitialised before P2P, each only if it was up. Both flags are cleared so
		// that a new start command initialises again.
		if (ilnkBizOk)
			IlnkApiMgr.BizDeinit();
		ilnkBizOk = false;
		if (ilnkP2pIsOk)
			IlnkApiMgr.P2pDeInit();
		ilnkP2pIsOk = false;
		// Cleared last, so isReady stays true until deinit is done.
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private String workRoot() {
		// Built on each call from IlnkUtils.getIlnkFile and the current libWkFolder, so a changed
		// folder takes effect at once.
		return IlnkUtils.getIlnkFile(this) + "/" + libWkFolder;
	}

	public int getNodeNet() {
		return nodeNet;
	}

	public void setNodeNet(int net) {
		nodeNet = net;
	}

	/**
	 * Only the stored copy is deleted; p2pParam in memory stays until it is replaced.
	 */
	public void cleanP2pParam() {
		TbIlnkDev.shareInstance(this).deleteP2pParam();
	}

	/**
	 * Saved and made current; start() reads it back from the table when no intent carries
	 * parameters.
	 */
	public void addP2pParam(P2pParamBean param) {
		TbIlnkDev.shareInstance(this).addP2pParam(param);
		p2pParam = param;
	}

	public void setIlnkBizStatus(boolean ok) {
		ilnkBizOk = ok;
	}

	/**
	 * A session was closed by the app. flag 1 (SessionClose): the peer that holds this sit loses
	 * it; flag 0 (DevDisconnect): the peer with this ID is reset whatever its sit.
	 */
	public void gUpdatePeerSitInList(String did, int sit, int status, int bCorD, int flag) {
		if (gFriendsMgr == null || did == null)
			return;
		// Devices are looked up first; a friend is checked only when no device has this ID.
		IlnkDevice dev = gFriendsMgr.gDeviceGet(0, did, -1);
		if (dev != null) {
			// With flag 1, a stale close is ignored. For example, closing sit 3 does not touch a
			// device that now holds sit 5.
			if (flag == 0 || dev.getSit() == sit)
				gFriendsMgr.gDeviceReset(did);
		} else {
			IlnkFriend frd = gFriendsMgr.gFriendGet(0, did, -1);
			if (frd != null && (flag == 0 || frd.getSit() == sit))
				gFriendsMgr.gFriendReset(did);
		}
	}

	/** Folder of the device's local pictures; the ID may be given with or without dashes. */
	public String DevPhotoFolderGet(String did) {
		return devFolder(did, "photo");
	}

	public String DevVideoFolderGet(String did) {
		return devFolder(did, "video");
	}

	private String devFolder(String did, String sub) {
		// Dashes are removed, so AB-123 and AB123 share a folder; did must not be null. The folder
		// is created on first use, and the path is returned either way.
		File dir = new File(workRoot() + "/" + did.replace("-", "") + "/" + sub);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	// ---------------------------------------------------------------------------------------
	// Reports from the P2P library. Each is passed on to every registered callback.

	public void CB_SessionStatus(String did, int sit, int status) {
		if (gFriendsMgr != null) {
			// The device list decides the kind of peer: an ID not found among the devices is
			// treated as a friend.
			if (gFriendsMgr.gDeviceGet(0, did, -1) != null)
				gFriendsMgr.gDevStatusSet(status, 0, did, sit);
			else
				gFriendsMgr.gFrdStatusSet(status, 0, did, sit);
		}
		// The model and the transfers are updated before the callbacks run, so a callback reading
		// them sees the new status.
		gFileTransMgr.sessionStatus(did, sit, status);
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SessionStatus(did, sit, status);
	}

	/**
	 * eType: 1 download accepted (offset = size), 2 download data (offset = bytes so far),
	 * 6 download finished (offset 0); 3, 4 and 8 the same for uploads. A negative offset on 1 or 3
	 * is a refusal. The transfer record is updated before the callbacks hear of it.
	 */
	public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean ft) {
		// For example, eType 4 gives upOrDown 1 and lwt 1, eType 1 gives 2 and 0, and eType 6
		// gives 2 and 1. Any type other than 3, 4 or 8 counts as a download, and any type other
		// than 1 or 3 counts as progress.
		int upOrDown = (eType == 3 || eType == 4 || eType == 8) ? 1 : 2;
		int lwt = (eType == 1 || eType == 3) ? 0 : 1;
		// ret is -1 when the peer has no transfer record.
		int ret = gFileTransMgr.updateTrans(did, upOrDown, lwt, ft);
		for (SimpleIpcLibCallBack cb : appCallBacks) {
			// Each callback gets the raw report and then the update result, before the next
			// callback is called.
			cb.CB_FileUpDownMsg(did, sit, eType, ft);
			cb.CB_FileTrans(did, ret);
		}
	}

	public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_CmdAck(did, sit, cmdType, cmdRet);
	}

	public void CB_DevBroadcast(int type, P2pNodeBase node) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevBroadcast(type, node);
	}

	public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean param) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevPassThrough(did, sit, cmdRet, param);
	}

	public void CB_DevStatus(String did, int sit, int cmdRet, DevStatusBean status) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevStatus(did, sit, cmdRet, status);
	}

	public void CB_DevUpgradeCfg(String did, int sit, int cmdRet, FirmwareUpgradBean upgrade) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevUpgradeCfg(did, sit, cmdRet, upgrade);
	}

	public void CB_DevSdIdxFileDelAck(String did, int sit, int cmdType, int cmdRet, FileTransferBean file) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevSdIdxFileDelAck(did, sit, cmdType, cmdRet, file);
	}

	public void CB_DevWifiScanList(String did, int cmd, List<WifiScanBean> wifiList, int count) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_DevWifiScanList(did, cmd, wifiList, count);
	}

	public void CB_WifiScanResult(String did, int total, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int last) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_WifiScanResult(did, total, ssid, mac, security, dbm0, dbm1, mode, channel, last);
	}

	public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean wifi) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_WifiSettingGet(did, sit, cmdRet, wifi);
	}

	public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean sysOpr) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SysOprPolicy(did, sit, cmdRet, sysOpr);
	}

	public void CB_P2pParam(String did, int sit, int cmdRet, P2pParamBean param) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_P2pParam(did, sit, cmdRet, param);
	}

	public void CB_SDInfo(String did, int sit, int cmdRet, SdInfoBean info) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SDInfo(did, sit, cmdRet, info);
	}

	public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean imgParam) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_ImgParam(did, sit, cmdRet, imgParam);
	}

	public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent inf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_EvntAvDataRcvInf(did, sit, inf);
	}

	public void CB_EvntLapsedBuild(String did, int sit, int cmdRet, FileTransferBean inf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_EvntLapsedBuild(did, sit, cmdRet, inf);
	}

	public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean inf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_EvntLocalPlayBack(did, sit, localPlyInf, inf);
	}

	public void CB_FileCtrlAck(String did, int sit, int cmdType, int cmdRet, FileCtrlBean fileCtrl) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_FileCtrlAck(did, sit, cmdType, cmdRet, fileCtrl);
	}

	public void CB_SdExplore(String did, int sit, String fileName, int fileType, int fileSize, long fileTime, int isLast) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SdExplore(did, sit, fileName, fileType, fileSize, fileTime, isLast);
	}

	public void CB_SdRecFileListEx(String did, int sit, List<FileTransferBean> files, int pageCount, int pageIndex, int count, int total) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SdRecFileListEx(did, sit, files, pageCount, pageIndex, count, total);
	}

	public void CB_SdPicFileListEx(String did, int sit, List<FileTransferBean> files, int pageCount, int pageIndex, int count, int total) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_SdPicFileListEx(did, sit, files, pageCount, pageIndex, count, total);
	}

	public void CB_Snapshot(String did, int sit, byte[] data, int len) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_Snapshot(did, sit, data, len);
	}

	/**
	 * The same data array goes to each callback in turn, so a change one callback makes to it is
	 * seen by the next.
	 */
	public void CB_LiveH264(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int ts) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LiveH264(did, sit, streamId, data, len, time, frameType, ts);
	}

	public void CB_LiveMjpg(String did, int sit, int streamId, byte[] data, int len, int time, int ts) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LiveMjpg(did, sit, streamId, data, len, time, ts);
	}

	public void CB_LiveYuv(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int w, int h) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LiveYuv(did, sit, streamId, data, len, time, frameType, w, h);
	}

	public void CB_LocalLocalRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LocalLocalRec(did, sit, cmdRet, recInf);
	}

	public void CB_LocalPeerRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LocalPeerRec(did, sit, cmdRet, recInf);
	}

	public void CB_LocalPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LocalPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
	}

	public void CB_LocalPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LocalPlayMjpg(did, sit, handle, data, len, time, frameNo);
	}

	public void CB_LocalPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int w, int h) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_LocalPlayYuv(did, sit, handle, data, len, time, seq, w, h);
	}

	public void CB_PeerPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_PeerPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
	}

	public void CB_PeerPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_PeerPlayMjpg(did, sit, handle, data, len, time, frameNo);
	}

	public void CB_PeerPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int w, int h) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_PeerPlayYuv(did, sit, handle, data, len, time, seq, w, h);
	}

	public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_PlaybackStartAck(did, sit, cmdRet, playInf);
	}

	public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.CB_PlaybackEndAck(did, sit, cmdRet, playInf);
	}

	/**
	 * Commands from the peer get no handling here; only the callbacks act on them.
	 */
	public void iLnk_CmdRecv(String did, int sit, int cmd, byte[] data, int len) {
		for (SimpleIpcLibCallBack cb : appCallBacks)
			cb.iLnk_CmdRecv(did, sit, cmd, data, len);
	}
}
