package com.v99.cam.ui.aty.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.ui.aty.device.AddDevByQrScanAty;

/**
 * Scans a P2P configuration QR code, "3;<p2pID>;<devName>" as SetP2pAty renders it, from the camera
 * preview. Frames are decoded by AddDevByQrScanAty.decodeQr. The configuration, or null for an
 * unreadable code, goes to SetP2pAty as event 240 and the screen finishes.
 */
public class QrP2pCapAty extends BaseMyAty implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 10104;

    private SurfaceView surfaceView;
    Camera mCamera;
    private boolean hasSurface = false;
    private boolean bScanDone = false;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qr_p2p_cap;
    }

    @Override
    protected View getVaryTargetView() {
        return null;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    protected void initViewsAndEvents() {
        surfaceView = findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        decodeThread = new HandlerThread("qrp2pdecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (decodeThread != null) {
            decodeThread.quit();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (mCamera != null || bScanDone) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.log("camera open failed: " + e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            openCamera();
        }
    }

    /**
     * Each frame is decoded on the decode thread; a frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = AddDevByQrScanAty.decodeQr(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onQrResult(text);
                        } else if (mCamera == camera) {
                            camera.setOneShotPreviewCallback(QrP2pCapAty.this);
                        }
                    }
                });
            }
        });
    }

    private void onQrResult(String text) {
        if (bScanDone) {
            return;
        }
        bScanDone = true;
        closeCamera();
        LogUtils.log("p2p qr scanned: " + text);
        postEdwinEvent(240, parseP2pCfg(text));
        finish();
    }

    /**
     * "3;<p2pID>;<devName>" gives that configuration on the default server; anything else null.
     */
    private P2pCfgBean parseP2pCfg(String text) {
        String[] f = text.trim().split(";");
        if (f.length < 3 || !f[0].equals("3")) {
            return null;
        }
        return new P2pCfgBean(f[1], IlnkConstant.DEFAULT_P2P_SVRSTR, f[2]);
    }
}
