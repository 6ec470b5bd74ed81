/*
 * Holds one camera's operating policy as plain ints, plus two switch flags used only on screen,
 * and moves between components as a Parcelable. The Parcel constructor reads the thirteen ints in
 * exactly the order writeToParcel writes them, and CREATOR links the two. equals and hashCode use
 * the same thirteen ints, so two beans compare equal when the camera-side values match even if
 * videoCheck or photoCheck differ. clone gives a fully independent copy because every field is a
 * primitive.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Camera operating policy: recording, pictures, push, language, sleep. equals compares what the camera holds.
 */
public class SysOprBean implements Parcelable, Cloneable {
	/**
	 * Camera-side values, passed through unchanged by the getters; rcdAvEnable and rcdPicEnable
	 * also feed the two switch getters below.
	 */
	private int vidScale;
	private int rcdAvEnable;
	private int rcdAvTime;
	private int rcdPicEnable;
	private int rcdPicInterval;
	private int rcdPicSize;
	private int pushEnable;
	private int pushInterval;
	private int language;
	private int apSleepEnable;
	private int timedSleepEnable;
	private int timedWakeUpEnable;
	private int mcuFun;
	/**
	 * Screen-only flags that are not parcelled, not compared by equals and not hashed, so they are
	 * false in any bean read from a Parcel.
	 */
	private boolean videoCheck;
	private boolean photoCheck;

	public SysOprBean() {
	}

	/**
	 * Reads in the order writeToParcel writes; a new field has to go at the same place in both, or
	 * every later field shifts into the wrong slot.
	 */
	protected SysOprBean(Parcel in) {
		vidScale = in.readInt();
		rcdAvEnable = in.readInt();
		rcdAvTime = in.readInt();
		rcdPicEnable = in.readInt();
		rcdPicInterval = in.readInt();
		rcdPicSize = in.readInt();
		pushEnable = in.readInt();
		pushInterval = in.readInt();
		language = in.readInt();
		apSleepEnable = in.readInt();
		timedSleepEnable = in.readInt();
		timedWakeUpEnable = in.readInt();
		mcuFun = in.readInt();
	}

	public int getVidScale() {
		return vidScale;
	}

	public void setVidScale(int vidScale) {
		this.vidScale = vidScale;
	}

	public int getRcdAvEnable() {
		return rcdAvEnable;
	}

	public void setRcdAvEnable(int rcdAvEnable) {
		this.rcdAvEnable = rcdAvEnable;
	}

	public int getRcdAvTime() {
		return rcdAvTime;
	}

	public void setRcdAvTime(int rcdAvTime) {
		this.rcdAvTime = rcdAvTime;
	}

	public int getRcdPicEnable() {
		return rcdPicEnable;
	}

	public void setRcdPicEnable(int rcdPicEnable) {
		this.rcdPicEnable = rcdPicEnable;
	}

	public int getRcdPicInterval() {
		return rcdPicInterval;
	}

	public int getRcdPicSize() {
		return rcdPicSize;
	}

	public void setRcdPicSize(int rcdPicSize) {
		this.rcdPicSize = rcdPicSize;
	}

	public int getPushEnable() {
		return pushEnable;
	}

	public int getPushInterval() {
		return pushInterval;
	}

	public void setPushInterval(int pushInterval) {
		this.pushInterval = pushInterval;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getApSleepEnable() {
		return apSleepEnable;
	}

	public int getTimedSleepEnable() {
		return timedSleepEnable;
	}

	public int getTimedWakeUpEnable() {
		return timedWakeUpEnable;
	}

	public int getMcuFun() {
		return mcuFun;
	}

	/** The video switch as the screen shows it: on once checked there, or when the camera records (1). */
	public boolean isVideoChecked() {
		// Example: rcdAvEnable 1 with videoCheck false gives true; rcdAvEnable 0 gives true only
		// after setVideoCheck(true). Any value other than 1, such as 2, counts as off.
		return videoCheck || rcdAvEnable == 1;
	}

	public void setVideoCheck(boolean videoCheck) {
		this.videoCheck = videoCheck;
	}

	/** The picture switch as the screen shows it: on once checked there, or when the camera takes pictures (1). */
	public boolean isPhotoChecked() {
		return photoCheck || rcdPicEnable == 1;
	}

	public void setPhotoCheck(boolean photoCheck) {
		this.photoCheck = photoCheck;
	}

	@Override
	public SysOprBean clone() {
		// super.clone copies every field, the two flags included, and cannot fail because the
		// class implements Cloneable, so the catch exists only for the compiler.
		try {
			return (SysOprBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SysOprBean that = (SysOprBean) o;
		return vidScale == that.vidScale
				&& rcdAvEnable == that.rcdAvEnable
				&& rcdAvTime == that.rcdAvTime
				&& rcdPicEnable == that.rcdPicEnable
				&& rcdPicInterval == that.rcdPicInterval
				&& rcdPicSize == that.rcdPicSize
				&& pushEnable == that.pushEnable
				&& pushInterval == that.pushInterval
				&& language == that.language
				&& apSleepEnable == that.apSleepEnable
				&& timedSleepEnable == that.timedSleepEnable
				&& timedWakeUpEnable == that.timedWakeUpEnable
				&& mcuFun == that.mcuFun;
	}

	@Override
	public int hashCode() {
		// Hashes the same thirteen ints that equals compares, so equal beans hash alike.
		return java.util.Objects.hash(vidScale, rcdAvEnable, rcdAvTime, rcdPicEnable, rcdPicInterval, rcdPicSize, pushEnable, pushInterval, language, apSleepEnable, timedSleepEnable, timedWakeUpEnable, mcuFun);
	}

	@Override
	public String toString() {
		return "SysOprBean{" + "vidScale=" + vidScale + ", rcdAvEnable=" + rcdAvEnable + ", rcdAvTime=" + rcdAvTime + ", rcdPicEnable=" + rcdPicEnable + ", rcdPicInterval=" + rcdPicInterval + ", rcdPicSize=" + rcdPicSize + ", pushEnable=" + pushEnable + ", pushInterval=" + pushInterval + ", language=" + language + ", apSleepEnable=" + apSleepEnable + ", timedSleepEnable=" + timedSleepEnable + ", timedWakeUpEnable=" + timedWakeUpEnable + ", mcuFun=" + mcuFun + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Thirteen ints in declaration order; the Parcel constructor depends on this order.
		dest.writeInt(vidScale);
		dest.writeInt(rcdAvEnable);
		dest.writeInt(rcdAvTime);
		dest.writeInt(rcdPicEnable);
		dest.writeInt(rcdPicInterval);
		dest.writeInt(rcdPicSize);
		dest.writeInt(pushEnable);
		dest.writeInt(pushInterval);
		dest.writeInt(language);
		dest.writeInt(apSleepEnable);
		dest.writeInt(timedSleepEnable);
		dest.writeInt(timedWakeUpEnable);
		dest.writeInt(mcuFun);
	}

	public static final Creator<SysOprBean> CREATOR = new Creator<SysOprBean>() {
		@Override
		public SysOprBean createFromParcel(Parcel in) {
			return new SysOprBean(in);
		}

		@Override
		public SysOprBean[] newArray(int size) {
			return new SysOprBean[size];
		}
	};
}
