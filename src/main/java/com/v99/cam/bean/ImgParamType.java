package com.v99.cam.bean;

/**
 * One adjustable image parameter of the live view, by its parameter type.
 */
public class ImgParamType {

    private int type;

    public ImgParamType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
