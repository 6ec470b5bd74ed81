/*
 * Subclasses call initPreview with their SurfaceView; the camera opens only once the surface
 * exists and permission is granted, from surfaceCreated, onResume or the permission result, and
 * closes on pause or when the surface goes. Frames are requested one at a time with a one-shot
 * callback, decoded on a background thread, and either the text or a request for the next frame is
 * handled back on the UI thread. After the first result bScanDone blocks any reopening. The static
 * decodeQr methods also read a code from a bitmap.
 */
package com.v99.cam.ui.aty.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanviren.utils.LogUtils;
import com.v99.cam.base.BaseMyAty;

import java.util.EnumMap;
import java.util.Map;

/**
 * The camera preview of the QR scan screens (AddDevByQrScanAty, QrP2pCapAty): while the preview
 * surface is there and the camera may be used, each preview frame is decoded on a decode thread until
 * one holds a code; that text goes once to onQrScanned.
 */
public abstract class QrCameraAty extends BaseMyAty implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Matches the permission result to the request made in openCamera.
     */
    private static final int REQUEST_CAMERA = 10102;

    private SurfaceView surfaceView;
    /**
     * Non-null only while open; onPreviewFrame compares against it to know whether a frame's
     * camera is still the current one.
     */
    Camera mCamera;
    private boolean hasSurface = false;
    private boolean bScanDone = false;
    /**
     * Once the user refuses, openCamera stops asking again for the life of this screen.
     */
    private boolean bCameraDenied = false;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /** The scanned text (null for an unreadable code), once per screen, with the camera closed. */
    protected abstract void onQrScanned(String text);

    /** Called from initViewsAndEvents with the preview's SurfaceView. */
    protected void initPreview(SurfaceView view) {
        surfaceView = view;
        surfaceView.getHolder().addCallback(this);
        decodeThread = new HandlerThread("qrdecode");
        decodeThread.start();
        // The decode handler runs on its own looper, so ZXing work stays off the UI thread.
        decodeHandler = new Handler(decodeThread.getLooper());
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
            // quit drops decode jobs not yet started.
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
        // Nothing to do when already open or when a result was already handed on.
        if (mCamera != null || bScanDone) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!bCameraDenied) {
                // The answer arrives in onRequestPermissionsResult, which opens the camera if the
                // surface is still there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        try {
            mCamera = Camera.open();
            // Rotates only what is displayed; the bytes passed to onPreviewFrame stay in sensor
            // orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
            // A one-shot callback delivers only the next frame; it is re-armed after each failed
            // decode, so at most one frame is decoded at a time.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.log("camera open failed: " + e);
            // A half-opened camera is released and mCamera left null, so the next resume or
            // surface event tries again.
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
        // Granted with a surface present opens the camera; an empty or refused result marks the
        // camera denied.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && hasSurface) {
            openCamera();
        } else if (requestCode == REQUEST_CAMERA && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            bCameraDenied = true;
        }
    }

    /**
     * Each preview frame is decoded on the decode thread; a frame without a code asks for the next.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // The size is read here, before posting, because the camera may already be released when
        // the decode runs.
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
                            camera.setOneShotPreviewCallback(QrCameraAty.this);
                        }
                    }
                });
            }
        });
    }

    /** Hands the first result on to onQrScanned; later ones are dropped. */
    protected void onQrResult(String text) {
        if (bScanDone) {
            return;
        }
        bScanDone = true;
        // The camera is closed before the subclass gets the text.
        closeCamera();
        onQrScanned(text);
    }

    /** The text of the QR code in the picture, or null. */
    public static String decodeQr(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // One ARGB int per pixel: a 100 by 100 bitmap needs 10000 ints.
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        return decodeQr(new RGBLuminanceSource(w, h, pixels));
    }

    /** The text of the QR code in a camera preview frame (NV21), or null. */
    public static String decodeQr(byte[] yuv, int width, int height) {
        // Only the luminance plane is read, cropped to the whole frame and not mirrored.
        return decodeQr(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    private static String decodeQr(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time on each frame; the text is read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
