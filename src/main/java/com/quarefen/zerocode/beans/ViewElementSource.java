package com.quarefen.zerocode.beans;

/*
 * 定义视图元素显示源
 */
public interface ViewElementSource {

	//默认
	String DEFAULT = "default";
	
	//进入下一页
	String NEXTPAGE = "nextpage";
	
	//开启拍照
	String TAKEPICTURE = "take_picture";
	
	//选择视频
	String CHOICE_VIDEO = "choice_video";
	
	//选择录音
	String CHOICE_AUDIO = "choice_audio";
	
	//打开地理位置
	String LOCATION = "location";
	
	
	//选择文本
	String CHOICE_TEXT = "choice_text";
	
	//选择文件
	String CHOICEFILE = "choice_file";
	
	//添加联系人
	String ADDCONTACT = "add_contact";
	//选择图片
	String CHOICE_IMAGE = "choice_image";
	
}
