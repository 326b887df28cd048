/*
 * Base for image shapes styled with ShaderImageView attributes. It reads the border width during
 * init; subclasses compute the shape in calculate from the view size, paint it in draw, and clear
 * it in reset.
 */
package com.ralrimex.workgroup.baselibrary.view.BubbleImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ralrimex.workgroup.baselibrary.R;

/**
 * 异形图片（ShaderImageView 属性）的形状基类：init 读出边框宽度（siBorderWidth），子类在 calculate
 * 里按视图大小算出形状，在 draw 里用图片画笔和边框画笔画出来，reset 清掉形状。
 */
public abstract class ShaderHelper {

    protected int borderWidth = 0;

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            // The value is read in pixels, and the current value (0) is kept when the attribute is
            // absent. With null attrs nothing is read at all.
            borderWidth = a.getDimensionPixelSize(R.styleable.ShaderImageView_siBorderWidth, borderWidth);
            a.recycle();
        }
    }

    public abstract void draw(Canvas canvas, Paint shaderPaint, Paint shadowPaint);

    public abstract void calculate(float width, float height);

    public abstract void reset();
}
