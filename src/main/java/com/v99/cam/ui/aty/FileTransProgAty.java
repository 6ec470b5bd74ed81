/*
 * Shows and controls file transfers between the app and one device: waiting, running and finished
 * downloads and uploads, with counters and a retransmit row. refreshTransProgress calls
 * getTransData to copy a snapshot from IlnkService.gFileTransMgr into activity-owned lists,
 * rebuild both list adapters and update the counters, then bindTransData attaches the adapters. A
 * refresh runs in onResume and whenever mHandler receives msgType_transStatus, which the P2P
 * file-transfer callback, the cancel buttons and the retransmit dialog post. Static fields keep
 * the direction mask, the directories and the counters beyond one instance, and initView reads the
 * direction mask that initPrepareData ORs each new request into.
 */
package com.v99.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.v99.cam.R;
import com.v99.cam.adapter.FileUpDownListAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.ui.dlg.MultiButtonDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;

import java.util.ArrayList;

/**
 * Screen for one device's transfer queues; it also acts as the click listener for its three
 * single-row tables and its two progress lists.
 */
public class FileTransProgAty extends BaseP2PAty implements UITableView.TableClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_all)
    LinearLayout lyAll;
    @BindView(R.id.rl_dev)
    RelativeLayout rlDev;
    @BindView(R.id.tb_down)
    UITableView tbDown;
    @BindView(R.id.lv_down)
    ListView downProgressListView;
    @BindView(R.id.rl_app)
    RelativeLayout rlApp;
    @BindView(R.id.tb_up)
    UITableView tbUp;
    @BindView(R.id.lv_up)
    ListView upProgressListView;

    @BindView(R.id.tv_down_wait)
    TextView tvDownWait;
    @BindView(R.id.tv_down_on)
    TextView tvDownOn;
    @BindView(R.id.tv_down_finish)
    TextView tvDownFinish;
    @BindView(R.id.tv_up_wait)
    TextView tvUpWait;
    @BindView(R.id.tv_up_on)
    TextView tvUpOn;
    @BindView(R.id.tv_up_finish)
    TextView tvUpFinish;
    @BindView(R.id.tb_retrans)
    UITableView tbRetrans;
    PopupWindow popWin_cmds;
    View popv_cmds;
    private ImageButton cancel, pause, resume;

    private static final int FILE_UP = 0x1;
    private static final int FILE_DOWN = 0x2;

    public static FileTransProgAty instance;
    private final String TAG = "FileUpDownAct";

    protected String name;
    private static final int ID_DOWN = 1001;
    private static final int ID_UP = 1002;
    private static final int ID_RETRAN = 1003;

    public static int downChkFlag;//0:unchecked,1:checked
    public static int upChkFlag;//0:unchecked,1:checked
    /**
     * Static, so a later launch for the other direction adds its bit instead of replacing the
     * first, and the value only grows.
     */
    public static int upOrDown;// |01:UP | 10:DOWN | 11:UP+DOWN
    public static String downDirFrom;
    public static String downDirTo;
    public static String upDirFrom;
    public static String upDirTo;
    private ArrayList<FileTransWithDstBean> fDownWaitList = new ArrayList<>();
    private ArrayList<FileTransExtBean> fTransDownList = new ArrayList<>();
    private FileUpDownListAdapter downProgressAdpt = null;
    /**
     * Static copies of the manager's counters, refreshed by each successful getTransData and shown
     * as "OK/Rsp/Req"; they keep their last values when the manager has no record for the device.
     */
    public static int fDownRsp, fDownOK, fDownTotal, fDownReq;

    private ArrayList<FileTransWithDstBean> fUpWaitList = new ArrayList<>();
    private ArrayList<FileTransExtBean> fTransUpList = new ArrayList<>();
    private FileUpDownListAdapter upProgressAdpt = null;
    public static int fUpRsp, fUpOK, fUpTotal, fUpReq;
    private CustomTableItem itemDown, itemUp, itemRetran;
    private boolean cmdUpOrDown = false;
    private int cmdType = 9;

    private int updateDataTypeAdd = 0;
    private int updateDataTypeProgress = 1;
    private int updateDataTypeDel = 2;

    private int updateNodeTypeDown = 0;
    private int updateNodeTypeUp = 1;
    private FileTransExtBean fileBean = null;
    private String gFileName = null;

    // for check result
    private final int msgType_fUpInf = 0x1;
    private final int msgType_fUpPrgs = 0x2;
    private final int msgType_fDownInf = 0x3;
    private final int msgType_fDownPrgs = 0x4;
    private final int msgType_fDownDel = 0x5;
    private final int msgType_fUpDel = 0x6;
    private final int msgType_transStatus = 0x9;
    private final int msgType_toDirRefresh = 0x8;

    private int sessionStatus = 10;
    Handler timerHandler = new Handler();
    private long chkTimeout = 5000;
    /**
     * Runs on the looper of the thread that built the activity, so refreshes triggered from the
     * P2P callback touch views on that thread. Only msgType_transStatus is handled; other message
     * codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type;
            if (msg.what == msgType_transStatus) {
                // Messages sent with sendEmptyMessage carry no "data", so getInt falls back to
                // msgType_toDirRefresh. For example, a cancel click yields 8 and resets upChkFlag,
                // while a callback with bRet 3 resets downChkFlag instead.
                type = msg.getData().getInt("data", msgType_toDirRefresh);
                if (type == msgType_fDownInf) {
                    downChkFlag = 0;
                } else if (type == msgType_toDirRefresh) {
                    upChkFlag = 0;
                }
                refreshTransProgress();
            }
        }
    };


        @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
    }

    public FileTransProgAty() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_file_transprog;
    }

    /**
     * Visibility is decided again from the freshly loaded lists, overriding initView's choice:
     * each section stays visible only while it has waiting or running items. When both are hidden,
     * the empty-state tip is shown instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTransProgress();
        if (fDownWaitList == null || fDownWaitList.isEmpty()) {
            if (fTransDownList == null || fTransDownList.isEmpty()) {
                rlDev.setVisibility(View.GONE);
            } else {
                rlDev.setVisibility(View.VISIBLE);
            }
        } else {
            rlDev.setVisibility(View.VISIBLE);
        }

        if (fUpWaitList == null || fUpWaitList.isEmpty()) {
            if (fTransUpList == null || fTransUpList.isEmpty()) {
                rlApp.setVisibility(View.GONE);
            } else {
                rlApp.setVisibility(View.VISIBLE);
            }
        }else {
            rlApp.setVisibility(View.VISIBLE);
        }
        if(rlApp.getVisibility()!=View.VISIBLE&&rlDev.getVisibility()!=View.VISIBLE) {
            getContextDelegate().showEmpty(getString(R.string.tips_no_filetrans), R.mipmap.st_empty_msg, null);
        }
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not drop a newer one registered in initViewsAndEvents.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean initPrepareData() {
        super.initPrepareData();
        if (fromIntent != null) {
            mDevice = fromIntent.getParcelableExtra("key_dev_info");
            int type = fromIntent.getIntExtra("key_node_type", upOrDown);
            String dirFrom = fromIntent.getStringExtra("key_dir_from");
            String dirTo = fromIntent.getStringExtra("key_dir_to");
            // The passed file list is only counted for the log; the queues themselves come from
            // the transfer manager.
            ArrayList<?> fList = fromIntent.getParcelableArrayListExtra("key_file_list");
            LogUtils.log("fromType=" + type + ",fList=" + (fList != null ? fList.size() : 0));
            if (type == FILE_DOWN) {
                // Null extras keep the previously stored static directory, so returning to the
                // screen without directories still shows the last ones.
                if (dirFrom != null) {
                    downDirFrom = dirFrom;
                }
                if (dirTo != null) {
                    downDirTo = dirTo;
                }
                tvTitle.setText(mDevice.getDevId() + " " + getString(R.string.str_download));
            } else if (type == FILE_UP) {
                if (dirFrom != null) {
                    upDirFrom = dirFrom;
                }
                if (dirTo != null) {
                    upDirTo = dirTo;
                }
            }else {
                LogUtils.log("no trans type---\n");
            }
            // At least one direction needs both its source and destination known; otherwise the
            // state is logged as an error, but setup still continues.
            if ((downDirFrom == null || downDirTo == null) && (upDirFrom == null || upDirTo == null)) {
                LogUtils.log("error: downDirFrom=" + downDirFrom + ",downDirTo=" + downDirTo + ",downList=" + fDownWaitList.size()
                        + ",upDirFrom=" + upDirFrom + ",upDirTo=" + upDirTo + ",upList=" + fUpWaitList.size());
            } else {
                LogUtils.log("info:downDirFrom=" + downDirFrom + ",downDirTo=" + downDirTo + ",downList=" + fDownWaitList.size()
                        + ",upDirFrom=" + upDirFrom + ",upDirTo=" + upDirTo + ",upList=" + fUpWaitList.size());
            }
            // Adds the direction bit only if it is not already set. Example: mask 1 (upload) and
            // type 2 (download) gives 3; a second download request with the mask at 3 leaves it at
            // 3.
            if (type > 0 && ((upOrDown & type) != type)) {
                upOrDown += type;
                LogUtils.log("trans type = \n" + upOrDown);
            }
        }
        return true;
    }

    /**
     * Builds the three one-row tables for opening the download folder, opening the upload folder
     * and retransmitting. The retransmit row starts hidden until refreshTransProgress finds
     * waiting items with all answered requests successful.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        itemDown = new CustomTableItem(this, 0);
        itemUp = new CustomTableItem(this, 0);
        itemRetran = new CustomTableItem(this, 0);
        itemDown.setName(getString(R.string.str_download));
        itemDown.setValue(getString(R.string.file_download_result));

        itemUp.setName(getString(R.string.str_upload));
        itemUp.setValue(getString(R.string.file_upload_result));

        itemRetran.setName(getString(R.string.tips_trans_notfinish));
        itemRetran.setValue(getString(R.string.tips_retrans));

        tbDown.clear();
        tbDown.addViewItem(new ViewItem(itemDown, ID_DOWN));
        tbDown.commit();

        tbUp.clear();
        tbUp.addViewItem(new ViewItem(itemUp, ID_UP));
        tbUp.commit();

        tbRetrans.clear();
        tbRetrans.addViewItem(new ViewItem(itemRetran, ID_RETRAN));
        tbRetrans.commit();
        tbRetrans.setVisibility(View.GONE);

        tbDown.setTableClickListener(this);
        tbUp.setTableClickListener(this);
        tbRetrans.setTableClickListener(this);
        // Publishes this instance through the static field that onDestroy clears.
        instance = this;
        initView();
    }

    /**
     * Chooses section visibility from the direction mask alone: 1 shows only uploads, 2 shows only
     * downloads, and any other value (3, or 0 when nothing was requested) shows both.
     */
    private void initView() {
        rlApp.setVisibility(View.INVISIBLE);
        rlDev.setVisibility(View.INVISIBLE);
        downProgressListView.setOnItemClickListener(this);
        upProgressListView.setOnItemClickListener(this);

        int value = upOrDown;
        if (value == FILE_UP) {//upload only
            rlDev.setVisibility(View.GONE);
            rlApp.setVisibility(View.VISIBLE);
        } else if (value == FILE_DOWN) {//download only
            rlDev.setVisibility(View.VISIBLE);
            rlApp.setVisibility(View.GONE);
        } else {//all
            rlDev.setVisibility(View.VISIBLE);
            rlApp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports for other devices are dropped; for this device the result code is wrapped in a
     * Bundle under "data" and passed to mHandler, so the refresh happens on the handler's thread.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_FileTrans(String devId, int bRet) {
                super.CB_FileTrans(devId, bRet);
                if (!IlnkUtils.isSameId(devId, mDevice.getDevId())) {
                    return;
                }
                LogUtils.log("get FileTrans: " + bRet);
                Message msg = new Message();
                msg.what = msgType_transStatus;
                Bundle data = new Bundle();
                data.putInt("data", bRet);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        };
    }

    /**
     * Returns 0 after loading a snapshot and rebuilding the adapters, and -1 otherwise. When
     * offline it returns before clearing, so the lists keep their old contents. When the manager
     * has no record, the lists end up empty while the static counters and the old adapters stay as
     * they were.
     */
    private int getTransData() {
        if (!isOnline) {
            LogUtils.log("CCCCCCCCCCCCC:CCCCCCCCCCCCCCCCCCCCCCCCCCCCCC");
            return -1;
        }
        int ret = -1;
        // The four lists are the activity's own ArrayLists, filled by copying references, so later
        // manager changes do not alter them until the next refresh.
        fDownWaitList.clear();
        fTransDownList.clear();
        fUpWaitList.clear();
        fTransUpList.clear();
        FileTransProgBean progBean = IlnkService.gFileTransMgr.getFileTrans(mDevice.getDevId());
        if (progBean != null) {
            if (progBean.getfDownWaitList() != null) {
                fDownWaitList.addAll(progBean.getfDownWaitList());
            }

            if (progBean.getfTransDownList() != null) {
                fTransDownList.addAll(progBean.getfTransDownList());
            }

            if (progBean.getfUpWaitList() != null) {
                fUpWaitList.addAll(progBean.getfUpWaitList());
            }
            if (progBean.getfTransUpList() != null) {
                fTransUpList.addAll(progBean.getfTransUpList());
            }
            fDownOK = progBean.getfDownOK();
            fDownRsp = progBean.getfDownRsp();
            fDownReq = progBean.getfDownReq();
            fDownTotal = progBean.getfDownTotal();

            fUpOK = progBean.getfUpOK();
            fUpRsp = progBean.getfUpRsp();
            fUpReq = progBean.getfUpReq();
            fUpTotal = progBean.getfUpTotal();

            // Both adapters are created together in this branch, so whenever downProgressAdpt is
            // non-null, upProgressAdpt is too.
            downProgressAdpt = new FileUpDownListAdapter(this, fTransDownList);
            downProgressAdpt.setOnMenuClickListener(new FileUpDownListAdapter.OnMenuClickListener() {
                @Override
                public void onCancelClick(FileTransExtBean fileTransExtBean) {
                    LogUtils.log("FILE_DOWNLOAD_CANCEL--------------------------------");
                    FileCtrlBean cmd = new FileCtrlBean(9, fileTransExtBean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_DOWNLOAD_CANCEL, cmd);
                    IlnkService.gFileTransMgr.cancelFileTrans(mDevice.getDevId(), fileTransExtBean.getFilename());
                    mHandler.sendEmptyMessage(msgType_transStatus);
                }

                @Override
                public void onStatusClick(FileTransExtBean fileTransExtBean) {
                    int cmd;
                    if (fileTransExtBean.getStatus() == 0) {
                        fileTransExtBean.setStatus(1);
                        IlnkService.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(), fileTransExtBean.getFilename(), 1);
                        cmd = 7;
                    } else {
                        fileTransExtBean.setStatus(0);
                        IlnkService.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(), fileTransExtBean.getFilename(), 0);
                        cmd = 8;
                    }
                    FileCtrlBean fStatus = new FileCtrlBean(cmd, fileTransExtBean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, cmd, fStatus);
                }
            });

            upProgressAdpt = new FileUpDownListAdapter(this, fTransUpList);
            upProgressAdpt.setOnMenuClickListener(new FileUpDownListAdapter.OnMenuClickListener() {
                @Override
                public void onCancelClick(FileTransExtBean fileTransExtBean) {
                    LogUtils.log("upload cancel--------------------------------");
                    FileCtrlBean cmd = new FileCtrlBean(12, fileTransExtBean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_UPLOAD_CANCEL, cmd);
                    IlnkService.gFileTransMgr.cancelFileTrans(mDevice.getDevId(), fileTransExtBean.getFilename());
                    mHandler.sendEmptyMessage(msgType_transStatus);
                }

                @Override
                public void onStatusClick(FileTransExtBean fileTransExtBean) {
                    int cmd;
                    if (fileTransExtBean.getStatus() == 0) {
                        fileTransExtBean.setStatus(1);
                        IlnkService.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(), fileTransExtBean.getFilename(), 1);
                        cmd = 10;
                    } else {
                        fileTransExtBean.setStatus(0);
                        IlnkService.gFileTransMgr.saveFileTransStatus(mDevice.getDevId(), fileTransExtBean.getFilename(), 0);
                        cmd = 11;
                    }
                    FileCtrlBean fStatus = new FileCtrlBean(cmd, fileTransExtBean.getFilename(), "");
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, cmd, fStatus);
                }
            });
            ret = 0;
        }
        int downWait = fDownWaitList != null ? fDownWaitList.size() : 0;
        int downOn = fTransDownList != null ? fTransDownList.size() : 0;
        int upWait = fUpWaitList != null ? fUpWaitList.size() : 0;
        int upOn = fTransUpList != null ? fTransUpList.size() : 0;

        // Counters are written even when no snapshot was found, using whatever static totals
        // remain from earlier.
        tvDownWait.setText(getString(R.string.file_download_wait) + "[ " + downWait + " ]");
        tvDownOn.setText(getString(R.string.tips_downloading)+"[ "+downOn+" ]");
        tvDownFinish.setText(getString(R.string.file_download_finish)+ "[ "+fDownOK+ "/"+ fDownRsp+"/"+fDownReq+" ]");

        tvUpWait.setText(getString(R.string.file_upload_wait)+"[ "+upWait+" ]");
        tvUpOn.setText(getString(R.string.file_upload_on)+"[ "+upOn+" ]");
        tvUpFinish.setText(getString(R.string.file_upload_finish) + "[ "+fUpOK+ "/"+ fUpRsp+"/"+fUpReq+" ]");

        return ret;
    }

    /**
     * Attaches the adapters that the last successful getTransData created; it is only called after
     * such a call.
     */
    private void bindTransData() {
        downProgressListView.setAdapter(downProgressAdpt);
        downProgressListView.setOnItemClickListener(this);
        upProgressListView.setAdapter(upProgressAdpt);
        upProgressListView.setOnItemClickListener(this);
    }

    /**
     * Reloads data, rebinds on success, then updates the counter texts only for the directions
     * present in the mask. It also decides whether to restart queued transfers and whether to show
     * the retransmit row.
     */
    private void refreshTransProgress() {
        if (getTransData() == 0) {
            LogUtils.log("CCCCCCCCCCCCC:AAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
            bindTransData();
        } else {
            LogUtils.log("CCCCCCCCCCCCC:BBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
        }

        // downProgressAdpt stays null until the first successful load, so nothing below runs
        // before then.
        if (downProgressAdpt != null) {
            downProgressAdpt.notifyDataSetChanged();
            upProgressAdpt.notifyDataSetChanged();

            if((upOrDown&FILE_DOWN)==FILE_DOWN){
                tvDownWait.setText(getString(R.string.file_download_wait)+ "[ "+ fDownWaitList.size()+" ]");
                tvDownOn.setText(getString(R.string.tips_downloading)+ "[ "+fTransDownList.size()+" ]");
                tvDownFinish.setText(getString(R.string.file_download_finish)+ "[ "+fDownOK+"/"+ fDownRsp+"/"+fDownReq+" ]");
            }
            if((upOrDown&FILE_UP)==FILE_UP){
                tvUpWait.setText(getString(R.string.file_upload_wait)+ "[ "+fUpWaitList.size()+" ]");
                tvUpOn.setText(getString(R.string.file_upload_on) + "[ "+fTransUpList.size()+" ]");
                tvUpFinish.setText(getString(R.string.file_upload_finish) + "[ "+ fUpOK+"/"+ fUpRsp+"/"+fUpReq+" ]");
            }

            // Restarts the device's queue when items are still waiting, at least one transfer
            // succeeded, and every request got a response. Example: Req 5, Rsp 5, OK 3 and 2
            // waiting triggers a restart. Download is checked first, so at most one restart is
            // issued per refresh.
            if (fDownWaitList!=null && !fDownWaitList.isEmpty() && fDownOK!=0 && fDownRsp == fDownReq) {
                IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
            } else if(fUpWaitList!=null && !fUpWaitList.isEmpty() && fUpReq==fUpRsp && fUpOK!=0){
                IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
            }
            // Sets each flag once nothing is waiting and every response was a success; the flags
            // are reset only through mHandler.
            if(upChkFlag==0 && fUpWaitList.isEmpty() && fUpOK!=0 && fUpOK==fUpRsp){
                upChkFlag = 1;
            }
            if(downChkFlag==0&&fDownWaitList.isEmpty() && fDownOK!=0 && fDownOK == fDownRsp){
                downChkFlag = 1;
            }

            // The retransmit row appears when items are still waiting although every response so
            // far succeeded. Example: OK 4, Rsp 4 and one upload waiting shows it; OK 3 with Rsp 4
            // hides it.
            if((!fUpWaitList.isEmpty() && fUpOK!=0 && fUpOK==fUpRsp) ||
                    (!fDownWaitList.isEmpty() && fDownOK!=0 && fDownOK == fDownRsp)){
                tbRetrans.setVisibility(View.VISIBLE);
            }else {
                tbRetrans.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks whether to open the browser for the other side of a finished transfer. For downloads
     * the query path is the local work folder plus the device id without dashes plus downDirTo,
     * and the direction is flipped.
     */
    private void askChkTrans(int toType) {
        String title = getString(R.string.tips_chk_up);
        String curDir = upDirFrom;
        String queryDir = upDirTo;
        int newType = FILE_DOWN;
        if (toType == FILE_DOWN) {
            title = getString(R.string.tips_chk_down);
            curDir = downDirFrom;
            queryDir =  "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "")+ "/" + downDirTo;
            newType = FILE_UP;
        }
        // The current and query directories are swapped here before being passed to toDstExplore.
        String finalCurDir = queryDir;
        String finalQueryDir = curDir;
        int finalDirection = newType;
        // Both listeners read the id of the pressed button, so each handles cancel (closing the
        // activity) and OK (opening the browser) the same way.
        new TwoButtonDialog().setTitle(title).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = v.getId();
                        if (type == R.id.btn_cancel) {
                            LogUtils.log("actively finish-----");
                            finish();
                        } else if (type == R.id.btn_ok) {
                            toDstExplore(finalDirection, finalCurDir, finalQueryDir);
                        }
                    }
                }).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = v.getId();
                if (type == R.id.btn_cancel) {
                    LogUtils.log("actively finish-----");
                    finish();
                } else if (type == R.id.btn_ok) {
                    toDstExplore(finalDirection, finalCurDir, finalQueryDir);
                }
            }
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Packs the device, the online state, both directories and the direction under the same keys
     * initPrepareData reads, then opens DevVCardAty with them.
     */
    private void toDstExplore(int direction, String curDir, String queryDir) {
        LogUtils.log("fromDir=" + curDir + ",toDir=" + queryDir);

        Bundle to = new Bundle();
        to.putParcelable("key_dev_info", mDevice);
        to.putBoolean("key_dev_online", isOnline);
        to.putString("key_dir_to", queryDir);
        to.putString("key_dir_from", curDir);
        to.putInt("key_node_type", direction);

        getContextDelegate().gotoActivity(DevVCardAty.class, to);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Opens the directory where finished files land, with the direction reversed so the browser
     * looks at the destination side.
     */
    @Override
    public void onTableClick(ViewItem item) {
        switch (item.getViewId()) {
            case ID_DOWN:
                // Local folder for this device's downloads. Example: device id "AB-123" with work
                // folder "w" gives "/w/AB123", and downDirTo is appended to it.
                String filesDir = "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "");
                toDstExplore(FILE_UP, filesDir + "/" + downDirTo, downDirFrom);
                break;

            case ID_UP:
                toDstExplore(FILE_DOWN, upDirTo, upDirFrom);
                break;

            case ID_RETRAN:
                askReTrans();
                break;

            default:
                break;
        }
    }

    /**
     * Lists the source names of waiting downloads, then waiting uploads, and offers retransmit,
     * stop or cancel. The message starts empty when nothing is waiting.
     */
    private void askReTrans() {
        String reTransMsg = "";
        if (fDownWaitList != null && !fDownWaitList.isEmpty()) {
            reTransMsg = getString(R.string.tips_download_rest) + ":\n";
            for (FileTransWithDstBean file : fDownWaitList) {
                reTransMsg += file.getSrcName() + "\n";
            }
        }

        if (fUpWaitList != null && !fUpWaitList.isEmpty()) {
            reTransMsg += getString(R.string.tips_upload_rest) + ":\n";
            for (FileTransWithDstBean file : fUpWaitList) {
                reTransMsg += file.getSrcName() + "\n";
            }
        }

        new MultiButtonDialog().setTitle(getString(R.string.tips_updown_rest)).setDetail(reTransMsg)
                .setOkStr(getString(R.string.tips_retrans)).setOk1Str(getString(R.string.str_stop)).setCancelStr(getString(R.string.str_cancel))
                .setOnOk1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = v.getId();
                // Stop cancels in the manager each entry of the local waiting-download copy.
                // Because that copy is the activity's own list, the loop is not disturbed by the
                // manager's removals. It then pauses the calling thread for 100 ms, restarts the
                // device session and refreshes.
                if (type == R.id.btn_ok1) {
                    LogUtils.log("Retrans---delete");
                    for(FileTransWithDstBean bean:fDownWaitList){
                        IlnkService.gFileTransMgr.cancelFileTrans(mDevice.getDevId(), bean.getSrcName());
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    IlnkService.gFriendsMgr.thSessionReStartEx(0,true, mDevice);
                    mHandler.sendEmptyMessage(msgType_transStatus);
                }
            }
        }).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = v.getId();
                // Retransmit asks the manager to restart the device's queue, then refreshes
                // through an empty status message.
                if (type == R.id.btn_ok) {
                    LogUtils.log("Retrans---btnOK");
                    IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
                    mHandler.sendEmptyMessage(msgType_transStatus);
                }
            }
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void chkReTrans() {
        if (fDownWaitList != null && !fDownWaitList.isEmpty() && fTransDownList != null) {
            fTransDownList.isEmpty();
        }
    }

    @Override
    protected void onDevPush(IlnkDevice iDevice) {

    }

    @Override
    protected void onP2PStatusChangeEx(String cliId, int status) {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PFileTrans(Object cliId, int imgTransPercent) {

    }

    /**
     * Leaves the screen as soon as the device is reported offline, since every action here needs
     * the P2P link.
     */
    @Override
    protected void onP2PStatusChanged() {
        if (!isOnline) {
            finish();
        }
    }

    /**
     * Builds the cancel/pause/resume popup. It must run before showUpDownCmds, which uses
     * popWin_cmds and popv_cmds without checking them. The three buttons report to this activity's
     * click listener.
     */
    public void initPopWin_Cmds() {
        popv_cmds = LayoutInflater.from(this).inflate(R.layout.file_updown_opr, null);
        cancel = (ImageButton) popv_cmds.findViewById(R.id.updown_cancel);
        pause = (ImageButton) popv_cmds.findViewById(R.id.updown_pause);
        resume = (ImageButton) popv_cmds.findViewById(R.id.updown_resume);

        cancel.setOnClickListener(this);
        pause.setOnClickListener(this);
        resume.setOnClickListener(this);

        popWin_cmds = new PopupWindow(popv_cmds, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popWin_cmds.setFocusable(true);
        popWin_cmds.setOutsideTouchable(true);

        // A fully transparent background together with setOutsideTouchable lets touches outside
        // the popup reach it, so it can close on them.
        popWin_cmds.setBackgroundDrawable(new ColorDrawable(0x0000));
        popWin_cmds.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWin_cmds.dismiss();
            }
        });

        // dismiss the popup when touched outside
        popWin_cmds.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in both cases so the touch is still handled normally after an
                // outside tap closes the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWin_cmds.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Shows the popup centred horizontally over v and directly above it. Example: v at (100,500),
     * 200 wide, popup 120x60 gives x = 100+100-60 = 140 and y = 500-60 = 440.
     */
    void showUpDownCmds(View v) {
        int[] location = new int[2];
        // Closes a popup that is already open first, so calling again moves it rather than
        // stacking a second one.
        if (popWin_cmds.isShowing())
            popWin_cmds.dismiss();
        v.getLocationOnScreen(location);
        // The content is measured with no limits so its natural size is known before it is first
        // shown, when the window cannot report it yet.
        popv_cmds.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = popv_cmds.getMeasuredWidth();
        int measuredHeight = popv_cmds.getMeasuredHeight();

        popWin_cmds.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - measuredWidth / 2,
                location[1] - measuredHeight);
    }
}
