/*
 * Thin wrappers over android.util.Log that log to the shared Work_Group tag by default, and d, i,
 * w and e log a null message as an empty string. The timing helpers print wall-clock milliseconds;
 * cost() keeps the time of its last call in static state, so each call reports the gap since the
 * previous one.
 */
package com.ralrimex.inoutstock.utils;

import android.util.Log;

public final class LogUtil {

	public static final String LOG_TAG = "Work_Group";

    private static final boolean PRINT_ERROR_FLAG = true;
    private static final boolean PRINT_PERFOEMANCE_LOG = true;
    
    /**
     * Starts at 0, so the first cost() call prints the full milliseconds since the epoch rather
     * than a gap.
     */
    private static long lastLogTime;
    
    private static final String SPLITE = ": ";
    
	public static void v(String text) {
		v(LOG_TAG, text);
    }
	
	public static void v(String tag, String text) {
    }

	public static void d(String tag, String text) {
		if(null == text) {
			Log.d(tag, "");
		} else {
			Log.d(tag, text);
		}
    }
	
	public static void d(String text) {
    	d(LOG_TAG, text);
    }

	public static void i(String text) {
		if(null == text) {
			Log.i(LOG_TAG, "");
		} else {
			Log.i(LOG_TAG, text);
		}
	}

	public static void w(String text) {
		if(null == text) {
			Log.w(LOG_TAG, "");
		} else {
			Log.w(LOG_TAG, text);
		}
    }

	public static void e(String text) {
		if(null == text) {
			Log.e(LOG_TAG, "");
		} else {
			Log.e(LOG_TAG, text);
		}
	}
	
	public static void printError(Exception e) {
		if(PRINT_ERROR_FLAG) {
			e.printStackTrace();
		}
	}
	
	public static void now(String label) {
		d(label+ SPLITE +System.currentTimeMillis());
	}
	
	public static void cost(String label) {
		long now = System.currentTimeMillis();
		d("time", label+":"+(now-lastLogTime));
		lastLogTime = now;
	}
	
	public static void at(String label) {
		d("time", label+":"+System.currentTimeMillis());
	}
	
	/**
	 * 打印性能信息
	 * @param tag 标签
	 * @param beginTime 打印参考基准时间
	 */
	public static void printPerformance(int tag, long beginTime) {
		if(PRINT_PERFOEMANCE_LOG) {
			// Logged at error level under the "performance" tag; for example, tag 3 with beginTime
			// 1000 ms before now prints "3:1000ms".
			Log.e("performance", tag+":"+(System.currentTimeMillis()-beginTime)+"ms");
		}
	}
}
