package com.v99.cam.bean;

/**
 * A learn/remote-control notification from a device (custom command 4113): type is one of
 * 1001..1006 or 1111 (call), param its value.
 */
public class LearnRmtCtrlBean {

    private int type;
    private int param;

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

    @Override
    public String toString() {
        return "LearnRmtCtrlBean{" +
                "type=" + type +
                ", param=" + param +
                '}';
    }
}
