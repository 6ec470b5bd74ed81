/*
 * Draws a horizontal time ruler in one of five modes chosen by an int type, and turns taps and
 * drags on it into a pointer time, a selection or edits to a list of AxisScaleBean intervals.
 * Times are seconds between rulerStart and rulerEnd. Drawing and touch code map a time to x pixels
 * as (t - rulerStart) / rulerRange * progressWidth, so rulerRange must be reset to rulerEnd -
 * rulerStart after every change. onSizeChanged derives progressWidth, progressHeight, numY and
 * topPadding from the view size and mType, and onDraw and onTouchEvent rely on them. List edits
 * and taps are reported through ICallBack.
 */
package com.v99.cam.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.bean.AxisScaleBean;

import java.util.ArrayList;

public class IlnkRulerPrgsView extends View {
    private Paint paintPrgsPoint;
    private Paint paintTikeStr;
    private Paint paintPointer;
    private Paint paintPointerNull;

    private int update = 0;

    int realWidth=0;
    int realHeight=0;

    private Paint paintProgressBackground;
    private Paint paintProgress;
    private Paint paintNum;
    private String numerical;
    /**
     * Pixel width of the ruler. Every time-to-x conversion divides by it. onSizeChanged replaces
     * the default with the view width.
     */
    private float progressWidth=320;
    /**
     * Y of the bottom edge of the bars and rectangles. onSizeChanged sets it to the view height
     * minus baseScaleBig minus 20.
     */
    private int progressHeight=30;
    /**
     * The baseScale values are tick lengths in pixels. The raw values are tick intervals in
     * seconds, and getRawScale or drawScalePrgs overwrite them on every draw. valid2RawSmlGet
     * rounds to whatever rawSml the last draw left.
     */
    private long baseScaleSml=10,baseScaleMid=20,baseScaleBig=30,rawSml=60,rawMid=60*60,rawBig=60*60*5,rawTop=86400;
    private int mTikeCount,tikeGroup;
    private Context mContext;
    /**
     * The Valid pair holds the accepted selection edges in pixels, and the Now pair holds the raw
     * x of the last touch down and up. mPercent is a 0..1 fraction, so 25 passed to initialize
     * becomes 0.25.
     */
    private float xDnValid=0, xUpValid=0, xDnNow=0, xUpNow=0,mPercent=0;
    private float[] tikeStrArray = null;
    private String unit="m";
    private int topText=14,topRect=14,bottomText=14,topPadding=14, leftPadding=0,mWidth,mHight,textSpan=50;
    /**
     * Y where tick lines start. onSizeChanged makes it equal to progressHeight.
     */
    private float numY=30;

    private long validStart;
    private long validEnd;
    private long rulerStart;
    private long rulerEnd;
    private long rulerRange;
    private long rulerBase;
    private int mType = 0;

    /**
     * Modes 0 and 2 draw a framed box with intervals. Mode 1 is a plain progress bar. Modes 3 and
     * 4 draw a baseline, value bars, a duration rectangle and a pointer. Modes 3 and 4 differ only
     * in how a release outside the view moves the window.
     */
    static public final int RULER_DYNALMIC_AXIS_SCH=0;
    static public final int RULER_DYNALMIC_PRGS=1;
    static public final int RULER_FIXED_AXIS_SCH=2;
    static public final int RULER_DYNALMIC_AXIS_EXT=3;
    static public final int RULER_DYNALMIC_AXIS_SHIFT=4;

    /**
     * Each item starts at getTimeStamp and lasts getX seconds, and getY sets its bar height in
     * drawTimeScale. The list given to initialize or setAxisList is held as is, so edits here show
     * up in the caller's list.
     */
    private ArrayList<AxisScaleBean> mList = null;





    /**
     * Lengths in seconds. A month is fixed at 30 days and half a year at six such months.
     */
    static public final long minutLength=60;
    static public final long hourLength=3600;
    static public final long dayLength=86400;
    static public final long weekLength=86400*7;
    static public final long monthLength=86400*30;
    static public final long halfYearLength=86400*30*6;
    static public final long yearLength=86400*365;

    private ICallBack icallBack = null;
    /**
     * Pointer bean. It can be a fresh bean or an element of mList picked by getAxisScaleBean, so
     * setting its time can move a list item.
     */
    private AxisScaleBean mAxisScalBean = null;

    /**
     * The duration values are seconds on the ruler, and the Percent values are their positions as
     * fractions of rulerRange, set together by setDuration.
     */
    private float durationStartPercent=0;
    private float durationEndPercent=0;
    private long durationStart=0;
    private long durationEnd=0;

    /**
     * Finds the first item in list order whose end reaches the pointer start, then removes it and
     * every item after it in list order. For example, with [100,+50] and [200,+50] and a pointer
     * at 180, the second item is dropped. The outer loop ends once a pass finds no match.
     * mAxisScalBean must be set whenever the list is non-empty.
     */
    public void cleanRearScale(){
        if(null!= mList && mList.size()>0) {
            int index = -1;
            AxisScaleBean scaleBean =null;
            long nowStart=mAxisScalBean.getTimeStamp();
            long nowEnd=mAxisScalBean.getTimeStamp() + mAxisScalBean.getX();

            while(index<mList.size()){
                for (index = 0; index < mList.size(); index++) {

                    scaleBean = mList.get(index);
                    LogUtils.log("do --->ok: i=" + index + " nowStart=" + nowStart + ",nowEnd=" + nowEnd + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());

                    if ((scaleBean.getTimeStamp() + scaleBean.getX() >= nowStart)) {
                        break;
                    }
                }

                if (index < mList.size()) {
                    LogUtils.log("remove ok: nowStart=" + nowStart + ",nowEnd=" + nowEnd + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());
                    for (int i = mList.size() - 1; i >= index; i--) {
                        mList.remove(i);
                    }
                }
            }
        }
        invalidate();

    }

    public interface ICallBack {
        //回调用于修改点击点
        public void onOnClick(AxisScaleBean scaleBean);
        //回调用于增加删除区间
        public void onListChange(ArrayList<AxisScaleBean> list);
        public void onValueChanged(long start,long end);

    }

    public void setCallback(ICallBack listner) {
        LogUtils.log("start===========================mWidth=");
        this.icallBack=listner;
    }

    public interface OnMoveActionListener {
        public void onMove(double num);
    }

    /**
     * Sets mode, window and list. rulerRange is taken from end - start and must not be zero,
     * because drawing divides by it and by rulerRange - 1. For modes 3 and 4, topPadding uses the
     * current progressHeight, which is only 30 before the first layout. onSizeChanged recomputes
     * it from the real height.
     */
    public void initialize(Context context,int type, long base,long start,long end,float percent,ArrayList<AxisScaleBean> list){
        mContext=context;
        mType=type;
        mList=list;
        rulerBase=base;
        rulerStart=start;
        rulerEnd=end;
        rulerRange=end-start;
        mPercent=(float)percent/100;
        topPadding=14;
        switch(type){
            case RULER_DYNALMIC_AXIS_SCH:
                break;
            case RULER_DYNALMIC_PRGS:
                break;
            case RULER_FIXED_AXIS_SCH:
                topPadding=14;
                break;
            case RULER_DYNALMIC_AXIS_EXT:
            case RULER_DYNALMIC_AXIS_SHIFT:
                topPadding=progressHeight - 80;
                break;
            default:
                break;
        }
    }

    /**
     * Clears the held list in place, so the caller's list empties too. Nothing is redrawn when the
     * list is already null or empty.
     */
    public void cleanAllScale() {
        if (null != mList&&mList.size()>0) {
            mList.clear();
            refresRuler();
        }
    }

    /**
     * Each constructor only sets up paints. Type, window and list stay at zero until initialize or
     * resetRuler sets them.
     */
    public IlnkRulerPrgsView(Context context) {
        super(context);
        init(context);
    }
    public IlnkRulerPrgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public IlnkRulerPrgsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(final Context context) {
        mContext = context;
        initPaint();
    }
    /**
     * Colours come from app resources. The tick label text size is a fixed 24 pixels rather than
     * scaled by density.
     */
    private void initPaint() {
        paintProgressBackground = new Paint();
        paintProgressBackground.setAntiAlias(true);
        paintProgressBackground.setStyle(Paint.Style.STROKE);
        paintProgressBackground.setColor(getResources().getColor(R.color.black));
        paintProgressBackground.setDither(true); // 防抖动

        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setStyle(Paint.Style.FILL);
        paintProgress.setColor(getResources().getColor(R.color.text_blue));
        paintProgress.setDither(true); // 防抖动

        paintNum = new Paint();
        paintNum.setAntiAlias(true);
        paintNum.setColor(getResources().getColor(R.color.text_gray));
        paintNum.setStrokeWidth(2);
        paintNum.setStyle(Paint.Style.FILL);
        paintNum.setDither(true); // 防抖动

        paintPrgsPoint = new Paint();
        paintPrgsPoint.setAntiAlias(true);
        paintPrgsPoint.setColor(getResources().getColor(R.color.text_color_blue_white));
        paintPrgsPoint.setStrokeWidth(3);
        paintPrgsPoint.setStyle(Paint.Style.FILL);
        paintPrgsPoint.setDither(true); // 防抖动

        paintTikeStr = new Paint();
        paintTikeStr.setAntiAlias(true);
        paintTikeStr.setStyle(Paint.Style.FILL);
        paintTikeStr.setTextAlign(Paint.Align.LEFT);
        paintTikeStr.setColor(this.getResources().getColor(R.color.text_blue));
        paintTikeStr.setTextSize(24);

        paintPointer=new Paint();
        paintPointer.setAntiAlias(true);
        paintPointer.setStyle(Paint.Style.FILL_AND_STROKE);
        paintPointer.setColor(getResources().getColor(R.color.red));

        paintPointerNull=new Paint();
        paintPointerNull.setAntiAlias(true);
        paintPointerNull.setStyle(Paint.Style.FILL_AND_STROKE);
        paintPointerNull.setColor(getResources().getColor(R.color.text_gray));
        paintPointerNull.setStrokeWidth(1);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 400 px high view gives progressHeight and numY of 400 - 30 - 20 = 350, and
        // xUpValid starts at width * mPercent.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHight = getHeight();
        progressWidth=mWidth;
        numY=progressHeight=(int)(mHight-baseScaleBig-20);
        xDnValid=0;
        xUpValid=(float)(progressWidth*mPercent);
        topPadding=14;
        LogUtils.log("mWidth="+mWidth+",mHight="+mHight+",set100="+dp2px(100));
        switch(mType){
            case RULER_DYNALMIC_AXIS_SCH:
                break;
            case RULER_DYNALMIC_PRGS:
                break;
            case RULER_FIXED_AXIS_SCH:
                topPadding=14;
                break;
            case RULER_DYNALMIC_AXIS_EXT:
            case RULER_DYNALMIC_AXIS_SHIFT:
                LogUtils.log(mHight+",progressHeight="+progressHeight);
                // For a 400 px height, topText is 80, topRect is 85 and topPadding is 270, so the
                // interval band is the 80 pixels above the baseline.
                topText=mHight/5;
                topRect=topText+5;
                topPadding=progressHeight - 80;
                break;
            default:
                break;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact sizes are used as given. Any other mode, including wrap_content, gets 400 dp on
        // that axis whatever limit the parent sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        realWidth=startMeasure(widthMeasureSpec);
        realHeight=startMeasure(heightMeasureSpec);
        LogUtils.log("nowTime-->realWidth="+realWidth+",realHeight="+realHeight);
        setMeasuredDimension(realWidth, realHeight);
    }

    protected int dp2px(int n) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n,
                getResources().getDisplayMetrics());
    }

    private int startMeasure(int meaSpec) {
        int measureMode = MeasureSpec.getMode(meaSpec);
        int measureSize = MeasureSpec.getSize(meaSpec);
        if (measureMode == MeasureSpec.EXACTLY) {
            return measureSize;
        } else {
            return dp2px(400);
        }
    }


    /**
     * Returns 0 for null or empty text, so callers can centre or right-align labels without a null
     * check.
     */
    private float getTextViewLength(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch(mType){
            case RULER_DYNALMIC_AXIS_SCH://@mType 0 原有实现方案
                LogUtils.log("leftPadding="+leftPadding+",topPadding="+topPadding+",progressWidth="+progressWidth+",progressHeight="+progressHeight);
                // Outline box, then ticks with their date label near the top (isBlack true), then
                // the intervals over them.
                canvas.drawRect(leftPadding + 0, topPadding, progressWidth + leftPadding, progressHeight, paintProgressBackground);
                drawTimeAxisBase(canvas, true, false);

                drawScaleRect(canvas);
                break;
            case RULER_DYNALMIC_PRGS:
                //@mType 1 进度条
                LogUtils.log("leftPadding="+leftPadding+",topPadding="+topPadding+",progressWidth="+progressWidth+",progressHeight="+progressHeight);
                canvas.drawRect(leftPadding + 0, topPadding, progressWidth + leftPadding, progressHeight, paintProgressBackground);
                // Fills from the left edge to mPercent of the width, over the same outline.
                canvas.drawRect(leftPadding + 0, topPadding, progressWidth * mPercent + leftPadding, progressHeight, paintProgress);

                drawScalePrgs(canvas);
                break;
            case RULER_FIXED_AXIS_SCH:
                LogUtils.log("leftPadding="+leftPadding+",topPadding="+topPadding+",progressWidth="+progressWidth+",progressHeight="+progressHeight);
                canvas.drawRect(leftPadding + 0, topPadding, progressWidth + leftPadding, progressHeight, paintProgressBackground);
                // Ticks with hour-of-day numbers below them (showNum true), then the intervals.
                drawTimeAxisBase(canvas, false, true);
                LogUtils.log("mList--->"+(null==mList?"null":mList.size())+",update="+update);
                drawScaleRect(canvas);
                break;
            case RULER_DYNALMIC_AXIS_EXT:
            case RULER_DYNALMIC_AXIS_SHIFT:
                // Modes 3 and 4 draw a single baseline at progressHeight instead of a box.
                canvas.drawLine(0, progressHeight, progressWidth+leftPadding, progressHeight, paintNum);
                drawTimeAxisBase(canvas, true,false);


            /*绘制时间标尺*/
                drawTimeScale(canvas);

            /*绘制区间矩形*/
                LogUtils.log("durationStart="+durationStartPercent+",durationEnd="+durationEndPercent+",rulerRange="+rulerRange);

                // A durationEnd of 0 or less draws the rectangle to the right edge. For example,
                // rulerStart 1000, range 100, durationStart 1025 and no end give x from 0.25 to
                // 1.0 of the width.
                float percent=(float)(durationStart-rulerStart)/rulerRange;
                float percent1=(durationEnd>0)?(float)(durationEnd-rulerStart)/rulerRange:1;

                LogUtils.log("percent="+percent+":"+percent1+",["+rulerStart+","+rulerEnd+","+rulerRange);
                canvas.drawRect(leftPadding+percent*progressWidth, topRect, leftPadding+percent1*progressWidth, progressHeight, paintProgress);

            /*绘制录像矩形*/
                drawScaleRect(canvas);

            /*标注区间时间*/
                Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
                // Puts the duration labels 30 px below the tick start, lowered by half the text
                // height.
                float baseline = (float)numY+30+(fontMetrics.bottom - fontMetrics.top)/2;
                int offsetY =  (fontMetrics.bottom - fontMetrics.top)/2;
                float length = 0;
                length = drawPointText(canvas, baseline, durationStartPercent, durationStart);
                // The end label is skipped when durationEnd is not below rulerEnd.
                if(durationEnd<rulerEnd){
                    length = drawPointText(canvas, baseline, durationEndPercent, durationEnd);
                }


            /*绘制指针*/
                if(null!=mAxisScalBean){
                    // A pointer bean draws a red line at its time's fraction of the width, from
                    // the top down to the baseline.
                    float index=(float)(mAxisScalBean.getTimeStamp()-rulerStart)/rulerRange;
                    float pointstart=progressWidth*index;
                    LogUtils.log("get mAxisScalBean pointerX="+pointstart+",progressWidth="+progressWidth+",mAxisScalBean.getTimeStamp()="+mAxisScalBean.getTimeStamp()+",rulerStart="+rulerStart+",percent="+index+",rulerRange="+rulerRange);
                    canvas.drawLine(pointstart, 0, pointstart, progressHeight, paintPointer);
                }else{

                    // With no pointer bean, a gray line at the selection's right edge is drawn,
                    // reaching baseScaleBig below the baseline.
                    canvas.drawLine(xUpValid, 0, xUpValid, progressHeight+baseScaleBig, paintPointerNull);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts at 1, so the result is never below 1 and drawTimeScale can divide by it. The caller
     * must ensure mList is not null.
     */
    private long getMaxHeight(){
        long height=1;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).getY()>height)
                height=mList.get(i).getY();
        }
        return height;
    }


    /**
     * Index of the item with the latest end time. A tie keeps the earlier item. Returns -1 for a
     * null or empty list, or when no end is above 0.
     */
    private int getMaxEndAxisId(){
        int index=-1;
        long temp=0;
        if(null!=mList&&mList.size()>0){
            for(int i=0;i<mList.size();i++){
                if((mList.get(i).getTimeStamp()+mList.get(i).getX())>temp){
                    index=i;
                    temp=mList.get(i).getTimeStamp()+mList.get(i).getX();
                }
            }
        }
        return index;
    }

    /**
     * Compares later items with item 0 and returns the index of the earliest one that starts
     * before it. Returns -1 for a null or empty list, or when no later item starts before item 0.
     */
    private int getMinStartAxisId(){
        int index=-1;
        long temp=0;
        if(null!=mList&&mList.size()>0){
            temp=mList.get(0).getTimeStamp();
            if(mList.size()>1)
                for(int i=1;i<mList.size();i++){
                    if(mList.get(i).getTimeStamp()<temp){
                        index=i;
                        temp=mList.get(i).getTimeStamp();
                    }
                }
        }
        return index;
    }


    /**
     * Draws one vertical bar per item whose start lies in the window. The inner scan over every
     * second amounts to that range check. The loop stops at the first item that starts after
     * rulerEnd, so items after it in list order are not drawn.
     */
    private void drawTimeScale(Canvas canvas) {
        float offset_on=(float)progressWidth/(rulerRange-1);
        long timeStamp;
        long height=1;
        long maxHeight;

        if(mList==null){
            return;
        }

        maxHeight=getMaxHeight();

        for(int i=0;i<mList.size();i++){
            timeStamp=mList.get(i).getTimeStamp();
            if(timeStamp>rulerEnd) break;

            height=mList.get(i).getY();

            for(long j=rulerStart;j<=rulerEnd;j++)
                if(timeStamp==j){
                    // 按最大高度比例计算刻度线起点
                    float barY=topPadding-(topPadding)*height/(maxHeight);

                    canvas.save();
                    canvas.translate((float)((float)(j-rulerStart)*offset_on+leftPadding), 0);
                    canvas.drawLine(0, (float)(barY), 1, topPadding, paintPrgsPoint);
                    canvas.restore();
                }
        }
    }
    /**
     * For each item starting inside the window, translates to its start x and fills a rectangle
     * size / rulerRange of the width wide. Start and end times are centred on its edges near the
     * top. Like drawTimeScale, it stops at the first item past rulerEnd.
     */
    private void drawScaleRect(Canvas canvas) {
        float offset_on=(float)progressWidth/(rulerRange-1);

        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        float offsetY = (fontMetrics.bottom - fontMetrics.top)/2;
        if(mList==null) {
            LogUtils.log("mList==null");
            return;
        }
        for(int i=0;i<mList.size();i++){

            long timeStamp=mList.get(i).getTimeStamp();
            LogUtils.log((i)+"---->ok: "+" rulerStart="+rulerStart+",rulerEnd="+rulerEnd+",timeStamp="+timeStamp+",size="+mList.get(i).getX());
            if(timeStamp>rulerEnd) break;
            long size=mList.get(i).getX();
            float percent=(float)size/(float)rulerRange;
            float pSize=progressWidth*percent;


            for(long j=rulerStart;j<=rulerEnd;j++)
                if(timeStamp==j){
                    canvas.save();
                    canvas.translate((float)((float)(j-rulerStart)*offset_on+leftPadding), 0);
                    LogUtils.log((i)+"---->ok: "+" rulerStart="+rulerStart+",timeStamp="+timeStamp+",size="+size+",pSize="+pSize+",percent="+percent);
                    canvas.drawRect(leftPadding+0, topPadding, leftPadding+pSize, progressHeight, paintProgress);

                    String startTime;
                    // Values above 31536000, the number of seconds in 365 days, are formatted as
                    // epoch seconds through milliseconds. Smaller values are read as seconds from
                    // midnight with the hour wrapped, so 90061 gives hour 25 wrapped to 1, giving
                    // "1:1:1" with no zero padding.
                    if(timeStamp>31536000){
                        startTime=DateTimeUtil.getTimeHms(timeStamp*1000);
                    }else{
                        int hour=(int)timeStamp/3600;
                        long rest=timeStamp-hour*3600;
                        int mmin=(int)rest/60;
                        int sec=(int)(rest-mmin*60);
                        if(hour>23){
                            hour-=hour/24*24;
                        }
                        startTime=hour+":"+mmin+":"+sec;
                    }

                    canvas.drawText(startTime, 0-getTextViewLength(paintTikeStr, startTime)/2, offsetY, paintTikeStr);

                    long endStamp=timeStamp+size;
                    String endTime;
                    if(endStamp>31536000){
                        endTime=DateTimeUtil.getTimeHms(endStamp*1000);
                    }else{
                        int hour=(int)endStamp/3600;
                        long rest=endStamp-hour*3600;
                        int mmin=(int)rest/60;
                        int sec=(int)(rest-mmin*60);
                        if(hour>23){
                            hour-=hour/24*24;
                        }
                        endTime=hour+":"+mmin+":"+sec;
                    }

                    canvas.drawText(endTime, pSize+0-getTextViewLength(paintTikeStr, endTime)/2, offsetY, paintTikeStr);
                    canvas.restore();
                }
        }
    }

    /**
     * The tiers are tested in ascending order and the last one that matches wins. For example, a
     * range of 7200 passes the 3600 test but not 14400, giving 60, 600 and 3600 seconds.
     * rulerRange is also recomputed here.
     */
    private void getRawScale(){
        rulerRange=rulerEnd-rulerStart;

        rawSml=1;rawMid=10;rawBig=60;

        if(rulerRange>60){
            rawSml=5;rawMid=20;rawBig=120;
        }

        if(rulerRange>600) {//十分钟
            rawSml=10;rawMid=60;rawBig=600;
        }
        if(rulerRange>1800) {//半个小时
            rawSml=60;rawMid=300;rawBig=1800;
        }
        if(rulerRange>3600) {//一个小时
            rawSml=60;rawMid=600;rawBig=3600;
        }
        if(rulerRange>14400) {//四个小时
            rawSml=300;rawMid=1800;rawBig=10800;
        }
        if(rulerRange>28800) {//八个小时
            rawSml=600;rawMid=3600;rawBig=21600;
        }
        if(rulerRange>86400) {//一天
            rawSml=3600;rawMid=28800;rawBig=86400;
        }
        if(rulerRange>86400*7) {//7天
            rawSml=21600;rawMid=86400;rawBig=86400*7;
        }
        if(rulerRange>86400*30) {//30天
            rawSml=86400;rawMid=86400*7;rawBig=86400*30;
        }
        if(rulerRange>86400*30*6) {//半年
            rawSml=86400*5;rawMid=86400*30;rawBig=86400*180;
        }
        if(rulerRange>86400*365) {//一年
            rawSml=86400*30;rawMid=86400*180;rawBig=86400*365;
        }
    }

    /**
     * The position is recomputed from rulerTime rather than taken from percent0, and the label is
     * centred on it. Returns the label width in pixels.
     */
    private float drawPointText(Canvas canvas, float baseline, float percent0, long rulerTime) {
        float percent=(float)(rulerTime-rulerStart)/rulerRange;
        String rulerString=DateTimeUtil.getTimeHms(rulerTime*1000);
        float length = getTextViewLength(paintTikeStr, rulerString);
        LogUtils.log("percent0="+percent+",["+rulerStart+","+rulerEnd+","+rulerRange);
        canvas.drawText(rulerString,leftPadding+percent*progressWidth-length/2,baseline,paintTikeStr);
        return length;
    }

    private float drawScaleStart(Canvas canvas,boolean index,float baseline,String rulerString,int hour,int rulerStart,int rulerEnd){
        // Runs inside the caller's translation to rulerStart: a line from baseScaleBig down, then
        // the rulerStart label left-aligned at x 1. The field is read through this. because int
        // parameters share its name.
        canvas.drawLine(0, baseScaleBig, 1, numY+baseScaleBig, paintNum);

        rulerString=DateTimeUtil.getCommTimeStr4(this.rulerStart*1000);
        float length = getTextViewLength(paintTikeStr, rulerString);
        canvas.drawText(rulerString,1,baseline,paintTikeStr);
        return length;
    }

    private void drawScaleEnd(Canvas canvas,boolean index,float baseline,String nowTime,float offset,float percentage,float lastLength,int i,long time){
        canvas.save();
        // The x of the end mark is clamped to progressWidth, so the line and the right-aligned
        // label stay inside the view.
        float timeTrans=(float)(time-rulerStart)*offset+leftPadding;

        canvas.translate((timeTrans > progressWidth) ?progressWidth:timeTrans, 0);
        canvas.drawLine(0, baseScaleBig, 0, numY+baseScaleBig, paintNum);

        int hour=(int)time/3600;
        int mmin=(int)(time-hour*3600)/60;
        int days=0;
        if(hour>23){
            days=(int)(hour/24);
        }

        nowTime=DateTimeUtil.getCommTimeStr4(rulerEnd*1000);
        float curLength = getTextViewLength(paintTikeStr, nowTime);
        LogUtils.log("textLength="+curLength+",text="+nowTime+",span="+(time-rulerStart)*offset+"("+offset+"),progressWidth="+progressWidth+",rulerRange="+rulerRange);
        // 最后一步强制刻成功一次
        if(index){
            canvas.drawText(nowTime,-curLength-2,baseline,paintTikeStr);
            canvas.restore();
            return;
        }
        // When index is false, the label is drawn only if it fits beside the previous label or i
        // is 0. The one caller passes i as 0.
        if(progressWidth-percentage>curLength+lastLength||0==i){
            canvas.drawText(nowTime,-curLength-2,baseline,paintTikeStr);
        }
        canvas.restore();
    }

    private void drawTimeAxisBase(Canvas canvas,boolean isBlack,boolean showNum) {

        // The mode 2 override keeps only hourly minor ticks, while rawMid and rawBig keep their
        // tier values.
        getRawScale();
        if(mType==RULER_FIXED_AXIS_SCH)rawSml=3600;

        String nowTime="";
        String rulerString="";
        int rulerOffset=0;
        long rulerCurrent=rulerStart;
        // The first step lands on the next multiple of rawSml. For example, rulerStart 1000 and
        // rawSml 60 give 60 - 40 = 20, so the next tick is at 1020. A start already on a multiple
        // gets a full step.
        long plusIntervalStart=rawSml-rulerStart%rawSml;
        long plusIntervalOn=rawSml;
        // Spacing divides by rulerRange - 1, so each whole second on the ruler gets its own pixel
        // step.
        float offset_on=(float)progressWidth/(rulerRange-1);

        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        float offsetY = (fontMetrics.bottom - fontMetrics.top)/2;
        float length = 0;
        // isBlack puts labels just below the top edge, otherwise they go 30 px below the tick
        // start.
        float baseline = (float)(isBlack?5+offsetY:numY+30+offsetY);

        int m_index=0;
        LogUtils.log("rulerStart="+rulerStart+",rulerEnd="+rulerEnd+",plusIntervalStart="+plusIntervalStart+",plusIntervalOn="+plusIntervalOn);
        while(rulerCurrent<rulerEnd){
            canvas.save();
            float timeTrans1=(float)(rulerCurrent-rulerStart)*offset_on+leftPadding;
            if(timeTrans1>progressWidth)timeTrans1=progressWidth;
            canvas.translate(timeTrans1, 0);
            nowTime=DateTimeUtil.getTimeHms(rulerCurrent*1000);

            // The start mark with its date label is drawn only when showNum is false.
            if(rulerCurrent==rulerStart){
                if(!showNum)
                if(isBlack){
                    drawScaleStart(canvas,isBlack,baseline,nowTime,rulerOffset,0,0);
                }else{
                    drawScaleStart(canvas,isBlack,baseline,nowTime,rulerOffset,0,0);
                }
            }else if(0 == rulerCurrent%rawSml) {

                LogUtils.log("nowTime   "+"i="+rulerCurrent+","+nowTime+",rawMid="+rawMid);
                int lineIndex=0;
                // A time that is a multiple of rawBig overrides the rawMid mark, so 3600 with mid
                // 600 and big 3600 gets the longest tick.
                if(0== rulerCurrent%rawMid){
                    lineIndex=1;	// 长间隔,长刻度标志
                }
                if(0== rulerCurrent%rawBig){
                    lineIndex=2;	// 大间隔,大刻度标志
                }
                // Ticks within 5 px of either edge are skipped, so they do not overlap the start
                // and end marks.
                if(timeTrans1>5&&progressWidth-timeTrans1>5){
                    switch(lineIndex){
                        case 0:
                            canvas.drawLine(0, numY, 0, numY+baseScaleSml, paintNum);
                            break;
                        case 1:
                            canvas.drawLine(0, numY, 0, numY+baseScaleMid, paintNum);
                            break;
                        case 2:
                            canvas.drawLine(0, numY, 0, numY+baseScaleBig, paintNum);

                            // Mode 2 labels each big tick with the hour of day modulo 24. Other
                            // showNum modes label it with its count of big ticks so far.
                            if(showNum){
                                if(mType==RULER_FIXED_AXIS_SCH){
                                    int hour=(int)rulerCurrent/3600;
                                    hour=(hour>23)?(hour-(int)(hour/24)*24):hour;
                                    rulerString=""+(hour);
                                }else{
                                    rulerString=""+(m_index);
                                }
                                length = getTextViewLength(paintTikeStr, rulerString);
                                canvas.drawText(rulerString,-length/2,baseline,paintTikeStr);
                            }
                            m_index++;
                            break;
                        default:
                            break;
                    }
                }
            }
            canvas.restore();
            // After the aligned first jump, each step adds rawSml and is clamped to rulerEnd. That
            // clamp makes the loop finish exactly on rulerEnd, which the end block below checks.
            // The first jump is not clamped, and if it passes rulerEnd no end mark is drawn.
            if(plusIntervalStart>0){
                rulerCurrent=rulerCurrent+plusIntervalStart;
                plusIntervalStart=0;
            }else{
                rulerCurrent=rulerCurrent+plusIntervalOn;
                if(rulerCurrent>rulerEnd)rulerCurrent=rulerEnd;
            }
            LogUtils.log("nowTime   "+"ix="+rulerCurrent+",rulerEnd="+rulerEnd+",rawMid="+rawMid);

        }

        // 最后一步强制刻成功一次
        if(rulerCurrent==rulerEnd){
            // With showNum false, drawScaleEnd draws the date label. The following else belongs to
            // this outer if and right-aligns the number label at the end when showNum is true.
            if(!showNum)
            if(isBlack){
                drawScaleEnd(canvas,isBlack,baseline,nowTime,offset_on,0,length,rulerOffset, rulerCurrent);
            }else{
                drawScaleEnd(canvas,isBlack,baseline,nowTime,offset_on,0,length,rulerOffset, rulerCurrent);
            }
            else{

                canvas.save();
                float timeTrans=(float)((rulerCurrent-rulerStart))*offset_on+leftPadding;
                canvas.translate((timeTrans > progressWidth) ?progressWidth:timeTrans, 0);

                if(mType==RULER_FIXED_AXIS_SCH){
                    int hour=(int)rulerCurrent/3600;
                    hour=(hour>23)?(hour-(int)(hour/24)*24):hour;
                    rulerString=""+(hour);
                }else{
                    rulerString=""+(m_index);
                }
                length = getTextViewLength(paintTikeStr, rulerString);
                canvas.drawText(rulerString,-length,baseline,paintTikeStr);
                canvas.restore();
            }
        }
    }

    /**
     * The scale runs from 0 to rulerEnd, not from rulerStart. Up to 60 it marks every second with
     * a big mark every 5, and above 60 every 10 with a big mark every 60. It overwrites the shared
     * rawSml and rawBig.
     */
    private void drawScalePrgs(Canvas canvas) {
        int base=0;
        rawSml=1;rawBig=5;
        if(rulerEnd>60){
            rawBig=60;rawSml=10;
        }
        Paint.FontMetricsInt fontMetrics = paintTikeStr.getFontMetricsInt();
        float offsetY = (fontMetrics.bottom - fontMetrics.top)/2;
        float offset_on=(float)progressWidth/rulerEnd;
        for(long i=0;i<=rulerEnd;i++){
            if(0!= i%rawSml) continue;

            // Labels are the quotient and remainder by 60 without padding, so 125 shows as "2:5"
            // and values under 60 show only the remainder.
            int hour=(int)i/60;
            int mmin=(int)(i-hour*60);
            String nowTime=hour>0?hour+":"+mmin:mmin+"";
            LogUtils.log("nowTime   "+"i="+i+","+nowTime);
            base=0;

            if(0== i%rawBig) base=1;	// 大刻度标志
            canvas.save();
            canvas.translate((float)(i*offset_on+leftPadding), 0);
            if(0==base){
                canvas.drawLine(0, numY, 0, numY+baseScaleSml, paintNum);
            }else{
                canvas.drawLine(0, numY, 0, numY+baseScaleMid, paintNum);

                float baseline = (float)numY+20+offsetY;
                // The first label is left-aligned and the one at rulerEnd is right-aligned, so
                // neither is clipped. The others are centred.
                if(0==i){
                    canvas.drawText(nowTime,0,baseline,paintTikeStr);
                }else if(rulerEnd==i){
                    canvas.drawText(nowTime,-getTextViewLength(paintTikeStr, nowTime),baseline,paintTikeStr);
                }else{
                    canvas.drawText(nowTime,-getTextViewLength(paintTikeStr, nowTime)/2,baseline,paintTikeStr);
                }
            }
            canvas.restore();
        }
    }




    /**
     * Takes the smaller selection edge, clamped at 0, as a time. For example, rulerStart 1000,
     * range 600, width 600 and an edge at 150 give 1150.
     */
    public long getValidStart() {
        float xUp=(xDnValid>xUpValid)?xUpValid:xDnValid;
        xUp=(xUp<0)?0:xUp;
        return (long)(rulerStart+(float)rulerRange*((float)xUp/(float)progressWidth));
    }

    public long getValidEnd() {
        // Takes the larger edge, clamped to mWidth but divided by progressWidth; the two are equal
        // after onSizeChanged.
        float xUp=(xDnValid>xUpValid)?xDnValid:xUpValid;
        xUp=(xUp>mWidth)?mWidth:xUp;
        return (long)(rulerStart+(float)rulerRange*((float)xUp/(float)progressWidth));
    }
    public long getRulerStart() {
        return rulerStart;
    }

    public long getRulerEnd() {
        return rulerEnd;
    }
    /**
     * 设置进度值
     *
     * @param rate 0--100
     */
    public void setProgress(int rate) {

        // Only mode 1 draws this fraction. xUpValid takes it only at the next onSizeChanged.
        mPercent=(float)rate/100;
        invalidate();
    }

    public void setDuration(int start, int end) {
        // The times are ints, and rulerRange must be non-zero for the fractions. onDraw recomputes
        // positions from durationStart and durationEnd.
        durationStart=start;
        durationEnd=end;
        durationStartPercent=(float)(start-rulerStart)/rulerRange;
        durationEndPercent=(float)(end-rulerStart)/rulerRange;
        LogUtils.log(getWidth()+",durationStart="+durationStartPercent+"["+start+":"+rulerStart+"],durationEnd="+durationEndPercent+",rulerRange="+rulerRange);
        invalidate();
    }

    public void setPointer(long time) {
        // The first call creates a bean of length 1. Later calls only move its start, which also
        // moves a list item if getAxisScaleBean made that item the pointer.
        if(null==mAxisScalBean)	mAxisScalBean=new AxisScaleBean(time,1, 0);
        else mAxisScalBean.setTimeStamp(time);
        invalidate();
    }

    public void setRulerStart(long start) {
        // rulerRange must follow every bound change, because all time-to-pixel maths divides by
        // it.
        rulerStart=start;
        rulerRange=rulerEnd-rulerStart;
        refresRuler();
    }

    public void setRulerEnd(long end) {
        rulerEnd=end;
        rulerRange=rulerEnd-rulerStart;
        refresRuler();
    }

    /**
     * isNew clears the held list in place, which is also the caller's list.
     */
    public void resetRuler(long start,long end,boolean isNew) {
        rulerStart=start;
        rulerEnd=end;
        rulerRange=rulerEnd-rulerStart;
        if(isNew){
            if(null!=mList) mList.clear();
        }
        refresRuler();
    }

    private void refresRuler() {
        invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Range is re-synced first, because the ruler-shift helpers read it to pick their step.
        rulerRange=rulerEnd-rulerStart;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Where the down x is clamped, it stays inside the view, so later pixel-to-time
                // maths stays inside the window.
                xDnNow=event.getX();
                switch(mType){
                    case RULER_DYNALMIC_AXIS_SCH:
                    case RULER_DYNALMIC_AXIS_EXT:
                        if(0>xDnNow)
                            xDnNow=0;
                        if(xDnNow>mWidth)
                            xDnNow=mWidth;
                        break;
                    case RULER_DYNALMIC_PRGS:
                        // In mode 1, a down outside the view moves rulerEnd. Left removes 5 or 10
                        // only while the range is above 5, and right adds 5 or 10.
                        if(0>xDnNow){
                            if(rulerRange>5)
                                rulerEnd=rulerEnd-((rulerEnd<60)?5:10);// 默认提供5的贴边显示
                        }
                        if(xDnNow>mWidth){
                            rulerEnd=rulerEnd+((rulerEnd<10)?5:10);
                        }

                        break;
                    case RULER_FIXED_AXIS_SCH:
                    case RULER_DYNALMIC_AXIS_SHIFT:
                        if(0>xDnNow)
                            xDnNow=0;
                        break;
                    default:
                        break;
                }
                LogUtils.log("mWidth="+mWidth+",ACTION_DOWN x:"+xDnNow+",y:"+event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:

                xUpNow=event.getX();
                switch(mType){
                    case RULER_DYNALMIC_AXIS_SCH:
                    case RULER_DYNALMIC_AXIS_EXT:
                        // In modes 0 and 3, a release left of the view zooms in and a release
                        // right of it zooms out. A release inside changes nothing here.
                        if(0>xUpNow)
                            rulerDecrease();
                        else if(xUpNow>mWidth)
                            rulerIncrease();
                        break;
                    case RULER_DYNALMIC_PRGS:
                        if(0>xUpNow){
                            if(rulerRange>5)
                                rulerEnd=rulerEnd-((rulerEnd<60)?5:10);
                        }
                        if(xUpNow>mWidth){
                            rulerEnd=rulerEnd+((rulerEnd<10)?5:10);
                        }
                        validCalculate();
                        refresRuler();
                        break;
                    case RULER_FIXED_AXIS_SCH:
                        // A drag that started inside and ended left of the view becomes a
                        // selection from the left edge to the down point, and a release past the
                        // width is clamped.
                        if(0>xUpNow&&0<xDnNow){
                            xUpNow=xDnNow;
                            xDnNow=0;
                        }
                        if(xUpNow>mWidth)
                            xUpNow=progressWidth;
                        validScalRectCal();
                        if(null != icallBack) {
                            LogUtils.log("mWidth=1111-->"+mWidth+",ACTION_UP x:"+event.getX()+",y:"+event.getY());
                            // validScalRectCal has already reported the tap or the list change.
                        }else LogUtils.log("mWidth=1111-->"+"null==icallBack");

                        break;
                    case RULER_DYNALMIC_AXIS_SHIFT:
                        // In mode 4, a release outside shifts the window one tier step. The
                        // helpers also reset the touch x values, so the selection becomes the left
                        // edge to the down point, or the full width.
                        if(0>xUpNow){
                            rulerDecShift();
                        }
                        if(xUpNow>mWidth)
                        {
                            rulerIncShift();
                        }
                        validCalculate();
                        refresRuler();
                        if(null != icallBack) {

                            LogUtils.log("mWidth=1111-->"+mWidth+",ACTION_UP x:"+event.getX()+",y:"+event.getY());
                            // A movement under 30 px reports the pointer, and one over 30 px
                            // reports the list. Exactly 30 px reports neither.
                            if(xUpNow-xDnNow<30) icallBack.onOnClick(mAxisScalBean);
                            if(xUpNow-xDnNow>30) icallBack.onListChange(mList);
                        }else LogUtils.log("mWidth=1111-->"+"null==icallBack");

                        break;
                    default:
                        break;
                }

                LogUtils.log("mWidth="+mWidth+",maxNum="+rulerEnd+",mDuration="+rulerRange+",ACTION_UP x:"+event.getX()+",y:"+event.getY());
                break;

        }
        // Returning true keeps the rest of the gesture here even when nothing changed.
        return true;
    }

    /**
     * Appends without sorting or merging. The draw loops stop at the first item starting after
     * rulerEnd, so list order decides what is visible.
     */
    public void ListNodeAdd(AxisScaleBean scaleBean){
        if(null == mList) mList=new ArrayList<AxisScaleBean>();
        LogUtils.log("ETYPE_LOCAL_LOCAL_REC--->"+scaleBean.toString());
        mList.add(scaleBean);
        invalidate();
    }

    /**
     * Removes every item that overlaps scale on one side or lies strictly inside it. scale itself,
     * identical intervals and intervals that only touch its edges are kept. For example, with
     * scale 100..200, an item 150..250 is removed because 200 falls inside it. Passes repeat until
     * one finds nothing.
     */
    private void cleanRepeatScale(AxisScaleBean scale){
        if(null!= mList && mList.size()>0) {
            int index = -1;
            AxisScaleBean scaleBean =null;
            long nowStart=scale.getTimeStamp();
            long nowEnd=scale.getTimeStamp() + scale.getX();

            while(index<mList.size()){
                for (index = 0; index < mList.size(); index++) {

                    scaleBean = mList.get(index);
                    LogUtils.log("do --->ok: i=" + index + " nowStart=" + nowStart + ",nowEnd=" + nowEnd + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());

                    if ((scaleBean.getTimeStamp() + scaleBean.getX()  > nowStart && nowStart>scaleBean.getTimeStamp())   // 原有区间右边的值在新插入区间以内,右相交
                            || (nowEnd > scaleBean.getTimeStamp() && nowEnd < (scaleBean.getTimeStamp() + scaleBean.getX()) ) //原有区间左边的值在新插入区间以内,左相交
                            || (nowStart < scaleBean.getTimeStamp() && nowEnd > (scaleBean.getTimeStamp() + scaleBean.getX()) )
                            ) {
                        break;
                    }
                }

                if (index < mList.size()) {
                    LogUtils.log("remove ok: nowStart=" + nowStart + ",nowEnd=" + nowEnd + ",scaleBean.t=" + scaleBean.getTimeStamp() + ",scaleBean.s=" + scaleBean.getX());
                    mList.remove(index);
                }
            }
        }
    }
    /*替换区间对应矩形*/
    private boolean replaceScale() {


        boolean bExist=false;
        int maxEndId=getMaxEndAxisId();
        if(0>xUpNow){
            xUpNow=0;
            xDnNow=(maxEndId>=0)?(mList.get(maxEndId).getTimeStamp()+mList.get(maxEndId).getX()):0;
        }
        if(0>xDnNow){
            xDnNow=0;
        }
        if(null!=mList&&xUpNow-xDnNow>0){
            long xDnPoint=(long)((float)rulerStart+(float)rulerRange*((float)xDnNow/(float)progressWidth));
            long xUpPoint=(long)((float)rulerStart+(float)rulerRange*((float)xUpNow/(float)progressWidth));
            AxisScaleBean scaleBean=null;

            for(int index=0;index<mList.size();index++){
                scaleBean=mList.get(index);

                if((xDnPoint>scaleBean.getTimeStamp() && xDnPoint<(scaleBean.getTimeStamp()+scaleBean.getX()))
                        || (xUpPoint>scaleBean.getTimeStamp() && xUpPoint<(scaleBean.getTimeStamp()+scaleBean.getX()))
                ) {
                    bExist=true;
                    break;
                }
            }
            if (bExist) {
                // For example, with rulerStart 0, range 3600 and width 360, a drag from 100 to 150
                // px spans 1000..1500 s. An item 1200..1800 widens it to 1000..1800, which
                // rounding with rawSml 60 turns into 1020..1800.
                if(xDnPoint>scaleBean.getTimeStamp())xDnPoint=scaleBean.getTimeStamp();
                if(xUpPoint<(scaleBean.getTimeStamp()+scaleBean.getX()))xUpPoint=scaleBean.getTimeStamp()+scaleBean.getX();
                LogUtils.log("replace ok: xDnPoint="+xDnPoint+",xUpPoint="+xUpPoint+",scaleBean.t="+scaleBean.getTimeStamp()+",scaleBean.s="+scaleBean.getX());

                long timeStamp=valid2RawSmlGet(xDnPoint);
                long endStamp=valid2RawSmlGet(xUpPoint);
                scaleBean.setTimeStamp(timeStamp);
                scaleBean.setX(endStamp-timeStamp);
                cleanRepeatScale(scaleBean);
            }
        }
        return bExist;
    }

    /**
     * Rounds to the nearest multiple of rawSml using integer halves. With rawSml 60, 1000 becomes
     * 1020 and 985 becomes 960, while a remainder of exactly 30 is left as is, so 990 stays 990.
     */
    private long valid2RawSmlGet(long cal){
        long timeStamp=cal;
        long timeStampValid=timeStamp % rawSml;
        LogUtils.log("timeStamp = "+timeStamp+",diff="+timeStampValid+",rawSml="+rawSml);
        if(timeStampValid>rawSml/2)timeStamp+=rawSml-timeStampValid;
        if(timeStampValid<rawSml/2)timeStamp-=timeStampValid;
        return timeStamp;
    }

    private void validScalRectCal() {
        // A movement under 30 px counts as a tap. It moves the pointer to the release time and
        // reports it, and with no callback the pointer is left untouched.
        if(xUpNow-xDnNow<30){
            if(null != icallBack) {
                if(null==mAxisScalBean)
                    mAxisScalBean=new AxisScaleBean(rulerStart+(long)(rulerRange*xUpNow /progressWidth), 0, 0);
                else
                    mAxisScalBean.setTimeStamp(rulerStart+(long)(rulerRange*xUpNow /progressWidth));

                icallBack.onOnClick(mAxisScalBean);
            }
            return;
        }

        if(null==mList)mList=new ArrayList<AxisScaleBean>();
        boolean bExist=replaceScale();
        if(!bExist) {
            // For a new interval, the start and end are rounded separately. With rulerStart 0,
            // range 3600, width 360, rawSml 60 and a drag from 100 to 150 px, 1000 becomes 1020
            // and 1520 becomes 1500, giving a length of 480.
            long timeStamp = valid2RawSmlGet((long) (rulerStart + rulerRange * (xDnNow / progressWidth)));
            long size=(long) (rulerRange*((xUpNow-xDnNow)/ progressWidth));
            LogUtils.log("timeStamp="+timeStamp+",size("+rulerRange+"*("+xDnNow+"-"+xUpNow+")/"+xDnNow+")="+size);
            size=valid2RawSmlGet(timeStamp+size)-timeStamp;
            LogUtils.log("timeStamp="+timeStamp+",size("+rulerRange+"*("+xDnNow+"-"+xUpNow+")/"+xDnNow+")="+size);

            AxisScaleBean  scaleBean=new AxisScaleBean(timeStamp, size, 0);
            mList.add(scaleBean);
        }
        refresRuler();
        LogUtils.log("bExist="+bExist+",["+xUpNow+"-"+xDnNow+"]="+(xUpNow-xDnNow)+",mList="+mList.size()+",rulerStart="+rulerStart+",rulerRange="+rulerRange);
        if(0<mList.size())
            for(int i=0;i<mList.size();i++){
                LogUtils.log(mList.get(i).toString());
            }
        if(null != icallBack) {
            icallBack.onListChange(mList);
        }
    }


    /**
     * Sets the selection edges read by getValidStart, getValidEnd and the gray line in onDraw.
     */
    private void validCalculate() {
        // A drag wider than 30 px replaces the selection. Anything shorter moves the pointer edge
        // (and, left of the selection, the left edge too) to the release point and picks the bean
        // under it.
        if(xUpNow-xDnNow>30){
            xDnValid=xDnNow;
            xUpValid=xUpNow;
        }else{
            if(xUpNow>xDnValid)xUpValid=xUpNow;
            if(xUpNow<xDnValid){xDnValid=xUpNow;xUpValid=xUpNow;}
            getAxisScaleBean(true);
        }
    }

    /**
     * Turns xUpValid into a time and makes mAxisScalBean either the matching list item itself or a
     * new bean. The new bean has length 0 when the list has items but none matched, and length 1
     * when the list is null or empty.
     */
    private void getAxisScaleBean(boolean scope) {
        AxisScaleBean scaleBan=null;
        // Widening of 15 px in seconds: a range of 3600 over 360 px gives 150. The division is
        // float because progressWidth is a float.
        long scope_t=(long)(rulerRange*(float)(15/ progressWidth));
        long timeStamp=rulerStart+(long)(rulerRange*(float)(xUpValid/ progressWidth));
        LogUtils.log("timeStamp11="+timeStamp+",rulerStart="+rulerStart+",rulerRange="+rulerRange+",xUpValid="+xUpValid+",progressWidth="+progressWidth);
        mAxisScalBean=null;
        if(null!= mList && mList.size()>0) {

            for(int index = 0;index < mList.size();index++){
                AxisScaleBean scaleBean=mList.get(index);
                // While scope is true, items are tested against the widened range and the first
                // hit becomes the pointer bean. Otherwise the first item that exactly contains the
                // time becomes the pointer bean.
                if(scope){
                    if(timeStamp >= scaleBean.getTimeStamp()-scope_t
                            && timeStamp <= scaleBean.getTimeStamp()+scaleBean.getX()+scope_t){
                        scaleBan=scaleBean;
                        break;
                    }
                }else if(timeStamp >= scaleBean.getTimeStamp() && timeStamp <= scaleBean.getTimeStamp()+scaleBean.getX()){
                    scaleBan=scaleBean;
                    break;
                }
            }
            if(null==scaleBan)
                scaleBan=new AxisScaleBean(timeStamp, 0, 0);
        }else scaleBan=new AxisScaleBean(timeStamp, 1, 0);
        mAxisScalBean=scaleBan;
    }
    /**INCREASE:固定幅值，区间扩大
     *
     */
    private void rulerDecrease(){
        // Pulls both ends inward by a step picked from the current range, so 7200 loses 1800 at
        // each end and becomes 3600. A range of 1 or less is left unchanged.
        long plusOffset=3600;

        if(rulerRange>60*60*24*30*4){
            rulerEnd-=plusOffset*24*30;
            rulerStart+=plusOffset*24*30;
        }else if(rulerRange>60*60*24*30){
            rulerEnd-=plusOffset*24*5;
            rulerStart+=plusOffset*24*5;
        }else if(rulerRange>60*60*24*8){
            rulerEnd-=plusOffset*24;
            rulerStart+=plusOffset*24;
        }else if(rulerRange>60*60*24){
            rulerEnd-=plusOffset*8;
            rulerStart+=plusOffset*8;
        }else if(rulerRange>60*60*8){
            rulerEnd-=plusOffset;
            rulerStart+=plusOffset;
        }else if(rulerRange>60*60){
            rulerEnd-=plusOffset/2;
            rulerStart+=plusOffset/2;
        }else if(rulerRange>60*30){
            rulerEnd-=plusOffset/12;
            rulerStart+=plusOffset/12;
        }else if(rulerRange>600){
            rulerEnd-=plusOffset/60;
            rulerStart+=plusOffset/60;
        }else if(rulerRange>60){
            rulerEnd-=10;
            rulerStart+=10;
        }else if(rulerRange>10){
            rulerEnd-=2;
            rulerStart+=2;
        }else if(rulerRange>1){
            rulerEnd-=1;
            rulerStart+=1;
        }
        rulerRange=rulerEnd-rulerStart;

        // Only the item with the latest end is checked against the new rulerEnd. It is removed if
        // it starts at or after rulerEnd, and cut to end there if it crosses it.
        int maxEndId=getMaxEndAxisId();
        if(maxEndId>=0){
            long timeStamp=mList.get(maxEndId).getTimeStamp();
            long timeSize=mList.get(maxEndId).getX();

            if(rulerEnd<=timeStamp){
                mList.remove(maxEndId);
            }else if(rulerEnd<timeStamp+timeSize){
                mList.get(maxEndId).setX(rulerEnd-timeStamp);
            }
        }
        xUpNow=xDnNow=0;
        refresRuler();
    }
    private void rulerIncrease(){
        // Pushes both ends outward by a tier step. The tiers differ from rulerDecrease: a 2-day
        // range gains 12 h per side and becomes 259200 s, but shrinking 259200 removes only 8 h
        // per side.
        long plusOffset=3600;

        if(rulerRange>60*60*24*30*4){
            rulerEnd+=plusOffset*24*30;
            rulerStart-=plusOffset*24*30;
        }else if(rulerRange>60*60*24*30){
            rulerEnd+=plusOffset*24*5;
            rulerStart-=plusOffset*24*5;
        }else if(rulerRange>60*60*24*8){
            rulerEnd+=plusOffset*24;
            rulerStart-=plusOffset*24;
        }else if(rulerRange>60*60*24){
            rulerEnd+=plusOffset*12;
            rulerStart-=plusOffset*12;
        }else if(rulerRange>60*60*8){
            rulerEnd+=plusOffset;
            rulerStart-=plusOffset;
        }else if(rulerRange>60*60){
            rulerEnd+=plusOffset/2;
            rulerStart-=plusOffset/2;
        }else if(rulerRange>60*30){
            rulerEnd+=plusOffset/12;
            rulerStart-=plusOffset/12;
        }else if(rulerRange>600){
            rulerEnd+=plusOffset/60;
            rulerStart-=plusOffset/60;
        }else if(rulerRange>60){
            rulerEnd+=10;
            rulerStart-=10;
        }else if(rulerRange>10){
            rulerEnd+=2;
            rulerStart-=2;
        }else if(rulerRange>=0){
            rulerEnd+=1;
            rulerStart-=1;
        }

        rulerRange=rulerEnd-rulerStart;
        // Both touch x values move to the right edge.
        xDnNow=progressWidth;
        xUpNow=progressWidth;
        refresRuler();

    }
    private void rulerDecShift(){

        // Moves the whole window earlier by a tier step, keeping rulerRange. It does not redraw,
        // so the caller refreshes afterwards.
        long plusOffset=3600;

        if(rulerRange>60*60*24*30*4){
            rulerStart-=plusOffset*24*30;
            rulerEnd-=plusOffset*24*30;
        }else if(rulerRange>60*60*24*30){
            rulerStart-=plusOffset*24*5;
            rulerEnd-=plusOffset*24*5;
        }else if(rulerRange>60*60*24*8){
            rulerStart-=plusOffset*24;
            rulerEnd-=plusOffset*24;
        }else if(rulerRange>60*60*24){
            rulerStart-=plusOffset*8;
            rulerEnd-=plusOffset*8;
        }else if(rulerRange>60*60*8){
            rulerStart-=plusOffset;
            rulerEnd-=plusOffset;
        }else if(rulerRange>60*60){
            rulerStart-=plusOffset/2;
            rulerEnd-=plusOffset/2;
        }else if(rulerRange>60*30){
            rulerStart-=plusOffset/12;
            rulerEnd-=plusOffset/12;
        }else if(rulerRange>600){
            rulerStart-=plusOffset/60;
            rulerEnd-=plusOffset/60;
        }else if(rulerRange>60){
            rulerStart-=10;
            rulerEnd-=10;
        }else if(rulerRange>10){
            rulerStart-=2;
            rulerEnd-=2;
        }else if(rulerRange>1){
            rulerStart-=1;
            rulerEnd-=1;
        }

        // The drag becomes a selection from the left edge to the point where it started.
        xUpNow=xDnNow;
        xDnNow=0;
    }

    private void rulerIncShift(){
        // Moves the window later by a tier step. The one-day tier uses 12 h here against 8 h in
        // rulerDecShift, and a range of 0 or 1 still moves by 1.
        long plusOffset=3600;

        if(rulerRange>60*60*24*30*4){
            rulerStart+=plusOffset*24*30;
            rulerEnd+=plusOffset*24*30;
        }else if(rulerRange>60*60*24*30){
            rulerStart+=plusOffset*24*5;
            rulerEnd+=plusOffset*24*5;
        }else if(rulerRange>60*60*24*8){
            rulerStart+=plusOffset*24;
            rulerEnd+=plusOffset*24;
        }else if(rulerRange>60*60*24){
            rulerStart+=plusOffset*12;
            rulerEnd+=plusOffset*12;
        }else if(rulerRange>60*60*8){
            rulerStart+=plusOffset;
            rulerEnd+=plusOffset;
        }else if(rulerRange>60*60){
            rulerStart+=plusOffset/2;
            rulerEnd+=plusOffset/2;
        }else if(rulerRange>60*30){
            rulerStart+=plusOffset/12;
            rulerEnd+=plusOffset/12;
        }else if(rulerRange>600){
            rulerStart+=plusOffset/60;
            rulerEnd+=plusOffset/60;
        }else if(rulerRange>60){
            rulerStart+=10;
            rulerEnd+=10;
        }else if(rulerRange>10){
            rulerStart+=2;
            rulerEnd+=2;
        }else if(rulerRange>=0){
            rulerStart+=1;
            rulerEnd+=1;
        }

        // The selection becomes the full width.
        xUpNow=progressWidth;
        xDnNow=0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onTouchEvent for each event, so horizontal drags are not taken by a
        // scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true); // 阻止父容器拦截触摸事件
        return super.dispatchTouchEvent(ev);
    }

    private OnMoveActionListener mMove = null;

    public void setOnMoveActionListener(OnMoveActionListener move){
        mMove = move;
    }

    /**
     * Returns a new list holding the same bean objects, or null when there are none, so callers
     * must treat null as empty.
     */
    public ArrayList<AxisScaleBean> getAxisList(){
        ArrayList<AxisScaleBean> list=null;
        if(null!= mList && mList.size()>0) {
            list = new ArrayList<AxisScaleBean>();
            for (int i = 0; i < mList.size(); i++) {
                list.add(mList.get(i));
            }
        }
        return list;
    }
    /**
     * Holds the caller's list. In mode 0 it stretches rulerEnd to the latest item end and moves
     * starts that fall before rulerStart up to it while keeping their length. For example, with
     * rulerStart 1000, [950,+100] becomes [1000,+100]. The list is reported even when null.
     */
    public void setAxisList(ArrayList<AxisScaleBean> list){
        mList=list;
        LogUtils.log("mList--->"+(null==mList?"null":mList.size()));
        if(mType==RULER_DYNALMIC_AXIS_SCH) {// 动态刻度长度，但无刻度迁移,画布范围多余刻度
            if (null != mList && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    AxisScaleBean tmpScle = mList.get(i);
                    long sSize = tmpScle.getTimeStamp() + tmpScle.getX();
                    if (sSize > rulerEnd) {
                        rulerEnd = sSize;
                        rulerRange = sSize - rulerStart;
                    }
                    if (tmpScle.getTimeStamp() < rulerStart)
                        tmpScle.setTimeStamp(rulerStart);

                }
            }
        }

        if(null != icallBack) {
            icallBack.onListChange(mList);
        }
        refresRuler();
    }
}
