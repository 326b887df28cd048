package com.ralrimex.apkplug.view.list.swipeMenuRecycleView;

/**
 * 具体的menu
 * 
 */
public interface SwipeMenuCreator {
	
	/**
	 * 创建左边menu
	 * 
	 * @param menu
	 * @param index
	 */
	void createLeft(SwipeMenu menu, int index);

	/**
	 * 创建右边menu
	 * 
	 * @param menu
	 * @param index
	 */
	void createRight(SwipeMenu menu, int index);

	/**
	 * 创建底部menu
	 * 
	 * @param menu
	 * @param index
	 */
	void createBottom(SwipeMenu menu, int index);

	/**
	 * 设置左边MenuItem的可见性
	 * 
	 * @param view
	 * @param position
	 */
	void setLeftItemVisibility(SwipeLeftMenuView view, int position);

	/**
	 * 设置右边MenuItem的可见性
	 * 
	 * @param view
	 * @param position
	 */
	void setRightItemVisibility(SwipeRightMenuView view, int position);

	/**
	 * 设置底部MenuItem的可见性
	 * 
	 * @param view
	 * @param position
	 */
	void setBottomItemVisibility(SwipeBottomMenuView view, int position);
}
