package com.v99.cam.utils;

import android.content.Context;

import com.lanviren.utils.IlnkUtils;

import java.io.File;

/**
 * The phone-side folders of the app: photos (and device background pictures), videos and
 * downloads, under the same root as the P2P work folder.
 */
public class EdwinFileUtil {

    /** Photo folder; bg selects the folder of device background pictures inside it. */
    public static File getPhotoDir(Context context, boolean bg) {
        File photo = new File(IlnkUtils.getIlnkFile(context), "photo");
        return bg ? new File(photo, "bg") : photo;
    }

    /** The photo folder's path, ending with a separator so a name can be appended. */
    public static String getPhotoDirPath(Context context, boolean bg) {
        return getPhotoDir(context, bg).getAbsolutePath() + File.separator;
    }

    public static File getVideoDir(Context context) {
        return new File(IlnkUtils.getIlnkFile(context), "video");
    }

    public static String getVideoDirPath(Context context) {
        return getVideoDir(context).getAbsolutePath() + File.separator;
    }

    public static File getDownloadDir(Context context) {
        return new File(IlnkUtils.getIlnkFile(context), "download");
    }
}
