package com.v99.cam.ui.aty.data;

import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Multi-device data (playback file list) screen: video and photo lists grouped by
// date, device or storage location.
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener {

    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;

    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    private VideoPlayBackAdapter vAdapter;
    /**
     * Video groups are rebuilt from vDataList by getGrpListExt, and each file lands in exactly one
     * group.
     */
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private VideoPlayBackAdapter pAdapter;
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();


    protected PlayBackFileBean crntPlayItem;

    private boolean isGetting = false;

    private boolean isFirstShow = true;


    private int playCrntTime = 0;
    private int playStartTime = 0;

    //from 0 to n
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;
    // 0: stopped, 1: playing, 2: paused
    private int crntStatus = 0;
    private boolean isPlaying = false;
    private int keyBackCnt = 0;
    /**
     * This is the grouping key passed to getGrpListExt: 0 groups by date, 1 by device ID, and 2 by
     * whether the file is on the device.
     */
    private int groupBy = 0;
    private boolean bMulti = false;
    /**
     * Selects which list, adapter and group index the shared handlers act on: true means videos
     * and false means photos.
     */
    private boolean cataIsVid = true;

    @Override
    public void OnVideoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        int grpPos = grpIdx;
        int childPos = childIdx;
        PlayBackFileBean video = pFItemBean;
        String p2pId = pFItemBean.getP2pID();
        LogUtils.log("Video--did=" + p2pId + ", onChildClick groupPosition=" + grpPos + ",childPosition=" + childPos);
        // The busy check runs only for files stored on the device, and a busy device only gets a
        // warning; playback still goes ahead below.
        if (video.isOnPeer() && chkDevBusy(p2pId)) {
            getContextDelegate().showToast(getString(R.string.ft_tips_dev_busy));
        }
        keyBackCnt = 0;
        // Stop any running playback before clearing state, so the new file starts from status 0.
        playStop();
        resetAllStatus();
        // The item is read again from the adapter by position instead of using the callback
        // argument.
        PlayBackFileBean tmpOne = vAdapter.getChild(grpPos, childPos);
        crntPlayItem = tmpOne;
        vCrntGrpIdx = grpPos;
        actionPlaySingle(tmpOne);

    }

    private boolean chkDevBusy(String p2pId) {
        boolean isBusy = false;

        IlnkDevice iDev = null;
        // The loop has no break, so if several devices match the ID, the last one wins.
        for (IlnkDevice iD : mDevLst) {
            if (IlnkUtils.isSameId(p2pId, iD.getDevId())) {
                iDev = iD;
            }
        }

        LogUtils.log("iDev=" + (null != iDev ? iDev.toString() : "null"));
        // SD status 7: the device is busy with a download
        if (null != iDev && iDev.getSdStatus() == 7) {
            isBusy = true;
        } else {
            // If the SD status is not 7, a queued download for this device also counts as busy.
            FileTransProgBean fTrans = IlnkService.gFileTransMgr.getFileTrans(p2pId);

            if (null != fTrans && fTrans.getfTransDownList().size() > 0) {
                isBusy = true;
            }
        }


        return isBusy;
    }


    @Override
    public void OnPhotoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        int grpPos = grpIdx;
        int childPos = childIdx;
        LogUtils.log("Photo--onChildClick groupPosition=" + grpPos + ",childPosition=" + childPos);
        // Unlike video clicks, photo clicks skip the busy check and do not stop playback first.
        resetAllStatus();
        keyBackCnt = 0;
        PlayBackFileBean tmpOne = pAdapter.getChild(grpPos, childPos);
        crntPlayItem = tmpOne;
        pCrntGrpIdx = grpPos;
        actionPlaySingle(tmpOne);
    }

    @Override
    public void OnItemLongClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean pFItemBean, int childIdx) {
        LogUtils.log("------------------------------------------>");
        keyBackCnt = 0;
        playWinShow(false, false);
        // The clicked bean argument is ignored; the item comes from the adapter of the current
        // category.
        if (cataIsVid) {
            crntPlayItem = vAdapter.getChild(grpIdx, childIdx);
        } else {
            crntPlayItem = pAdapter.getChild(grpIdx, childIdx);
        }
        toFullscreenPlay();
    }

    @Override
    public void OnCheckChange(boolean isSelectedAll, int selectedCount, int grpIdx) {
        LogUtils.log("isSelectedAll=" + isSelectedAll + ",selectedCount=" + selectedCount);
        // Remembers the group of the last changed check box for the current category only.
        if (cataIsVid) {
            vCrntGrpIdx = grpIdx;
        } else {
            pCrntGrpIdx = grpIdx;
        }
        multiOprShow(bMulti);
    }

    @Override
    public void onChkSelect(PlayBackFileBean pFItemBean) {

        LogUtils.log("Select=" + pFItemBean.toString());

    }


    private void playCtrl() {

        if (crntPlayItem == null) {
            LogUtils.log("null==crntVideo,giveup-------------------->\n");
            return;
        }
        int curSecond = 0;
        int cmd = 0;
        // States: 0 (stopped) starts playback without a command, 1 (playing) goes to paused and
        // sends 4, and 2 (paused) goes back to playing and sends 5.
        switch (crntStatus) {

            case 0:
                playStart();
                return;
            case 1:
                crntStatus = 2;
                cmd = 4;
                break;
            case 2:
                crntStatus = 1;
                cmd = 5;
                // The resume offset is relative to the start time. For example, a start of 100 and
                // a current time of 130 resume at 30.
                curSecond = playCrntTime - playStartTime;
                break;
            default:
                return;
        }
        cmdPlayCtrl(curSecond, cmd);


    }

    private void resetPlayStatus(boolean isPlaying, String strSecond) {

        this.isPlaying = isPlaying;
        // Stopping also resets isFirstShow. A null strSecond leaves the time label unchanged.
        if (!isPlaying) {
            isFirstShow = true;
            crntStatus = 0;
        } else {
            crntStatus = 1;
        }
        if (null != strSecond) {
            tvVidFrmTime.setText(strSecond);
        }

    }

    /**
     * Appends pData to the first group whose key matches under grpMode and reports whether one
     * did. Only modes 0, 1 and 2 match anything. Date and ID keys compare ignoring case; mode 2
     * splits on location, so it gives at most two groups.
     */
    private boolean findGrpExt(PlayBackFileBean pData, int grpMode) {

        boolean find = false;

        if (cataIsVid) {
            switch (grpMode) {
                case 0:
                    String date = pData.getDate();
                    for (PlayBackFileGroup pFGrp0 : vGrpList) {
                        if (pFGrp0.getDate().equalsIgnoreCase(date)) {
                            pFGrp0.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pID = pData.getP2pID();
                    for (PlayBackFileGroup pFGrp1 : vGrpList) {
                        if (pFGrp1.getP2pId().equalsIgnoreCase(p2pID)) {
                            pFGrp1.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean onPeer = pData.isOnPeer();
                    for (PlayBackFileGroup pFGrp2 : vGrpList) {
                        if (onPeer == pFGrp2.isOnPeer()) {
                            pFGrp2.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;

            }

        } else {
            switch (grpMode) {
                case 0:
                    String date = pData.getDate();
                    for (PlayBackFileGroup pFGrp0 : pGrpList) {
                        if (pFGrp0.getDate().equalsIgnoreCase(date)) {
                            pFGrp0.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 1:
                    String p2pID = pData.getP2pID();
                    for (PlayBackFileGroup pFGrp1 : pGrpList) {
                        if (pFGrp1.getP2pId().equalsIgnoreCase(p2pID)) {
                            pFGrp1.getMemberList().add(pData);
                            find = true;
                            break;
                        }
                    }
                    break;
                case 2:
                    boolean onPeer = pData.isOnPeer();
                    for (PlayBackFileGroup pFGrp2 : pGrpList) {
                        if (onPeer == pFGrp2.isOnPeer()) {
                            pFGrp2.getMemberList().add(pData);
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
     * Rebuilds the group list of the current category from scratch, clearing the previous groups
     * first.
     */
    private void getGrpListExt(int grpMode) {
        if (cataIsVid) {
            vGrpList.clear();
            for (PlayBackFileBean pFit : vDataList) {
                if (!findGrpExt(pFit, grpMode)) {
                    String date = pFit.getDate();
                    String p2pID = pFit.getP2pID();
                    boolean onPeer = pFit.isOnPeer();

                    List<PlayBackFileBean> mBelong = new ArrayList<>();
                    // The new group takes this file's date, ID and location. For modes 0 to 2 the
                    // second findGrpExt call therefore always matches it and adds the file. Groups
                    // keep the order in which their first file appears.
                    PlayBackFileGroup pFG = new PlayBackFileGroup(mBelong, grpMode, onPeer,
                            date, p2pID, cataIsVid ? 0 : 1);
                    vGrpList.add(pFG);
                    findGrpExt(pFit, grpMode);
                }

            }
        } else {
            pGrpList.clear();
            for (PlayBackFileBean pFit : pDataList) {
                if (!findGrpExt(pFit, grpMode)) {
                    String date = pFit.getDate();
                    String p2pID = pFit.getP2pID();
                    boolean onPeer = pFit.isOnPeer();

                    List<PlayBackFileBean> mBelong = new ArrayList<>();
                    PlayBackFileGroup pFG = new PlayBackFileGroup(mBelong, grpMode, onPeer,
                            date, p2pID, cataIsVid ? 0 : 1);
                    pGrpList.add(pFG);
                    findGrpExt(pFit, grpMode);
                }

            }
        }
    }

    /**
     * 获取当前播放文件对应分组索引
     */
    private int getCrntGrpIdx() {
        int crntGrpIdx = -1;
        if (cataIsVid) {
            if (null == vGrpList || vGrpList.size() == 0) {
                return crntGrpIdx;
            }
            int hCnt = vGrpList.size();
            if (hCnt > 0) {
                // Matching is by record name, ignoring case; the first group holding that name
                // wins.
                if (crntPlayItem != null) {
                    int i = 0;
                    for (PlayBackFileGroup pFGrp : vGrpList) {

                        boolean bFound = false;
                        for (PlayBackFileBean pF : pFGrp.getMemberList()) {
                            LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + pF.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(pF.getRec_name())) {
                                bFound = true;
                                break;
                            }
                        }
                        if (bFound) {
                            break;
                        }
                        i++;
                    }
                    // If no group holds the current item, i ends equal to hCnt and -1 is returned.
                    // With no current item, the first group is used.
                    if (i < hCnt) {
                        crntGrpIdx = i;
                    }

                } else {
                    crntGrpIdx = 0;
                }

            }
        } else {
            if (null == pGrpList || pGrpList.size() == 0) {
                return crntGrpIdx;
            }
            int hCnt = pGrpList.size();
            if (hCnt > 0) {
                if (crntPlayItem != null) {
                    int i = 0;
                    for (PlayBackFileGroup pFGrp : pGrpList) {

                        boolean bFound = false;
                        for (PlayBackFileBean pF : pFGrp.getMemberList()) {
                            LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + pF.getRec_name());
                            if (crntPlayItem.getRec_name().equalsIgnoreCase(pF.getRec_name())) {
                                bFound = true;
                                break;
                            }
                        }
                        if (bFound) {
                            break;
                        }
                        i++;
                    }
                    if (i < hCnt) {
                        crntGrpIdx = i;
                    }

                } else {
                    crntGrpIdx = 0;
                }

            }
        }
        return crntGrpIdx;
    }

    private void updateVidLstView() {

        // The loading flag and dialogs are cleared before the list is rebuilt.
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);
        // With no data the groups are emptied and nothing is expanded, but the adapter is still
        // notified.
        if (vDataList.isEmpty()) {
            vGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            vCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());

            int groupCount = vAdapter.getGroupCount();
            if (groupCount > 0) {
                // An item not found in any group falls back to the first group.
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }
                // Expand the target group and scroll to it, then collapse every other group, so
                // only one stays open.
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != vCrntGrpIdx) {
                        listVideo.collapseGroup(i);
                    }
                }

            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + "null");
            }
        }
        vAdapter.notifyDataSetChanged();

    }

    /**
     * This is the photo counterpart of updateVidLstView, using pDataList, pGrpList, pCrntGrpIdx
     * and listPhoto.
     */
    private void updatePicLstView() {

        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());

            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }

            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + "null");
            }
        }
        pAdapter.notifyDataSetChanged();

    }
}
