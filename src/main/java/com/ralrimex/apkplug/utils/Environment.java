package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕环境信息: screen size and status bar height in pixels.
 */
public final class Environment {

	private Environment() {
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * Read from the framework dimension "status_bar_height"; 0 when the platform has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			return context.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}
}
