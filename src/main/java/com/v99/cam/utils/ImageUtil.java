package com.v99.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.lanviren.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saving pictures to the phone's photo folder and making thumbnails.
 */
public class ImageUtil {

    private static final int THUMB_WIDTH = 320;

    /** Tells the media store about a new or changed file or folder. */
    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the photo folder. Returns its path, or null when
     * it could not be written.
     */
    public static String saveBitmapFile(Context context, Bitmap bitmap, String fileName) {
        File dir = EdwinFileUtil.getPhotoDir(context, false);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        return writeJpg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /**
     * A thumbnail of the JPEG, at most 320 pixels wide, with the same name in thumbDir. An existing
     * thumbnail is reused. Returns its path, or null when the picture cannot be read.
     */
    public static String jpgFile2Thumb(File jpg, String thumbDir) {
        File dir = new File(thumbDir);
        File thumb = new File(dir, jpg.getName());
        if (thumb.exists()) {
            return thumb.getAbsolutePath();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpg.getAbsolutePath(), opts);
        if (opts.outWidth <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (opts.outWidth / (opts.inSampleSize * 2) >= THUMB_WIDTH) {
            opts.inSampleSize *= 2;
        }
        Bitmap bmp = BitmapFactory.decodeFile(jpg.getAbsolutePath(), opts);
        if (bmp == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean ok = writeJpg(bmp, thumb);
        bmp.recycle();
        return ok ? thumb.getAbsolutePath() : null;
    }

    private static boolean writeJpg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            LogUtils.log("save picture failed: " + file + ", " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
