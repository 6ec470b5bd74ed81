package com.v99.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a live MJPEG stream: each frame handed to putMjpgData (a whole JPEG picture) is decoded on
 * the caller's thread, mirrored and flipped as set with setRotate, and drawn at the next frame of
 * the UI. Frames are taken only between startPlay and stopPlay. When the picture's width/height
 * ratio changes, the ICallBack hears of it (on the caller's thread).
 */
public class MjpegView extends View {
    /** The picture at its own size, centred. */
    public static final int SIZE_STANDARD = 1;
    /** The whole picture, as large as fits with its ratio kept, centred. */
    public static final int SIZE_BEST_FIT = 4;
    /** The picture stretched over the whole view. */
    public static final int SIZE_FULLSCREEN = 8;

    public interface ICallBack {
        void onRatioChange(float ratio);
    }

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private final Object mLock = new Object();
    private ICallBack mCallBack;
    private int mDisplayMode = SIZE_BEST_FIT;
    private int mRotate = 0;
    private volatile boolean mPlaying = false;
    private Bitmap mBitmap;
    private float mRatio = 0.0f;

    public MjpegView(Context context) {
        super(context);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MjpegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
        postInvalidate();
    }

    /** 0 as taken, 1 flipped upside down, 2 mirrored left to right, 3 both; from the next frame on. */
    public void setRotate(int rotate) {
        mRotate = rotate & 3;
    }

    public void startPlay() {
        mPlaying = true;
    }

    /** Takes no more frames and blanks the view. */
    public void stopPlay() {
        mPlaying = false;
        synchronized (mLock) {
            mBitmap = null;
            mRatio = 0.0f;
        }
        postInvalidate();
    }

    /** The picture shown now, as shown (mirrored/flipped); null before the first frame. */
    public Bitmap getBitmap() {
        synchronized (mLock) {
            return mBitmap;
        }
    }

    /** One JPEG frame of the device's stream; a frame that does not decode is skipped. */
    public void putMjpgData(String did, int sit, int streamId, byte[] data, int len, int time) {
        if (!mPlaying || data == null || len <= 0 || len > data.length) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, len);
        if (frame == null) {
            return;
        }
        if (mRotate != 0) {
            Matrix m = new Matrix();
            m.setScale((mRotate & 2) != 0 ? -1 : 1, (mRotate & 1) != 0 ? -1 : 1);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, false);
        }
        float ratio = (float) frame.getWidth() / (float) frame.getHeight();
        boolean ratioChanged;
        synchronized (mLock) {
            if (!mPlaying) {
                return;
            }
            mBitmap = frame;
            ratioChanged = ratio != mRatio;
            mRatio = ratio;
        }
        if (ratioChanged && mCallBack != null) {
            mCallBack.onRatioChange(ratio);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bmp = getBitmap();
        if (bmp == null) {
            return;
        }
        int vw = getWidth();
        int vh = getHeight();
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        switch (mDisplayMode) {
            case SIZE_STANDARD:
                mDst.set((vw - bw) / 2, (vh - bh) / 2, (vw + bw) / 2, (vh + bh) / 2);
                break;
            case SIZE_FULLSCREEN:
                mDst.set(0, 0, vw, vh);
                break;
            default:
                float scale = Math.min((float) vw / bw, (float) vh / bh);
                int w = (int) (bw * scale);
                int h = (int) (bh * scale);
                mDst.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
                break;
        }
        canvas.drawBitmap(bmp, null, mDst, mPaint);
    }
}
