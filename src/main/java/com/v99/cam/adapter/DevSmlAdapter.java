/*
 * Renders the device-list rows: each IlnkDevice becomes a row with a name, an id, status text and
 * icon, a background preview, battery and Wi-Fi indicators, and a selection mark. convert does the
 * per-row work. It chooses labels by SystemValue.appIlnkMode and device type, scans
 * IlnkService.gFriendsMgr.devArrayList for a type 9 device to pick the settings icon, then styles
 * the row from the status code. Taps on the connect and settings areas and long presses on the
 * background go to the listeners given to the two setters. bEdit switches every row between
 * selection and settings mode, and getSelected collects the checked devices.
 */
package com.v99.cam.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.utils.EdwinFileUtil;

import java.util.ArrayList;
import java.util.List;

public class DevSmlAdapter extends BaseQuickAdapter<IlnkDevice, DevSmlAdapter.DevViewHolder> {
    private OnMenuClickListener mListener;
    private OnIlnkLongClickListener mLongClickListener;

    /**
     * Read only inside convert, so rows already on screen keep their old mode until they are bound
     * again.
     */
    private boolean bEdit = false;

    public DevSmlAdapter(List<IlnkDevice> data) {
        // Every row inflates R.layout.item_dev_sml. The list is held by BaseQuickAdapter as mData,
        // which getSelected walks.
        super(R.layout.item_dev_sml, data);

    }

    public boolean isbEdit() {
        return bEdit;
    }

    public void setbEdit(boolean bEdit) {
        this.bEdit = bEdit;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 设备Adapter
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void convert(DevViewHolder holder, IlnkDevice data) {
        LogUtils.log("data.getDevId()-->||||||||||||||||||||||||||||"+data.getStatus());

        // Mode 0 shows the device's own name and id for every type. Any other mode applies the
        // type-specific labels and the settings-icon handling below.
        if (SystemValue.appIlnkMode == 0) {
            holder.tvName.setText(data.getDevName());
            holder.tvP2pID.setText(data.getDevId());
        }else {
            // Type 9 rows are logged here and then bound like any other non-gateway row.
            if (data.getType() == 9){
                LogUtils.log("[" + data.getParentId()+":"+ data.getDevId() + "-->" +data.getType());
            }

            // Types 7 and 8 start from the light_wifi icon and switch to light_wifi_on only when a
            // matching type 9 device reports status 10. With no match, or any other status, the
            // plain icon stays.
            if (data.getType() == 7
                    || data.getType() == 8) {
                LogUtils.log("[" + data.getParentId()+":"+ data.getDevId() + "-->" +data.getType());
                holder.ivSet.setImageResource(R.mipmap.light_wifi);

                // 查找挂在该节点下的类型9设备
                IlnkDevice devT;
                devT = null;
                // The scan stops at the first type 9 device whose parent id matches either this
                // row's id or this row's parent id, so when several match, the earliest in
                // devArrayList wins. The list is read from the service manager, not from this
                // adapter's data.
                for (IlnkDevice device : IlnkService.gFriendsMgr.devArrayList) {
                    if ( device.getType() == 9
                            && (IlnkUtils.isSameId(device.getParentId(), data.getDevId())
                                || IlnkUtils.isSameId(device.getParentId(), data.getParentId())) ){
                        devT = device;
                        LogUtils.log("getDevice TNode_D" + devT.toString());
                        break;
                    }
                }
                if ( devT != null ){
                    if ( devT.getStatus() == 10 ){
                        holder.ivSet.setImageResource(R.mipmap.light_wifi_on);
                    }
                }
            }

           // Types 7 and 8 get fixed string labels and an empty id line; all other types,
           // including 9, show their stored name and id.
           if ( data.getType() == 7 ){
                holder.tvName.setText(R.string.str_parent);
                holder.tvP2pID.setText("");
            }else if ( data.getType() == 8 ){
                holder.tvName.setText(R.string.str_child);
                holder.tvP2pID.setText("");
            }else {
                holder.tvName.setText(data.getDevName());
                holder.tvP2pID.setText(data.getDevId());
            }
        }

		
        // Status 10 is the only value treated as connected here. It hides the connect area, shows
        // the monitor icon and loads a background; every other value shows the default icon and
        // the connect area.
        int iOnLine = data.getStatus();

        if (iOnLine == 10) {
            holder.lyConn.setVisibility(View.GONE);

            // Backgrounds are tried in order. First comes the device's own bgPath, loaded with
            // memory and disk caching off so the file is read again on each bind. Next is
            // device_bg_kj.jpg under the photo directory in a folder named by the device id,
            // loaded with normal caching. Last is the home_on resource, with the bgItem2 frame
            // hidden.
            if (FileUtil.isFileExist(data.getBgPath())) {
                LogUtils.log("get devBackgroud=" + data.getBgPath());
                Glide.with(mContext)
                        .load(data.getBgPath())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.bg_photo_loading)
                        .error(R.mipmap.home_on)
                        .crossFade()
                        .into(holder.bgItem);
                
                holder.bgItem2.setVisibility(View.VISIBLE);
            } else {
                String filename = EdwinFileUtil.getPhotoDirPath(mContext, false)
                        + data.getDevId()+"/"
                        + "device_bg_kj.jpg";
                if (FileUtil.isFileExist(filename)) {
                    Glide.with(mContext)
                            .load(filename)
                            .centerCrop()
                            .error(R.mipmap.home_on)
                            .crossFade()
                            .into(holder.bgItem);
                    holder.bgItem2.setVisibility(View.VISIBLE);
                } else {
                    holder.bgItem.setImageResource(R.mipmap.home_on);
                    holder.bgItem2.setVisibility(View.GONE);
                }
            }

            holder.ivMon.setVisibility(View.VISIBLE);
        } else {
            holder.bgItem.setImageResource(R.mipmap.home_icon_default);
            holder.ivMon.setVisibility(View.GONE);
            holder.lyConn.setVisibility(View.VISIBLE);
        }




        // These defaults are reset on every bind because rows are recycled: the
        // color_table_view_desc text color, the state2 icon, hidden battery and Wi-Fi indicators,
        // and the disconnect text. Only case 10 replaces the icon and shows the indicators, and
        // only cases 2 and 10 turn the text blue.
        int rid = R.mipmap.home_icon_state2;
        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_table_view_desc));
        Drawable nav_up = mContext.getResources().getDrawable(rid);
        // setCompoundDrawables uses the bounds already on the drawable. They are set to its
        // minimum size first; otherwise it would draw with empty bounds.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                nav_up.getMinimumHeight());
        holder.tvStatus.setCompoundDrawables(nav_up, null, null, null);

        holder.ivBat.setVisibility(View.GONE);
        holder.ivWlanSignal.setVisibility(View.GONE);

        LogUtils.log("onNode --->status=" + iOnLine);
        int idResMsg = R.string.pppp_status_disconnect;
        switch (iOnLine) {
            case 0:// 断开连接
                break;
            case 1:// P2P连接中
                idResMsg = R.string.pppp_status_connecting;
                break;
            case 2:// 在线
                idResMsg = R.string.pppp_status_online;
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                break;
            case 3:// P2P 已失效
                idResMsg = R.string.pppp_status_invalid_id;
                break;
            case 4:// 设备不在线
                idResMsg = R.string.pppp_status_device_offline;
                break;
            case 5:// local p2p 会话数达到上限
                idResMsg = R.string.pppp_status_local_session_overlimit;
                break;
            case 6:// remote p2p
                // 会话数达到上限
                idResMsg = R.string.pppp_status_remote_session_overlimit;
                break;
            case 7:// P2P连接超时
                idResMsg = R.string.pppp_status_connect_timeout;
                break;
            case 8:// ID已过期
                idResMsg = R.string.pppp_status_id_outofdate;
                break;
            case 10:// 已连接
                int wifissid = data.getvMain();
                int wifidbm = data.getWifidbm();
                int battery = data.getBattery();
                String ipaddr = data.getIpAddr();

                idResMsg = R.string.pppp_status_user_authenticated;
                // Only bit 0 of the power-supply value becomes the charging flag. For example, 3 &
                // 0x1 = 1 selects the charging icons, while 2 & 0x1 = 0 selects the normal ones.
                int iSupply = data.getPowerSupply() & 0x1;
                LogUtils.log("iSupply=" + iSupply + ", iBattery=" + battery);
                rid = batImgGet(iSupply, battery);
                if (rid > 0) {
                    holder.ivBat.setImageResource(rid);
                    holder.ivBat.setVisibility(View.VISIBLE);
                }

                rid = R.mipmap.home_icon_state1;
                nav_up = mContext.getResources().getDrawable(rid);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                        nav_up.getMinimumHeight());
                holder.tvStatus.setCompoundDrawables(nav_up, null, null, null);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));

                // The signal icon is chosen by the ranges documented on wlanSigGet; for example,
                // -60 gives signal4 and -90 gives signal2.
                rid = wlanSigGet(wifidbm);
                holder.ivWlanSignal.setImageResource(rid);
                holder.ivWlanSignal.setVisibility(View.VISIBLE);
                break;

            case 11:// 用户名/密码错误
                idResMsg = R.string.pppp_status_err_user_pwd;
                break;
            case 12:// 未知错误
                idResMsg = R.string.pppp_status_unknown_error;
                break;
            case 13:// p2p 初始化失败
                idResMsg = R.string.pppp_status_init_failed;
                break;
            case 16:// 未登录
                idResMsg = R.string.pppp_status_user_not_login;
                break;
            case 19:// p2p网络不佳
                idResMsg = R.string.pppp_status_netproblem;
                break;
            case 21:
                idResMsg = R.string.pppp_status_sleep;
                break;
            case 22://对端桥活包，只是peerbridge活
                idResMsg = R.string.pppp_status_tcplive;
                break;
            case 23://p2p会话活包
                idResMsg = R.string.pppp_status_p2plive;
                break;
            case 24://带外通知超过3次未到达，判为网络不通
                idResMsg = R.string.pppp_status_net_unreacable;
                break;
            case 25: //禁止访问，设备处于预置密码状态
                idResMsg = R.string.tips_default_pwd_netaccess;
                break;
            default:
                // Codes with no case, such as 9, 14 or 20, are only logged and keep the disconnect
                // text set before the switch.
                LogUtils.log("未知类型--->" + iOnLine);
                break;
        }
        LogUtils.log(data.getDevId() + "-->状态类型--->" + iOnLine);
        holder.tvStatus.setText(idResMsg);

        boolean bSelected = data.isChecked();
        if (bSelected) {
            holder.chkSlct.setSelected(true);
        } else {
            holder.chkSlct.setSelected(false);
        }

        // New listener objects are created on each bind so that a recycled row always reports the
        // device it currently shows.
        holder.lyConn.setOnClickListener(new MenuClickListener(data));
        holder.lySet.setOnClickListener(new MenuClickListener(data));
        holder.bgItem.setOnLongClickListener(new LongClickListener(data));

        // Edit mode swaps the settings area for the selection mark. The mark's selected state
        // comes from data.isChecked, which this adapter only reads and never changes.
        if (bEdit) {
            holder.chkSlct.setVisibility(View.VISIBLE);
            holder.lySet.setVisibility(View.GONE);
        } else {
            holder.chkSlct.setVisibility(View.GONE);
            holder.lySet.setVisibility(View.VISIBLE);
        }

    }

    public void setOnMenuClickListener(OnMenuClickListener OnMenuClickListener) {
        this.mListener = OnMenuClickListener;
    }

    public void setOnIlnkLongClickListener(OnIlnkLongClickListener OnIlnkLongClickListener) {
        this.mLongClickListener = OnIlnkLongClickListener;
    }

    /**
     * Walks mData in list order and returns a new list holding the checked devices; it is empty
     * when none are checked. The list holds the same device objects as mData, so changes made
     * through it reach the rows.
     */
    public ArrayList<IlnkDevice> getSelected() {
        ArrayList<IlnkDevice> arraySelected = new ArrayList<>();
        boolean bSelected;
        for (IlnkDevice device : mData) {
            bSelected = device.isChecked();
            if (bSelected) {
                arraySelected.add(device);
            }
        }

        return arraySelected;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The tag put on every row view makes the DevViewHolder constructor call ButterKnife.bind.
        // Without it, all holder fields stay null and convert fails on its first view access.
        View v = super.getItemView(layoutResId, parent);
        // 标记后DevViewHolder才会执行ButterKnife绑定
        v.setTag(R.id.BaseQuickAdapter_databinding_support, 1);
        return v;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 辅助方法
    ///////////////////////////////////////////////////////////////////////////

    private int batImgGet(int isCharging, int batLvl) {
        int rid = 0;

        if (isCharging == 0) {
            if (batLvl >= 4350) {
                rid = R.mipmap.st_bat_100;
            } else if (batLvl >= 4200) {
                rid = R.mipmap.st_bat_80;
            } else if (batLvl >= 4100) {
                rid = R.mipmap.st_bat_60;
            } else if (batLvl >= 3950) {
                rid = R.mipmap.st_bat_40;
            } else if (batLvl >= 3900) {
                rid = R.mipmap.st_bat_20;
            } else {
                rid = R.mipmap.st_bat_10;
            }
        } else {
            if (batLvl >= 4350) {
                rid = R.mipmap.st_bat_charge_100;
            } else if (batLvl >= 4200) {
                rid = R.mipmap.st_bat_charge_80;
            } else if (batLvl >= 4100) {
                rid = R.mipmap.st_bat_charge_60;
            } else if (batLvl >= 3950) {
                rid = R.mipmap.st_bat_charge_40;
            } else {
                rid = R.mipmap.st_bat_charge_10;
            }
        }

        return rid;
    }

    /**
     * Types 0, 1 and 2 map to their own icons. Any other type keeps the initial value, which is
     * the same icon as type 0.
     */
    private int devTypeImg(int type) {
        int rid = R.mipmap.st_devtype_bell_press;

        switch (type) {
            case 0:
                rid = R.mipmap.st_devtype_bell_press;
                break;
            case 1:
                rid = R.mipmap.st_devtype_ipc_press;
                break;
            case 2:
                rid = R.mipmap.st_devtype_cardcam_press;
                break;
        }

        return rid;
    }

    /**
     * Ranges are half-open: -85 gives signal3 and -86 gives signal2. Values from -70 up to -1 give
     * signal4; 0 and above (no reading) and values below -100 keep the default signal2.
     */
    private int wlanSigGet(int dbm) {
        int rid = R.mipmap.st_wifi_signal2;
        if (dbm >= -100 && dbm < -85)
            rid = R.mipmap.st_wifi_signal2;
        else if (dbm >= -85 && dbm < -70)
            rid = R.mipmap.st_wifi_signal3;
        else if (dbm >= -70 && dbm < 0)
            rid = R.mipmap.st_wifi_signal4;

        return rid;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部Listener
    ///////////////////////////////////////////////////////////////////////////
    public interface OnMenuClickListener {
        void onSmlChkClick(IlnkDevice data);
        void onSmlSetClick(IlnkDevice data);
    }

    public interface OnIlnkLongClickListener {
        void onSmlLongClick(IlnkDevice data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////

    public class MenuClickListener implements View.OnClickListener {
        private IlnkDevice data;

        public MenuClickListener(IlnkDevice data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, the tap is ignored. A tap that ClickUtil.isFastClick
            // reports as too soon is dropped as well. A view id other than the two areas does
            // nothing.
            if (mListener == null) {
                return;
            }

            if (ClickUtil.isFastClick(mContext, view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.itemsml_fl_conn:
                    mListener.onSmlChkClick(data);
                    break;

                case R.id.itemsml_fl_set:
                    mListener.onSmlSetClick(data);
                    break;
            }

        }
    }

    public class LongClickListener implements View.OnLongClickListener {
        private IlnkDevice data;

        public LongClickListener(IlnkDevice data) {
            this.data = data;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns false in every case, so the long press is never reported as consumed. The
            // callback fires only for the background image.
            if (mLongClickListener == null) {
                return false;
            }

            if (view.getId()==R.id.itemsml_iv_bg){
                mLongClickListener.onSmlLongClick(data);
            }
            return false;
        }
    }


    /**
     * mItemContainer is public; every other field has package access, which lets the binding class
     * in the same package assign it.
     */
    public static class DevViewHolder extends BaseViewHolder {

        @BindView(R.id.item_container)
        public View mItemContainer;
        @BindView(R.id.itemsml_iv_bg)
        ImageView bgItem;
        @BindView(R.id.iv_monitor)
        ImageView ivMon;
        @BindView(R.id.iv_battery)
        ImageView ivBat;
        @BindView(R.id.iv_wlan_signal)
        ImageView ivWlanSignal;
        @BindView(R.id.itemsml_bg_item)
        FrameLayout bgItem2;
        @BindView(R.id.itemsml_iv_set)
        ImageView ivSet;
        @BindView(R.id.itemsml_tv_status)
        TextView tvStatus;
        @BindView(R.id.itemsml_tv_name)
        TextView tvName;
        @BindView(R.id.itemsml_tv_id)
        TextView tvP2pID;
        @BindView(R.id.itemsml_fl_set)
        View lySet;
        @BindView(R.id.itemsml_fl_conn)
        View lyConn;
        @BindView(R.id.chk_label)
        ImageView chkSlct;

        public DevViewHolder(View view) {
            super(view);
            // Only views carrying the tag set in getItemView are bound. For any other view, every
            // @BindView field stays null.
            if (itemView.getTag(R.id.BaseQuickAdapter_databinding_support) != null) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
