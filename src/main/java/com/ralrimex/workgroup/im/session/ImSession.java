/*
 * Holds process-wide IM state in static fields: the application context, the connected,
 * initialized and ready flags, the current account, and a lazily created XmppConnectionConfig.
 * Getters and setters are plain field reads and writes with no locking. scheduleInitialization
 * sets the initialized flag after a delay and, when the network and login state allow, registers
 * the chat listener.
 */
package com.ralrimex.workgroup.im.session;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.xmpp.beans.XmppConnectionConfig;

import org.jivesoftware.smack.util.NetUtil;

public class ImSession {
	private static Context appContext;
	private static  boolean connected=false;
	private static XmppConnectionConfig xmppConfig;
	private static String account;
	/** 即时通信是否被初始化 */
	private static boolean initialized = false;
	
	/**
	 * 即时通讯消息监听器是否已经被添加?
	 */
	private static boolean messageListenerEnabled;
	
	private static  boolean ready=false;

	public static void setAppContext(Context context) {
		ImSession.appContext = context;
	}
	
	public static boolean isReady(){
		return ready;
	}
	
	/**
	 * Throws instead of returning null, so setAppContext must run before anything asks for the
	 * context.
	 */
	public static Context getAppContext() {
		if (ImSession.appContext == null)
			throw new NullPointerException(
					"JungeIM context is null,are you sure invoked this code--JungeIm.init(context)");

		return ImSession.appContext;
	}

	public static boolean isConnected() {
		return ImSession.connected;
	}

	public static void setConnected(boolean connected) {
		ImSession.connected = connected;
	}
	
	public static void setInitialized(boolean initialized){
		ImSession.initialized = initialized;
	}

	/**
	 * Creates a default config on first access, or again after setXmppConfig(null), so callers
	 * never receive null.
	 */
	public static XmppConnectionConfig getXmppConfig() {
		if(ImSession.xmppConfig==null)
			ImSession.xmppConfig = new XmppConnectionConfig();
		return ImSession.xmppConfig;
	}

	public static void setXmppConfig(XmppConnectionConfig xmppConfig) {
		ImSession.xmppConfig = xmppConfig;
	}

	public static String getAccount() {
		return ImSession.account;
	}

	public static void setAccount(String account) {
		ImSession.account = account;
	}
	
	public static boolean isInitialized() {
		return ImSession.initialized;
	}

	/**
	 * 延迟4秒后将即时通信标记为已初始化<br>
	 * 若此时网络可用、上次登录成功且当前不在登录中，则自动添加消息监听器<br>
	 * 
	 */
	public static void scheduleInitialization() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. After 4000 ms the flag is always set, but the listener is added only when
		// the network state is non-zero, the last login succeeded and no login is in progress.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ImSession.initialized = true;

				// 给聊天加个监听
				if (NetUtil.getNetworkState(ImSession.appContext) != 0
						&& LoginManager.lastLoginSucceeded
						&& !LoginManager.getInstance(
								ImSession.appContext).isLoggingIn()) {
					Log.d("message", "Main add lisenter");
					XmppSessionManager.getInstance().addChatListener2();
				}
			}
		}, 4000);
	}
	
	/**
	 * 变更即时通信消息接收器状态<br>
	 * 
	 * @param enabled
	 */
	public static void setMessageListenerEnabled(boolean enabled) {
		ImSession.messageListenerEnabled = enabled;
	}
}
