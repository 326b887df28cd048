package com.quarefen.zerocode.beans;

/*
 * 定义系统内置父容器排列类型
 */
public interface ViewGroupsOreition {
	//水平
	String HORIZONTAL = "horizontal";
	//垂直
	String VERTICAL = "vertical";
	//层叠
	String FRAMENTLAYOUT = "framlayout";
}
