/*
 * Drives the live view of one camera: it asks the device for a stream, receives YUV, H.264 or
 * MJPEG frames through the callback object built in getP2PCallBack, and draws them on a
 * GLSurfaceView renderer or an MjpegView. Callbacks store a frame or reply in a field and post a
 * message to myHandler, which runs on the main looper and does the drawing, photo capture and
 * record-state updates; bDisplayFinished lets only one frame wait at a time. Two background
 * threads watch the session: one checks each second for missing video and re-requests the stream
 * or restarts the session, the other counts the seconds of an incoming call and rejects it after
 * maxCallWaitTime unless it is answered. Dock panels are sized in code for portrait or landscape,
 * with a pan-tilt layout for some devices, and send PTZ, audio, recording, snapshot, rotation and
 * indicator commands. onResume starts streaming and the monitor thread; onPause stops both and
 * turns audio off.
 */
package com.v99.cam.ui.aty.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.callback.IpcByte2ObjectParser;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.PopupAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.EdwinTimeZone;
import com.v99.cam.bean.ImgParamType;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.bean.PtzCtrlBean;
import com.v99.cam.bean.ScheduleExtBean;
import com.v99.cam.bean.SdStatusEx;
import com.v99.cam.bean.StreamItem;
import com.v99.cam.bean.VidLapsedBean;
import com.v99.cam.bean.p2pStatusEx;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.custcmd.CmdSend;
import com.v99.cam.db.TbBgPhoto;
import com.v99.cam.db.TbPicVideo;
import com.v99.cam.logic.DataLogic;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.data.MultiDevsDataAty;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.setting.DevSettingEntryAty;
import com.v99.cam.ui.widget.CtrlLayout;
import com.v99.cam.ui.widget.XPopupWindow;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;
import com.v99.cam.utils.MjpegView;
import com.v99.cam.utils.MyRender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one device held in the inherited mDevice; it also reads isOnline, bStatusNormal,
 * statusNormalTime, mPppNotify and fromIntent from BaseP2PAty. It serves as the touch listener for
 * the mic and PTZ buttons, so presses and releases arrive in onTouch rather than as clicks.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener, UITableView.TableClickListener {
    /**
     * Sent to myHandler by the connect-time thread after each one-second tick; handleMessage turns
     * it into onConnectTimeChanged.
     */
    private static final int CONNECT_TIME_UPDATE = 1234;
    /**
     * Lock for every read and write of avcDec, so creating, feeding and stopping the decoder
     * cannot interleave between the stream callbacks and onPause.
     */
    private static final Object IlnkAvcDecHandle = new Object();
    private static final Object IlnkAvcEncHandle = new Object();
    /**
     * Held while the lapsed record list from a pass-through reply is walked.
     */
    private static final Object IlnkSplLstHandle = new Object();
    /**
     * Has the same value, 13001, as MSG_DEV_INDICATOR, so the ID_RECSCH case in handleMessage is
     * the one that receives indicator replies and calls updateDevIndicator.
     */
    private static final int ID_RECSCH = 13001;
    /**
     * Message codes for myHandler. A callback first stores its data in a field such as
     * mAvDataRcfInf, mSysOprBean or mergeRecInf, then sends the bare code, and handleMessage reads
     * the field on the main looper.
     */
    private static final int MSG_DATARECV_STATUS = 10006;
    private static final int MSG_DEMO_LPSVID = 51002;
    private static final int MSG_DEMO_ORGVID = 51001;
    private static final int MSG_DEV_INDICATOR = 13001;
    private static final int MSG_LCL_PLAYBACK_STATUS = 51004;
    private static final int MSG_LPSVID_BUILFD = 51003;
    private static final int MSG_MERGEREC_STATUS = 1001;
    private static final int MSG_MERGE_TAKEPHOTO = 10020;
    private static final int MSG_MJPGREC_STATUS = 1008;
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_REFRESH_SYSSCH = 14001;
    private static final int MSG_RMT_PLAYBACK_STATUS = 51005;
    private static final int MSG_STREAMDATAMJPG = 10007;
    private static final int MSG_STREAMDATAYUV = 10000;
    private static final int MSG_SYSOPR_GET = 10004;
    private static final int MSG_UPDATE_LIVEUI0 = 10010;
    private static final int MSG_VIDLAPSED_SETTING = 10005;
    /**
     * Frame animation on the mic flash icon, created by startAudOutTh while the mic is on and
     * stopped by stopAudOutTh.
     */
    AnimationDrawable animaition;
    /**
     * Hardware H.264 decoder; null until the first H.264 packet arrives on a device with AVC codec
     * support, and null again after stopHwDec. Touch it only while holding IlnkAvcDecHandle.
     */
    private AvcDecoder avcDec;
    @BindView(R.id.call_view)
    RelativeLayout callView;
    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.livesinglemj_h26xview)
    GLSurfaceView glSvLive;
    /**
     * True when the user opened the view (the intent extra defaults to true); false for an
     * incoming call, which shows the answer/hangup view, rings, and starts the auto-reject timer.
     */
    protected boolean isMonitor;
    private boolean isVideoStarted;
    @BindView(R.id.iv_port_bell_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_lowpower)
    ImageView ivBattery;
    @BindView(R.id.full_mask)
    ImageView ivFullMask;
    @BindView(R.id.iv_port_bell_hangup)
    ImageView ivHangup;
    @BindView(R.id.dockoprc_ptz_down)
    ImageView ivPtzDirDown;
    @BindView(R.id.dockoprc_ptz_left)
    ImageView ivPtzDirLeft;
    @BindView(R.id.dockoprc_ptz_right)
    ImageView ivPtzDirRight;
    @BindView(R.id.dockoprc_ptz_up)
    ImageView ivPtzDirUp;
    @BindView(R.id.livesinglemj_iv_spk)
    ImageView ivSSpk;
    @BindView(R.id.livesinglemj_iv_szoom)
    ImageView ivSZoom;
    @BindView(R.id.livesingle_iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.lapsedset_ll_allvideo)
    View llAll;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.live_rl_call)
    RelativeLayout llCallView;
    @BindView(R.id.layout_live_opr_comm)
    LinearLayout llDockOprComm;
    @BindView(R.id.layout_live_opr_ptz)
    LinearLayout llDockOprPtz;
    @BindView(R.id.layout_live_opr_reccap)
    LinearLayout llDockOprRecCap;
    @BindView(R.id.livesingle_ll_inf)
    RelativeLayout llInf;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_ptz_circle)
    View llPtzCircle;
    @BindView(R.id.ll_reccap)
    LinearLayout llRecCap;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.ly_answer)
    LinearLayout lyAnswer;
    protected PopupAdapter mAdapterRes;
    /**
     * Latest receive-statistics event from CB_EvntAvDataRcvInf, replaced on each event.
     */
    private AvDataRcvInfEvent mAvDataRcfInf = null;
    private GestureDetector mGestureDetector;
    private AV_ParamSetBean mImgCtrlSet;
    private ImgParamType mImgParamChoice;
    private AV_VideoParamBean mImgParamGet;
    private MediaPlayer mPlayer;
    protected XPopupWindow mPopupWinRes;
    private SoundPool mSoundPool;
    /**
     * Thread running mStartStreamRunnable; the runnable sets this to null itself when it finishes.
     */
    private Thread mStartStreamThread;
    /**
     * Choices shown in the stream popup; initStreamList fills it with either four stream ids or
     * four resolutions.
     */
    protected List<StreamItem> mStreamList;
    private SysOprBean mSysOprBean;
    EdwinTimeZone mTimeZone;
    private PowerManager.WakeLock mWakelock;
    @BindView(R.id.livesinglemj_mjpgview)
    MjpegView mjpgviewLive;
    private Handler myHandler;
    @BindView(R.id.dockoprc_mic)
    ImageView oprCMic;
    @BindView(R.id.dockopr_fl_cap)
    View oprFlCap;
    @BindView(R.id.dockoprc_fl_cap)
    View oprFlCapC;
    @BindView(R.id.dockopr_fl_irled)
    View oprFlLedIrcut;
    @BindView(R.id.dockopr_fl_statusled)
    View oprFlLedStatus;
    @BindView(R.id.dockopr_fl_mic)
    View oprFlMic;
    @BindView(R.id.dockopr_fl_osd)
    View oprFlOsd;
    @BindView(R.id.dockopr_fl_rec)
    View oprFlRec;
    @BindView(R.id.dockoprc_fl_rec)
    View oprFlRecC;
    @BindView(R.id.dockopr_fl_res)
    View oprFlRes;
    @BindView(R.id.dockopr_fl_rh)
    View oprFlRh;
    @BindView(R.id.dockopr_fl_rv)
    View oprFlRv;
    @BindView(R.id.dockopr_iv_cap)
    ImageView oprIvCap;
    @BindView(R.id.dockoprc_iv_cap)
    ImageView oprIvCapC;
    @BindView(R.id.dockopr_iv_irled)
    ImageView oprIvLedIrcut;
    @BindView(R.id.dockopr_iv_statusled)
    ImageView oprIvLedStatus;
    @BindView(R.id.dockopr_iv_mic)
    ImageView oprIvMic;
    @BindView(R.id.dockopr_iv_micflash)
    ImageView oprIvMicFlash;
    @BindView(R.id.dockopr_iv_osd)
    ImageView oprIvOsd;
    @BindView(R.id.dockopr_iv_rec)
    ImageView oprIvRec;
    @BindView(R.id.dockoprc_iv_rec)
    ImageView oprIvRecC;
    @BindView(R.id.dockopr_iv_res)
    ImageView oprIvRes;
    @BindView(R.id.dockopr_iv_rh)
    ImageView oprIvRh;
    @BindView(R.id.dockopr_iv_rv)
    ImageView oprIvRv;
    @BindView(R.id.dockopr_tv_res)
    TextView oprTvRes;
    @BindView(R.id.livesinglemj_rl_playwin)
    RelativeLayout rlPlayWin;
    /**
     * JPEG bytes of the last capture; getSnapshotView shows them on ivSnapshot once and then
     * clears the field.
     */
    protected byte[] snapshotBuf;
    private Thread timeConnectThread;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_hangup)
    TextView tvHangup;
    private CustomTableItem tvItemRecSch;
    @BindView(R.id.tv_local_osd)
    TextView tvLocalOsd;
    @BindView(R.id.livesingle_tv_rec)
    TextView tvRec;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Thread videoMonitorThread;
    private boolean bSlowTrans = false;
    int mNewDataNmb = 0;
    private int mDockType = 0;
    /**
     * Reset to -1 on each PTZ button press.
     */
    private int mCrntPre = -1;
    private PtzCtrlBean mPtzPreAll = null;
    int ptzDirection = -1;
    /**
     * Buffers for the two local playback streams; each only grows, and the matching display flag
     * lets only the first frame of each stream through.
     */
    private byte[] orgMjgData = null;
    private byte[] lpsMjgData = null;
    /**
     * Stream handles compared in onLocalPlayMjpgGet; -1 matches neither stream.
     */
    private int orgStream = -1;
    private int lpsStream = -1;
    private boolean bOrgStreamDisplay = false;
    private boolean bLpsStreamDisplay = false;
    private VidLapsedBean mLapsed = null;
    private int mLapsedType = 1;
    /**
     * Width divided by height of the current video, 0 until known. changeFrame fits the play
     * window to it only when it is positive and it was called with bVid true.
     */
    private float playRatio = 0.0f;
    /**
     * Rotation code 0 to 3 built in updateRotate as 2 for the horizontal button plus 1 for the
     * vertical button; for example both selected gives 3.
     */
    private int rotateValue = 0;
    NotifyBean mP2pNotify = new NotifyBean();
    private boolean isSdExist = false;
    /**
     * mStartStreamRunnable waits while this is false, and onP2PStatusChanged restarts the session
     * only while it is true.
     */
    protected boolean isPpppConnected = true;
    protected MyRender myRender = null;
    /**
     * Frame hand-off flag. onVidData accepts a frame only while this is true and then sets it
     * false; liveYuvShow and liveMjpgShow set it true after drawing, so frames that arrive in
     * between are dropped, not queued.
     */
    protected boolean bDisplayFinished = true;
    /**
     * The last accepted frame with its length, timestamp and size, written by onVidData and read
     * by the show methods and the OSD.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int videoDataTime = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected int nFrmCapTime0 = 0;
    protected int nFrmRcvTime0 = 0;
    private boolean debugme = true;
    private int rlliveVid_W = 0;
    private int rlliveVid_H = 0;
    /**
     * Stream id sent by mStartStreamRunnable; 255 is the first item of the extended list, and in
     * that mode the value is restored from and saved to preferences.
     */
    private int crntSreamIdCtrl = 255;
    /**
     * Set by capLocal; the next drawn frame is turned into mBitmap and saved, and savePhoto clears
     * it.
     */
    private boolean bPhotoTake = false;
    private Bitmap mBitmap = null;
    private byte[] mMergeDataRcvBuf = null;
    private FileTransferBean mergeRecInf = null;
    protected int videoDataLenMjpg = 0;
    protected int nVideoWidthMjpg = 0;
    protected int nVideoHeightMjpg = 0;
    /**
     * MJPEG frame buffer of 131072 bytes; onFirstVidData replaces it with a bigger array when the
     * first frame is larger.
     */
    protected byte[] videoDataMjpg = new byte[131072];
    protected boolean bDisplayFinishedMjpg = true;
    private boolean bMicOn = false;
    private boolean bSpkOn = false;
    private boolean bMjRecOn = false;
    private boolean mRmtRec = false;
    private int mVidType = 1;
    /**
     * Image parameter types built by initImgCtrlParamList; the first, type 7, starts as the
     * current choice.
     */
    private List<ImgParamType> mImgParamList = new ArrayList();
    private IntegerBean mIndicator = null;
    private ScheduleExtBean mSchExt = null;
    private int bRcvVidDecByHD = 0;
    protected StreamItem mResolution = new StreamItem();
    /**
     * Set by changeFrame to whether the screen is wider than tall; the first back press in
     * onKeyDown uses it to return to portrait.
     */
    boolean bFullScreen = true;
    private List<EdwinItem> modeList = new ArrayList();
    /**
     * Local recording state toggled by takeVideo; bMergeRecStart is set to the same value each
     * time.
     */
    private boolean bVideoTake = false;
    boolean bMergeRecStart = false;
    private boolean bMjpg = false;
    protected int photoCapSeq = 0;
    /**
     * True while a savePhoto thread is writing, so a second capture in that time does not start
     * another writer.
     */
    private boolean isSavePhoto = false;
    private boolean bMergeRecOn = false;
    private int nPresFrmUpdateTime = 0;
    /**
     * Frame-rate and byte-rate counters for the OSD: mFps and mBps accumulate per drawn frame,
     * oFps and oBps hold the last full one-second window, and mTPres marks when that window began.
     */
    private int mBps = 0;
    private int oBps = 0;
    private int mFps = 0;
    private int oFps = 0;
    private long mTNow = 0;
    private long mTPres = 0;
    /**
     * When true, the next drawn frame goes through onFirstVidData, which picks the view and
     * renderer; it is set again on resume, on video loss and on most status changes.
     */
    private boolean bFirstShow = true;
    /**
     * Read by mStartStreamRunnable on its own thread, so it is volatile; clearing it ends the
     * connection wait early.
     */
    private volatile boolean startStreamRunFlag = true;
    /**
     * Waits in 100 ms steps until the session is connected or the run flag is cleared, then
     * requests the stream once with crntSreamIdCtrl. The loop ends in either case, so the request
     * after it is still sent when the wait is cut short.
     */
    protected Runnable mStartStreamRunnable = new Runnable() {
        public void run() {
            while (!LiveSingleMjAty.this.isPpppConnected && LiveSingleMjAty.this.startStreamRunFlag) {
                LiveSingleMjAty.this.sleep(100);
            }
            // Mode 1 chooses 0 as the second argument, any other mode chooses 2.
            if (LiveSingleMjAty.this.mDevice.getMode() == 1) {
                LiveSingleMjAty.this.cmdVideoCtrl(LiveSingleMjAty.this.crntSreamIdCtrl, 0);
            } else {
                LiveSingleMjAty.this.cmdVideoCtrl(LiveSingleMjAty.this.crntSreamIdCtrl, 2);
            }
            // Clears the thread reference and flag itself, so a later cancelStartStreamThread
            // finds nothing running and returns early.
            LiveSingleMjAty.this.mStartStreamThread = null;
            LiveSingleMjAty.this.startStreamRunFlag = false;
        }
    };
    /**
     * Loop condition for the video monitor thread; stopVideoMonitorThread clears it.
     */
    private volatile boolean threadVideoRunFlag = true;
    /**
     * elapsedRealtime of the last accepted frame. The monitor thread compares it with the clock to
     * detect lost video, so it is volatile.
     */
    private volatile long recvDataTime = 0;
    /**
     * Time the push-to-talk button went down, and whether the speaker was on just before, both
     * used on release to decide whether to turn the speaker back on.
     */
    private long oprMicDownTm = 0;
    private boolean presSpkOn = false;
    /**
     * True while a PTZ direction button is held; a second press is ignored until release sends the
     * end command and clears it.
     */
    private boolean bPtzDirDown = false;
    private float upX = 0.0f;
    private float upY = 0.0f;
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Time of the last PTZ command sent by a scroll gesture, used to space them at least 300 ms
     * apart.
     */
    private long preScrollTm = 0;
    int sourceId = -1;
    /**
     * isRingStarting blocks a second start while the ring thread runs; isRinging tells the
     * SoundPool load listener that it may still play.
     */
    private boolean isRingStarting = false;
    private boolean isRinging = false;
    private boolean vibrateEnable = true;
    /**
     * Stream id returned by SoundPool.play, -1 until the ring has started playing.
     */
    private int playStreamId = -1;
    private Vibrator mVibrator = null;
    /**
     * Set by callAccept; while false, an incoming call is rejected once timeConnectSec reaches
     * maxCallWaitTime.
     */
    private boolean isCallAccept = false;
    private volatile boolean threadConnectRunFlag = true;
    /**
     * Seconds counted by the connect-time thread, one per loop of about a second;
     * stopConnectTimeThread resets it to 0.
     */
    private long timeConnectSec = 0;
    /**
     * While true the connect-time thread keeps counting but posts no updates, and a tick already
     * queued does nothing.
     */
    protected boolean threadPauseFlag = false;
    /**
     * Limit compared with timeConnectSec, so 15 means about 15 seconds of ringing before
     * callReject.
     */
    private int maxCallWaitTime = 15;
    /**
     * Seek bar listener whose three callbacks do nothing.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangerListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Gesture handling shared by the GL and MJPEG video views: tap shows or hides the docks,
     * double tap flips orientation, scroll sends PTZ commands.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        private MySimpleGesture() {
        }

        /**
         * In landscape a tap toggles the overlay docks and mask; in portrait it only hides the
         * mask.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            DisplayMetrics metric = new DisplayMetrics();
            LiveSingleMjAty.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Comparing width/3 with height/3 gives the same answer as comparing width and height,
            // so w > h means landscape.
            int w = metric.widthPixels / 3;
            int h = metric.heightPixels / 3;
            if (LiveSingleMjAty.this.llDockOprComm.getVisibility() == 0) {
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("MyGesture,onSingleTapConfirmed,width=" + w + ",height=" + h + ",x=" + x + ",y=" + y);
                }
                // Landscape with the docks showing: hide every dock and the mask; switchDock(-1)
                // takes its default branch and hides PTZ and common docks again.
                if (w > h) {
                    LiveSingleMjAty.this.llDockOprComm.setVisibility(8);
                    LiveSingleMjAty.this.llDockOprPtz.setVisibility(8);
                    LiveSingleMjAty.this.llDockOprRecCap.setVisibility(8);
                    LiveSingleMjAty.this.ivFullMask.setVisibility(8);
                    LiveSingleMjAty.this.switchDock(-1);
                }
                LiveSingleMjAty.this.ivFullMask.setVisibility(8);
            } else {
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("MyGesture,onSingleTapConfirmed,width=" + w + ",height=" + h + ",x=" + x + ",y=" + y);
                }
                if (w > h) {
                    // Device type 5 or an id starting with FTZ selects the PTZ panel; every other
                    // device gets the record/capture panel.
                    if (AppUtils.getDevTypeByDev(LiveSingleMjAty.this.mDevice) == 5 || LiveSingleMjAty.this.mDevice.getDevId().startsWith("FTZ")) {
                        LiveSingleMjAty.this.llDockOprPtz.setVisibility(0);
                        LiveSingleMjAty.this.llDockOprRecCap.setVisibility(8);
                    } else {
                        LiveSingleMjAty.this.llDockOprPtz.setVisibility(8);
                        LiveSingleMjAty.this.llDockOprRecCap.setVisibility(0);
                    }
                    LiveSingleMjAty.this.llDockOprComm.setVisibility(0);
                    LiveSingleMjAty.this.ivFullMask.setVisibility(0);
                    LiveSingleMjAty.this.ivFullMask.bringToFront();
                } else {
                    LiveSingleMjAty.this.ivFullMask.setVisibility(8);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Portrait (orientation 1) goes to landscape (0) and any other orientation goes to
         * portrait, the same switch the zoom button makes.
         */
        public boolean onDoubleTap(MotionEvent e) {
            if (LiveSingleMjAty.this.getResources().getConfiguration().orientation == 1) {
                LiveSingleMjAty.this.setRequestedOrientation(0);
            } else {
                LiveSingleMjAty.this.setRequestedOrientation(1);
            }
            return super.onDoubleTap(e);
        }

        /**
         * Turns a scroll into one PTZ direction. distanceX and distanceY are the previous position
         * minus the current one, so a finger moving up gives positive distanceY and code 1, the
         * same code as the up button; moves under 15 px on both axes leave direction -1.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int direction = -1;
            if (distanceY > 15.0f) {
                direction = 1;
            } else if (distanceY < -15.0f) {
                direction = 0;
            }
            // The horizontal test runs second and wins: distanceX 20 with distanceY -30 first sets
            // 0, then 3.
            if (distanceX > 15.0f) {
                direction = 3;
            } else if (distanceX < -15.0f) {
                direction = 2;
            }
            long tNow = SystemClock.elapsedRealtime();
            // At most one command pair every 300 ms; scroll events in between are dropped.
            if (tNow - LiveSingleMjAty.this.preScrollTm > 300) {
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("x=" + distanceX + ",y=" + distanceY + ",e1=" + e1.getAction() + ",e2=" + e2.getAction());
                }
                LiveSingleMjAty.this.preScrollTm = tNow;
                // Each move is followed at once by param 12, the same value sent when a PTZ button
                // is released.
                LiveSingleMjAty.this.cmdPtzSet(0, direction, 0);
                LiveSingleMjAty.this.cmdPtzSet(0, 12, 0);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.log("x=" + velocityX + ",y=" + velocityY + ",e1=" + e1.getAction() + ",e2=" + e2.getAction());
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public View getVaryTargetView() {
        return this.lyAll;
    }

    /**
     * Reads the launch mode and, for device type 5, sets mDockType to 4, the dock code switchDock
     * uses for the PTZ layout.
     */
    protected boolean initPrepareData() {
        if (this.fromIntent != null) {
            this.isMonitor = this.fromIntent.getBooleanExtra("key_is_monitor", true);
            if (this.fromIntent.getIntExtra("key_dev_type", 2) == 5) {
                this.mDockType = 4;
            }
        }
        return super.initPrepareData();
    }

    protected void initToolBar() {
        initCommonToorBar(this.toolbar);
        this.tvTitle.setText(this.mDevice.getName());
    }

    /**
     * Sends the local VID_DEC_IFHD setting with the given value; initViewsAndEvents sends 1 once
     * at start.
     */
    private void cmdRcvVidDecByHD(int use) {
        IntegerBean value = new IntegerBean();
        value.setValue(use);
        IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.LOCAL_CMD, IlnkApiMgr.LocalCtrl.VID_DEC_IFHD, value);
    }

    /**
     * One-time setup after the layout is bound. initHandle must run before anything that posts to
     * myHandler: the connect-time thread started on the call path and the popup click listener
     * both use it.
     */
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1025 is the bitwise complement of 1024, so this clears exactly that flag bit and leaves
        // the other window flags alone.
        params.flags &= -1025;
        window.setAttributes(params);
        window.clearFlags(512);
        window.setFlags(128, 128);
        window.setSoftInputMode(3);
        window.getDecorView().setSystemUiVisibility(8);
        window.setSoftInputMode(3);
        // Marks a live or call session as running; onPause, onBackPressed and callReject clear it.
        SystemValue.callingSet(true);
        if (this.mDevice != null) {
            // A stored zone of 0 is replaced by -28800. The OSD adds this value to frame
            // timestamps in seconds before multiplying by 1000.
            if (this.mDevice.getTimeZone() == 0) {
                this.mDevice.setTimeZone(-28800);
            }
            this.mTimeZone = new EdwinTimeZone(this.mDevice.getTimeZone());
            this.rotateValue = this.mDevice.getImgRotate();
            LogUtils.log(this.mDevice.toString());
        }
        initSysModeLst();
        initImgCtrlParamList();
        cmdRcvVidDecByHD(1);
        initHandle();
        initViewListener();
        initStreamPopView();
        updateBottomStatus(0, null);
        // Manual entry shows the PTZ and common docks; an incoming call hides them behind the call
        // view and starts the timer and ringing.
        if (this.isMonitor) {
            LogUtils.log("手动进入");
            this.callView.setVisibility(8);
            this.llDockOprPtz.setVisibility(0);
            this.llDockOprPtz.bringToFront();
            this.llDockOprComm.setVisibility(0);
            this.llDockOprComm.bringToFront();
        } else {
            LogUtils.log("呼叫唤醒屏幕级全屏");
            startConnectTimeThread();
            startRingAndVibrator();
            this.ivSnapshot.setVisibility(0);
            this.callView.setVisibility(0);
            this.callView.bringToFront();
            this.llDockOprPtz.setVisibility(8);
            this.llDockOprComm.setVisibility(8);
        }
        if (this.mVibrator == null) {
            this.mVibrator = (Vibrator) getSystemService("vibrator");
        }
    }

    /**
     * Rebuilds the list from empty each time, so repeated calls do not duplicate entries.
     */
    private void initImgCtrlParamList() {
        this.mImgParamList.clear();
        this.mImgParamList.add(new ImgParamType(7));
        this.mImgParamList.add(new ImgParamType(2));
        this.mImgParamList.add(new ImgParamType(3));
        this.mImgParamList.add(new ImgParamType(4));
        this.mImgParamList.add(new ImgParamType(5));
        this.mImgParamChoice = (ImgParamType) this.mImgParamList.get(0);
    }

    /**
     * With bExtVid the list holds four stream ids (255, 254, 252, 253) and the current one comes
     * from preferences; without it the list holds four resolutions whose ids run 3 down to 0.
     */
    private void initStreamList(boolean bExtVid) {
        if (bExtVid) {
            this.crntSreamIdCtrl = SharedPreferencesUtil.getIntData(this, "key_livestream_get", 255);
            this.mStreamList = new ArrayList();
            StreamItem vidv1v0Normal = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);
            this.mStreamList.add(vidv1v0Normal);
            StreamItem vidv1Normal = new StreamItem(getString(R.string.stream_v1_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v1_normal), 254);
            this.mStreamList.add(vidv1Normal);
            StreamItem vidv0Normal = new StreamItem(getString(R.string.stream_v0_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v0_normal), 252);
            this.mStreamList.add(vidv0Normal);
            StreamItem vidv1v0Step = new StreamItem(getString(R.string.stream_both_step), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_step), 253);
            this.mStreamList.add(vidv1v0Step);
            // Finds the saved id among the four; if none matches, mResolution keeps whatever it
            // held before.
            for (int i = 0; i < this.mStreamList.size(); i++) {
                if (((StreamItem) this.mStreamList.get(i)).getResolution() == this.crntSreamIdCtrl) {
                    this.mResolution = (StreamItem) this.mStreamList.get(i);
                    break;
                }
            }
            if (this.mResolution == null) {
                this.mResolution = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);
                return;
            }
            return;
        }
        // Resolution mode always starts on the 720 item, id 0, whatever was shown before.
        this.mResolution = new StreamItem(getString(R.string.res_720), true, R.drawable.ic_choose_small_selector, getString(R.string.res_720), 0);
        this.mStreamList = new ArrayList();
        StreamItem res4K = new StreamItem(getString(R.string.res_4k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_4k), 3);
        this.mStreamList.add(res4K);
        StreamItem res2K = new StreamItem(getString(R.string.res_2k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_2k), 2);
        this.mStreamList.add(res2K);
        StreamItem res1080 = new StreamItem(getString(R.string.res_1080), true, R.drawable.ic_choose_small_selector, getString(R.string.res_1080), 1);
        this.mStreamList.add(res1080);
        this.mStreamList.add(new StreamItem(getString(R.string.res_720), true, R.drawable.ic_choose_small_selector, getString(R.string.res_720), 0));
    }

    /**
     * Builds the popup for whichever list applies. It runs at start, when mSysOprBean is still
     * null and the resolution list is used, and again after each CB_SysOprPolicy reply, so a
     * vidScale of 0 switches the popup to the stream list.
     */
    private void initStreamPopView() {
        if (this.mSysOprBean == null || this.mSysOprBean.getVidScale() != 0) {
            initStreamList(false);
        } else {
            initStreamList(true);
        }
        this.mAdapterRes = new PopupAdapter(this, this.mStreamList);
        this.mAdapterRes.chooseItem(this.mResolution);
        this.mPopupWinRes = new XPopupWindow(this, this.mAdapterRes);
        this.mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The listener checks mSysOprBean again on each click, so it follows whatever reply
            // arrived after the popup was built.
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (LiveSingleMjAty.this.mSysOprBean == null || LiveSingleMjAty.this.mSysOprBean.getVidScale() != 0) {
                    LiveSingleMjAty.this.mResolution = (StreamItem) LiveSingleMjAty.this.mAdapterRes.getItem(position);
                    LiveSingleMjAty.this.mAdapterRes.chooseItem(LiveSingleMjAty.this.mResolution);
                    // Only index 3, the 720 item, takes this branch: stream value 1, then image
                    // parameter pairs (1, 0) and (7, 32). Indexes 0 to 2 send (1, 2) and then a
                    // type-7 value of 160, 120 or 80.
                    if (position > 2) {
                        LogUtils.log("标清---->");
                        LiveSingleMjAty.this.oprTvRes.setText("720P");
                        LiveSingleMjAty.this.cmdVideoCtrl(1, 0);
                        LiveSingleMjAty.this.cmdImgParamSet(1, 0);
                        LiveSingleMjAty.this.cmdImgParamSet(7, 32);
                    } else {
                        LogUtils.log("高清---->");
                        LiveSingleMjAty.this.cmdVideoCtrl(1, 1);
                        LiveSingleMjAty.this.cmdImgParamSet(1, 2);
                        switch (position) {
                            case 0:
                                LiveSingleMjAty.this.oprTvRes.setText("4K");
                                LiveSingleMjAty.this.cmdImgParamSet(7, 160);
                                break;
                            case 1:
                                LiveSingleMjAty.this.oprTvRes.setText("2K");
                                LiveSingleMjAty.this.cmdImgParamSet(7, 120);
                                break;
                            case 2:
                                LiveSingleMjAty.this.oprTvRes.setText("1080");
                                LiveSingleMjAty.this.cmdImgParamSet(7, 80);
                                break;
                        }
                    }
                } else {
                    // Stream mode sends the chosen id and saves it under key_livestream_get, the
                    // key initStreamList reads on the next build.
                    LiveSingleMjAty.this.crntSreamIdCtrl = ((StreamItem) LiveSingleMjAty.this.mStreamList.get(position)).getResolution();
                    LiveSingleMjAty.this.cmdVideoCtrl(LiveSingleMjAty.this.crntSreamIdCtrl, 1);
                    LiveSingleMjAty.this.mResolution = (StreamItem) LiveSingleMjAty.this.mAdapterRes.getItem(position);
                    LiveSingleMjAty.this.mAdapterRes.chooseItem(LiveSingleMjAty.this.mResolution);
                    SharedPreferencesUtil.saveIntData(LiveSingleMjAty.this, "key_livestream_get", LiveSingleMjAty.this.crntSreamIdCtrl);
                }
                // Dismisses after 100 ms instead of at once.
                LiveSingleMjAty.this.myHandler.postDelayed(new Runnable() {
                    public void run() {
                        LiveSingleMjAty.this.mPopupWinRes.dismiss();
                    }
                }, 100);
            }
        });
        this.mPopupWinRes.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
    }

    /**
     * Sends one (type, value) pair synchronously; callers send a type-1 pair and then a type-7
     * pair, for example (1, 0) and (7, 32).
     */
    private void cmdImgParamSet(int pic, int para) {
        AV_ParamSetBean value = new AV_ParamSetBean(pic, para);
        IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, value);
    }

    /**
     * Both location arrays are new, all-zero arrays, so yoff is always 0 and the popup opens
     * directly below the title view; nothing opens when the title view is missing.
     */
    private void popStreamCtrlWin() {
        if (this.mPopupWinRes != null) {
            int[] location = new int[2];
            int location1_Y = location[1];
            int[] location2 = new int[2];
            int location2_Y = location2[1];
            int yoff = location1_Y - location2_Y;
            this.mAdapterRes.chooseItem(this.mResolution);
            View viewMenu = findViewById(R.id.tv_title);
            if (viewMenu != null) {
                LogUtils.log("ok---->" + viewMenu.getBottom());
                this.mPopupWinRes.showAsDropDown(viewMenu, 0, yoff);
                return;
            }
            LogUtils.log("error---->");
        }
    }

    /**
     * Sizes the play window and docks for the current screen orientation. With bVid true and a
     * known playRatio it fits the window to the video; with false, landscape uses the whole screen
     * and portrait uses a 3:4 height.
     */
    private void changeFrame(boolean bVid) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int w = metric.widthPixels;
        int h = metric.heightPixels;
        this.bFullScreen = w > h;
        int devType = AppUtils.getDevTypeByDev(this.mDevice);
        LogUtils.log("devType=" + devType + ",bNoCard=" + ((this.mDevice.getPowerSupply() >> 24) & 255));
        this.toolbar.setVisibility(8);
        // Landscape worked example: screen 1920x1080 and ratio 4/3 give height 1920/1.333 = 1440,
        // which exceeds 1080, so height becomes 1080 and width 1.333 x 1080 = 1440, a centred
        // 1440x1080 window.
        if (w > h) {
            this.rlliveVid_W = w;
            this.rlliveVid_H = h;
            if (bVid && this.playRatio > 0.0f) {
                if (h != ((float) w) / this.playRatio) {
                    this.rlliveVid_H = (int) (((float) w) / this.playRatio);
                }
                if (this.rlliveVid_H > h) {
                    this.rlliveVid_H = h;
                    this.rlliveVid_W = (int) (this.playRatio * ((float) this.rlliveVid_H));
                }
            }
            IlnkUtils.systemUiOnOff(this, false);
            LogUtils.log("change --------->横屏=" + this.playRatio + ",,W*H=" + w + "*" + h + ",rlliveVid0_W*rlliveVid0_H=" + this.rlliveVid_W + "*" + this.rlliveVid_H);
            changeLanPlayWin(this.rlliveVid_W, this.rlliveVid_H);
            changeLandOpr(w, h);
        } else {
            this.rlliveVid_W = w;
            // Default portrait height is width x 768/1024; a 1080 px wide screen gives 810.
            this.rlliveVid_H = (this.rlliveVid_W * 768) / 1024;
            // With ratio 16/9 and width 1080, height becomes 607; the clamp below applies only if
            // that exceeds the screen height.
            if (bVid && this.playRatio > 0.0f) {
                if (this.rlliveVid_H != ((float) w) / this.playRatio) {
                    this.rlliveVid_H = (int) (((float) w) / this.playRatio);
                }
                if (this.rlliveVid_H > h) {
                    this.rlliveVid_H = h;
                    this.rlliveVid_W = (int) (this.playRatio * ((float) this.rlliveVid_H));
                }
            }
            IlnkUtils.systemUiOnOff(this, false);
            this.toolbar.setVisibility(0);
            changePortPlayWin(this.rlliveVid_W, this.rlliveVid_H);
            // Dock area below the video: screen height minus video height, 55 dp, 40 dp, 20 px and
            // 10 px, and width minus 30 px.
            changePortOpr(w - 30, ((((h - this.rlliveVid_H) - dp2px(55)) - dp2px(40)) - 20) - 10);
            // The call path keeps the PTZ and common docks hidden and raises the call view after
            // each portrait relayout.
            if (this.isMonitor) {
                LogUtils.log("change --------->竖屏,W*H=" + w + "*" + h + ",rlliveVid0_W*rlliveVid0_H=" + this.rlliveVid_W + "*" + this.rlliveVid_H);
            } else {
                this.llDockOprPtz.setVisibility(8);
                this.llDockOprComm.setVisibility(8);
                this.llCallView.setVisibility(0);
                this.llCallView.bringToFront();
            }
            if (devType == 5 || this.mDevice.getDevId().startsWith("FTZ")) {
                switchDock(4);
            } else {
                switchDock(0);
            }
            this.ivFullMask.setVisibility(8);
        }
        LogUtils.log("change --------->" + this.playRatio + ",W*H=" + w + "*" + h + ",rlliveVid_W*rlliveVid_H=" + this.rlliveVid_W + "*" + this.rlliveVid_H);
        this.ivSSpk.bringToFront();
        this.ivSZoom.bringToFront();
    }

    /**
     * Portrait placement: window at its computed size, 32 dp zoom button at top-right (rules 10
     * and 11) and speaker at bottom-right (12 and 11). The zoom button is left unselected to mark
     * portrait.
     */
    private void changePortPlayWin(int rl_Vid_W, int rl_Vid_H) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_Vid_W, rl_Vid_H);
        this.rlPlayWin.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParamszoom = new RelativeLayout.LayoutParams(dp2px(32), dp2px(32));
        layoutParamszoom.addRule(10);
        layoutParamszoom.addRule(11);
        layoutParamszoom.setMargins(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        this.ivSZoom.setLayoutParams(layoutParamszoom);
        RelativeLayout.LayoutParams layoutParamsspk = new RelativeLayout.LayoutParams(dp2px(32), dp2px(32));
        layoutParamsspk.addRule(12);
        layoutParamsspk.addRule(11);
        layoutParamsspk.setMargins(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        this.ivSSpk.setLayoutParams(layoutParamsspk);
        this.tvLocalOsd.setTextAlignment(5);
        this.ivSZoom.setSelected(false);
    }

    /**
     * Landscape placement: window centred (rule 13), zoom at top-left, speaker at top-right, OSD
     * text aligned differently from portrait; the zoom button is selected to mark landscape.
     */
    private void changeLanPlayWin(int rl_Vid_W, int rl_Vid_H) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_Vid_W, rl_Vid_H);
        layoutParams.addRule(13);
        this.rlPlayWin.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParamszoom = new RelativeLayout.LayoutParams(dp2px(32), dp2px(32));
        layoutParamszoom.addRule(10);
        layoutParamszoom.addRule(9);
        layoutParamszoom.setMargins(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        this.ivSZoom.setLayoutParams(layoutParamszoom);
        RelativeLayout.LayoutParams layoutParamsSpk = new RelativeLayout.LayoutParams(dp2px(32), dp2px(32));
        layoutParamsSpk.addRule(10);
        layoutParamsSpk.addRule(11);
        layoutParamsSpk.setMargins(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        this.ivSSpk.setLayoutParams(layoutParamsSpk);
        this.tvLocalOsd.setTextAlignment(4);
        this.ivSZoom.setSelected(true);
    }

    /**
     * Lays out the portrait docks inside oprTotalW x oprTotalH: a row of common buttons under the
     * video, then either the PTZ circle with record/capture beneath it or a large record/capture
     * row.
     */
    private void changePortOpr(int oprTotalW, int oprTotalH) {
        int recapW = oprTotalW / 4;
        // Worked numbers for oprTotalW 1050: recapW 262, flW 210, flH 70 x 2 = 140 (the integer
        // divide by 3 runs first). Their sum, 612, exceeds an oprTotalH of 500, so recapW becomes
        // 500 - 210 = 290.
        int flW = oprTotalW / 5;
        int flH = flW / 3 * 2;
        if (recapW + flW + flH > oprTotalH) {
            recapW = oprTotalH - flW;
        }
        // button size is capped at 50dp, the frame width stays at a fifth of the row
        int flSize = flW;
        if (flW > dp2px(50)) {
            flSize = dp2px(50);
        }
        RelativeLayout.LayoutParams layoutParamsComm = new RelativeLayout.LayoutParams(oprTotalW, flSize);
        layoutParamsComm.addRule(3, R.id.livesinglemj_rl_playwin);
        layoutParamsComm.addRule(14);
        layoutParamsComm.setMargins(0, 0, 0, 0);
        this.llDockOprComm.setLayoutParams(layoutParamsComm);
        this.llDockOprComm.setOrientation(0);
        this.oprFlRh.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprFlRv.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprFlRes.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprFlOsd.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprFlLedIrcut.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprFlLedStatus.setLayoutParams(new LinearLayout.LayoutParams(flW, flSize));
        this.oprIvRh.setLayoutParams(new RelativeLayout.LayoutParams(flSize, flSize));
        this.oprIvRv.setLayoutParams(new RelativeLayout.LayoutParams(flSize, flSize));
        this.oprIvOsd.setLayoutParams(new RelativeLayout.LayoutParams(flSize, flSize));
        this.oprIvLedIrcut.setLayoutParams(new RelativeLayout.LayoutParams(flSize, flSize));
        this.oprIvRes.setLayoutParams(new RelativeLayout.LayoutParams(flSize, flSize));
        // Height left below the common row, shared by the PTZ panel.
        int oprTotalH1 = oprTotalH - flSize;
        if (AppUtils.getDevTypeByDev(this.mDevice) == 5 || this.mDevice.getDevId().startsWith("FTZ")) {
            LogUtils.log("isPTZ------->");
            this.llDockOprRecCap.setVisibility(8);
            this.llDockOprPtz.setVisibility(0);
            layoutParamsComm = new RelativeLayout.LayoutParams(oprTotalW, oprTotalH1);
            layoutParamsComm.addRule(3, R.id.layout_live_opr_comm);
            layoutParamsComm.addRule(14);
            layoutParamsComm.setMargins(0, 0, 0, 0);
            this.llDockOprPtz.setLayoutParams(layoutParamsComm);
            int ptzTotalW = oprTotalW / 2;
            int ptzTotalH = oprTotalH1 - flSize;
            // The circle is square, taking the PTZ height less one row of buttons less 30 px.
            int pztCirleRadius = ptzTotalH - 30;
            this.llPtzCircle.setLayoutParams(new LinearLayout.LayoutParams(pztCirleRadius, pztCirleRadius));
            // The record/capture row in PTZ layout is one button size plus 30 px high, and its two
            // icons are made square at that height.
            int pztRecCapFlH = flSize + 30;
            this.llRecCap.setLayoutParams(new LinearLayout.LayoutParams(oprTotalW, pztRecCapFlH));
            this.llRecCap.setOrientation(0);
            LinearLayout.LayoutParams layoutParamsRecFlPtz = new LinearLayout.LayoutParams(ptzTotalW, pztRecCapFlH);
            LinearLayout.LayoutParams layoutParamsCapFlPtz = new LinearLayout.LayoutParams(ptzTotalW, pztRecCapFlH);
            this.oprFlRecC.setLayoutParams(layoutParamsRecFlPtz);
            this.oprFlCapC.setLayoutParams(layoutParamsCapFlPtz);
            RelativeLayout.LayoutParams layoutParamsPtzFlIvRec = (RelativeLayout.LayoutParams) this.oprIvRecC.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsPtzFlIvCap = (RelativeLayout.LayoutParams) this.oprIvCapC.getLayoutParams();
            layoutParamsPtzFlIvRec.addRule(13);
            layoutParamsPtzFlIvCap.addRule(13);
            layoutParamsPtzFlIvRec.width = pztRecCapFlH;
            layoutParamsPtzFlIvRec.height = pztRecCapFlH;
            layoutParamsPtzFlIvCap.width = pztRecCapFlH;
            layoutParamsPtzFlIvCap.height = pztRecCapFlH;
            this.oprIvRecC.setLayoutParams(layoutParamsPtzFlIvRec);
            this.oprIvCapC.setLayoutParams(layoutParamsPtzFlIvCap);
            this.oprIvOsd.setImageResource(R.drawable.selector_dockopr_sled);
        } else {
            LogUtils.log("NotPTZ------->");
            this.llDockOprPtz.setVisibility(8);
            this.llDockOprRecCap.setVisibility(0);
            // The non-PTZ panel is four button sizes high, and its record and capture frames each
            // take half the width and recapW of height.
            layoutParamsComm = new RelativeLayout.LayoutParams(oprTotalW, flSize * 4);
            layoutParamsComm.addRule(3, R.id.layout_live_opr_comm);
            layoutParamsComm.addRule(14);
            this.llDockOprRecCap.setLayoutParams(layoutParamsComm);
            this.llDockOprRecCap.setGravity(16);
            this.llDockOprRecCap.setOrientation(0);
            LinearLayout.LayoutParams layoutParamsRecCapFlRec = new LinearLayout.LayoutParams(oprTotalW / 2, recapW);
            LinearLayout.LayoutParams layoutParamsRecCapFlCap = new LinearLayout.LayoutParams(oprTotalW / 2, recapW);
            this.oprFlRec.setLayoutParams(layoutParamsRecCapFlRec);
            this.oprFlCap.setLayoutParams(layoutParamsRecCapFlCap);
            this.oprIvOsd.setImageResource(R.drawable.selector_dockopr_osd);
        }
    }

    /**
     * Landscape docks use fixed 50 dp tiles: a column of five on the left, vertically centred, and
     * on the right either a 3 x 4 tile PTZ panel or a 4 tile record/capture column. The landW and
     * landH arguments do not enter any size.
     */
    private void changeLandOpr(int landW, int landH) {
        int layoutParamsComssIvSize = dp2px(50);
        int size = dp2px(10);
        RelativeLayout.LayoutParams layoutParamsComm = new RelativeLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize * 5);
        layoutParamsComm.addRule(9);
        layoutParamsComm.addRule(15);
        layoutParamsComm.setMargins(size, size, size, size);
        this.llDockOprComm.setLayoutParams(layoutParamsComm);
        this.llDockOprComm.setOrientation(1);
        this.oprFlRh.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlRv.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlRes.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlOsd.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlLedIrcut.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlLedStatus.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlRec.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        this.oprFlCap.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize));
        // The mic frame is two tiles tall; the mic flash icon is hidden in landscape.
        this.oprFlMic.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize * 2));
        this.oprIvMicFlash.setVisibility(8);
        if (AppUtils.getDevTypeByDev(this.mDevice) == 5 || this.mDevice.getDevId().startsWith("FTZ")) {
            this.llDockOprRecCap.setVisibility(8);
            this.llDockOprPtz.setVisibility(0);
            layoutParamsComm = new RelativeLayout.LayoutParams(layoutParamsComssIvSize * 3, layoutParamsComssIvSize * 4);
            layoutParamsComm.addRule(11);
            layoutParamsComm.addRule(15);
            layoutParamsComm.setMargins(0, 0, 0, 0);
            this.llDockOprPtz.setLayoutParams(layoutParamsComm);
            int ptzTotalW = layoutParamsComssIvSize * 3;
            this.llPtzCircle.setLayoutParams(new LinearLayout.LayoutParams(ptzTotalW, ptzTotalW));
            this.llRecCap.setLayoutParams(new LinearLayout.LayoutParams(ptzTotalW, layoutParamsComssIvSize));
            this.llRecCap.setOrientation(0);
            LinearLayout.LayoutParams layoutParamsRecFlPtz = new LinearLayout.LayoutParams(ptzTotalW / 2, layoutParamsComssIvSize);
            LinearLayout.LayoutParams layoutParamsCapFlPtz = new LinearLayout.LayoutParams(ptzTotalW / 2, layoutParamsComssIvSize);
            this.oprFlRecC.setLayoutParams(layoutParamsRecFlPtz);
            this.oprFlCapC.setLayoutParams(layoutParamsCapFlPtz);
            RelativeLayout.LayoutParams layoutParamsPtzFlIvRec = (RelativeLayout.LayoutParams) this.oprIvRecC.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsPtzFlIvCap = (RelativeLayout.LayoutParams) this.oprIvCapC.getLayoutParams();
            layoutParamsPtzFlIvRec.addRule(13);
            layoutParamsPtzFlIvCap.addRule(13);
            layoutParamsPtzFlIvRec.width = layoutParamsComssIvSize;
            layoutParamsPtzFlIvRec.height = layoutParamsComssIvSize;
            layoutParamsPtzFlIvCap.width = layoutParamsComssIvSize;
            layoutParamsPtzFlIvCap.height = layoutParamsComssIvSize;
            this.oprIvRecC.setLayoutParams(layoutParamsPtzFlIvRec);
            this.oprIvCapC.setLayoutParams(layoutParamsPtzFlIvCap);
            this.oprIvOsd.setImageResource(R.drawable.selector_dockopr_sled);
            return;
        }
        // Record/capture column on the right, pushed down one tile, each frame two tiles tall with
        // a tile-sized centred icon.
        this.llDockOprRecCap.setVisibility(0);
        this.llDockOprPtz.setVisibility(8);
        layoutParamsComm = new RelativeLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize * 4);
        layoutParamsComm.addRule(11);
        layoutParamsComm.addRule(15);
        layoutParamsComm.setMargins(size, layoutParamsComssIvSize + size, size, size);
        this.llDockOprRecCap.setLayoutParams(layoutParamsComm);
        this.llDockOprRecCap.setOrientation(1);
        LinearLayout.LayoutParams layoutParamsRecCapFl = new LinearLayout.LayoutParams(layoutParamsComssIvSize, (layoutParamsComssIvSize * 4) / 2);
        LinearLayout.LayoutParams layoutParamsRecCapFlH = new LinearLayout.LayoutParams(layoutParamsComssIvSize, (layoutParamsComssIvSize * 4) / 2);
        this.oprFlRec.setLayoutParams(layoutParamsRecCapFl);
        this.oprFlCap.setLayoutParams(layoutParamsRecCapFlH);
        RelativeLayout.LayoutParams layoutParamsCommFlIvRec = new RelativeLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize);
        RelativeLayout.LayoutParams layoutParamsCommFlIvCap = new RelativeLayout.LayoutParams(layoutParamsComssIvSize, layoutParamsComssIvSize);
        layoutParamsCommFlIvRec.addRule(13);
        layoutParamsCommFlIvCap.addRule(13);
        this.oprIvRec.setLayoutParams(layoutParamsCommFlIvRec);
        this.oprIvCap.setLayoutParams(layoutParamsCommFlIvCap);
    }

    /**
     * Buttons use click listeners except the two mic buttons, which use onTouch so the mic stays
     * on only while pressed.
     */
    private void initOprView() {
        this.oprIvLedIrcut.setOnClickListener(this);
        this.oprIvLedStatus.setOnClickListener(this);
        this.oprIvRes.setOnClickListener(this);
        this.oprIvRh.setOnClickListener(this);
        this.oprIvRv.setOnClickListener(this);
        this.oprIvOsd.setOnClickListener(this);
        this.oprIvRec.setOnClickListener(this);
        this.oprIvRecC.setOnClickListener(this);
        this.oprIvCap.setOnClickListener(this);
        this.oprIvCapC.setOnClickListener(this);
        this.oprIvMic.setOnTouchListener(this);
        this.oprCMic.setOnTouchListener(this);
    }

    /**
     * Both video views feed the same gesture detector; the MJPEG view also reports its aspect
     * ratio through onRatioChange, the only ratio source for MJPEG because those frames arrive
     * with size 0.
     */
    private void initViewListener() {
        initOprView();
        initPtzView();
        this.ivSZoom.setOnClickListener(this);
        this.ivSSpk.setOnClickListener(this);
        this.ivAnswer.setOnClickListener(this);
        this.ivHangup.setOnClickListener(this);
        this.mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        this.glSvLive.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return LiveSingleMjAty.this.mGestureDetector.onTouchEvent(event);
            }
        });
        this.glSvLive.setFocusable(true);
        this.glSvLive.setClickable(true);
        this.glSvLive.setLongClickable(true);
        this.mjpgviewLive.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return LiveSingleMjAty.this.mGestureDetector.onTouchEvent(event);
            }
        });
        this.mjpgviewLive.setFocusable(true);
        this.mjpgviewLive.setClickable(true);
        this.mjpgviewLive.setLongClickable(true);
        this.mjpgviewLive.setDisplayMode(8);
        this.mjpgviewLive.setIcallBack(new MjpegView.ICallBack() {
            public void onRatioChange(float ratio) {
                LiveSingleMjAty.this.updatePlayRatio(ratio);
            }
        });
        this.tvStatusTips.setOnClickListener(this);
        initRotate();
    }

    private void initPtzView() {
        this.ivPtzDirDown.setOnTouchListener(this);
        this.ivPtzDirUp.setOnTouchListener(this);
        this.ivPtzDirRight.setOnTouchListener(this);
        this.ivPtzDirLeft.setOnTouchListener(this);
    }

    /**
     * Restores the rotation buttons from rotateValue, mapping each code back to the two selected
     * states that updateRotate turns into that code, and applies it to the MJPEG view; values
     * outside 0 to 3 leave the buttons as they are.
     */
    protected void initRotate() {
        if (this.debugme) {
            LogUtils.log(" initRotate--------------> status: " + this.rotateValue);
        }
        switch (this.rotateValue) {
            case 0:
                this.oprIvRh.setSelected(false);
                this.oprIvRv.setSelected(false);
                break;
            case 1:
                this.oprIvRh.setSelected(false);
                this.oprIvRv.setSelected(true);
                break;
            case 2:
                this.oprIvRh.setSelected(true);
                this.oprIvRv.setSelected(false);
                break;
            case 3:
                this.oprIvRh.setSelected(true);
                this.oprIvRv.setSelected(true);
                break;
        }
        this.mjpgviewLive.setRotate(this.rotateValue);
    }

    /**
     * Stores the ratio at once but posts the relayout to the UI thread, since onRatioChange and
     * onVidData may call it from other threads.
     */
    private void updatePlayRatio(float ratio) {
        LogUtils.log("change --------->playRatio=" + this.playRatio + ",ratio=" + ratio + ",rlliveVid_W*rlliveVid_H=" + this.rlliveVid_W + "*" + this.rlliveVid_H);
        this.playRatio = ratio;
        runOnUiThread(new Runnable() {
            public void run() {
                LiveSingleMjAty.this.changeFrame(true);
            }
        });
    }

    /**
     * Restarts the session and sets recvDataTime to now, so the monitor waits another 15 s before
     * calling this again; bSlowTrans makes the next authentication send the low-bandwidth settings
     * once.
     */
    protected void onNeedReStart() {
        LogUtils.log("onNeedReStart ----DevReboot");
        IlnkService.gFriendsMgr.thSessionReStartEx(0, true, this.mDevice);
        this.recvDataTime = SystemClock.elapsedRealtime();
        this.bSlowTrans = true;
    }

    protected void onPeerRecStop() {
        getDevStatus(true);
        updateBottomStatus(0, getString(R.string.sd_status_record_stop));
    }

    /**
     * Called by the monitor thread about once a second while no frame has arrived for over 3 s,
     * since it does not reset recvDataTime. It shows the spinner, forces the first-frame path, and
     * re-sends image settings and the stream request.
     */
    protected void onVideoLost() {
        loadProgrossShow(true);
        this.bFirstShow = true;
        String ipAddr = this.mDevice.getIpAddr();
        // A private LAN address gets (1, 2) and (7, 160); a null or public address gets the lower
        // (1, 0) and (7, 32).
        if (ipAddr == null || !IlnkUtils.isIpPrivate(ipAddr)) {
            cmdImgParamSet(1, 0);
            cmdImgParamSet(7, 32);
        } else {
            cmdImgParamSet(1, 2);
            cmdImgParamSet(7, 160);
        }
        // Devices whose id starts with FTY request stream 1; all others request 238.
        if (this.mDevice.getDevId().startsWith("FTY")) {
            cmdVideoCtrl(1, 0);
        } else {
            cmdVideoCtrl(238, 0);
        }
    }

    /**
     * Records the speaker state, sends it, then sets the shared audio status to on if either the
     * speaker or the mic is on.
     */
    protected void ctrlSpeak(boolean bOn) {
        IntegerBean value = new IntegerBean();
        this.bSpkOn = bOn;
        boolean isOn = false;
        if (bOn) {
            value.setValue(1);
        } else {
            value.setValue(0);
        }
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_AUDIO_CTRL, value);
        if (this.bSpkOn || this.bMicOn) {
            isOn = true;
        }
        cmdAudioCapacityOnoff(isOn);
    }

    /**
     * Starts or stops the mic animation, sends the local audio request, then sets the shared audio
     * status the same way ctrlSpeak does.
     */
    protected void ctrlMic(boolean bOn) {
        IntegerBean value = new IntegerBean();
        this.bMicOn = bOn;
        boolean isOn = false;
        if (bOn) {
            startAudOutTh();
            value.setValue(1);
        } else {
            stopAudOutTh();
            value.setValue(0);
        }
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_AUDIO_CTRL, value);
        if (this.bSpkOn || this.bMicOn) {
            isOn = true;
        }
        cmdAudioCapacityOnoff(isOn);
    }

    /**
     * Turning everything off sends the status off three times: directly, then from ctrlSpeak and
     * ctrlMic, since both flags are false by the last call.
     */
    private void audioAllOnOff(boolean bOneOff) {
        if (bOneOff) {
            cmdAudioCapacityOnoff(true);
            ctrlSpeak(true);
            ctrlMic(true);
            return;
        }
        cmdAudioCapacityOnoff(false);
        ctrlSpeak(false);
        ctrlMic(false);
    }

    /**
     * Tear-down order: ring and vibrator, decoder, MJPEG playback, then the three threads;
     * cancelStartStreamThread already sends stream value 0 before the further request below.
     */
    protected void onPause() {
        super.onPause();
        stopRingAndVibrator();
        stopHwDec();
        this.mjpgviewLive.stopPlay();
        stopConnectTimeThread();
        stopVideoMonitorThread();
        cancelStartStreamThread();
        cmdVideoCtrl(0, 1);
        stopCameraSoundPlayer();
        audioAllOnOff(false);
        SystemValue.callingSet(false);
        LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());
        if (this.mVibrator != null) {
            LogUtils.log("---------------->15");
            this.mVibrator.cancel();
            this.mVibrator = null;
        }
    }

    /**
     * Asks for schedule and lapsed settings, lays out without fitting the video ratio, requests
     * device parameters, starts the stream and monitor threads, and marks the next frame as first
     * so onFirstVidData runs again.
     */
    protected void onResume() {
        super.onResume();
        LogUtils.log("################ onResume ");
        cmdSchExtGet();
        cmdLapsedSettingGet();
        changeFrame(false);
        chkSpldir();
        paramGet();
        executeStartStreamThread();
        startVideoMonitorThread();
        audioAllOnOff(false);
        this.bMjpg = false;
        this.bFirstShow = true;
        loadProgrossShow(true);
        SystemValue.callingSet(true);
        if (AppUtils.getDevTypeByDev(this.mDevice) == 5 || this.mDevice.getDevId().startsWith("FTZ")) {
            switchDock(4);
        } else {
            switchDock(0);
        }
        LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());
    }

    /**
     * Each of these queries is skipped while isOnline is false; replies come back through the
     * callbacks, for example PEER_OPR_GET through CB_SysOprPolicy.
     */
    private void cmdDevStatus() {
        if (this.isOnline) {
            IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_STATUS, null);
        }
    }

    private void cmdDevVidParamGet() {
        if (this.isOnline) {
            IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_GET, null);
        }
    }

    private void cmdDevAudParamGet() {
        if (this.isOnline) {
            IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_AUDIO_PARAM_GET, null);
        }
    }

    private void cmdDevOprParamGet() {
        if (this.isOnline) {
            IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_GET, null);
        }
    }

    private void paramGet() {
        cmdDevStatus();
        cmdDevVidParamGet();
        cmdDevAudParamGet();
        cmdDevOprParamGet();
        cmdDevIndicatorGet();
    }

    /**
     * Hands the clicked view to the dock, call and play-window dispatchers; each ignores ids it
     * does not know.
     */
    protected void onClickView(View v) {
        Bundle bl = new Bundle();
        bl.putParcelable("key_dev_info", this.mDevice);
        bl.putBoolean("key_dev_online", this.isOnline);
        onDockOprClick(v);
        onDockCallClick(v);
        onPlayWinViewClick(v);
    }

    private void onPlayWinViewClick(View v) {
        switch (v.getId()) {
            case R.id.livesinglemj_iv_spk:
                toggleSpk();
                return;
            case R.id.livesinglemj_iv_szoom:
                // Portrait switches to landscape, anything else to portrait, the same as a double
                // tap.
                if (getResources().getConfiguration().orientation == 1) {
                    setRequestedOrientation(0);
                    return;
                } else {
                    setRequestedOrientation(1);
                    return;
                }
            default:
                return;
        }
    }

    private void onDockCallClick(View v) {
        switch (v.getId()) {
            case R.id.iv_port_bell_answer:
                LogUtils.log("---->call_accept: " + this.mDevice.getDevId());
                callAccept();
                return;
            case R.id.iv_port_bell_hangup:
                LogUtils.log("---->call_reject: " + this.mDevice.getDevId());
                callReject();
                return;
            default:
                return;
        }
    }

    /**
     * Packs a custom command 20553 carrying type, param and value; nothing is sent while offline,
     * when mDevice is null, or when packing returns null.
     */
    private void cmdPtzSet(int value, int param, int status) {
        if (this.isOnline && this.mDevice != null) {
            PtzCtrlBean ptzCtrlBean = new PtzCtrlBean();
            ptzCtrlBean.setType(value);
            ptzCtrlBean.setParam(param);
            ptzCtrlBean.setValue(status);
            byte[] custCmdData = CmdPack.PackCustCmd(20553, ptzCtrlBean);
            if (custCmdData == null) {
                LogUtils.log("error-->custCmdData packed is null!");
            } else {
                IlnkApiMgr.CustCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), custCmdData);
            }
        }
    }

    private void ctrlLightFill(boolean bON) {
        IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_LIGHTFILL_ONOFF, null);
    }

    private void onDockOprClick(View v) {
        switch (v.getId()) {
            case R.id.dockopr_iv_cap:
            case R.id.dockoprc_iv_cap:
                onClickIvTakePhoto();
                return;
            case R.id.dockopr_iv_irled:
                onClickIvIrCut();
                return;
            case R.id.dockopr_iv_mic:
            case R.id.dockoprc_mic:
                toggleMic();
                return;
            case R.id.dockopr_iv_osd:
                // Deselecting clears the OSD text; selecting only marks the button, and
                // updateUI_LiveStatus0 draws the OSD on each frame while it stays selected.
                int devType = AppUtils.getDevTypeByDev(this.mDevice);
                if (this.oprIvOsd.isSelected()) {
                    this.oprIvOsd.setSelected(false);
                    // This test uses contains("TZ"), which covers more ids than the
                    // startsWith("FTZ") test used for layouts.
                    if (devType == 5 || this.mDevice.getDevId().contains("TZ")) {
                        ctrlLightFill(false);
                        this.tvLocalOsd.setText("");
                        return;
                    }
                    this.tvLocalOsd.setText("");
                    return;
                }
                if (devType == 5 || this.mDevice.getDevId().contains("TZ")) {
                    ctrlLightFill(false);
                    this.tvLocalOsd.setText("");
                }
                this.oprIvOsd.setSelected(true);
                return;
            case R.id.dockopr_iv_rec:
            case R.id.dockoprc_iv_rec:
                onClickIvTakeVideo();
                return;
            case R.id.dockopr_iv_res:
                popStreamCtrlWin();
                return;
            // Each flip button toggles its own state and updateRotate recomputes the combined
            // code.
            case R.id.dockopr_iv_rh:
                this.oprIvRh.setSelected(!this.oprIvRh.isSelected());
                updateRotate();
                return;
            case R.id.dockopr_iv_rv:
                this.oprIvRv.setSelected(!this.oprIvRv.isSelected());
                updateRotate();
                return;
            case R.id.dockopr_iv_statusled:
                this.oprIvLedStatus.setSelected(!this.oprIvLedStatus.isSelected());
                cmdDevIndicatorSet(this.oprIvLedStatus.isSelected());
                return;
            default:
                return;
        }
    }

    /**
     * Codes: 0 shows record/capture and common docks and hides PTZ, 4 shows common and PTZ, 1 and
     * 3 hide the common dock, 2 and anything else hide PTZ and common.
     */
    private void switchDock(int dockType) {
        switch (dockType) {
            case 0:
                this.llDockOprRecCap.setVisibility(0);
                this.llDockOprRecCap.bringToFront();
                this.llDockOprComm.setVisibility(0);
                this.llDockOprComm.bringToFront();
                this.llDockOprPtz.setVisibility(8);
                return;
            case 1:
                this.llDockOprComm.setVisibility(8);
                return;
            case 2:
                this.llDockOprPtz.setVisibility(8);
                this.llDockOprComm.setVisibility(8);
                return;
            case 3:
                this.llDockOprComm.setVisibility(8);
                return;
            // PTZ is hidden and then shown again, so it ends visible.
            case 4:
                this.llDockOprPtz.setVisibility(8);
                this.llDockOprComm.setVisibility(0);
                this.llDockOprPtz.setVisibility(0);
                LogUtils.log("摇头机界面");
                return;
            default:
                this.llDockOprPtz.setVisibility(8);
                this.llDockOprComm.setVisibility(8);
                return;
        }
    }

    /**
     * Sends image settings by mode (mode 1 gets (1, 0) and (7, 32), other modes (1, 2) and (7,
     * 120)) and then toggles the IR-cut button; nothing happens offline.
     */
    private void onClickIvIrCut() {
        if (this.mDevice.isOnline()) {
            LogUtils.log(this.mDevice.toString());
            if (this.mDevice.getMode() == 1) {
                cmdImgParamSet(1, 0);
                cmdImgParamSet(7, 32);
            } else {
                cmdImgParamSet(1, 2);
                cmdImgParamSet(7, 120);
            }
            if (this.oprIvLedIrcut.isSelected()) {
                ctrlFlash(true);
                this.oprIvLedIrcut.setSelected(false);
                return;
            }
            ctrlFlash(false);
            this.oprIvLedIrcut.setSelected(true);
        }
    }

    private void onClickIvTakeVideo() {
        if (this.mDevice.isOnline()) {
            takeVideo();
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    private void onClickIvTakePhoto() {
        if (this.mDevice.isOnline()) {
            takePhoto();
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Three mode entries with ids 0, 1 and 2; rebuilt from empty on each call.
     */
    private void initSysModeLst() {
        this.modeList.clear();
        this.modeList.add(new EdwinItem(getString(R.string.str_mode_config), 0));
        this.modeList.add(new EdwinItem(getString(R.string.str_mode_normal), 1));
        this.modeList.add(new EdwinItem(getString(R.string.str_mode_lowpower), 2));
    }

    /**
     * Sends custom command 20591 with 1 or 0; the new state comes back as a 20846 pass-through.
     */
    private void cmdDevIndicatorSet(boolean bOn) {
        if (this.mDevice.isOnline()) {
            IntegerBean value = new IntegerBean();
            if (bOn) {
                value.setValue(1);
            } else {
                value.setValue(0);
            }
            CmdSend.Excute(this.mDevice.getDevId(), this.mDevice.getSit(), 20591, value);
        }
    }

    /**
     * The icon's selected state decides the toggle: selected turns the speaker off, unselected
     * turns it on.
     */
    private void toggleSpk() {
        if (this.mDevice.isOnline()) {
            LogUtils.log("bSpkOn====" + this.bSpkOn);
            if (this.ivSSpk.isSelected()) {
                ctrlSpeak(false);
                this.ivSSpk.setSelected(false);
            } else {
                ctrlSpeak(true);
                this.ivSSpk.setSelected(true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Turning the mic on also turns the speaker off; turning it off leaves the speaker off.
     */
    private void toggleMic() {
        if (this.mDevice.isOnline()) {
            if (this.oprIvMic.isSelected()) {
                ctrlMic(false);
                this.oprIvMic.setSelected(false);
            } else {
                ctrlMic(true);
                ctrlSpeak(false);
                this.ivSSpk.setSelected(false);
                this.oprIvMic.setSelected(true);
            }
            LogUtils.log("bMicOn====" + this.bMicOn);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Finds the setting item's view in a runnable posted after this method returns; if the view is
     * still absent, no long-click listener is attached.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        new Handler().post(new Runnable() {
            public void run() {
                View view = LiveSingleMjAty.this.findViewById(R.id.item_setting);
                if (view != null) {
                    view.setOnLongClickListener(LiveSingleMjAty.this.mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_setting:
                // A fast repeated tap is passed to the superclass without opening settings.
                if (ClickUtil.isFastClick(getActivity(), this.toolbar)) {
                    return super.onOptionsItemSelected(item);
                }
                toSettingAty();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.item_setting).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens device settings with the device and its current online state; nothing happens when
     * mDevice is null.
     */
    private void toSettingAty() {
        if (this.mDevice != null) {
            Bundle bl = new Bundle();
            bl.putParcelable("key_dev_info", this.mDevice);
            bl.putBoolean("key_dev_online", this.mDevice.isOnline());
            getContextDelegate().gotoActivity(DevSettingEntryAty.class, bl);
        }
    }

    private void toSdMgr() {
    }

    /**
     * Opens the data screen with a one-device list; bVideo picks videos or photos.
     */
    private void toRecordAty(boolean bVideo) {
        Bundle bl = new Bundle();
        ArrayList<IlnkDevice> sdMgrlist = new ArrayList();
        sdMgrlist.add(this.mDevice);
        bl.putParcelableArrayList("key_dev_list", sdMgrlist);
        bl.putBoolean("key_playback_videoorphoto", bVideo);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bl);
    }

    /**
     * Asks for the indicator LED state with custom command 20590; the 20846 reply sets mIndicator
     * and reaches updateDevIndicator.
     */
    private void cmdDevIndicatorGet() {
        if (this.mDevice.isOnline()) {
            CmdSend.Excute(this.mDevice.getDevId(), this.mDevice.getSit(), 20590, null);
        }
    }

    /**
     * Asks for the lapsed record list with custom command 20581; the reply is a 20837
     * pass-through.
     */
    private void cmdPeerLapsedRecListGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20581, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
        } else {
            IlnkApiMgr.CustCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), custCmdData);
        }
    }

    private void updateLapsedInf() {
    }

    /**
     * A nonzero IR-cut value selects the button; a zero value leaves its state as it was.
     */
    private void updateUI_ImgParam() {
        if (this.mImgParamGet != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (LiveSingleMjAty.this.mImgParamGet.getIrcut() != 0) {
                        LiveSingleMjAty.this.oprIvLedIrcut.setSelected(true);
                    }
                }
            });
        }
    }

    private void ctrlFlash(boolean bOn) {
        IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_IRCUT_ONOFF, null);
    }

    /**
     * Capture is always local, from the next drawn frame.
     */
    private void takePhoto() {
        LogUtils.log("capture on " + 0);
        capLocal();
    }

    private void capPeer() {
        LogUtils.log("capture on peer----");
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_SNAPSHOT_GET, null);
    }

    /**
     * Needs external storage from IlnkUtils.existSdcard; otherwise only a toast. The beep plays
     * when the capture is armed, before the frame is taken.
     */
    private void capLocal() {
        if (IlnkUtils.existSdcard()) {
            if (this.debugme) {
                LogUtils.log("merge picture capture locally-----");
            }
            this.bPhotoTake = true;
            playCameraSound(R.raw.beep_cap);
            return;
        }
        getContextDelegate().showToast(R.string.sd_not_exist_photo);
    }

    /**
     * cmdRecLocal reads bVideoTake before it flips: true sends a stop, false sends a start; the
     * flag flips afterwards.
     */
    private void takeVideo() {
        LogUtils.log("recording ctrl -----> " + 0);
        cmdRecLocal();
        this.llInf.setVisibility(0);
        this.bVideoTake = !this.bVideoTake;
        this.bMergeRecStart = this.bVideoTake;
    }

    /**
     * Sends 0 when either remote or local recording is on, otherwise 1.
     */
    private void cmdRecPeer() {
        LogUtils.log("recording peer-----");
        IntegerBean stat = new IntegerBean();
        if (this.mRmtRec || this.bVideoTake) {
            stat.setValue(0);
        } else if (!(this.bVideoTake || this.mRmtRec)) {
            stat.setValue(1);
        }
        LogUtils.log("peerRecording-->" + this.mRmtRec + ",value=" + stat.getValue());
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_RECORD_ONOFF, stat);
    }

    /**
     * Writes to <ilnk dir>/<libWkFolder>/<device id without dashes>/video, creating folders as
     * needed; id "ABC-123" becomes "ABC123". The name is the capture sequence, epoch seconds, then
     * "_0_1_0.avi", and the MJPEG path uses its own record command.
     */
    private void cmdRecLocal() {
        LogUtils.log("recording local-----");
        String dstRecFolder = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + IlnkService.libWkFolder + "/" + this.mDevice.getDevId().replace("-", "") + "/video";
        String fileName = this.photoCapSeq + "_" + (System.currentTimeMillis() / 1000) + "_0_1_0.avi";
        File dstFolder = new File(dstRecFolder);
        if (!dstFolder.exists()) {
            dstFolder.mkdirs();
        }
        LogUtils.log("recordoing ---" + dstRecFolder + "/" + fileName);
        LocalRecBean recBean = new LocalRecBean(1, dstRecFolder + "/" + fileName);
        if (this.bVideoTake) {
            recBean.setOnOff(0);
        }
        if (this.bMjpg) {
            IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_MJRECORD_ONOFF, recBean);
        } else {
            IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_RECORD_ONOFF, recBean);
        }
    }

    /**
     * Stops and releases the player so each sound gets a fresh MediaPlayer.
     */
    private void stopCameraSoundPlayer() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared; then nothing plays.
     */
    private void playCameraSound(int resId) {
        stopCameraSoundPlayer();
        this.mPlayer = MediaPlayer.create(this, resId);
        if (this.mPlayer != null) {
            this.mPlayer.setLooping(false);
            this.mPlayer.start();
        }
    }

    /**
     * Formats a byte count in decimal units: 1234567 gives mb 1 and kb 234, so "1.234MB", with the
     * downloading prefix unless selected is 0. A count of 0 returns the finished text instead.
     */
    private String getStrOfData(int selected, int datLen) {
        int mb = datLen / 1000000;
        int kb = (datLen - (1000000 * mb)) / 1000;
        String kbStr = String.format(java.util.Locale.US, "%03d", kb);
        String str = selected == 0 ? mb + "." + kbStr + "MB" : getString(R.string.tips_downloading) + mb + "." + kbStr + "MB";
        return datLen == 0 ? getString(R.string.file_download_finish) : str;
    }

    /**
     * Takes the second "_" field of a name as seconds, subtracts 28800 and passes milliseconds to
     * DateUtil: "0_128800_0_1_0.avi" gives 100000 s, so 100000000 ms. A malformed name returns "".
     */
    private String getTime(String fName) {
        try {
            return "[" + DateUtil.getTimeStr((StringUtils.toLong(fName.split("_")[1].trim()) - 28800) * 1000) + "]";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns a file-transfer event into status-bar text; type picks the cast of obj, so a
     * mismatched object throws ClassCastException.
     */
    protected void onP2PFileTrans(Object obj, int type) {
        String tips = "";
        switch (type) {
            case 1:
                FileTransferBean fTrans = (FileTransferBean) obj;
                tips = getString(R.string.down_start) + fTrans.getFilename() + ",size=" + fTrans.getOffset();
                break;
            case 2:
                FileTransferBean fileTransferBean = (FileTransferBean) obj;
                tips = getTime(fileTransferBean.getFilename()) + getStrOfData(1, fileTransferBean.getOffset());
                break;
            case 3:
                FileTransferBean fPltf = (FileTransferBean) obj;
                tips = "upload start:" + fPltf.getFilename() + "/" + fPltf.getOffset();
                break;
            case 4:
                FileTransferBean fTltr = (FileTransferBean) obj;
                tips = "uploading:" + fTltr.getFilename() + "/" + fTltr.getOffset();
                break;
            case 5:
                List<FileTransWithDstBean> fIwd = (List<FileTransWithDstBean>) obj;
                tips = getString(R.string.file_download_wait) + fIwd.size() + ":\n";
                for (FileTransWithDstBean bean : fIwd) {
                    tips = tips + bean.getSrcName() + "\n";
                }
                break;
            case 6:
                FileTransferBean fTfi;
                if (obj != null) {
                    fTfi = (FileTransferBean) obj;
                } else {
                    fTfi = null;
                }
                if (fTfi != null) {
                    tips = "" + fTfi.getFilename();
                }
                tips = tips + getString(R.string.file_download_finish);
                break;
            case 7:
                List<FileTransWithDstBean> uldUnfisned = (List<FileTransWithDstBean>) obj;
                tips = "upload unfilisned " + uldUnfisned.size() + ":\n";
                for (FileTransWithDstBean bean2 : uldUnfisned) {
                    tips = tips + bean2.getSrcName() + "\n";
                }
                break;
            case 8:
                tips = "upload over";
                break;
            // Progress counters are read and dropped; this type returns without touching the
            // status bar.
            case 9:
                FileTransProgBean fTpg = (FileTransProgBean) obj;
                fTpg.getfDownWaitList().size();
                fTpg.getfTransDownList().size();
                fTpg.getfDownReq();
                fTpg.getfDownOK();
                fTpg.getfDownRsp();
                fTpg.getfDownTotal();
                fTpg.getfUpWaitList().size();
                fTpg.getfTransUpList().size();
                fTpg.getfUpReq();
                fTpg.getfUpOK();
                fTpg.getfUpRsp();
                fTpg.getfUpTotal();
                return;
            default:
                tips = "EventTypeFileTransEx = " + type;
                break;
        }
        updateBottomStatus(0, tips);
    }

    protected void onDevPush(IlnkDevice devItem) {
    }

    protected void onP2PStatusChangeEx(String did, int status) {
    }

    /**
     * Re-reads the device from the friends manager, recomputes isOnline (status 10), shows the
     * status text in black or red, and decides whether to start a new session.
     */
    protected void onP2PStatusChanged() {
        boolean bNeedReLogin = true;
        this.mDevice = IlnkService.gFriendsMgr.gDeviceGet(0, this.mDevice.getDevId(), this.mDevice.getSit());
        this.isOnline = this.mDevice.getStatus() == 10;
        int mDevStatus = this.mDevice.getStatus();
        if (!this.isOnline) {
            getContextDelegate().hideLoadDialog();
            getContextDelegate().hideMsgView();
        }
        p2pStatusEx statEx = new p2pStatusEx(getApplicationContext(), mDevStatus);
        boolean bNormalStb = statEx.isbNormal();
        String statusStr = statEx.getsDesc();
        if (bNormalStb != this.bStatusNormal) {
            this.bStatusNormal = bNormalStb;
        }
        this.statusNormalTime = SystemClock.elapsedRealtime();
        LogUtils.log("mDevStatus: " + this.isOnline + ",bStatusNormal=" + this.bStatusNormal + ",statusStr=" + statusStr);
        if (this.bStatusNormal) {
            updateBottomStatus(0, statusStr);
        } else {
            updateBottomStatus(1, statusStr);
        }
        // Most listed statuses reset the frame state without a new session; 0, 7 and 12 reset it
        // and start one; 10 keeps the stream; unlisted statuses reset and start one unless the
        // activity is finishing.
        switch (mDevStatus) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
            case 13:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                this.bDisplayFinished = true;
                this.bFirstShow = true;
                bNeedReLogin = false;
                break;
            case 0:
            case 7:
            case 12:
                this.bDisplayFinished = true;
                this.bFirstShow = true;
                break;
            case 10:
                bNeedReLogin = false;
                break;
            default:
                this.bDisplayFinished = true;
                this.bFirstShow = true;
                if (isFinishing()) {
                    bNeedReLogin = false;
                }
                break;
        }
        if (bNeedReLogin && this.isPpppConnected) {
            IlnkService.gFriendsMgr.thSessionStartEx(0, this.mDevice);
        }
    }

    /**
     * Also called by the monitor thread every ten seconds while the status is normal, which hides
     * the bottom bar; after onNeedReStart it first sends the low-bandwidth settings once.
     */
    protected void onP2PUserAuthencaed() {
        if (this.bSlowTrans) {
            this.bSlowTrans = false;
            cmdDevSlowTrans();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (!LiveSingleMjAty.this.isFinishing() && LiveSingleMjAty.this.llBottom != null) {
                    LiveSingleMjAty.this.llBottom.setVisibility(8);
                }
            }
        });
    }

    /**
     * Same low settings and stream request as the public-address branch of onVideoLost.
     */
    private void cmdDevSlowTrans() {
        cmdImgParamSet(1, 0);
        cmdImgParamSet(7, 32);
        if (this.mDevice.getDevId().startsWith("FTY")) {
            cmdVideoCtrl(1, 0);
        } else {
            cmdVideoCtrl(238, 0);
        }
    }

    /**
     * Handles device notifications by category and type from mPppNotify; unknown pairs are
     * ignored.
     */
    protected void onP2PNotify() {
        if (this.mPppNotify != null) {
            int cata = this.mPppNotify.getnCata();
            int type = this.mPppNotify.getnType();
            switch (cata) {
                case 0:
                    if (type == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast((int) R.string.tips_rebooting);
                    }
                    if (type == 2) {
                        getContextDelegate().showToast((int) R.string.str_motiondetect);
                    }
                    // Type 7 refreshes device status and hides the low-battery icon when the value
                    // is above 0.
                    if (type == 7) {
                        LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + this.mDevice.getDevId());
                        getDevStatus(false);
                        IntegerBean bean = (IntegerBean) this.mPppNotify.getnObj();
                        LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + this.mDevice.getDevId() + (bean != null ? bean.getValue() : "null"));
                        if (bean != null && bean.getValue() > 0) {
                            this.ivBattery.setVisibility(8);
                            return;
                        }
                        return;
                    }
                    return;
                case 1:
                    // The device started recording: the first notice selects the record buttons
                    // and shows the info bar, and every notice updates the "Rec" count in blue.
                    if (type == 3) {
                        if (this.llInf.getVisibility() != 0) {
                            this.oprIvRec.setSelected(true);
                            this.oprIvRecC.setSelected(true);
                            this.mRmtRec = true;
                            this.llInf.setVisibility(0);
                            this.llInf.bringToFront();
                        }
                        IntegerBean mGetInt = (IntegerBean) this.mPppNotify.getnObj();
                        if (mGetInt != null) {
                            this.tvRec.setTextColor(getResources().getColor(R.color.text_blue));
                            this.tvRec.setText("Rec " + mGetInt.getValue());
                            return;
                        }
                        return;
                    } else if (type == 5) {
                        this.mNewDataNmb++;
                        if (this.llInf.getVisibility() == 0) {
                            this.llInf.setVisibility(8);
                            this.oprIvRec.setSelected(false);
                            this.oprIvRecC.setSelected(false);
                            this.mRmtRec = false;
                            return;
                        }
                        return;
                    } else if (type == 4) {
                        this.mNewDataNmb++;
                        playCameraSound(R.raw.beep_cap);
                        getContextDelegate().showToast((int) R.string.photo_peer_success);
                        return;
                    } else {
                        return;
                    }
                // Low-power notice: battery sound, battery icon and a toast.
                case 3:
                    if (type == 3) {
                        playCameraSound(R.raw.battery);
                        showBat();
                        getContextDelegate().showToast((int) R.string.ft_tips_low_power);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void showBat() {
        this.ivBattery.setVisibility(0);
        this.ivBattery.bringToFront();
    }

    /**
     * Single entry for live frames. A frame is taken only while bDisplayFinished is true; it is
     * stored in fields and a message is posted, and later frames are dropped until the show method
     * finishes.
     */
    private void onVidData(String did, int sit, int streamId, int vidType, byte[] vidData, int vidlen, int width, int height, int time) {
        if (this.bDisplayFinished) {
            onVideoGetUI();
            this.mVidType = vidType;
            this.bDisplayFinished = false;
            this.videoDataTime = time;
            this.recvDataTime = SystemClock.elapsedRealtime();
            this.videoData = vidData;
            this.videoDataLen = vidlen;
            this.nVideoWidth = width;
            this.nVideoHeight = height;
            // MJPEG frames come with size 0 and skip this; for others a height of 0 falls back to
            // 1.3333334, and 1280x720 gives 1.7777778, which triggers a relayout only when it
            // differs.
            if (vidType != 2) {
                float ratioNat = 1.3333334f;
                if (height != 0) {
                    ratioNat = ((float) width) / ((float) height);
                }
                if (ratioNat != this.playRatio) {
                    this.playRatio = ratioNat;
                    updatePlayRatio(this.playRatio);
                }
            }
            // YUV goes to liveYuvShow; MJPEG is handed to the MJPEG view and then to liveMjpgShow.
            // Other types are stored but post nothing.
            switch (vidType) {
                case 1:
                    this.myHandler.sendEmptyMessage(MSG_STREAMDATAYUV);
                    return;
                case 2:
                    this.mjpgviewLive.putMjpgData(did, sit, streamId, vidData, vidlen, time);
                    this.myHandler.sendEmptyMessage(MSG_STREAMDATAMJPG);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Called for every H.264 packet but builds the decoder only when none exists and the device
     * reports AVC support; decoded frames re-enter onVidData as type 1.
     */
    private void startHwDec(final String mDid, final int sit, final int streamId, int bRotate) {
        synchronized (IlnkAvcDecHandle) {
            if (this.avcDec == null) {
                if (this.debugme) {
                    LogUtils.log("startHwDec0------->" + "aviHandle=" + streamId + ",bRotate=" + bRotate);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {
                    this.avcDec = new AvcDecoder(mDid, sit, streamId, bRotate);
                    this.avcDec.setCallback(new AvcDecoder.ICallBack() {
                        public void onDecFrame(String did, int sit, int streamId, byte[] h264Data, int w, int h) {
                        }

                        public void onDecFrame(String did, int sit, int streamId, byte[] rgbFrame, int w, int h, int len, int time) {
                            LogUtils.log("----->");
                            LiveSingleMjAty.this.onVidData(did, sit, streamId, 1, rgbFrame, len, w, h, time);
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops the decoder under the lock and clears it, so the next H.264 packet creates a new one.
     */
    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            if (this.avcDec != null) {
                LogUtils.log("------------------------->");
                this.avcDec.StopDecoder();
                this.avcDec = null;
            }
        }
    }

    /**
     * Packets arriving while no decoder exists are dropped.
     */
    private void putH26xData2AvcDec(byte[] pData, int frameType, int pLen, int time) {
        synchronized (IlnkAvcDecHandle) {
            if (this.avcDec != null) {
                this.avcDec.putData(pData, frameType, pLen, time);
            }
        }
    }

    /**
     * Runs once per stream start: hides the spinner, shows the OSD, and picks the GL view (types 0
     * and 1) or the MJPEG view (type 2). A non-null mBitmap is then saved as the device
     * background.
     */
    private void onFirstVidData(int vidType, byte[] vidFirstData, int vidDataLen) {
        int width = 0;
        this.bFirstShow = false;
        loadProgrossShow(false);
        this.tvLocalOsd.setVisibility(0);
        this.tvLocalOsd.bringToFront();
        switch (vidType) {
            case 0:
                this.bMjpg = false;
                renderInit();
                startHwDec(this.mDevice.getDevId(), this.mDevice.getSit(), 0, 0);
                this.glSvLive.setVisibility(0);
                this.mjpgviewLive.setVisibility(8);
                break;
            case 1:
                this.bMjpg = false;
                renderInit();
                this.glSvLive.setVisibility(0);
                this.mjpgviewLive.setVisibility(8);
                break;
            case 2:
                this.bMjpg = true;
                this.glSvLive.setVisibility(8);
                this.mjpgviewLive.setVisibility(0);
                this.mjpgviewLive.bringToFront();
                this.mjpgviewLive.startPlay();
                // Copies only when the length fits the source array, growing the buffer when
                // needed; otherwise decodes whatever the buffer held before.
                if (vidFirstData != null && vidDataLen > 0 && vidDataLen <= vidFirstData.length) {
                    if (this.videoDataMjpg.length < vidDataLen) {
                        this.videoDataMjpg = new byte[vidDataLen];
                    }
                    System.arraycopy(vidFirstData, 0, this.videoDataMjpg, 0, vidDataLen);
                    this.videoDataLenMjpg = vidDataLen;
                }
                this.mBitmap = BitmapFactory.decodeByteArray(this.videoDataMjpg, 0, this.videoDataLenMjpg);
                break;
        }
        if (this.mBitmap != null) {
            width = this.mBitmap.getWidth();
            LogUtils.log("w=" + width);
            resetRes(width);
            saveBG();
            return;
        }
        LogUtils.log("null==mBitmap");
    }

    /**
     * GLSurfaceView accepts setRenderer only once per view, so the renderer is created and
     * attached only on the first call.
     */
    protected void renderInit() {
        if (this.myRender == null) {
            this.myRender = new MyRender(this.glSvLive);
            this.glSvLive.setRenderer(this.myRender);
        }
    }

    private void onVideoGetUI() {
        if (this.llProgress.getVisibility() == 0) {
            loadProgrossShow(false);
        }
    }

    /**
     * Writes mBitmap, scaled by PlayBackMultiAty.compressScale, as bgphoto.jpg in the device's
     * photo folder on a new thread, replacing the previous file. On success it records it in
     * TbBgPhoto, stores the path on the device and posts event 180; errors are only printed.
     */
    private void saveBG() {
        LogUtils.log("savePic------------------------>");
        new Thread() {
            public void run() {
                FileOutputStream fileOS = null;
                try {
                    String photoPathBg = EdwinFileUtil.getPhotoDirPath(LiveSingleMjAty.this.getApplicationContext(), false) + LiveSingleMjAty.this.mDevice.getDevId();
                    File file = new File(photoPathBg);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    LogUtils.log("savePic------------------------>crntItem=" + LiveSingleMjAty.this.mDevice.toString());
                    File mFile = new File(file, "bgphoto.jpg");
                    LogUtils.log("savePic------------------------>");
                    fileOS = new FileOutputStream(mFile);
                    Bitmap bitmap = PlayBackMultiAty.compressScale(LiveSingleMjAty.this.mBitmap);
                    LogUtils.log("savePic------------------------>");
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS)) {
                        fileOS.flush();
                        PhotoVideo bgPhotoVide = new PhotoVideo();
                        bgPhotoVide.setDevId(LiveSingleMjAty.this.mDevice.getDevId());
                        bgPhotoVide.setId(StringUtils.newUuid());
                        bgPhotoVide.setType(0);
                        bgPhotoVide.setName("bgphoto.jpg");
                        bgPhotoVide.setPath(mFile.getAbsolutePath());
                        bgPhotoVide.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbBgPhoto.getInstance().saveBg(bgPhotoVide);
                        LiveSingleMjAty.this.mDevice.setBgPath(mFile.getAbsolutePath());
                        LiveSingleMjAty.this.postEdwinEvent(180, LiveSingleMjAty.this.mDevice);
                        ImageUtil.scanFile(mFile.getAbsolutePath(), LiveSingleMjAty.this.getActivity());
                        LogUtils.log("======>" + mFile.getAbsolutePath());
                    } else {
                        LogUtils.log("======>" + mFile.getAbsolutePath());
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (fileOS != null) {
                        try {
                            fileOS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Posts to the UI thread so any thread may call it; does nothing once the activity is
     * finishing.
     */
    private void loadProgrossShow(final boolean bShow) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (bShow) {
                        LiveSingleMjAty.this.llProgress.setVisibility(0);
                        LiveSingleMjAty.this.llProgress.bringToFront();
                        return;
                    }
                    LiveSingleMjAty.this.llProgress.setVisibility(8);
                }
            });
        }
    }

    protected MyIpcLibCallBack getP2PCallBack() {
        MyIpcLibCallBack callBack = new MyIpcLibCallBack() {
            // A cmdRet of 2 posts MSG_LPSVID_BUILFD.
            public void CB_EvntLapsedBuild(String did, int sit, int cmdRet, FileTransferBean lapsedInf) {
                super.CB_EvntLapsedBuild(did, sit, cmdRet, lapsedInf);
                LogUtils.log(cmdRet + "," + lapsedInf.toString());
                if (cmdRet == 2) {
                    LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_LPSVID_BUILFD);
                }
            }

            // Puts cmdRet in the info's offset and sends it with a fixed cmdRet of 2; the end ack
            // below uses 1.
            public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, playInf);
                playInf.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet=" + cmdRet + ",ft=" + playInf.toString());
                Message playMsg = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", playInf);
                bundle.putInt("cmdRet", 2);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                playMsg.setData(bundle);
                playMsg.what = LiveSingleMjAty.MSG_RMT_PLAYBACK_STATUS;
                playMsg.sendToTarget();
            }

            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean playInf) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, playInf);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + cmdRet + ",ft=" + playInf.toString());
                Message playMsg = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", playInf);
                bundle.putInt("cmdRet", 1);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                playMsg.setData(bundle);
                playMsg.what = LiveSingleMjAty.MSG_RMT_PLAYBACK_STATUS;
                playMsg.sendToTarget();
            }

            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean playInf) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, playInf);
                LogUtils.log("VideoData: did=" + did + ",sit=[" + sit + ",localPlyInf=[" + localPlyInf + "],ft=" + playInf.toString());
                Message playMsg = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", playInf);
                bundle.putInt("cmdRet", localPlyInf);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                playMsg.setData(bundle);
                playMsg.what = LiveSingleMjAty.MSG_LCL_PLAYBACK_STATUS;
                playMsg.sendToTarget();
            }

            // Stores the event and posts MSG_DATARECV_STATUS without a device-id check.
            public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent avRcfInf) {
                super.CB_EvntAvDataRcvInf(did, sit, avRcfInf);
                LiveSingleMjAty.this.mAvDataRcfInf = avRcfInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_DATARECV_STATUS);
            }

            // Accepted only for this device with cmdRet 0.
            public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean recvImgParam) {
                super.CB_ImgParam(did, sit, cmdRet, recvImgParam);
                LogUtils.log("get ImgParam" + recvImgParam.toString());
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did) && cmdRet == 0) {
                    LiveSingleMjAty.this.mImgParamGet = recvImgParam;
                    if (LiveSingleMjAty.this.mImgParamGet != null) {
                        LiveSingleMjAty.this.updateUI_ImgParam();
                    }
                }
            }

            // Replies for other devices are ignored; a matching one triggers initStreamPopView on
            // the main looper.
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean sysOprBean) {
                super.CB_SysOprPolicy(did, sit, cmdRet, sysOprBean);
                if (LiveSingleMjAty.this.mDevice == null || !IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    return;
                }
                LiveSingleMjAty.this.mSysOprBean = sysOprBean;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_SYSOPR_GET);
                LogUtils.log("mSysOprBean.vidScale=" + LiveSingleMjAty.this.mSysOprBean.getVidScale());
            }

            // MJPEG frames carry no size here, so width and height go in as 0.
            public void CB_LiveMjpg(String did, int sit, int streamId, byte[] vidMjpgData, int vidMjpgSize, int time, int ts) {
                super.CB_LiveMjpg(did, sit, streamId, vidMjpgData, vidMjpgSize, time, ts);
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LiveSingleMjAty.this.onVidData(did, sit, streamId, 2, vidMjpgData, vidMjpgSize, 0, 0, time);
                }
            }

            // Each packet is copied into a new array of exactly vidh264Size bytes before it
            // reaches the decoder.
            public void CB_LiveH264(String did, int sit, int streamId, byte[] vidh264Data, int vidh264Size, int time, int frameType, int ts) {
                super.CB_LiveH264(did, sit, streamId, vidh264Data, vidh264Size, time, frameType, ts);
                LogUtils.log("----->frameType=" + frameType + ",frameLen=" + vidh264Size);
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LiveSingleMjAty.this.startHwDec(did, sit, streamId, 0);
                    byte[] h26xdata = new byte[vidh264Size];
                    System.arraycopy(vidh264Data, 0, h26xdata, 0, vidh264Size);
                    LiveSingleMjAty.this.putH26xData2AvcDec(h26xdata, frameType, vidh264Size, time);
                }
            }

            public void CB_LiveYuv(String did, int sit, int streamId, byte[] playData, int playBufSize, int time, int frameType, int width, int height) {
                super.CB_LiveYuv(did, sit, streamId, playData, playBufSize, time, frameType, width, height);
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("get liveYuv[" + did + "," + sit + "," + streamId + "]-->yuvSize=" + playBufSize + ",w*h=" + width + "*" + height);
                }
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LiveSingleMjAty.this.onVidData(did, sit, streamId, 1, playData, playBufSize, width, height, time);
                }
            }

            // Local record progress; the handler reads mergeRecInf in updateStats_MergeRec.
            public void CB_LocalLocalRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
                super.CB_LocalLocalRec(did, sit, cmdRet, recInf);
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LiveSingleMjAty.this.mergeRecInf = recInf;
                    LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_MERGEREC_STATUS);
                }
            }

            // MJPEG record progress shares the mergeRecInf field but is handled by
            // updateStats_MjpgRec.
            public void CB_LocalPeerRec(String did, int sit, int cmdRet, FileTransferBean recInf) {
                super.CB_LocalPeerRec(did, sit, cmdRet, recInf);
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LiveSingleMjAty.this.mergeRecInf = recInf;
                    LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_MJPGREC_STATUS);
                }
            }

            public void CB_LocalPlayMjpg(String did, int sit, int streamId, byte[] vidMjpgData, int vidMjpgSize, int time, int ts) {
                super.CB_LocalPlayMjpg(did, sit, streamId, vidMjpgData, vidMjpgSize, time, ts);
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    LogUtils.log("LocalMjpg: did=" + did + ", sit=" + sit + ", aviHandle=" + streamId + ",dateLen=" + vidMjpgSize + ", time=" + time);
                    LiveSingleMjAty.this.onLocalPlayMjpgGet(did, sit, streamId, vidMjpgData, vidMjpgSize, time, ts);
                }
            }

            // Parses the custom header, strips it, and routes the payload by command type. Replies
            // for other devices or with negative cmdRet are ignored.
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean passThroughBean) {
                super.CB_DevPassThrough(did, sit, cmdRet, passThroughBean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + passThroughBean.getLen());
                if (LiveSingleMjAty.this.mDevice != null && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did) && cmdRet >= 0) {
                    byte[] passThrough = passThroughBean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(passThrough);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdTypeOut = cmdHdr.getCmdType();
                    LogUtils.log("LiveSingle passThrough,cmdType=" + cmdTypeOut);
                    // payload follows the 12-byte custom command header
                    int payloadLen = passThrough.length - 12;
                    byte[] payload = new byte[payloadLen];
                    System.arraycopy(passThrough, 12, payload, 0, payloadLen);
                    switch (cmdTypeOut) {
                        // PTZ reply: forwarded as message 20809 when GetPtz returns above 0.
                        case 20809:
                            PtzCtrlBean ptzBean = new PtzCtrlBean();
                            if (CmdPars.GetPtz(payload, payloadLen, ptzBean) > 0) {
                                Message ptzMsg = LiveSingleMjAty.this.myHandler.obtainMessage();
                                Bundle ptzBundle = new Bundle();
                                ptzBundle.putParcelable("data", ptzBean);
                                ptzBundle.putInt("cmdRet", cmdRet);
                                ptzMsg.setData(ptzBundle);
                                ptzMsg.what = 20809;
                                ptzMsg.sendToTarget();
                            }
                            return;
                        // Indicator state: stored in mIndicator and signalled with
                        // MSG_DEV_INDICATOR.
                        case 20846:
                            IntegerBean mIndicatorRes = new IntegerBean();
                            if (CmdPars.GetInteger(payload, payloadLen, mIndicatorRes) >= 0) {
                                LiveSingleMjAty.this.mIndicator = mIndicatorRes;
                                LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_DEV_INDICATOR);
                            }
                            return;
                        // Lapsed settings: any load dialog is hidden first, then the parsed result
                        // goes to mLapsed.
                        case 20836:
                            LiveSingleMjAty.this.getContextDelegate().hideLoadDialog();
                            VidLapsedBean mLapsedRes = new VidLapsedBean();
                            if (CmdPars.GetVidLapsed(payload, payloadLen, mLapsedRes) >= 0) {
                                LiveSingleMjAty.this.mLapsed = mLapsedRes;
                                LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_VIDLAPSED_SETTING);
                            }
                            return;
                        // Lapsed record list: each entry is only logged, under IlnkSplLstHandle.
                        case 20837:
                            List<FileTransferBean> fileList = LiveSingleMjAty.this.getAck_SdRecFileList(did, sit, payload);
                            LogUtils.log("get ACK_VID_LAPSEDRECS_GET--->len=" + payloadLen + ",reclist=" + (fileList != null ? Integer.valueOf(fileList.size()) : "null"));
                            if (fileList != null) {
                                synchronized (LiveSingleMjAty.IlnkSplLstHandle) {
                                    for (FileTransferBean recbean : fileList) {
                                        LogUtils.log("" + recbean.toString());
                                    }
                                }
                                return;
                            }
                            return;
                        // After a lapsed operation both the record list and the settings are
                        // requested again.
                        case 20838:
                            LogUtils.log("ACK_VID_LAPSED_OPR--->to fresh setting and reclist");
                            LiveSingleMjAty.this.cmdPeerLapsedRecListGet();
                            LiveSingleMjAty.this.cmdLapsedSettingGet();
                            return;
                        case 20839:
                            FileTransferBean vidFd = new FileTransferBean();
                            if (IpcByte2ObjectParser.ParseFiletrans(payload, payloadLen, vidFd) >= 0) {
                                LogUtils.log("sssssss----------->" + vidFd.toString());
                                Message vidFdMsg = LiveSingleMjAty.this.myHandler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("data", vidFd);
                                bundle.putInt("cmdRet", cmdRet);
                                vidFdMsg.setData(bundle);
                                vidFdMsg.what = 20839;
                                vidFdMsg.sendToTarget();
                            }
                            return;
                        // Schedule reply; the bean is created on first use and validated from the
                        // raw payload, and 20587 and 20843 take the same path.
                        case 20844:
                            LogUtils.log("ACK_SYSSCH_GET---->");
                            if (LiveSingleMjAty.this.mSchExt == null) {
                                LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                            }
                            IlnkUtils.printHexString("value", payload, payloadLen);
                            LiveSingleMjAty.this.mSchExt.setValidation(payload);
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_REFRESH_SYSSCH);
                            return;
                        case 20587:
                        case 20843:
                            LogUtils.log("CMD_SYSSCH_SET---->");
                            if (LiveSingleMjAty.this.mSchExt == null) {
                                LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                            }
                            IlnkUtils.printHexString("value", payload, payloadLen);
                            LiveSingleMjAty.this.mSchExt.setValidation(payload);
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(LiveSingleMjAty.MSG_REFRESH_SYSSCH);
                            return;
                        default:
                            return;
                    }
                }
            }
        };
        return callBack;
    }

    /**
     * Copies the first frame of the original stream and of the lapsed stream into their buffers
     * and posts one display message for each; later frames, and frames from other streams, are
     * ignored.
     */
    private void onLocalPlayMjpgGet(String did, int sit, int streamId, byte[] mMjpgData, int mjpgSize, int time, int timeStampe) {
        LogUtils.log("streamOL=[" + this.orgStream + "," + this.lpsStream + "]-->" + streamId);
        if (this.orgStream == streamId) {
            if (this.bOrgStreamDisplay) {
                return;
            }
            this.bOrgStreamDisplay = true;
            if (this.orgMjgData == null || this.orgMjgData.length < mjpgSize) {
                this.orgMjgData = new byte[mjpgSize];
            }
            System.arraycopy(mMjpgData, 0, this.orgMjgData, 0, mjpgSize);
            myHandler.sendEmptyMessage(MSG_DEMO_ORGVID);
        } else if (this.lpsStream != streamId) {
        } else {
            if (this.bLpsStreamDisplay) {
                return;
            }
            this.bLpsStreamDisplay = true;
            if (this.lpsMjgData == null || this.lpsMjgData.length < mjpgSize) {
                this.lpsMjgData = new byte[mjpgSize];
            }
            System.arraycopy(mMjpgData, 0, this.lpsMjgData, 0, mjpgSize);
            myHandler.sendEmptyMessage(MSG_DEMO_LPSVID);
        }
    }

    /**
     * Start must be above 0, end must be after start or 0, and type above 0: start 100, end 0,
     * type 1 passes; start 100, end 50 fails.
     */
    private boolean chkLapsedLegal(VidLapsedBean lapsedBean) {
        return lapsedBean.getTimeStart() > 0
                && (lapsedBean.getTimeEnd() > lapsedBean.getTimeStart() || lapsedBean.getTimeEnd() == 0)
                && lapsedBean.getType() > 0;
    }

    /**
     * Parses a key=value text reply. Returns null when any of the five keys is missing, when
     * record_num0 is 0, or when the parsed list is empty; a non-numeric value makes
     * Integer.parseInt throw.
     */
    private List<FileTransferBean> getAck_SdRecFileList(String strDev, int sit, byte[] mRsp) {
        String mStr = new String(mRsp);
        String mRcount = IlnkUtils.GetStrFromString(mStr, "record_num0=");
        if (mRcount == null) {
            return null;
        }
        int rCount = Integer.parseInt(mRcount);
        String mRpageIndex = IlnkUtils.GetStrFromString(mStr, "PageIndex=");
        if (mRpageIndex == null) {
            return null;
        }
        int rPageIndex = Integer.parseInt(mRpageIndex);
        String mRpageSize = IlnkUtils.GetStrFromString(mStr, "PageSize=");
        if (mRpageSize == null) {
            return null;
        }
        int nPageSize = Integer.parseInt(mRpageSize);
        String mRrecCount = IlnkUtils.GetStrFromString(mStr, "RecordCount=");
        if (mRrecCount == null) {
            return null;
        }
        int nRecordCount = Integer.parseInt(mRrecCount);
        String mRpageCount = IlnkUtils.GetStrFromString(mStr, "PageCount=");
        if (mRpageCount == null) {
            return null;
        }
        int nPageCount = Integer.parseInt(mRpageCount);
        Log.i(this.TAG, "rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize=" + nPageSize + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);
        if (rCount == 0) {
            return null;
        }
        List<FileTransferBean> fileList = IlnkService.getRecFileList(mStr, rCount);
        if (fileList.size() > 0) {
            return fileList;
        }
        return null;
    }

    /**
     * In landscape the back press only returns to portrait; in portrait it releases the wake lock,
     * clears call flags, opens the main tab and finishes.
     */
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation != 1) {
            setRequestedOrientation(1);
            return;
        }
        safelyReleaseWakelock();
        SystemValue.callingSet(false);
        SystemValue.ISPLAY = 0;
        LogUtils.log("回退键");
        toTabMainAty();
        finish();
        super.onBackPressed();
    }

    /**
     * Maps a width to a label: 320, 640 and 1280 have their own text and every other width gets
     * the full HD label.
     */
    protected int getResDesc(int res) {
        switch (res) {
            case 320:
                return R.string.res_qvga;
            case 640:
                return R.string.res_vga;
            case 1280:
                return R.string.res_hd;
            default:
                return R.string.res_fhd;
        }
    }

    public void onAnimationStart() {
    }

    public void onAnimationFinish(boolean endOfClose) {
        isFinishing();
    }

    /**
     * Shows the recording time from mP2pNotify and, for lapsed type 3, calls updateTimedPointer.
     */
    private void p2pNotifySdRecording() {
        IntegerBean recTime = (IntegerBean) this.mP2pNotify.getnObj();
        updateBottomStatus(0, getString(R.string.sd_status_recording) + ":" + recTime.getValue());
        this.statusNormalTime = SystemClock.elapsedRealtime();
        if (this.mLapsed != null && this.mLapsed.getType() == 3) {
            updateTimedPointer();
        }
    }

    /**
     * Lapsed-reverse progress: 9 stops the monitor thread, 11 and 12 restart it and re-read the
     * settings, and every type updates the bottom bar.
     */
    private void p2pNotifyLapseRevese(int type) {
        loadProgrossShow(false);
        int value = ((IntegerBean) this.mP2pNotify.getnObj()).getValue();
        String tips = "";
        switch (type) {
            case 9:
                stopVideoMonitorThread();
                tips = getString(R.string.tips_lapsedreverse_start) + "," + value + "Bytes";
                break;
            case 10:
                tips = getString(R.string.tips_lapsedreverse_on) + value + "Bytes";
                break;
            case 11:
                tips = getString(R.string.tips_lapsedreverse_end) + value + "Bytes";
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            case 12:
                tips = getString(R.string.tips_lapsedreverse_failed);
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            default:
                break;
        }
        updateBottomStatus(0, tips);
    }

    /**
     * Tracks card presence (0 absent, 4 present; a newly present card refreshes device status) and
     * shows the status text in the bar and as a toast.
     */
    private void p2pNotifySdStatus() {
        IntegerBean sdStatus = (IntegerBean) this.mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + sdStatus.getValue());
        switch (sdStatus.getValue()) {
            case 0:
                this.isSdExist = false;
                break;
            case 4:
                boolean bPresSdExist = this.isSdExist;
                this.isSdExist = true;
                if (!bPresSdExist) {
                    getDevStatus(true);
                }
                break;
            case 8:
                if (this.mLapsed.getType() == 3) {
                    cmdLapsedSettingGet();
                }
                break;
            default:
                break;
        }
        SdStatusEx statEx = new SdStatusEx(getApplicationContext(), sdStatus.getValue());
        boolean bNormalStb = statEx.isbNormal();
        if (bNormalStb != this.bStatusNormal) {
            this.bStatusNormal = bNormalStb;
        }
        this.statusNormalTime = SystemClock.elapsedRealtime();
        if (this.bStatusNormal) {
            updateBottomStatus(0, statEx.getsDesc());
        } else {
            updateBottomStatus(1, statEx.getsDesc());
        }
        getContextDelegate().showToast(statEx.getsDesc());
    }

    /**
     * Handler on the main looper; each case reads the field set by the sender.
     * MSG_RMT_PLAYBACK_STATUS, MSG_LCL_PLAYBACK_STATUS and the demo codes have no case and reach
     * the default.
     */
    void initHandle() {
        this.myHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bl = msg.getData();
                switch (msg.what) {
                    case LiveSingleMjAty.MSG_MERGEREC_STATUS:
                        LiveSingleMjAty.this.updateStats_MergeRec();
                        return;
                    case LiveSingleMjAty.MSG_MJPGREC_STATUS:
                        LiveSingleMjAty.this.updateStats_MjpgRec();
                        return;
                    case CONNECT_TIME_UPDATE:
                        // Ticks queued before a pause are ignored while threadPauseFlag is set.
                        if (!LiveSingleMjAty.this.threadPauseFlag) {
                            LiveSingleMjAty.this.onConnectTimeChanged(LiveSingleMjAty.getFormatTime(LiveSingleMjAty.this.timeConnectSec), LiveSingleMjAty.this.timeConnectSec);
                            return;
                        }
                        return;
                    case LiveSingleMjAty.MSG_STREAMDATAYUV:
                        LiveSingleMjAty.this.liveYuvShow();
                        return;
                    case 10005:
                        LiveSingleMjAty.this.getContextDelegate().hideLoadDialog();
                        LiveSingleMjAty.this.updateLapsedInf();
                        return;
                    case LiveSingleMjAty.MSG_STREAMDATAMJPG:
                        LiveSingleMjAty.this.liveMjpgShow();
                        return;
                    // MSG_UPDATE_LIVEUI0 refreshes the OSD only after the first frame has been
                    // shown.
                    case 10010:
                        if (!LiveSingleMjAty.this.bFirstShow) {
                            LiveSingleMjAty.this.updateUI_LiveStatus0(true);
                            return;
                        } else {
                            LiveSingleMjAty.this.updateUI_LiveStatus0(false);
                            return;
                        }
                    case LiveSingleMjAty.MSG_MERGE_TAKEPHOTO:
                        LiveSingleMjAty.this.msgTakePhotoPrc();
                        return;
                    case LiveSingleMjAty.MSG_SYSOPR_GET:
                        LiveSingleMjAty.this.initStreamPopView();
                        return;
                    case 20809:
                        PtzCtrlBean ptzCtrlBean = (PtzCtrlBean) bl.getParcelable("data");
                        return;
                    case LiveSingleMjAty.ID_RECSCH:
                        LiveSingleMjAty.this.updateDevIndicator();
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Shows any pending snapshot bytes once and clears them; returns the view either way.
     */
    protected ImageView getSnapshotView() {
        if (this.snapshotBuf != null) {
            showPicData(this.snapshotBuf);
            this.snapshotBuf = null;
        }
        return this.ivSnapshot;
    }

    /**
     * Scales any image to exactly 1280x720 whatever its aspect; 640x480 is scaled by 2.0 and 1.5.
     * Bytes that do not decode only log.
     */
    private void showPicData(byte[] byteArray) {
        Bitmap upImgBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        if (upImgBitmap != null) {
            if (this.debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----ok");
            }
            int imgWidth = upImgBitmap.getWidth();
            int imgHeight = upImgBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(((float) 1280) / ((float) imgWidth), ((float) 720) / ((float) imgHeight));
            upImgBitmap = Bitmap.createBitmap(upImgBitmap, 0, 0, imgWidth, imgHeight, matrix, true);
            this.ivSnapshot.setImageBitmap(upImgBitmap);
            this.ivSnapshot.setVisibility(0);
            this.ivSnapshot.bringToFront();
        } else if (this.debugme) {
            LogUtils.log("savephoto --> dev Snapshot-----failed");
        }
    }

    /**
     * For MJPEG the photo comes from the view's current bitmap; for YUV, liveYuvShow has already
     * filled mBitmap. The JPEG is shown on ivSnapshot and then saved; with no bitmap the request
     * is dropped.
     */
    private void msgTakePhotoPrc() {
        if (this.bPhotoTake) {
            if (this.bMjpg) {
                this.mBitmap = this.mjpgviewLive.getBitmap();
            } else if (this.mBitmap == null) {
                LogUtils.log("cannot capture photo--->");
                return;
            }
            if (this.mBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                this.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.snapshotBuf = baos.toByteArray();
                savePhoto(getSnapshotView());
                return;
            }
            LogUtils.log("cannot capture photo--->");
            this.bPhotoTake = false;
        }
    }

    /**
     * Clears bPhotoTake first, so a capture is handled once even when the save is skipped. The
     * zoom-out animation starts and the view is hidden straight after.
     */
    protected synchronized void savePhoto(ImageView ivPhoto) {
        this.bPhotoTake = false;
        if (ivPhoto != null) {
            Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            ivPhoto.setImageBitmap(this.mBitmap);
            ivPhoto.setVisibility(0);
            ivPhoto.startAnimation(mAnim);
            ivPhoto.setVisibility(8);
        }
        // Only one writer at a time; the flag clears in finally, so a failed save does not block
        // the next one.
        if (!this.isSavePhoto) {
            LogUtils.log("----------------------->");
            this.isSavePhoto = true;
            new Thread() {
                public void run() {
                    FileOutputStream outStream = null;
                    boolean saved = false;
                    try {
                        String DevPhotoFolder = IlnkService.getInstance().DevPhotoFolderGet(LiveSingleMjAty.this.mDevice.getDevId());
                        if (LiveSingleMjAty.this.debugme) {
                            LogUtils.log("savephoto --> DevPhotoFolder=" + DevPhotoFolder);
                        }
                        File dstFolder = new File(DevPhotoFolder);
                        if (!dstFolder.exists()) {
                            dstFolder.mkdirs();
                        }
                        // Same sequence-and-seconds name pattern as local videos, ending in .jpg.
                        String photoFileName = LiveSingleMjAty.this.photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_0_1_0.jpg";
                        if (LiveSingleMjAty.this.debugme) {
                            LogUtils.log("savephoto --> save pic=" + photoFileName);
                        }
                        File picFile = new File(dstFolder, photoFileName);
                        outStream = new FileOutputStream(picFile);
                        if (LiveSingleMjAty.this.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                            outStream.flush();
                            PhotoVideo photoVideo = new PhotoVideo();
                            photoVideo.setDevId(LiveSingleMjAty.this.mDevice.getDevId());
                            photoVideo.setDevName(LiveSingleMjAty.this.mDevice.getDevName());
                            photoVideo.setId(StringUtils.newUuid());
                            photoVideo.setType(0);
                            photoVideo.setName(photoFileName);
                            photoVideo.setPath(picFile.getAbsolutePath());
                            photoVideo.setTriggerTime(System.currentTimeMillis() / 1000);
                            TbPicVideo.getInstance().savePhotoVideo(photoVideo);
                            LiveSingleMjAty.this.postEdwinEvent(190);
                            ImageUtil.scanFile(picFile.getAbsolutePath(), LiveSingleMjAty.this.getActivity());
                            saved = true;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        LiveSingleMjAty.this.isSavePhoto = false;
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Success or failure is reported on the UI thread after the stream is
                        // closed.
                        final boolean ok = saved;
                        LiveSingleMjAty.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (!ok) {
                                    LiveSingleMjAty.this.getContextDelegate().showToast(R.string.photo_failed);
                                    return;
                                }
                                LiveSingleMjAty.this.mNewDataNmb++;
                                LiveSingleMjAty.this.getContextDelegate().showToast(R.string.photo_success);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Edge detection on local record progress: with offset above 0 the first report after a start
     * selects the buttons, and the first report after a stop clears them and records the file. An
     * offset of 0 or less can only finish a stopped recording.
     */
    private void updateStats_MergeRec() {
        if (this.mergeRecInf != null) {
            LogUtils.log("bMergeRecOn && bMergeRecStart=[" + this.bMergeRecOn + " " + this.bMergeRecStart + "],mergeRecInf--->" + this.mergeRecInf.toString());
            if (this.mergeRecInf.getOffset() > 0) {
                if (!this.bMergeRecOn && this.bMergeRecStart) {
                    this.bMergeRecOn = true;
                    this.oprIvRec.setSelected(true);
                    this.oprIvRecC.setSelected(true);
                }
                if (this.bMergeRecOn && !this.bMergeRecStart) {
                    this.bMergeRecOn = false;
                    this.oprIvRec.setSelected(false);
                    this.oprIvRecC.setSelected(false);
                    this.llInf.setVisibility(8);
                    saveDwnVidPic22DB(this.mergeRecInf.getFilename());
                }
            } else if (this.bMergeRecOn && !this.bMergeRecStart) {
                this.bMergeRecOn = false;
                this.oprIvRec.setSelected(false);
                this.oprIvRecC.setSelected(false);
                this.llInf.setVisibility(8);
                saveDwnVidPic22DB(this.mergeRecInf.getFilename());
            }
        }
    }

    /**
     * MJPEG recording: any offset of 0 or more means recording, so the first report after a start
     * shows the red "Rec" count and later ones update it. A negative offset after a stop ends it:
     * clears the UI, records the file and plays the ding.
     */
    private void updateStats_MjpgRec() {
        if (this.mergeRecInf != null) {
            LogUtils.log("bMergeRecOn && bMergeRecStart=[" + this.bVideoTake + " " + this.bMjRecOn + "],mergeRecInf--->" + this.mergeRecInf.toString());
            if (this.mergeRecInf.getOffset() >= 0) {
                if (!this.bMjRecOn && this.bVideoTake) {
                    this.bMjRecOn = true;
                    this.oprIvRec.setSelected(true);
                    this.oprIvRecC.setSelected(true);
                    this.llInf.setVisibility(0);
                    this.tvRec.setTextColor(getResources().getColor(R.color.red));
                    this.tvRec.setText("Rec " + this.mergeRecInf.getOffset());
                    this.llInf.bringToFront();
                }
                if (this.bMjRecOn && !this.bVideoTake) {
                    this.bMjRecOn = false;
                    this.oprIvRec.setSelected(false);
                    this.oprIvRecC.setSelected(false);
                }
                if (this.bMjRecOn && this.bVideoTake) {
                    this.tvRec.setTextColor(getResources().getColor(R.color.red));
                    this.tvRec.setText("Rec " + this.mergeRecInf.getOffset());
                }
            } else if (!this.bVideoTake) {
                this.bMjRecOn = false;
                this.oprIvRec.setSelected(false);
                this.oprIvRecC.setSelected(false);
                this.tvRec.setText("");
                this.llInf.setVisibility(8);
                this.mNewDataNmb++;
                saveDwnVidPic22DB(this.mergeRecInf.getFilename());
                playCameraSound(R.raw.ding);
            }
        }
    }

    /**
     * While the OSD button is selected, draws the frame time with byte and frame rates on the UI
     * thread; with bLiving false it posts an empty runnable.
     */
    private void updateUI_LiveStatus0(boolean bLiving) {
        if (bLiving) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (LiveSingleMjAty.this.oprIvOsd.isSelected()) {
                        if (LiveSingleMjAty.this.tvLocalOsd.getVisibility() != 0) {
                            LiveSingleMjAty.this.tvLocalOsd.setVisibility(0);
                            LiveSingleMjAty.this.tvLocalOsd.bringToFront();
                        }
                        if (LiveSingleMjAty.this.mDevice.getTimeZone() == 0) {
                            LiveSingleMjAty.this.mDevice.setTimeZone(-28800);
                        }
                        // Frame time in seconds plus the zone offset in seconds, times 1000 for
                        // the formatter; the zone was defaulted above if still 0.
                        long times = (LiveSingleMjAty.this.videoDataTime + LiveSingleMjAty.this.mDevice.getTimeZone()) * 1000L;
                        LiveSingleMjAty.this.tvLocalOsd.setVisibility(0);
                        LiveSingleMjAty.this.tvLocalOsd.bringToFront();
                        if (LiveSingleMjAty.this.mTimeZone == null || LiveSingleMjAty.this.mTimeZone.getCity() == null || LiveSingleMjAty.this.mTimeZone.getTz() == 0) {
                            LiveSingleMjAty.this.mTimeZone = new EdwinTimeZone(LiveSingleMjAty.this.mDevice.getTimeZone());
                        }
                        String osdTime = DateTimeUtil.getTimeHms(times);
                        LiveSingleMjAty.this.mFps = LiveSingleMjAty.this.mFps + 1;
                        LiveSingleMjAty.this.mBps = LiveSingleMjAty.this.mBps + LiveSingleMjAty.this.videoDataLen;
                        LiveSingleMjAty.this.mTNow = SystemClock.elapsedRealtime();
                        // Once more than 1000 ms have passed, the window's totals become the shown
                        // values and the counters restart.
                        if (LiveSingleMjAty.this.mTNow - LiveSingleMjAty.this.mTPres > 1000) {
                            LiveSingleMjAty.this.oFps = LiveSingleMjAty.this.mFps;
                            LiveSingleMjAty.this.oBps = LiveSingleMjAty.this.mBps;
                            LiveSingleMjAty.this.mBps = 0;
                            LiveSingleMjAty.this.mFps = 0;
                            LiveSingleMjAty.this.mTPres = LiveSingleMjAty.this.mTNow;
                        }
                        // For example 15 frames of 20000 bytes in one window show "Bps:300KB
                        // Fps:15".
                        LiveSingleMjAty.this.tvLocalOsd.setText(osdTime + "  Bps:" + new DecimalFormat("#.##").format(((double) LiveSingleMjAty.this.oBps) / 1000.0d) + "KB  Fps:" + LiveSingleMjAty.this.oFps + ",mode=" + LiveSingleMjAty.this.mDevice.getMode());
                        LiveSingleMjAty.this.ivSSpk.bringToFront();
                        LiveSingleMjAty.this.ivSZoom.bringToFront();
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /**
     * Runs on the main looper for each MJPEG frame: first-frame setup, photo trigger, and resetRes
     * when the view's bitmap width changes. It releases the hand-off flag last.
     */
    private void liveMjpgShow() {
        if (this.bFirstShow) {
            onFirstVidData(this.mVidType, this.videoData, this.videoDataLen);
        }
        if (this.bPhotoTake) {
            LogUtils.log("takephoto");
            this.myHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
        }
        Bitmap mLBitmap = this.mjpgviewLive.getBitmap();
        if (mLBitmap != null) {
            int w = mLBitmap.getWidth();
            if (this.nVideoWidth != w) {
                this.nVideoWidth = w;
                resetRes(w);
            }
        }
        updateUI_LiveStatus0(true);
        this.bDisplayFinished = true;
    }

    /**
     * Same steps for YUV; the renderer exists by now because the first frame runs onFirstVidData,
     * whose renderInit creates it.
     */
    private void liveYuvShow() {
        if (this.bFirstShow) {
            onFirstVidData(this.mVidType, this.videoData, this.videoDataLen);
        }
        if (this.bPhotoTake) {
            LogUtils.log("takephoto");
            if (this.debugme) {
                LogUtils.log("savephoto --> width=" + this.nVideoWidth + ",height=" + this.nVideoHeight);
            }
            // RGB565 needs 2 bytes per pixel, so 1280x720 needs 1843200 bytes.
            byte[] buf = new byte[((this.nVideoWidth * this.nVideoHeight) * 2)];
            IlnkApiMgr.YUV4202RGB565(this.videoData, buf, this.nVideoWidth, this.nVideoHeight);
            ByteBuffer pixels = ByteBuffer.wrap(buf);
            this.mBitmap = Bitmap.createBitmap(this.nVideoWidth, this.nVideoHeight, Bitmap.Config.RGB_565);
            this.mBitmap.copyPixelsFromBuffer(pixels);
            if (this.mBitmap != null) {
                this.myHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
            } else {
                LogUtils.log("cannot capture photo--->");
            }
        }
        LogUtils.log("play yuv--->" + this.nVideoWidth + "*" + this.nVideoHeight);
        this.myRender.writeSample(this.videoData, this.nVideoWidth, this.nVideoHeight);
        updateUI_LiveStatus0(true);
        this.bDisplayFinished = true;
    }

    /**
     * Posts to the UI thread. Status 0 and 1 choose the text colour and any other status clears
     * the text; non-null tips show the bar with that text, and null tips hide the bar.
     */
    private void updateBottomStatus(final int status, final String tips) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (status) {
                    case 0:
                        LiveSingleMjAty.this.tvStatusTips.setTextColor(LiveSingleMjAty.this.getResources().getColor(R.color.text_black_light));
                        break;
                    case 1:
                        LiveSingleMjAty.this.tvStatusTips.setTextColor(LiveSingleMjAty.this.getResources().getColor(R.color.red));
                        break;
                    default:
                        LiveSingleMjAty.this.tvStatusTips.setText("");
                        break;
                }
                if (tips != null) {
                    LiveSingleMjAty.this.llBottom.setVisibility(0);
                    LiveSingleMjAty.this.llBottom.bringToFront();
                    LiveSingleMjAty.this.tvStatusTips.setText(tips);
                    LiveSingleMjAty.this.tvStatusTips.setTextColor(LiveSingleMjAty.this.getResources().getColor(R.color.text_black_light));
                    LogUtils.log(tips);
                    return;
                }
                LiveSingleMjAty.this.llBottom.setVisibility(8);
            }
        });
    }

    /**
     * Sends PEER_VIDEO_CTRL synchronously with type as the value; cancelStartStreamThread sends 0,
     * onVideoLost sends 1 or 238.
     */
    private void cmdVideoCtrl(int type, int staus) {
        IntegerBean value = new IntegerBean();
        value.setValue(type);
        IlnkApiMgr.SynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL, value);
    }

    /**
     * Clears the flag so a waiting runnable stops, waits up to 250 ms for it, drops the reference
     * and sends stream value 0. With no thread it returns before sending anything.
     */
    protected synchronized void cancelStartStreamThread() {
        this.isVideoStarted = false;
        if (this.mStartStreamThread == null) {
            return;
        }
        if (this.mStartStreamThread.isAlive()) {
            try {
                this.startStreamRunFlag = false;
                this.mStartStreamThread.join(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.startStreamRunFlag = false;
        this.mStartStreamThread = null;
        cmdVideoCtrl(0, 0);
    }

    /**
     * Cancels any previous start first, so each start sends value 0 before the new stream request.
     */
    protected void executeStartStreamThread() {
        cancelStartStreamThread();
        this.startStreamRunFlag = true;
        this.mStartStreamThread = new Thread(this.mStartStreamRunnable);
        this.mStartStreamThread.start();
    }

    /**
     * Returns the existing thread or builds a new one. Nulling the field on stop matters: a
     * finished Thread cannot be started again, so the next start builds a fresh one.
     */
    protected Thread getVideoMonitorThread() {
        Thread runnable;
        if (this.videoMonitorThread == null) {
            runnable = new Thread() {
                public void run() {
                    int time = 0;
                    LiveSingleMjAty.this.recvDataTime = SystemClock.elapsedRealtime();
                    while (LiveSingleMjAty.this.threadVideoRunFlag) {
                        try {
                            for (int i = 0; i < 10; i++) {
                                sleep(100);
                                if (!LiveSingleMjAty.this.threadVideoRunFlag) {
                                    return;
                                }
                                time++;
                            }
                            // time reaches 10 after the first second and 20 after the second, so
                            // this block runs every other pass, about every two seconds.
                            if (time > 10) {
                                if (LiveSingleMjAty.this.bStatusNormal) {
                                    if (SystemClock.elapsedRealtime() - LiveSingleMjAty.this.statusNormalTime > 10000) {
                                        LiveSingleMjAty.this.onP2PUserAuthencaed();
                                        LiveSingleMjAty.this.statusNormalTime = SystemClock.elapsedRealtime();
                                    }
                                } else {
                                    LiveSingleMjAty.this.statusNormalTime = SystemClock.elapsedRealtime();
                                }
                                if (LiveSingleMjAty.this.mLapsed != null && LiveSingleMjAty.this.mLapsed.getType() == 1) {
                                    LiveSingleMjAty.this.updateTimedPointer();
                                }
                                time = 0;
                            }
                            // Checked every second: over 3 s without a frame calls onVideoLost,
                            // and over 15 s also calls onNeedReStart, which resets the clock.
                            long period = SystemClock.elapsedRealtime() - LiveSingleMjAty.this.recvDataTime;
                            if (period > 3000) {
                                LiveSingleMjAty.this.onVideoLost();
                                LogUtils.log("lost video, restart stream time " + period);
                                if (period > 15000) {
                                    LiveSingleMjAty.this.onNeedReStart();
                                }
                            }
                        } catch (Exception e) {
                            // keep monitoring while the run flag is set
                        }
                    }
                }
            };
        } else {
            runnable = this.videoMonitorThread;
        }
        return runnable;
    }

    /**
     * Starts the thread only if it is not already running.
     */
    protected void startVideoMonitorThread() {
        this.threadVideoRunFlag = true;
        this.videoMonitorThread = getVideoMonitorThread();
        if (!this.videoMonitorThread.isAlive()) {
            this.videoMonitorThread.start();
        }
    }

    /**
     * Waits at most 150 ms for the thread to see the cleared flag, then drops the reference either
     * way.
     */
    protected void stopVideoMonitorThread() {
        LogUtils.log("BBBBBBB--BBBBBBBB");
        if (this.videoMonitorThread == null) {
            return;
        }
        if (this.videoMonitorThread.isAlive()) {
            try {
                this.threadVideoRunFlag = false;
                this.videoMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.videoMonitorThread = null;
    }

    void updateTimedPointer() {
    }

    /**
     * Maps the pressed button to a direction (down 0, up 1, right 2, left 3), sends it once and
     * highlights the button; a press while another is held does nothing.
     */
    private void touchDirDow(int viewId) {
        if (!this.bPtzDirDown) {
            this.bPtzDirDown = true;
            switch (viewId) {
                case R.id.dockoprc_ptz_down:
                    this.ivPtzDirDown.setSelected(true);
                    this.ptzDirection = 0;
                    break;
                case R.id.dockoprc_ptz_left:
                    this.ivPtzDirLeft.setSelected(true);
                    this.ptzDirection = 3;
                    break;
                case R.id.dockoprc_ptz_right:
                    this.ivPtzDirRight.setSelected(true);
                    this.ptzDirection = 2;
                    break;
                case R.id.dockoprc_ptz_up:
                    this.ivPtzDirUp.setSelected(true);
                    this.ptzDirection = 1;
                    break;
                default:
                    return;
            }
            cmdPtzSet(0, this.ptzDirection, 0);
            this.mCrntPre = -1;
        }
    }

    private void resetRes(int w) {
    }

    private void initTabSysMode() {
    }

    private void initTabData() {
    }

    /**
     * Always consumes the event. Down starts push-to-talk or a PTZ move; up ends them.
     */
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.log("direction-->" + v.getId() + "--->" + event.getAction());
        if (event.getAction() == 0) {
            switch (v.getId()) {
                case R.id.dockopr_iv_mic:
                case R.id.dockoprc_mic:
                    ctrlMic(true);
                    this.presSpkOn = this.ivSSpk.isSelected();
                    this.oprMicDownTm = SystemClock.elapsedRealtime();
                    ctrlSpeak(false);
                    this.ivSSpk.setSelected(false);
                    this.oprIvMic.setSelected(true);
                    LogUtils.log("bMicOn====" + this.bMicOn);
                    break;
                case R.id.dockoprc_ptz_down:
                case R.id.dockoprc_ptz_left:
                case R.id.dockoprc_ptz_right:
                case R.id.dockoprc_ptz_up:
                    touchDirDow(v.getId());
                    break;
            }
        } else if (event.getAction() == 1) {
            switch (v.getId()) {
                case R.id.dockopr_iv_mic:
                case R.id.dockoprc_mic:
                    long tNow = SystemClock.elapsedRealtime();
                    ctrlMic(false);
                    this.oprIvMic.setSelected(false);
                    // A press longer than 1 s, or a speaker that was on before, turns the speaker
                    // back on: a 400 ms tap with the speaker off leaves it off, a 1500 ms press
                    // turns it on.
                    if (tNow - this.oprMicDownTm > 1000 || this.presSpkOn) {
                        ctrlSpeak(true);
                        this.ivSSpk.setSelected(true);
                    }
                    break;
                default:
                    // Any other view's release ends a held PTZ move with param 12 and clears all
                    // four highlights.
                    if (this.bPtzDirDown) {
                        this.bPtzDirDown = false;
                        this.ivPtzDirUp.setSelected(false);
                        this.ivPtzDirDown.setSelected(false);
                        this.ivPtzDirLeft.setSelected(false);
                        this.ivPtzDirRight.setSelected(false);
                        this.ptzDirection = 12;
                        cmdPtzSet(0, this.ptzDirection, 0);
                        break;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Records down and up positions and their distances, and only logs them.
     */
    private void touchScalRc(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                if (this.debugme) {
                    LogUtils.log("downX=" + this.downX + ",downY=" + this.downY);
                    return;
                }
                return;
            case 1:
                this.upX = event.getX();
                this.upY = event.getY();
                float xDistance = Math.abs(this.upX - this.downX);
                float yDistance = Math.abs(this.upY - this.downY);
                if (this.debugme) {
                    LogUtils.log("upX=" + this.upX + ",upY=" + this.upY + "downX=" + this.downX + ",downY=" + this.downY + ",x=" + xDistance + ",y=" + yDistance);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Relays out without fitting the video ratio; the next frame or ratio callback fits it again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeFrame(false);
    }

    private void initDataView() {
    }

    private void chkSpldir() {
    }

    /**
     * Asks for lapsed settings with custom command 20580; the reply is a 20836 pass-through.
     */
    private void cmdLapsedSettingGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20580, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
        } else {
            IlnkApiMgr.CustCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), custCmdData);
        }
    }

    /**
     * Asks for the schedule with custom command 20588 when online; the reply is a 20844
     * pass-through.
     */
    private void cmdSchExtGet() {
        if (this.isOnline && this.mDevice != null) {
            byte[] custCmdData = CmdPack.PackCustCmd(20588, null);
            if (custCmdData == null) {
                LogUtils.log("error-->custCmdData packed is null!");
            } else {
                IlnkApiMgr.CustCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), custCmdData);
            }
        }
    }

    /**
     * Sends 1 or 0 as the local audio status; ctrlSpeak and ctrlMic send it after every change.
     */
    protected void cmdAudioCapacityOnoff(boolean bOneOff) {
        IntegerBean intBean = new IntegerBean();
        if (bOneOff) {
            intBean.setValue(1);
        } else {
            intBean.setValue(0);
        }
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, intBean);
    }

    private void initDock() {
    }

    /**
     * Handles the first back press (key code 4, no repeat): in full screen it returns to portrait;
     * otherwise it opens the main tab and finishes unless already finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.bFullScreen) {
            this.bFullScreen = false;
            setRequestedOrientation(1);
            return true;
        } else if (isFinishing()) {
            return true;
        } else {
            toTabMainAty();
            finish();
            return true;
        }
    }

    /**
     * Starts the main tab with a fixed flag set.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        Intent intent = new Intent(this, TabMainActivity.class);
        intent.setFlags(872415232);
        startActivity(intent);
    }

    /**
     * Synchronized with stopRingAndVibrator. Starts vibration at once when enabled in settings,
     * then loads and plays the ring tone on a new thread; a second call while one is starting only
     * logs.
     */
    private synchronized void startRingAndVibrator() {
        LogUtils.log("<-------------------------0");
        if (this.isRingStarting) {
            LogUtils.log("<-------------------------0 on start ring");
        } else {
            this.vibrateEnable = DataLogic.isVibrateEnable();
            this.mVibrator = (Vibrator) getSystemService("vibrator");
            this.isRingStarting = true;
            if (this.vibrateEnable) {
                // No initial delay, then 1000 ms on and 1000 ms off, repeating from index 1 until
                // cancelled.
                this.mVibrator.vibrate(new long[]{0, 1000, 1000}, 1);
            }
            LogUtils.log("<-------------------------1");
            new Thread(new Runnable() {
                public void run() {
                    if (LiveSingleMjAty.this.mSoundPool == null) {
                        LogUtils.log("<-------------------------101");
                        try {
                            // Waits 500 ms before creating the single-stream SoundPool; API 21 and
                            // above use the builder.
                            LiveSingleMjAty.this.sleep(500);
                            if (Build.VERSION.SDK_INT >= 21) {
                                SoundPool.Builder builder = new SoundPool.Builder();
                                builder.setMaxStreams(1);
                                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                                attrBuilder.setLegacyStreamType(2);
                                builder.setAudioAttributes(attrBuilder.build());
                                LiveSingleMjAty.this.mSoundPool = builder.build();
                                LogUtils.log("<-------------------------102");
                            } else {
                                LiveSingleMjAty.this.mSoundPool = new SoundPool(1, 2, 50);
                                LogUtils.log("<-------------------------103");
                            }
                            // load is asynchronous; playRing only registers a listener that plays
                            // once loading completes.
                            LiveSingleMjAty.this.sourceId = LiveSingleMjAty.this.mSoundPool.load(LiveSingleMjAty.this.getActivity(), R.raw.ring_call_default, 0);
                            LiveSingleMjAty.this.playRing(LiveSingleMjAty.this.sourceId);
                        } catch (Exception e) {
                            LogUtils.log("cannot handle incoming call" + e);
                        }
                    } else {
                        LogUtils.log("already ringing");
                    }
                    LogUtils.log("<-------------------------103");
                    // isRinging is set after the listener is registered; the listener plays only
                    // if it is true when loading finishes.
                    LiveSingleMjAty.this.isRinging = true;
                    LiveSingleMjAty.this.isRingStarting = false;
                    LogUtils.log("<-------------------------103");
                }
            }).start();
            LogUtils.log("<-------------------------2");
        }
    }

    /**
     * Releases the pool and the vibrator and resets both ring flags, so a later start begins from
     * scratch.
     */
    private synchronized void stopRingAndVibrator() {
        if (this.mSoundPool != null) {
            LogUtils.log("sourceId=" + this.sourceId + "---------------->11");
            this.mSoundPool.stop(this.sourceId);
            if (this.playStreamId != -1) {
                LogUtils.log("---------------->111");
                this.mSoundPool.stop(this.playStreamId);
                LogUtils.log("---------------->12");
            }
            this.mSoundPool.release();
            LogUtils.log("---------------->13");
            this.mSoundPool = null;
            LogUtils.log("---------------->14");
        }
        LogUtils.log("---------------->141");
        if (this.mVibrator != null) {
            LogUtils.log("---------------->15");
            this.mVibrator.cancel();
            this.mVibrator = null;
        }
        LogUtils.log("---------------->16");
        this.isRinging = false;
        this.isRingStarting = false;
    }

    /**
     * A sourceId of -1 plays nothing.
     */
    private void playRing(final int sourceId) {
        if (sourceId == -1) {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + this.playStreamId);
            return;
        }
        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + this.playStreamId);
        try {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + this.playStreamId);
            this.mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (soundPool == null || !LiveSingleMjAty.this.isRinging) {
                        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + LiveSingleMjAty.this.playStreamId);
                        return;
                    }
                    // Loop count -1 repeats the ring until stopped; playStreamId lets
                    // stopRingAndVibrator stop it.
                    LiveSingleMjAty.this.playStreamId = soundPool.play(sourceId, 2.0f, 2.0f, 0, -1, 1.0f);
                    LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + LiveSingleMjAty.this.playStreamId);
                }
            });
        } catch (Exception e) {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + this.playStreamId + ",ex=" + e.getMessage());
        }
        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + this.playStreamId);
    }

    /**
     * Ends an unanswered or declined call: releases the wake lock, stops ringing and the timer,
     * clears call flags and finishes the activity.
     */
    private void callReject() {
        LogUtils.log("---------------->1");
        safelyReleaseWakelock();
        LogUtils.log("---------------->2");
        stopRingAndVibrator();
        LogUtils.log("---------------->3");
        stopConnectTimeThread();
        SystemValue.callingSet(false);
        SystemValue.ISPLAY = 0;
        LogUtils.log("---------------->4");
        if (!isFinishing()) {
            LogUtils.log("---------------->5");
            finish();
        }
        LogUtils.log("---------------->6");
    }

    /**
     * Marks the call accepted, so the timer no longer rejects it, asks for video and audio
     * parameters, stops ringing, hides the call view and turns the speaker on.
     */
    private void callAccept() {
        this.mDevice.setAutoConn(5);
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_GET, null);
        IlnkApiMgr.AsynCmdSend(this.mDevice.getDevId(), this.mDevice.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_AUDIO_PARAM_GET, null);
        this.isCallAccept = true;
        stopRingAndVibrator();
        this.callView.setVisibility(8);
        this.ivSSpk.setSelected(true);
        ctrlSpeak(true);
    }

    /**
     * Release failures are printed and ignored; the field is cleared only after a successful
     * release.
     */
    private void safelyReleaseWakelock() {
        try {
            if (this.mWakelock != null) {
                this.mWakelock.release();
                this.mWakelock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the counting thread, or returns the existing one; the counter rises about once a
     * second and each tick is posted unless paused.
     */
    protected Thread getConnectTimeThread() {
        Thread runnable;
        if (this.timeConnectThread == null) {
            runnable = new Thread() {
                public void run() {
                    while (LiveSingleMjAty.this.threadConnectRunFlag) {
                        try {
                            for (int i = 0; i < 10; i++) {
                                Thread.sleep(100);
                                // Breaking out early still runs the increment below once; the
                                // outer loop then ends.
                                if (!LiveSingleMjAty.this.threadConnectRunFlag) {
                                    break;
                                }
                            }
                            LiveSingleMjAty liveSingleMjAty = LiveSingleMjAty.this;
                            liveSingleMjAty.timeConnectSec = liveSingleMjAty.timeConnectSec + 1;
                            if (!LiveSingleMjAty.this.threadPauseFlag) {
                                Message msgConnectTm = new Message();
                                msgConnectTm.what = LiveSingleMjAty.CONNECT_TIME_UPDATE;
                                LiveSingleMjAty.this.myHandler.sendMessage(msgConnectTm);
                            }
                        } catch (Exception e) {
                            // keep counting while the run flag is set
                        }
                    }
                }
            };
        } else {
            runnable = this.timeConnectThread;
        }
        return runnable;
    }

    /**
     * Starts the thread only if it is not already running.
     */
    protected void startConnectTimeThread() {
        this.threadConnectRunFlag = true;
        this.timeConnectThread = getConnectTimeThread();
        if (!this.timeConnectThread.isAlive()) {
            this.timeConnectThread.start();
        }
    }

    /**
     * Waits up to 150 ms, resets the count and removes queued ticks, so a tick left in the queue
     * cannot call onConnectTimeChanged after the stop.
     */
    protected void stopConnectTimeThread() {
        if (this.timeConnectThread == null) {
            return;
        }
        if (this.timeConnectThread.isAlive()) {
            try {
                this.threadConnectRunFlag = false;
                this.timeConnectThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.timeConnectThread = null;
        this.timeConnectSec = 0;
        this.myHandler.removeMessages(CONNECT_TIME_UPDATE);
    }

    /**
     * Rejects only an incoming call that is still unanswered once the count reaches the limit, so
     * with the default 15 the call ends on the 15th tick.
     */
    protected void onConnectTimeChanged(String connectTimeStr, long pConnectTimeSec) {
        if (!this.isMonitor && pConnectTimeSec >= ((long) this.maxCallWaitTime) && !this.isCallAccept) {
            callReject();
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives "01:02:05". Hours are not
     * wrapped, so 90000 gives "25:00:00".
     */
    public static String getFormatTime(long secondTime) {
        long hour = secondTime / 3600;
        long minute = (secondTime % 3600) / 60;
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hour), Long.valueOf(minute), Long.valueOf(secondTime % 60)});
    }

    /**
     * Recomputes the code from the two buttons (horizontal adds 2, vertical adds 1), applies it to
     * the MJPEG view and saves it on the device through the friends manager.
     */
    protected void updateRotate() {
        if (this.debugme) {
            LogUtils.log(" updateRotate--------------> status: " + this.rotateValue);
        }
        this.rotateValue = (this.oprIvRh.isSelected() ? 2 : 0) + (this.oprIvRv.isSelected() ? 1 : 0);
        this.mjpgviewLive.setRotate(this.rotateValue);
        this.mDevice.setImgRotate(this.rotateValue);
        IlnkService.gFriendsMgr.gDevListUpdateOne(this.mDevice);
    }

    protected int getLayoutId() {
        return R.layout.aty_live_single;
    }

    private void stopAudOutTh() {
        if (this.animaition != null && this.animaition.isRunning()) {
            this.animaition.stop();
            this.oprIvMicFlash.setBackgroundResource(R.mipmap.video_icon_move);
        }
    }

    /**
     * Runs the mic flash animation in a loop until stopAudOutTh.
     */
    private void startAudOutTh() {
        this.oprIvMicFlash.setBackgroundResource(R.drawable.anim_aud_out);
        this.animaition = (AnimationDrawable) this.oprIvMicFlash.getBackground();
        this.animaition.setOneShot(false);
        this.animaition.start();
    }

    /**
     * Updates the LED button only when an indicator value has arrived and the API level is above
     * 19; a value above 0 selects it.
     */
    private void updateDevIndicator() {
        if (this.mIndicator != null && Build.VERSION.SDK_INT > 19) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (LiveSingleMjAty.this.mIndicator.getValue() > 0) {
                        LiveSingleMjAty.this.oprIvLedStatus.setSelected(true);
                    } else {
                        LiveSingleMjAty.this.oprIvLedStatus.setSelected(false);
                    }
                }
            });
        }
    }

    public void onTableClick(ViewItem vItem) {
    }
}
