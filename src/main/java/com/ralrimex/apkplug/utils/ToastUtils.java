package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类
 * <p/>
 * One Toast is kept, so a new message replaces the one still showing instead of queueing
 * behind it.
 */
public final class ToastUtils {

	private static Toast sToast;

	private ToastUtils() {
	}

	public static void showLengthShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLengthLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * The application context backs the Toast, so it does not hold on to an Activity.
	 */
	private static void show(Context context, CharSequence text, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		sToast.show();
	}
}
