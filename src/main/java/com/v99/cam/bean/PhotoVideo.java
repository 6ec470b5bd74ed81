package com.v99.cam.bean;

import com.lanviren.bean.PicVideo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A photo or video saved on the phone (a row of com.lanviren.database.TbPicVideo). Two are the same
 * file when their paths are equal. triggerTime is in seconds.
 */
public class PhotoVideo extends PicVideo {

    public PhotoVideo() {
    }

    public PhotoVideo(String path) {
        setPath(path);
    }

    @Override
    public String getTriggerDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(getTriggerTime() * 1000));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoVideo)) return false;
        String path = getPath();
        return path != null && path.equals(((PhotoVideo) o).getPath());
    }

    @Override
    public int hashCode() {
        return getPath() != null ? getPath().hashCode() : 0;
    }
}
