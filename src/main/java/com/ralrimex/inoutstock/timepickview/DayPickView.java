/*
 * Shows a horizontally paged grid of day cells and keeps one cell selected. It reports the
 * selected day string to a DateCheckListener and column moves to an OnPageChangeListener. init
 * builds a TimerBiz whose cell grid and per-page day strings the view reuses, and onSizeChanged
 * sizes that grid so each page is one view width. Swipes, taps and scrollPosTo calls all update
 * index, pos, currentI/currentJ and dateSelected together, then place a filled highlight shape
 * behind the chosen cell. init must run before measuring, since onMeasure and onSizeChanged read
 * timerBiz and mRegion.
 */
package com.ralrimex.inoutstock.timepickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天数选择视图
 */
public class DayPickView extends View {

    /**
     * View size in pixels, captured in onSizeChanged; a page spans exactly width, so page k starts
     * at scroll x k*width.
     */
    private int width;
    private int height;
    /**
     * Holds the width of one column cell, sizeBase / cloum, e.g. 900 / 6 = 150.
     */
    private int circleRadius;
    /**
     * Scroll x of the page the view last settled on; drags scroll relative to it.
     */
    private int lastMoveX;
    /**
     * Finger x at ACTION_DOWN, compared with later x values to get the drag distance.
     */
    private int lastPointX;
    /**
     * Size given to each highlight shape; the height is two thirds of a cell width in integer
     * steps, e.g. (150/3)*2 = 100, and is also the row height in the region grid.
     */
    private int animZoomWidth;
    private int animZoomHeight;
    //多列区域
    private Region[][] mRegion;
    //日期区域
    private Map<Integer,List<Region>> calendarRegion;
    //被点选的时间
    private List<String> dateSelected;
    //动画中圆点
    private Map<String,BGDrawable> circlesAppear;
    //动画结束圆点
    private Map<String,BGDrawable> circlesDisappear;

    //画笔
    private TextPaint mTextPaint;
    private TextPaint mLinePaint;
    /**
     * Drives the page-snapping animation; computeScroll applies its positions.
     */
    private Scroller mScroller;

    private TimerBiz timerBiz;

    //日期静态常量
    public static final long ONE_SECOND_IN_MILLS = 1 * 1000;
    public static final long ONE_MINUTE_IN_MILLS = 1 * 60 * 1000;
    public static final long ONE_HOUR = 1 * 60 * 60 * 1000;
    /**
     * The L suffix makes the whole product a long; paged time ranges add multiples of it to
     * startTime and endTime.
     */
    public static final long ONE_DAY = 1 * 24 * 60 * 60 * 1000L;
    /**
     * Range and step passed to init; drawDays shifts start and end by cloum days per page.
     */
    private long startTime;
    private long endTime;
    private long intervalTime;

    //翻页所需的最小滑动距离
    private int criticalWidth;

    /**
     * 0 until the first onDraw, which then selects column 0 once and sets it to 1.
     */
    private int flag;
    //屏幕基准大小
    private int sizeBase;
    //行列
    private int cloum = 4;
    //文字边距
    private int padding = 0;

    //文字颜色
    private int colorMain = 0xffe95344;

    //当前星期选中日期,星期scrollview在屏幕偏移值
    private int pos;
    //当前页下标
    private int index;
    //当前选中的行列
    private int currentI,currentJ;

    private long day;
    private long currentDay;

    /**
     * Receives dateSelected after taps and after scrollPosTo(int); scrollPosTo(boolean,int) does
     * not notify it.
     */
    public DateCheckListener dataListener;
    /**
     * Told how far the selected column moved so a paired view can follow.
     */
    private OnPageChangeListener onPageChangeListener;
    private TimePickView.OnSizeChangedListener onSizeChangedListener;

    /**
     * Creates only the collections, paints and scroller; the grid and TimerBiz come from init, so
     * the view cannot be measured until init runs.
     */
    public DayPickView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        setBackgroundColor(0xffdcdcdc);

        calendarRegion = new HashMap<>();
        dateSelected = new ArrayList<>();
        circlesAppear = new HashMap<>();
        circlesDisappear = new HashMap<>();

        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.BASIC_FONT_SIZE_D));
        mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
        //行列区域分割线
        mLinePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        mLinePaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setTextSize(context.getResources().getDimension(R.dimen.line_height));

        mScroller = new Scroller(context);
    }

    public DayPickView(Context context) {
        this(context,null);
    }

    public DayPickView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public void setTimePickView(TimePickView pickView){
        this.mPickView = pickView;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        // Fires once at registration with the current column so the listener starts in step with
        // this view.
        if (this.onPageChangeListener != null) {
            this.onPageChangeListener.onDayChange(false, pos);
        }
    }

    public void setOnSizeChangedListener(TimePickView.OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    /**
     * 初始化，用于创建时间region
     * @param startTime 开始毫秒数
     * @param endTime 停止毫秒数
     * @param intervalTime 间隔毫秒数
     * @param cloum 列数
     */
    public void init(long startTime,long endTime, long intervalTime,int cloum){
        this.startTime = startTime;
        this.endTime = endTime;
        this.intervalTime = intervalTime;
        this.cloum = cloum;
        // TimerBiz is built for the current page index; its region grid becomes mRegion, whose
        // bounds are replaced in onSizeChanged.
        timerBiz = new TimerBiz(getContext(),index,startTime,endTime,intervalTime,cloum,true);
        mRegion = timerBiz.getRegion();
        buildCalendarRegion();
    }

    /**
     * Moves the selection along row 0 by offset columns, crossing pages at an edge: with cloum 6,
     * pos 5 and offset +1, index grows by one, the view scrolls to width*index and pos becomes 0;
     * pos 0 with a negative offset goes back a page to column 5. Otherwise pos just adds offset,
     * so callers must keep it inside 0..cloum-1.
     */
    public void scrollPosTo(int offset){
        Region r;
        String day;
        if(pos == 0 && offset < 0){
            --index;
            smoothScrollTo(width * index,0);
            // lastMoveX follows the new page so the next drag starts from it.
            lastMoveX = width * index;
            pos = cloum - 1;
        }
        else if(pos == cloum - 1 && offset > 0){
            ++index;
            smoothScrollTo(width * index,0);
            lastMoveX = width * index;
            pos = 0;
        }
        else{
            pos += offset;
        }
        // Only row 0 is selectable from here.
        r = mRegion[0][pos];
        // Clearing before rebuilding leaves exactly one selected region and one highlight.
        calendarRegion.clear();
        circlesAppear.clear();
        buildCalendarRegion();
        calendarRegion.get(index).add(r);
        // getTimeCreated must hold a grid for index; drawDay stores one for each page it renders.
        day = timerBiz.getTimeCreated().get(index)[0][pos];
        currentI = 0;
        currentJ = pos;
        dateSelected.clear();
        dateSelected.add(day);
        if(dataListener != null){
            dataListener.onData(dateSelected);
        }

        // Regions are page-local, so the highlight centre adds index*sizeBase to land on the
        // current page in scrolled content coordinates.
        BGDrawable circle = createCircle(r.getBounds().centerX()+((index)*sizeBase),r.getBounds().centerY());
        // createCircle makes a zero-size shape; these calls give it the cell's highlight size.
        circle.setRadius(animZoomWidth);
        circle.setWidth(animZoomWidth);
        circle.setHeight(animZoomHeight);
        circlesAppear.put(day,circle);
        invalidate();
    }
    /**
     * Resets the selection to an edge of the current page after the caller has changed index:
     * offset >= 0 picks column 0, a negative offset picks column cloum-1. Does nothing when
     * checked is false, and unlike scrollPosTo(int) it neither scrolls nor notifies dataListener.
     */
    public void scrollPosTo(boolean checked,int offset){
        if(checked){
            if(offset >= 0){
                pos = 0;
            }
            else{
                pos = cloum - 1;
            }
            Region r = mRegion[0][pos];
            calendarRegion.clear();
            circlesAppear.clear();
            buildCalendarRegion();
            calendarRegion.get(index).add(r);
            String day = timerBiz.getTimeCreated().get(index)[0][pos];
            currentI = 0;
            currentJ = pos;
            dateSelected.clear();
            dateSelected.add(day);
            BGDrawable circle = createCircle(r.getBounds().centerX()+((index)*sizeBase),r.getBounds().centerY());
            circle.setRadius(animZoomWidth);
            circle.setWidth(animZoomWidth);
            circle.setHeight(animZoomHeight);
            circlesAppear.put(day,circle);
            invalidate();
        }
    }

    /**
     * Adds an empty list for the current page only if none exists, so the get(index).add calls
     * that follow never get null.
     */
    private void buildCalendarRegion(){
        if(!calendarRegion.containsKey(index)){
            List<Region> c = new ArrayList<>();
            calendarRegion.put(index,c);
        }
    }

    /**
     * Aims from the scroller's final x rather than the current scroll, so a call during a running
     * animation still ends at destX.
     */
    public void smoothScrollTo(int destX, int destY) {
        // 缓慢滚动到指定位置
        int delta = destX - mScroller.getFinalX();
        smoothScrollBy(delta, destY - mScroller.getFinalY());
    }


    /**
     * Starts a 500 ms animation from the previous target; invalidate leads to computeScroll, which
     * steps it.
     */
    private void smoothScrollBy(int dx, int dy) {
        // 缓慢滚动指定距离
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, 500);
        invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastPointX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: dragging 40 px left from a page at 900 scrolls
                // to 940.
                smoothScrollTo((int)(lastPointX - event.getX())+lastMoveX,0);
                break;
            case MotionEvent.ACTION_UP:
                // Moves of 10 px or less count as a tap and go to defineContainRegion.
                if(Math.abs(lastPointX - event.getX()) > 10.0f){
                    //手指滑动 每次滚动一个屏幕
                    if(lastPointX > event.getX()){
                        if(Math.abs(lastPointX - event.getX()) >= criticalWidth){
                            ++index;
                            // pos is never negative here, so this selects column 0 and the
                            // listener then receives 0.
                            scrollPosTo(true,pos);
                            if(onPageChangeListener != null){
                                onPageChangeListener.onDayChange(true, pos);
                            }
                            buildCalendarRegion();
                        }
                        // Runs with or without a page change, snapping to the start of the current
                        // page.
                        smoothScrollTo(width * index,0);
                        lastMoveX = width * index;
                    }
                    else if(lastPointX < event.getX()){
                        if(Math.abs(lastPointX - event.getX()) >= criticalWidth){
                            --index;
                            // The offset is always negative, so column cloum-1 is chosen; with
                            // cloum 6 the listener then receives -5.
                            scrollPosTo(true,-(pos)-1);
                            if(onPageChangeListener != null){
                                onPageChangeListener.onDayChange(true, -(pos));
                            }
                            buildCalendarRegion();
                        }
                        smoothScrollTo(width * index,0);
                        lastMoveX = width * index;
                    }
                }
                else{
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    defineContainRegion(x,y);
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls and invalidates to request the next frame;
        // once it finishes, a layout pass is requested.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        else{
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is width / columns / 2 per row, e.g. 900 wide with 6 columns and 1 row gives 75.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int row = timerBiz.getRow();
        setMeasuredDimension(widthSize, (widthSize / timerBiz.getColumn() / 2) *1 * row);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        // One column width: a swipe at least this long flips a page.
        criticalWidth =(int) (1.0f/(float)cloum*this.width);
        sizeBase = this.width;
        if(onSizeChangedListener!=null){
            onSizeChangedListener.onSizeChanged(sizeBase);
        }
        circleRadius = sizeBase / cloum;
        animZoomWidth = circleRadius;
        animZoomHeight = ((sizeBase / cloum) / 3) * 2;

        // Rebuilds every cell with page-local bounds: cell (i,j) starts at x j*circleRadius and y
        // i*animZoomHeight, e.g. (0,2) spans 300..450 by 0..100 for a width of 900 and cloum 6.
        for(int i=0;i<mRegion.length;i++){
            for(int j=0;j<mRegion[i].length;j++){
                Region r = new Region();
                r.set(j * circleRadius, i * animZoomHeight, (j+1) * circleRadius,  (i+1) * animZoomHeight);

                mRegion[i][j] = r;
            }
        }
    }

    /**
     * 初始化画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
        drawDays(canvas);
        // The first frame selects column 0 of the current page; flag stops this from repeating.
        if(flag == 0){
            scrollPosTo(true,1);
            ++flag;
        }
    }

    private void drawCircle(Canvas canvas){
        // Highlights are drawn before the text so the labels stay on top.
        for(String key : circlesDisappear.keySet()){
            drawBGCircle(canvas,circlesDisappear.get(key));
        }
        for(String key : circlesAppear.keySet()){
            drawBGCircle(canvas,circlesAppear.get(key));
        }
    }
    private void drawBGCircle(Canvas canvas,BGDrawable circle){
        canvas.save();
        // Shifts the canvas so the drawable's stored x,y becomes the centre of a box of its width
        // and height.
        canvas.translate(circle.getX() - circle.getWidth() / 2.f,circle.getY() - circle.getHeight() / 2.f);
        circle.getShape().getShape().resize(circle.getWidth(),circle.getHeight());
        circle.getShape().draw(canvas);
        canvas.restore();
    }

    private void drawDays(Canvas canvas){
        // Draws the previous, current and next pages side by side, each starting cloum days after
        // the one before: with cloum 6, page 2 covers startTime plus 12 days.
        drawDay(canvas,(index-1)*sizeBase,startTime+(index-1)*cloum*ONE_DAY,endTime+(index-1)*cloum*ONE_DAY,intervalTime);
        drawDay(canvas,index*sizeBase,startTime+index*cloum*ONE_DAY,endTime+index*cloum*ONE_DAY,intervalTime);
        drawDay(canvas,(index+1)*sizeBase,startTime+(index+1)*cloum*ONE_DAY,endTime+(index+1)*cloum*ONE_DAY,intervalTime);
    }

    private void drawDay(Canvas canvas ,float startX,long startTime,long endTime,long intervalTime){
        canvas.save();
        canvas.translate(startX,0);
        // Recovers the page number from its x offset, so sizeBase must be set before drawing.
        int curIndex = (int) (startX / sizeBase);
        mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
        mLinePaint.setColor(ResourceUtil.getColorById(R.color.font_color_Z));
        String[][] times = timerBiz.getTimeCreated().get(curIndex);
        String[][] valueStr = timerBiz.getTimeCreatedString().get(curIndex);
        // On a cache miss the grids are built from the shifted range and stored below, so each
        // page is built once.
        if(times==null || valueStr == null){
            valueStr = timerBiz.buildTimer(getContext(),startTime,endTime,intervalTime,cloum,true);
            times = timerBiz.buildTimer(startTime, endTime, intervalTime, cloum);
        }

        for(int i=0;i<valueStr.length;i++){
            for(int j =0;j<valueStr[i].length;j++){
                String text = valueStr[i][j];
                if(text == null){
                    text = "";
                }
                // Only row and column are compared, so the same cell is coloured orange on each
                // page drawn.
                if(i == currentI && j == currentJ){
                    mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
                }
                else{
                    mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                }
                //设置文字
                canvas.drawText(text,mRegion[i][j].getBounds().centerX(),mRegion[i][j].getBounds().centerY() + padding,mTextPaint);
                //设置外框线
                canvas.drawLine(mRegion[i][j].getBounds().left,mRegion[i][j].getBounds().top,mRegion[i][j].getBounds().right,mRegion[i][j].getBounds().top,mLinePaint);
                canvas.drawLine(mRegion[i][j].getBounds().left,mRegion[i][j].getBounds().top,mRegion[i][j].getBounds().left,mRegion[i][j].getBounds().bottom,mLinePaint);
            }
        }
        // Stores the grids so later draws and selections on this page read the cache.
        timerBiz.getTimeCreatedString().put(curIndex,valueStr);
        timerBiz.getTimeCreated().put(curIndex,times);
        canvas.restore();
    }

    public void setDataListener(DateCheckListener dataListener) {
        this.dataListener = dataListener;
    }
    /**
     * 点击事件监听
     * @param x
     * @param y
     *
     * 用于判断点击的和日期区域相符合
     */
    private void defineContainRegion(int x,int y){
        // Touch coordinates are in view space and region bounds are page-local, so they match
        // without adding the scroll; a cell is chosen only if it contains the tap and has a
        // non-null day on the current page.
        for(int i=0;i<mRegion.length;i++){
            for(int j=0;j<mRegion[i].length;j++){
                Region r = mRegion[i][j];
                if(timerBiz.getTimeCreated().get(index)[i][j] != null && r.contains(x,y)){
                    currentI = i;
                    currentJ = j;
                    calendarRegion.clear();
                    circlesAppear.clear();
                    buildCalendarRegion();
                    calendarRegion.get(index).add(r);
                    String day = timerBiz.getTimeCreated().get(index)[i][j];
                    dateSelected.clear();
                    dateSelected.add(day);
                    if(dataListener != null){
                        dataListener.onData(dateSelected);
                    }
                    BGDrawable circle = createCircle(r.getBounds().centerX()+((index)*sizeBase),r.getBounds().centerY());
                    // The column change is reported as an offset: moving from column 1 to column 4
                    // sends 3, and a tap on the current column sends 0.
                    int prePos = pos;
                    pos = j;
                    int offset = pos - prePos;
                    if(onPageChangeListener!=null){
                        onPageChangeListener.onDayChange(false,offset);
                    }

                    circle.setRadius(animZoomWidth);
                    circle.setWidth(animZoomWidth);
                    circle.setHeight(animZoomHeight);
                    circlesAppear.put(day,circle);
                    invalidate();
                }
            }
        }
    }
    /**
     * Builds the selection highlight: a filled rectangle centred at x,y in content coordinates,
     * zero-sized until the caller sets width and height.
     */
    private BGDrawable createCircle(float x,float y){
        RectShape shape = new RectShape();
        shape.resize(0,0);
        ShapeDrawable shadowDrawable = new ShapeDrawable(shape);
        BGDrawable roundRect = new BGDrawable(shadowDrawable);
        roundRect.setX(x);
        roundRect.setY(y);
        shadowDrawable.getPaint().setColor(ResourceUtil.getColorById(R.color.font_color_A));
        shadowDrawable.getPaint().setStyle(Paint.Style.FILL);
        return roundRect;
    }

    // 监听当前日期选中状态
    public interface DateCheckListener{
        /**
         * Receives the live dateSelected list, which holds the one selected day string.
         */
        void onData(List<String> dateSelected);
    }

    public interface OnPageChangeListener{
        /**
         * isNeedScroll is true when a swipe changed the page, and false for a tap or at
         * registration.
         */
        public void onDayChange(boolean isNeedScroll,int offset);
    }

    private TimePickView mPickView;

    public List<String> getDateSelected() {
        return dateSelected;
    }

    /**
     * Replaces the list reference; later selections clear and refill whichever list is set here.
     */
    public void setDateSelected(List<String> dateSelected) {
        this.dateSelected = dateSelected;
    }

    public long getCurrentTime(){
        // Day strings are parsed as numbers; this throws while nothing is selected, which lasts
        // until the first draw.
        return Long.parseLong(dateSelected.get(0));
    }


}
