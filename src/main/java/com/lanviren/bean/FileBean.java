package com.lanviren.bean;

import java.util.Comparator;
import java.util.Locale;

/**
 * A file or folder of a listing (type 1 file, 2 folder), with its size, time and whether the user
 * selected it.
 */
public class FileBean {
	private String filename;
	private int size;
	private long time;
	private int type;
	private boolean select;

	/** Folders first, then the newest first, then by name. */
	public static final Comparator<FileBean> comparator = new Comparator<FileBean>() {
		@Override
		public int compare(FileBean a, FileBean b) {
			if (a.isDir() != b.isDir()) {
				return a.isDir() ? -1 : 1;
			}
			if (a.time != b.time) {
				return a.time > b.time ? -1 : 1;
			}
			String na = a.filename != null ? a.filename : "";
			String nb = b.filename != null ? b.filename : "";
			return na.compareToIgnoreCase(nb);
		}
	};

	public FileBean() {
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isDir() {
		return type == 2;
	}

	/** The extension with its dot, lower case (".jpg"); "" when there is none. */
	public String getExt() {
		if (filename == null) return "";
		int dot = filename.lastIndexOf('.');
		return dot >= 0 ? filename.substring(dot).toLowerCase(Locale.ROOT) : "";
	}

	public boolean isPic() {
		String ext = getExt();
		return ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png") || ext.equals(".bmp");
	}

	public boolean isVideo() {
		String ext = getExt();
		return ext.equals(".mp4") || ext.equals(".avi") || ext.equals(".h264") || ext.equals(".264") || ext.equals(".mjpg");
	}

	@Override
	public String toString() {
		return "FileBean{filename=" + filename + ", size=" + size + ", time=" + time + ", type=" + type + "}";
	}
}
