/*
 * Groups the settings of one XMPP connection as public mutable fields with defaults. These include
 * a timeout of 1000 * 60 (60,000), a service path, resource, domain and service name, and
 * connection flags with auto-reconnect on. It also holds the message and packet listeners, a
 * username and a state-broadcast intent.
 */
package com.ralrimex.workgroup.im.xmpp.beans;

import android.content.Intent;

import com.ralrimex.workgroup.im.lisenter.JIMReciveMessagLisenter;

import org.jivesoftware.smack.PacketListener;

public class XmppConnectionConfig {

	public long timeout = 1000 * 60;

	public String servicePath = "/Beem";

	/**
	 * 登录时使用的资源名
	 */
	public String resource = "";

	/**
	 * xmpp服务器的域名
	 */
	public String domain = "";

	/**
	 * 工作圈服务器的名字
	 */
	public String serviceName = "workcircle";

	// /////////////////////////////////////////////////////////////////////////
	// Configurations related to connection //
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * 是否正在连接
	 */
	public boolean connecting = false;

	/**
	 * 是否自动重连
	 */
	public boolean autoReconnect = true;

	/**
	 * 消息接收监听者
	 */
	public JIMReciveMessagLisenter messageListener;

	/**
	 * 消息包监听者
	 */
	public PacketListener packetListener;

	public String username;

	/**
	 * 状态广播
	 */
	public Intent stateIntent;
}
