package com.v99.cam.utils;

import android.content.Context;

import com.lanviren.utils.SharedPreferencesUtil;

import java.util.UUID;

/**
 * A lasting id of this installation, made once and kept in the shared preferences.
 */
public class AndroidMark {

    private static final String KEY_DEV_UUID = "key_dev_uuid";

    public static synchronized String getDevUuid(Context context) {
        String uuid = SharedPreferencesUtil.getStringData(context, KEY_DEV_UUID, "");
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.saveStringData(context, KEY_DEV_UUID, uuid);
        }
        return uuid;
    }
}
