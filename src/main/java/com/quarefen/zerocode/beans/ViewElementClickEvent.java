/*
 * Declares the string codes that name the click actions an element can trigger, such as taking a
 * photo, picking pictures, files, videos, audio, people, goods, dates or a location. Each constant
 * is a plain lowercase string, so a stored event value matches one only by exact string equality.
 */
package com.quarefen.zerocode.beans;

/*
 * 定义自定义视图点击事件及其事件编码
 */
public interface ViewElementClickEvent {

	//开启手机内置拍照
	String TakePictureEvent = "takepictureevent";
	
	//开启一个微信布局界面,点击进去选择图片--multichoice
	String ChoicePictureEvent = "choicepictureevent";
	/**
	 * File picking has its own code, separate from the picture code above.
	 */
	String ChoiceFileEvent = "choicefileevent";
	
	//开启一个微信布局界面,点击进去选择视频--multichoice
	String ChoiceVideoEvent = "choicevideoevent";
	
	//开启一个微信布局界面,点击进去录制一段音频
	String RecordAudioEvent = "recordaudioevent";
	
	//多选消费者
	String MultiChoiceConsumerEvent = "multichoiceconsumerevent";
	//单选消费者
	String SingleChoiceConsumerEvent = "singlechiceconsumerevent";
	//多选同事
	String MultiChoiceColleagueEvent = "multichoicecolleagueevent";
	//单选同事
	String SingleChoiceColleagueEvent = "singlechoicecolleagueevent";
	//多选商品品类
	String MultiChoiceGoodsEvent = "multichoicegoodsevent";
	//单选商品品类
	String SingleChoiceGoodsEvent = "singlechoicegoodsevent";
	
	//选择时间--精确到年月日
	String SingleChoiceTimeEvent = "singlechoicetimeevent";
	//选择时间区间--精确到年月日
	String ChoiceTimeSlotEvent = "choicetimeslotevent";
	//选择日期
	String ChoiceDate = "choicedate";
	//选择销售单
	String ChoiceSaleOrderEvent = "choicesaleorderevent";
	//选择话术库
	String ChoiceSmsLibsEvent = "choicesmslibsevent";
	//地理位置
	String LocationEvent = "locationevent";
	//选择视图--两种模式,原视图/点击
	String ChoiceViewEvent = "choiceviewevent";
	//选择音频
	String ChoiceAudioEvent = "choiceaudioevent";
}
