/*
 * Shows the user's P2P camera devices as a list, keeps that list in step with session, status and
 * pass-through callbacks from the P2P library, and opens the live view, playback, settings and
 * add-device screens from it. The callbacks from getP2PCallBack wrap their data in Messages for
 * PPPPMsgHandler, a main-looper Handler built in initPPPPHandler, whose branches update IlnkDevice
 * objects and redraw two adapters: DevBigAdapter for single-device cards and DevSmlAdapter for the
 * compact, checkable batch list. mCurOpEdwinDevice holds the device the latest tap or event
 * targets, and most dialogs and navigation helpers read it afterwards. When the list is empty,
 * refreshDatas starts a Bluetooth search for a peripheral whose name is a legal P2P ID, then pairs
 * with it, connects GATT and writes a JSON of Wi-Fi credentials in ten-character slices. A second
 * RecyclerView shows feed ads and loads another one each time it is scrolled to the bottom.
 */
package com.v99.cam.ui.frag;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.BizParamBean;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.AppDevice;
import com.nicky.framework.utils.ClickUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.MyApp;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.adapter.DevBigAdapter;
import com.v99.cam.adapter.DevSmlAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.BleChosaleBean;
import com.v99.cam.bean.LearnRmtCtrlBean;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.custcmd.CmdSend;
import com.v99.cam.logic.DataLogic;
import com.v99.cam.ui.aty.DevUpgradAty;
import com.v99.cam.ui.aty.DevVCardAty;
import com.v99.cam.ui.aty.SetWifiAty;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.data.MultiDevsDataAty;
import com.v99.cam.ui.aty.device.AddDevByApConnAty;
import com.v99.cam.ui.aty.device.AddDevByQrScanAty;
import com.v99.cam.ui.aty.device.AddDevModeChooseAty;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.setting.DevAccessMgrAty;
import com.v99.cam.ui.aty.setting.DevSettingEntryAty;
import com.v99.cam.ui.aty.setting.QrSetWifiAty;
import com.v99.cam.ui.aty.setting.SetP2pAty;
import com.v99.cam.ui.dlg.BleDevPrcDialog;
import com.v99.cam.ui.dlg.ChooseDialog;
import com.v99.cam.ui.dlg.LoginDialog;
import com.v99.cam.ui.dlg.SingleInputDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.SnackbarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click, item-click, long-click and menu listener for both device adapters and as
 * the swipe-refresh listener, so one set of handlers works whichever adapter rvDev shows; most
 * handlers store their device in mCurOpEdwinDevice before acting.
 */
public class DeviceFrag extends BaseMyFrag implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        DevSmlAdapter.OnIlnkLongClickListener, UITableView.TableClickListener,
        DevBigAdapter.OnMenuClickListener, DevSmlAdapter.OnMenuClickListener,
        View.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int AD_COUNT = 1;
    public static final int ITEMS_COUNT = 0;
    public static int FIRST_AD_POSITION = 0;
    public static int ITEMS_PER_AD = 5;
    /**
     * Codes handled by PPPPMsgHandler. The handler also switches on the plain numbers 0 (session
     * status), 4104 and 4360 (redraw only), 4403 (P2P parameters) and 8458 (snapshot), so a new
     * code must not collide with any of these.
     */
    private static final int MSG_DEV_BROADCAST = 11111;
    private static final int MSG_P2P_CUSTNOTIFY = 11119;
    private static final int MSG_GET_LEGAL_BLEDEVICE = 11120;
    /**
     * Counts how often checkLogin has retried with a password taken from SharedPreferences; after
     * three tries the login dialog opens instead. onPause resets it, so each visit to this screen
     * gets three fresh tries, and being static the count is shared by all devices.
     */
    public static int tryPwdTimes = 0;
    private final static int ID_SCAN = 1002;
    /**
     * Set in initViewsAndEvents and cleared in onDestroyView, so getInstance returns null while no
     * view exists; the Wi-Fi callback in diagBleDevPrc reaches the activity through it.
     */
    private static DeviceFrag instance;
    /**
     * Menu ids that devSysCtrl maps to operation codes for executeRebootReset: ID_DELETE gives 4,
     * and ID_SHUTDOWN gives 3 while the device is online; ID_REBOOT and ID_CFGCRT have no case
     * there.
     */
    private static final int ID_DELETE = 4447;
    private static final int ID_REBOOT = 4446;
    private static final int ID_SHUTDOWN = 4445;
    private static final int ID_CFGCRT = 4444;
    private static final int MSG_LEARN_RMTCTRL = 19999;
    /**
     * Request code SetWifiAty is started with by toWifiCfg.
     */
    private static final int REQUEST_CODE_WIFI = 0X18;
    /**
     * True until the first onResume ends. The empty-view add buttons and the direct-connect row
     * set it back to true, so the next onResume runs getPhoneNet again and refreshDatas may again
     * switch a multi-device list to the compact adapter.
     */
    public boolean bFirstEnter = true;
    // 底部设备操作
    @BindView(R.id.fragdev_ll_batch)
    View rlBatch;
    @BindView(R.id.batchdev_fl_mon)
    View fyMon;
    @BindView(R.id.batchdev_fl_pic)
    View fyPic;
    @BindView(R.id.batchdev_fl_del)
    View fyDel;
    @BindView(R.id.layout_dconn_dev)
    View rlOprDevCnn;
    @BindView(R.id.batchdev_fl_vid)
    View fyVid;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    UITableView tbAdd;
    private CustomTableItem itemAddByScan;
    @BindView(R.id.batchdev_chk_all)
    CheckBox chkAll;
    // 添加设备
    @BindView(R.id.dev_empty_view)
    View emptyView;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;
    @BindView(R.id.rv_dev)
    RecyclerView rvDev;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout sldDev;
    @BindView(R.id.schext_tv_tips)
    View pullTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.homedev_add)
    ImageView ivTopAdd;
    @BindView(R.id.homedev_batch)
    ImageView ivTopBatch;
    @BindView(R.id.devempty_tv_add)
    TextView tvTips;
    @BindView(R.id.devempty_ibtn_add)
    ImageView ibtnAdd;
    /**
     * Fetched once in initViewsAndEvents and nulled in onDestroy; each click handler checks for
     * null before giving its short pulse.
     */
    private Vibrator mVibrator = null;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Single player for prompt tones; playCameraSound stops and releases the previous one before
     * creating the next, so at most one tone plays at a time.
     */
    private MediaPlayer mPlayer;
    /**
     * Recomputed from adapter data after each setNewData; true when that data is null or empty.
     */
    private boolean devEmpty = true;
    // 当前操作的Device
    private IlnkDevice mCurOpEdwinDevice = null;
    // true=多选模式，false=单选
    private boolean bShrink = false;
    private boolean bBatch = false;
    /**
     * The last custom notification parsed in CB_DevPassThrough. onP2pNotify reads this field
     * rather than the Message, which is why it is assigned before MSG_P2P_CUSTNOTIFY is sent;
     * nothing clears it afterwards.
     */
    private NotifyBean mPppNotify;
    /**
     * Pending remote-control learning report: the MSG_LEARN_RMTCTRL branch stores it and
     * rmtLearnCtrlPrc consumes it and sets it back to null.
     */
    private LearnRmtCtrlBean mLearnRmtCtrl;
    private DevBigAdapter mAdapterBig;
    private DevSmlAdapter mAdapterSml;
    /**
     * The running refresh task; executeRefreshTask cancels any previous one before starting
     * another, and cancelRefreshTask nulls it.
     */
    private RefreshTask mRefreshTask;
    // 广告部分
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    // 是否正在加载广告数据
    private boolean mIsLoading = true;
    /**
     * Backing list handed to CustomAdapter in initData; loaded ad views are inserted through the
     * adapter's addADViewToPosition.
     */
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private CustomAdapter mAdapter;
    // 广告管理类
    private UNADFeedAd mADManager;
    // 已加载的广告View
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    /**
     * Kept in a field so diagWifiCfg reuses one dialog and skips a new prompt while the earlier
     * one is still attached to a fragment manager.
     */
    TwoButtonDialog dialog = null;
    /**
     * Back key on the device list: the first press shows a "press again" toast and consumes the
     * key, the second returns false so the host handles back normally. Example: backNmb 0 becomes
     * 1 and toasts, the next press makes 2 and passes through. Key repeats are ignored, and
     * onResume resets backNmb to 0.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                SystemValue.backNmb++;
                if (SystemValue.backNmb > 1) {
                    return false;
                }
                DeviceFrag.this.getContextDelegate().showToast(R.string.tips_clickagain);
                return true;
            }
            return false;
        }
    };

    /**
     * Returns the fragment whose view was last set up, or null once onDestroyView has run.
     */
    public static DeviceFrag getInstance() {
        return instance;
    }

    /**
     * Drops the static reference together with the view so getInstance no longer hands out this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /**
     * Blanks the title and navigation icon before installing the toolbar as the support action
     * bar; the app name goes into tvTitle only when appIlnkMode is not 0.
     */
    @Override
    protected void initToolBar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        toolbar.setLeft(0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        if (SystemValue.appIlnkMode != 0) {
            tvTitle.setText(R.string.app_name);
        }
    }

    /**
     * initPPPPHandler runs first because every callback and Bluetooth path posts to the handler it
     * creates. Both adapters start with no data and rvDev shows the big one until refreshDatas or
     * the batch button swaps them; onResume fills them afterwards.
     */
    @Override
    protected void initViewsAndEvents() {
        DeviceFrag.instance = this;
        LogUtils.log("SystemValue.appIlnkMode=" + SystemValue.appIlnkMode);
        initPPPPHandler();
        initEmptyView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDev.setLayoutManager(layoutManager);
        rvDev.setItemAnimator(new DefaultItemAnimator());
        sldDev.setOnRefreshListener(this);
        // Created with no data; refreshDatas and event 110 later give both adapters the same
        // device list.
        mAdapterBig = new DevBigAdapter(null);
        mAdapterBig.setOnMenuClickListener(this);
        mAdapterBig.setOnItemClickListener(this);

        mAdapterSml = new DevSmlAdapter(null);
        mAdapterSml.setOnMenuClickListener(this);
        mAdapterSml.setOnIlnkLongClickListener(this);
        mAdapterSml.setOnItemClickListener(this);
        rvDev.setAdapter(mAdapterBig);
        ivTopBatch.setOnClickListener(this);
        ivTopAdd.setOnClickListener(this);
        rvDev.setOnKeyListener(backlistener);
        fyMon.setOnClickListener(this);
        fyDel.setOnClickListener(this);
        fyVid.setOnClickListener(this);
        fyPic.setOnClickListener(this);
        chkAll.setOnClickListener(this);
        tvTips.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);
        rlOprDevCnn.setOnClickListener(this);
        rlBatch.setVisibility(View.GONE);
        if (mVibrator == null) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Sends BIZ_INIT when the service is ready but its business layer is not. The app-info
        // string is "<device count>,<model, first 12 chars>,<SDK level>,<release>", and the count
        // becomes -1 if any stored device ID starts with "XXX". Example: three devices, model
        // "ABCDEFGHIJKLMNOP", SDK 33, release "13" give "3,ABCDEFGHIJKL,33,13".
        if (IlnkService.isReady() && !IlnkService.isIlnkBizOK()) {
            String appInf = android.os.Build.MODEL;
            if (appInf.length() > 12) {
                appInf = appInf.substring(0, 12);
            }
            int devSize = 0;
            List<IlnkDevice> devList = IlnkService.gFriendsMgr.gDevicesGet();
            devSize = devList.size();
            for (IlnkDevice dev : devList) {
                if (dev.getDevId().startsWith("XXX")) {
                    devSize = -1;
                    break;
                }
            }

            appInf = devSize + "," + appInf + "," + Build.VERSION.SDK_INT +
                    "," + Build.VERSION.RELEASE;
            AppInfBean appInfBean =
                    new AppInfBean(1, appInf, "1.1." + AppDevice.getVersionName(), IlnkService.p2pParam.getP2pID(),
                            DataLogic.getJpushDeviceToken());
            BizParamBean bizParam = new BizParamBean(getContext(),
                    "PCLXLNHXIFLKIAIBHULOHYEEEPELIHEJEIEKLMHWEREHEG", appInfBean);
            LogUtils.log(bizParam.toString());
            IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(), -1,
                    IlnkApiMgr.CmdType.BIZ_CMD, IlnkApiMgr.BizCtrl.BIZ_INIT, bizParam);
        }
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        // Loads the next ad when scrolling stops at the very bottom. mIsLoading starts true, is
        // set again before each loadAd, and is cleared only by onAdLoaded or onAdFailed, so no
        // request starts before the first one finishes and idle events during a load are ignored.
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mIsLoading) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mIsLoading = true;
                    mADManager.loadAd();
                }
            }
        });
        initData();
    }

    // 创建Adapter，开启拉取广告数据
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    /**
     * Builds the feed-ad manager with its listener and starts the first load. Each loaded view is
     * inserted at position 0 of the ad list, so the newest ad shows on top, and is also kept in
     * mAdViewList; a failure only logs and clears mIsLoading.
     */
    private void initNativeExpressAD() {
        // 参数2为开通广告时的广告单元ID
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView uNADFeedAdView) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int adCount = mAdViewList.size();
                // 广告返回成功时，将广告View添加到列表顶部
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + adCount);
                // The new view is recorded at position 0 in the adapter's map before being
                // inserted there.
                mAdapter.mAdViewPositionMap.put(uNADFeedAdView, 0);
                mAdapter.addADViewToPosition(0, uNADFeedAdView);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(uNADFeedAdView);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                mIsLoading = false;
            }

            @Override
            public void onAdClicked(UNADFeedAdView uNADFeedAdView) {

            }

            @Override
            public void onAdClose(UNADFeedAdView uNADFeedAdView) {
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onAdOpen(UNADFeedAdView uNADFeedAdView) {

            }
        });
        // 加载广告
        mADManager.loadAd();
    }

    /**
     * Leaving the tab stops any Bluetooth search and unregisters its receiver, so discovery does
     * not keep running while the list is hidden.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopBleSearch(true);
        LogUtils.log("----->onInvisible");
    }

    @Override
    protected synchronized void onVisible() {
        super.onVisible();
        LogUtils.log("----->onVisible");
    }

    /**
     * Resets the saved-password retry count, stops Bluetooth discovery and its receiver, and
     * releases any prompt tone.
     */
    @Override
    public void onPause() {
        super.onPause();
        tryPwdTimes = 0;
        LogUtils.log("----->onPause");
        stopBleSearch(true);
        stopCameraSoundPlayer();
    }

    /**
     * Resets the back-press counter and fills the list; when P2P is up and at least one device is
     * stored it starts the status-check thread plus an immediate check, then runs refreshDatas
     * again. getPhoneNet runs only on the first resume or after bFirstEnter was set back to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("bFirstEnter=" + bFirstEnter);
        SystemValue.backNmb = 0;
        refreshDatas();
        if (IlnkService.isReady() &&
                IlnkService.isIlnkP2pIsOk() && IlnkService.gFriendsMgr != null &&
                IlnkService.gFriendsMgr.gDevicesGet().size() > 0) {
            IlnkService.gFriendsMgr.startFrdlistStatusChkTh();
            IlnkService.gFriendsMgr.nodeChkAtOnce();
        }
        refreshDatas();
        if (bFirstEnter) {
            getPhoneNet();
        }
        bFirstEnter = false;
    }

    /**
     * Cancels any running vibration and drops the service handle; the view-related cleanup is in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * Searches the global node list for the node tied to did: a type-8 node whose parent ID
     * matches, or a type-7 node whose user field matches. The first hit is returned, null when
     * none matches; sit is not used.
     */
    public IlnkDevice findLearnNode(String did, int sit) {
        //从设备在线列表中查询
        IlnkDevice dev = null;
        for (IlnkDevice ilnkDevice : IlnkP2pNodesMgr.devArrayList) {
            if ((ilnkDevice.getType() == 8
                    && IlnkUtils.isSameId(ilnkDevice.getParentId(), did))
                    || (ilnkDevice.getType() == 7
                    && IlnkUtils.isSameId(ilnkDevice.getUser(), did))) {
                return ilnkDevice;
            }
        }
        return dev;
    }

    /**
     * Acts on a pending learning report only when its type is 1111, its param is 1 and no call is
     * active, marking a call active before opening the live view of the matching node. The report
     * is dropped afterwards in every case, so one report opens at most one view.
     */
    private void rmtLearnCtrlPrc(String did, int sit) {
        if (mLearnRmtCtrl != null) {
            int iType = mLearnRmtCtrl.getType();
            int iVal = (int) mLearnRmtCtrl.getParam();
            LogUtils.log(did + "," + sit + ",iType=" + iType + ",iVal=" + iVal);
            if (iType == 1111 && iVal == 1 && !SystemValue.callingGet()) {
                SystemValue.callingSet(true);
                IlnkDevice learnNode = findLearnNode(did, sit);
                if (learnNode != null) {
                    LogUtils.log("" + learnNode.toString());
                    toSingleMonitor(learnNode, false);
                }
            }
            mLearnRmtCtrl = null;
        }
    }

    /**
     * Messages carry did, session_sit and msg_param in their Bundle, and keys a sender leaves out
     * read back as null or 0. Running on the main looper lets every branch touch views and
     * adapters directly.
     */
    private void initPPPPHandler() {
        PPPPMsgHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();
                int param = bd.getInt(STR_MSG_PARAM);
                int session_sit = bd.getInt(STR_SESSION_SIT);
                int builder = msg.what;
                String did = bd.getString(STR_DID);
                switch (builder) {
                    // Sent by the 20592 pass-through notify. The next case runs as well; msg.obj
                    // is null for this message, so that case only processes a learning report
                    // stored earlier.
                    case MSG_P2P_CUSTNOTIFY: {
                        onP2pNotify(did);
                    }
                    // 无 break：继续处理遥控学习
                    case MSG_LEARN_RMTCTRL: {
                        if (msg.obj instanceof LearnRmtCtrlBean)
                            mLearnRmtCtrl = (LearnRmtCtrlBean) msg.obj;
                        rmtLearnCtrlPrc(did, session_sit);
                    }
                    break;
                    // Reply to the P2P parameter query sent by cmdP2pCfg; the ID and device name
                    // are backed up through AppUtils.backupDevQr.
                    case 4403: {
                        P2pParamBean node = bd.getParcelable("data");
                        if (node != null) {
                            backupDeviceID(node.getP2pID(), node.getDevName());
                        }
                    }
                    break;
                    // Device fields were already changed by cbDevStatusPrc before 4104 was posted;
                    // these codes only redraw both lists.
                    case 4104:
                    case 4360: {
                        mAdapterBig.notifyDataSetChanged();
                        mAdapterSml.notifyDataSetChanged();
                    }
                    break;
                    // Broadcast from a device other than this phone, forwarded by CB_DevBroadcast.
                    case MSG_DEV_BROADCAST: {
                        P2pNodeBase node = bd.getParcelable("data");
                        devBrdcstPrc(node);
                    }
                    break;
                    // Session status from CB_SessionStatus: param is the new status and
                    // session_sit the session slot. Both lists are redrawn even when
                    // UpdateDevStatus reports no change.
                    case 0: {
                        UpdateDevStatus(did, param, session_sit);
                        // 设备上线时下发推送参数
                        if (param == 10) {
                            cmdSetPush(did, session_sit);
                        }
                        mAdapterBig.notifyDataSetChanged();
                        mAdapterSml.notifyDataSetChanged();
                    }
                    break;
                    // Posted by the Bluetooth receiver once a peripheral with a legal P2P-ID name
                    // is found.
                    case MSG_GET_LEGAL_BLEDEVICE:
                        bleIligalDevGet();
                        break;
                    // Snapshot bytes from CB_Snapshot become the device's card background.
                    case 8458:
                        updateDevBackground(did, bd.getByteArray("bytedata"), 0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Dispatches mPppNotify by category and type: category 0 covers reboot (closing the loading
     * dialog), motion detection and a status refresh for type 7; category 1 type 4 confirms a
     * photo; category 3 type 3 is low battery, which refreshes status, plays the battery tone and
     * shows a toast. Other pairs do nothing, and a null notify is ignored.
     */
    private void onP2pNotify(String did) {
        if (mPppNotify != null) {
            int cata = mPppNotify.getnCata();
            int type = mPppNotify.getnType();
            LogUtils.log("cata=" + cata + ", type=" + type);
            switch (cata) {
                case 0:
                    if (type == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(R.string.tips_rebooting);
                    }
                    if (type == 2) {
                        getContextDelegate().showToast(R.string.str_motiondetect);
                    }
                    if (type == 7) {
                        LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + did);
                        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, did,
                                -1);
                        if (dev != null) {
                            LogUtils.log("" + dev.toString());
                            cmdGetDevStatus(did, dev.getSit());
                        }
                    }
                    break;
                case 1:
                    if (type == 3) {
                        IntegerBean ib = (IntegerBean) mPppNotify.getnObj();
                    }
                    if (type == 4) {
                        getContextDelegate().showToast(R.string.photo_peer_success);
                    }
                    break;
                case 3:
                    if (type == 3) {
                        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, did,
                                -1);
                        if (dev != null) {
                            LogUtils.log("" + dev.toString());
                            cmdGetDevStatus(did, dev.getSit());
                        }
                        playCameraSound(2);
                        getContextDelegate().showToast(R.string.ft_tips_low_power);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Works when nothing is playing; the null check and reset let playCameraSound and onPause both
     * call it.
     */
    private void stopCameraSoundPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Push setup for a device that just came online: a default PushBean whose alias is the ID
     * without dashes, e.g. "ABCD-123456-EFGHI" becomes "ABCD123456EFGHI", plus this phone's push
     * token, packed as custom command 4608. A null pack result is logged and nothing is sent.
     */
    private void cmdSetPush(String did, int sit) {
        LogUtils.log("cmd_SetPush--->");
        PushBean pushSet = PushBean.createDefaultPush();
        pushSet.setAlias(did.replace("-", ""));
        pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
        byte[] custCmdData = CmdPack.PackCustCmd(4608,
                pushSet);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(did, sit, custCmdData);
    }

    /**
     * An unknown broadcasting ID is added automatically when formatP2pID accepts it; a known one
     * becomes the current device both here and in IlnkService.curDev.
     */
    private void devBrdcstPrc(P2pNodeBase node) {
        LogUtils.log("MSG_DEV_BROADCAST:" + node.toString());
        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, node.getsID(),
                -1);
        if (dev == null) {
            String devId = IlnkUtils.formatP2pID(node.getsID());
            if (devId != null) {
                DevAutoAdd(node.getsID());
                mAdapterBig.notifyDataSetChanged();
                mAdapterSml.notifyDataSetChanged();
            }
        } else {
            IlnkService.curDev = dev;
            mCurOpEdwinDevice = dev;
        }
    }

    /**
     * Stores a device found by broadcast. A saved password is looked up only when the phone's SSID
     * is known and is not itself a legal P2P ID, falling back to DEFAULT_DEV_PWD; otherwise null
     * goes to buildDevice. The saved entry is deleted once the device is added, so it is used
     * once, and event 120 is posted.
     */
    private void DevAutoAdd(String did) {
        List<IlnkDevice> devLst = new ArrayList<>();
        String p2pID = IlnkUtils.formatP2pID(did);
        String pwd = null;
        if (IlnkConstant.crntSSID != null && !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
            pwd = SharedPreferencesUtil.getStringData(getActivity(), p2pID, IlnkConstant.DEFAULT_DEV_PWD);
        }
        IlnkDevice ilnkDevice = IlnkUtils.buildDevice(p2pID, null, pwd);
        if (ilnkDevice != null) {
            LogUtils.log(p2pID + " savedpwd=" + (pwd != null ? "***" : "null") + "," + ilnkDevice);
            ilnkDevice.setBgPath("");
            ilnkDevice.setAutoConn(5);
            devLst.add(ilnkDevice);
            IlnkService.gFriendsMgr.gDevlistAddDevs(devLst);
            SharedPreferencesUtil.delStringData(getActivity(), p2pID);
            postEdwinEvent(120);
        }
    }

    /**
     * Shown for devices whose ID starts with "XXX". checkLogin must pass first; OK goes to
     * SetP2pAty, while the other button plays the device anyway.
     */
    void diagP2PSet() {
        if (!checkLogin(mCurOpEdwinDevice, false)) {
            LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
            return;
        }
        TwoButtonDialog two = new TwoButtonDialog();
        two.setMessage(getString(R.string.title_p2p_set)).setTitle(getString(R.string.title_p2p_set)).setDetail(getString(R.string.ft_tips_p2pid_lost)).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_goon)).setOnCancelClickListener(view -> doPlay()).setOnOkClickListener(view -> ToSetP2P()).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Passes the current device and its online flag to SetP2pAty.
     */
    private void ToSetP2P() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mCurOpEdwinDevice);
        bundle.putBoolean("key_dev_online", mCurOpEdwinDevice.isOnline());
        getContextDelegate().gotoActivity(SetP2pAty.class, bundle);
    }

    /**
     * Fast repeated taps are ignored. A tap on a big card always tries to play; on the compact
     * list it toggles the check mark while edit mode is on and keeps the batch bar visible, and
     * otherwise plays.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(getActivity(), view)) {//防止快速点击
            LogUtils.log("ClickUtil.isFastClick(getActivity(), view)");
            return;
        }
        if (adapter.equals(mAdapterBig)) {
            mCurOpEdwinDevice = mAdapterBig.getItem(position);
            if (mCurOpEdwinDevice == null) {
                LogUtils.log("mCurOpEdwinDevice == null");
                return;
            }
            toPlay();
        } else {
            mCurOpEdwinDevice = mAdapterSml.getItem(position);
            if (mCurOpEdwinDevice == null) {
                LogUtils.log("mCurOpEdwinDevice == null");
                return;
            }
            if (mAdapterSml.isbEdit()) {
                mCurOpEdwinDevice.setChecked(!mCurOpEdwinDevice.isChecked());
                mAdapterSml.notifyDataSetChanged();
                multiOprShow(true);
            } else {
                toPlay();
            }
        }
    }

    /**
     * Gate before playing: checkLogin and checkDevVersion must pass, and an ID starting with "XXX"
     * gets the P2P setup dialog unless the phone's SSID is a legal P2P ID.
     */
    private void toPlay() {
        if (!checkLogin(mCurOpEdwinDevice, true)) {
            LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
            return;
        }
        if (!checkDevVersion(mCurOpEdwinDevice, 0)) {
            LogUtils.log("!checkDevVersion(mCurOpEdwinDevice)");
            return;
        }
        if (mCurOpEdwinDevice.getDevId().startsWith("XXX") && (IlnkConstant.crntSSID == null || !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))) {
            diagP2PSet();
            return;
        }
        doPlay();
    }

    /**
     * Status 16 and 11 count as reachable here, matching checkLogin. Any other offline device gets
     * a reconnect, with type 7 and 8 devices in learning modes first sent the local push string,
     * or the service is started when P2P is not ready; no view opens, so the user taps again once
     * the device is online.
     */
    private void doPlay() {
        int wNetWorkMode = mCurOpEdwinDevice.getStatus();
        if (!mCurOpEdwinDevice.isOnline() && wNetWorkMode != 16 && wNetWorkMode != 11) {
            if (IlnkService.isReady() && (IlnkService.isIlnkP2pIsOk())) {
                if (SystemValue.appIlnkMode != 0 && (mCurOpEdwinDevice.getType() == 8 || mCurOpEdwinDevice.getType() == 7)) {
                    cmdDevPushSend();
                }
                if (IlnkService.gFriendsMgr != null) {
                    IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
                }
            } else {
                LogUtils.log("!IlnkService.isReady()");
                MyApp.startIlnkService(getActivity().getApplicationContext());
            }
            LogUtils.log("!mCurOpEdwinDevice.isOnline()");
            return;
        }
        chkDftPwd(true);
    }

    /**
     * Only logs whether a password is set, opens the live view when asked and the device is
     * online, and always returns true, so its callers always continue.
     */
    private boolean chkDftPwd(boolean toMonitor) {
        LogUtils.log("chkPwdValid-->" + (mCurOpEdwinDevice.getPwd() != null ? "***" : "null"));
        if (toMonitor && mCurOpEdwinDevice.isOnline()) {
            toSingleMonitor(mCurOpEdwinDevice, true);
        }
        return true;
    }

    /**
     * Prompts for a new password; OK passes the typed text to chgDevPwd and cancel does nothing.
     */
    private void diagPwdChg(boolean bToMon) {
        SingleInputDialog diag = new SingleInputDialog();
        diag.setTitle(getString(R.string.str_prompts)).setPreStr(getString(R.string.str_name)).setMsg(getString(R
                .string.tips_default_pwd)).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string
                .str_cancel)).setOnOkClickListener(view -> chgDevPwd(diag.GetInputStr(), bToMon)).show
                (getSupportFragmentManager(), "__DEL_DLG__");

    }

    /**
     * A non-negative result from updateUser counts as success; then either the live view opens or
     * a success toast shows.
     */
    private void chgDevPwd(String newPwd, boolean toMonitor) {
        if (updateUser(newPwd) >= 0) {
            if (toMonitor) {
                toSingleMonitor(mCurOpEdwinDevice, true);
            } else {
                getContextDelegate().showToast(R.string.tips_success_setdev);
            }
        } else {
            getContextDelegate().showToast(R.string.tips_failed_setdev);
        }
    }

    /**
     * Rejects a password that fails chkPwdValid with a toast and returns -1. A valid one is
     * written to the device object and its stored entry, then sent synchronously as PEER_USR_CHG
     * with the current user name, and that command's result is returned.
     */
    private int updateUser(String newPwd) {
        if (IlnkUtils.chkPwdValid(newPwd)) {
            mCurOpEdwinDevice.setPwd(newPwd);
            IlnkService.gFriendsMgr.gDevListUpdateOne(mCurOpEdwinDevice);
            DevUserBean userBean = new DevUserBean(mCurOpEdwinDevice.getUser(), mCurOpEdwinDevice.getPwd());
            LogUtils.log("user=" + mCurOpEdwinDevice.getUser() + ",pwd=***");
            return IlnkApiMgr.SynCmdSend(mCurOpEdwinDevice.getDevId(), mCurOpEdwinDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD,
                    IlnkApiMgr.SysCtrl.PEER_USR_CHG, userBean);
        } else {
            getContextDelegate().showToast(R.string.tips_pwd_toosample);
        }
        return -1;
    }

    /**
     * Sends the local push command with the text "test" to this phone's own P2P node, only once
     * p2pParam exists.
     */
    private void cmdDevPushSend() {
        if (IlnkService.p2pParam != null) {
            IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(),
                    -1, IlnkApiMgr.CmdType.LOCAL_CMD,
                    IlnkApiMgr.LocalCtrl.PUSH_STRING, "test");
        }
    }

    /**
     * Wraps ctrl in an IntegerBean and sends PEER_VIDEO_CTRL synchronously; toSingleMonitor passes
     * 1 before opening the live view.
     */
    private void cmdDevVidCtrl(String did, int sit, int ctrl) {
        IntegerBean ctrlBean = new IntegerBean();
        ctrlBean.setValue(ctrl);
        IlnkApiMgr.SynCmdSend(did, sit, IlnkApiMgr.CmdType.AV_CMD,
                IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL, ctrlBean);
    }

    /**
     * Every click first gives one 100 ms vibration: the pattern is 0 ms wait, 100 ms on, 0 ms off,
     * and repeat index -1 plays it once.
     */
    @Override
    public void onClick(View view) {

        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        switch (view.getId()) {
            case R.id.devempty_tv_add:
            case R.id.devempty_ibtn_add:
                bFirstEnter = true;
                getContextDelegate().gotoActivity(AddDevModeChooseAty.class);
                break;
            case R.id.homedev_add:
                getContextDelegate().gotoActivity(AddDevModeChooseAty.class);
                break;
            case R.id.batchdev_fl_vid:
                multiPlayback(true);
                break;
            case R.id.batchdev_fl_pic:
                multiPlayback(false);
                break;
            case R.id.batchdev_chk_all:
                if (chkAll.isChecked()) {
                    selectAllDev(true);
                } else {
                    selectAllDev(false);
                }
                break;
            case R.id.batchdev_fl_del:
                diagMultiDevsDel();
                break;
            case R.id.batchdev_fl_mon:
                multiMonitor();
                break;
            // Toggles between big cards and the compact list. Entering compact mode shows the
            // batch bar and turns on edit mode so taps toggle checks; leaving only hides the bar
            // and shows the big adapter again.
            case R.id.homedev_batch:
                bShrink = !bShrink;
                if (bShrink) {
                    multiOprShow(true);
                    rvDev.setAdapter(mAdapterSml);
                    mAdapterSml.setbEdit(true);
                } else {
                    multiOprShow(false);
                    rvDev.setAdapter(mAdapterBig);
                }
                break;
            case R.id.layout_dconn_dev:
                bFirstEnter = true;
                toDevCnnByDirectly();
                break;
            case R.id.tv_title:
                toBizAty();
                break;
            default:
                break;
        }
    }

    private void toBizAty() {
    }

    private void toDevCnnByDirectly() {
        getContextDelegate().gotoActivity(AddDevByApConnAty.class);
    }

    /**
     * Checks or unchecks every device in the compact list. refreshDatas feeds both adapters one
     * list, so the same IlnkDevice objects carry the flag in the big list too.
     */
    private void selectAllDev(boolean bSel) {
        LogUtils.log("---->" + bSel);
        List<IlnkDevice> datas = mAdapterSml.getData();
        if (bSel) {
            for (IlnkDevice dev : datas) {
                dev.setChecked(true);
            }
        } else {
            for (IlnkDevice dev : datas) {
                dev.setChecked(false);
            }
        }
        mAdapterSml.notifyDataSetChanged();
    }

    /**
     * Shows the main bottom bar and selects tab index 3 of TabMainActivity.
     */
    private void myAppShow() {
        TabMainActivity.getInstance().setMainBottomShow(true);
        TabMainActivity.getInstance().setDftTab(3);
    }

    private void multiOprShow(boolean bShow) {
        rlBatch.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    /**
     * One selected device goes through checkLogin; when that fails it also gets the local push
     * string and a session restart, otherwise it opens in the live view. Two to four devices open
     * PlayBackMultiAty as type-3 on-peer entries; more than four show the limit toast and none
     * shows the no-device toast. Example: five checked devices give tips_max_monitrs.
     */
    private void multiMonitor() {
        LogUtils.log("to multi play........");
        ArrayList<IlnkDevice> lst = mAdapterSml.getSelected();
        if (lst != null && lst.size() > 0) {
            LogUtils.log("lst to multi play.......size=" + lst.size());
            if (lst.size() == 1) {
                mCurOpEdwinDevice = lst.get(0);
                if (!checkLogin(mCurOpEdwinDevice, false)) {
                    LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
                    cmdDevPushSend();
                    IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
                    return;
                }
                toSingleMonitor(lst.get(0), true);
            } else if (lst.size() <= 4) {
                List<PlayBackFileBean> devs = new ArrayList<>();
                for (IlnkDevice dev : lst) {
                    PlayBackFileBean bean = new PlayBackFileBean();
                    bean.setP2pID(dev.getDevId());
                    bean.setOnPeer(true);
                    bean.setSit(dev.getSit());
                    bean.setType(3);
                    devs.add(bean);
                }
                // The host entry is this phone: built from its own P2P ID, named with str_myself
                // and given type -1.
                IlnkDevice tDev = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(),
                        getString(R.string.str_myself), null);
                if (tDev != null) {
                    tDev.setType(-1);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("key_playback_list", (ArrayList) devs);
                    bundle.putParcelable("key_dev_info", tDev);
                    LogUtils.log("play mulitvideos ---> " + devs.size());
                    getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
                }
            } else {
                getContextDelegate().showToast(R.string.tips_max_monitrs);
            }
        } else {
            getContextDelegate().showToast(R.string.none_device);
        }
    }

    /**
     * obj must be an IlnkDevice; OK adds it through addP2pNode.
     */
    void diagNewNode(int nodeType, Object obj) {
        IlnkDevice data1 = (IlnkDevice) obj;
        String msg = getString(R.string.tips_p2pnode_find);
        String title = getString(R.string.tips_p2pnode_find);
        TwoButtonDialog two = new TwoButtonDialog();
        two.setMessage(msg).setTitle(title).setDetail(data1.getDevId() + "\n" + getString
                (R.string.tips_askadd) + "?").setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string
                .str_cancel)).setOnOkClickListener(view -> addP2pNode(data1)).show(getSupportFragmentManager(),
                "__DEL_DLG__");
    }

    /**
     * OK opens the download page through ACTION_VIEW; newVersion only appears in the message text.
     */
    void diagNewAppVersion(String newVersion) {
        String title = getString(R.string.str_prompts);
        String msg = getString(R.string.tips_app_newversion) + newVersion;
        TwoButtonDialog two = new TwoButtonDialog();
        two.setTitle(title).setDetail(msg).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string
                .str_cancel)).setOnOkClickListener(v -> {
            Uri uri = Uri.parse("https://app-download.example/latest");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Adds the devices to the manager with reconnect count 0 and auto-connect 5, posts event 110
     * with the list and event 120, and makes the first one current. When a Bluetooth target is
     * known, that first device is offline and the phone is not on a P2P-ID SSID, the Bluetooth
     * Wi-Fi setup dialog opens for it. An empty list does nothing.
     */
    private void devicesAdd(List<IlnkDevice> list) {
        if (!list.isEmpty()) {
            LogUtils.log("post event : EVENT_DEV_ADD");
            for (IlnkDevice node : list) {
                node.getDevId().substring(0, 3);
                node.setReConnTimes(0);
                node.setAutoConn(5);
            }
            IlnkService.gFriendsMgr.gDevlistAddDevs(list);
            postEdwinEvent(110, list);
            postEdwinEvent(120);
            IlnkDevice device1 = list.get(0);
            mCurOpEdwinDevice = device1;
            if (bleTagDev != null && !device1.isOnline() && (IlnkConstant.crntSSID == null || !IlnkUtils.isP2pIDLegal
                    (IlnkConstant.crntSSID))) {
                diagBleDevPrc(list.get(0));
            }
        }

    }

    /**
     * Null is ignored and an illegal ID only shows a toast; a legal one is marked shareable and
     * added through devicesAdd.
     */
    private void addP2pNode(IlnkDevice dev) {
        if (dev != null) {
            if (!IlnkUtils.isP2pIDLegal(dev.getDevId())) {
                getContextDelegate().showToast(R.string.pppp_status_invalid_id);
                return;
            }
            dev.setShareable(true);
            List<IlnkDevice> devices = new ArrayList<>();
            devices.add(dev);
            devicesAdd(devices);
        }
    }

    /**
     * Writes the picture to <photo dir><ID without dashes>/device_bg_kj.jpg, creating the folder
     * when needed, so each device keeps one background that every new snapshot overwrites.
     * Example: "ABCD-123456-EFGHI" gives <photo dir>ABCD123456EFGHI/device_bg_kj.jpg. Any
     * exception returns null; closing the buffered stream also closes the file stream beneath it.
     */
    private String savePic2File(String devid, byte[] data) {
        String devidEx = devid.replace("-", "");
        String picPath = EdwinFileUtil.getPhotoDirPath(getContext(), false);
        String devPath = picPath + devidEx;
        File dev = new File(devPath);
        if (!dev.exists()) {
            dev.mkdirs();
        }
        String path = devPath + "/" + "device_bg_" + "kj.jpg";
        FileOutputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileOutputStream(new File(path));
            bos = new BufferedOutputStream(fis);
            bos.write(data);
            LogUtils.log("save jpg to " + path);
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Ignores IDs found in neither list; only the first matching card of the big list gets the new
     * path, then the big list is redrawn.
     */
    private void updateDevBackground(String did, byte[] data, int type) {
        if (getDevice(did) == null) {
            LogUtils.log("updateDevBackground--did: " + did + " not exist");
            return;
        }
        if (mAdapterBig.getData() != null) {
            List<IlnkDevice> devices = mAdapterBig.getData();
            for (IlnkDevice dev : devices) {
                if (IlnkUtils.isSameId(did, dev.getDevId())) {
                    dev.setBgPath(savePic2File(did, data));
                    break;
                }
            }
            mAdapterBig.notifyDataSetChanged();
        }
    }

    /**
     * Only status 0 is handled. A null obj rebuilds everything through refreshDatas; otherwise the
     * device and its index are read from the manager, and nothing happens if the device was
     * deleted meanwhile.
     */
    @Override
    protected void onNodeUpdate(int status, Object obj) {
        if (status == 0) {
            IlnkDevice newDev = (IlnkDevice) obj;
            if (newDev != null) {
                IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0,
                        newDev.getDevId(), newDev.getSit());
                int pos = IlnkService.gFriendsMgr.gDeviceIdxByID(0,
                        newDev.getDevId(), newDev.getSit());
                if (newDev == null || dev == null)//被删除情况
                {
                    return;
                }
                // Status 10 is the online state. If Bluetooth Wi-Fi setup targets this device, an
                // online device ends it with the success tone, otherwise its session restarts; the
                // setup dialog closes when this is the current device. Then time, push parameters,
                // status and P2P config are requested, event 502 is posted, and Wi-Fi setup is
                // offered when the phone's SSID is this device's ID.
                if (newDev.getStatus() == 10) {
                    if (needW2Ble != null && bleTagDev != null && IlnkUtils.isSameId(dev.getDevId(), bleTagDev.getName())) {
                        if (dev.isOnline()) {
                            LogUtils.log("did update " + dev.toString());
                            stopBleConn(0);
                        } else {
                            IlnkService.gFriendsMgr.thSessionReStartEx(0, false, dev);
                        }
                    }
                    if (mCurOpEdwinDevice != null && IlnkUtils.isSameId(dev.getDevId(), mCurOpEdwinDevice.getDevId())) {
                        if (bleDevPrcDiag != null) {
                            bleDevPrcDiag.dismiss();
                            tvStatusTips.setText(getString(R.string.pppp_status_user_authenticated));
                        }
                    }
                    // Runs on each update reporting status 10, so the device gets time, push
                    // parameters and queries every time such an update arrives.
                    IlnkService.syncDevTime(newDev.getDevId());
                    cmdSetDevPushParam(newDev);
                    cmdGetDevStatus(newDev.getDevId(), newDev.getSit());
                    cmdP2pCfg(newDev);
                    LogUtils.log("push set-->" + newDev.getDevId());
                    postEdwinEvent(502);
                    if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                        if (IlnkUtils.isSameId(newDev.getDevId(), IlnkConstant.crntSSID)) {
                            LogUtils.log("AAAAAAAAAAAAAAAAAAAAA-------------------" + IlnkConstant.crntSSID);
                            diagWifiCfg(dev.getDevId());
                        }
                    }
                }
                // pos is the manager's index and is used as the adapter position for both lists;
                // the empty view is hidden once either list has data.
                List<IlnkDevice> devices = mAdapterBig.getData();
                if (devices != null && devices.size() > 0) {
                    LogUtils.log("biglist=" + devices.size() + " update " + pos + "," + dev.getDevId() + "," +
                            "status=" + dev.getStatus());
                    mAdapterBig.notifyItemChanged(pos);
                    Set<String> keys = new HashSet<>();
                    for (IlnkDevice ilnkDevice : IlnkP2pNodesMgr.devArrayList) {
                        keys.add(ilnkDevice.getDevId().replace("-", ""));
                    }
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                List<IlnkDevice> selects = mAdapterSml.getData();
                if (selects != null && selects.size() > 0) {
                    LogUtils.log("smllist=" + selects.size() + " update " + pos + "," + dev.getDevId() + ",status="
                            + dev.getStatus());
                    mAdapterSml.notifyItemChanged(pos);
                    Set<String> keys = new HashSet<>();
                    for (IlnkDevice ilnkDevice : mAdapterSml.getData()) {
                        keys.add(ilnkDevice.getDevId().replace("-", ""));
                    }
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                LogUtils.log("update all --->");
                refreshDatas();
            }
        }
    }

    /**
     * Asks for P2P parameters only when the device's ID equals the phone's SSID and does not start
     * with "XXX". The reply reaches CB_P2pParam, then message 4403, which backs up the ID.
     */
    private void cmdP2pCfg(IlnkDevice ilnkDevice) {
        LogUtils.log("check get p2pCfg" + (IlnkConstant.crntSSID != null ? IlnkConstant.crntSSID : "null")
                + ",Id=" + ilnkDevice.getDevId());
        if (!ilnkDevice.getDevId().startsWith("XXX") && IlnkConstant.crntSSID != null && IlnkUtils.isSameId(ilnkDevice.getDevId(), IlnkConstant.crntSSID)) {
            LogUtils.log("to get p2pCfg");
            IlnkApiMgr.AsynCmdSend(ilnkDevice.getDevId(),
                    ilnkDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_P2P_GET,
                    null);
        }

    }

    private void backupDeviceID(String did, String devname) {
        AppUtils.backupDevQr(getActivity().getApplicationContext(), did, devname);
    }

    /**
     * Copies the status report into every device in devices whose ID matches and posts 4104 for
     * each so the lists redraw. sysMode is the high nibble of the power-supply byte: 0x35 gives
     * (0x35 & 0xF0) >> 4 = 3. The SD status is 4 when a total size is reported, else 0 with size
     * 0.
     */
    private void cbDevStatusPrc(String did, DevStatusBean bean,
                                List<IlnkDevice> devices) {
        for (IlnkDevice dev : devices) {
            if (IlnkUtils.isSameId(did, dev.getDevId())) {
                LogUtils.log("update status did[" + did + "] inf: " + bean.toString());
                Bundle bd = new Bundle();
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 4104;
                dev.setPowerSupply(bean.getPowerSupply());
                dev.setBattery(bean.getBatLevel());
                dev.setTimeZone(bean.getTimeZone());
                dev.setWifidbm(bean.getSysUptime());
                dev.setSysMode((bean.getPowerSupply() & 0XF0) >> 4);
                dev.setvMain(bean.getSwVer());
                LogUtils.log("update status did[" + did + "] inf: " + bean.toString() + ",dev=" + dev.toString());

                if (bean.getTotalSize() > 0) {
                    dev.setSdTotal(bean.getTotalSize());
                    dev.setSdStatus(4);
                } else {
                    dev.setSdStatus(0);
                    dev.setSdTotal(0);
                }
                // The second byte of swVer, read as an ASCII character, picks the type: swVer
                // 0x3205 gives 0x32, which is '2', so type 1. Characters other than '1', '2', '4'
                // and '5' leave the type as it was.
                char cmsb = (char) ((bean.getSwVer() >> 8) & 0xff);
                switch (cmsb) {
                    case '1':
                        dev.setType(0);
                        break;
                    case '2':
                        dev.setType(1);
                        break;
                    case '4':
                        dev.setType(2);
                        break;
                    case '5':
                        dev.setType(3);
                        break;
                }
                PPPPMsgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only device nodes (type 0) raise the add prompt; other node types are just logged.
     */
    @Override
    protected void onNodeNew(int nodeType, Object obj) {
        LogUtils.log("type=" + (nodeType == 0 ? "dev" : "app"));
        if (nodeType == 0) {
            diagNewNode(nodeType, obj);
        }
    }

    @Override
    protected void onBizNotify(int type, Object object) {
        if (type == 91001) {
            AppInfBean appInfBean = (AppInfBean) object;
            LogUtils.log(AppDevice.getVersionName() + "," + appInfBean.toString());
            if (!appInfBean.getAppVer().contains(AppDevice.getVersionName())) {
                diagNewAppVersion(appInfBean.getAppVer());
            }
        }
    }

    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {

        // Callbacks pass their results to PPPPMsgHandler as Messages so views change on the main
        // thread; CB_DevStatus and CB_SessionStatus also edit device objects, and the latter sends
        // commands, from the callback itself.
        return new SimpleIpcLibCallBack() {

            @Override
            public void CB_P2pParam(String did, int sit, int cmdReturn, P2pParamBean param) {
                super.CB_P2pParam(did, sit, cmdReturn, param);
                LogUtils.log("get " + param.toString());
                Bundle bundle = new Bundle();
                bundle.putString("did", did);
                bundle.putParcelable("data", param);
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 4403;
                msg.setData(bundle);
                PPPPMsgHandler.sendMessage(msg);
            }

            // wid is logged as the picture length; the bytes travel to the handler under
            // "bytedata" with code 8458.
            @Override
            public void CB_Snapshot(String did, int sit, byte[] data, int wid) {
                super.CB_Snapshot(did, sit, data, wid);
                Log.i(TAG, "get Pic len=" + wid);
                Bundle bundle = new Bundle();
                bundle.putString("did", did);
                bundle.putByteArray("bytedata", data);
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 8458;
                msg.setData(bundle);
                PPPPMsgHandler.sendMessage(msg);
            }


            // Reports for IDs in neither list are logged and dropped; an accepted report is
            // applied to both adapters' lists.
            @Override
            public void CB_DevStatus(String did, int sit, int sessionSit, DevStatusBean status) {
                super.CB_DevStatus(did, sit, sessionSit, status);
                if (getDevice(did) == null) {
                    XLog.w(TAG, "CB_DevStatus----------did: " + did + " not exist,devStatus=" + status.toString());
                    return;
                }
                if (mAdapterBig.getData() != null) {
                    List<IlnkDevice> devices = mAdapterBig.getData();
                    DeviceFrag.this.cbDevStatusPrc(did, status, devices);
                }
                if (mAdapterSml.getData() != null) {
                    List<IlnkDevice> devices = mAdapterSml.getData();
                    DeviceFrag.this.cbDevStatusPrc(did, status, devices);
                }
            }

            // Unknown IDs are dropped. For status 2, each matching node in the global list not yet
            // at 2 is set to 2 and sent push parameters as command 4608, so repeated reports of 2
            // send them once. Every accepted report then goes to the handler as code 0 under the
            // keys named by the STR_ constants.
            @Override
            public void CB_SessionStatus(String did, int sit, int status) {
                super.CB_SessionStatus(did, sit, status);
                if (getDevice(did) == null) {
                    LogUtils.log("PPPPMsgNotify----------did: " + did + " not exist,status=" + status);
                    return;
                }
                LogUtils.log(did + ", int=" + sit + ", int=" + status);
                if (mAdapterBig.getData() != null) {
                    Set<String> keys = new HashSet<>();
                    List<IlnkDevice> devices = mAdapterBig.getData();
                    for (IlnkDevice dev : devices) {
                        keys.add(dev.getDevId().replace("-", ""));
                    }
                }

                LogUtils.log("iLnk_Event----------did: " + did + " , status: " + status);
                if (status == 2) {
                    if (mAdapterBig.getData() != null) {
                        LogUtils.log("setpush1----------did: " + did + " , status: " + status);
                        Set<String> keys = new HashSet<>();
                        for (IlnkDevice ilnkDevice : IlnkP2pNodesMgr.devArrayList) {
                            String dTmp = did.replace("-", "");
                            String v = ilnkDevice.getDevId().replace("-", "");
                            if (v.equalsIgnoreCase(dTmp)) {
                                LogUtils.log("setpush2----------did: " + did + " , status: " + status);
                                PushBean pushSet = PushBean.createDefaultPush();
                                pushSet.setAlias(dTmp.replace("-", ""));
                                pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
                                if (ilnkDevice.getStatus() != 2) {
                                    ilnkDevice.setStatus(2);
                                    LogUtils.log("setpush----------did: " + dTmp + " , status: " + status);
                                    CmdSend.Excute(dTmp, ilnkDevice.getSit(), 4608, pushSet);
                                }
                            }
                        }

                    }
                }

                if (status == 2) {
                    mAdapterBig.getData();
                }
                Bundle bd = new Bundle();
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 0;
                bd.putInt("msg_param", status);
                bd.putInt("session_sit", sit);
                bd.putString("did", did);
                msg.setData(bd);
                PPPPMsgHandler.sendMessage(msg);
            }

            // Broadcasts carrying this phone's own ID are skipped; sit is stored under "type",
            // which the handler does not read.
            @Override
            public void CB_DevBroadcast(int session_sit, P2pNodeBase bean) {
                super.CB_DevBroadcast(session_sit, bean);
                if (!IlnkUtils.isSameId(bean.getsID(), IlnkService.p2pParam.getP2pID())) {
                    Message msg = PPPPMsgHandler.obtainMessage();
                    Bundle bd = new Bundle();
                    msg.what = MSG_DEV_BROADCAST;
                    bd.putInt("type", session_sit);
                    bd.putParcelable("data", bean);
                    msg.setData(bd);
                    PPPPMsgHandler.sendMessage(msg);
                }
            }

            // A negative cmdReturn is ignored. The payload starts with a 12-byte custom header
            // whose command type picks the parser, so shorter payloads are dropped; each branch
            // copies the body after the header, e.g. a 40-byte payload gives a 28-byte body taken
            // from offset 12.
            @Override
            public void CB_DevPassThrough(String did, int sessionSit, int cmdReturn, PassThroughBean bean) {
                super.CB_DevPassThrough(did, sessionSit, cmdReturn, bean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdReturn + ",passThrough " +
                        "Len=" + bean.getLen());

                if (cmdReturn >= 0) {
                    byte[] bContent = bean.getData();
                    if (bContent != null) {
                        if (bContent.length < 12) {
                            LogUtils.log("passThrough,bContent=null");
                            return;
                        }
                        LogUtils.log("passThrough,bContent.len=" + bContent.length);
                        CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                        if (cmdHdr != null) {
                            int cmd = cmdHdr.getCmdType();
                            LogUtils.log("passThrough,cmdType=" + cmd);
                            switch (cmd) {
                                // Learning report: the parsed bean travels in msg.obj, which the
                                // MSG_LEARN_RMTCTRL branch stores before calling rmtLearnCtrlPrc.
                                case 4113: {
                                    byte[] data = new byte[bContent.length - 12];
                                    System.arraycopy(bContent, 12, data, 0, bContent.length - 12);
                                    LearnRmtCtrlBean aBean = new LearnRmtCtrlBean();
                                    if (CmdPars.GetLearnRmtCtrl(data, bContent.length - 12, aBean) >= 0) {
                                        LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + aBean.getType());
                                        Message msg = PPPPMsgHandler.obtainMessage();
                                        msg.obj = aBean;
                                        Bundle bd = new Bundle();
                                        bd.putInt(STR_SESSION_SIT, sessionSit);
                                        bd.putString(STR_DID, did);
                                        msg.setData(bd);
                                        msg.what = MSG_LEARN_RMTCTRL;
                                        msg.sendToTarget();
                                    }
                                }
                                break;
                                // Push parameters reported by the device are saved in the device
                                // table and passed on to the local service as PUSH_PARAM_SET.
                                case 4608: {
                                    LogUtils.log("passThrough,CMD_PUSHPARAM_SET=" + cmd);
                                    byte[] data = new byte[bContent.length - 12];
                                    System.arraycopy(bContent, 12, data, 0, bContent.length - 12);
                                    PushBean aBean = new PushBean();
                                    if (CmdPars.GetPushParam(data, bContent.length - 12, aBean) >= 0) {
                                        LogUtils.log("" + aBean.toString());
                                        TbIlnkDev.shareInstance(getContext()).addPushParam(aBean);
                                        IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(), -1, IlnkApiMgr.CmdType.LOCAL_CMD, IlnkApiMgr.LocalCtrl.PUSH_PARAM_SET, aBean);
                                    }
                                }
                                break;
                                // Custom notification: the parsed bean goes into mPppNotify before
                                // the message is sent, because onP2pNotify reads the field rather
                                // than the Message.
                                case 20592: {
                                    byte[] data = new byte[bContent.length - 12];
                                    System.arraycopy(bContent, 12, data, 0, bContent.length - 12);
                                    NotifyBean nBean = new NotifyBean();
                                    if (CmdPars.GetNotify(data, bContent.length - 12, nBean) >= 0) {
                                        LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + nBean.getnCata() + "," +
                                                nBean.getnType());
                                        mPppNotify = nBean;
                                        Message msg = PPPPMsgHandler.obtainMessage();
                                        Bundle bd = new Bundle();
                                        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
                                        bd.putString(STR_DID, did);
                                        bd.putParcelable("dev", dev);
                                        msg.setData(bd);
                                        msg.what = MSG_P2P_CUSTNOTIFY;
                                        msg.sendToTarget();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        } else {
                            LogUtils.log("cmdHdr=null");
                        }
                    } else {
                        LogUtils.log("passThrough,bContent=null");
                    }
                }
            }

            // Logs every incoming command; nothing else here changes state.
            @Override
            public void iLnk_CmdRecv(String did, int sit, int byCmd, byte[] data, int len) {
                super.iLnk_CmdRecv(did, sit, byCmd, data, len);
                LogUtils.log(did + ":sit=" + sit + ",cmd=" + byCmd + ",len=" + len);

                if (!SystemValue.callingGet()) {
                    if (byCmd == 12304) {
                        IlnkUtils.isSameId(did, IlnkService.p2pParam.getP2pID());
                    }
                }
            }
        };
    }

    /**
     * Starts the node search thread and one immediate search, only when the service is ready and
     * the network is Wi-Fi (crntNet 1).
     */
    private void searchNodes() {
        if (IlnkService.isReady()) {
            if (IlnkConstant.crntNet == 1) {
                IlnkService.gFriendsMgr.startNodeSrchTh();
                IlnkService.gFriendsMgr.nodeSrchAtOnce();
            }
        }
    }

    /**
     * When the phone's SSID is a legal P2P ID, makes sure that device is in the list, adding it
     * when missing, and offers Wi-Fi setup if it is already online. Nothing happens before the
     * service is ready.
     */
    private void getPhoneNet() {
        LogUtils.log("当前网络----> " + IlnkConstant.crntNet + ",IlnkConstant.crntSSID=" + IlnkConstant.crntSSID);
        if (!IlnkService.isReady()) {
            return;
        }
        if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
            IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID, -1);
            if (dev == null) {
                LogUtils.log("添加设备------------------" + IlnkConstant.crntSSID);
                dev = IlnkUtils.buildDevice(IlnkConstant.crntSSID, null, null);
                if (dev != null) {
                    addP2pNode(dev);
                }
            }
            if (dev != null && dev.isOnline()) {
                LogUtils.log("提示配网------------------" + IlnkConstant.crntSSID);
                diagWifiCfg(dev.getDevId());
            }
        }
    }

    /**
     * Skipped when the fragment is detached. The dialog title is the device name from the manager,
     * and OK opens SetWifiAty for that device.
     */
    private void diagWifiCfg(String did) {
        if (!isAdded()) {
            return;
        }
        if (dialog != null) {
            LogUtils.log("dialog!=null");
            // Still open, or about to open, from an earlier report: it can't be shown twice. Its
            // fragment manager is set by show() and cleared once it is dismissed and gone.
            if (dialog.getFragmentManager() != null) {
                return;
            }
        } else {
            dialog = new TwoButtonDialog();
        }
        final IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, did, 0);
        String name = dev.getName();
        String msg = getString(R.string.hd_tips_ap_cfg);
        dialog.setTitle(name).setDetail(msg).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R
                .string.str_cancel)).setOnCancelClickListener(view -> {

        }).setOnOkClickListener(view -> {
            toWifiCfg(dev);
        }).show(getSupportFragmentManager(), "__DEL_DLG__");

    }

    /**
     * Starts SetWifiAty for result with REQUEST_CODE_WIFI, passing the device and its online flag.
     */
    private void toWifiCfg(final IlnkDevice dev) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", dev);
        bundle.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivityForResult(SetWifiAty.class, REQUEST_CODE_WIFI, bundle);
    }

    /**
     * Rebuilds both lists from the manager and picks the layout. When the phone's SSID is a legal
     * P2P ID, that device is added if missing and its saved password dropped, and "XXX" devices
     * are removed unless the SSID itself starts with "XXX" and ends with "YYYYY". Example: SSID
     * "XXX-1-YYYYY" keeps them; any other legal SSID removes them.
     */
    private void refreshDatas() {
        if (IlnkService.isReady()) {
            if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                IlnkDevice tmpDev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID, -1);
                if (tmpDev == null) {
                    String devid = IlnkUtils.formatP2pID(IlnkConstant.crntSSID);
                    IlnkDevice newDev = IlnkUtils.buildDevice(devid, null, null);
                    if (newDev != null) {
                        addP2pNode(newDev);
                        SharedPreferencesUtil.delStringData(getActivity(), devid);
                    }
                }

                if (!IlnkConstant.crntSSID.startsWith("XXX") || !IlnkConstant.crntSSID
                        .endsWith("YYYYY")) {
                    // deviceDel calls refreshDatas, so this method is re-entered from inside
                    // clearDevXXX.
                    clearDevXXX();
                }
            }
            List<IlnkDevice> devs = getDevLst();
            if (mAdapterBig != null) {
                mAdapterBig.setNewData(devs);
                mAdapterSml.setNewData(devs);
                List<IlnkDevice> tmp = mAdapterBig.getData();
                devEmpty = (tmp == null || tmp.isEmpty());
                // If P2P is not up, event 9988 is posted and the layout stays as it was, although
                // the adapters already hold the new data.
                if (IlnkService.isReady()) {
                    if (!IlnkService.isIlnkP2pIsOk()) {
                        LogUtils.log("#########################################EVENT");
                        postEdwinEvent(9988);
                        return;
                    }
                }

                if (!devEmpty) {
                    LogUtils.log("bShrink=" + bShrink + ",SystemValue.crntSSID=" + IlnkConstant
                            .crntSSID);
                    emptyView.setVisibility(View.GONE);
                    // An existing choice is kept; only an empty selection defaults to the first
                    // device.
                    if (mCurOpEdwinDevice == null) {
                        mCurOpEdwinDevice = tmp.get(0);
                    }

                    // Several devices switch to the compact list only on first entry, so later
                    // refreshes keep the user's mode; a single device always gets the big card and
                    // a hidden batch bar.
                    if (tmp.size() > 1) {
                        LogUtils.log("bMulti===>" + bShrink);
                        if (bFirstEnter) {
                            bShrink = true;
                            rvDev.setAdapter(mAdapterSml);
                            multiOprShow(bShrink);
                        }
                    } else {
                        rvDev.setAdapter(mAdapterBig);
                        bShrink = false;
                        multiOprShow(false);
                        LogUtils.log("#########################################bMulti=" + bShrink);
                    }
                    pullTips.setVisibility(View.VISIBLE);
                } else {
                    // Empty list: chkdev tone, empty view brought to the front, big adapter, and a
                    // Bluetooth search for a device to set up.
                    playCameraSound(0);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.bringToFront();
                    pullTips.setVisibility(View.GONE);
                    rvDev.setAdapter(mAdapterBig);
                    bShrink = false;
                    multiOprShow(false);
                    // startBleSearch needs every Bluetooth permission; while one is missing it
                    // only registers the receiver and requests them.
                    startBleSearch();
                    LogUtils.log("#########################################bMulti=" + bShrink);
                }
            }
        }

    }

    /**
     * Collects first and deletes afterwards, so the manager's list is not changed while it is
     * being iterated.
     */
    private void clearDevXXX() {
        ArrayList<IlnkDevice> dels = new ArrayList<>();
        List<IlnkDevice> devs = IlnkService.gFriendsMgr.gDevicesGet();
        for (IlnkDevice dev : devs) {
            if (dev.getDevId().startsWith("XXX")) {
                dels.add(dev);
            }
        }
        for (IlnkDevice ilnkDevice : dels) {
            IlnkService.gFriendsMgr.gDevlistDelByID(ilnkDevice.getDevId());
            deviceDel(ilnkDevice);
        }
    }

    /**
     * Mode 0 returns the manager's list object itself; other modes return a new list without
     * type-9 nodes, and in mode 1 those nodes also lose auto-connect and are disconnected.
     */
    private List<IlnkDevice> getDevLst() {
        List<IlnkDevice> devLst = new ArrayList<>();
        if (SystemValue.appIlnkMode != 0) {
            for (IlnkDevice ilnkDevice : IlnkP2pNodesMgr.devArrayList) {
                if (ilnkDevice.getType() != 9) {
                    devLst.add(ilnkDevice);
                } else {
                    if (SystemValue.appIlnkMode == 1) {
                        ilnkDevice.setAutoConn(0);
                        IlnkApiMgr.DevDisconnect(ilnkDevice.getDevId());
                    }
                }
            }
        } else {
            devLst = IlnkP2pNodesMgr.devArrayList;
        }
        return devLst;
    }

    /**
     * Sets status and sit on the first matching device, looking in the compact list only when the
     * big list has no match. Returns true when the status changed and false when it was already
     * the same or nothing matched. Example: a device at 10 receiving 10 gives false and keeps its
     * old sit.
     */
    private boolean UpdateDevStatus(String did, int status, int sit) {
        synchronized (this) {
            if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                LogUtils.log("tracer---->");
                for (IlnkDevice dev : mAdapterBig.getData()) {
                    if (IlnkUtils.isSameId(did, dev.getDevId())) {
                        if (dev.getStatus() != status) {
                            dev.setStatus(status);
                            dev.setSit(sit);
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
            }

            if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                LogUtils.log("tracer---->");
                for (IlnkDevice dev : mAdapterSml.getData()) {
                    if (IlnkUtils.isSameId(did, dev.getDevId())) {
                        if (dev.getStatus() != status) {
                            dev.setStatus(status);
                            dev.setSit(sit);
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * Replaces user and password on the first matching device and sets status -1; the compact list
     * is searched only when the big list has no match.
     */
    private boolean UpdateUserAndPwd(String did, String user, String pwd) {
        synchronized (this) {
            if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                for (IlnkDevice dev : mAdapterBig.getData()) {
                    if (IlnkUtils.isSameId(did, dev.getDevId())) {
                        dev.setUser(user);
                        dev.setPwd(pwd);
                        dev.setStatus(-1);
                        return true;
                    }
                }
            }

            if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                for (IlnkDevice dev : mAdapterSml.getData()) {
                    if (IlnkUtils.isSameId(did, dev.getDevId())) {
                        dev.setUser(user);
                        dev.setPwd(pwd);
                        dev.setStatus(-1);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the last matching device of the big list, or of the compact list when the big one
     * has none; null when neither matches.
     */
    private IlnkDevice getDevice(String did) {
        IlnkDevice rDevice = null;
        synchronized (this) {
            if (mAdapterBig != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                for (IlnkDevice dev : mAdapterBig.getData()) {
                    if (IlnkUtils.isSameId(did, dev.getDevId())) {
                        rDevice = dev;
                    }
                }
            }
            if (rDevice == null) {
                if (mAdapterSml != null && mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                    for (IlnkDevice dev : mAdapterSml.getData()) {
                        if (IlnkUtils.isSameId(did, dev.getDevId())) {
                            rDevice = dev;
                        }
                    }
                }
            }
            return rDevice;
        }
    }

    /**
     * Status 1 shows the "connecting" snackbar and returns true.
     */
    private boolean isConnecting(IlnkDevice dev) {
        if (1 == dev.getStatus()) {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getStringForFrag(R.string
                    .tips_connecting)).show();
            return true;
        }
        return false;
    }

    /**
     * Opens DevUpgradAty for the current device with key_sys_upgrade 1.
     */
    private void toUpgrade() {
        Bundle bundle = new Bundle();
        LogUtils.log("mDevice=" + (mCurOpEdwinDevice != null ? mCurOpEdwinDevice.toString() : "null"));
        bundle.putParcelable("key_dev_info", mCurOpEdwinDevice);
        bundle.putBoolean("key_dev_online", mCurOpEdwinDevice.isOnline());
        bundle.putInt("key_sys_upgrade", 1);
        getContextDelegate().gotoActivity(DevUpgradAty.class, bundle);
    }

    /**
     * True only for status 10. Any status other than 10, 11 and 16 restarts the session, shows the
     * offline snackbar and returns false. For 11 and 16 a password is taken from preferences under
     * the formatted ID, defaulting to DEFAULT_DEV_PWD when the phone's SSID equals the device ID;
     * up to three tries apply it and return false, then the login dialog opens and false is
     * returned.
     */
    private boolean checkLogin(IlnkDevice dev, boolean toNext) {
        boolean isOnline = true;
        int status = dev.getStatus();
        // 16 and 11 clear isOnline and go on to the password branch; 10 skips both branches and
        // returns true.
        if ((status == 16) || (status == 11)) {
            isOnline = false;
        } else if (status != 10) {
            IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
            return false;
        }

        // Example: status 11, phone on that device's own SSID, nothing saved: the default password
        // is tried on three taps, because deleting the entry leaves the default to read again, and
        // the fourth tap shows the dialog.
        if (!isOnline) {
            String pwdTmp = null;
            if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty()
                    && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                if (IlnkUtils.isSameId(IlnkConstant.crntSSID, dev.getDevId())) {
                    pwdTmp = IlnkConstant.DEFAULT_DEV_PWD;
                }
            }
            String did = IlnkUtils.formatP2pID(dev.getDevId());
            String savedpwd = SharedPreferencesUtil.getStringData(getActivity(), did, pwdTmp);
            // Each try sets the password, restarts the session, saves the device and deletes the
            // stored entry, then returns false so the caller waits for the reconnect.
            if (savedpwd != null && tryPwdTimes < 3) {
                tryPwdTimes++;
                dev.setPwd(savedpwd);
                IlnkService.gFriendsMgr.thSessionReStartEx(0, true, dev);
                IlnkService.gFriendsMgr.gDevListUpdateOne(dev);
                SharedPreferencesUtil.delStringData(getActivity(), did);
                LogUtils.log(did + " savedpwd=***");
                return false;
            }
            // The dialog reads and writes mCurOpEdwinDevice rather than dev, so callers set that
            // field before calling checkLogin.
            LoginDialog two = new LoginDialog();
            two.setUser(mCurOpEdwinDevice.getUser());
            two.setPwd(mCurOpEdwinDevice.getPwd());
            two.setOkStr(getStringForFrag(R.string.str_ok)).setCancelStr(getStringForFrag(R.string.str_cancel));
            two.setMaxLength(20);
            two.setOnLoginClick(new LoginDialog.OnLoginClickListener() {
                // Both fields must be non-empty; the new credentials are stored, status set to -1,
                // both lists redrawn and the session restarted when the service is ready.
                @Override
                public void onLogin(String des, String cur) {
                    if (!StringUtils.isEmpty(des) && !StringUtils.isEmpty(cur)) {
                        mCurOpEdwinDevice.setUser(des);
                        mCurOpEdwinDevice.setPwd(cur);
                        mCurOpEdwinDevice.setStatus(-1);

                        IlnkService.gFriendsMgr.gDevListUpdateOne(mCurOpEdwinDevice);

                        mAdapterBig.notifyDataSetChanged();
                        mAdapterSml.notifyDataSetChanged();
                        if (IlnkService.isReady()) {
                            IlnkService.gFriendsMgr.thSessionReStartEx(0, true,
                                    mCurOpEdwinDevice);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onQrDev() {
                    toAddDevByQrcode();
                }
            });
            two.show(getSupportFragmentManager(), "__login_dlg__");
        }
        return isOnline;
    }

    /**
     * Scan type 3, the same value the table's scan entry uses.
     */
    private void toAddDevByQrcode() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_qrscan_type", 3);
        getContextDelegate().gotoActivity(AddDevByQrScanAty.class, bundle);
    }

    /**
     * Learning modes also remove the companion node first; either way both lists are rebuilt
     * afterwards.
     */
    private void deviceDel(IlnkDevice dev) {
        if (SystemValue.appIlnkMode == 0) {
            deviceDelNormal(dev);
        } else {
            deviceDelLearn(dev);
        }
        refreshDatas();
    }

    /**
     * Finds the companion node: in mode 2 the first node whose parent is dev, in mode 1 the first
     * whose parent equals dev's parent. That node is sent command 4611 with its push alias, its
     * session is closed, it is removed from the manager and event 140 is posted. A null dev
     * returns before the normal delete.
     */
    private void deviceDelLearn(IlnkDevice dev) {
        LogUtils.log(SystemValue.appIlnkMode + "-->learnMode delete " + dev);
        if (dev != null) {
            IlnkDevice node = null;
            for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
                if (SystemValue.appIlnkMode == 2) {
                    if (IlnkUtils.isSameId(iDev.getParentId(), dev.getDevId())) {
                        node = iDev;
                        break;
                    }
                } else if (SystemValue.appIlnkMode == 1) {
                    if (IlnkUtils.isSameId(iDev.getParentId(), dev.getParentId())) {
                        node = iDev;
                        break;
                    }
                }
            }
            if (node != null) {
                LogUtils.log("delete TNODED-->" + node.toString());
                PushBean pushSet = PushBean.createDefaultPush();
                pushSet.setAlias(node.getDevId().replace("-", ""));
                pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
                CmdSend.Excute(node.getDevId(), node.getSit(), 4611, pushSet);
                IlnkService.gFriendsMgr.thSessionCloseEx(0, node);
                IlnkService.gFriendsMgr.gDevlistDelByID(node.getDevId());
                postEdwinEvent(140, node);
            }
        } else {
            LogUtils.log("no dev to delete--->\n");
            return;
        }
        deviceDelNormal(dev);
    }

    /**
     * Removes dev from each adapter where indexOf finds it and, when the service is ready, sends
     * command 4611 with its push alias and closes its session; then both adapters are reset to the
     * manager's list and devEmpty recomputed.
     */
    private void deviceDelNormal(IlnkDevice dev) {
        if (dev != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
            // indexOf relies on IlnkDevice.equals; a device not found leaves the adapter as it
            // was.
            int nodeIdx = mAdapterBig.getData().indexOf(dev);
            if (nodeIdx >= 0) {
                mAdapterBig.remove(nodeIdx);
            }
            if (IlnkService.isReady()) {
                PushBean pushSet = PushBean.createDefaultPush();
                pushSet.setAlias(dev.getDevId().replace("-", ""));
                pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
                CmdSend.Excute(dev.getDevId(), dev.getSit(), 4611, pushSet);
                IlnkService.gFriendsMgr.thSessionCloseEx(0, dev);
            }
        }
        // The big list is reset from the manager's list even when dev was null or not found.
        mAdapterBig.setNewData(IlnkP2pNodesMgr.devArrayList);
        devEmpty = (mAdapterBig.getData() == null || mAdapterBig.getData().isEmpty());

        if (dev != null && mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
            int nodeIdx = mAdapterSml.getData().indexOf(dev);
            if (nodeIdx >= 0) {
                mAdapterSml.remove(nodeIdx);
            }
            if (IlnkService.isReady()) {
                PushBean pushSet = PushBean.createDefaultPush();
                pushSet.setAlias(dev.getDevId().replace("-", ""));
                pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
                CmdSend.Excute(dev.getDevId(), dev.getSit(), 4611, pushSet);
                IlnkService.gFriendsMgr.thSessionCloseEx(0, dev);
            }
        }
        mAdapterSml.setNewData(IlnkP2pNodesMgr.devArrayList);
        devEmpty = (mAdapterSml.getData() == null || mAdapterSml.getData().isEmpty());
    }

    /**
     * App events by code: 110 reloads the lists after adds and restarts all sessions, 140 deletes
     * a device, 601 to 603 report network changes, 9977 a network problem, 150, 160, 170 and 180
     * copy a changed name, password, credentials or background into the matching cards, and 240
     * carries a scan result.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        switch (event.getEventCode()) {
            case 110:
                // Only a non-empty list reloads the adapters; the top add icon is hidden while the
                // list is empty.
                List<IlnkDevice> devices = IlnkP2pNodesMgr.devArrayList;
                if (devices != null && !devices.isEmpty()) {
                    mAdapterBig.setNewData(devices);
                    mAdapterSml.setNewData(devices);
                    devEmpty = (mAdapterBig.getData() == null || mAdapterBig.getData().isEmpty());
                    ivTopAdd.setVisibility(devEmpty ? View.GONE : View.VISIBLE);
                    if (IlnkService.isReady()) {
                        IlnkService.gFriendsMgr.thSessionsReStartEx(0);
                    }
                }
                break;
            case 140: {
                IlnkDevice dev = (IlnkDevice) event.getData();
                deviceDel(dev);
            }
            break;
            case 601:
                LogUtils.log("首页网络:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant
                        .crntSSID);
                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_open));
                break;
            case 602:
                LogUtils.log("首页网络:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant
                        .crntSSID);
                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_close));
                break;
            case 603: {
                LogUtils.log("首页网络:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant
                        .crntSSID);
                String netMsg = getString(R.string.ft_tips_net_changed);
                switch (IlnkConstant.crntNet) {
                    case 0:
                        netMsg += "," + getString(R.string.common_no_network_msg);
                        break;
                    case 1:
                        netMsg += "," + getString(R.string.ft_tips_wifi_open);
                        break;
                    case 2:
                        netMsg += "," + getString(R.string.ft_tips_cell_open);
                        break;
                    default:
                        break;
                }
                getContextDelegate().showToast(netMsg);
            }
            break;
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
            // Cards are found by indexOf, which relies on IlnkDevice.equals, and the adapter
            // position adds getHeaderLayoutCount: index 2 with one header is position 3.
            case 150: {
                IlnkDevice data = (IlnkDevice) event.getData();
                if (data != null) {
                    if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                        int devId = mAdapterBig.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterBig.getItem(devId);
                            ilnkDevice.setDevName(data.getDevName());
                            mAdapterBig.notifyItemChanged(devId + mAdapterBig.getHeaderLayoutCount());
                        }
                    }
                    if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                        int devId = mAdapterSml.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterSml.getItem(devId);
                            ilnkDevice.setDevName(data.getDevName());
                            mAdapterSml.notifyItemChanged(devId + mAdapterSml.getHeaderLayoutCount());
                        }
                    }
                }
            }
            break;
            // 170 and 160 also restart the session through the big list's item so the new
            // credentials are used.
            case 170: {
                IlnkDevice data = (IlnkDevice) event.getData();
                if (data != null) {
                    if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                        int devId = mAdapterBig.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterBig.getItem(devId);
                            ilnkDevice.setPwd(data.getPwd());
                            ilnkDevice.setUser(data.getUser());
                            mAdapterBig.notifyItemChanged(devId + mAdapterBig.getHeaderLayoutCount());
                            if (IlnkService.isReady()) {
                                IlnkService.gFriendsMgr.thSessionReStartEx(0, true,
                                        mAdapterBig.getItem(devId));
                            }
                        }
                    }
                    if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                        int devId = mAdapterSml.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterSml.getItem(devId);
                            ilnkDevice.setPwd(data.getPwd());
                            ilnkDevice.setUser(data.getUser());
                            mAdapterSml.notifyItemChanged(devId + mAdapterSml.getHeaderLayoutCount());
                        }
                    }
                }
            }
            break;
            case 160: {
                IlnkDevice data = (IlnkDevice) event.getData();
                if (data != null) {
                    if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                        int devId = mAdapterBig.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterBig.getItem(devId);
                            ilnkDevice.setPwd(data.getPwd());
                            mAdapterBig.notifyItemChanged(devId + mAdapterBig.getHeaderLayoutCount());
                            if (IlnkService.isReady()) {
                                IlnkService.gFriendsMgr.thSessionReStartEx(0, true,
                                        mAdapterBig.getItem(devId));
                            }
                        }
                    }
                    if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                        int devId = mAdapterSml.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterSml.getItem(devId);
                            ilnkDevice.setPwd(data.getPwd());
                            mAdapterSml.notifyItemChanged(devId + mAdapterSml.getHeaderLayoutCount());
                        }
                    }
                }
            }
            break;
            case 180: {
                IlnkDevice data = (IlnkDevice) event.getData();
                if (data != null) {
                    if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                        int devId = mAdapterBig.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterBig.getItem(devId);
                            ilnkDevice.setBgPath(data.getBgPath());
                            mAdapterBig.notifyItemChanged(devId + mAdapterBig.getHeaderLayoutCount());
                        }
                    }
                    if (mAdapterSml.getData() != null && !mAdapterSml.getData().isEmpty()) {
                        int devId = mAdapterSml.getData().indexOf(data);
                        if (devId >= 0) {
                            IlnkDevice ilnkDevice = mAdapterSml.getItem(devId);
                            ilnkDevice.setBgPath(data.getBgPath());
                            mAdapterSml.notifyItemChanged(devId + mAdapterSml.getHeaderLayoutCount());
                        }
                    }
                }
            }
            break;
            case 240: {
                // A P2pCfgBean belongs to another screen and is skipped; a null device means the
                // scanned code was not valid.
                if (event.getData() instanceof P2pCfgBean)
                    break; // QrP2pCapAty's scan, for SetP2pAty
                IlnkDevice data = (IlnkDevice) event.getData();
                if (data != null) {
                    LogUtils.log("get scanresult: " + data.toString());
                    addP2pNode(data);
                } else {
                    getContextDelegate().showToast(getString(R.string.invalid_qr_code));
                }
            }
            break;
            // Only logs, and only when devices exist and no file transfer is running.
            case 400:
                if (IlnkService.isReady()) {
                    if (mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty() && !IlnkService.gFileTransMgr.isFileTransOn()) {
                        LogUtils.log("isFileTransOn=" + IlnkService.gFileTransMgr.isFileTransOn());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * cancel(true) may interrupt the background thread, and a cancelled AsyncTask does not call
     * onPostExecute.
     */
    private void cancelRefreshTask() {
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }
    }

    /**
     * The current device is cleared so the next refreshDatas picks the first one; the task runs on
     * ThreadPoolMgr's custom pool.
     */
    public void executeRefreshTask() {
        LogUtils.log("enter---->");
        cancelRefreshTask();
        LogUtils.log("cacel finished---->");
        mCurOpEdwinDevice = null;
        mRefreshTask = new RefreshTask();
        LogUtils.log("task created---->");
        mRefreshTask.executeOnExecutor(ThreadPoolMgr.getCustomThreadPool());
        LogUtils.log("exit---->");
    }

    /**
     * Only the scan entry is handled; it opens the QR scanner with scan type 3.
     */
    @Override
    public void onTableClick(ViewItem viewItem) {
        switch (viewItem.getViewId()) {
            case ID_SCAN: {
                Bundle bundle = new Bundle();
                bundle.putInt("key_qrscan_type", 3);
                getContextDelegate().gotoActivity(AddDevByQrScanAty.class, bundle);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the confirmation for ID_DELETE (opr 4) or ID_SHUTDOWN (opr 3, only while online). On
     * OK, opr 4 returns without acting and other values go on to executeRebootReset.
     */
    private void devSysCtrl(int eId) {
        String msg = "";
        int opr = -1;
        switch (eId) {
            case ID_DELETE: {
                msg = getString(R.string.tips_delete);
                opr = 4;
            }
            break;
            case ID_SHUTDOWN: {
                if (mCurOpEdwinDevice.isOnline()) {
                    opr = 3;
                    msg = getString(R.string.tips_shutdown_device);
                }
            }
            break;
            default:
                break;
        }
        int finalOpr = opr;
        TwoButtonDialog two = new TwoButtonDialog();
        two.setMessage(msg).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string
                .str_cancel)).setOnOkClickListener(view -> {

            // opr 2 and 3 fall through the switch to executeRebootReset.
            switch (finalOpr) {
                case 4:
                    return;
                case 2:
                case 3: {
                    if (!true) {
                        return;
                    }
                }
                default:
                    break;
            }
            executeRebootReset(finalOpr);
        }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /**
     * Sends the command for opr 0 (restore settings), 1 (create settings), 2 (reboot) or 3
     * (shutdown) and shows a loading dialog. After 2000 ms the dialog closes; for shutdown the
     * device also loses auto-connect, is saved, has its session closed and a node check runs. The
     * host activity is then finished.
     */
    private void executeRebootReset(int opr) {
        int msgId = R.string.tips_restoring;
        switch (opr) {
            case 0:
                msgId = R.string.tips_restoring;
                cmdRecoveryDevSetting(mCurOpEdwinDevice.getDevId(),
                        mCurOpEdwinDevice.getSit());
                break;
            case 1:
                msgId = R.string.tips_creating;
                cmdCreateDevSetting(mCurOpEdwinDevice.getDevId(),
                        mCurOpEdwinDevice.getSit());
                break;
            case 2:
                msgId = R.string.tips_rebooting;
                cmdRebootDev(mCurOpEdwinDevice.getDevId(),
                        mCurOpEdwinDevice.getSit());
                break;
            case 3:
                msgId = R.string.tips_shutdownning;
                cmdShutdownDev();
                break;
        }
        int finalOpr = opr;
        getContextDelegate().showLoadDialog(msgId, new EdwinTimeoutCallback(2000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                if (finalOpr == 3) {
                    mCurOpEdwinDevice.setAutoConn(0);
                    IlnkService.gFriendsMgr.gDevListUpdateOne(mCurOpEdwinDevice);
                    IlnkService.gFriendsMgr.thSessionCloseEx(0, mCurOpEdwinDevice);
                    IlnkService.gFriendsMgr.nodeChkAtOnce();
                }
                requireActivity().finish();
            }
        }, null);
    }

    /**
     * Sends the two values synchronously as PEER_VIDEO_PARAM_SET.
     */
    private void cmdSetDevVidParam(String did, int sit, int brightness, int contrast) {
        AV_ParamSetBean newParam = new AV_ParamSetBean(brightness, contrast);
        IlnkApiMgr.SynCmdSend(did, sit, IlnkApiMgr.CmdType.AV_CMD,
                IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, newParam);
    }

    /**
     * Reboot, create-settings and restore-settings each send a parameterless system command
     * asynchronously to did at sit.
     */
    private void cmdRebootDev(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, IlnkApiMgr.CmdType.SYS_CMD,
                IlnkApiMgr.SysCtrl.PEER_SYSTEM_REBOOT, null);
    }

    private void cmdCreateDevSetting(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, IlnkApiMgr.CmdType.SYS_CMD,
                IlnkApiMgr.SysCtrl.PEER_SYSCFG_CREATE, null);
    }

    private void cmdRecoveryDevSetting(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, IlnkApiMgr.CmdType.SYS_CMD,
                IlnkApiMgr.SysCtrl.PEER_SYSCFG_RECOVERY, null);
    }

    /**
     * Targets the current device's ID and sit.
     */
    protected void cmdShutdownDev() {

        IlnkApiMgr.AsynCmdSend(mCurOpEdwinDevice.getDevId(),
                mCurOpEdwinDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD,
                IlnkApiMgr.SysCtrl.PEER_SYSTEM_SHUTDOWN, null);
    }

    /**
     * Shows the unsupported toast; its parameters are not read.
     */
    private void toCloudWeb(int type, IlnkDevice dev, String url) {
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
    }

    /**
     * Returns true for every device, so toPlay never stops at the version check.
     */
    private boolean checkDevVersion(IlnkDevice dev, int start) {
        return true;
    }

    /**
     * Needs checkLogin to pass; then DevVCardAty opens on the current device with directories
     * "flash0" to "photo" and node type 2.
     */
    @Override
    public void onAlmClick(IlnkDevice dev) {

        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;
        if (!checkLogin(dev, true)) {
            LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
            return;
        }
        if (chkDftPwd(false)) {
            toDevAlmAty(dev);
        }
    }

    private void toDevAlmAty(IlnkDevice dev) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mCurOpEdwinDevice);
        bundle.putString("key_dir_to", "photo");
        bundle.putString("key_dir_from", "flash0");
        bundle.putInt("key_node_type", 2);
        getContextDelegate().gotoActivity(DevVCardAty.class, bundle);
    }

    /**
     * Runs no login check; the single device opens MultiDevsDataAty with type group 2.
     */
    @Override
    public void onVidClick(IlnkDevice dev) {

        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;
        if (chkDftPwd(false)) {
            Bundle bundle = new Bundle();
            ArrayList<IlnkDevice> devs = new ArrayList<>();
            devs.add(dev);
            bundle.putParcelableArrayList("key_dev_list", devs);
            bundle.putInt("key_dev_type_group", 2);
            getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
        }

    }

    /**
     * Same as onVidClick but with key_playback_videoorphoto false, for photos.
     */
    @Override
    public void onPicClick(IlnkDevice dev) {


        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;
        if (chkDftPwd(false)) {
            Bundle bundle = new Bundle();
            ArrayList<IlnkDevice> devs = new ArrayList<>();
            devs.add(dev);
            bundle.putParcelableArrayList("key_dev_list", devs);
            bundle.putBoolean("key_playback_videoorphoto", false);
            bundle.putInt("key_dev_type_group", 2);
            getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
        }
    }

    /**
     * Continues to toDevLogAty only after checkLogin passes.
     */
    @Override
    public void onLogClick(IlnkDevice dev) {

        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;
        if (!checkLogin(dev, true)) {
            LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
            return;
        }

        toDevLogAty(dev);

    }

    private void toDevLogAty(IlnkDevice dev) {
    }

    /**
     * Types 8 and 7 set Wi-Fi through their companion type-9 node; other devices open the settings
     * screen.
     */
    @Override
    public void onSetClick(IlnkDevice dev) {
        LogUtils.log("----------------------------------------------------" +
                "onSetClick" + dev.toString());
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;

        if (chkDftPwd(false)) {
            if (dev.getType() == 8 || dev.getType() == 7) {
                LogUtils.log("[" + dev.getParentId() + ":" + dev.getDevId() + "-->" + dev.getType());
                toDnodeWifiSet(dev);
            } else {
                toDevSetAty(dev);
            }
        }
    }


    /**
     * Same routing as onSetClick, for the compact list's menu.
     */
    @Override
    public void onSmlSetClick(IlnkDevice dev) {
        LogUtils.log("----------------------------------------------------" +
                "onSetClick" + dev.toString());
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        mCurOpEdwinDevice = dev;
        if (chkDftPwd(false)) {
            if (dev.getType() == 8 || dev.getType() == 7) {
                LogUtils.log("[" + dev.getParentId() + ":" + dev.getDevId() + "-->" + dev.getType());
                toDnodeWifiSet(dev);
            } else {
                toDevSetAty(dev);
            }
        }
    }


    /**
     * Uses the first type-9 node whose parent is dev or dev's parent. If it is online (10)
     * SetWifiAty opens with it; otherwise QrSetWifiAty opens with an empty bundle. No such node
     * shows tips_tnoded_lost.
     */
    private void toDnodeWifiSet(IlnkDevice dev) {
        Bundle bundle = new Bundle();
        IlnkDevice tmp = null;
        for (IlnkDevice tDev : IlnkP2pNodesMgr.devArrayList) {
            if (tDev.getType() == 9) {
                if (IlnkUtils.isSameId(tDev.getParentId(), dev.getDevId())
                        || IlnkUtils.isSameId(tDev.getParentId(), dev.getParentId())) {
                    LogUtils.log("getDevice TNode_D" + tDev.toString());
                    tmp = tDev;
                    break;
                }
            }
        }
        if (tmp != null) {
            if (tmp.getStatus() == 10) {
                bundle.putParcelable("key_dev_info", tmp);
                bundle.putBoolean("key_dev_online", tmp.isOnline());
                getContextDelegate().gotoActivity(SetWifiAty.class, bundle);
            } else {
                getContextDelegate().gotoActivity(QrSetWifiAty.class, bundle);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.tips_tnoded_lost));
        }

    }

    private void toDevSetAty(IlnkDevice dev) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", dev);
        bundle.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivity(DevSettingEntryAty.class, bundle);
    }

    /**
     * Sends PEER_IRCUT_ONOFF synchronously with no parameter.
     */
    private void ctrlFlash(IlnkDevice dev) {
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(),
                IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_IRCUT_ONOFF, null);

    }

    /**
     * The two ints go to AV_ParamSetBean in this order and are sent synchronously as
     * PEER_VIDEO_PARAM_SET.
     */
    private void cmdImgParamSet(IlnkDevice dev, int bright, int contrast) {
        AV_ParamSetBean newParam = new AV_ParamSetBean(bright, contrast);
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(),
                IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, newParam);
    }

    /**
     * Before opening the live view it syncs time, sends image parameter pairs and starts video
     * with control 1. Mode 1 sends (1,0) and (7,32); other modes send (1,2), then (7,200) when the
     * phone's SSID is a legal P2P ID, else (7,80). The view type comes from
     * AppUtils.getDevTypeByDev.
     */
    private void toSingleMonitor(IlnkDevice dev, boolean toMonitor) {
        if (dev == null) {
            return;
        }
        LogUtils.log(SystemValue.appIlnkMode + "-->" + dev.toString());
        cmdSyncDevTime(dev.getDevId());
        if (dev.getMode() == 1) {
            cmdImgParamSet(dev, 1, 0);
            cmdImgParamSet(dev, 7, 32);
        } else {
            cmdImgParamSet(dev, 1, 2);
            if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                cmdImgParamSet(dev, 7, 200);
            } else {
                cmdImgParamSet(dev, 7, 80);
            }
        }
        cmdDevVidCtrl(dev.getDevId(), dev.getSit(), 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", dev);
        bundle.putBoolean("key_dev_online", dev.isOnline());
        bundle.putBoolean("key_is_monitor", toMonitor);
        int dType = AppUtils.getDevTypeByDev(dev);
        LogUtils.log("dType=" + dType + "," + dev.toString());
        bundle.putInt("key_dev_type", dType);
        getContextDelegate().gotoActivity(LiveSingleMjAty.class, bundle);
    }

    /**
     * Type group 1 for several devices, 2 for one; no selection shows the no-device toast.
     */
    private void multiPlayback(boolean videoOrPhoto) {
        ArrayList<IlnkDevice> lst = mAdapterSml.getSelected();
        if (lst != null && lst.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_dev_list", lst);
            bundle.putBoolean("key_playback_videoorphoto", videoOrPhoto);
            if (lst.size() > 1) {
                bundle.putInt("key_dev_type_group", 1);
            } else {
                bundle.putInt("key_dev_type_group", 2);
            }
            getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
        } else {
            getContextDelegate().showToast(R.string.none_device);
        }
    }

    /**
     * Lists the selected IDs one per line. OK shows a 2000 ms loading dialog, and when it times
     * out each device is removed from the manager and passed to deviceDel; lst is the selection at
     * the time the dialog was built.
     */
    private void diagMultiDevsDel() {
        ArrayList<IlnkDevice> lst = mAdapterSml.getSelected();
        if (lst != null && lst.size() > 0) {
            String details = "";
            for (IlnkDevice dev : lst) {
                details += dev.getDevId() + "\n";
            }
            TwoButtonDialog two = new TwoButtonDialog();
            two.setTitle(getStringForFrag(R.string.tips_del_devs)).setDetail(details).setOkStr(getStringForFrag(R
                    .string.str_ok)).setCancelStr(getStringForFrag(R.string.str_cancel)).setOnOkClickListener(view -> getContextDelegate().showLoadDialog(R.string.tips_deleting, new EdwinTimeoutCallback(2000) {
                @Override
                public void onTimeOut() {
                    // runOnUiThread keeps the adapter and view changes on the main thread
                    // whichever thread fires the timeout.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getContextDelegate().hideLoadDialog();
                            for (IlnkDevice dev : lst) {
                                IlnkService.gFriendsMgr.gDevlistDelByID(dev.getDevId());
                                deviceDel(dev);
                            }
                        }
                    });
                }
            }, null)).show(getSupportFragmentManager(), "__DEL_DEV_DLG__");
        } else {
            getContextDelegate().showToast(R.string.none_device);
        }
    }

    @Override
    public void onSmlChkClick(IlnkDevice dev) {
        LogUtils.log("" + dev.toString());

    }

    /**
     * Opens DevAccessMgrAty for the current device with its online flag.
     */
    private void toDevAccessAty() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mCurOpEdwinDevice);
        bundle.putBoolean("key_dev_online", mCurOpEdwinDevice.isOnline());
        bundle.putBoolean("key_is_monitor", true);
        getContextDelegate().gotoActivity(DevAccessMgrAty.class, bundle);
    }

    /**
     * A long press on the compact list opens access management for that device.
     */
    @Override
    public void onSmlLongClick(IlnkDevice dev) {
        LogUtils.log("---------------------------->");
        mCurOpEdwinDevice = dev;
        toDevAccessAty();
    }


    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LogUtils.log("------>");
    }

    /**
     * The spinner is stopped on every path; a refresh task runs only with a network, a ready
     * service, working P2P and at least one stored device.
     */
    @Override
    public void onRefresh() {
        LogUtils.log("------>");
        if (IlnkConstant.crntNet != 0) {
            if (IlnkService.isReady()) {
                if (IlnkService.isIlnkP2pIsOk()) {
                    if (IlnkService.gFriendsMgr.gDevicesGet().size() > 0) {
                        executeRefreshTask();
                    }
                    sldDev.setRefreshing(false);
                } else {
                    sldDev.setRefreshing(false);
                }

            } else {
                sldDev.setRefreshing(false);
            }

        } else {
            getContextDelegate().showToast("手机当前未启用网络。。。");
            sldDev.setRefreshing(false);
        }
    }

    /**
     * Sends the phone's time to sit 0 with NTP off. tz is the negated raw offset in seconds: UTC+8
     * is 28,800,000 ms, giving 28800 and then -28800. daylight is 1 when the zone uses daylight
     * saving at all, not only while it is in effect.
     */
    private void cmdSyncDevTime(String did) {
        DatetimeBean dTime = new DatetimeBean();
        TimeZone tZone = TimeZone.getDefault();
        LogUtils.log("sync TIME ZONE : " + (tZone.getRawOffset() / 1000) * -1 + " " + tZone.useDaylightTime());
        dTime.setNow((int) (System.currentTimeMillis() / 1000));
        dTime.setTz((tZone.getRawOffset() / 1000) * -1);
        dTime.setDaylight(tZone.useDaylightTime() ? 1 : 0);
        dTime.setNtp_enable(0);
        dTime.setNtp_ser("time.windows.com");
        IlnkApiMgr.AsynCmdSend(did, 0, IlnkApiMgr.CmdType.SYS_CMD,
                IlnkApiMgr.SysCtrl.PEER_TIME_SET, dTime);
    }

    /**
     * Sends push parameters to each online (status 10) device in the big list.
     */
    private void setAlldevPushParam() {
        List<IlnkDevice> devices = mAdapterBig.getData();
        for (IlnkDevice dev : devices) {
            String dTmp = dev.getDevId().replace("-", "");
            if (dev.getStatus() == 10) {
                cmdSetDevPushParam(dev);
            }
        }
    }

    /**
     * Same payload as cmdSetPush, an alias without dashes plus this phone's push token, but sent
     * through CmdSend.Excute as command 4608.
     */
    private void cmdSetDevPushParam(IlnkDevice iDev) {
        String dTmp = iDev.getDevId().replace("-", "");
        PushBean pushSet = PushBean.createDefaultPush();
        pushSet.setAlias(dTmp.replace("-", ""));
        pushSet.setDeviceToken(DataLogic.getJpushDeviceToken());
        LogUtils.log("setpush----------did: " + dTmp + pushSet.toString());
        CmdSend.Excute(dTmp, iDev.getSit(), 4608, pushSet);
    }

    /**
     * Online devices only; the same time fields as cmdSyncDevTime but with NTP on, an empty server
     * and the device's own sit.
     */
    private void syncLocalTime(IlnkDevice dev) {
        if (dev.isOnline()) {
            TimeZone tZone = TimeZone.getDefault();
            int curTime = (int) (System.currentTimeMillis() / 1000);
            XLog.w(TAG, "TIME ZONE : " + (tZone.getRawOffset() / 1000) * -1 + " " + curTime + "," + DateTimeUtil
                    .getCommTimeStr(curTime * 1000L));
            DatetimeBean dTime = new DatetimeBean();
            dTime.setNow(curTime);
            dTime.setTz((tZone.getRawOffset() / 1000) * -1);
            dTime.setDaylight(tZone.useDaylightTime() ? 1 : 0);
            dTime.setNtp_enable(1);
            dTime.setNtp_ser("");
            IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), IlnkApiMgr.CmdType.SYS_CMD,
                    IlnkApiMgr.SysCtrl.PEER_TIME_SET, dTime);
        }
    }

    private void initEmptyView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_dev;
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Restarts all sessions once the service is ready. onPreExecute, on the UI thread, starts the
     * service when needed, sleeps 500 ms and registers the callback, and arms a 1000 ms timeout;
     * doInBackground polls readiness every 30 ms; onPostExecute redraws both lists and clears the
     * timeout.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        boolean isSerReady = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSerReady = IlnkService.isReady();
            LogUtils.log("RefreshTask---->" + isSerReady);
            if (!isSerReady) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), IlnkService.class);
                requireActivity().startService(intent);
                sleep(500);
                Log.i("addP2PAppCallBack", "addP2PAppCallBack-----------------------------");
                IlnkService.addP2PAppCallBack(mP2pCallBack);
            }
            // After 1000 ms, if the activity is still alive, the task is cancelled, so
            // onPostExecute will not run for it.
            getContextDelegate().startTimeoutThread(new EdwinTimeoutCallback(1000) {
                @Override
                public void onTimeOut() {
                    LogUtils.log("RefreshTask---->" + (getActivity() != null ? "null" : "ok"));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        LogUtils.log("timeout--->");
                        cancelRefreshTask();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogUtils.log("RefreshTask---->" + IlnkService.isReady());
            while (!IlnkService.isReady()) {
                sleep(30);
            }
            LogUtils.log("RefreshTask---->" + IlnkService.isReady());
            // Restarts every stored session once the service reports ready.
            IlnkService.gFriendsMgr.thSessionsReStartEx(0);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtils.log("RefreshTask---->");
            mAdapterBig.notifyDataSetChanged();
            mAdapterSml.notifyDataSetChanged();
            super.onPostExecute(result);
            try {
                getContextDelegate().clearTimeoutThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 播放提示音
    private void playCameraSound(int status) {
        // Stops the current tone, then picks the raw resource: 0 chkdev, 1 configok, 2 battery, 3
        // prcdev, 4 cfgdev, 5 ding. Any other value only stops playback, and a null from
        // MediaPlayer.create plays nothing.
        stopCameraSoundPlayer();
        switch (status) {
            case 1:
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.configok);
                break;
            case 2://低电量报警
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.battery);
                break;
            case 0://设备ID检测
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.chkdev);
                break;
            case 3:
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.prcdev);
                break;
            case 4:
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.cfgdev);
                break;
            case 5:
                mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.ding);
                break;
            default:
                break;
        }
        if (mPlayer != null) {
            mPlayer.setLooping(false);
            mPlayer.start();
        }
    }

    /**
     * Ends Wi-Fi setup over Bluetooth: 0 gives the success tone and text, 1 the failure tone and
     * text, other values stay silent. Clearing needW2Ble makes later GATT callbacks stop writing,
     * and clearing disposables stops the progress timer.
     */
    private void stopBleConn(int cnt) {
        switch (cnt) {
            case 0:
                playCameraSound(1);
                tvStatusTips.setText(getString(R.string.tips_success_setdev));
                break;
            case 1:
                playCameraSound(5);
                tvStatusTips.setText(getString(R.string.tips_failed_setdev));
                break;
            default:
                break;
        }
        bleTagDev = null;
        needW2Ble = null;
        disposables.clear();
    }

    /**
     * Bluetooth setup state: bleIsConn lets bleDevConn connect once per search, bleDevList holds
     * candidates, bleTagDev the chosen peripheral, bBleReg whether the receiver is registered,
     * needW2Ble the payload being written and posW2Ble the offset of its next unsent character.
     */
    private int bleDevNmb = 0;
    private boolean bleIsConn = false;
    private ArrayList<BleChosaleBean> bleDevList = new ArrayList<>();
    private BluetoothDevice bleTagDev = null;
    private boolean bBleReg = false;
    private int posW2Ble = 0;
    private String needW2Ble;
    /**
     * Service and write-characteristic UUIDs in the Bluetooth base-UUID form; both must exist on
     * the peripheral or nothing is written.
     */
    private String SERVICE_UUID = "0000aaaa-0000-1000-8000-00805f9b34fb";
    private String WRITE_UUID = "0000bbb0-0000-1000-8000-00805f9b34fb";
    /**
     * Writes needW2Ble in slices of at most 10 characters: the first after service discovery, each
     * next one after the previous write succeeds, and the GATT closes once the last slice is
     * acknowledged. Example: a 47-character payload goes out as 10, 10, 10, 10 and 7 characters,
     * posW2Ble ending at 47.
     */
    private BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        /**
         * 发现蓝牙服务时回调，写入第一段数据
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Nothing is written unless discovery succeeded and a payload is pending.
            super.onServicesDiscovered(gatt, status);
            LogUtils.log("status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS && needW2Ble != null) {
                //通过uuid得到服务
                BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));
                if (service != null) {
                    LogUtils.log("service uuid=" + service.getUuid());
                    //通过uuid得到写入特征值
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString
                            (WRITE_UUID));
                    if (characteristic != null) {
                        //每次最多写入10个字符
                        int writeLen = 10;
                        // The remaining length is capped at 10: 47 characters at offset 40 leave
                        // 7.
                        writeLen = needW2Ble.length() - posW2Ble;
                        if (writeLen > 10) {
                            writeLen = 10;
                        }
                        // substring's end is exclusive, so offset 40 with length 7 takes
                        // characters 40 to 46.
                        String thisWrite = needW2Ble.substring(posW2Ble, posW2Ble + writeLen);
                        LogUtils.log("write " + thisWrite + ",pos=" + posW2Ble + ",end=" + writeLen);
                        characteristic.setValue(thisWrite);
                        gatt.writeCharacteristic(characteristic);
                        // posW2Ble moves on when the write is issued; onCharacteristicWrite
                        // compares it with the payload length to decide whether more remains.
                        posW2Ble += writeLen;
                    } else {
                        LogUtils.log("no write char get " + WRITE_UUID);
                    }
                } else {
                    LogUtils.log("service uuid=null");
                }
            }

        }

        /**
         * 写入成功时回调，继续写入下一段数据
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // A failed write stops the sequence, since only a successful one sends the next slice.
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.log("write....." + status);
            if (status == BluetoothGatt.GATT_SUCCESS && needW2Ble != null) {
                // The last slice has been acknowledged: the connection can close.
                if (posW2Ble >= needW2Ble.length()) {
                    gatt.close();
                    return;
                }
                BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));
                if (service != null) {
                    LogUtils.log("service uuid=" + service.getUuid());
                    //通过uuid得到写入特征值
                    BluetoothGattCharacteristic characteristic2 = service.getCharacteristic(UUID.fromString
                            (WRITE_UUID));
                    if (characteristic2 != null) {
                        //每次最多写入10个字符
                        int writeLen = 10;
                        writeLen = needW2Ble.length() - posW2Ble;
                        if (writeLen > 10) {
                            writeLen = 10;
                        }
                        String thisWrite = needW2Ble.substring(posW2Ble, posW2Ble + writeLen);
                        LogUtils.log("write " + thisWrite + ",pos=" + posW2Ble + ",end=" + writeLen);
                        characteristic2.setValue(thisWrite);
                        gatt.writeCharacteristic(characteristic2);
                        posW2Ble += writeLen;
                    } else {
                        LogUtils.log("no write char get " + WRITE_UUID);
                    }
                }
            }

        }

        // Connecting triggers service discovery. On disconnect the GATT is closed and discovery
        // cancelled when one was opened; an unfinished payload then reports failure, otherwise the
        // search is stopped.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.log("ble-device 连接成功=" + gatt.getDevice().getName());
                LogUtils.log("ble-device 连接成功 getDiscoveryService=" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.log("ble-device 连接断开，重新连接=" + gatt.getDevice().getName());
                if (bluetoothGatt != null) {
                    gatt.close();
                    bluetoothGattCharacteristic = null;
                    bleAdapter.cancelDiscovery();
                }
                // Views and the player are touched on the UI thread, not on Bluetooth's.
                PPPPMsgHandler.post(() -> {
                    if (needW2Ble != null && posW2Ble < needW2Ble.length()) {
                        LogUtils.log("异常断开，请重置设备并重新配置");
                        playCameraSound(5);
                        tvStatusTips.setText(getString(R.string.tips_ble_disconnected));
                    } else {
                        stopBleSearch(true);
                    }
                });
            }
        }
    };
    private BluetoothGatt bluetoothGatt;
    private BluetoothAdapter bleAdapter;
    private BluetoothGattCharacteristic bluetoothGattCharacteristic;
    /**
     * Bundle keys read by PPPPMsgHandler; senders that use string literals must spell them the
     * same way.
     */
    private static final String STR_SESSION_SIT = "session_sit";
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msg_param";
    /**
     * Created by initPPPPHandler in initViewsAndEvents; library callbacks, the Bluetooth receiver
     * and the GATT callback all post to it.
     */
    private Handler PPPPMsgHandler;

    /**
     * One receiver for all Bluetooth actions. A found device with a legal P2P-ID name becomes the
     * target when none is set and stops discovery; when discovery finishes a single candidate is
     * paired and several open a chooser; a bond state other than none connects GATT, while none
     * stops the search.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("get mBluetoothReceiver-->" + action);
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogUtils.log("get ACTION_ACL_DISCONNECTED-->" + action);
            }
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                LogUtils.log("get ACTION_ACL_CONNECTED-->" + action);
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 搜索到设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    String dName = device.getName();
                    if (dName == null || dName.isEmpty()) {
                        return;
                    }
                    LogUtils.log("ble-device--->" + device.toString() + "," +
                            device.getName() + "," + (bleTagDev != null ? "tagExist" : "null") + ",isP2pID=" + IlnkUtils
                            .isP2pIDLegal(dName));
                    // Only the first legal device is taken; later ones are ignored while bleTagDev
                    // is set.
                    if (bleTagDev == null) {
                        // 只取名称为合法P2P ID的设备
                        if (IlnkUtils.isP2pIDLegal(dName)) {
                            bleTagDev = device;
                            stopBleSearch(false);
                            LogUtils.log("ble-device--->" + bleTagDev.getName());
                            BleChosaleBean bean = new BleChosaleBean();
                            bean.setBleDev(device);
                            bean.setName(dName);
                            bleDevList.add(bean);
                            PPPPMsgHandler.sendEmptyMessage(MSG_GET_LEGAL_BLEDEVICE);
                        } else {
                            LogUtils.log("ble-device--->" + device.toString() + "," + device.getName());
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (bleDevList.size() == 0 && bleTagDev == null) {
                    LogUtils.log("ble-device--->no valid device found!!");
                } else {
                    LogUtils.log("ble-device--->" + bleDevList.size() + " valid device found!!");
                    if (bleDevList.size() == 1) {
                        LogUtils.log("ble-device--->" + bleDevList.get(0).getBleDev().toString());
                        bleTagDev = bleDevList.get(0).getBleDev();
                        bleDevPaire(bleTagDev);
                    } else {
                        bleDevLstShow();
                    }
                }
                // Discovery is stopped here whatever was found.
                stopBleSearch(false);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int bond_status = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                LogUtils.log("ble-device--->  ACTION_BOND_STATE_CHANGED=" + bond_status);
                // BONDING and BONDED both reach bleDevConn; bleIsConn keeps the second broadcast
                // from connecting again.
                if (bond_status != BluetoothDevice.BOND_NONE) {
                    bleDevConn(bleTagDev);
                    stopBleSearch(false);
                } else {
                    stopBleSearch(true);
                }
            }
        }
    };
    /**
     * Holds the progress timers; stopBleSearch and stopBleConn clear it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int bleTimerCounter = 0;

    /**
     * Emits 0, 1, 2 and so on every 200 ms, the first value at once.
     */
    private Observable<? extends Long> getTimerObservable() {
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    private int PERMISSION_REQUEST_COARSE_LOCATION = 10101;

    /**
     * Registers one receiver under seven filters; bBleReg prevents a second registration, and the
     * single unregisterReceiver call in BleRcvUnReg removes all of them.
     */
    private void BleRcvReg() {
        if (!bBleReg) {
            IntentFilter cntFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter disFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            IntentFilter bndFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            IntentFilter disFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            IntentFilter diScan = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            IntentFilter disState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            IntentFilter disFinish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            getActivity().registerReceiver(mBluetoothReceiver, cntFilter);
            getActivity().registerReceiver(mBluetoothReceiver, disFilter);
            getActivity().registerReceiver(mBluetoothReceiver, bndFilter);
            getActivity().registerReceiver(mBluetoothReceiver, disFound);
            getActivity().registerReceiver(mBluetoothReceiver, diScan);
            getActivity().registerReceiver(mBluetoothReceiver, disState);
            getActivity().registerReceiver(mBluetoothReceiver, disFinish);
            bBleReg = true;
        }

    }

    private void BleRcvUnReg() {
        if (bBleReg) {
            getActivity().unregisterReceiver(mBluetoothReceiver);
            bBleReg = false;
        }
    }

    /**
     * From Android 6.0, requests coarse location when it is missing and returns false; the grant
     * arrives later through the permission result.
     */
    private boolean blePermissionChk() {
        int m_myUuidCode = PERMISSION_REQUEST_COARSE_LOCATION;
        LogUtils.log("1--permission" +
                " requestCode=" + m_myUuidCode + ",sdkver=" + Build
                .VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上使用动态权限
            int per = ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtils.log("11--permission" +
                    " requestCode=" + m_myUuidCode + ",sdkver=" + Build
                    .VERSION.SDK_INT + ",per=" + per);
            if (per != PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("2--permission" +
                        " requestCode=" + m_myUuidCode);
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
                return false;
            }
        }
        return true;
    }

    /**
     * From API 31, requests whichever of the four Bluetooth permissions are missing and returns
     * how many were missing; below 31 it returns 0 without checking. startBleSearch goes on only
     * on 0, so after a request the search waits for the next empty-list refresh.
     */
    public int chkPermission() {
        List<String> lstPermissions = new ArrayList<>();
        LogUtils.log("android.os.Build.VERSION.SDK_INT=" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            int[] mPermission = new int[]{
                    getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT),
                    getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN),
                    getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH),
                    getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN),
            };
            LogUtils.log("permission of write_external = " + Arrays.toString(mPermission));
            if (mPermission[0] != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (mPermission[1] != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (mPermission[2] != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.BLUETOOTH);
            }
            if (mPermission[3] != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
            }
            if (lstPermissions.size() != 0) {
                LogUtils.log("request permission");
                ActivityCompat.requestPermissions(getActivity(),
                        lstPermissions.toArray(new String[lstPermissions.size()]),
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        return lstPermissions.size();
    }

    /**
     * Resets the candidate state and registers the receiver, then needs all permissions. If
     * Bluetooth is off the user is asked to enable it, without waiting. The first bonded device
     * named with a legal P2P ID is connected directly with no discovery; otherwise discovery
     * starts with a 200 ms progress timer.
     */
    private void startBleSearch() {
        bleDevNmb = 0;
        bleIsConn = false;
        bleDevList.clear();
        bleTagDev = null;
        BleRcvReg();
        int perMission = chkPermission();
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAa=%d" + perMission);
        if (perMission == 0) {
            if (bleAdapter == null) {
                bleAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAa=" + (bleAdapter != null ? "ok" : "null"));
            if (bleAdapter != null) {
                // startActivityForResult returns at once, so the rest runs while the enable prompt
                // is showing.
                if (!bleAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
                LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAa=" + (!bleAdapter.isEnabled() ? "disable" :
                        "ok"));
                Set<BluetoothDevice> pairedDevices = bleAdapter.getBondedDevices();
                if (!pairedDevices.isEmpty()) {
                    for (BluetoothDevice device : pairedDevices) {
                        if (IlnkUtils.isP2pIDLegal(device.getName())) {
                            BleChosaleBean bean = new BleChosaleBean();
                            bean.setBleDev(device);
                            bleDevList.add(bean);
                            LogUtils.log("tagDevice get " + bean.getBleDev());
                        }
                    }
                    if (bleDevList.size() > 0) {
                        bleTagDev = bleDevList.get(0).getBleDev();
                        LogUtils.log("tagDevice get " + bleTagDev);
                        bleDevConn(bleTagDev);
                        return;
                    }
                }
                bleAdapter.startDiscovery();
                LogUtils.log("ble-device" + " start blesearch!--->timer=" + disposables.add(getTimerObservable
                        ()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(getTimerObserver(0)))
                );
            }
        }
    }

    // 0 搜索，1 配网
    private DisposableObserver<Long> getTimerObserver(int msgType) {
        // onNext animates 1 to 5 dots: counter 7 gives 7 % 5 = 2 extra dots, three in all. Once
        // the tick value passes 100, about 20 seconds after start, onComplete is called directly;
        // it reports failure through stopBleConn(1), whose clear of disposables ends the interval.
        final String finalMsg;
        switch (msgType) {
            case 0:
                finalMsg = getString(R.string.tips_searching);
                break;
            case 1:
                finalMsg = getString(R.string.ft_tips_onsetting);
                break;
            default:
                finalMsg = "";
                break;
        }
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(@androidx.annotation.NonNull Long aLong) {
                bleTimerCounter++;
                int rn = bleTimerCounter % 5;
                String s = ".";
                for (int i = 0; i < rn; i++) {
                    s += ".";
                }
                tvStatusTips.setText(finalMsg + s);
                LogUtils.log(finalMsg + bleTimerCounter + ",value=" + aLong);
                if (aLong > 100) {
                    onComplete();
                }
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {
                LogUtils.log(" onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                LogUtils.log("onComplete");
                stopBleConn(1);
            }
        };
    }

    /**
     * Does nothing when detached. bStopRcv is only written to the log; the timers, discovery and
     * receiver are stopped in every case.
     */
    private void stopBleSearch(boolean bStopRcv) {
        if (!isAdded()) {
            return;
        }
        bleTimerCounter = 0;
        tvStatusTips.setText(getString(R.string.ft_tips_nop2pnode_find));
        disposables.clear();
        if (bleAdapter != null) {
            LogUtils.log("ble-device" + " stop blesearch!-->bStopRcv=" + bStopRcv);
            if (bleAdapter.isDiscovering()) {
                bleAdapter.cancelDiscovery();
            }
        }
        BleRcvUnReg();
    }


    /**
     * Preselects the first candidate; the chosen one becomes the target and is paired.
     */
    private void bleDevLstShow() {
        if (bleDevList != null && bleDevList.size() > 0) {
            BleChosaleBean beanCurr = new BleChosaleBean();
            ChooseDialog<BleChosaleBean> pDialog = new ChooseDialog<>();
            pDialog.setTitle(getString(R.string.valid_wifi_around)).setListDatas(bleDevList).setChoosedItem
                    (bleDevList.get(0)).setOnItemChooseListener((index, itemSelected) -> {
                bleTagDev = itemSelected.getBleDev();
                bleDevPaire(bleTagDev);
            }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
        }
    }

    /**
     * Ignores null and any call after a connection began in this search; resets the write offset
     * and connects with autoConnect true.
     */
    private void bleDevConn(BluetoothDevice BTdevice) {
        if (BTdevice != null && !bleIsConn) {
            LogUtils.log("ble-device 连接设备=" + BTdevice.getName());
            posW2Ble = 0;
            // Set before connectGatt so a second trigger, such as another bond-state broadcast, is
            // ignored.
            bleIsConn = true;
            bluetoothGatt = BTdevice.connectGatt(getActivity(), true, bleGattCallback);
        }
    }

    /**
     * From KitKat, createBond starts pairing and the result arrives as ACTION_BOND_STATE_CHANGED,
     * which leads to bleDevConn; older systems call a "connect" method through reflection, and a
     * failure there is only printed.
     */
    private void bleDevPaire(BluetoothDevice BTdevice) {
        LogUtils.log("ble-device 配对设备=" + bleTagDev.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BTdevice.createBond();
        } else {

            try {
                BTdevice.getClass().getMethod("connect").invoke(BTdevice);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Plays the prcdev tone and returns if the dialog is already visible. A known phone SSID is
     * offered for setup. Choosing Wi-Fi setup with an SSID saves SSID and password to preferences,
     * builds a JSON with "ssid", "password" and "openid" as the payload and starts the GATT write;
     * without an SSID the device is deleted and the system Wi-Fi picker opens.
     */
    private void diagBleDevPrc(IlnkDevice dev) {
        if (!isAdded()) {
            return;
        }
        playCameraSound(3);
        if (bleDevPrcDiag != null) {
            LogUtils.log("bleDevPrcDiag!=null");
            if (bleDevPrcDiag.isVisible()) {
                return;
            }
        } else {
            bleDevPrcDiag = new BleDevPrcDialog();
        }
        String title = getString(R.string.tips_bledev_found, dev.getDevId(), "");
        String ssid = null;
        if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty()) {
            ssid = IlnkConstant.crntSSID;
        }
        LogUtils.log("ssid=" + ssid + ",crntSSID=" + IlnkConstant.crntSSID);
        String wifiCfg = (ssid != null ? getString(R.string.tips_curntwifi_cfg, ssid) : "");
        bleDevPrcDiag.setTitle(title).setDevidStr(dev.getDevId()).setWifiCfgStr(wifiCfg).setSSID(ssid)
                .setOnClick(new BleDevPrcDialog.OnPrcClickListener() {
                    @Override
                    public void onWifiCfg(String did, String ssid, String psk) {
                        LogUtils.log("ssid=" + ssid);
                        if (ssid != null && !ssid.isEmpty()) {
                            SharedPreferencesUtil.saveStringData(DeviceFrag.getInstance().getActivity(),
                                    "key_wifista_ssid", ssid);
                            SharedPreferencesUtil.saveStringData(DeviceFrag.getInstance().getActivity(),
                                    "key_wifista_psk", psk);
                            JSONObject jSon = new JSONObject();
                            try {
                                jSon.put("ssid", ssid);
                                jSon.put("password", psk);
                                jSon.put("openid", "123456789");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A new payload starts at offset 0; bleDevConn resets posW2Ble as
                            // well.
                            needW2Ble = jSon.toString();
                            posW2Ble = 0;
                            startBleConn();
                        } else {
                            IlnkDevice tDev = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
                            if (tDev != null) {
                                deviceDel(tDev);
                            }
                            Intent intent = new Intent();
                            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onApConn() {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivity(intent);
                    }

                    @Override
                    public void onApSwitch() {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivity(intent);
                    }

                });
        bleDevPrcDiag.show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private BleDevPrcDialog bleDevPrcDiag = null;

    /**
     * Runs after discovery finds a legal peripheral, and only while P2P is up. A known offline
     * device gets a direct session when the phone is on its SSID, else the setup dialog; a known
     * online device needs nothing. An unknown ID is added through addP2pNode, which can reach the
     * dialog through devicesAdd.
     */
    private void bleIligalDevGet() {
        if (bleTagDev != null && IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, bleTagDev.getName(), -1);
            if (dev != null) {
                LogUtils.log("找到设备--->" + bleTagDev.getName());
                if (!dev.isOnline()) {
                    if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)
                            && IlnkUtils.isSameId(IlnkConstant.crntSSID, dev.getDevId())) {
                        IlnkService.gFriendsMgr.thSessionStartEx(0, dev);
                    } else {
                        mCurOpEdwinDevice = dev;
                        diagBleDevPrc(dev);
                    }
                }
            } else {
                LogUtils.log("找到设备--->" + bleTagDev.getName());
                dev = IlnkUtils.buildDevice(bleTagDev.getName(), null, null);
                if (dev != null) {
                    addP2pNode(dev);
                }
            }

        }
    }

    /**
     * Connects to the target, skipped if a connection already began, shows the setup text, plays
     * cfgdev and starts a setup timer that reports failure after about 20 seconds unless
     * onNodeUpdate sees the device online first and calls stopBleConn(0).
     */
    private void startBleConn() {
        bleDevConn(bleTagDev);
        tvStatusTips.setText(R.string.bledev_on_wificfging);
        playCameraSound(4);
        LogUtils.log("ble-device" + " start blesearch!--->timer=" + disposables.add(getTimerObservable
                ().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(getTimerObserver(1)))
        );
    }
}
