/*
 * Holds the display data of one push registration; only the app name and device token can be read
 * back.
 */
package com.v99.cam.bean;

/**
 * One phone registered for a device's push messages, as listed on the alarm screen.
 */
public class PushSimpleBean {

    private String appName;
    private String devToken;
    /**
     * The push type, environment and selection flag have setters only, so nothing outside this
     * class can read them.
     */
    private int pushType;
    private int enviroment;
    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDevToken() {
        return devToken;
    }

    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setEnviroment(int enviroment) {
        this.enviroment = enviroment;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
