/*
 * Declares one callback, initBottom, for implementing classes.
 */
package com.ralrimex.workgroup.lisenter;

/**
 * 
 * 类功能描述：Fragment使用的功能类型
 * 
 */
public interface IFragmentFunctionType {
	void initBottom();
}
