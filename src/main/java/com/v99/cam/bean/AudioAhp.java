/*
 * Holds two int settings, iHpf_bUsrMode and iHpf_enHpfFreq, each with a getter and setter;
 * AudioAiVqe keeps one of these as stHpfCfg.
 */
package com.v99.cam.bean;

public class AudioAhp {

    private int iHpf_bUsrMode;
    private int iHpf_enHpfFreq;

    public int getiHpf_bUsrMode() {
        return iHpf_bUsrMode;
    }

    public void setiHpf_bUsrMode(int iHpf_bUsrMode) {
        this.iHpf_bUsrMode = iHpf_bUsrMode;
    }

    public int getiHpf_enHpfFreq() {
        return iHpf_enHpfFreq;
    }

    public void setiHpf_enHpfFreq(int iHpf_enHpfFreq) {
        this.iHpf_enHpfFreq = iHpf_enHpfFreq;
    }

    @Override
    public String toString() {
        // Both fields print as 0 until set.
        return "AudioAhp{" +
                "iHpf_bUsrMode=" + iHpf_bUsrMode +
                ", iHpf_enHpfFreq=" + iHpf_enHpfFreq +
                '}';
    }
}
