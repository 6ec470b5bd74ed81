/*
 * Shows the video recordings and photos of the known cameras in two grouped expandable lists, one
 * for videos and one for photos, covering both files kept on a camera and files already on the
 * phone. A fetch thread asks each camera for one page of its file list and scans the per-camera
 * phone folders. Camera replies come in through the callback object from getP2PCallBack and are
 * merged into the raw lists ovDataList or opDataList under a per-catalogue lock. A message to the
 * main-thread handler then filters those entries by the rTypes mask into vDataList or pDataList,
 * sorts and groups them, and redraws the list. Frames, playback events, transfer progress, delete
 * acknowledgements and camera notices all reach the views only as handler messages, while a
 * monitor thread polls the transfer manager, a timer hides the status bar, and a feed ad list
 * above the lists loads another ad when scrolled to its end.
 */
package com.v99.cam.ui.frag;
import android.app.Service;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.AxisScaleBean;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.utils.MyRender;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import java.nio.ByteBuffer;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.nicky.framework.utils.AppDevice;
import java.util.TimerTask;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.custcmd.CmdPars;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.util.Collections;
import java.util.Comparator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import androidx.core.content.FileProvider;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.dlg.RemoteListGetDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;
import java.io.File;
import java.io.FileFilter;
import com.lanviren.constants.IlnkConstant;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.aty.playback.PlayBackSingleAty;
import com.lanviren.bean.FileTransExtBean;
import com.v99.cam.ui.dlg.ChooseDataDialog;

/**
 * Media data
 *
 * This fragment lists video and photo files in two expandable lists. It plays a selected video
 * through a GL renderer or an ImageView and drives the UI from messages posted to its main-thread
 * handler.
 */
public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {

    @BindView(R.id.data_llopr)
    View dataLlOpr;
    @BindView(R.id.data_iv_local)
    View dataIvLocal;
    @BindView(R.id.data_tv_local)
    TextView dataTvLocal;
    @BindView(R.id.data_ll_local)
    View dataLlLocal;
    @BindView(R.id.data_iv_peer)
    View dataIvPeer;
    @BindView(R.id.data_tv_peer)
    TextView dataTvPeer;
    @BindView(R.id.data_ll_peer)
    View dataLlPeer;

    @BindView(R.id.data_fl_del)
    View flDel;
    @BindView(R.id.data_fl_dwn)
    View flDown;
    @BindView(R.id.data_iv_dwn)
    ImageView ivDown;
    @BindView(R.id.data_fl_ply)
    View flPlay;
    @BindView(R.id.data_fl_shr)
    View flShare;
    @BindView(R.id.data_iv_ply)
    ImageView ivPlay;
    @BindView(R.id.data_iv_shr)
    ImageView ivShare;

    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;

    //TitleBar
    @BindView(R.id.ic_multi)
    ImageView ivTopBatch;
    @BindView(R.id.batchdev_chk_all)
    CheckBox chkAll;

    //list win
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;

    //data Vhead
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.data_tv_vtcount)
    TextView tvVTcount;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.data_iv_vexpand)
    ImageView ivVexpand;

    //Video Play
    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.data_tv_vdate)
    TextView tvVdate;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.tv_tnmb)
    TextView dataTvNmb;
    @BindView(R.id.data_iv_playstop)
    ImageView ivPlayStop;

    //batch view
    @BindView(R.id.layout_batch_data)
    View llBatchOpr;

    //data status
    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.data_ll_empty)
    View llEmpty;
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.data_ll_content)
    View lyAll;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_ad)
    RecyclerView rvAd;


    public static final int AD_COUNT = 1;
    public static final int ITEMS_COUNT = 0;
    public static int FIRST_AD_POSITION;
    public static int ITEMS_PER_AD = 5;

    //active member
    public static boolean bMultiShowAlready = false;

    private static final int REQUEST_CODE = 100;

    /**
     * The handler and the senders use the literal numbers rather than these names, so any change
     * here must be mirrored in initHandler; the handler has cases for 1111, 44444, 55555, 121210,
     * 121212, 1008, 1004, 1005, 1006 and 32.
     */
    private static final int MSG_YUVDATA = 1111;
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_CATATOGGLE_FINISH = 44444;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_JPGDATA = 121210;
    private static final int MSG_STATUSBAR_CLOSE = 121212;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;

    /**
     * Posted after every change to the list data (camera list replies, phone folder scans, some
     * command acknowledgements); the handler answers it by rebuilding the visible list in
     * localRefreshData.
     */
    private static final int MSG_DATA_REFRESH = 32;

    /**
     * Monitors guarding the video lists (vDataList, ovDataList), the photo lists (pDataList,
     * opDataList) and the hardware decoder. They are static, so all instances of the fragment
     * share them.
     */
    private final static Object IlnkRecLstHandle = new Object();
    private final static Object IlnkPicLstHandle = new Object();
    private final static Object IlnkAvcDecHandle = new Object();

    /**
     * Main-looper handler created in initHandler. Camera callbacks, the status timer and the
     * transfer monitor thread post to it, so any view change they cause is made on the UI thread.
     */
    private Handler mHandler;
    private Vibrator mVibrator = null;

    /**
     * Group whose header is mirrored into the floating header llVhd. onScroll sets it, and
     * vhdCheck and the header expand button act on it. It stays -1 until a list has scrolled with
     * a child row at the top.
     */
    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;
    private float playRatio = 0;

    private View vCrntGrpView;
    private View pCrntGrpView;

    /**
     * Groups built by getGrpListExt from vDataList and pDataList. initExpListView hands these same
     * list objects to the adapters, so they are cleared and refilled in place and never replaced.
     */
    private List<PlayBackFileGroup> vGrpList = new ArrayList<PlayBackFileGroup>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<PlayBackFileGroup>();

    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;
    /**
     * The file being played or shown, or last picked for full-screen play; null when nothing is
     * chosen. Its camera id, channel (sit) and stream decide which incoming frames onYuvGet
     * accepts.
     */
    protected PlayBackFileBean crntPlayItem;

    private CustomAdapter mAdapter;
    /**
     * True while an ad request is outstanding. It starts true because initNativeExpressAD loads an
     * ad at once, and every ad result clears it so the scroll listener can ask for another.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The v/p lists are what the adapters show: entries of the o-prefixed raw lists whose type tag
     * passes rTypes, copied over by localRefreshData. The raw lists hold every file gathered from
     * the cameras and the phone folders.
     */
    private List<PlayBackFileBean> vDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> pDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();

    /**
     * Set while a list fetch is running. refreshData ignores calls while it is set;
     * resetAllStatus, the list-update methods and localRefreshData clear it.
     */
    private boolean isGetting = false;
    /**
     * Working copies of the saved settings below. diagNextPage can change isPrompts and pageSize
     * for this session only, and only diagSaveParam writes page size and prompts back.
     */
    private boolean isPrompts = true;
    private boolean isAutoload = true;
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    private int mPageSize = 8;

    /**
     * Values read from shared preferences in initParams; diagSaveParam shows them as the old
     * values next to the working copies.
     */
    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;

    private List<EdwinItem> groupChoiceList = new ArrayList<EdwinItem>();
    private List<EdwinItem> sortChoiceList = new ArrayList<EdwinItem>();

    private int delChoice = 7;
    private int exportChoice = 7;

    boolean isFirstOn = false;
    /**
     * Paging state of the camera file lists. CB_SdRecFileListEx and CB_SdPicFileListEx overwrite
     * pageCount, pageIndex and curntCount with each reply, so with several cameras the last reply
     * wins; getNextPage advances pageIndex.
     */
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    /**
     * totalRmtCount is the total reported by a camera and drives the page-size dialog;
     * totalLclCount counts the phone files added by the folder scans and is the number shown in
     * the summary label.
     */
    private int totalRmtCount = 0;
    private int totalLclCount = 0;
    /**
     * Bit mask over the type tag in field 3 of a file name; bit n admits tag n. initViewsAndEvents
     * sets it to 14 (binary 1110), which admits tags 1, 2 and 3 and drops tag 0.
     */
    private int rTypes = 0;
    /**
     * True when the last list row is visible, as worked out in onScroll; onScrollStateChanged
     * fetches the next camera page only when it is set.
     */
    boolean isLoad = false;

    private GestureDetector mGestureDetector;

    /**
     * One-frame gate between the frame callbacks and the UI thread. It is cleared when a frame is
     * handed to the handler and set again once playRendor or playMjpg has drawn it, or when
     * decoding fails. Frames that arrive while it is clear are dropped and counted in lostFrame.
     */
    protected boolean bDisplayFinished = true;

    /**
     * Last frame handed to playRendor. Only the array reference is stored, not a copy.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;

    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;

    /**
     * True until the first frame of a play is drawn. That first frame records the size on
     * crntPlayItem and, for YUV frames, builds mBitmap. resetPlayStatus(false) and resetAllStatus
     * set it again.
     */
    private boolean isFirstShow = true;

    /**
     * Play clock. playCrntTime is multiplied by 1000 before it is formatted, so it is in seconds;
     * playStartTime is the file's creation time and serves as the base for the frame-count
     * estimate in onYuvGet and onMjpgGet.
     */
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;

    /**
     * Current group and item positions per catalogue. crntVideoIdx and crntPhotoIdx index
     * vDataList and pDataList, not the member list of a group.
     */
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;

    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    /**
     * When 0 or more, getNextPage jumps to the page that holds this item index instead of the next
     * page, then resets it to -1.
     */
    private int minVideoDelIdx = -1;
    /**
     * GL renderer attached to glsVideo in initRender; playRendor feeds it YUV frames through
     * writeSample.
     */
    protected MyRender myRender = null;
    /**
     * Play state used by playCtrl: 0 stopped, 1 playing, 2 paused. resetPlayStatus sets it to 1 or
     * 0.
     */
    private int crntStatus = 0;
    private boolean isPlaying = false;

    private int actionDel = 0;
    private int actionDown = 1;
    /**
     * Batch counters. ddNeedNmb is set when a delete or download is confirmed and ddOverNmb rises
     * with each finished item; in the code shown both are only logged.
     */
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    List<FileTransferBean> ddOverList = new ArrayList<FileTransferBean>();
    /**
     * Fling thresholds in pixels; initViewsAndEvents replaces them with values converted from dp.
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;

    /**
     * Default size printed in onMjpgGet's dropped-frame log. The actual frame sizes live in
     * nVideoWidth and nVideoHeight.
     */
    int width = 1280;
    int height = 720;
    /**
     * Last camera notice parsed in CB_DevPassThrough. The 1004 message carries only the device and
     * p2pNotifyPrc reads this field, so a newer notice can replace it before the message is
     * handled.
     */
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * Last known card presence; p2pNotifySdStatus refreshes the lists only when this changes.
     */
    private boolean isSdExist = false;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<AxisScaleBean>();
    /**
     * Rotation the decoder was created with. A change in crntPlayItem.getRotate() restarts the
     * decoder, and -1 makes the next frame start a fresh one.
     */
    private int presRotate = 0;
    private boolean debugme = true;
    private int isLocalOrPeer = 0;
    private int vidFrameNo = 0;
    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;
    private int laspsedInterval = 1;
    private int sortBy = 0;
    private int groupBy = 0;
    /**
     * The 44444 handler case only calls rlToggleCata again while this is false; it starts true.
     */
    private boolean cataToggleFinished = true;
    /**
     * Holds one camera snapshot of up to 131072 bytes; CB_Snapshot accepts only data shorter than
     * that.
     */
    private byte[] snapshotBuf = new byte[1024 * 128];
    private boolean bMulti = false;
    /**
     * Set while a snapshot is queued or being drawn, so further snapshots are dropped until
     * showRmtPic clears it.
     */
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private Bitmap mBitmap;
    /**
     * Selects the catalogue: true for videos (the peer tab), false for photos (the local tab).
     * Most methods branch on it.
     */
    private boolean cataIsVid = true;
    private int nowTotalDown = 0;
    private int presOffset = 0;
    private int preTotalDown = 0;
    private int diffDown = 0;
    /**
     * elapsedRealtime stamps of the last status text; updateBottomStatus sets both, and the
     * transfer handlers set presShow only when it is zero.
     */
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    private Timer statusBarTimer = null;
    private int counter = 0;
    /**
     * Counts onVisible calls; the first call does not register the callback or call refreshData
     * itself.
     */
    private int visible = 0;

    /**
     * Hardware H.264 decoder, created lazily by startHwDec and released by stopHwDec; both hold
     * IlnkAvcDecHandle while touching it.
     */
    private AvcDecoder avcDec;
    private Thread getFileListTh;
    private Thread fileTransMonitorThread;
    /**
     * Volatile because the worker threads read these flags while other threads write them.
     */
    private volatile boolean getFileThRunFlag = true;
    private int lostFrame = 0;
    /**
     * elapsedRealtime at the start of the current 5-second window in oneIdFiletransChk; set when
     * the monitor thread starts and when that window is restarted.
     */
    private volatile long recvDataTime = 0;
    private volatile boolean fileTransMonitorRunFlag = true;

    /**
     * Sends a playback control for crntPlayItem to its camera and channel, using the peer or the
     * local control according to where the file is; it does nothing without a current item. At the
     * call sites the second argument is the action (0 in playStart, 1 in playStop, 4 for pause, 5
     * for resume) and the first is an offset, which is zero except on resume.
     */
    private void cmd_PlayCtrl(int playorstop, int value) {
        if (crntPlayItem != null) {
            LogUtils.log("cmd_PlayCtrl-->did=" + crntPlayItem.getP2pID() + ",sit=" + crntPlayItem.getSit());
            PlaybackCtrlBean emt = new PlaybackCtrlBean(crntPlayItem.getRec_name(), playorstop, value);
            if (crntPlayItem.isOnPeer())
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PLAYBACK_CTRL, emt);
            else {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.LOCAL_PLAYBACK_CTRL, emt);
            }
        }
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Single and double taps on the video or photo surface both open full-screen playback.
     * onSingleTapConfirmed fires only when no second tap follows, so a double tap does not open it
     * twice.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent arg0) {
            LogUtils.log("MyGesture,---->onDoubleTap-->" + playRatio);
            toFullscreenPlay();
            return super.onDoubleTap(arg0);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            LogUtils.log("onSingleTapConfirmed");
            toFullscreenPlay();
            return super.onSingleTapConfirmed(arg0);
        }

    }

    /**
     * Back key for both lists, ignoring the auto-repeat of a held key. In multi-select mode a
     * press leaves that mode and resets the shared counter. Otherwise it stops play and counts
     * presses in SystemValue.backNmb: presses 1 and 2 are consumed with a press-again toast, and
     * press 3 returns false so the event goes on to the activity.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                if (bMulti) {
                    bMulti = !bMulti;
                    multiOprShow(bMulti);
                    SystemValue.backNmb = 0;
                    return false;
                } else {
                    playStop();
                    SystemValue.backNmb++;
                    if (SystemValue.backNmb > 2) {
                        LogUtils.log("finish app----backNmb=" + SystemValue.backNmb);
                        return false;
                    } else {
                        LogUtils.log("finish app----SystemValue.backNmb=" + SystemValue.backNmb);
                        getContextDelegate().showToast(R.string.tips_clickagain);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    };

    @Override
    protected void initViewsAndEvents() {
        initSortChoice();
        initGroupChoice();
        initParams();
        initRender();
        initExpListView();
        initHandler();
        initViewListener();
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        mGestureDetector = new GestureDetector(getActivity(), new MySimpleGesture());
        this.rTypes = 14;
        // Touches on the surface go to the gesture detector. The view is made clickable so that it
        // consumes the down event and keeps receiving the rest of the touch sequence.
        glsVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mGestureDetector.onTouchEvent(arg1);
            }
        });
        glsVideo.setFocusable(true);
        glsVideo.setClickable(true);
        glsVideo.setLongClickable(true);

        ImgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mGestureDetector.onTouchEvent(arg1);
            }
        });
        ImgPhoto.setFocusable(true);
        ImgPhoto.setClickable(true);
        ImgPhoto.setLongClickable(true);

        playWinInit();


        // Show the list that matches the starting catalogue; afterwards rlToggleCata keeps these
        // two in step.
        if (cataIsVid) {
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        } else {
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }
        // The vibrator service is fetched here, and again on resume after a pause drops it.
        if (mVibrator == null)
            mVibrator = (Vibrator) (getActivity().getSystemService(Service.VIBRATOR_SERVICE));
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        // Loads one more ad when the ad list comes to rest at its bottom edge
        // (canScrollVertically(1) is false) and no request is pending. mIsLoading is set first so
        // that repeated idle events do not stack requests.
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mIsLoading = true;
                    mADManager.loadAd();
                }
            }
        });
        initData();
    }

    /**
     * Attaches the ad adapter over mNormalDataList and starts the first ad load.
     */
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);

        initNativeExpressAD();

    }

    private UNADFeedAd mADManager;


    /**
     * Creates the feed ad loader and issues its first request; every result callback clears
     * mIsLoading. Each loaded ad view is inserted at position 0 and kept in mAdViewList, so newer
     * ads appear above older ones.
     */
    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {

            @Override
            public void onAdLoaded(UNADFeedAdView view) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int size = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + size);

                // The position map and the insert both use 0. notifyItemInserted animates the new
                // row, and notifyDataSetChanged then rebinds the rest, whose positions have all
                // moved down by one.
                mAdapter.mAdViewPositionMap.put(view, 0);
                mAdapter.addADViewToPosition(0, view);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(view);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                mIsLoading = false;
            }

            @Override
            public void onAdClose(UNADFeedAdView view) {
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onAdClicked(UNADFeedAdView view) {

            }

            @Override
            public void onAdOpen(UNADFeedAdView view) {

            }
        });
        mADManager.loadAd();
    }

    /**
     * Routes every header, tab, batch and play-window control to onClick, which dispatches on the
     * view id.
     */
    private void initViewListener() {
        chkAll.setOnClickListener(this);
        tvStatusTips.setOnClickListener(this);
        ivPlayStop.setOnClickListener(this);
        ivTopBatch.setOnClickListener(this);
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
     * Loads the sort and group choices and the remote-list settings. Defaults when nothing is
     * saved: sort 0, group 0, prompts, autoload and autoplay on, auto delete off, page size 8.
     */
    private void initParams() {
        sortBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_sort", 0);
        groupBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_group", 0);

        mPrompts = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(getActivity(), "key_global_rvideo_pagesize", 8);

        isPrompts = mPrompts;
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + isPrompts
                + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }


    private void initHandler(){
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
        // the message. Messages that carry data are built with obtainMessage and a Bundle by the
        // callbacks below.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int what = msg.what;
                super.handleMessage(msg);
                switch (what){
                    // Camera notice. The parsed content is in mP2pNotify; only the device travels
                    // in the bundle.
                    case 1004:
                    {
                        IlnkDevice dev = bundle.getParcelable("dev");
                        p2pNotifyPrc(dev);
                        break;
                    }
                    // A file was deleted on the phone or a camera acknowledged a delete; remove it
                    // by name from the lists of the catalogue active now.
                    case 1005:
                    {
                        FileTransferBean datasBean = bundle.getParcelable("data");
                        updateLocalListViewByDel(datasBean.getFilename());
                        break;
                    }
                    // List data changed: hide the loading views and rebuild the visible list from
                    // the raw lists.
                    case 32:
                    {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        localRefreshData();
                        break;
                    }
                    // Transfer event; eType picks the case in onP2PFileTrans. The 16659
                    // acknowledgement sends eType 6 with null data, which that case does not read.
                    case 1006:
                    {
                        onP2PFileTrans((IlnkDevice) bundle.getParcelable("dev"), bundle.getParcelable("data"), bundle.getInt("eType"));
                        break;
                    }
                    // Playback status. cmdRet here is the event kind set by the sender: 2 from a
                    // start acknowledgement, with the result in the bean's offset; 1 from an end
                    // acknowledgement; or the library's own value from CB_EvntLocalPlayBack. An
                    // absent sit defaults to 0xff, and once stored on the item onYuvGet accepts
                    // frames from any channel.
                    case 1008:
                    {
                        int cmdRet = bundle.getInt("cmdRet", -1);
                        String did = bundle.getString("did");
                        int sit = bundle.getInt("sit", 0xff);
                        FileTransferBean ft = bundle.getParcelable("data");
                        LogUtils.log("did=" + did + ",localPlyInf=[" + cmdRet + "]," + "," + ft.getFilename());
                        playEventPrc(did, sit, cmdRet, ft);
                        break;
                    }
                    // A frame is waiting in videoData; playRendor draws it and reopens the frame
                    // gate.
                    case 1111:
                    {
                        playRendor();
                        break;
                    }
                    case 44444: {
                        // catalogue toggle timed out or playback ended
                        getContextDelegate().hideLoadDialog();
                        if(!cataToggleFinished){
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                        break;
                    }
                    // A camera snapshot is in snapshotBuf; decode it and show it for crntPlayItem.
                    case 55555:
                    {
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                    }
                    // An MJPEG frame is already decoded into mBitmap; show it.
                    case 121210:
                    {
                        playMjpg();
                        break;
                    }
                    // Timer tick: hide the bottom status bar. The null check covers ticks that
                    // come while the bound view is null.
                    case 121212:
                    {
                        if(llBottom != null){
                            llBottom.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Runs on the UI thread for message 1111. While playing, it writes the pending YUV frame to
     * the GL renderer and shows the frame time. On the first frame after a start it also converts
     * that frame to RGB565 and keeps it in mBitmap. bDisplayFinished is set on every path,
     * including the early return without a renderer, so the next frame can be accepted.
     */
    private void playRendor(){
        LogUtils.log("isPlaying=" + isPlaying + "------------------------------" + nVideoWidth + "*" + nVideoHeight);
        if(isPlaying){
            float newPlayRatio = ((float)(nVideoWidth)) / (nVideoHeight);
            if(newPlayRatio != playRatio){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;

            }

            if(myRender == null){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                bDisplayFinished = true;
                return;
            }
            myRender.writeSample(videoData, nVideoWidth, nVideoHeight);

            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, false);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
                LogUtils.log("capture thumb pic 320 * 240");
                // RGB565 uses two bytes per pixel, so a 1280x720 frame needs 1280 * 720 * 2 =
                // 1,843,200 bytes; copyPixelsFromBuffer needs at least the bitmap's byte count in
                // the buffer.
                byte[] rgbBuffer = new byte[nVideoWidth * nVideoHeight * 2];
                cmd_Yuv2Rgb(videoData, rgbBuffer, nVideoWidth, nVideoHeight);
                ByteBuffer buffer = ByteBuffer.wrap(rgbBuffer);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(buffer);
            }
            // playCrntTime is in seconds and the formatter takes milliseconds.
            String timeStr = DateUtil.getCommTimeStr3((long) playCrntTime * 1000);
            tvVidFrmTime.setText(timeStr);
        }
        bDisplayFinished = true;
    }
    /**
     * UI-thread half of onMjpgGet. It puts mBitmap into the image view, shows the frame time and
     * records the size on the first frame. Nothing is drawn unless isPlaying is set, but the frame
     * gate is reopened either way.
     */
    private void playMjpg(){
        if(isPlaying){
            float newPlayRatio = ((float)(nVideoWidth)) / (nVideoHeight);
            if(newPlayRatio != playRatio){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
            }

            ImgPhoto.setImageBitmap(mBitmap);
            String timeStr = DateUtil.getCommTimeStr3((long) playCrntTime * 1000);
            tvVidFrmTime.setText(timeStr);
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
     * Converts a w by h YUV 4:2:0 frame to RGB565 through the library's YUV4202RGB565; the caller
     * sizes rgbBuf at w * h * 2 bytes.
     */
    private void cmd_Yuv2Rgb(byte[] yuvBuf, byte[] rgbBuf, int w, int h){
        LogUtils.log("cmd_Yuv2Rgb-->");
        IlnkApiMgr.YUV4202RGB565(yuvBuf, rgbBuf, w, h);
    }
    /**
     * Builds one adapter per catalogue over the shared group lists (second argument 1 for videos,
     * 0 for photos) and starts both outside edit mode. It hooks this fragment to their click,
     * check, menu and long-click events and to the lists' group and scroll events. Both lists
     * share backlistener.
     */
    private void initExpListView(){
        vAdapter = new VideoPlayBackAdapter(getActivity(), 1, vGrpList);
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

        pAdapter = new VideoPlayBackAdapter(getActivity(), 0, pGrpList);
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

        listVideo.setOnKeyListener(backlistener);
        listPhoto.setOnKeyListener(backlistener);
    }

    /**
     * A GLSurfaceView accepts setRenderer only once, hence the null check.
     */
    protected void initRender(){
        if(myRender == null){
            myRender = new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }
    /**
     * Starts playing crntPlayItem. It shows the start time taken from the name, and clears
     * presRotate and playRatio so the first frame restarts the decoder and recomputes the ratio.
     * It then sets the play clock, marks the state as playing, shows the progress overlay and asks
     * the camera to play. Frames then arrive through the frame callbacks.
     */
    private void playStart(){
        if(crntPlayItem == null){
            return;
        }
        boolean bPeer = crntPlayItem.isOnPeer();
        LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer + ",video:" + crntPlayItem.getRec_name());
        // Field 1 of the underscore-separated name is a time in seconds, scaled to milliseconds
        // for display; the name must have at least two fields.
        String timeStr = DateUtil.getCommTimeStr3(StringUtils.toLong(crntPlayItem.getRec_name().split("_")[1].trim()) * 1000L);
        tvVidFrmTime.setText(timeStr);

        presRotate = -1;
        playRatio = 0;
        playStartTime = (int) crntPlayItem.getVideoCreateTime();
        playDuration = crntPlayItem.getVideoPlayTime();
        playCrntTime = 0;
        playWinShow(true, false);
        resetPlayStatus(true , null);
        loadProgrossShow(true);
        cmd_PlayCtrl(0, 0);
    }

    /**
     * Sends stop and marks the play finished only when a video item is playing or paused. The
     * decoder is released in every case, which also resets the frame counters.
     */
    private void playStop(){
        if(crntPlayItem == null || crntStatus == 0 || !cataIsVid){
            LogUtils.log("crntVideo is null, playVideoIdx=" + playVideoIdx);
        }else {
            crntPlayItem.isOnPeer();
            LogUtils.log("stop video on "  + playVideoIdx + ",video:"+crntPlayItem.getRec_name());
            cmd_PlayCtrl(0, 1);
            resetPlayStatus(false, getString(R.string.str_finish));
        }
        stopHwDec();
    }
    /**
     * Applies a playback event only when it names the current file, ignoring case. Kind 0, and
     * kind 2 with an offset of 0 or more, store the stream handle (the bean's offset) and the
     * channel, which onYuvGet then matches frames against. A negative kind-2 offset marks the
     * start as failed. Kind 1 ends play and posts 44444.
     */
    private void playEventPrc(String did, int sit, int plyInfType, FileTransferBean ft){
        LogUtils.log("event localPlyInf=" + plyInfType + ",eFile=" + (ft != null ? ft.getFilename() : "null") + ",cFile=" + (crntPlayItem != null ? crntPlayItem.getRec_name() : "null"));
        if(ft == null || crntPlayItem == null){
            return;
        }
        if(!ft.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())){
            return;
        }
        switch (plyInfType){
            case 0:
            {
                LogUtils.log("event localPlyInf=" + plyInfType + ",eFile=" + ft.getFilename() + ",cFile=" + crntPlayItem.getRec_name());
                crntPlayItem.setStream(ft.getOffset());
                crntPlayItem.setSit(sit);
                break;
            }
            case 1://play over
            {
                LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + vidFrameNo);
                playStop();
                mHandler.sendEmptyMessage(44444);
                break;
            }
            case 2://play info
            {
                LogUtils.log("VideoData: event did=" + did + ",sit=" + sit + ",plyInfType=" + plyInfType + ",ft=" + ft.toString());
                int nOffset = ft.getOffset();
                if(nOffset < 0){
                    resetPlayStatus(false, getString(R.string.tips_playback_failed));
                }else {
                    crntPlayItem.setStream(nOffset);
                    crntPlayItem.setSit(sit);
                }
                break;
            }
        }
    }
    /**
     * Only logs its two flags; it changes no view.
     */
    private void playWinShow(boolean bShow, boolean bJpg){
        LogUtils.log("bShow=" + bShow + ",bJpg=" + bJpg);
    }

    /**
     * Removes queued list, notice, delete, transfer, status, frame and video-end messages, stops
     * play and turns phone audio off, then drops the renderer reference.
     */
    @Override
    public void onDestroy() {
        mHandler.removeMessages(32);
        mHandler.removeMessages(1004);
        mHandler.removeMessages(1005);
        mHandler.removeMessages(1006);
        mHandler.removeMessages(1008);
        mHandler.removeMessages(1111);
        mHandler.removeMessages(2222);
        playStop();
        cmd_LocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if(myRender != null){
            myRender = null;
        }
    }
    /**
     * Sends the audio on/off value to this phone's own node id on channel 0xff, asynchronously;
     * skipped when the service has no node parameters.
     */
    private void cmd_LocalAudioOnOff(int audioEnable){
        if(IlnkService.p2pParam != null){
            LogUtils.log("cmd_LocalAudioOnOff-->did=" + IlnkService.p2pParam.getP2pID() + ",sit=0xff");
            IntegerBean status = new IntegerBean();
            status.setValue(audioEnable);
            IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(),0xff,IlnkApiMgr.CmdType.AV_CMD,IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, status);
        }
    }
    /**
     * Switches both adapters into or out of edit mode, and shows or hides the group check box and
     * the batch action bar for the active catalogue.
     */
    private void multiOprShow(boolean bMulti){
        LogUtils.log("rlBottom--->set------");
        pAdapter.setEditMode(bMulti);
        vAdapter.setEditMode(bMulti);
        if(!cataIsVid){
            pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if(bMulti){
                ivVchk.setVisibility(View.VISIBLE);
                llBatchOpr.setVisibility(View.VISIBLE);
                playWinShow(false, false);
                llBatchOpr.setVisibility(View.VISIBLE);
            }else {
                ivVchk.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
            }
        }else {
            vAdapter.notifyDataSetChanged();
            vAdapter.getSelectedDatas();
            if(bMulti){
                ivVchk.setVisibility(View.VISIBLE);
                playWinShow(false, false);
                llBatchOpr.setVisibility(View.VISIBLE);
            }else {
                ivVchk.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives one 100 ms vibration (pattern: wait 0, on 100, off 0, no repeat) and dispatches on the
     * view id. The peer tab switches to videos and the local tab to photos, and each reloads
     * through toggleLocation.
     */
    @Override
    public void onClick(View v) {
        if(mVibrator != null){
            mVibrator.vibrate(new long[]{0,100,0}, -1);
        }
        switch (v.getId()){
            case R.id.ic_multi:
            {
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            }
            case R.id.data_ll_peer:
            case R.id.data_tv_peer:
            {
                cataIsVid = true;
                toggleLocation(true);
                break;
            }
            case R.id.data_tv_local:
            case R.id.data_ll_local:
            {
                cataIsVid = false;
                toggleLocation(false);
                break;
            }
            case R.id.data_iv_vcheck:
            {
                vhdCheck();
                break;
            }
            case R.id.batchdev_chk_all:
            {
                chkAllDatas();
                break;
            }
            // Expands or collapses the group shown in the floating header and flips vGrpExpand.
            // Collapsing also hides the header until onScroll shows it again.
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
            {
                if(cataIsVid){
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
                    if(!vGrpExpand){
                        listVideo.expandGroup(vGrpIdx);
                    }else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                }else {
                    if(!vGrpExpand){
                        listPhoto.expandGroup(vGrpIdx);
                    }else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                }
                vGrpExpand = !vGrpExpand;
                break;
            }
            case R.id.data_fl_dwn:
            {
                downItems();
                break;
            }
            case R.id.data_fl_del:
            {
                deleItems();
                break;
            }
            case R.id.data_fl_ply:
            {
                playItems();
                break;
            }
            case R.id.data_fl_shr:
            {
                itemsShare();
                break;
            }
            case R.id.data_iv_playstop:
            {
                playWinShow(false, false);
                break;
            }
        }
    }

    /**
     * Toggles select-all for the group in the floating header (vGrpIdx) in the active catalogue,
     * then turns edit mode on so the batch bar is visible.
     */
    private void vhdCheck(){
        if(ivVchk.isSelected()){
            ivVchk.setSelected(false);
            if(cataIsVid){
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            }else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }else {
            ivVchk.setSelected(true);
            if(cataIsVid){
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            }else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }
        multiOprShow(true);
    }

    /**
     * Stops play and switches catalogue. If a previous switch is still pending, it shows a loading
     * dialog whose timeout callback posts 44444 to finish the switch; otherwise it reloads at
     * once.
     */
    private void toggleCata(boolean cata){
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        playStop();
        cataIsVid = cata;
        if(!cataToggleFinished){
            EdwinTimeoutCallback callback = new EdwinTimeoutCallback(1000L) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(44444);
                }
            };
            getContextDelegate().showLoadDialog(callback, null);
        }else {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
            rlToggleCata(cataIsVid);
        }
    }
    /**
     * Shows or hides the empty view with a message for the catalogue. When exactly one camera is
     * known and it is offline, the message says disconnected instead.
     */
    private void showEmpty(boolean bEmpty){
        if(bEmpty){
            llEmpty.setVisibility(View.VISIBLE);
            if(cataIsVid){
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_video));
                if(IlnkP2pNodesMgr.devArrayList.size() == 1 && !IlnkP2pNodesMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }else {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_photo));
                if(IlnkP2pNodesMgr.devArrayList.size() == 1 && !IlnkP2pNodesMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }
        }else {
            llEmpty.setVisibility(View.GONE);
        }
    }

	/**
	 * Restyles the tabs and batch buttons for the active catalogue, then reloads it. The branch
	 * reads cataIsVid: photos enable share and play and disable download, while videos enable
	 * download and disable share and play.
	 */
	private void toggleLocation(boolean isLocal) {
		if (!cataIsVid) {
			flShare.setEnabled(true);
			ivShare.setImageResource(R.mipmap.home_icon_option6);
			flPlay.setEnabled(true);
			ivPlay.setImageResource(R.mipmap.home_icon_option4);
			flDown.setEnabled(false);
			ivDown.setImageResource(R.mipmap.home_icon_option5_un);
			// set local
			dataTvLocal.setTextColor(getResources().getColor(R.color.text_black_light));
			dataTvPeer.setTextColor(getResources().getColor(R.color.text_hint));
			dataIvLocal.setBackgroundColor(getResources().getColor(R.color.text_black_light));
			dataIvPeer.setBackgroundColor(getResources().getColor(R.color.transparent));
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
			// set peer
			dataTvLocal.setTextColor(getResources().getColor(R.color.text_hint));
			dataTvPeer.setTextColor(getResources().getColor(R.color.text_black_light));
			dataIvLocal.setBackgroundColor(getResources().getColor(R.color.transparent));
			dataIvPeer.setBackgroundColor(getResources().getColor(R.color.text_black_light));
		}
		rlToggleCata(cataIsVid);
	}

	/**
	 * Resets paging to the first page and shows the list for the catalogue (true means videos). It
	 * then clears the play state and starts a fresh fetch; because resetAllStatus clears
	 * isGetting, refreshData here always starts a new fetch thread.
	 */
	private void rlToggleCata(boolean isPeer) {
		pageIndex = 0;
		pageCount = 0;
		if (isPeer) {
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
	 * Returns every play field to its idle value and forgets the current item. It also clears
	 * isGetting, so the next refreshData starts a fetch.
	 */
	private void resetAllStatus() {
		playRatio = 0f;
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
	 * Formats a byte count in decimal megabytes with three decimals, truncating. For 2,345,678, m1
	 * = 2 and k1 = 345, giving "2.345MB". opt 0 returns just the size, any other value adds the
	 * downloading label in front, and a count of 0 returns the finished label instead.
	 */
	private String getStrOfData(int opt, int num) {
		int m1 = num / 1000000;
		int k1 = (num - m1 * 1000000) / 1000;
		String str = "";
		if (opt == 0) {
			str += (m1 + "." + String.format(java.util.Locale.US, "%03d", k1) + "MB");
		} else {
			str = getString(R.string.tips_downloading) + (m1 + "." + String.format(java.util.Locale.US, "%03d", k1) + "MB");
		}
		if (num == 0) {
			str = getString(R.string.file_download_finish);
		}
		return str;
	}

	/**
	 * Turns one transfer event from message 1006 into status text and shows it in the bottom bar,
	 * on the UI thread. Types 1 and 2 report download start and progress, 3 and 4 upload start and
	 * progress, 5 the waiting list, 6 a finished download, 7 unfinished uploads and 8 finished
	 * uploads; type 9 only reads the counters and shows nothing.
	 */
	protected void onP2PFileTrans(IlnkDevice mDev, Object param, int type) {
		String infStr = "";
		switch (type) {
		case 1: {
			FileTransferBean bean = (FileTransferBean) param;
			// preTotalDown adds up the sizes announced at each download start so the progress text
			// can show the batch total; it is only ever increased here.
			preTotalDown += bean.getOffset();
			infStr = getString(R.string.down_start) + bean.getFilename() + ",size=" + bean.getOffset();
			break;
		}
		case 2: {
			FileTransferBean bean = (FileTransferBean) param;
			nowShow = SystemClock.elapsedRealtime();
			// presShow is set here only when it is zero; updateBottomStatus overwrites both stamps
			// every time text is shown.
			if (presShow == 0) {
				presShow = nowShow;
			}
			infStr = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, bean.getOffset());
			break;
		}
		case 3: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "upload start:" + bean.getFilename() + "/" + bean.getOffset();
			break;
		}
		case 4: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "uploading:" + bean.getFilename() + "/" + bean.getOffset();
			break;
		}
		case 5: {
			ArrayList<FileTransWithDstBean> listWait = (ArrayList<FileTransWithDstBean>) param;
			infStr = getString(R.string.file_download_wait) + listWait.size() + ":\n";
			for (FileTransWithDstBean one : listWait) {
				infStr += one.getSrcName() + "\n";
			}
			break;
		}
		// Download finished: count it, start the timer that later hides the status bar, and rescan
		// the phone's videos so new files appear. The rescan posts 32.
		case 6: {
			infStr = getString(R.string.file_download_finish);
			ddOverNmb++;
			initStatusBarTimer();
			getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
			break;
		}
		case 7: {
			ArrayList<FileTransWithDstBean> listRet = (ArrayList<FileTransWithDstBean>) param;
			infStr = "upload unfilisned " + listRet.size() + ":\n";
			for (FileTransWithDstBean one : listRet) {
				infStr += one.getSrcName() + "\n";
			}
			break;
		}
		case 8: {
			infStr = "upload over";
			break;
		}
		case 9: {
			// transfer progress counters are read but not shown
			FileTransProgBean bean = (FileTransProgBean) param;
			bean.getfDownWaitList().size();
			bean.getfTransDownList().size();
			bean.getfDownReq();
			bean.getfDownOK();
			bean.getfDownRsp();
			bean.getfDownTotal();
			bean.getfUpWaitList().size();
			bean.getfTransUpList().size();
			bean.getfUpReq();
			bean.getfUpOK();
			bean.getfUpRsp();
			bean.getfUpTotal();
			return;
		}
		default: {
			infStr = "EventTypeFileTransEx = " + type;
			break;
		}
		}
		LogUtils.log(infStr + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
		updateBottomStatus(0, infStr);
	}

	/**
	 * Variant called from oneIdFiletransChk on the monitor thread. Every case reports through
	 * updateBottomStatus, which moves to the UI thread. Unlike the handler variant, case 6 neither
	 * counts the finish nor starts the timer.
	 */
	private void onP2PFileTrans(Object param, int type) {
		String infStr = "";
		switch (type) {
		case 1: {
			FileTransferBean bean = (FileTransferBean) param;
			preTotalDown += bean.getOffset();
			infStr = getString(R.string.down_start) + bean.getFilename();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 2: {
			FileTransferBean bean = (FileTransferBean) param;
			nowShow = SystemClock.elapsedRealtime();
			if (presShow == 0) {
				presShow = nowShow;
			}
			infStr = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + " " + getStrOfData(1, bean.getOffset());
			// falls through to the upload-start report
		}
		case 3: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "upload start:" + bean.getFilename() + "/" + bean.getOffset();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 4: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "uploading:" + bean.getFilename() + "/" + bean.getOffset();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 5: {
			ArrayList<FileTransWithDstBean> listWait = (ArrayList<FileTransWithDstBean>) param;
			infStr = getString(R.string.file_download_wait) + listWait.size() + ":\n";
			for (FileTransWithDstBean one : listWait) {
				infStr += one.getSrcName() + "\n";
			}
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 6: {
			infStr = getString(R.string.file_download_finish);
			// getLocalVideoList takes the video-list lock and posts 32, so the handler picks up
			// this rescan.
			getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 7: {
			ArrayList<FileTransWithDstBean> listRet = (ArrayList<FileTransWithDstBean>) param;
			infStr = "upload unfilisned " + listRet.size() + ":\n";
			for (FileTransWithDstBean one : listRet) {
				infStr += one.getSrcName() + "\n";
			}
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 8: {
			infStr = "upload over";
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 9: {
			// transfer progress counters are read but not shown
			FileTransProgBean bean = (FileTransProgBean) param;
			bean.getfDownWaitList().size();
			bean.getfTransDownList().size();
			bean.getfDownReq();
			bean.getfDownOK();
			bean.getfDownRsp();
			bean.getfDownTotal();
			bean.getfUpWaitList().size();
			bean.getfTransUpList().size();
			bean.getfUpReq();
			bean.getfUpOK();
			bean.getfUpRsp();
			bean.getfUpTotal();
			return;
		}
		default: {
			infStr = "EventTypeFileTransEx = " + type;
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		}
	}

	/**
	 * Starts one timer if none is running. Its first tick is immediate and later ticks come every
	 * 3 seconds, each posting 121212, so status text stays up at most about 3 s. For example, text
	 * shown 4.5 s after the timer started is hidden at the 6 s tick.
	 */
	private void initStatusBarTimer() {
		if (statusBarTimer == null) {
			statusBarTimer = new Timer();
			statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3 * 1000);
		}
	}

	/**
	 * Cancels the timer and drops the reference so initStatusBarTimer can make a new one;
	 * onInvisible calls it.
	 */
	private void deInitStatusBarTimer() {
		if (statusBarTimer != null) {
			statusBarTimer.cancel();
			statusBarTimer.purge();
			statusBarTimer = null;
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts to the handler.
	 */
	public class StatusBarTimerTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(121212);
		}
	}

	/**
	 * Only type 91001 is handled, by logging the app info next to this app's version name.
	 */
	@Override
	protected void onBizNotify(int infType, Object customerData) {
		switch (infType) {
		case 91001: {
			AppInfBean pinf = ((AppInfBean) customerData);
			LogUtils.log(AppDevice.getVersionName()+","+pinf.toString());
			break;
		}

		default:
			break;
		}
	}

    /**
     * Every callback below calls super first and then returns at once unless the fragment is
     * visible. List callbacks take the list locks, and any view work is posted to mHandler.
     */
    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {

            // For command types 8453 and 8457 the acknowledgement triggers a list rebuild through
            // message 32.
            @Override
            public void CB_CmdAck(String did, int gwChannel, int CmdType, int CmdRet) {
                super.CB_CmdAck(did, gwChannel, CmdType, CmdRet);
                if (!isFragVisible()) return;

                LogUtils.log(did + "-->CmdType=" + CmdType + ",cmdRet=" + CmdRet);

                if (CmdType == 8453 || CmdType == 8457) {
                    mHandler.sendEmptyMessage(32);
                }

            }

            // For delete command types 8459 and 8460 it counts the completion and posts 1005 with
            // the file bean so the file leaves the lists. The count rises even if buildDevice
            // returns null and no message is posted.
            @Override
            public void CB_DevSdIdxFileDelAck(String did, int gwChannel, int CmdType, int CmdRet, FileTransferBean fTransBean) {
                super.CB_DevSdIdxFileDelAck(did, gwChannel, CmdType, CmdRet, fTransBean);
                if (!isFragVisible()) return;
                LogUtils.log("did=" + did + ",del[" + CmdType + "],cmdRet=" + CmdRet + "," + fTransBean.getFilename());
                if (8459 == CmdType || 8460 == CmdType) {

                    ddOverNmb++;

                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                    if (ilnkDev != null) {
                        bundle.putParcelable("dev", ilnkDev);
                        bundle.putParcelable("data", fTransBean);
                        bundle.putInt("cmdRet", CmdRet);
                        msg.setData(bundle);
                        msg.what = 1005;
                        msg.sendToTarget();
                    }
                }
            }

            // Adds one page of camera video entries to ovDataList under the video-list lock,
            // skipping duplicates and entries of size 0 or less. It records the camera's paging
            // numbers, then posts 32.
            @Override
            public void CB_SdRecFileListEx(String did, int gwChannel, List<FileTransferBean> fTransBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(did, gwChannel, fTransBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (!isFragVisible()) return;
                LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean bean : fTransBeans) {
                        listKickRepeatAdd(ovDataList, did, gwChannel, true, bean.getFilename(), bean.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }

                mHandler.sendEmptyMessage(32);
            }

            // Photo counterpart of the video list callback: adds entries to opDataList under the
            // photo-list lock.
            @Override
            public void CB_SdPicFileListEx(String did, int gwChannel, List<FileTransferBean> fTransBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(did, gwChannel, fTransBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (!isFragVisible()) return;
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean bean : fTransBeans) {
                        LogUtils.log("" + bean.toString());
                        listKickRepeatAdd(opDataList, did, gwChannel, true, bean.getFilename(), bean.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }

                mHandler.sendEmptyMessage(32);
            }

            // Keeps one snapshot at a time: while bPicShowing is set, further snapshots are
            // dropped. Data must be shorter than 131072 bytes to fit snapshotBuf; null or larger
            // data is ignored and bPicShowing stays clear.
            @Override
            public void CB_Snapshot(String did, int gwChannel, final byte[] data, int leng) {
                super.CB_Snapshot(did, gwChannel, data, leng);
                if (!isFragVisible()) return;

                LogUtils.log("get Pic len=" + leng + ",isFragVisible()=" + isFragVisible());
                if (bPicShowing) return;
                if (null != data && data.length < 131072) {
                    bPicShowing = true;
                    System.arraycopy(data, 0, snapshotBuf, 0, data.length);
                    snapshotLen = data.length;
                    mHandler.sendEmptyMessage(55555);
                }
            }

            // Frames that arrive already decoded go straight to onYuvGet, which filters them by
            // camera, channel and stream.
            @Override
            public void CB_LocalPlayYuv(String did, int gwChannel, int avi_handle, byte[] pyuv,
                                        int yuvLen, int timestamp, int seq, int width, int height) {
                super.CB_LocalPlayYuv(did, gwChannel, avi_handle, pyuv, yuvLen, timestamp, seq, width, height);
                if (!isFragVisible()) return;

                LogUtils.log("did=" + did + ", sit=" + gwChannel + ", aviHandle=" + avi_handle + ",yuvSize=" + yuvLen + ", time=" + timestamp
                        + ", seq=" + seq + ", width=" + width + ", height=" + height);

                onYuvGet(did, gwChannel, avi_handle, pyuv, width, height, yuvLen, timestamp);
            }

            // Encoded frames for the current item go to the hardware decoder, whose output comes
            // back through onYuvGet. A change in the item's rotation stops the decoder so
            // startHwDec creates one with the new rotation; presRotate is -1 after playStart, so
            // the first frame always gets a new decoder. Each frame is copied into an array of
            // exactly frameLen bytes before it is queued.
            @Override
            public void CB_LocalPlayH264(String did, int gwChannel, int avi_handle, byte[] h264,
                                         int frameLen, int time, int frameType, int frameNo) {
                super.CB_LocalPlayH264(did, gwChannel, avi_handle, h264, frameLen, time, frameType, frameNo);
                if (!isFragVisible()) return;

                if (null != crntPlayItem) {
                    if (isPlaying) {
                        int rotate = crntPlayItem.getRotate();
                        if (presRotate != rotate) {
                            presRotate = rotate;
                            stopHwDec();
                        }
                        startHwDec(did, gwChannel, avi_handle, rotate);
                        byte[] rawH264 = new byte[frameLen];
                        System.arraycopy(h264, 0, rawH264, 0, frameLen);
                        putH26xData2AvcDec(rawH264, frameType, frameLen, time);
                    }
                }
            }

            // Same path as CB_LocalPlayH264, for frames of a recording played from the camera.
            @Override
            public void CB_PeerPlayH264(String peerDID, int gwChannel, int aviHandle, byte[] h264, int frameLen, int time, int frameType, int frameNo) {
                super.CB_PeerPlayH264(peerDID, gwChannel, aviHandle, h264, frameLen, time, frameType, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("VideoData: did=" + peerDID + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",frameLen=" + frameLen + ", time=" + time + ", frameType=" + frameType + ", frameNo=" + frameNo);

                if (null != crntPlayItem) {
                    if (isPlaying) {
                        int rotate = crntPlayItem.getRotate();
                        if (presRotate != rotate) {
                            presRotate = rotate;
                            stopHwDec();
                        }
                        startHwDec(peerDID, gwChannel, aviHandle, rotate);
                        byte[] rawH264 = new byte[frameLen];
                        System.arraycopy(h264, 0, rawH264, 0, frameLen);
                        putH26xData2AvcDec(rawH264, frameType, frameLen, time);
                    }
                }
            }

            // Decoded camera-side frames take the same route as phone-side ones.
            @Override
            public void CB_PeerPlayYuv(String peerDID, int gwChannel, int aviHandle,
                                       byte[] pyuv, int yuvLen, int timestamp, int frameNo, int YUVwidth, int YUVheight) {
                super.CB_PeerPlayYuv(peerDID, gwChannel, aviHandle, pyuv, yuvLen, timestamp, frameNo, YUVwidth, YUVheight);
                if (!isFragVisible()) return;

                onYuvGet(peerDID, gwChannel, aviHandle, pyuv, YUVwidth, YUVheight, yuvLen, timestamp);
            }

            // MJPEG frames are decoded to a bitmap by onMjpgGet on this callback's thread.
            @Override
            public void CB_LocalPlayMjpg(String did, int gwChannel, int aviHandle, byte[] mjpg,
                                         int mjpgLen, int timestamp, int frameNo) {
                super.CB_LocalPlayMjpg(did, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",dateLen=" + mjpgLen + ", time=" + timestamp);

                onMjpgGet(did, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
            }

            @Override
            public void CB_PeerPlayMjpg(String peerDID, int gwChannel, int aviHandle, byte[] mjpg,
                                        int mjpgLen, int timestamp, int frameNo) {
                super.CB_PeerPlayMjpg(peerDID, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("PeerMjpg: did=" + peerDID + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",dateLen=" + mjpgLen + ", time=" + timestamp);

                onMjpgGet(peerDID, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);

            }

            // The start result is stored in the bean's offset and the event goes out as kind 2, so
            // a negative result appears as a failed start in playEventPrc. The sit slot carries
            // localPlyInf.
            @Override
            public void CB_PlaybackStartAck(String did, int localPlyInf, int CmdRet, FileTransferBean fTrans) {
                super.CB_PlaybackStartAck(did, localPlyInf, CmdRet, fTrans);
                if (!isFragVisible()) return;
                fTrans.setOffset(CmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[" + 2 + "],cmdRet=" + CmdRet + ",ft=" + fTrans.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", fTrans);
                bundle.putInt("cmdRet", 2);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            // Sent as kind 1, which makes playEventPrc stop play and post 44444.
            @Override
            public void CB_PlaybackEndAck(String did, int localPlyInf, int CmdRet, FileTransferBean fTrans) {
                super.CB_PlaybackEndAck(did, localPlyInf, CmdRet, fTrans);
                if (!isFragVisible()) return;
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[" + 1 + "],cmdRet=" + CmdRet + ",ft=" + fTrans.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", fTrans);
                bundle.putInt("cmdRet", 1);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            // Forwards the library's own event kind and channel unchanged.
            @Override
            public void CB_EvntLocalPlayBack(String did, int localPlyInf, int cmdRet, FileTransferBean ftb) {
                super.CB_EvntLocalPlayBack(did, localPlyInf, cmdRet, ftb);
                if (!isFragVisible()) return;
                LogUtils.log("VideoData: did=" + did + ",sit=[" + localPlyInf + ",localPlyInf=[" + cmdRet + "],ft=" + ftb.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", ftb);
                bundle.putInt("cmdRet", cmdRet);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            // Parses custom pass-through data; only command type 20592 with at least the 12-byte
            // header is used. When its payload parses, the NotifyBean replaces mP2pNotify and the
            // device is posted as 1004.
            @Override
            public void CB_DevPassThrough(String did, int flag, int cmdRet, PassThroughBean dataBuf) {
                super.CB_DevPassThrough(did, flag, cmdRet, dataBuf);
                if (!isFragVisible()) return;
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + dataBuf.getLen());
                if (cmdRet >= 0) {
                    byte[] bt = dataBuf.getData();
                    CmdPars.CustCmdHdr custHdr = CmdPars.ParseCustCmdHdr(bt);
                    if (null == custHdr) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = custHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    if (20592 == cmdType && bt.length >= 12) {
                        // Payload follows the 12-byte custom command header
                        byte[] ctRaw = new byte[bt.length - 12];
                        System.arraycopy(bt, 12, ctRaw, 0, bt.length - 12);

                        NotifyBean ifo = new NotifyBean();
                        int rst = CmdPars.GetNotify(ctRaw, ctRaw.length, ifo);
                        if (rst >= 0) {
                            LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + ifo.toString());
                            mP2pNotify = ifo;
                            Message msg = mHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                            if (ilnkDev != null) {
                                bundle.putParcelable("dev", ilnkDev);
                                msg.setData(bundle);
                                msg.what = 1004;
                                msg.sendToTarget();
                            }
                        }
                    }
                }

            }

            // Every transfer message restarts the monitor thread, waiting up to 150 ms for the old
            // one, then forwards the event to the UI thread as 1006 with its type.
            @Override
            public void CB_FileUpDownMsg(String did, int eTrans, int type, FileTransferBean fileInfo) {
                super.CB_FileUpDownMsg(did, eTrans, type, fileInfo);
                if (!isFragVisible()) return;

                LogUtils.log("eType=" + type + ", fTrans=" + fileInfo.toString());
                startFileTransMonitorThread();

                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                if (ilnkDev != null) {
                    bundle.putParcelable("dev", ilnkDev);
                    bundle.putParcelable("data", fileInfo);
                    bundle.putInt("eType", type);
                    msg.setData(bundle);
                    msg.what = 1006;
                    msg.sendToTarget();
                }
            }

            // For command type 16659 it posts a download-finished event (type 6) with no data.
            @Override
            public void CB_FileCtrlAck(String did, int gwChannel, int CmdType, int CmdRet, FileCtrlBean fCtrlBean) {
                super.CB_FileCtrlAck(did, gwChannel, CmdType, CmdRet, fCtrlBean);
                if (!isFragVisible()) return;

                LogUtils.log("CB_FileCtrlAck--->cmdType=" + CmdType);
                if (16659 == CmdType) {

                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                    if (ilnkDev != null) {
                        bundle.putParcelable("dev", ilnkDev);
                        bundle.putParcelable("data", null);
                        bundle.putInt("eType", 6);
                        msg.setData(bundle);
                        msg.what = 1006;
                        msg.sendToTarget();
                    }
                }
            }

        };
    }

    /**
     * Adds a file entry unless it is empty or already listed. Sizes of 0 or less are skipped. A
     * duplicate has the same name, ignoring case and spaces around the stored name, on the same
     * side (camera or phone), so one name can appear once per side. Returns 1 when added and 0
     * otherwise, which callers add to totalLclCount; each call scans the whole list.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> list, String did, int sit, boolean bOnPeer, String recName, int recSize, String bgPath) {
        if (recSize <= 0) return 0;

        boolean isAdd = false;
        for (PlayBackFileBean bean : list) {
            if (recName.equalsIgnoreCase(bean.getRec_name().trim()) && bOnPeer == bean.isOnPeer()) {
                isAdd = true;
            }
        }
        if (!isAdd) {
            PlayBackFileBean datKick = new PlayBackFileBean();
            datKick.setP2pID(did);
            datKick.setSit(sit);
            datKick.setOnPeer(bOnPeer);
            datKick.setRec_name(recName);
            datKick.setRec_size(recSize);
            if (null != bgPath) datKick.setBgPath(bgPath);
            list.add(datKick);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 刷新数据,网络线程获取消息期间调用无效，只有状态isGetting=false时才可以调用此函数
     */
    private void refreshData() {
        // Also shows the loading view; the fetch itself runs on the new thread from
        // startGetFilesThread.
        LogUtils.log("---------------->isGetting=" + isGetting);
        if (!isGetting) {
            isGetting = true;
            startGetFilesThread();
            getContextDelegate().showLoading();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }
    }

    /**
     * Runs on the UI thread for message 32. Copies each raw entry whose type tag passes rTypes
     * into the display list of the active catalogue; duplicates are skipped, so repeated calls
     * only add new files. It then toggles the empty view, sorts and regroups through
     * updateVPlistUI, and clears isGetting.
     */
    private void localRefreshData() {
        LogUtils.log("--------------------->");
        int sz = 0;
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean bean : ovDataList) {
                    String recName = bean.getRec_name().trim();
                    int nTag;
                    // Field 3 of the name is the type tag and must parse as an integer. With
                    // rTypes 14, tag 2 gives (14 >> 2) & 1 = 1 and is kept, while tag 0 gives 0
                    // and is dropped.
                    nTag = Integer.valueOf(recName.split("_")[3]);
                    if (((rTypes >> nTag) & 0x1) == 1) {
                        listKickRepeatAdd(vDataList, bean.getP2pID(), bean.getSit(), bean.isOnPeer(), bean.getRec_name(), bean.getRec_size(), null);
                    }
                }

                sz = vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean bean : opDataList) {
                    String recName = bean.getRec_name().trim();
                    int nTag;
                    nTag = Integer.valueOf(recName.split("_")[3]);
                    int kchk = ((rTypes >> nTag) & 0x1);
                    LogUtils.log("rTypes=" + rTypes + ",rType=" + nTag + ",ifGet=" + kchk);
                    if (kchk == 1) {
                        listKickRepeatAdd(pDataList, bean.getP2pID(), bean.getSit(), bean.isOnPeer(), bean.getRec_name(), bean.getRec_size(), bean.getBgPath());
                    }
                }

                sz = pDataList.size();
            }
        }

        if (sz > 0) {
            // This already runs on the UI thread, so runOnUiThread runs these at once rather than
            // queuing them.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }

        updateVPlistUI();
        isGetting = false;
    }

    /**
     * Selects or clears every group of the active catalogue to match the select-all box.
     */
    private void chkAllDatas() {
        LogUtils.log("chkAll.isChecked()=" + chkAll.isChecked());
        if (chkAll.isChecked()) {
            if (cataIsVid) {
                if (null != vGrpList) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = vAdapter.getGroup(i);
                        gpItem.selectAll();
                    }
                }

                vAdapter.notifyDataSetChanged();
            } else {
                if (null != pGrpList) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = pAdapter.getGroup(i);
                        gpItem.selectAll();
                    }
                }

                pAdapter.notifyDataSetChanged();
            }
        } else {
            if (cataIsVid) {
                if (null != vGrpList) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = vAdapter.getGroup(i);
                        gpItem.deselectAll();
                    }
                }

                vAdapter.notifyDataSetChanged();
            } else {
                if (null != pGrpList) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = pAdapter.getGroup(i);
                        gpItem.deselectAll();
                    }
                }

                pAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts the active display list by sortBy and rebuilds the groups. It expands the current
     * group (the first if none), scrolls toward the current item, collapses every other group and
     * refreshes the summary count. sortBy 0 is newest first, 1 oldest first, 2 largest first and 3
     * smallest first; any other value sorts as 2, because Java takes default for unmatched values
     * wherever it sits in the switch.
     */
    private void updateVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 0:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            // The comparators return a difference cast to int; the sort uses only
                            // its sign.
                            long time = bean2.getVideoCreateTime() - bean1.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getVideoCreateTime() - bean2.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                default:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            // Size order compares the offset of getFiletrans(), not rec_size.
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getFiletrans().getOffset() - bean2.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            int grpNum = vAdapter.getGroupCount();
            if (grpNum > 0) {
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }

                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < grpNum; i++) {
                    if (i != vCrntGrpIdx) {
                        listVideo.collapseGroup(i);
                    }
                }
            }

            vAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count shown is totalLclCount, the number of phone files, in either
                    // catalogue.
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getVideoCreateTime() - bean1.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getVideoCreateTime() - bean2.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                default:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getFiletrans().getOffset() - bean2.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            int grpNum = pAdapter.getGroupCount();
            if (grpNum > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < grpNum; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }

            pAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        }
    }

    /**
     * Position of a file in the active display list, matched by name (ignoring case) and by side;
     * -1 when the file is absent or the argument is null.
     */
    private int getCrntIdx(PlayBackFileBean videoBean) {
        int i = 0;
        if (cataIsVid) {
            for (PlayBackFileBean vBean : vDataList) {
                if (videoBean != null && videoBean.getRec_name().equalsIgnoreCase(vBean.getRec_name())) {
                    if (videoBean.isOnPeer() == vBean.isOnPeer()) {
                        return i;
                    }
                }
                i++;
            }
        } else {
            for (PlayBackFileBean vBean : pDataList) {
                if (videoBean != null && videoBean.getRec_name().equalsIgnoreCase(vBean.getRec_name())) {
                    if (videoBean.isOnPeer() == vBean.isOnPeer()) {
                        return i;
                    }
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Shows the item at the current index of the active catalogue. For videos it stops any play,
     * marks the new selection and starts playback; an out-of-range index is only logged. For
     * photos, a phone-side file is drawn from disk and the list regrouped, while a camera-side one
     * is requested with cmd_GetRmtPic and drawn later by showRmtPic.
     */
    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            if (vDataList == null || vDataList.size() == 0) {
                String mDataListSize = vDataList == null ? "null" : vDataList.size() + "";
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + mDataListSize);
                updateVPlistUI();
            } else if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
            } else {
                LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                for (PlayBackFileBean vBean : vDataList) {
                    vBean.setSelected(false);
                }
                vAdapter.notifyDataSetChanged();
                if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()) {
                    LogUtils.log(
                            "now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                    crntPlayItem = vDataList.get(crntVideoIdx);
                    playStart();
                    playVideoIdx = crntVideoIdx;
                    vDataList.get(crntVideoIdx).setSelected(true);
                    LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
                }
            }

        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
            } else {
                for (PlayBackFileBean vBean : pDataList) {
                    vBean.setSelected(false);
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
                        //远程图片需从设备端获取
                        cmd_GetRmtPic();
                    }

                }

                if (!crntPlayItem.isOnPeer()) {
                    showPic();
                }
            }
        }
    }

    /**
     * Asks crntPlayItem's camera for the named picture, which comes back through CB_Snapshot. The
     * progress overlay stays up until showRmtPic hides it.
     */
    private void cmd_GetRmtPic() {
        String did = crntPlayItem.getP2pID();
        int sit = crntPlayItem.getSit();

        LogUtils.log("cmd_GetRmtPic-->did=" + did + ",sit=" + sit);
        FileTransferBean fTrans = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(did, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_CAPTURE, fTrans);
        loadProgrossShow(true);
    }

    /**
     * Loads a phone-side photo from its camera's photo folder, scales it to 320x240 and rotates it
     * by the item's rotation. playRatio is width / height, swapped for any rotation other than 0
     * or 180: a 1920x1080 picture at 90 gives 1080 / 1920 = 0.5625, with scales 320 / 1920 and 240
     * / 1080.
     */
    private void showPicData(PlayBackFileBean fTrans) {
        getActivity();
        String photoFolder = IlnkService.getInstance()
                .DevPhotoFolderGet(crntPlayItem.getP2pID().replace("-", ""));
        Bitmap bmp0 = null;
        bmp0 = BitmapFactory.decodeFile(photoFolder + "/" + fTrans.getRec_name(), null);
        if (bmp0 == null) {
            LogUtils.log("dialog pic ok-->failed");
        } else {
            LogUtils.log("dialog pic ok-->");
            int rotate = fTrans.getRotate();
            nVideoWidth = bmp0.getWidth();
            nVideoHeight = bmp0.getHeight();

            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }

            Bitmap newBmp = null;
            Matrix matrix = new Matrix();
            float scaleWidth = 320f / nVideoWidth;
            float scaleHeight = 240f / nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotate);
            newBmp = Bitmap.createBitmap(bmp0, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + ImgPhoto
                    .getMeasuredWidth() + "*" + ImgPhoto.getMeasuredHeight() + ",newBmp=" + newBmp.getWidth() + "*"
                    + newBmp.getHeight());
            ImgPhoto.setImageBitmap(newBmp);

            tvVidFrmTime.setText(fTrans.getDate() + " " + fTrans.getTime());
            playWinShow(true, true);
        }
    }

    /**
     * Decodes the first snapshotLen bytes of the buffer and shows them the way showPicData does.
     * On a decode failure it shows the play-failed text and returns early. Both paths clear
     * bPicShowing so CB_Snapshot accepts the next picture.
     */
    private void showRmtPic(byte[] pic, PlayBackFileBean fTrans) {
        getActivity();
        loadProgrossShow(false);

        Bitmap bmp0 = null;

        bmp0 = BitmapFactory.decodeByteArray(pic, 0, snapshotLen);

        if (bmp0 == null) {
            LogUtils.log("dialog pic failed-->" + snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
            return;
        } else {
            LogUtils.log("dialog pic ok-->" + pic.length);
            tvVidFrmTime.setText("");

            int rotate = fTrans.getRotate();
            nVideoWidth = bmp0.getWidth();
            nVideoHeight = bmp0.getHeight();
            LogUtils.log("rotate=" + rotate);
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            int w = bmp0.getWidth();
            int h = bmp0.getHeight();
            Matrix matrix = new Matrix();

            float scaleWidth = 320 / (float) w;
            float scaleHeight = 240 / (float) h;
            matrix.postScale(scaleWidth, scaleHeight);

            matrix.postRotate(rotate);
            Bitmap newBmp = null;
            newBmp = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);

            ImgPhoto.setImageBitmap(newBmp);

            tvVidFrmTime.setText(fTrans.getDate() + " " + fTrans.getTime());
            playWinShow(true, true);

        }
        showPic();
        bPicShowing = false;
    }

    /**
     * Regroups the photo list, opens the group holding crntPlayItem (or the first group), scrolls
     * to it and collapses the rest; it also clears isGetting.
     */
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");

        isGetting = false;

        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx="
                + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);

            pCrntGrpIdx = getCrntGrpIdx();

            int grpNum = pAdapter.getGroupCount();
            if (grpNum > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }

                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < grpNum; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }

            if (crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size()
                        + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto="
                        + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size()
                        + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx="
                        + null);
            }
        }
        pAdapter.notifyDataSetChanged();
    }

    /**
     * Outside edit mode, expanding a group makes its first member the current item and collapses
     * every other group, so only one group is open at a time. If that first member is not in the
     * display list, the current group stays as it was. In edit mode several groups can stay open.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                if (vCrntGrpIdx != groupPosition) {
                    int listIdx = getCrntIdx(vGrpList.get(groupPosition).getMemberList().get(0));
                    if (listIdx >= 0) {
                        crntVideoIdx = listIdx;// to key on current item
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
                    int listIdx = getCrntIdx(pGrpList.get(groupPosition).getMemberList().get(0));

                    if (listIdx >= 0) {
                        crntPhotoIdx = listIdx;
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
     * A camera counts as busy when its card status is 7 (set by p2pNotifySdRecording) or when the
     * transfer manager has downloads in progress for it. If several devices match the id, the last
     * one decides.
     */
    private boolean chkDevBusy(String did) {
        IlnkDevice mDev = null;
        for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
            if (IlnkUtils.isSameId(did, iDev.getDevId())) {
                mDev = iDev;
            }
        }
        LogUtils.log("iDev=" + (mDev != null ? mDev.toString() : "null"));
        if (mDev != null && mDev.getSdStatus() == 7) {
            return true;
        }
        FileTransProgBean fileTrans = IlnkService.gFileTransMgr.getFileTrans(did);
        if (fileTrans != null && fileTrans.getfTransDownList().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A busy camera only gets a toast; play still goes ahead. Stops play, clears the state and
     * opens full-screen playback for the tapped child.
     */
    @Override
    public void OnVideoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean bean, int childPosition) {
        String did_ = bean.getP2pID();
        LogUtils.log("Video(" + did_ + ")--onChildClick groupPosition=" + groupPosition + ",childPosition="
                + childPosition);
        if (bean.isOnPeer() && chkDevBusy(did_)) {
            AlbumFrag.this.getContextDelegate().showToast(getString(R.string.ft_tips_dev_busy));
        }
        SystemValue.backNmb = 0;

        AlbumFrag.this.playStop();
        resetAllStatus();

        crntPlayItem = vAdapter.getChild(groupPosition, childPosition);
        vCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    /**
     * Unlike a video tap, this does no stop or busy check before opening the photo full-screen.
     */
    @Override
    public void OnPhotoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean bean, int childPosition) {
        LogUtils.log("Photo--onChildClick groupPosition=" + groupPosition + ",childPosition="
                + childPosition);

        resetAllStatus();
        SystemValue.backNmb = 0;

        crntPlayItem = pAdapter.getChild(groupPosition, childPosition);
        pCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);

    }

    /**
     * Remembers the group of the changed check and refreshes edit mode and the batch bar with the
     * current bMulti.
     */
    @Override
    public void OnCheckChange(boolean isSelectedAll, int selectedItemCount, int groupPosition) {
        LogUtils.log("isSelectedAll=" + isSelectedAll + ",selectedCount=" + selectedItemCount);
        if (cataIsVid) {
            vCrntGrpIdx = groupPosition;
        } else {
            pCrntGrpIdx = groupPosition;
        }
        multiOprShow(bMulti);
    }

    @Override
    public void onChkSelect(PlayBackFileBean bean) {
        LogUtils.log("Select=" + bean.toString());
    }


    /**
     * Play/pause toggle over crntStatus. On resume the offset sent is playCrntTime -
     * playStartTime, the time into the file: a start of 1000 and a current time of 1030 resume at
     * 30.
     */
    private void playCtrl() {
        if (crntPlayItem == null) {
            LogUtils.log("null==crntVideo,giveup-------------------->\n");
            return;
        }

        switch (crntStatus) {
            case 0:
                playStart();
                break;
            case 1:// 播放改暂停
                crntStatus = 2;
                cmd_PlayCtrl(0, 4);
                break;
            case 2:// 暂停改播放
                crntStatus = 1;
                cmd_PlayCtrl(playCrntTime - playStartTime, 5);
                break;
            default:
                break;
        }
    }

    /**
     * Sets playing or stopped. Stopping also sets isFirstShow again so the next first frame
     * records its size. A non-null text replaces the frame-time label.
     */
    private void resetPlayStatus(boolean isPlay, String time) {
        isPlaying = isPlay;
        if (isPlay) {
            crntStatus = 1;
        } else {
            crntStatus = 0;
            isFirstShow = true;
        }
        if (time != null) {
            tvVidFrmTime.setText(time);
        }
    }

    /**
     * Adds the file to the first existing group that matches on the grouping key: 0 by date, 1 by
     * camera id ignoring case, 2 by side. Returns whether a group took it.
     */
    private boolean findGrpExt(PlayBackFileBean pb, int grpBy) {
        boolean find = false;
        if (cataIsVid) {
            switch (grpBy) {
                case 0:
                    String date = pb.getDate();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (mg.getDate().equalsIgnoreCase(date)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pId = pb.getP2pID();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (mg.getP2pId().equalsIgnoreCase(p2pId)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean isPeer = pb.isOnPeer();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (isPeer == mg.isOnPeer()) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
            }
        } else {
            switch (grpBy) {
                case 0:
                    String date = pb.getDate();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (mg.getDate().equalsIgnoreCase(date)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pId = pb.getP2pID();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (mg.getP2pId().equalsIgnoreCase(p2pId)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean isPeer = pb.isOnPeer();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (isPeer == mg.isOnPeer()) {
                            mg.getMemberList().add(pb);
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
     * Rebuilds the active catalogue's groups from scratch in display-list order, so groups appear
     * in the order of their first member. A file with no matching group creates one from its own
     * date, id and side, and a second findGrpExt then adds it. The last constructor argument is 0
     * for video groups and 1 for photo groups.
     */
    private void getGrpListExt(int grpBy) {
        if (cataIsVid) {
            vGrpList.clear();//0 according to Date, 1-P2P id, 2-OnPeer
            boolean exists;
            for (PlayBackFileBean pb : vDataList) {// for video
                exists = findGrpExt(pb, grpBy);// to find exist group index
                if (!exists) {
                    String date = pb.getDate();
                    String p2pId = pb.getP2pID();
                    boolean isPeer = pb.isOnPeer();
                    List<PlayBackFileBean> m = new ArrayList<>();
                    PlayBackFileGroup mg = new PlayBackFileGroup(m, grpBy, isPeer, date, p2pId, 0);
                    vGrpList.add(mg);
                    findGrpExt(pb, grpBy);
                }
            }
        } else {
            pGrpList.clear();//0 according to Date, 1-P2P id, 2-OnPeer
            boolean exists;
            for (PlayBackFileBean eV : pDataList) {//for photo
                exists = findGrpExt(eV, grpBy);// to find exist group index
                if (!exists) {
                    String date = eV.getDate();
                    String p2pId = eV.getP2pID();
                    boolean isPeer = eV.isOnPeer();
                    List<PlayBackFileBean> m = new ArrayList<>();
                    PlayBackFileGroup mg = new PlayBackFileGroup(m, grpBy, isPeer, date, p2pId, 1);
                    pGrpList.add(mg);
                    findGrpExt(eV, grpBy);
                }
            }
        }
    }


    /**
     * Index of the group that holds crntPlayItem, matched by name only; 0 when nothing is current,
     * and -1 when there are no groups or no group holds it.
     */
    private int getCrntGrpIdx() {
        boolean exists;
        int grpIdx = 0;
        if (cataIsVid) {
            if (vGrpList == null || vGrpList.size() == 0)
                return -1;
            int vSize = vGrpList.size();
            if (vSize > 0) {
                if (crntPlayItem == null) {
                    return 0;
                } else {// locate to the group from selected item to play
                    for (PlayBackFileGroup group : vGrpList) {
                        exists = false;
                        for (PlayBackFileBean eV : group.getMemberList()) {
                            LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists)
                            break;
                        grpIdx++;
                    }
                    if (grpIdx < vSize)
                        return grpIdx;
                    else
                        return -1;
                }
            } else
                return -1;
        } else {
            if (pGrpList == null || pGrpList.size() == 0)
                return -1;
            int pSize = pGrpList.size();
            if (pSize > 0) {
                if (crntPlayItem == null) {
                    return 0;
                } else {// locate to the group from selected item to play
                    for (PlayBackFileGroup group : pGrpList) {
                        exists = false;
                        for (PlayBackFileBean eV : group.getMemberList()) {
                            LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists)
                            break;
                        grpIdx++;
                    }
                    if (grpIdx < pSize)
                        return grpIdx;
                    else
                        return -1;
                }
            } else
                return -1;
        }
    }


    /**
     * Video counterpart of showPic that also hides the loading views and shows a no-record text
     * when the list is empty.
     */
    private void updateVidLstView() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);
        if (vDataList.isEmpty()) {
            vGrpList.clear();
            tvStatusTips.setText(getString(R.string.tips_no_record));
        } else {
            getGrpListExt(groupBy);
            vCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());
            int mGrpCnt = vAdapter.getGroupCount();
            if (mGrpCnt > 0) {
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < mGrpCnt; i++) {
                    if (i != vCrntGrpIdx)
                        listVideo.collapseGroup(i);
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=null");
            }
        }
        vAdapter.notifyDataSetChanged();
    }

    /**
     * Photo counterpart of updateVidLstView.
     */
    private void updatePicLstView() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
            tvStatusTips.setText(getString(R.string.tips_no_record));
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());
            int mGrpCnt = pAdapter.getGroupCount();
            if (mGrpCnt > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < mGrpCnt; i++) {
                    if (i != pCrntGrpIdx)
                        listPhoto.collapseGroup(i);
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=null");
            }
        }
        pAdapter.notifyDataSetChanged();
    }

    /**
     * Posts a scroll that brings the current item into view. Positions are flat list rows, and the
     * item index is read as a row offset past the groups above it. Example: first row 0, last row
     * 7, group 0, item 9: 9 >= 7 - 0 - 1 = 6, so child 9 - (7 - 0 - 0 - 1) = 3 is selected.
     * Results below zero become -1.
     */
    private void reScroll2crntPos() {
        if (cataIsVid) {
            final int firstVisible = listVideo.getFirstVisiblePosition();
            final long packedPos = listVideo.getExpandableListPosition(firstVisible);
            final int group = ExpandableListView.getPackedPositionGroup(packedPos);
            final int child = ExpandableListView.getPackedPositionChild(packedPos);
            // A detached group view is built only so its state can be read; it is never attached
            // to the list.
            vCrntGrpView = vAdapter.getGroupView(group, true, null, null);
            final int lastVisible = listVideo.getLastVisiblePosition();
            final int tips = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx - 1);
            final int visibleItemCount = lastVisible - firstVisible, totalItemCount = 0;
            LogUtils.log("1--smoothScrollToPosition=" + tips + ",group=" + group + ",child=" + child
                    + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + listVideo.getLastVisiblePosition() + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
            if (lastVisible > firstVisible && crntVideoIdx >= lastVisible - vCrntGrpIdx - 1) {
                listVideo.post(new Runnable() {// current is the last item or something else
                    @Override
                    public void run() {
                        int tip = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx - 1);
                        if (tip < 0) {
                            tip = -1;
                        }
                        listVideo.setSelectedChild(vCrntGrpIdx, tip, true);

                        int fTmp = listVideo.getFirstVisiblePosition();
                        int lTmp = listVideo.getLastVisiblePosition();
                        long packedPos = listVideo.getExpandableListPosition(fTmp);
                        LogUtils.log("2--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
            if (crntVideoIdx <= vCrntGrpIdx + firstVisible) {
                listVideo.post(new Runnable() { //current is the first or something else
                    @Override
                    public void run() {
                        int tip = -1;
                        if (lastVisible > firstVisible) {
                            tip = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx);
                        }
                        if (tip < 0) {
                            tip = -1;
                        }
                        listVideo.setSelectedChild(vCrntGrpIdx, tip, true);

                        int fTmp = listVideo.getFirstVisiblePosition();
                        int lTmp = listVideo.getLastVisiblePosition();
                        long packedPos = listVideo.getExpandableListPosition(fTmp);
                        LogUtils.log("3--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        } else {
            final int firstVisible = listPhoto.getFirstVisiblePosition();
            final long packedPos = listPhoto.getExpandableListPosition(firstVisible);
            final int group = ExpandableListView.getPackedPositionGroup(packedPos);
            final int child = ExpandableListView.getPackedPositionChild(packedPos);
            pCrntGrpView = pAdapter.getGroupView(group, true, null, null);
            final int lastVisible = listPhoto.getLastVisiblePosition();
            final int tips = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx - 1);
            final int visibleItemCount = lastVisible - firstVisible, totalItemCount = 0;
            LogUtils.log("1--smoothScrollToPosition=" + tips + ",group=" + group + ",child=" + child
                    + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + listPhoto.getLastVisiblePosition() + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
            if (lastVisible > firstVisible && crntPhotoIdx >= lastVisible - pCrntGrpIdx - 1) {
                listPhoto.post(new Runnable() {// current is the last item or something else
                    @Override
                    public void run() {
                        int tip = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx - 1);
                        if (tip < 0) {
                            tip = -1;
                        }
                        listPhoto.setSelectedChild(pCrntGrpIdx, tip, true);

                        int fTmp = listPhoto.getFirstVisiblePosition();
                        int lTmp = listPhoto.getLastVisiblePosition();
                        long packedPos = listPhoto.getExpandableListPosition(fTmp);
                        LogUtils.log("2--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
            if (crntPhotoIdx <= pCrntGrpIdx + firstVisible) {
                listPhoto.post(new Runnable() { //current is the first or something else
                    @Override
                    public void run() {
                        int tip = -1;
                        if (lastVisible > firstVisible) {
                            tip = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx);
                        }
                        if (tip < 0) {
                            tip = -1;
                        }
                        listPhoto.setSelectedChild(pCrntGrpIdx, tip, true);

                        int fTmp = listPhoto.getFirstVisiblePosition();
                        int lTmp = listPhoto.getLastVisiblePosition();
                        long packedPos = listPhoto.getExpandableListPosition(fTmp);
                        LogUtils.log("3--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        }
    }

    /**
     * Returns the extension with its dot, taken from the last dot: "a_b.avi" gives ".avi". A name
     * with no dot, or with its only dot at position 0, gives null.
     */
    private String getExt(String name) {
        String ext = null;
        int cPos = name.lastIndexOf(".");
        if (cPos > 0) {
            ext = name.substring(cPos);
        }
        return ext;
    }

    /**
     * Rebuilds the raw and display video lists from the phone. It clears both lists and the
     * counters, then for every known camera scans <working folder>/<id without dashes>/video under
     * the library's file root. It keeps files whose extension ends in avi and whose name has more
     * than four underscore fields; these get channel -1 and the phone side. Returns at once if the
     * service is not ready, otherwise posts 32 when done.
     */
    private void getLocalVideoList(SdRecfileSearchBean param) {
        if (!IlnkService.isReady()) return;

        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (IlnkDevice dev : IlnkP2pNodesMgr.devArrayList) {
                String fullPath = "/" + IlnkService.libWkFolder + "/" + dev.getDevId().replace("-", "") + "/video";
                File videoDir = new File(IlnkUtils.getIlnkFile(getContext()), fullPath);
                if (!videoDir.exists()) {
                    LogUtils.log("not exists " + fullPath);
                    continue;
                }
                // listFiles serves only to walk the folder: the filter records entries as it goes,
                // and the returned array is ignored.
                videoDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        String filename = file.getName();
                        int fsize = (int) file.length();
                        if (!file.isDirectory() && getExt(filename) != null && getExt(filename).endsWith("avi")) {
                            if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                totalLclCount += listKickRepeatAdd(ovDataList, dev.getDevId().replace("-", ""), -1, false,
                                        filename, fsize, null);
                            } else {
                                LogUtils.log("illegal filename----");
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
     * Photo counterpart of getLocalVideoList for jpg files in each camera's photo folder. Each
     * accepted file also gets a thumbnail written under the app photo folder plus the camera id,
     * and its path is stored on the entry. This scan does not check whether the service is ready.
     */
    private void getLocalPhotoList(SdRecfileSearchBean param) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;

            for (IlnkDevice dev : IlnkP2pNodesMgr.devArrayList) {
                final String bgPath = EdwinFileUtil.getPhotoDirPath(getContext(), false) + dev.getDevId();
                String fullPath = "/" + IlnkService.libWkFolder + "/" + dev.getDevId().replace("-", "") + "/photo";
                File photoDir = new File(IlnkUtils.getIlnkFile(getContext()), fullPath);
                if (!photoDir.exists()) {
                    LogUtils.log("not exists " + fullPath);
                    continue;
                } else {
                    LogUtils.log("exists " + fullPath);
                }
                photoDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        String filename = file.getName();
                        int fsize = (int) file.length();
                        if (!file.isDirectory() && getExt(filename) != null && getExt(filename).endsWith("jpg")
                                && !StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                            String bgPathExt = ImageUtil.jpgFile2Thumb(file, bgPath);
                            totalLclCount += listKickRepeatAdd(opDataList, dev.getDevId().replace("-", ""), -1, false,
                                    filename, fsize, bgPathExt);
                            LogUtils.log("filename: " + filename + " , size: " + fsize + " , bgPath: " + bgPathExt);
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(32);
    }
    /**
     * Confirms a download of camera-side items. Phone-side items are left out with a filtered
     * note, and if none remain only a toast is shown. The detail lists date, time and length in
     * seconds for the first three items, then one "......" line; action true picks the single-item
     * title. On OK, play stops and each run of consecutive items from the same camera is queued as
     * one batch with direction 2: A, A, B makes two batches, A, B, A makes three.
     */
    private void diagDownload(final ArrayList<PlayBackFileBean> tip, boolean action) {
        String detail = "";
        String strVdSec;
        String strVdDuration;
        int vdDuration;
        int sumValid = 0;
        final ArrayList<PlayBackFileBean> validItems = new ArrayList<>();
        for(PlayBackFileBean ni : tip){
            if (ni.isOnPeer()) {
                FileTransWithDstBean fileTransBean = ni.getFiletrans();
                strVdSec = fileTransBean.getSrcName().split("_")[1].trim();
                strVdDuration = fileTransBean.getSrcName().split("_")[2].trim();
                vdDuration = StringUtils.toInt(strVdDuration);
                strVdDuration = DateUtil.getTimeStr(StringUtils.toLong(strVdSec) * 1000L);
                strVdSec = DateUtil.getDateStr3(StringUtils.toLong(strVdSec) * 1000L);
                validItems.add(ni);
                if (++sumValid > 3) {
                    if (sumValid == 4) {
                        detail= detail + "......" + "\n";
                    }
                } else {
                    detail= detail + strVdSec + ", " + strVdDuration + ", " + vdDuration + getString(R.string.unit_sec) + "\n";
                }

            }
        }
        detail= detail + getString(R.string.str_summry) + ":" + validItems.size();

        String title = action
                ? (cataIsVid ? (getString(R.string.data_export,getString(R.string.str_video))) : (getString(R.string.data_export,getString(R.string.str_photo))))
                : (cataIsVid ? (getString(R.string.datas_export, getString(R.string.str_video))) : (getString(R.string.datas_export, getString(R.string.str_photo))));

        if (validItems.size() != tip.size()) {
            detail = detail + "\n" + getString(R.string.tips_somefilesfilted);
            if (validItems.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        String p2pID;
                        String p2pIDSrc = "";
                        int sitSrc = -1;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
                        int diffP2pNmb = 0;
                        for(PlayBackFileBean ni : validItems) {
                            p2pID = ni.getP2pID();
                            int sit = ni.getSit();
                            if (!IlnkUtils.isSameId(p2pIDSrc, p2pID)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                                // A run is sent only when it has items, a camera id and a channel
                                // of 0 or more; the starting empty id and -1 channel keep the
                                // first boundary from sending anything.
                                if (ftList.size() > 0 && !p2pIDSrc.isEmpty() && sitSrc >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                                    IlnkService.gFileTransMgr.addFileTrans(p2pIDSrc, sitSrc, 2, ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();
                                p2pIDSrc = p2pID;
                                sitSrc = sit;
                            }
                            String[] arrTmp =ni.getRec_name().trim().split("_");
                            // The path is getFilePath (0 for video, 1 for photo, with field 1 of
                            // the name) plus "/" and the file name.
                            ftList.add(cataIsVid
                                    ? new FileTransWithDstBean(0, getFilePath(0, arrTmp[1]) +  "/" + ni.getRec_name(), "video")
                                    : new FileTransWithDstBean(0, getFilePath(1, arrTmp[1]) +  "/" + ni.getRec_name(), "photo"));
                        }
                        // ddNeedNmb takes the size of the batch still pending after the loop.
                        ddNeedNmb = ftList.size();
                        if (ftList.size() > 0 && !p2pIDSrc.isEmpty() && sitSrc >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                            IlnkService.gFileTransMgr.addFileTrans(p2pIDSrc, sitSrc, 2, ftList);
                        }
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }


    /**
     * Confirms deletion of the selected items, split by side, listing up to three items as
     * diagDownload does and then a count per side. On OK it stops play, deletes phone-side files
     * directly and sends delete commands for camera-side ones; ddNeedNmb ends as the total of
     * both.
     */
    private void diagDelete(final ArrayList<PlayBackFileBean> tip, boolean action) {
        String detail = "";
        String strVdSec;
        String strVdDuration;
        int vdDuration;
        boolean flg = false;
        int sumUp = 0;

        final ArrayList<PlayBackFileBean> validRmtItems = new ArrayList<>();
        final ArrayList<PlayBackFileBean> validLclItems = new ArrayList<>();
        for (PlayBackFileBean ni : tip) {
            flg = ni.isOnPeer();
            String[] ndxs = ni.getRec_name().split("_");
            strVdSec = ndxs[1].trim();
            strVdDuration = ndxs[2].trim();
            vdDuration = StringUtils.toInt(strVdDuration);
            strVdDuration = DateUtil.getTimeStr(StringUtils.toLong(strVdSec)*1000L);
            strVdSec = DateUtil.getDateStr3(StringUtils.toLong(strVdSec)*1000L);
            if (flg)  {
                validRmtItems.add(ni);
            } else {
                validLclItems.add(ni);
            }
            if (++sumUp > 3) {
                if (sumUp == 4) {
                    detail= detail + "......" + "\n";
                }
            } else {
                detail= detail + strVdSec + ", " + strVdDuration + ", " + vdDuration + getString(R.string.unit_sec) + "\n";
            }
        }
        if (validRmtItems.size() > 0) {
            detail = detail + getString(R.string.str_remote) + getString(R.string.str_summry) + validRmtItems.size();
        }
        if (validLclItems.size() > 0) {
            detail = detail + "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + validLclItems.size();
        }

        String title = action
                ? (cataIsVid ? (getString(R.string.data_del,getString(R.string.str_video))) : (getString(R.string.data_del,getString(R.string.str_photo))))
                : (cataIsVid ? (getString(R.string.datas_del, getString(R.string.str_video))) : (getString(R.string.datas_del, getString(R.string.str_photo))));

        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        delLocalVidPics(validLclItems);
                        ddNeedNmb = validLclItems.size();
                        delRmtVidPics(validRmtItems);
                        ddNeedNmb += validRmtItems.size();
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Builds transfer entries from the video adapter's selection. With isDist the entry gets the
     * full path (getFilePath(0, field 1) plus "/" and the name); otherwise it gets the bare name.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean isDist) {
        List<PlayBackFileBean> selectedDatas = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
        for(PlayBackFileBean ni : selectedDatas){
            String[] arrTmp =ni.getRec_name().trim().split("_");
            ftList.add(isDist
                    ? new FileTransWithDstBean(0, getFilePath(0, arrTmp[1]) +  "/" + ni.getRec_name(), "video")
                    : new FileTransWithDstBean(0, ni.getRec_name(), "video"));
        }
        return ftList;
    }

    /**
     * Takes the selection of the active catalogue and opens the download dialog, with the
     * single-item title when exactly one item is chosen.
     */
    private void downItems() {
        List<PlayBackFileBean> validItems;
        validItems = vAdapter.getSelectedDatas();
        if (!cataIsVid)
            validItems = pAdapter.getSelectedDatas();
        if ( validItems == null || validItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (validItems.size() > 1) {
                diagDownload((ArrayList<PlayBackFileBean>) validItems, false);
            } else {
                diagDownload((ArrayList<PlayBackFileBean>) validItems, true);
            }
        }
    }

    /**
     * Takes the selection of the active catalogue and opens the delete dialog, with the
     * single-item title when exactly one item is chosen.
     */
    private void deleItems() {
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (validItems.size() > 1) {
                diagDelete((ArrayList<PlayBackFileBean>) validItems, false);
            } else {
                diagDelete((ArrayList<PlayBackFileBean>) validItems, true);
            }
        }
    }

    /**
     * One selected item opens full-screen play and several open the multi-play screen. Videos are
     * limited to four there; photos have no limit here.
     */
    private void playItems() {
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (cataIsVid && validItems.size()>4) {
                getContextDelegate().showToast(getString(R.string.max_playfiles));
            } else {
                if (validItems.size() > 1) {
                    for(PlayBackFileBean resultitem : validItems){
                        LogUtils.log("" + resultitem.toString());
                    }
                    actionPlayMulti(validItems);
                } else {
                    crntPlayItem = validItems.get(0);
                    toFullscreenPlay();
                }
            }
        }
    }

    /**
     * Only phone-side files can be shared; camera-side items are dropped, and a toast appears if
     * none remain.
     */
    private void itemsShare() {
        List<PlayBackFileBean> realitem = new ArrayList<>();
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            for(PlayBackFileBean ni : validItems){
                if (!ni.isOnPeer()) realitem.add( ni);
            }
            if (realitem.isEmpty()) {
                getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            } else {
                LogUtils.log("validItems--->" + realitem.size());
                actionShareMulti(realitem);
            }
        }
    }

    /**
     * Opens full-screen play only when the item is in the active display list; both catalogues
     * take the same path.
     */
    private void actionPlaySingle(final PlayBackFileBean resultBean) {
        if ((resultBean != null) && (getCrntIdx(resultBean) >= 0)) {
            if (cataIsVid) {
                toFullscreenPlay();
            } else {
                toFullscreenPlay();
            }
        }
    }

    /**
     * Passes the selected beans, the catalogue flag and a device built from this phone's own node
     * id (type -1) to the multi-play screen. Nothing happens if buildDevice returns null.
     */
    private void actionPlayMulti(List<PlayBackFileBean> selecteditems) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>)selecteditems);
        IlnkDevice mDevice = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (mDevice != null) {
            mDevice.setType(-1);
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }

    private void actionShareMulti(List<PlayBackFileBean> selecteditems) {
        if (selecteditems != null && selecteditems.size() > 0) {
            ArrayList<Uri> files = new ArrayList<>();
            for (PlayBackFileBean video : selecteditems) {
                String path = AppUtils.getIlnkFileFullPathName(getActivity(), video.getP2pID(), video.getRec_name());
                LogUtils.log("" + path);
                File file = new File(path);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                } else {
                    contentUri = Uri.fromFile(file);
                }
                files.add(contentUri);
            }
            final boolean multi = files.size() > 1;
            Intent shareIntent = new Intent(multi ? Intent.ACTION_SEND_MULTIPLE: Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (multi) {
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            } else {
                if (cataIsVid) {
                    shareIntent.setType("application/octet-stream");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, files.get(0));
                } else {
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
            }
            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        }
    }

    /**
     * Shows the old and new page size and prompt setting and, on OK, saves the current pageSize
     * and isPrompts as the new defaults; cancel keeps them for this session only.
     */
    private void diagSaveParam() {
        String detail = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\n" +
                "old prompts is " + mPrompts + ",now prompts is " + isPrompts;
        LogUtils.log(detail);

        new TwoButtonDialog()
                .setTitle(getString(R.string.tips_save))
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_global_rvideo_pagesize", pageSize);
                        SharedPreferencesUtil.saveBooleanData(getActivity(), "key_global_rvideo_prompts", isPrompts);
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Asks whether to fetch more camera files and offers to change the page size and stop
     * prompting. A new page size keeps the files already fetched: with pageIndex 2 and size 8 (24
     * files) and a new size 10, pageIdx = 3 * 8 / 10 = 2, so pageIndex becomes 1. A total of 45
     * gives pageCount 45 / 10 = 4, rounded up to 5, and getNextPage then asks for page 2, files 20
     * to 29. An unchanged size fetches nothing.
     */
    private void diagNextPage() {
        String tips = getString(R.string.sdcard_total, "" + totalRmtCount) + ", now " + ovDataList.size() + "," +
                getString(R.string.data_list_page) + ": " + pageCount;
        LogUtils.log("tips=" + tips);
        RemoteListGetDialog dialog = new RemoteListGetDialog();
        dialog.setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel));
        dialog.setTips(totalRmtCount, ovDataList.size(), pageSize);
        dialog.setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int pageSizeNew, boolean prompts) {
                if (prompts) {
                    isPrompts = false;
                }
                if (pageSizeNew != pageSize) {
                    int pageIdx = (pageIndex + 1) * pageSize / pageSizeNew;//(pageIndex+1)*pageSize==pageIdx*pageSizeNew
                    LogUtils.log("tips:mPageIdx=" + pageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + pageSizeNew  + ",pageIndex=" + pageIndex);
                    pageSize = pageSizeNew;
                    // A pageIdx of 0 sets pageIndex to -1 so that getNextPage's increment asks for
                    // page 0.
                    pageIndex = (pageIdx > 0) ? (pageIdx - 1) : (-1);
                    pageCount = totalRmtCount / pageSize;
                    if (pageCount*pageSize < totalRmtCount) {
                        pageCount += 1;
                    }
                    getNextPage();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "__listget_dlg__");
    }

	/**
	 * Requests the next camera page while one remains, from every camera whose password differs
	 * from the default. pageIndex moves forward first, or jumps to the page of minVideoDelIdx when
	 * that is set: index 17 with page size 8 gives page 2. Replies arrive through
	 * CB_SdRecFileListEx or CB_SdPicFileListEx.
	 */
	private void getNextPage() {
		if (pageIndex < pageCount - 1) {
			isGetting = true;
			
			if(minVideoDelIdx<0){
				pageIndex++;
			}else{
				//如果页码有最小值
				pageIndex=minVideoDelIdx/pageSize;
				minVideoDelIdx=-1;
			}

			SdRecfileSearchBean req = null;
			for(IlnkDevice item:IlnkP2pNodesMgr.devArrayList){
				if (cataIsVid) {
					if(!item.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)){//not add dev ,not send cmd
						req = new SdRecfileSearchBean(pageIndex, pageSize);

						cmd_RemoteVideoListGet(item,req);
					}
				}else{
					if(!item.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)){//not add dev ,not send cmd
						req = new SdRecfileSearchBean(pageIndex, pageSize);
						cmd_RemotePhotoListGet(item,req);
					}
				}

			}

			getContextDelegate().showToast(getString(R.string.common_loading_message));
		} else {

			getContextDelegate().showToast(getString(R.string.common_load_more_end));
		}
	}

	/**
	 * When a list stops scrolling with its last row visible and autoload on, it fetches the next
	 * camera page, asking first through diagNextPage while prompts are on.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE)
		{
			if(isLoad && isAutoload)
			{
				{
					LogUtils.log("firstVisibleItem="+"?");
					if(isPrompts){
						diagNextPage();
					}else{

						getNextPage();
					}

				}
			}else
			{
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
	 * 当前AbsListView对象；
	 * 当前第一个可见的item位置；
	 * 当前屏幕可显示item的个数；
	 * 已经加载的item总数
	 * */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Records whether the last row is visible and keeps the floating header llVhd in step with
		// the group at the top. When the top row is a child, the header copies that group's check
		// state (0 none, 1 all, 2 some), expand state, date and count from a freshly built group
		// view. When the top row is the group row itself, the header is hidden because the real
		// one is on screen. An empty list or no group at the top changes nothing.
		isLoad = firstVisibleItem + visibleItemCount == totalItemCount;

		ExpandableListView list = (ExpandableListView) view;
		long pos = list.getExpandableListPosition(firstVisibleItem);
		int gpos = ExpandableListView.getPackedPositionGroup(pos);
		int cpos = -1;

		if (cataIsVid) {
			// 如果列表没有数据不操作
			if (gpos < 0 ||  vAdapter.getGroupCount()==0)
				return;
				
			vCrntGrpView = vAdapter.getGroupView(gpos, true, null, null);
			cpos = ExpandableListView.getPackedPositionChild(pos);

			int itemn = listVideo.getLastVisiblePosition();
			if (cpos != -1) {
				vGrpIdx = gpos;
				vGrpExpand = true;
				ImageView iv = vCrntGrpView.findViewById(R.id.iv_check);
				ivVchk.setImageResource(R.drawable.ic_check_selector);

				int grpFlag;
				if(cataIsVid)
					grpFlag=vGrpList.get(vGrpIdx).selectedState();
				else
					grpFlag=pGrpList.get(vGrpIdx).selectedState();
				switch (grpFlag) {
				case 0:	//无选
					ivVchk.setSelected(false);
					break;
				case 1:	//全选
					ivVchk.setSelected(true);
					break;
				case 2:	//部分
					ivVchk.setImageResource(R.mipmap.st_check_some);
					break;
				}

				iv = vCrntGrpView.findViewById(R.id.iv_expand);
				ivVexpand.setSelected(iv.isSelected());

				TextView tv = vCrntGrpView.findViewById(R.id.tv_date);
				tvVdate.setText(tv.getText());
				tv = vCrntGrpView.findViewById(R.id.tv_tcount);
				tvVTcount.setText(tv.getText());
				llVhd.setVisibility(View.VISIBLE);
				llVhd.bringToFront();
			} else {
				llVhd.setVisibility(View.GONE);
			}
		}
		else {
			// 如果列表没有数据不操作
			if (gpos < 0 ||  pAdapter.getGroupCount()==0)
				return;
			
			pCrntGrpView = pAdapter.getGroupView(gpos, true, null, null);
			cpos = ExpandableListView.getPackedPositionChild(pos);

			int itemn = listPhoto.getLastVisiblePosition();
			if (cpos != -1) {
				vGrpIdx = gpos;
				vGrpExpand = true;
				ImageView iv = pCrntGrpView.findViewById(R.id.iv_check);
				ivVchk.setImageResource(R.drawable.ic_check_selector);

				int grpFlag;
				if(cataIsVid)
					grpFlag=vGrpList.get(vGrpIdx).selectedState();
				else
					grpFlag=pGrpList.get(vGrpIdx).selectedState();
				switch (grpFlag) {
				case 0:	//无选
					ivVchk.setSelected(false);
					break;
				case 1:	//全选
					ivVchk.setSelected(true);
					break;
				case 2:	//部分
					ivVchk.setImageResource(R.mipmap.st_check_some);
					break;
				}

				iv = pCrntGrpView.findViewById(R.id.iv_expand);
				ivVexpand.setSelected(iv.isSelected());

				TextView tv = pCrntGrpView.findViewById(R.id.tv_date);
				tvVdate.setText(tv.getText());
				tv = pCrntGrpView.findViewById(R.id.tv_tcount);
				tvVTcount.setText(tv.getText());
				llVhd.setVisibility(View.VISIBLE);
				llVhd.bringToFront();
			} else {
				llVhd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Removes a deleted file from both video lists by substring match on the name, then sorts and
	 * regroups. Before API 24 only the first match in each list is removed; from API 24 removeIf
	 * removes every match. The list lock is held across the UI update, which runs on the UI
	 * thread.
	 */
	private void updateLocalVidByDel(String fName)
	{
		int idx=-1,cnt=0;
		synchronized (IlnkRecLstHandle)
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
			{
				for (PlayBackFileBean vdb : vDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}

				if (idx >= 0)
					vDataList.remove(idx);

				cnt=0;
				idx = -1;
				for (PlayBackFileBean vdb : ovDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}

				if (idx >= 0)
					ovDataList.remove(idx);
			}
			else
			{
              vDataList.removeIf(e -> (e.getRec_name().contains(fName)));
              ovDataList.removeIf(o -> (o.getRec_name().contains(fName)));
			}

			updateVPlistUI();
		}

	}

	/**
	 * Photo counterpart of updateLocalVidByDel.
	 */
	private void updateLocalPicByDel(String fName) {

		int idx=-1,cnt=0;
		synchronized (IlnkPicLstHandle)
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
			{

				for (PlayBackFileBean vdb : pDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}
				
				if (idx >= 0)
					pDataList.remove(idx);
				
				cnt = 0;
				idx = -1;
				for (PlayBackFileBean vdb : opDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}
				
				if (idx >= 0)
					opDataList.remove(idx);
						
			}
			else
			{
				pDataList.removeIf(e -> (e.getRec_name().contains(fName)));
				opDataList.removeIf(o -> (o.getRec_name().contains(fName)));
			}
			
			updateVPlistUI();
		}
	}
	
	/**
	 * Picks the lists by the catalogue that is active when the delete message is handled.
	 */
	private void updateLocalListViewByDel(String fName)
	{
		if (cataIsVid)
		{

			updateLocalVidByDel(fName);
		} else
		{

			updateLocalPicByDel(fName);
		}

	}
	/**
	 * Stops any play and opens the single playback screen for crntPlayItem, passing the catalogue
	 * flag and a device built from this phone's own node id (type -1).
	 */
	private void toFullscreenPlay() {

		if (crntPlayItem != null) {
			LogUtils.log(crntPlayItem.toString());
			
			playStop();
			IlnkDevice pb=IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(),getString(R.string.str_myself),null);
			if(pb!=null){
				pb.setType(-1);
				Bundle bl = new Bundle();
				bl.putBoolean("key_playback_videoorphoto", cataIsVid);
				bl.putParcelable("key_dev_info", pb);
				bl.putParcelable("key_playback_item", crntPlayItem);
				bl.putBoolean("key_playback_videoorphoto", cataIsVid);
				getContextDelegate().gotoActivity(PlayBackSingleAty.class, bl);
				
			}
			
		} else {
			LogUtils.log("error---->crntPlayItem is null\n");
		}
	}
	
	/**
	 * Gets the vibrator back after onPause released it, starts the status timer and sets the
	 * static flag that onInvisible reads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("HomeData--->onResume-------->");
		if (mVibrator == null)
			mVibrator = (Vibrator) (getActivity().getSystemService(Service.VIBRATOR_SERVICE));
		initStatusBarTimer();      
		bMultiShowAlready=true;
	
	}
	
	/**
	 * Cancels any vibration and drops the service reference.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LogUtils.log("HomeData--->onPause-------->");
		
		if(mVibrator!=null){
			LogUtils.log("---------------->15");
			mVibrator.cancel();
			mVibrator=null;
		}

	}

	/**
	 * After the first call, it registers the camera callback again, since onInvisible removes it,
	 * and refreshes. Every call resets the back-press counter and reapplies the tab state, which
	 * also reloads the active catalogue through rlToggleCata.
	 */
	@Override
	protected synchronized void onVisible() {
		super.onVisible();
		LogUtils.log("HomeData--->onVisible-------->visible="+visible);
		if (0 < visible)
		{
			IlnkService.addP2PAppCallBack(mP2pCallBack);
			refreshData();
		}

		visible++;
		SystemValue.backNmb = 0;
		toggleLocation(cataIsVid);
	}

	/**
	 * Stops the status timer, unregisters mP2pCallBack and resets the back-press counter.
	 */
	@Override
	protected void onInvisible() {
		super.onInvisible();		
		
		LogUtils.log("HomeData--->onInvisible-------->bMultiShowAlready="+bMultiShowAlready);
		deInitStatusBarTimer();
		IlnkService.removeP2PAppCallBack(mP2pCallBack);

		SystemValue.backNmb = 0;
		
		if(bMultiShowAlready)
		{
			playWinShow(false,false);
		}
	}

	/**
	 * Event code 9977 shows a network-problem toast; other codes are only logged.
	 */
	@Override
	protected void onXEventRecv(EdwinEvent<?> event) {
		super.onXEventRecv(event);
		XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
		if(event.getEventCode() == 9977){
			getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
		}
	}

	/**
	 * Shows or hides the loading overlay from any thread. While loading, the image is cleared to a
	 * background color and the frame-time text is hidden.
	 */
	private void loadProgrossShow(final boolean loadTag)
	{
		getActivity().runOnUiThread(new Runnable() {
			public void run () {
				if(loadTag){
					llProgress.setVisibility(View.VISIBLE);
					ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
					tvVidFrmTime.setVisibility(View.GONE);
				}else{
					llProgress.setVisibility(View.GONE);
					tvVidFrmTime.setVisibility(View.VISIBLE);
					
				} 
			}
		});			
	}	

	/**
	 * Dispatches the last parsed camera notice: category 1 goes to p2pNotifyStatus and other
	 * categories are ignored.
	 */
	private void p2pNotifyPrc(IlnkDevice deV) {
		if(deV==null || mP2pNotify==null)
			return;
		
		LogUtils.log("cata="+mP2pNotify.getnCata()+",type="+mP2pNotify.getnType()+","+deV.toString());
		switch (mP2pNotify.getnCata()) {
		case 1:	// SD 卡通知
			p2pNotifyStatus(deV);
			break;
		}
	}	

	/**
	 * Type 0 is a card status change and type 3 a card-recording notice; other types are ignored.
	 */
	private void p2pNotifyStatus(IlnkDevice deV) {

		switch (mP2pNotify.getnType()) {
		case 0:	// SD 卡状态
			p2pNotifySdStatus(deV);
			break;

		case 3:	// SD 卡录像中
			p2pNotifySdRecording(deV);
			break;
		}
	}

	/**
	 * Marks the notifying camera, and every known device with the same id, with card status 7,
	 * which chkDevBusy treats as busy.
	 */
	private void p2pNotifySdRecording(IlnkDevice deV) {

		if(deV!=null)
		{
			for(IlnkDevice item:IlnkP2pNodesMgr.devArrayList)
			{
				if (IlnkUtils.isSameId(deV.getDevId(), item.getDevId()))
				{
					deV.setSdStatus(7);
					item.setSdStatus(7);
				}
			}
		}
	}
	
	/** 状态改变 */
	private void p2pNotifySdStatus(IlnkDevice deV) {
		// Maps the card status value to a message. 0 reports a missing card, or a removed card
		// with a refresh when one was present before. 4 marks the card present and refreshes only
		// if it was missing, with no toast. 7 reports recording, and unknown values return
		// silently. Any message is shown both as a toast and in the bottom bar.
		int msg = 0;
		IntegerBean obj=(IntegerBean)mP2pNotify.getnObj();

		LogUtils.log("sdStatus="+obj.getValue());

		switch (obj.getValue()) {
			case 0:
				msg = R.string.sd_status_unexist;
				boolean oldIse = isSdExist;
				isSdExist = false;
				if (oldIse) {
					msg = R.string.other_tfplugout;
					refreshData();
				}
				break;
			case 1:
				msg = R.string.sd_status_unformat;
				break;

			case 2:
			case 3:
			case 5:
			case 6:
				msg = R.string.sd_status_bad_format;
				break;
			case 4:
				oldIse = isSdExist;
				isSdExist = true;
				if (!oldIse) {
					refreshData();
				}
				break;
			case 7:
				msg = R.string.sd_status_recording;
				break;
			default:
				return;
		}

		if (0 == msg)
			return;

		getContextDelegate().showToast(getString(msg));
		updateBottomStatus(0,getString(msg));
	}	
	
	/**
	 * 删除本地的录像或相片文件，删除成功后通知 mHandler
	 */
	private void delLocalVidPics(ArrayList<PlayBackFileBean> vList) {
		// Deletes each phone-side file from its camera's video or photo folder, chosen by the
		// active catalogue. Each deleted file adds to ddOverNmb and posts 1005 so the handler
		// removes it from the lists. A path that is a folder is removed as a folder without a
		// message, and an exception on one file is printed before the loop moves on.
		int nCnt1 = 0;
		for (PlayBackFileBean vDb : vList) {
			LogUtils.log(nCnt1+"--"+vDb.getRec_name());
			nCnt1++;
			String oath;
			try {
				if (cataIsVid) {
					oath = IlnkService.getInstance().DevVideoFolderGet(vDb.getP2pID().replace("-", ""));
				} else {
					oath = IlnkService.getInstance().DevPhotoFolderGet(vDb.getP2pID().replace("-", ""));
				}
				
				String pathFileName = oath + "/" + vDb.getRec_name();
				LogUtils.log("delete: "+oath + "/" + vDb.getRec_name());
				File f=new File(pathFileName);
				if (f.isDirectory()) {
					FileUtil.deleteDirectory(pathFileName);
				}else{
					if (FileUtil.deleteFile(pathFileName)) {
						ddOverNmb++;
	
						FileTransferBean fb = new FileTransferBean();
						fb.setFilename(vDb.getRec_name());
						fb.setOffset(0);				
	
						Message msg = mHandler.obtainMessage();
						Bundle bl = new Bundle();
						bl.putParcelable("data", fb);
						bl.putInt("cmdRet", 0);
						msg.setData(bl);
						msg.what = 1005;
						msg.sendToTarget();
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one delete command per camera-side file, grouped into runs of consecutive items from
	 * the same camera as in diagDownload. The camera's acknowledgement arrives in
	 * CB_DevSdIdxFileDelAck, which posts 1005.
	 */
	private void delRmtVidPics(ArrayList<PlayBackFileBean> vList) {
		String p2pid = "";
		int sit = -1;
		ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
		int nCnt = 0, i = 0;
		for (PlayBackFileBean item : vList) {
			String pid = item.getP2pID();
			int s = item.getSit();
			if (!IlnkUtils.isSameId(p2pid, pid)) {
				LogUtils.log("diffP2pNmb="+nCnt+",p2pId="+p2pid+",sit="+sit+",ftList.size()="+ftList.size());
				if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
					int nCnt1 = 0;
					for (FileTransWithDstBean vDb : ftList) {
						LogUtils.log(nCnt1+"--"+vDb.getSrcName());
						nCnt1++;

						String rfName = vDb.getSrcName();
						FileTransferBean fb = new FileTransferBean(0, rfName);						
						cmd_PlayFileDel(p2pid, sit, cataIsVid, fb);
					}
				}
				nCnt++;
				ftList.clear();
				p2pid = pid;
				sit = s;
			}

			String[] fname = item.getRec_name().trim().split("_");
			ftList.add(new FileTransWithDstBean(i, item.getRec_name(), "video"));
		}

		if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
			LogUtils.log("diffP2pNmb="+nCnt+",p2pId="+p2pid+",sit="+sit+",ftList.size()="+ftList.size());
			if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
				int nCnt1 = 0;
				for (FileTransWithDstBean vDb : ftList) {
					LogUtils.log(nCnt1+"--"+vDb.getSrcName());
					nCnt1++;

					FileTransferBean fb = new FileTransferBean(0, vDb.getSrcName());
					cmd_PlayFileDel(p2pid, sit, cataIsVid, fb);
				}
			}
		}
	}	

	/**
	 * Picks the video or picture delete command by the flag and sends it to the given camera and
	 * channel.
	 */
	private void cmd_PlayFileDel(String id, int sit, boolean bVideoOrPic, FileTransferBean item) {
		LogUtils.log("cmd_PlayFileDel-->did=" + id + ",sit=" + sit);
		if (bVideoOrPic) {
			IlnkApiMgr.SynCmdSend(id, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_REC_DEL, item);
		} else {
			IlnkApiMgr.SynCmdSend(id, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_DEL, item);
		}		
	}

    /**
     * Returns a new fetch thread when none is held, otherwise the held one; startGetFilesThread
     * clears the held one first, so it always gets a fresh thread. The thread runs getFileList
     * once and logs how long it took.
     */
    protected Thread getGetFileListTh() {
        if (getFileListTh == null) {
            return new Thread() {
                @Override
                public void run() {
                    long tt = SystemClock.elapsedRealtime();
                    getFileList();
                    LogUtils.log("need time " + (SystemClock.elapsedRealtime() - tt) + "ms  " + tt);
                }
            };
        }
        return getFileListTh;
    }

    /**
     * Clears the video lists and counters, then asks every camera whose password differs from the
     * default for the page in req; replies come back through CB_SdRecFileListEx.
     */
    private void getPeerVideoList(SdRecfileSearchBean req) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        // The message is posted after clearing, so the handler sees empty lists. Under
        // getFileList's lock it is not: the main thread would wait there for the whole local
        // scan, which posts its own.
        if (!Thread.holdsLock(IlnkRecLstHandle)) {
            mHandler.sendEmptyMessage(32);
        }
        for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
            if (!device.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)) {
                cmd_RemoteVideoListGet(device, req);
            }
        }
    }


    /**
     * Photo counterpart of getPeerVideoList; replies come back through CB_SdPicFileListEx.
     */
    private void getPeerPhotoList(SdRecfileSearchBean req) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        if (!Thread.holdsLock(IlnkPicLstHandle)) {
            mHandler.sendEmptyMessage(32);
        }
        for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
            if (!device.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)) {
                cmd_RemotePhotoListGet(device, req);
            }
        }
    }

    /**
     * Requests one page of pageSize entries starting at pageIndex from the cameras, then lists the
     * local files, videos or photos depending on cataIsVid. The list lock is held throughout, so
     * camera replies are added only after the local scan has refilled the lists.
     */
    private void getFileList() {
        SdRecfileSearchBean req = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                getPeerVideoList(req);
                getLocalVideoList(req);
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                getPeerPhotoList(req);
                getLocalPhotoList(req);
            }
        }
    }

    /**
     * Asynchronous photo-list request to one camera on its channel.
     */
    private void cmd_RemotePhotoListGet(IlnkDevice fend, SdRecfileSearchBean _cmd) {
        LogUtils.log("cmd_RemotePhotoListGet-->did=" + fend.getDevId() + ",sit=" + fend.getSit());
        IlnkApiMgr.AsynCmdSend(fend.getDevId(), fend.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PICFILE_GET, _cmd);
    }

    private void cmd_RemoteVideoListGet(IlnkDevice fend, SdRecfileSearchBean _cmd) {
        LogUtils.log("cmd_RemoteVideoListGet-->did=" + fend.getDevId() + ",sit=" + fend.getSit());
        IlnkApiMgr.AsynCmdSend(fend.getDevId(), fend.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_RECFILE_GET, _cmd);
    }

    /**
     * Stops any running fetch, waiting at most 150 ms, then starts a fresh one.
     */
    protected void startGetFilesThread() {
        stopGetFilesThread();
        getFileThRunFlag = true;
        getFileListTh = getGetFileListTh();
        if (getFileListTh != null && !getFileListTh.isAlive()) {
            getFileListTh.start();
        }
    }

    /**
     * Clears the run flag and waits up to 150 ms for the thread; the reference is dropped whether
     * or not it finished.
     */
    protected void stopGetFilesThread() {
        if (getFileListTh == null) {
            return;
        }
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
     * Updates the bottom status bar on the UI thread for any caller. infType 0 or 1 sets dark or
     * red text, and other values clear the text. A non-null string then shows the bar, sets the
     * text, resets the color to dark and stamps presShow and nowShow; null hides the bar.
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
     * Hands one decoded frame to the UI thread. Every call counts a frame and hides the loading
     * overlay, and a frame is dropped while the previous one is still waiting. A frame is accepted
     * only while playing and when it matches the current item's camera id, its channel (or any
     * channel for 255) and its stream (or any stream for -1). Without a frame time the clock is
     * the start time plus the frame count: start 1000 at frame 25 gives 1025.
     */
    private void onYuvGet(String dataId, int sit, int streamid, byte[] data,
                          int w, int h, int datasize, int time) {
        if (debugme) {
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID="
                    + dataId + ",streamid=" + streamid + ",time=" + time +
                    ",len=" + datasize + "\n" + (crntPlayItem != null ? crntPlayItem.toString() : "null"));
        }
        vidFrameNo++;
        loadProgrossShow(false);

        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame +
                        ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataId + ",streamid=" + streamid +
                        ",time=" + time + ",len=" + datasize + ",w*h=" + w + " * " + h);
            }
            return;
        }
        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), dataId) &&
                (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) &&
                (crntPlayItem.getStream() == streamid || crntPlayItem.getStream() == -1)) {
            if (time <= 0) {
                playCrntTime = playStartTime + vidFrameNo * 1;
            } else {
                playCrntTime = time;
            }
            bDisplayFinished = false;
            videoData = data;
            videoDataLen = datasize;
            nVideoWidth = w;
            nVideoHeight = h;
            mHandler.sendEmptyMessage(1111);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" +
                    (crntPlayItem != null ? crntPlayItem.getP2pID() : "null") +
                    ",did=" + dataId + ",sit=" + (crntPlayItem != null ? crntPlayItem.getSit() : "null") + "[" + sit +
                    "],getStream=" + (crntPlayItem != null ? crntPlayItem.getStream() : "null") + "[" + streamid + "]");
        }
    }

    //MJPEG帧解码为Bitmap
    private void onMjpgGet(String dataId, int sit, int streamid, byte[] data,
                           int datasize, int time, int timeScale) {
        // Decodes one MJPEG frame into mBitmap on the caller's thread and posts 121210. It checks
        // neither the camera nor isPlaying; playMjpg checks isPlaying before drawing. A frame that
        // fails to decode reopens the gate so the next one is tried.
        vidFrameNo++;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame +
                        ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataId + ",streamid=" + streamid +
                        ",time=" + time + ",len=" + datasize + ",w*h=" + width + " * " + height);
            }
            return;
        }
        bDisplayFinished = false;
        videoDataLen = datasize;
        if (time <= 0) {
            playCrntTime = playStartTime + vidFrameNo * 1;
        } else {
            playCrntTime = time;
        }
        mBitmap = BitmapFactory.decodeByteArray(data, 0, datasize);
        if (mBitmap != null) {
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(121210);
        } else {
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + datasize);
        }
        return;
    }

    /**
     * Creates the hardware decoder once, when the device supports it, with the camera, channel,
     * stream handle and rotation; later calls reuse it. Decoded frames come back through onYuvGet,
     * and the other callback form is ignored.
     */
    private void startHwDec(String dataID, int sit, int aviHandle, int bRotate) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + aviHandle + ",bRotate=" + bRotate);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {
                    avcDec = new AvcDecoder(dataID, sit, aviHandle, bRotate);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {
                        @Override
                        public void onDecFrame(String dataID, int sit, int streamid, byte[] imgOut,
                                               int width, int height, int dataLen, int timeStamp) {
                            AlbumFrag.this.onYuvGet(dataID, sit, streamid, imgOut, width, height, dataLen, timeStamp);
                        }

                        @Override
                        public void onDecFrame(String dataID, int sit, int streamid, byte[] imgOut,
                                               int width, int height) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Releases the decoder if there is one and always resets the frame and lost-frame counters, so
     * the frame-count clock in onYuvGet starts again from zero.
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
     * Queues one frame while playing; the frame is dropped when no decoder exists, for example
     * when startHwDec found no hardware support.
     */
    private void putH26xData2AvcDec(byte[] vData, int vOffset, int vLen, int time) {
        synchronized (IlnkAvcDecHandle) {
            if (null != avcDec) {
                if (isPlaying) {
                    avcDec.putData(vData, vOffset, vLen, time);
                }
            }
        }
    }

    /**
     * Labels in the order of the sortBy values 0 to 3 that updateVPlistUI reads.
     */
    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    /**
     * Labels for groupBy values 0, 1 and 2, matching findGrpExt's keys: date, camera and side.
     */
    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }

    /**
     * Lets the user pick a sort order, saves it and sorts again at once.
     */
    private void sortSwitch() {
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_sort))
                .setCurData(new EdwinItem(String.valueOf(sortBy), sortBy))
                .setDatas(sortChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        Log.i(TAG, "choose delete" + data.getVal());
                        sortBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * Lets the user pick a grouping, saves it and regroups at once.
     */
    private void groupSwitch() {
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        LogUtils.log("choose delete" + data.getVal());
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * Checks one camera's transfer state on the monitor thread. No state, or all four queues
     * empty, clears the monitor's run flag. With empty queues, any finished downloads or uploads
     * are reported once (types 6 and 8) and their counters zeroed so they are not reported again.
     * With work pending it only reads counters (type 9) within 5 s of recvDataTime; after that it
     * logs and restarts the window when either direction has nothing in transfer.
     */
    private void oneIdFiletransChk(IlnkDevice device) {
        FileTransProgBean ftb = IlnkService.gFileTransMgr.getFileTrans(device.getDevId());
        if (ftb == null) {
            fileTransMonitorRunFlag = false;
            return;
        }
        ArrayList<FileTransWithDstBean> fDownWaitList = ftb.getfDownWaitList();
        ArrayList<FileTransWithDstBean> fUpWaitList = ftb.getfUpWaitList();
        ArrayList<FileTransExtBean> fTransDownList = ftb.getfTransDownList();
        ArrayList<FileTransExtBean> fTransUpList = ftb.getfTransUpList();
        int fDownWaitLen = fDownWaitList.size();
        int fTransDownLen = fTransDownList.size();
        int fUpWaitLen = fUpWaitList.size();
        int fTransUpLen = fTransUpList.size();
        if (fTransDownLen == 0 && fDownWaitLen == 0 && fTransUpLen == 0 && fUpWaitLen == 0) {
            fileTransMonitorRunFlag = false;
            if (ftb.getfDownOK() > 0) {
                onP2PFileTrans(ftb.getDwDirList(), 6);
                ftb.setfDownOK(0);
                ftb.setfDownRsp(0);
                ftb.setfDownTotal(0);
                ftb.setfDownReq(0);
            }
            if (ftb.getfUpOK() > 0) {
                onP2PFileTrans(ftb.getUpDirList(), 8);
                ftb.setfUpOK(0);
                ftb.setfUpRsp(0);
                ftb.setfUpTotal(0);
                ftb.setfUpReq(0);
            }
            return;
        }
        long now_time = SystemClock.elapsedRealtime();
        if ((now_time - recvDataTime) > 5000) {
            LogUtils.log("fileTrans--->timeout: downTran=" + fTransDownLen +
                    ",downWait=" + fDownWaitLen + ",upTran=" + fTransUpLen + ",upWait=" + fUpWaitLen);
            if (fTransDownLen == 0) { //没有下载传输，重置计时
                recvDataTime = now_time;
            } else if (fTransUpLen == 0) { //没有上传传输，重置计时
                recvDataTime = now_time;
            }
        } else {
            onP2PFileTrans(ftb, 9);
        }
    }

    /**
     * The thread sleeps about one second per pass in ten 100 ms steps and checks the flag after
     * each, so a stop takes effect within about 100 ms; it then checks every known camera. An
     * exception during a pass is swallowed and the loop goes on.
     */
    protected Thread getFileTransMonitorThread() {
        if (fileTransMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int delayMs = 100;
                    recvDataTime = SystemClock.elapsedRealtime();
                    while (fileTransMonitorRunFlag) {

                        try {
                            int i = 0;
                            while (i < 10) {
                                i++;
                                sleep(delayMs);
                                if (!fileTransMonitorRunFlag) {
                                    return;
                                }
                            }
                            for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
                                oneIdFiletransChk(device);
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            };
        }
        return fileTransMonitorThread;
    }

    /**
     * Synchronized on the fragment together with stopFileTransMonitorThread, so a start and a stop
     * from different threads run one after the other.
     */
    protected synchronized void startFileTransMonitorThread() {
        stopFileTransMonitorThread();
        fileTransMonitorRunFlag = true;
        fileTransMonitorThread = getFileTransMonitorThread();
        if (fileTransMonitorThread != null && !fileTransMonitorThread.isAlive()) {
            fileTransMonitorThread.start();
        }
    }

    /**
     * Clears the flag and waits at most 150 ms; the reference is dropped either way.
     */
    protected synchronized void stopFileTransMonitorThread() {
        if (fileTransMonitorThread == null) {
            return;
        }
        if (fileTransMonitorThread.isAlive()) {
            try {
                fileTransMonitorRunFlag = false;
                fileTransMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        fileTransMonitorThread = null;
    }

    private void playWinInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_data;
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void OnItemLongClick(final PlayBackFileGroup group, int gpos, final PlayBackFileBean bean, final int cpos) {
    }

    @Override
    protected void onNodeNew(int state, Object node) {
    }

    @Override
    protected void onNodeUpdate(int state, Object node) {
    }

    void toUpDownAct(int dir, String fName, String saveName, ArrayList<FileTransWithDstBean> upDirList) {

    }
}
