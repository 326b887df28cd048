/*
 * Vertical pager whose touch input can be switched off: while scrollable is false, onTouchEvent
 * and onInterceptTouchEvent return false without calling the superclass, so swipes neither move it
 * nor are taken from its children.
 */
package com.ralrimex.workgroup.baselibrary.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class TipsBannerViewPager extends VerticalViewPager {
    private boolean scrollable = true;

    public TipsBannerViewPager(Context context) {
        super(context);
    }
    public TipsBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
