/*
 * Stores camera event records in the SQLite table tb_record through a single shared DAO instance,
 * mapping EdwinRecord objects to rows and back. Inserts, updates and deletes go through the
 * inherited insert, update and delete helpers, and reads build a SELECT on this table and map each
 * cursor row. The paged history view is built in two steps: getDates picks one page of distinct
 * dates, then getGroupRecords loads every record in that date range and places each one in its
 * date's group.
 */
package com.v99.cam.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanviren.utils.CursorUtil;
import com.lanviren.utils.StringUtils;
import com.v99.cam.bean.EdwinRecord;
import com.v99.cam.bean.RecordGroup;

import java.util.ArrayList;
import java.util.List;

public class TbRecord extends BaseTbDao {

    /**
     * Created lazily by the synchronized getInstance, so callers on different threads get the same
     * object.
     */
    private static TbRecord instance;

    public static final String TABLE_NAME = "tb_record";
    public static final String ID = "record_id";
    /***
     * 设备ID
     */
    public static final String DEV_ID = "record_dev_id";
    /***
     * 设备名称
     */
    public static final String DEV_NAME = "record_dev_name";
    /***
     * 记录类型
     */
    public static final String TYPE = "record_type";
    /***
     * 触发时间戳
     */
    public static final String TRIGGER_TIME = "record_trigger_time";
    /***
     * 触发日期
     */
    public static final String DATE = "record_date";
    /***
     * 子设备ID
     */
    public static final String SUB_DEV_ID = "record_sub_dev_id";
    /***
     * 子设备名称
     */
    public static final String SUB_DEV_NAME = "record_sub_dev_name";
    /***
     * 子设备类型
     */
    public static final String SUB_DEV_TYPE = "record_sub_dev_type";


    /**
     * Schema for the table: the text record_id is the primary key, and device id, device name and
     * type are NOT NULL, so a record missing any of them cannot be stored.
     */
    public static final DBTable TABLE = new DBTable(TABLE_NAME)
            .addColumn(ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(DEV_ID, Column.Constraint.NOT_NULL, Column.DataType.TEXT)
            .addColumn(DEV_NAME, Column.Constraint.NOT_NULL, Column.DataType.TEXT)
            .addColumn(TYPE, Column.Constraint.NOT_NULL, Column.DataType.INTEGER)
            .addColumn(SUB_DEV_ID, Column.DataType.TEXT)
            .addColumn(SUB_DEV_NAME, Column.DataType.TEXT)
            .addColumn(SUB_DEV_TYPE, Column.DataType.INTEGER)
            .addColumn(TRIGGER_TIME, Column.DataType.INTEGER)
            .addColumn(DATE, Column.DataType.TEXT);


    public synchronized static TbRecord getInstance() {

        if (instance == null) {
            instance = new TbRecord();
        }

        return instance;
    }

    /***
     * 唯一索引：设备ID + 类型 + 触发时间
     * @return Sql
     */
    public static String getIndexSql() {

        // substring(3) drops the "tb_" prefix, so the name becomes "index_record". The unique
        // index makes a second row with the same device id, type and trigger time collide with the
        // first.
        String indexName = "index_" + TABLE_NAME.substring(3);
        return String.format("CREATE UNIQUE INDEX %1$s ON %2$s( %3$s,%4$s,%5$s )",
                indexName, TABLE_NAME, DEV_ID, TYPE, TRIGGER_TIME);
    }

    /****
     * 添加一项记录
     *
     * @param record
     */
    public long addRecord(EdwinRecord record) {
        // Returns what the inherited insert returns. An empty record id is replaced by a new UUID
        // in getContentValues.
        return insert(TABLE_NAME, getContentValues(record));
    }

    /****
     * 批量添加
     *
     * @param arrays
     */
    public void addRecords(List<EdwinRecord> arrays) {

        if (arrays == null || arrays.isEmpty()) {
            return;
        }

        // The success mark is set only after every insert has returned. An exception in the loop
        // skips it, and endTransaction in finally still runs to close the transaction.
        try {
            beginTransaction();
            for (EdwinRecord record : arrays) {
                insert(TABLE_NAME, getContentValues(record));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /****
     * dev_id设备更新名称
     * @param devId
     * @param devName
     */
    public void updateDevName(String devId,String devName){

        // Both values must be non-empty. Every row with this device id gets the new name, not only
        // one record.
        if (StringUtils.isEmpty(devId) || StringUtils.isEmpty(devName)){
            return;
        }

        ContentValues values = new ContentValues();
        values.put(DEV_NAME, devName);
        update(TABLE_NAME, values, String.format("  %1$s=? ",DEV_ID),
                new String[]{devId});
    }

    /***
     * 更新记录类型
     * @param recordId
     * @param recordType
     */
    public void updateRecordType(String recordId,int recordType){

        // An empty id does nothing. Otherwise the one row with this primary key gets the new type.
        if (StringUtils.isEmpty(recordId)){
            return;
        }

        ContentValues values = new ContentValues();
        values.put(TYPE, recordType);
        update(TABLE_NAME, values, String.format("  %1$s=? ",ID),
                new String[]{recordId});
    }

    public void deleteRecord(EdwinRecord record) {

        // A null record is ignored. The delete matches on the primary key only.
        if (record == null) {
            return;
        }

        delete(TABLE_NAME, ID + "=?", new String[]{record.getId()});
    }

    /****
     * 批量删除
     *
     * @param arrays
     */
    public void deleteRecords(List<EdwinRecord> arrays) {

        if (arrays == null || arrays.isEmpty()) {
            return;
        }

        // Builds one placeholder per record. For three records the loop gives "?,?,?," and the
        // substring cuts the trailing comma, giving "IN(?,?,?)", with ids bound in list order.
        String placeholders = "";
        String[] ids = new String[arrays.size()];
        for (int i = 0; i < arrays.size(); i++) {
            placeholders += "?,";
            ids[i] = String.valueOf(arrays.get(i).getId());
        }

        delete(TABLE_NAME, ID + " IN(" + placeholders.substring(0, placeholders.length() - 1) + ")", ids);
    }


    /****
     * 获取日期列表
     * @param offset
     * @param limit
     * @return
     */
    public List<String> getDates(int offset, int limit){

        // GROUP BY on the date column gives one row per distinct date, so limit and offset count
        // dates, not records.
        String queryB = "SELECT %1$s FROM %2$s GROUP BY %3$s ORDER BY %4$s DESC LIMIT %5$d OFFSET %6$d ";
        String querySql =String.format(queryB, DATE,TABLE_NAME,DATE,TRIGGER_TIME,limit,offset) ;

        Cursor cursor = Query(querySql,null);
        // Stays null only if Query returns no cursor. With no rows the result is an empty list,
        // and empty date strings are left out.
        List<String> dates = null;
        if (cursor != null){
            dates = new ArrayList<String>();
            while (cursor.moveToNext()){
                String date = CursorUtil.getString(cursor,DATE);
                if (!StringUtils.isEmpty(date)){
                    dates.add(date);
                }
            }
            cursor.close();
        }
        return dates;
    }


    /***
     * 按日期分组获取记录
     * @param offset
     * @param limit 日期数量
     * @return
     */
    public List<RecordGroup> getGroupRecords(int offset, int limit) {

        //1.先查询N页日期
        List<String> dateList = getDates(offset,limit);
        // A null or empty date page gives an empty list, so callers never get null here.
        if (dateList == null || dateList.isEmpty() ){
            return new ArrayList<>();
        }

        //2.获取记录集合
        List<RecordGroup> groups = new ArrayList<>();
        // Groups are created in the same order as dateList, so a position from dateList.indexOf is
        // also that date's position in groups.
        for (String date : dateList) {
            groups.add(new RecordGroup(date, new ArrayList<EdwinRecord>()));
        }

        // The dates are ordered newest first, so the last entry is the start of the range and the
        // first is the end. For example, with ["D3","D2","D1"] the query asks for DATE between D1
        // and D3 by text comparison.
        String startDate = dateList.get(dateList.size()-1);
        String endDate = dateList.get(0);

        final String querySql = String.format(" WHERE  %1$s >=? AND %2$s <=? " +
                " ORDER BY %3$s DESC",DATE,DATE,TRIGGER_TIME);

        List<EdwinRecord> records = getAll(querySql,new String[]{startDate,endDate});
        for (EdwinRecord record : records ){

            // A record whose date is inside the text range but not on this page gets -1 and is
            // skipped.
            int index = dateList.indexOf(record.getTriggerDate());
            if (index == -1){
                continue;
            }

            groups.get(index).addMember(record);
        }
        return groups;
    }



    /**
     * Prefixes "SELECT * FROM tb_record" to the optional clause and maps only the first row. It
     * returns null when there is no cursor or no row.
     */
    private EdwinRecord getFirst(String querySql, String[] params) {

        querySql = String.format("SELECT * FROM %1$s ", TABLE_NAME) + (!StringUtils.isEmpty(querySql) ?
                " "+querySql: "");

        EdwinRecord record = null;
        Cursor cursor = Query(querySql, params);
        if (cursor != null) {
            if (cursor.moveToFirst()){
                record = getDbData(cursor);
            }
            cursor.close();
        }

        return record;
    }

    /**
     * Same prefix as getFirst, but maps every row. It returns an empty list, never null, when
     * there is no cursor.
     */
    private List<EdwinRecord> getAll(String querySql, String[] params) {

        querySql = String.format("SELECT * FROM %1$s ", TABLE_NAME) + (!StringUtils.isEmpty(querySql) ?
                " "+querySql: "");

        List<EdwinRecord> arrays = new ArrayList<>();
        Cursor cursor = Query(querySql, params);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EdwinRecord record = getDbData(cursor);
                if (record != null) {
                    arrays.add(record);
                }
            }
            cursor.close();
        }

        return arrays;
    }

    /**
     * Reads columns by name through CursorUtil, so it depends on the SELECT * column names
     * matching the constants above.
     */
    private EdwinRecord getDbData(Cursor cursor) {

        EdwinRecord record = new EdwinRecord();
        record.setId(CursorUtil.getString(cursor, ID));
        record.setDevId(CursorUtil.getString(cursor, DEV_ID));
        record.setDevName(CursorUtil.getString(cursor, DEV_NAME));
        record.setType(CursorUtil.getInt(cursor, TYPE));
        record.setTriggerTime(CursorUtil.getLong(cursor, TRIGGER_TIME));
        record.setSubDevId(CursorUtil.getString(cursor, SUB_DEV_ID));
        record.setSubDevName(CursorUtil.getString(cursor, SUB_DEV_NAME));
        record.setSubDevType(CursorUtil.getInt(cursor, SUB_DEV_TYPE));

        return record;

    }

    private ContentValues getContentValues(EdwinRecord record) {

        ContentValues values = new ContentValues();
        // Keeps an existing id, so updating the same record reuses its key, and gives a record
        // without an id a fresh UUID.
        values.put(ID, StringUtils.isEmpty(record.getId()) ? StringUtils.newUuid() : record.getId());
        values.put(DEV_ID, record.getDevId());
        values.put(DEV_NAME, record.getDevName());
        values.put(TYPE, record.getType());
        values.put(TRIGGER_TIME, record.getTriggerTime());
        // The date column is filled from the record's trigger date, and getDates and
        // getGroupRecords both group by this value.
        values.put(DATE, record.getTriggerDate());
        values.put(SUB_DEV_ID, record.getSubDevId());
        values.put(SUB_DEV_NAME, record.getSubDevName());
        values.put(SUB_DEV_TYPE, record.getSubDevType());
        return values;
    }




}
