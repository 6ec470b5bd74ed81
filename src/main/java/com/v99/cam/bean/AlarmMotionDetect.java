/*
 * Mutable holder for five integer motion-detection alarm settings: an enable value, a sensitivity,
 * an action bitmap, and a start and end time. It can be sent through a Parcel, where writeToParcel
 * and the Parcel constructor use the same fixed field order. It is compared by value, since equals
 * and hashCode both cover all five fields. clone gives a field-by-field copy, which is complete
 * because every field is a primitive int.
 */
package com.v99.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMotionDetect  implements Cloneable,Parcelable {

    int bEnable;        // whether the channel can be detected
    int sensitivity;    // the sensitivity of motion detection
    int actionBmp;      // the bitmap of the detection alarm action

    //布防时间
    int timeStart;
    int timeEnd;



    /**
     * timeStart and timeEnd are not set here and keep the int default of 0, so a new instance has
     * all five fields at 0.
     */
    public AlarmMotionDetect() {
        bEnable = 0;
        sensitivity = 0;
        actionBmp = 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side without the other
     * shifts every value into the wrong field.
     */
    protected AlarmMotionDetect(Parcel in) {
        bEnable = in.readInt();
        sensitivity = in.readInt();
        actionBmp = in.readInt();
        timeStart = in.readInt();
        timeEnd = in.readInt();
    }

    /*
    * 设置获取开始时间
    * */
    public int getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getbEnable() {
        return bEnable;
    }

    public void setbEnable(int bEnable) {
        this.bEnable = bEnable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getActionBmp() {
        return actionBmp;
    }

    public void setActionBmp(int actionBmp) {
        this.actionBmp = actionBmp;
    }

    @Override
    public Object clone(){
        AlarmMotionDetect motion = null;
        // The class implements Cloneable, so super.clone does not throw here and the null return
        // is not reached.
        try{
            motion = (AlarmMotionDetect)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }

        return motion;
    }

    @Override
    public boolean equals(Object obj){

        if (this == obj){
            return true;
        }

        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain one.
        if((obj == null) || (getClass() != obj.getClass())){
            return false;
        }


        AlarmMotionDetect m = (AlarmMotionDetect) obj;
        if(bEnable != m.bEnable){
            return false;
        }
        if(sensitivity != m.sensitivity){
            return false;
        }
        //布防时间
        if(timeStart != m.timeStart){
            return false;
        }
        if(timeEnd != m.timeEnd){
            return false;
        }
        if(actionBmp != m.actionBmp){
            return false;
        }


        return true;

    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects hash alike; e.g. bEnable 1 with
        // the rest 0 gives 1*31^4 = 923521. Overflow wraps without error.
        int result = bEnable;
        result = 31 * result + sensitivity;
        result = 31 * result + timeStart;
        result = 31 * result + timeEnd;
        result = 31 * result + actionBmp;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bEnable);
        dest.writeInt(sensitivity);
        dest.writeInt(actionBmp);
        dest.writeInt(timeStart);
        dest.writeInt(timeEnd);
    }
    /**
     * Parcelable rebuilds instances through this field; newArray only allocates an array of nulls.
     */
    public static final Creator<AlarmMotionDetect> CREATOR = new Creator<AlarmMotionDetect>() {
        @Override
        public AlarmMotionDetect createFromParcel(Parcel in) {
            return new AlarmMotionDetect(in);
        }

        @Override
        public AlarmMotionDetect[] newArray(int size) {
            return new AlarmMotionDetect[size];
        }
    };
}
