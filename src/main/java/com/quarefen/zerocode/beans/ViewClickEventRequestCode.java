package com.quarefen.zerocode.beans;

/*
 * 定义视图点击事件处理的请求码
 */
public interface ViewClickEventRequestCode {

	//选择图片
	int REQUEST_CHOICE_IMAGE = 100;
	//选择话术库
	int REQUEST_CHOICE_SMSLIBS = 101;
	//选择视频
	int REQUEST_CHOICE_VIDEO = 102;
	//多选消费者
	int REQUEST_MUTILCHOICE_CONSUMER = 103;
	//单选消费者
	int REQUEST_SINGLECHOICE_CONSUMER = 104;
	//多选成员
	int REQUEST_MUTILCHOICE_MEMBER = 105;
	//单选成员
	int REQUEST_SINGLECHOICE_MEMBER = 106;
	//拍照
	int REQUEST_TAKE_PHOTO = 107;
}
