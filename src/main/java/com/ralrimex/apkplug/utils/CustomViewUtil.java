package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 尺寸工具类: dp to pixels and the screen size.
 */
public final class CustomViewUtil {

	private CustomViewUtil() {
	}

	/**
	 * Converts dp to pixels, rounding half up (at density 1.5, 41 dp gives 62 px).
	 */
	public static int computeDimension(Context context, int dimension) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, metrics) + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
