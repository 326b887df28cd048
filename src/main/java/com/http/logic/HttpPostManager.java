/*
 * Holds the server base URLs and the XMPP host:port as mutable static strings, which the field
 * initializers first build from PUBLICIP over https. setDebug flips the flag, and only when the
 * value changes does initIp rebuild the strings from DEBUGIP or PUBLICIP. initIp uses https above
 * KITKAT (API 19) and http otherwise. XMPP_HOST_POST is fixed and is not rebuilt. setPublicIp and
 * setDebugIp only replace a host string, so initIp must run afterwards for the URLs to use it.
 */
package com.http.logic;

import android.os.Build;

public class HttpPostManager {

	/**
	 * 公网地址
	 */
	private static String PUBLICIP = "www.server.example";

	/**
	 * 测试地址
	 */
	private static String DEBUGIP = "192.168.1.200";

	/**
	 * 系统地址
	 */
	public static String HOST_ITEM = "https://" + PUBLICIP + "/PubServer/";

	/**
	 * 系统地址
	 */
	public static String HOST_POST = "https://" + PUBLICIP + "/PubServer/post";

	/**
	 * 上传图片地址
	 */
	public static String HOST_UPLOAD = "https://" + PUBLICIP + "/PubServer/upload";

	public static String HOST_DOWNLOAD = "https://" + PUBLICIP + "/PubServer/user";
		
	/**
	 * xmpp地址
	 */
	public static String XMPP_HOST_POST = "https://www.server.example/StartServer/post";

	public static String BASE_POST_API = "https://" + PUBLICIP + "/ConversionServer/post";

	public static String PIN_HOST_POST = "https://" + PUBLICIP + "/PcgServer/post";

	/**
	 * xmpp地址
	 */
	public static String XMPP_SERVER = PUBLICIP + ":5222";

	/**
	 * Starts false, which matches the initializers that use PUBLICIP.
	 */
	private static boolean isDebug = false;

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean be) {

		// An unchanged value skips the rebuild. On an API 19 device, setDebug(false) at startup
		// leaves the https initializer values in place; only a direct initIp() call switches them
		// to http.
		if(be != isDebug){
			isDebug = be;
			initIp();
		}

	}

	public static void initIp(){

		// KITKAT is API 19, so https is chosen from API 20 up, and API 19 and below get http.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if(isDebug){
				HOST_ITEM = "https://" + DEBUGIP + "/PubServer/";
				HOST_POST = "https://" + DEBUGIP + "/PubServer/post";
				HOST_UPLOAD = "https://" + DEBUGIP + "/PubServer/upload";
				HOST_DOWNLOAD = "https://" + DEBUGIP + "/PubServer/user";
				BASE_POST_API = "https://" + DEBUGIP + "/ConversionServer/post";
				PIN_HOST_POST = "https://" + PUBLICIP + "/PcgServer/post";
				// Host and port only, with no scheme, unlike the URL fields.
				XMPP_SERVER = DEBUGIP + ":5222";

			}else {
				HOST_ITEM = "https://" + PUBLICIP + "/PubServer/";
				HOST_POST = "https://" + PUBLICIP + "/PubServer/post";
				HOST_UPLOAD = "https://" + PUBLICIP + "/PubServer/upload";
				HOST_DOWNLOAD = "https://" + PUBLICIP + "/PubServer/user";
				BASE_POST_API = "https://" + PUBLICIP + "/ConversionServer/post";
				PIN_HOST_POST = "https://" + PUBLICIP + "/PcgServer/post";
				XMPP_SERVER = PUBLICIP + ":5222";
			}
		} else {

			if(isDebug){
				HOST_ITEM = "http://" + DEBUGIP + "/PubServer/";
				HOST_POST = "http://" + DEBUGIP + "/PubServer/post";
				HOST_UPLOAD = "http://" + DEBUGIP + "/PubServer/upload";
				HOST_DOWNLOAD = "http://" + DEBUGIP + "/PubServer/user";
				BASE_POST_API = "http://" + DEBUGIP + "/ConversionServer/post";
				PIN_HOST_POST = "http://" + PUBLICIP + "/PcgServer/post";
				XMPP_SERVER = DEBUGIP + ":5222";

			}else {
				HOST_ITEM = "http://" + PUBLICIP + "/PubServer/";
				HOST_POST = "http://" + PUBLICIP + "/PubServer/post";
				HOST_UPLOAD = "http://" + PUBLICIP + "/PubServer/upload";
				HOST_DOWNLOAD = "http://" + PUBLICIP + "/PubServer/user";
				BASE_POST_API = "http://" + PUBLICIP + "/ConversionServer/post";
				PIN_HOST_POST = "http://" + PUBLICIP + "/PcgServer/post";
				XMPP_SERVER = PUBLICIP + ":5222";
			}

		}

	}

	public static void setPublicIp(String url){
		PUBLICIP = url;
	}

	public static void setDebugIp(String url){
		DEBUGIP = url;
	}

}
