/*
 * Runs Bluetooth network setup for a camera: the user enters a Wi-Fi SSID and password, the screen
 * finds a nearby Bluetooth device whose name passes the P2P ID check, connects to it over GATT,
 * and writes the credentials as JSON in 10-character chunks. onWifiSave builds the payload and
 * calls bleSearchStart. That method either picks a single matching bonded device or runs classic
 * discovery, and mBluetoothReceiver collects the results. onItemClick and the config button then
 * call bleConnStart. onServicesDiscovered writes the first chunk, and each onCharacteristicWrite
 * sends the next one. After that, service notifications and P2P broadcasts, routed through
 * mP2PHandler, detect the device coming online and lead to the main tab. The fields
 * needW2Ble/posW2Ble, bleTagDev and one RxJava interval timer in disposables are shared by all
 * these steps, and that timer drives both the progress text and the timeouts.
 */
package com.v99.cam.ui.aty.device;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanviren.IlnkService;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.adapter.ChooseAdapter;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.bean.BleChosaleBean;
import com.v99.cam.ui.aty.TabMainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过蓝牙配网来增加设备
 */
public class AddDevByBleAty extends BaseMyAty implements AdapterView.OnItemClickListener {

    /**
     * Message code that baseSvrReceiver posts to mP2PHandler when the service reports notify type
     * 1003; the Bundle key "data" carries the updated IlnkDevice.
     */
    private static final int MSG_NODE_DEV_FRESH = 20001;
    private static final int MSG_GET_LEGAL_BLEDEVICE = 20002;
    private static final int MSG_GET_ILILEGAL_BLEDEVICE = 20003;

    /**
     * Message code for P2P broadcasts forwarded by the callback from getP2PCallBack; the Bundle
     * holds "type" and the P2pNodeBase under "data".
     */
    private static final int MSG_DEV_BROADCAST = 11111;

    private boolean bBleDevGet = false;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult matches the
     * literal 10101, so the two values must stay equal.
     */
    private int PERMISSION_REQUEST_COARSE_LOCATION = 10101;
    /**
     * Service/characteristic UUID pairs for the two device families; the GATT callbacks use the TX
     * pair when the target's Bluetooth name starts with "T" and the BK pair otherwise. Both pairs
     * currently hold the same strings, so either choice resolves to the same service and
     * characteristic.
     */
    private String BLE_SERVICE_BK = "0000aaaa-0000-1000-8000-00805f9b34fb";
    private String BLE_WRITE_BK = "0000bbb0-0000-1000-8000-00805f9b34fb";
    private String BLE_SERVICE_TX = "0000aaaa-0000-1000-8000-00805f9b34fb";
    private String BLE_WRITE_TX = "0000bbb0-0000-1000-8000-00805f9b34fb";

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_ble;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    /**
     * Stops any prompt sound, disposes the progress/timeout timer, cancels discovery and
     * unregisters mBluetoothReceiver, so a search doesn't keep running while the screen is paused.
     * onResume does not restart it; the user has to start the search again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("---->");
        stopCameraSoundPlayer();
        disposablesStop();

        bleSearchStop(true);
    }

    /**
     * Views injected by ButterKnife from aty_add_ble; they stay null until binding has run, which
     * is why some paths check tvScan for null before using it.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.addble_lstvw_ble)
    ListView lvBle;
    @BindView(R.id.addble_ll_ble)
    View llBle;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.ble_ll_wifiinf)
    View lyWifiInf;

    @BindView(R.id.ble_tv_ssid)
    TextView tvSSID;
    /**
     * Shows the SSID; clicking it (or tvSSID) stops the search and opens the system Wi-Fi picker
     * instead of allowing free editing.
     */
    @BindView(R.id.ble_et_ssid)
    TextView etSSID;
    @BindView(R.id.ble_btn_wifisave)
    Button btnWifiSave;
    /**
     * Starts the GATT connection and credential write for bleTagDev; onItemClick makes it visible
     * and enabled, and it is disabled again as soon as configuration starts.
     */
    @BindView(R.id.addble_btn_cfgwifi)
    Button btnCfg;
    @BindView(R.id.et_psk)
    XEditText etPSK;
    @BindView(R.id.ble_tv_wifitips)
    TextView tvWifiTips;

    /**
     * Progress ring and status text for search and configuration, updated by the timer observers
     * and by tipsWaitConn.
     */
    @BindView(R.id.pb_scan) CircularProgressBar cpScan;
    @BindView(R.id.pb_tv_scan)TextView tvScan;

    /**
     * Container of the progress ring and status text; tipsWaitConn shows it and updateProgress
     * hides it.
     */
    @BindView(R.id.ll_scan)  LinearLayout llScan;

    /**
     * Recycler list that only ever holds feed ad views, because mNormalDataList starts empty and
     * nothing in this screen adds normal items.
     */
    @BindView(R.id.rv_ad) RecyclerView rvAd;

    /**
     * Guards mBluetoothReceiver registration so BleRcvReg registers it at most once and
     * BleRcvUnReg only unregisters what was registered.
     */
    private boolean bBleReg = false;
    private int rescanNmb = 0;
    private CustomAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    public static final int AD_COUNT = 1;
    public static int FIRST_AD_POSITION; // 第一条广告的位置
    public static int ITEMS_PER_AD = 5; // 每间隔5个Item后放置一条广告
    public static final int ITEMS_COUNT = 0; // 初始化页面时列表项目的个数

    /**
     * Starts true so the scroll listener doesn't request a second ad while the first load is still
     * pending; it is cleared in both onAdLoaded and onAdFailed.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();


    /**
     * Adapter over bleDevList; the ListView only reflects changes to that list after bleDevLstShow
     * calls notifyDataSetChanged.
     */
    private ChooseAdapter bleAdpt;
    /**
     * Obtained lazily in bleSearchStart; getDefaultAdapter returns null on hardware without
     * Bluetooth, so bleSearchStop checks for null before use.
     */
    private BluetoothAdapter bleAdapter;
    /**
     * Candidate devices whose names pass IlnkUtils.isP2pIDLegal. bleSearchStart clears it, then
     * fills it from bonded devices, and ACTION_FOUND appends to it without a duplicate check, so a
     * device reported twice appears twice.
     */
    private ArrayList<BleChosaleBean> bleDevList = new ArrayList<>();
    private ArrayList<BluetoothDevice> devBleList = new ArrayList<>();

    private int bleDevNmb = 0;
    /**
     * Device being configured. It is set when exactly one bonded or discovered candidate exists,
     * or by tapping a list row, and cleared by bleSearchStart and bleConnStop. Its Bluetooth name
     * is compared with P2P IDs to recognise the configured camera later.
     */
    private BluetoothDevice bleTagDev = null;
    private IlnkDevice  mDevice   = null;

    /**
     * Callback registered with IlnkService in initViewsAndEvents and removed in onDestroy; the
     * same instance must be used for both calls, which is why it is kept in a field.
     */
    protected SimpleIpcLibCallBack mP2pCallBack;
    /**
     * Handler created by initBaseHandler with no explicit Looper, so it delivers on the looper of
     * the thread that created it; receivers and callbacks post here to move UI work off their own
     * threads.
     */
    private Handler              mP2PHandler;

    private UNADFeedAd mADManager;

    /**
     * JSON credentials still to be sent and the offset of the next unsent character. A null
     * payload makes both GATT callbacks skip writing, and a payload is complete once posW2Ble
     * reaches its length.
     */
    private String needW2Ble;
    private int posW2Ble = 0;
    /**
     * At most one GATT client is kept open; it is closed before every new connectGatt and again in
     * onDestroy.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic bluetoothGattCharacteristic;

    /**
     * Turns service notify broadcasts into handler messages. Only notify type 1003 (device info
     * update) is forwarded; any other type leaves needReflash false, and the obtained Message is
     * dropped without being sent.
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int notifyType, Object obj)
        {
            boolean needReflash = false;
            Bundle b = new Bundle();
            Message msg = mP2PHandler.obtainMessage();

            LogUtils.log(notifyType + "，timeChk --->" + DateTimeUtil.getCommTimeStr4(SystemClock.elapsedRealtime()));
            switch (notifyType) {
                case 1003:
                    // 设备信息更新
                    needReflash = true;
                    // The notify payload is expected to be an IlnkDevice for type 1003; it is
                    // passed as a Parcelable so the handler can read it back with
                    // getParcelable("data").
                    IlnkDevice dev = (IlnkDevice) obj;
                    msg.what = MSG_NODE_DEV_FRESH;
                    b.putParcelable("data",dev);
                    msg.setData(b);
                    break;
            }

            if (needReflash)      //如果需要刷新，则把信息传递给UI主线程显示
                mP2PHandler.sendMessage(msg);
        }
    }

    /**
     * Created once by registeSvcReceiver and registered on the application context, so it has to
     * be unregistered on that same context, which onDestroy does.
     */
    private baseSvrReceiver baseReceiver;

    private void initP2PCallBack(SimpleIpcLibCallBack callBack) {
        this.mP2pCallBack = callBack;
    }

    /**
     * Builds a new callback object on every call, so the caller has to keep the returned reference
     * to be able to remove it from IlnkService later.
     */
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevStatus(String sID, int why, int status, DevStatusBean devStatus) {
                super.CB_DevStatus(sID, why, status, devStatus);
            }

            @Override
            public void CB_DevBroadcast(int nType, P2pNodeBase nodeBase) {
                super.CB_DevBroadcast(nType, nodeBase);

                LogUtils.log("CB_DevBroadcast:" + nodeBase.toString());
                // Broadcasts carrying this app's own P2P ID are ignored; every other node is
                // posted to mP2PHandler with its broadcast type.
                if (!IlnkUtils.isSameId(nodeBase.getsID(), IlnkService.p2pParam.getP2pID())){
                    Message msg = mP2PHandler.obtainMessage();
                    Bundle b = new Bundle();
                    msg.what = MSG_DEV_BROADCAST;
                    b.putInt("type", nType);
                    b.putParcelable("data",nodeBase);
                    msg.setData(b);
                    mP2PHandler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * Called from every onResume; the null check keeps a single registration across resumes. On
     * Android 13 and later it passes RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not
     * delivered to the receiver.
     */
    private void registeSvcReceiver(){
        if (baseReceiver == null){
            baseReceiver = new baseSvrReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getActivity().getApplicationContext().registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                getActivity().getApplicationContext().registerReceiver(baseReceiver, filter);
            LogUtils.log("regist baseReceiver");
        }
    }

    /**
     * Expects the receiver registered by registeSvcReceiver; Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that isn't registered. baseReceiver is not reset
     * here, so this runs once, from onDestroy.
     */
    private void unRegisteSvcReceiver(){
        // 取消注册的广播监听器
        getActivity().getApplicationContext().unregisterReceiver(this.baseReceiver);
        LogUtils.log("unregist baseReceiver");
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.dev_bleconn);
    }

    /**
     * Sets up the window (not fullscreen, screen kept on during a long search, keyboard hidden),
     * wires the click listeners, registers the P2P callback, creates mP2PHandler, binds the device
     * list and sets up the ad list.
     */
    @Override
    protected void initViewsAndEvents() {
        LogUtils.log("初始化----->");
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Clears FLAG_FULLSCREEN through the attributes object and writes it back, then drops
        // FLAG_LAYOUT_NO_LIMITS so the layout stays inside the system bars.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnWifiSave.setOnClickListener(this);
        etSSID.setOnClickListener(this);
        tvSSID.setOnClickListener(this);


        this.initP2PCallBack(this.getP2PCallBack());
        IlnkService.addP2PAppCallBack(mP2pCallBack);

        // Creates mP2PHandler, which both the P2P callback and baseSvrReceiver post their messages
        // to.
        initBaseHandler();
        lvBle.setOnItemClickListener(this);
        bleAdpt = new ChooseAdapter<BleChosaleBean>(this, bleDevList);
        lvBle.setAdapter(bleAdpt);

        btnCfg.setOnClickListener(this);
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        // Loads another ad only when no load is pending, scrolling has stopped, and
        // canScrollVertically(1) is false, meaning the list is already at its bottom.
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(
                    RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!mIsLoading && newState ==
                        RecyclerView.SCROLL_STATE_IDLE &&
                        !recyclerView.canScrollVertically(1)) { //表示不能再向下滑动
                    mIsLoading = true;
                    mADManager.loadAd(); // 防止滑动一次重复请求广告
                }
            }
        });

        // 初始化广告列表
        initData();
    }

    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    /**
     * Creates the feed ad manager with a listener that inserts each loaded ad at the top of rvAd,
     * then requests the first ad right away.
     */
    private void initNativeExpressAD() {
        String appCode = "YOUR_AD_UNIT_ID";
        mADManager = new UNADFeedAd(getActivity(),
                appCode, new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView ad) {
                // 获取广告成功回调方法,加载广告后会回调此方法
                mIsLoading = false;

                // 记录当前的总数据
                int currentItemCount = mAdapter.getItemCount();

                int currentADCount = mAdViewList.size();

                Log.e(TAG,"onAdLoaded:"+ currentItemCount + "===" + currentADCount);

                //加入此条广告，放在列表顶部
                mAdapter.mAdViewPositionMap.put(ad, 0);
                mAdapter.addADViewToPosition(0, ad);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(ad);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onAdFailed(AdError errorCode) {
                // 记载广告失败回调方法，返回的错误信息可以通过getCode()和getMessage()函数获取
                Log.e(TAG, "返回错误:" + errorCode.getMessage() + "===" + errorCode.getCode());
                // Clearing the loading flag on failure lets the next scroll to the bottom retry
                // the request.
                mIsLoading = false;
            }

            @Override
            public void onAdClicked(UNADFeedAdView ad) {
                // 广告被点击回调方法
            }

            @Override
            public void onAdClose(UNADFeedAdView ad) {
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onAdOpen(UNADFeedAdView ad) {
                // 广告被打开回调
            }
        });

        mADManager.loadAd();
    }

    /**
     * Every click first stops any prompt sound. The SSID views open the system Wi-Fi picker, the
     * save button starts a search, and the config button starts writing credentials to the chosen
     * device.
     */
    @Override
    protected void onClickView(View v) {
        stopCameraSoundPlayer();

        switch (v.getId()) {
            case R.id.ble_btn_wifisave:
                onWifiSave();
                break;
            case R.id.ble_et_ssid:
            case R.id.ble_tv_ssid:
                isDevConnWaiting = true;    //标识设备将断开连接
                // Discovery is cancelled and the Bluetooth receiver unregistered before leaving
                // for the system picker; when the user returns, onResume calls updateUI to pick up
                // the new SSID.
                bleSearchStop(true);
                toConnApBySys();
                break;

            case R.id.addble_btn_cfgwifi:
                // Both SSID and password must be non-empty; otherwise only a toast is shown and no
                // state changes.
                if (etSSID.getText().toString().isEmpty() || etPSK.getText().toString().isEmpty()){
                    getContextDelegate().showToast(getString(R.string.tips_empty_ssid));
                    break;
                }else{
                    String ssid = etSSID.getText().toString().trim();
                    String pwd  = etPSK.getText().toString().trim();
                    // Saved under fixed keys so updateUI can refill the password the next time the
                    // same SSID is current.
                    SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", ssid);
                    SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", pwd);

                    // Payload written to the device over GATT. JSONObject.put only throws for a
                    // null name or non-finite numbers, so with string values the catch block is
                    // not reached.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ssid", ssid);
                        json.put("password", pwd);
                        json.put("openid", "123456789");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Resetting the offset makes the next transfer start at the first character of
                    // the new payload.
                    needW2Ble = json.toString();
                    posW2Ble = 0;

                    // bleConnStart does nothing for a null device, so this only connects if a
                    // target was chosen or picked automatically.
                    bleConnStart(bleTagDev);
                    // The button stays disabled for the rest of this attempt; only onItemClick
                    // enables it again, so a second connection can't be started while configuring.
                    btnCfg.setEnabled(false);
                    btnCfg.setTextColor(getResources().getColor(R.color.base_msg_color));
                }
                break;
        }
    }

    /**
     * Opens the system Wi-Fi network picker by its action string so the user can change networks
     * outside the app.
     */
    private void toConnApBySys(){
        Intent intent =   new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    /**
     * Hides the device list, validates and stores the credentials, builds the JSON payload, then
     * starts a Bluetooth search with a progress ring. The save button stays disabled until
     * bleDevLstShow or the non-progress branch of tipsWaitConn enables it again.
     */
    private void onWifiSave(){
        llBle.setVisibility(View.GONE);

        if (etSSID.getText().toString().isEmpty() || etPSK.getText().toString().isEmpty()){
            getContextDelegate().showToast(getString(R.string.tips_empty_ssid));
            // bShowSelf is false, so tipsWaitConn takes its last branch: it hides the ring, shows
            // the status text and clears any timer.
            tipsWaitConn(false, false, 0);
        }else{
            String ssid = etSSID.getText().toString().trim();
            String pwd  = etPSK.getText().toString().trim();
            SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", ssid);
            SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", pwd);

            JSONObject json = new JSONObject();
            try {
                json.put("ssid", ssid);
                json.put("password", pwd);
                json.put("openid", "123456789");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            needW2Ble = json.toString();
            posW2Ble = 0;

            // Starts a 100 ms search timer first. If bleSearchStart reaches discovery,
            // disposablesStart replaces it with a 200 ms one; if permission is still missing, this
            // first timer ends the search after about 10.1 s (tick 101 at 101 × 100 ms).
            tipsWaitConn(true, true, WAIT_MSG_ONSEARCHING);
            bleSearchStart();
            btnWifiSave.setEnabled(false);
            btnWifiSave.setTextColor(getResources().getColor(R.color.base_msg_color));
        }
    }

    /**
     * Registers the one receiver once per action filter; bBleReg keeps repeated searches from
     * stacking registrations.
     */
    private void BleRcvReg(){
        LogUtils.log("Bluetooth BleRcvReg");
        if (!bBleReg) {
            IntentFilter bluetoothFilterConn = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter bluetoothFilterDisConn = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            IntentFilter bluetoothFilterBond = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            IntentFilter bluetoothFilterFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            IntentFilter bluetoothFilterMode = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            IntentFilter bluetoothFilterState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            IntentFilter bluetoothFilterDiscorvery = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            registerReceiver(mBluetoothReceiver, bluetoothFilterConn);
            registerReceiver(mBluetoothReceiver, bluetoothFilterBond);
            registerReceiver(mBluetoothReceiver, bluetoothFilterFound);
            registerReceiver(mBluetoothReceiver, bluetoothFilterMode);
            registerReceiver(mBluetoothReceiver, bluetoothFilterState);
            registerReceiver(mBluetoothReceiver, bluetoothFilterDiscorvery);
            bBleReg = true;
        }
    }

    /**
     * One unregisterReceiver call removes every filter the receiver was registered with.
     */
    private void BleRcvUnReg(){
        LogUtils.log("Bluetooth BleRcvUnReg");
        if (bBleReg) {
            unregisterReceiver(mBluetoothReceiver);
            bBleReg = false;
        }
    }

    /**
     * Returns true when scanning may start. On API 23 and later, if coarse location is not
     * granted, it prompts and returns false, and the search resumes from
     * onRequestPermissionsResult once the user grants it.
     */
    private boolean blePermissionChk(){
        int mPermissionRequestCode = PERMISSION_REQUEST_COARSE_LOCATION;
        LogUtils.log("1--permission requestCode=" + mPermissionRequestCode + ",sdkver=" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有 ACCESS_COARSE_LOCATION 权限
            int requestPermision = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtils.log("11--permission requestCode=" + mPermissionRequestCode + ",sdkver=" + Build.VERSION.SDK_INT + ",per=" + requestPermision);
            if (requestPermision != PackageManager.PERMISSION_GRANTED) {
                // 若不具有权限则向用户申请权限
                LogUtils.log("2--permission requestCode=" + mPermissionRequestCode);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
                return false;
            } else {
                // 若已经具有权限，则执行后续逻辑
                return true;
            }
        }
        return true;
    }

    /**
     * Resets the candidate state, registers the Bluetooth receiver and then looks for a target. If
     * exactly one bonded device has a legal P2P ID name, it connects to it directly with a 300 ms
     * config timer; with none or several, it starts classic discovery with a 200 ms search timer.
     */
    private void bleSearchStart(){
        bleDevNmb = 0;
        progressVal = 0;
        bleIsConn = false;
        bleDevList.clear();
        bleTagDev = null;

        BleRcvReg();

        if (blePermissionChk()) {
            if (bleAdapter == null) {
                bleAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // If Bluetooth is off, this asks the system to enable it with request code 1 and
            // returns without scanning.
            if (bleAdapter != null && !bleAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            } else {
                // Bonded devices are filtered by the P2P ID name check. With several matches, all
                // of them stay in bleDevList and discovery later appends more.
                Set<BluetoothDevice> bleDevices = bleAdapter.getBondedDevices();

                if (!bleDevices.isEmpty()) {
                    Iterator<BluetoothDevice> iterator = bleDevices.iterator();

                    while (iterator.hasNext()) {
                        BluetoothDevice bluetoothDevice = iterator.next();
                        if (IlnkUtils.isP2pIDLegal(bluetoothDevice.getName())) {
                            BleChosaleBean dev = new BleChosaleBean();
                            dev.setBleDev(bluetoothDevice);
                            bleDevList.add(dev);
                        }
                    }

                    if (bleDevList.size() > 0){
                        // A single bonded match skips discovery entirely: bleDevConn opens GATT,
                        // and onServicesDiscovered starts writing the payload prepared by
                        // onWifiSave.
                        if (bleDevList.size() == 1){
                            LogUtils.log("Bluetooth tagDevice get " + bleDevList.get(0).getBleDev());
                            bleTagDev = bleDevList.get(0).getBleDev();
                            bleDevConn(bleTagDev);
                            disposablesStart(DISPOSABLE_CFGWIFI);
                            return;
                        }else{
                            LogUtils.log("Bluetooth device has multi " + bleDevList.size());
                        }
                    }
                }

                // An ongoing discovery is cancelled first so startDiscovery begins a fresh scan.
                if (bleAdapter.isDiscovering()) {
                    LogUtils.log("Bluetooth cancelDiscovery");
                    bleAdapter.cancelDiscovery();
                }
                LogUtils.log("Bluetooth startDiscovery");
                bleAdapter.startDiscovery();
                disposablesStart(DISPOSABLE_SEARCHBLE);
            }
        }
    }

    /**
     * bSotpRcv chooses whether to also unregister mBluetoothReceiver. The discovery-finished
     * branch passes false because it runs inside that receiver; most other callers pass true.
     */
    private void bleSearchStop(boolean bSotpRcv){
        if (bleAdapter != null) {
            LogUtils.log("Bluetooth-device stop blesearch!-->bStopRcv=" + bSotpRcv + ",devBleList=" + devBleList.size());
            if (bleAdapter.isDiscovering()) {
                LogUtils.log("Bluetooth cancelDiscovery");
                bleAdapter.cancelDiscovery();
            }
        }
        if (bSotpRcv)
            BleRcvUnReg();
    }

    /**
     * Only request code 10101 is handled. On a grant the search is restarted; on a denial nothing
     * else happens here, and the search timer started by onWifiSave runs out on its own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.log("requestCode=" + requestCode);
        switch (requestCode) {
            case 10101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    bleSearchStart();
                break;
        }
    }

    /**
     * Formats the raw ID and adds a new device to the global device list. It returns null when
     * formatting fails or buildDevice gives no device, and in that case nothing is added.
     */
    private IlnkDevice createAndAddDev(String id){
        String id2 = IlnkUtils.formatP2pID(id);
        IlnkDevice dev = null;
        if (id2 != null){
            dev = IlnkUtils.buildDevice(id2, null, null);
            if (dev != null) {
                List<IlnkDevice> List = new ArrayList<>();
                List.add(dev);
                IlnkService.gFriendsMgr.gDevlistAddDevs(List);
            }
        }
        return dev;
    }
    /**
     * Rejects IDs that fail the P2P ID check with a toast; otherwise it marks the device shareable
     * and adds it through devicesAdd.
     */
    private void addP2pNode(IlnkDevice dev){
        if (!IlnkUtils.isP2pIDLegal(dev.getDevId())) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        dev.setShareable(true);

        List<IlnkDevice> List = new ArrayList<>();

        List.add(dev);
        this.devicesAdd(List);
    }

    /**
     * Resets reconnect counters and sets auto-connect to 5 on each device. Only if gDevlistAddDevs
     * reports more than zero added does it post event 110 with the list and event 120, and
     * remember the first device; an empty list does nothing.
     */
    private void devicesAdd(List<IlnkDevice> devicesList) {
        if (!devicesList.isEmpty()) {
            LogUtils.log("post event : EVENT_DEV_ADD --> " + devicesList.size());

            String devId = "";
            for (IlnkDevice dev : devicesList) {
                // substring(0, 3) needs every device ID to be at least three characters long.
                devId = dev.getDevId().substring(0, 3);
                dev.setReConnTimes(0);
                dev.setAutoConn(5);
            }

            if (IlnkService.gFriendsMgr.gDevlistAddDevs(devicesList) > 0) {
                postEdwinEvent(110,devicesList);
                postEdwinEvent(120);
                this.mDevice = devicesList.get(0);
            }
        }
    }

    /**
     * Collects Bluetooth discovery results and decides what happens when discovery finishes;
     * connection, disconnection and bond-state actions are only logged.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("get mBluetoothReceiver-->" + action);

            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
                //断开连接的广播
                LogUtils.log("get ACTION_ACL_DISCONNECTED-->" + action);
            }
            if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
                //连接的广播
                LogUtils.log("get ACTION_ACL_CONNECTED-->" + action);
            }

            // Only devices with a non-empty name that passes the P2P ID check become candidates,
            // and the status line shows the latest one found. The return ends handling for every
            // named ACTION_FOUND.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //刚开始搜索到的设备
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String devName;
                if (bluetoothDevice != null && (devName = bluetoothDevice.getName()) != null
                        && !devName.isEmpty()) {
                    LogUtils.log("Bluetooth--->" + bluetoothDevice.toString() + "," + bluetoothDevice.getName() + "," + (bleTagDev != null ? "tagExist":"null") +",isP2pID="+ IlnkUtils.isP2pIDLegal(devName) );

                    if (IlnkUtils.isP2pIDLegal(devName)) {
                        LogUtils.log("Bluetooth-device--->add " + devName);
                        BleChosaleBean bleItem = new BleChosaleBean();
                        bleItem.setBleDev(bluetoothDevice);
                        bleItem.setName(devName);
                        bleDevList.add(bleItem);
                        if (tvScan != null)
                            tvScan.setText(getString(R.string.bledev_found) + " " + devName);
                    }else{
                        LogUtils.log("Bluetooth-device--->" + bluetoothDevice.toString() + "," + bluetoothDevice.getName());
                    }
                    return;
                }
            }
            //搜索完成
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                int devFlag = 0;
                if (bleDevList.size() == 0 && bleTagDev == null) {
                    LogUtils.log("ble-device--->no valid device found!!");
                }else{
                    LogUtils.log("Bluetooth--->" + bleDevList.size() + " valid device found!!");
                    if (bleTagDev != null) {
                        LogUtils.log("Bluetooth--->already selected " + bleTagDev.getName());
                        return;
                    }
                    playCameraSound(PLAY_BLE_FOUND);
                    // A single candidate is selected automatically. If the phone's current SSID is
                    // itself a legal P2P ID matching that device's name, the device is added to
                    // the list when unknown, or an immediate online check runs when it is known
                    // but offline.
                    if (bleDevList.size() == 1) {
                        LogUtils.log("Bluetooth--->" + bleDevList.get(0).getBleDev().getName());
                        bleTagDev= bleDevList.get(0).getBleDev();
                        if ((IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))){
                            if (IlnkUtils.isSameId(IlnkConstant.crntSSID, bleTagDev.getName())){
                                LogUtils.log("now the ssid is the same as Bluetooth ");
                                IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, IlnkConstant.crntSSID,-1);
                                if (dev == null){
                                    dev = IlnkUtils.buildDevice(IlnkConstant.crntSSID);
                                    if (dev != null)
                                        addP2pNode(dev);
                                }else if (!dev.isOnline()){
                                    IlnkService.gFriendsMgr.nodeChkAtOnce();
                                }
                                devFlag = 1;
                            }else{
                                LogUtils.log("now the ssid is not the same as Bluetooth ");
                                devFlag=1;
                            }
                        }else{
                            devFlag = 1;
                        }
                    }else {
                        LogUtils.log("now the ssid is not the same as Bluetooth ");
                        devFlag=1;
                    }
                    bleDevLstShow();
                }
                // Discovery is stopped but the receiver stays registered. Clearing the timers
                // before tipsWaitConn makes it take its non-progress branch, which enables the
                // save button again as a "search again" action.
                bleSearchStop(false);
                disposablesStop();
                if (devFlag > 0){
                    tipsWaitConn(true, false, WAIT_MSG_SEARCH_OK);
                }else{
                    tipsWaitConn(true, false, WAIT_MSG_SEARCH_NO);
                }
            }
            else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                LogUtils.log("ble-device--->  ACTION_BOND_STATE_CHANGED="
                        + intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR));
            }
        }
    };

    /**
     * GATT events arrive on a Bluetooth binder thread, not the main thread. These callbacks carry
     * out the chunked credential write and add the device once the last chunk is acknowledged.
     */
    private BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.log("ble-device 连接成功=" + gatt.getDevice().getName());
                // discoverServices() is called inside this log string, so the log line can't be
                // removed without also stopping service discovery. getServices() read here is
                // normally still empty because discovery completes later in onServicesDiscovered.
                LogUtils.log("Bluetooth 连接成功 getDiscoveryService=" + gatt.discoverServices() + ","
                        + gatt.getDevice().getName() + "," + gatt.getServices().toString());
                List<BluetoothGattService> services = gatt.getServices();
                int idx = 0;
                for (BluetoothGattService service : services) {
                    LogUtils.log(idx + "-->" + service.getUuid());
                    idx++;
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect the GATT client is closed and discovery cancelled. If the payload
                // was not fully sent, only a log line records the abnormal disconnect; otherwise
                // the search is stopped and the Bluetooth receiver unregistered.
                LogUtils.log("ble-device 连接断开，重新连接=" + gatt.getDevice().getName());
                if (bluetoothGatt != null) {
                    gatt.close();
                    bluetoothGattCharacteristic = null;
                    LogUtils.log("Bluetooth cancelDiscovery");
                    bleAdapter.cancelDiscovery();
                }
                if (needW2Ble != null && posW2Ble < needW2Ble.length()) {
                    LogUtils.log("异常断开，请重置设备并重新配置");
                } else {
                    bleSearchStop(true);
                }
            }
        }

        // Each acknowledged write sends the next chunk. A failed status, a missing target or a
        // null payload stops the chain here, and the config timer then ends the attempt after its
        // roughly 30 s timeout.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.log("write....." + status);
            if (status != BluetoothGatt.GATT_SUCCESS || bleTagDev == null || needW2Ble == null) {
                return;
            }
            // Every character has been written and acknowledged, so the client is closed and the
            // device is registered under its Bluetooth name.
            if (posW2Ble >= needW2Ble.length()) {
                gatt.close();
                bleIsConn = false;
                IlnkDevice dev = IlnkUtils.buildDevice(gatt.getDevice().getName());
                addP2pNode(dev);
                return;
            }
            // 名称以T开头的设备使用TX的服务和特征值
            BluetoothGattService service;
            if (bleTagDev.getName().startsWith("T")) {
                service = gatt.getService(UUID.fromString(BLE_SERVICE_TX));
            } else {
                service = gatt.getService(UUID.fromString(BLE_SERVICE_BK));
            }
            if (service != null) {
                LogUtils.log("service uuid=" + service.getUuid());
                String charUuid;
                if (bleTagDev.getName().startsWith("T")) {
                    charUuid = BLE_WRITE_TX;
                } else {
                    charUuid = BLE_WRITE_BK;
                }
                BluetoothGattCharacteristic writeChar = service.getCharacteristic(UUID.fromString(charUuid));
                if (writeChar != null) {
                    // 每次最多写入10个字符
                    int len = needW2Ble.length() - posW2Ble;
                    if (len > 10) {
                        len = 10;
                    }
                    String chunk = needW2Ble.substring(posW2Ble, posW2Ble + len);
                    LogUtils.log("write pos=" + posW2Ble + ",end=" + len);
                    writeChar.setValue(chunk);
                    gatt.writeCharacteristic(writeChar);
                    // The offset advances as soon as the write is issued; the next chunk waits for
                    // this write's callback because GATT allows only one outstanding write.
                    posW2Ble += len;
                } else {
                    LogUtils.log("no write char get " + charUuid);
                }
            }
        }

        // Once services are known, this writes the first chunk of the current payload, and
        // onCharacteristicWrite continues from posW2Ble. Nothing is written unless discovery
        // succeeded and both a target and a payload exist.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.log("status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS && bleTagDev != null && needW2Ble != null) {
                BluetoothGattService service;
                if (bleTagDev.getName().startsWith("T")) {
                    service = gatt.getService(UUID.fromString(BLE_SERVICE_TX));
                } else {
                    service = gatt.getService(UUID.fromString(BLE_SERVICE_BK));
                }
                if (service != null) {
                    LogUtils.log("service uuid=" + service.getUuid());
                    String charUuid;
                    if (bleTagDev.getName().startsWith("T")) {
                        charUuid = BLE_WRITE_TX;
                    } else {
                        charUuid = BLE_WRITE_BK;
                    }
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(charUuid));
                    if (characteristic != null) {
                        // 写入第一段，其余部分在onCharacteristicWrite中继续写入
                        int len = needW2Ble.length() - posW2Ble;
                        if (len > 10) {
                            len = 10;
                        }
                        String chunk = needW2Ble.substring(posW2Ble, posW2Ble + len);
                        LogUtils.log("write pos=" + posW2Ble + ",end=" + len);
                        characteristic.setValue(chunk);
                        gatt.writeCharacteristic(characteristic);
                        posW2Ble += len;
                    } else {
                        LogUtils.log("no write char get " + charUuid);
                    }
                } else {
                    LogUtils.log("service uuid=null");
                }
            }
        }
    };

    /**
     * Starts the single dots/timeout timer: 200 ms per tick for a search and 300 ms for
     * configuration. The observer ends after tick 101, which is about 20.2 s for a search and 30.3
     * s for configuration. Any previous timer is cleared first, so only one runs at a time.
     */
    private void disposablesStart(int disposableType){
        int intervalMs = 100;
        switch (disposableType){
            case DISPOSABLE_SEARCHBLE:
                intervalMs = 200;
                break;
            case DISPOSABLE_CFGWIFI:
                intervalMs = 300;
                break;
        }

        disposablesStop();
        // The subscription is added inside the log expression; the log line cannot be dropped
        // without also dropping the timer.
        LogUtils.log("Bluetooth  start blesearch!--->timer=" + disposables.add(getTimerObservable(intervalMs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getTimerObserver(disposableType))) + ",disPosableType=" + disposableType);
    }

    /**
     * Resets the dot counter and disposes every running timer. CompositeDisposable.clear, unlike
     * dispose, leaves the container usable for later additions.
     */
    private void disposablesStop(){
        bleTimerCounter = 0;
        disposables.clear();
    }

    /**
     * Used by the config button. Unlike bleDevConn it ignores bleIsConn, and it also starts the
     * 300 ms config timer and the "configuring" prompt. connectGatt with autoConnect true waits
     * for the device to become available instead of failing fast.
     */
    private void bleConnStart(BluetoothDevice device){
        if (device != null) {
            LogUtils.log("Bluetooth 连接设备=" + device.getName());
            posW2Ble = 0;
            bleIsConn = true;
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            bluetoothGatt = device.connectGatt(getActivity(), true, bleGattCallback);
            LogUtils.log("Bluetooth bluetoothGatt=" + bluetoothGatt);
            disposablesStart(DISPOSABLE_CFGWIFI);
            playCameraSound(PLAY_BLE_CFGING);
        }
    }

    /**
     * Stops the Bluetooth search and clears both global add-mode flags before opening the main
     * tab. CLEAR_TOP removes activities above an existing main-tab instance in the task.
     */
    private void toTabMainAty(){
        LogUtils.log("goto TabMainActivity");
        bleSearchStop(true);
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        Intent intent = new Intent(this, TabMainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens GATT only when no connection is marked active; bleIsConn is reset by bleSearchStart
     * and after the last chunk is written. The caller starts any timer itself.
     */
    private void bleDevConn(BluetoothDevice device){
        if (device != null && !bleIsConn) {
            LogUtils.log("ble-device 连接设备=" + device.getName());
            posW2Ble = 0;
            bleIsConn = true;
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            bluetoothGatt = device.connectGatt(this, true, bleGattCallback);
        }
    }

    /**
     * Pairs with the device using createBond on Android 4.4 and later, and through the reflected
     * connect method on older releases. The log reads bleTagDev, so bleTagDev must be non-null
     * even though the device comes in as an argument.
     */
    private void bleDevPaire(BluetoothDevice device){
        LogUtils.log("ble-device 配对设备=" + bleTagDev.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以后配对
            device.createBond();
        } else {//反射配对
            try {
                Method method = device.getClass().getMethod("connect");
                method.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the candidate list with the latest contents and turns the save button into an enabled
     * "search again" action.
     */
    private void bleDevLstShow(){
        llBle.setVisibility(View.VISIBLE);
        bleAdpt.notifyDataSetChanged();

        btnWifiSave.setEnabled(true);
        btnWifiSave.setText(getString(R.string.ble_research));
        btnWifiSave.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Marks the tapped row as chosen, makes it the target, and enables the config button labelled
     * with the device's name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        stopCameraSoundPlayer();

        bleAdpt.chooseItem(position);
        bleTagDev = ((BleChosaleBean) bleAdpt.getItem(position)).getBleDev();

        btnCfg.setVisibility(View.VISIBLE);
        btnCfg.setEnabled(true);
        btnCfg.setTextColor(getResources().getColor(R.color.red));
        btnCfg.setText(getString(R.string.ble_wifi_cfg, bleTagDev.getName()));

        LogUtils.log("select " + position + "," + bleTagDev.getName());
    }

    /**
     * Unregisters the service receiver, removes the P2P callback and closes any open GATT client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("---->");
        unRegisteSvcReceiver();
        // Added in onCreate, so taken off the service here.
        IlnkService.removeP2PAppCallBack(mP2pCallBack);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
    }

    /**
     * registeSvcReceiver is safe to call on each resume because of its null check; updateUI
     * refreshes the SSID after a visit to the system Wi-Fi picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registeSvcReceiver();
        updateUI();
    }

    /**
     * Fills the SSID field from IlnkConstant.crntSSID, skipping the "<unknown ssid>" placeholder
     * Android reports when the SSID can't be read. It refills the saved password only when the
     * stored SSID matches, ignoring case. crntNet 1 is the only value for which an SSID is shown;
     * crntNet 0 clears the field, and other values leave both fields unchanged.
     */
    private void updateUI(){
        LogUtils.log("isDevConnWaiting="+isDevConnWaiting+",mCrntSSID="+IlnkConstant.crntSSID);
        switch(IlnkConstant.crntNet){
            case 0:
                etSSID.setText("");
                break;
            case 1:
                LogUtils.log("crntSSID=" + IlnkConstant.crntSSID);
                if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && !IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>")) {
                    String storSSID = SharedPreferencesUtil.getStringData(this, "key_wifista_ssid", null);
                    if (storSSID != null && storSSID.equalsIgnoreCase(IlnkConstant.crntSSID)) {
                        String storPWD = SharedPreferencesUtil.getStringData(this, "key_wifista_psk", null);
                        etPSK.setText((storPWD!=null)?storPWD:"");
                    }
                    etSSID.setText(IlnkConstant.crntSSID);
                }else{
                    etSSID.setText("");
                    etPSK.setText("");
                }
                break;
        }

        // For crntNet 1 this applies the same SSID rule as the switch above once more, so the
        // field ends up with the same value.
        if (IlnkConstant.crntNet!=1)
            return;
        etSSID.setText((IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && !IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>"))?IlnkConstant.crntSSID:"");
    }

    /**
     * At most one prompt player exists at a time; each playback first releases the previous one.
     */
    private MediaPlayer mPlayer;

    /**
     * Releasing and nulling the player frees its native resources and lets playCameraSound create
     * a fresh one next time.
     */
    private void stopCameraSoundPlayer(){
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns true, which selects the English prompts, only when the locale's country is not "CN"
     * and IlnkUtils.isZh returns false; otherwise the Chinese prompts are played.
     */
    private boolean checkDevLoc(){
        return !getResources().getConfiguration().locale.getCountry().equals("CN") && !IlnkUtils.isZh(getActivity().getApplicationContext());
    }

    /**
     * Plays the prompt matching a PLAY_* value from 0 to 6; any other value, or MediaPlayer.create
     * returning null, plays nothing. For PLAY_CFG_OK the calling thread polls every 100 ms until
     * the sound ends, then opens the main tab, so that call blocks its thread for the whole
     * prompt.
     */
    private void playCameraSound(int strategy) {
        stopCameraSoundPlayer();

        switch (strategy){
            case 0:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.pwron_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.pwron_cn);
                }
                break;
            case 1:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.config_ok_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.config_ok_cn);
                }
                bBleDevGet = false;
                break;
            case 2:
                mPlayer = MediaPlayer.create(getActivity(), R.raw.battery);
                break;
            case 3:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.ble_found_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.ble_found_cn);
                }
                break;
            case 4:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.configuring_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.configuring_cn);
                }
                break;
            case 5:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.wifi_need_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.wifi_need_cn);
                }
                break;
            case 6:
                if (checkDevLoc()) {
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.config_failed_en);
                }else{
                    mPlayer = MediaPlayer.create(getActivity(), R.raw.config_failed_cn);
                }
                break;

        }
        if (mPlayer != null) {
            mPlayer.setLooping(false);
            mPlayer.start(); //播放声音
            if (strategy == PLAY_CFG_OK){
                while(mPlayer.isPlaying())    {
                    LogUtils.log("mPlayer.isPlaying()=" + mPlayer.isPlaying());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                toTabMainAty();
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Event 120 marks configuration as finished: the status text is updated, the ring hidden, and
     * the success prompt played, which then opens the main tab. Events 601, 602 and 603 only
     * refresh the SSID fields.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            case 120:
                tvScan.setText(this.getString(R.string.tips_ble_netconfiged));
                cpScan.setVisibility(View.GONE);
                playCameraSound(1);
                break;
            case 601:
                LogUtils.log("直连页面网络1:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                updateUI();
                break;
            case 602:
                LogUtils.log("直连页面网络2:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                updateUI();
                break;
            case 603:
                LogUtils.log("直连页面网络3:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);
                updateUI();
                break;
        }
    }


    /**
     * Values passed to playCameraSound; each constant must match its case number in that switch.
     */
    private final static int PLAY_PWRON        = 0;
    private final static int PLAY_CFG_OK       = 1;
    private final static int PLAY_BAT_ALARM    = 2;
    private final static int PLAY_BLE_FOUND    = 3;
    private final static int PLAY_BLE_CFGING   = 4;
    private final static int PLAY_WIFI_NEED    = 5;
    private final static int PLAY_CFG_FAILED   = 6;

    /**
     * Tick count used for the dots animation; disposablesStop resets it.
     */
    private int bleTimerCounter = 0;
    /**
     * Every addition is preceded by clear(), in disposablesStart and tipsWaitConn, so this holds
     * at most one timer at a time.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Timer types: a search timer that ends the scan, and a config timer that reports a failure
     * when it runs out.
     */
    private final static int DISPOSABLE_SEARCHBLE  = 0;
    private final static int DISPOSABLE_CFGWIFI    = 1;

    /**
     * Values for tipsType selecting the status text in tipsWaitConn and updateProgress.
     */
    private static final int WAIT_MSG_UNKOWN        = 0;
    private static final int WAIT_MSG_ONSEARCHING   = 1;
    private static final int WAIT_MSG_SEARCH_NO     = 2;
    private static final int WAIT_MSG_ONCONFIGING   = 3;
    private static final int WAIT_MSG_CONFIG_OK     = 4;
    private static final int WAIT_MSG_CONFIG_NO     = 5;
    private static final int WAIT_MSG_SEARCH_OK     = 6;

    /**
     * Marks a GATT connection as in progress; bleDevConn refuses to connect while it is true.
     */
    private boolean bleIsConn = false;
    /**
     * Emits 0, 1, 2, … with the first value immediately and then one every intervalMs.
     */
    private Observable<? extends Long> getTimerObservable(int intervalMs) {
        return Observable.interval(0, intervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends a configuration attempt: value 1 plays the failure prompt, and value 0 hides the ring
     * and plays the success prompt, which blocks and then opens the main tab. Clearing needW2Ble
     * makes any later GATT callback skip writing.
     */
    private void bleConnStop(int value) {
        LogUtils.log("---->" + value);
        switch (value){
            case 1:
                playCameraSound(PLAY_CFG_FAILED);
                break;
            case 0:
                cpScan.setVisibility(View.GONE);
                playCameraSound(PLAY_CFG_OK);
                break;
        }
        bleTagDev = null;
        needW2Ble = null;
        disposables.clear();
    }

    /**
     * Builds the timer observer for one timer type. Its status text is fixed when the observer is
     * created, and it shows 1 to 5 trailing dots: a counter of 7 gives 7 % 5 = 2 extra dots, so
     * "...".
     */
    private DisposableObserver<Long> getTimerObserver(int disPosableType){
        String tipsTxt = "";
        switch(disPosableType){
            case DISPOSABLE_SEARCHBLE:
                tipsTxt = getString(R.string.tips_searching);
                break;
            case DISPOSABLE_CFGWIFI:
                tipsTxt = getString(R.string.ft_tips_onsetting);
                break;
        }

        String finalTipsTxt = tipsTxt;
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                String tips = ".";
                bleTimerCounter++;
                for (int i = 0; i < bleTimerCounter % 5; i++)
                    tips += ".";
                if (tvScan != null) {
                    tvScan.setVisibility(View.VISIBLE);
                    tvScan.setText(finalTipsTxt + tips);
                    LogUtils.log(finalTipsTxt + bleTimerCounter + ",value=" + value + "--->" + bleDevList.size());
                }
                // Values start at 0, so tick 101 is the first above 100 and completes the timer;
                // onComplete is called directly, and the disposablesStop call inside it disposes
                // the subscription.
                if (value > 100){
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log(" onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                // Timeout handling. A search timeout stops the scan and shows "none found" or an
                // empty status depending on whether candidates exist. A config timeout restarts
                // the target's session if the device is already in the list, then reports failure.
                LogUtils.log("onComplete from " + disPosableType);
                switch (disPosableType){
                    case DISPOSABLE_SEARCHBLE:
                        bleSearchStop(true);
                        if (bleDevList.size() == 0){
                            tipsWaitConn(true, false, WAIT_MSG_SEARCH_NO);
                        }else{
                            tipsWaitConn(true, false, WAIT_MSG_UNKOWN);
                        }
                        break;
                    case DISPOSABLE_CFGWIFI:
                        if (bleTagDev != null) {
                            IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, bleTagDev.getName(), -1);
                            if (dev != null){
                                IlnkService.gFriendsMgr.thSessionReStartEx(0, true, dev);
                            }
                        }
                        bleConnStop(1);
                        tipsWaitConn(true, false, WAIT_MSG_CONFIG_NO);
                        break;
                }
                disposablesStop();
            }
        };
    }

    /**
     * Refreshes the status text only on exact multiples of 10 below 100: 30 updates the text, 35
     * does nothing. At 100 or more it stops the timers and shows "not found". It returns at once
     * while the activity is finishing.
     */
    private int progressVal = 0;
    private synchronized void updateProgress() {
        if (isFinishing()) return;

        if ((progressVal < 100) && (progressVal % 10 == 0)) {
            switch(tipsType){
                case WAIT_MSG_ONCONFIGING:
                    tvScan.setText(getString(R.string.tips_ble_netconfiguring));
                    chkDevOnline();
                    break;
                case WAIT_MSG_ONSEARCHING:
                    tvScan.setText(getString(R.string.tips_ble_searching) + ", " + progressVal + " " + DateTimeUtil.getTimeHms(SystemClock.elapsedRealtime()));
                    break;
                case WAIT_MSG_CONFIG_OK:
                    tvScan.setText(getString(R.string.tips_ble_netconfiged));
                    break;
            }
        }

        if (progressVal >= 100) {
            disposables.clear();
            llScan.setVisibility(View.GONE);
            tvScan.setText(getString(R.string.tips_ble_nofound));
            tipsWaitConn(true, false, WAIT_MSG_SEARCH_NO);
        }
    }

    private int tipsType = 0;
    /**
     * Sets tipsType and its status text, then decides the progress display. With bShowSelf and
     * bShowPrgs it starts a fresh timer: 200 ms for configuring and 100 ms otherwise, using the
     * search observer only for ONSEARCHING. Other combinations hide the ring and clear the timers.
     */
    private void tipsWaitConn(boolean bShowSelf, boolean bShowPrgs, int type){
        tipsType = type;
        LogUtils.log("bShowSelf=" + bShowSelf + ",bShowPrgs=" + bShowPrgs + ",type=" + tipsType);
        String tips = "";
        int intervalMs = 100;
        switch (tipsType){
            case WAIT_MSG_ONCONFIGING:
                tips = getString(R.string.tips_ble_netconfiguring);
                intervalMs = 200;
                break;
            case WAIT_MSG_ONSEARCHING:
                tips = getString(R.string.tips_ble_searching);
                break;
            case WAIT_MSG_SEARCH_NO:
                tips = getString(R.string.tips_ble_nofound);
                break;
            case WAIT_MSG_CONFIG_OK:
                tips = getString(R.string.tips_ble_netconfiged);
                break;
            case WAIT_MSG_CONFIG_NO:
                tips = getString(R.string.tips_ble_netconfiged_failed);
                break;
            case WAIT_MSG_UNKOWN:
                break;
            case WAIT_MSG_SEARCH_OK:
                tips = getString(R.string.bledev_found);
                break;
            // Any value outside the WAIT_MSG constants blanks the status text immediately.
            default:
                if (!isFinishing())
                    tvScan.setText("");
                break;
        }

        String finalTips = tips;

        if (!isFinishing()) {
            // runOnUiThread runs the update immediately on the main thread and posts it otherwise,
            // so receiver and callback threads can call this method too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        tvScan.setText(finalTips);
                }
            });
        }

        if (!isFinishing() && bShowSelf) {
            llScan.setVisibility(View.VISIBLE);

            if (bShowPrgs) {
                LogUtils.log("bShowSelf=" + bShowSelf + ",bShowPrgs=" + bShowPrgs + ",tvScan=" + tvScan.getText().toString() + ",type=" + tipsType);
                progressVal = 0;
                disposables.clear();
                cpScan.setVisibility(View.VISIBLE);
                disposables.add(getTimerObservable(intervalMs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(getTimerObserver(tipsType == WAIT_MSG_ONSEARCHING ? DISPOSABLE_SEARCHBLE : DISPOSABLE_CFGWIFI)));
            }else {
                LogUtils.log("bShowSelf=" + bShowSelf + ",bShowPrgs=" + bShowPrgs + ",tvScan=" + tvScan.getText().toString() + ",type=" + tipsType);
                if (!isFinishing()) {
                    cpScan.setVisibility(View.GONE);
                    tvScan.setVisibility(View.VISIBLE);

                    btnWifiSave.setEnabled(true);
                    btnWifiSave.setText(getString(R.string.ble_research));
                    btnWifiSave.setTextColor(getResources().getColor(R.color.white));
                }
                disposables.clear();
            }
        }else{
            if (tvScan != null)
                LogUtils.log("bShowSelf=" + bShowSelf + ",bShowPrgs=" + bShowPrgs + ",tvScan=" + tvScan.getText().toString() + ",type=" + tipsType);
            if (!isFinishing()) {
                cpScan.setVisibility(View.GONE);
                tvScan.setVisibility(View.VISIBLE);
            }
            disposables.clear();
        }
    }

    private void chkDevOnline(){
    }

    private boolean isDevConnWaiting = false;

    /**
     * Adds the broadcasting device with a formatted ID. When the current SSID exists and is not
     * itself a P2P ID, it uses the password stored under that ID, falling back to DEFAULT_DEV_PWD.
     * It then deletes that stored entry and posts event 120.
     */
    private void DevAutoAdd(String sID){
        List<IlnkDevice> List = new ArrayList<>();
        sID = IlnkUtils.formatP2pID(sID);
        String savedpwd = null;
        if (IlnkConstant.crntSSID != null && !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID))
            savedpwd = SharedPreferencesUtil.getStringData(getActivity(), sID, IlnkConstant.DEFAULT_DEV_PWD);
        IlnkDevice pn  = IlnkUtils.buildDevice(sID, null, savedpwd);
        LogUtils.log(""+sID+","+pn);
        pn.setBgPath("");
        pn.setAutoConn(5);
        List.add(pn);
        IlnkService.gFriendsMgr.gDevlistAddDevs(List);
        SharedPreferencesUtil.delStringData(getActivity(), sID);
        postEdwinEvent(120);
    }

    /**
     * Triggers an immediate status check of the device list. A device that is already known
     * becomes IlnkService.curDev; an unknown one is added automatically only when its formatted ID
     * matches the Bluetooth target's name.
     */
    private void devBrdcstPrc(P2pNodeBase node){
        LogUtils.log("MSG_DEV_BROADCAST:" + node.toString() + ",bleID=" + (bleTagDev!=null?bleTagDev.getName():"NULL"));
        IlnkService.gFriendsMgr.startFrdlistStatusChkTh();
        IlnkService.gFriendsMgr.nodeChkAtOnce();
        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, node.getsID(), -1);
        if (dev != null) {
            LogUtils.log("MSG_DEV_BROADCAST:" + node.toString() + ",bleID=" + (bleTagDev!=null?bleTagDev.getName():"NULL"));
            IlnkService.curDev = dev;
        }else {
            LogUtils.log("MSG_DEV_BROADCAST:" + node.toString() + ",bleID=" + (bleTagDev!=null?bleTagDev.getName():"NULL"));
            String did = IlnkUtils.formatP2pID(node.getsID());
            if (did != null && bleTagDev!=null) {
                if (IlnkUtils.isSameId(did, bleTagDev.getName())) {
                    LogUtils.log("MSG_DEV_BROADCAST:" + node.toString() + ",bleID=" + (bleTagDev != null ? bleTagDev.getName() : "NULL"));
                    DevAutoAdd(node.getsID());
                }
            }
        }
    }
    /**
     * Runs the two message types on the handler's thread: device updates for the Bluetooth target,
     * and P2P broadcasts passed on to devBrdcstPrc.
     */
    protected void initBaseHandler() {
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Bundle b = msg.getData();
                switch (msg.what) {
                    case MSG_NODE_DEV_FRESH:
                        IlnkDevice newNode = b.getParcelable("data");
                        LogUtils.log("did update " + newNode.toString());
                        // Only updates for the device being configured count. When it is online,
                        // the success steps run once, guarded by onToTabMain. When it is offline,
                        // its session is restarted so it is checked again.
                        if (bleTagDev!=null && IlnkUtils.isSameId(newNode.getDevId(), bleTagDev.getName())){
                            if (newNode.isOnline()) {
                                if (!onToTabMain) {
                                    onToTabMain = true;
                                    tvScan.setText(getString(R.string.tips_ble_netconfiged));
                                    cpScan.setVisibility(View.GONE);
                                    disposablesStop();
                                    // playCameraSound with PLAY_CFG_OK waits for the prompt to end
                                    // and opens the main tab itself; the sleep then holds this
                                    // thread another second before toTabMainAty runs.
                                    playCameraSound(PLAY_CFG_OK);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                    toTabMainAty();
                                }
                            }else{
                                IlnkService.gFriendsMgr.thSessionReStartEx(0, false, newNode);
                            }
                        }
                        break;
                    case MSG_DEV_BROADCAST:
                        //新的设备广播
                        P2pNodeBase node = b.getParcelable("data");
                        devBrdcstPrc(node);
                        break;
                }
            }
        };
    }

    /**
     * Set once the configured device is seen online and never reset, so the success handling runs
     * at most once per activity instance.
     */
    private boolean onToTabMain = false;
}
