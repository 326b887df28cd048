/*
 * Reports whether the shared XMPP session is usable: false with no connection, otherwise true only
 * when it is authenticated and connected.
 */
package com.ralrimex.workgroup.im.utils;

import android.content.Context;

import org.jivesoftware.smack.XMPPConnection;

import com.ralrimex.workgroup.im.login.XmppSessionManager;

public class ConnectionChecker {
	
	public static boolean isConnected(Context context){
		XMPPConnection conn  =  XmppSessionManager.getInstance().getConnection();
		if(conn == null){
			return false;
		}else {
			return  conn.isAuthenticated() && conn.isConnected() && conn.isConnected();
		}
	}

}
