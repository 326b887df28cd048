package com.quarefen.zerocode.beans;

/*
 * 定义系统内置父容器
 */
public interface ViewGroupType {

	//快捷模式--任意组合
	String QUICK_MODE = "quick";
	//编辑--文本
	String QUICK_MODE_EDIT = "quick_edit";
	//编辑--文本/录音
	String QUICK_MODE_EDITRECORDVOICE = "quick_editrecordv";
	//选择--文件/图片/视频/文本
	String QUICK_MODE_CHOICECONTENT = "quick_choicecon";
	//选择--文件/图片/视频/文本/录音
	String QUICK_MODE_CHOICECONTENTRECORDVOICE = "quick_choiceconv";
	//选择--地址--省/市/区
	String QUICK_MODE_EDITADDRESS = "quick_editaddr";
	//多条备选
	String QUICK_MODE_MUTILCHOICE = "quick_mutilchoice";
	//单条备选
	String QUICK_MODE_SINGLECHOICE = "quick_singlechoice";
}
