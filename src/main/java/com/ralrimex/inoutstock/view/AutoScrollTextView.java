/*
 * A TextView that scrolls its text from right to left in a loop. Until startScroll is called it
 * draws like a plain TextView. After that, onDraw paints the cached text at viewWidth minus step,
 * moves step on by velocity and invalidates itself, so it redraws continuously. init must run
 * after the text is set, because the text is cached then.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字从右向左循环滚动的 TextView。setText 之后调用 init 量出文字宽度，startScroll 开始滚动；每帧前进 velocity 像素。
 */
public class AutoScrollTextView extends TextView {

    private float textLength = 0f;  // 文字宽度
    private float viewWidth = 0f;
    private float step = 0f;        // 已滚动的距离
    private float y = 0f;           // 文字的基线
    /**
     * Speed is per draw call, not per unit of time, so the real speed follows the frame rate.
     */
    private float velocity = 0.5f;  // 每帧滚动的像素
    private boolean isStarting = false;
    private String text = "";

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    /**
     * 量出文字宽度和基线；控件还没有宽度时按屏幕宽度算。
     */
    public void init(Context context) {
        Paint paint = getPaint();
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        // Before layout getWidth is 0, so the screen width stands in for it.
        if (viewWidth == 0) {
            viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        step = 0f;
        // An approximate baseline: one text size below the top padding.
        y = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isStarting) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        // Re-read on each frame so a changed text colour shows up in the scrolled text.
        paint.setColor(getCurrentTextColor());
        // For viewWidth 300 and textLength 100, the text starts at x 300 just off the right edge;
        // at step 400 its right edge reaches x 0.
        canvas.drawText(text, viewWidth - step, y, paint);
        step += velocity;
        // 文字完全移出左边后从右边重新进入
        if (step > viewWidth + textLength) {
            step = 0f;
        }
        // Schedules the next frame; nothing here clears isStarting, so drawing continues until the
        // view stops being drawn.
        invalidate();
    }
}
