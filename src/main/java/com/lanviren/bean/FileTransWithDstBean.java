/*
 * Describes one queued transfer as an offset and a source and a destination name. It can travel
 * between Android components as a Parcelable and also as a Serializable. writeToParcel and the
 * Parcel constructor handle the three fields in the same order: offset, srcName, dstName. CREATOR
 * calls that constructor, so the two methods must change together.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A file waiting to be transferred: source name, destination and offset (0 waiting, more once requested).
 */
public class FileTransWithDstBean implements Parcelable, Serializable {
	private int offset;
	private String srcName;
	private String dstName;

	/**
	 * Leaves dstName null; Parcel.writeString and readString carry a null string through
	 * unchanged.
	 */
	public FileTransWithDstBean(int offset, String srcName) {
		this.offset = offset;
		this.srcName = srcName;
	}

	public FileTransWithDstBean(int offset, String srcName, String dstName) {
		this.offset = offset;
		this.srcName = srcName;
		this.dstName = dstName;
	}

	protected FileTransWithDstBean(Parcel in) {
		offset = in.readInt();
		srcName = in.readString();
		dstName = in.readString();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getDstName() {
		return dstName;
	}

	public void setDstName(String dstName) {
		this.dstName = dstName;
	}

	@Override
	public String toString() {
		return "FileTransWithDstBean{" + "offset=" + offset + ", srcName=" + srcName + ", dstName=" + dstName + "}";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(offset);
		dest.writeString(srcName);
		dest.writeString(dstName);
	}

	public static final Creator<FileTransWithDstBean> CREATOR = new Creator<FileTransWithDstBean>() {
		@Override
		public FileTransWithDstBean createFromParcel(Parcel in) {
			return new FileTransWithDstBean(in);
		}

		@Override
		public FileTransWithDstBean[] newArray(int size) {
			return new FileTransWithDstBean[size];
		}
	};
}
