/*
 * Stores device photo and video records in one SQLite table and returns them grouped by day for
 * paged display. Writes turn a PicVideo into ContentValues for the BaseDB replace, update and
 * delete helpers. Reads build raw SELECT text and map cursor rows back through getDbData.
 * getPhotoVideos first takes one page of day strings from getDates, then loads every record of
 * that type between the page's oldest and newest day and sorts each record into its day's group.
 */
package com.lanviren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanviren.bean.PicVideo;
import com.lanviren.bean.PicVideoGrp;
import com.lanviren.utils.CursorUtil;
import com.lanviren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片视频TB
 */
public class TbPicVideo extends BaseDB {
    public static final String TABLE_NAME = "tb_picvideo";
    public static final String ID = "picvideo_id";
    public static final String NAME = "picvideo_name";
    public static final String TYPE = "picvideo_type";
    public static final String DEV_ID = "picvideo_dev_id";
    public static final String DEV_NAME = "picvideo_dev_name";
    public static final String LOCAL_PATH = "picvideo_local_path";
    public static final String TRIGGER_TIME = "picvideo_trigger_time";
    public static final String DATE = "picvideo_date";

    /**
     * ID is the primary key and LOCAL_PATH is unique, so no two records share an id or a local
     * file path; DATE holds the day string that paging groups on.
     */
    public static final TableDB TABLE = new TableDB(TABLE_NAME)
    		.addColumn(ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(NAME, Column.Constraint.NOT_NULL, Column.DataType.TEXT)
            .addColumn(DEV_ID, Column.Constraint.NOT_NULL, Column.DataType.TEXT)
            .addColumn(DEV_NAME, Column.Constraint.NOT_NULL, Column.DataType.TEXT)
            .addColumn(TYPE, Column.Constraint.NOT_NULL, Column.DataType.INTEGER)
            .addColumn(LOCAL_PATH, Column.Constraint.UNIQUE, Column.DataType.TEXT)
            .addColumn(TRIGGER_TIME, Column.DataType.INTEGER)
            .addColumn(DATE, Column.DataType.TEXT);

    private static TbPicVideo instance;

    /**
     * 单例
     */
    public synchronized static TbPicVideo getInstance(Context context) {
        // Built once with the first Context given; later calls return that same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new TbPicVideo(context);
        }
        return instance;
    }

    public TbPicVideo(Context context) {
        super(context);
    }

    /**
     * 添加或更新
     */
    public void savePhotoVideo(PicVideo pv) {
        replace(TABLE_NAME, getContentValues(pv));
    }
    
    /**
     * 批量添加或更新
     */
    public void savePhotoVideos(List<PicVideo> pvs) {
        if (pvs == null || pvs.isEmpty()) return;

        // Every row is written inside one transaction; setTransactionSuccessful is reached only if
        // all replaces return normally, and the finally block ends the transaction either way.
        try {
            beginTransaction();
            for (PicVideo pv : pvs) {
                replace(TABLE_NAME, getContentValues(pv));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
    
    public List<String> getDates(int type, int from, int size) {
        // LIMIT and OFFSET count days, not rows, so from=20 and size=10 gives the 21st to 30th
        // day, newest trigger time first; size and from are formatted into the SQL text while type
        // is bound as an argument.
        String sql = String.format("SELECT %1$s FROM %2$s WHERE %3$s =? GROUP BY %4$s ORDER BY %5$s DESC LIMIT %6$d OFFSET %7$d ", DATE, TABLE_NAME, TYPE, DATE, TRIGGER_TIME, size, from);
        Cursor cursor = Query(sql, new String[]{type + ""});
        // The method returns null only when the query yields no cursor; an empty page gives an
        // empty list, and rows with an empty DATE are skipped.
        if (cursor != null) {
        	List<String> result = new ArrayList<>();
	        while (cursor.moveToNext()) {
	        	String date = CursorUtil.getString(cursor, DATE);
	        	if (!StringUtils.isEmpty(date)) {
	        		result.add(date);
	        	}
	        }
            cursor.close();
            return result;
        }
        return null;
    }
    
    public List<PicVideo> getAllPhotoVideos() {
        return getAll(null, null);
    }

    /**
     * 批量获取
     */
    public List<PicVideoGrp> getPhotoVideos(int type, int from, int size) {
    	List<String> dates = getDates(type, from, size);
    	// No days on this page means no groups, so the second query is not run.
    	if (dates == null || dates.isEmpty()) return new ArrayList<>();

    	// Groups follow the order of dates, so a day's index in dates is also its group's index in
    	// result.
    	List<PicVideoGrp> result = new ArrayList<>();
    	for (String date : dates) {
    		result.add(new PicVideoGrp(date, new ArrayList<PicVideo>()));
    	}

    	// Because dates is newest first, its last entry is the lower bound and its first entry the
    	// upper bound, and DATE is compared as text. For days D3, D2, D1 the query selects rows
    	// with D1 <= DATE <= D3, newest trigger time first, which keeps each group in that order.
    	String selection = String.format(" WHERE %1$s =?  AND %2$s >=? AND %3$s <=?  ORDER BY %4$s DESC", TYPE, DATE, DATE, TRIGGER_TIME);
    	String startDate = dates.get(dates.size() - 1);
    	String endDate = dates.get(0);
        List<PicVideo> pvs = getAll(selection, new String[]{type + "", startDate, endDate});
        for (PicVideo pv : pvs) {
        	// Records whose day is not in this page's list give -1 and are skipped rather than put
        	// into a wrong group.
        	int index = dates.indexOf(pv.getTriggerDate());
        	if (index != -1) {
        		result.get(index).addMember(pv);
        	}
        }
        return result;
    }

    public void updateDevName(String devId, String devName) {
        // Renames the device on every stored record with that device id; nothing happens if either
        // argument is empty.
        if (!StringUtils.isEmpty(devId) && !StringUtils.isEmpty(devName)) {
            ContentValues cv = new ContentValues();
            cv.put(DEV_NAME, devName);
            update(TABLE_NAME, cv, String.format("  %1$s=? ", DEV_ID), new String[]{devId});
        }
    }

    /**
     * 删除
     */
    public void deletePhotoVideo(PicVideo pv) {
        if (pv != null) {
            delete(TABLE_NAME, ID + "=?", new String[]{pv.getId()});
        }
    }

    /**
     * 批量删除
     */
    public void deletePhotoVideos(List<PicVideo> pvs) {
        if (pvs == null || pvs.isEmpty()) return;

        // Builds one placeholder per record and trims the trailing comma, so three records give
        // "picvideo_id IN(?,?,?)" with their ids as the bound arguments.
        StringBuilder sb = new StringBuilder();
        String[] whereArgs = new String[pvs.size()];
        int i = 0;
        for (PicVideo pv : pvs) {
            sb.append("?,");
            whereArgs[i++] = String.valueOf(pv.getId());
        }
        String where = sb.substring(0, sb.length() - 1);
        delete(TABLE_NAME, ID + " IN(" + where + ")", whereArgs);
    }
    
	/**
	 * Returns the first matching row only, or null when there is no cursor or no row; where must
	 * start with its own WHERE keyword, because it is appended directly after the table name.
	 */
	private PicVideo getFirst(String where, String[] whereArgs) {
	    PicVideo result = null;
	
	    String sql;
	    if (!StringUtils.isEmpty(where)) {
	        sql = "SELECT * FROM " + TABLE_NAME + " " + where;
	    } else {
	        sql = "SELECT * FROM " + TABLE_NAME;
	    }
	
	    Cursor cursor = Query(sql, whereArgs);
	    if (cursor != null) {
	        if (cursor.moveToFirst()) {
	            result = getDbData(cursor);
	        }
	        cursor.close();
	    }
	
	    return result;
	}
    
    /**
     * Never returns null; an absent cursor or a query with no rows gives an empty list.
     */
    private List<PicVideo> getAll(String where, String[] whereArgs) {
    	List<PicVideo> result = new ArrayList<>();
        String sql;
        if (!StringUtils.isEmpty(where)) {
            sql = "SELECT * FROM " + TABLE_NAME + " " + where;
        } else {
            sql = "SELECT * FROM " + TABLE_NAME;
        }
        Cursor cursor = Query(sql, whereArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PicVideo pv = getDbData(cursor);
                if (pv != null) result.add(pv);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Every column except DATE is read back into the object.
     */
    private PicVideo getDbData(Cursor cursor) {
        PicVideo pv = new PicVideo();
        pv.setId(CursorUtil.getString(cursor, ID));
        pv.setName(CursorUtil.getString(cursor, NAME));
        pv.setType(CursorUtil.getInt(cursor, TYPE));
        pv.setDevId(CursorUtil.getString(cursor, DEV_ID));
        pv.setDevName(CursorUtil.getString(cursor, DEV_NAME));
        pv.setPath(CursorUtil.getString(cursor, LOCAL_PATH));
        pv.setTriggerTime(CursorUtil.getLong(cursor, TRIGGER_TIME));
        return pv;
    }

    private ContentValues getContentValues(PicVideo pv) {
        ContentValues result = new ContentValues();
        result.put(ID, pv.getId());
        result.put(NAME, pv.getName());
        result.put(DEV_ID, pv.getDevId());
        result.put(DEV_NAME, pv.getDevName());
        result.put(TYPE, pv.getType());
        result.put(LOCAL_PATH, pv.getPath());
        result.put(TRIGGER_TIME, pv.getTriggerTime());
        // DATE is filled from getTriggerDate, the value that getDates groups by and getPhotoVideos
        // matches against.
        result.put(DATE, pv.getTriggerDate());
        return result;
    }

}
