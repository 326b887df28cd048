/*
 * Holds the server host and the post and upload URLs built from it; initHost rebuilds both URLs
 * with the chosen scheme.
 */
package com.ralrimex.workgroup.baselibrary.manager;

import android.text.TextUtils;
import android.util.Log;

public class PostRequest {
	private static String mHost = "www.server.example";
	
	/**
	 * 配置PostUtil验证类型和HOST的ip<br>
	 * 
	 * @param host
	 * @param isHttps
	 */
	public static void initHost(String host, boolean isHttps){	
		// mHost changes only for a non-empty host, and both URLs are always built from
		// mHost.
		if(!TextUtils.isEmpty(host))
			mHost = host;
		if(isHttps){
			HOST_POST_IP = "https://" + mHost + "/WorkCircleServer/post";
			HOST_UPLOAD_IP = "https://" + mHost + "/WorkCircleServer/upload";
		}else{
			HOST_POST_IP = "http://" + mHost + "/WorkCircleServer/post";
			HOST_UPLOAD_IP = "http://" + mHost + "/WorkCircleServer/upload";
		}
		Log.d("company", HOST_POST_IP);
		Log.d("company", HOST_UPLOAD_IP);
	}

	/**
	 * These defaults apply until initHost runs; HOST_POST_IP_q is never rebuilt by initHost.
	 */
	public static String HOST_UPLOAD_IP = "https://www.server.example/WorkCircleServer/upload";
	public static String HOST_POST_IP = "https://www.server.example/WorkCircleServer/post";
	public static String HOST_POST_IP_q = "http://192.168.0.105:8080/WorkCircleServer/post";
}
