package com.ralrimex.workgroup.retrofitUtil.Utrls;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * The pixels of dpValue dp on this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
