package com.lanviren.utils;

import android.database.Cursor;

/**
 * Reads a column of the current row by its name; a missing column reads as null or 0.
 */
public class CursorUtil {

	public static String getString(Cursor cursor, String column) {
		int idx = cursor.getColumnIndex(column);
		return idx >= 0 ? cursor.getString(idx) : null;
	}

	public static int getInt(Cursor cursor, String column) {
		int idx = cursor.getColumnIndex(column);
		return idx >= 0 ? cursor.getInt(idx) : 0;
	}

	public static long getLong(Cursor cursor, String column) {
		int idx = cursor.getColumnIndex(column);
		return idx >= 0 ? cursor.getLong(idx) : 0;
	}
}
