package com.v99.cam.bean;

import java.util.TimeZone;

/**
 * A device time zone. tz is the device's offset in seconds, counted west of UTC (-28800 is
 * UTC+8); city is a place in that zone.
 */
public class EdwinTimeZone {

    private int tz;
    private String city;

    public EdwinTimeZone(int tz) {
        this.tz = tz;
        String[] ids = TimeZone.getAvailableIDs(-tz * 1000);
        if (ids.length > 0) {
            city = ids[0].substring(ids[0].lastIndexOf('/') + 1);
        }
    }

    public int getTz() {
        return tz;
    }

    public String getCity() {
        return city;
    }
}
