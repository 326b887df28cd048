/*
 * Lets a fragment receive a bottom tab tap, with tab index and visibility flag.
 */
package com.ralrimex.workgroup.base;

import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

/**
 * 底部标签点击事件
 */
public interface IFragmentBottomBarTap {
    void onBottomBarTap(BottomTabBar bottomTabBar, int tabSelected, boolean isVisiable);
}
