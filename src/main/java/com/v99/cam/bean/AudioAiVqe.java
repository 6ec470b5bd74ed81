/*
 * Mutable aggregate of seven int open flags, three further ints and four nested setting beans
 * (AudioAhp, AudioAecBean, AudioAnrBean, AudioAgcBean), matching the keys of the sample object in
 * its comment. The flags and the nested beans are stored independently: nothing ties, say,
 * bAecOpen to stAecCfg being set. Getters and setters pass nested beans by reference, so changes
 * made through a returned bean alter this aggregate. toString embeds the text of each nested bean.
 */
package com.v99.cam.bean;

public class AudioAiVqe {

    /*
    "bHpfOpen":0,
	"bAecOpen":0,
	"bAnrOpen":0,
	"bRnrOpen":0,
	"bAgcOpen":0,
	"bEqOpen":0,
	"bHdrOpen":0,
	"s32WorkSampleRate":16000,
	"s32FrameSample":20,
	"enWorkstate":3,
	stHpfCfg": { },
	"stAecCfg": { },
	"stAnrCfg": { },
	"stAgcCfg": { },
     */

    private int bHpfOpen; // AUDIO_VQE_CFG_TYPE_HPF
    private int bAecOpen; // AUDIO_VQE_CFG_TYPE_AEC
    private int bAnrOpen; // AUDIO_VQE_CFG_TYPE_ANR //降噪
    private int bRnrOpen; // AUDIO_VQE_CFG_TYPE_ARN有效
    private int bAgcOpen; // AUDIO_VQE_CFG_TYPE_AGC
    private int bEqOpen;  // AUDIO_VQE_CFG_TYPE_AEQ 参数调节
    private int bHdrOpen; // AUDIO_VQE_CFG_TYPE_HDR 参数调节

    /**
     * These three, like the seven flags above, start at 0 and take any int.
     */
    private int s32WorkSampleRate;
    private int s32FrameSample;
    private int enWorkstate;

    /**
     * These four have no access modifier, so code in com.v99.cam.bean can read and replace them
     * directly without the setters; each is null until assigned.
     */
    AudioAhp stHpfCfg;
    AudioAecBean stAecCfg;
    AudioAnrBean stAnrCfg;
    AudioAgcBean stAgcCfg;

    public int getbHpfOpen() {
        return bHpfOpen;
    }

    public void setbHpfOpen(int bHpfOpen) {
        this.bHpfOpen = bHpfOpen;
    }

    public int getbAecOpen() {
        return bAecOpen;
    }

    public void setbAecOpen(int bAecOpen) {
        this.bAecOpen = bAecOpen;
    }

    public int getbAnrOpen() {
        return bAnrOpen;
    }

    public void setbAnrOpen(int bAnrOpen) {
        this.bAnrOpen = bAnrOpen;
    }

    public int getbRnrOpen() {
        return bRnrOpen;
    }

    public void setbRnrOpen(int bRnrOpen) {
        this.bRnrOpen = bRnrOpen;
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

    public int getbHdrOpen() {
        return bHdrOpen;
    }

    public void setbHdrOpen(int bHdrOpen) {
        this.bHdrOpen = bHdrOpen;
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

    /**
     * Returns the held object, not a copy.
     */
    public AudioAhp getStHpfCfg() {
        return stHpfCfg;
    }

    public void setStHpfCfg(AudioAhp stHpfCfg) {
        this.stHpfCfg = stHpfCfg;
    }

    public AudioAecBean getStAecCfg() {
        return stAecCfg;
    }

    public void setStAecCfg(AudioAecBean stAecCfg) {
        this.stAecCfg = stAecCfg;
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
        // Calls toString on all four nested settings. A null one is shown as "null".
        String hpfCfg = String.valueOf(getStHpfCfg());
        String ascCfg = String.valueOf(getStAecCfg());
        String anrCfg = String.valueOf(getStAnrCfg());
        String agcCfg = String.valueOf(getStAgcCfg());
        // Nested text comes from each bean's own toString; for AudioAecBean that includes the
        // contents of both arrays.
        return "AudioAiVqe{" +
                "bHpfOpen=" + bHpfOpen +
                ", bAecOpen=" + bAecOpen +
                ", bAnrOpen=" + bAnrOpen +
                ", bRnrOpen=" + bRnrOpen +
                ", bAgcOpen=" + bAgcOpen +
                ", bEqOpen=" + bEqOpen +
                ", bHdrOpen=" + bHdrOpen +
                ", s32WorkSampleRate=" + s32WorkSampleRate +
                ", s32FrameSample=" + s32FrameSample +
                ", enWorkstate=" + enWorkstate +
                ", stHpfCfg=" + hpfCfg +
                ", stAecCfg=" + ascCfg +
                ", stAnrCfg=" + anrCfg +
                ", stAgcCfg=" + agcCfg +
                '}';
    }
}
