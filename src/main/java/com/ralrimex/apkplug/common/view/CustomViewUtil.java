package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

class CustomViewUtil {
	/**
     * Computes the size of a view given a particular dimension.
     * @param context the current context
     * @param dimension the desired dimension
     * @return the size in pixels of the dimension
     */
    public static int computeDimension(Context context, int dimension) {
        return computeDimension(context.getResources().getDisplayMetrics(), dimension);
    }

    public static int computeDimension(DisplayMetrics metrics, int dimension) {
        // Converts dp to px and rounds half up. At density 1.5, 40 dp gives 60.0 + 0.5, so 60, and
        // 41 dp gives 61.5 + 0.5, so 62. This rounding is only correct for non-negative sizes.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, metrics) + 0.5f);
    }
}
