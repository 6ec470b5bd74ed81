/*
 * Keeps one background picture per device card in table tb_bgphoto of the shared database. saveBg
 * turns a PhotoVideo into a row and writes it with replace. getAllBgs reads every row back into
 * PhotoVideo objects. Both are used through the single instance from getInstance.
 */
package com.v99.cam.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanviren.utils.CursorUtil;
import com.v99.cam.bean.PhotoVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The background picture of each device's card, one per device (table tb_bgphoto).
 */
public class TbBgPhoto extends BaseTbDao {

    private static TbBgPhoto instance;

    public static final String TABLE_NAME = "tb_bgphoto";
    public static final String ID = "bgphoto_id";
    public static final String DEV_ID = "bgphoto_dev_id";
    public static final String NAME = "bgphoto_name";
    public static final String TYPE = "bgphoto_type";
    public static final String LOCAL_PATH = "bgphoto_local_path";
    public static final String TRIGGER_TIME = "bgphoto_trigger_time";

    /**
     * The picture's id is the primary key and the device id is UNIQUE, so the table holds at most
     * one row per device.
     */
    public static final DBTable TABLE = new DBTable(TABLE_NAME)
            .addColumn(ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(DEV_ID, Column.Constraint.UNIQUE, Column.DataType.TEXT)
            .addColumn(NAME, Column.DataType.TEXT)
            .addColumn(TYPE, Column.DataType.INTEGER)
            .addColumn(LOCAL_PATH, Column.DataType.TEXT)
            .addColumn(TRIGGER_TIME, Column.DataType.INTEGER);

    /**
     * Creates the shared instance on first use; synchronized so two threads calling at the same
     * time cannot create two.
     */
    public synchronized static TbBgPhoto getInstance() {
        if (instance == null) {
            instance = new TbBgPhoto();
        }
        return instance;
    }

    /**
     * Stores the device's background picture, replacing the one it had.
     */
    public void saveBg(PhotoVideo bg) {
        ContentValues values = new ContentValues();
        values.put(ID, bg.getId());
        values.put(DEV_ID, bg.getDevId());
        values.put(NAME, bg.getName());
        values.put(TYPE, bg.getType());
        values.put(LOCAL_PATH, bg.getPath());
        values.put(TRIGGER_TIME, bg.getTriggerTime());
        // Uses replace rather than insert, so with the UNIQUE device id a new picture for a device
        // that already has one takes its place.
        replace(TABLE_NAME, values);
    }

    public List<PhotoVideo> getAllBgs() {
        List<PhotoVideo> result = new ArrayList<>();
        // Has no WHERE or ORDER BY, so every device's row comes back in whatever order the
        // database returns. A null cursor yields an empty list.
        Cursor cursor = Query("SELECT * FROM " + TABLE_NAME, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The stored local path goes to the constructor; the other fields are set from
                // their columns afterwards.
                PhotoVideo pv = new PhotoVideo(CursorUtil.getString(cursor, LOCAL_PATH));
                pv.setId(CursorUtil.getString(cursor, ID));
                pv.setDevId(CursorUtil.getString(cursor, DEV_ID));
                pv.setName(CursorUtil.getString(cursor, NAME));
                pv.setType(CursorUtil.getInt(cursor, TYPE));
                pv.setTriggerTime(CursorUtil.getLong(cursor, TRIGGER_TIME));
                result.add(pv);
            }
            cursor.close();
        }
        return result;
    }
}
