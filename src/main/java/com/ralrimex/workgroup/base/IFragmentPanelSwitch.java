package com.ralrimex.workgroup.base;

import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

/**
 * fragment 面板切换事件监听接口
 */
public interface IFragmentPanelSwitch {
    /**
     * 监听底栏事件
     */
    void onSwitchPanel(BottomTabBar bottomTabBar, int tabSelected, boolean isVisible);
}
