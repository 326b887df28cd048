/*
 * Broadcast receiver that looks for a connected network among all those reported. When one is
 * connected and NetUtil reports state 1 or 2, it broadcasts "com.people.no.network" with netstate
 * "ok" and calls reLogin(true); otherwise it broadcasts netstate "no".
 */
package com.ralrimex.workgroup.lisenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.im.login.LoginManager;

import debug.BaseApplication;

/**
 * 判断网络是否连接
 * 
 */
public class NetWorkReceiver extends BroadcastReceiver {

	/**
	 * One intent is reused across calls, and putExtra overwrites the netstate value each time.
	 */
	private Intent netStateIntent = new Intent("com.people.no.network");

	public void onReceive(final Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = null;
		String typeName = null;
		// Without a ConnectivityManager no broadcast is sent and only the final console line runs.
		if (manager != null) {
			// 获取所有网络连接信息
			NetworkInfo[] info = manager.getAllNetworkInfo();
			// 通过循环将网络信息逐个取出来
			for (int i = 0; i < info.length; i++) {
				// 判断当前网络状态是否为连接状态
				if (NetworkInfo.State.CONNECTED == info[i].getState()) {
					// When several networks are connected, the last one in the array supplies
					// typeName.
					state = info[i].getState();
					typeName = info[i].getTypeName();
				}
			}

			// The two connected branches differ only in console output. Any other NetUtil value is
			// reported as "no", even when a network is connected.
			if (NetworkInfo.State.CONNECTED == state
					&& NetUtil.getNetworkState(BaseApplication.getContext()) == 2) {
				Log.d("NetWorkReceiver", "链接网络" + typeName);
				netStateIntent.putExtra("netstate", "ok");
				context.sendBroadcast(netStateIntent);
				LoginManager.getInstance(BaseApplication.getContext()).reLogin(true);
				return;
			} else if (NetworkInfo.State.CONNECTED == state
					&& NetUtil.getNetworkState(BaseApplication.getContext()) == 1) {
				Log.d("NetWorkReceiver", "链接网络" + typeName);
				netStateIntent.putExtra("netstate", "ok");
				context.sendBroadcast(netStateIntent);
				System.out.println("------------> Network is ok");
				LoginManager.getInstance(BaseApplication.getContext()).reLogin(true);
				return;
			} else {
				Log.d("NetWorkReceiver", "断开网络" + typeName);
				netStateIntent.putExtra("netstate", "no");
				context.sendBroadcast(netStateIntent);
			}
		}

		System.out.println("------------> Network is validate");

	}

}
