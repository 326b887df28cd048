/*
 * Thin static wrappers over android.util.Log with a default tag, where a null message is logged as
 * an empty string. Verbose calls are discarded, and now, cost, at and printPerformance log
 * timestamps or elapsed milliseconds.
 */
package com.ralrimex.apkplug.utils;

import android.util.Log;

public class LogUtil {
	private static String LOG_TAG = "Plug_Common";

	private static final String SPLITE = ": ";

	private static final boolean PRINT_ERROR_FLAG = true;

	private static long lastLogTime = 0;
	private static final boolean PRINT_PERFOEMANCE_LOG = true;

	public static void v(String msg) {
		v(LOG_TAG, msg);
	}

	/**
	 * Empty body, so both v overloads produce no output.
	 */
	public static void v(String tag, String msg) {
		// verbose输出已关闭
	}

	public static void d(String msg) {
			d(LOG_TAG, msg);
	}

	public static void d(String tag, String msg) {
			if (msg == null) {
				Log.d(tag, "");
			} else {
				Log.d(tag, msg);
			}
	}

	public static void i(String msg) {
		if (msg == null) {
			Log.i(LOG_TAG, "");
		} else {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (msg == null) {
			Log.i(tag, "");
		} else {
			Log.i(tag, msg);
		}
	}

	public static void w(String msg) {
		if (msg == null) {
			Log.w(LOG_TAG, "");
		} else {
			Log.w(LOG_TAG, msg);
		}
	}

	public static void e(String msg) {
		if (msg == null) {
			Log.e(LOG_TAG, "");
		} else {
			Log.e(LOG_TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (msg == null) {
			Log.e(tag, "");
		} else {
			Log.e(tag, msg);
		}
	}

	public static void printError(Exception e) {
			e.printStackTrace();
	}

	public static void now(String msg) {
			d(msg + SPLITE + System.currentTimeMillis());
	}

	/**
	 * Logs the milliseconds since the previous cost call, shared by all callers through the static
	 * lastLogTime; the first call measures from 0 and so prints the full current epoch time.
	 */
	public static void cost(String msg) {
			long now = System.currentTimeMillis();
			d("time", msg + ":" + (now - lastLogTime));
			lastLogTime = now;
	}

	public static void at(String msg) {
			d("time", msg + ":" + System.currentTimeMillis());
	}

	public static void printPerformance(int num, long starttime) {
			// Logs at error level under the tag performance; starttime should come from
			// System.currentTimeMillis for the difference to be in milliseconds.
			Log.e("performance", num + ":" + (System.currentTimeMillis() - starttime) + "ms");
	}

}
