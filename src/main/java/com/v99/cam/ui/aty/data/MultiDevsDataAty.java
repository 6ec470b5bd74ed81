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

public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {

    private View vCrntGrpView;
    private View pCrntGrpView;

    /**
     * Static, so this lock and the two below are shared by every instance of this activity.
     */
    private static final Object IlnkRecLstHandle = new Object();

    private static final Object IlnkPicLstHandle = new Object();

    private static final int MSG_DATA_REFRESH = 32;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_JPGDATA = 121210;
    private static final int MSG_YUVDATA = 1111;
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_STATUSBAR_CLOSE = 121212;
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
    @BindView(R.id.data_ll_content)
    View lyAll;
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

    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;

    /************ View *****************/

    /************* Ilnk Params ******************/
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();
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

    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;

    private int curntCount = 0;
    private int totalRmtCount = 0;
    private int totalLclCount = 0;

    private int rTypes;
    boolean isLoad = false;

    private AvcDecoder avcDec;
    private static final Object IlnkAvcDecHandle = new Object();

    private Thread getFileListTh;
    /**
     * Volatile because the list-fetch thread reads it while other threads change it.
     */
    private volatile boolean getFileThRunFlag = true;

    private boolean isFirstShow = true;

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
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    private Bitmap mBitmap;
    private GestureDetector mGestureDetector;
    private Handler mHandler;
    private Vibrator mVibrator = null;

    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;
    private float playRatio = 0.0F;

    private boolean isGetting = false;
    private boolean isAutoload = true;
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    private int mPageSize = 8;
    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;

    protected boolean bDisplayFinished = true;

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
    private int keyBackCnt = 0;
    private int actionDel = 0;
    private int actionDown = 1;
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    List<FileTransferBean> ddOverList = new ArrayList<>();
    /**
     * Replaced in initViewsAndEvents with dp-converted values.
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;
    int width = 1280;
    int height = 720;

    private boolean isSdExist = false;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<>();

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
     * Fixed size of 128 KiB. Holds the remote snapshot that MSG_RMT_SNAPSHOT passes to showRmtPic.
     */
    private byte[] snapshotBuf = new byte[131072];
    private boolean bMulti = false;
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private boolean cataIsVid = true;
    private int nowTotalDown = 0;
    private int presOffset = 0;
    private int preTotalDown = 0;
    private int diffDown = 0;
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
     * Sends a playback control for the current item and does nothing when no item is selected.
     * Only the command id depends on where the file lives: 11 when it is on the peer, 14
     * otherwise.
     */
    private void cmdPlayCtrl(int op, int ctrlValue) {
        if (crntPlayItem != null) {
            PlaybackCtrlBean cxBean = new PlaybackCtrlBean(crntPlayItem.getRec_name(), op, ctrlValue);
            if (crntPlayItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 11, cxBean);
            } else {
                int cmdid = 14;
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, cmdid, cxBean);
            }
        }
    }


    @Override
    protected boolean initPrepareData() {
        // Defaults to 2 when the intent lacks the key. initParams also assigns groupBy from
        // preferences, so whichever of the two runs later wins.
        if (fromIntent != null) {
            groupBy = fromIntent.getIntExtra("key_dev_type_group", 2);
        }
        return super.initPrepareData();
    }

    @Override
    protected void initViewsAndEvents() {

        // Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS brings the status bar back and keeps
        // the layout inside the system bars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(winParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        initSortChoice();
        initGroupChoice();

        initParams();

        initRender();

        initExpListView();

        // The handler must exist before refreshData and the playback callbacks can post messages
        // to it.
        initHandler();

        initViewListener();

        // Fling thresholds are converted from dp to pixels so they feel the same at any screen
        // density.
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        // The detector is created before the touch listeners that read it are attached.
        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        rTypes = 14;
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

        playWinInit();

        refreshData();
        rlToggleCata(cataIsVid);

        if (null == mVibrator) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // mIsLoading starts true and is cleared only in the ad callbacks. So mADManager,
                // which initData assigns after this listener, is always set by the time loadAd can
                // run here.
                if (!mIsLoading) {
                    // canScrollVertically(1) is false once the list is at the bottom. The next ad
                    // is requested only when scrolling has stopped there.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        // Set before the request so further scroll events cannot start a second
                        // load until a callback clears the flag.
                        mIsLoading = true;
                        mADManager.loadAd();
                    }
                }
            }
        });
        initData();
    }

    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            /**
             * 广告加载成功的回调
             * @param view
             */
            @Override
            public void onAdLoaded(UNADFeedAdView view) {
                mIsLoading = false;
                // itemCount and adCount are only logged.
                int itemCount = mAdapter.getItemCount();
                int adCount = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + adCount);

                // Each new ad goes in at position 0, so the newest ad is shown first and earlier
                // ones move down.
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
                // Clearing the flag on failure lets the next scroll to the bottom retry.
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

    private void initParams() {
        // The m-prefixed fields keep the stored settings. The is-prefixed copies and pageSize
        // below are the working values, initialised from them.
        sortBy = SharedPreferencesUtil.getIntData(this, "key_data_sort", 0);
        groupBy = SharedPreferencesUtil.getIntData(this, "key_data_group", 0);

        mPrompts = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoplay", true);
        // The stored default is false, unlike the field's initial value of true.
        mAutoDel = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(this, "key_global_rvideo_pagesize", 8);


        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + "," + "isPrompts=" + "0" + ","
                + "isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);

    }


    private void initHandler() {
        // Bound to the main looper, so every case may touch views even when the message was sent
        // from a worker thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // getData never returns null; it creates an empty Bundle when none was attached.
                // Missing keys therefore fall back to the defaults given below.
                Bundle bd = msg.getData();
                int what = msg.what;
                super.handleMessage(msg);
                switch (what) {
                    case MSG_CATATOGGLE_FINISH:
                        getContextDelegate().hideLoadDialog();
                        // The flag makes the deferred rlToggleCata run only once per pending
                        // toggle, even if this message arrives again.
                        if (!cataToggleFinished) {
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                        break;
                    case MSG_STATUSBAR_CLOSE:
                        LogUtils.log("should close  on period 3 sec");
                        // Views are not touched once the activity is finishing.
                        if (!MultiDevsDataAty.this.isFinishing()) {
                            llBottom.setVisibility(View.GONE);

                        }
                        break;
                    case MSG_FILEDEL_RESULT: {
                        // The sender must put a FileTransferBean under "data". A missing one
                        // leaves ftb null, and the call below throws.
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
                        // Absent keys give -1 for cmdRet and 0xFF for sit.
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
                        // Reads the shared 131072-byte snapshotBuf, so the data must be complete
                        // before this message is sent.
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                }
            }
        };
    }

    /**
     * Double tap and confirmed single tap both open fullscreen. onSingleTapConfirmed fires only
     * when the tap is not the first half of a double tap, so one gesture triggers only one of
     * them.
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

    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected byte[] videoData = null;

    private void playRendor() {
        LogUtils.log("------------------------------play=" + nVideoWidth + "*" + nVideoHeight);
        // Frames that arrive while not playing, or after finish has begun, are dropped.
        // bDisplayFinished is still set at the end.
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
                // Every exit path sets bDisplayFinished back to true, this early return included.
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
                // RGB_565 uses 2 bytes per pixel, so w*h*2 bytes exactly fills the bitmap. For
                // example, 1280x720 needs 1,843,200 bytes. copyPixelsFromBuffer throws if the
                // buffer holds fewer bytes than the bitmap.
                byte[] yuv = new byte[nVideoWidth * nVideoHeight * 2];
                cmdYuv2Rgb(videoData, yuv, nVideoWidth, nVideoHeight);
                ByteBuffer videoBuffer = ByteBuffer.wrap(yuv);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(videoBuffer);
            }

            // playCrntTime is in seconds. The long literal makes the millisecond product a long,
            // so large values cannot overflow int: 3600 s becomes 3,600,000 ms.
            String _timeStr = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
            tvVidFrmTime.setText(_timeStr);

        }
        bDisplayFinished = true;
    }


    /**
     * Shows mBitmap, which this method never assigns. It keeps whatever bitmap was last stored in
     * the field.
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
                // Passes true as the second argument, where the GL path in playRendor passes
                // false.
                playWinShow(true, true);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
            }

        }
        // Set on every path, the same as in playRendor.
        bDisplayFinished = true;
    }

}
