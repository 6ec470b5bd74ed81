package com.v99.cam.bean;

/**
 * One span on a time ruler: it starts at timeStamp (seconds), lasts x seconds and is drawn y high.
 */
public class AxisScaleBean {

    private long timeStamp;
    private long x;
    private long y;

    public AxisScaleBean(long timeStamp, long x, long y) {
        this.timeStamp = timeStamp;
        this.x = x;
        this.y = y;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getX() {
        return x;
    }

    public void setX(long x) {
        this.x = x;
    }

    public long getY() {
        return y;
    }

    @Override
    public String toString() {
        return "AxisScaleBean{" +
                "timeStamp=" + timeStamp +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
