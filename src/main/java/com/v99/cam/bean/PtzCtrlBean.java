/*
 * Carries a PTZ type, param and value between the device protocol and Android components. As a
 * Parcelable, it writes the three ints in a fixed order and rebuilds itself by reading them back
 * in that same order.
 */
package com.v99.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PTZ command or report (custom command 20553): type, param and value.
 */
public class PtzCtrlBean implements Parcelable {

    private int type;
    private int param;
    private int value;

    public PtzCtrlBean() {
    }

    /**
     * The read order must match writeToParcel exactly, or the fields come back swapped.
     */
    protected PtzCtrlBean(Parcel in) {
        type = in.readInt();
        param = in.readInt();
        value = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<PtzCtrlBean> CREATOR = new Creator<PtzCtrlBean>() {
        @Override
        public PtzCtrlBean createFromParcel(Parcel in) {
            return new PtzCtrlBean(in);
        }

        @Override
        public PtzCtrlBean[] newArray(int size) {
            return new PtzCtrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order type, param, value, which the Parcel constructor reads back.
        dest.writeInt(type);
        dest.writeInt(param);
        dest.writeInt(value);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PtzCtrlBean{" +
                "type=" + type +
                ", param=" + param +
                ", value=" + value +
                '}';
    }
}
