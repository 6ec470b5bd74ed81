/*
 * Holds one parsed device log record; it has only setters and toString, so its fields are read
 * back only as log text.
 */
package com.v99.cam.bean;

/**
 * One 128-byte device log record (custom command 20484).
 */
public class LogBean {

    /**
     * The type fields are signed bytes, so toString prints codes above 127 as negative numbers.
     */
    private byte mainType;
    private byte subType;
    private int length;
    /**
     * The timestamp is an int, stored as given and never converted.
     */
    private int timeStamp;
    /**
     * The content text may be null, and toString then prints 'null'.
     */
    private String content;

    public void setMainType(byte mainType) {
        this.mainType = mainType;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "LogBean{" +
                "mainType=" + mainType +
                ", subType=" + subType +
                ", length=" + length +
                ", timeStamp=" + timeStamp +
                ", content='" + content + '\'' +
                '}';
    }
}
