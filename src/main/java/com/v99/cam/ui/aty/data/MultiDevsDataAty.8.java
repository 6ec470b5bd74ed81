package com.v99.cam.ui.aty.data;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.EdwinItem;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.ui.dlg.ChooseDataDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener,
        VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {

    /**
     * This lock is static, so it serialises creating, feeding and stopping the decoder across
     * every instance of this activity.
     */
    private static final Object IlnkAvcDecHandle = new Object();
    protected PlayBackFileBean crntPlayItem;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    private Handler mHandler;
    private float playRatio = 0f;
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    private List<EdwinItem> groupChoiceList = new ArrayList<>();
    private List<EdwinItem> sortChoiceList = new ArrayList<>();
    private Bitmap mBitmap;
    private int pageSize = 8;
    private int pageIndex = 0;
    private Thread getFileListTh;
    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private AvcDecoder avcDec;
    private int playCrntTime = 0;
    private int playStartTime = 0;
    private boolean isPlaying = false;
    int ddOverNmb = 0;
    int width = 1280;
    int height = 720;
    private boolean isSdExist = false;
    private boolean debugme = true;
    private int vidFrameNo = 0;
    private int sortBy = 0;
    private int groupBy = 0;
    private boolean cataIsVid = true;
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    private volatile boolean getFileThRunFlag = true;
    private int lostFrame = 0;

    /**
     * This may be called from decoder threads, so view changes are posted to the UI thread.
     */
    private void loadProgrossShow(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    llProgress.setVisibility(View.VISIBLE);
                    ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
                    tvVidFrmTime.setVisibility(View.GONE);
                } else {
                    llProgress.setVisibility(View.GONE);
                    tvVidFrmTime.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void p2pNotifySdStatus(final IlnkDevice ilnkDev) {
        IntegerBean sdStatus = (IntegerBean) mPppNotify.getnObj();
        LogUtils.log("sdStatus=" + (sdStatus != null ? sdStatus.getValue() : "null"));
        if (sdStatus != null) {
            switch (sdStatus.getValue()) {
                case 0:
                    // The earlier SD state decides the message: "plugged out" if a card was seen
                    // before, otherwise "not present".
                    boolean exist = this.isSdExist;
                    this.isSdExist = false;//sd no exist
                    final int str_id = exist ? R.string.other_tfplugout : R.string.sd_status_unexist;
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(str_id));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(str_id));
                    return;
                case 1:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_unformat));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_unformat));
                    return;
                // Status 4 only marks the card as present and shows no message.
                case 4:
                    this.isSdExist = true;
                    return;
                case 2:
                case 3:
                case 5:
                case 6:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_bad_format));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_bad_format));
                    return;
                case 7:
                    getContextDelegate().showToast(ilnkDev.getDevId() + " " + getString(R.string.sd_status_recording));
                    updateBottomStatus(0, ilnkDev.getDevId() + " " + getString(R.string.sd_status_recording));
                    return;
                // Unknown status values and a null notify object are ignored.
                default:
                    return;
            }
        }
    }


    private void delLocalVidPics(ArrayList<PlayBackFileBean> delBeans) {
        int downloadNmb = 0;
        for (PlayBackFileBean playBackFileBean : delBeans) {
            LogUtils.log(downloadNmb + "--" + playBackFileBean.getRec_name());
            downloadNmb++;
            try {
                // The folder is looked up by P2P ID with the dashes stripped.
                String parentPath = cataIsVid ? IlnkService.getInstance().DevVideoFolderGet(playBackFileBean.getP2pID().replace("-",
                        "")) : IlnkService.getInstance().DevPhotoFolderGet(playBackFileBean.getP2pID().replace("-", ""));
                String vidpic = parentPath + "/" + playBackFileBean.getRec_name();
                LogUtils.log("delete: " + parentPath + "/" + playBackFileBean.getRec_name());
                // Directories are removed without being counted or reported to the handler.
                if (new File(vidpic).isDirectory()) {
                    FileUtil.deleteDirectory(vidpic);
                    continue;
                }
                // Each deleted file is counted in ddOverNmb and reported as message 1005 with
                // offset 0 and cmdRet 0.
                if (FileUtil.deleteFile(vidpic)) {
                    ddOverNmb++;
                    FileTransferBean fileTransferBean = new FileTransferBean();
                    fileTransferBean.setFilename(playBackFileBean.getRec_name());
                    fileTransferBean.setOffset(0);
                    Message msg = mHandler.obtainMessage();
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("data", fileTransferBean);
                    bundle1.putInt("cmdRet", 0);
                    msg.setData(bundle1);
                    msg.what = 1005;
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void delRmtVidPics(ArrayList<PlayBackFileBean> delBeans) {
        String p2pId = "";
        int sit = -1;
        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
        int diffP2pNmb = 0;
        for (PlayBackFileBean playBackFileBean : delBeans) {
            String tmpDid = playBackFileBean.getP2pID();
            int tmpSit = playBackFileBean.getSit();
            // Beans are batched per device as long as consecutive beans share a P2P ID. A batch is
            // sent when the ID changes, and the last batch is sent after the loop. The same device
            // split across the list is sent as several batches.
            if (!IlnkUtils.isSameId(p2pId, tmpDid)) {
                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                // The first bean finds an empty list, so nothing is sent until a device and sit
                // have been recorded.
                if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {

                    int ciNmb = 0;
                    for (FileTransWithDstBean ftWithDstBean : ftList) {
                        LogUtils.log(ciNmb + "--" + ftWithDstBean.getSrcName());
                        ciNmb++;
                        FileTransferBean fileTransferBean = new FileTransferBean(0, ftWithDstBean.getSrcName());
                        cmdPlayFileDel(p2pId, sit, cataIsVid, fileTransferBean);
                    }
                }
                diffP2pNmb++;
                ftList.clear();
                p2pId = tmpDid;
                sit = tmpSit;
            }
            String[] eventStr = playBackFileBean.getRec_name().trim().split("_");
            ftList.add(new FileTransWithDstBean(0, playBackFileBean.getRec_name(), "video"));
        }
        if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + ftList.size());
            if (ftList.size() > 0 && !p2pId.isEmpty() && sit >= 0) {
                int ciNmb = 0;
                for (FileTransWithDstBean ftWithDstBean : ftList) {
                    LogUtils.log(ciNmb + "--" + ftWithDstBean.getSrcName());
                    ciNmb++;
                    FileTransferBean fileTransferBean = new FileTransferBean(0, ftWithDstBean.getSrcName());
                    cmdPlayFileDel(p2pId, sit, cataIsVid, fileTransferBean);
                }
            }
        }
    }

    private void cmdPlayFileDel(String p2pId, int sit, boolean cataIsVid, FileTransferBean fileTransferBean) {
        // The category picks the delete command: one for videos, another for photos, both sent
        // synchronously per file.
        if (cataIsVid)
            IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 12, fileTransferBean);
        else
            IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 13, fileTransferBean);
    }

    protected Thread getGetFileListTh() {
        if (getFileListTh == null) {
            return new Thread() {
                @Override
                public void run() {
                    long testStart = SystemClock.elapsedRealtime();
                    getFileList();
                    LogUtils.log("need time " + (SystemClock.elapsedRealtime() - testStart) + "ms  " +
                            testStart);
                }
            };
        }
        return getFileListTh;
    }

    private void getFileList() {
        // The request asks for page pageIndex of pageSize entries (8 by default).
        SdRecfileSearchBean sdbean = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            getLocalVideoList(sdbean);
        } else {
            getLocalPhotoList(sdbean);
        }
    }


    /**
     * 获取远程相册列表
     */
    private void cmdRemotePhotoListGet(IlnkDevice ilnkDevice, SdRecfileSearchBean sdbean) {
        IlnkApiMgr.AsynCmdSend(ilnkDevice.getDevId(), ilnkDevice.getSit(), 2, 8, sdbean);
    }

    /**
     * 获取远程视频列表
     */
    private void cmdRemoteVideoListGet(IlnkDevice ilnkDevice, SdRecfileSearchBean sdbean) {
        LogUtils.log("" + sdbean.toString());
        IlnkApiMgr.AsynCmdSend(ilnkDevice.getDevId(), ilnkDevice.getSit(), 2, 9, sdbean);
    }


    protected void startGetFilesThread() {
        // A Thread can be started only once. Stopping first clears getFileListTh, so
        // getGetFileListTh builds a fresh thread.
        stopGetFilesThread();
        getFileThRunFlag = true;
        Thread tmpTh = getGetFileListTh();
        getFileListTh = tmpTh;
        if (getFileListTh != null && !getFileListTh.isAlive())
            getFileListTh.start();
    }

    protected void stopGetFilesThread() {
        if (getFileListTh == null)
            return;
        if (getFileListTh.isAlive()) {
            try {
                getFileThRunFlag = false;
                // The wait is capped at 150 ms. The reference is then dropped even if the thread
                // is still running.
                getFileListTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getFileListTh = null;
    }


    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }


    private void sortSwitch() {
        ChooseDataDialog chooseDataDialog = new ChooseDataDialog();
        chooseDataDialog.setTitle(getString(R.string.str_sort))
                .setCurData(new EdwinItem(String.valueOf(sortBy), sortBy))
                .setDatas(sortChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        Log.i(TAG, "choose delete" + data.getVal());
                        // The chosen value (0–3) is kept for this screen, saved under
                        // "key_data_sort" and applied by rebuilding the list.
                        sortBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    private void groupSwitch() {
        ChooseDataDialog chooseDataDialog = new ChooseDataDialog();
        chooseDataDialog.setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        LogUtils.log("choose delete" + data.getVal());
                        // The chosen value (0–2) is saved under "key_data_group" before the list
                        // is rebuilt.
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(MultiDevsDataAty.this, "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    private void updateBottomStatus(final int infType, final String infStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 and type 1 set the text colour and any other type clears the text. A
                // non-null infStr then always resets the colour to the light black.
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
                if (infStr != null) {
                    // Each new message restarts the display time held in presShow and nowShow.
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(R.color.text_black_light));
                } else {
                    // A null infStr hides the whole status bar.
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }


    private void onYuvGet(String dataID, int sit, int devStreamid, byte[] displayData, int width, int height, int VideoLength, int time) {
        if (debugme)
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataID + ",streamid=" + devStreamid +
                    ",time=" + time + ",len=" + VideoLength + "\n" + crntPlayItem);
        vidFrameNo++;
        loadProgrossShow(false);
        // bDisplayFinished is a one-slot handoff to the UI thread. While the last frame is still
        // being drawn, new frames are dropped and counted in lostFrame rather than queued.
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme)
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + dataID + ",streamid="
                        + devStreamid + ",time=" + time + ",len=" + VideoLength + ",w*h=" + width + " * " + height);
            return;
        }

        // Only frames from the device being played are shown; a sit of 255 or a stream of -1 on
        // the play item matches any sit or stream.
        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), dataID) && (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) &&
                (crntPlayItem.getStream() == devStreamid || crntPlayItem.getStream() == -1)) {
            bDisplayFinished = false;
            videoData = displayData;
            videoDataLen = VideoLength;
            nVideoWidth = width;
            nVideoHeight = height;
            // With no device timestamp the time is estimated from the frame count. vidFrameNo has
            // already been incremented, so with playStartTime 100 the first frame gets 101 and the
            // fifth gets 105.
            playCrntTime = time > 0 ? time : playStartTime + vidFrameNo * (1);
            mHandler.sendEmptyMessage(1111);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" + (crntPlayItem != null ? crntPlayItem.getP2pID() : "null") + ",did=" + dataID + ",sit=" + (crntPlayItem != null ? crntPlayItem.getSit() : "null") + "[" + sit + "]," +
                    "getStream=" + (crntPlayItem != null ? crntPlayItem.getStream() : "null") + "[" + devStreamid + "]");
        }
    }

    /**
     * MJPEG frames are decoded straight to a Bitmap on the calling thread; only the display step
     * is posted to the handler.
     */
    private void onMjpgGet(String DataID, int SearchID, int devStreamid, byte[] displayData, int VideoLength, int times, int Backword)//DataID=p2pID,SearchID=sit,devStreamid=Stream
    {
        vidFrameNo++;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme)
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + DataID + ",streamid="
                        + devStreamid + ",time=" + times + ",len=" + VideoLength + ",w*h=" + width + " * " + height);
            return;
        }
        bDisplayFinished = false;
        this.videoDataLen = VideoLength;
        playCrntTime = times > 0 ? times : (playStartTime + vidFrameNo * (1));
        mBitmap = BitmapFactory.decodeByteArray(displayData, 0, VideoLength);
        if (mBitmap != null) {
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(121210);
        } else {
            // Decoding failed and no message is sent, so the slot is released here; otherwise
            // every later frame would be dropped.
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + VideoLength);
        }
    }

    private void startHwDec(String DataID, int SearchID, int handle, int rotate) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) LogUtils.log("startHwDec0------->aviHandle=" + handle + ",bRotate=" + rotate);
                // If AVC decoding is not supported, no decoder is made and putH26xData2AvcDec
                // drops all H.26x data.
                if (!IlnkUtils.IsSupportAvcCodec())
                    return;
                avcDec = new AvcDecoder(DataID, SearchID, handle, rotate);
                avcDec.setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height, int videoLen, int time) {
                        onYuvGet(did, sit, stream, yuvData, width, height, videoLen, time);
                    }

                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height) {

                    }
                });
            }
        }
    }

    private void stopHwDec() {

        synchronized (IlnkAvcDecHandle) {
            // Counters are reset under the same lock as the decoder, so a new playback always
            // starts counting from frame 0.
            vidFrameNo = 0;
            lostFrame = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    private void putH26xData2AvcDec(byte[] buf, int offset, int lenght, int frameN)
    {
        synchronized (IlnkAvcDecHandle) {
            // Data is dropped when no decoder exists or playback has stopped.
            if (avcDec != null && isPlaying)
                avcDec.putData(buf, offset, lenght, frameN);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aty_data;
    }

    @Override
    protected void initToolBar() {
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }


    @Override
    protected void onDevPush(IlnkDevice ilnkDev) {

    }


    /**
     * A single tap and a double tap both open full-screen play. onSingleTapConfirmed fires only
     * when the tap is not part of a double tap, so one gesture never triggers both.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            LogUtils.log("MyGesture,---->onDoubleTap-->" + playRatio);
            toFullscreenPlay();
            return super.onDoubleTap(ev);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            LogUtils.log("onSingleTapConfirmed");
            toFullscreenPlay();
            return super.onSingleTapConfirmed(ev);
        }

    }

    /**
     * This runs on the timer thread and only posts message 121212, leaving any view work to the
     * handler.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(121212);
        }
    }

}
