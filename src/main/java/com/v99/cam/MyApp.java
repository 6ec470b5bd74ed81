/*
 * Sets up app-wide plumbing when the process starts: it registers on EventBus, builds a
 * main-looper Handler, registers a receiver for service notifications, registers a P2P library
 * callback and watches connectivity. Service notifications and pass-through replies become Handler
 * messages, but the handler acts only on a learn-remote-control reply that signals a door-bell
 * call, which opens a live view of the matching node. The connectivity callback keeps the
 * transport kind in IlnkConstant.crntNet and posts event 603 when it changes. It also starts a
 * polling thread on Wi-Fi, and that thread tracks the SSID, registers an SSID that is a legal P2P
 * id as a device, and posts events 601 and 602.
 */
package com.v99.cam;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.multidex.MultiDex;

import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.IlnkNetUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.nicky.framework.base.BaseApp;
import com.nicky.framework.bean.EdwinEvent;
import com.v99.cam.bean.LearnRmtCtrlBean;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.interf.INetChangeListener;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;
import com.v99.cam.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class MyApp extends BaseApp implements INetChangeListener {

    /**
     * The handler below acts only on MSG_LEARN_RMTCTRL; the other codes label messages it receives
     * and passes over.
     */
    private static final int MSG_DEV_ADD = 10001;
    private static final int MSG_NODE_DEVS_ADD = 10002;
    private static final int MSG_NODE_DEV_FRESH = 1002;
    private static final int MSG_NODE_APP_FRESH = 1003;
    private static final int MSG_NODE_DEV_PUSH = 1004;
    private static final int MSG_LEARN_RMTCTRL = 11111;
    private static final int MSG_NODE_APP_NEW = 66662;

    private static final int MSG_DEV_BROADCAST = 66663;


    /**
     * Set in onCreateProcess and handed out by getInstance; it stays null until that hook has run.
     */
    private static MyApp _context;

    private MyBroadCast myBrdCst;
    private myIpcCallback myCB;

    /**
     * Runs on the main looper, so whatever handleMessage starts, such as an activity launch, runs
     * on the main thread whichever thread sent the message.
     */
    private Handler mMsgHandler;

    /**
     * Stores wall-clock milliseconds under the "StartTime" key; getStartTime reads the same key
     * back.
     */
    public void saveStartTime() {
        SharedPreferencesUtil.saveLongData(MyApp.this, "StartTime", System.currentTimeMillis());
    }

    public long getStartTime() {
        long startTime = 0;
        // Any failure while reading, as well as a key that was never saved, leaves the result at
        // 0.
        try {
            startTime = SharedPreferencesUtil.getLongData(MyApp.this, "StartTime", 0);
        } catch (Exception e) {
        }
        return startTime;
    }

    public static MyApp getInstance() {
        return _context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called right after super so the base context exists before the extra dex files are
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Elapsed realtime is the reference for the stage logs below, which print milliseconds
        // since this point.
        SystemValue.startupTime = android.os.SystemClock.elapsedRealtime();
        // Built here, before the network callback can start the Wi-Fi thread, because getCrntWifi
        // reads through it.
        netUtils = new IlnkNetUtils(this);
        // The check keeps this instance from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        long tm = android.os.SystemClock.elapsedRealtime();
        LogUtils.log("stage 000--->" + (tm - SystemValue.startupTime) + ",nowTime=" + tm + ",Service=" + IlnkService.isIlnkP2pIsOk());
        // The handler must exist before the receiver and the P2P callback are registered, because
        // both call mMsgHandler.obtainMessage; a notification arriving earlier would find the
        // handler null.
        initBaseHandler();
        BrdCstRcvRegist();
        CbP2pRegist();
        registNetStatus();
        tm = android.os.SystemClock.elapsedRealtime();
        LogUtils.log("stage 000--->" + (tm - SystemValue.startupTime) + ",nowTime=" + tm + ",Service=" + IlnkService.isIlnkP2pIsOk());

    }

    @Override
    protected void onCreateProcess() {
        _context = MyApp.this;
        LogUtils.log("----->");

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getCrntWifi overwrites this on every call; 1001 is the only value for which it returns an
     * SSID.
     */
    private int netStatus = 1001;

    IlnkNetUtils netUtils;

    private void initOKGo() {
        //---------这里给出的是示例代码,告诉你可以这么传,实际使用的时候根据需要传,不需要就不传-------------//
        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        //----------------------------------------------------------------------------------------//

        OkGo.init(this);

        try {
            // Sets 60000 ms connect, read and write timeouts, no caching, three retries and a
            // persistent cookie store. If one call in the chain throws, the calls after it are not
            // applied, and OkGo stays initialised with only part of this setup.
            OkGo.getInstance().debug("OkGo", Level.INFO, false)
                    .setConnectTimeout(60 * 1000)               //全局的连接超时时间
                    .setReadTimeOut(60 * 1000)                  //全局的读取超时时间
                    .setWriteTimeOut(60 * 1000)                 //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1)                           //全局的缓存时间
                    .setRetryCount(3)                           //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore())
                    .setCertificates()
                    .addCommonHeaders(headers)                  //设置全局公共头
                    .addCommonParams(params);                   //设置全局公共参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The interrupt is swallowed, so interrupting the Wi-Fi thread only cuts the current wait
     * short. The loop ends only once bWifiChkOn is false or the thread has been replaced.
     */
    private void sleep(long _ms) {
        // Besides the Wi-Fi loop, onEventAsync uses this for its 50 ms pause between device
        // updates.
        try {
            Thread.sleep(_ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布事件
     */
    protected void postEdwinEvent(EdwinEvent<?> event) {
        // A null event is dropped rather than posted.
        if (event == null)
            return;
        EventBus.getDefault().post(event);
    }

    /**
     * 发布事件
     */
    protected void postEdwinEvent(int eventCode) {
        // Wraps the code in an EdwinEvent whose source is MyApp.class, so subscribers can tell
        // these events apart from other senders.
        postEdwinEvent(new EdwinEvent(eventCode, MyApp.class));
    }


    /**
     * 接收事件,其他线程
     */
    public void onEventAsync(EdwinEvent event) {
        // EventBus delivers onEventAsync on a background thread, so the per-device sleeps do not
        // block the main thread. Only code 9988 is handled.
        if (event == null)
            return;
        if (IlnkService.gFriendsMgr != null) {
            List<IlnkDevice> gTmp = IlnkService.gFriendsMgr.gDevicesGet();
            if (event.getEventCode() == 9988) {
                // For code 9988 with a ready service, each known device gets status 19 and is
                // pushed to the friends manager one at a time, 50 ms apart; ten devices take about
                // 500 ms. An empty or null list does nothing.
                if (IlnkService.isReady() && gTmp != null && !gTmp.isEmpty()) {
                    for (IlnkDevice dev : gTmp) {
                        sleep(50);
                        dev.setStatus(19);
                        IlnkService.gFriendsMgr.gDevListUpdateOne(dev);
                    }
                }

            }
        }

    }


    /**
     * Starts IlnkService and hands it the stored P2P parameters as an extra.
     */
    public static void startIlnkService(Context act) {
        LogUtils.log("IlnkService.notReady-----------");
        //check p2p param, if null create the default one
        P2pParamBean p2pParam = TbIlnkDev.shareInstance(act).getP2pParam();
        Intent i = new Intent(Intent.ACTION_MAIN);
        // setClass returns the same Intent, so i and iDst are one object.
        Intent iDst = i.setClass(act, IlnkService.class);
        if (p2pParam != null) {
            // The host mode is copied into SystemValue only when stored parameters exist; a
            // freshly created default leaves appIlnkMode as it was.
            SystemValue.appIlnkMode = p2pParam.getHostMode();
            LogUtils.log("p2pParam is: " + p2pParam.toString());
        } else {
            p2pParam = IlnkUtils.P2pParamDefaultCreate();
            LogUtils.log("p2pParam is null,create new: " + p2pParam.toString());
            TbIlnkDev.shareInstance(act).addP2pParam(p2pParam);

        }
        iDst.putExtra(IlnkConstant.P2P_PARAM, p2pParam);

        act.startService(iDst);
    }

    /*
    网络状态变化时回调
     */
    @Override
    public void onNetChanged(boolean isConnected) {
        // Connectivity changes are really handled by the NetworkCallback in registNetStatus; this
        // listener only logs.
        LogUtils.log("isConnected" + isConnected);
    }

    /**
     * Listens for ILNK_ACTION_SVCNOTIFY on the application context, reusing one receiver instance.
     */
    private void BrdCstRcvRegist() {
        if (myBrdCst == null) {
            myBrdCst = new MyBroadCast();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        Context mCon = MyApp.this.getApplicationContext();
        // On API 33 and later the receiver is registered as not exported, so other apps cannot
        // deliver this action to it.
        if (mCon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mCon.registerReceiver(myBrdCst, filter, Context.RECEIVER_NOT_EXPORTED);
        else if (mCon != null)
            mCon.registerReceiver(myBrdCst, filter);
        else
            LogUtils.log("null==context---->" );
        LogUtils.log("regist baseReceiver");
    }

    private void CbP2pRegist() {
        // Each call creates and adds a new callback object.
        myCB = new myIpcCallback();
        IlnkService.addP2PAppCallBack(myCB);
    }

    private void initBaseHandler() {
        mMsgHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String did;
                // getData returns an empty Bundle when none was set, so the lookups below never
                // touch null.
                Bundle b = msg.getData();
                int imm = msg.what;
                did = b.getString(IlnkConstant.STR_DID);
                // A door-bell call (type 1111, value 1) opens the live view, in call mode, of the
                // node it came through, unless a live view is already open.
                LearnRmtCtrlBean learn = msg.obj instanceof LearnRmtCtrlBean ? (LearnRmtCtrlBean) msg.obj : null;
                if (imm == MSG_LEARN_RMTCTRL && learn != null && learn.getType() == 1111
                        && learn.getParam() == 1 && !SystemValue.callingGet()) {
                    // The device id comes from the message Bundle. The sit value is passed along,
                    // but findLearnNode matches on the id alone.
                    IlnkDevice node = findLearnNode(did, b.getInt(IlnkConstant.STR_SIT));
                    if (node != null)
                        toSingleMonitor(node, true);
                }
            }
        };

    }

    /**
     * Turns service notification codes into Handler messages, with the device or friend payload
     * stored under "data". A payload of any other type fails the cast with a ClassCastException.
     */
    private class MyBroadCast extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int what, Object data) {
            boolean bSend = true;
            IlnkDevice dev, tmpDev;
            Bundle b = new Bundle();
            Message m = mMsgHandler.obtainMessage();
            switch (what) {
                // Codes 1002 and 1003 both become MSG_NODE_DEV_FRESH.
                case 1002:
                    tmpDev = (IlnkDevice) data;
                    m.what = MSG_NODE_DEV_FRESH;
                    LogUtils.log("NODE_DEV_DEL ---->" + (tmpDev != null ? tmpDev.toString() : "null"));
                    b.putParcelable("data", (IlnkDevice) data);
                    m.setData(b);
                    break;
                case 1001:
                    dev = (IlnkDevice) data;
                    LogUtils.log("MSG_NODE_DEV_ADD ---->" + (dev != null ? dev.toString() : "null"));
                    m.what = MSG_DEV_ADD;
                    // With a null device the message goes out with an empty Bundle and no device
                    // id.
                    if (dev != null) {
                        b.putParcelable("data", dev);
                        b.putString(IlnkConstant.STR_DID, dev.getDevId());
                    }
                    m.setData(b);
                    break;
                case 1003:
                    m.what = MSG_NODE_DEV_FRESH;
                    b.putParcelable("data", (IlnkDevice) data);
                    m.setData(b);
                    break;
                case 1005:
                    tmpDev = (IlnkDevice) data;
                    m.what = MSG_NODE_DEV_PUSH;
                    b.putParcelable("data", (IlnkDevice) data);
                    m.setData(b);
                    LogUtils.log("getNodePush ---->" + (tmpDev != null ? tmpDev.toString() : "null"));
                    break;

                // A device list travels under the key "datas", not "data". The message is sent
                // here, and bSend is cleared so it is not sent a second time at the end.
                case 1006: {
                    ArrayList<IlnkDevice> lst = (ArrayList<IlnkDevice>) data;
                    LogUtils.log("getNodeDevs Add ---->lst=" + (lst != null ? lst.size() : "null"));
                    b.putParcelableArrayList("datas", lst);
                    m.what = MSG_NODE_DEVS_ADD;
                    m.setData(b);
                    m.sendToTarget();
                    bSend = false;
                    break;
                }
                // Codes 2001 to 2003 all become the same friend-refresh message.
                case 2001:
                case 2002:
                case 2003:
                    m.what = MSG_NODE_APP_FRESH;
                    b.putParcelable("data", (IlnkFriend) data);
                    m.setData(b);
                    break;
                case 2004:
                    b.putParcelable("data", (IlnkFriend) data);
                    m.what = MSG_NODE_APP_NEW;
                    m.setData(b);
                    m.sendToTarget();
                    bSend = false;
                    break;
                // An unknown code obtains a message but never sends it.
                default:
                    bSend = false;
                    break;
            }
            // Every case that did not send its own message is sent from here.
            if (bSend)
                mMsgHandler.sendMessage(m);
        }
    }

    /**
     * Receives callbacks from the P2P library and forwards the ones used here as Handler messages.
     */
    private class myIpcCallback extends SimpleIpcLibCallBack {
        @Override
        public void CB_DevBroadcast(int type, P2pNodeBase _node) {
            super.CB_DevBroadcast(type, _node);
            // The node must not be null, because it is logged with toString before being
            // forwarded.
            LogUtils.log("CB_DevBroadcast:type=" + type + ",node=" + _node.toString());
            Message m = mMsgHandler.obtainMessage();
            Bundle b = new Bundle();
            m.what = MSG_DEV_BROADCAST;
            b.putInt("type", type);
            b.putParcelable("data", _node);
            m.setData(b);
            mMsgHandler.sendMessage(m);
        }

        @Override
        public void CB_DevPassThrough(String masterId, int sit, int status, PassThroughBean passThroughBean) {
            super.CB_DevPassThrough(masterId, sit, status, passThroughBean);
            // A negative status drops the reply. passThroughBean is read without a null check, so
            // it must be present.
            if (status >= 0) {
                byte[] bContent = passThroughBean.getData();
                if (null == bContent) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }
                // 12-byte custom command header
                if (bContent.length < 12) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                if (null == cmdHdr) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                if (cmdHdr.getCmdType() == 4113) {
                    // The payload is everything after the 12-byte header; a 20-byte reply, for
                    // example, yields an 8-byte buffer copied from offset 12.
                    byte[] bBuf = new byte[bContent.length - 12];
                    System.arraycopy(bContent, 12, bBuf, 0, bContent.length - 12);
                    LearnRmtCtrlBean learnBean = new LearnRmtCtrlBean();
                    // Only a reply that parses (0 or more) is handed on. The message carries sit, the
                    // device id and the bean itself, so its handler reads the bean from the message.
                    if (CmdPars.GetLearnRmtCtrl(bBuf, bContent.length - 12, learnBean) >= 0) {
                        LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + learnBean.getType());

                        Message m = mMsgHandler.obtainMessage();
                        Bundle b = new Bundle();
                        b.putInt(IlnkConstant.STR_SIT, sit);
                        b.putString(IlnkConstant.STR_DID, masterId);
                        m.setData(b);
                        m.what = MSG_LEARN_RMTCTRL;
                        m.obj = learnBean;
                        m.sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Needs a running IlnkService and returns null without one. It scans
     * IlnkP2pNodesMgr.devArrayList in order and returns the first device of type 8 whose parent id
     * matches, or of type 7 whose user matches, comparing with IlnkUtils.isSameId. It returns null
     * when nothing matches.
     */
    public IlnkDevice findLearnNode(String szDevId, int sit) {
        IlnkService service = IlnkService.getInstance();
        if (null == service)
            return null;
        IlnkDevice dev = null;
        for (IlnkDevice tmp : IlnkP2pNodesMgr.devArrayList) {
            if ((tmp.getType() == 8 && IlnkUtils.isSameId(tmp.getParentId(), szDevId))
                    || (tmp.getType() == 7 && IlnkUtils.isSameId(tmp.getUser(), szDevId))) {
                dev = tmp;
                break;
            }
        }
        return dev;
    }


    /**
     * Both fields are volatile because the polling thread reads them while the network callback
     * writes them.
     */
    private volatile boolean bWifiChkOn = false;
    /**
     * The loop runs only while it is the thread held here, so a thread that has been cleared or
     * replaced leaves at its next check.
     */
    private volatile Thread mWifiChkTh;

    public String getCrntWifi() {
        // Updates netStatus as a side effect, on whatever thread calls it; the polling thread is
        // one such caller.
        netStatus = netUtils.getNetStatus();
        return 1001 == netStatus ? netUtils.getWifiSSID() : null;
    }


    private class wifiChkTh implements Runnable {
        @Override
        public void run() {
            // Each pass first sleeps one second and then samples the SSID, so the first reading
            // comes about a second after the thread starts.
            while (bWifiChkOn && mWifiChkTh == Thread.currentThread()) {
                sleep(1000);
                String ssid = getCrntWifi();
                IlnkConstant.crntSSID = ssid;
                // Empty SSIDs and Android's "<unknown ssid>" placeholder are skipped, as is any
                // pass before the friends manager exists.
                if (null != IlnkService.gFriendsMgr && null != ssid && !ssid.isEmpty() && !ssid.equalsIgnoreCase("<unknown ssid>")) {
                    // An SSID that is a legal P2P id means the phone is on a device's own network.
                    // The node net is set to 1 and a device for that SSID is added if the manager
                    // does not already have one. Any other SSID sets the node net to 3.
                    if (IlnkUtils.isP2pIDLegal(ssid)) {
                        IlnkService.getInstance().setNodeNet(1);
                        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, ssid, -1);
                        if (null == dev) {
                            dev = IlnkUtils.buildDevice(ssid, null, null);
                            if (dev != null)
                                IlnkService.gFriendsMgr.gDevlistAddDev(dev);
                        }
                    } else
                        IlnkService.getInstance().setNodeNet(3);
                }
                // A change between null and non-null, or to a name that differs ignoring case,
                // updates presSSID and posts 601; "camA" against "CAMA" counts as no change.
                if (((null == ssid) && (null != IlnkConstant.presSSID)) ||
                        (null == IlnkConstant.presSSID && null != ssid) ||
                        ((null != ssid) && (null != ssid) && !ssid.equalsIgnoreCase(IlnkConstant.presSSID))) {
                    LogUtils.log("network crnt=" + (ssid != null && !ssid.isEmpty() ? ssid : "null") +
                            ",pres=" + (IlnkConstant.presSSID != null && !IlnkConstant.presSSID.isEmpty() ? IlnkConstant.presSSID : "null"));
                    IlnkConstant.presSSID = ssid;
                    postEdwinEvent(601);
                }
                // This check runs after presSSID may have been updated. So when "CamA" goes to
                // null, one pass posts 601 and then 602, and every later pass with no SSID posts
                // 602 again.
                if (ssid == null && IlnkConstant.presSSID == null)
                    postEdwinEvent(602);

            }
        }

    }

    private void startWifiChkTh() {
        LogUtils.log("start----->");
        // The thread is created only when none is held. It is stored in mWifiChkTh before start,
        // so its first loop check already sees itself as the current thread.
        if (mWifiChkTh == null) {
            bWifiChkOn = true;
            mWifiChkTh = new Thread(new wifiChkTh());
            mWifiChkTh.start();
        }
    }

    private void stopWifiChkTh() {
        LogUtils.log("stopWifiChkTh---->1");
        if (mWifiChkTh != null) {
            LogUtils.log("stopWifiChkTh---->2");
            // The flag is cleared before the interrupt, so the loop stops instead of going back to
            // sleep once the interrupted sleep returns.
            bWifiChkOn = false;
            mWifiChkTh.interrupt();
        }
        // Clearing the reference lets startWifiChkTh create a new thread the next time Wi-Fi
        // appears.
        mWifiChkTh = null;
        IlnkConstant.crntSSID = null;
    }

    //网络状态监听
    private ConnectivityManager mNetConnMgr;
    /**
     * 1 for Wi-Fi, 2 for cellular and 0 otherwise, as set in onCapabilitiesChanged and onLost.
     */
    private int nowNet = 0;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * 监听网络状态
     */
    public void registNetStatus() {
        // Returns early once registered, so the callback is registered with the system only once.
        if (networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                LogUtils.log("network capacities change-->Wifi="
                        + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) + ",CELLULAR="
                        + networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) + "," + networkCapabilities.toString());
                //Wi-Fi
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    nowNet = 1;
                    //移动网络
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    nowNet = 2;
                } else {
                    nowNet = 0;
                }

                // Work happens only when the kind differs from IlnkConstant.crntNet. Event 603 is
                // then posted, and the polling thread is started on Wi-Fi; startWifiChkTh does
                // nothing if a thread is already running. Moving to cellular leaves a running
                // thread in place.
                if (nowNet != IlnkConstant.crntNet) {
                    IlnkConstant.crntNet = nowNet;
                    postEdwinEvent(603);
                    if (IlnkConstant.crntNet == 1) {
                        startWifiChkTh();
                    }
                }

            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                LogUtils.log("network onLinkPropertiesChanged change-->" + linkProperties.toString());
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtils.log("network onLost change-->" + network.toString());
                // A lost network counts as no network. Both SSIDs are cleared, so the polling
                // thread's next change check compares against null.
                nowNet = 0;
                if (nowNet != IlnkConstant.crntNet) {
                    IlnkConstant.crntNet = nowNet;
                    postEdwinEvent(603);
                }
                IlnkConstant.presSSID = null;
                IlnkConstant.crntSSID = null;
                // The polling thread and the friend status check are stopped only when the service
                // is ready and the friends manager exists; otherwise the polling thread keeps
                // running.
                if (IlnkService.isReady() && null != IlnkService.gFriendsMgr) {
                    stopWifiChkTh();
                    IlnkService.gFriendsMgr.stopFrdlistStatusChkTh();
                    long _tm = java.lang.System.currentTimeMillis();
                    LogUtils.log("DeInitIlnkLib-->begin-->" + _tm);
                    _tm = System.currentTimeMillis() - _tm;
                    LogUtils.log("DeInitIlnkLib-->end-->" + _tm);
                }
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                LogUtils.log("network onAvailable change-->" + network.toString() + ",crntNet=" + IlnkConstant.crntNet);
                // With a ready service, the friend status check restarts, a node check runs at
                // once and the node net is set to 3. The polling thread may later change it to 1
                // when the SSID is a device id.
                if (IlnkService.isReady()) {
                    LogUtils.log("RestartIlnkLib begin IlnkService.isReady()=" + IlnkService.isReady() + "," + IlnkService.isIlnkP2pIsOk());


                    LogUtils.log("RestartIlnkLib end IlnkService.isReady()=" + IlnkService.isReady() + "," + IlnkService.isIlnkP2pIsOk());

                    if (null != IlnkService.gFriendsMgr) {
                        IlnkService.gFriendsMgr.startFrdlistStatusChkTh();
                        IlnkService.gFriendsMgr.nodeChkAtOnce();
                    }
                    IlnkService.getInstance().setNodeNet(3);
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                LogUtils.log("network onUnavailable change-->");
                // Unlike onLost, this stops the polling thread whether or not the service is
                // ready.
                stopWifiChkTh();
                if (IlnkService.isReady()) {
                    LogUtils.log("DeInitIlnkLib begin IlnkService.isReady()=" + IlnkService.isReady() + "," + IlnkService.isIlnkP2pIsOk());
                }

            }
        };

        mNetConnMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // API 24 and later follows only the system default network. Older versions get callbacks
        // for every network that matches a default request, so several networks can report in
        // turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNetConnMgr.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest request = new NetworkRequest.Builder().build();
            mNetConnMgr.registerNetworkCallback(request, networkCallback);
        }

    }

    private void toCfgDevWifiAty(String did) {
    }

    private void toSingleMonitor(IlnkDevice iDev, boolean bChkDual) {
        // The calling flag is set before the launch, so door-bell messages that arrive meanwhile
        // fail the callingGet check in the handler.
        SystemValue.callingSet(true);
        Intent i = new Intent(this, LiveSingleMjAty.class);
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("key_dev_info", iDev);
        i.putExtra("key_dev_online", iDev.isOnline());
        i.putExtra("key_is_monitor", false);
        i.putExtra("key_dev_type", AppUtils.getDevTypeByDev(iDev));
        startActivity(i);
    }

    @Override
    protected void onGotoForeground() {
    }

    @Override
    protected void onGotoBackground() {
    }
}
