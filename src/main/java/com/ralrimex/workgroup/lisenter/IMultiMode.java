package com.ralrimex.workgroup.lisenter;

/**
 * 
 * 类功能描述：多选接口
 * 
 */
public interface IMultiMode {
	/**
	 * 全选
	 */
	void onCheckAll();

	/**
	 * 取消全选
	 */
	void onCancelAll();

	/**
	 * 选定多少个
	 * 
	 * @return
	 */
	int getSelectCount();

	/**
	 * 全部多少个
	 * 
	 * @return
	 */
	int getAllCount();

	/**
	 * 便于更新数
	 * 
	 * @param listener
	 */
	void setOnCheckCountListener(IOnCheckCountListener listener);
}
