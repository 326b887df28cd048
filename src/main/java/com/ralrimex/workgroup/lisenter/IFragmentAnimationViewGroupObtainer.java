package com.ralrimex.workgroup.lisenter;

import android.view.ViewGroup;

/**
 * 
 * 类功能描述：Fragment使用的动画组
 */
public interface IFragmentAnimationViewGroupObtainer {

	/**
	 * 获取动画组
	 * 
	 * @return ViewGroup
	 */
	public ViewGroup getAnimationViewGroup();
	
}
