package com.v99.cam.bean;

/**
 * A device type a device can be set to.
 */
public class EdwinDevType {

    private int type;

    public EdwinDevType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
