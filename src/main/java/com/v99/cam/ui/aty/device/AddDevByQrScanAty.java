/*
 * Gets a device from a QR code read either by the inherited camera preview or from a gallery
 * picture. For a gallery pick, PhotoPickerAty returns a Uri to onActivityResult, and loadPicture
 * decodes a downsampled bitmap that goes through the inherited decodeQr and onQrResult. Scanned
 * text arrives in onQrScanned, which parses it against qrType, posts the result and closes the
 * screen.
 */
package com.v99.cam.ui.aty.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.ui.aty.PhotoPickerAty;
import com.v99.cam.ui.aty.setting.QrCameraAty;
import com.zxing.view.ViewfinderView;

import java.io.InputStream;

/**
 * Scans a device's QR code, "<key_qrscan_type>;<id>;<name>" (or ";<user>;<pwd>" after the id), from
 * the camera preview or from a picture chosen in PhotoPickerAty. The device, or null for an
 * unreadable code, goes out as event 240 and the screen finishes.
 */
public class AddDevByQrScanAty extends QrCameraAty {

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

    private static final int REQUEST_PHOTO = 10103;

    /**
     * The leading field a code must carry to be accepted: 3, unless the intent's key_qrscan_type
     * gives another value.
     */
    private int qrType = 3;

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
        initPreview(surfaceView);
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.tv_photo) {
            startActivityForResult(new Intent(this, PhotoPickerAty.class), REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a Uri is handled; a picture that cannot be read still
        // reaches onQrResult, as null.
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
            // The first pass reads only the size, without allocating pixels, so the sample size
            // can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            opts.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: a 4000×3000 picture gives 4000,
            // then 2000, then 1000, so inSampleSize ends at 4 and the bitmap is about 1000×750.
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1024) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bmp;
        } catch (Exception e) {
            // Any failure, including a Uri that cannot be opened, is logged and gives null.
            LogUtils.log("picture read failed: " + e);
            return null;
        }
    }

    @Override
    protected void onQrScanned(String text) {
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
        // The text needs an id after the type, and the type field must equal qrType exactly; with
        // the default, "3;ABC" passes and "5;ABC" gives null.
        if (f.length < 2 || !f[0].equals(String.valueOf(qrType))) {
            return null;
        }
        // Two fields pass only the id. Three fields pass the third as the second argument. Four or
        // more fields pass the fourth as the third argument, with the second argument null.
        return IlnkUtils.buildDevice(f[1], f.length == 3 ? f[2] : null, f.length > 3 ? f[3] : null);
    }
}
