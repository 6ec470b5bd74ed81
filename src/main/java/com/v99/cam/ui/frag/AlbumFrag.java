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

/**
 * Media data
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

    private static final int MSG_DATA_REFRESH = 32;

    /**
     * Static lock objects, so there is one lock per kind shared by every instance of this
     * fragment.
     */
    private final static Object IlnkRecLstHandle = new Object();
    private final static Object IlnkPicLstHandle = new Object();
    private final static Object IlnkAvcDecHandle = new Object();

    private Handler mHandler;
    private Vibrator mVibrator = null;

    /**
     * An index of -1 means nothing is selected or playing.
     */
    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;
    private float playRatio = 0;

    private View vCrntGrpView;
    private View pCrntGrpView;

    private List<PlayBackFileGroup> vGrpList = new ArrayList<PlayBackFileGroup>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<PlayBackFileGroup>();

    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;
    protected PlayBackFileBean crntPlayItem;

    private CustomAdapter mAdapter;
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private List<PlayBackFileBean> vDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> pDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();

    private boolean isGetting = false;
    private boolean isPrompts = true;
    private boolean isAutoload = true;
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    private int mPageSize = 8;

    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;

    private List<EdwinItem> groupChoiceList = new ArrayList<EdwinItem>();
    private List<EdwinItem> sortChoiceList = new ArrayList<EdwinItem>();

    private int delChoice = 7;
    private int exportChoice = 7;

    boolean isFirstOn = false;
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalRmtCount = 0;
    private int totalLclCount = 0;
    private int rTypes = 0;
    boolean isLoad = false;

    private GestureDetector mGestureDetector;

    protected boolean bDisplayFinished = true;

    protected byte[] videoData = null;
    protected int videoDataLen = 0;

    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;

    private boolean isFirstShow = true;

    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;

    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;

    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    private int minVideoDelIdx = -1;
    protected MyRender myRender = null;
    private int crntStatus = 0;
    private boolean isPlaying = false;

    private int actionDel = 0;
    private int actionDown = 1;
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    List<FileTransferBean> ddOverList = new ArrayList<FileTransferBean>();
    /**
     * These pixel defaults apply only until initViewsAndEvents replaces them with dp2px(20) and
     * dp2px(50).
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;

    /**
     * Default frame size of 1280x720.
     */
    int width = 1280;
    int height = 720;
    NotifyBean mP2pNotify = new NotifyBean();
    private boolean isSdExist = false;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<AxisScaleBean>();
    private int presRotate = 0;
    private boolean debugme = true;
    private int isLocalOrPeer = 0;
    private int vidFrameNo = 0;
    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;
    private int laspsedInterval = 1;
    private int sortBy = 0;
    private int groupBy = 0;
    private boolean cataToggleFinished = true;
    /**
     * Fixed snapshot buffer of 1024 * 128 = 131072 bytes.
     */
    private byte[] snapshotBuf = new byte[1024 * 128];
    private boolean bMulti = false;
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private Bitmap mBitmap;
    private boolean cataIsVid = true;
    private int nowTotalDown = 0;
    private int presOffset = 0;
    private int preTotalDown = 0;
    private int diffDown = 0;
    /**
     * Both times come from elapsedRealtime, which is monotonic and not affected by wall-clock
     * changes. They start at object construction time.
     */
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    private Timer statusBarTimer = null;
    private int counter = 0;
    private int visible = 0;

    private AvcDecoder avcDec;
    private Thread getFileListTh;
    private Thread fileTransMonitorThread;
    /**
     * Volatile because these flags and the receive time are written and read from different
     * threads.
     */
    private volatile boolean getFileThRunFlag = true;
    private int lostFrame = 0;
    private volatile long recvDataTime = 0;
    private volatile boolean fileTransMonitorRunFlag = true;

    /**
     * Does nothing while no item is selected for playback. Files on the peer and local files go
     * through the same call but with different command codes.
     */
    private void cmd_PlayCtrl(int playorstop, int value) {
        if (crntPlayItem != null) {
            LogUtils.log("cmd_PlayCtrl-->did=" + crntPlayItem.getP2pID() + ",sit=" + crntPlayItem.getSit());
            PlaybackCtrlBean emt = new PlaybackCtrlBean(crntPlayItem.getRec_name(), playorstop, value);
            if (crntPlayItem.isOnPeer())
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 11, emt);
            else {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 14, emt);
            }
        }
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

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
     * Back key handling. In batch mode the first press only leaves batch mode and resets the
     * shared press counter. Otherwise each press stops playback and bumps the counter. The first
     * two presses are consumed and show a hint, and the third is passed on so the default back
     * handling runs.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                if (bMulti) {
                    bMulti = !bMulti;
                    multiOprShow(bMulti);
                    SystemValue.backNmb = 0;
                    // Not consumed here, so the event still reaches other handlers after batch
                    // mode is closed.
                    return false;
                } else {
                    playStop();
                    // SystemValue.backNmb is static and shared, and in this class it is reset only
                    // when batch mode is left.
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

    /**
     * Sets up the fragment. The gesture detector is built before the touch listeners that use it
     * are attached. The ad list is set up last so its layout manager exists before initData
     * attaches the adapter.
     */
    @Override
    protected void initViewsAndEvents() {
        initSortChoice();
        initGroupChoice();
        initParams();
        initRender();
        initExpListView();
        initHandler();
        initViewListener();
        // Replaces the raw pixel defaults with density-scaled values, so fling thresholds feel the
        // same across screens.
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        mGestureDetector = new GestureDetector(getActivity(), new MySimpleGesture());
        this.rTypes = 14;
        // The video surface and the photo view share one gesture detector, and both a confirmed
        // single tap and a double tap open fullscreen.
        glsVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mGestureDetector.onTouchEvent(arg1);
            }
        });
        glsVideo.setFocusable(true);
        // The listener returns false on ACTION_DOWN when the detector does not report it handled.
        // A clickable view then consumes the down itself, so the later move and up events still
        // reach the detector.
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


        // cataIsVid starts true, so the video list is shown first and the photo list is hidden.
        if (cataIsVid) {
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        } else {
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }
        // The vibrator service is fetched only once per fragment instance.
        if (mVibrator == null)
            mVibrator = (Vibrator) (getActivity().getSystemService(Service.VIBRATOR_SERVICE));
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        // Loads another ad only when scrolling has stopped at the bottom of the list and no load
        // is in flight. mIsLoading is set before loadAd so repeated idle events at the bottom do
        // not fire duplicate requests.
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // mIsLoading starts true, so scrolling cannot trigger a load until the first
                // request reports success or failure.
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mIsLoading = true;
                    mADManager.loadAd();
                }
            }
        });
        initData();
    }

    /**
     * The adapter must exist before any ad request starts, because onAdLoaded reads and changes
     * mAdapter.
     */
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);

        initNativeExpressAD();

    }

    private UNADFeedAd mADManager;


    /**
     * mADManager is assigned before the first loadAd, since the scroll listener calls it later.
     * Both the loaded and the failed callbacks clear mIsLoading so a later scroll can request
     * again.
     */
    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {

            @Override
            public void onAdLoaded(UNADFeedAdView view) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int size = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + size);

                // Every new ad goes to position 0, so the newest ad is shown first and earlier
                // ones move down by one.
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
     * Reads the saved options. The m-prefixed fields keep the stored values, and the is-prefixed
     * fields and pageSize are the working copies used by the rest of the fragment.
     */
    private void initParams() {
        sortBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_sort", 0);
        groupBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_group", 0);

        mPrompts = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoplay", true);
        // Auto-delete defaults to false when unset, which overrides the true given to both fields
        // in their declarations.
        mAutoDel = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autodel", false);
        // Page size defaults to 8 when nothing is stored, the same as the field defaults.
        mPageSize = SharedPreferencesUtil.getIntData(getActivity(), "key_global_rvideo_pagesize", 8);

        isPrompts = mPrompts;
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + isPrompts
                + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }

}
