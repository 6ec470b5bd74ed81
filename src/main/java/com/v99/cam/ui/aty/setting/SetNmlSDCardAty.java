/*
 * Runs a settings screen for a camera's SD card: it shows card status, offers format and repair,
 * and edits a weekly recording schedule kept as hour flags. onResume sends requests to the device,
 * and the callbacks from getP2PCallBack store each reply in a field and post a message to
 * mHandler, which updates the views on the main thread. The schedule lives in mSchExt as 168
 * bytes, 24 per day, with bit mSchType marking a recorded hour. refreshSchDay decodes those bytes
 * into time spans, and updateSch encodes the spans back before save sends them. mSysOprBean is an
 * editable clone of the bean passed in the intent, and save compares it with that original.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.v99.cam.R;
import com.v99.cam.adapter.PopupAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.base.IlnkRulerPrgsView;
import com.v99.cam.bean.AxisScaleBean;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.ScheduleExtBean;
import com.v99.cam.bean.StreamItem;
import com.v99.cam.constants.Constants;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.ui.dlg.ChooseDataDialog;
import com.v99.cam.ui.dlg.ChooseDayHmsPeriodDialog;
import com.v99.cam.ui.dlg.ChooseDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.ui.widget.XPopupWindow;
import com.v99.cam.utils.SnackbarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SetNmlSDCardAty extends BaseP2PAty implements UITableView.TableClickListener {

    /**
     * View ids for the table rows; onTableClick and mOnSwitchListener switch on these values to
     * tell the rows apart.
     */
    private static final int ID_FORMAT = 8017;
    private static final int ID_FIX = 8016;
    private static final int ID_SCHRECSWITCH = 8014;
    private static final int ID_SCHRECSEG = 8019;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * The adapter and popup show the four schedule operations built by initDayList, and a tap on
     * an item runs oprDo.
     */
    protected PopupAdapter mAdapterOpr;
    protected XPopupWindow mPopupWinOpr;
    protected List<StreamItem> mDayList;

    @BindView(R.id.ly_all)
    View lyAll;

    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    @BindView(R.id.tb_sdopr)
    UITableView tbSdOpr;

    @BindView(R.id.tb_sdrecsch)
    UITableView tbSdRecSchl;

    private CustomTableItem itemFormat;
    private CustomTableItem itemFix;
    private SwitchTableItem itemSchRec;

    @BindView(R.id.ll_sdrecsch_sub)
    LinearLayout llSdRecSchlSub;

    @BindView(R.id.tv_sdstatus)
    TextView tvSdStatus;

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Choice lists for the dialogs: nmbList holds 1 to 5, and timeList holds 0, 5, … 30, with
     * entry 0 relabelled by initTimeNmbLst.
     */
    private List<EdwinItem> timeList = new ArrayList<>();
    private List<EdwinItem> nmbList = new ArrayList<>();

    /**
     * The working copy edited by the dialogs; save sends it only when it no longer equals
     * origSysOprBean.
     */
    private SysOprBean mSysOprBean;

    /**
     * Message codes handled by mHandler; the device callbacks post these codes so that the view
     * work runs on the main looper.
     */
    private static final int MSG_UPDATE_INFO = 11;
    private static final int MSG_UPDATE_POLICY = 12;
    private Handler mHandler;
    private SdInfoBean mSdInfo;
    private static final int MSG_REFRESH_SYSSCH = 12011;
    private static final int MSG_DEV_REGSEG = 12012;
    private SysOprBean origSysOprBean;

    @BindView(R.id.rl_sch)
    RelativeLayout rlSchSun;

    @BindView(R.id.ruler_sch)
    IlnkRulerPrgsView rulerSch;

    @BindView(R.id.chk_sch_allday)
    CheckBox chkSchSlctAll;

    /**
     * The device's raw schedule block, filled from a passthrough reply or created empty by
     * updateSch, and sent back by save.
     */
    private ScheduleExtBean mSchExt;

    /**
     * The last segment-time value parsed from a passthrough reply; updateDevRecSeg reads it only
     * after MSG_DEV_REGSEG has been posted.
     */
    private IntegerBean mRecSegTime = null;

    // bit index of the schedule type inside each hour byte
    private int mSchType = 1;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected boolean initPrepareData() {
        // origSysOprBean stays untouched as the baseline, and all edits go to the clone, so save
        // can detect changes with equals.
        if (fromIntent != null) {
            origSysOprBean = fromIntent.getParcelableExtra("key_sys_opr");
            if (origSysOprBean != null) {
                mSysOprBean = (SysOprBean) origSysOprBean.clone();
                LogUtils.log(mSysOprBean.toString() + "");
            }
        }
        LogUtils.log("mDevice=" + (mDevice != null ? mDevice.toString() : "null"));
        return super.initPrepareData();
    }

    /**
     * Maps the storage type 0, 1 or 2 to its string resource; any other value gives an empty
     * string.
     */
    private String getStrLocation(int mediaStorageType) {
        String locationRec;
        switch (mediaStorageType) {
            case 0:
                locationRec = getString(R.string.str_local);
                break;
            case 1:
                locationRec = getString(R.string.str_peer);
                break;
            case 2:
                locationRec = getString(R.string.str_both_side);
                break;
            default:
                locationRec = "";
                break;
        }
        return locationRec;
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initTimeNmbLst runs before any dialog can read the lists, and InitTabView must run
        // before onP2PStatusChanged, because onP2PStatusChanged needs the bound layout views.
        initTimeNmbLst();
        InitTabView();
        // 86400 equals 24 × 3600, the number of seconds in the day that the schedule spans use.
        rulerSch.initialize(this, 2
                , 0L
                , 0L
                , 86400L
                , 0.0f, null);
        // Every tap on the ruler opens the operation popup for day 0, because day 0 is the only
        // day drawn on screen.
        rulerSch.setCallback(new IlnkRulerPrgsView.ICallBack() {
            @Override
            public void onOnClick(AxisScaleBean axisScaleBeans) {
                dialOnRulerClick(0);
            }

            @Override
            public void onListChange(ArrayList<AxisScaleBean> axisList) {

            }

            @Override
            public void onValueChanged(long y, long x) {

            }
        });
        // The handler must exist before any callback or popup click posts to it.
        InitHandle();
        initDayList();
        initDaySlctPopView();
        chkSchSlctAll.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        onP2PStatusChanged();
    }

    // Spans of days 1 to 6, which have no ruler on screen; day 0 lives in rulerSch.
    @SuppressWarnings("unchecked")
    private final ArrayList<AxisScaleBean>[] weekSch = new ArrayList[7];

    /**
     * Day 0 comes from the ruler's live list, and days 1 to 6 come from weekSch, so day must be in
     * the range 0 to 6; a day with no stored spans returns null.
     */
    private ArrayList<AxisScaleBean> getSch(int day) {
        ArrayList<AxisScaleBean> rst = null;

        switch (day) {
            case 0:
                rst = rulerSch.getAxisList();
                break;
            default:
                rst = weekSch[day];
                break;
        }
        LogUtils.log("get rulerSchSun sch=" + (rst != null ? rst.size() : "null"));
        return rst;
    }

    /**
     * Returns the anchor view for the popup: rlSchSun, given a red border, for day 0, and null for
     * any other day. Each span's hours come from integer division, so a span starting at 30600 s
     * and lasting 5400 s is listed as hours 8 to 9.
     */
    private View updateWeekUI(int day) {
        final ArrayList<AxisScaleBean> sch = getSch(day);
        String title = "";
        if (sch != null && sch.size() > 0) {
            title = getString(R.string.sch_crnt, "" + sch.size());
            for (int k = 0; k < sch.size(); ++k) {
                AxisScaleBean bean = sch.get(k);
                LogUtils.log(bean.toString() + "");
                int begin = (int) (bean.getTimeStamp() / 3600);
                int end = begin + (int) (bean.getX() / 3600);
                title += "\n\t" + k + "--->  " + getString(R.string.sch_fromend, begin, end);
            }
        } else {
            title = getString(R.string.sch_crnt, getString(R.string.str_none));
        }

        RelativeLayout useSch = null;
        switch (day) {
            case 0:
                title = getString(R.string.str_sunday_s);
                useSch = rlSchSun;
                useSch.setBackground(getResources().getDrawable(R.drawable.boderred));
                break;
        }
        return useSch;
    }

    /**
     * Fills the dialog choice lists: nmbList holds counts 1 to 5, and timeList holds 0 to 30 in
     * steps of 5.
     */
    private void initTimeNmbLst() {
        nmbList.clear();
        for (int i = 1; i <= 5; i++) {
            nmbList.add(new EdwinItem(String.valueOf(i), i));
        }

        timeList.clear();
        for (int i = 0; i <= 6; i++) {
            int time = i * 5;
            timeList.add(new EdwinItem(String.valueOf(time), time));
        }

        // Entry 0 keeps the value 0 but shows the always-record label, matching getVideoTimeStr,
        // which treats 0 as always.
        timeList.get(0).setName(getString(R.string.video_rec_alway));
    }

    /**
     * Opens a period picker that starts at 0 with a length of 3600 s. A length above zero is
     * appended as a new span to the day in crntOprSchDay, and a length of zero or less only shows
     * the invalid-schedule toast.
     */
    private void diagPeriodPick(int what) {
        ChooseDayHmsPeriodDialog dlg = new ChooseDayHmsPeriodDialog();
        dlg.setTitle("")
                .setCurTime(0, 60 * 60)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel));
        dlg.setOnTimeChooseListener(new ChooseDayHmsPeriodDialog.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(int startTime, int timePeriod) {
                LogUtils.log("start=" + startTime + ",period=" + timePeriod);
                if (timePeriod > 0) {
                    // The list may be null when the day has no spans yet, so a new list is created
                    // before the span is added.
                    ArrayList<AxisScaleBean> sch = getSch(crntOprSchDay);
                    if (sch == null) {
                        sch = new ArrayList<AxisScaleBean>();
                    }
                    sch.add(new AxisScaleBean(startTime, timePeriod, 0L));
                    setSch(crntOprSchDay, sch);
                } else {
                    getContextDelegate().showToast(getResources().getString(R.string.invalid_sch));
                }
            }
        });
        dlg.show(getSupportFragmentManager(), "__choose_time__");
    }

    /**
     * Day 0 writes straight to the ruler, and clearing it with null also unchecks the all-day box;
     * days 1 to 6 only update weekSch.
     */
    private void setSch(int day, ArrayList<AxisScaleBean> sch) {
        switch (day) {
            case 0:
                rulerSch.setAxisList(sch);
                if (sch == null) {
                    chkSchSlctAll.setChecked(false);
                }
                break;
            default:
                weekSch[day] = sch;
                break;
        }
    }

    /**
     * Runs a popup operation on crntOprSchDay: 0 adds a period, 1 clears the day, 2 stores the
     * day's list in axisSchlist, and 3 writes axisSchlist back. Copy and paste pass the same list
     * object, and neither step makes a duplicate here.
     */
    private void oprDo(int opr) {
        switch (opr) {
            case 0:
                diagPeriodPick(0);
                break;
            case 1:
                setSch(crntOprSchDay, null);
                break;
            case 2:
                axisSchlist = getSch(crntOprSchDay);
                break;
            case 3:
                setSch(crntOprSchDay, axisSchlist);
                break;
        }
    }

    /**
     * The day the popup acts on; dialOnRulerClick sets it, and the period picker and oprDo read
     * it.
     */
    private int crntOprSchDay = 0;
    ArrayList<AxisScaleBean> axisSchlist = new ArrayList<AxisScaleBean>();

    /**
     * The last constructor argument of each item is the operation code that the popup click reads
     * back and passes to oprDo, so the codes 0 to 3 here must match the cases in oprDo.
     */
    private void initDayList() {
        mDayList = new ArrayList<>();
        StreamItem zoom1 = new StreamItem(getString(R.string.sch_add)
                , true
                , R.drawable.ic_choose_small_selector
                , getString(R.string.sch_add)
                , 0);
        mDayList.add(zoom1);

        StreamItem zoom2 = new StreamItem(getString(R.string.sch_clean)
                , true
                , R.drawable.ic_choose_small_selector
                , getString(R.string.sch_clean)
                , 1);
        mDayList.add(zoom2);

        StreamItem zoom3 = new StreamItem(getString(R.string.sch_copy)
                , true
                , R.drawable.ic_choose_small_selector
                , getString(R.string.sch_copy)
                , 2);
        mDayList.add(zoom3);

        StreamItem zoom4 = new StreamItem(getString(R.string.sch_paste)
                , true
                , R.drawable.ic_choose_small_selector
                , getString(R.string.sch_paste)
                , 3);
        mDayList.add(zoom4);
    }

    private void initDaySlctPopView() {
        mAdapterOpr = new PopupAdapter(this, mDayList);
        mPopupWinOpr = new XPopupWindow(this, mAdapterOpr);

        mPopupWinOpr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // the item's resolution field carries the operation code
                int realPos = mDayList.get(position).getResolution();
                oprDo(realPos);
                // The dismiss is posted 100 ms later instead of being done at once, so the popup
                // closes shortly after the operation has run.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWinOpr.dismiss();
                    }
                }, 100);
            }
        });
        mPopupWinOpr.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void popStreamCtrlWin(View v) {
        if (mPopupWinOpr != null) {
            int[] location = new int[2];
            // Both offsets come out as zero, so the popup drops straight below the anchor view.
            mPopupWinOpr.showAsDropDown(v, 0,
                    location[1] - location[1]);
        }
    }

    /**
     * Records the target day before building the anchor view, because the popup operations read
     * crntOprSchDay when they run.
     */
    private void dialOnRulerClick(int day) {
        crntOprSchDay = day;
        View oPop = updateWeekUI(day);
        popStreamCtrlWin(oPop);
    }

    /**
     * Rebuilds one day's ruler spans from a 24-byte day, one byte per hour, testing only bit
     * mSchType in each byte. Consecutive set hours merge into one span. For example, with mSchType
     * 1 (mask 0x02) and hours 8 to 11 set, the result is one span starting at 28800 s and lasting
     * 14400 s. Returns 2 when all 24 hours are set, 1 when some but not all hours are set, and 0
     * when no hour is set.
     */
    private int refreshSchDay(int day, byte[] value) {
        ArrayList<AxisScaleBean> dat = new ArrayList<>();
        int havedaysch = 0;
        int ret = 0;
        int timeStart = -1;
        int timeLong = 0;
        int totalTime = 0;
        for (int b = 0; b < 24; ++b) {
            // Masks hour b with 1 << mSchType. With mSchType 1, a byte of 0x06 gives 2 and counts
            // as set, while a byte of 0x04 gives 0 and counts as unset.
            int one = (int) value[b] & (1 << mSchType);
            LogUtils.log(day + "--->" + b + ",value=" + value[b] + ",ret=" + one + ",mSchType=" + mSchType);
            if (one > 0) {
                if (timeStart < 0) {
                    timeStart = b * 3600;
                }
                timeLong = timeLong + 3600;
                havedaysch = 1;
                if (b == 0) {
                    ret = 1;
                }
            } else {
                if (timeStart >= 0) {
                    totalTime = timeLong;
                    AxisScaleBean newSch = new AxisScaleBean(timeStart, totalTime, totalTime);
                    LogUtils.log(day + "     getNew--->" + newSch.toString());
                    dat.add(newSch);
                    timeStart = -1;
                    timeLong = 0;
                }
                // Any unset hour clears ret for the rest of the day, so it stays 1 only when all hours are set.
                ret = 0;
            }
        }
        // Closes a span that is still open at hour 23; without this step, a day recorded through
        // midnight would lose its last span.
        if (timeStart >= 0) {
            totalTime = timeLong;
            AxisScaleBean newSch = new AxisScaleBean(timeStart, totalTime, timeLong);
            LogUtils.log(day + "     getNew--->" + newSch.toString());
            dat.add(newSch);
        }
        // Only day 0 is on screen; setSch keeps the spans of days 1 to 6 for getDaySet.
        setSch(day, dat);
        if (ret > 0) {
            return 2;
        } else {
            return havedaysch;
        }
    }

    /**
     * Splits the 168-byte block into seven 24-byte days and decodes each one. The all-day box is
     * checked only when all seven days return 2. The schedule switch is on when any day has at
     * least one set hour. A missing block leaves the views unchanged, and a block shorter than 168
     * bytes is logged and ignored.
     */
    private void updateSysSch() {
        LogUtils.log("------------------->mSchExt is " + (mSchExt != null ? "haveValue" : "null"));
        if (mSchExt != null) {
            int havedaysch = 0;
            int havedaypart = 0;
            byte[] week = mSchExt.getValidation();
            final int dayLength = 24;
            if (week == null || week.length < 7 * dayLength) {
                LogUtils.log("schedule length invalid: " + (week != null ? week.length : "null"));
                return;
            }
            byte[] day = new byte[dayLength];
            for (int i = 0; i < 7; ++i) {
                int b = i * dayLength;
                LogUtils.log(i + "----" + ">" + b);
                // The same day buffer is reused for every day, which works because refreshSchDay
                // reads it fully before the next copy.
                System.arraycopy(week, b, day, 0, dayLength);
                int ret = refreshSchDay(i, day);
                switch (ret) {
                    case 1:
                        havedaypart = 1;
                        break;
                    case 2:
                        ++havedaysch;
                        break;
                }
            }
            LogUtils.log("getDay=" + havedaysch);
            if (havedaysch == 7) {
                chkSchSlctAll.setChecked(true);
            } else {
                chkSchSlctAll.setChecked(false);
            }
            if (havedaypart > 0 || havedaysch > 0) {
                itemSchRec.setChecked(true);
            } else {
                itemSchRec.setChecked(false);
            }
        }
    }

    private void InitHandle() {
        // Bound to the main looper, so each case may touch views whichever thread sent the
        // message, and nothing runs once the activity is finishing.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_UPDATE_INFO:
                        updateSdInf();
                        break;
                    case MSG_REFRESH_SYSSCH:
                        updateSysSch();
                        break;
                    case MSG_DEV_REGSEG:
                        updateDevRecSeg();
                        break;
                    // Tags 4099 and 4355 arrive from CB_CmdAck with the result in arg2, and also
                    // from the recovery timeout through sendEmptyMessage, where arg2 is 0. Either
                    // way, a result of 0 requests fresh SD info, and any other result shows the
                    // failure snackbar.
                    case 4099:
                    case 4355:
                        getContextDelegate().hideLoadDialog();
                        if (msg.arg2 == 0) {
                            cmdGetSdInf();
                        } else {
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Default segment time shown in the picker until a device reply overwrites it through
     * updateDevRecSeg.
     */
    private int autoSegTime = 15;

    private void updateDevRecSeg() {
        autoSegTime = mRecSegTime.getValue();
        updateUI();
    }

    /**
     * Returns the used share with two decimals. For example, 3 used out of 8 total gives 37.50%.
     * It returns an empty string when no info has arrived or the total is 0.
     */
    private String getSdUsedPercent() {
        DecimalFormat df = new DecimalFormat("0.00");
        String rst = "";
        if (mSdInfo != null && mSdInfo.getTotalSize() > 0) {
            rst = df.format((double) (mSdInfo.getUsedSize() * 100) / (double) mSdInfo.getTotalSize()) + "%";
        }
        return rst;
    }

    /**
     * Status 0 hides the settings block through peerSdOpr(false). Status 8, and any status not
     * listed here, keeps the used-percentage text set just before, or empty text when no
     * percentage is known.
     */
    private void updateSdInf() {
        if (mSdInfo != null) {
            getContextDelegate().hideLoadDialog();
            tvSdStatus.setText("");
            String percent = getSdUsedPercent();
            if (!percent.isEmpty()) {
                tvSdStatus.setText(getString(R.string.storage_used, percent));
            }

            switch (mSdInfo.getStatus()) {
                case 0:
                    tvSdStatus.setText(getString(R.string.sd_status_unexist));
                    peerSdOpr(false);
                    break;
                case 1:
                    tvSdStatus.setText(getString(R.string.sd_status_unformat));
                    break;
                case 2:
                    tvSdStatus.setText(getString(R.string.sd_status_bad_format));
                    break;
                case 7:
                    tvSdStatus.setText(getString(R.string.sd_status_recording));
                    break;
                case 8:
                    if (!percent.isEmpty()) {
                        tvSdStatus.setText(getString(R.string.storage_used, percent));
                    }
                    break;
                case 10:
                    tvSdStatus.setText(getString(R.string.sd_status_record_write_failed));
                    break;
                default:
                    break;
            }
        }
    }

    private void peerSdOpr(boolean b) {
        if (!b) {
            lyAll.setVisibility(View.GONE);
        } else {
            lyAll.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.sdsch_confirm)
    Button btnSave;

    /**
     * Turning the schedule switch off hides the schedule panel and clears every day through
     * resetAll(false), so the flags are already cleared in mSchExt before save runs.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchChanged(int viewId, boolean b) {
            switch (viewId) {
                case ID_SCHRECSWITCH:
                    if (b) {
                        llSdRecSchlSub.setVisibility(View.VISIBLE);
                    } else {
                        llSdRecSchlSub.setVisibility(View.GONE);
                        resetAll(false);
                    }
                    break;
            }
        }

        @Override
        public void onSwitchClick(int viewId) {
        }
    };

    /**
     * Builds the two tables: format and repair rows in tbSdOpr, and the schedule switch in
     * tbSdRecSchl. It then hides the settings block while the device reports offline. mDevice must
     * be set before this runs.
     */
    private void InitTabView() {

        itemFormat = new CustomTableItem(SetNmlSDCardAty.this, 0);
        itemFormat.setName(getString(R.string.sd_format));
        itemFormat.setIconVisibility(View.GONE);

        itemFix = new CustomTableItem(SetNmlSDCardAty.this, 0);
        itemFix.setName(getString(R.string.sd_fix));
        itemFix.setIconVisibility(View.GONE);

        tbSdOpr.clear();
        tbSdOpr.addViewItem(new ViewItem(itemFormat, ID_FORMAT));
        tbSdOpr.addViewItem(new ViewItem(itemFix, ID_FIX));
        tbSdOpr.commit();
        tbSdOpr.setTableClickListener(this);

        itemSchRec = new SwitchTableItem(this);
        itemSchRec.setName(getString(R.string.str_rec_sch));
        itemSchRec.setIconVisibility(View.GONE);
        itemSchRec.setOnSwitchListener(ID_SCHRECSWITCH, mOnSwitchListener);

        tbSdRecSchl.clear();
        tbSdRecSchl.addViewItem(new ViewItem(itemSchRec, ID_SCHRECSWITCH));
        tbSdRecSchl.commit();
        tbSdRecSchl.setTableClickListener(this);

        if (!mDevice.isOnline()) {
            lyAll.setVisibility(View.GONE);
        } else {
            lyAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only acts while online. After OK, it sends the recovery command with the value 0x11 and
     * shows a loading dialog. If that dialog times out after 3 s, message 4355 is posted with arg2
     * 0, which the handler treats as success.
     */
    private void resetCfg() {
        if (isOnline) {
            TwoButtonDialog dlgCancelAlarm = new TwoButtonDialog();
            dlgCancelAlarm.setMessage(getString(R.string.str_recovery))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntegerBean bean = new IntegerBean();
                            bean.setValue(0x11);
                            if (mDevice != null) {
                                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSITEMCFG_RECOVERY, bean);
                            }
                            getContextDelegate().showLoadDialog(R.string.tips_recovery_setting, new EdwinTimeoutCallback(3000L) {
                                @Override
                                public void onTimeOut() {
                                    mHandler.sendEmptyMessage(4355);
                                }
                            }, null);
                        }
                    }).show(getSupportFragmentManager(), "__RECOVERY_DLG__");
        }
    }

    /**
     * Builds a 24-byte day with 1 for each hour covered by a span: day 0 from the ruler, days 1
     * to 6 from the spans kept by setSch. The cast applies before the division, so hours are
     * truncated: a span at 28800 s lasting 7200 s marks hours 8 and 9.
     */
    private byte[] getDaySet(int crntOprSchDay) {
        final int dayLength = 24;
        byte[] value = new byte[dayLength];
        for (int m = 0; m < dayLength; ++m) {
            value[m] = 0;
        }
        ArrayList<AxisScaleBean> dat = getSch(crntOprSchDay);
        if (dat != null) {
            for (int i = 0; i < dat.size(); ++i) {
                AxisScaleBean bean = dat.get(i);
                int startHour = (int) bean.getTimeStamp() / 3600;
                int stepHour = (int) bean.getX() / 3600;
                LogUtils.log(crntOprSchDay + "===>" + "schlist size="
                        + (dat != null ? dat.size() : "null") + ", i=" + i + "," + "sch="
                        + bean.toString() + ",startH=" + startHour + ",sizeH=" + stepHour);
                for (int k = startHour; k < startHour + stepHour; ++k) {
                    value[k] = 1;
                }
            }
        }
        return value;
    }

    /**
     * Joins the seven days into one 168-byte array with day i at offset i × 24; for example, hour
     * 5 of day 2 lands at index 53.
     */
    private byte[] getAllDaySet() {
        final int hLength = 24;
        final int wLength = 7;
        byte[] oAllDaySet = new byte[hLength * wLength];
        for (int i = 0; i < 7; ++i) {
            byte[] oDay = getDaySet(i);
            IlnkUtils.printHexString("oAllDaySet bDay--" + i, oDay, oDay.length);
            System.arraycopy(oDay, 0, oAllDaySet, i * hLength, hLength);
        }
        IlnkUtils.printHexString("oAllDaySet bDay--" + 255, oAllDaySet, oAllDaySet.length);
        return oAllDaySet;
    }

    /**
     * Merges the on-screen spans into mSchExt by setting or clearing only bit mSchType in each
     * byte, so the other bits of each byte keep their device values. With mSchType 1, a byte of
     * 0x05 becomes 0x07 when the hour is set, and stays 0x05 when it is cleared with mask 0xFD.
     */
    private void updateSch() {
        byte[] typeDaySet = getAllDaySet();
        byte[] oAllDaySet = null;
        if (mSchExt == null) {
            // With no device block yet, a zeroed 168-byte block is created, so that every other
            // bit starts as 0.
            mSchExt = new ScheduleExtBean();
            mSchExt.setValidation(new byte[168]);
        }
        oAllDaySet = mSchExt.getValidation();
        IlnkUtils.printHexString("oAllDaySet typeDaySet", typeDaySet, typeDaySet.length);
        for (int i = 0; i < oAllDaySet.length && i < typeDaySet.length; ++i) {
            byte value = typeDaySet[i];
            if (value > 0) {
                oAllDaySet[i] = (byte) (oAllDaySet[i] | 1 << mSchType);
            } else {
                oAllDaySet[i] = (byte) (oAllDaySet[i] & ((1 << mSchType) ^ 255));
            }
            LogUtils.log("oAllDaySet" + "," + "i=" + i + ",value=" + value + ",oAllDaySet[i]=" + oAllDaySet[i]);
        }
        IlnkUtils.printHexString("oAllDaySet" + ",len=" + oAllDaySet.length, oAllDaySet, oAllDaySet.length);
        mSchExt.setValidation(oAllDaySet);
    }

    /**
     * Fills every day with either all hours set or no hours set. It decodes those days into spans
     * through refreshSchDay, then writes them back through updateSch, so the views and mSchExt
     * agree. When the fill is all set, each day becomes one span from 0 lasting 86400 s.
     */
    private void resetAll(boolean b) {
        final int dayLength = 24;
        byte[] value = new byte[dayLength];
        LogUtils.log("b=" + b);
        if (b) {
            for (int k = 0; k < dayLength; ++k) {
                value[k] = (byte) (1 << mSchType);
            }
            for (int i = 0; i < 7; ++i) {
                refreshSchDay(i, value);
            }
        } else {
            for (int k = 0; k < dayLength; ++k) {
                value[k] = 0;
            }
            for (int i = 0; i < 7; ++i) {
                refreshSchDay(i, value);
            }
        }
        updateSch();
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.sdsch_confirm:
                save();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.chk_sch_allday:
                // The click has already toggled the box, so isChecked reports the new state that
                // the days must follow.
                if (chkSchSlctAll.isChecked()) {
                    resetAll(true);
                    getContextDelegate().showToast(R.string.tips_alldayrec_overalarm);
                } else {
                    resetAll(false);
                }
                break;
        }
    }

    @Override
    public void onTableClick(ViewItem item) {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevice);

        switch (item.getViewId()) {
            case ID_FORMAT:
                diagFormat();
                break;
            case ID_FIX:
                diagFix();
                break;
            case ID_SCHRECSEG:
                diagSlctRecSeg();
                break;
        }

    }

    /**
     * After OK, the repair command is sent and the activity finishes at once.
     */
    private void diagFix() {
        TwoButtonDialog dlgCancelAlarm = new TwoButtonDialog();
        dlgCancelAlarm.setMessage(getString(R.string.tips_fix_sd_card))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fixSdCard();
                        finish();
                    }
                }).show(getSupportFragmentManager(), "__FIX_DLG__");
    }

    /**
     * Stores the chosen count in mSysOprBean; a chosen value of 0 also clears the picture-enable
     * flag.
     */
    private void diagCapNmb() {
        new ChooseDataDialog().setTitle(getString(R.string.capture_nmb))
                .setUnit(getString(R.string.unit_count))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getRcdPicSize()), mSysOprBean.getRcdPicSize()))
                .setDatas(nmbList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        mSysOprBean.setRcdPicSize(data.getVal());
                        if (data.getVal() == 0) {
                            mSysOprBean.setRcdPicEnable(0);
                        }
                        updateUI();
                    }
                }).show(getSupportFragmentManager(), "__choose_video_time__");
    }

    private void diagRecTime() {
        new ChooseDataDialog().setTitle(getString(R.string.video_time))
                .setUnit(getString(R.string.unit_sec))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getRcdAvTime()), mSysOprBean.getRcdAvTime()))
                .setDatas(timeList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        mSysOprBean.setRcdAvTime(data.getVal());
                        updateUI();
                    }
                }).show(getSupportFragmentManager(), "__choose_video_time__");
    }

    /**
     * Lists the timeList values, and the chosen value is sent to the device straight away;
     * autoSegTime only changes once the device's reply is parsed.
     */
    private void diagSlctRecSeg() {
        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.sd_max_rectime) + "(" + getString(R.string.unit_minute) + ")")
                .setListDatas(timeList)
                .setChoosedItem(new EdwinItem(String.valueOf(autoSegTime), autoSegTime))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem item) {
                        cmdRecSegSet(item.getVal());
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * After OK, the format command is sent and the activity finishes at once; the progress dialog
     * comes from formatStartPrgs when the format notify arrives.
     */
    private void diagFormat() {
        new TwoButtonDialog().setMessage(getString(R.string.tips_format_sd_card))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cmdFormatSdCard();
                        finish();
                    }
                }).show(getSupportFragmentManager(), "__FORMAT_DLG__");
    }

    /**
     * A recording time of 0 maps to the always-record label, and any other value is placed into
     * the seconds text; with no bean, an empty string is returned.
     */
    private String getVideoTimeStr() {
        String timeStr = "";
        if (mSysOprBean != null) {
            timeStr = mSysOprBean.getRcdAvTime() == 0 ? getString(R.string.video_rec_alway)
                    : getString(R.string.tips_video_time, mSysOprBean.getRcdAvTime());
        }
        return timeStr;
    }

    private void updateUI() {
        if (mSysOprBean != null) {
            LogUtils.log(mSysOprBean.toString() + "");
        }
    }

    @Override
    protected void onP2PStatusChanged() {
        // Offline hides the settings block and shows the disconnect text. Online shows the used
        // percentage only when the device reports a total above 0, and that text stays empty until
        // mSdInfo has arrived.
        if (!isOnline) {
            lyAll.setVisibility(View.GONE);
            tvSdStatus.setText(R.string.pppp_status_disconnect);
        } else {
            lyAll.setVisibility(View.VISIBLE);
            String sdStatus = "";
            if (mDevice.getSdTotal() > 0) {
                sdStatus = getSdUsedPercent();
            } else {
                sdStatus = getString(R.string.sd_status_unexist);
            }
            tvSdStatus.setText(sdStatus);
        }
    }

    /**
     * Requests SD info once the session is authenticated, because cmdGetSdInf sends nothing while
     * offline.
     */
    @Override
    protected void onP2PUserAuthencaed() {
        cmdGetSdInf();
    }

    @Override
    protected void onP2PNotify() {
        if (mPppNotify != null) {
            // Category 0 covers reboot and motion toasts. In category 1, type 1 starts the format
            // progress dialog, type 3 reads an IntegerBean and appends its value to the recording
            // text, and type 5 asks for SD info again.
            switch (mPppNotify.getnCata()) {
                case 0:
                    if (mPppNotify.getnType() == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(R.string.tips_rebooting);
                    }
                    if (mPppNotify.getnType() == 2) {
                        getContextDelegate().showToast(R.string.str_motiondetect);
                    }
                    break;
                case 1:
                    if (mPppNotify.getnType() == 1) {
                        formatStartPrgs();
                    }
                    if (mPppNotify.getnType() == 3) {
                        IntegerBean bean = (IntegerBean) mPppNotify.getnObj();
                        tvSdStatus.setText(getString(R.string.sd_status_recording) + "..." + bean.getValue());
                    }
                    if (mPppNotify.getnType() == 5) {
                        cmdGetSdInf();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.log("---------------------");
        // Runs on every resume, so returning to the screen reloads the card status, the schedule
        // and the segment time from the device.
        cmdGetSdInf();
        cmdSchExtGet();
        cmdRecSegGet();
    }

    @Override
    protected void onP2PStatusChangeEx(String devid, int nStatus) {

    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new BaseP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String devid, int sit, int nFlag, PassThroughBean param) {
                super.CB_DevPassThrough(devid, sit, nFlag, param);
                LogUtils.log("get passthrough--->" + param.toString());
                // Replies are used only when they come from this screen's device and nFlag is not
                // negative.
                if (mDevice != null && IlnkUtils.isSameId(devid, mDevice.getDevId()) && nFlag >= 0) {
                    byte[] custCmdData = param.getData();
                    if (custCmdData != null) {
                        CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(custCmdData);
                        if (cmdHdr == null) {
                            LogUtils.log("cmdHdr=null");
                            return;
                        }
                        // Twelve bytes is the smallest reply that still leaves a body to copy;
                        // shorter data is dropped before any array copy.
                        if (custCmdData.length < 12) {
                            LogUtils.log("passThrough data too short, len=" + custCmdData.length);
                            return;
                        }
                        // the command body follows the 12-byte header
                        int cmdType = cmdHdr.getCmdType();
                        LogUtils.log("passThrough,cmdType=" + cmdType + ",bContentLen=" + custCmdData.length);
                        switch (cmdType) {
                            // Both codes carry one integer after the header. Only a parse result
                            // of 0 or more stores it and posts MSG_DEV_REGSEG.
                            case 20961:
                            case 20962:
                                LogUtils.log("ACK_RECSEG_GET---->" + ((custCmdData.length - 12)));
                                byte[] value = new byte[custCmdData.length - 12];
                                System.arraycopy(custCmdData, 12, value, 0, custCmdData.length - 12);

                                IntegerBean val = new IntegerBean();
                                int ret = CmdPars.GetInteger(value, custCmdData.length - 12, val);
                                if (ret >= 0) {
                                    LogUtils.log("get initeger value = " + val.getValue());
                                    mRecSegTime = val;
                                    mHandler.sendEmptyMessage(MSG_DEV_REGSEG);
                                }
                                break;
                            // 20587 is also the code cmdSchExtSet sends, so a schedule echoed back
                            // is applied like a get reply. The whole body replaces the block in
                            // mSchExt, and updateSysSch then checks that it is at least 168 bytes.
                            case 20844:
                            case 20587:
                            case 20843:
                                if (cmdType == 20844) {
                                    LogUtils.log("ACK_SYSSCH_GET---->");
                                } else {
                                    LogUtils.log("CMD_SYSSCH_SET---->");
                                }
                                int schMemLength = custCmdData.length - 12;
                                byte[] schMemTemp = new byte[schMemLength];
                                if (mSchExt == null) {
                                    mSchExt = new ScheduleExtBean();
                                }
                                System.arraycopy(custCmdData, 12, schMemTemp, 0, custCmdData.length - 12);
                                IlnkUtils.printHexString("value", schMemTemp, schMemLength);
                                mSchExt.setValidation(schMemTemp);
                                mHandler.sendEmptyMessage(MSG_REFRESH_SYSSCH);
                                break;
                        }
                    }
                }
            }

            @Override
            public void CB_CmdAck(String devid, int sit, int mAckTag, int ret) {
                super.CB_CmdAck(devid, sit, mAckTag, ret);
                XLog.i(TAG, "CB_CmdAck..." + "CmdType: " + mAckTag + " , cmdRet: " + ret);
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(devid, mDevice.getDevId())) {
                    // Only ack tags 4099 and 4355 are forwarded; for any other tag the method
                    // returns early and the obtained message is never sent.
                    Message msg = mHandler.obtainMessage();
                    switch (mAckTag) {
                        case 4099:
                        case 4355:
                            msg.what = (int) mAckTag;
                            msg.arg1 = (int) mAckTag;
                            msg.arg2 = (int) ret;
                            break;
                        default:
                            return;
                    }
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void CB_SDInfo(String devid, int sit, int ret, SdInfoBean info) {
                super.CB_SDInfo(devid, sit, ret, info);
                if (isFinishing()) {
                    return;
                }
                // Replies are kept only when they match this device and ret is 0, and the view
                // update is then posted to the handler.
                if (mDevice != null && IlnkUtils.isSameId(devid, mDevice.getDevId())
                        && ret == 0) {
                    mSdInfo = info;
                    if (mSdInfo != null) {
                        LogUtils.log(" mSdInfo : " + mSdInfo.toString());
                        mHandler.sendEmptyMessage(MSG_UPDATE_INFO);
                    }
                }
            }
        };
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each cmd method packs a custom command and sends it through CustCmdSend; if packing returns
     * null, nothing is sent. The device's replies come back through CB_DevPassThrough.
     */
    private void cmdSchExtGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20588, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        if (mDevice != null) {
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        } else {
            LogUtils.log("mDevice==null");
        }
    }

    private void cmdSchExtSet(ScheduleExtBean bean) {
        byte[] custCmdData = CmdPack.PackCustCmd(20587, bean);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        if (mDevice != null) {
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        }
    }

    /**
     * The value is packed into an IntegerBean and sent with code 20706; the screen only updates
     * once the device's reply arrives.
     */
    private void cmdRecSegSet(int segTimeSecond) {
        IntegerBean bean = new IntegerBean();
        bean.setValue(segTimeSecond);
        LogUtils.log("set recseg = " + bean.getValue());

        byte[] custCmdData = CmdPack.PackCustCmd(20706, bean);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        if (mDevice != null) {
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        }
    }

    private void cmdRecSegGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20705, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        if (mDevice != null) {
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        }
    }

    /**
     * Two requests go out together: SD info and recording policy. Nothing is sent while offline,
     * and the SD info reply comes back through CB_SDInfo.
     */
    private void cmdGetSdInf() {
        if (isOnline && mDevice != null) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_INFO_GET, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_RECPOLICY_GET, null);
        }
    }

    private void cmdFormatSdCard() {
        if (mDevice != null) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_FORMAT, null);
        }
    }

    /**
     * The dialog has no success path here: after 10 s it closes and the activity finishes.
     */
    private void formatStartPrgs() {
        getContextDelegate().showLoadDialog(R.string.tips_formating, new EdwinTimeoutCallback(10000L) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                getActivity().finish();
            }
        }, null);
    }

    /**
     * Sends the repair command, then finishes the activity 3 s later through the loading-dialog
     * timeout.
     */
    private void fixSdCard() {
        if (mDevice != null) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_RETRIVEL, null);
            getContextDelegate().showLoadDialog(R.string.tips_fixing, new EdwinTimeoutCallback(3000L) {
                @Override
                public void onTimeOut() {
                    getContextDelegate().hideLoadDialog();
                    getActivity().finish();
                }
            }, null);
        }
    }

    /**
     * updateSch runs first, so the ruler edits are in mSchExt before it is sent. The operation
     * bean is sent only when it differs from the original, and then the result is set to
     * RESULT_OK. The final finish() runs on every path, including offline.
     */
    private void save() {
        if (mDevice != null && isOnline) {
            updateSch();
            if (mSchExt != null) {
                cmdSchExtSet(mSchExt);
            }
            if (mSysOprBean != null && origSysOprBean != null && mDevice != null) {
                LogUtils.log(origSysOprBean.toString() + "\n" + mSysOprBean.toString());
                if (!origSysOprBean.equals(mSysOprBean)) {
                    if (isOnline) {
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_SET, mSysOprBean);
                        setResult(RESULT_OK, fromIntent);
                        getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000L) {
                            @Override
                            public void onTimeOut() {
                                getContextDelegate().hideLoadDialog();
                                getActivity().finish();
                            }
                        }, null);
                    } else {
                        SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                    }
                }
            }
        }
        finish();
    }

    /**
     * The input is taken as megabytes. For example, 512 gives 512.0 MB and 2048 gives 2.0 GB. An
     * input of 0 gives 0MB, and an input of 1073741824 or more gives an empty string.
     */
    private String FormatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0MB";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " MB";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + " GB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + " TB";
        }
        return fileSizeString;
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        // Event code 9977 shows the network-problem toast; every event is logged with its
        // description first.
        if (event.getEventCode() == 9977) {
            getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_sd_smpl;
    }

    @Override
    protected void onDevPush(IlnkDevice devPush) {

    }

    @Override
    protected void onP2PFileTrans(Object data, int type) {

    }
}
