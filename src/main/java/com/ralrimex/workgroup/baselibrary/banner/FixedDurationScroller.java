/*
 * Scroller that forces its own duration on every scroll: both startScroll overloads pass
 * scrollDuration, 800 ms unless setScrollDuration changes it, so whatever duration a caller asks
 * for is ignored.
 */
package com.ralrimex.workgroup.baselibrary.banner;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int scrollDuration = 800; // 自定义动画时间
    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }
}
