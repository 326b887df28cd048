/*
 * Grows the activity's ViewPager by the top bar height once, after the first layout pass.
 * rootView, index and activity must be set before registration, and the pager's layout params must
 * be LinearLayout.LayoutParams.
 */
package com.ralrimex.workgroup.base;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

/**
 * 布局完成后调整ViewPager高度
 */
class LayoutHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    View rootView;
    int index ;
    BaseTabBarActivity activity ;

    @Override
    public void onGlobalLayout() {
        // 移除布局变化回调，保证只回调一次
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        LogUtil.d("打印高度变化",index+"====layoutParams.height:" + layoutParams.height);
        // MATCH_PARENT and WRAP_CONTENT are negative, so the measured height is used instead; e.g.
        // 1200 measured plus a 96 top bar gives 1296.
        int baseHeight = layoutParams.height >= 0 ? layoutParams.height : activity.viewPager.getHeight();
        layoutParams.height = baseHeight + activity.getTopBarHeight();
        activity.viewPager.setLayoutParams(layoutParams);
    }
}
