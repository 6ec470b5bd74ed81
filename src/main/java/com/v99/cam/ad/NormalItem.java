package com.v99.cam.ad;

/**
 * A plain list row between the feed-ad rows of CustomAdapter.
 */
public class NormalItem {

    private String title;

    public NormalItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
