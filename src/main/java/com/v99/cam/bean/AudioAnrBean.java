/*
 * Holds four noise-reduction ints set one by one; the class offers no getters, so toString is the
 * only read, giving for example AudioAnrBean{bUsrMode=1, s16NrIntensity=0, s16NoiseDbThr=0,
 * s8SpProSwitch=0}.
 */
package com.v99.cam.bean;

/**
 * Noise reduction settings (stAnrCfg), held by AudioAiVqe and AudioAoVqe.
 */
public class AudioAnrBean {

    /**
     * Each field stays 0 until its setter is called.
     */
    private int bUsrMode;
    private int s16NrIntensity;
    private int s16NoiseDbThr;
    private int s8SpProSwitch;

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public void setS16NrIntensity(int s16NrIntensity) {
        this.s16NrIntensity = s16NrIntensity;
    }

    public void setS16NoiseDbThr(int s16NoiseDbThr) {
        this.s16NoiseDbThr = s16NoiseDbThr;
    }

    public void setS8SpProSwitch(int s8SpProSwitch) {
        this.s8SpProSwitch = s8SpProSwitch;
    }

    @Override
    public String toString() {
        return "AudioAnrBean{" +
                "bUsrMode=" + bUsrMode +
                ", s16NrIntensity=" + s16NrIntensity +
                ", s16NoiseDbThr=" + s16NoiseDbThr +
                ", s8SpProSwitch=" + s8SpProSwitch +
                '}';
    }
}
