/*
 * Frame layout that calls a single listener when a layout pass moves its top edge;
 * BottomBarBuilder uses it to keep an open popup in position.
 */
package com.ralrimex.apkplug.common.internal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrimex.apkplug.common.internal.widget.InterceptEventFrameLayout;

/**
 * @ClassPath com.ralrimex.apkplug.common.internal.view.BottomBarContainer
 **/
public class BottomBarContainer extends InterceptEventFrameLayout {

    private OnPositionChangedListener mOnPositionChangedListener;

    /**
     * Starts at -1, so the first changed layout reports any real top position.
     */
    private int mTop = -1;

    public BottomBarContainer(Context context) {
        super(context);
    }

    public BottomBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Reports only when the layout changed and the top differs from the last reported top;
        // moves of only the left, right or bottom edge are not reported.
        if (changed && mTop != t) {

            mTop = t;

            if (mOnPositionChangedListener != null)
                mOnPositionChangedListener.onPositionChanged(l, t, r, b);
        }
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }

    interface OnPositionChangedListener {
        void onPositionChanged(int l, int t, int r, int b);
    }
}
