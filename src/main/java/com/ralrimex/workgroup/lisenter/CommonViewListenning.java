package com.ralrimex.workgroup.lisenter;

/**
 * 界面点击监听器
 * 
 * 
 */
public interface CommonViewListenning {
	/**
	 * 点击事件
	 * 
	 * @param position
	 *            点击事件的单位位置
	 * @param clickType
	 *            点击的类型
	 */
	public void OnItemClick(int position, Object clickType);

}
