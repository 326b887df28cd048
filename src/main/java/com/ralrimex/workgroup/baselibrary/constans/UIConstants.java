/*
 * UI-level constants: string keys, cache and export directory paths, broadcast action strings and
 * fixed status labels for message views. The path fields call FileCacheUtils and Environment when
 * the interface is first initialized, so their values stay fixed for the process from then on.
 * Interface fields are implicitly public static final, which is why some carry the modifiers and
 * others do not.
 */
package com.ralrimex.workgroup.baselibrary.constans;

import android.os.Environment;

import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;

/**
 * 界面级别常量
 */
public interface UIConstants {
	/** 默认是否采用原图 */
    public final static String IS_SEND_ORIGINALIMAGE = "is_send_orginal";
	/** 消息加急标志 */
    public final static String IS_FIRE_MESSAGE = "is_fire_message";
	/** 消息省钱标志 */
    public final static String IS_SAVE_MONEY_MESSAGE = "is_save_money_message";

    public final static String messageItemTypeCount = "messageItemTypeCount";
	/**永久缓存图片的目录*/
	String IMAGECHAEPATH= FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Image");
	/**永久缓存GIF表情的目录*/
	String GIFCHAEPATH= FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Gif");

	/**缓存视频图片的目录*/
    String JUNGEIMAGE_CHCAE_PATH= FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("imageCache");

    /**永久缓存音频的目录*/
    String VOICECHAEPATH= FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Voice");
    /** 拨号盘 创建的文件夹 **/
    String DIALFIlEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/青禾文件";
    /** 拨号盘 创建的 缩略图的保存路径 **/
    String DialIMAGEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/青禾/";
    /**动态广播： 工作群消息更改时发送（或有新消息） */
    String WORKGROUP_MESSAGE_CHAGE_BROADCAST_INTENT = "com.ralrimex.workgroup.message_chage";
    /**动态广播： 其他工作群群消息更改时发送（或有新消息） */
    String OTHER_WORKGROUP_MESSAGE_CHANGE_BROADCAST_INTENT = "com.ralrimex.workgroup.message_other_change";

    String XMPPPORT = "xmpp_port";
	/**
	 * Status labels are literal Chinese text, so display code and any comparison against a shown
	 * label should share these constants.
	 */
	String NODOWNLOAD= "点击下载";
	String DOWNLOADING="下载中...";
	String DOWNLOADED="已下载";
	String DOWNLOADFAIL="下载失败";
	String SENDDING = "发送中";
	String SENDED = "已发送";
	String UNREAD = "送达";//送达
	String READ = "已读";
	String FILEISDELETE = "文件已被删除/点击下载";
	String SENDFAIL= "文件发送失败";
	String STATUSANDTOPBARANDMESSAGEBOXHEIGHT= "statusandtopbarandmessageboxheight";
	/**
	 * The colour is a #RRGGBB hex string, the form that android.graphics.Color.parseColor accepts.
	 */
	String HIGH_LIGHT_COLOR= "#00A3E5";
	int SENDFILEMAXSIZE=30;

    /**
     * This is the same path as MessageType.workgroupFilePath, and the image path below matches
     * MessageType.workgroupImagePath.
     */
    String WORKGROUPFILEPATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/手机办公文件";
    String WORKGROUPIMAGEPATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/手机办公/";

    /**
     * 相片的ID
     */
	String PHOTOID = "photoId";
    /**
     * 相片的Uri
     */
	String PHOTOURI = "photoUri";
    /**
     * 联系人的ID
     */
	String CONTACTID="ContactId";
}
