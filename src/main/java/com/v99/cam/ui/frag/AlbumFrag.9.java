package com.v99.cam.ui.frag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.ui.dlg.ChooseDataDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener,
        View.OnClickListener, VideoPlayBackAdapter.OnItemLongClickListener {
    /**
     * Static locks are shared by every instance of this fragment.
     */
    private final static Object IlnkRecLstHandle = new Object();
    private final static Object IlnkPicLstHandle = new Object();
    private final static Object IlnkAvcDecHandle = new Object();
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    private Handler mHandler;

    private float playRatio = 0f;
    //获取数据列表相关
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();
    private List<EdwinItem> groupChoiceList = new ArrayList<>(); //按照时间，设备，地址分组
    private List<EdwinItem> sortChoiceList = new ArrayList<>(); //按照时间排序，按照大小排序
    private int pageSize = 8;
    private int pageIndex = 0;
    private int totalRmtCount = 0;
    private int totalLclCount = 0;
    private boolean cataIsVid = true;
    //播放相关
    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private int playCrntTime = 0;
    private int playStartTime = 0;
    private boolean isPlaying = false;
    protected PlayBackFileBean crntPlayItem;
    private AvcDecoder avcDec;
    private Thread getFileListTh;

    protected Thread getGetFileListTh() {
        // A new thread is built only when none is held, otherwise the current one is returned.
        if (getFileListTh == null) {
            return new Thread() {
                @Override
                public void run() {
                    long tt = SystemClock.elapsedRealtime();
                    getFileList();
                    LogUtils.log("need time " + (SystemClock.elapsedRealtime() - tt) + "ms  " + tt);
                }
            };
        }
        return getFileListTh;
    }

    private void getPeerVideoList(SdRecfileSearchBean req) {
        // Lists and totals are cleared under the list lock, since device replies may fill them
        // from other threads.
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        // The message is posted after clearing, so the handler sees empty lists.
        mHandler.sendEmptyMessage(32);
        for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
            // Devices still using the default password are skipped and get no list request.
            if (!device.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)) {
                cmd_RemoteVideoListGet(device, req);
            }
        }
    }


    private void getPeerPhotoList(SdRecfileSearchBean req) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(32);
        for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
            if (!device.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)) {
                cmd_RemotePhotoListGet(device, req);
            }
        }
    }

    /**
     * Requests one page of pageSize entries starting at pageIndex. Only local lists are fetched
     * here, videos or photos depending on cataIsVid.
     */
    private void getFileList() {
        SdRecfileSearchBean req = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            getLocalVideoList(req);
        } else {
            getLocalPhotoList(req);
        }
    }

    private void cmd_RemotePhotoListGet(IlnkDevice fend, SdRecfileSearchBean _cmd) {
        LogUtils.log("cmd_RemotePhotoListGet-->did=" + fend.getDevId() + ",sit=" + fend.getSit());
        IlnkApiMgr.AsynCmdSend(fend.getDevId(), fend.getSit(), 2, 8, _cmd);
    }

    private void cmd_RemoteVideoListGet(IlnkDevice fend, SdRecfileSearchBean _cmd) {
        LogUtils.log("cmd_RemoteVideoListGet-->did=" + fend.getDevId() + ",sit=" + fend.getSit());
        IlnkApiMgr.AsynCmdSend(fend.getDevId(), fend.getSit(), 2, 9, _cmd);
    }

    private volatile boolean getFileThRunFlag = true;

    protected void startGetFilesThread() {
        // Stopping first nulls the field, which makes the getter build a fresh thread; a finished
        // Thread cannot be started again.
        stopGetFilesThread();
        getFileThRunFlag = true;
        getFileListTh = getGetFileListTh();
        if (getFileListTh != null && !getFileListTh.isAlive()) {
            getFileListTh.start();
        }
    }

    protected void stopGetFilesThread() {
        if (getFileListTh == null) {
            return;
        }
        // The join waits at most 150 ms. The reference is dropped whether or not the thread has
        // ended, so a slow run may still be finishing after this returns.
        if (getFileListTh.isAlive()) {
            try {
                getFileThRunFlag = false;
                getFileListTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getFileListTh = null;
    }

    private void updateBottomStatus(final int infType, final String infStr) {
        // UI widgets are touched only on the UI thread. The method may be called from worker
        // threads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 and 1 choose the text colour. Any other type clears the text.
                switch (infType) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                        break;
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        tvStatusTips.setText("");
                        break;
                }

                // A null string hides the status bar. Otherwise the show time is stamped and the
                // bar is made visible.
                if (infStr != null) {
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    private int lostFrame = 0;

    private int vidFrameNo = 0;
    private boolean debugme = true; //if true show video frame information

    private void onYuvGet(String dataId, int sit, int streamid, byte[] data,
                          int w, int h, int datasize, int time) {
        if (debugme) {
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID="
                    + dataId + ",streamid=" + streamid + ",time=" + time +
                    ",len=" + datasize + "\n" + crntPlayItem.toString());
        }
        vidFrameNo++;
        loadProgrossShow(false);

        // Frames that arrive while the previous one is still being shown are counted in lostFrame
        // and dropped. Only one frame is in flight at a time, and until bDisplayFinished is set
        // back to true every later frame is dropped.
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame +
                        ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataId + ",streamid=" + streamid +
                        ",time=" + time + ",len=" + datasize + ",w*h=" + w + " * " + h);
            }
            return;
        }
        // A frame is shown only while playing and only if it comes from the selected item. A sit
        // of 255 or a stream of -1 on that item matches any incoming sit or stream.
        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), dataId) &&
                (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) &&
                (crntPlayItem.getStream() == streamid || crntPlayItem.getStream() == -1)) {
            // When the stream carries no timestamp, the time is estimated from the start time plus
            // the frame count. For example, a start of 100 with vidFrameNo 5 gives 105. vidFrameNo
            // is bumped before the drop check, so dropped frames advance it too.
            if (time <= 0) {
                playCrntTime = playStartTime + vidFrameNo * 1;
            } else {
                playCrntTime = time;
            }
            // The flag is cleared before the frame fields are filled and message 1111 is posted,
            // so a frame arriving meanwhile is dropped instead of overwriting videoData.
            bDisplayFinished = false;
            videoData = data;
            videoDataLen = datasize;
            nVideoWidth = w;
            nVideoHeight = h;
            mHandler.sendEmptyMessage(1111);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" +
                    (crntPlayItem != null ? crntPlayItem.getP2pID() : "null") +
                    ",did=" + dataId + ",sit=" + crntPlayItem.getSit() + "[" + sit +
                    "],getStream=" + crntPlayItem.getStream() + "[" + streamid + "]");
        }
    }

    //MJPEG帧解码为Bitmap
    private void onMjpgGet(String dataId, int sit, int streamid, byte[] data,
                           int datasize, int time, int timeScale) {
        vidFrameNo++;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame +
                        ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataId + ",streamid=" + streamid +
                        ",time=" + time + ",len=" + datasize + ",w*h=" + width + " * " + height);
            }
            return;
        }
        bDisplayFinished = false;
        videoDataLen = datasize;
        if (time <= 0) {
            playCrntTime = playStartTime + vidFrameNo * 1;
        } else {
            playCrntTime = time;
        }
        // The frame size comes from the decoded bitmap. The width and height fields are only used
        // in the log line above.
        mBitmap = BitmapFactory.decodeByteArray(data, 0, datasize);
        if (mBitmap != null) {
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(121210);
        } else {
            // The flag is restored on a failed decode, otherwise every later MJPEG frame would be
            // dropped as not yet displayed.
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + datasize);
        }
        return;
    }

    int width = 1280;
    int height = 720;
    private Bitmap mBitmap;

    /**
     * Runs on the timer thread and only posts to mHandler, leaving UI work to the handler's
     * thread.
     */
    public class StatusBarTimerTask extends TimerTask {
        public void run() {
            mHandler.sendEmptyMessage(121212);
        }
    }

    private int sortBy = 0;
    private int groupBy = 0;

    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();

    /**
     * Only one decoder exists at a time. If the device lacks AVC codec support, avcDec stays null
     * and putH26xData2AvcDec discards all data.
     */
    private void startHwDec(String dataID, int sit, int aviHandle, int bRotate) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + aviHandle + ",bRotate=" + bRotate);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {
                    avcDec = new AvcDecoder(dataID, sit, aviHandle, bRotate);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {
                        @Override
                        public void onDecFrame(String dataID, int sit, int streamid, byte[] imgOut,
                                               int width, int height, int dataLen, int timeStamp) {
                            AlbumFrag.this.onYuvGet(dataID, sit, streamid, imgOut, width, height, dataLen, timeStamp);
                        }

                        @Override
                        public void onDecFrame(String dataID, int sit, int streamid, byte[] imgOut,
                                               int width, int height) {

                        }
                    });
                }
            }
        }
    }

    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            // Frame and loss counters restart with each decoder session.
            vidFrameNo = 0;
            lostFrame = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    private void putH26xData2AvcDec(byte[] vData, int vOffset, int vLen, int time) {
        // The same lock as stopHwDec, so the decoder cannot be stopped and nulled while data is
        // being fed to it. Data is fed only while playing.
        synchronized (IlnkAvcDecHandle) {
            if (null != avcDec) {
                if (isPlaying) {
                    avcDec.putData(vData, vOffset, vLen, time);
                }
            }
        }
    }

    /**
     * Item values 0 to 3 are what sortBy stores and persists under key_data_sort.
     */
    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    /**
     * Item values 0 to 2 are what groupBy stores and persists under key_data_group.
     */
    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }

    private void sortSwitch() {
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_sort))
                .setCurData(new EdwinItem(String.valueOf(sortBy), sortBy))
                .setDatas(sortChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        Log.i(TAG, "choose delete" + data.getVal());
                        sortBy = data.getVal();
                        // The choice is persisted before the list is redrawn.
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    private void groupSwitch() {
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        LogUtils.log("choose delete" + data.getVal());
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * Both a single tap and a double tap switch to fullscreen playback.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.log("MyGesture,---->onDoubleTap-->" + playRatio);
            toFullscreenPlay();
            // Single-tap confirmation waits out the double-tap window, so one gesture triggers
            // only one of these.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.log("onSingleTapConfirmed");
            toFullscreenPlay();
            return super.onSingleTapConfirmed(e);
        }
    }

    private volatile long recvDataTime = 0;
    private volatile boolean fileTransMonitorRunFlag = true;

    private void oneIdFiletransChk(IlnkDevice device) {
        FileTransProgBean ftb = IlnkService.gFileTransMgr.getFileTrans(device.getDevId());
        // A device with no transfer record also stops the monitor for all devices.
        if (ftb == null) {
            fileTransMonitorRunFlag = false;
            return;
        }
        ArrayList<FileTransWithDstBean> fDownWaitList = ftb.getfDownWaitList();
        ArrayList<FileTransWithDstBean> fUpWaitList = ftb.getfUpWaitList();
        ArrayList<FileTransExtBean> fTransDownList = ftb.getfTransDownList();
        ArrayList<FileTransExtBean> fTransUpList = ftb.getfTransUpList();
        int fDownWaitLen = fDownWaitList.size();
        int fTransDownLen = fTransDownList.size();
        int fUpWaitLen = fUpWaitList.size();
        int fTransUpLen = fTransUpList.size();
        // When every queue for this device is empty, the whole monitor stops, because the run flag
        // is shared by all devices. Finished transfers are reported once (6 for download, 8 for
        // upload), and their counters are zeroed so the next pass does not report them again.
        if (fTransDownLen == 0 && fDownWaitLen == 0 && fTransUpLen == 0 && fUpWaitLen == 0) {
            fileTransMonitorRunFlag = false;
            if (ftb.getfDownOK() > 0) {
                onP2PFileTrans(ftb.getDwDirList(), 6);
                ftb.setfDownOK(0);
                ftb.setfDownRsp(0);
                ftb.setfDownTotal(0);
                ftb.setfDownReq(0);
            }
            if (ftb.getfUpOK() > 0) {
                onP2PFileTrans(ftb.getUpDirList(), 8);
                ftb.setfUpOK(0);
                ftb.setfUpRsp(0);
                ftb.setfUpTotal(0);
                ftb.setfUpReq(0);
            }
            return;
        }
        long now_time = SystemClock.elapsedRealtime();
        // Progress (code 9) is reported only within 5 s of recvDataTime. Past that, the timer is
        // restarted only when the download side, or failing that the upload side, has nothing in
        // transfer.
        if ((now_time - recvDataTime) > 5000) {
            LogUtils.log("fileTrans--->timeout: downTran=" + fTransDownLen +
                    ",downWait=" + fDownWaitLen + ",upTran=" + fTransUpLen + ",upWait=" + fUpWaitLen);
            if (fTransDownLen == 0) { //没有下载传输，重置计时
                recvDataTime = now_time;
            } else if (fTransUpLen == 0) { //没有上传传输，重置计时
                recvDataTime = now_time;
            }
        } else {
            onP2PFileTrans(ftb, 9);
        }
    }

    private Thread fileTransMonitorThread;

    protected Thread getFileTransMonitorThread() {
        if (fileTransMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int delayMs = 100;
                    recvDataTime = SystemClock.elapsedRealtime();
                    while (fileTransMonitorRunFlag) {

                        try {
                            // The monitor waits 10 × 100 ms, about 1 s per poll, but checks the
                            // flag every 100 ms, so a stop takes effect well within the 150 ms
                            // join.
                            int i = 0;
                            while (i < 10) {
                                i++;
                                sleep(delayMs);
                                if (!fileTransMonitorRunFlag) {
                                    return;
                                }
                            }
                            for (IlnkDevice device : IlnkP2pNodesMgr.devArrayList) {
                                oneIdFiletransChk(device);
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            };
        }
        return fileTransMonitorThread;
    }

    /**
     * Stopping first nulls the field, so the getter builds a fresh monitor thread, with
     * recvDataTime reset when it starts.
     */
    protected void startFileTransMonitorThread() {
        stopFileTransMonitorThread();
        fileTransMonitorRunFlag = true;
        fileTransMonitorThread = getFileTransMonitorThread();
        if (fileTransMonitorThread != null && !fileTransMonitorThread.isAlive()) {
            fileTransMonitorThread.start();
        }
    }

    protected void stopFileTransMonitorThread() {
        if (fileTransMonitorThread == null) {
            return;
        }
        if (fileTransMonitorThread.isAlive()) {
            try {
                fileTransMonitorRunFlag = false;
                fileTransMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        fileTransMonitorThread = null;
    }

    private void playWinInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_data;
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void OnItemLongClick(final PlayBackFileGroup group, int gpos, final PlayBackFileBean bean, final int cpos) {
    }

    @Override
    protected void onNodeNew(int state, Object node) {
    }

    @Override
    protected void onNodeUpdate(int state, Object node) {
    }

    void toUpDownAct(int dir, String fName, String saveName, ArrayList<FileTransWithDstBean> upDirList) {

    }
}
