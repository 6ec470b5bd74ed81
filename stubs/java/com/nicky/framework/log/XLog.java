// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// XLog, a thin tag/message logger that writes to android.util.Log.
package com.nicky.framework.log;

import android.util.Log;

public final class XLog {
    private XLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
