/*
 * A RecyclerView that asks its parent not to intercept each touch event it dispatches, so a
 * scrolling parent leaves the whole gesture to this child.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DoubleRecycleViewChild extends RecyclerView {
    public DoubleRecycleViewChild(@NonNull Context context) {
        super(context);
    }

    public DoubleRecycleViewChild(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleRecycleViewChild(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The request is renewed on every event, since a parent ViewGroup clears the flag when a new
     * gesture starts; getParent() must be non-null here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 禁止父容器拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(e);
    }
}
