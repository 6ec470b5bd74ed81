package com.v99.cam.ui.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import androidx.core.content.FileProvider;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.dlg.RemoteListGetDialog;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class AlbumFrag extends BaseMyFrag
        implements AbsListView.OnScrollListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnCheckListener,
                    VideoPlayBackAdapter.OnPhotoClickListener,VideoPlayBackAdapter.OnItemLongClickListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupClickListener, View.OnClickListener{
    private VideoPlayBackAdapter vAdapter;
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    /**
     * Receives local video entries through listKickRepeatAdd.
     */
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();//hold on for kick repeat filter

    private VideoPlayBackAdapter pAdapter;
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();//hold on for kick repeat filter

    private boolean isPrompts = true;
    private int mPageSize = 8;
    private boolean mPrompts = true;

    private int pageSize = 8;
    private int pageIndex = 0;
    /**
     * Number of remote pages at pageSize, rounded up; pageIndex is zero-based.
     */
    private int pageCount = 0;
    private int totalRmtCount = 0;
    private int totalLclCount = 0;

    private boolean cataIsVid = true;

    private Handler mHandler;

    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();

    protected PlayBackFileBean  crntPlayItem;

    private void getLocalVideoList(SdRecfileSearchBean param) {
        if (!IlnkService.isReady()) return;

        // The lock is static, so scans from all instances of this fragment are serialized; the
        // lists are cleared and refilled under it.
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (IlnkDevice dev : IlnkP2pNodesMgr.devArrayList) {
                // The folder is named by the device id with its dashes removed.
                String fullPath = "/" + IlnkService.libWkFolder + "/" + dev.getDevId().replace("-", "") + "/video";
                File videoDir = new File(IlnkUtils.getIlnkFile(getContext()), fullPath);
                if (!videoDir.exists()) {
                    LogUtils.log("not exists " + fullPath);
                    return;
                }
                // listFiles serves only to visit each entry; the filter collects into ovDataList,
                // and returning true has no effect on that.
                videoDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        String filename = file.getName();
                        // The cast to int wraps lengths of 2 GiB or more.
                        int fsize = (int) file.length();
                        if (!file.isDirectory() && getExt(filename).endsWith("avi")) {
                            // Names must have at least five "_" fields; "a_100_30_b_c.avi" splits
                            // into five and is accepted.
                            if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                totalLclCount += listKickRepeatAdd(ovDataList, dev.getDevId().replace("-", ""), -1, false,
                                        filename, fsize, null);
                            } else {
                                LogUtils.log("illegal filename----");
                            }
                        }
                        return true;
                    }
                });
            }
        }
        // Message 32 is sent after the lock is released.
        mHandler.sendEmptyMessage(32);
    }

    private void getLocalPhotoList(SdRecfileSearchBean param) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;

            for (IlnkDevice dev : IlnkP2pNodesMgr.devArrayList) {
                final String bgPath = EdwinFileUtil.getPhotoDirPath(getContext(), false) + dev.getDevId();
                String fullPath = "/" + IlnkService.libWkFolder + "/" + dev.getDevId().replace("-", "") + "/photo";
                File photoDir = new File(IlnkUtils.getIlnkFile(getContext()), fullPath);
                if (!photoDir.exists()) {
                    LogUtils.log("not exists " + fullPath);
                    return;
                } else {
                    LogUtils.log("exists " + fullPath);
                }
                photoDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        String filename = file.getName();
                        int fsize = (int) file.length();
                        if (!file.isDirectory() && getExt(filename).endsWith("jpg")
                                && !StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                            // A thumbnail is made for every matching photo during the scan, under
                            // the lock, in a folder named by the device id with its dashes kept.
                            String bgPathExt = ImageUtil.jpgFile2Thumb(file, bgPath);
                            totalLclCount += listKickRepeatAdd(opDataList, dev.getDevId().replace("-", ""), -1, false,
                                    filename, fsize, bgPathExt);
                            LogUtils.log("filename: " + filename + " , size: " + fsize + " , bgPath: " + bgPathExt);
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(32);
    }


    /**
     * Set when a download or delete is confirmed: the number of items the operation covers.
     */
    int ddNeedNmb = 0;
    private void diagDownload(final ArrayList<PlayBackFileBean> tip, boolean action) {
        String detail = "";
        String strVdSec;
        String strVdDuration;
        int vdDuration;
        int sumValid = 0;
        final ArrayList<PlayBackFileBean> validItems = new ArrayList<>();
        for(PlayBackFileBean ni : tip){
            if (ni.isOnPeer()) {
                FileTransWithDstBean fileTransBean = ni.getFiletrans();
                // Source names are split on "_": field 1 is the start time in seconds, field 2 the
                // length in seconds. A name with fewer than three fields throws here.
                strVdSec = fileTransBean.getSrcName().split("_")[1].trim();
                strVdDuration = fileTransBean.getSrcName().split("_")[2].trim();
                vdDuration = StringUtils.toInt(strVdDuration);
                // strVdDuration is reused: its length was already parsed into vdDuration, and it
                // now holds the time of day of the start, in milliseconds from the seconds field.
                strVdDuration = DateUtil.getTimeStr(StringUtils.toLong(strVdSec) * 1000L);
                strVdSec = DateUtil.getDateStr3(StringUtils.toLong(strVdSec) * 1000L);
                validItems.add(ni);
                // Only the first three items are listed; the fourth adds one "......" line and
                // later ones add nothing. Five items give three lines, the dots and a total of 5.
                if (++sumValid > 3) {
                    if (sumValid == 4) {
                        detail= detail + "......" + "\n";
                    }
                } else {
                    detail= detail + strVdSec + ", " + strVdDuration + ", " + vdDuration + getString(R.string.unit_sec) + "\n";
                }

            }
        }
        detail= detail + getString(R.string.str_summry) + ":" + validItems.size();

        // action is true for a single item, choosing the singular title.
        String title = action
                ? (cataIsVid ? (getString(R.string.data_export,getString(R.string.str_video))) : (getString(R.string.data_export,getString(R.string.str_photo))))
                : (cataIsVid ? (getString(R.string.datas_export, getString(R.string.str_video))) : (getString(R.string.datas_export, getString(R.string.str_photo))));

        // Only items on the peer can be downloaded; local ones are dropped and noted in the text.
        // If none are left no dialog is shown.
        if (validItems.size() != tip.size()) {
            detail = detail + "\n" + getString(R.string.tips_somefilesfilted);
            if (validItems.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        String p2pID;
                        String p2pIDSrc = "";
                        int sitSrc = -1;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
                        int diffP2pNmb = 0;
                        // Consecutive items of the same peer are batched into one addFileTrans
                        // call. A batch is sent when the peer changes, so items not grouped by
                        // peer give several batches for one peer.
                        for(PlayBackFileBean ni : validItems) {
                            p2pID = ni.getP2pID();
                            int sit = ni.getSit();
                            if (!IlnkUtils.isSameId(p2pIDSrc, p2pID)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                                // A batch is sent only with a non-empty peer id and a sit of zero
                                // or more; the first pass through always fails this, because
                                // p2pIDSrc starts empty.
                                if (ftList.size() > 0 && !p2pIDSrc.isEmpty() && sitSrc >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                                    IlnkService.gFileTransMgr.addFileTrans(p2pIDSrc, sitSrc, 2, ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();
                                p2pIDSrc = p2pID;
                                sitSrc = sit;
                            }
                            String[] arrTmp =ni.getRec_name().trim().split("_");
                            // Field 1 of the record name, the start time, picks the folder on the
                            // peer; 0 selects the video path and 1 the photo path.
                            ftList.add(cataIsVid
                                    ? new FileTransWithDstBean(0, getFilePath(0, arrTmp[1]) +  "/" + ni.getRec_name(), "video")
                                    : new FileTransWithDstBean(0, getFilePath(1, arrTmp[1]) +  "/" + ni.getRec_name(), "photo"));
                        }
                        ddNeedNmb = ftList.size();
                        // Sends the batch still open when the loop ends.
                        if (ftList.size() > 0 && !p2pIDSrc.isEmpty() && sitSrc >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pIDSrc + ",sit=" + sitSrc + ",ftList.size()=" + ftList.size());
                            IlnkService.gFileTransMgr.addFileTrans(p2pIDSrc, sitSrc, 2, ftList);
                        }
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }


    private void diagDelete(final ArrayList<PlayBackFileBean> tip, boolean action) {
        String detail = "";
        String strVdSec;
        String strVdDuration;
        int vdDuration;
        boolean flg = false;
        int sumUp = 0;

        final ArrayList<PlayBackFileBean> validRmtItems = new ArrayList<>();
        final ArrayList<PlayBackFileBean> validLclItems = new ArrayList<>();
        for (PlayBackFileBean ni : tip) {
            flg = ni.isOnPeer();
            // Unlike the download dialog, every item is kept here, split into remote and local
            // lists. Record names need at least three "_" fields.
            String[] ndxs = ni.getRec_name().split("_");
            strVdSec = ndxs[1].trim();
            strVdDuration = ndxs[2].trim();
            vdDuration = StringUtils.toInt(strVdDuration);
            strVdDuration = DateUtil.getTimeStr(StringUtils.toLong(strVdSec)*1000L);
            strVdSec = DateUtil.getDateStr3(StringUtils.toLong(strVdSec)*1000L);
            if (flg)  {
                validRmtItems.add(ni);
            } else {
                validLclItems.add(ni);
            }
            if (++sumUp > 3) {
                if (sumUp == 4) {
                    detail= detail + "......" + "\n";
                }
            } else {
                detail= detail + strVdSec + ", " + strVdDuration + ", " + vdDuration + getString(R.string.unit_sec) + "\n";
            }
        }
        if (validRmtItems.size() > 0) {
            detail = detail + getString(R.string.str_remote) + getString(R.string.str_summry) + validRmtItems.size();
        }
        if (validLclItems.size() > 0) {
            detail = detail + "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + validLclItems.size();
        }

        String title = action
                ? (cataIsVid ? (getString(R.string.data_del,getString(R.string.str_video))) : (getString(R.string.data_del,getString(R.string.str_photo))))
                : (cataIsVid ? (getString(R.string.datas_del, getString(R.string.str_video))) : (getString(R.string.datas_del, getString(R.string.str_photo))));

        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        delLocalVidPics(validLclItems);
                        // Counts every item to be removed, local first, then remote.
                        ddNeedNmb = validLclItems.size();
                        delRmtVidPics(validRmtItems);
                        ddNeedNmb += validRmtItems.size();
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }

    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean isDist) {
        List<PlayBackFileBean> selectedDatas = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
        for(PlayBackFileBean ni : selectedDatas){
            String[] arrTmp =ni.getRec_name().trim().split("_");
            ftList.add(isDist
                    ? new FileTransWithDstBean(0, getFilePath(0, arrTmp[1]) +  "/" + ni.getRec_name(), "video")
                    : new FileTransWithDstBean(0, ni.getRec_name(), "video"));
        }
        return ftList;
    }

    private void downItems() {
        List<PlayBackFileBean> validItems;
        // vAdapter is read even in photo mode, so it must be set before pAdapter is used.
        validItems = vAdapter.getSelectedDatas();
        if (!cataIsVid)
            validItems = pAdapter.getSelectedDatas();
        if ( validItems == null || validItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (validItems.size() > 1) {
                // The cast needs getSelectedDatas to return an ArrayList; another List type throws
                // ClassCastException.
                diagDownload((ArrayList<PlayBackFileBean>) validItems, false);
            } else {
                diagDownload((ArrayList<PlayBackFileBean>) validItems, true);
            }
        }
    }

    private void deleItems() {
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (validItems.size() > 1) {
                diagDelete((ArrayList<PlayBackFileBean>) validItems, false);
            } else {
                diagDelete((ArrayList<PlayBackFileBean>) validItems, true);
            }
        }
    }

    private void playItems() {
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            // At most four videos play together; photos have no such limit.
            if (cataIsVid && validItems.size()>4) {
                getContextDelegate().showToast(getString(R.string.max_playfiles));
            } else {
                if (validItems.size() > 1) {
                    for(PlayBackFileBean resultitem : validItems){
                        LogUtils.log("" + resultitem.toString());
                    }
                    actionPlayMulti(validItems);
                } else {
                    // crntPlayItem must be set before toFullscreenPlay, which takes no argument.
                    crntPlayItem = validItems.get(0);
                    toFullscreenPlay();
                }
            }
        }
    }

    private void itemsShare() {
        List<PlayBackFileBean> realitem = new ArrayList<>();
        List<PlayBackFileBean> validItems;
        if (cataIsVid) {
            validItems = vAdapter.getSelectedDatas();
        } else {
            validItems = pAdapter.getSelectedDatas();
        }
        if ( validItems == null || validItems.isEmpty( )) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            for(PlayBackFileBean ni : validItems){
                // Only local files can be shared, since peer files have no local path.
                if (!ni.isOnPeer()) realitem.add( ni);
            }
            if (realitem.isEmpty()) {
                getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            } else {
                LogUtils.log("validItems--->" + realitem.size());
                actionShareMulti(realitem);
            }
        }
    }

    private void actionPlaySingle(final PlayBackFileBean resultBean) {
        if ((resultBean != null) && (getCrntIdx(resultBean) >= 0)) {
            if (cataIsVid) {
                toFullscreenPlay();
            } else {
                toFullscreenPlay();
            }
        }
    }

    private void actionPlayMulti(List<PlayBackFileBean> selecteditems) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>)selecteditems);
        IlnkDevice mDevice = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (mDevice != null) {
            // Type -1 marks the local device; if buildDevice returns null nothing is opened.
            mDevice.setType(-1);
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }

    private void actionShareMulti(List<PlayBackFileBean> selecteditems) {
        if (selecteditems != null && selecteditems.size() > 0) {
            ArrayList<Uri> files = new ArrayList<>();
            for (PlayBackFileBean video : selecteditems) {
                String path = AppUtils.getIlnkFileFullPathName(getActivity(), video.getP2pID(), video.getRec_name());
                LogUtils.log("" + path);
                File file = new File(path);
                Uri contentUri;
                // From Android N on, file URIs cannot leave the app, so a content URI is used; the
                // authority must match the FileProvider declared for this package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                } else {
                    contentUri = Uri.fromFile(file);
                }
                files.add(contentUri);
            }
            final boolean multi = files.size() > 1;
            Intent shareIntent = new Intent(multi ? Intent.ACTION_SEND_MULTIPLE: Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the content URIs.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (multi) {
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            } else {
                if (cataIsVid) {
                    shareIntent.setType("application/octet-stream");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, files.get(0));
                } else {
                    // A single photo is still sent as ACTION_SEND_MULTIPLE, with a one-entry list.
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
            }
            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        }
    }

    private void diagSaveParam() {
        String detail = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\n" +
                "old prompts is " + mPrompts + ",now prompts is " + isPrompts;
        LogUtils.log(detail);

        new TwoButtonDialog()
                .setTitle(getString(R.string.tips_save))
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the current pageSize and isPrompts are stored; mPageSize and
                        // mPrompts serve only as the old values shown.
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_global_rvideo_pagesize", pageSize);
                        SharedPreferencesUtil.saveBooleanData(getActivity(), "key_global_rvideo_prompts", isPrompts);
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show(AlbumFrag.this.getSupportFragmentManager(), "__DEL_DLG__");
    }

    private void diagNextPage() {
        String tips = getString(R.string.sdcard_total, "" + totalRmtCount) + ", now " + ovDataList.size() + "," +
                getString(R.string.data_list_page) + ": " + pageCount;
        LogUtils.log("tips=" + tips);
        RemoteListGetDialog dialog = new RemoteListGetDialog();
        dialog.setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel));
        dialog.setTips(totalRmtCount, ovDataList.size(), pageSize);
        dialog.setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int pageSizeNew, boolean prompts) {
                // A checked prompts box turns later prompts off; an unchecked box leaves isPrompts
                // as it was.
                if (prompts) {
                    isPrompts = false;
                }
                if (pageSizeNew != pageSize) {
                    // Keeps the count of already loaded entries about equal under the new size,
                    // rounding down. With pageIndex 2 and pageSize 8, 24 entries are loaded; a new
                    // size of 10 gives pageIdx 2, so pageIndex becomes 1 (20 entries). pageSizeNew
                    // must be above zero or this divides by zero.
                    int pageIdx = (pageIndex + 1) * pageSize / pageSizeNew;//(pageIndex+1)*pageSize==pageIdx*pageSizeNew
                    LogUtils.log("tips:mPageIdx=" + pageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + pageSizeNew  + ",pageIndex=" + pageIndex);
                    pageSize = pageSizeNew;
                    // A result of 0, e.g. pageIndex 0, size 8, new size 20, gives -1, meaning no
                    // page of the new size is counted as loaded yet.
                    pageIndex = (pageIdx > 0) ? (pageIdx - 1) : (-1);
                    // Ceiling division: 45 entries at size 10 give 4, then 5 below. With no remote
                    // entries pageCount stays 0.
                    pageCount = totalRmtCount / pageSize;
                    if (pageCount*pageSize < totalRmtCount) {
                        pageCount += 1;
                    }
                    getNextPage();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "__listget_dlg__");
    }

}
