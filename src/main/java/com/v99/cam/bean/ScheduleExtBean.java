package com.v99.cam.bean;

import java.util.Arrays;

/**
 * A week's record schedule (custom command 20587): 168 bytes, one per hour from Sunday 0:00, non-zero
 * where recording is on.
 */
public class ScheduleExtBean {

    private byte[] validation;

    public byte[] getValidation() {
        return validation;
    }

    public void setValidation(byte[] validation) {
        this.validation = validation;
    }

    @Override
    public String toString() {
        return "ScheduleExtBean{" +
                "validation=" + Arrays.toString(validation) +
                '}';
    }
}
