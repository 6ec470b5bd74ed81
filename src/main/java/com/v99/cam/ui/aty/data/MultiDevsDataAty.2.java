package com.v99.cam.ui.aty.data;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMultiDevP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.utils.MyRender;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists videos and photos in two expandable lists, one shown at a time by cataIsVid, with a small
 * in-page playback window and a multi-select batch mode.
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener {

    private Vibrator mVibrator = null;              // 震动

    private VideoPlayBackAdapter pAdapter;
    private VideoPlayBackAdapter vAdapter;

    /**
     * Starts at -1, meaning no group chosen yet.
     */
    private int vGrpIdx = -1;
    private boolean vGrpExpand = true;

    private float playRatio = 0.f;// 视频的长宽比

    private List<PlayBackFileGroup> vGrpList = new ArrayList<PlayBackFileGroup>();// 视频分组列表
    private List<PlayBackFileGroup> pGrpList = new ArrayList<PlayBackFileGroup>();// 图片分组列表

    private boolean isGetting = false;// 是否正在获取串录
    private int mPageSize = 8;
    private boolean mPrompts = true;// 判断是否需要继续获取串录

    private int pageSize = 8;// 每页显示的总数
    private int pageIndex = 0;// 页码
    private int pageCount = 0;// 总页码

    protected boolean bDisplayFinished = true;
    private boolean isFirstShow = true;

    protected PlayBackFileBean crntPlayItem;

    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;

    private int crntVideoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;

    protected MyRender myRender = null;
    private int crntStatus = 0;
    private boolean isPlaying = false;

    private int keyBackCnt = 0;

    private int presRotate = 0;

    private int vidFrameNo = 0;
    private int offset = 0;
    private boolean cataToggleFinished = true;
    private boolean cataIsVid = true;

    private Handler mHandler;

    private void cmdYuv2Rgb(byte[] btYUV, byte[] btRGB, int nW, int nH) {
        IlnkApiMgr.YUV4202RGB565(btYUV, btRGB, nW, nH);
    }

    private void initExpListView() {
        // Mode 1 builds the video adapter and 0 the photo adapter; each gets only its own item
        // listener.
        vAdapter = new VideoPlayBackAdapter(this, 1, vGrpList);
        vAdapter.setVideoListener(this);
        vAdapter.setOnCheckListener(this);
        vAdapter.setOnMenuClickListener(this);
        vAdapter.setItemLongClickListener(this);
        vAdapter.setEditMode(false);
        listVideo.setAdapter(vAdapter);
        // This activity is the group, scroll and expand listener for both lists.
        listVideo.setOnGroupClickListener(this);
        listVideo.setOnGroupCollapseListener(this);
        listVideo.setOnGroupExpandListener(this);
        listVideo.setOnScrollListener(this);

        pAdapter = new VideoPlayBackAdapter(this, 0, pGrpList);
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
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so the renderer is built and attached on the
     * first call only.
     */
    protected void initRender() {
        if (myRender == null) {
            myRender = new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }

    private void playStart() {
        if (crntPlayItem != null) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer
                    + ",video:" + crntPlayItem.getRec_name());
            String crntTime = crntPlayItem.getRec_name();
            // rec_name must contain "_", or the read below throws. The second field is a time in
            // seconds, e.g. "rec_123" gives 123, passed on as 123000 ms.
            String[] str = crntTime.split("_");
            String frameTime = str[1].trim();
            Long fTime = StringUtils.toLong(frameTime);
            String forMatTime = DateUtil.getCommTimeStr3(fTime * 1000L);
            tvVidFrmTime.setText(forMatTime);

            // Cleared for each new item so ratio and rotation from the previous video do not carry
            // over.
            presRotate = -1;
            playRatio = 0;
            playStartTime = (int) crntPlayItem.getVideoCreateTime();
            playDuration = crntPlayItem.getVideoPlayTime();
            playCrntTime = 0;
            // The window is shown before cmdPlayCtrl(0, 0) is sent. Showing never calls playStop,
            // so the new item is not stopped by it.
            playWinShow(true, false);
            resetPlayStatus(true, null);
            loadProgrossShow(true);
            cmdPlayCtrl(0, 0);
        }
    }

    private void playStop() {
        // The stop command goes out only while a video is active in the video category. stopHwDec
        // below runs on every call, even when nothing played.
        if ((crntPlayItem != null) && (crntStatus != 0) && cataIsVid) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("stop video on " + playVideoIdx
                    + ",video:" + crntPlayItem.getRec_name());
            cmdPlayCtrl(0, 1);
            resetPlayStatus(false, getString(R.string.str_finish));
        } else {
            LogUtils.log("crntVideo is null, playVideoIdx=" + playVideoIdx);
        }

        stopHwDec();
    }

    private void playEventPrc(String did, int sit, int localPlyInf, FileTransferBean filetf) {
        LogUtils.log("event localPlyInf=" + localPlyInf
                + ",eFile=" + ((filetf != null) ? filetf.getFilename() : "null")
                + ",cFile=" + ((crntPlayItem != null) ? crntPlayItem.getRec_name() : "null"));
        // Events for any file other than crntPlayItem are dropped, matched by name ignoring case.
        // After resetAllStatus clears crntPlayItem, every event is dropped.
        if ((filetf != null)
                && (crntPlayItem != null)
                && filetf.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())) {
            switch (localPlyInf) {
                case 0:
                    LogUtils.log("event localPlyInf=" + localPlyInf
                            + ",eFile=" + ((filetf != null) ? filetf.getFilename() : "null")
                            + ",cFile=" + ((crntPlayItem != null) ? crntPlayItem.getRec_name() : "null"));
                    crntPlayItem.setStream(filetf.getOffset());
                    crntPlayItem.setSit(sit);
                    break;
                // End of the file: stop first, then post 44444 to the handler.
                case 1:
                    LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + vidFrameNo);
                    playStop();
                    mHandler.sendEmptyMessage(44444);
                    break;
                case 2:
                    LogUtils.log("VideoData: event did=" + did + ",sit=" + sit
                            + ",plyInfType=" + localPlyInf
                            + ",ft=" + filetf.toString());
                    // A negative offset means local play failed. Zero and up are stored as in case
                    // 0. Other localPlyInf values have no effect.
                    int nSzOfLocalPly = filetf.getOffset();
                    if (nSzOfLocalPly >= 0) {
                        crntPlayItem.setStream(nSzOfLocalPly);
                        crntPlayItem.setSit(sit);
                    } else {
                        resetPlayStatus(false, getString(R.string.tips_playback_failed));
                    }
                    break;
            }
        }
    }

    private void playWinInit() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenW = metric.widthPixels;
        int screenH = metric.heightPixels;
        LogUtils.log("playRatio=" + playRatio + ",screenW=" + screenW + ",screenH=" + screenH);
        // 160x120 base, doubled to 320x240 on screens 1080 px wide or more. These sizes are raw
        // pixels; only the margin is converted from dp.
        int layWidth = 160;
        int layHeight = 120;
        if (screenW >= 1080) {
            layWidth *= 2;
            layHeight *= 2;
        }
        int minMargin = 10;
        int dpMinMargin = dp2px(minMargin);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layWidth, layHeight);
        // Pinned to the parent's end with a 10 dp gap above and at the end.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(0, dpMinMargin, dpMinMargin, 0);
        rlPlaybackWin.setLayoutParams(params);
    }

    private void playWinShow(boolean bShow, boolean bJpg) {
        LogUtils.log("bShow=" + bShow + ",bJpg=" + bJpg);
        // Hiding always stops playback first; bJpg only matters when showing.
        if (!bShow) {
            playStop();
            rlPlaybackWin.setVisibility(View.GONE);
        } else {
            rlPlaybackWin.setVisibility(View.VISIBLE);
            if (!bJpg) {
                glsVideo.setVisibility(View.VISIBLE);
                ImgPhoto.setVisibility(View.GONE);
                // Puts the GL surface above other surface views in the window so the video is not
                // covered.
                glsVideo.setZOrderMediaOverlay(true);
            } else {
                glsVideo.setVisibility(View.GONE);
                ImgPhoto.setVisibility(View.VISIBLE);
            }
            // Keeps the timestamp above its surface and photo siblings.
            tvVidFrmTime.bringToFront();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the playback window, then multi-select mode, then the
        // screen.
        if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
            playWinShow(false, true);
            LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + 0
                    + ",mPageSize=" + mPageSize + ",mPrompts=" + mPrompts);
            keyBackCnt = 0;
            return;
        } else if (bMulti) {
            keyBackCnt = 0;
            bMulti = !bMulti;
            multiOprShow(bMulti);
            return;
        } else {
            playStop();

            if (!isFinishing())
                finish();
        }

        if ((keyBackCnt > 1) && !cataIsVid) {
            if (!isFinishing())
                finish();
        }

        LogUtils.log("return----------------------->");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back, first press only, follows the same order as onBackPressed. The first two
        // branches return false after handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
                playWinShow(false, false);
                keyBackCnt = 0;
                LogUtils.log("return----------------------->"
                        + "rlPlaybackWin.getVisibility()=" + rlPlaybackWin.getVisibility());
                return false;
            }

            if (bMulti) {
                bMulti = !bMulti;
                keyBackCnt = 0;
                multiOprShow(bMulti);
                return false;
            } else {
                playStop();
                if (!isFinishing())
                    finish();
            }

            LogUtils.log("return----------------------->"
                    + "rlPlaybackWin.getVisibility()=" + rlPlaybackWin.getVisibility());
            if ((keyBackCnt > 1) && !cataIsVid) {
                if (!isFinishing())
                    finish();
            }
            return true;
        }

        LogUtils.log("return----------------------->");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped before stopping, so none run while the screen is
        // torn down.
        mHandler.removeMessages(0x20);
        mHandler.removeMessages(0x000003ED);
        mHandler.removeMessages(0x000003EE);
        mHandler.removeMessages(0x000003F0);
        mHandler.removeMessages(0x00000457);
        mHandler.removeMessages(0x000008AE);
        // Playback is stopped and the audio command sent before super.onDestroy runs.
        playStop();
        cmdLocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if (myRender != null)
            myRender = null;
    }

    /**
     * Sends nAudioOn unchanged in an IntegerBean as an asynchronous command to the current peer
     * ID.
     */
    private void cmdLocalAudioOnOff(int nAudioOn) {
        IntegerBean bean = new IntegerBean();
        bean.setValue(nAudioOn);
        IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(), 0xFF, 1, 9,
                bean);
    }

    private boolean bMulti = false;// 批处理多选按钮是否按下

    private void multiOprShow(boolean bShow) {
        LogUtils.log("rlBottom--->set------");
        // Both adapters switch edit mode together, so changing category keeps the same mode.
        pAdapter.setEditMode(bShow);
        vAdapter.setEditMode(bShow);
        if (!cataIsVid) {
            List<PlayBackFileBean> pDatas = pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if (bShow) {
                ivVchk.setVisibility(View.VISIBLE);
                // Entering multi-select hides the playback window, which also stops playback.
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
            } else {
                ivVchk.setVisibility(View.GONE);
                dataLlOpr.setVisibility(View.GONE);
            }
        } else {
            vAdapter.notifyDataSetChanged();
            List<PlayBackFileBean> vDatas = vAdapter.getSelectedDatas();
            if (bShow) {
                ivVchk.setVisibility(View.VISIBLE);
                if (vDatas != null && vDatas.size() > 0) {
                    LogUtils.log("rlBottom--->set visible");
                }
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
                dataLlOpr.setVisibility(View.VISIBLE);
                // In video mode the list is laid out below the batch bar so the bar does not cover
                // it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVListWin.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.layout_batch_data);
                rlVListWin.setLayoutParams(params);
            } else {
                ivVchk.setVisibility(View.GONE);
                dataLlOpr.setVisibility(View.GONE);
            }
        }
    }

    @BindView(R.id.batchdev_chk_all)
    CheckBox chkAll;
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.layout_batch_data)
    View dataLlOpr;

    @BindView(R.id.data_fl_shr)
    View flShare;
    @BindView(R.id.data_fl_ply)
    View flPlay;
    @BindView(R.id.data_fl_dwn)
    View flDown;
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;

    @BindView(R.id.data_iv_shr)
    ImageView ivShare;
    @BindView(R.id.data_iv_ply)
    ImageView ivPlay;
    @BindView(R.id.data_iv_dwn)
    ImageView ivDown;

    @BindView(R.id.data_tv_peer)
    TextView dataTvPeer;
    @BindView(R.id.data_iv_peer)
    View dataIvPeer;
    @BindView(R.id.data_tv_local)
    TextView dataTvLocal;
    @BindView(R.id.data_iv_local)
    View dataIvLocal;

    @Override
    protected void onClickView(View v) {
        if (mVibrator != null) {
            // One 100 ms buzz per click; -1 means the pattern does not repeat.
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ic_multi:
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            case R.id.tv_bottom_status:
                String txt = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->" + txt);
                // Only a tip showing transfer state opens the transfer screen, typed by the
                // current category.
                if (txt.contains(getString(R.string.file_updown)) ||
                        txt.contains(getString(R.string.tips_downloading)) ||
                        txt.endsWith(getString(R.string.file_updown_timeout)) ||
                        txt.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->" + txt + "-->toUpDownAct");
                    if (cataIsVid) {
                        toUpDownAct(2, "/", "video", null);
                    } else {
                        toUpDownAct(2, "/", "photo", null);
                    }
                }
                break;
            case R.id.data_fl_del:
                itemsDel();
                break;
            case R.id.data_fl_dwn:
                itemsDwn();
                break;
            case R.id.data_fl_ply:
                itemsPly();
                break;
            case R.id.data_fl_shr:
                itemsShare();
                break;

            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                // vGrpIdx and vGrpExpand are shared by both lists, so the header acts on the same
                // group index whichever list is visible.
                if (cataIsVid) {
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
                    if (!vGrpExpand) {
                        listVideo.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                } else {
                    if (!vGrpExpand) {
                        listPhoto.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;

            case R.id.data_ll_peer:
            case R.id.data_tv_peer:
                // The peer tab selects videos and the local tab photos. toggleLocation gets the
                // inverse flag, so bLocal is true exactly when photos are shown.
                cataIsVid = true;
                toggleLocation(!cataIsVid);
                break;
            case R.id.data_ll_local:
            case R.id.data_tv_local:
                cataIsVid = false;
                toggleLocation(!cataIsVid);
                break;
            case R.id.batchdev_chk_all:
                chkAllDatas();
                break;
        }
    }

    private void chkAllDatas() {
        LogUtils.log("chkAll.isChecked()=" + chkAll.isChecked());
        // The checkbox has already changed state when the click arrives. Its new state picks
        // select or deselect for every group in the visible list.
        if (chkAll.isChecked()) {
            if (cataIsVid) {
                if (vGrpList != null) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        vAdapter.getGroup(i).selectAll();
                    }
                }
                vAdapter.notifyDataSetChanged();
            } else {
                if (pGrpList != null) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        pAdapter.getGroup(i).selectAll();
                    }
                }
                pAdapter.notifyDataSetChanged();
            }
        } else {
            if (cataIsVid) {
                if (vGrpList != null) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        vAdapter.getGroup(i).deselectAll();
                    }
                }
                vAdapter.notifyDataSetChanged();
            } else {
                if (pGrpList != null) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        pAdapter.getGroup(i).deselectAll();
                    }
                }
                pAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles selection of group vGrpIdx in the visible list, then always shows the batch
     * controls.
     */
    private void vhdCheck(){
        if (ivVchk.isSelected()) {
            ivVchk.setSelected(false);
            if (cataIsVid) {
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());

        } else {
            ivVchk.setSelected(true);
            if (cataIsVid) {
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());

        }
        multiOprShow(true);
    }

    private void toggleCata(boolean bVid) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        playStop();
        cataIsVid = bVid;
        // While a previous switch is unfinished, a load dialog is shown instead and its 1 s
        // timeout posts 44444. The list is not refreshed now.
        if (!cataToggleFinished) {
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000L) {
                @Override
                public void onTimeOut() {
                    // 超时
                    mHandler.sendEmptyMessage(44444);
                }
            }, null);
        } else {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
            rlToggleCata(cataIsVid);
        }
    }

    /**
     * Local side: share and play on, download off. Peer side: share off, download on, play on only
     * when cataIsVid is false.
     */
    private void toggleLocation(boolean bLocal) {
        if (bLocal) {
            flShare.setEnabled(true);
            ivShare.setImageResource(R.mipmap.home_icon_option6);
            flPlay.setEnabled(true);
            ivPlay.setImageResource(R.mipmap.home_icon_option4);
            flDown.setEnabled(false);
            ivDown.setImageResource(R.mipmap.home_icon_option5_un);
            dataTvLocal.setTextColor(this.getResources().getColor(R.color.text_black_light));
            dataTvPeer.setTextColor(this.getResources().getColor(R.color.text_hint));

            dataIvLocal.setBackgroundColor(this.getResources().getColor(R.color.text_black_light));
            dataIvPeer.setBackgroundColor(this.getResources().getColor(R.color.transparent));

        } else {
            flShare.setEnabled(false);
            ivShare.setImageResource(R.mipmap.home_icon_option6_un);
            flDown.setEnabled(true);
            ivDown.setImageResource(R.mipmap.home_icon_option5);
            if (cataIsVid) {
                flPlay.setEnabled(false);
                ivPlay.setImageResource(R.mipmap.home_icon_option4_un);
            } else {
                flPlay.setEnabled(true);
                ivPlay.setImageResource(R.mipmap.home_icon_option4);
            }

            dataTvLocal.setTextColor(this.getResources().getColor(R.color.text_hint));
            dataTvPeer.setTextColor(this.getResources().getColor(R.color.text_black_light));

            dataIvLocal.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            dataIvPeer.setBackgroundColor(this.getResources().getColor(R.color.text_black_light));
        }
        rlToggleCata(cataIsVid);
    }

    private void rlToggleCata(boolean bPeer) {
        // Paging restarts from the first page for the newly shown list.
        pageIndex = 0;
        pageCount = 0;

        if (bPeer) {
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        } else {
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }

        // Order: hide the window, which stops playback, then clear play state, then reload data.
        playWinShow(false, false);
        resetAllStatus();
        refreshData();
    }

    private void resetAllStatus() {
        playRatio = 0;
        isFirstShow = true;
        bDisplayFinished = true;
        presRotate = -1;
        crntStatus = 0;
        // Clearing crntPlayItem makes playEventPrc ignore late events for the old file. isGetting
        // false lets a new fetch start.
        crntPlayItem = null;
        isPlaying = false;
        playDuration = 0;
        playPhotoIdx = -1;
        playStartTime = 0;
        isGetting = false;
    }

    /**
     * Builds the size label from tSize using 1,000,000 per MB and three decimals. For example,
     * 2,345,678 gives "2.345MB" and 1,005,000 gives "1.005MB".
     */
    private String getStrOfData(int fSize, int tSize) {
        int szF = tSize / 1000000;
        int szX = (tSize - 1000000 * szF) / 1000;
        // thousandths of a MB, padded to three digits
        String szXStr = (szX >= 0 && szX < 10) ? "00" + szX : ((szX >= 0 && szX < 100) ? "0" + szX : "" + szX);
        String szStr;
        // tSize zero wins over everything and shows the finish text; a nonzero fSize only adds the
        // downloading prefix.
        if (tSize == 0) {
            szStr = getString(R.string.file_download_finish);
        } else if (fSize == 0) {
            szStr = szF + "." + szXStr + "MB";
        } else {
            szStr = getString(R.string.tips_downloading) + szF + "." + szXStr + "MB";
        }

        return szStr;
    }
}
