/*
 * An ImageView that carries a color string for one palette swatch. The string is only stored and
 * returned; all drawing is left to ImageView.
 */
package com.quarefen.zerocode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 调色板中的一个颜色块：图片为该颜色的选择器（选中时显示选中效果），color 为其颜色值，如 "#3C6B8C"
 */
public class ColorChoiceView extends ImageView {

    private String color;

    public ColorChoiceView(Context context) {
        super(context);
    }

    public ColorChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
