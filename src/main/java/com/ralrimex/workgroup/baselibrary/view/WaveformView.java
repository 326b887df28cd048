/*
 * Draws a scrolling waveform of recording levels. init reads the bar count and radius from integer
 * resources and fills the list with zeros. setRecordValue scales each raw level to a bar
 * half-height, appends it and requests a redraw. onDraw draws the first mPaintCount entries in
 * reverse and then trims the head of the list back to mPaintCount. setVoiceScale must come before
 * setRecordValue, since the scale is its divisor.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 录音动画的View
 */
public class WaveformView extends View {

    private int width = 0;
    private int height = 0;

    private int voiceValue = 0;

    private int mPaintCount = 40;

    private ArrayList<Integer> arrayList;

    private Paint pnt;

    private int mRadius;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveformView(Context context) {
        super(context);
    }

    public void init(int width, int height) {
        mRadius = getResources().getInteger(R.integer.wave_round_width);
        mPaintCount = getResources().getInteger(R.integer.wave_line_count);
        pnt = new Paint();
        pnt.setColor(ResourceUtil.getColorByName("font_color_orange"));
        pnt.setStrokeWidth(mRadius * 2);
        pnt.setAntiAlias(true);
        pnt.setStyle(Paint.Style.FILL);
        pnt.setStrokeCap(Paint.Cap.ROUND);
        pnt.setDither(true);

        this.width = width;
        this.height = height;

        arrayList = new ArrayList<Integer>();
        arrayList.clear();
        for (int i = 0; i < mPaintCount; i++) {
            arrayList.add(0);
        }

        mScale = height / 2;
    }

    private int mVoiceLow;
    private int mVoiceMax;

    public void setVoiceScale(int low, int max) {
        this.mVoiceLow = low;
        this.mVoiceMax = max;
        mVoiceScale = this.mVoiceMax - this.mVoiceLow;
    }

    private double mVoiceScale;
    private int mScale;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (width > 0 && height > 0) {
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < mPaintCount; i++) {
                // Reversed index: the leftmost bar shows entry mPaintCount - 1 and the rightmost
                // shows entry 0.
                int yUp = height / 2 - arrayList.get(mPaintCount - 1 - i);
                int uDown = height / 2 + arrayList.get(mPaintCount - 1 - i);
                if (yUp <= 0) {
                    yUp = height / 2 - mRadius * 2;
                }
                if (uDown <= 0) {
                    uDown = height / 2 + mRadius * 2;
                }
                canvas.drawRoundRect(
                        new RectF(width / mPaintCount * i, yUp - mRadius,
                                width / mPaintCount * i + mRadius * 2, uDown + mRadius), mRadius, mRadius, pnt);
            }
            // Entries beyond mPaintCount are dropped after each draw. With 40 bars, appends make the
            // size over 40, and after the draw it is back to 40.
            while (arrayList.size() > mPaintCount) {
                arrayList.remove(0);
            }
            super.onDraw(canvas);
        }
    }

    public synchronized void setRecordValue(int raw) {

        // A level below the low bound becomes a minimal bar of 1.
        if (raw - mVoiceLow < 0) {
            voiceValue = 1;
        } else {
            // Example: low 10, max 110, height 80 (mScale 40), raw 60 gives 50 / 100 × 40 = 20,
            // minus 10, so 10. With max equal to low the division yields Infinity or NaN.
            voiceValue = (int) ((double) (raw - mVoiceLow) / mVoiceScale * (double) mScale) - mVoiceLow;
            if (voiceValue < 0) {
                voiceValue = 0;
            }
        }

        if (arrayList != null) {
            arrayList.add(voiceValue);
        }

        this.postInvalidate();

    }

    /**
     * 释放资源
     */
    public synchronized void stopAnimation() {
        // With the list gone, onDraw returns early and setRecordValue stops appending until init
        // runs again.
        if (arrayList != null) {
            arrayList = null;
        }
    }

}
