/*
 * Lets the user set a camera's Wi-Fi station settings over its P2P link, scan for nearby networks
 * from the camera, and push the result. The settings arrive as an intent extra, which is cloned
 * into a working bean; typed SSID and password text and a network picked from a scan are copied
 * into that bean. P2P callbacks forward command acks and scan results to a main-looper Handler,
 * which does all UI work. Saving asks for confirmation and then sends a new random device password
 * first. Only when that change is acked with 0 does the handler store the password, update the
 * device list and send the Wi-Fi configuration.
 */
package com.v99.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.slidinglayout.SlidingLayout;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.ChooseValueItem;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.dlg.ChooseDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses mDevice, isOnline and fromIntent from BaseP2PAty, and receives clicks through onClickView.
 */
public class SetWifiAty extends BaseP2PAty implements UITableView.TableClickListener {
    @BindView(R.id.ly_all)
    SlidingLayout lyAll;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Tapping this row starts a camera-side Wi-Fi scan, but only while the device is online.
     */
    @BindView(R.id.ll_dosearch)
    View vWifiSet;

    @BindView(R.id.et_ssid)
    XEditText etSsid;
    @BindView(R.id.et_psk)
    XEditText etPsk;

    @BindView(R.id.et_ip)
    IPEditText etIP;
    @BindView(R.id.et_mask)
    IPEditText etMask;
    @BindView(R.id.et_gw)
    IPEditText etGW;

    /**
     * These backgrounds are shown only while the device is online, together with the editable SSID
     * and password fields (see onP2PStatusChanged).
     */
    @BindView(R.id.bg_enable_ssid)
    View bgSsid;
    @BindView(R.id.bg_enable_psk)
    View bgPsk;
    @BindView(R.id.bg_enable_ip)
    View bgIP;
    @BindView(R.id.bg_enable_gw)
    View bgGW;
    @BindView(R.id.bg_enable_mask)
    View bgMask;

    @BindView(R.id.ly_ip)
    View lyIP;
    @BindView(R.id.ly_mask)
    View lyMask;
    @BindView(R.id.ly_gw)
    View lyGW;
    @BindView(R.id.wifiset_ll_inf)
    View lyWifiInf;

    @BindView(R.id.wifiset_confirm)
    Button btnSave;

    /**
     * Working copy that is sent to the camera. It stays null until an intent extra, a keystroke or
     * a picked network creates it, and save is never reached while it is null.
     */
    private WifiSettingBean mWifiSettingBean;
    /**
     * Untouched settings from the intent. onClickView compares the working copy to it with equals
     * to decide whether anything needs sending.
     */
    private WifiSettingBean mOrigWifi;

    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    private Handler mHandler;
    /**
     * The handler also receives raw command ids from CB_CmdAck as msg.what, so this value has to
     * differ from every id it switches on.
     */
    private static final int MSG_REFRESH_WIFI = 1001;
    /**
     * Counts automatic rescans after an empty result. A tap resets it to 0, and showWifiList
     * rescans while it is below 3, so one tap can run up to four scans: 0→1, 1→2, 2→3, then the
     * empty-search message.
     */
    private int searchCount = 0;

    /**
     * Gates CB_WifiScanResult: single results are only collected between getWifiList and
     * showWifiList.
     */
    private boolean isGetting = false;

    private List<ChooseValueItem> modeList = new ArrayList<>();
    private List<ChooseValueItem> typeList = new ArrayList<>();

    /**
     * Filled entry by entry by CB_WifiScanResult, or replaced whole by CB_DevWifiScanList.
     */
    private List<WifiScanBean> wifiList = new ArrayList<>();

    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchChanged(int position, boolean isOn) {

        }

        @Override
        public void onSwitchClick(int position) {
        }
    };

    private TextWatcher mOnTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Both fields are copied and trimmed on every edit, so mWifiSettingBean always mirrors
        // what is shown. Without key_dev_wifi the bean starts empty, as when picking a scan result.
        @Override
        public void afterTextChanged(Editable arg0) {
            if (mWifiSettingBean == null) {
                mWifiSettingBean = new WifiSettingBean();
            }
            mWifiSettingBean.setSsid(etSsid.getText().toString().trim());
            mWifiSettingBean.setPsk(etPsk.getText().toString().trim());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.aty_wifi_set;
    }

    @Override
    protected boolean initPrepareData() {
        // With no intent, both beans stay null. The clone keeps edits away from mOrigWifi, so the
        // equality test in onClickView still works.
        if (fromIntent != null) {
            mOrigWifi = fromIntent.getParcelableExtra("key_dev_wifi");
            if (mOrigWifi != null) {
                mWifiSettingBean = (WifiSettingBean) mOrigWifi.clone();
                LogUtils.log(mOrigWifi.toString());
            }
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_wifi_set);
    }


    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initLst();
        initTbView();
        // onDhcpChanged only hides the info block here; nothing on this screen reads the DHCP
        // value back.
        onDhcpChanged();
        initHandle();
        vWifiSet.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // The watchers are attached after initTbView has filled the fields, so that initial
        // setText does not run afterTextChanged.
        etSsid.addTextChangedListener(mOnTextWatcher);
        etPsk.addTextChangedListener(mOnTextWatcher);
        lyWifiInf.setVisibility(View.GONE);
        // When online at start, onP2PStatusChanged is not called here, so lyWifiInf stays hidden
        // and the bg views keep their layout visibility until a status change arrives.
        if (!isOnline) {
            onP2PStatusChanged();
        }
    }

    private void initTbView() {
        if (mWifiSettingBean != null) {
            etSsid.setText(mWifiSettingBean.getSsid());
            etPsk.setText(mWifiSettingBean.getPsk());
            // Puts the cursor at the end of each field. A bean with a null SSID or password would
            // throw here.
            etSsid.setSelection(mWifiSettingBean.getSsid().length());
            etPsk.setSelection(mWifiSettingBean.getPsk().length());
        }
    }

    /**
     * The codes match getModeName (0 station, 2 AP) and getTypeName (0–4).
     */
    private void initLst() {
        modeList.clear();
        modeList.add(new ChooseValueItem(0, getModeName(0)));
        modeList.add(new ChooseValueItem(2, getModeName(2)));

        typeList.clear();
        typeList.add(new ChooseValueItem(0, getTypeName(0)));
        typeList.add(new ChooseValueItem(1, getTypeName(1)));
        typeList.add(new ChooseValueItem(2, getTypeName(2)));
        typeList.add(new ChooseValueItem(3, getTypeName(3)));
        typeList.add(new ChooseValueItem(4, getTypeName(4)));
    }

    private void initHandle() {
        // Binding to the main looper puts every P2P callback's UI work on the UI thread. The
        // isFinishing check drops messages that arrive once the screen is closing.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_REFRESH_WIFI: {
                        showWifiList();
                        break;
                    }
                    // These two acks close the screen on a zero result, which CB_CmdAck puts in
                    // the bundle; otherwise the screen stays open with an error message.
                    case 4099: {
                        if (msg.getData().getInt("bd_cmd_ret", -1) == 0) {
                            getContextDelegate().hideLoadDialog();
                            getActivity().finish();
                        } else {
                            getContextDelegate().hideLoadDialog();
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                        break;
                    }
                    case 4355: {
                        if (msg.getData().getInt("bd_cmd_ret", -1) == 0) {
                            getContextDelegate().hideLoadDialog();
                            getActivity().finish();
                        } else {
                            getContextDelegate().hideLoadDialog();
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                        break;
                    }
                    // The scan acks (24579/24835) are not the end of the list: the entry flagged
                    // last, or the 15 s timeout, posts MSG_REFRESH_WIFI.
                    case 4387:
                        Bundle bd = msg.getData();
                        String did = bd.getString("bd_did");
                        int retCode = bd.getInt("bd_cmd_ret", -1);

                        LogUtils.log("ACK_SYSTEM_USER_CHG: " + retCode);
                        if (retCode == 0) {
                            LogUtils.log(did + ":" + mDevice.getDevId() + "," + mDevice.toString());
                            // mDevice already carries the password generated in updateUser. Saving
                            // it under the formatted id keeps the stored password equal to the one
                            // the camera just accepted.
                            IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
                            SharedPreferencesUtil.saveStringData(SetWifiAty.this, IlnkUtils.formatP2pID(mDevice.getDevId()), mDevice.getPwd());
                            // The Wi-Fi settings are sent only after the password change
                            // succeeded, using the working bean as it stands.
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.NET_CMD, IlnkApiMgr.NetCtrl.PEER_WIFICFG_SET
                                    , mWifiSettingBean);
                            setResult(RESULT_OK, fromIntent);
                        }
                        // The camera restarts now: the screen closes 3 s after the ack, whatever it says.
                        getContextDelegate().showLoadDialog(R.string.tips_rebooting, new EdwinTimeoutCallback(3 * 1000) {
                            @Override
                            public void onTimeOut() {
                                LogUtils.log("should finish itself--->");
                                getContextDelegate().hideLoadDialog();
                                getActivity().finish();
                            }
                        }, null);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Runs only when online. After confirmation it sends the system-config recovery command with
     * an IntegerBean of 10 and shows a 5 s spinner, and leaves the outcome to the handler's acks.
     */
    private void resetCfg() {
        if (!isOnline) {
            return;
        }

        new TwoButtonDialog()
                .setMessage(getString(R.string.tips_reboot))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, fromIntent);

                        IntegerBean tmpBean = new IntegerBean();
                        tmpBean.setValue(10);
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD,
                                IlnkApiMgr.SysCtrl.PEER_SYSITEMCFG_RECOVERY, tmpBean);
                        getContextDelegate().showLoadDialog(R.string.tips_recovery_setting, new EdwinTimeoutCallback(5 * 1000) {
                            @Override
                            public void onTimeOut() {
                                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_time_out)).show();
                            }
                        }, null);
                    }
                }).show(getSupportFragmentManager(), "__RECOVERY_DLG__");
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_dosearch:
                // When offline the tap does nothing and shows no message.
                if (mDevice.isOnline()) {
                    searchCount = 0;
                    getWifiList();
                }
                break;
            case R.id.wifiset_confirm:
                // Saves only when a bean exists, the device id is non-empty, and there is no
                // original or the bean differs from it. For example, opening with key_dev_wifi and
                // changing nothing leaves the clone equal to the original, so the screen simply
                // finishes.
                if (mWifiSettingBean != null && !StringUtils.isEmpty(mDevice.getDevId())) {
                    if (mOrigWifi == null || (mOrigWifi != null && !(mOrigWifi.equals(mWifiSettingBean)))) {
                        save();
                        break;
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the info block whatever the bean's DHCP value is; called at start and after a new
     * network is picked.
     */
    private void onDhcpChanged() {
        lyWifiInf.setVisibility(View.GONE);
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }


    @Override
    protected void onP2PFileTrans(Object o, int i) {

    }

    @Override
    public void onTableClick(ViewItem tableItem) {
        switch (tableItem.getViewId()) {
            default:
                break;
        }
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {

    }

    /**
     * Copies the device's online state into isOnline, then lets the SSID and password fields take
     * focus and shows their backgrounds and the info block only when online.
     */
    protected void onP2PStatusChanged() {
        isOnline = mDevice.isOnline();

        LogUtils.log("----->refresh");
        etSsid.setFocusableInTouchMode(isOnline);
        etPsk.setFocusableInTouchMode(isOnline);

        LogUtils.log("mDevice.isOnline()=" + mDevice.isOnline());
        if (mDevice.isOnline()) {
            lyWifiInf.setVisibility(View.VISIBLE);
            bgSsid.setVisibility(View.VISIBLE);
            bgPsk.setVisibility(View.VISIBLE);
        } else {
            lyWifiInf.setVisibility(View.GONE);
            bgSsid.setVisibility(View.GONE);
            bgPsk.setVisibility(View.GONE);
        }

    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume while online starts a scan, including the first display. searchCount is not
        // reset here, so retries left over from the last scan carry over.
        if (mDevice.isOnline()) {
            getWifiList();
        }
    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new BaseP2PAty.MyIpcLibCallBack() {
            // Acks for other devices are dropped. For this device, the did and cmdRet are packed
            // into a Bundle and posted with what set to the command id, which the handler's cases
            // match.
            public void CB_CmdAck(String did, int index, int cmd, int cmdRet) {
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    Bundle bd = new Bundle();
                    bd.putString("bd_did", did);
                    bd.putInt("bd_cmd_ret", cmdRet);
                    Message msg = mHandler.obtainMessage();
                    msg.what = cmd;
                    msg.setData(bd);
                    mHandler.sendMessage(msg);
                }
            }

            // An entry with an empty SSID is not added, but its last flag still ends the list.
            // Results are also ignored while the screen is paused or when no scan is pending.
            public void CB_WifiScanResult(String did, int total, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int last) {
                super.CB_WifiScanResult(did, total, ssid, mac, security, dbm0, dbm1, mode, channel, last);
                LogUtils.log("get wifiscan result=" + wifiList.size());
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did, mDevice.getDevId())
                        && !StringUtils.isEmpty(mDevice.getDevId())
                        && IlnkUtils.isSameId(mDevice.getDevId(), did) && !isPaused() && isGetting) {
                    if (!StringUtils.isEmpty(ssid)) {
                        WifiScanBean bean = new WifiScanBean();
                        bean.setDid(did);
                        bean.setSsid(ssid);
                        bean.setChannel(channel);
                        bean.setSecurity(security);
                        bean.setDbm0(dbm0);
                        bean.setMac(mac);
                        bean.setMode(mode);
                        bean.setDbm1(dbm1);

                        wifiList.add(bean);
                    }

                    if (last == 1) {
                        LogUtils.log("get wifiscan result=" + wifiList.size());
                        mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                    }

                }
            }

            // The parameter shadows the field, hence SetWifiAty.this. The list is taken as given,
            // with no device, pause or isGetting check, and the chooser is refreshed straight
            // away.
            public void CB_DevWifiScanList(String did, int cmd, List<WifiScanBean> wifiList, int count) {
                super.CB_DevWifiScanList(did, cmd, wifiList, count);
                LogUtils.log("get wifiscan result=" + wifiList.size() + ",count=" + count);
                SetWifiAty.this.wifiList = wifiList;
                mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
            }
        };
    }


    /**
     * Builds the confirmation text from the bean. Station mode with DHCP off also lists IP and
     * gateway, station mode with DHCP on does not, and AP mode lists the auth type. For station
     * mode, the SSID and password are stored before the dialog opens, so they stay stored even if
     * the user cancels; showWifiList reads them back.
     */
    private void save() {
        String detail = null;
        // These defaults stand for every mode other than 0. For example, mode 2 shows AP and keeps
        // the "on" status string, which only the station texts use.
        String mode = getString(R.string.wifi_mode_ap);
        String status = getString(R.string.str_switch_on);

        if (mWifiSettingBean.getMode() == 0) {
            mode = getString(R.string.wifi_mode_sta);
            if (mWifiSettingBean.getDhcp() == 0) {
                status = getString(R.string.str_switch_off);
                detail = getString(R.string.wifi_mode) + ": " + mode + "\n" +
                        getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid() + "\n" +
                        getString(R.string.wifi_psk) + ": " + mWifiSettingBean.getPsk() + "\n" +
                        getString(R.string.wifi_dhcp) + ": " + status + "\n" +
                        getString(R.string.wifi_ip) + ": " + mWifiSettingBean.getIp() + "\n" +
                        getString(R.string.wifi_gw) + ": " + mWifiSettingBean.getGw() + "\n\n" +
                        getString(R.string.tips_reboot) + "\n";
            } else {
                detail = getString(R.string.wifi_mode) + ": " + mode + "\n" +
                        getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid() + "\n" +
                        getString(R.string.wifi_psk) + ": " + mWifiSettingBean.getPsk() + "\n" +
                        getString(R.string.wifi_dhcp) + ": " + status + "\n\n" +
                        getString(R.string.tips_reboot) + "\n";
            }
            SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", mWifiSettingBean.getSsid());
            SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", mWifiSettingBean.getPsk());

        } else {
            detail = getString(R.string.wifi_mode) + ": " + mode + "\n" +
                    getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid() + "\n" +
                    getString(R.string.wifi_psk) + ": " + mWifiSettingBean.getPsk() + "\n" +
                    getString(R.string.wifi_type) + ": " + getTypeName(mWifiSettingBean.getAuthtype()) + "\n\n" +
                    getString(R.string.tips_reboot) + "\n";
        }

        new TwoButtonDialog()
                .setTitle(getString(R.string.title_wifi_set))
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Online state is checked when OK is pressed, not when the dialog opened.
                        if (isOnline) {
                            LogUtils.log("-->" + mWifiSettingBean.toString());
                            // The 3 s timeout only hides the spinner: the screen waits for the
                            // password ack (4387), which closes it 3 s later.
                            getContextDelegate().showLoadDialog(R.string.tips_rebooting, new EdwinTimeoutCallback(3 * 1000) {
                                @Override
                                public void onTimeOut() {
                                    getContextDelegate().hideLoadDialog();
                                }
                            }, null);

                            updateUser();
                        } else {
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                        }
                    }
                }).show(getSupportFragmentManager(), "__REBOOT_DLG__");
    }

    /**
     * Any mode other than 0 or 2 shows "Unknown".
     */
    private String getModeName(int mode) {
        String ret = "Unknown";
        if (mode == 0) {
            ret = getString(R.string.wifi_mode_sta);
        } else if (mode == 2) {
            ret = getString(R.string.wifi_mode_ap);
        }

        return ret;
    }

    /**
     * Maps the auth type codes 0–4 to fixed labels; any other value gives "Unknown". save uses it
     * for the bean's authtype.
     */
    private String getTypeName(int mode) {
        String ret = "Unknown";
        if (mode == 0) {
            ret = "None";
        } else if (mode == 1) {
            ret = "WepOpen";
        } else if (mode == 2) {
            ret = "WepShared";
        } else if (mode == 3) {
            ret = "WPA";
        } else if (mode == 4) {
            ret = "WPA2";
        }

        return ret;
    }

    private void getWifi() {
        if (!isOnline) {
            return;
        }

        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.NET_CMD, IlnkApiMgr.NetCtrl.PEER_WIFICFG_GET, null);
    }

    private void getWifiList() {
        if (mDevice.isOnline()) {
            LogUtils.log("get wifiscan searchCount=" + searchCount);
            wifiList.clear();
            // Set before sending, so results that come back at once are kept. showWifiList clears
            // it, so single results that arrive later are ignored.
            isGetting = true;
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.NET_CMD, IlnkApiMgr.NetCtrl.PEER_WIFI_SCAN, null);
            // The spinner has no text. If the final entry never arrives, its 15 s timeout posts
            // the refresh, which then finds whatever was collected so far.
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(15 * 1000) {
                @Override
                public void onTimeOut() {

                    mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                }
            }, null);
        } else {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
        }
    }

    private void showWifiList() {
        isGetting = false;

        // An empty or null list uses up one retry and keeps the spinner up; only after the retries
        // are used up does it hide and show the empty-search message.
        if (wifiList == null || wifiList.isEmpty()) {
            if (searchCount < 3) {
                searchCount++;
                getWifiList();
            } else {
                getContextDelegate().hideLoadDialog();
                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_empty_search)).show();
            }
            return;
        }

        getContextDelegate().hideLoadDialog();
        // The preselected item carries only the current SSID and mode; how it is matched against
        // the list is left to ChooseDialog.
        WifiScanBean defBean = new WifiScanBean();
        if (mWifiSettingBean != null) {
            defBean.setSsid(mWifiSettingBean.getSsid());
        }
        if (mWifiSettingBean != null) {
            defBean.setMode(mWifiSettingBean.getMode());
        }
        new ChooseDialog<WifiScanBean>()
                .setTitle(getString(R.string.valid_wifi_around))
                .setListDatas(wifiList)
                .setChoosedItem(defBean)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<WifiScanBean>() {
                    @Override
                    public void onItemChoose(int position, WifiScanBean item) {
                        if (mWifiSettingBean == null) {
                            mWifiSettingBean = new WifiSettingBean();
                        }

                        // Picking the current SSID changes nothing. A new one switches the bean to
                        // station mode (0) with DHCP on (1) and the scanned channel. setText then
                        // runs the watcher, which copies the SSID and password fields into the
                        // bean.
                        if (!item.getSsid().equals(mWifiSettingBean.getSsid())) {
                            mWifiSettingBean.setSsid(item.getSsid());
                            mWifiSettingBean.setMode(0);
                            mWifiSettingBean.setChannel(item.getChannel());
                            mWifiSettingBean.setDhcp(1);
                            etSsid.setText(item.getSsid());
                            String ssid = SharedPreferencesUtil.getStringData(SetWifiAty.this, "key_wifista_ssid", null);

                            // The saved password is restored only when the picked SSID matches the
                            // last saved station SSID, ignoring case. For example, saved "HomeNet"
                            // and picked "homenet" restore it; otherwise the password field is
                            // cleared.
                            if (ssid != null && item.getSsid().equalsIgnoreCase(ssid)) {
                                String psk = SharedPreferencesUtil.getStringData(SetWifiAty.this, "key_wifista_psk", null);
                                if (psk != null) {
                                    etPsk.setText(psk);
                                } else {
                                    etPsk.setText("");
                                }
                            } else {
                                etPsk.setText("");
                            }
                            onDhcpChanged();
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }


    /**
     * Splits a dotted address on literal dots; null input gives null.
     */
    private String[] getStringsForIP(String str) {
        String[] results = null;
        if (str != null) {
            results = str.split("\\.");
        }
        return results;
    }

    private String getStringFromIP(String[] ip) {
        int len = ip.length;
        String ret = "";
        for (int i = 0; i < len; i++) {
            ret += ip[i].trim();
            ret += ".";
        }

        if (!ret.isEmpty()) {
            ret = ret.substring(0, ret.length() - 1);
        }

        return ret;
    }

    protected void onP2PNotify() {

    }

    // 事件处理
    @Override
    protected void onXEventRecv(final EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        // Only code 9977 gets a toast; every other event is just logged after the base class has
        // handled it.
        switch (event.getEventCode()) {
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
        }
    }

    /**
     * Sets a new random 8-character password on mDevice before sending, so the 4387 ack handler
     * can store and reuse it. The change is sent with the device's current user name.
     */
    private void updateUser() {
        mDevice.setPwd(StringUtils.getRandStr(8));

        DevUserBean userBean = new DevUserBean(mDevice.getUser(), mDevice.getPwd());
        LogUtils.log("user=" + mDevice.getUser());

        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD
                , IlnkApiMgr.SysCtrl.PEER_USR_CHG, userBean);
    }
}
