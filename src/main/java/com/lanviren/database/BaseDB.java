package com.lanviren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Access to the app's SQLite database (one file shared by every table class). Each TableDB is
 * created the first time a table class reaches the database after the table was described.
 */
public class BaseDB {

	private static final String DB_NAME = "ilnk.db";
	private static final int DB_VERSION = 1;

	private static Helper helper;
	private static Context helperContext;
	private static SQLiteDatabase openDb;
	private static final Set<String> created = new HashSet<>();

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Tables are created on demand in db()
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public BaseDB(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		synchronized (BaseDB.class) {
			if (helper == null || helperContext != app) {
				helper = new Helper(app);
				helperContext = app;
			}
		}
	}

	/** The database, with every table described so far created in it. */
	protected SQLiteDatabase db() {
		SQLiteDatabase db;
		synchronized (BaseDB.class) {
			db = helper.getWritableDatabase();
		}
		synchronized (created) {
			if (db != openDb) {
				openDb = db;
				created.clear();
			}
			for (TableDB table : TableDB.TABLES.values()) {
				if (created.add(table.getName())) {
					db.execSQL(table.createSql());
				}
			}
		}
		return db;
	}

	public long insert(String table, ContentValues values) {
		return db().insert(table, null, values);
	}

	/** Inserts the row, or replaces the row that has the same key. */
	public long replace(String table, ContentValues values) {
		return db().replace(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] whereArgs) {
		return db().update(table, values, where, whereArgs);
	}

	public int delete(String table, String where, String[] whereArgs) {
		return db().delete(table, where, whereArgs);
	}

	public Cursor Query(String sql, String[] args) {
		return db().rawQuery(sql, args);
	}

	public void beginTransaction() {
		db().beginTransaction();
	}

	public void setTransactionSuccessful() {
		db().setTransactionSuccessful();
	}

	public void endTransaction() {
		db().endTransaction();
	}
}
