package com.quarefen.zerocode.beans;

/*
 * 定义内容显示位置
 */
public interface ViewGravity {

	//居中--水平和垂直都居中
	String CENTER = "center";
	//居左
	String LEFT = "left";
	//居右
	String RIGHT = "right";
	//居顶
	String TOP = "top";
	//居底
	String BOTTOM = "bottom";
	
	//水平居中
	String CENTER_HOR = "center_hor";
	//垂直居中
	String CENTER_VER = "center_ver";
}
