package com.ralrimex.workgroup.im.constant;

/**
 * 类名: 用户数据存储常量类<br>
 * 功能: 用户名/密码等信息的存储键<br>
 */
public interface JIMConstant {
	/** xmpp端口信息的存储键 */
	public static final String XMPPPORT = "xmpp_port";

	/** 登录用户名的存储键 */
	public static final String ACCOUNT_USERNAME_KEY ="account_username";

	/** 登录密码的存储键 */
	public static final String ACCOUNT_PASSWORD_KEY ="account_password";

	/** 用于保存密码副本 */
	public static final String ACCOUNT_PASSWORD_COPY_KEY =
			 "account_password_copy";
}
