package com.v99.cam.ui.aty.data;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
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
import com.v99.cam.utils.MessageUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Playback and data screen across several devices. Remote recordings go into ovDataList and
 * pictures into opDataList. Library callbacks arrive off the UI thread and are handed to mHandler
 * by message code: 32 to refresh lists, 1005 for a delete ack, 1006 for a transfer event, 1008 for
 * a playback state change, 55555 for a snapshot, and 121212 for the status bar tick.
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener
        , VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {

    /**
     * Guarded by IlnkRecLstHandle when the record list callback fills it.
     */
    private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
    /**
     * Guarded by IlnkPicLstHandle when the picture list callback fills it.
     */
    private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();
    /**
     * Page size used when reloading the local video list after a finished download.
     */
    private int pageSize = 8;
    private int pageIndex = 0;
    /**
     * The paging fields are written by both the record and picture list callbacks, so they
     * describe whichever list arrived last.
     */
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalRmtCount = 0;
    protected PlayBackFileBean crntPlayItem;
    private Handler mHandler;
    private boolean isPlaying = false;
    /**
     * Counts finished downloads and delete acks; here it is only ever incremented and logged.
     */
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    /**
     * These lock objects are static, so every instance of this screen shares them.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    private int presRotate = 0;

    /**
     * 128 KiB, the same limit CB_Snapshot checks (131072) before copying.
     */
    private byte[] snapshotBuf = new byte[128 * 1024];
    /**
     * Set when a snapshot is copied in; while it is true, later snapshots are dropped.
     */
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private int preTotalDown = 0;

    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    private Timer statusBarTimer = null;

    /**
     * Runs on the Timer thread, so it only posts a message and leaves the UI work to mHandler.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(121212);
        }
    }

    @Override
    protected void onP2PStatusChanged(IlnkDevice oldDevice) {
        int nStatus = oldDevice.getStatus();

        MessageUtils msgUtils = new MessageUtils(getApplicationContext(), nStatus);
        boolean isNormal = msgUtils.getNormal();
        String statusStr = oldDevice.getDevId() + msgUtils.getMsgDesc();
        if (isNormal) {
            tvVidFrmTime.setTextColor(getResources().getColor(R.color.white));
            tvVidFrmTime.setText(statusStr);
            updateBottomStatus(0, statusStr);
        } else {
            if (crntPlayItem != null && crntPlayItem.isOnPeer()) {
                playStop();
                tvVidFrmTime.setTextColor(getResources().getColor(R.color.red));
                tvVidFrmTime.setText(statusStr);
            }
            updateBottomStatus(1, statusStr);
        }
        LogUtils.log("----------------->" + statusStr);
    }

    @Override
    protected void onP2PUserAuthencaed(IlnkDevice oldDevice) {
        refreshData();
        //Hide the status bar
        llBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onP2PNotify(IlnkDevice oldDevice) {
        if (oldDevice != null && mPppNotify != null) {
            LogUtils.log("cata=" + mPppNotify.getnCata() + ",type=" + mPppNotify.getnType() + "," + oldDevice.toString());
            switch (mPppNotify.getnCata()) {
                case 1:
                    p2pNotifyStatus(oldDevice);
                    break;
            }
        }
    }

    private void p2pNotifyStatus(IlnkDevice oldDevice) {
        // Type 0 is SD status, 3 is SD recording, 4 is a saved picture and 5 is a saved video.
        // Other types are ignored.
        switch (mPppNotify.getnType()) {
            case 0:
                p2pNotifySdStatus(oldDevice);
                break;
            case 3:
                p2pNotifySdRecording(oldDevice);
                break;
            case 4:
                p2pNotifyDataUpdate(oldDevice, false);
                break;
            case 5:
                p2pNotifyDataUpdate(oldDevice, true);
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only when the notifying device is in mDevLst. It then shows which kind of file was
     * saved and reloads the data.
     */
    private void p2pNotifyDataUpdate(IlnkDevice device, boolean isVideo) {
        if (device == null)
            return;
        boolean isHasLabel = false;
        for (IlnkDevice label : mDevLst) {
            if (IlnkUtils.isSameId(device.getDevId(), label.getDevId())) {
                isHasLabel = true;
                break;
            }
        }
        if (isHasLabel == true) {
            int res = isVideo ? R.string.ft_tips_vid_saved : R.string.ft_tips_pic_saved;
            String msg = device.getDevId() + " " + getString(res);
            updateBottomStatus(0, msg);
            refreshData();
        }
    }

    /**
     * Status 7 is written to both the incoming device object and the matching mDevLst entry, so
     * the two agree.
     */
    private void p2pNotifySdRecording(IlnkDevice oldDevice) {
        if (oldDevice == null)
            return;
        boolean isHasKey = false;
        for (IlnkDevice tab : mDevLst) {
            if (IlnkUtils.isSameId(oldDevice.getDevId(), tab.getDevId())) {
                // 7: SD card is recording
                oldDevice.setSdStatus(7);
                tab.setSdStatus(7);
                isHasKey = true;
                break;
            }
        }
        if (isHasKey == true) {
            // This yields 1, 2 or 3, so the suffix is "..", "..." or "...."; index 0 is never
            // picked. The varying dots make repeated notices visibly change.
            int total = (int) (1 + Math.random() * 3);
            String[] poits = new String[]{".", "..", "...", "...."};
            String msg = oldDevice.getDevId() + " " + getString(R.string.sd_status_recording) + poits[total];
            updateBottomStatus(0, msg);
        }
    }

    @Override
    protected void onP2PFileTrans(IlnkDevice oldDevice, Object param, int eventType) {
        String msg = null;
        long presTime = 0;
        long nowTime = 0;
        FileTransferBean ft = null;
        switch (eventType) {
            case 1: {
                ft = (FileTransferBean) param;
                // Running sum of the start sizes of all downloads begun on this screen.
                preTotalDown += ft.getOffset();
                msg = getString(R.string.down_start) + ft.getFilename() + ",size=" + ft.getOffset();
            }
            break;
            case 2: {
                ft = (FileTransferBean) param;
                // presShow is set at construction, so the zero branch only matters if something
                // else clears it.
                nowShow = nowTime = SystemClock.elapsedRealtime();
                presTime = presShow;
                if (0 == presTime) {
                    presShow = presTime = nowShow;
                }
                String dstTime = getTime(ft.getFilename());
                msg = dstTime + getStrOfData(1, ft.getOffset());
            }
            break;
            case 3: {
                ft = (FileTransferBean) param;
                msg = "upload start:" + ft.getFilename() + "/" + ft.getOffset();
            }
            break;
            case 4: {
                ft = (FileTransferBean) param;
                msg = "uploading:" + ft.getFilename() + "/" + ft.getOffset();
            }
            break;
            case 5: {
                ArrayList<FileTransWithDstBean> arrFinsh = (ArrayList<FileTransWithDstBean>) param;
                msg = getString(R.string.file_download_wait) + arrFinsh.size() + ":\n";
                for (FileTransWithDstBean finsh : arrFinsh) {
                    msg = msg + finsh.getSrcName() + "\n";
                }
            }
            break;
            case 6: {
                // param may be null here, for example when CB_FileCtrlAck posts eType 6 without a
                // file. The message then holds just the finish text.
                msg = "";
                if (null != param) {
                    ft = (FileTransferBean) param;
                    msg += ft.getFilename();
                }
                msg += getString(R.string.file_download_finish);
                ddOverNmb++;
                // Starts the 3 s status bar tick, if it is not already running, and reloads the
                // local list for the current page so the new file shows up.
                initStatusBarTimer();
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
            }
            break;
            case 7: {
                ArrayList<FileTransWithDstBean> arrFinsh = (ArrayList<FileTransWithDstBean>) param;
                msg = "upload unfilisned " + arrFinsh.size() + ":\n";
                for (FileTransWithDstBean finsh : arrFinsh) {
                    msg = msg + finsh.getSrcName() + "\n";
                }
            }
            break;
            case 8: {
                msg = "upload over";
            }
            break;
            case 9: {
                FileTransProgBean rspInf = (FileTransProgBean) param;
                rspInf.getfDownWaitList().size();
                rspInf.getfTransDownList().size();
                rspInf.getfDownReq();
                rspInf.getfDownOK();
                rspInf.getfDownRsp();
                rspInf.getfDownTotal();

                rspInf.getfUpWaitList().size();
                rspInf.getfTransUpList().size();
                rspInf.getfUpReq();
                rspInf.getfUpOK();
                rspInf.getfUpRsp();
                rspInf.getfUpTotal();
                return;
            }
            default:
                msg = "EventTypeFileTransEx = " + eventType;
                break;
        }
        LogUtils.log(msg + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
        updateBottomStatus(0, msg);
    }

    private String getTime(String dstTime) {
        // Expects a name with the epoch seconds after the first "_", and shifts them back 8 hours
        // (28800 s) before converting to ms. For example, "a_28800" gives 0 ms. Any parse failure,
        // or a name without "_", gives an empty string.
        try {
            String name = dstTime.split("_")[1].trim();
            String timeStr = DateUtil.getTimeStr((StringUtils.toLong(name) - 3600 * 8) * 1000);
            return "[" + timeStr + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Creates one Timer at most; later calls do nothing until deInitStatusBarTimer clears it. The
     * first tick fires at once, then every 3000 ms.
     */
    private void initStatusBarTimer() {
        if (null == statusBarTimer) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3000);
        }
    }

    /**
     * Cancelling and then nulling the timer lets initStatusBarTimer create a new one later.
     */
    private void deInitStatusBarTimer() {
        if (null != statusBarTimer) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new BaseMultiDevP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, sit, cmdType, cmdRet);
                LogUtils.log("" + did + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                // These two command acks trigger the same list refresh message as the list
                // callbacks.
                if (cmdType == 8453
                        || cmdType == 8457) {
                    mHandler.sendEmptyMessage(32);
                }
            }

            @Override
            public void CB_DevSdIdxFileDelAck(String did, int sit, int cmdType, int cmdRet, FileTransferBean fileBean) {
                super.CB_DevSdIdxFileDelAck(did, sit, cmdType, cmdRet, fileBean);
                LogUtils.log("did=" + did + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + fileBean.getFilename());
                // Only these two delete commands are counted and forwarded. No message is sent if
                // buildDevice returns null.
                if (cmdType == 8459 || cmdType == 8460) {
                    ddOverNmb++;
                    Message message = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                    if (null != tmpdevice) {
                        tmpdevice.setDevId(did);
                        data.putParcelable("dev", tmpdevice);
                        data.putParcelable("data", fileBean);
                        data.putInt("cmdRet", cmdRet);
                        message.setData(data);
                        message.what = 1005;
                        message.sendToTarget();
                    }
                }
            }

            @Override
            public void CB_SdRecFileListEx(String _didStr, int gwChannID, List<FileTransferBean> listItems, int ttPage, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(_didStr, gwChannID, listItems, ttPage, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + _didStr + ", gwChannel=" + gwChannID + ",  nPageCount=" + ttPage + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                // The lock guards the list and the paging fields together. Both are written while
                // holding the lock, and the refresh is posted after it is released.
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean item : listItems) {
                        // Every entry from the device is marked as on the peer. Zero-size files
                        // and names already listed are skipped.
                        listKickRepeatAdd(ovDataList, _didStr, gwChannID, true, item.getFilename(), item.getOffset(), null);
                    }
                    pageCount = ttPage;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_SdPicFileListEx(String _didStr, int gwChannID, List<FileTransferBean> arrAllPicFiles, int ttPage, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(_didStr, gwChannID, arrAllPicFiles, ttPage, nPageIndex, nCount, nTotalCount);
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean item : arrAllPicFiles) {
                        LogUtils.log("" + item.toString());
                        listKickRepeatAdd(opDataList, _didStr, gwChannID, true, item.getFilename(), item.getOffset(), null);
                    }
                    pageCount = ttPage;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_Snapshot(String did, int sit, byte[] rgb565, int picLen) {
                super.CB_Snapshot(did, sit, rgb565, picLen);
                LogUtils.log("get Pic len=" + picLen);
                // The 131072 check keeps the copy within snapshotBuf. The flag stops a second
                // snapshot from overwriting the buffer while the first is still pending.
                if (!bPicShowing && (null != rgb565) && (rgb565.length < 131072)) {
                    bPicShowing = true;
                    System.arraycopy(rgb565, 0, snapshotBuf, 0, rgb565.length);
                    snapshotLen = rgb565.length;
                    mHandler.sendEmptyMessage(55555);
                }
            }


            @Override
            public void CB_LocalPlayYuv(String _didStr, int sit, int aviHandle, byte[] rgb565, int yuvSize, int time, int seq, int width, int height) {
                super.CB_LocalPlayYuv(_didStr, sit, aviHandle, rgb565, yuvSize, time, seq, width, height);
                LogUtils.log("did=" + _didStr + ", sit=" + sit + ", aviHandle=" + aviHandle + ",yuvSize=" + yuvSize + ", time=" + time + ", seq=" + seq + ", width=" + width + ", height=" + height);
                // Frames that arrive after the screen starts finishing are dropped.
                if (isFinishing())
                    return;
                onYuvGet(_didStr, sit, aviHandle, rgb565, width, height, yuvSize, time);
            }

            @Override
            public void CB_LocalPlayH264(String _didStr, int sit, int nHandle, byte[] byVideoData, int nDateLen, int time, int type, int frameNo) {
                super.CB_LocalPlayH264(_didStr, sit, nHandle, byVideoData, nDateLen, time, type, frameNo);
                // Frames are decoded only while an item is selected and playing; all others are
                // dropped.
                if (null != crntPlayItem && isPlaying == true) {
                    int curntRotate = crntPlayItem.getRotate();
                    // A rotation change restarts the hardware decoder, so it is set up again with
                    // the new rotation.
                    if (presRotate != curntRotate) {
                        presRotate = curntRotate;
                        stopHwDec();
                    }
                    startHwDec(_didStr, sit, nHandle, curntRotate);
                    // Copies exactly nDateLen bytes into a new array, so the queued frame does not
                    // share the callback's array.
                    byte[] data = new byte[nDateLen];
                    System.arraycopy(byVideoData, 0, data, 0, nDateLen);
                    putH26xData2AvcDec(data, type, nDateLen, time);
                }
            }

            @Override
            public void CB_PeerPlayH264(String _didStr, int sit, int nHandle, byte[] byVideoData, int nDateLen, int time, int type, int frameNo) {
                super.CB_PeerPlayH264(_didStr, sit, nHandle, byVideoData, nDateLen, time, type, frameNo);
                LogUtils.log("VideoData: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",frameLen=" + nDateLen
                        + ", time=" + time + ", frameType=" + type + ", frameNo=" + frameNo);
                // Same decode path as local H.264: restart the decoder on a rotation change and
                // queue a private copy of the frame.
                if (null != crntPlayItem && isPlaying == true) {
                    int curntRotate = crntPlayItem.getRotate();
                    if (presRotate != curntRotate) {
                        presRotate = curntRotate;
                        stopHwDec();
                    }
                    startHwDec(_didStr, sit, nHandle, curntRotate);
                    byte[] data = new byte[nDateLen];
                    System.arraycopy(byVideoData, 0, data, 0, nDateLen);
                    putH26xData2AvcDec(data, type, nDateLen, time);
                }
            }

            @Override
            public void CB_PeerPlayYuv(String _didStr, int sit, int aviHandle, byte[] rgb565, int yuvSize, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(_didStr, sit, aviHandle, rgb565, yuvSize, time, seq, width, height);
                onYuvGet(_didStr, sit, aviHandle, rgb565, width, height, yuvSize, time);
            }

            @Override
            public void CB_LocalPlayMjpg(String _didStr, int sit, int nHandle, byte[] byJPEGData, int nDateLen, int nTime, int frameNo) {
                super.CB_LocalPlayMjpg(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
                LogUtils.log("LocalMjpg: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",dateLen=" + nDateLen + ", time=" + nTime);
                onMjpgGet(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
            }

            @Override
            public void CB_PeerPlayMjpg(String _didStr, int sit, int nHandle, byte[] byJPEGData, int nDateLen, int nTime, int frameNo) {
                super.CB_PeerPlayMjpg(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
                LogUtils.log("PeerMjpg: did=" + _didStr + ", sit=" + sit + ", aviHandle=" + nHandle + ",dateLen=" + nDateLen + ", time=" + nTime);
                onMjpgGet(_didStr, sit, nHandle, byJPEGData, nDateLen, nTime, frameNo);
            }

            @Override
            public void CB_PlaybackStartAck(String _didStr, int sit, int cmdRet, FileTransferBean curItem) {
                super.CB_PlaybackStartAck(_didStr, sit, cmdRet, curItem);
                // The start result is carried in the item's offset field. The message itself
                // always uses cmdRet 2 to mean started.
                curItem.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + _didStr + ",localPlyInf=[" + 2 + "],cmdRet=" + cmdRet + ",ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                data.putInt("cmdRet", 2);
                data.putInt("sit", sit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String _didStr, int nSit, int cmdRet, FileTransferBean curItem) {
                super.CB_PlaybackEndAck(_didStr, nSit, cmdRet, curItem);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + _didStr + ",localPlyInf=[" + 1 + "],cmdRet=" + cmdRet + ",ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                // End of playback is always reported with cmdRet 1, whatever the device returned.
                data.putInt("cmdRet", 1);
                data.putInt("sit", nSit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String _didStr, int sit, int localPlyInf, FileTransferBean curItem) {
                super.CB_EvntLocalPlayBack(_didStr, sit, localPlyInf, curItem);
                LogUtils.log("VideoData: did=" + _didStr + ",sit=[" + sit + ",localPlyInf=[" + localPlyInf + "],ft=" + curItem.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", curItem);
                // The raw local playback state is passed through in the cmdRet slot.
                data.putInt("cmdRet", localPlyInf);
                data.putInt("sit", sit);
                data.putString("did", _didStr);
                message.setData(data);
                message.what = 1008;
                message.sendToTarget();
            }

            @Override
            public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean curItem) {
                super.CB_FileUpDownMsg(did, sit, eType, curItem);
                LogUtils.log("eType=" + eType + ", fTrans=" + curItem.toString());
                //开启检测线程
                startFileTransMonitorThread();
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                if (null != tmpdevice) {
                    data.putParcelable("dev", tmpdevice);
                    data.putParcelable("data", curItem);
                    data.putInt("eType", eType);
                    message.setData(data);
                    message.what = 1006;
                    message.sendToTarget();
                }
            }

            @Override
            public void CB_FileCtrlAck(String did, int sit, int cmdType, int cmdRet, FileCtrlBean fileCtrlRsp) {
                super.CB_FileCtrlAck(did, sit, cmdType, cmdRet, fileCtrlRsp);
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);
                // A reply to this file control command is treated as a finished download (eType 6)
                // with no file bean.
                if (cmdType == 16659) {
                    Message message = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    IlnkDevice tmpdevice = IlnkUtils.buildDevice(did, null, null);
                    if (null != tmpdevice) {
                        tmpdevice.setDevId(did);
                        data.putParcelable("dev", tmpdevice);
                        data.putParcelable("data", null);
                        data.putInt("eType", 6);
                        message.setData(data);
                        message.what = 1006;
                        message.sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Adds one entry and returns 1, or returns 0 if the entry was skipped. An entry is a duplicate
     * when its name matches, ignoring case, and it has the same isOnPeer flag. Stored names are
     * trimmed before the match, but the incoming name is not.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> root,
                                  String did, int gwChannel, boolean isAVIFile,
                                  String loacalFileFullName, int fileSize,
                                  String bgPicFullName) {
        if (fileSize <= 0) {
            return 0;//empty files are not listed
        }

        boolean isRepeatNode = false;
        for (PlayBackFileBean bean : root) {
            if (loacalFileFullName.equalsIgnoreCase(bean.getRec_name().trim())
                    && (isAVIFile == bean.isOnPeer())) {
                isRepeatNode = true;
            }
        }

        if (!isRepeatNode) { //没有重复
            PlayBackFileBean node = new PlayBackFileBean();
            node.setP2pID(did);
            node.setSit(gwChannel);
            node.setOnPeer(isAVIFile);
            node.setRec_name(loacalFileFullName);
            node.setRec_size(fileSize);
            // The background picture path is only set when one is given; it is null for every
            // entry added from the device lists.
            if (null != bgPicFullName) {
                node.setBgPath(bgPicFullName);
            }
            root.add(node);
            return 1;
        } else {
            return 0;
        }
    }
}
