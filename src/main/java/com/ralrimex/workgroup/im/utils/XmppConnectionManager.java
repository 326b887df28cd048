package com.ralrimex.workgroup.im.utils;

import android.text.TextUtils;

/**
 * 当前工作组（公司）自己的 XMPP 服务器地址。未设置时 getPort() 为 null，登录就先向服务器查询公网地址
 * （XmppPortUtils.requestPort）；设置后以 "host:port" 的形式写入 xmpp_port 供 XmppConnectionAdapter 使用。
 */
public class XmppConnectionManager {

	private static XmppConnectionManager instance;

	private String host;
	private String port;

	private XmppConnectionManager() {
	}

	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * 设置工作组的 XMPP 主机和端口；主机为空表示没有私有地址。
	 */
	public void setServer(String host, String port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * @return "host:port"，没有设置主机时为 null
	 */
	public String getPort() {
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		return host + ":" + port;
	}
}
