package com.v99.cam.bean;

/**
 * A custom notification from a device (command 20592): category, type, payload length and the
 * parsed payload (an IntegerBean, a PtzCtrlBean or a String, by category).
 */
public class NotifyBean {

    private int nCata;
    private int nType;
    private int nLength;
    private Object nObj;

    public int getnCata() {
        return nCata;
    }

    public void setnCata(int nCata) {
        this.nCata = nCata;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public int getnLength() {
        return nLength;
    }

    public void setnLength(int nLength) {
        this.nLength = nLength;
    }

    public Object getnObj() {
        return nObj;
    }

    public void setnObj(Object nObj) {
        this.nObj = nObj;
    }

    @Override
    public String toString() {
        return "NotifyBean{" +
                "nCata=" + nCata +
                ", nType=" + nType +
                ", nLength=" + nLength +
                ", nObj=" + nObj +
                '}';
    }
}
