package com.v99.cam.db;

import com.lanviren.bean.PicVideo;
import com.nicky.framework.base.BaseApp;
import com.v99.cam.bean.PhotoVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos and videos saved on the phone. They are the rows of the P2P layer's table
 * (com.lanviren.database.TbPicVideo); this gives the screens that table as PhotoVideo.
 */
public class TbPicVideo {

    private static TbPicVideo instance;

    private final com.lanviren.database.TbPicVideo table;

    private TbPicVideo(com.lanviren.database.TbPicVideo table) {
        this.table = table;
    }

    public synchronized static TbPicVideo getInstance() {
        if (instance == null) {
            instance = new TbPicVideo(com.lanviren.database.TbPicVideo.getInstance(BaseApp.context()));
        }
        return instance;
    }

    /** Adds the item, or replaces the stored one with the same id or path. */
    public void savePhotoVideo(PhotoVideo pv) {
        table.savePhotoVideo(pv);
    }

    public void updateDevName(String devId, String devName) {
        table.updateDevName(devId, devName);
    }

    public List<PhotoVideo> getAllPhotoVideos() {
        List<PhotoVideo> result = new ArrayList<>();
        for (PicVideo row : table.getAllPhotoVideos()) {
            PhotoVideo pv = new PhotoVideo(row.getPath());
            pv.setId(row.getId());
            pv.setName(row.getName());
            pv.setType(row.getType());
            pv.setDevId(row.getDevId());
            pv.setDevName(row.getDevName());
            pv.setTriggerTime(row.getTriggerTime());
            result.add(pv);
        }
        return result;
    }
}
