/*
 * Screen for choosing how a connected camera upgrades its firmware: no upgrade, from a web
 * address, or from a .bin/.img file on its TF card. The card's files can be browsed, and the
 * chosen setting can be confirmed and sent to the device. initPrepareData reads the starting mode
 * from the intent. initViewsAndEvents builds the mode list, seeds crnUpgradCfg, creates the tables
 * and the handler, and then draws the screen with updateCfgShow. P2P callbacks for command acks,
 * the reported config and card listing entries post messages to a main-looper handler, which
 * refreshes the file list or the shown config. save checks the input and the device state, asks
 * for confirmation, and sends crnUpgradCfg; a successful ack closes the screen.
 */
package com.v99.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;
import com.v99.cam.adapter.DevVCardAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.DevUpgradType;
import com.v99.cam.ui.dlg.ChooseDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * crnUpgradCfg is the shared state that the mode dialog, the file list and save all edit, and it
 * is the object sent to the device. mPath tracks the card folder being browsed, and isGetting
 * gates which listing callbacks are accepted.
 */
public class DevUpgradAty extends BaseP2PAty implements UITableView.TableClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_upgrade_tips)
    TextView tvTips;
    @BindView(R.id.ly_all)
    View viewAll;
    @BindView(R.id.ll_src)
    LinearLayout viewSrc;
    @BindView(R.id.upgrade_confirm)
    Button btnSave;
    @BindView(R.id.tb_01)
    UITableView tb01;
    @BindView(R.id.tb_method)
    UITableView tbMethod;
    @BindView(R.id.ll_path)
    LinearLayout lyPath;
    @BindView(R.id.upgrade_ll_sd)
    LinearLayout llFile;
    @BindView(R.id.lv_file)
    ListView lvFile;
    @BindView(R.id.et_name)
    XEditText etName;

    /**
     * View ids given to the two table rows, so onTableClick can tell them apart.
     */
    private final static int ID_METHOD = 1000;
    private final static int ID_UPLOAD = 1001;
    private CustomTableItem itemUpload;
    private CustomTableItem itemMethod;

    private FirmwareUpgradBean orgUpgradCfg = new FirmwareUpgradBean();//初始升级配置(用户可能修改)
    /**
     * After CB_DevUpgradeCfg, both this field and orgUpgradCfg refer to the same reported
     * instance, so a change made through one shows in the other.
     */
    private FirmwareUpgradBean crnUpgradCfg = new FirmwareUpgradBean();//当前显示的升级配置

    /**
     * Filled in initViewsAndEvents in the order 0, then 2 when the device allows it, then 1, and
     * shown as the choices in diagUpgradeType.
     */
    private List<DevUpgradType> mTypeList = new ArrayList<>();
    /**
     * Rebuilt from crnUpgradCfg's type in updateCfgShow, and set directly by the mode dialog.
     */
    private DevUpgradType chooseType;//选择的升级方式

    private DevVCardAdapter mAdapter;
    private List<FileBean> mDataList = new ArrayList<>();
    /**
     * Holds the folder that was current before the last step into a subfolder.
     */
    private String orgPath = "";
    /**
     * Starts at the card root and is extended in onItemClick; onResume lists this folder again
     * while TF mode is chosen.
     */
    private String mPath = "/";//当前路径
    /**
     * Created in initHandle on the main looper. It must exist before devExplore runs, because the
     * listing timeout posts to it.
     */
    private Handler mHandler;
    private final static int MSG_REFRESH_FILE = 10001;//升级文件查询刷新列表
    private final static int MSG_REFRESH_CFG = 10002;//升级配置刷新界面
    private final static int MSG_CFG_SET_ACK = 10003;
    /**
     * Written by the ack callback just before MSG_CFG_SET_ACK is posted, and read when that
     * message is handled.
     */
    private boolean isSetOk = false;

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_upgrade;
    }

    @Override
    protected void onP2PStatusChanged() {
        // Leaves the screen as soon as the device is reported offline, since no command could
        // reach it.
        if (!isOnline) {
            finish();
        }
    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_upgrade);
    }

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            // A missing extra gives 0, the "no upgrade" mode.
            int upgradType = fromIntent.getIntExtra("key_sys_upgrade", 0);
            chooseType = new DevUpgradType(upgradType);
            LogUtils.log("chooseType=" + chooseType.toString());
        }
        return super.initPrepareData();
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Last host the user saved in web mode, or a default when none is stored. save writes it
        // back under the same key, and this value replaces the field's initializer.
        mUpgradeUrl = SharedPreferencesUtil.getStringData(this, "key_upgrade_url", "192.168.16.101");
        mAdapter = new DevVCardAdapter(this, mDataList);
        lvFile.setAdapter(mAdapter);
        lvFile.setOnItemClickListener(this);

        // With mPath "/", the split yields no non-empty names, so only the root label is drawn.
        showPath();

        // 升级方式: 0 不升级, 1 网址升级, 2 TF卡升级
        mTypeList.clear();
        mTypeList.add(new DevUpgradType(0));
        // Device ids containing "XXX" or "FTY" get no TF card choice, so their list holds modes 0
        // and 1 only.
        if (mDevice.getDevId().contains("XXX") || mDevice.getDevId().contains("FTY")) {

        } else {
            mTypeList.add(new DevUpgradType(2));
        }
        mTypeList.add(new DevUpgradType(1));

        if (chooseType == null) {
            chooseType = new DevUpgradType(0);
        }
        LogUtils.log("chooseType=" + chooseType.toString());
        // Web mode presets the official label and the default URL; TF mode starts with an empty
        // URL.
        if (chooseType.getType() > 0) {
            if (chooseType.getType() == 1) {
                etName.setText(getString(R.string.ft_upgrade_official));
                if (crnUpgradCfg == null) {
                    crnUpgradCfg = new FirmwareUpgradBean();
                }
                crnUpgradCfg.setiType(chooseType.getType());
                String urlStr = "http://" + IlnkConstant.DEFAULT_UPGRADE_URL + ":8080/rtthread.rbl";
                crnUpgradCfg.setcUrl(urlStr);
            } else {
                // TF mode starts with no file chosen; updateCfgShow rebuilds chooseType from this.
                crnUpgradCfg.setiType(chooseType.getType());
                crnUpgradCfg.setcUrl("");
            }
        } else {
            etName.setText("");
        }

        // initTabView must run before updateCfgShow, which writes into itemMethod. initHandle must
        // also run first, because showDevTF may start a listing whose timeout posts to mHandler.
        initTabView();
        initHandle();
        btnSave.setOnClickListener(this);
        updateCfgShow();
    }

    private void initTabView() {
        // Two one-row tables: one opens the mode dialog and the other opens the upload screen,
        // both routed through onTableClick by the ids above.
        itemUpload = new CustomTableItem(this, 0);
        itemUpload.setName(getString(R.string.new_img_upload));
        itemUpload.setIconVisibility(View.GONE);

        itemMethod = new CustomTableItem(this, 0);
        itemMethod.setName(getString(R.string.upgrade_type));
        if (chooseType != null) {
            itemMethod.setValue(chooseType.getName());
        }
        itemMethod.setIconVisibility(View.GONE);
        tbMethod.clear();
        tbMethod.addViewItem(new ViewItem(itemMethod, ID_METHOD));
        tbMethod.commit();
        tbMethod.setTableClickListener(this);

        tb01.clear();
        tb01.addViewItem(new ViewItem(itemUpload, ID_UPLOAD));
        tb01.commit();
        tb01.setTableClickListener(this);
    }

    /**
     * Replaced in initViewsAndEvents by the saved or default host.
     */
    private String mUpgradeUrl = "192.168.1.254";

    /**
     * 设置远程重启
     */
    private void devReboot() {
        getContextDelegate().showToast(getString(R.string.tips_rebooting));
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_REBOOT, null);
    }

    /**
     * Opens DevVCardAty for the device and passes it the online flag, the source and target
     * folders, the allowed extensions ".bin;.img" and node type 1.
     */
    private void uploadFirmware(String strFrom, String strTo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        bundle.putString("key_dir_to", strTo);
        bundle.putString("key_dir_from", strFrom);
        bundle.putString("key_file_ext", ".bin;.img");
        bundle.putInt("key_node_type", 1);
        getContextDelegate().gotoActivity(DevVCardAty.class, bundle);
    }

    /**
     * True from devExplore until showFile runs; CB_SdExplore drops entries while it is false.
     */
    private boolean isGetting = false;
    /**
     * Drives whether the save menu item is enabled in onPrepareOptionsMenu; MyEtTextWatcher
     * updates it.
     */
    private boolean isSaveabled = true;

    /**
     * Runs on MSG_REFRESH_FILE, which comes from the listing timeout, the end-of-list callback or
     * a command ack. It closes the loading dialog and ends the listing.
     */
    private void showFile() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        // An empty result offers to upload a file from the phone's "/Download" folder to the card
        // root.
        if (mDataList.isEmpty()) {
            getContextDelegate().hideMsgView();
            mAdapter.notifyDataSetChanged();
            TwoButtonDialog addDialog = new TwoButtonDialog();
            addDialog.setTitle(getString(R.string.str_upload))
                    .setDetail(getString(R.string.tips_file_unexists) + "\n" + getString(R.string.str_file_pickup) + "?")
                    .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadFirmware("/Download", "/");
                        }
                    }).show(getSupportFragmentManager(), "__DEL_DLG__");
        } else {
            getContextDelegate().hideMsgView();
            // Sorted with FileBean.comparator before the adapter redraws, because entries arrive
            // in the device's order.
            Collections.sort(mDataList, FileBean.comparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the type in crnUpgradCfg as the source of truth, so chooseType and the method row
     * always follow the device's or the seeded config.
     */
    private void updateCfgShow() {
        int iType = crnUpgradCfg.getiType();
        chooseType = new DevUpgradType(iType);
        itemMethod.setValue(chooseType.getName());
        // A web-mode URL that points at the default host is kept out of the field. Any other URL,
        // such as a custom address or a card path like "/fw/a.bin", is shown as it is.
        if (iType == 1 && crnUpgradCfg.getcUrl().contains(IlnkConstant.DEFAULT_UPGRADE_URL)) {
            etName.setText("");
        } else {
            etName.setText(crnUpgradCfg.getcUrl());
        }
        showDevTF(iType);
    }

    /**
     * Asks the device for its current upgrade setting; the answer arrives through
     * CB_DevUpgradeCfg.
     */
    private void upgradeCfgGet() {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_UPGRADE_GET, null);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.upgrade_confirm:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Choosing a mode changes only the type in crnUpgradCfg and keeps the old URL. That is why
     * showDevTF and save treat an empty URL or an "http" URL as "no card file chosen".
     */
    private void diagUpgradeType() {
        ChooseDialog<DevUpgradType> mapDlg = new ChooseDialog<>();
        mapDlg.setTitle(getString(R.string.upgrade_type)).setListDatas(mTypeList).setChoosedItem(chooseType).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<DevUpgradType>() {
            @Override
            public void onItemChoose(int letv, DevUpgradType letvMap) {
                chooseType = letvMap;

                int iType = chooseType.getType();
                itemMethod.setValue(chooseType.getName());
                crnUpgradCfg.setiType(iType);
                LogUtils.log(mDevice.toString());
                showDevTF(iType);
            }
        }).show(getSupportFragmentManager(), "__DEV_TYPE_DLG__");
    }

    /**
     * Adds a root label to lyPath, then one label for each non-empty segment of mPath.
     */
    private void showPath() {
        LinearLayout lyFix = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
        TextView tvName = lyFix.findViewById(R.id.tv_name);
        tvName.setText(getString(R.string.dev_root_dir));
        lyPath.addView(lyFix, -2, -2);

        // For example, "/a/b" splits into "", "a" and "b"; the empty first part is skipped, giving
        // the labels root, a and b.
        String[] names = mPath.split("/");

        if (names != null || names.length > 0) {
            for (String name : names) {
                if (!StringUtils.isEmpty(name)) {
                    LinearLayout lyItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
                    TextView tvName1 = lyItem.findViewById(R.id.tv_name);
                    tvName1.setText(name);
                    lyPath.addView(lyItem, -2, -2);
                }

            }
        }
    }

    /**
     * 是否显示TF卡显示列表信息
     *
     * @param iType 升级模式
     */
    void showDevTF(int iType) {
        if (crnUpgradCfg == null) {
            crnUpgradCfg = new FirmwareUpgradBean();
        }
        switch (iType) {
            case 2://TF卡升级
                if (mDevice.getSdStatus() == 0) {
                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                } else {
                    // Each time TF mode is shown, the listing starts at the card root, not at
                    // mPath.
                    devExplore("/");
                    viewSrc.setVisibility(View.VISIBLE);
                    llFile.setVisibility(View.VISIBLE);
                    // No card file is chosen yet, so the field only hints at a sample file name.
                    if (crnUpgradCfg.getcUrl().isEmpty() || crnUpgradCfg.getcUrl().contains("http")) {
                        etName.setHint("newIpc.bin");
                    }
                }
                break;
            case 1://网址升级
                viewSrc.setVisibility(View.VISIBLE);
                llFile.setVisibility(View.GONE);
                if (crnUpgradCfg.getcUrl().isEmpty() || !crnUpgradCfg.getcUrl().startsWith("http://")) {
                    etName.setText(mUpgradeUrl);
                }
                break;
            default:
                viewSrc.setVisibility(View.GONE);
                llFile.setVisibility(View.GONE);
                break;
        }
        resetSaveUiPos();
    }


    @Override
    public void onTableClick(ViewItem item) {
        switch (item.getViewId()) {
            case ID_METHOD:
                diagUpgradeType();
                break;
            case ID_UPLOAD:
                uploadFirmware("/", "/");
                break;
            default:
                break;
        }
    }

    /**
     * Clears the list, marks a listing as in progress, and asks the device for the folder's
     * contents. Entries then arrive one at a time through CB_SdExplore.
     */
    private void devExplore(String rFolder) {
        Log.i(TAG, "rFolder=" + rFolder);
        isGetting = true;
        // When offline, nothing is sent and no loading dialog appears, but isGetting stays true.
        if (isOnline) {
            mDataList.clear();
            FileCtrlBean cfgFcb = new FileCtrlBean(6, rFolder, "");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_LIST, cfgFcb);
            // The list was cleared just above, so the 5 s timeout applies unless an entry arrived
            // in between. In both branches the timeout posts MSG_REFRESH_FILE, so the dialog
            // closes even if the device never signals the end of the list.
            if (mDataList.isEmpty()) {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(5 * 1000) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
            } else {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(10 * 1000) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Folders are entered by building a new path and listing it; files become the upgrade
        // source.
        FileBean fb = mAdapter.getItem(position);
        if (fb != null) {
            if (fb.isDir()) {
                orgPath = mPath;
                // Avoids a double slash: "/" plus "fw" gives "/fw", and then "/fw" plus "v2" gives
                // "/fw/v2". An empty path gives "/name".
                if (mPath.length() > 0) {
                    if (mPath.charAt(mPath.length() - 1) == '/') {
                        mPath = mPath + fb.getFilename();
                    } else {
                        mPath = mPath + "/" + fb.getFilename();
                    }
                } else {
                    mPath = "/" + fb.getFilename();
                }
                devExplore(mPath);
            } else {
                // The device needs the file's path on the card, not only its name.
                etName.setText(fb.getFilename());
                // For example, mPath "/fw" and file "a.bin" store "/fw/a.bin", while the field
                // shows only "a.bin".
                crnUpgradCfg.setcUrl((mPath.endsWith("/") ? mPath : mPath + "/") + fb.getFilename());
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item is enabled with a fully opaque icon, or disabled with its icon alpha
        // lowered to 99 of 255.
        MenuItem setItem = menu.findItem(R.id.item_save);
        if (setItem != null) {
            if (isSaveabled) {
                setItem.setEnabled(true);
                setItem.getIcon().setAlpha(255);
            } else {
                setItem.setEnabled(false);
                setItem.getIcon().setAlpha(99);
            }
        }
        return true;
    }

    /**
     * 检测设备是否满足升级条件
     *
     * @return 升级前的设备状态
     * 0:可以升级 1:设备不在线 2:设备网络处于AP(手机连接设备热点) 4:设备版本不支持(升级官网)
     */
    private int chkDevCondition() {
        boolean isLeagl = true;
        int status = -1;
        LogUtils.log(crnUpgradCfg.getcUrl() + ",verSub0=" + ((mDevice.getvMain() >> 8) & 0xff) + ",devStatus="
                + mDevice.getStatus() + ",crntSSID=" + IlnkConstant.crntSSID + ",devAddr="
                + mDevice.getIpAddr() + ",pwrSupply=" + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());
        // An offline device gives code 1.
        if (!mDevice.isOnline()) {
            status = 1;
            isLeagl = false;
            LogUtils.log("dev status=" +mDevice.getStatus());
        } else if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID) && mDevice.getIpAddr() != null && IlnkUtils.isIpPrivate(mDevice.getIpAddr())) {
            status = 2;
            isLeagl = false;
            LogUtils.log("crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr());
        } else if (crnUpgradCfg.getcUrl().contains(IlnkConstant.DEFAULT_UPGRADE_URL) && ((mDevice.getvMain() >> 8) & 0xff) != 1) {
            status = 4;
            isLeagl = false;
            LogUtils.log(crnUpgradCfg.getcUrl() + ",verSub0=" + ((mDevice.getvMain() >> 8) & 0xff));
        }

        // A failed check without a positive code is reported as 2; passing all checks gives 0.
        if (!isLeagl) {
            if (status <= 0) {
                status = 2;
            }
        } else {
            status = 0;
        }
        LogUtils.log("ret=" + status + "-->" + crnUpgradCfg.getcUrl() + ",verSub0=" + ((mDevice.getvMain() >> 8) & 0xff) + ",devStatus="
                + mDevice.getStatus() + ",crntSSID=" + IlnkConstant.crntSSID + ",devAddr="
                + mDevice.getIpAddr() + ",pwrSupply=" + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());
        return status;
    }

    /**
     * Checks the input for the current type and builds the confirmation text. Then, if
     * chkDevCondition returns 0, it asks for confirmation; any other code is shown in tvTips
     * instead.
     */
    private void save() {
        String message = "";
        int iType = crnUpgradCfg.getiType();
        switch (iType) {
            case 0://不升级
                message = getString(R.string.upgraddisable);
                break;
            case 2://TF卡升级
                if (mDevice.getSdStatus() == 0) {
                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                    return;
                }
                // A URL left from web mode is no file on the card.
                if (crnUpgradCfg.getcUrl().isEmpty() || crnUpgradCfg.getcUrl().contains("http")) {
                    getContextDelegate().showToast(getString(R.string.tips_file_unexists));
                    return;
                }
                String upTF = getString(R.string.upgradtf);
                int upgradTypeIndex = R.string.upgrade_type;
                message = getString(upgradTypeIndex) + ": " + upTF;
                message += "\n" + getString(R.string.upgrad_bin) + ": " + crnUpgradCfg.getcUrl();
                break;
            case 1://网址升级
                // An empty field falls back to the default host.
                String upUrl = etName.getText().toString().trim();
                if (upUrl.isEmpty()) {
                    upUrl = IlnkConstant.DEFAULT_UPGRADE_URL;
                }
                // The field holds a host, or a full URL as updateCfgShow shows a stored one.
                String urlStr = upUrl.startsWith("http://") ? upUrl : "http://" + upUrl + ":8080/rtthread.rbl";
                crnUpgradCfg.setcUrl(urlStr);
                SharedPreferencesUtil.saveStringData(this, "key_upgrade_url", upUrl);

                String url = getString(R.string.upgradurl);
                message = getString(R.string.upgrade_type) + ": " + url;
                message += "\n" + getString(R.string.ft_tips_upgragde_confirm);
                break;
            default:
                // An unknown type sends nothing and shows no message.
                return;
        }

        int condition = chkDevCondition();
        if (condition == 0) {
            TwoButtonDialog addDialog = new TwoButtonDialog();
            addDialog.setMessage(getString(R.string.tips_delete)).setTitle(getString(R.string.title_upgrade))
            .setDetail(message)
            .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
            .setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //TF卡升级时设备无tf卡或未选择文件则不下发配置
                    if (crnUpgradCfg.getiType() == 2 && (mDevice.getSdStatus() == 0 || crnUpgradCfg.getcUrl().isEmpty())) {
                        getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                    } else {
                        // The result arrives as a command ack in getP2PCallBack, which decides
                        // whether the screen closes.
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_UPGRADE_SET, crnUpgradCfg);
                    }
                }
            }).show(getSupportFragmentManager(), "__DEL_DLG__");
        } else {
            // Maps the condition code to a tip; only codes 1, 2 and 4 come from chkDevCondition.
            switch (condition) {
                case 1:
                    tvTips.setText(getString(R.string.pppp_status_disconnect));
                    break;
                case 2:
                    tvTips.setText(getString(R.string.ft_tips_ap_connected));
                    break;
                case 3:
                    tvTips.setText(getString(R.string.ft_tips_dev_nodcpwr_or_lowpwr));
                    break;
                case 4:
                    tvTips.setText(getString(R.string.ft_tips_dev_version_unfited));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PStatusChangeEx(String devid, int status) {

    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Every callback first checks the device id. All UI work is handed to mHandler or
        // runOnUiThread, because these callbacks are not assumed to run on the main thread.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int ctype, int command, int result) {
                super.CB_CmdAck(did, ctype, command, result);
                LogUtils.log(did + ",CB_CmdAck=  " + command + ",cmdRet=" + result);
                if (!(IlnkUtils.isSameId(did, mDevice.getDevId()))) {
                    return;
                }

                // Acks for this command end the file listing through showFile.
                if (command == 16645) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                }

                // Acks for this command redraw the screen from crnUpgradCfg.
                if (command == 4361) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                }

                if (command == 4359) {
                    // A result of 0 counts as success, and any other value as failure.
                    if (result == 0) {
                        isSetOk = true;
                    } else {
                        isSetOk = false;
                    }
                    mHandler.sendEmptyMessage(MSG_CFG_SET_ACK);
                }
            }

            @Override
            public void CB_DevUpgradeCfg(String did, int ctype, int stamp, FirmwareUpgradBean upgrade) {
                super.CB_DevUpgradeCfg(did, ctype, stamp, upgrade);
                LogUtils.log(did + " mCrntFriend,upgradeBean  " + upgrade.toString());
                // The reported setting becomes both the starting config and the one shown and
                // sent.
                orgUpgradCfg = upgrade;
                crnUpgradCfg = upgrade;
                mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
            }

            @Override
            public void CB_SdExplore(String did, int ctype, String fileName, int type, int filesize, long stamp, int resv) {
                super.CB_SdExplore(did, ctype, fileName, type, filesize, stamp, resv);
                Log.i(TAG, "CB_SdExplore: did=" + did);
                // Entries count only for this device, while the screen is not paused and a listing
                // is in progress; only .bin and .img names are kept.
                if (mDevice != null && (IlnkUtils.isSameId(mDevice.getDevId(), did)) && !isPaused() && isGetting) {
                    if (!StringUtils.isEmpty(fileName)) {
                        if (fileName.endsWith(".bin") || fileName.endsWith(".img")) {
                            FileBean item = new FileBean();
                            item.setFilename(fileName);
                            item.setSize(filesize);
                            item.setType(type);
                            item.setTime(stamp);
                            Log.i(TAG, "get " + item.toString());
                            // The list backs the list view, so it changes on the UI thread only.
                            runOnUiThread(() -> {
                                mDataList.add(item);
                                mAdapter.notifyDataSetChanged();
                            });
                        }
                    }
                    // An entry with resv 1 ends the listing and triggers showFile, even when its
                    // own name was filtered out.
                    if (resv == 1) {
                        Log.i(TAG, "CB_SdExplore: did=" + did + ",over");
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }
            }
        };
    }

    @Override
    protected void onP2PFileTrans(Object fb, int ctype) {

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
    protected void onDevPush(IlnkDevice dev) {

    }


    /**
     * Returning from the upload screen opened by uploadFirmware lists the current folder again, so
     * newly added files appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        chkDevCondition();
        if (chooseType != null && chooseType.getType() == 2) {
            devExplore(mPath);
        }
    }

    private void initHandle() {
        // Bound to the main looper, so messages posted from callback threads update views on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_FILE:
                        showFile();
                        break;
                    case MSG_REFRESH_CFG:
                        updateCfgShow();
                        break;
                    case MSG_CFG_SET_ACK:
                        // On success the screen is redrawn and closed; on failure a toast appears
                        // and the user can try again.
                        if (isSetOk) {
                            updateCfgShow();
                            finish();
                        } else {
                            getContextDelegate().showToast(getString(R.string.tips_data_set_failed, getString(R.string.title_upgrade)));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void resetSaveUiPos() {
    }

    /**
     * Enables the save menu item only while et_name holds non-blank text; resId limits this to
     * that one field.
     */
    private class MyEtTextWatcher implements TextWatcher {
        private int resId = -1;

        public MyEtTextWatcher(int resId) {
            this.resId = resId;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (resId == R.id.et_name) {
                // invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new flag.
                isSaveabled = !StringUtils.isEmpty(etName.getText().toString().trim());
                invalidateOptionsMenu();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
