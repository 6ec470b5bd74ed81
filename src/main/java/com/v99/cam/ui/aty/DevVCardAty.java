/*
 * Lists one folder's files, either on a connected peer device (nodeType 2, requested with a
 * FILE_LIST command and streamed back entry by entry through CB_SdExplore) or under the app's
 * local root (nodeType 1, read from disk), and previews a chosen picture in a play window above
 * the list. Opening a folder starts another instance of this screen with the deeper path, while
 * edit mode shows checkboxes and an operation bar for batch delete and transfer. refreshData
 * clears mDataList and opens a fetch window (isGetting), and showFile closes it, sorts the list
 * and auto-previews the first entry. P2P library callbacks share mDataList, snapshotBuf and
 * mP2pNotify with the main thread, handing work over through mHandler messages or runOnUiThread.
 * Transfer progress and SD-card notices appear in a bottom status bar that can open the transfer
 * progress screen.
 */
package com.v99.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.DevVCardAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.ui.dlg.SingleInputDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.MessageUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list rows are handled by the click and long-click listeners; the delete and transfer icons
 * and the status text go through View.OnClickListener into the base class's onClickView.
 */
public class DevVCardAty
        extends BaseP2PAty
        implements
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        AdapterView.OnItemLongClickListener
{
    /**
     * Message codes dispatched by the main-thread handler built in initHandler; MSG_RMT_SNAPSHOT
     * carries no payload and relies on snapshotBuf already being filled.
     */
    private static final int MSG_REFRESH_FILE = 1001;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_RMT_SNAPSHOT = 55555;

    /**
     * Bound by ButterKnife to views in the layout returned by getLayoutId.
     */
    @BindView(R.id.toolbar)                Toolbar                toolbar;
    @BindView(R.id.tv_title)               TextView               tvTitle;
    @BindView(R.id.videos1_glsfv)          GLSurfaceView          glsVideo;
    @BindView(R.id.img_playback)           ImageView              ImgPhoto;
    @BindView(R.id.ll_playwin)             View                   llPlayWin;
    @BindView(R.id.data_rl_playwin)        RelativeLayout         rlPlaybackWin;
    @BindView(R.id.ly_file)                View                   lyFile;
    @BindView(R.id.ly_path)                LinearLayout           lyPath;
    @BindView(R.id.lv_file)                ListView               lvFile; // 当前目录文件列表
    @BindView(R.id.data_rl_opr)            View                   lyFileOpr;
    @BindView(R.id.data_fl_shr)            View                   lyFileShr;
    @BindView(R.id.data_fl_ply)            View                   lyFilePly;
    @BindView(R.id.data_fl_del)            View                   lyFileDel;
    @BindView(R.id.data_fl_dwn)            View                   lyFileDwn;
    @BindView(R.id.data_tv_vidtime)        TextView               tvVidFrmTime;
    @BindView(R.id.data_iv_shr)            ImageView              ivShr;
    @BindView(R.id.data_iv_ply)            ImageView              ivPlay;
    @BindView(R.id.data_iv_playstop)       ImageView              ivPlayStop;
    @BindView(R.id.data_iv_del)            ImageView              ivDel;
    @BindView(R.id.data_iv_dwn)            ImageView              ivDwn;
    @BindView(R.id.batchdev_chk_all)       CheckBox               chkAll;
    @BindView(R.id.ll_progress)            LinearLayout           llProgress;
    @BindView(R.id.cp_load)                CircularProgressBar    cpLoading;
    @BindView(R.id.ll_status_bottom)       LinearLayout           llBottom;
    @BindView(R.id.iv_bottom_tips)         ImageView              ivStatusTips;
    @BindView(R.id.tv_bottom_status)       TextView               tvStatusTips;

    private DevVCardAdapter mAdapter;
    /**
     * Folder being listed, relative to the local root or on the peer; initPrepareData sets it to
     * "/" when no key_dir_from extra is given.
     */
    private String mPathFrom = null;
    /**
     * Destination folder, passed unchanged into every queued transfer and into child screens
     * opened for subfolders.
     */
    private String mPathTo   = null;
    private Handler mHandler;

    private List<FileBean> mDataList = new ArrayList<>();
    /**
     * Open while a listing is awaited: CB_SdExplore adds entries only while this is true, and
     * showFile and onDestroy close it.
     */
    private boolean isGetting = false;
    /**
     * True only when key_file_ext was given, which makes getLocalFile keep files whose extension
     * matches mFileExtNameList.
     */
    private boolean isFileExt = false;
    /**
     * Edit (multi-select) mode; long-press toggles it, toggleBatch overwrites it, and toDstExplore
     * passes it on to child screens.
     */
    private boolean isEditMode = false;
    /**
     * When true, a confirmed transfer finishes this screen instead of opening the progress screen.
     */
    private boolean isAtyTurnBack = false;
    /**
     * 2 lists the peer and 1 the local folder; with any other value refreshData fetches nothing.
     */
    private int nodeType = 0;
    /**
     * -1 means the key_file_type extra was absent, which makes initPrepareData read key_file_ext
     * instead.
     */
    private int fileType = 0;
    String  fileExt = null;
    /**
     * Extensions split from key_file_ext, compared case-insensitively in getLocalFile.
     */
    private List<String> mFileExtNameList = new ArrayList<>();
    private String                      crntOprFile       = "";
    private PlayBackFileBean            crntPlayItem;           // 当前指向的Item
    /**
     * Latest notification parsed in CB_DevPassThrough; p2pNotifyPrc reads it on the main thread
     * after MSG_P2P_CUSTNOTIFY.
     */
    NotifyBean                          mP2pNotify = new NotifyBean();
    private boolean isSdExist = false;      // P2P设备上的SD卡状态
    /**
     * Set by CB_Snapshot when it accepts a picture and cleared by showRmtPic; while it is true,
     * further snapshots are dropped.
     */
    private boolean bPicShowing = false;
    /**
     * Copy of the last accepted snapshot and its length, written on the callback side and decoded
     * on the main thread.
     */
    private byte[] snapshotBuf = null;
    private int snapshotLen = 0;

    /**
     * Flipped by the batch menu item; toggleBatch shows the operation bar when it is true and the
     * play window when it is false.
     */
    private boolean popCmdFlag = false;
    /**
     * Name of the last local file resolved by getPlaybackFile.
     */
    private String lastPathItem = null;

    /**
     * Captured in the runnable posted by onCreateOptionsMenu, so it stays null until the menu view
     * exists; onResume checks for null before setting the icon.
     */
    private MenuItem menuItemBatch = null;

    @Override
    public View getVaryTargetView()
    {
        return lyFile;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.aty_dev_vcard;
    }

    /**
     * Reads the launch extras. key_file_type takes precedence; when it is absent, key_file_ext (or
     * else type 0) decides the filter. Both folders default to "/" only when their extra is
     * missing.
     */
    @Override
    protected boolean initPrepareData()
    {
        if (fromIntent != null) {
            isEditMode = fromIntent.getBooleanExtra("key_edit_mode", false);
            isAtyTurnBack = fromIntent.getBooleanExtra("key_aty_turnback", false);
            LogUtils.log("isEditMode="+isEditMode+",isAtyTurnBack="+isAtyTurnBack);
            nodeType = fromIntent.getIntExtra("key_node_type", 0);
            fileType = fromIntent.getIntExtra("key_file_type", -1);
            if (fileType == -1) {
                fileExt = this.fromIntent.getStringExtra("key_file_ext");
                if (fileExt == null) {
                    fileType = 0;    // null type
                } else {
                    // A value such as "jpg;avi" becomes the entries "jpg" and "avi"; a value
                    // without ';' becomes a single entry.
                    String[] strExtArray = fileExt.split(";");
                    for (int i = 0; i < strExtArray.length; i++) {
                        mFileExtNameList.add(strExtArray[i]);
                    }
                    isFileExt = true;
                }
            }
            mPathFrom = fromIntent.getStringExtra("key_dir_from");
            if (mPathFrom == null) {
                mPathFrom = "/";//根目录
            }
            mPathTo = fromIntent.getStringExtra("key_dir_to");
            if (mPathTo == null) {
                mPathTo = "/";//根目录
            }
        }
        // mPathFrom is still null here when there was no intent at all, and the screen then
        // reports that it cannot start.
        if (StringUtils.isEmpty(mPathFrom)) {
            return false;
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar()
    {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.snapshot_alaram);
    }

    @Override
    protected void initViewsAndEvents()
    {
        // Fixed to portrait because playWinInit and toggleBatch size the play window and the list
        // from the screen width and height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAdapter = new DevVCardAdapter(this, mDataList);
        lvFile.setAdapter(mAdapter);
        lvFile.setOnItemClickListener(this);
        lvFile.setOnItemLongClickListener(this);
        // Share and play are hidden; only the delete and transfer icons get click handlers.
        lyFileShr.setVisibility(View.GONE);
        lyFilePly.setVisibility(View.GONE);
        ivDel.setOnClickListener(this);
        ivDwn.setOnClickListener(this);
        tvStatusTips.setOnClickListener(this);
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AllfileSelect(isChecked);
            }
        });
        // The handler has to exist before onResume calls refreshData, because the load-dialog
        // timeout and the callbacks post to it; the breadcrumb is built once here because showPath
        // only appends.
        initHandler();
        showPath();
    }

    private void initHandler()
    {
        // Bound to the main looper so that messages posted from P2P callbacks run their UI work on
        // the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_FILE:
                        showFile();
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                    case MSG_RMT_SNAPSHOT:
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                }
            }
        };
    }

    /**
     * Opens the transfer progress screen; fileList may be null, as when the bottom status text is
     * tapped.
     */
    void toUpDownAct(int nodeType, String dirFrom, String dirTo, ArrayList<FileTransWithDstBean> fileList)
    {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevice);
        b.putBoolean("key_dev_online", mDevice.isOnline());
        b.putString("key_dir_from", dirFrom);
        b.putString("key_dir_to", dirTo);
        b.putInt("key_node_type", nodeType);
        b.putSerializable("key_file_list", fileList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, b);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * Runs only when the device status equals 10. It summarises the selected non-directory files
     * with per-file and total sizes, asks for confirmation, and on OK queues one transfer per file
     * with gFileTransMgr.
     */
    void multiFileTrans()
    {
        LogUtils.log("trans FileList-->");
        if (mDevice != null && mDevice.getStatus() == 10)
        {
            // 判断选择的文件个数
            int nmbFiles = 0;
            int sizeFiles = 0;
            int size;
            String content = "";
            String fileDirct = "";
            String sizeUnit = "B";
            for (FileBean file : mAdapter.getDatas()) {
                size = 0;
                if (file.isDir() == false && file.isSelect()) {
                    size = file.getSize();
                    sizeFiles += size;
                    sizeUnit = "B";
                    // Units use decimal thresholds with integer division and strict comparison:
                    // 2,500,000 bytes shows as 2MB, 1,500 as 1KB, and exactly 1000 stays 1000B.
                    if (size > 1000*1000) {
                        size = size/(1000*1000);
                        sizeUnit = "MB";
                    } else if (size > 1000) {
                        size = size/1000;
                        sizeUnit = "KB";
                    }
                    content += file.getFilename() + " [" + size + sizeUnit + "]\n";
                    nmbFiles++;
                }
            }
            // The total is reduced the same way, so three files of 400,000 bytes sum to 1,200,000
            // and show as 1MB.
            if (sizeFiles > 1000*1000) {
                sizeFiles = sizeFiles/(1000*1000);
                sizeUnit = "MB";
            } else if (sizeFiles > 1000) {
                sizeFiles = sizeFiles/1000;
                sizeUnit = "KB";
            }
            content += "\n"+"Total nmb:"+nmbFiles+"\n"+"Total size:"+sizeFiles+sizeUnit;
            // The empty check comes after the loop because it counts what the loop found; with
            // nothing selected only a toast appears and no dialog.
            if (nmbFiles == 0) {
                Toast.makeText(this, ""+getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
                return;
            }

            String title;
            // A peer listing downloads with paths taken as they are, while a local listing uploads
            // and prefixes each path with the local root, so the source becomes a path on disk.
            if (nodeType == 2) {
                title = getString(R.string.str_download);
            } else {
                title = getString(R.string.str_upload);

                fileDirct += IlnkUtils.getIlnkFile(getApplicationContext());
            }

            final String finalFileDirct = fileDirct;
            final TwoButtonDialog dlg = new TwoButtonDialog().setTitle(title)
                    .setDetail(content)
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<FileTransWithDstBean>  fileTransLists = new ArrayList<>();
                            int loop = 0;

                            for (FileBean file : mAdapter.getDatas()) {
                                if (file.isDir() == false && file.isSelect()) {
                                    String filePathTemp;

                                    // All four branches reduce to inserting "/" only when
                                    // mPathFrom does not end with one: prefix "/r", folder "/a"
                                    // and file "p.jpg" give "/r/a/p.jpg", and in download mode the
                                    // prefix is empty, giving "/a/p.jpg".
                                    if (mPathFrom.startsWith("/")) {
                                        if (mPathFrom.endsWith("/")) {
                                            filePathTemp = finalFileDirct + mPathFrom + file.getFilename();
                                        } else {
                                            filePathTemp = finalFileDirct + mPathFrom + "/" + file.getFilename();
                                        }
                                    } else {
                                        if (mPathFrom.endsWith("/")) {
                                            filePathTemp = finalFileDirct + mPathFrom + file.getFilename();
                                        } else {
                                            filePathTemp = finalFileDirct + mPathFrom + "/" + file.getFilename();
                                        }
                                    }
                                    loop++;
                                    LogUtils.log("Trans "+loop+" pathFile="+filePathTemp);
                                    // Every file gets the same destination folder, mPathTo.
                                    fileTransLists.add(new FileTransWithDstBean(0, filePathTemp, mPathTo));
                                }
                            }
                            if (loop > 0) {
                                LogUtils.log("fromDir=" + mPathFrom + ",toDir=" + mPathTo + ",peer=" + mDevice.toString()
                                        + ",AppP2pID=" + IlnkService.p2pParam.getP2pID());
                                // When getbCorD() is 1 the queue is keyed by the app's own P2P ID;
                                // otherwise it is keyed by the device ID.
                                if (mDevice.getbCorD() ==  1) {
                                    IlnkService.gFileTransMgr.addFileTrans(IlnkService.p2pParam.getP2pID(), mDevice.getSit(), nodeType, fileTransLists);
                                } else {
                                    IlnkService.gFileTransMgr.addFileTrans(mDevice.getDevId(), mDevice.getSit(), nodeType, fileTransLists);

                                }
                                // 跳入传输进度的Activity
                                if (isAtyTurnBack == false) {
                                    toUpDownAct(nodeType, mPathFrom, mPathTo, fileTransLists);
                                } else {
                                    finish();
                                }
                            }
                        }
                    });
            dlg.show(getSupportFragmentManager(), "__DEL_DLG__");
        }
    }

    /**
     * Removes every selected entry, directories included, after confirmation. On the peer this
     * requires an online device and sends one FILE_DELETE per entry; locally it deletes from disk
     * under the app root.
     */
    void multiDelete()
    {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }
        int nmbFiles = 0;
        String content = "";
        for (FileBean file : mAdapter.getDatas()) {
            // Unlike the transfer summary, this counts selected directories too.
            if (file.isSelect()) {
                content += file.getFilename() + "\n";
                nmbFiles++;
            }
        }
        if (nmbFiles == 0) {
            Toast.makeText(this, ""+getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
            return;
        }
        TwoButtonDialog dlg = new TwoButtonDialog().setMessage(getString(R.string.tips_delete))
                .setTitle(getString(R.string.tips_delete))
                .setDetail(content)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileCtrlBean fileCtrlBean;
                        for (FileBean file : mAdapter.getDatas())
                        {
                            if (file.isSelect()) {
                                if (nodeType == 2) {
                                    fileCtrlBean = new FileCtrlBean(4, 0,
                                            mPathFrom + "/" + file.getFilename(), "");
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_DELETE, fileCtrlBean);
                                } else {

                                    // Each deletion has its own try, so a failure on one entry is
                                    // logged and the loop goes on to the next.
                                    try {
                                        LogUtils.log("delete: " + mPathFrom + "/" + file.getFilename());
                                        File file2 = new File(IlnkUtils.getIlnkFile(getApplicationContext()), mPathFrom + "/" + file.getFilename());
                                        String p2pFile = IlnkUtils.getIlnkFile(getApplicationContext()).getPath();
                                        p2pFile += mPathFrom + "/" + file.getFilename();
                                        // The File object is used only to test for a directory,
                                        // which is deleted recursively through FileUtil; the
                                        // string path built alongside it names the same location.
                                        if (file2.isDirectory()) {
                                            FileUtil.deleteDirectory(p2pFile);
                                        } else {
                                            FileUtil.deleteFile(p2pFile);
                                        }
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Reloads the listing right after the commands are sent; the peer's acks
                        // in CB_CmdAck trigger further reloads.
                        refreshData();
                    }
                });
        dlg.show(getSupportFragmentManager(), "__DEL_DLG__");
    }
    /**
     * Renames one selected file in the current folder by sending FILE_RENAME with the old and new
     * paths, both under mPathFrom.
     */
    void rnmDevFile()
    {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }

        final SingleInputDialog dialog = new SingleInputDialog();
        String preFilename = null;
        // The loop keeps overwriting preFilename, so when several files are selected the last one
        // in list order is renamed.
        for (FileBean file : mAdapter.getDatas()) {
            if (!file.isDir() && file.isSelect()) {
                preFilename = file.getFilename();
            }
        }
        if (preFilename == null) {
            Toast.makeText(this, "" + getString(R.string.tips_please_choose_file), Toast.LENGTH_LONG).show();
            return;
        }

        final String finalPreName = preFilename;
        dialog.setTitle(getString(R.string.str_rename))
                .setPreStr(getString(R.string.str_name))
                .setMsg(mPathFrom + preFilename)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileCtrlBean fileCtrlBean = new FileCtrlBean(3, 0, mPathFrom + "/" + finalPreName
                                , mPathFrom + "/" + dialog.GetInputStr());
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_RENAME, fileCtrlBean);
                        refreshData();
                    }
                });
        dialog.show(getSupportFragmentManager(), "__DEL_DLG__");
        // Reloads as soon as the dialog is shown, and the OK handler reloads again after sending
        // the command.
        refreshData();
    }

    /**
     * Asks for a name and sends FILE_CREATE for a folder of that name under mPathFrom, then
     * reloads.
     */
    void crtDevDir()
    {
        if (nodeType == 2) {
            if (mDevice == null || !isOnline) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                return;
            }
        }

        final SingleInputDialog dialog = new SingleInputDialog();
        dialog.setTitle(getString(R.string.str_folder_create))
                .setPreStr(getString(R.string.str_name))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileCtrlBean fileCtrlBean = new FileCtrlBean(2, 0,
                                mPathFrom + "/" + dialog.GetInputStr(), "");
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_CREATE, fileCtrlBean);
                        refreshData();
                    }
                });
        dialog.show(getSupportFragmentManager(), "__DEL_DLG__");
        refreshData();
    }

    /**
     * Called by the base class for clicks registered in initViewsAndEvents.
     */
    @Override
    protected void onClickView(View v)
    {
        switch (v.getId()) {
            case R.id.batchdev_chk_all:
                AllfileSelect(chkAll.isChecked());
                break;
            case R.id.data_iv_del:
                multiDelete();
                break;
            case R.id.data_iv_dwn:
                // Downloads a peer folder's files (nodeType 2) or uploads a local folder's (nodeType 1).
                multiFileTrans();
                break;
            case R.id.tv_bottom_status:
                // Only a status text about transfers (in progress, timed out or failed, as written
                // by onP2PFileTrans) opens the progress screen, with download defaults and no file
                // list.
                String statInf = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->"+statInf);
                if (statInf.contains(getString(R.string.file_updown))
                        || statInf.endsWith(getString(R.string.file_updown_timeout))
                        || statInf.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->"+statInf+"-->toUpDownAct");
                    toUpDownAct(2, "/", "photo", null);
                }
                break;
        }
    }

    /**
     * Selects or clears every file but leaves directories unchanged, then redraws the rows with
     * checkbox visibility following isEditMode.
     */
    private void AllfileSelect(boolean select)
    {
        for (FileBean file : mAdapter.getDatas()) {
            if (file.isDir() == false) {
                file.setSelect(select);
            }
        }
        mAdapter.setChkVisible(0, isEditMode);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns, for example from a subfolder or the progress
        // screen, so deletions and transfers made elsewhere show up.
        super.onResume();
        //设置播放大小屏
        refreshData();
        playWinInit();

        // refreshData has just cleared the list and a peer listing fills it later, so this block
        // mainly acts on local listings, which refreshData fills synchronously.
        if (mAdapter != null &&
                mDataList != null &&
                mDataList.isEmpty() == false) {
            mAdapter.setChkVisible(0, isEditMode);
            mAdapter.notifyDataSetChanged();
            if (isEditMode) {
                if (menuItemBatch != null) {
                    LogUtils.log("menuItemBatch is ok");
                    menuItemBatch.setIcon(R.mipmap.tt_batch_yes);
                } else {
                    LogUtils.log("menuItemBatch is null");
                }
            } else {
                if (menuItemBatch != null) {
                    LogUtils.log("menuItemBatch is ok");
                    menuItemBatch.setIcon(R.mipmap.tt_batch_no);
                } else {
                    LogUtils.log("menuItemBatch is null");
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closing the fetch window makes any late CB_SdExplore entries be ignored.
        isGetting = false;
    }

    /**
     * Lays out the list for the current popCmdFlag: either below the operation bar with the play
     * window hidden, or below the play window. The list width is the screen width minus two
     * margins. Its height in the second case subtracts the play window height that playWinInit
     * uses, w*3/4: with 1080 px width and a 30 px margin, w is 1020 and h is the screen height
     * minus 765.
     */
    private void toggleBatch(MenuItem item)
    {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      // 屏幕宽度
        int screenHeight = dm.heightPixels;    // 屏幕高度
        int margin = dp2px(10);
        int w = screenWidth - margin*2;
        int h = screenHeight - w*3/4;

        LogUtils.log("popCmdFlag="+popCmdFlag);
        // Checkbox visibility follows popCmdFlag here, not isEditMode.
        mAdapter.setChkVisible(0, popCmdFlag);
        mAdapter.notifyDataSetChanged();
        // 更新ListView的布局
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams;
                if (popCmdFlag) {
                    LogUtils.log("popCmdFlag="+popCmdFlag+",lyFileOpr.getHeight()="+lyFileOpr.getHeight());
                    // Edit mode is set only when the bar actually switches to visible, but the
                    // other branch clears it unconditionally.
                    if (lyFileOpr.getVisibility() != View.VISIBLE) {
                        LogUtils.log("popCmdFlag=" + popCmdFlag + ",lyFileOpr.getHeight()=" + lyFileOpr.getHeight()+",visible="+llPlayWin.getVisibility()+",w*h="+w+"*"+h);
                        lyFileOpr.setVisibility(View.VISIBLE);
                        llPlayWin.setVisibility(View.GONE);
                        isEditMode = true;
                    }
                    // The list takes all the screen height left below the operation bar.
                    int hh = screenHeight - lyFileOpr.getHeight();
                    layoutParams = new RelativeLayout.LayoutParams(w, hh);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.data_rl_opr);
                    LogUtils.log("popCmdFlag="+popCmdFlag+",lyFileOpr.getHeight()="+
                            lyFileOpr.getHeight()+",visible="+llPlayWin.getVisibility()+",w*h="+w+"*"+h);
                } else {
                    LogUtils.log("popCmdFlag="+popCmdFlag+",llPlayWin="+
                            llPlayWin.getHeight()+",visible="+llPlayWin.getVisibility()+",w*h="+w+"*"+h);
                    if (lyFileOpr.getVisibility() == View.VISIBLE) {
                        lyFileOpr.setVisibility(View.GONE);
                        llPlayWin.setVisibility(View.VISIBLE);
                        llPlayWin.bringToFront();
                    }
                    isEditMode = false;
                    LogUtils.log("popCmdFlag="+popCmdFlag+",llPlayWin="+
                            llPlayWin.getHeight()+",visible="+llPlayWin.getVisibility()+",w*h="+w+"*"+h);
                    layoutParams = new RelativeLayout.LayoutParams(w, h);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_playwin);
                }
                layoutParams.setMargins(0, margin, 0, 0);
                lyFile.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        Log.i(TAG, "now index=" + position + " long click\n");
        //设置多选标志
        isEditMode = !isEditMode;
        mAdapter.setChkVisible(position, isEditMode);
        mAdapter.notifyDataSetChanged();
        if (isEditMode) {
            lyFileOpr.setVisibility(View.VISIBLE);
        } else {
            lyFileOpr.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Opens a new instance of this screen for a subfolder, carrying edit mode and the turn-back
     * flag so both persist down the folder chain.
     */
    private void toDstExplore(int nodeType, String pathFrom, String pathTo)
    {
        LogUtils.log("fromDir=" + pathFrom + ",toDir=" + pathTo);
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevice);
        b.putBoolean("key_dev_online", isOnline);
        b.putString("key_dir_to", pathTo);
        b.putString("key_dir_from", pathFrom);
        b.putInt("key_node_type", nodeType);
        b.putBoolean("key_edit_mode", isEditMode);
        b.putBoolean("key_aty_turnback", isAtyTurnBack);
        getContextDelegate().gotoActivity(DevVCardAty.class, b);
    }
    /**
     * 下发 获取远端截图
     */
    private void cmdGetRmtPic(String recName)
    {
        // The reply arrives as CB_Snapshot, which leads through MSG_RMT_SNAPSHOT to showRmtPic.
        FileTransferBean ftBean = new FileTransferBean(0, recName);
        ftBean.setOffset(1);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD,
                IlnkApiMgr.RecCtrl.PEER_PIC_CAPTURE, ftBean);
    }

    /**
     * A directory opens a child screen in either mode. A file is previewed outside edit mode, and
     * in edit mode only the current selections are logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileBean fileBean = mAdapter.getItem(position);
        if (fileBean != null) {
            if (fileBean.isDir()) {
                String pathFrom = "";
                // Joins with "/" only when mPathFrom does not already end with one: "/" plus "a"
                // gives "/a", and "/a" plus "b" gives "/a/b".
                if (mPathFrom.endsWith("/")) {
                    pathFrom = mPathFrom + fileBean.getFilename();
                } else {
                    pathFrom = mPathFrom + "/" + fileBean.getFilename();
                }
                if (isEditMode == false) {
                    toDstExplore(nodeType, pathFrom, mPathTo);
                } else {
                    toDstExplore(nodeType, pathFrom, mPathTo);
                }
            } else {
                if (isEditMode == false) {
                    if (nodeType == 1) {
                        // 本地目录
                        crntPlayItem = new PlayBackFileBean();
                        getPlaybackFile(fileBean, crntPlayItem);
                        requestCrntItemData();
                    } else {
                        // 远程目录
                        crntPlayItem = new PlayBackFileBean();
                        // For the peer, the record name is just the file name without the folder
                        // path.
                        crntPlayItem.setP2pID(mDevice.getDevId());
                        crntPlayItem.setSit(mDevice.getSit());
                        crntPlayItem.setOnPeer(true);
                        crntPlayItem.setType(1);
                        FileTransWithDstBean filetrans = new FileTransWithDstBean(0,
                                fileBean.getFilename(), fileBean.getFilename());
                        crntPlayItem.setFiletrans(filetrans);
                        crntPlayItem.setRec_name(filetrans.getSrcName());

                        requestCrntItemData();
                    }
                } else {
                    // 多个选择
                    int cnt = 0;
                    for (FileBean file : mAdapter.getDatas()) {
                        if (file.isSelect()) {
                            LogUtils.log("index="+cnt+"--- setChkVisible=" + file.isSelect()+",dir="+file.isDir());
                        }
                        cnt++;
                    }
                }
            }
        }
    }

    /**
     * Local pictures are decoded at once on the calling thread; peer pictures show the spinner and
     * wait for the snapshot reply, and showRmtPic hides it again.
     */
    private void requestCrntItemData()
    {
        if (crntPlayItem.isOnPeer() == false) {
            // 本地预览
            showPicData(crntPlayItem);
        } else {
            // 请求远程预览
            loadProgrossShow(true);
            cmdGetRmtPic(crntPlayItem.getRec_name());
        }
    }

    /**
     * Decodes snapshotLen bytes, scales to a fixed 320x240 regardless of aspect ratio, then
     * rotates by the bean's rotation. A 640x480 picture scales by 0.5 on both axes; 1280x720
     * scales by 0.25 and 0.333 and is stretched to 320x240; a rotation of 90 gives a 240x320
     * result.
     */
    private void showRmtPic(byte[] buf, PlayBackFileBean fileBean)
    {
        loadProgrossShow(false);
        Bitmap photoBitmap = BitmapFactory.decodeByteArray(buf, 0, snapshotLen);
        if (photoBitmap != null) {
            LogUtils.log("dialog pic ok-->"+buf.length);
            tvVidFrmTime.setText("");
            int rotate = fileBean.getRotate();
            int w = photoBitmap.getWidth();
            int h = photoBitmap.getHeight();
            int finalBmpWidth = 320;
            int finalBmpHeight = 240;
            Matrix matrix = new Matrix();
            matrix.postScale((float)finalBmpWidth/(float)w, (float)finalBmpHeight/(float)h);
            matrix.postRotate(rotate);
            Bitmap bmNew = Bitmap.createBitmap(photoBitmap,0,0,w,h,matrix,true);
            ImgPhoto.setImageBitmap(bmNew);
            tvVidFrmTime.setText(fileBean.getDate()+" "+fileBean.getTime());
            // Clearing the flag on both the success and failure paths lets the next snapshot
            // through.
            bPicShowing = false;
        } else {
            LogUtils.log("dialog pic failed-->"+snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
        }
    }
    /**
     * Local counterpart of showRmtPic, with the same 320x240 scaling followed by rotation, reading
     * the file whose path getPlaybackFile stored as the record name.
     */
    private void showPicData(PlayBackFileBean fileBean)
    {
        Bitmap photoBitmap = BitmapFactory.decodeFile("/"+fileBean.getRec_name(), null);
        if (photoBitmap != null) {
            LogUtils.log("ok-->"+"/"+fileBean.getRec_name());
            int rotate = fileBean.getRotate();
            int w = photoBitmap.getWidth();
            int h = photoBitmap.getHeight();
            int finalBmpWidth = 320;
            int finalBmpHeight = 240;
            Matrix matrix = new Matrix();
            float scaleWidth = (float)finalBmpWidth/(float)w;
            float scaleHeight = (float)finalBmpHeight/(float)h;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotate);
            Bitmap bmNew = Bitmap.createBitmap(photoBitmap,0,0,w,h,matrix,false);
            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight+",ImgPhoto="+ImgPhoto.getMeasuredWidth()+"*"+ImgPhoto.getMeasuredHeight()+",newBmp="+bmNew.getWidth()+"*"+bmNew.getHeight());
            ImgPhoto.setImageBitmap(bmNew);
            tvVidFrmTime.setText(fileBean.getDate()+" "+fileBean.getTime());
        } else {
            LogUtils.log("failed-->"+"/"+fileBean.getRec_name());
        }
    }

    /**
     * Fills the play bean for a local file: the full path under the app root, the app's own P2P
     * ID, sit -1 and type 255. Only extensions containing "jpg" or "avi" are accepted; anything
     * else shows a toast and returns early. Returns true only for "avi".
     */
    private boolean getPlaybackFile(FileBean fileBean, PlayBackFileBean crntPlayBean)
    {
        String fullPath = "";
        lastPathItem = fileBean.getFilename();
        // Traced: root "/r", folder "/a" and file "x.jpg" give "/r/" + "/a" + "/" + "x.jpg".
        if (mPathFrom.endsWith("/")) {
            fullPath = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + mPathFrom + fileBean.getFilename();
        } else {
            fullPath = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + mPathFrom + "/" + fileBean.getFilename();
        }
        String ext = IlnkUtils.getExt(fileBean.getFilename());
        // The test uses substring containment, so "jpg" passes but "jpeg" does not.
        if (ext == null ||
            !(ext.contains("jpg") ||
              ext.contains("avi")
            )
          )
        {
            getContextDelegate().showToast(R.string.no_supported);
            return false;
        }

        // item click in localFileListView
        LogUtils.log("ext=" + ext + ",item click in localFileListView,get file=" + fullPath);

        crntPlayBean.setSit(-1);
        crntPlayBean.setP2pID(IlnkService.p2pParam.getP2pID());
        crntPlayBean.setRec_name(fullPath);
        crntPlayBean.setType(255);
        if (ext.contains("jpg")) {
            return false;
        } else if (ext.contains("avi")) {
            return true;
        }

        return false;
    }

    @Override
    protected void onP2PStatusChanged() {
        // A peer listing cannot continue offline, so the screen closes; a local listing stays
        // open.
        if (!isOnline && nodeType != 1) {
            finish();
        }
        int status = mDevice.getStatus();
        // With a null tip, updateBottomStatus only sets the icon and colour and hides the bar.
        boolean bStaOk = MessageUtils.getP2pStatusDesc(getApplicationContext(), status, null);
        if (bStaOk) {
            updateBottomStatus(0, null);
        } else {
            updateBottomStatus(1, null);
        }
    }
    @Override
    protected void onP2PNotify() {
    }
    @Override
    protected void onP2PUserAuthencaed() {
        // Once the user is authenticated, the bottom bar is hidden.
        llBottom.setVisibility(View.GONE);
    }
    @Override
    protected void onP2PStatusChangeEx(String p2pid, int status) {
    }
    @Override
    protected void onDevPush(IlnkDevice mDev) {
    }

    /**
     * Shows transfer events in the bottom bar: types 1 and 2 mean progress, 5 failure, 6
     * completion and 10 timeout, with failures and timeouts in red. onClickView matches these
     * texts to decide whether a tap opens the progress screen.
     */
    @Override
    protected void onP2PFileTrans(Object data, int type) {
        LogUtils.log("------------------------------------");
        switch (type) {
            case 1:
            case 2: {
                // downloading
                FileTransferBean fb = (FileTransferBean)data;
                String progrss = tvStatusTips.getText().toString();
                String strAdd = "...";
                // The "..." prefix is added only when the current text lacks it, so successive
                // progress events alternate between the text with and without the dots.
                if (progrss.contains("...")) {
                    strAdd = "";
                }
                updateBottomStatus(0, strAdd+getString(R.string.file_updowning));
            } break;
            case 5: {
                // down failed
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH"+type);
                ArrayList<FileTransWithDstBean> failedFiles = (ArrayList<FileTransWithDstBean>)data;
                updateBottomStatus(1, getString(R.string.tips_download_failed));
            } break;
            case 6: {
                // down finished
                updateBottomStatus(0, getString(R.string.file_download_finish));
                List<FileBean> finishFiles = (List<FileBean>)data;
            } break;
            case 10: {
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                updateBottomStatus(1, getString(R.string.file_updown_timeout));
            } break;
        }
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String p2pID, int sit, int cmdID, int cmdRet) {
                Log.i(TAG, p2pID+"mCrntFriend, CB_CmdAck="+cmdID+",cmdRet"+cmdRet);
                // Acks that arrive while the screen is finishing are dropped.
                if (isFinishing())
                    return;

                // Only acks from the device this screen shows are handled.
                if (mDevice != null && IlnkUtils.isSameId(p2pID, mDevice.getDevId())) {
                    switch (cmdID) {
                        case 16645:
                            // A result of zero or less for this command ends the listing wait at
                            // once through showFile, instead of waiting for the load-dialog
                            // timeout.
                            if (cmdRet <= 0) {
                                mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                            }
                            break;

                        case 16641:
                        case 16642:
                        case 16643:
                        case 16644:
                        case 16656:
                        case 16657:
                        case 16658:
                        case 16659:
                            // The ack comes on the library's thread; the list is the adapter's.
                            runOnUiThread(DevVCardAty.this::refreshData);
                            break;
                    }
                }
            }

            @Override
            public void CB_Snapshot(String p2pId, int sit, byte[] snapData, int len)
            {
                // Snapshots of 131072 bytes or more are dropped, as is any snapshot arriving while
                // one is still being shown. The bytes are copied into snapshotBuf so the main
                // thread decodes a buffer this class owns.
                super.CB_Snapshot(p2pId, sit, snapData, len);
                LogUtils.log("get Pic len=" + len);
                if (!bPicShowing) {
                    if (snapData != null && snapData.length < 131072) {
                        bPicShowing = true;
                        snapshotBuf = new byte[snapData.length];
                        System.arraycopy(snapData,0,snapshotBuf,0,snapData.length);
                        snapshotLen = snapData.length;
                        mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
                    }
                }
            }

            // Called once per directory entry of a peer listing. Entries are ignored for other
            // devices, while the screen is paused, or when no fetch window is open.
            @Override
            public void CB_SdExplore(String p2pid, int sit, String filename, int filetype, int filesize, long filetime, int islast)
            {
                super.CB_SdExplore(p2pid, sit, filename, filetype, filesize, filetime, islast);
                if (mDevice == null ||
                        !IlnkUtils.isSameId(mDevice.getDevId(), p2pid)) {
                    return;
                }
                if (isPaused())
                    return;
                if (isGetting == false) {
                    return;
                }
                // Only names ending in ".jpg" (case-sensitive) are listed, so peer directories and
                // other files never appear.
                if (!StringUtils.isEmpty(filename) && filename.endsWith(".jpg")) {
                    FileBean fileBean = new FileBean();
                    fileBean.setFilename(filename);
                    fileBean.setSize(filesize);
                    fileBean.setType(filetype);
                    fileBean.setTime(filetime);
                    runOnUiThread(() -> {
                        // Checked again on the main thread because showFile may have closed the
                        // window between the post and this run.
                        if (isGetting) {
                            mDataList.add(fileBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // The entry and this message are posted to the main looper in that order, so the
                // last entry is added before showFile closes the window.
                if (islast == 1) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                }
            }

            // Handles custom commands tunnelled from the peer. Only cmdType 20592 is acted on; its
            // body is parsed into a NotifyBean and handed to the main thread.
            @Override
            public void CB_DevPassThrough(String p2pid, int sit, int cmdRet, PassThroughBean passThrough)
            {
                super.CB_DevPassThrough(p2pid, sit, cmdRet, passThrough);
                Log.i(TAG, "CB_DevPassThrough: cmdRet="+cmdRet+",passThrough Len="+passThrough.getLen());
                if (!IlnkUtils.isSameId(p2pid, mDevice.getDevId())) {
                    return;
                }
                // Negative results are dropped before the payload is parsed.
                if (cmdRet < 0) {
                    return;
                }
                byte[] data = passThrough.getData();
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(data);
                if (cmdHdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                int cmdID = cmdHdr.getCmdType();
                LogUtils.log("passThrough,cmdType=" + cmdID);
                if (cmdID == 20592) {
                    // 跳过12字节的命令头
                    byte[] realData = new byte[data.length - 12];
                    System.arraycopy(data, 12, realData, 0, data.length-12);
                    NotifyBean p2pNotify = new NotifyBean();
                    // If parsing fails, mP2pNotify keeps its previous value and no message is
                    // sent.
                    if (CmdPars.GetNotify(realData, data.length - 12, p2pNotify) < 0) {
                        return;
                    }
                    mP2pNotify = p2pNotify;
                    mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                }
            }
        };
    }

    /**
     * Builds the breadcrumb: a peer or local root label, then one item per non-empty path segment.
     * "/a/b/" splits into "", "a" and "b", and the empty first segment is skipped. Items are only
     * appended, never removed, so this runs once per screen.
     */
    private void showPath() {
        LinearLayout llItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
        if (nodeType == 2) {
            ((TextView) llItem.findViewById(R.id.tv_name)).setText(getString(R.string.str_peer));
        } else {
            ((TextView) llItem.findViewById(R.id.tv_name)).setText(getString(R.string.str_local));
        }
        lyPath.addView(llItem, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        String[] arr = mPathFrom.split("/");
        if (arr != null || arr.length > 0) {
            for (String path : arr) {
                if (StringUtils.isEmpty(path)) {
                    continue;
                }
                llItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
                ((TextView) llItem.findViewById(R.id.tv_name)).setText(path);
                lyPath.addView(llItem, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void getLocalFile(File pFile)
    {
        Log.i(TAG, "getLocalFile=" + pFile.getPath());
        // listFiles is used only for the filter's side effect: every entry is turned into a
        // FileBean and added to mDataList, and the returned array is discarded.
        pFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                FileBean fileBean = new FileBean();
                //设置名称
                fileBean.setFilename(pathname.getName());
                //设置文件大小
                fileBean.setSize((int) pathname.length());
                //设置时间
                long lastModified = pathname.lastModified();
                fileBean.setTime(lastModified);
                //设置文件或者文件夹
                if (pathname.isDirectory()) {
                    // Type 2 marks a directory and 1 a file; only type 1 is filtered by extension.
                    fileBean.setType(2);
                } else {
                    fileBean.setType(1);
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(pathname.lastModified());
                Log.i(TAG, "get File:" + fileBean.toString() + ",ExtName=" + fileBean.getExt() + "," + (lastModified) + "," + (pathname.lastModified()));
                //按文件类型来过滤
                if (isFileExt && fileBean.getType() == 1) {// 根据参数，进行过滤
                    for (String extName : mFileExtNameList) {
                        String fileExt = fileBean.getExt();
                        if (fileExt != null && fileExt.equalsIgnoreCase(extName)) {
                            mDataList.add(fileBean);
                        }
                    }
                } else {
                    mDataList.add(fileBean);
                }
                return true;
            }
        });
    }

    /**
     * Clears the list and opens the fetch window, then lists the folder. A peer listing sends
     * FILE_LIST and shows a loading dialog whose timeout posts MSG_REFRESH_FILE, so showFile still
     * runs when no final entry arrives. A local listing reads the disk and shows the result
     * immediately.
     */
    private void refreshData()
    {
        mDataList.clear();
        isGetting = true;
        if (nodeType == 2) {
            /**
             * 根据路径获取列表
             */
            LogUtils.log("nodeType==Constants.TransDirct.TRANS_DOWN");
            // The folder path reaches the FILE_LIST command through the bean's file name.
            FileTransferBean pFile = new FileTransferBean(0, mPathFrom);
            FileCtrlBean fileBean = new FileCtrlBean(6, pFile.getFilename(), "");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.FILE_CMD, IlnkApiMgr.FileCtrl.FILE_LIST, fileBean);
            if (mDataList.isEmpty()) {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(5000L) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
            } else {
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(10000L) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
            }
        } else if (nodeType == 1) {
            /***
             * 设置本地文件目录路径
             */
            String folderLocal = mPathFrom;
            LogUtils.log("localFolder=" + folderLocal);
            File file = new File(IlnkUtils.getIlnkFile(getApplicationContext()), folderLocal);
            // A missing local folder leaves the list cleared and isGetting open and skips
            // showFile, so no empty-state view appears.
            if (!file.exists()) {
                LogUtils.log("not exists " + folderLocal);
                return;
            }
            getLocalFile(file);
            showFile();
        }
    }

    /**
     * Ends the fetch window first, so stray CB_SdExplore entries cannot change the list after it
     * is shown. A non-empty list is sorted with FileBean.comparator. Outside edit mode, the first
     * entry is then previewed: from the peer, or from disk when a local folder's entry is a picture.
     */
    private void showFile()
    {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        if (mDataList.isEmpty()) {
            getContextDelegate().showEmpty(getString(R.string.tips_empty_file), R.mipmap.st_empty_photo, null);
        } else {
            LogUtils.log("show files");
            // Marks the card as present; p2pNotifySdStatus compares against this to detect a card
            // being removed or inserted.
            isSdExist = true;
            getContextDelegate().hideMsgView();
            Collections.sort(mDataList, FileBean.comparator);

            if (!isEditMode) {//默认选中第一个item
                FileBean pBean = mDataList.get(0);
                LogUtils.log(mDataList.get(0).toString());
                crntPlayItem = new PlayBackFileBean();
                if (nodeType == 1) {
                    String ext = IlnkUtils.getExt(pBean.getFilename());
                    // A local first entry is auto-previewed only when its extension contains
                    // "jpg".
                    if (ext != null && ext.contains("jpg")) {
                        getPlaybackFile(pBean, crntPlayItem);
                        requestCrntItemData();
                    }
                } else {
                    crntPlayItem.setP2pID(mDevice.getDevId());
                    crntPlayItem.setSit(mDevice.getSit());
                    crntPlayItem.setOnPeer(true);
                    crntPlayItem.setType(1);
                    FileTransWithDstBean filetrans = new FileTransWithDstBean(0,
                            pBean.getFilename(), pBean.getFilename());
                    crntPlayItem.setFiletrans(filetrans);
                    crntPlayItem.setRec_name(filetrans.getSrcName());
                    requestCrntItemData();
                }
            }
        }
        // Reapplies the layout for the current popCmdFlag after every listing, which also resets
        // isEditMode: with the batch toggle off, edit mode entered by a long press ends when the
        // next listing finishes.
        toggleBatch(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_batch, menu);
        // The runnable is posted so it runs after the menu has been placed in the toolbar, when
        // findViewById can find the batch item's view; menuItemBatch is captured only if that view
        // exists.
        Handler hd = new Handler();
        hd.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.item_batch);
                if (view != null) {
                    view.setOnLongClickListener(mMenuItemLongClickListener);
                    menuItemBatch = menu.findItem(R.id.item_batch);
                    LogUtils.log("menuItemBatch======"+(menuItemBatch != null ? "ok" : "null"));
                    if (isEditMode) {
                        if (menuItemBatch != null) {
                            LogUtils.log("menuItemBatch is ok");
                        } else {
                            LogUtils.log("menuItemBatch is null");
                        }
                    } else {
                        if (menuItemBatch != null) {
                            LogUtils.log("menuItemBatch is ok");
                        } else {
                            LogUtils.log("menuItemBatch is null");
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Keeps the batch item visible each time the menu is prepared.
        menu.findItem(R.id.item_batch).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.item_batch) {
            // Each tap flips the batch flag and reapplies the layout; the base class still sees
            // the selection.
            popCmdFlag = !popCmdFlag;
            toggleBatch(item);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * P2P主动上报消息通知
     */
    private void p2pNotifyPrc()
    {
        // Notification types other than 0 are ignored.
        if (mP2pNotify.getnType() == 0) {
            //SD卡状态消息通知
            p2pNotifySdStatus();
        }
    }

    /**
     * Maps the SD-card state to a tip. Value 0 means no card, and if a card was present before the
     * tip becomes a plug-out notice and the list reloads. Value 4 means the card is ready: the
     * list reloads only if it was absent before, and no tip is shown. Values with no case show
     * nothing.
     */
    private void p2pNotifySdStatus()
    {
        IntegerBean obj = (IntegerBean)mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + obj.getValue());
        int nResId = 0;
        switch (obj.getValue()) {
            case 0: {
                nResId = R.string.sd_status_unexist;
                boolean bPreStatus = isSdExist;
                isSdExist = false;
                if (bPreStatus) {
                    nResId = R.string.other_tfplugout;
                    refreshData();
                }
            }   break;
            case 1: {
                nResId = R.string.sd_status_unformat;
            } break;
            case 7: {
                nResId = R.string.sd_status_recording;
            } break;
            case 2:
            case 3:
            case 5:
            case 6: {
                nResId = R.string.sd_status_bad_format;
            } break;
            case 4: {
                // SD卡热插拔消息通知 - ok SD card status message
                boolean bPreStatus = isSdExist;
                isSdExist = true;
                if (!bPreStatus) {
                    refreshData();
                }
            } break;
        }
        // Every tip shown here uses the blue normal style, even for card errors.
        if (nResId > 0) {
            getContextDelegate().showToast(getString(nResId));
            updateBottomStatus(0, getString(nResId));
        }
    }

    /**
     * Callers run on callback threads as well as the main thread, so the view changes are posted
     * with runOnUiThread. Type 0 is the normal style, 1 the error style, and other values clear
     * the text. A null tip hides the bar; any other tip shows it.
     */
    private void updateBottomStatus(final int infType, final String infTip)
    {
        statusNormalCounter = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0: {
                        ivStatusTips.setImageResource(R.mipmap.st_status_online);
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                    } break;
                    case 1: {
                        ivStatusTips.setImageResource(R.mipmap.st_status_err);
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                    } break;
                    default: {
                        tvStatusTips.setText("");
                    } break;
                }
                if (infTip != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infTip);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the spinner above a blanked picture with the time label hidden, or restores the label
     * when the spinner goes away.
     */
    private void loadProgrossShow(final boolean bFlag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (bFlag) {
                    llProgress.setVisibility(View.VISIBLE);
                    llProgress.bringToFront();
                    ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
                    tvVidFrmTime.setVisibility(View.GONE);
                } else {
                    llProgress.setVisibility(View.GONE);
                    tvVidFrmTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sizes the play window to the screen width minus two dp2px(10) margins at a 4:3 ratio,
     * centred below the breadcrumb. With 1080 px width and a 30 px margin it is 1020x765, and
     * toggleBatch subtracts the same height when placing the list below it.
     */
    private void playWinInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;      // 屏幕宽度
        int screenHeight = dm.heightPixels;    // 屏幕高度


        int margin = dp2px(10);
        int playWinW = screenWidth-margin*2;
        int playWinH = playWinW * 3 / 4;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playWinW, playWinH);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ly_path);
        layoutParams.setMargins(0, 0, 0, 0);
        llPlayWin.setLayoutParams(layoutParams);
    }
}
