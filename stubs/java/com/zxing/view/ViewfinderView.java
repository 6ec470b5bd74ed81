// Stand-in for com.zxing.view.ViewfinderView (the QR-scan frame view of a ZXing Android port, not
// served by any registry; decoding itself is ZXing core): dims the camera preview outside a
// centred square, outlines the square and sweeps a scan line through it while shown.
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 5 / 8;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mFrame.set(left, top, left + side, top + side);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mFrame, mPaint);

        mPaint.setColor(Color.GREEN);
        int lineY = mFrame.top + (int) (SystemClock.uptimeMillis() / 8 % Math.max(1, side));
        canvas.drawLine(mFrame.left, lineY, mFrame.right, lineY, mPaint);
        if (isShown()) {
            postInvalidateDelayed(40, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
        }
    }
}
