package com.v99.cam.logic;

import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.base.BaseApp;

/**
 * App settings kept in the shared preferences.
 */
public class DataLogic {

    private static final String KEY_PUSH_TOKEN = "key_push_token";
    private static final String KEY_VIBRATE = "key_vibrate";

    /** The token devices push this phone's messages to ("" before one is saved). */
    public static String getJpushDeviceToken() {
        return SharedPreferencesUtil.getStringData(BaseApp.context(), KEY_PUSH_TOKEN, "");
    }

    public static void saveJpushDeviceToken(String token) {
        SharedPreferencesUtil.saveStringData(BaseApp.context(), KEY_PUSH_TOKEN, token);
    }

    /** Whether the live view vibrates on a button press; on unless turned off. */
    public static boolean isVibrateEnable() {
        return SharedPreferencesUtil.getBooleanData(BaseApp.context(), KEY_VIBRATE, true);
    }
}
