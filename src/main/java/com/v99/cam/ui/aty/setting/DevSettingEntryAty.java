/*
 * Runs the settings entry screen for one device: a header with id, name, connection figure,
 * firmware, battery and Wi-Fi icons, a shareable QR code, a table of setting rows, a feed ad list
 * and a bottom status bar. The P2P callback object stores each reply for this device in a field
 * and posts a message code to mHandler, which runs on the main looper and refreshes the views or
 * sends the operation policy back. onResume and onP2PStatusChanged send the status, Wi-Fi and
 * policy queries while the device is online, and every table row opens its sub-screen only when
 * the looked-up device is online. The QR image is built on a worker thread that starts from the
 * REFRESH_QRCODE message and reports back with SHOW_QRCODE_BITMAP. Bottom bar text clears itself
 * after 3 seconds through a Timer that posts MSG_STATUSBAR_CLEAR.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.AppDevice;
import com.nicky.framework.utils.ClickUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.ui.aty.FileTransProgAty;
import com.v99.cam.ui.aty.DevUpgradAty;
import com.v99.cam.ui.aty.SetWifiAty;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;
import com.v99.cam.utils.MessageUtils;
import com.v99.cam.utils.SnackbarUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 进入设备设置界面
 */
public class DevSettingEntryAty extends BaseP2PAty implements UITableView.TableClickListener {

    //标题栏
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * P2P parameters from the last CB_P2pParam reply for this device. The field stays null until
     * that reply arrives, and ToSetP2P passes it on unchanged.
     */
    private P2pParamBean p2pCfg;
    //广告模块
    public static final int AD_COUNT = 1;
    public static final int ITEMS_COUNT = 0;
    public static int FIRST_AD_POSITION;
    public static int ITEMS_PER_AD = 5;
    /**
     * Feed ad list. Each loaded ad is inserted at position 0, and the scroll listener set in
     * initViewsAndEvents asks for another ad when the list has been scrolled to its bottom.
     */
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    /**
     * Created in initData before the ad manager exists, because onAdLoaded reads it.
     */
    private CustomAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    // 是否正在加载广告
    private boolean mIsLoading = true;
    @BindView(R.id.ly_all)
    View lyAll;

    /**
     * Hands the whole-screen layout to the base class as its target view.
     */
    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Backing list given to CustomAdapter. It starts empty and nothing in this class adds to it.
     */
    private List<NormalItem> mNormalDataList = new ArrayList<>();
    /**
     * Every ad view delivered to onAdLoaded is appended here in arrival order. Its size is only
     * logged.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    /**
     * Created once in initNativeExpressAD. The scroll listener calls loadAd on it again, so
     * initData must have run before any scroll can reach the bottom.
     */
    private UNADFeedAd mADManager;

    //基本信息
    @BindView(R.id.tv_p2pid)
    TextView tvDevID;
    @BindView(R.id.tv_sessionnmb)
    TextView tvSessionNmb;
    @BindView(R.id.iv_batlevel)
    ImageView ivBatLevel;
    @BindView(R.id.iv_wifisignal)
    ImageView ivWifiSignal;
    @BindView(R.id.tv_devname)
    TextView tvDevName;
    @BindView(R.id.tv_devver)
    TextView tvDevVersion;

    @BindView(R.id.tb_01)
    UITableView tbSys;

    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;
    @BindView(R.id.ly_set_bg)
    RelativeLayout lySetBg;
    @BindView(R.id.iv_typeimg)
    ImageView ivQrCode;
    private Bitmap qrBitmap;

    /**
     * Device record looked up once in initViewsAndEvents. Its online flag gates every action in
     * onTableClick, separately from mDevice, which onP2PStatusChanged replaces.
     */
    private IlnkDevice dev = null;
    /**
     * Handler on the main looper, created in initHandle. It must exist before refreshQrcode posts
     * to it and before any callback or timer fires.
     */
    private Handler mHandler;
    /**
     * Last operation policy received from CB_SysOprPolicy. It is null until then, and while it is
     * null the motion detection row shows a load-failed snackbar instead of opening.
     */
    private SysOprBean mSysOprBean;
    /**
     * Last Wi-Fi settings reply. A mode of 2 makes updateSysOpr take the AP branch, and the bean
     * is passed to the Wi-Fi screen when it is present.
     */
    private WifiSettingBean mWifiSettingBean;
    /**
     * Last status reply, stored by CB_DevStatus before it posts 4360. updateDevStatus and
     * getSdUsedPercent read it.
     */
    private DevStatusBean mDevStatus;

    /**
     * Table rows built in InitTabSysSetting. onP2PStatusChanged enables or disables their
     * backgrounds, so the rows must be created before that method first runs.
     */
    private CustomTableItem itemDevAccess;
    private CustomTableItem itemMdSet;
    private CustomTableItem itemPtz;
    private CustomTableItem itemRecovery;
    private CustomTableItem itemSD;
    private CustomTableItem itemUpgrade;
    private CustomTableItem itemWifi;


    //消息ID
    private static final int SHOW_QRCODE_BITMAP = 12;
    /**
     * Codes handled by mHandler. The raw 4099, 4355 and 4360 cases in handleMessage share the same
     * what values, so any new code must not collide with them.
     */
    private static final int REFRESH_QRCODE = 11;
    private static final int MSG_UPDATE_WIFI = 10001;
    private static final int MSG_UPDATE_OPR = 10002;
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_CONN_TIMEOUT = 10004;
    /**
     * Posted by StatusBarTimerTask 3000 ms after status text is shown, and handled by clearing the
     * bar's text.
     */
    private static final int MSG_STATUSBAR_CLEAR = 101019;
    private static final int MSG_P2P_PARAM = 111002;   //设备P2P参数
    private static final int MSG_REFRESH_ALAR_MD = 110002;//报警提醒
    private static final int MSG_DEV_INDICATOR = 123412;  //指示灯


    private static final int REQUEST_CODE_TIMEZONE = 23;

    //无线设置传回信息
    private static final int REQUEST_CODE_WIFI = 24;

    //设置页面传回信息
    private static final int REQUEST_CODE_SW = 24;
    /**
     * Request code used when opening the alarm setting screen. onActivityResult only forwards to
     * super.
     */
    private static final int REQUEST_CODE_PUSH = 30;
    /**
     * View ids for the table rows and for the delete menu action. onTableClick and devSysCtrl
     * switch on these values.
     */
    private static final int ID_RECOVERY = 1112;
    private static final int ID_SD = 8005;
    private static final int ID_WIFI = 8006;
    private static final int ID_INFO = 8009;
    private static final int ID_DELETE = 4447;
    private static final int ID_MDSET = 8017;
    private static final int ID_UPGRADE = 8018;

    /**
     * Replaced by each successfully parsed notification in CB_DevPassThrough, then read on the
     * main thread by p2pNotifyPrc. It starts as an empty bean.
     */
    NotifyBean mP2pNotify = new NotifyBean();

    /**
     * Alarm language choices. Values 0 and 1 match the language that MSG_UPDATE_OPR writes into
     * the policy.
     */
    private List<EdwinItem> langList = new ArrayList<>();
    private List<EdwinItem> sensList = new ArrayList<>();

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_setting);
    }

    /**
     * Rebuilds the sensitivity choices: value 0 is off, and values 1 to 3 are high, medium and
     * low. Clearing first keeps repeated calls from adding the entries twice.
     */
    private void initSensLst() {
        sensList.clear();
        sensList.add(new EdwinItem(getString(R.string.str_switch_off), 0));
        sensList.add(new EdwinItem(getString(R.string.str_level_high_s), 1));
        sensList.add(new EdwinItem(getString(R.string.str_level_medium_s), 2));
        sensList.add(new EdwinItem(getString(R.string.str_level_low_s), 3));
    }

    /**
     * Order matters here. The table rows must exist before onP2PStatusChanged toggles them, and
     * initHandle must run before refreshQrcode posts its payload.
     */
    @Override
    protected void initViewsAndEvents() {
        LogUtils.log("mCrntFriend:" + mDevice.toString());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Fetches the manager's record for this id. A null result makes every table row show the
        // offline snackbar.
        dev = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), 0);

        if (dev != null) {
            LogUtils.log("mCrntFriend:" + dev.toString());
        }

        ivQrCode.setOnClickListener(this);
        tvStatusTips.setOnClickListener(this);

        initLangList();
        initSensLst();
        InitTabSysSetting();
        initHandle();

        Log.i("IlnkService", "set2:" + mDevice.toString());
        refreshQrcode();

        // The header starts with the stored id and name. The connection and version text stay
        // blank until a status reply reaches updateDevStatus.
        tvDevID.setText(mDevice.getDevId());
        tvDevName.setText(mDevice.getDevName());
        tvSessionNmb.setText("");
        tvDevVersion.setText("");
        // When the device is online the icons are simply shown, and the queries are left to
        // onResume. Otherwise the status change path runs, which restarts the session or finishes
        // the screen if the record is gone.
        if (dev != null && dev.isOnline()) {
            ivBatLevel.setVisibility(View.VISIBLE);
            ivWifiSignal.setVisibility(View.VISIBLE);
        } else {
            onP2PStatusChanged();
        }

        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads another ad only when no load is pending, scrolling has stopped and the
                // list cannot scroll further down. Setting mIsLoading first blocks repeated
                // requests until onAdLoaded or onAdFailed clears it.
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.canScrollVertically(1)) {
                    mIsLoading = true;
                    mADManager.loadAd();
                }
            }
        });
        initData();
    }


    /**
     * The adapter must be attached before initNativeExpressAD, because the first onAdLoaded reads
     * mAdapter.
     */
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView mUNADFeedAdView) {
                // Clearing the flag lets the scroll listener request the next ad.
                mIsLoading = false;
                int totalItemCount = mAdapter.getItemCount();
                int mAdViewListSize = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + totalItemCount + "===" + mAdViewListSize);

                //标记广告位置
                mAdapter.mAdViewPositionMap.put(mUNADFeedAdView, 0);
                // Every ad goes to position 0, so the newest ad appears above the earlier ones.
                // The position map records 0 for each ad view.
                mAdapter.addADViewToPosition(0, mUNADFeedAdView);
                mAdapter.notifyItemInserted(0);
                mAdViewList.add(mUNADFeedAdView);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                // A failed load also clears the flag, so a later scroll to the bottom tries again.
                mIsLoading = false;
            }

            @Override
            public void onAdOpen(UNADFeedAdView adView) {

                //广告打开逻辑，用户自己定制

            }


            @Override
            public void onAdClose(UNADFeedAdView adView) {
                Log.e(TAG, "onAdClose");
            }


            @Override
            public void onAdClicked(UNADFeedAdView adView) {
                //广告点击

            }
        });
        mADManager.loadAd();
    }


    /**
     * Builds the share payload as fields joined by semicolons behind a leading 3. For example, id
     * ABC-1 with user u and password p gives 3;ABC-1;u;p. The string goes to mHandler as
     * REFRESH_QRCODE, whose case starts the worker thread.
     */
    private void refreshQrcode() {


        String user = mDevice.getDevId();
        String pwdStr = mDevice.getPwd();
        String devName = mDevice.getDevName();
        String svrStr = mDevice.getSvrStr();

        if ((user == null) || user.isEmpty()) {
            // Random six-digit number: Math.random()*9+1 lies in [1,10), and multiplying by 100000
            // gives 100000 to 999999. For example, 0.5 gives 5.5 × 100000 = 550000.
            int i = (int) ((Math.random() * 9 + 1) * 100000);
            // The generated id starts with XXX, the same prefix that onResume matches to open the
            // P2P setup dialog.
            user = "XXX-" + i + "-" + StringUtils.getRndStr(false, 5);
        }

        if ((devName == null) || devName.isEmpty()) {
            int i = (int) ((Math.random() * 9 + 1) * 100000);
            devName = "admin" + '@' + i;
        }

        if ((svrStr == null) || svrStr.isEmpty()) {
            svrStr = IlnkConstant.DEFAULT_P2P_SVRSTR;
        }

        String qrData;

        // The id may be the generated one. The user and password come straight from mDevice, and a
        // null value is concatenated as the text null.
        qrData = "3;" + user + ";" + mDevice.getUser() + ";" + mDevice.getPwd();

        LogUtils.log("qrData= " + qrData);
        // The handler's REFRESH_QRCODE case passes this string to startCreateBitmap.
        Message msg = mHandler.obtainMessage();
        msg.obj = qrData;
        msg.what = REFRESH_QRCODE;
        mHandler.sendMessage(msg);
    }


    /**
     * 将bitmap 转成 相应弧度的bitmap
     */
    private static Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Drawable drawable = new BitmapDrawable(bitmap);
        Canvas canvas = new Canvas(output);
        int color = 0xffff0000;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setColor(color);
        // Paints an opaque rounded rect covering the whole bitmap, with the given corner radius,
        // as the mask.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The layer is saved with the SRC_IN paint, so on restore the drawn image is composited
        // onto the mask and keeps its pixels only inside the rounded rect. The corners come out
        // transparent.
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();
        return output;
    }

    /**
     * 添加logo
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Returns null when the source is missing or zero-sized. Returns the source unchanged when
        // the logo is missing or zero-sized.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre lets the logo be drawn at its own size, centred, and still
            // end up a fifth of the QR width. For example, a 550 px QR and a 100 px logo give a
            // factor of 550/5/100 = 1.1, so the logo is drawn at 110 px.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);

            // 加了圆角
            Bitmap roundLogo = getRoundBitmap(logo, 10);
            // The logo's corners are rounded with a 10 px radius before the scale applies.
            canvas.drawBitmap(roundLogo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null rather than a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }


    /**
     * Returns null for a null or empty string and for any encoding failure. The image is square
     * and 11/20 of the screen width; for example, a 1080 px screen gives (int)(1080 × 0.55) = 594
     * px.
     */
    public static Bitmap createQRImage(Context context, String url, Bitmap logoBitmap) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }

            // 二维码图片较大时，生成图片、保存文件的时间可能较长，因此需要放入子线程
            float scale = (float) 11 / (float) 20;
            int mWidth = (int) (AppDevice.getScreenWidth() * scale);
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode. Level H is ZXing's highest error correction, which
            // leaves room for an overlaid logo. The margin of 3 is counted in modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 3); //default is 4

            // 生成二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // ZXing scales the matrix to the requested size, so its x and y run from 0 to
            // mWidth-1, the same range as the pixel loop below.
            BitMatrix matrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, mWidth, mWidth, hints);
            // 二维码转为一维像素数组，也就是一直横着排了
            int[] pixels = new int[mWidth * mWidth];
            // Row-major fill: module (x, y) goes to index y*mWidth + x. Set modules become opaque
            // black and the others opaque white.
            for (int y = 0; y < mWidth; y++) {
                for (int x = 0; x < mWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * mWidth + x] = 0xff000000;
                    } else {
                        pixels[y * mWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(mWidth, mWidth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mWidth);

            // The logo is optional; this screen always passes null, so no logo is added.
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * At most one generation thread is tracked at a time. startCreateBitmap drops the previous one
     * before starting another.
     */
    private Thread createBitmapThread = null;

    /**
     * stopCreateBitmap clears the field, so each call starts a new thread. The anonymous Runnable
     * receives the payload through init, so its data field is set before start runs it.
     */
    private void startCreateBitmap(String data) {

        stopCreateBitmap();
        if (createBitmapThread == null) {
            createBitmapThread = new Thread(new Runnable() {
                private String data;


                @Override
                public void run() {
                    // Runs off the main thread. It builds the image, saves it as drcode_id.jpg
                    // (the name devShare looks for), then posts SHOW_QRCODE_BITMAP so the view is
                    // updated on the main looper. qrBitmap is the field that hands the image over.
                    try {
                        qrBitmap = createQRImage(DevSettingEntryAty.this, data, null);
                        ImageUtil.saveBitmapFile(getApplicationContext(), qrBitmap, "drcode_id.jpg");
                        mHandler.sendEmptyMessage(SHOW_QRCODE_BITMAP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public Runnable init(String strIn) {
                    data = strIn;
                    return this;
                }
            }.init(data));
            createBitmapThread.start();
        }
    }

    /**
     * Forgets the current thread, interrupting it first if it is still running.
     */
    private void stopCreateBitmap() {
        if (createBitmapThread == null) {
            return;
        }
        if (createBitmapThread.isAlive()) {
            try {
                createBitmapThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        createBitmapThread = null;
    }

    void initHandle() {
        // Bound to the main looper, so every case may touch views. Callbacks and the timer reach
        // the UI only through this handler or runOnUiThread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Wi-Fi reply. updateSysOpr needs both the Wi-Fi and the policy beans, so it
                    // returns early until the other one has also arrived.
                    case MSG_UPDATE_WIFI: {
                        if (mWifiSettingBean != null) {
                            updateSysOpr();
                        }
                    }
                    break;
                    case MSG_UPDATE_OPR: {
                        // Each policy reply is echoed back to the device, with its language set to
                        // 0 (Chinese, as initLangList and showOthOprItem read it) when the UI locale
                        // contains "zh" and 1 (English) otherwise.
                        updateSysOpr();

                        // Language code such as zh or en, taken from the current configuration
                        // locale.
                        String language = getActivity().getResources().getConfiguration().locale.getLanguage();
                        LogUtils.log("language=" + language);
                        if (language.contains("zh")) {
                            mSysOprBean.setLanguage(0);
                            LogUtils.log("oprBean=" + mSysOprBean.getLanguage());
                        } else {
                            mSysOprBean.setLanguage(1);
                        }
                        // Sends the whole policy bean back to the device with only its language
                        // changed.
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_SET, mSysOprBean);


                    }
                    break;
                    case MSG_P2P_CUSTNOTIFY: {
                        p2pNotifyPrc();
                    }
                    break;
                    // 恢复操作应答
                    case 4099:
                    // arg2 carries r3, the command result from CB_CmdAck. Only a non-zero result
                    // hides the loader and reports the failure. On success the load dialog stays
                    // until its timeout in executeRebootReset closes the screen.
                    case 4355: {
                        if (msg.arg2 != 0) {
                            getContextDelegate().hideLoadDialog();
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                    }
                    break;
                    case MSG_CONN_TIMEOUT: {
                        getContextDelegate().hideLoadDialog();
                    }
                    break;
                    // 设备状态应答
                    case 4360: {
                        // Posted by CB_DevStatus after it stores mDevStatus, so updateDevStatus
                        // sees the new reply.
                        getContextDelegate().hideLoadDialog();
                        updateDevStatus();
                    }
                    break;
                    case MSG_STATUSBAR_CLEAR: {
                        // The -1 type empties the text and cancels the timer. Because the string
                        // is not null, the bar stays visible with empty text.
                        updateBottomStatus(-1, "");
                    }
                    break;
                    case SHOW_QRCODE_BITMAP: {
                        // If generation failed, qrBitmap is null and the image view is cleared.
                        ivQrCode.setImageBitmap(qrBitmap);
                    }
                    break;
                    case REFRESH_QRCODE: {
                        startCreateBitmap((String) msg.obj);
                    }
                    break;
                    default: {

                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_dev_setting_entry;
    }


    /**
     * Asks for the device's P2P parameters. The reply comes back through CB_P2pParam, which stores
     * it in p2pCfg.
     */
    private void p2pCfgGet() {
        LogUtils.log("to get p2pCfg");
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_P2P_GET, null);
    }

    /**
     * Runs on the main thread for MSG_P2P_CUSTNOTIFY. Only notification types 0 and 3 are acted
     * on, and both cast their payload to IntegerBean.
     */
    private void p2pNotifyPrc() {
        switch (mP2pNotify.getnType()) {
            // SD卡状态
            case 0: {
                p2pNotifySdStatus();
            }
            break;
            // SD卡录像
            case 3: {
                p2pNotifySdRecording();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Appends the bean's value to the recording text; for example, a value of 2 gives the
     * recording label followed by :2.
     */
    private void p2pNotifySdRecording() {
        IntegerBean var = (IntegerBean) mP2pNotify.getnObj();
        updateBottomStatus(0, getString(R.string.sd_status_recording) + ":" + var.getValue());
    }

    /**
     * Whether a card was last seen. Status notifications and updateDevStatus (from the total size)
     * set it, and it decides between the plug-out text and the no-card text.
     */
    private boolean isSdExist = false;

    /**
     * Maps the notified SD status to a message. A value of 4 only refreshes the status and shows
     * nothing; unlisted values show nothing. Every other listed value both toasts its text and
     * puts it in the bottom bar.
     */
    private void p2pNotifySdStatus() {

        int sdStatus = 0;
        IntegerBean var = (IntegerBean) mP2pNotify.getnObj();

        LogUtils.log("sdStatus=" + var.getValue());
        switch (var.getValue()) {
            case 4: {
                boolean wasSdExist = isSdExist;
                isSdExist = true;
                // Status is re-queried only on the first 4 after an absent state, so repeated 4s
                // do not resend the query.
                if (!wasSdExist) {
                    getDevStatus(false);
                }
                return;
            }
            case 0: {
                // A 0 after a card was present reads as removal; a 0 with no card seen reads as
                // absent.
                if (isSdExist) {
                    sdStatus = R.string.other_tfplugout;
                } else {
                    sdStatus = R.string.sd_status_unexist;
                }
                isSdExist = false;
            }
            break;
            case 7: {
                sdStatus = R.string.sd_status_recording;
            }
            break;
            case 1: {
                sdStatus = R.string.sd_status_unformat;
            }
            break;
            case 2:
            case 3:
            case 5:
            case 6: {
                sdStatus = R.string.sd_status_bad_format;
            }
            break;
            default:
                return;
        }

        getContextDelegate().showToast(getString(sdStatus));
        updateBottomStatus(0, getString(sdStatus));
    }


    /**
     * Values 0 and 1 are the ones showOthOprItem and MSG_UPDATE_OPR use for the alarm language.
     */
    private void initLangList() {
        langList.clear();
        langList.add(new EdwinItem(getString(R.string.str_chinese), 0));
        langList.add(new EdwinItem(getString(R.string.str_english), 1));
    }

    /**
     * Builds label strings for the recording, capture, push and alarm-language settings from the
     * policy flags. Values other than 0 or 1 leave a label null. When mDevice records no SD
     * capacity, the capture label becomes the no-card text and the recording label stays null.
     */
    private void showOthOprItem() {
        String rcdPicSetStr = null;
        String rcdAvSetStr = null;
        String pushStr = null;
        String alarmLangStr = null;

        if (mDevice.getSdTotal() > 0) {
            switch (mSysOprBean.getRcdAvEnable()) {
                case 0:
                    rcdAvSetStr = getString(R.string.event_recording) + ":" + getString(R.string.str_switch_off);
                    break;
                case 1:
                    rcdAvSetStr = getString(R.string.event_recording) + ":" + getString(R.string.str_switch_on);
                    break;
            }
            switch (mSysOprBean.getRcdPicEnable()) {
                case 0:
                    rcdPicSetStr = getString(R.string.event_capture) + ":" + getString(R.string.str_switch_off);
                    break;
                case 1:
                    rcdPicSetStr = getString(R.string.event_capture) + ":" + getString(R.string.str_switch_on);
                    break;
            }
        } else {
            rcdPicSetStr = getString(R.string.sd_status_unexist);
        }
        switch (mSysOprBean.getPushEnable()) {
            case 0:
                pushStr = getString(R.string.str_switch_off);
                break;
            case 1:
                pushStr = getString(R.string.str_switch_on);
                break;
        }

        switch (mSysOprBean.getLanguage()) {
            case 0:
                alarmLangStr = getString(R.string.lang_cn);
                break;
            case 1:
                alarmLangStr = getString(R.string.lang_en);

                break;
        }

    }

    /**
     * AP-mode labels. When AP sleep is disabled, the method returns after the sleep label and
     * skips the wake-up label. Otherwise both labels take on or off from the timed flags.
     */
    private void showApSwOpr() {
        String alarmSleepStr = getString(R.string.timed_sleep);

        if (0 == mSysOprBean.getApSleepEnable()) {
            alarmSleepStr += getString(R.string.str_switch_off);
            return;
        } else if (mSysOprBean.getTimedSleepEnable() > 0) {
            alarmSleepStr += (":" + getString(R.string.str_switch_on));
        } else {
            alarmSleepStr += (":" + getString(R.string.str_switch_off));
        }

        String alarmWakeupStr = getString(R.string.timed_wakeup);
        if (mSysOprBean.getTimedWakeUpEnable() > 0) {
            alarmWakeupStr += (":" + getString(R.string.str_switch_on));
        } else {
            alarmWakeupStr += (":" + getString(R.string.str_switch_off));
        }

    }

    /**
     * Station-mode labels. When bit 0 of getMcuFun is set, the battery icon is hidden and a
     * wake-up label is also built. For example, 0x0003 & 1 = 1 hides the icon, while 0x0002 & 1 =
     * 0 keeps it.
     */
    private void showStaSwOpr() {
        String alarmSleepStr = getString(R.string.timed_sleep);
        if (mSysOprBean.getTimedSleepEnable() > 0) {
            alarmSleepStr += (":" + getString(R.string.str_switch_on));
        } else {
            alarmSleepStr += (":" + getString(R.string.str_switch_off));
        }
        if ((mSysOprBean.getMcuFun() & 0x0001) == 1) {
            ivBatLevel.setVisibility(View.GONE);
            String alarmWakeupStr = getString(R.string.timed_wakeup);
            if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                alarmWakeupStr += (":" + getString(R.string.str_switch_on));
            } else {
                alarmWakeupStr += (":" + getString(R.string.str_switch_off));
            }
        }
    }

    /**
     * Needs both beans, so whichever reply arrives second triggers the refresh. Wi-Fi mode 2 takes
     * the AP branch and any other mode the station branch; both then build the shared labels.
     */
    private void updateSysOpr() {

        if (mWifiSettingBean == null) return;
        if (mSysOprBean == null) {
            return;
        }
        LogUtils.log(mWifiSettingBean.toString() + "\n" + mSysOprBean.toString());
        if (mWifiSettingBean.getMode() == 2) {
            showApSwOpr();
            showOthOprItem();
        } else {
            showStaSwOpr();
            showOthOprItem();
        }
    }

    /**
     * Shows the last status reply. The value passed to wlanSigGet is read from getSysUptime, the
     * same field CB_DevStatus stores with setWifidbm.
     */
    private void updateDevStatus() {

        if (mDevStatus == null) {
            return;
        }

        int iDevworkmode = mDevStatus.getMode();
        int wifi_quality = mDevStatus.getSysUptime();

        ivWifiSignal.setImageResource(wlanSigGet(wifi_quality));
        ivBatLevel.setVisibility(View.VISIBLE);
        // The charging flag and level choose the icon through batImgGet's thresholds.
        ivBatLevel.setImageResource(batImgGet(mDevStatus.getPowerSupply(), mDevStatus.getBatLevel()));

        // Shows the connection figure from getP2pStatus as an integer after the connection label.
        tvSessionNmb.setText(getString(R.string.str_conn) + ": " + (int) mDevStatus.getP2pStatus());
        int devVersCode = mDevStatus.getSwVer();
        tvDevVersion.setText(getString(R.string.firmware_version, IlnkUtils.getDevVersion(devVersCode)));
        // (devVersCode >> 8) & 0xff takes bits 8 to 15; for example, 0x010203 gives 0x02.
        LogUtils.log("hide tvDevVersion iMain="+((devVersCode>>8) & 0xff));

        // SD presence follows the total size. p2pNotifySdStatus later uses it to tell a removal
        // from a card that was never there.
        if (mDevStatus.getTotalSize() > 0) {
            isSdExist = true;
        } else {
            isSdExist = false;
        }
    }

    /**
     * Builds every row, then adds them in display order: Wi-Fi, access, motion detection, SD
     * (conditional), upgrade and reset. tbSys.clear makes a rebuild start empty, and commit must
     * follow the adds.
     */
    private void InitTabSysSetting() {

        final int devTypeId = AppUtils.getDevTypeByDev(mDevice);
        // Top byte of the power supply word. A value of 1 removes the SD row below; for example,
        // (0x01000064 >> 24) & 0xFF = 1.
        int iMKType = (mDevice.getPowerSupply() >> 24) & 0xFF;

        LogUtils.log("devType=" + devTypeId + ",bNoCard=" + iMKType);
        itemRecovery = new CustomTableItem(this, 0);
        itemRecovery.setName(getString(R.string.reset_factory_all));
        itemRecovery.setIconVisibility(View.GONE);

        itemWifi = new CustomTableItem(this, 0);
        itemWifi.setName(getString(R.string.title_wifi_set));
        itemWifi.setIconVisibility(View.GONE);

        itemDevAccess = new CustomTableItem(this, 0);
        itemDevAccess.setName(getString(R.string.title_access_ctrl));
        itemDevAccess.setIconVisibility(View.GONE);
        itemDevAccess.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_red));

        LogUtils.log("mDevice.getvMain()=" + mDevice.getvMain());

        itemMdSet = new CustomTableItem(this, 0);
        itemMdSet.setName(getString(R.string.str_motiondetect));
        itemMdSet.setIconVisibility(View.GONE);

        itemSD = new CustomTableItem(this, 0);
        itemSD.setName(getString(R.string.title_sd_mgr));
        itemSD.setIconVisibility(View.GONE);
        itemSD.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemUpgrade = new CustomTableItem(this, 0);
        itemUpgrade.setName(getString(R.string.title_upgrade));
        itemUpgrade.setIconVisibility(View.GONE);


        tbSys.clear();
        ViewItem item;

        item = new ViewItem(itemWifi, ID_WIFI);
        tbSys.addViewItem(item);


        item = new ViewItem(itemDevAccess, ID_INFO);
        tbSys.addViewItem(item);

        item = new ViewItem(itemMdSet, ID_MDSET);
        tbSys.addViewItem(item);

        // 部分设备类型及无卡设备不显示SD卡管理
        if ((devTypeId != 6) && (devTypeId != 1) && (devTypeId != 20) && (iMKType != 1)) {
            item = new ViewItem(itemSD, ID_SD);
            tbSys.addViewItem(item);
        }

        item = new ViewItem(itemUpgrade, ID_UPGRADE);
        tbSys.addViewItem(item);

        item = new ViewItem(itemRecovery, ID_RECOVERY);
        tbSys.addViewItem(item);

        tbSys.commit();
        // Clicks on the committed rows go to onTableClick, keyed by each ViewItem's id.
        tbSys.setTableClickListener(this);
    }

    /**
     * Opens the P2P settings screen with the device, its online flag and p2pCfg. p2pCfg is null if
     * no CB_P2pParam reply for this device has arrived.
     */
    void ToSetP2P() {
        Bundle bzl = new Bundle();
        bzl.putParcelable("key_dev_info", mDevice);
        bzl.putBoolean("key_dev_online", mDevice.isOnline());
        bzl.putParcelable("p2pcfg", p2pCfg);
        getContextDelegate().gotoActivity(SetP2pAty.class, bzl);
    }

    /**
     * Only the OK button is given a listener, and it opens the P2P settings screen through
     * ToSetP2P.
     */
    void AskP2PSet() {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setMessage(getString(R.string.title_p2p_set))
                .setTitle(getString(R.string.title_p2p_set))
                .setDetail(getString(R.string.ft_tips_p2pid_lost))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_goon))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToSetP2P();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }


    /**
     * Picks an operation code and message text for the type, then shows the confirmation dialog.
     * On OK, code 4 runs executeDelete and any other code runs executeRebootReset, which matches
     * no command for -1.
     */
    private void devSysCtrl(int type) {
        String content = "";
        final int opr;

        switch (type) {
            case ID_DELETE: {
                opr = 4;
                content = getString(R.string.tips_delete);
                // Deletion adds a warning when the phone's current SSID is a valid P2P id and the
                // device's IP address is private.
                if ((IlnkConstant.crntSSID != null) && !IlnkConstant.crntSSID.isEmpty() && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID) && (IlnkUtils.isIpPrivate(mDevice.getIpAddr()))) {
                    content += '\n' + getString(R.string.ft_tips_ap_connected_del);
                }
            }
            break;

            case ID_RECOVERY: {
                if (mDevice.isOnline()) {
                    // Code 0 maps to the recovery command in executeRebootReset.
                    opr = 0;
                    content = getString(R.string.tips_restore_factory);
                } else {
                    opr = -1;
                    getContextDelegate().showToast(R.string.pppp_status_disconnect);
                }
            }
            break;
            default: {
                opr = -1;
            }
            break;
        }

        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setMessage(content)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (opr == 4) {
                            executeDelete();
                        } else if (opr == 3) {
                            executeRebootReset(opr);
                        } else {
                            executeRebootReset(opr);
                        }
                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");

    }

    /**
     * Scans <work folder>/<id without dashes>/photo under the app's file root for the newest .jpg
     * by modification time; for example, id AB-12 gives folder AB12. It returns that path, or an
     * empty string when the folder or any jpg is missing. The one-element arrays let the anonymous
     * filter update the results.
     */
    private String getLastSnap() {
        String lastFilePath[] = {""};
        LogUtils.log("lastFilePath[0]=" + lastFilePath[0]);
        String dirName = "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/photo";
        long lastTime[] = {0};
        File picDir = new File(IlnkUtils.getIlnkFile(getApplicationContext()), dirName);
        if (!picDir.exists()) {
            Log.i(TAG, "not exists /iLnk");
            return "";
        }
        Log.i(TAG, "getLocalFile=" + picDir.getPath());

        // 查找最新的jpg文件
        picDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File subDir) {
                if (!subDir.isDirectory() && subDir.getName().endsWith(".jpg")) {
                    if (subDir.lastModified() > lastTime[0]) {
                        lastTime[0] = subDir.lastModified();
                        lastFilePath[0] = subDir.getPath();
                        LogUtils.log("lastFilePath[0]=" + lastFilePath[0]);
                    }
                }
                return true;
            }
        });
        return lastFilePath[0];
    }

    /**
     * Removes the device from the shared list, posts event 140 carrying the device, then closes
     * the screen.
     */
    private void executeDelete() {

        IlnkService.gFriendsMgr.gDevlistDelByID(mDevice.getDevId());

        postEdwinEvent(140, mDevice);
        finish();

    }

    /**
     * Packs the device, its online flag, source and destination folders, node type and optional
     * file list, then opens the transfer progress screen.
     */
    void toUpDownAct(int type, String dirFrom, String dirTo, ArrayList<FileTransWithDstBean> fileList) {

        Bundle bzl = new Bundle();
        bzl.putParcelable("key_dev_info", mDevice);
        bzl.putBoolean("key_dev_online", mDevice.isOnline());
        bzl.putString("key_dir_from", dirFrom);
        bzl.putString("key_dir_to", dirTo);
        bzl.putInt("key_node_type", type);
        bzl.putSerializable("key_file_list", fileList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, bzl);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * Tapping the QR image shares it. Tapping the status bar opens the transfer screen only when
     * its text contains the transfer text or ends with the timeout or download-failed text, which
     * onP2PFileTrans puts there.
     */
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_typeimg:
                devShare();
                break;
            case R.id.tv_bottom_status: {
                String infStr = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->" + infStr);
                if (infStr.contains(getString(R.string.file_updown)) ||
                        infStr.endsWith(getString(R.string.file_updown_timeout)) ||
                        infStr.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->" + infStr + "-->toUpDownAct");
                    // Opens with node type 2, source /, destination photo and no file list.
                    toUpDownAct(2, "/", "photo", null);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Shares drcode_id.jpg from the photo directory, returning quietly if the directory is
     * missing. On API 24 and above a FileProvider content URI with authority
     * <package>.fileProvider is used, because file URIs cannot be handed to other apps there;
     * older versions use a plain file URI.
     */
    private void devShare() {
        LogUtils.log("分享设备---->");

        Context context = getApplicationContext();
        File picDir = EdwinFileUtil.getPhotoDir(context, false);
        if (!picDir.exists()) {
            LogUtils.log("photo=---->" + "!picDir.exists()");
            return;
        }
        File pic = null;
        pic = new File(picDir, "drcode_id.jpg");
        LogUtils.log("photo=" + pic.getAbsolutePath());
        Uri picUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            picUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", pic);

        } else {
            picUri = Uri.fromFile(pic);
        }
        if (picUri == null) {
            LogUtils.log("failed---->" + picUri.getPath());
            return;
        }

        LogUtils.log("photo=---->" + picUri.getPath());
        ArrayList<Uri> imageUris = new ArrayList<>();
        imageUris.add(picUri);
        boolean isMultipleImages = imageUris.size() > 1;
        Intent shareIntent;

        shareIntent = new Intent(isMultipleImages ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser is built from this multiple-send intent, which carries the URI list with a
        // wildcard MIME type.
        Intent shareI = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareI.setType("*/*");
        shareI.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareI, "分享文件"));

    }


    /**
     * Every row needs dev to be online, or it shows the offline snackbar. The bundle always
     * carries mDevice and the isOnline flag that onP2PStatusChanged sets.
     */
    @Override
    public void onTableClick(ViewItem v) {

        Bundle var = new Bundle();
        LogUtils.log("mDevice=" + (mDevice != null ? mDevice.toString() : "null"));
        var.putParcelable("key_dev_info", mDevice);
        var.putBoolean("key_dev_online", isOnline);
        int devTypeId;
        IlnkDevice ilnkDev;

        switch (v.getViewId()) {
            case ID_RECOVERY: {
                if (dev != null && dev.isOnline()) {
                    devSysCtrl(v.getViewId());
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
            }
            break;
            case ID_WIFI: {
                if (dev != null && dev.isOnline()) {
                    // The cached Wi-Fi settings are passed only once a reply has arrived.
                    if (mWifiSettingBean != null) {
                        var.putParcelable("key_dev_wifi", mWifiSettingBean);
                    }
                    getContextDelegate().gotoActivityForResult(SetWifiAty.class, REQUEST_CODE_WIFI, var);
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }


            }
            break;
            case ID_UPGRADE: {
                if (dev != null && dev.isOnline()) {
                    var.putInt("key_sys_upgrade", 1);
                    getContextDelegate().gotoActivity(DevUpgradAty.class, var);
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
            }
            break;
            case ID_INFO: {
                if (dev != null && dev.isOnline()) {
                    getContextDelegate().gotoActivity(DevAccessMgrAty.class, var);
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
            }
            break;
            case ID_SD: {
                if (dev != null && dev.isOnline()) {
                    // Re-reads the record to get its current type. Types 20 and above open
                    // nothing.
                    ilnkDev = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), 0);
                    if (ilnkDev != null) {
                        LogUtils.log("dev.getvMain()=" + ilnkDev.getvMain());
                        devTypeId = AppUtils.getDevTypeByDev(ilnkDev);
                        var.putParcelable("key_sys_opr", mSysOprBean);
                        if (devTypeId < 20) {
                            getContextDelegate().gotoActivity(SetNmlSDCardAty.class, var);
                        }
                    }
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
            }
            break;
            case ID_MDSET: {
                if (dev != null && dev.isOnline()) {
                    // Motion detection needs the policy bean, so it stays blocked until
                    // CB_SysOprPolicy has delivered one.
                    if (mSysOprBean == null) {
                        SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_get_failed, getString(R.string.sys_setting))).show();
                        return;
                    } else {
                        var.putParcelable("key_sys_opr", mSysOprBean);
                        getContextDelegate().gotoActivityForResult(DevAlarmSetAty.class, REQUEST_CODE_PUSH, var);
                    }
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
            }
            break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {

        // Each override calls super first and acts only on replies whose id matches mDevice.
        return new BaseP2PAty.MyIpcLibCallBack() {
            // Replies for other devices are ignored; reset acks go to the handler, the rest are
            // only logged.
            @Override
            public void CB_CmdAck(String did, int r1, int r2, int r3) {
                super.CB_CmdAck(did, r1, r2, r3);
                if (!IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    return;
                }

                switch (r2) {
                    case 4402: {
                        LogUtils.log("ACK_SYSTEM_OPRPOLICY_GET: " + r3);
                    }
                    break;
                    case 24834: {
                        LogUtils.log("ACK_NET_WIFISETTING_GET: " + r3);
                    }
                    break;
                    case 4360: {
                        LogUtils.log("ACK_SYSTEM_STATUS_GET: " + r3);
                    }
                    break;
                    // 4354 acks the full reset (4098) that executeRebootReset sends.
                    case 4354:
                    case 4355: {
                        // r2 goes in arg1 and r3 in arg2, but the what value is always 4355, so
                        // both acks reach the same handler case.
                        mHandler.sendMessage(mHandler.obtainMessage(4355, r2, r3));
                    }
                    break;
                    default: {
                        LogUtils.log("CmdType=" + r2 + ",CmdRet=" + r3);
                    }
                }
            }

            @Override
            public void CB_P2pParam(String did, int cmd, int status, P2pParamBean param) {
                super.CB_P2pParam(did, cmd, status, param);
                LogUtils.log("get " + param.toString());

                // Replies that arrive while the screen is closing are dropped.
                if (isFinishing()) {
                    return;
                }

                if ((mDevice != null)
                        && IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    p2pCfg = param;
                    mHandler.sendEmptyMessage(MSG_P2P_PARAM);
                }

            }

            //获取dev wifi配置
            @Override
            public void CB_WifiSettingGet(String devid, int seq, int status, WifiSettingBean var) {
                super.CB_WifiSettingGet(devid, seq, status, var);
                if ((mDevice != null)
                        && IlnkUtils.isSameId(mDevice.getDevId(), devid)) {
                    // The bean is stored even when null, but only a non-null bean posts
                    // MSG_UPDATE_WIFI.
                    mWifiSettingBean = var;
                    XLog.i(TAG, " wifi:" + mWifiSettingBean);
                    if (mWifiSettingBean != null) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_WIFI);
                    }

                }
            }

            @Override
            public void CB_SysOprPolicy(String did, int seq, int status, SysOprBean var) {
                super.CB_SysOprPolicy(did, seq, status, var);
                if ((mDevice != null)
                        && IlnkUtils.isSameId(mDevice.getDevId(), did)) {
                    LogUtils.log("sysOpr : " + var.toString());

                }

                // Replies for other devices are ignored; a null bean is stored too but
                // triggers no update.
                if ((mDevice == null) || !IlnkUtils.isSameId(mDevice.getDevId(), did)) {
                    return;
                }
                mSysOprBean = var;
                if (mSysOprBean != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_OPR);
                }

            }

            @Override
            public void CB_DevStatus(String did, int seq, int cmdret, DevStatusBean param) {
                // Copies power, battery, time zone, signal and SD fields onto mDevice before
                // posting 4360. A total size above 0 sets SD status 4 with that size; otherwise
                // status and size are both set to 0.
                super.CB_DevStatus(did, seq, cmdret, param);
                Bundle var;
                if (IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    var = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 4360;

                    mDevice.setPowerSupply(param.getPowerSupply());
                    mDevice.setBattery(param.getBatLevel());
                    mDevice.setTimeZone(param.getTimeZone());
                    mDevice.setWifidbm(param.getSysUptime());
                    if (param.getTotalSize() > 0) {
                        mDevice.setSdTotal(param.getTotalSize());
                        mDevice.setSdStatus(4);
                    } else {
                        mDevice.setSdStatus(0);
                        mDevice.setSdTotal(0);
                    }
                    // mDevStatus is assigned before the message is sent, so the handler's
                    // updateDevStatus reads the new reply.
                    mDevStatus = param;
                    mHandler.sendMessage(msg);
                    LogUtils.log(",update status did[" + did + "] inf: " + param.toString() + ",dev=" + mDevice.toString());

                }

            }

            @Override
            public void CB_DevPassThrough(String did, int seq, int cmdRet, PassThroughBean param) {
                super.CB_DevPassThrough(did, seq, cmdRet, param);
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + param.getLen());
                if (!IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    return;
                }
                // Only non-negative results are parsed, and only when a custom header can be read
                // from the data.
                if (cmdRet >= 0) {
                    byte[] data = param.getData();
                    CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(data);
                    if (hdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int custCmdType = hdr.getCmdType();

                    LogUtils.log("passThrough,cmdType=" + custCmdType);
                    switch (custCmdType) {
                        // 通知消息，去掉12字节的自定义头
                        case 20592: {
                            // For example, a 40-byte payload gives a 28-byte body. The same
                            // length, data.length - 12, is passed to GetNotify.
                            byte[] data2 = new byte[data.length - 12];
                            System.arraycopy(data, 12, data2, 0, data.length - 12);
                            NotifyBean notifyBean = new NotifyBean();
                            // Only a successful parse replaces mP2pNotify and posts it to the main
                            // thread.
                            if (CmdPars.GetNotify(data2, data.length - 12, notifyBean) >= 0) {
                                mP2pNotify = notifyBean;
                                mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                }

            }
        };
    }

    /**
     * Cancels a pending auto-clear so it cannot fire while the screen is paused. A message the
     * timer has already posted still runs.
     */
    @Override
    protected void onPause() {
        LogUtils.log("----------------->");
        this.deinitStatusBarTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.log("----------------->");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device's P2P config is fetched for the P2P settings screen (ToSetP2P).
        if (mDevice.isOnline()) {
            p2pCfgGet();
        }
        // Ids starting with "XXX", the same prefix refreshQrcode gives a generated id, open the
        // P2P setup dialog and skip the other device queries.
        if (mDevice.getDevId() != null && mDevice.getDevId().regionMatches(true, 0, "XXX", 0, 3)) {
            AskP2PSet();
        } else {
            if (mDevice.isOnline()) {
                getDevStatus(false);
                getWifi();
                getSysOprCfg();
            }
            // The name is read from mDevice again on each resume, so the header shows the record's
            // current name.
            tvDevName.setText(mDevice.getDevName());
        }


    }

    /**
     * Opts in to the event bus, so events reach onXEventRecv.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    /**
     * Event 170 closes this screen unless it is already finishing.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            case 170: {
                try {
                    if (!isFinishing()) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Replaces mDevice with the manager's current record, and finishes the screen if the record is
     * missing. Status 10 counts as online: rows are enabled, icons shown and status, Wi-Fi and
     * policy queries sent. Otherwise the session is restarted, icons hidden and a disconnected
     * message shown.
     */
    @Override
    protected void onP2PStatusChanged() {

        mDevice = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());
        if (mDevice != null) {
            LogUtils.log("" + mDevice.toString());
            isOnline = mDevice.getStatus() == 10;

            LogUtils.log("p2p status changed, isOnline=" + isOnline);
            if (itemMdSet != null) {
                itemMdSet.setBgEnabled(isOnline);
            }
            itemMdSet.setBgEnabled(isOnline);
            itemDevAccess.setBgEnabled(isOnline);
            itemWifi.setBgEnabled(isOnline);
            itemRecovery.setBgEnabled(isOnline);
            if (mDevice != null) {
                mDevice.getSdTotal();
            }
            if (isOnline) {
                ivBatLevel.setVisibility(View.VISIBLE);
                ivWifiSignal.setVisibility(View.VISIBLE);
                tvDevVersion.setVisibility(View.VISIBLE);
                tvSessionNmb.setTextColor(getResources().getColor(R.color.text_gray));
                getDevStatus(false);
                getWifi();
                getSysOprCfg();
            } else {
                if (mDevice != null) {
                    // Asks the manager to restart the session for this device.
                    IlnkService.gFriendsMgr.thSessionReStartEx(0, false, mDevice);
                }
                getContextDelegate().hideLoadDialog();
                getContextDelegate().hideMsgView();
                ivBatLevel.setVisibility(View.GONE);
                ivWifiSignal.setVisibility(View.GONE);
                tvDevVersion.setVisibility(View.GONE);
                tvSessionNmb.setText(getString(R.string.pppp_status_disconnect));
                tvSessionNmb.setTextColor(getResources().getColor(R.color.red));
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));

            }

            int status = mDevice.getStatus();

            //状态信息显示
            boolean fin = MessageUtils.getP2pStatusDesc(getApplicationContext(), status, null);
            // Both calls pass null text, so the bar is hidden in either case; the result only
            // decides whether the text colour is normal or red.
            if (fin) {
                updateBottomStatus(0, null);
            } else {
                updateBottomStatus(1, null);
            }
        } else {
            isOnline = false;
            finish();
        }
        // Both branches end by hiding the load dialog and the message view.
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {

    }

    @Override
    protected void onP2PNotify() {

    }

    /**
     * Once the user is authenticated, the bottom bar is hidden.
     */
    @Override
    protected void onP2PUserAuthencaed() {
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Shows file transfer progress in the bottom bar. Events 1 and 2 toggle the leading ..., so
     * repeated progress events alternate between ...text and text.
     */
    @Override
    protected void onP2PFileTrans(Object obj, int fileEvent) {
        switch (fileEvent) {
            // 传输中
            case 1:
            case 2: {
                FileTransferBean var = (FileTransferBean) obj;
                updateBottomStatus(0, tvStatusTips.getText().toString().contains("...") ? getString(R.string.file_updowning) : "..." + getString(R.string.file_updowning));

            }
            break;
            // 下载未完成
            case 5: {
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + fileEvent);
                ArrayList<?> fileList = (ArrayList<?>) obj;
                // Red failure text. onClickView's endsWith check matches it and opens the transfer
                // screen.
                updateBottomStatus(1, getString(R.string.tips_download_failed));
            }
            break;
            // 下载完成
            case 6: {
                updateBottomStatus(0, getString(R.string.file_download_finish));
                List<?> fnList = (List<?>) obj;
            }
            break;
            // 传输超时
            case 10: {
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                // The timeout text is also matched by onClickView, so tapping it opens the
                // transfer screen.
                updateBottomStatus(1, getString(R.string.file_updown_timeout));
            }
            break;
            default:
                break;
        }

    }


    /**
     * For example, 250 used of 1000 total gives 25000 / 1000 = 25.00%. The result is empty when
     * there is no status or the total is 0, so no division by zero occurs.
     */
    private String getSdUsedPercent() {
        DecimalFormat df = new DecimalFormat("0.00");
        String sdPerStr;

        if ((mDevStatus != null) && mDevStatus.getTotalSize() > 0) {
            sdPerStr = df.format((double) (mDevStatus.getUsedSize() * 100) / mDevStatus.getTotalSize()) + "%";
        } else {
            sdPerStr = "";
        }
        return sdPerStr;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Posting defers the lookup until the toolbar has built the delete item's view. If the
        // view still is not found, no long-click listener is set.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                    View view = findViewById(R.id.item_delete);
                    if (view != null) {
                        view.setOnLongClickListener(mMenuItemLongClickListener);
                    }
            }

        });
        return true;
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.item_delete);
        // The delete action is made visible each time the menu is prepared.
        item.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_delete: {
                // Fast repeated taps on delete are ignored.
                if (ClickUtil.isFastClick(getActivity(), toolbar)) {
                    return super.onOptionsItemSelected(item);
                }
                devSysCtrl(ID_DELETE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries the Wi-Fi settings only while online and while the Wi-Fi row's value is empty. The
     * reply arrives in CB_WifiSettingGet.
     */
    private void getWifi() {
        if (isOnline && itemWifi.getValue().isEmpty()) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.NET_CMD, IlnkApiMgr.NetCtrl.PEER_WIFICFG_GET, null);
        }
    }

    /**
     * The reply arrives in CB_SysOprPolicy, whose handler path sends the policy back with the UI
     * language set.
     */
    private void getSysOprCfg() {
        if (isOnline) {
            LogUtils.log("get sysOprCfg-----------");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_OPR_GET, null);
        }
    }

    /**
     * Does nothing when offline. Codes 0 to 3 send recovery, create or reboot, or call
     * shutdownDev, and each picks its loading message. When the dialog's timeout of 2000 fires it
     * hides the dialog and closes the screen; for code 3 it first turns off auto-connect, saves
     * the device, closes the session and asks for an immediate node check.
     */
    private void executeRebootReset(int opr) {
        if (!isOnline) {
            return;
        }
        int msgId = R.string.tips_restoring;
        switch (opr) {
            case 0: {
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSCFG_RECOVERY, null);
                msgId = R.string.tips_restoring;
            }
            break;
            case 1: {
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSCFG_CREATE, null);
                msgId = R.string.tips_creating;
            }
            break;

            case 2: {
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_REBOOT, null);
                msgId = R.string.tips_rebooting;
            }
            break;
            case 3: {
                shutdownDev();
                msgId = R.string.tips_shutdownning;
            }
            break;

            default:
                break;
        }

        final int kopr = opr;
        getContextDelegate().showLoadDialog(msgId, new EdwinTimeoutCallback(2000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                if (kopr == 3) {
                    mDevice.setAutoConn(0);
                    IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
                    IlnkService.gFriendsMgr.thSessionCloseEx(0, mDevice);
                    IlnkService.gFriendsMgr.nodeChkAtOnce();
                }


                getActivity().finish();
            }
        }, null);

    }

    /**
     * Pending auto-clear timer; at most one exists at a time. It is cancelled by a clear or by
     * onPause, and otherwise fires once after 3000 ms.
     */
    private Timer statusBarTimer = null;

    /**
     * Type 0 uses the normal colour and type 1 red; any other type clears the text and cancels the
     * timer. A non-null string shows the bar with that text, and a null string hides it. The work
     * runs through runOnUiThread, so callers need not be on the main thread.
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                switch (infType) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                        statusNormalCounter = 1;
                        break;
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        statusNormalCounter = 1;
                        break;
                    default:
                        LogUtils.log("------------------->clear");
                        tvStatusTips.setText("");
                        if (statusBarTimer != null) {
                            statusBarTimer.cancel();
                            statusBarTimer = null;
                        }
                        break;
                }

                if (infStr != null) {
                    LogUtils.log("------------------->SEt");
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    // The counter is reset after arming, so a later call must again pass type 0 or
                    // 1 to arm a timer.
                    if (statusNormalCounter > 0) {
                        initStatusBarTimer();
                        statusNormalCounter = 0;
                    }
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing while a timer is pending, so newer text does not push the clear back. For
     * example, text set at 0 s and again at 2 s is cleared at 3 s.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 3000);
        }
    }

    private void deinitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts MSG_STATUSBAR_CLEAR and leaves the view
     * work to the handler.
     */
    public class StatusBarTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLEAR);
        }
    }

    //根据电压获取电池图标
    private int batImgGet(int powerSupply, int iBat) {
        // A powerSupply of 0 selects the plain icons; any other value selects the charging set.
        // Thresholds are 4200, 4000, 3870 and 3790; for example, 3900 is at least 3870 and gives
        // the 60 icon, and anything below 3790 gives the 10 icon.
        if (powerSupply == 0) {
            if (iBat >= 4200)
                return R.mipmap.st_bat_100;
            else if (iBat >= 4000)
                return R.mipmap.st_bat_80;
            else if (iBat >= 3870)
                return R.mipmap.st_bat_60;
            else if (iBat >= 3790)
                return R.mipmap.st_bat_40;
            else
                return R.mipmap.st_bat_10;
        } else {
            if (iBat >= 4200)
                return R.mipmap.st_bat_charge_100;
            else if (iBat >= 4000)
                return R.mipmap.st_bat_charge_80;
            else if (iBat >= 3870)
                return R.mipmap.st_bat_charge_60;
            else if (iBat >= 3790)
                return R.mipmap.st_bat_charge_40;
            else
                return R.mipmap.st_bat_charge_10;
        }
    }

    //根据wifi强弱获取对应的图片
    private int wlanSigGet(int dbm) {
        // -100 up to but not including -85 gives signal2, -85 up to but not including -70 gives
        // signal3, and -70 up to but not including -55 gives signal4. Every other value, including
        // -55 and above or below -100, gives st_wifi. For example, -60 gives signal4 and -40 gives
        // st_wifi.
        if (dbm >= -100 && dbm < -85)
            return R.mipmap.st_wifi_signal2;
        else if (dbm >= -85 && dbm < -70)
            return R.mipmap.st_wifi_signal3;
        else if (dbm >= -70 && dbm < -55) {
            return R.mipmap.st_wifi_signal4;
        } else {
            return R.mipmap.st_wifi;
        }
    }
}
