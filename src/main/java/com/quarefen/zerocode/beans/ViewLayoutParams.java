package com.quarefen.zerocode.beans;

/*
 * 定义布局宽高参数
 */
public interface ViewLayoutParams {
	//包裹内容
	String WARP_CONETNT = "wrap_content";
	//填充父容器
	String MATCH_PARENT = "match_parent";
}
