/*
 * Base screen for one peer device: it reads the device from the launching intent, and while
 * resumed it listens to the peer library's callbacks and the service's broadcasts, then relays
 * both through one Handler so every subclass hook runs on the thread that built it in onCreate.
 * onResume adds the callback, registers the receiver, refreshes the device from the friends
 * manager and starts the transfer monitor if a transfer exists; onPause undoes each of these. The
 * monitor thread polls the shared transfer manager each second, restarts stalled transfers and
 * posts finished-transfer events. recvDataTime and the run flag are shared across threads.
 */
package com.v99.cam.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.v99.cam.R;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.db.TbPicVideo;

import java.util.ArrayList;

public abstract class BaseP2PAty extends BaseMyAty {

	/**
	 * Written by the pass-through callback just before MSG_P2P_CUSTNOTIFY is posted, so
	 * onP2PNotify can read the newest notification on the handler thread.
	 */
	protected NotifyBean mPppNotify;
	
	private boolean mDebug = true;
	/**
	 * Starts as the intent's copy; onResume may swap in the manager's instance, and callbacks keep
	 * updating its sit and status.
	 */
	protected IlnkDevice mDevice;
	private baseSvrReceiver baseReceiver; 
	
	//state machine param
	protected boolean bStatusNormal = true;
	protected int statusNormalCounter = 0;
	protected volatile long statusNormalTime = 0L;

	//p2p connect param
	protected boolean isOnline = true;
	/**
	 * Read from the intent; baseP2pConnDev starts a session only when this is 0.
	 */
	protected int isCorD = 0;
	
	// resend param
	private boolean askReTranTag=false;
	
	//received dat time check thread
	private Thread fileTransMonitorThread;
	/**
	 * Replaced on every onResume with whatever getP2PCallBack returns, and the same instance is
	 * removed in onPause.
	 */
	protected MyIpcLibCallBack mP2pCallBack;
	protected String appP2pID = null;
	/**
	 * Elapsed-realtime stamp of the last file data; the callback, addUpDownFiles and the monitor
	 * thread all write it, hence volatile.
	 */
	private volatile long recvDataTime = 0L;

	/**
	 * Loop condition of the monitor thread; cleared by stopFileTransMonitorThread or by the thread
	 * itself once all transfers end.
	 */
	private volatile boolean fileTransMonitorRunFlag = true;
	
	//msg what
	private static final int MSG_ACTION_TIMEOUT = 1102;
	/**
	 * what codes for mP2PHandler; each is handled by one case of the switch in initBaseHandler.
	 */
	private static final int MSG_FILEDWN_RESULT=4666;
	protected static final int MSG_NEED_RECONNECT = 2666;
	protected static final int MSG_USER_AUTENCATED = 1666;
	private static final int MSG_P2PSTATUS_REFRESH_UI = 2005;
	private static final int MSG_NODE_GET = 1001;
	private static final int MSG_NODE_DEV_FRESH = 1002;
	private static final int MSG_NODE_APP_FRESH = 1003;
	private static final int MSG_NOTIFY_REFRESH_UI = 6666;
	private static final int MSG_NODE_DEV_PUSH = 1004;
	private static final int MSG_P2P_CUSTNOTIFY = 1005;

	private static final int CHK_TIMER = 1111;
	
	//msg data key
	private static final String STR_DATA = "data";
	private static final String STR_SIT = "sit";
	private static final String STR_DID = "p2pID";

	private void initP2PCallBack(MyIpcLibCallBack callBack){
		mP2pCallBack=callBack;
	}
	
	/**
	 * Returns false when the intent carries no device; because of the short-circuit,
	 * super.initPrepareData is then not called at all.
	 */
	@Override
	protected boolean initPrepareData() {
		if (null != fromIntent) {
			mDevice = fromIntent
					.getParcelableExtra("key_dev_info");
			isOnline = fromIntent.getBooleanExtra(
					"key_dev_online", true);
			
			isCorD = fromIntent.getIntExtra("key_friend_cord",
					0);
		}
		LogUtils.log("mDevice="+(mDevice!=null?mDevice.toString():"null"));

		return mDevice != null && super.initPrepareData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clears full-screen and no-limits layout flags so the status bar stays visible on these
		// screens.
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
		decorView.setSystemUiVisibility(uiOptions);

		appP2pID = IlnkService.p2pParam.getP2pID();
		// The handler must exist before onResume adds callbacks and the receiver, because every
		// path from them posts to mP2PHandler.
		initBaseHandler();
	}

	/**
	 * Records a downloaded file in the picture/video table and posts event 200 for ".avi" or 190
	 * for ".jpg"; any other ending returns without saving. The stored path is the app file dir,
	 * the library work folder, the device id with dashes removed, then video/ or photo/ and the
	 * last path segment. The segment must hold a "_" followed by the time: for "a_123_b.avi" the
	 * trigger time is 123, and a name with no "_" makes index 1 throw.
	 */
	protected void saveDwnVidPic22DB(String localPeerRecordFile) {
		String pathL = IlnkUtils.getIlnkFile(getApplicationContext())
				+ "/" + IlnkService.libWkFolder + "/"
				+ mDevice.getDevId().replace("-", "") + "/";
		PhotoVideo video = new PhotoVideo();
		video.setDevId(mDevice.getDevId());
		video.setDevName(mDevice.getDevName());
		video.setId(StringUtils.newUuid());
		if (localPeerRecordFile.endsWith("avi")) {
			video.setType(1);
			String[] ss = localPeerRecordFile.split("/");
			if (ss.length > 0) {
				video.setName(ss[ss.length - 1]);
				pathL += "video/" + ss[ss.length - 1];
			}
			video.setPath(pathL);
			video.setTriggerTime(StringUtils.toLong(video.getName().split(
					"_")[1].trim()));
			if (mDebug)
				LogUtils.log("get localPeerRecordFile:" + video.toString());
			TbPicVideo.getInstance().savePhotoVideo(video);
			postEdwinEvent(200);
		} else if (localPeerRecordFile.endsWith("jpg")) {
			video.setType(0);
			String[] ss = localPeerRecordFile.split("/");
			if (ss.length > 0) {
				video.setName(ss[ss.length - 1]);
				pathL += "photo/" + ss[ss.length - 1];
			}
			video.setPath(pathL);
			video.setTriggerTime(StringUtils.toLong(video.getName().split(
					"_")[1].trim()));
			if (mDebug)
				LogUtils.log("get localPeerRecordFile:" + video.toString());
			TbPicVideo.getInstance().savePhotoVideo(video);
			postEdwinEvent(190);
		} else {
			return;
		}
		if (mDebug)
			LogUtils.log("get downFile=" + localPeerRecordFile + "\n"
					+ pathL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		super.onPause();
		// Mirrors onResume in reverse, so no callback, broadcast or monitor tick reaches a paused
		// screen.
		IlnkService.removeP2PAppCallBack(mP2pCallBack);
		stopFileTransMonitorThread();
		
		unRegisteSvcReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Callback and receiver are set up before the device refresh, so status changes during the
		// refresh are not missed.
		initP2PCallBack(getP2PCallBack());
		IlnkService.addP2PAppCallBack(mP2pCallBack);
		
		registeSvcReceiver();
		if (mDevice != null) {

			String p2pid = mDevice.getDevId();
			int sit = mDevice.getSit();
			// A device entry from the manager replaces mDevice outright; failing that, only sit
			// and status are copied from a friend entry; if neither exists, the intent's values
			// stay.
			IlnkDevice mm = IlnkService.gFriendsMgr.gDeviceGet( 0,
					p2pid, sit);
			if (mm == null) {

				IlnkFriend f = IlnkService.gFriendsMgr.gFriendGet(  0,
						p2pid, sit);
				if (f != null){
					mDevice.setSit(f.getSit());
					mDevice.setStatus(f.getStatus());
				}
			} else {
				mDevice = mm;
			}
			if (mDebug)
				LogUtils.log("myInf:id=" + mDevice.getDevId() + ",status="
						+ mDevice.getStatus() + ",sit=" + mDevice.getSit()
						+ ",u=" + mDevice.getUser() + ",p=***");
			
			// A transfer still recorded for this device, for example one left from before a pause,
			// gets its monitor restarted.
			FileTransProgBean f=IlnkService.gFileTransMgr.getFileTrans(mDevice.getDevId());
			if (f!=null)
				startFileTransMonitorThread();
		} else {
			if (mDebug)
				LogUtils.log("mDevice is null");
			finish();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The save item is enabled at full opacity only while online, and greyed to alpha 99
		// otherwise; updateP2pStatus calls invalidateOptionsMenu to rerun this.
		MenuItem item = menu.findItem(R.id.item_save);
		if (item != null) {
			if (isOnline) {
				item.setEnabled(true);
				item.getIcon().setAlpha(255);
			} else {
				item.setEnabled(false);
				item.getIcon().setAlpha(99);
			}

		}
		return super.onPrepareOptionsMenu(menu);
	}

	private boolean isSameSession(String did, int dSit, int getStatus) {

		boolean res = false;

		String id = mDevice.getDevId();
		String u = mDevice.getUser();
		int sit = mDevice.getSit();
		int status = mDevice.getStatus();
		// This is true only for the same id and sit with a different status. On true it also
		// stores the new sit in mDevice; the caller stores the status.
		if (IlnkUtils.isSameId(id, did) && dSit == sit && status != getStatus) {
			res = true;
			if (mDebug)
				LogUtils.log("onP2PStatusChanged myInf:id=" + id + ",status="
						+ status + ",sit=" + sit + ",u=" + u + ",p=***"
						+ ";did=" + did + ",dsit=" + dSit + ",statis="
						+ getStatus);
			mDevice.setSit(dSit);
		}
		return res;
	}

	/**
	 * Created with the no-argument constructor in initBaseHandler, so it is bound to the Looper of
	 * the thread running onCreate.
	 */
	private Handler mP2PHandler;
	

	protected String getLocalFilePath() {
		return "";
	}

	/**
	 * The base returns null; a subclass supplies its own MyIpcLibCallBack here to receive session,
	 * file and pass-through events.
	 */
	protected  MyIpcLibCallBack getP2PCallBack(){
		return null;
	}
	
	/**
	 * Every hook below is called from mP2PHandler or from methods it runs, never directly from a
	 * library or broadcast callback.
	 */
	protected abstract void onP2PFileTrans(Object obj, int eType);
	protected abstract void onP2PStatusChanged();
	protected abstract void onP2PStatusChangeEx(String did, int getStatus);
	protected abstract void onP2PUserAuthencaed();
	protected abstract void onP2PNotify();
	protected abstract void onDevPush(IlnkDevice dev);
	
	
	/**
	 * Returns the existing field when set, else a new unstarted thread;
	 * startFileTransMonitorThread nulls the field first through stop, so each start gets a fresh
	 * thread.
	 */
	protected Thread getFileTransMonitorThread()
	{
		if (fileTransMonitorThread==null)
			return new Thread(){
				@Override
				public void run() {
					FileTransProgBean fileTrans;
					ArrayList<FileTransWithDstBean> fDownWaitList,fUpWaitList;
					ArrayList<FileTransExtBean> fTransDownList,fTransUpList;
					int fDownWaitCount,fUpWaitCount,fTransDownCount,fTransUpCount;
					boolean isFirst=true;
					long infoOutTime;
					
					// Resets the stamp so the first timeout counts from thread start, not from
					// stale data.
					recvDataTime=SystemClock.elapsedRealtime();
					while (fileTransMonitorRunFlag) {
						try {
							// One second per pass, slept in 100 ms steps so a cleared flag ends
							// the thread within about 100 ms, inside stop's 150 ms join.
							for (int i = 0; i < 10; i++) {
								sleep(100);
								if (!fileTransMonitorRunFlag)
									return;
							}
							fileTrans=IlnkService.gFileTransMgr.getFileTrans(mDevice.getDevId());
							// With no transfer record for the device there is nothing to watch, so
							// the thread ends itself.
							if (fileTrans==null){
								fileTransMonitorRunFlag=false;
								return;
							}
							fDownWaitList= fileTrans.getfDownWaitList();
							fUpWaitList= fileTrans.getfUpWaitList();
							fTransDownList=fileTrans.getfTransDownList();
							fTransUpList=fileTrans.getfTransUpList();
							
							fDownWaitCount=fDownWaitList.size();
							fTransDownCount=fTransDownList.size();
							fUpWaitCount=fUpWaitList.size();
							fTransUpCount=fTransUpList.size();
								
							//all the file trans finished
							if (fTransDownCount==0 && fDownWaitCount==0 && fTransUpCount==0 && fUpWaitCount==0) {
								fileTransMonitorRunFlag=false;
								IlnkService.gFileTransMgr.removeDevTrans(mDevice.getDevId());
								//download finished
								if (fileTrans.getfDownOK()>0){
									postTransDone(6);
									
									fileTrans.setfDownOK(0);
									fileTrans.setfDownRsp(0);
									fileTrans.setfDownTotal(0);
									fileTrans.setfDownReq(0);
								}
								//upload finished
								if (fileTrans.getfUpOK()>0){
									postTransDone(8);
									
									fileTrans.setfUpOK(0);
									fileTrans.setfUpRsp(0);
									fileTrans.setfUpTotal(0);
									fileTrans.setfUpReq(0);
								}
								return;
							}

							// restart the transfer if no data arrived
							// for a period of time
							long now=SystemClock.elapsedRealtime();
							// The first check uses 3 s, later ones 5 s. Example: started at t=0
							// with no data, the first pass at about 1 s sees 1000 ms, and the pass
							// at about 4 s exceeds 3000 ms and acts.
							infoOutTime=5000L;
							if (isFirst){
								isFirst=false;
								infoOutTime=3000L;
							}
							if (now-recvDataTime>infoOutTime) {
								if (mDebug)
									LogUtils.log("fileTrans--->timeout: downTran="+ fTransDownCount + ",downWait="
											+ fDownWaitCount+",upTran="+ fTransUpCount + ",upWait="+ fUpWaitCount);
								
								// With no active download and some waiting, waiting downloads are
								// restarted and the clock is reset. continue then skips the upload
								// check, so uploads are checked when no download is waiting idle.
								if (fTransDownCount==0 && fDownWaitCount>0){
									IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
									recvDataTime=now;
									continue;
								}
								// With no active upload, waiting uploads are restarted and the
								// clock is reset; while an upload is active the clock is left, so
								// the timeout branch is logged on each pass.
								if (fTransUpCount==0){
									if (fUpWaitCount>0)
										IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
									recvDataTime=now;
								}
							}
						} catch (Exception e) {
						}
					}
				}
			};
		return fileTransMonitorThread;
	}
	
	/**
	 * Reports a finished download (6) or upload (8) through the handler, so the screen gets it on
	 * the UI thread with no file, as the finished-transfer events carry none.
	 */
	private void postTransDone(int eType) {
		Message msg = mP2PHandler.obtainMessage(MSG_FILEDWN_RESULT);
		msg.getData().putInt("eType", eType);
		msg.sendToTarget();
	}

	/**
	 * Synchronized with stop, so concurrent starts from the callback and from status changes
	 * cannot both launch a thread into the field.
	 */
	protected synchronized void startFileTransMonitorThread() {
		stopFileTransMonitorThread();
		fileTransMonitorRunFlag=true;
		
		fileTransMonitorThread=getFileTransMonitorThread();
		if (fileTransMonitorThread != null && !fileTransMonitorThread.isAlive()) {
			fileTransMonitorThread.start();
		}
	}

	/**
	 * Waits at most 150 ms; the field is nulled even if the thread has not exited yet.
	 */
	protected synchronized void stopFileTransMonitorThread() {		
		if (fileTransMonitorThread == null) return;
		
		if (fileTransMonitorThread.isAlive()) {
			try {
				fileTransMonitorRunFlag=false;
				fileTransMonitorThread.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		fileTransMonitorThread=null;
	}
	
	//pathType 0-record,1-snapshot,2-special
	protected String  getFilePath(int type,String ts){
		String dir=null;
		long xTime=StringUtils.toLong(ts);
		xTime=xTime-xTime%86400L;
		String dirDate=DateTimeUtil.getDateStr3(xTime*1000);
		if (mDebug)
			LogUtils.log(xTime+",get["+ts+"]-->"+dirDate);
		
		if (type==0)
			 dir = "sd/record/" + dirDate;
		else if (type==1)
			 dir = "sd/snapshot/" + dirDate;
		else if (type==2)
			 dir = "sd/splcap/" + dirDate;
		else 
			return null;
		
		return dir;
	}
	
	/**
	 * Queues the list for this device, then returns how many downloads are waiting, or 0 when no
	 * transfer record exists. Resetting recvDataTime keeps the monitor from timing out on the new
	 * batch straight away.
	 */
	protected int addUpDownFiles(ArrayList<FileTransWithDstBean> filesList){

		IlnkService.gFileTransMgr.addFileTrans(mDevice.getDevId(), mDevice
				.getSit(), 2, filesList);
		FileTransProgBean f = IlnkService.gFileTransMgr
				.getFileTrans(mDevice.getDevId());
		if (f != null) {
			recvDataTime = SystemClock.elapsedRealtime();
			int dwfSize = f.getfDownWaitList().size();
			return dwfSize;
		} else {
			if (mDebug)
				LogUtils.log("fileTrans failed --->addFilesaToTrans");
		}
		return 0;
	}
	
	/**
	 * Always returns 0; the session is started asynchronously by the friends manager.
	 */
	protected int baseP2pConnDev(){
		int res=0;
		
		if (mDevice!=null && isCorD == 0) {
			if(mDebug)LogUtils.log("p2pID:" + mDevice.getDevId()+ ",User="+mDevice.getUser()+",Pwd=***");
			IlnkService.gFriendsMgr.thSessionStartEx(
					0, mDevice);
		} 
		
		if (mDebug)
			LogUtils.log("connect p2pID:" + mDevice.getDevId()+"="+res);
		
		return res;
	}
	
	/**
	 * Does nothing while offline. With a progress dialog, a 10 s timeout posts MSG_ACTION_TIMEOUT,
	 * which hides it and shows a failure toast.
	 */
	protected void getDevStatus(boolean withProgress){
		if (!isOnline) {
			return;
		}
		
		if (withProgress) {
			getContextDelegate().showLoadDialog(
					getString(R.string.common_loading_message),
					new EdwinTimeoutCallback(
							10000L) {
								@Override
								public void onTimeOut() {
									mP2PHandler
											.sendEmptyMessage(MSG_ACTION_TIMEOUT);
								}
							}, null);
		}
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_STATUS,null);
	}
	
	protected void shutdownDev(){
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_SHUTDOWN,null);
	}
	
	protected  void initBaseHandler(){
		mP2PHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				FileTransferBean mm;
				Bundle bd = msg.getData();
				int eType;
				IlnkDevice dev;
				IlnkFriend friend;
				switch (msg.what) {
				// Both codes carry an IlnkDevice under STR_DATA and go to onDevPush, which may
				// receive null.
				case MSG_NODE_GET:
				case MSG_NODE_DEV_PUSH:
					dev=(IlnkDevice)bd.getParcelable(STR_DATA);
					if (mDebug)
						LogUtils.log("getNodePush ---->"+(dev!=null?dev.toString():"null"));
					onDevPush(dev);
					break;

				case MSG_NODE_APP_FRESH:
					friend=(IlnkFriend)bd.getParcelable(STR_DATA);
					if (mDebug)
						LogUtils.log("getNodeFreash ---->"+(friend!=null?friend.toString():"null"));										
					onNodeUpdate(1,friend);
					break;
				case MSG_NODE_DEV_FRESH:
					dev=(IlnkDevice)bd.getParcelable(STR_DATA);
					onNodeUpdate(0,dev);
					break;
				// CB_SessionStatus has already written the new status into mDevice, so both logged
				// values match. updateP2pStatus then sets isOnline again, where only 10 counts as
				// online.
				case MSG_P2PSTATUS_REFRESH_UI:
					if (mDebug)
						LogUtils.log("hideLoadDialog");
					getContextDelegate().hideLoadDialog();
					int status = mDevice.getStatus();
					LogUtils.log(mDevice.getDevId()+" status-->"+mDevice.getStatus()+",new status="+status);
					updateP2pStatus(status);
					break;
				// Carries a FileTransferBean from CB_FileUpDownMsg; posts from postTransDone
				// (eType 6 or 8) carry none, so mm is null then.
				case MSG_FILEDWN_RESULT:
					mm = (FileTransferBean) bd
							.getParcelable(STR_DATA);
					eType = bd.getInt("eType");
					onP2PFileTrans(mm,eType);
					break;
				case MSG_P2P_CUSTNOTIFY:
					onP2PNotify();
					break;
				case MSG_ACTION_TIMEOUT:
					if (mDebug)
						LogUtils.log("timeout --->");
					if (mDebug)
						LogUtils.log("hideLoadDialog");
					getContextDelegate().hideLoadDialog();
					getContextDelegate().showToast(
							getString(R.string.tips_data_get_failed,
									getString(R.string.str_status)));
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * nodeType 0 means an IlnkDevice and 1 an IlnkFriend, as posted by the receiver. A node for
	 * this device overwrites sit, status and the cord flag, and refreshes the UI. Any other id
	 * goes to onP2PStatusChangeEx; a null node or device is dropped.
	 */
	private void onNodeUpdate(int nodeType,Object node){
		if (mDevice==null || node==null) return;
		
		
		String did;
		int dSit,getStatus,cord;
		if (nodeType==0) {//device
			IlnkDevice dev=(IlnkDevice)node;
			did=dev.getDevId();
			dSit=dev.getSit();
			getStatus=dev.getStatus();
			cord=dev.getbCorD();
		}else{
			IlnkFriend dev=(IlnkFriend)node;
			did=dev.getDevId();
			dSit=dev.getSit();
			getStatus=dev.getStatus();
			cord=dev.getbCorD();
		}
		String id = mDevice.getDevId();
		String u = mDevice.getUser();
		int sit = mDevice.getSit();
		int status = mDevice.getStatus();

		if(IlnkUtils.isSameId(id, did))
		{
			if (mDebug)
				LogUtils.log("onP2PStatusChanged myInf:id=" + id + ",status="
						+ status + ",sit=" + sit + ",u=" + u + ",p=***"
						+ ";did=" + did + ",dsit=" + dSit + ",statis="	+ getStatus);
			mDevice.setSit(dSit);
			mDevice.setStatus(getStatus);
			mDevice.setbCorD(cord);
			
			// updateP2pStatus overwrites this straight away from status == 10.
			isOnline=mDevice.isOnline();
			updateP2pStatus(getStatus);
			
			if (mDebug)
				LogUtils.log("hideLoadDialog");
			getContextDelegate().hideLoadDialog();
		}else {
			onP2PStatusChangeEx(did, getStatus);
		}		
	}
	

	/**
	 * Status 10 alone counts as online. It also triggers the authenticated hook after the changed
	 * hook, and restarts the transfer monitor; any other status stops it. The menu is then
	 * rebuilt.
	 */
	private void updateP2pStatus(int status) {
		if(status == 10) {
			isOnline = true;
		} else {
			isOnline = false;
		}
		onP2PStatusChanged();
		
		if (status == 10) 
			onP2PUserAuthencaed();
		
		resetFileTrans(isOnline);
				
		invalidateOptionsMenu();
	}
	
	/**
	 * Starting always stops any running monitor first, so a new thread with a fresh timeout clock
	 * runs.
	 */
	private void resetFileTrans(boolean startOrStop){
		if (mDebug)
			LogUtils.log("isOnline="+startOrStop+",fileTrans reset by startOrStop<--"+mDevice.getDevId());
		if (startOrStop) {
			startFileTransMonitorThread();
		} else {
			stopFileTransMonitorThread();
		}
	}
	
	/**
	 * Registered on the application context and bound to this instance, so onPause must unregister
	 * the same baseReceiver; API 33 and later require the not-exported flag.
	 */
	private void registeSvcReceiver() {
		baseReceiver = new baseSvrReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			getActivity().getApplicationContext().registerReceiver(baseReceiver, f, Context.RECEIVER_NOT_EXPORTED);
		else
			getActivity().getApplicationContext().registerReceiver(baseReceiver, f);
		if (mDebug)
			LogUtils.log("regist baseReceiver");
	}

	private void unRegisteSvcReceiver() {
		getActivity().getApplicationContext().unregisterReceiver(baseReceiver);
		if (mDebug)
			LogUtils.log("unregist baseReceiver");
	}

	/**
	 * Turns service notifications into handler messages: 1001 to 1003 become MSG_NODE_DEV_FRESH,
	 * 1005 becomes MSG_NODE_DEV_PUSH, and 2001 to 2003 become MSG_NODE_APP_FRESH. Any other type
	 * is dropped without sending.
	 */
	private class baseSvrReceiver extends IlnkSvcReceiver {

		@Override
		protected void onIlnkNotify(int notifyType, Object obj) {
			Bundle bd = new Bundle();
			Message msg=mP2PHandler.obtainMessage();
			boolean toHandle=true;
			
			LogUtils.log(notifyType+"--->");
			
			switch (notifyType) {
			// device node updates
			case 1001:
			case 1002:
			case 1003:
				IlnkDevice dev=(IlnkDevice)obj;
				
				msg.what = MSG_NODE_DEV_FRESH;
				bd.putParcelable(STR_DATA, dev);
				msg.setData(bd);
				
				break;
			// device node push
			case 1005:
				dev=(IlnkDevice)obj;
				if (mDebug)
					LogUtils.log("getNodePush ---->"+(dev!=null?dev.toString():"null"));
				msg.what = MSG_NODE_DEV_PUSH;
				bd.putParcelable(STR_DATA, (IlnkDevice) obj);
				msg.setData(bd);
				
				break;
				
			// friend node updates
			case 2001:
			case 2002:
			case 2003:
				msg.what = MSG_NODE_APP_FRESH;
				bd.putParcelable(STR_DATA, (IlnkFriend) obj);
				msg.setData(bd);
				break;	
			default:
				toHandle=false;
				break;
			}
			if (toHandle){	
				mP2PHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Library events are filtered to this device and then posted to mP2PHandler, so UI work and
	 * subclass hooks run on the handler's thread.
	 */
	public class MyIpcLibCallBack extends SimpleIpcLibCallBack {

		@Override
		public void CB_SessionStatus(String did, int dSit, int getStatus) {
			super.CB_SessionStatus(did, dSit, getStatus);
			
			LogUtils.log(did + ",sit=" + dSit+",status="+getStatus);
			
			//not initialize
			if (mDevice == null){
				return;
			}
			
			if (!IlnkUtils.isSameId(did, mDevice.getDevId())) {
				LogUtils.log(did + " not the sameid"+ mDevice.getDevId() + ",sit=" + dSit+",status="+getStatus);
				return;
			}
			
			// Proceeds only when sit matches and the status really changed; isSameSession has
			// already stored the new sit.
			if (isSameSession(did, dSit, getStatus)==false) return;
			
		
			int status = mDevice.getStatus();
			if (status == getStatus) {
				if (mDebug)
					LogUtils.log("is the sameStatus:myStatus=" + status+ ",getStatus=" + getStatus);
				return;
			}
			
			if (mDebug)
				LogUtils.log(DateTimeUtil.getTimeStr(System
						.currentTimeMillis())+"change the status:myStatus=" + status+ ",getStatus=" + getStatus);
			
			mDevice.setStatus(getStatus);
			// Unlike updateP2pStatus, status 2 also counts as online here, until the posted
			// refresh recomputes it.
			if (getStatus == 10 || getStatus == 2 )
				isOnline = true;
			else 
				isOnline = false;	
			
			mP2PHandler.sendEmptyMessage(MSG_P2PSTATUS_REFRESH_UI);
		}

		@Override
		public void CB_FileUpDownMsg(String p2pId, int sit, int eType,
				FileTransferBean fb) {
			super.CB_FileUpDownMsg(p2pId, sit, eType, fb);
			if (!IlnkUtils.isSameId(p2pId, mDevice.getDevId())) return;		
			
			// Only eType 2 is handled here; any other type for this device is ignored.
			if (eType != 2) return;

			//update recvTime
			recvDataTime = SystemClock.elapsedRealtime();
			askReTranTag=false;
			
			// Each arriving file restarts the monitor, so its first check again uses the 3 s
			// timeout.
			startFileTransMonitorThread();
			
			Message msg = mP2PHandler.obtainMessage();
			Bundle ff = new Bundle();
			ff.putParcelable(STR_DATA, fb);
			ff.putInt("eType", eType);
			msg.setData(ff);
			msg.what = MSG_FILEDWN_RESULT;
			msg.sendToTarget();
		}

		@Override
		public void CB_DevPassThrough(String did, int sit, int cmdRet,
				PassThroughBean passThroughBean) {
			super.CB_DevPassThrough(did, sit, cmdRet, passThroughBean);

			LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet
					+ ",passThrough Len=" + passThroughBean.getLen());

			if (mDevice == null) return;			
			if( !IlnkUtils.isSameId(did, mDevice.getDevId()) ) return;
			
			//request succeed
			if (cmdRet < 0) return;
			
			byte[] bContent = passThroughBean.getData();
			if (bContent == null) {
				LogUtils.log("passThrough,bContent=null");
				return;
			} else {
				// 12-byte custom command header
				if (bContent.length < 12) {
					LogUtils.log("passThrough,bContent=null");
					return;
				}
				LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet
						+ ",bContent.Len=" + bContent.length);
			}

			CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);

			if (cmdHdr == null) {
				LogUtils.log("CB_DevPassThrough: cmdHdr=null");
			} else {
				int cType = cmdHdr.getCmdType();
				LogUtils.log("passThrough,cmdType=" + cType);
				switch (cType) {
				// The body after the header is parsed into a NotifyBean. Example: a 40-byte
				// payload yields a 28-byte body. Only a non-negative parse result stores it and
				// posts MSG_P2P_CUSTNOTIFY.
				case 0x5070:// custom notify
					byte[] bContentEx = new byte[bContent.length
							- 12];
					System.arraycopy(bContent, 12,
							bContentEx, 0, bContent.length
									- 12);
					NotifyBean nBean = new NotifyBean();
					if (CmdPars.GetNotify(bContentEx, bContentEx.length, nBean) >= 0) {
						LogUtils.log("passThrough,CMD_CUSTNOTIFY="
								+ nBean.getnCata() + "," + nBean.getnType());
						
						mPppNotify=nBean;
						
						mP2PHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);

					}
					break;
				default:
					break;
				}
			} // end else
		}

	}
}
