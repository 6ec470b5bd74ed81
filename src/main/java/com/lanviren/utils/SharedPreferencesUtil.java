/*
 * Keeps typed values in one private preferences file, reached through the given Context each time.
 * Every save or delete is sent with apply, so it shows in later reads at once while the disk write
 * happens in the background. Every read returns the caller's default when the key is absent.
 */
package com.lanviren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps in its preferences (device passwords by ID, settings).
 */
public class SharedPreferencesUtil {

	/**
	 * Every method uses this one file, so keys share one namespace across types and must differ.
	 */
	private static final String NAME = "ilnk_prefs";

	/**
	 * MODE_PRIVATE limits the file to this app; the framework caches the returned object per name,
	 * so a call per access only looks it up.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value) {
		// apply does not report failure; commit would block the caller until the write is done.
		sp(context).edit().putString(key, value).apply();
	}

	public static String getStringData(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void delStringData(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}

	public static void saveIntData(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static int getIntData(Context context, String key, int defValue) {
		// A key stored with another type's setter makes SharedPreferences throw ClassCastException
		// here rather than return defValue.
		return sp(context).getInt(key, defValue);
	}

	public static void saveBooleanData(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBooleanData(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveLongData(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).apply();
	}

	public static long getLongData(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}
}
