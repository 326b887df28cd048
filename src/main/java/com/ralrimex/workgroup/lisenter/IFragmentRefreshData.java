package com.ralrimex.workgroup.lisenter;

/**
 * 
 * 类功能描述：Fragment所需刷新接口
 * 
 */
public interface IFragmentRefreshData {

	/** 刷新数据 */
	public void onRefresh();

}
