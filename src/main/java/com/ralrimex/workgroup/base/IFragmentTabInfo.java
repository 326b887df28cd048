/*
 * Passes a fragment the bottom tab bar and selected tab index.
 */
package com.ralrimex.workgroup.base;

import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

public interface IFragmentTabInfo {
    void setTabInfo(BottomTabBar bottomTabBar, int tabSelected);
}
