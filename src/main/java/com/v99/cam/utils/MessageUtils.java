package com.v99.cam.utils;

import android.content.Context;
import android.widget.TextView;

import com.v99.cam.bean.p2pStatusEx;

/**
 * The text of a device's connection status and whether that status is usable.
 */
public class MessageUtils {

    private final p2pStatusEx status;

    public MessageUtils(Context context, int p2pStatus) {
        status = new p2pStatusEx(context, p2pStatus);
    }

    public boolean getNormal() {
        return status.isbNormal();
    }

    public String getMsgDesc() {
        return status.getsDesc();
    }

    /**
     * Shows the status text in tv when one is given, and returns whether the status is usable.
     */
    public static boolean getP2pStatusDesc(Context context, int p2pStatus, TextView tv) {
        MessageUtils msg = new MessageUtils(context, p2pStatus);
        if (tv != null) {
            tv.setText(msg.getMsgDesc());
        }
        return msg.getNormal();
    }
}
