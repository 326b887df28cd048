package com.quarefen.zerocode.beans;

/*
 * 定义系统内置视图类型
 */
public interface ViewElementType {

	//录制语音
	String RECORDVOICEVIEW = "voiceview";
	//文件--excel/ppt
	String FILEVIEW = "fileview";
	//视频--可播放
	String VIDEOVIEW = "videoview";
	//图片
	String IMAGEVIEW = "imageview";
	//文本信息输入
	String EDITTEXTVIEW = "edittextview";
	//文本信息展示
	String TEXTVIEW = "textview";
	//多条件选择
	String MULTICHECKVIEW = "multicheckview";
	//单条件选择
	String SINGLECHECKVIEW = "singlecheckview";
	//音频播放
	String AUDIOVIEW = "audioview";
	//图片点击
	String IMAGEBUTTON = "imagebutton";
	
	/**
	 * No branch in the ViewChildAttributes constructor matches this type, so it gets only the
	 * common defaults.
	 */
	String CHECKBOX = "checkbox";
}
