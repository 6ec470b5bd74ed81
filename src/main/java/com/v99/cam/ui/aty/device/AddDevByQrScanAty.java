package com.v99.cam.ui.aty.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.ui.aty.PhotoPickerAty;
import com.zxing.view.ViewfinderView;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a device's QR code, "<key_qrscan_type>;<id>;<name>" (or ";<user>;<pwd>" after the id), from
 * the camera preview or from a picture chosen in PhotoPickerAty. The device, or null for an
 * unreadable code, goes out as event 240 and the screen finishes.
 */
public class AddDevByQrScanAty extends BaseMyAty implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.preview_view)
    SurfaceView surfaceView;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private static final int REQUEST_CAMERA = 10102;
    private static final int REQUEST_PHOTO = 10103;

    private int qrType = 3;
    private Camera mCamera;
    private boolean hasSurface = false;
    private boolean bScanDone = false;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_scan;
    }

    @Override
    protected View getVaryTargetView() {
        return null;
    }

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            qrType = fromIntent.getIntExtra("key_qrscan_type", 3);
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
    }

    @Override
    protected void initViewsAndEvents() {
        tvPhoto.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);

        decodeThread = new HandlerThread("qrdecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.tv_photo) {
            startActivityForResult(new Intent(this, PhotoPickerAty.class), REQUEST_PHOTO);
        }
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
     * Each preview frame is decoded on the decode thread; a frame without a code asks for the next.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decodeQr(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onQrResult(text);
                        } else if (mCamera == camera) {
                            camera.setOneShotPreviewCallback(AddDevByQrScanAty.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Bitmap bmp = loadPicture(data.getData());
            onQrResult(bmp != null ? decodeQr(bmp) : null);
        }
    }

    /**
     * Reads the picture at most about 1024 px on its longer side.
     */
    private Bitmap loadPicture(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            opts.inSampleSize = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1024) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bmp;
        } catch (Exception e) {
            LogUtils.log("picture read failed: " + e);
            return null;
        }
    }

    private void onQrResult(String text) {
        if (bScanDone) {
            return;
        }
        bScanDone = true;
        closeCamera();
        LogUtils.log("qr scanned: " + text);
        postEdwinEvent(240, parseQrDev(text));
        finish();
    }

    /**
     * "3;<id>;<name>" (SetP2pAty's code) gives the named device, "3;<id>;<user>;<pwd>" (the share
     * code of DevSettingEntryAty) the device with that password. Anything else gives null.
     */
    private IlnkDevice parseQrDev(String text) {
        if (text == null) {
            return null;
        }
        String[] f = text.trim().split(";");
        if (f.length < 2 || !f[0].equals(String.valueOf(qrType))) {
            return null;
        }
        return IlnkUtils.buildDevice(f[1], f.length == 3 ? f[2] : null, f.length > 3 ? f[3] : null);
    }

    /** The text of the QR code in the picture, or null. */
    public static String decodeQr(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        return decodeQr(new RGBLuminanceSource(w, h, pixels));
    }

    /** The text of the QR code in a camera preview frame (NV21), or null. */
    public static String decodeQr(byte[] yuv, int width, int height) {
        return decodeQr(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    private static String decodeQr(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
