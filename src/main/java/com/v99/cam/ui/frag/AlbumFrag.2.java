package com.v99.cam.ui.frag;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.utils.MyRender;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment lists video and photo files in two expandable lists. It plays a selected video
 * through a GL renderer or an ImageView and drives the UI from messages posted to its main-thread
 * handler.
 */
public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener,VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {


    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_ll_empty)
    View llEmpty;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.layout_batch_data)
    View llBatchOpr;

    protected PlayBackFileBean crntPlayItem;
    private Handler mHandler;
    private Bitmap mBitmap;
    private Vibrator mVibrator = null;
    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;
    /**
     * -1 means no group chosen yet. It indexes both lists, depending on cataIsVid.
     */
    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;
    private float playRatio = 0;
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private boolean isGetting = false;
    /**
     * This is cleared elsewhere and set back to true once a frame has been handled on the main
     * thread.
     */
    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private boolean isFirstShow = true;
    /**
     * These are in seconds. playCrntTime is shown as a time string after scaling to milliseconds.
     */
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;
    private int crntVideoIdx = -1;
    private int playVideoIdx = -1;
    protected MyRender myRender = null;
    private int crntStatus = 0;
    private boolean isPlaying = false;
    private int presRotate = 0;
    private int vidFrameNo = 0;
    private int offset = 0;
    private boolean cataToggleFinished = true;
    /**
     * This is a fixed 131072-byte (128 KiB) buffer handed to showRmtPic on message 55555.
     */
    private byte[] snapshotBuf = new byte[131072];
    private boolean bMulti = false;
    private boolean cataIsVid = true;


    /**
     * The handler runs on the main looper, so every case may touch views directly.
     */
    private void initHandler(){
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int what = msg.what;
                super.handleMessage(msg);
                switch (what){
                    case 1004:
                    {
                        IlnkDevice dev = bundle.getParcelable("dev");
                        p2pNotifyPrc(dev);
                        break;
                    }
                    case 1005:
                    {
                        FileTransferBean datasBean = bundle.getParcelable("data");
                        updateLocalListViewByDel(datasBean.getFilename());
                        break;
                    }
                    case 32:
                    {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        localRefreshData();
                        break;
                    }
                    case 1008:
                    {
                        int cmdRet = bundle.getInt("cmdRet", -1);
                        String did = bundle.getString("did");
                        int sit = bundle.getInt("sit", 0xff);
                        FileTransferBean ft = bundle.getParcelable("data");
                        LogUtils.log("did=" + did + ",localPlyInf=[" + cmdRet + "]," + "," + ft.getFilename());
                        playEventPrc(did, sit, cmdRet, ft);
                        break;
                    }
                    case 1111:
                    {
                        playRendor();
                        break;
                    }
                    // Both the toggle timeout and the play-over event post this message.
                    case 44444: {
                        // catalogue toggle timed out or playback ended
                        getContextDelegate().hideLoadDialog();
                        // The flag is set back to true before switching, so a second 44444 (a
                        // timeout plus a play-over event) switches the catalogue only once.
                        if(!cataToggleFinished){
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                        break;
                    }
                    case 55555:
                    {
                        showRmtPic(snapshotBuf, crntPlayItem);
                        break;
                    }
                    case 121210:
                    {
                        playMjpg();
                        break;
                    }
                    case 121212:
                    {
                        if(llBottom != null){
                            llBottom.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Every path ends with bDisplayFinished set to true, including when playback is off or no
     * renderer exists, so a skipped frame never leaves it false.
     */
    private void playRendor(){
        LogUtils.log("isPlaying=" + isPlaying + "------------------------------" + nVideoWidth + "*" + nVideoHeight);
        if(isPlaying){
            // This is float division, so a zero height gives Infinity or NaN rather than an
            // exception. For example, 1280 / 720 gives 1.7777778.
            float newPlayRatio = ((float)(nVideoWidth)) / (nVideoHeight);
            if(newPlayRatio != playRatio){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;

            }

            if(myRender == null){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                bDisplayFinished = true;
                return;
            }
            myRender.writeSample(videoData, nVideoWidth, nVideoHeight);

            // This runs on the first frame only. It records the real frame size on the item and
            // builds a thumbnail bitmap.
            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, false);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
                LogUtils.log("capture thumb pic 320 * 240");
                // RGB_565 uses 2 bytes per pixel, so 640x480 needs 614400 bytes.
                // copyPixelsFromBuffer needs at least the bitmap's byte count.
                byte[] rgbBuffer = new byte[nVideoWidth * nVideoHeight * 2];
                cmd_Yuv2Rgb(videoData, rgbBuffer, nVideoWidth, nVideoHeight);
                ByteBuffer buffer = ByteBuffer.wrap(rgbBuffer);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(buffer);
            }
            // playCrntTime is in seconds. It is widened to long before the multiply, so 90 becomes
            // 90000 ms without int overflow.
            String timeStr = DateUtil.getCommTimeStr3((long) playCrntTime * 1000);
            tvVidFrmTime.setText(timeStr);
        }
        bDisplayFinished = true;
    }
    /**
     * This shows whatever mBitmap already holds, so mBitmap must be set before 121210 is posted.
     */
    private void playMjpg(){
        if(isPlaying){
            float newPlayRatio = ((float)(nVideoWidth)) / (nVideoHeight);
            if(newPlayRatio != playRatio){
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
            }

            ImgPhoto.setImageBitmap(mBitmap);
            String timeStr = DateUtil.getCommTimeStr3((long) playCrntTime * 1000);
            tvVidFrmTime.setText(timeStr);
            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, true);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);
            }
        }
        bDisplayFinished = true;
    }
    /**
     * yuvBuf is YUV420 and rgbBuf receives RGB565, so rgbBuf must hold w*h*2 bytes.
     */
    private void cmd_Yuv2Rgb(byte[] yuvBuf, byte[] rgbBuf, int w, int h){
        LogUtils.log("cmd_Yuv2Rgb-->");
        IlnkApiMgr.YUV4202RGB565(yuvBuf, rgbBuf, w, h);
    }
    /**
     * Both lists share this fragment as listener. The video adapter (type 1) gets the video click
     * listener and the photo adapter (type 0) gets the photo click listener. Both start outside
     * edit mode.
     */
    private void initExpListView(){
        vAdapter = new VideoPlayBackAdapter(getActivity(), 1, vGrpList);
        vAdapter.setVideoListener(this);
        vAdapter.setOnCheckListener(this);
        vAdapter.setOnMenuClickListener(this);
        vAdapter.setItemLongClickListener(this);
        vAdapter.setEditMode(false);
        listVideo.setAdapter(vAdapter);
        listVideo.setOnGroupClickListener(this);
        listVideo.setOnGroupCollapseListener(this);
        listVideo.setOnGroupExpandListener(this);
        listVideo.setOnScrollListener(this);

        pAdapter = new VideoPlayBackAdapter(getActivity(), 0, pGrpList);
        pAdapter.setPhotoListener(this);
        pAdapter.setOnCheckListener(this);
        pAdapter.setOnMenuClickListener(this);
        pAdapter.setItemLongClickListener(this);
        pAdapter.setEditMode(false);
        listPhoto.setAdapter(pAdapter);
        listPhoto.setOnGroupClickListener(this);
        listPhoto.setOnGroupCollapseListener(this);
        listPhoto.setOnGroupExpandListener(this);
        listPhoto.setOnScrollListener(this);

        listVideo.setOnKeyListener(backlistener);
        listPhoto.setOnKeyListener(backlistener);
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so the renderer is created and attached only
     * while myRender is null.
     */
    protected void initRender(){
        if(myRender == null){
            myRender = new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }
    /**
     * getRec_name() must contain "_" with a number after the first one, used as seconds. "a_120"
     * shows 120000 ms, and a name without "_" throws.
     */
    private void playStart(){
        if(crntPlayItem == null){
            return;
        }
        boolean bPeer = crntPlayItem.isOnPeer();
        LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer + ",video:" + crntPlayItem.getRec_name());
        String timeStr = DateUtil.getCommTimeStr3(StringUtils.toLong(crntPlayItem.getRec_name().split("_")[1].trim()) * 1000L);
        tvVidFrmTime.setText(timeStr);

        // Resetting playRatio to 0 makes the first frame's ratio (unless the width is 0) differ
        // and get recorded.
        presRotate = -1;
        playRatio = 0;
        playStartTime = (int) crntPlayItem.getVideoCreateTime();
        playDuration = crntPlayItem.getVideoPlayTime();
        playCrntTime = 0;
        playWinShow(true, false);
        resetPlayStatus(true , null);
        loadProgrossShow(true);
        // The second argument is 0 here and 1 in playStop.
        cmd_PlayCtrl(0, 0);
    }

    /**
     * The stop command is sent only with a current item, a nonzero status and the video catalogue
     * active. stopHwDec runs in every case.
     */
    private void playStop(){
        if(crntPlayItem == null || crntStatus == 0 || !cataIsVid){
            LogUtils.log("crntVideo is null, playVideoIdx=" + playVideoIdx);
        }else {
            crntPlayItem.isOnPeer();
            LogUtils.log("stop video on "  + playVideoIdx + ",video:"+crntPlayItem.getRec_name());
            cmd_PlayCtrl(0, 1);
            resetPlayStatus(false, getString(R.string.str_finish));
        }
        stopHwDec();
    }
    /**
     * Events for any file other than the current item (compared ignoring case) are dropped.
     */
    private void playEventPrc(String did, int sit, int plyInfType, FileTransferBean ft){
        LogUtils.log("event localPlyInf=" + plyInfType + ",eFile=" + (ft != null ? ft.getFilename() : "null") + ",cFile=" + (crntPlayItem != null ? crntPlayItem.getRec_name() : "null"));
        if(ft == null || crntPlayItem == null){
            return;
        }
        if(!ft.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())){
            return;
        }
        switch (plyInfType){
            case 0:
            {
                LogUtils.log("event localPlyInf=" + plyInfType + ",eFile=" + ft.getFilename() + ",cFile=" + crntPlayItem.getRec_name());
                crntPlayItem.setStream(ft.getOffset());
                crntPlayItem.setSit(sit);
                break;
            }
            // After stopping, 44444 closes the loading dialog and finishes any pending catalogue
            // toggle.
            case 1://play over
            {
                LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + vidFrameNo);
                playStop();
                mHandler.sendEmptyMessage(44444);
                break;
            }
            case 2://play info
            {
                LogUtils.log("VideoData: event did=" + did + ",sit=" + sit + ",plyInfType=" + plyInfType + ",ft=" + ft.toString());
                int nOffset = ft.getOffset();
                // A negative offset marks failed playback and is not stored on the item.
                if(nOffset < 0){
                    resetPlayStatus(false, getString(R.string.tips_playback_failed));
                }else {
                    crntPlayItem.setStream(nOffset);
                    crntPlayItem.setSit(sit);
                }
                break;
            }
        }
    }
    private void playWinShow(boolean bShow, boolean bJpg){
        LogUtils.log("bShow=" + bShow + ",bJpg=" + bJpg);
    }

    /**
     * Queued messages are removed before playStop so that pending work of these kinds does not
     * reach the views once the fragment is going away.
     */
    @Override
    public void onDestroy() {
        mHandler.removeMessages(32);
        mHandler.removeMessages(1004);
        mHandler.removeMessages(1005);
        mHandler.removeMessages(1006);
        mHandler.removeMessages(1008);
        mHandler.removeMessages(1111);
        mHandler.removeMessages(2222);
        playStop();
        // Audio is switched off (value 0) before the fragment is torn down.
        cmd_LocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if(myRender != null){
            myRender = null;
        }
    }
    /**
     * This is sent only when p2pParam is set, always with sit 0xff. The value is the on/off flag.
     */
    private void cmd_LocalAudioOnOff(int audioEnable){
        if(IlnkService.p2pParam != null){
            LogUtils.log("cmd_LocalAudioOnOff-->did=" + IlnkService.p2pParam.getP2pID() + ",sit=0xff");
            IntegerBean status = new IntegerBean();
            status.setValue(audioEnable);
            IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(),0xff,1,9, status);
        }
    }
    /**
     * Edit mode is set on both adapters, but the check box and batch bar follow only the active
     * catalogue.
     */
    private void multiOprShow(boolean bMulti){
        LogUtils.log("rlBottom--->set------");
        pAdapter.setEditMode(bMulti);
        vAdapter.setEditMode(bMulti);
        if(!cataIsVid){
            pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if(bMulti){
                ivVchk.setVisibility(View.VISIBLE);
                llBatchOpr.setVisibility(View.VISIBLE);
                playWinShow(false, false);
                llBatchOpr.setVisibility(View.VISIBLE);
            }else {
                ivVchk.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
            }
        }else {
            vAdapter.notifyDataSetChanged();
            vAdapter.getSelectedDatas();
            if(bMulti){
                ivVchk.setVisibility(View.VISIBLE);
                playWinShow(false, false);
                llBatchOpr.setVisibility(View.VISIBLE);
            }else {
                ivVchk.setVisibility(View.GONE);
                llBatchOpr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(mVibrator != null){
            // The pattern has no delay, a 100 ms buzz, then no pause. Repeat -1 means it plays
            // once.
            mVibrator.vibrate(new long[]{0,100,0}, -1);
        }
        switch (v.getId()){
            case R.id.ic_multi:
            {
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            }
            case R.id.data_ll_peer:
            case R.id.data_tv_peer:
            {
                cataIsVid = true;
                toggleLocation(true);
                break;
            }
            case R.id.data_tv_local:
            case R.id.data_ll_local:
            {
                cataIsVid = false;
                toggleLocation(false);
                break;
            }
            case R.id.data_iv_vcheck:
            {
                vhdCheck();
                break;
            }
            case R.id.batchdev_chk_all:
            {
                chkAllDatas();
                break;
            }
            // vGrpExpand holds the state of group vGrpIdx in whichever list is active. It flips
            // after every click.
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
            {
                if(cataIsVid){
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
                    if(!vGrpExpand){
                        listVideo.expandGroup(vGrpIdx);
                    }else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                }else {
                    if(!vGrpExpand){
                        listPhoto.expandGroup(vGrpIdx);
                    }else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                }
                vGrpExpand = !vGrpExpand;
                break;
            }
            case R.id.data_fl_dwn:
            {
                downItems();
                break;
            }
            case R.id.data_fl_del:
            {
                deleItems();
                break;
            }
            case R.id.data_fl_ply:
            {
                playItems();
                break;
            }
            case R.id.data_fl_shr:
            {
                itemsShare();
                break;
            }
            case R.id.data_iv_playstop:
            {
                playWinShow(false, false);
                break;
            }
        }
    }

    /**
     * This toggles select-all for group vGrpIdx in the active catalogue's adapter. It always ends
     * in multi-select display.
     */
    private void vhdCheck(){
        if(ivVchk.isSelected()){
            ivVchk.setSelected(false);
            if(cataIsVid){
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            }else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }else {
            ivVchk.setSelected(true);
            if(cataIsVid){
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            }else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }
        multiOprShow(true);
    }

    /**
     * playStop must run before cataIsVid is reassigned, because it only sends the stop command
     * while the video catalogue is active. If an earlier toggle is still pending, nothing switches
     * now; the 1000 ms timeout posts 44444, and that message applies the latest cataIsVid once.
     */
    private void toggleCata(boolean cata){
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        playStop();
        cataIsVid = cata;
        if(!cataToggleFinished){
            EdwinTimeoutCallback callback = new EdwinTimeoutCallback(1000L) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(44444);
                }
            };
            getContextDelegate().showLoadDialog(callback, null);
        }else {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
            rlToggleCata(cataIsVid);
        }
    }
    /**
     * When exactly one device is known and it is offline, the disconnect text replaces the
     * empty-list text.
     */
    private void showEmpty(boolean bEmpty){
        if(bEmpty){
            llEmpty.setVisibility(View.VISIBLE);
            if(cataIsVid){
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_video));
                // The check assumes devArrayList holds at least the one device. With size 1,
                // get(0) is in range.
                if(IlnkP2pNodesMgr.devArrayList.size() == 1 && !IlnkP2pNodesMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }else {
                ivEmpty.setImageResource(R.mipmap.home_bg_default);
                tvEmpty.setText(getString(R.string.tips_empty_photo));
                if(IlnkP2pNodesMgr.devArrayList.size() == 1 && !IlnkP2pNodesMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }
        }else {
            llEmpty.setVisibility(View.GONE);
        }
    }
}
