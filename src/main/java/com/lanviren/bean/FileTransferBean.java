/*
 * Pairs a file name with an int offset and can be parcelled between Android components.
 * writeToParcel writes the offset and then the name. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so adding a field means changing both methods.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file name with an offset (the offset also carries a size or a stream value).
 */
public class FileTransferBean implements Parcelable {
	private int offset;
	private String filename;

	/**
	 * Leaves offset at 0 and filename null until the setters run; CREATOR does not use this
	 * constructor.
	 */
	public FileTransferBean() {
	}

	public FileTransferBean(int offset, String filename) {
		this.offset = offset;
		this.filename = filename;
	}

	protected FileTransferBean(Parcel in) {
		offset = in.readInt();
		filename = in.readString();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toString() {
		return "FileTransferBean{" + "offset=" + offset + ", filename=" + filename + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(offset);
		dest.writeString(filename);
	}

	public static final Creator<FileTransferBean> CREATOR = new Creator<FileTransferBean>() {
		@Override
		public FileTransferBean createFromParcel(Parcel in) {
			return new FileTransferBean(in);
		}

		@Override
		public FileTransferBean[] newArray(int size) {
			return new FileTransferBean[size];
		}
	};
}
