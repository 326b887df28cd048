package com.ralrimex.apkplug.view.list.swipemenulistview;

/**
 * The adapter calls the create methods only when it builds a new row layout, and the
 * set*ItemVisibility methods on every getView. Visibility that varies by position belongs in the
 * latter.
 */
public interface SwipeMenuCreator {
    /**
     * 创建底部菜单
     * @param menu     底部菜单的所有数据
     * @param position 底部菜单对应的item项的position
     */
    void createBottom(SwipeMenu menu, int position);

    /**
     * 设置底部菜单项显示的子项
     * @param menuView    底部菜单（作为子项布局的父布局）
     * @param position 对应的item项的position
     */
    void setBottomItemVisibility(SwipeBottomMenuView menuView, int position);

    /**
     * 创建右边菜单
     * @param menu     右边菜单的所有数据
     * @param position 右边菜单对应的item项的position
     */
    void createRight(SwipeMenu menu, int position);

    /**
     * 设置右边菜单项显示的子项
     *
     * @param menuView    右边菜单（作为子项布局的父布局）
     * @param position 对应的item项的position
     */
    void setRightItemVisibility(SwipeRightMenuView menuView, int position);

    /**
     * 创建左边菜单
     * @param menu     左边菜单的所有数据
     * @param position 左边菜单对应的item项的position
     */
    void createLeft(SwipeMenu menu, int position);

    /**
     * 设置左边菜单项显示的子项
     *
     * @param menuView    左边菜单（作为子项布局的父布局）
     * @param position 对应的item项的position
     */
    void setLeftItemVisibility(SwipeLeftMenuView menuView, int position);

}
