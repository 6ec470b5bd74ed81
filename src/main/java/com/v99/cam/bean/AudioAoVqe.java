/*
 * Holds the output voice-processing settings as a plain mutable bean: four int switches, three int
 * working parameters and three nested config objects. Each field is read and written only through
 * its own getter and setter, and toString renders every field for logging. Nothing here checks a
 * value or ties a switch to its config object, so a caller can turn a block on with no config set,
 * or set a config while its switch is off.
 */
package com.v99.cam.bean;

/**
 * Output (speaker) voice settings. Each b*Open int switches one block, and the st*Cfg objects
 * carry that block's settings.
 */
public class AudioAoVqe {

    /**
     * The switches are plain ints, not booleans, and this class stores whatever value it is given.
     */
    private int bHpfOpen;
    private int bAnrOpen;
    private int bAgcOpen;
    /**
     * Unlike the other three switches, the EQ switch has no matching config object in this class.
     */
    private int bEqOpen;
    /**
     * These three parameters are copied as given, with no range check.
     */
    private int s32WorkSampleRate;
    private int s32FrameSample;
    private int enWorkstate;

    /**
     * The config objects start null until their setters run, and toString then prints "null" for
     * them.
     */
    private AudioAhp stHpfCfg;
    private AudioAnrBean stAnrCfg;
    private AudioAgcBean stAgcCfg;

    public int getbHpfOpen() {
        return bHpfOpen;
    }

    public void setbHpfOpen(int bHpfOpen) {
        this.bHpfOpen = bHpfOpen;
    }

    public int getbAnrOpen() {
        return bAnrOpen;
    }

    public void setbAnrOpen(int bAnrOpen) {
        this.bAnrOpen = bAnrOpen;
    }

    public int getbAgcOpen() {
        return bAgcOpen;
    }

    public void setbAgcOpen(int bAgcOpen) {
        this.bAgcOpen = bAgcOpen;
    }

    public int getbEqOpen() {
        return bEqOpen;
    }

    public void setbEqOpen(int bEqOpen) {
        this.bEqOpen = bEqOpen;
    }

    public int getS32WorkSampleRate() {
        return s32WorkSampleRate;
    }

    public void setS32WorkSampleRate(int s32WorkSampleRate) {
        this.s32WorkSampleRate = s32WorkSampleRate;
    }

    public int getS32FrameSample() {
        return s32FrameSample;
    }

    public void setS32FrameSample(int s32FrameSample) {
        this.s32FrameSample = s32FrameSample;
    }

    public int getEnWorkstate() {
        return enWorkstate;
    }

    public void setEnWorkstate(int enWorkstate) {
        this.enWorkstate = enWorkstate;
    }

    public AudioAhp getStHpfCfg() {
        return stHpfCfg;
    }

    public void setStHpfCfg(AudioAhp stHpfCfg) {
        this.stHpfCfg = stHpfCfg;
    }

    public AudioAnrBean getStAnrCfg() {
        return stAnrCfg;
    }

    public void setStAnrCfg(AudioAnrBean stAnrCfg) {
        this.stAnrCfg = stAnrCfg;
    }

    public AudioAgcBean getStAgcCfg() {
        return stAgcCfg;
    }

    public void setStAgcCfg(AudioAgcBean stAgcCfg) {
        this.stAgcCfg = stAgcCfg;
    }

    @Override
    public String toString() {
        // The nested configs are printed through their own toString, so how much of their content
        // shows depends on those classes.
        return "AudioAoVqe{" +
                "bHpfOpen=" + bHpfOpen +
                ", bAnrOpen=" + bAnrOpen +
                ", bAgcOpen=" + bAgcOpen +
                ", bEqOpen=" + bEqOpen +
                ", s32WorkSampleRate=" + s32WorkSampleRate +
                ", s32FrameSample=" + s32FrameSample +
                ", enWorkstate=" + enWorkstate +
                ", stHpfCfg=" + stHpfCfg +
                ", stAnrCfg=" + stAnrCfg +
                ", stAgcCfg=" + stAgcCfg +
                '}';
    }
}
