/*
 * Runs the launch screen: it starts the ad SDK and a splash ad, then passes through three steps
 * before opening TabMainActivity. The steps are user agreement, runtime permissions and the
 * IlnkService start. Background wait threads poll one condition each and post the next step to
 * mHandler on the main thread. Each thread clears its own field when done, so a non-null field
 * means a wait is in progress. next() leaves the screen only when canJump (service ready, cleared
 * on pause) and an ad outcome flag (bAdDis or bAdErr) are both set; whichever arrives second
 * triggers it. onResume restarts the steps from the agreement check.
 */
package com.v99.cam.ad;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.lanviren.IlnkService;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.AppManager;
import com.nicky.framework.utils.AppDevice;
import com.unad.sdk.UNAD;
import com.unad.sdk.UNADSplash;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.ui.aty.TabMainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 开屏页
 */

public class SplashActivity extends BaseMyAty {

    /**
     * Request code given to ActivityCompat.requestPermissions by chkPermission; the main
     * permission step uses permissionBaseLauncher and does not use it.
     */
    private static final int REQUESTCODE = 10101;
    @BindView(R.id.splashLayout)
    ViewGroup container;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ly_root)
    View lyRoot;
    @BindView(R.id.lauch_checkBox)
    CheckBox chkAgreement;

    @BindView(R.id.tv_xieyi)
    TextView tvAgreement;
    @BindView(R.id.tv_yinsi)
    TextView tvPrivacy;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * Set true by toGo or onServiceReady once IlnkService is ready. onPause clears it, so after
     * each resume a new toGo or onServiceReady must set it again before next() can jump.
     */
    public boolean canJump = false;
    /**
     * Set when the ad fails. next() also sets it when it is called before canJump is true, so an
     * ad that finished early is remembered until the service side is ready.
     */
    private boolean bAdErr = false;
    ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);

    public Context context;
    /**
     * Decides whether next() launches TabMainActivity or only finishes this screen with no
     * transition animation.
     */
    boolean isStartActivity = true;
    Dialog dialog;
    @BindView(R.id.splashbg)
    RelativeLayout splashbg;
    private final String TAG = "unadsdk";
    boolean isShow = false;
    /**
     * Set when the ad has loaded or closed; together with bAdErr it forms the ad half of the jump
     * condition.
     */
    boolean bAdDis = false;

    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * Holds the running service wait. toGo starts one only while this is null, and the thread sets
     * it back to null after posting onServiceReady.
     */
    private ServiceWaitThread mSvcThread;
    private PermissionWaitThread mThreadPermission;
    private wifiWaitThread mWifiThread;

    /**
     * Holds the running agreement wait. chkAgreement reads it to choose between starting a thread
     * and calling onAgreementChked directly, and onDestroy interrupts it.
     */
    private AgreementWaitThread mAgreeThread;
    /**
     * Reset to false by chkPermission and permissionBaseChk; PermissionWaitThread polls bPermitRet
     * and onPermissionReady reads bPermitted.
     */
    private boolean bPermitRet = false;
    private boolean bPermitted = false;

    @Override
    protected void initViewsAndEvents() {
        // Application context kept because toGo passes it to startIlnkService.
        context = getApplicationContext();
        SystemValue.appIsStarting = true;

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isStartActivity")) {
                // The flag is read only when the extra is present. Otherwise
                // isStartActivity stays true.
                isStartActivity = getIntent().getExtras().getBoolean("isStartActivity");
            }
        }
        // The ad SDK is initialised before loadAd requests the splash ad.
        initAd();
        loadAd();

        // Both texts route through onClick below, which opens the agreement dialog.
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        String va = getString(R.string.str_version) + AppDevice.getVersionName();
        tvVersion.setText(va);
        // Created on the main thread, so every Runnable the wait threads post runs there. It must
        // exist before any wait thread posts.
        mHandler = new Handler();
    }

    private void initAd() {
        // From API 28, a process other than the main one gets its own WebView data directory
        // suffix, namely its process name.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            // 默认情况下，如果包名和当前的进程名不同，则 Android P 禁止使用 WebView，建议首先设置 WebView 目录特定后缀，规避禁止使用 WebView 问题
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Looked up again for all API levels. The SDK is initialised only when the name matches
        // the package name, ignoring case, which is the main process; a null name skips
        // initialisation.
        String processName = getProcessName(this);
        if (processName != null) {
            boolean defaultProcess = processName.equalsIgnoreCase(getPackageName());
            if (defaultProcess) {
                // 主进程中完成 initialize 操作
                UNAD.initialize("YOUR_ADGO_APP_ID",
                        getApplicationContext(),
                        new UNAD.InitCallback() {
                            @Override
                            public void onSuccess() {

                                LogUtils.log("unadsdk ADGO初始化成功");
                            }

                            @Override
                            public void onError(AdError error) {
                                LogUtils.log("unadsdk 初始化ADGO广告==error:" + error.getMessage());


                            }
                        }, R.mipmap.appstart);
            }
        }
    }


    /**
     * Finds this process's name by matching our pid against the running app processes. Returns
     * null for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public void loadAd() {
        // Built and loaded at once. Its callbacks set bAdDis or bAdErr and call next(), which
        // leaves the screen only after canJump is set.
        UNADSplash splash = new UNADSplash(getApplication());
        splash.setSkipButtonType(UNADSplash.SKIPTYPE.CLICK);
        splash.setAdUnitId("YOUR_ADGO_UNIT_ID");
        splash.setAdViewListener(new UNADSplash.AdViewListener() {

            @Override
            public void onAdLoaded() {
                // A loaded ad already counts as done. toGo or onServiceReady may therefore jump as
                // soon as the service is ready, without waiting for the close.
                bAdDis = true;
                LogUtils.log("unadsdk UI  :onAdViewLoaded");
            }

            @Override
            public void onAdFailed(AdError errorStr) {
                LogUtils.log("unadsdk UI  :onAdViewFailed" + errorStr.getMessage());
                // A failed ad lets the jump go ahead. If the service is not ready yet, next() only
                // keeps bAdErr set.
                bAdErr = true;
                next();


            }


            @Override
            public void onAdClose() {
                LogUtils.log("unadsdk UI  :onAdViewClose");

                // Example of order: the ad closes while canJump is false, so next() sets bAdErr.
                // Later onServiceReady sets canJump, sees bAdErr and calls next() again, which
                // then opens the main screen.
                bAdDis = true;
                next();
            }

            @Override
            public void onAdOpen() {
                LogUtils.log("unadsdk UI  :onAdOpen");
            }

            @Override
            public void onAdClicked() {
            }

        });
        // These values go straight to the ad library; their units are defined by it.
        splash.setLogoPicture(R.mipmap.appstart);
        splash.setDurationTime(5);
        splash.setAppName(this.getString(R.string.app_name));
        splash.setIntervals(1800);
        splash.setTimeoutTime(5);
        splash.loadAd(this);
    }


    private void chkAgreement() {
        // Consent is asked only for a CN country locale or a Chinese UI. A stored 1 under
        // key_usr_agreement means it was accepted before; every other locale ticks the box at
        // once.
        if (getResources().getConfiguration().locale.getCountry().equals("CN") || IlnkUtils.isZh(getActivity().getApplicationContext())) {
            if (SharedPreferencesUtil.getIntData(this, "key_usr_agreement", 0) == 1) {
                chkAgreement.setChecked(true);
            } else {
                chkAgreement.setChecked(false);
                // dialog is the last agreement dialog shown. The check keeps repeated resumes from
                // stacking a second one.
                if (dialog == null || !dialog.isShowing()) {
                    UserAgreementDialogShow();
                }
            }
        } else {
            chkAgreement.setChecked(true);
        }

        // Only one wait thread at a time: the thread clears mAgreeThread when it finishes. If one
        // is already waiting, the chain is run again directly only once the box is ticked.
        if (mAgreeThread == null) {
            mAgreeThread = new AgreementWaitThread();
            mAgreeThread.start();
        } else if (chkAgreement.isChecked()) {
            onAgreementChked();
        }

    }


    private void next() {
        LogUtils.log("unadsdk canJump=" + canJump + ",bAdErr=" + bAdErr + ",bAdErr=" + bAdDis);
        // A splash already leaving does not start the main screen again.
        if (canJump && !isFinishing()) {
            // With isStartActivity false, this screen just finishes, and only then is the closing
            // animation suppressed.
            if (isStartActivity) {
                Intent intent = new Intent(this, TabMainActivity.class);
                startActivity(intent);
            }
            finish();
            if (!isStartActivity) {
                overridePendingTransition(0, 0);
            }
        } else {
            // The jump is not allowed yet, so the ad side is marked as done; the next toGo or
            // onServiceReady will finish the jump.
            bAdErr = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("unadsdk canJump=" + canJump + ",bAdErr=" + bAdErr + ",bAdErr=" + bAdDis);
        // A paused splash, for example behind an ad page, a permission prompt or settings, must
        // not jump. onResume runs the steps again, and toGo sets canJump anew.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Every resume runs the chain again: agreement, then permissions, then toGo. While the
        // permission denial dialog shows, it runs only once the denied permissions were granted
        // meanwhile (in the system settings), so no new request is launched.
        if (mPermitBaseDialog != null && mPermitBaseDialog.isShowing()) {
            for (String permission : basePermissionReqList) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            mPermitBaseDialog.dismiss();
        }
        chkAgreement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgreeThread != null) {
            mAgreeThread.interrupt();
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Home is consumed by returning true; Back and every other key get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * Older permission path with a wider list: audio, camera, bluetooth, location and network
     * state, plus storage or media images depending on the API level. It requests the missing ones
     * with REQUESTCODE and returns how many were requested. Below API 23 nothing is checked and 0
     * is returned.
     */
    public int chkPermission() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bPermitRet = false;
            bPermitted = false;

            // Media images are checked only when both the device and the app's targetSdkVersion
            // are at least 33; otherwise the external storage pair is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                int[] PermissionPop = new int[10];

                PermissionPop[0] = checkSelfPermission(Manifest.permission.INTERNET);
                PermissionPop[1] = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                PermissionPop[2] = checkSelfPermission(Manifest.permission.CAMERA);
                PermissionPop[3] = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                PermissionPop[4] = checkSelfPermission(Manifest.permission.BLUETOOTH);
                PermissionPop[5] = checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
                PermissionPop[6] = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                PermissionPop[7] = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                PermissionPop[8] = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
                PermissionPop[9] = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                LogUtils.log("permission of write_external = " + Arrays.toString(PermissionPop));
                if (PermissionPop[0] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.INTERNET);
                }

                if (PermissionPop[1] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.RECORD_AUDIO);
                }


                if (PermissionPop[2] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.CAMERA);
                }


                if (PermissionPop[3] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_PHONE_STATE);
                }


                if (PermissionPop[4] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.BLUETOOTH);
                }

                if (PermissionPop[5] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.BLUETOOTH_ADMIN);
                }

                if (PermissionPop[6] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                if (PermissionPop[7] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (PermissionPop[8] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.CHANGE_NETWORK_STATE);
                }
                if (PermissionPop[9] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_MEDIA_IMAGES);
                }
            } else {
                int[] PermissionPop = new int[11];

                PermissionPop[0] = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionPop[1] = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                PermissionPop[2] = checkSelfPermission(Manifest.permission.INTERNET);
                PermissionPop[3] = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                PermissionPop[4] = checkSelfPermission(Manifest.permission.CAMERA);
                PermissionPop[5] = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                PermissionPop[6] = checkSelfPermission(Manifest.permission.BLUETOOTH);
                PermissionPop[7] = checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);
                PermissionPop[8] = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                PermissionPop[9] = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                PermissionPop[10] = checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE);
                LogUtils.log("permission of write_external = " + Arrays.toString(PermissionPop));

                if (PermissionPop[0] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (PermissionPop[1] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (PermissionPop[2] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.INTERNET);
                }

                if (PermissionPop[3] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.RECORD_AUDIO);
                }


                if (PermissionPop[4] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.CAMERA);
                }


                if (PermissionPop[5] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_PHONE_STATE);
                }


                if (PermissionPop[6] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.BLUETOOTH);
                }

                if (PermissionPop[7] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.BLUETOOTH_ADMIN);
                }

                if (PermissionPop[8] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                if (PermissionPop[9] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (PermissionPop[10] != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.CHANGE_NETWORK_STATE);
                }
            }
            // PermissionWaitThread waits for bPermitRet after the request. With nothing missing,
            // control goes straight to toGo.
            if (list.size() != 0) {
                LogUtils.log("request permission");
                ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), REQUESTCODE);
                mThreadPermission = new PermissionWaitThread();
                mThreadPermission.start();
            } else {
                toGo();
            }
        }
        return list.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_xieyi: //打开用户使用协议
            case R.id.tv_yinsi: //打开用户隐私协议
                UserAgreementDialogShow();
                break;
        }
    }

    /**
     * 权限请求
     */
    private void permissionDialog() {
        // Exit finishes the splash. Apply runs chkPermission again, which rebuilds the list from
        // the current grants.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_tips));
        builder.setMessage(getString(R.string.tips_permission));
        builder.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.setPositiveButton(getString(R.string.str_apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                chkPermission();

            }
        });

        builder.create().show();
    }


    /**
     * Polls crntSSID every 100 ms until it is non-null, then runs onAgreementChked on the main
     * thread. An interrupt ends the thread with a RuntimeException.
     */
    private class wifiWaitThread extends Thread {
        @Override
        public void run() {


            // internet is ready???
            while (IlnkConstant.crntSSID == null) {

                try {
                    sleep(100);
                } catch (InterruptedException e) {

                    throw new RuntimeException(
                            "waiting thread sleep() has been interrupted");
                }

            }

            final long nowTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage 11--->" + (nowTime - SystemValue.startupTime) + ",nowTime=" + nowTime + "Service Start OK");
            mHandler.post(new Runnable() {
                public void run() {
                    onAgreementChked();

                }
            });

            // Cleared after posting, so the field reflects only a wait still in progress.
            mWifiThread = null;
        }
    }

    private class ServiceWaitThread extends Thread {
        @Override
        public void run() {

            // Polls every 30 ms with no time limit, so the wait lasts as long as IlnkService
            // reports not ready.
            while (!IlnkService.isReady()) {

                try {
                    sleep(30);
                } catch (InterruptedException e) {

                    throw new RuntimeException(
                            "waiting thread sleep() has been interrupted");
                }

            }

            final long nowTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage 11--->" + (nowTime - SystemValue.startupTime) + ",nowTime=" + nowTime + "Service Start OK");
            mHandler.post(new Runnable() {
                public void run() {
                    onServiceReady();
                }
            });

            // Cleared after posting, so a later toGo can start a new service wait.
            mSvcThread = null;

        }
    }

    private class AgreementWaitThread extends Thread {
        @Override
        public void run() {

            // Reads the checkbox from this background thread every 30 ms. Ticking it, by OK in the
            // agreement dialog or the locale check, ends the loop.
            while (!chkAgreement.isChecked()) {

                try {
                    sleep(30);
                } catch (InterruptedException e) {

                    // An interrupt from onDestroy ends the wait without posting onAgreementChked.
                    return;
                }

            }

            final long nowTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage 11--->" + (nowTime - SystemValue.startupTime) + ",nowTime=" + nowTime + "Service Start OK");
            mHandler.post(new Runnable() {
                public void run() {
                    onAgreementChked();
                }
            });

            // Cleared so the next chkAgreement either starts a fresh wait or, with the box ticked,
            // calls onAgreementChked directly.
            mAgreeThread = null;

        }
    }

    private Handler mHandler;

    private class PermissionWaitThread extends Thread {
        @Override
        public void run() {

            final long startTime = SystemClock.elapsedRealtime();
            // Waits in 1 s steps until bPermitRet becomes true, logging each step.
            while (!bPermitRet) {

                try {
                    sleep(1000);
                } catch (InterruptedException e) {

                    throw new RuntimeException(
                            "waiting thread sleep() has been interrupted");
                }
                final long nowTime = SystemClock.elapsedRealtime();
                LogUtils.log("stage nowTime=" + nowTime + " -->Wait permission\n");

            }

            final long nowTime = SystemClock.elapsedRealtime();
            LogUtils.log("stage nowTime=" + nowTime + " -->permission get ret OK");
            mHandler.post(new Runnable() {
                public void run() {
                    onPermissionReady();
                }
            });

            mThreadPermission = null;

        }
    }

    /**
     * Waits another 1000 ms on the main thread. It then shows permissionDialog when bPermitted is
     * false, otherwise it continues to toGo.
     */
    protected void onPermissionReady() {
        LogUtils.log("------------------------mThreadPermission----------------------------------");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!bPermitted) {
                    permissionDialog();
                } else {
                    toGo();
                }
            }
        }, 1000);

        final long nowTime = SystemClock.elapsedRealtime();
        LogUtils.log("stage nowTime=" + nowTime + " mThreadPermission Start OK");
    }

    /**
     * Marks the service side as done. It jumps at once if the ad has already loaded, closed or
     * failed; otherwise the later ad callback calls next().
     */
    protected void onServiceReady() {
        LogUtils.log("unadsdk canJump=" + canJump + ",bAdErr=" + bAdErr + ",bAdErr=" + bAdDis);

        canJump = true;
        if (bAdErr || bAdDis) {
            next();
        }


    }


    /**
     * Static, so it needs only a Context. It uses the stored P2P parameters, or creates and stores
     * defaults when none exist, then sends them with the work folder as extras to IlnkService.
     */
    public static void startIlnkService(Context context) {

        LogUtils.log("IlnkService.notReady-----------");

        P2pParamBean p2pParam = TbIlnkDev.shareInstance(context).getP2pParam();

        Intent intent;

        intent = new Intent("android.intent.action.MAIN").setClass(context, IlnkService.class);

        if (p2pParam != null) {
            LogUtils.log("p2pParam is: " + p2pParam.toString());
            // Only stored parameters set the app-wide host mode; the default path leaves
            // SystemValue.appIlnkMode as it was.
            SystemValue.appIlnkMode = p2pParam.getHostMode();
        } else {
            p2pParam = IlnkUtils.P2pParamDefaultCreate();

            LogUtils.log("p2pParam is null,create new: " + p2pParam.toString());
            TbIlnkDev.shareInstance(context).addP2pParam(p2pParam);
        }

        // Set after the default parameters were stored, on the object that goes into the intent.
        p2pParam.setSessionNmb(4);
        //添加最新参数值

        intent.putExtra(IlnkConstant.P2P_PARAM, p2pParam);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        context.startService(intent);
    }

    /**
     * Final step before the jump. If IlnkService is not ready, it starts the service and a wait
     * thread; otherwise it sets canJump and jumps when the ad side is done.
     */
    private void toGo() {

        if (!IlnkService.isReady()) {

            LogUtils.log("unadsdk ilnkService notready canJump=" + canJump + ",bAdErr=" + bAdErr + ",bAdErr=" + bAdDis);

            // A start already waiting for the service is not repeated.
            if (mSvcThread == null) {
                startIlnkService(SplashActivity.this.context);
                mSvcThread = new ServiceWaitThread();
                mSvcThread.start();
            }

        } else {

            LogUtils.log("unadsdk canJump=" + canJump + ",bAdErr=" + bAdErr + ",bAdErr=" + bAdDis);
            canJump = true;
            if (bAdDis || bAdErr) {
                next();
            }
        }
    }

    private void onAgreementChked() {

        // Reached only once the agreement box is ticked, so 1 records the user's consent.
        SharedPreferencesUtil.saveIntData(this, "key_usr_agreement", 1);
        permissionBaseChk();
    }


    /**
     * Reads the whole stream as UTF-8, line by line, ending each line with \n; for example
     * "a\r\nb" becomes "a\nb\n". An IOException keeps the lines read so far. The stream is not
     * closed here.
     */
    public static String getString(InputStream is) {
        InputStreamReader isr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this call does not throw in
            // practice.
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String temp = null;
        StringBuffer sb = new StringBuffer("");
        try {
            while ((temp = br.readLine()) != null) {
                sb.append(temp).append("\n");

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Returns the text of an asset, or null when opening or reading it throws an IOException.
     * try-with-resources closes the stream.
     */
    public String initAssets(String filePath) {
        String mResult = null;
        try (InputStream inputReader = getAssets().open(filePath)) {
             mResult=getString(inputReader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * Shows the agreement text from the yszc.txt asset in a custom dialog sized from the screen
     * metrics.
     */
    private void UserAgreementDialogShow() {

        String agreement = initAssets("yszc.txt");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        View view = LayoutInflater.from(this).
                inflate(R.layout.dialog_xieyi_yinsi, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_title);
        tv_dialog_title.setText(getString(R.string.app_usr_agreement));
        TextView tv_dialog_content = view.findViewById(R.id.tv_content);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        tv_dialog_content.setText(agreement);

        // OK ticks the box; AgreementWaitThread, or the next chkAgreement, picks that up and the
        // steps continue.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                chkAgreement.setChecked(true);
            }
        });
        // Cancel unticks the box, stops IlnkService and exits the whole app after a 200 ms pause
        // on a separate thread.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                chkAgreement.setChecked(false);
                //结束app
                Intent stopIntent = new Intent();
                stopIntent.setClass(SplashActivity.this, IlnkService.class);
                getActivity().stopService(stopIntent);//停止服务
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        AppManager.getInstance().AppExit();
                    }

                }.start();
            }
        });

        dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setView(view).show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Sized at 4/5 of the screen width and 3/5 of its height; for example, a 1080 x 2340
        // display gives an 864 x 1404 dialog. The attributes are applied after show() so the
        // window exists.
        layoutParams.width = width * 4 / 5;
        layoutParams.height = height * 3 / 5;
        dialog.getWindow().setAttributes(layoutParams);
        // Touching outside closes the dialog without changing the checkbox, so the agreement wait
        // keeps polling.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Same shutdown as the Cancel button: stop IlnkService, then exit the app after 200 ms.
     */
    private void endApp() {

        //结束app
        Intent stopIntent = new Intent();
        stopIntent.setClass(getActivity(), IlnkService.class);
        getActivity().stopService(stopIntent);//停止服务
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppManager.getInstance().AppExit();
            }

        }.start();
    }

    /**
     * Opens the system location source settings with request code 1315.
     */
    private void toSetLclSvc() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1315);
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The callback checks every permission the last
     * permissionBaseChk asked for.
     */
    ActivityResultLauncher<String[]> permissionBaseLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {

                LogUtils.log("Permissions AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA-->");
                String toast = "";
                int Err = 0;
                boolean allGranted = true;

                for (int i = 0; i < this.basePermissionReqList.size(); i++) {
                    String onePermisson = this.basePermissionReqList.get(i);
                    // A permission missing from the result map counts as denied, the same as
                    // false.
                    if ((result.get(onePermisson) == null) || (!result.get(onePermisson).equals(true))) {
                        allGranted = false;
                        Err++;
                        // Denied permissions are numbered in order. For example, with phone state
                        // and fine location denied, the text becomes "\n1.<phone tip>\n2.<location
                        // tip>", and the line below appends the closing notice.
                        toast += ("\n" + Err + "." + getPermissionTips(onePermisson));
                    }
                }

                if (allGranted) {
                    toGo();
                } else {
                    toast += ("\n" + getString(R.string.permission_need));
                    permissionBaseDiag(toast);
                }
            }
    );

    /**
     * Rebuilt on each permissionBaseChk. onResume rechecks exactly these while the denial dialog
     * shows.
     */
    List<String> basePermissionReqList;

    /**
     * Kept so onResume can dismiss the denial dialog once all listed permissions are granted.
     */
    private AlertDialog mPermitBaseDialog;

    /**
     * Has only an Exit button, which finishes the splash. Otherwise the user grants the
     * permissions in system settings and returns, and onResume continues the steps.
     */
    private void permissionBaseDiag(String toast) {

        LogUtils.log("Permissions BBBBBBBBBBBBBBBBBBBBBBB-->");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tips_permission));
        builder.setMessage(toast);
        builder.setNegativeButton(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        mPermitBaseDialog = builder.create();
        mPermitBaseDialog.show();
    }

    /**
     * Main permission step, reached from onAgreementChked. It collects the missing permissions for
     * this API level, then either requests them through permissionBaseLauncher or goes to toGo
     * when none are missing. It returns how many were requested.
     */
    public int permissionBaseChk() {
        LogUtils.log("Permissions SDK_INT=" + Build.VERSION.SDK_INT);
        basePermissionReqList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bPermitRet = false;
            bPermitted = false;

            // On API 33 with a matching target, media images replaces the storage pair. Bluetooth
            // connect and scan are checked only from API 31.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                int[] perPop = new int[5];//Permission popUp
                perPop[0] = checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                perPop[1] = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                perPop[2] = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                // Always true inside this branch, since the outer test already requires API 33.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    perPop[3] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
                    perPop[4] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
                }
                LogUtils.log("Permissions READ_MEDIA_IMAGES = " + Arrays.toString(perPop));


                if (perPop[0] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.READ_MEDIA_IMAGES);
                }

                if (perPop[1] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (perPop[2] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (perPop[3] != PackageManager.PERMISSION_GRANTED) {
                        basePermissionReqList.add(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                    if (perPop[4] != PackageManager.PERMISSION_GRANTED) {
                        basePermissionReqList.add(Manifest.permission.BLUETOOTH_SCAN);
                    }
                }
            } else {
                int[] perPop = new int[6];//Permission popUp
                perPop[0] = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                perPop[1] = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                perPop[2] = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                perPop[3] = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                // Below API 31, slots 4 and 5 stay 0 but are never read, because the checks below
                // use the same API test.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    perPop[4] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
                    perPop[5] = getActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
                }
                LogUtils.log("Permissions EXTERNAL_STORAGE = " + Arrays.toString(perPop));


                if (perPop[0] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (perPop[1] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }


                if (perPop[2] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (perPop[3] != PackageManager.PERMISSION_GRANTED) {
                    basePermissionReqList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (perPop[4] != PackageManager.PERMISSION_GRANTED) {
                        basePermissionReqList.add(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                    if (perPop[5] != PackageManager.PERMISSION_GRANTED) {
                        basePermissionReqList.add(Manifest.permission.BLUETOOTH_SCAN);
                    }
                }
            }


            if (basePermissionReqList.size() != 0) {
                LogUtils.log("Permissions request= " + Arrays.toString(basePermissionReqList.toArray()));
                permissionBaseLauncher.launch(basePermissionReqList.toArray(new String[basePermissionReqList.size()]));
            } else {
                toGo();
            }
        }
        return basePermissionReqList.size();
    }


    /**
     * Maps a denied permission to its explanation string, ignoring case. The storage and media
     * permissions share one text, both bluetooth permissions share another, and an unlisted
     * permission gives "".
     */
    public String getPermissionTips(String failPermission) {
        String toast = "";
        if (failPermission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
            toast += getString(R.string.tips_rwstorage_permission);
        }

        if (failPermission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            toast += getString(R.string.tips_phonestatus_permission);
        }

        if (failPermission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
            toast += getString(R.string.tips_finelocation_permission);
        }

        if (failPermission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toast += getString(R.string.tips_rwstorage_permission);
        }

        if (failPermission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toast += getString(R.string.tips_rwstorage_permission);
        }

        //以下API31开始
        if (failPermission.equalsIgnoreCase(Manifest.permission.BLUETOOTH_CONNECT)) {
            toast += getString(R.string.tips_ble_permission);
        }

        if (failPermission.equalsIgnoreCase(Manifest.permission.BLUETOOTH_SCAN)) {
            toast += getString(R.string.tips_ble_permission);
        }
        return toast;
    }

    private void diagSetLclSvc() {
    }

}
