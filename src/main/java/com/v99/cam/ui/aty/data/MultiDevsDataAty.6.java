package com.v99.cam.ui.aty.data;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import butterknife.BindView;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.ui.aty.FileTransProgAty;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen shows recordings and photos from several devices in two expandable lists. cataIsVid
 * selects which list, adapter and index fields the scroll and dialog code uses.
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty
        implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener,
        VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener
{
    /**
     * Lock objects. IlnkRecLstHandle guards vDataList and ovDataList, and IlnkPicLstHandle guards
     * pDataList and opDataList. Both are static, so they are shared by every instance of this
     * activity.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();

    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    private VideoPlayBackAdapter vAdapter;
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();

    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    private VideoPlayBackAdapter pAdapter;
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();

    private View vCrntGrpView;
    private View pCrntGrpView;
    private Handler mHandler;

    private int totalRmtCount = 0;
    private int totalLclCount = 0;

    /**
     * Group and item indexes start at -1. reScroll2crntPos reads them as they stand.
     */
    private int vCrntGrpIdx = -1;
    private int pCrntGrpIdx = -1;
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;

    /**
     * This is set when a download or delete is confirmed.
     */
    int ddNeedNmb = 0;
    /**
     * true selects the video list and false the photo list. Titles, folders and scroll targets all
     * follow it.
     */
    private boolean cataIsVid = true;

    private void reScroll2crntPos() {
        if (cataIsVid) {
            int firstVisible = listVideo.getFirstVisiblePosition();
            long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
            int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
            int child = ExpandableListView.getPackedPositionChild(exlist_pos);
            vCrntGrpView = vAdapter.getGroupView(group, true, null, null);
            int lastVisible = listVideo.getLastVisiblePosition();

            int visibleItemCount = lastVisible - firstVisible;
            int totalItemCount = 0;
            // visibleItemCount is lastVisible - firstVisible, one less than the rows on screen.
            int smoothScrollToPosition = crntVideoIdx - (visibleItemCount - vCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + group
                    + ",child=" + child + "--firstVisibleItem=" + firstVisible
                    + ",lastVisible=" + listVideo.getLastVisiblePosition()
                    + ",crntVideoIdx=" + crntVideoIdx
                    + ",visibleItemCount=" + visibleItemCount
                    + ",totalItemCount=" + totalItemCount);
            // Both posted runnables use firstVisible and lastVisible as they were when this method
            // ran, not their values when the runnable executes. The two ifs are independent. If
            // both match, both runnables are queued on the list and run in that order.
            if (lastVisible > firstVisible && crntVideoIdx >= lastVisible - vCrntGrpIdx - 1)
                listVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: firstVisible=0, lastVisible=10, vCrntGrpIdx=1, crntVideoIdx=12.
                        // The test is 12 >= 8, and the target child is 12 - (10 - 0 - 1 - 1) = 4.
                        int smoothScrollToPosition = crntVideoIdx
                                - (lastVisible - firstVisible - vCrntGrpIdx - 1);
                        // A negative target is clamped to -1 before setSelectedChild.
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollToPosition, true);
                        // The positions read again here feed only the log line.
                        int firstVisible = listVideo.getFirstVisiblePosition();
                        int lastVisible = listVideo.getLastVisiblePosition();
                        long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("2--smoothScrollToPosition=" + smoothScrollToPosition + ",group="
                                + group + ",child=" + child + "--firstVisibleItem=" + firstVisible
                                + ",lastVisible=" + lastVisible + ",crntVideoIdx=" + crntVideoIdx
                                + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            // Example: firstVisible=5, lastVisible=15, vCrntGrpIdx=1, crntVideoIdx=4. The test is
            // 4 <= 6, and 4 - (10 - 1) = -5, which is clamped to -1.
            if (crntVideoIdx <= vCrntGrpIdx + firstVisible) {
                listVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition;
                        if (lastVisible > firstVisible) {
                            // Unlike the branch above, this offset has no extra -1.
                            smoothScrollToPosition =
                                    (crntVideoIdx - (lastVisible - firstVisible - vCrntGrpIdx));
                        } else {
                            smoothScrollToPosition = -1;
                        }
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listVideo.getFirstVisiblePosition();
                        int lastVisible = listVideo.getLastVisiblePosition();
                        long exlist_pos = listVideo.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothScrollToPosition
                                + ",group=" + group + ",child=" + child + "--firstVisibleItem="
                                + firstVisible + ",lastVisible=" + lastVisible + ",crntVideoIdx="
                                + crntVideoIdx + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });

            }
        } else {
            int firstVisible = listPhoto.getFirstVisiblePosition();
            long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
            int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
            int child = ExpandableListView.getPackedPositionChild(exlist_pos);
            pCrntGrpView = pAdapter.getGroupView(group, true, null, null);
            int lastVisible = listPhoto.getLastVisiblePosition();

            int visibleItemCount = lastVisible - firstVisible;
            int totalItemCount = 0;

            int smoothScrollToPosition = crntPhotoIdx - (visibleItemCount - pCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + group
                    + ",child=" + child + "--firstVisibleItem=" + firstVisible
                    + ",lastVisible=" + listPhoto.getLastVisiblePosition()
                    + ",crntPhotoIdx=" + crntPhotoIdx
                    + ",visibleItemCount=" + visibleItemCount
                    + ",totalItemCount=" + totalItemCount);
            // Same rule as the video branch, using the photo list, pCrntGrpIdx and crntPhotoIdx.
            if (lastVisible > firstVisible && crntPhotoIdx >= lastVisible - pCrntGrpIdx - 1)
                listPhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition = crntPhotoIdx
                                - (lastVisible - firstVisible - pCrntGrpIdx - 1);
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listPhoto.getFirstVisiblePosition();
                        int lastVisible = listPhoto.getLastVisiblePosition();
                        long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("2--smoothScrollToPosition=" + smoothScrollToPosition + ",group="
                                + group + ",child=" + child + "--firstVisibleItem=" + firstVisible
                                + ",lastVisible=" + lastVisible + ",crntVideoIdx=" + crntVideoIdx
                                + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            // Same rule as the video branch, using the photo list, pCrntGrpIdx and crntPhotoIdx.
            if (crntPhotoIdx <= pCrntGrpIdx + firstVisible) {
                listPhoto.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothScrollToPosition;
                        if (lastVisible > firstVisible) {
                            smoothScrollToPosition =
                                    (crntPhotoIdx - (lastVisible - firstVisible - pCrntGrpIdx));
                        } else {
                            smoothScrollToPosition = -1;
                        }
                        if (smoothScrollToPosition < 0)
                            smoothScrollToPosition = -1;
                        listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollToPosition, true);
                        int firstVisible = listPhoto.getFirstVisiblePosition();
                        int lastVisible = listPhoto.getLastVisiblePosition();
                        long exlist_pos = listPhoto.getExpandableListPosition(firstVisible);
                        int group = ExpandableListView.getPackedPositionGroup(exlist_pos);
                        int child = ExpandableListView.getPackedPositionChild(exlist_pos);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothScrollToPosition
                                + ",group=" + group + ",child=" + child + "--firstVisibleItem="
                                + firstVisible + ",lastVisible=" + lastVisible + ",crntPhotoIdx="
                                + crntPhotoIdx + ",visibleItemCount=" + visibleItemCount
                                + ",totalItemCount=" + totalItemCount);
                    }
                });
            }
        }
    }

    private String getExt(String str) {
        // This returns the text from the last dot onward, dot included. "a_b.avi" gives ".avi". It
        // returns null when there is no dot or the only dot is the first character.
        int idx = str.lastIndexOf(".");
        if (idx > 0) {
            return str.substring(idx);
        }
        return null;
    }

    /**
     * The video lists and both counters are reset under the video lock, then every device is asked
     * for its remote video list.
     */
    private void getPeerVideoList(SdRecfileSearchBean srb) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        // Sent once after the reset and before any device in mDevLst is queried.
        mHandler.sendEmptyMessage(32);
        for (final IlnkDevice device : mDevLst)
            cmdRemoteVideoListGet(device, srb);
    }

    /**
     * The photo lists and both counters are reset under the photo lock, then every device is asked
     * for its remote photo list.
     */
    private void getPeerPhotoList(SdRecfileSearchBean srb) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(32);
        for (final IlnkDevice device : mDevLst)
            cmdRemotePhotoListGet(device, srb);
    }

    private void getLocalVideoList(SdRecfileSearchBean srb) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (final IlnkDevice device : mDevLst) {
                // The folder name is the device ID with "-" removed. Devices without the folder
                // are logged and skipped.
                String videoPath = "/" + IlnkService.libWkFolder + "/" + device.getDevId().replace("-", "") + "/video";
                File fileVideos = new File(IlnkUtils.getIlnkFile(getApplicationContext()), videoPath);
                if (!fileVideos.exists()) {
                    LogUtils.log("not exists " + videoPath);
                    continue;
                }

                // The filter runs only for its side effects: it always returns true and the
                // returned array is ignored. Every matching file is counted while the directory is
                // listed.
                fileVideos.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String fileName = pathname.getName();
                        // length() is a long. The int cast keeps the true size only for files
                        // below 2 GiB.
                        int size = (int) pathname.length();
                        if (!pathname.isDirectory()) {
                            String ext = getExt(fileName);
                            // The test is case-sensitive, so ".AVI" files are skipped.
                            if (ext != null && ext.endsWith("avi")) {
                                // A name must split into at least 5 parts on "_". Later code reads
                                // splits[1] as seconds and splits[2] as a duration. For example,
                                // "x_100_30_y_z.avi" gives splits[1]="100" and splits[2]="30".
                                if (!StringUtils.isEmpty(fileName) && fileName.split("_").length > 4) {
                                    totalLclCount += listKickRepeatAdd(ovDataList,
                                            device.getDevId().replace("-", ""), -1, false, fileName, size, null);
                                } else {
                                    LogUtils.log("illegal filename----");
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        // Sent after the lock is released, once every device folder has been scanned.
        mHandler.sendEmptyMessage(32);
    }

    private void getLocalPhotoList(SdRecfileSearchBean srb) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (final IlnkDevice device : mDevLst) {
                // The thumbnail folder uses the device ID with its dashes kept, unlike the photo
                // folder below.
                String photoThumbPath = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false)
                        + device.getDevId();
                String photoPath = "/" + IlnkService.libWkFolder + "/" + device.getDevId().replace("-", "") + "/photo";
                File filePhotos = new File(IlnkUtils.getIlnkFile(getApplicationContext()), photoPath);
                if (!filePhotos.exists()) {
                    LogUtils.log("not exists " + photoPath);
                    continue;
                }
                LogUtils.log("exists " + photoPath);
                filePhotos.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String fileName = pathname.getName();
                        int size = (int) pathname.length();
                        if (!pathname.isDirectory()) {
                            String ext = getExt(fileName);
                            if (ext != null && ext.endsWith("jpg")) {
                                if (!StringUtils.isEmpty(fileName) && fileName.split("_").length > 4) {
                                    // A thumbnail is made for every accepted jpg while the folder
                                    // is listed. Unlike the video scan, names with too few parts
                                    // are skipped without a log line.
                                    String bgPath = ImageUtil.jpgFile2Thumb(pathname, photoThumbPath);
                                    totalLclCount += listKickRepeatAdd(opDataList,
                                            device.getDevId().replace("-", ""), -1, false, fileName, size, bgPath);
                                    LogUtils.log("filename: " + fileName + " , size: " + size + " , bgPath: " + bgPath);
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(32);
    }

    void toUpDownAct(int type, String fPath, String tPath, ArrayList<FileTransWithDstBean> fileList) {
        Bundle b = new Bundle();
        // Only the first device is passed on. mDevLst must be non-empty, or get(0) throws
        // IndexOutOfBoundsException.
        b.putParcelable("key_dev_info", mDevLst.get(0));
        b.putBoolean("key_dev_online", true);
        b.putString("key_dir_from", fPath);
        b.putString("key_dir_to", tPath);
        b.putInt("key_node_type", type);
        b.putSerializable("key_file_list", fileList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, b);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * Builds a summary of the peer-side files in the selection and, on OK, stops playback and
     * queues their transfer.
     */
    private void diagDownload(ArrayList<PlayBackFileBean> selectedFileList, boolean singleData) {
        ArrayList<PlayBackFileBean> finalList = new ArrayList<>();
        String futureExpString = "";
        int nowExcSurplus = 0;
        for (PlayBackFileBean pf : selectedFileList) {
            if (pf.isOnPeer()) {
                // The source name must have at least 3 "_" parts, or splits[2] throws
                // ArrayIndexOutOfBoundsException.
                String[] splits = pf.getFiletrans().getSrcName().split("_");
                String secsDateStr = splits[1].trim();
                // splits[1] is in seconds. Times 1000 gives the milliseconds that DateUtil takes.
                String sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                String date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                int dur = StringUtils.toInt(splits[2].trim());
                finalList.add(pf);
                int maxList = 3;
                // finalList.add runs before this check, so every file is counted in the total.
                // Only the first 3 get a detail line, and the 4th adds one "......" line. With 5
                // files: lines 1 to 3, then "......", and file 5 adds nothing.
                if (++nowExcSurplus > maxList) {
                    if (nowExcSurplus - 1 == maxList)
                        futureExpString += "......\n";
                    continue;
                }
                futureExpString += date + ", " + sec + ", " + dur + getString(R.string.unit_sec) + "\n";
            }
        }
        futureExpString += getString(R.string.str_summry) + ":" + finalList.size();
        String title = singleData ? (cataIsVid ? getString(R.string.data_export, getString(R.string.str_video))
                : getString(R.string.data_export, getString(R.string.str_photo)))
                : (cataIsVid ? getString(R.string.datas_export, getString(R.string.str_video))
                        : getString(R.string.datas_export, getString(R.string.str_photo)));
        // Entries not on the peer are dropped. If none are left, a toast replaces the dialog. An
        // empty selection is not filtered, so it still opens a dialog that shows a total of 0.
        boolean filterData = finalList.size() != selectedFileList.size();
        if (filterData) {
            futureExpString += "\n" + getString(R.string.tips_somefilesfilted);
            if (finalList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog().setTitle(title).setDetail(futureExpString).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        String p2pID = "";
                        int sit = -1;
                        int diffP2pNmb = 0;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
                        // Files are batched by runs of equal p2pID in list order. When the ID
                        // changes, the finished batch is handed to addFileTrans, so one device
                        // that shows up in two separate runs gets two batches.
                        for (PlayBackFileBean pf : finalList) {
                            String p2pID_new = pf.getP2pID();
                            int sit_new = pf.getSit();
                            if (!IlnkUtils.isSameId(p2pID, p2pID_new)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                        + ",ftList.size()=" + ftList.size());
                                // The starting state ("" and -1) never passes this test, so the
                                // first ID change only starts a batch and sends nothing.
                                if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                            + ",ftList.size()=" + ftList.size());
                                    IlnkService.gFileTransMgr.addFileTrans(p2pID, sit, 2,
                                            ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();// 换了不同设备，清除重新添加
                                p2pID = p2pID_new;
                                sit = sit_new;
                            }
                            // The destination uses splits[1] of rec_name. cataIsVid, not the file
                            // itself, picks the folder kind and the "video" or "photo" target.
                            String[] splits = pf.getRec_name().trim().split("_");
                            if (cataIsVid)
                                ftList.add(new FileTransWithDstBean(0,
                                        getFilePath(0, splits[1]) + "/"
                                                + pf.getRec_name(),
                                        "video"));
                            else
                                ftList.add(new FileTransWithDstBean(0,
                                        getFilePath(1, splits[1]) + "/"
                                                + pf.getRec_name(),
                                        "photo"));
                        }
                        // This is the size of the last batch only, taken before that batch is
                        // sent.
                        ddNeedNmb = ftList.size();
                        // The last run is never followed by an ID change, so it has to be sent
                        // here after the loop.
                        if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pID + ",sit=" + sit
                                    + ",ftList.size()=" + ftList.size());
                            IlnkService.gFileTransMgr.addFileTrans(p2pID, sit, 2, ftList);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Splits the selection into remote and local files, shows both counts, and on OK deletes them.
     */
    private void diagDelete(ArrayList<PlayBackFileBean> selectedFileList, boolean singleData) {
        ArrayList<PlayBackFileBean> finalRmtList = new ArrayList<>();
        ArrayList<PlayBackFileBean> finalLclList = new ArrayList<>();
        String futureExpString = "";
        int nowExcSurplus = 0;
        for (PlayBackFileBean pf : selectedFileList) {
            String sec, date;
            int dur;
            boolean onPeer = pf.isOnPeer();
            // The same rule applies to rec_name here: at least 3 "_" parts, for local and remote
            // entries alike.
            String[] splits = pf.getRec_name().split("_");
            String secsDateStr = splits[1].trim();
            if (onPeer) {
                sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                dur = StringUtils.toInt(splits[2].trim());
                finalRmtList.add(pf);
            } else {
                sec = DateUtil.getTimeStr(StringUtils.toLong(secsDateStr) * 1000);
                date = DateUtil.getDateStr3(StringUtils.toLong(secsDateStr) * 1000);
                dur = StringUtils.toInt(splits[2].trim());
                finalLclList.add(pf);
            }
            int maxList = 3;
            // Same cap as the export summary: 3 detail lines, one "......" on the 4th file, and
            // nothing for later files. Both lists still receive every file.
            if (++nowExcSurplus > maxList) {
                if (nowExcSurplus - 1 == maxList)
                    futureExpString += "......\n";
                continue;
            }
            futureExpString += date + ", " + sec + ", " + dur + getString(R.string.unit_sec) + "\n";
        }
        if (finalRmtList.size() > 0)
            futureExpString += getString(R.string.str_remote) + getString(R.string.str_summry) + finalRmtList.size();
        if (finalLclList.size() > 0)
            futureExpString += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + finalLclList.size();
        String title = singleData ? (cataIsVid ? getString(R.string.data_del, getString(R.string.str_video))
                : getString(R.string.data_del, getString(R.string.str_photo)))
                : (cataIsVid ? getString(R.string.datas_del, getString(R.string.str_video))
                        : getString(R.string.datas_del, getString(R.string.str_photo)));
        new TwoButtonDialog().setTitle(title).setDetail(futureExpString).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();

                        // Local files are deleted first. ddNeedNmb ends as the local count plus
                        // the remote count.
                        delLocalVidPics(finalLclList);
                        ddNeedNmb = finalLclList.size();
                        delRmtVidPics(finalRmtList);
                        ddNeedNmb += finalRmtList.size();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

}
