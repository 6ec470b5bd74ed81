package com.v99.cam.ui.frag;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import java.util.ArrayList;
import java.util.List;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {


    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;

    /**
     * Each v/p pair below is the video and photo copy of the same state; cataIsVid picks which
     * copy the shared methods use.
     */
    private VideoPlayBackAdapter vAdapter, pAdapter;
    private View vCrntGrpView, pCrntGrpView;
    protected PlayBackFileBean crntPlayItem;
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private boolean isGetting = false, isFirstShow = true;

    // crntStatus: 0 stopped, 1 playing, 2 paused
    private int playCrntTime = 0, playStartTime = 0, vCrntGrpIdx = -1, pCrntGrpIdx = -1, crntVideoIdx = -1, crntPhotoIdx = -1,
            crntStatus = 0, groupBy = 0;
    /**
     * Selects the video lists and views when true, the photo ones when false, in every method that
     * branches on it.
     */
    private boolean isPlaying = false, cataIsVid = true;


    private void playCtrl() {
        if (crntPlayItem == null) {
            LogUtils.log("null==crntVideo,giveup-------------------->\n");
            return;
        }

        // crntStatus drives the toggle: 0 starts playback, 1 pauses, 2 resumes. The field is set
        // before the command is sent.
        switch (crntStatus) {
            case 0:
                playStart();
                break;
            case 1:// 播放改暂停
                crntStatus = 2;
                // Pausing always sends offset 0.
                cmd_PlayCtrl(0, 4);
                break;
            case 2:// 暂停改播放
                crntStatus = 1;
                // Resume passes the offset from the start time, e.g. playStartTime 100 and
                // playCrntTime 130 send 30.
                cmd_PlayCtrl(playCrntTime - playStartTime, 5);
                break;
            default:
                break;
        }
    }

    /**
     * Stopping also sets isFirstShow back to true; a null time leaves the shown text unchanged.
     */
    private void resetPlayStatus(boolean isPlay, String time) {
        isPlaying = isPlay;
        if (isPlay) {
            crntStatus = 1;
        } else {
            crntStatus = 0;
            isFirstShow = true;
        }
        if (time != null) {
            tvVidFrmTime.setText(time);
        }
    }

    /**
     * Adds pb to the first group in the active list (video when cataIsVid, else photo) whose key
     * matches, and reports whether it did. Date and P2P id compare case-insensitively. Any grpBy
     * other than 0, 1 or 2 adds nothing and returns false.
     */
    private boolean findGrpExt(PlayBackFileBean pb, int grpBy) {
        boolean find = false;
        if (cataIsVid) {
            switch (grpBy) {
                case 0:
                    String date = pb.getDate();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (mg.getDate().equalsIgnoreCase(date)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pId = pb.getP2pID();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (mg.getP2pId().equalsIgnoreCase(p2pId)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean isPeer = pb.isOnPeer();
                    for (PlayBackFileGroup mg : vGrpList) {
                        if (isPeer == mg.isOnPeer()) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
            }
        } else {
            switch (grpBy) {
                case 0:
                    String date = pb.getDate();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (mg.getDate().equalsIgnoreCase(date)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pId = pb.getP2pID();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (mg.getP2pId().equalsIgnoreCase(p2pId)) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean isPeer = pb.isOnPeer();
                    for (PlayBackFileGroup mg : pGrpList) {
                        if (isPeer == mg.isOnPeer()) {
                            mg.getMemberList().add(pb);
                            find = true;
                            break;
                        }
                    }
                    break;
            }
        }
        return find;
    }

    /**
     * Rebuilds the active group list from scratch, so groups appear in the order their first
     * member occurs in the data list.
     */
    private void getGrpListExt(int grpBy) {
        if (cataIsVid) {
            vGrpList.clear();//0 according to Date, 1-P2P id, 2-OnPeer
            boolean exists;
            for (PlayBackFileBean pb : vDataList) {// for video
                exists = findGrpExt(pb, grpBy);// to find exist group index
                if (!exists) {
                    String date = pb.getDate();
                    String p2pId = pb.getP2pID();
                    boolean isPeer = pb.isOnPeer();
                    List<PlayBackFileBean> m = new ArrayList<>();
                    // A new group takes all three keys from this item, so the second findGrpExt
                    // call below matches it and adds the item through the same path as later
                    // members. The last argument is 0 for video groups and 1 for photo groups.
                    PlayBackFileGroup mg = new PlayBackFileGroup(m, grpBy, isPeer, date, p2pId, 0);
                    vGrpList.add(mg);
                    findGrpExt(pb, grpBy);
                }
            }
        } else {
            pGrpList.clear();//0 according to Date, 1-P2P id, 2-OnPeer
            boolean exists;
            for (PlayBackFileBean eV : pDataList) {//for photo
                exists = findGrpExt(eV, grpBy);// to find exist group index
                if (!exists) {
                    String date = eV.getDate();
                    String p2pId = eV.getP2pID();
                    boolean isPeer = eV.isOnPeer();
                    List<PlayBackFileBean> m = new ArrayList<>();
                    PlayBackFileGroup mg = new PlayBackFileGroup(m, grpBy, isPeer, date, p2pId, 1);
                    pGrpList.add(mg);
                    findGrpExt(eV, grpBy);
                }
            }
        }
    }


    /**
     * Returns -1 for an empty list, 0 when nothing is selected, otherwise the index of the first
     * group holding an item whose rec_name equals the selection's ignoring case. Example: groups
     * [a1,a2] and [b1] with b1 selected give 1; a selection in no group gives -1.
     */
    private int getCrntGrpIdx() {
        boolean exists;
        int grpIdx = 0;
        if (cataIsVid) {
            if (vGrpList == null || vGrpList.size() == 0)
                return -1;
            int vSize = vGrpList.size();
            if (vSize > 0) {
                if (crntPlayItem == null) {
                    return 0;
                } else {// locate to the group from selected item to play
                    for (PlayBackFileGroup group : vGrpList) {
                        exists = false;
                        for (PlayBackFileBean eV : group.getMemberList()) {
                            LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists)
                            break;
                        grpIdx++;
                    }
                    // grpIdx reaches the list size only when every group was scanned without a
                    // match.
                    if (grpIdx < vSize)
                        return grpIdx;
                    else
                        return -1;
                }
            } else
                return -1;
        } else {
            if (pGrpList == null || pGrpList.size() == 0)
                return -1;
            int pSize = pGrpList.size();
            if (pSize > 0) {
                if (crntPlayItem == null) {
                    return 0;
                } else {// locate to the group from selected item to play
                    for (PlayBackFileGroup group : pGrpList) {
                        exists = false;
                        for (PlayBackFileBean eV : group.getMemberList()) {
                            LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists)
                            break;
                        grpIdx++;
                    }
                    if (grpIdx < pSize)
                        return grpIdx;
                    else
                        return -1;
                }
            } else
                return -1;
        }
    }


    /**
     * Clears isGetting and the loading and message views first, so they are reset whether or not
     * any records came back.
     */
    private void updateVidLstView() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);
        // With no records the groups are emptied too, so the adapter refresh below shows an empty
        // list.
        if (vDataList.isEmpty()) {
            vGrpList.clear();
            tvStatusTips.setText(getString(R.string.tips_no_record));
        } else {
            // Groups must be rebuilt before getCrntGrpIdx, which searches the new groups for the
            // selected item.
            getGrpListExt(groupBy);
            vCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());
            int mGrpCnt = vAdapter.getGroupCount();
            if (mGrpCnt > 0) {
                // A selection not found in any group falls back to expanding the first group.
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                // Every other group is collapsed, leaving only the current one open.
                for (int i = 0; i < mGrpCnt; i++) {
                    if (i != vCrntGrpIdx)
                        listVideo.collapseGroup(i);
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=null");
            }
        }
        // Runs on both paths, so the list reflects the new groups or the empty state.
        vAdapter.notifyDataSetChanged();
    }

    /**
     * Photo counterpart of updateVidLstView, using the photo lists, adapter and indices.
     */
    private void updatePicLstView() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
            tvStatusTips.setText(getString(R.string.tips_no_record));
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());
            int mGrpCnt = pAdapter.getGroupCount();
            if (mGrpCnt > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < mGrpCnt; i++) {
                    if (i != pCrntGrpIdx)
                        listPhoto.collapseGroup(i);
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=null");
            }
        }
        pAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the active list so the current child is in view. Work is posted because it depends
     * on the expand and collapse just requested.
     */
    private void reScroll2crntPos() {
        if (cataIsVid) {
            final int firstVisible = listVideo.getFirstVisiblePosition();
            final long packedPos = listVideo.getExpandableListPosition(firstVisible);
            final int group = ExpandableListView.getPackedPositionGroup(packedPos);
            final int child = ExpandableListView.getPackedPositionChild(packedPos);
            vCrntGrpView = vAdapter.getGroupView(group, true, null, null);
            final int lastVisible = listVideo.getLastVisiblePosition();
            // Worked example: firstVisible 0, lastVisible 10, vCrntGrpIdx 1 gives tips =
            // crntVideoIdx - 8, so crntVideoIdx 12 puts the target 4 children past the window. It
            // is logged only; the runnables recompute it.
            final int tips = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx - 1);
            final int visibleItemCount = lastVisible - firstVisible, totalItemCount = 0;
            LogUtils.log("1--smoothScrollToPosition=" + tips + ",group=" + group + ",child=" + child
                    + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + listVideo.getLastVisiblePosition() + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
            // Both branches below can be true at once (e.g. crntVideoIdx 0, group 0, lastVisible
            // 1), so both runnables get posted and the second one's selection runs last.
            if (lastVisible > firstVisible && crntVideoIdx >= lastVisible - vCrntGrpIdx - 1) {
                // The posted code runs later on the UI thread, after the caller's expand and
                // collapse calls have returned. The captured first/last positions are that earlier
                // snapshot, while crntVideoIdx and vCrntGrpIdx are read as fields when it runs.
                listVideo.post(new Runnable() {// current is the last item or something else
                    @Override
                    public void run() {
                        int tip = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx - 1);
                        // A negative offset is clamped to -1 rather than passed through as a
                        // larger negative child index.
                        if (tip < 0) {
                            tip = -1;
                        }
                        listVideo.setSelectedChild(vCrntGrpIdx, tip, true);

                        int fTmp = listVideo.getFirstVisiblePosition();
                        int lTmp = listVideo.getLastVisiblePosition();
                        long packedPos = listVideo.getExpandableListPosition(fTmp);
                        LogUtils.log("2--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
            if (crntVideoIdx <= vCrntGrpIdx + firstVisible) {
                listVideo.post(new Runnable() { //current is the first or something else
                    @Override
                    public void run() {
                        int tip = -1;
                        if (lastVisible > firstVisible) {
                            // One less than the first branch's subtrahend, e.g. first 0, last 10,
                            // group 1, index 3 gives 3 - 9 = -6, clamped to -1.
                            tip = crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx);
                        }
                        if (tip < 0) {
                            tip = -1;
                        }
                        listVideo.setSelectedChild(vCrntGrpIdx, tip, true);

                        int fTmp = listVideo.getFirstVisiblePosition();
                        int lTmp = listVideo.getLastVisiblePosition();
                        long packedPos = listVideo.getExpandableListPosition(fTmp);
                        LogUtils.log("3--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        } else {
            final int firstVisible = listPhoto.getFirstVisiblePosition();
            final long packedPos = listPhoto.getExpandableListPosition(firstVisible);
            final int group = ExpandableListView.getPackedPositionGroup(packedPos);
            final int child = ExpandableListView.getPackedPositionChild(packedPos);
            pCrntGrpView = pAdapter.getGroupView(group, true, null, null);
            final int lastVisible = listPhoto.getLastVisiblePosition();
            // Same arithmetic as the video branch, using the photo list, photo group and photo
            // index.
            final int tips = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx - 1);
            final int visibleItemCount = lastVisible - firstVisible, totalItemCount = 0;
            LogUtils.log("1--smoothScrollToPosition=" + tips + ",group=" + group + ",child=" + child
                    + "--firstVisibleItem=" + firstVisible + ",lastVisible=" + listPhoto.getLastVisiblePosition() + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
            if (lastVisible > firstVisible && crntPhotoIdx >= lastVisible - pCrntGrpIdx - 1) {
                listPhoto.post(new Runnable() {// current is the last item or something else
                    @Override
                    public void run() {
                        int tip = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx - 1);
                        if (tip < 0) {
                            tip = -1;
                        }
                        listPhoto.setSelectedChild(pCrntGrpIdx, tip, true);

                        int fTmp = listPhoto.getFirstVisiblePosition();
                        int lTmp = listPhoto.getLastVisiblePosition();
                        long packedPos = listPhoto.getExpandableListPosition(fTmp);
                        LogUtils.log("2--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
            if (crntPhotoIdx <= pCrntGrpIdx + firstVisible) {
                listPhoto.post(new Runnable() { //current is the first or something else
                    @Override
                    public void run() {
                        int tip = -1;
                        if (lastVisible > firstVisible) {
                            tip = crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx);
                        }
                        if (tip < 0) {
                            tip = -1;
                        }
                        listPhoto.setSelectedChild(pCrntGrpIdx, tip, true);

                        int fTmp = listPhoto.getFirstVisiblePosition();
                        int lTmp = listPhoto.getLastVisiblePosition();
                        long packedPos = listPhoto.getExpandableListPosition(fTmp);
                        LogUtils.log("3--smoothScrollToPosition=" + tip + ",group=" + ExpandableListView.getPackedPositionGroup(packedPos) + ",child=" + ExpandableListView.getPackedPositionChild(packedPos)
                                + "--firstVisibleItem=" + fTmp + ",lastVisible=" + lTmp + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        }
    }

    /**
     * Returns the suffix from the last dot, dot included: "a.b.mp4" gives ".mp4". A name with no
     * dot, or whose only dot is at index 0 like ".cfg", gives null.
     */
    private String getExt(String name) {
        String ext = null;
        int cPos = name.lastIndexOf(".");
        if (cPos > 0) {
            ext = name.substring(cPos);
        }
        return ext;
    }


}
