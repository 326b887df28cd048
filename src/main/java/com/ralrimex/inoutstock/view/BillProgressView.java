/*
 * Draws a horizontal row of progress steps from a list of BillProgressBean items, each step a
 * circle with one text above and one below, joined to its neighbours by lines. onMeasure sizes the
 * view by adding up each step's width and taking the tallest step's height. onDraw walks the same
 * list left to right, moving an x position by half a step's width to reach the circle centre and
 * by another half to reach the next step. Both passes call measureTopTextBounds and
 * measureBottomTextBounds before reading mTopTextBounds and mBottomTextBounds, because those two
 * Rect fields are shared and overwritten for every step. Sizes in the beans are in dp and go
 * through getTextSize to become pixels.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ralrimex.inoutstock.beans.BillProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bill progress: one circle per step with text above and below, joined by lines.
 */
public class BillProgressView extends View {
    private static final String TAG = "BillProgressView";
    /**
     * Steps in draw order. setData replaces this reference with the caller's own list, so that
     * list must not be null when the view is measured or drawn, since both passes call size() on
     * it.
     */
    private List<BillProgressBean> mBeanList = new ArrayList<>();

    /**
     * The four paints are reused for every step; colour, text size and stroke width are set again
     * for each step just before use.
     */
    private Paint mTopPaint;
    private Paint mBottomPaint;
    private Paint mCirclePaint;
    private Paint mLinePaint;

    /**
     * Filled by the measure...TextBounds methods and read right after, so they always hold the
     * values of the step measured last.
     */
    private Rect mTopTextBounds;
    private Rect mBottomTextBounds;

    /**
     * Taken in init and read by getTextSize, so no dp conversion can run before init.
     */
    private DisplayMetrics mMetrics;

    /** colour of steps and lines that are highlighted */
    private int deepColour;
    /** colour of steps and lines that are not highlighted */
    private int lightColour;

    /** horizontal padding added to each step's text width */
    private int spacingWidth;

    public BillProgressView(Context context) {
        super(context);
        init(context);
    }

    public BillProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BillProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    {
        // Instance initializer runs after super() and before init in every constructor;
        // setDeepColour and setLightColour can later replace these defaults.
        deepColour = Color.parseColor("#F3814C");
        lightColour = Color.parseColor("#F2C9B6");
    }

    private void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
        mTopPaint = new Paint();
        mTopTextBounds = new Rect();
        mBottomPaint = new Paint();
        mBottomTextBounds = new Rect();
        mCirclePaint = new Paint();
        mLinePaint = new Paint();
        mTopPaint.setAntiAlias(true);
        mBottomPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        // 20 dp of padding per step, e.g. at density 2.0 getTextSize returns 40.5 and the cast
        // gives 40 px.
        spacingWidth = (int) getTextSize(20);
    }

    public void setData(List<BillProgressBean> bean) {
        mBeanList = bean;
    }

    /**
     * Colours are read only during measure and draw, so a new colour shows on the next pass;
     * nothing here redraws the view.
     */
    public void setLightColour(int lightColour) {
        this.lightColour = lightColour;
    }

    public void setDeepColour(int deepColour) {
        this.deepColour = deepColour;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        Log.d(TAG, "onMeasure: width=" + width + "height=" + height);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED use the summed step widths, and
        // only AT_MOST caps that sum.
        int result = specSize;
        if (mode != MeasureSpec.EXACTLY) {
            String mText;
            result = 0;
            // each step is as wide as its wider text plus the spacing
            for (int i = 0; i < mBeanList.size(); i++) {
                BillProgressBean billProgressBean = mBeanList.get(i);
                mText = billProgressBean.topString;
                String mBottomText = billProgressBean.bottomString;
                measureTopTextBounds(billProgressBean, mText);
                measureBottomTextBounds(billProgressBean, mBottomText);
                int topWidth = mTopTextBounds.width();
                int bottomWidth = mBottomTextBounds.width();
                // E.g. two steps whose wider texts are 60 and 40 px with 40 px spacing give 100 +
                // 80 = 180; under AT_MOST 150 the result becomes 150.
                result += topWidth > bottomWidth ? topWidth + spacingWidth : bottomWidth + spacingWidth;
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        int result = specSize;
        if (mode != MeasureSpec.EXACTLY) {
            String mText;
            String mBottomText;
            result = 0;
            // tallest step: both texts plus circle diameter and spacing on both sides
            for (int i = 0; i < mBeanList.size(); i++) {
                BillProgressBean billProgressBean = mBeanList.get(i);
                mText = billProgressBean.topString;
                mBottomText = billProgressBean.bottomString;
                int radius = (int) getTextSize(billProgressBean.radius);
                int spacing = (int) getTextSize(billProgressBean.spacing);
                measureTopTextBounds(billProgressBean, mText);
                measureBottomTextBounds(billProgressBean, mBottomText);
                // E.g. texts 20 and 15 px high, spacing 10 px and radius 12 px give 20 + 15 + 20 +
                // 24 = 79 px for that step.
                result = Math.max(result, mTopTextBounds.height() + mBottomTextBounds.height() + spacing * 2 + radius * 2);
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        // The 5 px is added in every mode, EXACTLY included, so an exact height of 100 is reported
        // as 105, and the 79 px example above wraps to 84.
        result += 5;
        return result;
    }

    private void measureTopTextBounds(BillProgressBean billProgressBean, String mTopText) {
        // Sets the paint colour as well as the size, so the text onDraw later draws with this
        // paint takes the colour chosen by the step's isInProgress flag.
        int mColor = billProgressBean.isInProgress ? deepColour : lightColour;
        if (mTopPaint == null || mTopTextBounds == null || billProgressBean == null) {
            return;
        }
        mTopPaint.setColor(getColor(mColor));
        mTopPaint.setTextSize(getTextSize(billProgressBean.topTextSize));
        mTopPaint.getTextBounds(mTopText, 0, mTopText.length(), mTopTextBounds);
    }

    /**
     * Same steps as measureTopTextBounds, applied to the bottom text with its own paint and Rect.
     */
    private void measureBottomTextBounds(BillProgressBean billProgressBean, String mBottomText) {
        int mColor = billProgressBean.isInProgress ? deepColour : lightColour;
        if (mBottomPaint == null || mBottomTextBounds == null || billProgressBean == null) {
            return;
        }
        mBottomPaint.setColor(getColor(mColor));
        mBottomPaint.setTextSize(getTextSize(billProgressBean.bottomTextSize));
        mBottomPaint.getTextBounds(mBottomText, 0, mBottomText.length(), mBottomTextBounds);
    }

    private int getColor(int colours) {
        // ColorStateList.valueOf holds one colour for every state, so this returns the given
        // colour whatever the drawable state is.
        return ColorStateList.valueOf(colours).getColorForState(getDrawableState(), 0);
    }

    /** converts dp to pixels, rounded */
    private float getTextSize(float sp) {
        // The 0.5 makes the int casts at the call sites round to nearest, e.g. density 1.5 and 15
        // dp give 22.5 + 0.5 = 23.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, mMetrics) + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        String mTopText;
        String mBottomText;
        // right is the running x: at a step's left edge when the loop body starts, at its circle
        // centre while drawing, and at its right edge afterwards.
        int right = 0;
        int radius = 0;
        int height = 0;
        Log.d(TAG, "onDraw: mbeanList" + mBeanList.size());
        for (int i = 0; i < mBeanList.size(); i++) {
            BillProgressBean billProgressBean = mBeanList.get(i);
            Log.d(TAG, "onDraw: item" + billProgressBean.toString());
            mTopText = billProgressBean.topString;
            mBottomText = billProgressBean.bottomString;
            // Each flag picks deepColour or lightColour for, in turn, the circle, the left line
            // and the right line.
            int isInProgress = billProgressBean.isInProgress ? deepColour : lightColour;
            int isFirstLineHighlight = billProgressBean.isFirstLineHighlight ? deepColour : lightColour;
            int isLastLineHighlight = billProgressBean.isLastLineHighlight ? deepColour : lightColour;
            radius = (int) getTextSize(billProgressBean.radius);
            int spacing = (int) getTextSize(billProgressBean.spacing);
            measureTopTextBounds(billProgressBean, mTopText);
            measureBottomTextBounds(billProgressBean, mBottomText);
            mCirclePaint.setColor(getColor(isInProgress));
            mLinePaint.setTextSize(getTextSize(billProgressBean.lineSize));
            mLinePaint.setStrokeWidth(getTextSize(billProgressBean.lineSize));
            int topWidth = mTopTextBounds.width();
            int bottomWidth = mBottomTextBounds.width();
            int width = topWidth > bottomWidth ? topWidth + spacingWidth : spacingWidth + bottomWidth;
            int topHeight = mTopTextBounds.height();
            // baseline of the bottom text
            int y = topHeight + mBottomTextBounds.height() + spacing * 2 + radius * 2;
            int middle = width / 2;
            // the circle row is placed once, from the first step
            if (height == 0) {
                // E.g. a first step with top text 20 px, spacing 10 px and radius 12 px puts every
                // circle centre at y = 42, even for later steps with other sizes.
                height = radius + spacing + topHeight;
            }
            // length of each connecting line from the circle edge to the step edge
            int margin = middle - radius;
            // E.g. widths 100 and 80 with radius 10: step 0 centres at 50 and its right line runs
            // 60 to 100; step 1 centres at 140 and its left line runs 100 to 130, so the lines
            // meet at the step boundary.
            right += width / 2;
            canvas.drawCircle(right, height, radius, mCirclePaint);
            // drawText takes a baseline, so the top text's baseline sits at its own bounds height
            // and the bottom text's at y, the full step height.
            canvas.drawText(mTopText, right - topWidth / 2, topHeight, mTopPaint);
            canvas.drawText(mBottomText, right - bottomWidth / 2, y, mBottomPaint);
            // The first step gets no left line and the last step no right line; a single step has
            // neither.
            if (i != 0) {
                mLinePaint.setColor(getColor(isFirstLineHighlight));
                canvas.drawLine(right - radius - margin, height, right - radius, height, mLinePaint);
            }
            if (i != mBeanList.size() - 1) {
                mLinePaint.setColor(getColor(isLastLineHighlight));
                canvas.drawLine(right + radius, height, right + radius + margin, height, mLinePaint);
            }
            right += width / 2;
        }
        canvas.restore();
        super.onDraw(canvas);
    }

}
