package com.v99.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.StringUtils;

/**
 * One recording or photo in a playback list, on the device (onPeer) or on the phone. The name
 * carries the record's fields, separated by "_": prefix_seconds_duration_type_x.ext, for example
 * "3_1700000000_60_2_0.avi"; date, time, duration and type are read from it.
 */
public class PlayBackFileBean implements Parcelable {

    private String p2pID;
    private int sit = -1;
    private boolean onPeer;
    private int type;
    private String rec_name;
    private int rec_size;
    private String bgPath;
    private int stream = -1;
    private int rotate;
    private int w;
    private int h;
    private boolean selected;
    private FileTransWithDstBean filetrans;

    public PlayBackFileBean() {
    }

    protected PlayBackFileBean(Parcel in) {
        p2pID = in.readString();
        sit = in.readInt();
        onPeer = in.readByte() != 0;
        type = in.readInt();
        rec_name = in.readString();
        rec_size = in.readInt();
        bgPath = in.readString();
        stream = in.readInt();
        rotate = in.readInt();
        w = in.readInt();
        h = in.readInt();
        selected = in.readByte() != 0;
    }

    public static final Creator<PlayBackFileBean> CREATOR = new Creator<PlayBackFileBean>() {
        @Override
        public PlayBackFileBean createFromParcel(Parcel in) {
            return new PlayBackFileBean(in);
        }

        @Override
        public PlayBackFileBean[] newArray(int size) {
            return new PlayBackFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * filetrans is not written: getFiletrans rebuilds it from the name and size.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p2pID);
        dest.writeInt(sit);
        dest.writeByte((byte) (onPeer ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(rec_name);
        dest.writeInt(rec_size);
        dest.writeString(bgPath);
        dest.writeInt(stream);
        dest.writeInt(rotate);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * The "_" field at index, trimmed, or "" when the name has fewer fields.
     */
    private String nameField(int index) {
        if (rec_name == null) {
            return "";
        }
        String name = rec_name.trim();
        int slash = name.lastIndexOf('/');
        String[] fields = name.substring(slash + 1).split("_");
        return fields.length > index ? fields[index].trim() : "";
    }

    /**
     * Start of the record in seconds, from the name's second field.
     */
    public long getVideoCreateTime() {
        return StringUtils.toLong(nameField(1));
    }

    /**
     * Length of the record in seconds, from the name's third field.
     */
    public int getVideoPlayTime() {
        return StringUtils.toInt(nameField(2));
    }

    /**
     * Record type (1 by hand, 2 auto, 3 alarm, 5 lapsed), from the name's fourth field.
     */
    public String getRecTypeStr() {
        return nameField(3);
    }

    public String getDate() {
        return DateTimeUtil.getDateStr3(getVideoCreateTime() * 1000);
    }

    public String getTime() {
        return DateTimeUtil.getTimeHms(getVideoCreateTime() * 1000);
    }

    /**
     * The transfer record of this file; without one set, it is the file itself at its size.
     */
    public FileTransWithDstBean getFiletrans() {
        if (filetrans == null) {
            filetrans = new FileTransWithDstBean(rec_size, rec_name, rec_name);
        }
        return filetrans;
    }

    public void setFiletrans(FileTransWithDstBean filetrans) {
        this.filetrans = filetrans;
    }

    public void toggle() {
        selected = !selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getP2pID() {
        return p2pID;
    }

    public void setP2pID(String p2pID) {
        this.p2pID = p2pID;
    }

    public int getSit() {
        return sit;
    }

    public void setSit(int sit) {
        this.sit = sit;
    }

    public boolean isOnPeer() {
        return onPeer;
    }

    public void setOnPeer(boolean onPeer) {
        this.onPeer = onPeer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRec_name() {
        return rec_name;
    }

    public void setRec_name(String rec_name) {
        this.rec_name = rec_name;
    }

    public int getRec_size() {
        return rec_size;
    }

    public void setRec_size(int rec_size) {
        this.rec_size = rec_size;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getRotate() {
        return rotate;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    @Override
    public String toString() {
        return "PlayBackFileBean{" +
                "p2pID='" + p2pID + '\'' +
                ", sit=" + sit +
                ", onPeer=" + onPeer +
                ", type=" + type +
                ", rec_name='" + rec_name + '\'' +
                ", rec_size=" + rec_size +
                ", bgPath='" + bgPath + '\'' +
                ", stream=" + stream +
                '}';
    }
}
