/*
 * Mutable holder for nine int settings, with one getter and setter each and a toString that lists
 * them. The field names match the keys inside stAgcCfg in the sample comment. enWorkstate from
 * that sample is not kept here but in AudioAiVqe, which holds this bean as stAgcCfg. Setters
 * accept any int, and fields default to 0.
 */
package com.v99.cam.bean;

public class AudioAgcBean {
    /*
          enWorkstate: 0,
		  stAgcCfg: {	 bUsrMode: 1,
			  s8TargetLevel: -18,
					  s8NoiseFloor: -71,
					  s8MaxGain: 12,
					  s8AdjustSpeed: 8,
					  s8ImproveSNR: 0,
					  s8UseHighPassFilt: 1,
					  s8OutputMode: 0,
					  s16NoiseSupSwitch: 1},
     */
    private int bUsrMode;
    /**
     * Sample values such as -18 and -71 show that negatives are expected; no setter clamps or
     * validates.
     */
    private int s8TargetLevel;
    private int s8NoiseFloor;
    private int s8MaxGain;
    private int s8AdjustSpeed;
    private int s8ImproveSNR;
    private int s8UseHighPassFilt;
    private int s8OutputMode;
    private int s16NoiseSupSwitch;

    /**
     * Getter and setter names keep the field's lower-case first letter, as in getbUsrMode.
     */
    public int getbUsrMode() {
        return bUsrMode;
    }

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public int getS8TargetLevel() {
        return s8TargetLevel;
    }

    public void setS8TargetLevel(int s8TargetLevel) {
        this.s8TargetLevel = s8TargetLevel;
    }

    public int getS8NoiseFloor() {
        return s8NoiseFloor;
    }

    public void setS8NoiseFloor(int s8NoiseFloor) {
        this.s8NoiseFloor = s8NoiseFloor;
    }

    public int getS8MaxGain() {
        return s8MaxGain;
    }

    public void setS8MaxGain(int s8MaxGain) {
        this.s8MaxGain = s8MaxGain;
    }

    public int getS8AdjustSpeed() {
        return s8AdjustSpeed;
    }

    public void setS8AdjustSpeed(int s8AdjustSpeed) {
        this.s8AdjustSpeed = s8AdjustSpeed;
    }

    public int getS8ImproveSNR() {
        return s8ImproveSNR;
    }

    public void setS8ImproveSNR(int s8ImproveSNR) {
        this.s8ImproveSNR = s8ImproveSNR;
    }

    public int getS8UseHighPassFilt() {
        return s8UseHighPassFilt;
    }

    public void setS8UseHighPassFilt(int s8UseHighPassFilt) {
        this.s8UseHighPassFilt = s8UseHighPassFilt;
    }

    public int getS8OutputMode() {
        return s8OutputMode;
    }

    public void setS8OutputMode(int s8OutputMode) {
        this.s8OutputMode = s8OutputMode;
    }

    public int getS16NoiseSupSwitch() {
        return s16NoiseSupSwitch;
    }

    public void setS16NoiseSupSwitch(int s16NoiseSupSwitch) {
        this.s16NoiseSupSwitch = s16NoiseSupSwitch;
    }

    @Override
    public String toString() {
        // Prints each field by name in declaration order; there are no nested objects, so no null
        // can reach this text.
        return "AudioAgcBean{" +
                "bUsrMode=" + bUsrMode +
                ", s8TargetLevel=" + s8TargetLevel +
                ", s8NoiseFloor=" + s8NoiseFloor +
                ", s8MaxGain=" + s8MaxGain +
                ", s8AdjustSpeed=" + s8AdjustSpeed +
                ", s8ImproveSNR=" + s8ImproveSNR +
                ", s8UseHighPassFilt=" + s8UseHighPassFilt +
                ", s8OutputMode=" + s8OutputMode +
                ", s16NoiseSupSwitch=" + s16NoiseSupSwitch +
                '}';
    }
}
