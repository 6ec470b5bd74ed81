package com.v99.cam.ui.aty.data;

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
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {
    /**
     * Static lock, so it is shared by every instance of this activity. It guards filtering
     * ovDataList into vDataList; the photo lists use IlnkPicLstHandle instead.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.tv_tnmb)
    TextView dataTvNmb;


    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;



    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.data_ll_empty)
    View llEmpty;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;


    private float playRatio = 0;// 播放比例
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();

    private boolean isGetting = false;
    private int totalLclCount = 0;
    private int rTypes = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    private boolean isPlaying = false;
    int width = 1280, height = 720;
    private int sortBy = 0;
    private int groupBy = 0;
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private boolean cataIsVid = true;
    protected PlayBackFileBean crntPlayItem;
    private VideoPlayBackAdapter vAdapter, pAdapter;

    /**
     * Starts a background fetch only when none is running. isGetting is the guard, and
     * localRefreshData or showPic clears it; a call made while a fetch is running only logs.
     */
    private void refreshData() {
        if (!isGetting) {
            isGetting = true;
            getContextDelegate().showLoading();
            startGetFilesThread();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }

    }
    /**
     * Rebuilds the visible list for the current category from its source list, keeping only
     * records whose type bit is set in rTypes. Example: rTypes = 5 (binary 101) keeps types 0 and
     * 2; for rType 2, (5 >> 2) & 1 = 1, so the record is kept.
     */
    private void localRefreshData() {
        int items = 0;
        LogUtils.log("--------------------->");
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean fileItem : ovDataList) {
                    // the 4th "_" field of the name is the record type, kept only if its bit is set in rTypes
                    String[] elmts = fileItem.getRec_name().trim().split("_");
                    // The name must have at least four "_" fields and the fourth must be digits,
                    // or this throws. Java masks an int shift to 5 bits, so rType 32 tests the
                    // same bit as rType 0.
                    int rType = Integer.valueOf(elmts[3]);
                    boolean ifGet = ((rTypes >> rType) & 0x01) == 0x01;
                    if (ifGet) {
                        listKickRepeatAdd(vDataList, fileItem.getP2pID(), fileItem.getSit(), fileItem.isOnPeer(), fileItem.getRec_name(), fileItem.getRec_size(), null);
                    }
                }
                items = vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean fileItem : opDataList) {
                    String[] elmts = fileItem.getRec_name().trim().split("_");
                    int rType = Integer.valueOf(elmts[3]);
                    int ifGet = (rTypes >> rType) & 0x01;
                    LogUtils.log("rTypes=" + rTypes + ",rType=" + rType + ",ifGet=" + ifGet);
                    if (ifGet == 0x01) {
                        listKickRepeatAdd(pDataList, fileItem.getP2pID(), fileItem.getSit(), fileItem.isOnPeer(), fileItem.getRec_name(), fileItem.getRec_size(), fileItem.getBgPath());
                    }
                }
                items = pDataList.size();
            }
        }
        // View changes are posted with runOnUiThread because this method is not tied to the UI
        // thread.
        if (items > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }
        // Sorting and grouping run before isGetting is cleared below, so a new refresh cannot
        // start while the lists are being rebuilt.
        updateVPlistUI();
        isGetting = false;

    }

    /**
     * Touches views, so it must run on the UI thread. When exactly one device is listed and it is
     * offline, the disconnect text replaces the empty-category text; with several devices the
     * generic text stays.
     */
    private void showEmpty(boolean bIfShow) {
        if (bIfShow) {
            llEmpty.setVisibility(View.VISIBLE);
            if (cataIsVid) {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_video));
                if (mDevLst.size() == 1) {
                    if (false == mDevLst.get(0).isOnline()) {
                        tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                    }
                }
            } else {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_photo));
                if (mDevLst.size() == 1) {
                    if (false == mDevLst.get(0).isOnline()) {
                        tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                    }
                }
            }
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * sortBy 0 puts the newest creation time first and 1 the oldest first; 2 sorts by transfer
     * offset descending and 3 ascending; any other value falls back to offset descending. Sorting
     * and grouping run on the calling thread, and the adapter refresh runs on the UI thread.
     */
    private void updateVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 3:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t1.getFiletrans().getOffset() - t2.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 0:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t2.getVideoCreateTime() - t1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t1.getVideoCreateTime() - t2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
            }

            getGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vAdapter.notifyDataSetChanged();
                    final int count = vAdapter.getGroupCount();
                    if (count > 0) {
                        // -1 means no group has been chosen yet, so the first group is opened.
                        if (vCrntGrpIdx < 0) {
                            vCrntGrpIdx = 0;
                        }
                        listVideo.expandGroup(vCrntGrpIdx);
                        // Collapsing every other group leaves exactly one group expanded.
                        for (int j = 0; j < count; j++) {
                            if (j == vCrntGrpIdx) {
                            } else {
                                listVideo.collapseGroup(j);
                            }
                        }
                    }
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        } else {//pDataList
            switch (sortBy) {
                case 3:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t1.getFiletrans().getOffset() - t2.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 0:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t2.getVideoCreateTime() - t1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return (int) (t1.getVideoCreateTime() - t2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean t1, PlayBackFileBean t2) {
                            return t2.getFiletrans().getOffset() - t1.getFiletrans().getOffset();
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pAdapter.notifyDataSetChanged();
                    final int count = pAdapter.getGroupCount();
                    if (count > 0) {
                        if (pCrntGrpIdx < 0) {
                            pCrntGrpIdx = 0;
                        }
                        listPhoto.expandGroup(pCrntGrpIdx);
                        for (int j = 0; j < count; j++) {
                            if (j == pCrntGrpIdx) {
                            } else {
                                listPhoto.collapseGroup(j);
                            }
                        }
                    }
                    dataTvNmb.setText(getString(R.string.str_summry) + totalLclCount);
                }
            });
        }
    }


    /**
     * Returns the position of vFile in the current category's list, or -1 when vFile is null or
     * not found. A match needs the same name, ignoring case, and the same isOnPeer, because one
     * name can exist both locally and on the peer.
     */
    private int getCrntIdx(PlayBackFileBean vFile) {
        int i = 0;
        if (cataIsVid) {
            for (PlayBackFileBean s : vDataList) {
                if (null != vFile) {
                    if (vFile.getRec_name().equalsIgnoreCase(s.getRec_name()) && vFile.isOnPeer() == s.isOnPeer()) {
                        return i;
                    } else {
                        i++;
                    }
                } else {
                    break;
                }
            }
            return -1;
        } else {
            for (PlayBackFileBean s : pDataList) {
                if (null != vFile) {
                    if (vFile.getRec_name().equalsIgnoreCase(s.getRec_name()) && vFile.isOnPeer() == s.isOnPeer()) {
                        return i;
                    } else {
                        i++;
                    }
                } else {
                    break;
                }
            }
            return -1;
        }

    }

    /**
     * Video: stops playback, clears every selection, then plays and selects the item at
     * crntVideoIdx. An empty list only rebuilds the UI. Photo: a local file is decoded from disk,
     * while a peer file is requested and shown later through showRmtPic.
     */
    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            if (vDataList == null || vDataList.size() == 0) {
                String mst = "null", mst1 = "";
                if (vDataList == null) {
                    mst = "null";
                } else {
                    mst1 = "" + vDataList.size();
                    mst = mst1;
                }
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + mst);
                updateVPlistUI();
                return;
            }

            if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
                return;
            } else {
                LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
            }

            for (PlayBackFileBean s : vDataList) {
                s.setSelected(false);
            }
            vAdapter.notifyDataSetChanged();

            if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()) {
                LogUtils.log("now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                crntPlayItem = vDataList.get(crntVideoIdx);
                playStart();
                // playVideoIdx is set only after playStart has been called for the item.
                playVideoIdx = crntVideoIdx;
                vDataList.get(crntVideoIdx).setSelected(true);
                LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
            }
        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
                return;
            }
            for (PlayBackFileBean s : pDataList) {
                s.setSelected(false);
            }
            pAdapter.notifyDataSetChanged();
            if (crntPhotoIdx >= 0 && crntPhotoIdx < pDataList.size()) {
                crntPlayItem = pDataList.get(crntPhotoIdx);
                playPhotoIdx = crntPhotoIdx;
                pDataList.get(crntPhotoIdx).setSelected(true);
                isPlaying = true;
                if (!crntPlayItem.isOnPeer()) {
                    showPicData(crntPlayItem);
                } else {
                    cmdGetRmtPic();
                }
            }
            if (!crntPlayItem.isOnPeer()) {
                showPic();
            }
        }
    }

    /**
     * Requests the current picture from its device by record name, with offset 0. The progress
     * view stays up until showRmtPic hides it.
     */
    private void cmdGetRmtPic() {
        FileTransferBean ftb = null;
        ftb = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 10, ftb);
        loadProgrossShow(true);
    }

    /**
     * The folder comes from the field this.crntPlayItem, while the name, rotation and time come
     * from the parameter. The device ID has its dashes removed, so "AB-12" gives the folder for
     * "AB12".
     */
    private void showPicData(PlayBackFileBean crntPlayItem) {
        String imageSource = IlnkService.getInstance().DevPhotoFolderGet(this.crntPlayItem.getP2pID().replace("-", ""));
        imageSource += "/" + crntPlayItem.getRec_name();
        Bitmap bm = BitmapFactory.decodeFile(imageSource, null);
        if (bm != null) {
            LogUtils.log("dialog pic ok-->");
            int ANGLE = crntPlayItem.getRotate();
            Matrix matrix = new Matrix();
            Bitmap bmNew = null;
            nVideoWidth = bm.getWidth();
            nVideoHeight = bm.getHeight();
            // playRatio is the aspect ratio as displayed after rotation. Example: 1920x1080 gives
            // 1.778 at 0 or 180 degrees, and 1080/1920 = 0.5625 at 90 or 270.
            if (ANGLE == 0 || ANGLE == 180) {
                playRatio = nVideoWidth / (float) nVideoHeight;
            } else {
                playRatio = nVideoHeight / (float) nVideoWidth;
            }
            // Factors toward a 320x240 target; for 1280x720 they are 0.25 and 0.333.
            float scaleWidth = 320 / (float) nVideoWidth;
            float scaleHeight = 240 / (float) nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.setRotate(ANGLE);
            bmNew = Bitmap.createBitmap(bm, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + ImgPhoto.getMeasuredWidth() + "*" + ImgPhoto.getMeasuredHeight() + ",newBmp=" + bmNew.getWidth() + "*" + bmNew.getHeight());
            ImgPhoto.setImageBitmap(bmNew);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
        } else {
            LogUtils.log("dialog pic ok-->failed");
        }
    }

    /**
     * Decodes only the first snapshotLen bytes of imgData, so snapshotLen must already hold the
     * received length and must not exceed imgData.length. bPicShowing is cleared on both the
     * success and failure paths.
     */
    private void showRmtPic(byte[] imgData, PlayBackFileBean crntPlayItem) {
        loadProgrossShow(false);
        Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, snapshotLen);
        if (bm != null) {
            LogUtils.log("dialog pic ok-->" + imgData.length);
            tvVidFrmTime.setText("");
            int ANGLE = crntPlayItem.getRotate();
            nVideoWidth = bm.getWidth();
            nVideoHeight = bm.getHeight();
            LogUtils.log("rotate=" + ANGLE);
            if (ANGLE == 0 || ANGLE == 180) {
                playRatio = nVideoWidth / (float) nVideoHeight;
            } else {
                playRatio = nVideoHeight / (float) nVideoWidth;
            }

            int w = bm.getWidth();
            int h = bm.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = 320 / (float) w;
            float scaleHeight = 240 / (float) h;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.setRotate(ANGLE);
            Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix,
                    true);
            ImgPhoto.setImageBitmap(newBm);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
            showPic();
            bPicShowing = false;
        } else {
            LogUtils.log("dialog pic failed-->" + snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;
        }
    }


    /**
     * Clears isGetting, regroups the photos and reopens the group holding the current item,
     * scrolling to it. An empty list only clears the groups. It calls the adapter and list views
     * directly, so it must run on the UI thread.
     */
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");
        isGetting = false;
        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx);
        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            // The group index is recomputed after regrouping, because group positions can shift
            // when the list changes.
            pCrntGrpIdx = getCrntGrpIdx();
            final int count = pAdapter.getGroupCount();
            if (count > 0) {
                if (pCrntGrpIdx < 0) {
                    pCrntGrpIdx = 0;
                }
                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int j = 0; j < count; j++) {
                    if (j == pCrntGrpIdx) {
                    } else {
                        listPhoto.collapseGroup(j);
                    }
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=null");
            }
        }
        pAdapter.notifyDataSetChanged();
    }


    /**
     * Outside edit mode, expanding a group makes its first member the current item and collapses
     * all the other groups. The index changes only if that member is found in the data list. Each
     * group must have at least one member, or get(0) throws. In edit mode, expanding does nothing
     * beyond the list's own default behavior.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                if (vCrntGrpIdx != groupPosition) {
                    PlayBackFileGroup grp = vGrpList.get(groupPosition);
                    int vIdx = getCrntIdx((PlayBackFileBean) grp.getMemberList().get(0));
                    if (vIdx >= 0) {
                        crntVideoIdx = vIdx;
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
                    PlayBackFileGroup grp = pGrpList.get(groupPosition);
                    int pIdx = getCrntIdx((PlayBackFileBean) grp.getMemberList().get(0));
                    if (pIdx >= 0) {
                        crntPhotoIdx = pIdx;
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

}
