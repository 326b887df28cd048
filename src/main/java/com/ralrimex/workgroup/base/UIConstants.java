/*
 * Shared UI constants: cache directory paths from FileCacheUtils, external storage folders,
 * broadcast actions, preference and extra keys, and user-facing status labels. Interface fields
 * are implicitly public static final. The path fields are therefore computed once, when the
 * interface is first initialized, and keep those values for the rest of the process.
 */
package com.ralrimex.workgroup.base;

import android.os.Environment;

import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;

/**
 * 界面常量
 */

public interface UIConstants {
	// 保存可持久化文件路径
	public static final String IMAGECHAEPATH = FileCacheUtils.getInstance()
			.getSavePerpetualFileDirectoryPath("Xx_Image");
	/**
	 * Computed during interface initialization, so FileCacheUtils must already be usable when any
	 * non-constant field here is first read.
	 */
	String GIFCHAEPATH = FileCacheUtils.getInstance()
			.getSavePerpetualFileDirectoryPath("Xx_Gif");
	String JUNGEIMAGE_CHCAE_PATH = FileCacheUtils.getInstance()
			.getSavePerpetualFileDirectoryPath("imageCache");
	public static final String VOICECHAEPATH = FileCacheUtils.getInstance()
			.getSavePerpetualFileDirectoryPath("Xx_Voice");

	/**
	 * Fixed folder names under the external storage root, resolved once at initialization.
	 */
	public String DIALFIlEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/晓鸽子文件";
	public String DialIMAGEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/晓鸽子/";

	public String WORKGROUPFILEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/手机办公文件";
	public String WORKGROUPIMAGEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/手机办公/";
	// 发送文件的大小
	public static final int SENDFILEMAXSIZE = 30;

	/**
	 * Compile-time constants like this are inlined into callers, and reading them does not
	 * initialize the interface.
	 */
	public static final String HIGH_LIGHT_COLOR = "#00A3E5";
	public static final String messageItemTypeCount = "messageItemTypeCount";
	public static final String XMPPPORT = "xmpp_port";
	public static final String STATUSANDTOPBARANDMESSAGEBOXHEIGHT = "statusandtopbarandmessageboxheight";// 状態栏+Bar+输入框的高度
	// 消息变化广播
	public static final String WORKGROUP_MESSAGE_CHAGE_BROADCAST_INTENT = "com.ralrimex.workgroup.message_chage";
	/**
	 * Broadcast action strings; senders and receivers must use exactly the same value.
	 */
	public static final String OTHER_WORKGROUP_MESSAGE_CHANGE_BROADCAST_INTENT = "com.ralrimex.workgroup.message_other_change";
	// 图片的ID
	public static final String PHOTOID = "photoId";
	public static final String PHOTOURI = "photoUri";
	public static final String CONTACTID = "ContactId";

	/**
	 * Status labels shown to the user for file transfer and read state.
	 */
	public String NODOWNLOAD = "点击下载";
	public String DOWNLOADING = "下载中...";
	public String SENDDING = "发送中";
	public String DOWNLOADED = "已下载";
	public String SENDED = "已发送";
	public String DOWNLOADFAIL = "下载失败";
	public String SENDFAIL = "文件发送失败";
	public String FILEISDELETE = "文件已被删除/点击下载";
	public String UNREAD = "送达";
	public String READ = "已读";

	public static final String IS_SEND_ORIGINALIMAGE = "is_send_orginal";
	public static final String IS_FIRE_MESSAGE = "is_fire_message";
	public static final String IS_SAVE_MONEY_MESSAGE = "is_save_money_message";
}
