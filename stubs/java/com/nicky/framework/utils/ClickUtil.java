// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// tells a repeated tap on the same view within a short time, so handlers can drop it.
package com.nicky.framework.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static int sLastViewId = View.NO_ID;
    private static long sLastTime;
    private static WeakReference<Context> sLastContext = new WeakReference<Context>(null);

    private ClickUtil() {
    }

    /**
     * True when the same view (by id) of the same screen was tapped less than 500 ms ago; otherwise
     * records this tap and returns false.
     */
    public static synchronized boolean isFastClick(Context context, View view) {
        int id = view != null ? view.getId() : View.NO_ID;
        long now = SystemClock.elapsedRealtime();
        if (id == sLastViewId && context == sLastContext.get() && now - sLastTime < MIN_INTERVAL_MS) {
            return true;
        }
        sLastViewId = id;
        sLastTime = now;
        sLastContext = new WeakReference<Context>(context);
        return false;
    }
}
