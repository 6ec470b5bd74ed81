/*
 * Binds each IlnkDevice to a large device card in a BaseQuickAdapter list. convert fills in the
 * name, status text and icon, background image, battery and WLAN-signal icons and menu visibility
 * from the device fields and the global SystemValue.appIlnkMode. getItemView tags every item view
 * so that the nested DevViewHolder runs ButterKnife binding, which fills the holder's view fields.
 * Each menu area gets a MenuClickListener that carries that row's device and forwards taps, chosen
 * by view id, to the one OnMenuClickListener set through setOnMenuClickListener. getSelected reads
 * the checked flag of the adapter's data.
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
import com.lanviren.IlnkP2pNodesMgr;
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

/**
 * Because the holder type is DevViewHolder, convert receives holders whose view fields were filled
 * by ButterKnife binding.
 */
public class DevBigAdapter extends BaseQuickAdapter<IlnkDevice, DevBigAdapter.DevViewHolder> {
    /**
     * Receives every card menu tap. While it is null, MenuClickListener.onClick ignores all taps.
     */
    private OnMenuClickListener mListener;
    private boolean bMultMode = false;

    public DevBigAdapter(List<IlnkDevice> dataList) {
        super(R.layout.item_dev_big, dataList);
    }


    /**
     * Rows are recycled, so the battery, signal and monitor views are hidden first and shown again
     * only by the branches that need them. Visibility set in other branches, such as lyLog in
     * gateway mode, lasts until a later bind changes it.
     */
    @Override
    protected void convert(DevViewHolder holder, IlnkDevice data) {
        holder.ivBattery.setVisibility(View.GONE);
        holder.ivWlanSignal.setVisibility(View.GONE);
        holder.ivMonitor.setVisibility(View.GONE);
        //存储卡标志位于供电字段的最高字节
        final int bNoCard = (data.getPowerSupply() >> 24) & 0xff;

        LogUtils.log("data.getDevId()-->" + data.getDevId() + "，bNoCard=" + bNoCard);

        // Mode 0 shows the device's own name and id. Any other mode gives types 7 and 8 their own
        // menu, icons and fixed titles, and leaves tvP2pID unchanged.
        if (SystemValue.appIlnkMode == 0) {
            //非网关类型
            holder.tvName.setText(data.getDevName());
            holder.tvP2pID.setText(data.getDevId());
        } else {
            // Type 9 rows are logged here and then bound like any other non-gateway row.
            if (data.getType() == 9) {
                LogUtils.log("[" + data.getParentId() + ":" + data.getDevId() + "-->" + data.getType());
            }

            // Types 7 and 8 hide the log entry and start with the plain light_wifi icon, which
            // switches to light_wifi_on only when a matching type 9 node with status 10 is found
            // below.
            if (data.getType() == 7 || data.getType() == 8) {
                holder.lyLog.setVisibility(View.GONE);
                LogUtils.log("[" + data.getParentId() + ":" + data.getDevId() + "-->" + data.getType());
                holder.ivSet.setImageResource(R.mipmap.light_wifi);

                IlnkDevice TNode = null;
                // Takes the first type 9 entry in the shared IlnkP2pNodesMgr.devArrayList whose
                // parent id matches either this row's device id or this row's parent id. The scan
                // stops at that first match.
                for (IlnkDevice tmpdev : IlnkP2pNodesMgr.devArrayList) {
                    if (tmpdev.getType() == 9) {
                        if (IlnkUtils.isSameId(tmpdev.getParentId(), data.getDevId()) ||
                                IlnkUtils.isSameId(tmpdev.getParentId(), data.getParentId())) {

                            //发现对应网关的终端
                            TNode = tmpdev;
                            LogUtils.log("getDevice TNode_D" + TNode.toString());
                            break;
                        }
                    }
                }
                if (TNode != null && TNode.getStatus() == 10) {
                    holder.ivSet.setImageResource(R.mipmap.light_wifi_on);
                }
                holder.ivMonitor.setImageResource(R.drawable.learn_call_selector);
            } else {
                // Other types turn these three entries back on, because a recycled view may still
                // have them hidden from a type 7 or 8 row.
                holder.lyVid.setVisibility(View.VISIBLE);
                holder.lyAlm.setVisibility(View.VISIBLE);
                holder.lyLog.setVisibility(View.VISIBLE);
            }

            //显示不同类型设备
            if (data.getType() == 7) {
                // Types 7 and 8 show fixed string resources in place of the device name.
                holder.tvName.setText(R.string.str_parent);
            } else if (data.getType() == 8) {
                holder.tvName.setText(R.string.str_child);
            } else {  //非网关设备
                holder.tvName.setText(data.getDevName());
            }
        }

        final int status = data.getStatus();
        //设置背景
        if (status == 10) {
            // A background photo is tried only for status 10: first the device's own bg path, then
            // device_bg_kj.jpg in the subfolder named by the device id. If neither file exists, a
            // fixed image is used and bgItem2 is hidden.
            if (FileUtil.isFileExist(data.getBgPath())) {
                LogUtils.log("get devBackgroud=" + data.getBgPath());
                // With the memory cache skipped and no disk caching, a file replaced at the same
                // path shows its new content the next time the row binds.
                Glide.with(mContext).load(data.getBgPath())
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.bg_photo_loading)
                        .error(R.mipmap.home_on)
                        .crossFade()
                        .into(holder.bgItem);
                holder.bgItem2.setVisibility(View.VISIBLE);
            } else {
                // The device id is appended straight to the photo directory string, so that string
                // must end with a separator for the id to become a subfolder.
                String bgPath = EdwinFileUtil.getPhotoDirPath(mContext, false)
                        + data.getDevId() + "/device_bg_kj.jpg";
                if (FileUtil.isFileExist(bgPath)) {
                    Glide.with(mContext).load(bgPath)
                            .centerCrop()
                            .error(R.mipmap.home_on)
                            .crossFade()
                            .into(holder.bgItem);
                    holder.bgItem2.setVisibility(View.VISIBLE);
                } else {
                    // With no photo, type 8 gets the home_off image and types 7 and 8 show the
                    // monitor icon; all other types get home_on.
                    if (data.getType() == 8) {
                        holder.ivMonitor.setVisibility(View.VISIBLE);

                        holder.bgItem.setImageResource(R.mipmap.home_off);
                    } else if (data.getType() == 7) {
                        holder.ivMonitor.setVisibility(View.VISIBLE);
                        holder.bgItem.setImageResource(R.mipmap.home_on);
                    } else {
                        holder.bgItem.setImageResource(R.mipmap.home_on);
                    }

                    holder.bgItem2.setVisibility(View.GONE);
                }
            }
        } else {
            // Every status other than 10 shows home_off. Only types 7 and 8 bring the monitor icon
            // back.
            holder.ivMonitor.setVisibility(View.GONE);
            holder.bgItem.setImageResource(R.mipmap.home_off);

            if (data.getType() == 8) {
                holder.ivMonitor.setVisibility(View.VISIBLE);
                holder.bgItem.setImageResource(R.mipmap.home_off);
            } else if (data.getType() == 7) {
                holder.ivMonitor.setVisibility(View.VISIBLE);
                holder.bgItem.setImageResource(R.mipmap.home_off);
            }
        }

        // Sets the default status look for every row: the description colour and the
        // home_icon_state2 drawable. This level call acts on the left drawable tv_status already
        // holds, so tv_status needs a left drawable here or setLevel is called on null.
        holder.tvStatus.getCompoundDrawables()[0].setLevel(1);
        holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_table_view_desc));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.home_icon_state2);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvStatus.setCompoundDrawables(drawable, null, null, null);

        LogUtils.log("onNode --->status=" + status);

        // Codes not listed fall to default and keep the unknown string. For example, status 9 or
        // 14 shows pppp_status_unknown.
        int txtStatus = R.string.pppp_status_unknown;
        switch (status) {
            case 0:
                txtStatus = R.string.pppp_status_disconnect;
                break;
            case 1:
                txtStatus = R.string.pppp_status_connecting;
                break;
            case 2:
                txtStatus = R.string.pppp_status_online;
                // Codes 2 and 16 raise the level of the freshly set home_icon_state2 drawable to 2
                // but keep the grey text.
                holder.tvStatus.getCompoundDrawables()[0].setLevel(2);
                break;
            case 3:
                txtStatus = R.string.pppp_status_invalid_id;
                break;
            case 4:
                txtStatus = R.string.pppp_status_device_offline; //device not online
                break;
            case 5:
                txtStatus = R.string.pppp_status_local_session_overlimit;
                break;
            case 6:
                txtStatus = R.string.pppp_status_remote_session_overlimit;
                break;
            case 7:
                txtStatus = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                txtStatus = R.string.pppp_status_id_outofdate;
                break;
            case 10:
                // Status 10 is the only case that shows the WLAN signal icon, the blue text with
                // home_icon_state1 and, for types other than 7 and 8, the battery icon.
                int wifidbm = data.getWifidbm();
                data.getvMain();
                data.getIpAddr();

                holder.tvStatus.getCompoundDrawables()[0].setLevel(2);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));

                if (data.getType() != 7 &&
                        data.getType() != 8) {
                    final int bat = data.getBattery();
                    final int lan_type = data.getPowerSupply();
                    // Only bit 0 of the power-supply value is passed as the supply flag. For
                    // example, 0x01000000 gives 0 (battery icons) and 0x01000001 gives 1 (charging
                    // icons).
                    final int iSupply = lan_type & 0x01;
                    LogUtils.log("iSupply=" + iSupply + ", iBattery=" + bat);
                    int imgRes = batImgGet(iSupply, bat);
                    // Every branch of batImgGet assigns a mipmap id, so its starting value of -1
                    // is never returned.
                    if (imgRes > 0) {
                        holder.ivBattery.setImageResource(imgRes);
                        holder.ivBattery.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivBattery.setVisibility(View.GONE);
                    }
                }


                // A new state1 drawable with its own bounds replaces the default one, so the level
                // calls made on the old drawable earlier do not carry over to it.
                Drawable statusDraw = mContext.getResources().getDrawable(R.mipmap.home_icon_state1);
                statusDraw.setBounds(0, 0, statusDraw.getMinimumWidth(), statusDraw.getMinimumHeight());
                holder.tvStatus.setCompoundDrawables(statusDraw, null, null, null);
                holder.ivMonitor.setVisibility(View.VISIBLE);

                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                // Example: wifidbm -60 gives st_wifi_signal4 and -80 gives st_wifi_signal3.
                int imgRes = wlanSigGet(wifidbm);
                holder.ivWlanSignal.setImageResource(imgRes);
                holder.ivWlanSignal.setVisibility(View.VISIBLE);
                txtStatus = R.string.pppp_status_user_authenticated;
                break;
            case 11:
                txtStatus = R.string.pppp_status_err_user_pwd;
                break;
            case 12:
                txtStatus = R.string.pppp_status_unknown_error;
                break;
            case 13:
                txtStatus = R.string.pppp_status_init_failed;
                break;
            case 16:
                txtStatus = R.string.pppp_status_user_not_login; //user not login
                holder.tvStatus.getCompoundDrawables()[0].setLevel(2);
                break;
            case 19:
                txtStatus = R.string.pppp_status_netproblem;
                break;
            case 21:
                txtStatus = R.string.pppp_status_sleep;
                break;
            case 22:
                txtStatus = R.string.pppp_status_tcplive;
                break;
            case 23:
                txtStatus = R.string.pppp_status_p2plive;
                break;
            case 24:
                txtStatus = R.string.pppp_status_net_unreacable;
                break;
            case 25:
                txtStatus = R.string.tips_default_pwd_netaccess;
                break;
            default:
                LogUtils.log("未知类型--->" + status);
                break;
        }


        // setText(int) loads the string resource chosen in the switch above.
        holder.tvStatus.setText(txtStatus);
        holder.ivLog.setImageResource(data.getSdTotal() > 0 ? R.mipmap.ic_log : R.mipmap.ic_log);

        // A new listener is created on each bind so that it carries this row's device. The clicked
        // view's id later picks the callback.
        holder.lyVid.setOnClickListener(new MenuClickListener(data));
        holder.lyLog.setOnClickListener(new MenuClickListener(data));
        holder.lySet.setOnClickListener(new MenuClickListener(data));
        holder.lyPic.setOnClickListener(new MenuClickListener(data));
        holder.lyAlm.setOnClickListener(new MenuClickListener(data));


        // Keeps the monitor icon and status text drawn above the background image within their
        // parents.
        holder.ivMonitor.bringToFront();
        holder.tvStatus.bringToFront();

        // bNoCard 1 shows the alarm entry and hides the SD entry. Any other value, including 0,
        // does the reverse.
        if (bNoCard == 1) {
            holder.lyAlm.setVisibility(View.VISIBLE);
            holder.lyPic.setVisibility(View.GONE);
        } else {
            holder.lyAlm.setVisibility(View.GONE);
            holder.lyPic.setVisibility(View.VISIBLE);
        }

    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds all rows after the flag changes.
     */
    public void setMode(boolean mult) {
        bMultMode = mult;
        this.notifyDataSetChanged();
        LogUtils.log("change mode to " + bMultMode);
    }

    /**
     * Returns a new list of the checked devices in adapter order. The list is empty when no device
     * is checked.
     */
    public ArrayList<IlnkDevice> getSelected() {
        ArrayList<IlnkDevice> selectedList = new ArrayList<>();
        for (IlnkDevice iot : this.getData()) {
            if (iot.isChecked()) {
                selectedList.add(iot);
            }
        }
        return selectedList;
    }

    /**
     * The tag marks the view for DevViewHolder's constructor, which binds only when the tag is
     * present. Without it, every holder field stays null and convert fails at its first view
     * access.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        //开启Adapter支持DataBinding
        view.setTag(R.id.BaseQuickAdapter_databinding_support, 1);
        return view;
    }

    /**
     * The fields are package-private so that DevBigAdapter$DevViewHolder_ViewBinding, in the same
     * package, can assign and clear them.
     */
    public static class DevViewHolder extends BaseViewHolder {
        @BindView(R.id.main_content)
        public View mViewContent;
        @BindView(R.id.iv_monitor)
        ImageView ivMonitor;
        @BindView(R.id.iv_bg)
        ImageView bgItem;
        @BindView(R.id.bg_item)
        FrameLayout bgItem2;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.itembig_tv_id)
        TextView tvP2pID;

        @BindView(R.id.ly_local_albm)
        View lyVid;
        @BindView(R.id.ly_dev_sd)
        View lyPic;
        @BindView(R.id.ly_alm)
        View lyAlm;
        @BindView(R.id.ly_log)
        View lyLog;
        @BindView(R.id.ly_set)
        View lySet;

        @BindView(R.id.iv_local_albm)
        ImageView ivVid;
        @BindView(R.id.iv_dev_sd)
        ImageView ivPic;
        @BindView(R.id.iv_alm)
        ImageView ivAlm;
        @BindView(R.id.iv_log)
        ImageView ivLog;
        @BindView(R.id.iv_set)
        ImageView ivSet;
        @BindView(R.id.iv_battery)
        ImageView ivBattery;
        @BindView(R.id.iv_wlan_signal)
        ImageView ivWlanSignal;

        public DevViewHolder(View itemView) {
            super(itemView);
            if (itemView.getTag(R.id.BaseQuickAdapter_databinding_support) != null) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * One instance is attached to each menu area of a row. All of them share the adapter's
     * mListener.
     */
    public class MenuClickListener implements View.OnClickListener {

        private IlnkDevice data;

        public MenuClickListener(IlnkDevice data) {
            super();
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set, and taps that ClickUtil.isFastClick
            // reports as too quick are also dropped.
            if (mListener == null) {
                return;
            }

            if (ClickUtil.isFastClick(mContext, v)) {
                return;
            }

            // The id of the clicked area picks the callback: ly_local_albm calls onVidClick,
            // ly_dev_sd calls onPicClick, ly_alm calls onAlmClick, ly_log calls onLogClick and
            // ly_set calls onSetClick. Any other id is ignored.
            switch (v.getId()) {
                case R.id.ly_local_albm:
                    mListener.onVidClick(data);
                    break;
                case R.id.ly_dev_sd:
                    mListener.onPicClick(data);
                    break;
                case R.id.ly_alm:
                    mListener.onAlmClick(data);
                    break;
                case R.id.ly_log:
                    mListener.onLogClick(data);
                    break;
                case R.id.ly_set:
                    mListener.onSetClick(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Has one callback per card menu area. Each callback receives the device of the row that was
     * tapped.
     */
    public interface OnMenuClickListener {
        void onVidClick(IlnkDevice data);

        void onPicClick(IlnkDevice data);

        void onAlmClick(IlnkDevice data);

        void onLogClick(IlnkDevice data);

        void onSetClick(IlnkDevice data);
    }

    /**
     * Picks a battery icon from the level iBat, using the charging set when isSupply is non-zero.
     * Example: 4150 gives st_bat_60. 3920 gives st_bat_20 on battery but st_bat_charge_10 when
     * supplied, because the charging scale has no step between 3950 and the lowest icon.
     */
    private int batImgGet(int isSupply, int iBat) {
        int img = -1;
        if (isSupply == 0) { // on battery
            if (iBat >= 4350) {
                img = R.mipmap.st_bat_100;
            } else if (iBat >= 4200) {
                img = R.mipmap.st_bat_80;
            } else if (iBat >= 4100) {
                img = R.mipmap.st_bat_60;
            } else if (iBat >= 3950) {
                img = R.mipmap.st_bat_40;
            } else if (iBat >= 3900) {
                img = R.mipmap.st_bat_20;
            } else {
                img = R.mipmap.st_bat_10;
            }
        } else {
            if (iBat >= 4350) {
                img = R.mipmap.st_bat_charge_100;
            } else if (iBat >= 4200) {
                img = R.mipmap.st_bat_charge_80;
            } else if (iBat >= 4100) {
                img = R.mipmap.st_bat_charge_60;
            } else if (iBat >= 3950) {
                img = R.mipmap.st_bat_charge_40;
            } else {
                img = R.mipmap.st_bat_charge_10;
            }
        }
        return img;
    }

    /**
     * Type 1 maps to the ipc icon and type 2 to the cardcam icon; any other value, including 0,
     * maps to the bell icon.
     */
    private int devTypeImg(int type) {
        int img = R.mipmap.st_devtype_bell_press;
        if (type == 1) {
            img = R.mipmap.st_devtype_ipc_press;
        } else if (type == 2) {
            img = R.mipmap.st_devtype_cardcam_press;
        }
        return img;
    }

    /**
     * The ranges are tested in the order -85 to -70, -70 to -55, -100 to -85, then -55 to 0, each
     * with a closed lower and open upper bound. Values of 0 or above, or below -100, reach the
     * last branch and get st_wifi_signal2.
     */
    private int wlanSigGet(int dbm) {

        int img;
        if (dbm >= -85 && dbm < -70) {
            img = R.mipmap.st_wifi_signal3;
        } else if (dbm >= -70 && dbm < -55) {
            img = R.mipmap.st_wifi_signal4;
        } else if (dbm >= -100 && dbm < -85) {
            img = R.mipmap.st_wifi_signal2;
        } else if (dbm >= -55 && dbm < 0) {
            img = R.mipmap.st_wifi_signal4;
        } else {
            img = R.mipmap.st_wifi_signal2;
        }
        return img;
    }

}
