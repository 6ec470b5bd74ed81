/*
 * Holds one timed entry: a type code, start and end times, an interval, two bitmap ints and a
 * custom string. It travels between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order that writeToParcel writes them, so the two must always change
 * together.
 */
package com.v99.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VidLapsedBean implements Parcelable {
    /**
     * Known values for type; setType does not check that a value is one of them.
     */
    public static final int TIMEDVID_LAPSED = 0x1;
    public static final int TIMEDVID_PHOTO  = 0x2;
    public static final int TIMEDVID_VIDEO  = 0x3;
    public static final int TIMEDVID_ALARM  = 0x4;
    public static final int TIMEDVID_PAUSE  = 0xAA;
    /**
     * Every int field starts at zero until a setter or the Parcel constructor fills it.
     */
    private int type = 0x00;
    private int timeStart = 0x00;
    private int timeEnd = 0x00;
    private int interval = 0x00;
    private int osdBitsmap = 0x00;
    private int modBitsmap = 0x00;
    /**
     * Starts as an empty string rather than null.
     */
    private String osdCustmom = "";

    public VidLapsedBean(){

    }

    /**
     * Reads six ints and then one string in writeToParcel's order. A field added or moved on one
     * side only would shift every value read after it.
     */
    protected VidLapsedBean(Parcel in) {
        type = in.readInt();
        timeStart = in.readInt();
        timeEnd = in.readInt();
        interval = in.readInt();
        osdBitsmap = in.readInt();
        modBitsmap = in.readInt();
        osdCustmom = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to create
     * typed arrays.
     */
    public static final Creator<VidLapsedBean> CREATOR = new Creator<VidLapsedBean>() {
        @Override
        public VidLapsedBean createFromParcel(Parcel in) {
            return new VidLapsedBean(in);
        }

        @Override
        public VidLapsedBean[] newArray(int size) {
            return new VidLapsedBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOsdBitsmap() {
        return osdBitsmap;
    }

    public void setOsdBitsmap(int osdBitsmap) {
        this.osdBitsmap = osdBitsmap;
    }

    public int getModBitsmap() {
        return modBitsmap;
    }

    public void setModBitsmap(int modBitsmap) {
        this.modBitsmap = modBitsmap;
    }

    public String getOsdCustmom() {
        return osdCustmom;
    }

    public void setOsdCustmom(String osdCustmom) {
        this.osdCustmom = osdCustmom;
    }

    @Override
    public String toString() {
        // Lists every field, which is useful for logging a received entry.
        return "VidLapsedBean{" +
                "type=" + type +
                ", timeStart=" + timeStart +
                ", timeEnd=" + timeEnd +
                ", interval=" + interval +
                ", osdBitsmap=" + osdBitsmap +
                ", modBitsmap=" + modBitsmap +
                ", osdCustmom='" + osdCustmom + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is type, timeStart, timeEnd, interval, osdBitsmap, modBitsmap, osdCustmom,
        // which is the same order the Parcel constructor reads.
        dest.writeInt(type);
        dest.writeInt(timeStart);
        dest.writeInt(timeEnd);
        dest.writeInt(interval);
        dest.writeInt(osdBitsmap);
        dest.writeInt(modBitsmap);
        dest.writeString(osdCustmom);
    }
}
