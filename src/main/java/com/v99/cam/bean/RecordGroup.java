/*
 * Ties one date string to the event records listed under it.
 */
package com.v99.cam.bean;

import com.lanviren.bean.BaseGrp;

import java.util.List;

/**
 * The event records of one date.
 */
public class RecordGroup extends BaseGrp<EdwinRecord> {

    private String date;

    /**
     * The date is stored as given and is not checked against the members' own dates.
     */
    public RecordGroup(String date, List<EdwinRecord> memberList) {
        super(memberList);
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
