package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;

/**
 * 尺寸工具类: dp to pixels, the screen size and the status bar height.
 */
public class CustomViewUtil {

    /**
     * Converts dp to pixels, rounding half up.
     */
    public static int computeDimension(Context context, int dimension) {
        return com.ralrimex.apkplug.utils.CustomViewUtil.computeDimension(context, dimension);
    }

    public static int getScreenWidth(Context context) {
        return com.ralrimex.apkplug.utils.CustomViewUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.ralrimex.apkplug.utils.CustomViewUtil.getScreenHeight(context);
    }

    /**
     * @return the height of the system status bar in pixels, 0 when the system has none
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
