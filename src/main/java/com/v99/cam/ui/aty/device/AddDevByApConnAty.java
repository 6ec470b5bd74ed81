/*
 * Runs the screen for adding a camera through its own access point: the phone joins the camera's
 * Wi-Fi, and the device is then found from the current SSID or by a LAN search. The search runs on
 * a worker thread, and its results go through the main-looper handler into the spinner list. A
 * device picked there can be sent to the Wi-Fi setup screen or opened for live view. Network
 * events from the event bus and service broadcasts from a registered receiver call updateUI and
 * bdDevStatusUpdatePrc. A 200 ms Rx timer drives the progress shown in llScan. The static
 * isDevConnWaiting flag and the IlnkConstant flags are read and written here and shared with other
 * screens.
 */
package com.v99.cam.ui.aty.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.IlnkNetUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.MyApp;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.adapter.SpnrAdapter;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.ui.aty.SetWifiAty;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;
import com.v99.cam.ui.frag.DeviceFrag;
import com.v99.cam.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/*
* set dev wifi and conn phone's wifi
*/

public class AddDevByApConnAty extends BaseMyAty {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.adddevconn_iv_search)
    ImageView ivDevSrch;
    @BindView(R.id.adddevconn_ll_dev)
    LinearLayout llDev;
    @BindView(R.id.adddevconn_spnr_devs)
    Spinner spnrDevs;
    @BindView(R.id.adddevconn_btn_cfg)
    Button btnCfgDevWifi;
    @BindView(R.id.adddevconn_btn_mon)
    Button btnLiveStream;
    @BindView(R.id.adddevconn_btn_bck)
    Button btnBckHome;

    @BindView(R.id.adddevconn_btn_wifi)
    Button btnSetPhnWifi;
    @BindView(R.id.adddevdconn_tv_wifi_status)
    TextView tvWlnStatus;
    @BindView(R.id.adddevdconn_tv_devstatus)
    TextView tvDevStatus;

    @BindView(R.id.adddevdconn_access)
    TextView btnAccessDev;
    @BindView(R.id.adddevdconn_rl_access)
    View rlAccessDev;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.devconn_rl_towifiset)
    View btnConnAP;

    //app's wifi set
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    @BindView(R.id.pb_scan)
    CircularProgressBar cpScan;
    @BindView(R.id.tv_ssid_val)
    TextView tvSsid;
    @BindView(R.id.pb_tv_scan)
    TextView tvScan;
    @BindView(R.id.rl_ssid)
    LinearLayout llSsid;

    //help
    @BindView(R.id.devadd_rl_pwron)
    View rlPwrOn;
    @BindView(R.id.devadd_rl_apmode)
    View rlApMode;
    @BindView(R.id.devadd_rl_apconn)
    View rlApConn;
    @BindView(R.id.devadd_rl_connok)
    View rlConnOk;
    @BindView(R.id.tv_towifi)
    TextView tvToWifiSet;
    @BindView(R.id.devadd_tv_help)
    TextView tvHelpContent;
    @BindView(R.id.devadd_tv_step1)
    TextView tvHelpStep1;
    @BindView(R.id.devadd_tv_step2)
    TextView tvHelpStep2;
    @BindView(R.id.devadd_tv_step3)
    TextView tvHelpStep3;
    @BindView(R.id.devadd_tv_step4)
    TextView tvHelpStep4;
    @BindView(R.id.addconn_ll_help)
    View llHelp;

    private static final int SCAN_BY_NAME   = 0X01;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only results
     * that carry this code.
     */
    private static final int REQUESTCODE = 10101;

    /**
     * Backing list of spnrAdapter. The adapter is built on this exact instance, so the list must
     * always be changed in place (clear/add) and followed by notifyDataSetChanged, never replaced.
     */
    private List<String> spnrList = new ArrayList<>();
    private ArrayAdapter<String> spnrAdapter;
    /**
     * Devices built by pushNode2AddList; searchNodeOnLan clears it at the start of each result
     * round.
     */
    private ArrayList<IlnkDevice> searchDevs;
    /**
     * Device the buttons act on. onResume resets it to null, and it is set again by an SSID match,
     * by the spinner, or when showDevLst finds exactly one entry.
     */
    private IlnkDevice mDevice;

    /**
     * Bound to the main looper, so work posted from the search thread, the permission thread and
     * the receiver all runs on the UI thread in arrival order.
     */
    private Handler mHandler;
    /**
     * Handled in handleMessage by hiding the load dialog and checking whether the SSID's device is
     * already online.
     */
    private static final int MSG_ACTION_WAIT_DEVCONN = 11012;
    /**
     * Sent by the receiver for code 1003 when the notified device has the same id as mDevice; it
     * carries the device under the "data" key.
     */
    private static final int MSG_BD_DEV_UPDATE = 12001;
    /**
     * Sent after a LAN search round so the device list is redrawn once the lists have been
     * refilled.
     */
    private static final int MSG_REFRESH_SEARCHEDDEVS = 12002;

    private static final int REQUEST_ENABLE_BT = 11011;

    IlnkNetUtils netUtils;

    /**
     * Non-null exactly while registered; registeSvcReceiver and unRegisteSvcReceiver use it as the
     * guard that stops double registration or a double unregister.
     */
    private baseSvrReceiver baseReceiver;
    /**
     * Static, so it outlives this instance. It is true after the user is sent to the system Wi-Fi
     * picker, and onResume then shows the connecting text.
     */
    public static boolean isDevConnWaiting = false;
    public boolean isFront = false;
    private boolean bConnected = false;
    private boolean bShowHelp = false;
    private boolean bSearchDevsShow = false;

    /**
     * Static reference to the latest instance, assigned in initViewsAndEvents.
     */
    public static AddDevByApConnAty instance;

    /**
     * Starts true so that a scroll to the bottom can't call loadAd before the first load has
     * reported success or failure.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    public static int FIRST_AD_POSITION = 0;
    public static final int AD_COUNT = 1;
    public static final int ITEMS_COUNT = 0;
    /**
     * Evaluates to 0 / 1 + 5 = 5 at class load.
     */
    public static int ITEMS_PER_AD = ITEMS_COUNT / AD_COUNT + 5;
    private UNADFeedAd mADManager;
    private CustomAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    // 用于等待权限请求线程
    private PermissionWaitThread mThreadPermission;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            mDevice = (IlnkDevice) fromIntent.getParcelableExtra("key_dev_info");
            isDevConnWaiting = fromIntent.getBooleanExtra("key_wait_devconn", false);
            if (mDevice != null)
                LogUtils.log(mDevice.toString());
        }
        return super.initPrepareData();
    }

    protected void onPermissionReady()
    {
        LogUtils.log("------------------------mThreadPermission----------------------------------");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!bPermitted)
                {
                    LogUtils.log("------>");
                }
            }
        }, 1000);

        LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + "mThreadPermission Start OK");
    }

    /**
     * Holds the denied permissions from the last result, in the same order as requested.
     */
    String[] needReqPermission;
    /**
     * Counts status-11 password retries across calls to bdDevStatusUpdatePrc; it is never reset in
     * this class, so the count carries across resumes.
     */
    private int tryTimes = 0;

    /**
     * Polls once a second until bPermitRet turns true, then posts onPermissionReady to the main
     * thread. This keeps the wait off the UI thread, which stays free to deliver
     * onRequestPermissionsResult.
     */
    private  class PermissionWaitThread extends Thread
    {
        @Override
        public void run() {
            long startTime = SystemClock.elapsedRealtime();

            // bPermitRet is written on the main thread and read here without volatile or locking,
            // so the exit relies on the write becoming visible to this thread.
            while (!bPermitRet)
            {
                try {
                    sleep(1000);
                } catch (InterruptedException e){
                    // An interrupt is not swallowed; it ends this thread with an unchecked
                    // exception.
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
                LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + " -->Wait permission\n");
            }
            LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + " -->permission get ret OK");
            // onPermissionReady touches mHandler and UI state, so it is posted rather than called
            // on this worker thread.
            mHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            onPermissionReady();
                        }});
            // Clears the field so a later chkPermision starts a fresh thread.
            mThreadPermission = null;
        }
    }

    /**
     * bPermitRet means an answer arrived; bPermitted means every requested permission was granted.
     * Both are reset by chkPermission.
     */
    private boolean bPermitRet = false;
    private boolean bPermitted = false;
    /**
     * Counts window focus gains, stopping at 1.
     */
    private int counter = 0;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUESTCODE)
        {
            LogUtils.log("permissions=" + Arrays.toString(permissions) + ",grantResults="
                    + Arrays.toString(grantResults));

            // Set before the grant check so the waiting thread is released whether the user
            // granted or denied.
            bPermitRet = true;
            List<String> permissionsReq = new ArrayList<>();

            // permissions and grantResults are parallel arrays, so i walks both together; any one
            // denial turns isCammerOk false.
            int i = 0;
            boolean isCammerOk = true;
            for (String per : permissions) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    permissionsReq.add(per);
                    isCammerOk = false;
                }
                i++;
            }
            if (isCammerOk)
            {
                bPermitted = true;
            }
            else {
                needReqPermission = permissionsReq.toArray(new String[permissionsReq.size()]);
                LogUtils.log("no permissions=" + Arrays.toString(needReqPermission));
                bPermitted = false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void chkPermision() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                LogUtils.log("need Manifest.permission.CHANGE_WIFI_STATE");
                requestPermissions(new String[]{Manifest.permission.CHANGE_WIFI_STATE},
                        REQUESTCODE);
                mThreadPermission = new PermissionWaitThread();
                mThreadPermission.start();
            }
            else
                netUtils.startScan();
        }
    }

    /**
     * Returns how many permissions were requested: 0 when all are held or below API 23, 1 when
     * CHANGE_WIFI_STATE is missing. Unlike chkPermision, it starts no wait thread, so the caller
     * must check bPermitRet itself.
     */
    public int chkPermission()
    {
        List<String> permissionsReq = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            bPermitRet= false;
            bPermitted  = false;

            // Only index 0 is filled; index 1 stays 0.
            int[] permParams = new int[2];
            permParams[0] =  checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);
            LogUtils.log("permission of write_external = " + Arrays.toString(permParams));

            if (permParams[0] != PackageManager.PERMISSION_GRANTED)
                permissionsReq.add(Manifest.permission.CHANGE_WIFI_STATE);

            if (permissionsReq.size() != 0)
            {
                requestPermissions(permissionsReq.toArray(new String[permissionsReq.size()]), REQUESTCODE);
            }
        }

        return  permissionsReq.size();
    }

    /**
     * Opens the system Wi-Fi picker through its intent action so the user can join the camera's
     * access point; no result is read back.
     */
    private void toConnApBySys()
    {
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("requestCode=" + requestCode + ",resultCode=" + resultCode + ",data="
                + (data!=null?data.toString():"null"));
    }

    /**
     * dispType 2 makes tipsWaitConn replace the text set just before with the connecting string,
     * and it also restarts the progress timer.
     */
    private void onWifiConn()
    {
        tvScan.setText(getString(R.string.tips_apconn_on));
        tipsWaitConn(true, true, 2);
    }

    /**
     * Re-reads the network state on every return to the screen, including coming back from the
     * Wi-Fi picker. mDevice is cleared first so that only the current SSID or a new search can
     * pick the device.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.log("isDevConnWaiting="+isDevConnWaiting);
        // The receiver is registered here and removed in onPause, so service notifications arrive
        // only while the screen is in front.
        registeSvcReceiver();

        isFront = true;

        // Global flags that mark which add-device flow is active; toTabMainAty clears both.
        IlnkConstant.isOnDevAddByApConn = true;
        IlnkConstant.isOnDevAddByCfgWifi = false;

        llDev.setVisibility(View.GONE);
        mDevice = null;
        if (!IlnkService.isReady())
            MyApp.startIlnkService(getApplicationContext());

        if (isDevConnWaiting)
        {
            tvScan.setText(getString(R.string.tips_apconn_on));
        }

        // Only crntNet 1 leads to device discovery; any other value hides the tips and stops a
        // running search.
        if (IlnkConstant.crntNet == 1) {
            if ((IlnkConstant.crntSSID != null) && !IlnkConstant.crntSSID.isEmpty())
            {
                // When the phone is joined to an AP whose SSID is itself a legal P2P id, that SSID
                // is the device id, so no LAN search is needed.
                if (IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                    tipsWaitConn(false, false, 0);
                    // Looks up a known device; if none, a new one is built and added to the global
                    // device list so later lookups find it.
                    IlnkDevice ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID, -1);
                    if (ilnkDev == null) {
                        ilnkDev = createAndAddDev(IlnkConstant.crntSSID);
                    }
                    if (spnrList == null)
                        spnrList = new ArrayList<>();
                    if ((spnrList != null) && (ilnkDev != null)) {
                        String did = IlnkUtils.formatP2pID(IlnkConstant.crntSSID);
                        spnrList.add(did);
                        mDevice = ilnkDev;

                        // Starts a session right away so the device may be online by the time the
                        // user presses a button.
                        if (!mDevice.isOnline())
                            IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
                    }
                    showDevLst();
                }
                else
                    startNodeSrchTh();
            }
            else
            {
                startNodeSrchTh();
            }
        }
        else
        {
            tipsWaitConn(false, false, -1);
            stopNodeSrchTh();
        }
        updateUI();
    }

    /**
     * Rebuilds the network status text and the help/scan area from IlnkConstant.crntNet and
     * crntSSID alone. It is safe to call repeatedly and is called after every network event.
     */
    private void updateUI()
    {
        LogUtils.log("isDevConnWaiting="+isDevConnWaiting+",mCrntSSID="
                +IlnkConstant.crntSSID+",did="+(mDevice!=null?mDevice.getDevId():"null"));
        //显示网络状态
        switch (IlnkConstant.crntNet)
        {
            case 0:
                tvWlnStatus.setTextColor(getResources().getColor(R.color.red));
                llDev.setVisibility(View.GONE);
                tvWlnStatus.setText(getString(R.string.common_no_network_msg)
                        + "\n" + getString(R.string.ft_to_wifisetting));
                tvSsid.setText("");

                break;
            case 1:
                tvWlnStatus.setTextColor(getResources().getColor(R.color.text_gray));
                String strWlnStatus = getString(R.string.ft_tips_wifi_open);
                // "<unknown ssid>" is the placeholder the platform reports when the SSID can't be
                // read, so it is treated like no SSID.
                if ((IlnkConstant.crntSSID != null) && !IlnkConstant.crntSSID.isEmpty()
                        && (!IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>")))
                {
                    tvSsid.setText(IlnkConstant.crntSSID);

                    // On Wi-Fi whose SSID is not a P2P id, an extra line is added to the status
                    // text.
                    if (!IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))
                        strWlnStatus += getString(R.string.tips_apconn_not_illegal_ap);
                }
                else
                    tvSsid.setText("");
                tvWlnStatus.setText(strWlnStatus + "\n" + getString(R.string.ft_tips_add_wifi_connected));
                break;
            case 2:
                tvWlnStatus.setTextColor(getResources().getColor(R.color.red));
                llDev.setVisibility(View.GONE);
                String strCellularOpen = getString(R.string.ft_tips_cell_open);
                String strWifiClose = getString(R.string.ft_tips_wifi_close);
                tvWlnStatus.setText(strCellularOpen + "," + strWifiClose + "\n"
                        +  getString(R.string.ft_to_wifisetting));

                tvSsid.setText("");

                break;
            default:
                tvWlnStatus.setText("");
                break;
        }

        // Repeats the SSID check from case 1, then chooses between the help panel and the scan
        // panel.
        if (IlnkConstant.crntNet == 1)//有wifi连接
        {
            tvSsid.setText((IlnkConstant.crntSSID != null) && (!IlnkConstant.crntSSID.isEmpty())
                    && (!IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>"))?
                    IlnkConstant.crntSSID:"");

            if (bShowHelp)
            {
                llScan.setVisibility(View.GONE);
                llHelp.setVisibility(View.VISIBLE);

                tvScan.setText(getString(R.string.wifi_sysconn_tips));
                // Opening help always starts at step 0.
                helpShow(0);
            }
            else
            {
                llHelp.setVisibility(View.GONE);

                tvScan.setText("");
            }
        }
    }

    /**
     * Reads the status string on the calling thread and sets the text on the UI thread, so it may
     * be called from any thread.
     */
    private void updateStatusUI()
    {
        int strId = AppUtils.getStatusStrID(mDevice);
        final String statusStr = getString(strId);

        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                tvScan.setText(statusStr);
            }
        });
    }

    /**
     * Builds a device from the formatted id with null name and password and adds it to the global
     * list as a one-element batch. It returns null without adding anything when buildDevice
     * returns null.
     */
    private IlnkDevice createAndAddDev(String did)
    {
        IlnkDevice ilnkDev = IlnkUtils.buildDevice(IlnkUtils.formatP2pID(did), null, null);
        if (ilnkDev != null) {
            List<IlnkDevice> mDevices = new ArrayList<>();
            mDevices.add(ilnkDev);
            IlnkService.gFriendsMgr.gDevlistAddDevs(mDevices);
        }

        return ilnkDev;
    }
    /**
     * Stops the search thread and drops the receiver before leaving, so neither touches the views
     * or the handler while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("pause----->");
        stopNodeSrchTh();

        isFront = false;
        LogUtils.log("bFirstEnter=" + isDevConnWaiting);

        unRegisteSvcReceiver();
        // dispType 0 keeps the text but hides llScan and clears every timer, so the progress timer
        // never runs in the background.
        tipsWaitConn(false, false, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // counter stops at 1, so only the first focus gain is logged.
        if ((hasFocus) && (counter < 1))
        {
            counter++;
            LogUtils.log("----------------->" + counter);
        }
    }

    /**
     * Holds at most one progress timer at a time, because tipsWaitConn clears it before adding a
     * new one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int progressVal = 0;

    /**
     * getConn and bConnected are only read in this class; updateProgress shows the timeout tip
     * unless both are true.
     */
    private boolean getConn = false;
    protected String appP2pID = null;

    private Observable<? extends Long> getTimerObservable() {
        // Emits 0, 1, 2, … with the first tick at once and then every 200 ms until disposed.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Each tick advances progressVal by one on the main thread, since the chain uses
     * observeOn(mainThread).
     */
    private DisposableObserver<Long> getTimerObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long aLong) {
                progressVal ++;
                updateProgress();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                XLog.e(TAG, " onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                XLog.d(TAG, " onComplete");
            }

        };
    }

    /**
     * Runs on the main thread for each timer tick; it returns early once the activity is finishing
     * so the views are not touched.
     */
    private synchronized void updateProgress() {
        if (isFinishing())
            return;
        // With the first tick at 0 ms, progressVal reaches 100 on the 100th tick, about 99 × 200
        // ms = 19.8 s after tipsWaitConn started it.
        if (progressVal >= 100) {
            disposables.clear();
            netUtils.stopScan();

            llScan.setVisibility(View.GONE);

            // llScan was just hidden; tipsWaitConn(true, false, 0) makes it visible again with the
            // new text and no spinner, and it starts no new timer.
            if ((!getConn) || (!bConnected))
            {
                tvScan.setText(getString(R.string.tips_apconned_isright));
                tipsWaitConn(true,false, 0);
            }
        }
    }

    /**
     * dispType 0 keeps the text, 1 shows searching, 2 shows connecting, and any other value clears
     * it. Showing with progress resets progressVal to 0 and replaces any timer with a new one. Hiding clears every
     * timer held in disposables.
     */
    private void tipsWaitConn(boolean bShowSelf, boolean bShowPrgs, int dispType)
    {
        LogUtils.log("bShowSelf=" + bShowSelf + ",bShowPrgs=" +bShowPrgs);

        // dispType 0 keeps the current text
        switch (dispType)
        {
            case 0:
                break;
            case 1:
                tvScan.setText(getString(R.string.tips_searching));
                break;
            case 2:
                tvScan.setText(getString(R.string.pppp_status_connecting));
                break;
            default:
                tvScan.setText("");
                break;
        }

        if (bShowSelf)
        {
            llScan.setVisibility(View.VISIBLE);
            if (bShowPrgs)
            {
                cpScan.setVisibility(View.VISIBLE);
                progressVal = 0;
                disposables.clear();
                disposables.add(getTimerObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(getTimerObserver()));
            }
            else
                cpScan.setVisibility(View.GONE);
        }
        else
        {
            llScan.setVisibility(View.GONE);
            disposables.clear();
        }
    }

    /**
     * Sends one video parameter pair to mDevice, so mDevice must be non-null when this runs.
     */
    private void cmdImgParamSet(int contra,int value)
    {
        AV_ParamSetBean mImgParam = new AV_ParamSetBean(contra, value);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, mImgParam);
    }
    /**
     * The two parameter sets go to mDevice, while the video control goes to the did and sit passed
     * in; toLiveSingleMonitor passes mDevice's own values, so all three reach the same device.
     */
    private void cmdDevVidCtrl(String did, int sit, int value)
    {
        IntegerBean vidBean = new IntegerBean();
        vidBean.setValue(value);

        cmdImgParamSet(1, 2);

        cmdImgParamSet(7, 210);

        IlnkApiMgr.SynCmdSend(did, sit, IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL ,vidBean);
    }

    /**
     * Sends the phone's clock and zone to the device without waiting for a reply. For a zone at
     * UTC+8, getRawOffset is 28 800 000 ms, so tz becomes -28800. The daylight flag is 1 whenever
     * the zone uses DST at all, whether or not it is in effect now. NTP is sent as disabled.
     */
    private void cmdSyncDevTime(String did)
    {
        DatetimeBean para = new DatetimeBean();
        long now = System.currentTimeMillis() / 1000;

        TimeZone   tz   =   TimeZone.getDefault();
        LogUtils.log("sync TIME ZONE : " + ((tz.getRawOffset()/1000)*-1 ) + " " + tz.useDaylightTime());
        para.setNow((int)now);
        para.setTz((tz.getRawOffset()/1000)*-1 );
        para.setDaylight(tz.useDaylightTime()?1:0);
        para.setNtp_enable(0);
        para.setNtp_ser("time.windows.com");
        IlnkApiMgr.AsynCmdSend(did, 0, IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_TIME_SET, para);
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
    protected int getLayoutId() {
        return R.layout.aty_add_apconn;
    }

    @Override
    protected void initToolBar() {
    }
    /**
     * Network change events: 601 starts a search when the user was waiting for a device or else
     * clears the tips; 602 stops the search; 603 only shows a toast with the new state. All three
     * end with updateUI so the status text matches crntNet.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            case 601:
                LogUtils.log("直连页面网络1:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_open));
                tvWlnStatus.setText(getString(R.string.ft_tips_wifi_open));

                if (isDevConnWaiting)
                {
                    startNodeSrchTh();
                }
                else
                {
                    // dispType -1 clears the text and, with bShowSelf false, hides llScan and
                    // clears the timer.
                    tipsWaitConn(false, false, -1);
                }

                updateUI();
                break;
            case 602:
                LogUtils.log("直连页面网络2:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_close));
                stopNodeSrchTh();

                updateUI();
                tipsWaitConn(false, false, -1);
                break;
            case 603:
                LogUtils.log("直连页面网络3:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                String tips = getString(R.string.ft_tips_net_changed);
                // Any crntNet other than 0, 1 or 2 leaves the tip with the base text only.
                switch (IlnkConstant.crntNet) {
                    case 0:
                        tips += "," + getString(R.string.common_no_network_msg);
                        break;
                    case 1:
                        tips += "," + getString(R.string.ft_tips_wifi_open);
                        break;
                    case 2:
                        tips += "," + getString(R.string.ft_tips_cell_open);
                        break;
                }
                getContextDelegate().showToast(tips);
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * Only code 1003 for the same device id as mDevice is forwarded to the handler; the other
     * codes are only logged, or fill a bundle that is never sent, because bToMsg stays false.
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected  void onIlnkNotify(int what, Object para)
        {
            Bundle bd = new Bundle();
            // obtainMessage takes a message from the pool even when none is sent.
            Message msg = mHandler.obtainMessage();
            boolean bToMsg = false;
            IlnkDevice ilnkDev;

            switch (what)
            {
                case 1001:
                    ilnkDev = (IlnkDevice)para;
                    LogUtils.log("getNodeDev Fresh ---->"+(ilnkDev != null?ilnkDev.toString():"null"));
                    break;
                case 1003:
                    ilnkDev = (IlnkDevice)para;
                    LogUtils.log("getNodeDev Fresh ---->"+(ilnkDev != null?ilnkDev.toString():"null"));

                    // The id check keeps notifications about other devices from changing the state
                    // of the device shown here.
                    if ((mDevice != null) && (IlnkUtils.isSameId(mDevice.getDevId(), ilnkDev.getDevId())))
                    {
                        bd.putParcelable("data", ilnkDev);
                        msg.setData(bd);
                        msg.what = MSG_BD_DEV_UPDATE;

                        bToMsg = true;
                    }
                    break;
                case 1004:
                    ilnkDev = (IlnkDevice)para;
                    LogUtils.log("getNodeDev Candidate ---->"+(ilnkDev != null?ilnkDev.toString():"null"));
                    bd.putParcelable("data", ilnkDev);
                    msg.setData(bd);

                    break;
                case 1005:

                    ilnkDev = (IlnkDevice)para;
                    bd.putParcelable("data", (IlnkDevice)para);
                    msg.setData(bd);
                    LogUtils.log("getNodePush ---->"+(ilnkDev != null?ilnkDev.toString():"null"));
                    break;
            }

            if (bToMsg)
                mHandler.sendMessage(msg);
        }
    }

    /**
     * Registers on the application context, so unRegisteSvcReceiver must use the same context. The
     * null check on baseReceiver makes repeated onResume calls register only once.
     */
    private void registeSvcReceiver()
    {
        if (baseReceiver == null)
        {
            baseReceiver = new baseSvrReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
            Context context = getActivity().getApplicationContext();
            // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app.
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(baseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else if (context != null)
                context.registerReceiver(baseReceiver, intentFilter);
            else
                LogUtils.log("null==context---->");
            LogUtils.log("regist baseReceiver");
        }
    }

    private void unRegisteSvcReceiver()
    {
        if (baseReceiver != null)
        {
            Context context = getActivity().getApplicationContext();
            if (context != null)
                context.unregisterReceiver(baseReceiver);
            // Cleared even when the context was null, so the next onResume registers again.
            baseReceiver = null;
            LogUtils.log("unregist baseReceiver");
        }
    }

    /**
     * Picks the device whose id equals the current SSID and goes to live view only if it is
     * already online; otherwise mDevice is set and nothing else happens.
     */
    private void chkSsidDevFitOnline()
    {
        if ((IlnkConstant.crntSSID != null) && !IlnkConstant.crntSSID.isEmpty())
        {
            IlnkDevice ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID, -1);

            if (ilnkDev != null)
            {
                mDevice = ilnkDev;
                if (mDevice.isOnline())
                    toLiveSingleMonitor();
            }
        }
    }

    /**
     * Reacts to status changes of mDevice alone. For an offline device in status 11 it retries
     * with the stored password. On the first call tryTimes goes 0→1 and the session restarts; on
     * the second call it goes 1→2, and if the stored value is the default constant object the flow
     * gives up and goes home with DeviceFrag.tryPwdTimes set to 3.
     */
    private void bdDevStatusUpdatePrc(IlnkDevice srcDevice)
    {
        if ((mDevice != null) && (IlnkUtils.isSameId(srcDevice.getDevId(), mDevice.getDevId())))
        {
            if (!mDevice.isOnline())
            {
                LogUtils.log("tryTimes--->" + tryTimes + ",status=" + mDevice.getStatus() + ",ilnkp2p=" + IlnkService.isIlnkP2pIsOk());
                if (mDevice.getStatus() == 11)//need get pwd mannually
                {
                    String did = IlnkUtils.formatP2pID(mDevice.getDevId());
                    // Passwords are stored under the formatted id, and the default password is the
                    // fallback when none is stored.
                    String savedPwd = SharedPreferencesUtil.getStringData(getActivity(), did, IlnkConstant.DEFAULT_DEV_PWD);
                    mDevice.setPwd(savedPwd);

                    tryTimes ++;
                    if ((tryTimes > 1) && (savedPwd == IlnkConstant.DEFAULT_DEV_PWD))
                    {
                        mDevice.setReConnTimes(0);

                        // Stops the progress timer before leaving so its tick can't run against
                        // this screen after the jump to the main tab.
                        disposables.clear();
                        DeviceFrag.tryPwdTimes = 3;
                        toTabMainAty();

                        return;
                    }

                    // Restarts the session with the password just set, saves the updated device to
                    // the global list, then deletes the stored entry so a later try falls back to
                    // the default.
                    IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
                    IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
                    SharedPreferencesUtil.delStringData(getActivity(), did);

                    LogUtils.log(tryTimes + "--->"+did+" savedpwd,"+mDevice);
                }
                updateStatusUI();
            }
        }
    }

    /**
     * Sets up the window, the handler and the listeners before the spinner and ad list, because
     * the spinner callback and showDevLst depend on the handler and adapters being ready.
     */
    @Override
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Drops fullscreen and no-limits layout so the layout sits below the status bar.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        netUtils = new IlnkNetUtils(this);

        // Must come before any code path that posts to mHandler, such as a search started from
        // onResume.
        initHandle();
        ivBack.setOnClickListener(this);
        rlAccessDev.setOnClickListener(this);
        btnConnAP.setOnClickListener(this);

        rlPwrOn.setOnClickListener(this);
        rlApMode.setOnClickListener(this);
        rlApConn.setOnClickListener(this);
        rlConnOk.setOnClickListener(this);

        ivDevSrch.setOnClickListener(this);
        btnCfgDevWifi.setOnClickListener(this);
        btnSetPhnWifi.setOnClickListener(this);
        btnLiveStream.setOnClickListener(this);
        btnBckHome.setOnClickListener(this);

        instance = this;

        // The adapter wraps spnrList itself, which is why that list is only ever mutated in place.
        spnrAdapter = new SpnrAdapter(this, android.R.layout.simple_spinner_item, spnrList);
        spnrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrDevs.setAdapter(spnrAdapter);

        // Selecting an id makes it the current device, registering a new device when the id is
        // unknown.
        spnrDevs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String did = spnrAdapter.getItem(position);
                LogUtils.log("did="+did);

                IlnkDevice ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
                if (ilnkDev == null)
                    ilnkDev = createAndAddDev(did);
                mDevice = ilnkDev;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Keeps the spinner visible when the selection is cleared.
                parent.setVisibility(View.VISIBLE);
            }
        });

        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads another ad only when no load is in flight, the list is idle, and it can't
                // scroll further down (canScrollVertically(1) false).
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.canScrollVertically(1)) {
                    mIsLoading = true;
                    mADManager.loadAd();
                }
            }
        });
        initData();
    }

    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    /**
     * Starts the feed ad load on entry. Each loaded ad is inserted at position 0, and a success or
     * failure both re-enable paging through mIsLoading.
     */
    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView ad) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int adViewCount = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:"+itemCount+"==="+adViewCount);

                // Records position 0 for this ad view in the adapter's map before inserting it, so
                // the adapter can locate the ad by position.
                mAdapter.mAdViewPositionMap.put(ad, 0);
                mAdapter.addADViewToPosition(0, ad);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(ad);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(AdError error) {
                Log.e(TAG, "返回错误:" + error.getMessage()+"==="+error.getCode());
                mIsLoading = false;
            }

            @Override
            public void onAdClose(UNADFeedAdView ad) {
                Log.e(TAG,"onAdClose");
            }

            @Override
            public void onAdClicked(UNADFeedAdView ad) {

            }

            @Override
            public void onAdOpen(UNADFeedAdView ad) {

            }
        });
        mADManager.loadAd();
    }

    private void initHandle()
    {
        // Runs on the main looper, so each branch may touch views directly.
        mHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int type = msg.what;
                switch (type)
                {
                    case MSG_ACTION_WAIT_DEVCONN:
                        getContextDelegate().hideLoadDialog();
                        chkSsidDevFitOnline();
                        break;
                    case MSG_BD_DEV_UPDATE:
                        // The bundle key "data" matches what baseSvrReceiver puts in for code
                        // 1003.
                        IlnkDevice srcDevice = msg.getData().getParcelable("data");
                        if (srcDevice != null)
                            bdDevStatusUpdatePrc(srcDevice);

                        break;
                    case MSG_REFRESH_SEARCHEDDEVS:
                        // The search thread may send this after the user has left; the finishing
                        // check skips UI work in that case.
                        if (!isFinishing())
                        {
                            tipsWaitConn(false, false, 0);
                            showDevLst();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Shows the device count and list when spnrList has entries; otherwise it shows the no-node
     * tip without a spinner. With exactly one entry that entry becomes mDevice, so the buttons
     * work without a manual choice.
     */
    private  void showDevLst()
    {
        if ((spnrList != null) && (spnrList.size() > 0))
        {
            tvDevStatus.setText(getString(R.string.searched_dev) + " " + spnrList.size());
            llDev.setVisibility(View.VISIBLE);
        }
        else
        {
            tvScan.setText(getString(R.string.ft_tips_nop2pnode_find));
            llDev.setVisibility(View.GONE);
            tipsWaitConn(true,false, 0);
        }
        spnrAdapter.notifyDataSetChanged();
        // Runs after the else branch too; an empty list has size 0 and skips it.
        if (spnrList.size() == 1)
        {
            String did = spnrAdapter.getItem(0);
            IlnkDevice ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
            if (ilnkDev == null)
                ilnkDev = createAndAddDev(did);
            mDevice = ilnkDev;
        }
    }
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            // Both the AP-row and the Wi-Fi button set the waiting flag before leaving, so that
            // onResume shows the connecting text on return; the search is stopped first so it
            // doesn't run while the picker is open.
            case R.id.devconn_rl_towifiset:
                isDevConnWaiting = true;
                stopNodeSrchTh();
                toConnApBySys();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.adddevdconn_rl_access:
            case R.id.adddevdconn_access:
                onAccessDev();
                break;
            case R.id.adddevconn_iv_search:
                startNodeSrchTh();
                break;

            case R.id.adddevconn_btn_bck:
                toTabMainAty();
                break;
            case R.id.adddevconn_btn_cfg:
                toSetDevWifi();
                break;
            case R.id.adddevconn_btn_wifi:
                isDevConnWaiting = true;
                stopNodeSrchTh();
                toConnApBySys();
                break;
            case R.id.adddevconn_btn_mon:
                toLiveSingleMonitor();
                break;
            case R.id.devadd_rl_pwron:helpShow(0);
                break;
            case R.id.devadd_rl_apmode:helpShow(1);
                break;
            case R.id.devadd_rl_apconn:helpShow(2);
                break;
            case R.id.devadd_rl_connok:helpShow(3);
                break;
        }
    }

    /**
     * Highlights step show (0–3) in blue, greys the other three and loads that step's help text;
     * any other value changes nothing.
     */
    private void helpShow(int show)
    {
        switch (show) {
            case 0:
                tvHelpStep1.setTextColor(getResources().getColor(R.color.text_blue));
                tvHelpStep2.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep3.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep4.setTextColor(getResources().getColor(R.color.text_gray));

                tvHelpContent.setText(getString(R.string.tips_dev_pwron));
                break;
            case 1:
                tvHelpStep1.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep2.setTextColor(getResources().getColor(R.color.text_blue));
                tvHelpStep3.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep4.setTextColor(getResources().getColor(R.color.text_gray));

                tvHelpContent.setText(getString(R.string.tips_dev_apmode));
                break;
            case 2:
                tvHelpStep1.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep2.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep3.setTextColor(getResources().getColor(R.color.text_blue));
                tvHelpStep4.setTextColor(getResources().getColor(R.color.text_gray));

                tvHelpContent.setText(getString(R.string.tips_dev_apconn));
                break;
            case 3:
                tvHelpStep1.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep2.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep3.setTextColor(getResources().getColor(R.color.text_gray));
                tvHelpStep4.setTextColor(getResources().getColor(R.color.text_blue));

                tvHelpContent.setText(getString(R.string.tips_dev_connok));
                break;
        }
    }
    /**
     * Flips the help mode and lets updateUI show the help panel or the scan panel for the new
     * value.
     */
    private void showHelp()
    {
        bShowHelp = !bShowHelp;
        updateUI();
    }

    /**
     * Chooses how to reach the device. On a P2P-id SSID it goes live when online, else it retries
     * the connection. On another SSID it searches the LAN. With no SSID it retries the device
     * already chosen, or asks the user to join a Wi-Fi network. Nothing happens until the service
     * is ready.
     */
    private void onAccessDev()
    {
        if (IlnkService.isReady())
        {
            if ((IlnkConstant.crntSSID != null) && (!IlnkConstant.crntSSID.isEmpty()) &&
                    (!IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>")))
            {
                LogUtils.log("存在连接-->" + IlnkConstant.crntSSID + ",mDevice=" + (mDevice != null ? mDevice.getDevId() : "null"));
                if (IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))
                {
                    IlnkDevice ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID, -1);
                    if (ilnkDev == null)
                        ilnkDev = createAndAddDev(IlnkConstant.crntSSID);
                    mDevice = ilnkDev;

                    // mDevice is non-null here only if buildDevice returned a device in
                    // createAndAddDev; a null result would fail at this call.
                    if (mDevice.isOnline())
                        toLiveSingleMonitor();
                    else
                        bdDevStatusUpdatePrc(mDevice);
                }
                else
                {
                    startNodeSrchTh();

                    // The text is set after startNodeSrchTh, which otherwise shows the searching
                    // string; with dispType 0, tipsWaitConn keeps this text and restarts the
                    // progress timer.
                    tvScan.setText(getString(R.string.lan_search));
                    tipsWaitConn(true, true, 0);
                }
            }
            else
            {
                if (mDevice != null)
                {
                    bdDevStatusUpdatePrc(mDevice);
                }
                else
                    getContextDelegate().showToast(getString(R.string.mobile_wificonn_nossid));
            }
        }
        else
        {
            LogUtils.log("IlnkService.isReady() is false");
        }
    }


    /**
     * The hardware back key is consumed here and goes to the main tab, so onBackPressed, and its
     * reset of isDevConnWaiting, does not run for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.log("------------------------->");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.log(IlnkConstant.crntSSID+",--->");

            getContextDelegate().hideLoadDialog();
            toTabMainAty();

            return true;  // 拦截事件传递,从而屏蔽back键
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached through the toolbar back icon. It clears the waiting flag, jumps to the main tab,
     * and then lets the default handling finish this activity.
     */
    @Override
    public void onBackPressed()
    {
        LogUtils.log(IlnkConstant.crntSSID+",isDevConnWaiting="+isDevConnWaiting);
        isDevConnWaiting = false;
        getContextDelegate().hideLoadDialog();
        toTabMainAty();
        super.onBackPressed();
    }

    /**
     * Leaves the add flow by clearing both flow flags and returning to the main tab.
     */
    private void toTabMainAty()
    {
        LogUtils.log("goto TabMainActivity");

        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;

        Intent intent = new Intent(this, TabMainActivity.class);
        // With CLEAR_TOP, when TabMainActivity is already in the task, the activities above it,
        // this one among them, are finished and that instance is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Passes the chosen device and its online state to the Wi-Fi setup screen; a session restart
     * is requested first if it is offline. The online value is read after that request.
     */
    private void toSetDevWifi()
    {
        if (mDevice != null)
        {
            if (!mDevice.isOnline())
                IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);

            Bundle bd = new Bundle();
            bd.putParcelable("key_dev_info", mDevice);
            bd.putBoolean("key_dev_online", mDevice.isOnline());
            getContextDelegate().gotoActivity(SetWifiAty.class, bd);
        }
        else
        {
            getContextDelegate().showToast(getString(R.string.str_select_one));
        }
    }

    /**
     * Clears the waiting flags, then syncs the device time and sends the video commands before
     * starting live view. key_is_monitor is true and key_dev_type comes from
     * AppUtils.getDevTypeByDev.
     */
    private void toLiveSingleMonitor()
    {
        isDevConnWaiting = false;
        IlnkConstant.isOnDevAddByApConn = false;

        getContextDelegate().hideLoadDialog();

        if (mDevice != null)
        {
            if (!mDevice.isOnline())
                IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);

            LogUtils.log("LiveSingleMjAty did= " + mDevice.toString());
            // The time sync is sent without waiting for a reply, so live view may start before the
            // device has applied it.
            cmdSyncDevTime(mDevice.getDevId());
            cmdDevVidCtrl(mDevice.getDevId(), mDevice.getSit(), 1);

            Bundle bd = new Bundle();
            bd.putParcelable("key_dev_info", mDevice);
            bd.putBoolean("key_dev_online", mDevice.isOnline());
            int type = AppUtils.getDevTypeByDev(mDevice);

            Intent intent = new Intent(AddDevByApConnAty.this, LiveSingleMjAty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bd.putInt("key_dev_type", type);
            bd.putBoolean("key_is_monitor", true);
            intent.putExtras(bd);
            startActivity(intent);
        }
        else
        {
            getContextDelegate().showToast(getString(R.string.str_select_one));
        }
    }

    /**
     * Adds a found node to searchDevs once per id, comparing with isSameId. When the phone is on
     * an AP named by a P2P id, the password stays null; otherwise the stored one for the formatted
     * id is used, falling back to the default.
     */
    private void pushNode2AddList(int type, String did, String devName, int onLine)
    {
        IlnkDevice IlnkDev;
        if (searchDevs == null)
            searchDevs = new ArrayList<>();
        if ((searchDevs != null) && (searchDevs.size() > 0))
        {
            for (IlnkDevice dev : searchDevs)
            {
                if (IlnkUtils.isSameId(did, dev.getDevId()))
                {
                    LogUtils.log("repeated did "+did);
                    return;
                }
            }
        }

        String nodeDID = IlnkUtils.formatP2pID(did);
        String savedPwd = null;
        if ((IlnkConstant.crntSSID == null) || IlnkConstant.crntSSID.isEmpty() ||
                !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))
            savedPwd = SharedPreferencesUtil.getStringData(AddDevByApConnAty.this, nodeDID, IlnkConstant.DEFAULT_DEV_PWD);
        IlnkDev = IlnkUtils.buildDevice(nodeDID, null, savedPwd);
        if (IlnkDev != null)
        {
            LogUtils.log(nodeDID+" savedpwd,"+IlnkDev);
            // The node name passed in is stored as the device's MAC address field.
            IlnkDev.setMacAddr(devName);
            IlnkDev.setShareable(true);
            IlnkDev.setReConnTimes(0);
            IlnkDev.setAutoConn(5);

            searchDevs.add(IlnkDev);
            LogUtils.log("add did "+did);
        }
    }

    /**
     * Adds the formatted id to spnrList unless isSameId matches an entry already there, so
     * duplicates from one search round are dropped.
     */
    private void pushNode2DevList(String did)
    {
        if (spnrList == null)
            spnrList = new ArrayList<>();
        if ((spnrList != null) && (spnrList.size() > 0))
        {
            for (String key : spnrList)
            {
                if (IlnkUtils.isSameId(did, key))
                {
                    LogUtils.log("repeated did "+did);
                    return;
                }
            }
        }

        String nodeDID = IlnkUtils.formatP2pID(did);
        this.spnrList.add(nodeDID);
        LogUtils.log("add did "+did);
    }

    /**
     * Runs on the search thread. Both lists are cleared and refilled on the UI thread afterwards,
     * so the spinner holds only this round's results. The refresh message is posted even when nothing is found, so the UI can
     * show the no-node text.
     */
    private boolean searchNodeOnLan()
    {
        boolean bOk = false;
        P2pNodeBase[] nodes = new P2pNodeBase[8];
        // The node count passed, 8, matches the capacity of nodes, and the return value is used as
        // the number of filled entries.
        int nodeNum = IlnkApiMgr.DevSearch(8, 3, nodes);

        LogUtils.log("onSearchResult :"+nodeNum);

        final List<String> foundDids = new ArrayList<>();
        int devsCount = 0;

        if (nodeNum > 0)
        {
            for (int i = 0; i < nodeNum; i++)
            {
                String did = nodes[i].getsID().trim();
                did = IlnkUtils.formatP2pID(did);

                // Ids that fail the P2P format check after formatting are dropped and not counted.
                if (IlnkUtils.isP2pIDLegal(did))
                {
                    foundDids.add(did);

                    devsCount++;
                }
            }
        }

        if (devsCount > 0)
            bOk = true;

        // The lists are changed only on the main thread because spnrAdapter reads spnrList there;
        // foundDids is a local copy, so the worker thread never touches the shared lists.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if (searchDevs == null)
                    searchDevs = new ArrayList<>();
                if (spnrList == null)
                    spnrList = new ArrayList<>();
                searchDevs.clear();
                spnrList.clear();
                for (String found : foundDids)
                    pushNode2DevList(found);
            }
        });

        // Sent after the post above on the same main-looper queue, so showDevLst runs only after
        // the lists have been refilled.
        if (!isFinishing())
            mHandler.sendEmptyMessage(MSG_REFRESH_SEARCHEDDEVS);

        return bOk;
    }

    private Thread nodeSrchTh;
    private boolean nodeSrchThRunFlag = true;
    /**
     * Returns a new search thread only when none is held; otherwise it returns the held one, which
     * may have already run.
     */
    protected Thread getNodeSrchTh()
    {
        if ( nodeSrchTh == null)
        {
            return new Thread() {
                @Override
                public void run()
                {
                    searchNodeOnLan();
                }
            };
        }
        return nodeSrchTh;
    }

    /**
     * Stopping first clears nodeSrchTh, so a fresh thread is created and started on each call, and
     * each call restarts the progress timer with the searching text.
     */
    public void startNodeSrchTh()
    {
        stopNodeSrchTh();

        if ((nodeSrchTh == null) || !nodeSrchThRunFlag) {
            LogUtils.log("start node search---->");
            tipsWaitConn(true, true, 1);

            nodeSrchThRunFlag = true;
            nodeSrchTh = getNodeSrchTh();
            // The thread from getNodeSrchTh is new here, so isAlive is false and start runs once
            // per thread.
            if(!nodeSrchTh.isAlive())
                nodeSrchTh.start();
        }
    }

    /**
     * Called on the main thread, so it blocks the UI for at most 150 ms while the thread is alive.
     * searchNodeOnLan doesn't read nodeSrchThRunFlag, so the join only waits and a search still
     * running keeps going.
     */
    public void stopNodeSrchTh()
    {
        if(nodeSrchTh == null)
            return;

        if (nodeSrchTh.isAlive()) {
            try {
                nodeSrchThRunFlag = false;
                nodeSrchTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Dropping the reference lets startNodeSrchTh build a new thread even if the old one is
        // still finishing.
        nodeSrchTh = null;

        tipsWaitConn(false, false, -1);
    }
}
