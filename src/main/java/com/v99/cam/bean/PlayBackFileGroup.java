/*
 * Groups playback files under one key and manages their selection. Every selection query walks the
 * member list and reads each file's own selected flag, so the group stores no count and never
 * drifts from its members. The bulk operations set the flag on each member, and
 * removeSelectedDatas drops the flagged members through BaseGrp.
 */
package com.v99.cam.bean;

import com.lanviren.bean.BaseGrp;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of playback files that share a key: the date (groupBy 0), the device id (1) or the
 * place, device or phone (2). type is 0 for videos and 1 for photos.
 */
public class PlayBackFileGroup extends BaseGrp<PlayBackFileBean> {

    /**
     * The grouping key fields are stored exactly as given; the group never derives them from its
     * members.
     */
    private int groupBy;
    private boolean onPeer;
    private String date;
    private String p2pId;
    private int type;

    public PlayBackFileGroup(List<PlayBackFileBean> memberList, int groupBy, boolean onPeer,
                             String date, String p2pId, int type) {
        super(memberList);
        this.groupBy = groupBy;
        this.onPeer = onPeer;
        this.date = date;
        this.p2pId = p2pId;
        this.type = type;
    }

    public int getGroupBy() {
        return groupBy;
    }

    public boolean isOnPeer() {
        return onPeer;
    }

    public String getDate() {
        return date;
    }

    public String getP2pId() {
        return p2pId;
    }

    public int getType() {
        return type;
    }

    /**
     * Counts all members, selected or not.
     */
    public int getChildrenCount() {
        return memberList.size();
    }

    /**
     * Builds a new list on each call, in member order; changing that list does not change the
     * group.
     */
    public List<PlayBackFileBean> getSelectedDatas() {
        List<PlayBackFileBean> selected = new ArrayList<>();
        for (PlayBackFileBean bean : memberList) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * Walks every member on each call, so the count is always current but costs one pass.
     */
    public int getSelectedCount() {
        return getSelectedDatas().size();
    }

    /**
     * 0 when nothing is selected, 1 when every member is, 2 when some are.
     */
    public int selectedState() {
        // For example, with 3 members and 1 selected, the count 1 is neither 0 nor 3, so the
        // result is 2.
        int count = getSelectedCount();
        if (count == 0) {
            return 0;
        }
        return count == memberList.size() ? 1 : 2;
    }

    /**
     * An empty group counts as fully selected, because 0 equals 0.
     */
    public boolean isSelectAll() {
        return getSelectedCount() == memberList.size();
    }

    public void toggleSelectAll() {
        // With an empty group this takes the deselect branch, which changes nothing.
        if (isSelectAll()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    public void selectAll() {
        for (PlayBackFileBean bean : memberList) {
            bean.setSelected(true);
        }
    }

    public void deselectAll() {
        for (PlayBackFileBean bean : memberList) {
            bean.setSelected(false);
        }
    }

    public void removeSelectedDatas() {
        // Walks from the end, so removing index i never shifts a member that has not been checked
        // yet.
        for (int i = memberList.size() - 1; i >= 0; i--) {
            if (memberList.get(i).isSelected()) {
                removeMember(i);
            }
        }
    }
}
