/*
 * Draws a horizontal time ruler on a transparent SurfaceView and lets the user pick a point on it
 * by touch. Times are whole seconds between rulerStart and rulerEnd. myDraw locks the surface and
 * draws a baseline, tick marks with start and end labels, one bar per AxisScaleBean in mList, and
 * a pointer line. onSizeChanged sets the pixel geometry that every draw step and the touch math
 * read, and it uses the percentage stored by initialize, so initialize should run before the view
 * is first sized. On a finger lift, the press and release x positions become a selected span or a
 * pointer; the whole window may shift by a step chosen from its range, and the result is reported
 * through ICallBack.
 */
package com.v99.cam.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.bean.AxisScaleBean;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Most public methods that change the range, list or pointer end in myDraw, which paints straight
 * to the surface; setAxisList, ListNodeAdd and initialize only store data and wait for the next
 * draw.
 */
public class IlnkRulerPrgsSfView extends SurfaceView {

    private boolean mDebug = false;

    private Context mContext;
    /**
     * Durations in seconds, the unit of rulerStart, rulerEnd and every list timestamp; a month is
     * taken as 30 days and a year as 365 days, and getRawScale picks tick spacing from them.
     */
    public static final long minutLength = 60;          //minut==60
    public static final long hourLength = 3600;          //hour==1*60*minut
    public static final long dayLength = 86400;          //day==24*hour
    public static final long weekLength = 604800;        //1*week==7*day
    public static final long monthLength = 2592000;       //1*month==30*day
    public static final long halfYearLength = 15552000;        //half_year==6*month
    public static final long yearLength = 31536000;        //1*year==365*day

    /**
     * Window ends in seconds; rulerRange is end minus start, and the shift methods move both ends
     * by the same step so the range stays fixed.
     */
    private long rulerStart;                        //开始时间
    private long rulerEnd;                        //结束时间
    private long rulerRange;                      //时间范围

    /**
     * Milliseconds added to seconds times 1000 when DateTimeUtil.getTimeStr formats day- or
     * month-scale labels, as in rulerBase + i * 1000.
     */
    private long rulerBase;
    /**
     * Label baseline for the top edge; myDraw sets it from the label font height before drawing
     * ticks, and drawScaleStart and drawScaleEnd read it.
     */
    private float baselineTop = 0;//顶部文字的基线


    /**
     * Pointer start as a 0..1 fraction of the width; initialize divides its 0-100 argument by 100,
     * and onSizeChanged multiplies it by the width to place xUpValid, e.g. 25 on a 320 px view
     * gives x 80.
     */
    private float mPercent;  //标尺百分比
    /**
     * Drawable width in pixels, set to the view width on resize; progressHeight below is the
     * baseline y, the view height minus baseScaleBig and 20 px kept for big ticks and labels.
     */
    private float progressWidth = 320;//控件标尺刻度的长度
    private int progressHeight = 30;
    /**
     * Tick lengths in pixels hanging below numY for small, middle and big ticks.
     */
    private long baseScaleSml = 3;
    private long baseScaleMid = 6;
    private long baseScaleBig = 8;

    /**
     * Tick spacings in seconds; getRawScale overwrites all three at the start of each axis draw.
     */
    private long rawSml = 60;    //小刻度间距（秒）
    private long rawMid = 60 * 60;    //中刻度间距（秒）
    private long rawBig = 60 * 60 * 5;    //大刻度间距（秒）

    private Paint paintNum;
    private Paint paintPrgsPoint;
    private Paint paintTikeStr;
    private Paint paintPointer;//指针
    private Paint paintPointerNull;//指针未生效

    /**
     * Selected span in pixels from the last finger lift; xUpValid also places the white pointer
     * line when there is no pointer bean and gives the time searched by getAxisScaleBean.
     */
    private float xDnValid = 0; // 有效按下 点位置,用于移动手势中的判断,去除毛刺
    private float xUpValid = 0; // 有效抬起 位置,用于移动手势中的判断,去除毛刺

    /**
     * Raw press and release x of the current gesture; the shift methods rewrite them so that
     * validCalculate and the click test in onTouchEvent see a span covering the shifted area.
     */
    private float xDnNow = 0; // 立时按下 点位置,用于移动手势中的判断,
    private float xUpNow = 0;

    private int mWidth;// 宽度
    private int mHight;//高度

    private int topPadding = 14;
    private int leftPadding = 0;  //左边为0

    /**
     * Baseline y for ticks; onSizeChanged keeps it equal to progressHeight, and ticks hang down
     * from it.
     */
    private float numY = progressHeight;

    /**
     * Bars to draw, each read as a start time in seconds (getTimeStamp), a length in seconds
     * (getX) and a height (getY); the draw loops stop at the first start past rulerEnd, so they
     * expect ascending times.
     */
    private ArrayList<AxisScaleBean> mList = null;

    /**
     * Receives clicks and list changes; when it is null, touch handling skips the callbacks.
     */
    private ICallBack icallBack = null;

    /**
     * Current pointer; when null, myDraw draws the white line at xUpValid instead of the red one.
     */
    private AxisScaleBean mAxisScalBean = null;

    /**
     * The bean passed to onOnClick comes from getAxisScaleBean, which always sets one: either a
     * list entry near the lift point or a new bean at that time. onListChange gets the live list.
     */
    public interface ICallBack {
        public void onOnClick(AxisScaleBean axisScalBean);

        public void onListChange(ArrayList<AxisScaleBean> scaleBeans);
    }


    /**
     * @param callback 需要回调接口
     * @return void
     * @Title: setCallback
     * @Description: 设置点击和列表变化的回调接口，如果不需要回调，不用设置
     */
    public void setCallback(ICallBack callback) {
        if (mDebug) LogUtils.log("start===========================mWidth=");
        icallBack = callback;
    }

    /**
     * @param context      上下文
     * @param rulerBase    基准时间（毫秒）
     * @param rulerStart   开始时间
     * @param rulerEnd     结束时间
     * @param percent      指针初始位置所占的比例（0-100）
     * @param scaleBeans   刻度的列表
     * @return
     */
    public void initialize(Context context, long rulerBase, long rulerStart, long rulerEnd, float percent, ArrayList<AxisScaleBean> scaleBeans) {
        // Stores the window and list without drawing; mPercent is read only in onSizeChanged, so
        // this should run before the view is first sized.
        mContext = context;
        mList = scaleBeans;
        this.rulerBase = rulerBase;
        this.rulerStart = rulerStart;
        this.rulerEnd = rulerEnd;
        rulerRange = this.rulerEnd - this.rulerStart;

        this.mPercent = (float) percent / 100;//保存百分比（0-100）

        // Keeps the same relation as onSizeChanged, topPadding = progressHeight - 1; with the
        // default height of 30 this gives 29 until the real size is known.
        topPadding = progressHeight - 1;


    }

    /**
     * Shared by all three constructors: builds the paints and caches the SurfaceHolder that myDraw
     * and clearDraw need, since both return at once without it.
     */
    private void init(Context context) {
        mContext = context;
        initPaint();
        holder = this.getHolder();
    }


    /**
     * @return
     * @Title: cleanAllScale
     * @Description: 清除掉所有的刻度
     */
    public void cleanAllScale() {
        // A null or empty list skips both the clear and the redraw.
        if (mList != null && mList.size() > 0) {
            mList.clear();
            myDraw();
        }
    }

    /**
     * Drops every bar from the first one that ends at or after the pointer time, then redraws;
     * without a pointer or with an empty list it only redraws. Example: with bars at 10, 20 and
     * 30, each 5 s long, and a pointer at 22, the bar at 20 ends at 25 ≥ 22, so it and the bar at
     * 30 go, leaving the bar at 10.
     */
    public void cleanRearScale() {
        int i = -1;
        AxisScaleBean scaleBean = null;
        if (mAxisScalBean != null && mList != null && mList.size() > 0) {
            long nowStartTemp = mAxisScalBean.getTimeStamp();
            long nowEndTemp = mAxisScalBean.getTimeStamp() + mAxisScalBean.getX();
            // Starting i at -1 enters the loop. After a removal the list size equals i, and after
            // a scan with no match i equals the size, so either way the loop stops after one pass.
            while (i < mList.size()) {
                for (i = 0; i < mList.size(); i++) {

                    scaleBean = mList.get(i);
                    if (mDebug)
                        LogUtils.log("do --->ok:" + " i=" + i + " nowStart=" + nowStartTemp + ",nowEnd=" + nowEndTemp + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());
                    // Compares the bar's end (timestamp plus length) with the pointer start, so
                    // bars still running at the pointer time count as well as later ones.
                    if (scaleBean.getTimeStamp() + scaleBean.getX() >= nowStartTemp) {
                        break;
                    }
                }
                if (i < mList.size()) {
                    if (mDebug)
                        LogUtils.log("remove ok:" + " nowStart=" + nowStartTemp + ",nowEnd=" + nowEndTemp + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());

                    // Removes from the tail down to i so indices still to be removed don't shift
                    // during deletion.
                    for (int j = mList.size() - 1; j >= i; j--) {
                        mList.remove(j);
                    }
                }

            }
        }
        myDraw();
    }

    /**
     * @return
     * @Title: resetRuler
     * @Description: 设置时间标尺的范围
     */
    public void resetRuler(long rulerStart, long rulerEnd, boolean clearList) {
        // Both ends are seconds; the list is cleared only on request, and it must already exist
        // when clearList is true; the view then redraws with the new range.
        this.rulerStart = rulerStart;
        this.rulerEnd = rulerEnd;
        rulerRange = this.rulerEnd - this.rulerStart;
        if (clearList) {
            mList.clear();
        }
        myDraw();
    }

    /**
     * Creates the pointer bean with length 1 and height 0 on first use, or just moves the existing
     * one, then redraws so the red line follows the new time.
     */
    public void setPointer(long pointer) {
        if (mAxisScalBean == null) {
            mAxisScalBean = new AxisScaleBean(pointer, 1, 0);
        } else {
            mAxisScalBean.setTimeStamp(pointer);
        }

        myDraw();

    }


    /**
     * Returns the list object itself, so changes made through it show up at the next draw.
     */
    public ArrayList<AxisScaleBean> getAxisList() {

        return mList;
    }

    /**
     * Replaces the list reference without redrawing; the caller's list is used directly, not
     * copied.
     */
    public void setAxisList(ArrayList<AxisScaleBean> scaleBeans) {
        mList = scaleBeans;
    }

    /**
     * Each constructor runs init so the paints and holder exist before any draw.
     */
    public IlnkRulerPrgsSfView(Context context) {
        super(context);
        init(context);
    }


    public IlnkRulerPrgsSfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IlnkRulerPrgsSfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @Description: 设置画笔：刻度线、进度矩形、文字、指针、未生效指针
     */
    private void initPaint() {
        // Colors come from app resources. paintNum draws the baseline, ticks and edge lines;
        // paintPrgsPoint fills bars; paintTikeStr draws every label at 18 px; the two pointer
        // paints mark a set pointer (red, 3 px) or an unset one (white, 1 px).
        paintNum = new Paint();
        paintNum.setAntiAlias(true);
        paintNum.setColor(getResources().getColor(R.color.white));
        paintNum.setStrokeWidth(2);
        paintNum.setStyle(Style.FILL);
        paintNum.setDither(true);


        paintPrgsPoint = new Paint();
        paintPrgsPoint.setAntiAlias(true);
        paintPrgsPoint.setStyle(Style.FILL);
        paintPrgsPoint.setColor(getResources().getColor(R.color.bg_window_60tran_press));
        paintPrgsPoint.setDither(true);

        paintTikeStr = new Paint();
        paintTikeStr.setAntiAlias(true);
        paintTikeStr.setStyle(Style.FILL);
        paintTikeStr.setTextAlign(Align.LEFT);
        paintTikeStr.setColor(getResources().getColor(R.color.text_blue));
        paintTikeStr.setTextSize(18);

        paintPointer = new Paint();
        paintPointer.setAntiAlias(true);
        paintPointer.setStyle(Style.FILL_AND_STROKE);
        paintPointer.setColor(getResources().getColor(R.color.red));
        paintPointer.setStrokeWidth(3);

        paintPointerNull = new Paint();
        paintPointerNull.setAntiAlias(true);
        paintPointerNull.setStyle(Style.FILL_AND_STROKE);
        paintPointerNull.setColor(getResources().getColor(R.color.white));
        paintPointerNull.setStrokeWidth(1);


    }

    /**
     * @param w    当前控件的宽度
     * @param h    当前控件的高度
     * @param oldw 变化前控件的宽度
     * @param oldh 变化前控件的高度
     * @Title: onSizeChanged
     * @Description: 当控件大小发生改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes the pixel geometry from the new size. For example, a 320x100 view gets
        // progressWidth 320, progressHeight and numY 100 - 8 - 20 = 72, and topPadding 71.
        // xDnValid resets to 0 and xUpValid to mPercent of the width, then the ruler redraws.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHight = getHeight();
        progressWidth = mWidth * 1.0f;
        //底部留出大刻度和文字的余量
        progressHeight = (int) (mHight - baseScaleBig - (20));
        numY = progressHeight;


        //设置刻度的范围
        xDnValid = 0;
        xUpValid = mWidth * mPercent;

        topPadding = 14;
        topPadding = progressHeight - 1;
        if (mDebug) LogUtils.log("mWidth=" + mWidth + ",mHight" + mHight + ",set100=" + dp2px(100));

        myDraw();
    }

    /**
     * @param widthMeasureSpec  测量宽度的规格 值
     * @param heightMeasureSpec 测量高度的规格 值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 获得测量控件的尺寸大小
         */

        int realWidth = startMeasure(widthMeasureSpec);
        // Width and height share startMeasure, so any side without an exact size becomes 400dp,
        // e.g. 800 px at density 2.
        int realHeight = startMeasure(heightMeasureSpec);
        if (mDebug) LogUtils.log("nowTime-->realWidth=" + realWidth + ",realHeight=" + realHeight);
        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * dp换像素
     *
     * @param value dp值
     */
    protected int dp2px(int value) {
        // Converts through the display density and truncates toward zero, e.g. 100dp at density
        // 1.5 gives 150.
        int realVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources()
                .getDisplayMetrics());
        return realVal;

    }


    /**
     * 只有 EXACTLY 时使用父控件给的尺寸，否则使用默认的 400dp
     */
    private int startMeasure(int widthMeasureSpec) {
        int realNum;
        int speSize = MeasureSpec.getSize(widthMeasureSpec);//测量大小
        int spdMode = MeasureSpec.getMode(widthMeasureSpec);//获得测量模式
        switch (spdMode) {
            case MeasureSpec.UNSPECIFIED:
                realNum = dp2px(400);
                break;
            case MeasureSpec.AT_MOST:
            default:
                realNum = dp2px(400);
                break;
            case MeasureSpec.EXACTLY:
                // 如果是具体的值，直接使用
                realNum = speSize;
                break;
        }
        return realNum;
    }


    /**
     * @Title: getTextViewLength
     * @Description: 获取字符串的宽度
     */
    private float getTextViewLength(Paint textPaint, String text) {
        // Null or empty text measures as 0, which callers use directly as a label width.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        float textLength = textPaint.measureText(text);
        return textLength;
    }

    /**
     * Holds the largest and smallest bar height and the factor that drawTimeScale multiplies bar
     * heights by.
     */
    public class rateBean {
        long max = 1;
        long min = 1;
        long rate = 1;

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public long getMin() {
            return min;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public long getRate() {
            return rate;
        }

        public void setRate(long rate) {
            this.rate = rate;
        }

        @Override
        public String toString() {
            return "rateBean{" +
                    "max=" + max +
                    ", min=" + min +
                    ", rate=" + rate +
                    '}';
        }

        /**
         * These defaults stand for an empty list, where getMaxHeight sees a ratio of 0 over 1.
         */
        public rateBean() {
            max = 1;
            min = 0;
            rate = 1;
        }

    }

    /**
     * Scans mList, which must not be null, for the largest and smallest getY and derives a rate
     * from their ratio. For example, heights 1 and 500 give 0.002, which only the last test
     * matches, so the rate is 10; heights 20 and 50 give 0.4, and the rate stays 1.
     */
    private rateBean getMaxHeight() {

        rateBean maxHight = new rateBean();
        // Seeds both from the first entry so the scan compares real heights rather than the
        // defaults.
        if (mList.size() > 0) {
            maxHight.setMax(mList.get(0).getY());
            maxHight.setMin(mList.get(0).getY());
        }
        for (int i = 0; i < mList.size(); i++) {
            long y = mList.get(i).getY();
            if (y > maxHight.getMax()) {
                maxHight.setMax(y);
            }
            if (y < maxHight.getMin()) {
                maxHight.setMin(y);
            }

        }
        float percent = 0;
        long percentRate = 1;
        // A zero max, e.g. when every height is 0, skips the ratio and leaves the rate at 1.
        if (maxHight.getMax() != 0) {
            percent = (float) maxHight.getMin() / maxHight.getMax();
            if (percent < 0.0001) {
                percentRate = 1000;
            }
            if (percent < 0.001) {
                percentRate = 100;
            }
            if (percent < 0.01) {
                percentRate = 10;
            }
            maxHight.setRate(percentRate);

        }

        LogUtils.log("minHeight=" + maxHight.getMin() + ",maxHeight=" + maxHight.getMax() + ",percent=" + percent + ",percentRate=" + percentRate);
        return maxHight;
    }

    /**
     * For each bar starting at a whole second inside the window, fills from the left edge to the
     * bar's start x. It writes the bar's start time centred on the left edge and its end time
     * (start plus getX) centred on that start x.
     */
    private void drawScaleRect(Canvas pCanvas) {
        float pSize = 0;
        float percent = 0;
        float textWidth = 0;
        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2;
        long j = 0;
        String timeStr = null;
        if (mList == null) {
            LogUtils.log("mList==null");
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            long timeStamp = mList.get(i).getTimeStamp();
            LogUtils.log(i + "---->ok: " + " rulerStart=" + rulerStart + ",rulerEnd=" + rulerEnd + ",timeStamp=" + timeStamp + ",size=" + mList.get(i).getX());
            // Entries past rulerEnd end the scan, relying on ascending order.
            if (timeStamp > rulerEnd) {
                break;
            }
            // The inner loop walks the window second by second to find timeStamp, so only whole
            // seconds between rulerStart and rulerEnd match.
            long size = mList.get(i).getX();
            //需要显示的长度
            //rulerstart~rulerend 之间需要绘制
            for (j = rulerStart; j <= rulerEnd; j++) {
                //x轴开始判断
                if (timeStamp == j) {
                    //根据比例计算需要绘制刻度的矩形框的长度 (当前刻度/总宽度)*width
                    percent = (float) (j - rulerStart) / rulerRange;
                    // Start x of the bar; e.g. on a 320 px ruler over 3600 s, a bar 900 s after
                    // rulerStart gives 0.25 and 80 px.
                    pSize = progressWidth * percent;
                    //画矩形框

                    pCanvas.save();
                    LogUtils.log(i + "---->ok: " + " rulerStart=" + rulerStart + ",timeStamp=" + timeStamp + ",size=" + size + ",pSize=" + pSize + ",percent=" + percent);

                    pCanvas.drawRect(0 + leftPadding, topPadding, pSize + leftPadding, progressHeight,
                            paintPrgsPoint);

                    //1开始的
                    if (timeStamp > yearLength) {
                        // Values above one 365-day year are taken as epoch seconds and passed to
                        // DateTimeUtil in milliseconds.
                        timeStr = DateTimeUtil.getTimeHms(timeStamp * 1000);
                    } else {
                        // Smaller values are split by hand into a seconds count, with hours folded
                        // into 0-23 and fields not zero-padded: 3725 gives 1:2:5, and 90061 gives
                        // 1:1:1.
                        int hours = (((int) timeStamp) / 3600);
                        long lastSeconds = timeStamp - (hours * 3600);
                        int minutes = ((int) lastSeconds) / 60;
                        int seconds = (int) (lastSeconds - minutes * 60);
                        if (hours > 23) {
                            hours = hours - (int) hours / 24 * 24;
                        }
                        timeStr = hours + ":" + minutes + ":" + seconds;
                    }
                    textWidth = getTextViewLength(paintTikeStr, timeStr);
                    pCanvas.drawText(timeStr, 0 - (textWidth / 2), baseline, paintTikeStr);
                    // The end time is the start plus getX seconds, formatted by the same rule.
                    long endTimeStamp = timeStamp + size;
                    if (endTimeStamp > yearLength) {
                        timeStr = DateTimeUtil.getTimeHms(endTimeStamp * 1000);
                    } else {
                        int hours = (((int) endTimeStamp) / 3600);
                        long lastSeconds = endTimeStamp - (hours * 3600);
                        int minutes = ((int) lastSeconds) / 60;
                        int seconds = (int) (lastSeconds - minutes * 60);
                        if (hours > 23) {
                            hours = hours - (int) hours / 24 * 24;
                        }
                        timeStr = hours + ":" + minutes + ":" + seconds;
                    }
                    textWidth = getTextViewLength(paintTikeStr, timeStr);

                    pCanvas.drawText(timeStr, 0 + (pSize - (textWidth / 2)), baseline, paintTikeStr);

                    pCanvas.restore();
                }

            }

        }
    }

    /**
     * For each list entry at a whole second inside the window, draws a bar one second wide ending
     * at that second's x. The bar reaches from progressHeight + topPadding up to a height scaled
     * against the tallest entry. The scan stops at the first start past rulerEnd, so it reads the
     * list as ascending.
     */
    private void drawTimeScale(Canvas pCanvas) {
        float p = 0;
        float percent = 0;
        float y = 0;
        int i = 0;
        long j = 0;
        if (mList == null) {
            return;
        }
        rateBean hightBean = getMaxHeight();

        for (i = 0; i < mList.size(); i++) {
            long timeStamp = mList.get(i).getTimeStamp();
            if (timeStamp > rulerEnd) {
                break;
            }

            long heightNow = mList.get(i).getY();
            //x轴开始判断
            for (j = rulerStart; j <= rulerEnd; j++) {
                if (timeStamp == j) {
                    LogUtils.log("y=" + y + ",topPadding=" + topPadding + ",percentRate=" + hightBean.getRate() + ",height=" + heightNow + ",maxHeight=" + hightBean.getMax());
                    // The offset is computed in long arithmetic as rate * topPadding * height /
                    // max, then the top moves down 34 px. For example, with progressHeight 72,
                    // topPadding 71, rate 1, max 50 and height 25, 71*25/50 truncates to 35, so y
                    // = 72 - 35 + 34 = 71. A zero max gives y = progressHeight + 34.
                    y = progressHeight -
                            (hightBean.getMax() == 0 ? 0 : hightBean.getRate() * topPadding * heightNow / hightBean.getMax()) + 34;
                    //根据比例计算需要绘制刻度的矩形框的长度 (当前刻度/总宽度)*width
                    percent = (float) (j - rulerStart) / (rulerRange - 1);
                    // x uses rulerRange - 1 as divisor, the same scale as the ticks and pointer,
                    // so a bar lines up with its second's tick; the rect's left edge is the
                    // previous second's x plus 1 px.
                    p = progressWidth * percent;
                    //画矩形框
                    pCanvas.save();
                    LogUtils.log("pSize=" + p + "percent=" + percent + ",topPadding=" + topPadding + ",percentRate=" + hightBean.getRate() + ",height=" + heightNow + ",maxHeight=" + hightBean.getMax());

                    pCanvas.drawRect(progressWidth * ((float) (j - rulerStart - 1) / (rulerRange - 1)) + 1, y, p, progressHeight + topPadding,
                           paintPrgsPoint);

                    pCanvas.restore();
                }

            }

        }
    }


    /**
     * @return void   返回值类型
     * @Title: getRawScale
     * @Description: 根据时间范围计算小、中、大刻度的间距（秒）
     */
    private void getRawScale() {

        // Picks tick spacing from the window length; the tests run from short to long without
        // else, so the last one that holds wins. Example: a 7200 s window passes the 60, 600, 1800
        // and 3600 tests but not 14400, ending with small 60 s, middle 600 s and big 3600 s ticks.
        // A window of 60 s or less keeps 1, 10 and 60.
        rulerRange = (rulerEnd - rulerStart);
        //last-start

        rawSml = 1;//小刻度的间距，精度
        rawMid = 10;//中刻度的间距
        rawBig = 60;//大刻度的间距


        if (rulerRange > 60) {//大于一分钟，1min  ==60
            rawSml = 5;
            rawMid = 20;
            rawBig = 120;
        }
        if (rulerRange > 600) {//10min  ==600
            rawSml = 10;
            rawMid = 60;//分钟
            rawBig = minutLength * 10;//10分钟
        }
        if (rulerRange > 1800) {//30min  ==1800
            rawSml = 60;
            rawMid = minutLength * 5;//5分钟
            rawBig = minutLength * 30;//30分钟

        }
        if (rulerRange > (3600)) {//1H
            rawSml = minutLength;
            rawMid = minutLength * 10;//10分钟
            rawBig = hourLength;//1小时=60分钟=3600秒
        }
        if (rulerRange > (14400)) {//4H
            rawSml = minutLength * 5;
            rawMid = minutLength * 30;//30分钟
            rawBig = hourLength * 3;//3H
        }
        if (rulerRange > (28800)) {//8H
            rawSml = minutLength * 10;
            rawMid = hourLength;//1小时
            rawBig = hourLength * 6;//6H
        }
        if (rulerRange > (86400)) {//1day
            rawSml = hourLength;
            rawMid = (hourLength * 8);//8小时
            rawBig = dayLength;//1天
        }
        if (rulerRange > (604800)) {//week
            rawSml = hourLength * 6;
            rawMid = hourLength * 24;//24小时
            rawBig = weekLength;//1周
        }

        if (rulerRange > (2592000)) {//month 30day
            rawSml = hourLength * 24;
            rawMid = dayLength * 7;
            rawBig = dayLength * 30;
        }

        if (rulerRange > (15552000)) {//half_year  6*30day
            rawSml = hourLength * 24 * 5;
            rawMid = dayLength * 30;
            rawBig = dayLength * 180;
        }
        if (rulerRange > (31536000)) {//year 365day
            rawSml = hourLength * 24 * 30;
            rawMid = dayLength * 180;
            rawBig = dayLength * 365;
        }


    }


    /**
     * Draws the left edge line from the top down to numY + 38, and the start label at x 2 on
     * baselineTop whatever baseline is passed. It returns the label width, which later serves as
     * textWidthLast in the big-tick spacing test.
     */
    private float drawScaleStart(Canvas pCanvas, boolean topEnable, float baseline, String timeStr, int hours, int minutes, int seconds) {
        float textWidth = 0;

        if (topEnable) {
            //画2像素的竖线
            pCanvas.drawLine(1, 0, 1, 0 + numY + 30 + baseScaleBig, paintNum);
        } else {
            //画2像素的竖线
            pCanvas.drawLine(1, 0, 1, 0 + numY + 30 + baseScaleBig, paintNum);
        }

        // Month-scale and longer spacing shows a full date from rulerBase plus rulerStart in ms;
        // day scale shows only the hour, hour scale h:m, and anything finer h:m:s.
        if (rawBig >= dayLength * 30) {//大于30天(1月)  ==2592000
            timeStr = DateTimeUtil.getTimeStr(rulerBase + (rulerStart) * 1000);
        } else if (rawBig >= dayLength) {//大于1天 ==86400
            timeStr = hours + "";
        } else if (rawBig >= hourLength) {//大于1小时
            timeStr = hours + ":" + minutes;
        } else {
            timeStr = hours + ":" + minutes + ":" + seconds;
        }


        textWidth = getTextViewLength(paintTikeStr, timeStr);
        pCanvas.drawText(timeStr, 0 + 2, baselineTop, paintTikeStr);

        return textWidth;
    }

    /**
     * Centres the text on x and returns its width.
     */
    private float drawScaleText(Canvas pCanvas, float x, float baseline, String timeStr) {
        float textWidth = getTextViewLength(paintTikeStr, timeStr);
        pCanvas.drawText(timeStr, x - (textWidth / 2), baseline, paintTikeStr);
        return textWidth;

    }

    /**
     * Draws the right edge line and end label at the x of second i, clamped to progressWidth. In
     * top mode, the label always goes right-aligned 10 px inside the edge on baselineTop. In
     * bottom mode, it is drawn on baseline only if the room right of xNow exceeds both label
     * widths or the last big tick had no room (state 0).
     */
    private void drawScaleEnd(Canvas pCanvas, boolean topEnable, float baseline, String timeStr, float unitLong,
                              float xNow, float textWidth, int state, long i) {
        LogUtils.log("text=" + timeStr + ",i=" + i);
        pCanvas.save();
        // With unitLong = width / (range - 1), i = rulerEnd lands one unit past the width, which
        // the clamp pulls back to the edge.
        float xEnd = (i - rulerStart) * unitLong + leftPadding;
        if (xEnd > progressWidth) {
            xEnd = progressWidth;
        }
        pCanvas.translate(xEnd, 0);
        if (topEnable) {
            //画2像素的竖线
            pCanvas.drawLine(-1, 0, -1, 0 + numY + 30 + baseScaleBig, paintNum);

            float endTextWidth = getTextViewLength(paintTikeStr, timeStr);
            pCanvas.drawText(timeStr, -endTextWidth - 10, baselineTop, paintTikeStr);

        } else {
            //画2像素的竖线
            pCanvas.drawLine(-1, 0, -1, 0 + numY + 30 + baseScaleBig, paintNum);
            float endTextWidth = getTextViewLength(paintTikeStr, timeStr);
            if (progressWidth - xNow > (endTextWidth + textWidth) || (state == 0)) {
                //画最后一个数值
                pCanvas.drawText(timeStr, -endTextWidth - 10, baseline, paintTikeStr);

            }

        }
        pCanvas.restore();
    }


    /**
     * 画时间轴的刻度线和首尾的时间
     *
     * @param pCanvas
     * @param topEnable true为首尾时间画在顶部
     * @param waitFor   true为用序号代替时间
     * @return void
     * @throws
     * @Title: drawTimeAxisBase
     */
    private void drawTimeAxisBase(Canvas pCanvas, boolean topEnable, boolean waitFor) {
        // Draws a tick at each rawSml step between the ends, plus the start and end labels. i
        // begins at rulerStart, first steps to the next multiple of rawSml, then advances by
        // rawSml and is clamped to rulerEnd, so the last pass leaves i == rulerEnd for the end
        // label.
        long i = 0;
        float xNow = 0;//标示当前位置
        float xLast = 0;//标示上一个大刻度的位置
        float textWidth = 0;//当前字串的宽
        float textWidthLast = 0;//起始时间字串的宽
        int state = 0;//0==start
        int n = 0;
        String timeStr = "";
        float unitLong = 0;

        getRawScale();
        long uStart = rulerStart;
        // Seconds to the next multiple of rawSml. Example: rulerStart 100 with rawSml 60 gives 100
        // % 60 = 40, so the wait is 20 and the second pass is at 120; an already aligned start
        // waits a full rawSml and lands on the next multiple.
        long waitForSeconds = rawSml - (uStart % rawSml);

        //因为计算的距离是秒数
        unitLong = progressWidth / (rulerRange - 1);

        // unitLong is pixels per second over rulerRange - 1, e.g. 320 px over 3601 s gives
        // 320/3600 ≈ 0.089 px per second; baselineStart and baseline are the top and bottom label
        // lines, the latter under the big ticks.
        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        float baselineStart = (fontMetrics.bottom - fontMetrics.top) / 2 + 2;

        float baseline = numY + baseScaleBig + (fontMetrics.bottom - fontMetrics.top) / 2;

        int scaleLevel = 0;//0==小刻度,1==中刻度,2==大刻度


        i = rulerStart;

        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        //时间计算赋值，默认是1970 1 1 00:00:00
        int baseZore = TimeZone.getDefault().getOffset(rulerStart * 1000) / 1000; //相对时区偏移

        while (i < rulerEnd) {
            pCanvas.save();
            // Each pass translates the canvas to the tick x, clamped at progressWidth, so the draw
            // calls inside use x 0; the restore at the end undoes it.
            xNow = (i - rulerStart) * unitLong + leftPadding;
            if (xNow > progressWidth) {
                xNow = progressWidth;
            }
            pCanvas.translate(xNow, 0);

            // Clock time is i plus the default time zone's UTC offset taken at rulerStart, so
            // labels show local time, while tick levels below test the raw i.
            long ii = i + baseZore;

            hours = (((int) ii) / 3600);
            long lastSeconds = ii - (hours * 3600);
            minutes = ((int) lastSeconds) / 60;
            seconds = (int) (lastSeconds - minutes * 60);
            if (hours > 23) {
                hours = hours - (int) hours / 24 * 24;
            }
            timeStr = hours + ":" + minutes + ":" + seconds;


            // The first pass draws the start edge and label, or index 0 in waitFor mode;
            // textWidthLast keeps that label's width for the spacing test at big ticks.
            if (i == rulerStart) {
                //保存数据
                if (!waitFor) {
                    if (topEnable) {
                        textWidthLast = drawScaleStart(pCanvas, topEnable, baselineStart, timeStr, hours, minutes, seconds);
                    } else {
                        textWidthLast = drawScaleStart(pCanvas, topEnable, baseline, timeStr, hours, minutes, seconds);
                    }

                } else {//用序号代替时间
                    timeStr = n + "";
                    textWidth = getTextViewLength(paintTikeStr, timeStr);
                    pCanvas.drawText(timeStr, 0, baseline, paintTikeStr);

                    n++;
                }
            } else {
                // A tick's level comes from the largest spacing dividing i. With 60/600/3600
                // spacing, i = 7200 is big, 7800 middle and 7260 small.
                if (i % rawSml == 0) {//小刻度精度画线
                    scaleLevel = 0;

                    if ((i % rawMid) == 0) {//中刻度精度画线
                        scaleLevel = 1;
                    }


                    if ((i % rawBig) == 0) {//大刻度精度画线
                        scaleLevel = 2;
                    }

                    //左右两边5像素以内不画
                    if (xNow > 5 && progressWidth - xNow > 5) {
                        // Ticks within 5 px of either edge are skipped so they don't sit on the
                        // edge lines.
                        switch (scaleLevel) {

                            case 0:
                                pCanvas.drawLine(0, numY, 0, numY + baseScaleSml, paintNum);
                                break;
                            case 1:
                                pCanvas.drawLine(0, numY, 0, numY + baseScaleMid, paintNum);
                                break;
                            case 2:
                                pCanvas.drawLine(0, numY, 0, numY + baseScaleBig, paintNum);

                                // In index mode, each big tick only advances n; the final count is
                                // printed in place of the end time.
                                if (waitFor) {//用序号代替时间
                                    timeStr = n + "";
                                    textWidth = getTextViewLength(paintTikeStr, timeStr);

                                    n++;
                                } else {
                                    //判断是否留得下最后一个数值的位置
                                    if (xNow > (textWidthLast + textWidth) && (progressWidth - xNow) > (textWidth / 2)) {
                                        // Day-scale and longer spacing replaces the h:m:s text
                                        // with a full date from rulerBase.
                                        if (rawBig >= dayLength) {//大于1天
                                            timeStr = DateTimeUtil.getTimeStr(rulerBase + (i) * 1000);
                                        }
                                        if (rawBig >= dayLength * 30) {//大于30天(1月)  ==2592000
                                            timeStr = DateTimeUtil.getTimeStr(rulerBase + (i) * 1000);
                                        }
                                        textWidth = getTextViewLength(paintTikeStr, timeStr);
                                        state = 1;
                                    } else {
                                        state = 0;
                                    }
                                    // xLast and state go to drawScaleEnd, which in bottom mode
                                    // uses them to decide whether the end label fits.
                                    xLast = xNow;
                                    n++;
                                }
                                break;

                        }
                    }
                }

            }
            pCanvas.restore();

            //第一次先对齐到小刻度，之后按小刻度前进
            if (waitForSeconds > 0) {
                // The first step only aligns to the grid; later steps are rawSml, and the clamp
                // makes the final i exactly rulerEnd.
                i += waitForSeconds;
                waitForSeconds = 0;
            } else {
                i += rawSml;
                if (i > rulerEnd) {
                    i = rulerEnd;
                }
            }
        }
        // timeStr is recomputed below as the label for rulerEnd.
        if (i == rulerEnd) {//就更新x轴的值

            // The end label gets the same local-time h:m:s split as the ticks.
            if (!waitFor) {
                long ii = i + baseZore;
                hours = (((int) ii) / 3600);
                long lastSeconds = ii - (hours * 3600);
                minutes = ((int) lastSeconds) / 60;
                seconds = (int) (lastSeconds - minutes * 60);
                if (hours > 23) {
                    hours = hours - (int) hours / 24 * 24;
                }
                timeStr = hours + ":" + minutes + ":" + seconds;
                if (topEnable) {
                    drawScaleEnd(pCanvas, topEnable, numY - 1, timeStr, unitLong, xLast, textWidth,
                            state, i);
                } else {
                    drawScaleEnd(pCanvas, topEnable, baseline, timeStr, unitLong, xLast, textWidth,
                            state, i);
                }

            } else {
                // Index mode prints the big-tick count right-aligned at the end x.
                pCanvas.save();
                xNow = (i - rulerStart) * unitLong + leftPadding;
                if (xNow > progressWidth) {
                    xNow = progressWidth;
                }
                pCanvas.translate(xNow, 0);
                timeStr = n + "";
                textWidth = getTextViewLength(paintTikeStr, timeStr);
                //画最后一个数值
                pCanvas.drawText(timeStr, 0 - (textWidth), baseline, paintTikeStr);

                pCanvas.restore();

            }
        }

    }

    /**
     * Clears the view's own canvas to transparent before the default drawing; the ruler itself
     * goes onto the surface through myDraw.
     */
    @Override
    public void draw(Canvas canvas) {

        // 清除背景
        canvas.drawColor(0, Mode.CLEAR);
        super.draw(canvas);
    }


    /**
     * holder comes from init; canvas refers to a surface canvas only between lock and unlock in
     * myDraw and clearDraw.
     */
    SurfaceHolder holder = null;
    Canvas canvas = null;


    /**
     * Clears only the band from (1,1) to (mWidth - 1, topPadding) to transparent; any exception
     * from lock or post is swallowed, and the call then has no effect.
     */
    public void clearDraw() {
        if (holder == null) return;
        holder.setFormat(PixelFormat.TRANSPARENT);//设置透明
        try {
            Rect rcSurfaceView = new Rect(1, 1, mWidth - 1, topPadding);
            canvas = holder.lockCanvas(rcSurfaceView);
            canvas.drawColor(0, Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
            if (mDebug) LogUtils.log("clear surfaceview---------------->" + "mWidth=" + mWidth + ",mHight" + mHight);
        } catch (Exception e) {
            // 清除失败时忽略
        }
    }

    /**
     * Repaints the whole ruler in one locked frame: clear, baseline, ticks and labels, bars, then
     * the pointer on top. It returns without drawing while the surface can't be locked, e.g.
     * before it exists, so changes made then show only at the next call.
     */
    private void myDraw() {
        if (holder == null) return;
        holder.setFormat(PixelFormat.TRANSPARENT);//设置透明
        canvas = holder.lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(0, Mode.CLEAR);
        if (mDebug) LogUtils.log("clear surfaceview---------------->");
        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        baselineTop = (fontMetrics.bottom - fontMetrics.top) / 2 + 2;
        //画基准线
        canvas.drawLine(0, progressHeight, progressWidth + leftPadding, progressHeight, paintNum);
        //绘制刻度
        drawTimeAxisBase(canvas, true, false);
        //绘制刻度列表的柱形
        drawTimeScale(canvas);
        //绘制指针
        float pSize = 0;
        float percent = 0;
        // The pointer fraction uses the same rulerRange - 1 scale as the ticks, e.g. 1800 s after
        // start on a 3601 s, 320 px ruler gives 0.5 and x 160; times outside the window place the
        // line off the view.
        if (mAxisScalBean != null) {
            percent = (mAxisScalBean.getTimeStamp() - rulerStart) / (rulerRange - 1.0f);

            pSize = progressWidth * percent;
            if (mDebug)
                LogUtils.log("get mAxisScalBean pointerX=" + pSize + ",progressWidth=" + progressWidth + ",progressHeight=" + progressHeight + ",topPadding=" + topPadding + ",mAxisScalBean.getTimeStamp()=" + mAxisScalBean.getTimeStamp() + ",rulerStart=" + rulerStart + ",percent=" + percent + ",rulerRange=" + rulerRange);
            canvas.drawLine(pSize, 0, pSize, progressHeight + topPadding, paintPointer);
            String timeStr = DateTimeUtil.getTimeStr(mAxisScalBean.getTimeStamp() * 1000);
            getTextViewLength(paintTikeStr, timeStr);
        } else {
            // Without a pointer bean, the thin white line marks xUpValid, the last selected pixel.
            canvas.drawLine(xUpValid, 0, xUpValid, progressHeight + topPadding, paintPointerNull);

        }

        holder.unlockCanvasAndPost(canvas);
    }


    /**
     * 把时间戳对齐到最近的小刻度
     *
     * @param timeStamp
     */
    private long valid2RawSmlGet(long timeStamp) {
        //传递的是秒
        long timeStampDiff = timeStamp % rawSml;
        // Rounds to the nearest multiple of the current rawSml. With rawSml 60, 100 has remainder
        // 40 and goes up to 120, and 70 has remainder 10 and goes down to 60. A remainder of
        // exactly rawSml/2 (30) leaves the value unchanged.
        if (mDebug)
            LogUtils.log("timeStamp = " + timeStamp + ",diff=" + timeStampDiff + ",rawSml=" + rawSml);
        if (timeStampDiff > rawSml / 2) {
            timeStamp = timeStamp - timeStampDiff + rawSml;
        }
        if (timeStampDiff < rawSml / 2) {
            timeStamp = timeStamp - timeStampDiff;
        }
        return timeStamp;

    }


    /**
     * 计算移动的坐标
     */
    private void validCalculate() {

        // A rightward release more than 30 px from the press sets the valid span to [press,
        // release] and keeps the current selection. Anything shorter or leftward moves the pointer
        // end (and, left of the press end, that end too) to the release point and reselects
        // through getAxisScaleBean.
        if (xUpNow - xDnNow > 30) {
            xDnValid = xDnNow;
            xUpValid = xUpNow;
        } else {

            // A lift exactly at xDnValid matches neither test and leaves both ends as they were.
            if (xUpNow > xDnValid) {
                //如果是向右移动
                xUpValid = xUpNow;
            }
            if (xUpNow < xDnValid) {
                //如果是向左移动
                xDnValid = xUpNow;
                xUpValid = xUpNow;
            }
            // Resolving the pointer from xUpValid here means a tap or short drag selects the bar
            // under the lift point.
            getAxisScaleBean(true);
        }
    }

    /**
     * 根据 xUpValid 计算指针所在的刻度
     */
    private void getAxisScaleBean(boolean isScreen) {
        // Turns xUpValid into seconds, e.g. a 3600 s window on 320 px with xUpValid 160 gives
        // rulerStart + 1800. 15 px becomes 3600 * 15 / 320 = 168.75, truncated to 168 s of slack.
        // With isScreen, each bar is widened by that slack on both sides; otherwise the time must
        // fall inside the bar. The first match wins.
        long compareError = (long) (rulerRange * ((float) 15 / progressWidth));//15像素对应的误差
        long timeStamp = rulerStart + (long) (rulerRange * (xUpValid / progressWidth));
        if (mDebug)
            LogUtils.log("timeStamp11=" + timeStamp + ",rulerStart=" + rulerStart + ",rulerRange=" + rulerRange + ",xUpValid=" + xUpValid + ",progressWidth=" + progressWidth);
        AxisScaleBean axisScalBeaneTemp = null;
        // Clearing first means a missed search never keeps the old pointer: a non-empty list then
        // gets a bean of length 0 at the computed time, and a null or empty list gets one of
        // length 1.
        mAxisScalBean = null;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                axisScalBeaneTemp = mList.get(i);
                if (isScreen) {
                    if (timeStamp >= axisScalBeaneTemp.getTimeStamp() - (compareError)
                            && timeStamp <= (axisScalBeaneTemp.getTimeStamp() + axisScalBeaneTemp.getX() + (compareError))) {
                        isScreen = false;
                        mAxisScalBean = axisScalBeaneTemp;
                        break;
                    }
                } else {

                    if (timeStamp >= axisScalBeaneTemp.getTimeStamp()
                            && timeStamp <= (axisScalBeaneTemp.getTimeStamp() + axisScalBeaneTemp.getX())) {
                        //当前位置在这个刻度的矩形长度里面
                        mAxisScalBean = axisScalBeaneTemp;
                        break;
                    }
                }
            }
            if (mAxisScalBean == null) {
                mAxisScalBean = new AxisScaleBean(timeStamp, 0, 0);
            }

        } else {
            mAxisScalBean = new AxisScaleBean(timeStamp, 1, 0);
        }


    }

    /**
     * 标尺向前移动，移动量按时间范围决定
     */
    private void rulerDecShift() {
        // Moves both ends back by a step picked from the window length, keeping the range; the
        // first band that holds wins. For example, a 7200 s window first passes > 3600 and moves
        // back 1800 s. A range of 1 or less doesn't move.
        if (rulerRange > (10368000)) {//30day
            rulerStart = rulerStart - 2592000;
            rulerEnd = rulerEnd - 2592000;
        } else if (rulerRange > 2592000) {//5day
            rulerStart = rulerStart - 432000;
            rulerEnd = rulerEnd - 432000;
        } else if (rulerRange > 691200) {//1day
            rulerStart = rulerStart - 86400;
            rulerEnd = rulerEnd - 86400;
        } else if (rulerRange > 86400) {//8hour
            rulerStart = rulerStart - 28800;
            rulerEnd = rulerEnd - 28800;
        } else if (rulerRange > hourLength * 8) {//1hour
            rulerStart = rulerStart - 3600;
            rulerEnd = rulerEnd - 3600;
        } else if (rulerRange > hourLength) {//30minute
            rulerStart = rulerStart - 1800;
            rulerEnd = rulerEnd - 1800;
        } else if (rulerRange > minutLength * 30) {//5minute
            rulerStart = rulerStart - 300;
            rulerEnd = rulerEnd - 300;
        } else if (rulerRange > hourLength / 6) {//1minute
            rulerStart = rulerStart - 60;
            rulerEnd = rulerEnd - 60;
        } else if (rulerRange > minutLength) {//10seconds
            rulerStart = rulerStart - 10;
            rulerEnd = rulerEnd - 10;
        } else if (rulerRange > minutLength / 6) {//2seconds
            rulerStart = rulerStart - 2;
            rulerEnd = rulerEnd - 2;
        } else if (rulerRange > 1) {//1seconds
            rulerStart = rulerStart - 1;
            rulerEnd = rulerEnd - 1;
        }

        //point是显示的点的位置，当前显示点
        xUpNow = xDnNow;
        // Rewriting the gesture as a press at 0 and a lift at the old press x makes validCalculate
        // select [0, press] when the press was more than 30 px in; onTouchEvent then reports a
        // list change instead of a click.
        xDnNow = 0;
    }

    /**
     * 标尺向后移动，移动量按时间范围决定
     */
    private void rulerIncShift() {
        // Uses the same step table as rulerDecShift in the forward direction, except that windows
        // over one day up to 691200 s move 43200 s, and any range from 0 to 10 s moves 1 s.
        if (rulerRange > (10368000)) {//30day
            rulerStart = rulerStart + 2592000;
            rulerEnd = rulerEnd + 2592000;
        } else if (rulerRange > 2592000) {//5day
            rulerStart = rulerStart + 432000;
            rulerEnd = rulerEnd + 432000;
        }else if (rulerRange > 691200) {//1day
            rulerStart = rulerStart + 86400;
            rulerEnd = rulerEnd + 86400;
        }else if (rulerRange > hourLength * 24) {//12hour
            rulerStart = rulerStart + 43200;
            rulerEnd = rulerEnd + 43200;
        }else if (rulerRange > hourLength * 8) {//1hour
            rulerStart = rulerStart + 3600;
            rulerEnd = rulerEnd + 3600;
        }else if (rulerRange > hourLength) {//30minute
            rulerStart = rulerStart + 1800;
            rulerEnd = rulerEnd + 1800;
        } else if (rulerRange > minutLength * 30) {//5minute
            rulerStart = rulerStart + 300;
            rulerEnd = rulerEnd + 300;
        } else if (rulerRange > hourLength / 6) {//1minute
            rulerStart = rulerStart + 60;
            rulerEnd = rulerEnd + 60;
        } else if (rulerRange > minutLength) {//10seconds
            rulerStart = rulerStart + 10;
            rulerEnd = rulerEnd + 10;
        } else if (rulerRange > minutLength / 6) {//2seconds
            rulerStart = rulerStart + 2;
            rulerEnd = rulerEnd + 2;
        } else if (rulerRange >= 0) {//1seconds
            rulerStart = rulerStart + 1;
            rulerEnd = rulerEnd + 1;
        }

        //point是显示的点的位置，当前显示点
        xDnNow = 0;
        // Setting press 0 and lift at the full width selects the whole ruler in validCalculate; on
        // any width over 30 px, it also makes onTouchEvent report a list change.
        xUpNow = progressWidth;
    }

    /**
     * Returns true for every event so that later events of the gesture keep arriving after the
     * press. rulerRange is refreshed first because the shift helpers and getAxisScaleBean read it.
     * Only the lift does work: a release left of 0 shifts the window back, one past mWidth shifts
     * it forward, then the position is resolved and a callback sent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rulerRange = (rulerEnd - rulerStart);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDnNow = event.getX(); // 立时按下 点位置,用于移动手势中的判断,
                // A press left of the view counts as x 0.
                if (xDnNow < 0) {
                    xDnNow = 0;
                }
                if (mDebug) LogUtils.log("mWidth=" + mWidth + ",ACTION_DOWN x:" + xDnNow + ",y:" + event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                event.getX();
                break;
            case MotionEvent.ACTION_UP:

                xUpNow = event.getX(); // 立时抬起 点位置,用于移动手势中的判断,
                if (xUpNow < 0) {
                    rulerDecShift();
                }
                if (xUpNow > mWidth) {
                    rulerIncShift();
                }

                validCalculate();

                if (icallBack != null) {
                    if (mDebug)
                        LogUtils.log("mWidth=1111-->" + mWidth + ",ACTION_UP x:" + event.getX() + ",y:" + event.getY());

                    //移动小于30像素当作点击，大于30像素当作滑动
                    if (xUpNow - xDnNow < 30) {
                        // A move of exactly 30 px calls neither callback, and a leftward drag
                        // gives a negative difference, so it counts as a click.
                        icallBack.onOnClick(mAxisScalBean);
                    }
                    if (xUpNow - xDnNow > 30) {
                        icallBack.onListChange(mList);
                    }

                } else {
                    if (mDebug) LogUtils.log("mWidth=1111-->null==icallBack");
                }

                if (mDebug)
                    LogUtils.log("mWidth=" + mWidth + ",maxNum=" + rulerEnd + ",mDuration=" + rulerRange + ",ACTION_UP x:" + event.getX() + ",y:" + event.getY());
                break;
        }

        return true;
    }


    /**
     * @Title: ListNodeAdd
     * @Description: 向刻度列表中添加一个刻度
     */
    public void ListNodeAdd(AxisScaleBean myAxisScalBean) {
        // Creates the list on first use and appends without sorting or redrawing; the draw loops
        // expect ascending times, so entries should arrive in that order.
        if (mList == null) {
            mList = new ArrayList<AxisScaleBean>();
        }
        mList.add(myAxisScalBean);
    }

    /**
     * @return
     * @Title: dispatchTouchEvent
     * @Description: 禁止父控件拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Asks the parent, such as a scrolling container, not to intercept, so horizontal drags
        // stay with this view from the first event.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
