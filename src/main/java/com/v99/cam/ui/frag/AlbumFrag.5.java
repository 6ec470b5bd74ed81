package com.v99.cam.ui.frag;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.constants.SystemValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener,
        VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.tv_tnmb)
    TextView dataTvNmb;
    private float playRatio = 0;
    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;

    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private boolean isGetting = false;
    private int totalLclCount = 0;

    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected PlayBackFileBean crntPlayItem;
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    private boolean isPlaying = false;

    int width = 1280;
    int height = 720;

    private int sortBy = 0; //0,1--按创建时间, 其他--按文件偏移
    private int groupBy = 0;
    private boolean bMulti = false;
    private boolean bPicShowing = false;

    private int snapshotLen = 0;
    private boolean cataIsVid = true;

    private void updateVPlistUI() {
        if (cataIsVid) {
            // Case 0 puts the newest creation time first and case 1 the oldest. Case 3 puts the
            // smallest transfer offset first. Case 2, and any value other than 0, 1 or 3, puts the
            // largest offset first. The default label sits above case 2, but Java matches case
            // labels regardless of where they appear.
            switch (sortBy) {
                case 0:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            // The difference is cast to int before returning. For example, with
                            // bean1 at time 3 and bean2 at time 10 the result is 7, so bean1 sorts
                            // after bean2 and newer items come first.
                            long time = bean2.getVideoCreateTime() - bean1.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getVideoCreateTime() - bean2.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                default:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getFiletrans().getOffset() - bean2.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
            }
            // Groups are rebuilt after sorting so their members follow the sorted order, and the
            // adapter's group count is read only after this.
            getGrpListExt(groupBy);
            int grpNum = vAdapter.getGroupCount();
            if (grpNum > 0) {
                // A negative index means no group is chosen yet, so the first group is opened.
                if (vCrntGrpIdx < 0) {
                    vCrntGrpIdx = 0;
                }

                // Only one group stays open: the current one is expanded first, then every other
                // group is collapsed.
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < grpNum; i++) {
                    if (i != vCrntGrpIdx) {
                        listVideo.collapseGroup(i);
                    }
                }
            }

            vAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The summary shows totalLclCount, not the size of the sorted list.
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getVideoCreateTime() - bean1.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getVideoCreateTime() - bean2.getVideoCreateTime();
                            return (int) time;
                        }
                    });
                    break;
                default:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean2.getFiletrans().getOffset() - bean1.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean bean1, PlayBackFileBean bean2) {
                            long time = bean1.getFiletrans().getOffset() - bean2.getFiletrans().getOffset();
                            return (int) time;
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            int grpNum = pAdapter.getGroupCount();
            if (grpNum > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < grpNum; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }

            pAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        }
    }

    /**
     * Finds videoBean's position in the active list, chosen by cataIsVid. Names match
     * case-insensitively and the on-peer flag must also match, so a local copy and a device copy
     * with the same name are told apart. Returns -1 when videoBean is null or nothing matches.
     */
    private int getCrntIdx(PlayBackFileBean videoBean) {
        int i = 0;
        if (cataIsVid) {
            for (PlayBackFileBean vBean : vDataList) {
                if (videoBean != null && videoBean.getRec_name().equalsIgnoreCase(vBean.getRec_name())) {
                    if (videoBean.isOnPeer() == vBean.isOnPeer()) {
                        return i;
                    }
                }
                i++;
            }
        } else {
            for (PlayBackFileBean vBean : pDataList) {
                if (videoBean != null && videoBean.getRec_name().equalsIgnoreCase(vBean.getRec_name())) {
                    if (videoBean.isOnPeer() == vBean.isOnPeer()) {
                        return i;
                    }
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Loads the item at crntVideoIdx or crntPhotoIdx in the active category. It clears every
     * selection mark, then marks only that item. Any current video playback is stopped first, and
     * an out-of-range video index leaves the list unchanged.
     */
    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            if (vDataList == null || vDataList.size() == 0) {
                String mDataListSize = vDataList == null ? "null" : vDataList.size() + "";
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + mDataListSize);
                // With an empty video list the list UI is still refreshed, so the groups and
                // summary match the empty data.
                updateVPlistUI();
            } else if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
            } else {
                LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                for (PlayBackFileBean vBean : vDataList) {
                    vBean.setSelected(false);
                }
                vAdapter.notifyDataSetChanged();
                if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()) {
                    LogUtils.log(
                            "now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                    crntPlayItem = vDataList.get(crntVideoIdx);
                    playStart();
                    // playVideoIdx is set after playStart, so while playStart runs it still holds
                    // the previous index.
                    playVideoIdx = crntVideoIdx;
                    vDataList.get(crntVideoIdx).setSelected(true);
                    LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
                }
            }

        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
            } else {
                for (PlayBackFileBean vBean : pDataList) {
                    vBean.setSelected(false);
                }
                pAdapter.notifyDataSetChanged();

                if (crntPhotoIdx >= 0 && crntPhotoIdx < pDataList.size()) {
                    crntPlayItem = pDataList.get(crntPhotoIdx);
                    playPhotoIdx = crntPhotoIdx;
                    pDataList.get(crntPhotoIdx).setSelected(true);
                    isPlaying = true;

                    // Local photos are decoded right away from the device photo folder. Photos on
                    // the peer are requested asynchronously and shown once received.
                    if (!crntPlayItem.isOnPeer()) {
                        showPicData(crntPlayItem);
                    } else {
                        //远程图片需从设备端获取
                        cmd_GetRmtPic();
                    }

                }

                if (!crntPlayItem.isOnPeer()) {
                    showPic();
                }
            }
        }
    }

    /**
     * Sends an asynchronous request for crntPlayItem's file to its device id and sit, and shows
     * the progress indicator. showRmtPic hides it again.
     */
    private void cmd_GetRmtPic() {
        String did = crntPlayItem.getP2pID();
        int sit = crntPlayItem.getSit();

        LogUtils.log("cmd_GetRmtPic-->did=" + did + ",sit=" + sit);
        FileTransferBean fTrans = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(did, sit, 2, 10, fTrans);
        loadProgrossShow(true);
    }

    /**
     * Decodes a local photo from the per-device folder, which is keyed by the P2P id with dashes
     * removed. If decoding fails, only a log line is written and the view keeps its previous
     * image.
     */
    private void showPicData(PlayBackFileBean fTrans) {
        getActivity();
        String photoFolder = IlnkService.getInstance()
                .DevPhotoFolderGet(crntPlayItem.getP2pID().replace("-", ""));
        Bitmap bmp0 = null;
        bmp0 = BitmapFactory.decodeFile(photoFolder + "/" + fTrans.getRec_name(), null);
        if (bmp0 == null) {
            LogUtils.log("dialog pic ok-->failed");
        } else {
            LogUtils.log("dialog pic ok-->");
            int rotate = fTrans.getRotate();
            nVideoWidth = bmp0.getWidth();
            nVideoHeight = bmp0.getHeight();

            // At 90 or 270 degrees width and height swap, so the ratio is inverted. For example,
            // 1920x1080 gives 1.78 unrotated and 0.5625 when rotated.
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }

            Bitmap newBmp = null;
            Matrix matrix = new Matrix();
            float scaleWidth = 320f / nVideoWidth;
            float scaleHeight = 240f / nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.setRotate(rotate);
            newBmp = Bitmap.createBitmap(bmp0, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + ImgPhoto
                    .getMeasuredWidth() + "*" + ImgPhoto.getMeasuredHeight() + ",newBmp=" + newBmp.getWidth() + "*"
                    + newBmp.getHeight());
            ImgPhoto.setImageBitmap(newBmp);

            tvVidFrmTime.setText(fTrans.getDate() + " " + fTrans.getTime());
            playWinShow(true, true);
        }
    }

    /**
     * Shows a photo received from the device. Only the first snapshotLen bytes of pic are decoded,
     * so snapshotLen must hold the payload length before this runs. On failure it shows the
     * play-failed tip and returns without refreshing the list. Either way bPicShowing ends up
     * false.
     */
    private void showRmtPic(byte[] pic, PlayBackFileBean fTrans) {
        getActivity();
        loadProgrossShow(false);

        Bitmap bmp0 = null;

        bmp0 = BitmapFactory.decodeByteArray(pic, 0, snapshotLen);

        if (bmp0 == null) {
            LogUtils.log("dialog pic failed-->" + snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
            return;
        } else {
            LogUtils.log("dialog pic ok-->" + pic.length);
            tvVidFrmTime.setText("");

            int rotate = fTrans.getRotate();
            nVideoWidth = bmp0.getWidth();
            nVideoHeight = bmp0.getHeight();
            LogUtils.log("rotate=" + rotate);
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            int w = bmp0.getWidth();
            int h = bmp0.getHeight();
            Matrix matrix = new Matrix();

            float scaleWidth = 320 / (float) w;
            float scaleHeight = 240 / (float) h;
            matrix.postScale(scaleWidth, scaleHeight);

            matrix.setRotate(rotate);
            Bitmap newBmp = null;
            newBmp = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);

            ImgPhoto.setImageBitmap(newBmp);

            tvVidFrmTime.setText(fTrans.getDate() + " " + fTrans.getTime());
            playWinShow(true, true);

        }
        showPic();
        bPicShowing = false;
    }

    /**
     * Rebuilds the photo groups and reopens the group holding the current photo, clearing
     * isGetting first. An empty photo list only clears the groups before the adapter refresh.
     */
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");

        isGetting = false;

        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx="
                + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);

            // The open group is recomputed from the current item, falling back to the first group
            // when the result is negative.
            pCrntGrpIdx = getCrntGrpIdx();

            int grpNum = pAdapter.getGroupCount();
            if (grpNum > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }

                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < grpNum; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }

            if (crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size()
                        + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto="
                        + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size()
                        + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx="
                        + null);
            }
        }
        pAdapter.notifyDataSetChanged();
    }

    /**
     * Outside edit mode, opening a different group makes its first member the current item and
     * keeps only that group open. The index and group change only when that member is found in the
     * flat list. In edit mode groups expand without either change.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                if (vCrntGrpIdx != groupPosition) {
                    // Every group must hold at least one member, since get(0) reads the first one.
                    int listIdx = getCrntIdx(vGrpList.get(groupPosition).getMemberList().get(0));
                    if (listIdx >= 0) {
                        crntVideoIdx = listIdx;// to key on current item
                        vCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < vGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listVideo.collapseGroup(i);
                    }
                }
            }
        } else {
            if (!pAdapter.isEditMode()) {
                if (pCrntGrpIdx != groupPosition) {
                    int listIdx = getCrntIdx(pGrpList.get(groupPosition).getMemberList().get(0));

                    if (listIdx >= 0) {
                        crntPhotoIdx = listIdx;
                        pCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < pGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }
        }
    }

    /**
     * A device counts as busy when its SD status is 7 or it has downloads queued in the transfer
     * manager. If several devices match the id, the last match in the list is used.
     */
    private boolean chkDevBusy(String did) {
        IlnkDevice mDev = null;
        for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
            if (IlnkUtils.isSameId(did, iDev.getDevId())) {
                mDev = iDev;
            }
        }
        LogUtils.log("iDev=" + (mDev != null ? mDev.toString() : "null"));
        if (mDev != null && mDev.getSdStatus() == 7) {
            return true;
        }
        FileTransProgBean fileTrans = IlnkService.gFileTransMgr.getFileTrans(did);
        if (fileTrans != null && fileTrans.getfTransDownList().size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void OnVideoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean bean, int childPosition) {
        String did_ = bean.getP2pID();
        LogUtils.log("Video(" + did_ + ")--onChildClick groupPosition=" + groupPosition + ",childPosition="
                + childPosition);
        // The busy toast is only a warning; the clicked item still plays afterwards.
        if (bean.isOnPeer() && chkDevBusy(did_)) {
            AlbumFrag.this.getContextDelegate().showToast(getString(R.string.ft_tips_dev_busy));
        }
        SystemValue.backNmb = 0;

        // Playback is stopped and status reset before the new item is taken, so the old item is
        // fully released first.
        AlbumFrag.this.playStop();
        resetAllStatus();

        // The item is read from the adapter by position rather than taken from bean.
        crntPlayItem = vAdapter.getChild(groupPosition, childPosition);
        vCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    @Override
    public void OnPhotoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean bean, int childPosition) {
        LogUtils.log("Photo--onChildClick groupPosition=" + groupPosition + ",childPosition="
                + childPosition);

        // Unlike videos, a photo opens with no busy check and no playStop.
        resetAllStatus();
        SystemValue.backNmb = 0;

        crntPlayItem = pAdapter.getChild(groupPosition, childPosition);
        pCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);

    }

    @Override
    public void OnCheckChange(boolean isSelectedAll, int selectedItemCount, int groupPosition) {
        LogUtils.log("isSelectedAll=" + isSelectedAll + ",selectedCount=" + selectedItemCount);
        if (cataIsVid) {
            // Records the group the check came from, so the next list refresh keeps that group
            // expanded.
            vCrntGrpIdx = groupPosition;
        } else {
            pCrntGrpIdx = groupPosition;
        }
        multiOprShow(bMulti);
    }

    @Override
    public void onChkSelect(PlayBackFileBean bean) {
        LogUtils.log("Select=" + bean.toString());
    }


}
