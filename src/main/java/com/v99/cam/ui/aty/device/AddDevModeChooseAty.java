/*
 * Runs the add-device screen, which offers three ways to add a camera: a Bluetooth screen, a
 * direct hotspot screen and an online screen. It also carries a Bluetooth flow of its own. That
 * flow finds a device whose Bluetooth name is a legal P2P ID, looks it up in or adds it to
 * IlnkService's device list, then sends the phone's Wi-Fi SSID and password as JSON in slices of
 * 10 characters over a GATT write characteristic. Broadcast receivers and GATT callbacks pass
 * their results to the main thread through mHandler or runOnUiThread. They share bleTagDev,
 * needW2Ble, posW2Ble and bleIsConn. onResume registers the receivers and onPause removes them,
 * and a feed ad is loaded into a RecyclerView at the bottom.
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.XEditText;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.bean.BleChosaleBean;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.setting.AddOnlineDevAty;
import com.v99.cam.ui.dlg.ChooseDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views get this activity as their click listener in initView, and onClickView picks the action by
 * view id. Several fields hold the state of one Bluetooth attempt; startBleSearch resets them
 * before each new search.
 */
public class AddDevModeChooseAty extends BaseMyAty implements UITableView.TableClickListener {
    public static int ITEMS_PER_AD = 5;

    // 广告数量
    public static final int AD_COUNT = 1;
    // 条目数量
    public static final int ITEMS_COUNT = 0;

    // 广告在列表中的起始位置
    public static int FIRST_AD_POSITION = 0;

    /**
     * BindView fields are filled by ButterKnife with the view of that id from the layout named in
     * getLayoutId. tvPSK holds the Wi-Fi password that devWifiCfg sends to the device.
     */
    @BindView(R.id.iv_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.bledevdiag_et_pwd)
    XEditText tvPSK;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;

    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;

    /**
     * showDevAddUI, startBleSearch and showBleDevPrc switch between these three panels. Each of
     * those methods makes exactly one panel visible and hides the other two.
     */
    @BindView(R.id.layout_dev_add)
    View vDevAdd;
    @BindView(R.id.addentry_ll_devfound)
    View vDevFnd;
    @BindView(R.id.addentry_rl_searching)
    View vDevSrh;

    @BindView(R.id.addentry_tv_tips)
    TextView tvAddTips;

    @BindView(R.id.bledev_search)
    ImageView btnBleSearch;
    @BindView(R.id.bledevdiag_title)
    TextView tvSrhTips;


    @BindView(R.id.tv_ssid_lbl)
    TextView tvCfgWiFiLbl;

    @BindView(R.id.tv_ssid_val)
    TextView tvCfgWiFiVal;

    @BindView(R.id.bledevdiag_tv_cfgwifi)
    TextView tvCfgWiFi;
    @BindView(R.id.bledevdiag_rl_cfgwifi)
    View vDevWifiCfg;
    @BindView(R.id.bledevdiag_btn_cfgwifi)
    Button btnBleCfgWifi;
    @BindView(R.id.bledevdiag_ly_pwd)
    View textInputPwd;


    @BindView(R.id.bledevdiag_tv_apconn)
    TextView tvApConn;
    @BindView(R.id.bledevdiag_rl_apconn)
    View vDevApCnn;
    @BindView(R.id.bledevdiag_btn_apconn)
    Button btnBleApCnn;

    @BindView(R.id.addentry_btn_adddev)
    Button btnAddNow;

    @BindView(R.id.devadd_ll_ble)
    View vAddDevBle;
    @BindView(R.id.addmode_ble)
    Button btnSetBle;

    @BindView(R.id.devadd_ll_directconn)
    View vAddDevDirectConn;
    @BindView(R.id.addmode_wifiset)
    Button btnSetWifi;

    @BindView(R.id.devadd_ll_onlinedev)
    View vAddDevOnline;
    @BindView(R.id.addmode_online)
    Button btnAddOnline;

    /**
     * Built on the main looper in initHandler. The Bluetooth receiver and the service receiver
     * post to it, so their results are handled on the UI thread.
     */
    private Handler mHandler;

    /**
     * What codes for mHandler. MSG_GET_LEGAL_BLEDEVICE runs bleIligalDevGet, and the 3000x codes
     * come from baseSvrReceiver.
     */
    private static final int MSG_GET_LEGAL_BLEDEVICE = 11120;
    private static final int MSG_NODE_DEV_FRESH = 30001;
    private static final int MSG_NODE_APP_FRESH = 30002;

    /**
     * Keys that handleMessage reads. No message built in this class sets them, so these reads give
     * 0 and null.
     */
    private static final String STR_SESSION_SIT = "session_sit";
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msg_param";

    /**
     * Public and static; inside this class it is read only by the log line in onResume.
     */
    public static boolean bDevDrctConnWaiting = false;

    /**
     * Holds the search timer from startBleSearch. stopBleSearch clears it, which disposes the
     * timer and stops the counter text.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts true because initNativeExpressAD calls loadAd at once. While it is true, the scroll
     * listener requests no further ad. Both ad callbacks set it back to false.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    private CustomAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private UNADFeedAd mADManager;

    /**
     * The same code is matched in onRequestPermissionsResult.
     */
    private int PERMISSION_REQUEST_COARSE_LOCATION = 10101;
    private int bleDevNmb = 0;
    /**
     * Makes bleDevConn skip a second connect. bleDevConn sets it true; startBleSearch, devWifiCfg
     * and onPause set it back to false.
     */
    private boolean bleIsConn = false;
    private BluetoothAdapter bleAdapter;
    /**
     * Devices whose name passes isP2pIDLegal, taken from bonded devices or from broadcasts. At the
     * end of discovery, one entry is paired at once and more than one opens the choose dialog.
     */
    private ArrayList<BleChosaleBean> bleDevList = new ArrayList<>();

    /**
     * The chosen device. Once it is set, the receiver adds no further found devices to the list,
     * so the first legal device wins.
     */
    private BluetoothDevice bleTagDev = null;
    private BluetoothGatt bluetoothGatt;

    private boolean bBleReg = false;

    /**
     * posW2Ble is the offset of the next character of needW2Ble to send. devWifiCfg sets the
     * payload and zeroes the offset, and each write moves it on by the slice length.
     */
    private int posW2Ble = 0;
    private String needW2Ble;
    /**
     * At most one clip plays at a time, because playCameraSound stops and releases the previous
     * player first.
     */
    private MediaPlayer mPlayer;

    private BluetoothGattCharacteristic bluetoothGattCharacteristic;
    /**
     * Both GATT callbacks look up this service and characteristic by UUID. If either lookup fails,
     * they only log and nothing is written.
     */
    private String SERVICE_UUID = "0000aaaa-0000-1000-8000-00805f9b34fb";
    private String WRITE_UUID = "0000bbb0-0000-1000-8000-00805f9b34fb";

    /**
     * Sends the payload as a chain. onServicesDiscovered writes the first slice, and each
     * successful onCharacteristicWrite writes the next one. Example: a 25-character payload goes
     * out as [0,10), [10,20) and [20,25). The fourth callback then sees posW2Ble 25 >= 25, closes
     * the connection and opens the main tab.
     */
    private BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Writing has to wait until the service list is known, so a connect only starts
            // discovery; the first slice goes out in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.log("ble-device 连接成功=" + gatt.getDevice().getName());
                boolean mRlt = gatt.discoverServices();
                LogUtils.log("ble-device 连接成功 getDiscoveryService=" + mRlt);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.log("ble-device 连接断开，重新连接=" + gatt.getDevice().getName());
                // Closing releases this connection. Clearing the cached characteristic and
                // cancelling discovery leaves nothing from it for the next attempt.
                if (bluetoothGatt != null) {
                    gatt.close();
                    bluetoothGattCharacteristic = null;
                    bleAdapter.cancelDiscovery();
                }
                // A drop while part of the payload is still unsent is only logged. When there is
                // no payload, or all of it has been sent, the search UI is stopped.
                if (needW2Ble != null && posW2Ble < needW2Ble.length()) {
                    LogUtils.log("异常断开，请重置设备并重新配置");
                } else {
                    // This runs on Bluetooth's thread; the views change on the UI thread.
                    runOnUiThread(() -> stopBleSearch(true));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.log("write....." + status);
            // A failed write ends the chain with no retry. posW2Ble already points past the slice
            // that failed.
            if (status != BluetoothGatt.GATT_SUCCESS || needW2Ble == null) {
                return;
            }
            // Once the last slice is acknowledged, the connection is closed and the app moves to
            // the main tab.
            if (posW2Ble >= needW2Ble.length()) {
                gatt.close();

                runOnUiThread(() -> {
                    stopBleSearch(true);

                    toTabMainAty();
                });
                return;
            }

            BluetoothGattService bleGattService = gatt.getService(UUID.fromString(SERVICE_UUID));
            if (bleGattService != null) {
                LogUtils.log("service uuid=" + bleGattService.getUuid());

                BluetoothGattCharacteristic writeCharacteristic = bleGattService.getCharacteristic(UUID.fromString(WRITE_UUID));

                if (writeCharacteristic != null) {
                    // The slice is the rest of the payload, capped at 10 characters. Example:
                    // length 25 at pos 20 gives len 5 and substring(20, 25).
                    int len = needW2Ble.length() - posW2Ble;
                    if (len > 10) {
                        len = 10;
                    }

                    String tmp = needW2Ble.substring(posW2Ble, posW2Ble + len);
                    LogUtils.log("write chunk,pos=" + posW2Ble + ",end=" + len);
                    writeCharacteristic.setValue(tmp);
                    gatt.writeCharacteristic(writeCharacteristic);

                    // The offset moves on right after the write is issued, so the next
                    // onCharacteristicWrite starts from the following slice.
                    posW2Ble += len;
                } else {
                    LogUtils.log("no write char get " + WRITE_UUID);
                }
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.log("status=" + status);
            // Without a payload from devWifiCfg, finding the services writes nothing. The
            // connection then stays open until it drops or is closed.
            if (status == BluetoothGatt.GATT_SUCCESS && needW2Ble != null) {
                BluetoothGattService bleGattService = gatt.getService(UUID.fromString(SERVICE_UUID));
                if (bleGattService != null) {
                    LogUtils.log("service uuid=" + bleGattService.getUuid());

                    BluetoothGattCharacteristic writeCharacteristic = bleGattService.getCharacteristic(UUID.fromString(WRITE_UUID));

                    if (writeCharacteristic != null) {
                        // posW2Ble is 0 here, because both devWifiCfg and bleDevConn reset it, so
                        // this writes the first slice.
                        int len = needW2Ble.length() - posW2Ble;
                        if (len > 10) {
                            len = 10;
                        }

                        String tmp = needW2Ble.substring(posW2Ble, posW2Ble + len);
                        LogUtils.log("write chunk,pos=" + posW2Ble + ",end=" + len);
                        writeCharacteristic.setValue(tmp);
                        gatt.writeCharacteristic(writeCharacteristic);
                        posW2Ble += len;
                    } else {
                        LogUtils.log("no write char get " + WRITE_UUID);
                    }
                } else {
                    LogUtils.log("service uuid=null");
                }

            }

        }
    };

    /**
     * Handles the Bluetooth actions registered in BleRcvReg. ACL connect and device-found are
     * handled the same way: the first device with a legal P2P-ID name becomes the target.
     * Discovery end decides between the manual panel, pairing and the chooser.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.log("get mBluetoothReceiver-->" + action);

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogUtils.log("get ACTION_ACL_DISCONNECTED-->" + action);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                LogUtils.log("get ACTION_ACL_CONNECTED-->" + action);

                // Devices without a name are skipped, since the name is the P2P ID that is checked
                // and later used for the lookup.
                BluetoothDevice tagDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (tagDevice != null) {
                    String name = tagDevice.getName();
                    if (name != null && !name.isEmpty()) {
                        LogUtils.log("ble-device--->" + tagDevice.toString() + "," + tagDevice.getName() + "," + (bleTagDev == null ? "null" : "tagExist") +
                                ",isP2pID=" + IlnkUtils.isP2pIDLegal(name));

                        // Only the first legal device is taken. Search stops at once, and the
                        // handler message runs bleIligalDevGet on the main thread.
                        if (bleTagDev == null) {
                            if (IlnkUtils.isP2pIDLegal(name)) {
                                bleTagDev = tagDevice;
                                stopBleSearch(false);
                                LogUtils.log("ble-device--->" + bleTagDev.getName());

                                BleChosaleBean ble = new BleChosaleBean();
                                ble.setBleDev(tagDevice);
                                ble.setName(name);

                                bleDevList.add(ble);
                                mHandler.sendEmptyMessage(MSG_GET_LEGAL_BLEDEVICE);
                            } else {
                                LogUtils.log("ble-device--->" + tagDevice.toString() + "," + tagDevice.getName());
                            }
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice tagDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (tagDevice != null) {
                    String name = tagDevice.getName();
                    if (name != null && !name.isEmpty()) {
                        LogUtils.log("ACTION ble-device--->" + tagDevice.toString() + "," + tagDevice.getName() + "," + (bleTagDev == null ? "null" : "tagExist") +
                                ",isP2pID=" + IlnkUtils.isP2pIDLegal(name));
                        if (bleTagDev == null) {
                            if (IlnkUtils.isP2pIDLegal(name)) {
                                bleTagDev = tagDevice;
                                stopBleSearch(false);
                                LogUtils.log("ble-device--->" + bleTagDev.getName());

                                BleChosaleBean ble = new BleChosaleBean();
                                ble.setBleDev(tagDevice);
                                ble.setName(name);

                                bleDevList.add(ble);
                                mHandler.sendEmptyMessage(MSG_GET_LEGAL_BLEDEVICE);
                            } else {
                                LogUtils.log("ble-device--->" + tagDevice.toString() + "," + tagDevice.getName());
                            }
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Three outcomes. With no candidate and no target, the manual-add panel is shown.
                // With exactly one candidate, it becomes the target and is paired. With more, the
                // chooser opens. The search timer and sound stop in every case.
                if (bleDevList.size() == 0 && bleTagDev == null) {
                    LogUtils.log("ble-device--->no valid device found!!");
                    showDevAddUI();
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

                stopBleSearch(false);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond changes are only logged; the outcome of pairing does not drive this screen.
                int n = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                LogUtils.log("ble-device--->  ACTION_BOND_STATE_CHANGED=" + n);
            }

        }
    };

    /**
     * Turns service notifications into mHandler messages. Codes 1001–1003 carry an IlnkDevice and
     * 2001–2003 an IlnkFriend, both under "data". Other codes send nothing. parm must match the
     * type cast for its code.
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int what, Object parm) {
            boolean bNeedSend = true;
            Bundle b = new Bundle();
            IlnkFriend f;
            Message msg = mHandler.obtainMessage();
            switch (what) {
                case 1001:
                case 1002:
                case 1003:
                    IlnkDevice nDev = (IlnkDevice) parm;
                    LogUtils.log("getNodeDev Fresh ---->" + ((nDev != null) ? nDev.toString() : "null"));

                    msg.what = MSG_NODE_DEV_FRESH;
                    b.putParcelable("data", nDev);
                    msg.setData(b);
                    break;
                case 2001:
                case 2002:
                case 2003:
                    f = (IlnkFriend) parm;

                    msg.what = MSG_NODE_APP_FRESH;
                    b.putParcelable("data", f);
                    msg.setData(b);
                    break;
                default:
                    bNeedSend = false;
                    break;
            }
            if (bNeedSend) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Registers at most once, guarded by baseReceiver being null. It uses the application context,
     * which unRegisteSvcReceiver must also use. On API 33 and later the receiver is marked not
     * exported, so only broadcasts from this app reach it.
     */
    private void registeSvcReceiver() {
        if (baseReceiver == null) {
            baseReceiver = new baseSvrReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);

            Context ctx = getActivity().getApplicationContext();
            if (ctx != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ctx.registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                else
                    ctx.registerReceiver(baseReceiver, filter);
            } else {
                LogUtils.log("null==context---->");
            }

            LogUtils.log("regist baseReceiver");
        }
    }

    private baseSvrReceiver baseReceiver;

    /**
     * Setting the field back to null lets the next onResume register a fresh receiver.
     */
    private void unRegisteSvcReceiver() {
        if (baseReceiver != null) {
            Context ctx = getActivity().getApplicationContext();
            if (ctx != null) {
                ctx.unregisterReceiver(baseReceiver);
            }

            baseReceiver = null;

            LogUtils.log("unregist baseReceiver");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_add_mode;
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * Sets up the window: fullscreen cleared, screen kept on, portrait locked. It then wires
     * clicks, builds the handler and sets up the ad list. initData comes last because it creates
     * mADManager, which the scroll listener calls.
     */
    @Override
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams winparam = window.getAttributes();
        winparam.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(winparam);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置常亮
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView();
        initHandler();

        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) false means the list cannot move down any further, so a
                // request is made only at the bottom. mIsLoading is set before loadAd, so
                // scrolling again does not ask twice before a callback arrives.
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isBottom = !recyclerView.canScrollVertically(1);
                    if (isBottom) {
                        mIsLoading = true;
                        mADManager.loadAd();
                    }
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

    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView ad) {
                // Each loaded ad is inserted at index 0 and its position is recorded in the
                // adapter's map. The logged adCount is the count before this ad: on the second
                // load it logs 1, and the new ad pushes the first one down.
                mIsLoading = false;
                //加载完成后设置广告占位条目的位置
                int adsIndex = 0;
                int itemCount = mAdapter.getItemCount();
                int adCount = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + adCount);

                //初始化广告位置
                mAdapter.mAdViewPositionMap.put(ad, adsIndex);
                mAdapter.addADViewToPosition(adsIndex, ad);
                mAdapter.notifyItemInserted(adsIndex);

                mAdViewList.add(ad);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                // Clearing the flag lets the next scroll to the bottom try again.
                mIsLoading = false;
            }

            @Override
            public void onAdOpen(UNADFeedAdView ad) {

            }

            @Override
            public void onAdClose(UNADFeedAdView ad) {
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onAdClicked(UNADFeedAdView ad) {

            }
        });
        mADManager.loadAd();
    }



    private void initView() {
        tvCfgWiFiLbl.setOnClickListener(this);
        btnBleSearch.setOnClickListener(this);
        tvCfgWiFiVal.setOnClickListener(this);
        vDevWifiCfg.setOnClickListener(this);
        vDevApCnn.setOnClickListener(this);
        btnBleCfgWifi.setOnClickListener(this);
        btnBleApCnn.setOnClickListener(this);
        btnAddNow.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        vAddDevBle.setOnClickListener(this);
        btnSetBle.setOnClickListener(this);
        vAddDevDirectConn.setOnClickListener(this);
        btnSetWifi.setOnClickListener(this);
        vAddDevOnline.setOnClickListener(this);
        btnAddOnline.setOnClickListener(this);
    }

    /**
     * Events 120 and 130 close the screen; the isFinishing check stops a second finish. Events 601
     * and 602 show a Wi-Fi on or off toast and refresh the SSID and password fields from
     * IlnkConstant.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            case 120:
            case 130:
                if (getActivity() != null && !isFinishing()) {
                    finish();
                }
                break;
            case 601:
                LogUtils.log("首页网络:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);

                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_open));
                updateWifiCfgUI();
                break;
            case 602:
                LogUtils.log("首页网络:crntNet=" + IlnkConstant.crntNet + ",crntSSID=" + IlnkConstant.crntSSID);

                getContextDelegate().showToast(getString(R.string.ft_tips_wifi_close));
                updateWifiCfgUI();
                break;
            default:
                break;
        }
    }

    private void updateWifiCfgUI() {
        // "<unknown ssid>" is what Android reports when the SSID cannot be read, so it counts as
        // no SSID. is5g is a formatted string, so it is non-empty whenever an SSID is known, which
        // shows the password field. Without an SSID, a hint is shown and the field is hidden.
        String ssid = "<unknown ssid>".equalsIgnoreCase(IlnkConstant.crntSSID) ? null : IlnkConstant.crntSSID;

        if (bleTagDev != null) {
            String is5g = (ssid != null) ? getString(R.string.tips_curntwifi_cfg, ssid) : null;
            if (is5g != null && !is5g.isEmpty()) {
                tvCfgWiFi.setText(getString(R.string.tips_no5g_support));

                // Pre-fills the password that devWifiCfg last saved under this key.
                String psk = SharedPreferencesUtil.getStringData(this, "key_wifista_psk", null);
                if (psk != null) {
                    tvPSK.setText(psk);
                }

                textInputPwd.setVisibility(View.VISIBLE);
            } else {
                tvCfgWiFi.setText(getString(R.string.blebtn_to_devwifi_cfg));
                tvCfgWiFi.setVisibility(View.VISIBLE);
                textInputPwd.setVisibility(View.GONE);
            }

            tvCfgWiFiVal.setText(ssid);
        }
    }

    @Override
    public void onTableClick(ViewItem item) {
        int viewId = item.getViewId();
    }

    /**
     * Opens the system Wi-Fi picker. This screen pauses meanwhile, so onPause stops the search and
     * the receivers until onResume.
     */
    public void toSysWifiSet() {
        Intent intent =new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_ssid_val:
            case R.id.tv_ssid_lbl:
                toSysWifiSet();
                break;
            case R.id.bledev_search:
                // Stopping first disposes the old timer and cancels any running discovery before
                // the new search starts.
                stopBleSearch(false);
                startBleSearch();
                break;
            case R.id.bledevdiag_btn_cfgwifi:
                devWifiCfg();
                break;
            case R.id.devadd_ll_ble:
            case R.id.addmode_ble:
                // chkBlePermission may open the Bluetooth enable request or the permission request
                // and return false. A later grant is handled in onRequestPermissionsResult.
                if (chkBlePermission()) {
                    getContextDelegate().gotoActivity(AddDevByBleAty.class);
                    finish();
                }
                break;
            case R.id.devadd_ll_directconn:
            case R.id.addmode_wifiset:
                getContextDelegate().gotoActivity(AddDevByApConnAty.class);
                finish();
                break;
            case R.id.bledevdiag_rl_apconn:
            case R.id.bledevdiag_btn_apconn:
                // The found device's hotspot is joined next, so the AP screen waits for it.
                Bundle bd = new Bundle();
                // The device record is looked up in the friends manager by the target's Bluetooth
                // name. It is null when no target has been found.
                bd.putParcelable("key_dev_info", bleTagDev != null ? IlnkService.gFriendsMgr.gDeviceGet(0, bleTagDev.getName(), -1) : null);
                bd.putBoolean("key_wait_devconn", true);
                getContextDelegate().gotoActivity(AddDevByApConnAty.class, bd);
                finish();
                break;
            case R.id.devadd_ll_onlinedev:
            case R.id.addmode_online:
                getContextDelegate().gotoActivity(AddOnlineDevAty.class);
                finish();
                break;
            case R.id.addentry_btn_adddev:
                // Manual add: stops the search, then shows the panel with the manual-add tips.
                stopBleSearch(true);

                showDevAddUI();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the SSID and password from the views. An empty SSID shows a toast and opens the Wi-Fi
     * picker instead. Otherwise it saves both, builds the JSON payload, resets the write offset
     * and connects to the target. The actual writing starts in the GATT callbacks.
     */
    private void devWifiCfg() {
        String ssids = tvCfgWiFiVal.getText().toString();
        String pwds = tvPSK.getText().toString();

        String ssid = null;
        String pwd = null;

        if (ssids != null && !ssids.isEmpty()) {
            ssid = ssids.trim();
            // The password is trimmed. An empty field is saved and sent as an empty string.
            pwd = (pwds != null) ? pwds.trim() : "";
        } else {
            getContextDelegate().showToast("");
            toSysWifiSet();
            return;
        }

        if (ssid != null && !ssid.isEmpty()) {
            SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", ssid);
            SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", pwd);

            JSONObject obj = new JSONObject();
            // If a put throws, the object keeps the keys added so far and is still sent.
            try {
                obj.put("ssid", ssid);
                obj.put("password", pwd);
                obj.put("openid", "123456789");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // bleDevConn returns early while bleIsConn is true. Resetting it here lets each press
            // start a new connection.
            bleIsConn = false;
            needW2Ble = obj.toString();
            posW2Ble = 0;
            // With no target, bleDevConn returns without connecting, yet the status text and sound
            // below still change.
            bleDevConn(bleTagDev);

            tvStatusTips.setText(R.string.bledev_on_wificfging);
            playCameraSound(4);
        }
    }

    /**
     * Returns true only when Bluetooth is on (or the device has no adapter) and coarse location is
     * granted on API 23 and later. Each missing condition starts the matching system request and
     * returns false.
     */
    private boolean chkBlePermission() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            return false;
        }

        int n = PERMISSION_REQUEST_COARSE_LOCATION;
        LogUtils.log("1--permission requestCode=" + n + ",sdkver=" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int per = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtils.log("11--permission requestCode=" + n + ",sdkver=" + android.os.Build.VERSION.SDK_INT + ",per=" + per);
            if (per != PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("2--permission requestCode=" + n);

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.log("requestCode=" + requestCode);

        // A granted location permission opens the BLE add screen. The Bluetooth enable request
        // uses code 1 and is not handled.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getContextDelegate().gotoActivity(AddDevByBleAty.class);
        }
    }

    /**
     * Stops the receivers, search and sound, so none of them keep running while the screen is
     * hidden. The target stays for the return from the system Wi-Fi picker.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bleIsConn = false;
        BleRcvUnReg();
        unRegisteSvcReceiver();

        stopBleSearch(true);

        stopCameraSoundPlayer();
        LogUtils.log("----->onPause");
    }

    /**
     * Pairs with onPause. Both guarded register methods skip registering a receiver that is
     * already registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registeSvcReceiver();
        BleRcvReg();

        LogUtils.log("isDevConnWaiting=" + bDevDrctConnWaiting);
    }

    /**
     * Closing the GATT client releases the connection, so its callbacks stop once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleTagDev = null;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
    }

    private void toConnApBySys() {
        Intent intent =new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    /**
     * autoConnect true asks Android to connect whenever the device becomes available, with no
     * timeout. posW2Ble is reset so the first write starts at offset 0.
     */
    private void bleDevConn(BluetoothDevice bledev) {
        if (bledev == null || bleIsConn) {
            return;
        }

        LogUtils.log("ble-device 连接设备=" + bledev.getName());
        posW2Ble = 0;
        bleIsConn = true;
        // An earlier attempt's connection is closed, so its callbacks stop writing.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        bluetoothGatt = bledev.connectGatt(getActivity(), true, bleGattCallback);
    }

    /**
     * Callers set bleTagDev to bt before calling, and the log line reads bleTagDev. API 19 and
     * later use createBond; older versions call the device's "connect" method by reflection and
     * only print any failure.
     */
    private void bleDevPaire(BluetoothDevice bt) {
        LogUtils.log("ble-device 配对设备=" + bleTagDev.getName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bt.createBond();
        } else {
            try {
                Method m = bt.getClass().getMethod("connect");
                m.invoke(bt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows every candidate with the first one preselected. Picking one makes it the target and
     * starts pairing it.
     */
    private void bleDevLstShow() {
        if (bleDevList != null && bleDevList.size() > 0) {
            BleChosaleBean b = new BleChosaleBean();
            ChooseDialog dlg = new ChooseDialog<BleChosaleBean>().setTitle(getString(R.string.valid_wifi_around))
                    .setListDatas(bleDevList)
                    .setChoosedItem(bleDevList.get(0))
                    .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<BleChosaleBean>() {
                        @Override
                        public void onItemChoose(int pos, BleChosaleBean item) {
                            bleTagDev = item.getBleDev();
                            bleDevPaire(bleTagDev);
                        }
                    });
            dlg.show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
        }
    }

    private void showDevAddUI() {
        tvAddTips.setText(getString(R.string.ft_tips_nop2pnode_find) + "\n" + getString(R.string.tips_ble_conn) + "\n" + getString(R.string.tips_adddev_byhand));

        vDevSrh.setVisibility(View.GONE);
        vDevFnd.setVisibility(View.GONE);
        vDevAdd.setVisibility(View.VISIBLE);
    }

    /**
     * One receiver is registered with seven filters. A single unregisterReceiver removes all of
     * them, and bBleReg stops a second registration. Scan-mode and adapter-state changes arrive
     * but match no branch in onReceive.
     */
    private void BleRcvReg() {
        if (!bBleReg) {
            IntentFilter intentConnected = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter intentDisconnect = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            IntentFilter intentBond = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            IntentFilter intentFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            IntentFilter intentBTchg = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            IntentFilter intentSttchg = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            IntentFilter intentFinish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            registerReceiver(mBluetoothReceiver, intentConnected);
            registerReceiver(mBluetoothReceiver, intentDisconnect);
            registerReceiver(mBluetoothReceiver, intentBond);
            registerReceiver(mBluetoothReceiver, intentFound);
            registerReceiver(mBluetoothReceiver, intentBTchg);
            registerReceiver(mBluetoothReceiver, intentSttchg);
            registerReceiver(mBluetoothReceiver, intentFinish);

            bBleReg = true;
        }
    }

    private void BleRcvUnReg() {
        if (bBleReg) {
            unregisterReceiver(mBluetoothReceiver);
            bBleReg = false;
        }
    }

    /**
     * Same location check as in chkBlePermission, without the Bluetooth-enabled step.
     */
    private boolean blePermissionChk() {
        int n = PERMISSION_REQUEST_COARSE_LOCATION;
        LogUtils.log("1--permission requestCode=" + n + ",sdkver=" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int per = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            LogUtils.log("11--permission requestCode=" + n + ",sdkver=" + android.os.Build.VERSION.SDK_INT + ",per=" + per);
            if (per != PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("2--permission requestCode=" + n);

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                return false;
            }
        }

        return true;
    }

    /**
     * Resets the attempt, shows the search panel and plays the search sound. A bonded device with
     * a legal P2P-ID name is used at once. Otherwise discovery starts, along with a 200 ms tick
     * that updates the status text until stopBleSearch.
     */
    private void startBleSearch() {
        vDevAdd.setVisibility(View.GONE);
        vDevFnd.setVisibility(View.GONE);
        vDevSrh.setVisibility(View.VISIBLE);
        tvAddTips.setVisibility(View.VISIBLE);

        tvAddTips.setText(getString(R.string.tips_ble_conn));

        bleDevNmb = 0;
        bleIsConn = false;
        bleDevList.clear();
        bleTagDev = null;

        playCameraSound(0);

        if (blePermissionChk()) {
            if (bleAdapter == null) {
                bleAdapter = BluetoothAdapter.getDefaultAdapter();//--->获取蓝牙管理对象
            }
            if (bleAdapter != null) {//--->判断是否支持蓝牙
                // The enable request does not block. While the adapter is off, the bonded set is
                // empty and discovery does not start, so the user searches again once Bluetooth is
                // on.
                if (!bleAdapter.isEnabled()) {//--->判断是否开启蓝牙
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }

                Set<BluetoothDevice> bondedDevices = bleAdapter.getBondedDevices();
                if (!bondedDevices.isEmpty()) {
                    for (BluetoothDevice d : bondedDevices) {
                        if (IlnkUtils.isP2pIDLegal(d.getName())) {
                            BleChosaleBean ble = new BleChosaleBean();
                            ble.setBleDev(d);
                            bleDevList.add(ble);

                            LogUtils.log("tagDevice get " + ble.getBleDev());
                        }
                    }

                    // A bonded match is taken as the found device at once. The method returns
                    // before discovery and the timer start.
                    if (bleDevList.size() > 0) {
                        LogUtils.log("tagDevice get " + bleDevList.get(0).getBleDev());
                        bleTagDev = bleDevList.get(0).getBleDev();
                        mHandler.sendEmptyMessage(MSG_GET_LEGAL_BLEDEVICE);

                        return;
                    }
                }

                if (bleAdapter.isDiscovering()) {
                    LogUtils.log("ble-device stop blesearch!");
                    bleAdapter.cancelDiscovery();
                }

                bleAdapter.startDiscovery();//--->搜索设备

                // The timer is added to disposables, so stopBleSearch can dispose it. observeOn
                // keeps onNext on the main thread, where it sets the text.
                Disposable timer = getTimerObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(getTimerObserver());
                LogUtils.log("ble-device start blesearch!--->timer=" + disposables.add(timer));
            }
        }
    }

    private Observable<? extends Long> getTimerObservable() {
        // Emits at 0 ms and then every 200 ms, never completing on its own. After one second the
        // counter reads 6, from ticks at 0, 200, 400, 600, 800 and 1000 ms.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    private int bleSearchCounter = 0;
    /**
     * Latch that makes the handler open the main tab only once. Nothing in this class resets it.
     */
    private boolean onToTabMain = false;

    private DisposableObserver<Long> getTimerObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long aLong) {
                bleSearchCounter++;
                tvStatusTips.setText("搜索中..." + bleSearchCounter);

                LogUtils.log("搜索中..." + bleSearchCounter);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.log(" onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                LogUtils.log("onComplete");
            }
        };
    }

    /**
     * Resets the tick counter, stops the sound, shows the done text, disposes the timer and
     * cancels discovery. The GATT callbacks call it through runOnUiThread, since it touches views.
     */
    private void stopBleSearch(boolean bStopRcv) {
        bleSearchCounter = 0;
        stopCameraSoundPlayer();
        tvStatusTips.setText("搜索完成");

        disposables.clear();
        if (bleAdapter != null) {
            LogUtils.log("ble-device stop blesearch!-->bStopRcv=" + bStopRcv);
            if (bleAdapter.isDiscovering()) {
                bleAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * Needs a target and a ready P2P service. A known device that is offline starts a session and
     * closes the screen when the phone's SSID is that device's own ID. Otherwise it shows the
     * found panel. A known online device closes the screen. An unknown device is built from the
     * formatted Bluetooth name and added.
     */
    private void bleIligalDevGet() {
        if (bleTagDev == null || !IlnkService.isReady() || !IlnkService.isIlnkP2pIsOk()) {
            return;
        }

        IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, bleTagDev.getName(), -1);
        if (dev != null) {
            LogUtils.log("找到设备--->" + bleTagDev.getName());

            if (!dev.isOnline()) {
                if (IlnkConstant.crntSSID != null && (IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID) && IlnkUtils.isSameId(IlnkConstant.crntSSID, dev.getDevId()))) {
                    IlnkService.gFriendsMgr.thSessionStartEx(0, dev);
                    finish();
                } else {
                    showBleDevPrc(dev);
                }
            } else {
                finish();
            }
        } else {
            LogUtils.log("找到设备--->" + bleTagDev.getName());
            dev = IlnkUtils.buildDevice(IlnkUtils.formatP2pID(bleTagDev.getName()), null, null);
            if (dev != null) {
                addP2pNode(dev);
            }
        }
    }

    private void stopCameraSoundPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Replaces any clip that is playing with the clip for evt, and plays it once. Callers pass 0
     * at search start, 1 when the device is online, 3 on the found panel and 4 when sending Wi-Fi.
     * Unknown codes, or a create that returns null, play nothing.
     */
    private void playCameraSound(int evt) {
        stopCameraSoundPlayer();
        switch (evt) {
            case 3:
                mPlayer = MediaPlayer.create(this, R.raw.prcdev);
                break;
            case 4:
                mPlayer = MediaPlayer.create(this, R.raw.cfgdev);
                break;
            case 2:
                mPlayer = MediaPlayer.create(this, R.raw.battery);
                break;
            case 1:
                mPlayer = MediaPlayer.create(this, R.raw.configok);
                break;
            case 0:
                mPlayer = MediaPlayer.create(this, R.raw.chkdev);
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
     * Shows the found panel with the device ID, the current SSID and the hotspot button text. As
     * in updateWifiCfgUI, a known SSID shows the password field, while a null, empty or unknown
     * SSID hides it.
     */
    private void showBleDevPrc(IlnkDevice dev) {
        vDevSrh.setVisibility(View.GONE);
        vDevAdd.setVisibility(View.GONE);
        vDevFnd.setVisibility(View.VISIBLE);
        tvAddTips.setVisibility(View.GONE);
        playCameraSound(3);

        String type = getString(R.string.dev_prd_a9q11);
        switch (dev.getType()) {
            case 2:
                type = getString(R.string.dev_prd_a9q11);
                break;
            case 20:
                type = getString(R.string.dev_prd_lps);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                type = getString(R.string.dev_prd_a9plus);
                break;
            default:
                break;
        }

        String devsn = getString(R.string.tips_bledev_found, dev.getDevId(), "");

        String is5g = null;
        String ssid = null;
        if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && !IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>")) {
            String crntSSID = IlnkConstant.crntSSID;
            ssid = crntSSID;
        }
        LogUtils.log("ssid=" + ssid + ",crntSSID=" + IlnkConstant.crntSSID);
        is5g = (ssid != null) ? getString(R.string.tips_curntwifi_cfg, ssid) : null;
        if (is5g != null && !is5g.isEmpty()) {
            tvCfgWiFi.setText(getString(R.string.tips_no5g_support));
            textInputPwd.setVisibility(View.VISIBLE);
        } else {
            tvCfgWiFi.setText(getString(R.string.blebtn_to_devwifi_cfg));
            tvCfgWiFi.setVisibility(View.VISIBLE);
            textInputPwd.setVisibility(View.GONE);
        }

        tvSrhTips.setText(devsn);
        tvCfgWiFiVal.setText(ssid);
        tvApConn.setText(getString(R.string.bledev_apconn, dev.getDevId()));
    }

    /**
     * An ID that fails isP2pIDLegal shows a toast and adds nothing. A valid device is marked
     * shareable and added as a one-element list.
     */
    private void addP2pNode(IlnkDevice dev) {
        if (!IlnkUtils.isP2pIDLegal(dev.getDevId())) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }

        dev.setShareable(true);
        List<IlnkDevice> d = new ArrayList<>();
        d.add(dev);
        devicesAdd(d);
    }

    /**
     * Each device gets reconnect count 0 and auto-connect 5 before the list is added.
     * did.substring(0, 3) throws for an ID shorter than three characters. Only a positive return
     * from gDevlistAddDevs posts events 110 (with the list) and 120 and shows the first device.
     */
    private void devicesAdd(List<IlnkDevice> ndl) {
        if (!ndl.isEmpty()) {
            LogUtils.log("post event : EVENT_DEV_ADD");

            for (IlnkDevice dev : ndl) {
                String did = dev.getDevId();
                String idTag = did.substring(0, 3);

                dev.setReConnTimes(0);
                dev.setAutoConn(5);
            }

            int ret = IlnkService.gFriendsMgr.gDevlistAddDevs(ndl);
            if (ret > 0) {
                postEdwinEvent(110, ndl);
                postEdwinEvent(120);

                showBleDevPrc(ndl.get(0));

            }
        }
    }

    /**
     * Clears both add-mode flags before leaving. NEW_TASK with CLEAR_TOP brings an existing
     * TabMainActivity to the front and finishes any activities above it in its task.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");

        stopBleSearch(true);
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        Intent intent = new Intent(this, TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                IlnkDevice dev;
                // Messages from this class carry only "data" or nothing, so these reads give 0 and
                // null.
                int n = b.getInt(STR_MSG_PARAM);
                int sit = b.getInt(STR_SESSION_SIT);
                int nodeId = msg.what;
                String did = b.getString(STR_DID);
                switch (nodeId) {
                    default:
                        break;
                    case MSG_NODE_APP_FRESH:
                        break;
                    case MSG_GET_LEGAL_BLEDEVICE:
                        bleIligalDevGet();
                        break;
                    case MSG_NODE_DEV_FRESH:
                        dev = (IlnkDevice) b.getParcelable("data");
                        LogUtils.log("did update " + dev);
                        // Updates for any other device, or without one (1002), are ignored. The
                        // match is between the device ID and the BLE name of the target.
                        if (dev == null || bleTagDev == null || !IlnkUtils.isSameId(dev.getDevId(), bleTagDev.getName())) {
                            break;
                        }

                        // An online target shows success, plays the success sound and opens the
                        // main tab, once thanks to onToTabMain. An offline one gets its session
                        // restarted, so a later update can report it online.
                        if (dev.isOnline()) {
                            if (!onToTabMain) {
                                onToTabMain = true;
                                tvStatusTips.setText("配网成功");
                                playCameraSound(1);
                                toTabMainAty();
                            }
                        } else {
                            IlnkService.gFriendsMgr.thSessionReStartEx(0, false, dev);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Acts only on node 0, and only when the device has status 10, its system copy exists, a
     * payload was prepared, and its ID matches the target's name. It plays the success sound or
     * restarts the session, syncs the device time and posts event 502. It then sleeps the calling
     * thread for one second before finishing.
     */
    protected void onNodeUpdate(int nodeId, Object parm) {
        if (nodeId == 0) {
            IlnkDevice dev = (IlnkDevice) parm;
            if (dev != null) {
                IlnkDevice sysdev = IlnkService.gFriendsMgr.gDeviceGet(nodeId, dev.getDevId(), dev.getSit());
                int devidx = IlnkService.gFriendsMgr.gDeviceIdxByID(nodeId, dev.getDevId(), dev.getSit());

                if (dev != null && sysdev != null) {
                    if (dev.getStatus() == 10) {
                        LogUtils.log("did update " + sysdev.toString());
                        if (needW2Ble != null && (bleTagDev != null && IlnkUtils.isSameId(sysdev.getDevId(), bleTagDev.getName()))) {
                            if (sysdev.isOnline()) {
                                playCameraSound(1);
                            } else {
                                IlnkService.gFriendsMgr.thSessionReStartEx(0, false, sysdev);
                            }

                            IlnkService.syncDevTime(dev.getDevId());

                            LogUtils.log("push set-->" + dev.getDevId());
                            postEdwinEvent(502);

                            try {
                                Thread.sleep(1000);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
