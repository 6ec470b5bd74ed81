package com.lanviren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times (in milliseconds) as text.
 */
public class DateTimeUtil {

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/** "HH:mm:ss" */
	public static String getTimeHms(long millis) {
		return format("HH:mm:ss", millis);
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getTimeStr(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", millis);
	}

	/** "yyyy-MM-dd"; also the name of a day's folder on the camera's card. */
	public static String getDateStr3(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String getCommTimeStr(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/** "MM-dd HH:mm" */
	public static String getCommTimeStr4(long millis) {
		return format("MM-dd HH:mm", millis);
	}

	/** Today as getDateStr3 writes it. */
	public static String getTodayStr() {
		return getDateStr3(System.currentTimeMillis());
	}
}
