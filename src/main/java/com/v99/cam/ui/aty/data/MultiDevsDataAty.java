/*
 * Lists recordings and photos found in the phone's own per-device folders and on each connected
 * device's SD card, and plays the chosen item in a small window over the list. refreshData starts
 * a worker thread that scans the local folders into ovDataList or opDataList and sends a list
 * request to every device in mDevLst. Device replies and playback frames reach the callbacks from
 * getP2PCallBack off the main thread; they fill the raw lists under the static locks and post
 * codes to mHandler. On the main looper, localRefreshData filters the raw lists into vDataList or
 * pDataList, updateVPlistUI sorts and groups them, and the two adapters redraw from the shared
 * group lists. Frames pass one at a time from the callbacks to the UI through bDisplayFinished,
 * while batch mode gathers checked rows for delete, download, share or multi-view playback.
 */
package com.v99.cam.ui.aty.data;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.DateUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.AxisScaleBean;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.utils.MyRender;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.lanviren.IlnkService;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.utils.MessageUtils;
import java.util.TimerTask;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import com.v99.cam.ui.aty.FileTransProgAty;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;
import java.io.File;
import java.io.FileFilter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.playback.PlayBackSingleAty;
import com.v99.cam.ui.dlg.RemoteListGetDialog;
import com.v99.cam.utils.AppUtils;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.ui.dlg.ChooseDataDialog;

/**
 * Lists videos and photos in two expandable lists, one shown at a time by cataIsVid, with a small
 * in-page playback window and a multi-select batch mode.
 *
 * Playback and data screen across several devices. Remote recordings go into ovDataList and
 * pictures into opDataList. Library callbacks arrive off the UI thread and are handed to mHandler
 * by message code: 32 to refresh lists, 1005 for a delete ack, 1006 for a transfer event, 1008 for
 * a playback state change, 55555 for a snapshot, and 121212 for the status bar tick.
 *
 * This screen shows recordings and photos from several devices in two expandable lists. cataIsVid
 * selects which list, adapter and index fields the scroll and dialog code uses.
 *
 * 数据回看界面
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {

    /**
     * Group header view built for the top visible video group by onScroll and reScroll2crntPos
     * through getGroupView with no convertView; onScroll copies its check, expand, date and count
     * widgets into the pinned header llVhd.
     */
    private View vCrntGrpView;//当前顶部组件
    /**
     * Photo-list counterpart of vCrntGrpView, filled in the photo branches of onScroll and
     * reScroll2crntPos.
     */
    private View pCrntGrpView;//当前顶部组件

    /**
     * Static, so this lock and the two below are shared by every instance of this activity.
     *
     * These lock objects are static, so every instance of this screen shares them.
     *
     * Static lock, so it is shared by every instance of this activity. It guards filtering
     * ovDataList into vDataList; the photo lists use IlnkPicLstHandle instead.
     *
     * Lock objects. IlnkRecLstHandle guards vDataList and ovDataList, and IlnkPicLstHandle guards
     * pDataList and opDataList. Both are static, so they are shared by every instance of this
     * activity.
     *
     * Static locks, so every instance of this screen uses the same lock when changing the video or
     * photo lists.
     */
    private static final Object IlnkRecLstHandle = new Object();

    private static final Object IlnkPicLstHandle = new Object();

    /**
     * Callbacks and the timer task post several of these codes as bare literals (32, 1005, 1006,
     * 1008, 55555, 121210, 1111, 44444, 121212), so a changed constant needs the matching literal
     * changed as well, or mHandler stops receiving that message.
     */
    private static final int MSG_DATA_REFRESH = 32;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_JPGDATA = 121210;
    /**
     * Posted by onYuvGet once a decoded frame is stored in videoData; playRendor draws it.
     */
    private static final int MSG_YUVDATA = 1111;
    /**
     * Posted by playEventPrc after an end-of-file event; the handler hides the play window.
     */
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_STATUSBAR_CLOSE = 121212;
    /**
     * Posted when the loading dialog opened by toggleCata times out.
     */
    private static final int MSG_CATATOGGLE_FINISH = 44444;

    private static final int REQUEST_CODE = 100;

    /************ View *****************/
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    /**
     * Content area handed to the base class by getVaryTargetView.
     */
    @BindView(R.id.data_ll_content)
    View lyAll;
    //==========================================================================================ExpandableListView
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.layout_batch_data)
    View dataLlOpr;

    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.data_iv_playstop)
    ImageView ivPlayStop;
    @BindView(R.id.data_iv_dwn)
    ImageView ivDown;
    @BindView(R.id.ic_multi)
    ImageView ivMulti;
    @BindView(R.id.data_ll_local)
    View dataLlLocal;
    @BindView(R.id.data_iv_local)
    View dataIvLocal;
    @BindView(R.id.data_tv_local)
    TextView dataTvLocal;
    @BindView(R.id.data_ll_peer)
    View dataLlPeer;
    @BindView(R.id.data_iv_peer)
    View dataIvPeer;
    @BindView(R.id.data_tv_peer)
    TextView dataTvPeer;

    @BindView(R.id.data_ll_empty)
    View llEmpty;
    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_tnmb)
    TextView dataTvNmb;
    /**
     * Pinned group header drawn above the list; onScroll fills it from the group at the top and
     * shows or hides it.
     */
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.data_iv_vexpand)
    ImageView ivVexpand;
    @BindView(R.id.data_tv_vtcount)
    TextView tvVTcount;
    @BindView(R.id.data_tv_vdate)
    TextView tvVdate;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;

    @BindView(R.id.data_fl_ply)
    View flPlay;
    @BindView(R.id.data_fl_del)
    View flDel;
    @BindView(R.id.data_fl_dwn)
    View flDown;
    @BindView(R.id.data_fl_shr)
    View flShare;

    @BindView(R.id.batchdev_chk_all)
    CheckBox chkAll;
    @BindView(R.id.data_iv_ply)
    ImageView ivPlay;
    @BindView(R.id.data_iv_shr)
    ImageView ivShare;

    /**
     * Shows MJPEG frames from playMjpg and still photos from showPicData and showRmtPic.
     */
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    /**
     * Draws YUV frames through myRender; visible only when playWinShow is asked for video rather
     * than JPEG.
     */
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    /**
     * Small in-page playback window, sized and placed at the top end by playWinInit.
     */
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    /**
     * Feed-ad list; initData gives it CustomAdapter and initNativeExpressAD fills it.
     */
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    /************ View *****************/

    /************* Ilnk Params ******************/
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();// 视频分组列表
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();// 图片分组列表
    /**
     * Filtered, sorted video entries behind the grouped list; rebuilt from ovDataList by
     * localRefreshData and guarded by IlnkRecLstHandle.
     */
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    /**
     * Raw video entries: local .avi files from getLocalVideoList and remote names from
     * CB_SdRecFileListEx; only entries whose record type passes rTypes are copied on to vDataList.
     */
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    /**
     * Raw photo entries from getLocalPhotoList and CB_SdPicFileListEx, copied to pDataList through
     * the same record-type filter.
     */
    private List<PlayBackFileBean> opDataList = new ArrayList<>();
    //播放
    protected PlayBackFileBean crntPlayItem;
    /************* Ilnk Params **************/

    /************* Util Params *************/
    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;

    private List<EdwinItem> groupChoiceList = new ArrayList<>();
    private List<EdwinItem> sortChoiceList = new ArrayList<>();
    private int delChoice = 7;
    private int exportChoice = 7;
    boolean isFirstOn = false;

    private int pageSize = 8;// 每页显示的总数
    /**
     * Reset to 0 by rlToggleCata and overwritten by every list reply from any device, so after
     * several replies it holds whichever device answered last.
     */
    private int pageIndex = 0;// 页码
    private int pageCount = 0;// 总页码

    private int curntCount = 0;
    /**
     * Total remote entries reported by the latest device reply; diagNextPage uses it to recompute
     * pageCount.
     */
    private int totalRmtCount = 0;
    /**
     * Count of new local entries added by the folder scans, shown as the summary in dataTvNmb.
     */
    private int totalLclCount = 0;

    /**
     * Bitmask of accepted record types: record type n is kept when bit n is set;
     * initViewsAndEvents sets it to 14.
     */
    private int rTypes;
    /**
     * True while the last list row is visible, as computed in onScroll; onScrollStateChanged then
     * loads the next page when auto-load is on.
     */
    boolean isLoad = false;

    /**
     * Hardware H.26x decoder created lazily by startHwDec and released by stopHwDec; library
     * threads and the UI thread both reach it, so every access holds IlnkAvcDecHandle.
     */
    private AvcDecoder avcDec;
    private static final Object IlnkAvcDecHandle = new Object();

    /**
     * Worker thread that runs getFileList; startGetFilesThread replaces it and stopGetFilesThread
     * drops it.
     */
    private Thread getFileListTh;
    private volatile boolean getFileThRunFlag = true;

    /**
     * True until the first frame of a playback is shown; the first frame opens the play window and
     * records the frame size on crntPlayItem.
     */
    private boolean isFirstShow = true;

    /**
     * Frame time in seconds, from the frame callback or from playStartTime plus the frame count;
     * playCtrl subtracts playStartTime to get the resume offset.
     */
    private int playCrntTime;
    private int playDuration;
    private int playStartTime;

    public static int FIRST_AD_POSITION;
    public static int ITEMS_PER_AD = 5;
    public static final int ITEMS_COUNT = 0;
    public static final int AD_COUNT = 1;

    private UNADFeedAd mADManager;
    private CustomAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts true so the bottom-scroll listener cannot ask for another ad before the first load
     * from initNativeExpressAD reports success or failure.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    /**
     * Last MJPEG frame decoded by onMjpgGet, or an RGB565 copy of the first YUV frame made by
     * playRendor.
     */
    private Bitmap mBitmap;
    private GestureDetector mGestureDetector;
    private Handler mHandler;
    /**
     * Fetched in initViewsAndEvents and onResume, cancelled and cleared in onPause; onClickView
     * vibrates only while it is non-null.
     */
    private Vibrator mVibrator = null;// 震动

    /**
     * Starts at -1, meaning no group chosen yet.
     *
     * -1 means no group has been pinned yet.
     */
    private int vGrpIdx = -1;
    /**
     * Whether the group behind the pinned header is expanded; a header tap flips it and onScroll
     * sets it back to true.
     */
    private boolean vGrpExpand = true;
    private float playRatio = 0.0F;// 视频的长宽比

    /**
     * Guards refreshData so only one list load starts at a time; cleared by localRefreshData,
     * showPic, the list-view updaters and resetAllStatus.
     */
    private boolean isGetting = false;// 是否正在获取串录
    private boolean isAutoload = true;//自动加载
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    private int mPageSize = 8;
    /**
     * The m-prefixed fields hold the stored settings read by initParams, and the unprefixed fields
     * are working copies that dialogs may change.
     */
    private boolean mPrompts = true;// 判断是否需要继续获取串录
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;

    /**
     * One-frame gate between frame producers and the UI: a producer sets it false when it stores a
     * frame, and playRendor or playMjpg sets it true after drawing; frames that arrive while it is
     * false are dropped and counted in lostFrame.
     */
    protected boolean bDisplayFinished = true;

    //from 0 to n
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    /**
     * Index into vDataList of the current video; set from the first member of a newly expanded
     * group and read by reScroll2crntPos.
     */
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    /**
     * When zero or more, getNextPage jumps to the page holding this index instead of the following
     * page, then resets it to -1.
     */
    private int minVideoDelIdx = -1;
    /**
     * Created once by initRender and attached to glsVideo; playRendor drops the frame while it is
     * null.
     */
    protected MyRender myRender = null;
    // 0: stopped, 1: playing, 2: paused
    private int crntStatus = 0;
    /**
     * Frame callbacks and putH26xData2AvcDec ignore data unless this is true; resetPlayStatus sets
     * it.
     */
    private boolean isPlaying = false;
    private int keyBackCnt = 0;
    private int actionDel = 0;
    private int actionDown = 1;
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    /**
     * ddOverNmb counts finished deletes and downloads and ddNeedNmb holds the requested count;
     * both are only logged.
     */
    List<FileTransferBean> ddOverList = new ArrayList<>();
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;
    int width = 1280;
    int height = 720;

    /**
     * Remembers whether the last SD status was "present" (value 4), so a later status 0 reads as
     * the card being pulled out rather than never inserted.
     */
    private boolean isSdExist = false;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<>();

    /**
     * Rotation used by the running decoder; playStart and resetAllStatus set -1 so the first H.26x
     * frame always differs, stops any old decoder and makes startHwDec build one for the item's
     * rotation.
     */
    private int presRotate = 0;
    /**
     * Gates the per-frame log lines in onYuvGet, onMjpgGet and startHwDec.
     */
    private boolean debugme = true;
    private int isLocalOrPeer = 0;
    /**
     * Frames received since stopHwDec; onYuvGet and onMjpgGet use it as a one-second-per-frame
     * fallback time when a frame carries none.
     */
    private int vidFrameNo = 0;
    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;
    private int laspsedInterval = 1;
    /**
     * 0 newest first, 1 oldest first, 2 largest first, 3 smallest first, matching initSortChoice;
     * any other value sorts as 2.
     */
    private int sortBy = 0;
    /**
     * 0 groups by date, 1 by device ID, 2 by local or remote location, matching initGroupChoice
     * and findGrpExt.
     */
    private int groupBy = 0;
    /**
     * When false, toggleCata shows a loading dialog whose one-second timeout posts 44444; the
     * handler sets it back to true and runs rlToggleCata once.
     */
    private boolean cataToggleFinished = true;
    /**
     * Fixed size of 128 KiB. Holds the remote snapshot that MSG_RMT_SNAPSHOT passes to showRmtPic.
     *
     * 128 KiB, the same limit CB_Snapshot checks (131072) before copying.
     */
    private byte[] snapshotBuf = new byte[131072];
    private boolean bMulti = false;// 批处理多选按钮是否按下
    /**
     * Set by CB_Snapshot when it fills snapshotBuf and cleared by showRmtPic, so a snapshot that
     * arrives before the previous one is shown is dropped instead of overwriting the buffer.
     */
    private boolean bPicShowing = false;
    /**
     * Number of valid bytes in snapshotBuf; showRmtPic decodes only this many.
     */
    private int snapshotLen = 0;
    /**
     * Selects which list, adapter and group index the shared handlers act on: true means videos
     * and false means photos.
     *
     * true selects the video list and false the photo list. Titles, folders and scroll targets all
     * follow it.
     */
    private boolean cataIsVid = true;
    private int nowTotalDown = 0;
    private int presOffset = 0;
    private int preTotalDown = 0;
    private int diffDown = 0;
    /**
     * presShow and nowShow hold elapsedRealtime stamps of the last status-bar update, set by
     * updateBottomStatus and by download progress events.
     */
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    private int counter = 0;
    private int lostFrame = 0;

    /************* Util Params **************/

    /************ Timer Parms ****************/
    private Timer statusBarTimer = null;
    /************ Timer Parms ****************/

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Sends one playback control for crntPlayItem: items on the device use PEER_PLAYBACK_CTRL,
     * items on the phone use command id 14, both sent synchronously on the item's p2pID and sit.
     * playStart sends (0, 0), playStop sends (0, 1) and playCtrl sends (resume second, 4 or 5).
     * Nothing is sent while no item is current.
     */
    private void cmdPlayCtrl(int op, int ctrlValue) {
        if (crntPlayItem != null) {
            PlaybackCtrlBean cxBean = new PlaybackCtrlBean(crntPlayItem.getRec_name(), op, ctrlValue);
            if (crntPlayItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PLAYBACK_CTRL, cxBean);
            } else {
                int cmdid = 14;
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, cmdid, cxBean);
            }
        }
    }


    @Override
    protected boolean initPrepareData() {
        // Defaults to 2 when the intent lacks the key; the photo list opens first when the
        // caller asks for photos.
        if (fromIntent != null) {
            groupBy = fromIntent.getIntExtra("key_dev_type_group", 2);
            // With no extra, cataIsVid keeps its field value true, so the video list is shown.
            cataIsVid = fromIntent.getBooleanExtra("key_playback_videoorphoto", cataIsVid);
        }
        return super.initPrepareData();
    }

    @Override
    protected void initViewsAndEvents() {

        // Portrait with the status bar shown: FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS are both
        // cleared from the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(winParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        initSortChoice();
        initGroupChoice();

        // Setup order matters: stored settings first, then the renderer and adapters, then
        // mHandler, all before refreshData, because the list thread posts to mHandler and the
        // refresh redraws the adapters.
        initParams();

        initRender();

        initExpListView();

        initHandler();

        initViewListener();

        // Converts the fling thresholds from 20 dp and 50 dp to pixels for this screen's density.
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        // 14 is binary 1110, so record types 1, 2 and 3 pass localRefreshData; type 0 gives (14 >>
        // 0) & 1 = 0 and is dropped, and types above 3 give 0 as well.
        rTypes = 14;
        // Touches on the video surface and on the photo view go to the same detector, which opens
        // full-screen playback on a tap.
        glsVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        glsVideo.setFocusable(true);
        glsVideo.setClickable(true);
        glsVideo.setLongClickable(true);

        ImgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        ImgPhoto.setFocusable(true);
        ImgPhoto.setClickable(true);
        ImgPhoto.setLongClickable(true);

        // The play window is sized before the first load so the first frame appears at its final
        // size.
        playWinInit();

        refreshData();
        // Shows the list picked by the intent and starts the load for it.
        rlToggleCata(cataIsVid);

        if (null == mVibrator) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // More ads load only when the list is idle and cannot scroll further down
        // (canScrollVertically(1) is false) and no load is pending.
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (!mIsLoading) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        mIsLoading = true;
                        mADManager.loadAd();
                    }
                }
            }
        });
        initData();
    }

    /**
     * Binds CustomAdapter over mNormalDataList, which starts empty, then asks for the first ad.
     */
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    /**
     * Each loaded ad view is inserted at position 0 and kept in mAdViewList, so the newest ad sits
     * at the top; success and failure both clear mIsLoading so scrolling to the bottom can ask for
     * another.
     */
    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            /**
             * 广告加载成功的回调
             * @param view
             */
            @Override
            public void onAdLoaded(UNADFeedAdView view) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int adCount = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + adCount);

                mAdapter.mAdViewPositionMap.put(view, 0);
                mAdapter.addADViewToPosition(0, view);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(view);
                mAdapter.notifyDataSetChanged();

            }

            /**
             * 广告加载失败的回调
             * @param adError
             */
            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                mIsLoading = false;

            }

            /**
             * 广告被关闭的回调
             * @param view
             */
            @Override
            public void onAdClose(UNADFeedAdView view) {
                Log.e(TAG, "onAdClose");
            }

            /**
             * 广告被点击的回调
             * @param view 点击的广告view
             */
            @Override
            public void onAdClicked(UNADFeedAdView view) {
            }

            /**
             * 广告打开的回调
             * @param view 触发打开操作的广告view
             */
            @Override
            public void onAdOpen(UNADFeedAdView view) {
            }
        });
        mADManager.loadAd();
    }

    /**
     * onClickView switches on these view ids; views left out here do not reach it.
     */
    private void initViewListener() {
        chkAll.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvStatusTips.setOnClickListener(this);
        ivPlayStop.setOnClickListener(this);
        ivMulti.setOnClickListener(this);
        dataLlLocal.setOnClickListener(this);
        dataTvLocal.setOnClickListener(this);
        dataLlPeer.setOnClickListener(this);
        dataTvPeer.setOnClickListener(this);
        flPlay.setOnClickListener(this);
        flDel.setOnClickListener(this);
        flDown.setOnClickListener(this);
        flShare.setOnClickListener(this);
        llVhd.setOnClickListener(this);
        ivVchk.setOnClickListener(this);
        ivVexpand.setOnClickListener(this);
    }

    /**
     * Reads sort order and list settings from shared preferences, with defaults of prompts on,
     * auto-load on, auto-play on, auto-delete off and page size 8, then copies them into the
     * working fields.
     */
    private void initParams() {
        sortBy = SharedPreferencesUtil.getIntData(this, "key_data_sort", 0);

        mPrompts = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(this, "key_global_rvideo_pagesize", 8);


        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + "," + "isPrompts=" + "0" + ","
                + "isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);

    }


    /**
     * Runs on the main looper, so every view change that starts in a library callback ends here on
     * the UI thread. Bundle keys "data", "cmdRet", "did", "sit", "dev" and "eType" are the ones
     * the callbacks write.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();
                int what = msg.what;
                super.handleMessage(msg);
                switch (what) {
                    case MSG_CATATOGGLE_FINISH:
                        getContextDelegate().hideLoadDialog();
                        // The flag check makes the dialog timeout run rlToggleCata only once per
                        // toggle.
                        if (!cataToggleFinished) {
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                        break;
                    case MSG_STATUSBAR_CLOSE:
                        LogUtils.log("should close  on period 3 sec");
                        // The timer keeps ticking every 3 s, so each later status message is
                        // hidden again on the next tick until onPause cancels it.
                        if (!MultiDevsDataAty.this.isFinishing()) {
                            llBottom.setVisibility(View.GONE);

                        }
                        break;
                    case MSG_FILEDEL_RESULT: {
                        // The FileTransferBean comes from CB_DevSdIdxFileDelAck or
                        // delLocalVidPics; only its file name is used to drop rows.
                        FileTransferBean ftb = bd.getParcelable("data");
                        updateLocalListViewByDel(ftb.getFilename());
                    }
                    break;
                    case MSG_DATA_REFRESH:
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        localRefreshData();
                        break;
                    case MSG_PLAYBACK_STATUS: {
                        // "cmdRet" carries the event kind (2 start ack, 1 end, or the raw local
                        // playback event) and "sit" falls back to 0xFF when missing.
                        int localPlyInf = bd.getInt("cmdRet", -1);
                        String did = bd.getString("did");
                        int sit = bd.getInt("sit", 0xFF);
                        FileTransferBean ftb = bd.getParcelable("data");
                        LogUtils.log("did=" + did + ",localPlyInf=[" + localPlyInf + "]," + "," + ftb.getFilename());
                        playEventPrc(did, sit, localPlyInf, ftb);
                    }
                    break;
                    case MSG_YUVDATA:
                        playRendor();
                        break;
                    case MSG_JPGDATA:
                        playMjpg();
                        break;
                    case MSG_RMT_SNAPSHOT:
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                    case MSG_FILEDWN_RESULT:
                        // Transfer events from CB_FileUpDownMsg and CB_FileCtrlAck, replayed here
                        // on the main thread.
                        onP2PFileTrans((IlnkDevice) bd.getParcelable("dev"), bd.getParcelable("data"), bd.getInt("eType"));
                        break;
                    case MSG_VIDEOEND:
                        // Hiding the window also runs playStop.
                        playWinShow(false, false);
                        break;
                }
            }
        };
    }

    /**
     * Single and double taps both open full-screen; onSingleTapConfirmed fires only when no second
     * tap follows, so one gesture opens one screen.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.log(("MyGesture,---->onDoubleTap-->" + playRatio));
            toFullscreenPlay();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.log("onSingleTapConfirmed");
            toFullscreenPlay();
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Frame handed over by onYuvGet or onMjpgGet on a library thread and read by playRendor or
     * playMjpg on the main thread; bDisplayFinished keeps a new frame from being stored while the
     * old one is drawn.
     */
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected byte[] videoData = null;

    /**
     * Draws the stored YUV frame through myRender and updates the time label. On the first frame
     * it shows the play window, records the frame size on crntPlayItem and keeps an RGB565 copy in
     * mBitmap. bDisplayFinished is always set back to true at the end, even when nothing is drawn,
     * so the next frame is accepted.
     */
    private void playRendor() {
        LogUtils.log("------------------------------play=" + nVideoWidth + "*" + nVideoHeight);
        if (!isFinishing() && isPlaying) {
            //  播放界面显示
            float newPlayRatio = nVideoWidth * 1.0f / nVideoHeight;
            if (newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
            }
            if (myRender != null) {
                myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
            } else {
                bDisplayFinished = true;
                return;
            }

            // first frame: show the play window and keep an RGB snapshot of it
            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, false);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
                LogUtils.log("capture thumb pic 320 * 240");
                // RGB565 uses 2 bytes per pixel, so 1280 x 720 needs 1,843,200 bytes;
                // copyPixelsFromBuffer needs at least that many.
                byte[] yuv = new byte[nVideoWidth * nVideoHeight * 2];
                cmdYuv2Rgb(videoData, yuv, nVideoWidth, nVideoHeight);
                ByteBuffer videoBuffer = ByteBuffer.wrap(yuv);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(videoBuffer);
            }

            // playCrntTime is in seconds and DateUtil takes milliseconds.
            String _timeStr = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
            tvVidFrmTime.setText(_timeStr);

        }
        bDisplayFinished = true;
    }


    /**
     * Shows mBitmap, already decoded by onMjpgGet, in ImgPhoto; the first frame switches the play
     * window to image mode and records the size.
     */
    private void playMjpg() {
        if (!isFinishing() && isPlaying) {
            float newPlayRatio = nVideoWidth * 1.0f / nVideoHeight;
            if (newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
            }

            ImgPhoto.setImageBitmap(mBitmap);
            String _timeStr = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
            tvVidFrmTime.setText(_timeStr);

            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, true);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
            }

        }
        bDisplayFinished = true;
    }

    /**
     * btRGB must hold nW * nH * 2 bytes for the RGB565 output.
     */
    private void cmdYuv2Rgb(byte[] btYUV, byte[] btRGB, int nW, int nH) {
        IlnkApiMgr.YUV4202RGB565(btYUV, btRGB, nW, nH);
    }

    /**
     * Both adapters share the check, menu, long-click, group and scroll listeners, so each handler
     * branches on cataIsVid; only the video adapter gets the video-click listener and only the
     * photo adapter the photo-click one.
     */
    private void initExpListView() {
        vAdapter = new VideoPlayBackAdapter(this, 1, vGrpList);
        vAdapter.setVideoListener(this);
        vAdapter.setOnCheckListener(this);
        vAdapter.setOnMenuClickListener(this);
        vAdapter.setItemLongClickListener(this);
        vAdapter.setEditMode(false);
        listVideo.setAdapter(vAdapter);
        listVideo.setOnGroupClickListener(this);
        listVideo.setOnGroupCollapseListener(this);
        listVideo.setOnGroupExpandListener(this);
        listVideo.setOnScrollListener(this);

        pAdapter = new VideoPlayBackAdapter(this, 0, pGrpList);
        pAdapter.setPhotoListener(this);
        pAdapter.setOnCheckListener(this);
        pAdapter.setOnMenuClickListener(this);
        pAdapter.setItemLongClickListener(this);
        pAdapter.setEditMode(false);
        listPhoto.setAdapter(pAdapter);
        listPhoto.setOnGroupClickListener(this);
        listPhoto.setOnGroupCollapseListener(this);
        listPhoto.setOnGroupExpandListener(this);
        listPhoto.setOnScrollListener(this);
    }

    /**
     * Made once because GLSurfaceView.setRenderer may only be called once per view.
     */
    protected void initRender() {
        if (myRender == null) {
            myRender = new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }

    /**
     * Starts playing crntPlayItem in the small window. The name's second '_' field is read as
     * epoch seconds and shown as the first time stamp; a name without it makes the split index
     * throw. isPlaying is set through resetPlayStatus before the start command goes out, so frames
     * arriving right after it pass the isPlaying checks.
     */
    private void playStart() {
        if (crntPlayItem != null) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer
                    + ",video:" + crntPlayItem.getRec_name());
            String crntTime = crntPlayItem.getRec_name();
            String[] str = crntTime.split("_");
            String frameTime = str[1].trim();
            Long fTime = StringUtils.toLong(frameTime);
            String forMatTime = DateUtil.getCommTimeStr3(fTime * 1000L);
            tvVidFrmTime.setText(forMatTime);

            // -1 forces the first H.26x frame to rebuild the decoder with the item's rotation.
            presRotate = -1;
            playRatio = 0;
            playStartTime = (int) crntPlayItem.getVideoCreateTime();
            playDuration = crntPlayItem.getVideoPlayTime();
            playCrntTime = 0;
            playWinShow(true, false);
            resetPlayStatus(true, null);
            loadProgrossShow(true);
            cmdPlayCtrl(0, 0);
        }
    }

    /**
     * Sends the stop command only while a video is playing in the video list, but always releases
     * the hardware decoder, which also zeroes the frame counters.
     */
    private void playStop() {
        if ((crntPlayItem != null) && (crntStatus != 0) && cataIsVid) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("stop video on " + playVideoIdx
                    + ",video:" + crntPlayItem.getRec_name());
            cmdPlayCtrl(0, 1);
            resetPlayStatus(false, getString(R.string.str_finish));
        } else {
            LogUtils.log("crntVideo is null, playVideoIdx=" + playVideoIdx);
        }

        stopHwDec();
    }

    /**
     * Acts only on events whose file name matches crntPlayItem, ignoring case. Event 0 and a
     * non-negative event 2 store the stream handle (carried in the offset) and channel on the
     * item, which onYuvGet then matches against incoming frames. A negative offset on event 2
     * marks the start as failed.
     */
    private void playEventPrc(String did, int sit, int localPlyInf, FileTransferBean filetf) {
        LogUtils.log("event localPlyInf=" + localPlyInf
                + ",eFile=" + ((filetf != null) ? filetf.getFilename() : "null")
                + ",cFile=" + ((crntPlayItem != null) ? crntPlayItem.getRec_name() : "null"));
        if ((filetf != null)
                && (crntPlayItem != null)
                && filetf.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())) {
            switch (localPlyInf) {
                case 0:
                    LogUtils.log("event localPlyInf=" + localPlyInf
                            + ",eFile=" + ((filetf != null) ? filetf.getFilename() : "null")
                            + ",cFile=" + ((crntPlayItem != null) ? crntPlayItem.getRec_name() : "null"));
                    crntPlayItem.setStream(filetf.getOffset());
                    crntPlayItem.setSit(sit);
                    break;
                // End of the file: stop first, then post MSG_VIDEOEND to the handler.
                case 1:
                    LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + vidFrameNo);
                    playStop();
                    mHandler.sendEmptyMessage(MSG_VIDEOEND);
                    break;
                case 2:
                    LogUtils.log("VideoData: event did=" + did + ",sit=" + sit
                            + ",plyInfType=" + localPlyInf
                            + ",ft=" + filetf.toString());
                    int nSzOfLocalPly = filetf.getOffset();
                    if (nSzOfLocalPly >= 0) {
                        crntPlayItem.setStream(nSzOfLocalPly);
                        crntPlayItem.setSit(sit);
                    } else {
                        resetPlayStatus(false, getString(R.string.tips_playback_failed));
                    }
                    break;
            }
        }
    }

    /**
     * Window size is 160 x 120 pixels, doubled to 320 x 240 when the screen is at least 1080
     * pixels wide; for a 1080-wide screen it is 320 x 240, aligned to the end with a 10 dp top and
     * end margin.
     */
    private void playWinInit() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenW = metric.widthPixels;
        int screenH = metric.heightPixels;
        LogUtils.log("playRatio=" + playRatio + ",screenW=" + screenW + ",screenH=" + screenH);
        int layWidth = 160;
        int layHeight = 120;
        if (screenW >= 1080) {
            layWidth *= 2;
            layHeight *= 2;
        }
        int minMargin = 10;
        int dpMinMargin = dp2px(minMargin);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layWidth, layHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(0, dpMinMargin, dpMinMargin, 0);
        rlPlaybackWin.setLayoutParams(params);
    }

    /**
     * Hiding also stops playback. Showing picks the GL surface for video or the image view for
     * JPEG; setZOrderMediaOverlay keeps the GL surface drawn above the window content, and the
     * time label is raised over both.
     */
    private void playWinShow(boolean bShow, boolean bJpg) {
        LogUtils.log("bShow=" + bShow + ",bJpg=" + bJpg);
        if (!bShow) {
            playStop();
            rlPlaybackWin.setVisibility(View.GONE);
        } else {
            rlPlaybackWin.setVisibility(View.VISIBLE);
            if (!bJpg) {
                glsVideo.setVisibility(View.VISIBLE);
                ImgPhoto.setVisibility(View.GONE);
                glsVideo.setZOrderMediaOverlay(true);
            } else {
                glsVideo.setVisibility(View.GONE);
                ImgPhoto.setVisibility(View.VISIBLE);
            }
            tvVidFrmTime.bringToFront();
        }
    }

    /**
     * Back closes the play window first, then leaves batch mode, and only then stops playback and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
            playWinShow(false, true);
            LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + 0
                    + ",mPageSize=" + mPageSize + ",mPrompts=" + mPrompts);
            keyBackCnt = 0;
            return;
        } else if (bMulti) {
            keyBackCnt = 0;
            bMulti = !bMulti;
            multiOprShow(bMulti);
            return;
        } else {
            playStop();

            if (!isFinishing())
                finish();
        }

        if ((keyBackCnt > 1) && !cataIsVid) {
            if (!isFinishing())
                finish();
        }

        LogUtils.log("return----------------------->");
        super.onBackPressed();
    }

    /**
     * Same order as onBackPressed; a repeat count of 0 means a held key is acted on once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
                playWinShow(false, false);
                keyBackCnt = 0;
                LogUtils.log("return----------------------->"
                        + "rlPlaybackWin.getVisibility()=" + rlPlaybackWin.getVisibility());
                return false;
            }

            if (bMulti) {
                bMulti = !bMulti;
                keyBackCnt = 0;
                multiOprShow(bMulti);
                return false;
            } else {
                playStop();
                if (!isFinishing())
                    finish();
            }

            LogUtils.log("return----------------------->"
                    + "rlPlaybackWin.getVisibility()=" + rlPlaybackWin.getVisibility());
            if ((keyBackCnt > 1) && !cataIsVid) {
                if (!isFinishing())
                    finish();
            }
            return true;
        }

        LogUtils.log("return----------------------->");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The hex codes equal 32, 1005, 1006, 1008, 1111 and 2222, so pending refresh, delete,
        // transfer, playback, frame and end messages are dropped before the screen goes.
        mHandler.removeMessages(0x20);
        mHandler.removeMessages(0x000003ED);
        mHandler.removeMessages(0x000003EE);
        mHandler.removeMessages(0x000003F0);
        mHandler.removeMessages(0x00000457);
        mHandler.removeMessages(0x000008AE);
        playStop();
        // Turns local audio off on the service's own p2p ID with channel 0xFF.
        cmdLocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if (myRender != null)
            myRender = null;
    }

    private void cmdLocalAudioOnOff(int nAudioOn) {
        IntegerBean bean = new IntegerBean();
        bean.setValue(nAudioOn);
        IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(), 0xFF, IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET,
                bean);
    }

    /**
     * Edit mode is set on both adapters so it carries over when the list is switched. In the video
     * list the list area is also laid out below the batch bar with a BELOW rule; in both lists
     * entering batch mode closes the play window.
     */
    private void multiOprShow(boolean bShow) {
        LogUtils.log("rlBottom--->set------");
        pAdapter.setEditMode(bShow);
        vAdapter.setEditMode(bShow);
        if (!cataIsVid) {
            List<PlayBackFileBean> pDatas = pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if (bShow) {
                ivVchk.setVisibility(View.VISIBLE);
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
            } else {
                ivVchk.setVisibility(View.GONE);
                dataLlOpr.setVisibility(View.GONE);
            }
        } else {
            vAdapter.notifyDataSetChanged();
            List<PlayBackFileBean> vDatas = vAdapter.getSelectedDatas();
            if (bShow) {
                ivVchk.setVisibility(View.VISIBLE);
                if (vDatas != null && vDatas.size() > 0) {
                    LogUtils.log("rlBottom--->set visible");
                }
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
                dataLlOpr.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVListWin.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.layout_batch_data);
                rlVListWin.setLayoutParams(params);
            } else {
                ivVchk.setVisibility(View.GONE);
                dataLlOpr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onClickView(View v) {
        if (mVibrator != null) {
            // Pattern {0, 100, 0}: no delay, 100 ms of vibration, and a repeat index of -1 so it
            // plays once.
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ic_multi:
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            case R.id.data_iv_playstop:
                playCtrl();
                break;
            case R.id.tv_bottom_status:
                String txt = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->" + txt);
                // The transfer screen opens only when the status text shows a transfer message,
                // matched against those string resources.
                if (txt.contains(getString(R.string.file_updown)) ||
                        txt.contains(getString(R.string.tips_downloading)) ||
                        txt.endsWith(getString(R.string.file_updown_timeout)) ||
                        txt.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->" + txt + "-->toUpDownAct");
                    if (cataIsVid) {
                        toUpDownAct(2, "/", "video", null);
                    } else {
                        toUpDownAct(2, "/", "photo", null);
                    }
                }
                break;
            case R.id.data_fl_del:
                itemsDel();
                break;
            case R.id.data_fl_dwn:
                itemsDwn();
                break;
            case R.id.data_fl_ply:
                itemsPly();
                break;
            case R.id.data_fl_shr:
                itemsShare();
                break;

            // Both lists use vGrpIdx, the group onScroll last put in the pinned header.
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                if (cataIsVid) {
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
                    if (!vGrpExpand) {
                        listVideo.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                } else {
                    if (!vGrpExpand) {
                        listPhoto.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;

            // The peer tab picks videos and the local tab picks photos. Peer: cataIsVid true,
            // toggleLocation(false) enables download and disables share and play. Local: cataIsVid
            // false, toggleLocation(true) enables share and play and disables download.
            case R.id.data_ll_peer:
            case R.id.data_tv_peer:
                cataIsVid = true;
                toggleLocation(!cataIsVid);
                break;
            case R.id.data_ll_local:
            case R.id.data_tv_local:
                cataIsVid = false;
                toggleLocation(!cataIsVid);
                break;
            case R.id.batchdev_chk_all:
                chkAllDatas();
                break;
        }
    }

    /**
     * The CheckBox has already changed when this runs, so isChecked() is the state to apply to
     * every group of the current list.
     */
    private void chkAllDatas() {
        LogUtils.log("chkAll.isChecked()=" + chkAll.isChecked());
        if (chkAll.isChecked()) {
            if (cataIsVid) {
                if (vGrpList != null) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        vAdapter.getGroup(i).selectAll();
                    }
                }
                vAdapter.notifyDataSetChanged();
            } else {
                if (pGrpList != null) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        pAdapter.getGroup(i).selectAll();
                    }
                }
                pAdapter.notifyDataSetChanged();
            }
        } else {
            if (cataIsVid) {
                if (vGrpList != null) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        vAdapter.getGroup(i).deselectAll();
                    }
                }
                vAdapter.notifyDataSetChanged();
            } else {
                if (pGrpList != null) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        pAdapter.getGroup(i).deselectAll();
                    }
                }
                pAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flips the pinned header's check and selects or clears every item in group vGrpIdx of the
     * current list, then re-shows the batch bar.
     */
    private void vhdCheck(){
        if (ivVchk.isSelected()) {
            ivVchk.setSelected(false);
            if (cataIsVid) {
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());

        } else {
            ivVchk.setSelected(true);
            if (cataIsVid) {
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());

        }
        multiOprShow(true);
    }

    /**
     * Stops playback and switches list; with cataToggleFinished true it reloads at once.
     */
    private void toggleCata(boolean bVid) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        playStop();
        cataIsVid = bVid;
        if (!cataToggleFinished) {
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000L) {
                @Override
                public void onTimeOut() {
                    // 超时
                    mHandler.sendEmptyMessage(44444);
                }
            }, null);
        } else {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
            rlToggleCata(cataIsVid);
        }
    }

    /**
     * Sets the enabled state and icons of the batch buttons and the tab colours for the chosen
     * side, then reloads the current list.
     */
    private void toggleLocation(boolean bLocal) {
        if (bLocal) {
            flShare.setEnabled(true);
            ivShare.setImageResource(R.mipmap.home_icon_option6);
            flPlay.setEnabled(true);
            ivPlay.setImageResource(R.mipmap.home_icon_option4);
            flDown.setEnabled(false);
            ivDown.setImageResource(R.mipmap.home_icon_option5_un);
            dataTvLocal.setTextColor(this.getResources().getColor(R.color.text_black_light));
            dataTvPeer.setTextColor(this.getResources().getColor(R.color.text_hint));

            dataIvLocal.setBackgroundColor(this.getResources().getColor(R.color.text_black_light));
            dataIvPeer.setBackgroundColor(this.getResources().getColor(R.color.transparent));

        } else {
            flShare.setEnabled(false);
            ivShare.setImageResource(R.mipmap.home_icon_option6_un);
            flDown.setEnabled(true);
            ivDown.setImageResource(R.mipmap.home_icon_option5);
            if (cataIsVid) {
                flPlay.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.home_icon_option4_un);
            } else {
                flPlay.setEnabled(true);
                ivPlay.setImageResource(R.mipmap.home_icon_option4);
            }

            dataTvLocal.setTextColor(this.getResources().getColor(R.color.text_hint));
            dataTvPeer.setTextColor(this.getResources().getColor(R.color.text_black_light));

            dataIvLocal.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            dataIvPeer.setBackgroundColor(this.getResources().getColor(R.color.text_black_light));
        }
        rlToggleCata(cataIsVid);
    }

    /**
     * bPeer true shows the video list. Paging is reset, the play window is hidden (which stops
     * playback), play state is cleared and a new load starts.
     */
    private void rlToggleCata(boolean bPeer) {
        pageIndex = 0;
        pageCount = 0;

        if (bPeer) {
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        } else {
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }

        playWinShow(false, false);
        resetAllStatus();
        refreshData();
    }

    /**
     * Clears play state and isGetting, so the next refreshData call starts a load even while one
     * is under way.
     */
    private void resetAllStatus() {
        playRatio = 0;
        isFirstShow = true;
        bDisplayFinished = true;
        presRotate = -1;
        crntStatus = 0;
        crntPlayItem = null;
        isPlaying = false;
        playDuration = 0;
        playPhotoIdx = -1;
        playStartTime = 0;
        isGetting = false;
    }

    /**
     * Formats tSize bytes as decimal megabytes with three decimals. Example: 2,345,678 gives szF 2
     * and szX (2,345,678 − 2,000,000) / 1000 = 345, so "2.345MB"; 1,005,000 gives szX 5, padded to
     * "1.005MB". tSize 0 gives the finished text, and a non-zero fSize adds the downloading
     * prefix.
     */
    private String getStrOfData(int fSize, int tSize) {
        int szF = tSize / 1000000;
        int szX = (tSize - 1000000 * szF) / 1000;
        // thousandths of a MB, padded to three digits
        String szXStr = (szX >= 0 && szX < 10) ? "00" + szX : ((szX >= 0 && szX < 100) ? "0" + szX : "" + szX);
        String szStr;
        if (tSize == 0) {
            szStr = getString(R.string.file_download_finish);
        } else if (fSize == 0) {
            szStr = szF + "." + szXStr + "MB";
        } else {
            szStr = getString(R.string.tips_downloading) + szF + "." + szXStr + "MB";
        }

        return szStr;
    }

    /**
     * Runs on the Timer thread, so it only posts to mHandler.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(121212);
        }
    }

    /**
     * Builds "device ID + status text". A normal status goes to the frame label in white and to
     * the bottom bar; otherwise playback of a device-side item stops, the frame label turns red
     * and the bottom bar gets infType 1.
     */
    @Override
    protected void onP2PStatusChanged(IlnkDevice oldDevice) {
        int nStatus = oldDevice.getStatus();

        MessageUtils msgUtils = new MessageUtils(getApplicationContext(), nStatus);
        boolean isNormal = msgUtils.getNormal();
        String statusStr = oldDevice.getDevId() + msgUtils.getMsgDesc();
        if (isNormal) {
            tvVidFrmTime.setTextColor(getResources().getColor(R.color.white));
            tvVidFrmTime.setText(statusStr);
            updateBottomStatus(0, statusStr);
        } else {
            if (crntPlayItem != null && crntPlayItem.isOnPeer()) {
                playStop();
                tvVidFrmTime.setTextColor(getResources().getColor(R.color.red));
                tvVidFrmTime.setText(statusStr);
            }
            updateBottomStatus(1, statusStr);
        }
        LogUtils.log("----------------->" + statusStr);
    }

    /**
     * A device that just authenticated can answer list requests, so the lists are reloaded.
     */
    @Override
    protected void onP2PUserAuthencaed(IlnkDevice oldDevice) {
        refreshData();
        //Hide the status bar
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Only category 1 from mPppNotify is handled.
     */
    @Override
    protected void onP2PNotify(IlnkDevice oldDevice) {
        if (oldDevice != null && mPppNotify != null) {
            LogUtils.log("cata=" + mPppNotify.getnCata() + ",type=" + mPppNotify.getnType() + "," + oldDevice.toString());
            switch (mPppNotify.getnCata()) {
                case 1:
                    p2pNotifyStatus(oldDevice);
                    break;
            }
        }
    }

    /**
     * Type 0 is SD status, 3 recording, 4 a new photo and 5 a new video; others are ignored.
     */
    private void p2pNotifyStatus(IlnkDevice oldDevice) {
        switch (mPppNotify.getnType()) {
            case 0:
                p2pNotifySdStatus(oldDevice);
                break;
            case 3:
                p2pNotifySdRecording(oldDevice);
                break;
            case 4:
                p2pNotifyDataUpdate(oldDevice, false);
                break;
            case 5:
                p2pNotifyDataUpdate(oldDevice, true);
                break;
            default:
                break;
        }
    }

    /**
     * Only devices in mDevLst count; the saved-file message goes to the bottom bar and the lists
     * reload.
     */
    private void p2pNotifyDataUpdate(IlnkDevice device, boolean isVideo) {
        if (device == null)
            return;
        boolean isHasLabel = false;
        for (IlnkDevice label : mDevLst) {
            if (IlnkUtils.isSameId(device.getDevId(), label.getDevId())) {
                isHasLabel = true;
                break;
            }
        }
        if (isHasLabel == true) {
            int res = isVideo ? R.string.ft_tips_vid_saved : R.string.ft_tips_pic_saved;
            String msg = device.getDevId() + " " + getString(res);
            updateBottomStatus(0, msg);
            refreshData();
        }
    }

    /**
     * Status 7 is set on both the notifying device and its mDevLst entry, which chkDevBusy reads.
     */
    private void p2pNotifySdRecording(IlnkDevice oldDevice) {
        if (oldDevice == null)
            return;
        boolean isHasKey = false;
        for (IlnkDevice tab : mDevLst) {
            if (IlnkUtils.isSameId(oldDevice.getDevId(), tab.getDevId())) {
                // 7: SD card is recording
                oldDevice.setSdStatus(7);
                tab.setSdStatus(7);
                isHasKey = true;
                break;
            }
        }
        if (isHasKey == true) {
            // 1 + random * 3 lies in [1, 4), so total is 1, 2 or 3 and the suffix is "..", "..."
            // or "...."; index 0 is never picked.
            int total = (int) (1 + Math.random() * 3);
            String[] poits = new String[]{".", "..", "...", "...."};
            String msg = oldDevice.getDevId() + " " + getString(R.string.sd_status_recording) + poits[total];
            updateBottomStatus(0, msg);
        }
    }

    /**
     * Turns one transfer event into a status-bar line. Event 1 adds the file size to preTotalDown,
     * 2 shows time and progress, 5 and 7 list waiting or unfinished files, and 6 marks a finished
     * download, starts the status timer and rescans the local folder of the current list so the
     * new file appears. Event 9 returns before the status bar is touched, and unknown types show
     * their number.
     */
    @Override
    protected void onP2PFileTrans(IlnkDevice oldDevice, Object param, int eventType) {
        String msg = null;
        long presTime = 0;
        long nowTime = 0;
        FileTransferBean ft = null;
        switch (eventType) {
            case 1: {
                ft = (FileTransferBean) param;
                preTotalDown += ft.getOffset();
                msg = getString(R.string.down_start) + ft.getFilename() + ",size=" + ft.getOffset();
            }
            break;
            case 2: {
                ft = (FileTransferBean) param;
                nowShow = nowTime = SystemClock.elapsedRealtime();
                presTime = presShow;
                if (0 == presTime) {
                    presShow = presTime = nowShow;
                }
                // Prefixes the progress with the file's time in brackets, or nothing when the name
                // cannot be parsed.
                String dstTime = getTime(ft.getFilename());
                msg = dstTime + getStrOfData(1, ft.getOffset());
            }
            break;
            case 3: {
                ft = (FileTransferBean) param;
                msg = "upload start:" + ft.getFilename() + "/" + ft.getOffset();
            }
            break;
            case 4: {
                ft = (FileTransferBean) param;
                msg = "uploading:" + ft.getFilename() + "/" + ft.getOffset();
            }
            break;
            case 5: {
                ArrayList<FileTransWithDstBean> arrFinsh = (ArrayList<FileTransWithDstBean>) param;
                msg = getString(R.string.file_download_wait) + arrFinsh.size() + ":\n";
                for (FileTransWithDstBean finsh : arrFinsh) {
                    msg = msg + finsh.getSrcName() + "\n";
                }
            }
            break;
            case 6: {
                msg = "";
                if (null != param) {
                    ft = (FileTransferBean) param;
                    msg += ft.getFilename();
                }
                msg += getString(R.string.file_download_finish);
                ddOverNmb++;
                initStatusBarTimer();
                if (cataIsVid)
                    getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                else
                    getLocalPhotoList(new SdRecfileSearchBean(pageIndex, pageSize));
            }
            break;
            case 7: {
                ArrayList<FileTransWithDstBean> arrFinsh = (ArrayList<FileTransWithDstBean>) param;
                msg = "upload unfilisned " + arrFinsh.size() + ":\n";
                for (FileTransWithDstBean finsh : arrFinsh) {
                    msg = msg + finsh.getSrcName() + "\n";
                }
            }
            break;
            case 8: {
                msg = "upload over";
            }
            break;
            case 9: {
                FileTransProgBean rspInf = (FileTransProgBean) param;
                rspInf.getfDownWaitList().size();
                rspInf.getfTransDownList().size();
                rspInf.getfDownReq();
                rspInf.getfDownOK();
                rspInf.getfDownRsp();
                rspInf.getfDownTotal();

                rspInf.getfUpWaitList().size();
                rspInf.getfTransUpList().size();
                rspInf.getfUpReq();
                rspInf.getfUpOK();
                rspInf.getfUpRsp();
                rspInf.getfUpTotal();
                return;
            }
            default:
                msg = "EventTypeFileTransEx = " + eventType;
                break;
        }
        LogUtils.log(msg + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
        updateBottomStatus(0, msg);
    }

    /**
     * Reads the second '_' field as epoch seconds and moves it back 8 hours (3600 * 8 = 28,800 s)
     * before formatting; any parse failure returns "".
     */
    private String getTime(String dstTime) {
        try {
            String name = dstTime.split("_")[1].trim();
            String timeStr = DateUtil.getTimeStr((StringUtils.toLong(name) - 3600 * 8) * 1000);
            return "[" + timeStr + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * First tick has no delay, then one every 3,000 ms; while a timer exists further calls do
     * nothing.
     */
    private void initStatusBarTimer() {
        if (null == statusBarTimer) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3000);
        }
    }

    /**
     * Cancelling, purging and clearing the field lets initStatusBarTimer build a fresh timer next
     * time.
     */
    private void deInitStatusBarTimer() {
        if (null != statusBarTimer) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    /**
     * These callbacks run on library threads; they change the lists only under IlnkRecLstHandle or
     * IlnkPicLstHandle and pass view work to mHandler.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new BaseMultiDevP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, sit, cmdType, cmdRet);
                LogUtils.log("" + did + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                // These two command types ask for a list refresh.
                if (cmdType == 8453
                        || cmdType == 8457) {
                    mHandler.sendEmptyMessage(32);
                }
            }

            @Override
            public void CB_DevSdIdxFileDelAck(String did, int sit, int cmdType, int cmdRet, FileTransferBean fileBean) {
                super.CB_DevSdIdxFileDelAck(did, sit, cmdType, cmdRet, fileBean);
                LogUtils.log("did=" + did + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + fileBean.getFilename());
                // Deletes of these command types are counted and reported to the handler with the
                // file name; if buildDevice returns null nothing is posted.
                if (cmdType == 8459 || cmdType == 8460) {
                    ddOverNmb++;
                    Message message = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                    if (null != tmpdevice) {
                        tmpdevice.setDevId(did);
                        data.putParcelable("dev", tmpdevice);
                        data.putParcelable("data", fileBean);
                        data.putInt("cmdRet", cmdRet);
                        message.setData(data);
                        message.what = 1005;
                        message.sendToTarget();
                    }
                }
            }

            // Each device's page is added to ovDataList, skipping names already present for the
            // same side. The paging fields are overwritten by whichever device replied last.
            @Override
            public void CB_SdRecFileListEx(String _didStr, int gwChannID, List<FileTransferBean> listItems, int ttPage, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(_didStr, gwChannID, listItems, ttPage, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + _didStr + ", gwChannel=" + gwChannID + ",  nPageCount=" + ttPage + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean item : listItems) {
                        listKickRepeatAdd(ovDataList, _didStr, gwChannID, true, item.getFilename(), item.getOffset(), null);
                    }
                    pageCount = ttPage;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(32);
            }

            // Same as the recording reply but into opDataList under the photo lock.
            @Override
            public void CB_SdPicFileListEx(String _didStr, int gwChannID, List<FileTransferBean> arrAllPicFiles, int ttPage, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(_didStr, gwChannID, arrAllPicFiles, ttPage, nPageIndex, nCount, nTotalCount);
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean item : arrAllPicFiles) {
                        LogUtils.log("" + item.toString());
                        listKickRepeatAdd(opDataList, _didStr, gwChannID, true, item.getFilename(), item.getOffset(), null);
                    }
                    pageCount = ttPage;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_Snapshot(String did, int sit, byte[] rgb565, int picLen) {
                super.CB_Snapshot(did, sit, rgb565, picLen);
                LogUtils.log("get Pic len=" + picLen);
                // Accepts a snapshot only when none is waiting and it is under 131,072 bytes (128
                // x 1024), the size of snapshotBuf.
                if (!bPicShowing && (null != rgb565) && (rgb565.length < 131072)) {
                    bPicShowing = true;
                    System.arraycopy(rgb565, 0, snapshotBuf, 0, rgb565.length);
                    snapshotLen = rgb565.length;
                    mHandler.sendEmptyMessage(55555);
                }
            }


            @Override
            public void CB_LocalPlayYuv(String _didStr, int sit, int aviHandle, byte[] rgb565, int yuvSize, int time, int seq, int width, int height) {
                super.CB_LocalPlayYuv(_didStr, sit, aviHandle, rgb565, yuvSize, time, seq, width, height);
                LogUtils.log("did=" + _didStr + ", sit=" + sit + ", aviHandle=" + aviHandle + ",yuvSize=" + yuvSize + ", time=" + time + ", seq=" + seq + ", width=" + width + ", height=" + height);
                // Frames are dropped once the activity is finishing.
                if (isFinishing())
                    return;
                onYuvGet(_didStr, sit, aviHandle, rgb565, width, height, yuvSize, time);
            }

            // A change of the item's rotation stops the decoder so startHwDec builds a new one.
            // The frame is copied into a fresh array of exactly nDateLen bytes before it is
            // queued.
            @Override
            public void CB_LocalPlayH264(String _didStr, int sit, int nHandle, byte[] byVideoData, int nDateLen, int time, int type, int frameNo) {
                super.CB_LocalPlayH264(_didStr, sit, nHandle, byVideoData, nDateLen, time, type, frameNo);
                if (null != crntPlayItem && isPlaying == true) {
                    int curntRotate = crntPlayItem.getRotate();
                    if (presRotate != curntRotate) {
                        presRotate = curntRotate;
                        stopHwDec();
                    }
                    startHwDec(_didStr, sit, nHandle, curntRotate);
                    byte[] data = new byte[nDateLen];
                    System.arraycopy(byVideoData, 0, data, 0, nDateLen);
                    putH26xData2AvcDec(data, type, nDateLen, time);
                }
            }

            // Same decoding path as the local H.264 callback, for frames streamed from the device.
            @Override
            public void CB_PeerPlayH264(String _didStr, int sit, int nHandle, byte[] byVideoData, int nDateLen, int time, int type, int frameNo) {
                super.CB_PeerPlayH264(_didStr, sit, nHandle, byVideoData, nDateLen, time, type, frameNo);
                LogUtils.log("VideoData: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",frameLen=" + nDateLen
                        + ", time=" + time + ", frameType=" + type + ", frameNo=" + frameNo);
                if (null != crntPlayItem && isPlaying == true) {
                    int curntRotate = crntPlayItem.getRotate();
                    if (presRotate != curntRotate) {
                        presRotate = curntRotate;
                        stopHwDec();
                    }
                    startHwDec(_didStr, sit, nHandle, curntRotate);
                    byte[] data = new byte[nDateLen];
                    System.arraycopy(byVideoData, 0, data, 0, nDateLen);
                    putH26xData2AvcDec(data, type, nDateLen, time);
                }
            }

            // Goes to onYuvGet without the finishing check the local YUV callback makes.
            @Override
            public void CB_PeerPlayYuv(String _didStr, int sit, int aviHandle, byte[] rgb565, int yuvSize, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(_didStr, sit, aviHandle, rgb565, yuvSize, time, seq, width, height);
                onYuvGet(_didStr, sit, aviHandle, rgb565, width, height, yuvSize, time);
            }

            @Override
            public void CB_LocalPlayMjpg(String _didStr, int sit, int nHandle, byte[] byJPEGData, int nDateLen, int nTime, int frameNo) {
                super.CB_LocalPlayMjpg(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
                LogUtils.log("LocalMjpg: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",dateLen=" + nDateLen + ", time=" + nTime);
                onMjpgGet(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
            }

            @Override
            public void CB_PeerPlayMjpg(String _didStr, int sit, int nHandle, byte[] byJPEGData, int nDateLen, int nTime, int frameNo) {
                super.CB_PeerPlayMjpg(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
                LogUtils.log("PeerMjpg: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",dateLen=" + nDateLen + ", time=" + nTime);
                onMjpgGet(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
            }

            // The start result is put in the offset field and sent as event 2, which playEventPrc
            // reads as the stream handle, or as a failure when negative.
            @Override
            public void CB_PlaybackStartAck(String _didStr, int sit, int cmdRet, FileTransferBean curItem) {
                super.CB_PlaybackStartAck(_didStr, sit, cmdRet, curItem);
                curItem.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + _didStr + ",localPlyInf=[" + 2 + "],cmdRet=" + cmdRet + ",ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                data.putInt("cmdRet", 2);
                data.putInt("sit", sit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            // Sent as event 1, which stops playback and hides the window.
            @Override
            public void CB_PlaybackEndAck(String _didStr, int nSit, int cmdRet, FileTransferBean curItem) {
                super.CB_PlaybackEndAck(_didStr, nSit, cmdRet, curItem);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + _didStr + ",localPlyInf=[" + 1 + "],cmdRet=" + cmdRet + ",ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                data.putInt("cmdRet", 1);
                data.putInt("sit", nSit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            // Passes the raw event number through as "cmdRet".
            @Override
            public void CB_EvntLocalPlayBack(String _didStr, int sit, int localPlyInf, FileTransferBean curItem) {
                super.CB_EvntLocalPlayBack(_didStr, sit, localPlyInf, curItem);
                LogUtils.log("VideoData: did=" + _didStr + ",sit=[" + sit + ",localPlyInf=[" + localPlyInf + "],ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                data.putInt("cmdRet", localPlyInf);
                data.putInt("sit", sit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            @Override
            public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean curItem) {
                super.CB_FileUpDownMsg(did, sit, eType, curItem);
                LogUtils.log("eType=" + eType + ", fTrans=" + curItem.toString());
                //开启检测线程
                startFileTransMonitorThread();
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                if (null != tmpdevice) {
                    data.putParcelable("dev", tmpdevice);
                    data.putParcelable("data", curItem);
                    data.putInt("eType", eType);
                    message.setData(data);
                    message.what = 1006;
                    message.sendToTarget();
                }
            }

            // For this command type a finished-download event (6) is posted with no file, which
            // onP2PFileTrans shows without a name and then rescans the local folder.
            @Override
            public void CB_FileCtrlAck(String did, int sit, int cmdType, int cmdRet, FileCtrlBean fileCtrlRsp) {
                super.CB_FileCtrlAck(did, sit, cmdType, cmdRet, fileCtrlRsp);
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);
                if (cmdType == 16659) {
                    Message message = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                    if (null != tmpdevice) {
                        tmpdevice.setDevId(did);
                        data.putParcelable("dev", tmpdevice);
                        data.putParcelable("data", null);
                        data.putInt("eType", 6);
                        message.setData(data);
                        message.what = 1006;
                        message.sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Appends one entry unless it is empty or already present. Returns 1 when added and 0
     * otherwise, which the local scans sum into totalLclCount. A duplicate has the same name
     * (ignoring case, stored name trimmed) and the same isOnPeer, so a phone copy and a device
     * copy of one file are both listed. Each call scans the whole list, so adding n entries costs
     * about n² comparisons.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> root,
                                  String did, int gwChannel, boolean isAVIFile,
                                  String loacalFileFullName, int fileSize,
                                  String bgPicFullName) {
        if (fileSize <= 0) {
            return 0;//empty files are not listed
        }

        boolean isRepeatNode = false;
        for (PlayBackFileBean bean : root) {
            if (loacalFileFullName.equalsIgnoreCase(bean.getRec_name().trim())
                    && (isAVIFile == bean.isOnPeer())) {
                isRepeatNode = true;
            }
        }

        if (!isRepeatNode) { //没有重复
            PlayBackFileBean node = new PlayBackFileBean();
            node.setP2pID(did);
            node.setSit(gwChannel);
            node.setOnPeer(isAVIFile);
            node.setRec_name(loacalFileFullName);
            node.setRec_size(fileSize);
            if (null != bgPicFullName) {
                node.setBgPath(bgPicFullName);
            }
            root.add(node);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Starts a full load unless one is marked as running by isGetting.
     */
    private void refreshData() {
        if (!isGetting) {
            isGetting = true;
            getContextDelegate().showLoading();
            startGetFilesThread();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }

    }
    /**
     * Runs on the main thread for MSG_DATA_REFRESH. The target list is not cleared here;
     * listKickRepeatAdd skips entries copied on earlier passes, so only new raw entries are added.
     * The empty view follows the result, then the list is sorted and grouped while the same lock
     * is held.
     */
    private void localRefreshData() {
        int items = 0;
        LogUtils.log("--------------------->");
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean fileItem : ovDataList) {
                    // the 4th "_" field of the name is the record type, kept only if its bit is set in rTypes
                    String[] elmts = fileItem.getRec_name().trim().split("_");
                    int rType = Integer.valueOf(elmts[3]);
                    boolean ifGet = ((rTypes >> rType) & 0x01) == 0x01;
                    if (ifGet) {
                        listKickRepeatAdd(vDataList, fileItem.getP2pID(), fileItem.getSit(), fileItem.isOnPeer(), fileItem.getRec_name(), fileItem.getRec_size(), null);
                    }
                }
                items = vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean fileItem : opDataList) {
                    String[] elmts = fileItem.getRec_name().trim().split("_");
                    int rType = Integer.valueOf(elmts[3]);
                    int ifGet = (rTypes >> rType) & 0x01;
                    LogUtils.log("rTypes=" + rTypes + ",rType=" + rType + ",ifGet=" + ifGet);
                    if (ifGet == 0x01) {
                        listKickRepeatAdd(pDataList, fileItem.getP2pID(), fileItem.getSit(), fileItem.isOnPeer(), fileItem.getRec_name(), fileItem.getRec_size(), fileItem.getBgPath());
                    }
                }
                items = pDataList.size();
            }
        }
        if (items > 0) {
            // Already on the main looper here, so runOnUiThread runs the block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }
        synchronized (cataIsVid ? IlnkRecLstHandle : IlnkPicLstHandle) {
            updateVPlistUI();
        }
        isGetting = false;

    }

    /**
     * When the screen serves exactly one device and it is offline, the empty text says
     * disconnected instead of "no videos" or "no photos".
     */
    private void showEmpty(boolean bIfShow) {
        if (bIfShow) {
            llEmpty.setVisibility(View.VISIBLE);
            if (cataIsVid) {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_video));
                if (mDevLst.size() == 1) {
                    if (false == mDevLst.get(0).isOnline()) {
                        tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                    }
                }
            } else {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_photo));
                if (mDevLst.size() == 1) {
                    if (false == mDevLst.get(0).isOnline()) {
                        tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                    }
                }
            }
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the current list by sortBy, rebuilds the groups, then on the UI thread redraws,
     * expands only the current group (0 when none is set) and shows the local count. Modes 0 and 1
     * order by create time, newest or oldest first; 2 and the default put the largest offset
     * first, 3 the smallest.
     */
    private void updateVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 3:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t1.getFiletrans().getOffset() - t2.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 0:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t2.getVideoCreateTime() - t1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t1.getVideoCreateTime() - t2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
            }

            // getGrpListExt keeps the sorted order inside each group and orders groups by their
            // first member.
            getGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vAdapter.notifyDataSetChanged();
                    final int count = vAdapter.getGroupCount();
                    if (count > 0) {
                        if (vCrntGrpIdx < 0) {
                            vCrntGrpIdx = 0;
                        }
                        listVideo.expandGroup(vCrntGrpIdx);
                        for (int j = 0; j < count; j++) {
                            if (j == vCrntGrpIdx) {
                            } else {
                                listVideo.collapseGroup(j);
                            }
                        }
                    }
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        } else {//pDataList
            switch (sortBy) {
                case 3:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t1.getFiletrans().getOffset() - t2.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 0:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t2.getVideoCreateTime() - t1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t1.getVideoCreateTime() - t2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pAdapter.notifyDataSetChanged();
                    final int count = pAdapter.getGroupCount();
                    if (count > 0) {
                        if (pCrntGrpIdx < 0) {
                            pCrntGrpIdx = 0;
                        }
                        listPhoto.expandGroup(pCrntGrpIdx);
                        for (int j = 0; j < count; j++) {
                            if (j == pCrntGrpIdx) {
                            } else {
                                listPhoto.collapseGroup(j);
                            }
                        }
                    }
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        }
    }


    /**
     * Returns the position of vFile in the current list, matching name ignoring case and the same
     * isOnPeer, or -1 when it is null or absent.
     */
    private int getCrntIdx(PlayBackFileBean vFile) {
        int i = 0;
        if (cataIsVid) {
            for (PlayBackFileBean s : vDataList) {
                if (null != vFile) {
                    if (vFile.getRec_name().equalsIgnoreCase(s.getRec_name()) && vFile.isOnPeer() == s.isOnPeer()) {
                        return i;
                    } else {
                        i++;
                    }
                } else {
                    break;
                }
            }
            return -1;
        } else {
            for (PlayBackFileBean s : pDataList) {
                if (null != vFile) {
                    if (vFile.getRec_name().equalsIgnoreCase(s.getRec_name()) && vFile.isOnPeer() == s.isOnPeer()) {
                        return i;
                    } else {
                        i++;
                    }
                } else {
                    break;
                }
            }
            return -1;
        }

    }

    /**
     * Shows the item at crntVideoIdx or crntPhotoIdx. A video must lie inside vDataList; its
     * selection mark moves to it and playStart runs. A phone photo is decoded from its file, and a
     * device photo is requested with a capture command.
     */
    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            if (vDataList == null || vDataList.size() == 0) {
                String mst = "null", mst1 = "";
                if (vDataList == null) {
                    mst = "null";
                } else {
                    mst1 = "" + vDataList.size();
                    mst = mst1;
                }
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + mst);
                updateVPlistUI();
                return;
            }

            if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
                return;
            } else {
                LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
            }

            for (PlayBackFileBean s : vDataList) {
                s.setSelected(false);
            }
            vAdapter.notifyDataSetChanged();

            if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()) {
                LogUtils.log("now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                crntPlayItem = vDataList.get(crntVideoIdx);
                playStart();
                playVideoIdx = crntVideoIdx;
                vDataList.get(crntVideoIdx).setSelected(true);
                LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
            }
        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
                return;
            }
            for (PlayBackFileBean s : pDataList) {
                s.setSelected(false);
            }
            pAdapter.notifyDataSetChanged();
            if (crntPhotoIdx >= 0 && crntPhotoIdx < pDataList.size()) {
                crntPlayItem = pDataList.get(crntPhotoIdx);
                playPhotoIdx = crntPhotoIdx;
                pDataList.get(crntPhotoIdx).setSelected(true);
                isPlaying = true;
                if (!crntPlayItem.isOnPeer()) {
                    showPicData(crntPlayItem);
                } else {
                    cmdGetRmtPic();
                }
            }
            if (!crntPlayItem.isOnPeer()) {
                showPic();
            }
        }
    }

    /**
     * Asks the device for the picture; it returns through CB_Snapshot and 55555 to showRmtPic, and
     * the spinner stays until then.
     */
    private void cmdGetRmtPic() {
        FileTransferBean ftb = null;
        ftb = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_CAPTURE, ftb);
        loadProgrossShow(true);
    }

    /**
     * Loads the phone copy from the device's photo folder (ID without dashes), scales it to 320 x
     * 240 and then rotates it. Example: 1920 x 1080 at 90° gives playRatio 1080 / 1920 = 0.5625,
     * scale 0.167 by 0.222, and a 240 x 320 result.
     */
    private void showPicData(PlayBackFileBean crntPlayItem) {
        String imageSource = IlnkService.getInstance().DevPhotoFolderGet(this.crntPlayItem.getP2pID().replace("-", ""));
        imageSource += "/" + crntPlayItem.getRec_name();
        Bitmap bm = BitmapFactory.decodeFile(imageSource, null);
        if (bm != null) {
            LogUtils.log("dialog pic ok-->");
            int ANGLE = crntPlayItem.getRotate();
            Matrix matrix = new Matrix();
            Bitmap bmNew = null;
            nVideoWidth = bm.getWidth();
            nVideoHeight = bm.getHeight();
            // At 0° or 180° width stays width; at 90° or 270° the sides swap, so the ratio is
            // inverted.
            if (ANGLE == 0 || ANGLE == 180) {
                playRatio = nVideoWidth / (float) nVideoHeight;
            } else {
                playRatio = nVideoHeight / (float) nVideoWidth;
            }
            float scaleWidth = 320 / (float) nVideoWidth;
            float scaleHeight = 240 / (float) nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.postRotate(ANGLE);
            bmNew = Bitmap.createBitmap(bm, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + ImgPhoto.getMeasuredWidth() + "*" + ImgPhoto.getMeasuredHeight() + ",newBmp=" + bmNew.getWidth() + "*" + bmNew.getHeight());
            ImgPhoto.setImageBitmap(bmNew);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
        } else {
            LogUtils.log("dialog pic ok-->failed");
        }
    }

    /**
     * Decodes the first snapshotLen bytes of the snapshot, scales to 320 x 240, rotates by the
     * item's angle and shows it. bPicShowing is cleared whether decoding works or not, so
     * CB_Snapshot accepts the next picture.
     */
    private void showRmtPic(byte[] imgData, PlayBackFileBean crntPlayItem) {
        loadProgrossShow(false);
        Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, snapshotLen);
        if (bm != null) {
            LogUtils.log("dialog pic ok-->" + imgData.length);
            tvVidFrmTime.setText("");
            int ANGLE = crntPlayItem.getRotate();
            nVideoWidth = bm.getWidth();
            nVideoHeight = bm.getHeight();
            LogUtils.log("rotate=" + ANGLE);
            if (ANGLE == 0 || ANGLE == 180) {
                playRatio = nVideoWidth / (float) nVideoHeight;
            } else {
                playRatio = nVideoHeight / (float) nVideoWidth;
            }

            int w = bm.getWidth();
            int h = bm.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = 320 / (float) w;
            float scaleHeight = 240 / (float) h;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(ANGLE);
            Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix,
                    true);
            ImgPhoto.setImageBitmap(newBm);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
            showPic();
            bPicShowing = false;
        } else {
            LogUtils.log("dialog pic failed-->" + snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
        }
    }


    /**
     * Regroups the photo list, finds the group holding crntPlayItem, expands it, scrolls to the
     * item and collapses the rest; with no photos the groups are just cleared.
     */
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");
        isGetting = false;
        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            final int count = pAdapter.getGroupCount();
            if (count > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int j = 0; j < count; j++) {
                    if (j == pCrntGrpIdx) {
                    } else {
                        listPhoto.collapseGroup(j);
                    }
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=null");
            }
        }
        pAdapter.notifyDataSetChanged();
    }


    /**
     * Outside edit mode, expanding another group makes its first member current and collapses
     * every other group, so one group stays open; if that member is not found the indexes stay as
     * they were. In edit mode several groups can be open.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                if (vCrntGrpIdx != groupPosition) {
                    PlayBackFileGroup grp = vGrpList.get(groupPosition);
                    int vIdx = getCrntIdx((PlayBackFileBean) grp.getMemberList().get(0));
                    if (vIdx >= 0) {
                        crntVideoIdx = vIdx;
                        vCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < vGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listVideo.collapseGroup(i);
                    }
                }
            }
        } else {
            if (!pAdapter.isEditMode()) {
                if (pCrntGrpIdx != groupPosition) {
                    PlayBackFileGroup grp = pGrpList.get(groupPosition);
                    int pIdx = getCrntIdx((PlayBackFileBean) grp.getMemberList().get(0));
                    if (pIdx >= 0) {
                        crntPhotoIdx = pIdx;
                        pCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < pGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }
        }
    }

    /**
     * A busy device only triggers a warning; the tap still stops playback, clears state and opens
     * full-screen when the item is in the current list.
     */
    @Override
    public void OnVideoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        int grpPos = grpIdx;
        int childPos = childIdx;
        PlayBackFileBean video = pFItemBean;
        String p2pId = pFItemBean.getP2pID();
        LogUtils.log("Video--did=" + p2pId + ", onChildClick groupPosition=" + grpPos + ",childPosition=" + childPos);
        if (video.isOnPeer() && chkDevBusy(p2pId)) {
            getContextDelegate().showToast(getString(R.string.ft_tips_dev_busy));
        }
        keyBackCnt = 0;
        playStop();
        resetAllStatus();
        PlayBackFileBean tmpOne = vAdapter.getChild(grpPos, childPos);
        crntPlayItem = tmpOne;
        vCrntGrpIdx = grpPos;
        actionPlaySingle(tmpOne);

    }

    /**
     * A device counts as busy when its SD status is 7 or the transfer manager holds active
     * downloads for it; if several devices share the ID, the last one in mDevLst is used.
     */
    private boolean chkDevBusy(String p2pId) {
        boolean isBusy = false;

        IlnkDevice iDev = null;
        for (IlnkDevice iD : mDevLst) {
            if (IlnkUtils.isSameId(p2pId, iD.getDevId())) {
                iDev = iD;
            }
        }

        LogUtils.log("iDev=" + (null != iDev ? iDev.toString() : "null"));
        // SD status 7: the device is busy with a download
        if (null != iDev && iDev.getSdStatus() == 7) {
            isBusy = true;
        } else {
            FileTransProgBean fTrans = IlnkService.gFileTransMgr.getFileTrans(p2pId);

            if (null != fTrans && fTrans.getfTransDownList().size() > 0) {
                isBusy = true;
            }
        }


        return isBusy;
    }


    /**
     * Clears play state and opens the tapped photo full-screen when it is in the current list.
     */
    @Override
    public void OnPhotoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        int grpPos = grpIdx;
        int childPos = childIdx;
        LogUtils.log("Photo--onChildClick groupPosition=" + grpPos + ",childPosition=" + childPos);
        resetAllStatus();
        keyBackCnt = 0;
        PlayBackFileBean tmpOne = pAdapter.getChild(grpPos, childPos);
        crntPlayItem = tmpOne;
        pCrntGrpIdx = grpPos;
        actionPlaySingle(tmpOne);
    }

    /**
     * Closes the in-page window and opens the pressed item full-screen in either list.
     */
    @Override
    public void OnItemLongClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        LogUtils.log("------------------------------------------>");
        keyBackCnt = 0;
        playWinShow(false, false);
        if (cataIsVid) {
            crntPlayItem = vAdapter.getChild(grpIdx, childIdx);
        } else {
            crntPlayItem = pAdapter.getChild(grpIdx, childIdx);
        }
        toFullscreenPlay();
    }

    /**
     * Remembers the group whose checks changed and re-applies the batch bar for the current
     * bMulti.
     */
    @Override
    public void OnCheckChange(boolean isSelectedAll, int selectedCount, int grpIdx) {
        LogUtils.log("isSelectedAll=" + isSelectedAll + ",selectedCount=" + selectedCount);
        if (cataIsVid) {
            vCrntGrpIdx = grpIdx;
        } else {
            pCrntGrpIdx = grpIdx;
        }
        multiOprShow(bMulti);
    }

    @Override
    public void onChkSelect(PlayBackFileBean pFItemBean) {

        LogUtils.log("Select=" + pFItemBean.toString());

    }


    /**
     * Cycles the player: 0 (stopped) starts, 1 (playing) pauses with command 4, and 2 (paused)
     * resumes with command 5 from playCrntTime − playStartTime seconds; for example 130 − 100
     * resumes 30 s in. The pair goes to cmdPlayCtrl as (seconds, command).
     */
    private void playCtrl() {

        if (crntPlayItem == null) {
            LogUtils.log("null==crntVideo,giveup-------------------->\n");
            return;
        }
        int curSecond = 0;
        int cmd = 0;
        switch (crntStatus) {

            case 0:
                playStart();
                return;
            case 1:
                crntStatus = 2;
                cmd = 4;
                break;
            case 2:
                crntStatus = 1;
                cmd = 5;
                curSecond = playCrntTime - playStartTime;
                break;
            default:
                return;
        }
        cmdPlayCtrl(curSecond, cmd);


    }

    /**
     * The parameter hides the field, hence this.isPlaying. Stopping also resets isFirstShow so the
     * next start opens the window again, and a non-null text replaces the time label.
     */
    private void resetPlayStatus(boolean isPlaying, String strSecond) {

        this.isPlaying = isPlaying;
        if (!isPlaying) {
            isFirstShow = true;
            crntStatus = 0;
        } else {
            crntStatus = 1;
        }
        if (null != strSecond) {
            tvVidFrmTime.setText(strSecond);
        }

    }

    /**
     * Adds pData to the first existing group of the current list that matches by date (0, ignoring
     * case), device ID (1) or location (2), and returns true only when it added it.
     */
    private boolean findGrpExt(PlayBackFileBean pData, int grpMode) {

        boolean find = false;

        if (cataIsVid) {
            switch (grpMode) {
                case 0:
                    String date = pData.getDate();
                    for (PlayBackFileGroup pFGrp0 : vGrpList) {
                        if (pFGrp0.getDate().equalsIgnoreCase(date)) {
                            pFGrp0.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pID = pData.getP2pID();
                    for (PlayBackFileGroup pFGrp1 : vGrpList) {
                        if (pFGrp1.getP2pId().equalsIgnoreCase(p2pID)) {
                            pFGrp1.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean onPeer = pData.isOnPeer();
                    for (PlayBackFileGroup pFGrp2 : vGrpList) {
                        if (onPeer == pFGrp2.isOnPeer()) {
                            pFGrp2.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;

            }

        } else {
            switch (grpMode) {
                case 0:
                    String date = pData.getDate();
                    for (PlayBackFileGroup pFGrp0 : pGrpList) {
                        if (pFGrp0.getDate().equalsIgnoreCase(date)) {
                            pFGrp0.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pID = pData.getP2pID();
                    for (PlayBackFileGroup pFGrp1 : pGrpList) {
                        if (pFGrp1.getP2pId().equalsIgnoreCase(p2pID)) {
                            pFGrp1.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean onPeer = pData.isOnPeer();
                    for (PlayBackFileGroup pFGrp2 : pGrpList) {
                        if (onPeer == pFGrp2.isOnPeer()) {
                            pFGrp2.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;

            }
        }
        return find;
    }

    /**
     * Rebuilds the group list of the current catalog in place, keeping the adapter's reference.
     * Each item joins the first matching group, or a new group is made and the item added by a
     * second findGrpExt call. Example, grouped by date, items with dates A, A, B give [A: 2 items]
     * and [B: 1 item].
     */
    private void getGrpListExt(int grpMode) {
        if (cataIsVid) {
            vGrpList.clear();
            for (PlayBackFileBean pFit : vDataList) {
                if (!findGrpExt(pFit, grpMode)) {
                    String date = pFit.getDate();
                    String p2pID = pFit.getP2pID();
                    boolean onPeer = pFit.isOnPeer();

                    List<PlayBackFileBean> mBelong = new ArrayList<>();
                    PlayBackFileGroup pFG = new PlayBackFileGroup(mBelong, grpMode, onPeer,
                            date, p2pID, cataIsVid ? 0 : 1);
                    vGrpList.add(pFG);
                    findGrpExt(pFit, grpMode);
                }

            }
        } else {
            pGrpList.clear();
            for (PlayBackFileBean pFit : pDataList) {
                if (!findGrpExt(pFit, grpMode)) {
                    String date = pFit.getDate();
                    String p2pID = pFit.getP2pID();
                    boolean onPeer = pFit.isOnPeer();

                    List<PlayBackFileBean> mBelong = new ArrayList<>();
                    PlayBackFileGroup pFG = new PlayBackFileGroup(mBelong, grpMode, onPeer,
                            date, p2pID, cataIsVid ? 0 : 1);
                    pGrpList.add(pFG);
                    findGrpExt(pFit, grpMode);
                }

            }
        }
    }

    /**
     * 获取当前播放文件对应分组索引
     */
    private int getCrntGrpIdx() {
        // Index of the group containing crntPlayItem by name; 0 when nothing is playing, -1 when
        // there are no groups or the name is in none of them (the loop then ends with i equal to
        // the group count).
        int crntGrpIdx = -1;
        if (cataIsVid) {
            if (null == vGrpList || vGrpList.size() == 0) {
                return crntGrpIdx;
            }
            int hCnt = vGrpList.size();
            if (hCnt > 0) {
                if (crntPlayItem != null) {
                    int i = 0;
                    for (PlayBackFileGroup pFGrp : vGrpList) {

                        boolean bFound = false;
                        for (PlayBackFileBean pF : pFGrp.getMemberList()) {
                            LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + pF.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(pF.getRec_name())) {
                                bFound = true;
                                break;
                            }
                        }
                        if (bFound) {
                            break;
                        }
                        i++;
                    }
                    if (i < hCnt) {
                        crntGrpIdx = i;
                    }

                } else {
                    crntGrpIdx = 0;
                }

            }
        } else {
            if (null == pGrpList || pGrpList.size() == 0) {
                return crntGrpIdx;
            }
            int hCnt = pGrpList.size();
            if (hCnt > 0) {
                if (crntPlayItem != null) {
                    int i = 0;
                    for (PlayBackFileGroup pFGrp : pGrpList) {

                        boolean bFound = false;
                        for (PlayBackFileBean pF : pFGrp.getMemberList()) {
                            LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + pF.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(pF.getRec_name())) {
                                bFound = true;
                                break;
                            }
                        }
                        if (bFound) {
                            break;
                        }
                        i++;
                    }
                    if (i < hCnt) {
                        crntGrpIdx = i;
                    }

                } else {
                    crntGrpIdx = 0;
                }

            }
        }
        return crntGrpIdx;
    }

    /**
     * Regroups the video list, expands the group of the current item (0 when none), scrolls to it,
     * collapses the rest and clears the loading views.
     */
    private void updateVidLstView() {

        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);
        if (vDataList.isEmpty()) {
            vGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            vCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());

            int groupCount = vAdapter.getGroupCount();
            if (groupCount > 0) {
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != vCrntGrpIdx) {
                        listVideo.collapseGroup(i);
                    }
                }

            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + "null");
            }
        }
        vAdapter.notifyDataSetChanged();

    }

    /**
     * Photo-list counterpart of updateVidLstView.
     */
    private void updatePicLstView() {

        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());

            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }

            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + "null");
            }
        }
        pAdapter.notifyDataSetChanged();

    }

    /**
     * Posts a selection so the current item becomes visible: one runnable when it sits at or
     * beyond the bottom of the visible range, another when it is at or above the top. Example:
     * rows 0 to 7 visible, group 0, item 10: 10 ≥ 7 − 0 − 1 holds, so the child index is 10 − (7 −
     * 0 − 0 − 1) = 4; the second test 10 ≤ 0 + 0 fails. Negative targets become -1.
     */
    private void reScroll2crntPos() {
        if (cataIsVid) {
            int firstVisible = listVideo.getFirstVisiblePosition();
            long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
            int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
            int child = ExpandableListView.getPackedPositionChild(exlist_pos);
            vCrntGrpView = vAdapter.getGroupView(group, true, null, null);
            int lastVisible = listVideo.getLastVisiblePosition();

            int visibleItemCount = lastVisible - firstVisible;
            int totalItemCount = 0;
            int smoothScrollToPosition = crntVideoIdx - (visibleItemCount - vCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + group
                    + ",child=" + child + "--firstVisibleItem=" + firstVisible
                    + ",lastVisible=" + listVideo.getLastVisiblePosition()
                    + ",crntVideoIdx=" + crntVideoIdx
                    + ",visibleItemCount=" + visibleItemCount
                    + ",totalItemCount=" + totalItemCount);
            if (lastVisible > firstVisible && crntVideoIdx >= lastVisible - vCrntGrpIdx - 1)
                listVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition = crntVideoIdx
                                - (lastVisible - firstVisible - vCrntGrpIdx - 1);
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listVideo.getFirstVisiblePosition();
                        int lastVisible = listVideo.getLastVisiblePosition();
                        long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("2--smoothScrollToPosition=" + smoothScrollToPosition + ",group="
                                + group + ",child=" + child + "--firstVisibleItem=" + firstVisible
                                + ",lastVisible=" + lastVisible + ",crntVideoIdx=" + crntVideoIdx
                                + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            if (crntVideoIdx <= vCrntGrpIdx + firstVisible) {
                listVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition;
                        if (lastVisible > firstVisible) {
                            smoothScrollToPosition =
                                    (crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx));
                        } else {
                            smoothScrollToPosition = -1;
                        }
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listVideo.getFirstVisiblePosition();
                        int lastVisible = listVideo.getLastVisiblePosition();
                        long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothScrollToPosition
                                + ",group=" + group + ",child=" + child + "--firstVisibleItem="
                                + firstVisible + ",lastVisible=" + lastVisible + ",crntVideoIdx="
                                + crntVideoIdx + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });

            }
        } else {
            int firstVisible = listPhoto.getFirstVisiblePosition();
            long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
            int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
            int child = ExpandableListView.getPackedPositionChild(exlist_pos);
            pCrntGrpView = pAdapter.getGroupView(group, true, null, null);
            int lastVisible = listPhoto.getLastVisiblePosition();

            int visibleItemCount = lastVisible - firstVisible;
            int totalItemCount = 0;

            int smoothScrollToPosition = crntPhotoIdx - (visibleItemCount - pCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + group
                    + ",child=" + child + "--firstVisibleItem=" + firstVisible
                    + ",lastVisible=" + listPhoto.getLastVisiblePosition()
                    + ",crntPhotoIdx=" + crntPhotoIdx
                    + ",visibleItemCount=" + visibleItemCount
                    + ",totalItemCount=" + totalItemCount);
            if (lastVisible > firstVisible && crntPhotoIdx >= lastVisible - pCrntGrpIdx - 1)
                listPhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition = crntPhotoIdx
                                - (lastVisible - firstVisible - pCrntGrpIdx - 1);
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listPhoto.getFirstVisiblePosition();
                        int lastVisible = listPhoto.getLastVisiblePosition();
                        long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("2--smoothScrollToPosition=" + smoothScrollToPosition + ",group="
                                + group + ",child=" + child + "--firstVisibleItem=" + firstVisible
                                + ",lastVisible=" + lastVisible + ",crntVideoIdx=" + crntVideoIdx
                                + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            if (crntPhotoIdx <= pCrntGrpIdx + firstVisible) {
                listPhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition;
                        if (lastVisible > firstVisible) {
                            smoothScrollToPosition =
                                    (crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx));
                        } else {
                            smoothScrollToPosition = -1;
                        }
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listPhoto.getFirstVisiblePosition();
                        int lastVisible = listPhoto.getLastVisiblePosition();
                        long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothScrollToPosition
                                + ",group=" + group + ",child=" + child + "--firstVisibleItem="
                                + firstVisible + ",lastVisible=" + lastVisible + ",crntPhotoIdx="
                                + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        }
    }

    /**
     * Returns the extension with its dot, for example ".avi" from "x_y.avi"; null when there is no
     * dot or the name starts with its only dot.
     */
    private String getExt(String str) {
        int idx = str.lastIndexOf(".");
        if (idx > 0) {
            return str.substring(idx);
        }
        return null;
    }

    /**
     * Clears both video lists and counts, posts a refresh so the emptied list shows, then asks
     * every device for the page; replies refill ovDataList.
     */
    private void getPeerVideoList(SdRecfileSearchBean srb) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(32);
        for (final IlnkDevice device : mDevLst)
            cmdRemoteVideoListGet(device, srb);
    }

    private void getPeerPhotoList(SdRecfileSearchBean srb) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(32);
        for (final IlnkDevice device : mDevLst)
            cmdRemotePhotoListGet(device, srb);
    }

    /**
     * Runs on the list worker thread and holds the video lock for the whole scan, so
     * localRefreshData waits until it finishes. Both lists are cleared first, dropping earlier
     * device entries too; getFileList sends the device requests only after this returns, so their
     * replies land after the clear. Each folder is <ilnk root>/<libWkFolder>/<device ID without
     * dashes>/video.
     */
    private void getLocalVideoList(SdRecfileSearchBean srb) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (final IlnkDevice device : mDevLst) {
                String videoPath = "/" + IlnkService.libWkFolder + "/" + device.getDevId().replace("-", "") + "/video";
                File fileVideos = new File(IlnkUtils.getIlnkFile(getApplicationContext()), videoPath);
                if (!fileVideos.exists()) {
                    LogUtils.log("not exists " + videoPath);
                    continue;
                }

                // The filter is used only for its side effect: each .avi file whose name has at
                // least five '_' fields is added as a phone entry with sit -1, and every file is
                // accepted.
                fileVideos.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String fileName = pathname.getName();
                        int size = (int) pathname.length();
                        if (!pathname.isDirectory()) {
                            String ext = getExt(fileName);
                            if (ext != null && ext.endsWith("avi")) {
                                if (!StringUtils.isEmpty(fileName) && fileName.split("_").length > 4) {
                                    totalLclCount += listKickRepeatAdd(ovDataList,
                                            device.getDevId().replace("-", ""), -1, false, fileName, size, null);
                                } else {
                                    LogUtils.log("illegal filename----");
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(32);
    }

    /**
     * Same scan as getLocalVideoList for .jpg files under /photo, also making a thumbnail for each
     * kept file in a folder named after the device ID with dashes kept.
     */
    private void getLocalPhotoList(SdRecfileSearchBean srb) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (final IlnkDevice device : mDevLst) {
                String photoThumbPath = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false)
                        + device.getDevId();
                String photoPath = "/" + IlnkService.libWkFolder + "/" + device.getDevId().replace("-", "") + "/photo";
                File filePhotos = new File(IlnkUtils.getIlnkFile(getApplicationContext()), photoPath);
                if (!filePhotos.exists()) {
                    LogUtils.log("not exists " + photoPath);
                    continue;
                }
                LogUtils.log("exists " + photoPath);
                filePhotos.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String fileName = pathname.getName();
                        int size = (int) pathname.length();
                        if (!pathname.isDirectory()) {
                            String ext = getExt(fileName);
                            if (ext != null && ext.endsWith("jpg")) {
                                if (!StringUtils.isEmpty(fileName) && fileName.split("_").length > 4) {
                                    String bgPath = ImageUtil.jpgFile2Thumb(pathname, photoThumbPath);
                                    totalLclCount += listKickRepeatAdd(opDataList,
                                            device.getDevId().replace("-", ""), -1, false, fileName, size, bgPath);
                                    LogUtils.log("filename: " + fileName + " , size: " + size + " , bgPath: " + bgPath);
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(32);
    }

    /**
     * Opens the transfer progress screen for the first device in mDevLst, so that list must not be
     * empty.
     */
    void toUpDownAct(int type, String fPath, String tPath, ArrayList<FileTransWithDstBean> fileList) {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevLst.get(0));
        b.putBoolean("key_dev_online", true);
        b.putString("key_dir_from", fPath);
        b.putString("key_dir_to", tPath);
        b.putInt("key_node_type", type);
        b.putSerializable("key_file_list", fileList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, b);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * Keeps only device-side items, lists up to three by date, time and duration, adds "......"
     * once and a total. Example with five items: three lines, "......", then the summary with 5.
     * With no device-side item it only shows a toast.
     */
    private void diagDownload(ArrayList<PlayBackFileBean> selectedFileList, boolean singleData) {
        ArrayList<PlayBackFileBean> finalList = new ArrayList<>();
        String futureExpString = "";
        int nowExcSurplus = 0;
        for (PlayBackFileBean pf : selectedFileList) {
            if (pf.isOnPeer()) {
                String[] splits = pf.getFiletrans().getSrcName().split("_");
                String secsDateStr = splits[1].trim();
                String sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                String date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                int dur = StringUtils.toInt(splits[2].trim());
                finalList.add(pf);
                int maxList = 3;
                // The counter runs 1, 2, 3 for listed lines; at 4 the ellipsis is added and every
                // later item is skipped.
                if (++nowExcSurplus > maxList) {
                    if (nowExcSurplus - 1 == maxList)
                        futureExpString += "......\n";
                    continue;
                }
                futureExpString += date + ", " + sec + ", " + dur + getString(R.string.unit_sec) + "\n";
            }
        }
        futureExpString += getString(R.string.str_summry) + ":" + finalList.size();
        String title = singleData ? (cataIsVid ? getString(R.string.data_export, getString(R.string.str_video))
                : getString(R.string.data_export, getString(R.string.str_photo)))
                : (cataIsVid ? getString(R.string.datas_export, getString(R.string.str_video))
                        : getString(R.string.datas_export, getString(R.string.str_photo)));
        boolean filterData = finalList.size() != selectedFileList.size();
        if (filterData) {
            futureExpString += "\n" + getString(R.string.tips_somefilesfilted);
            if (finalList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog().setTitle(title).setDetail(futureExpString).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consecutive items of one device form one batch, queued with
                        // addFileTrans(ID, sit, 2, batch) when the device changes and once more
                        // after the loop; items of one device split by another become separate
                        // batches.
                        playStop();
                        String p2pID = "";
                        int sit = -1;
                        int diffP2pNmb = 0;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
                        for (PlayBackFileBean pf : finalList) {
                            String p2pID_new = pf.getP2pID();
                            int sit_new = pf.getSit();
                            if (!IlnkUtils.isSameId(p2pID, p2pID_new)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                        + ",ftList.size()=" + ftList.size());
                                if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                            + ",ftList.size()=" + ftList.size());
                                    IlnkService.gFileTransMgr.addFileTrans(p2pID, sit, 2,
                                            ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();// 换了不同设备，清除重新添加
                                p2pID = p2pID_new;
                                sit = sit_new;
                            }
                            String[] splits = pf.getRec_name().trim().split("_");
                            if (cataIsVid)
                                ftList.add(new FileTransWithDstBean(0,
                                        getFilePath(0, splits[1]) + "/"
                                                + pf.getRec_name(),
                                        "video"));
                            else
                                ftList.add(new FileTransWithDstBean(0,
                                        getFilePath(1, splits[1]) + "/"
                                                + pf.getRec_name(),
                                        "photo"));
                        }
                        ddNeedNmb = ftList.size();
                        if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                    + ",ftList.size()=" + ftList.size());
                            IlnkService.gFileTransMgr.addFileTrans(p2pID, sit, 2, ftList);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Splits the selection into device-side and phone items with the same three-line summary, and
     * on OK deletes the phone files first and then sends the device deletes, counting both into
     * ddNeedNmb.
     */
    private void diagDelete(ArrayList<PlayBackFileBean> selectedFileList, boolean singleData) {
        ArrayList<PlayBackFileBean> finalRmtList = new ArrayList<>();
        ArrayList<PlayBackFileBean> finalLclList = new ArrayList<>();
        String futureExpString = "";
        int nowExcSurplus = 0;
        for (PlayBackFileBean pf : selectedFileList) {
            String sec, date;
            int dur;
            boolean onPeer = pf.isOnPeer();
            String[] splits = pf.getRec_name().split("_");
            String secsDateStr = splits[1].trim();
            if (onPeer) {
                sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                dur = StringUtils.toInt(splits[2].trim());
                finalRmtList.add(pf);
            } else {
                sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                dur = StringUtils.toInt(splits[2].trim());
                finalLclList.add(pf);
            }
            int maxList = 3;
            if (++nowExcSurplus > maxList) {
                if (nowExcSurplus - 1 == maxList)
                    futureExpString += "......\n";
                continue;
            }
            futureExpString += date + ", " + sec + ", " + dur + getString(R.string.unit_sec) + "\n";
        }
        if (finalRmtList.size() > 0)
            futureExpString += getString(R.string.str_remote) + getString(R.string.str_summry) + finalRmtList.size();
        if (finalLclList.size() > 0)
            futureExpString += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + finalLclList.size();
        String title = singleData ? (cataIsVid ? getString(R.string.data_del, getString(R.string.str_video))
                : getString(R.string.data_del, getString(R.string.str_photo)))
                : (cataIsVid ? getString(R.string.datas_del, getString(R.string.str_video))
                        : getString(R.string.datas_del, getString(R.string.str_photo)));
        new TwoButtonDialog().setTitle(title).setDetail(futureExpString).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();

                        delLocalVidPics(finalLclList);
                        ddNeedNmb = finalLclList.size();
                        delRmtVidPics(finalRmtList);
                        ddNeedNmb += finalRmtList.size();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Returns the checked videos as transfer beans, with the device folder path from getFilePath
     * when withPath is true or the bare name otherwise.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean withPath) {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> list = new ArrayList<>();
        for (PlayBackFileBean bean : dataList) {
            String[] parts = bean.getRec_name().trim().split("_");
            if (withPath)
                list.add(new FileTransWithDstBean(0, getFilePath(0, parts[1]) + "/" + bean.getRec_name(), "video"));
            else
                list.add(new FileTransWithDstBean(0, bean.getRec_name(), "video"));
        }
        return list;
    }

    /**
     * The cast needs getSelectedDatas to return an ArrayList; one item gives the single-file
     * dialog title.
     */
    private void itemsDwn() {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        if (!cataIsVid)
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        if (dataList.size() > 1) {
            diagDownload((ArrayList<PlayBackFileBean>) dataList, false);
        } else {
            diagDownload((ArrayList<PlayBackFileBean>) dataList, true);
        }
    }

    //删除
    private void itemsDel() {
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        if (dataList.size() > 1) {
            diagDelete((ArrayList<PlayBackFileBean>) dataList, false);
        } else {
            diagDelete((ArrayList<PlayBackFileBean>) dataList, true);
        }
    }

    /**
     * Videos are limited to four at once; several items open the multi-view screen and one opens
     * full-screen.
     */
    private void itemsPly() {
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();

        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        if (cataIsVid && dataList.size() > 4) {
            getContextDelegate().showToast(getString(R.string.max_playfiles));
            return;
        }

        if (dataList.size() > 1) {
            //多画面录像回放
            for (PlayBackFileBean bean : dataList) {
                LogUtils.log("" + bean.toString());
            }
            actionPlayMulti(dataList);
        } else {
            //全屏录像回放
            crntPlayItem = dataList.get(0);
            toFullscreenPlay();
        }
    }

    /**
     * Only phone-side items can be shared; a selection of device items only shows a toast.
     */
    private void itemsShare() {
        List<PlayBackFileBean> inList = new ArrayList<>();
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        for (PlayBackFileBean bean : dataList) {
            if (!bean.isOnPeer())
                inList.add(bean);
        }
        if (inList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            return;
        }
        LogUtils.log("validItems--->" + inList.size());
        actionShareMulti(inList);
    }

    //==========================================================================================


    private void actionPlaySingle(PlayBackFileBean bean) {
        if (bean == null || getCrntIdx(bean) < 0)
            return;
        toFullscreenPlay();
    }

    /**
     * The multi-view screen gets the list, a device built for this phone's own p2p ID with type
     * -1, and whether the items are videos.
     */
    private void actionPlayMulti(List<PlayBackFileBean> dataList) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<PlayBackFileBean>) dataList);

        IlnkDevice dev = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (dev == null) return;
        dev.setType(-1);
        bundle.putParcelable("key_dev_info", dev);
        bundle.putBoolean("key_multiplay_type", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
    }

    private void actionShareMulti(List<PlayBackFileBean> dataList) {
        if (dataList == null || dataList.size() <= 0) return;
        //文件分类型分享
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (PlayBackFileBean s : dataList) {
            String fPath = AppUtils.getIlnkFileFullPathName(getApplicationContext(), s.getP2pID(), s.getRec_name());
            LogUtils.log("" + fPath);
            File file = new File(fPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            uriList.add(uri);
        }
        boolean isMulti = (uriList.size() > 1);
        Intent shareIntent = new Intent(isMulti ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // grant the receiving activity read access to the shared files
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isMulti) {
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else {
            if (cataIsVid) {
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
        }
        startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }


    /**
     * 设置
     */
    private void diagSaveParam() {
        String tips = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\nold prompts is " + mPrompts + ",now prompts is " + 0;
        LogUtils.log(tips);

        new TwoButtonDialog().setTitle(getString(R.string.tips_save))
                .setDetail(tips).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_global_rvideo_pagesize", pageSize);
                        if (!isFinishing()) finish();
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) finish();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Lets the user pick a new page size and maps the loaded position onto it. Example: pageIndex
     * 1, size 8, new size 5: (2 * 8) / 5 = 3, so pageIndex becomes 2; with 23 remote items
     * pageCount is 23 / 5 = 4, plus 1 for the remainder, 5. getNextPage then loads page 3.
     */
    private void diagNextPage() {
        String tmp = getString(R.string.sdcard_total, "" + totalRmtCount) + ", now " + ovDataList.size() + "," + getString(R.string.data_list_page) + ": " + pageCount;
        String tips = tmp;
        LogUtils.log("tips=" + tips);

        RemoteListGetDialog pDlg = new RemoteListGetDialog();
        pDlg.setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel));
        pDlg.setTips(totalRmtCount, ovDataList.size(), pageSize);
        pDlg.setOnConfirmClick(
                new RemoteListGetDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int newPgSize, boolean clropt) {
                        if (newPgSize == pageSize) return;
                        int mPageIdx = ((pageIndex + 1) * pageSize / newPgSize);
                        LogUtils.log("tips:mPageIdx=" + mPageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + newPgSize + ",pageIndex=" + pageIndex);
                        pageSize = newPgSize;

                        pageIndex = mPageIdx > 0 ? (mPageIdx - 1) : -1;
                        pageCount = totalRmtCount / pageSize;
                        if ((pageCount * pageSize) < totalRmtCount) pageCount++;

                        getNextPage();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
        pDlg.show(getSupportFragmentManager(), "__listget_dlg__");
    }

    /**
     * Loads the next page from every device while pages remain; a pending minVideoDelIdx jumps to
     * the page holding it instead, for example 13 / 8 = page 1.
     */
    private void getNextPage() {
        if (pageIndex < (pageCount - 1)) {
            isGetting = true;
            if (minVideoDelIdx >= 0) {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            } else
                pageIndex = pageIndex + 1;
            for (IlnkDevice dev : mDevLst) {
                if (cataIsVid)
                    cmdRemoteVideoListGet(dev, new SdRecfileSearchBean(pageIndex, pageSize));
                else
                    cmdRemotePhotoListGet(dev, new SdRecfileSearchBean(pageIndex, pageSize));
            }
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

    /**
     * Loads the next page only when the list stops at the last row and auto-load is on.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (isLoad && isAutoload) {
                LogUtils.log("firstVisibleItem=?");
                getNextPage();
            } else {
                if (cataIsVid) {
                    listVideo.getFirstVisiblePosition();
                    listVideo.getLastVisiblePosition();
                } else {
                    listPhoto.getFirstVisiblePosition();
                    listPhoto.getLastVisiblePosition();
                }
            }
        }
    }

    /**
     * Copies the state of the top visible group into the pinned header llVhd, or hides it when the
     * top row is a group header. selectedState 0 clears the check, 1 sets it and 2 shows the
     * partial icon. getGroupView gets no convertView, so each scroll builds a new header view to
     * read from.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // True when the last visible row is the last row of the list.
        isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
        long packPos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int groupPos = ExpandableListView.getPackedPositionGroup(packPos);
        if (cataIsVid) {
            if (groupPos < 0 || vAdapter.getGroupCount() == 0) return;
            vCrntGrpView = vAdapter.getGroupView(groupPos, true, null, null);
            int chdPos = ExpandableListView.getPackedPositionChild(packPos);//listView中的子项的位置
            listVideo.getLastVisiblePosition();
            if (chdPos != -1) {
                vGrpIdx = groupPos;
                vGrpExpand = true;
                ImageView ivVCheck = vCrntGrpView.findViewById(R.id.iv_check);
                ivVchk.setImageResource(R.drawable.ic_check_selector);
                int gState;
                if (cataIsVid)
                    gState = vGrpList.get(vGrpIdx).selectedState();
                else
                    gState = pGrpList.get(vGrpIdx).selectedState();
                switch (gState) {
                    case 0:
                        ivVchk.setSelected(false);
                        break;
                    case 1:
                        ivVchk.setSelected(true);
                        break;
                    case 2:
                        ivVchk.setImageResource(R.mipmap.st_check_some);
                        break;
                }
                ImageView ivVExpand = vCrntGrpView.findViewById(R.id.iv_expand);
                ivVexpand.setSelected(ivVExpand.isSelected());
                TextView tvVDate = vCrntGrpView.findViewById(R.id.tv_date);
                tvVdate.setText(tvVDate.getText());
                TextView tvGrpTcount = vCrntGrpView.findViewById(R.id.tv_tcount);
                tvVTcount.setText(tvGrpTcount.getText());
                llVhd.setVisibility(View.VISIBLE);
            } else {
                LogUtils.log("llVhd.setVisibility(View.GONE)");
                llVhd.setVisibility(View.GONE);
            }
        } else {
            if (groupPos < 0 || pAdapter.getGroupCount() == 0) return;
            pCrntGrpView = pAdapter.getGroupView(groupPos, true, null, null);
            int chdPos = ExpandableListView.getPackedPositionChild(packPos);
            listPhoto.getLastVisiblePosition();
            if (chdPos != -1) {
                vGrpIdx = groupPos;
                vGrpExpand = true;
                ImageView ivVCheck = pCrntGrpView.findViewById(R.id.iv_check);
                ivVchk.setImageResource(R.drawable.ic_check_selector);
                int gState;
                if (cataIsVid)
                    gState = vGrpList.get(vGrpIdx).selectedState();
                else
                    gState = pGrpList.get(vGrpIdx).selectedState();
                switch (gState) {
                    case 0:
                        ivVchk.setSelected(false);
                        break;
                    case 1:
                        ivVchk.setSelected(true);
                        break;
                    case 2:
                        ivVchk.setImageResource(R.mipmap.st_check_some);
                        break;
                }
                ImageView ivVExpand = pCrntGrpView.findViewById(R.id.iv_expand);
                ivVexpand.setSelected(ivVExpand.isSelected());
                TextView tvVDate = pCrntGrpView.findViewById(R.id.tv_date);
                tvVdate.setText(tvVDate.getText());
                TextView tvGrpTcount = pCrntGrpView.findViewById(R.id.tv_tcount);
                tvVTcount.setText(tvGrpTcount.getText());
                llVhd.setVisibility(View.VISIBLE);
                llVhd.bringToFront();
            } else {
                LogUtils.log("llVhd.setVisibility(View.GONE)");
                llVhd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes video rows whose name contains fName, then re-sorts and regroups. Below API 24 only
     * the first match in each list goes; from API 24 removeIf removes every match.
     */
    private void updateLocalVidByDel(String fName) {
        synchronized (IlnkRecLstHandle) {
            int idx = -1, pIdx = -1;
            if (Build.VERSION.SDK_INT < 24) {
                int tIdx = 0;
                for (PlayBackFileBean bean : vDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        idx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (idx >= 0) vDataList.remove(idx);
                tIdx = 0;
                for (PlayBackFileBean bean : ovDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        pIdx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (pIdx >= 0) ovDataList.remove(pIdx);
            } else {
                vDataList.removeIf(ii -> ii.getRec_name().contains(fName));
                ovDataList.removeIf(ii -> ii.getRec_name().contains(fName));
            }
            updateVPlistUI();
        }
    }

    private void updateLocalPicByDel(String fName) {
        synchronized (IlnkPicLstHandle) {
            int idx = -1, pIdx = -1;
            if (Build.VERSION.SDK_INT < 24) {
                int tIdx = 0;
                for (PlayBackFileBean bean : pDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        idx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (idx >= 0) pDataList.remove(idx);
                tIdx = 0;
                for (PlayBackFileBean bean : opDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        pIdx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (pIdx >= 0) opDataList.remove(pIdx);
            } else {
                pDataList.removeIf(ii -> ii.getRec_name().contains(fName));
                opDataList.removeIf(ii -> ii.getRec_name().contains(fName));
            }
            updateVPlistUI();
        }
    }


    /**
     * Routes a delete to the list shown now.
     */
    private void updateLocalListViewByDel(String fName) {
        if (cataIsVid)
            updateLocalVidByDel(fName);
        else
            updateLocalPicByDel(fName);
    }

    /**
     * Stops the in-page player and opens the full-screen screen with a device built for this
     * phone's own p2p ID (type -1), the item and the list kind; if buildDevice returns null
     * nothing opens.
     */
    private void toFullscreenPlay() {
        if (crntPlayItem == null) {
            LogUtils.log("error---->crntPlayItem is null\n");
            return;
        }
        LogUtils.log("" + crntPlayItem.toString());
        playStop();

        IlnkDevice dev = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (dev == null) //abort
            return;
        dev.setType(-1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        bundle.putParcelable("key_dev_info", dev);
        bundle.putParcelable("key_playback_item", crntPlayItem);
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
    }

    /**
     * Each return to the screen re-applies the list kind, which stops playback and reloads the
     * list, and restores the vibrator cleared in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null == mVibrator) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        toggleCata(cataIsVid);
        toggleLocation(!cataIsVid);
    }

    /**
     * Stops the vibrator, the list thread, playback and the status timer while the screen is
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa");
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        stopGetFilesThread();
        playStop();
        deInitStatusBarTimer();
        System.gc();
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        // Event code 9977 shows the network-problem toast.
        if (event.getEventCode() == 9977) {
            getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        }
    }

    /**
     * Posted to the UI thread so frame callbacks can call it; showing clears the image and hides
     * the time label.
     */
    private void loadProgrossShow(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    llProgress.setVisibility(View.VISIBLE);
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
     * Reports a device's SD status from the notification: 0 absent (or pulled out if it was
     * present before), 1 unformatted, 4 present, 2, 3, 5 and 6 bad format, 7 recording.
     */
    private void p2pNotifySdStatus(final IlnkDevice ilnkDev) {
        IntegerBean sdStatus = (IntegerBean) mPppNotify.getnObj();
        LogUtils.log("sdStatus=" + (sdStatus != null ? sdStatus.getValue() : "null"));
        if (sdStatus != null) {
            switch (sdStatus.getValue()) {
                case 0:
                    boolean exist = this.isSdExist;
                    this.isSdExist = false;//sd no exist
                    final int str_id = exist ? R.string.other_tfplugout : R.string.sd_status_unexist;
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(str_id));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(str_id));
                    return;
                case 1:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_unformat));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_unformat));
                    return;
                case 4:
                    this.isSdExist = true;
                    return;
                case 2:
                case 3:
                case 5:
                case 6:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_bad_format));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_bad_format));
                    return;
                case 7:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_recording));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_recording));
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Deletes phone files from the device's video or photo folder. A directory is removed
     * recursively with no list update, and each deleted file posts 1005 with its name so the row
     * goes; a failure on one item is logged and the loop continues.
     */
    private void delLocalVidPics(ArrayList<PlayBackFileBean> delBeans) {
        int downloadNmb = 0;
        for (PlayBackFileBean playBackFileBean : delBeans) {
            LogUtils.log(downloadNmb + "--" + playBackFileBean.getRec_name());
            downloadNmb++;
            try {
                String parentPath = cataIsVid ? IlnkService.getInstance().DevVideoFolderGet(playBackFileBean.getP2pID().replace("-",
                        "")) : IlnkService.getInstance().DevPhotoFolderGet(playBackFileBean.getP2pID().replace("-", ""));
                String vidpic = parentPath + "/" + playBackFileBean.getRec_name();
                LogUtils.log("delete: " + parentPath + "/" + playBackFileBean.getRec_name());
                if (new File(vidpic).isDirectory()) {
                    FileUtil.deleteDirectory(vidpic);
                    continue;
                }
                if (FileUtil.deleteFile(vidpic)) {
                    ddOverNmb++;
                    FileTransferBean fileTransferBean = new FileTransferBean();
                    fileTransferBean.setFilename(playBackFileBean.getRec_name());
                    fileTransferBean.setOffset(0);
                    Message msg = mHandler.obtainMessage();
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("data", fileTransferBean);
                    bundle1.putInt("cmdRet", 0);
                    msg.setData(bundle1);
                    msg.what = 1005;
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends one synchronous delete per device-side item, batching consecutive items of one device
     * as diagDownload does; acknowledgements arrive in CB_DevSdIdxFileDelAck.
     */
    private void delRmtVidPics(ArrayList<PlayBackFileBean> delBeans) {
        String p2pId = "";
        int sit = -1;
        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
        int diffP2pNmb = 0;
        for (PlayBackFileBean playBackFileBean : delBeans) {
            String tmpDid = playBackFileBean.getP2pID();
            int tmpSit = playBackFileBean.getSit();
            if (!IlnkUtils.isSameId(p2pId, tmpDid)) {
                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {

                    int ciNmb = 0;
                    for (FileTransWithDstBean ftWithDstBean : ftList) {
                        LogUtils.log(ciNmb + "--" + ftWithDstBean.getSrcName());
                        ciNmb++;
                        FileTransferBean fileTransferBean = new FileTransferBean(0, ftWithDstBean.getSrcName());
                        cmdPlayFileDel(p2pId, sit, cataIsVid, fileTransferBean);
                    }
                }
                diffP2pNmb++;
                ftList.clear();
                p2pId = tmpDid;
                sit = tmpSit;
            }
            String[] eventStr = playBackFileBean.getRec_name().trim().split("_");
            ftList.add(new FileTransWithDstBean(0, playBackFileBean.getRec_name(), "video"));
        }
        if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
            if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
                int ciNmb = 0;
                for (FileTransWithDstBean ftWithDstBean : ftList) {
                    LogUtils.log(ciNmb + "--" + ftWithDstBean.getSrcName());
                    ciNmb++;
                    FileTransferBean fileTransferBean = new FileTransferBean(0, ftWithDstBean.getSrcName());
                    cmdPlayFileDel(p2pId, sit, cataIsVid, fileTransferBean);
                }
            }
        }
    }

    /**
     * The parameter hides the field; it chooses the recording or picture delete command.
     */
    private void cmdPlayFileDel(String p2pId, int sit, boolean cataIsVid, FileTransferBean fileTransferBean) {
        if (cataIsVid)
            IlnkApiMgr.SynCmdSend(p2pId, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_REC_DEL, fileTransferBean);
        else
            IlnkApiMgr.SynCmdSend(p2pId, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_DEL, fileTransferBean);
    }

    /**
     * Returns a new unstarted thread when none is held; a Thread can be started only once, and
     * stopGetFilesThread clears the field, so each load gets a fresh one.
     */
    protected Thread getGetFileListTh() {
        if (getFileListTh == null) {
            return new Thread() {
                @Override
                public void run() {
                    long testStart = SystemClock.elapsedRealtime();
                    getFileList();
                    LogUtils.log("need time " + (SystemClock.elapsedRealtime() - testStart) + "ms  " +
                            testStart);
                }
            };
        }
        return getFileListTh;
    }

    private void getFileList() {
        // The request asks for page pageIndex of pageSize entries (8 by default).
        // The phone's files are listed first, then every device is asked for its SD-card page.
        SdRecfileSearchBean sdbean = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            getLocalVideoList(sdbean);
            for (IlnkDevice device : mDevLst)
                cmdRemoteVideoListGet(device, sdbean);
        } else {
            getLocalPhotoList(sdbean);
            for (IlnkDevice device : mDevLst)
                cmdRemotePhotoListGet(device, sdbean);
        }
    }


    /**
     * 获取远程相册列表
     */
    private void cmdRemotePhotoListGet(IlnkDevice ilnkDevice, SdRecfileSearchBean sdbean) {
        IlnkApiMgr.AsynCmdSend(ilnkDevice.getDevId(), ilnkDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PICFILE_GET, sdbean);
    }

    /**
     * 获取远程视频列表
     */
    private void cmdRemoteVideoListGet(IlnkDevice ilnkDevice, SdRecfileSearchBean sdbean) {
        LogUtils.log("" + sdbean.toString());
        IlnkApiMgr.AsynCmdSend(ilnkDevice.getDevId(), ilnkDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_RECFILE_GET, sdbean);
    }


    /**
     * Stops any earlier worker, then starts a new one.
     */
    protected void startGetFilesThread() {
        stopGetFilesThread();
        getFileThRunFlag = true;
        Thread tmpTh = getGetFileListTh();
        getFileListTh = tmpTh;
        if (getFileListTh != null && !getFileListTh.isAlive())
            getFileListTh.start();
    }

    /**
     * Waits at most 150 ms for the running worker, then drops the reference whether or not it has
     * ended.
     */
    protected void stopGetFilesThread() {
        if (getFileListTh == null)
            return;
        if (getFileListTh.isAlive()) {
            try {
                getFileThRunFlag = false;
                getFileListTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getFileListTh = null;
    }


    /**
     * The values 0 to 3 are the sortBy codes read by updateVPlistUI.
     */
    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    /**
     * The values 0 to 2 are the groupBy codes read by findGrpExt.
     */
    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }


    /**
     * Saves the chosen order under "key_data_sort" and re-sorts the current list.
     */
    private void sortSwitch() {
        ChooseDataDialog chooseDataDialog = new ChooseDataDialog();
        chooseDataDialog.setTitle(getString(R.string.str_sort))
                .setCurData(new EdwinItem(String.valueOf(sortBy), sortBy))
                .setDatas(sortChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        Log.i(TAG, "choose delete" + data.getVal());
                        sortBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * Saves the chosen grouping under "key_data_group" and regroups the current list.
     */
    private void groupSwitch() {
        ChooseDataDialog chooseDataDialog = new ChooseDataDialog();
        chooseDataDialog.setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        LogUtils.log("choose delete" + data.getVal());
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * Posted to the UI thread. infType 0 uses the normal colour, 1 red and any other value clears
     * the text; non-null text shows the bar, stamps presShow and resets the colour, while null
     * hides the bar.
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                        break;
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        tvStatusTips.setText("");
                        break;
                }
                if (infStr != null) {
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Stores a frame and posts 1111 only when the gate is open, playback is on and the frame
     * matches the item: same device ID, the same sit or an item sit of 255, and the same stream or
     * an item stream of -1. The frame array is kept by reference until playRendor draws it.
     */
    private void onYuvGet(String dataID, int sit, int devStreamid, byte[] displayData, int width, int height, int VideoLength, int time) {
        if (debugme)
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataID + ",streamid=" + devStreamid +
                    ",time=" + time + ",len=" + VideoLength + "\n" + crntPlayItem);
        vidFrameNo++;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme)
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataID + ",streamid="
                        + devStreamid + ",time=" + time + ",len=" + VideoLength + ",w*h=" + width + " * " + height);
            return;
        }

        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), dataID) && (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) &&
                (crntPlayItem.getStream() == devStreamid || crntPlayItem.getStream() == -1)) {
            bDisplayFinished = false;
            videoData = displayData;
            videoDataLen = VideoLength;
            nVideoWidth = width;
            nVideoHeight = height;
            // Without a frame time the clock advances one second per frame: start 100 and frame 5
            // give 105.
            playCrntTime = time > 0 ? time : playStartTime + vidFrameNo * (1);
            mHandler.sendEmptyMessage(1111);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" + (crntPlayItem != null ? crntPlayItem.getP2pID() : "null") + ",did=" + dataID + ",sit=" + (crntPlayItem != null ? crntPlayItem.getSit() : "null") + "[" + sit + "]," +
                    "getStream=" + (crntPlayItem != null ? crntPlayItem.getStream() : "null") + "[" + devStreamid + "]");
        }
    }

    /**
     * Decodes the JPEG on the calling thread and posts 121210; unlike onYuvGet it does not check
     * the device, channel or stream. A failed decode reopens the gate at once.
     */
    private void onMjpgGet(String DataID, int SearchID, int devStreamid, byte[] displayData, int VideoLength, int times, int Backword)//DataID=p2pID,SearchID=sit,devStreamid=Stream
    {
        vidFrameNo++;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme)
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + DataID + ",streamid="
                        + devStreamid + ",time=" + times + ",len=" + VideoLength + ",w*h=" + width + " * " + height);
            return;
        }
        bDisplayFinished = false;
        this.videoDataLen = VideoLength;
        playCrntTime = times > 0 ? times : (playStartTime + vidFrameNo * (1));
        mBitmap = BitmapFactory.decodeByteArray(displayData, 0, VideoLength);
        if (mBitmap != null) {
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(121210);
        } else {
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + VideoLength);
        }
    }

    /**
     * Builds the decoder once for the given stream and rotation and routes its output frames to
     * onYuvGet; without AVC codec support no decoder is made and H.26x frames are not shown.
     */
    private void startHwDec(String DataID, int SearchID, int handle, int rotate) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) LogUtils.log("startHwDec0------->aviHandle=" + handle + ",bRotate=" + rotate);
                if (!IlnkUtils.IsSupportAvcCodec())
                    return;
                avcDec = new AvcDecoder(DataID, SearchID, handle, rotate);
                avcDec.setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height, int videoLen, int time) {
                        onYuvGet(did, sit, stream, yuvData, width, height, videoLen, time);
                    }

                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height) {

                    }
                });
            }
        }
    }

    /**
     * Also zeroes the frame and lost-frame counters used for fallback times.
     */
    private void stopHwDec() {

        synchronized (IlnkAvcDecHandle) {
            vidFrameNo = 0;
            lostFrame = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    /**
     * Frames are dropped when no decoder exists or playback has stopped.
     */
    private void putH26xData2AvcDec(byte[] buf, int offset, int lenght, int frameN)
    {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec != null && isPlaying)
                avcDec.putData(buf, offset, lenght, frameN);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aty_data;
    }

    @Override
    protected void initToolBar() {
    }


    /**
     * Returning false lets ExpandableListView expand or collapse the group itself, which then
     * calls onGroupExpand.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }


    @Override
    protected void onDevPush(IlnkDevice ilnkDev) {

    }
}
