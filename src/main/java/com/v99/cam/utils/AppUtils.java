package com.v99.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.idsvr.DevIdServer;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.ui.aty.setting.SetP2pAty;

public class AppUtils {

    /** The product type of the device (for example 2 card camera, 5 with fill light, 20 low power); 0 for none. */
    public static int getDevTypeByDev(IlnkDevice dev) {
        return dev == null ? 0 : dev.getType();
    }

    /**
     * Where a file of the device lies on the phone: the device's video folder, or its photo folder
     * for a .jpg, under the P2P work folder.
     */
    public static String getIlnkFileFullPathName(Context context, String p2pId, String fileName) {
        String sub = fileName != null && fileName.toLowerCase().endsWith(".jpg") ? "photo" : "video";
        return IlnkUtils.getIlnkFile(context) + "/" + IlnkService.libWkFolder + "/"
                + p2pId.replace("-", "") + "/" + sub + "/" + fileName;
    }

    /** The text resource of the device's connection status. */
    public static int getStatusStrID(IlnkDevice dev) {
        switch (dev.getStatus()) {
            case 0:
                return R.string.pppp_status_disconnect;
            case 1:
                return R.string.pppp_status_connecting;
            case 3:
                return R.string.pppp_status_invalid_id;
            case 4:
                return R.string.pppp_status_device_offline;
            case 5:
                return R.string.pppp_status_local_session_overlimit;
            case 6:
                return R.string.pppp_status_remote_session_overlimit;
            case 7:
                return R.string.pppp_status_connect_timeout;
            case 8:
                return R.string.pppp_status_id_outofdate;
            case 10:
                return R.string.pppp_status_user_authenticated;
            case 11:
                return R.string.pppp_status_err_user_pwd;
            case 12:
                return R.string.pppp_status_unknown_error;
            case 13:
                return R.string.pppp_status_init_failed;
            case 16:
                return R.string.pppp_status_user_not_login;
            case 17:
            case -1:
                return R.string.pppp_status_initialing;
            case 18:
                return R.string.pppp_status_svrchange;
            case 19:
                return R.string.pppp_status_netproblem;
            case 20:
                return R.string.pppp_status_resource_insuficent;
            case 21:
                return R.string.pppp_status_sleep;
            case 22:
                return R.string.pppp_status_tcplive;
            case 23:
                return R.string.pppp_status_p2plive;
            default:
                return R.string.pppp_status_online;
        }
    }

    /**
     * Keeps the device's id as a QR picture in the photo folder ("3_ID_NAME_0.jpg", 0 marking a
     * local backup), where the P2P settings screen lists it.
     */
    public static void backupDevQr(Context context, String did, String devName) {
        String qrData = "3;" + did + ";" + devName;
        Bitmap qr = SetP2pAty.createQRImage(context, qrData, null);
        if (qr != null) {
            ImageUtil.saveBitmapFile(context, qr, qrData.replace(";", "_") + "_0.jpg");
        } else {
            LogUtils.log("backup qr failed: " + did);
        }
    }

    /** A new official P2P id, with its server string, from the maker's id service. */
    public static P2pCfgBean getDevId() {
        return DevIdServer.newDevId();
    }
}
