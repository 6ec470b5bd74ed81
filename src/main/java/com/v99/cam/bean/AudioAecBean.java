/*
 * Mutable holder for eleven int settings and two byte arrays, with a getter and setter per field
 * and a toString listing them all. The field names match the keys of the sample object in the
 * comment above the fields. Nothing is checked or derived: setters store any value, and a field
 * never set keeps 0 or null. There is no equals or hashCode, so two instances compare by identity.
 */
package com.v99.cam.bean;

import java.util.Arrays;

public class AudioAecBean {


    /*
          "bUsrMode":1,
		  "s8CngMode":1,
		  "s8NearAllPassEnergy":-25,
		  "s8NearCleanSupEnergy":-65,
		  "s16DTHnlSortQTh":50,
		  "s16EchoBandLow":7000,
		  "s16EchoBandHigh":300,
		  "s16EchoBandLow2":7000,
		  "s16EchoBandHigh2":300,
		  "s16ERLBand":[2000,2000,2000,2000,2000,2000,2000,2000],
		  "s16ERL":[4,5,7,12,24,60,120,300,600,1200,2000,5000,7000,9000,9000,9000],
		  "s16VioceProtectFreqL":6000,
		  "s16VioceProtectFreqL1":6000
         */
    private int bUsrMode;
    /**
     * Every int field starts at 0 until its setter runs; no range is enforced, and the sample
     * includes negative values such as -25.
     */
    private int s8CngMode;
    private int s8NearAllPassEnergy;
    private int s8NearCleanSupEnergy;
    private int s16DTHnlSortQTh;
    private int s16EchoBandLow;
    private int s16EchoBandHigh;
    private int s16EchoBandLow2;
    private int s16EchoBandHigh2;
    /**
     * Both arrays start null and are held by reference: the setter stores the caller's array and
     * the getter returns that same array, so a change made through either side shows up in this
     * bean.
     */
    private byte[] s16ERLBand;
    private byte[] s16ERL;
    private int s16VioceProtectFreqL;
    private int s16VioceProtectFreqL1;



    public int getbUsrMode() {
        return bUsrMode;
    }

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public int getS8CngMode() {
        return s8CngMode;
    }

    public void setS8CngMode(int s8CngMode) {
        this.s8CngMode = s8CngMode;
    }

    public int getS8NearAllPassEnergy() {
        return s8NearAllPassEnergy;
    }

    public void setS8NearAllPassEnergy(int s8NearAllPassEnergy) {
        this.s8NearAllPassEnergy = s8NearAllPassEnergy;
    }

    public int getS8NearCleanSupEnergy() {
        return s8NearCleanSupEnergy;
    }

    public void setS8NearCleanSupEnergy(int s8NearCleanSupEnergy) {
        this.s8NearCleanSupEnergy = s8NearCleanSupEnergy;
    }

    public int getS16DTHnlSortQTh() {
        return s16DTHnlSortQTh;
    }

    public void setS16DTHnlSortQTh(int s16DTHnlSortQTh) {
        this.s16DTHnlSortQTh = s16DTHnlSortQTh;
    }

    public int getS16EchoBandLow() {
        return s16EchoBandLow;
    }

    public void setS16EchoBandLow(int s16EchoBandLow) {
        this.s16EchoBandLow = s16EchoBandLow;
    }

    public int getS16EchoBandHigh() {
        return s16EchoBandHigh;
    }

    public void setS16EchoBandHigh(int s16EchoBandHigh) {
        this.s16EchoBandHigh = s16EchoBandHigh;
    }

    public int getS16EchoBandLow2() {
        return s16EchoBandLow2;
    }

    public void setS16EchoBandLow2(int s16EchoBandLow2) {
        this.s16EchoBandLow2 = s16EchoBandLow2;
    }

    public int getS16EchoBandHigh2() {
        return s16EchoBandHigh2;
    }

    public void setS16EchoBandHigh2(int s16EchoBandHigh2) {
        this.s16EchoBandHigh2 = s16EchoBandHigh2;
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public byte[] getS16ERLBand() {
        return s16ERLBand;
    }

    public void setS16ERLBand(byte[] s16ERLBand) {
        this.s16ERLBand = s16ERLBand;
    }

    public byte[] getS16ERL() {
        return s16ERL;
    }

    public void setS16ERL(byte[] s16ERL) {
        this.s16ERL = s16ERL;
    }

    public int getS16VioceProtectFreqL() {
        return s16VioceProtectFreqL;
    }

    public void setS16VioceProtectFreqL(int s16VioceProtectFreqL) {
        this.s16VioceProtectFreqL = s16VioceProtectFreqL;
    }

    public int getS16VioceProtectFreqL1() {
        return s16VioceProtectFreqL1;
    }

    public void setS16VioceProtectFreqL1(int s16VioceProtectFreqL1) {
        this.s16VioceProtectFreqL1 = s16VioceProtectFreqL1;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each array's contents, or "null" when an array was never set.
        return "AudioAecBean{" +
                "bUsrMode=" + bUsrMode +
                ", s8CngMode=" + s8CngMode +
                ", s8NearAllPassEnergy=" + s8NearAllPassEnergy +
                ", s8NearCleanSupEnergy=" + s8NearCleanSupEnergy +
                ", s16DTHnlSortQTh=" + s16DTHnlSortQTh +
                ", s16EchoBandLow=" + s16EchoBandLow +
                ", s16EchoBandHigh=" + s16EchoBandHigh +
                ", s16EchoBandLow2=" + s16EchoBandLow2 +
                ", s16EchoBandHigh2=" + s16EchoBandHigh2 +
                ", s16ERLBand=" + Arrays.toString(s16ERLBand) +
                ", s16ERL=" + Arrays.toString(s16ERL) +
                ", s16VioceProtectFreqL=" + s16VioceProtectFreqL +
                ", s16VioceProtectFreqL1=" + s16VioceProtectFreqL1 +
                '}';
    }
}
