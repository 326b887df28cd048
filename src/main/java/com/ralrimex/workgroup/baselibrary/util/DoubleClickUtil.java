/*
 * Tells a single click from a double click by passing each click through setOnClickListener. The
 * first click schedules a 250 ms timer whose task, posted to the main thread, reports a single
 * click. A second click within 250 ms of the previous one reports a double click and cancels that
 * timer. Either outcome clears the listener and the timestamps for the next sequence.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 双击事件处理的工具类
 */
public class DoubleClickUtil {

    private IOnClickListener mOnClickListener;
    private long mLastTime = 0, mCurTime = 0;
    private TimerTask task;
    private Timer timer = new Timer();

    public interface IOnClickListener {
        void onDoubleClick(View view);

        void onSignalClick(View view);
    }

    /**
     * 设置
     */
    public void setOnClickListener(IOnClickListener onClickListener, final View view) {
        // A listener is kept only if none is stored, so later calls within one sequence reuse the
        // first listener.
        if (null == mOnClickListener) {
            mOnClickListener = onClickListener;
        }
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (null == task) {
            task = new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnClickListener) {
                                // Reports the view passed with the click that created this task.
                                mOnClickListener.onSignalClick(view);
                                mOnClickListener = null;
                            }
                            mLastTime = 0;
                            mCurTime = 0;
                            timer.cancel();
                            task = null;
                            timer = new Timer();
                        }
                    });
                }
            };
            timer.schedule(task, 250);
        }
        // Example: clicks at 1000 and 1200 ms leave mLastTime at 1000 and mCurTime at 1200, a gap
        // of 200, so a double click fires. On the very first click mLastTime is 0, so the gap is
        // far above 250.
        if (mCurTime - mLastTime < 250) {
            if (null != mOnClickListener) {
                mOnClickListener.onDoubleClick(view);
                mOnClickListener = null;
            }
            mLastTime = 0;
            mCurTime = 0;
            // A cancelled Timer cannot take new tasks, so a fresh one replaces it.
            timer.cancel();
            task = null;
            timer = new Timer();
        }
    }

    /**
     * 设置控件300毫秒内不可点击
     */
    public void setViewDelayClickable(final View view) {
        view.setClickable(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 300);
    }
}
