/*
 * Shows up to four items at once, each in its own image window. onResume starts every item: it
 * turns live video on, starts card or phone file playback, decodes phone photos straight from disk
 * and fetches card photos one by one; onPause turns them off and stops the decoders. Library
 * callbacks find the window with findWin, turn MJPEG, YUV or H.264 data into a bitmap and post it
 * to a main-thread Handler. The per-window bDisplayFinished flags drop frames that arrive while an
 * earlier one is still waiting to be drawn. Playback start and end answers go through playEvent,
 * which records the file's handle or shows its outcome.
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
import com.v99.cam.R;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.PlayBackFileBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Shows up to four items side by side (key_playback_list): videos or photos of the data screen
 * (key_multiplay_type true for videos), or the live view of 2-4 devices, whose items have type 3.
 * key_dev_info is the phone itself (type -1). Each window shows its item's frames, told apart by
 * device and, for played files, by the handle the library gives each file.
 */
public class PlayBackMultiAty extends BaseP2PAty {
    /**
     * Handler message kinds: a frame for window arg1 with the bitmap in obj, and a playback
     * outcome for window arg1 with the status in arg2.
     */
    private static final int MSG_FRAME = 1111;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int TYPE_LIVE = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.playback_ll_multi)
    LinearLayout llMulti;
    @BindView(R.id.playback_ll_row2)
    LinearLayout llRow2;
    @BindView(R.id.playback_iv_win1)
    ImageView ivWin1;
    @BindView(R.id.playback_iv_win2)
    ImageView ivWin2;
    @BindView(R.id.playback_iv_win3)
    ImageView ivWin3;
    @BindView(R.id.playback_iv_win4)
    ImageView ivWin4;
    @BindView(R.id.playback_tv_win1)
    TextView tvWin1;
    @BindView(R.id.playback_tv_win2)
    TextView tvWin2;
    @BindView(R.id.playback_tv_win3)
    TextView tvWin3;
    @BindView(R.id.playback_tv_win4)
    TextView tvWin4;

    private ArrayList<PlayBackFileBean> mPlayList;
    private boolean isVideo = true;
    private ImageView[] ivWins;
    private TextView[] tvWins;
    /**
     * One flag per window: true means the window may accept a new frame. It turns false when a
     * frame is sent and back to true once the Handler has drawn it.
     */
    private final boolean[] bDisplayFinished = {true, true, true, true};
    /**
     * One H.264 decoder per window. It is created on that window's first H.264 frame and cleared
     * in stopHwDec, and every access holds the array's lock.
     */
    private final AvcDecoder[] avcDecs = new AvcDecoder[4];
    /**
     * The card photo whose picture was asked for; they are asked for one at a time, since
     * CB_Snapshot does not name the file.
     */
    private volatile int photoReqIdx = -1;
    private Handler mHandler;

    /**
     * A copy at most 480 pixels wide with the same ratio; a smaller bitmap is returned as it is.
     */
    public static Bitmap compressScale(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (w <= 480) {
            return image;
        }
        // The height keeps the ratio through integer division: 1280×720 becomes 480×270.
        return Bitmap.createScaledBitmap(image, 480, h * 480 / w, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_playback_multi;
    }

    @Override
    public View getVaryTargetView() {
        return llMulti;
    }

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            mPlayList = fromIntent.getParcelableArrayListExtra("key_playback_list");
            isVideo = fromIntent.getBooleanExtra("key_multiplay_type", true);
        }
        // False for a missing or empty list; initToolBar reads item 0, so it needs at least one
        // item.
        return mPlayList != null && !mPlayList.isEmpty() && super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        // The first item decides the title: camera for live items, otherwise video or photo
        // according to key_multiplay_type.
        tvTitle.setText(mPlayList.get(0).getType() == TYPE_LIVE ? R.string.str_camera
                : (isVideo ? R.string.str_video : R.string.str_photo));
    }

    @Override
    protected void initViewsAndEvents() {
        ivWins = new ImageView[]{ivWin1, ivWin2, ivWin3, ivWin4};
        tvWins = new TextView[]{tvWin1, tvWin2, tvWin3, tvWin4};
        // Items past the fourth are dropped so every list index has a window; findWin and the
        // frame handlers use the list index as the window index.
        while (mPlayList.size() > ivWins.length) {
            mPlayList.remove(mPlayList.size() - 1);
        }
        for (int i = 0; i < ivWins.length; i++) {
            if (i < mPlayList.size()) {
                PlayBackFileBean bean = mPlayList.get(i);
                tvWins[i].setText(bean.getType() == TYPE_LIVE ? bean.getP2pID() : bean.getDate() + " " + bean.getTime());
            } else {
                ((View) ivWins[i].getParent()).setVisibility(View.GONE);
            }
        }
        // The second row holds windows 3 and 4, so it is shown only for three or four items.
        llRow2.setVisibility(mPlayList.size() > 2 ? View.VISIBLE : View.GONE);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FRAME:
                        ivWins[msg.arg1].setImageBitmap((Bitmap) msg.obj);
                        // Frees the window for the next frame only after this one is on screen.
                        bDisplayFinished[msg.arg1] = true;
                        break;
                    case MSG_PLAYBACK_STATUS:
                        // arg2 of 1 means the playback ended; any other value sent by playEvent is
                        // shown as a failure.
                        tvWins[msg.arg1].setText(msg.arg2 == 1 ? R.string.str_finish : R.string.tips_playback_failed);
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < mPlayList.size(); i++) {
            PlayBackFileBean bean = mPlayList.get(i);
            if (bean.getType() == TYPE_LIVE) {
                // Live items are switched with PEER_VIDEO_CTRL, sent with 255 here and with 0 in
                // onPause.
                IlnkApiMgr.AsynCmdSend(bean.getP2pID(), bean.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL, new IntegerBean(255));
            } else if (isVideo) {
                // Clears the old handle, so no frame matches this file until the start answer
                // stores a new one in playEvent.
                bean.setStream(-1);
                cmdPlayCtrl(bean, 0);
            } else if (!bean.isOnPeer()) {
                // A photo on the phone is read from the device's photo folder plus its file name;
                // decodeFile gives null for a missing file, and showFrame then draws nothing.
                String path = IlnkService.getInstance().DevPhotoFolderGet(bean.getP2pID()) + "/" + bean.getRec_name();
                showFrame(i, BitmapFactory.decodeFile(path));
            }
        }
        if (!isVideo) {
            // Starts the card-photo chain from index 0; each CB_Snapshot then asks for the next
            // photo.
            requestNextPhoto(-1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset first, so a snapshot that arrives after the pause is ignored and requests nothing
        // further.
        photoReqIdx = -1;
        for (int i = 0; i < mPlayList.size(); i++) {
            PlayBackFileBean bean = mPlayList.get(i);
            if (bean.getType() == TYPE_LIVE) {
                IlnkApiMgr.AsynCmdSend(bean.getP2pID(), bean.getSit(), IlnkApiMgr.CmdType.AV_CMD, IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL, new IntegerBean(0));
            } else if (isVideo) {
                cmdPlayCtrl(bean, 1);
            }
            // Runs for every window, live or not, since any of them may hold a decoder.
            stopHwDec(i);
        }
    }

    @Override
    protected void onClickView(View v) {
    }

    /**
     * Start (0) or stop (1) of one file: command 11 for a file on the card, 14 for one on the phone.
     */
    private void cmdPlayCtrl(PlayBackFileBean bean, int ctrl) {
        IlnkApiMgr.SynCmdSend(bean.getP2pID(), bean.getSit(), IlnkApiMgr.CmdType.REC_CMD, bean.isOnPeer() ? IlnkApiMgr.RecCtrl.PEER_PLAYBACK_CTRL : IlnkApiMgr.RecCtrl.LOCAL_PLAYBACK_CTRL,
                new PlaybackCtrlBean(bean.getRec_name(), 0, ctrl));
    }

    /**
     * Asks the card for the picture of the next card photo after index from.
     */
    private void requestNextPhoto(int from) {
        // With a phone photo at 0 and card photos at 1 and 2, a call from -1 asks for 1, that
        // snapshot asks for 2, and afterwards photoReqIdx returns to -1.
        for (int i = from + 1; i < mPlayList.size(); i++) {
            PlayBackFileBean bean = mPlayList.get(i);
            if (bean.isOnPeer()) {
                // Recorded before sending, since CB_Snapshot has only the device id to match
                // against.
                photoReqIdx = i;
                IlnkApiMgr.AsynCmdSend(bean.getP2pID(), bean.getSit(), IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_PIC_CAPTURE, new FileTransferBean(0, bean.getRec_name()));
                return;
            }
        }
        photoReqIdx = -1;
    }

    private void showFrame(int idx, Bitmap bm) {
        if (bm != null) {
            // Bitmaps are scaled on the calling thread, and only the finished bitmap is passed to
            // the Handler. Null bitmaps are dropped.
            mHandler.obtainMessage(MSG_FRAME, idx, 0, compressScale(bm)).sendToTarget();
        }
    }

    /**
     * The window of a frame: a live view by its device, a played file by its device and handle.
     */
    private int findWin(String did, int handle, boolean live) {
        for (int i = 0; i < mPlayList.size(); i++) {
            PlayBackFileBean bean = mPlayList.get(i);
            // Live frames match any live item of the same device, whatever their stream id. File
            // frames must also carry the handle stored for that file. A result of -1 means no
            // window, and the frame handlers drop such frames.
            if (IlnkUtils.isSameId(did, bean.getP2pID())
                    && (live ? bean.getType() == TYPE_LIVE : bean.getType() != TYPE_LIVE && bean.getStream() == handle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The library's answer for one file: 2 started, its handle in the offset (negative: failed);
     * 1 ended.
     */
    private void playEvent(String did, int plyInf, FileTransferBean ft) {
        for (int i = 0; i < mPlayList.size(); i++) {
            PlayBackFileBean bean = mPlayList.get(i);
            // Matches by device and by file name, ignoring case; only the first match is updated.
            if (bean.getType() != TYPE_LIVE && IlnkUtils.isSameId(did, bean.getP2pID())
                    && ft.getFilename().equalsIgnoreCase(bean.getRec_name())) {
                // A start with handle 5, for example, stores 5 as the file's stream. A negative
                // start value, an end or any other event is posted as a status instead.
                if (plyInf == 2 && ft.getOffset() >= 0) {
                    bean.setStream(ft.getOffset());
                } else {
                    mHandler.obtainMessage(MSG_PLAYBACK_STATUS, i, plyInf).sendToTarget();
                }
                return;
            }
        }
    }

    private void onMjpgGet(int idx, byte[] jpg, int len) {
        // A frame for an unknown window, or for a window still drawing its last frame, is dropped
        // before decoding.
        if (idx < 0 || !bDisplayFinished[idx]) {
            return;
        }
        Bitmap bm = BitmapFactory.decodeByteArray(jpg, 0, len);
        if (bm != null) {
            // The window is held only when decoding worked, so a bad JPEG does not block it.
            bDisplayFinished[idx] = false;
            showFrame(idx, bm);
        }
    }

    private void onYuvGet(int idx, byte[] yuv, int w, int h) {
        if (idx < 0 || !bDisplayFinished[idx] || w <= 0 || h <= 0) {
            return;
        }
        // Set before the conversion, so frames arriving in the meantime are dropped.
        bDisplayFinished[idx] = false;
        // RGB565 takes two bytes per pixel, so 640×480 needs 614400 bytes.
        byte[] rgb = new byte[w * h * 2];
        IlnkApiMgr.YUV4202RGB565(yuv, rgb, w, h);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        showFrame(idx, bm);
    }

    private void onH264Get(final int idx, String did, int sit, int stream, byte[] data, int len, int time, int type) {
        if (idx < 0) {
            return;
        }
        synchronized (avcDecs) {
            // The decoder is made lazily from the first frame's did, sit and stream. Without AVC
            // codec support no decoder is made and H.264 frames are dropped.
            if (avcDecs[idx] == null) {
                if (!IlnkUtils.IsSupportAvcCodec()) {
                    return;
                }
                avcDecs[idx] = new AvcDecoder(did, sit, stream, 0);
                avcDecs[idx].setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height, int videoLen, int time) {
                        // Decoded frames go through onYuvGet for the same window, so they obey its
                        // bDisplayFinished flag.
                        onYuvGet(idx, yuvData, width, height);
                    }

                    @Override
                    public void onDecFrame(String did, int sit, int stream, byte[] yuvData, int width, int height) {
                    }
                });
            }
            // The decoder gets its own copy of exactly len bytes rather than the callback's array.
            byte[] copy = new byte[len];
            System.arraycopy(data, 0, copy, 0, len);
            avcDecs[idx].putData(copy, type, len, time);
        }
    }

    private void stopHwDec(int idx) {
        synchronized (avcDecs) {
            if (avcDecs[idx] != null) {
                avcDecs[idx].StopDecoder();
                avcDecs[idx] = null;
            }
        }
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_Snapshot(String did, int sit, byte[] data, int len) {
                super.CB_Snapshot(did, sit, data, len);
                // Read once, so the checks and the index used stay the same even if onPause resets
                // the field meanwhile.
                int idx = photoReqIdx;
                if (idx >= 0 && data != null && IlnkUtils.isSameId(did, mPlayList.get(idx).getP2pID())) {
                    // Decodes the whole array, then moves on to the next card photo.
                    showFrame(idx, BitmapFactory.decodeByteArray(data, 0, data.length));
                    requestNextPhoto(idx);
                }
            }

            @Override
            public void CB_LiveMjpg(String did, int sit, int streamId, byte[] data, int len, int time, int ts) {
                super.CB_LiveMjpg(did, sit, streamId, data, len, time, ts);
                // Live frames are matched by device only; the stream id is passed but not
                // compared.
                onMjpgGet(findWin(did, streamId, true), data, len);
            }

            @Override
            public void CB_LiveYuv(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int width, int height) {
                super.CB_LiveYuv(did, sit, streamId, data, len, time, frameType, width, height);
                onYuvGet(findWin(did, streamId, true), data, width, height);
            }

            @Override
            public void CB_LiveH264(String did, int sit, int streamId, byte[] data, int len, int time, int frameType, int ts) {
                super.CB_LiveH264(did, sit, streamId, data, len, time, frameType, ts);
                onH264Get(findWin(did, streamId, true), did, sit, streamId, data, len, time, frameType);
            }

            @Override
            public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, ft);
                // The start result is carried in the offset, so playEvent reads it as the file's
                // handle, or as a failure when it is negative.
                ft.setOffset(cmdRet);
                playEvent(did, 2, ft);
            }

            @Override
            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean ft) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, ft);
                // Reported as event 1, which playEvent posts and the Handler shows as finished.
                playEvent(did, 1, ft);
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean ft) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, ft);
                // Phone playback events arrive with the library's own code, which is passed on
                // unchanged.
                playEvent(did, localPlyInf, ft);
            }

            @Override
            public void CB_PeerPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
                super.CB_PeerPlayMjpg(did, sit, handle, data, len, time, frameNo);
                // Frames of played files are matched by device and by handle.
                onMjpgGet(findWin(did, handle, false), data, len);
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int handle, byte[] data, int len, int time, int frameNo) {
                super.CB_LocalPlayMjpg(did, sit, handle, data, len, time, frameNo);
                onMjpgGet(findWin(did, handle, false), data, len);
            }

            @Override
            public void CB_PeerPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(did, sit, handle, data, len, time, seq, width, height);
                onYuvGet(findWin(did, handle, false), data, width, height);
            }

            @Override
            public void CB_LocalPlayYuv(String did, int sit, int handle, byte[] data, int len, int time, int seq, int width, int height) {
                super.CB_LocalPlayYuv(did, sit, handle, data, len, time, seq, width, height);
                onYuvGet(findWin(did, handle, false), data, width, height);
            }

            @Override
            public void CB_PeerPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
                super.CB_PeerPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
                // H.264 frames from card and phone files both go to onH264Get, keyed by the window
                // found for their handle.
                onH264Get(findWin(did, handle, false), did, sit, handle, data, len, time, frameType);
            }

            @Override
            public void CB_LocalPlayH264(String did, int sit, int handle, byte[] data, int len, int time, int frameType, int frameNo) {
                super.CB_LocalPlayH264(did, sit, handle, data, len, time, frameType, frameNo);
                onH264Get(findWin(did, handle, false), did, sit, handle, data, len, time, frameType);
            }
        };
    }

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
