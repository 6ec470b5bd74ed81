package com.v99.cam.ui.aty.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.playback.PlayBackSingleAty;
import com.v99.cam.ui.dlg.RemoteListGetDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据回看界面
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {

    //==========================================================================================ExpandableListView
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.data_iv_vexpand)
    ImageView ivVexpand;
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.data_tv_vtcount)
    TextView tvVTcount;
    @BindView(R.id.data_tv_vdate)
    TextView tvVdate;

    private Vibrator mVibrator = null;//震动反馈

    private View vCrntGrpView;//当前顶部组件
    private View pCrntGrpView;//当前顶部组件
    /**
     * -1 means no group has been pinned yet.
     */
    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();
    private boolean isGetting = false;//是否正在获取文件列表标志
    private boolean isAutoload = true;//自动加载
    private int mPageSize = 8;
    private boolean mPrompts = true;
    private int pageSize = 8;
    private int pageIndex = 0;//页码
    private int pageCount = 0;//总页数
    private int totalRmtCount = 0;
    private boolean cataIsVid = true;

    /**
     * Static locks, so every instance of this screen uses the same lock when changing the video or
     * photo lists.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;

    /**
     * Reads only the video adapter's selection. Each name is split on "_", and with a path the
     * second field picks the folder, so every name needs at least one underscore.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean withPath) {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> list = new ArrayList<>();
        for (PlayBackFileBean bean : dataList) {
            String[] parts = bean.getRec_name().trim().split("_");
            if (withPath)
                list.add(new FileTransWithDstBean(0, getFilePath(0, parts[1]) + "/" + bean.getRec_name(), "video"));
            else
                list.add(new FileTransWithDstBean(0, bean.getRec_name(), "video"));
        }
        return list;
    }

    /**
     * Takes the video selection by default and the photo selection when the photo category is
     * showing.
     */
    private void itemsDwn() {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        if (!cataIsVid)
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        // The flag tells the dialog whether exactly one file is selected.
        if (dataList.size() > 1) {
            diagDownload((ArrayList<PlayBackFileBean>) dataList, false);
        } else {
            diagDownload((ArrayList<PlayBackFileBean>) dataList, true);
        }
    }

    //删除
    private void itemsDel() {
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        if (dataList.size() > 1) {
            diagDelete((ArrayList<PlayBackFileBean>) dataList, false);
        } else {
            diagDelete((ArrayList<PlayBackFileBean>) dataList, true);
        }
    }

    //播放
    protected PlayBackFileBean crntPlayItem;

    private void itemsPly() {
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();

        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        // A multi-view video playback takes at most 4 files. Photos have no limit here.
        if (cataIsVid && dataList.size() > 4) {
            getContextDelegate().showToast(getString(R.string.max_playfiles));
            return;
        }

        if (dataList.size() > 1) {
            //多画面录像回放
            for (PlayBackFileBean bean : dataList) {
                LogUtils.log("" + bean.toString());
            }
            actionPlayMulti(dataList);
        } else {
            //全屏录像回放
            crntPlayItem = dataList.get(0);
            toFullscreenPlay();
        }
    }

    private void itemsShare() {
        List<PlayBackFileBean> inList = new ArrayList<>();
        List<PlayBackFileBean> dataList;
        if (cataIsVid)
            dataList = vAdapter.getSelectedDatas();
        else
            dataList = pAdapter.getSelectedDatas();
        if (dataList == null || dataList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        for (PlayBackFileBean bean : dataList) {
            // Only files not marked as on the peer are shared, because a URI is built from the
            // local path.
            if (!bean.isOnPeer())
                inList.add(bean);
        }
        if (inList.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            return;
        }
        LogUtils.log("validItems--->" + inList.size());
        actionShareMulti(inList);
    }

    //==========================================================================================


    private void actionPlaySingle(PlayBackFileBean bean) {
        if (bean == null || getCrntIdx(bean) < 0)
            return;
        toFullscreenPlay();
    }

    private void actionPlayMulti(List<PlayBackFileBean> dataList) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<PlayBackFileBean>) dataList);

        // Playback runs against a device built from this app's own P2P ID with type -1. If that
        // fails, no screen is opened.
        IlnkDevice dev = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (dev == null) return;
        dev.setType(-1);
        bundle.putParcelable("key_dev_info", dev);
        bundle.putBoolean("key_multiplay_type", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
    }

    private void actionShareMulti(List<PlayBackFileBean> dataList) {
        if (dataList == null || dataList.size() <= 0) return;
        //文件分类型分享
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (PlayBackFileBean s : dataList) {
            String fPath = AppUtils.getIlnkFileFullPathName(getApplicationContext(), s.getP2pID(), s.getRec_name());
            LogUtils.log("" + fPath);
            File file = new File(fPath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            uriList.add(uri);
        }
        // Several files go out as ACTION_SEND_MULTIPLE. A single video goes as ACTION_SEND, and a
        // single photo still goes as a one-item multiple send.
        boolean isMulti = (uriList.size() > 1);
        Intent shareIntent = new Intent(isMulti ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // grant the receiving activity read access to the shared files
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isMulti) {
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else {
            if (cataIsVid) {
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
            } else {
                // This replaces the Intent built above, so its flags and type are not carried
                // over.
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
        }
        startActivity(Intent.createChooser(shareIntent, "分享文件"));
    }


    /**
     * 设置
     */
    private void diagSaveParam() {
        String tips = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\nold prompts is " + mPrompts + ",now prompts is " + 0;
        LogUtils.log(tips);

        new TwoButtonDialog().setTitle(getString(R.string.tips_save))
                .setDetail(tips).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the page size is stored. The screen closes whether the dialog is
                        // confirmed or cancelled.
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_global_rvideo_pagesize", pageSize);
                        if (!isFinishing()) finish();
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) finish();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void diagNextPage() {
        String tmp = getString(R.string.sdcard_total, "" + totalRmtCount) + ", now " + ovDataList.size() + "," + getString(R.string.data_list_page) + ": " + pageCount;
        String tips = tmp;
        LogUtils.log("tips=" + tips);

        RemoteListGetDialog pDlg = new RemoteListGetDialog();
        pDlg.setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel));
        pDlg.setTips(totalRmtCount, ovDataList.size(), pageSize);
        pDlg.setOnConfirmClick(
                new RemoteListGetDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int newPgSize, boolean clropt) {
                        // An unchanged size keeps the current paging and fetches nothing.
                        if (newPgSize == pageSize) return;
                        // Convert the count of rows already covered into a page number at the new
                        // size. For example, pageIndex 2 at size 8 covers 24 rows, and 24 / 10
                        // gives 2 at size 10.
                        int mPageIdx = ((pageIndex + 1) * pageSize / newPgSize);
                        LogUtils.log("tips:mPageIdx=" + mPageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + newPgSize + ",pageIndex=" + pageIndex);
                        pageSize = newPgSize;

                        // Step back one page because getNextPage() adds one before fetching. A
                        // result of 0 becomes -1, so the next fetch starts again at page 0.
                        pageIndex = mPageIdx > 0 ? (mPageIdx - 1) : -1;
                        // Round up so a partial last page still counts. For example, 25 files at
                        // size 10 give 2, then 3.
                        pageCount = totalRmtCount / pageSize;
                        if ((pageCount * pageSize) < totalRmtCount) pageCount++;

                        getNextPage();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
        pDlg.show(getSupportFragmentManager(), "__listget_dlg__");
    }

    private void getNextPage() {
        // Only fetch while a later page exists. pageIndex is the last page already requested.
        if (pageIndex < (pageCount - 1)) {
            isGetting = true;
            // After a deletion, restart from the page that held the lowest deleted row. For
            // example, row 17 at size 8 gives page 2. The marker is reset so this jump happens
            // only once.
            if (minVideoDelIdx >= 0) {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            } else
                pageIndex = pageIndex + 1;
            // Every device in mDevLst gets the same page index and size, for whichever category is
            // showing.
            for (IlnkDevice dev : mDevLst) {
                if (cataIsVid)
                    cmdRemoteVideoListGet(dev, new SdRecfileSearchBean(pageIndex, pageSize));
                else
                    cmdRemotePhotoListGet(dev, new SdRecfileSearchBean(pageIndex, pageSize));
            }
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

    boolean isLoad = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Auto-load happens only when scrolling stops with the last row on screen.
            if (isLoad && isAutoload) {
                LogUtils.log("firstVisibleItem=?");
                getNextPage();
            } else {
                if (cataIsVid) {
                    listVideo.getFirstVisiblePosition();
                    listVideo.getLastVisiblePosition();
                } else {
                    listPhoto.getFirstVisiblePosition();
                    listPhoto.getLastVisiblePosition();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // True only when the last row is on screen. onScrollStateChanged reads it once scrolling
        // stops to decide whether to load the next page.
        isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
        // Map the flat row position to a group and child. The group is negative when the position
        // maps to no row.
        long packPos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int groupPos = ExpandableListView.getPackedPositionGroup(packPos);
        if (cataIsVid) {
            if (groupPos < 0 || vAdapter.getGroupCount() == 0) return;
            // This view is only read for its check, expand, date and count values. It is never
            // added to the list.
            vCrntGrpView = vAdapter.getGroupView(groupPos, true, null, null);
            int chdPos = ExpandableListView.getPackedPositionChild(packPos);//listView中的子项的位置
            listVideo.getLastVisiblePosition();
            // A child index of -1 means the top row is itself a group header, so the pinned header
            // llVhd is hidden. Otherwise it copies that group's check state, expand state, date
            // and count.
            if (chdPos != -1) {
                vGrpIdx = groupPos;
                vGrpExpand = true;
                ImageView ivVCheck = vCrntGrpView.findViewById(R.id.iv_check);
                // Reset the selector image first so the partial-selection image from state 2 does
                // not stay when the state changes.
                ivVchk.setImageResource(R.drawable.ic_check_selector);
                int gState;
                if (cataIsVid)
                    gState = vGrpList.get(vGrpIdx).selectedState();
                else
                    gState = pGrpList.get(vGrpIdx).selectedState();
                // Group selection state: 0 shows unchecked, 1 shows checked, 2 shows the
                // partial-selection image.
                switch (gState) {
                    case 0:
                        ivVchk.setSelected(false);
                        break;
                    case 1:
                        ivVchk.setSelected(true);
                        break;
                    case 2:
                        ivVchk.setImageResource(R.mipmap.st_check_some);
                        break;
                }
                ImageView ivVExpand = vCrntGrpView.findViewById(R.id.iv_expand);
                ivVexpand.setSelected(ivVExpand.isSelected());
                TextView tvVDate = vCrntGrpView.findViewById(R.id.tv_date);
                tvVdate.setText(tvVDate.getText());
                TextView tvGrpTcount = vCrntGrpView.findViewById(R.id.tv_tcount);
                tvVTcount.setText(tvGrpTcount.getText());
                llVhd.setVisibility(View.VISIBLE);
            } else {
                LogUtils.log("llVhd.setVisibility(View.GONE)");
                llVhd.setVisibility(View.GONE);
            }
        } else {
            if (groupPos < 0 || pAdapter.getGroupCount() == 0) return;
            pCrntGrpView = pAdapter.getGroupView(groupPos, true, null, null);
            int chdPos = ExpandableListView.getPackedPositionChild(packPos);
            listPhoto.getLastVisiblePosition();
            if (chdPos != -1) {
                // The photo list also writes vGrpIdx and drives the same pinned header views as
                // the video list.
                vGrpIdx = groupPos;
                vGrpExpand = true;
                ImageView ivVCheck = pCrntGrpView.findViewById(R.id.iv_check);
                ivVchk.setImageResource(R.drawable.ic_check_selector);
                int gState;
                if (cataIsVid)
                    gState = vGrpList.get(vGrpIdx).selectedState();
                else
                    gState = pGrpList.get(vGrpIdx).selectedState();
                switch (gState) {
                    case 0:
                        ivVchk.setSelected(false);
                        break;
                    case 1:
                        ivVchk.setSelected(true);
                        break;
                    case 2:
                        ivVchk.setImageResource(R.mipmap.st_check_some);
                        break;
                }
                ImageView ivVExpand = pCrntGrpView.findViewById(R.id.iv_expand);
                ivVexpand.setSelected(ivVExpand.isSelected());
                TextView tvVDate = pCrntGrpView.findViewById(R.id.tv_date);
                tvVdate.setText(tvVDate.getText());
                TextView tvGrpTcount = pCrntGrpView.findViewById(R.id.tv_tcount);
                tvVTcount.setText(tvGrpTcount.getText());
                llVhd.setVisibility(View.VISIBLE);
                llVhd.bringToFront();
            } else {
                LogUtils.log("llVhd.setVisibility(View.GONE)");
                llVhd.setVisibility(View.GONE);
            }
        }
    }

    private int minVideoDelIdx = -1;

    /**
     * fName is matched as a substring of each record name, in both the shown list and the full
     * list.
     */
    private void updateLocalVidByDel(String fName) {
        synchronized (IlnkRecLstHandle) {
            int idx = -1, pIdx = -1;
            // Below API 24, only the first match in each list is removed. From 24 on, removeIf
            // removes every match.
            if (Build.VERSION.SDK_INT < 24) {
                int tIdx = 0;
                for (PlayBackFileBean bean : vDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        idx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (idx >= 0) vDataList.remove(idx);
                tIdx = 0;
                for (PlayBackFileBean bean : ovDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        pIdx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (pIdx >= 0) ovDataList.remove(pIdx);
            } else {
                vDataList.removeIf(ii -> ii.getRec_name().contains(fName));
                ovDataList.removeIf(ii -> ii.getRec_name().contains(fName));
            }
            updateVPlistUI();
        }
    }

    private void updateLocalPicByDel(String fName) {
        synchronized (IlnkPicLstHandle) {
            int idx = -1, pIdx = -1;
            if (Build.VERSION.SDK_INT < 24) {
                int tIdx = 0;
                for (PlayBackFileBean bean : pDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        idx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (idx >= 0) pDataList.remove(idx);
                tIdx = 0;
                for (PlayBackFileBean bean : opDataList) {
                    if (bean.getRec_name().contains(fName)) {
                        pIdx = tIdx;
                        break;
                    }
                    tIdx++;
                }
                if (pIdx >= 0) opDataList.remove(pIdx);
            } else {
                pDataList.removeIf(ii -> ii.getRec_name().contains(fName));
                opDataList.removeIf(ii -> ii.getRec_name().contains(fName));
            }
            updateVPlistUI();
        }
    }


    private void updateLocalListViewByDel(String fName) {
        if (cataIsVid)
            updateLocalVidByDel(fName);
        else
            updateLocalPicByDel(fName);
    }

    private void toFullscreenPlay() {
        if (crntPlayItem == null) {
            LogUtils.log("error---->crntPlayItem is null\n");
            return;
        }
        LogUtils.log("" + crntPlayItem.toString());
        // Stop any current playback before opening the full-screen player.
        playStop();

        IlnkDevice dev = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (dev == null) //abort
            return;
        dev.setType(-1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        bundle.putParcelable("key_dev_info", dev);
        bundle.putParcelable("key_playback_item", crntPlayItem);
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapply the current category, and its location setting, on every return to the screen.
        toggleCata(cataIsVid);
        toggleLocation(!cataIsVid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa");
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        // Stop the file-list fetch, playback and status-bar timer whenever the screen leaves the
        // foreground.
        stopGetFilesThread();
        playStop();
        deInitStatusBarTimer();
        System.gc();
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        if (event.getEventCode() == 9977) {
            getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        }
    }
}
