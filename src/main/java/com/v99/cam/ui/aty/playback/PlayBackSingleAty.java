/*
 * On resume a photo is shown at once, while a video is started with a playback command. The
 * library then answers through the P2P callback object, whose acknowledgments and frames are
 * posted to mHandler and handled on the main thread. The callbacks and the UI share crntStatus,
 * the item's stream handle and bDisplayFinished: frames are kept only while playing, only for the
 * item's device and handle, and only one bitmap waits for display at a time. H.264 frames go
 * through an AvcDecoder made on first use, whose YUV output joins the YUV path; the decoder is
 * stopped whenever playback resets. Leaving the screen stops playback, so coming back starts the
 * file again from its beginning.
 */
package com.v99.cam.ui.aty.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.DateUtil;
import com.v99.cam.R;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.databinding.LayoutDataInteractCtrlBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Plays one file full screen (key_playback_item): a video (key_playback_videoorphoto true) or a
 * photo, on the phone or on the camera's card. key_dev_info is the phone itself (type -1). Videos
 * are played by the library with the same playback commands as the data screen's small window;
 * its MJPEG, YUV or H.264 frames are shown as bitmaps.
 */
public class PlayBackSingleAty extends BaseP2PAty {
    /**
     * Message kinds for mHandler: a decoded frame (bitmap in obj, time in arg1), a playback event
     * (kind in arg1, FileTransferBean in obj), and the raw bytes of a photo from the card.
     */
    private static final int MSG_FRAME = 1111;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_RMT_SNAPSHOT = 55555;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.playback_rl_win)
    RelativeLayout rlPlayWin;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    @BindView(R.id.data_iv_playstop)
    ImageView ivPlayStop;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * Taken from the intent; initPrepareData refuses to go on without it, which is why the rest of
     * the class uses it without null checks. Its stream field is -1 until the library reports a
     * handle.
     */
    private PlayBackFileBean crntPlayItem;
    /**
     * False for a photo: the play button and speaker are then hidden and onResume only shows the
     * picture.
     */
    private boolean isVideo = true;
    /**
     * 0 stopped, 1 playing, 2 paused.
     */
    private int crntStatus = 0;
    /**
     * Time in seconds of the last frame shown; a resume (control 5) restarts from here.
     */
    private int playCrntTime = 0;
    private boolean audioOn = false;
    /**
     * The last picture shown, which is what capPhoto saves.
     */
    private Bitmap mBitmap;
    /**
     * One frame at a time is handed to the UI thread; frames arriving before it is shown are dropped.
     */
    private volatile boolean bDisplayFinished = true;
    /**
     * Made on the first H.264 frame; the lock guards its creation, its use and its stop, which
     * come from the frame callbacks and from resetPlayStatus.
     */
    private AvcDecoder avcDec;
    private final Object avcDecLock = new Object();
    /**
     * Runs on the main looper; every view change coming from a library callback passes through it.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_playback_single;
    }

    @Override
    public View getVaryTargetView() {
        return rlPlayWin;
    }

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            crntPlayItem = fromIntent.getParcelableExtra("key_playback_item");
            isVideo = fromIntent.getBooleanExtra("key_playback_videoorphoto", true);
        }
        // When no item was passed, the && stops evaluation early, so super.initPrepareData is not
        // called at all.
        return crntPlayItem != null && super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        // Title is the item's date and time joined by one space.
        tvTitle.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
    }

    @Override
    protected void initViewsAndEvents() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FRAME:
                        // arg1 is the frame's time; photos pass -1, which leaves the time text
                        // unchanged.
                        showFrame((Bitmap) msg.obj, msg.arg1);
                        break;
                    case MSG_PLAYBACK_STATUS:
                        playEventPrc(msg.arg1, (FileTransferBean) msg.obj);
                        break;
                    case MSG_RMT_SNAPSHOT:
                        loadProgrossShow(false);
                        // decodeByteArray gives null for bytes that are not an image, and
                        // showFrame then shows the failure text.
                        showFrame(BitmapFactory.decodeByteArray((byte[]) msg.obj, 0, ((byte[]) msg.obj).length), -1);
                        break;
                }
            }
        };
        ivPlayStop.setOnClickListener(this);
        // Only videos get the play button and speaker; rotate and capture stay available for
        // photos as well.
        ivPlayStop.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        LayoutDataInteractCtrlBinding ctrl = LayoutDataInteractCtrlBinding.bind(findViewById(R.id.layout_data_interact_ctrl));
        ctrl.ivDatactrlSpeaker.setOnClickListener(this);
        ctrl.ivDatactrlSpeaker.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        ctrl.ivDatactrlRotateH.setOnClickListener(this);
        ctrl.ivDatactrlRotateV.setOnClickListener(this);
        ctrl.ivDatactrlCap.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isVideo) {
            showPhoto();
        } else if (crntStatus == 0) {
            playStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playStop();
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.data_iv_playstop:
                playCtrl();
                break;
            case R.id.iv_datactrl_speaker:
                audioOn = !audioOn;
                v.setSelected(audioOn);
                // The speaker state goes to the library as 1 for on and 0 for off, and the icon's
                // selected state mirrors it.
                IlnkApiMgr.AsynCmdSend(IlnkService.p2pParam.getP2pID(), 0xFF, IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, new IntegerBean(audioOn ? 1 : 0));
                break;
            case R.id.iv_datactrl_rotate_h:
                // Mirroring is done by negating the scale: a scale of 1 becomes -1, and a second
                // tap restores 1.
                ImgPhoto.setScaleX(-ImgPhoto.getScaleX());
                break;
            case R.id.iv_datactrl_rotate_v:
                ImgPhoto.setScaleY(-ImgPhoto.getScaleY());
                break;
            case R.id.iv_datactrl_cap:
                capPhoto();
                break;
        }
    }

    /**
     * A photo on the phone is read from its device's photo folder; one on the card is asked for and
     * arrives through CB_Snapshot.
     */
    private void showPhoto() {
        if (crntPlayItem.isOnPeer()) {
            loadProgrossShow(true);
            // The reply comes back through CB_Snapshot as MSG_RMT_SNAPSHOT, which hides this
            // progress again.
            IlnkApiMgr.AsynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_CAPTURE,
                    new FileTransferBean(0, crntPlayItem.getRec_name()));
        } else {
            String path = IlnkService.getInstance().DevPhotoFolderGet(crntPlayItem.getP2pID()) + "/" + crntPlayItem.getRec_name();
            // decodeFile gives null for a missing or unreadable file, which ends in the failure
            // text.
            showFrame(BitmapFactory.decodeFile(path), -1);
        }
    }

    /**
     * Sends a playback control for the item: 11 for a file on the card, 14 for one on the phone.
     */
    private void cmdPlayCtrl(int offset, int ctrl) {
        PlaybackCtrlBean bean = new PlaybackCtrlBean(crntPlayItem.getRec_name(), offset, ctrl);
        // Sent synchronously on the item's own device and sit; the control code inside the bean
        // selects start, stop, pause or resume.
        IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), IlnkApiMgr.CmdType.REC_CMD,
                crntPlayItem.isOnPeer() ? 11 : 14, bean);
    }

    private void playStart() {
        crntStatus = 1;
        playCrntTime = 0;
        // -1 lets isCrntFrame accept frames of any handle from this device until the start
        // acknowledgment gives the real one.
        crntPlayItem.setStream(-1);
        ivPlayStop.setImageResource(R.mipmap.ic_media_pause);
        loadProgrossShow(true);
        // Offset 0 with control 0 starts the file from its beginning.
        cmdPlayCtrl(0, 0);
    }

    private void playStop() {
        if (isVideo && crntStatus != 0) {
            // Control 1 stops; nothing is sent for a photo or when already stopped.
            cmdPlayCtrl(0, 1);
        }
        // Reset runs in every case, so the decoder is stopped even when no command was sent; a
        // null tip keeps the time text.
        resetPlayStatus(null);
    }

    /**
     * 0 starts, 1 pauses (4), 2 resumes (5) from the second last shown.
     */
    private void playCtrl() {
        switch (crntStatus) {
            case 0:
                playStart();
                break;
            case 1:
                // While paused, isCrntFrame rejects any late frame because crntStatus is 2.
                crntStatus = 2;
                ivPlayStop.setImageResource(R.mipmap.ic_media_play);
                cmdPlayCtrl(0, 4);
                break;
            case 2:
                crntStatus = 1;
                ivPlayStop.setImageResource(R.mipmap.ic_media_pause);
                // For example, if the last frame shown was at 42 s, playback resumes from 42.
                cmdPlayCtrl(playCrntTime, 5);
                break;
        }
    }

    private void resetPlayStatus(String tips) {
        crntStatus = 0;
        // Stopping the decoder here means the next start makes a new one for the new handle and
        // the item's rotation.
        stopHwDec();
        ivPlayStop.setImageResource(R.mipmap.ic_media_play);
        loadProgrossShow(false);
        if (tips != null) {
            tvVidFrmTime.setText(tips);
        }
    }

    /**
     * 2: the library took the file, offset is its handle (negative: failed); 1: the file ended.
     */
    private void playEventPrc(int plyInf, FileTransferBean ft) {
        // Events for another file (names compared ignoring case) or arriving after a stop are
        // ignored, so a late acknowledgment cannot reset a new session.
        if (ft == null || !ft.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name()) || crntStatus == 0) {
            return;
        }
        if (plyInf == 2) {
            // A handle of 3, for example, becomes the item's stream, and frames with any other
            // handle are dropped from then on.
            if (ft.getOffset() >= 0) {
                crntPlayItem.setStream(ft.getOffset());
            } else {
                resetPlayStatus(getString(R.string.tips_playback_failed));
            }
        } else if (plyInf == 1) {
            // The end of the file leaves the finish text shown and the button back on play.
            resetPlayStatus(getString(R.string.str_finish));
        }
    }

    private void showFrame(Bitmap bm, int time) {
        // On a null bitmap the progress stays as it was and only the text changes.
        if (bm == null) {
            tvVidFrmTime.setText(R.string.tips_play_failed);
        } else {
            loadProgrossShow(false);
            mBitmap = bm;
            ImgPhoto.setImageBitmap(bm);
            // Negative times come from photos, which have no position to show.
            if (time >= 0) {
                playCrntTime = time;
                tvVidFrmTime.setText(DateUtil.getCommTimeStr3((crntPlayItem.getVideoCreateTime() + time) * 1000L));
            }
        }
        // Set even when the bitmap is null, so the next frame is not blocked.
        bDisplayFinished = true;
    }

    private void loadProgrossShow(boolean show) {
        llProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the picture shown into the device's photo folder, named as the live view names its
     * snapshots, so that the data screen lists it.
     */
    private void capPhoto() {
        if (mBitmap == null) {
            return;
        }
        File file = new File(IlnkService.getInstance().DevPhotoFolderGet(crntPlayItem.getP2pID()),
                "0_" + System.currentTimeMillis() / 1000 + "_0_1_0.jpg");
        // try-with-resources closes the stream on both paths; any exception while opening or
        // writing shows the failure toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            getContextDelegate().showToast(R.string.photo_success);
        } catch (Exception e) {
            getContextDelegate().showToast(R.string.photo_failed);
        }
    }

    /**
     * Frames of this item only: its device, and its handle once the library has given it.
     */
    private boolean isCrntFrame(String did, int handle) {
        // While stream is -1 (before the start acknowledgment), any handle from the item's device
        // is accepted.
        return crntStatus == 1 && IlnkUtils.isSameId(did, crntPlayItem.getP2pID())
                && (crntPlayItem.getStream() == -1 || crntPlayItem.getStream() == handle);
    }

    private void onMjpgGet(String did, int handle, byte[] jpg, int len, int time) {
        // Frames are not queued: while one still waits for the UI, new ones are dropped, so the
        // display lags by at most one frame.
        if (!isCrntFrame(did, handle) || !bDisplayFinished) {
            return;
        }
        // Decoding happens on the caller's thread; a null result is dropped without touching
        // bDisplayFinished.
        Bitmap bm = BitmapFactory.decodeByteArray(jpg, 0, len);
        if (bm != null) {
            bDisplayFinished = false;
            mHandler.obtainMessage(MSG_FRAME, time, 0, bm).sendToTarget();
        }
    }

    private void onYuvGet(String did, int handle, byte[] yuv, int w, int h, int time) {
        // Frames with zero or negative size are skipped before any buffer is made.
        if (!isCrntFrame(did, handle) || !bDisplayFinished || w <= 0 || h <= 0) {
            return;
        }
        bDisplayFinished = false;
        // RGB_565 uses 2 bytes per pixel: 640 by 480 gives 614400 bytes, the size
        // copyPixelsFromBuffer needs for that bitmap.
        byte[] rgb = new byte[w * h * 2];
        IlnkApiMgr.YUV4202RGB565(yuv, rgb, w, h);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        mHandler.obtainMessage(MSG_FRAME, time, 0, bm).sendToTarget();
    }

    private void onH264Get(String did, int sit, int handle, byte[] data, int len, int time, int type) {
        if (!isCrntFrame(did, handle)) {
            return;
        }
        synchronized (avcDecLock) {
            if (avcDec == null) {
                // Without AVC codec support no decoder is made, and H.264 frames are silently
                // dropped.
                if (!IlnkUtils.IsSupportAvcCodec()) {
                    return;
                }
                avcDec = new AvcDecoder(did, sit, handle, crntPlayItem.getRotate());
                avcDec.setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height, int videoLen, int time) {
                        // Decoded output goes back through onYuvGet with the stream as its handle,
                        // so the same item and display checks apply.
                        onYuvGet(did, stream, yuvData, width, height, time);
                    }

                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height) {
                    }
                });
            }
            // The decoder gets its own array of exactly len bytes instead of the callback's array.
            byte[] copy = new byte[len];
            System.arraycopy(data, 0, copy, 0, len);
            avcDec.putData(copy, type, len, time);
        }
    }

    private void stopHwDec() {
        synchronized (avcDecLock) {
            if (avcDec != null) {
                avcDec.StopDecoder();
                // Nulling it lets the next H.264 frame make a fresh decoder.
                avcDec = null;
            }
        }
    }

    private void postPlayEvent(int plyInf, FileTransferBean ft) {
        mHandler.obtainMessage(MSG_PLAYBACK_STATUS, plyInf, 0, ft).sendToTarget();
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_Snapshot(String did, int sit, byte[] data, int len) {
                super.CB_Snapshot(did, sit, data, len);
                // Only a photo of this item's device is shown; a null payload is ignored.
                if (!isVideo && data != null && IlnkUtils.isSameId(did, crntPlayItem.getP2pID())) {
                    mHandler.obtainMessage(MSG_RMT_SNAPSHOT, data).sendToTarget();
                }
            }

            @Override
            public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, ft);
                // The command result is stored as the offset, which playEventPrc reads as the
                // handle, with a negative value meaning failure.
                ft.setOffset(cmdRet);
                postPlayEvent(2, ft);
            }

            @Override
            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, ft);
                // The end acknowledgment is handled as event 1, the end of the file.
                postPlayEvent(1, ft);
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean ft) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, ft);
                // Local playback passes its own event code; playEventPrc acts only on 1 and 2.
                postPlayEvent(localPlyInf, ft);
            }

            @Override
            public void CB_PeerPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
                super.CB_PeerPlayMjpg(did, sit, handle, data, len, time, frameNo);
                // Card and phone frames of each format share one handler, since isCrntFrame
                // already filters by device and handle.
                onMjpgGet(did, handle, data, len, time);
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
                super.CB_LocalPlayMjpg(did, sit, handle, data, len, time, frameNo);
                onMjpgGet(did, handle, data, len, time);
            }

            @Override
            public void CB_PeerPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(did, sit, handle, data, len, time, seq, width, height);
                onYuvGet(did, handle, data, width, height, time);
            }

            @Override
            public void CB_LocalPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
                super.CB_LocalPlayYuv(did, sit, handle, data, len, time, seq, width, height);
                onYuvGet(did, handle, data, width, height, time);
            }

            @Override
            public void CB_PeerPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
                super.CB_PeerPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
                onH264Get(did, sit, handle, data, len, time, frameType);
            }

            @Override
            public void CB_LocalPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
                super.CB_LocalPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
                onH264Get(did, sit, handle, data, len, time, frameType);
            }
        };
    }

    /**
     * This screen does nothing for these P2P events.
     */
    @Override
    protected void onP2PFileTrans(Object obj, int eType) {
    }

    @Override
    protected void onP2PStatusChanged() {
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int getStatus) {
    }

    @Override
    protected void onP2PUserAuthencaed() {
    }

    @Override
    protected void onP2PNotify() {
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }
}
