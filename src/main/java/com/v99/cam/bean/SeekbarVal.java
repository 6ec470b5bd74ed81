/*
 * Keeps a slider's last value and a changed flag, and defines a TimerTask that, when a Timer runs
 * it, sets that flag back to true and hands its captured value to the registered callback. run
 * calls the callback directly, so set it before the task is scheduled.
 */
package com.v99.cam.bean;

import java.util.TimerTask;

public class SeekbarVal {
    /**
     * Stays -1 until a value is recorded.
     */
    private int lastVal = -1;
    /**
     * Starts true.
     */
    private boolean isChanged = true;
    private TimeTaskCallBack mTimeTaskCallBack;

    public TimeTaskCallBack getTimeTaskCallBack() {
        return mTimeTaskCallBack;
    }

    /**
     * Returns this so setup can be chained, e.g. new SeekbarVal().setTimeTaskCallBack(cb).
     */
    public SeekbarVal setTimeTaskCallBack(TimeTaskCallBack timeTaskCallBack) {
        mTimeTaskCallBack = timeTaskCallBack;
        return this;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public int getLastVal() {
        return lastVal;
    }

    public void setLastVal(int lastVal) {
        this.lastVal = lastVal;
    }

    public static class MyTimeTask extends TimerTask {
        private int val;
        private SeekbarVal seekbarVal;
        /**
         * Captures the value when the task is built, so a later run reports that value.
         */
        public MyTimeTask(int v, SeekbarVal sbv) {
            val = v;
            seekbarVal = sbv;
        }
        @Override
        public void run() {
            seekbarVal.setChanged(true);
            seekbarVal.getTimeTaskCallBack().onTimeTask(val);
        }
    }

    public interface TimeTaskCallBack{
        void onTimeTask(int val);
    }
}
