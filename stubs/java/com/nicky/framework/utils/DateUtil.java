// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// formats times given in milliseconds, in the phone's time zone.
package com.nicky.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Time of day, "HH:mm:ss". */
    public static String getTimeStr(long millis) {
        return format("HH:mm:ss", millis);
    }

    /** Date, "yyyy-MM-dd". */
    public static String getDateStr3(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** Date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String getCommTimeStr3(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }
}
