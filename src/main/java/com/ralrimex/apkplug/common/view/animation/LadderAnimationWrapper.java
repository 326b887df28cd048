/*
 * Shifts a contiguous run of a ViewGroup's children sideways with setTranslationX, giving a
 * staggered ladder-like slide driven by a progress value from 0 to 1. An attachView overload must
 * run first. It checks the index range, resets any views left shifted by an earlier attachment,
 * and caches the children; the shorter overloads fill in defaults. animateOnPageScroll then
 * derives each cached view's offset from its position in the cache, the row offset and the count
 * factor. detacheView returns every cached view to zero translation and forgets the group.
 */
package com.ralrimex.apkplug.common.view.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

/**
 * 按钮动画封装方法.
 */

public class LadderAnimationWrapper {
    /**
     * Pixel offset read from the animation_ladder_default_row_offset dimension and used by the
     * single-argument attachView.
     */
    private int mDefaultRowOffset;

    // 从第几个view 开始左右平移.
    private int mChildStartIndex;

    // 第几个view 结束左右平移.
    private int mChildEndIndex;

    // 两次动画间view 的偏移系数.
    private int mRowOffset;

    // 以 位移量最大的view 为基准的个数
    private int mCountFactor;

    private ViewGroup mLinearViewGroup;

    /**
     * Animated views in child order from start to end index. Their position in this list, not
     * their child index, feeds the offset formula, and null children are skipped.
     */
    private ArrayList<View> mCurrentAnimationViews;

    public LadderAnimationWrapper(Context context) {
        mDefaultRowOffset = PlugResourceUtil.getDimensionPixelOffset("animation_ladder_default_row_offset");
        mCurrentAnimationViews = new ArrayList<View>();
    }

    public void attachView(ViewGroup view) {
        attachView(view, mDefaultRowOffset);
    }

    public void attachView(ViewGroup view, int rowOffset) {

        // Covers every child, with the count factor equal to the child count, so the check below
        // passes exactly.
        attachView(view, 0, view.getChildCount()-1,
                rowOffset, view.getChildCount());
    }

    public void attachView(ViewGroup view, int startChildIndex, int endChildIndex,
                           int rowOffset, int countFactory) {

        if (startChildIndex < 0 || endChildIndex > view.getChildCount()-1) {
            throw new IndexOutOfBoundsException();
        }

        // A factor at least equal to the number of views keeps every list position below it, so at
        // full progress every offset drops to zero or less and is clamped to zero.
        if (countFactory < endChildIndex-startChildIndex+1) {
            throw new IllegalArgumentException("need countFactor >= endIndex - startIndex + 1");
        }

        // 第一次attach view， 需要重新计算动画的相关参数
        if (mLinearViewGroup != view
                || mChildStartIndex != startChildIndex
                || mChildEndIndex != endChildIndex) {

            // Only a new group or a new index range rebuilds the cache. Reattaching the same range
            // just updates offset and factor, and views from an old range are reset first so none
            // stays displaced.
            final int childCount = mCurrentAnimationViews.size();
            for (int i = 0; i < childCount; i++) {
                mCurrentAnimationViews.get(i).setTranslationX(0);
            }
            mCurrentAnimationViews.clear();

            mLinearViewGroup = view;

            mChildStartIndex = startChildIndex;
            mChildEndIndex = endChildIndex;

            for (int i = mChildStartIndex; i <= mChildEndIndex; ++i) {
                View viewAnima = mLinearViewGroup.getChildAt(i);
                if (viewAnima != null) {
                    mCurrentAnimationViews.add(viewAnima);
                }
            }
        }

        mRowOffset = rowOffset;
        mCountFactor = countFactory;
    }

    public void detacheView() {

        if (mLinearViewGroup != null) {

            final int childCount = mCurrentAnimationViews.size();
            for (int i = 0; i < childCount; i++) {
                mCurrentAnimationViews.get(i).setTranslationX(0);
            }

            mCurrentAnimationViews.clear();

            // With the group nulled, a later attach of the same view and range rebuilds the cache.
            mLinearViewGroup = null;
        }
    }

    /**
     * Transform views on scroll animation for ladder bottom buttons. Transform time from center view.
     * @param interpolatedTime The value of the normalized time (0.0 to 1.0)
     *        after it has been run through the interpolation function.
     *        Generally interpolated time is between 0.0f and 1.0f.
     * @param reduce If true the moving directions will be opposites, views move left or right, viewing distance
     *               reduce or enlarge .
     */
    public void animateOnPageScroll(float interpolatedTime, boolean reduce) {

        float appliedValue;

        // A time of exactly 0 is treated like 1, so outside reduce mode the starting value leaves
        // the views settled.
        if (interpolatedTime == 0) {
            appliedValue = 1;
        } else {
            appliedValue = interpolatedTime;
        }

        if (reduce) {
            appliedValue = 1 - appliedValue;
        }

        // Cubing eases the motion. With count factor 4, row offset 10 and time 0.5, the cube is
        // 0.125 and the pivot is 0.5, so list positions 0 to 3 get -5, 5, 15 and 25 pixels,
        // clamped to 0, 5, 15 and 25.
        double cubeValue = Math.pow(appliedValue, 3);
        float addressValue = (float) (mCountFactor * cubeValue);

        final int childCount = mCurrentAnimationViews.size();

        for (int i = 0; i < childCount; i++) {
            final View view = mCurrentAnimationViews.get(i);

            float centerValue = i - addressValue;

            float viewAppliedValue = centerValue * mRowOffset;

            if (reduce) {

                // Reduce mode mirrors the offsets and keeps only leftward shifts. Time 0.5 gives
                // 0, -5, -15 and -25 in the same example; time 1 gives a pivot of 0 and spreads
                // the views to 0, -10, -20 and -30.
                viewAppliedValue = 0 - viewAppliedValue;
                if (viewAppliedValue < 0) {
                    view.setTranslationX(viewAppliedValue);
                } else {
                    view.setTranslationX(0);
                }
            } else {
                if (viewAppliedValue > 0) {
                    view.setTranslationX(viewAppliedValue);
                } else {
                    view.setTranslationX(0);
                }
            }
        }
    }

}
