// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// facts about the app and the device screen, read through the application context.
package com.nicky.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nicky.framework.base.BaseApp;

public final class AppDevice {
    private AppDevice() {
    }

    /** The app's versionName from the manifest; "" if it cannot be read. */
    public static String getVersionName() {
        Context c = BaseApp.context();
        try {
            String name = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return BaseApp.context().getResources().getDisplayMetrics().widthPixels;
    }
}
