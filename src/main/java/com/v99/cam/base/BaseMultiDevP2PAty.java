/*
 * Base screen for working with several P2P devices at once: it takes a device list from the
 * launching intent and feeds service broadcasts and P2P library callbacks into one main-thread
 * Handler, which updates the list entries and calls the abstract hooks that subclasses implement.
 * A status change, whether broadcast or reported by the callback, becomes MSG_REFRESH_UI, and
 * updateP2pStatus then starts or stops a shared background monitor that watches each device's
 * file-transfer queues and restarts stalled ones. The receiver and the callback are registered in
 * onResume and removed in onPause, so events reach subclasses only while the screen is resumed.
 * The Handler is built in onCreate before anything is registered, and mDevLst must be non-null,
 * because every loop here walks it.
 */
package com.v99.cam.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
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
import com.v99.cam.custcmd.CmdPars;

import java.util.ArrayList;

/**
 * The Handler is an anonymous inner class bound to this activity, which is why the leak lint
 * warning is suppressed.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseMultiDevP2PAty extends BaseMyAty {
    /**
     * Only gates LogUtils output and never changes behaviour.
     */
    private boolean mDebug = true;

    private static final String STR_SIT = "sit";
    private static final String STR_DID = "p2pID";
    /**
     * Bundle key for the main payload: the pushed device in MSG_NODE_DEV_PUSH and the
     * FileTransferBean in MSG_FILEDWN_RESULT.
     */
    private static final String STR_DATA = "data";

    /*======================== P2P消息参数 =========================*/
    protected MyIpcLibCallBack mP2pCallBack;

    /**
     * Devices passed in the intent. Broadcasts and callbacks update sit, status and bCorD in
     * place, and the matching is done by IlnkUtils.isSameId.
     */
    protected ArrayList<IlnkDevice> mDevLst;
    /**
     * Latest notify parsed from a pass-through command, stored before MSG_P2P_CUSTNOTIFY is posted
     * so onP2PNotify can read it. Each new notify overwrites the previous one.
     */
    protected NotifyBean mPppNotify;
    protected boolean bStatusNormal = true;
    protected int statusNormalCounter = 0;
    protected volatile long statusNormalTime = 0L;
    protected int isCorD = 0;
    private boolean askReTranTag = false;

    // 应用本地P2PID
    protected String appP2pID = null;

    /******************************文件传送定时器******************************/
    private static final int CHK_TIMER = 1111;
    /**
     * Stall clock in elapsedRealtime milliseconds. Callback threads and addUpDownFiles write it
     * and the monitor thread reads it, which is why it is volatile.
     */
    private volatile long recvDataTime = 0l; // 最近收到文件传送数据的时间
    /**
     * Only one monitor exists at a time, and every device shares it; start and stop are
     * synchronized on the activity.
     */
    private Thread fileTransMonitorThread = null;
    /**
     * Cleared to end the monitor. The monitor clears it itself when queues empty out or when no
     * device has a transfer entry.
     */
    private volatile boolean fileTransMonitorRunFlag = true;

    protected static final int MSG_USER_AUTENCATED = 1666;
    protected static final int MSG_NEED_RECONNECT = 2666;

    /*******************************
     * 异步消息常量
     *******************************/
    private static final int MSG_ACTION_TIMEOUT = 1102; // 数据请求超时
    /**
     * what-codes for mP2PHandler. MSG_NODE_GET and MSG_NODE_DEV_PUSH are handled the same way.
     */
    private static final int MSG_NODE_GET = 1001;
    private static final int MSG_NODE_DEV_FRESH = 1002;
    private static final int MSG_NODE_APP_FRESH = 1003;
    private static final int MSG_NODE_DEV_PUSH = 1004;
    private static final int MSG_REFRESH_UI = 6666;
    private static final int MSG_P2P_CUSTNOTIFY = 1005; // 收到自定义通知
    private static final int MSG_FILEDWN_RESULT = 4666; // 文件下载

    /**
     * Created in onCreate, so messages run on the main thread's looper.
     */
    private Handler mP2PHandler;
    /**
     * A new instance is made on every resume and is unregistered on pause.
     */
    private baseSvrReceiver baseReceiver;

    /**
     * Keeps the callback so onPause can remove the same object that onResume added.
     */
    private void initP2PCallBack(MyIpcLibCallBack calBak) {
        mP2pCallBack = calBak;
    }

    /**
     * Returns false without calling super when the intent carries no "key_dev_list", so a screen
     * never sets up with a null list.
     */
    @Override
    protected boolean initPrepareData() {
        if (null != fromIntent) {
            mDevLst = fromIntent.getParcelableArrayListExtra("key_dev_list");
            if (mDebug && mDevLst != null)
                LogUtils.log("mDevice=" + mDevLst.toString());
        }
        if (null == mDevLst)
            return false;
        return super.initPrepareData();
    }

    /**
     * Clears the fullscreen and no-limits window flags, so the window lays out inside the system
     * bars.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Reads this app's own P2P id from the service parameters once, at creation.
        appP2pID = IlnkService.p2pParam.getP2pID();

        // Must come before onResume registers the receiver and the callback, since both post to
        // mP2PHandler.
        initBaseHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The monitor is stopped first. stopFileTransMonitorThread joins it, so the UI thread waits
     * until its current 100 ms sleep or device pass finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopFileTransMonitorThread();

        IlnkService.removeP2PAppCallBack(mP2pCallBack);
        unRegisteSvcReceiver();
    }

    /**
     * Whatever getP2PCallBack returns is what gets registered, which is null unless a subclass
     * overrides it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initP2PCallBack(getP2PCallBack());
        IlnkService.addP2PAppCallBack(mP2pCallBack);
        // 监听广播
        registeSvcReceiver();
    }

    // 显示按钮图标
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Forces the save item enabled and fully opaque every time the menu is prepared, including
        // after invalidateOptionsMenu.
        MenuItem item = menu.findItem(R.id.item_save);
        if (item != null) {
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Wakes about once a second (ten 100 ms sleeps) and inspects every device's queues. The first
     * stall check that finds work uses a 3000 ms limit and later ones use 5000 ms. Example: with
     * recvDataTime at 0 and one idle queued download at 3200 ms, it restarts that device and moves
     * the clock to 3200, so the next restart needs more than 8200 ms. Exceptions are swallowed and
     * the loop goes on.
     */
    protected Thread getFileTransMonitorThread() {
        return (fileTransMonitorThread == null) ? new Thread() {
            @Override
            public void run() {
                int i = 0;
                boolean bFirst = true;

                // Baseline for the stall checks; it overwrites any value set by addUpDownFiles or
                // the callback.
                recvDataTime = SystemClock.elapsedRealtime();

                while (fileTransMonitorRunFlag) {
                    try {
                        // Short sleeps let a stop request take effect within about 100 ms instead
                        // of a full second.
                        for (i = 0; i < 10; i++) {
                            sleep(100);
                            if (!fileTransMonitorRunFlag)
                                return;
                        }

                        // Stays false only when no device in the list has a transfer entry, which
                        // ends the monitor below.
                        boolean bRet = false;
                        int downWait, downTrans, upWait, upTrans;
                        FileTransProgBean tmpProg = null;
                        for (IlnkDevice tmpDev : mDevLst) {
                            tmpProg = IlnkService.gFileTransMgr.getFileTrans(tmpDev.getDevId());
                            if (null == tmpProg)
                                continue;

                            ArrayList<FileTransWithDstBean> fDownWaitList = tmpProg.getfDownWaitList();
                            ArrayList<FileTransWithDstBean> fUpWaitList = tmpProg.getfUpWaitList();
                            ArrayList<FileTransExtBean> fTransDowning = tmpProg.getfTransDownList();
                            ArrayList<FileTransExtBean> fTransUping = tmpProg.getfTransUpList();

                            downWait = fDownWaitList.size();
                            downTrans = fTransDowning.size();
                            upWait = fUpWaitList.size();
                            upTrans = fTransUping.size();

                            bRet = true;
                            // All four queues empty means this device's transfers are over.
                            // Clearing the flag ends the whole monitor once the current pass over
                            // the devices finishes.
                            if (downTrans == 0 && downWait == 0 && upTrans == 0 && upWait == 0) {
                                fileTransMonitorRunFlag = false;

                                // The entry is dropped from the manager, but tmpProg is still used
                                // below to read and zero its counters.
                                IlnkService.gFileTransMgr.removeDevTrans(tmpDev.getDevId());
                                // A non-zero success count posts a download-done event (6) and
                                // then zeroes the four download counters, so the same batch is not
                                // reported twice.
                                if (0 < tmpProg.getfDownOK()) // 下载
                                {
                                    postTransDone(tmpDev, 6);
                                    tmpProg.setfDownOK(0);
                                    tmpProg.setfDownRsp(0);
                                    tmpProg.setfDownTotal(0);
                                    tmpProg.setfDownReq(0);
                                }

                                if (0 < tmpProg.getfUpOK()) // 上传
                                {
                                    postTransDone(tmpDev, 8);
                                    tmpProg.setfUpOK(0);
                                    tmpProg.setfUpRsp(0);
                                    tmpProg.setfUpTotal(0);
                                    tmpProg.setfUpReq(0);
                                }
                            } else {
                                // bFirst flips on the first check that finds work, whether or not
                                // that check timed out.
                                long curTime = SystemClock.elapsedRealtime();
                                long sleepTime = 5000L;
                                if (bFirst) {
                                    sleepTime = 3000L;
                                    bFirst = false;
                                }
                                if (curTime - recvDataTime > sleepTime) {
                                    if (mDebug)
                                        LogUtils.log("fileTrans--->timeout: downTran=" + downTrans + ",downWait=" + downWait
                                                + ",upTran=" + upTrans + ",upWait=" + upWait);
                                    // Restart only when nothing is moving but work is queued.
                                    // Downloads are checked first, and uploads are looked at when
                                    // no download is waiting idle. Either branch resets
                                    // recvDataTime, so the next retry waits a full interval.
                                    if (downTrans == 0 && downWait > 0) {
                                        IlnkService.gFileTransMgr.reStartFileTrans(tmpDev.getDevId());

                                        recvDataTime = curTime;
                                    } else if (upTrans == 0) {
                                        if (upWait > 0)
                                            IlnkService.gFileTransMgr.reStartFileTrans(tmpDev.getDevId());

                                        recvDataTime = curTime;
                                    }
                                }
                            }
                        }

                        if (!bRet) {
                            fileTransMonitorRunFlag = false;
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } : fileTransMonitorThread;
    }

    /**
     * Reports a finished download (6) or upload (8) of the device through the handler, so the
     * screen gets it on the UI thread with no file, as the finished-transfer events carry none.
     */
    private void postTransDone(IlnkDevice dev, int eType) {
        Message msg = mP2PHandler.obtainMessage(MSG_FILEDWN_RESULT);
        msg.getData().putParcelable("dev", dev);
        msg.getData().putInt("eType", eType);
        msg.sendToTarget();
    }

    /**
     * Stops any running monitor first, and stop nulls the field, so getFileTransMonitorThread
     * always builds a new thread here. The flag is set true only after the stop, because stop
     * leaves it false and a new thread would otherwise exit at once.
     */
    protected synchronized void startFileTransMonitorThread() {
        stopFileTransMonitorThread();
        fileTransMonitorRunFlag = true;

        fileTransMonitorThread = getFileTransMonitorThread();
        if (null != fileTransMonitorThread && !fileTransMonitorThread.isAlive())
            fileTransMonitorThread.start();
    }

    /**
     * No-op when no monitor exists. Otherwise it clears the flag and joins, so the caller waits
     * until the old thread is gone.
     */
    protected synchronized void stopFileTransMonitorThread() {
        if (null == fileTransMonitorThread)
            return;
        if (fileTransMonitorThread.isAlive()) {
            try {
                fileTransMonitorRunFlag = false;
                // The wait lasts until the thread has ended, then the field is cleared.
                fileTransMonitorThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared even after an interrupted join, so the next start makes a new thread.
        fileTransMonitorThread = null;
    }

    // 获取文件存储路径
    protected String getFilePath(int dirIDx, String szFile) {
        // szFile holds epoch seconds. These are rounded down to a whole day, for example 90000
        // gives 90000 - 3600 = 86400, and that day's date string is appended to the folder for
        // dirIDx 0, 1 or 2. Any other index returns null.
        String n8FileKey = null;

        long a_secs = StringUtils.toLong(szFile);
        long dstss = a_secs - (a_secs % 86400);
        String dstStr = DateTimeUtil.getDateStr3(dstss * 1000);

        if (mDebug)
            LogUtils.log(dstss + ",get[" + szFile + "]");

        if (0 == dirIDx) // /sd/record
            n8FileKey = "sd/record/" + dstStr;
        else if (1 == dirIDx)
            n8FileKey = "sd/snapshot/" + dstStr;
        else if (2 == dirIDx)
            n8FileKey = "sd/splcap/" + dstStr;
        else
            return null;

        return n8FileKey;
    }

    /**
     * For each online device it sends a system-status query, and with bWithWaiting it shows a
     * loading dialog whose 10 s timeout posts MSG_ACTION_TIMEOUT. Offline devices go straight to
     * onP2PStatusChanged without a query.
     */
    protected void getDevStatus(boolean bWithWaiting) {
        for (IlnkDevice mDev : mDevLst) {
            if (mDev.isOnline()) {
                // 显示等待
                if (bWithWaiting) {
                    getContextDelegate().showLoadDialog(getString(R.string.common_loading_message),
                            new EdwinTimeoutCallback(10000L) {
                                @Override
                                public void onTimeOut() {
                                    mP2PHandler.sendEmptyMessage(MSG_ACTION_TIMEOUT);
                                }
                            }, null);
                }

                // 获取在线状态
                IlnkApiMgr.AsynCmdSend(mDev.getDevId(), mDev.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_STATUS, null);
            } else // 显示离线
                onP2PStatusChanged(mDev);
        }
    }

    /**
     * Returns the first list entry whose id matches under isSameId, or null if none does.
     */
    public IlnkDevice getDevById(String devId) {
        IlnkDevice tmpDev = null;
        for (IlnkDevice mDev : mDevLst) {
            if (IlnkUtils.isSameId(devId, mDev.getDevId())) {
                tmpDev = mDev;
                break;
            }
        }

        return tmpDev;
    }

    // 设备关机
    protected void shutdownDev(IlnkDevice mDev) {
        // Sends the command asynchronously, and this method does not wait for the result.
        IlnkApiMgr.AsynCmdSend(mDev.getDevId(), mDev.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_SHUTDOWN, null);
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so this must run
     * on the main thread, as it does from onCreate.
     */
    protected void initBaseHandler() {
        // 初始化消息处理
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle extras = msg.getData();
                switch (msg.what) {
                    // Hides the loading dialog and shows a status-fetch failure toast.
                    case MSG_ACTION_TIMEOUT:
                        if (mDebug)
                            LogUtils.log("timeout --->");
                        if (mDebug)
                            LogUtils.log("hideLoadDialog");
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(
                                getString(R.string.tips_data_get_failed, getString(R.string.str_status)));
                        break;
                    // The device sits under STR_DATA and may be null, and null is passed on to
                    // onDevPush as it is.
                    case MSG_NODE_GET:
                    case MSG_NODE_DEV_PUSH: // 通知处理
                    {
                        IlnkDevice devPush = extras.getParcelable(STR_DATA);
                        if (mDebug)
                            LogUtils.log("getNodePush ---->" + (devPush == null ? "null" : devPush.toString()));
                        onDevPush(devPush);
                    }
                    break;
                    // fType 0 tells onNodeUpdate that the payload is an IlnkDevice.
                    case MSG_NODE_DEV_FRESH: {
                        IlnkDevice dev = extras.getParcelable("dev");
                        if (mDebug)
                            LogUtils.log("getNodeFreash ---->" + (dev == null ? "null" : dev.toString()));
                        onNodeUpdate(0, dev);
                    }
                    break;
                    // fType 1 tells onNodeUpdate that the payload is an IlnkFriend.
                    case MSG_NODE_APP_FRESH: {
                        IlnkFriend friend = extras.getParcelable("dev");
                        if (mDebug)
                            LogUtils.log("getNodeFreash ---->" + (friend == null ? "null" : friend.toString()));
                        onNodeUpdate(1, friend);
                    }
                    break;
                    // The status is read from the list entry that the sender already updated.
                    case MSG_REFRESH_UI: {
                        if (mDebug)
                            LogUtils.log("hideLoadDialog");
                        IlnkDevice mDev = extras.getParcelable("dev");
                        getContextDelegate().hideLoadDialog();
                        int statis = mDev.getStatus();
                        updateP2pStatus(mDev, statis);
                    }
                    break;
                    case MSG_P2P_CUSTNOTIFY: {
                        IlnkDevice mDev = extras.getParcelable("dev");
                        onP2PNotify(mDev);
                    }
                    break;
                    // Two senders use this message. CB_FileUpDownMsg sends eType 2 with a
                    // FileTransferBean, and postTransDone sends 6 or 8 with no STR_DATA, so
                    // dirInfo is null then.
                    case MSG_FILEDWN_RESULT: {
                        IlnkDevice mDev = extras.getParcelable("dev");
                        FileTransferBean dirInfo = extras.getParcelable(STR_DATA);
                        int eType = extras.getInt("eType");
                        onP2PFileTrans(mDev, dirInfo, eType);
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Copies sit, status and bCorD from a device or friend payload into the first list entry with
     * the same id and posts MSG_REFRESH_UI for it. A null payload or an unknown id changes
     * nothing.
     */
    private void onNodeUpdate(int fType, Object devData) {
        if (null == devData)
            return;

        String didP2P = null;
        String user = null;
        String pwd = null;
        int sit = -1;
        int statis = -1;
        int cord = -1;

        if (0 == fType) // dev
        {
            IlnkDevice dev = (IlnkDevice) devData;
            didP2P = dev.getDevId();
            sit = dev.getSit();
            statis = dev.getStatus();
            cord = dev.getbCorD();
        } else {
            IlnkFriend friend = (IlnkFriend) devData;
            didP2P = friend.getDevId();
            sit = friend.getSit();
            statis = friend.getStatus();
            cord = friend.getbCorD();
        }

        for (IlnkDevice mDev : mDevLst) {
            String id = mDev.getDevId();
            user = mDev.getUser();
            pwd = mDev.getPwd();
            int myStatus = mDev.getStatus();
            int mysit = mDev.getSit();

            if (IlnkUtils.isSameId(id, didP2P)) {
                if (mDebug)
                    LogUtils.log("onP2PStatusChanged myInf:id=" + id + ",status=" + myStatus + ",sit=" + mysit
                            + ";did=" + didP2P + ",dsit=" + sit + ",statis=" + statis);

                mDev.setSit(sit);
                mDev.setStatus(statis);
                mDev.setbCorD(cord);

                Message msg = mP2PHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("dev", mDev);
                msg.setData(data);
                msg.what = MSG_REFRESH_UI;
                msg.sendToTarget();

                break;
            }
        }
    }

    /**
     * Status 10 notifies the subclass, starts the monitor and then calls onP2PUserAuthencaed.
     * Status 2 only notifies and leaves the monitor as it is. Any other status, for example 5,
     * stops the monitor before notifying.
     */
    private void updateP2pStatus(IlnkDevice mDev, int statis) {
        boolean startOrStop = false;
        if (2 == statis || 10 == statis)
            startOrStop = true;
        else
            resetFileTrans(mDev, false);

        // P2P连接状态改变通知
        onP2PStatusChanged(mDev);

        if (10 == statis) {
            // 重启文件传送线程
            resetFileTrans(mDev, startOrStop);
            onP2PUserAuthencaed(mDev);
        }

        // Triggers onPrepareOptionsMenu so the menu is rebuilt for the new state.
        invalidateOptionsMenu();
    }

    /**
     * The monitor covers every device, so mDev is used only in the log line.
     */
    private void resetFileTrans(IlnkDevice mDev, boolean startOrStop) {
        if (mDebug)
            LogUtils.log("isOnline=" + startOrStop + ",fileTrans reset by startOrStop<--" + mDev.getDevId());
        if (startOrStop) {
            startFileTransMonitorThread();
        } else {
            stopFileTransMonitorThread();
        }
    }

    // 监听服务广播
    private void registeSvcReceiver() {
        // Registered on the application context. From API 33, RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        baseReceiver = new baseSvrReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().getApplicationContext().registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().getApplicationContext().registerReceiver(baseReceiver, filter);
        if (mDebug)
            LogUtils.log("regist baseReceiver");
    }

    // 注销服务广播监听
    private void unRegisteSvcReceiver() {
        // Unregisters the instance created by the matching registeSvcReceiver in onResume.
        getActivity().getApplicationContext().unregisterReceiver(baseReceiver);
        if (mDebug)
            LogUtils.log("unregist baseReceiver");
    }

    /**
     * Maps service notify codes onto handler what-codes. Device codes carry an IlnkDevice and
     * friend codes carry an IlnkFriend; the cast assumes each code sends that type.
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int what, Object dev) {
            // Codes not matched below leave needExtra at NEED_NONE, and the message is never sent.
            final int NEED_EXTRA = 1;
            final int NEED_NONE = 0;
            int needExtra = NEED_NONE;

            Bundle extras = new Bundle();
            Message msg = mP2PHandler.obtainMessage();
            switch (what) {
                case 1001:
                case 1002:
                case 1003: {
                    msg.what = MSG_NODE_DEV_FRESH;
                    IlnkDevice mDev = (IlnkDevice) dev;
                    extras.putParcelable("dev", mDev);
                }
                needExtra = NEED_EXTRA;
                break;
                case 2001:
                case 2002:
                case 2003:
                    msg.what = MSG_NODE_APP_FRESH;
                    IlnkFriend friend = (IlnkFriend) dev;
                    extras.putParcelable("dev", friend);
                    needExtra = NEED_EXTRA;
                    break;
                case 1005: // 设备通知
                    IlnkDevice mDev = (IlnkDevice) dev;
                    if (mDebug)
                        LogUtils.log("getNodePush ---->" + (mDev == null ? "null" : mDev.toString()));
                    // 通知处理
                    msg.what = MSG_NODE_DEV_PUSH;
                    extras.putParcelable(STR_DATA, (IlnkDevice) dev);
                    needExtra = NEED_EXTRA;
                    break;
                default:

                    break;
            }
            if (NEED_EXTRA == needExtra) {
                msg.setData(extras);
            } else
                return;

            // 返回结果
            mP2PHandler.sendMessage(msg);
        }
    }

    /**
     * Library callbacks that update mDevLst entries and hand results to mP2PHandler, so subclass
     * hooks run on the main thread.
     */
    public class MyIpcLibCallBack extends SimpleIpcLibCallBack {
        // 连接状态回调
        @Override
        public void CB_SessionStatus(String p2pID, int nResType, int nStatus) {
            // Only the first matching device counts. A repeated status returns early without a
            // refresh. Otherwise the status is stored before the post, for example 2 to 10 posts
            // MSG_REFRESH_UI, which starts the monitor.
            super.CB_SessionStatus(p2pID, nResType, nStatus);
            int myStatus = 0;

            for (IlnkDevice mDev : mDevLst) {
                if (!IlnkUtils.isSameId(mDev.getDevId(), p2pID))
                    continue;

                myStatus = mDev.getStatus();
                if (myStatus == nStatus) {
                    if (mDebug)
                        LogUtils.log("is the sameStatus:myStatus=" + myStatus + ",getStatus=" + nStatus);
                    return;
                } else {
                    if (mDebug)
                        LogUtils.log(DateTimeUtil.getTimeStr(System.currentTimeMillis()) + "change the status:myStatus="
                                + myStatus + ",getStatus=" + nStatus);
                    mDev.setStatus(nStatus);

                    Message msg = mP2PHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putParcelable("dev", mDev);
                    msg.setData(data);
                    msg.what = MSG_REFRESH_UI;
                    msg.sendToTarget();

                    break;
                }
            }
        }

        // 文件下载通知
        @Override
        public void CB_FileUpDownMsg(String szSdp2pID, int SessionNo, int nRes, FileTransferBean dirStatus) {
            super.CB_FileUpDownMsg(szSdp2pID, SessionNo, nRes, dirStatus);

            // Only transfer results of type 2 are handled; every other type is ignored here.
            if (nRes != 2) {
                return;
            }

            // Each transfer result of type 2 refreshes the stall clock and restarts the monitor.
            // The restart may block this callback thread until the old monitor has ended.
            recvDataTime = SystemClock.elapsedRealtime();
            askReTranTag = false;
            startFileTransMonitorThread();

            Message msg = mP2PHandler.obtainMessage();
            Bundle data = new Bundle();

            // If no device can be built from the id, nothing is posted, but the monitor has
            // already been restarted above.
            IlnkDevice tmpDev = IlnkUtils.buildDevice(szSdp2pID, null, null);

            if (null == tmpDev) {
                return;
            }

            data.putParcelable("dev", tmpDev);
            data.putParcelable(STR_DATA, dirStatus);
            data.putInt("eType", nRes);
            msg.setData(data);
            msg.what = MSG_FILEDWN_RESULT;
            msg.sendToTarget();
        }

        // 设备透传协议返回回调---P2P
        @Override
        public void CB_DevPassThrough(String szP2PID, int nServType, int nCmdRes, PassThroughBean inData) {
            super.CB_DevPassThrough(szP2PID, nServType, nCmdRes, inData);
            LogUtils.log("CB_DevPassThrough: cmdRet=" + nCmdRes + ",passThrough Len=" + inData.getLen());

            // A negative command result is dropped after logging.
            if (nCmdRes < 0) {
                return;
            }

            byte[] cmdBuffer = inData.getData();
            CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(cmdBuffer);
            if (null == cmdHdr) {
                LogUtils.log("cmdHdr=null");
                return;
            }

            int cmdType = cmdHdr.getCmdType();
            LogUtils.log("passThrough,cmdType=" + cmdType);

            // Only this command type is handled. Its payload is everything after the first 12
            // bytes, so a 40-byte buffer gives 28 bytes, and a 12-byte buffer gives an empty
            // payload of length 0.
            if (cmdType == 20592) // 自定义广播
            {
                if (cmdBuffer.length < 12) {
                    LogUtils.log("passThrough,len=" + cmdBuffer.length);
                    return;
                }
                byte[] cmdLoad = new byte[cmdBuffer.length - 12];
                System.arraycopy(cmdBuffer, 12, cmdLoad, 0, cmdBuffer.length - 12);

                NotifyBean notify = new NotifyBean();
                // A negative parse result drops the notify, so mPppNotify keeps its previous
                // value.
                if (CmdPars.GetNotify(cmdLoad, cmdBuffer.length - 12, notify) < 0)
                    return;

                LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + notify.getnCata() + "," + notify.getnType());
                mPppNotify = notify;

                Message msg = mP2PHandler.obtainMessage();
                Bundle data = new Bundle();

                IlnkDevice tmpDev = IlnkUtils.buildDevice(szP2PID, null, null);

                if (null == tmpDev) {
                    return;
                }

                data.putParcelable("dev", tmpDev);
                msg.setData(data);
                msg.what = MSG_P2P_CUSTNOTIFY;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Queues the list for the device with type 2 and returns the size of the download wait list,
     * or 0 when the manager has no entry for the device. It resets the stall clock but does not
     * start the monitor.
     */
    protected int addUpDownFiles(ArrayList<FileTransWithDstBean> dstList, IlnkDevice mDev) {
        IlnkService.gFileTransMgr.addFileTrans(mDev.getDevId(), mDev.getSit(), 2, dstList);

        FileTransProgBean a_testProg = IlnkService.gFileTransMgr.getFileTrans(mDev.getDevId());
        if (null != a_testProg) {
            recvDataTime = SystemClock.elapsedRealtime();
            return a_testProg.getfDownWaitList().size();
        }

        if (mDebug)
            LogUtils.log("fileTrans failed --->addFilesaToTrans");
        return 0;
    }

    // 获取回调
    protected MyIpcLibCallBack getP2PCallBack() {
        // Subclasses override this to receive P2P callbacks. The default null means onResume
        // registers no callback of this class.
        return null;
    }

    /**
     * May receive null when the broadcast carried no device.
     */
    protected abstract void onDevPush(IlnkDevice dev);

    // /////////////////////////P2P事件///////////////////////////
    protected abstract void onP2PStatusChanged(IlnkDevice dev);

    /**
     * Called on the main thread only for status 10, after the monitor has been started.
     */
    protected abstract void onP2PUserAuthencaed(IlnkDevice dev);

    /**
     * The parsed notify itself is read from mPppNotify, since the message carries only the device.
     */
    protected abstract void onP2PNotify(IlnkDevice dev);

    /**
     * nTypex is 2 with a FileTransferBean, or 6 for downloads and 8 for uploads finished, with
     * dirInfo null.
     */
    protected abstract void onP2PFileTrans(IlnkDevice obj, Object dirInfo, int nTypex);

}
