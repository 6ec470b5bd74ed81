/*
 * Plain mutable bean for one device event record: every field is filled through setters with no
 * validation. The only derived value, getTriggerDate, turns the stored seconds into a date string
 * through DateTimeUtil, which is what lets records be grouped by day.
 */
package com.v99.cam.bean;

import com.lanviren.utils.DateTimeUtil;

/**
 * One event record of a device (table tb_record). triggerTime is in seconds.
 */
public class EdwinRecord {

    /**
     * The record id is kept as a String, not a number.
     */
    private String id;
    private String devId;
    private String devName;
    /**
     * Event type code, stored as given.
     */
    private int type;
    /**
     * Kept in seconds; getTriggerDate scales it to milliseconds.
     */
    private long triggerTime;
    /**
     * Sub-device fields stay null or 0 for records that have no sub-device.
     */
    private String subDevId;
    private String subDevName;
    private int subDevType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    /**
     * The trigger date as text that sorts in calendar order.
     */
    public String getTriggerDate() {
        // The value is scaled to milliseconds in long arithmetic, so it cannot overflow: for
        // example, 1700000000 s becomes 1700000000000 ms before formatting.
        return DateTimeUtil.getDateStr3(triggerTime * 1000);
    }

    public String getSubDevId() {
        return subDevId;
    }

    public void setSubDevId(String subDevId) {
        this.subDevId = subDevId;
    }

    public String getSubDevName() {
        return subDevName;
    }

    public void setSubDevName(String subDevName) {
        this.subDevName = subDevName;
    }

    public int getSubDevType() {
        return subDevType;
    }

    public void setSubDevType(int subDevType) {
        this.subDevType = subDevType;
    }
}
