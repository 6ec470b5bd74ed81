/*
 * Records one saved photo or video: an id, a name, an int type, the source camera's ID and name, a
 * file path, a trigger time in milliseconds and a selection flag. It is Parcelable. The eight
 * fields are written in declaration order and read back in the same order through the Parcel
 * constructor that CREATOR calls. checked travels as an int, 1 or 0.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A photo or video saved on the phone, with the camera it came from and when it was taken.
 */
public class PicVideo implements Parcelable {
	private String id;
	private String name;
	private int type;
	private String devId;
	private String devName;
	private String path;
	private long triggerTime;
	private boolean checked;

	public PicVideo() {
	}

	protected PicVideo(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readInt();
		devId = in.readString();
		devName = in.readString();
		path = in.readString();
		triggerTime = in.readLong();
		// Any nonzero int reads as true; writeToParcel writes 1 or 0.
		checked = in.readInt() != 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(long triggerTime) {
		this.triggerTime = triggerTime;
	}

	/** The day it was taken, "yyyy-MM-dd", so dates sort as text in time order. */
	public String getTriggerDate() {
		// The formatter is given no time zone, so it uses the device default, and Locale.US keeps
		// the digits ASCII. For example, triggerTime 0 gives 1970-01-01 in UTC but 1969-12-31
		// anywhere west of it. A new formatter is built on each call.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(triggerTime));
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		// Omits devName and checked.
		return "PicVideo{id=" + id + ", name=" + name + ", type=" + type + ", devId=" + devId + ", path=" + path
				+ ", triggerTime=" + triggerTime + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(devId);
		dest.writeString(devName);
		dest.writeString(path);
		dest.writeLong(triggerTime);
		dest.writeInt(checked ? 1 : 0);
	}

	public static final Creator<PicVideo> CREATOR = new Creator<PicVideo>() {
		@Override
		public PicVideo createFromParcel(Parcel in) {
			return new PicVideo(in);
		}

		@Override
		public PicVideo[] newArray(int size) {
			return new PicVideo[size];
		}
	};
}
