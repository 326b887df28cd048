/*
 * Handles a tapped link for a menu. When linkMask is 7 it opens the link itself and returns false;
 * otherwise it returns true so the caller carries on. If PlugResourceUtil reports
 * is_add_uri_to_bookmark true, masked links return true without being opened. Opening first lowers
 * a mixed-case scheme. rtsp links are then parsed as intent URIs, and other links go to the
 * package named in setPackage, falling back to any ACTION_VIEW handler.
 */
package com.ralrimex.apkplug.view.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.net.URISyntaxException;

public class DefaultLinkedTypePretreater implements LinkedTypePretreater 
{
	private static final String TAG = "DefaultLinkedTypePretreater";

	public static final String URL_PREFIX_HTTP = "http://";
	public static final String URL_PREFIX_HTTPS = "https://";
	public static final String URL_PREFIX_RTSP = "rtsp://";
	public static final String URL_PREFIX_FTP = "ftp://";
	
	private Context mContext;
	
	
	public DefaultLinkedTypePretreater(Context context)
	{
		this.mContext = context;
	}

	@Override
	public boolean pretreat(Menu menu, String linked, int linkMask)
	{
		if (linkMask == 7)
		{
			boolean isDo = PlugResourceUtil.getBooleanByName("is_add_uri_to_bookmark");
			if (isDo)
			{
				//TODO:书签
				return true;//基类函数不再处理
			}
			
			linked = convertURLString(linked);
			if (linked.startsWith(URL_PREFIX_RTSP))
			{
				try
				{
					Intent intent = Intent.parseUri(linked,
							Intent.URI_INTENT_SCHEME);
					mContext.startActivity(intent);
				}
				catch (URISyntaxException e)
				{
					LogUtil.e(TAG, "Open the Media URL Failed! URL=" + linked);
				}
				return false;
			}
			try// 首先，启动系统自带的浏览器
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(linked));
				// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.android.browser");
				mContext.startActivity(intent);
			}
			catch (ActivityNotFoundException e)// 如果没有该浏览器则只能启动第三方的
			{
				// Thrown when that package is absent; the retry drops setPackage so the system
				// picks any viewer.
				LogUtil.e(TAG, "start OEM's browser failed! do as default");
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(linked));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			return false;
		}
		return true;//基类函数继续
	}
	
	/**
	 * 将大小写混写的协议头统一为小写。
	 */
	public static String convertURLString(String urlString)
	{
		// 如果为null，直接返回
		if (null == urlString)
		{
			return null;
		}

		// convert string to lowercase
		String tmpStr = urlString.toLowerCase();
		if (tmpStr.startsWith(URL_PREFIX_HTTP)
				&& !urlString.startsWith(URL_PREFIX_HTTP))
		{
			return coverPrefix(URL_PREFIX_HTTP, urlString);
		}
		else if (tmpStr.startsWith(URL_PREFIX_HTTPS)
				&& !urlString.startsWith(URL_PREFIX_HTTPS))
		{
			return coverPrefix(URL_PREFIX_HTTPS, urlString);
		}
		else if (tmpStr.startsWith(URL_PREFIX_FTP)
				&& !urlString.startsWith(URL_PREFIX_FTP))
		{
			return coverPrefix(URL_PREFIX_FTP, urlString);
		}
		else if (tmpStr.startsWith(URL_PREFIX_RTSP)
				&& !urlString.startsWith(URL_PREFIX_RTSP))
		{
			return coverPrefix(URL_PREFIX_RTSP, urlString);
		}
		else
		{
			return urlString;
		}
	}
	
	private static String coverPrefix(String prefix, String urlString)
	{
		// Expects urlString to start with prefix ignoring case, so replacing the first
		// prefix.length() characters keeps the rest intact.
		return prefix + urlString.substring(prefix.length());
	}
	
	
	static int getOperator()
	{
	    return 0;
	}
	
}
