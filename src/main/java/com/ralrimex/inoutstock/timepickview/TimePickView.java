/*
 * Draws a grid of bookable time slots with one page per day, the pages laid side by side
 * horizontally, and turns taps on that grid into selections reported to an onTimeCheckListener.
 * init builds a TimerBiz, and its cached per-page grids of slot times and labels feed both drawing
 * and tap handling. onSizeChanged then lays out mRegion as square, page-local cells; both steps
 * must happen before the first draw. scrollPosTo moves to the day chosen in the DayPickView, in
 * some modes first loading that day's occupied slots from bookings, and smooth-scrolls by whole
 * view widths. Selections, their cells and their slot numbers are kept in TimeCache's static maps
 * keyed by mRespokeId, so every instance sees which slots other bookings hold on a day.
 */
package com.ralrimex.inoutstock.timepickview;

import static com.ralrimex.inoutstock.timepickview.TimeCache.mAlreadyCheckTimeRegions;
import static com.ralrimex.inoutstock.timepickview.TimeCache.mAlreadyCheckTimes;
import static com.ralrimex.inoutstock.timepickview.TimeCache.mAlreadyOccupyTimes;
import static com.ralrimex.inoutstock.timepickview.TimeCache.mAreadyCheckTimeParts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description: 用于展示分钟的View
 */
public class TimePickView extends View {
    /**
     * Columns per page. onSizeChanged divides the width by this value, so it must be non-zero;
     * init overwrites the default of 4.
     */
    private int cloum = 4;
    private DayPickView mDayPickView;
    private OnDayChangeListener onPageChangeListener;
    private OnSizeChangedListener onSizeChangedListener;
    /**
     * Day page on show, as a signed day offset that scrollPosTo derives from the picker's date and
     * the current time. Page n covers x from n*sizeBase to (n+1)*sizeBase in scroll coordinates.
     */
    private int index = 0;
    /**
     * Cell bounds indexed [row][column], relative to a single page. The array shape comes from
     * TimerBiz and onSizeChanged fills it, so text, highlights and taps all use the same cells.
     */
    private Region[][] mRegion;
    private int width;
    /**
     * Day range and step as passed to init. They are in milliseconds, since drawMonths shifts both
     * bounds by index*ONE_DAY.
     */
    private long startTime, endTime, intervalTime;
    private long day;
    /**
     * Booked duration. Zero blocks taps in the duration mode, and defineContainRegionnew turns it
     * into a slot count in steps of 0.25.
     */
    private float hour;
    /**
     * Page width in pixels, equal to the view width after onSizeChanged. It is multiplied by index
     * to place pages and highlight x positions.
     */
    private int sizeBase;
    /**
     * buildCalendarRegion only ever puts an empty list here, once for each page index it visits.
     */
    private Map<Integer, List<Region>> calendarRegion = new HashMap<>();
    /**
     * Holds millisecond strings. initAreadyData may replace this with the cached list object
     * itself, so a later clear and addAll act on that cached list until its cache entry is
     * replaced.
     */
    private List<String> dateSelected = new ArrayList();// 选中的时间
    /**
     * Highlight drawables keyed by the same time strings as dateSelected, rebuilt from scratch on
     * every accepted selection.
     */
    private Map<String, BGDrawable> circlesAppear = new HashMap<>(); // 进入动画效果
    private Map<String, BGDrawable> circlesDisappear = new HashMap<>(); // 离去动画效果
    private TimerBiz timerBiz;
    private onTimeCheckListener timeListener;


    /**
     * Only the times map entry is removed; the parts and regions caches keep theirs.
     * initAreadyData skips any parts key that has no times list, so the removed booking no longer
     * counts as occupied.
     */
    public void deleteChoice(String str) {
        if (mAlreadyCheckTimes.containsKey(str)) {
            mAlreadyCheckTimes.remove(str);
        }

    }

    /**
     * Callback for accepted taps. onTime gets the selected time strings; onTimePart gets slot
     * numbers, and that list stays empty outside the duration mode.
     */
    public interface onTimeCheckListener {
        void onTime(List<String> data);

        void onTimePart(List<Integer> list);

    }

    public interface OnDayChangeListener {
        void onDayChange(int index);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int size);
    }

    private boolean isFirst = true;
    /**
     * Defaults to true. drawTime tests it before any mode flag, so while it is true the
     * future-and-free colouring applies in every mode. In the duration mode it also decides which
     * DateUtil.isBeforeTime result a tap must give.
     */
    private boolean isExceptAreadyChoiceTime = true;
    /**
     * Single-time mode: a tap selects only the tapped cell, and scrollPosTo skips the booking
     * query when the day changes.
     */
    private boolean isForChoiceOneTime = false;

    /**
     * 是否排除选中的时间
     *
     * @param isExceptAreadyChoiceTime
     */
    public void setIsExceptAreadyChoiceTime(boolean isExceptAreadyChoiceTime) {
        this.isExceptAreadyChoiceTime = isExceptAreadyChoiceTime;
    }

    public void setIsChocieOneTime(boolean isForChoiceOneTime) {
        this.isForChoiceOneTime = isForChoiceOneTime;
    }

    /**
     * Key under which this view's selection is stored in the shared TimeCache maps; other keys are
     * read as other bookings.
     */
    private String mRespokeId;

    public void setRespokeId(String respokeId) {
        this.mRespokeId = respokeId;
    }

    private int lastPointX;
    private int lastMoveX;

    private int editTimeType;//0 为开始时间，1为结束时间，2为收钟时间
    /**
     * Lower bound for editTimeType 2. Only slots strictly later than this are accepted, or drawn
     * as available.
     */
    private long mstartTime;

    public void setEditTimeType(int editTimeType) {
        this.editTimeType = editTimeType;
    }


    public void setStartTime(long startTime) {
        mstartTime = startTime;
    }

    /**
     * Supplies the store id for the booking query in scrollPosTo, so it must be set before a day
     * change in the duration mode.
     */
    private StoreBean mStoreBean;

    public void setStoreBean(StoreBean storeBean) {
        mStoreBean = storeBean;
    }


    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * bedId and beatucation filter bookings in scrollPosTo: a booking's occupied slots count when
     * either its bed or its beautician matches. Both must be non-null when that query returns,
     * because equals is called on them.
     */
    private String bedId;
    private String beatucation;

    public void setBedId(String bedId) {
        this.bedId = bedId;
    }

    public void setBeatucation(String beatucation) {
        this.beatucation = beatucation;
    }

    /**
     * 恢复已选中的时间，并收集其他预约在同一天占用的时间段
     */
    private boolean initAreadyData() {
        // Restores this key's cached selection. The first stored time decides the day: highlights
        // are rebuilt only if it falls on the same day and year as the picker's date.
        if (mAlreadyCheckTimes.containsKey(mRespokeId)) {
            dateSelected = mAlreadyCheckTimes.get(mRespokeId);
            long time = Long.parseLong(dateSelected.get(0));// 任意一个选中时间，与所选日期是同一天即可
            long originTime = System.currentTimeMillis();//当前时间
            long currentTime = mDayPickView.getCurrentTime();//选择的当前时间
            long daysBetweenOrigin = DateUtil.computeDayOffset(time, originTime);
            long dayBetweenNow = DateUtil.computeDayOffset(time, currentTime);
            long yearsBetweenOrigin = DateUtil.computeYearOffset(time, originTime);
            long yearsBetweenNow = DateUtil.computeYearOffset(time, currentTime);
            if (dayBetweenNow == 0
                    && yearsBetweenNow == 0) {
                for (int i = 0; i < dateSelected.size(); i++) {
                    Region region = mAlreadyCheckTimeRegions.get(mRespokeId).get(i);
                    // Cached region i pairs with stored time i. Its page-local centre is shifted
                    // by index*sizeBase into the current page, e.g. centre x 135 on page 2 with
                    // width 1080 gives 2295.
                    BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                    circle.setWidth(animZoomWidth);
                    circle.setHeight(animZoomHeight);
                    circlesAppear.put(dateSelected.get(i), circle);
                }
            }
        }
        // Merges every other booking's slot numbers into the occupied set when its first stored
        // time lies on the picker's day. The contains check keeps each number once, even though
        // this runs on every duration-mode frame.
        for (String key : mAreadyCheckTimeParts.keySet()) {
            List<String> mList = mAlreadyCheckTimes.get(key);
            if (mList != null) {
                long time = Long.parseLong(mList.get(0));// 任意一个选中时间，与所选日期是同一天即可
                long originTime = System.currentTimeMillis();//当前时间
                long currentTime = mDayPickView.getCurrentTime();//选择的当前时间
                long dayBetweenNow = DateUtil.computeDayOffset(time, currentTime);
                long yearsBetweenNow = DateUtil.computeYearOffset(time, currentTime);
                if (!key.equals(mRespokeId)
                        && dayBetweenNow == 0
                        && yearsBetweenNow == 0) {
                    List<Integer> list = mAreadyCheckTimeParts.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        if (!mAlreadyOccupyTimes.contains(list.get(i))) {
                            mAlreadyOccupyTimes.add(list.get(i));
                        }
                    }
                }
            }
        }
        // Returns true unconditionally, so onDraw always goes on to draw after the merge.
        return true;
    }

    /**
     * Replaces the shared occupied set with the given numbers, each reduced by 32 (e.g. 40 becomes
     * 8). A null list leaves the set untouched, while an empty list clears it.
     */
    public void setAreadyOccupyTimes(List<Integer> mList) {
        if (mList != null) {
            mAlreadyOccupyTimes.clear();
            for (Integer i : mList) {
                mAlreadyOccupyTimes.add(i - 32);
            }
        }
    }

    public void setOnPageChangeListener(OnDayChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setTimeListener(onTimeCheckListener listener) {
        this.timeListener = listener;
    }

    private Scroller mScroller;

    public void setTotalHour(float hour) {
        this.hour = hour;
    }

    /**
     * init builds its TimerBiz for the index current at that moment, so call this before init to
     * start on another page.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    private TextPaint mTextPaint;
    private TextPaint mLinePaint;
    private int padding;

    public TimePickView(Context context) {
        this(context, null);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Labels are centred horizontally on each cell's centre in drawTime.
        mTextPaint = new TextPaint(TextPaint.DEV_KERN_TEXT_FLAG | TextPaint.DITHER_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.BASIC_FONT_SIZE_FIXED_ITEM));
        mLinePaint = new TextPaint(TextPaint.DEV_KERN_TEXT_FLAG | TextPaint.DITHER_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        mLinePaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setTextSize(context.getResources().getDimension(R.dimen.line_height));
        mLinePaint.setColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // Drives the animated horizontal paging; computeScroll applies the positions it produces.
        mScroller = new Scroller(context);
        // Added to each cell's centre y to give the label baseline.
        padding = CustomViewUtil.computeDimension(context, 3);
    }

    /**
     * 初始化个别信息
     *
     * @param date         日期选择控件
     * @param startTime    每天开始时间
     * @param endTime      每天结束时间
     * @param intervalTime 时间间隔
     * @param cloum        多少列
     */
    public void init(DayPickView date, long startTime, long endTime, long intervalTime, int cloum) {
        // Must run before the view is measured: onMeasure reads rows and columns from timerBiz,
        // and onSizeChanged fills the mRegion array that TimerBiz returns.
        this.mDayPickView = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.intervalTime = intervalTime;
        this.cloum = cloum;
        timerBiz = new TimerBiz(getContext(), index, startTime, endTime, intervalTime, cloum, false);
        mRegion = timerBiz.getRegion();
        buildCalendarRegion();
    }

    public void scrollPosTo(boolean isLeft, int pos) {
        long time = mDayPickView.getCurrentTime();//选择的当前时间
        long currentTime = System.currentTimeMillis();//当前时间
        Log.d("xxxx", "pos==" + pos);
        Log.d("xxxx", "index==" + index);
        String selectedDate = DateUtil.getDateString(new Date(time), "yyyy-MM-dd");
        Log.d("xxxx", "date==" + currentTime);
        // cell gets its sign from whichever time is later and its size from
        // DateUtil.computeDayOffset. It becomes the new page index, so a result of 2 scrolls to x
        // = 2*width.
        int cell = 0;
        if (time > currentTime) {
            cell = (int) DateUtil.computeDayOffset(time, currentTime);
        } else {
            cell = -(int) DateUtil.computeDayOffset(currentTime, time);
        }
        // When the view is already on that page, it neither queries bookings nor scrolls again.
        if (cell - index == 0) {
            return;
        } else {
            index = cell;
        }
        // Single-time and edit modes skip the booking query; their page switch is posted on the
        // main looper with a 50 ms delay.
        if (isForChoiceOneTime || editTimeType > 0) {
            new Handler(Looper.getMainLooper())
                    .postDelayed((new Runnable() {
                        @Override
                        public void run() {
                            // A fresh TimerBiz for this index is built only when no grid for the
                            // index is cached, and mRegion is then taken from it.
                            if (timerBiz.getTimeCreated().get(index) == null) {
                                timerBiz = new TimerBiz(getContext(), index, startTime, endTime, intervalTime, cloum, false);
                                mRegion = timerBiz.getRegion();
                            }
                            buildCalendarRegion();
                            // Scroll target is always a whole page: index times view width.
                            // lastMoveX records the same value.
                            smoothScrollTo(width * index, 0);
                            lastMoveX = width * index;
                        }
                    }), 50);
        } else {
            // The duration mode fetches the day's bookings for this store first, so the occupied
            // set is replaced before the page is scrolled to and drawn.
            IInOutStockImpl.getInstance(getContext()).selectBespokeItemByDate(selectedDate, mStoreBean.getSid(), true, new IInOutStockImpl.ISelectBespokeItemByDate() {
                @Override
                public void getResult(List<BespokingBean> bespokingBeanList) {
                    List<Integer> list = new ArrayList<>();
                    // Occupied slots come from each matching booking's comma-separated occupytime
                    // string, and bookings with an empty string are skipped. The HashSet drops
                    // numbers repeated across bookings: "33,34" and "34,35" give 33, 34 and 35.
                    if (bespokingBeanList != null && bespokingBeanList.size() > 0) {
                        Set<Integer> mSet = new HashSet<>();
                        for (BespokingBean bean : bespokingBeanList) {
                            String Occupytime = bean.getOccupytime();
                            if (TextUtils.isEmpty(Occupytime)) {
                                continue;
                            }
                            if (bedId.equals(bean.getRoombedid())
                                    || beatucation.equals(bean.getBeautician())) {
                                String[] OccupytimeArr = Occupytime.split(",");
                                if (OccupytimeArr != null) {
                                    for (int i = 0; i < OccupytimeArr.length; i++) {
                                        mSet.add(Integer.valueOf(OccupytimeArr[i]));
                                    }
                                }
                            }
                        }
                        for (Integer i : mSet) {
                            list.add(i);
                        }
                    }
                    // Always called, so a day without matching bookings clears the occupied set.
                    setAreadyOccupyTimes(list);
                    if (timerBiz.getTimeCreated().get(index) == null) {
                        timerBiz = new TimerBiz(getContext(), index, startTime, endTime, intervalTime, cloum, false);
                        mRegion = timerBiz.getRegion();
                    }
                    buildCalendarRegion();
                    smoothScrollTo(width * index, 0);
                    lastMoveX = width * index;
                }
            });
        }
    }

    /**
     * Creates the entry for the current index only when it is missing; existing lists are kept.
     */
    private void buildCalendarRegion() {

        if (!calendarRegion.containsKey(index)) {
            List<Region> regions = new ArrayList<>();
            calendarRegion.put(index, regions);
        }
    }

    /**
     * Distance is measured from the scroller's final position rather than its current one, so a
     * new target issued mid-animation is reached exactly. With final x 1080 and target 2160, dx is
     * 1080.
     */
    public void smoothScrollTo(int fx, int fy) {
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        this.smoothScrollBy(dx, dy);
    }

    /**
     * Like {@link View#scrollBy}, but scroll smoothly instead of immediately.
     *
     * @param dx the number of pixels to scroll by on the X axis
     * @param dy the number of pixels to scroll by on the Y axis
     */
    private void smoothScrollBy(int dx, int dy) {
        // Starts a 500 ms animation from the previous target. invalidate leads to computeScroll,
        // which steps it.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, 500);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the gesture through ACTION_UP.
        // Drags do not scroll the view here; only taps act.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastPointX = (int) event.getX();
            }
            break;
            // Only horizontal travel is measured: down at x=300 and up at x=308 differ by 8, which
            // is at most 10, so it counts as a tap. Vertical travel is ignored.
            case MotionEvent.ACTION_UP: {
                // 手指移动距离较小时视为点击
                if (Math.abs(lastPointX - event.getX()) <= 10) {
                    // Single-time and edit modes need no duration. The duration mode refuses taps
                    // until setTotalHour has given a non-zero hour.
                    if (isForChoiceOneTime || editTimeType > 0) {
                        defineContainRegionnew((int) event.getX(), (int) event.getY());
                    } else if (hour == 0) {
                        Toast.makeText(getContext(), "请先选择时长", 200).show();
                    } else {
                        defineContainRegionnew((int) event.getX(), (int) event.getY());
                    }
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current point and asks for another
        // frame. Once it has finished, a layout pass is requested instead.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height keeps the cells square: width times rows over columns, e.g. 1080 wide with 12
        // rows and 4 columns gives 3240. The spec mode is ignored, so the full offered width is
        // always taken.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int month = timerBiz.getRow();
        int height = width * month / timerBiz.getColumn();
        setMeasuredDimension(width, height);
    }

    private int criticalWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cells are squares of side width/cloum, e.g. 1080/4 = 270, and highlights get the same
        // size. The listener receives the page width.
        width = w;
        criticalWidth = (int) (1.0f / cloum * width);
        sizeBase = width;
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(sizeBase);
        }
        int colWidth = sizeBase / cloum;
        int rowHeigh = colWidth;
        animZoomWidth = colWidth;
        animZoomHeight = colWidth;
        // Bounds are page-local: in the example, row i, column j spans x 270j to 270(j+1) and y
        // 270i to 270(i+1). Touch coordinates are view-relative, so the same cells serve every
        // page.
        for (int i = 0; i < mRegion.length; i++) {
            for (int j = 0; j < mRegion[i].length; j++) {
                Region ri = new Region();
                ri.set(colWidth * j, rowHeigh * i, colWidth * (j + 1), rowHeigh * (i + 1));
                mRegion[i][j] = ri;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Highlights are drawn before labels so that text stays on top. In the duration mode,
        // initAreadyData first restores the cached selection and merges other bookings' slots on
        // every frame.
        if (isForChoiceOneTime || editTimeType != 0) {
            drawCircle(canvas);
            drawMonths(canvas);
        }else {

            if (initAreadyData()) {
                drawCircle(canvas);
                drawMonths(canvas);
            }
        }
    }

    private void drawCircle(Canvas canvas) {
        // circlesDisappear is painted beneath circlesAppear.
        for (String key : circlesDisappear.keySet()) {
            drawBGCircle(canvas, circlesDisappear.get(key));
        }
        for (String key : circlesAppear.keySet()) {
            drawBGCircle(canvas, circlesAppear.get(key));
        }
    }

    private void drawBGCircle(Canvas canvas, BGDrawable circle) {
        canvas.save();
        // The shape draws from its own origin, so the canvas is moved by half its size to centre
        // it on the stored point. Centre (405,135) at 270x270 puts the corner at (270,0); save and
        // restore keep the move from leaking.
        canvas.translate(circle.getX() - circle.getWidth() / 2.0f, circle.getY() - circle.getHeight() / 2.0f);
        circle.getShape().getShape().resize(circle.getWidth(), circle.getHeight());
        circle.getShape().draw(canvas);
        canvas.restore();
    }

    private void drawMonths(Canvas canvas) {
        // Shifts drawing to the current page and the time range by whole days: index 2 adds
        // 2*ONE_DAY = 172,800,000 ms to both bounds.
        float x = index * sizeBase;
        long startTime = this.startTime + index * ONE_DAY;
        drawTime(canvas, x, startTime, endTime + index * ONE_DAY, intervalTime);
    }

    private void drawTime(Canvas canvas, float x, long mStartTime, long mEndTime, long mCenterTime) {
        canvas.save();
        canvas.translate(x, 0);
        mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
        // Each page has two parallel grids at the same [row][column]: display labels, and slot
        // times as millisecond strings. If either is missing, both are built from the shifted
        // range and cached after drawing; taps rely on that cache.
        String[][] totalTimer = timerBiz.getTimeCreated().get(index);
        String[][] totalTimerString = timerBiz.getTimeCreatedString().get(index);
        if (totalTimer == null || totalTimerString == null) {
            totalTimerString = timerBiz.buildTimer(getContext(), mStartTime, mEndTime, mCenterTime, cloum, false);
            totalTimer = timerBiz.buildTimer(mStartTime, mEndTime, mCenterTime, cloum);
        }
        for (int i = 0; i < totalTimerString.length; i++) {
            for (int j = 0; j < totalTimerString[i].length; j++) {
                String str = totalTimerString[i][j];
                String str2 = totalTimer[i][j];
                // A cell with an empty label gets no text but still gets its grid lines.
                if (!TextUtils.isEmpty(str)) {
                    long time = Long.parseLong(str2);
                    // Colour rules are tried by mode and the first match wins: D marks unavailable
                    // cells and Y available ones. Under the default flag, a cell is available only
                    // if it is at or after now and its slot number is not occupied.
                    if (isExceptAreadyChoiceTime) {
                        if (time >= System.currentTimeMillis()) {
                            // Slot numbers count six per row, e.g. row 2, column 3 gives 2*6+3+1 =
                            // 16. This is the same numbering defineContainRegionnew checks and
                            // uploads.
                            if (mAlreadyOccupyTimes.contains(i * 6 + j + 1)) {
                                mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                            } else {
                                mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
                            }
                        } else {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                        }
                    } else if (isForChoiceOneTime) {
                        if (time < System.currentTimeMillis()) {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                        } else {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
                        }
                    } else if (editTimeType == 1) {
                        // End-time edit shows past and present cells as available and future ones
                        // as unavailable.
                        if (time > System.currentTimeMillis()) {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                        } else {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
                        }
                    } else if (editTimeType == 2) {
                        // Available only when the time is after mstartTime and no later than now.
                        if (time <= System.currentTimeMillis()
                                && time > mstartTime) {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
                        } else {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                        }
                    } else {
                        // Remaining case, with the flag false and no mode set: occupied or future
                        // cells are unavailable.
                        if (mAlreadyOccupyTimes.contains(i * 6 + j + 1)
                                || time > System.currentTimeMillis()) {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_D));
                        } else {
                            mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_Y));
                        }
                    }
                    if (dateSelected.contains(String.valueOf(time))) {// 判断选中状态
                        mTextPaint.setColor(ResourceUtil.getColorById(R.color.font_color_A));
                    }
                    // Each cell draws only its top and left edges, so neighbouring cells share
                    // lines.
                    canvas.drawText(str, (mRegion[i][j].getBounds().centerX()), (mRegion[i][j].getBounds().centerY()) + padding, mTextPaint);
                }
                canvas.drawLine(mRegion[i][j].getBounds().left, mRegion[i][j].getBounds().top,
                        mRegion[i][j].getBounds().right, mRegion[i][j].getBounds().top, mLinePaint);
                canvas.drawLine(mRegion[i][j].getBounds().left, mRegion[i][j].getBounds().top,
                        mRegion[i][j].getBounds().left, mRegion[i][j].getBounds().bottom, mLinePaint);
            }
        }
        // Store the grids under this page so later draws and taps reuse them.
        timerBiz.getTimeCreated().put(index, totalTimer);
        timerBiz.getTimeCreatedString().put(index, totalTimerString);
        canvas.restore();
    }

    // 按时间点区间 顺序判断是否包含。
    private void defineContainRegionnew(int x, int y) {
        // Handles the first cell that contains the tap and then returns; cells with no cached time
        // are skipped. The current page's grid must already have been cached by drawTime.
        for (int i = 0; i < mRegion.length; i++) {
            for (int j = 0; j < mRegion[i].length; j++) {
                Region r = mRegion[i][j];
                if (timerBiz.getTimeCreated().get(index)[i][j] != null) {
                    if (r.contains(x, y)) {
                        List<String> selectTimeList = new ArrayList();// 要选中的时间
                        List<Region> selectRegionList = new ArrayList<>();
                        List<Integer> mUploadRegionList = new ArrayList<Integer>();//上传用的分钟数个数
                        // Single-time mode takes one non-empty cell, accepted only when
                        // DateUtil.isBeforeTime(picker time, slot time) is false. Nothing is
                        // written to TimeCache.
                        if (isForChoiceOneTime) {
                            if (!TextUtils.isEmpty(timerBiz.getTimeCreated().get(index)[i][j])) {
                                selectRegionList.add(mRegion[i][j]);
                                selectTimeList.add(timerBiz.getTimeCreated().get(index)[i][j]);
                                long time = Long.parseLong(timerBiz.getTimeCreated().get(index)[i][j]);
                                if (!DateUtil.isBeforeTime(mDayPickView.getCurrentTime(), time)) {
                                    dateSelected.clear();
                                    dateSelected.addAll(selectTimeList);// 更新选中的时间
                                    circlesDisappear.clear();
                                    circlesAppear.clear();
                                    // Each selected time gets a cell-sized highlight at its cell
                                    // centre, shifted into the current page.
                                    for (int k_ = 0; k_ < dateSelected.size(); k_++) {
                                        Region region = selectRegionList.get(k_);
                                        BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                                        circle.setWidth(animZoomWidth);
                                        circle.setHeight(animZoomHeight);
                                        circlesAppear.put(dateSelected.get(k_), circle);
                                        invalidate();
                                    }
                                    // timeListener is called without a null check, so it must be
                                    // set before any tap is accepted.
                                    timeListener.onTime(dateSelected);
                                    timeListener.onTimePart(mUploadRegionList);
                                } else {
                                    Toast.makeText(getContext(), "无法选择当前时间之前的时间", 200).show();
                                }
                            }
                        } else if (editTimeType == 1) {// 结束时间
                            // End-time edit accepts the cell only when isBeforeTime is true, the
                            // opposite test from single-time mode; TimeCache is left untouched.
                            selectRegionList.add(mRegion[i][j]);
                            selectTimeList.add(timerBiz.getTimeCreated().get(index)[i][j]);
                            long time = Long.parseLong(timerBiz.getTimeCreated().get(index)[i][j]);
                            if (DateUtil.isBeforeTime(mDayPickView.getCurrentTime(), time)) {
                                dateSelected.clear();
                                dateSelected.addAll(selectTimeList);// 更新选中的时间
                                circlesDisappear.clear();
                                circlesAppear.clear();
                                for (int k_ = 0; k_ < dateSelected.size(); k_++) {
                                    Region region = selectRegionList.get(k_);
                                    BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                                    circle.setWidth(animZoomWidth);
                                    circle.setHeight(animZoomHeight);
                                    circlesAppear.put(dateSelected.get(k_), circle);
                                    invalidate();
                                }
                                timeListener.onTime(dateSelected);
                                timeListener.onTimePart(mUploadRegionList);
                            } else {
                                Toast.makeText(getContext(), "无法选择当前时间之后的时间", 200).show();
                            }
                        } else if (editTimeType == 2) {//收钟时间
                            selectRegionList.add(mRegion[i][j]);
                            selectTimeList.add(timerBiz.getTimeCreated().get(index)[i][j]);
                            long time = Long.parseLong(timerBiz.getTimeCreated().get(index)[i][j]);
                            if (DateUtil.isBeforeTime(mDayPickView.getCurrentTime(), time)) {
                                // The 收钟 time must also be strictly later than mstartTime;
                                // otherwise a toast explains the rejection.
                                if (time > mstartTime) {
                                    dateSelected.clear();
                                    dateSelected.addAll(selectTimeList);// 更新选中的时间
                                    circlesDisappear.clear();
                                    circlesAppear.clear();
                                    for (int k_ = 0; k_ < dateSelected.size(); k_++) {
                                        Region region = selectRegionList.get(k_);
                                        BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                                        circle.setWidth(animZoomWidth);
                                        circle.setHeight(animZoomHeight);
                                        circlesAppear.put(dateSelected.get(k_), circle);
                                        invalidate();
                                    }
                                    timeListener.onTime(dateSelected);
                                    timeListener.onTimePart(mUploadRegionList);
                                } else {
                                    Toast.makeText(getContext(), "收钟时间不能小于起钟时间", 200).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "无法选择当前时间之后的时间", 200).show();
                            }
                        } else {
                            int desireRow;
                            // Slots to collect for the duration: whole multiples of 0.25 get one
                            // extra, others two. So 1.5 gives 6+1 = 7, and 1.1 gives 4+2 = 6.
                            if (hour % 0.25 == 0) {
                                desireRow = (int) (hour / 0.25) + 1;
                            } else {
                                desireRow = (int) (hour / 0.25) + 2;
                            }
                            boolean isContain = false;
                            int k_ = 0;
                            // Walks row by row from the tapped cell, wrapping to column 0 of the
                            // following rows, and counts only non-empty cells until desireRow have
                            // been collected. An occupied slot number stops the walk early, and so
                            // does running off the grid; either way k_ stays below desireRow and
                            // the tap is rejected.
                            outer:
                            for (int m = i; m < mRegion.length; m++) {
                                for (int k = (m == i ? j : 0); k < mRegion[m].length; k++) {
                                    if (k_ < desireRow) {
                                        if (mAlreadyOccupyTimes.contains(m * 6 + k + 1)) {
                                            isContain = true;
                                            break outer;
                                        } else if (!TextUtils.isEmpty(timerBiz.getTimeCreated().get(index)[m][k])) {
                                            // 时间段序号按 m * 6 + k + 1 计算
                                            mUploadRegionList.add(m * 6 + k + 1);
                                            selectRegionList.add(mRegion[m][k]);
                                            selectTimeList.add(timerBiz.getTimeCreated().get(index)[m][k]);
                                            k_++;
                                        }
                                    } else {
                                        break outer;
                                    }
                                }
                            }
                            // The time check uses only the tapped cell, and the collected run is
                            // not checked.
                            long time = Long.parseLong(timerBiz.getTimeCreated().get(index)[i][j]);
                            if (isExceptAreadyChoiceTime) {
                                if (DateUtil.isBeforeTime(mDayPickView.getCurrentTime(), time)) {
                                    Toast.makeText(getContext(), "无法选择当前时间之前的时间", 200).show();
                                } else {
                                    // Accept only when the full run was collected.
                                    if (k_ >= desireRow) {
                                        dateSelected.clear();
                                        dateSelected.addAll(selectTimeList);// 更新选中的时间
                                        circlesDisappear.clear();
                                        circlesAppear.clear();
                                        for (int k_1 = 0; k_1 < dateSelected.size(); k_1++) {
                                            Region region = selectRegionList.get(k_1);
                                            BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                                            circle.setWidth(animZoomWidth);
                                            circle.setHeight(animZoomHeight);
                                            circlesAppear.put(dateSelected.get(k_1), circle);
                                            invalidate();
                                        }
                                        // 去掉最后一个时间段
                                        mUploadRegionList.remove(mUploadRegionList.size() - 1);
                                        // Before this, remove(int) dropped the last list position,
                                        // so 7 collected slots upload 6 numbers while all 7 times
                                        // stay selected. The three caches under mRespokeId then
                                        // hold the run, which initAreadyData restores for this key
                                        // or counts as occupied for others.
                                        mAreadyCheckTimeParts.put(mRespokeId, mUploadRegionList);
                                        mAlreadyCheckTimes.put(mRespokeId, selectTimeList);
                                        mAlreadyCheckTimeRegions.put(mRespokeId, selectRegionList);
                                        timeListener.onTime(dateSelected);
                                        timeListener.onTimePart(mUploadRegionList);
                                    } else {
                                        Toast.makeText(getContext(), "请选择正确的开始时间，以确保总时长正确", 200).show();
                                    }
                                }
                            } else {
                                // With the flag false, the isBeforeTime result that is accepted is
                                // reversed from the branch above, and the rejection message
                                // differs.
                                if (DateUtil.isBeforeTime(mDayPickView.getCurrentTime(), time)) {
                                    if (k_ >= desireRow) {
                                        dateSelected.clear();
                                        dateSelected.addAll(selectTimeList);// 更新选中的时间
                                        circlesDisappear.clear();
                                        circlesAppear.clear();
                                        for (int k_1 = 0; k_1 < dateSelected.size(); k_1++) {
                                            Region region = selectRegionList.get(k_1);
                                            BGDrawable circle = createCircle(region.getBounds().centerX() + index * sizeBase, region.getBounds().centerY());// 计算圆圈的x值
                                            circle.setWidth(animZoomWidth);
                                            circle.setHeight(animZoomHeight);
                                            circlesAppear.put(dateSelected.get(k_1), circle);
                                            invalidate();
                                        }
                                        // 去掉最后一个时间段
                                        mUploadRegionList.remove(mUploadRegionList.size() - 1);
                                        mAreadyCheckTimeParts.put(mRespokeId, mUploadRegionList);
                                        mAlreadyCheckTimes.put(mRespokeId, selectTimeList);
                                        mAlreadyCheckTimeRegions.put(mRespokeId, selectRegionList);
                                        timeListener.onTime(dateSelected);
                                        timeListener.onTimePart(mUploadRegionList);
                                    } else {
                                        Toast.makeText(getContext(), "请选择正确的开始时间，以确保总时长正确", 200).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "无法选择当前时间之后的时间", 200).show();
                                }
                            }
                        }
                        // Return after the first containing cell, even when the tap was rejected.
                        return;
                    }
                }
            }
        }
    }

    /**
     * ONE_DAY is 86,400,000 ms; it offsets each day page's time range.
     */
    public static final long ONE_SECOND_IN_MILLS = 1000;
    public static final long ONE_MINUTE_IN_MILLS = 60 * ONE_SECOND_IN_MILLS;
    public static final long ONE_HOUR = 60 * ONE_MINUTE_IN_MILLS;
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Highlight size, set to one cell side in onSizeChanged.
     */
    private int animZoomWidth;
    private int animZoomHeight;


    /**
     * The highlight is a filled orange RectShape that starts at zero size, centred at (x,y) in
     * scroll coordinates. Callers set its width and height, and drawBGCircle applies them to the
     * shape when drawing.
     */
    private BGDrawable createCircle(float x, float y) {
        RectShape shape = new RectShape();
        shape.resize(0, 0);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        BGDrawable circle = new BGDrawable(shapeDrawable);
        circle.setX(x);
        circle.setY(y);
        shapeDrawable.getPaint().setColor(ResourceUtil.getColorById(R.color.font_color_orange));
        return circle;
    }

    public void setSelectData(String mRespokeId, int type) {
    }

}
