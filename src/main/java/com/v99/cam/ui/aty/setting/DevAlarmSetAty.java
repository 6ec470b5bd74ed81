/*
 * Edits a device's motion-detection sensitivity and its event recording and capture options, and
 * makes sure this phone is registered for the device's push messages. The editable SysOprBean
 * comes from the launching intent and is compared with the received one on save, so recording and
 * capture edits reach the device only through the save button. Motion-detection settings are read
 * on every resume and written as soon as a sensitivity is chosen. Device replies arrive through
 * the pass-through callback, are parsed into fields, and are handed to a main-looper Handler that
 * refreshes the tables or runs the push-subscription check. Push handling is a request/reply loop:
 * getPushCfg asks for the registered list, the reply rebuilds pushSimpleList, and if this phone is
 * absent it subscribes, whose reply triggers getPushCfg again.
 */
package com.v99.cam.ui.aty.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.v99.cam.R;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.AlarmMotionDetect;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.PushSimpleBean;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.custcmd.CmdSend;
import com.v99.cam.logic.DataLogic;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.dlg.ChooseDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Table rows report clicks through onTableClick, while the two record and capture switches report
 * through mOnSwitchListener instead.
 */
public class DevAlarmSetAty extends BaseP2PAty implements UITableView.TableClickListener {
    /**
     * View ids given to the table rows and switch items; onTableClick and onSwitchChanged dispatch
     * on them, so each id must stay unique within this screen.
     */
    private static final int ID_DEVREC_SWITCH = 8017;
    private static final int ID_DEVCAP_SWITCH = 8019;
    private static final int ID_DEVREC_TIME = 8018;
    private static final int ID_DEVCAP_NMB = 8020;
    private static final int ID_DEVMD_ENABLE = 8016;
    /**
     * Holds the single motion-detection row; it is the only table whose visibility updateUI never
     * changes.
     */
    @BindView(R.id.tb_md)
    protected UITableView tbDevAlarm;
    /**
     * Switch for event recording; its checked state comes from rcdAvEnable, while its sub-row's
     * visibility comes from the video-check flag.
     */
    private SwitchTableItem itemDevRec;
    private CustomTableItem itemDevRecTime, itemDevMotionDectect, itemDevCapNmb;
    @BindView(R.id.alarmset_confirm)
    Button btnSave;
    /**
     * mSysOprBean is the working copy every dialog and switch edits; origSysOprBean is kept as
     * received so save can detect whether anything changed.
     */
    private SysOprBean mSysOprBean, origSysOprBean;
    /**
     * oAlarmMD is the reusable parse target for device replies; it is cloned into mAlarmMD only
     * when parsing succeeds, and mAlarmMD is what the UI shows and cmdMdSet sends.
     */
    private AlarmMotionDetect mAlarmMD, oAlarmMD;
    @BindView(R.id.tb_rec_sub)
    UITableView tbRecSub;
    private SwitchTableItem itemDevCap;
    @BindView(R.id.tb_cap_sub)
    UITableView tbCapSub;
    @BindView(R.id.tb_rec)
    UITableView tbRec;
    @BindView(R.id.tb_cap)
    UITableView tbCap;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;
    @BindView(R.id.ly_all)
    View lyAll;
    /**
     * Choice lists for the chooser dialogs, filled by initIntervalLst and initSensLst before the
     * tables are built.
     */
    private List<EdwinItem> timeList = new ArrayList<EdwinItem>();
    private List<EdwinItem> nmbList = new ArrayList<EdwinItem>();
    private List<EdwinItem> intList = new ArrayList<EdwinItem>();
    private List<EdwinItem> sensList = new ArrayList<EdwinItem>();
    private List<PushBean> pushList = new ArrayList<PushBean>();
    /**
     * Rebuilt from each push-list reply; devPushSubcribe looks for an entry named with the
     * str_myself label to decide whether this phone is already registered.
     */
    private List<PushSimpleBean> pushSimpleList = new ArrayList<PushSimpleBean>();
    /**
     * Numbers push entries that are not this phone as App0, App1 and so on; getPushCfg resets it
     * so names restart with each fresh list.
     */
    private int mAppSeq = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Returns false when the intent is missing or has no SysOprBean under key_sys_opr; because of
     * the && short-circuit, super.initPrepareData runs only when the bean exists.
     */
    @Override
    protected boolean initPrepareData() {
        Intent it = fromIntent;
        if (it != null) {
            origSysOprBean = it.getParcelableExtra("key_sys_opr");
            if (origSysOprBean != null) {
                // The working copy is a clone so that edits can later be compared against
                // origSysOprBean with equals.
                mSysOprBean = (SysOprBean) origSysOprBean.clone();
                LogUtils.log("" + mSysOprBean.toString());
            }

        }
        return mSysOprBean != null && super.initPrepareData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_alarm;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.str_motiondetect);
    }

    /**
     * Each switch sets two fields together: the check flag, which updateUI uses to show or hide
     * the sub-row, and the enable value 1 or 0, which updateUI uses to set the switch state.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchClick(int viewId) {

        }

        @Override
        public void onSwitchChanged(int viewId, boolean isChecked) {
            switch (viewId) {
                case ID_DEVREC_SWITCH:
                    mSysOprBean.setVideoCheck(isChecked);
                    if (isChecked) {
                        mSysOprBean.setRcdAvEnable(1);
                    } else {
                        mSysOprBean.setRcdAvEnable(0);
                    }
                    updateUI();
                    break;
                case ID_DEVCAP_SWITCH:
                    mSysOprBean.setPhotoCheck(isChecked);
                    if (isChecked) {
                        mSysOprBean.setRcdPicEnable(1);
                    } else {
                        mSysOprBean.setRcdPicEnable(0);
                    }
                    updateUI();
                    break;
            }
        }
    };

    /**
     * Builds the four tables in order; initTbPush has no body here, so only the alarm, record and
     * capture tables get rows.
     */
    private void initTab() {
        initTbAlarm();
        initTbPush();
        initTbRec();
        initTbCap();
    }

    /**
     * Builds the motion-detection row; when mAlarmMD is still null the row has no value until
     * updateUI runs after a device reply.
     */
    private void initTbAlarm() {
        itemDevMotionDectect = new CustomTableItem(this, 0);
        itemDevMotionDectect.setName(getString(R.string.str_motiondetect));
        itemDevMotionDectect.setIconVisibility(View.GONE);
        if (mAlarmMD != null) {
            // A disabled detector is shown as sensitivity 0 so the row reads as switched off,
            // whatever sensitivity the device reported.
            if (mAlarmMD.getbEnable() == 0) {
                mAlarmMD.setSensitivity(0);
            }
            itemDevMotionDectect.setValue(getStrMD(mAlarmMD.getSensitivity()));
        }

        // Clearing before adding keeps repeated builds from stacking duplicate rows; commit then
        // renders the added items.
        tbDevAlarm.clear();
        tbDevAlarm.addViewItem(new ViewItem(itemDevMotionDectect, ID_DEVMD_ENABLE));

        tbDevAlarm.commit();
        tbDevAlarm.setTableClickListener(this);
    }

    /**
     * Builds the recording switch table and its separate sub-table for the clip length; only the
     * sub-table gets a click listener.
     */
    private void initTbRec() {
        itemDevRec = new SwitchTableItem(this);
        itemDevRec.setName(getString(R.string.event_recording));
        itemDevRec.setIconVisibility(View.GONE);
        itemDevRec.setOnSwitchListener(ID_DEVREC_SWITCH, mOnSwitchListener);

        itemDevRecTime = new CustomTableItem(this, 0);
        itemDevRecTime.setName(getString(R.string.video_time));
        itemDevRecTime.setIconVisibility(View.GONE);
        if (mSysOprBean != null) {
            // getStrInterval returns an empty string for any value other than 5, 10, 15, 20 or 30;
            // updateUI later replaces this text with getVideoTimeStr when the video check flag is
            // set.
            itemDevRecTime.setValue(getStrInterval(mSysOprBean.getRcdAvTime()));
        }

        tbRec.clear();
        tbRec.addViewItem(new ViewItem(itemDevRec, ID_DEVREC_SWITCH));
        tbRec.commit();
        // The switch row itself is not clickable, so recording is toggled only through the switch
        // listener, not through onTableClick.
        tbRec.setClickable(itemDevRec, false);
        tbRecSub.clear();
        tbRecSub.addViewItem(new ViewItem(itemDevRecTime, ID_DEVREC_TIME));
        tbRecSub.commit();
        tbRecSub.setTableClickListener(this);
    }

    /**
     * Builds the capture switch table and its sub-table for the number of pictures, mirroring
     * initTbRec.
     */
    private void initTbCap() {
        itemDevCap = new SwitchTableItem(this);
        itemDevCap.setName(getString(R.string.event_capture));
        itemDevCap.setIconVisibility(View.GONE);
        itemDevCap.setOnSwitchListener(ID_DEVCAP_SWITCH, mOnSwitchListener);

        itemDevCapNmb = new CustomTableItem(this, 0);
        itemDevCapNmb.setName(getString(R.string.capture_nmb));
        itemDevCapNmb.setIconVisibility(View.GONE);
        if (mSysOprBean != null) {
            // Initial text comes from the picture interval, but when updateUI shows this row it
            // overwrites the text with the picture count, for example 3 becomes "3" followed by
            // the unit_count string.
            itemDevCapNmb.setValue(getStrInterval(mSysOprBean.getRcdPicInterval()));
        }

        tbCap.clear();
        tbCap.addViewItem(new ViewItem(itemDevCap, ID_DEVCAP_SWITCH));
        tbCap.commit();
        tbCap.setClickable(itemDevCap, false);
        tbCapSub.clear();
        tbCapSub.addViewItem(new ViewItem(itemDevCapNmb, ID_DEVCAP_NMB));
        tbCapSub.commit();
        tbCapSub.setTableClickListener(this);
    }

    /**
     * Maps sensitivity 0 to off, 1 to high, 2 to medium and 3 to low, the same pairing as
     * sensList; any other value yields an empty string.
     */
    private String getStrMD(int lev) {
        String name = "";
        switch (lev) {
            case 0:
                name = getString(R.string.str_switch_off);
                break;
            case 1:
                name = getString(R.string.str_level_high_s);
                break;
            case 2:
                name = getString(R.string.str_level_medium_s);
                break;
            case 3:
                name = getString(R.string.str_level_low_s);
                break;
        }
        return name;
    }

    /**
     * Order matters: the choice lists and tables exist before updateUI touches their items, and
     * the Handler is created before getPushCfg sends a request whose reply is delivered through
     * mHandler.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The return value is not used; the method only decides whether to show the upgrade
        // prompt.
        checkDevVersion();
        initIntervalLst();
        initSensLst();

        initTab();
        initHandle();

        onP2PStatusChanged();
        modeChanged();

        getPushCfg();
        updateUI();

        btnSave.setOnClickListener(this);
    }

    /**
     * Returns true on both paths. When chkDevCondition returns 0, it prompts for an upgrade;
     * cancel finishes the screen and OK picks the upgrade type from the second byte of vMain, e.g.
     * vMain 0x0118 gives sub 1 and type 0, 0x0218 gives sub 2 and type 1, and any other sub sends
     * nothing.
     */
    private boolean checkDevVersion() {
        int cond = chkDevCondition();
        if (cond != 0) {
            LogUtils.log("version not connected to internet----");
            return true;
        }

        int version = mDevice.getvMain();
        // sub is bits 8 to 15 of vMain and verSub bits 0 to 7; only sub is used by the dialog.
        int sub = (version >> 8) & 0xFF;
        int verSub = (version >> 0) & 0xFF;
        LogUtils.log("version=" + version + ",sub=" + sub + ",verSub=" + verSub + "," + mDevice.toString());

        new TwoButtonDialog().setTitle(getString(R.string.str_prompts)).setDetail(getString(R.string.ft_tips_upgrade_ver24))
                .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sub == 1)
                    cmdDevUpgrade(0);
                else if (sub == 2)
                    cmdDevUpgrade(1);
            }
        }).show(getSupportFragmentManager(), "__LCLSVC_DLG__");
        return true;
    }

    //检查设备的运行条件（/内部IP地址已获取/当前手机连接的是设备WIFI）
    private int chkDevCondition() {
        // Result codes: 5 when the low byte of vMain is not 0x18, 1 when that byte matches but the
        // device is offline, 2 when it is online, the current SSID passes isP2pIDLegal and the
        // device IP is private, otherwise 0.
        int verSub0 = (mDevice.getvMain() >> 8) & 0xFF;
        int version = mDevice.getvMain();
        int sub = (mDevice.getvMain() >> 8) & 0xFF;

        int verSub = (version >> 0) & 0xFF;
        LogUtils.log("version=" + version + ",sub=" + sub + ",verSub=" + verSub + ",devStatus=" + mDevice.getStatus() + ",crntSSID=" + IlnkConstant.crntSSID
                + ",devAddr=" + mDevice.getIpAddr() + ",pwrSupply=" + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());

        int ret = 0;
        // The version test comes first, so an offline device with another low byte still returns 5
        // rather than 1.
        if (verSub != 0x18) {
            return 5;
        } else if (!mDevice.isOnline()) {
            LogUtils.log("dev status=" + mDevice.getStatus());
            ret = 1;
        } else if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID) && mDevice.getIpAddr() != null && IlnkUtils.isIpPrivate(mDevice.getIpAddr())) {
            ret = 2;
            LogUtils.log("crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr());
        }

        LogUtils.log("version ret=" + ret + "-->verSub0=" + verSub0 + ",devStatus=" + mDevice.getStatus()
                + ",crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr() + ",pwrSupply="
                + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());
        return ret;
    }

    private void cmdDevUpgrade(int cmdType) {
        final String default_url = IlnkConstant.DEFAULT_UPGRADE_URL;
        FirmwareUpgradBean fbean = new FirmwareUpgradBean();
        fbean.setiType(1);
        String url = "http://";
        switch (cmdType) {
            case 0:
                url += default_url + ":8080/rtthread.rbl";
                break;
            case 1:
                url += default_url + ":8000/rtthread.rbl";
                break;
            default:
                return;
        }
        fbean.setcUrl(url);//主机：端口/文件名称

        // The upgrade command is sent asynchronously and no acknowledgement is awaited; when the
        // load dialog's timeout callback fires, the dialog is hidden and the app returns to the
        // main tab screen.
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_UPGRADE_SET, fbean);
        this.getContextDelegate().showLoadDialog(R.string.ft_tips_onsetting, new EdwinTimeoutCallback(1000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                toTabMainAty();
            }
        }, null);

    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing TabMainActivity instance in the task and
     * finishes the activities above it instead of stacking a new copy.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        Intent in = new Intent(this, TabMainActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    /**
     * Push-interval choices with values 0, 5, 10, 15, 20 and 30; value 0 carries the
     * default_setting label and the others show seconds. diagSlctAlarmInterval uses this list.
     */
    private void initIntervalLst() {
        intList.clear();
        intList.add(new EdwinItem(getString(R.string.default_setting), 0));
        intList.add(new EdwinItem("5" + getString(R.string.unit_sec), 5));
        intList.add(new EdwinItem("10" + getString(R.string.unit_sec), 10));
        intList.add(new EdwinItem("15" + getString(R.string.unit_sec), 15));
        intList.add(new EdwinItem("20" + getString(R.string.unit_sec), 20));
        intList.add(new EdwinItem("35" + getString(R.string.unit_sec), 30));
    }

    /**
     * Fills three lists: sensitivity levels 0 to 3 labelled like getStrMD, picture counts 1 to 5,
     * and clip lengths 0, 5, 10 and so on up to 30.
     */
    private void initSensLst() {
        sensList.clear();
        sensList.add(new EdwinItem(getString(R.string.str_switch_off), 0));
        sensList.add(new EdwinItem(getString(R.string.str_level_high_s), 1));
        sensList.add(new EdwinItem(getString(R.string.str_level_medium_s), 2));
        sensList.add(new EdwinItem(getString(R.string.str_level_low_s), 3));

        nmbList.clear();
        for (int i = 1; i <= 5; i++) {
            nmbList.add(new EdwinItem(String.valueOf(i), i));
        }

        timeList.clear();
        for (int i = 0; i <= 6; i++) {
            int j = i * 5;
            timeList.add(new EdwinItem(String.valueOf(j), j));
        }
        // Entry 0 of the clip lengths is relabelled with the always-record text, matching
        // getVideoTimeStr, which also treats 0 as always recording.
        String cfget = getString(R.string.video_rec_alway);
        timeList.get(0).setName(cfget);
    }

    @Override
    protected void onP2PStatusChanged() {
    }

    @Override
    protected void onP2PUserAuthencaed() {
    }

    /**
     * Only the confirm button is handled; it routes to save, which decides whether anything is
     * sent.
     */
    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.alarmset_confirm: {
                save();
            }
            break;
        }
    }

    /**
     * Preselects the current clip length and, on a choice, only edits mSysOprBean and refreshes;
     * the value reaches the device when save or cmdMdSet sends the bean.
     */
    private void diagSlctRecTime() {
        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.video_time) + "(" + getString(R.string.unit_sec) + ")")
                .setListDatas(timeList).setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getRcdAvTime()), mSysOprBean.getRcdAvTime())).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
            @Override
            public void onItemChoose(int pos, EdwinItem item) {
                mSysOprBean.setRcdAvTime(item.getVal());
                updateUI();
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Picture-count chooser; a chosen value of 0 also clears rcdPicEnable so the capture switch
     * shows off after the refresh.
     */
    private void diagSlctCapNmb() {
        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.capture_nmb) + "(" + getString(R.string.unit_count) + ")")
                .setListDatas(nmbList).setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getRcdPicSize()), mSysOprBean.getRcdPicSize())).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
            @Override
            public void onItemChoose(int pos, EdwinItem item) {

                mSysOprBean.setRcdPicSize(item.getVal());
                if (item.getVal() == 0) {
                    mSysOprBean.setRcdPicEnable(0);
                }

                updateUI();
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");

    }


    /**
     * Returns empty when there is no bean; 0 seconds shows the always-record text, and any other
     * value, e.g. 10, is formatted into tips_video_time.
     */
    private String getVideoTimeStr() {
        String result = "";
        if (mSysOprBean != null) {
            if (mSysOprBean.getRcdAvTime() == 0) {
                result = getString(R.string.video_rec_alway);
            } else {
                result = getString(R.string.tips_video_time, mSysOprBean.getRcdAvTime());
            }
        }
        return result;
    }

    /**
     * Three display states: no motion data read yet hides every record and capture table; detector
     * disabled forces sensitivity 0 and hides them too; detector enabled shows both switch tables
     * and shows each sub-table only when its check flag is set.
     */
    private void updateUI() {
        if (mAlarmMD != null) {
            int enable = mAlarmMD.getbEnable();
            if (enable == 0) {
                mAlarmMD.setSensitivity(0);
            }
            itemDevMotionDectect.setValue(getStrMD(mAlarmMD.getSensitivity()));

            if (enable == 0) {
                lyAll.setVisibility(View.GONE);
                tbRec.setVisibility(View.GONE);
                tbRecSub.setVisibility(View.GONE);
                tbCap.setVisibility(View.GONE);
                tbCapSub.setVisibility(View.GONE);
            } else {
                itemDevMotionDectect.setValue(getStrMD(mAlarmMD.getSensitivity()));
                lyAll.setVisibility(View.VISIBLE);
                tbRec.setVisibility(View.VISIBLE);
                tbCap.setVisibility(View.VISIBLE);
                if (mSysOprBean != null) {
                    LogUtils.log(mSysOprBean.toString());
                    // Switch state comes from the enable values and sub-row visibility from the
                    // check flags; the switch listener keeps the two in step whenever the user
                    // toggles a switch.
                    itemDevRec.setChecked(mSysOprBean.getRcdAvEnable() == 1);
                    if (!mSysOprBean.isVideoChecked()) {
                        tbRecSub.setVisibility(View.GONE);
                    } else {
                        tbRecSub.setVisibility(View.VISIBLE);
                        itemDevRecTime.setValue(getVideoTimeStr());
                    }

                    itemDevCap.setChecked(mSysOprBean.getRcdPicEnable() == 1);
                    if (!mSysOprBean.isPhotoChecked()) {
                        tbCapSub.setVisibility(View.GONE);
                    } else {
                        tbCapSub.setVisibility(View.VISIBLE);
                        int size = mSysOprBean.getRcdPicSize();
                        itemDevCapNmb.setValue(size + getString(R.string.unit_count));

                    }
                }
            }
        } else {
            lyAll.setVisibility(View.GONE);
            tbRec.setVisibility(View.GONE);
            tbRecSub.setVisibility(View.GONE);
            tbCap.setVisibility(View.GONE);
            tbCapSub.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    /**
     * Only the clip-length, picture-count and motion rows register this listener, so these three
     * ids are the only ones that arrive here.
     */
    @Override
    public void onTableClick(ViewItem item) {
        switch (item.getViewId()) {
            case ID_DEVCAP_NMB:
                diagSlctCapNmb();
                break;
            case ID_DEVREC_TIME:
                diagSlctRecTime();
                break;
            case ID_DEVMD_ENABLE:
                diagSlctMdSens();
                break;
        }
    }

    @Override
    protected void onP2PFileTrans(Object fileInfo, int fileId) {
    }

    /**
     * mPppNotify is filled outside this method; a notification with category 0 and type 2 shows
     * the motion-detect string as a toast, and all others are only logged.
     */
    @Override
    protected void onP2PNotify() {
        LogUtils.log("CMD_CUSTNOTIFY --------");
        if (mPppNotify != null) {
            int ncata = mPppNotify.getnCata();
            int ntype = mPppNotify.getnType();
            LogUtils.log("CMD_CUSTNOTIFY --------");
            if (ncata == 0 && ntype == 2) {
                LogUtils.log("CMD_CUSTNOTIFY--------");
                getContextDelegate().showToast(R.string.str_motiondetect);
            }

        }

    }

    @Override
    protected void onP2PStatusChangeEx(String did, int p2pstatus) {
    }

    /**
     * Routes device replies for this screen; acknowledgements are only logged, and pass-through
     * data is parsed by command type.
     */
    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int ChannelNo, int CmdType, int errorCode) {
                super.CB_CmdAck(did, ChannelNo, CmdType, errorCode);
                XLog.i(TAG, "CB_CmdAck...CmdType: " + CmdType + " , cmdRet: " + errorCode);
            }

            @Override
            public void CB_DevPassThrough(String did, int ChannelNo, int ierr, PassThroughBean bean) {
                super.CB_DevPassThrough(did, ChannelNo, ierr, bean);
                // Replies for other devices and failed transfers (negative ierr) are dropped
                // before any parsing.
                if (!IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    return;
                }
                LogUtils.log("get passthrough----cmdRet=" + ierr);
                if (ierr < 0) {
                    return;
                }
                final byte[] bContent = bean.getData();
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);

                // A payload whose custom header cannot be parsed is ignored.
                if (cmdHdr == null) {
                    LogUtils.log("get passthrough----null==cmdHdr");
                    return;
                }
                LogUtils.log("get passthrough----cmdRet=" + ierr + ",cmdType=" + cmdHdr.getCmdType());

                // payload follows a 12-byte custom command header
                switch (cmdHdr.getCmdType()) {
                    // Replies to the subscribe (4608) and unsubscribe (4611) commands trigger a
                    // fresh read of the push list, so pushSimpleList always reflects the device's
                    // current registrations.
                    case 4608:
                    case 4611: {
                        getPushCfg();
                        break;
                    }
                    case 4609: {
                        // Content shorter than the header holds no push entries, and the length
                        // check keeps the array copy from getting a negative size.
                        if (bContent.length < 12) {
                            LogUtils.log("get passthrough----short content, length=" + bContent.length);
                            break;
                        }
                        final byte[] tmpArr = new byte[bContent.length - 12];
                        System.arraycopy(bContent, 12, tmpArr, 0, bContent.length - 12);
                        List<PushBean> devPushList = new ArrayList<PushBean>();
                        // The loop below indexes devPushList from 0 to pushCount - 1, so the
                        // parser's returned count must not exceed the entries it adds to the list.
                        final int pushCount = CmdPars.GetPushParamList(tmpArr, bContent.length - 12, devPushList);
                        LogUtils.log("get pushlist=" + pushCount + ",size=" + devPushList.size());
                        if (pushCount > 0) {
                            final String jpushDeviceToken = DataLogic.getJpushDeviceToken();
                            pushSimpleList.clear();
                            // A token that matches an earlier entry, ignoring case, is appended
                            // again under that entry's name; e.g. other-app tokens A, B, a become
                            // App0, App1, App0 and leave mAppSeq at 2.
                            for (int i = 0; i < pushCount; i++) {
                                PushBean pushBean = devPushList.get(i);
                                String devToken = pushBean.getDeviceToken();
                                boolean bHaved = false;
                                PushSimpleBean simpleBean = new PushSimpleBean();
                                for (PushSimpleBean it : pushSimpleList) {
                                    if (devToken.equalsIgnoreCase(it.getDevToken())) {
                                        bHaved = true;
                                        simpleBean.setAppName(it.getAppName());
                                        simpleBean.setDevToken(it.getDevToken());
                                        simpleBean.setPushType(pushBean.getPushTYpe());
                                        simpleBean.setEnviroment(pushBean.getEvironment());
                                        simpleBean.setSelected(false);
                                        break;
                                    }

                                }
                                if (true == bHaved) {
                                    pushSimpleList.add(simpleBean);
                                } else {
                                    // A device token containing this phone's push token is named
                                    // with the str_myself label, which devPushSubcribe checks to
                                    // avoid registering twice.
                                    if (devToken.contains(jpushDeviceToken.trim())) {
                                        simpleBean.setAppName(getString(R.string.str_myself));
                                    } else {
                                        simpleBean.setAppName("App" + mAppSeq);
                                        mAppSeq++;
                                    }
                                    simpleBean.setDevToken(devToken);
                                    simpleBean.setSelected(false);
                                    simpleBean.setEnviroment(pushBean.getEvironment());
                                    simpleBean.setPushType(pushBean.getPushTYpe());
                                    pushSimpleList.add(simpleBean);
                                }
                            }

                            LogUtils.log("get pushSimpleList=" + pushSimpleList.size());
                            // Both branches post the refresh, so an empty list also runs
                            // devPushSubcribe and registers this phone.
                            mHandler.sendEmptyMessage(MSG_REFRESH_PUSHREG);
                        } else {
                            mHandler.sendEmptyMessage(MSG_REFRESH_PUSHREG);
                        }
                    }
                    break;
                    case 20833:
                    case 20834: {
                        // Motion-detection replies are handed to getAlarmMdCfg, which strips the
                        // header and updates mAlarmMD.
                        getAlarmMdCfg(bContent);
                        break;
                    }
                }

            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers this phone for the device's push messages when the list the device returned
     * (4609) does not hold it; the 4608 reply reads the list again.
     */
    private void devPushSubcribe() {
        // The match is on the display name, so it depends on the naming done in the 4609 reply
        // handling above.
        for (PushSimpleBean bean : pushSimpleList) {
            if (getString(R.string.str_myself).equals(bean.getAppName())) {
                return;
            }
        }
        devPushParamSet(mDevice);
    }

    /**
     * Dashes are removed from the device id for both the alias and the send target; returns 0 once
     * the command is handed to CmdSend and -1 only for a null device.
     */
    private int devPushParamSet(IlnkDevice device) {
        int nRet = -1;
        if (null != device) {
            String did = device.getDevId().replace("-", "");
            PushBean push = PushBean.createDefaultPush();
            push.setAlias(did);
            push.setDeviceToken(DataLogic.getJpushDeviceToken());
            LogUtils.log("setpushparam to dev----------did: " + did + " , status: " + device.getStatus());
            CmdSend.Excute(did, device.getSit(), 4608, push);

            nRet = 0;
        }

        return nRet;

    }

    /**
     * Same request as devPushParamSet with the same alias and token, sent as command 4611; its
     * reply also triggers a fresh push-list read.
     */
    private int devPushParamDel(IlnkDevice device) {
        int nRet = -1;
        if (null != device) {
            String did = device.getDevId().replace("-", "");
            PushBean push = PushBean.createDefaultPush();
            push.setAlias(did);
            push.setDeviceToken(DataLogic.getJpushDeviceToken());
            LogUtils.log("setpushparam to dev----------did: " + did + " , status: " + device.getStatus());
            CmdSend.Excute(did, device.getSit(), 4611, push);

            nRet = 0;
        }
        return nRet;
    }

    private void initTbPush() {
    }

    private void modeChanged() {
        XLog.i(TAG, "--------------------------------modeChanged");
    }


    /**
     * Motion settings are read again on every resume, so the screen reflects the device after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cmdMdGet();
    }

    /**
     * Sends the packed motion settings and then the whole mSysOprBean, so any pending recording or
     * capture edits reach the device here as well; if packing fails, the method returns before
     * either is sent.
     */
    private void cmdMdSet() {

        if (mAlarmMD != null) {

            byte[] arrayOfByte = CmdPack.PackCustCmd(20578, mAlarmMD);
            if (arrayOfByte == null) {
                LogUtils.log("error-->custCmdData packed is null!");
                return;
            }
            LogUtils.log("mdData=" + arrayOfByte.length);
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), arrayOfByte);
        }
        if (mSysOprBean != null) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_SET, mSysOprBean);
        }
    }

    /**
     * Requests motion settings with no payload; replies of type 20833 or 20834 are parsed by
     * getAlarmMdCfg.
     */
    private void cmdMdGet() {
        byte[] arrayOfByte = CmdPack.PackCustCmd(20577, null);
        if (arrayOfByte == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), arrayOfByte);
    }

    /**
     * Leaves without sending when data is missing or the working bean still equals the original.
     * When online it sends the bean, sets RESULT_OK with fromIntent as the data, and finishes once
     * the load dialog's timeout fires. When offline it shows a snackbar and keeps the screen open.
     */
    private void save() {
        if (mSysOprBean == null || origSysOprBean == null || mDevice == null) {
            finish();
            return;
        }
        LogUtils.log(origSysOprBean.toString() + "\n" + mSysOprBean.toString());
        if (origSysOprBean.equals(mSysOprBean)) {
            finish();
            return;
        }

        if (isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_SET, mSysOprBean);
            setResult(Activity.RESULT_OK, fromIntent);
            this.getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000) {
                @Override
                public void onTimeOut() {
                    getContextDelegate().hideLoadDialog();
                    DevAlarmSetAty.this.getActivity().finish();
                }
            }, null);
        } else {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
        }
    }


    /**
     * Message codes for mHandler: the push code runs devPushSubcribe and the alarm code runs
     * updateUI.
     */
    private static final int MSG_REFRESH_PUSHREG = 10001;
    private Handler mHandler;
    private static final int MSG_REFRESH_ALAR_MD = 10002;

    /**
     * Clears the previous push list and naming counter before asking the device for its
     * registrations, so the 4609 reply rebuilds the list from scratch.
     */
    private void getPushCfg() {
        pushList.clear();
        pushSimpleList.clear();
        mAppSeq = 0;
        PushBean push = PushBean.createDefaultPush();
        push.setAlias(mDevice.getDevId().replace("-", ""));
        push.setDeviceToken(DataLogic.getJpushDeviceToken());
        final byte[] arrayOfByte = CmdPack.PackCustCmd(4609, push);
        if (arrayOfByte == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), arrayOfByte);
    }

    /**
     * Parses into the reused oAlarmMD and copies it into mAlarmMD only when parsing returns 0 or
     * more; on failure mAlarmMD keeps its previous value, but a refresh is posted either way.
     * Example: 40 bytes of content leave a 28-byte payload.
     */
    private void getAlarmMdCfg(byte[] bContent) {
        // skip the 12-byte custom command header
        if (bContent == null || bContent.length < 12) {
            LogUtils.log("GetAlarmMd short content");
            return;
        }
        byte[] tmpArr = new byte[bContent.length - 12];
        System.arraycopy(bContent, 12, tmpArr, 0, bContent.length - 12);
        if (oAlarmMD == null) {
            oAlarmMD = new AlarmMotionDetect();
        }
        int ires = CmdPars.GetAlarmMd(tmpArr, bContent.length - 12, oAlarmMD);
        LogUtils.log("GetAlarmMd=" + ires + ",bContent.length=" + bContent.length);
        if (ires >= 0 && oAlarmMD != null) {
            mAlarmMD = (AlarmMotionDetect) oAlarmMD.clone();
            LogUtils.log("get mAlarmMD=" + mAlarmMD.toString());
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
            return;
        }
        mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
    }

    private void initHandle() {
        // Bound to the main looper so the table and visibility updates posted from the
        // pass-through callback run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_ALAR_MD:
                        updateUI();
                        break;
                    case MSG_REFRESH_PUSHREG:
                        devPushSubcribe();
                        break;

                }
            }
        };
    }

    /**
     * 5 seconds shows the default label with "(5)", 10, 15, 20 and 30 show the number plus the
     * seconds unit, and any other value, including 0, gives an empty string.
     */
    private String getStrInterval(int seconds) {
        String result = "";
        switch (seconds) {
            case 5:
                result = getString(R.string.default_setting) + "(" + seconds + ")";
                break;
            case 10:
                result = seconds + getString(R.string.unit_sec);
                break;
            case 15:
                result = seconds + getString(R.string.unit_sec);
                break;
            case 20:
                result = seconds + getString(R.string.unit_sec);
                break;
            case 30:
                result = seconds + getString(R.string.unit_sec);
                break;
        }
        return result;
    }

    /**
     * Push-interval chooser; like the other recording dialogs, it only edits mSysOprBean until a
     * save or a motion change sends it.
     */
    private void diagSlctAlarmInterval() {
        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.msg_interval) + "(" + getString(R.string.unit_sec) + ")")
                .setListDatas(intList).setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getPushInterval()), mSysOprBean.getPushInterval())).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
            @Override
            public void onItemChoose(int pos, EdwinItem item) {
                mSysOprBean.setPushInterval(item.getVal());
                updateUI();
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Preselects the current sensitivity, or off when nothing has been read yet. On a choice, 0
     * disables detection and 1 to 3 enable it; the change is sent at once through cmdMdSet rather
     * than waiting for save.
     */
    private void diagSlctMdSens() {
        String name = getStrMD(0);
        int tVal = 0;
        if (mAlarmMD != null) {
            tVal = mAlarmMD.getSensitivity();
            name = getStrMD(tVal);
        }
        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.str_motiondetect))
                .setListDatas(sensList).setChoosedItem(new EdwinItem(name, tVal)).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
            @Override
            public void onItemChoose(int pos, EdwinItem item) {
                if (mAlarmMD == null) {
                    // Creates settings when no device reply has been parsed yet, so a choice still
                    // has something to send.
                    mAlarmMD = new AlarmMotionDetect();
                }
                if (item.getVal() == 0) {
                    mAlarmMD.setbEnable(0);
                } else {
                    mAlarmMD.setbEnable(1);
                }

                mAlarmMD.setSensitivity(item.getVal());
                updateUI();
                cmdMdSet();
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

}
