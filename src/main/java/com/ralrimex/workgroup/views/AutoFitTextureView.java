/*
 * Sizes a TextureView to the largest box of a set aspect ratio that fits the space its parent
 * offers; setAspectRatio stores the ratio and requests a new layout.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        this.mRatioWidth = width;
        this.mRatioHeight = height;
        this.requestLayout();
    }

    /**
     * With a 4:3 ratio and 1080 by 1920 offered, 1080 is less than 4 * 1920 / 3 = 2560, so the
     * view becomes 1080 by 3 * 1080 / 4 = 810. Integer division truncates, and a zero in either
     * ratio part keeps the full offered size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.mRatioWidth != 0 && this.mRatioHeight != 0) {
            if (width < this.mRatioWidth * height / this.mRatioHeight) {
                this.setMeasuredDimension(width, this.mRatioHeight * width / this.mRatioWidth);
            } else {
                this.setMeasuredDimension(this.mRatioWidth * height / this.mRatioHeight, height);
            }
        } else {
            this.setMeasuredDimension(width, height);
        }

    }
}
