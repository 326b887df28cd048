/*
 * Draws a looping four-bar animation. init sets the size and paint and fills the list with zeros.
 * start schedules a TimerTask every 300 ms that replaces the list with the next of four fixed
 * height patterns and requests a redraw. onDraw draws one rounded bar per entry, symmetric about
 * the vertical centre. stopAnimation cancels the timer and drops the list, and onDraw then draws
 * nothing until init runs again. The timer thread and onDraw both lock the view instance, so a
 * pattern is never read half built.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音动画的View
 */
public class VoiceAnimotionView extends View {

    /**
     * Pixel size passed to init, not the measured size; while either is 0, onDraw draws nothing.
     */
    private int width = 0;
    private int height = 0;

    private int voiceValue = 0;

    /**
     * Must match the four values in each pattern, since onDraw reads indices 0 to mPaintCount - 1.
     */
    private int mPaintCount = 4;

    private ArrayList<Integer> arrayList;

    private Paint pnt;

    private int mScale;

    public VoiceAnimotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceAnimotionView(Context context) {
        super(context);
    }

    /**
     * Half the bar width and the corner radius of each bar.
     */
    private int mRadius = 2;
    /**
     * Cycle state for the timer task: 20, 40, 60, 80, then back to 20.
     */
    private int animationStep = 20;

    public void init(int width, int height) {
        pnt = new Paint();
        pnt.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
        pnt.setStrokeWidth(mRadius);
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

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (width > 0 && height > 0) {
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mPaintCount; i++) {
                // Half-height example: height 40 and value 11 give yUp 9 and uDown 31, so the rect
                // spans y 7 to 33.
                int yUp = height / 2 - arrayList.get(i);
                int uDown = height / 2 + arrayList.get(i);
                // A value reaching the centre would put the top at or above the edge, so it is
                // replaced by a short bar of 2 × mRadius above the centre rather than clipped.
                if (yUp <= 0) {
                    yUp = height / 2 - mRadius * 2;
                }
                if (uDown >= height) {
                    uDown = height / 2 + mRadius * 2;
                }
                Log.d("xxxx","yUp=="+yUp+"----uDown=="+uDown);
                // Bars are spaced by integer width / mPaintCount: width 100 puts a 4 px bar every
                // 25 px.
                canvas.drawRoundRect(
                        new RectF(width / mPaintCount * i, yUp - mRadius,
                                width / mPaintCount * i + mRadius * 2, uDown + mRadius), mRadius, mRadius, pnt);
            }
            super.onDraw(canvas);
        }
    }

    private Handler mHandler;

    private TimerTask task;
    private Timer mTimer;


    public void start() {
        // new Handler() binds to the calling thread's Looper, so start must be called from a
        // thread that has one, such as the main thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        // Repeated start calls reuse the existing task and timer, so a second timer is never
        // scheduled.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {

                    synchronized (VoiceAnimotionView.this) {
                    switch (animationStep) {
                        case 20:
                            // The list may already be null after stopAnimation, so the pattern is
                            // only written when it still exists.
                            if (arrayList != null) {
                                arrayList.clear();
                                arrayList.add(2);
                                arrayList.add(5);
                                arrayList.add(11);
                                arrayList.add(8);
                            }
                            animationStep = 40;
                            break;
                        case 40:
                            if (arrayList != null) {
                                arrayList.clear();
                                arrayList.add(8);
                                arrayList.add(5);
                                arrayList.add(2);
                                arrayList.add(11);
                            }
                            animationStep = 60;
                            break;
                        case 60:
                            if (arrayList != null) {
                                arrayList.clear();
                                arrayList.add(5);
                                arrayList.add(11);
                                arrayList.add(2);
                                arrayList.add(8);
                            }
                            animationStep = 80;
                            break;
                        case 80:
                            if (arrayList != null) {
                                arrayList.clear();
                                arrayList.add(8);
                                arrayList.add(11);
                                arrayList.add(5);
                                arrayList.add(2);
                            }
                            animationStep = 20;
                            break;

                    }
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                postInvalidate();
                            }
                        });
                    }
                    }
                }
            };
        }


        if (mTimer == null) {
            mTimer = new Timer();
            // First frame at once, then every 300 ms, so the four patterns repeat every 1.2 s.
            mTimer.schedule(task, 0, 300);
        }
    }

    /**
     * Nulls every field so start can build a fresh handler, task and timer; a cancelled TimerTask
     * cannot be scheduled again. The list stays null until init runs.
     */
    public synchronized void stopAnimation() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }


        if (arrayList != null) {
            arrayList = null;
        }

        if (mHandler != null) {
            mHandler = null;
        }

    }

}
