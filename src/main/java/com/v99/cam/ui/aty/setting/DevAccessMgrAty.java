/*
 * Edits one camera device's name, login user and password, and its auto-reconnect count, using the
 * device held in mDevice. initViewsAndEvents fills the fields from mDevice and builds the handler.
 * save() compares the edited values with mDevice and sends alias or user-change commands while
 * online. It then stores the device through gFriendsMgr and posts event 150. Device acks come in
 * through CB_CmdAck, are filtered by device id and are forwarded to mHandler on the main thread,
 * where a zero result for message 4387 leads to cmdDevReboot. The single table row opens a dialog
 * that sets the retry count from 0 to 6.
 */
package com.v99.cam.ui.aty.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevAliasBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.EdwinDevType;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.db.TbPicVideo;
import com.v99.cam.db.TbRecord;
import com.v99.cam.ui.dlg.ChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class DevAccessMgrAty extends BaseP2PAty implements UITableView.TableClickListener {

    /**
     * View id of the only table row, checked both by onTableClick and by the switch listener.
     */
    private static final int ID_AUTOCONN = 1002;
    private static final int MSG_SESSION_STATUS = 1004;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tb_01)
    UITableView tb01;

    /**
     * Table row for the auto-reconnect count; InitTabView sets its value text and
     * diagConnMaxTmChoose rewrites it after each choice.
     */
    private CustomTableItem itemAutoConn;

    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.tv_id_value)
    TextView tvIdValue;
    @BindView(R.id.et_user)
    XEditText etUser;
    @BindView(R.id.et_pwd)
    XEditText etPwd;
    @BindView(R.id.ly_all)
    View viewAll;

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    /**
     * Only the user and password fields follow the online state. The name field stays editable
     * offline, and save() then keeps the new name locally. The null checks cover times when the
     * bound fields are unset, since the binding's unbind clears them.
     */
    @Override
    protected void onP2PStatusChanged() {
        LogUtils.log("p2p status changed, isOnline=" + isOnline);

        if (etUser != null) etUser.setEnabled(isOnline);
        if (etPwd != null) etPwd.setEnabled(isOnline);
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {
        LogUtils.log(did + "-->p2p status changed, status=" + status);
    }

    @Override
    protected void onP2PNotify() {
    }

    @Override
    protected void onP2PFileTrans(Object msgParam, int msgData) {
    }

    @Override
    protected void onP2PUserAuthencaed() {
    }

    @BindView(R.id.accesss_confirm)
    Button btnSave;//存储修改

    private Handler mHandler;
    private EdwinDevType chooseType;//选择的设备类型
    private List<EdwinDevType> mTypeList = new ArrayList<>();

    /**
     * Starts true and is recomputed on each name edit; onPrepareOptionsMenu and btnSave both
     * follow it.
     */
    private boolean isSaveabled = true;

    /**
     * Choices for the retry-count dialog, filled by initReConnList.
     */
    private List<EdwinItem> reConnChoiceList = new ArrayList<>();

    private void initReConnList() {
        reConnChoiceList.clear();
        // Builds seven items for values 0 to 6, each labelled with its own number;
        // diagConnMaxTmChoose shows value 0 as off.
        for (int i = 0; i <= 6; i++) {
            EdwinItem item = new EdwinItem(String.valueOf(i), i);
            reConnChoiceList.add(item);
        }
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_access_ctrl);
    }

    /**
     * The handler runs on the main looper, so the reboot dialog and finish() started from an ack
     * run on the UI thread whatever thread CB_CmdAck is called on. CB_CmdAck uses mHandler, so it
     * must be set before acks arrive.
     */
    void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bd = msg.getData();
                bd.getString("bd_did");
                // A message without a result reads as -1, which never matches the zero that starts
                // the reboot.
                int ret = bd.getInt("bd_cmd_ret", -1);

                switch (msg.what) {
                    case 4371:
                        LogUtils.log("ACK_SYSTEM_ALIAS_SET: " + ret);
                        break;
                    case 4387:
                        LogUtils.log("ACK_SYSTEM_USER_CHG: " + ret);
                        // Only a zero result reboots. For example, ret 0 calls cmdDevReboot, while
                        // ret -1 or any other value is only logged.
                        if (ret == 0) cmdDevReboot();
                        break;
                }
            }
        };
    }

    private void cmdDevReboot() {
        // The new password is stored under the formatted device id (where the device list looks it
        // up) before the reboot command is sent, and event 170 hands the new user and password to
        // the device list.
        SharedPreferencesUtil.saveStringData(this, IlnkUtils.formatP2pID(mDevice.getDevId()), mDevice.getPwd());
        postEdwinEvent(170, mDevice);
        // Sent synchronously, after the password is stored and the event is posted.
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_REBOOT, null);//重启

        // Whatever the reboot's outcome, the dialog is hidden and the activity is closed when the
        // 3000 timeout given to EdwinTimeoutCallback runs out.
        getContextDelegate().showLoadDialog(R.string.tips_rebooting,
                new EdwinTimeoutCallback(3000) {
                    @Override
                    public void onTimeOut() {
                        LogUtils.log("should finish itself--->");
                        getContextDelegate().hideLoadDialog();
                        getActivity().finish();
                    }
                }, null);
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
        return R.layout.aty_dev_access_mgr;
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initReConnList();
        InitTabView();
        mTypeList.clear();
        mTypeList.add(new EdwinDevType(1));
        mTypeList.add(new EdwinDevType(0));

        // Starts as the device's current type; save() compares chooseType with mDevice.getType()
        // to decide whether the type changed.
        chooseType = new EdwinDevType(mDevice.getType());

        etName.setText(mDevice.getDevName());
        tvIdValue.setText(mDevice.getDevId());
        etUser.setText(mDevice.getUser());
        etPwd.setText(mDevice.getPwd());

        // Puts each cursor at the end of its text; the name, user and password of mDevice must be
        // non-null here, or length() throws.
        etName.setSelection(mDevice.getDevName().length());//修改焦点
        etUser.setSelection(mDevice.getUser().length());//修改焦点
        etPwd.setSelection(mDevice.getPwd().length());//修改焦点
        etName.requestFocus();

        btnSave.setOnClickListener(this);

        // Only the name field gets a watcher, tagged with its view id so afterTextChanged can tell
        // which field changed.
        etName.addTextChangedListener(new MyEtTextWatcher(etName.getId()));
        initHandle();
    }

    @Override
    protected void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.accesss_confirm) {
            save();
        }
    }

    /*********************************************************************/
    private class MyEtTextWatcher implements TextWatcher {
        /**
         * View id that selects the branch in afterTextChanged; it stays -1 until the constructor
         * sets it.
         */
        private int resId = -1;

        public MyEtTextWatcher(int id) {
            resId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence chStr, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence chStr, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edStr) {
            switch (resId) {
                case R.id.et_name:
                case R.id.et_pwd:
                case R.id.et_user:
                    // Saving is allowed only when the trimmed name is non-empty. For example, "  "
                    // trims to "" and disables both the menu item and btnSave. User and password
                    // text do not affect it.
                    isSaveabled = !StringUtils.isEmpty(etName.getText().toString().trim());
                    // Rebuilds the menu so that onPrepareOptionsMenu applies the new state; the
                    // save button follows the same state.
                    invalidateOptionsMenu();
                    btnSave.setEnabled(isSaveabled);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switch handler for the auto-reconnect row. Switching on sets the count to 1 and, while
     * offline, restarts the session; switching off sets it to 0. Either way the device list entry
     * is updated.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {

        @Override
        public void onSwitchChanged(int id, boolean isChecked) {
            if (id == ID_AUTOCONN) {
                if (isChecked) {
                    mDevice.setAutoConn(1);
                    if (!isOnline)
                        IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
                } else
                    mDevice.setAutoConn(0);

                IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
            }
            LogUtils.log("" + mDevice.toString());
        }

        @Override
        public void onSwitchClick(int id) {
        }
    };

    /**
     * 点击 UItableView的每一项,　弹出操作对话框
     */
    @Override
    public void onTableClick(ViewItem item) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", mDevice);
        bd.putBoolean("key_dev_online", isOnline);
        bd.putInt("key_schext_type", 0);
        // Only the auto-reconnect row responds to clicks, by opening the retry-count dialog.
        if (item.getViewId() == ID_AUTOCONN) {
            diagConnMaxTmChoose();
        }

    }

    /**
     * Shows the 0 to 6 list with the device's current count preselected. A choice is written to
     * mDevice and the device list at once, without save(). For example, choosing 3 shows "3" in
     * the row and starts a session, while choosing 0 shows the off text and starts none.
     */
    private void diagConnMaxTmChoose() {
        new ChooseDialog<EdwinItem>().setTitle(getString(R.string.reconn_max))
                .setListDatas(reConnChoiceList).setChoosedItem(new EdwinItem(String.valueOf(mDevice.getAutoConn()), mDevice.getAutoConn()))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int index, EdwinItem Item) {

                        final int val = Item.getVal();
                        mDevice.setAutoConn(val);
                        IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
                        if (val == 0) {
                            itemAutoConn.setValue("" + getString(R.string.str_switch_off));
                        } else {
                            itemAutoConn.setValue("" + val);
                            IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /*************************************************************************/
    private void InitTabView() {
        // Builds the one-row table; the row shows the current retry count only when mDevice is
        // set.
        itemAutoConn = new CustomTableItem(this, 0);
        itemAutoConn.setName(getString(R.string.dev_auto_conn));
        itemAutoConn.setIconImageResource(R.mipmap.st_reset);

        if (mDevice != null) {
            int maxConnRetry = mDevice.getAutoConn();
            // Counts above zero show as the number and anything else as the off text; for example,
            // 4 shows "4" and 0 shows off.
            itemAutoConn.setValue("" + (maxConnRetry > 0 ? maxConnRetry : getString(R.string.str_switch_off)));
        }

        tb01.clear();

        tb01.addViewItem(new ViewItem(itemAutoConn, ID_AUTOCONN));
        tb01.commit();

        tb01.setTableClickListener(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item may be missing from the menu, hence the null check. Its icon is drawn at
        // full alpha 255 when saving is allowed and at 99 when not. Returning true keeps the menu
        // shown.
        MenuItem item = menu.findItem(R.id.item_save);
        if (item != null) {
            if (isSaveabled) {
                item.setEnabled(true);
                item.getIcon().setAlpha(255);
            } else {
                item.setEnabled(false);
                item.getIcon().setAlpha(99);
            }
        }
        return true;
    }

    /**
     * Applies the edits in a fixed order (password check, name, type, then user and password) and
     * stores the device once if any of them changed.
     */
    private void save() {
        int chooseId = chooseType.getType();
        String newName = etName.getText().toString().trim();
        String newPwd = etPwd.getText().toString().trim();
        String newUser = etUser.getText().toString().trim();

        // An invalid new password stops the save before anything in mDevice is changed.
        boolean userPwdChanged = !newPwd.equals(mDevice.getPwd()) || !newUser.equals(mDevice.getUser());
        // Validity is checked only when the user or password changed, so an unchanged password
        // never blocks a name change.
        if (userPwdChanged && !IlnkUtils.chkPwdValid(newPwd)) {
            getContextDelegate().showToast(R.string.tips_pwd_toosample);
            return;
        }

        boolean isChanged = false;

        //检测名称是否修改-->变更设备属性 ALIAS
        if (!newName.equals(mDevice.getDevName())) {
            LogUtils.log("mCrntFriend name changed---");
            mDevice.setDevName(newName);
            // The new name is kept in mDevice even offline; only the alias command needs the
            // connection, and offline the user just sees a disconnect toast.
            if (isOnline) {
                DevAliasBean bean = new DevAliasBean(newName);
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSITEM_ALIAS, bean);
            } else {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
            }
            isChanged = true;
        }

        if (chooseId != mDevice.getType()) {//判断类型变更
            LogUtils.log("mCrntFriend type changed---");
            mDevice.setType(chooseId);
            isChanged = true;
        }

        //检测密码是否修改-->变更设备属性
        if (userPwdChanged) {

            LogUtils.log("mCrntFriend user or pwd changed---");

            mDevice.setUser(newUser);
            mDevice.setPwd(newPwd);

            // Online, the user change goes to the device asynchronously, and its ack, message
            // 4387, decides on the reboot in mHandler. Offline, the session is restarted with
            // mDevice, which already holds the new user and password set above.
            if (isOnline) {
                DevUserBean devBean = new DevUserBean(newUser, newPwd);
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_USR_CHG, devBean);
            } else {//离线则重连
                IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
            }
            isChanged = true;
        }


        // Nothing is stored and no event is posted when no value changed.
        if (isChanged) {
            // Stores the device, then renames its entries in the picture/video and record tables
            // so saved media show newName. newName equals the old name when only other values
            // changed.
            IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);

            //修改好友昵称-->照片视频呈现
            TbPicVideo.getInstance().updateDevName(mDevice.getDevId(), newName);
            TbRecord.getInstance().updateDevName(mDevice.getDevId(), newName);

            postEdwinEvent(150, mDevice);
        }
    }

    // 为带回调的Ipc接口创建一个接口类，当P2P来消息时被调用
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {

            /**
             * ACK回复消息
             * @param cmd 回复的命令
             * @param ret 回复的结果 (0=成功 其他=失败)
             */
            @Override
            public void CB_CmdAck(String id, int cmd, int msgWhat, int ret) {
                super.CB_CmdAck(id, cmd, msgWhat, ret);//基类不可省略
                // Acks for any other device are dropped here.
                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    return;
                }

                Bundle bd = new Bundle();
                bd.putString("bd_did", id);
                bd.putInt("bd_cmd_ret", ret);
                // The ack's msgWhat becomes msg.what, which the handler matches against 4371 and
                // 4387; the id and result travel in the bundle keys the handler reads.
                Message msg = mHandler.obtainMessage();
                msg.what = msgWhat;
                msg.setData(bd);

                mHandler.sendMessage(msg);

            }

        };
    }


}
