/*
 * Animates concentric rings that grow outward from the view centre and fade as they go. While
 * running, the frame runnable reposts itself every 16ms. Each frame, step grows every radius by
 * 2px, drops rings that reach half the view's smaller side, and starts a new ring at 0 once the
 * newest ring is waveInterval out. onDraw sets each ring's alpha to fall linearly with its radius.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音时按钮周围向外扩散的圆形波纹：相邻两圈相隔 waveInterval 像素，从中心发出，半径变大、颜色变淡，
 * 到边缘消失。init() 重置，start() 开始，release() 停止并清空。
 */
public class CircleWaveView extends View {

    private static final long FRAME_MS = 16;
    private static final float SPEED = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Oldest (largest) ring first; the last entry is always the newest.
     */
    private final List<Float> radii = new ArrayList<Float>();
    private int waveColor = Color.GREEN;
    private int waveInterval = 60;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // This check stops a frame that was already posted before release cleared running.
            if (!running) {
                return;
            }
            step();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        invalidate();
    }

    /**
     * @param waveInterval 相邻两圈波纹的间距（像素）
     */
    public void setWaveInterval(int waveInterval) {
        this.waveInterval = waveInterval;
    }

    /** 清空已有的波纹，准备重新开始。 */
    public void init() {
        radii.clear();
    }

    public void start() {
        // Without this guard, a second start would post a second frame chain, and the rings would
        // grow twice as fast.
        if (running) {
            return;
        }
        running = true;
        post(frame);
    }

    /** 停止动画并清空波纹。 */
    public void release() {
        running = false;
        removeCallbacks(frame);
        radii.clear();
        invalidate();
    }

    private void step() {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // The loop walks backward so that remove(i) does not shift indices still to be visited.
        for (int i = radii.size() - 1; i >= 0; i--) {
            float r = radii.get(i) + SPEED;
            if (r >= maxRadius) {
                radii.remove(i);
            } else {
                radii.set(i, r);
            }
        }
        // With interval 60 and speed 2, a new ring starts every 30 frames, about 480ms.
        if (radii.isEmpty() || radii.get(radii.size() - 1) >= waveInterval) {
            radii.add(0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (Float r : radii) {
            // Example: maxRadius 100 and r 50 give 127. This is then scaled by the colour's own
            // alpha, so a half-transparent colour yields 63.
            int alpha = (int) (255 * (1 - r / maxRadius));
            paint.setColor(waveColor);
            paint.setAlpha(Math.max(0, Math.min(255, alpha * Color.alpha(waveColor) / 255)));
            canvas.drawCircle(cx, cy, r, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting frames once the view leaves the window.
        release();
        super.onDetachedFromWindow();
    }
}
