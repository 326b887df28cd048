/*
 * Wraps the support ViewPager with one flag. When the flag is false, both touch hooks return
 * false, so a drag can neither start nor continue. The flag starts true and can change at any
 * time.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手指滑动翻页的 ViewPager；关掉后仍可用 setCurrentItem 切换页面。
 */
public class CustomViewPager extends ViewPager {

    /**
     * Read on every touch event, so a change takes effect from the next event.
     */
    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits, so when false the event never reaches ViewPager and is reported
        // unhandled.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also leaves touches with child views that a swipe would otherwise
        // claim.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
